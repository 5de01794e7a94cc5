/*
 * Declares the bottom area of a learn card: sixteen view handles and seven @Bindable Boolean
 * flags. The views include a comment view, a GIF loading view and six LinearLayout options. The
 * views arrive once through the constructor and stay fixed. Each flag is read with a plain getter
 * and written with an abstract setter whose body the concrete subclass provides. Static inflate
 * and bind helpers create or attach the binding for R.layout.layout_item_learn_card_bottom_view
 * through ViewDataBinding and cast the result to this type.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.discussview.YQDiscussView;

import pl.droidsonroids.gif.GifImageView;

public abstract class LayoutItemLearnCardBottomViewBinding extends ViewDataBinding {
  @NonNull
  public final YQDiscussView commentView;

  @NonNull
  public final ImageView ivMaterialAd;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llGoodForHelp;

  @NonNull
  public final LinearLayout llHadComment;

  @NonNull
  public final LinearLayout llItIsFine;

  @NonNull
  public final LinearLayout llNoComment;

  @NonNull
  public final LinearLayout llNotUnderstand;

  @NonNull
  public final LinearLayout llTryAgain;

  @NonNull
  public final GifImageView loading;

  @NonNull
  public final RelativeLayout rlMateAd;

  @NonNull
  public final TextView tvAllComment;

  @NonNull
  public final TextView tvCommentLearnCard;

  @NonNull
  public final TextView tvEmptyComment;

  @NonNull
  public final TextView tvMoreSuggestion;

  @NonNull
  public final TextView tvSendComment;

  @Bindable
  public Boolean mShowGoodForHelp;

  @Bindable
  public Boolean mShowHadComment;

  @Bindable
  public Boolean mShowEmptyComment;

  @Bindable
  public Boolean mShowTryAgain;

  @Bindable
  public Boolean mShowNotUnderstand;

  @Bindable
  public Boolean mShowItIsFine;

  @Bindable
  public Boolean mShowNoComment;

  /**
   * Six parameters are LinearLayout and five are TextView, in the same order as the fields, so
   * swapping two of the same type compiles but wires the wrong view.
   */
  public LayoutItemLearnCardBottomViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YQDiscussView commentView, ImageView ivMaterialAd, ImageView ivPhoto,
      LinearLayout llGoodForHelp, LinearLayout llHadComment, LinearLayout llItIsFine,
      LinearLayout llNoComment, LinearLayout llNotUnderstand, LinearLayout llTryAgain,
      GifImageView loading, RelativeLayout rlMateAd, TextView tvAllComment,
      TextView tvCommentLearnCard, TextView tvEmptyComment, TextView tvMoreSuggestion,
      TextView tvSendComment) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each reference is stored once in a final field and cannot be replaced after construction.
    this.commentView = commentView;
    this.ivMaterialAd = ivMaterialAd;
    this.ivPhoto = ivPhoto;
    this.llGoodForHelp = llGoodForHelp;
    this.llHadComment = llHadComment;
    this.llItIsFine = llItIsFine;
    this.llNoComment = llNoComment;
    this.llNotUnderstand = llNotUnderstand;
    this.llTryAgain = llTryAgain;
    this.loading = loading;
    this.rlMateAd = rlMateAd;
    this.tvAllComment = tvAllComment;
    this.tvCommentLearnCard = tvCommentLearnCard;
    this.tvEmptyComment = tvEmptyComment;
    this.tvMoreSuggestion = tvMoreSuggestion;
    this.tvSendComment = tvSendComment;
  }

  /**
   * The setter is abstract, so storing the value and any rebind are left to the concrete subclass;
   * assigning mShowGoodForHelp directly skips that code.
   */
  public abstract void setShowGoodForHelp(@Nullable Boolean showGoodForHelp);

  @Nullable
  public Boolean getShowGoodForHelp() {
    return mShowGoodForHelp;
  }

  public abstract void setShowHadComment(@Nullable Boolean showHadComment);

  @Nullable
  public Boolean getShowHadComment() {
    return mShowHadComment;
  }

  public abstract void setShowEmptyComment(@Nullable Boolean showEmptyComment);

  @Nullable
  public Boolean getShowEmptyComment() {
    return mShowEmptyComment;
  }

  public abstract void setShowTryAgain(@Nullable Boolean showTryAgain);

  @Nullable
  public Boolean getShowTryAgain() {
    return mShowTryAgain;
  }

  public abstract void setShowNotUnderstand(@Nullable Boolean showNotUnderstand);

  @Nullable
  public Boolean getShowNotUnderstand() {
    return mShowNotUnderstand;
  }

  public abstract void setShowItIsFine(@Nullable Boolean showItIsFine);

  @Nullable
  public Boolean getShowItIsFine() {
    return mShowItIsFine;
  }

  /**
   * Follows the same pattern as the other six flags: the subclass decides what a new value does to
   * the views.
   */
  public abstract void setShowNoComment(@Nullable Boolean showNoComment);

  @Nullable
  public Boolean getShowNoComment() {
    return mShowNoComment;
  }

  @NonNull
  public static LayoutItemLearnCardBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates through the component overload with no parent and attachToRoot false, using
    // DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutItemLearnCardBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemLearnCardBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the general ViewDataBinding type, hence the cast; the layout id
    // fixes which layout is inflated.
    return (LayoutItemLearnCardBottomViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_item_learn_card_bottom_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutItemLearnCardBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutItemLearnCardBottomViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_item_learn_card_bottom_view, null, false, component);
  }

  public static LayoutItemLearnCardBottomViewBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from layout_item_learn_card_bottom_view, using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemLearnCardBottomViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutItemLearnCardBottomViewBinding)bind(component, view, R.layout.layout_item_learn_card_bottom_view);
  }
}
