/*
 * Concrete binding for the mine course layout. It binds no variables of its own, but it owns the
 * nested binding for the included tab item and forwards invalidation, pending checks, the
 * lifecycle owner and execution to it. A change reported by the nested binding sets bit 0x1, and
 * the invalidate-all bit is 0x2. executeBindings clears both bits and then runs the nested
 * binding's pending work.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class FragmentMineCourseBindingImpl extends FragmentMineCourseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(
            11);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The view at index 2 contains one include of item_mine_history_tab, whose binding goes
        // into slot 4 and is later cast to ItemMineHistoryTabBinding.
        sIncludes.setIncludes(2
                , new String[] {"item_mine_history_tab"}
                , new int[] {4}
                , new int[] {com.zalravia.R.layout.item_mine_history_tab});
        // The views found only by id take slots 3 and 5 to 10; slots 0, 1 and 2 are the tagged
        // root, the inner layout and the tab function container.
        sViewsWithIds.put(R.id.empty_view, 3);
        sViewsWithIds.put(R.id.hs_tab, 5);
        sViewsWithIds.put(com.zalravia.R.id.tabs, 6);
        sViewsWithIds.put(R.id.course_view_line, 7);
        sViewsWithIds.put(R.id.mission_list, 8);
        sViewsWithIds.put(R.id.vip_list, 9);
        sViewsWithIds.put(R.id.divider, 10);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    private long mDirtyFlags = -1L;

    public FragmentMineCourseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentMineCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Local field count 1 reserves local field 0 for the included binding.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[3]
                , (android.widget.HorizontalScrollView) bindings[5]
                , (com.zalravia.base.view.YQBaseRecyclerView) bindings[8]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.zalravia.databinding.ItemMineHistoryTabBinding) bindings[4]
                , (com.google.android.material.tabs.TabLayout) bindings[6]
                , (com.zalravia.base.view.YQBaseRecyclerView) bindings[9]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rlTabFunction.setTag(null);
        // Registering the child makes this binding listen to it; without this call,
        // onRlVipTabChanged would never run.
        setContainedBinding(this.rlVipTab);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind of this layout also refreshes the
        // included tab.
        rlVipTab.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending for the parent, even when this binding's own
        // flags are clear.
        return rlVipTab.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner, so it runs under the same lifecycle
        // as its parent.
        rlVipTab.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onRlVipTabChanged((com.zalravia.databinding.ItemMineHistoryTabBinding) object, fieldId);
        }
        return false;
    }

    private boolean onRlVipTabChanged(com.zalravia.databinding.ItemMineHistoryTabBinding RlVipTab, int fieldId) {
        // Field id 0 is a change to the whole object; only that case sets bit 0x1 and returns true
        // so that a rebind follows, and any other field id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings right after clearing this binding's flags, so the
        // included tab is updated in the same pass.
        executeBindingsOn(rlVipTab);
    }
}
