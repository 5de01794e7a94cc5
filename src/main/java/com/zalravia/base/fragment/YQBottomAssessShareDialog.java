/*
 * Shows a full-screen bottom dialog that presents an assessment result card and lets the user
 * share a capture of it to Weibo or WeChat, or save an image to the album. onCreateView inflates
 * the layout, records which container gets captured, fills text and images from the fragment
 * arguments through initViews, then wires click handlers. For the share buttons, onClick passes a
 * fast-click check and then a permission or agreement callback, reports the platform to the user
 * repository, and dismisses. Shares render the container view into a bitmap when they run, so they
 * depend on rootView and containerViewId set during view creation. Weibo also needs initWeiboApi
 * called first.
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
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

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
import com.zalravia.logicprocessor.model.user.YQAssessShareBean;

import app.util.TextSpanUtils;
import app.util.ShareListener;
import app.util.AppRuntime;
import app.util.ViewStyler;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.util.ImageUtils;
import app.util.SdkInitHelper;
import app.util.AppSettings;
import app.util.ImageShareHelper;
import app.user.UserSession;
import app.permission.StoragePermissions;
import app.context.AppContext;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.course.player.agreement.GovAgreementHelper;

import java.io.File;

/**
 * Callers can listen for share clicks through ShareClickListener and for dismissal through
 * DismissListener; both are optional and null-checked before use.
 */
