/*
 * Declares typed view handles and three bindable values for the fragment_containers layout: a
 * TextStyler and two boolean flags. It also provides static factories that inflate the layout or
 * attach to an existing view. Each factory ends in inflateInternal or bind with
 * R.layout.fragment_containers and falls back to DataBindingUtil's default component when none is
 * passed. Values go in through the abstract setters that the subclass implements. They come back
 * out through getters that return the m-prefixed fields unchanged.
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
import androidx.viewpager2.widget.ViewPager2;

import app.core.common.util.TextStyler;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.homeactivity.YQHomeTabView;

public abstract class FragmentContainersBinding extends ViewDataBinding {
  /**
   * Backing field for getClick; it may be null, as the getter's annotation allows.
   */
  @Bindable
  public TextStyler mClick;

  /**
   * Backing value for isShowASearch; as a boolean field it reads false until a setter or other
   * code assigns it, and the same holds for mIsShowBSearch.
   */
  @Bindable
  public boolean mIsShowASearch;

  @Bindable
  public boolean mIsShowBSearch;

  @NonNull
  public final YQHomeTabView homeTabs;

  @NonNull
  public final RelativeLayout llTab;

  @NonNull
  public final ImageView search;

  @NonNull
  public final RelativeLayout searchLayoutB;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameter order fixes which view lands in which field. The subclass passes its bindings-array
   * entries in exactly this order, so any reordering here must be mirrored there.
   */
  public FragmentContainersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YQHomeTabView homeTabs, RelativeLayout llTab, ImageView search,
      RelativeLayout searchLayoutB, TabLayout tabs, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeTabs = homeTabs;
    this.llTab = llTab;
    this.search = search;
    this.searchLayoutB = searchLayoutB;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentContainersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContainersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached root that the caller must add to a
    // hierarchy.
    return ViewDataBinding.<FragmentContainersBinding>inflateInternal(inflater, R.layout.fragment_containers, null, false, component);
  }

  @NonNull
  public static FragmentContainersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContainersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContainersBinding>inflateInternal(inflater, R.layout.fragment_containers, root, attachToRoot, component);
  }

  public static FragmentContainersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContainersBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class; the cast holds for views inflated from
    // fragment_containers.
    return (FragmentContainersBinding)bind(component, view, R.layout.fragment_containers);
  }

  public abstract void setClick(@Nullable TextStyler click);

  @Nullable
  public TextStyler getClick() {
    return mClick;
  }

  /**
   * The subclass implementation only assigns mIsShowASearch, which isShowASearch then returns.
   */
  public abstract void setShowASearch(boolean IsShowASearch);

  public boolean isShowASearch() {
    return mIsShowASearch;
  }

  public abstract void setShowBSearch(boolean IsShowBSearch);

  public boolean isShowBSearch() {
    return mIsShowBSearch;
  }
}
