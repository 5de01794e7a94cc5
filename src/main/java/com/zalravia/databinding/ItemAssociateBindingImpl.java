/*
 * Maps the eleven views of the associate item into the parameters of the ItemAssociateBinding
 * constructor, and keeps the rebind bookkeeping for a layout with no bound values. The root is the
 * ConstraintLayout clAssociate itself, taken from slot 0, so no separate root field is kept.
 * invalidateAll marks the binding dirty, and executeBindings only clears that mark.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ItemAssociateBindingImpl extends ItemAssociateBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids fill slots 1 to 10; slot 0 is reserved for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_associate, 1);
        sViewsWithIds.put(R.id.iv_associate_detail, 2);
        sViewsWithIds.put(R.id.tv_answer_count, 3);
        sViewsWithIds.put(R.id.view_small_bottom, 4);
        sViewsWithIds.put(R.id.view_line, 5);
        sViewsWithIds.put(R.id.view_pack_up_similar_issues_gradient, 6);
        sViewsWithIds.put(R.id.view_more_similar_issues_gradient, 7);
        sViewsWithIds.put(R.id.ll_more_issues, 8);
        sViewsWithIds.put(R.id.view_more_similar_issues_gradient_bottom, 9);
        sViewsWithIds.put(R.id.ll_more_issues_bottom, 10);
    }

    public ItemAssociateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemAssociateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the parent's parameter order; for example slot 8 becomes
        // llMoreIssues, slot 10 llMoreIssuesBottom, and slot 6 viewPackUpSimilarIssuesGradient.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            );
        // clAssociate is the slot 0 root, so its tag is cleared here directly before setRootTag
        // links this binding to the root view.
        this.clAssociate.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1, replacing the all-ones initial value, and requests a rebind.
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
        // Reports true from construction until executeBindings resets the flag to 0.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
