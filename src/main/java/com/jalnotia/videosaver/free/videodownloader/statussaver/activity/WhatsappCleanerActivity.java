/*
 * Hosts a tabbed screen of two CleanerFragment pages, created with "wa" and "wb", inside a
 * ViewPager, with a toolbar whose back arrow closes the screen. onCreate applies screen settings,
 * inflates the layout, starts ads and then builds the views. setupViews links the TabLayout to the
 * pager and replaces each tab with a custom bold TextView, so a listener can recolour the tabs as
 * the selection changes.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.AdsInitializer;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.ConnectionUtils;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.PrefsManager;
import com.google.android.material.tabs.TabLayout;

import wacleaner.app.ui.status.pages.common.tabs.TabsScreen;
import wacleaner.app.ui.status.pages.common.tabs.fragments.CleanerFragment;

import sharechat.video.downloader.nowatermark.R;

public class WhatsappCleanerActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Assigned in onCreate before setupViews, which uses it as the Context for colours and
     * inflation; calling setupViews earlier would pass null there.
     */
    private WhatsappCleanerActivity activity;
    private Toolbar toolbar;
    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so that
        // call must come first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(WhatsappCleanerActivity.this,R.drawable.ic_baseline_arrow_back_24));       // change icon of back button

        // close the screen when the back button in the toolbar is clicked
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabWaStatus);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        RelativeLayout adView = findViewById(R.id.adView);

        // Both pages are added with empty titles; the visible labels come from the custom views
        // set below.
        TabsScreen.TabsAdapter adapter = new TabsScreen.TabsAdapter(getSupportFragmentManager());
        CleanerFragment waStatus = CleanerFragment.newInstance("wa", "");
        CleanerFragment waBStatus = CleanerFragment.newInstance("wb", "");
        adapter.addFragment(waStatus, "");
        adapter.addFragment(waBStatus, "");

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) is non-null for
        // every i below getCount().
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.tabSelectedIconColor), getResources().getColor(R.color.tabUnselectedIconColor));
        for (int i = 0; i < adapter.getCount(); i++) {

            // Index 0 starts selected and gets the selected colour. Every later index gets the
            // second label and the unselected colour, which with two pages means only index 1.
            if (i == 0) {
                final int colorText = ContextCompat.getColor(activity, R.color.tabSelectedIconColor);

                LinearLayout tabOne = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.custom_tab_heading, null);
                TextView tabOneText = tabOne.findViewById(R.id.tabContent);
                tabOneText.setText("Whatsapp");
                tabOneText.setTextColor(colorText);
                tabOneText.setTypeface(null, Typeface.BOLD);
                // The TextView itself, not its inflated LinearLayout, becomes the custom view. The
                // listener's findViewById(R.id.tabContent) still finds it, because findViewById
                // matches the view's own id first.
                tabLayout.getTabAt(i).setCustomView(tabOneText);

            } else {

                LinearLayout tabTwo = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.custom_tab_heading, null);
                TextView tabTwoText = tabTwo.findViewById(R.id.tabContent);
                tabTwoText.setText("Whatsapp Business");
                tabTwoText.setTextColor(ContextCompat.getColor(activity, R.color.tabUnselectedIconColor));
                tabTwoText.setTypeface(null, Typeface.BOLD);
                tabLayout.getTabAt(i).setCustomView(tabTwoText);
            }

        }

        // Extending ViewPagerOnTabSelectedListener keeps pager switching through the super calls,
        // while the overrides recolour the custom TextViews.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                View selectedTab = tab.getCustomView();
                TextView selectedTabText = selectedTab.findViewById(R.id.tabContent);
                selectedTabText.setTextColor(ContextCompat.getColor(activity, R.color.tabSelectedIconColor));
                selectedTabText.setTypeface(null, Typeface.BOLD);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);

                View unselectedTab = tab.getCustomView();
                TextView unselectedTabText = unselectedTab.findViewById(R.id.tabContent);
                unselectedTabText.setTextColor(ContextCompat.getColor(activity, R.color.tabUnselectedIconColor));
                unselectedTabText.setTypeface(null, Typeface.BOLD);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectionUtils.applyScreenSettings(WhatsappCleanerActivity.this);
        setContentView(R.layout.activity_whatsapp_cleaner);
        activity = WhatsappCleanerActivity.this;
        AdsInitializer.initialize(activity);
        PrefsManager prefsManager = new PrefsManager(activity);
        setupViews();

    }
}
