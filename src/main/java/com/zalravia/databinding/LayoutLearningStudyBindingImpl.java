/*
 * Binds the study learning layout to its view tree. The public constructor calls mapBindings to
 * collect 12 slots from the root. The private constructor passes those slots to the parent by
 * position, clears the root's tag and starts in a pending state. No variables or observed fields
 * are declared, so the binding cycle only sets and clears mDirtyFlags.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalravia.R;

public class LayoutLearningStudyBindingImpl extends LayoutLearningStudyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The layout has no included layouts, so mapBindings receives null for them.
        sIncludes = null;
    }
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to the slot its view fills. Slot 0 is left out because the constructor
        // reads the root ConstraintLayout from bindings[0].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_top_data, 1);
        sViewsWithIds.put(R.id.ll_my_questions_top, 2);
        sViewsWithIds.put(R.id.tv_my_questions_total_icon, 3);
        sViewsWithIds.put(R.id.tv_my_questions_total, 4);
        sViewsWithIds.put(R.id.tv_my_questions_total_count, 5);
        sViewsWithIds.put(R.id.ll_average_questions, 6);
        sViewsWithIds.put(R.id.tv_rectangle, 7);
        sViewsWithIds.put(R.id.tv_average_questions, 8);
        sViewsWithIds.put(R.id.tv_average_questions_count, 9);
        sViewsWithIds.put(R.id.tv_accuracy, 10);
        sViewsWithIds.put(R.id.combined_chart, 11);
    }

    public LayoutLearningStudyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 12 is one more than the highest mapped slot, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutLearningStudyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the parent constructor's parameter order. The 0 means no
        // observed local fields, which fits the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.clView.setTag(null);
        setRootTag(root);
        // Leaves a nonzero dirty word, so hasPendingBindings stays true until executeBindings has
        // run once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // No expressions are bound, so executing only resets the flags to clean.
                mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The value is ignored, and true is returned for any variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
