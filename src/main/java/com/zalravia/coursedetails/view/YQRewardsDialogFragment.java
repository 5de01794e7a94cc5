/*
 * Shows the current course's rewards in a bottom-anchored dialog and routes a tapped reward to the
 * matching screen. The host activity is captured in onAttach; initRewardViews reads the reward
 * list and target info from its course query. A voucher reward is looked up asynchronously, and
 * its object type picks the course-list, commodity-list or map path, with the static helpers
 * forwarding callback results back into instance methods. Any other reward's link goes to the
 * deep-link handler, with a web view as the fallback. Course-list, commodity and web-view routes
 * dismiss the dialog, map routes leave it open, and every failure callback is empty, so a failed
 * request changes nothing on screen.
 */
package com.zalravia.coursedetails.view;

import com.zalravia.activity.course.YQCourseDetailsActivity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.coursedetails.adapter.YQRewardsAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.commodity.YQCommodityListsModel;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.voucher.YQProtocolGetCourseIdsModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.logicprocessor.model.voucher.YQVoucherData;
import com.zalravia.logicprocessor.model.voucher.YQVoucherRepository;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.user.UserSession;
import app.course.detail.ScrollTracker;

import java.util.ArrayList;
import java.util.List;

public class YQRewardsDialogFragment extends DialogFragment implements View.OnClickListener, YQRecyclerViewAdapter.OnItemClickListener<YQReward> {
    /**
     * Set once in onAttach and read when building the list and when an item is tapped; null before
     * attach.
     */
    private YQCourseDetailsActivity courseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this dialog to YQCourseDetailsActivity as host; attaching it to any other
        // context throws ClassCastException.
        courseActivity = (YQCourseDetailsActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; clicks from any other view routed here are ignored.
        if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window attributes are set before inflating: anchored to the bottom with the sheet
        // animation, no title bar and a transparent background; requestFeature has to run before
        // content is added to the window.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.bottom_sheet_animation;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // attachToRoot is false because the dialog framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_course_detail_rewards, (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);
        if (getDialog() != null){
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Full width and 60% of the display height, truncated to int; a 1080x2000 display
            // gives a 1080x1200 window.
            getDialog().getWindow().setLayout(metrics.widthPixels, (int) (metrics.heightPixels * 0.6));
        }
        // Runs after onAttach, so courseActivity is already available to read the rewards from.
        initRewardViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick2(YQReward data, int position) {

        // Repeated taps are throttled: a fast click only shows a toast and nothing is routed.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null){
                ((YQBaseActivity)getActivity()).showToast(R.string.fast_text);
            }
            return;
        }

        if (null != courseActivity && null != courseActivity.bottomBarView){
            // Writes 3 to the host's bottom bar before any routing, so the value is set even if
            // the request below later fails.
            courseActivity.bottomBarView.setTargetDestination(3);
        }

