/*
 * Shows a list of vouchers handed in through setVouchers and, on a tap, either returns the tapped
 * position to the host activity (pick mode) or opens what the voucher can be spent on. The action
 * depends on the voucher's object type. Type 1 opens the course list directly, 4 and 6 first fetch
 * commodities or course ids from a repository, and 7 resolves the allowed map ids. A single map id
 * is loaded and routed by its bought, VIP, trial and type flags; several ids open the voucher
 * mission list screen. The tapped voucher is kept in selectedVoucher, which the asynchronous
 * callbacks read when they finish.
 */
package com.zalravia.voucher.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.commodity.YQCommodityListsModel;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.logicprocessor.model.voucher.YQProtocolGetCourseIdsModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.voucher.adapter.YQVoucherListAdapter;

import app.user.UserSession;
import app.util.AppRuntime;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

public class YQVoucherFragment extends YQBaseFragment implements YQRecyclerViewAdapter.OnItemClickListener<YQVoucher> {
    private static final int PAGE_SIZE = 5;
    /**
     * Set on every tap outside pick mode and read later inside repository callbacks, so a second
     * tap before a callback returns changes which voucher's ids the navigation uses.
     */
    private YQVoucher selectedVoucher;
    /**
     * Read only once, in onCreateView, so it must be set before the view is created; later calls
     * to setVouchers do not refresh an existing list.
     */
    private List<YQVoucher> vouchers;
    /**
     * When true, a tap only reports the tapped position back to the host activity and no
     * navigation happens.
     */
    private boolean pickMode;

