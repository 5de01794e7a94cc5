/*
 * Shows a popup ad and lets the user either open it or dismiss it. setAd copies the ad's image
 * URL, link and text into fields, and onCreateView reads them when it builds the view. The confirm
 * button records the click, marks the ad as read and opens its target. The cancel button fades the
 * bell and cancel views while the ad layout shrinks toward the bottom right, and the animator's
 * listener takes over from there. Page tracking starts in onCreateView and ends in onDismiss.
 */
package com.zalravia.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.activity.BaseActivity;
import com.zalravia.base.YQWebViewActivity;
import app.cache.MessageStore;
import app.context.AppContext;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.util.ImageLoader2;
import com.zalravia.util.ScreenUtil;
import com.zalravia.util.EventTracker;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.R;

public class YQAdsDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Filled by setAd and read in onCreateView, so setAd has to be called before the view is
     * created for the image and text to appear.
     */
    private String bgUrl;
    private String link;
    private String content;
    private View adLayout;
    private View bellImage;
    private View cancelButton;

    /**
     * Both click branches read this without a null check, and setAd ignores null, so a non-null ad
     * must be set before the buttons can be pressed.
     */
    private YQAd ad;

    public YQAdsDialog() {
        // No frame and a translucent theme, so only the inflated layout is visible over the
        // activity.
        this.setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Translucent);
    }

    /**
     * 关闭
     */
    private void dismissWithAnimation() {
        // One animation object is shared by both views; fillAfter keeps them at zero alpha after
        // the 200ms fade, which runs alongside the 500ms shrink started right after it.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        bellImage.startAnimation(animation);
        cancelButton.startAnimation(animation);
        playBellAnimation();
    }

    public void setAd(YQAd ad) {
        if (ad != null) {
            this.ad = ad;
            bgUrl = ad.getBgUrl();
            link = ad.getLink();
            content = ad.getContent();
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.getInstance().trackClick(v);
        int i = v.getId();
        if (i == R.id.ads_button_confirm) {
            // A fast repeat click only shows a toast and returns, before any tracking or
            // read-marking happens.
            if (FastClickChecker.isFastClick()) {
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).showToast(R.string.fast_text);
                return;
            }
            reportAdClick(ad.getTitle(), String.valueOf(ad.getId()));
            if (getActivity() != null)
                ((BaseActivity) getActivity()).onAdClicked(ad.getId());
            // Marks the ad as read both on the object and in MessageStore.
            ad.setRead(true);
            new MessageStore().markAdRead(ad.getId(), true);
            openAdTarget(link, ad.getId(), ad.isMiniProgram(), ad.getJumpObj(), ad.getJumpParam());
            // Dismissed after the target screen has been started; the state-loss variant avoids an
            // exception if state was already saved.
            dismissAllowingStateLoss();
        } else if (i == R.id.ads_button_cancel) {
            if (getActivity() != null)
                ((BaseActivity) getActivity()).onAdClosed(ad.getId());
            // Dismissal is left to the listener attached in playBellAnimation, not done here.
            dismissWithAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ClickTracker.getInstance().onPageStart("YQAdsDialog");
        View root = inflater.inflate(R.layout.dialog_home_ads, container);
        ImageView image = (ImageView) root
                .findViewById(R.id.ads_image);
        // The image height is 60 percent of the screen width minus 236 pixels; for example, a
        // 1080px width gives (1080 - 236) * 0.6 = 506.4, cast to 506.
        image.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) ((double) (ScreenUtil.getInstance().getScreenWidth() - 236)
                        * 0.6)));
        if (!TextUtils.isEmpty(bgUrl)) {
            // The drawable passed depends on whether AppContext reports a teacher.
            com.bumptech.glide.d.g mLoadTwice = new com.bumptech.glide.d.g();
            mLoadTwice = mLoadTwice
                    .b(AppContext.getInstance().isTeacher() ? R.drawable.bg_ad_picture_sprand_teacher : R.drawable.bg_ad_picture_sprand);

            ImageLoader2.getInstance().loadImage(this.getActivity(), bgUrl, mLoadTwice, image);
        }
        adLayout = root.findViewById(R.id.layout_ad);
        bellImage = root.findViewById(R.id.image_bell);
        cancelButton = root.findViewById(R.id.ads_button_cancel);

        TextView adContent = (TextView) root
                .findViewById(R.id.ads_content);
        adContent.setText(content);

        root.findViewById(R.id.ads_button_confirm).setOnClickListener(this);
        root.findViewById(R.id.ads_button_cancel).setOnClickListener(this);

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ClickTracker.getInstance().onPageEnd("YQAdsDialog");
    }

    /**
     * 缩小并移向屏幕右侧的动画
     */
    private void playBellAnimation() {
        int sideHeight = (int) AppStateUtils.getInstance().dpToPx(16f);
        // Measured at click time, when the layout has its real size; for example, with a 1080px
        // screen, 48px side gap and 800px layout, endX = 232 and targetX = 232 + 400 = 632.
        int endX = ScreenUtil.getInstance().getScreenWidth() - sideHeight - adLayout.getWidth();
        float targetX = endX + adLayout.getWidth() / 2;
        float targetY = ScreenUtil.getInstance().getScreenHeight()
                - adLayout.getHeight() / 2;

        AnimatorSet animatorSet = new AnimatorSet();
        // Scale to zero and move run together over the same 500ms with deceleration.
        animatorSet.play(ObjectAnimator.ofFloat(adLayout, View.SCALE_X, 0))
                .with(ObjectAnimator.ofFloat(adLayout, View.SCALE_Y, 0))
                .with(ObjectAnimator.ofFloat(adLayout, View.X, targetX))
                .with(ObjectAnimator.ofFloat(adLayout, View.Y, targetY));

        animatorSet.setDuration(500);
        animatorSet.addListener(new AdsDismissListener(this));
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    protected void openAdTarget(String url, int id, boolean openAppWeiXinAndApplet, String jump_obj, String jump_param) {
        // The deep-link handler gets the link first; only when handleLink returns false does the
        // web view fallback run.
        if (new YQAdsDeepLinkActivity(getActivity(), "首页弹窗广告", id, openAppWeiXinAndApplet, jump_obj, jump_param)
                .handleLink(url)) {
            return;
        } else {
            // The web view receives the same source label, the URL, a sharing flag and the ad id
            // as extras.
            Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", "首页弹窗广告");
            intent.putExtra("URL", url);
            intent.putExtra("INTENT_SHARE", true);
            intent.putExtra("INTENT_AD_ID", id);
            startActivity(intent);
        }
    }

    protected void reportAdClick(String title, String adId) {
        // The click is tracked under the same source label that openAdTarget passes on.
        EventTracker.trackAdClick(title, adId, "首页弹窗广告");
    }
}
