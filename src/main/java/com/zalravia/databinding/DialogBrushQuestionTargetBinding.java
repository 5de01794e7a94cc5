/*
 * Holds typed references to every view with an id in the dialog_brush_question_target layout, plus
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout
 * id, and the library returns the concrete subclass registered for it, whose constructor fills the
 * final fields below. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). Fields are set once in the constructor and never
 * reassigned, so a caller can keep reading them for the life of the binding.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQNumberPickerView;

/**
 * Abstract because the lookup of views in the inflated tree lives in the subclass; callers hold
 * this type and read the view fields directly.
 */
public abstract class DialogBrushQuestionTargetBinding extends ViewDataBinding {

    /**
     * Root view of the layout; the subclass passes the element at slot 0 of its mapped views here,
     * not an id lookup.
     */
    @NonNull
    public final ConstraintLayout bottomParent;
    @NonNull
    public final ConstraintLayout clSelectQuestionCount;
    @NonNull
    public final ConstraintLayout clSelectQuestionPushData;
    @NonNull
    public final Guideline guideLineVertical;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final LinearLayout llSwitchOpenToRemind;
    @NonNull
    public final YQNumberPickerView pickerPushDataHour;
    @NonNull
    public final YQNumberPickerView pickerPushDataMinute;
    @NonNull
    public final YQNumberPickerView pickerQuestion;
    @NonNull
    public final SwitchCompat switchOpenToRemind;
    @NonNull
    public final TextView tvConfirmOk;
    @NonNull
    public final View tvLine20;
    @NonNull
    public final View tvLine5;
    @NonNull
    public final TextView tvNumberOfTasksPerDay;
    @NonNull
    public final TextView tvOpenDailyTarget;
    @NonNull
    public final TextView tvOpenDailyTargetTime;
    @NonNull
    public final TextView tvSetGoalsThatWorkForYou;
    @NonNull
    public final TextView tvTitle;

    /**
     * Takes views already resolved from the inflated tree, in alphabetical field order rather than
     * layout order, so the subclass must match each argument position to the right slot;
     * _localFieldCount is the number of observable fields the binding tracks, which the subclass
     * passes as 0.
     */
    public DialogBrushQuestionTargetBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               ConstraintLayout bottomParent,
                                               ConstraintLayout clSelectQuestionCount,
                                               ConstraintLayout clSelectQuestionPushData,
                                               Guideline guideLineVertical,
                                               ImageView ivClose,
                                               LinearLayout llSwitchOpenToRemind,
                                               YQNumberPickerView pickerPushDataHour,
                                               YQNumberPickerView pickerPushDataMinute,
                                               YQNumberPickerView pickerQuestion,
                                               SwitchCompat switchOpenToRemind,
                                               TextView tvConfirmOk,
                                               View tvLine20,
                                               View tvLine5,
                                               TextView tvNumberOfTasksPerDay,
                                               TextView tvOpenDailyTarget,
                                               TextView tvOpenDailyTargetTime,
                                               TextView tvSetGoalsThatWorkForYou,
                                               TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomParent = bottomParent;
        this.clSelectQuestionCount = clSelectQuestionCount;
        this.clSelectQuestionPushData = clSelectQuestionPushData;
        this.guideLineVertical = guideLineVertical;
        this.ivClose = ivClose;
        this.llSwitchOpenToRemind = llSwitchOpenToRemind;
        this.pickerPushDataHour = pickerPushDataHour;
        this.pickerPushDataMinute = pickerPushDataMinute;
        this.pickerQuestion = pickerQuestion;
        this.switchOpenToRemind = switchOpenToRemind;
        this.tvConfirmOk = tvConfirmOk;
        this.tvLine20 = tvLine20;
        this.tvLine5 = tvLine5;
        this.tvNumberOfTasksPerDay = tvNumberOfTasksPerDay;
        this.tvOpenDailyTarget = tvOpenDailyTarget;
        this.tvOpenDailyTargetTime = tvOpenDailyTargetTime;
        this.tvSetGoalsThatWorkForYou = tvSetGoalsThatWorkForYou;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogBrushQuestionTargetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached; the caller must add binding.getRoot() wherever it is shown.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogBrushQuestionTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast holds because the library creates the binding class registered for this layout
        // id.
        return (DialogBrushQuestionTargetBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dialog_brush_question_target, null, false, component);
    }

    /**
     * For a layout already inflated elsewhere; the view must be the root of
     * dialog_brush_question_target, or the library cannot match it to this binding.
     */
    public static DialogBrushQuestionTargetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogBrushQuestionTargetBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes component first to match the ViewDataBinding.bind parameter order, unlike the
        // inflate overloads.
        return (DialogBrushQuestionTargetBinding) ViewDataBinding.bind(component, view, R.layout.dialog_brush_question_target);
    }

    @NonNull
    public static DialogBrushQuestionTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root the inflated view takes layout params from that container;
        // attachToRoot decides whether it is also added as a child.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogBrushQuestionTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Common endpoint of the container-based factories; component is the DataBindingComponent
        // whose instance binding adapters the layout would use.
        return (DialogBrushQuestionTargetBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dialog_brush_question_target, root, attachToRoot, component);
    }
}
