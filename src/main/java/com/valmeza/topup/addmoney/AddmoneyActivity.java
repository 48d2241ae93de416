/*
 * Lets the user report a deposit made through one gateway. It shows the gateway's name and logo,
 * checks the form, compares the PIN with the stored one, and posts the details to a server. The
 * gateway id, name and logo path arrive as intent extras, and the endpoint is built from a native
 * string once in onCreate. Validation stops at the first bad field, and the request is sent only
 * after the PIN matches.
 */
package com.valmeza.topup.addmoney;

import input.InputUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmeza.topup.R;
import com.valmeza.topup.extras.Helper;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.fragments.DashboardFragment;
import com.valmeza.topup.utils.Base;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AddmoneyActivity extends AppCompatActivity {
    private native String mBankAddMoneyRequest();

    static {
        System.loadLibrary("native-lib");
    }

    public String url;
    public int gatewayId;
    public String name;
    public String logoPath;

    public ImageView logoImage;
    public TextView titleText;
    public EditText trxIdInput, numberInput,pinInput, amountInput;
    public Button submitButton;

    public Loading loadingDialog;
    public SharedPreferenceManager preferences;
    public ResponseMsg responseMsg;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmoney);

        // A missing id extra yields 0, which is then sent as the gateway id.
        gatewayId = getIntent().getIntExtra("id",0);
        name = getIntent().getStringExtra("name");
        logoPath = getIntent().getStringExtra("logo");

        String requests = mBankAddMoneyRequest();
        String[] requestSplit = requests.split(":");
        // Uses the same scheme as the gateway list: exactly three parts give the url as
        // Base.decode of the first two plus the third. Otherwise url stays null.
        if (requestSplit.length==3){
            url = Base.decode(requestSplit[0],requestSplit[1])+requestSplit[2];
        }

        logoImage = findViewById(R.id.add_money_logo);
        titleText = findViewById(R.id.name);
        amountInput = findViewById(R.id.deposit_amount);
        numberInput = findViewById(R.id.deposit_number);
        trxIdInput = findViewById(R.id.deposit_transaction_id);
        pinInput = findViewById(R.id.p_input);
        submitButton = findViewById(R.id.external_button);
        loadingDialog = new Loading(this);
        preferences = new SharedPreferenceManager(this);
        responseMsg = new ResponseMsg(this);

        titleText.setText(name);

        Glide.with(this)
                .load(DashboardFragment.imageBaseUrl+"/"+logoPath).into(logoImage);

        // The back control gets a listener built with code 0 and this activity.
        findViewById(R.id.external_m_back).setOnClickListener(new ButtonClickListener(0, this));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String number = InputUtils.textOf(numberInput);
                String trxIdText = InputUtils.textOf(trxIdInput);
                String amount = InputUtils.textOf(amountInput);
                String pin = InputUtils.textOf(pinInput);

                // Only the length is checked, so any 11 characters pass this test. Each later
                // check runs only once the checks before it pass.
                if (number.length()!=11){
                    numberInput.setError("Number must be 11 digits...");
                    numberInput.requestFocus();
                }else if (trxIdText.isEmpty()){
                    trxIdInput.setError("Enter transaction id...");
                    trxIdInput.requestFocus();
                }else if (amount.isEmpty()) {
                    amountInput.setError("Deposit amount is required");
                    amountInput.requestFocus();
                }else if (pin.length()!=4) {
                    pinInput.setError("Pin must be 4 digits");
                    pinInput.requestFocus();
                } else {
                    Helper.hideKeyboard(AddmoneyActivity.this);

                    // The comparison re-reads the field's raw text instead of the pin value above,
                    // and it ignores case.
                    if (!pinInput.getText().toString().equalsIgnoreCase(preferences.getUserPin())){
                        Toast.makeText(AddmoneyActivity.this, "Wrong Pin", Toast.LENGTH_SHORT).show();
                        pinInput.setError("Wrong Pin");
                        pinInput.requestFocus();
                    } else {
                        // The dialog is shown only on this path, after every field check and the
                        // PIN comparison have passed.
                        loadingDialog.show();

                        JSONObject jsonBody = new JSONObject();
                        // The amount is sent as the typed text, not as a number, while id is sent
                        // as an int. JSONException is a checked exception, so it is rethrown as an
                        // unchecked one.
                        try {
                            jsonBody.put("senderNumber", number);
                            jsonBody.put("trxID", trxIdText);
                            jsonBody.put("amount", amount);
                            jsonBody.put("id", gatewayId);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                        // Two separate ActivityResponseListener objects, each built with this
                        // activity, serve as the success listener and the error listener.
                        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url,
                                jsonBody, new ActivityResponseListener(AddmoneyActivity.this),
                                new ActivityResponseListener(AddmoneyActivity.this)){
                            @Override
                            public final Map getHeaders() {
                                HashMap headers = new HashMap<>();
                                StringBuilder bearerToken = new StringBuilder("Bearer ");
                                bearerToken.append(preferences.getAuthToken());
                                headers.put("Authorization", bearerToken.toString());
                                return headers;
                            }
                        };
                        // Each submit creates a new queue on the application context and adds the
                        // request to it.
                        Volley.newRequestQueue(getApplicationContext()).add(jsonRequest);
                    }
                }
            }
        });
    }
}
