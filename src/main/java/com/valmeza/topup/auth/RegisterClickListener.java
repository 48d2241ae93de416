package com.valmeza.topup.auth;

import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.valmeza.topup.extras.Helper;

import input.InputUtils;

public final class RegisterClickListener implements View.OnClickListener {
    public final int mode;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {

            case 0: {
                RegisterActivity activity = this.activity;
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            }

            
            case 1:
                // One button is checked and the other unchecked, so only one account type shows as
                // selected.
                activity.maleButton.setChecked(true);
                activity.femaleButton.setChecked(false);
                if (activity.maleButton.isChecked()) {
                    // The account type is sent as "type"; while it is null,
                    // submission is blocked.
                    activity.accountType = "user";
                }
                break;

            case 2:

                // This mirrors mode 1 with the roles swapped.
                activity.femaleButton.setChecked(true);
                activity.maleButton.setChecked(false);
                if (activity.femaleButton.isChecked()) {
                    activity.accountType = "retailer";
                }
                break;

            default: {

                String name = activity.nameField.getText().toString().trim();
                String phone = InputUtils.textOf(activity.phoneField);
                String password = activity.passwordField.getText().toString().trim();
                String confirmPassword = activity.confirmField.getText().toString().trim();

                // Checks run in order and stop at the first failure, which gets the error and the
                // focus; for example, an empty name together with a short password shows only
                // "Name is required".
                if (name.isEmpty()) {
                    activity.nameField.setError("Name is required");
                    activity.nameField.requestFocus();
                } else if (phone.isEmpty()) {
                    activity.phoneField.setError("Phone number is required");
                    activity.phoneField.requestFocus();
                } else if (!Patterns.PHONE.matcher(phone).matches()) {
                    activity.phoneField.setError("Enter a valid phone number");
                    activity.phoneField.requestFocus();
                } else if (password.length() < 6) {
                    activity.passwordField.setError("Password must be at least 6 characters");
                    activity.passwordField.requestFocus();
                } else if (!confirmPassword.equals(password)) {
                    activity.confirmField.setError("Confirm password doesn't match");
                    activity.confirmField.requestFocus();
                } else if (activity.accountType == null) {
                    Toast.makeText(activity, "Please select account type", Toast.LENGTH_SHORT).show();
                } else {

                    Helper.hideKeyboard(activity);

                    // SelfieClickListener later forwards name, country, phone, password and type
                    // to PinInputActivity under these same keys.
                    activity.startActivity(new Intent(activity, SelfieActivity.class).putExtra("name", name)
                            .putExtra("country", activity.countryName).putExtra("phone", phone)
                            .putExtra("password", password).putExtra("type", activity.accountType));

                    // Finishing removes the register form from the back stack.
                    activity.finish();

                }

                break;
            }

        }
    }
}
