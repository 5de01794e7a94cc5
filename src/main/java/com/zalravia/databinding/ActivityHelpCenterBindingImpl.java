/*
 * Maps the help center layout's twelve views once and holds no variables or binding expressions.
 * The constructor collects the views through sViewsWithIds, passes eleven of them to the
 * superclass and keeps the root itself. executeBindings only clears the dirty flags, since there
 * is nothing to update.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public class ActivityHelpCenterBindingImpl extends ActivityHelpCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 11 follow the layout's view ids, and slot 0 is left for the root. That gives
        // the 12 slots requested in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_tool_bar, 1);
        sViewsWithIds.put(R.id.view_header, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.side_text_title, 4);
        sViewsWithIds.put(R.id.welcome_to_helper_center, 5);
        sViewsWithIds.put(R.id.tv_may_i_help_you, 6);
        sViewsWithIds.put(R.id.rl_feed_save, 7);
        sViewsWithIds.put(R.id.view_guide_line, 8);
        sViewsWithIds.put(R.id.rl_feed_list, 9);
        sViewsWithIds.put(R.id.question, 10);
        sViewsWithIds.put(R.id.question_list, 11);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityHelpCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * The superclass takes its arguments in its declared order, not slot order. For example, back
     * sits in slot 3 but is the first view passed.
     */
    private ActivityHelpCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ConstraintLayout) bindings[1], (TextView) bindings[10], (RecyclerView) bindings[11], (RelativeLayout) bindings[9], (RelativeLayout) bindings[7], (TextView) bindings[4], (TextView) bindings[6], (View) bindings[8], (View) bindings[2], (TextView) bindings[5]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x1 as the only pending bit and schedules a pass; with no bindings, that pass
     * simply clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the lock, so hasPendingBindings returns false after the first pass.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
