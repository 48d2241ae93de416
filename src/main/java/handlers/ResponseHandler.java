/*
 * Takes the JSON reply to MainActivity's extras request, finds the fragment in R.id.container,
 * casts it to DashboardFragment and hands the reply's "data" object to its show method.
 */
package handlers;

import com.android.volley.Response;
import com.valmeza.topup.MainActivity;
import com.valmeza.topup.R;
import com.valmeza.topup.fragments.DashboardFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of MainActivity's extras request (mode 24): the dashboard shows the user's data.
 */
public final class ResponseHandler implements Response.Listener<JSONObject> {

    public final int mode;
    public final MainActivity activity;

    public ResponseHandler(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A fragment of another type in the container would throw ClassCastException here.
        DashboardFragment dashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        try {
            // The reply is dropped when status is false, or when the dashboard is gone or has no
            // view, because show writes into its views.
            if (response.getBoolean("status") && dashboard != null && dashboard.getView() != null) {
                dashboard.show(response.getJSONObject("data"));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
