package com.valmeza.topup.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.utils.Base;

/**
 * Screen shown after a successful sign-up: loads the sign-up notice from the server and leads
 * to the log-in screen.
 */
public class ShowActivity extends AppCompatActivity {
    static {System.loadLibrary("native-lib");}
    /**
     * Source of noticeUrl; its value is split and decoded in onCreate.
     */
    private native String notice();
    public String noticeUrl;
    public TextView titleView, messageView;
    public Loading loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);

        // The native value holds three ':'-separated parts; the first two are decoded, the third is appended
        String[] noticeParts = notice().split(":");
        if (noticeParts.length == 3) {
            // With any other part count, noticeUrl stays null.
            noticeUrl = Base.decode(noticeParts[0], noticeParts[1]) + noticeParts[2];
        }

        titleView = findViewById(R.id.noticeTitle);
        messageView = findViewById(R.id.noticeMessage);
        loadingDialog = new Loading(this);

        findViewById(R.id.loginButton).setOnClickListener(v -> {
            // Clearing the task means Back from the log-in screen cannot return to this notice.
            startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });

        // Shown before the request goes out; ShowResponseListener closes it after a reply, and the
        // error callback closes it on failure.
        loadingDialog.show();
        // GET; on error, RegisterCallbacks mode 1 toasts and dismisses the dialog.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, noticeUrl, null, new ShowResponseListener(this), new RegisterCallbacks(this, 1)));
    }
}
