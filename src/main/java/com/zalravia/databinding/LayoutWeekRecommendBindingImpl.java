/*
 * Connects a FrameLayout root to the single ConstraintLayout card field of
 * LayoutWeekRecommendBinding. With nothing to bind, its overrides only maintain mDirtyFlags under
 * the instance lock: invalidateAll sets it and requests a pass, hasPendingBindings reads it, and
 * executeBindings zeroes it.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * No variables; the root is slot 0 and the condition card slot 1.
 */
public class LayoutWeekRecommendBindingImpl extends LayoutWeekRecommendBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The 1 must match the bindings[1] that the private constructor casts to ConstraintLayout.
    sViewsWithIds.put(R.id.condition_card, 1);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Every bit is set until the constructor's invalidateAll narrows the value to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutWeekRecommendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 array slots: the root and the card.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LayoutWeekRecommendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (ConstraintLayout) bindings[1]
      );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The root tag is cleared and the binding registered before the first rebind is requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The only flag this binding uses.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true from construction until the first pass, and after every invalidateAll until
      // the next pass.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variableId without storing anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields, so a change never requests a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Zeroing the flags is the whole pass; no view is written.
      mDirtyFlags = 0;
    }
  }
}
