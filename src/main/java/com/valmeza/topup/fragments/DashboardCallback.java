package com.valmeza.topup.fragments;

import androidx.fragment.app.Fragment;

/**
 * Hands the dashboard to the rows of its mobile-banking list, which open their screens from it.
 */
public final class DashboardCallback {

    /**
     * Typed as Fragment, so dashboard-specific members need a cast.
     */
    public final Fragment fragment;

    public DashboardCallback(Fragment fragment) {
        this.fragment = fragment;
    }
}
