/*
 * Gives the mic-panel layout fragment_video_mic_plan_b a typed handle: thirteen public final view
 * references and six nullable Boolean flags that decide which parts of the panel are shown. The
 * constructor fills the view references once. The flag setters are abstract, so a concrete
 * subclass decides how a new value reaches the views, while the plain getters read the stored
 * fields back. Callers get an instance from the static inflate or bind factories, which all
 * resolve to the same layout resource id. The overloads without a component argument pass
 * DataBindingUtil's default component on to the deprecated Object-typed variants.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQRoundProgressBarCapRound;

public abstract class FragmentVideoMicPlanBBinding extends ViewDataBinding {
  /**
   * These fields point at views inside the inflated hierarchy. They are final and assigned only in
   * the constructor, so they stay tied to one root view for the lifetime of the binding.
   */
  @NonNull
  public final TextView confirmEnd;

  @NonNull
  public final LinearLayout defaultSpeech;

  @NonNull
  public final TextView endOfConfirmation;

  @NonNull
  public final LinearLayout endOfConfirmationLayout;

  @NonNull
  public final TextView iThinkAgain;

  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final TextView leftTime;

  @NonNull
  public final YQRoundProgressBarCapRound progressBar;

  @NonNull
  public final TextView speakEnd;

  @NonNull
  public final TextView speaking;

  @NonNull
  public final RelativeLayout speakingLayout;

  @NonNull
  public final LinearLayout videoSpeech;

  @NonNull
  public final LinearLayout voiceSpeech;

  /**
   * The visibility inputs are nullable Boolean rather than boolean, so null is a possible state.
   * The getters return it unchanged, and the concrete subclass decides how null is shown.
   */
  @Bindable
  public Boolean mIsSpeakingAndStopVisible;

  @Bindable
  public Boolean mIsProgressBarVisible;

  @Bindable
  public Boolean mIsBanTourists;

  @Bindable
  public Boolean mIsSpeakingVisible;

  @Bindable
  public Boolean mIsDefaultSpeechVisible;

  @Bindable
  public Boolean mIsStopSpeakingVisible;

  /**
   * The constructor only stores the views it is handed. A subclass must pass them in exactly this
   * order: many neighbouring parameters share a type, so a swap would still compile but bind the
   * wrong view.
   */
  public FragmentVideoMicPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmEnd, LinearLayout defaultSpeech, TextView endOfConfirmation,
      LinearLayout endOfConfirmationLayout, TextView iThinkAgain, RelativeLayout layoutProgress,
      TextView leftTime, YQRoundProgressBarCapRound progressBar, TextView speakEnd,
      TextView speaking, RelativeLayout speakingLayout, LinearLayout videoSpeech,
      LinearLayout voiceSpeech) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmEnd = confirmEnd;
    this.defaultSpeech = defaultSpeech;
    this.endOfConfirmation = endOfConfirmation;
    this.endOfConfirmationLayout = endOfConfirmationLayout;
    this.iThinkAgain = iThinkAgain;
    this.layoutProgress = layoutProgress;
    this.leftTime = leftTime;
    this.progressBar = progressBar;
    this.speakEnd = speakEnd;
    this.speaking = speaking;
    this.speakingLayout = speakingLayout;
    this.videoSpeech = videoSpeech;
    this.voiceSpeech = voiceSpeech;
  }

  /**
   * getIsSpeakingAndStopVisible reads only mIsSpeakingAndStopVisible, so an implementation that
   * does not assign that field leaves the getter returning the old value; every setter and getter
   * pair below works the same way.
   */
  public abstract void setIsSpeakingAndStopVisible(@Nullable Boolean IsSpeakingAndStopVisible);

  @Nullable
  public Boolean getIsSpeakingAndStopVisible() {
    return mIsSpeakingAndStopVisible;
  }

  public abstract void setIsProgressBarVisible(@Nullable Boolean IsProgressBarVisible);

  @Nullable
  public Boolean getIsProgressBarVisible() {
    return mIsProgressBarVisible;
  }

  public abstract void setIsBanTourists(@Nullable Boolean IsBanTourists);

  @Nullable
  public Boolean getIsBanTourists() {
    return mIsBanTourists;
  }

  public abstract void setIsSpeakingVisible(@Nullable Boolean IsSpeakingVisible);

  @Nullable
  public Boolean getIsSpeakingVisible() {
    return mIsSpeakingVisible;
  }

  public abstract void setIsDefaultSpeechVisible(@Nullable Boolean IsDefaultSpeechVisible);

  @Nullable
  public Boolean getIsDefaultSpeechVisible() {
    return mIsDefaultSpeechVisible;
  }

  public abstract void setIsStopSpeakingVisible(@Nullable Boolean IsStopSpeakingVisible);

  @Nullable
  public Boolean getIsStopSpeakingVisible() {
    return mIsStopSpeakingVisible;
  }

  @NonNull
  public static FragmentVideoMicPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentVideoMicPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the returned binding's root view has no parent
    // yet, and the caller must add it to a container.
    return ViewDataBinding.<FragmentVideoMicPlanBBinding>inflateInternal(inflater, R.layout.fragment_video_mic_plan_b, null, false, component);
  }

  @NonNull
  public static FragmentVideoMicPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent lets LayoutInflater resolve the top view's layout parameters against it,
    // and attachToRoot decides whether the view is also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentVideoMicPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoMicPlanBBinding>inflateInternal(inflater, R.layout.fragment_video_mic_plan_b, root, attachToRoot, component);
  }

  public static FragmentVideoMicPlanBBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentVideoMicPlanBBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind works from the layout id, and its result is cast to this type.
    return (FragmentVideoMicPlanBBinding)bind(component, view, R.layout.fragment_video_mic_plan_b);
  }
}
