package app.payment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import org.json.JSONObject;

/**
 * Handles the payment-URL request: a URL is opened in the plugin's web view, and failures go to
 * the host's error reporting.
 */
public final class PaymentResultHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
   public final PaymentCallback host;

   public PaymentResultHandler(PaymentCallback h) {
      this.host = h;
   }

   @Override
   public void onErrorResponse(VolleyError e) {
      String message = "Error: " + e.getMessage();
      this.host.reportError(message);
   }

   @Override
   public void onResponse(JSONObject r) {
      PaymentCallback h = this.host;

      try {
         // A missing "payment_url" key throws here and is reported as a parsing error.
         String u = r.getString("payment_url");
         String tag = "BDPayService";
         String message = "Received Payment URL: " + u;
         Log.d(tag, message);
         if (u != null && !u.isEmpty()) {
            h.plugin.webView.loadUrl(u);
            return;
         }

         // An empty URL is only logged, and the listener is not told.
         Log.e("BDPayService", "Payment URL is empty.");
      } catch (Exception exception) {
         String message = "Error parsing payment URL: " + exception.getMessage();
         h.reportError(message);
      }

   }
}
