/*
 * Shows one exam type's course list inside a pager page, with a privilege hint header and three
 * drop-down filter popups for province, segment/course and order. The list loads lazily the first
 * time the page becomes visible, again on the reload button, and again on every return from an
 * activity this fragment starts; each load hands this fragment and the pager position to a
 * CourseListCallback. Each popup is built on its first tap and stored by rememberWindow according
 * to filterType; later taps toggle it open or closed. The arguments written by newInstance are
 * read throughout, so the fragment must be created through newInstance.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.activity.course.YQPrivilegeDetailActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.courselist.YQCourseListAdapter;
import com.zalravia.adapter.CourseNameAdapter;
import com.zalravia.base.adapter.YQScreeningListAdapter;
import com.zalravia.adapter.OrderAdapter;
import com.zalravia.adapter.SegmentAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.api.YQCourseListModel;
import com.zalravia.logicprocessor.model.privilege.YQPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.util.LoginChecker;
import app.util.TimeUtils;
import app.util.TimeUtils;
import app.file.picker.popup.FilterPopupWindow;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Serves as the click listener for the filter bar, the reload button and the privilege header, and
 * as the row listener for the course list through onCourseClick.
 */
public class YQCourseAddFragment extends YQBaseFragment implements View.OnClickListener, BaseListAdapter.OnItemClickListener<YQCourseList> {

    /**
     * The recycler view is given headerAdapter, not courseAdapter, so that the privilege hint can
     * sit above the course rows.
     */
    YQBaseRecyclerView courseRecyclerView;
    YQCourseListAdapter courseAdapter;
    /**
     * Wraps courseAdapter; refresh calls go through this wrapper so that header and rows update
     * together.
     */
    YQHeaderFooterRecyclerViewWrapper headerAdapter;
    //排序筛选器
    TextView orderText;
    //筛选器
    TextView provinceText;
    //筛选器
    TextView missionText;

    /**
     * 返回刷新时，在header中展示特权信息
     */
    private  View privilegeHintView;

    /**
     * Province popup adapter; rememberWindow reloads its data from the model each time the popup
     * is shown.
     */
    YQScreeningListAdapter provinceAdapter;
    /**
     * Order popup adapter; onActivityResult also reads it to restore the order label from
     * selectedIndex.
     */
    OrderAdapter orderAdapter;
    /**
     * Right-hand list of the mission popup, holding the courses of the selected segment.
     */
    CourseNameAdapter missionCourseAdapter;
    /**
     * Left-hand list of the mission popup, holding the model's segments.
     */
    SegmentAdapter segmentAdapter;
    /**
     * 筛选器排序
     */
    private ArrayList<String> orderOptions;


    /**
     * Set in onAttach; getFilterLabel returns an empty string while it is still null.
     */
    public BaseActivity hostActivity;

    /**
     * Each popup field stays null until its first show; the show methods take the field's value,
     * and a null value makes them build a new window.
     */
    PopupWindow orderWindow;
    PopupWindow missionWindow;
    PopupWindow provinceWindow;

    /**
     * Stores the current selected filter option.
     */
    int filterType;

    /**
     * Defaults to the "all areas" string in initViews; showProvinceWindow matches it against the
     * province list to pick the highlighted row.
     */
    String selectedArea;
    /**
     * Starts as the "all" string; showMissionWindow overwrites it with the segment it highlights.
     */
    String selectedSegment;
    /**
     * Matched against the courses of selectedSegment to highlight a course row in the mission
     * popup.
     */
    String selectedCourse;

    boolean needsRefresh;

    /**
     * Both typed values are overwritten by each show method before setFilterIndicator reads their
     * resource ids.
     */
    private TypedValue iconAttrValue;
    TypedValue colorAttrValue;

    /**
     * When this list is non-empty, every visibility change refreshes the header adapter.
     */
    List<YQCourseList> courseList;

    View rootView;

    /**
     * Kept as a one-element array so listener objects can change the segment choice in place;
     * while it holds null, no segment matches and the first segment is highlighted.
     */
    String[] missionSelection = new String[]{null};

