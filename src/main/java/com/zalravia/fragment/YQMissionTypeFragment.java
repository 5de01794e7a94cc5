/*
 * Shows the maps for one exam and test type and lets the user narrow that list with a province
 * filter and a two-step segment-then-course filter, each shown in a drop-down popup. onCreateView
 * inflates the layout and starts loadMaps. The repository callback stores the model, and bindModel
 * wraps the map adapter and seeds the selections from the model and the user's profile. Every
 * filter pick writes selectedProvince, selectedSegment or selectedCourse, asks the stored model
 * for getFilterMaps with all three values, and refreshes the wrapper adapter. onClick sets
 * filterType before a popup opens, because cachePopup and updateFilterIcon branch on it.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.activity.BaseActivity;
import com.zalravia.map.mapadd.YQMissionDetailsActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.adapter.CourseAdapter;
import com.zalravia.base.adapter.YQScreeningListAdapter;
import com.zalravia.adapter.MapListAdapter;
import com.zalravia.adapter.SegmentAdapter;
import app.context.AppContext;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQModelListener;
import com.zalravia.logicprocessor.model.config.YQMetaConfig;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsRepository;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQMapListsModel;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.EventTracker;
import com.zalravia.util.QuestionCache;
import app.util.ViewStyler;
import app.file.picker.popup.FilterPopupWindow;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class YQMissionTypeFragment extends YQBaseFragment implements View.OnClickListener, BaseListAdapter.OnItemClickListener<YQMap> {
    /**
     * These values double as filterType codes. The value 0 of PROVINCE_TAG is also used throughout
     * as the index into the single-element arrays and as the start position in lists.
     */
    private static final int DISMISS_TAG = 4;
    private static final int PROVINCE_TAG = 0;
    private static final int SEGMENT_TAG = 1;
    private static final int COURSE_TAG = 3;
    /**
     * Both values are re-resolved from the theme each time a popup is shown, and the popup dismiss
     * listeners read them to restyle the active filter label.
     */
    private TypedValue closeIconValue;
    private TypedValue colorValue;
    /**
     * The current filter. All three values are passed together to getFilterMaps. They stay null
     * until initFromModel runs with filtering enabled.
     */
    String selectedProvince;
    String selectedSegment;
    String selectedCourse;
    /**
     * Set by onClick before a popup is shown; cachePopup and updateFilterIcon read it to choose
     * which label, list and popup slot to use.
     */
    int filterType;
    BaseActivity hostActivity;
    PopupWindow provincePopup;
    private PopupWindow segmentPopup;
    private PopupWindow extraPopup;
    TextView provinceText;
    TextView segmentText;
    YQScreeningListAdapter provinceAdapter;
    SegmentAdapter segmentAdapter;
    CourseAdapter courseAdapter;
    YQMapListsModel mapListsModel;
    List<String> segmentList;
    List<String> courseList;
    /**
     * A single slot holding the segment that bindModel picked. showCoursePopup looks it up in
     * segmentList to preselect a row.
     */
    String[] segmentHolder = new String[]{null};
    MapListAdapter mapAdapter;
    private YQMapsRepository mapsRepository;
    /**
     * Created only in bindModel, so it is null until the first model has been received.
     */
    YQHeaderFooterRecyclerViewWrapper listAdapter;
    private YQBaseRecyclerView recyclerView;
    private View rootView;
    private List<String> provinceList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is refreshed on every result. A result code of 1 is also passed on to the host
        // activity, which is then finished.
        listAdapter.notifyDataSetChanged();
        if (resultCode == 1) {
            if (getActivity() != null) {
                getActivity().setResult(resultCode);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        hostActivity = (BaseActivity) getActivity();
        mapsRepository = Injection.provideMapsRepository();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        ClickTracker.getInstance().recordClick(v);
        // filter0 opens the province popup and filter1 opens the segment/course popup. filterType
        // is written first so the popup helpers style and store the right label and slot.
        if (id == R.id.filter0) {
            filterType = PROVINCE_TAG;
            showProvincePopup(v, provincePopup);
        } else if (id == R.id.filter1) {
            filterType = SEGMENT_TAG;
            showCoursePopup(v, segmentPopup);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupFilters must run after inflation because it looks up views in rootView.
        rootView = inflater.inflate(R.layout.fragment_mission_layout, container, false);
        setupFilters();
        loadMaps();
        closeIconValue = getCloseIconValue();
        colorValue = getColorValue();
        provinceAdapter = new YQScreeningListAdapter(getActivity());
        courseAdapter = new CourseAdapter(getActivity());
        segmentAdapter = new SegmentAdapter(hostActivity);
        recyclerView = rootView.findViewById(R.id.course_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mapAdapter = new MapListAdapter(getActivity());
        mapAdapter.setOnItemClickListener(this);
        // For the teacher certification exam the province filter and its divider are hidden. A
        // missing "exam" argument throws NullPointerException here.
        if (getArguments().getString("exam").equals(getString(R.string.teacher_certification))) {
            rootView.findViewById(R.id.filter0).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_line).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Asks the repository for maps by exam, test type and a first-launch flag. On success it
     * stores and binds the model. Then it shows the list if the initial maps are non-empty, or an
     * empty view otherwise. The two teacher exams get their own empty message and keep the filter
     * bar; other exams also hide the filter row.
     */
    private void loadMaps() {
        showLoading();
        // 1 when this is not the first launch of the screen, 0 otherwise
        int notFirst = 1;
        // IS_FIRST true sends 0. A missing key reads as false, so 1 is sent.
        if (getArguments().getBoolean("IS_FIRST")) {
            notFirst = 0;
        }
        mapsRepository.getMapLists(getArguments().getString("exam"), getArguments().getString("test_type"), notFirst, new YQModelListener<YQMapListsModel>() {

            @Override
            public void onModelError(String message) {
                super.onModelError(message);
                showError(message, recyclerView);
            }

            @Override
            public void onModelReceived(YQMapListsModel model) {
                // The model is kept so later filter picks can re-query it without another request.
                mapListsModel = model;
                bindModel(model);
                hideLoading();
                if (model.getInitMaps().size() != 0) {
                    showSuccessNoload();
                } else if (getArguments().getString("exam").equals(getString(R.string.teacher_certification)) || getArguments().getString("exam").equals(getString(R.string.teacher_recruitment))) {
                    showEmpty(getString(R.string.not_content_list), getString(R.string.color_not_content), R.drawable.icon_empty, 0, 1, null);
                } else {
                    rootView.findViewById(R.id.re_filter).setVisibility(View.GONE);
                    rootView.findViewById(android.support.v4.R.id.text).setVisibility(View.GONE);
                    showEmpty(getString(R.string.not_content), getString(R.string.map_not_content), R.drawable.icon_empty_img, 130, 1, null);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void setupFilters() {
        // With filtering enabled, this wires both labels and filter buttons and gives both labels
        // the theme's "open" arrow. With filtering disabled, provinceText and segmentText stay
        // null; they are only touched on paths that need filtering enabled or a filter click.
        if (AppContext.getInstance().isFilterEnabled()) {
            provinceText = rootView.findViewById(R.id.text0);
            segmentText = rootView.findViewById(R.id.text1);
            segmentText.addTextChangedListener(this.searchWatcher);
            rootView.findViewById(R.id.filter0).setOnClickListener(this);
            rootView.findViewById(R.id.filter1).setOnClickListener(this);
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = hostActivity.getTheme();
            // With resolveRefs true, typedValue.resourceId holds the drawable id that is set as
            // the right-hand compound drawable.
            theme.resolveAttribute(R.attr.com_fra_mission_type_add_more_open_icon, typedValue, true);
            provinceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
            segmentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
        } else {
            rootView.findViewById(R.id.re_filter).setVisibility(View.GONE);
            rootView.findViewById(android.support.v4.R.id.text).setVisibility(View.GONE);
        }
    }

    /**
     * All three callbacks are empty, so text changes on segmentText trigger nothing.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Marks the tapped row, shows it on the label, re-filters with the current segment and course,
     * and closes the province popup.
     */
    private AdapterView.OnItemClickListener provinceItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            provinceAdapter.setSelectedPosition(i);
            provinceAdapter.notifyDataSetChanged();
            selectedProvince = provinceAdapter.getItem(i);
            provinceText.setText(selectedProvince);
            mapAdapter.setData(mapListsModel.getFilterMaps(selectedProvince, selectedSegment, selectedCourse));
            listAdapter.notifyDataSetChanged();
            provincePopup.dismiss();
        }
    };

    /**
     * Rebuilds courseList in place and always puts all_grope first. The segments "all" and
     * kindergarten get only that entry. Any other segment also gets the courses from metadata
     * appended, e.g. [all_grope, course A, course B]. selectedSegment must be non-null.
     */
    final void updateCourseList() {
        courseList.clear();
        if (selectedSegment.equals(getString(R.string.all))) {
            courseList.clear();
            courseList.add(getString(R.string.all_grope));
        } else if (selectedSegment.equals(getString(R.string.kindergarten))) {
            courseList.clear();
            courseList.add(getString(R.string.all_grope));
        } else {
            courseList.add(getString(R.string.all_grope));
            QuestionCache.getInstance().appendCourses(courseList, YQMetaConfig.getInstance().getCourseList());
        }
    }

    private TypedValue getColorValue() {
        return ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.color_06c1ae_6e7e95_38b0fb_6e7e95);
    }

    private TypedValue getCloseIconValue() {
        return ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.fra_mission_type_add_more_close_icon);
    }

    /**
     * Resets all three lists to new empty lists, then, with filtering enabled, takes the initial
     * selections and the province and segment lists from the model. courseList stays empty until
     * updateCourseList fills it.
     */
    private void initFromModel(YQMapListsModel model) {
        provinceList = new ArrayList();
        segmentList = new ArrayList();
        courseList = new ArrayList();
        if (AppContext.getInstance().isFilterEnabled()) {
            selectedProvince = model.getInitProvince();
            selectedSegment = model.getInitSegment();
            selectedCourse = model.getInitCourse();
            provinceList = model.getProvinceList();
            segmentList = model.getSegmentList();
        }
    }

    /**
     * Every fragment shown by this class should be built here, because onCreateView, loadMaps and
     * bindModel read these argument keys back.
     */
    public static YQMissionTypeFragment newInstance(String exam, String testType, String examTitle, boolean isFirstLaunchOfThisScreen) {
        YQMissionTypeFragment fragment = new YQMissionTypeFragment();
        Bundle args = new Bundle();
        args.putString("exam", exam);
        args.putString("test_type", testType);
        args.putString("exam_title", examTitle);
        args.putBoolean("IS_FIRST", isFirstLaunchOfThisScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"SetTextI18n"})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void bindModel(YQMapListsModel model) {
        ArrayList<YQMap> initMaps = model.getInitMaps();
        // A new wrapper is built and attached on each model, so listAdapter always wraps the
        // current mapAdapter.
        listAdapter = new YQHeaderFooterRecyclerViewWrapper<MapListAdapter>(mapAdapter);
        recyclerView.setAdapter(listAdapter);
        mapAdapter.setData(initMaps);
        if (AppContext.getInstance().isFilterEnabled()) {
            initFromModel(model);
            // The list is narrowed and the labels are seeded only when the profile's exam equals
            // this fragment's exam; otherwise the list keeps the unfiltered initial maps.
            if (YQUserInfo.getInstance().getExam().equals(getArguments().getString("exam"))) {
                // java.util.Objects needs API 19, so this guard keeps the equals call below off
                // older devices. Below API 19 the province seeding is skipped.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (Objects.equals(getArguments().getString("exam"), getString(R.string.teacher_certification))) {
                        mapAdapter.setData(mapListsModel.getFilterMaps(selectedProvince, selectedSegment, selectedCourse));
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // The profile province wins only if the model lists it. Otherwise the
                        // model's initial province is shown. For example, with a list of [A, B]
                        // and a profile province of C, the label shows the initial province.
                        if (provinceList != null && provinceList.size() != 0) {
                            if (!provinceList.contains(YQUserInfo.getInstance().getProvince())) {
                                provinceText.setText(selectedProvince);
                                mapAdapter.setData(mapListsModel.getFilterMaps(selectedProvince, selectedSegment, selectedCourse));
                                listAdapter.notifyDataSetChanged();
                            } else {
                                provinceText.setText(YQUserInfo.getInstance().getProvince());
                                selectedProvince = YQUserInfo.getInstance().getProvince();
                                mapAdapter.setData(mapListsModel.getFilterMaps(selectedProvince, selectedSegment, selectedCourse));
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // These segment and course values come from the profile after the filtering above
                // has already used the model's initial ones. They feed the label and the popup
                // preselection.
                selectedSegment = YQUserInfo.getInstance().getSegment();
                if (isAuthorized && this.getArguments().getString("exam").equals(getString(R.string.teacher_recruitment))) {
                    // When the chosen metadata count is non-zero, junior_middle_school_chu,
                    // high_school and vocational_school all collapse to junior_middle_school. For
                    // example, a profile segment of high_school becomes junior_middle_school.
                    if (YQMetaConfig.getInstance().getMapKbbs() != 0 && (selectedSegment.equals(getString(R.string.junior_middle_school_chu)) || selectedSegment.equals(getString(R.string.high_school)) || selectedSegment.equals(getString(R.string.vocational_school)))) {
                        selectedSegment = getString(R.string.junior_middle_school);
                    }
                } else if (YQMetaConfig.getInstance().getMapKzbs() != 0 && (selectedSegment.equals(getString(R.string.junior_middle_school_chu)) || selectedSegment.equals(getString(R.string.high_school)) || selectedSegment.equals(getString(R.string.vocational_school)))) {
                    selectedSegment = getString(R.string.junior_middle_school);
                }
                segmentHolder[0] = selectedSegment;
                selectedCourse = YQUserInfo.getInstance().getCourse();
                // The label shows the segment alone for "all", for kindergarten, or when the
                // course is all_grope. Otherwise it shows segment·course.
                if (selectedSegment.equals(getString(R.string.all)) || selectedSegment.equals(getString(R.string.kindergarten)) || selectedCourse.equals(getString(R.string.all_grope))) {
                    segmentText.setText(selectedSegment);
                } else {
                    segmentText.setText(selectedSegment + "·" + selectedCourse);
                }
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * On the first call this builds the two-list popup: picking a segment swaps to the course
     * list, and picking a course applies the filter and dismisses the popup. Later calls reuse the
     * stored popup and toggle it. segmentTag tracks the step: COURSE_TAG after a segment pick,
     * DISMISS_TAG after a course pick, and back to 0 on dismiss.
     */
    @SuppressLint("InflateParams")
    private void showCoursePopup(View view, PopupWindow popupWindow) {
        // single-element arrays so the listeners below can share mutable state
        int[] segmentTag = new int[]{PROVINCE_TAG};
        int[] segmentListIndex = new int[]{PROVINCE_TAG};
        int[] courseListIndex = new int[]{PROVINCE_TAG};
        this.closeIconValue = getCloseIconValue();
        this.colorValue = getColorValue();
        if (popupWindow == null) {
            FilterPopupWindow filterPopup = new FilterPopupWindow(getActivity());
            filterPopup.setFocusable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            View contentView = hostActivity.getLayoutInflater().inflate(R.layout.popupwindow_screening_add_mission_all, null);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateFilterIcon(YQMissionTypeFragment.this.closeIconValue.resourceId, YQMissionTypeFragment.this.colorValue.resourceId);
                    segmentTag[YQMissionTypeFragment.PROVINCE_TAG] = YQMissionTypeFragment.PROVINCE_TAG;
                }
            });
            filterPopup.setContentView(contentView);
            ListView segmentMenu = contentView.findViewById(R.id.list_item_1);
            ListView courseMenu = contentView.findViewById(R.id.list_item_2);
            segmentMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SuppressLint({"NotifyDataSetChanged"})
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a segment rebuilds the course list for it and preselects position 0.
                    // That resets the course to the first entry before the course list is shown.
                    segmentTag[YQMissionTypeFragment.PROVINCE_TAG] = YQMissionTypeFragment.COURSE_TAG;
                    selectedSegment = segmentAdapter.getItem(i);
                    segmentAdapter.setSelectedPosition(i);
                    segmentAdapter.notifyDataSetChanged();
                    updateCourseList();
                    courseAdapter.setSelectedPosition(YQMissionTypeFragment.PROVINCE_TAG);
                    courseAdapter.notifyDataSetChanged();
                    // updateCourseList puts all_grope first in courseList, so when the adapter
                    // shows that list the course defaults to "all" until the user picks one.
                    selectedCourse = courseAdapter.getItem(YQMissionTypeFragment.PROVINCE_TAG);
                    segmentMenu.setVisibility(View.GONE);
                    courseMenu.setVisibility(View.VISIBLE);
                }
            });
            courseMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    courseAdapter.setSelectedPosition(i);
                    selectedCourse = courseAdapter.getItem(i);
                    courseAdapter.notifyDataSetChanged();
                    // Same label rule as bindModel, except that an all_grope course is still
                    // joined to the segment, e.g. segment·all_grope.
                    if (selectedSegment.equals(getString(R.string.all)) || selectedSegment.equals(getString(R.string.kindergarten))) {
                        segmentText.setText(selectedSegment);
                    } else {
                        segmentText.setText(selectedSegment + "·" + selectedCourse);
                    }
                    mapAdapter.setData(mapListsModel.getFilterMaps(selectedProvince, selectedSegment, selectedCourse));
                    listAdapter.notifyDataSetChanged();
                    segmentTag[YQMissionTypeFragment.PROVINCE_TAG] = YQMissionTypeFragment.DISMISS_TAG;
                    filterPopup.dismiss();
                }
            });
            // Any touch that reaches the content view's own listener closes the popup.
            bindTouchDismiss(filterPopup, contentView);
            // Storing the new popup lets the next tap reuse or close it.
            cachePopup(filterPopup);
            // Adapters are attached before their data and selection are set, and notified together
            // below.
            segmentMenu.setAdapter(segmentAdapter);
            courseMenu.setAdapter(courseAdapter);
            segmentAdapter.setData(segmentList);
            courseAdapter.setData(courseList);
            // Preselects the row that equals segmentHolder[0]; if several rows match, the last one
            // wins. With no match it stays at 0, e.g. [all, primary, junior] with junior gives 2.
            // segmentList must be non-empty, because get(0) is read even when nothing matches.
            for (int i = PROVINCE_TAG; i < segmentList.size(); i++) {
                if (segmentList.get(i).equals(segmentHolder[PROVINCE_TAG])) {
                    segmentListIndex[PROVINCE_TAG] = i;
                }
            }
            segmentAdapter.setSelectedPosition(segmentListIndex[PROVINCE_TAG]);
            // selectedSegment is overwritten with the preselected row so updateCourseList builds
            // the courses for it.
            selectedSegment = segmentList.get(segmentListIndex[PROVINCE_TAG]);
            updateCourseList();
            // Same search for the course, defaulting to row 0 (all_grope) when selectedCourse is
            // not in the list.
            for (int i = PROVINCE_TAG; i < courseList.size(); i++) {
                if (courseList.get(i).equals(selectedCourse)) {
                    courseListIndex[PROVINCE_TAG] = i;
                }
            }
            courseAdapter.setSelectedPosition(courseListIndex[PROVINCE_TAG]);
            segmentAdapter.notifyDataSetChanged();
            courseAdapter.notifyDataSetChanged();
            filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.showAsDropDown(view);
        } else {
            // A second tap while the popup is showing just closes it; the icon update below is
            // skipped, and the dismiss listener restyles the label instead.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            cachePopup(popupWindow);
            segmentAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(view);
        }
        updateFilterIcon(this.closeIconValue.resourceId, this.colorValue.resourceId);
    }

    /**
     * The map travels as JSON. The list position doubles as the request code, which
     * onActivityResult does not check.
     */
    private void openMissionDetails(YQMap map, int requestCode) {
        Intent intent = new Intent(getActivity(), YQMissionDetailsActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMissionTypeFragment");
        intent.putExtra("MISSION_DETAILS", YQGsonUtils.toJson(map));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(YQMap entity, int position) {
        ClickTracker.getInstance().recordItemClick(position);
        MobclickAgent.onEvent(getActivity(), "enter_popular_map_add_map_page");
        EventTracker.getInstance().trackMapClick(getString(R.string.click_mission), String.valueOf(entity.getId()), entity.getName(), YQUserMaps.getInstance().isMapAdded(entity.getId()));
        // Every tap is tracked, but only maps whose type is 1 or lower open the detail screen.
        if (entity.getType() <= 1) {
            openMissionDetails(entity, position);
        }
    }

    @SuppressLint("InflateParams")
    private void showProvincePopup(View view, PopupWindow popupWindow) {
        this.closeIconValue = getCloseIconValue();
        this.colorValue = getColorValue();
        if (popupWindow == null) {
            FilterPopupWindow filterPopupWindow = new FilterPopupWindow(getActivity());
            filterPopupWindow.setFocusable(true);
            filterPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            View contentView = hostActivity.getLayoutInflater().inflate(R.layout.popupwindow_screening_add_mission, null);
            filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateFilterIcon(YQMissionTypeFragment.this.closeIconValue.resourceId, YQMissionTypeFragment.this.colorValue.resourceId);
                }
            });
            filterPopupWindow.setContentView(contentView);
            ListView listView = contentView.findViewById(R.id.listview);
            listView.setOnItemClickListener(provinceItemListener);
            bindTouchDismiss(filterPopupWindow, contentView);
            cachePopup(filterPopupWindow);
            listView.setAdapter(this.provinceAdapter);
            int selectedPosition = PROVINCE_TAG;
            // Preselects the last row equal to selectedProvince, defaulting to 0. provinceList
            // must be non-null here.
            for (int i = PROVINCE_TAG; i < provinceList.size(); i++) {
                if (provinceList.get(i).equals(selectedProvince)) {
                    selectedPosition = i;
                }
            }
            this.provinceAdapter.setSelectedPosition(selectedPosition);
            this.provinceAdapter.notifyDataSetChanged();
            filterPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopupWindow.showAsDropDown(view);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            cachePopup(popupWindow);
            this.provinceAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(view);
        }
        // Shows the popup state on the active label; the dismiss listener applies the same values
        // when it closes.
        updateFilterIcon(this.closeIconValue.resourceId, this.colorValue.resourceId);
    }

    /**
     * iconResId is a drawable resource id and colorResId a colour resource id. Only the province
     * and segment labels are styled. Any other filterType does nothing.
     */
    private void updateFilterIcon(int iconResId, int colorResId) {
        // Only PROVINCE_TAG and SEGMENT_TAG change a label, so filterType must match the popup
        // being shown.
        switch (filterType) {
            case PROVINCE_TAG:
                this.provinceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
                this.provinceText.setTextColor(getResources().getColor(colorResId));
                return;
            case SEGMENT_TAG:
                this.segmentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
                this.segmentText.setTextColor(getResources().getColor(colorResId));
                return;
            default:
                return;
        }
    }

    /**
     * Loads the popup's list into the adapter for the current filterType, then stores the popup in
     * that type's slot. Only the first popup is stored; later calls leave the slot unchanged.
     * onClick passes that slot back in, so a stored popup is reused instead of rebuilt.
     */
    private void cachePopup(PopupWindow popupWindow) {
        switch (filterType) {
            case PROVINCE_TAG:
                this.provinceAdapter.setData(this.provinceList);
                if (this.provincePopup == null) {
                    this.provincePopup = popupWindow;
                    return;
                }
                return;
            case SEGMENT_TAG:
                this.provinceAdapter.setData(this.segmentList);
                if (this.segmentPopup == null) {
                    this.segmentPopup = popupWindow;
                    return;
                }
                return;
            case COURSE_TAG:
                if (this.extraPopup == null) {
                    this.extraPopup = popupWindow;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The listener returns false, so the touch is not consumed after the popup is dismissed.
     */
    private void bindTouchDismiss(final PopupWindow popupWindow, View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                return false;
            }
        });
    }
}
