/*
 * Lists the maps that a voucher can be spent on, showing beside each map the deduction that
 * applies to it, and opens the matching screen when one is tapped. Each onResume first fetches the
 * user's vouchers and builds a map-id-to-deduct-value table. It then loads the maps for the ids
 * passed in the intent, whether or not that first request succeeded. The maps are sorted by top
 * time and given to the adapter together with the deduct table and the stored question progress.
 * If the map request fails, the screen reports the error and closes.
 */
package com.zalravia.voucher.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel;
import com.zalravia.map.home.YQReciteListPlanBAdapter;

import app.user.UserSession;
import app.util.AppRuntime;
import app.util.NetworkHelper;
import app.util.PreferenceStore;
import app.config.AppConfig;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@Route(path = "/voucher/mission")
public class YQVoucherMissionListActivity extends YQBaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private static final int DEFAULT_SPAN = 4;
    private static final int MAX_SPAN = 5;
    // 关卡数据源
    private YQReciteListPlanBAdapter adapter;
    /**
     * Backing list for the adapter; cleared and refilled on every showMaps, so it always matches
     * the latest response.
     */
    private ArrayList<YQMap> maps = new ArrayList<>();
    /**
     * Taken from INTENT_MAP_IDS; if it is missing or empty, loadMaps returns at once and the list
     * stays blank.
     */
    private ArrayList<Integer> mapIds;
    // 记录进度
    private int questionProgress;
    private int voucherId;

    private View failView;
    private View emptyView;
    private YQBaseRecyclerView missionList;
    /**
     * Maps each map id to the deduct value of the first voucher, in sorted order, that allows it;
     * rebuilt on every voucher load.
     */
    private HashMap<Integer, Integer> deductValues = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 11800);
        setContentView(R.layout.activity_voucher_mission_list);
        initToolbar();
        showHomeAsUp();

        mapIds = getIntent().getIntegerArrayListExtra("INTENT_MAP_IDS");

        // Defaults to 0 when the extra is absent and is only used as a tracking parameter.
        voucherId = getIntent().getIntExtra("VOUCHER_ID", 0);
        setTrackParam("voucher_id", voucherId);

        failView = findViewById(R.id.fail_view);
        emptyView = findViewById(com.zalravia.R.id.ll_empty);

        findViewById(R.id.button_reload).setOnClickListener(this);

        missionList = findViewById(R.id.voucher_mission_list);
        // 设置显示列表
        missionList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new YQReciteListPlanBAdapter();
        missionList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes deductions and bought flags after the user returns
        // from a map screen.
        loadVouchers();
    }

    private void loadVouchers() {
        // Asks for the user's vouchers with both numeric arguments 0 and the configured type, then
        // keeps the list the model sorts for object type 7.
        Injection.provideVoucherRepository().voucherMy(0, 0, AppConfig.VOUCHER_MY_TYPE, new YQICourseCallback<YQVoucherMyModel>() {
            @Override
            public void onSuccess(YQVoucherMyModel model) {
                ArrayList<YQVoucher> vouchers = model.getSortVouchersByMap(7);
                deductValues.clear();
                if (vouchers != null && vouchers.size() != 0) {
                    deductValues = new HashMap<>();
                    for (YQVoucher voucher : vouchers) {
                        // First voucher wins per id: A (deduct 10, ids 3 and 5) before B (deduct
                        // 20, ids 5 and 8) gives {3: 10, 5: 10, 8: 20}.
                        for (Integer key : voucher.getAllowedObjectIds()) {
                            if (deductValues.get(key) == null) {
                                deductValues.put(key, voucher.getDeductValue());
                            }
                        }
                    }

                }
                // Maps load after either outcome, so a voucher failure only means the table is
                // left empty.
                loadMaps();
            }

            @Override
            public void onFailure(ApiError error) {
                // The table was not rebuilt here, so it keeps whatever an earlier successful load
                // put in it.
                loadMaps();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The retry button reruns the whole chain, vouchers first and then maps.
        if (v.getId() == R.id.button_reload) {
            loadVouchers();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        YQMap data = (YQMap) adapter.getItem(position);
        if (null == data) {
            return;
        }
        // The third clause adds only the trial case, so the branch is taken when the map is
        // bought, VIP-allowed or on trial. This is the same split as in
        // YQVoucherFragment.loadMapsForVoucher.
        if (data.getBought() == 1 || data.isVipAddedAndAllowVips() || (data.getBought() != 1 && data.getIsTrial() == 1)) {// 开通或试用
            if (data.getType() == 5) {
                // 题库
                openQuestionBankForVoucher(data);
            } else if (data.getType() == 6) {
                // 长期班
                openLongTermVoucher(data);
            } else if (data.getType() == 2) {
                openMissionEntry(data);
            } else if (data.getType() == 3) {
                // 招募
                openMissionEntry(data);
            } else {
                openRecitePlanForVoucher(data);
            }
        } else {// 没开通或试用
            // Locked maps of type 2 or 3 still open the mission entry; all others get the detail
            // page.
            if (data.getType() == 2) {
                openMissionEntry(data);
            } else if (data.getType() == 3) {
                // 招募
                openMissionEntry(data);
            } else {
                openDetailModeForVoucher(data);
            }
        }
    }

    private void openMissionEntry(YQMap data) {
        // Already added maps open the interview screen directly, after the map is stored in the
        // shared runtime for that screen to read.
        if (data.isAdd()) {
            AppRuntime.getInstance().putMap(data);
            if (data.getType() == 3) {
                ARouter.getInstance()
                        .build("/mission/rectuitment_interview")
                        .withInt("MISSION_ID", data.getId())
                        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/mission/map_interview")
                        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                        .withInt("MISSION_ID", data.getId())
                        .navigation();
            }

        } else {
            String showType;
            // Only type 1 is labelled written; all other types reaching here are labelled
            // interview.
            if (data.getType() == 1) {
                showType = this.getString(R.string.written);
            } else {
                showType = this.getString(R.string.interview);
            }
            String mapsJSON = YQGsonUtils.toJson(data);
            ARouter.getInstance()
                    .build("/mission/details")
                    .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                    .withString("MISSION_DETAILS", mapsJSON)
                    .withString("INTENT_EXAM_ARR", data.getExam())
                    .withString("INTENT_EXAM_TYPE_ARR", showType)
                    .navigation();
        }
    }

    private void openLongTermVoucher(YQMap data) {
        ARouter.getInstance()
                .build("/long/term")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    private void openDetailModeForVoucher(YQMap data) {
        // The only route here without an INTENT_FROM_PAY_MAP extra.
        ARouter.getInstance()
                .build("/detail/mode")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .navigation();
    }

    private void openQuestionBankForVoucher(YQMap data) {
        ARouter.getInstance()
                .build("/question/bank")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    private void openRecitePlanForVoucher(YQMap data) {
        ARouter.getInstance()
                .build("/recite/plan")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    public void loadMaps() {
        if (mapIds == null || mapIds.size() == 0) return;

        // Without a network the fail view and a toast are shown, but the request is still sent; a
        // later success hides the fail view again.
        if (!NetworkHelper.isNetworkAvailable()) {
            failView.setVisibility(View.VISIBLE);
            showNoNetworkToast();
        }
        showLoading();
        Injection.provideMapsRepository().getVouchMapLists(mapIds, new YQMapsDataSource.LoadUserMapsCallback() {
            @Override
            public void onUserMapsLoaded(List<YQMap> maps) {
                showMaps(maps);
                hideLoading();
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // A failed map load hands the error to the base activity and closes this screen,
                // so the user returns to the voucher list.
                hideLoading();
                YQBaseActivity activity = YQVoucherMissionListActivity.this;
                activity.handleError(activity, error);
                finish();
            }
        });
    }

    public void showMaps(List<YQMap> mapList) {
        // 记录进度
        questionProgress = PreferenceStore.getInstance().getInt2("KEY_MISSION_QUESTION" + UserSession.getInstance().getId(), 0);
        maps.clear();
        maps.addAll(mapList);
        // Sorting happens before setNewData so that adapter positions, and hence onItemClick's
        // getItem, follow the sorted order.
        this.sortMapsByTopTime();
        adapter.setPlanId(questionProgress);
        adapter.setVouchMap(deductValues);
        adapter.setNewData(maps);
        adapter.notifyDataSetChanged();
        // An empty response shows the empty view; either way the fail view is hidden.
        if (maps.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
            missionList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            missionList.setVisibility(View.VISIBLE);
        }

    }

    private void sortMapsByTopTime() {
        Collections.sort(this.maps, new Comparator<YQMap>() {
            @Override
            public int compare(YQMap o1, YQMap o2) {
                // Sorts by top time, newest first.
                return Long.compare(o2.getTopTime(), o1.getTopTime());
            }
        });
    }

}
