/*
 * Runs the course home screen: a list of course shelves under a header holding a banner carousel
 * and shortcut buttons, plus a my-course bar and pull-to-refresh. onCreateView builds the views
 * and starts loading shelves and two ad slots through repository callbacks that receive this
 * fragment. onStart reloads the my-course status, and the refresh handler repeats most of those
 * loads. Taps arrive through onClick, onItemClick and the banner listeners; each is blocked by a
 * fast-click check, then opens another screen or goes through openAdLink. trackVisibleShelves
 * works out which shelves are on screen from list positions and estimated row heights, and keeps
 * that set in shownShelves so a shelf is logged again only when it comes back into view.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.commodity.YQCommodityActivity;
import com.zalravia.activity.course.YQContainerActivity;
import com.zalravia.activity.course.YQCourseAddActivity;
import com.zalravia.activity.course.YQPrivilegeDetailActivity;
import com.zalravia.activity.course.YQPrivilegeListActivity;
import com.zalravia.shelf.view.YQShelfDetailsActivity;
import com.zalravia.adapter.ShelfAdapter;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.util.HtmlUtils;
import com.zalravia.util.ImageLoader2;
import app.user.UserSession;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import com.zalravia.util.ScreenUtil;
import com.zalravia.util.EventTracker;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.api.YQCourseCheckMyCourseModel;
import com.zalravia.logicprocessor.model.course.shelf.YQShelf;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.privilege.YQPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQPrivilegeRepository;
import com.zalravia.base.view.YQCourseBanner;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Listens to its own buttons, list items, list scrolling, banner pages and ad callbacks, and both
 * refresh layouts register it in onCreateView, so every callback lands on this one instance.
 */
