/*
 * Builds the course-evaluation binding over three slots: the root FrameLayout at 0, the vertical
 * view at 1, and the included layout's binding at 2. The nested binding is registered as an
 * observed field and as a contained binding. Invalidation, pending checks, lifecycle owner and
 * rebinding therefore all pass through to it, and a change that it reports sets this binding's own
 * dirty bit.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutVideoCourseEvaluationBindingImpl extends LayoutVideoCourseEvaluationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size of 3 matches the bindings array; setIncludes(0, …) records that the root at
        // slot 0 holds the include, and that the include's binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"video_lesson_evaluation_hori"},
            new int[] {2},
            new int[] {com.zalravia.R.layout.video_lesson_evaluation_hori});
        sViewsWithIds = new SparseIntArray();
        // Only vertical needs an id entry; the include is found through sIncludes instead.
        sViewsWithIds.put(R.id.vertical, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public LayoutVideoCourseEvaluationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills slot 2 with a binding object rather than a View, which is why slot 2
        // is later cast to VideoLessonEvaluationHoriBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutVideoCourseEvaluationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the nested binding, which matches case 0
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (com.zalravia.databinding.VideoLessonEvaluationHoriBinding) bindings[2]
            , (android.view.View) bindings[1]
            );
        // Marks horizontal as owned by this binding, so it is handled as part of this binding
        // instead of as a separate top-level binding.
        setContainedBinding(this.horizontal);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the whole-binding flag; bit 0x1 is kept for changes reported by
                // horizontal.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated along with this binding, so both are rebuilt on the next pass.
        horizontal.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change waiting in the child counts as pending here even when this binding's own flags
        // are zero.
        if (horizontal.hasPendingBindings()) {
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
        // Forwards the owner so the nested binding follows the same lifecycle as this one.
        horizontal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the nested horizontal binding, the only observed field.
                return onHorizontalChanged((com.zalravia.databinding.VideoLessonEvaluationHoriBinding) object, fieldId);
        }
        return false;
    }
    private boolean onHorizontalChanged(com.zalravia.databinding.VideoLessonEvaluationHoriBinding Horizontal, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the library's "all properties" id; any other id is ignored and returns
            // false.
            case 0: {
                synchronized(this) {
                        // Marks only the horizontal bit; when OR'd with the pending 0x2 the flags
                        // become 0x3.
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared before the child runs, so a change the child reports during its rebind
        // is recorded as new work.
        executeBindingsOn(horizontal);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): horizontal
        flag 1 (0x2L): null
    flag mapping end*/
}
