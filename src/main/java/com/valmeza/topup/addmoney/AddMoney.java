/*
 * Lists the mobile gateways a user can add money through, fetched from a server each time the
 * fragment resumes. onCreateView builds the endpoint from a native string, sets up the list,
 * dialog and helpers, and hands an empty gateway list to MobileGatewayAdapter. onResume then sends
 * an authorised GET, and the response refills that same list. onResume depends on the dialog,
 * preferences, list and url that onCreateView sets, and a DelayedDismissTask is posted after each
 * handled response.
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

import com.valmeza.topup.R;
import com.valmeza.topup.adapters.MobileGatewayAdapter;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.model.MobileGateway;
import com.valmeza.topup.utils.Base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddMoney extends Fragment {
    /**
     * Returns a string of three colon-separated parts, which onCreateView turns into the request
     * URL.
     */
    private native String mobileGateways();
    static {
        System.loadLibrary("native-lib");
    }

    public static final int DEFAULT_MODE = 0;

    public String url;
    public RecyclerView gatewayList;
    public TextView emptyView;
    public Loading loadingDialog;
    public SharedPreferenceManager preferences;
    public ArrayList gateways;
    public MobileGatewayAdapter adapter;
    public ResponseMsg responseMsg;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_money2, container, false);

        String gatewayRequest = mobileGateways();
        // With exactly three parts, the first two go through Base.decode and the third is
        // appended. Any other count leaves url null, and the GET below is then built with a null
        // url.
        String[] gatewaySplit = gatewayRequest.split(":");
        if (gatewaySplit.length==3){
            url = Base.decode(gatewaySplit[0],gatewaySplit[1])+gatewaySplit[2];
        }

        gatewayList = v.findViewById(R.id.g_way_m_r);
        emptyView = v.findViewById(R.id.empty_view);
        loadingDialog = new Loading(requireContext());
        preferences = new SharedPreferenceManager(requireContext());
        responseMsg = new ResponseMsg(requireContext());

        // The adapter shares this list object, and onResume refills it in place; replacing it
        // would leave the adapter on the old list.
        gateways = new ArrayList();
        adapter = new MobileGatewayAdapter(requireContext(),gateways,new AddMoneyErrorHandler(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        gatewayList.setLayoutManager(layoutManager);
        // Keeps up to 13 off-screen rows bound so they need no rebinding.
        gatewayList.setItemViewCacheSize(13);
        gatewayList.setAdapter(adapter);

        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();

        loadingDialog.show();

        JsonObjectRequest gatewayListRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                try {
                    // A false status changes nothing: the list and the visibility of both views
                    // stay as they were.
                    if (response.getBoolean("status")) {
                        if (response.has("data")) {
                            // Clearing before parsing makes each successful response replace the
                            // rows instead of appending to them.
                            gateways.clear();
                            JSONArray data = response.getJSONArray("data");
                            if (data.length()>0){
                                for (int i=0;i<data.length();i++){
                                    JSONObject dataObject = data.getJSONObject(i);
                                    MobileGateway gatewayItem = new MobileGateway();

                                    gatewayItem.id = dataObject.getInt("id");
                                    gatewayItem.gatewayName =  dataObject.getString("name");
                                    gatewayItem.number = dataObject.getString("number");
                                    gatewayItem.sendingType = dataObject.getString("sending_type");
                                    gatewayItem.logo = dataObject.getString("logo");
                                    gateways.add(gatewayItem);
                                }
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                gatewayList.setVisibility(View.VISIBLE);
                            }else{
                                // An empty array hides the list instead of notifying the adapter.
                                emptyView.setVisibility(View.VISIBLE);
                                gatewayList.setVisibility(View.GONE);
                            }
                        }else{
                            // Without a data key, the old rows are kept but hidden behind the
                            // empty view.
                            emptyView.setVisibility(View.VISIBLE);
                            gatewayList.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key aborts parsing: the rows read before it are shown,
                    // and the dismiss below still runs.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
                // Runs after every handled response, whether it succeeds or fails to parse. It
                // posts DelayedDismissTask with code 3 to this thread's looper 100 ms later.
                new Handler().postDelayed(new DelayedDismissTask(3, AddMoney.this),100);
            }
        },
                new AddMoneyErrorHandler(this)) {
            @Override
            public final Map getHeaders() {
                HashMap headers = new HashMap<>();
                StringBuilder bearerToken = new StringBuilder("Bearer ");
                bearerToken.append(preferences.getAuthToken());
                headers.put("Authorization", bearerToken.toString());
                return headers;
            }
        };
        // Caching is turned off before the request is queued.
        gatewayListRequest.setShouldCache(false);
        // The request is queued only while isAdded() holds and getContext() is non-null. Otherwise nothing is
        // sent, and the dialog opened above is never dismissed.
        if (isAdded() && getContext() != null){
            // A new queue is created on each resume, and its cache is cleared right after the
            // request is added.
            RequestQueue queue = Volley.newRequestQueue(requireContext());
            queue.add(gatewayListRequest);
            queue.getCache().clear();
        }
    }
}
