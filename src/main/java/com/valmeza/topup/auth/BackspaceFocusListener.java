/*
 * Moves focus between text fields on backspace: when the delete key goes down while the watched
 * field is empty, focus jumps to nextInput and the key is consumed. Every mode takes the same
 * path, so the mode value does not change the result.
 */
package com.valmeza.topup.auth;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class BackspaceFocusListener implements View.OnKeyListener {
    public final EditText input;
    public final EditText nextInput;
    /**
     * Selects a branch in onKey; case 0 and default run the same steps.
     */
    public final int mode;

    public BackspaceFocusListener(EditText input, EditText nextInput, int mode) {
        this.mode = mode;
        this.input = input;
        this.nextInput = nextInput;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {


        switch (mode) {

            case 0: {
                boolean handled = false;
                // Only ACTION_DOWN counts, so one press of delete moves focus once and not again
                // on key up.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A non-empty field returns false, leaving the key to the EditText so it
                    // deletes a character as usual; a null nextInput also leaves the key
                    // unconsumed.
                    if (input.getText().toString().isEmpty() && nextInput != null) {
                        nextInput.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }

            default:

                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (input.getText().toString().isEmpty() && nextInput != null) {
                        nextInput.requestFocus();
                        handled = true;
                    }
                }
                return handled;
        }
    }
}
