/*
 * Shows a bottom-anchored dialog listing the rewards passed in the INTENT_REWARDS argument, sized
 * to the number of rewards. onCreateView sets up the window and the height, then initRewardList
 * binds the list or shows the empty state. loadRewardMaps asks the maps repository for the maps
 * behind some ids and uses the first map to choose one of four router paths. The static open*
 * methods only forward to the private navigate* methods. openVoucherCommodity routes to the
 * voucher commodity page with a list of commodities. A reward tap only dismisses the dialog, after
 * the same fast-click guard used elsewhere.
 */
package com.zalravia.map.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.map.paymapdetail.YQMapRewardsAdapter;

import app.util.AppStateUtils;
import app.user.UserSession;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;

public class YQMapRewardsDialogFragment extends DialogFragment implements View.OnClickListener, YQRecyclerViewAdapter.OnItemClickListener<YQReward> {
    private List<YQReward> rewards;
    /**
     * The host activity, cast in onAttach; initRewardList does nothing when it is null or
     * finishing.
     */
    private YQBaseActivity activity;

    public static void openQuestionBank(YQMapRewardsDialogFragment mapRewardsDialogFragment, YQMap item) {
        mapRewardsDialogFragment.navigateQuestionBank(item);
    }

    public static void openLongTerm(YQMapRewardsDialogFragment mapRewardsDialogFragment, YQMap item) {
        mapRewardsDialogFragment.navigateLongTerm(item);
    }

    public static void openRecitePlan(YQMapRewardsDialogFragment mapRewardsDialogFragment, YQMap item) {
        mapRewardsDialogFragment.navigateRecitePlan(item);
    }

    public static void openDetailMode(YQMapRewardsDialogFragment mapRewardsDialogFragment, YQMap item, boolean b) {
        mapRewardsDialogFragment.navigateDetailMode(item, b);
    }

