/*
 * Shows one exam type's cover image in a pull-to-refresh scroll view, and opens a mini program
 * when the image or the enter area is tapped. newInstance puts the type, tab id, image URL and
 * target object into the arguments, and onCreate reads them back. onCreateView inflates the layout
 * and initView wires the views. initView ends in updateEmptyState, which either shows an empty
 * panel or starts an auto refresh; onRefresh then downloads the image file and shows it. The
 * exposure log is sent at most once per visible period: reportExposure sets hasReported, and
 * setUserVisibleHint(false) clears it.
 */
package com.zalravia.homeactivity.belvabex;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQScrollView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.activitys.YQObjectInActivity;

import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.NetworkHelper;
import app.albedor.ActiveLogHelper;
import app.image.glide.GlideImageLoader;
import app.common.click.FastClickChecker;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import java.io.File;

public class YQRecruitmentTestFragment extends YQBaseFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * Key shared by newInstance and onCreate; the other argument keys are inline literals that
     * must match in both methods.
     */
    private static final String EXAM_TEST_TYPE_KEY = "EXAM_TEST_TYPE";

    private View rootView;
    /**
     * This default survives only when there are no arguments; a bundle without the key makes
     * getString return null, and reportTestType then does nothing.
     */
    private String examTestType = "教师资格证笔试";

    private FrameLayout bottomLayout;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private int tabId;
    private SubsamplingScaleImageView coverImageView;
    private String coverImgUrl;

    private YQHomeActivity homeActivity;
    private YQObjectInActivity objectInActivity;

    private boolean hasReported = false;

    private YQScrollView scrollView;

    /**
     * State goes through the arguments bundle because the framework restores a fragment's
     * arguments when it recreates the fragment; objectInActivity must therefore be Parcelable.
     */
    public static YQRecruitmentTestFragment newInstance(String testType, int tabId, String coverImgUrl, YQObjectInActivity objectInActivity) {
        YQRecruitmentTestFragment fragment = new YQRecruitmentTestFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXAM_TEST_TYPE_KEY, testType);
        bundle.putInt("INTENT_TAB_ID", tabId);
        bundle.putString("INTENT_IMAGE_URL", coverImgUrl);
        bundle.putParcelable("INTENT_OBJECT_IN_ACTIVITY", objectInActivity);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Maps the four known exam-type labels to 0–3 and stores the result as the "test_type" param;
     * for example the third label gives 2, while an unknown label leaves the param unset.
     */
    private void reportTestType() {
        if (examTestType == null) {
            return;
        }

        int value = -1;
        switch (examTestType) {
            case "教师资格证笔试":
                value = 0;
                break;
            case "教师资格证面试":
                value = 1;
                break;
            case "教师招聘笔试":
                value = 2;
                break;
            case "教师招聘面试":
                value = 3;
                break;
            default:
                value = -1;
                break;
        }

        if (value != -1) {
            putIntParam("test_type", value);
        }
    }

    // 上报曝光
    public void reportExposure() {
        // Repeated taps in one visible period log only once.
        if (hasReported) {
            return;
        }
        hasReported = true;
        ActiveLogHelper.logOperation(11508, collectParams());
    }

    /**
     * Has three outcomes: no network shows the no-net panel; a missing image URL or target shows
     * the no-content panel; otherwise autoRefresh leads to onRefresh. The views it touches are
     * assigned in initView, so it can only run after that.
     */
    public void updateEmptyState() {
        if (!NetworkHelper.isNetworkAvailable()) {
            refreshLayout.finishLoadMore();
            emptyView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.findViewById(R.id.rl_no_net).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.rl_no_video).setVisibility(View.GONE);
        } else {
            // Both values are needed, the URL to draw the image and the target to act on a tap.
            if (coverImgUrl == null || objectInActivity == null) {
                emptyView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                emptyView.findViewById(R.id.rl_no_net).setVisibility(View.GONE);
                emptyView.findViewById(R.id.rl_no_video).setVisibility(View.VISIBLE);
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }

    public void scrollToTop() {
        if (scrollView != null){
            scrollView.scrollTo(0,0);
        }
    }

    public void initView() {
        refreshLayout = rootView.findViewById(R.id.swipe_layout);

        // Scroll offset beyond one screen height counts as scrolled away; on a 2400 px screen, t =
        // 2401 sets the flag.
        final int threshold = DeviceInfo.getInstance().getScreenHeight();
        // A one-element array lets the anonymous listener change the flag, since captured locals
        // must be effectively final.
        final boolean[] scrolledFlag = {false};

        emptyView = rootView.findViewById(R.id.rl_empty);
        emptyView.setVisibility(View.GONE);
        rootView.findViewById(R.id.button_reload).setOnClickListener(this);

        bottomLayout = rootView.findViewById(R.id.fl_bottom);
        rootView.findViewById(R.id.ll_click_and_enter).setOnClickListener(this);

        // This local shadows the field, so the emptyView field still refers to the rl_empty panel.
        TextView emptyView = rootView.findViewById(R.id.tv_video_empty);
        emptyView.setText(getString(R.string.library_no_content_tab));
        
        scrollView = rootView.findViewById(R.id.recruitment_scroll);
        scrollView.setScrollViewListener(new YQScrollView.ScrollViewListener() {
            @Override
            public void onViewScrolled(int l, int t, int oldl, int oldt) {
                // The state and broadcast change only when the offset crosses the threshold, so t
                // going 2300→2500→3000 sends true once, and nothing more is sent until t falls
                // back to the threshold or below.
                if (t > threshold) {
                    if (!scrolledFlag[0]) {
                        AppStateUtils.getInstance().setBoolean(tabId + "_", true);
                        ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", true);
                    }
                    scrolledFlag[0] = true;

                } else {
                    if (scrolledFlag[0]) {
                        AppStateUtils.getInstance().setBoolean(tabId + "_", false);
                        ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", false);
                    }
                    scrolledFlag[0] = false;
                }
            }
        });

        coverImageView = rootView.findViewById(R.id.sub_sampling_image_view);
        // Zoom and quick-scale are off while panning stays on, and taps go to onClick.
        coverImageView.setQuickScaleEnabled(false);
        coverImageView.setZoomEnabled(false);
        coverImageView.setPanEnabled(true);
        coverImageView.setDoubleTapZoomDuration(100);
        coverImageView.setMinimumScaleType(2);
        coverImageView.setDoubleTapZoomDpi(2);
        coverImageView.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        if (isUserLoggedIn()) {
            coverImageView.setAlpha(0.7f);
        }

        // Called last because it may call autoRefresh, whose onRefresh uses the views assigned
        // above.
        updateEmptyState();
    }



    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host activity is not a YQHomeActivity.
        homeActivity = (YQHomeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too quickly are dropped with a toast.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        if (view.getId() == R.id.ll_click_and_enter || view.getId() == R.id.sub_sampling_image_view) {
            if (objectInActivity == null) {
                return;
            }
            // Logged before the type check, so a tap counts as exposure even when the object type
            // is not "mini_program".
            reportExposure();

            if (TextUtils.equals(objectInActivity.getObjectType(), "mini_program")) {
                homeActivity.launchWechatMiniProgramCheck(homeActivity, objectInActivity.getUrl(), objectInActivity.getParam());
            }
        } else if (view.getId() == R.id.button_reload){
            updateEmptyState();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page_id is put before the arguments are read, so it is set even when there are no
        // arguments.
        putIntParam("page_id", 11500);

        if (getArguments() != null) {
            examTestType = getArguments().getString(EXAM_TEST_TYPE_KEY);
            tabId = getArguments().getInt("INTENT_TAB_ID");
            coverImgUrl = getArguments().getString("INTENT_IMAGE_URL");
            objectInActivity = getArguments().getParcelable("INTENT_OBJECT_IN_ACTIVITY");

            reportTestType();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recruitment_test, container, false);

        initView();

        return rootView;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The guard uses the field, not the parameter, so a refresh does nothing before the view
        // exists or when there is no URL. The empty panels are hidden before the download starts.
        if (this.refreshLayout != null && coverImgUrl != null) {
            emptyView.setVisibility(View.GONE);
            emptyView.findViewById(R.id.rl_no_net).setVisibility(View.GONE);
            emptyView.findViewById(R.id.rl_no_video).setVisibility(View.GONE);

            try {
                GlideImageLoader.downloadFragmentFile(this, coverImgUrl, new GlideImageLoader.FileCallback() {
                    @Override
                    public void onFileReady(@Nullable File resource) {
                        // If there is no file, only the spinner is stopped; the bottom layout
                        // stays hidden.
                        if (resource == null) {
                            YQRecruitmentTestFragment.this.refreshLayout.finishRefresh();
                            return;
                        }
                        bottomLayout.setVisibility(View.VISIBLE);
                        YQRecruitmentTestFragment.this.refreshLayout.finishRefresh();
                        // Loading from the local file path lets the view decode the image in
                        // tiles; the max scale is set after the image.
                        coverImageView.setImage(com.luck.picture.lib.widget.longimage.ImageSource.uri(resource.getAbsolutePath()));
                        coverImageView.setMaxScale(10.0f);
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing the flag lets the next visible period log exposure again.
        if (!isVisibleToUser) {
            hasReported = false;
        }
    }
}
