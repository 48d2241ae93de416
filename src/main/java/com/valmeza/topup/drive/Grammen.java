/*
 * Presents the packages of a single operator for one purchase type and opens a purchase dialog
 * when an entry is tapped. onCreateView derives purchaseType from the isRegular argument, forms
 * apiUrl from the native string and gives the adapter an empty driveList. On each onResume the
 * loading dialog appears, an authorized GET is sent, and driveList is rebuilt from entries whose
 * type and operator both match. Fields set in onCreateView are used by onResume and its callbacks,
 * which the fragment lifecycle orders after view creation.
 */
package com.valmeza.topup.drive;

import helpers.HeaderUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import com.android.volley.toolbox.JsonObjectRequest;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.adapters.DriveAdapter;
import com.valmeza.topup.extras.DrivePurchase;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.model.DriveModel;
import com.valmeza.topup.utils.Base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Grammen extends Fragment {

    public Grammen() { }
    static {
        // Executes a single time when the class initializes; loadPackages needs this library
        // linked first, and a missing library makes class initialization fail.
        System.loadLibrary("native-lib");
    }
    private native String loadPackages();

    public ArrayList<DriveModel> driveList;
    public DriveAdapter adapter;
    /**
     * apiUrl remains null unless the native string splits into three parts; purchaseType is either
     * "Drive" or "Regular" and is checked ignoring case against every entry's type.
     */
    public String apiUrl, purchaseType;
    public RecyclerView recyclerView;
    public SharedPreferenceManager preferenceManager;
    public DrivePurchase drivePurchase;
    public Loading loading;
    public ResponseMsg responseMsg;
    public boolean regular;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grammen, container, false);
        BaseBundle bundle = getArguments();
        if (bundle != null){
            regular = bundle.getBoolean("isRegular", false);
        }

        // When there are no arguments or no isRegular key, regular stays false and the mode is
        // "Drive"; isRegular=true switches to "Regular", so an entry typed "regular" passes and
        // one typed "Drive" fails.
        if (!regular) {
            purchaseType = "Drive";
        }
        else {
            purchaseType = "Regular";
        }

        // The native string must split on ":" into exactly three parts; any other count leaves
        // apiUrl null and the request in onResume() goes out with no URL.
        String apiData = loadPackages();
        String[] apiPackages = apiData.split(":");
        // Parts 0 and 1 are passed to Base.decode and part 2 is appended as the path.
        if (apiPackages.length == 3){
            apiUrl = Base.decode(apiPackages[0], apiPackages[1]) + apiPackages[2];
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        drivePurchase = new DrivePurchase(requireContext());
        loading = new Loading(requireContext());
        responseMsg = new ResponseMsg(requireContext());
        preferenceManager = new SharedPreferenceManager(requireContext());

        driveList = new ArrayList<>();
        adapter = new DriveAdapter(requireContext(), driveList, new DriveAdapter.OnDriveClick() {
            @Override
            public void onItemClick(ArrayList<DriveModel> list, int position) {
                drivePurchase.show();
                drivePurchase.bindPackage(list, position);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        // Reverse layout places entry 0 at the bottom of the vertical list, so the most recently
        // added entry from onResume shows at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(13);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        loading.show();
        // Runs on every onResume() call, so each return to the fragment refetches and rebuilds the list.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A status that is missing or not a boolean throws before
                            // driveList.clear(), so the catch keeps what was already displayed. A
                            // false status or absent data leaves the list untouched and still
                            // posts the dismiss; an empty data array clears it.
                            if (response.getBoolean("status")) {
                                if (response.has("data")) {
                                    driveList.clear();
                                    JSONArray data = response.getJSONArray("data");

                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject jdata = data.getJSONObject(i);

                                        DriveModel model = new DriveModel();
                                        // Each field is read before filtering, so one missing or
                                        // non-numeric value in any entry, even one for another
                                        // operator or type, throws and stops the loop.
                                        model.id = jdata.getInt("id");
                                        model.name = jdata.getString("name");
                                        model.discount = jdata.getInt("discount");
                                        model.price = jdata.getInt("price");
                                        model.validity = jdata.getString("validity");
                                        model.operator = jdata.getString("operator");
                                        model.type = jdata.getString("type");
                                        // Both comparisons ignore case: in "Drive" mode, an entry
                                        // of type "DRIVE" with this operator name is added, while
                                        // type "Regular" or a different operator is skipped.
                                        if (jdata.getString("type").equalsIgnoreCase(purchaseType)) {
                                            if (jdata.getString("operator").equalsIgnoreCase("Grameenphone")) {
                                                driveList.add(model);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // new Handler() binds to the calling thread's looper; Volley delivers
                            // responses on the main thread, so the dismiss runs there after 100
                            // ms. The first argument, 2, is also passed to ErrorResponseListener.
                            new Handler().postDelayed(new DismissRunnable(2, Grammen.this), 100);
                        } catch (JSONException e) {
                            // A malformed entry ends the reply: the entries before it are shown
                            // and loading closes.
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            loading.dismiss();
                        }
                    }
                }, new ErrorResponseListener(2, Grammen.this)){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                StringBuilder builder = new StringBuilder("Bearer ");
                HeaderUtils.addAuthorizationHeader(preferenceManager, builder, params, "Authorization");
                return params;
            }
        };
        jsonRequest.setShouldCache(false);
        // requireContext() throws if the fragment has detached, so in that case nothing is sent
        // and no response callback runs. Every resume creates and starts a new queue just for this
        // request.
        if (isAdded() && getContext() != null){
            RequestQueue requestQueue = Volley.newRequestQueue(requireContext());
            requestQueue.add(jsonRequest);
            requestQueue.getCache().clear();
        }
    }
}
