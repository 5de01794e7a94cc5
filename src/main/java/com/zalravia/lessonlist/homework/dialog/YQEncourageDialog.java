/*
 * Shows a completion dialog. Three values set through chained setters after newInstance choose its
 * layout, its texts and an optional ad banner. bindViews reads those fields, so the setters must
 * run before the views are bound. Type 2 shows the banner layout with a trophy, type 1 a
 * congratulation layout, and any other value, including the default 0, an encouragement layout.
 * Taps either just dismiss, or dismiss and then open the ad link.
 */
package com.zalravia.lessonlist.homework.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.util.ViewStyler;
import app.image.glide.GlideImageLoader;

public class YQEncourageDialog extends YQBaseDialogFragment implements View.OnClickListener {

    /**
     * Chooses the layout in bindViews: 2 is the banner layout, 1 the congratulation layout,
     * anything else the encouragement layout.
     */
    private int encourageType;
    /**
     * Chooses between the two message variants in each layout. It stays false unless setAccuracy
     * is called.
     */
    private boolean accurate = false;
    /**
     * Optional ad that supplies the banner image URL, the link and the title. When it is null the
     * banner image is hidden and link taps only dismiss.
     */
    private YQAd ads;

    public static YQEncourageDialog newInstance() {
        YQEncourageDialog encourageDialog = new YQEncourageDialog();
        encourageDialog.setMargin(50);
        encourageDialog.setOutCancel(false);
        return encourageDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_encourage;
    }

    @Override
    public void bindViews(YQBaseDialogFragment.DialogViewHolder holder, YQBaseDialogFragment dialog) {
        // Each branch sets all four container visibilities itself, so the result does not depend
        // on the default visibility in the layout XML.
        if (encourageType == 2) {
            holder.setVisible(R.id.ll_encourage_other_ui, false);
            holder.setVisible(R.id.iv_encourage_close, false);
            holder.setVisible(R.id.ll_encourage_banner_ui, true);
            holder.setVisible(R.id.iv_encourage_trophy, true);
            ImageView ivEncourageBanner = (ImageView) holder.findView(R.id.iv_encourage_banner);
            // The banner is loaded only for an ad with a non-empty background URL. Otherwise it is
            // set to GONE so it takes no space, rather than leaving an empty box.
            if (ads != null && !TextUtils.isEmpty(ads.getBgUrl())) {
                ivEncourageBanner.setVisibility(View.VISIBLE);
                GlideImageLoader.loadFragmentRoundedImage(this,ads.getBgUrl(), ivEncourageBanner, 10, R.color.transparent);
            } else {
                ivEncourageBanner.setVisibility(View.GONE);
            }
            if (accurate) {
                holder.setText(R.id.tv_iv_encourage_banner_title, "你的全部任务均已达标！");
            } else {
                holder.setText(R.id.tv_iv_encourage_banner_title, "恭喜！您已完成本次全部任务");
            }
        } else {
            if (encourageType == 1) {
                holder.setVisible(R.id.ll_encourage_other_ui, true);
                holder.setVisible(R.id.iv_encourage_close, true);
                holder.setVisible(R.id.ll_encourage_banner_ui, false);
                holder.setVisible(R.id.iv_encourage_trophy, false);
                holder.setText(R.id.tv_encourage_title, "恭喜你!");
                if (accurate) {
                    holder.setText(R.id.tv_encourage_content, "你的全部任务均已达标！");
                } else {
                    holder.setText(R.id.tv_encourage_content, "你已成功完成本次全部任务！");
                }
                // The image is the resource id resolved from a theme attribute, so which drawable
                // appears depends on the active theme.
                holder.setBackgroundResource(R.id.ic_encourage_come_on, ViewStyler
                        .getInstance()
                        .resolveAttrValue(getContext(), R.attr.ic_encourage_congratulation).resourceId);
            } else {
                holder.setVisible(R.id.ll_encourage_other_ui, true);
                holder.setVisible(R.id.iv_encourage_close, true);
                holder.setVisible(R.id.ll_encourage_banner_ui, false);
                holder.setVisible(R.id.iv_encourage_trophy, false);
                holder.setText(R.id.tv_encourage_title, "继续加油!");
                if (accurate) {
                    holder.setText(R.id.tv_encourage_content, "恭喜你！今日作业已达标，继续加油吧～");
                } else {
                    holder.setText(R.id.tv_encourage_content, "恭喜你！今日作业已完成，继续加油吧～");
                }
                holder.setBackgroundResource(R.id.ic_encourage_come_on, ViewStyler.getInstance().resolveAttrValue(getContext(), R.attr.ic_encourage_come_on).resourceId);
                // Replaces the title's layout params with wrap-content ones that carry a 50 px top
                // margin and a 20 px right margin. Any params given to this view in the layout XML
                // are dropped.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 50, 20, 0);
                holder.findView(R.id.tv_encourage_title).setLayoutParams(layoutParams);
            }
        }
        // Listeners are attached to all four views whatever the type. Views hidden above keep
        // their handlers but cannot be tapped while hidden.
        holder.setOnClick(R.id.iv_encourage_close, this);
        holder.setOnClick(R.id.tv_encourage_see_later, this);
        holder.setOnClick(R.id.tv_encourage_go_have_look, this);
        holder.setOnClick(R.id.iv_encourage_banner, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_encourage_close:
            case R.id.tv_encourage_see_later:
                dismissAllowingStateLoss();
                break;
            // Dismisses first and follows the ad link only when it is non-empty. The deep-link
            // handler gets the first try; the web view route opens the link with the ad title only
            // when handleUrl returns false.
            case R.id.tv_encourage_go_have_look:
            case R.id.iv_encourage_banner:
                dismissAllowingStateLoss();
                if (ads != null && !TextUtils.isEmpty(ads.getLink())) {
                    if (!new YQAdsDeepLinkActivity(getContext(), "YQHomeworkFragment", null).handleUrl(ads.getLink())) {
                        ARouter.getInstance().build("/base/web_view").withString("INTENT_FORWARD_TAG", "YQEncourageDialog").withString("URL", ads.getLink()).withString("INTENT_WEBVIEW_TITLE", ads.getTitle()).navigation();
                    }
                }
                break;
        }
    }

    /**
     * Each setter returns this so the calls chain after newInstance, e.g.
     * newInstance().setEncourageType(2).setAds(ad).setAccuracy(true).
     */
    public YQEncourageDialog setEncourageType(int encourageType) {
        this.encourageType = encourageType;
        return this;
    }

    public YQEncourageDialog setAds(YQAd ads) {
        this.ads = ads;
        return this;
    }

    public YQEncourageDialog setAccuracy(boolean accurate) {
        this.accurate = accurate;
        return this;
    }
}
