/*
 * Concrete binding for the multiple-questions layout, with no variables and no included layouts.
 * It maps nine views by id into slots 1 to 9, takes the root from slot 0, and passes the views to
 * the parent constructor. The dirty mask has a single invalidate-all bit, and executeBindings only
 * clears it because nothing is bound to the views.
 */
package com.zalravia.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityMultipleQuestionsBindingImpl extends ActivityMultipleQuestionsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so there is no include table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 9. Each one must match the index the private constructor reads for
        // that view.
        sViewsWithIds.put(com.zalravia.R.id.rl_title, 1);
        sViewsWithIds.put(com.zalravia.R.id.iv_back, 2);
        sViewsWithIds.put(com.zalravia.R.id.tv_title, 3);
        sViewsWithIds.put(com.zalravia.R.id.tv_manager, 4);
        sViewsWithIds.put(com.zalravia.R.id.rv_multiple, 5);
        sViewsWithIds.put(com.zalravia.R.id.cl_bottom, 6);
        sViewsWithIds.put(com.zalravia.R.id.tv_answer_function, 7);
        sViewsWithIds.put(com.zalravia.R.id.rl_back_exercise_one_by_one, 8);
        sViewsWithIds.put(com.zalravia.R.id.tv_function, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * The array size 10 covers slots 0 to 9. Slot 0 is the root, which has no id entry.
     */
    public ActivityMultipleQuestionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMultipleQuestionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Local field count 0: nothing is observed, which is why onFieldChange always returns
        // false. For example, the first argument, bindings[6], is the view with id cl_bottom.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping has used it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. hasPendingBindings reports true from here until
                // executeBindings clears it.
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
    /**
     * Stores nothing and returns true for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only zeroes the mask under the lock; no view is updated.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
