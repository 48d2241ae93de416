package com.valmeza.topup.auth;

import android.content.Intent;

import com.valmeza.topup.MainActivity;

public final class NavigateTask implements Runnable {

    public final OtpResponseListener owner;
    public final int mode;

    public NavigateTask(OtpResponseListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0: {
                Intent intent = new Intent(this.owner.activity, MainActivity.class);
                this.owner.activity.startActivity(intent);
                // Finishing here keeps back from returning to this screen once MainActivity is
                // open.
                this.owner.activity.finish();
                break;
            }


            default:

                this.owner.activity.loader.dismiss();


                break;
        }
    }
}
