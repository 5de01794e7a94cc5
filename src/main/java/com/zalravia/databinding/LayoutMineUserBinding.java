/*
 * Exposes the views of the user-profile header layout as typed final fields and offers the ways to
 * get a binding for it. A caller can inflate the layout, optionally into a parent, or bind a view
 * that was already inflated. Each overload without a component argument fills in DataBindingUtil's
 * default component and forwards to the deprecated overload. That overload hands the layout
 * resource to ViewDataBinding, and the subclass LayoutMineUserBindingImpl supplies the views to
 * the constructor.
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

import com.zalravia.R;

public abstract class LayoutMineUserBinding extends ViewDataBinding {
  @NonNull
  public final TextView diamondCount;

  @NonNull
  public final ImageView diamondIcon;

  @NonNull
  public final ImageView medalIcon;

  @NonNull
  public final ImageView decorationIcon;

  @NonNull
  public final ImageView userIdentityIcon;

  @NonNull
  public final ImageView vipLogoIcon;

  @NonNull
  public final RelativeLayout decorationLayout;

  @NonNull
  public final RelativeLayout diamondCountLayout;

  @NonNull
  public final RelativeLayout nickNameLayout;

  @NonNull
  public final RelativeLayout photoLayout;

  @NonNull
  public final ConstraintLayout userLayout;

  @NonNull
  public final TextView loginOrRegText;

  @NonNull
  public final TextView nickNameText;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final ImageView skinPhotoImage;

  @NonNull
  public final ImageView signInIcon;

  /**
   * Parameters arrive positionally, in the order the implementing constructor passes its cast
   * slots. Several are renamed on assignment, for example ivMedal becomes medalIcon and rlSignIn
   * becomes signInIcon, so reorder both sides together.
   */
  public LayoutMineUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView diamondCount, ImageView diamondIcon, ImageView ivMedal, ImageView ivMyDecoration,
      ImageView ivUserIdentity, ImageView ivVipLogo, RelativeLayout layoutDecoration,
      RelativeLayout layoutDiamondCount, RelativeLayout llMineNickName, RelativeLayout llPhoto,
      ConstraintLayout llUser, TextView mineLoginOrReg, TextView mineNickName, ImageView myPhoto,
      ImageView mySkinPhoto, ImageView rlSignIn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.diamondCount = diamondCount;
    this.diamondIcon = diamondIcon;
    this.medalIcon = ivMedal;
    this.decorationIcon = ivMyDecoration;
    this.userIdentityIcon = ivUserIdentity;
    this.vipLogoIcon = ivVipLogo;
    this.decorationLayout = layoutDecoration;
    this.diamondCountLayout = layoutDiamondCount;
    this.nickNameLayout = llMineNickName;
    this.photoLayout = llPhoto;
    this.userLayout = llUser;
    this.loginOrRegText = mineLoginOrReg;
    this.nickNameText = mineNickName;
    this.photoImage = myPhoto;
    this.skinPhotoImage = mySkinPhoto;
    this.signInIcon = rlSignIn;
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static LayoutMineUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMineUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutMineUserBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_mine_user, null, false, component);
  }

  /**
   * With attachToRoot false the parent still supplies layout parameters for the root; with true
   * the root is also added to that parent.
   */
  @NonNull
  public static LayoutMineUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMineUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutMineUserBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_mine_user, root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from layout_mine_user rather than inflating a new one. The
   * binding is looked up through that layout resource and the default component.
   */
  public static LayoutMineUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMineUserBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutMineUserBinding) ViewDataBinding.bind(component, view, R.layout.layout_mine_user);
  }
}
