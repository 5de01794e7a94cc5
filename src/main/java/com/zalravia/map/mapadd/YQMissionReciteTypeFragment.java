/*
 * Lists recite-type maps for one exam and test type, adds voucher deductions to each row, and
 * sends taps to buy, detail, question-bank, long-term or recite-plan pages. A host calls loadMaps
 * once the view exists. observeVouchers then queries vouchers and fills vouchMap, and bindMaps
 * fills the adapter, which for the teacher service may then narrow the list by province, segment
 * and course. applyFilter later rebuilds the list from the cached mapListsModel. Pay and add
 * events update rows in place and reload only the vouchers, and after list changes refreshExposure
 * hands the list to ExposeTracker for logging.
 */
package com.zalravia.map.mapadd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQCoverDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.fragment.YQCommonConfirmDialog;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQMapListsModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel;
import com.zalravia.map.home.YQReciteListPlanBAdapter;
import com.zalravia.map.home.viewmodel.YQMissionViewModel;

import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.mission.popup.ExposeTracker;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.cache.QuestionBankPlanDao;
import app.core2.error.ApiError;
import app.context.AppContext;
import app.abtest.AbTestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as its own listener for the reload button, adapter item clicks and global events.
 * onItemClick converts the BaseQuickAdapter callback into onItemClick2, where all tap handling
 * happens.
 */
