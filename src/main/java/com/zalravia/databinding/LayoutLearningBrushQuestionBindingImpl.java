/*
 * Binds the brush-question learning layout, which holds three included layouts, and keeps their
 * binding cycles in step with its own. mapBindings fills 29 slots from the root. The constructor
 * casts them into the parent's fields and registers the three includes as contained bindings.
 * invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner each act on this
 * binding first and then pass the call to all three includes. A change reported by an include
 * arrives in onFieldChange, which sets that include's bit in mDirtyFlags.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalravia.R;

public class LayoutLearningBrushQuestionBindingImpl extends LayoutLearningBrushQuestionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // 29 slots, one for each binding index from 0 to 28, so the count must match the array
        // size given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        // The includes live under the view in slot 1 and take slots 2, 3 and 28. Their order
        // matches the tags used for the included bindings.
        sIncludes.setIncludes(1, 
            new String[] {"layout_brush_study_progress", "layout_brush_study_progress", "layout_week_recommend"},
            new int[] {2, 3, 28},
            new int[] { com.zalravia.R.layout.layout_brush_study_progress,
            com.zalravia.R.layout.layout_brush_study_progress,
            com.zalravia.R.layout.layout_week_recommend});
    }
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 27 hold the views found by id. Slots 0 to 3 and 28 belong to the root, the
        // include container and the three included bindings, so none of them appear here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_top_data, 4);
        sViewsWithIds.put(R.id.ll_my_questions_top, 5);
        sViewsWithIds.put(R.id.tv_my_questions_total_icon, 6);
        sViewsWithIds.put(R.id.tv_my_questions_total, 7);
        sViewsWithIds.put(R.id.tv_my_questions_total_count, 8);
        sViewsWithIds.put(R.id.ll_average_questions, 9);
        sViewsWithIds.put(R.id.tv_rectangle, 10);
        sViewsWithIds.put(R.id.tv_average_questions, 11);
        sViewsWithIds.put(R.id.tv_average_questions_count, 12);
        sViewsWithIds.put(R.id.ll_today_correct_rate, 13);
        sViewsWithIds.put(R.id.tv_correct_rate, 14);
        sViewsWithIds.put(R.id.tv_today_correct_rate, 15);
        sViewsWithIds.put(R.id.view_today_study_top, 16);
        sViewsWithIds.put(R.id.iv_today_study_mon, 17);
        sViewsWithIds.put(R.id.iv_today_study_tue, 18);
        sViewsWithIds.put(R.id.iv_today_study_wed, 19);
        sViewsWithIds.put(R.id.iv_today_study_thurs, 20);
        sViewsWithIds.put(R.id.iv_today_study_fri, 21);
        sViewsWithIds.put(R.id.iv_today_study_sat, 22);
        sViewsWithIds.put(R.id.iv_today_study_sun, 23);
        sViewsWithIds.put(R.id.view_bottom_line, 24);
        sViewsWithIds.put(R.id.tv_accuracy, 25);
        sViewsWithIds.put(R.id.questions_total2, 26);
        sViewsWithIds.put(R.id.combined_chart, 27);
    }

    public LayoutLearningBrushQuestionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 29 must equal the IncludedLayouts size, so both need to change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * The casts go to the parent by position. bindings[2] becomes layoutBrushStudyProgress and
     * bindings[3] becomes layoutSelectHistoryQuestionData; both have the same type, so swapping
     * them would still compile.
     */
    private LayoutLearningBrushQuestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields: the three included bindings, fields 0 to
        // 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[27]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (com.zalravia.databinding.LayoutBrushStudyProgressBinding) bindings[2]
            , (com.zalravia.databinding.LayoutBrushStudyProgressBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[24]
            , (android.widget.LinearLayout) bindings[16]
            , (com.zalravia.databinding.LayoutWeekRecommendBinding) bindings[28]
            );
        // Clears the tags on the include container in slot 1 and the root in slot 0 after both
        // slots have been read.
        this.clQuestionData.setTag(null);
        this.clView.setTag(null);
        // Makes each include a child of this binding, so a rebind request from the child is routed
        // through this one.
        setContainedBinding(this.layoutBrushStudyProgress);
        setContainedBinding(this.layoutSelectHistoryQuestionData);
        setContainedBinding(this.layoutWeekRecommend);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is bit 2, which the flag mapping gives to no include. It marks a full pass
                // without claiming that any child changed.
                mDirtyFlags = 0x4L;
        }
        // Each include keeps its own dirty state, which this binding's flags do not reach, so each
        // one must be invalidated directly.
        layoutBrushStudyProgress.invalidateAll();
        layoutSelectHistoryQuestionData.invalidateAll();
        layoutWeekRecommend.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The includes are checked only when this binding's own flags are clear. The check stops
        // at the first include that has pending work.
        if (layoutBrushStudyProgress.hasPendingBindings()) {
            return true;
        }
        if (layoutSelectHistoryQuestionData.hasPendingBindings()) {
            return true;
        }
        if (layoutWeekRecommend.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // The flags are cleared before the includes run. A change reported during their
                // pass therefore sets a bit again and is kept for the next pass.
                mDirtyFlags = 0L;
        }
        // Runs each include's pending bindings inside this pass, in the fixed order shown.
        executeBindingsOn(layoutBrushStudyProgress);
        executeBindingsOn(layoutSelectHistoryQuestionData);
        executeBindingsOn(layoutWeekRecommend);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner down lets the included layouts observe lifecycle-aware data with the
        // same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        layoutBrushStudyProgress.setLifecycleOwner(lifecycleOwner);
        layoutSelectHistoryQuestionData.setLifecycleOwner(lifecycleOwner);
        layoutWeekRecommend.setLifecycleOwner(lifecycleOwner);
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids do not follow the include order: 0 is layoutSelectHistoryQuestionData, 1
        // is layoutBrushStudyProgress and 2 is layoutWeekRecommend. For example, id 1 with fieldId
        // 0 sets 0x2 and returns true, which asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutSelectHistoryQuestionData(((com.zalravia.databinding.LayoutBrushStudyProgressBinding) object), fieldId);
            case 1 :
                return onChangeLayoutBrushStudyProgress(((com.zalravia.databinding.LayoutBrushStudyProgressBinding) object), fieldId);
            case 2 :
                return onChangeLayoutWeekRecommend(((com.zalravia.databinding.LayoutWeekRecommendBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutSelectHistoryQuestionData(com.zalravia.databinding.LayoutBrushStudyProgressBinding LayoutSelectHistoryQuestionData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 is handled. Any other id returns false and leaves the flags
            // unchanged.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutWeekRecommend(com.zalravia.databinding.LayoutWeekRecommendBinding LayoutWeekRecommend, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // This include uses bit 3 (0x8) because bit 2 is the one invalidateAll
                        // sets.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutBrushStudyProgress(com.zalravia.databinding.LayoutBrushStudyProgressBinding LayoutBrushStudyProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 1 (0x2) belongs to layoutBrushStudyProgress, even though that
                        // include has local field id 1 and sits in slot 2.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutSelectHistoryQuestionData
        flag 1 (0x2L): layoutBrushStudyProgress
        flag 3 (0x8L): layoutWeekRecommend
        flag mapping end*/
}
