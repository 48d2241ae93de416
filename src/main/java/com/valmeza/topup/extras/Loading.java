/*
 * Small fixed-size modal dialog that shows the dialog_loading layout, centred horizontally. It
 * cannot be cancelled by a back press or an outside touch; callers show and dismiss it around
 * network work.
 */
package com.valmeza.topup.extras;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valmeza.topup.R;

import java.util.Objects;

public class Loading extends Dialog {

    public Loading(Context context) {
        super(context);

        Window window = getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(params);

        setTitle(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(null);

        // inflate the layout for the dialog
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(view);

        // Converts dp to pixels with the screen density; at density 2.0 the window is 280 by 260
        // pixels.
        int widthInPx = (int)(context.getResources().getDisplayMetrics().density * 140); // 140dp to pixels
        int heightInPx = (int)(context.getResources().getDisplayMetrics().density * 130); // 130dp to pixels

        getWindow().setLayout(widthInPx, heightInPx);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
