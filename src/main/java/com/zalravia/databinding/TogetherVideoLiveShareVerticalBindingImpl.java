/*
 * Concrete binding for together_video_live_share_vertical: it maps the tree into fifteen slots,
 * hands slots 1 to 14 to the base constructor as typed views and keeps the root RelativeLayout
 * from slot 0 in a private field. Construction clears the root's mapping tag, ties the binding to
 * the root and schedules a first rebind. With no variables or observed fields, the rebind only
 * clears mDirtyFlags.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class TogetherVideoLiveShareVerticalBindingImpl extends TogetherVideoLiveShareVerticalBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each id maps to its slot in the bindings array, numbered 1 to 14 in this order; slot 0 is
    // the root.
    sViewsWithIds.put(R.id.bottom_bac, 1);
    sViewsWithIds.put(R.id.bottom_share, 2);
    sViewsWithIds.put(R.id.title_ll, 3);
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(R.id.horizontal_view, 5);
    sViewsWithIds.put(R.id.we_chat, 6);
    sViewsWithIds.put(R.id.we_chat_zone, 7);
    sViewsWithIds.put(R.id.sina, 8);
    sViewsWithIds.put(R.id.copy_link, 9);
    sViewsWithIds.put(R.id.rl_video_share_other, 10);
    sViewsWithIds.put(R.id.line, 11);
    sViewsWithIds.put(R.id.other, 12);
    sViewsWithIds.put(R.id.change_line, 13);
    sViewsWithIds.put(R.id.video_error, 14);
  }
  @NonNull
  private final RelativeLayout mboundView0;

  public TogetherVideoLiveShareVerticalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fifteen slots: the root plus the fourteen ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private TogetherVideoLiveShareVerticalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the base constructor's parameter order, not slot order. For example,
    // change_line sits in slot 13 but is the third view argument, and title_ll in slot 3 is the
    // eleventh.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[13]
        , (TextView) bindings[9]
        , (HorizontalScrollView) bindings[5]
        , (View) bindings[11]
        , (TextView) bindings[12]
        , (RelativeLayout) bindings[10]
        , (TextView) bindings[8]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[14]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Lowers the all-ones initial flags to 1 and asks the library to rebind.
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
  // non-zero while a rebind is pending
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
