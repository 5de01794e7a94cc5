/*
 * Shows one course-shelf page: it loads the category tree for an exam type, test type and
 * first-level category, then builds up to three filter columns from it. It narrows those columns
 * by the stored address and the user's segment or course, and derives the second-level categories.
 * Next it requests their courses and fills a horizontal category strip and an expandable list
 * whose groups are those categories. Scrolling the list moves the strip's highlight, and tapping
 * the strip scrolls the list, with isScrollSuppressed keeping the two from fighting. The filter
 * strings, scanner lists, displayedCategories and courseList are shared by every callback, so
 * views must exist before loadData runs.
 */
package com.zalravia.shelf.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.AddressListView;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.view.YQDetailLayout;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.api.YQCourseListModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel;
import com.zalravia.shelf.YQCourseMallPlanBFragment;

import app.abtest.AbTestManager;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.NotchUtil;
import app.mission.popup.ScrollEdgeHelper;
import app.choose.filter.ChooseFilterPopup;
import app.course.adapter.YQShelfListTreePlanBAdapter;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * getContentView and onScrolled serve the scroll-edge helper and the parent detail layout,
 * reporting which view scrolls and whether the parent's slider should collapse; onScrollToTop and
 * onItemClick have empty bodies.
 */
public class YQShelfClassFragment extends YQBaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        ScrollEdgeHelper.ScrollableContainer, YQDetailLayout.ScrollTopListener {
    /**
     * Argument keys; newInstance writes the same strings as literals, so a change here must be
     * matched there or onCreate reads nothing.
     */
    private static final String EXAM_KEY = "EXAM";
    private static final String TEST_TYPE_KEY = "TEST_TYPE";
    private static final String PID_KEY = "PID";
    private static final String TARGET_INFO_BEAN_KEY = "TARGET_INFO_BEAN";
    private static final String IS_LAST_PAGE_KEY = "IS_LAST_PAGE";

    private static final String IS_CHOICE_KEY = "IS_CHOICE";

    /**
     * examType and testType are joined with no separator both for the ad request and for the
     * course-detail route extra.
     */
    private String examType;
    private String testType;
    /**
     * Sent with every category request and written to the click log as first_category_id.
     */
    private int firstCategoryId;
    /**
     * Holds the sort values that applyCourseOneLevel passes to initPowerScanner before any scanner
     * list is read.
     */
    private CourseOneLevelBean.CategoryListBean.TargetInfoBean targetInfo;
    /**
     * Current titles of the three filter columns; empty means not yet chosen, and
     * filterScannerData only fills an empty one, so a title the user picked survives later
     * reloads.
     */
    private String firstFilter = "";
    private String secondFilter = "";
    private String thirdFilter = "";
    /**
     * Options for the three filter columns, refilled by applyCourseOneLevel on each category
     * response and then pruned in place by filterScannerData.
     */
    private final List<YQCourseScannerData> firstScannerItems = new ArrayList<>();
    private final List<YQCourseScannerData> secondScannerItems = new ArrayList<>();
    private final List<YQCourseScannerData> thirdScannerItems = new ArrayList<>();
    /**
     * Categories shown in the horizontal strip; handed to categoryAdapter and replaced by clear
     * plus addAll rather than by reassignment.
     */
    private final List<CourseOneLevelBean.CategoryListBean> displayedCategories = new ArrayList<>();
    /**
     * Group data of the expandable list, passed to the list adapter at creation; every refill is
     * followed by notifyDataSetChanged.
     */
    private final List<CourseOneLevelBean.CategoryListBean> courseList = new ArrayList<>();
    /**
     * Result of filterSecondClass; its ids form the JSON array of the course request, so
     * fetchSecondClassCourses needs applyCourseOneLevel to have run first.
     */
    private List<CourseOneLevelBean.CategoryListBean> categoryList;
    /**
     * Kept so the course callback can call removeDuplicate on categoryList.
     */
    private CourseOneLevelBean courseOneLevelBean;

    /**
     * Name currently highlighted in the strip; onScroll compares the top row's name with it and
     * does nothing while they are equal.
     */
    private String selectedCategoryName = "";
    private int selectedCategoryId;
    /**
     * Group index found by selectSecondClass; stays 0 when no group matches, and the reload button
     * also resets it to 0.
     */
    private int selectedIndex = 0;
    /**
     * Set when a strip item is tapped so the programmatic scroll to that group does not move the
     * highlight again; the next touch on the list clears it.
     */
    private boolean isScrollSuppressed = false;
    /**
     * Stays true until the first category response comes back empty or fails, so an empty course
     * list does not show an empty layout before that.
     */
    private boolean isInitialLoad = true;
    /**
     * Set false right before updateStatusLayout after a response, which forces the matching empty
     * layout visible; updateStatusLayout sets it back to true so a later call without a fresh
     * response does not force it.
     */
    private boolean showEmptyState = true;
    private boolean isChoiceCourse = false;

    private AddressListView shelfListView;
    private RelativeLayout noNetLayout;
    private RelativeLayout noScannerLayout;
    private RelativeLayout haveScannerLayout;
    //当前界面如果是Vip广告或者是Vip活动广告需要判断vip状态跳转不同页面
    private YQAd vipAd;
    /**
     * onClick reads the first entry for the activity row and the second for the sale row.
     */
    private List<YQAd> choiceAds;
    private LinearLayout headFilterLayout;
    private YQShelfClassAdapter categoryAdapter;
    private YQShelfListTreePlanBAdapter courseListAdapter;

