/*
 * Dialog that shows one drive package's price, collects a phone number and PIN, and starts the
 * purchase. The caller picks the package with bindPackage. onCreate builds the two endpoint URLs
 * from native strings, binds views, starts a GET for the balance header, and wires the confirm and
 * close buttons to DrivePurchaseClickListener. The click listener, request classes and response
 * listeners all read and write this dialog's public fields, so those fields hold the shared state
 * of the purchase flow.
 */
package com.valmeza.topup.extras;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.topup.R;
import com.valmeza.topup.model.DriveModel;
import com.valmeza.topup.utils.Base;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Objects;

public class DrivePurchase extends Dialog {

    static {
        // Loads the native library behind data and drivePurchase, once, when the class is first
        // initialised.
        System.loadLibrary("native-lib");
    }

    /**
     * Set by bindPackage and sent as package_id in the purchase body.
     */
    public int packageId;

    /**
     * Price after any discount, sent as amount in the purchase body.
     */
    public double amount;

    public TextView priceText, packageText, balanceText, nameText;
    public EditText numberInput, pinInput;

    public Button confirmButton;
    public CircleImageView profileImage;

    public SharedPreferenceManager prefs;
    public Loading loadingDialog;
    /**
     * Both are built in onCreate and stay null if their native string does not split into exactly
     * three parts.
     */
    public String balanceUrl, purchaseUrl;

    public DrivePurchase(@NonNull Context context) {
        super(context);
    }

    /**
     * Writes to priceText and packageText, which are bound in onCreate. It must therefore run
     * after the dialog has first been shown; called earlier, it throws NullPointerException.
     */
    public void bindPackage(ArrayList<DriveModel> packages, int position) {

        DriveModel item = packages.get(position);

        packageId = item.id; // package ID

        // For price 100 and discount 20, amount is 80 and the text reads 80.0. With no discount,
        // the full price is used.
        if (item.discount != 0) {
            amount = item.price - item.discount;
            priceText.setText("" + amount);
        } else {
            amount = item.price;
            priceText.setText("" + amount);
        }

        // Joins operator, name and validity with spaces and appends Package.
        packageText.setText(item.operator + " " + item.name + " " + item.validity + " Package");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_drive_purchase);

        // Each native string must hold three colon-separated parts. The first two go to
        // Base.decode, and the third is appended to its result.
        String patch = data();
        String[] patches = patch.split(":");

        if (patches.length == 3) {

            String part1 = patches[0];
            String part2 = patches[1];
            String part3 = patches[2];

            balanceUrl = Base.decode(part1, part2) + part3;

        }

        String patch1 = drivePurchase();
        String[] patches1 = patch1.split(":");

        if (patches1.length == 3) {

            String part1 = patches1[0];
            String part2 = patches1[1];
            String part3 = patches1[2];

            purchaseUrl = Base.decode(part1, part2) + part3;

        }

        // Created before any request is built, because the request headers and the PIN check read
        // from it.
        prefs = new SharedPreferenceManager(getContext());

        findViewById(R.id.dismiss_button).setOnClickListener(new DrivePurchaseClickListener(this, 1));

        priceText = findViewById(R.id.priceText);
        packageText = findViewById(R.id.packageText);

        balanceText = findViewById(R.id.balanceText);
        nameText = findViewById(R.id.nameText);
        profileImage = findViewById(R.id.profileImage);

        loadingDialog = new Loading(getContext());

        numberInput = findViewById(R.id.numberInput);
        pinInput = findViewById(R.id.pinInput);
        confirmButton = findViewById(R.id.confirm_button);

        // The balance GET is queued from onCreate, so the header refreshes each time the dialog is
        // created. Its failures use listener case 0, which only toasts.
        JsonObjectRequest request = new DrivePurchase$3(this, balanceUrl,
                new BalanceResponseListener(this, balanceText, nameText, profileImage),
                new DrivePurchaseResponseListener(this, 0)
        );
        // Caching is turned off for the request and the new queue's cache is cleared, so no stored
        // reply is reused for the balance.
        request.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(request);
        requestQueue.getCache().clear();

        confirmButton.setOnClickListener(new DrivePurchaseClickListener(this, 0));

        Window window = getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));

        // Set the width of the dialog to 90% of screen width
        int widthPx = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.90);
        int heightPx = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(widthPx, heightPx);
        // Back presses and outside touches leave the dialog open; closing is left to its close
        // button and a valid confirm.
        setCancelable(false);
    }

    /**
     * Supplies the colon-separated string that onCreate turns into balanceUrl.
     */
    private native String data();

    /**
     * Supplies the colon-separated string that onCreate turns into purchaseUrl.
     */
    private native String drivePurchase();
}
