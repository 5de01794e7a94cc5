/*
 * Bottom-sheet dialog fragment that lets the user share content to Weibo, a WeChat chat or WeChat
 * Moments, or copy a link to the clipboard. onSetup first fills in a default title, summary, icon
 * and URL. It then overrides them from the first matching key in the argument bundle, which also
 * picks one of three payload modes: a web page with an icon thumbnail, a screenshot of an activity
 * layout framed by inflated header and footer views (layoutId2 nonzero), or a poster bitmap passed
 * in the arguments. onClick routes each button through a permission or agreement check to a
 * per-channel method, which records the channel code, notifies the optional callback and builds
 * the SDK request. attachActivity must be called before any share, because icon decoding,
 * screenshot capture and WeChat routing all read the activity field.
 */
package com.zalravia.base.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQNoRecreateActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.view.YQRoundImageView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.util.DeviceInfo;
import app.util.AppStateUtils;
import app.util.ViewStyler;
import app.course.player.permission.PermissionManager;
import app.util.ImageUtils;
import app.util.SdkInitHelper;
import app.util.AppSettings;
import app.user.UserSession;
import app.course.player.agreement.GovAgreementHelper;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.foundation.kit.base.ui.toast.ToastUtils3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 分享的  弹出框
 */

public class YQShareDialog extends YQBaseDialogFragment implements View.OnClickListener {

    /**
     * Height in pixels of the WeChat thumbnail made from a screenshot or poster; the width follows
     * the image's aspect ratio.
     */
    private static final int MAX_SHARE_IMAGE_HEIGHT = 320;
    /**
     * Edge length in pixels of the square WeChat thumbnail scaled from the icon resource in web
     * page mode.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 分享的渠道类型。目前(0)。新浪微博(1)。微信好友(2)。微信朋友圈(3)。复制链接(5)
     */
    public interface ShareChannelCallback {
        /**
         * Receives the channel code before the share request is built or the link is copied: 1
         * Weibo, 2 WeChat chat, 3 WeChat Moments, 5 copy link.
         */
        void onShareChannelChanged(int shareChannel);
    }

    // weibo
    private static IWBAPI weiboApi;

    private File imageFile;
    /**
     * Host activity supplied by attachActivity; resources, layout inflation, the view to capture
     * and the WeChat agreement check all go through it, so it must be set before any share runs.
     */
    private AppCompatActivity activity;
    private boolean isCourseDetailShare = false;
    private int courseId;

    private String shareTitle;
    private String shareContent;
    private int thumbResId;
    private String shareUrl;

    /**
     * Id of a view in the host activity to capture as the share image; zero, the value when the
     * argument is absent, selects web page mode instead.
     */
    private int layoutId2;


    private int realLevelId;
    private String examName;
    /**
     * Set by the textbook-material arguments; makes appendChannelParam add the channel and exam
     * name to the URL.
     */
    private boolean isTextBookShare = false;

    /**
     * Set by either recite argument key; bindViews uses it to reveal the copy-link button.
     */
    private boolean isReciteShare = false;
    /**
     * Poster mode: both WeChat and Weibo send posterBitmap alone, without the title, summary or
     * URL.
     */
    private boolean isPosterShare = false;
    private Bitmap posterBitmap;

    private int mapId, groupId, entryId;
    private int learntCount;
    private String shareTag;
    /**
     * Code of the channel last chosen, matching the codes in ShareChannelCallback; zero until a
     * button is used.
     */
    private int shareType = 0;

    private boolean isPendingShare;

    private YQShareDialog.ShareChannelCallback shareChannelCallback;

    /**
     * Rewrites the stored shareUrl, and only for textbook shares: with examName "E", a URL ending
     * in "c=" becomes one ending in "c=2&exam=E" for a WeChat chat share.
     */
    private void appendChannelParam(int shareChannel) {
        if (isTextBookShare) {
            shareUrl = shareUrl + shareChannel + "&exam=" + examName;
        }
    }

    //微信分享
    private void shareToWechatSession() {
        // Channel 2; the URL is extended and the callback is told before the message is built, so
        // the request carries the final URL.
        shareType = 2;
        appendChannelParam(shareType);
        if (shareChannelCallback != null) {
            shareChannelCallback.onShareChannelChanged(shareType);
        }
        if (isPosterShare) {
            sendWechatImage(0);
        } else {
            sendWechatWebpage(0);
        }
    }

