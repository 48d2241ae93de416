package app.payment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Handles the verification response and passes the response and its status to the listener when
 * one is set.
 */
public final class VerificationHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
   public final PaymentCallback host;

   public VerificationHandler(PaymentCallback h) {
      this.host = h;
   }

   @Override
   public void onErrorResponse(VolleyError e) {
      String message = "Error verifying payment: " + e.getMessage();
      this.host.reportError(message);
   }

   @Override
   public void onResponse(JSONObject r) {
      PaymentCallback h = this.host;

      try {
         // A missing "status" key throws and is reported as a parsing error, so onVerified is not
         // called.
         String stat = r.getString("status");
         PaymentListener listener = h.plugin.paymentListener;
         if (listener != null) {
            listener.onVerified(r, stat);
         }
      } catch (Exception exception) {
         String message = "Error parsing verification response: " + exception.getMessage();
         h.reportError(message);
      }

   }
}
