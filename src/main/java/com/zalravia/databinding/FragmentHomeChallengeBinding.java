/*
 * Holds the four typed views of the fragment_home_challenge layout and the static bind and inflate
 * helpers that produce its binding. The constructor hands the component, root and observed-field
 * count to ViewDataBinding and stores each view in a public final field. The overloads without a
 * component fill in DataBindingUtil's default one before calling bind or inflateInternal with this
 * layout's id.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;

public abstract class FragmentHomeChallengeBinding extends ViewDataBinding {

  @NonNull public final LinearLayout linearLayout;

  @NonNull public final YQFullRecyclerView recyclerView;

  @NonNull public final TextView tvChallengeProgress;

  /**
   * Typed as ImageView despite the tv prefix in its name.
   */
  @NonNull public final ImageView tvChallengeRecord;

  /**
   * The view parameters must come in the same order the subclass passes its binding slots.
   */
  public FragmentHomeChallengeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, YQFullRecyclerView recyclerView,
      TextView tvChallengeProgress, ImageView tvChallengeRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.tvChallengeProgress = tvChallengeProgress;
    this.tvChallengeRecord = tvChallengeRecord;
  }

  public static FragmentHomeChallengeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeChallengeBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the library which binding to build for the view, and the cast expects
    // this layout's binding.
    return (FragmentHomeChallengeBinding)bind(bindingComponent, view, R.layout.fragment_home_challenge);
  }

  @NonNull
  public static FragmentHomeChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Attaches the new tree to root only when attachToRoot is true.
    return (FragmentHomeChallengeBinding)inflateInternal(inflater, R.layout.fragment_home_challenge, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentHomeChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflated with no parent and left unattached, so the caller adds the root view itself.
    return (FragmentHomeChallengeBinding)inflateInternal(inflater, R.layout.fragment_home_challenge, null, false, bindingComponent);
  }
}
