/*
 * Shows a bottom share sheet that sends either a web page or a base64-encoded image to WeChat,
 * WeChat Moments or Weibo, or saves the image to the gallery. onCreateDialog reads the layout
 * type, then initViews fills the share text, URL and channel list, builds the channel grid and
 * loads the thumbnail before bindClickListeners wires the fixed buttons. Grid cells and buttons
 * both pass a fast-click guard, run the share behind an agreement or SDK permission check, report
 * the channel and dismiss. Saving asks for storage permission instead. Fields carry shared state:
 * shareType picks image or web-page mode, and thumbs[0] holds the thumbnail.
 */
package com.zalravia.base.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MediaObject;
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
import com.zalravia.base.adapter.YQShareBottomDialogAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.permission.StoragePermissions;
import app.user.ShareItem;
import app.util.AppStateUtils;
import app.util.ImageShareHelper;
import app.util.ImageUtils;
import app.util.SdkInitHelper;
import app.util.ShareListener;
import app.util.ViewStyler;
import app.course.player.agreement.GovAgreementHelper;
import app.context.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Lint's ValidFragment check is suppressed because the class has constructors that take arguments;
 * when the framework re-creates the fragment it uses the no-argument one, which leaves activity
 * and shareBase64 unset.
 */
@SuppressLint("ValidFragment")
public class YQBottomShareDialog extends DialogFragment implements View.OnClickListener,
        YQShareBottomDialogAdapter.OnItemClickListener {

    /**
     * Value of shareType, read from the SHARE_LAYOUT_ID argument, that switches WeChat and Weibo
     * sharing from the web page to the base64 image.
     */
    private final int imageShareType = 1000;

    /**
     * Side in pixels of the square WeChat thumbnail made from thumbs[0] in web-page mode; the
     * source is stretched to a square, not cropped.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Height in pixels of the WeChat thumbnail in image mode; the width follows the image's aspect
     * ratio.
     */
    private static final int IMAGE_THUMB_SIZE = 320;

    /**
     * Values for shareToWeChat's parameter: FRIENDS selects the chat session scene and any other
     * value, including TIME_LINE, selects the timeline.
     */
    private static final int WX_SHARE_TYPE_TIME_LINE = 1;
    private static final int WX_SHARE_TYPE_FRIENDS = 2;

    /**
     * Drawable decoded into thumbs[0] when no share image URL is given.
     */
    private int defaultImageResId;

    /**
     * One-slot holder for the web-page thumbnail, so the Glide callback in loadShareImage can
     * replace it later; the share methods read slot 0 and skip the thumbnail while it is null.
     */
    private Bitmap thumbs[];
    private File imageFile;

    /**
     * The switches in setupChannels and onItemClick use these tags as case labels, so they must
     * stay final fields with literal values to count as constants.
     */
    private final String sinaChannel = "sina";
    private final String wechatChannel = "wechat";
    private final String wechatZoneChannel = "friends";
    private final String qqZoneChannel = "qqzone";
    private final String qqChannel = "qq";
    private final String saveChannel = "save";

    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImageUrl;
    private String shareBase64;
    private boolean shareFlag;
    private String channelName;

    /**
     * Channel tags from the arguments, in display order; an empty list makes setupChannels use the
     * default set.
     */
    private ArrayList<String> channels;

    /**
     * Grid items in the order shown; onItemClick maps a cell position back to its tag through this
     * list.
     */
    private List<ShareItem> shareItems = new ArrayList<>();

    private YQBaseActivity activity;

    private ShareClickListener clickListener;

    private RecyclerView recyclerView;

    private DismissListener dismissListener;

    private YQShareBottomDialogAdapter adapter;

    /**
     * Set in onCreateDialog from SHARE_LAYOUT_ID and stays 0 without that argument; a value equal
     * to imageShareType means image mode.
     */
    private int shareType;

    /**
     * Taken from AppStateUtils when the dialog object is constructed; while it is null,
     * shareToWeibo builds the message but sends nothing.
     */
    private IWBAPI weiboApi = AppStateUtils.getInstance().getWeiboApi();

    /**
     * The activity serves theme lookups, strings, and the permission and agreement checks.
     */
    public YQBottomShareDialog(YQBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * shareBase64 feeds image-mode sharing, saving to the album and the preview in loadBaseImage.
     */
    public YQBottomShareDialog(YQBaseActivity activity, String shareBase64) {
        this.activity = activity;
        this.shareBase64 = shareBase64;
    }

    /**
     * Leaves activity null, in which case setupChannels returns before creating the adapter and
     * the grid stays empty.
     */
    public YQBottomShareDialog() {
    }

    /**
     * Builds a three-column grid and fills shareItems from channels. A non-empty list keeps its
     * order and any duplicates, and tags other than sina, wechat, friends and save are dropped;
     * for example [save, qq, wechat] shows Save then WeChat. An empty list gives WeChat, Moments,
     * Weibo and Save, with Weibo only when GovAgreementHelper.applyGovAgreement(null) returns
     * true. recyclerView and channels must already be set, as initViews does.
     */
    private void setupChannels(View view) {
        if (activity == null) {
            return;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new YQShareBottomDialogAdapter(activity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // One TypedValue is reused; each resolveAttribute overwrites resourceId before it is
        // copied into the new ShareItem.
        TypedValue typedValue = new TypedValue();

        if (channels.size() != 0) {
            for (int i = 0; i < channels.size(); i++) {
                switch (channels.get(i)) {
                    case sinaChannel:
                        activity.getTheme().resolveAttribute(R.attr.act_share_weibbo, typedValue, true);
                        ShareItem sinaItem = new ShareItem("新浪微博", sinaChannel, typedValue.resourceId);
                        shareItems.add(sinaItem);
                        break;
                    case wechatChannel:
                        activity.getTheme().resolveAttribute(R.attr.act_share_wechat, typedValue, true);
                        ShareItem wechatItem = new ShareItem("微信好友", wechatChannel, typedValue.resourceId);
                        shareItems.add(wechatItem);
                        break;
                    case wechatZoneChannel:
                        activity.getTheme().resolveAttribute(R.attr.act_share_wechat_zone, typedValue, true);
                        ShareItem wechatZoneItem = new ShareItem("微信朋友圈", wechatZoneChannel, typedValue.resourceId);
                        shareItems.add(wechatZoneItem);
                        break;
                    case saveChannel:
                        activity.getTheme().resolveAttribute(R.attr.act_save_phone, typedValue, true);
                        ShareItem item = new ShareItem("保存到手机", saveChannel, typedValue.resourceId);
                        shareItems.add(item);
                        break;
                    default:
                        break;
                }
            }
        } else {
            activity.getTheme().resolveAttribute(R.attr.act_share_wechat, typedValue, true);
            ShareItem wechatItem = new ShareItem("微信好友", wechatChannel, typedValue.resourceId);
            shareItems.add(wechatItem);

            activity.getTheme().resolveAttribute(R.attr.act_share_wechat_zone, typedValue, true);
            ShareItem wechatZoneItem = new ShareItem("微信朋友圈", wechatZoneChannel, typedValue.resourceId);
            shareItems.add(wechatZoneItem);

            if (GovAgreementHelper.applyGovAgreement(null)) {
                activity.getTheme().resolveAttribute(R.attr.act_share_weibbo, typedValue, true);
                ShareItem sinaItem = new ShareItem("新浪微博", sinaChannel, typedValue.resourceId);
                shareItems.add(sinaItem);
            }

            activity.getTheme().resolveAttribute(R.attr.act_save_phone, typedValue, true);
            ShareItem item = new ShareItem("保存到手机", saveChannel, typedValue.resourceId);
            shareItems.add(item);
        }

        adapter.setItems(shareItems);
    }

    /**
     * Resolves the string through the application context held by AppStateUtils, not through the
     * dialog's activity.
     */
    private void showToast(int id) {
        Toast.makeText(AppStateUtils.getInstance().getContext(), AppStateUtils.getInstance().getContext().getString(id), Toast.LENGTH_SHORT).show();
    }

    /**
     * The parameter shareType picks the scene, while the field this.shareType picks the content:
     * the decoded base64 image in image mode, otherwise a web page with title, description and
     * URL. A new API instance is created and registered with the configured app id on each call.
     * When WeChat is not installed, the method shows a toast and returns without sending.
     */
    private void shareToWeChat(int shareType) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getWeChatAppId());

        if (!api.isWXAppInstalled()) {
            showToast(R.string.please_install_wechat);
            return;
        }

        api.registerApp(getWeChatAppId());

        WXWebpageObject webPage = new WXWebpageObject();
        WXMediaMessage msg = null;

        if (this.shareType == imageShareType) {
            Bitmap bitmap = ImageUtils.decodeBase64Bitmap(shareBase64);
            WXImageObject imageObject = new WXImageObject(bitmap);
            msg = new WXMediaMessage(imageObject);
            // The zero-height check keeps the aspect-ratio division below from dividing by zero.
            // Example: a 1080x1920 image gives 320*1080/1920 = 180, so a 180x320 thumbnail, which
            // is then compressed to at most 32 KB.
            if (bitmap != null && bitmap.getHeight() != 0) {
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, IMAGE_THUMB_SIZE * bitmap.getWidth() / bitmap.getHeight(), IMAGE_THUMB_SIZE, true);
                byte[] lowQualityJpgBytes = ImageUtils.compressToMaxKb(thumbBitmap, 32);
                msg.thumbData = lowQualityJpgBytes;
            }
        } else {
            webPage.webpageUrl = shareUrl;
            msg = new WXMediaMessage(webPage);
            msg.title = shareTitle;
            msg.description = shareDesc;

            // thumbs[0] stays null until the Glide callback delivers the image, and until then no
            // thumbnail is attached.
            if (thumbs[0] != null) {
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumbs[0], THUMB_SIZE, THUMB_SIZE, true);
                byte[] jpegBytes = ImageUtils.compressJpeg100(thumbBitmap, true);
                msg.thumbData = jpegBytes;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Only WX_SHARE_TYPE_FRIENDS maps to the session scene; every other value goes to the
        // timeline.
        req.scene = shareType == WX_SHARE_TYPE_FRIENDS ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * In image mode only the decoded base64 image is attached. Otherwise the title becomes the
     * text, the description becomes the web page title with an empty description and shareUrl as
     * its link, and thumbs[0], when present, is both the attached image and a JPEG thumbnail at
     * quality 85.
     */
    private void shareToWeibo() {
        ImageObject imageObject = new ImageObject();
        MediaObject mediaObject = new WebpageObject();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (this.shareType == imageShareType) {
            Bitmap bitmap = ImageUtils.decodeBase64Bitmap(shareBase64);
            imageObject.setImageData(bitmap);
        } else {
            TextObject textObject = new TextObject();
            textObject.text = shareTitle;

            if (thumbs[0] != null) {
                imageObject.setImageData(thumbs[0]);
                ByteArrayOutputStream imageData = null;
                try {
                    imageData = new ByteArrayOutputStream();
                    thumbs[0].compress(Bitmap.CompressFormat.JPEG, 85, imageData);
                    mediaObject.thumbData = imageData.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (imageData != null) {
                            imageData.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A fresh random identifier is generated for every share.
            mediaObject.identify = UUID.randomUUID().toString();
            mediaObject.title = shareDesc;
            mediaObject.description = "";
            mediaObject.actionUrl = shareUrl;

            weiboMessage.mediaObject = mediaObject;
            weiboMessage.textObject = textObject;
        }

        // imageObject is attached in both modes, even when no image data was set on it.
        weiboMessage.imageObject = imageObject;
        if (weiboApi != null) {
            weiboApi.shareMessage(activity, weiboMessage, false);
        }
    }

    /**
     * Asks for the image read permission, with rationale texts and a preference key; the callback
     * hands both result flags to onPermissionResult.
     */
    private void requestStoragePermission() {
        activity.requestPermissionsIfNeeded(activity,
                new String[]{StoragePermissions.getImagePermission(activity)},
                new String[]{"PREFERENCE_EXTERNAL_ACTIVE_SAVES_IMAGES"},
                getString(R.string.allow_start_read_permission),
                getString(R.string.allow_start_read_permission_share),
                (permission, result) -> {
                    onPermissionResult(permission, result);
                });
    }

    /**
     * Saves the decoded base64 image through ImageShareHelper while a loading indicator shows. The
     * indicator is hidden and the success toast shown only in onUriReceived, because onFinished
     * does nothing.
     */
    private void saveImageToAlbum() {
        if ((YQBaseActivity) getActivity() == null) {
            return;
        }

        ((YQBaseActivity) getActivity()).showLoading();

        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(shareBase64);

        ImageShareHelper.saveImage(getActivity(), bitmap, false, new ShareListener() {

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
     * Renders a drawable at its intrinsic size into a new bitmap. Opaque drawables get RGB_565 and
     * all others get ARGB_8888, which keeps transparency. The drawable needs a positive intrinsic
     * width and height, since createBitmap rejects sizes below 1, and its bounds are changed as a
     * side effect.
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public String getWeChatAppId() {
        return ViewStyler.getInstance().getWxAppId();
    }

    public String getQqAppId() {
        return ViewStyler.getInstance().getQqAppId();
    }

    public String getWeiboAppKey() {
        return ViewStyler.getInstance().getAltAppId();
    }

    /**
     * true gives the recommendation text; every call in this class passes false, which gives the
     * notice text.
     */
    public String getDefaultDesc(boolean isDefault) {
        if (isDefault) {
            return activity.getString(R.string.recommend_title);
        }

        return activity.getString(R.string.share_notice_desc);
    }

    public String getDefaultTitle() {
        return activity.getString(R.string.app_name_more);
    }

    public String getFallbackTitle() {
        return activity.getString(R.string.app_name_more);
    }

    /**
     * Fixed fallback link, used when no URL argument is given.
     */
    public String getDefaultUrl() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam";
    }

    public int getDefaultImageResId() {
        return R.drawable.logo_square;
    }

    /**
     * Wires the four fixed buttons to onClick. The sina view also goes to
     * GovAgreementHelper.applyGovAgreement, the same helper whose result decides whether Weibo
     * appears in the default grid.
     */
    private void bindClickListeners(View view) {
        view.findViewById(R.id.sina).setOnClickListener(this);
        view.findViewById(R.id.we_chat_zone).setOnClickListener(this);
        view.findViewById(R.id.we_chat).setOnClickListener(this);
        view.findViewById(R.id.save_photo).setOnClickListener(this);
        GovAgreementHelper.applyGovAgreement(view.findViewById(R.id.sina));
    }

    /**
     * Fills the share fields from one of three argument modes, then builds the grid and images in
     * order: setupChannels needs recyclerView and channels, and loadShareImage needs shareImageUrl
     * and defaultImageResId.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.share_recycler_view);

        // A click on bottom_parent reaches onClick, which only dismisses the dialog.
        view.findViewById(R.id.bottom_parent).setOnClickListener(this);

        if (getArguments() != null) {
            // Notice mode: title and URL come straight from the arguments with no fallbacks, no
            // image URL is read, and the empty channel list selects the default grid.
            if (getArguments().containsKey("SHARE_NOTICE_URL")) {
                shareTitle = getArguments().getString("SHARE_NOTICE_NAME");
                shareDesc = getDefaultDesc(false);
                shareUrl = getArguments().getString("SHARE_NOTICE_URL");
                defaultImageResId = getDefaultImageResId();

                channels = new ArrayList<>();
            } else {
                // Web-view mode: each text value falls back to its default when null or empty,
                // while the image URL and channel list are taken as given.
                shareTitle = getArguments().getString("SHARE_WEB_VIEW_TITLE");
                if (android.text.TextUtils.isEmpty(shareTitle)) {
                    shareTitle = getDefaultTitle();
                }

                shareDesc = getArguments().getString("SHARE_WEB_VIEW_DESC");
                if (android.text.TextUtils.isEmpty(shareDesc)) {
                    shareDesc = getDefaultDesc(false);
                }

                shareUrl = getArguments().getString("SHARE_WEB_VIEW_URL");
                if (android.text.TextUtils.isEmpty(shareUrl)) {
                    shareUrl = getDefaultUrl();
                }

                defaultImageResId = getDefaultImageResId();
                shareImageUrl = getArguments().getString("SHARE_WEB_VIEW_IMG");

                channels = getArguments().getStringArrayList("SHARE_WEB_VIEW_CHANNEL");
            }
        } else {
            // Without arguments every field gets its default and the grid uses the default
            // channels.
            shareTitle = getDefaultTitle();
            shareDesc = getDefaultDesc(false);
            defaultImageResId = getDefaultImageResId();
            shareUrl = getDefaultUrl();
            channels = new ArrayList<>();
        }

        setupChannels(view);
        loadShareImage(false, null);
        loadBaseImage(view);
    }

    /**
     * Saves only when both flags are true; any other combination does nothing.
     */
    private void onPermissionResult(boolean permissionGranted, boolean rationale) {
        if (permissionGranted && rationale) {
            saveImageToAlbum();
        }
    }

    /**
     * Runs once the SDK permission check passes. It reports success to the listener after
     * shareToWeibo returns, whether or not a message was sent.
     */
    private void shareWeiboFromClick() {
        shareToWeibo();

        if (clickListener != null) {
            clickListener.onShared(true, sinaChannel, 4);
        }
    }

    /**
     * Reports after shareToWeChat returns, including the early return when WeChat is not
     * installed.
     */
    private void shareWeChatFromClick() {
        shareToWeChat(WX_SHARE_TYPE_FRIENDS);

        if (clickListener != null) {
            clickListener.onShared(true, wechatChannel, 0);
        }
    }

    private void shareWeChatZoneFromClick() {
        shareToWeChat(WX_SHARE_TYPE_TIME_LINE);

        if (clickListener != null) {
            clickListener.onShared(true, wechatZoneChannel, 1);
        }
    }

    /**
     * After the fast-click guard, Weibo runs behind SdkInitHelper's permission request and both
     * WeChat options behind activity.checkAgreement, so the share itself may happen later, while
     * the tag is reported and the dialog dismissed at once. Save requests permission and returns
     * without reporting or dismissing.
     */
    @Override
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
            }
            return;
        }

        String tagName = null;
        int id = v.getId();
        if (id == R.id.sina) {
            SdkInitHelper.INSTANCE.requestPermission(5,
                    (YQBaseActivity) getActivity(),
                    () -> shareWeiboFromClick());

            tagName = "weibo";
        } else if (id == R.id.we_chat) {
            activity.checkAgreement(() -> shareWeChatFromClick());

            tagName = "weixin";
        } else if (id == R.id.we_chat_zone) {
            activity.checkAgreement(() -> shareWeChatZoneFromClick());

            tagName = "wx_timeline";
        } else if (id == R.id.save_photo) {
            requestStoragePermission();

            if (clickListener != null) {
                // Code 5 is reported as soon as permission is requested, before any image is
                // saved.
                clickListener.onShared(true, saveChannel, 5);
            }

            return;
        } else if (id == R.id.bottom_parent) {
            dismiss();
            return;
        }

        // Reports the channel tag; both callbacks ignore the outcome.
        Injection.provideUserRepository().userShare(tagName, new YQResponseCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });

        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BottomTranslucentDialog);
        if (getArguments() != null && getArguments().containsKey("SHARE_LAYOUT_ID")) {
            this.shareType = getArguments().getInt("SHARE_LAYOUT_ID");
        }

        // If inflating or initializing throws, the exception is printed and the dialog is still
        // built, without the custom view.
        try {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_bottom, null);
            initViews(view);
            bindClickListeners(view);
            builder.setView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework dismissal runs before the listener is notified.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /**
     * Handles grid cells. Like onClick, save skips dismiss and the share report, so the dialog
     * stays open while permission is requested.
     */
    @Override
    public void onItemClick(int pos) {
        if (getActivity() == null) {
            return;
        }

        if (FastClickChecker.isFastClick()) {
            if (getActivity() != null) {
                ((YQBaseActivity) getActivity()).showToast(R.string.fast_text);
            }
            return;
        }

        String channelItemName = null;
        String tagName = null;
        boolean shouldIgnore = false;

        // pos indexes shareItems, the list handed to the adapter, so cell order and list order
        // match.
        channelItemName = shareItems.get(pos).getTag();

        // An unmatched tag falls to default: tagName stays null, is still reported, and the dialog
        // is dismissed.
        switch (channelItemName) {
            case sinaChannel:
                SdkInitHelper.INSTANCE.requestPermission(5,
                        activity,
                        () -> shareWeiboFromItem());
                tagName = "weibo";

                break;

            case wechatChannel:
                activity.checkAgreement(() -> shareWeChatFromItem());
                tagName = "weixin";

                break;

            case wechatZoneChannel:
                activity.checkAgreement(() -> shareWeChatZoneFromItem());
                tagName = "wx_timeline";

                break;

            case saveChannel:
                requestStoragePermission();

                if (clickListener != null) {
                    clickListener.onShared(true, channelItemName, 5);
                }

                shouldIgnore = true;
                break;

            default:
                break;
        }

        if (!shouldIgnore) {
            Injection.provideUserRepository().userShare(tagName, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        }

        if (!shouldIgnore) {
            dismiss();
        }
    }

    private void shareWeChatFromItem() {
        shareToWeChat(WX_SHARE_TYPE_FRIENDS);

        if (clickListener != null) {
            clickListener.onShared(true, wechatChannel, 0);
        }
    }

    private void shareWeChatZoneFromItem() {
        shareToWeChat(WX_SHARE_TYPE_TIME_LINE);

        if (clickListener != null) {
            clickListener.onShared(true, wechatZoneChannel, 1);
        }
    }

    private void shareWeiboFromItem() {
        shareToWeibo();

        if (clickListener != null) {
            clickListener.onShared(true, sinaChannel, 4);
        }
    }

    /**
     * Shows the decoded base64 image as a preview, only when a base64 string was given.
     */
    private void loadBaseImage(View view) {
        if (!TextUtils.isEmpty(shareBase64)) {
            ImageView baseImage = view.findViewById(R.id.baseImage);
            Bitmap bitmap = ImageUtils.decodeBase64Bitmap(shareBase64);
            baseImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stretches the dialog window to the full display width and centres it, each time the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();

            params.width = display.getWidth();
            params.gravity = Gravity.CENTER;

            window.setAttributes(params);
        }
    }

    public void setClickListener(ShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Resets thumbs to a fresh one-slot array, then fills slot 0 through Glide from the share
     * image URL, or, without a URL, decodes defaultImageResId at once.
     */
    private void loadShareImage(final boolean shareFlag, final Bundle params) {
        thumbs = new Bitmap[1];

        if (shareImageUrl != null && AppContext.getInstance().getAppContext() != null) {
            final Bitmap bitmap[] = new Bitmap[1];
            // the loaded image replaces the thumb when the callback fires
            GlideImageLoader.loadDrawable(AppContext.getInstance().getAppContext(), shareImageUrl,
                    new GlideImageLoader.DrawableCallback() {
                        @Override
                        public void onDrawableReady(@Nullable Drawable drawable) {
                            if (drawable == null) {
                                return;
                            }
                            bitmap[0] = drawableToBitmap(drawable);
                            thumbs[0] = bitmap[0];
                        }
                    });
            // This holds the image only if the callback has already run; otherwise slot 0 is null
            // until onDrawableReady fills it, and a null drawable leaves it null.
            thumbs[0] = bitmap[0];
        } else {
            thumbs[0] = BitmapFactory.decodeResource(activity.getResources(),
                    defaultImageResId);
        }
    }

    /**
     * onShared receives true, the channel tag and a code: 0 for WeChat, 1 for the timeline, 4 for
     * Weibo and 5 for save.
     */
    public interface ShareClickListener {
        void onShared(boolean success, String channel, int extraInfo);
    }

    public interface DismissListener {
        void onDismissed();
    }
}
