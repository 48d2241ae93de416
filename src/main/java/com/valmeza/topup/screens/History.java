/*
 * Shows the transaction history. onCreate builds the history URL from a native string and sets up
 * a RecyclerView backed by historyItems. Every onResume fetches the list with a bearer-authorized
 * GET and rebuilds one HistoryItem per transaction. The loading dialog is shown before the request
 * and closed either by a DismissDialogTask 100 ms after a parsed reply or at once when parsing
 * fails. Network failures go to ActivityErrorHandler in mode 5.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valmeza.topup.R;
import com.valmeza.topup.adapters.HistoryAdapter;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.model.HistoryItem;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History extends AppCompatActivity {

   public static int defaultFlag;

	/**
	 * This list is shared with HistoryAdapter. It is cleared and refilled in place, so the adapter
	 * shows the changes once notifyDataSetChanged is called.
	 */
	public ArrayList historyItems;
   public HistoryAdapter historyAdapter;
   public ResponseMsg responseMsg;
	public RecyclerView historyList;
   public Loading loading;
   public SharedPreferenceManager preferenceManager;
   /**
    * Stays null when the native string does not split into exactly three parts.
    */
   public String historyKey;

   static  {
      System.loadLibrary("native-lib");
   }

   private native String histories();

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_history);

      String[] parts = histories().split(":");

      if (parts.length == 3) {
         // The first two parts go to Base.decode and the third is appended unchanged.
         historyKey = Base.decode(parts[0], parts[1]) + parts[2];
      }

      historyList = findViewById(R.id.historyList);
      responseMsg = new ResponseMsg(this);
      loading = new Loading(this);
      preferenceManager = new SharedPreferenceManager(this);

      View img = findViewById(R.id.backImage);
      img.setOnClickListener(new FinishClickListener(this,7));

      historyItems = new ArrayList<>();
      historyAdapter = new HistoryAdapter(this,historyItems);

      LinearLayoutManager layoutManager = new LinearLayoutManager(this);

      historyList.setLayoutManager(layoutManager);
      historyList.setAdapter(historyAdapter);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Shown on every resume, because the history is fetched again each time the screen comes
      // back.
      loading.show();

      JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
              0,
              historyKey,
              null,
              new Response.Listener<JSONObject>() {
                 @Override
                 public void onResponse(JSONObject response) {
                    try {
                       boolean status = response.getBoolean("status");
                       // A false status leaves the earlier items on screen but still schedules the
                       // dismiss below.
                       if (status) {
                            // getJSONArray throws if data is missing or is not an array. That
                            // happens before the clear, so the old items stay in place while the
                            // catch runs.
                            JSONArray transactions = response.getJSONArray("data");
                            historyItems.clear(); // Clear previous data to update with new data

                            for (int i= 0; i < transactions.length();++i) {
                                JSONObject transaction = transactions.getJSONObject(i);

                                // Extract fields from each transaction
                                int id = transaction.getInt("id");
                                // Every field is required. A missing key throws JSONException, and
                                // because the list was cleared before the loop, only the
                                // transactions read up to that point remain.
                                String historyType = transaction.getString("history_type");
                                String amount = transaction.getString("amount");
                                String statuses = transaction.getString("status");
                                String date = transaction.getString("created_at");

                                // Create a HashMap and populate it from the details JSONObject
                                HashMap<String, String> details = new HashMap<>();

                                // details must be a JSON object. Each of its values is read with
                                // getString and copied into a flat String map.
                                JSONObject detailObject = transaction.getJSONObject("details");

                                Iterator<String> keys = detailObject.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value = detailObject.getString(key);
                                    details.put(key, value);
                                }

                                // Add the transaction to the list
                                HistoryItem historyItem = new HistoryItem();
                                // Example:
                                // {"id":7,"history_type":"Topup","amount":"50","status":"success",...}
                                // becomes an item with id 7, title Topup, amount 50 and status
                                // success.
                                historyItem.id = id;
                                historyItem.title = historyType;
                                historyItem.amount = amount;
                                historyItem.status = statuses;
                                historyItem.date = date;
                                historyItem.details = details;
                                historyItems.add(historyItem);
                            }
                            historyAdapter.notifyDataSetChanged();
                       }

                       //Schedule the dismiss to occur after 0.1 seconds
                       new Handler().postDelayed(new DismissDialogTask(5, History.this), 100);

                    } catch (JSONException e) {
                       e.printStackTrace();
                       // Notifies the adapter even on error, so transactions parsed before the
                       // failure are shown. The dialog is then closed at once instead of after the
                       // delay.
                       historyAdapter.notifyDataSetChanged();
                       loading.dismiss();
                    }
                 }
              },
              new ActivityErrorHandler(this, 5)
      ){
         @Override
         public final Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            StringBuilder builder = new StringBuilder();
            builder.append("Bearer ");
            // The auth token is read when Volley asks for the headers, not when the request object
            // is created.
            builder.append(preferenceManager.getAuthToken());
            headers.put("Authorization", builder.toString());
            return headers;
         }
      };

      RequestQueue requestQueue = Volley.newRequestQueue(this);
      // Same queue settings as the recharge screen: caching is off and the timeout is 10000 ms.
      jsonObjectRequest.setShouldCache(false);
      jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
      // Add the request to the RequestQueue.
      requestQueue.add(jsonObjectRequest);
      // Runs right after add, on a queue created just for this one request.
      requestQueue.getCache().clear();
   }
}
