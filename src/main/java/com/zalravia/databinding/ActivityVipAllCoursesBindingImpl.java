/*
 * Concrete binding for the VIP all-courses layout. Static tables place the included
 * empty_view_fail layout at slot 2 inside the root, which is slot 0, and map the title bar, tabs
 * and pager to slots 1, 3 and 4. The constructor fills a 5-slot array and registers the included
 * binding as contained. Bit 0x2 means a full rebind and bit 0x1 a change in the included binding.
 * Each invalidate, pending check, lifecycle and binding pass also forwards to that included
 * binding.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ActivityVipAllCoursesBindingImpl extends ActivityVipAllCoursesBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Five slots: 0 is the root, 1 the title bar, 2 the include, 3 the tabs and 4 the pager.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
    // The include is a direct child of slot 0, the root LinearLayout.
    sIncludes.setIncludes(0, 
            new String[] {"empty_view_fail"},
            new int[] {2},
            new int[] {R.layout.empty_view_fail});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(com.zalravia.R.id.tabs, 3);
    sViewsWithIds.put(com.zalravia.R.id.view_pager, 4);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityVipAllCoursesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityVipAllCoursesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, the included binding, which arrives as local field id 0 in onFieldChange.
    super(bindingComponent, root, 1
        , (com.zalravia.databinding.EmptyViewFailBinding) bindings[2]
        , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[3]
        , (android.view.View) bindings[1]
        , (androidx.viewpager2.widget.ViewPager2) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Makes this binding the container of the included one, so its rebind requests pass through
    // here.
    setContainedBinding(this.emptyViewFailBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-rebind bit; the included binding is invalidated directly on the next
        // line.
        mDirtyFlags = 0x2L;
    }
    emptyViewFailBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included layout also counts as pending for this binding.
    if (emptyViewFailBinding.hasPendingBindings()) {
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
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding shares the owner so its observers follow the same lifecycle.
    emptyViewFailBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeEmptyViewFail((com.zalravia.databinding.EmptyViewFailBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEmptyViewFail(com.zalravia.databinding.EmptyViewFailBinding EmptyViewFail, int fieldId) {
    switch (fieldId) {
      case 0: {
        // Field id 0 signals a change of the whole included binding. It sets bit 0x1 and returns
        // true so a rebind is scheduled.
        synchronized(this) {
          mDirtyFlags |= 0x1L;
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
    // The included layout is bound in the same pass, after this binding's flags are cleared.
    executeBindingsOn(emptyViewFailBinding);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): emptyViewFail
      flag 1 (0x2L): null
    flag mapping end*/
}