    /**
     * Returns early, with nothing bound, if the activity is finishing, the fragment is not added,
     * or there are no arguments. If rewards is null it returns after the close listener is set but
     * before the title or adapter. An empty list shows the no-data text, hides the list, divider
     * and course label, and still sets an empty adapter.
     */
    private void initRewardList(View view) {
        if (activity != null && !activity.isFinishing()) {
            if (!isAdded()) {
                return;
            }

            if (getArguments() == null) {
                return;
            }
            YQBaseRecyclerView listView = (YQBaseRecyclerView) view.findViewById(R.id.list);
            view.findViewById(R.id.close).setOnClickListener(this);

            TextView tv_reward_course = (TextView) view.findViewById(R.id.tv_reward_course);
            View reward_line = view.findViewById(R.id.reward_line);
            TextView tv_reward_no_data = (TextView) view.findViewById(R.id.tv_reward_no_data);

            if (rewards == null) {
                return;
            }
            TextView title = ((TextView) view.findViewById(R.id.title));
            // reward_count is formatted with the number of rewards, 0 included.
            title.setText(getString(R.string.reward_count, rewards.size()));
            if (rewards.size() != 0) {
                listView.setVisibility(View.VISIBLE);
            } else {
                tv_reward_no_data.setVisibility(View.VISIBLE);
                reward_line.setVisibility(View.GONE);
                tv_reward_course.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

            listView.setLayoutManager(new LinearLayoutManager(getActivity()));

            YQRecyclerViewAdapter<YQReward, YQMapRewardsAdapter.RewardViewHolder> adapter = new YQMapRewardsAdapter(getActivity());
            adapter.setItemClickListener(this);
            adapter.setDataList(rewards);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Like the other navigate* methods, it sends the voucher forward tag, the map id as MISSION_ID
     * and the user's exam strings from UserSession; this one opens /long/term with
     * INTENT_FROM_PAY_MAP false.
     */
    private void navigateLongTerm(YQMap item) {
        Postcard postcard = ARouter.getInstance().build("/long/term");
        postcard.withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER");
        postcard.withInt("MISSION_ID", item.getId());
        postcard.withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam());
        postcard.withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType());
        postcard.withBoolean("INTENT_FROM_PAY_MAP", false);
        postcard.navigation();
    }

    /**
     * Unlike the other three routes, this one sends no INTENT_FROM_PAY_MAP; it sends the caller's
     * flag as a boolean TYPE instead.
     */
    private void navigateDetailMode(YQMap item, boolean b) {
        Postcard postcard = ARouter.getInstance().build("/detail/mode");
        postcard.withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER");
        postcard.withInt("MISSION_ID", item.getId());
        postcard.withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam());
        postcard.withBoolean("TYPE", b);
        postcard.withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType());
        postcard.navigation();
    }

    private void navigateQuestionBank(YQMap item) {
        Postcard postcard = ARouter.getInstance().build("/question/bank");
        postcard.withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER");
        postcard.withInt("MISSION_ID", item.getId());
        postcard.withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam());
        postcard.withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType());
        postcard.withBoolean("INTENT_FROM_PAY_MAP", false);
        postcard.navigation();
    }

    private void navigateRecitePlan(YQMap item) {
        Postcard postcard = ARouter.getInstance().build("/recite/plan");
        postcard.withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER");
        postcard.withInt("MISSION_ID", item.getId());
        postcard.withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam());
        postcard.withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType());
        postcard.withBoolean("INTENT_FROM_PAY_MAP", false);
        postcard.navigation();
    }

    /**
     * Only the first map returned is used, and a null or empty result does nothing.
     * onDataNotAvailable is empty, so on failure no page opens.
     */
    public void loadRewardMaps(ArrayList<Integer> mapIds) {
        Injection.provideMapsRepository().getVouchMapLists(mapIds, new YQMapsDataSource.LoadUserMapsCallback() {
            @Override
            public void onUserMapsLoaded(List<YQMap> maps) {
                if (maps == null || maps.size() == 0) {
                    return;
                }
                YQMap yqMap = maps.get(0);
                // This reduces to bought == 1, or VIP access, or isTrial == 1. For example, a map
                // with bought 0, isTrial 1 and type 6 opens /long/term. A map with bought 0,
                // isTrial 0, no VIP access and type 4 opens /detail/mode with TYPE false.
                if (yqMap.getBought() == 1 || yqMap.isVipAddedAndAllowVips() || (yqMap.getBought() != 1 && yqMap.getIsTrial() == 1)) {
                    if (yqMap.getType() == 5) {
                        openQuestionBank(YQMapRewardsDialogFragment.this, yqMap);
                    } else if (yqMap.getType() == 6) {
                        openLongTerm(YQMapRewardsDialogFragment.this, yqMap);
                    } else {
                        openRecitePlan(YQMapRewardsDialogFragment.this, yqMap);
                    }

                } else {
                    openDetailMode(YQMapRewardsDialogFragment.this, yqMap, yqMap.getType() != 4);
                }
            }

            @Override
            public void onDataNotAvailable(ApiError apiError) {

            }
        });
    }

    public void openVoucherCommodity(ArrayList<YQCommodity> allCourses) {
        // Dismisses after starting navigation, so the dialog is gone when the commodity page
        // shows.
        ARouter.getInstance().build("/voucher/voucher_commodity").withParcelableArrayList("COMMODITY_LIST", allCourses).navigation();
        dismiss();
    }

    @Override
    public void onItemClick2(YQReward item, int position) {
        // A tap too soon after the previous one is dropped and reported through setPageIndex with
        // fast_text; any other tap only dismisses.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).setPageIndex(R.string.fast_text);
            }
            return;
        }
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a YQBaseActivity.
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Anchors the window to the bottom, gives it the bottom_sheet_animation style, and removes
        // its title and background before any content is added.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.bottom_sheet_animation;

        getDialog().getWindow().setAttributes(params);
        // requestFeature has to run before the window gets its content, which DialogFragment sets
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view is passed only so the inflated root gets layout params; attachToRoot is
        // false because DialogFragment adds the view itself.
        View view = inflater.inflate(R.layout.fragment_map_detail_rewards, (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);
        // getArguments() must be non-null here, or this throws before initRewardList can check it.
        rewards = getArguments().getParcelableArrayList("INTENT_REWARDS");
        int v380dp = AppStateUtils.getInstance().dpToPxFromApp(380);
        // Height is 45dp per reward plus 65dp for the header, so 3 rewards give 200dp. From 7
        // rewards on it is fixed at 380dp; 6 rewards give 335dp. With no rewards setLayout is
        // skipped and the window keeps its default size.
        if (rewards != null && rewards.size() > 0) {
            int height;
            if (rewards.size() < 7) {
                height = rewards.size() * AppStateUtils.getInstance().dpToPxFromApp(45) + AppStateUtils.getInstance().dpToPxFromApp(65);
            } else {
                height = v380dp;
            }
            //获取分辨率信息
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog spans the full screen width in pixels.
            getDialog().getWindow().setLayout(dm.widthPixels, height);
        }
        initRewardList(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
