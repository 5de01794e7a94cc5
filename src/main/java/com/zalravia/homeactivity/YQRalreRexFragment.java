/*
 * Builds a home screen page that pairs a three-tab pager of child schedule fragments with a banner
 * of ads and an animated shortcut image. The view is built lazily: initIfReady runs the setup only
 * once the fragment is visible to the user and has a view, and setupPager then clears pendingInit.
 * The pendingInit flag gates resumeChild, pauseChild, onLiveGifClick and scrollToTop. Visibility
 * changes pause or resume the middle child, and pull-to-refresh or returning from an opened page
 * reloads all three children. Banner ads are fetched per exam and test type, and each ad's
 * exposure is logged only once.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQLifecycleBannerHelper;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel;

import app.abtest.AbTestManager;
import app.core.AdPageListener;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import app.util.DeviceInfo;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Home-screen fragment with a "yesterday / today / tomorrow" pager of free-live child fragments, a
 * banner of free-live ads and a live GIF shortcut. The view is built lazily, the first time each
 * created view is shown to the user.
 */
public class YQRalreRexFragment extends YQBaseFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Argument bundle keys written by newInstance and read back in onCreate.
     */
    private static final String EXAM_KEY = "EXAM";
    private static final String TEST_TYPE_KEY = "TEST_TYPE";
    private static final String POSITION_KEY = "POSITION";

    /**
     * The fragments and titles lists are parallel: entry i of each describes pager page i, in the
     * same order as the tab titles in setupTabIndicator.
     */
    private static final int TAB_COUNT = 3;
    private final List<Fragment> fragments = new ArrayList<>(TAB_COUNT);
    private final List<String> titles = new ArrayList<>(TAB_COUNT);

    /**
     * The visible flag is written by setUserVisibleHint and onHiddenChanged but is never read
     * here; the guards read userVisible and hidden instead.
     */
    private boolean visible;
    private boolean hidden;
    private boolean userVisible;
    /**
     * True until setupPager has run on the current view, and set back to true by onDestroyView, so
     * each new view is built exactly once.
     */
    private boolean pendingInit = true;
    private View rootView;
    private String exam, testType;
    private int position;

    public SmartRefreshLayout refreshLayout;
    private YQLifecycleBannerHelper bannerHelper;
    private YQViewPager viewPager;
    private ImageView liveGifView;
    private YQHomeActivity homeActivity;
    private MagicIndicator tabIndicator;
    private YQMetaAdsTargetsModel adsModel;
    private int adCount;
    /**
     * The page selected when the pager is set up; the default of 1 is the middle tab.
     */
    private int currentTab = 1;
    /**
     * Remembers the last value passed to setLiveGifVisible, so the image can be restored when the
     * pager returns to page 1.
     */
    private boolean liveGifVisible = false;
    private AppBarLayout appBarLayout;
    /**
     * 上次切换的tab
     */
    private int selectedTab = -1;

    /**
     * Packs the three values into the fragment's arguments; onCreate reads them back, so they
     * survive the fragment being recreated.
     */
    public static YQRalreRexFragment newInstance(String exam, String testType, int position) {
        YQRalreRexFragment fragment = new YQRalreRexFragment();
        Bundle args = new Bundle();
        args.putString(EXAM_KEY, exam);
        args.putString(TEST_TYPE_KEY, testType);
        args.putInt(POSITION_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is the pager-driven visibility path. Becoming visible may build the view for the first
     * time, and then resumes the middle child; becoming invisible pauses it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;

        if (getUserVisibleHint()) {
            userVisible = true;
            initIfReady();
            resumeChild();
        } else {
            userVisible = false;
            pauseChild();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a YQHomeActivity, or this cast throws ClassCastException. The cast
        // reference is used throughout for the theme, the strings, navigation and the toasts.
        homeActivity = (YQHomeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            exam = getArguments().getString(EXAM_KEY);
            testType = getArguments().getString(TEST_TYPE_KEY);
            position = getArguments().getInt(POSITION_KEY);
        }
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // initIfReady is called here too, because the visible hint can arrive before the view
        // exists. If so, the build runs now; otherwise it waits for setUserVisibleHint.
        rootView = inflater.inflate(R.layout.fragment_free_live, container, false);
        initIfReady();
        putIntParam("test_type", position);
        return rootView;
    }

    /**
     * Both conditions are needed: initView looks views up in rootView, and the build should only
     * happen for the page the user is looking at.
     */
    private void initIfReady() {
        if (!userVisible || rootView == null) {
            return;
        }

        if (pendingInit) {
            // The order matters. initView finds the pager and the indicator, setupTabIndicator
            // binds the indicator to that pager, and setupPager gives it an adapter and then
            // clears pendingInit.
            initView();
            setupTabIndicator();
            setupPager();
            loadRalreRexBroadcast();
            // Sets the session's loaded flag the first time this screen is built, and leaves it
            // alone after that.
            if (!UserSession.getInstance().isRalreRexLoaded()) {
                UserSession.getInstance().setRalreRexLoaded(true);
            }
        }
    }

    /**
     * This is the show/hide transaction path, separate from the user-visible hint. Its hidden
     * state is also checked by resumeChild.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        visible = !hidden;
        this.hidden = hidden;
        if (hidden) {
            pauseChild();
        } else {
            resumeChild();
        }
    }

    private void initView() {
        // The refresh layout is used only for pull-to-refresh, which calls onRefresh; loading more
        // is turned off.
        refreshLayout = rootView.findViewById(R.id.refreshable_view);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setHeaderInsetStart(0);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);

        bannerHelper = rootView.findViewById(R.id.banner);
        // Starts hidden; showBanner makes it visible once a non-empty ad list has been loaded.
        bannerHelper.setVisibility(View.GONE);

        viewPager = rootView.findViewById(com.zalravia.R.id.view_pager);
        tabIndicator = rootView.findViewById(com.zalravia.R.id.tabs);
        liveGifView = rootView.findViewById(R.id.iv_live_gif);

        rootView.findViewById(R.id.all).setOnClickListener(this);
        rootView.findViewById(R.id.iv_strategy).setOnClickListener(this);
        liveGifView.setOnClickListener(this);

        appBarLayout = rootView.findViewById(R.id.app_bar);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = homeActivity.getTheme();
        // Resolves a theme attribute to a drawable resource, so the animation can differ per
        // theme. The cast below requires that resource to be an animation drawable.
        theme.resolveAttribute(R.attr.anim_free_live_gif, typedValue, true);
        liveGifView.setBackgroundResource(typedValue.resourceId);
        AnimationDrawable animDrawable = (AnimationDrawable) liveGifView.getBackground();
        // Stopping first makes start() restart the animation from its first frame, even if it is
        // already running.
        if (animDrawable.isRunning()) {
            animDrawable.stop();
        }
        animDrawable.start();
    }

    private void setupTabIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(homeActivity);
        // The tab order is yesterday, today, tomorrow, which matches the child fragments created
        // with types 1, 2 and 3 in setupPager.
        int[] tabTitles = {
                R.string.yesterday, R.string.today_live, R.string.tomorrow
        };
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator and title colours are looked up from theme attributes through
                // ViewStyler, then resolved to colour ints.
                int color = ContextCompat
                        .getColor(homeActivity, ViewStyler.getInstance()
                                .getTypedValue(homeActivity, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId);
                indicator.setColors(color);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 11));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                YQScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new YQScaleTransitionPagerTitleView(
                        context);
                scaleTransitionPagerTitleView.setText(tabTitles[index]);
                scaleTransitionPagerTitleView.setTextSize(15);
                int normalColor = ContextCompat
                        .getColor(homeActivity, ViewStyler.getInstance()
                                .getTypedValue(homeActivity, R.attr.color_666666_7c7c7c).resourceId);
                int selectedColor = ContextCompat
                        .getColor(homeActivity, ViewStyler.getInstance()
                                .getTypedValue(homeActivity, R.attr.color_222222_e0e0e0).resourceId);
                scaleTransitionPagerTitleView.setNormalColor(normalColor);
                scaleTransitionPagerTitleView.setSelectedColor(selectedColor);
                scaleTransitionPagerTitleView.setMinScale(0.9f);
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is logged only when it picks a tab other than the last tapped one.
                        // For example, tapping tab 2 twice logs once, and then tapping tab 0 logs
                        // again. Swipes do not update selectedTab.
                        if (selectedTab == -1 || selectedTab != index) {
                            selectedTab = index;
                            reportTabSwitch(index);
                        }
                        // The pager moves on every tap, including a tap on the tab that is already
                        // selected.
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 1) {
                setLiveGifVisible(liveGifVisible);
            } else {
                if (liveGifView != null) {
                    liveGifView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * If the host activity is finishing, this returns before pendingInit is cleared, so a later
     * initIfReady tries the build again.
     */
    private void setupPager() {
        if (homeActivity == null || homeActivity.isFinishing()) {
            return;
        }
        if (pendingInit) {
            // When the view is recreated, the existing child instances and titles are reused
            // rather than added twice. Only a new adapter is attached.
            if (fragments.isEmpty()) {
                fragments.add(YQRalreRexChildFragment.newInstance(1, exam, testType, position));
                fragments.add(YQRalreRexChildFragment.newInstance(2, exam, testType, position));
                fragments.add(YQRalreRexChildFragment.newInstance(3, exam, testType, position));
                titles.add(homeActivity.getString(R.string.yesterday));
                titles.add(homeActivity.getString(R.string.today_live));
                titles.add(homeActivity.getString(R.string.tomorrow));
            }
            YQFragmentPagerAdapter adapter = new YQFragmentPagerAdapter(homeActivity, getChildFragmentManager(),
                    fragments, titles);
            viewPager.setAdapter(adapter);
            // A limit of 3 keeps every page alive, so refreshChildFragments and onActivityResult
            // can reach all three children.
            viewPager.setOffscreenPageLimit(TAB_COUNT);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Applies the page chosen through setCurrentTab; changing currentTab later has no
            // effect until the pager is set up again.
            viewPager.setCurrentItem(currentTab);
        }
        pendingInit = false;
    }

    /**
     * Ad ids already logged as exposed, so swiping past the same banner page again does not log it
     * a second time.
     */
    private final List<Integer> exposedAdIds = new ArrayList<>();

    private void adExposureForBanner(YQAd ad) {
        if (exposedAdIds.contains(ad.getId())) {
            return;
        }
        exposedAdIds.add(ad.getId());
        Map<String, String> params = collectParams();
        params.put("ad_id", String.valueOf(ad.getId()));
        // Ads with isNovice equal to 1 are logged with operation 14 and the scene-32 group. All
        // others also go through reportAdExposure and are logged with operation 5608, their target
        // and the scene-30 group.
        if (ad.getIsNovice() == 1) {
            params.put("ab_test_32", String.valueOf(AbTestManager.getScene32Group()));
            ActiveLogHelper.logOperation(14, params);
        } else {
            reportAdExposure(ad);
            params.put("ab_test", String.valueOf(0));
            params.put("ad_target", ad.getTarget());
            params.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
            ActiveLogHelper.logOperation(5608, params);
        }
    }

    private void reportTabSwitch(int index) {
        Map<String, String> params = new HashMap<>();
        // The page parameters are collected from the fragments of the host activity's manager,
        // then the tapped index is added.
        List<Fragment> parentFragments = homeActivity.getSupportFragmentManager().getFragments();
        params = collectPageParams(parentFragments, params);
        params.put("tab_index", String.valueOf(index));
        ActiveLogHelper.logOperation(5607, params);
    }

    /**
     * Mirrors adExposureForBanner for clicks, using operations 15 and 5609, but without
     * de-duplication: every click is logged.
     */
    private void reportAdClick2(YQAd ad) {
        Map<String, String> params = collectParams();
        params.put("ad_id", String.valueOf(ad.getId()));
        if (ad.getIsNovice() == 1) {
            params.put("ab_test_32", String.valueOf(AbTestManager.getScene32Group()));
            ActiveLogHelper.logOperation(15, params);
        } else {
            reportAdClick(ad);
            params.put("ab_test", String.valueOf(0));
            params.put("ad_target", ad.getTarget());
            params.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
            ActiveLogHelper.logOperation(5609, params);
        }
    }

    private void showBanner() {
        if (adsModel == null || adsModel.getRalreRexBroadcast().size() == 0 || bannerHelper == null) {
            bannerHelper.setVisibility(View.GONE);
        } else {
            bannerHelper.setVisibility(View.VISIBLE);
            // The banner height keeps a 750:273 ratio to the screen width, using integer
            // arithmetic. For example, a width of 1080 gives 1080*273/750 = 393 px.
            LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceInfo.getInstance().getScreenWidth() * 273 / 750);
            bannerHelper.setLayoutParams(bannerParams);
            bannerHelper.setupBanner(homeActivity,
                    "FREE_LIVE",
                    adsModel.getRalreRexBroadcast(),
                    new AdPageListener() {
                        @Override
                        public void onAdReceived(@NonNull final YQAd ad) {
                            onBannerAdClick(ad);
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Maps the banner's page position onto the ad list, turning a negative
                            // remainder positive. With adCount 3, position 7 gives 1, and position
                            // -1 gives -1 + 3 = 2.
                            int index = position % adCount;
                            if (index < 0) {
                                index += adCount;
                            }
                            YQAd ad = adsModel.getRalreRexBroadcast().get(index);
                            if (ad != null) {
                                adExposureForBanner(ad);
                            }
                        }
                    });
        }
    }

    /**
     * Checks run in this order: the fast-click guard, then network availability, then the jump
     * type. Only the WeChat and QQ-group cases call reportAdClick2 here.
     */
    public void onBannerAdClick(YQAd ad) {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        if (ad.getJumpType().equals("wx_number") && !TextUtils.isEmpty(ad.getWxNumber())) {
            reportAdClick2(ad);
            // The dialog is added to this fragment's own manager under the tag freeWechat, and the
            // WeChat number is passed in its arguments. commitAllowingStateLoss lets the commit go
            // ahead even after the state has been saved.
            FragmentManager manager = getFragmentManager();
            Fragment mDialogFragment = new YQFreeWechatDialog("3");
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                Bundle args = new Bundle();
                args.putString("wxNumber", ad.getWxNumber());
                mDialogFragment.setArguments(args);
                transaction.add(mDialogFragment, "freeWechat");
                transaction.commitAllowingStateLoss();
            }
        } else if (ad.isQQGroup()) {
            reportAdClick2(ad);
            showQqGroupDialog(ad, "YQRalreRexFragment");
        } else {
            // Any other ad is opened as a link, titled with the app name.
            openBannerLink(ad.getLink(), homeActivity.getString(R.string.app_name), ad);
        }
    }

    private void openBannerLink(String url, String title, @NonNull YQAd ad) {
        // The deep-link handler gets the first chance at the URL. Only if it returns false is the
        // in-app web view opened, with request code 58, which onActivityResult answers by
        // reloading the children.
        if (new YQAdsDeepLinkActivity(homeActivity, "题库首页轮播广告",
                ad).handleUrl(url)) {
            return;
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/base/web_view")
                .withString("URL", url)
                .withString("INTENT_FORWARD_TAG", "题库首页轮播广告")
                .withString("INTENT_WEBVIEW_TITLE", title)
                .withBoolean("INTENT_SHARE", true)
                .withInt("INTENT_AD_ID", ad.getId())
                .navigation(getActivity(), 58);
    }

    /**
     * Negative values are ignored. A valid value is only stored and takes effect the next time
     * setupPager runs.
     */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0) {
            return;
        }
        this.currentTab = currentTab;
    }

    /**
     * Does nothing until the view has been built and while the fragment is hidden or not visible
     * to the user. Only the middle child (index 1) is un-hidden and told to auto-play.
     */
    private void resumeChild() {
        if (!isAdded() || rootView == null) {
            return;
        }
        if (pendingInit) {
            return;
        }
        if (fragments.isEmpty()) {
            return;
        }
        if (hidden || !userVisible) {
            return;
        }
        Fragment fragment = fragments.get(1);
        if (fragment instanceof YQRalreRexChildFragment) {
            ((YQRalreRexChildFragment) fragment).setHidden(false);
            ((YQRalreRexChildFragment) fragment).autoPlay();
        }
    }

    /**
     * Unlike resumeChild, this does not check the hidden or visibility flags, so every call after
     * the build pauses the middle child and releases its player.
     */
    private void pauseChild() {
        if (!isAdded() || rootView == null) {
            return;
        }
        if (pendingInit) {
            return;
        }
        if (fragments.isEmpty()) {
            return;
        }
        Fragment fragment = fragments.get(1);
        if (fragment instanceof YQRalreRexChildFragment) {
            ((YQRalreRexChildFragment) fragment).setHidden(true);
            ((YQRalreRexChildFragment) fragment).releasePlayer();
        }
    }

    public void setLiveGifVisible(boolean value) {
        if (liveGifView == null) {
            return;
        }
        // For a VIP user the image is always hidden, and liveGifVisible keeps its old value
        // instead of taking the new one.
        if (isVipUser) {
            liveGifView.setVisibility(View.GONE);
        } else {
            if (value) {
                liveGifView.setVisibility(View.VISIBLE);
            } else {
                liveGifView.setVisibility(View.GONE);
            }
            liveGifVisible = value;
        }
    }

    /**
     * Does nothing before the build. Otherwise it asks the middle child to scroll to its top after
     * a delay.
     */
    public void onLiveGifClick() {
        if (!userVisible || rootView == null) {
            return;
        }
        if (pendingInit) {
            return;
        }
        ((YQRalreRexChildFragment) fragments.get(1)).scrollToTopDelayed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_live_gif) {
            onLiveGifClick();
        } else if (id == R.id.all) {
            // Only the all-courses button needs the network check; it opens the all-courses route
            // with this fragment's test type and exam name.
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            if (v.getId() == R.id.all) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/coursehome/free_live_all_course")
                        .withString("TYPE", testType)
                        .withString("INTENT_EXAM_NAME", exam)
                        .navigation();
            }
        } else if (v.getId() == R.id.iv_strategy) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/base/strategy_img").navigation();
        }
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        // Expands the app bar first. Then, once the view has been built and is visible, it scrolls
        // whichever child page is currently shown.
        if (refreshLayout != null) {
            appBarLayout.setExpanded(true);
            if (userVisible && rootView != null) {
                if (!pendingInit) {
                    ((YQRalreRexChildFragment) fragments.get(viewPager.getCurrentItem())).scrollToTop();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 58 and 99 reload all three children without the pull-refresh flag. Codes 22 and
        // 1010 are passed on to every fragment in the child manager, but only while the fragment
        // is attached and the host is not finishing.
        switch (requestCode) {
            case 58:
            case 99:
                refreshChildFragments(false);
                break;
            case 22:
            case 1010:
                if (homeActivity != null && !homeActivity.isFinishing() && isAdded()) {
                    List<Fragment> fragments = getChildFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the banner's paused state in step with this fragment's own resume and pause.
        if (bannerHelper != null) {
            bannerHelper.onResumeBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerHelper != null) {
            bannerHelper.onPauseBanner();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and setting pendingInit makes the next onCreateView rebuild
        // everything. The child fragment list is kept and reused by setupPager.
        rootView = null;
        pendingInit = true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A pull-to-refresh reloads both the banner ads and all three child schedules.
        loadRalreRexBroadcast();
        refreshChildFragments(true);
    }

    private void refreshChildFragments(boolean isRefresh) {
        // Needs all three children to exist. Child i is asked to load the schedule of type i + 1,
        // matching the types used in setupPager, and the middle child's togetherLoaded flag is
        // reset before the reload.
        if (refreshLayout == null || fragments.isEmpty() || fragments.size() < 3) {
            return;
        }

        ((YQRalreRexChildFragment) fragments.get(1)).togetherLoaded = false;

        ((YQRalreRexChildFragment) fragments.get(0)).loadSchedule(1, isRefresh);
        ((YQRalreRexChildFragment) fragments.get(1)).loadSchedule(2, isRefresh);
        ((YQRalreRexChildFragment) fragments.get(2)).loadSchedule(3, isRefresh);
    }

    private void loadRalreRexBroadcast() {
        Injection.provideMessageRepository()
                .getRalreRexBroadcast(exam + testType, new YQICourseCallback<YQMetaAdsTargetsModel>() {
                    @Override
                    public void onSuccess(YQMetaAdsTargetsModel meta) {

                        // A null or empty result leaves the current banner state as it is; a
                        // failure is ignored in the same way.
                        if (meta != null && !meta.getRalreRexBroadcast().isEmpty()) {
                            adsModel = meta;
                            adCount = meta.getRalreRexBroadcast().size();
                            // With only one ad, its exposure is logged directly here. With more
                            // ads, exposures are logged from the banner's onPageSelected callback.
                            if (adCount == 1) {
                                YQAd ad = adsModel.getRalreRexBroadcast().get(0);
                                if (ad != null) {
                                    adExposureForBanner(ad);
                                }
                            }
                            showBanner();
                            // Registers the banner as an observer of this fragment's lifecycle
                            // after each successful load.
                            getLifecycle().addObserver(bannerHelper.getBanner());
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
    }
}
