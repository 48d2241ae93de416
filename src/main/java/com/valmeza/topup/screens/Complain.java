/*
 * Shows the support screen. onCreate builds the request address from the native getSupport()
 * string and finds the four link cards and the about text. Each onResume shows the loading dialog
 * and sends a fresh ComplainLinksRequest. ComplainLinksResponseListener then fills the text and
 * attaches the cards' click listeners, so the cards do nothing until a successful reply arrives.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

public class Complain extends AppCompatActivity {

    public static final int defaultValue = 0 ;
    public TextView aboutText;
    public CardView messengerCard, telegramCard, whatsappCard, youtubeCard;
    public Loading loadingDialog;
    public SharedPreferenceManager prefs;
    public String token;
    public ResponseMsg responseMsg;

    static {
        // Must run before getSupport() is first called, or that native call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.activity_complain) ;

        String concatenatedString = getSupport();

        String[] parts = concatenatedString.split(":");
        // Without exactly three parts the token stays null.
        if(parts.length == 3) {
            token = Base.decode(parts[0], parts[1]) + parts[2];
        }

        whatsappCard = findViewById(R.id.whatsappCard);
        messengerCard = findViewById(R.id.messengerCard);
        telegramCard = findViewById(R.id.telegramCard);
        youtubeCard = findViewById(R.id.youtubeCard);
        aboutText = findViewById(R.id.aboutText);
        responseMsg = new ResponseMsg(this);

        loadingDialog = new Loading(this);
        prefs = new SharedPreferenceManager(this);

        // The chat layout is the only view given a listener here, a FinishClickListener tagged 4.
        findViewById(R.id.chatLayout).setOnClickListener(new FinishClickListener(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();

        loadingDialog.show();

        JsonObjectRequest jsonObjectRequest = new ComplainLinksRequest(this, token, new ComplainLinksResponseListener(this),
                new ActivityErrorHandler(this, 3));

        // Caching is off, the cache is cleared and a new queue is built on each resume, so every
        // return refetches; the retry policy allows a 10,000 ms first try and one retry.
        jsonObjectRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        queue.add(jsonObjectRequest);
        queue.getCache().clear();
    }

    private native String getSupport();
}
