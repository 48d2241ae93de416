/*
 * PIN screen with four one-character fields. onCreate builds three endpoint URLs from
 * native-library values and chains the fields for focus movement and backspace. Each onResume
 * shows the loader and fetches the profile through ProfileRequest; ProfileResponseListener fills
 * the name, phone and banner. Typing into the fourth field calls submitOtp, which posts the PIN
 * through OtpRequest; replies go to OtpResponseListener and errors to PinErrorHandler. Those
 * collaborators read this activity's public fields (preferences, loader, URLs, views).
 */
package com.valmeza.topup.auth;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import input.InputUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class PInActivity extends AppCompatActivity {

    static {
        System.loadLibrary("native-lib");
    }

    private native String getPin();

    private native String accountInfo();

    private native String icon();
    public EditText digitOne, digitTwo, digitThree, digitFour;
    public TextView nameView, phoneView;
    public ImageView bannerView;
    public String pinUrl, accountInfoUrl, iconBaseUrl;
    public SharedPreferenceManager preferences;
    public Loading loader;
    public ResponseMsg responseMsg;
    /**
     * This is static, so it outlives any single activity instance. ProfileResponseListener sets it
     * after a successful profile load, and it is null before that.
     */
    public static String userName;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_in);

        digitOne = findViewById(R.id.otp_one);
        digitTwo = findViewById(R.id.otp_two);
        digitThree = findViewById(R.id.otp_three);
        digitFour = findViewById(R.id.otp_four);
        nameView = findViewById(R.id.userName);
        phoneView = findViewById(R.id.userNumber);
        bannerView = findViewById(R.id.banner);
        preferences = new SharedPreferenceManager(this);
        loader = new Loading(this);
        responseMsg = new ResponseMsg(this);

        // Native values are ':'-separated; the first two parts are decoded, a third part is appended
        String pinString = getPin();
        String[] encryptedLoginParts = pinString.split(":");
        if (encryptedLoginParts.length == 3) {
            String part2 = Base.decode(encryptedLoginParts[0], encryptedLoginParts[1]);
            String part3 = encryptedLoginParts[2];
            pinUrl = part2 + part3;
        }

        String accountInfoString = accountInfo();
        String[] encryptedAccountInfoParts = accountInfoString.split(":");
        if (encryptedAccountInfoParts.length == 3) {
            String part2 = Base.decode(encryptedAccountInfoParts[0], encryptedAccountInfoParts[1]);
            String part3 = encryptedAccountInfoParts[2];
            accountInfoUrl = part2 + part3;
        }

        String iconString = icon();
        String[] encryptedIconParts = iconString.split(":");
        // Unlike the other two values, this one has two parts and nothing is appended to it. Any
        // other part count leaves iconBaseUrl null, and the banner URL then begins with "null/".
        if (encryptedIconParts.length == 2) {
            String part2 = Base.decode(encryptedIconParts[0], encryptedIconParts[1]);
            iconBaseUrl = part2;
        }

        // Each field moves focus to the next one when filled, and its backspace listener returns
        // focus to the previous field. The first field has no previous field. The last field's
        // next field is itself, so focus stays there, and its watcher triggers submission.
        setupOtpInput(digitOne, digitTwo, null);
        setupOtpInput(digitTwo, digitThree, digitOne);
        setupOtpInput(digitThree, digitFour, digitTwo);
        setupOtpInput(digitFour, digitFour, digitThree);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The loader is shown on every resume. On a JSON error, ProfileResponseListener dismisses
        // it.
        loader.show();
        // Selector 0 marks errors from the profile fetch; submitOtp uses 1 for PIN errors.
        JsonObjectRequest profileRequest = new ProfileRequest(this, accountInfoUrl, new ProfileResponseListener(this), new PinErrorHandler(this, 0));
        // The request's cache flag is cleared before it is queued, both here and in submitOtp.
        profileRequest.setShouldCache(false);
        // A new queue is created for each resume and each submit.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(profileRequest);
        queue.getCache().clear();
    }

    public final void setupOtpInput(EditText current, EditText next, EditText previous) {
        current.addTextChangedListener(new PinTextWatcher(this, next, current));
        current.setOnKeyListener(new BackspaceFocusListener(current, previous, 0));
    }


    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is static and takes the activity explicitly, so PinTextWatcher can call it with the
     * activity it holds.
     */
    public static void submitOtp(PInActivity activity) throws JSONException {
        StringBuilder enteredOtp = new StringBuilder();
        InputUtils.appendText(activity.digitOne, enteredOtp);
        InputUtils.appendText(activity.digitTwo, enteredOtp);
        InputUtils.appendText(activity.digitThree, enteredOtp);
        enteredOtp.append(activity.digitFour.getText().toString());

        String finalOtp = enteredOtp.toString();
        // Only a combined length of exactly 4 is sent. For example, a 3-character result shows the
        // toast instead, and the length check is the only test of the entered text.
        if (finalOtp.length() == 4) {
            activity.loader.show();

            JSONObject otpObj = new JSONObject();
            // The request body is {"pin": "<the 4 characters>"}.
            otpObj.put("pin", finalOtp);

            JsonObjectRequest pinRequest = new OtpRequest(
                    activity,
                    activity.pinUrl,
                    otpObj,
                    new OtpResponseListener(activity, finalOtp),
                    new PinErrorHandler(activity, 1)
            );

            pinRequest.setShouldCache(false);

            RequestQueue queue = Volley.newRequestQueue(activity);
            queue.add(pinRequest);
            queue.getCache().clear();
        } else {
            activity.showToast("Please enter the full OTP.");
        }
    }

}
