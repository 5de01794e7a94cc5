/*
 * Shows a pop-up advert as a frameless translucent dialog and acts on the user's choice. setAd
 * copies the ad's image URL, link and text into fields that onCreateView reads, so it must run
 * before the view is built. The confirm button opens a WeChat-number dialog or a QQ group dialog,
 * or it marks the ad read and opens its link as a deep link or in the web view. The cancel button
 * records that the ad was not chosen. Both buttons dismiss the dialog and then notify the dismiss
 * callback, if one is set.
 */
package com.zalravia.homeactivity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.image.glide.GlideImageLoader;
import app.common.click.FastClickChecker;
import app.cache.MessageStore;
import app.util.AppRuntime;
import app.core.common.util.ConfigManager;
import com.alibaba.android.arouter.launcher.ARouter;

public class YQAdsDialog extends DialogFragment implements View.OnClickListener {

  private String bgUrl;
  private String link;
  private String content;
  private YQAd ad;

  private DismissCallBack dismissCallBack;

  private View layoutAd;
  private View imageBell;
  private View buttonCancel;

  public YQAdsDialog() {
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  /**
   * Shrinks the ad layout to nothing while moving it toward the top right, then dismisses the
   * dialog when the 500 ms animation ends. Example: a screen width of 1080, a 48 px margin and a
   * layout 600 px wide give startX 432 and endX 732. endY lifts the layout half its height above
   * the top offset, and both halves use integer division.
   */
  private void startDismissAnimation() {
    int margin = AppRuntime.getInstance().dpToPxFromApp(16);
    int startX = ConfigManager.getInstance().getScreenWidth() - margin - layoutAd.getWidth();
    float endX = startX + layoutAd.getWidth() / 2;
    float endY = -layoutAd.getHeight() / 2 + ConfigManager.getInstance().getTopOffset();

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(ObjectAnimator.ofFloat(layoutAd, View.SCALE_X, 0f))
        .with(ObjectAnimator.ofFloat(layoutAd, View.SCALE_Y, 0f))
        .with(ObjectAnimator.ofFloat(layoutAd, View.X, endX))
        .with(ObjectAnimator.ofFloat(layoutAd, View.Y, endY));

    animatorSet.setDuration(500);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        YQAdsDialog.this.dismissAllowingStateLoss();
      }

      @Override
      public void onAnimationCancel(Animator animator) {
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }
    });
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.start();
  }

  private void startFadeOut() {
    // One animation instance is shared by the bell and the cancel button, so both fade together.
    // Fill-after keeps them hidden after the 200 ms fade, while the shrink animation starts at the
    // same time.
    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
    alphaAnimation.setDuration(200);   //设置动画持续时间
    alphaAnimation.setFillAfter(true);
    alphaAnimation.setInterpolator(new DecelerateInterpolator());
    imageBell.startAnimation(alphaAnimation);
    buttonCancel.startAnimation(alphaAnimation);
    startDismissAnimation();
  }

  /**
   * The ad is needed by the deep link handler and for its id in the web view fallback, so it must
   * not be null.
   */
  public void openLink(String link, YQAd ad) {
    YQAdsDeepLinkActivity adsDeepLinkActivity = new YQAdsDeepLinkActivity(getActivity(), "首页弹窗广告", ad);
    boolean deepLink = adsDeepLinkActivity.handleUrl(link);

    // Falls back to the web view when the link is not handled as a deep link
    if (!deepLink) {
      ARouter.getInstance()
          .build("/base/web_view")
          .withString("INTENT_FORWARD_TAG", "首页弹窗广告")
          .withString("URL", link)
          .withBoolean("INTENT_SHARE", true)
          .withInt("INTENT_AD_ID", ad.getId())
          .navigation();
    }
  }

  public void setAd(YQAd ad) {
    // A null ad closes the dialog at once and leaves the earlier fields unchanged.
    if (ad != null) {
      this.ad = ad;
      bgUrl = ad.getBgUrl();
      link = ad.getLink();
      content = ad.getContent();
    } else {
      dismissAllowingStateLoss();
    }
  }

  public void setOnDismissCallBack(DismissCallBack callBack) {
    dismissCallBack = callBack;
  }

  @Override
  public void onClick(View view) {

    int viewId = view.getId();
    // Without an ad, any click just closes the dialog, and the dismiss callback is not notified.
    if (ad == null) {
      this.dismissAllowingStateLoss();
      return;
    }
    if (viewId == R.id.ads_button_confirm) {

      // A rapid repeat click only shows a toast and returns, leaving the dialog open.
      if (FastClickChecker.isFastClick()) {
        if (getActivity() != null) {
          ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
        }
        return;
      }

      // The WeChat route needs both the jump type and a non-empty number; otherwise the QQ group
      // check and then the link path are tried.
      if (TextUtils.equals(ad.getJumpType(), "wx_number") && !TextUtils.isEmpty(ad.getWxNumber())) {
        ((YQBaseActivity) getActivity()).trackAdOperated(ad);
        FragmentManager fragmentManager = getFragmentManager();
        // The number reaches the new dialog through its arguments under "wxNumber", and the dialog
        // is added by tag without a container view.
        Fragment fragment = new YQFreeWechatDialog("0");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("wxNumber", ad.getWxNumber());
        fragment.setArguments(bundle);
        transaction.add(fragment, "freeWechat");
        transaction.commitAllowingStateLoss();
      } else if (ad.isQQGroup()) {
        ((YQBaseActivity) getActivity()).trackAdOperated(ad);
        ((YQBaseActivity) getActivity()).showQqGroupDialog(ad, "YQHomeActivity");
      } else {
        // The read flag is set both on the in-memory ad and in the message store before the link
        // opens.
        ad.setRead(true);
        new MessageStore().setPopupAdRead(ad.getId(), true);
        openLink(link, ad);
      }
      // On both button paths the dialog is dismissed first and the callback runs after.
      this.dismissAllowingStateLoss();
      if (dismissCallBack != null) {
        dismissCallBack.onDismiss();
      }
    } else if (viewId == R.id.ads_button_cancel) {
      if (getActivity() != null) {
        ((YQBaseActivity) getActivity()).trackAdNotSelected(ad);
      }
      this.dismissAllowingStateLoss();
      if (dismissCallBack != null) {
        dismissCallBack.onDismiss();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_home_ads, container);
    ImageView adsImage = view.findViewById(R.id.ads_image);
    // The image height is 0.6 of the screen width less 236; for a 1080 px screen that is (1080 -
    // 236) × 0.6 = 506.4, truncated to 506. The width of -1 makes the image fill the parent's
    // width.
    int height = (int) ((ConfigManager.getInstance().getScreenWidth() - 236) * 0.6);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
    adsImage.setLayoutParams(params);
    // Without an image URL the view keeps its layout image; a failed load shows the fallback
    // drawable.
    if (!TextUtils.isEmpty(bgUrl)) {
      GlideImageLoader.loadImageWithError(getActivity(), bgUrl, adsImage, R.drawable.bg_ad_picture_sprand);
    }

    layoutAd = view.findViewById(R.id.layout_ad);
    imageBell = view.findViewById(R.id.image_bell);
    View layerView = view.findViewById(R.id.layer_view);
    buttonCancel = view.findViewById(R.id.ads_button_cancel);
    TextView adsContent = view.findViewById(R.id.ads_content);
    adsContent.setText(content);

    view.findViewById(R.id.ads_button_confirm).setOnClickListener(this);
    view.findViewById(R.id.ads_button_cancel).setOnClickListener(this);
    // Exposure is reported each time the view is created, as long as an ad was set.
    if (ad != null) {
      ((YQBaseActivity) getActivity()).reportAdExposure(ad);
    }
    // The overlay and the bell start hidden.
    layerView.setVisibility(View.GONE);
    imageBell.setVisibility(View.GONE);

    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  public interface DismissCallBack {
    void onDismiss();
  }

}
