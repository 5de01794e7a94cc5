/*
 * Concrete binding for the video tip layout, which embeds two included layouts whose bindings
 * become horizontalTip and verticalTip. The constructor maps them into slots 1 and 2 and registers
 * both as contained bindings. After that, invalidation, pending checks, execution and the
 * lifecycle owner are each forwarded to both children after this binding does its own part.
 * Changes reported by the children set separate dirty bits: 0x1 for the vertical tip, 0x2 for the
 * horizontal tip and 0x4 for a full invalidation.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalravia.R;

public class LayoutVideoTipBindingImpl extends LayoutVideoTipBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Three slots, with both includes hanging off the root in slot 0. The tag
    // layout_play_horizontal_tip maps to slot 1 and layout_play_vertical_tip to slot 2, and each
    // is inflated from its own layout resource.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
      new String[] {"layout_play_horizontal_tip", "layout_play_vertical_tip"},
      new int[] {1, 2},
      new int[] {R.layout.layout_play_horizontal_tip,
        R.layout.layout_play_vertical_tip});
    sViewsWithIds = null;
  }
  @NonNull
  private final FrameLayout mboundView0;
  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutVideoTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LayoutVideoTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 2 covers the two child bindings, which onFieldChange receives as
    // local field ids 0 and 1.
    super(bindingComponent, root, 2
      , (com.zalravia.databinding.LayoutPlayHorizontalTipBinding) bindings[1]
      , (com.zalravia.databinding.LayoutPlayVerticalTipBinding) bindings[2]
      );
    // Records this binding as the container of the horizontal tip binding; the vertical tip is
    // registered the same way two steps below.
    setContainedBinding(this.horizontalTip);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.verticalTip);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-invalidation bit, which replaces any pending child bits. It then
        // invalidates each child so that the whole tree rebinds together.
        mDirtyFlags = 0x4L;
    }
    horizontalTip.invalidateAll();
    verticalTip.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Checks this binding's own flags under the lock, then asks each child outside it. A pending
      // change in either included layout therefore also counts.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (horizontalTip.hasPendingBindings()) {
        return true;
    }
    if (verticalTip.hasPendingBindings()) {
        return true;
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
    // Local field 0 is the vertical tip and 1 is the horizontal tip. Any other id is ignored and
    // reported as unchanged.
    switch (localFieldId) {
        case 0 :
            return onChangeVerticalTip((com.zalravia.databinding.LayoutPlayVerticalTipBinding) object, fieldId);
        case 1 :
            return onChangeHorizontalTip((com.zalravia.databinding.LayoutPlayHorizontalTipBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVerticalTip(com.zalravia.databinding.LayoutPlayVerticalTipBinding Vertical, int fieldId) {
    switch (fieldId) {
      // Only field id 0 of the child marks this binding dirty, setting bit 0x1; every other id
      // returns false.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeHorizontalTip(com.zalravia.databinding.LayoutPlayHorizontalTipBinding Horizontal, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Clears this binding's flags first, then runs each child's pending bindings, horizontal
    // before vertical.
    executeBindingsOn(horizontalTip);
    executeBindingsOn(verticalTip);
  }
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passes the same owner to both children, so their observations follow the same lifecycle as
    // this binding.
    super.setLifecycleOwner(lifecycleOwner);
    horizontalTip.setLifecycleOwner(lifecycleOwner);
    verticalTip.setLifecycleOwner(lifecycleOwner);
  }
}