public class YQCourseFragment extends YQBaseFragment
        implements View.OnClickListener, YQCourseBanner.OnAdClickListener, AdapterView.OnItemClickListener, com.scwang.smartrefresh.layout.b.d_2, AbsListView.OnScrollListener, YQCourseBanner.OnAdShowListener, OnBannerListener, ViewPager.OnPageChangeListener {
    ListView shelfList;
    View rootView;
    ShelfAdapter shelfAdapter;
    SmartRefreshLayout swipeLayout;
    Banner banner;
    BaseActivity hostActivity;
    View headerView;
    View footView;
    YQAd teachMaterialAd;
    SmartRefreshLayout smartLayout;
    /**
     * Shelves behind the list rows; trackVisibleShelves maps list position p to index p - 1 and
     * returns at once while this is null or empty.
     */
    List<YQShelf> shelves;
    /**
     * Latest my-course status; while null, my-course clicks log a course count of 0.
     */
    YQCourseCheckMyCourseModel myCourseModel;
    List<YQAd> bannerAds;
    /**
     * Banner ad most recently selected or shown; trackVisibleShelves logs it again when the list
     * returns near the top.
     */
    YQAd currentBannerAd;
    private boolean showNewUserGift;
    private View giftImage;
    private LinearLayout bannerLayout;
    private TextView countBought;
    private TextView currentLive;
    /**
     * Changed only through setUserVisible; banner exposures are logged only while it is true.
     */
    private boolean userVisible;
    /**
     * Shelves found visible by the last tracking pass, compared by id so that a shelf staying in
     * view is not logged twice.
     */
    private List<YQShelf> shownShelves = new ArrayList<>();

    /**
     * Writes the has-entered-course flag to local storage each time an instance is created.
     */
    public static YQCourseFragment newInstance() {
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_COURSE", true);
        return new YQCourseFragment();
    }

    /**
     * Requests the ad slot keyed course_new; the callback gets this fragment to apply the result.
     */
    final void loadCourseAds() {
        Injection.provideMessageRepository().metaAds("course_new", new CourseAdsCallback(this));
    }

    /**
     * Called on first view creation, by the reload button and by pull-to-refresh.
     */
    private void loadShelves() {
        Injection.provideCourseShowRepository().getShelfLists(new ShelfListCallback(this));
    }

    /**
     * The loading indicator is shown before the request, and the callback is given the repository
     * as well as this fragment.
     */
    private void loadPrivileges() {
        showLoading();
        YQPrivilegeRepository privilegeRepository = Injection.providePrivilegeRepository();
        privilegeRepository.getPrivilegeLists(new PrivilegeListCallback(this, privilegeRepository));
    }

    /**
     * 获取首页推荐资料
     */
    private void loadCommodityAds() {
        Injection.provideMessageRepository().metaAds("commodity", new CommodityAdsCallback(this));
    }

    private void loadMyCourseStatus() {
        Injection.provideCourseShowRepository().getCheckMyCourse(new MyCourseCallback(this));
    }

    /**
     * parameter indexes bannerAds; a null entry only logs the click event, and a quick repeat tap
     * shows a toast and does nothing else.
     */
    @Override
    public void OnBannerClick(int parameter) {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        if (bannerAds.get(parameter) != null) {
            handleBannerAd(bannerAds.get(parameter));
        }

        ClickTracker.getInstance().trackEvent("onBannerImageClick");
    }

    /**
     * The forward tag tells the container screen that it was opened from this fragment;
     * openPrivilegeList sets the same tag.
     */
    protected void openCourseContainer() {
        Intent intent = new Intent(getActivity(), YQContainerActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseFragment");
        startActivity(intent);
    }

    protected void openCommodity() {
        startActivity(new Intent(getActivity(), YQCommodityActivity.class));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity or this cast throws ClassCastException; hostActivity
        // then supplies strings and the login page.
        hostActivity = (BaseActivity) activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.getInstance().trackViewClick(view);
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        int id = view.getId();
        // my_course and my_courses act the same: log the click with the user's course count, or 0
        // before the status has loaded, then open the course container.
        if (id == R.id.my_course) {
            MobclickAgent.onEvent(getActivity(), "click_my_course_course_home_page");
            if (myCourseModel != null) {
                logMyCourseCount(myCourseModel.getShowStatus().getUserCourseCount());
            } else {
                logMyCourseCount(0);
            }

            openCourseContainer();
        } else if (id == R.id.my_courses) {
            MobclickAgent.onEvent(getActivity(), "click_my_course_course_home_page");
            if (myCourseModel != null) {
                logMyCourseCount(myCourseModel.getShowStatus().getUserCourseCount());
            } else {
                logMyCourseCount(0);
            }

            openCourseContainer();
        } else if (id == R.id.teach_material) {
            // With a teach-material ad loaded, the button tracks and opens that ad's link; without
            // one it logs the plain click and opens the commodity screen.
            if (teachMaterialAd != null) {
                trackEventC(teachMaterialAd.getTitle(), String.valueOf(teachMaterialAd.getId()),
                        "教材周边广告");
                openAdLink(teachMaterialAd.getLink(), "教材周边广告", teachMaterialAd.getId(), teachMaterialAd.isMiniProgram(),
                        teachMaterialAd.getJumpObj(), teachMaterialAd.getJumpParam());
            } else {
                MobclickAgent.onEvent(getActivity(), "click_teaching_material_course_home_page");
                trackEventB(hostActivity.getString(R.string.course),
                        hostActivity.getString(R.string.teach_material),
                        invalidDataMessage);
                openCommodity();
            }

        } else if (id == R.id.vip_privilege) {
            MobclickAgent.onEvent(getActivity(), "click_vip_course_home_page");
            // The logged label depends on isAuthorized, matching the vip or study-card text that
            // onCreateView puts on the button.
            trackEventB(
                    hostActivity.getString(R.string.course),
                    isAuthorized ? hostActivity
                            .getString(R.string.vip_privilege) : hostActivity
                            .getString(R.string.vip_study_card_large),
                    invalidDataMessage);

            loadPrivileges();

        } else if (id == R.id.course_mall) {
            trackEventB(hostActivity.getString(R.string.course),
                    hostActivity.getString(R.string.title_activity_course),
                    invalidDataMessage);
            // The course store needs a login, so guests get the login page instead; the footer
            // button below follows the same rule.
            if (UserSession.getInstance().isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "click_course_store_course_home_page");
                openCourseAdd();
            } else {
                hostActivity.showLoginPage();
            }
        } else if (id == R.id.button_reload) {
            loadShelves();
        } else if (id == R.id.foot) {
            if (UserSession.getInstance().isLoggedIn()) {
                MobclickAgent.onEvent(getActivity(), "click_course_store_course_home_page");
                openCourseAdd();
            } else {
                hostActivity.showLoginPage();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gift flag defaults to true until applyMyCourseStatus stores the server's value, and
        // it is always false when phoneMissing is set.
        showNewUserGift = LocalStore.getInstance().getBoolean("PREFERENCE_GET_NEW_USER_GIFT", true) && !phoneMissing;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course, container,
                false);

        shelfAdapter = new ShelfAdapter(getActivity());
        shelfList = (ListView) rootView.findViewById(R.id.shilf_list);
        headerView = inflater.inflate(R.layout.header_course, null);
        footView = inflater.inflate(R.layout.foot_course, null);
        // The header is added before setAdapter, as older ListView versions require, so list
        // position 0 is always the header and shelf i sits at position i + 1.
        shelfList.addHeaderView(headerView);
        swipeLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        smartLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_layout);
        // Both refresh layouts deliver refreshes to this fragment's a method, which reloads the
        // screen.
        swipeLayout.a(this);
        swipeLayout.d(0f);
        smartLayout.a(this);
        smartLayout.d(0f);

        countBought = (TextView) rootView.findViewById(R.id.count_bought);
        currentLive = (TextView) rootView.findViewById(R.id.current_live);

        headerView.findViewById(R.id.course_mall).setOnClickListener(this);
        headerView.findViewById(R.id.vip_privilege).setOnClickListener(this);
        headerView.findViewById(R.id.teach_material).setOnClickListener(this);
        // Unauthorized users see the study-card label in place of the vip label, in both the
        // header and the root view.
        if (!isAuthorized) {
            ((TextView) headerView.findViewById(R.id.vip_text)).setText(R.string.vip_study_card);
            ((TextView) rootView.findViewById(R.id.net_vip)).setText(R.string.vip_study_card);
        }
        rootView.findViewById(R.id.my_course).setOnClickListener(this);
        rootView.findViewById(R.id.my_courses).setOnClickListener(this);

        footView.findViewById(R.id.foot).setOnClickListener(this);

        giftImage = rootView.findViewById(R.id.image_gift_mycourse);

        bannerLayout = (LinearLayout) headerView.findViewById(R.id.ll_banner);
        banner = (Banner) headerView.findViewById(R.id.banner);
        int screenWidth = ScreenUtil.getInstance().getScreenWidth();
        // banner height keeps a 104:710 ratio to the screen width
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, screenWidth * 104 / 710);
        // For a 1080 px wide screen the height is 1080 * 104 / 710 = 112320 / 710, truncated to
        // 158 px.
        banner.setLayoutParams(params);

        // In night mode the banner and its container are drawn at 70% opacity.
        if (isNightMode()) {
            bannerLayout.setAlpha(0.7f);
            banner.setAlpha(0.7f);
        }

        shelfList.setAdapter(shelfAdapter);
        shelfList.setOnItemClickListener(this);
        shelfList.setOnScrollListener(this);
        rootView.findViewById(R.id.button_reload).setOnClickListener(new ReloadClickListener(this));

        rootView.findViewById(R.id.button_reload).setOnClickListener(this);
        // These are the first loads; the my-course status loads later, in onStart.
        loadShelves();
        loadCourseAds();
        loadCommodityAds();
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        ClickTracker.getInstance().trackItemClick(position);

        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        showLoading();
        MobclickAgent.onEvent(getActivity(), "entry_storage_rack_course_home_page");
        // Position 0 is the header view, which has no shelf.
        if (position == 0) {
            return;
        }

        // The shelf index is the list position minus the header; a null shelf hides the loading
        // indicator and stops here.
        YQShelf shilf = shelfAdapter.getItem(position - 1);

        if (shilf == null) {
            hideLoading();
            return;
        }

        logCourseEvent(String.valueOf(shilf.getId()), shilf.getName());
        int queryId = shilf.getId();
        // The tapped shelf goes to the query callback together with its id.
        Injection.provideCourseShowRepository()
                .getShelfQuery(queryId, new ShelfQueryCallback(this, shilf));

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps a page position onto bannerAds, which must be set and non-empty: position 7 with 3
        // ads gives 1, and a negative remainder such as -1 becomes -1 + 3 = 2.
        int index = position % bannerAds.size();

        if (index < 0) {
            index += bannerAds.size();
        }

        YQAd bannerAd = bannerAds.get(index);
        if (bannerAd != null) {
            currentBannerAd = bannerAd;

            // A page change counts as an exposure only when the list is scrolled at most 70 dp and
            // the fragment is marked user-visible.
            if (getScrollOffset() <= AppStateUtils.getInstance().dp2px(70) && userVisible) {
                trackEventA(bannerAd.getTitle(), String.valueOf(bannerAd.getId()),
                        "课程首页轮播广告");
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Exposures are recomputed once scrolling stops rather than on every scroll frame, which
        // is why onScroll stays empty.
        if (scrollState == SCROLL_STATE_IDLE) {
            trackVisibleShelves(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The status reloads on every start, so coming back from another screen refreshes the
        // course count, the live text and the gift icon.
        loadMyCourseStatus();
        if (shelfAdapter != null) {
            shelfAdapter.notifyDataSetChanged();
        }
        // This read defaults to false, unlike the one in onCreate, so the gift image is hidden
        // unless a stored true says otherwise; this method never makes it visible.
        if (!LocalStore.getInstance().getBoolean("PREFERENCE_GET_NEW_USER_GIFT", false) || phoneMissing) {
            giftImage.setVisibility(View.GONE);
        }
    }

    protected void openCourseAdd() {
        startActivity(new Intent(getActivity(),
                YQCourseAddActivity.class));
    }

    protected void openPrivilegeList() {
        Intent intent = new Intent(getActivity(), YQPrivilegeListActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseFragment");
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only banner autoplay follows this hint; banner is null before onCreateView, hence the
        // checks, and userVisible is left unchanged here.
        if (isVisibleToUser) {
            if (banner != null) {
                banner.startAutoPlay();
            }
        } else {
            if (banner != null) {
                banner.stopAutoPlay();
            }
        }
    }

    private void handleBannerAd(YQAd adBanner) {
        if (adBanner != null) {
            trackEventC(adBanner.getTitle(), String.valueOf(adBanner.getId()),
                    "课程首页轮播广告");
            reportAdOperate(adBanner.getId());
            openAdLink(adBanner.getLink(), "课程首页轮播广告", adBanner.getId(), adBanner.isMiniProgram(),
                    adBanner.getJumpObj(), adBanner.getJumpParam());

            // When parseLinkId finds a non-zero id in the link, an extra active log with code 58
            // is sent: that id, the constants 1 and 5, and the ad id, all as strings.
            if (NightModeManager.getInstance().parseLinkId(adBanner.getLink()) != 0) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(String.valueOf(NightModeManager.getInstance().parseLinkId(adBanner.getLink())));
                jsonArray.put(String.valueOf(1));
                jsonArray.put(String.valueOf(5));
                jsonArray.put(String.valueOf(adBanner.getId()));
                reportActiveLog(58, jsonArray);
            }
        }
    }

    /**
     * A count of 0 shows the no-course text whether or not the fragment is attached; any other
     * count needs isAdded, because the night-aware HTML string formatted with the count, such as
     * 3, comes from hostActivity.
     */
    protected void setAddCourseHint(View view, int number) {
        TextView textView = (TextView) view.findViewById(R.id.add_course);
        if (number == 0) {
            textView.setText(R.string.no_course_fragment);
        } else if (isAdded()) {
            textView.setText(HtmlUtils.fromHtml(
                    hostActivity.getString(isNightMode() ?
                            R.string.add_course_num_night : R.string.add_course_num, number)));
        }
    }

    protected void logMyCourseCount(int userCourseCount) {
        EventTracker.trackMyCourseClick(userCourseCount);
    }

    /**
     * Emptying the set makes the next tracking pass log every visible shelf again.
     */
    public void clearShownShelves() {
        shownShelves.clear();
    }

    /**
     * Banner image loader: picks the night or day loading-icon theme attribute, passes its
     * resource id into the Glide options built here, and loads path, which must be a String.
     */
    class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            TypedValue typedValue = new TypedValue();
            if (NightModeManager.getInstance().isNightMode()) {
                context.getTheme().resolveAttribute(R.attr.com_fra_course_course_loading_icon_night, typedValue, true);
            } else {
                context.getTheme().resolveAttribute(R.attr.com_fra_course_course_loading_icon, typedValue, true);
            }
            com.bumptech.glide.d.g options =
                    new com.bumptech.glide.d.g()
                            .a(com.bumptech.glide.load.engine.q.a)
                            .b(typedValue.resourceId)
                            .b()
                            .a(typedValue.resourceId);

            ImageLoader2.getInstance().loadImage(context, (String) path, options, imageView);
        }
    }

    public int getScrollOffset() {
        // Estimates the scrolled distance by treating every row above as the same height as the
        // first visible child: position 2, height 300 px and top -50 give 50 + 600 = 650 px.
        View c = shelfList.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = shelfList.getFirstVisiblePosition();
        return -c.getTop() + firstVisiblePosition * c.getHeight();
    }

    @Override
    public void onAdShown(YQAd adBanner) {
        currentBannerAd = adBanner;
        // Uses the same 70 dp and user-visible rule as onPageSelected before logging the shown ad.
        if (getScrollOffset() <= AppStateUtils.getInstance().dp2px(70) && userVisible) {
            trackEventA(adBanner.getTitle(), String.valueOf(adBanner.getId()),
                    "课程首页轮播广告");
        }
    }

    private void applyMyCourseStatus(final YQCourseCheckMyCourseModel data) {
        // 领取免费包
        showNewUserGift = data.getShowStatus().isShowPack() && !phoneMissing;
        LocalStore.getInstance().putBoolean("PREFERENCE_GET_NEW_USER_GIFT", showNewUserGift);
        giftImage.setVisibility(showNewUserGift ? View.VISIBLE : View.GONE);

        currentLive.setText(data.getShowStatus().isLessonOnLive() ? hostActivity.getString(R.string.live_broadcasting_of_courses) : "");

        if (isAdded()) {
            // getString with an argument needs the fragment attached; a count of 0 uses the
            // not-got-any-course text instead.
            countBought.setText(data.getShowStatus().getUserCourseCount() == 0 ? hostActivity.getString(R.string.not_got_any_course) :
                    hostActivity.getString(R.string.count_course_bought, data
                            .getShowStatus().getUserCourseCount()));
        }

        // The add-course hint appears only when no lesson is live and no gift icon is shown.
        if (data.getShowStatus().isLessonOnLive() || showNewUserGift) {
            rootView.findViewById(R.id.add_course).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.add_course).setVisibility(View.VISIBLE);
            setAddCourseHint(rootView, data.getShowStatus().getUserCourseCount());
        }
    }

    private void logShelfEvent(String classId, String className) {
        EventTracker.trackShelfExposure(classId, className);
    }

    /**
     * Gates banner exposure logging in onPageSelected, onAdShown and trackVisibleShelves.
     */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    protected void logCourseEvent(String courseId, String className) {
        EventTracker.trackShelfClick(courseId, className);
    }

    @SuppressLint("NewApi")
    protected void openPrivilegeDetail(YQPrivilege privilege) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YQPrivilegeDetailActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "课程首页");
        intent.putExtra("INTENT_FORWARD_TAG_ID", "无效数据");

        Bundle bundle = new Bundle();
        // The privilege travels as a Parcelable in the bundle, and its background URL as a
        // separate extra.
        bundle.putParcelable("PRIVILEGE_QUERY_DETAIL", privilege);
        intent.putExtra("bg_url", privilege.getBgUrl());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onAdClick(YQAd adBanner) {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        handleBannerAd(adBanner);

        ClickTracker.getInstance().trackEvent("onBannerImageClick");
    }

    /**
     * Sends active log 59 with the page id, plus 0 for free or 1 for paid, but only for
     * unauthorized users.
     */
    private void reportPageAction(int pageId, boolean isFree) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(String.valueOf(pageId));
        if (!isAuthorized) {
            jsonArray.put(String.valueOf(isFree ? 0:1));
        }
        reportActiveLog(59, jsonArray);
    }

    @SuppressLint("NewApi")
    protected void openShelfDetail(YQShelf shelf, boolean isFromVipDetails) {
        Intent intent = new Intent(getActivity(),
                YQShelfDetailsActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseFragment");

        Bundle mBundle = new Bundle();
        // The shelf is passed as a Parcelable, together with a flag for whether the request came
        // from the vip details flow.
        mBundle.putParcelable("SHILFLISTMODEL", shelf);
        mBundle.putBoolean("INTENT_FROM_VIP_DETAILS", isFromVipDetails);
        intent.putExtras(mBundle);
        getActivity().startActivity(intent);
    }

    protected void openAdLink(String link, String message, int adId, boolean isMiniProgram, String jumpObj, String jumpParam) {
        // The deep-link handler is tried first; only when handleLink returns false does the link
        // open in the web view, with sharing on and the ad id attached.
        YQAdsDeepLinkActivity handler = new YQAdsDeepLinkActivity(getActivity(), message, adId, isMiniProgram, jumpObj, jumpParam);
        if (!handler.handleLink(link)) {
            Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", message);
            intent.putExtra("URL", link);
            intent.putExtra("INTENT_SHARE", true);
            intent.putExtra("INTENT_AD_ID", adId);
            startActivity(intent);
        }

    }

    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.a.j refreshlayout) {
        loadShelves();
        clearShownShelves();
        trackVisibleShelves(false);
        loadMyCourseStatus();
        loadCommodityAds();
    }

    /**
     * @param isRefresh true means tracking by refresh
     */
    public void trackVisibleShelves(boolean isRefresh) {
        // Nothing can be tracked before the list exists or before shelves have arrived.
        if (shelfList == null || shelves == null || shelves.size() == 0) {
            return;
        }
        int firstVisiblePosition = shelfList.getFirstVisiblePosition();
        int lastVisiblePosition = shelfList.getLastVisiblePosition();

        // Outside refresh mode, a list showing only position 0, the header, has no shelves to log;
        // the ad checks at the end are skipped too.
        if (firstVisiblePosition == 0 && lastVisiblePosition == 0 && !isRefresh) {
            return;
        }

        // Refresh mode assumes the first three shelves are visible: with 5 shelves the range is 0
        // to 3, logging shelves 0, 1 and 2; with 2 shelves it is 0 to 2.
        if (isRefresh) {
            firstVisiblePosition = 0;
            lastVisiblePosition = shelves.size() > 3 ? 3 : shelves.size();
        } else {
            int bannerHeight = headerView.getHeight();
            int beforeHeight = 0;
            int afterHeight = 0;
            // beforeHeight sums the shelves wholly above the first visible one, adding an 8 dp gap
            // before every shelf after the first; afterHeight sums every row below
            // lastVisiblePosition.
            for (int i = 0; i < lastVisiblePosition; i++) {

                int shelfHeight;
                if (shelves.size() <= i) {
                    // 占位图
                    shelfHeight =  footView.getHeight();
                } else {
                    // A card counts as 145 dp when the shelf name has more than 18 characters,
                    // otherwise 131 dp; an index past the end of shelves uses the footer's height.
                    shelfHeight = shelves.get(i).getName().length() > 18 ? AppStateUtils.getInstance().dp2px(145) : AppStateUtils.getInstance().dp2px(131);
                }
                if (i < firstVisiblePosition - 1) {
                    beforeHeight += beforeHeight > 0 ? AppStateUtils.getInstance().dp2px(8) + shelfHeight : shelfHeight;
                }

                afterHeight += afterHeight > 0 ? shelfHeight : shelfHeight;
            }

            // Skips the top card once the scrolled distance passes the header plus the height
            // above it: header 400 px, beforeHeight 300 px and an offset of 750 px give 750 > 700,
            // so the range starts one card later.
            if (firstVisiblePosition > 0) {
                // first card is half
                if (getScrollOffset() > beforeHeight + bannerHeight) {
                    firstVisiblePosition++;
                }
            }

            // Drops the bottom card when the viewport's lower edge falls short of its end: offset
            // 200 px plus list height 1500 px is 1700 px, less than header 400 px plus afterHeight
            // 1400 px, so the range ends one card earlier.
            if (lastVisiblePosition > 1) {
                if (getScrollOffset() + shelfList.getHeight() < bannerHeight + afterHeight) {
                    lastVisiblePosition -= 1;
                }
            }

            // Clamping keeps the footer row from indexing past the end of shelves.
            if (lastVisiblePosition > shelves.size()) {
                lastVisiblePosition = shelves.size();
            }
        }
        // compare previous tracked and cancel track if exists
        List<YQShelf> trackShelves = new ArrayList<>();

        // List position p shows shelf p - 1, so the scan runs from firstVisiblePosition - 1, never
        // below 0, up to but excluding lastVisiblePosition.
        int startPosition = firstVisiblePosition - 1 > 0 ? firstVisiblePosition - 1 : 0;
        for (int i = startPosition; i < lastVisiblePosition; i++) {
            trackShelves.add(shelves.get(i));
            // nothing shown before, so track every visible shelf
            if (shownShelves.size() == 0) {
                logShelfEvent(String.valueOf(shelves.get(i).getId()), shelves.get(i).getName());
                continue;
            }

            // if not in shown, track
            boolean isShown = false;
            // Shelves are matched by id: if the last pass showed ids 4 and 7 and this one finds 7
            // and 9, only 9 is logged, and the set becomes 7 and 9.
            for (int j = 0; j < shownShelves.size(); j++) {
                if (shownShelves.get(j).getId() == shelves.get(i).getId()) {
                    isShown = true;
                }
            }

            if (!isShown) {
                logShelfEvent(String.valueOf(shelves.get(i).getId()), shelves.get(i).getName());
            }
        }

        // clear shownShelves
        shownShelves.clear();
        // assign trackShelves to shownShelves
        shownShelves.addAll(trackShelves);

        // Ad exposures are checked only in scroll mode with the header in view: the teach-material
        // ad needs a zero offset, and the current banner ad an offset of at most 70 dp.
        if (!isRefresh && firstVisiblePosition == 0) {
            // 教材周边
            if (teachMaterialAd != null && getScrollOffset() <= 0) {
                trackEventA(teachMaterialAd.getTitle(), String.valueOf(teachMaterialAd.getId()), "教材周边广告");
            }

            // 轮播广告
            if (bannerAds != null && bannerAds.size() > 0
                    && currentBannerAd != null && getScrollOffset() <= AppStateUtils.getInstance().dp2px(70)) {
                trackEventA(currentBannerAd.getTitle(), String.valueOf(currentBannerAd.getId()),
                        "课程首页轮播广告");
            }
        }


    }


}
