/*
 * Concrete binding for the watch log layout, which has no variables or expressions. It maps the
 * root, the refresh layout and the lesson folder list, and clears the root's binding tag. It keeps
 * only the invalidate-all flag, which executeBindings clears without touching any view.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentMineCourseWatchLogBindingImpl extends FragmentMineCourseWatchLogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Both views are found by id, the refresh layout into slot 1 and the folder list into slot
        // 2; slot 0 is the root, so mapBindings gets a size of 3.
        sViewsWithIds.put(R.id.refresh_view, 1);
        sViewsWithIds.put(R.id.lesson_list_folder, 2);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts with all bits set and is replaced by 0x1 in the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    public FragmentMineCourseWatchLogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentMineCourseWatchLogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first bind is scheduled here, and until it runs hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed (count 0), so this handler has nothing to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