    /**
     * Makes sure the lazy load in setUserVisibleHint runs only once.
     */
    private boolean firstLoad = true;

    /**
     * onClick ignores filter and privilege taps while this is null; the mission and province
     * popups read it directly.
     */
    YQCourseListModel courseModel;
    /**
     * Index of the chosen order option, used by onActivityResult to restore the order label.
     */
    int selectedIndex = 0;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code; both activities started here use request codes
        // 19 and 38, and returning from either reloads the list.
        super.onActivityResult(requestCode, resultCode, data);

        loadCourseList();

        // Refreshes the hint from the current model, which may still be the one from before the
        // reload started.
        if (courseModel != null)
            updatePrivilegeHint(courseModel);

        if (headerAdapter != null) {
            // The header hint may have changed, so the wrapper is refreshed before the order
            // selection is restored.
            headerAdapter.notifyDataSetChanged();
            //点击后 设置展示状态
            if (orderAdapter != null) {
                // Restores the highlighted order row; for example, with selectedIndex 2 and three
                // options, the label shows the third option.
                orderAdapter.setSelectedPosition(selectedIndex);
                // Skips the label update when the order adapter has no data, such as before the
                // order popup has first been opened.
                if (orderAdapter.getData() != null && orderAdapter.getData().size() != 0)
                    orderText.setText(orderAdapter.getData().get(selectedIndex));
            }

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host activity for getFilterLabel, which may run when getActivity() alone is
        // not used.
        hostActivity = (BaseActivity) getActivity();
    }
    /**
     * Responses filter bar is clicked.
     * <p>
     * It will pop up the corresponding filter window and start the transition .
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // Until a course model exists, only the reload button responds, because the popups and the
        // privilege query depend on loaded data.
        if (courseModel == null && v.getId() != R.id.button_reload) return;
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {

            // filterType must be set before the show call, because rememberWindow and
            // setFilterIndicator both switch on it; the values in use are 0, 1 and 3.
            case R.id.filter0:
                filterType = 0;
                showProvinceWindow(v, provinceWindow);
                break;

            case R.id.filter1:
                filterType = 1;
                showMissionWindow(v, missionWindow);
                break;

                case R.id.filter3:
                filterType = 3;
                showOrderWindow(v, orderWindow);
                break;


                // 点击VIP进入权益界面
                case R.id.layout_vip:
                    // Drops repeated taps that arrive too quickly and shows a toast instead of
                    // sending a second privilege query.
                    if (FastClickChecker.isFastClick()) {
                        this.showToast(R.string.fast_text);
                        return;
                    }

                    // Logs the tap as an analytics event, then reports event 33 with the exam
                    // title through the host activity.
                    trackEventB(getString(R.string.course), getString(R.string.title_activity_course), getString(R.string.vip_intent));
                    ((BaseActivity) getActivity()).reportEvent(33, new JSONArray().put(getArguments().getString("exam_title")));
                    // Queries the privilege for this exam title with 0 as the second argument;
                    // PrivilegeQueryCallback holds this fragment to handle the result.
                    Injection.providePrivilegeRepository().
                            getPrivilegeQuery(getArguments().getString("exam_title"), 0, new PrivilegeQueryCallback(this));


                    break;

            // Reload is allowed even without a model, so a failed first load can be retried.
            case R.id.button_reload:
               loadCourseList();
                break;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be inflated first, because initViews and the lookups below search rootView.
        rootView = inflater.inflate(R.layout.fragment_course_add, container, false);

        isFilterVisible();

        initViews();

        //默认值
        iconAttrValue = new TypedValue();
        // Placeholder values; every show method replaces both before they are read.
        colorAttrValue = new TypedValue();

        provinceAdapter = new YQScreeningListAdapter(getActivity());
        orderAdapter = new OrderAdapter(getActivity());
        missionCourseAdapter = new CourseNameAdapter(getActivity());
        segmentAdapter = new SegmentAdapter(getActivity());

        orderOptions = new ArrayList<>();
        // The order choices come from a string array resource and are copied into a mutable list,
        // which rememberWindow hands to orderAdapter.
        List<String> strings = Arrays.<String>asList(getResources().getStringArray(R.array.mission_order));
        orderOptions.addAll(strings);

        courseRecyclerView = (YQBaseRecyclerView) rootView.findViewById(R.id.course_list);

        courseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseAdapter = new YQCourseListAdapter(getActivity());
        // The wrapper is built around courseAdapter before being set on the recycler view, so
        // header insertions later do not need to replace the adapter.
        headerAdapter = new YQHeaderFooterRecyclerViewWrapper<>(courseAdapter);

        courseRecyclerView.setAdapter(headerAdapter);
        courseAdapter.setOnItemClickListener(this);
        // The failure empty view starts out visible, before any load has run.
        rootView.findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes rows whenever visibility changes and data is present, for example when a
        // hidden page becomes visible again after a load.
        if (courseList != null && courseList.size() > 0 ){
            headerAdapter.notifyDataSetChanged();
        }
        // Loads only when the page first becomes visible; firstLoad is cleared first, so later
        // visibility changes do not trigger another load.
        if (isVisibleToUser && firstLoad){
            firstLoad = false;
            loadCourseList();
        }
    }

    /**
     * 权益剩余时间的文字描述
     */
    private String formatPrivilegeExpiry(String privilegeName) {
        // Computes the remaining privilege time from the current time and the privilege's
        // deadline.
        long now = TimeUtils.getInstance().getCurrentTime();

        // Falls back to the "expired" text when the privilege is missing from the map or its
        // deadline has already passed.
        String timestamp = getString(R.string.vip_expiration_out);
        // Builds the map of privilege names to deadlines by calling getPrivilegesMap with false.
        Map<String, Long> privilegeMap = YQUserPrivilege.getInstance().getPrivilegesMap(false);
        if (privilegeMap.containsKey(privilegeName)) {

            long deadLine  = privilegeMap.get(privilegeName);

            if (deadLine < now) {
                return timestamp;
            } else {
                // For example, a deadline 90,000 ms after now gives formatDuration(90000); a
                // deadline equal to now is not treated as expired and formats a zero duration.
                long time = deadLine - now;

                timestamp = TimeUtils.getInstance().formatDuration(time);
            }

        }

        return timestamp;
    }

