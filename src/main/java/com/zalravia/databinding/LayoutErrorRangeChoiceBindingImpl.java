/*
 * Concrete binding for the error range choice layout. It maps each view ID of the inflated tree to
 * a fixed slot, hands those views to the parent constructor, and runs a minimal rebind cycle. The
 * layout has no variables, so the only dirty bit is the one invalidateAll sets, and
 * executeBindings merely clears it without touching any view. The synchronized blocks keep reads
 * and writes of mDirtyFlags consistent across invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutErrorRangeChoiceBindingImpl extends LayoutErrorRangeChoiceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indices into the array that mapBindings returns. Slot 0 is the root
        // FrameLayout, which has no entry here, and slots 1 to 21 follow the IDs below. For
        // example, R.id.cl_collection maps to 11, so bindings[11] becomes clCollection.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_time, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.v_time_left, 3);
        sViewsWithIds.put(R.id.v_time_right, 4);
        sViewsWithIds.put(R.id.v_time_bottom, 5);
        sViewsWithIds.put(R.id.cl_degree_of_difficulty, 6);
        sViewsWithIds.put(R.id.tv_degree_of_difficulty, 7);
        sViewsWithIds.put(R.id.v_degree_of_difficulty_left, 8);
        sViewsWithIds.put(R.id.v_degree_of_difficulty_right, 9);
        sViewsWithIds.put(R.id.v_degree_of_difficulty_bottom, 10);
        sViewsWithIds.put(R.id.cl_collection, 11);
        sViewsWithIds.put(R.id.tv_collection, 12);
        sViewsWithIds.put(R.id.v_collection_left, 13);
        sViewsWithIds.put(R.id.v_collection_right, 14);
        sViewsWithIds.put(R.id.v_collection_bottom, 15);
        sViewsWithIds.put(R.id.cl_repeat_wrong, 16);
        sViewsWithIds.put(R.id.tv_repeat_wrong, 17);
        sViewsWithIds.put(R.id.v_repeat_wrong_left, 18);
        sViewsWithIds.put(R.id.v_repeat_wrong_right, 19);
        sViewsWithIds.put(R.id.v_repeat_wrong_bottom, 20);
        sViewsWithIds.put(R.id.tv_reset, 21);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutErrorRangeChoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array size: the root at slot 0 plus the 21 ID slots, so the highest index
        // used, 21 for tv_reset, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private LayoutErrorRangeChoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are tracked, which is why onFieldChange can return false. The
        // arguments must follow the parent constructor's parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root view's tag once that view has been mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so later bind calls on the same view return this
        // instance instead of mapping again.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because with no variables 0x1 is the only bit in
                // use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with every bit set, so this reports true from construction until
            // the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This binding holds no variable, and neither the ID nor the value is read.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing in the layout depends on data, so a rebind only resets the flags, which
            // makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
