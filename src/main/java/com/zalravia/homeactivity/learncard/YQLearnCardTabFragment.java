/*
 * Shows learning-card material tabs for one exam type as a ViewPager of list fragments with a
 * MagicIndicator tab strip above it. Once the view exists, the network is available and the
 * fragment is visible, it requests the tab list from YQUserRepository; the tabsRequested flag
 * keeps a second request from starting unless a load fails with no tabs shown. On success,
 * populatePages builds one YQLearnCardListFragment per tab and then setupNavigator binds titles,
 * the indicator and page-change tracking, and applies any pending card-set action held in
 * MissionSession. Card-set label events from an RxBus subscription made in initData either select
 * a tab by id or reload all tabs, and releaseResources removes that subscription and cancels the
 * throttle trigger.
 */
package com.zalravia.homeactivity.learncard;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.YQIListCallBack;
import com.zalravia.logicprocessor.model.learncard.YQCardSetLabelBean;
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean;
import com.zalravia.logicprocessor.model.belvabex.adapter.YQBelvaBexDetailsViewPager;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.ViewStyler;
import app.albedor.ActiveLogHelper;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class YQLearnCardTabFragment extends YQBaseFragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_EXAM_TEST_TYPE = "CARD_TAB_EXAM_TEST_TYPE";
    private static final String ARG_LIBRARY_TAB_ID = "CARD_LIBRARY_TAB_ID";

    private List<YQLearnCardTabBean> tabList;
    /**
     * Default used only when the fragment has no arguments; onCreate replaces it, and
     * reportTestType maps this value to test_type 0.
     */
    private String examTestType = "教师资格证笔试";
    /**
     * Passed to every list fragment, and used as the prefix of the AppStateUtils key read in
     * notifyScrollToTop.
     */
    private int libraryTabId;
    /**
     * Kept parallel to tabList: populatePages builds the entry at index j from tabList.get(j), and
     * refreshCurrentFragment indexes it by the pager's current item.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Mirrors the latest visibility hint; refreshIfVisible starts a load only while this is true.
     */
    private boolean isUserVisible = false;
    /**
     * Set before the request is sent so repeat visibility or reload calls do not start a second
     * tab load; it is reset when a load fails with no tabs shown, so reload can fetch again.
     */
    private boolean tabsRequested = false;
    /**
     * Stays -1 until a tab is tapped or a page is selected; trackPageView reports whatever value
     * it holds.
     */
    private int selectedTabId = -1;

    private View rootView;
    private RelativeLayout emptyLayout ;
    private RelativeLayout noNetLayout ;
    private Button reloadButton ;
    private LinearLayout cardDataLayout;
    private android.widget.LinearLayout noVideoLayout ;
    private TextView videoEmptyText ;
    private CommonNavigator commonNavigator ;
    private MagicIndicator magicIndicator ;
    private ViewPager viewPager ;
    private LinearLayout cardSetContainer ;
    private Disposable cardSetSubscription ;
    /**
     * Throttle flag for card-set events, set when an event is accepted and cleared by
     * effectAnimator's listener.
     */
    private boolean isAnimating = false;
    /**
     * Created lazily on the first accepted card-set event and reused after that.
     */
    private DelayedTrigger effectAnimator;

    private YQBelvaBexDetailsViewPager cardPagerAdapter;
    private YQHomeActivity homeActivity ;

    /**
     * Putting the values in the arguments Bundle lets them survive the fragment being recreated by
     * the system, after which onCreate reads them again.
     */
    public static YQLearnCardTabFragment newInstance(String testType, int libraryTabId) {
        YQLearnCardTabFragment fragment = new YQLearnCardTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EXAM_TEST_TYPE, testType);
        args.putInt(ARG_LIBRARY_TAB_ID, libraryTabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast throws ClassCastException if the host is not a YQHomeActivity; the activity is
        // later used as the context for the navigator, theme colours and window metrics.
        homeActivity = (YQHomeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page id before arguments are read; trackPageView sends the same value with
        // each page-view event.
        putIntParam("page_id", 11500);
        if (getArguments() != null) {
            // getString returns null when the key is absent, and reportTestType then returns
            // without putting a test_type.
            examTestType = getArguments().getString(ARG_EXAM_TEST_TYPE);
            libraryTabId = getArguments().getInt(ARG_LIBRARY_TAB_ID);
            reportTestType();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView has to run before refreshIfVisible, because that method returns while rootView
        // is null and then uses the layouts that initView looks up.
        rootView = inflater.inflate(R.layout.fragment_learn_card, container, false);
        initView();
        refreshIfVisible();
        return rootView;
    }

    /**
     * Caches the views used later, hides the empty, no-network and no-video layouts until a state
     * is known, and routes clicks on the card-set entry and the reload button to onClick.
     */
    private void initView() {
        cardDataLayout = rootView.findViewById(R.id.ll_card_data);
        emptyLayout = rootView.findViewById(R.id.rl_empty);
        noNetLayout = rootView.findViewById(R.id.rl_no_net);
        reloadButton = rootView.findViewById(R.id.button_reload);
        emptyLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        noVideoLayout = rootView.findViewById(R.id.rl_no_video);
        videoEmptyText = rootView.findViewById(R.id.tv_video_empty);
        noVideoLayout.setVisibility(View.GONE);
        magicIndicator = rootView.findViewById(R.id.card_tab_indicator);
        cardSetContainer = rootView.findViewById(R.id.ll_card_set);
        viewPager = rootView.findViewById(R.id.card_view_pager);
        cardSetContainer.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
    }

    /**
     * Maps the four known exam-type names to 0 to 3 and stores the result as test_type; an unknown
     * name leaves intParam at -1, so nothing is stored.
     */
    private void reportTestType() {
        if (examTestType == null) {
            return;
        }
        int intParam = -1;
        switch (examTestType) {
            case "教师资格证笔试":
                intParam = 0;
                break;
            case "教师资格证面试":
                intParam = 1;
                break;
            case "教师招聘笔试":
                intParam = 2;
                break;
            case "教师招聘面试":
                intParam = 3;
                break;
            default:
                break;
        }
        if (intParam != -1) {
            putIntParam("test_type", intParam);
        }
    }

    /**
     * This can run before onCreateView; refreshIfVisible then returns because rootView is null,
     * and the load starts from onCreateView instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isUserVisible = true;
            refreshIfVisible();
        } else {
            isUserVisible = false;
        }
    }

    /**
     * Offline, the no-network state is shown whether or not the fragment is visible; online but
     * hidden, nothing changes. Online and visible, a load starts only if tabsRequested is still
     * false.
     */
    private void refreshIfVisible() {
        if (rootView == null) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            showNetState(false);
        } else if (isUserVisible) {
            showNetState(true);
            if (!tabsRequested) {
                tabsRequested = true;
                loadTabs();
            }
        }
    }

    /**
     * On failure with no tabs shown, the offline state is shown and tabsRequested is cleared;
     * otherwise the existing pages stay. Also called again for action type 5, which rebuilds all
     * pages.
     */
    private void loadTabs() {
        YQUserRepository.getInstance().libraryMyMaterials(examTestType, false,
                new YQIListCallBack<YQLearnCardTabBean>() {
                    @Override
                    public void onSuccess(List<YQLearnCardTabBean> data) {
                        // The server list replaces any earlier one; an empty or null list leaves
                        // the existing pages in place, because populatePages returns early.
                        tabList = data;
                        populatePages();

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // When tabs are already on screen, a failure keeps them and leaves
                        // tabsRequested true, so neither visibility nor reload will fetch again.
                        if (tabList == null || tabList.isEmpty()) {
                            tabsRequested = false;
                            showNetState(false);
                        }
                    }
                });
    }

    /**
     * Rebuilds every page from tabList, passing each tab's index as its position, and gives the
     * pager a new adapter on each call.
     */
    private void populatePages() {
        if (tabList == null || tabList.size() == 0) {
            return;
        }
        fragments.clear();
        for (int j = 0; j < tabList.size(); j++) {
            fragments.add(YQLearnCardListFragment
                    .newInstance(tabList.get(j), j, libraryTabId, examTestType));
        }
        cardPagerAdapter =
                new YQBelvaBexDetailsViewPager(getChildFragmentManager(), fragments);
        viewPager.setAdapter(cardPagerAdapter);
        // The navigator is bound after the adapter is set, because setupNavigator ends in
        // handlePendingAction, which moves the pager to a page.
        setupNavigator();
    }

    /**
     * The navigator adapter reads tabList each time it is asked, so tab count and titles follow
     * the list as it stands when the navigator redraws.
     */
    private void setupNavigator() {
        commonNavigator = new CommonNavigator(homeActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator colour comes from a theme attribute that ViewStyler resolves to a
                // colour resource for the current theme.
                indicator.setColors(ContextCompat.getColor(homeActivity,
                        ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId));
                // MODE_EXACTLY draws the line at the fixed width set below instead of stretching
                // it to the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 11.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                // The leading edge accelerates and the trailing edge decelerates, so the line
                // stretches and then contracts while a page is swiped.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                YQScaleTransitionPagerTitleView colorTransitionPagerTitleView = new YQScaleTransitionPagerTitleView(context);
                // The tab's name is the title; index is final so the click listener below can look
                // the tab up again.
                colorTransitionPagerTitleView.setText(tabList.get(index).getName());

                DisplayMetrics metrics = new DisplayMetrics();
                homeActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(homeActivity,
                        ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.color_666666_a0a0a0).resourceId));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(homeActivity,
                        ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe).resourceId));
                // Unselected titles shrink to 0.9 of their size, and the scale transitions as the
                // pages scroll.
                colorTransitionPagerTitleView.setMinScale(0.9f);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A rapid repeat tap shows a toast and leaves the page unchanged.
                        if (FastClickChecker.isFastClick()) {
                            showToastResource(R.string.fast_text);
                            return;
                        }
                        if (tabList.get(index).getId() != selectedTabId) {
                            selectedTabId = tabList.get(index).getId();
                        }
                        // Changing the page makes the pager call onPageSelected, which logs the
                        // view and sends the scroll-to-top broadcast; tapping the current tab only
                        // sets selectedTabId.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll callbacks so the indicator line and title scaling follow swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The id is updated before trackPageView, because that method reports
                // selectedTabId.
                selectedTabId = tabList.get(position).getId();
                trackPageView();
                magicIndicator.onPageSelected(position);
                //选中 后标识响应的位置
                notifyScrollToTop();
            }
        });

        // Runs after the page listener is attached, so a tab chosen by the pending action is also
        // reflected in the indicator and logged.
        handlePendingAction();
    }

    private void openCardSetPage() {
        ARouter.getInstance().build("/learncard/set")
                .withString("EXAM_TEST_TYPE", examTestType).navigation();
    }

    /**
     * Starts from collectParams, adds the selected tab id and the page id, and logs them under
     * operation 11505.
     */
    private void trackPageView() {
        Map<String, String> params = collectParams();
        params.put("material_tab_id", String.valueOf(selectedTabId));
        params.put("page_id", String.valueOf(11500));
        ActiveLogHelper.logOperation(11505, params);
    }

    /**
     * true shows the card data area; false hides it and shows both the empty and no-network
     * layouts. The no-video layout is hidden in both cases.
     */
    private void showNetState(boolean isNet) {
        if (isNet) {
            cardDataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.GONE);
        } else {
            cardDataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.VISIBLE);
        }
        noVideoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_card_set:
                openCardSetPage();
                break;
            // A reload fetches again only when tabsRequested was cleared by a failed load;
            // otherwise it just updates the network state.
            case R.id.button_reload:
                refreshIfVisible();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The subscription is kept in cardSetSubscription so releaseResources can remove it.
        RxSubscriptions.addSubscription(cardSetSubscription = RxBus.getInstance()
                .toObservableSticky(YQCardSetLabelBean.class)
                .subscribe(new Consumer<YQCardSetLabelBean>() {
                    @Override
                    public void accept(final YQCardSetLabelBean cardSetLabelBean)
                            throws Exception {
                        // Events that arrive while the throttle is active are dropped, not queued.
                        if (cardSetLabelBean == null || isAnimating) {
                            return;
                        }
                        // further events are ignored until the trigger fires
                        isAnimating = true;
                        if (effectAnimator == null) {
                            effectAnimator = new DelayedTrigger();
                        }
                        // Restarts the trigger with 1.0f; its listener clears isAnimating, so a
                        // new event is accepted only after it fires.
                        effectAnimator.restartTrigger(1.0f);
                        effectAnimator.setListener(new DelayedTrigger.TriggerListener() {
                            @Override
                            public void onTriggered() {
                                isAnimating = false;
                            }
                        });
                        // Action 1 jumps to the tab whose id matches the label, action 5 reloads
                        // and rebuilds every page, and other types do nothing here.
                        switch (cardSetLabelBean.getActionType()) {
                            case 1:
                                selectTabForCardSet(cardSetLabelBean);
                                break;
                            case 5:
                                loadTabs();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    private void addCardSetTab(YQCardSetLabelBean cardSetLabelBean) {
        if (tabList != null && fragments != null) {
            YQLearnCardTabBean tabBean = new YQLearnCardTabBean();
            tabBean.setId(cardSetLabelBean.getId());
            tabBean.setTitle(cardSetLabelBean.getTitle());
            tabBean.setSubTitle(cardSetLabelBean.getSubTitle());
            tabBean.setDesc(cardSetLabelBean.getDesc());
            tabList.add(tabBean);
            int lastIndex = tabList.size() - 1;
            fragments.add(
                    YQLearnCardListFragment.newInstance(tabBean, lastIndex, libraryTabId, examTestType));
            cardPagerAdapter.notifyDataSetChanged();
            commonNavigator.notifyDataSetChanged();
            viewPager.setCurrentItem(lastIndex);
        }
    }

    private void removeCardSetTab(YQCardSetLabelBean cardSetLabelBean) {
        if (tabList == null || fragments == null || tabList.size() != fragments.size()) {
            return;
        }
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).getId() == cardSetLabelBean.getId()) {
                tabList.remove(i);
                fragments.remove(i);
                cardPagerAdapter.notifyDataSetChanged();
                commonNavigator.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
                return;
            }
        }
    }

    private void onCardSetChanged(YQCardSetLabelBean cardSetLabelBean) {
        loadTabs();
    }

    /**
     * Searches for the first tab with the label's id; for tab ids [3, 7, 9] and label id 7 the
     * pager moves to page 1, and with no match the page stays.
     */
    private void selectTabForCardSet(YQCardSetLabelBean cardSetLabelBean) {
        if (tabList == null || tabList.size() == 0) {
            return;
        }
        for (int i = 0; i < tabList.size(); i++) {
            if (cardSetLabelBean.getId() == tabList.get(i).getId()) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Applies the label left in MissionSession once the pages exist. Types 1 and 4 select a tab by
     * id and type 3 jumps to the last tab. The label is cleared afterwards for any type, so it is
     * applied at most once.
     */
    private void handlePendingAction() {
        YQCardSetLabelBean cardSetLabelBean = MissionSession.getInstance().getCardSetLabel();
        if (cardSetLabelBean != null && viewPager != null) {
            switch (cardSetLabelBean.getActionType()) {
                case 1:
                    selectTabForCardSet(cardSetLabelBean);
                    break;
                case 3:
                    // tabList is non-empty here, because populatePages returns before reaching the
                    // navigator when it has no tabs.
                    viewPager.setCurrentItem(tabList.size() - 1);
                    break;
                case 4:
                    selectTabForCardSet(cardSetLabelBean);
                    break;
                default:
                    break;
            }
            MissionSession.getInstance().setCardSetLabel(null);
        }
    }

    /**
     * Broadcasts false when there is no pager, no tabs or an out-of-range page. Otherwise it
     * broadcasts the flag stored under libraryTabId, underscore, tab id; for example, library tab
     * 2 with tab id 15 reads key "2_15".
     */
    public void notifyScrollToTop() {
        if (viewPager == null) {
            ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", false);
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (tabList == null || tabList.isEmpty()) {
            ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", false);
            return;
        }
        if (currentItem > tabList.size() - 1) {
            ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", false);
            return;
        }
        boolean boolValue = AppStateUtils.getInstance()
                .getBoolValue(libraryTabId+"_" + tabList.get(currentItem).getId());
        ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", boolValue);
    }

    /**
     * Returns when there are no pages or the current item is out of range; the cast holds because
     * populatePages adds only YQLearnCardListFragment pages.
     */
    public void refreshCurrentFragment(){
        if(fragments == null || fragments.isEmpty() || viewPager == null || viewPager.getCurrentItem() > fragments.size() -1){
            return;
        }
        ((YQLearnCardListFragment)fragments.get(viewPager.getCurrentItem())).scrollToTop();

    }

    /**
     * Removes the RxBus subscription and cancels any pending trigger so its listener no longer
     * runs.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        RxSubscriptions.removeSubscription(cardSetSubscription);
        if (effectAnimator != null) {
            effectAnimator.cancel();
        }
    }
}
