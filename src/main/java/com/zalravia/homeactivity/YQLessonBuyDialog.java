/*
 * Shows the dialog that asks the user to pay diamonds for a lesson. It reads the cost, the
 * validity time and the exam type from its arguments and compares the user's crystal count with
 * the cost. Theme-colored highlights show the price, the balance and the validity date. Every
 * button passes the tapped view to selectedListener and closes the dialog. Buying without enough
 * diamonds also opens the diamond page, and visitors are stopped before anything is bought.
 */
package com.zalravia.homeactivity;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.common.click.FastClickChecker;

public class YQLessonBuyDialog extends DialogFragment implements View.OnClickListener {

  /**
   * Set in onCreateView as crystals >= cost and read in onClick.
   */
  private boolean hasEnoughDiamonds;

  public interface SelectedListener {
    void onSelected(View v);
  }

  /**
   * Must be set before any button is tapped, because onClick calls it without a null check.
   */
  private SelectedListener selectedListener;

  public YQLessonBuyDialog() {
    // Style 0 is the normal dialog style, using the buy-diamond theme.
    setStyle(0, R.style.buy_diamond_dialog_style);
  }

  /**
   * The color argument is a theme attribute id. It is resolved to a color resource, which colors
   * characters start to end-1. Text added at start joins the span; text added at end does not.
   */
  public Spannable highlightText(String text, int start, int end, int color) {
    TypedValue colorTypedValue = new TypedValue();
    // Needs an attached activity.
    getActivity().getTheme().resolveAttribute(color, colorTypedValue, true);
    Spannable priceSpanText = new SpannableString(text);
    priceSpanText.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(this.getActivity(), colorTypedValue.resourceId)),
        start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return priceSpanText;
  }

  public void openDiamondPage() {
    // The forward tag tells the diamond page which screen sent the user.
    ARouter.getInstance().build("/diamond/make_diamond")
        .withString("INTENT_FORWARD_TAG", "YQLessonBuyDialog_WelfareLesson")
        .navigation();
  }

  /**
   * 绑定钻石数量，时间
   */
  public void bindPriceText(View view, long price, boolean isDiamond, boolean isTitle) {
    // Title mode highlights the price from index 8, subtitle mode the user's crystals from index
    // 6, and validity mode a fixed 10-character date from index 7.
    int userDiamond = UserSession.getInstance().getCrystals();
    if (isDiamond) {
      if (isTitle) {
        TextView diamondPrice = view.findViewById(R.id.diamond_price);
        Spannable diamond = highlightText(getActivity().getString(R.string.buy_lesson_dialog_title, price),
            8, String.valueOf(price).length() + 8, R.attr.color_ff8f64_fd6060_f8726c_fd6060);
        diamondPrice.setText(diamond);
      } else {
        TextView diamondAmount = view.findViewById(R.id.diamond_amount);
        Spannable amount = highlightText(getActivity().getString(R.string.buy_lesson_dialog_subtitle, userDiamond),
            6, String.valueOf(userDiamond).length() + 6, R.attr.color_ff8f64_fd6060_f8726c_fd6060);
        diamondAmount.setText(amount);
      }
    } else {
      TextView textView = view.findViewById(R.id.course_time);
      // Characters 7 to 16 cover the formatted date.
      Spannable priceSpanText = highlightText(getActivity().getString(R.string.course_term_of_validity,
          TimeUtils.getInstance().formatDotFullDate(
              price)),
          7, 17, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
      textView.setText(priceSpanText);
    }
  }

  public void setSelectedListener(SelectedListener selectedClick) {
    this.selectedListener = selectedClick;
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.diamond_buy) {//立刻购买
      // A repeated tap only shows a toast and leaves the dialog open.
      if (!FastClickChecker.isFastClick()) {
        // Visitors are routed to the login intercept with code 997, and the listener is not told.
        if (((YQBaseActivity) getActivity()).isVisitor) {
          ((YQBaseActivity) getActivity()).interceptFunctionForActivity((getActivity()), 997);
          dismiss();
          return;
        }
        // Both branches notify the listener. Without enough diamonds the diamond page also opens.
        if (hasEnoughDiamonds) {
          selectedListener.onSelected(v);
        } else {

          selectedListener.onSelected(v);
          openDiamondPage();
        }
        dismiss();
      } else {
        if (getActivity() != null) {
          ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
        }
      }
    } else if (i == R.id.cancel) {//取消
      // Cancel and open-VIP also notify the listener, so it must tell the buttons apart by view
      // id.
      selectedListener.onSelected(v);
      dismiss();
    } else if (i == R.id.open_vip) {//立刻开通VIP
      selectedListener.onSelected(v);
      dismiss();
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Touching outside closes the dialog.
    getDialog().setCanceledOnTouchOutside(true);
    TextView purchaseLesson;
    TextView diamondAmount;   //当前拥有多少钻石
    TextView vipOpen;
    ImageView cancel;
    Bundle bundle = getArguments();
    // The cost, validity time and exam type must be in the arguments, and the bundle is read
    // without a null check.
    int consumeDiamond = bundle.getInt("ARG_COST_COUNT");
    long courseUntilTime = bundle.getLong("ARG_TIME");
    int userDiamond = UserSession.getInstance().getCrystals();
    String examTestType = bundle.getString("ARG_EXAM_TEST_TYPE");
    View view = inflater.inflate(R.layout.dialog_lesson_buy, container, false);
    // Example: 50 crystals against a cost of 30 gives true, so the button reads buy with diamonds.
    hasEnoughDiamonds = userDiamond >= consumeDiamond;
    bindPriceText(view, consumeDiamond, true, true);
    bindPriceText(view, courseUntilTime, false, false);
    purchaseLesson = view.findViewById(R.id.diamond_buy);
    vipOpen = view.findViewById(R.id.open_vip);
    cancel = view.findViewById(R.id.cancel);
    purchaseLesson.setOnClickListener(this);
    vipOpen.setOnClickListener(this);
    cancel.setOnClickListener(this);
    vipOpen.setVisibility(View.VISIBLE);
    // The VIP name comes from the exam type given in the arguments.
    String vipListName = YQUserPrivilege.getInstance().getVipListModel().getVipName(examTestType);
    vipOpen.setText(getActivity().getString(R.string.vip_open_see_all, vipListName));
    bindPriceText(view, consumeDiamond, true, false);
    if (hasEnoughDiamonds) {
      purchaseLesson.setText(getActivity().getString(R.string.buy_with_diamonds));
    } else {
      purchaseLesson.setText(getActivity().getString(R.string.make_diamonds));
    }
    // Users with no phone see the not-enough text instead of their balance.
    if (UserSession.getInstance().hasNoPhone()) {
      diamondAmount = view.findViewById(R.id.diamond_amount);
      diamondAmount.setText(R.string.current_diamond_not_enough);
    } else {
      bindPriceText(view, consumeDiamond, true, false);
    }
    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }


  @Override
  public void onStart() {
    super.onStart();
    // Width is the screen width minus 45dp on each side. For example, 1080px at 3x density gives
    // 1080 - 270 = 810px.
    Window window = getDialog().getWindow();
    // Skipped if the dialog has no window or the fragment is detached.
    if (window == null || getActivity() == null) {
      return;
    }
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPx(getActivity(), 45.0F) * 2;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);
  }
}