    private void showToast(int messageRes) {
        // Uses the application context from AppStateUtils, so it needs no attached fragment;
        // shares can run from permission or agreement callbacks after onClick has already
        // dismissed the dialog.
        Toast.makeText(AppStateUtils.getInstance().getContext(), AppStateUtils.getInstance().getContext().getString(messageRes), Toast.LENGTH_SHORT).show();
    }

    // 分享网页到朋友圈或会话
    private void sendWechatWebpage(int scene) {
        // A fresh IWXAPI is created on each share; when WeChat is not installed the user gets a
        // toast and no request is sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(AppStateUtils.getInstance().getContext(), getWechatAppId());
        if (!wxapi.isWXAppInstalled()) {
            showToast(R.string.please_install_wechat);
            return;
        }

        wxapi.registerApp(getWechatAppId());

        WXMediaMessage message;
        // Web page mode: the thumbnail comes from the icon resource, and the message carries the
        // title, summary and URL.
        if (layoutId2 == 0) {
            Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), thumbResId);

            // Forced to 150x150 regardless of the icon's shape; the decoded original is recycled
            // once the scaled copy exists.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, THUMB_SIZE, THUMB_SIZE, true);
            bm.recycle();

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;

            message = new WXMediaMessage(webpage);
            message.title = shareTitle;
            message.description = shareContent;
            message.thumbData = ImageUtils.compressJpeg100(thumbBmp, true);
        } else {
            // Screenshot mode sends the captured image itself; captureShareBitmap returns null on
            // any failure, in which case no thumbnail is attached.
            Bitmap bm = captureShareBitmap();

            WXImageObject imageObject = new WXImageObject(bm);

            message = new WXMediaMessage(imageObject);

            if (bm != null && bm.getHeight() != 0) {
                int thumbHeight = MAX_SHARE_IMAGE_HEIGHT;
                // Keeps the aspect ratio at a fixed height using integer division: a 540x1080
                // capture gives a 160x320 thumbnail.
                int thumbWidth = bm.getWidth() * thumbHeight / bm.getHeight();
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, thumbWidth, thumbHeight, true);
                message.thumbData = ImageUtils.compressJpeg100(thumbBmp, false);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // Scene 0 posts to a chat; any other value posts to Moments.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    // 分享图片到朋友圈或会话
    private void sendWechatImage(int scene) {
        // Without a poster from the arguments, nothing is sent and no toast is shown.
        if (posterBitmap == null) {
            return;
        }

        IWXAPI wxapi = WXAPIFactory.createWXAPI(AppStateUtils.getInstance().getContext(), getWechatAppId());
        if (!wxapi.isWXAppInstalled()) {
            showToast(R.string.please_install_wechat);
            return;
        }

        wxapi.registerApp(getWechatAppId());

        Bitmap bm = posterBitmap;

        WXImageObject imageObject = new WXImageObject(bm);

        WXMediaMessage message = new WXMediaMessage(imageObject);

        if (bm != null && bm.getHeight() != 0) {
            int thumbHeight = MAX_SHARE_IMAGE_HEIGHT;
            // Same proportional scaling as the screenshot thumbnail: a 1000x2000 poster yields a
            // 160x320 thumbnail.
            int thumbWidth = bm.getWidth() * thumbHeight / bm.getHeight();
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, thumbWidth, thumbHeight, true);
            message.thumbData = ImageUtils.compressJpeg100(thumbBmp, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    //微博分享
    private void sendWeiboMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        ImageObject imageObject = new ImageObject();
        // Screenshot mode sends only the captured image; web page mode combines title text, the
        // icon image and a web page card.
        if (layoutId2 != 0) {
            imageObject.setImageData(captureShareBitmap());
        } else {
            // The same decoded icon serves as the attached image and, once compressed below, as
            // the card thumbnail.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), thumbResId);
            TextObject textObject = new TextObject();
            textObject.text = shareTitle;
            imageObject.setImageData(bmp);

            WebpageObject mediaObject = new WebpageObject();
            // A new random id is generated for every share, so each card gets its own identifier.
            mediaObject.identify = UUID.randomUUID().toString();
            mediaObject.title = shareContent;
            mediaObject.description = "";
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                // Compresses to JPEG at quality 85 in memory; a failure leaves thumbData unset and
                // is only logged, and the stream is closed either way.
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                mediaObject.thumbData = outputStream.toByteArray();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mediaObject.actionUrl = shareUrl;
            weiboMessage.mediaObject = mediaObject;
            weiboMessage.textObject = textObject;
        }
        weiboMessage.imageObject = imageObject;
        // weiboApi is static and is assigned only in newInstance and initWeiboApi; if it is still
        // null, the share is skipped without any message.
        if (null != weiboApi) {
            // 发送请求消息到微博，唤起微博分享界面
            weiboApi.shareMessage(getActivity(), weiboMessage, false);
        }
    }

    // 分享图片
    private void sendWeiboImage() {
        // Poster-mode counterpart: only posterBitmap is sent, and nothing at all when it is
        // absent.
        if (posterBitmap == null) {
            return;
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(posterBitmap);

        weiboMessage.imageObject = imageObject;
        if (null != weiboApi) {
            // 发送请求消息到微博，唤起微博分享界面
            weiboApi.shareMessage(getActivity(), weiboMessage, false);
        }
    }


    //View 转bitmap
    private Bitmap captureShareBitmap() {
        // Builds one image that stacks the header, the captured layout and the footer, all scaled
        // by one factor. Any exception, such as a missing view for layoutId2, makes the method
        // return null.
        try {
            ViewGroup scrollLayout = activity.findViewById(layoutId2);
            View shareHeader = activity.getLayoutInflater().inflate(R.layout.share_header, null);
            YQRoundImageView imageView = shareHeader.findViewById(R.id.user_photo);
            // The avatar falls back to the day or night default drawable when the session holds
            // none.
            if (UserSession.getInstance().getAvatarBitmap() == null) {
                if (AppSettings.getInstance().isNightMode()) {
                    imageView.setImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.head_big_night));
                } else {
                    imageView.setImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.head_big));
                }
            } else {
                imageView.setImage(UserSession.getInstance().getAvatarBitmap());
            }
            TextView titleView = shareHeader.findViewById(R.id.share_title);
            titleView.setText(activity.getString(R.string.mission_share_title, UserSession.getInstance().getUsername()));

            int width = DeviceInfo.getInstance().getScreenWidth();
            int headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.share_view_header_height);
            int footerHeight = activity.getResources().getDimensionPixelSize(R.dimen.share_view_footer_height);
            // Only the layout's current on-screen height is captured, so the view must already be
            // laid out; a height of zero makes createBitmap throw further down, and the method
            // then returns null.
            int scrollViewHeight = scrollLayout.getHeight();

            // 输出图片宽度不超过 540
            float scale = 540 * 1.0f / Math.max(width, 1);
            // Math.max above prevents division by zero; screens narrower than 540 keep a scale of
            // 1 instead of being enlarged.
            if (scale > 1.0f) {
                scale = 1.0f;
            }
            int bitmapWidth = (int) (width * scale);
            // Example: a width of 1080 gives scale 0.5, so a 200 header, 2000 layout and 160
            // footer produce a 540x1180 bitmap.
            int bitmapHeight = (int) ((headerHeight + footerHeight + scrollViewHeight) * scale);

            Bitmap shareBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas shareCanvas = new Canvas(shareBitmap);

            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int headerHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY);
            // The header is not attached to any window, so it must be measured and laid out by
            // hand at full screen width before it can draw.
            shareHeader.measure(widthMeasureSpec, headerHeightMeasureSpec);
            shareHeader.layout(0, 0, shareHeader.getMeasuredWidth(), shareHeader.getMeasuredHeight());
            Bitmap headerBitmap = Bitmap.createBitmap(width, headerHeight, Bitmap.Config.ARGB_8888);
            Canvas headerCanvas = new Canvas(headerBitmap);
            shareHeader.draw(headerCanvas);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The header is drawn at full size into its own bitmap, then scaled into the top of
            // the result by the matrix.
            shareCanvas.drawBitmap(headerBitmap, matrix, null);
            headerBitmap.recycle();

            headerBitmap = Bitmap.createBitmap(width, scrollViewHeight, Bitmap.Config.ARGB_8888);
            headerCanvas = new Canvas(headerBitmap);
            // Here the scale is applied while drawing, so only the top-left scaled region of this
            // full-size bitmap is filled; that bitmap is then placed just below the scaled header.
            headerCanvas.setMatrix(matrix);
            scrollLayout.draw(headerCanvas);
            shareCanvas.drawBitmap(headerBitmap, 0, headerHeight * scale, null);
            headerBitmap.recycle();

            headerBitmap = Bitmap.createBitmap(width, footerHeight, Bitmap.Config.ARGB_8888);
            headerCanvas = new Canvas(headerBitmap);
            int footerHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(footerHeight, View.MeasureSpec.EXACTLY);
            View shareFooter = activity.getLayoutInflater().inflate(R.layout.share_footer, null);
            shareFooter.measure(widthMeasureSpec, footerHeightMeasureSpec);
            shareFooter.layout(0, 0, shareFooter.getMeasuredWidth(), shareFooter.getMeasuredHeight());
            shareFooter.draw(headerCanvas);
            // postTranslate adds the offset after the scale, so the footer lands (header + layout)
            // × scale output pixels down, directly beneath the layout.
            matrix.postTranslate(0, (headerHeight + scrollViewHeight) * scale);
            shareCanvas.drawBitmap(headerBitmap, matrix, null);
            headerBitmap.recycle();

            return shareBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * These defaults stand unless a branch in onSetup overrides them.
     */
    private void initShareContent() {
        shareTitle = getShareTitle(false, false, true);
        shareContent = getRecommendSummary(true);
        thumbResId = getShareIcon(true);
        shareUrl = getAppDownloadUrl();
    }

    //微博分享
    private void shareToWeibo() {
        // Channel 1; the same order as the WeChat paths: URL, callback, then the poster or message
        // send.
        shareType = 1;
        appendChannelParam(shareType);
        if (shareChannelCallback != null) {
            shareChannelCallback.onShareChannelChanged(shareType);
        }
        if (isPosterShare) {
            sendWeiboImage();
        } else {
            sendWeiboMessage();
        }
    }

    public static YQShareDialog newInstance() {
        // Refreshes the static weiboApi, which all instances share, before constructing the
        // dialog.
        weiboApi = AppStateUtils.getInstance().getWeiboApi();
        return new YQShareDialog();
    }

    public String getWeiboAppKey() {
        return ViewStyler.getInstance().getQqAppId();
    }

    public String getRecommendTitleFailure() {
        return getResources().getString(R.string.recommend_title_failure);
    }

    public String getRecommendTitleSuccess() {
        return getResources().getString(R.string.recommend_title_success);
    }

    public String getRecommendSummary(boolean init) {
        if (init) {
            return getString(R.string.recommend_title);
        } else {
            return getString(R.string.share_notice_desc);
        }
    }

    public String getShareTitle(boolean status, boolean isEntry, boolean isInit) {
        if (isInit) {
            return getString(R.string.recommend_title);
        } else if (isEntry) {
            return getString(R.string.entry_share_title);
        } else if (status) {
            return getString(R.string.recommend_title_success);
        } else {
            return getString(R.string.recommend_title_failure);
        }
    }

    public YQShareDialog attachActivity(AppCompatActivity activity) {
        this.activity = activity;
        return this;
    }

    public void setShareChannelCallback(ShareChannelCallback shareChannelCallBack) {
        this.shareChannelCallback = shareChannelCallBack;
    }

    /**
     * Same refresh as newInstance, for callers holding an instance made some other way.
     */
    public YQShareDialog initWeiboApi() {
        weiboApi = AppStateUtils.getInstance().getWeiboApi();
        return this;
    }

    // 微信分享 app的appId 每个App在微信注册的
    public String getWechatAppId() {
        return ViewStyler.getInstance().getWxAppId();
    }

    public String getWechatAppSecret() {
        return ViewStyler.getInstance().getAltAppId();
    }

    // 微信朋友圈
    public void shareToWechatTimeline() {
        // Channel 3; scene 1 sends to Moments.
        shareType = 3;
        appendChannelParam(shareType);
        if (shareChannelCallback != null) {
            shareChannelCallback.onShareChannelChanged(shareType);
        }
        if (isPosterShare) {
            sendWechatImage(1);
        } else {
            sendWechatWebpage(1);
        }
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment target) {
        // Bottom-aligned, full-screen dialog; taps on the two panel areas are consumed so that
        // only rl_share_details dismisses it.
        setShowBottom(true);
        setAllScreen(true);
        holder.setOnClick(R.id.rl_share_details, this);
        holder.setOnClick(R.id.sina, this);
        holder.setOnClick(R.id.wechat_friends, this);
        holder.setOnClick(R.id.wechat, this);
        holder.setOnClick(R.id.ll_share_bottom, this);
        holder.setOnClick(R.id.ll_share_top, this);
        holder.setOnClick(R.id.copy_link, this);
        // The copy-link button is shown only for recite shares; otherwise its visibility is
        // whatever the layout sets.
        if (isReciteShare) {
            holder.setVisible(R.id.copy_link, true);
        }
        GovAgreementHelper.applyGovAgreement(holder.findView(R.id.sina));
    }

    @Override
    public void onSetup(Bundle savedInstanceStat) {
        super.onSetup(savedInstanceStat);
        // Defaults are applied first, so a bundle that sets only some fields keeps the rest;
        // because of the else-if chain, only the first matching key in this order takes effect.
        initShareContent();
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The success flag changes only the title and summary; the URL stays the default one.
            if (bundle.containsKey("SHARE_SUCCESS")) {
                boolean needGoMissionPage = bundle.getBoolean("ARG_FORWARD_MISSION_CHALLENGE");
                boolean shareSuccess = bundle.getBoolean("SHARE_SUCCESS");
                if (shareSuccess) {
                    shareTitle = getRecommendTitleSuccess();
                    shareContent = getResources().getString(R.string.recommend_summary_success);
                } else {
                    shareTitle = getRecommendTitleFailure();
                    shareContent = getResources().getString(R.string.recommend_summary_failure);
                }
            } else if (bundle.containsKey("SHARE_LAYOUT_ID")) {
                // A nonzero value switches both WeChat and Weibo to screenshot mode.
                layoutId2 = bundle.getInt("SHARE_LAYOUT_ID");
                if (bundle.containsKey("ARG_MISSION_INFO_SHARE_ID")) {
                }
            } else if (bundle.containsKey("SHARE_NOTICE_URL")) {
                shareTitle = bundle.getString("SHARE_NOTICE_NAME");
                shareContent = getRecommendSummary(false);
                shareUrl = bundle.getString("SHARE_NOTICE_URL");
            } else if (bundle.containsKey("SHARE_EXAM_URL")) {
                shareUrl = bundle.getString("SHARE_EXAM_URL");
                shareTitle = bundle.getString("SHARE_EXAM_TITLE");
                // Exam shares use the simulation icon instead of the square logo.
                thumbResId = getShareIcon(false);

                if (bundle.containsKey("SHARE_EXAM_DESC ")) {
                    shareContent = bundle.getString("SHARE_EXAM_DESC ");
                } else {
                    shareContent = getResources().getString(R.string.share_exam_desc);
                }
            } else if (bundle.containsKey("SHARE_ENTRY_URL")) {
                shareUrl = bundle.getString("SHARE_ENTRY_URL");
                shareTitle = getShareTitle(false, true, false);
                shareContent = bundle.getString("SHARE_ENTRY_CONTENT");
            } else if (bundle.containsKey("ARG_SHARE_COURSE_DETAIL_TITLE")) {//课程详情分享
                isCourseDetailShare = true;
                shareTitle = bundle.getString("ARG_SHARE_COURSE_DETAIL_TITLE");
                courseId = bundle.getInt("course_id");

                shareContent = bundle.getString("ARG_SHARE_COURSE_DETAIL_CONTENT");
                shareUrl = bundle.getString("ARG_SHARE_COURSE_DETAIL_URL");
            } else if (bundle.containsKey("TEXT_BOOK_MATERIAL_URL")) {
                isTextBookShare = true;
                shareUrl = bundle.getString("TEXT_BOOK_MATERIAL_URL");
                shareContent = "试讲没思路？看真题学套路，快来点击链接学习吧";
                shareTitle = bundle.getString("TEXT_BOOK_MATERIAL_TITLE");
                examName = bundle.getString("TEXT_BOOK_MATERIAL_EXAM");
                realLevelId = bundle.getInt("TEXT_BOOK_MATERIAL_REAL_LEVEL_ID");
                thumbResId = getShareIcon(true);
            } else if (bundle.containsKey("RECITE_BUY_SHARE_URL")) {
                isReciteShare = true;
                shareTitle = bundle.getString("RECITE_BUY_SHARE_TITLE");
                shareUrl = bundle.getString("RECITE_BUY_SHARE_URL");
                shareContent = bundle.getString("RECITE_BUY_SHARE_CONTENT");
                // Both recite keys use the recite icon and read their title and content from the
                // same RECITE_BUY keys.
                thumbResId = getShortAnswerIcon();
            } else if (bundle.containsKey("RECITE_SHORT_SHARE_URL")) {
                isReciteShare = true;
                shareTitle = bundle.getString("RECITE_BUY_SHARE_TITLE");
                shareUrl = bundle.getString("RECITE_SHORT_SHARE_URL");
                shareContent = bundle.getString("RECITE_BUY_SHARE_CONTENT");
                thumbResId = getShortAnswerIcon();
            } else if (bundle.containsKey("SHARE_KEY_POSTER")) {
                isPosterShare = true;
                // If the value is null, poster shares send nothing, because both poster senders
                // return early.
                posterBitmap = bundle.getParcelable("SHARE_KEY_POSTER");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Ignored when detached, since copy link and the Weibo share need the activity.
        if (getActivity() == null) return;
        if (FastClickChecker.isFastClick()) {
            ToastUtils3.show(R.string.fast_text);
            return;
        }
        // linkShared marks copy link, the only path that skips the usage report below.
        boolean linkShared = false;
        String shareChannel = null;
        try {
            switch (v.getId()) {
                // 面板内部区域，点击不做处理
                case R.id.ll_share_bottom:
                case R.id.ll_share_top:
                    return;
                case R.id.rl_share_details:
                    dismissAllowingStateLoss();
                    return;
                case R.id.sina:
                    // The Weibo share runs from the permission helper's callback, so it may run
                    // after this dialog is dismissed below.
                    SdkInitHelper.INSTANCE.requestPermission(5, activity, this::shareToWeibo);
                    shareChannel = "weibo";
                    break;
                case R.id.wechat:
                    // Which agreement check runs depends on the host's base class; a host of
                    // neither type starts no WeChat share, but the click is still reported and the
                    // dialog dismissed.
                    if (activity instanceof YQBaseActivity) {
                        ((YQBaseActivity) activity).checkAgreement(this::shareToWechatSession);
                    } else if (activity instanceof YQNoRecreateActivity) {
                        ((YQNoRecreateActivity) activity).checkAgreementWithCallback(this::shareToWechatSession);
                    }
                    shareChannel = "weixin";
                    break;
                case R.id.wechat_friends:
                    if (activity instanceof YQBaseActivity) {
                        ((YQBaseActivity) activity).checkAgreement(this::shareToWechatTimeline);
                    } else if (activity instanceof YQNoRecreateActivity) {
                        ((YQNoRecreateActivity) activity).checkAgreementWithCallback(this::shareToWechatTimeline);
                    }
                    shareChannel = "wx_timeline";
                    break;
                case R.id.copy_link:
                    // Copy link reports 5 to the callback but does not go through
                    // appendChannelParam, so the URL copied is the one stored at this point.
                    shareType = 5;
                    if (shareChannelCallback != null) {
                        shareChannelCallback.onShareChannelChanged(5);
                    }
                    linkShared = true;
                    ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", shareUrl);
                    manager.setPrimaryClip(clip);
                    showToast(R.string.copy_success);
                    break;
            }
            // The usage report is sent without waiting; both callbacks ignore the result.
            if (!linkShared) {
                Injection.provideUserRepository().userShare(shareChannel, new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                    }
                });
            }
            // Reached after every share button, whether or not the share itself has started yet.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            // An exception anywhere above skips dismissal and is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also forwarded to the shared PermissionManager.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    public String getAppDownloadUrl() {
        // Default share URL used by initShareContent; it is a fixed string.
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.sampleapp";
    }

    public String getAppName() {
        return activity.getString(R.string.app_name_more);
    }

    public YQShareDialog setEntryInfo(int mapId, int groupId, int entryId, int learntCount) {
        this.mapId = mapId;
        this.groupId = groupId;
        this.entryId = entryId;
        this.learntCount = learntCount;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    private int getShortAnswerIcon() {
        return R.drawable.ic_recite_short_answer;
    }

    /**
     * True gives the square app logo used for the default and textbook shares; false gives the
     * exam simulation image.
     */
    public int getShareIcon(boolean isInit) {
        if (isInit) {
            return R.drawable.logo_square;
        } else {
            return R.drawable.simulation_share;
        }
    }
}
