/*
 * Typed holder for the learning dashboard layout: it keeps the layout's views and one included
 * layout binding as final fields, plus one bindable String property, displayText. The concrete
 * subclass supplies setDisplayText and finds the views, passing them to the constructor. Static
 * inflate and bind factories create or wrap the binding for R.layout.activity_learning_dashboard,
 * and the shorter overloads add the default binding component.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.CombinedChart;
import com.zalravia.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityLearningDashboardBinding extends ViewDataBinding {
  @Bindable
  public String mDisplayText;

  @NonNull
  public final ConstraintLayout clData;

  @NonNull
  public final ViewPager2 filterLearningDataViewPager;

  /**
   * This is the included layout's own binding, not a view, so it has its own state and bindings
   * apart from this one.
   */
  @NonNull
  public final LayoutLearnToWinGiftsBinding layoutLearnToWinGifts;

  @NonNull
  public final LinearLayout llDisplayTheResults;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final LinearLayout llTodayData;

  @NonNull
  public final ImageView myPhoto;

  @NonNull
  public final RelativeLayout rlClockIn;

  @NonNull
  public final ScrollView scContent;

  @NonNull
  public final CombinedChart shareCombinedChart;

  @NonNull
  public final MagicIndicator tabs;

  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvClockIn;

  @NonNull
  public final TextView tvClockInContent;

  @NonNull
  public final TextView tvLearningDay;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvTodayLearningCard;

  @NonNull
  public final TextView tvTodayLearningCount;

  @NonNull
  public final TextView tvTodayLessonDuration;

  @NonNull
  public final View viewBottomLearning;

  @NonNull
  public final View viewBottomLearning2;

  /**
   * Receives views the subclass has already found and the observable field count for
   * ViewDataBinding; each field is set once here.
   */
  public ActivityLearningDashboardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clData, ViewPager2 filterLearningDataViewPager,
      LayoutLearnToWinGiftsBinding layoutLearnToWinGifts, LinearLayout llDisplayTheResults,
      RelativeLayout llTitle, LinearLayout llTodayData, ImageView myPhoto, RelativeLayout rlClockIn,
      ScrollView scContent, CombinedChart shareCombinedChart, MagicIndicator tabs,
      ImageView tvBack, TextView tvClockIn, TextView tvClockInContent, TextView tvLearningDay,
      TextView tvNickName, TextView tvTodayLearningCard, TextView tvTodayLearningCount,
      TextView tvTodayLessonDuration, View viewBottomLearning, View viewBottomLearning2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clData = clData;
    this.filterLearningDataViewPager = filterLearningDataViewPager;
    this.layoutLearnToWinGifts = layoutLearnToWinGifts;
    this.llDisplayTheResults = llDisplayTheResults;
    this.llTitle = llTitle;
    this.llTodayData = llTodayData;
    this.myPhoto = myPhoto;
    this.rlClockIn = rlClockIn;
    this.scContent = scContent;
    this.shareCombinedChart = shareCombinedChart;
    this.tabs = tabs;
    this.tvBack = tvBack;
    this.tvClockIn = tvClockIn;
    this.tvClockInContent = tvClockInContent;
    this.tvLearningDay = tvLearningDay;
    this.tvNickName = tvNickName;
    this.tvTodayLearningCard = tvTodayLearningCard;
    this.tvTodayLearningCount = tvTodayLearningCount;
    this.tvTodayLessonDuration = tvTodayLessonDuration;
    this.viewBottomLearning = viewBottomLearning;
    this.viewBottomLearning2 = viewBottomLearning2;
  }

  /**
   * Abstract, so the concrete binding decides how the value is stored and reaches the views.
   */
  public abstract void setDisplayText(@Nullable String displayText);

  @Nullable
  public String getDisplayText() {
    return mDisplayText;
  }

  /**
   * The short overloads add the default binding component from DataBindingUtil and delegate to the
   * versions that take a component.
   */
  @NonNull
  public static ActivityLearningDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLearningDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLearningDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the dashboard layout with the given parent and attach flag and returns the binding
    // made for it.
    return ViewDataBinding.<ActivityLearningDashboardBinding>inflateInternal(inflater, R.layout.activity_learning_dashboard, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityLearningDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is not attached to any view group.
    return ViewDataBinding.<ActivityLearningDashboardBinding>inflateInternal(inflater, R.layout.activity_learning_dashboard, null, false, component);
  }

  /**
   * Wraps a view that already shows this layout; the cast in the component version assumes the
   * view came from activity_learning_dashboard.
   */
  public static ActivityLearningDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLearningDashboardBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityLearningDashboardBinding)bind(component, view, R.layout.activity_learning_dashboard);
  }
}
