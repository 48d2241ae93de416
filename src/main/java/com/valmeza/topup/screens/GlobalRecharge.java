/*
 * Runs the recharge screen. onCreate builds two request URLs from native strings and sets up a
 * provider spinner, account and amount fields and four one-digit PIN boxes. Every onResume fetches
 * the provider list with a bearer-authorized GET and fills the spinner from it. The spinner
 * listener and the PIN watchers write selectedProvider and pinValue, which are public fields like
 * the views. The activity is passed to GlobalRechargeCallbacks, in mode 0 for the button's
 * progress-complete event and in mode 1 for load errors.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.codecollection.modernbutton.ModernButton;
import com.valmeza.topup.R;
import com.valmeza.topup.extras.Loading;
import com.valmeza.topup.extras.ResponseMsg;
import com.valmeza.topup.extras.SharedPreferenceManager;
import com.valmeza.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalRecharge extends AppCompatActivity {

   public Spinner providerSpinner;
   public ArrayList<String> providerNames;
   public ArrayAdapter<String> providerAdapter;
   /**
    * Holds the last provider the spinner reported, and stays null until the first selection event
    * arrives.
    */
   public String selectedProvider;
   /**
    * URL for the provider-list GET, built in onCreate. It stays null if the native string does not
    * split into exactly three parts.
    */
   public String rechargeKey;
   public Loading loading;
   public SharedPreferenceManager preferenceManager;
   public ResponseMsg responseMsg;
   public ModernButton submitButton;
   public EditText accountField, amountField, pinDigit1, pinDigit2, pinDigit3, pinDigit4;
   /**
    * pinValue is the four-digit PIN put together by the watchers in linkFields, or null after any
    * box is emptied. globalTopupKey is the second URL built in onCreate.
    */
   public String pinValue, globalTopupKey;
   public static int defaultFlag;

   static {
      // The native methods below are bound from this library, so it has to load before onCreate
      // calls them.
      System.loadLibrary("native-lib");
   }

   private native String globalTopupRequest();

   private native String loadRecharges();

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_global_recharge);

      // Each native string is split on ':' and used only when that gives exactly three parts. The
      // first two parts go to Base.decode and the third is appended unchanged.
      String[] parts = loadRecharges().split(":");

      if (parts.length == 3) {
         rechargeKey = Base.decode(parts[0], parts[1]) + parts[2];
      }

      // The top-up URL follows the same three-part rule; any other part count leaves
      // globalTopupKey null.
      String[] parts2 = globalTopupRequest().split(":");

      if (parts2.length == 3) {
         globalTopupKey = Base.decode(parts2[0], parts2[1]) + parts2[2];
      }

      providerSpinner = findViewById(R.id.spinner);
      loading = new Loading(this);
      preferenceManager = new SharedPreferenceManager(this);
      responseMsg = new ResponseMsg(this);
      submitButton = findViewById(R.id.sendButton);
      accountField = findViewById(R.id.numberInput);
      amountField = findViewById(R.id.amount);
      pinDigit1 = findViewById(R.id.pinOne);
      pinDigit2 = findViewById(R.id.pinTwo);
      pinDigit3 = findViewById(R.id.pinThree);
      pinDigit4 = findViewById(R.id.pinFour);
      providerNames = new ArrayList<>();
      // The adapter wraps providerNames itself, so onResume can clear and refill that list and
      // then only needs to call notifyDataSetChanged.
      providerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, providerNames);
      providerSpinner.setAdapter(providerAdapter);

      providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedProvider = parent.getItemAtPosition(position).toString();
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });

      // Chains the four PIN boxes: a digit moves focus forward and backspace moves it back. The
      // first box has no previous box, and the last passes itself as next, so focus stays there
      // after the fourth digit.
      linkFields(pinDigit1, pinDigit2, null);
      linkFields(pinDigit2, pinDigit3, pinDigit1);
      linkFields(pinDigit3, pinDigit4, pinDigit2);
      linkFields(pinDigit4, pinDigit4, pinDigit3);


      View img = findViewById(R.id.backImage);
      img.setOnClickListener(new FinishClickListener(this, 6));

      submitButton.setOnProgressCompleteListener(new GlobalRechargeCallbacks(this,0));
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Show the loading dialog
      loading.show();
      // Method 0 is a Volley GET with no body. Replies go to the listener below and failures go to
      // GlobalRechargeCallbacks in mode 1.
      JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
              0,
              rechargeKey,
              null,
              new Response.Listener<JSONObject>() {
                 @Override
                 public void onResponse(JSONObject response) {
                    try {
                       boolean status = response.getBoolean("status");
                       // When status is false the list is left as it was, but the delayed dismiss
                       // below is still scheduled.
                       if (status) {
                          Object dataObj = response.get("data");
                          providerNames.clear();

                          // data may be an array of provider objects or an object keyed by any
                          // ids. In both cases only each entry's name is kept, in iteration order;
                          // for example {"a":{"name":"X"},"b":{"name":"Y"}} gives [X, Y].
                          if (dataObj instanceof JSONArray) {
                             // Parse JSONArray
                             JSONArray dataArray = (JSONArray) dataObj;
                             for (int index = 0; index < dataArray.length(); ++index) {
                                JSONObject data = dataArray.getJSONObject(index);
                                String name = data.getString("name");
                                providerNames.add(name);
                             }
                          } else if (dataObj instanceof JSONObject) {
                             // Parse JSONObject
                             JSONObject dataObject = (JSONObject) dataObj;
                             Iterator<String> keys = dataObject.keys();
                             while (keys.hasNext()) {
                                String key = keys.next();
                                JSONObject data = dataObject.getJSONObject(key);
                                String name = data.getString("name");
                                providerNames.add(name);
                             }
                          }
                          // Notify the adapter that data has changed
                          providerAdapter.notifyDataSetChanged();
                       }

                       // Schedule the dismiss to occur after 0.1 seconds
                       new Handler().postDelayed(new DismissDialogTask(4, GlobalRecharge.this), 100);

                    } catch (JSONException e) {
                       // Malformed JSON is logged; the names read before it are listed and the
                       // loading dialog closes.
                       e.printStackTrace();
                       providerAdapter.notifyDataSetChanged();
                       loading.dismiss();
                    }
                 }
              },new GlobalRechargeCallbacks(this,1)
      ) {
         @Override
         public final Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            StringBuilder builder = new StringBuilder();
            builder.append("Bearer ");
            // The token is read from preferences each time Volley asks for headers, so the most
            // recently stored token is the one sent.
            builder.append(preferenceManager.getAuthToken());
            headers.put("Authorization", builder.toString());
            return headers;
         }
      };

      RequestQueue requestQueue = Volley.newRequestQueue(this);
      // Turns the request's caching off before it is queued.
      jsonObjectRequest.setShouldCache(false);
      // Sets one retry and a backoff multiplier of 1. Volley raises the timeout by timeout ×
      // multiplier on a retry, so the single retry waits up to 20000 ms.
      jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
      // Add the request to the RequestQueue.
      requestQueue.add(jsonObjectRequest);
      // After queuing, clears the queue's cache.
      requestQueue.getCache().clear();
   }

   /**
    * Helper method to link EditTexts for navigation using anonymous listeners.
    */
   public final void linkFields(EditText current, EditText next, EditText previous) {
      // Add TextWatcher to move focus to the next field on input
      current.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a length of exactly one counts as a digit entered. A cleared box (length 0) or
            // a longer paste goes to the else branch and resets pinValue.
            if (s.length() == 1) {
               next.requestFocus();

               // The PIN is assembled once the fourth digit is typed, and again when an earlier
               // digit is retyped; emptying a box clears it.
               if (pinDigit4.length() == 1) {
                  StringBuilder builder = new StringBuilder();
                  builder.append(pinDigit1.getText().toString());
                  builder.append(pinDigit2.getText().toString());
                  builder.append(pinDigit3.getText().toString());
                  builder.append(pinDigit4.getText().toString());
                  // For example, boxes holding 1, 2, 3 and 4 give pinValue "1234".
                  pinValue = builder.toString();
               }
            } else {
               pinValue = null;
            }
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });

      // Add OnKeyListener to move focus to the previous field on backspace
      current.setOnKeyListener(new EditTextBackspaceListener(current, previous,1));
   }
}
