/*
 * Shows users as rows of the dialogue_card layout, with a name, a phone number prefixed with a
 * plus sign, an email and a centre-cropped profile picture. The list is kept by reference, and
 * each element is cast to Users when its row binds.
 */
package com.valmeza.topup.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmeza.topup.R;
import com.valmeza.topup.fragments.DashboardFragment;
import com.valmeza.topup.model.Users;
import com.valmeza.topup.screens.MyUser;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter {
    public final ArrayList users;
    public final MyUser activity;

    public UserAdapter(MyUser activity, ArrayList users) {
        this.users = users;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialogue_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Users user = (Users) users.get(position);

        viewHolder.nameText.setText(user.fullName);
        // countryCodeText receives the phone with a leading plus, e.g. phone "123" shows "+123";
        // phoneText gets the email.
        viewHolder.countryCodeText.setText("+" + user.phone);
        viewHolder.phoneText.setText(user.email);

        // Because the load is tied to the activity, Glide stops it when that activity is
        // destroyed. centerCrop scales the image to fill the view and trims what overflows.
        RequestBuilder request = Glide.with(activity)
                .load(DashboardFragment.imageBaseUrl + "/" + user.profile)
                .centerCrop();

        request.into(viewHolder.avatarImage);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText, countryCodeText, phoneText;
        public final ImageView avatarImage;

        public ViewHolder(View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.profile_picture);
            nameText = itemView.findViewById(R.id.name);
            countryCodeText = itemView.findViewById(R.id.my_receiver_country_code);
            phoneText = itemView.findViewById(R.id.my_receiver_phone);
        }
    }
}
