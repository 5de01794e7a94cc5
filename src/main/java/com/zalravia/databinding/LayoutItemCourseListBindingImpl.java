/*
 * Locates the eleven views of the course list item by id in an inflated tree and passes them to
 * the superclass, keeping the top LinearLayout privately. The layout has no variables or observed
 * fields, so binding work is limited to a dirty flag. The constructor raises that flag through
 * invalidateAll and executeBindings clears it.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.courselist.YQCourseItemTagView;

public class LayoutItemCourseListBindingImpl extends LayoutItemCourseListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The number stored with each id is its slot in the array that mapBindings returns. The
        // constructor reads the same numbers, so an id renumbered here must be renumbered there
        // too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_tag_parent, 1);
        sViewsWithIds.put(R.id.tv_tag_name, 2);
        sViewsWithIds.put(R.id.layout_content, 3);
        sViewsWithIds.put(R.id.course_name, 4);
        sViewsWithIds.put(R.id.item_tags_view, 5);
        sViewsWithIds.put(R.id.course_time, 6);
        sViewsWithIds.put(R.id.divide_symbol, 7);
        sViewsWithIds.put(R.id.course_seat, 8);
        sViewsWithIds.put(R.id.course_original_price, 9);
        sViewsWithIds.put(R.id.course_deduct_view, 10);
        sViewsWithIds.put(R.id.course_price, 11);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public LayoutItemCourseListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 slots cover index 0 for the root plus indices 1 to 11 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutItemCourseListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (YQCourseItemTagView) bindings[5]
            , (CardView) bindings[3]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to push to views, so a pass only marks the binding clean, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
