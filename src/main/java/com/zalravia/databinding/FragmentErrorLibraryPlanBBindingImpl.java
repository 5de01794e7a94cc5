/*
 * Builds the concrete binding for the error library layout. Its only observed object is the
 * binding of an included empty_view_fail layout. The static tables tell mapBindings where each
 * view goes in a 29-slot array: the LinearLayout in slot 1 holds the include, whose binding lands
 * in slot 2, and slots 3 to 28 hold views found by id. Invalidation, the pending check, the
 * lifecycle owner and binding execution are all passed on to that included binding. A change
 * reported by it sets bit 0x1 in dirtyFlags. No values of this class's own are bound.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentErrorLibraryPlanBBindingImpl extends FragmentErrorLibraryPlanBBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 29 is the slot count, the same one passed to mapBindings. setIncludes states that the
        // view in slot 1 contains empty_view_fail and that its binding goes to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(1, 
            new String[] {"empty_view_fail"},
            new int[] {2},
            new int[] {com.zalravia.R.layout.empty_view_fail});
        // Views without expressions, found by id and placed in slots 3 to 28.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relative_layout, 3);
        sViewsWithIds.put(R.id.rl_guide, 4);
        sViewsWithIds.put(R.id.tv_desc, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_error_question_export, 7);
        sViewsWithIds.put(R.id.app_bar, 8);
        sViewsWithIds.put(R.id.view_center_line, 9);
        sViewsWithIds.put(R.id.tv_my_mistake, 10);
        sViewsWithIds.put(R.id.tv_mistake_count, 11);
        sViewsWithIds.put(R.id.cl_review, 12);
        sViewsWithIds.put(R.id.tv_today_mistake, 13);
        sViewsWithIds.put(R.id.tv_today_mistake_count, 14);
        sViewsWithIds.put(R.id.tv_add_count, 15);
        sViewsWithIds.put(R.id.tv_review, 16);
        sViewsWithIds.put(R.id.error_range_view, 17);
        sViewsWithIds.put(com.zalravia.R.id.scroll_view, 18);
        sViewsWithIds.put(R.id.expandable_listview, 19);
        sViewsWithIds.put(com.zalravia.R.id.empty_view_error, 20);
        sViewsWithIds.put(com.zalravia.R.id.image, 21);
        sViewsWithIds.put(R.id.ll_export_parent_bottom, 22);
        sViewsWithIds.put(R.id.view_vip_status, 23);
        sViewsWithIds.put(R.id.ll_export_bottom, 24);
        sViewsWithIds.put(R.id.tv_export_number, 25);
        sViewsWithIds.put(R.id.tv_export_diamond, 26);
        sViewsWithIds.put(R.id.tv_export_limit, 27);
        sViewsWithIds.put(R.id.view_vip_open, 28);
    }
    // views
    @NonNull
    private final RelativeLayout rootRelativeLayout;
    @NonNull
    private final LinearLayout rootLinearLayout;
    // Multiple Dirty Bits
    private long dirtyFlags = -1L;

    public FragmentErrorLibraryPlanBBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentErrorLibraryPlanBBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the included binding is the single observed object, id 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[20]
            , (com.zalravia.databinding.EmptyViewFailBinding) bindings[2]
            , (com.zalravia.base.view.YQErrorRangeChoiceView) bindings[17]
            , (com.zalravia.base.view.YQCustomExpandableListView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[9]
            , (com.zalravia.base.view.YQVipStatusViewNew) bindings[28]
            , (com.zalravia.base.view.YQVipStatusViewNew) bindings[23]
            );
        // Makes this binding the container of emptyViewFail, so the child's rebind requests go
        // through this binding.
        setContainedBinding(this.emptyViewFail);
        // Slot 0 is the root; slot 1 is the LinearLayout that wraps the include.
        this.rootRelativeLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootRelativeLayout.setTag(null);
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLinearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. The child is invalidated as well, so both redo all
                // their work on the next pass.
                dirtyFlags = 0x2L;
        }
        emptyViewFail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child also counts as pending here.
        if (emptyViewFail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing; true is returned for any id or value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included layout observes with the same owner as this one.
        emptyViewFail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEmptyViewFailChanged((com.zalravia.databinding.EmptyViewFailBinding) object, fieldId);
        }
        return false;
    }
    private boolean onEmptyViewFailChanged(com.zalravia.databinding.EmptyViewFailBinding EmptyViewFail, int fieldId) {
        // Only fieldId 0 from the child sets 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are cleared without being read, because no view here depends on them.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs the child's pending bindings as part of this pass.
        executeBindingsOn(emptyViewFail);
    }
}
