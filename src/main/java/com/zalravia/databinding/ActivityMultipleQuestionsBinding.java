/*
 * Abstract binding for the activity_multiple_questions layout. It holds nine view references that
 * are set once by the constructor and never reassigned. Static factories either inflate the layout
 * or bind a view that is already inflated. Overloads without a component argument use
 * DataBindingUtil's default component; the others cast the result of inflateInternal or bind to
 * this type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class ActivityMultipleQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlBackExerciseOneByOne;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvMultiple;

  @NonNull
  public final TextView tvAnswerFunction;

  @NonNull
  public final TextView tvFunction;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount goes to the base class. The nine views are stored as final fields, so a
   * subclass must pass them in exactly this parameter order.
   */
  public ActivityMultipleQuestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBottom, ImageView ivBack, RelativeLayout rlBackExerciseOneByOne,
      RelativeLayout rlTitle, RecyclerView rvMultiple, TextView tvAnswerFunction,
      TextView tvFunction, TextView tvManager, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottom = clBottom;
    this.ivBack = ivBack;
    this.rlBackExerciseOneByOne = rlBackExerciseOneByOne;
    this.rlTitle = rlTitle;
    this.rvMultiple = rvMultiple;
    this.tvAnswerFunction = tvAnswerFunction;
    this.tvFunction = tvFunction;
    this.tvManager = tvManager;
    this.tvTitle = tvTitle;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout params are not resolved
   * against a container.
   */
  @NonNull
  public static ActivityMultipleQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root. When root is null, nothing is
   * attached.
   */
  @NonNull
  public static ActivityMultipleQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMultipleQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both deprecated overloads pass the fixed layout R.layout.activity_multiple_questions along
    // with the caller's component.
    return (ActivityMultipleQuestionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_multiple_questions, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMultipleQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityMultipleQuestionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_multiple_questions, root, attachToRoot, component);
  }

  /**
   * Binds an existing view that must come from activity_multiple_questions, using the default
   * component.
   */
  public static ActivityMultipleQuestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMultipleQuestionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so it relies on the view's layout
    // matching the one passed here.
    return (ActivityMultipleQuestionsBinding) ViewDataBinding.bind(component, view, R.layout.activity_multiple_questions);
  }
}
