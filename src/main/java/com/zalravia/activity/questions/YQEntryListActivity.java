/*
 * Shows one mission group's entries in three pager tabs, each tab header showing an entry count.
 * onCreate calls initialize, which reads the mission id, group id and group name from the intent,
 * binds the three tab views, highlights tab 0 and asks the repository for the entry lists, passing
 * an EntryListCallback built with this activity. onDataLoaded reads the three per-tab list fields,
 * then creates or refreshes one fragment per tab and attaches the pager adapter on its first call
 * only. Tab clicks move the pager, page changes restyle the tabs, and onRestart reloads only once
 * an adapter exists.
 */
package com.zalravia.activity.questions;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.fragment.YQEntryListFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQMapEntryRepository;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQEntryListActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    /**
     * These per-tab lists are package-visible and are read by tab index 0 to 2 in
     * updateTabFragments, so each must hold at least three items before onDataLoaded runs, or
     * get(index) throws.
     */
    List<ArrayList<YQEntry>> entriesByTab;
    /**
     * For each tab, the entries split into group sub-lists; the tab's header count is the sum of
     * the sub-list sizes.
     */
    List<ArrayList<ArrayList<YQEntry>>> groupedEntriesByTab;
    List<ArrayList<YQEntry>> pendingEntriesByTab;
    private YQMapEntryRepository entryRepository;
    private String groupName;
    private int missionId;
    private int groupId;

    private YQViewPager viewPager;
    private YQBasePagerAdapter pagerAdapter;
    private List<YQEntryListFragment> fragments;
    private List<String> tabTitles;

    private View[] tabBackgroundViews;
    private TextView[] topTabTexts;
    private TextView[] bottomTabTexts;
    private TypedValue typedValue;

    /**
     * Fills three parallel arrays so that index i always means the same tab's background, top text
     * and bottom text, and collects the titles in that order for the pager adapter. Every array is
     * sized from tabBackgroundViewIds, so the four id tables must stay the same length.
     */
    private void initViews() {
        int[] tabBackgroundViewIds = new int[]{
                R.id.title_left, R.id.title_center, R.id.title_right
        };

        int[] topTabTextViewIds = new int[]{
                R.id.top_one, R.id.top_two, R.id.top_three
        };

        int[] bottomTabTextViewIds = new int[]{
                R.id.bottom_one, R.id.bottom_two, R.id.bottom_three
        };

        int[] tabTitles = new int[]{
                R.string.not_remember, R.string.already_remember, R.string.all_grope
        };

        tabBackgroundViews = new View[tabBackgroundViewIds.length];
        topTabTexts = new TextView[tabBackgroundViewIds.length];
        bottomTabTexts = new TextView[tabBackgroundViewIds.length];
        // The local int array tabTitles shadows the field, so the string list has to be reached
        // through this.tabTitles.
        this.tabTitles = new ArrayList<>();

        for (int index = 0; index < tabBackgroundViewIds.length; index++) {
            tabBackgroundViews[index] = findViewById(tabBackgroundViewIds[index]);

            topTabTexts[index] = (TextView) findViewById(topTabTextViewIds[index]);
            bottomTabTexts[index] = (TextView) findViewById(bottomTabTextViewIds[index]);

            this.tabTitles.add(getString(tabTitles[index]));
        }
    }

    private void loadEntries() {
        // Only starts the request; the tabs and fragments are updated later in onDataLoaded.
        entryRepository.getEntryLists(missionId, groupId, new EntryListCallback(this));
    }

    /**
     * Refreshes counts and fragment data on every call, but builds the adapter and adds the page
     * listener only the first time. After that pagerAdapter stays non-null, so reloads never
     * register the listener twice.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    final void onDataLoaded() {
        hideLoading();
        setTitleText(groupName);
        updateTabFragments();

        if (pagerAdapter == null) {
            pagerAdapter = new YQBasePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void updateTabFragments() {
        // Example: if a tab has groups of sizes 2, 3 and 0, its top text shows 5. An empty group
        // list skips countEntries and shows 0.
        for (int index = 0; index < topTabTexts.length; index++) {
            int count = 0;
            if (groupedEntriesByTab.get(index).size() != 0) {
                count = countEntries(groupedEntriesByTab.get(index));
            }
            //记录本次数据查询个数
            topTabTexts[index].setText(String.valueOf(count));

            // On the first load fragments has fewer than three items, so one new fragment is
            // appended per index, ending with three. Later loads reuse fragments.get(index) and
            // replace its data in place, so the list the adapter holds keeps the same fragment
            // objects.
            if (fragments.size() < 3) {
                YQEntryListFragment fragment = createFragment(entriesByTab.get(index), groupedEntriesByTab.get(index), index, pendingEntriesByTab.get(index));
                fragments.add(fragment);
            } else {
                YQEntryListFragment fragment = fragments.get(index);
                fragment.setEntryType(index);
                fragment.setEntries(entriesByTab.get(index));
                fragment.setGroups(groupedEntriesByTab.get(index));
                fragment.setReviewEntries(pendingEntriesByTab.get(index));
            }
        }
    }

    protected YQEntryListFragment createFragment(ArrayList<YQEntry> entries, ArrayList<ArrayList<YQEntry>> groupedEntries, int type, ArrayList<YQEntry> reviewEntries) {
        YQEntryListFragment fragment = new YQEntryListFragment();
        fragment.setEntries(entries);
        fragment.setGroups(groupedEntries);
        fragment.setEntryType(type);
        fragment.setReviewEntries(reviewEntries);
        return fragment;
    }

    /**
     * Adds up the sizes of all sub-lists; an empty list gives 0.
     */
    protected int countEntries(List<ArrayList<YQEntry>> groupedEntries) {
        int count = 0;

        for (int i = 0; i < groupedEntries.size(); i++) {
            count = count + groupedEntries.get(i).size();
        }

        return count;
    }

    /**
     * The order matters: fragments must exist before onDataLoaded appends to it, and initViews
     * must fill the tab arrays and typedValue must be created before selectTab(0) reads them.
     * Missing intent extras leave groupName null and both ids 0.
     */
    private void initialize() {
        initBaseViews();
        initBaseState();
        entryRepository = Injection.provideMapEntryRepository();
        groupName = getIntent().getStringExtra("GROUP_NAME");
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        groupId = getIntent().getIntExtra("GROUP_ID", 0);

        fragments = new ArrayList<>();

        viewPager = (YQViewPager) findViewById(R.id.view_pager);
        // A limit of 3 keeps the fragments of all three pages alive, not just the neighbours of
        // the current one.
        viewPager.setOffscreenPageLimit(3);

        initViews();
        typedValue = new TypedValue();
        selectTab(0);

        loadEntries();
    }

    public int getMissionId() {
        return missionId;
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Each header id maps to pages 0, 1 and 2. Any resulting page change then restyles the
        // tabs through onPageSelected.
        int id = view.getId();
        ClickTracker.getInstance().trackClick(view);

        if (id == R.id.title_left) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.title_center) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.title_right) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_list);
        initialize();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The selected tab gets the themed tab background and highlight colour. Every other tab gets
     * the theme's selectableItemBackground and the other colour attribute.
     */
    private void selectTab(int selectedIndex) {
        for (int i = 0; i < this.tabBackgroundViews.length; i++) {
            if (i == selectedIndex) {
                getTheme().resolveAttribute(R.attr.com_act_entry_list_tab_bg_drawable, this.typedValue, true);
                this.tabBackgroundViews[i].setBackgroundResource(this.typedValue.resourceId);
                // The field is replaced with the TypedValue that ViewStyler returns, so later
                // resolveAttribute calls in this loop write into that returned object.
                typedValue = ViewStyler.getInstance().resolveAttribute(this, R.attr.color_27c2b2_4c6382_38b0fb_3586b9);
                this.topTabTexts[i].setTextColor(getResources().getColor(typedValue.resourceId));
                this.bottomTabTexts[i].setTextColor(getResources().getColor(typedValue.resourceId));
            } else {
                getTheme().resolveAttribute(com.facebook.stetho.R.attr.selectableItemBackground, this.typedValue, true);
                this.tabBackgroundViews[i].setBackgroundResource(this.typedValue.resourceId);
                getTheme().resolveAttribute(R.attr.color_9b9b9b_425371, this.typedValue, true);
                this.topTabTexts[i].setTextColor(ContextCompat.getColor(this, this.typedValue.resourceId));
                this.bottomTabTexts[i].setTextColor(ContextCompat.getColor(this, this.typedValue.resourceId));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // While no adapter exists, the first onDataLoaded has not run yet, so no reload is
        // started.
        if (pagerAdapter != null) {
            loadEntries();
        }
    }
}