    private void openCourseDetail(int courseId) {
        // When the login check fails, no analytics event is logged and no detail screen is opened
        // from here.
        if (LoginChecker.checkLogin()) {
            MobclickAgent.onEvent(getActivity(), "entry_course_course_store");
            startCourseDetailActivity(courseId);
        }
    }


    /**
     * 加载课程列表
     */
    private void loadCourseList() {

        // getArguments() must be non-null here, which newInstance guarantees; a missing "position"
        // key reads as 0.
        String targetExam = getArguments().getString("exam");
        String testType = getArguments().getString("test_type");
        int position = getArguments().getInt("position");

        // The pager position is passed to the callback along with this fragment, so the result can
        // be tied to this page.
        Injection.provideCourseShowRepository().getCourseList(targetExam, testType, new CourseListCallback(this, position));
    }




    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initViews() {

        // The whole filter bar is shown only when isFilterVisible (that is, isAuthorized) is true.
        if (isFilterVisible()) {
            rootView.findViewById(R.id.filter).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.filter).setVisibility(View.GONE);
        }

        provinceText = (TextView) rootView.findViewById(R.id.text0);
        missionText = (TextView) rootView.findViewById(R.id.text1);
        orderText = (TextView) rootView.findViewById(R.id.text3);

        setFilterIcons();

