/*
 * Handles clicks for the add-money and registration screens, with kind deciding how target and
 * data are read. Kinds 0 and 1 copy a bank account number or a mobile number to the clipboard,
 * then open the matching gateway screen from the adapter listener's fragment. Kind 2 forwards the
 * click to a wrapped listener. Any other kind reads the password and pin from a Bundle and joins
 * them with the registration fields held by the host PinInputActivity into a JSON body. It posts
 * that body with Volley to the activity's register URL and then closes the bottom sheet.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.valmeza.topup.adapters.BankGatewayAdapter;
import com.valmeza.topup.adapters.MobileGatewayAdapter;
import com.valmeza.topup.addmoney.AddMoneyErrorHandler;
import com.valmeza.topup.addmoney.AddmoneyActivity;
import com.valmeza.topup.addmoney.BankGatewayActivity;
import com.valmeza.topup.addmoney.ManualAddMoneyListener;
import com.valmeza.topup.auth.PinInputActivity;
import com.valmeza.topup.auth.PinInputResponseListener;
import com.valmeza.topup.extras.Helper;
import com.valmeza.topup.extras.RegistrationConfirmationBottomSheet;
import com.valmeza.topup.model.BankGateway;
import com.valmeza.topup.model.MobileGateway;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * kind fixes the types of target and data. 0 needs BankGatewayAdapter and BankGateway. 1 needs
 * MobileGatewayAdapter and MobileGateway. 2 needs a View.OnClickListener as data. Any
 * other value needs RegistrationConfirmationBottomSheet and Bundle.
 */
public final class MobileGatewayClickListener implements View.OnClickListener {

    public final Object target, data;
    public final int kind;
    public MobileGatewayClickListener(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }
    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                // Target and data are cast on entry, so wrong types throw ClassCastException
                // before anything is copied.
                BankGatewayAdapter bankGatewayAdapter = (BankGatewayAdapter) this.target;
                ManualAddMoneyListener manualAddMoneyListener = bankGatewayAdapter.gatewayListener;
                BankGateway bankGateway = (BankGateway) this.data;
                Fragment fragment = manualAddMoneyListener.activity;
                // requireContext() throws IllegalStateException if the fragment is not attached to
                // a context, so this click must arrive while it is.
                Helper.copyToClipboard(fragment.requireContext(), bankGateway.accountNumber);
                fragment.startActivity(new Intent(fragment.getContext(), BankGatewayActivity.class).putExtra("logo", bankGateway.logo).putExtra("name", bankGateway.bankName).putExtra("id", bankGateway.id));
                return;
            case 1:
                MobileGatewayAdapter mobileGatewayAdapter = (MobileGatewayAdapter) this.target;
                AddMoneyErrorHandler addMoneyErrorHandler = mobileGatewayAdapter.listener;
                MobileGateway mobileGateway = (MobileGateway) this.data;
                Fragment fragment2 = addMoneyErrorHandler.addMoney;
                // The number is copied to the clipboard before the screen opens.
                Helper.copyToClipboard(fragment2.requireContext(), mobileGateway.number);
                // The extra keys match case 0: "logo", "name" and "id".
                fragment2.startActivity(new Intent(fragment2.getContext(), AddmoneyActivity.class).putExtra("logo", mobileGateway.logo).putExtra("name", mobileGateway.gatewayName).putExtra("id", mobileGateway.id));
                return;
            case 2:
                // The wrapped listener runs with the same view.
                ((View.OnClickListener) this.data).onClick(v);
                return;

            default:
                RegistrationConfirmationBottomSheet registrationConfirmationBottomSheet = (RegistrationConfirmationBottomSheet) this.target;
                // The request is built and sent only when getActivity() returns a PinInputActivity. dismiss() is
                // called in every case.
                if (registrationConfirmationBottomSheet.getActivity() instanceof PinInputActivity) {
                    PinInputActivity pinInputActivity = (PinInputActivity) registrationConfirmationBottomSheet.getActivity();
                    // getString returns null for an absent key, and with org.json putting a null
                    // value removes the key, so a missing password or pin leaves that field out of
                    // the body.
                    String password = ((Bundle) this.data).getString("password");
                    String pin = ((Bundle) this.data).getString("pin");
                    pinInputActivity.loader.show();
                    JSONObject body = new JSONObject();
                    try {
                        body.put("name", pinInputActivity.name);
                        body.put("phone", pinInputActivity.phone);
                        body.put("country", pinInputActivity.country);
                        body.put("password", password);
                        body.put("role", pinInputActivity.type);
                        body.put("pin_code", pin);
                        body.put("profile", pinInputActivity.selfie);
                    } catch (JSONException e) {
                        // A JSONException is rethrown as an unchecked RuntimeException, so no
                        // request is queued and the sheet is not dismissed.
                        throw new RuntimeException(e);
                    }
                    // Volley.newRequestQueue creates and starts a new queue on each click, bound
                    // to the activity's context; two separate PinInputResponseListener instances
                    // serve as the success callback and the error callback.
                    Volley.newRequestQueue(pinInputActivity).add(new JsonObjectRequest(Request.Method.POST, pinInputActivity.registerUrl, body, new PinInputResponseListener(pinInputActivity), new PinInputResponseListener(pinInputActivity)));
                }
                registrationConfirmationBottomSheet.dismiss();
                return;
        }
    }
}
