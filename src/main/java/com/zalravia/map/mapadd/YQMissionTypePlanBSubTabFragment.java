/*
 * Shows one sub-tab of "TYPE_MAP_PLAN_B" maps in a list, taken from a YQMapListsModel that the
 * host must supply through setMapListsModel before the view is built, since loadMaps does nothing
 * while the model is null. newInstance packs exam, test type, filters, tab ids and a target map id
 * into arguments; onCreate reads them back, and onCreateView builds the list and calls loadMaps
 * through refreshAfterAdd. Purchase and add events arriving through notifyEvent update the
 * matching rows and redraw them with voucher deductions shared through AppStateUtils. Row clicks
 * open one of several routed screens chosen by map type and purchase state, and each map id is
 * logged once when it first becomes visible.
 */
package com.zalravia.map.mapadd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.api.YQMapListsModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel;

import app.abtest.AbTestManager;
import app.util.NetworkHelper;
import app.util.AppStateUtils;
import app.mission.popup.ExposeTracker;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.context.AppContext;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class YQMissionTypePlanBSubTabFragment extends YQBaseFragment implements View.OnClickListener, YQRecyclerViewAdapter.OnItemClickListener<YQMap>, IListener {
    private static final String EXAM_KEY = "EXAM";
    private static final String TEST_TYPE_KEY = "TEST_TYPE";
    private static final int DEFAULT_PAGE_SIZE = 5;
    private static final String FILTER_STRING_0_KEY = "FILTER_STRING_0";
    private static final String FILTER_STRING_1_KEY = "FILTER_STRING_1";
    private static final String FILTER_STRING_2_KEY = "FILTER_STRING_2";
    private static final String TAB_KEY = "TAB";
    private static final String SUB_TAB_KEY = "SUB_TAB";
    private static final int TEST_TYPE_CODE_1 = 1;
    private static final int TEST_TYPE_CODE_2 = 2;
    private static final int TEST_TYPE_CODE_3 = 3;
    private static final int TEST_TYPE_CODE_4 = 4;
    public static final boolean $assertionsDisabled$ = false;
    private View rootView;
    private YQMissionTypePlanBAdapter adapter;
    private YQHeaderFooterRecyclerViewWrapper wrapper;
    private YQBaseRecyclerView recyclerView;
    private List<String> provinceList;
    private List<String> segmentList;
    private List<String> courseList;
    private String filterProvince;
    private String filterSegment;
    private String filterCourse;
    private YQMapListsModel mapListsModel;
    private int tab;
    private int subTab;
    private List<YQMap> mapList;
    private int missionId;
    /**
     * Created in onCreateView; loadMaps, triggerExpose and triggerExposeDelayed skip their
     * exposure steps while it is null.
     */
    private ExposeTracker<YQMap> exposeHelper;
    /**
     * Set in onAttach by casting the host context, so the host must be a YQMissionTypeActivity.
     */
    private YQMissionTypeActivity activity;
    /**
     * Both default to empty strings until onCreate reads the arguments; getExamTypeCode and the
     * navigation extras use them.
     */
    private String exam = "";
    private String testType = "";
    /**
     * Ids already logged by trackMapExpose, so each map is reported at most once for the life of
     * this fragment instance.
     */
    private List<Integer> exposedMapIds = new ArrayList<>();


    /**
     * Synchronized so that posted and delayed bind calls do not interleave; every item the tracker
     * reports as exposed is routed into trackMapExpose.
     */
    private synchronized void bindExpose(final RecyclerView rv, ExposeTracker<YQMap> exposeHelper) {
        if (rv == null || exposeHelper == null) {
            return;
        }
        exposeHelper.bindRecyclerView(rv, new ExposeTracker.ExposeListener<YQMap>() {
            @Override
            public void onExpose(YQMap item) {
                trackMapExpose(item);
            }
        });
    }

    /**
     * Returns "" when the fragment is detached or its activity is finishing, so the caller's
     * string comparison simply fails instead of reading resources without a host.
     */
    private String getStringSafely(int resId) {
        if (activity != null && !activity.isFinishing() && isAdded()) {
            return activity.getString(resId);
        } else {
            return "";
        }
    }

    /**
     * Fetches the user's vouchers and, on the filter path only, turns them into a map id to
     * deduction table that is stored in AppStateUtils and pushed to the adapter. The non-filter
     * path ignores the result and reloads the list through loadMaps, which then reads whatever
     * table is already stored.
     */
    private void refreshVoucherDeductions(final String province, final String segment, final String course, final boolean isFilter) {
        Injection.provideVoucherRepository().voucherMy(0, 0, new YQICourseCallback<YQVoucherMyModel>() {
            @Override
            public void onSuccess(YQVoucherMyModel data) {
                ArrayList<YQVoucher> vouchers = data.getSortVouchersByMap(7);
                Map<Integer, Integer> needMap = new HashMap<>();
                if (vouchers != null && vouchers.size() != 0) {
                    needMap.clear();
                    // the first voucher listed for a map id decides its deduction
                    for (YQVoucher v : vouchers) {
                        for (Integer id : v.getAllowedObjectIds()) {
                            if (needMap.get(id) == null) {
                                needMap.put(id, v.getDeductValue());
                            }
                        }
                    }
                }
                if (!isFilter) {
                    YQMissionTypePlanBSubTabFragment.this.loadMaps(province, segment, course);
                } else {
                    AppStateUtils.getInstance().setVouchMap(needMap);
                    YQMissionTypePlanBSubTabFragment.this.adapter.setCouponPriceMap(needMap);
                    YQMissionTypePlanBSubTabFragment.this.wrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                // On failure the filter path redraws the current rows with the stored
                // deductions.
                if (!isFilter) {
                    YQMissionTypePlanBSubTabFragment.this.loadMaps(province, segment, course);
                } else {
                    YQMissionTypePlanBSubTabFragment.this.adapter.setCouponPriceMap(AppStateUtils.getInstance().getVouchMap());
                    YQMissionTypePlanBSubTabFragment.this.wrapper.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Same branching as refreshVoucherDeductions but with no network call: either a full reload,
     * or a redraw using the deductions already stored.
     */
    private void refreshAfterAdd(final String province, final String segment, final String course, final boolean isFilter) {
        if (!isFilter) {
            loadMaps(province, segment, course);
        } else {
            this.adapter.setCouponPriceMap(AppStateUtils.getInstance().getVouchMap());
            this.wrapper.notifyDataSetChanged();
        }

    }

    /**
     * Resets all three option lists to empty; only under the teacher service are the filters and
     * province and segment lists replaced by the model's initial values. courseList stays empty in
     * both cases.
     */
    private void loadInitFilters(YQMapListsModel model) {
        this.provinceList = new ArrayList();
        this.segmentList = new ArrayList();
        this.courseList = new ArrayList();
        if (AppContext.getInstance().isTeacherService()) {
            this.filterProvince = model.getInitProvince();
            this.filterSegment = model.getInitSegment();
            this.filterCourse = model.getInitCourse();
            this.provinceList = model.getProvinceList();
            this.segmentList = model.getSegmentList();
        }

    }

    /**
     * The long-term, question-bank and recite-plan routes start from the host activity without a
     * request code, while the details and detail-mode routes pass the row position as the request
     * code.
     */
    private void navigateToLongTerm(YQMap map) {
        ARouter.getInstance().build("/long/term").withString("INTENT_FORWARD_TAG", "YQMissionTypeFragment").withInt("MISSION_ID", map.getId()).withString("INTENT_EXAM_ARR", this.exam).withString("INTENT_EXAM_TYPE_ARR", this.testType).withBoolean("INTENT_FROM_PAY_MAP", false).navigation(this.activity);
    }

    private void navigateToMissionDetails(YQMap map, int pos) {
        String mapStr = YQGsonUtils.toJson(map);
        ARouter.getInstance().build("/mission/details").withString("INTENT_FORWARD_TAG", "YQMissionTypeFragment").withString("MISSION_DETAILS", mapStr).withString("INTENT_EXAM_ARR", this.exam).withString("INTENT_EXAM_TYPE_ARR", this.testType).navigation(this.getActivity(), pos);
    }

    private void navigateToDetailMode(YQMap map, int pos, String path) {
        ARouter.getInstance().build(path).withString("INTENT_FORWARD_TAG", "YQMissionTypeFragment").withString("INTENT_EXAM_ARR", this.exam).withString("INTENT_EXAM_TYPE_ARR", this.testType).withInt("MISSION_ID", map.getId()).navigation(this.getActivity(), pos);
    }

    private void navigateToQuestionBank(YQMap map) {
        ARouter.getInstance().build("/question/bank").withString("INTENT_FORWARD_TAG", "YQMissionTypeFragment").withInt("MISSION_ID", map.getId()).withString("INTENT_EXAM_ARR", this.exam).withString("INTENT_EXAM_TYPE_ARR", this.testType).withBoolean("INTENT_FROM_PAY_MAP", false).navigation(this.activity);
    }

    private void navigateToRecitePlan(YQMap map) {
        ARouter.getInstance().build("/recite/plan").withInt("MISSION_ID", map.getId()).withString("INTENT_EXAM_ARR", this.exam).withString("INTENT_EXAM_TYPE_ARR", this.testType).withBoolean("INTENT_FROM_PAY_MAP", false).navigation(this.activity);
    }

    /**
     * Argument keys written here are read back with the same strings in onCreate; mapId is the map
     * that loadMaps scrolls to.
     */
    public static YQMissionTypePlanBSubTabFragment newInstance(String examCn, String examTypeCn, String filter0, String filter1, String filter2, int tab, int subTab, int mapId) {
        YQMissionTypePlanBSubTabFragment fragment = new YQMissionTypePlanBSubTabFragment();
        Bundle args = new Bundle();
        args.putString("EXAM", examCn);
        args.putString("TEST_TYPE", examTypeCn);
        args.putString("FILTER_STRING_0", filter0);
        args.putString("FILTER_STRING_1", filter1);
        args.putString("FILTER_STRING_2", filter2);
        args.putInt("TAB", tab);
        args.putInt("SUB_TAB", subTab);
        args.putInt("INTENT_MISSION_TYPE_PLAN_B_MAP_ID", mapId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filters are always stored, but the list is recomputed only after loadMaps has created the
     * wrapper and the model and view exist. Before that, the stored values only take effect
     * through later reads.
     */
    public void applyFilter(String province, String segment, String course) {
        this.filterProvince = province;
        this.filterSegment = segment;
        this.filterCourse = course;
        if (this.mapListsModel != null && this.rootView != null && this.wrapper != null) {
            this.mapList = this.mapListsModel.getFilterMaps(province, segment, course, "TYPE_MAP_PLAN_B", this.tab, this.subTab);
            if (this.mapList != null && this.mapList.size() != 0) {
                this.rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.GONE);
            } else {
                this.rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
            }

            this.adapter.setDataList(this.mapList);
            this.wrapper.notifyDataSetChanged();
            this.triggerExpose();
        }
    }

    /**
     * Requires rootView to exist. A null or empty list shows the rl_no_scanner panel, and any
     * other list hides it.
     */
    public void updateEmptyView(List<YQMap> filteredMapsTemp) {
        if (filteredMapsTemp == null || filteredMapsTemp.size() == 0) {
            this.rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.GONE);
        }

    }

    /**
     * Teacher-recruitment exams map to 3, or 4 for interview; any other exam maps to 1, or 2 for
     * interview. Example: a teacher-recruitment interview gives 4. Reads resources, so it needs
     * the fragment attached.
     */
    public int getExamTypeCode() {
        return !this.exam.equals(this.getString(R.string.teacher_recruitment)) ? (this.testType.equals(this.getString(R.string.interview)) ? 2 : 1) : (this.testType.equals(this.getString(R.string.interview)) ? 4 : 3);
    }

    @SuppressLint({"SetTextI18n"})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void loadMaps(String province, String segment, String course) {
        // Every view, the adapter, the model and a live host are required; if any is missing the
        // call does nothing, so the list stays as it was.
        if (this.activity != null && !this.activity.isFinishing() && this.isAdded() && this.rootView != null && this.recyclerView != null && this.adapter != null && this.mapListsModel != null) {
            // Scroll target: the last row whose id equals missionId, or row 0 when none match or
            // the list is empty.
            int pos = 0;
            List<YQMap> maps = this.mapListsModel.getInitMaps("TYPE_MAP_PLAN_B", this.tab, this.subTab);
            if (maps != null && maps.size() != 0) {
                this.rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.GONE);

                // scroll to the last map whose id matches the requested one
                for(int i = 0; i < maps.size(); ++i) {
                    YQMap map = (YQMap)maps.get(i);
                    if (map.getId() == this.missionId) {
                        pos = i;
                    }
                }
            } else {
                this.rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
            }

            // A new wrapper is attached on each call; later redraws in this class go through this
            // wrapper.
            this.wrapper = new YQHeaderFooterRecyclerViewWrapper(this.adapter);
            this.recyclerView.setAdapter(this.wrapper);
            this.adapter.setDataList(maps);
            this.adapter.setCouponPriceMap(AppStateUtils.getInstance().getVouchMap());
            if (this.exposeHelper != null) {
                // Exposure ids come from the unfiltered initial list, even when the filtering
                // below replaces the shown rows.
                this.exposeMaps(maps, this.exposeHelper);
            }

            // pos was found in the unfiltered list, so after filtering it may point at a different
            // row.
            this.recyclerView.scrollToPosition(pos);
            String userExam;
            String userLoginArea;
            // The initial list is replaced with a filtered one only under the teacher service and
            // when the logged-in user's exam equals this tab's exam; otherwise the unfiltered rows
            // stay.
            if (AppContext.getInstance().isTeacherService()) {
                this.loadInitFilters(this.mapListsModel);
                userExam = UserSession.getInstance().getExam();
                if (userExam.equals(this.exam) && Build.VERSION.SDK_INT >= 19) {
                    // Teacher certification filters with the province passed in. Other exams
                    // filter only when a province list exists: they use the user's own province if
                    // the list contains it, else the province passed in. With an empty province
                    // list nothing is replaced.
                    if (Objects.equals(this.exam, this.getStringSafely(R.string.teacher_certification))) {
                        this.mapList = this.mapListsModel.getFilterMaps(province, segment, course, "TYPE_MAP_PLAN_B", this.tab, this.subTab);
                        this.updateEmptyView(this.mapList);
                        this.adapter.setDataList(this.mapList);
                        this.adapter.setCouponPriceMap(AppStateUtils.getInstance().getVouchMap());
                        this.wrapper.notifyDataSetChanged();
                    } else if (this.provinceList != null && this.provinceList.size() != 0) {
                        if (!this.provinceList.contains(UserSession.getInstance().getProvince())) {
                            this.mapList = this.mapListsModel.getFilterMaps(province, segment, course, "TYPE_MAP_PLAN_B", this.tab, this.subTab);
                            this.updateEmptyView(this.mapList);
                            this.adapter.setDataList(this.mapList);
                            this.adapter.setCouponPriceMap(AppStateUtils.getInstance().getVouchMap());
                            this.wrapper.notifyDataSetChanged();
                        } else {
                            userLoginArea = UserSession.getInstance().getProvince();
                            this.mapList = this.mapListsModel.getFilterMaps(userLoginArea, segment, course, "TYPE_MAP_PLAN_B", this.tab, this.subTab);
                            this.updateEmptyView(this.mapList);
                            this.adapter.setDataList(this.mapList);
                            this.adapter.setCouponPriceMap(AppStateUtils.getInstance().getVouchMap());
                            this.wrapper.notifyDataSetChanged();
                        }
                    }
                }
            }

            // Redraws in every branch, including when no filtering happened, and then schedules
            // exposure binding.
            this.wrapper.notifyDataSetChanged();
            this.triggerExpose();
        }
    }

    /**
     * Logs the base parameters from collectParams plus the map's id, type and both tab ids, and
     * only the first time each id is seen.
     */
    public void trackMapExpose(YQMap item) {
        if (!this.exposedMapIds.contains(item.getId())) {
            this.exposedMapIds.add(item.getId());
            Map<String, String> logMap = this.collectParams();
            logMap.put("map_id", String.valueOf(item.getId()));
            logMap.put("map_type", String.valueOf(item.getType()));
            logMap.put("map_first_tab_id", String.valueOf(item.getTabId()));
            logMap.put("map_second_tab_id", String.valueOf(item.getSubTabId()));
            ActiveLogHelper.logOperation(2305, logMap);
        }
    }

    @Override
    public void onItemClick2(YQMap map, int pos) {
        if (!NetworkHelper.isNetworkAvailable()) {
            this.activity.showNoNetworkToast();
        } else {
            if (map.getType() <= 3) {
                this.navigateToMissionDetails(map, pos);
            } else if (map.getBought() == 1 || map.isVipAddedAndAllowVips() || map.getBought() != 1 && map.getIsTrial() == 1) {
                if (map.getType() == 5) {
                    this.navigateToQuestionBank(map);
                } else if (map.getType() == 6) {
                    this.navigateToLongTerm(map);
                } else {
                    this.navigateToRecitePlan(map);
                }
            } else {
                this.navigateToDetailMode(map, pos, "/detail/mode");
            }

        }
    }

    /**
     * Passes the ids in list order; a null list, a null tracker or an empty list sends nothing.
     */
    public void exposeMaps(List<YQMap> targetList, ExposeTracker<YQMap> exposeHelper) {
        List<Integer> mapIds = new ArrayList();
        if (targetList != null && exposeHelper != null) {
            for (YQMap map : targetList) {
                mapIds.add(map.getId());
            }

            if (mapIds.size() == 0) {
                return;
            }

            exposeHelper.exposeItems(mapIds);
        }

    }

    /**
     * Must be called before the view is created, because onCreateView reaches loadMaps, which
     * returns early while the model is null.
     */
    public void setMapListsModel(YQMapListsModel mapListsModel) {
        this.mapListsModel = mapListsModel;
    }

    /**
     * Binding is posted to the list view's queue so it runs after the current data change has been
     * handed to the view, rather than inside the same call.
     */
    public void triggerExpose() {
        if (this.exposeHelper != null && this.recyclerView != null && this.adapter != null && this.adapter.getDataList() != null) {
            this.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    YQMissionTypePlanBSubTabFragment.this.bindExpose(YQMissionTypePlanBSubTabFragment.this.recyclerView, YQMissionTypePlanBSubTabFragment.this.exposeHelper);
                }
            });
        }

    }

    /**
     * Same binding as triggerExpose, but run 1000 ms later through a Handler on the calling
     * thread's looper.
     */
    public void triggerExposeDelayed() {
        if (this.exposeHelper != null && this.recyclerView != null && this.adapter != null && this.adapter.getDataList() != null) {
            Handler postHandler = new Handler();
            postHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    YQMissionTypePlanBSubTabFragment.this.bindExpose(YQMissionTypePlanBSubTabFragment.this.recyclerView, YQMissionTypePlanBSubTabFragment.this.exposeHelper);
                }
            }, 1000L);
        }

    }

    @Override
    public void notifyEvent(String eventKey, Object eventValue) {
        if (this.adapter != null && this.adapter.getDataList() != null && this.wrapper != null) {
            List<YQMap> datas = this.adapter.getDataList();
            if (!TextUtils.isEmpty(eventKey)) {
                if (eventKey.equals("payMapSuccess")) {
                    if (eventValue instanceof Integer) {
                        try {
                            int mapId = (Integer)eventValue;
                            for (YQMap map : datas) {
                                if (map.getId() == mapId) {
                                    map.setBought(1);
                                    map.setPayTime(System.currentTimeMillis());
                                }
                            }

                            // Purchase refetches vouchers on the filter path, so deductions are
                            // rebuilt and redrawn without reloading the rows.
                            this.refreshVoucherDeductions("", "", "", true);
                            this.triggerExpose();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (eventKey.equals("addMapSuccess") && eventValue instanceof Integer) {
                    try {
                        int mapId = (Integer)eventValue;
                        for (YQMap map : datas) {
                            if (map.getId() == mapId) {
                                map.setAdd(true);
                            }
                        }

                        // Adding a map does not change vouchers, so the stored deductions are
                        // reused.
                        this.refreshAfterAdd("", "", "", true);
                        this.triggerExpose();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.wrapper != null) {
            this.wrapper.notifyDataSetChanged();
            if (resultCode != 1) {
                return;
            }

            if (this.getActivity() != null) {
                this.getActivity().setResult(1);
                this.getActivity().finish();
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        this.activity = (YQMissionTypeActivity)context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.exam = this.getArguments().getString("EXAM");
            this.testType = this.getArguments().getString("TEST_TYPE");
            this.filterProvince = this.getArguments().getString("FILTER_STRING_0");
            this.filterSegment = this.getArguments().getString("FILTER_STRING_1");
            this.filterCourse = this.getArguments().getString("FILTER_STRING_2");
            this.tab = this.getArguments().getInt("TAB");
            this.subTab = this.getArguments().getInt("SUB_TAB");
            this.missionId = this.getArguments().getInt("INTENT_MISSION_TYPE_PLAN_B_MAP_ID");
            this.putIntParam("test_type", this.getExamTypeCode());
            this.putIntParam("map_ab_test", AbTestManager.getScene30Group());
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_mission_type_plan_b_sub_tab, container, false);
        ((TextView)this.rootView.findViewById(R.id.tv_empty_desc)).setText(R.string.page_is_not_on_the_shelf);
        this.recyclerView = (YQBaseRecyclerView)this.rootView.findViewById(R.id.course_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.adapter = new YQMissionTypePlanBAdapter(this.getActivity());
        this.adapter.setItemClickListener(this);
        this.rootView.findViewById(R.id.button_reload).setOnClickListener(this);
        // Registration here is undone in onDestroyView, so events reach this fragment only while
        // its view exists.
        ListenerManagerEase.getInstance().registerListener(this);
        this.exposeHelper = new ExposeTracker(R.id.all_mission_expose);
        this.refreshAfterAdd(this.filterProvince, this.filterSegment, this.filterCourse, false);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so notifyEvent is not called with a destroyed
        // list.
        ListenerManagerEase.getInstance().unRegisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
