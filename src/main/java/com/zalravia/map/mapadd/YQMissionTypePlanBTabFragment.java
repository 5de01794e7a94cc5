/*
 * Builds one second-level tab page that holds a swipeable row of sub-tab pages. onCreate reads the
 * arguments written by newInstance. onCreateView then makes one sub-tab fragment and one title per
 * sub tab of mapTab, binds them to the ViewPager and the MagicIndicator title strip, and opens the
 * page whose id matches subTabId. When a page is selected, its sub fragment is told to expose
 * itself after a delay, and an operation event with the sub tab id is logged. The public methods
 * pass filters, map lists and activity results down to the sub fragments. The host activity must
 * be a YQMissionTypeActivity.
 */
package com.zalravia.map.mapadd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.abtest.AbTestManager;
import app.albedor.ActiveLogHelper;
import app.util.ViewStyler;

import com.zalravia.R;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.logicprocessor.model.mission.YQMapTab;
import com.zalravia.logicprocessor.model.mission.api.YQMapListsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 二级tab内容页面
 */
public class YQMissionTypePlanBTabFragment extends YQBaseFragment
        implements ViewPager.OnPageChangeListener {

    /**
     * Argument keys shared by newInstance and onCreate. The sub-tab id and map id keys are written
     * inline as literals in both places, so the two spellings must stay identical.
     */
    private static final String TABS_KEY = "TABS";
    private static final String EXAM_KEY = "EXAM";
    private static final String TEST_TYPE_KEY = "TEST_TYPE";
    private static final String FILTER_STRING_0_KEY = "FILTER_STRING_0";
    private static final String FILTER_STRING_1_KEY = "FILTER_STRING_1";
    private static final String FILTER_STRING_2_KEY = "FILTER_STRING_2";
    /**
     * Compared against string resources in getPlanType. They start empty and are replaced by the
     * argument values in onCreate.
     */
    private String exam = "";
    private String testType = "";

    private View rootView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Parallel to tabTitles: index i in both lists is sub tab i of mapTab and page i of the pager.
     * Both lists are rebuilt by initPages.
     */
    private List<YQMissionTypePlanBSubTabFragment> subTabFragments;
    /**
     * Set in onAttach. It is the Context used for the navigator and for resolving theme colors.
     */
    private YQMissionTypeActivity activity;//宿主activity
    private List<String> tabTitles;
    private YQMapTab mapTab;
    private String filterString0;//筛选条件
    private String filterString1;
    private String filterString2;
    /**
     * Id of the sub tab to open first. The value 0 means the first page.
     */
    private int subTabId = 0;
    private int mapId;
    private int currentIndex = 0;
    private boolean firstLoad = true;

    /**
     * Packs every value into the arguments Bundle, so the framework can restore them when it
     * recreates the fragment.
     */
    public static YQMissionTypePlanBTabFragment newInstance(String exam,
            String testType,
            YQMapTab tabs,
            String filterString0,
            String filterString1,
            String filterString2,
            int subTabId,
            int mapId) {
        YQMissionTypePlanBTabFragment fragment = new YQMissionTypePlanBTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXAM_KEY, exam);
        bundle.putString(TEST_TYPE_KEY, testType);
        bundle.putParcelable(TABS_KEY, tabs);
        bundle.putString(FILTER_STRING_0_KEY, filterString0);
        bundle.putString(FILTER_STRING_1_KEY, filterString1);
        bundle.putString(FILTER_STRING_2_KEY, filterString2);
        bundle.putInt("INTENT_MISSION_TYPE_PLAN_B_SUB_TAB", subTabId);
        bundle.putInt("INTENT_MISSION_TYPE_PLAN_B_MAP_ID", mapId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is any other activity.
        activity = (YQMissionTypeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: exam and testType are empty, and mapTab is null, so
        // initPages builds no pages.
        if (getArguments() != null) {
            exam = getArguments().getString(EXAM_KEY);
            testType = getArguments().getString(TEST_TYPE_KEY);
            mapTab = getArguments().getParcelable(TABS_KEY);
            filterString0 = getArguments().getString(FILTER_STRING_0_KEY);
            filterString1 = getArguments().getString(FILTER_STRING_1_KEY);
            filterString2 = getArguments().getString(FILTER_STRING_2_KEY);
            subTabId =
                    getArguments().getInt("INTENT_MISSION_TYPE_PLAN_B_SUB_TAB");
            mapId = getArguments().getInt("INTENT_MISSION_TYPE_PLAN_B_MAP_ID");

            // Stores the plan type (1 to 4) and the A/B group as int params. Later, collectParams
            // adds them to logged events.
            putIntParam("test_type", getPlanType());
            putIntParam("map_ab_test", AbTestManager.getScene30Group());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mission_type_plan_b_tab, container, false);
        viewPager = rootView.findViewById(com.zalravia.R.id.view_pager);
        magicIndicator = rootView.findViewById(com.zalravia.R.id.tabs);
        // Must run after both view lookups, because initPages and initNavigator use viewPager and
        // magicIndicator.
        initPages();

        return rootView;
    }

    private void initPages() {
        // Fresh lists each time the view is created, so a recreated view does not add duplicate
        // pages.
        subTabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        // With no map tab, no sub tabs or no pager, the lists stay empty and no adapter or
        // navigator is set.
        if (mapTab != null && mapTab.getSubTab() != null && viewPager != null) {
            for (YQMapTab.SubTab tab : mapTab.getSubTab()) {
                // Each sub fragment gets the same filters and map id, the parent tab id and its
                // own sub tab id.
                subTabFragments.add(YQMissionTypePlanBSubTabFragment.newInstance(exam, testType,
                        filterString0, filterString1, filterString2, mapTab.getId(), tab.getId(),
                        mapId));
                tabTitles.add(tab.getName());
            }

            // Uses the child fragment manager, so this fragment owns the sub fragments.
            YQBasePagerAdapter adapter =
                    new YQBasePagerAdapter(getChildFragmentManager(), subTabFragments, tabTitles);
            // The limit equals the page count, so every page stays alive. For example, with 4 tabs
            // the limit is 4, and swiping never destroys a sub fragment or the state it has
            // loaded.
            viewPager.setOffscreenPageLimit(tabTitles.size());
            viewPager.setAdapter(adapter);
            // Registers this fragment so that onPageSelected runs on each page change.
            viewPager.addOnPageChangeListener(this);

            initNavigator();
        }
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Makes the indicator move with the finger while the user drags, not only after a page
        // settles.
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Same size as subTabFragments, so each title index matches a page.
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(activity,ViewStyler.getInstance()
                        .resolveAttrValue(activity, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId));
                // MODE_EXACTLY keeps the line at the fixed 11dp width set below instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 11));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // An accelerating start and a decelerating end make the line stretch and then
                // catch up while it moves between titles.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                YQScaleTransitionPagerTitleView titleView =
                        new YQScaleTransitionPagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                titleView.setTextSize(14);
                titleView.setNormalColor(ContextCompat.getColor(activity,
                				ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_666666_7c7c7c).resourceId));
                titleView.setSelectedColor(ContextCompat.getColor(activity,
                		ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_222222_e0e0e0).resourceId));
                // Unselected titles are drawn at 90% scale, and the selected title at full size.
                titleView.setMinScale(0.9f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the page, and the bound indicator follows
                        // through the pager's events.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Passes the pager's scroll and selection events to the indicator, so it stays in sync.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Chooses the first page. With ids [11, 12, 13] and subTabId 13, the search gives index 2.
        // If no id matches, currentIndex keeps its value (0 at first). The loop does not break, so
        // a repeated id resolves to its last position.
        if (subTabId == 0) {
            currentIndex = 0;
        } else if (mapTab != null && mapTab.getSubTab() != null) {
            for (int i = 0; i < mapTab.getSubTab().size(); i++) {
                if (mapTab.getSubTab().get(i).getId() == subTabId) {
                    currentIndex = i;
                }
            }
        }

        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Bounds checks guard against a position beyond the pages that were built.
        if (subTabFragments != null && position < subTabFragments.size()) {
            subTabFragments.get(position).triggerExposeDelayed();
        }
        if (mapTab != null && mapTab.getSubTab() != null && position < mapTab.getSubTab().size()) {
            // Uses the same position, because sub tab i of mapTab is page i.
            trackSecondTabSelected(mapTab.getSubTab().get(position).getId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void trackSecondTabSelected(int tabId) {
        Map<String, String> params = collectParams();
        params.put("map_second_tab_id", String.valueOf(tabId));
        // Logs the plan type shifted to the range 0 to 3. For example, a non-teacher-recruitment
        // exam with an interview test type gives 2, which is logged as "1".
        params.put("test_type", String.valueOf(getPlanType() - 1));
        // Event code 2304, with the params collected by the base class and this tab's id added.
        ActiveLogHelper.logOperation(2304,
                params);
    }

    /**
     * Exposes the page now shown. Before the view exists the lists or pager are null, so this does
     * nothing.
     */
    public void loadCurrentPage() {
        if (subTabFragments != null && viewPager != null && viewPager.getCurrentItem() < subTabFragments.size()) {
            YQMissionTypePlanBSubTabFragment fragment =
                    subTabFragments.get(viewPager.getCurrentItem());
            fragment.triggerExposeDelayed();
        }
    }

    /**
     * Ignored when the fragment is not attached. Every sub fragment gets the new filters, not only
     * the visible one. This fragment's own filter fields are not changed, so pages built later
     * still use the original arguments.
     */
    public void updateFilters(String filterString0, String filterString1, String filterString2) {
        if (!isAdded()) {
            return;
        }
        if (subTabFragments != null) {
            for (YQMissionTypePlanBSubTabFragment fragment : subTabFragments) {
                fragment.applyFilter(filterString0, filterString1, filterString2);
            }
        }
    }

    /**
     * Maps two conditions to 1 to 4. Teacher recruitment gives 3 or 4 and any other exam gives 1
     * or 2; an interview test type adds 1. It calls getString, so the fragment must be attached.
     */
    public int getPlanType() {
        if (!this.exam.equals(getString(R.string.teacher_recruitment))) {
            if (this.testType.equals(getString(R.string.interview))) {
                return 2;
            } else {
                return 1;
            }
        } else {
            if (this.testType.equals(getString(R.string.interview))) {
                return 4;
            } else {
                return 3;
            }
        }
    }

    /**
     * Every sub fragment receives the same model instance.
     */
    public void dispatchMapLists(YQMapListsModel mapListsModel) {
        if (subTabFragments != null) {
            for (YQMissionTypePlanBSubTabFragment fragment : subTabFragments) {
                fragment.setMapListsModel(mapListsModel);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sub fragment on the current page receives the result. The current item is used
        // directly as the list index.
        if (subTabFragments != null && viewPager != null) {
            subTabFragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
