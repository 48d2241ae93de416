/*
 * Shows company details. onCreate builds the request address from the native aboutCompany()
 * string, wires the click listeners, shows the loading dialog and sends one CompanyInfoRequest.
 * CompanyInfoResponseListener fills the about text and both images and stores each image URL as
 * its view's tag. showImageDialog opens a URL full-size in an alert dialog. The request is sent
 * only from onCreate, so returning to the screen does not reload it.
 */
package com.valmeza.topup.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

@SuppressLint("NewApi")
public class CompanyActivity extends AppCompatActivity {

    public static final int defaultValue = 0 ;
    public TextView aboutText;
    public ImageView tradeLicenseImage, certificateImage;
    public Loading loadingDialog;
    public SharedPreferenceManager prefs;
    public String aboutToken;
    public ResponseMsg responseMsg;

    static {
        // Must run before aboutCompany() is first called, or that native call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.activity_company) ;

        String concatenatedString = aboutCompany();

        String[] parts = concatenatedString.split(":");
        // If the string does not split into exactly three parts, aboutToken stays null.
        if(parts.length == 3) {
            aboutToken = Base.decode(parts[0], parts[1]) + parts[2];
        }

        CardView tradeLicenseCard = findViewById(R.id.tradeLicenseCard);
        CardView certificateCard = findViewById(R.id.certificateCard);
        certificateImage = findViewById(R.id.certificateImage);
        tradeLicenseImage = findViewById(R.id.tradeLicenseImage);
        aboutText = findViewById(R.id.aboutText);
        responseMsg = new ResponseMsg(this);

        loadingDialog = new Loading(this);
        prefs = new SharedPreferenceManager(this);

        ImageView backImage = findViewById(R.id.backImage);
        // The back image and both document images share CompanyClickListener, told apart by the
        // numbers 0, 1 and 2.
        backImage.setOnClickListener(new CompanyClickListener(this, 0));

        certificateImage.setOnClickListener(new CompanyClickListener(this, 1));
        tradeLicenseImage.setOnClickListener(new CompanyClickListener(this, 2));

        loadingDialog.show();

        JsonObjectRequest jsonObjectRequest = new CompanyInfoRequest(this, aboutToken, new CompanyInfoResponseListener(this),
                new ActivityErrorHandler(this, 2));

        jsonObjectRequest.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        // The first try times out after 10,000 ms; Volley then adds timeout times multiplier, so
        // the single retry waits 20,000 ms before the error handler gets the failure.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        queue.add(jsonObjectRequest);
        queue.getCache().clear();
    }

    public final void showImageDialog(String url) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        // A null root inflates the layout without attaching it; setView attaches it to the dialog.
        View dialogView = getLayoutInflater().inflate(R.layout.image_view, null);
        ImageView imageView = dialogView.findViewById(R.id.largeImageView);

        // Glide loads asynchronously, tied to this activity's lifecycle, so the dialog can open
        // before the picture appears.
        Glide.with(this)
                .load(url)
                .into(imageView);

        builder.setView(dialogView);
        DialogCloseListener closeListener = new DialogCloseListener();
        builder.setPositiveButton("Close", closeListener);

        builder.create().show();
    }

    private native String aboutCompany();
}
