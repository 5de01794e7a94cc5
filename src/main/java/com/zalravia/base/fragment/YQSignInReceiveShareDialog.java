/*
 * Shows a full-screen sign-in reward dialog that sums up today's consecutive and cumulative
 * sign-in bonuses and lets the user share a snapshot of the dialog to Weibo, a WeChat chat or
 * WeChat Moments. onCreateView inflates the layout. readArguments then fills the share title,
 * description, url and icon from the arguments bundle or from defaults, and calls initViews to
 * draw the reward rows, after which bindClickListeners wires the buttons. onAttach must run first,
 * because most helpers read resources through the stored activity. A share click passes an
 * agreement or permission gate, captures the layout into a bitmap, hands it to the SDK, reports
 * the platform to ShareListener, records the share and dismisses.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalravia.base.view.RadioImageView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.crystal.ConsecutiveAwards;
import com.zalravia.logicprocessor.model.crystal.CumulativeAwards;
import com.zalravia.logicprocessor.model.crystal.YQSignInActivityListModel;

import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.ImageUtils;
import app.util.SdkInitHelper;
import app.util.ExamUrls;
import app.util.ViewStyler;
import app.course.player.agreement.GovAgreementHelper;
import app.context.AppContext;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YQSignInReceiveShareDialog extends DialogFragment implements View.OnClickListener {
    private static final int STYLE_DIALOG = 1;
    private static final int STYLE_NONE = 2;
    /**
     * Height in pixels of the WeChat thumbnail; its width is scaled to keep the screenshot's
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 320;
    /**
     * Same values as the literals passed to shareToWechat by onFriendsShare (1) and onWechatShare
     * (2).
     */
    private static final int SHARE_TYPE_TIMELINE = 1;
    private static final int SHARE_TYPE_SESSION = 2;

    private int shareIconRes;

    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareExtra;

    /**
     * captureScreenshot looks up rootViewId inside rootView, so both must be set in onCreateView
     * before any share runs.
     */
    private View rootView;
    private int rootViewId;
    private RadioImageView exclusiveImage;

    private YQBaseActivity activity;
    private DismissListener dismissListener;     //点击隐藏之后的回调接口

    private File shareFile;
    /**
     * Single-slot holder filled by loadShareBitmap, either at once from the decoded icon resource
     * or later by the image loader callback.
     */
    private Bitmap[] shareBitmaps;

    private IWBAPI weiboApi;

    private String shareImageUrl;
    private boolean qqShare;
    private String channelName;
    private ShareListener shareListener;
    private List<YQSignInActivityListModel.ActivityLists> activityLists;//签到礼物列表
    /**
     * Target names passed to ShareListener.onShare; this dialog sends only sina, wechat and
     * friends.
     */
    private final String sinaPlatform = "sina";
    private final String wechatPlatform = "wechat";
    private final String friendsPlatform = "friends";
    private final String qqzonePlatform = "qqzone";
    private final String qqPlatform = "qq";
    private final String savePlatform = "save";

    /**
     * Set by initViews when today's day count matches an award entry; together they decide whether
     * the divider and the bonus panel show.
     */
    private boolean hasConsecutiveBonus = false;
    private boolean hasCumulativeBonus = false;


    public YQSignInReceiveShareDialog() {
    }

    private void showToast(int messageId) {
        Toast.makeText(AppStateUtils.getInstance().getContext(),
                AppStateUtils.getInstance().getContext().getString(messageId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds an image message from a screenshot of the dialog and sends it through the WeChat SDK;
     * when the client is not installed it only shows a toast and returns before registering the
     * app id.
     */
    private void shareToWechat(int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, getWechatAppId());
        // 判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            showToast(R.string.please_install_wechat);
            return;
        }
        api.registerApp(getWechatAppId());

        Bitmap b = captureScreenshot();
        WXImageObject imgObj = new WXImageObject(b);
        WXMediaMessage msg = new WXMediaMessage(imgObj);

        // The guard avoids dividing by zero when the capture returned null or has zero height. For
        // example, a 540x960 capture gives a 180x320 thumbnail.
        if (b != null && b.getHeight() != 0) {
            int hh = b.getWidth() * THUMB_SIZE / b.getHeight();
            Bitmap thumb = Bitmap.createScaledBitmap(b, hh, THUMB_SIZE, true);
            msg.thumbData = ImageUtils.compressJpeg100(thumb, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // 类型2发送给会话，其余发送到朋友圈
        req.scene = type == 2 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }


    /**
     * Sends only the screenshot image; nothing is sent while weiboApi is null, and it is assigned
     * only in initWeiboApi.
     */
    private void shareToWeibo() {
        ImageObject imgObj = new ImageObject();
        WebpageObject mediaObject = new WebpageObject();//分享消息网页
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//分享文字\图片
        imgObj.setImageData(captureScreenshot());
        weiboMessage.imageObject = imgObj;
        if (weiboApi != null) {
            weiboApi.shareMessage(activity, weiboMessage, false);
        }
    }

    /**
     * 可用于一些特别的背景图片转换为Bitmap时（比如渐变图形）
     * 获取能够用于分享类型（微信分享）的Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        // Drawables that are not fully opaque get ARGB_8888 to keep their alpha; opaque ones use
        // the smaller RGB_565.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw so the drawable fills the whole bitmap at its intrinsic
        // size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Only the three share buttons and the close icon get this fragment as their click listener;
     * the Weibo button is also handed to GovAgreementHelper.
     */
    private void bindClickListeners(View view) {
        view.findViewById(R.id.tv_sina).setOnClickListener(this);
        view.findViewById(R.id.tv_we_chat_friends).setOnClickListener(this);
        view.findViewById(R.id.tv_we_chat).setOnClickListener(this);
        view.findViewById(R.id.iv_dialog_sign_in_close).setOnClickListener(this);
        GovAgreementHelper.applyGovAgreement(view.findViewById(R.id.tv_sina));
    }

    /**
     * Fills the share fields by priority. The notice keys win when SHARE_NOTICE_URL is present;
     * otherwise each web-view key falls back to its default when empty, and with no bundle
     * everything is default. It then renders the views and loads the share bitmap, so it needs
     * rootView and the attached activity.
     */
    private void readArguments(View view) {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("SHARE_NOTICE_URL")) {//arguments是否有传递过来的参数
                shareTitle = args.getString("SHARE_NOTICE_NAME");
                shareDesc = getDefaultDesc(false);
                shareUrl = args.getString("SHARE_NOTICE_URL");
                shareIconRes = getDefaultIconRes();
            } else {
                shareTitle = args.getString("SHARE_WEB_VIEW_TITLE");
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = getDefaultTitle();
                }
                shareDesc = args.getString("SHARE_WEB_VIEW_DESC");
                if (TextUtils.isEmpty(shareDesc)) {
                    shareDesc = getDefaultDesc(false);
                }
                shareUrl = args.getString("SHARE_WEB_VIEW_URL");
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = getDefaultUrl();
                }
                shareIconRes = getDefaultIconRes();
                // Only this branch sets shareImageUrl, which makes loadShareBitmap use the image
                // loader instead of the icon resource.
                shareImageUrl = args.getString("SHARE_WEB_VIEW_IMG");
            }
            // A missing list leaves activityLists null, and initViews then skips the reward rows.
            activityLists = args.getParcelableArrayList("INTENT_SIGIN_IN_RECEIVE");
        } else {
            shareTitle = getDefaultTitle();
            shareDesc = getDefaultDesc(false);
            shareIconRes = getDefaultIconRes();
            shareUrl = getDefaultUrl();
        }
        initViews(view);
        loadShareBitmap(false, null);
    }

    /**
     * The listener is told finished=true right after the SDK call returns, without any result from
     * the other app; the channel numbers 4, 0 and 1 are passed through as given.
     */
    private void onWeiboShare() {
        shareToWeibo();
        if (shareListener != null) {
            shareListener.onShare(true, sinaPlatform, 4);
        }
    }

    private void onWechatShare() {
        shareToWechat(2);
        if (shareListener != null) {
            shareListener.onShare(true, wechatPlatform, 0);
        }
    }

    private void onFriendsShare() {
        shareToWechat(1);
        if (shareListener != null) {
            shareListener.onShare(true, friendsPlatform, 1);
        }
    }

    /**
     * Image loader callback: converts the loaded drawable and writes it to both the local holder
     * and the shared field, so shareBitmaps[0] gets the image once loading completes.
     */
    private void applyDrawableBitmap(Bitmap[] bitmaps, Drawable resource) {
        bitmaps[0] = drawableToBitmap(resource);
        shareBitmaps[0] = bitmaps[0];
    }

    /**
     * Each call replaces shareBitmaps. With a share image url and an application context, the
     * bitmap comes from the loader callback; otherwise the icon resource is decoded right away.
     */
    private void loadShareBitmap(final boolean isQq, final Bundle params) {
        shareBitmaps = new Bitmap[1];
        if (shareImageUrl != null && AppContext.getInstance().getAppContext() != null) {
            final Bitmap[] bitmaps = new Bitmap[1];
            GlideImageLoader.loadDrawable(AppContext.getInstance().getAppContext(), shareImageUrl, resource -> applyDrawableBitmap(bitmaps, resource));//加载分享图片
            shareBitmaps[0] = bitmaps[0];
        } else {
            shareBitmaps[0] = BitmapFactory.decodeResource(activity.getResources(), shareIconRes);
        }
    }

    /**
     * Loads the background and the result animation first. Then, only when activityLists is set,
     * it takes the type 1 entry for consecutive awards and the type 2 entry for cumulative awards,
     * and shows a bonus row for any award whose day equals today's count. If several entries share
     * a type, the last one wins.
     */
    private void initViews(View view) {
        exclusiveImage = view.findViewById(R.id.iv_sign_in_exclusive);
        loadExclusiveImage();
        setCancelable(true);
        ImageView gifIv = view.findViewById(R.id.iv_gif_topic_result_success);
        GlideImageLoader.loadGifResource(activity, R.drawable.bg_gif_topic_result_success, gifIv, 1); //有一次循环
        if (activityLists == null) {
            return;
        }
        TextView continuousTv = view.findViewById(R.id.tv_continuous_day);
        // Clears any drawable the layout puts on the streak text.
        continuousTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        List<ConsecutiveAwards> consecutiveAwardsList = new ArrayList<>();
        List<CumulativeAwards> cumulativeAwardsList = new ArrayList<>();
        int consecutiveDay = 0;
        int cumulativeDay = 0;
        for (YQSignInActivityListModel.ActivityLists lists : activityLists) {
            if (lists.getType() == 1) {
                consecutiveAwardsList = lists.getConsecutiveAwards();
                consecutiveDay = lists.getConsecutiveDay();
                continuousTv.setText(ExamUrls.fromHtml(getString(R.string.continuous_sign_in, lists.getConsecutiveDay())));
            } else if (lists.getType() == 2) {
                cumulativeAwardsList = lists.getCumulativeAwards();
                cumulativeDay = lists.getCumulativeDay();
            }
        }

        TextView bonusConsecutiveTv = view.findViewById(R.id.tv_consecutive_bonus);
        TextView bonusCumulativeTv = view.findViewById(R.id.tv_cumulative_bonus);

        // For example, with consecutiveDay 7 and awards for days 3 and 7, only the day-7 award
        // sets the row. Object type 4 shows a diamond count, and every other type is shown as VIP
        // days.
        for (ConsecutiveAwards consecutiveAwards : consecutiveAwardsList) {
            if (consecutiveAwards.getDay() == consecutiveDay) {
                bonusConsecutiveTv.setVisibility(View.VISIBLE);
                hasConsecutiveBonus = true;
                if (consecutiveAwards.getObjectType() == 4) {
                    // 钻石
                    bonusConsecutiveTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_today_award_diamonds, 0, 0);
                    bonusConsecutiveTv.setText(getString(R.string.receive_diamond, consecutiveAwards.getObjectNum()));
                } else {
                    // vip
                    bonusConsecutiveTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_today_award_vip_card, 0, 0);
                    bonusConsecutiveTv.setText(getString(R.string.vip_days, consecutiveAwards.getObjectNum()));
                }

            }
        }

        // A cumulative match only toggles visibility; that row keeps the text from the layout.
        for (CumulativeAwards cumulativeAwards : cumulativeAwardsList) {
            if (cumulativeAwards.getDay() == cumulativeDay) {
                hasCumulativeBonus = true;
                bonusCumulativeTv.setVisibility(View.VISIBLE);
            }
        }

        // The divider needs both bonuses and the panel needs either one, so a consecutive match
        // alone shows the panel without the divider.
        view.findViewById(R.id.view_line)
                .setVisibility(hasConsecutiveBonus && hasCumulativeBonus ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.today_bonus_view)
                .setVisibility(hasConsecutiveBonus || hasCumulativeBonus ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.rl_qr_code).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_good_sign).setVisibility(View.GONE);
    }


    /**
     * 加载签到专属背景图
     */
    public void loadExclusiveImage() {
        // A null or empty photo url falls back to the bundled image.
        if (TextUtils.isEmpty(UserSession.getInstance().getSignInGodPhotoUrl())) {
            GlideImageLoader.loadResourceImage(activity, R.drawable.nomal_gad, exclusiveImage);
        } else {
            GlideImageLoader.loadImageNoPlaceholder(activity, UserSession.getInstance().getSignInGodPhotoUrl(), exclusiveImage);
        }
    }

    /** 获取当前界面截图 **/
    public Bitmap captureScreenshot() {
        // Draws the layout scaled so its width is at most 540 px and returns that bitmap. Any
        // exception, such as a missing view or a zero size, yields null, and callers pass that on
        // to the SDKs.
        try {
            ViewGroup viewGroup = rootView.findViewById(rootViewId);
            int width = viewGroup.getWidth();
            int height = viewGroup.getHeight();
            float mx = 540.0f / Math.max(width, 1);
            float container_width;
            // For example, a 1080x1920 layout gives factor 0.5 and a 540x960 bitmap, while a
            // 480-wide layout keeps factor 1.
            if (mx > 1.0f) {
                container_width = 1.0f;
            } else {
                container_width = mx;
            }
            int qrcode_width = (int) (width * container_width);
            int qrcode_height = (int) (height * container_width);
            Bitmap bmp = Bitmap.createBitmap(qrcode_width, qrcode_height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(container_width, container_width);
            int fullWidth = viewGroup.getWidth();
            int fullHeight = viewGroup.getHeight();
            // The layout is drawn through the scale matrix into a full-size bitmap, which is
            // copied into the scaled bitmap at the origin and then recycled.
            Bitmap fullBitmap = Bitmap.createBitmap(fullWidth, fullHeight, Bitmap.Config.ARGB_8888);
            Canvas fullCanvas = new Canvas(fullBitmap);
            fullCanvas.setMatrix(scaleMatrix);
            viewGroup.draw(fullCanvas);
            canvas.drawBitmap(fullBitmap, 0, 0, null);
            fullBitmap.recycle();
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    /** 获取APP名称 **/
    public String getAppName() {
        return activity.getResources().getString(R.string.app_name_more);
    }


    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a YQBaseActivity; the stored reference supplies
        // resources, the agreement check and the SDK context.
        this.activity = (YQBaseActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps only show a toast and return before any share, record or dismissal.
        if (FastClickChecker.isFastClick()) {//快速点击
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
            }
            return;
        }

        // k stays null for the close button, and the share record below is still sent with that
        // value.
        String k = null;
        switch (v.getId()) {
            case R.id.tv_sina:
                // Weibo sharing waits for SdkInitHelper to grant request 5; the two WeChat shares
                // wait for the activity's agreement check.
                SdkInitHelper.INSTANCE.requestPermission(5, activity, () -> onWeiboShare());
                k = "weibo";
                break;
            case R.id.tv_we_chat:
                activity.checkAgreement(() -> onWechatShare());
                k = "weixin";
                break;
            case R.id.tv_we_chat_friends:
                activity.checkAgreement(() -> onFriendsShare());
                k = "wx_timeline";
                break;
            case R.id.iv_dialog_sign_in_close:
                this.dismiss();
                break;
        }

        // 记录用户分享
        Injection.provideUserRepository().userShare(k, new YQResponseCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

        // Every click that passes the fast-click check ends here, including the close button,
        // which has already called dismiss.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before the dialog is created, which is why this happens in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AssessShareTranslucentDialog);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup errors are printed and swallowed, so the returned rootView may be
        // null or only partly set up.
        try {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign_in_share, container, false);
            // The id that captureScreenshot looks up.
            rootViewId = R.id.ll_sign_in_dialog;
            readArguments(rootView);//在initViews(view);方法里面初始化控件
            bindClickListeners(rootView);//控件绑定事件监听
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards every dismissal, whether from a click, a back press or a touch outside, since
        // the dialog is cancelable.
        if (dismissListener != null) {
            dismissListener.onDismiss3();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Each time the dialog resumes, its window is stretched to fill the screen with no decor
        // padding, before super.onResume.
        if (getDialog() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getDialog().getWindow().setAttributes(layoutParams);
        }
        super.onResume();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public String getChannelId() {
        return ViewStyler.getInstance().getQqAppId();
    }

    /** 获取默认标题 **/
    public String getDefaultTitle() {
        return activity.getResources().getString(R.string.app_name_more);
    }

    /** 获取默认描述 **/
    public String getDefaultDesc(boolean isInit) {
        // isInit picks the recommend text; every call in this dialog passes false, so the share
        // notice text is used.
        if (isInit) {
            return activity.getResources().getString(R.string.recommend_title);
        }
        return activity.getResources().getString(R.string.share_notice_desc);
    }

    /** 初始化微博 **/
    public void initWeiboApi() {
        weiboApi = AppStateUtils.getInstance().getWeiboApi();
    }

    /** 获取微信appId **/
    public String getWechatAppId() {
        return ViewStyler.getInstance().getWxAppId();
    }

    public String getQqAppId() {
        return ViewStyler.getInstance().getAltAppId();
    }

    /** 获取默认图标 **/
    public int getDefaultIconRes() {
        return R.drawable.logo_square;
    }

    /** 获取默认url**/
    public String getDefaultUrl() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam";
    }

    /**
     * channel is 4 for Weibo, 0 for a WeChat chat and 1 for Moments in this dialog.
     */
    public interface ShareListener {
        void onShare(boolean finished, String target, int channel);
    }

    /**
     * Called from onDismiss after the fragment's own dismiss handling.
     */
    public interface DismissListener {
        void onDismiss3();
    }
}
