/*
 * Profile activity. It loads profile data and has inputs and buttons for profile details, password
 * and PIN. onCreate binds the views, derives four endpoint URLs from native-library strings,
 * starts fetchProfile, and gives each clickable view a ProfileClickListener with its own mode
 * code. Images come back through onActivityResult with request code 101 or 102. That method shows
 * the bitmap and hands it to ImageProcessingTask, which stores a scaled Base64 JPEG in
 * photoBase64. showErrors routes a server error object to field errors and toasts.
 */
package com.valmeza.topup.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class Profile extends AppCompatActivity {
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
        System.loadLibrary("native-lib");
    }

    public Loading loadingDialog;
    public String loadProfileUrl;
    public String updateDataUrl;
    public String changePinUrl;
    public String changePasswordUrl;
    public ImageView photoView;
    /**
     * Stays null until a returned image has finished processing. It is written on the main thread
     * in onPostExecute.
     */
    public String photoBase64;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMessage;
    public EditText nameInput;
    public EditText phoneInput;
    public EditText emailInput;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public EditText oldPinInput;
    public EditText newPinInput;
    public EditText confirmPinInput;
    public Button saveButton;
    public Button changePasswordButton;
    public Button changePinButton;

    /**
     * Scales and encodes the image on a background thread, then writes the result into the
     * enclosing activity.
     */
    public class ImageProcessingTask extends AsyncTask<Bitmap, Void, String> {
        // Scales the picture to fit 1024px and returns it as Base64 JPEG
        @Override
        public final String doInBackground(Bitmap[] bitmapArr) {
            Bitmap bitmap = bitmapArr[0];
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float maxDim = 1024;
            // The smaller ratio keeps the aspect ratio and makes the longer side 1024. For
            // example, 4000x3000 gives min(0.256, 0.341) = 0.256, so 1024x768. Smaller images are
            // enlarged: 512x256 gives a ratio of 2, so 1024x512.
            float min = Math.min(maxDim / width, maxDim / height);
            int targetWidth = Math.round(width * min);
            int targetHeight = Math.round(height * min);
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG quality 80 out of 100.
            resized.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            // Flag 0 is Base64.DEFAULT, whose output includes line breaks.
            return Base64.encodeToString(baos.toByteArray(), 0);
        }

        @Override
        public final void onPostExecute(String result) {
            String encoded = result;
            Profile.this.photoBase64 = encoded;
        }
    }
    private native String loadProfile();
    private native String updateData();
    private native String changePin();
    private native String changePassword();
    /**
     * Turns a returned image into a displayed bitmap and starts encoding it.
     */
    @Override
    public final void onActivityResult(int i, int i22, Intent intent) {
        super.onActivityResult(i, i22, intent);
        // -1 is RESULT_OK. A cancelled result or a missing intent does nothing.
        if (i22 != -1 || intent == null) {
            return;
        }
        Bitmap bitmap = null;
        if (i == 101) {
            // Code 101 reads a Bitmap from the "data" extra. Code 102 loads the image at the
            // returned Uri.
            bitmap = (Bitmap) intent.getExtras().get("data");
        } else if (i == 102) {
            Uri imageUri = intent.getData();
            try {
                // Both branches make the same getBitmap call, so the API level does not change the
                // outcome.
                if (Build.VERSION.SDK_INT >= 28) {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            this.photoView.setImageBitmap(bitmap);
            new ImageProcessingTask().execute(bitmap);
        }
    }

    /**
     * Creates the screen and wires each field and listener to its helper class.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_profile);
        this.photoView = this.findViewById(R.id.userPhoto);
        this.nameInput = this.findViewById(R.id.nameField);
        this.phoneInput = this.findViewById(R.id.phoneField);
        this.emailInput = this.findViewById(R.id.emailField);
        this.saveButton = this.findViewById(R.id.updateData);
        this.oldPasswordInput = this.findViewById(R.id.oldPassword);
        this.newPasswordInput = this.findViewById(R.id.newPassword);
        this.confirmPasswordInput = this.findViewById(R.id.confirmPassword);
        this.oldPinInput = this.findViewById(R.id.oldPin);
        this.newPinInput = this.findViewById(R.id.newPin);
        this.confirmPinInput = this.findViewById(R.id.confirmPin);
        this.changePasswordButton = this.findViewById(R.id.updatePassword);
        this.changePinButton = this.findViewById(R.id.updatePin);
        this.loadingDialog = new Loading(this);
        this.preferences = new SharedPreferenceManager(this);
        this.responseMessage = new ResponseMsg(this);
        // Each native string must split on ":" into exactly three parts. The first two go to
        // Base.decode and the third is appended. Otherwise that URL stays null.
        String loadValue = loadProfile();
        String[] loadSplit = loadValue.split(":");
        if (loadSplit.length == 3) {
            String part1 = loadSplit[0];
            String part2 = loadSplit[1];
            String baseUrl = Base.decode(part1, part2);
            this.loadProfileUrl = baseUrl + loadSplit[2];
        }
        String updateValue = updateData();
        String[] updateSplit = updateValue.split(":");
        if (updateSplit.length == 3) {
            String part1 = updateSplit[0];
            String part2 = updateSplit[1];
            String baseUrl = Base.decode(part1, part2);
            this.updateDataUrl = baseUrl + updateSplit[2];
        }
        String changePinValue = changePin();
        String[] changePinSplit = changePinValue.split(":");
        if (changePinSplit.length == 3) {
            String part1 = changePinSplit[0];
            String part2 = changePinSplit[1];
            String baseUrl = Base.decode(part1, part2);
            this.changePinUrl = baseUrl + changePinSplit[2];
        }
        String changePasswordValue = changePassword();
        String[] changePasswordSplit = changePasswordValue.split(":");
        if (changePasswordSplit.length == 3) {
            String part1 = changePasswordSplit[0];
            String part2 = changePasswordSplit[1];
            String baseUrl = Base.decode(part1, part2);
            this.changePasswordUrl = baseUrl + changePasswordSplit[2];
        }
        // Called only after loadProfileUrl and preferences are set, since the request and its
        // headers read both.
        this.fetchProfile();
        this.findViewById(R.id.backImage).setOnClickListener(new ProfileClickListener(this, 3));
        this.photoView.setOnClickListener(new ProfileClickListener(this, 4));
        this.saveButton.setOnClickListener(new ProfileClickListener(this, 0));
        this.changePinButton.setOnClickListener(new ProfileClickListener(this, 1));
        this.changePasswordButton.setOnClickListener(new ProfileClickListener(this, 2));
    }

    /**
     * Shows the loading dialog and sends a LoadProfileRequest. Success goes to ProfileCallback
     * mode 0 and errors to mode 5. It can be called again to refresh.
     */
    public final void fetchProfile() {
        this.loadingDialog.show();
        String url = this.loadProfileUrl;
        JsonObjectRequest request = new LoadProfileRequest(this, url, new ProfileCallback(this, 0), new ProfileCallback(this, 5));
        request.setShouldCache(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        // 10 s timeout and one retry. Volley adds timeout times multiplier, so with multiplier 1
        // the retry waits up to 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        queue.add(request);
        queue.getCache().clear();
    }

    /**
     * A missing "errors" object makes getJSONObject throw, and the exception goes to the caller.
     * Only the keys email, phone and profile are handled; any other key is ignored.
     */
    public final void showErrors(JSONObject json) throws JSONException {
        JSONObject errors = json.getJSONObject("errors");

        if (errors.has("email")) {
            JSONArray emailErrors = errors.getJSONArray("email");
            // Email errors are marked on the name field.
            this.showFieldErrors(emailErrors, this.nameInput);
        }

        if (errors.has("phone")) {
            JSONArray phoneErrors = errors.getJSONArray("phone");
            this.showFieldErrors(phoneErrors, this.phoneInput);
        }

        if (errors.has("profile")) {
            JSONArray profileErrors = errors.getJSONArray("profile");
            // FLAG_NONE is 0, so the loop starts at the first message.
            for (int i = FLAG_NONE; i < profileErrors.length(); i++) {
                String error = profileErrors.getString(i);
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed once per handled key. An errors object with none of the
            // three keys leaves it showing.
            this.loadingDialog.dismiss();
        }

    }

    /**
     * Each message replaces the field's error, so the field keeps the last one while every message
     * is toasted. The dialog is dismissed even for an empty array.
     */
    public final void showFieldErrors(JSONArray errors, EditText field) throws JSONException {
        for (int i = FLAG_NONE; i < errors.length(); i++) {
            String errorMessage = errors.getString(i);
            field.setError(errorMessage);
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        this.loadingDialog.dismiss();
    }
}
