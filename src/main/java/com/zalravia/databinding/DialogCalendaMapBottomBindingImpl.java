/*
 * Supplies the concrete binding for dialog_calenda_map_bottom: an id-to-slot table drives
 * ViewDataBinding.mapBindings over the inflated tree, and the private constructor passes the
 * filled slots to the parent's fields. With no variables or expressions, invalidateAll and
 * requestRebind lead to an executeBindings that only clears the dirty flag.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.zalravia.R;

public class DialogCalendaMapBottomBindingImpl extends DialogCalendaMapBottomBinding {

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
     * All bits set so the binding counts as pending until the constructor's invalidateAll sets it
     * to 0x1.
     */
    private long mDirtyFlags = -1L;

    public DialogCalendaMapBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The tree is walked once here so the private constructor receives every view already
        // found.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private DialogCalendaMapBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5, filled from switch_open_to_remind, is cast to SwitchCompat, so the layout must
        // declare that type at this id or construction fails with a ClassCastException.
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
                (SwitchCompat) bindings[5],
                (TextView) bindings[7],
                (RelativeLayout) bindings[1],
                (RelativeLayout) bindings[4]);
        // Drops the library's layout tag on the root, then setRootTag stores this binding so it
        // can be retrieved from the view.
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
            // True from construction or invalidateAll until executeBindings clears the flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is accepted and nothing is kept.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag; there are no expressions to apply to the views.
            mDirtyFlags = 0;
        }
    }
}
