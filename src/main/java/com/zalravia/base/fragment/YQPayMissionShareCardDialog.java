/*
 * Shows a full-screen dialog with a daily study summary card and buttons to share that card to
 * WeChat chat, WeChat timeline or Weibo, or to save it to the gallery. setCardContent must run
 * before the view is created, because onCreateView inflates the layout, reads the arguments bundle
 * and fills the card text from those fields in one pass. On a share click, captureShareCard draws
 * the laid-out ll_content view into a bitmap, and that bitmap is what every channel sends or
 * saves. Each click also notifies the optional ShareClickListener and reports the channel name to
 * the user repository.
 */
package com.zalravia.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.util.TimeUtils;
import app.util.ShareListener;
import app.util.AppStateUtils;
import app.util.ScrollCaptureHelper;
import app.util.ViewStyler;
import app.util.ImageUtils;
import app.course.player.agreement.GovAgreementHelper;
import app.util.SdkInitHelper;
import app.util.ImageShareHelper;
import app.user.UserSession;
import app.permission.StoragePermissions;
import app.context.AppContext;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

public class YQPayMissionShareCardDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These channel names go to ShareClickListener.onShare; onClick reports different names
     * ("weibo", "weixin", "wx_timeline") to userShare.
     */
    private final String sinaChannel = "sina";
    private final String wechatChannel = "wechat";
    private final String friendsChannel = "friends";
    private final String qqzoneChannel = "qqzone";
    private final String qqChannel = "qq";
    private final String saveChannel = "save";

    @SuppressLint("InflateParams")
    private View rootView;
    private ShareClickListener shareListener;

    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private int shareIconRes;
    private int contentViewId;
    /**
     * Single-slot holder for the share icon bitmap, rebuilt by loadShareBitmap and written again
     * by storeDrawableBitmap when Glide delivers a drawable.
     */
    private Bitmap[] cachedBitmaps;

    private IWBAPI weiboApi;
    private String shareImageUrl;

    private YQBaseActivity activity;
    /**
     * Thumbnail height in pixels for WeChat thumbData; the width is scaled to keep the card's
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 320;
    /**
     * Scene codes for shareToWeChat: WECHAT_TYPE selects a chat session, and any other value
     * selects the timeline.
     */
    private static final int FRIENDS_TYPE = 1;
    private static final int WECHAT_TYPE = 2;

    private boolean isShareEnabled;
    private String shareSubtitle;
    private File shareImageFile;
    private String chapterName;
    private String questionCount;
    private String mapName;
    private String learnDays;
    private ShareDismissListener dismissListener;

    private void showToast(@StringRes int strRes) {
        Toast.makeText(AppStateUtils.getInstance().getContext(), AppStateUtils.getInstance().getContext().getString(strRes), Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows a toast and stops if WeChat is missing; otherwise it registers the app id, captures
     * the card as a WXImageObject, attaches a scaled JPEG thumbnail and sends the request to the
     * chosen scene.
     */
    private void shareToWeChat(int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), this.getWechatAppId());

        // 检测是否安装了微信
        if (!api.isWXAppInstalled()) {
            showToast(R.string.please_install_wechat);
            return;
        }

        api.registerApp(this.getWechatAppId());

        Bitmap bmp = this.captureShareCard();
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        if (bmp != null && bmp.getHeight() != 0) {
            int height = THUMB_SIZE;
            // Integer math, for example a 720x1280 card gives 320 * 720 / 1280 = 180, so the
            // thumbnail is 180x320.
            int width = height * bmp.getWidth() / bmp.getHeight();
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            msg.thumbData = ImageUtils.compressJpeg100(thumbBmp, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene != WECHAT_TYPE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * The Weibo message carries only the captured card image, and it is sent only if weiboApi is
     * set, which in this class happens only in initWeiboApi.
     */
    private void shareToWeibo() {
        ImageObject imageObject = new ImageObject();
        WebpageObject textObject = new WebpageObject();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        Bitmap bmp = this.captureShareCard();
        imageObject.setImageData(bmp);

        weiboMessage.imageObject = imageObject;

        if (weiboApi != null) {
            weiboApi.shareMessage(activity, weiboMessage, false);
        }
    }

    /**
     * Asks the host activity for the image storage permission, with a preference key and two
     * rationale strings; the result callback passes two booleans on to saveIfGranted.
     */
    private void requestSavePermission() {
        activity.requestPermissionsIfNeeded(activity, new String[]{
                        StoragePermissions.getImagePermission(activity)},
                new String[]{"PREFERENCE_EXTERNAL_PLAN_TO_SHARE_AND_SAVE"},
                activity.getString(R.string.allow_start_write_permission),
                activity.getString(R.string.permission_start_write_save), (idsGranted, idsDenied) -> {
                    saveIfGranted(idsGranted, idsDenied);
                });
    }

    /**
     * Uses ARGB_8888 for drawables with transparency and RGB_565 (no alpha) for opaque ones.
     * createBitmap rejects non-positive sizes, so a drawable without an intrinsic size (reported
     * as -1) fails here.
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();

        final Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Routes the four share buttons to onClick; the Weibo button is also passed to
     * GovAgreementHelper.applyGovAgreement.
     */
    private void bindClickListeners(View mView) {
        mView.findViewById(R.id.tv_sina).setOnClickListener(this);
        mView.findViewById(R.id.tv_we_chat_friends).setOnClickListener(this);
        mView.findViewById(R.id.tv_we_chat).setOnClickListener(this);
        mView.findViewById(R.id.tv_save_local).setOnClickListener(this);
        GovAgreementHelper.applyGovAgreement(mView.findViewById(R.id.tv_sina));
    }

    /**
     * Fills the share title, description, URL and icon from one of three sources. A notice URL
     * uses the notice name and the default description. Otherwise the web-view keys are used, each
     * falling back to its default when empty. With no bundle, all defaults are used. Only the
     * web-view branch sets shareImageUrl, so only that branch can load the icon through Glide.
     */
    private void loadShareArguments(View mView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SHARE_NOTICE_URL")) {
                shareTitle = bundle.getString("SHARE_NOTICE_NAME");
                shareDesc = getDefaultDesc(false);
                shareUrl = bundle.getString("SHARE_NOTICE_URL");
                shareIconRes = getShareIconRes();
            } else {
                shareTitle = bundle.getString("SHARE_WEB_VIEW_TITLE");
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = getDefaultTitle();
                }
                shareDesc = bundle.getString("SHARE_WEB_VIEW_DESC");
                if (TextUtils.isEmpty(shareDesc)) {
                    shareDesc = getDefaultDesc(false);
                }
                shareUrl = bundle.getString("SHARE_WEB_VIEW_URL");
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = getShareUrl();
                }
                shareIconRes = getShareIconRes();
                shareImageUrl = bundle.getString("SHARE_WEB_VIEW_IMG");
            }
        } else {
            shareTitle = getDefaultTitle();
            shareDesc = getDefaultDesc(false);
            shareIconRes = getShareIconRes();
            shareUrl = getShareUrl();
        }

        // The card text is filled here during view creation, which is why setCardContent has to be
        // called before the dialog is shown.
        fillCardContent(mView);
        loadShareBitmap(false, null);
    }

    /**
     * 权限授予后将分享卡片保存到相册
     */
    private void saveIfGranted(boolean granted, boolean savedNeverAskAgain) {
        // Saving goes ahead only when both flags passed back by the permission request are true.
        if (granted && savedNeverAskAgain) {
            Bitmap bmp = this.captureShareCard();
            this.saveBitmapToGallery(bmp, true);
        }
    }

    private void shareToWeiboAndNotify() {
        shareToWeibo();
        if (shareListener != null) {
            // Channel ids sent to the listener are weibo 4, wechat 0, friends 1 and save 5.
            // succeed is true as soon as the request is handed off, not when the platform returns
            // a result.
            shareListener.onShare(true, sinaChannel, 4);
        }
    }

    private void shareToWeChatAndNotify() {
        shareToWeChat(WECHAT_TYPE);
        if (shareListener != null) {
            shareListener.onShare(true, wechatChannel, 0);
        }
    }

    private void shareToFriendsAndNotify() {
        shareToWeChat(FRIENDS_TYPE);
        if (shareListener != null) {
            shareListener.onShare(true, friendsChannel, 1);
        }
    }

    /**
     * 将加载到的图片转换为 Bitmap 并缓存
     */
    private void storeDrawableBitmap(Bitmap[] bitmaps, Drawable drawable) {
        // Writes the converted bitmap to both the caller's slot and cachedBitmaps, so a callback
        // that arrives after loadShareBitmap returns still updates the field.
        bitmaps[0] = YQPayMissionShareCardDialog.drawableToBitmap(drawable);
        cachedBitmaps[0] = bitmaps[0];
    }

    /**
     * Redraws bit1 at its own size into a new ARGB_8888 bitmap; bit1 must be non-null.
     */
    private Bitmap copyBitmap(Bitmap bit1) {
        Bitmap bitmp = Bitmap.createBitmap(bit1.getWidth(), bit1.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmp);
        canvas.drawBitmap(bit1, 0, 0, null);
        return bitmp;
    }

    /**
     * 保存图片到相册
     */
    private void saveBitmapToGallery(Bitmap bitmap, boolean isSave) {

        // Shows the "saved to gallery" toast only when the helper reports a Uri; onFinished does
        // nothing.
        ImageShareHelper.saveImage(activity, bitmap, false, new ShareListener() {
            @Override
            public void onUriReceived(@Nullable Uri uri) {
                showToast(R.string.already_save_in_gallery);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fills the card with the date, a greeting with the username and three underlined lines built
     * from the setCardContent fields. It also makes both the close icon and the outer area dismiss
     * the dialog.
     */
    private void fillCardContent(View rootView) {
        TextView tvTodayData = rootView.findViewById(R.id.tv_today_data);
        TextView tvUserNameTitle = rootView.findViewById(R.id.tv_user_name_title);
        TextView tvContent1 = rootView.findViewById(R.id.tv_content1);
        TextView tvContent2 = rootView.findViewById(R.id.tv_content2);
        TextView tvContent3 = rootView.findViewById(R.id.tv_content3);
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        RelativeLayout rlOut = rootView.findViewById(R.id.rl_out);
        // The date comes from server time, not from the device clock.
        tvTodayData.setText(TimeUtils.getInstance().formatChineseFullDate(TimeUtils.getInstance().getCurrentServerTime()));
        tvUserNameTitle.setText(UserSession.getInstance().getUsername() + ", 请查收今日份努力！");
        // The check is posted so it runs after layout, when getLineCount reflects the wrapped
        // text; if the greeting with the name wraps past one line, the name is dropped.
        tvUserNameTitle.post(new Runnable() {
            @Override
            public void run() {
                if (tvUserNameTitle.getLineCount() > 1){
                    tvUserNameTitle.setText("请查收今日份努力！");
                }
            }
        });
        // Values are placed into the HTML unescaped, and a field that was never set is
        // concatenated as the text "null".
        tvContent1.setText(Html.fromHtml("我今天完成的任务是：<u>" + chapterName + "</u>"));
        tvContent2.setText(Html.fromHtml("完成了<u>" + questionCount + "</u>道题的练习"));
        tvContent3.setText(Html.fromHtml("已经在<u>" + "《"+ mapName +"》" + "</u>中学习" + "<u>" + learnDays + "</u>"+"天啦"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the exception plain dismiss throws after the
                // host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        rlOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Without an image URL or app context, the icon is decoded from shareIconRes. With a URL, the
     * line after loadDrawable copies the slot as it stands when that call returns. A later Glide
     * callback still reaches cachedBitmaps through storeDrawableBitmap.
     */
    private void loadShareBitmap(boolean onlyLoadShare, @Nullable Bundle bundle) {
        cachedBitmaps = new Bitmap[1];

        if (shareImageUrl != null && AppContext.getInstance().getAppContext() != null) {
            Bitmap[] cachedBitmap = new Bitmap[1];
            GlideImageLoader.loadDrawable(AppContext.getInstance().getAppContext(), shareImageUrl,
                    drawable -> storeDrawableBitmap(cachedBitmap, drawable));
            cachedBitmaps[0] = cachedBitmap[0];
        } else {
            cachedBitmaps[0] = BitmapFactory.decodeResource(getResources(), shareIconRes);
        }
    }

    public String getWeiboAppKey() {
        return ViewStyler.getInstance().getQqAppId();
    }

    public String getDefaultTitle() {
        return getString(R.string.app_name_more);
    }

    public String getDefaultDesc(boolean is) {
        return is ? getString(R.string.recommend_title) : getString(R.string.share_notice_desc);
    }

    public void initWeiboApi() {
        weiboApi = AppStateUtils.getInstance().getWeiboApi();
    }

    public String getWechatAppId() {
        return ViewStyler.getInstance().getWxAppId();
    }

    public String getQqAppId() {
        return ViewStyler.getInstance().getAltAppId();
    }

    /**
     * Looks up the view at contentViewId, which onCreateView sets to ll_content, and captures it
     * as a non-scrolling view. This needs the card to be laid out, otherwise captureView returns
     * null.
     */
    public Bitmap captureShareCard() {
        ViewGroup contentView = this.rootView.findViewById(this.contentViewId);
        Bitmap bmp = this.copyBitmap(this.captureView(contentView, false));

        return bmp;
    }

    /**
     * The scroll path delegates to ScrollCaptureHelper. Otherwise the view is drawn at its current
     * size through an identity matrix into a scratch bitmap, copied into the result, and the
     * scratch bitmap is recycled. Any exception, such as a zero size before layout making
     * createBitmap throw, returns null.
     */
    public Bitmap captureView(ViewGroup mainView, boolean isScrollView) {
        try {
            if (isScrollView) {
                return ScrollCaptureHelper.captureScrollView((NestedScrollView) mainView);
            }

            int width = mainView.getWidth();
            int height = mainView.getHeight();

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            Matrix matrix = new Matrix();
            Bitmap b1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cs1 = new Canvas(b1);
            cs1.setMatrix(matrix);
            mainView.draw(cs1);
            canvas.drawBitmap(b1, 0, 0, null);

            b1.recycle();

            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Navigates to the ARouter "/question/image" route with the tag and image URL as string
     * extras.
     */
    public void openImagePreview(String columnTag, String url) {
        ARouter.getInstance()
                .build("/question/image")
                .withString("INTENT_FORWARD_TAG", columnTag)
                .withString("INTENT_IMAGE_URL", url)
                .navigation();
    }

    public interface ShareClickListener {
        void onShare(boolean succeed, String channel, int id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a YQBaseActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (YQBaseActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are rejected with a toast before any share starts.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).showToastRes(R.string.fast_text);
            }
            return;
        }
        int id = v.getId();
        // Holds the channel name for the server report. The save branch returns early, so it is
        // not reported through userShare.
        String channel = null;
        if (id == R.id.tv_sina) {
            channel = "weibo";
            // Weibo waits for SdkInitHelper's permission request (code 5), while both WeChat paths
            // wait for the activity's agreement check; the server report below is sent without
            // waiting for either.
            SdkInitHelper.INSTANCE.requestPermission(5, activity, () -> {
                shareToWeiboAndNotify();
            });
        } else if (id == R.id.tv_we_chat) {
            channel = "weixin";
            activity.checkAgreement(() -> {
                shareToWeChatAndNotify();
            });
        } else if (id == R.id.tv_we_chat_friends) {
            channel = "wx_timeline";
            activity.checkAgreement(() -> {
                shareToFriendsAndNotify();
            });
        } else if (id == R.id.tv_save_local) {
            requestSavePermission();

            // The listener hears about the save straight away, before the permission result is
            // known.
            if (shareListener != null) {
                shareListener.onShare(true, saveChannel, 5);
            }
            return;
        } else if (id == R.id.view_empty) {
            this.dismiss();
            return;
        }
        // The share is reported on every click that reaches here, and both callback results are
        // ignored.
        Injection.provideUserRepository().userShare(channel, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
            }

            @Override
            public void onSuccess() {
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the translucent share style in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AssessShareTranslucentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An inflation or binding error is only printed, so the returned view may be null or only
        // partly set up.
        try {
            rootView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_pay_mission_share_card, container, false);
            // Set before loadShareArguments so captureShareCard can find the card when a share
            // button is clicked later.
            contentViewId = R.id.ll_content;
            loadShareArguments(rootView);
            bindClickListeners(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Sets the window to match the parent in both directions and removes the decor view's
        // padding so the translucent dialog covers the whole screen, then re-applies the window
        // attributes.
        if (getDialog() != null) {
            ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getDialog().getWindow().setAttributes(layoutParams);
        }
        super.onResume();
    }

    public String getAppName() {
        return getString(R.string.app_name_more);
    }

    public void setShareListener(ShareClickListener listener) {
        this.shareListener = listener;
    }

    /**
     * Stores the values fillCardContent shows; it has to be called before the dialog's view is
     * created.
     */
    public void setCardContent(String chapterName, String count, String mapName, String learnData) {
        this.chapterName = chapterName;
        this.questionCount = count;
        this.mapName = mapName;
        this.learnDays = learnData;
    }

    public void setDismissListener(ShareDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface ShareDismissListener {
        void onDismiss();
    }

    /**
     * Fallback share URL used when the arguments give none.
     */
    public String getShareUrl() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam";
    }

    public int getShareIconRes() {
        return R.drawable.logo_square;
    }
}
