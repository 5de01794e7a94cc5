/*
 * Shows a share dialog for Weibo, WeChat chat, WeChat timeline, QQ and QQ Zone, and sends the
 * configured content through each platform's SDK. onCreateDialog reads the arguments, and
 * initFromArguments fills the title, description, target URL and channel list, shows the chosen
 * channel buttons and loads a thumbnail into thumbBitmaps. A click in onClick then goes to
 * shareToWeibo, shareToWechat or, after a storage permission step, shareToQq; image shares
 * (shareType 1000) build their picture from courseDetailUrl instead. Each handled click reports to
 * the share listener, tells the user repository and dismisses the dialog. Only the three-argument
 * constructor sets the Weibo handler, the QQ client and the activity used for files and threading.
 */
package com.zalravia.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.image.glide.GlideImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.weibo.sdk.api.MediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zalravia.activity.BaseActivity;
import app.context.AppContext;
import com.zalravia.logicprocessor.model.Injection;
import app.util.ImageUtils;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.util.ViewStyler;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import com.zalravia.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Suppressed because the class has a constructor that takes arguments, which the framework does
 * not call when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class YQWebViewShareDialog extends DialogFragment implements View.OnClickListener {
    // 分享的渠道
    private final String channelSina = "sina"; // 微博
    /**
     * These keys must match the strings in the SHARE_WEB_VIEW_CHANNEL list and are the names
     * passed to ShareListener.onShare; being final fields with literal values, they are constants
     * and can serve as case labels in showChannels, while the server report in onClick uses other
     * names such as "weibo" and "weixin".
     */
    private final String channelWechat = "wechat"; // 微信
    private final String channelFriends = "friends"; // 朋友圈
    private final String channelQqZone = "qqzone"; //qq空间
    private final String channelQq = "qq"; //qq
    /**
     * Read from SHARE_LAYOUT_ID; only the value SHARE_TYPE_IMAGE changes behaviour, switching
     * every channel from a web page share to an image share.
     */
    private int shareType;
    /**
     * Used only as the source given to ImageUtils.getBitmap when shareType is SHARE_TYPE_IMAGE.
     */
    private String courseDetailUrl;
    private final int SHARE_TYPE_IMAGE = 1000;


    // 要显示的分享渠道，为空时显示全部渠道
    private ArrayList<String> channels;

    /**
     * A one-slot array so the loader callback can store its result; loadShareBitmap replaces it on
     * each call, and the WeChat and Weibo web shares skip the thumbnail while slot 0 is still
     * null.
     */
    private Bitmap[] thumbBitmaps;
    /**
     * imagePath is written by the two save methods and read when a QQ share sends a local image.
     */
    private String title, description, targetUrl, imagePath;

    /**
     * When non-null the thumbnail is loaded from this address; when null the logo resource is
     * decoded instead.
     */
    private String imageUrl;//分享图片

    private int logoResId;

    /**
     * Set in onClick before shareWithStoragePermission, because shareToQq turns it into cflag 1
     * for QQ Zone or 2 for plain QQ.
     */
    private boolean qqZoneShare; // 分享给QQ空间的flag
    private WbShareHandler weiboShareHandler;
    private ShareListener shareListener;
    private ShareDismissListener dismissListener;
    /**
     * The three-argument constructor replaces the QqShareListener made here with the caller's
     * listener, which is then the one passed with QQ requests.
     */
    IUiListener qqUiListener;
    public Tencent tencent;
    /**
     * Used for the app's external pictures directory and for runOnUiThread, so that image
     * callbacks finishing after dismissal do not depend on the fragment's own activity.
     */
    Activity activity;

    public YQWebViewShareDialog() {
        qqUiListener = new QqShareListener(this);
    }

    /**
     * The caller's share handler, QQ listener and activity are stored, and the QQ client is built
     * with the app id from getQqAppId.
     */
    public YQWebViewShareDialog(WbShareHandler weiboShareHandler, IUiListener qqUiListener, Activity activity) {
        this.qqUiListener = new QqShareListener(this);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        this.weiboShareHandler = weiboShareHandler;
        this.qqUiListener = qqUiListener;
        this.activity = activity;
        tencent = Tencent.createInstance(getQqAppId(), AppContext.getInstance().getContext());

    }


    /**
     * onClick passes true for isQrCodeEnable every time, and channelName is one of the channel
     * keys above.
     */
    public interface ShareListener {
        void onShare(boolean isQrCodeEnable, String channelName);
    }

    public interface ShareDismissListener {
        void onShareDialogDismiss();
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    public void setDismissListener(ShareDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Starts page tracking that onDismiss ends. Layout ids and the image-share URL are read here,
     * before initFromArguments reads the content keys.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ClickTracker.getInstance().trackPageStart("YQWebViewShareDialog");
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.share_to);

        // Without arguments this block is skipped and initFromArguments applies the defaults.
        if (getArguments() != null && getArguments().containsKey("SHARE_LAYOUT_ID")) {
            shareType = getArguments().getInt("SHARE_LAYOUT_ID");
            courseDetailUrl = getArguments().getString("ARG_SHARE_COURSE_DETAIL_URL");
        }

        // Any exception during inflation or setup is only printed; the dialog is still built,
        // keeping its title but without a content view if the failure came before setView.
        try {

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View rootView = layoutInflater.inflate(R.layout.dialog_webview_share, null);
            // 根据启动参数初始化分享内容
            initFromArguments(rootView);
            // 绑定各分享渠道的点击事件
            bindClickListeners(rootView);
            alertDialogBuilder.setView(rootView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialogBuilder.create();
    }

    /**
     * Called when the dialog closes, including through dismiss() in onClick; it tells the dismiss
     * listener and closes the tracking started in onCreateDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissListener.onShareDialogDismiss();
        ClickTracker.getInstance().trackPageEnd("YQWebViewShareDialog");
    }

    /**
     * 根据启动参数初始化分享内容，并显示可分享的渠道
     */
    private void initFromArguments(View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The notice branch never sets imageUrl, so the thumbnail always comes from the logo,
            // and its empty channel list shows every channel.
            if (arguments.containsKey("SHARE_NOTICE_URL")) { // 分享公告跳转链接
                title = arguments.getString("SHARE_NOTICE_NAME");
                description = getShareDescription(false);
                targetUrl = arguments.getString("SHARE_NOTICE_URL");
                logoResId = getDefaultLogoRes();
                channels = new ArrayList<>();
            } else { // 网页分享
                title = arguments.getString("SHARE_WEB_VIEW_TITLE");
                if (TextUtils.isEmpty(title)) {
                    title = getDefaultTitle();
                }
                description = arguments.getString("SHARE_WEB_VIEW_DESC");
                if (TextUtils.isEmpty(description)) {
                    description = getShareDescription(false);
                }
                targetUrl = arguments.getString("SHARE_WEB_VIEW_URL");
                if (TextUtils.isEmpty(targetUrl)) {
                    targetUrl = getDefaultShareUrl();
                }
                logoResId = getDefaultLogoRes();
                // May be null, in which case loadShareBitmap decodes the logo instead of fetching
                // an image.
                imageUrl = arguments.getString("SHARE_WEB_VIEW_IMG");

                // A missing channel list counts as empty, so every channel is shown.
                channels = arguments.getStringArrayList("SHARE_WEB_VIEW_CHANNEL");
                if (channels == null) {
                    channels = new ArrayList<>();
                }
            }
        } else {
            title = getDefaultTitle();
            description = getShareDescription(false);
            logoResId = getDefaultLogoRes();
            targetUrl = getDefaultShareUrl();
            channels = new ArrayList<>();
        }

        // 显示可分享的渠道
        showChannels(rootView);

        // 加载分享缩略图
        loadShareBitmap(false, null);
    }

    /**
     * With shouldShare false it only fills the thumbnail. With true, as called from shareToQq, it
     * also saves the bitmap, puts an "imageUrl" entry into param and posts a share runnable to the
     * UI thread; for a remote image all of that waits for the loader callback, while the logo path
     * completes synchronously.
     */
    private void loadShareBitmap(boolean shouldShare, Bundle param) {
        // A fresh slot per call, so a thumbnail from an earlier call is not reused until the new
        // load finishes.
        thumbBitmaps = new Bitmap[1];
        if (imageUrl != null && AppContext.getInstance().getContext() != null) { // 需要分享的服务器图片
            // Final copies so the callback and the runnable can capture them.
            final boolean fshouldShare = shouldShare;
            final Bundle fparam = param;
            // 加载结果由回调写入缩略图；保存与分享在图片加载完成后进行
            GlideImageLoader.loadBitmap(AppContext.getInstance().getContext(), imageUrl, bitmap -> {
                thumbBitmaps[0] = bitmap;
                if (fshouldShare) {
                    saveBitmapToPictures(thumbBitmaps[0]);
                    String url = imageUrl;
                    if (url == null) {
                        url = imagePath;
                    }

                    // fparam is non-null only when sharing, which is why the null bundle from
                    // initFromArguments is never touched.
                    fparam.putString("imageUrl", url);
                    activity.runOnUiThread(new GlideShareRunnable(this, fparam));
                }
            });
        } else { // 需要分享的静态图片
            final boolean fshouldShare = shouldShare;
            final Bundle fparam = param;
            // Synchronous decode, so for the logo the thumbnail is ready as soon as this returns.
            thumbBitmaps[0] = BitmapFactory.decodeResource(getResources(), logoResId);
            if (fshouldShare) {
                saveBitmapToPictures(thumbBitmaps[0]);
                // imagePath here is the timestamped file set by saveBitmapToPictures just above,
                // which sets it whenever the bitmap is non-null.
                param.putString("imageUrl", imagePath);
                activity.runOnUiThread(new FileShareRunnable(this, fparam));
            }
        }
    }

    /**
     * Only forwards to the superclass; the storage request is handled through PermissionManager
     * and StoragePermissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Type 2 sends to a WeChat chat and any other value to the timeline; the method stops with a
     * toast when WeChat is not installed. Image shares send the full bitmap plus a 320-pixel-high
     * thumbnail; web shares send the page with a 150 by 150 thumbnail taken from thumbBitmaps.
     */
    private void shareToWechat(int type) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), getWechatAppId());
        boolean installed = wxApi.isWXAppInstalled();
        if (!installed) {
            showToast(R.string.please_install_wechat);
            return;
        } else {
            wxApi.registerApp(getWechatAppId());
        }

        WXMediaMessage msg;
        WXWebpageObject webpage = new WXWebpageObject();
        if (shareType == SHARE_TYPE_IMAGE) {
            Bitmap bmp = ImageUtils.getBitmap(courseDetailUrl);
            WXImageObject imgObj = new WXImageObject(bmp);
            msg = new WXMediaMessage(imgObj);

            Bitmap thumbBmp;
            // The height check guards the division below; for a 1080 by 1920 bitmap the width is
            // 1080 * 320 / 1920 = 180, giving a 180 by 320 thumbnail, with multiplication done
            // before division so integer division does not lose the ratio.
            if(bmp!=null&&bmp.getHeight()!=0){
                thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 320 / bmp.getHeight(), 320, true);
                msg.thumbData = ImageUtils.compressToBytes(thumbBmp, 32);
            }
        } else {
            webpage.webpageUrl = targetUrl;
            msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            if (thumbBitmaps[0] != null) {
                // Scaled to a fixed square, so a non-square thumbnail is stretched.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbBitmaps[0], 150, 150, true);
                msg.thumbData = ImageUtils.toByteArray(thumbBmp, true);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // onClick passes 2 for the wechat button and 1 for wechat_friends.
        if (type == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到微信好友
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到微信朋友圈
        }
        wxApi.sendReq(req);
    }

    /**
     * Draws the drawable at its intrinsic size, choosing RGB_565 when it reports itself opaque and
     * ARGB_8888 otherwise. A drawable with no intrinsic size reports -1, which Bitmap.createBitmap
     * rejects with an IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) { // drawable 转换成 bitmap
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;        // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);    // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);     // 建立对应 bitmap 的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }

    //微博分享
    private void shareToWeibo() {
        // Image shares carry only the image; web shares carry the title as text, a webpage object
        // whose title is the description and whose link is targetUrl, and the thumbnail when one
        // has loaded.
        ImageObject imageObject = new ImageObject();
        MediaObject mediaObject = new WebpageObject();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (shareType == SHARE_TYPE_IMAGE) {
            Bitmap bmp = ImageUtils.getBitmap(courseDetailUrl);
            imageObject.setImageObject(bmp);
        } else {
            TextObject textObject = new TextObject();
            textObject.text = title;
            if (thumbBitmaps[0] != null) {
                imageObject.setImageObject(thumbBitmaps[0]);
                mediaObject.setThumbImage(thumbBitmaps[0]);
            }
            // A new GUID for each share identifies the webpage object.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = description;
            mediaObject.description = "";
            mediaObject.actionUrl = targetUrl;
            weiboMessage.mediaObject = mediaObject;
            weiboMessage.textObject = textObject;
        }

        // Attached in both modes, so a web share without a loaded thumbnail sends an image object
        // holding no bitmap.
        weiboMessage.imageObject = imageObject;
        weiboShareHandler.shareMessage(weiboMessage, false);
    }

    //QQ分享过程中先将bitmap保存为文件
    final void shareToQq() {
        // Nothing is sent while the fragment has no activity. Image shares save to the fixed file
        // shareImage.jpg and send its local path at once with req_type 5; web shares use req_type
        // 1 and are sent later by loadShareBitmap once the thumbnail is ready.
        Bundle params = new Bundle();
        if (qqZoneShare) {
            params.putInt("cflag", 1);
        } else {
            params.putInt("cflag", 2);
        }
        if (getActivity() != null) {
            if (shareType == SHARE_TYPE_IMAGE) {
                Bitmap bmp = ImageUtils.getBitmap(courseDetailUrl);
                // With saveScreenshot true the file name is fixed, so each image share overwrites
                // the previous shareImage.jpg.
                saveBitmapToFile(bmp,true);
                saveBitmapToFile(ImageUtils.getBitmap(courseDetailUrl), true);
                params.putString("imageLocalUrl", imagePath);
                params.putString("appName", getAppName());
                params.putInt("req_type", 5);
                tencent.a(getActivity(), params, qqUiListener);
            } else {
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", description);
                params.putString("targetUrl", targetUrl);

                loadShareBitmap(true, params);
            }
        }
    }

    // 绑定各分享渠道的点击事件
    private void bindClickListeners(View rootView) {
        // All five buttons get the listener even when showChannels leaves some hidden.
        rootView.findViewById(R.id.sina).setOnClickListener(YQWebViewShareDialog.this);
        rootView.findViewById(R.id.wechat_friends).setOnClickListener(YQWebViewShareDialog.this);
        rootView.findViewById(R.id.wechat).setOnClickListener(YQWebViewShareDialog.this);
        rootView.findViewById(R.id.qq_zone).setOnClickListener(YQWebViewShareDialog.this);
        rootView.findViewById(R.id.qq).setOnClickListener(YQWebViewShareDialog.this);
    }

    /**
     * A non-empty list makes only the named channels visible, ignoring unknown keys and
     * duplicates; for example ["wechat", "qq", "x"] shows the WeChat and QQ buttons and skips "x".
     * A null entry throws NullPointerException at the String switch.
     */
    private void showChannels(View rootView) {
        if (channels.size() != 0) {
            for (int i = 0; i < channels.size(); i++) {
                switch (channels.get(i)) {
                    case channelSina:
                        rootView.findViewById(R.id.sina).setVisibility(View.VISIBLE);
                        break;
                    case channelWechat:
                        rootView.findViewById(R.id.wechat).setVisibility(View.VISIBLE);
                        break;
                    case channelFriends:
                        rootView.findViewById(R.id.wechat_friends).setVisibility(View.VISIBLE);
                        break;
                    case channelQqZone:
                        rootView.findViewById(R.id.qq_zone).setVisibility(View.VISIBLE);
                        break;
                    case channelQq:
                        rootView.findViewById(R.id.qq).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;

                }
            }
        } else {
            // No channels given: show all of them.
            rootView.findViewById(R.id.sina).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.wechat).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.wechat_friends).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.qq_zone).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.qq).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A fast repeat click only shows a toast and returns, leaving the dialog open. Otherwise each
     * channel logs its own event id, starts its share, tells the share listener, and then the
     * server report and dismiss follow for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showToast(R.string.fast_text);
            }
            return;
        }

        // Stays null for a view id not matched below, and that null is still passed to userShare.
        String shareChannel = null;
        switch (v.getId()) {
            case R.id.sina:
                ((BaseActivity) getActivity()).trackEvent(53, new JSONArray());
                shareToWeibo();
                shareListener.onShare(true, channelSina);
                shareChannel = "weibo";
                break;

            case R.id.wechat:
                ((BaseActivity) getActivity()).trackEvent(51, new JSONArray());
                shareToWechat(2);
                shareListener.onShare(true, channelWechat);
                shareChannel = "weixin";
                break;

            case R.id.wechat_friends:
                ((BaseActivity) getActivity()).trackEvent(52, new JSONArray());
                shareToWechat(1);
                shareListener.onShare(true, channelFriends);
                shareChannel = "wx_timeline";
                break;

            case R.id.qq_zone:
                ((BaseActivity) getActivity()).trackEvent(50, new JSONArray());
                // Must be set before the share starts, since shareToQq reads it, possibly later
                // once permission is granted.
                qqZoneShare = true;
                shareWithStoragePermission();
                shareListener.onShare(true, channelQqZone);
                shareChannel = "qzone";
                break;

            case R.id.qq:
                ((BaseActivity) getActivity()).trackEvent(49, new JSONArray());
                qqZoneShare = false;
                shareWithStoragePermission();
                shareListener.onShare(true, channelQq);
                shareChannel = "qq";
                break;

            default:
                break;
        }

        // 通知服务器分享成功
        Injection.provideUserRepository().userShare(shareChannel, new UserShareCallback(this));

        // QQ shares that finish asynchronously complete after the dialog is gone, using the stored
        // activity.
        dismiss();
    }

    /**
     * On API 28 and lower the QQ share waits for the WRITE_EXTERNAL_STORAGE request handled by
     * StoragePermissionCallback; from API 29 it runs at once.
     */
    private void shareWithStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionManager.getInstance().requestPermissions(getActivity(),permissions, new StoragePermissionCallback(this));
        } else {
            // Android Q 及以上不申请存储权限，直接分享
            shareToQq();
        }
    }

    /**
     * These protected getters supply defaults and SDK ids, so a subclass can change the title,
     * link, description, logo or app ids by overriding them.
     */
    protected String getDefaultTitle() {
        return getString(R.string.app_name_more);
    }

    protected String getDefaultShareUrl() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam";
    }

    protected String getAppName() {
        return getString(R.string.app_name_more);
    }

    /**
     * Every call in this class passes false, so the notice description is always the one used.
     */
    protected String getShareDescription(boolean isRecommendPage) {
        int resId;
        if (isRecommendPage) {
            resId = R.string.recommend_title;
        } else {
            resId = R.string.share_notice_desc;
        }
        return getString(resId);
    }

    protected int getDefaultLogoRes() {
        return R.drawable.logo_square;
    }

    /**
     * Read once in the three-argument constructor to build the QQ client.
     */
    protected String getQqAppId() {
        return ViewStyler.getInstance().getQqAppId();
    }

    protected String getWechatAppId() {
        return ViewStyler.getInstance().getWechatAppId();
    }

    /**
     * Sizes the window on each resume to 95% of the display width, centred; on a 1080-pixel-wide
     * display the dialog is 1026 pixels wide.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕宽度的0.95
            p.gravity = Gravity.CENTER;
            window.setAttributes(p);
        }
    }

    /**
     * The last file written by either save method.
     */
    File imageFile;

    /**
     * Writes a JPEG at quality 100 into the app's external pictures directory, named by the
     * current time to the second; two saves within the same second share a name and the older file
     * is replaced. A null bitmap writes nothing and leaves imagePath unchanged.
     */
    private void saveBitmapToPictures(Bitmap bm) {
        if (bm != null) {
            long currentTime = TimeUtils.getInstance().getCurrentTime();
            String time = TimeUtils.getInstance().format(currentTime, "yyyyMMddHHmmss");
            imagePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + time + ".jpg";
            if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                showToast(R.string.sd_card_is_abnormal);
            } else {
                imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);

                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * saveScreenshot true uses the fixed name shareImage.jpg and false a timestamped name; every
     * call here passes true. Unlike saveBitmapToPictures it sets imagePath even for a null bitmap,
     * and in that case the opened stream leaves an empty file and the storage toast is shown.
     */
    private void saveBitmapToFile(Bitmap bm, boolean saveScreenshot) {

        long currentTime = TimeUtils.getInstance().getCurrentTime();

        if (saveScreenshot) {
            imagePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/shareImage.jpg";
        } else {
            imagePath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/"
                    + TimeUtils.getInstance().format(currentTime, "yyyyMMddHHmmss") + ".jpg";
        }

        if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            showToast(R.string.sd_card_is_abnormal);
        } else {
            imageFile = new File(imagePath);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bm != null){
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }else{
                showToast(R.string.sd_card_is_abnormal);
            }

            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the app-wide context, so it does not depend on the fragment still being attached.
     */
    private void showToast(int res) {
        Toast.makeText(AppStateUtils.getInstance().getContext(),
                AppStateUtils.getInstance().getContext().getString(res), Toast.LENGTH_SHORT).show();
    }

}
