/*
 * Callbacks for a payment flow: errors, verification results, and warnings.
 */
package app.payment;

import org.json.JSONObject;

public interface PaymentListener {
   void onError(String message);

   void onVerified(JSONObject response, String status);

   void onWarning(String message);
}
