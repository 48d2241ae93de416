package com.valmeza.topup;

import jobs.ActivityMessageTask;

import tasks.TaskSource;
import tasks.DelayedRunnable;
import tasks.LinkClickListener;
import tasks.SimpleTask;

import api.BackButtonListener;
import api.ApiRequest;

import network.RequestQueue;

import http.JsonRequest;

import executors.MainThreadExecutor;

import handlers.ResponseHandler;

import core.AppRegistry;

import android.os.Bundle;
import android.os.StrictMode;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.d_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.fragments.DashboardFragment;
import com.valmeza.topup.utils.Base;

import base.CompatActivity;

/**
 * Host screen that loads the dashboard fragment and, on every resume, refreshes data and requests
 * the messaging token.
 */
public class MainActivity extends CompatActivity {

    public Loading loading;
    public String tokenValue, extrasKey, tokenKey, tokenName;
    public SharedPreferenceManager preferenceManager;
    public ResponseMsg responseMsg;

    static {
        // Must run before any native method below is called, or those calls fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public static final int DEFAULT_STATE = 0;

    private native String token();

    private native String extras();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558448);

        // Native values arrive as three colon-separated parts
        String[] p = extras().split(":");
        // Only an exact three-part value sets extrasKey. Any other shape leaves it null, and
        // onResume then passes null to ApiRequest.
        if (p.length == 3) {
            String enc = p[0];
            String ivv = p[1];
            String hm = p[2];

            extrasKey = Base.decode(enc, ivv) + hm;
        }

        String[] parts = token().split(":");
        // Same three-part rule. tokenValue stays null when the split does not give exactly three
        // parts.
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

        bottomNavigationView.setOnNavigationItemSelectedListener(new BackButtonListener(this, 1));
        // true selects the first-show transaction mode in showFragment.
        showFragment(new DashboardFragment(),true);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        // Lifts the thread policy for the remaining lifetime of the main thread. The policy is
        // only applied after the views and fragment are set up.
        StrictMode.setThreadPolicy(policy);
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Runs on each resume, so returning to this screen always issues a fresh request.
        JsonRequest request = new ApiRequest(this,extrasKey,new ResponseHandler(24,this),new BackButtonListener(this, 0),DEFAULT_STATE);

        // Caching is disabled for this request, and the queue cache is cleared after it is added.
        request.shouldCache = false;

        RequestQueue queue = d_2.u(this);
        queue.add(request);
        queue.cache.clear();

        // Request the messaging token and deliver it on the main thread
        FirebaseMessaging messaging;
        // Getting the instance under the class lock keeps the same guarding on this shared static
        // accessor.
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(AppRegistry.getDefault());
        }
        TaskSource source = new TaskSource();
        ActivityMessageTask messageTask = new ActivityMessageTask(messaging, source, 5);
        // The token task runs on the messaging executor. Its result reaches listener 2 through the
        // main-thread executor.
        messaging.f.execute(messageTask);
        SimpleTask task = source.task;
        BackButtonListener listener = new BackButtonListener(this, 2);
        MainThreadExecutor executor = DelayedRunnable.mainExecutor;
        LinkClickListener completeListener = new LinkClickListener(executor, listener);
        task.listenerQueue.add(completeListener);
        // Adding a listener after the task has already finished still fires it through this check.
        task.notifyIfComplete();
    }

    /**
     * Puts the fragment into R.id.container. The mode argument is 1 on first show and 2 otherwise.
     */
    public final void showFragment(DashboardFragment fragment,boolean isFirst) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        if (isFirst) {
            fragmentTransaction.e(R.id.container,fragment,null,1);

        } else {
            fragmentTransaction.e(R.id.container,fragment,null,2);
        }
        // Commit without allowing state loss, so calling this after onSaveInstanceState throws.
        fragmentTransaction.d(false);
    }


}
