/*
 * Click handler for the add-user form. Mode 0 checks the form fields in a fixed order and, when
 * all pass, sends them as a JSON object through AddUserRequest. Separate AddUserCallback instances
 * receive the success and the error. Any other mode closes the screen.
 */
package com.valmeza.topup.screens;

import android.text.Editable;
import android.util.Patterns;
import android.view.View;

import com.valmeza.topup.extras.Helper;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import input.InputUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public final class AddUserClickListener implements View.OnClickListener {
    public final AddUser user;
    public final int mode;

    public AddUserClickListener(AddUser user, int mode) {
        this.mode = mode;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 is the submit action; every other mode behaves as a back action.
        switch (mode) {
            case 0 -> {
                AddUser user = this.user;

                // Get and validate input fields
                String name = InputUtils.textOf(user.nameInput);
                String email = InputUtils.textOf(user.emailInput);
                String phone = InputUtils.textOf(user.phoneInput);

                // The address field is read directly instead of through InputUtils, and
                // requireNonNull throws NullPointerException if its Editable is null.
                Editable editable = user.addressInput.getText();
                Objects.requireNonNull(editable);
                String address = editable.toString().trim();

                String fpn = InputUtils.textOf(user.passwordInput);
                String password = InputUtils.textOf(user.confirmInput);
                String cpn = InputUtils.textOf(user.pinInput);

                // Checks run top to bottom and stop at the first failure, so each click marks at
                // most one field. Example: a 3-character value in passwordInput fails the 4-length
                // check even when later fields are also wrong.
                if (name.isEmpty()) {
                    user.nameInput.setError("Name is required");
                    user.nameInput.requestFocus();
                } else if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    user.emailInput.setError("Enter valid email address");
                    user.emailInput.requestFocus();
                } else if (phone.isEmpty()) {
                    user.phoneInput.setError("Phone number is required");
                    user.phoneInput.requestFocus();
                } else if (!Patterns.PHONE.matcher(phone).matches()) {
                    user.phoneInput.setError("Enter a valid phone number");
                    user.phoneInput.requestFocus();
                } else if (address.isEmpty()) {
                    user.addressInput.setError("NID or Passport Number is required");
                    user.addressInput.requestFocus();
                } else if (fpn.length() != 4) {
                    user.passwordInput.setError("Pin must be 4 digits");
                    user.passwordInput.requestFocus();
                } else if (password.length() < 6) {
                    user.confirmInput.setError("Password must be at least 6 characters");
                    user.confirmInput.requestFocus();
                } else if (!cpn.equals(password)) {
                    user.pinInput.setError("Confirm password doesn't match");
                    user.pinInput.requestFocus();
                } else {
                    // All validations passed
                    user.loadingDialog.show();
                    Helper.hideKeyboard(user);

                    String levelToSend;
                    // A switch on a String throws NullPointerException when selectedRole is null.
                    // Example: SubAdmin becomes subAdmin, while an unlisted role keeps whatever
                    // pendingValue already holds.
                    switch (user.selectedRole) {
                        case "SubAdmin" -> levelToSend = "subAdmin";
                        case "Retailer" -> levelToSend = "retailer";
                        case "DGM" -> levelToSend = "dgm";
                        default -> levelToSend = user.pendingValue;
                    }

                    // pendingValue is overwritten with the mapped level, and that field is what
                    // the level parameter reads.
                    user.pendingValue = levelToSend;

                    JSONObject params = new JSONObject();
                    try {
                        params.put("name", name);
                        params.put("email", email);
                        params.put("phone", phone);
                        // The address field's text is sent under nid_passport, matching its error
                        // text.
                        params.put("nid_passport", address);
                        params.put("level", user.pendingValue);
                        params.put("pin_code", fpn);
                        params.put("password", password);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    // Create request
                    JsonObjectRequest request = new AddUserRequest(
                            user,
                            user.authToken,
                            params,
                            new AddUserCallback(user),
                            new AddUserCallback(user)
                    );

                    // Caching is off for this request, and the queue's cache is cleared right
                    // after the request is added.
                    request.setShouldCache(false);

                    // Each passing submit creates a new request queue.
                    RequestQueue queue = Volley.newRequestQueue(user);
                    // 10 s initial timeout, one retry, backoff multiplier 1.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                    queue.add(request);

                    queue.getCache().clear();


                }

            }
            default -> {
                // Every mode other than 0 closes the AddUser screen.
                AddUser user = this.user;
                user.finish();
            }
        }
    }
}
