/*
 * Key listener that moves focus to another EditText when backspace is pressed in an empty field.
 * text is the watched field and nextView is the field that receives focus; when nextView is null,
 * the listener never acts. All seven branches of the switch run the same code, so index does not
 * change the behaviour.
 */
package com.valmeza.topup.screens;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class EditTextBackspaceListener implements View.OnKeyListener {
    /**
     * Stored per instance, though every branch of onKey does the same thing.
     */
    public final int index;
    public final EditText text;
    public final EditText nextView;

    public EditTextBackspaceListener(EditText text, EditText nextView, int index) {
        this.index = index;
        this.text = text;
        this.nextView = nextView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning false lets the EditText handle the key itself, so a backspace in a non-empty
        // field deletes a character as usual.
        boolean value = false;
        switch (index) {
            case 0: {
                // Only the key-down half of a delete press acts; the matching key-up returns
                // false. Trace: with text empty, nextView set and DEL down, focus moves and true
                // consumes the event. With text "5", the method returns false and the field
                // deletes the 5.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The text is read as it stands before this key press, so the field must
                    // already be empty for focus to move. The press that empties the field leaves
                    // focus where it is.
                    if (text.getText().toString().isEmpty() && nextView != null) {
                        nextView.requestFocus();
                        value = true;
                    }
                }
                return value;
            }
            case 1: {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (text.getText().toString().isEmpty() && nextView != null) {
                        nextView.requestFocus();
                        value = true;
                    }
                }

                return value;
            }
            case 2: {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (text.getText().toString().isEmpty() && nextView != null) {
                        nextView.requestFocus();
                        value = true;
                    }
                }

                return value;
            }
            case 3: {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (text.getText().toString().isEmpty() && nextView != null) {
                        nextView.requestFocus();
                        value = true;
                    }
                }

                return value;
            }
            case 4: {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (text.getText().toString().isEmpty() && nextView != null) {
                        nextView.requestFocus();
                        value = true;
                    }
                }

                return value;
            }
            case 5: {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (text.getText().toString().isEmpty() && nextView != null) {
                        nextView.requestFocus();
                        value = true;
                    }
                }

                return value;
            }
            // Indices above 5 land here and behave like every other case.
            default: {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (text.getText().toString().isEmpty() && nextView != null) {
                        nextView.requestFocus();
                        value = true;
                    }
                }

                return value;
            }
        }
    }
}
