/*
 * Drives the visibility of the paper-practice screen's empty view, failure view and list from
 * three Boolean flags. Each setter stores its value, sets one dirty bit, notifies listeners and
 * requests a rebind. executeBindings later snapshots and clears the bits under the lock, then
 * updates only the views whose bit, or the invalidate-all bit, is set. The included failure-layout
 * binding takes part in every step: invalidation, pending checks, execution and the lifecycle
 * owner are all forwarded to it.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentHomePaperPracticeBindingImpl extends FragmentHomePaperPracticeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 is the root scroll view, 1 the inner RelativeLayout, 2 the list, 3 the
        // empty view, 4 the included failure binding and 5 the image.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include sits under the slot-1 view, and its binding lands in slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"empty_view_fail"},
            new int[] {4},
            new int[] {com.zalravia.R.layout.empty_view_fail});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.zalravia.R.id.image, 5);
    }
    /**
     * Bits: 0x1 included binding changed, 0x2 empty flag, 0x4 list flag, 0x8 failure flag, 0x10
     * invalidate all. It starts with every bit set so the first pass updates every view.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentHomePaperPracticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentHomePaperPracticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count; onFieldChange handles local field 0 as the included
        // binding.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[3]
            , (com.zalravia.databinding.EmptyViewFailBinding) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.zalravia.base.view.YQFullRecyclerView) bindings[2]
            );
        this.emptyView.setTag(null);
        // Makes this binding the child's container, so rebind requests from the child are routed
        // through this binding.
        setContainedBinding(this.emptyViewFail);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Invalidates the child as well, so a full refresh also redraws the included layout.
        emptyViewFail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending changes in the child also count as pending for this binding.
        if (emptyViewFail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each variable id routes to one setter; any other id returns false, so the caller knows
        // the variable does not belong to this layout.
        if (40 == variableId) {
            // A value that is not a Boolean throws ClassCastException here.
            setEmptyViewShow((Boolean) variable);
        }
        else if (71 == variableId) {
            setRecyclerViewShow((Boolean) variable);
        }
        else if (44 == variableId) {
            setFailViewShow((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmptyViewShow(@Nullable Boolean IsEmptyViewShow) {
        this.mEmptyViewShow = IsEmptyViewShow;
        synchronized(this) {
            // Example: setEmptyViewShow(false) sets 0x2, which matches the 0x12 mask in
            // executeBindings, so the empty view becomes GONE and the other views are left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setRecyclerViewShow(@Nullable Boolean IsRecyclerViewShow) {
        this.mRecyclerViewShow = IsRecyclerViewShow;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Override
    public void setFailViewShow(@Nullable Boolean IsFailViewShow) {
        this.mFailViewShow = IsFailViewShow;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyViewFail((com.zalravia.databinding.EmptyViewFailBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyViewFail(com.zalravia.databinding.EmptyViewFailBinding EmptyViewFail, int fieldId) {
        // Field id 0 means the whole child changed; the method marks bit 0x1 and returns true to
        // ask for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs at the same time sets
            // its bit for the next pass and the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean emptyViewShow = mEmptyViewShow;
        java.lang.Boolean recyclerViewShow = mRecyclerViewShow;
        java.lang.Boolean failViewShow = mFailViewShow;
        int androidxDatabindingViewDataBindingSafeUnboxEmptyViewShow = 0;
        int androidxDatabindingViewDataBindingSafeUnboxRecyclerViewShow = 0;
        int androidxDatabindingViewDataBindingSafeUnboxFailViewShow = 0;

        // Mask 0x12 is the empty-flag bit plus the invalidate-all bit.
        if ((dirtyFlags & 0x12L) != 0) {
            // safeUnbox turns null into false, so a flag that was never set hides its view.
            boolean emptyViewShowUnboxed = ViewDataBinding.safeUnbox(emptyViewShow);
            if ((dirtyFlags & 0x12L) != 0) {
                // Records which branch was taken, in the local copy of the flags only.
                dirtyFlags |= emptyViewShowUnboxed ? 0x100L : 0x80L;
            }
            androidxDatabindingViewDataBindingSafeUnboxEmptyViewShow = emptyViewShowUnboxed ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            boolean recyclerViewShowUnboxed = ViewDataBinding.safeUnbox(recyclerViewShow);
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= recyclerViewShowUnboxed ? 0x40L : 0x20L;
            }
            androidxDatabindingViewDataBindingSafeUnboxRecyclerViewShow = recyclerViewShowUnboxed ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            boolean failViewShowUnboxed = ViewDataBinding.safeUnbox(failViewShow);
            if ((dirtyFlags & 0x18L) != 0) {
                dirtyFlags |= failViewShowUnboxed ? 0x400L : 0x200L;
            }
            androidxDatabindingViewDataBindingSafeUnboxFailViewShow = failViewShowUnboxed ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x12L) != 0) {
            this.emptyView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxEmptyViewShow);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.emptyViewFail.getRoot().setVisibility(androidxDatabindingViewDataBindingSafeUnboxFailViewShow);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.recyclerView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecyclerViewShow);
        }
        // Runs the child's pending bindings after this layout's own updates.
        executeBindingsOn(emptyViewFail);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes with the same lifecycle.
        emptyViewFail.setLifecycleOwner(lifecycleOwner);
    }
}
