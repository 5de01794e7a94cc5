/*
 * Concrete binding for layout_notice_new_view. The public constructor walks the inflated tree
 * once, collects the root and six id-tagged views into an array, and hands the casted entries to
 * the parent constructor. A long of dirty bits records whether a rebind is pending: invalidateAll
 * sets it and requests a rebind, hasPendingBindings reads it, and executeBindings clears it. The
 * layout has no variables or observed fields, so executeBindings has no view values to write.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutNoticeNewViewBindingImpl extends LayoutNoticeNewViewBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Each value is an index into the array filled by mapBindings. Index 0 is reserved for the
    // root, so the six ids take 1 through 6.
    sViewsWithIds.put(R.id.ll_diamond_notice, 1);
    sViewsWithIds.put(R.id.ll_diamond, 2);
    sViewsWithIds.put(R.id.tv_diamond_count, 3);
    sViewsWithIds.put(R.id.view_line, 4);
    sViewsWithIds.put(R.id.ll_notice, 5);
    sViewsWithIds.put(R.id.tv_notice_count, 6);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  /**
   * Starts with every bit set, so the binding counts as dirty until the constructor's
   * invalidateAll narrows the flags to 0x1.
   */
  private long mDirtyFlags = -1;

  public LayoutNoticeNewViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the array size: the root in slot 0 plus the six ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private LayoutNoticeNewViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from argument order. For example, slot 1 holds ll_diamond_notice and is
    // passed second, so it becomes diamondNoticeLayout, while slot 2 (ll_diamond) is passed first.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[4]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears any tag on the root before setRootTag stores this binding there, so a later bind on
    // the same root finds this instance.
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

  /**
   * Returns true for every variable id and stores nothing, because this class has no variable
   * fields.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
