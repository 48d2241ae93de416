/*
 * Click handler for the purchase dialog's two buttons. Case 0 validates the number and PIN and
 * submits the purchase; any other case only dismisses the dialog. On valid input it closes the
 * form, shows the loading dialog and queues a DrivePurchase$1 POST whose replies go to
 * DrivePurchaseResponseListener cases 1 and 2.
 */
package com.valmeza.topup.extras;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public final class DrivePurchaseClickListener implements View.OnClickListener {
    public final int caseIndex;

    public final DrivePurchase owner;

    public DrivePurchaseClickListener(DrivePurchase owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                DrivePurchase dialog = owner;

                // Checks run in order and stop at the first failure: number length 11, then PIN
                // length 4, then PIN match. A 10-digit number therefore only marks the number
                // field.
                String number = dialog.numberInput.getText().toString();
                String pin = dialog.pinInput.getText().toString();

                // Validate input fields
                if (number.length() != 11) {
                    dialog.numberInput.setError("Number must be 11 digits");
                    dialog.numberInput.requestFocus(); // Set focus to the EditText
                } else if (pin.length() != 4) {
                    dialog.pinInput.setError("Pin must be 4 digits");
                    dialog.pinInput.requestFocus(); // Set focus to the EditText
                } else if (!dialog.prefs.getUserPin().equalsIgnoreCase(pin)) {
                    // The stored user_pin defaults to empty, so with no stored PIN every
                    // 4-character entry fails this match.
                    dialog.pinInput.setError("You entered wrong pin");
                    dialog.pinInput.requestFocus(); // Set focus to the EditText
                } else {
                    // Dismiss dialog and show loading indicator
                    dialog.dismiss();
                    // The form closes before the request starts. The loading dialog stays up until
                    // DelayedToast or the error listener dismisses it.
                    dialog.loadingDialog.show();

                    // Create JSONObject with request data
                    JSONObject jsonBody = new JSONObject();

                    try {
                        jsonBody.put("package_id", dialog.packageId);
                        jsonBody.put("number", number);
                        jsonBody.put("amount", dialog.amount);
                    } catch (JSONException e) {
                        // JSONObject.put throws for non-finite numbers such as NaN. Any such
                        // failure ends the click with an unchecked exception before a request is
                        // queued.
                        throw new RuntimeException(e);
                    }

                    // Create the purchase request
                    DrivePurchase$1 request = new DrivePurchase$1(dialog, dialog.purchaseUrl, jsonBody, new DrivePurchaseResponseListener(dialog, 1), new DrivePurchaseResponseListener(dialog, 2));

                    RequestQueue rq = Volley.newRequestQueue(dialog.getContext());
                    rq.add(request);
                }
                break;
            }
            default: {
                // Case 1 is the close button wired in DrivePurchase.onCreate.
                owner.dismiss();
            }
        }
    }
}
