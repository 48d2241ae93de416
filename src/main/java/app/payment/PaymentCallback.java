/*
 * Sends payment error messages to the plugin's current listener, using a plugin reference and a
 * mode number fixed at construction.
 */
package app.payment;

import android.util.Log;

import com.codecollection.bdautopay.bdautopay;

public final class PaymentCallback {
   public final int mode;
   public final bdautopay plugin;

   public PaymentCallback(bdautopay plugin, int mode) {
      this.mode = mode;
      this.plugin = plugin;
   }

   public final void reportError(String message) {
      // Mode 0 logs the message as an error before notifying; every other mode only notifies. With
      // no listener set, the message goes nowhere further.
      switch (this.mode) {
         case 0:
            Log.e("BDPayService", "Payment Error: " + message);
            PaymentListener listener = this.plugin.paymentListener;
            if (listener != null) {
               listener.onError(message);
               break;
            }
            break;
         default:
            PaymentListener defaultListener = this.plugin.paymentListener;
            if (defaultListener != null) {
               defaultListener.onError(message);
            }
      }

   }
}
