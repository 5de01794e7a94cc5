/*
 * Concrete binding for fragment_mine_light_watch_log that resolves a root relative layout plus the
 * refresh container and list. The layout binds no variables or observables. Construction maps the
 * view tree into 3 slots, clears the root's tag, registers itself on the root and requests an
 * initial pass. The dirty flag is the only state the later methods read and write.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;

public class FragmentMineLightWatchLogBindingImpl extends FragmentMineLightWatchLogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts at -1 so all bits count as dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        // The refresh container takes slot 1 and the list slot 2; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.refresh_view, 1);
        sViewsWithIds.put(R.id.lesson_list_folder, 2);
    }

    public FragmentMineLightWatchLogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentMineLightWatchLogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in reverse order because the parent constructor takes the list
        // (slot 2) before the refresh container (slot 1).
        super(bindingComponent, root, 0, (RecyclerView)bindings[2], (SmartRefreshLayout)bindings[1]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings is true
        // right after construction.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and keeps nothing, as there are no variables to set.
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
        // Returns false for every change, so field changes never trigger a rebind.
        return false;
    }
}
