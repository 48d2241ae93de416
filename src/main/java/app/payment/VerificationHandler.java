/*
 * Handles the Volley reply to a verification request, passing the whole JSON reply and its status
 * string to the plugin's listener and sending failures to the callback's reportError.
 */
package app.payment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class VerificationHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
   public final PaymentCallback host;

   public VerificationHandler(PaymentCallback host) {
      this.host = host;
   }

   @Override
   public void onErrorResponse(VolleyError e) {
      String message = "Error verifying payment: " + e.getMessage();
      this.host.reportError(message);
   }

   @Override
   public void onResponse(JSONObject response) {
      try {
         // A missing status key throws and is reported as a parsing error; when no listener is
         // set, a valid reply is silently ignored.
         String status = response.getString("status");
         PaymentListener listener = this.host.plugin.paymentListener;
         if (listener != null) {
            listener.onVerified(response, status);
         }
      } catch (Exception exception) {
         String message = "Error parsing verification response: " + exception.getMessage();
         this.host.reportError(message);
      }

   }
}
