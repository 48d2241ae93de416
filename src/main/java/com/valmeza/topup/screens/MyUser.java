package com.valmeza.topup.screens;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Screen that lists the users linked to this account, refetched on every resume.
 */
public class MyUser extends g.g_2 {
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
        // The URL is built only for an exact three-part split, otherwise usersUrl stays null.
        String[] parts = input.split(":");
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

        LinearLayoutManager layoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
        // These two layout manager flags are set before the manager is attached to the list.
        layoutManager.e1(true);
        layoutManager.f1(true);
        userList.setLayoutManager(layoutManager);
        userList.setAdapter(userAdapter);
    }

    private native String myUsers();

    @Override
    public final void onResume() {
        super.onResume();
        // The dialog is shown on every resume and dismissed 100 ms after a reply is parsed.
        loading.show();
        V0.e e = new V0.e(0, usersUrl, null,
                new U0.n_2() {
                    @Override
                    public void q(JSONObject jsonObject) {
                        try {
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                if (jsonObject.has("data")) {
                                    // The list is cleared only when data is present, so a reply
                                    // without "data" keeps the old users.
                                    users.clear();
                                    JSONArray array =  jsonObject.getJSONArray("data");

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);

                                        Users model = new Users();
                                        model.id = object.getInt("id");
                                        model.name = object.getString("name");
                                        model.email = object.getString("email");
                                        model.phone = object.getString("phone");
                                        model.profile = object.getString("profile");

                                        users.add(model);
                                    }
                                    userAdapter.d();
                                }
                            }
                            new Handler().postDelayed(new DismissDialogTask(8, this), 100);

                        } catch (JSONException e) {
                            // A malformed reply throws here, on the main thread, and crashes the
                            // screen instead of being logged.
                            throw new RuntimeException(e);
                        }
                    }
                }, new ActivityErrorHandler(MyUser.this, 6)) {
            @Override
            public Map e() {
                HashMap headers = new HashMap();
                headers.put("Authorization", "Bearer " + preferences.getToken());
                return headers;
            }
        };
        // This request flag is turned off before queueing.
        e.R = false;
        U0.l_2 queue = com.bumptech.glide.d_2.u(this);
        // A retry policy with a 10000 ms timeout replaces the default one for this request.
        e.T = new F0.D_2(10000);
        queue.a(e);
        // After queueing, a call is made straight on the queue's field.
        queue.e.a();
    }
}
