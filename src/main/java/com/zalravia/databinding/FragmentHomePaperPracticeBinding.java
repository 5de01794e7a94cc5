/*
 * Declares the typed binding for the paper-practice fragment layout: three nullable Boolean flags
 * that callers set to show an empty view, a failure view and a list, plus final references to the
 * views the subclass resolves. The static inflate and bind overloads all route into
 * ViewDataBinding with R.layout.fragment_home_paper_practice, which builds the concrete subclass.
 * The setters are abstract so that subclass can record each change and schedule a rebind.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;

public abstract class FragmentHomePaperPracticeBinding extends ViewDataBinding {
  @Bindable
  public Boolean mEmptyViewShow;

  @Bindable
  public Boolean mFailViewShow;

  @Bindable
  public Boolean mRecyclerViewShow;

  @NonNull
  public final RelativeLayout emptyView;

  /**
   * Holds the binding of the included failure layout rather than a plain view, so that layout
   * keeps its own bindings.
   */
  @NonNull
  public final EmptyViewFailBinding emptyViewFail;

  @NonNull
  public final ImageView image;

  @NonNull
  public final YQFullRecyclerView recyclerView;

  /**
   * Only stores the view references; the three flag fields stay null until a setter is called.
   */
  public FragmentHomePaperPracticeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout emptyView, EmptyViewFailBinding emptyViewFail,
      ImageView image, YQFullRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.emptyViewFail = emptyViewFail;
    this.image = image;
    this.recyclerView = recyclerView;
  }

  public abstract void setEmptyViewShow(@Nullable Boolean IsEmptyViewShow);

  @Nullable
  public Boolean getEmptyViewShow() {
    return mEmptyViewShow;
  }

  public abstract void setFailViewShow(@Nullable Boolean IsFailViewShow);

  @Nullable
  public Boolean getFailViewShow() {
    return mFailViewShow;
  }

  public abstract void setRecyclerViewShow(@Nullable Boolean IsRecyclerViewShow);

  @Nullable
  public Boolean getRecyclerViewShow() {
    return mRecyclerViewShow;
  }

  @NonNull
  public static FragmentHomePaperPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default binding component; the overload it calls inflates with no parent, so the
    // root's layout parameters are not resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomePaperPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomePaperPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentHomePaperPracticeBinding>inflateInternal(inflater, R.layout.fragment_home_paper_practice, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHomePaperPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomePaperPracticeBinding>inflateInternal(inflater, R.layout.fragment_home_paper_practice, null, false, component);
  }

  /**
   * Binds to a view that has already been inflated; the cast assumes that view came from
   * R.layout.fragment_home_paper_practice.
   */
  public static FragmentHomePaperPracticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomePaperPracticeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentHomePaperPracticeBinding)bind(component, view, R.layout.fragment_home_paper_practice);
  }
}
