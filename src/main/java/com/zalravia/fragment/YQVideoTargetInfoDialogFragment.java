/*
 * Shows a bottom-sheet dialog where the user picks a segment, a course and a province from the
 * current course's target info. The picks start from the parcelable "TARGET_INFO" argument, and
 * the results are written back into that object. Each tag group appears only when the course
 * offers values for it, and a null layout field marks a hidden group, which every later step
 * checks. The buy and see-lesson-list buttons validate the picks and dismiss the dialog. The buy
 * button can also submit the picks to the host YQBaseVideoActivity. Every dismissal copies the
 * current picks into the object and passes it to the registered TargetInfoCallback. Choosing the
 * kindergarten segment clears the course and hides the course group.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.play.YQBaseVideoActivity;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import com.zalravia.view.YQFlowLayout;
import com.zalravia.R;

import java.util.List;

/**
 * 个人目标信息
 */
public class YQVideoTargetInfoDialogFragment extends BottomSheetDialogFragment
    implements View.OnClickListener {

    /**
     * Stays null when the course offers no courses; confirmTargetInfo and onDismiss then set the
     * course to null.
     */
    YQFlowLayout coursesLayout;
    private YQFlowLayout provincesLayout;
    private YQFlowLayout segmentsLayout;
    /**
     * Holds the picks; it starts from the "TARGET_INFO" argument, and both confirmTargetInfo and
     * onDismiss write into it.
     */
    private YQTargetInfoInProgress targetInfoInProgress;
    private YQBaseVideoActivity hostActivity;
    private TargetInfoCallback callback;
    View coursesContainer;

    @SuppressLint("NewApi")
    protected TypedValue getExtraInfoBackground() {
        TypedValue background = new TypedValue();
        // Resolved against the host activity's theme and used as the background of every tag in
        // the three groups.
        getActivity().getTheme()
            .resolveAttribute(R.attr.act_extra_info_bg, background, true);
        return background;
    }

    protected TypedValue getBuyButtonDrawable() {
        return ViewStyler.getInstance()
            .resolveAttr(getActivity(), R.attr.fra_common_score_zhi_bo_drawable);
    }

    protected TypedValue getLessonListDrawable() {
        return ViewStyler.getInstance()
            .resolveAttr(getActivity(), R.attr.fra_common_score_text_drawable);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQBaseVideoActivity; the buy path and initViews both depend on it.
        hostActivity = (YQBaseVideoActivity) context;
    }

    @SensorsDataInstrumented
    @Override public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.close:
                ClickTracker.getInstance().onPageEnd("YQVideoTargetInfoDialogFragment");
                dismiss();
                break;
            case R.id.see_lesson_list:
                // false validates and dismisses without submitting the picks to the host.
                confirmTargetInfo(false);
                break;
            case R.id.buy:
                // A host that still needs login starts the login flow with request code 997 and
                // leaves the dialog open.
                if (hostActivity.needLogin) {
                    hostActivity.startLogin(hostActivity, 997);
                } else {
                    confirmTargetInfo(true);
                }
                break;
            default:
                break;
        }
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, including close, swipe-away and after confirmTargetInfo.
        // The picks are copied without the validation confirmTargetInfo applies, so empty values
        // can reach the callback.
        if (callback != null) {
            if (segmentsLayout != null) {
                targetInfoInProgress.setSegment(segmentsLayout.getSelectedValue());
            }
            if (coursesLayout != null) {
                // The kindergarten segment always clears the course, matching the hidden course
                // group.
                if (segmentsLayout != null && !TextUtils
                    .isEmpty(segmentsLayout.getSelectedValue()) && segmentsLayout.getSelectedValue()
                    .equals(hostActivity.getString(R.string.kindergarten))) {
                    targetInfoInProgress.setCourse(null);
                } else {
                    targetInfoInProgress.setCourse(coursesLayout.getSelectedValue());
                }
            } else {
                targetInfoInProgress.setCourse(null);
            }
            if (provincesLayout != null) {
                targetInfoInProgress.setProvince(provincesLayout.getSelectedValue());
            }

            callback.onTargetInfoSelected(targetInfoInProgress);
        }
    }

    @Override public void onResume() {
        super.onResume();
        ClickTracker.getInstance().onPageStart("YQVideoTargetInfoDialogFragment");
    }

    @SuppressLint("RestrictedApi") @RequiresApi(api = 16) @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView =
            View.inflate(getContext(), R.layout.fragment_video_add_course_target, null);
        initViews(contentView);
        dialog.setContentView(contentView);
        CoordinatorLayout.Behavior behavior =
            ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams())
                .getBehavior();

        if (behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            // The peek height is 1600 pixels, not dp, so on most screens the sheet opens fully
            // expanded.
            bottomSheetBehavior.setPeekHeight(1600);
            // Swiping the sheet to its hidden state dismisses the fragment, which triggers
            // onDismiss.
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        }
    }

    public void setOnTargetInfoListener(TargetInfoCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("NewApi") private void confirmTargetInfo(boolean needComplete) {
        // 检查segment
        if (segmentsLayout != null) {
            if (TextUtils.isEmpty(segmentsLayout.getSelectedValue())) {
                ((YQBaseVideoActivity) getActivity()).showToast(getString(R.string.choose_period));
                return;
            } else {
                targetInfoInProgress.setSegment(segmentsLayout.getSelectedValue());
            }
        }

        if (coursesLayout != null) {
            // With the kindergarten segment, no course is needed and the course is set to null.
            if (segmentsLayout != null && !TextUtils.isEmpty(segmentsLayout.getSelectedValue())
                && segmentsLayout.getSelectedValue().equals(getString(R.string.kindergarten))) {
                targetInfoInProgress.setCourse(null);
            } else {
                if (TextUtils.isEmpty(coursesLayout.getSelectedValue())) {
                    ((YQBaseVideoActivity) getActivity()).showToast(getString(R.string.choose_subject));
                    return;
                } else {
                    targetInfoInProgress.setCourse(coursesLayout.getSelectedValue());
                }
            }
        } else {
            targetInfoInProgress.setCourse(null);
        }

        if (provincesLayout != null) {
            if (TextUtils.isEmpty(provincesLayout.getSelectedValue())) {
                ((YQBaseVideoActivity) getActivity()).showToast(getString(R.string.choose_area));
                return;
            } else {
                targetInfoInProgress.setProvince(provincesLayout.getSelectedValue());
            }
        }
        // Only the buy path submits the picks to the host; both paths then dismiss, so the
        // callback also fires.
        if (needComplete) {
            ((YQBaseVideoActivity) getActivity()).submitTargetInfo(targetInfoInProgress);
        }
        dismiss();
    }

    @SuppressLint("NewApi") @RequiresApi(api = 16) private void initViews(View view) {

        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.see_lesson_list).setOnClickListener(this);
        view.findViewById(R.id.buy).setOnClickListener(this);
        TextView seeLessonList = view.findViewById(R.id.see_lesson_list);
        TextView buy = view.findViewById(R.id.buy);

        seeLessonList
            .setBackground(ContextCompat.getDrawable(hostActivity, getLessonListDrawable().resourceId));
        buy.setBackground(ContextCompat.getDrawable(hostActivity, getBuyButtonDrawable().resourceId));
        YQCourse lessonCourse = hostActivity.getCourse();

        // The see-lesson-list button is hidden unless the argument asks for it, and the buy label
        // comes from arguments too.
        boolean showSeeList = getArguments().getBoolean("TARGET_SHOW_LESSON_LIST", false);
        String buyText = getArguments().getString("TARGET_SET_LESSON_BUY_TEXT");
        YQTargetInfo targetInfo = lessonCourse.getCourseData().getTargetInfo();
        targetInfoInProgress = getArguments().getParcelable("TARGET_INFO");
        // Each group is made visible and wired up only when the course's target info has values
        // for it; otherwise its layout field stays null.
        if (!targetInfo.getSegments().isEmpty()) {
            view.findViewById(R.id.layout_segment).setVisibility(View.VISIBLE);
            segmentsLayout = view.findViewById(R.id.segments);
            segmentsLayout.setTagBackgroundFromValue(getExtraInfoBackground());
            // The previous pick is set before the tags so the matching tag can show as selected.
            segmentsLayout.setSelectedValue(targetInfoInProgress.getSegment());
            segmentsLayout.setOnTagItemClickListener(tagClickListener);
            segmentsLayout.setTags(targetInfo.getSegments());
            segmentsLayout.setKey("KEY_SEGMENT");
        }

        if (!targetInfo.getCourses().isEmpty()) {
            coursesContainer = view.findViewById(R.id.layout_course);
            coursesContainer.setVisibility(View.VISIBLE);
            coursesLayout = view.findViewById(R.id.courses);
            coursesLayout.setTagBackgroundFromValue(getExtraInfoBackground());
            coursesLayout.setSelectedValue(targetInfoInProgress.getCourse());
            coursesLayout.setOnTagItemClickListener(tagClickListener);
            coursesLayout.setTags(targetInfo.getCourses());
            // The full course list is given separately from the shown tags so setFilter can narrow
            // the shown tags by segment.
            coursesLayout.setAllTags(targetInfo.getCourses());
            coursesLayout.setKey("KEY_COURSE");
            try {
                // If filtering by the current segment throws, the whole course group is hidden
                // instead of failing the dialog.
                coursesLayout.setFilter(targetInfoInProgress.getSegment());
            } catch (Exception e) {
                coursesContainer.setVisibility(View.GONE);
            }
        }

        if (!targetInfo.getProvinces().isEmpty()) {
            view.findViewById(R.id.layout_province).setVisibility(View.VISIBLE);
            provincesLayout = view.findViewById(R.id.provinces);
            provincesLayout.setTagBackgroundFromValue(getExtraInfoBackground());
            provincesLayout.setSelectedValue(targetInfoInProgress.getProvince());
            provincesLayout.setOnTagItemClickListener(tagClickListener);
            if (!TextUtils.isEmpty(targetInfoInProgress.getProvince())) {
                // A previously chosen province is moved to the front of the tag list.
                provincesLayout.setTags(moveSelectedToFront(targetInfoInProgress.getProvince(),
                    targetInfo.getProvinces()));
            } else {
                provincesLayout.setTags(targetInfo.getProvinces());
            }
            provincesLayout.setKey("KEY_PROVINCE");
        }

        if (showSeeList) {
            seeLessonList.setVisibility(View.VISIBLE);
        } else {
            seeLessonList.setVisibility(View.GONE);
        }
        buy.setText(buyText);
        buy.setBackground(ContextCompat.getDrawable(getActivity(), getBuyButtonDrawable().resourceId));

        // The buy button stays enabled only when its label is the to-buy or add-course string; any
        // other label disables it.
        if (!buyText.equals(hostActivity.getString(R.string.to_buy)) && !buyText.equals(hostActivity.getString(R.string.add_course))) {
            buy.setEnabled(false);
        }
    }

    /**
     * 确保被选中的处于第一位
     * @param chosen 选中的专业/年级
     * @param invertedIndex 现在所有的专业/年级
     * @return 选中的置于第一位的专业/年级
     */
    private List<String> moveSelectedToFront(String chosen, List<String> invertedIndex) {
        // The list is reordered in place, so the caller's province list changes as well. For
        // example, [A, B, C] with C chosen becomes [A, B], then [C, A, B].
        for (int i = 0; i < invertedIndex.size(); i++) {
            if (invertedIndex.get(i).equals(chosen)) {
                invertedIndex.remove(chosen);
                invertedIndex.add(0, chosen);
            }
        }
        return invertedIndex;
    }

    private YQFlowLayout.OnTagItemClickListener tagClickListener = (v, selectedValue) -> {
        // Only taps inside the segments group matter. Such a tap re-filters the courses by the new
        // segment, and picking kindergarten hides the course group.
        if (segmentsLayout != null && coursesLayout != null
            && segmentsLayout.findViewById(R.id.segments).equals(v.getParent())) {
            coursesLayout.setFilter(segmentsLayout.getSelectedValue());
            if (!TextUtils.isEmpty(segmentsLayout.getSelectedValue()) && segmentsLayout.getSelectedValue()
                .equals(getString(R.string.kindergarten))) {
                coursesContainer.setVisibility(View.GONE);
            } else {
                coursesContainer.setVisibility(View.VISIBLE);
            }
        }
        // Returns true for every tap, including those in the course and province groups.
        return true;
    };

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
        new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        };

    /**
     * Implemented by the caller, which receives the picks on every dismissal of the dialog.
     */
    public interface TargetInfoCallback {
        void onTargetInfoSelected(YQTargetInfoInProgress target);
    }
}
