/*
 * Concrete binding for layout_order_comfirm_course_info. The public constructor makes mapBindings
 * collect the root and four id-tagged views into an array, then passes the casted views to the
 * parent constructor. A dirty-flag long links invalidateAll, hasPendingBindings and
 * executeBindings. invalidateAll sets it and requests a rebind, and executeBindings only clears
 * it, since no variables exist to write into views.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutOrderComfirmCourseInfoBindingImpl extends LayoutOrderComfirmCourseInfoBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Each id gets an array index for mapBindings; 0 is the root, so the four ids take 1 to 4.
    sViewsWithIds.put(R.id.iv_course_image, 1);
    sViewsWithIds.put(R.id.tv_course_name, 2);
    sViewsWithIds.put(R.id.tv_origin_price, 3);
    sViewsWithIds.put(R.id.tv_course_count, 4);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Starts at -1 so the binding reads as dirty until the constructor sets the flags to exactly
   * 0x1.
   */
  private long mDirtyFlags = -1;

  public LayoutOrderComfirmCourseInfoBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots hold the root plus the four listed ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LayoutOrderComfirmCourseInfoBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from argument order. tv_course_count sits in slot 4 but is passed second,
    // so it becomes courseCountView. tv_course_name (slot 2) and tv_origin_price (slot 3) follow
    // as courseNameView and originPriceView.
    super(bindingComponent, root, 0
        , (com.zalravia.base.view.RadioImageView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves the binding dirty with a rebind requested, so the first executeBindings resets the
    // flags to 0.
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
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
