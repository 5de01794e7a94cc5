/*
 * Declares the typed view handles and bindable variables for the item_mission_list_plan_c layout,
 * along with static inflate and bind entry points that return this type. Both entry points end in
 * ViewDataBinding, which creates the concrete subclass. Callers then use the view fields directly
 * and push state through the abstract setters. The getters return only what the last setter
 * stored, so they say nothing about whether the views have been updated yet.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;
import com.zalravia.logicprocessor.model.mission.YQMap;

public abstract class ItemMissionListPlanCBinding extends ViewDataBinding {
  /**
   * View fields are assigned once in the constructor and cannot be reassigned. liveLine, tvLine,
   * tvLine2, viewBottom and viewLine are typed as plain View, so only View methods are available
   * on them without a cast.
   */
  @NonNull
  public final View liveLine;

  @NonNull
  public final LinearLayout llShoreMore;

  @NonNull
  public final TextView newAdd;

  @NonNull
  public final RelativeLayout rlFastBrush;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final TextView tvBeLearning;

  @NonNull
  public final ConstraintLayout tvContentView;

  @NonNull
  public final TextView tvEnterMap;

  @NonNull
  public final ImageView tvGo;

  @NonNull
  public final TextView tvKeepPracticing;

  @NonNull
  public final View tvLine;

  @NonNull
  public final View tvLine2;

  @NonNull
  public final YQNoPaddingTextView tvMissionName;

  @NonNull
  public final YQNoPaddingTextView tvMissionNameTwo;

  @NonNull
  public final YQNoPaddingTextView tvProgress;

  @NonNull
  public final YQNoPaddingTextView tvProgressTitle;

  @NonNull
  public final YQNoPaddingTextView tvProgressTitleTwo;

  @NonNull
  public final YQNoPaddingTextView tvProgressTwo;

  @NonNull
  public final TextView tvShoreMore;

  @NonNull
  public final TextView tvSpeedinessExercise;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewLine;

  /**
   * Bindable variables begin null and change only through the setters below. The Boolean wrapper
   * type means a caller can pass null, and the matching getter then returns null as well.
   */
  @Bindable
  public Boolean mEnterMapVisible;

  @Bindable
  public Boolean mKeepPracticingVisible;

  @Bindable
  public Boolean mProgressVisible;

  @Bindable
  public Boolean mLineVisible;

  @Bindable
  public Boolean mShoreMoreVisible;

  @Bindable
  public Boolean mNewAddVisible;

  @Bindable
  public Boolean mFastBrushVisible;

  @Bindable
  public YQMap mMap;

  /**
   * The view arguments map one-to-one onto the fields in declaration order. Since many share a
   * type, swapping two in a subclass call still compiles but binds the wrong views.
   */
  public ItemMissionListPlanCBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View liveLine, LinearLayout llShoreMore, TextView newAdd, RelativeLayout rlFastBrush,
      ConstraintLayout topView, TextView tvBeLearning, ConstraintLayout tvContentView,
      TextView tvEnterMap, ImageView tvGo, TextView tvKeepPracticing, View tvLine, View tvLine2,
      YQNoPaddingTextView tvMissionName, YQNoPaddingTextView tvMissionNameTwo,
      YQNoPaddingTextView tvProgress, YQNoPaddingTextView tvProgressTitle,
      YQNoPaddingTextView tvProgressTitleTwo, YQNoPaddingTextView tvProgressTwo,
      TextView tvShoreMore, TextView tvSpeedinessExercise, View viewBottom, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveLine = liveLine;
    this.llShoreMore = llShoreMore;
    this.newAdd = newAdd;
    this.rlFastBrush = rlFastBrush;
    this.topView = topView;
    this.tvBeLearning = tvBeLearning;
    this.tvContentView = tvContentView;
    this.tvEnterMap = tvEnterMap;
    this.tvGo = tvGo;
    this.tvKeepPracticing = tvKeepPracticing;
    this.tvLine = tvLine;
    this.tvLine2 = tvLine2;
    this.tvMissionName = tvMissionName;
    this.tvMissionNameTwo = tvMissionNameTwo;
    this.tvProgress = tvProgress;
    this.tvProgressTitle = tvProgressTitle;
    this.tvProgressTitleTwo = tvProgressTitleTwo;
    this.tvProgressTwo = tvProgressTwo;
    this.tvShoreMore = tvShoreMore;
    this.tvSpeedinessExercise = tvSpeedinessExercise;
    this.viewBottom = viewBottom;
    this.viewLine = viewLine;
  }

  /**
   * The setters are abstract so the subclass decides which views each value updates and when a
   * rebind is scheduled.
   */
  public abstract void setEnterMapVisible(@Nullable Boolean enterMapVisible);

  @Nullable
  public Boolean getEnterMapVisible() {
    return mEnterMapVisible;
  }

  public abstract void setKeepPracticingVisible(@Nullable Boolean keepPracticingVisible);

  @Nullable
  public Boolean getKeepPracticingVisible() {
    return mKeepPracticingVisible;
  }

  public abstract void setProgressVisible(@Nullable Boolean progressVisible);

  @Nullable
  public Boolean getProgressVisible() {
    return mProgressVisible;
  }

  public abstract void setLineVisible(@Nullable Boolean lineVisible);

  @Nullable
  public Boolean getLineVisible() {
    return mLineVisible;
  }

  public abstract void setShoreMoreVisible(@Nullable Boolean shoreMoreVisible);

  @Nullable
  public Boolean getShoreMoreVisible() {
    return mShoreMoreVisible;
  }

  public abstract void setNewAddVisible(@Nullable Boolean newAddVisible);

  @Nullable
  public Boolean getNewAddVisible() {
    return mNewAddVisible;
  }

  public abstract void setFastBrushVisible(@Nullable Boolean fastBrushVisible);

  @Nullable
  public Boolean getFastBrushVisible() {
    return mFastBrushVisible;
  }

  public abstract void setMap(@Nullable YQMap map);

  @Nullable
  public YQMap getMap() {
    return mMap;
  }

  /**
   * Overloads without a component use DataBindingUtil's default one. This form inflates with no
   * parent, so the returned root is not attached to anything.
   */
  @NonNull
  public static ItemMissionListPlanCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMissionListPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a parent with attachToRoot false gives the new root that parent's layout params while
   * leaving it detached.
   */
  @Deprecated
  @NonNull
  public static ItemMissionListPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMissionListPlanCBinding>inflateInternal(inflater, R.layout.item_mission_list_plan_c, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMissionListPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMissionListPlanCBinding>inflateInternal(inflater, R.layout.item_mission_list_plan_c, null, false, component);
  }

  /**
   * bind wraps a tree already inflated from item_mission_list_plan_c. The cast relies on the
   * runtime mapping that layout id to this binding class.
   */
  public static ItemMissionListPlanCBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * An explicit component replaces the default one as the source of binding adapter instances for
   * this binding.
   */
  @Deprecated
  public static ItemMissionListPlanCBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMissionListPlanCBinding)bind(component, view, R.layout.item_mission_list_plan_c);
  }
}
