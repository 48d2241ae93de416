package callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener of a background request whose failure the screen does not show (kind 10: the
 * loan screen's interest rate); the error is only logged.
 */
public final class ErrorCallback implements Response.ErrorListener {

    public final int kind;

    public ErrorCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The kind in the message tells which request failed. Nothing is shown to the user and no
        // retry is made.
        Log.e("@@@", "Error " + kind + ": " + error);
    }
}
