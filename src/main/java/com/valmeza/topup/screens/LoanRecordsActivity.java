/*
 * Screen listing the user's loan records. onCreate resolves the records endpoint from a native
 * string, wires a vertical list to an adapter over the records list and shows the loading dialog.
 * Each onResume then sends an authorised GET whose reply refills that list in place. The dialog
 * shown in onCreate is closed on every reply path: after a short delay on a parsed reply, or at
 * once on a parse or network error.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.adapters.LoanRecordsAdapter;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.model.LoanRecords;
import com.valmeza.topup.utils.Base;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoanRecordsActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    public RecyclerView recyclerView;
    public ArrayList records;
    public LoanRecordsAdapter adapter;
    public String recordsUrl;
    public Loading loading;
    public SharedPreferenceManager preferences;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_records);

        // The native string holds the encoded endpoint as three colon-separated parts
        String input = getAllRecords();
        String[] parts = input.split(":");
        // Any other part count leaves recordsUrl null, so the request built in onResume has no
        // URL.
        if (parts.length == 3) {
            String decoded = Base.decode(parts[0], parts[1]);
            recordsUrl = decoded + parts[2];
        }

        recyclerView = findViewById(R.id.orderRoot);
        loading = new Loading(this);
        preferences = new SharedPreferenceManager(LoanRecordsActivity.this);

        findViewById(R.id.backNavImg).setOnClickListener(new FinishClickListener(this,9));

        records = new ArrayList<>();;
        loading.show();

        // The adapter is given the records list; the response handler later clears and refills
        // that list and then notifies the adapter, so the list field is not reassigned after this
        // point.
        adapter = new LoanRecordsAdapter(this, records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(13);
        recyclerView.setAdapter(adapter);
    }

    private native String getAllRecords();

    @Override
    public final void onResume() {
        super.onResume();
        // Method 0 is a GET and the null body sends no JSON; a new request is built and queued on
        // every resume, so coming back to the screen reloads the list.
        JsonObjectRequest e = new JsonObjectRequest(0, recordsUrl, null,
        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.i("@@@", response.toString());
                    // getBoolean throws if status is missing or cannot be read as a boolean, and
                    // that lands in the catch below.
                    boolean status = response.getBoolean("status");
                    if (status){
                        if (response.has("data")) {
                            // Rows are cleared only when data is present, so a true status without
                            // data keeps the rows already shown.
                            records.clear();

                            JSONArray data = response.getJSONArray("data");

                            // amount is read as an int and per_installment as a double, while the
                            // other four keys are kept as strings; a missing key throws at that
                            // item.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);

                                LoanRecords model = new LoanRecords();
                                model.amount = object.getInt("amount");
                                model.installments = object.getString("installments");
                                model.perInstallment = object.getDouble("per_installment");
                                model.status = object.getString("status");
                                model.totalAmount = object.getString("total_amount");
                                model.paidInstallment  = object.getString("paid_installment");

                                records.add(model);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A false status leaves the current rows untouched and only tells the
                        // user.
                        Toast.makeText(LoanRecordsActivity.this, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                    // The delayed dismiss runs for both true and false status; when parsing throws,
                    // the catch shows the rows read so far and closes the dialog.
                    new Handler().postDelayed(new DismissDialogTask(7, LoanRecordsActivity.this), 400L);

                }catch (Exception e){
                    Log.e("@@@","Error 1 "+e.getMessage());
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    loading.dismiss();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and close the loading dialog.
                Log.e("@@@", String.valueOf(error.getMessage()));
                loading.dismiss();

            }
        }){
            @Override
            public Map getHeaders() {
                // The token is read from preferences each time Volley asks for the headers, not
                // when the request object is built.
                HashMap headers = new HashMap();
                headers.put("Authorization", "Bearer " + preferences.getAuthToken());
                return headers;
            }
        };
        // Volley.newRequestQueue starts a fresh queue for this one request each time onResume
        // runs.
        Volley.newRequestQueue(this).add(e);
    }
}
