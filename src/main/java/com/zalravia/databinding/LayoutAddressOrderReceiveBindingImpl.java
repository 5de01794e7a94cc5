/*
 * Concrete binding for layout_address_order_receive: it maps the inflated hierarchy into a
 * four-slot array by view id, casts the slots into the base class's fields, and tracks pending
 * work in one dirty-flag word. The layout declares no variables or expressions, so running the
 * bindings only clears that word.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutAddressOrderReceiveBindingImpl extends LayoutAddressOrderReceiveBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is reserved for the root, so ids start at 1; tv_couse_name takes slot 2, which the
    // constructor passes on as tvCouseName, while the root FrameLayout in slot 0 becomes
    // flOrderAddress.
    sViewsWithIds.put(R.id.cl_address_state, 1);
    sViewsWithIds.put(R.id.tv_couse_name, 2);
    sViewsWithIds.put(R.id.tv_receive, 3);
  }

  public LayoutAddressOrderReceiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutAddressOrderReceiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (FrameLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.flOrderAddress.setTag(null);
    setRootTag(root);
    // Java has already run the field initializer that sets every bit, so this narrows the flags to
    // 0x1 and requests a rebind; hasPendingBindings stays true until executeBindings resets them
    // to 0.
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
    // Any variable id is reported as set while nothing is stored, since no binding reads a
    // variable.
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
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
