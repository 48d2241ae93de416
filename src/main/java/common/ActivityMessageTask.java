package common;

import android.app.Activity;
import android.widget.Toast;

import com.valmeza.topup.addmoney.AddmoneyActivity;
import com.valmeza.topup.addmoney.BankGatewayActivity;

/**
 * Posted after a deposit request succeeds: closes the screen's loading dialog and shows the
 * server's message. Kind 16 is AddmoneyActivity, any other kind (17) BankGatewayActivity.
 */
public final class ActivityMessageTask implements Runnable {
    public final Activity activity;
    public final String message;
    public final int kind;

    public ActivityMessageTask(Activity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The cast follows kind, so an activity of the other type throws ClassCastException before
        // any toast is shown.
        switch (kind) {
            case 16:
                ((AddmoneyActivity) activity).loadingDialog.dismiss();
                break;
            default:
                ((BankGatewayActivity) activity).loadingDialog.dismiss();
                break;
        }
        // In both cases the toast comes after the dialog closes.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
