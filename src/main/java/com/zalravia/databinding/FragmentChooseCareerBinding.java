/*
 * Gives typed access to the two lists and two labels of the career choice fragment layout. Here
 * the entry points are overloads named inflate and bind rather than distinct names. The shorter
 * overloads add DataBindingUtil.getDefaultComponent() and forward to the component-taking
 * overloads. Those overloads call the library with R.layout.fragment_choose_career. The root view
 * is not exposed in this class.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class FragmentChooseCareerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCareer;

  @NonNull
  public final RecyclerView rvTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * The two RecyclerViews, then the two TextViews, must come in this order, since the subclass
   * passes them by position.
   */
  public FragmentChooseCareerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvCareer, RecyclerView rvTime, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCareer = rvCareer;
    this.rvTime = rvTime;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentChooseCareerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload; attachToRoot follows LayoutInflater's meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChooseCareerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChooseCareerBinding>inflateInternal(inflater, R.layout.fragment_choose_career, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChooseCareerBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the two-argument overload that takes a component, which inflates with no parent
    // and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChooseCareerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChooseCareerBinding>inflateInternal(inflater, R.layout.fragment_choose_career, null, false, component);
  }

  public static FragmentChooseCareerBinding bind(@NonNull View view) {
    // Resolves to the two-argument static bind below, not to the library's three-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChooseCareerBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited bind with the component first and the layout id last; the cast holds
    // only on the root of an inflated fragment_choose_career layout.
    return (FragmentChooseCareerBinding)bind(component, view, R.layout.fragment_choose_career);
  }
}
