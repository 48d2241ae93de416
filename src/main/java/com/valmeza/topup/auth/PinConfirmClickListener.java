package com.valmeza.topup.auth;

import android.os.Bundle;
import android.view.View;

import com.valmeza.topup.extras.Helper;
import com.valmeza.topup.extras.RegistrationConfirmationBottomSheet;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final PinInputActivity activity;
    public final int mode;

    public PinConfirmClickListener(PinInputActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {

            case 0: {
                activity.finish();
                break;
            }

            
            default:
                String code = activity.pinField.getText().toString().trim();
                String confirmCode = activity.confirmPinField.getText().toString().trim();

                // Length is measured after trim(): " 1234 " becomes "1234" and passes, while "123"
                // fails and focus returns to the PIN field.
                if (code.length() != 4) {
                    activity.pinField.setError("Pin must be 4 digit");
                    activity.pinField.requestFocus();
                } else if (!confirmCode.equalsIgnoreCase(code)) {
                    activity.confirmPinField.setError("Confirm Pin doesn't match");
                    activity.confirmPinField.requestFocus();
                } else {

                    // The keyboard is hidden before the bottom sheet opens over the form.
                    Helper.hideKeyboard(activity);

                    String name = activity.name;
                    String country = activity.country;
                    String phone = activity.phone;
                    String type = activity.type;
                    String selfie = activity.selfie;
                    String password = activity.password;

                    RegistrationConfirmationBottomSheet bottomSheet = new RegistrationConfirmationBottomSheet();

                    Bundle args = new Bundle();
                    args.putString("name", name);
                    args.putString("country", country);
                    args.putString("phone", phone);
                    args.putString("type", type);
                    args.putString("selfie", selfie);
                    args.putString("password", password);
                    // The confirmed value is sent as "pin"; at this point it equals the trimmed
                    // PIN, ignoring case.
                    args.putString("pin", confirmCode);

                    bottomSheet.setArguments(args);
                    // getTag() is passed as the tag for the sheet.
                    bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
                }
                break;
        }
    }
}
