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
        switch (mode) {
            case 0 -> {
                int delay = AddMoney.initialTab;
                AddMoney activity = (AddMoney)this.activity;
                activity.finish();
            }
            case 1 -> {
                int delay1 = BankTransfer.initialCode;
                BankTransfer activity1 = (BankTransfer)this.activity;
                activity1.finish();
            }
            case 2 -> {
                int delay2 = CalculatorActivity.defaultValue;
                CalculatorActivity activity2 = (CalculatorActivity)this.activity;
                activity2.finish();
            }
            case 3 -> {
                int delay3 = ChatActivity.defaultValue;
                ChatActivity activity3 = (ChatActivity) this.activity;
                activity3.finish();
            }
            case 4 -> {
                int delay4 = Complain.defaultValue;
                Complain activity4 = (Complain)this.activity;
                activity4.getClass();
                activity4.startActivity(new Intent(activity4, ChatActivity.class));
            }
            case 5 -> {
                int delay5 = DrivePackage.defaultValue;
                DrivePackage activity5 = (DrivePackage)this.activity;
                activity5.finish();
            }
            case 6 -> {
                int delay6 = GlobalRecharge.defaultFlag;
                GlobalRecharge activity6 = (GlobalRecharge) this.activity;
                activity6.finish();
            }
            case 7 -> {
                int delay7 = History.defaultFlag;
                History activity7 = (History)this.activity;
                activity7.finish();
            }
            case 8 -> {
                int delay8 = InstallmentsActivity.MODE_DEFAULT;
                InstallmentsActivity activity8 = (InstallmentsActivity) this.activity;
                activity8.finish();
            }
            case 9 -> {
                int delay9 = LoanRecordsActivity.DEFAULT_FLAG;
                LoanRecordsActivity activity9 = (LoanRecordsActivity) this.activity;
                activity9.finish();
            }
            case 10 -> {
                int delay10 = MobileBanking.DEFAULT_FLAG;
                MobileBanking activity10 = (MobileBanking)this.activity;
                activity10.finish();
            }
            case 11 -> {
                int delay11 = MyUser.defaultFlag;
                MyUser activity11 = (MyUser)this.activity;
                activity11.finish();
            }
            case 12 -> {
                int delay12 = PayBill.FLAG_NONE;
                PayBill activity12 = (PayBill)this.activity;
                activity12.finish();
            }
            case 13 -> {
                int delay13 = RegularPackage.UNSET_INDEX;
                RegularPackage activity13 = (RegularPackage) this.activity;
                activity13.finish();
            }
            case 14 -> {
                int delay14 = RemittanceActivity.UNSET_INDEX;
                RemittanceActivity activity14 = (RemittanceActivity) this.activity;
                activity14.finish();
            }
            default -> {
                int delay15 = SendMoney.DEFAULT_CODE;
                SendMoney activity15 = (SendMoney) this.activity;
                activity15.finish();
            }
        }
    }
}
