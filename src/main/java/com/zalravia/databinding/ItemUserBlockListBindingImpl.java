/*
 * Concrete binding for the block-list row. It maps the inflated hierarchy into a four-slot array,
 * hands slots 1 to 3 to the base class as the photo and text views, and keeps slot 0 as the root
 * LinearLayout. Pending work is tracked in a single dirty word. The row has no bindable variables,
 * so executeBindings only clears that word and never touches a view.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.luck.picture.lib.R;

public class ItemUserBlockListBindingImpl extends ItemUserBlockListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_photo, 1);
        sViewsWithIds.put(com.zalravia.R.id.tv_name, 2);
        sViewsWithIds.put(com.zalravia.R.id.tv_no_block, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemUserBlockListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the root plus the three mapped ids. The casts of bindings[1] to
        // bindings[3] in the private constructor depend on that size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag this row uses. Once it is set, hasPendingBindings reports
            // true until the next executeBindings.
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
        // Nothing is pushed to views here. Clearing the word is what makes hasPendingBindings
        // return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // pending-change bits, all set until the first binding
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Order matters here. Super stores the views first. setRootTag then lets the static bind find
     * this object from the root view. Last, invalidateAll replaces the initial all-ones flags with
     * 0x1 and schedules the first pass.
     */
    private ItemUserBlockListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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

}
