package errors;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valmeza.topup.SplashActivity;

/**
 * Splash request failure (mode 10): the server cannot be reached, so the dialog tells so and the
 * app stays on the splash screen.
 */
public final class ErrorHandler implements Response.ErrorListener {

    public final int mode;
    public final SplashActivity activity;

    public ErrorHandler(int mode, SplashActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failure gives the same message, whatever kind of VolleyError arrives.
        activity.responseMsg.show();
        activity.responseMsg.showMessage("Please check your connection and try again.", "Server unreachable");
        // The close action is bound after the text, so the dialog can still be dismissed.
        activity.responseMsg.bindCloseAction();
    }
}
