package api;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valmeza.topup.extras.SharedPreferenceManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import helpers.HeaderUtils;

/**
 * GET of a JSON reply. Mode 0 sends the saved log-in token as a bearer header; mode 2 (the
 * splash check, made before log-in) sends none.
 */
public final class ApiRequest extends JsonObjectRequest {

    public final Activity activity;
    public final int mode;

    public ApiRequest(Activity activity, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int mode) {
        super(Request.Method.GET, url, null, listener, errorListener);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Any mode other than 0 keeps Volley's default headers, so no token is read or sent. The
        // splash check depends on this, because it runs before any log-in exists.
        if (mode != 0) {
            return super.getHeaders();
        }
        Map<String, String> headers = new HashMap<>();
        // A preference manager is built on every call, so the token is read when the request is
        // sent, not when it is built.
        HeaderUtils.addAuthorizationHeader(new SharedPreferenceManager(activity), new StringBuilder("Bearer "), headers, "Authorization");
        return headers;
    }
}