public class YQBottomAssessShareDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Thumbnail height in pixels for WeChat shares; the width follows the captured image's aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 320;
    /**
     * shareTitle, shareDesc and shareUrl are filled by initViews from the arguments or the default
     * getters; neither share method sends them, since both send a captured image.
     */
    private String shareTitle;

    private String shareDesc;

    private String shareUrl;

    /**
     * Drawable resource decoded as the share bitmap when no image URL is set.
     */
    private int shareIconRes;

    /**
     * 分享图片地址
     */
    private String shareImageUrl;

    @SuppressLint("InflateParams")
    private View rootView;
    /**
     * Id of the view that captureShareView renders; set in onCreateView before any click can
     * arrive.
     */
    private int containerViewId;

    /**
     * Null until initWeiboApi runs; shareToWeibo sends nothing while it is null.
     */
    private IWBAPI weiboApi;

    //分享的bitmap
    private Bitmap[] shareBitmaps;

    //试卷评估界面转换成的图片
    private String imagePath;

    //分享的具体内容实体类
    private YQAssessShareBean assessShareBean;


    /**
     * Platform names passed to ShareClickListener; the strings sent to userShare in onClick
     * differ, for example weibo rather than sina.
     */
    private final String platformSina = "sina";
    private final String platformWechat = "wechat";
    private final String platformFriends = "friends";

    private final String platformQzone = "qqzone";
    private final String platformQq = "qq";
    private final String platformSave = "save";

    /**
     * Scene flags for shareToWechat: SCENE_SESSION selects a chat, any other value the timeline.
     */
    private static final int SCENE_TIMELINE = 1;

    private static final int SCENE_SESSION = 2;

    private File shareImageFile;


    private boolean isSharePending;

    private String shareTag;


    /**
     * 分享事件监听
     */
    private ShareClickListener shareClickListener;

    private DismissListener dismissListener;

    /**
     * Uses the process-wide context from AppRuntime, so the toast does not need the fragment's
     * activity.
     */
    private void showToast(int resId) {
        Toast.makeText(AppRuntime.getInstance().getContext(), AppRuntime.getInstance().getContext().getString(resId), Toast.LENGTH_SHORT).show();
    }

    private void shareToWechat(final int flag) {
        // A fresh API handle is created for each share and checked for an installed client before
        // the app id is registered.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), getWechatAppId());
        if (!wxApi.isWXAppInstalled()) {
            showToast(R.string.please_install_wechat);
            return;
        }
        wxApi.registerApp(getWechatAppId());
        // The image sent is a fresh capture of the share container, taken when the share runs.
        Bitmap finalBitmap = captureShareView();
        WXImageObject imgObj = new WXImageObject(finalBitmap);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        // 设置缩略图
        if (finalBitmap != null && finalBitmap.getHeight() != 0) {
            // Keeps the aspect ratio at THUMB_SIZE height with integer division: a 540x960 capture
            // gives a thumbnail 320*540/960 = 180 wide and 320 high.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(finalBitmap, THUMB_SIZE * finalBitmap.getWidth() / finalBitmap.getHeight(), THUMB_SIZE, true);
            msg.thumbData = ImageUtils.compressJpeg100(thumbBmp, false);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // flag 2 (SCENE_SESSION) sends to a chat; 1 or any other value posts to the timeline.
        req.scene = flag != SCENE_SESSION ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 分享截图到微博
     */
    private void shareToWeibo() {
        ImageObject imageObject = new ImageObject();
        WebpageObject mediaObject = new WebpageObject();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Only the image object is attached, and the message is sent only when initWeiboApi has
        // set weiboApi.
        imageObject.setImageData(captureShareView());
        weiboMessage.imageObject = imageObject;
        if (weiboApi != null) {
            weiboApi.shareMessage(hostActivity, weiboMessage, false);
        }
    }

    /**
     * 检查是否有读写权限，在读写权限的回调中保存图片
     */
    private void checkPermissionAndSave() {
        // Above API 28 the save goes ahead without a runtime request; on 28 and below the image
        // permission is requested first, saving runs only once it is granted, and denial does
        // nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            saveImageToAlbum();
        } else {
            //申请读取文件的权限
            PermissionManager.getInstance().requestPermissionsOrdered((YQBaseActivity) getActivity(),
                    new String[]{StoragePermissions.getImagePermission(getActivity())},
                    new String[]{"PREFERENCE_EXTERNAL_SAVES_ASSESS"},
                    new PermissionRequester() {
                        @Override
                        public void onPermissionDenied(String permission) {

                        }

                        @Override
                        public void onAllGranted() {
                            saveImageToAlbum();
                        }
                    }, getString(R.string.allow_start_read_permission), getString(R.string.allow_start_read_permission_assess));
        }
    }


    /**
     * 保存图片
     */
    private void saveImageToAlbum() {
        ((YQBaseActivity) getActivity()).showLoading();
        // imagePath goes through ImageUtils.decodeBase64Bitmap, the same decoding loadBaseImage
        // uses, each time a save starts.
        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(imagePath);
        // The loading indicator shown above is hidden only in onUriReceived, together with the
        // saved toast; onFinished does nothing.
        ImageShareHelper.saveImage(hostActivity, bitmap, false, new ShareListener() {
            @Override
            public void onUriReceived(@Nullable Uri uri) {
                ((YQBaseActivity) getActivity()).hideLoading();
                showToast(R.string.save_image_to_system_photo);
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * @param drawable 异步加载的Drawable
     * @return 转换后的Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, which has no alpha channel and uses half the memory of
        // ARGB_8888; any other opacity keeps ARGB_8888 so transparency survives.
        Bitmap bitmap = Bitmap
                .createBitmap(
                        width,
                        height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap, or the drawable would draw at whatever bounds it had
        // before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 设置分享监听
     */
    private void bindShareClicks(View view) {

        // Only these three share buttons are bound here; bottom_parent is bound in initViews.
        view.findViewById(R.id.sina).setOnClickListener(this);
        view.findViewById(R.id.we_chat_zone).setOnClickListener(this);
        view.findViewById(R.id.we_chat).setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initViews(View view) {

        //适配夜间模式
        View rvShareContent = view.findViewById(R.id.rv_share_content);
        // In night mode the share content view is forced visible; otherwise its visibility stays
        // as the layout declares.
        if (AppSettings.getInstance().isNightMode()) {
            rvShareContent.setVisibility(View.VISIBLE);
        }
        // Tapping the backdrop dismisses the dialog through onClick.
        view.findViewById(R.id.bottom_parent).setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // This branch takes the title and url from its own keys with no fallback, so a missing
            // title stays null; it reads neither the image URL nor the assessment bean.
            if (bundle.containsKey("SHARE_NOTICE_URL")) {
                shareTitle = bundle.getString("SHARE_NOTICE_NAME");
                shareDesc = getDefaultDesc(false);
                shareUrl = bundle.getString("SHARE_NOTICE_URL");
                shareIconRes = getDefaultIconRes();
            } else {
                //分享标题
                shareTitle = bundle.getString("SHARE_WEB_VIEW_TITLE");
                // Each web-view value falls back to its default getter when it is absent or empty.
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = getDefaultTitle();
                }
                //分享详情
                shareDesc = bundle.getString("SHARE_WEB_VIEW_DESC");
                if (TextUtils.isEmpty(shareDesc)) {
                    shareDesc = getDefaultDesc(false);
                }
                //分享url
                shareUrl = bundle.getString("SHARE_WEB_VIEW_URL");
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = getDefaultUrl();
                }
                //分享的具体内容bean
                if (bundle.containsKey("INTENT_ASSESS_SHARE_BEAN")) {
                    assessShareBean = bundle.getParcelable("INTENT_ASSESS_SHARE_BEAN");
                }
                shareIconRes = getDefaultIconRes();
                shareImageUrl = bundle.getString("SHARE_WEB_VIEW_IMG");
            }
        } else {
            //分享标题
            shareTitle = getDefaultTitle();
            //分享详情
            shareDesc = getDefaultDesc(false);
            //分享图片
            shareIconRes = getDefaultIconRes();
            //分享url
            shareUrl = getDefaultUrl();

        }
        // Order matters: bindAssessInfo reads assessShareBean, and loadShareImage reads
        // shareImageUrl and shareIconRes, all set above.
        setupPlatformIcons(view);
        //文字部分设置
        bindAssessInfo(view);
        //图片部分加载
        loadShareImage(false, null);
        loadBaseImage(view);
    }

    private void onWeiboShare() {
        shareToWeibo();

        if (shareClickListener != null) {
            // The listener hears the click at once with success true and type 4; the Weibo send
            // itself reports nothing back here.
            shareClickListener.onShareClicked(true, platformSina, 4);
        }
    }

    private void onWechatShare() {
        // 2 is SCENE_SESSION, so this goes to a chat; the listener gets type 0.
        shareToWechat(2);
        if (shareClickListener != null) {
            shareClickListener.onShareClicked(true, platformWechat, 0);
        }
    }

    private void onWechatTimelineShare() {
        // 1 is SCENE_TIMELINE; the listener gets type 1.
        shareToWechat(1);
        if (shareClickListener != null) {
            shareClickListener.onShareClicked(true, platformFriends, 1);
        }
    }

    /**
     * 设置测试的文本内容
     */
    private void bindAssessInfo(View view) {
        // This local shadows the shareTitle field; it is the name TextView, and the field is left
        // unchanged.
        final TextView shareTitle = (TextView) view.findViewById(R.id.share_assess_name);
        final TextView rightRate = (TextView) view.findViewById(R.id.tv_share_assess_correct_rate);
        final TextView speed = (TextView) view.findViewById(R.id.tv_share_assess_speed);
        final TextView range = (TextView) view.findViewById(R.id.tv_share_assess_content);

        // The views are looked up before this check, but none is set when there is no bean.
        if (assessShareBean == null) {
            return;
        }
        //正确率
        String percentData = getString(R.string.percent, assessShareBean.getCorrectRate());
        //用时
        String speedData = getString(R.string.question_speed, assessShareBean.getSpeed());

        // Enlarges every character but the last to three times its size.
        Spanned correctRate = TextSpanUtils.getInstance().applyRelativeSize(getActivity(), percentData, 0, percentData.length() - 1, 3.0F);
        // Enlarges all but the last three characters, or the whole string when it has three or
        // fewer: length 7 enlarges the first 4, length 3 enlarges all 3.
        Spanned runningSpeed = TextSpanUtils.getInstance().applyRelativeSize(getActivity(), speedData, 0, (speedData.length() - 3) > 0 ? (speedData.length() - 3) : speedData.length(), 3.0F);

        // The title combines the signed-in username with the exam from the bean.
        shareTitle.setText(hostActivity.getString(R.string.assess_history_detail_result_title, UserSession.getInstance().getUsername(), assessShareBean.getExam()));
        rightRate.setText(correctRate);
        range.setText(assessShareBean.getRange());
        speed.setText(runningSpeed);
    }

    /**
     * 加载底图
     */
    private void loadBaseImage(View view) {
        // The base image is set only when imagePath is non-empty.
        if (!TextUtils.isEmpty(imagePath)) {
            ImageView baseImage = view.findViewById(R.id.baseImage);
            baseImage.setImageBitmap(ImageUtils.decodeBase64Bitmap(imagePath));
        }
    }

    /**
     * 加载分享图片
     */
    private void loadShareImage(boolean loadQQImage, final Bundle textObject) {
        // A one-slot array, so the loader callback can write the bitmap into shareBitmaps after
        // this method returns.
        shareBitmaps = new Bitmap[1];
        // A remote image URL is used when one is set and an app context exists; otherwise the icon
        // resource is decoded.
        if (!(shareImageUrl == null || AppContext.getInstance().getAppContext() == null)) {
            final Bitmap[] iconBitmap = new Bitmap[1];
            GlideImageLoader.loadDrawable(AppContext.getInstance().getAppContext(), shareImageUrl,
                    new GlideImageLoader.DrawableCallback() {
                        @Override
                        public void onDrawableReady(@Nullable Drawable resource) {
                            // drawableToBitmap reads the intrinsic size, so a drawable with no
                            // intrinsic size (-1) makes this throw inside the callback; a null
                            // resource is skipped.
                            if (resource == null) {
                                return;
                            }
                            iconBitmap[0] = drawableToBitmap(resource);
                            shareBitmaps[0] = iconBitmap[0];
                        }
                    });
            // Runs right after the load starts, so the slot holds null unless the callback has
            // already run; a later callback result overwrites it.
            shareBitmaps[0] = iconBitmap[0];
        } else {
            shareBitmaps[0] = BitmapFactory.decodeResource(getResources(), shareIconRes);
        }
    }

    private void setupPlatformIcons(View view) {
        // The Weibo button goes through GovAgreementHelper, while both WeChat buttons are simply
        // made visible.
        GovAgreementHelper.applyGovAgreement(view.findViewById(R.id.sina));
        view.findViewById(R.id.we_chat).setVisibility(View.VISIBLE);
        view.findViewById(R.id.we_chat_zone).setVisibility(View.VISIBLE);
    }

    /**
     * 获取微博分享接口
     */
    public void initWeiboApi() {
        // Must run before a Weibo share, since shareToWeibo skips sending while weiboApi is null.
        weiboApi = AppRuntime.getInstance().getWeiboApi();
    }

    /**
     * 获取应用的名称
     */
    public String getAppName() {
        return getString(R.string.app_name_more);
    }

    /**
     * 设置分享事件监听
     */
    public void setShareClickListener(@Nullable ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 返回分享到微博的appKey
     */
    public String getWeiboAppKey() {
        return ViewStyler.getInstance().getQqAppId();
    }

    /**
     * 返回微信分享的APPID
     */
    public String getWechatAppId() {
        return ViewStyler.getInstance().getWxAppId();
    }

    /**
     * 返回微信分享的 secret
     */
    public String getWechatAppSecret() {
        return ViewStyler.getInstance().getAltAppId();
    }

    public String getDefaultTitle() {
        return getString(R.string.app_name_more);
    }

    public String getDefaultDesc(boolean forHomeScreen) {
        if (forHomeScreen) {
            return getString(R.string.recommend_title);
        }
        return getString(R.string.share_notice_desc);
    }

    public String getDefaultUrl() {
        // Fallback share link, used when no URL argument is given.
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam";
    }

    public int getDefaultIconRes() {
        return R.drawable.logo_square;
    }

    /**
     * 获取压缩后截屏的bitmap
     */
    public Bitmap captureShareView() {
        try {
            // Throws if rootView is null or the container is missing; any exception is swallowed
            // and null returned, so callers get null rather than a crash.
            final ViewGroup container = rootView.findViewById(containerViewId);
            int shareViewWidth = container.getWidth();
            int shareViewHeight = container.getHeight();

            // Scales the width down to at most 540 pixels and never up: a 1080x1920 container
            // gives scale 0.5 and a 540x960 result, while a 400-wide container keeps scale 1.
            float scale = (1.0f * 540) / Math.max(shareViewWidth, 1);
            if (scale > 1) {
                scale = 1.0f;
            }

            // A zero-width or zero-height container gives a zero-sized bitmap here, which
            // Bitmap.createBitmap rejects, so the method returns null.
            int canvasWidth = (int) (shareViewWidth * scale);
            int canvasHeight = (int) (shareViewHeight * scale);

            Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            // The view is drawn into a full-size bitmap through the scaling matrix, so the content
            // lands in the top-left canvasWidth by canvasHeight area, which is what gets copied
            // into the smaller bitmap.
            Bitmap shareViewBitmap = Bitmap.createBitmap(shareViewWidth, shareViewHeight, Bitmap.Config.ARGB_8888);
            Canvas shareViewCanvas = new Canvas(shareViewBitmap);
            shareViewCanvas.setMatrix(matrix);

            container.draw(shareViewCanvas);

            canvas.drawBitmap(shareViewBitmap, 0, 0, null);
            // The intermediate full-size bitmap is recycled once copied; only the scaled one is
            // returned.
            shareViewBitmap.recycle();
            return bitmap;
        } catch (Exception e) {

        }

        return null;
    }

    public Activity hostActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for Weibo sharing, saving and the title string, which use it instead of
        // getActivity().
        hostActivity = activity;
    }


    @Override
    public void onClick(View v) {
        //快速点击检测
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
            }
        } else {
            String platform = null;
            if (v.getId() == R.id.sina) {
                // Each share runs inside a permission or agreement callback, so the report and
                // dismiss below do not wait for it.
                SdkInitHelper.INSTANCE.requestPermission(5, (YQBaseActivity) getActivity(), () -> onWeiboShare());
                platform = "weibo";
            } else if (v.getId() == R.id.we_chat) {
                ((YQBaseActivity) getActivity()).checkAgreement(() -> onWechatShare());
                platform = "weixin";
            } else if (v.getId() == R.id.we_chat_zone) {
                ((YQBaseActivity) getActivity()).checkAgreement(() -> onWechatTimelineShare());
                platform = "wx_timeline";
            } else if (v.getId() == R.id.save_photo) {
                checkPermissionAndSave();
                if (shareClickListener != null) {
                    shareClickListener.onShareClicked(true, platformSave, 5);
                }
                // Saving returns early: it neither reports to userShare nor dismisses the dialog.
                return;
            }else if(v.getId() == R.id.bottom_parent){
                this.dismiss();
                return;
            }
            // Reached for the three share buttons and for any other id routed here, in which case
            // platform is still null; both success and failure are ignored.
            Injection.provideUserRepository().userShare(platform, new YQResponseCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the translucent style; onResume then stretches the window to full screen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AssessShareTranslucentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_bottom_assess,
                    container, false);
            // Set before initViews, so captureShareView knows which view to render.
            containerViewId = R.id.rv_share_view;
            initViews(rootView);
            bindShareClicks(rootView);
        } catch (Exception e) {
            // On failure the exception is printed and rootView, possibly null, is still returned.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // Notified on every dismissal, whether it comes from a share, the backdrop or the
            // system.
            dismissListener.notifyDismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (getDialog() != null) {
            // Width and height are set to MATCH_PARENT and the decor padding removed, so the
            // backdrop covers the whole screen and bottom_parent catches taps outside the card.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getDialog().getWindow().setAttributes(params);
        }
        super.onResume();
    }

    public interface ShareClickListener {
        /**
         * platform is one of the platform constants, and type a per-platform code: 0 wechat, 1
         * friends, 4 sina, 5 save.
         */
        void onShareClicked(boolean success, String platform, int type);
    }


    /**
     * Called from onDismiss after the dialog closes.
     */
    public interface DismissListener {
        void notifyDismiss();
    }

}
