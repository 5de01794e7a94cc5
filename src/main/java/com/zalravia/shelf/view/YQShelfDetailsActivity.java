/*
 * Shows one shelf's courses in a list grouped into tabs by shelf tag, and logs exposure and click
 * events for them. init loads the shelf held by ShelfManager and wires the recycler and tab views;
 * refreshCourseList then fills courseList, either flat or through buildTabs, which orders rows by
 * tag and gives each non-empty group a tab whose tag is that group's first row index. On API 23
 * and up, scrolling selects the tab of a group's first row and selecting a tab scrolls to its row,
 * with tabClicking and scrollSyncing keeping the two from driving each other. A tapped course
 * opens the details page with request code 19, and a successful result re-queries the shelf and
 * rebuilds the list, scrolling back to the tapped row.
 */
package com.zalravia.shelf.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.flow.FlowTagLayout;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.YQShelfQueryModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.course.shelf.YQShelf;
import com.zalravia.logicprocessor.model.course.shelf.YQTagListModel;
import com.zalravia.shelf.adapter.YQShelfCourseListAdapter;
import com.zalravia.shelf.adapter.YQTagShelfAdapter;

import app.util.NetworkHelper;
import app.util.AppStateUtils;
import app.util.ShelfManager;
import app.main.common.flow.OnTagClickListener;
import app.albedor.ActiveLogHelper;
import app.common.click.FastClickChecker;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Reached through the router path on the annotation; the class itself is the view click, row click
 * and tag click listener, so all three kinds of event come back to this instance.
 */
@Route(path = "/courseshelf/details")
public class YQShelfDetailsActivity extends YQBaseActivity implements View.OnClickListener, YQRecyclerViewAdapter.OnItemClickListener<YQCourseList>, OnTagClickListener {
    private static final String titleText = "货架课程列表";
    private YQShelf shelf;
    /**
     * Rows in display order: each tag's group in tag order, then the courses that matched no tag.
     * Tab tags, scroll positions and exposure ranges all index into this list.
     */
    private ArrayList<YQCourseList> courseList;
    /**
     * Courses taken from the shelf for the current build. buildTabs removes each course it places
     * under a tag, so whatever remains is appended after the groups.
     */
    private ArrayList<YQCourseList> filteredCourses;
    /**
     * Set after a successful re-query so that the next buildTabs scrolls back to selectedPosition.
     */
    private boolean pendingScroll;
    private TabLayout tabLayout;
    /**
     * True only while onTabSelected runs; the scroll listener does not select tabs while it is
     * set.
     */
    private boolean tabClicking;
    /**
     * Set by the scroll listener while it may select a tab, so that onTabSelected does not scroll
     * the list in return.
     */
    private boolean scrollSyncing;
    private LinearLayoutManager layoutManager;
    private YQHeaderFooterRecyclerViewWrapper headerWrapper;
    private YQBaseRecyclerView recyclerView;
    /**
     * Resolved theme values whose resourceId is the tab text color for the selected and unselected
     * states.
     */
    private TypedValue selectedTabStyle;
    private TypedValue unselectedTabStyle;
    /**
     * Ids of rows in courseList whose exposure has not been reported since the last
     * collectExposedCourseIds; each id is dropped once it is reported.
     */
    private ArrayList<Integer> exposedCourseIds;
    private RelativeLayout tagExpandView;
    private YQTagShelfAdapter tagAdapter;
    private ArrayList<YQTagListModel> tagList;
    //forward source id
    public int forwardTagId;
    //course id
    private int courseIdExtra;
    //source category
    public int exposureSource;
    /**
     * Set together with exposureType by reportSourceExposure.
     */
    private int exposureId;
    //source page type
    private int exposureType;
    public static final boolean assertionsDisabled = false;
    private YQShelfCourseListAdapter courseAdapter;

