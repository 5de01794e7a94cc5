/*
 * Runs the library home screen: a tab row above a ViewPager whose pages are child fragments built
 * from the tab list that YQUserRepository returns for the current exam target. onCreateView
 * inflates the layout, initView binds views and chooses the exam target, and initData2 then logs
 * the page view and requests the tabs. showTabs filters the returned beans, builds one fragment
 * and one title per kept bean, and binds a MagicIndicator navigator to the pager. currentTabIndex,
 * updated in onPageSelected, indexes tabFragments and tabsBeans in step, and it routes reset,
 * pause, back-press and activity results to the shown child. Picking a new target in the popup
 * pauses this page and calls homeActivity.showBelvaBexFragment.
 */
package com.zalravia.homeactivity.belvabex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.homeactivity.YQFragmentPagerAdapter;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.homeactivity.YQlibraryTargetListAdapter;
import com.zalravia.homeactivity.learncard.YQLearnCardTabFragment;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQLibraryTabs;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.abtest.AbTestManager;
import app.albedor.ActiveLogHelper;
import app.albedor.AlbeDorManager;
import app.user.UserSession;
import app.util.AppRuntime;
import app.util.DelayedTrigger;
import app.util.ImageUtils;
import app.util.NetworkHelper;
import app.util.PreferenceStore;
import app.util.TimeUtils;
import app.mission.popup.AnchorAwarePopup;
import app.core2.error.ApiError;
import app.router.RouteNavigator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQLibraryHomeFragment extends YQBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String LIGHT_LEARN_TAG = "TAG_LIGHT_LEARN";
    /**
     * Tab type codes compared with YQTabsBean.getType(). TYPE_MATERIALS and TYPE_LIBRARY share the
     * value 1. A type-4 tab is kept only when its metadata and metadata object are both present.
     */
    private static final int TYPE_MATERIALS = 1;
    private static final int TYPE_LIGHT_LEARN = 2;
    private static final int TYPE_RECRUITMENT_TEST = 4;
    private static final int TYPE_LIBRARY = 1;
    private static final int TYPE_LEARN_CARD = 3;
    private static final int TYPE_COMMUNITY = 5;


    /**
     * tabFragments and tabTitles are parallel lists, and entry i of each belongs to tabsBeans
     * entry i. Both are created in initData2, so they stay null until onCreateView has run.
     */
    private List<Fragment> tabFragments;
    private List<String> tabTitles;
    /**
     * Holds the light-learn child that was last selected, or the first tab when that tab is
     * light-learn. It is paused when another tab type is selected, and it is resumed from onResume
     * only while belvaBexActive is true.
     */
    public Fragment belvaBexFragment;

    private YQViewPager viewPager;
    /**
     * Position of the shown page. It is written only in onPageSelected and starts at 0, so every
     * lookup by it assumes the page lists are at least that long.
     */
    private int currentTabIndex = 0;
    private YQFragmentPagerAdapter pagerAdapter;
    private int pendingIndex = -1;
    private boolean initialFlag = true;
    private MagicIndicator tabIndicator;
    private int initialTabIndex = 0;
    private YQHomeActivity homeActivity;
    private boolean showNewTab = false;
    private boolean tabsPending = true;
    private TextView libraryTargetView;
    private View bottomLine, rootView;
    private AnchorAwarePopup targetPopup;
    /**
     * Theme attributes resolved in initTargetData. Their resourceId is read for the target label's
     * arrow icon and its text color in the expanded and collapsed states.
     */
    private TypedValue targetOpenIcon, targetCloseIcon, unselectedColor, selectedColor;
    private DelayedTrigger statusHelper;
    /**
     * Inverted when the target label is clicked and again in the popup's dismiss listener. Each
     * change repaints the label's icon and color from the new value.
     */
    private boolean targetExpanded;
    public boolean belvaBexActive;
    /**
     * Labels shown in the popup and on the target label. examTargetKeys holds the matching
     * exam-type keys, and both lists are read at the same selectedTargetIndex.
     */
    private List<String> targetDisplayList;
    private List<String> examTargetKeys;
    private String examTarget;
    private RelativeLayout emptyLayout, tabsLayout;
    /**
     * The filtered beans from the last showTabs call, aligned index-for-index with tabFragments.
     */
    private ArrayList<YQTabsBean> tabsBeans;
    private ImageView photoView;
    private TypedValue scratchValue1, scratchValue2;
    private boolean resumeRequested = false;
    /**
     * Index of the chosen exam target, from 0 to 3, set in initTargetData and then by popup
     * clicks.
     */
    private int selectedTargetIndex;
    /**
     * Scale of a title that is not selected. Titles grow from 0.88 to 1.0 as their page scrolls
     * in.
     */
    private float minTitleScale = 0.88f;
    private AppBarLayout appBarLayout;

    @SuppressLint({"InflateParams", "NewApi"})
    private void toggleTargetPopup(final View anchor) {
        if (targetPopup == null) {
            targetPopup = new AnchorAwarePopup(homeActivity);
            targetPopup.setFocusable(true);
            // A background drawable together with focusable lets the PopupWindow close on outside
            // touches and on back.
            targetPopup.setBackgroundDrawable(new BitmapDrawable());
            View quizView = getLayoutInflater().inflate(R.layout.item_library_target, null);
            // The content view fills the screen, so a touch that reaches its root and is not taken
            // by the list dismisses the popup. Returning true consumes the touch.
            quizView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    if (targetPopup != null) {
                        targetPopup.dismiss();
                    }
                    return true;
                }
            });
            targetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, whether from a list pick, a background touch or the
                    // toggle, and repaints the label from the inverted flag.
                    targetExpanded = !targetExpanded;
                    libraryTargetView.setCompoundDrawablesWithIntrinsicBounds(0, 0, targetExpanded ? targetOpenIcon.resourceId : targetCloseIcon.resourceId, 0);
                    libraryTargetView.setTextColor(targetExpanded ? ContextCompat.getColor(homeActivity, selectedColor.resourceId) :
                            ContextCompat.getColor(homeActivity, unselectedColor.resourceId));
                }
            });
            targetPopup.setContentView(quizView);
            YQBaseRecyclerView targetRecyclerView = quizView.findViewById(R.id.list);
            // Two-column grid of exam targets.
            targetRecyclerView.setLayoutManager(new YQFullyGridLayoutManager(homeActivity, 2));
            final YQlibraryTargetListAdapter targetAdapter = new YQlibraryTargetListAdapter(homeActivity);
            targetAdapter.setDataList(targetDisplayList);
            targetAdapter.setSelectedIndex(selectedTargetIndex);
            targetRecyclerView.setAdapter(targetAdapter);
            targetAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick2(String item, int position) {
                    // Picking the target that is already selected does nothing, and the popup
                    // stays open.
                    if (selectedTargetIndex == position) {
                        return;
                    }
                    // Stores the new key both here and in AppRuntime. initTargetData prefers the
                    // AppRuntime value when the fragment is built again.
                    examTarget = examTargetKeys.get(position);
                    AppRuntime.getInstance().setCurrentLibraryExamType(examTargetKeys.get(position));
                    targetAdapter.setSelectedIndex(position);
                    targetAdapter.notifyDataSetChanged();

                    Map<String, String> paramMap = new HashMap<>();
                    // examTarget was already changed, so test_type is the new target's index.
                    // old_test_type still reads selectedTargetIndex before the update at 177;
                    // moving that line above this block would log the new index twice.
                    paramMap.put("test_type", String.valueOf(getTestTypeIndex()));
                    paramMap.put("old_test_type", String.valueOf(selectedTargetIndex));
                    paramMap.put("new_test_type", String.valueOf(position));
                    ActiveLogHelper.logOperation(11507, paramMap);
                    selectedTargetIndex = position;
                    PreferenceStore.getInstance().putBoolean("PREFERENCE_FIRST_CLICK_FOLLOW_VIDEO", true);
                    // Community children are hidden before the host swaps fragments, so a
                    // community page does not stay marked visible.
                    if (tabFragments != null && !tabFragments.isEmpty()) {
                        //切换考试目标时，社区页面设为不可见
                        for (Fragment fragment : tabFragments) {
                            if (fragment instanceof YQCommunityFragment) {
                                ((YQCommunityFragment) fragment).setFragmentVisible(false);
                            }
                        }
                    }
                    // onPause is called directly to pause a light-learn child and report the page
                    // use time before the host switches fragments.
                    onPause();
                    homeActivity.showBelvaBexFragment();
                    targetPopup.dismiss();

                }
            });
            // The popup covers the whole window below the anchor, so touching the area around the
            // grid reaches the dismissing touch listener.
            targetPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            targetPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            targetPopup.showAsDropDown(anchor);
        } else {
            if (targetPopup.isShowing()) {
                targetPopup.dismiss();
            } else {
                targetPopup.showAsDropDown(anchor);
            }
        }
    }

    private void initView() {
        // Returns early when the fragment is not attached. initTargetData must run after
        // libraryTargetView is bound, because it sets that view's text.
        if (!isAdded()) {
            return;
        }
        tabIndicator = rootView.findViewById(com.zalravia.R.id.tabs);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        viewPager = rootView.findViewById(com.zalravia.R.id.view_pager);
        tabsLayout = rootView.findViewById(R.id.rl_tabs);
        emptyLayout = rootView.findViewById(R.id.rl_empty);
        libraryTargetView = rootView.findViewById(R.id.library_target);
        bottomLine = rootView.findViewById(R.id.bottom_line);
        photoView = rootView.findViewById(R.id.iv_photo_view);

        libraryTargetView.setOnClickListener(this);
        rootView.findViewById(R.id.rl_target).setOnClickListener(this);

        initTargetData();
        emptyLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.button_reload).setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        AppRuntime.getInstance().dpToPx(homeActivity, 51.0F);

        PreferenceStore.getInstance().putBoolean("PREFERENCE_FIRST_VIDEO", true);
        scratchValue1 = new TypedValue();
        scratchValue2 = new TypedValue();
    }

    private int getTestTypeIndex() {
        // Returns the position of examTarget in exam_target_compare. For example, a target equal
        // to the third entry gives 2, and a target that matches no entry also gives 0. examTarget
        // must be set first, because a null value throws on equals.
        String[] exam_target_compare = getResources().getStringArray(R.array.exam_target_compare);
        for (int i = 0; i < exam_target_compare.length; i++) {
            if (examTarget.equals(exam_target_compare[i])) {
                return i;
            }
        }
        return 0;
    }

    private void loadLibraryTabs() {
        // Fetches the tabs for the current examTarget; the reload button calls this again. On
        // success the result is ignored when the activity is gone or the fragment is detached. A
        // non-empty list goes to showTabs, and an empty list shows the no-content view.
        dismissLoading();
        YQUserRepository.getInstance().libraryTabs(examTarget, new YQICourseCallback<YQLibraryTabs>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(final YQLibraryTabs tabs) {
                hideLoadingDialog();
                if (isActivityUnavailable(homeActivity) || !isAdded()) {
                    return;
                }
                // The list is checked before filtering. If showTabs filters out every bean, the
                // pager is left empty rather than showing the no-content view.
                if (!tabs.getTabs().isEmpty()) {
                    showTabs(tabs.getTabs());
                } else {
                    tabsLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.no_text)).setText(R.string.library_no_content);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
                // With a network connection, a failed request shows no-content only when no tabs
                // are loaded yet, so tabs already on screen stay. Without a connection the
                // no-network view is shown instead.
                if (NetworkHelper.isNetworkAvailable()) {
                    if (tabFragments.isEmpty()) {
                        tabsLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.no_text)).setText(R.string.library_no_content);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.rl_no_net).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData2() {
        // The lists are created before loadLibraryTabs so the asynchronous callbacks always find
        // them non-null.
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();

        showNewTab = AppRuntime.getInstance().isLoveTabShowFlag();
        loadHeadPhoto();
        try {
            String date = PreferenceStore.getInstance().getString2("KEY_INTO_SHOW_NEW_TAB", "");
            // The new-tab flag is true only when a stored date exists and is today. A
            // ParseException leaves the flag as it was.
            AppRuntime.getInstance().setNewTabShow(!TextUtils.isEmpty(date) && TimeUtils.getInstance().isToday(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        reportPageView();

        loadLibraryTabs();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showTabs(ArrayList<YQTabsBean> beans) {
        // Both extras default to 0. The loop below picks the last bean whose id matches, or
        // failing that whose type matches. For example, with id 7 at index 1 and type 5 at index
        // 3, initialTabIndex ends at 3, because a later type match overrides an earlier id match.
        int id = homeActivity.getIntent().getIntExtra("INTENT_TAB_ID", 0);
        int type=homeActivity.getIntent().getIntExtra("INTENT_TAB_TYPE", 0);
        tabsLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // The lists are cleared in place rather than replaced, and pagerAdapter is built only on
        // the first call, with these same list objects.
        tabFragments.clear();
        tabTitles.clear();
        ArrayList<YQTabsBean> shownBeans = new ArrayList<>();
        for (YQTabsBean tab : beans) {
            // Keeps only the five handled tab types, so each kept bean produces exactly one
            // fragment below.
            if (tab.getType() == TYPE_MATERIALS || tab.getType() == TYPE_LIGHT_LEARN || tab.getType() == TYPE_LEARN_CARD || tab.getType() == TYPE_COMMUNITY
                    || (tab.getType() == TYPE_RECRUITMENT_TEST && tab.getMetadata() != null && tab.getMetadata().getObject() != null)) {
                shownBeans.add(tab);
            }
        }
        beans = shownBeans;
        tabsBeans = beans;
        for (int i = 0; i < beans.size(); i++) {
            YQTabsBean bean = beans.get(i);
            if (bean.getType() == TYPE_MATERIALS) {
                tabFragments.add(YQLibraryMaterialsFragment.newInstance(examTarget, beans.get(i).getId(), beans.get(i).getType(), selectedTargetIndex));
            }
            if (bean.getType() == TYPE_LIGHT_LEARN) {
                tabFragments.add(YQBelvaBexHomeFragment.newInstance(examTarget, bean.getId()));
            }
            if (bean.getType() == TYPE_LEARN_CARD) {
                tabFragments.add(YQLearnCardTabFragment.newInstance(examTarget, bean.getId()));
            }
            if (bean.getType() == TYPE_RECRUITMENT_TEST && bean.getMetadata() != null && bean.getMetadata().getObject() != null) {
                tabFragments.add(YQRecruitmentTestFragment.newInstance(examTarget, bean.getId(),
                        bean.getMetadata().getCoverImg(), bean.getMetadata().getObject()));
            }
            if (bean.getType() == TYPE_COMMUNITY) {
                tabFragments.add(YQCommunityFragment.newInstance(examTarget));
            }
            // When nothing matches, initialTabIndex keeps its previous value, which starts at 0.
            if (id == bean.getId()) {
                initialTabIndex = i;
            }else if(type==bean.getType()){
                initialTabIndex = i;
            }
            // Only beans that get a fragment remain in the list, so every bean adds one title.
            // A recruitment-test bean needs both metadata and a metadata object to remain.
            tabTitles.add(bean.getName());
        }
        if (pagerAdapter == null) {
            pagerAdapter = new YQFragmentPagerAdapter(homeActivity, getChildFragmentManager(), tabFragments, tabTitles);
            viewPager.setAdapter(pagerAdapter);
        }
        setupTabIndicator();

        // Only the first tab is checked here. If the light-learn tab is elsewhere,
        // belvaBexFragment is set later, in onPageSelected.
        if (tabFragments != null && !tabFragments.isEmpty() && tabFragments.get(0) instanceof YQBelvaBexHomeFragment) {
            belvaBexFragment = tabFragments.get(0);
            belvaBexActive = true;
        }

        viewPager.setCurrentItem(initialTabIndex);
        // Guards against an initialTabIndex left over from an earlier, longer list. The header is
        // set directly here so it matches the initial tab even before any page-change callback.
        if (beans.size() > initialTabIndex) {
            setTabTypeVisibility(beans.get(initialTabIndex).getType());
        }
        tabsPending = false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupTabIndicator() {
        // With a single tab the tab row is hidden, but the navigator is still built and bound.
        if (tabTitles.size() == 1) {
            tabsLayout.setVisibility(View.GONE);
        }
        final TypedValue selectedTextValue = new TypedValue();
        // The two text colors are resolved once and captured by every title listener.
        homeActivity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, selectedTextValue, true);
        final TypedValue unselectedTextValue = new TypedValue();
        homeActivity.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, unselectedTextValue, true);

        CommonNavigator commonNavigator = new CommonNavigator(homeActivity);
        commonNavigator.setClipToOutline(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(homeActivity);
                commonPagerTitleView.setContentView(R.layout.item_library_tab);
                final TextView titleText = commonPagerTitleView.findViewById(R.id.tv_title);
                final RelativeLayout selectIcon = commonPagerTitleView.findViewById(R.id.rl_select_icon);
                titleText.setText(tabTitles.get(index));

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int i, int i1) {
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        selectIcon.setVisibility(View.VISIBLE);
                        titleText.setTextColor(ContextCompat.getColor(homeActivity, selectedTextValue.resourceId));
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {
                        // v runs from 0 to 1 as the page enters. With minTitleScale 0.88, v = 0.5
                        // gives 0.88 + 0.12 * 0.5 = 0.94, and v = 1 gives full size.
                        titleText.setScaleX(minTitleScale + (1.0f - minTitleScale) * v);
                        titleText.setScaleY(minTitleScale + (1.0f - minTitleScale) * v);
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {
                        // The reverse of onEnter: scale falls from 1.0 at v = 0 to 0.88 at v = 1.
                        titleText.setScaleX(1.0f + (minTitleScale - 1.0f) * v);
                        titleText.setScaleY(1.0f + (minTitleScale - 1.0f) * v);
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        selectIcon.setVisibility(View.INVISIBLE);
                        titleText.setTextColor(ContextCompat.getColor(homeActivity, unselectedTextValue.resourceId));
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selecting the page here leads to onPageSelected, which does the per-tab
                        // work.
                        viewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn. The selected tab is marked by bold text, its color
                // and the rl_select_icon view.
                return null;
            }
        });
        tabIndicator.setClipToOutline(true);

        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    //初始化考试目标列表及当前选中的考试目标
    private void initTargetData() {
        if (homeActivity.isDebugAccount) {
            // Debug accounts see different labels, but the keys always come from
            // exam_target_compare, so the index maps a label to its key. Both arrays need at least
            // four entries, because indices up to 3 are used.
            targetDisplayList = Arrays.asList(homeActivity.getResources().getStringArray(R.array.exam_type_list_simple_course));
        } else {
            targetDisplayList = Arrays.asList(homeActivity.getResources().getStringArray(R.array.exam_target_compare));
        }
        examTargetKeys = Arrays.asList(homeActivity.getResources().getStringArray(R.array.exam_target_compare));
        String exam = UserSession.getInstance().getExam();
        String testType = UserSession.getInstance().getTestType();
        // Default from the session: the teacher certification exam gives 0, or 1 for the interview
        // test type. Any other exam gives 2, or 3 for interview.
        if (getString(R.string.teacher_certification).equals(exam)) {
            if (!getString(R.string.exam_interview).equals(testType)) {
                selectedTargetIndex = 0;
            } else {
                selectedTargetIndex = 1;
            }
        } else {
            if (!getString(R.string.exam_interview).equals(testType)) {
                selectedTargetIndex = 2;
            } else {
                selectedTargetIndex = 3;
            }
        }
        // A stored current exam type overrides the session default and is matched by substring. A
        // key containing a certification string and the interview string gives 1. A key containing
        // the interview string without either certification string gives 3.
        if (!TextUtils.isEmpty(AppRuntime.getInstance().getCurrentLibraryExamType())) {
            examTarget = AppRuntime.getInstance().getCurrentLibraryExamType();
            if (examTarget.contains(getString(R.string.teacher_certification)) || examTarget.contains(getString(R.string.teacher_certification_reduce))) {
                if (examTarget.contains(getString(R.string.exam_interview))) {
                    selectedTargetIndex = 1;
                } else {
                    selectedTargetIndex = 0;
                }
            } else {
                if (examTarget.contains(getString(R.string.exam_interview))) {
                    selectedTargetIndex = 3;
                } else {
                    selectedTargetIndex = 2;
                }
            }
        } else {
            examTarget = examTargetKeys.get(selectedTargetIndex);
        }
        libraryTargetView.setText(targetDisplayList.get(selectedTargetIndex));

        targetOpenIcon = new TypedValue();
        targetCloseIcon = new TypedValue();
        unselectedColor = new TypedValue();
        selectedColor = new TypedValue();

        homeActivity.getTheme().resolveAttribute(R.attr.target_selection_close_default, targetOpenIcon, true);
        homeActivity.getTheme().resolveAttribute(R.attr.target_selection_open_default, targetCloseIcon, true);
        homeActivity.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, unselectedColor, true);
        homeActivity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, selectedColor, true);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_reload) {
            loadLibraryTabs();
        } else if (v.getId() == R.id.library_target) {
            // The flag flips before the popup opens, so the label shows the expanded look while
            // the popup is open. The dismiss listener flips it back.
            targetExpanded = !targetExpanded;
            libraryTargetView.setCompoundDrawablesWithIntrinsicBounds(0, 0, targetExpanded ? targetOpenIcon.resourceId : targetCloseIcon.resourceId, 0);
            libraryTargetView.setTextColor(targetExpanded ? ContextCompat.getColor(homeActivity, selectedColor.resourceId) : ContextCompat.getColor(homeActivity, unselectedColor.resourceId));
            toggleTargetPopup(bottomLine);
        } else if (v.getId() == R.id.rl_target) {
            // For users with isVipUser set, this routes with request code 997 and skips the
            // community page.
            if (isVipUser) {
                navigateWithAgreement(homeActivity, 997);
                return;
            }
            JSONObject userInfo = new JSONObject();
            // A JSONException is only printed, and the partly filled object is still sent to the
            // route.
            try {
                userInfo.put("user_id", UserSession.getInstance().getDataCenterId());
                userInfo.put("name", UserSession.getInstance().getUsername());
                userInfo.put("photo", UserSession.getInstance().getPhotoUrl());
                userInfo.put("is_vip", YQUserPrivilege.getInstance().getModel().isVipValid() ? 1 : 0);

                // optJSONArray returns null when the key is missing. Putting null into an org.json
                // JSONObject removes the key, so user_identity is then left out.
                JSONArray identityList = UserSession.getInstance().getUserObject().optJSONArray("user_identity");
                userInfo.put("user_identity", identityList);

                userInfo.put("show_well_informed", 1);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            RouteNavigator.getInstance().build("/flutter/base_community").withString("INTENT_POSTS_USER_DATA", userInfo.toString())
                    .withString("TYPE", "INTENT_COMMUNITY_HOME_PAGE").navigation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags this page with id 11500, the same id reportPageView and onPause use for logging.
        putIntParam("page_id", 11500);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_library_home, container, false);
        // initView must run before initData2, because initData2 uses photoView and the tab views,
        // and reportPageView reads examTarget.
        initView();
        initData2();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, this logs the same 11501 event, with the same
        // parameters, that reportPageView logs on first load.
        if (!isHidden()) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("test_type", String.valueOf(getTestTypeIndex()));
            paramMap.put("page_id", String.valueOf(11500));
            paramMap.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
            paramMap.put("ab_test_31", String.valueOf(AbTestManager.getScene31Value()));
            ActiveLogHelper.logOperation(11501, paramMap);
        }

    }

    /**
     * 刷新当前选中的tab页面
     */
    public void reset() {
        // Acts only on the child at currentTabIndex, with an action that depends on its type. A
        // community child is paused rather than refreshed.
        if (tabFragments != null && !tabFragments.isEmpty()) {
            Fragment fragment = tabFragments.get(currentTabIndex);
            if (fragment instanceof YQBelvaBexHomeFragment) {
                ((YQBelvaBexHomeFragment) fragment).refreshCurrentVideoList();
            } else if (fragment instanceof YQRecruitmentTestFragment) {
                ((YQRecruitmentTestFragment) fragment).scrollToTop();
            } else if (fragment instanceof YQLibraryMaterialsFragment) {
                ((YQLibraryMaterialsFragment) fragment).scrollToTop();
            } else if (fragment instanceof YQLearnCardTabFragment) {
                ((YQLearnCardTabFragment) fragment).refreshCurrentFragment();
            } else if (fragment instanceof YQCommunityFragment) {
                ((YQCommunityFragment) fragment).pauseEngine();
            }
        }
    }

    /**
     * 重置当前轻学页并打开搜索页
     */
    private void resetCurrentFragment() {
        if (tabFragments != null && !tabFragments.isEmpty()) {
            Fragment rootFragment = tabFragments.get(currentTabIndex);
            if (rootFragment instanceof YQBelvaBexHomeFragment) {
                ((YQBelvaBexHomeFragment) rootFragment).resetCurrentFragment();
            }
        }
        // The search page opens whatever the current tab type is. Only a light-learn child is
        // reset first.
        RouteNavigator.getInstance().build("/search/search")
                .withString("INTENT_FORWARD_TAG", "SEARCH_FROM_LIGHT").navigation();
    }

    /**
     * 打开收藏列表
     */
    private void openFavorite() {
        // Without a network connection, this shows a toast and does not open the favorites list.
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        RouteNavigator.getInstance().build("/mine/favorite").withString("INTENT_FORWARD_TAG", "YQBelvaBexHomeFragment").navigation();
    }

    /**
     * 打开最近浏览
     */
    private void openRecentlySeen() {
        if (tabFragments != null && !tabFragments.isEmpty()) {
            Fragment fragment = tabFragments.get(currentTabIndex);
            // A light-learn tab opens the video watch log. Other tabs check the subscription, then
            // open recently seen with the library id of the tabsBeans entry at the same index.
            if (fragment instanceof YQBelvaBexHomeFragment) {
                openVideoWatchLog();
            } else {
                if (isNotSubscribed()) {
                    navigateWithAgreement(homeActivity, 997);
                    return;
                }
                RouteNavigator.getInstance().build("/library/recently_seen")
                        .withString("INTENT_EXAM_TYPE", examTarget)
                        .withInt("INTENT_LIBRARY_ID", tabsBeans.get(currentTabIndex).getId())
                        .withInt("INTENT_EXAM_POSITION", selectedTargetIndex).navigation(homeActivity);
            }
        }
    }

    private void openVideoWatchLog() {
        // Position 3002 is both stored in AppRuntime and passed as FROM_TYPE.
        AppRuntime.getInstance().setMineWatchLogPos(3002);
        RouteNavigator.getInstance().build("/mine/video_watch_log").withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .withInt("FROM_TYPE", 3002).navigation();
    }

    public static YQLibraryHomeFragment newInstance() {
        YQLibraryHomeFragment fragment = new YQLibraryHomeFragment();
        // The arguments bundle is empty; all state comes from the session, AppRuntime and the host
        // intent.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page view is reported once per process. The AlbeDorManager flag is set only after
     * logging succeeds, so an exception lets a later call try again.
     */
    private void reportPageView() {
        if (AlbeDorManager.getInstance().isLibraryHomeFragmentInit()) {
            return;
        }
        try {
            putIntParam("page_id", 11500);
            putIntParam("test_type", getTestTypeIndex());

            // The page id and test type are added to the previous-pages JSON returned by
            // AlbeDorManager before it is logged.
            JSONObject originPageParams = AlbeDorManager.getInstance().getPreviousPagesJson();
            originPageParams.put("page_id", 11500);
            originPageParams.put("test_type", getTestTypeIndex());

            // Logs event 11500 with the previous-pages JSON and then event 11501 with the A/B test
            // values. The once-per-process flag is set only after both calls.
            ActiveLogHelper.logActiveOperation(11500, originPageParams);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("test_type", String.valueOf(getTestTypeIndex()));
            paramMap.put("page_id", String.valueOf(11500));
            paramMap.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
            paramMap.put("ab_test_31", String.valueOf(AbTestManager.getScene31Value()));
            ActiveLogHelper.logOperation(11501, paramMap);
            AlbeDorManager.getInstance().setLibraryHomeFragmentInit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHeadPhoto() {
        String headUrl = UserSession.getInstance().getPhotoUrl();
        TypedValue colorAV = new TypedValue();
        homeActivity.getTheme().resolveAttribute(R.attr.color_ffffff_a0a0a0, colorAV, true);
        // Both the default image and the alpha depend on the login state. An alpha of 165 out of
        // 255 draws the photo at about 65 percent opacity.
        int defaultPhoto = isUserLoggedIn() ? R.drawable.head_big_night : R.drawable.head_big;
        ImageUtils.loadUrl(photoView, defaultPhoto, headUrl);
        if (isUserLoggedIn()) {
            photoView.setImageAlpha(165);
        } else {
            photoView.setImageAlpha(255);
        }
    }

    /**
     * 将view的截图包装为Drawable
     *
     * @param v
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Drawable captureViewDrawable(View v, final int count) {
        // Wraps the bitmap from captureViewBitmap in a BitmapDrawable.
        Bitmap b = captureViewBitmap(v, count);
        BitmapDrawable drawable = new BitmapDrawable(b);
        return drawable;
    }

    /**
     * 按 emptyViewCount * 55 的宽度布局view并返回其绘制缓存
     *
     * @param v
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Bitmap captureViewBitmap(View v, final int emptyViewCount) {
        // The view is measured without limits, only to get its natural height, and is then laid
        // out at a fixed size. For example, a count of 4 gives a width of 220 px and a height 140
        // px above the measured height.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = emptyViewCount * 55;
        int height = v.getMeasuredHeight() + 140;
        v.layout(0, 0, width, height);
        v.setClipToOutline(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    public void setCommunityVisible(boolean show) {
        // Does nothing before the tabs load. Otherwise it changes only a community child that is
        // the current tab.
        if (tabFragments == null || tabFragments.isEmpty()) {
            return;
        }
        Fragment rootFragment = tabFragments.get(currentTabIndex);
        if (rootFragment instanceof YQCommunityFragment) {
            ((YQCommunityFragment) rootFragment).setFragmentVisible(show);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the child at currentTabIndex, not to the other tabs.
        if (tabFragments != null && tabFragments.size() > 0) {
            Fragment rootFragment = tabFragments.get(currentTabIndex);
            rootFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host must be a YQHomeActivity, or the cast throws. homeActivity is set before super
        // so every later lifecycle step can use it.
        homeActivity = (YQHomeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the resume time in seconds, which onPause subtracts. For example, resuming at
        // 1000 s and pausing at 1090 s reports 90.
        pageLevel = (int) (System.currentTimeMillis() / 1000L);
        // A light-learn child is resumed together with this fragment only while the page is
        // user-visible and that child is the active tab.
        if (getUserVisibleHint() && belvaBexFragment != null && belvaBexActive) {
            belvaBexFragment.onResume();
        }
    }

    /**
     * 根据tab类型切换头像与考试目标的显示
     */
    public void setTabTypeVisibility(int type) {
        // The community tab shows the head photo and hides the target label, and the other four
        // types do the reverse. An unknown type leaves both views as they are.
        switch (type) {
            case TYPE_MATERIALS:
            case TYPE_LIGHT_LEARN:
            case TYPE_LEARN_CARD:
            case TYPE_RECRUITMENT_TEST: {
                photoView.setVisibility(View.GONE);
                libraryTargetView.setVisibility(View.VISIBLE);
            }
            break;
            case TYPE_COMMUNITY: {
                photoView.setVisibility(View.VISIBLE);
                libraryTargetView.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a light-learn child is paused here. Other child types get no call.
        if (tabFragments != null && !tabFragments.isEmpty()) {
            Fragment rootFragment = tabFragments.get(currentTabIndex);
            if (rootFragment instanceof YQBelvaBexHomeFragment) {
                rootFragment.onPause();
            }
        }
        // Use time is reported only while the fragment is attached and visible, so a hidden
        // fragment does not report.
        if (isAdded() && isVisible()) {
            ActiveLogHelper.reportPageUseTime(11500, (int) (System.currentTimeMillis() / 1000L - pageLevel));
        }
    }

    public boolean handleBackPress() {
        // Returns true only when the current tab is light-learn and its current child is in either
        // full-screen state. In that case the player leaves full screen and the back press is
        // consumed. In every other case it returns false and leaves the press to the caller.
        if (tabFragments != null && !tabFragments.isEmpty()) {
            Fragment rootFragment = tabFragments.get(currentTabIndex);
            if (rootFragment instanceof YQBelvaBexHomeFragment) {
                if (((YQBelvaBexHomeFragment) rootFragment).getCurrentFragment() != null) {
                    if (((YQBelvaBexHomeFragment) rootFragment).getCurrentFragment().fullScreenFlag) {
                        ((YQBelvaBexHomeFragment) rootFragment).getCurrentFragment().setPlayerFullScreen(false, true);
                        return true;
                    } else if (((YQBelvaBexHomeFragment) rootFragment).getCurrentFragment().fullscreen) {
                        ((YQBelvaBexHomeFragment) rootFragment).getCurrentFragment().setPlayerFullScreen(false, true);
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // belvaBexActive is cleared first and set again only when the selected page is
        // light-learn.
        currentTabIndex = position;
        belvaBexActive = false;
        Fragment fragment = tabFragments.get(position);
        if (fragment instanceof YQBelvaBexHomeFragment) {
            belvaBexActive = true;
            belvaBexFragment = fragment;
            YQBelvaBexHomeFragment belvaBexHomeFragment = (YQBelvaBexHomeFragment) fragment;
            // The light-learn child is resumed and told about its selection, and the "screenOpen"
            // broadcast is sent as true.
            belvaBexHomeFragment.onResume();
            belvaBexHomeFragment.onTabSelected();
            ListenerManagerEase.getInstance().sendBroadCast("screenOpen", true);
        } else if (fragment instanceof YQRecruitmentTestFragment || fragment instanceof YQLibraryMaterialsFragment) {
            // Leaving for a test or materials tab pauses the last light-learn child and sends
            // "screenOpen" as false.
            if (belvaBexFragment != null) {
                belvaBexFragment.onPause();
            }
            ListenerManagerEase.getInstance().sendBroadCast("screenOpen", false);
            if (!tabsBeans.isEmpty() && currentTabIndex <= tabsBeans.size() - 1) {
                // The key is the tab id followed by an underscore; for example, id 12 reads "12_".
                // The value read is sent as the "scrollToTop" broadcast.
                boolean b = AppRuntime.getInstance().getBoolValue(tabsBeans.get(position).getId() + "_");
                ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", b);
            }
        } else if (fragment instanceof YQLearnCardTabFragment) {
            if (belvaBexFragment != null) {
                belvaBexFragment.onPause();
            }
            ListenerManagerEase.getInstance().sendBroadCast("screenOpen", false);
            ((YQLearnCardTabFragment) fragment).notifyScrollToTop();
        } else if (fragment instanceof YQCommunityFragment) {
            if (belvaBexFragment != null) {
                belvaBexFragment.onPause();
            }
            // The community branch does not send "screenOpen". It sends "scrollToTop" with the
            // value stored under a fixed key.
            if (!tabsBeans.isEmpty() && currentTabIndex <= tabsBeans.size() - 1) {

                boolean b = AppRuntime.getInstance().getBoolValue("广场_");
                ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", b);
            }
        } else {
            if (belvaBexFragment != null) {
                belvaBexFragment.onPause();
            }
            ListenerManagerEase.getInstance().sendBroadCast("screenOpen", false);
        }

        //只有当前选中的是社区tab时，社区页面设为可见
        if (tabFragments != null && !tabFragments.isEmpty()) {
            // Exactly the community children become visible when the selected page is community,
            // and all of them are hidden otherwise.
            for (Fragment fragment1 : tabFragments) {
                if (fragment1 instanceof YQCommunityFragment) {
                    if (fragment instanceof YQCommunityFragment) {
                        ((YQCommunityFragment) fragment1).setFragmentVisible(true);
                    } else {
                        ((YQCommunityFragment) fragment1).setFragmentVisible(false);
                    }
                }
            }
        }

        // Updates the header for the selected tab type and logs event 11502 with the tab's id and
        // type.
        if (tabsBeans != null && !tabsBeans.isEmpty()) {
            setTabTypeVisibility(tabsBeans.get(position).getType());
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("tab_id", String.valueOf(tabsBeans.get(position).getId()));
            paramMap.put("type", String.valueOf(tabsBeans.get(position).getType()));
            paramMap.put("test_type", String.valueOf(getTestTypeIndex()));
            ActiveLogHelper.logOperation(11502, paramMap);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
