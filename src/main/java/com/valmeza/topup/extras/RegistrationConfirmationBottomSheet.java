/*
 * Bottom sheet that shows the registration details passed in its arguments, with the decoded
 * selfie, so the user can confirm them. A checkbox drives ButtonEnabledListener on the confirm
 * button. The confirm button passes the same argument bundle to MobileGatewayClickListener with
 * case 3, and the cancel button uses ActionClickListener case 0.
 */
package com.valmeza.topup.extras;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.listeners.MobileGatewayClickListener;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.valmeza.topup.R;

public class RegistrationConfirmationBottomSheet extends BottomSheetDialogFragment {

    public RegistrationConfirmationBottomSheet() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Reuses the superclass's BottomSheetDialog and swaps in the custom layout, so sheet
        // behaviour is kept.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View sheetView = View.inflate(getContext(), R.layout.bottom_sheet_registration_confirmation, null);
        dialog.setContentView(sheetView);

        ImageView selfie = sheetView.findViewById(R.id.selfieImageView);
        TextView inputText = sheetView.findViewById(R.id.inputText);

        MaterialCheckBox checkBox = sheetView.findViewById(R.id.checkBox);

        Button btnTask = sheetView.findViewById(R.id.btnAddTask);
        Button btnTaskCancel = sheetView.findViewById(R.id.btnCloseTask);

        Bundle bundle = getArguments();
        // Without arguments the views keep their layout defaults, but the listeners are still
        // attached and the confirm listener receives a null bundle.
        if (bundle != null) {

            String name = bundle.getString("name");
            String country = bundle.getString("country");
            String phone = bundle.getString("phone");
            String type = bundle.getString("type");
            String image = bundle.getString("selfie");

            String password = bundle.getString("password");
            String pin = bundle.getString("pin");

            // Maps type codes to display labels: user shows as PERSONAL and retailer as BUSINESS;
            // any other value is shown as passed.
            if (type.equals("user"))
                type = "PERSONAL";
            else if (type.equals("retailer"))
                type = "BUSINESS";

            inputText.setText("Name: " + name +
                    "\nCountry: " + country +
                    "\nPhone: " + "+" + phone +
                    "\nType: " + type +
                    "\nPin: " + pin +
                    "\nPassword: " + password);

            // Decode the base64 encoded image and display it in the ImageView
            byte[] decodedBytes = Base64.decode(image, Base64.DEFAULT);
            // decodeByteArray returns null for bytes it cannot read, and setImageBitmap(null) then
            // shows no image.
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            selfie.setImageBitmap(originalBitmap);
        }
        checkBox.setOnCheckedChangeListener(new ButtonEnabledListener(btnTask));

        btnTask.setOnClickListener(new MobileGatewayClickListener(this, bundle, 3));

        // Set a click listener for the cancel button
        btnTaskCancel.setOnClickListener(new ActionClickListener(this, 0));

        return dialog;
    }
}
