/*
 * Builds the concrete chat list item binding. It finds a LinearLayout root and two id-tagged
 * views, then passes them to the base constructor. With no variables or observed fields, its
 * rebind cycle only sets and clears a dirty flag under the instance lock, and executeBindings
 * updates no view.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ItemLiveSaleChatListBindingImpl extends ItemLiveSaleChatListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root. R.id.tvContent takes slot 1 and becomes tvContent, and R.id.view
        // takes slot 2 and becomes view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvContent, 1);
        sViewsWithIds.put(com.zalravia.R.id.view, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ItemLiveSaleChatListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array length: the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLiveSaleChatListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (View) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 marks the binding dirty, and requestRebind then schedules
                // executeBindings.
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
        // Resetting the flag is all this does. No text or visibility is written to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
