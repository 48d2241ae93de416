/*
 * Hosts the add-money tabs. onCreate inflates the layout, finds the tab strip and pager, and wires
 * the back image. It then attaches the pager adapter before linking tabs to pages. Each tab gets a
 * custom view with its own label and icon instead of the adapter's tabTitles.
 */
package com.valmeza.topup.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valmeza.topup.R;
import com.valmeza.topup.pager.AddMoneyPagerAdapter;

public class AddMoney extends AppCompatActivity {

    public static final int initialTab = 0;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public AddMoneyPagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        ImageView imageView = findViewById(R.id.imgBack);

        imageView.setOnClickListener(new FinishClickListener(this, 0));
        // The order matters because TabLayoutMediator.attach throws if the ViewPager2 has no
        // adapter yet, so the adapter is set first.
        setupViewPager();
        setupTabLayout();
    }

    private void setupViewPager() {
        pagerAdapter = new AddMoneyPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupTabLayout() {
        new TabLayoutMediator(
                tabLayout,
                viewPager,
                (tab, position) -> {
                    tab.setCustomView(getTabView(position));}
        ).attach();
    }

    private View getTabView(int position) {
        // The view is inflated without a parent because TabLayout takes it through setCustomView.
        // Each call returns a new view for a single tab.
        View view = getLayoutInflater().inflate(getResources().getLayout(R.layout.custom_tab_layout), null);
        TextView tabText = view.findViewById(R.id.tab_text);
        ImageView tabIcon = view.findViewById(R.id.tab_icon);

        // Positions 0 to 2 match the adapter's three pages. Any other position would keep the
        // layout's default text and icon.
        switch (position) {
            case 0:
                tabText.setText("ADD Money");
                tabIcon.setImageResource(R.drawable.ic_add_money_one);
                break;
            case 1:
                tabText.setText("Bank AddMoney");
                tabIcon.setImageResource(R.drawable.ic_add_money_two);
                break;
            case 2:
                tabText.setText("Auto AddMoney");
                tabIcon.setImageResource(R.drawable.ic_add_money_three);
                break;
        }

        return view;
    }

}
