/*
 * Declares the typed binding for a home chapter list item. It holds final public references to its
 * divider, content container and five text views, plus two nullable Boolean variables,
 * beforeLevelVisible and starVisible. The variables are read through getters and set through
 * abstract setters that a subclass implements. All inflate and bind overloads delegate to
 * ViewDataBinding with R.layout.item_home_chapter_list, using DataBindingUtil's default component
 * when none is given.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * The class is abstract, so it is created through the static factories or by a subclass.
 */
public abstract class ItemHomeChapterListBinding extends ViewDataBinding {
  @NonNull
  public final View divideLine;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvBeforeLevel;

  @NonNull
  public final TextView tvLevelCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvStar;

  /**
   * Unlike the view fields this one is public and mutable, and assigning it directly does not go
   * through setBeforeLevelVisible.
   */
  @Bindable
  public Boolean beforeLevelVisible;

  /**
   * Writing starVisible directly also skips setStarVisible. Read back through getStarVisible, it
   * may be null.
   */
  @Bindable
  public Boolean starVisible;

  /**
   * Each view is passed in already cast by the subclass, and _localFieldCount tells the superclass
   * how many observable fields are watched.
   */
  public ItemHomeChapterListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divideLine, LinearLayout layoutContent, TextView tvBeforeLevel, TextView tvLevelCount,
      TextView tvName, TextView tvNum, TextView tvStar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divideLine = divideLine;
    this.layoutContent = layoutContent;
    this.tvBeforeLevel = tvBeforeLevel;
    this.tvLevelCount = tvLevelCount;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvStar = tvStar;
  }

  /**
   * An implementation is expected to store the value and request a rebind.
   */
  public abstract void setBeforeLevelVisible(@Nullable Boolean beforeLevelVisible);

  @Nullable
  public Boolean getBeforeLevelVisible() {
    return beforeLevelVisible;
  }

  public abstract void setStarVisible(@Nullable Boolean starVisible);

  @Nullable
  public Boolean getStarVisible() {
    return starVisible;
  }

  @NonNull
  public static ItemHomeChapterListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeChapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and the view is added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeChapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_home_chapter_list and returns the binding for its root.
    return ViewDataBinding.<ItemHomeChapterListBinding>inflateInternal(inflater, R.layout.item_home_chapter_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemHomeChapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHomeChapterListBinding>inflateInternal(inflater, R.layout.item_home_chapter_list, null, false, component);
  }

  /**
   * Binds a view that is already inflated and is expected to be the root of
   * item_home_chapter_list.
   */
  public static ItemHomeChapterListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeChapterListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for that layout id being of this class.
    return (ItemHomeChapterListBinding)bind(component, view, R.layout.item_home_chapter_list);
  }
}
