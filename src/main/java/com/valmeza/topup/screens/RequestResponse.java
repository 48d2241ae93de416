/*
 * Success listener for the bank-list GET started in RemittanceActivity.onResume. When status is
 * true, it empties the activity's bankNames, refills it from data and notifies bankAdapter. If no
 * JSONException is thrown, a DismissDialogTask is posted 100 ms later.
 */
package com.valmeza.topup.screens;

import android.os.Handler;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

// Fills the bank list from the load response
class RequestResponse implements Response.Listener<JSONObject> {
    public final RemittanceActivity activity;

    public RequestResponse(RemittanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // When status is false, the list keeps its previous contents and the adapter is not
            // notified.
            if (response.getBoolean("status")) {
                Object data = response.get("data");
                activity.bankNames.clear(); // refilled on every resume
                // data as [{"name":"A"},{"name":"B"}] yields A and B. data as {"k":{"name":"A"}}
                // yields A. Any other type leaves the list empty after the clear.
                if (data instanceof JSONArray) {
                    JSONArray banks = (JSONArray) data;
                    for (int i = 0; i < banks.length(); i++) {
                        String name = banks.getJSONObject(i).getString("name");
                        activity.bankNames.add(name);
                    }
                } else if (data instanceof JSONObject) {
                    JSONObject banks = (JSONObject) data;
                    Iterator<String> keys = banks.keys();
                    while (keys.hasNext()) {
                        String name = banks.getJSONObject(keys.next()).getString("name");
                        activity.bankNames.add(name);
                    }
                }
                activity.bankAdapter.notifyDataSetChanged();
            }
            new Handler().postDelayed(new DismissDialogTask(10, this), 100L);
        } catch (JSONException e) {
            // An entry without a name stops the loop with the earlier names already added.
            // Notifying shows those names, and the dialog is closed at once.
            e.printStackTrace();
            activity.bankAdapter.notifyDataSetChanged();
            activity.loadingDialog.dismiss();
        }
    }
}
