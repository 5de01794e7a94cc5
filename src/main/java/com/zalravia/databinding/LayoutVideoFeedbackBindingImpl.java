/*
 * Builds the feedback binding over three slots: the root FrameLayout at 0, the horizontal include
 * at 1 and the vertical include at 2. Each nested binding is a contained binding and is also an
 * observed local field with its own dirty bit. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each pass through to both children, always handling
 * horizontal before vertical.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutVideoFeedbackBindingImpl extends LayoutVideoFeedbackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both includes sit directly under the root at slot 0; the index arrays pair
        // layout_video_horizontal_feedback with slot 1 and layout_video_vertical_feedback with
        // slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_video_horizontal_feedback", "layout_video_vertical_feedback"},
            new int[] {1, 2},
            new int[] {R.layout.layout_video_horizontal_feedback,
                R.layout.layout_video_vertical_feedback});
        // No other view in the layout needs an id lookup.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public LayoutVideoFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutVideoFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are reserved; onFieldChange numbers them 0 for vertical and 1 for
        // horizontal, which is the reverse of their slot order.
        super(bindingComponent, root, 2
            , (com.zalravia.databinding.LayoutVideoHorizontalFeedbackBinding) bindings[1]
            , (com.zalravia.databinding.LayoutVideoVerticalFeedbackBinding) bindings[2]
            );
        // Registering horizontal and vertical as contained bindings ties both children to this
        // binding rather than leaving them as separate top-level bindings.
        setContainedBinding(this.horizontal);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.vertical);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the whole-binding flag; 0x1 and 0x2 are kept for changes in vertical
                // and horizontal.
                mDirtyFlags = 0x4L;
        }
        horizontal.invalidateAll();
        vertical.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Either child having pending work makes this binding report pending, even when its own
        // flags are zero.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        horizontal.setLifecycleOwner(lifecycleOwner);
        // Both children need the owner, because each can observe lifecycle-aware data on its own.
        vertical.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is vertical and local field 1 is horizontal, following the
                // numbering given in the flag mapping.
                return onVerticalChanged((com.zalravia.databinding.LayoutVideoVerticalFeedbackBinding) object, fieldId);
            case 1 :
                return onHorizontalChanged((com.zalravia.databinding.LayoutVideoHorizontalFeedbackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onVerticalChanged(com.zalravia.databinding.LayoutVideoVerticalFeedbackBinding Vertical, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // For example, if vertical reports field 0 while the first invalidation is
                        // pending, the flags become 0x4 | 0x1 = 0x5.
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean onHorizontalChanged(com.zalravia.databinding.LayoutVideoHorizontalFeedbackBinding Horizontal, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Horizontal's bit is 0x2, so after a change in each child, plus a full
                        // invalidation, the flags would be 0x7.
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing first means any child change that arrives during the child rebinds below is
            // kept as new pending work.
            mDirtyFlags = 0;
        }
        // Children are rebound in a fixed order, horizontal first and vertical second.
        executeBindingsOn(horizontal);
        executeBindingsOn(vertical);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vertical
        flag 1 (0x2L): horizontal
        flag 2 (0x4L): null
    flag mapping end*/
}
