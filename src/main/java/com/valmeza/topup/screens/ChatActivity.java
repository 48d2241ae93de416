/*
 * Shows the admin list. onCreate builds the request address from the native admins() string and
 * sets up the list, adapter and helpers. Every onResume shows the loading dialog and sends a fresh
 * AdminListRequest. AdminListResponseListener then fills items and refreshes the adapter, and
 * failures go to ActivityErrorHandler. Those classes read the public fields, so the fields must be
 * set in onCreate before onResume runs.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.adapters.AdminAdapter;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.model.Users;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;

public class ChatActivity extends AppCompatActivity {

    public static final int defaultValue = 0 ;
    public RecyclerView messageList;
    public AdminAdapter adapter;
    public ArrayList<Users> items;
    public String token;
    public Loading loadingDialog;
    public SharedPreferenceManager prefs;

    static {
        // The native library must load before admins() is first called, or that call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.activity_chat) ;

        String concatenatedString = admins();

        String[] parts = concatenatedString.split(":");
        // A string that does not split into exactly three parts leaves token null.
        if(parts.length == 3) {
            // The first two parts are passed to Base.decode and the third is appended as-is.
            token = Base.decode(parts[0], parts[1]) + parts[2];
        }

        ImageView backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(new FinishClickListener(this, 3));

        messageList = findViewById(R.id.messageList);

        loadingDialog = new Loading(this);
        prefs = new SharedPreferenceManager(this);
        // items is the same list handed to the adapter and filled by the response listener, so it
        // must not be swapped for a new list.
        items = new ArrayList<>();
        adapter = new AdminAdapter(this, items);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(manager);
        messageList.setItemViewCacheSize(13);
        messageList.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();

        loadingDialog.show();

        JsonObjectRequest jsonObjectRequest = new AdminListRequest(this, token, new AdminListResponseListener(this),
                new ActivityErrorHandler(this, 1));

        // Caching is turned off, the cache is cleared and each resume builds a new queue, so every
        // visit refetches the list.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(jsonObjectRequest);
        queue.getCache().clear();
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private native String admins();
}
