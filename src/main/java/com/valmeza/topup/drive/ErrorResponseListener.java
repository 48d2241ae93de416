package com.valmeza.topup.drive;

import U0.i;
import U0.m_2;
import U0.p_2;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.r_2;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import r.StringHelper;

public final class ErrorResponseListener implements m_2 {
    public final int caseIndex;

    public final r_2 host;

    public ErrorResponseListener(int caseIndex, r_2 host) {
        this.caseIndex = caseIndex;
        this.host = host;
    }

    @Override
    public void d(p_2 error) {
        switch (caseIndex) {
            case 0: {
                @SuppressWarnings("unused")
                int none = Airtel.initialValue;
                Airtel dialog = (Airtel) host;
                String errorMessage = "An error occurred.";
                String sessionMessage = "";
                i response = error.f;
                if (response != null) {
                    try {
                        String responseBody = new String(response.b, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        errorMessage = jsonObject.optString("message", "An error occurred.");
                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("session")) {
                                sessionMessage = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }
                    if (response.a == 401) {
                        dialog.responseMsg.show();
                        dialog.responseMsg.showMessage(errorMessage, sessionMessage);
                        dialog.responseMsg.bindRetryAction(dialog.g(), dialog.loading);
                        Toast.makeText(dialog.i(), sessionMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionMessage);
                    } else {
                        String msg = StringHelper.concat("Error: ", errorMessage);
                        Toast.makeText(dialog.i(), msg, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    String msg = "Network error: " + error.getMessage();
                    Toast.makeText(dialog.i(), msg, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                new Handler().postDelayed(new DismissRunnable(4, dialog), 100);
                break;
            }
            case 1: {
                @SuppressWarnings("unused")
                int none = Banglalink.initialValue;
                Banglalink dialog = (Banglalink) host;
                String errorMessage = "An error occurred.";
                String sessionMessage = "";
                i response = error.f;
                if (response != null) {
                    try {
                        String responseBody = new String(response.b, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        errorMessage = jsonObject.optString("message", "An error occurred.");
                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("session")) {
                                sessionMessage = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }
                    if (response.a == 401) {
                        dialog.responseMsg.show();
                        dialog.responseMsg.showMessage(errorMessage, sessionMessage);
                        dialog.responseMsg.bindRetryAction(dialog.g(), dialog.loading);
                        Toast.makeText(dialog.i(), sessionMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionMessage);
                    } else {
                        String msg = StringHelper.concat("Error: ", errorMessage);
                        Toast.makeText(dialog.i(), msg, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    String msg = "Network error: " + error.getMessage();
                    Toast.makeText(dialog.i(), msg, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                new Handler().postDelayed(new DismissRunnable(5, dialog), 100);
                break;
            }
            case 2: {
                @SuppressWarnings("unused")
                int none = Grammen.initialValue;
                Grammen dialog = (Grammen) host;
                String errorMessage = "An error occurred.";
                String sessionMessage = "";
                i response = error.f;
                if (response != null) {
                    try {
                        String responseBody = new String(response.b, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        errorMessage = jsonObject.optString("message", "An error occurred.");
                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("session")) {
                                sessionMessage = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }
                    if (response.a == 401) {
                        dialog.responseMsg.show();
                        dialog.responseMsg.showMessage(errorMessage, sessionMessage);
                        dialog.responseMsg.bindRetryAction(dialog.g(), dialog.loading);
                        Toast.makeText(dialog.i(), sessionMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionMessage);
                    } else {
                        String msg = StringHelper.concat("Error: ", errorMessage);
                        Toast.makeText(dialog.i(), msg, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    String msg = "Network error: " + error.getMessage();
                    Toast.makeText(dialog.i(), msg, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                new Handler().postDelayed(new DismissRunnable(6, dialog), 100);
                break;
            }
            default: {
                @SuppressWarnings("unused")
                int none = Robi.initialValue;
                Robi dialog = (Robi) host;
                String errorMessage = "An error occurred.";
                String sessionMessage = "";
                i response = error.f;
                if (response != null) {
                    try {
                        String responseBody = new String(response.b, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        errorMessage = jsonObject.optString("message", "An error occurred.");
                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("session")) {
                                sessionMessage = errors.getString("session");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("@@@", e.getMessage());
                    }
                    if (response.a == 401) {
                        dialog.responseMsg.show();
                        dialog.responseMsg.showMessage(errorMessage, sessionMessage);
                        dialog.responseMsg.bindRetryAction(dialog.g(), dialog.loading);
                        Toast.makeText(dialog.i(), sessionMessage, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", sessionMessage);
                    } else {
                        String msg = StringHelper.concat("Error: ", errorMessage);
                        Toast.makeText(dialog.i(), msg, Toast.LENGTH_SHORT).show();
                        Log.e("@@@", "Error: " + errorMessage);
                    }
                } else {
                    String msg = "Network error: " + error.getMessage();
                    Toast.makeText(dialog.i(), msg, Toast.LENGTH_SHORT).show();
                    Log.e("@@@", "Network error: " + error.getMessage());
                }
                new Handler().postDelayed(new DismissRunnable(7, dialog), 100);
                break;
            }
        }
    }
}
