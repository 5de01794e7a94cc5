/*
 * Shows a mission's entry home screen: a header with learning progress and favorite count, and
 * three tabs backed by page fragments. Loading is a fixed chain: loadAdIfNeeded or forceReload
 * calls loadBottomAd, and both its success and failure paths call loadEntryGroups. That method
 * fills counts and tab titles through bindEntryData, then either builds the pager and tabs on the
 * first load or refreshes them later. The ad fetched first is passed into every page fragment. The
 * host must be a YQQuestionMissionMapActivity, which supplies the mission id and the login tip
 * view that is refreshed on a bus event.
 */
package com.zalravia.map.entry;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.util.DeviceInfo;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.cache.EntryCache;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import com.google.android.material.appbar.AppBarLayout;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkCompleteAdBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQMapEntryDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapEntryRepository;
import com.zalravia.logicprocessor.model.mission.api.YQMapEntryGroupsModel;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The page-change callbacks below are registered in initPager but have empty bodies, so tab
 * switching is handled by the indicator binding alone.
 */
public class YQEntryFragment extends YQBaseFragment implements ViewPager.OnPageChangeListener {

    // 调用 forceReload 强制刷新时使用 TYPE_REFRESH
    private static final int TYPE_INIT = 1;
    private static final int TYPE_REFRESH = 2;
    /**
     * Also serves as the "view created" flag in loadAdIfNeeded.
     */
    public View rootView;
    private int missionId;  //关卡id
    private TextView learnCountView; //学习进度
    private TextView favoriteCountView; //收藏题数
    private MagicIndicator tabIndicator;

    private YQQuestionMissionMapActivity hostActivity;
    private ViewPager viewPager;
    private YQMapEntryRepository mapEntryRepository;
    private int learnCount = 0;    //学习多少个
    private int favoriteCount = 0;    //收藏多少个
    private int totalCount = 0;
    /**
     * Receives three values per bindEntryData call, in tab order: all, not mastered, mastered.
     */
    private List<Integer> entryCounts = new ArrayList<>();
    private NestedScrollView scrollView;
    private AppBarLayout appBar;
    private CommonNavigator navigator;

    /**
     * Set only by forceReload and never reset in this class, so every load after a forced reload
     * takes the refresh path.
     */
    private boolean forceRefresh = false;

    public String[] tabTitles;

    private List<Fragment> pageFragments;   // 三个标签的fragment
    public YQEntryPageAdapter pageAdapter;

    /**
     * Cleared on the first successful pass through loadAdIfNeeded, so the ad-then-data chain
     * starts once per fragment instance.
     */
    private boolean needsAdLoad = true;

    /**
     * The first ad from the last successful ad request, or null if none was returned; it is handed
     * to the page fragments when they are created.
     */
    private YQAd ad;
    /**
     * Kept so releaseResources can remove exactly this bus subscription.
     */
    private Disposable subscription;


    /**
     * @return a new {@link YQEntryFragment}
     */
    public static YQEntryFragment newInstance() {
        return new YQEntryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast below throws if the fragment is attached to any other activity type; every
        // later use of hostActivity relies on it.
        mapEntryRepository = Injection.provideMapEntryRepository();
        hostActivity = (YQQuestionMissionMapActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_entry_home, container, false);
        // A missing extra yields 0, which is then used for the ad, entry and favorite requests.
        missionId = hostActivity.getIntent().getIntExtra("MISSION_ID", 0);
        initView();
        // Called here and again in onResume; the guard inside ensures only the first call that
        // finds the view created and the fragment added does any work.
        loadAdIfNeeded();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAdIfNeeded();
    }

