/*
 * Bottom-sheet style dialog that lists the rewards of the course shown by its host, which must be
 * a YQCourseDetailsActivity. onAttach keeps that activity, and onCreateView styles the dialog
 * window and sizes it to the full display width and 60% of its height. initRewardList then reads
 * the rewards from the activity's course progress into a list adapter. A reward tap is throttled,
 * then its link is offered first to the deep-link handler and otherwise opened in a web view
 * activity; the close button dismisses the dialog.
 */
package com.zalravia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.activity.BaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.coursedetails.adapter.YQRewardsAdapter;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.List;

public class YQRewardsDialogFragment extends DialogFragment implements View.OnClickListener,
        BaseListAdapter.OnItemClickListener<YQReward> {
    /**
     * Set in onAttach, which runs before onCreateView, so initRewardList can read the reward list
     * through it.
     */
    private YQCourseDetailsActivity activity;

    public YQRewardsDialogFragment() {
    }



    /**
     * When the deep-link handler accepts the URL nothing else happens here and the dialog stays
     * open; only the web view fallback dismisses it. The fallback carries the same fixed tag and
     * passes the reward id as the ad id.
     */
    private void openAdPage(String url, int adId) {

        YQAdsDeepLinkActivity linkHandler = new YQAdsDeepLinkActivity(getActivity(), "课程详情页赠品广告", adId);
        if (!linkHandler.handleLink(url)) {
            Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", "课程详情页赠品广告");
            intent.putExtra("URL", url);
            intent.putExtra("INTENT_AD_ID", adId);
            startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the dialog is attached to any other activity.
        activity = (YQCourseDetailsActivity) context;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                ClickTracker.getInstance().trackDismiss("YQRewardsDialogFragment");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The window attributes object is edited in place and then written back with
        // setAttributes, so the bottom gravity and the slide animation take effect.
        getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottom_sheet_animation;
        getDialog().getWindow().setAttributes(getDialog().getWindow().getAttributes());
        // requestFeature has to run before the dialog's content view is set, which DialogFragment
        // does only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The window content view is passed only to resolve the layout's root parameters; the view
        // is not attached, because DialogFragment adds it itself.
        View view = inflater.inflate(R.layout.fragment_course_detail_rewards, (ViewGroup)
                getDialog().getWindow().findViewById(android.R.id.content), false);

        if (getDialog() != null) {
             DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            // Height is 60% of the display, truncated to an int: a 1920-pixel display gives 1152.
            int height = (int) (metrics.heightPixels * 0.6);

            getDialog().getWindow().setLayout(width, height);
        }
        initRewardList(view);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        ClickTracker.getInstance().trackResume("YQRewardsDialogFragment");
    }

    private void initRewardList(View view) {
        view.findViewById(R.id.close).setOnClickListener(this);
        // The title shows the reward count; an empty list gives a count of 0 and an empty list
        // below it.
        List<YQReward> rewards = activity.getCourseProgress().getCourseData().getRewards();
        ((TextView) view.findViewById(android.support.v4.R.id.title)).
                setText(getString(R.string.reward_count, rewards.size()));
        YQBaseRecyclerView recyclerView = (YQBaseRecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseListAdapter adapter = new YQRewardsAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setData(rewards);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRewardClicked(YQReward reward, int position) {
        ClickTracker.getInstance().trackClick(position);
        // A throttled tap shows a toast through the host, cast to BaseActivity, and opens nothing.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.showToastResource(R.string.fast_text);

            }
            return;
        }

        openAdPage(reward.getLink(), reward.getId());
    }
}
