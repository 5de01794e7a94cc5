/*
 * Holds the three buttons of the address bottom-button layout and two nullable Boolean flags that
 * the concrete subclass turns into view visibility. Callers get an instance from the inflate
 * overloads, which inflate R.layout.address_bottom_button, or from bind on a view already inflated
 * from that layout. The overloads without a component argument pass the default one from
 * DataBindingUtil. The setters are abstract so that the subclass can mark its dirty bits and
 * schedule a rebind whenever a flag changes.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class AddressBottomButtonBinding extends ViewDataBinding {
  @NonNull
  public final Button addAddressButton;

  @NonNull
  public final Button receiveBookButton;

  @NonNull
  public final Button saveButton;

  /**
   * Read by the subclass during binding; a null value counts as false there, so the matching
   * layout is hidden.
   */
  @Bindable
  protected Boolean showOneButton;

  @Bindable
  protected Boolean showTwoButton;

  /**
   * Receives the buttons already cast from the mapped view array; _localFieldCount goes straight
   * to the base class.
   */
  public AddressBottomButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddAddress, Button btnReceiveBook, Button btnSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addAddressButton = btnAddAddress;
    this.receiveBookButton = btnReceiveBook;
    this.saveButton = btnSave;
  }

  public abstract void setShowOneButton(@Nullable Boolean IsShowOneButton);

  @Nullable
  public Boolean getShowOneButton() {
    return showOneButton;
  }

  public abstract void setShowTwoButton(@Nullable Boolean IsShowTwoButton);

  @Nullable
  public Boolean getShowTwoButton() {
    return showTwoButton;
  }

  @NonNull
  public static AddressBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddressBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AddressBottomButtonBinding)inflateInternal(inflater, R.layout.address_bottom_button, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static AddressBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (AddressBottomButtonBinding)inflateInternal(inflater, R.layout.address_bottom_button, null, false, bindingComponent);
  }

  /**
   * Looks up or creates the binding for a view of the address_bottom_button layout, using the
   * default component, and casts the result to this type.
   */
  public static AddressBottomButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressBottomButtonBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (AddressBottomButtonBinding)bind(bindingComponent, view, R.layout.address_bottom_button);
  }
}
