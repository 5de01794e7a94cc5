/*
 * Shows one limited-goods item in a dialog with its image, name and diamond cost, plus a confirm
 * button and a detail link. The button's text, tag, background and clickability come from one of
 * two paths, chosen by the dialog type read from the arguments: the item's limited status, or an
 * exchange flag. onSetup must fill goods, isExchange and dialogType before bindViews can use them,
 * and bindViews caches the two TextViews that the status methods write to. Taps reach
 * ExchangeCallback with the item's object type, and the confirm button's tag decides between
 * detail and exchange.
 */
package com.zalravia.diamond;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.crystal.LimitGoods;

import app.image.glide.GlideImageLoader;
import app.core.common.util.ResourceResolver;

public class YQExchangeDialog extends YQBaseDialogFragment implements View.OnClickListener {
  /**
   * Matched against goods.getObjectType() to pick the detail link's text; the same raw value is
   * passed to the callback.
   */
  private static final int OBJECT_TYPE_VIP = 1;
  private static final int OBJECT_TYPE_COURSE_LIST = 2;
  private static final int OBJECT_TYPE_COURSE_DETAIL = 3;
  /**
   * Values of goods.getLimitedStatus(), mapped to button state in applyLimitedStatus.
   */
  private static final int STATUS_NOT_STARTED = 0;
  private static final int STATUS_ENDED = 1;
  private static final int STATUS_CONFIRM_REDEEM = 2;
  private static final int STATUS_IMMEDIATELY_CHECK = 3;
  /**
   * Stored as the confirm button's tag, and read back in onClick to route the tap.
   */
  private static final String TAG_TO_DETAIL = "TO_DETAIL";
  private static final String TAG_TO_EXCHANGE = "TO_EXCHANGE";
  /**
   * Only DIALOG_TYPE_STATUS selects the status path in bindStatus; any other value, including 0
   * when the argument is absent, uses bindExchangeButton.
   */
  private static final int DIALOG_TYPE_STATUS = 1;
  private static final int DIALOG_TYPE_EXCHANGE = 2;
  private boolean isExchange;
  private ExchangeCallback callback;
  private LimitGoods goods;
  /**
   * Assigned in bindViews and dereferenced by applyLimitedStatus and bindExchangeButton, so those
   * methods must run after bindViews has bound an item.
   */
  private TextView confirmView;
  private TextView detailView;
  private int dialogType;

  @Override
  public int getLayoutId() {
    return R.layout.dialog_exchange;
  }

  private TypedValue getGrayColor() {
    return ResourceResolver.getInstance().resolveAttrValue(hostContext, R.attr.color_9b9b9b_121212);
  }

  private TypedValue getPlaceholderImage() {
    TypedValue placeholder = new TypedValue();
    hostContext.getTheme()
        .resolveAttribute(R.attr.com_my_course_bg_course_place_image, placeholder, true);
    return placeholder;
  }

  private TypedValue getConfirmStyle() {
    return ResourceResolver.getInstance().resolveAttrValue(hostContext,
        R.attr.confirm_the_change);
  }

  private TypedValue getDisabledBackground() {
    return ResourceResolver.getInstance().resolveAttrValue(hostContext, R.attr.bg_23_dp_eff1f4_242424);
  }

  @Override
  public void bindViews(DialogViewHolder h, YQBaseDialogFragment d) {
    // With no goods, nothing is bound and confirmView and detailView stay null.
    if (goods == null) {
      return;
    }
    // The cost line's visibility follows isExchange.
    h.setInvisible(R.id.tv_consumption_of_diamond_exchange, !isExchange);
    h.setText(R.id.tv_consumption_of_diamond_exchange, hostContext.getString(
        R.string.consumption_of_diamond_exchange, goods.getCrystalNum()));
    ImageView img = (ImageView) h.findView(R.id.iv_exchange_img);
    GlideImageLoader.loadImageWithError(hostContext, goods.getImg(), img,
        getPlaceholderImage().resourceId);
    h.setText(R.id.tv_exchange_name, goods.getName());
    // Cached before bindStatus, which writes to both views.
    confirmView = (TextView) h.findView(R.id.tv_confirm_the_change);
    detailView = (TextView) h.findView(R.id.tv_exchange_detail);
    bindStatus(goods.getLimitedStatus(), isExchange);
    h.setOnClick(R.id.tv_exchange_detail, this);
    h.setOnClick(R.id.tv_confirm_the_change, this);
    h.setOnClick(R.id.iv_dialog_sign_in_close, this);
    // Unknown object types keep whatever text the layout gives the detail link.
    switch (goods.getObjectType()){
      case OBJECT_TYPE_VIP://vip
        h.setText(R.id.tv_exchange_detail,getString(R.string.click_for_vip_details));
        break;
      case OBJECT_TYPE_COURSE_LIST://课程列表
        h.setText(R.id.tv_exchange_detail,getString(R.string.click_to_see_available_courses));
        break;
      case OBJECT_TYPE_COURSE_DETAIL://课程详情
        h.setText(R.id.tv_exchange_detail,getString(R.string.click_to_view_course_details));
        break;
      default:
        break;
    }
  }

