/*
 * Exposes the views of the attend-lecture learning layout: a combined chart from the charting
 * library, text views for totals, averages and accuracy, and the layouts that group them. The
 * static inflate and bind methods look up the layout by its resource id through the data-binding
 * runtime and cast the returned binding to this type. They supply the default component when the
 * caller gives none. No variables or setters are declared here, only the twelve final view fields
 * the constructor sets.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.CombinedChart;
import com.zalravia.R;

public abstract class LayoutLearningAttendLectureBinding extends ViewDataBinding {
    /**
     * The type follows the constructor argument, so clTopDataLayout is a LinearLayout while
     * clViewLayout is a ConstraintLayout.
     */
    @NonNull
    public final LinearLayout clTopDataLayout;
    @NonNull
    public final ConstraintLayout clViewLayout;
    @NonNull
    public final CombinedChart combinedChart;
    @NonNull
    public final LinearLayout averageQuestionsLayout;
    @NonNull
    public final LinearLayout myQuestionsTopLayout;
    @NonNull
    public final TextView accuracyText;
    @NonNull
    public final TextView averageQuestionsText;
    @NonNull
    public final TextView averageQuestionsCountText;
    @NonNull
    public final TextView myQuestionsTotalText;
    @NonNull
    public final TextView myQuestionsTotalCountText;
    @NonNull
    public final TextView myQuestionsTotalIconText;
    @NonNull
    public final TextView rectangleText;
    /**
     * The arguments are in alphabetical order of their names and are stored under renamed fields;
     * for example, tvMyQuestionsTotalIcon goes to myQuestionsTotalIconText. A subclass must pass
     * the views in exactly this order, because seven of them are TextViews and a swap would still
     * compile.
     */
    public LayoutLearningAttendLectureBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout clTopData, ConstraintLayout clView, CombinedChart combinedChart, LinearLayout llAverageQuestions, LinearLayout llMyQuestionsTop, TextView tvAccuracy, TextView tvAverageQuestions, TextView tvAverageQuestionsCount, TextView tvMyQuestionsTotal, TextView tvMyQuestionsTotalCount, TextView tvMyQuestionsTotalIcon, TextView tvRectangle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTopDataLayout = clTopData;
        this.clViewLayout = clView;
        this.combinedChart = combinedChart;
        this.averageQuestionsLayout = llAverageQuestions;
        this.myQuestionsTopLayout = llMyQuestionsTop;
        this.accuracyText = tvAccuracy;
        this.averageQuestionsText = tvAverageQuestions;
        this.averageQuestionsCountText = tvAverageQuestionsCount;
        this.myQuestionsTotalText = tvMyQuestionsTotal;
        this.myQuestionsTotalCountText = tvMyQuestionsTotalCount;
        this.myQuestionsTotalIconText = tvMyQuestionsTotalIcon;
        this.rectangleText = tvRectangle;
    }
    /**
     * Inflates with no parent and without attaching, using the default component.
     */
    @NonNull
    public static LayoutLearningAttendLectureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutLearningAttendLectureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (LayoutLearningAttendLectureBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_learning_attend_lecture, null, false, component);
    }
    /**
     * Adds the inflated root to root when attachToRoot is true; with a null root nothing is
     * attached.
     */
    @NonNull
    public static LayoutLearningAttendLectureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutLearningAttendLectureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayoutLearningAttendLectureBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_learning_attend_lecture, root, attachToRoot, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of creating new views.
     */
    public static LayoutLearningAttendLectureBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast assumes the runtime returns this layout's binding type for the given view.
     */
    @Deprecated
    public static LayoutLearningAttendLectureBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutLearningAttendLectureBinding)bind(component, view, R.layout.layout_learning_attend_lecture);
    }
}
