/*
 * Holds typed references to the three views of the fragment_video_time_axis layout (a no-data
 * TextView, an arrow ImageView and a ListView) and offers static ways to get a binding, either
 * from a view tree that already exists or by inflating the layout. Every factory ends in the base
 * class's bind or inflateInternal with this layout id. The shorter overloads pass
 * DataBindingUtil's default component when none is given. The layout declares no variables, so the
 * binding serves only for view access.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class FragmentVideoTimeAxisBinding extends ViewDataBinding {
  @NonNull
  public final ImageView videoTimeAxisArrow;

  @NonNull
  public final ListView axisList;

  @NonNull
  public final TextView noDataText;

  /**
   * Parameter names differ from the fields: tvVideoTimeNoData becomes noDataText and
   * videoTimeAxisList becomes axisList. Callers must pass the views in the order TextView,
   * ImageView, ListView.
   */
  public FragmentVideoTimeAxisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvVideoTimeNoData, ImageView videoTimeAxisArrow, ListView videoTimeAxisList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noDataText = tvVideoTimeNoData;
    this.videoTimeAxisArrow = videoTimeAxisArrow;
    this.axisList = videoTimeAxisList;
  }

  public static FragmentVideoTimeAxisBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoTimeAxisBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Binds to a view of this layout that is already inflated rather than inflating a new one; the
    // cast relies on the layout id given to bind.
    return (FragmentVideoTimeAxisBinding)bind(component, view, R.layout.fragment_video_time_axis);
  }

  @NonNull
  public static FragmentVideoTimeAxisBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return inflateStandalone(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVideoTimeAxisBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInto(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVideoTimeAxisBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentVideoTimeAxisBinding)inflateInternal(inflater, R.layout.fragment_video_time_axis, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentVideoTimeAxisBinding inflateStandalone(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag inflate the layout detached, and inflateDefault
    // reaches here with the default component.
    return (FragmentVideoTimeAxisBinding)inflateInternal(inflater, R.layout.fragment_video_time_axis, null, false, component);
  }
}
