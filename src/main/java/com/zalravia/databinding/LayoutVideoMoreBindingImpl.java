/*
 * Binds a layout whose root FrameLayout holds two included sub-layouts, exposed as the horizontal
 * and vertical child bindings. The static tables tell mapBindings which binding slots the includes
 * fill. The constructor then attaches both child bindings to this one and marks everything dirty.
 * A 64-bit dirty mask, read and written under the instance lock, records what needs rebinding:
 * invalidateAll, the onChange helpers and executeBindings set or clear it. Pending checks,
 * lifecycle owners, invalidation and execution are all passed on to both children. No variables
 * are declared, so a rebind only runs the two children.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutVideoMoreBindingImpl extends LayoutVideoMoreBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 for the root and 1 and 2 for the includes. setIncludes(0, ...) places
        // both includes inside the slot-0 view, and its three arrays are matched by position: the
        // first name goes to slot 1 with the first layout resource, and the second to slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_video_horizontal_more", "layout_video_vertical_more"},
            new int[] {1, 2},
            new int[] {R.layout.layout_video_horizontal_more,
                R.layout.layout_video_vertical_more});
        // No view is looked up by id, so every slot is filled from the root or from an include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutVideoMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 must equal the size given to IncludedLayouts above, or the includes would
        // index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutVideoMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 2 reserves local field ids 0 and 1, which onFieldChange maps to vertical and
        // horizontal.
        super(bindingComponent, root, 2
            , (com.zalravia.databinding.LayoutVideoHorizontalMoreBinding) bindings[1]
            , (com.zalravia.databinding.LayoutVideoVerticalMoreBinding) bindings[2]
            );
        // Linking each included binding to this one puts its rebinds under this binding's control,
        // so it is driven from executeBindings below.
        setContainedBinding(this.horizontal);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.vertical);
        setRootTag(root);
        // Runs after the field initialiser, so the all-ones starting mask is replaced by 0x4 and
        // both children are invalidated before the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1 or 0x2 bit; 0x4 is the catch-all bit from
                // the flag mapping.
                mDirtyFlags = 0x4L;
        }
        // The children keep their own dirty state, which this mask does not cover, so they are
        // invalidated separately.
        horizontal.invalidateAll();
        vertical.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own mask is checked under the lock; the children are asked
            // afterwards, outside it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (horizontal.hasPendingBindings()) {
            return true;
        }
        if (vertical.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing, since the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each included binding holds its own owner, so the owner is set on both as well as here.
        super.setLifecycleOwner(lifecycleOwner);
        horizontal.setLifecycleOwner(lifecycleOwner);
        vertical.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only ids 0 and 1 are handled; any other id returns false and leaves the mask as it is.
        // Example: id 1 with fieldId 0 sets 0x2 and returns true.
        switch (localFieldId) {
            case 0 :
                return onChangeVertical((com.zalravia.databinding.LayoutVideoVerticalMoreBinding) object, fieldId);
            case 1 :
                return onChangeHorizontal((com.zalravia.databinding.LayoutVideoHorizontalMoreBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVertical(com.zalravia.databinding.LayoutVideoVerticalMoreBinding VerticalObj, int fieldId) {
        // 0 is BR._all: the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // OR keeps the other pending bits: a mask of 0x4 becomes 0x5.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHorizontal(com.zalravia.databinding.LayoutVideoHorizontalMoreBinding HorizontalObj, int fieldId) {
        // 0 is BR._all: the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // A mask of 0x4 becomes 0x6.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The mask is cleared before the children run, so a bit set while they run survives
            // for the next pass.
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of each child in turn, horizontal first, then vertical.
        androidx.databinding.ViewDataBinding.executeBindingsOn(horizontal);
        androidx.databinding.ViewDataBinding.executeBindingsOn(vertical);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vertical
        flag 1 (0x2L): horizontal
        flag 2 (0x4L): null
    flag mapping end*/
}
