/*
 * Concrete binding for the video state layout: the constructor maps the tree into six slots and
 * passes them to the parent class in parameter order, not slot order. The layout declares no
 * variables or observed fields. The dirty flags therefore only record a pending first bind, which
 * executeBindings clears.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalravia.R;

public class LayoutVideoStateViewBindingImpl extends LayoutVideoStateViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Id-to-slot table for mapBindings. Slot 0 is the root constraint layout, so the five ids fill
    // slots 1 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_toast, 1);
    sViewsWithIds.put(R.id.tv_toast_content, 2);
    sViewsWithIds.put(R.id.rl_loading, 3);
    sViewsWithIds.put(R.id.iv_loading, 4);
    sViewsWithIds.put(R.id.tv_loading, 5);
  }
  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  private long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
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


  public LayoutVideoStateViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private LayoutVideoStateViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts reorder slots into the parent's parameters. For example, iv_loading is slot 4 and
    // goes in second as loadingIcon, while rl_toast is slot 1 and goes in fourth as toastLayout.
    super(bindingComponent, root, 0
      , (ConstraintLayout) bindings[0]
      , (LottieAnimationView) bindings[4]
      , (RelativeLayout) bindings[3]
      , (RelativeLayout) bindings[1]
      , (TextView) bindings[5]
      , (TextView) bindings[2]
      );
    this.videoLoadingLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
