/*
 * Takes the payer account, transaction id, amount and PIN for a bank deposit, checks them on the
 * device, and posts them with the gateway id from the intent to the bank add-money URL. The URL is
 * built once in onCreate from a native string. The submit handler reads that URL together with the
 * views and preferences set up in onCreate, so onCreate must finish before a click can send
 * anything. The PIN is only compared with the saved PIN and is not part of the request; a bearer
 * token from the preferences goes in the header instead.
 */
package com.valmeza.topup.addmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Helper;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.fragments.DashboardFragment;
import com.valmeza.topup.utils.Base;

import helpers.HeaderUtils;
import input.InputUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen where the user reports a deposit made into one bank account of the bank add-money list,
 * chosen by the intent's id, name and logo: the bank twin of AddmoneyActivity. The request goes
 * with the PIN checked on the phone, and GatewayResponseListener handles both outcomes.
 */
public class BankGatewayActivity extends AppCompatActivity {
    /**
     * This native method returns the packed add-money URL string and needs the library loaded by
     * the static block below.
     */
    private native String bankAddMoneyRequest();

    static {
        System.loadLibrary("native-lib");
    }

    public String url;
    public int gatewayId;
    public String name;
    public String logoPath;

    public ImageView logoImage;
    public TextView titleText;
    public EditText accountInput, trxIdInput, amountInput, pinInput;
    public Button submitButton;

    public Loading loadingDialog;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMessage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_gateway);

        // A missing id extra becomes 0, which is still sent as the gateway id.
        gatewayId = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        logoPath = getIntent().getStringExtra("logo");

        // The native value must split on ':' into exactly three parts. The first two go through
        // Base.decode and the third is appended as is; any other count leaves url null.
        String[] requestSplit = bankAddMoneyRequest().split(":");
        if (requestSplit.length == 3) {
            url = Base.decode(requestSplit[0], requestSplit[1]) + requestSplit[2];
        }

        logoImage = findViewById(R.id.bank_logo);
        titleText = findViewById(R.id.bank_name);
        accountInput = findViewById(R.id.bank_account_number);
        trxIdInput = findViewById(R.id.bank_transaction_id);
        amountInput = findViewById(R.id.bank_amount);
        pinInput = findViewById(R.id.bank_pin);
        submitButton = findViewById(R.id.bank_submit);
        loadingDialog = new Loading(this);
        preferences = new SharedPreferenceManager(this);
        responseMessage = new ResponseMsg(this);

        titleText.setText(name);
        // Glide loads the logo off the main thread and fills logoImage when it is ready.
        Glide.with(this).load(DashboardFragment.imageBaseUrl + "/" + logoPath).into(logoImage);

        findViewById(R.id.bank_back).setOnClickListener(new ButtonClickListener(2, this));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String account = InputUtils.textOf(accountInput);
                String trxId = InputUtils.textOf(trxIdInput);
                String amount = InputUtils.textOf(amountInput);
                String pin = InputUtils.textOf(pinInput);

                // Checks stop at the first failing field, which gets the error text and the focus.
                // The amount is only checked for being non-empty, not for its format.
                if (account.isEmpty()) {
                    accountInput.setError("Enter the account number you paid from...");
                    accountInput.requestFocus();
                } else if (trxId.isEmpty()) {
                    trxIdInput.setError("Enter transaction id...");
                    trxIdInput.requestFocus();
                } else if (amount.isEmpty()) {
                    amountInput.setError("Deposit amount is required");
                    amountInput.requestFocus();
                } else if (pin.length() != 4) {
                    pinInput.setError("Pin must be 4 digits");
                    pinInput.requestFocus();
                } else {
                    Helper.hideKeyboard(BankGatewayActivity.this);
                    // The typed PIN is matched against the one saved in preferences; on a mismatch
                    // no request is made.
                    if (!pin.equalsIgnoreCase(preferences.getUserPin())) {
                        Toast.makeText(BankGatewayActivity.this, "Wrong Pin", Toast.LENGTH_SHORT).show();
                        pinInput.setError("Wrong Pin");
                        pinInput.requestFocus();
                    } else {
                        loadingDialog.show();
                        // The body keys are accountNumber, trxID, amount (sent as the typed text)
                        // and id.
                        JSONObject body = new JSONObject();
                        try {
                            body.put("accountNumber", account);
                            body.put("trxID", trxId);
                            body.put("amount", amount);
                            body.put("id", gatewayId);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // One listener object serves as both the success and the error callback of
                        // the request.
                        GatewayResponseListener listener = new GatewayResponseListener(BankGatewayActivity.this);
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, listener, listener) {
                            @Override
                            public Map<String, String> getHeaders() {
                                HashMap<String, String> headers = new HashMap<>();
                                HeaderUtils.addAuthorizationHeader(preferences, new StringBuilder("Bearer "), headers, "Authorization");
                                return headers;
                            }
                        };
                        // The queue is built on the application context, so it holds no reference
                        // to this activity.
                        Volley.newRequestQueue(getApplicationContext()).add(request);
                    }
                }
            }
        });
    }
}
