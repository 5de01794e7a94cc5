/*
 * Supplies the concrete binding for the payment channel layout, which has 12 views with ids and no
 * expressions. The constructor maps the tree into a 13-slot array and passes each cast slot to the
 * parent in parameter order. It then marks the binding dirty. Only the dirty flag changes
 * afterwards, under the instance lock, and executeBindings simply clears it.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutOrderComfirmPayChannelInfoBindingImpl extends LayoutOrderComfirmPayChannelInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 6 cover the first row's container and its views, slot 7 is the line, and
        // slots 8 to 12 cover the second row.
        sViewsWithIds.put(R.id.tv_chose_pay_channel, 1);
        sViewsWithIds.put(R.id.layout_alipay, 2);
        sViewsWithIds.put(R.id.ic_pay_channel_1, 3);
        sViewsWithIds.put(R.id.tv_pay_channel_1, 4);
        sViewsWithIds.put(R.id.tv_pay_desc_1, 5);
        sViewsWithIds.put(R.id.ic_pay_select_1, 6);
        sViewsWithIds.put(R.id.view_line_pay, 7);
        sViewsWithIds.put(R.id.layout_bottom_pay, 8);
        sViewsWithIds.put(R.id.ic_pay_channel_2, 9);
        sViewsWithIds.put(R.id.tv_pay_channel_2, 10);
        sViewsWithIds.put(R.id.tv_pay_desc_2, 11);
        sViewsWithIds.put(R.id.ic_pay_select_2, 12);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutOrderComfirmPayChannelInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 13 is the root plus the 12 ids in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutOrderComfirmPayChannelInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order comes from the parent's parameters, not from the slots: icPayChannel1 is slot
        // 3, icPayChannel2 slot 9, and the title text in slot 1 is only the seventh argument.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that let mapBindings recognise the root.
        this.mboundView0.setTag(null);
        // Links the root view back to this binding for later bind lookups.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Defers executeBindings to the next scheduled rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id.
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
            // No view is updated, because the layout has no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
