/*
 * Declares the typed holder for the plan-B video note record row. It exposes header, note and time
 * text views plus a line View, and one bindable Boolean that drives the header's visibility. The
 * setter is abstract so the concrete binding can flag the change and request a rebind, while the
 * getter just returns the stored field. Static factories inflate
 * item_video_note_record_list_plan_b or bind to an existing view. The non-deprecated overloads add
 * the default component before calling ViewDataBinding's internal inflate or bind.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemVideoNoteRecordListPlanBBinding extends ViewDataBinding {
  /**
   * Stays null until a value is set. The getter returns it as is, so callers must handle null.
   */
  @Bindable
  public Boolean mHeaderViewVisible;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final View lineView;

  /**
   * Stores the views in the order header, note, time, line. The subclass passes them from its
   * mapped array in that order.
   */
  public ItemVideoNoteRecordListPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvHeader, TextView tvNote, TextView tvTime, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = tvHeader;
    this.noteView = tvNote;
    this.timeView = tvTime;
    this.lineView = viewLine;
  }

  /**
   * Implementations store the value, mark it dirty and ask for a rebind. Null is accepted.
   */
  public abstract void setHeaderViewVisible(@Nullable Boolean IsHeaderViewVisible);

  @Nullable
  public Boolean getHeaderViewVisible() {
    return mHeaderViewVisible;
  }

  @NonNull
  public static ItemVideoNoteRecordListPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with attachToRoot false, so the row comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoNoteRecordListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoNoteRecordListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVideoNoteRecordListPlanBBinding>inflateInternal(inflater, R.layout.item_video_note_record_list_plan_b, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemVideoNoteRecordListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVideoNoteRecordListPlanBBinding>inflateInternal(inflater, R.layout.item_video_note_record_list_plan_b, null, false, component);
  }

  /**
   * Attaches to an already inflated row, with the default component filled in. The cast below
   * expects a view from this layout.
   */
  public static ItemVideoNoteRecordListPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoNoteRecordListPlanBBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemVideoNoteRecordListPlanBBinding)bind(component, view, R.layout.item_video_note_record_list_plan_b);
  }
}
