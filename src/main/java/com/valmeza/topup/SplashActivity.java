/*
 * Splash screen: it prepares a sound, reads two native strings and sends one API request with a
 * single retry. The splashData result is split into three parts and decoded the same way as
 * MainActivity's values, and the result is passed to ApiRequest. The keys result is split on a
 * colon into a name and a secret. SplashResponseListener and an ErrorHandler with code 10 receive
 * the outcome, and onDestroy releases the player.
 */
package com.valmeza.topup;

import com.android.volley.RetryPolicy;

import api.ApiRequest;
import api.SplashResponseListener;

import errors.ErrorHandler;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.JsonRequest;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    public SharedPreferenceManager preferenceManager;
    public String splashValue,keyName,keySecret;
    public ResponseMsg responseMsg;
    public MediaPlayer mediaPlayer;

    static {
        System.loadLibrary("native-lib");
    }

    private native String splashData();
    private native String keys();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // MediaPlayer.create returns null when it cannot build the player, which is why onDestroy
        // checks for null. The sound is only prepared here, not started.
        mediaPlayer = MediaPlayer.create(this, R.raw.splash_sound);
        String splash,key;

        splash =splashData();
        String[] parts = splash.split(":");
        // Any shape other than three parts leaves splashValue null, and that null is still passed
        // to ApiRequest below.
        if (parts.length == 3) {
            String encoded = parts[0];
            String iv = parts[1];
            String hmac = parts[2];

            splashValue = Base.decode(encoded, iv) + hmac;
        }

        key =keys();
        String[] keys = key.split(":");
        // Exactly two parts are required, so a secret that itself contains a colon is rejected and
        // both fields stay null.
        if (keys.length == 2) {
            keyName = keys[0];
            keySecret = keys[1];
        }

        preferenceManager = new SharedPreferenceManager(this);
        responseMsg = new ResponseMsg(this);

        RequestQueue requestQueue = Volley.newRequestQueue(this);


        JsonRequest request = new ApiRequest(this, splashValue,new SplashResponseListener(this),new ErrorHandler(10,this),2);
        // Timeout of 10000 ms, one retry and a backoff multiplier of 1, so the retry also waits 10
        // seconds and the request can take about 20 seconds in total.
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1f);

        request.setRetryPolicy(policy);

        requestQueue.add(request);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is released and then set to null, so a second pass through here does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
