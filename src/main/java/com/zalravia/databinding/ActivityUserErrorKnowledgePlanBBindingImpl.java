/*
 * Binds the user-error-knowledge layout to typed view fields. A static table gives each view id a
 * slot index, and the public constructor has mapBindings fill a 29-slot array from the root view.
 * The private constructor then casts each slot into the superclass fields. No variables or
 * observed fields are handled here, so the single dirty flag only records that a rebind was
 * requested. invalidateAll sets that flag and schedules a pass, executeBindings clears it, and
 * hasPendingBindings reports whether that pass is still outstanding.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ActivityUserErrorKnowledgePlanBBindingImpl extends ActivityUserErrorKnowledgePlanBBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // There are no included layouts, so null is passed on to mapBindings.
    sIncludes = null;
    // Each number is an index into the array mapBindings returns. Slot 0 is the root, which has no
    // id entry, so the ids use slots 1 to 28, which is why 29 slots are requested.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.rl_error_title, 1);
    sViewsWithIds.put(R.id.iv_back, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(R.id.tv_error_question_manage, 4);
    sViewsWithIds.put(R.id.coordinator_layout, 5);
    sViewsWithIds.put(R.id.app_bar, 6);
    sViewsWithIds.put(R.id.cl_today_data, 7);
    sViewsWithIds.put(R.id.view_center_line, 8);
    sViewsWithIds.put(R.id.tv_my_mistake, 9);
    sViewsWithIds.put(R.id.tv_mistake_count, 10);
    sViewsWithIds.put(R.id.cl_review, 11);
    sViewsWithIds.put(R.id.tv_today_mistake, 12);
    sViewsWithIds.put(R.id.tv_today_mistake_count, 13);
    sViewsWithIds.put(R.id.tv_review, 14);
    sViewsWithIds.put(R.id.error_range_view, 15);
    sViewsWithIds.put(com.zalravia.R.id.scroll_view, 16);
    sViewsWithIds.put(R.id.cl_error_view, 17);
    sViewsWithIds.put(R.id.list_view, 18);
    sViewsWithIds.put(R.id.empty_view, 19);
    sViewsWithIds.put(R.id.bottom_view, 20);
    sViewsWithIds.put(R.id.ll_export_parent_bottom, 21);
    sViewsWithIds.put(R.id.view_vip_status, 22);
    sViewsWithIds.put(R.id.ll_export_bottom, 23);
    sViewsWithIds.put(R.id.tv_export_number, 24);
    sViewsWithIds.put(R.id.tv_export_diamond, 25);
    sViewsWithIds.put(R.id.tv_export_limit, 26);
    sViewsWithIds.put(R.id.view_vip_open, 27);
    sViewsWithIds.put(R.id.login_tip_view, 28);
  }

  public ActivityUserErrorKnowledgePlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 29 must stay equal to the highest slot index plus one; an id entry with a larger slot
    // needs this count raised as well.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }
  private ActivityUserErrorKnowledgePlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields are declared. Each cast slot must match the id table, for example
    // the app bar comes from slot 6 because R.id.app_bar was put at 6.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[6]
        , (android.widget.TextView) bindings[20]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[19]
        , (com.zalravia.base.view.YQErrorSetRangeChoiceView) bindings[15]
        , (android.widget.ImageView) bindings[2]
        , (com.zalravia.view.YQListView) bindings[18]
        , (android.widget.LinearLayout) bindings[23]
        , (android.widget.LinearLayout) bindings[21]
        , (com.zalravia.login.moduleSplash.YQLoginTipView) bindings[28]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[1]
        , (androidx.core.widget.NestedScrollView) bindings[16]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.view.View) bindings[8]
        , (com.zalravia.base.view.YQVipStatusViewNew) bindings[27]
        , (com.zalravia.base.view.YQVipStatusViewNew) bindings[22]
        );
    // Slot 0 is the root RelativeLayout; its tag, which mapBindings read, is cleared before
    // setRootTag stores the binding on the root.
    this.rlErrorAllView.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag and stands for a full rebind, not for any variable.
        mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings rather than running it at once.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // A nonzero flag means executeBindings has not run since the last invalidation.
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
    // With zero local fields registered, no observed change can mark this binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so a pass only resets the flags.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
