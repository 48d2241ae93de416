/*
 * Send-money screen. onCreate binds the account, amount and four PIN fields and builds the request
 * URL from the native sendMoney string. It links the PIN fields so that typing moves focus
 * forward, and passes submission to SendMoneyCallback through the button's progress-complete
 * event. pinCode holds the joined PIN only after a field has taken one character while the fourth
 * field is filled, and it is null otherwise.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.codecollection.modernbutton.ModernButton;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import androidx.appcompat.app.AppCompatActivity;
import input.InputUtils;

public class SendMoney extends AppCompatActivity {
    /**
     * Set in the static block and read by SendMoneyCallback.
     */
    public static final int DEFAULT_CODE;
    public EditText accountField, amountField, pinDigit3, pinDigit2, pinDigit1, pinDigit4;
    public ModernButton submitButton;
    public Loading loadingDialog;
    public String endpointUrl,pinCode;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMessage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money);
        accountField = findViewById(R.id.to_number_ET);
        amountField = findViewById(R.id.amount_ET);
        submitButton = findViewById(R.id.sendOTP_btn);
        pinDigit1 = findViewById(R.id.pinDigit1);
        pinDigit2 = findViewById(R.id.pinDigit2);
        pinDigit3 = findViewById(R.id.pinDigit3);
        pinDigit4 = findViewById(R.id.pinDigit4);
        loadingDialog = new Loading(this);
        preferences = new SharedPreferenceManager(this);
        responseMessage = new ResponseMsg(this);
        final String raw = sendMoney();
        // The native string must split into exactly three colon-separated parts. The first two go
        // to Base.decode and the third is appended as the path. Any other count leaves endpointUrl
        // null.
        String[] parts = raw.split(":");
        if (parts.length == 3) {
            String baseUrl = Base.decode(parts[0], parts[1]);
            String endPoint = parts[2];
            endpointUrl = baseUrl + endPoint;
        }
        chainFields(pinDigit1, pinDigit2, null);
        chainFields(pinDigit2, pinDigit3, pinDigit1);
        chainFields(pinDigit3, pinDigit4, pinDigit2);
        // The fourth field passes itself as next, so a character typed there keeps focus in place.
        // The first field has no previous field.
        chainFields(pinDigit4, pinDigit4, pinDigit3);
        findViewById(R.id.back_BTN).setOnClickListener(new FinishClickListener(this,15));
        submitButton.setOnProgressCompleteListener(new SendMoneyCallback(this));
    }

    /**
     * A single character moves focus to next and, once the fourth field is filled, rebuilds
     * pinCode from all four fields; any other length clears pinCode. Example: typing 1, 2, 3, 4
     * yields 1234, and emptying any field sets pinCode to null.
     */
    public final void chainFields(final EditText current, final EditText next, final EditText prev) {
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1) {
                    next.requestFocus();
                    // the pin is built once the last digit is entered, and again on later edits
                    if (pinDigit4.length() == 1) {
                        StringBuilder sb = new StringBuilder();
                        InputUtils.appendText(pinDigit1, sb);
                        InputUtils.appendText(pinDigit2, sb);
                        InputUtils.appendText(pinDigit3, sb);
                        sb.append(pinDigit4.getText().toString());
                        pinCode = sb.toString();
                    }
                } else {
                    pinCode = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Backspace handling is delegated with the current and previous fields and mode 6.
        current.setOnKeyListener(new EditTextBackspaceListener(current,prev, 6));
    }

    private native String sendMoney();
    static {
        DEFAULT_CODE = 0;
        // Loads native-lib when the class initialises, before onCreate can call the native
        // sendMoney method.
        System.loadLibrary("native-lib");
    }
}
