/*
 * Modal message dialog with a title, a body and an OK control. One of three bind methods sets the
 * OK action: dismiss, retry with a loading dialog and activity, or ActionClickListener case 1.
 * Views are found in onCreate, which runs on the first show, so showMessage and the bind methods
 * need the dialog shown first, as ErrorResponseListener does.
 */
package com.valmeza.topup.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.topup.R;

import java.util.Objects;

public class ResponseMsg extends Dialog {

    public TextView titleText, bodyText, okButton;

    public SharedPreferenceManager prefs;

    public interface DialogCallback {}

    public ResponseMsg(@NonNull Context context) {
        super(context);
    }

    // Method to dismiss the dialog when OK button is clicked
    public void bindDismissAction() {
        okButton.setOnClickListener(new DismissClickListener(this));
    }

    public void bindRetryAction(Activity activity, Loading loading) {
        okButton.setOnClickListener(new DialogShowClickListener(this, loading, activity));
    }

    public void bindCloseAction() {
        okButton.setOnClickListener(new ActionClickListener(this, 1));
    }

    // Method to set error and message in the dialog views
    public void showMessage(String message, String error) {
        // The error argument fills the title and the message argument fills the body.
        titleText.setText(error);
        bodyText.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_response);

        prefs = new SharedPreferenceManager(getContext());

        ImageView dismissIcon = findViewById(R.id.dismiss_button);

        titleText = findViewById(R.id.titleText);
        bodyText = findViewById(R.id.bodyText);
        okButton = findViewById(R.id.okButton);

        Window window = getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        // Back presses and outside touches leave the dialog open, so closing depends on the OK
        // action the caller binds.
        setCancelable(false);
    }
}
