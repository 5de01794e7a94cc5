/*
 * Hosts a pager of four live-course child pages under a row of exam-type tabs, using either the
 * custom home tab view or a TabLayout depending on isDebug and screen type. onCreateView inflates
 * the layout and runs initView, which wires the pager and adapter and builds the tabs. It then
 * calls restoreSelectedTab, which picks the starting page from a deep link, the positions saved in
 * UserSession, or the user's exam. Page changes write the position back to UserSession, and the
 * same restore runs again each time the fragment is shown after being hidden. onResume and onPause
 * time the visible period for reporting, and onResume can also jump to a page index stored in
 * preferences.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQViewPager;

import app.router.RouteNavigator;
import app.core.common.util.ConfigManager;
import app.util.TimeUtils;
import app.util.AppRuntime;
import app.util.PreferenceStore;
import app.user.UserSession;
import app.albedor.AlbeDorManager;
import app.albedor.ActiveLogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also receives ListenerManagerEase events through IListener, but only while its view exists.
 */
public class YQLiveContainerFragment extends YQBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,IListener {

    private View rootView;
    private YQViewPager viewPager;
    private YQHomeActivity activity;
    private RelativeLayout searchLayout;
    /**
     * Read from the launching intent in initView and cleared by the first restore that uses it, so
     * the deep-link position is applied once.
     */
    private boolean fromRalreRexDeepLink;
    /**
     * Set when the onResume preference jump runs, so later resumes of this instance do not move
     * the pager again.
     */
    public boolean liveCourseJumped;
    /**
     * True from each restoreSelectedTab until the next page selection clears it.
     */
    private boolean initialized;
    private TabLayout tabLayout;
    /**
     * Short labels for unselected tabs; examTargetNames holds the labels for the selected tab and
     * is what findExamTargetIndex matches against, and setupTabLayout is what fills both.
     */
    private  String[] simpleExamTypes;
    private String[] examTargetNames;

    /**
     * Equals the adapter's four pages, so with this limit on each side every child page stays
     * alive.
     */
    public static final int OFFSCREEN_PAGE_LIMIT = 4;
    /**
     * Page index used by the deep-link restore and by onHiddenChanged; set through
     * setSelectedPosition and overwritten on every page selection.
     */
    private int selectedPosition;
    private int selectedChildPosition;
    private YQLiveFragmentPagerAdapter pagerAdapter;
    private YQHomeTabView homeTabView;
    private boolean pageReported=false;//标记数据是否上报过


    /**
     * These static accessors give the anonymous tab listeners access to the pager and to the tab
     * styling.
     */
    public static YQViewPager getViewPager(YQLiveContainerFragment fragment) {
        return fragment.viewPager;
    }

    public static void updateTabState(YQLiveContainerFragment fragment, TabLayout.Tab tab,boolean isSelect) {
        fragment.updateTabView(tab,isSelect);
    }

    /**
     * 使用TabLayout展示考试类型tab
     */
    private void setupTabLayout() {
        homeTabView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        // Fixed mode spreads the tabs across the width under isDebug; otherwise the tabs scroll.
        tabLayout.setTabMode(isDebug ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        // Creates one tab per adapter page, so the adapter must already be on the pager; the
        // custom views below are matched to these tabs by index.
        tabLayout.setupWithViewPager(viewPager);

        if (isDebug) {
            examTargetNames = getResources().getStringArray(R.array.exam_type_list);
            simpleExamTypes = getResources().getStringArray(R.array.exam_type_list_simple);
        } else {
            examTargetNames = getResources().getStringArray(R.array.exam_target_compare);
            simpleExamTypes = getResources().getStringArray(R.array.exam_target_compare);
        }

        for (int i = 0; i < simpleExamTypes .length; i++) {
            View tabView = LayoutInflater.from(activity).inflate(R.layout.item_home_tab, null);
            TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_text);
            ImageView imageView = (ImageView) tabView.findViewById(R.id.iv_tab_indicator);
            TypedValue typedValue = new TypedValue();
            // Tab 0 starts in the selected style (18sp, indicator shown, stronger color) to match
            // the pager's first page, and the other tabs start unselected at 16sp.
            if (i == 0) {
                textView.setTextSize(18);
                textView.setText(examTargetNames[i]);
                imageView.setVisibility(View.VISIBLE);
                activity.getTheme().resolveAttribute(R.attr.color_191919_e0e0e0, typedValue, true);
            } else {
                textView.setTextSize(16);
                textView.setText(simpleExamTypes [i]);
                imageView.setVisibility(View.GONE);
                activity.getTheme().resolveAttribute(R.attr.color_5a5a5a_7c7c7c, typedValue, true);
            }
            textView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            // getTabAt returns null when a label array has more entries than the pager has tabs,
            // and those entries are skipped.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(tabView);
            }
        }

