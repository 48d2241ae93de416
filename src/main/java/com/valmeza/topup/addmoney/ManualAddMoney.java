/*
 * Fragment that lists the bank gateways available for manual deposits. onCreateView builds bankUrl
 * from a native string and binds a RecyclerView to an adapter over gatewayList. Each onResume
 * fetches the list again with a bearer header and rebuilds gatewayList in place, then toggles
 * between the list and the empty view. One ManualAddMoneyListener goes to the adapter and another
 * handles request errors.
 */
package com.valmeza.topup.addmoney;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helpers.HeaderUtils;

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

public class ManualAddMoney extends Fragment {
    public static final int DEFAULT_CODE;

    public Loading loadingDialog;
    public SharedPreferenceManager preferenceManager;
    public ResponseMsg responseMessage;
    /**
     * The adapter holds this same list, so it is refilled in place and then reported with
     * notifyDataSetChanged instead of being replaced.
     */
    public ArrayList<BankGateway> gatewayList;
    public BankGatewayAdapter adapter;
    public TextView emptyView;
    public RecyclerView bankList;
    public String bankUrl;

    static {
        DEFAULT_CODE = 0;
        // Loads the native library before onCreateView calls bankGateways().
        System.loadLibrary("native-lib");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual_add_money, container, false);

        // Build the request URL from the native parts
        String bankGateways = bankGateways();
        // Three parts are expected: the first two go to Base.decode and the third is appended; any
        // other count leaves bankUrl null.
        String[] links = bankGateways.split(":");

        if (links.length == 3) {
            bankUrl = Base.decode(links[0], links[1]) + links[2];
        }

        bankList = view.findViewById(R.id.bankList);
        emptyView = view.findViewById(R.id.emptyView);

        // Initialize loading dialog
        loadingDialog = new Loading(requireContext());
        preferenceManager = new SharedPreferenceManager(requireContext());
        responseMessage = new ResponseMsg(requireContext());

        gatewayList = new ArrayList<>();
        // This listener handles the adapter's item events, while a separate instance is passed as
        // the request's error listener.
        adapter = new BankGatewayAdapter(requireContext(), gatewayList, new ManualAddMoneyListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        bankList.setLayoutManager(layoutManager);
        // Keeps up to 13 off-screen row views cached, so scrolling back to them does not rebind
        // them.
        bankList.setItemViewCacheSize(13);
        bankList.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onResume() {
        // Fetching in onResume reloads the list, with the loading dialog, every time the fragment
        // returns to the foreground.
        super.onResume();
        // Show loading dialog
        loadingDialog.show();

        // Create the request
        JsonObjectRequest sender = new JsonObjectRequest(Request.Method.GET, bankUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A false status changes neither the list nor the views; only the
                            // delayed dismissal below runs.
                            boolean status = response.getBoolean("status");

                            if (status) {
                                if (response.has("data")) {
                                    // Clearing first stops gateways from piling up across repeated
                                    // onResume calls.
                                    gatewayList.clear(); // Clear the list before adding new data
                                    JSONArray gatewaysArray = response.getJSONArray("data");

                                    if (gatewaysArray.length() > 0) {
                                        for (int i = 0; i < gatewaysArray.length(); i++) {
                                            // Each item must carry all eight keys with "id" as an
                                            // integer; if one is missing, the exception stops the
                                            // loop partway.
                                            JSONObject gatewayItem = gatewaysArray.getJSONObject(i);

                                            // Create and populate the BankGateway object
                                            BankGateway gateway = new BankGateway();
                                            gateway.id = gatewayItem.getInt("id");
                                            gateway.bankName = gatewayItem.getString("name");
                                            gateway.accountName = gatewayItem.getString("holder_name");
                                            gateway.accountNumber = gatewayItem.getString("holder_number");
                                            gateway.ibnNumber = gatewayItem.getString("ibn");
                                            gateway.branch = gatewayItem.getString("branch");
                                            gateway.country = gatewayItem.getString("country");
                                            gateway.logo = gatewayItem.getString("logo");

                                            // Add to list
                                            gatewayList.add(gateway);
                                        }

                                        // Notified once after the loop rather than for each item.
                                        adapter.notifyDataSetChanged(); // Notify the adapter that data has changed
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
                                    // Unlike the empty-array case, gatewayList is not cleared
                                    // here, so the adapter still holds the previous entries while
                                    // the list is hidden.
                                    bankList.setVisibility(View.GONE);
                                }
                            }

                            // Hide loading dialog after processing
                            new Handler().postDelayed(() -> loadingDialog.dismiss(), 100);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // After a parse failure, the gateways added before it are shown, and
                            // the dialog closes at once instead of after 100 ms.
                            adapter.notifyDataSetChanged();
                            loadingDialog.dismiss();
                        }
                    }
                }, new ManualAddMoneyListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are rebuilt for each request, and HeaderUtils fills "Authorization" from
                // the stored preferences with the "Bearer " builder.
                HashMap<String, String> headers = new HashMap<>();
                // Bearer token for the Authorization header
                StringBuilder bearerToken = new StringBuilder("Bearer ");
                HeaderUtils.addAuthorizationHeader(preferenceManager, bearerToken, headers, "Authorization");

                return headers;
            }
        };

        // With caching off and the cache cleared after queuing, each resume reads the gateway list
        // from the server.
        sender.setShouldCache(false);

        // Add request to the queue only if the fragment is added to the activity
        if (isAdded() && getContext() != null) {
            // Add the request to the RequestQueue.
            RequestQueue queue = Volley.newRequestQueue(requireContext());
            // A new queue is created on every resume; when the fragment is detached the request is
            // not sent and the dialog shown above stays open.
            queue.add(sender);
            queue.getCache().clear();
        }
    }

    /**
     * Native source of the colon-separated parts that onCreateView splits into bankUrl.
     */
    private native String bankGateways();
}
