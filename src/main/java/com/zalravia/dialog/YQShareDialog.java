/*
 * Shows a list dialog of share targets and, on a tap, sends either a link card or a rendered
 * screenshot to Weibo, WeChat (chat or timeline) or QQ (Qzone or chat). onCreateDialog first fills
 * the title, summary, image resource and link with app-recommend defaults, then lets the first
 * matching argument key override them. These fields, plus shareLayoutId, are what every platform
 * method reads later. When shareLayoutId is non-zero, createShareImage stacks an inflated header,
 * the host activity's view with that id and an inflated footer into one bitmap at most 540 pixels
 * wide. onClick dispatches to the platform method, then reports analytics events and the share
 * type to the user repository; the QQ path first passes a storage-permission step on Android 9 and
 * below.
 */
package com.zalravia.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.weibo.sdk.api.MediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.mock.YQScoreActivity;
import com.zalravia.adapter.BaseLessonAdapter;
import com.zalravia.adapter.SharePlatformAdapter;
import app.context.AppContext;
import com.zalravia.logicprocessor.model.BaseCallback;
import com.zalravia.logicprocessor.model.BaseResult;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import app.util.ImageUtils;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.util.NightModeManager;
import com.zalravia.util.ScreenUtil;
import app.util.ViewStyler;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import com.zalravia.util.EventTracker;
import com.zalravia.base.view.YQRoundImageView;
import com.zalravia.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * Implements DialogInterface.OnClickListener so the AlertDialog adapter reports the tapped row
 * index straight to onClick.
 */
public class YQShareDialog extends DialogFragment implements DialogInterface.OnClickListener {
    //腾讯相关
    private Tencent tencentApi;
    //微博相关
    private WbShareHandler weiboShareHandler;
    private SsoHandler ssoHandler;
    private Activity hostActivity;
    private File imageFile;
    private String imagePath;
    /**
     * QQ target flag: true maps to cflag 1 and false to cflag 2 in shareToQq.
     */
    private boolean isQZone;
    /**
     * 不为0时截取该布局生成图片进行分享；<br>
     * 为0时分享默认的网页信息。
     */
    private int shareLayoutId;
    /**
     * 是否为课程详情分享
     */
    private boolean isCourseDetailShare = false;
    /**
     * Set only in the layout-screenshot branch of onCreateDialog, when the mission-info id
     * argument is present; onClick then reads the other mission-info arguments for its event.
     */
    private boolean hasMissionInfoShare;
    /**
     * Read from the arguments only in the SHARE_SUCCESS branch; when true, onClick reports the
     * challenge fields taken from the arguments.
     */
    private boolean forwardMissionChallenge = false;
    /**
     * Starts empty so the equals check in onClick has a receiver when no tag argument was given.
     */
    private String forwardTag = "";
    /**
     * Title, summary and link of the link-card share; initShareContent sets the defaults and the
     * argument branches in onCreateDialog may replace them.
     */
    private String shareTitle;
    private String shareSummary;
    private String targetUrl;
    /**
     * Only meaningful when isCourseDetailShare is true; it is sent with the platform code in the
     * course-detail event.
     */
    private int courseId;
    /**
     * Drawable decoded as the card image for link shares: the square logo by default, the larger
     * simulation image for exam shares.
     */
    private int shareImageRes;

    @SuppressLint("ValidFragment")
    public YQShareDialog(WbShareHandler weiboShareHandler, Activity hostActivity) {
        // Applies the min-width device dialog theme; the no-argument constructor below does not
        // call setStyle.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        this.weiboShareHandler = weiboShareHandler;
        this.hostActivity = hostActivity;
        // The QQ client is built eagerly in both constructors from getQqAppId, using the
        // application context rather than the host activity.
        tencentApi = Tencent.createInstance(getQqAppId(), AppContext.getInstance().getContext());
    }

    /**
     * Builds the QQ client here. The Weibo handler is created on first Weibo share.
     */
    @SuppressLint("ValidFragment")
    public YQShareDialog() {
        //系统恢复Fragment时会调用无参构造函数
        tencentApi = Tencent.createInstance(getQqAppId(), AppContext.getInstance().getContext());
    }

