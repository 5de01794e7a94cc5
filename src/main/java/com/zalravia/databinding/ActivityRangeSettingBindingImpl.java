/*
 * Binds the range-setting activity layout, which declares no binding variables, so the class only
 * locates its views and tracks a dirty flag. The public constructor has mapBindings walk the
 * inflated tree into a 23-slot array. Slot 0 is the root, and slots 1 to 22 come from the id table
 * built in the static block. The private constructor hands those slots to the superclass and
 * registers the binding on the root. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the object lock, and executeBindings only clears it because no view has an
 * expression to apply.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;

public class ActivityRangeSettingBindingImpl extends ActivityRangeSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout declares no include tags, so mapBindings gets a null include table.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots must be unique, nonzero and
        // below the array size of 23, e.g. R.id.rv_knowledge takes slot 22, the highest.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(R.id.iv_title, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_question_range, 4);
        sViewsWithIds.put(R.id.cl_question_range, 5);
        sViewsWithIds.put(R.id.rl_all_question_range, 6);
        sViewsWithIds.put(R.id.tv_knowledge_all_question, 7);
        sViewsWithIds.put(R.id.all_question_check_box, 8);
        sViewsWithIds.put(R.id.view_line1, 9);
        sViewsWithIds.put(R.id.rl_only_question_range, 10);
        sViewsWithIds.put(R.id.tv_knowledge_only_undone_question, 11);
        sViewsWithIds.put(R.id.knowledge_only_undone_question_check_box, 12);
        sViewsWithIds.put(R.id.tv_knowledge_range, 13);
        sViewsWithIds.put(R.id.cl_knowledge_range, 14);
        sViewsWithIds.put(R.id.rl_all_knowledge_range, 15);
        sViewsWithIds.put(R.id.tv_all_knowledge, 16);
        sViewsWithIds.put(R.id.all_knowledge_check_box, 17);
        sViewsWithIds.put(R.id.view_line2, 18);
        sViewsWithIds.put(R.id.rl_specified_knowledge_point_range, 19);
        sViewsWithIds.put(R.id.tv_specified_knowledge_point, 20);
        sViewsWithIds.put(R.id.specified_knowledge_point_check_box, 21);
        sViewsWithIds.put(R.id.rv_knowledge, 22);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityRangeSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityRangeSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are positional and must follow the superclass constructor's parameter order, not
        // the slot order, so the first argument is slot 17 (all_knowledge_check_box) and the next
        // is slot 8 (all_question_check_box); the 0 means no observable local fields are tracked.
        super(bindingComponent, root, 0
            , (ImageView) bindings[17]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[14]
            , (ConstraintLayout) bindings[5]
            , (ImageView) bindings[2]
            , (ImageView) bindings[12]
            , (RelativeLayout) bindings[15]
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[19]
            , (RelativeLayout) bindings[1]
            , (YQFullRecyclerView) bindings[22]
            , (ImageView) bindings[21]
            , (TextView) bindings[16]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[4]
            , (TextView) bindings[20]
            , (TextView) bindings[3]
            , (View) bindings[9]
            , (View) bindings[18]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, then setRootTag attaches this binding
        // to the root view so a later bind on that view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-bits-set initial value with the single invalidate-all bit;
                // requestRebind then schedules executeBindings, which clears it.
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
        // With no variables declared, every id is reported as accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is applied to views here; clearing the flags is what makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: invalidate all
    flag mapping end*/
}
