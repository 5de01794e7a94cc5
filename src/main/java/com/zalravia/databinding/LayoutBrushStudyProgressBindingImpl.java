/*
 * Concrete binding for layout_brush_study_progress: it maps the hierarchy into an eighteen-slot
 * array by view id, then casts the slots into the base fields in the base constructor's parameter
 * order. A single dirty-flag word records whether a rebind is pending; since there are no
 * variables or expressions, executing the bindings just zeroes it.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutBrushStudyProgressBindingImpl extends LayoutBrushStudyProgressBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Keyed by view id and valued by array slot; a view whose id is absent here is not captured into
   * the array.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 1 to 17 follow the id order in this table, not the field order; for example
    // tv_select_data is 1 but is the fourteenth view argument.
    sViewsWithIds.put(R.id.tv_select_data, 1);
    sViewsWithIds.put(R.id.iv_add_30_diamonds_after_completion, 2);
    sViewsWithIds.put(R.id.tv_daily_target, 3);
    sViewsWithIds.put(R.id.tv_daily_target_finish, 4);
    sViewsWithIds.put(R.id.bottom_guide_line_1, 5);
    sViewsWithIds.put(R.id.bottom_guide_line_2, 6);
    sViewsWithIds.put(R.id.tv_select_brush_question, 7);
    sViewsWithIds.put(R.id.tv_select_brush_question_txt, 8);
    sViewsWithIds.put(R.id.tv_compare_question_count, 9);
    sViewsWithIds.put(R.id.tv_select_accuracy, 10);
    sViewsWithIds.put(R.id.tv_select_accuracy_txt, 11);
    sViewsWithIds.put(R.id.tv_compare_accuracy, 12);
    sViewsWithIds.put(R.id.tv_spent_time, 13);
    sViewsWithIds.put(R.id.tv_spent_time_txt, 14);
    sViewsWithIds.put(R.id.tv_compare_spent_accuracy, 15);
    sViewsWithIds.put(R.id.loading_view, 16);
    sViewsWithIds.put(R.id.tv_switch_button_hint, 17);
  }

  public LayoutBrushStudyProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 equals the root slot plus seventeen id views; adding an id requires raising this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private LayoutBrushStudyProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are read out of sequence to match the parameters: 5 and 6 give the guidelines, 0 the
    // root ConstraintLayout, 2 the image view and 12 tvCompareAccuracy.
    super(bindingComponent, root, 0
        , (Guideline) bindings[5]
        , (Guideline) bindings[6]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[2]
        , (TextView) bindings[12]
        , (TextView) bindings[9]
        , (TextView) bindings[15]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[1]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (android.widget.ProgressBar) bindings[16]
        , (TextView) bindings[17]
        );
    // clView came from slot 0, the root, so clearing its tag here and calling setRootTag both act
    // on the same view.
    this.clView.setTag(null);
    setRootTag(root);
    // The field initializer has already set every flag bit; this narrows them to 0x1 and requests
    // a rebind.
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
    // Every variable id is reported as set, although nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The zero local field count given to the base means no observable is watched, so this always
    // reports that no rebind is needed.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
