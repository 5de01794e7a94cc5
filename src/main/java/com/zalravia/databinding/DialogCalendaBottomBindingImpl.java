/*
 * Supplies the concrete binding for dialog_calenda_bottom by mapping view ids to array slots,
 * letting ViewDataBinding.mapBindings fill the array from the inflated tree, and handing the slots
 * to the parent's fields. The layout has no variables, so the dirty flag is set by invalidateAll
 * and cleared by executeBindings without any view being updated.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.zalravia.R;

public class DialogCalendaBottomBindingImpl extends DialogCalendaBottomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.confirm, 2);
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.title_notice, 4);
        sViewsWithIds.put(R.id.switch_open_to_remind, 5);
        sViewsWithIds.put(R.id.pick, 6);
        sViewsWithIds.put(R.id.time, 7);
        sViewsWithIds.put(R.id.hour, 8);
        sViewsWithIds.put(R.id.day, 9);
        sViewsWithIds.put(R.id.day_hour, 10);
        sViewsWithIds.put(R.id.minute, 11);
        sViewsWithIds.put(R.id.day_minutes, 12);
    }

    /**
     * All bits set so the binding reads as pending until the constructor's invalidateAll sets
     * exactly 0x1.
     */
    private long mDirtyFlags = -1L;

    public DialogCalendaBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The tree is walked once here, before the private constructor, so each view is found by
        // id a single time.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private DialogCalendaBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot goes to its alphabetical parameter position: for example id day_minutes fills
        // slot 12 and becomes dayMinutes, and hour fills slot 8 and becomes the first
        // NumberPickerView.
        super(bindingComponent, root, 0,
                (RelativeLayout) bindings[0],
                (TextView) bindings[2],
                (TextView) bindings[9],
                (TextView) bindings[10],
                (TextView) bindings[12],
                (NumberPickerView) bindings[8],
                (View) bindings[3],
                (NumberPickerView) bindings[11],
                (RelativeLayout) bindings[6],
                (Switch) bindings[5],
                (TextView) bindings[7],
                (RelativeLayout) bindings[1],
                (RelativeLayout) bindings[4]);
        // Removes the library's layout tag from the root, then setRootTag stores this binding
        // there so it can be retrieved from the view.
        this.bottomParent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
            // Pending from construction or invalidateAll until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id is accepted and ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass because there are no expressions.
            mDirtyFlags = 0;
        }
    }
}
