/*
 * Screen that fetches installment records from a URL built from a native string and lists them.
 * onCreate builds the URL, shows the loading dialog, queues a GET with an Authorization header,
 * and then sets up the RecyclerView and its adapter over the installments list. The response
 * listener refills that same list and notifies the adapter. The loading dialog is closed from the
 * listener's success path, its catch block, or the error listener.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.adapters.InstallmentAdapter;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.model.Installment;
import com.valmeza.topup.utils.Base;

import helpers.HeaderUtils;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InstallmentsActivity extends AppCompatActivity {
    public static final int FLAG_NONE;
    /**
     * Despite its name, this holds the full request URL: the decoded base plus the endpoint part.
     * It stays null if the native string does not split into exactly three parts.
     */
    public String authToken;
    public RecyclerView installmentList;
    public ArrayList<Installment> installments;
    public InstallmentAdapter adapter;
    public SharedPreferenceManager prefManager;
    public Loading loadingDialog;

    public static final int MODE_DEFAULT = 0;

    static {
        FLAG_NONE = 0;
        // The native library must load here, before any instance calls totalInstallments().
        System.loadLibrary("native-lib");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installments);

        // The native value has three ':'-separated parts: the first two are decoded, the third is appended
        String total = totalInstallments();
        String[] parts = total.split(":");
        if (parts.length == 3) {
            String mode = parts[0];
            String secret = parts[1];
            String endpointPart = parts[2];
            String baseUrl = Base.decode(mode, secret);
            String authToken = baseUrl + endpointPart;
            this.authToken = authToken;
        }

        installmentList = findViewById(R.id.installment_list);

        prefManager = new SharedPreferenceManager(this);

        View backView = findViewById(R.id.back_btn);
        backView.setOnClickListener(new FinishClickListener(this, 8));

        installments = new ArrayList<>();
        loadingDialog = new Loading(this);

        loadingDialog.show();
        // Volley delivers this listener on the main thread after onCreate has returned, so adapter
        // is already assigned when the listener uses it.
        JsonObjectRequest installmentRequest = new JsonObjectRequest(Request.Method.GET, authToken, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");

                    // A true status with no "data" key changes nothing and shows no toast. Only a
                    // false status shows "Data not found".
                    if (status) {
                        if (response.has("data")) {
                            // Clearing first means a repeated reply replaces the list instead of
                            // appending duplicates.
                            installments.clear();

                            JSONArray array = response.getJSONArray("data");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                Installment installment = new Installment();

                                int id = object.getInt("id");
                                // The "id" value is read but not stored.
                                installment.installmentId = object.getString("installment_id");
                                installment.dueDate = object.getString("due_date");
                                // next_pay must be an integer in the JSON. Any missing key or
                                // wrong type throws and lands in the catch below.
                                installment.nextPay = object.getInt("next_pay");
                                installment.status = object.getString("status");

                                installments.add(installment);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(InstallmentsActivity.this, "Data not found", Toast.LENGTH_SHORT).show();
                    }

                    // The delayed dismiss is reached only when parsing succeeds; an exception or a
                    // network error closes the loading dialog in its own handler.
                    new Handler().postDelayed(new DismissDialogTask(6, InstallmentsActivity.this), 400);

                } catch (Exception error) {
                    error.printStackTrace();
                    // Refreshes the view with whatever rows were added before the failure. For
                    // example, if the third of five items is malformed, two rows remain, because
                    // the list was cleared first.
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("@@@", String.valueOf(error.getMessage()));
                loadingDialog.dismiss();
            }
        }) {
            // Starts the value with "Bearer " and lets HeaderUtils put it into the map under the
            // "Authorization" key, using the preference manager.
            @Override
            public Map getHeaders() {
                Map headers = new HashMap();
                StringBuilder builder = new StringBuilder("Bearer ");
                HeaderUtils.addAuthorizationHeader(prefManager, builder, headers, "Authorization");
                return headers;
            }
        };
        // A new queue and a new request are created on every onCreate, for example each time the
        // activity is recreated.
        RequestQueue queue = Volley.newRequestQueue(this);

        queue.add(installmentRequest);

        adapter = new InstallmentAdapter(this, installments);

        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal item order
        // rather than reversing it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);

        installmentList.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that its own bounds do not change with its content. Up to
        // 13 offscreen item views are kept cached.
        installmentList.setHasFixedSize(true);
        installmentList.setItemViewCacheSize(13);
        installmentList.setAdapter(adapter);
    }

    private native String totalInstallments();
}
