/*
 * Implements the order-info binding: courseSegmentVisible drives the visibility of both a segment
 * layout and a divider view, which always change together. The setter records bit 0 under the
 * lock, announces the change and requests a rebind, and invalidateAll records bit 1.
 * executeBindings snapshots and clears the flags and applies VISIBLE or GONE when either bit is
 * set.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class AddressOrderInfoBindingImpl extends AddressOrderInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 6 hold the four text views; slots 0 to 2 are read by position for the root, the
    // segment layout and the divider.
    sViewsWithIds.put(R.id.tv_object_name, 3);
    sViewsWithIds.put(R.id.tv_object_type, 4);
    sViewsWithIds.put(R.id.tv_object_category, 5);
    sViewsWithIds.put(R.id.tv_object_time, 6);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final LinearLayout segmentLayout;
  @NonNull
  private final View segmentDivider;

  public AddressOrderInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: three positional views plus the four id-mapped text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private AddressOrderInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows the superclass parameters: category is slot 5, name is slot 3, time is
    // slot 6 and type is slot 4.
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[4]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.segmentLayout = (LinearLayout) bindings[1];
    this.segmentLayout.setTag(null);
    this.segmentDivider = (View) bindings[2];
    this.segmentDivider.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    // Matches the id passed to notifyPropertyChanged in the setter; any other id returns false.
    if (35 == variableId) {
      setCourseSegmentVisible((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCourseSegmentVisible(@Nullable Boolean IsCourseSegmentVisible) {
    this.courseSegmentVisible = IsCourseSegmentVisible;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean courseSegmentVisible = this.courseSegmentVisible;
    int courseSegmentVisibleViewVISIBLEViewGONE = 0;

    // Mask 0x3 covers the value bit and the invalidateAll bit. Example: right after construction
    // the flags are 0x2 and the value is still null, so safeUnbox gives false and both views start
    // as GONE.
    if ((dirtyFlags & 0x3L) != 0) {

      // read courseSegmentVisible ? View.VISIBLE : View.GONE
      courseSegmentVisibleViewVISIBLEViewGONE = (safeUnbox(courseSegmentVisible)) ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.segmentDivider.setVisibility(courseSegmentVisibleViewVISIBLEViewGONE);
      this.segmentLayout.setVisibility(courseSegmentVisibleViewVISIBLEViewGONE);
    }
  }
  // dirty flag: bit 0 courseSegmentVisible, bit 1 invalidateAll
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
