package com.valmeza.topup.addmoney;

import U0.l_2;
import U0.n_2;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.r_2;

import common.HeaderUtils;

import com.codecollection.bdautopay.bdautopay;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoAddMoney extends r_2 {
    public static final int DEFAULT_CODE;

    public Loading loadingDialog;
    public SharedPreferenceManager preferenceManager;
    public EditText amountInput;
    public Button payButton;
    public ResponseMsg responseMessage;
    public LinearLayout formLayout;
    public bdautopay autoPayView;
    public String autoAddUrl, keyUrl;

    static {
        DEFAULT_CODE = 0;
        System.loadLibrary("native-lib");
    }

    @Override
    public final View u(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_auto_add_money, container, false);

        // Build the request URLs from the native parts
        String autoAddMoney = autoAddMoney();
        String[] api = autoAddMoney.split(":");

        if (api.length == 3) {
            String autoUrl = Base.buildBaseUrl(api[0], api[1]);
            autoAddUrl = autoUrl + api[2];
        }

        String getKey = getKey();
        String[] keyApi = getKey.split(":");

        if (keyApi.length == 3) {
            String baseKeyUrl = Base.buildBaseUrl(keyApi[0], keyApi[1]);
            keyUrl = baseKeyUrl + keyApi[2];
        }

        amountInput = view.findViewById(R.id.amountInput);
        payButton = view.findViewById(R.id.payButton);
        formLayout = view.findViewById(R.id.formLayout);
        autoPayView = view.findViewById(R.id.autoPayView);

        // Initialize loading dialog
        loadingDialog = new Loading(H());
        preferenceManager = new SharedPreferenceManager(H());
        responseMessage = new ResponseMsg(H());

        // Show loading dialog
        loadingDialog.show();

        // Initialize and send the request
        V0.e sender = new V0.e(0, keyUrl, null,
                new n_2() {
                    @Override
                    public void q(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                String orderKey = response.getString("key");
                                autoPayView.s = new v.c_2(g(), orderKey);
                            }

                            new Handler().postDelayed(() -> loadingDialog.dismiss(), 100);

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                },
                new AutoAddMoneyListener(this, 0)) {
            @Override
            public Map<String, String> e() {
                HashMap<String, String> headers = new HashMap<>();
                // Bearer token for the Authorization header
                StringBuilder bearerToken = new StringBuilder("Bearer ");
                HeaderUtils.putAuthHeader(preferenceManager, bearerToken, headers, "Authorization");

                return headers;
            }
        };

        sender.R = false;

        // Add request to the queue only if the fragment is added to the activity
        if (n() && i() != null) {
            l_2 queue = com.bumptech.glide.d_2.u(H());
            queue.a(sender);
            queue.e.a();
        }

        autoPayView.setPaymentListener(new v1.f_2() {
            @Override
            public void c(JSONObject response, String orderKey) {
                // Handle success
                autoPayView.setVisibility(View.GONE);
                formLayout.setVisibility(View.VISIBLE);
                amountInput.setText("");

                // Show loading dialog
                loadingDialog.show();

                JSONObject jsonObj = new JSONObject();
                try {
                    String cusName = response.getString("cus_name");
                    String cusEmail = response.getString("cus_email");
                    String amount = response.getString("amount");
                    String trxID = response.getString("transaction_id");
                    String paymentMethod = response.getString("payment_method");
                    String status = response.getString("status");

                    // Build the request body
                    jsonObj.put("name", cusName);
                    jsonObj.put("email", cusEmail);
                    jsonObj.put("amount", amount);
                    jsonObj.put("trx_id", trxID);
                    jsonObj.put("payment_method", paymentMethod);
                    jsonObj.put("status", status);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                V0.e sender = new V0.e(1, autoAddUrl, jsonObj, new AutoAddMoneyListener(AutoAddMoney.this, 1),
                        new AutoAddMoneyListener(AutoAddMoney.this, 2)) {
                    @Override
                    public Map<String, String> e() {
                        HashMap<String, String> headers = new HashMap<>();
                        // Bearer token for the Authorization header
                        StringBuilder bearerToken = new StringBuilder("Bearer ");
                        HeaderUtils.putAuthHeader(preferenceManager, bearerToken, headers, "Authorization");

                        return headers;
                    }
                };

                // Add the request to the RequestQueue.
                com.bumptech.glide.d_2.u(H()).a(sender);
                Log.e("BDPayService", "Add Money: " + orderKey + " Response: " + response);
            }

            @Override
            public void b(String error) {
                amountInput.setText("");
                Toast.makeText(i(), "Payment Error: " + error, Toast.LENGTH_LONG).show();
                Log.e("BDPayService", "Payment Error: " + error);
            }

            @Override
            public void a(String data) {
                amountInput.setText("");
                Toast.makeText(i(), "Payment Cancelled", Toast.LENGTH_LONG).show();
                Log.e("BDPayService", "Failed: ".concat(data));
            }
        });

        payButton.setOnClickListener(new ButtonClickListener(1, this));
        return view;
    }

    private native String autoAddMoney();

    private native String getKey();
}
