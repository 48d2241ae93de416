/*
 * Shows a tabbed pager. onCreate sets a DrivePagerAdapter on the ViewPager2 and links the pager to
 * the TabLayout through TabLayoutMediator, with the same adapter also naming the tabs. The back
 * image gets a FinishClickListener tagged 5.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valmeza.topup.R;
import com.valmeza.topup.pager.DrivePagerAdapter;

public class DrivePackage extends AppCompatActivity {

    public static final int defaultValue = 0 ;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public DrivePagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.activity_drive_package) ;

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        ImageView backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(new FinishClickListener(this, 5));

        // The adapter must be set before attach(), since TabLayoutMediator needs the pager to have
        // one already; it is also passed as the tab configuration strategy.
        pagerAdapter = new DrivePagerAdapter(this, false);
        viewPager.setAdapter(pagerAdapter);

        // Links the tabs to the pager; tabs and pages only stay in sync after attach() links them.
        new TabLayoutMediator(tabLayout, viewPager,
                pagerAdapter).attach();
    }
}
