/*
 * Runs the mobile top-up screen, with state kept in public fields on the activity. onCreate builds
 * rechargeCode from the native rechargeRequest string, finds the views and attaches listeners that
 * fill those fields. Typing a phone number sets operatorName and operatorCode from its prefix and
 * shows a logo. The four denomination tiles share one-element selection arrays, and the four PIN
 * boxes together produce pinValue. Account type starts as Prepaid, the close button and three
 * radio buttons each get a RechargeClickListener mode, and the submit button's progress-complete
 * callback goes to a RechargeHandler built on this activity.
 */
package com.valmeza.topup.screens;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.codecollection.modernbutton.ModernButton;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import androidx.appcompat.app.AppCompatActivity;
import input.InputUtils;

public class Recharge extends AppCompatActivity {
    static {
        // The static initializer loads native-lib when the class is first initialised, which is
        // before onCreate calls the native rechargeRequest.
        System.loadLibrary("native-lib");
    }

    public EditText numberInput, phoneInput;
    public ModernButton submitButton;
    public RadioButton prepaidRadio, postpaidRadio, skittoRadio;
    public EditText pinDigit1, pinDigit2, pinDigit3, pinDigit4; // Individual PIN fields
    public RelativeLayout denominationLayout1, denominationLayout2, denominationLayout3, denominationLayout4;
    public String operatorName, operatorCode, accountType, rechargeCode, pinValue;
    public Loading loadingDialog;
    public ResponseMsg responseMessage;
    public SharedPreferenceManager preferences;
    public ImageView operatorLogo;
    public View optionsLayout;
    public static int UNSET_INDEX;

    /**
     * Both one-element arrays are handed to every denomination listener, so all four tiles share
     * one slot for the selected layout and one for its text.
     */
    public final RelativeLayout[] layoutArray = new RelativeLayout[1]; // Track selected layout
    public final String[] textArray = new String[1]; // Track selected text

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        String[] _recharge = rechargeRequest().split(":"); // Using delimiter approach
        // The native string must split into exactly three colon-separated parts: the first two go
        // through Base.decode and the third is appended unchanged. With any other part count,
        // rechargeCode stays null.
        if (_recharge.length == 3) {
            rechargeCode = Base.decode(_recharge[0], _recharge[1]) + _recharge[2];
        }

        // Initialize views
        denominationLayout1 = findViewById(R.id.valueLayout1);
        denominationLayout2 = findViewById(R.id.valueLayout2);
        denominationLayout3 = findViewById(R.id.valueLayout3);
        denominationLayout4 = findViewById(R.id.valueLayout4);
        numberInput = findViewById(R.id.valueNumber);
        phoneInput = findViewById(R.id.phoneNumber);
        prepaidRadio = findViewById(R.id.prepaidRadio);
        operatorLogo = findViewById(R.id.operatorLogo);
        postpaidRadio = findViewById(R.id.postpaidRadio);
        skittoRadio = findViewById(R.id.skittoRadio);
        optionsLayout = findViewById(R.id.optionsLayout);
        pinDigit1 = findViewById(R.id.pin1);  // Initialize each PIN field
        pinDigit2 = findViewById(R.id.pin2);
        pinDigit3 = findViewById(R.id.pin3);
        pinDigit4 = findViewById(R.id.pin4);
        submitButton = findViewById(R.id.submitBtn);
        loadingDialog = new Loading(this);
        preferences = new SharedPreferenceManager(this);
        responseMessage = new ResponseMsg(this);

        // Bind layout clicks
        bindLayoutClick(layoutArray, denominationLayout1, numberInput, textArray);
        bindLayoutClick(layoutArray, denominationLayout2, numberInput, textArray);
        bindLayoutClick(layoutArray, denominationLayout3, numberInput, textArray);
        bindLayoutClick(layoutArray, denominationLayout4, numberInput, textArray);

        // Bind EditText movement between PIN fields
        bindDigitFields(pinDigit1, pinDigit2, null); // No previous field for the first
        bindDigitFields(pinDigit2, pinDigit3, pinDigit1); // Backspace to pinDigit1
        bindDigitFields(pinDigit3, pinDigit4, pinDigit2); // Backspace to pinDigit2
        // Passing pinDigit4 as its own next field keeps focus on the last box once it is filled.
        bindDigitFields(pinDigit4, pinDigit4, pinDigit3); // No next field for the last

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The logo is hidden on every edit and is shown again only when a branch in
                // onTextChanged calls loadOperatorLogo, so an unrecognised number leaves it
                // hidden.
                operatorLogo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mobileNumber = s.toString().trim();