        // Only type "voucher" goes through the voucher lookup; any other type, including null, is
        // treated as a link.
        if (data.getType() != null && TextUtils.equals(data.getType(), "voucher")){
            queryVoucher(data.getId());
        }else {
            openAdOrDeepLink(data.getLink(), data.getId());
        }
    }

    /**
     * Fetches the voucher by id; the result is handled on the callback, and voucherId is captured
     * so the course-list routes can pass it on.
     */
    public void queryVoucher(final int voucherId){
        YQVoucherRepository.getInstance().voucherQuery(voucherId, new YQICourseCallback<YQVoucherData>() {
            @Override
            public void onSuccess(YQVoucherData yqVoucherData) {
                if (null == yqVoucherData){
                    return;
                }
                YQVoucher data = yqVoucherData.getVoucherData();
                // Object type chooses the path: 1 opens the course list from the allowed ids, 4
                // fetches commodities first, 6 resolves protocol ids to course ids first, 7
                // handles map vouchers; any other type does nothing.
                switch (data.getObjectType()) {
                    case 1:
                        openVoucherCourseList(YQRewardsDialogFragment.this, data.getAllowedObjectIds(), voucherId);
                        break;
                    case 4:
                        fetchCommodityLists(YQRewardsDialogFragment.this, data.getAllowedObjectIds());
                        break;
                    case 6:
                        openProtocolCourseList(YQRewardsDialogFragment.this, data.getAllowedObjectIds(), voucherId);
                        break;
                    case 7:
                        dispatchVoucher(YQRewardsDialogFragment.this, data);
                        break;
                }
            }

            // Errors are dropped: no toast, and the dialog stays open.
            @Override
            public void onFailure(ApiError apiError) {
            }
        });
    }

    /**
     * 创建协议优惠券对应课程列表的回调
     */
    private static void openProtocolCourseList(YQRewardsDialogFragment fragment, ArrayList allowedObjectIds, int voucherId) {
        // These static helpers only forward the callback's captured fragment to the instance
        // method that does the work.
        fragment.loadProtocolCourseIds(allowedObjectIds, voucherId);
    }

    /**
     * 创建课程优惠券对应课程列表的回调
     */
    private static void openVoucherCourseList(YQRewardsDialogFragment fragment, ArrayList allowedObjectIds, int voucherId) {
        fragment.navigateToCourseList(allowedObjectIds, voucherId);
    }

    /**
     * 打开优惠券对应商品列表的回调
     */
    private static void fetchCommodityLists(YQRewardsDialogFragment fragment, ArrayList allowedObjectIds) {
        fragment.loadCommodityLists(allowedObjectIds);
    }

    /**
     * 创建地图优惠券的回调
     *
     * @param fragment YQRewardsDialogFragment
     * @param vouch    YQVoucher
     */
    private static void dispatchVoucher(YQRewardsDialogFragment fragment, YQVoucher vouch) {
        fragment.handleVoucher(vouch);
    }

    /**
     * 打开地图对应的学习界面的回调
     */
    private static void openQuestionBankForMap(YQRewardsDialogFragment fragment, YQMap data) {
        // The four map helpers are reached only from loadVouchMaps, after the map type and access
        // have been checked.
        fragment.openQuestionBank(data);
    }

    /**
     * 打开地图对应的学习界面的回调
     */
    private static void openLongTermForMap(YQRewardsDialogFragment fragment, YQMap data) {
        fragment.openLongTerm(data);
    }

    /**
     * 打开地图对应的学习界面的回调
     */
    private static void openRecitePlanForMap(YQRewardsDialogFragment fragment, YQMap data) {
        fragment.openRecitePlan(data);
    }

    /**
     * 打开地图详情介绍页的回调
     */
    private static void openDetailModeForMap(YQRewardsDialogFragment fragment, YQMap data) {
        fragment.openDetailMode(data);
    }


    /*
        open list
     */
    private void loadProtocolCourseIds(ArrayList<Integer> allowedObjectIds, final int voucherId) {
        // The allowed ids here are not course ids; the repository converts them, and the list
        // opens with the returned ids.
        Injection.provideVoucherRepository().getProtocolCourseIds(
                allowedObjectIds,
                new YQICourseCallback<YQProtocolGetCourseIdsModel>() {
                    @Override
                    public void onSuccess(YQProtocolGetCourseIdsModel yqRecommendCourseIds) {
                        ARouter.getInstance().build("/course_list/list")
                                .withInt("VOUCHER_ID", voucherId)
                                .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", yqRecommendCourseIds.getCourseIds())
                                .navigation();
                        // Dismisses only on success; on failure the dialog stays open.
                        dismiss();
                    }
                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                }
        );
    }

    private void loadCommodityLists(ArrayList<Integer> allowedObjectIds) {
        // Commodities are fetched for the allowed ids, then openCommodityList routes and
        // dismisses.
        Injection.provideCommdityRepository().commodityLists(
                allowedObjectIds,
                new YQICourseCallback<YQCommodityListsModel>() {
                    @Override
                    public void onSuccess(YQCommodityListsModel model) {
                        openCommodityList(model.getCommodities());
                    }
                    @Override
                    public void onFailure(ApiError apiError) {
                    }
                });
    }

    private void navigateToCourseList(ArrayList<Integer> allowedObjectIds, int voucherId) {
        // Same route as the protocol path, but a type-1 voucher's allowed ids are used directly as
        // course ids.
        ARouter.getInstance().build("/course_list/list")
                .withInt("VOUCHER_ID", voucherId)
                .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", allowedObjectIds)
                .navigation();
        dismiss();
    }



    /*
        open map
     */
    private void handleVoucher(YQVoucher voucher) {
        // Nothing to open when the voucher has no allowed ids.
        if (voucher == null || voucher.getAllowedObjectIds() == null || voucher.getAllowedObjectIds().size() == 0) {
            return;
        }

        // 如果只有一个id,则直接请求相关的地图服务
        if (voucher.getAllowedObjectIds().size() == 1) {
            // 请求获取地图
            loadVouchMaps(voucher.getAllowedObjectIds());
            // 如果有多个，则进入到优惠券选择地图列表
        } else {
            // Several map ids open the map selection screen with the voucher id; this branch does
            // not dismiss the dialog.
            ARouter.getInstance().build("/voucher/mission")
                    .withIntegerArrayList("INTENT_MAP_IDS", voucher.getAllowedObjectIds())
                    .withInt("VOUCHER_ID", voucher.getVoucherId())
                    .navigation();
        }
    }

    /*
        init views
     */
    private void initRewardViews(View rootView){
        YQBaseRecyclerView rewsList = rootView.findViewById(R.id.list);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        TextView tvCourse = rootView.findViewById(R.id.tv_reward_course);
        View rewardLine = rootView.findViewById(R.id.reward_line);

        TextView tvNoRewards = rootView.findViewById(R.id.tv_reward_no_data);
        // With no host activity the list gets no adapter and the title keeps its layout text.
        if (null != courseActivity) {
            if (courseActivity.isFinishing()){
                return;
            }
            // getString below needs the fragment to be attached.
            if (!isAdded()) {
                return;
            }
            YQCourseQuery courseQuery = courseActivity.getCourseQuery();
            if (courseQuery == null) {
                return;
            }
            List<YQReward> data = courseQuery.getTargetRewardList();

            TextView titleTv = rootView.findViewById(R.id.title);
            // The title is formatted with the reward count, for example 3 rewards fills
            // reward_count with 3.
            titleTv.setText(getString(R.string.reward_count, data.size()));
            if (data.size() != 0){
                YQTargetInfoInProgress targetInfoInProgress = courseQuery.getTargetInfo();
                // 如果有目标信息,则更改状态
                if (courseQuery.isLayoutCourseTargetInfoVisibility() && null != targetInfoInProgress) {
                    // Builds the selected-target label: segment "A" and course "B" give "已选：A，B",
                    // segment alone gives "已选：A，", course alone gives "已选：B".
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(targetInfoInProgress.getSegment())) {
                        builder.append("已选：");
                        builder.append(targetInfoInProgress.getSegment());
                        builder.append("，");
                    }
                    if (!TextUtils.isEmpty(targetInfoInProgress.getCourse())) {
                        if (builder.length() == 0) {
                            builder.append("已选：");
                        }
                        builder.append(targetInfoInProgress.getCourse());
                    }
                    // 如果名称不为空,则显示
                    if (!TextUtils.isEmpty(builder.toString())) {
                        rewardLine.setVisibility(View.VISIBLE);
                        tvCourse.setVisibility(View.VISIBLE);
                        tvCourse.setText(builder.toString());
                    }
                }
                rewsList.setVisibility(View.VISIBLE);
            }else{
                // Empty reward list: only the no-data text is shown.
                tvNoRewards.setVisibility(View.VISIBLE);
                rewardLine.setVisibility(View.GONE);
                tvCourse.setVisibility(View.GONE);
                rewsList.setVisibility(View.GONE);
            }
            // The adapter is attached in both branches, even for an empty list.
            rewsList.setLayoutManager(new LinearLayoutManager(getActivity()));

            YQRecyclerViewAdapter<YQReward, YQRewardsAdapter.RewardViewHolder> adapter = new YQRewardsAdapter(getActivity());
            // Taps on rows come back to onItemClick2.
            adapter.setItemClickListener(this);
            adapter.setDataList(data);
            rewsList.setAdapter(adapter);
        }
    }

    private void openAdOrDeepLink(String link, int id) {
        YQAdsDeepLinkActivity yqAdsDeepLinkActivity = new YQAdsDeepLinkActivity(getActivity(), "课程详情页赠品广告",
                new YQAd(id, Integer.MAX_VALUE));
        // handleUrl reports whether the link was handled in-app; if so, the dialog stays open.
        boolean isHandler = yqAdsDeepLinkActivity.handleUrl(link);
        if (!isHandler){
            // Unhandled links open in the web view with the same ad id and forward tag, and then
            // the dialog is dismissed.
            ARouter.getInstance().build("/base/web_view")
                    .withInt("INTENT_AD_ID", id)
                    .withString("INTENT_FORWARD_TAG", "课程详情页赠品广告")
                    .withString("URL", link)
                    .navigation();
            dismiss();
        }
    }

    private void openLongTerm(YQMap data) {
        // The map screens share these extras: the voucher forward tag, the map id as mission id,
        // and the exam and test type from the user session.
        ARouter.getInstance().build("/long/term")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    private void openDetailMode(YQMap data) {
        // The detail page is the only map route without the INTENT_FROM_PAY_MAP flag.
        ARouter.getInstance().build("/detail/mode")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .navigation();
    }

    private void openQuestionBank(YQMap data) {
        ARouter.getInstance().build("/question/bank")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }

    private void openRecitePlan(YQMap data) {
        ARouter.getInstance().build("/recite/plan")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
                .withInt("MISSION_ID", data.getId())
                .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                .withBoolean("INTENT_FROM_PAY_MAP", false)
                .navigation();
    }


    /**
     * Called with a single map id; only the first map returned is used, and a null or empty result
     * does nothing.
     */
    public void loadVouchMaps(ArrayList<Integer> allowedObjectIds) {
        Injection.provideMapsRepository().getVouchMapLists(allowedObjectIds, new YQMapsDataSource.LoadUserMapsCallback() {
            @Override
            public void onUserMapsLoaded(List<YQMap> userMaps) {
                if (userMaps == null || userMaps.size() == 0) {
                    return;
                }
                YQMap data = userMaps.get(0);
                // 如果用户购买了，或者用户是VIP且允许使用VIP，或者可以试学
                if (data.getBought() == 1 || data.isVipAddedAndAllowVips() || (data.getBought() != 1 && data.getIsTrial() == 1)) {
                    // Map type 5 opens the question bank, 6 opens long-term memory, and any other
                    // type opens the recitation plan.
                    if (data.getType() == 5) {
                        openQuestionBankForMap(YQRewardsDialogFragment.this,data);
                        // 长期记忆
                    } else if (data.getType() == 6) {
                        openLongTermForMap(YQRewardsDialogFragment.this,data);
                        // 其他默认为背诵规划地图
                    } else {
                        openRecitePlanForMap(YQRewardsDialogFragment.this,data);
                    }
                    // 否则跳转到详情介绍页
                } else {
                    openDetailModeForMap(YQRewardsDialogFragment.this,data);
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
            }
        });
    }

    public void openCommodityList(ArrayList<YQCommodity> allcourses) {
        // The commodities are passed as a parcelable list, then the dialog closes.
        ARouter.getInstance().build("/voucher/voucher_commodity").withParcelableArrayList("COMMODITY_LIST", allcourses).navigation();
        dismiss();
    }
}