    @SuppressLint("NewApi")
    public void finishWithResult(int position) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_ORDER_POSITION", position);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    public void loadMapsForVoucher(ArrayList<Integer> mapIds) {
        // The loading indicator is hidden in both callbacks, so every path out of the request
        // closes it.
        showLoading(false);
        Injection.provideMapsRepository().getVouchMapLists(mapIds, new YQMapsDataSource.LoadUserMapsCallback() {
            @Override
            public void onUserMapsLoaded(List<YQMap> maps) {
                hideLoadingDialog();
                // Only the first returned map is used, because this path is reached only when the
                // voucher allows exactly one map id.
                if (maps == null || maps.size() == 0) return;

                // 进入新页面
                YQMap item = maps.get(0);
                // Reduces to "not bought, not VIP-allowed and not on trial": a map with bought 0,
                // no VIP and isTrial 1 fails the third clause and falls to the open branch below.
                if (item.getBought() != 1 && !item.isVipAddedAndAllowVips() && !(item.getBought() != 1 && item.getIsTrial() == 1)) {
                    // In the locked case, types 2 and 3 still go to the mission entry and every
                    // other type gets the detail page.
                    if (item.getType() == 2) {
                        openMissionEntry(item);
                    } else if (item.getType() == 3) {
                        openMissionEntry(item);
                    } else {
                        openDetailMode(item);
                    }
                } else {
                    // In the open case, type 5 opens the question bank and type 6 the long-term
                    // class; types 2 and 3 go to the mission entry and anything else falls through
                    // to the recite plan.
                    if (item.getType() == 5) {
                        openQuestionBank(item);
                    } else if (item.getType() == 6) {
                        openLongTerm(item);
                    } else if (item.getType() == 2) {
                        openMissionEntry(item);
                    } else if (item.getType() == 3) {
                        openMissionEntry(item);
                    } else {
                        openRecitePlan(item);
                    }
                }

            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Passes the commodities as a parcelable list, so YQCommodity must stay Parcelable for this
     * route to work.
     */
    public void openCommodityList(ArrayList<YQCommodity> allCourses) {
        ARouter.getInstance()
                .build("/voucher/voucher_commodity")
                .withParcelableArrayList("COMMODITY_LIST", allCourses)
                .navigation();
    }

    public void showCourseLists(ArrayList<YQCourseList> allCourses, int voucherId) {
    }

    /**
     * Sends the voucher's allowed ids to the server and opens the course list with the course ids
     * it returns, rather than the raw allowed ids that openCourseList uses.
     */
    private void loadProtocolCourseIds() {
        showLoading(false);
        Injection.provideVoucherRepository().getProtocolCourseIds(
                selectedVoucher.getAllowedObjectIds(),
                new YQICourseCallback<YQProtocolGetCourseIdsModel>() {
                    @Override
                    public void onSuccess(YQProtocolGetCourseIdsModel model) {
                        hideLoadingDialog();
                        ARouter.getInstance()
                                .build("/course_list/list")
                                .withInt("VOUCHER_ID", selectedVoucher.getId())
                                .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", model.getCourseIds())
                                .navigation();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        hideLoadingDialog();

                    }
                });

    }

    private void loadCommodityLists() {
        // Unlike the other loaders, this one shows no loading indicator; on success the returned
        // commodities go straight to openCommodityList.
        Injection.provideCommdityRepository().commodityLists(selectedVoucher.getAllowedObjectIds(), new YQICourseCallback<YQCommodityListsModel>() {
            @Override
            public void onSuccess(YQCommodityListsModel model) {
                // 进入新页面
                openCommodityList(model.getCommodities());

            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Passes both the voucher's getId as VOUCHER_ID and its getVoucherId as REAL_VOUCHER_ID, with
     * the allowed ids as the recommended courses. No request is made first.
     */
    private void openCourseList() {
        ARouter.getInstance()
                .build("/course_list/list")
                .withInt("VOUCHER_ID", selectedVoucher.getId())
                .withInt("REAL_VOUCHER_ID", selectedVoucher.getVoucherId())
                .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", selectedVoucher.getAllowedObjectIds())
                .navigation(context);
    }

    private void openVoucherMissions() {
        // A voucher with no allowed ids does nothing on tap.
        if (selectedVoucher == null || selectedVoucher.getAllowedObjectIds() == null || selectedVoucher.getAllowedObjectIds().size() == 0) {
            return;
        }
        // One id loads that map and routes straight to it; two or more open the mission list
        // screen, which passes getVoucherId under VOUCHER_ID.
        if (selectedVoucher.getAllowedObjectIds().size() == 1) {
            loadMapsForVoucher(selectedVoucher.getAllowedObjectIds());
        } else {
            ARouter.getInstance()
                    .build("/voucher/mission")
                    .withIntegerArrayList("INTENT_MAP_IDS", selectedVoucher.getAllowedObjectIds())
                    .withInt("VOUCHER_ID", selectedVoucher.getVoucherId())
                    .navigation(context);
        }
    }

    private void openMissionEntry(YQMap data) {
        // A map the user has already added opens the interview screen. Type 3 gets the recruitment
        // interview and all other types the map interview.
        if (data.isAdd()) {
            // Stores the map in the shared runtime before routing, so the target screen can read
            // the full object and not only MISSION_ID.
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
            // The label is "written" only for type 1; every other type, including 2 and 3 that
            // reach here, is labelled interview.
            if (data.getType() == 1) {
                showType = getString(R.string.written);
            } else {
                showType = getString(R.string.interview);
            }

            // The whole map is sent as a JSON string, so the details screen gets every field
            // without a second request.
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

    private void openLongTerm(YQMap data) {
        // The long-term, question bank and recite plan routes share one extra set: the mission id,
        // the session's exam and test type, and INTENT_FROM_PAY_MAP false.
        ARouter.getInstance()
                .build("/long/term")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    private void openDetailMode(YQMap data) {
        // Unlike the three other map routes, the detail page receives no INTENT_FROM_PAY_MAP
        // extra.
        ARouter.getInstance()
                .build("/detail/mode")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .navigation();
    }

    private void openQuestionBank(YQMap data) {
        ARouter.getInstance()
                .build("/question/bank")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    private void openRecitePlan(YQMap data) {
        ARouter.getInstance()
                .build("/recite/plan")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }


    public static YQVoucherFragment newInstance() {
        return new YQVoucherFragment();
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public void setVouchers(List<YQVoucher> data) {
        vouchers = data;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voucher, container, false);

        YQBaseRecyclerView listView = root.findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // With no vouchers only the empty view is shown and no adapter is attached, so taps cannot
        // happen.
        if (vouchers == null || vouchers.size() == 0) {
            root.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        } else {
            YQVoucherListAdapter adapter = new YQVoucherListAdapter(getActivity());
            adapter.setDataList(vouchers);
            adapter.setItemClickListener(this);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        return root;
    }

    @Override
    public void onItemClick2(YQVoucher data, int position) {
        // A tap counted as too fast shows a toast and is dropped before the pick-mode check, so it
        // returns no result either.
        if (FastClickChecker.isFastClick()) {
            this.showToastResource(R.string.fast_text);
            return;
        }
        if (pickMode) {
            finishWithResult(position);
            return;
        }

        selectedVoucher = data;
        // Object types other than 1, 4, 6 and 7 leave selectedVoucher set but start nothing.
        switch (selectedVoucher.getObjectType()) {
            case 1:
                openCourseList();
                break;
            case 4:
                loadCommodityLists();
                break;
            case 6:
                // 请求数据后跳转页面
                loadProtocolCourseIds();
                break;
            case 7:
                // 跳转到地图列表
                openVoucherMissions();
                break;
        }
    }


}
