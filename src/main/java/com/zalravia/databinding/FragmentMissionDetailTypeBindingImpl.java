/*
 * Concrete binding for fragment_mission_detail_type that resolves the root constraint layout and
 * one text view. There are no variables or observables, so a dirty flag is the only state.
 * Construction maps 2 slots, clears the root's tag, registers itself on the root and requests a
 * first pass, which does nothing beyond clearing the flag.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentMissionDetailTypeBindingImpl extends FragmentMissionDetailTypeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * -1 marks every bit dirty until the first executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        // The view with id name lands in slot 1, right after the root in slot 0, so 2 slots are
        // mapped.
        sViewsWithIds.put(R.id.name, 1);
    }

    public FragmentMissionDetailTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentMissionDetailTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView)bindings[1]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Clears the marker tag mapBindings used to locate the root.
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing, since this layout declares no variables.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // Schedules a pass; until it runs, hasPendingBindings returns true because the flag is 1.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist here, so every change is ignored.
        return false;
    }
}
