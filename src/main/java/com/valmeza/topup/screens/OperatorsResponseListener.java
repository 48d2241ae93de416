/*
 * Fills the bill screen's operator list from the operators response, then ends the loading state.
 * When "status" is true, "data" may be an array of objects or an object whose values are objects.
 * In both cases each entry's "name" is appended and the spinner adapter is notified. A false
 * status skips the list and only schedules the delayed task. A parse error redraws whatever names
 * were added and dismisses the dialog at once.
 */
package com.valmeza.topup.screens;

import android.os.Handler;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

class OperatorsResponseListener implements Response.Listener<JSONObject> {

    public final PayBill bill;

    public OperatorsResponseListener(PayBill bill) {
        this.bill = bill;
    }

    @Override
    public final void onResponse(JSONObject response) {
        JSONException e;
        try {
            if (response.getBoolean("status")) {
                Object data = response.get("data");
                PayBill payBill = this.bill;
                payBill.operatorNames.clear(); // refilled on every resume
                // A "data" value of any other type leaves the list empty, yet the adapter is still
                // notified.
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    for (int i = 0; i < array.length(); i++) {
                        String name = array.getJSONObject(i).getString("name");
                        payBill.operatorNames.add(name);
                    }
                } else if (data instanceof JSONObject) {
                    JSONObject obj = (JSONObject) data;
                    Iterator keys = obj.keys();
                    while (keys.hasNext()) {
                        String name2 = obj.getJSONObject((String) keys.next()).getString("name");
                        payBill.operatorNames.add(name2);
                    }
                }
                payBill.operatorAdapter.notifyDataSetChanged();
            }
            int delay = 100;
            // A Handler built without arguments posts to the current thread's looper. A
            // DismissDialogTask with code 9 runs 100 ms later.
            Handler handler = new Handler();
            Runnable dismiss = new DismissDialogTask(9, this);
            handler.postDelayed(dismiss, delay);
        } catch (JSONException e2) {
            e = e2;
            e.printStackTrace();
            this.bill.operatorAdapter.notifyDataSetChanged();
            this.bill.loadingDialog.dismiss();
        }
    }
}
