/*
 * Builds the four operator pages for a ViewPager2 and, when used as a TabLayoutMediator strategy,
 * titles their tabs. Every page fragment receives the adapter's final isRegular flag in its
 * arguments under the key "isRegular", so one adapter instance serves a single mode for all four
 * pages.
 */
package com.valmeza.topup.pager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.valmeza.topup.drive.Airtel;
import com.valmeza.topup.drive.Banglalink;
import com.valmeza.topup.drive.Grammen;
import com.valmeza.topup.drive.Robi;

public class DrivePagerAdapter extends FragmentStateAdapter implements TabLayoutMediator.TabConfigurationStrategy {
    /**
     * The order must match createFragment, where index 1 titles the Grammen page. The array length
     * also sets getItemCount.
     */
    public final String[] tabTitles = {"Robi", "Grameen", "Banglalink", "Airtel"};
    public final boolean isRegular;

    public DrivePagerAdapter(AppCompatActivity activity, boolean isRegular) {
        super(activity);
        this.isRegular = isRegular;
    }

    @Override
    public int getItemCount() {
        return tabTitles.length;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;

        switch (position) {
            case 0:
                fragment = new Robi();
                break;
            case 1:
                fragment = new Grammen();
                break;
            case 2:
                fragment = new Banglalink();
                break;
            case 3:
                fragment = new Airtel();
                break;
            default:
                fragment = new Robi();
        }

        // A new Bundle is built on every call, so no two fragments share one. A page that is
        // recreated later gets the same flag again.
        Bundle args = new Bundle();
        args.putBoolean("isRegular", isRegular);
        fragment.setArguments(args);

        return fragment;
    }

    // The hosts' TabLayoutMediator titles each tab from tabTitles.
    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(tabTitles[position]);
    }


}
