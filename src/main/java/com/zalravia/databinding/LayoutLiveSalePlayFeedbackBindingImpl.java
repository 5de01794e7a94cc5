/*
 * Binds a frame layout that includes layout_video_vertical_feedback. It forwards lifecycle,
 * invalidation, pending-binding checks and rebinding to the included child binding,
 * verticalPlayFeedback. The child is local field 0, so its whole-object change events reach
 * onFieldChange and set bit 0, while invalidateAll sets bit 1. executeBindings clears the flags
 * and then has the child run its own pending bindings, since this layout has no expressions of its
 * own.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutLiveSalePlayFeedbackBindingImpl extends LayoutLiveSalePlayFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // setIncludes(0, ...) registers the include under view index 0, the frame layout, and
        // places the layout_video_vertical_feedback binding at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"layout_video_vertical_feedback"},
            new int[] {1},
            new int[] {R.layout.layout_video_vertical_feedback});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutLiveSalePlayFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the included binding at 1, matching the casts in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutLiveSalePlayFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the included binding, so the child's changes can be observed as field
        // 0.
        super(bindingComponent, root, 1
            , (com.zalravia.databinding.LayoutVideoVerticalFeedbackBinding) bindings[1]
            );
        // Registers the child as a contained binding so the base class observes it as local field
        // 0, which onFieldChange handles.
        setContainedBinding(this.verticalPlayFeedback);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child too, so a full refresh of this layout also rebinds the included
        // views.
        verticalPlayFeedback.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, so anything waiting on
        // hasPendingBindings also waits for the include.
        if (verticalPlayFeedback.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the child's lifecycle-aware observers follow the same lifecycle
        // as this binding.
        verticalPlayFeedback.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVerticalPlayFeedback((com.zalravia.databinding.LayoutVideoVerticalFeedbackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVerticalPlayFeedback(com.zalravia.databinding.LayoutVideoVerticalFeedbackBinding VerticalPlayFeedback, int fieldId) {
        // fieldId 0 is the whole-object change id; any other property id on the child is ignored
        // and returns false.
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
        // The flags are cleared but not inspected; executeBindingsOn then lets the child run
        // whatever bindings it has pending.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(verticalPlayFeedback);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): verticalPlayFeedback
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
