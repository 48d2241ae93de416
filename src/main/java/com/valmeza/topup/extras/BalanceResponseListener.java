/*
 * When the status flag is true, fills the purchase dialog's header from the balance endpoint's
 * JSON reply: the balance, a greeting with the user's name, and a Glide-loaded profile image at
 * DashboardFragment.imageBaseUrl plus "/" plus the profile path. DrivePurchase attaches it to its
 * GET request in onCreate.
 */
package com.valmeza.topup.extras;

import com.android.volley.Response;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valmeza.topup.fragments.DashboardFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceResponseListener implements Response.Listener<JSONObject> {
    public final DrivePurchase owner;
    public final TextView balanceText;
    public final TextView nameText;
    public final CircleImageView profileImage;

    public BalanceResponseListener(DrivePurchase owner, TextView balanceText, TextView nameText, CircleImageView profileImage) {
        this.owner = owner;
        this.balanceText = balanceText;
        this.nameText = nameText;
        this.profileImage = profileImage;
    }

    @Override
    public void onResponse(JSONObject response) {

        try {

            // A false status leaves the views unchanged. A missing status, data or field key
            // throws JSONException, which is only printed, so any setText calls that already ran
            // remain.
            if (response.getBoolean("status")) {

                JSONObject object = response.getJSONObject("data");

                // A balance of 250 shows as 250.0, because a double concatenated to a string keeps
                // its decimal part.
                balanceText.setText(object.getDouble("balance") + "");
                nameText.setText("\uD83D\uDC4B Hello, " + object.getString("name"));

                Glide.with(owner.getContext())
                        .load(DashboardFragment.imageBaseUrl + "/" + object.getString("profile"))
                        .dontAnimate()
                        .into(profileImage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