    /**
     * Android 9 及以下先申请存储权限再分享到QQ，更高版本直接分享
     */
    private void checkStoragePermissionAndShare() {
        // The share runs inside the grant callback, so on these versions nothing is sent until the
        // permission is granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            PermissionManager.getInstance().requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionManager.PermissionGranted() {
                        @Override
                        public void onGranted() {
                            shareToQq();
                        }
                    });
        } else {
            shareToQq();
        }
    }

    /**
     * 创建分享的图片（头部 + 截取的布局 + 底部）
     */
    private Bitmap createShareImage() {
        try {
            // Looks up shareLayoutId in the host activity's current layout; the header and footer
            // are inflated detached, so they must be measured and laid out by hand before drawing.
            ViewGroup content = (ViewGroup) getActivity().findViewById(shareLayoutId);
            View header = getActivity().getLayoutInflater().inflate(R.layout.share_header, null);
            YQRoundImageView iv_photo = (YQRoundImageView) header.findViewById(R.id.user_photo);

            // With no stored user photo, the default avatar follows night mode.
            if (YQUserInfo.getInstance().getUserPhoto() == null) {
                iv_photo.setImage(BitmapFactory.decodeResource(getResources(), NightModeManager.getInstance().isNightMode() ? R.drawable.head_big_night : R.drawable.head_big));
            } else {
                iv_photo.setImage(YQUserInfo.getInstance().getUserPhoto());
            }

            TextView tv_title = (TextView) header.findViewById(R.id.share_title);
            tv_title.setText(getString(R.string.mission_share_title, YQUserInfo.getInstance().getName()));

            int width = ScreenUtil.getInstance().getScreenWidth();
            int headerHeight = getResources().getDimensionPixelSize(R.dimen.share_view_header_height);
            int footerHeight = getResources().getDimensionPixelSize(R.dimen.share_view_footer_height);
            // Uses the content view's on-screen height as is, so the view must already be laid out
            // when the share runs.
            int contentHeight = content.getHeight();

            //缩放图像，宽度最大540
            float imageScale = 540f / Math.max(width, 1);
            // Only shrinks, never enlarges: a 1080-pixel screen gives 0.5, a 720-pixel one 0.75,
            // and a 480-pixel one 1.125, clamped to 1.
            if (imageScale > 1) imageScale = 1;
            //按imageScale缩放后的整张图
            Bitmap bitmap = Bitmap.createBitmap((int) (width * imageScale), (int) ((headerHeight + footerHeight + contentHeight) * imageScale), Bitmap.Config.ARGB_8888);
            //创建画布准备绘图
            Canvas canvas = new Canvas(bitmap);
            // Both specs are EXACTLY, forcing the detached header to the full screen width and to
            // the fixed header height from the dimension resource.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int headerSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY);
            //测量并绘制头部
            header.measure(widthSpec, headerSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            // Each part is drawn at full size into its own bitmap and scaled when copied, so the
            // final image keeps the on-screen proportions.
            Bitmap headerBitmap = Bitmap.createBitmap(width, headerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvasHeader = new Canvas(headerBitmap);
            header.draw(canvasHeader);

            // The matrix holds a pure scale here; the footer step later appends a translation to
            // the same matrix.
            Matrix matrixHeader = new Matrix();
            matrixHeader.postScale(imageScale, imageScale);
            canvas.drawBitmap(headerBitmap, matrixHeader, null);//在源的基础上进行缩放
            headerBitmap.recycle();//可清空headerBitmap了
            //以上是第一部分：包含头像的view header

            Bitmap contentBitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.ARGB_8888);
            Canvas canvasContent = new Canvas(contentBitmap);
            // The scale applies while the content draws, so only the top-left (width × scale) by
            // (contentHeight × scale) region of contentBitmap is filled; it is then placed just
            // under the scaled header, e.g. at y = 100 for a 200-pixel header at scale 0.5.
            canvasContent.setMatrix(matrixHeader);
            content.draw(canvasContent);
            canvas.drawBitmap(contentBitmap, 0, headerHeight * imageScale, null);
            contentBitmap.recycle();

            //独立view的footer部分
            Bitmap footerBitmap = Bitmap.createBitmap(width, footerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvasFooter = new Canvas(footerBitmap);
            int footerSpec = View.MeasureSpec.makeMeasureSpec(footerHeight, View.MeasureSpec.EXACTLY);
            // The header variable is reused to hold the inflated footer view.
            header = getActivity().getLayoutInflater().inflate(R.layout.share_footer, null);
            header.measure(widthSpec, footerSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            header.draw(canvasFooter);

            //底部平移到头部和内容之下
            matrixHeader.postTranslate(0, (headerHeight + contentHeight) * imageScale);
            canvas.drawBitmap(footerBitmap, matrixHeader, null);
            footerBitmap.recycle();

            return bitmap;
        } catch (Exception e) {
            // Any failure, for example no view with shareLayoutId in the current layout, yields
            // null instead of an exception.
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博授权回调交给SSO处理
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // Both analytics calls run before the fast-click check, so rejected taps are tracked too.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        ClickTracker.getInstance().trackDialogClick(which);
        // A tap too soon after the previous one shows a toast (when still attached) and shares
        // nothing.
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showToast(R.string.fast_text);
            }
            return;
        }

        try {
            // Platform code for the course-detail event: 0 Weibo, 1 timeline, 2 WeChat friend, 3
            // Qzone; for QQ chat it keeps its starting value 4.
            int _others = 4;
            // shareType is what userShare receives; it stays null for any index outside 0 to 4.
            String shareType = null;
            String shareTypeName = "";
            // which is the row index in the adapter built from the share_dialog_platforms array,
            // so the array order must match these cases.
            switch (which) {
                case 0:
                    ((BaseActivity) getActivity()).trackEvent(53, new JSONArray());
                    shareToWeibo();
                    shareType = "weibo";
                    shareTypeName = getString(R.string.sina);
                    _others = 0;
                    break;
                case 1:
                    ((BaseActivity) getActivity()).trackEvent(52, new JSONArray());
                    shareToWechat(1);
                    shareType = "wx_timeline";//朋友圈
                    shareTypeName = getString(R.string.wechat_friends);
                    _others = 1;
                    break;
                case 2:
                    ((BaseActivity) getActivity()).trackEvent(51, new JSONArray());
                    shareToWechat(0);
                    shareType = "weixin";//微信好友
                    shareTypeName = getString(R.string.wechat_hail_fellow);
                    _others = 2;
                    break;
                case 3:
                    ((BaseActivity) getActivity()).trackEvent(50, new JSONArray());
                    // isQZone must be set before the QQ path starts because shareToQq reads it,
                    // possibly later from the permission callback.
                    isQZone = true;
                    checkStoragePermissionAndShare();//QQ空间
                    shareType = "qzone";
                    shareTypeName = getString(R.string.qq_zone);
                    _others = 3;
                    break;
                case 4:
                    ((BaseActivity) getActivity()).trackEvent(49, new JSONArray());
                    isQZone = false;
                    checkStoragePermissionAndShare();//QQ会话
                    shareType = "qq";
                    shareTypeName = getString(R.string.qq_hail_fellow);
                    break;
                default:
                    _others = 0;
                    break;
            }
            // The course-detail event carries the course id and the platform code, e.g. [courseId,
            // 3] for a Qzone share.
            if (isCourseDetailShare) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(courseId);
                jsonArray.put(_others);
                ((BaseActivity) getActivity()).trackEvent(101, jsonArray);
            }

            // An exam id above zero requires the host to be YQScoreActivity, since the activity is
            // cast to it.
            if (getArguments() != null && getArguments().getInt("SHARE_EXAM_ID", 0) > 0) {
                ((YQScoreActivity) getActivity()).trackScoreEvent(82, new JSONArray().put(String.valueOf(getArguments().getInt("SHARE_EXAM_ID", 0))));
            }
            // Reports the chosen share type to the user repository; both callbacks are empty, so
            // the result does not affect the dialog.
            Injection.provideUserRepository().userShare(shareType, new BaseCallback() {
                @Override
                public void onSuccess(BaseResult baseResult) {

                }

                @Override
                public void onFailure(BaseResult baseResult) {

                }
            });
            // Mission-info arguments are read only when onCreateDialog saw the mission-info id.
            if (hasMissionInfoShare) {
                Bundle b = getArguments();
                EventTracker.trackMissionShare(
                        b.getString("ARG_MISSION_INFO_SHARE_ID"),
                        b.getString("ARG_MISSION_INFO_SHARE_NAME"),
                        b.getInt("ARG_MISSION_INFO_SHARE_LEVEL_NUM"),
                        b.getInt("ARG_MISSION_INFO_SHARE_STAR_NUM"),
                        shareTypeName
                );
            }

            if (forwardMissionChallenge) {
                Bundle b = getArguments();
                EventTracker.trackChallengeShare(
                        b.getString("ARG_MISSION_CHALLENGE_ID"),
                        b.getString("ARG_MISSION_CHALLENGE_NAME"),
                        b.getString("ARG_MISSION_CHALLENGE_CHAPTER_ID"),
                        b.getString("ARG_MISSION_CHALLENGE_CHAPTER_NAME"),
                        b.getString("ARG_MISSION_CHALLENGE_LEVEL_ID"),
                        b.getString("ARG_MISSION_CHALLENGE_LEVEL_NAME"),
                        b.getInt("ARG_MISSION_CHALLENGE_STAR_NUM"),
                        shareTypeName
                );
            }

            // The mine-page event fires only when the tag argument named that page.
            if (forwardTag.equals("YQMineActivity")) {
                EventTracker.trackMineShare(shareTypeName);
            }

        } catch (Exception e) {
            // Any failure in dispatch or tracking is only printed; the dialog stays as it is.
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts the page session that onDismiss ends.
        ClickTracker.getInstance().trackPageStart("YQShareDialog");

        // Defaults are filled before the arguments are read, so any field a branch below leaves
        // unset keeps the app-recommend title, summary, logo and download link.
        initShareContent();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.share_to);
        String[] platforms = getActivity().getResources().getStringArray(R.array.share_dialog_platforms);
        BaseLessonAdapter adapter = createPlatformAdapter(getActivity());
        adapter.setItems(Arrays.asList(platforms));
        // Passing this as the listener routes row taps to onClick with the row index.
        builder.setAdapter(adapter, this);

        Bundle bundle = getArguments();
        // The else-if chain uses only the first matching key, in this order: SHARE_SUCCESS,
        // SHARE_LAYOUT_ID, notice, exam, entry, course detail, forward tag.
        if (bundle != null) {
            if (bundle.containsKey("SHARE_SUCCESS")) {
                forwardMissionChallenge = bundle.getBoolean("ARG_FORWARD_MISSION_CHALLENGE");
                if (bundle.getBoolean("SHARE_SUCCESS")) {
                    shareTitle = getSuccessTitle();
                    shareSummary = getResources().getString(R.string.recommend_summary_success);
                } else {
                    shareTitle = getFailureTitle();
                    shareSummary = getResources().getString(R.string.recommend_summary_failure);
                }
            } else if (bundle.containsKey("SHARE_LAYOUT_ID")) {
                // A non-zero layout id switches every platform method to the screenshot path.
                shareLayoutId = bundle.getInt("SHARE_LAYOUT_ID");
                if (bundle.containsKey("ARG_MISSION_INFO_SHARE_ID")) {
                    hasMissionInfoShare = true;
                }

            } else if (bundle.containsKey("SHARE_NOTICE_URL")) {
                shareTitle = bundle.getString("SHARE_NOTICE_NAME");
                shareSummary = getDefaultSummary(false);
                targetUrl = bundle.getString("SHARE_NOTICE_URL");

            } else if (bundle.containsKey("SHARE_EXAM_URL")) {
                targetUrl = bundle.getString("SHARE_EXAM_URL");
                shareTitle = bundle.getString("SHARE_EXAM_TITLE");
                // Exam shares use the larger simulation drawable instead of the square logo.
                shareImageRes = getShareImageRes(false);
                if (bundle.containsKey("SHARE_EXAM_DESC ")) {
                    shareSummary = bundle.getString("SHARE_EXAM_DESC ");
                } else {
                    shareSummary = getResources().getString(R.string.share_exam_desc);
                }

            } else if (bundle.containsKey("SHARE_ENTRY_URL")) {
                targetUrl = bundle.getString("SHARE_ENTRY_URL");
                // Entry shares keep the default image and take the entry title from getShareTitle.
                shareTitle = getShareTitle(false, true, false);
                shareSummary = bundle.getString("SHARE_ENTRY_CONTENT");
            } else if (bundle.containsKey("ARG_SHARE_COURSE_DETAIL_TITLE")) {
                isCourseDetailShare = true;
                shareTitle = bundle.getString("ARG_SHARE_COURSE_DETAIL_TITLE");
                courseId = bundle.getInt("course_id");
                shareSummary = bundle.getString("ARG_SHARE_COURSE_DETAIL_CONTENT");
                targetUrl = bundle.getString("ARG_SHARE_COURSE_DETAIL_URL");
            } else if (bundle.containsKey("INTENT_FORWARD_TAG")) {
                forwardTag = bundle.getString("INTENT_FORWARD_TAG");
            }
        }

        return builder.create();
    }

    /**
     * Hook for the row adapter, protected so a subclass can supply its own.
     */
    protected SharePlatformAdapter createPlatformAdapter(Activity activity) {
        return new SharePlatformAdapter(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Ends the page session started in onCreateDialog.
        ClickTracker.getInstance().trackPageEnd("YQShareDialog");
    }

    /**
     * true gives the recommend text, false the notice description.
     */
    protected String getDefaultSummary(boolean recommend) {
        if (recommend) {
            return getString(R.string.recommend_title);
        } else {
            return getString(R.string.share_notice_desc);
        }
    }

    /**
     * Called from both constructors, before any argument is read.
     */
    protected String getQqAppId() {
        return ViewStyler.getInstance().getQqAppId();
    }

    /**
     * 分享到QQ
     */
    final void shareToQq() {
        Bundle params = new Bundle();
        // 1: QQ空间, 2: QQ好友
        if (isQZone) {
            params.putInt("cflag", 1);
        } else {
            params.putInt("cflag", 2);
        }
        // Returns before anything is saved when the fragment is detached, since the image paths
        // come from the activity's cache dir.
        if (getActivity() == null) return;
        // shareLayoutId 0 builds a link card (req_type 1) whose imageUrl is shareImageRes saved
        // under a timestamp name; otherwise an image-only request (req_type 5) points
        // imageLocalUrl at the rendered screenshot.
        if (shareLayoutId == 0) {
            params.putInt("req_type", 1);
            //分享的标题
            params.putString("title", shareTitle);
            //分享的消息摘要
            params.putString("summary", shareSummary);
            //这条分享消息被好友点击后的跳转URL
            params.putString("targetUrl", targetUrl);
            // 分享的图片
            saveShareImage(BitmapFactory.decodeResource(getResources(), shareImageRes), false);
            // imagePath is set by saveShareImage just above, so the save must stay before this
            // line.
            params.putString("imageUrl", imagePath);
            tencentApi.a(getActivity(), params, null);
        } else {
            // isOld true always overwrites the same cache file.
            saveShareImage(createShareImage(), true);
            params.putString("imageLocalUrl", imagePath);
            params.putString("appName", getAppName());
            params.putInt("req_type", 5);
            tencentApi.a(getActivity(), params, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionManager so the callback registered in
        // checkStoragePermissionAndShare can run.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no window to resize when no dialog was created.
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowLayout = window.getAttributes();
        // 95% of the display width, e.g. 1026 pixels on a 1080-pixel display.
        windowLayout.width = (int) (0.95 * display.getWidth());
        windowLayout.gravity = Gravity.CENTER;
        window.setAttributes(windowLayout);
    }

    /**
     * 分享到微博
     */
    private void shareToWeibo() {
        ImageObject imageObject = new ImageObject();
        MediaObject mediaObject = new WebpageObject();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Link mode sends text (the title), a webpage object (summary as its title, link as its
        // action URL) and the image; screenshot mode sends only the image.
        if (shareLayoutId == 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), shareImageRes);
            TextObject textObject = new TextObject();
            textObject.text = shareTitle;
            imageObject.setImageObject(bitmap);

            // Each share gets a fresh GUID as its identify value.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = shareSummary;
            mediaObject.description = "";
            mediaObject.setThumbImage(bitmap);
            mediaObject.actionUrl = targetUrl;

            weiboMessage.mediaObject = mediaObject;
            weiboMessage.textObject = textObject;
        } else {
            Bitmap bitmap = createShareImage();
            imageObject.setImageObject(bitmap);
        }
        weiboMessage.imageObject = imageObject;
        // Created lazily for the no-argument constructor path, with registerApp called once before
        // first use; later taps reuse it.
        if (weiboShareHandler == null) {
            weiboShareHandler = new WbShareHandler(getActivity());
            weiboShareHandler.registerApp();
        }
        // 发送消息到微博，唤起微博分享页面
        weiboShareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * 分享给微信
     *
     * @param scene 为0时分享给微信好友，否则分享到朋友圈
     */
    private void shareToWechat(int scene) {
        // A new API object is made on every share, and registerApp runs only after the installed
        // check passes.
        final IWXAPI weixinApi = WXAPIFactory.createWXAPI(getActivity(), getWechatAppId());
        if (!weixinApi.isWXAppInstalled()) {
            showToast(R.string.please_install_wechat);
        } else {
            weixinApi.registerApp(getWechatAppId());
            WXMediaMessage mediaObject;
            if (shareLayoutId == 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), shareImageRes);
                // The thumbnail is forced to 150 x 150 regardless of aspect ratio; the full bitmap
                // is recycled once scaled.
                Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                bitmap.recycle();
                WXWebpageObject webPageObject = new WXWebpageObject();
                webPageObject.webpageUrl = targetUrl;
                mediaObject = new WXMediaMessage(webPageObject);
                mediaObject.title = shareTitle;
                mediaObject.description = shareSummary;
                mediaObject.thumbData = ImageUtils.toByteArray(smallBitmap, true);
            } else {
                Bitmap bitmap = createShareImage();
                WXImageObject imageObject = new WXImageObject(bitmap);
                mediaObject = new WXMediaMessage(imageObject);
                //缩略图高度为320，图片为空或高度为0时不设置
                if (bitmap != null && bitmap.getHeight() != 0) {
                    // Width keeps the aspect ratio using integer math: a 540 x 650 image gives 540
                    // * 320 / 650 = 265, so a 265 x 320 thumbnail.
                    mediaObject.thumbData = ImageUtils.toByteArray(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 320 / bitmap.getHeight(), 320, true), false);
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = mediaObject;
            // Any non-zero scene goes to the timeline; 0 goes to a chat session.
            req.scene = scene != 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            weixinApi.sendReq(req);
        }
    }

    /**
     * 保存分享截图
     */
    private void saveShareImage(Bitmap bitmap, boolean isOld) {
        long currentTime = TimeUtils.getInstance().currentTimeMillis();
        // isOld picks a fixed cache name; otherwise the name is the current time in yyyyMMddHHmmss
        // form, one new file per second.
        if (isOld) {
            imagePath = getActivity().getCacheDir().getAbsolutePath() + "/" + "shareImage.jpg";
        } else {
            String time = TimeUtils.getInstance().formatTime(currentTime, "yyyyMMddHHmmss");
            imagePath = getActivity().getCacheDir().getAbsolutePath() + "/" + time + ".jpg";
        }

        // Writes only while external storage reports mounted, even though the target is the app
        // cache dir; otherwise a toast is shown and no file is written.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            imageFile = new File(imagePath);
            // Any earlier file with the same name is removed first, so the fixed name is
            // overwritten each time.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If the file cannot be opened, nothing is written and the method returns early.
                return;
            }
            // JPEG at quality 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            showToast(R.string.sd_card_is_abnormal);
        }
    }

    private void showToast(int content) {
        // Uses the context from AppStateUtils instead of the fragment's, so it does not depend on
        // getActivity.
        Toast.makeText(AppStateUtils.getInstance().getContext(), AppStateUtils.getInstance().getContext().getString(content), Toast.LENGTH_SHORT).show();
    }

    protected String getAppName() {
        return getString(R.string.app_name_more);
    }

    /**
     * 微信分享使用的appId
     */
    protected String getWechatAppId() {
        return ViewStyler.getInstance().getWechatAppId();
    }

    protected String getAppDownloadUrl() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam";
    }

    /**
     * true gives the square logo used for app-recommend cards, false the simulation image used by
     * exam shares.
     */
    protected int getShareImageRes(boolean smallImage) {
        int imageRes;
        if (smallImage) {
            imageRes = R.drawable.logo_square;
        } else {
            imageRes = R.drawable.simulation_share;
        }
        return imageRes;
    }

    protected String getSuccessTitle() {
        return getResources().getString(R.string.recommend_title_success);
    }

    protected String getFailureTitle() {
        return getResources().getString(R.string.recommend_title_failure);
    }

    /**
     * Flags are checked in priority order appShare, entranceShare, success; e.g. (false, true,
     * false) from the entry branch gives the entry title.
     */
    protected String getShareTitle(boolean success, boolean entranceShare, boolean appShare) {
        String title;
        if (appShare) {
            title = getString(R.string.recommend_title);
        } else if (entranceShare) {
            title = getString(R.string.entry_share_title);
        } else if (success) {
            title = getString(R.string.recommend_title_success);
        } else {
            title = getString(R.string.recommend_title_failure);
        }
        return title;
    }

    /**
     * Called first in onCreateDialog: the appShare title, the recommend summary, the square logo
     * and the download link.
     */
    private void initShareContent() {
        shareTitle = getShareTitle(false, false, true);
        shareSummary = getDefaultSummary(true);
        shareImageRes = getShareImageRes(true);
        targetUrl = getAppDownloadUrl();
    }
}
