package com.valmeza.topup.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmeza.topup.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the user's name and balance from the server, and a tile for each service screen.
 */
public class DashboardFragment extends Fragment {

    // Read by the other screens: image base with no trailing "/", and the user's name and email.
    public static String imageBaseUrl, userName, userEmail;

    public TextView nameView, balanceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        nameView = view.findViewById(R.id.dashboard_name);
        balanceView = view.findViewById(R.id.dashboard_balance);
        return view;
    }

    /** Opens the screen when its tile is tapped. */
    public final void tile(View view, int id, Class<?> screen) {
        view.findViewById(id).setOnClickListener(v -> startActivity(new Intent(requireContext(), screen)));
    }

    /** Shows the dashboard data of the extras reply. */
    public final void show(JSONObject data) throws JSONException {
        imageBaseUrl = data.getString("image_url");
        userName = data.getString("name");
        userEmail = data.getString("email");
        nameView.setText(userName);
        balanceView.setText(getString(R.string.balance_format, data.getDouble("balance")));
    }
}
