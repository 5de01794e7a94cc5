/*
 * Implements the learn-to-win-gifts binding with no bound variables. The public constructor maps
 * the five views that have ids into a six-slot array whose slot 0 is the root. The private
 * constructor passes them to the base in its argument order, and the bind pass only resets the
 * dirty flag.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutLearnToWinGiftsBindingImpl extends LayoutLearnToWinGiftsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a fixed slot; for example, cl_gift in slot 1 becomes clGiftLayout, and
        // view_line in slot 3 becomes lineView.
        sViewsWithIds.put(R.id.cl_gift, 1);
        sViewsWithIds.put(R.id.tv_learn_to_win_gifts, 2);
        sViewsWithIds.put(R.id.view_line, 3);
        sViewsWithIds.put(R.id.rv_task_detail, 4);
        sViewsWithIds.put(R.id.tv_more_task, 5);
    }

    public LayoutLearnToWinGiftsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutLearnToWinGiftsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (View) bindings[3]
            );
        // clViewLayout is slot 0, the root, so its tag is cleared and then setRootTag replaces it
        // with this binding.
        this.clViewLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, so a full invalidation is the whole mask.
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
        // No views are updated; the pass only marks the binding as clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0 marks a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