    /**
     * 记录当前列表中尚未曝光的课程id。
     */
    private void collectExposedCourseIds()
    {
        // Rebuilt from scratch, so after every call all rows count as unreported again, including
        // those already on screen.
        this.exposedCourseIds = new ArrayList();
        Iterator iterator = this.courseList.iterator();

        while(iterator.hasNext()) {
            YQCourse course = (YQCourse)iterator.next();
            this.exposedCourseIds.add((Integer)course.getCourseData().getId());
        }

    }

    //上报课程点击
    private void reportCourseClick(int nextPageId)
    {
        // Adds the tapped course's id to the map from getTrackParams, then logs it under operation
        // code 11701.
        Map<String, String> trackParams = this.getTrackParams();
        trackParams.put("course_id", String.valueOf(nextPageId));
        ActiveLogHelper.logOperation(11701, trackParams);
    }
    /**
     根据货架数据刷新课程列表
     */
    private void refreshCourseList() {
        // isDebugAccount picks between the shelf's full course list and getCivilCourses.
        this.filteredCourses = this.isDebugAccount ? this.shelf.getCourses() : this.shelf.getCivilCourses();
        if(this.courseList == null) {
            this.courseList = new ArrayList<>();
        } else {
            this.courseList.clear();
        }
        // With no tags there are no tabs: the list is shown flat in shelf order, padded 16dp on
        // every side, and the tab strip is hidden.
        if(this.tagList.size() == 0) {
            int padding = AppStateUtils.getInstance().dpToPxFromApp(16f);
            this.recyclerView.setPadding(padding, padding, padding, padding);
            this.tabLayout.setVisibility(View.GONE);
            this.courseList.clear();
            this.courseList.addAll(this.filteredCourses);
            this.courseAdapter.setDataList(this.courseList);
            this.headerWrapper.notifyDataSetChanged();
        }
        else {
            this.buildTabs();
        }
        // Runs after either branch so that the exposure set matches the rebuilt rows.
        this.collectExposedCourseIds();
    }
    /**
     根据来源页面计算曝光的来源类型、来源id
     */
    private void reportSourceExposure(int recreateId, boolean isOnScroll)
    {
        // Type and id are reset on every call, but only the Integer.MAX_VALUE sentinel, passed by
        // init and onRestart, looks up emptyText. Any other argument, such as a course id, leaves
        // both at 0 and leaves exposureSource unchanged.
        this.exposureType = 0;
        this.exposureId = 0;
        if(recreateId == Integer.MAX_VALUE) {
            // emptyText holds the INTENT_FORWARD_TAG extra read in init, or the value onRestart
            // sets. The default label's place among the cases does not matter: it runs only when
            // no literal matches, and gives source 2 with type and id 0.
            switch(this.emptyText) {
                case "course_desc_welfare_lesson_fragment":
                    this.exposureType = 12;
                    this.exposureId = this.courseIdExtra;
                    this.exposureSource = 2;
                    break;
                case "站内信通知广告":
                    this.exposureType = 17;
                    this.exposureSource = 2;
                    break;
                case "一起蹭直播课程详情页文字广告":
                case "一起蹭直播课程详情页图片广告":
                case "together_recommend_welfare_lesson_fragment":
                    this.exposureType = 13;
                    this.exposureId = this.courseIdExtra;
                    this.exposureSource = 1;
                    break;
                case "免费直播首页轮播广告":
                case "题库首页轮播广告":
                    this.exposureType = 0;
                    this.exposureId = 0;
                    this.exposureSource = 1;
                    break;
                case "一起蹭直播课程播放页禁言广告位":
                    this.exposureType = 14;
                    this.exposureId = this.courseIdExtra;
                    this.exposureSource = 1;
                    break;
                default:
                    this.exposureSource = 2;
                    break;
                case "五星评价广告":
                    this.exposureType = 15;
                    this.exposureId = this.courseIdExtra;
                    this.exposureSource = 1;
                    break;
                case "YQSplashScreenActivity":
                    this.exposureType = 3;
                    this.exposureId = this.forwardTagId;
                    this.exposureSource = 1;
                    break;
                case "YQQuestionBankJPushReceiver":
                    this.exposureType = 16;
                    this.exposureId = 0;
                    this.exposureSource = 2;
                    break;
                case "17头条文字广告第一条":
                case "17头条文字广告第二条":
                    this.exposureType = 5;
                    this.exposureId = this.forwardTagId;
                    this.exposureSource = 1;
                    break;
                case "YQCourseFragment":
                    this.exposureType = 1;
                    this.exposureId = 0;
                    this.exposureSource = 0;
                    break;
                case "题目解析图片广告":
                    this.exposureType = 7;
                    this.exposureId = this.forwardTagId;
                    this.exposureSource = 1;
                    break;
                case "VIP特权列表广告图":
                    this.exposureType = 11;
                    this.exposureId = this.forwardTagId;
                    this.exposureSource = 1;
                    break;
                case "YQCourseDetailsActivity":
                    this.exposureType = 2;
                    // Reached only through onRestart, after a tap has set selectedPosition, so the
                    // id is that of the course the user has just come back from.
                    this.exposureId = this.courseAdapter.getItem(this.selectedPosition).getCourseData().getId();
                    this.exposureSource = 2;
                    break;
                case "教材周边广告":
                    this.exposureType = 9;
                    this.exposureId = this.forwardTagId;
                    this.exposureSource = 1;
                    break;
                case "知识卡片图片广告":
                    this.exposureType = 6;
                    this.exposureId = this.forwardTagId;
                    this.exposureSource = 1;
                    break;
                case "课程首页轮播广告":
                    this.exposureType = 8;
                    this.exposureId = this.forwardTagId;
                    this.exposureSource = 1;
                    break;
                case "福利首页图片轮播广告":
                    this.exposureType = 10;
                    this.exposureId = this.forwardTagId;
                    this.exposureSource = 1;
                    break;
                case "首页弹窗广告":
                    this.exposureType = 4;
                    this.exposureId = this.forwardTagId;
                    this.exposureSource = 1;
                    break;
            }
        }
    }


