package com.valmeza.topup.extras;

import android.view.View;

class ResponseMsg$1 implements View.OnClickListener {
    public final ResponseMsg dialog;

    public ResponseMsg$1(ResponseMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