    private void loadAdIfNeeded() {
        // 视图已创建且 Fragment 已添加时只加载一次
        if (rootView != null && needsAdLoad && isAdded()) {
            needsAdLoad = false;
            loadBottomAd();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void initData() {
        super.initData();
        // Listens for every String event on the bus and reacts only to "MAP_FINISH_ONE_RECITE" by
        // refreshing the host's today-study stats, if that view exists.
        RxSubscriptions.addSubscription(subscription = RxBus.getInstance()
                .toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String strTag) throws Exception {
                        switch (strTag) {
                            case "MAP_FINISH_ONE_RECITE":
                                if (hostActivity != null && hostActivity.loginTipView != null){
                                    hostActivity.loginTipView.loadTodayStudyStats();
                                }
                                break;
                        }
                    }
                }));
    }

    private void initView() {
        appBar = rootView.findViewById(R.id.app_bar);
        initAppBar();
        tabIndicator = rootView.findViewById(com.zalravia.R.id.tabs);
        scrollView = rootView.findViewById(com.zalravia.R.id.scroll_view);
        viewPager = rootView.findViewById(com.zalravia.R.id.view_pager);
        learnCountView = rootView.findViewById(R.id.learn_count);
        favoriteCountView = rootView.findViewById(R.id.favorite_count);

        rootView.findViewById(R.id.layout_favorite_count).setOnClickListener(favoriteClickListener);

        TextView tv_title = rootView.findViewById(R.id.tv_title);
        TextView tv_desc = rootView.findViewById(R.id.tv_desc);
        ImageView iv_tab = rootView.findViewById(R.id.iv_tab);
        tv_title.setText(hostActivity.getResources().getString(R.string.question_entry));
        tv_desc.setText(hostActivity.getResources().getString(R.string.question_entry_explain));
        // The tab background image comes from a theme attribute, so it follows the host activity's
        // current theme.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = hostActivity.getTheme();
        theme.resolveAttribute(R.attr.bg_tab_pattern_recite, typedValue, true);
        iv_tab.setImageResource(typedValue.resourceId);
    }

    private void initAppBar() {
        appBarChild = appBar.getChildAt(0);
        appBarParams = (AppBarLayout.LayoutParams) appBarChild.getLayoutParams();
        // Scrolling is disabled until entry data arrives; loadEntryGroups then enables scroll with
        // enter-always-collapsed.
        appBarParams.setScrollFlags(0);
    }

    /**
     * Formats the string resource with the count, then enlarges the first count.length()
     * characters to 28dp. For example, "85" enlarges characters 0 to 2, which assumes the resource
     * places the count at the start. If the fragment is detached it returns an empty string,
     * because getString needs an attached context.
     */
    private SpannableString buildCountText(int resId, String count) {
        if (isAdded()) {
            String text = getString(resId, count);
            SpannableString styledText = new SpannableString(text);

            styledText.setSpan(new AbsoluteSizeSpan(28, true), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return styledText;
        }
        return new SpannableString("");
    }

    public View.OnClickListener favoriteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // VIP users go straight to navigateWithAgreement with 1005. Others pass, in order, a
            // fast-click check, an empty-favorites check and an offline consistency check before
            // the favorites screen opens.
            switch (v.getId()) {
                case R.id.layout_favorite_count:
                    if (isVipUser) {
                        navigateWithAgreement(hostActivity, 1005);
                    } else {
                        if (FastClickChecker.isFastClick()) {
                            showToastResource(R.string.fast_text);
                        } else {
                            if (favoriteCount == 0) {
                                showToastResource(R.string.no_collection);
                                return;
                            }

                            // Offline, the screen opens only if the cached favorite entries for
                            // this mission match the server favoriteCount. Otherwise the user is
                            // asked to sync first.
                            if (!NetworkHelper.isNetworkAvailable() && EntryCache.getInstance().getMissionEntriesFiltered(missionId, true).size() != favoriteCount) {
                                hostActivity.showAlertWithStringResId(0, R.string.please_syncing_data);
                                return;
                            }
                            openFavorite(missionId);
                        }
                    }

                    break;
            }
        }
    };

    public void openFavorite(int missionId) {
        int selectedGroupPos = 0;
        if (pageFragments != null) {
            // Reads the selected group of the page that is currently shown; this requires that the
            // pager was built and holds YQEntryPageFragment instances.
            YQEntryPageFragment fragment = (YQEntryPageFragment) pageFragments.get(viewPager.getCurrentItem());
            selectedGroupPos = fragment.getSelectedGroupPosition();
        }

        // The selected group position is passed as the request code, so the result comes back
        // through the host activity with that position as its code.
        ARouter.getInstance().build("/entry/favorite")
                .withInt("MISSION_ID", missionId)
                .withInt("INTENT_FAVORITE_COUNT", favoriteCount)
                .navigation(hostActivity, selectedGroupPos);
    }


    private void initTabs() {
        navigator = new CommonNavigator(hostActivity);
        navigator.setAdjustMode(true);

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // tabTitles is set in bindEntryData before initPager calls initTabs, so the
                // adapter never sees it null on first load.
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                YQScaleTransitionPagerTitleView simplePagerTitleView = new YQScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(16);
                Spanned spanText;
                // Shrinks the title text to 0.75 of its size from index 2 on the first tab and
                // from index 3 on the others, through to the end, so the leading label keeps full
                // size and the trailing count is smaller.
                if (position == 0) {
                    spanText = TextSpanUtils.getInstance().applyRelativeSize(context, tabTitles[position], 2, tabTitles[position].length(), 0.75f);
                } else {
                    spanText = TextSpanUtils.getInstance().applyRelativeSize(context, tabTitles[position], 3, tabTitles[position].length(), 0.75f);
                }
                simplePagerTitleView.setText(spanText);

                DisplayMetrics dm = new DisplayMetrics();
                hostActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                // Each tab gets a quarter of the screen width; on a 1080px-wide display that is
                // 270px per tab.
                simplePagerTitleView.setWidth(dm.widthPixels / 4);
                TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(hostActivity, R.attr.color_666666_7c7c7c);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(hostActivity, typedValue.resourceId));
                typedValue = ViewStyler.getInstance().resolveAttrValue(hostActivity, R.attr.color_222222_e0e0e0);
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(hostActivity, typedValue.resourceId));
                simplePagerTitleView.setMinScale(0.9f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and ViewPagerHelper.bind feeds the
                        // scroll back to the indicator.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(hostActivity, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
                indicator.setColors(ContextCompat.getColor(hostActivity, typedValue.resourceId));
                // MODE_EXACTLY draws a fixed 11dp-wide, 3dp-high rounded line instead of one
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 11.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }
        });

        tabIndicator.setNavigator(navigator);
        // Binding must follow setNavigator so the pager's scroll events drive the navigator just
        // installed.
        ViewPagerHelper.bind(
                tabIndicator,
                viewPager);

    }

    private void initPager() {
        pageFragments = new ArrayList<>();
        // Indices 0, 1 and 2 match the tab order of all, not mastered and mastered. All three
        // share the same ad reference.
        pageFragments.add(YQEntryPageFragment.newInstance(missionId, 0, ad));
        pageFragments.add(YQEntryPageFragment.newInstance(missionId, 1, ad));
        pageFragments.add(YQEntryPageFragment.newInstance(missionId, 2, ad));

        // The adapter is created and attached only once. A second initPager call builds new
        // fragments that this existing adapter never receives.
        if (pageAdapter == null){
            pageAdapter = new YQEntryPageAdapter(pageFragments, null, getChildFragmentManager());
            // A limit of 2 keeps all three pages alive, so the refresh loops that call every page
            // fragment reach live instances.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(pageAdapter);
        }
        initTabs();
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * Counts are zeroed before the request, so an error leaves them at 0 and the favorites click
     * then reports no collection.
     */
    private void loadEntryGroups(final int type) {
        learnCount = 0;
        favoriteCount = 0;
        totalCount = 0;
        mapEntryRepository.mapEntryGroups(missionId, -1, -1, new YQMapEntryDataSource.GetEntryGroupCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                showError(error);
            }

            @Override
            public void onEntryGroupLoaded(YQMapEntryGroupsModel responseModel) {
                // Drops the response if the fragment has been detached, since binding needs
                // getString and the views.
                if (!isAdded()) {
                    return;
                }
                bindEntryData(responseModel, type);
                // Header scrolling is turned on only once data is bound. It stays fixed while
                // loading or after an error.
                appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
                appBarChild.setLayoutParams(appBarParams);
            }
        });
    }

    private AppBarLayout.LayoutParams appBarParams;
    private View appBarChild;

    private void bindEntryData(YQMapEntryGroupsModel responseModel, int type) {
        totalCount = responseModel.getAllCount();
        learnCount = responseModel.getLearns();
        favoriteCount = responseModel.getFavorites();
        learnCountView.setText(buildCountText(R.string.percent, String.valueOf(responseModel.getDegreeComplete())));
        favoriteCountView.setText(buildCountText(R.string.entry_count, Integer.toString(Math.max(favoriteCount, 0))));

        // Not-mastered is total minus learned; for example, totalCount 120 and learnCount 45 give
        // tabs for 120, 75 and 45.
        tabTitles = new String[]{getString(R.string.entry_all, Integer.valueOf(totalCount)), getString(R.string.failing_to_master, Integer.valueOf(totalCount - learnCount)), getString(R.string.have_mastered, Integer.valueOf(learnCount))};

        int allEntryCount = totalCount;
        int failCount = totalCount - learnCount;
        int hasMastered = learnCount;
        entryCounts.add(Integer.valueOf(allEntryCount));
        entryCounts.add(Integer.valueOf(failCount));
        entryCounts.add(Integer.valueOf(hasMastered));
        // The first load builds pager and tabs. Later loads only redraw the tab titles, and the
        // pages reload themselves only when forceRefresh is set.
        if (type == TYPE_INIT) {
            initPager();
        } else {
            if (navigator != null) {
                navigator.notifyDataSetChanged();
            }
            if (forceRefresh) {
                if (pageFragments != null) {
                    for (Fragment fragment : pageFragments) {
                        YQEntryPageFragment entryPageFragment = (YQEntryPageFragment) fragment;
                        entryPageFragment.loadEntryGroups(TYPE_REFRESH);
                    }
                }
            }
        }
    }

    /**
     * The flag must be set before loadBottomAd so its callbacks choose TYPE_REFRESH rather than
     * rebuilding the pager.
     */
    public void forceReload() {
        forceRefresh = true;
        loadBottomAd();
    }

    private void loadBottomAd() {
        Injection.provideLessonRepository().productAd(missionId, 1, "recite_mode_bottom", new YQICourseCallback<YQHomeworkCompleteAdBean>() {
            @Override
            public void onSuccess(YQHomeworkCompleteAdBean adBeans) {
                // Only the first ad is used. It is marked as shown and reported only when the
                // server time lies strictly between its start and end times; outside that window
                // it is still stored in ad.
                if (adBeans != null && adBeans.getAds() != null && !adBeans.getAds().isEmpty()) {
                    ad = adBeans.getAds().get(0);
                    long time = TimeUtils.getInstance().getCurrentServerTime();
                    long startDate = adBeans.getAds().get(0).getStartTime();
                    long endDate = adBeans.getAds().get(0).getEndTime();
                    if (time > startDate && time < endDate) {
                        ad.setShowAd(true);
                        ad.setAppVersion(DeviceInfo.getAppVersion());
                        ad.setMapId(missionId);
                        reportAdExposure(ad);
                    }
                }
                // Entry data loads whether or not the ad request succeeds; the ad only has to
                // finish first.
                if (forceRefresh) {
                    loadEntryGroups(TYPE_REFRESH);
                } else {
                    loadEntryGroups(TYPE_INIT);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (forceRefresh) {
                    loadEntryGroups(TYPE_REFRESH);
                } else {
                    loadEntryGroups(TYPE_INIT);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the pages exist and the result code is 56. It reloads the header counts
        // and titles, then forwards the result to each page fragment.
        if (pageFragments != null && 56 == resultCode) {
            loadEntryGroups(TYPE_REFRESH);
            for (Fragment fragment : pageFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        // Removes the bus subscription created in initData; without it the listener keeps calling
        // into the host after release.
        RxSubscriptions.removeSubscription(subscription);
    }
}
