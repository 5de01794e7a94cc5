/*
 * Shows a bottom sheet where the user picks a segment, course and province for a course target,
 * starting from the YQTargetInfoInProgress passed in the arguments under "TARGET_INFO".
 * setupDialog inflates the layout and calls setupViews, which shows one tag flow for each
 * non-empty list in the activity course's target info. The buttons go through onClick to
 * confirmSelection, which checks each shown flow in order, writes the choices into the shared
 * targetInfoInProgress, may ask the activity to buy, and then dismisses. onDismiss copies the
 * current choices again without checking them and passes the same object to the registered
 * listener.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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
import com.zalravia.activity.course.YQCCVideoActivity;
import app.util.ViewStyler;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;
import com.zalravia.view.YQFlowLayout;
import com.zalravia.R;

import java.util.List;

public class YQCCVideoTargetInfoDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener{

    /**
     * Set by the cast in onAttach, so the host must be a YQCCVideoActivity or attaching throws
     * ClassCastException; supplies the course, strings and drawable context.
     */
    private YQCCVideoActivity activity;
    /**
     * Read from the arguments in setupViews, then filled in by confirmSelection and onDismiss;
     * this one object is handed to both buyCourse and the listener.
     */
    private YQTargetInfoInProgress targetInfoInProgress;
    private OnTargetInfoSelectedListener listener;

    /**
     * Each flow stays null when its list is empty; the null checks in confirmSelection and
     * onDismiss treat that as a field the user is not asked for.
     */
    private YQFlowLayout segmentFlow;
    YQFlowLayout courseFlow;
    private YQFlowLayout provinceFlow;

    View courseLayout;

    private YQFlowLayout.FlowTagItemClickListener tagClickListener = new YQFlowLayout.FlowTagItemClickListener() {
        @Override
        public void onTagItemClicked(YQFlowLayout flowLayout, String selectedTag) {
        }
    };

    /**
     * Dismissing on STATE_HIDDEN means dragging the sheet fully down closes the fragment the same
     * way the close button does, so onDismiss still reports the selection.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * resolveRefs is true, so resourceId points at the final drawable rather than at another
     * attribute.
     */
    @SuppressLint("NewApi")
    protected TypedValue resolveExtraInfoBg() {
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.act_extra_info_bg, typedValue, true);
        return typedValue;
    }

    protected TypedValue resolveZhiBoDrawable() {
        return ViewStyler.getInstance().resolveAttr(getActivity(), R.attr.fra_common_score_zhi_bo_drawable);
    }

    protected TypedValue resolveScoreTextDrawable() {
        return ViewStyler.getInstance().resolveAttr(getActivity(), R.attr.fra_common_score_text_drawable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YQCCVideoActivity)context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to the analytics helper before any branch runs, so all three buttons
        // are counted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int viewId = v.getId();
        if (viewId == R.id.close) {
            dismiss();
        }
        else if (viewId == R.id.see_lesson_list) {
            // The lesson-list button confirms without buying; only the buy button passes true.
            confirmSelection(false);
        }
        else if (viewId == R.id.buy) {
            confirmSelection(true);
        }
    }

    /**
     * This runs after every dismissal, including the one at the end of confirmSelection and the
     * close button, so empty selections can reach the listener here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            if (this.segmentFlow != null) {
                this.targetInfoInProgress.setSegment(this.segmentFlow.getSelectedValue());
            }
            if (this.courseFlow != null) {
                // If the chosen segment is the kindergarten string, course is cleared even when
                // the course flow has a selection, e.g. segment kindergarten with course maths
                // stores course null.
                if (this.segmentFlow != null && !TextUtils.isEmpty(this.segmentFlow.getSelectedValue()) && this.segmentFlow.getSelectedValue().equals(activity.getString(R.string.kindergarten))) {
                    this.targetInfoInProgress.setCourse(null);
                }
                else {
                    this.targetInfoInProgress.setCourse(this.courseFlow.getSelectedValue());
                }
            }
            else {
                // With no course section shown, any course carried in from the arguments is
                // dropped.
                this.targetInfoInProgress.setCourse(null);
            }

            if (this.provinceFlow != null) {
                this.targetInfoInProgress.setProvince(this.provinceFlow.getSelectedValue());
            }

            this.listener.onTargetInfoChanged(this.targetInfoInProgress);
        }
    }

    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The view must be set as the dialog content before its parent is read below, because the
        // parent that holds the BottomSheetBehavior layout params exists only after
        // setContentView.
        View contentView = View.inflate(getContext(), R.layout.fragment_video_add_course_target, null);
        setupViews(contentView);
        dialog.setContentView(contentView);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View)contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior<View> bottomSheetBehavior = layoutParams.getBehavior();
        if (bottomSheetBehavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior behavior = (BottomSheetBehavior) bottomSheetBehavior;
            behavior.b(1000 + 600);
            behavior.setBottomSheetCallback(sheetCallback);
        }
    }

    @SuppressLint("NewApi")
    private void confirmSelection(boolean toBuyCourse) {
        if (this.segmentFlow != null) {
            if (TextUtils.isEmpty(this.segmentFlow.getSelectedValue())) {
                ((YQCCVideoActivity) getActivity()).showToast(activity.getString(R.string.choose_period));
                return;
            }
            else {
                this.targetInfoInProgress.setSegment(this.segmentFlow.getSelectedValue());
            }
        }

        if (this.courseFlow != null) {
            // Kindergarten skips the course check, so the user can confirm without picking a
            // subject.
            if (this.segmentFlow != null && !TextUtils.isEmpty(this.segmentFlow.getSelectedValue()) && this.segmentFlow.getSelectedValue().equals(activity.getString(R.string.kindergarten))) {
                this.targetInfoInProgress.setCourse(null);
            }
            else {
                if (TextUtils.isEmpty(this.courseFlow.getSelectedValue())) {
                    ((YQCCVideoActivity) getActivity()).showToast(activity.getString(R.string.choose_subject));
                    return;
                }
                else {
                    this.targetInfoInProgress.setCourse(this.courseFlow.getSelectedValue());
                }
            }
        }
        else {
            this.targetInfoInProgress.setCourse(null);
        }

        if (this.provinceFlow != null) {
            if (TextUtils.isEmpty(this.provinceFlow.getSelectedValue())) {
                ((YQCCVideoActivity) getActivity()).showToast(activity.getString(R.string.choose_area));
                return;
            }
            else {
                this.targetInfoInProgress.setProvince(this.provinceFlow.getSelectedValue());
            }
        }

        if (toBuyCourse) {
            ((YQCCVideoActivity) getActivity()).buyCourse(this.targetInfoInProgress);
        }

        // Dismissing triggers onDismiss, which writes the same values again and notifies the
        // listener.
        dismiss();
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setupViews(View view) {
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.see_lesson_list).setOnClickListener(this);
        view.findViewById(R.id.buy).setOnClickListener(this);

        // These are the same two buttons wired above, held as TextViews to set their backgrounds,
        // visibility and text.
        TextView scoreText = (TextView) view.findViewById(R.id.see_lesson_list);
        TextView scoreZhiBo = (TextView) view.findViewById(R.id.buy);

        scoreText.setBackground(ContextCompat.getDrawable(activity, resolveScoreTextDrawable().resourceId));
        scoreZhiBo.setBackground(ContextCompat.getDrawable(activity, resolveZhiBoDrawable().resourceId));

        YQCourse course = this.activity.getCourse();

        // The lesson-list button stays hidden unless the caller sets this flag to true.
        boolean isShowLessonList = getArguments().getBoolean("TARGET_SHOW_LESSON_LIST", false);

        String lessonListBuyText = getArguments().getString("TARGET_SET_LESSON_BUY_TEXT");

        YQTargetInfo targetInfo = course.getCourseData().getTargetInfo();
        // Must be present, since getSegment, getCourse and getProvince are called on it below
        // without a null check.
        this.targetInfoInProgress = getArguments().getParcelable("TARGET_INFO");

        if (!targetInfo.getSegments().isEmpty()) {
            view.findViewById(R.id.layout_segment).setVisibility(View.VISIBLE);
            this.segmentFlow = (YQFlowLayout) view.findViewById(R.id.segments);
            this.segmentFlow.setTagBackgroundFromValue(resolveExtraInfoBg());
            this.segmentFlow.setSelectedValue(this.targetInfoInProgress.getSegment());
            this.segmentFlow.setOnTagItemClickListener(this.tagClickListener);
            this.segmentFlow.setTags(targetInfo.getSegments());
            this.segmentFlow.setKey("KEY_SEGMENT");
        }

        if (!targetInfo.getCourses().isEmpty()) {
            this.courseLayout = view.findViewById(R.id.layout_course);
            this.courseLayout.setVisibility(View.VISIBLE);
            this.courseFlow = (YQFlowLayout) view.findViewById(R.id.courses);
            this.courseFlow.setTagBackgroundFromValue(resolveExtraInfoBg());
            this.courseFlow.setSelectedValue(this.targetInfoInProgress.getCourse());
            this.courseFlow.setOnTagItemClickListener(this.tagClickListener);
            this.courseFlow.setTags(targetInfo.getCourses());
            // The full course list is stored next to the shown tags so setFilter can narrow them
            // by the current segment.
            this.courseFlow.setAllTags(targetInfo.getCourses());
            this.courseFlow.setKey("KEY_COURSE");
            try{
                this.courseFlow.setFilter(this.targetInfoInProgress.getSegment());
            }catch (Exception e){
                // If filtering throws, only the section is hidden; courseFlow stays non-null, so
                // confirmSelection still asks for a course unless the segment is kindergarten.
                this.courseLayout.setVisibility(View.GONE);
            }
        }

        if (!targetInfo.getProvinces().isEmpty()) {
            view.findViewById(R.id.layout_province).setVisibility(View.VISIBLE);
            this.provinceFlow = (YQFlowLayout) view.findViewById(R.id.provinces);
            this.provinceFlow.setTagBackgroundFromValue(resolveExtraInfoBg());
            this.provinceFlow.setSelectedValue(this.targetInfoInProgress.getProvince());
            this.provinceFlow.setOnTagItemClickListener(this.tagClickListener);
            if (!TextUtils.isEmpty(this.targetInfoInProgress.getProvince())) {
                // A preset province is moved to the first tag so it appears at the front of the
                // list.
                this.provinceFlow.setTags(moveSelectedToFront(this.targetInfoInProgress.getProvince(), (List)targetInfo.getProvinces()));
            }
            else {
                this.provinceFlow.setTags(targetInfo.getProvinces());
            }
            this.provinceFlow.setKey("KEY_PROVINCE");
        }

        if (isShowLessonList) {
            scoreText.setVisibility(View.VISIBLE);
        }
        else {
            scoreText.setVisibility(View.GONE);
        }

        // The buy text argument must not be null, because equals is called on it next.
        scoreZhiBo.setText(lessonListBuyText);
        scoreZhiBo.setBackground(ContextCompat.getDrawable(getActivity(), resolveZhiBoDrawable().resourceId));
        // The button stays enabled only when its text equals to_buy or add_course; any other label
        // makes it inert.
        if (!lessonListBuyText.equals(activity.getString(R.string.to_buy)) && !lessonListBuyText.equals(activity.getString(R.string.add_course))) {
            scoreZhiBo.setEnabled(false);
        }
    }

    /**
     * Changes the given list in place and returns it. For ["A","B","C"] with "C", index 2 matches,
     * "C" is removed and put at index 0, giving ["C","A","B"]; the loop then ends at size 3. A
     * value not in the list leaves it unchanged.
     */
    private List<String> moveSelectedToFront(String selected, List<String> tags) {
        for (int i = 0; i < tags.size(); i++) {
            String value = tags.get(i);
            if (value.equals(selected)) {
                tags.remove(selected);
                tags.add(0, selected);
            }
        }

        return tags;
    }

    /**
     * Without a listener, onDismiss writes nothing back and reports nothing.
     */
    public void setOnTargetInfoSelectedListener(OnTargetInfoSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the filled-in target info each time the dialog is dismissed.
     */
    public interface OnTargetInfoSelectedListener {
        void onTargetInfoChanged(YQTargetInfoInProgress targetInfo);
    }
}
