/*
 * Handles a click on one adapter row, choosing the action by kind and the row by position. Kind 0
 * opens MessageActivity with the chosen user's name and id. Kind 1 passes the whole item list and
 * the position to the DriveAdapter's item listener. Every other kind opens MobileBanking from the
 * dashboard callback's fragment.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valmeza.topup.adapters.AdminAdapter;
import com.valmeza.topup.adapters.DriveAdapter;
import com.valmeza.topup.adapters.MobileBankingAdapter;
import com.valmeza.topup.fragments.DashboardCallback;
import com.valmeza.topup.model.MBankingModel;
import com.valmeza.topup.model.Users;
import com.valmeza.topup.screens.MessageActivity;
import com.valmeza.topup.screens.MobileBanking;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterRowClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;
    public final int kind, position;
    /**
     * Position is read only at click time, so it must still index the adapter's item list then; an
     * out-of-range index makes get throw IndexOutOfBoundsException.
     */
    public AdapterRowClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                AdminAdapter adminAdapter = (AdminAdapter) this.adapter;
                ArrayList<Users> users = adminAdapter.items;
                // The user is looked up twice at the same position, once for the "name" extra and
                // once for the "id" extra.
                adminAdapter.activity.startActivity(new Intent(adminAdapter.activity, MessageActivity.class).putExtra("name", users.get(this.position).fullName).putExtra("id", users.get(this.position).userId));
                return;

            case 1:
                DriveAdapter driveAdapter = (DriveAdapter) this.adapter;
                driveAdapter.clickListener.onItemClick(driveAdapter.items, this.position);
                return;
            // Any kind other than 0 or 1 lands here, so the adapter must be a
            // MobileBankingAdapter.
            default:
                MobileBankingAdapter mobileBankingAdapter = (MobileBankingAdapter) this.adapter;
                DashboardCallback dashboardCallback = mobileBankingAdapter.listener;
                ArrayList<MBankingModel> services = mobileBankingAdapter.items;
                Fragment fragment = dashboardCallback.fragment;
                // The "service" extra carries the item's name.
                fragment.startActivity(new Intent(fragment.requireContext(), MobileBanking.class).putExtra("service", services.get(this.position).name));
                return;
        }

    }

}
