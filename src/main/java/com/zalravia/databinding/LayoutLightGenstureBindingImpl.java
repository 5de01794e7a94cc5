/*
 * Builds the light gesture screen's binding from its inflated root and keeps it in step with one
 * included layout, the volume and brightness dialog. mapBindings fills 39 slots, one per
 * referenced view, and slot 1 holds the included binding rather than a View; the constructor hands
 * the slots to the base class in its field order. The layout has no variables or expressions, so
 * executeBindings only clears the dirty bits and runs the nested binding. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each also forward to that binding. Flag 0x1 comes from
 * the nested binding's changes and flag 0x2 from invalidateAll.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalravia.R;

public class LayoutLightGenstureBindingImpl extends LayoutLightGenstureBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are 39 slots: 0 is the root, 1 is the include, and 2 to 38 are the views with ids.
    // setIncludes records that the view in slot 0 directly contains an include tagged
    // dialog_volume_brightness, whose binding goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(39);
    sIncludes.setIncludes(0, 
            new String[] {"dialog_volume_brightness"},
            new int[] {1},
            new int[] {R.layout.dialog_volume_brightness});
    // Each id maps to its slot, and these indexes must match the bindings[] positions read in the
    // constructor below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progress_bar, 2);
    sViewsWithIds.put(com.zalravia.R.id.center_layer_control, 3);
    sViewsWithIds.put(com.zalravia.R.id.center_layer, 4);
    sViewsWithIds.put(com.zalravia.R.id.center_speed_image, 5);
    sViewsWithIds.put(com.zalravia.R.id.text_center_now_time, 6);
    sViewsWithIds.put(com.zalravia.R.id.text_center_total_time, 7);
    sViewsWithIds.put(R.id.layout_prompt, 8);
    sViewsWithIds.put(R.id.promote_text, 9);
    sViewsWithIds.put(R.id.promote_watch, 10);
    sViewsWithIds.put(R.id.promote_reload, 11);
    sViewsWithIds.put(R.id.layout_control_top, 12);
    sViewsWithIds.put(R.id.back, 13);
    sViewsWithIds.put(R.id.switching_line, 14);
    sViewsWithIds.put(R.id.report_errors, 15);
    sViewsWithIds.put(R.id.speed, 16);
    sViewsWithIds.put(R.id.computer_class, 17);
    sViewsWithIds.put(R.id.switch_screen, 18);
    sViewsWithIds.put(R.id.function_more, 19);
    sViewsWithIds.put(R.id.video_more, 20);
    sViewsWithIds.put(R.id.share, 21);
    sViewsWithIds.put(com.zalravia.R.id.layout_control, 22);
    sViewsWithIds.put(com.zalravia.R.id.pause, 23);
    sViewsWithIds.put(com.zalravia.R.id.time_now, 24);
    sViewsWithIds.put(com.zalravia.R.id.seek_bar, 25);
    sViewsWithIds.put(com.zalravia.R.id.time_end, 26);
    sViewsWithIds.put(com.zalravia.R.id.zoom_record, 27);
    sViewsWithIds.put(R.id.zoom_live, 28);
    sViewsWithIds.put(R.id.start_video, 29);
    sViewsWithIds.put(R.id.surfaceView, 30);
    sViewsWithIds.put(R.id.switch_line_rl_portrait, 31);
    sViewsWithIds.put(R.id.switch_line_close_portrait, 32);
    sViewsWithIds.put(R.id.switch_line_one_portrait, 33);
    sViewsWithIds.put(R.id.switch_line_two_portrait, 34);
    sViewsWithIds.put(R.id.switch_line_rl_land_space, 35);
    sViewsWithIds.put(R.id.switch_line_close_land_space, 36);
    sViewsWithIds.put(R.id.switch_line_one_land_space, 37);
    sViewsWithIds.put(R.id.switch_line_two_land_space, 38);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2.
   */
  private long mDirtyFlags = -1L;

  public LayoutLightGenstureBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
  }

  private LayoutLightGenstureBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field: the included binding, observed as local field 0 and routed through
    // onFieldChange.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[13]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[17]
        , (android.widget.RelativeLayout) bindings[19]
        , (android.widget.RelativeLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.ImageButton) bindings[23]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[15]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.SeekBar) bindings[25]
        , (android.widget.TextView) bindings[21]
        , (android.widget.Button) bindings[16]
        , (android.widget.RelativeLayout) bindings[29]
        , (android.view.SurfaceView) bindings[30]
        , (android.widget.ImageView) bindings[36]
        , (android.widget.ImageView) bindings[32]
        , (android.widget.LinearLayout) bindings[37]
        , (android.widget.LinearLayout) bindings[33]
        , (android.widget.RelativeLayout) bindings[35]
        , (android.widget.RelativeLayout) bindings[31]
        , (android.widget.LinearLayout) bindings[38]
        , (android.widget.LinearLayout) bindings[34]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[24]
        , (android.widget.ImageView) bindings[20]
        , (com.zalravia.databinding.DialogVolumeBrightnessBinding) bindings[1]
        , (android.widget.ImageView) bindings[28]
        , (android.widget.ImageView) bindings[27]
        );
    // Only the root's tag is cleared; slot 0 is the RelativeLayout exposed as rlLightAll.
    this.rlLightAll.setTag(null);
    // Makes this binding the container of the included one, so the included binding's rebind
    // requests are handled through this one.
    setContainedBinding(this.volumeBrightness);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // The nested binding is invalidated as well, so a full refresh reaches both layouts.
    volumeBrightness.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included layout counts even when this binding's own flags are zero.
    if (volumeBrightness.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables; every id returns true and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is volumeBrightness; no other field is registered.
        return onChangeVolumeBrightness((com.zalravia.databinding.DialogVolumeBrightnessBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVolumeBrightness(DialogVolumeBrightnessBinding VolumeBrightness,
      int fieldId) {
    // Only field id 0 from the nested binding sets bit 0x1 and reports a change; any other id is
    // ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no expressions to evaluate, so the flags are just cleared before the nested
    // binding runs its own pending work.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(volumeBrightness);
  }
  /* flag mapping
      flag 0 (0x1L): volumeBrightness
      flag 1 (0x2L): null
    flag mapping end*/

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passing the owner down lets observable data in the included layout follow the same lifecycle
    // as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    volumeBrightness.setLifecycleOwner(lifecycleOwner);
  }
}
