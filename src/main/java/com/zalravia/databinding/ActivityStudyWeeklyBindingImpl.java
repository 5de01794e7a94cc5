/*
 * Binds the weekly study screen layout: it caches the root ConstraintLayout, the child views that
 * carry an ID, and two nested progress bindings inflated from the same included layout, and it
 * coordinates rebinding with those nested bindings. The static tables feed mapBindings, which
 * walks the view tree once in the public constructor and fills a 52-slot array; the private
 * constructor then casts each slot to its field. Layout-level state lives in the mDirtyFlags
 * bitmask, which invalidateAll and the field-change callbacks set under this object's lock and
 * executeBindings clears. No expressions of its own are evaluated, so a rebind only clears the
 * flags and forwards execution to the two nested bindings.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityStudyWeeklyBindingImpl extends ActivityStudyWeeklyBinding  {

    /**
     * Describes the include tags: which slot holds the parent view and which slots receive the
     * nested bindings; it is filled once in the static block.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view ID to a fixed slot in the bindings array; mapBindings reads it to place views
     * that have an ID rather than a binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Root of the inflated tree, taken from slot 0 rather than passed to the superclass.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    static {
        // The 52 is the total number of bound slots (root plus indices 1 to 51) and must match the
        // count passed to mapBindings below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(52);
        // The include parent sits in slot 1, and both of its includes use layout_study_progress,
        // landing as nested bindings in slots 2 and 3; these slot numbers must match the casts in
        // the private constructor.
        sIncludes.setIncludes(1, 
            new String[] {"layout_study_progress", "layout_study_progress"},
            new int[] {2, 3},
            new int[] {com.zalravia.R.layout.layout_study_progress,
                com.zalravia.R.layout.layout_study_progress});
        // Slots 4 to 51 are ID lookups; a new ID added here needs an unused slot below 52 and a
        // matching cast in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalravia.R.id.ll_title, 4);
        sViewsWithIds.put(com.zalravia.R.id.tv_back, 5);
        sViewsWithIds.put(com.zalravia.R.id.study_name, 6);
        sViewsWithIds.put(com.zalravia.R.id.tv_share, 7);
        sViewsWithIds.put(com.zalravia.R.id.weekly_view_line, 8);
        sViewsWithIds.put(com.zalravia.R.id.cl_this_week_total, 9);
        sViewsWithIds.put(com.zalravia.R.id.tv_this_week, 10);
        sViewsWithIds.put(com.zalravia.R.id.gudie_line_1, 11);
        sViewsWithIds.put(com.zalravia.R.id.gudie_line_2, 12);
        sViewsWithIds.put(com.zalravia.R.id.tv_study_day, 13);
        sViewsWithIds.put(com.zalravia.R.id.tv_study_txt, 14);
        sViewsWithIds.put(com.zalravia.R.id.tv_brush_question, 15);
        sViewsWithIds.put(com.zalravia.R.id.tv_brush_question_txt, 16);
        sViewsWithIds.put(com.zalravia.R.id.tv_attended_lectures, 17);
        sViewsWithIds.put(com.zalravia.R.id.tv_attended_lectures_txt, 18);
        sViewsWithIds.put(com.zalravia.R.id.rg_today_study, 19);
        sViewsWithIds.put(com.zalravia.R.id.rb_brush_question, 20);
        sViewsWithIds.put(com.zalravia.R.id.rb_attended_lectures, 21);
        sViewsWithIds.put(com.zalravia.R.id.guide_center, 22);
        sViewsWithIds.put(com.zalravia.R.id.view_guide_left, 23);
        sViewsWithIds.put(com.zalravia.R.id.view_guide_right, 24);
        sViewsWithIds.put(com.zalravia.R.id.ll_my_questions_top, 25);
        sViewsWithIds.put(com.zalravia.R.id.tv_my_questions_total, 26);
        sViewsWithIds.put(com.zalravia.R.id.tv_my_questions_total_count, 27);
        sViewsWithIds.put(com.zalravia.R.id.ll_average_questions, 28);
        sViewsWithIds.put(com.zalravia.R.id.tv_rectangle, 29);
        sViewsWithIds.put(com.zalravia.R.id.tv_average_questions, 30);
        sViewsWithIds.put(com.zalravia.R.id.empty_view_fail, 31);
        sViewsWithIds.put(com.zalravia.R.id.tv_average_questions_count, 32);
        sViewsWithIds.put(com.zalravia.R.id.combined_chart, 33);
        sViewsWithIds.put(com.zalravia.R.id.tv_question_empty, 34);
        sViewsWithIds.put(com.zalravia.R.id.combined_chart_lesson, 35);
        sViewsWithIds.put(com.zalravia.R.id.tv_lesson_empty, 36);
        sViewsWithIds.put(com.zalravia.R.id.iv_previous, 37);
        sViewsWithIds.put(com.zalravia.R.id.iv_later, 38);
        sViewsWithIds.put(com.zalravia.R.id.iv_lesson_previous, 39);
        sViewsWithIds.put(com.zalravia.R.id.iv_lesson_later, 40);
        sViewsWithIds.put(com.zalravia.R.id.view_today_study_top, 41);
        sViewsWithIds.put(com.zalravia.R.id.iv_today_study_mon, 42);
        sViewsWithIds.put(com.zalravia.R.id.iv_today_study_tue, 43);
        sViewsWithIds.put(com.zalravia.R.id.iv_today_study_wed, 44);
        sViewsWithIds.put(com.zalravia.R.id.iv_today_study_thurs, 45);
        sViewsWithIds.put(com.zalravia.R.id.iv_today_study_fri, 46);
        sViewsWithIds.put(com.zalravia.R.id.iv_today_study_sat, 47);
        sViewsWithIds.put(com.zalravia.R.id.iv_today_study_sun, 48);
        sViewsWithIds.put(com.zalravia.R.id.view_bottom_line, 49);
        sViewsWithIds.put(com.zalravia.R.id.tv_question_chart_tip, 50);
        sViewsWithIds.put(com.zalravia.R.id.ll_question_chart_legend, 51);
    }

    /**
     * Inflation path: mapBindings scans root once and returns the filled slot array that the
     * private constructor unpacks.
     */
    public ActivityStudyWeeklyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 52 must equal the slot count used for sIncludes so that every index up to 51 exists
        // in the mapped array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    private ActivityStudyWeeklyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, one per nested progress binding, and
        // matches the localFieldId values 0 and 1 handled in onFieldChange. The arguments follow
        // the order of the superclass constructor parameters, not slot order.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[33]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[35]
            , (android.widget.LinearLayout) bindings[31]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[22]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[44]
            , (com.zalravia.databinding.LayoutStudyProgressBinding) bindings[3]
            , (com.zalravia.databinding.LayoutStudyProgressBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioGroup) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[49]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[24]
            , (android.widget.LinearLayout) bindings[41]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[50]
            , (android.widget.LinearLayout) bindings[51]
            );
        // Clears the binding tag that mapBindings used to find this view.
        this.questionDataLayout.setTag(null);
        // Registers each nested binding with this one as its container, so their pending work can
        // be run from here.
        setContainedBinding(this.selectHistoryProgress);
        setContainedBinding(this.selectQuestionProgress);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so later bind calls on the same view find it.
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind, replacing the all-ones starting
        // value of the flags with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against concurrent writes from the callbacks and
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Both nested bindings are invalidated too, so a full refresh reaches the progress views
        // and not only this layout.
        selectQuestionProgress.invalidateAll();
        selectHistoryProgress.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or either nested binding still has work; the nested checks run
     * outside this lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (selectQuestionProgress.hasPendingBindings()) {
            return true;
        }
        if (selectHistoryProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any variableId and any value, including null.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId 0 and 1 exist, matching the 2 passed to the superclass; any other id
        // is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onFirstProgressChanged((com.zalravia.databinding.LayoutStudyProgressBinding) object, fieldId);
            case 1 :
                return onSecondProgressChanged((com.zalravia.databinding.LayoutStudyProgressBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 has an effect: it sets bit 0x1 and returns true to ask for a rebind. Any
     * other fieldId leaves the flags unchanged and returns false.
     */
    private boolean onFirstProgressChanged(LayoutStudyProgressBinding FirstProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Works like the first handler but sets bit 0x2, so changes on both nested bindings leave the
     * flags at 0x3 before the next rebind.
     */
    private boolean onSecondProgressChanged(LayoutStudyProgressBinding SecondProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the owner on to both nested bindings so that what they observe follows the same
     * lifecycle as this layout.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        selectQuestionProgress.setLifecycleOwner(lifecycleOwner);
        selectHistoryProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        // The flags are cleared before the nested bindings run, so a change that arrives while
        // they run sets a new bit and is picked up by a later pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work now instead of waiting for its own scheduled
        // pass.
        executeBindingsOn(selectQuestionProgress);
        executeBindingsOn(selectHistoryProgress);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectQuestionProgress
        flag 1 (0x2L): selectHistoryProgress
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
