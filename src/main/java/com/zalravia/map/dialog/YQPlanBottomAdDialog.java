/*
 * Shows one ad in a dialog: bindViews fills the title, loads the ad's background image into the
 * image view, and makes a tap on the image open the web-view route with the ad's link and title,
 * while cancel dismisses. Call setAd after newInstance and before the views are bound, because
 * bindViews reads the ad without a null check.
 */
package com.zalravia.map.dialog;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.image.glide.GlideImageLoader;

public class YQPlanBottomAdDialog extends YQBaseDialogFragment {

  private YQAd ad;

  public static YQPlanBottomAdDialog newInstance() {
    return new YQPlanBottomAdDialog();
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_plan_bottom_ad;
  }

  @Override
  public void bindViews(DialogViewHolder viewHolder, YQBaseDialogFragment dialogFragment) {
    viewHolder.setText(R.id.tv_title, ad.getTitle());
    ImageView imageView = (ImageView) viewHolder.findView(R.id.iv_ad);
    GlideImageLoader.loadRoundedImageWithPlaceholder(
        hostContext, ad.getBgUrl(), imageView, 11, R.color.transparent);
    imageView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ARouter.getInstance()
                .build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "YQEntryFragment")
                .withString("URL", ad.getLink())
                .withString("INTENT_WEBVIEW_TITLE", ad.getTitle())
                .navigation();
          }
        });
    viewHolder.setOnClick(
        R.id.tv_cancel,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });
  }

  /**
   * Returns this so it can be chained after newInstance. The ad is held only in this field, not in
   * the fragment arguments.
   */
  public YQPlanBottomAdDialog setAd(YQAd adsBean) {
    this.ad = adsBean;
    return this;
  }
}