        // Keeps the tab styles in step with the selection through updateTabView; a reselection
        // needs no change.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabState(YQLiveContainerFragment.this, tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabState(YQLiveContainerFragment.this, tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 根据配置选择使用自定义tab或TabLayout
     */
    private void setupTabs() {
        // The custom tab view is used only under isDebug on non-pad screens, where a tab tap moves
        // the pager by index; every other case takes the TabLayout path.
        if (isDebug && !ConfigManager.getInstance().isPadScreen(activity)) {
            homeTabView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);

            homeTabView.setOnTabSelectedListener(new YQHomeTabView.TabSelectionListener() {
                @Override
                public void onTabSelected(int index) {
                    getViewPager(YQLiveContainerFragment.this).setCurrentItem(index);
                }

                @Override
                public void onTabReselected(int index) {

                }
            });
        } else {
            setupTabLayout();
        }
    }

    public static YQLiveContainerFragment newInstance() {
        // Records in preferences that the free-course page was entered, before the instance is
        // created.
        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_FREE_COURSE", true);
        return new YQLiveContainerFragment();
    }

    /**
     * Sends two tracking events for page id 5600. The active-operation log, built on
     * AlbeDorManager's previous-pages JSON, goes once per instance because of pageReported, while
     * the operation 5601 log goes on every call. The two payloads take test_type from different
     * sources: the mission type in the map and the current pager index in the JSON.
     */
    private void reportPageView() {
        try {
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("test_type", String.valueOf(AppRuntime.getInstance().getMyMissionType()));
            trackParams.put("ab_test", String.valueOf(0));
            int pageId = 5600;
            trackParams.put("page_id", String.valueOf(pageId));

            if (!pageReported) {
                JSONObject params = AlbeDorManager.getInstance().getPreviousPagesJson();
                params.put("test_type", viewPager.getCurrentItem());
                params.put("ab_test", 0);
                params.put("page_id", pageId);
                ActiveLogHelper.logActiveOperation(pageId, params);

                pageReported = true;
            }
            ActiveLogHelper.logOperation(5601, trackParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据选中状态更新tab的文字、颜色和指示器
     * @param tab tab
     * @param isSelect true选中、false未选中
     */
    private void updateTabView(TabLayout.Tab tab,boolean isSelect) {
        // A null tab, or one without the custom view attached in setupTabLayout, is ignored.
        if(tab != null && tab.getCustomView()  != null){

            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_text);
            ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_indicator);
            TypedValue typedValue = new TypedValue();
            // The tab position indexes both label arrays, so each array needs at least as many
            // entries as the pager has pages.
            int position = tab.getPosition();
            if(isSelect){
                activity.getTheme().resolveAttribute(R.attr.color_191919_e0e0e0, typedValue, true);
                imageView.setVisibility(View.VISIBLE);
                textView.setTextSize(18);
                textView.setText(examTargetNames[position]);

            }else{
                activity.getTheme().resolveAttribute(R.attr.color_5a5a5a_7c7c7c, typedValue, true);
                textView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
                imageView.setVisibility(View.GONE);
                textView.setTextSize(16);
                textView.setText(simpleExamTypes [position]);
            }
            // The color resolved in whichever branch ran is applied here.
            textView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        }

    }

    private void initView() {
        // Must be read before restoreSelectedTab, which consumes this flag at the end of initView.
        fromRalreRexDeepLink = activity.getIntent().getBooleanExtra("IS_FROM_FREE_LIVE_DEEP_LINK", false);

        viewPager = (YQViewPager) rootView.findViewById(com.zalravia.R.id.view_pager);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_layout_b);
        tabLayout = (TabLayout) rootView.findViewById(com.zalravia.R.id.tabs);
        homeTabView = (YQHomeTabView) rootView.findViewById(R.id.home_tabs);

        // The child FragmentManager ties the page fragments to this fragment's lifecycle.
        pagerAdapter = new YQLiveFragmentPagerAdapter(activity, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        viewPager.setScroll(false);

        rootView.findViewById(R.id.search_plan_b).setOnClickListener(this);

        // Tabs are built after the adapter is attached, because setupWithViewPager reads its
        // pages, and before the restore selects one.
        setupTabs();
        restoreSelectedTab();
    }


    /**
     * 根据用户的考试类型查找对应tab，找不到时返回1
     *
     * @return 选项所对应index
     */
    public int findExamTargetIndex() {
        String examCategory = UserSession.getInstance().getExam();
        String userSelectExam = UserSession.getInstance().getTestType();
        if (TextUtils.isEmpty(examCategory)) {
            return 1;
        }
        if (TextUtils.isEmpty(userSelectExam)) {
            return 1;
        }
        // Joins category and test type and looks for an exact match among the selected-tab names;
        // for example, category "X" with type "Y" matches an entry "XY" at its index, and a miss
        // returns 1.
        String currentUserTest = examCategory + userSelectExam;
        for (int i = 0; i < examTargetNames.length; i++) {
            if (currentUserTest.equals(examTargetNames[i])) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Chooses the starting page in priority order: a pending deep link, then otherTabPosition for
     * debug accounts, then tabPosition for the rest. A saved value of -1 means nothing was saved,
     * so the exam-matched index is used and stored. Ends with reportPageView.
     */
    public void restoreSelectedTab() {
        initialized = true;
        if (fromRalreRexDeepLink) {
            // The deep-link branch also sets the child page's inner tab from
            // selectedChildPosition. Clearing the flag makes later restores fall back to the saved
            // positions.
            viewPager.setCurrentItem(selectedPosition);
            homeTabView.setTabSelected(selectedPosition);
            fromRalreRexDeepLink = false;
            pagerAdapter.getFragment(selectedPosition).setCurrentTab(selectedChildPosition);
        } else if (activity.isDebugAccount) {
            int currentTab = UserSession.getInstance().getOtherTabPosition();
            if (currentTab == -1) {
                currentTab = findExamTargetIndex();
                // Passing false jumps straight to the page without a smooth scroll.
                viewPager.setCurrentItem(currentTab, false);
                homeTabView.setTabSelected(currentTab);
                UserSession.getInstance().setOtherTabPosition(currentTab);
            } else {
                viewPager.setCurrentItem(currentTab, false);
                homeTabView.setTabSelected(currentTab);
            }
        } else {
            int currentTab = UserSession.getInstance().getTabPosition();
            if (currentTab == -1) {
                currentTab = findExamTargetIndex();
                viewPager.setCurrentItem(currentTab, false);
                homeTabView.setTabSelected(currentTab);
                // The map position groups pages in pairs: indices 0 and 1 give 0, and 2 and 3 give
                // 1, matching the adapter's two civil-servant and two teacher pages.
                UserSession.getInstance().setMapTabPosition(currentTab / 2);
                UserSession.getInstance().setOtherTabPosition(currentTab);
            } else {
                viewPager.setCurrentItem(currentTab, false);
                homeTabView.setTabSelected(currentTab);
            }
        }

        reportPageView();
    }

    /**
     * Only stores the positions; they take effect in the next restoreSelectedTab that runs with
     * the deep-link flag set.
     */
    public void setSelectedPosition(int position, int childPosition) {
        this.selectedPosition = position;
        this.selectedChildPosition = childPosition;
    }

    @Override
    public void notifyEvent(String key, Object value) {
        // Reacts only to the "showSearch" key with a Boolean value, and any other event is
        // ignored.
        if (!TextUtils.isEmpty(key) && key.equals("showSearch") && value instanceof Boolean) {
            boolean show = (boolean) value;
            searchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only these request codes are forwarded, and they go to every child page, not just the
        // visible one.
        if (requestCode == 22
                || requestCode == 58
                || requestCode == 99
                || requestCode == 1010) {
            ArrayList<YQRalreRexFragment> fragments = pagerAdapter.getFragments();
            for (YQRalreRexFragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a YQHomeActivity, or this cast throws; the field is assigned before
        // super.onAttach runs.
        activity = (YQHomeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_plan_b) {
            RouteNavigator.getInstance().buildRoute("/search/search").withString("INTENT_FORWARD_TAG", "SEARCH_FROM_LIVE").navigation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_container, container, false);
        initView();
        // Paired with the unregister in onDestroyView so that events stop reaching a destroyed
        // view.
        ListenerManagerEase.getInstance().registerListener(this);
        return  rootView;
    }

    @Override
    public void onDestroyView() {
        ListenerManagerEase.getInstance().unRegisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Showing the fragment again re-runs the restore, which re-reads the saved positions
            // and reports the page view again.
            restoreSelectedTab();
        }
        // The hidden state, whether hiding or showing, is passed to the child page at
        // selectedPosition.
        pagerAdapter.getFragment(selectedPosition).onHiddenChanged(hidden);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        // Saves the page the same way as the first-time restore: the map position is index / 2, so
        // page 3 stores 1, and the other position stores the index itself.
        UserSession.getInstance().setMapTabPosition(position / 2);
        UserSession.getInstance().setOtherTabPosition(position);

        // The first page selection after a restore clears the flag.
        if (initialized) {
            initialized = false;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports time in seconds only while attached and visible; resumed at 1000 s and paused at
        // 1060 s, it reports 60.
        if(isAdded() && isVisible()){
            long currentTime = System.currentTimeMillis() / 1000;
            ActiveLogHelper.reportPageUseTime(5600, (int) (currentTime - pageLevel));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start time in whole seconds, which onPause subtracts from.
        pageLevel = (int) (System.currentTimeMillis() / 1000);

        long currentTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        long timestamp = PreferenceStore.getInstance().getLong2("INTENT_HOME_LIVE_COURSE_REQUEST", 0);
        // The stored jump applies only while its timestamp is still later than the server time,
        // the activity's live tab is selected, and this instance has not jumped yet.
        if (timestamp > currentTimestamp) {
            if (activity != null && activity.liveTabSelected) {
                if (!liveCourseJumped) {
                    liveCourseJumped = true;
                    if (viewPager != null) {
                        int index = PreferenceStore.getInstance().getInt3("INTENT_HOME_LIVE_COURSE_INDEX");
                        viewPager.setCurrentItem(index);
                        homeTabView.setTabSelected(index);
                    }
                }
            }
        }
    }
}