public class YQMissionReciteTypeFragment extends YQBaseFragment implements View.OnClickListener,
        YQRecyclerViewAdapter.OnItemClickListener<YQMap>, IListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    private static final String EXAM_KEY = "EXAM";

    private static final String TEST_TYPE_KEY = "TEST_TYPE";

    /**
     * Codes shared by getTestTypeCode and mapTypeToCode; onItemClick2 also compares a map's type
     * with CODE_TYPE_5 to choose the question bank.
     */
    private static final int CODE_TYPE_5 = 5;
    private static final int CODE_TYPE_2 = 2;
    private static final int CODE_TYPE_3 = 3;
    private static final int CODE_TYPE_4 = 4;

    /**
     * Both start empty, but onCreate overwrites them whenever arguments exist, and
     * Bundle.getString yields null for an absent key; most navigations send them as
     * INTENT_EXAM_ARR and INTENT_EXAM_TYPE_ARR.
     */
    private String exam = "";

    private String testType = "";

    /**
     * Current filter selection: applyInitData copies the model's defaults here for the teacher
     * service, and applyFilter stores each new choice.
     */
    private String initProvince;
    private String initSegment;
    private String initCourse;

    private YQBaseRecyclerView recyclerView;
    private YQReciteListPlanBAdapter adapter;
    private View rootView;

    /**
     * Filtered list last shown by bindMaps' teacher branch or by applyFilter. It stays null until
     * one of them sets it, and the voucher error observer restores the adapter from it.
     */
    private List<YQMap> maps;

    /**
     * Map id to the deduct value of the first voucher that allows it, rebuilt on each voucher
     * result. It is never reassigned, so the HashMap casts used when passing it to the adapter
     * hold.
     */
    private Map<Integer, Integer> vouchMap = new HashMap<>();

    private YQBaseActivity activity;
    /**
     * Adapter position of the map whose remove dialog was opened last; removeCurrentMap deletes
     * the row at this index after the delete succeeds.
     */
    private int currentIndex = 0;
    private ExposeTracker<YQMap> exposeTracker;

    private YQMapListsModel mapListsModel;
    /**
     * Filled by applyInitData; courseList is only ever created empty there.
     */
    private List<String> provinceList;
    private List<String> segmentList;
    private List<String> courseList;

    private YQMissionViewModel viewModel;

    /**
     * Registers the list with the tracker and sends each map the tracker reports as exposed to
     * trackMapClick; a null list or tracker makes it return without doing anything.
     */
    private synchronized void exposeRecyclerView(final RecyclerView recyclerView, ExposeTracker<YQMap> tracker) {
        if (recyclerView == null || tracker == null) {
            return;
        }
        
        tracker.track(recyclerView, new ExposeTracker.ExposeListener<YQMap>() {
            @Override
            public void onExpose(YQMap item) {
                trackMapClick(item);
            }
        });
    }

    @NonNull
    private String getStringSafe(int resId) {
        // Returns empty when the fragment is detached or its activity is finishing, so no resource
        // lookup goes through a detached host and a comparison against the result simply fails.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return "";
        }
        return activity.getString(resId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTestTypeCode calls getString, which works here because onAttach has already run.
        if (getArguments() != null) {
            exam = getArguments().getString(EXAM_KEY);
            testType = getArguments().getString(TEST_TYPE_KEY);
            // test_type receives the code from getTestTypeCode; for example, an interview under
            // teacher recruitment gives 4.
            putIntParam("test_type", getTestTypeCode());
            putIntParam("map_ab_test", AbTestManager.getScene30Group());
        }
        // Scoped to this fragment, so the voucher and error LiveData stay with it across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(YQMissionViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // activity was set in onAttach, which runs before this, so the theme attribute lookups
        // below have a context.
        rootView = inflater.inflate(R.layout.fragment_mission_type_layout, container, false);
        ((TextView)rootView.findViewById(R.id.tv_empty_desc)).setText(R.string.no_recite);
        recyclerView = rootView.findViewById(R.id.course_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        rootView.findViewById(R.id.container_layout).setBackgroundResource(
                ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_f6f7f8_121212).resourceId);

        // The adapter is attached to the RecyclerView only in bindMaps, so the list stays blank
        // until the first voucher result or error arrives.
        adapter = new YQReciteListPlanBAdapter();
        adapter.setHostFragment(this);
        adapter.setOnItemClickListener(this);
        adapter.setVipFree(true);

        ((ImageView)rootView.findViewById(R.id.iv_empty)).setImageResource(
                ViewStyler.getInstance().resolveAttrValue(activity, R.attr.mission_type_empty).resourceId);
        // The text set above is hidden right away; the empty state shown to the user is the
        // rl_no_scanner container, toggled by bindMaps, updateEmptyState and applyFilter.
        rootView.findViewById(R.id.tv_empty_desc).setVisibility(View.GONE);
        rootView.findViewById(R.id.button_reload).setOnClickListener(this);
        
        // Paired with the unregister in onDestroyView, so notifyEvent runs only while a view
        // exists.
        ListenerManagerEase.getInstance().registerListener(this);

        // refreshExposure and bindMaps skip exposure work while this is still null.
        exposeTracker = new ExposeTracker<>(R.id.all_mission_expose);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered first so pay and add events stop reaching an adapter whose view is being
        // torn down.
        ListenerManagerEase.getInstance().unRegisterListener(this);
        super.onDestroyView();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a YQBaseActivity; the dialogs and
        // navigations below use this reference.
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        // The reload button lands here, but the switch has no case, so a click has no effect; any
        // exception is only printed.
        try {
            switch (v.getId()) {
                default:
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * onItemClick2 calls this for VIP-added maps the user has not bought when VIPs are not
     * allowed. The off-sale message and the close button always appear, the go-to-buy button is
     * added only when the map is neither off sale nor off shelf, and confirming opens the detail
     * page for a result.
     */
    public void showBuyDialog(YQMap yqMap) {
        FragmentManager fm = activity.getSupportFragmentManager();
        YQCommonConfirmDialog yqCommonConfirmDialog = new YQCommonConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PARAM1", R.string.map_is_off_sale);
        if (!yqMap.isOffSale() && !yqMap.isOffShelf()) {
            bundle.putInt("ARG_PARAM2", R.string.go_to_buy);
        }
        bundle.putInt("ARG_PARAM3", R.string.close);
        yqCommonConfirmDialog.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(yqCommonConfirmDialog, "dialog");
        fragmentTransaction.commitAllowingStateLoss();
        // The listener is set after commit; commitAllowingStateLoss only schedules the transaction
        // and does not throw if state was already saved.
        yqCommonConfirmDialog.setConfirmListener(() -> navigateDetailWithRequest(yqMap));
    }

    private void navigateDetailWithRequest(YQMap yqMap) {
        // Uses request code 109. Unlike the other routes, it takes the exam values from the map
        // itself and not from the fragment's arguments.
        ARouter.getInstance().build("/detail/mode")
                .withString("INTENT_FORWARD_TAG", "YQMissionTypeFragment")
                .withInt("MISSION_ID", yqMap.getId())
                .withString("INTENT_EXAM_ARR", yqMap.getExam())
                .withString("INTENT_EXAM_TYPE_ARR", yqMap.getTestTypeFirstIndex())
                .navigation(activity, 109);
    }
    /**
     * 按路径跳转，以 position 作为请求码
     */
    private void navigateWithPath(YQMap yqMap, int position, String path) {
        // Apart from the map id, every extra comes from the fragment's exam and testType, and the
        // adapter position serves as the request code.
        ARouter.getInstance().build(path)
                .withString("INTENT_FORWARD_TAG", "YQMissionTypeFragment")
                .withString("INTENT_EXAM_ARR", exam)
                .withString("INTENT_EXAM_TYPE_ARR", testType)
                .withInt("MISSION_ID", yqMap.getId())
                .navigation(getActivity(), position);
    }
    
    /**
     * 导航到题库
     */
    private void navigateQuestionBank(YQMap yqMap) {
        ARouter.getInstance().build("/question/bank")
                .withString("INTENT_FORWARD_TAG", "YQMissionTypeFragment")
                .withInt("MISSION_ID", yqMap.getId())
                .withString("INTENT_EXAM_ARR", exam)
                .withString("INTENT_EXAM_TYPE_ARR", testType)
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation(activity);
    }
    
    /**
     * 导航到背诵计划
     */
    private void navigateRecitePlan(YQMap yqMap) {
        ARouter.getInstance().build("/recite/plan")
                .withInt("MISSION_ID", yqMap.getId())
                .withString("INTENT_EXAM_ARR", exam)
                .withString("INTENT_EXAM_TYPE_ARR", testType)
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation(activity);
    }
    
    /**
     * 导航到长期计划页
     */
    private void navigateDetail(YQMap yqMap) {
        // Called without a context, so ARouter starts the page itself and no result is awaited.
        ARouter.getInstance().build("/long/term")
                .withString("INTENT_FORWARD_TAG", "YQMissionTypeFragment")
                .withInt("MISSION_ID", yqMap.getId())
                .withString("INTENT_EXAM_ARR", exam)
                .withString("INTENT_EXAM_TYPE_ARR", testType)
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    /**
     * 更新空列表提示
     * @param maps
     */
    public void updateEmptyState(List<YQMap> maps) {
        // A null list and an empty list both show the empty container.
        if (maps != null && maps.size() != 0) {
            rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. Any page started for a result that returns result code 1
        // sets the same result on the host activity and closes it, passing the signal one level
        // up.
        if (resultCode == 1) {
            if (getActivity() != null) {
                getActivity().setResult(1);
                getActivity().finish();
            }
        }
    }

    /**
     * Host entry point: starts the first voucher query with isAdapterSet false, so its result or
     * its error calls bindMaps with these arguments.
     */
    public void loadMaps(YQMapListsModel responseModel, String initProvince, String initSegment, String initCourse) {
        observeVouchers(responseModel, initProvince, initSegment, initCourse, false);
    }

    public void applyInitData(YQMapListsModel responseModel) {
        // The lists are reset on every call; outside the teacher service they stay empty.
        provinceList = new ArrayList<>();
        segmentList = new ArrayList<>();
        courseList = new ArrayList<>();

        if (AppContext.getInstance().isTeacherService()) {
            initProvince = responseModel.getInitProvince();
            initSegment = responseModel.getInitSegment();
            initCourse = responseModel.getInitCourse();
            provinceList = responseModel.getProvinceList();
            segmentList = responseModel.getSegmentList();
        }
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = 19)
    public void bindMaps(YQMapListsModel responseModel, String initProvince, String initSegment, String initCourse) {
        // Guard so the view work and getStringSafe below run only while the fragment is attached.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        mapListsModel = responseModel;
        // The unfiltered recite maps are shown first; for the teacher service they may be replaced
        // below.
        List<YQMap> initMaps = responseModel.getInitMaps("TYPE_RECITE", -1, -1);
        if (initMaps != null && initMaps.size() != 0) {
            rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
        }

        recyclerView.setAdapter(adapter);
        adapter.setNewData(initMaps);
        adapter.setVouchMap((HashMap<Integer, Integer>)vouchMap);

        if (exposeTracker != null) {
            // Exposure ids come from this unfiltered list, even when the teacher branch then shows
            // a filtered one.
            collectExposeIds(initMaps, exposeTracker);
        }

        if (AppContext.getInstance().isTeacherService()) {
            applyInitData(responseModel);
            // The KITKAT check repeats the @RequiresApi(19) guard at run time. When neither filter
            // branch below applies, this.maps takes the unfiltered list.
            if (UserSession.getInstance().getExam().equals(exam) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Teacher certification always filters by the passed province, segment and course;
                // other exams filter only when the model offers provinces.
                if (Objects.equals(exam, getStringSafe(R.string.teacher_certification))) {
                    this.maps = mapListsModel.getFilterMaps(initProvince, initSegment, initCourse, "TYPE_RECITE",-1,-1);
                } else if (provinceList != null && provinceList.size() != 0) {
                    // If the account's province is not in the list, the caller's province stays.
                    // initProvince here is the parameter, which shadows the field applyInitData
                    // just set, so the reassignment below affects only this call. Example: with
                    // list [A, B], account B filters by B and account C by the passed value.
                    if (!provinceList.contains(UserSession.getInstance().getProvince())) {
                        this.maps = mapListsModel.getFilterMaps(initProvince, initSegment, initCourse, "TYPE_RECITE",-1,-1);
                    } else {
                        // 账号所在省份在可选列表中时按该省份筛选
                        initProvince = UserSession.getInstance().getProvince();
                        this.maps = mapListsModel.getFilterMaps(initProvince, initSegment, initCourse, "TYPE_RECITE",-1,-1);
                    }
                } else {
                    this.maps = initMaps;
                }

                // A filtered list can be empty when initMaps was not, so the empty state is worked
                // out again.
                updateEmptyState(this.maps);

                adapter.setNewData(this.maps);
                adapter.setVouchMap((HashMap<Integer, Integer>)vouchMap);
                adapter.notifyDataSetChanged();
            }
        }

        // Runs on every attached call, so the rows redraw even when the teacher branch was
        // skipped.
        adapter.notifyDataSetChanged();

        // Exposure is recalculated after the list change, on a later main-thread pass.
        refreshExposure();
    }

    /**
     * Called from the exposure listener. It adds the map id, map type and practice flag (sent as
     * tab_index) to the base parameters from collectParams and logs them as operation 2305.
     */
    public void trackMapClick(YQMap item) {
        Map<String, String> param = collectParams();
        param.put("map_id", String.valueOf(item.getId()));
        param.put("map_type", String.valueOf(item.getType()));
        param.put("tab_index", String.valueOf(item.getIsPractice()));
        ActiveLogHelper.logOperation(2305, param);
    }

    @Override
    public void onItemClick2(YQMap yqMap, int pos) {
        // Every branch below leaves the screen or calls the server, so offline the user gets only
        // a toast.
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return;
        }
        // 1. 已过售卖期的地图，提示移除
        if (yqMap.getExpirationStatus() == YQMap.ExpirationStatus.BEYOND_SALE_TIME_REMOVE && !yqMap.isVipAddedNoBought()) {
            // The position is stored so the row can be removed once the delete succeeds; VIP-added
            // unbought maps skip this branch and go on to the buy checks.
            currentIndex = pos;
            showRemoveDialog(yqMap.getId());
            return;
        }

        // This check and the next both lead to showBuyDialog, so any VIP-added, unbought map that
        // does not allow VIPs gets the dialog, off sale or not.
        if (yqMap.isVipAddedNoBought() && !yqMap.isAllowVips() && yqMap.isOffSale()) {
            showBuyDialog(yqMap);
            return;
        }
        
        if (yqMap.isVipAddedNoBought() && !yqMap.isAllowVips()) {
            showBuyDialog(yqMap);
            return;
        }

        // 2. 判断是否需要跳转到详情页（未购买且不可试听）
        boolean shouldNavigateToDetail = yqMap.getBought() != 1 && !yqMap.isVipAddedAndAllowVips()
                && (yqMap.getBought() == 1 || yqMap.getIsTrial() != 1);

        // The first clause requires bought != 1, so the last clause comes down to isTrial != 1.
        // Example: bought 0, not VIP-allowed, isTrial 1 gives false and opens the content; isTrial
        // 0 opens /detail/mode with pos as request code.
        if (shouldNavigateToDetail) {
            navigateWithPath(yqMap, pos, "/detail/mode");
        } else {
            // 3. 已购买或可试听，根据地图类型导航
            if (yqMap.getType() == CODE_TYPE_5) {
                navigateQuestionBank(yqMap);
            } else if (yqMap.getType() == 6) {
                navigateDetail(yqMap);
            } else {
                navigateRecitePlan(yqMap);
            }
        }

    }

    /**
     * Passes the map ids to the tracker in list order. A null list or tracker, or an empty list,
     * leaves the tracker's earlier ids as they were.
     */
    public void collectExposeIds(List<YQMap> maps, ExposeTracker<YQMap> tracker) {
        List<Integer> ids = new ArrayList<>();
        if (maps == null || tracker == null) {
            return;
        }
        for (YQMap map : maps) {
            ids.add(map.getId());
        }
        if (ids.size() == 0) {
            return;
        }
        tracker.setIds(ids);
    }

    @Override
    public void notifyEvent(String flag, Object content) {
        // The flags below are set on the item objects the adapter holds, so the shown rows change
        // without any new list being passed in.
        List<YQMap> maps = new ArrayList<>();
        if (adapter != null && adapter.getData() != null) {
            maps = adapter.getData();
        } else {
            return;
        }

        if (TextUtils.isEmpty(flag)) {
            return;
        }

        // A payment marks every row with that id as bought at the current time. The reload passes
        // isAdapterSet true, so the null model never reaches bindMaps.
        if (flag.equals("payMapSuccess")) {
            if (content instanceof Integer) {
                try {
                    int id = (int) content;
                    for (YQMap map: maps) {
                        if (map.getId() == id) {
                            map.setBought(1);
                            map.setPayTime(System.currentTimeMillis());
                        }
                    }
                    observeVouchers(null, "", "", "", true);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        } else if (flag.equals("addMapSuccess")) {
            // An add marks matching rows as added and likewise refreshes only the voucher
            // deductions.
            if (content instanceof Integer) {
                try {
                    int id = (int) content;
                    for (YQMap map: maps) {
                        if (map.getId() == id) {
                            map.setAdd(true);
                        }
                    }
                    observeVouchers(null, "", "", "", true);

                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Each call observes a new voucher LiveData, and the error observer from earlier calls is
     * removed first, so only the latest call's observers fire, with the isAdapterSet flag
     * captured at that call. The first load passes false and later event reloads pass true.
     */
    private void observeVouchers(final YQMapListsModel responseModel, final String initProvince, final String initSegment, final String initCourse, final boolean isAdapterSet) {

        viewModel.getQueryErrorLiveData().removeObservers(this);
        viewModel.loadVoucherMy().observe(this, new Observer<YQVoucherMyModel>() {
            @Override
            public void onChanged(YQVoucherMyModel model) {
                ArrayList<YQVoucher> maps = model.getSortVouchersByMap(7);
                // Cleared before refilling so vouchers that no longer apply drop out; a null or
                // empty result leaves the map empty.
                vouchMap.clear();
                if (maps != null && maps.size() != 0) {
                    for (YQVoucher voucher: maps) {
                        for (Integer vId: voucher.getAllowedObjectIds()) {
                            // Only the first voucher in the sorted order sets an id. Example: A
                            // (10, ids 3 and 5) then B (20, id 5) gives {3=10, 5=10}.
                            if (vouchMap.get(vId) == null) {
                                vouchMap.put(vId, voucher.getDeductValue());
                            }
                        }
                    }
                }
                // The first load binds the list; later loads only pass in the new deductions and
                // redraw.
                if (!isAdapterSet) {
                    bindMaps(responseModel, initProvince, initSegment, initCourse);
                } else {
                    adapter.setVouchMap((HashMap<Integer, Integer>)vouchMap);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        viewModel.getQueryErrorLiveData().observe(this, new Observer<ApiError>() {
            @Override
            public void onChanged(ApiError volleyError) {
                // A failed voucher query on the first load still binds the list, using whatever
                // deductions vouchMap held before, which is none if no query has succeeded yet.
                if (!isAdapterSet) {
                    bindMaps(responseModel, initProvince, initSegment, initCourse);
                } else {
                    // Here maps is the fragment field, not the voucher list inside the success
                    // observer. It holds the filtered list from bindMaps or applyFilter, so a
                    // voucher query error resets the adapter to that list when one exists.
                    if (maps != null) {
                        adapter.setNewData(maps);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Type 2 gives 4, 3 gives 5, 4 gives 3, 5 gives 2, and any other type gives 1; for example,
     * type 4 returns CODE_TYPE_3.
     */
    public int mapTypeToCode(int mapType) {
        if (mapType == 2) {
            return CODE_TYPE_4;
        } else if (mapType == 3) {
            return CODE_TYPE_5;
        } else if (mapType == 4) {
            return CODE_TYPE_3;
        } else if (mapType == 5) {
            return CODE_TYPE_2;
        }
        return 1;
    }

    /**
     * Other exams give 2 for an interview and 1 otherwise; teacher recruitment gives 4 for an
     * interview and 3 otherwise. It uses getString, so it needs an attached fragment and non-null
     * exam and testType.
     */
    public int getTestTypeCode() {
        if (!exam.equals(getString(R.string.teacher_recruitment))) {
            if (testType.equals(getString(R.string.interview))) {
                return CODE_TYPE_2;
            } else {
                return 1;
            }
        } else {
            if (testType.equals(getString(R.string.interview))) {
                return CODE_TYPE_4;
            } else {
                return CODE_TYPE_3;
            }
        }
    }

    /**
     * Stores both values as arguments, which survive fragment re-creation, and onCreate reads them
     * back.
     */
    public static YQMissionReciteTypeFragment newInstance(String exam, String testType) {
        YQMissionReciteTypeFragment fragment = new YQMissionReciteTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXAM_KEY, exam);
        bundle.putString(TEST_TYPE_KEY, testType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The map is deleted through the repository only from onClickDisagree; onRefresh does nothing.
     */
    private void showRemoveDialog(final int id) {
        final YQCoverDialog yqCoverDialog = new YQCoverDialog();
        Bundle bundle = new Bundle();
        bundle.putString("FROM_TYPE", "INTENT_FROM_MISSION_REMOVE");
        yqCoverDialog.setArguments(bundle);
        yqCoverDialog.showDirect(activity.getSupportFragmentManager());
        yqCoverDialog.setCallBack(new YQCoverDialog.CoverCallback() {
            @Override
            public void onClickDisagree() {
                // The loading indicator stays up until one of the callbacks hides it.
                showLoading(false);
                YQMapsDataSource dataSource = Injection.provideMapsRepository();
                dataSource.deleteMap(id, new YQMapsDataSource.DeleteUserMapCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the cached plan for the id is dropped and the stored row
                        // removed; on failure only the loading indicator goes away.
                        hideLoadingDialog();
                        QuestionBankPlanDao.getInstance().deletePlan(id);
                        YQMissionReciteTypeFragment.clearCurrentItemStatic(YQMissionReciteTypeFragment.this);
                    }

                    @Override
                    public void onFailure(ApiError volleyError) {
                        hideLoadingDialog();
                    }
                });
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    /**
     * Removes the row at currentIndex from both the adapter and YQUserMaps; an index at or beyond
     * the list size is ignored.
     */
    private void removeCurrentMap() {
        if (adapter == null) {
            return;
        }
        if (currentIndex >= adapter.getData().size()) {
            return;
        }
        YQMap yqMap = adapter.getData().get(currentIndex);
        adapter.remove(currentIndex);
        YQUserMaps.getInstance().removeMap(yqMap);
    }

    /**
     * Static bridge that the delete callback uses to reach removeCurrentMap.
     */
    public static void clearCurrentItemStatic(YQMissionReciteTypeFragment fragment) {
        fragment.removeCurrentMap();
    }

    // 应用筛选条件
    public void applyFilter(String province, String segment, String course) {
        // The selection is stored even before data loads, but the list is filtered again only once
        // bindMaps has set mapListsModel and the view exists.
        this.initProvince = province;
        this.initSegment = segment;
        this.initCourse = course;

        if (mapListsModel == null || rootView == null) {
            return;
        }

        List<YQMap> maps = mapListsModel.getFilterMaps(province, segment, course,
                "TYPE_RECITE", -1, -1);
        // Stored so the voucher error observer can later restore this filtered list.
        this.maps = maps;

        if (maps != null && maps.size() != 0) {
            rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
        }

        adapter.setNewData(maps);
        adapter.notifyDataSetChanged();

        // 重新计算曝光区域
        refreshExposure();
    }

    /**
     * 刷新曝光区域计算
     */
    public void refreshExposure() {
        // Skipped until onCreateView has created the tracker and the list.
        if (exposeTracker != null && recyclerView != null) {
            if (adapter != null && adapter.getData() != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        exposeFromFragment(YQMissionReciteTypeFragment.this, 
                                recyclerView, 
                                exposeTracker);
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the row in the adapter's data at that position and hands it to onItemClick2.
        onItemClick2((YQMap) adapter.getData().get(position), position);
    }

    /**
     * Static bridge used by the Runnable posted in refreshExposure.
     */
    public static void exposeFromFragment(YQMissionReciteTypeFragment fragment, RecyclerView recyclerView, ExposeTracker tracker) {
        fragment.exposeRecyclerView(recyclerView, tracker);
    }
    /**
     * These static accessors return the fragment's own fields, not copies, so callers share the
     * live voucher map, adapter, list, RecyclerView and tracker.
     */
    public static Map getVouchMap(YQMissionReciteTypeFragment YQMissionReciteTypeFragment) {
        return YQMissionReciteTypeFragment.vouchMap;
    }
    public static YQReciteListPlanBAdapter getAdapter(YQMissionReciteTypeFragment YQMissionReciteTypeFragment) {
        return YQMissionReciteTypeFragment.adapter;
    }
    public static List getMaps(YQMissionReciteTypeFragment YQMissionReciteTypeFragment) {
        return YQMissionReciteTypeFragment.maps;
    }
    public static YQBaseRecyclerView getRecyclerView(YQMissionReciteTypeFragment YQMissionReciteTypeFragment) {
        return YQMissionReciteTypeFragment.recyclerView;
    }
    public static ExposeTracker getExposeTracker(YQMissionReciteTypeFragment YQMissionReciteTypeFragment) {
        return YQMissionReciteTypeFragment.exposeTracker;
    }
}