                // Prefix match on the trimmed text: "01712..." gives GP with the grameenphone
                // logo, and "015..." gives TT with the skitto drawable. When no branch matches,
                // operatorName and operatorCode keep their earlier values.
                if (mobileNumber.startsWith("017") || mobileNumber.startsWith("013")) {
                    operatorName = "Gramenphone";
                    operatorCode = "GP";
                    loadOperatorLogo(R.drawable.grameenphone);
                } else if (mobileNumber.startsWith("018")) {
                    operatorName = "Robi";
                    operatorCode = "RB";
                    loadOperatorLogo(R.drawable.robi);
                } else if (mobileNumber.startsWith("016")) {
                    operatorName = "Airtel";
                    operatorCode = "AT";
                    loadOperatorLogo(R.drawable.airtel);
                } else if (mobileNumber.startsWith("019") || mobileNumber.startsWith("014")) {
                    operatorName = "Banglalink";
                    operatorCode = "BL";
                    loadOperatorLogo(R.drawable.banglalink);
                } else if (mobileNumber.startsWith("015")) {
                    operatorName = "Teletalk";
                    operatorCode = "TT";
                    loadOperatorLogo(R.drawable.skitto);
                } else if (skittoRadio.isChecked() && "Skitto".equals(operatorName)) {
                    operatorName = "Skitto";
                    operatorCode = "SK";
                    loadOperatorLogo(R.drawable.skitto);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Radio button handling
        accountType = "Prepaid";
        findViewById(R.id.closeBtn).setOnClickListener(new RechargeClickListener(this, 0));
        prepaidRadio.setOnClickListener(new RechargeClickListener(this, 1));
        postpaidRadio.setOnClickListener(new RechargeClickListener(this, 2));
        skittoRadio.setOnClickListener(new RechargeClickListener(this, 3));

        submitButton.setOnProgressCompleteListener(new RechargeHandler(this));
    }

    /**
     * The tile's first child is cast to TextView, so each denomination layout must have a TextView
     * at index 0 or the cast throws ClassCastException. The listener gets this activity, the
     * shared arrays, the tile, its label and the amount field, with mode 1.
     */
    public final void bindLayoutClick(RelativeLayout[] layouts, RelativeLayout layout, EditText inputField, String[] texts) {
        TextView textView = (TextView) layout.getChildAt(0);
        layout.setOnClickListener(new OptionSelectClickListener(
                this,
                layouts,
                layout,
                textView,
                texts,
                inputField,
                1
        ));
    }

    // Loads the logo with a signature keyed on app version and night mode
    public final void loadOperatorLogo(int imageRes) {
        // Makes the logo visible, then boxes the drawable id as an Integer so Glide loads it as a
        // resource into operatorLogo.
        operatorLogo.setVisibility(View.VISIBLE);
        Integer resourceId = imageRes;
        Glide.with(this).load(resourceId).into(operatorLogo);
    }

    /**
     * Ties one PIN box to its neighbours. A single character moves focus to next, and pinValue is
     * assembled only while the fourth box also holds one character.
     */
    public final void bindDigitFields(EditText current, EditText next, EditText previous) {
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing 1, 2, 3 and 4 in order: the watcher on pinDigit4 sees length 1 and builds
                // "1234" from the first three boxes through InputUtils.appendText, plus the fourth
                // box's text.
                if (s.length() == 1) {
                    next.requestFocus();
                    if (pinDigit4.length() == 1) {
                        StringBuilder pinBuilder = new StringBuilder();
                        InputUtils.appendText(pinDigit1,pinBuilder);
                        InputUtils.appendText(pinDigit2,pinBuilder);
                        InputUtils.appendText(pinDigit3,pinBuilder);
                        pinBuilder.append(pinDigit4.getText().toString());
                        pinValue = pinBuilder.toString();
                    }
                } else {
                    // Any length other than one, such as an emptied box, clears pinValue. A
                    // deleted digit therefore voids the PIN until it is typed again.
                    pinValue = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Handle backspace
        current.setOnKeyListener(new EditTextBackspaceListener(current,previous,4));
    }


    /**
     * Supplies the colon-separated three-part string that onCreate turns into rechargeCode. It is
     * bound from native-lib.
     */
    private native String rechargeRequest();

}
