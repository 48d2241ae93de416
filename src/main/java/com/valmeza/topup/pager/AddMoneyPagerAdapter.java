/*
 * Supplies the three pages of the add-money ViewPager2 and builds a fresh fragment for each
 * position on demand. The page count comes from tabTitles.length, so that array and the switch
 * below must stay the same size.
 */
package com.valmeza.topup.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.valmeza.topup.addmoney.AutoAddMoney;
import com.valmeza.topup.addmoney.ManualAddMoney;
import com.valmeza.topup.screens.AddMoney;

public class AddMoneyPagerAdapter extends FragmentStateAdapter {
    public final String[] tabTitles = {"Add Money",   "Bank AddMoney", "Auto AddMoney"};

    public AddMoneyPagerAdapter(@NonNull AddMoney fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public int getItemCount() {
        return tabTitles.length;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            // The name is fully qualified because the imported screen activity shares the simple
            // name AddMoney. Position 0 and any out-of-range position both get this fragment.
            case 0: return new com.valmeza.topup.addmoney.AddMoney();
            case 1: return new ManualAddMoney();
            case 2: return new AutoAddMoney();
            
            default:
                return new com.valmeza.topup.addmoney.AddMoney();
        }

    }


}
