/*
 * Back-button handler shared by many screens. The mode names the activity type the stored activity
 * is cast to, and each branch closes that screen with finish. The exception is mode 4, which opens
 * ChatActivity from Complain and leaves Complain open.
 */
package com.valmeza.topup.screens;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    public final int mode;

    public FinishClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A mode that does not match the activity's real type throws ClassCastException at the
        // cast. SendMoney passes 15, which falls to the default branch.
        switch (mode) {
            case 0 -> {
                AddMoney activity = (AddMoney)this.activity;
                activity.finish();
            }
            case 1 -> {
                BankTransfer activity1 = (BankTransfer)this.activity;
                activity1.finish();
            }
            case 2 -> {
                CalculatorActivity activity2 = (CalculatorActivity)this.activity;
                activity2.finish();
            }
            case 3 -> {
                ChatActivity activity3 = (ChatActivity) this.activity;
                activity3.finish();
            }
            // Mode 4 starts ChatActivity on top of Complain instead of finishing, so Complain
            // stays in the back stack.
            case 4 -> {
                Complain activity4 = (Complain)this.activity;
                activity4.startActivity(new Intent(activity4, ChatActivity.class));
            }
            case 5 -> {
                DrivePackage activity5 = (DrivePackage)this.activity;
                activity5.finish();
            }
            case 6 -> {
                GlobalRecharge activity6 = (GlobalRecharge) this.activity;
                activity6.finish();
            }
            case 7 -> {
                History activity7 = (History)this.activity;
                activity7.finish();
            }
            case 8 -> {
                InstallmentsActivity activity8 = (InstallmentsActivity) this.activity;
                activity8.finish();
            }
            case 9 -> {
                LoanRecordsActivity activity9 = (LoanRecordsActivity) this.activity;
                activity9.finish();
            }
            case 10 -> {
                MobileBanking activity10 = (MobileBanking)this.activity;
                activity10.finish();
            }
            case 11 -> {
                MyUser activity11 = (MyUser)this.activity;
                activity11.finish();
            }
            case 12 -> {
                PayBill activity12 = (PayBill)this.activity;
                activity12.finish();
            }
            case 13 -> {
                RegularPackage activity13 = (RegularPackage) this.activity;
                activity13.finish();
            }
            case 14 -> {
                RemittanceActivity activity14 = (RemittanceActivity) this.activity;
                activity14.finish();
            }
            // Any value above 14 or below 0 lands here and requires a SendMoney activity.
            default -> {
                SendMoney activity15 = (SendMoney) this.activity;
                activity15.finish();
            }
        }
    }
}
