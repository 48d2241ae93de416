package com.valmeza.topup.addmoney;

import U0.i;
import U0.m_2;
import U0.p_2;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.valmeza.topup.adapters.BankGatewayAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import r.q_2;

/**
 * Error callback for the manual add-money screen; it also acts as the gateway adapter's method
 * callback.
 */
public final class ManualAddMoneyListener implements m_2, BankGatewayAdapter.OnGatewayTwoMethod {
    public final ManualAddMoney activity;

    public ManualAddMoneyListener(ManualAddMoney activity) {
        this.activity = activity;
    }

    @Override
    public void d(p_2 error) {
        ManualAddMoney a = activity;
        i response = error.f;
        if (response != null) {
            String firstKey = "";
            String message = "An error occurred.";
            try {
                // Body bytes are decoded as UTF-8 before JSON parsing; on a parse failure the
                // defaults set above stay in place.
                String jsonStr = new String(response.b, StandardCharsets.UTF_8);
                JSONObject obj = new JSONObject(jsonStr);
                message = obj.optString("message", "An error occurred.");

                if (obj.has("errors")) {
                    JSONObject errors = obj.getJSONObject("errors");

                    if (errors.has("session")) {
                        firstKey = errors.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("@@@", e.getMessage());
            }


            // A 401 shows the response dialog with the session error; any other status gets a
            // toast prefixed "Error: ".
            if (response.a == 401) {
                a.responseMessage.show();
                a.responseMessage.setMessage(message, firstKey);
                a.responseMessage.bindActions(a.g(), a.loadingDialog);
                Toast.makeText(a.i(), firstKey, Toast.LENGTH_SHORT).show();
                Log.e("@@@", firstKey);
            }else{
                String errorMsg = q_2.e("Error: ", message);
                Toast.makeText(a.i(), errorMsg, Toast.LENGTH_SHORT).show();
                Log.e("@@@", "Error: " + message);
            }
        } else {
            String errorMsg = "Network error: " + error.getMessage();
            Toast.makeText(a.i(), errorMsg, Toast.LENGTH_SHORT).show();
            Log.e("@@@", errorMsg);
        }

        // Runs on every error path, network or HTTP, so the delayed dismiss always happens 100 ms
        // later.
        new Handler().postDelayed(new DelayedDismissTask(5, activity), 100);
    }
}
