package com.valmeza.topup.addmoney;

import U0.l_2;
import U0.n_2;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.HeaderUtils;

import com.valmeza.topup.R;
import com.valmeza.topup.adapters.BankGatewayAdapter;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.model.BankGateway;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualAddMoney extends r_2 {
    public static final int DEFAULT_CODE;

    public Loading loadingDialog;
    public SharedPreferenceManager preferenceManager;
    public ResponseMsg responseMessage;
    public ArrayList<BankGateway> gatewayList;
    public BankGatewayAdapter adapter;
    public TextView emptyView;
    public RecyclerView bankList;
    public String bankUrl;

    static {
        DEFAULT_CODE = 0;
        System.loadLibrary("native-lib");
    }

    @Override
    public final View u(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_manual_add_money, container, false);

        // Build the request URL from the native parts
        String bankGateways = bankGateways();
        String[] links = bankGateways.split(":");

        if (links.length == 3) {
            bankUrl = Base.buildBaseUrl(links[0], links[1]) + links[2];
        }

        bankList = view.findViewById(R.id.bankList);
        emptyView = view.findViewById(R.id.emptyView);

        // Initialize loading dialog
        loadingDialog = new Loading(H());
        preferenceManager = new SharedPreferenceManager(H());
        responseMessage = new ResponseMsg(H());

        gatewayList = new ArrayList<>();
        adapter = new BankGatewayAdapter(H(), gatewayList, new ManualAddMoneyListener(this));
        G();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        bankList.setLayoutManager(layoutManager);
        bankList.setItemViewCacheSize(13);
        bankList.setAdapter(adapter);

        return view;
    }

    @Override
    public final void z() {
        m0_3 = true;
        // Show loading dialog
        loadingDialog.show();

        // Create the request
        V0.e sender = new V0.e(0, bankUrl, null,
                new n_2() {
                    @Override
                    public void q(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            if (status) {
                                if (response.has("data")) {
                                    gatewayList.clear(); // Clear the list before adding new data
                                    JSONArray gatewaysArray = response.getJSONArray("data");

                                    if (gatewaysArray.length() > 0) {
                                        for (int i = 0; i < gatewaysArray.length(); i++) {
                                            JSONObject gatewayItem = gatewaysArray.getJSONObject(i);

                                            // Create and populate the BankGateway object
                                            BankGateway gateway = new BankGateway();
                                            gateway.id = gatewayItem.getInt("id");
                                            gateway.name = gatewayItem.getString("name");
                                            gateway.holderName = gatewayItem.getString("holder_name");
                                            gateway.holderNumber = gatewayItem.getString("holder_number");
                                            gateway.ibn = gatewayItem.getString("ibn");
                                            gateway.branch = gatewayItem.getString("branch");
                                            gateway.country = gatewayItem.getString("country");
                                            gateway.logo = gatewayItem.getString("logo");

                                            // Add to list
                                            gatewayList.add(gateway);
                                        }

                                        adapter.d(); // Notify the adapter that data has changed
                                        emptyView.setVisibility(View.GONE);
                                        bankList.setVisibility(View.VISIBLE);

                                    } else {
                                        // Show empty view if no items in the array
                                        emptyView.setVisibility(View.VISIBLE);
                                        bankList.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Show empty view if "data" is missing
                                    emptyView.setVisibility(View.VISIBLE);
                                    bankList.setVisibility(View.GONE);
                                }
                            }

                            // Hide loading dialog after processing
                            new Handler().postDelayed(() -> loadingDialog.dismiss(), 100);

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }, new ManualAddMoneyListener(this)) {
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
            // Add the request to the RequestQueue.
            l_2 queue = com.bumptech.glide.d_2.u(H());
            queue.a(sender);
            queue.e.a();
        }
    }

    private native String bankGateways();
}