  @Override public void onSetup(Bundle s) {
    super.onSetup(s);
    Bundle b = getArguments();
    if (b != null) {
      // A missing key leaves goods null, isExchange false and dialogType 0.
      goods = b.getParcelable("INTENT_LIMIT_GOODS");
      isExchange = b.getBoolean("INTENT_IS_EXCHANGE");
      dialogType = b.getInt("INTENT_DIALOG_TYPE");
    }
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_exchange_detail) {
      if (goods == null) {
        return;
      }
      if (callback != null) {
        callback.onDetailClick(goods.getObjectType());
      }
    } else if (id == R.id.tv_confirm_the_change) {
      if (goods == null || callback == null) {
        return;
      }
      // Statuses not-started, ended or unknown leave the tag null, so a tap on the button then
      // does nothing.
      if (v.getTag() == null) {
        return;
      }
      // Any other non-null tag, in practice TAG_TO_EXCHANGE, starts an exchange.
      if (v.getTag().equals(TAG_TO_DETAIL)) {
        callback.onDetailClick(goods.getObjectType());
      } else {
        callback.onExchangeClick(goods.getObjectType());
      }
    } else if (id == R.id.iv_dialog_sign_in_close) {
      dismiss();
    }
  }

  /**
   * The defaults match the not-started look, so an unknown status gets not-started text, the
   * disabled background, no colour change, a null tag, and a visible detail link. A visibility of
   * 0 hides the detail link; any other value shows it. Example: status 3 gives the check text, the
   * confirm background, TAG_TO_DETAIL, and a hidden detail link.
   */
  public void applyLimitedStatus(int s) {
    TypedValue background = getDisabledBackground();
    TypedValue textColor = null;
    String tag = null;
    int text = R.string.has_not_yet_started;
    boolean clickable = false;
    int visibility = 1;

    switch (s) {
      case STATUS_NOT_STARTED: {
        text = R.string.has_not_yet_started;
        textColor = getGrayColor();
        visibility = 1;
        break;
      }
      case STATUS_ENDED: {
        text = R.string.has_ended;
        textColor = getGrayColor();
        visibility = 1;
        background = getDisabledBackground();
        break;
      }
      case STATUS_CONFIRM_REDEEM: {
        text = R.string.confirm_redeem;
        background = getConfirmStyle();
        tag = TAG_TO_EXCHANGE;
        visibility = 1;
        clickable = true;
        break;
      }
      case STATUS_IMMEDIATELY_CHECK: {
        text = R.string.immediately_check;
        background = getConfirmStyle();
        tag = TAG_TO_DETAIL;
        visibility = 0;
        clickable = true;
        break;
      }
    }

    confirmView.setText(getString(text));
    confirmView.setClickable(clickable);
    confirmView.setTag(tag);
    confirmView.setBackgroundResource(background.resourceId);
    // Only the two gray statuses set a colour; the clickable statuses keep the text colour the
    // view already has.
    if (textColor != null) {
      confirmView.setTextColor(ContextCompat.getColor(hostContext, textColor.resourceId));
    }
    detailView.setVisibility(visibility == 0 ? View.GONE : View.VISIBLE);
  }

  /**
   * True gives the check text, the detail tag and a hidden detail link; false gives the redeem
   * text, the exchange tag and a visible detail link. Background, colour and clickability are left
   * as they are.
   */
  public void bindExchangeButton(boolean isExchange) {
    confirmView.setText(
        isExchange ? getString(R.string.immediately_check) : getString(R.string.confirm_redeem));
    confirmView.setTag(isExchange ? TAG_TO_DETAIL : TAG_TO_EXCHANGE);
    detailView.setVisibility(isExchange ? View.GONE : View.VISIBLE);
  }

  public void bindStatus(int status, boolean isExchange) {
    if (dialogType == DIALOG_TYPE_STATUS) {
      applyLimitedStatus(status);
    } else {
      bindExchangeButton(isExchange);
    }
  }

  /**
   * Without a callback, taps on the detail link and the confirm button do nothing.
   */
  public void setCallback(ExchangeCallback c) {
    callback = c;
  }

  public interface ExchangeCallback {
    void onExchangeClick(int objectType);

    void onDetailClick(int objectType);
  }
}
