/*
 * Handles the Volley reply to a payment request. A successful JSON reply must carry payment_url,
 * which is loaded into the plugin's WebView; network errors and parse failures both go to the
 * callback's reportError.
 */
package app.payment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import org.json.JSONObject;

public final class PaymentResultHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
   public final PaymentCallback host;

   public PaymentResultHandler(PaymentCallback host) {
      this.host = host;
   }

   @Override
   public void onErrorResponse(VolleyError e) {
      String message = "Error: " + e.getMessage();
      this.host.reportError(message);
   }

   @Override
   public void onResponse(JSONObject response) {
      try {
         // getString throws when payment_url is absent, so the catch below reports it.
         String paymentUrl = response.getString("payment_url");
         Log.d("BDPayService", "Received Payment URL: " + paymentUrl);
         // An empty URL is only logged, and no listener is notified.
         if (paymentUrl != null && !paymentUrl.isEmpty()) {
            this.host.plugin.webView.loadUrl(paymentUrl);
            return;
         }

         Log.e("BDPayService", "Payment URL is empty.");
      } catch (Exception exception) {
         String message = "Error parsing payment URL: " + exception.getMessage();
         this.host.reportError(message);
      }

   }
}
