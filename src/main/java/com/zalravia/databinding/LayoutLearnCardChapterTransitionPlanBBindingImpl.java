/*
 * Implements the chapter transition binding for a layout with no variables or expressions. The
 * constructor maps the six views that have ids into slots 1 to 6 of a seven-slot array, with slot
 * 0 as the root. The binding pass only clears the dirty flag, so this class never changes the
 * views after inflation.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutLearnCardChapterTransitionPlanBBindingImpl extends LayoutLearnCardChapterTransitionPlanBBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must agree with the indices cast in the private constructor; for
        // example, iv_transition_back goes to slot 2, which is passed as the first view argument.
        sViewsWithIds.put(R.id.rl_transition_title, 1);
        sViewsWithIds.put(R.id.iv_transition_back, 2);
        sViewsWithIds.put(R.id.tv_type_title, 3);
        sViewsWithIds.put(R.id.rl_chapter_name, 4);
        sViewsWithIds.put(R.id.tv_chapter_name, 5);
        sViewsWithIds.put(R.id.tv_guide_line, 6);
    }

    public LayoutLearnCardChapterTransitionPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutLearnCardChapterTransitionPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0, the root, is the only view whose tag is cleared before setRootTag replaces it
        // with this binding.
        this.transitionTitleLayout.setTag(null);
        setRootTag(root);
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to apply; clearing the mask is enough to make hasPendingBindings report
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0 marks a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
