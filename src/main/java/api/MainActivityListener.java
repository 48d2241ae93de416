/*
 * One class serves three callback roles for MainActivity, chosen by the mode fixed at
 * construction. Each role reads the activity's public fields (the response dialog, the loading
 * view, the extras and token URLs, the preference manager) and keeps no state of its own. Going
 * Home builds a fresh mode 0 instance as the error listener of the new extras request, so a
 * failure there comes back into onErrorResponse. The push-token upload passes this object as its
 * own error listener, so that upload's failures also arrive here.
 */
package api;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valmeza.topup.MainActivity;
import com.valmeza.topup.R;
import com.valmeza.topup.fragments.DashboardFragment;
import com.valmeza.topup.screens.History;
import com.valmeza.topup.screens.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import handlers.ResponseHandler;
import helpers.HeaderUtils;

/**
 * MainActivity's listener. Mode 0: error of the extras request (a 401 opens the session dialog).
 * Mode 1: bottom navigation. Mode 2: the push token, uploaded to the token URL.
 */
public final class MainActivityListener implements Response.ErrorListener,
        BottomNavigationView.OnNavigationItemSelectedListener, OnCompleteListener<String> {

    public final MainActivity activity;
    public final int mode;

    public MainActivityListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A mode 2 instance is the error listener of the token upload, and its failures are
        // dropped without any message.
        if (mode == 2) {
            return;
        }
        // No networkResponse means no HTTP reply arrived (for example a timeout or no connection),
        // so there is no status or body to read.
        if (error.networkResponse == null) {
            Toast.makeText(activity, "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        String message = "An error occurred.";
        String session = "";
        // The body is read as JSON carrying message and errors.session. A body that is not JSON
        // falls back to the bare status code, so an HTML 500 page gives "Error: 500".
        try {
            JSONObject body = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
            message = body.optString("message", message);
            JSONObject errors = body.optJSONObject("errors");
            session = errors == null ? "" : errors.optString("session");
        } catch (JSONException e) {
            message = "Error: " + error.networkResponse.statusCode;
        }
        // Only a 401 goes to the dialog, with retry bound to the activity's loading view; every
        // other status becomes a short toast.
        if (error.networkResponse.statusCode == 401) {
            activity.responseMsg.show();
            activity.responseMsg.showMessage(message, session);
            activity.responseMsg.bindRetryAction(activity, activity.loading);
        } else {
            Toast.makeText(activity, "Error: " + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            activity.showFragment(new DashboardFragment(), false);
            // The new dashboard fills from a fresh extras reply, as on resume.
            Volley.newRequestQueue(activity).add(new ApiRequest(activity, activity.extrasKey, new ResponseHandler(24, activity), new MainActivityListener(activity, 0), 0));
            return true;
        }
        if (id == R.id.nav_history || id == R.id.nav_profile) {
            // These open their own screens; Home stays the selected item.
            activity.startActivity(new Intent(activity, id == R.id.nav_history ? History.class : Profile.class));
        }
        // False is also returned for any item id not handled above.
        return false;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        // Nothing is sent when fetching the push token failed or when the activity has no token
        // URL set.
        if (!task.isSuccessful() || activity.tokenValue == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("token", task.getResult());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // No success listener is given, so the reply body is ignored. The bearer header is built
        // from the activity's own preference manager each time Volley asks for headers.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, activity.tokenValue, body, null, this) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                HeaderUtils.addAuthorizationHeader(activity.preferenceManager, new StringBuilder("Bearer "), headers, "Authorization");
                return headers;
            }
        };
        // This keeps the upload's reply out of Volley's response cache.
        request.setShouldCache(false);
        Volley.newRequestQueue(activity).add(request);
    }
}
