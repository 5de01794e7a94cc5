/*
 * Concrete binding for fragment_video_time_axis. The public constructor has mapBindings collect
 * the layout's views into a four-slot array: slot 0 is the root RelativeLayout and slots 1–3 come
 * from sViewsWithIds. The private constructor then hands those slots to the parent's fields. The
 * layout has no variables or observed fields, so the dirty-flag cycle is minimal: invalidateAll
 * marks one bit and requests a rebind, and executeBindings just clears it.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentVideoTimeAxisBindingImpl extends FragmentVideoTimeAxisBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot in the bindings array. The private constructor reads slot 3 as the
        // TextView, 2 as the ImageView and 1 as the ListView, so these numbers must stay in step
        // with those casts.
        sViewsWithIds.put(R.id.video_time_axis_list, 1);
        sViewsWithIds.put(R.id.video_time_axis_arrow, 2);
        sViewsWithIds.put(R.id.tv_video_time_no_data, 3);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentVideoTimeAxisBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentVideoTimeAxisBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (ListView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with the single bit 0x1 and schedules the first
        // binding pass, which has nothing to write.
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
            // Nothing is written to any view. Clearing the flags is the whole pass, and it is what
            // makes hasPendingBindings report false afterwards.
            mDirtyFlags = 0;
        }
    }
}
