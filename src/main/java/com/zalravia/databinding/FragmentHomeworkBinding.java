/*
 * Declares the typed binding for the homework fragment layout. It holds six nullable Boolean flags
 * that callers set to control parts of the screen, plus final references to two radio buttons,
 * their radio group, a folder list, the homework list and a finished-text view. The static inflate
 * and bind overloads route to ViewDataBinding with R.layout.fragment_homework, which builds the
 * concrete subclass. Each setter is abstract so the subclass can record the change and request a
 * rebind, and each getter returns its stored field unchanged.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;

public abstract class FragmentHomeworkBinding extends ViewDataBinding {
  /**
   * Each of the six flags stays null until its setter runs; a null passed to a setter is stored
   * and returned unchanged by the getter.
   */
  @Bindable
  public Boolean mTagGroupShow;

  @Bindable
  public Boolean mFolderGroupShow;

  @Bindable
  public Boolean mFinishedShow;

  @Bindable
  public Boolean mToDoShow;

  @Bindable
  public Boolean mListShow;

  @Bindable
  public Boolean mEmptyShow;

  @NonNull
  public final RadioButton rbHomeworkFinish;

  @NonNull
  public final RadioButton rbHomeworkToDo;

  /**
   * Assigned from the constructor's rgHomeworkTag. folderGroupView, homeworkList and finishedText
   * are also named differently from their constructor parameters.
   */
  @NonNull
  public final RadioGroup tagGroup;

  @NonNull
  public final RecyclerView folderGroupView;

  @NonNull
  public final YQBaseRecyclerView homeworkList;

  @NonNull
  public final TextView finishedText;

  /**
   * The arguments are positional and the two RadioButtons come first with the same type, so
   * swapping them in a caller still compiles but binds the wrong buttons.
   */
  public FragmentHomeworkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rbHomeworkFinish, RadioButton rbHomeworkToDo, RadioGroup rgHomeworkTag,
      RecyclerView rvHomeworkFolderGroup, YQBaseRecyclerView rvHomeworkList, TextView tvHomeworkFinished) {
    // localFieldCount is passed on to ViewDataBinding, which sizes its tracking of observed local
    // fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.rbHomeworkFinish = rbHomeworkFinish;
    this.rbHomeworkToDo = rbHomeworkToDo;
    this.tagGroup = rgHomeworkTag;
    this.folderGroupView = rvHomeworkFolderGroup;
    this.homeworkList = rvHomeworkList;
    this.finishedText = tvHomeworkFinished;
  }

  public abstract void setTagGroupShow(@Nullable Boolean IsTagGroupShow);

  @Nullable
  public Boolean getTagGroupShow() {
    return mTagGroupShow;
  }

  public abstract void setFolderGroupShow(@Nullable Boolean IsFolderGroupShow);

  @Nullable
  public Boolean getFolderGroupShow() {
    return mFolderGroupShow;
  }

  public abstract void setFinishedShow(@Nullable Boolean IsFinishedShow);

  @Nullable
  public Boolean getFinishedShow() {
    return mFinishedShow;
  }

  public abstract void setToDoShow(@Nullable Boolean IsToDoShow);

  @Nullable
  public Boolean getToDoShow() {
    return mToDoShow;
  }

  public abstract void setListShow(@Nullable Boolean IsListShow);

  @Nullable
  public Boolean getListShow() {
    return mListShow;
  }

  public abstract void setEmptyShow(@Nullable Boolean IsEmptyShow);

  @Nullable
  public Boolean getEmptyShow() {
    return mEmptyShow;
  }

  @NonNull
  public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component; the overload it calls inflates with no parent container, so
    // the root is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentHomeworkBinding>inflateInternal(inflater, R.layout.fragment_homework, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeworkBinding>inflateInternal(inflater, R.layout.fragment_homework, null, false, component);
  }

  public static FragmentHomeworkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeworkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.fragment_homework.
    return (FragmentHomeworkBinding)bind(component, view, R.layout.fragment_homework);
  }
}
