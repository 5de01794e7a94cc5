/*
 * Supplies the concrete binding for the price summary layout, which has 27 views with ids and no
 * bound expressions. The constructor has mapBindings fill a 28-slot array from the inflated tree,
 * casts each slot to its view type and passes them to the parent in the parent's parameter order.
 * Then it marks itself dirty. The dirty flag is the only mutable state, guarded by the instance
 * lock, and executeBindings clears it without touching any view.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutOrderComfirmCoursePriceInfoBindingImpl extends LayoutOrderComfirmCoursePriceInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The slots run from 1 through 27 with no gaps; slot 0 is the root, so the array length
        // must be the highest slot plus one.
        sViewsWithIds.put(R.id.ll_course_price, 1);
        sViewsWithIds.put(R.id.tv_course_amount, 2);
        sViewsWithIds.put(R.id.tv_course_price, 3);
        sViewsWithIds.put(R.id.cl_course_discount_price, 4);
        sViewsWithIds.put(R.id.tv_course_discount_price, 5);
        sViewsWithIds.put(R.id.tv_course_discount, 6);
        sViewsWithIds.put(R.id.cl_course_voucher_deduct, 7);
        sViewsWithIds.put(R.id.tv_voucher_deduct_price, 8);
        sViewsWithIds.put(R.id.tv_course_voucher, 9);
        sViewsWithIds.put(R.id.iv_course_voucher, 10);
        sViewsWithIds.put(R.id.layout_convert, 11);
        sViewsWithIds.put(R.id.tv_diamond_convert, 12);
        sViewsWithIds.put(R.id.tv_convert, 13);
        sViewsWithIds.put(R.id.iv_course_convert, 14);
        sViewsWithIds.put(R.id.layout_diamond_deduct, 15);
        sViewsWithIds.put(R.id.tv_title_activity_diamond_convert, 16);
        sViewsWithIds.put(R.id.diamond_convert, 17);
        sViewsWithIds.put(R.id.cl_referral_code, 18);
        sViewsWithIds.put(R.id.tv_referral_code, 19);
        sViewsWithIds.put(R.id.tv_code_edit, 20);
        sViewsWithIds.put(R.id.layout_assistant_deduct, 21);
        sViewsWithIds.put(R.id.text_assistant_deduct, 22);
        sViewsWithIds.put(R.id.assistant_price, 23);
        sViewsWithIds.put(R.id.view_price_line, 24);
        sViewsWithIds.put(R.id.cl_price_total, 25);
        sViewsWithIds.put(R.id.tv_course_total, 26);
        sViewsWithIds.put(R.id.tv_course_total_count, 27);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutOrderComfirmCoursePriceInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 28 is the root plus 27 ids. Adding an id to the table without raising this count would
        // put its slot past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private LayoutOrderComfirmCoursePriceInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical field order, not slot order: assistant_price
        // sits in slot 23 but is the first view argument, and ll_course_price in slot 1 is the
        // twelfth. Slot 18 must hold a RelativeLayout and slot 20 an EditText; any other type in
        // the layout throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[22]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[24]
            );
        // Slot 0 is always the layout root, which this class keeps privately.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the layout tag that mapBindings used to recognise the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag, so hasPendingBindings reports true until the first executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses, so invalidating sets exactly that bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value means a rebind is still owed; for example, right after
            // construction the flags are 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No value is stored for any id, and true is returned whatever the id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observed object exists to report a change, so no rebind is
        // ever requested this way.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions, executing only resets the flags, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
