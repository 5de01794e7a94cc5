/*
 * Maps the activity_random_result_plan_b view tree into a 15-slot array and passes 14 named views
 * to the parent binding, with the LinearLayout root in slot 0 kept private. No variables or
 * observed fields exist. The only state is a dirty flag that invalidateAll sets, executeBindings
 * clears and hasPendingBindings reads, each under this object's lock.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ActivityRandomResultPlanBBindingImpl extends ActivityRandomResultPlanBBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 14, one per view passed to the parent; slot 0 belongs to the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(R.id.iv_title, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.cl_today_exercise, 4);
        sViewsWithIds.put(R.id.tv_answer_accuracy, 5);
        sViewsWithIds.put(R.id.tv_accuracy_txt, 6);
        // ll_ad_view fills slot 7, which the constructor casts to YQMissionADView; any other view
        // class there would throw ClassCastException.
        sViewsWithIds.put(R.id.ll_ad_view, 7);
        sViewsWithIds.put(R.id.tv_result_correct_rate, 8);
        sViewsWithIds.put(R.id.tv_result_use_time, 9);
        sViewsWithIds.put(R.id.tv_result_type, 10);
        sViewsWithIds.put(R.id.tv_wrong_parsing, 11);
        sViewsWithIds.put(R.id.tv_all_analytical, 12);
        sViewsWithIds.put(R.id.tv_practice_again, 13);
        sViewsWithIds.put(R.id.view_bottom_line, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRandomResultPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the highest slot, 14, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityRandomResultPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order rather than slot order, for example slot 4
        // (cl_today_exercise) comes first and slot 14 last.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (com.zalravia.map.missionmap.YQMissionADView) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's marker tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x1 and then schedules a rebind outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending while the flag is non-zero, which holds from construction until the first
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any id and value while storing nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    /**
     * Zero local fields, so no change is ever reported.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag, since there is nothing to write to the views.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
