/*
 * Binds the live-sale course layout to its views without any data variables. It maps ten views
 * into the base class's fields once, at construction. Its dirty flag only records whether the
 * initial bind is still pending. executeBindings writes to no view and just clears that flag.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutLiveSaleCourseBindingImpl extends LayoutLiveSaleCourseBinding {

    /**
     * Null means no nested layout bindings are created while mapping.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdIndexMap = new android.util.SparseIntArray();
    static {
        viewIdIndexMap.put(R.id.layout_content, 1);
        viewIdIndexMap.put(R.id.iv_url, 2);
        viewIdIndexMap.put(R.id.tv_name, 3);
        viewIdIndexMap.put(R.id.tv_voucher_label, 4);
        viewIdIndexMap.put(R.id.tv_rmb_label, 5);
        viewIdIndexMap.put(R.id.tv_price, 6);
        viewIdIndexMap.put(R.id.tv_combine, 7);
        viewIdIndexMap.put(R.id.iv_buy, 8);
        viewIdIndexMap.put(R.id.iv_close, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public LayoutLiveSaleCourseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 10 covers slot 0 plus the nine id-mapped slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdIndexMap));
    }
    private LayoutLiveSaleCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not index order, e.g.
        // bindings[8] (iv_buy) comes first; the 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (com.zalravia.base.view.YQSemiCircleImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // After mapping, the root's tag is reset, and setRootTag then records this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used; it replaces the all-ones initial value.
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
        // Accepts any id and returns true without storing anything; the class holds no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views, so this only clears the flag that
            // hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
