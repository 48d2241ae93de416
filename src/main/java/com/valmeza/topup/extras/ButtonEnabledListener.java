/*
 * Ties a button's enabled state to a check box: registered as the box's change listener, it
 * enables the button on each check and disables it on each uncheck.
 */
package com.valmeza.topup.extras;

import android.widget.Button;
import android.widget.CompoundButton;

/**
 * Enables the button while the check box is checked.
 */
public final class ButtonEnabledListener implements CompoundButton.OnCheckedChangeListener {
    public final Button button;

    public ButtonEnabledListener(Button button) {
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        button.setEnabled(isChecked);
    }
}
