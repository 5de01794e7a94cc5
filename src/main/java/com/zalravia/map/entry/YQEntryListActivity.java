/*
 * Shows one mission group's entries on three swipeable pages under a three-tab header, and each
 * tab shows an entry count and a title. onCreate runs init, which reads the mission id, group id
 * and group name from the intent, wires the tab views, highlights tab 0 and asks the repository
 * for the lists. The load callback stores three parallel per-page lists (groups, children,
 * next-page entries) and calls showPages. showPages fills the fragments and creates the pager
 * adapter only on the first load. Page changes recolor the tabs, and onRestart reloads only once
 * that first load has finished.
 */
package com.zalravia.map.entry;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQMapEntryDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapEntryRepository;
import com.zalravia.logicprocessor.model.mission.api.YQEntryListsModel;

import app.util.ViewStyler;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/entry/list")
public class YQEntryListActivity extends YQBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Page count; the tab view arrays, the tab titles, the fragment list and the three loaded
     * lists are all indexed 0 to 2 by page.
     */
    private static final int PAGE_COUNT = 3;
    private YQViewPager viewPager;
    private View[] tabLayouts;
    private List<String> tabTitles;
    /**
     * The three lists from the model are parallel: index i belongs to page i, and setupFragments
     * reads indexes 0 to 2 of each.
     */
    private List<ArrayList<YQEntry>> groupEntries;
    private List<ArrayList<ArrayList<YQEntry>>> childEntries;
    private List<ArrayList<YQEntry>> nextPageEntries;
    private List<YQEntryListFragment> fragments;
    private TextView[] tabCountViews;
    private TextView[] tabTitleViews;
    private TypedValue typedValue;
    private String groupName;
    private YQMapEntryRepository entryRepository;
    private int missionId;
    private int groupId;
    private YQBasePagerAdapter pagerAdapter;

    public int getMissionId() {
        return missionId;
    }

    @RequiresApi(api = 16)
    private void setupFragments() {
        // The count is the sum of the inner list sizes, so children [[a,b],[c]] shows 3; an empty
        // outer list shows 0.
        for (int i = 0; i < tabCountViews.length; i++) {
            int size = childEntries.get(i).size() != 0 ? countEntries(childEntries.get(i)) : 0;
            tabCountViews[i].setText(String.valueOf(size));
            // On the first load the list grows from 0 to 3 inside this loop, so all three
            // fragments are created. Later loads find 3 and reuse the same instances through their
            // setters, which refresh their own views if those exist.
            if (fragments.size() < PAGE_COUNT) {
                YQEntryListFragment fragment = createFragment(groupEntries.get(i), childEntries.get(i), i, nextPageEntries.get(i));
                fragments.add(fragment);
            } else {
                YQEntryListFragment fragment = fragments.get(i);
                fragment.setGroupPosition(i);
                fragment.setGroupEntries(groupEntries.get(i));
                fragment.setChildEntries(childEntries.get(i));
                // setNextPageEntries runs after setGroupPosition, so the bottom view it refreshes
                // uses the new position.
                fragment.setNextPageEntries(nextPageEntries.get(i));
            }
        }
    }

    /**
     * Adds up the sizes of every inner list; an empty list returns 0.
     */
    public int countEntries(List<ArrayList<YQEntry>> children) {
        int size = 0;
        for (int i = 0; i < children.size(); i++) {
            size = size + children.get(i).size();
        }
        return size;
    }


    @RequiresApi(api = 16)
    private void showPages() {
        hideLoading();
        setTitleString(groupName);
        // Fragments must be filled before the adapter is built, so the adapter receives all three
        // pages at once.
        setupFragments();
        // The adapter and listener are set up once; a reload updates the existing fragments in
        // place instead of replacing the adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new YQBasePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * The page at position gets the tab background attribute and the highlight color, and every
     * other tab gets selectableItemBackground and the gray attribute. This relies on the
     * typedValue field being non-null, which is why init creates it before the first call.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < tabLayouts.length; i++) {
            if (i == position) {
                getTheme().resolveAttribute(R.attr.com_act_entry_list_tab_bg_drawable, typedValue, true);
                tabLayouts[i].setBackgroundResource(typedValue.resourceId);
                // This replaces the shared typedValue field with the object returned by
                // ViewStyler, and later resolveAttribute calls write into that object.
                typedValue = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_27c2b2_a0a0a0_38b0fb_44b6fe);
                tabCountViews[i].setTextColor(getResources().getColor(typedValue.resourceId));
                tabTitleViews[i].setTextColor(getResources().getColor(typedValue.resourceId));
            } else {
                getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                tabLayouts[i].setBackgroundResource(typedValue.resourceId);
                getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValue, true);
                tabCountViews[i].setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                tabTitleViews[i].setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
            }
        }
    }

    private void init() {

        initToolbar();
        showHomeAsUp();

        entryRepository = Injection.provideMapEntryRepository();
        groupName = getIntent().getStringExtra("GROUP_NAME");
        // Missing extras fall back to 0 for both ids.
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        groupId = getIntent().getIntExtra("GROUP_ID", 0);
        fragments = new ArrayList<>();
        viewPager = findViewById(com.zalravia.R.id.view_pager);
        // With a limit of 3 and only three pages, the pager keeps every page's fragment alive
        // around the current one.
        viewPager.setOffscreenPageLimit(PAGE_COUNT);
        initTabViews();
        // Must come before updateTabSelection(0), because that method resolves theme attributes
        // into this object.
        typedValue = new TypedValue();
        updateTabSelection(0);

        loadEntryList();
    }

    private void initTabViews() {
        // The four arrays are in page order (left, center, right for pages 0, 1, 2), matching the
        // ids onClick maps to pages.
        int[] layouts = new int[]{R.id.title_left, R.id.title_center, R.id.title_right};
        int[] tops = new int[]{R.id.top_one, R.id.top_two, R.id.top_three};
        int[] bottoms = new int[]{R.id.bottom_one, R.id.bottom_two, R.id.bottom_three};
        int[] titles = new int[]{R.string.not_remember, R.string.already_remember, R.string.all_grope};
        tabLayouts = new View[PAGE_COUNT];
        tabCountViews = new TextView[PAGE_COUNT];
        tabTitleViews = new TextView[PAGE_COUNT];
        tabTitles = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            tabLayouts[i] = findViewById(layouts[i]);
            tabCountViews[i] = findViewById(tops[i]);
            tabTitleViews[i] = findViewById(bottoms[i]);
            tabTitles.add(getString(titles[i]));
        }
    }

    private void loadEntryList() {

        // The callback fills the three lists and shows the pages; the same call serves the first
        // load and reloads from onRestart.
        entryRepository.entryLists(missionId, groupId, -1, -1, new YQMapEntryDataSource.GetEntryListCallback() {

            @Override
            public void onEntryListLoaded(YQEntryListsModel model) {
                // Drops the result if the screen is already closing, so no fragments or adapter
                // are set up for it.
                if (isFinishing()) {
                    return;
                }
                groupEntries = model.getGroups();
                childEntries = model.getChildren();
                nextPageEntries = model.getData();
                showPages();
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // On failure only a toast is shown, and the previously stored lists stay as they
                // were.
                showToast(error.getMessage());
            }

        });
    }

    /**
     * Builds a page fragment and hands it its data through setters; the fragment's view does not
     * exist yet, so the data is applied later in onCreateView.
     */
    public YQEntryListFragment createFragment(ArrayList<YQEntry> groupEntries, ArrayList<ArrayList<YQEntry>> childEntries, int groupPosition, ArrayList<YQEntry> nextPageEntries) {
        YQEntryListFragment fragment = new YQEntryListFragment();
        fragment.setGroupEntries(groupEntries);
        fragment.setChildEntries(childEntries);
        fragment.setGroupPosition(groupPosition);
        fragment.setNextPageEntries(nextPageEntries);
        return fragment;
    }

    /**
     * Maps the three tab ids to pages 0, 1 and 2. The tab recolor follows through onPageSelected
     * once showPages has registered the listener.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.title_center) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.title_right) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_list);
        init();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        updateTabSelection(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Reloads when returning to this screen so the counts and pages reflect changes made
     * elsewhere.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // A non-null adapter means the first load has finished, so a reload can update the
        // fragments that already exist.
        if (pagerAdapter != null) {
            loadEntryList();
        }
    }
}
