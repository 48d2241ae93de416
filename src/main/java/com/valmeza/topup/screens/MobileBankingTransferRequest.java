/*
 * Binds a MobileBanking screen to a JSON request whose replies and errors both go to
 * MobileBankingCallbacks instances; the screen is kept so the header can be built when sent.
 */
package com.valmeza.topup.screens;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.toolbox.JsonObjectRequest;

// POST request for a mobile banking transfer with the user's bearer token
class MobileBankingTransferRequest extends JsonObjectRequest {
    public final MobileBanking activity;

    public MobileBankingTransferRequest(MobileBanking activity, String url, JSONObject body,
                                        MobileBankingCallbacks responseListener, MobileBankingCallbacks errorListener) {
        super(1, url, body, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map getHeaders() {
        // The token is read from the screen's preferences when Volley asks for headers, so it
        // reflects the value stored at send time.
        HashMap headers = new HashMap();
        headers.put("Authorization", "Bearer " + activity.preferences.getAuthToken());
        return headers;
    }
}
