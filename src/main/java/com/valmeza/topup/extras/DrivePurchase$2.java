package com.valmeza.topup.extras;

import U0.n_2;

import android.widget.TextView;

import com.bumptech.glide.j_2;
import com.valmeza.topup.fragments.DashboardFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

class DrivePurchase$2 implements n_2 {
    public final DrivePurchase owner;
    public final TextView balanceText;
    public final TextView nameText;
    public final CircleImageView profileImage;

    public DrivePurchase$2(DrivePurchase owner, TextView balanceText, TextView nameText, CircleImageView profileImage) {
        this.owner = owner;
        this.balanceText = balanceText;
        this.nameText = nameText;
        this.profileImage = profileImage;
    }

    @Override
    public void q(JSONObject response) {

        try {

            if (response.getBoolean("status")) {

                JSONObject object = response.getJSONObject("data");

                balanceText.setText(object.getDouble("balance") + "");
                nameText.setText("\uD83D\uDC4B Hello, " + object.getString("name"));

                ((j_2) com.bumptech.glide.b_2.d(owner.getContext())
                        .n(DashboardFragment.imageBaseUrl + "/" + object.getString("profile"))
                        .i())
                        .x(profileImage);
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
