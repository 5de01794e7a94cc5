/*
 * Concrete binding for layout_ai_tip_view: it looks up six views by id into an array, passes five
 * to the base constructor, and keeps the root FrameLayout in a private field of its own. One
 * dirty-flag word tracks whether a rebind is pending; because the layout binds no expressions,
 * executing the bindings only resets it.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutAiTipViewBindingImpl extends LayoutAiTipViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_shadow, 1);
    sViewsWithIds.put(R.id.iv_ai_icon, 2);
    sViewsWithIds.put(R.id.tv_ai_course_knowledge_name, 3);
    sViewsWithIds.put(R.id.tv_continue_ai_study, 4);
    // iv_ai_close is registered last as slot 5 yet is the first view argument, so the constructor
    // indexes by slot number, not by position in this table.
    sViewsWithIds.put(R.id.iv_ai_close, 5);
  }
  @NonNull
  private final FrameLayout mboundView0;

  public LayoutAiTipViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private LayoutAiTipViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (ImageView) bindings[2]
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the root's tag once it is mapped; setRootTag then links the root view to this
    // binding.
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
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Resetting to 0 is the whole update; hasPendingBindings then answers false until
      // invalidateAll sets 0x1 again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
