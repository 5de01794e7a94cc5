/*
 * Declares the typed view handles and bindable variables for the item_mission_list_plan_b layout,
 * plus the static entry points that produce them. inflate builds a new view tree from that layout,
 * and bind wraps a tree that already exists; both routes end in ViewDataBinding, which creates the
 * concrete subclass. Callers then read the view fields directly and push state through the
 * abstract setters, and the subclass decides which views each value reaches. The getters only
 * return what the last setter stored.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;
import com.zalravia.base.view.YQProcessView;
import com.zalravia.logicprocessor.model.mission.YQMap;

public abstract class ItemMissionListPlanBBinding extends ViewDataBinding {
  /**
   * Each view field is set once in the constructor and never reassigned. The concrete subclass
   * fills them by casting entries from the view array that the data binding runtime collects for
   * the layout, so a field's type must match the element in the layout or that cast fails.
   */
  @NonNull
  public final YQNoPaddingTextView challenge;

  @NonNull
  public final YQNoPaddingTextView challengeProgressSymbol;

  @NonNull
  public final YQNoPaddingTextView challengeProgressSymbol2;

  @NonNull
  public final YQNoPaddingTextView challengeSymbol;

  @NonNull
  public final ConstraintLayout clChallenge;

  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final CardView layoutContent;

  @NonNull
  public final LinearLayout layoutLabel;

  @NonNull
  public final YQProcessView progressChallenge;

  @NonNull
  public final YQProcessView progressStar;

  @NonNull
  public final YQNoPaddingTextView star;

  @NonNull
  public final YQNoPaddingTextView starProgressSymbol;

  @NonNull
  public final YQNoPaddingTextView starProgressSymbol2;

  @NonNull
  public final YQNoPaddingTextView starSymbol;

  @NonNull
  public final YQNoPaddingTextView textChallenge;

  @NonNull
  public final YQNoPaddingTextView textStar;

  @NonNull
  public final TextView tvBeLearning;

  @NonNull
  public final TextView tvBought;

  @NonNull
  public final TextView tvExpired;

  @NonNull
  public final TextView tvMapStatus;

  @NonNull
  public final TextView tvMissionName;

  @NonNull
  public final TextView tvNewAdd;

  @NonNull
  public final TextView tvPeople;

  /**
   * The bindable variables start as null and are written only by the subclass setters. Holding
   * Boolean rather than boolean lets a caller pass null, which the subclass rendering treats the
   * same as false.
   */
  @Bindable
  public Boolean mBeforeMissionIdVisible;

  @Bindable
  public Boolean mChallengeAndProgressVisible;

  @Bindable
  public Boolean mMapBoughtVisible;

  @Bindable
  public Boolean mMapExpiredVisible;

  @Bindable
  public Boolean mLineVisible;

  @Bindable
  public YQMap mMap;

  @Bindable
  public Boolean mNewAddVisible;

  /**
   * _localFieldCount is passed through to ViewDataBinding unchanged. The view arguments arrive in
   * the same order as the fields and are stored one-to-one, so swapping two arguments of the same
   * type still compiles but binds the wrong views.
   */
  public ItemMissionListPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YQNoPaddingTextView challenge, YQNoPaddingTextView challengeProgressSymbol,
      YQNoPaddingTextView challengeProgressSymbol2, YQNoPaddingTextView challengeSymbol,
      ConstraintLayout clChallenge, ConstraintLayout clProgress, CardView layoutContent,
      LinearLayout layoutLabel, YQProcessView progressChallenge, YQProcessView progressStar,
      YQNoPaddingTextView star, YQNoPaddingTextView starProgressSymbol,
      YQNoPaddingTextView starProgressSymbol2, YQNoPaddingTextView starSymbol,
      YQNoPaddingTextView textChallenge, YQNoPaddingTextView textStar, TextView tvBeLearning,
      TextView tvBought, TextView tvExpired, TextView tvMapStatus, TextView tvMissionName,
      TextView tvNewAdd, TextView tvPeople) {
    super(_bindingComponent, _root, _localFieldCount);
    this.challenge = challenge;
    this.challengeProgressSymbol = challengeProgressSymbol;
    this.challengeProgressSymbol2 = challengeProgressSymbol2;
    this.challengeSymbol = challengeSymbol;
    this.clChallenge = clChallenge;
    this.clProgress = clProgress;
    this.layoutContent = layoutContent;
    this.layoutLabel = layoutLabel;
    this.progressChallenge = progressChallenge;
    this.progressStar = progressStar;
    this.star = star;
    this.starProgressSymbol = starProgressSymbol;
    this.starProgressSymbol2 = starProgressSymbol2;
    this.starSymbol = starSymbol;
    this.textChallenge = textChallenge;
    this.textStar = textStar;
    this.tvBeLearning = tvBeLearning;
    this.tvBought = tvBought;
    this.tvExpired = tvExpired;
    this.tvMapStatus = tvMapStatus;
    this.tvMissionName = tvMissionName;
    this.tvNewAdd = tvNewAdd;
    this.tvPeople = tvPeople;
  }

  /**
   * Each setter is abstract so the subclass can record which variable changed and schedule a
   * rebind. The paired getter just returns the field, so it reflects the last value set even
   * before the views have been updated.
   */
  public abstract void setBeforeMissionIdVisible(@Nullable Boolean beforeMissionIdVisible);

  @Nullable
  public Boolean getBeforeMissionIdVisible() {
    return mBeforeMissionIdVisible;
  }

  public abstract void setChallengeAndProgressVisible(
      @Nullable Boolean challengeAndProgressVisible);

  @Nullable
  public Boolean getChallengeAndProgressVisible() {
    return mChallengeAndProgressVisible;
  }

  public abstract void setMapBoughtVisible(@Nullable Boolean mapBoughtVisible);

  @Nullable
  public Boolean getMapBoughtVisible() {
    return mMapBoughtVisible;
  }

  public abstract void setMapExpiredVisible(@Nullable Boolean mapExpiredVisible);

  @Nullable
  public Boolean getMapExpiredVisible() {
    return mMapExpiredVisible;
  }

  public abstract void setLineVisible(@Nullable Boolean lineVisible);

  @Nullable
  public Boolean getLineVisible() {
    return mLineVisible;
  }

  public abstract void setMap(@Nullable YQMap map);

  @Nullable
  public YQMap getMap() {
    return mMap;
  }

  public abstract void setNewAddVisible(@Nullable Boolean newAddVisible);

  @Nullable
  public Boolean getNewAddVisible() {
    return mNewAddVisible;
  }

  /**
   * Both convenience overloads forward to a component-taking overload with DataBindingUtil's
   * default component. This one ends up passing no parent, so the root view comes back unattached.
   */
  @NonNull
  public static ItemMissionListPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMissionListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, the parent still supplies layout params, but the new view is not
   * added to it.
   */
  @Deprecated
  @NonNull
  public static ItemMissionListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMissionListPlanBBinding>inflateInternal(inflater, R.layout.item_mission_list_plan_b, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemMissionListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMissionListPlanBBinding>inflateInternal(inflater, R.layout.item_mission_list_plan_b, null, false, component);
  }

  /**
   * bind expects a view tree already inflated from item_mission_list_plan_b. The cast in the
   * component overload relies on the runtime resolving that layout id to this binding type.
   */
  public static ItemMissionListPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMissionListPlanBBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMissionListPlanBBinding)bind(component, view, R.layout.item_mission_list_plan_b);
  }
}
