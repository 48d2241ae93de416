/*
 * Screen listing users returned by the users endpoint. onCreate resolves that endpoint from a
 * native string and sets up a reversed, end-stacked list over the users list. Each onResume shows
 * the loading dialog and sends an uncached, authorised GET whose reply refills that list in place.
 * A parsed reply, even with a false status, closes the dialog through a short delayed
 * DismissDialogTask, a parse error closes it at once, and network errors go to
 * ActivityErrorHandler with mode 6.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.adapters.UserAdapter;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.model.Users;
import com.valmeza.topup.utils.Base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyUser extends AppCompatActivity {
    public static final int defaultFlag = 0;
    public ResponseMsg responseHelper;
    public Loading loading;
    public RecyclerView userList;
    public ArrayList users;
    public String usersUrl;
    public UserAdapter userAdapter;
    public SharedPreferenceManager preferences;

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user);

        // The native string holds the encoded endpoint as three colon-separated parts
        String input = myUsers();
        String[] parts = input.split(":");
        // Any other part count leaves usersUrl null.
        if (parts.length == 3) {
            String decoded = Base.decode(parts[0], parts[1]);
            usersUrl = decoded + parts[2];
        }

        userList = findViewById(R.id.userRoot);
        responseHelper = new ResponseMsg(this);
        loading = new Loading(this);
        preferences = new SharedPreferenceManager(MyUser.this);

        findViewById(R.id.backNavImg).setOnClickListener(new FinishClickListener(this,11));

        users = new ArrayList<>();
        userAdapter = new UserAdapter(this, users);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Reverse layout lays item 0 out at the bottom, and stack-from-end starts the view at that
        // end, so the first user in the reply sits lowest.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        userList.setLayoutManager(layoutManager);
        userList.setAdapter(userAdapter);
    }

    private native String myUsers();

    @Override
    public final void onResume() {
        super.onResume();
        // The dialog is shown on every resume, so each reply path below has to close it.
        loading.show();
        JsonObjectRequest e = new JsonObjectRequest(0, usersUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                // Rows are replaced only when data is present; a false status or a
                                // reply without data keeps the current rows.
                                if (jsonObject.has("data")) {
                                    users.clear();
                                    JSONArray array =  jsonObject.getJSONArray("data");

                                    // Each entry needs id as an int and name, email, phone and
                                    // profile as strings; a missing key throws JSONException at
                                    // that entry.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);

                                        Users model = new Users();
                                        model.userId = object.getInt("id");
                                        model.fullName = object.getString("name");
                                        model.email = object.getString("email");
                                        model.phone = object.getString("phone");
                                        model.profile = object.getString("profile");

                                        users.add(model);
                                    }
                                    userAdapter.notifyDataSetChanged();
                                }
                            }
                            // Volley delivers replies on the main thread, so this Handler posts
                            // the 100 ms delayed dismiss there.
                            new Handler().postDelayed(new DismissDialogTask(8, MyUser.this), 100);

                        } catch (JSONException e) {
                            // A malformed reply is logged; the users read before it are listed and
                            // the dialog closes.
                            e.printStackTrace();
                            userAdapter.notifyDataSetChanged();
                            loading.dismiss();
                        }
                    }
                }, new ActivityErrorHandler(MyUser.this, 6)) {
            @Override
            public Map getHeaders() {
                HashMap headers = new HashMap();
                headers.put("Authorization", "Bearer " + preferences.getAuthToken());
                return headers;
            }
        };
        // Caching is off for this request and the queue's cache is cleared after queuing, so every
        // resume goes to the server.
        e.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        // A 10000 ms timeout with one retry and backoff multiplier 1: the retry's timeout becomes
        // 10000 + 10000 × 1 = 20000 ms.
        e.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        queue.add(e);
        queue.getCache().clear();
    }
}
