/*
 * Concrete binding for layout_course_item_tag_view with no variables to bind. Its static table
 * maps six view ids to slots 1 to 6, and mapBindings fills the array from the root. The
 * constructor reorders the slots into the base constructor's parameter order, clears the root's
 * binding tag, tags the root with this binding and invalidates. Each executeBindings pass only
 * clears the single flag.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutCourseItemTagViewBindingImpl extends LayoutCourseItemTagViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are the highlight tags, 4 the collage icon, 5 the VIP icon and 6 the
        // combine discount icon; slot 0 is the tagged root.
        sViewsWithIds.put(R.id.tv_highlight_tag1, 1);
        sViewsWithIds.put(R.id.tv_highlight_tag2, 2);
        sViewsWithIds.put(R.id.tv_highlight_tag3, 3);
        sViewsWithIds.put(R.id.tv_collage_icon, 4);
        sViewsWithIds.put(R.id.tv_vip_icon, 5);
        sViewsWithIds.put(R.id.tv_combine_discount_icon, 6);
    }

    public LayoutCourseItemTagViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six id-mapped text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutCourseItemTagViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. The casts must match the slot table above: swapping two ids
        // there would hand a view to the wrong field without any cast failure, since all six are
        // TextViews.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Only the root carried a binding tag, so it is the only tag cleared.
        this.tagLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag; it stays set, and hasPendingBindings returns true, until
                // executeBindings clears it.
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
        // No variables exist, so no setter runs for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to apply, a pass only clears the flag under the shared lock.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
