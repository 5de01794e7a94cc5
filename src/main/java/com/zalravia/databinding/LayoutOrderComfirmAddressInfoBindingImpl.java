/*
 * Concrete binding for layout_order_comfirm_address_info. The public constructor has mapBindings
 * scan the tree into a six-slot array and passes the casted views to the parent constructor. A
 * long of dirty bits records whether a rebind is pending: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it. With no variables or observed fields, a rebind changes no
 * view.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutOrderComfirmAddressInfoBindingImpl extends LayoutOrderComfirmAddressInfoBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Slots are assigned in this insertion order, not in the parent's parameter order. Index 0 is
    // kept for the root, so these ids occupy 1 to 5.
    sViewsWithIds.put(R.id.tv_address_of_the_textbook, 1);
    sViewsWithIds.put(R.id.tv_go_write, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
    sViewsWithIds.put(R.id.tv_address, 4);
    sViewsWithIds.put(R.id.iv_address, 5);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * All bits start set, so hasPendingBindings is true from creation until executeBindings clears
   * the flags.
   */
  private long mDirtyFlags = -1;

  public LayoutOrderComfirmAddressInfoBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 6 covers the root and the five ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LayoutOrderComfirmAddressInfoBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments pick slots out of order. For example, iv_address sits in slot 5 but is passed
    // first, so it becomes addressImage. tv_address_of_the_textbook sits in slot 1 and is passed
    // third, so it becomes textbookAddressView.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag so that setRootTag can store this binding on it for later bind
    // lookups.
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports success for any variable id while keeping nothing, because this binding declares no
    // variables.
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
