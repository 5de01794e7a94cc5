/*
 * Bottom-sheet style picker for VIP goods. It lists the goods in a horizontal adapter, tracks one
 * selected entry and rewrites the pay button's text, description and margin to match that entry's
 * type and prices. The pay button works only after the agreement checkbox is ticked. Then it hands
 * the selected goods to the listener and dismisses; otherwise it shakes the agreement row. The
 * agreement text carries two clickable spans that open web pages through the router. One shared
 * static instance is handed out, so goods, listener and name must be set through the chained
 * setters before each show.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel;

import app.core.ApiUrls;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.lib.base.core.ui.toast.ToastUtils2;

import java.util.List;

public class YQGoodsDialog extends YQBaseDialogFragment implements View.OnClickListener {
  private RecyclerView goodsRecycler;
  /**
   * Default name used in the title until setVipName replaces it.
   */
  private String vipName = "VIP会员";

  public interface GoodsListener {
    void onGoodsSelected(YQVipGoodsModel.VipGoods goods);
  }

  private GoodsListener goodsListener;
  /**
   * The same list is passed to the adapter, so setSelected calls here change what the adapter
   * draws after a refresh.
   */
  private List<YQVipGoodsModel.VipGoods> goodsList;
  private RelativeLayout agreementLayout;
  private RelativeLayout checkAgreementLayout;
  /**
   * Index into goodsList of the entry the pay button acts on; reset to 0 on every bind to match
   * the first entry being preselected.
   */
  private int selectedIndex;

  /**
   * getInstance returns this one shared object, so values set through the setters stay until they
   * are overwritten.
   */
  public static YQGoodsDialog instance = new YQGoodsDialog();

  private ImageView checkAgreementIcon;
  private TextView agreementText;

  /**
   * Needs hostContext to be a YQBaseActivity, since the cast supplies the fragment manager for the
   * nested dialog.
   */
  private void showBuyInstructions() {
    YQVipBuyInstructionsDialog.newInstance().setDimAmount(0.6f).setOutCancel(true).setShowBottom(true)
        .showDirect(((YQBaseActivity) (hostContext)).getSupportFragmentManager());
  }

  public static YQGoodsDialog getInstance() {
    return instance;
  }

  public YQGoodsDialog setVipName(String vipName) {
    this.vipName = vipName;
    return this;
  }

  @Override
  public void bindViews(DialogViewHolder dialogViewHolder, YQBaseDialogFragment dialogFragment) {
    // Resetting here keeps the index in line with the first-item preselection below when the
    // shared instance is shown again.
    selectedIndex = 0;
    TextView goodsBuy = dialogViewHolder.findView(R.id.tv_to_pay);
    TextView payDescTextView = dialogViewHolder.findView(R.id.tv_pay_desc);
    dialogViewHolder.setText(R.id.tv_title, getString(R.string.choose_current_vip, vipName));
    agreementText = dialogViewHolder.findView(R.id.tv_to_agreement);
    goodsRecycler = dialogViewHolder.findView(R.id.rv_goods_list);
    ImageView cancel = dialogViewHolder.findView(R.id.iv_close);
    agreementLayout = dialogViewHolder.findView(R.id.rl_agreement);
    checkAgreementLayout = dialogViewHolder.findView(R.id.rl_check_agreement);
    checkAgreementIcon = dialogViewHolder.findView(R.id.iv_check_agreement);
    goodsRecycler.setLayoutManager(new LinearLayoutManager(hostContext, RecyclerView.HORIZONTAL, false));
    YQPayGoodsAdapter payGoodsAdapter = new YQPayGoodsAdapter(goodsList);
    // With a null or empty list the pay button keeps its layout text and tapping it only closes
    // the dialog.
    if (goodsList != null && !goodsList.isEmpty()) {
      // Clears flags left from an earlier showing before marking the first entry, so exactly one
      // entry is highlighted.
      for (YQVipGoodsModel.VipGoods remindData : goodsList) {
        remindData.setSelected(false);
      }
      goodsList.get(0).setSelected(true);

      // For type 2, the button shows the entry's length instead of a price, the description is
      // hidden and the button sits 25dp below.
      if (goodsList.get(0).getType() == 2) {
        int length = goodsList.get(0).getLength();
        goodsBuy.setText(getString(R.string.collect_immediately1, String.valueOf(length)));
        payDescTextView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) goodsBuy.getLayoutParams();
        layoutParams.topMargin = AppStateUtils.getInstance().dp2px(25);
        goodsBuy.setLayoutParams(layoutParams);
      } else if (goodsList.get(0).getType() == 1) {
        if (goodsList.get(0).getDiscountPrice() != 0 && !goodsList.get(0).isSign()) {
          goodsBuy.setText(
              getString(R.string.pay_goods_price1,
                  AppStateUtils.formatPrice(goodsList.get(0).getDiscountPrice() / 100f, false)));
        } else {
          goodsBuy.setText(getString(R.string.pay_goods_price1,
              AppStateUtils.formatPrice(goodsList.get(0).getPrice() / 100f, false)));
        }
        payDescTextView.setVisibility(View.VISIBLE);
        // The description always quotes the full price, even when the button shows the discount,
        // and takes a 13dp top margin because it is visible.
        String desc = getString(R.string.vip_pay_goods_desc,
            AppStateUtils.formatPrice(goodsList.get(0).getPrice() / 100f, false));

        payDescTextView.setText(Html.fromHtml(desc));

        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) goodsBuy.getLayoutParams();
        layoutParams.topMargin = AppStateUtils.getInstance().dp2px(13);
        goodsBuy.setLayoutParams(layoutParams);
      } else {
        // Any other type shows the full price when no discount is set and the discount price
        // otherwise.
        if (goodsList.get(0).getDiscountPrice() == 0) {
          goodsBuy.setText(getString(R.string.pay_goods_price1,
              AppStateUtils.formatPrice(goodsList.get(0).getPrice() / 100f, false)));
        } else {
          goodsBuy.setText(getString(R.string.pay_goods_price1,
              AppStateUtils.formatPrice(goodsList.get(0).getDiscountPrice() / 100f, false)));
        }
        payDescTextView.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) goodsBuy.getLayoutParams();
        layoutParams.topMargin = AppStateUtils.getInstance().dp2px(25);
        goodsBuy.setLayoutParams(layoutParams);
      }
    }

    goodsRecycler.setAdapter(payGoodsAdapter);
    initAgreementText();
    // Repeats the first-item logic for the tapped entry, so the button stays in step with the
    // highlighted card.
    payGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        for (YQVipGoodsModel.VipGoods remindData : goodsList) {
          remindData.setSelected(false);
        }
        // Stored so the pay click later sends the entry the user last tapped.
        selectedIndex = i;
        YQVipGoodsModel.VipGoods goods = goodsList.get(i);
        goods.setSelected(true);
        // A full refresh is needed because the previously selected card must also redraw without
        // its highlight.
        payGoodsAdapter.notifyDataSetChanged();

        if (goods.getType() == 2) {
          int length = goods.getLength();
          goodsBuy.setText(getString(R.string.collect_immediately1, String.valueOf(length)));
          payDescTextView.setVisibility(View.GONE);
          LinearLayout.LayoutParams layoutParams =
              (LinearLayout.LayoutParams) goodsBuy.getLayoutParams();
          layoutParams.topMargin = AppStateUtils.getInstance().dp2px(25);
          goodsBuy.setLayoutParams(layoutParams);
        } else if (goods.getType() == 1) {
          if (goods.getDiscountPrice() != 0 && !goods.isSign()) {
            goodsBuy.setText(
                getString(R.string.pay_goods_price1,
                    AppStateUtils.formatPrice(goods.getDiscountPrice() / 100f, false)));
          } else {
            goodsBuy.setText(
                getString(R.string.pay_goods_price1, AppStateUtils.formatPrice(goods.getPrice() / 100f, false)));
          }
          payDescTextView.setVisibility(View.VISIBLE);
          String desc =
              getString(R.string.vip_pay_goods_desc, AppStateUtils.formatPrice(goods.getPrice() / 100f, false));
          payDescTextView.setText(Html.fromHtml(desc));
          LinearLayout.LayoutParams layoutParams =
              (LinearLayout.LayoutParams) goodsBuy.getLayoutParams();
          layoutParams.topMargin = AppStateUtils.getInstance().dp2px(13);
          goodsBuy.setLayoutParams(layoutParams);
        } else {
          if (goods.getDiscountPrice() == 0) {
            goodsBuy.setText(
                getString(R.string.pay_goods_price1, AppStateUtils.formatPrice(goods.getPrice() / 100f, false)));
          } else {
            goodsBuy.setText(getString(R.string.pay_goods_price1,
                AppStateUtils.formatPrice(goods.getDiscountPrice() / 100f, false)));
          }
          payDescTextView.setVisibility(View.GONE);

          LinearLayout.LayoutParams layoutParams =
              (LinearLayout.LayoutParams) goodsBuy.getLayoutParams();
          layoutParams.topMargin = AppStateUtils.getInstance().dp2px(25);
          goodsBuy.setLayoutParams(layoutParams);
        }
      }
    });

    goodsBuy.setOnClickListener(this);
    cancel.setOnClickListener(this);
    payDescTextView.setOnClickListener(this);
    checkAgreementLayout.setOnClickListener(this);

    // A no-argument Handler posts to the thread running bindViews. The 100 ms delay lets the
    // adapter attach and lay out before the list is scrolled back to its first card.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        goodsRecycler.scrollToPosition(0);
      }
    }, 100);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_to_pay) {
      // The checkbox icon's selected state is the only record of agreement acceptance.
      if (checkAgreementIcon.isSelected()) {
        // The bounds check keeps a stale index from throwing if the list has changed. The dialog
        // closes either way.
        if (goodsListener != null && goodsList != null && selectedIndex < goodsList.size()) {
          goodsListener.onGoodsSelected(goodsList.get(selectedIndex));
        }
        dismiss();
      } else {
        // Moves from -10 to 10 px over 70 ms, repeated 5 times in reverse: 6 passes, about 420 ms
        // of shaking.
        Animation mAnimation = new TranslateAnimation(-10, 10, 0, 0);
        mAnimation.setDuration(70);
        mAnimation.setRepeatCount(5);
        mAnimation.setRepeatMode(Animation.REVERSE);
        agreementLayout.startAnimation(mAnimation);
      }
    } else if (v.getId() == R.id.iv_close) {
      dismiss();
    } else if (v.getId() == R.id.tv_pay_desc) {
      showBuyInstructions();
    } else if (v.getId() == R.id.rl_check_agreement) {
      // Toggles acceptance by flipping the icon's selected state.
      if (checkAgreementIcon.isSelected()) {
        checkAgreementIcon.setSelected(false);
      } else {
        checkAgreementIcon.setSelected(true);
      }
    }
  }

  /**
   * Builds the agreement text with two clickable, coloured ranges: characters 6 to 13 and
   * characters 15 to the end. The offsets are fixed, so the string resource has to keep that
   * shape.
   */
  private void initAgreementText() {
    String agreementText = getString(R.string.pay_agreement_content);
    SpannableString mSpannableString = new SpannableString(agreementText);
    mSpannableString.setSpan(
        new URLSpanNoUnderline(ApiUrls.getVipUrl()) {
          @Override
          public void onClick(View widget) {
            // Rapid taps show a toast instead of opening a second web page.
            if (FastClickChecker.isFastClick()) {
              ToastUtils2.showToast(R.string.fast_text);
              return;
            }
            openWebView(ApiUrls.getVipUrl(),
                getString(R.string.app_name_more) + getString(R.string.vip_agreement_title));
          }
        }, 6, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

    mSpannableString.setSpan(
        new URLSpanNoUnderline(ApiUrls.getVipRepayUrl()) {
          @Override
          public void onClick(View widget) {
            if (FastClickChecker.isFastClick()) {
              ToastUtils2.showToast(R.string.fast_text);
              return;
            }
            openWebView(ApiUrls.getVipRepayUrl(), getString(R.string.vip_pay_agreement_title));
          }
        }, 15, mSpannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

    mSpannableString.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(hostContext, R.color.color_8f6935)), 6, 14,
        0);
    mSpannableString.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(hostContext, R.color.color_8f6935)), 15,
        mSpannableString.length(), 0);
    this.agreementText.setText(mSpannableString);
    // LinkMovementMethod is needed for the URLSpan onClick overrides to receive taps.
    this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Opens the router's web view page with the given URL and title, tagging the request with a
   * fixed forward tag.
   */
  public void openWebView(String url, String title) {
    ARouter.getInstance()
        .build("/base/web_view")
        .withString("INTENT_FORWARD_TAG", "YQMakeDiamondActivity")
        .withString("URL", url)
        .withString("INTENT_WEBVIEW_TITLE", title)
        .navigation();
  }

  public YQGoodsDialog setGoodsListener(GoodsListener goodsListener) {
    this.goodsListener = goodsListener;
    return this;
  }

  public YQGoodsDialog setGoodsList(List<YQVipGoodsModel.VipGoods> goodsList) {
    this.goodsList = goodsList;
    return this;
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_vip_goods;
  }

  /**
   * Keeps the link colour and click handling from URLSpan but drops the underline after the
   * default draw state is applied.
   */
  public static class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
      super(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      super.updateDrawState(ds);
      ds.setUnderlineText(false);
    }
  }
}