    private YQBaseRecyclerView categoryRecyclerView;

    private View rootView;
    private View emptyView;
    private View choiceHeaderView;
    /**
     * Added to the list height only in the notch branch of updateListHeight.
     */
    private int choiceHeaderHeight;

    /**
     * Remembered on each course tap so onActivityResult can find the course whose detail page
     * returned.
     */
    private   int activeGroupPosition;
    private   int activeChildPosition;
    /**
     * Ids already reported by showAdOnce; an id in here is not reported again while the fragment
     * lives.
     */
    private final List<Integer> shownAdIds = new ArrayList<>();
    private YQHomeActivity homeActivity;
    /**
     * Scroll distance at which the parent slider collapses; for a 1080 px wide screen, 1080 * 273
     * / 750 is 393 by integer division, plus 45 dp in pixels.
     */
    private int scrollThreshold = (DeviceInfo.getInstance().getScreenWidth() * 273)
            / 750 + AppStateUtils.getInstance().dpToPxFromApp(45);

    /**
     * Reads the arguments written by newInstance; without arguments every field keeps its default,
     * and isChoiceCourse falls back to false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            examType = getArguments().getString(EXAM_KEY);
            testType = getArguments().getString(TEST_TYPE_KEY);
            firstCategoryId = getArguments().getInt(PID_KEY);
            targetInfo = getArguments().getParcelable(TARGET_INFO_BEAN_KEY);
            isChoiceCourse = getArguments().getBoolean(IS_CHOICE_KEY, false);
        }

    }


    /**
     * Highlights the tapped strip entry and scrolls the list to the group with the same id, for
     * example strip ids [5, 8, 9] and group ids [5, 8, 9] with position 1 give id 8 and group 1.
     * If no group has that id, selectedIndex stays 0 and the list goes to the first group.
     * Suppression is set first so the scroll callbacks it causes leave the highlight alone.
     */
    private void selectSecondClass(CourseOneLevelBean.CategoryListBean selectedBean, int position) {
        isScrollSuppressed = true;
        selectedCategoryId = displayedCategories.get(position).getId();
        selectedIndex = 0;
        for (int groupIndex = 0; groupIndex < courseList.size(); groupIndex++) {
            int id = (courseList.get(groupIndex)).getId();
            if (((displayedCategories.get(position)).getId()) == id) {
                selectedIndex = groupIndex;
                break;
            }
        }
        shelfListView.scrollToGroup(selectedIndex, 0);
        selectedCategoryName = (displayedCategories.get(position)).getName();
        categoryAdapter.setSelectedName(selectedCategoryName);
    }


    /**
     * Broadcasts the three current filter titles with their city prefixes stripped, then hands the
     * picked titles to updateFilterTitles, which stores them and reloads the categories.
     */
    private void onFilterChanged(CharSequence tY_Filter_Title, CharSequence sY_Filter_Title, CharSequence tY_Filter_Title1, CharSequence fourTitle, String nowTitle, String firstTitle, String kindTitle) {
        ListenerManagerEase.getInstance().sendBroadCast("floorCity", buildCityParams(String.valueOf(firstFilter), String.valueOf(secondFilter), String.valueOf(thirdFilter)));
        updateFilterTitles(tY_Filter_Title, sY_Filter_Title, tY_Filter_Title1, nowTitle, firstTitle);
    }


