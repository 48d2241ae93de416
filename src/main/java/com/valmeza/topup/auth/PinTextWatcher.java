/*
 * Drives the four-field PIN entry in PInActivity. When a field's text reaches exactly one
 * character, focus moves to the next field. When the watched field is the fourth one, the PIN is
 * submitted. setupOtpInput passes the watched field itself as previousField, so that comparison
 * identifies the last field.
 */
package com.valmeza.topup.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.json.JSONException;

class PinTextWatcher implements TextWatcher {
    public final PInActivity activity;
    public final EditText nextField;
    public final EditText previousField;

    public PinTextWatcher(PInActivity activity, EditText nextField, EditText previousField) {
        this.activity = activity;
        this.nextField = nextField;
        this.previousField = previousField;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing a field to length 0, or pasting more than one character, does nothing here.
        if (s.length() == 1) {
            nextField.requestFocus();
            // Typing into the last digit submits the whole PIN
            if (previousField == activity.digitFour) {
                try {
                    PInActivity.submitOtp(activity);
                } catch (JSONException e) {
                    // The JSONException from building the request body is rethrown unchecked, so
                    // it propagates out of the text-change callback.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
