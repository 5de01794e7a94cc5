/*
 * Holds the views of the address entry form: three text inputs, a local-area label, a
 * default-address row with its switch, and two paste-related labels. It declares no bindable
 * variables, so callers read and write the views directly. Instances come from inflate, which
 * inflates R.layout.address_user_info with the given or default component, or from bind on an
 * existing view of that layout.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class AddressUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText addressDetailInput;

  @NonNull
  public final EditText userNameInput;

  @NonNull
  public final EditText userPhoneInput;

  @NonNull
  public final TextView localArea;

  @NonNull
  public final LinearLayout defaultAddressLayout;

  @NonNull
  public final SwitchCompat defaultSwitch;

  @NonNull
  public final TextView pasteRecognizeText;

  @NonNull
  public final TextView pasteText;

  /**
   * Several parameters are stored under different names, for example edAddressDetail becomes
   * addressDetailInput and switchToDefault becomes defaultSwitch. The subclass passes them by
   * position, so the parameter order must match the casts there.
   */
  public AddressUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edAddressDetail, EditText edUserName, EditText edUserPhone, TextView localArea,
      LinearLayout setDefaultAddress, SwitchCompat switchToDefault, TextView tvPasteRecognize,
      TextView tvPasteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressDetailInput = edAddressDetail;
    this.userNameInput = edUserName;
    this.userPhoneInput = edUserPhone;
    this.localArea = localArea;
    this.defaultAddressLayout = setDefaultAddress;
    this.defaultSwitch = switchToDefault;
    this.pasteRecognizeText = tvPasteRecognize;
    this.pasteText = tvPasteText;
  }

  @NonNull
  public static AddressUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddressUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AddressUserInfoBinding)inflateInternal(inflater, R.layout.address_user_info, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates without a parent, so the returned root is not attached and gets no layout params from
   * a parent.
   */
  @NonNull
  @Deprecated
  public static AddressUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (AddressUserInfoBinding)inflateInternal(inflater, R.layout.address_user_info, null, false, bindingComponent);
  }

  /**
   * Uses the default component and casts the binding for the view to this type.
   */
  public static AddressUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressUserInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (AddressUserInfoBinding)bind(bindingComponent, view, R.layout.address_user_info);
  }
}
