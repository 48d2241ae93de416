package com.valmeza.topup.addmoney;

import U0.m_2;
import U0.p_2;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.valmeza.topup.adapters.MobileGatewayAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddMoneyErrorHandler implements m_2, MobileGatewayAdapter.OnGatewayOneMethod {
    public final AddMoney addMoney;

    public AddMoneyErrorHandler(AddMoney addMoney) {
        this.addMoney = addMoney;
    }

    @Override
    public void d(p_2 error) {
        int DEFAULT_MODE = AddMoney.DEFAULT_MODE;
        if (error.f != null) {
            String responseMessage = "An error occurred.";
            String sessionValue = "";

            try {
                String responseBody = new String(error.f.b, StandardCharsets.UTF_8);
                JSONObject errorObj = new JSONObject(responseBody);

                responseMessage = errorObj.optString("message", "An error occurred.");

                // Get the session value from the "errors" object
                if (errorObj.has("errors")) {
                    JSONObject errorsObj = errorObj.getJSONObject("errors");
                    if (errorsObj.has("session")) {
                        sessionValue = errorsObj.getString("session");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("@@@", e.getMessage());
            }

            if (error.f.a == 401) {
                addMoney.responseMsg.show();
                addMoney.responseMsg.showMessage(responseMessage, sessionValue);
                addMoney.responseMsg.bindRetryAction(addMoney.g(), addMoney.loadingDialog);
                Toast.makeText(addMoney.i(), sessionValue, Toast.LENGTH_SHORT).show();
                Log.e("@@@", sessionValue);

            } else {
                String errMsg = "Error: " + responseMessage;
                Toast.makeText(addMoney.i(), errMsg, Toast.LENGTH_SHORT).show();
                Log.e("@@@", errMsg);
            }
        } else {
            String networkError = "Network error: " + error.getMessage();
            Toast.makeText(addMoney.i(), networkError, Toast.LENGTH_SHORT).show();
            Log.e("@@@", networkError);
        }
        new Handler().postDelayed(new DelayedDismissTask(3, addMoney), 100);
    }
}
