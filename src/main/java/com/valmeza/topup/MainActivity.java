/*
 * Main screen: it reads two native strings, sets up bottom navigation with the dashboard fragment,
 * and on each resume sends an API request and asks Firebase for the messaging token. onCreate
 * fills extrasKey and tokenValue before onResume reads extrasKey, which relies on Android calling
 * onCreate before onResume. MainActivityListener is used three times with different mode numbers:
 * 1 for navigation, 0 passed into the API request, and 2 for token completion.
 */
package com.valmeza.topup;

import api.MainActivityListener;
import api.ApiRequest;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.JsonRequest;

import handlers.ResponseHandler;

import android.os.Bundle;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.fragments.DashboardFragment;
import com.valmeza.topup.utils.Base;

public class MainActivity extends AppCompatActivity {

    public Loading loading;
    public String tokenValue, extrasKey, tokenKey, tokenName;
    public SharedPreferenceManager preferenceManager;
    public ResponseMsg responseMsg;

    static {
        // Loads native-lib once, when the class is initialised, so token() and extras() can be
        // called afterwards.
        System.loadLibrary("native-lib");
    }

    /**
     * Passed as the last argument of the ApiRequest built in onResume.
     */
    public static final int DEFAULT_STATE = 0;

    private native String token();

    private native String extras();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Native values arrive as three colon-separated parts
        String[] p = extras().split(":");
        // Only a result with exactly three parts is used. The first two go to Base.decode and the
        // third is appended to its output. Any other shape leaves extrasKey null, and onResume
        // then passes that null to ApiRequest.
        if (p.length == 3) {
            String enc = p[0];
            String ivv = p[1];
            String hm = p[2];

            extrasKey = Base.decode(enc, ivv) + hm;
        }

        String[] parts = token().split(":");
        // The token string follows the same three-part rule, and tokenValue stays null if the
        // string is malformed.
        if (parts.length == 3) {
            String encoded = parts[0];
            String iv = parts[1];
            String hmac = parts[2];

            tokenValue = Base.decode(encoded, iv) + hmac;
        }

        responseMsg = new ResponseMsg(this);
        loading = new Loading(this);
        preferenceManager = new SharedPreferenceManager(this);
        BottomNavigationView bottomNavigationView;
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(new MainActivityListener(this, 1));
        // isFirst is true here because the container is still empty, so the fragment is added
        // rather than replaced.
        showFragment(new DashboardFragment(),true);

        // Sets a StrictMode policy on the main thread that permits every operation, including disk
        // and network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    @Override
    public final void onResume() {
        super.onResume();

        // A new request and a new RequestQueue are made on every resume, so each return to this
        // screen sends the request again.
        JsonRequest request = new ApiRequest(this,extrasKey,new ResponseHandler(24,this),new MainActivityListener(this, 0),DEFAULT_STATE);

        request.setShouldCache(false);

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
        // Caching is turned off for the request, and the new queue's cache is also cleared right
        // after the request is queued.
        queue.getCache().clear();

        // Request the messaging token and deliver it on the main thread
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MainActivityListener(this, 2));
    }

    /**
     * Puts the fragment into R.id.container: added on first show, replacing the shown one otherwise.
     */
    public final void showFragment(DashboardFragment fragment,boolean isFirst) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (isFirst) {
            fragmentTransaction.add(R.id.container, fragment);

        } else {
            fragmentTransaction.replace(R.id.container, fragment);
        }
        fragmentTransaction.commit();
    }


}
