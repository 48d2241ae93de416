/*
 * Builds the home screen, then fills it from a server reply. onCreateView inflates the layout,
 * wires each service tile to start its activity and gives the mobile-banking list a horizontal
 * layout. show, called later with the reply's data object, writes the name and balance, stores the
 * image base, name and email in the static fields other screens read, and sets the mobile-banking
 * adapter. show needs onCreateView to have run first, because it writes into the views that
 * onCreateView looks up and calls requireContext.
 */
package com.valmeza.topup.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.topup.R;
import com.valmeza.topup.adapters.MobileBankingAdapter;
import com.valmeza.topup.model.MBankingModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Home screen: the user's name and balance from the server, and a tile for each service screen.
 */
public class DashboardFragment extends Fragment {

    // Read by the other screens: image base with no trailing "/", and the user's name and email.
    public static String imageBaseUrl, userName, userEmail;

    /**
     * Set in onCreateView and read by show; they stay null until the view exists.
     */
    public TextView nameView, balanceView;
    public RecyclerView mobileBankingList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        nameView = view.findViewById(R.id.dashboard_name);
        balanceView = view.findViewById(R.id.dashboard_balance);
        // Each tile id is looked up in the inflated layout, so an id missing from it makes
        // findViewById return null and creation fails at setOnClickListener.
        tile(view, R.id.tile_add_money, com.valmeza.topup.screens.AddMoney.class);
        tile(view, R.id.tile_chat, com.valmeza.topup.screens.ChatActivity.class);
        tile(view, R.id.tile_group_chat, com.valmeza.topup.screens.GroupActivity.class);
        tile(view, R.id.tile_users, com.valmeza.topup.screens.UserPageActivity.class);
        tile(view, R.id.tile_loan, com.valmeza.topup.screens.LoanActivity.class);
        tile(view, R.id.tile_recharge, com.valmeza.topup.screens.Recharge.class);
        tile(view, R.id.tile_global_recharge, com.valmeza.topup.screens.GlobalRecharge.class);
        tile(view, R.id.tile_drive_package, com.valmeza.topup.screens.DrivePackage.class);
        tile(view, R.id.tile_regular_package, com.valmeza.topup.screens.RegularPackage.class);
        tile(view, R.id.tile_bank_transfer, com.valmeza.topup.screens.BankTransfer.class);
        tile(view, R.id.tile_pay_bill, com.valmeza.topup.screens.PayBill.class);
        tile(view, R.id.tile_send_money, com.valmeza.topup.screens.SendMoney.class);
        tile(view, R.id.tile_remittance, com.valmeza.topup.screens.RemittanceActivity.class);
        tile(view, R.id.tile_calculator, com.valmeza.topup.screens.CalculatorActivity.class);
        tile(view, R.id.tile_company, com.valmeza.topup.screens.CompanyActivity.class);
        tile(view, R.id.tile_support, com.valmeza.topup.screens.Complain.class);
        tile(view, R.id.tile_developer, com.valmeza.topup.screens.DevActivity.class);
        mobileBankingList = view.findViewById(R.id.mobile_banking_list);
        // Horizontal and not reversed, so the services run left to right in the order the reply
        // lists them.
        mobileBankingList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        return view;
    }

    /** Opens the screen when its tile is tapped. */
    public final void tile(View view, int id, Class<?> screen) {
        // requireContext is called when the tile is tapped, not when it is wired; the screen class
        // is captured separately for each tile.
        view.findViewById(id).setOnClickListener(v -> startActivity(new Intent(requireContext(), screen)));
    }

    /** Shows the dashboard data of the extras reply. */
    public final void show(JSONObject data) throws JSONException {
        // getString and getDouble throw JSONException on a missing key, and nothing is undone when
        // they do. For example, a reply without "email" still leaves imageBaseUrl and userName
        // set, while the views stay unchanged.
        imageBaseUrl = data.getString("image_url");
        userName = data.getString("name");
        userEmail = data.getString("email");
        nameView.setText(userName);
        // The double is formatted by the balance_format resource, so that resource decides how
        // many decimals the dashboard shows.
        balanceView.setText(getString(R.string.balance_format, data.getDouble("balance")));
        // The mobile-banking services: a row opens MobileBanking for its service.
        ArrayList<MBankingModel> services = new ArrayList<>();
        JSONArray banking = data.getJSONArray("mobile_banking");
        for (int i = 0; i < banking.length(); i++) {
            MBankingModel service = new MBankingModel();
            // Every entry needs both "name" and "logo"; if one lacks either, show throws before
            // the adapter line and the list keeps its earlier adapter.
            service.name = banking.getJSONObject(i).getString("name");
            service.logo = banking.getJSONObject(i).getString("logo");
            services.add(service);
        }
        // A new adapter replaces any earlier one on every call. It gets the image base and a
        // DashboardCallback that wraps this fragment.
        mobileBankingList.setAdapter(new MobileBankingAdapter(requireContext(), services, imageBaseUrl, new DashboardCallback(this)));
    }
}
