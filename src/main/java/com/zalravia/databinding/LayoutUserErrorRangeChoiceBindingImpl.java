/*
 * Implements the range-choice binding by locating the layout's eighteen id-bearing views and its
 * root FrameLayout in one tree walk. It then passes them to the abstract parent in that class's
 * constructor order. The layout has no variables or expressions, so the dirty-flag cycle is
 * minimal: invalidateAll sets the single flag, executeBindings clears it, and hasPendingBindings
 * reports whether it is set.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutUserErrorRangeChoiceBindingImpl extends LayoutUserErrorRangeChoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slots run from 1 to 18, and slot 0
        // is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_time_left, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.v_time_bottom, 3);
        sViewsWithIds.put(R.id.time_fix, 4);
        sViewsWithIds.put(R.id.time_fix_left, 5);
        sViewsWithIds.put(R.id.v_time_right, 6);
        sViewsWithIds.put(R.id.v_degree_of_difficulty_left, 7);
        sViewsWithIds.put(R.id.tv_degree_of_difficulty, 8);
        sViewsWithIds.put(R.id.v_degree_of_difficulty_bottom, 9);
        sViewsWithIds.put(R.id.v_degree_of_difficulty_right, 10);
        sViewsWithIds.put(R.id.degree_of_difficulty_fix_left, 11);
        sViewsWithIds.put(R.id.v_collection_left, 12);
        sViewsWithIds.put(R.id.tv_collection, 13);
        sViewsWithIds.put(R.id.v_collection_bottom, 14);
        sViewsWithIds.put(R.id.collection_fix_left, 15);
        sViewsWithIds.put(R.id.v_collection_right, 16);
        sViewsWithIds.put(R.id.tv_repeat_wrong, 17);
        sViewsWithIds.put(R.id.tv_reset, 18);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public LayoutUserErrorRangeChoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 19 is the 18 id slots plus the root at index 0; mapBindings walks the
        // view tree once and fills each slot with the view whose id is registered for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private LayoutUserErrorRangeChoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments reorder the slots into the parent's parameter order; for example
        // collectionFixLeft receives bindings[15] because R.id.collection_fix_left was registered
        // at slot 15.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[6]
            );
        // Slot 0 always holds the layout root, which this class keeps for itself because the
        // parent declares no field for it.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that the layout put on the root, so the tag is no longer set once mapping
        // is done.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, which lets a later bind or getBinding call on that
        // view find this instance.
        setRootTag(root);
        // Runs after all view fields are set, because requestRebind may lead to executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, meaning "rebind everything"; it replaces the all-ones
                // starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings run clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // With no expressions to evaluate, a rebind only resets the flags to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
