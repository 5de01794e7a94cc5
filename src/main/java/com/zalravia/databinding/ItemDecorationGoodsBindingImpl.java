/*
 * Binds the decoration goods row, which has no variables or expressions, so its binding pass only
 * clears the dirty flag. The constructor has mapBindings locate nine views through sViewsWithIds.
 * It hands eight of them to the parent in parameter order and keeps the root ConstraintLayout
 * itself. It then calls invalidateAll to request a single pass.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ItemDecorationGoodsBindingImpl extends ItemDecorationGoodsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id gets its own slot in the array that mapBindings fills; slot 0 is left for the
        // root.
        sViewsWithIds.put(R.id.iv_cover_img, 1);
        sViewsWithIds.put(R.id.iv_header_view, 2);
        sViewsWithIds.put(R.id.iv_header_skin_view, 3);
        sViewsWithIds.put(R.id.tv_period, 4);
        sViewsWithIds.put(R.id.tv_exchange_num, 5);
        sViewsWithIds.put(R.id.tv_goods_name, 6);
        sViewsWithIds.put(R.id.tv_price, 7);
        sViewsWithIds.put(R.id.tv_buy_status, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ItemDecorationGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 9 covers slot 0 for the root plus the eight id slots listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemDecorationGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the parent's parameter order. For example, slot 3,
        // iv_header_skin_view, goes second and lands in ivHeaderSkinView, and slot 8,
        // tv_buy_status, goes fourth into buyStatusText.
        super(bindingComponent, root, 0
            , (com.zalravia.base.view.RadioImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapBindings has located it; setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change can call
        // for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, the pass only resets the flag, so hasPendingBindings returns false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
