/*
 * Shows a pager of video-list tabs whose list comes from the repository for the current library
 * exam type, plus a tab strip with badge icons. The host activity is captured in onAttach and the
 * arguments are read in onCreate. onCreateView binds the views, then lazyLoad runs initData3 once
 * both the view exists and the fragment is visible. initData3 calls loadTabs, and its success path
 * hands the list to setupTabs and then setupIndicator, which rebuild the child fragments, titles,
 * adapter and navigator. Page changes go through onTabSelected, which stops playback on the old
 * tab before updating currentIndex. The badges on the type-2 and type-4 titles depend on
 * AppRuntime flags, the stored entry time and the "lightRedHide" broadcast.
 */
package com.zalravia.homeactivity.belvabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.homeactivity.YQFragmentPagerAdapter;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;
import com.zalravia.logicprocessor.model.belvabex.api.YQHomeTabListModule;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.abtest.AbTestManager;
import app.event.EventPoster;
import app.util.AppRuntime;
import app.util.PreferenceStore;
import app.core.common.util.ResourceResolver;
import app.util.TimeUtils;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class YQBelvaBexHomeFragment extends YQBaseFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener, IListener {

    private static final String tagBelvaBex = "TAG_LIGHT_LEARN";

    /**
     * Argument key for the exam test type string; newInstance writes it and onCreate reads it back
     * into examTestType.
     */
    private final static String examTestTypeKey = "EXAM_TEST_TYPE";

    /**
     * Page selected when the intent gives no tab id and no tab has type 3, or when a given id
     * matches no tab.
     */
    private static final int DEFAULT_TAB = 1;

    /**
     * Set together with examType by resolveTabNames from string resources and sent with the
     * tab-list request; both stay null while the current library exam type is empty.
     */
    private String teacherType;

    private String examType;

    private View rootView;

    /**
     * Position of the tab treated as current. onTabSelected uses it to stop the previous page's
     * playback before overwriting it, so during that method it still holds the old page.
     */
    private int currentIndex = 0;

    /**
     * Comes from the fragment's "INTENT_TAB_ID" argument. It is passed to every child and prefixes
     * the scroll-to-top lookup key in onTabSelected.
     */
    private int tabId;

    /**
     * Position of the last type-2 tab found by setupTabs; -1 means none, and every badge update on
     * that title checks this first.
     */
    private int videoTabIndex = -1;

    /**
     * While true the type-2 title never shows a badge; it starts true and only setIndicatorHidden
     * changes it.
     */
    private boolean indicatorHidden = true;

    private YQHomeActivity homeActivity;

    private YQViewPager viewPager;

    private MagicIndicator magicIndicator;

    private YQFragmentPagerAdapter pagerAdapter;

    private List<Fragment> fragments;

    private List<String> titles;

    /**
     * Starts at DEFAULT_TAB and is overwritten in setupTabs when a tab matches; otherwise it keeps
     * its earlier value across reloads.
     */
    private int defaultTabIndex = DEFAULT_TAB;

    private RelativeLayout tabsLayout;

    private RelativeLayout emptyLayout;

    /**
     * Last list passed to setupTabs; it stays null until the first successful load, and
     * onTabSelected returns early while it is null.
     */
    private ArrayList<YQTabsBean> tabsBeans;

    /**
     * Receives the resolved badge attribute in resolveAttribute calls; it is created in initView,
     * which must run before any badge is drawn.
     */
    private TypedValue titleDrawableValue;

    /**
     * Whether the type-4 title shows the new-light icon. initData3 seeds it from
     * isLoveTabShowFlag, and selecting a type-4 tab clears it.
     */
    private boolean hasNewTab = false;

    /**
     * Stays true until setupTabs has made its initial setCurrentItem call, so a page selection
     * caused by that call does not clear the first title's badge.
     */
    private boolean firstLoad = true;

    /**
     * Written by setUserVisibleHint and required by lazyLoad.
     */
    public boolean visibleToUser;

    /**
     * Out-parameter for resolving the new-light icon attribute on the type-4 title; created in
     * initView.
     */
    private TypedValue newLightIconValue;

    //从参数中读取的考试类型
    private String examTestType = "";

    /**
     * Cleared by lazyLoad before initData3 runs, so the tab list is loaded only once per instance.
     */
    private boolean initialized = true;

    /**
     * 根据选择的考试类型加载相应的标签列表
     */
    private void loadTabs() {
        // Must run before the request so teacherType and examType carry the current exam type.
        resolveTabNames();
        showLoading(true);

        YQBelvaBexRepository.getInstance()
                .videoTabList(teacherType, examType, new YQIBelvaBexCallback<YQHomeTabListModule>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onSuccess(YQHomeTabListModule yqHomeTabListModule) {
                        // The dialog is dismissed first, so it closes even when the result is then
                        // discarded.
                        hideLoadingDialog();
                        // Results that arrive after the activity is gone or the fragment is
                        // detached are dropped, because setupTabs needs the host activity and the
                        // child fragment manager.
                        if (isActivityUnavailable(homeActivity)) {
                            return;
                        }

                        if (!isAdded()) {
                            return;
                        }

                        List<YQTabsBean> tabsBeans = yqHomeTabListModule.getTabs();
                        // An empty list only switches the layouts to the empty view; fragments
                        // built earlier stay in the adapter.
                        if (tabsBeans.isEmpty()) {
                            tabsLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);

                            return;
                        }

                        // setupTabs clears and rebuilds the pages and titles from this list.
                        setupTabs((ArrayList<YQTabsBean>) yqHomeTabListModule.getTabs());
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        hideLoadingDialog();
                        // On failure the empty view is shown only when no pages were ever built,
                        // so a failed reload after a success leaves the old tabs visible.
                        showToastMessage(error.getMessage());

                        //如果当前没有fragment，显示空布局
                        if (fragments.isEmpty()) {
                            tabsLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //设置当前的初始数据
    private void initData3() {
        // The lists exist only from here on, so fragments is null until lazyLoad first reaches
        // initData3; most methods that index it check for null.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // Seeds the type-4 badge from the runtime flag before the titles are built.
        hasNewTab = AppRuntime.getInstance().isLoveTabShowFlag();
        String lastEnterTime;
        try {
            // The value is the time the video tab was last entered, written by onTabSelected. If
            // that time is today, isNewTabShow becomes true; if it is absent or not today, it
            // becomes false. A ParseException leaves the flag at its previous value.
            lastEnterTime = PreferenceStore.getInstance().getString2("KEY_INTO_SHOW_NEW_TAB", "");
            if (!TextUtils.isEmpty(lastEnterTime)) {
                if (TimeUtils.getInstance().isToday(lastEnterTime)) {
                    AppRuntime.getInstance().setNewTabShow(true);
                } else {
                    AppRuntime.getInstance().setNewTabShow(false);
                }
            } else {
                AppRuntime.getInstance().setNewTabShow(false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The request runs first and the listener is registered after it; registering here rather
        // than in onCreateView means it happens once, because initData3 runs once.
        loadTabs();
        ListenerManagerEase.getInstance().registerListener(this);
    }

    /**
     * 根据考试类型解析具体的考试名称和考试阶段
     */
    private void resolveTabNames() {
        // With no current exam type, teacherType and examType keep their previous values.
        if (!TextUtils.isEmpty(AppRuntime.getInstance().getCurrentLibraryExamType())) {
            String currentExamType = AppRuntime.getInstance().getCurrentLibraryExamType();

            // The choice is made with two contains checks. A string that contains the
            // certification text and the interview text gives (certification, interview). A string
            // that contains neither gives (recruitment, written).
            if (currentExamType.contains(getString(R.string.teacher_certification))) {
                if (!currentExamType.contains(getString(R.string.exam_interview))) {
                    teacherType = getString(R.string.teacher_certification);
                    examType = getString(R.string.exam_written);
                } else {
                    teacherType = getString(R.string.teacher_certification);
                    examType = getString(R.string.exam_interview);
                }
            } else {
                if (!currentExamType.contains(getString(R.string.exam_interview))) {
                    teacherType = getString(R.string.teacher_recruitment);
                    examType = getString(R.string.exam_written);
                } else {
                    teacherType = getString(R.string.teacher_recruitment);
                    examType = getString(R.string.exam_interview);
                }
            }
        }
    }

    /**
     * 设置当前标签列表
     *
     * @param tabsBeans 标签列表数据
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupTabs(ArrayList<YQTabsBean> tabsBeans) {
        // This id comes from the host activity's intent with a default of 0. It is separate from
        // the tabId fragment argument and only picks the default page.
        int id = homeActivity.getIntent().getIntExtra("INTENT_TAB_ID", 0);

        tabsLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Clearing both lists makes a reload replace the pages instead of appending to them.
        fragments.clear();
        titles.clear();

        this.tabsBeans = tabsBeans;

        for (int position = 0; position < tabsBeans.size(); position++) {
            YQTabsBean tabsBean = tabsBeans.get(position);

            // Each child gets its own tab's type, id and name, plus the whole tab list, tabId and
            // examTestType.
            fragments.add(YQBelvaBexVideoListFragment.newInstance(tabsBean.getType(),
                    tabsBean.getId(),
                    tabsBean.getName(),
                    tabsBeans,
                    tabId,
                    examTestType


            ));
            titles.add(tabsBean.getName());

            // When several tabs have type 2, the last one wins.
            if (tabsBean.getType() == 2) {
                videoTabIndex = position;
            }

            // A positive intent id selects the tab with that id; otherwise the last type-3 tab is
            // the default. For example, with types [1, 3, 2] and id 0 the default page is 1 and
            // videoTabIndex is 2.
            if (id > 0) {
                if (tabsBean.getId() == id) {
                    defaultTabIndex = position;
                }
            } else {
                //类型为3的标签作为默认标签
                if (tabsBean.getType() == 3) {
                    defaultTabIndex = position;
                }
            }
        }

        // A new adapter is built from the refreshed lists on every load.
        pagerAdapter = new YQFragmentPagerAdapter(homeActivity, getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);

        // The indicator is built after the titles are filled, because its adapter reads titles and
        // tabsBeans.
        setupIndicator();

        // After setAdapter the pager sits on page 0, so onPageSelected (and onTabSelected) fires
        // here only when the default page is not 0.
        viewPager.setCurrentItem(defaultTabIndex);

        firstLoad = false;
    }

    /**
     * 初始化指示器
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupIndicator() {
        // A fresh navigator is built on each load, so title views fetched later with
        // getPagerTitleView belong to the latest tab list.
        CommonNavigator commonNavigator = new CommonNavigator(homeActivity);
        commonNavigator.setClipToOutline(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The colour is resolved from a theme attribute to a resource id, so it follows
                // the active theme.
                linePagerIndicator.setColors(ContextCompat.getColor(homeActivity, ResourceResolver.getInstance().resolveAttrValue(homeActivity, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId));
                // In MODE_EXACTLY the underline keeps the fixed 11dp by 3dp size set below instead
                // of following the title width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 11.0));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return linePagerIndicator;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public IPagerTitleView getTitleView(final Context context, final int index) {
                YQScaleTransitionPagerTitleView simplePagerTitleView = new YQScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setClipToOutline(true);
                simplePagerTitleView.setText(titles.get(index));
                DisplayMetrics metric = new DisplayMetrics();
                homeActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(homeActivity,
                        ResourceResolver.getInstance().resolveAttrValue(homeActivity,
                                R.attr.color_666666_7c7c7c).resourceId));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(homeActivity,
                        ResourceResolver.getInstance().resolveAttrValue(homeActivity,
                                R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe).resourceId));
                // Unselected titles scale down to 90% of their size while the selected title is
                // shown full size.
                simplePagerTitleView.setMinScale(0.9f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the page this way runs the normal onPageSelected path.
                        viewPager.setCurrentItem(index);
                    }
                });

                // The type-2 title gets the badge only when the indicator is not hidden, the
                // current tab is not type 2 and isNewTabShow is true; when these fail, the title
                // is either cleared or left untouched.
                if (tabsBeans.get(index).getType() == 2) {
                    if (videoTabIndex != -1) {
                        if (indicatorHidden) {
                            simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        } else {
                            if (tabsBeans.get(currentIndex).getType() != 2) {
                                if (AppRuntime.getInstance().isNewTabShow()) {
                                    homeActivity.getTheme().resolveAttribute(R.attr.fra_mine_title_menu_message_sub_padding, titleDrawableValue, true);
                                    Drawable drawable = homeActivity.getResources().getDrawable(titleDrawableValue.resourceId);
                                    simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                }
                            } else {
                                simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }
                    }
                } else if (tabsBeans.get(index).getType() == 4) {
                    Logger.logInfo("notifyEvent" + "simplePagerTitleView" + hasNewTab);
                    // The type-4 title shows the new-light icon only while hasNewTab is set.
                    if (!hasNewTab) {
                        simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        homeActivity.getTheme().resolveAttribute(R.attr.ic_new_light_has, newLightIconValue, true);

                        Drawable drawable = homeActivity.getResources().getDrawable(newLightIconValue.resourceId);
                        simplePagerTitleView.setClipToOutline(true);
                        simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }


                return simplePagerTitleView;
            }
        });
        magicIndicator.setClipToOutline(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the strip's scroll and selection in step with the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Drawable createDrawable(View view, int index) {
        Bitmap bmp = viewToBitmap(view, index);
        Drawable drawable = new BitmapDrawable(bmp);
        return drawable;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Bitmap viewToBitmap(View view, int index) {
        /**先测量尺寸*/
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, index * 55, view.getMeasuredHeight() + 140);
        view.setClipToOutline(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }


    /**
     * param1 is stored as the exam test type and param2 as "INTENT_TAB_ID"; onCreate reads both
     * back into examTestType and tabId.
     */
    public static YQBelvaBexHomeFragment newInstance(String param1, int param2) {
        YQBelvaBexHomeFragment fragment = new YQBelvaBexHomeFragment();
        Bundle args = new Bundle();

        args.putString(examTestTypeKey, param1);
        args.putInt("INTENT_TAB_ID", param2);
        fragment.setArguments(args);

        return fragment;
    }

    private void initView() {
        // When the fragment is not added, nothing is bound and the view fields stay null.
        if (!isAdded()) {
            return;
        }

        magicIndicator = rootView.findViewById(com.zalravia.R.id.tabs);
        viewPager = rootView.findViewById(com.zalravia.R.id.view_pager);
        tabsLayout = rootView.findViewById(R.id.rl_tabs);
        emptyLayout = rootView.findViewById(R.id.rl_empty);
        emptyLayout.setVisibility(View.GONE);

        // The no-network layout is made visible here, and its reload button is wired to onClick,
        // which calls loadTabs again.
        rootView.findViewById(R.id.rl_no_net).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.button_reload).setOnClickListener(this);

        // Every page selection is routed into onTabSelected through onPageSelected.
        viewPager.addOnPageChangeListener(this);

        AppRuntime.getInstance().dpToPx(homeActivity, 51.0F);
        PreferenceStore.getInstance().putBoolean("PREFERENCE_FIRST_VIDEO", true);

        // These must exist before setupIndicator or the badge methods pass them to
        // resolveAttribute.
        titleDrawableValue = new TypedValue();
        newLightIconValue = new TypedValue();
    }

    private void lazyLoad() {
        // Loading needs three things: the fragment is visible, the view exists and no load has run
        // yet. Whichever of onCreateView or setUserVisibleHint(true) comes last starts the load.
        // For example, if the hint arrives first, rootView is still null and nothing happens until
        // onCreateView calls this again.
        if (visibleToUser && rootView != null && initialized) {
            initialized = false;

            initData3();
        }
    }

    private void refreshCurrentTab() {
        // The parent's belvaBexActive flag decides the action only when the parent is a
        // YQLibraryHomeFragment; any other parent counts as active.
        Fragment parentFragment = getParentFragment();

        boolean isBelvaBexActive;
        if (parentFragment != null && parentFragment instanceof YQLibraryHomeFragment) {
            isBelvaBexActive = ((YQLibraryHomeFragment) parentFragment).belvaBexActive;
        } else {
            isBelvaBexActive = true;
        }

        if (fragments != null && !fragments.isEmpty()) {
            if (fragments.get(currentIndex) != null) {
                // When active, the current page reloads its list. Otherwise the page's
                // isCollectionMode is set to the flag's value, which is always false in that
                // branch.
                if (isBelvaBexActive) {
                    ((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).refreshCurrentList();
                } else {
                    ((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).isCollectionMode = isBelvaBexActive;
                }
            }
        }

        // Right after the first load starts, videoTabIndex is still -1, so the badge step is
        // skipped.
        if (videoTabIndex != -1) {
            YQScaleTransitionPagerTitleView simplePagerTitleView = (YQScaleTransitionPagerTitleView) ((CommonNavigator) magicIndicator.getNavigator()).getPagerTitleView(videoTabIndex);
            if (indicatorHidden) {
                simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                // In this path the badge is shown when isNewTabShow is false, meaning the video
                // tab was not entered today, and removed when it is true.
                if (tabsBeans.get(currentIndex).getType() != 2) {
                    if (AppRuntime.getInstance().isNewTabShow()) {
                        //今天有进入过
                        simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        homeActivity.getTheme().resolveAttribute(R.attr.fra_mine_title_menu_message_sub_padding, titleDrawableValue, true);
                        Drawable drawable = homeActivity.getResources().getDrawable(titleDrawableValue.resourceId);
                        simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                } else {
                    simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }

    /**
     * Returns null when no pages have been built.
     */
    public YQBelvaBexVideoListFragment getCurrentFragment() {
        if (fragments != null && !fragments.isEmpty()) {
            return (YQBelvaBexVideoListFragment) fragments.get(currentIndex);
        } else {
            return null;
        }
    }

    /**
     * Scrolls the current page's list back to the top; it does nothing before the tabs are loaded.
     */
    public void refreshCurrentVideoList() {
        if (fragments != null && !fragments.isEmpty()) {
            ((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).scrollToTop();
        }
    }


    public void handleScroll(boolean canScrollToTop) {
    }

    public void onTabSelected() {
        if (tabsBeans == null) {
            return;
        }

        // The pager already holds the new page, while currentIndex still points to the old one.
        int currentPosition = viewPager.getCurrentItem();

        //停止当前Fragment的播放，并通知是否滚动回列表顶部
        if (fragments != null && !fragments.isEmpty()) {
            // Playback on the page being left is stopped and reset. Its autoPlay is turned back on
            // and its learn record is marked for refresh.
            YQBelvaBexVideoListFragment fragment = (YQBelvaBexVideoListFragment) fragments.get(currentIndex);
            if (fragment != null) {
                fragment.restoreLayoutAfterPlayback(false);
                fragment.onPlaybackStopped(false);
                if (fragment.fullScreenController != null) {
                    fragment.fullScreenController.stop();
                }

                fragment.autoPlay = true;
                fragment.markLearnRecordDirty();
                if (!tabsBeans.isEmpty()) {
                    // The lookup key joins tabId and the new tab's id; for example, tabId 5 and
                    // tab id 12 give "5_12". The stored flag is broadcast as "scrollToTop".
                    boolean canScrollToTop = AppRuntime.getInstance().getBoolValue(tabId + "_" + tabsBeans.get(currentPosition).getId());
                    ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", canScrollToTop);
                }
            }
        }

        // Entering a type-2 tab records the current server time under the key that initData3
        // checks with isToday on the next load, and removes that tab's badge.
        if (!tabsBeans.isEmpty() && tabsBeans.get(currentPosition).getType() == 2) {
            AppRuntime.getInstance().setNewTabShow(true);
            String currentDateTime = TimeUtils.getInstance().formatDateTime(TimeUtils.getInstance().getCurrentServerTime());
            PreferenceStore.getInstance().putString("KEY_INTO_SHOW_NEW_TAB", currentDateTime);
            if (videoTabIndex != -1) {
                YQScaleTransitionPagerTitleView simplePagerTitleView = (YQScaleTransitionPagerTitleView) ((CommonNavigator) magicIndicator.getNavigator()).getPagerTitleView(videoTabIndex);
                simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        // Entering a type-4 tab marks the favorite tab as entered and stops the new-light icon
        // from being drawn on later title builds.
        if (!tabsBeans.isEmpty() && tabsBeans.get(currentPosition).getType() == 4) {
            AppRuntime.getInstance().setHasEnterFavorite(true);
            hasNewTab = false;
        }

        /**当点击非关注卡片时（注意当前index没有更新）*/
        if (!tabsBeans.isEmpty() && tabsBeans.get(currentPosition).getType() != 4 && !firstLoad) {
            if (AppRuntime.getInstance().isHasEnterFavorite() && AppRuntime.getInstance().isLoveTabShowFlag()) {
                YQScaleTransitionPagerTitleView simplePagerTitleView0 = (YQScaleTransitionPagerTitleView) ((CommonNavigator) magicIndicator.getNavigator()).getPagerTitleView(0);
                simplePagerTitleView0.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                ListenerManagerEase.getInstance().sendBroadCast("lightRedHide", true);
            }
        }

        // currentIndex is updated only after the old page has been handled above.
        currentIndex = currentPosition;

        //第一次点击关注tab进入时通知fragment
        if (fragments != null && !fragments.isEmpty()) {
            if (!tabsBeans.isEmpty() && tabsBeans.get(currentPosition).getType() == 4) {
                // Once the first-click-follow preference is set, selecting a type-4 tab tells that
                // page to finish refreshing.
                boolean clickFirst = PreferenceStore.getInstance().getBoolean2("PREFERENCE_FIRST_CLICK_FOLLOW_VIDEO", false);
                if (clickFirst) {
                    if (fragments.get(currentIndex) != null) {
                        ((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).finishRefreshing();
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The flag is stored before lazyLoad because lazyLoad checks it; refreshCurrentTab then
        // runs on every time the fragment becomes visible.
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
            refreshCurrentTab();
        }
    }

    public void setIndicatorHidden(boolean indicatorHidden) {
        // Without a video tab the call is ignored, and the stored flag does not change either.
        if (videoTabIndex != -1) {
            YQScaleTransitionPagerTitleView simplePagerTitleView = (YQScaleTransitionPagerTitleView) ((CommonNavigator) magicIndicator.getNavigator()).getPagerTitleView(videoTabIndex);
            this.indicatorHidden = indicatorHidden;
            if (indicatorHidden) {
                simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                // The badge shows only when the current tab is not type 2 and the video tab was
                // not entered today.
                if (tabsBeans.get(currentIndex).getType() != 2) {
                    if (AppRuntime.getInstance().isNewTabShow()) {
                        //今天有进入过
                        simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        homeActivity.getTheme().resolveAttribute(R.attr.fra_mine_title_menu_message_sub_padding, titleDrawableValue, true);
                        Drawable drawable = homeActivity.getResources().getDrawable(titleDrawableValue.resourceId);
                        simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                } else {
                    simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This fires for both swipes and title clicks, and for the initial setCurrentItem in
        // setupTabs when it changes the page.
        onTabSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void notifyEvent(String type, Object object) {
        try {
            // Only "lightRedHide" is handled. The title-0 badge is cleared when the payload is a
            // Boolean and the current tab is type 4, and the first page's new marks are cleared
            // for any payload.
            if (!TextUtils.isEmpty(type) && type.equals("lightRedHide")) {
                if (object instanceof Boolean) {
                    if (!tabsBeans.isEmpty() && tabsBeans.get(currentIndex).getType() == 4) {
                        IPagerNavigator iPagerNavigator = magicIndicator.getNavigator();
                        if (iPagerNavigator != null) {
                            YQScaleTransitionPagerTitleView simplePagerTitleView = (YQScaleTransitionPagerTitleView) ((CommonNavigator) iPagerNavigator).getPagerTitleView(0);
                            simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }

                }
                ((YQBelvaBexVideoListFragment) fragments.get(0)).clearNewMarks();
            }
        } catch (Exception e) {
            // Any exception in handling is caught and printed, for example tabsBeans or fragments
            // still being null before the first successful load.
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments != null && fragments.size() > 0) {
            // Results go only to the current page, not to the other pages.
            fragments.get(currentIndex).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a YQHomeActivity or this cast throws; the reference is stored before
        // super.onAttach.
        homeActivity = (YQHomeActivity) context;

        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Only the reload button is handled, and it repeats the tab request.
        if (v.getId() == R.id.button_reload) {
            loadTabs();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, examTestType stays "" and tabId stays 0.
        if (getArguments() != null) {
            examTestType = getArguments().getString(examTestTypeKey);
            tabId = getArguments().getInt("INTENT_TAB_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_light_learn_home, container, false);

        // The views are bound before lazyLoad, because the load's callbacks use them.
        initView();
        lazyLoad();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 重置视频播放
        if (fragments != null && !fragments.isEmpty()) {
            YQBelvaBexVideoListFragment fragment = (YQBelvaBexVideoListFragment) fragments.get(currentIndex);
            // Pausing resets the current page's player only when it has a full-screen controller;
            // the learning event is then posted as sticky when the scene-19 test is on.
            if (fragment != null && fragment.fullScreenController != null) {
                fragment.replayCurrentVideo();
                fragment.pausePlayers();
                fragment.fullScreenController.stop();
                fragment.isAttentionMode = true;
                fragment.resetPlayerState();
                //埋点刷新
                if (AbTestManager.isScene19On()) {
                    EventPoster.getInstance().postTypeStickyEvent("LIGHT_WATCH_LOG_REFRESH");
                }
            }
            isResumed = false;
        }
    }

    private boolean isResumed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered once in initData3, so it is released with the fragment.
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }


    /**
     * Runs the same stop sequence as onTabSelected on the current page. It also sets clickPending,
     * but it neither marks the learn record nor broadcasts anything.
     */
    public void resetCurrentFragment() {
        // 重置视频播放
        if (fragments != null && !fragments.isEmpty()) {
            if (fragments.get(currentIndex) != null) {
                ((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).restoreLayoutAfterPlayback(false);
                ((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).onPlaybackStopped(false);
                if (((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).fullScreenController != null) {
                    ((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).fullScreenController.stop();
                }
                ((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).autoPlay = true;
                ((YQBelvaBexVideoListFragment) fragments.get(currentIndex)).clickPending = true;
            }
        }
    }
}
