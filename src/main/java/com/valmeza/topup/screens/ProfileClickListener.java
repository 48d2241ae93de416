/*
 * Click handler for the Profile screen, where the kind picks the action. Kind 0 validates and
 * posts name, phone and photo, 1 changes the PIN, 2 changes the password, 3 closes the screen, and
 * any other kind opens the photo source chooser. Each submit path checks its fields in order,
 * stops at the first failure and marks that field. On success it hides the keyboard, shows the
 * loading dialog, and queues a request whose replies go to a pair of ProfileCallback kinds.
 */
package com.valmeza.topup.screens;

import android.view.View;

import com.valmeza.topup.extras.Helper;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import input.InputUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileClickListener implements View.OnClickListener {
    public final Profile profile;
    public final int kind;

    public ProfileClickListener(Profile p, int k) {
        this.kind = k;
        this.profile = p;
    }

    @Override
    public final void onClick(View v) {
        Profile p = this.profile;
        switch (this.kind) {
            case 0:
                String name = InputUtils.textOf(p.nameInput);
                String phone = InputUtils.textOf(p.phoneInput);

                // Only emptiness is checked. The name is tested before the phone, so with both
                // empty only the name field is marked.
                if (name.isEmpty()) {
                    p.nameInput.setError("Name is required");
                    p.nameInput.requestFocus();

                } else if (phone.isEmpty()) {
                    p.phoneInput.setError("Phone number is required");
                    p.phoneInput.requestFocus();

                } else {
                    Helper.hideKeyboard(p);
                    p.loadingDialog.show();

                    // If this is null, JSONObject.put removes the key, so the body carries no
                    // "profile" entry.
                    String imageData = p.photoBase64;

                    JSONObject postData = new JSONObject();

                    try {
                        postData.put("profile", imageData);
                        postData.put("name", name);
                        postData.put("phone", phone);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    // Kinds 1 and 2 route the update's success and error replies to their matching
                    // branches in ProfileCallback.
                    JsonObjectRequest request = new UpdateDataRequest(p, p.updateDataUrl, postData, new ProfileCallback(p, 1), new ProfileCallback(p, 2));

                    RequestQueue queue = Volley.newRequestQueue(p.getApplicationContext());
                    // The timeout is 10000 ms with one retry. With multiplier 1 the retry's
                    // timeout grows to 20000 ms.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                    queue.add(request);
                }
                return;
            case 1:
                String oldPin1 = InputUtils.textOf(p.oldPinInput);
                String newPin1 = InputUtils.textOf(p.newPinInput);
                String conPin1 = InputUtils.textOf(p.confirmPinInput);

                // The new PIN must be exactly 4 characters of any kind, so "12a4" passes. The
                // confirm PIN is compared ignoring case, so "ab12" and "AB12" match.
                if (oldPin1.isEmpty()) {
                    p.oldPinInput.setError("Old pin is required");
                    p.oldPinInput.requestFocus();
                } else if (newPin1.length() != 4) {
                    p.newPinInput.setError("New pin must be 4 digits");
                    p.newPinInput.requestFocus();
                } else if (!conPin1.equalsIgnoreCase(newPin1)) {
                    p.confirmPinInput.setError("Confirm pin doesn't matched");
                    p.confirmPinInput.requestFocus();
                } else {
                    Helper.hideKeyboard(p);
                    p.loadingDialog.show();
                    JSONObject postData = new JSONObject();

                    try {
                        postData.put("oldPin", oldPin1);
                        // The confirm value is sent as the new PIN; after the checks above it
                        // equals newPin up to letter case.
                        postData.put("newPin", conPin1);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    RequestQueue queue = Volley.newRequestQueue(p);
                    // Success goes to ProfileCallback kind 6 and errors to kind 7, and both land
                    // in the default branch of their callback.
                    JsonObjectRequest request = new ChangePinRequest(p, p.changePinUrl, postData, new ProfileCallback(p, 6), new ProfileCallback(p, 7));
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                    queue.add(request);
                }
                return;
            case 2:
                String oldPin = InputUtils.textOf(p.oldPasswordInput);
                String newPin = InputUtils.textOf(p.newPasswordInput);
                String conPin = InputUtils.textOf(p.confirmPasswordInput);

                // The new password must be at least 6 characters, and the confirm value must equal
                // it exactly, case included.
                if (oldPin.isEmpty()) {
                    p.oldPasswordInput.setError("Old pin is required");
                    p.oldPasswordInput.requestFocus();
                } else if (newPin.length() < 6) {
                    p.newPasswordInput.setError("New pin must be 4 digits");
                    p.newPasswordInput.requestFocus();
                } else if (!conPin.equals(newPin)) {
                    p.confirmPasswordInput.setError("Confirm pin doesn't matched");
                    p.confirmPasswordInput.requestFocus();
                } else {
                    Helper.hideKeyboard(p);
                    p.loadingDialog.show();
                    JSONObject postData = new JSONObject();

                    try {
                        postData.put("oldPassword", oldPin);
                        postData.put("newPassword", conPin);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    RequestQueue queue = Volley.newRequestQueue(p);
                    // Kinds 3 and 4 pair with the password branches of ProfileCallback.
                    JsonObjectRequest request = new ChangePasswordRequest(p, p.changePasswordUrl, postData, new ProfileCallback(p, 3), new ProfileCallback(p, 4));
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                    queue.add(request);
                }
                return;
            case 3:
                p.finish();
                return;
            default:

                AlertDialog.Builder builder = new AlertDialog.Builder(p);
                builder.setTitle("Choose an option");

                // The order matters: ImageSourceListener treats index 0 as the camera and index 1
                // as the gallery.
                String[] options = {"Take Photo", "Choose from Gallery"};

                ImageSourceListener l = new ImageSourceListener(p);

                builder.setItems(options, l);

                builder.create().show();
        }
    }
}
