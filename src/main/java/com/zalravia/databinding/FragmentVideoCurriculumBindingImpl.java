/*
 * Wires the video curriculum layout to its binding. Fifteen views are found by id into slots 1 to
 * 15, and the root takes slot 0. The constructor forwards them in that order to the parent's final
 * fields. With no variables or observed fields, invalidation only sets a single bit, which
 * executeBindings clears without touching any view.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentVideoCurriculumBindingImpl extends FragmentVideoCurriculumBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to the slot index the private constructor reads; the sequence here, the
        // cast list and the parent's parameter list must stay aligned.
        sViewsWithIds.put(R.id.course_schedule_text, 1);
        sViewsWithIds.put(R.id.curriculum_info, 2);
        sViewsWithIds.put(R.id.curriculum_recycler_view, 3);
        sViewsWithIds.put(R.id.free_try_view, 4);
        sViewsWithIds.put(R.id.iv_curriculum_arrow, 5);
        sViewsWithIds.put(R.id.iv_curriculum_head, 6);
        sViewsWithIds.put(R.id.iv_curriculum_just_look_free_status, 7);
        sViewsWithIds.put(R.id.ll_curriculum_subscribe, 8);
        sViewsWithIds.put(R.id.no_data_layout, 9);
        sViewsWithIds.put(R.id.subscribe_icon, 10);
        sViewsWithIds.put(R.id.subscribe_label, 11);
        sViewsWithIds.put(R.id.try_vip_status_text, 12);
        sViewsWithIds.put(R.id.tv_curriculum_title, 13);
        sViewsWithIds.put(R.id.vip_free_try_view, 14);
        sViewsWithIds.put(R.id.vip_status, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentVideoCurriculumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: fifteen id-mapped views plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentVideoCurriculumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is tracked, so onFieldChange has no case to
        // handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.zalravia.base.view.YQFreeLessonTryView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.zalravia.base.view.YQVipFreeLessonTryView) bindings[14]
            , (com.zalravia.base.view.YQVipStatusViewNew) bindings[15]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root's tag is cleared, since the other views are found by id rather than by a
        // binding tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit (0x1) suffices because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until the first executeBindings zeroes the flag.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed under the lock; no view depends on them, so nothing
            // further happens in the pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