        // 创建被Add的View
        privilegeHintView = View.inflate(getActivity(), R.layout.header_course_list_privilege_hint, null);
        // Gives the privilege header 8 dp margins on the left, right and bottom, converted to
        // pixels, and none on top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = AppStateUtils.getInstance().dpToPx(8.0F);
        params.setMargins(margin, 0, margin, margin);
        privilegeHintView.setLayoutParams(params);
        // The province filter is made visible only for authorized users whose "exam" argument
        // equals the teacher recruitment string; that argument must not be null.
        if (isAuthorized) {
            String exam = getArguments().getString("exam");
            if (exam.equals(getString(R.string.teacher_recruitment))) {
                rootView.findViewById(R.id.filter0).setVisibility(View.VISIBLE);
            }
        }
        // All three filter buttons share this fragment as their click listener and are told apart
        // by view id in onClick.
        rootView.findViewById(R.id.filter0).setOnClickListener(this);
        rootView.findViewById(R.id.filter1).setOnClickListener(this);
        rootView.findViewById(R.id.filter3).setOnClickListener(this);

        // The initial selections are the "all" strings, so each popup first highlights its
        // all-inclusive entry when that entry is present in the data.
        selectedArea = getString(R.string.all_area);
        selectedSegment = getString(R.string.all);
        selectedCourse = getString(R.string.all_grope);

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setFilterIcons() {

        TypedValue outValue = new TypedValue();
        // Resolves the themed "open" arrow to a drawable resource id, which all three filter
        // labels use as their right-hand drawable.
        getActivity().getTheme().resolveAttribute(R.attr.com_add_more_open_icon, outValue, true);

        provinceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, outValue.resourceId, 0);
        missionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, outValue.resourceId, 0);
        orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, outValue.resourceId, 0);

    }

    /**
     * Opens course details with request code 19; onActivityResult reloads the list on return.
     */
    protected void startCourseDetailActivity(int courseId) {
        Intent intent = new Intent(getActivity(), YQCourseDetailsActivity.class);
        intent.putExtra("INTENT_COURSE_ID", courseId);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseAddFragment");
        startActivityForResult(intent, 19);
    }

    /**
     * 获取特权标识
     */
    @SuppressLint("NewApi")
    public TypedValue resolveVipIconAttr(int index) {

        // For an index outside 1 to 4, no attribute is resolved and outValue.resourceId stays 0,
        // which later sets no drawable.
        TypedValue outValue = new TypedValue();

        try {

            switch (index) {
                case 1:
                    getActivity().getTheme().resolveAttribute(R.attr.act_course_list_certification_written_vip, outValue, true);
                    break;
                case 2:
                    getActivity().getTheme().resolveAttribute(R.attr.act_course_list_certification_interview_vip, outValue, true);
                    break;
                case 3:
                    getActivity().getTheme().resolveAttribute(R.attr.act_course_list_recruitment_written_vip, outValue, true);
                    break;
                case 4:
                    getActivity().getTheme().resolveAttribute(R.attr.act_course_list_recruitment_interview_vip, outValue, true);
                    break;
            }


        } catch (Exception e) {

            // Theme lookup errors are printed and not thrown, and the possibly empty value is
            // still returned.
            e.printStackTrace();
        }

        return outValue;
    }



    /**
     * 根据序号返回考试类型名称
     */
    public String getFilterLabel(int index) {
        // Without a host activity, and for any index outside 1 to 4, the label is an empty string.
        if (hostActivity == null) {
            return "";
        }

        String result = "";
        if (index == 1) {
            result = hostActivity.getString(R.string.certification_written);
        } else if (index == 2) {
            result = hostActivity.getString(R.string.certification_interview);
        } else if (index == 3) {
            result = hostActivity.getString(R.string.recruitment_written);
        } else if (index == 4) {
            result = hostActivity.getString(R.string.recruitment_interview);
        }

        return result;
    }

    protected boolean isFilterVisible() {
        // Both the filter bar's visibility and the province filter depend on this flag.
        return isAuthorized;
    }



    @SuppressLint("NewApi")
    protected TypedValue resolveColorAttr() {

        TypedValue outValue = new TypedValue();
        // Resolves the themed highlight color used on a filter label while its popup is open.
        getActivity().getTheme().resolveAttribute(R.attr.color_06c1ae_6e7e95_38b0fb_6e7e95, outValue, true);

        return outValue;
    }

    /**
     * 返回取消按钮
     */
    @SuppressLint("NewApi")
    protected TypedValue resolveCloseIconAttr() {
        //如果筛选器弹出，则返回close
        TypedValue outValue = new TypedValue();
        // Resolves the "close" arrow shown on a filter label while its popup is open.
        getActivity().getTheme().resolveAttribute(R.attr.fra_course_add_more_close_icon, outValue, true);
        return outValue;
    }

    //Event dispatchers
    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showOrderWindow(final View anchorView, final PopupWindow orderWindow) {
        // The open-state icon and color are resolved up front, even though closing with an early
        // return never uses them.
        iconAttrValue = resolveCloseIconAttr();
        colorAttrValue = resolveColorAttr();

        // The first tap builds the window; later taps receive the remembered window and toggle it.
        if (orderWindow == null) {
            FilterPopupWindow window = new FilterPopupWindow(getActivity());
            window.setFocusable(true);
            // A non-null background lets a focusable PopupWindow close on outside touches and the
            // back key on older platform versions.
            window.setBackgroundDrawable(new BitmapDrawable());

            View contentView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_screening_order, null);

            window.setOnDismissListener(new OrderWindowDismissListener(this));

            window.setContentView(contentView);
            ListView listview = (ListView) contentView.findViewById(R.id.listview);

            listview.setOnItemClickListener(itemClickListener);
            setDismissOnTouch(window, contentView);
            // rememberWindow stores this window in orderWindow and loads orderOptions into
            // orderAdapter before the list view binds to it.
            rememberWindow(window);

            listview.setAdapter(orderAdapter);

            // Highlights the option whose text equals the current label; for example, if the label
            // shows the second option, currentCheck becomes 1. With no match it stays 0, and with
            // duplicate texts the last match wins.
            int currentCheck = 0;
            for (int i = 0; i < orderOptions.size(); i++) {
                if (orderOptions.get(i).equals(orderText.getText().toString())) {
                    currentCheck = i;
                }
            }
            //点击后 设置展示状态
            orderAdapter.setSelectedPosition(currentCheck);
            orderAdapter.notifyDataSetChanged();
            // The popup fills the screen width and height below the anchor.
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            window.showAsDropDown(anchorView);
            ClickTracker.getInstance().trackShow("showDropOrderWindow");
        } else {
            // A second tap while the window is open closes it and returns before
            // setFilterIndicator, so the open-state style is not applied again.
            if (orderWindow.isShowing()) {
                orderWindow.dismiss();
                ClickTracker.getInstance().trackDismiss("showDropOrderWindow");
                return;
            } else {
                rememberWindow(orderWindow);
                orderAdapter.notifyDataSetChanged();
                orderWindow.showAsDropDown(anchorView);
                ClickTracker.getInstance().trackShow("showDropOrderWindow");
            }
        }

        //按下后对于不同的箭头样式  首页确定 其他待商
        setFilterIndicator(iconAttrValue.resourceId, colorAttrValue.resourceId);
    }

    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showMissionWindow(final View anchorView, final PopupWindow missionWindow) {
        // One-element arrays let the dismiss and item listener objects share and update these
        // indices with this method.
        final int[] currentCheck = {0};
        final int[] courseIndex = {0};
        final int[] secondary = {0};
        iconAttrValue = resolveCloseIconAttr();
        colorAttrValue = resolveColorAttr();

        if (missionWindow == null) {
            FilterPopupWindow window = new FilterPopupWindow(getActivity());
            window.setFocusable(true);
            window.setBackgroundDrawable(new BitmapDrawable());

            View contentView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_screening_add_mission_all, null);
            // The dismiss listener receives the same index arrays that the item listeners update.
            window.setOnDismissListener(new MissionWindowDismissListener(this, secondary, currentCheck, courseIndex));


            window.setContentView(contentView);
            ListView listview1 = (ListView) contentView.findViewById(R.id.list_item_1);
            ListView listview2 = (ListView) contentView.findViewById(R.id.list_item_2);

            // The segment list's listener is given both list views so a segment tap can act on the
            // course list as well.
            listview1.setOnItemClickListener(new SegmentItemClickListener(this, secondary, listview1, listview2));

            // The course list's listener is given the window itself.
            listview2.setOnItemClickListener(new MissionCourseItemClickListener(this, secondary, window));


            setDismissOnTouch(window, contentView);
            rememberWindow(window);

            listview1.setAdapter(segmentAdapter);

            listview2.setAdapter(missionCourseAdapter);

            // courseModel is non-null here because onClick returns early without it; the segment
            // list must not be empty, or the get below fails.
            segmentAdapter.setData(courseModel.getSegmentList());
            missionCourseAdapter.setData(courseModel.getCourseList(selectedSegment));

            // Highlights the segment equal to missionSelection[0]; with no match, or while it is
            // null, the first segment is used.
            for (int i = 0; i < courseModel.getSegmentList().size(); i++) {
                if (courseModel.getSegmentList().get(i).equals(missionSelection[0])) {
                    currentCheck[0] = i;
                }
            }

            //点击后 设置展示状态
            segmentAdapter.setSelectedPosition(currentCheck[0]);
            // For example, with segments [A, B] and missionSelection[0] equal to B, currentCheck
            // is 1 and selectedSegment becomes B.
            selectedSegment = courseModel.getSegmentList().get(currentCheck[0]);

            // Then finds selectedCourse in that segment's course list; if it is not found, the
            // first course is highlighted.
            for (int i = 0; i < courseModel.getCourseList(selectedSegment).size(); i++) {

                if (courseModel.getCourseList(selectedSegment).get(i).equals(selectedCourse))
                    courseIndex[0] = i;
            }

            missionCourseAdapter.setSelectedPosition(courseIndex[0]);

            segmentAdapter.notifyDataSetChanged();
            missionCourseAdapter.notifyDataSetChanged();

            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            window.showAsDropDown(anchorView);
            ClickTracker.getInstance().trackShow("showDropDownWindowAll");
        } else {
            // A tap on an open window closes it and returns early; a closed, remembered window is
            // shown again with its previous selections.
            if (missionWindow.isShowing()) {
                missionWindow.dismiss();
                ClickTracker.getInstance().trackDismiss("showDropDownWindowAll");
                return;
            } else {
                // 上一次保存的Adapter内容
                rememberWindow(missionWindow);
                // Only the segment list is refreshed on reopen; the course list keeps what it last
                // showed.
                segmentAdapter.notifyDataSetChanged();
                missionWindow.showAsDropDown(anchorView);
                ClickTracker.getInstance().trackShow("showDropDownWindowAll");
            }

        }

        //按下后对于不同的箭头样式  首页确定 其他待商
        setFilterIndicator(iconAttrValue.resourceId, colorAttrValue.resourceId);

    }

    /**
     * Every argument read elsewhere in this class is written here, so creating the fragment any
     * other way leaves getArguments() null.
     */
    public static YQCourseAddFragment newInstance(String courseType, String testType, String exam_title, int position) {

        YQCourseAddFragment pageFragment = new YQCourseAddFragment();
        Bundle args = new Bundle();
        args.putString("exam", courseType);
        args.putString("test_type", testType);
        args.putString("exam_title", exam_title);
        args.putInt("position", position);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @SuppressLint("NewApi")
    private void updatePrivilegeHint(YQCourseListModel model) {
        try {
            // Updates the header when no model is given or when the model asks for the hint.
            if (model == null || model.isShowPrivilegeHit()) {
                String key = getArguments().getString("exam_title");
                TextView vipDescTextView = (TextView) privilegeHintView.findViewById(R.id.vip_desc);
                // getString needs an attached fragment, so the text is set only when isAdded() is
                // true; the icon and header steps below still run.
                if (isAdded()) {
                    // If the exam title is among the valid privileges, the text shows the
                    // remaining time; otherwise it prompts the user to open the privilege.
                    if (YQUserPrivilege.getInstance().getValidPrivilegesList().contains(key)) {
                        vipDescTextView.setText(getString(R.string.enjoy_course_vip_rest, key, formatPrivilegeExpiry(key)));
                    } else {
                        vipDescTextView.setText(getString(R.string.enjoy_course_open_vip, key));
                    }
                }

                applyPrivilegeIcon(vipDescTextView, key);

                // Adds the hint unless the wrapper already has exactly one header, which keeps
                // repeated refreshes from adding it a second time.
                if (headerAdapter.getHeaderCount() != 1) {
                    headerAdapter.addHeaderView(privilegeHintView);
                    headerAdapter.notifyHeaderChanged();
                }

                // Header taps go to onClick, where the fast-click guard and the privilege query
                // run.
                privilegeHintView.setOnClickListener(this);

                headerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure during the header update is printed and not thrown, so a bad lookup
            // leaves the list as it was.
            e.printStackTrace();
        }
    }

    /**
     * 设置权益Icon
     */
    @SuppressLint("NewApi")
    public void applyPrivilegeIcon(TextView vipDescTextView, String exam_title) {

        TypedValue outValue = new TypedValue();

        // Matches the exam title against the four localized labels to pick the VIP icon; with no
        // match, resourceId stays 0 and no start drawable is set.
        if (exam_title.equals(getFilterLabel(1))) {
            outValue = resolveVipIconAttr(1);
        } else if (exam_title.equals(getFilterLabel(2))) {
            outValue =resolveVipIconAttr(2);
        } else if (exam_title.equals(getFilterLabel(3))) {
            outValue = resolveVipIconAttr(3);
        } else if (exam_title.equals(getFilterLabel(4))) {
            outValue = resolveVipIconAttr(4);
        }
        // On newer platforms the icon is placed at the text's start edge, so it moves to the right
        // in right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            vipDescTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(outValue.resourceId, 0, 0, 0);
        } else {
            vipDescTextView.setCompoundDrawablesWithIntrinsicBounds(outValue.resourceId, 0, 0, 0);
        }
    }

    @SuppressLint("NewApi")
    protected void openPrivilegeDetail(YQPrivilege privilege) {

        // The privilege is passed as a parcelable along with its background URL and forward tags;
        // privilege must not be null.
        Intent intent = new Intent();
        intent.setClass(getActivity(), YQPrivilegeDetailActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseAddFragment");
        intent.putExtra("INTENT_FORWARD_TAG_ID", "\u65e0\u6548\u6570\u636e");


        Bundle bundle = new Bundle();
        bundle.putParcelable("PRIVILEGE_QUERY_DETAIL", privilege);

        intent.putExtra("bg_url", privilege.getBgUrl());

        intent.putExtras(bundle);
        // Request code 38; returning from this screen reloads the list through onActivityResult.
        startActivityForResult(intent, 38);

    }

    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showProvinceWindow(final View anchorView, final PopupWindow provinceWindow) {
        // Works like the order popup, but reads its data from courseModel, which onClick
        // guarantees is non-null.
        iconAttrValue = resolveCloseIconAttr();
        colorAttrValue = resolveColorAttr();

        // The window is built on the first tap; later taps toggle the remembered window.
        if (provinceWindow == null) {
            FilterPopupWindow window = new FilterPopupWindow(getActivity());
            window.setFocusable(true);
            window.setBackgroundDrawable(new BitmapDrawable());

            View contentView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_screening_add_mission, null);

            window.setOnDismissListener(new ProvinceWindowDismissListener(this));

            window.setContentView(contentView);
            ListView listview = (ListView) contentView.findViewById(R.id.listview);

            listview.setOnItemClickListener(itemClickListener);
            setDismissOnTouch(window, contentView);
            rememberWindow(window);

            listview.setAdapter(provinceAdapter);

            int currentCheck = 0;
            // Highlights the province equal to selectedArea; with no match the first row is used,
            // and with duplicates the last match wins.
            for (int i = 0; i < courseModel.getProvinceList().size(); i++) {
                if (courseModel.getProvinceList().get(i).equals(selectedArea)) {
                    currentCheck = i;
                }
            }
            //点击后 设置展示状态
            provinceAdapter.setSelectedPosition(currentCheck);
            provinceAdapter.notifyDataSetChanged();
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            window.showAsDropDown(anchorView);
            ClickTracker.getInstance().trackShow("showDropDownWindow");
        } else {
            // Closing returns before setFilterIndicator, so the open-state style is not applied
            // again.
            if (provinceWindow.isShowing()) {
                provinceWindow.dismiss();
                ClickTracker.getInstance().trackDismiss("showDropDownWindow");
                return;
            } else {
                rememberWindow(provinceWindow);
                provinceAdapter.notifyDataSetChanged();
                provinceWindow.showAsDropDown(anchorView);
                ClickTracker.getInstance().trackShow("showDropDownWindow");
            }
        }

        //按下后对于不同的箭头样式  首页确定 其他待商
        setFilterIndicator(iconAttrValue.resourceId, colorAttrValue.resourceId);
    }

    /**
     * One shared listener serves the province and order lists; it is created along with the
     * fragment, so it exists before any popup is built.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FilterItemClickListener(this);

    /**
     * 更新过滤器状态，填充颜色与icon
     *
     * @param iconAttrValue  展开或者取消的图标
     * @param colorAttrValue 选中的颜色
     */

    private void setFilterIndicator(int iconAttrValue, int colorAttrValue) {

        // Only the label that matches filterType is restyled; any other value changes nothing.
        switch (filterType) {

            // filter 0
            case 0:
                // Swaps the right-hand arrow and text color using the resource ids given by the
                // caller.
                provinceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconAttrValue, 0);
                provinceText.setTextColor(getResources().getColor(colorAttrValue));

                break;

            case 1:
                missionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconAttrValue, 0);
                missionText.setTextColor(getResources().getColor(colorAttrValue));

                break;


            case 3:


                orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconAttrValue, 0);
                orderText.setTextColor(getResources().getColor(colorAttrValue));

                break;
        }


    }

    /**
     * Remember the current opened window.
     *
     * @param defaultWindow The window that has been opened right now.
     */
    private void rememberWindow(PopupWindow defaultWindow) {

        /**
         * Refresh the current selection
         */

        switch (filterType) {

            // Each show refreshes the adapter data, but a window field is filled only while it is
            // still null, so the first window stays remembered.
            case 0:

                provinceAdapter.setData(courseModel.getProvinceList());
                if (provinceWindow == null) {
                    provinceWindow = defaultWindow;

                }
                break;
            // Case 1 stores the mission window and loads the segment list into provinceAdapter.
            case 1:
                provinceAdapter.setData(courseModel.getSegmentList());
                if (missionWindow == null) {
                    missionWindow = defaultWindow;
                }
                break;

            case 3:
                // Reloads the order options, so the popup reflects orderOptions on every show.
                orderAdapter.setData(orderOptions);
                if (orderWindow == null) {
                    orderWindow = defaultWindow;
                }
                break;

        }

    }

    /**
     * 为弹窗内容设置触摸监听
     *
     * @param window The pop-up window.
     * @param view   The child view to receive touch event.
     */
    private void setDismissOnTouch(final PopupWindow window, View view) {
        // Passes this fragment and the window to DismissTouchListener for touches on the popup
        // content.
        view.setOnTouchListener(new DismissTouchListener(this, window));
    }


    @Override
    public void onCourseClick(YQCourseList course, int position) {

        // The row position is tracked before the fast-click check, so suppressed taps are counted
        // too.
        ClickTracker.getInstance().trackItemClick(position);

        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
        } else {

            // Builds a four-entry payload: the course id as text, the strings "3" and "0", and the
            // integer 0, reported under code 58.
            JSONArray courseInfo = new JSONArray();
            courseInfo.put(String.valueOf(course.getCourseData().getId()));
            courseInfo.put(String.valueOf(3));
            courseInfo.put(String.valueOf(0));
            courseInfo.put(0);

            reportActiveLog(58, courseInfo);
            // Details open only after the login check in openCourseDetail passes.
            openCourseDetail(course.getCourseData().getId());
        }
    }
}
