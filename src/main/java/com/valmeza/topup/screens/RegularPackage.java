/*
 * Shows packages in tabs: a ViewPager2 is backed by a DrivePagerAdapter, and TabLayoutMediator
 * keeps tabs and pages in step, with the same adapter also passed as the tab configuration. The
 * close icon gets a FinishClickListener with mode 13.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.topup.R;
import com.valmeza.topup.pager.DrivePagerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.tabs.TabLayoutMediator;

public class RegularPackage extends AppCompatActivity {
    public static int UNSET_INDEX;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public DrivePagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular_packages);

        // Initialize views
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        ((ImageView) findViewById(R.id.closeBtn)).setOnClickListener(new FinishClickListener(this,13));


        // Prepare ViewPager2 Adapter
        pagerAdapter = new DrivePagerAdapter(this,true);
        // The adapter must be set before attach(), because TabLayoutMediator throws
        // IllegalStateException when the ViewPager2 has no adapter.
        viewPager.setAdapter(pagerAdapter);

        // Connect TabLayout with ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, pagerAdapter).attach();

    }
}
