/*
 * Binds the player's center layout, which includes the adjust layout as a child binding alongside
 * six looked-up views. Flag bit 0x2 marks a full refresh, and bit 0x1 marks a change reported by
 * the included binding through onFieldChange. The parent refreshes with the child: invalidateAll
 * invalidates both, hasPendingBindings checks both, setLifecycleOwner passes the owner on, and
 * executeBindings runs the child's bindings after clearing its own flags.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutVideoPlayCenterBindingImpl extends LayoutVideoPlayCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 8 to match the length of the bindings array. setIncludes places the include under
        // the view at slot 0, the root, and puts its binding in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"layout_video_adjust"},
            new int[] {2},
            new int[] {R.layout.layout_video_adjust});
        // Slot 2 is missing here because mapBindings fills it with the included adjust binding,
        // not a view found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_seek_direction, 1);
        sViewsWithIds.put(R.id.ll_seek_progress, 3);
        sViewsWithIds.put(R.id.ll_seek_time, 4);
        sViewsWithIds.put(R.id.tv_seek_current_time, 5);
        sViewsWithIds.put(R.id.tv_seek_time, 6);
        sViewsWithIds.put(R.id.tv_seek_total_time, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutVideoPlayCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutVideoPlayCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because local field 0 is the included binding, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (com.zalravia.databinding.LayoutVideoAdjustBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Registers layoutAdjust as contained in this binding, so a rebind the child requests is
        // routed through this binding.
        setContainedBinding(this.layoutAdjust);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. Invalidating layoutAdjust as well keeps both levels
                // pending until the next executeBindings.
                mDirtyFlags = 0x2L;
        }
        layoutAdjust.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true when only the child is dirty. For example, with own flags at 0 and
        // layoutAdjust invalidated, the result is true.
        if (layoutAdjust.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and stores nothing, since this binding declares no
            // variables.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is also passed to layoutAdjust so the included binding follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        layoutAdjust.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the included adjust binding, so the object is cast to it. Any
                // other id is declined.
                return onChangeLayoutAdjust((com.zalravia.databinding.LayoutVideoAdjustBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutAdjust(com.zalravia.databinding.LayoutVideoAdjustBinding LayoutAdjust, int fieldId) {
        // Only fieldId 0, a change to the whole child binding, sets flag 0x1. After
        // invalidateAll's 0x2, such a change leaves the flags at 0x3, and other field ids leave
        // them unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Own flags are cleared first, and then executeBindingsOn runs the included binding's
            // pending work in the same pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(layoutAdjust);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutAdjust
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
