/*
 * Binds the attend-lecture learning layout to its view tree with the Android data binding library.
 * The public constructor runs mapBindings over the root to fill a 12-slot array. The private
 * constructor then hands those slots to the parent class by position. No variables or observed
 * fields exist, so the invalidate, check and execute cycle only sets and clears mDirtyFlags.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalravia.R;

public class LayoutLearningAttendLectureBindingImpl extends LayoutLearningAttendLectureBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to the slot mapBindings fills for it. Slot 0 is not in the table
        // because the constructor reads the root layout from bindings[0], so the ids run from slot
        // 1 to slot 11.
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

    public LayoutLearningAttendLectureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 12 is one more than the highest slot, 11. A slot added to
        // sViewsWithIds needs this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutLearningAttendLectureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed by position, so this order must match the parent constructor's
        // parameter list. The 0 means no observed local fields, which fits the empty switch in
        // onFieldChange.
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
        // Clears the tag on the slot-0 view once its slot has been read.
        this.clViewLayout.setTag(null);
        setRootTag(root);
        // Puts the binding into a pending state, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used here; any nonzero value is enough to make hasPendingBindings
                // true.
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
                // Nothing is bound in this layout, so running the bindings only marks the state
                // clean.
                mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The value is ignored, and true is returned for every variable id.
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