    /**
     点击课程：检查网络和快速点击后跳转课程详情
     */
    private void onCourseClicked(final YQCourseList data, final int position) {
        // Called with the course id, so this only clears exposureType and exposureId unless the id
        // equals Integer.MAX_VALUE.
        reportSourceExposure((data.getCourseData()).getId(), false);
        // Network is checked before the fast-click guard, so a tap while offline always gets the
        // network toast.
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
        } else if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
        } else {
            showLoading();
            openCourseDetails(data.getCourseData().getId(), shelf.getId());
        }
    }

    /**
     上报可见范围内尚未曝光的课程
     */
    private void reportExposureRange(int onScrolled, int scrollY)
    {
        // Both bounds are inclusive list positions, as returned by findFirstVisibleItemPosition
        // and findLastVisibleItemPosition. Example: for range 2..4 with the ids of rows 2 and 4
        // still pending, those two are reported and removed, so later scrolls over the same rows
        // report nothing.
        for(int index = onScrolled; index <= scrollY; index++) {
            YQCourse avgCourseScore = courseList.get(index);
            int courseId = (avgCourseScore.getCourseData()).getId();
            if (exposedCourseIds.contains(courseId)) {
                reportSourceExposure(avgCourseScore.getCourseData().getId(), true);
                // Integer.valueOf selects remove(Object); passing the int would call remove(int)
                // and remove by index instead.
                exposedCourseIds.remove(Integer.valueOf(courseId));
            }
        }

    }

    /**
     * Scans the tabs in order. Each tab's tag is the courseList index of its group's first row,
     * and only that row carries the group's tag model, which is compared by reference. A tag whose
     * group was empty has no tab, so the result is null.
     */
    private TabLayout.Tab findTabForTag(YQTagListModel tag) {
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null && this.courseList.get((int) tab.getTag()).getTag() == tag) {
                return tab;
            }
        }
        return null;
    }
    /**
     列表滚动与Tab选中相互联动
     */
    @SuppressLint("NewApi")
    private void setupListeners() {
        this.recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int y, int oldScrollX, int oldScrollY) {
                // Raised before any tab.select() in this listener so that onTabSelected sees it
                // and skips scrolling.
                YQShelfDetailsActivity.this.scrollSyncing = true;
                int onScrolled = layoutManager.findFirstVisibleItemPosition();
                int scrollY = layoutManager.findLastVisibleItemPosition();
                // A negative position means no row is laid out, as with an empty list; nothing is
                // reported or selected then.
                if (onScrolled < 0) {
                }
                else {
                    reportExposureRange(onScrolled, scrollY);
                    YQCourseList avgCourseScore = courseList.get(onScrolled);
                    // Only the first row of each group carries a tag, so a tab is selected only
                    // when such a row reaches the top; scrolling inside a group keeps the current
                    // tab.
                    YQTagListModel spannableStringBuilder = avgCourseScore.getTag();
                    if(spannableStringBuilder != null) {
                        TabLayout.Tab leftIndicator = findTabForTag(spannableStringBuilder);
                        if(!YQShelfDetailsActivity.this.tabClicking && leftIndicator != null) {
                            int tagId = (int)leftIndicator.getTag();
                            if((onScrolled == 0 || tagId > 0) && !leftIndicator.isSelected()) {
                                leftIndicator.select();
                            }
                        }
                    }
                    scrollSyncing = false;
                }
            }
        });
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // With a single tag, reselecting its tab returns the list to the top.
                if(tagList.size() == 1) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabClicking = true;
                // Skipped when the selection came from the scroll listener, which would otherwise
                // jump the list to the group start in the middle of a scroll.
                if(!scrollSyncing) {
                    int position = (int)tab.getTag();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                tabClicking = false;
                // Style and the tag panel's check state follow every selection change, whether it
                // comes from a tap, from the scroll listener or from onTagClick.
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTagLayout() {
        FlowTagLayout flowTagLayout = this.findViewById(R.id.flow_layout);
        ImageView tagView = this.findViewById(R.id.image_tag);
        RelativeLayout tagCloseParent = this.findViewById(R.id.close_parent);
        ImageView tagCloseView = this.findViewById(R.id.image_tag_close);
        this.tagExpandView = this.findViewById(R.id.expand_tag);
        flowTagLayout.setTagCheckedMode(0);
        tagView.setOnClickListener(this);
        tagCloseView.setOnClickListener(this);
        this.tagExpandView.setOnClickListener(this);
        this.tagAdapter = new YQTagShelfAdapter(this);
        flowTagLayout.setAdapter(this.tagAdapter);
        flowTagLayout.setOnTagClickListener(this);
        // Read here, so this method must run before refreshCourseList in init; the panel's adapter
        // is given these same objects.
        this.tagList = (ArrayList) this.shelf.getTagsList();
        // Each touch listener returns whether the touch is consumed, decided by whether the expand
        // panel is hidden; the flow layout's test is the reverse of the other two.
        this.tagExpandView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return getTagExpandView(YQShelfDetailsActivity.this).getVisibility() == View.GONE;
            }
        });
        tagCloseParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return getTagExpandView(YQShelfDetailsActivity.this).getVisibility() == View.GONE;
            }
        });
        flowTagLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return getTagExpandView(YQShelfDetailsActivity.this).getVisibility() != View.GONE;
            }
        });
    }

    /**
     更新Tab选中样式，并同步标签的选中状态
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelect)
    {
        // The custom view comes from createTabView in buildTabs, which every tab is given.
        View customView = tab.getCustomView();
        TextView titleTextCourse = customView.findViewById(R.id.text_title);
        titleTextCourse.setTypeface(Typeface.defaultFromStyle(isSelect ? 1 : 0));
        titleTextCourse.setTextColor(ContextCompat.getColor(this, isSelect ? this.selectedTabStyle.resourceId : this.unselectedTabStyle.resourceId));
        View buttonThisCourse = customView.findViewById(R.id.indicator_view);
        buttonThisCourse.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        (this.courseList.get((int) tab.getTag()).getTag()).setCheck(isSelect);
        this.tagAdapter.replaceItems(this.tagList);
        this.tagAdapter.notifyDataSetChanged();
    }

    private void initTabColors() {
        // Runs before buildTabs because createTabView reads both TypedValues. resolveAttribute
        // follows references, so resourceId names the color resource that ContextCompat.getColor
        // loads.
        this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        this.selectedTabStyle = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, this.selectedTabStyle, true);
        this.unselectedTabStyle = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, this.unselectedTabStyle, true);
    }

    /**
     按标签分组课程，并为每组生成Tab
     */
    private void buildTabs() {
        this.tabLayout.removeAllTabs();

        for(int i = 0; i < this.tagList.size(); ++i) {
            ArrayList<YQCourseList> litCourses = new ArrayList<>();
            YQTagListModel tabData = this.tagList.get(i);
            int shelfTagId = this.tagList.get(i).getId();
            String titleTextCourse = this.tagList.get(i).getName();

            // Removing at the current index shifts the next course into it, so the index is
            // stepped back to examine that course. Example: for courses tagged 5, 5, 7 and tag 5,
            // the first two are taken out, leaving only the 7.
            for (int avgCourseScore = 0; avgCourseScore < this.filteredCourses.size(); ++avgCourseScore) {
                YQCourseList index = this.filteredCourses.get(avgCourseScore);
                if ((index.getCourseData()).getShelfTagId() == shelfTagId) {
                    litCourses.add(index);
                    this.filteredCourses.remove(index);
                    --avgCourseScore;
                }
            }

            // A tag with no courses gets no tab and adds no rows.
            if (litCourses.size() != 0) {
                this.courseList.addAll(litCourses);
                ((YQCourseList) litCourses.get(0)).setTag(tabData);
                // The tab tag is the group's start index: 3 rows already present plus a group of 2
                // gives size 5 and tag 3. Only the tab for tagList index 0 is drawn selected.
                TabLayout.Tab tab = this.tabLayout.newTab().setText(titleTextCourse).setTag(this.courseList.size() - litCourses.size()).setCustomView(this.createTabView(titleTextCourse, i == 0));
                this.tabLayout.addTab(tab);
            }

            // The leftovers and the adapter update are done once, on the last tag's pass, after
            // every group is in place.
            if (i == this.tagList.size() - 1) {
                this.courseList.addAll(this.filteredCourses);
                this.courseAdapter.setDataList(this.courseList);
                this.headerWrapper.notifyDataSetChanged();
                if (this.pendingScroll) {
                    int size = this.courseList.size();
                    // selectedPosition is clamped to the last row when the reloaded list is
                    // shorter: position 9 with 6 rows scrolls to row 5.
                    this.layoutManager.scrollToPositionWithOffset(this.selectedPosition >= size ? size - 1 : this.selectedPosition, 0);
                }
            }
        }

        // A tab exists only when some group was non-empty; the first tag in tagList is then marked
        // checked in the panel.
        if (this.tabLayout.getTabAt(0) != null) {
            (this.tagList.get(0)).setCheck(true);
            this.tagAdapter.replaceItems(this.tagList);
            this.tagAdapter.notifyDataSetChanged();
        }

    }

    private void init() {
        // The shelf arrives through ShelfManager rather than the intent; without one the page
        // shows an error toast and closes.
        this.shelf = ShelfManager.getInstance().getShelf();
        if(this.shelf == null) {
            this.showToast(R.string.exception_data);
            this.finish();
        } else {
            this.setTrackParam("shelf_id", this.shelf.getId());
            this.emptyText = this.getIntent().getStringExtra("INTENT_FORWARD_TAG");
            this.forwardTagId = this.getIntent().getIntExtra("INTENT_FORWARD_TAG_ID", 0);
            this.courseIdExtra = this.getIntent().getIntExtra("INTENT_COURSE_ID", 0);
            this.recyclerView = this.findViewById(R.id.shelf_list);
            this.layoutManager = new LinearLayoutManager(this);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.courseAdapter = new YQShelfCourseListAdapter(this);
            this.headerWrapper = new YQHeaderFooterRecyclerViewWrapper<>(this.courseAdapter);
            this.recyclerView.setAdapter(this.headerWrapper);
            this.courseAdapter.setItemClickListener(this);
            if (!TextUtils.isEmpty(this.shelf.getName())) {
                this.setTitleString(this.shelf.getName());
            }

            // Order matters below: initTabColors and initTagLayout set the tab colors and tagList
            // that refreshCourseList and buildTabs read.
            this.tabLayout = this.findViewById(com.zalravia.R.id.tabs);
            this.initTabColors();
            this.initTagLayout();
            this.refreshCourseList();
            // The scroll and tab linking is installed only when SDK_INT is at least 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.setupListeners();
            }

            // The sentinel makes reportSourceExposure resolve the source from the forward tag read
            // above.
            this.reportSourceExposure(Integer.MAX_VALUE, false);
        }
    }

    public View createTabView(String tabName, boolean isSelect) {
        View view = this.getLayoutInflater().inflate(R.layout.item_tab_tag, null);
        TextView titleText = view.findViewById(R.id.text_title);
        titleText.setText(tabName);
        titleText.setTypeface(isSelect ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        titleText.setTextColor(ContextCompat.getColor(this, isSelect ? this.selectedTabStyle.resourceId : this.unselectedTabStyle.resourceId));
        View indicator = view.findViewById(R.id.indicator_view);
        indicator.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    public void openCourseDetails(int courseId, int challengeId) {
        // The click is logged before navigating. The forward tag names this page, the forward tag
        // id carries the shelf id passed as challengeId, and request code 19 is what
        // onActivityResult matches.
        this.reportCourseClick(courseId);
        ARouter router = ARouter.getInstance();
        //课程详情页面
        router.build(getCourseRoutePath(courseId)).withInt("INTENT_COURSE_ID", courseId)
            .withString("INTENT_FORWARD_TAG", "YQShelfDetailsActivity")
            .withInt("INTENT_FORWARD_TAG_ID", challengeId)
            .navigation(this, 19);
        // Hides the spinner shown in onCourseClicked as soon as the navigation call returns.
        this.hideLoading();

    }

    @Override
    public void onItemClick2(final YQCourseList data, final int position) {
        // Recorded before the click checks, so it changes even when a toast blocks the jump;
        // onRestart, buildTabs and reportSourceExposure read it.
        selectedPosition = position;
        onCourseClicked(data, position);
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
        // The tag at this position in the expand panel selects its tab, and the panel closes after
        // the jump.
        TabLayout.Tab tab = this.findTabForTag(this.tagList.get(position));
        // Null when the tag's group had no courses; the panel still closes.
        if (tab != null) {
            tab.select();
        }
        this.tagExpandView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 19 matches openCourseDetails. The shelf is queried again and the list
        // rebuilt. pendingScroll asks buildTabs to scroll back to the clicked row.
        if(requestCode == 19 && resultCode == RESULT_OK) {
            Injection.provideCourseShowRepository().shelfQuery(this.shelf.getId(), new YQICourseCallback<YQShelfQueryModel>() {
                @Override
                public void onSuccess(YQShelfQueryModel shelfQueryModel) {
                    // Set before reloading because refreshCourseList reaches buildTabs, which
                    // reads it; on failure the current list is left as it is.
                    pendingScroll = true;
                    shelf = shelfQueryModel.getShelf();
                    reloadCourses(YQShelfDetailsActivity.this);
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }

    }
    @Override
    public void onBackPressed() {
        // An open tag panel takes the back press instead of the page closing.
        if(this.tagExpandView.getVisibility() == View.VISIBLE) {
            this.tagExpandView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.image_tag) {
            this.tagExpandView.setVisibility(View.VISIBLE);
        } else if(id == R.id.image_tag_close || id == R.id.expand_tag) {
            this.tagExpandView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTrackParam("page_id", 11700);
        // Content must be set before init, which looks up views in this layout.
        this.setContentView(R.layout.activity_shelf_detial);
        this.initToolbar();
        this.showHomeAsUp();
        this.showTitleDivider();
        this.init();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only after a row was tapped: exposure is armed again, the first visible row is pinned to
        // the top, and the source is reported as coming from course details with that row's id.
        // selectedPosition is not reset, so every later restart repeats this.
        if(this.selectedPosition != Integer.MAX_VALUE) {
            this.collectExposedCourseIds();
            this.layoutManager.scrollToPositionWithOffset(this.layoutManager.findFirstVisibleItemPosition(), 0);
            this.emptyText = "YQCourseDetailsActivity";
            this.reportSourceExposure(Integer.MAX_VALUE, false);
        }

    }

    /**
     * The static accessors below read or write private state directly for the anonymous listeners
     * and other callers; the setters return the value they assign.
     */
    public static ArrayList getTagList(YQShelfDetailsActivity activity) {
        return activity.tagList;
    }

    public static TabLayout getTabLayout(YQShelfDetailsActivity activity) {
        return activity.tabLayout;
    }

    public static boolean isTabClicking(YQShelfDetailsActivity activity) {
        return activity.tabClicking;
    }

    public static boolean setTabClicking(YQShelfDetailsActivity activity, boolean value) {
        return activity.tabClicking = value;
    }

    public static void applyTabSelection(YQShelfDetailsActivity activity, TabLayout.Tab tab, boolean isSelect) {
        activity.updateTabStyle(tab, isSelect);
    }

    public static boolean setPendingScroll(YQShelfDetailsActivity activity, boolean value) {
        return activity.pendingScroll = value;
    }

    public final int defaultAnchor = 0;
    /**
     * Used by the touch listeners in initTagLayout to test whether the panel is hidden.
     */
    public static RelativeLayout getTagExpandView(YQShelfDetailsActivity activity) {
        return activity.tagExpandView;
    }

    public static boolean isScrollSyncing(YQShelfDetailsActivity activity) {
        return activity.scrollSyncing;
    }

    public static YQShelf setShelf(YQShelfDetailsActivity activity, YQShelf shelf) {
        return activity.shelf = shelf;
    }

    public static boolean setScrollSyncing(YQShelfDetailsActivity activity, boolean value) {
        return activity.scrollSyncing = value;
    }

    /**
     * Rebuilds rows and tabs from the current shelf; onActivityResult calls it after replacing the
     * shelf.
     */
    public static void reloadCourses(YQShelfDetailsActivity activity) {
        activity.refreshCourseList();
    }

    public static LinearLayoutManager getLayoutManager(YQShelfDetailsActivity activity) {
        return activity.layoutManager;
    }

    public static void reportVisibleRange(YQShelfDetailsActivity activity, int first, int last) {
        activity.reportExposureRange(first, last);
    }

    public static ArrayList getCourseList(YQShelfDetailsActivity activity) {
        return activity.courseList;
    }

    /**
     * Adapter position of the last tapped row. Integer.MAX_VALUE means no row has been tapped yet,
     * which onRestart checks.
     */
    private int selectedPosition = Integer.MAX_VALUE;

}
