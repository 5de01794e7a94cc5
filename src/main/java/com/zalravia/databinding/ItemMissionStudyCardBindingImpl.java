/*
 * Concrete binding for the mission study card that only captures views: the constructor fills ten
 * slots, hands nine views to the superclass and keeps the root itself. With no variables and no
 * observable fields, executeBindings has nothing to apply and just clears the dirty flags, so
 * hasPendingBindings turns false after the first pass.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;

public class ItemMissionStudyCardBindingImpl
        extends ItemMissionStudyCardBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 9 are views found by ID; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits set until the first executeBindings clears them.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_top_title, 1);
        sViewsWithIds.put(R.id.tv_study_card_name, 2);
        sViewsWithIds.put(R.id.tv_be_learning, 3);
        sViewsWithIds.put(R.id.tv_line, 4);
        sViewsWithIds.put(R.id.tv_study_card_content, 5);
        sViewsWithIds.put(R.id.iv_bg_learning_card2, 6);
        sViewsWithIds.put(R.id.tv_immediately_study, 7);
        sViewsWithIds.put(R.id.ll_shore_more, 8);
        sViewsWithIds.put(R.id.tv_shore_more, 9);
    }

    public ItemMissionStudyCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(
                bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemMissionStudyCardBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[6],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[7],
                (View) bindings[4],
                (TextView) bindings[9],
                (TextView) bindings[5],
                (YQNoPaddingTextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's binding tag is cleared once mapBindings has read it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any ID without storing anything, so callers cannot tell an unknown
        // variable from a handled one.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing under the lock ends the pending state that hasPendingBindings reports.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