    /**
     * Returns true in both branches so the list treats the tap as handled. A repeated fast tap
     * only shows a toast. Otherwise the group and child positions are stored for onActivityResult,
     * and the child is cast to YQCourseList to read its course id and store category id before the
     * click is logged and the detail page opened.
     */
    private boolean onCourseChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
        } else {
            activeGroupPosition = groupPosition;
            activeChildPosition = childPosition;
            int courseId = ((YQCourseList) courseList.get(groupPosition)
                    .getSubItems().get(childPosition))
                    .getCourseData().getId();
            selectedCategoryId = ((YQCourseList) courseList.get(groupPosition).getSubItems().get(childPosition)).getCourseData().getStoreCategoryId();
            onCourseClicked(courseId);
        }
        return true;
    }
    /**
     * Builds the fragment with all six values in its arguments, so they are restored along with
     * the fragment.
     */
    public static YQShelfClassFragment newInstance(String exam, String testType, int pid, CourseOneLevelBean.CategoryListBean.TargetInfoBean targetInfoBean, boolean isLast, boolean isChoice) {
        Bundle bundle = new Bundle();
        bundle.putString("EXAM", exam);
        bundle.putString("TEST_TYPE", testType);
        bundle.putInt("PID", pid);
        bundle.putParcelable("TARGET_INFO_BEAN", targetInfoBean);
        bundle.putBoolean("IS_LAST_PAGE", isLast);
        bundle.putBoolean("IS_CHOICE", isChoice);
        YQShelfClassFragment fragment = new YQShelfClassFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The category and ad requests run independently, and either may finish first.
     */
    private void loadData() {
        fetchCategoryList();
        fetchCourseMallAds();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Empty: reaching the top needs no action here.
     */
    @Override
    public void onScrollToTop() {
    }

    /**
     * Offline shows only the no-network layout and returns. Online with the filter header visible,
     * the no-network and no-scanner layouts are hidden, and the have-scanner layout is shown when
     * the list is empty after the first load or when showEmptyState was cleared. With the header
     * hidden, the same test shows the no-scanner layout instead. Neither online branch hides the
     * layout it may show, and both set showEmptyState back to true.
     */
    private void updateStatusLayout() {
        if (!NetworkHelper.isNetworkAvailable()) {
            noNetLayout.setVisibility(View.VISIBLE);
            noScannerLayout.setVisibility(View.GONE);
            haveScannerLayout.setVisibility(View.GONE);
            return;
        }
        if (headFilterLayout.getVisibility() == View.VISIBLE) {
            noNetLayout.setVisibility(View.GONE);
            noScannerLayout.setVisibility(View.GONE);
            if ((courseList.isEmpty() && !isInitialLoad) || !showEmptyState) {
                haveScannerLayout.setVisibility(View.VISIBLE);
            }
            showEmptyState = true;
        } else {
            if ((courseList.isEmpty() && !isInitialLoad) || !showEmptyState) {
                noScannerLayout.setVisibility(View.VISIBLE);
            }
            showEmptyState = true;
            noNetLayout.setVisibility(View.GONE);
            haveScannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * initStatusLayout must run first because every later step uses the views it looks up;
     * updateStatusLayout runs before any data arrives, so at this point only the network check can
     * change what is shown.
     */
    private void initView() {
        initStatusLayout();
        initHeaderView();
        initCourseList();
        setupScrollListener();
        updateStatusLayout();
        setupChoiceHeader();
    }

    /**
     * The empty view is added to the list's own parent so that setEmptyView can swap it in
     * whenever the list adapter has no items.
     */
    private void initStatusLayout() {
        noNetLayout =  emptyView.findViewById(R.id.rl_no_net);
        noScannerLayout =  emptyView.findViewById(R.id.rl_no_scanner);
        haveScannerLayout =  emptyView.findViewById(R.id.rl_have_scanner);
        headFilterLayout =  rootView.findViewById(R.id.rv_head_filter);
        categoryRecyclerView =  rootView.findViewById(R.id.flow_second_class);
        shelfListView =  rootView.findViewById(R.id.rv_shelf_list);
        // The reload button reaches onClick, which resets selectedIndex and repeats both requests.
        emptyView.findViewById(R.id.button_reload).setOnClickListener(this);
        ((ViewGroup) shelfListView.getParent()).addView(emptyView);
        shelfListView.setEmptyView(emptyView);
    }

    private void initHeaderView() {
        setupSecondClassList();
    }

    /**
     * The list adapter is built with courseList itself, and child taps go through
     * onCourseChildClick.
     */
    private void initCourseList() {
        courseListAdapter = new YQShelfListTreePlanBAdapter(homeActivity, courseList);
        shelfListView.setAdapter(courseListAdapter);
        shelfListView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, l) -> onCourseChildClick(expandableListView, view, groupPosition, childPosition, l));
    }

    /**
     * Sends the ids of every category in categoryList as one JSON array, for example ids 3 and 7
     * give [3,7]. On success the response is filtered against the de-duplicated categories and the
     * same list fills both the strip and the list groups. The first entry becomes the selection,
     * every group is expanded, and visibility, height and status layouts are refreshed. On failure
     * a toast is shown and the status layout is forced.
     */
    private void fetchSecondClassCourses() {
        JSONArray categoryIds = new JSONArray();
        for (CourseOneLevelBean.CategoryListBean item : categoryList) {
            categoryIds.put(item.getId());
        }
        Injection.provideCourseRepository().courseStoreCourseList(examType, testType, categoryIds, new YQICourseCallback<YQCourseListModel>() {
            @Override
            public void onSuccess(YQCourseListModel shelfModel) {
                hideLoadingDialog();
                // The one filtered list feeds both displayedCategories and courseList, which keeps
                // strip positions and group positions aligned for the expand loop below.
                List<CourseOneLevelBean.CategoryListBean> filteredList = shelfModel.getSecondClassCourse(courseOneLevelBean.removeDuplicate(categoryList), isChoiceCourse);
                //设置二级筛选项的数据
                displayedCategories.clear();
                displayedCategories.addAll(filteredList);
                //刷新二级项
                if (!displayedCategories.isEmpty()) {
                    selectedCategoryName = displayedCategories.get(0).getName();
                    selectedCategoryId = displayedCategories.get(0).getId();
                    categoryAdapter.setDataList(displayedCategories);
                    categoryAdapter.setSelectedName(selectedCategoryName);
                    categoryAdapter.notifyDataSetChanged();
                }
                //更新课程列表
                courseList.clear();
                courseList.addAll(filteredList);
                courseListAdapter.setSecondClassCount(courseList.size());
                courseListAdapter.notifyDataSetChanged();
                //展开所有分类
                for (int i = 0, l = displayedCategories.size(); i < l; ++i) {
                    shelfListView.expandGroup(i);
                }
                // Recomputed here because the number of categories decides whether the strip is
                // shown.
                onVisibilityChanged();
                showEmptyState = false;
                updateStatusLayout();
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoadingDialog();
                showToastResource(R.string.fail_message);
                showEmptyState = false;
                updateStatusLayout();
            }
        });
    }

    /**
     * Only for the teacher-recruitment exam type is the stored address sent, falling back to the
     * user's province; other types send an empty address.
     */
    private void fetchCategoryList() {
        dismissLoading();
        String address = "";
        if(getString(R.string.teacher_recruitment).equals(examType)) {
            address = LocalStore.getInstance().getString("KEY_COURSE_CURRENT_ADDRESS",
                    UserSession.getInstance().getProvince());
        }
        Injection.provideCourseShowRepository().courseStoreCategoryList("2",examType, testType, firstCategoryId,address, new YQICourseCallback<CourseOneLevelBean>() {
            // A non-empty category list continues into applyCourseOneLevel, where
            // fetchSecondClassCourses later hides the loading dialog; an empty list ends the load
            // here, with the empty layout forced and isInitialLoad cleared.
            @Override
            public void onSuccess(CourseOneLevelBean courseOneLevelBean) {
                if (null != courseOneLevelBean.getCategory_list() && !courseOneLevelBean.getCategory_list().isEmpty()) {
                    applyCourseOneLevel(courseOneLevelBean);
                } else {
                    onVisibilityChanged();
                    showEmptyState = false;
                    updateStatusLayout();
                    isInitialLoad = false;
                    hideLoadingDialog();
                }
            }

            // Treated like an empty response, plus a toast.
            @Override
            public void onFailure(ApiError apiError) {
                showToastResource(R.string.fail_message);
                onVisibilityChanged();
                showEmptyState = false;
                updateStatusLayout();
                isInitialLoad = false;
                hideLoadingDialog();
            }
        });
    }

    /**
     * Drops everything up to and including the first hyphen, so "A-B-C" becomes "B-C"; a value
     * with no hyphen is returned unchanged.
     */
    private String stripCityPrefix(String value) {
        if (value.contains("-")) {
            return value.substring(value.indexOf("-") + 1);
        }
        return value;
    }

    /**
     * Uses the same address rule as fetchCategoryList. A response is dropped when no choice header
     * exists, which is the case on non-choice pages; failures are ignored without a toast.
     */
    private void fetchCourseMallAds() {
        String address = "";
        if (getString(R.string.teacher_recruitment).equals(examType)) {
            address = LocalStore.getInstance().getString("KEY_COURSE_CURRENT_ADDRESS", UserSession.getInstance().getProvince());
        }

        Injection.provideMessageRepository().getCourseMallDetailAds(examType + testType, address, new YQICourseCallback<YQMetaAdsTargetsModel>() {
            @Override
            public void onSuccess(YQMetaAdsTargetsModel metaAdsTargetsModel) {
                if (null == choiceHeaderView) return;
                pushSliderAd(metaAdsTargetsModel.getCourseSliderAD());
            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });
    }

    /**
     * Reports each ad id once, for example showing ad 12 twice sends one exposure report.
     */
    private void showAdOnce(YQAd ad) {
        if (shownAdIds.contains(ad.getId())) return;
        shownAdIds.add(ad.getId());
        reportAdExposure(ad);
    }

    /**
     * A null ad is ignored. An ad whose jump type is wx_number and which has a number opens the
     * WeChat dialog with that number in its arguments; commitAllowingStateLoss lets this run even
     * after the host saved its state. QQ-group ads open their dialog, and every other ad goes to
     * openAdLink.
     */
    private void onAdClicked(YQAd ad, String forwardTag) {
        if (null == ad) return;
        if (ad.getJumpType().equals("wx_number") && !TextUtils.isEmpty(ad.getWxNumber())) {
            FragmentManager fm = getFragmentManager();
            Fragment fragment = new YQFreeWechatDialog("2");
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("wxNumber", ad.getWxNumber());
            fragment.setArguments(bundle);
            ft.add(fragment, "freeWechat");
            ft.commitAllowingStateLoss();
        } else if (ad.isQQGroup()) showQqGroupDialog(ad, "2");
        else openAdLink(ad.getLink(), forwardTag, ad, ad.isMiniProgram(), ad.getJumpObj(), ad.getJumpParam());
    }

    /**
     * Offline, the tap does nothing, and neither the log nor the navigation happens.
     */
    private void onCourseClicked(int courseId) {
        if (NetworkHelper.isNetworkAvailable()) {
            trackCourseClick(courseId);
            openCourseDetail(courseId);
        }
    }

    /**
     * Collects the base and page parameters of the host's fragments, adds the first and second
     * category ids, the course id and the A/B group, then logs them under operation 6802.
     */
    private void trackCourseClick(int courseId) {
        List<Fragment> fragments = baseActivity.getSupportFragmentManager().getFragments();
        Map<String, String> map = collectParams();
        map = collectPageParams(fragments, map);
        map.put("first_category_id",String.valueOf(firstCategoryId));
        map.put("second_category_id",String.valueOf(selectedCategoryId));
        map.put("course_id",String.valueOf(courseId));
        map.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
        ActiveLogHelper.logOperation(6802, map);
    }

    /**
     * A touch on the list clears the suppression set by a strip tap, so from then on the list's
     * own scrolling drives the strip highlight.
     */
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    private void setupScrollListener() {
        shelfListView.setOnTouchListener((view, motionEvent) -> onShelfTouch(view, motionEvent));
        shelfListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            // Looks at the first visible row: a group header gives its category name, and a course
            // row gives its store category name. When that name differs from the current one, the
            // strip highlight moves to it and the strip scrolls to the first entry with that name,
            // stopping at the first match. Nothing happens with an empty list or while suppression
            // is on.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (courseList.isEmpty()) {
                    return;
                }

                if (isScrollSuppressed) {
                    return;
                }

                Object itemAtPosition = shelfListView.getItemAtPosition(firstVisibleItem);
                if (itemAtPosition instanceof CourseOneLevelBean.CategoryListBean) {
                    String categoryName = ((CourseOneLevelBean.CategoryListBean) itemAtPosition).getName();
                    if (!(selectedCategoryName.equals(categoryName))) {
                        categoryAdapter.setSelectedName(categoryName);
                        selectedCategoryName = categoryName;
                        for (int position = 0; position < categoryAdapter.getDataList().size(); position++) {
                            if (TextUtils.equals(selectedCategoryName, categoryAdapter.getItem(position).getName())) {
                                categoryRecyclerView.smoothScrollToPosition(position);
                                return;
                            }
                        }
                    }

                } else if (itemAtPosition instanceof YQCourseList) {
                    String topCourseItem3rdClf = ((YQCourseList) itemAtPosition).getCourseData().getStoreCategoryName();
                    if (!(selectedCategoryName.equals(topCourseItem3rdClf))) {
                        categoryAdapter.setSelectedName(topCourseItem3rdClf);
                        selectedCategoryName = topCourseItem3rdClf;
                        for (int position = 0; position < categoryAdapter.getDataList().size(); position++) {
                            if (TextUtils.equals(selectedCategoryName, categoryAdapter.getItem(position).getName())) {
                                categoryRecyclerView.smoothScrollToPosition(position);
                                return;
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Returns false so the list still handles the touch and scrolls normally.
     */
    private boolean onShelfTouch(View view, MotionEvent motionEvent) {
        isScrollSuppressed = false;
        return false;
    }

    /**
     * Only choice-course pages get the header; its three clickable rows are routed to onClick, and
     * its existence is what lets ad responses through.
     */
    private void setupChoiceHeader() {
        if (isChoiceCourse) {
            choiceHeaderView = LayoutInflater.from(baseActivity).inflate(R.layout.header_choice_course_plan_b, null);
            shelfListView.addHeaderView(choiceHeaderView);
            choiceHeaderView.findViewById(R.id.vip_privilege).setOnClickListener(this);
            choiceHeaderView.findViewById(R.id.rl_choice_activity).setOnClickListener(this);
            choiceHeaderView.findViewById(R.id.rl_choice_activity_sale).setOnClickListener(this);
        }
    }

    /**
     * The strip is a horizontal list whose item taps go to selectSecondClass with the tapped bean
     * and its position.
     */
    private void setupSecondClassList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(homeActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryAdapter = new YQShelfClassAdapter(homeActivity);

        categoryAdapter.setDataList(displayedCategories);

        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setItemClickListener((category, position) -> selectSecondClass(category, position));
    }

    /**
     * Each scanner list is checked for a title containing the stored address; if one does, every
     * title not exactly equal to the address is removed, so address "X" with titles ["X", "X-Y",
     * "Z"] leaves ["X"]. If titles only contain the address and none equals it, that list ends up
     * empty. An empty filter then defaults to the list's first title, replaced by the first entry
     * equal to the user's segment or course. Finally the popup is rebuilt from the lists and put
     * into the header row.
     */
    private void filterScannerData(CourseOneLevelBean courseOneLevelBean) {
        String address = LocalStore.getInstance().getString("KEY_COURSE_CURRENT_ADDRESS",
                UserSession.getInstance().getProvince());
        for (YQCourseScannerData scannerData : firstScannerItems) {
            if (scannerData.getTitle().contains(address)) {
                Iterator<YQCourseScannerData> itemOfCourseListScannerData = firstScannerItems.iterator();
                while (itemOfCourseListScannerData.hasNext()) {
                    if (!itemOfCourseListScannerData.next().getTitle().equals(address)) {
                        itemOfCourseListScannerData.remove();
                    }
                }
                break;
            }
        }
        for (YQCourseScannerData scannerData : secondScannerItems) {
            if (scannerData.getTitle().contains(address)) {
                Iterator<YQCourseScannerData> itemOfYQCourseScannerData = secondScannerItems.iterator();
                while (itemOfYQCourseScannerData.hasNext()) {
                    if (!itemOfYQCourseScannerData.next().getTitle().equals(address)) {
                        itemOfYQCourseScannerData.remove();
                    }
                }
                break;
            }
        }
        for (YQCourseScannerData scannerData : thirdScannerItems) {
            if (scannerData.getTitle().contains(address)) {
                Iterator<YQCourseScannerData> interfaceOfYQCourseScannerData = thirdScannerItems.iterator();
                while (interfaceOfYQCourseScannerData.hasNext()) {
                    if (!interfaceOfYQCourseScannerData.next().getTitle().equals(address)) {
                        interfaceOfYQCourseScannerData.remove();
                    }
                }
                break;
            }
        }
        String segment = UserSession.getInstance().getSegment();
        String course = UserSession.getInstance().getCourse();
        if (!firstScannerItems.isEmpty() && TextUtils.isEmpty(firstFilter)) {
            firstFilter = firstScannerItems.get(0).getTitle();
            for (YQCourseScannerData power : firstScannerItems) {
                if (power.getTitle().equals(segment)) {
                    firstFilter = segment;
                    break;
                }
                if (power.getTitle().equals(course)) {
                    firstFilter = course;
                    break;
                }
            }
        }
        if (!secondScannerItems.isEmpty() && TextUtils.isEmpty(secondFilter)) {
            secondFilter = secondScannerItems.get(0).getTitle();
            for (YQCourseScannerData power : secondScannerItems) {
                if (power.getTitle().equals(segment)) {
                    secondFilter = segment;
                    break;
                }
                if (power.getTitle().equals(course)) {
                    secondFilter = course;
                    break;
                }
            }
        }
        if (!thirdScannerItems.isEmpty() && TextUtils.isEmpty(thirdFilter)) {
            thirdFilter = thirdScannerItems.get(0).getTitle();
            for (YQCourseScannerData power : thirdScannerItems) {
                if (power.getTitle().equals(segment)) {
                    thirdFilter = segment;
                    break;
                }
                if (power.getTitle().equals(course)) {
                    thirdFilter = course;
                    break;
                }
            }
        }

        // The column whose sort matches the province sort is emptied when it offers at most one
        // choice, which can hide the filter header in updateVisibility.
        int provinceSort = courseOneLevelBean.getProvinceSort();
        if (provinceSort == courseOneLevelBean.getScannerListKeySort(0)) {
            if (!hasMultipleEntries(firstScannerItems)) {
                firstScannerItems.clear();
            }
        } else if (provinceSort == courseOneLevelBean.getScannerListKeySort(1)) {
            if (!hasMultipleEntries(secondScannerItems)) {
                secondScannerItems.clear();
            }
        } else if (provinceSort == courseOneLevelBean.getScannerListKeySort(2)) {
            if (!hasMultipleEntries(thirdScannerItems)) {
                thirdScannerItems.clear();
            }
        }

        //设置滤镜
        ChooseFilterPopup.Builder builder = new ChooseFilterPopup.Builder(homeActivity)
                .setTitleOne(firstFilter)
                .setTitleTwo(secondFilter)
                .setTitleThree(thirdFilter)
                .setChooseListOne(firstScannerItems)
                .setChooseListTwo(secondScannerItems)
                .setChooseListThere(thirdScannerItems)
                .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                .setUnChooseTextColor(R.attr.color_222222_7c7c7c)
                .setCloseIcon(R.attr.target_selection_close_default)
                .setFromCourse(true)
                .setOpenIcon(R.attr.target_selection_open_default)
                .setChangeListener((tY_Filter_Title, sY_Filter_Title, tY_Filter_Title1, fourTitle, nowTitle, firstTitle, kindTitle) ->
                        onFilterChanged(tY_Filter_Title, sY_Filter_Title, tY_Filter_Title1, fourTitle, nowTitle, firstTitle, kindTitle))
                .show();
        // Broadcasts the filters the popup was just built with, with their city prefixes stripped.
        ListenerManagerEase.getInstance().sendBroadCast("floorCity", buildCityParams(String.valueOf(firstFilter), String.valueOf(secondFilter), String.valueOf(thirdFilter)));

        View view = builder.getView();
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AppStateUtils.getInstance().dpToPx(homeActivity, 40)));
        // The old popup view is removed first, so repeated reloads leave exactly one filter row.
        headFilterLayout.removeAllViews();
        headFilterLayout.addView(view);
    }

    /**
     * Stores the bean for later de-duplication and sets up its scanner sorts. Each loop clears and
     * refills its list on every entry, so only the last map entry's options remain; an empty map
     * leaves the previous options in place. The lists are then pruned, the filters settled, the
     * matching second-level categories shown, and their courses requested.
     */
    private void applyCourseOneLevel(CourseOneLevelBean courseOneLevelBean) {
        this.courseOneLevelBean = courseOneLevelBean;
        courseOneLevelBean.initPowerScanner(targetInfo.getCourse_sort(),
                targetInfo.getSegment_sort(), targetInfo.getProvince_sort());
        Map<String, List<YQCourseScannerData>> firstScannerItems = courseOneLevelBean.scannerList(0);
        Iterator<Map.Entry<String, List<YQCourseScannerData>>> ite = firstScannerItems.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, List<YQCourseScannerData>> entry = ite.next();
            this.firstScannerItems.clear();
            this.firstScannerItems.addAll(entry.getValue());
        }
        Map<String, List<YQCourseScannerData>> secondScannerItems = courseOneLevelBean.scannerList(1);
        Iterator<Map.Entry<String, List<YQCourseScannerData>>> ito = secondScannerItems.entrySet().iterator();
        while (ito.hasNext()) {
            Map.Entry<String, List<YQCourseScannerData>> entry = ito.next();
            this.secondScannerItems.clear();
            this.secondScannerItems.addAll(entry.getValue());
        }
        Map<String, List<YQCourseScannerData>> thirdScannerItems = courseOneLevelBean.scannerList(2);
        Iterator<Map.Entry<String, List<YQCourseScannerData>>> ity = thirdScannerItems.entrySet().iterator();
        while (ity.hasNext()) {
            Map.Entry<String, List<YQCourseScannerData>> entry = ity.next();
            this.thirdScannerItems.clear();
            this.thirdScannerItems.addAll(entry.getValue());
        }

        filterScannerData(courseOneLevelBean);

        List<CourseOneLevelBean.CategoryListBean> filterSecondClass = courseOneLevelBean.filterSecondClass(firstFilter, secondFilter, thirdFilter);
        categoryList = filterSecondClass;
        displayedCategories.clear();
        displayedCategories.addAll(filterSecondClass);
        fetchSecondClassCourses();
    }

    /**
     * True when the list has more than one item, or a single item whose sub items number more than
     * one; for example one item with sub items [a, b] counts, and one item with [a] does not.
     */
    private boolean hasMultipleEntries(List<YQCourseScannerData> list) {
        return null != list && !list.isEmpty() && (list.size() > 1 ||
                (null != list.get(0).getSubItems() && !list.get(0).getSubItems().isEmpty() && list.get(0).getSubItems().size() > 1));
    }

    /**
     * Without a parent nothing happens; otherwise the parent's slider collapses once the distance
     * reaches scrollThreshold and expands below it.
     */
    @Override
    public void onScrolled(int distanceY) {
        if (getParentFragment()==null)
            return;
        if (distanceY >= scrollThreshold) {
            ((YQCourseMallPlanBFragment) getParentFragment()).setSliderStatus("TYPE_COLLAPSE");
        } else {
            ((YQCourseMallPlanBFragment) getParentFragment()).setSliderStatus("TYPE_EXPAND");
        }
    }

    /**
     * A strip click in a parent reports the parent's category strip as the scrolling view; in
     * every other case the course list is reported.
     */
    @Override
    public View getContentView(boolean isSecondCalssClick) {
        if(isSecondCalssClick){
            if (getParentFragment() != null)
                return ((YQCourseMallPlanBFragment) getParentFragment()).getCategoryRecyclerView();
        }
        return shelfListView;
    }

    /**
     * The list height is the screen height minus the status bar, the visible filter row, a 51 dp
     * bottom bar and a 51 dp padding. The 70 dp strip is also subtracted, except on notched
     * screens with density 2.75 and a screen height under 2200 px, where the choice header height
     * is added instead. For example a 2000 px screen with a 110 px filter, 60 px status bar, about
     * 140 px for each 51 dp and no choice header gives about 1550 px in that branch.
     */
    public void updateListHeight() {
        int screenHeight = DeviceInfo.getInstance().getStatusBarHeight();
        int categoryHeight = categoryRecyclerView.getVisibility() == View.VISIBLE ? AppStateUtils.getInstance().dpToPxFromApp(70) : 0;
        int filterHeight = headFilterLayout.getVisibility() == View.VISIBLE ? headFilterLayout.getMeasuredHeight() : 0;
        int bottomNavigationHeight = AppStateUtils.getInstance().dpToPxFromApp(51);
        int blankHeight = DeviceInfo.getInstance().getScreenHeight();
        int bottomPadding = AppStateUtils.getInstance().dpToPxFromApp(51);
        int choiceHeightAdjust = isChoiceCourse ? choiceHeaderHeight : 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shelfListView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        float density = context.getResources().getDisplayMetrics().density;
        if(NotchUtil.getInstance().hasNotch(getActivity()) && density == 2.75f && blankHeight < 2200){
            layoutParams.height = blankHeight - filterHeight - screenHeight - bottomNavigationHeight - bottomPadding + choiceHeightAdjust;
        }else {
            layoutParams.height = blankHeight - filterHeight - categoryHeight - screenHeight - bottomNavigationHeight - bottomPadding;
        }

        shelfListView.setLayoutParams(layoutParams);
    }

    private void onVisibilityChanged() {
        updateVisibility();
    }

    /**
     * The strip is hidden on choice pages or when there is at most one category; the filter row is
     * shown only when some column still offers a choice. The height is recomputed last because it
     * reads both visibilities.
     */
    private void updateVisibility() {
        if (isChoiceCourse || displayedCategories.size() <= 1) {
            categoryRecyclerView.setVisibility(View.GONE);
        } else {
            categoryRecyclerView.setVisibility(View.VISIBLE);
        }
        if ((hasMultipleEntries(firstScannerItems) || hasMultipleEntries(secondScannerItems) || hasMultipleEntries(thirdScannerItems))) {

            headFilterLayout.setVisibility(View.VISIBLE);
        } else {
            headFilterLayout.setVisibility(View.GONE);
        }
        updateListHeight();
    }


    /**
     * Passes the slider ad up to the parent; without a parent the ad is dropped.
     */
    public void pushSliderAd(YQAd sliderAd){
        if (getParentFragment()!=null)
            ((YQCourseMallPlanBFragment)getParentFragment()).setSliderAd(sliderAd);
    }



    /**
     * Stores the titles picked in the popup and reloads the categories, which rebuilds the scanner
     * lists and the popup from the new filters.
     */
    private void updateFilterTitles(CharSequence tY_Filter_Title, CharSequence sY_Filter_Title, CharSequence tY_Filter_Title1, String nowTitle, String firstTitle) {
        firstFilter = (String.valueOf(tY_Filter_Title));
        secondFilter = (String.valueOf(sY_Filter_Title));
        thirdFilter = (String.valueOf(tY_Filter_Title1));
        fetchCategoryList();
    }

    /**
     * Request code 19 is the one openCourseDetail uses. For OK, the stored positions are checked
     * against the current list, which may have been reloaded since the tap, and the course must
     * have the id the detail page returned. Progress, protocol data and the buy flag are then
     * copied onto it, and the group is collapsed and expanded to redraw its rows. Result 37 for
     * the same request refetches every course instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            if (courseList.isEmpty()) {
                return;
            }
            if (activeGroupPosition >= courseList.size()) {
                return;
            }
            if (null == courseList.get(activeGroupPosition).getSubItems() || courseList.get(activeGroupPosition).getSubItems().isEmpty()) {
                return;
            }
            if (activeChildPosition >= courseList.get(activeGroupPosition).getSubItems().size()) {
                return;
            }

            Object itemData = courseList.get(activeGroupPosition).getSubItems().get(activeChildPosition);

            if (itemData != null) {
                YQCourse course = (YQCourseList) itemData;
                int courseId = data.getIntExtra("INTENT_COURSE_ID", 0);
                if (course.getCourseData().getId() != courseId) {
                    return;
                }
                // Reading the extras is wrapped so a bad parcel only prints a trace; the group is
                // still redrawn afterwards.
                try {
                    YQProgressInCourse progress = data.getParcelableExtra("INTENT_COURSE_RESULT_PROGRESS");
                    if (progress != null) {
                        course.setProgress(progress);
                    }

                    ArrayList courseProtocolDatas = data.getParcelableArrayListExtra("INTENT_COURSE_COURSE_PROTOCOL_DATA");
                    if (courseProtocolDatas != null) {
                        course.getCourseData().setCourseProtocolDatas(courseProtocolDatas);
                    }

                    int protocolBuyFlag = data.getIntExtra("INTENT_COURSE_PROTOCOL_BUY_FLAG", 0);
                    if (courseProtocolDatas != null) {
                        course.getCourseData().setProtocolBuyFlag(protocolBuyFlag);
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

            //刷新ListView
            shelfListView.collapseGroup(activeGroupPosition);
            shelfListView.expandGroup(activeGroupPosition);
            courseListAdapter.notifyDataSetChanged();
        } else if (requestCode == 19 && resultCode == 37) {
            fetchSecondClassCourses();
        }

    }

    /**
     * The host must be a YQHomeActivity or the cast throws; it is stored before super so
     * everything later in the lifecycle can use it.
     */
    @Override
    public void onAttach(Context context) {
        homeActivity = (YQHomeActivity) context;
        super.onAttach(context);
    }

    /**
     * The reload button repeats both requests from the first group. The VIP row needs a network; a
     * VIP user goes to the agreement route 997, anyone else follows vipAd, and with no vipAd the
     * VIP detail page opens. Both activity rows send VIP users to route 997 and otherwise open
     * their ad from choiceAds; the sale row checks the network first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_reload) {
            selectedIndex = 0;
            loadData();
        } else if (v.getId() == R.id.vip_privilege) {
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }

            if (null != vipAd) {
                if (isVipUser) {
                    navigateWithAgreement(homeActivity, 997);
                } else {
                    openAdLink(vipAd.getLink(), "课程首页Vip广告", vipAd, vipAd.isMiniProgram(), vipAd.getJumpObj(), vipAd.getJumpParam());
                }
            } else {
                openVipDetail();
            }
        } else if (v.getId() == R.id.rl_choice_activity) {
            if (isVipUser) {
                navigateWithAgreement(getActivity(), 997);
                return;
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            if (null != choiceAds && choiceAds.size() > 0) {
                if (isVipUser) {
                    navigateWithAgreement(homeActivity, 997);
                    return;
                }
                onAdClicked(choiceAds.get(0), "YQChoiceCourseFragment");
            }
        } else if (v.getId() == R.id.rl_choice_activity_sale) {
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            if (null != choiceAds && choiceAds.size() > 0) {
                if (isVipUser) {
                    navigateWithAgreement(homeActivity, 997);
                    return;
                }
                onAdClicked(choiceAds.get(1), "YQChoiceCourseFragment");
            }
        }

    }

    /**
     * Both layouts are inflated before initView, which looks up views in each, and loadData runs
     * last because its callbacks write to those views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shelf_class_shelf, container, false);
        emptyView = inflater.inflate(R.layout.empty_shelf_view_fail, container, false);
        initView();
        loadData();

        return rootView;
    }

    //定位城市
    private List<String> buildCityParams(String firstTitlesd, String secondTitlesd, String thirdTitlsde) {
        // Each title has its city prefix stripped, keeping the first, second, third order for the
        // floorCity broadcast.
        List<String> cityParams = new ArrayList<>();
        cityParams.add(stripCityPrefix(firstTitlesd));
        cityParams.add(stripCityPrefix(secondTitlesd));
        cityParams.add(stripCityPrefix(thirdTitlsde));
        return cityParams;
    }

    /**
     * Opens the route getCourseTitle gives for the course, with request code 19 so the result
     * comes back to onActivityResult.
     */
    public void openCourseDetail(int id) {
        ARouter.getInstance().build(getCourseTitle(id)).withInt("INTENT_COURSE_ID", id)
                .withString("INTENT_EXAM_TEST_TYPE", examType + testType)
                .withString("INTENT_FORWARD_TAG", "YQCourseAddFragment")
                .navigation(homeActivity,19);
    }
    /**
     * The deep-link handler gets the link first; only a link it does not handle opens the web view
     * route, with sharing on and the ad id attached.
     */
    public void openAdLink(String linkUrl, String stringForward, YQAd ad, boolean isMiniProgram, String jumpObj, String jumpParam) {
        YQAdsDeepLinkActivity linkHandler = new YQAdsDeepLinkActivity(homeActivity, stringForward, ad);
        if (!linkHandler.handleUrl(linkUrl)) {
            ARouter.getInstance().build("/base/web_view").withString("INTENT_FORWARD_TAG", stringForward)
                    .withString("URL", linkUrl).withBoolean("INTENT_SHARE", true)
                    .withInt("INTENT_AD_ID", ad.getId()).navigation();
        }
    }

    /**
     * Opens the VIP detail route with a fixed forward tag and no request code, so nothing comes
     * back to onActivityResult.
     */
    @SuppressLint("NewApi")
    public void openVipDetail() {
        ARouter.getInstance().build("/privilege/vip_detail").withString("INTENT_FORWARD_TAG", "课程首页")
                .navigation();
    }

    /**
     * Empty: item taps in the strip reach selectSecondClass through the adapter's own listener.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

    }


}
