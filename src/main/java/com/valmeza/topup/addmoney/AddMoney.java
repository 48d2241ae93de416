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

/**
 * Fragment that fetches the gateway list and shows it, or an empty view when there is none.
 */
public class AddMoney extends r_2 {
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
    public final View u(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.add_money2, container, false);

        String gatewayRequest = mobileGateways();
        // The native string must split into exactly three colon-separated parts. Otherwise url
        // stays null and the later request has no address.
        String[] gatewaySplit = gatewayRequest.split(":");
        if (gatewaySplit.length==3){
            url = Base.decode(gatewaySplit[0],gatewaySplit[1])+gatewaySplit[2];
        }

        gatewayList = v.findViewById(R.id.g_way_m_r);
        emptyView = v.findViewById(R.id.empty_view);
        loadingDialog = new Loading(H());
        preferences = new SharedPreferenceManager(H());
        responseMsg = new ResponseMsg(H());

        gateways = new ArrayList();
        adapter = new MobileGatewayAdapter(H(),gateways,new AddMoneyErrorHandler(this));

        // G() is called before the list is set up; the list fields above must already be assigned
        // by then.
        G();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        gatewayList.setLayoutManager(layoutManager);
        // Keeps up to 13 off-screen rows bound rather than rebinding them.
        gatewayList.setItemViewCacheSize(13);
        gatewayList.setAdapter(adapter);

        return v;
    }

    @Override
    public final void z() {
        // Set before any request work, as the first step of this override.
        m0_3 = true;

        // The dialog is shown before queueing; the delayed task posted after a response closes it.
        loadingDialog.show();

        V0.e mobileBankingRequest = new V0.e(0, url,
                null, new n_2() {
            @Override
            public final void q(JSONObject response) {
                try {
                    // A false status changes nothing, so the previous rows and visibility stay as
                    // they were.
                    if (response.getBoolean("status")) {
                        if (response.has("data")) {
                            // Cleared only once "data" is known to be present, so a reply without
                            // it keeps the old rows.
                            gateways.clear();
                            JSONArray data = response.getJSONArray("data");
                            // An empty array shows the empty view and does not notify. Rows
                            // cleared above stay in the adapter until its next refresh.
                            if (data.length()>0){
                                for (int i=0;i<data.length();i++){
                                    JSONObject dataObject = data.getJSONObject(i);
                                    MobileGateway gatewayItem = new MobileGateway();

                                    gatewayItem.status = dataObject.getInt("id");
                                    gatewayItem.gatewayName =  dataObject.getString("name");
                                    gatewayItem.storeId = dataObject.getString("number");
                                    gatewayItem.apiKey = dataObject.getString("sending_type");
                                    gatewayItem.apiSecret = dataObject.getString("logo");
                                    gateways.add(gatewayItem);
                                }
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                gatewayList.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.VISIBLE);
                                gatewayList.setVisibility(View.GONE);
                            }
                        }else{
                            emptyView.setVisibility(View.VISIBLE);
                            gatewayList.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key aborts parsing and rethrows unchecked. The dismiss
                    // below then never runs.
                    throw new RuntimeException(e);
                }
                // Dismissal waits 100 ms after the response has been handled.
                new Handler().postDelayed(new DelayedDismissTask(0, this),100);
            }
        },
                new AddMoneyErrorHandler(this)) {
            @Override
            public final Map e() {
                HashMap headers = new HashMap<>();
                StringBuilder bearerToken = new StringBuilder("Bearer ");
                bearerToken.append(preferences.getUserToken());
                headers.put("Authorization", bearerToken.toString());
                return headers;
            }
        };
        // R is cleared before the request is queued.
        mobileBankingRequest.R = false;
        // The request is queued only while n() holds and i() is non-null. Otherwise nothing is
        // sent, and the dialog opened above is never dismissed.
        if (n() && i() != null){
            l_2 queue = com.bumptech.glide.d_2.u(H());
            queue.a(mobileBankingRequest);
            queue.e.a();
        }
    }
}
