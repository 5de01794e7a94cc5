/*
 * Concrete binding for fragment_mine_plan_b that owns one nested binding for an included scroll
 * layout. It forwards each lifecycle step to that nested binding: invalidation, execution, pending
 * checks and lifecycle owner. The dirty flags use two bits. Value 2 means a full invalidation, and
 * value 1 means the nested binding reported a change through onFieldChange. Construction maps 10
 * slots, links the nested binding as contained, clears the tags of the two plain layouts and
 * requests a first pass.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.homeactivity.mine.YQNoticeDiamondView;

public class FragmentMinePlanBBindingImpl extends FragmentMinePlanBBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout linearLayout;
    private long mDirtyFlags = -1L;

    static {
        // Inside the view at slot 1, an include of layout_scroll_mine is bound into slot 2 using
        // that layout id. This is how bindings[2] becomes a LayoutScrollMineBinding rather than a
        // plain view.
        sIncludes.setIncludes(1, new String[]{"layout_scroll_mine"}, new int[]{2}, new int[]{R.layout.layout_scroll_mine});
        sViewsWithIds.put(R.id.cl_view, 3);
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.mine_course_tab, 5);
        sViewsWithIds.put(R.id.filter_exam_view, 6);
        sViewsWithIds.put(R.id.filter_pop, 7);
        sViewsWithIds.put(R.id.fragment_view_pager, 8);
        sViewsWithIds.put(R.id.tv_notice_diamond, 9);
    }

    public FragmentMinePlanBBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root and slot 1 the inner linear layout. Slot 2 is the include and slots 3
        // to 9 hold the identified views, giving 10 slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentMinePlanBBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class to track one observable slot, which holds the nested binding
        // at local field id 0.
        super(bindingComponent, root, 1, (AppBarLayout)bindings[4], (CoordinatorLayout)bindings[3], (TextView)bindings[6], (View)bindings[7], (ViewPager2)bindings[8], (LayoutScrollMineBinding)bindings[2], (TabLayout)bindings[5], (YQNoticeDiamondView)bindings[9]);
        // Registers the nested binding as contained so that its changes are reported back to this
        // one.
        this.setContainedBinding(this.layoutScrollMine);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.linearLayout = (LinearLayout)bindings[1];
        this.linearLayout.setTag((Object)null);
        this.setRootTag(root);
        // Sets the flags to 2 and also invalidates the nested binding, so both start with a
        // pending pass.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the nested binding runs. A change reported
            // during that run therefore sets a fresh bit instead of being erased.
            this.mDirtyFlags = 0L;
        }

        // Lets the nested binding run its own pending work in the same pass as the parent.
        ViewDataBinding.executeBindingsOn(this.layoutScrollMine);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // For example, starting at 0, a nested change leaves 1 and a later invalidateAll
            // overwrites it with 2; either value makes hasPendingBindings return true.
            this.mDirtyFlags = 2L;
        }

        this.layoutScrollMine.invalidateAll();
        this.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included layout observes with the same owner as its parent.
        this.layoutScrollMine.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // The parent's lock is released before asking the nested binding, which checks under its
        // own lock.
        return this.layoutScrollMine.hasPendingBindings();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the nested binding, is tracked; any other id returns false and
        // schedules nothing.
        switch(localFieldId) {
            case 0:
                return this.onLayoutScrollMineChanged((LayoutScrollMineBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onLayoutScrollMineChanged(LayoutScrollMineBinding LayoutScrollMine, int fieldId) {
        // Only field id 0 counts here. It sets bit 1 and returns true so the base class schedules
        // a rebind. Other field ids return false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }
}
