/*
 * Fragment that runs an automatic deposit through the bdautopay payment view. onCreateView builds
 * two endpoint URLs from native strings, then fetches an order key, and a successful reply puts a
 * BDPayService on autoPayView. The pay button (ButtonClickListener index 1) depends on that
 * service to open the payment page. When the view reports a verified payment, onVerified posts the
 * payment details to autoAddUrl. AutoAddMoneyListener instances with indexes 0, 1 and 2 handle the
 * replies, and all of them share this fragment's public dialog, message and input fields.
 */
package com.valmeza.topup.addmoney;

import app.payment.PaymentListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.codecollection.bdautopay.BDPayService;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import helpers.HeaderUtils;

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

public class AutoAddMoney extends Fragment {

    public Loading loadingDialog;
    public SharedPreferenceManager preferenceManager;
    public EditText amountInput;
    public Button payButton;
    public ResponseMsg responseMessage;
    public LinearLayout formLayout;
    /**
     * Holds the BDPayService that the key response installs, which the pay button later reads.
     */
    public bdautopay autoPayView;
    /**
     * Both stay null unless their native string splits into exactly three parts.
     */
    public String autoAddUrl, keyUrl;

    static {
        // Loads the native library behind autoAddMoney() and getKey(); it must be loaded before
        // onCreateView calls them.
        System.loadLibrary("native-lib");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_add_money, container, false);

        // Build the request URLs from the native parts
        String autoAddMoney = autoAddMoney();
        // The first two parts go to Base.decode and the third is appended unchanged; any other
        // part count leaves autoAddUrl unset.
        String[] api = autoAddMoney.split(":");

        if (api.length == 3) {
            String autoUrl = Base.decode(api[0], api[1]);
            autoAddUrl = autoUrl + api[2];
        }

        String getKey = getKey();
        String[] keyApi = getKey.split(":");

        // Built the same way as autoAddUrl; if this step is skipped, keyUrl stays null when the
        // key request below is created.
        if (keyApi.length == 3) {
            String baseKeyUrl = Base.decode(keyApi[0], keyApi[1]);
            keyUrl = baseKeyUrl + keyApi[2];
        }

        amountInput = view.findViewById(R.id.amountInput);
        payButton = view.findViewById(R.id.payButton);
        formLayout = view.findViewById(R.id.formLayout);
        autoPayView = view.findViewById(R.id.autoPayView);

        // Initialize loading dialog
        loadingDialog = new Loading(requireContext());
        preferenceManager = new SharedPreferenceManager(requireContext());
        responseMessage = new ResponseMsg(requireContext());

        // Show loading dialog
        loadingDialog.show();

        // Initialize and send the request
        JsonObjectRequest sender = new JsonObjectRequest(Request.Method.GET, keyUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A false status installs no service, yet the dialog is still
                            // dismissed below.
                            boolean status = response.getBoolean("status");

                            if (status) {
                                String orderKey = response.getString("key");
                                // The pay button reads autoPayView.service, so starting a payment
                                // depends on this reply having arrived with status true.
                                autoPayView.service = new BDPayService(getActivity(), orderKey);
                            }

                            // Dismissal is delayed 100 ms on both status outcomes, while a parse
                            // failure in the catch dismisses at once.
                            new Handler().postDelayed(() -> loadingDialog.dismiss(), 100);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }
                },
                new AutoAddMoneyListener(this, 0)) {
            @Override
            public Map<String, String> getHeaders() {
                // A fresh map is built for every request, and HeaderUtils fills the
                // "Authorization" entry from the stored preferences with the "Bearer " builder.
                HashMap<String, String> headers = new HashMap<>();
                // Bearer token for the Authorization header
                StringBuilder bearerToken = new StringBuilder("Bearer ");
                HeaderUtils.addAuthorizationHeader(preferenceManager, bearerToken, headers, "Authorization");

                return headers;
            }
        };

        // Caching is off and the queue cache is cleared after adding, so each view creation asks
        // the server for a new key.
        sender.setShouldCache(false);

        // Add request to the queue only if the fragment is added to the activity
        if (isAdded() && getContext() != null) {
            // A new queue is created each time the view is built; when the fragment is detached no
            // key is requested.
            RequestQueue queue = Volley.newRequestQueue(requireContext());
            queue.add(sender);
            queue.getCache().clear();
        }

        // Callbacks from the payment view: only onVerified sends anything to the server, while
        // errors and cancellations stay local.
        autoPayView.setPaymentListener(new PaymentListener() {
            @Override
            public void onVerified(JSONObject response, String orderKey) {
                // Handle success
                autoPayView.setVisibility(View.GONE);
                // The form comes back and the amount is cleared before the deposit is recorded, so
                // a second tap starts from an empty field.
                formLayout.setVisibility(View.VISIBLE);
                amountInput.setText("");

                // Show loading dialog
                loadingDialog.show();

                JSONObject jsonObj = new JSONObject();
                try {
                    // Each field is read with getString, so a missing key throws; the catch
                    // rethrows it unchecked, and no POST is sent.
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

                // Replies go to AutoAddMoneyListener index 1 (success) and index 2 (error, which
                // dismisses the dialog and shows a generic network toast).
                JsonObjectRequest sender = new JsonObjectRequest(Request.Method.POST, autoAddUrl, jsonObj, new AutoAddMoneyListener(AutoAddMoney.this, 1),
                        new AutoAddMoneyListener(AutoAddMoney.this, 2)) {
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<>();
                        // Bearer token for the Authorization header
                        StringBuilder bearerToken = new StringBuilder("Bearer ");
                        HeaderUtils.addAuthorizationHeader(preferenceManager, bearerToken, headers, "Authorization");

                        return headers;
                    }
                };

                // Add the request to the RequestQueue.
                Volley.newRequestQueue(requireContext()).add(sender);
                Log.e("BDPayService", "Add Money: " + orderKey + " Response: " + response);
            }

            @Override
            public void onError(String error) {
                // The error and cancel paths clear the amount and toast, but they leave the
                // payment view visible and the form hidden.
                amountInput.setText("");
                Toast.makeText(getContext(), "Payment Error: " + error, Toast.LENGTH_LONG).show();
                Log.e("BDPayService", "Payment Error: " + error);
            }

            @Override
            public void onWarning(String data) {
                amountInput.setText("");
                Toast.makeText(getContext(), "Payment Cancelled", Toast.LENGTH_LONG).show();
                Log.e("BDPayService", "Failed: ".concat(data));
            }
        });

        // Index 1 selects the AutoAddMoney branch of ButtonClickListener, which casts this
        // fragment back from Object.
        payButton.setOnClickListener(new ButtonClickListener(1, this));
        return view;
    }

    /**
     * Native source of the colon-separated parts split in onCreateView; getKey below is used the
     * same way.
     */
    private native String autoAddMoney();

    private native String getKey();
}
