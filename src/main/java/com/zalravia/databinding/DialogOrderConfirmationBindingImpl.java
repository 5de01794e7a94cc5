/*
 * Concrete binding for the order confirmation dialog. It finds the layout's views once, hands them
 * to the parent's fields, and then runs a minimal dirty-flag cycle. Construction runs mapBindings,
 * then the parent constructor, then root tagging, then invalidateAll, which schedules a rebind.
 * executeBindings only clears the flag, so after that first pass the binding stays idle until
 * invalidateAll is called again.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class DialogOrderConfirmationBindingImpl extends DialogOrderConfirmationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for
        // the root, so the ten ids take slots 1 through 10 and the array needs 11 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_course_name, 1);
        sViewsWithIds.put(R.id.iv_dialog_close, 2);
        sViewsWithIds.put(R.id.view_confirmation, 3);
        sViewsWithIds.put(R.id.course_info_view, 4);
        sViewsWithIds.put(R.id.target_info_view, 5);
        sViewsWithIds.put(R.id.address_info_view, 6);
        sViewsWithIds.put(R.id.order_period_of_validity_view, 7);
        sViewsWithIds.put(R.id.order_course_price_view, 8);
        sViewsWithIds.put(R.id.order_course_pay_channel, 9);
        sViewsWithIds.put(R.id.order_pay_view, 10);
    }

    public DialogOrderConfirmationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogOrderConfirmationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot into the parent's parameter order; for example, slot 6
        // (address_info_view) goes first and slot 0, the root, becomes dialogContent. Passing 0 as
        // the local field count means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.zalravia.coursedetails.view.YQOrderConfirmAddressInfoView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.zalravia.coursedetails.view.YQOrderConfirmCourseInfoView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (com.zalravia.coursedetails.view.YQOrderConfirmCoursePayChannelView) bindings[9]
            , (com.zalravia.coursedetails.view.YQOrderConfirmCoursePriceInfoView) bindings[8]
            , (com.zalravia.coursedetails.view.YQOrderConfirmPayView) bindings[10]
            , (com.zalravia.coursedetails.view.YQOrderConfirmCoursePeriodOfValidityView) bindings[7]
            , (com.zalravia.coursedetails.view.YQOrderConfirmTargetInfoView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.dialogContent.setTag(null);
        // Clears the root's tag and then stores this binding on the root, so a later bind on the
        // same view can find the existing binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts with all 64 bits set and this narrows it to 1. Either value is
                // nonzero, so hasPendingBindings reports true until executeBindings runs.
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
        boolean variableSet = true;
            // Returns true for any variable id without storing anything; no variable is kept by
            // this binding.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views here; resetting the flag to 0 is the whole pass and
            // turns hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
