/*
 * Concrete binding for the address entry form: it maps eight id-tagged views and the root layout
 * into a nine-slot array and hands them to the superclass. No variables exist, so setVariable
 * binds nothing and executeBindings only clears the invalidateAll bit.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class AddressUserInfoBindingImpl extends AddressUserInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id gets the array slot its view lands in; slot 0 is left for the root layout, which the
    // private constructor reads.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ed_user_name, 1);
    sViewsWithIds.put(R.id.ed_user_phone, 2);
    sViewsWithIds.put(R.id.local_area, 3);
    sViewsWithIds.put(R.id.ed_address_detail, 4);
    sViewsWithIds.put(R.id.tv_paste_text, 5);
    sViewsWithIds.put(R.id.tv_paste_recognize, 6);
    sViewsWithIds.put(R.id.set_default_address, 7);
    sViewsWithIds.put(R.id.switch_to_default, 8);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public AddressUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private AddressUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the superclass parameter order, not slot order: slot 4 is the address
    // detail input and slot 1 is the user name input.
    super(bindingComponent, root, 0
        , (EditText) bindings[4]
        , (EditText) bindings[1]
        , (EditText) bindings[2]
        , (TextView) bindings[3]
        , (LinearLayout) bindings[7]
        , (SwitchCompat) bindings[8]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the single invalidateAll bit, so hasPendingBindings reports true until the first pass
    // clears it.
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
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag: bit 0 invalidateAll
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
