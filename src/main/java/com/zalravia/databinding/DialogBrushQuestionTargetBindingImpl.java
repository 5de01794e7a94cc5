/*
 * Supplies the concrete binding for dialog_brush_question_target: a static table maps view ids to
 * slots, ViewDataBinding.mapBindings walks the inflated tree once to fill an array by that table,
 * and the private constructor hands the slots to the parent's view fields. The layout declares no
 * variables or expressions, so the dirty-flag cycle of invalidateAll, requestRebind and
 * executeBindings only sets and clears a flag without touching any view.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQNumberPickerView;

public class DialogBrushQuestionTargetBindingImpl extends DialogBrushQuestionTargetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.tv_set_goals_that_work_for_you, 3);
        sViewsWithIds.put(R.id.tv_number_of_tasks_per_day, 4);
        sViewsWithIds.put(R.id.cl_select_question_count, 5);
        sViewsWithIds.put(R.id.picker_question, 6);
        sViewsWithIds.put(R.id.tv_open_daily_target, 7);
        sViewsWithIds.put(R.id.tv_open_daily_target_time, 8);
        sViewsWithIds.put(R.id.ll_switch_open_to_remind, 9);
        sViewsWithIds.put(R.id.switch_open_to_remind, 10);
        sViewsWithIds.put(R.id.tv_line_20, 11);
        sViewsWithIds.put(R.id.cl_select_question_push_data, 12);
        sViewsWithIds.put(R.id.guide_line_vertical, 13);
        sViewsWithIds.put(R.id.picker_push_data_hour, 14);
        sViewsWithIds.put(R.id.picker_push_data_minute, 15);
        sViewsWithIds.put(R.id.tv_line_5, 16);
        sViewsWithIds.put(R.id.tv_confirm_ok, 17);
    }

    /**
     * Starts with all bits set so the binding counts as pending before the constructor's
     * invalidateAll narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public DialogBrushQuestionTargetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run first so the views exist as an array before the private constructor
        // passes them to super.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private DialogBrushQuestionTargetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on the layout holding that view type at that id; for example
        // tv_confirm_ok fills slot 17, which becomes tvConfirmOk, and slot 0 becomes bottomParent.
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0],
                (ConstraintLayout) bindings[5],
                (ConstraintLayout) bindings[12],
                (Guideline) bindings[13],
                (ImageView) bindings[2],
                (LinearLayout) bindings[9],
                (YQNumberPickerView) bindings[14],
                (YQNumberPickerView) bindings[15],
                (YQNumberPickerView) bindings[6],
                (SwitchCompat) bindings[10],
                (TextView) bindings[17],
                (View) bindings[11],
                (View) bindings[16],
                (TextView) bindings[4],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[3],
                (TextView) bindings[1]);
        // Clears the layout tag the library put on the root, then setRootTag stores this binding
        // on the root so it can be found from the view later.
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
            // True from construction or any invalidateAll until executeBindings clears the flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, any id is accepted and nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag, since there are no expressions to evaluate against the views.
            mDirtyFlags = 0;
        }
    }
}
