package api;

import android.content.Intent;

import com.android.volley.Response;
import com.valmeza.topup.SplashActivity;
import com.valmeza.topup.auth.LoginActivity;
import com.valmeza.topup.auth.PInActivity;

import org.json.JSONObject;

/**
 * Splash reply: a refusal (maintenance) is shown in the dialog and the app stays; otherwise a
 * saved log-in goes to the PIN screen and no log-in to the log-in screen.
 */
public final class SplashResponseListener implements Response.Listener<JSONObject> {

    public final SplashActivity activity;

    public SplashResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing "status" counts as false, so a reply without it also shows the notice and
        // stays on the splash screen.
        if (!response.optBoolean("status")) {
            activity.responseMsg.show();
            activity.responseMsg.showMessage(response.optString("message"), "Notice");
            activity.responseMsg.bindCloseAction();
            return;
        }
        // Only an empty saved token counts as no log-in. The token is not checked with the server
        // here.
        Class<?> next = activity.preferenceManager.getAuthToken().isEmpty() ? LoginActivity.class : PInActivity.class;
        activity.startActivity(new Intent(activity, next));
        // Finishing means Back on the next screen does not return to the splash.
        activity.finish();
    }
}
