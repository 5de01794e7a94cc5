/*
 * Typed view binding for the layout_chat_edit_plan_b layout. It holds four non-null view
 * references and three nullable Boolean visibility variables, and leaves the setters abstract so
 * the concrete subclass can store the value, mark it dirty and schedule a rebind. Instances come
 * from inflate, which creates the views from the layout resource, or from bind, which wraps a view
 * already inflated from it. Overloads without a component pass DataBindingUtil's default component
 * along; the getters only return the last stored value.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutChatEditPlanBBinding extends ViewDataBinding {
  @NonNull
  public final Button sendButton;

  @NonNull
  public final RelativeLayout chatLayout;

  @NonNull
  public final TextView chatText;

  @NonNull
  public final TextView wannaSpeakText;

  /**
   * Read back by getSendButtonVisible. It may be null; the concrete subclass unboxes null as
   * false, so the send button is then GONE.
   */
  @Bindable
  protected Boolean sendButtonVisible;

  @Bindable
  protected Boolean wannaSpeakVisible;

  /**
   * This variable drives chatText's visibility in the concrete subclass, not a separate edit text
   * view.
   */
  @Bindable
  protected Boolean fakeEditTextVisible;

  /**
   * Keeps the view references that the subclass pulls out of its bindings array. _localFieldCount
   * goes unchanged to ViewDataBinding as the number of observed local fields.
   */
  public LayoutChatEditPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSend, RelativeLayout layoutChat, TextView tvChat, TextView tvWannaSpeak) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sendButton = btnSend;
    this.chatLayout = layoutChat;
    this.chatText = tvChat;
    this.wannaSpeakText = tvWannaSpeak;
  }

  /**
   * Left abstract so the concrete binding can pair storing the value with a dirty bit and a rebind
   * request; the getter below does neither.
   */
  public abstract void setSendButtonVisible(@Nullable Boolean sendButtonVisible);

  @Nullable
  public Boolean getSendButtonVisible() {
    return sendButtonVisible;
  }

  public abstract void setWannaSpeakVisible(@Nullable Boolean wannaSpeakVisible);

  @Nullable
  public Boolean getWannaSpeakVisible() {
    return wannaSpeakVisible;
  }

  public abstract void setFakeEditTextVisible(@Nullable Boolean fakeEditTextVisible);

  @Nullable
  public Boolean getFakeEditTextVisible() {
    return fakeEditTextVisible;
  }

  /**
   * Inflates with no parent and no attachment, by delegating to the component overload with the
   * default component.
   */
  @NonNull
  public static LayoutChatEditPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the parent for layout parameters, and attachToRoot decides whether the new views
   * are added to it.
   */
  @NonNull
  public static LayoutChatEditPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutChatEditPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutChatEditPlanBBinding>inflateInternal(inflater, R.layout.layout_chat_edit_plan_b, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutChatEditPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutChatEditPlanBBinding>inflateInternal(inflater, R.layout.layout_chat_edit_plan_b, null, false, component);
  }

  /**
   * Wraps a view that must already have been inflated from layout_chat_edit_plan_b; the overload
   * below casts the result to this type.
   */
  public static LayoutChatEditPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutChatEditPlanBBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutChatEditPlanBBinding)bind(component, view, R.layout.layout_chat_edit_plan_b);
  }
}
