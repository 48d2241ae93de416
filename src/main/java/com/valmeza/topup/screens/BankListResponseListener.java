package com.valmeza.topup.screens;

import android.os.Handler;

import com.android.volley.Response;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refills BankTransfer's bank spinner from "data", whether it is an array of banks or an object of
 * them.
 */
class BankListResponseListener implements Response.Listener<JSONObject> {
    public final BankTransfer bankTransfer;

    public BankListResponseListener(BankTransfer bankTransfer) {
        this.bankTransfer = bankTransfer;
    }

    @Override
    public final void onResponse(JSONObject response) {
        BankTransfer transfer = this.bankTransfer;

        try {
            // A false status leaves the current names as they are.
            if (response.getBoolean("status")) {
                // Handle "data" field, which could be an array or an object
                Object dataObject = response.get("data");
                transfer.bankNames.clear(); // refilled on every resume

                if (dataObject instanceof JSONArray) { // If "data" is an array
                    JSONArray dataArray = (JSONArray) dataObject;
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject bank = dataArray.getJSONObject(i);
                        String bankName = bank.getString("name");  // Fetch the bank's name
                        transfer.bankNames.add(bankName);  // Add name to ArrayList
                    }
                } else if (dataObject instanceof JSONObject) { // If "data" is an object
                    JSONObject dataObject1 = (JSONObject) dataObject;
                    Iterator<String> keys = dataObject1.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject bank = dataObject1.getJSONObject(key);
                        String bankName = bank.getString("name");  // Fetch the bank's name
                        transfer.bankNames.add(bankName);  // Add name to ArrayList
                    }
                }
                // Notify spinner adapter of data change
                transfer.bankAdapter.notifyDataSetChanged();
            }

            // A zero delay still posts the close to the next turn of the loop, after the spinner
            // update.
            new Handler().postDelayed(new DismissDialogTask(0, this), 0);

        }  catch (JSONException e)
        {
            // A malformed reply is rethrown unchecked, so the close above is not posted.
            throw new RuntimeException(e);
        }
    }
}
