/*
 * Dialog that lets the user pick a share channel (WeChat chat, WeChat timeline, Weibo or copy
 * link) and reports that choice to a PosterShareChannelCallback; the poster itself is not sent
 * from here. onSetup fills the share texts and link, and bindViews routes taps on the channel
 * views to onClick. onClick stores the channel code in shareChannel, then starts an agreement or
 * permission check whose completion hands that code to the callback. shareToWechat and
 * shareToWeibo are public helpers a caller can run with a poster bitmap once it knows the channel.
 * Each channel tap other than copy link also reports a share type to the user repository.
 */
package com.zalravia.base.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQNoRecreateActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.util.AppRuntime;
import app.util.ImageUtils;
import app.core.common.util.ResourceResolver;
import app.util.SdkInitHelper;
import app.course.player.agreement.GovAgreementHelper;
import app.course.player.permission.PermissionManager;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.io.File;

public class YQPosterShareDialog extends YQBaseDialogFragment implements View.OnClickListener{
    private String shareTitle;
    private String shareDescription;
    private int shareIcon;
    private String shareLink;
    private Activity activity;
    private boolean hasInitWeiBoSdk;
    private String shareText;
    /**
     * Last chosen channel code, read by the notify methods when their callback runs; 0 until a
     * channel is tapped.
     */
    private int shareChannel = 0;
    private File posterFile;

    private static final int PREVIEW_HEIGHT = 150;
    private static final int THUMBNAIL_HEIGHT = 320;

    /**
     * Static, so the Weibo API fetched by newInstance or initWeiboApi is shared by every instance;
     * shareToWeibo does nothing while it is null.
     */
    private static IWBAPI weiboApi;

    public static YQPosterShareDialog newInstance() {
        weiboApi = AppRuntime.getInstance().getWeiboApi();
        return new YQPosterShareDialog();
    }

    /**
     * 海报分享回调监听器
     */

    private PosterShareChannelCallback channelCallback;
    /**
     * Uses the app-wide context from AppRuntime for both the text and the toast, so it does not
     * need the fragment to be attached.
     */
    private void showToast(int id) {
        Toast.makeText(AppRuntime.getInstance().getContext(), AppRuntime.getInstance().getContext().getString(id), Toast.LENGTH_SHORT).show();
    }
    /**
     * 初始化分享内容
     */
    private void initShareContent() {
        // Each getter is called with its initial-state flag set, so title and description both
        // come from recommend_title and the icon is the square logo.
        this.shareTitle = getShareTitle(false, false, true);
        this.shareDescription = getShareDescription(true);
        this.shareIcon = getShareIcon(true);
        this.shareLink = getShareLink();

    }
    /**
     * 通知回调：已选择微博渠道
     */
    private void notifyWeiboChannel() {
        // Reads shareChannel when the callback runs rather than when the tap happened, so if
        // another channel is tapped before a pending check completes, the newer code is reported.
        if( channelCallback !=null)
            channelCallback.onChannelSelected(shareChannel);
    }

    /**
     * 通知回调：已选择微信渠道
     */
    private void notifyWechatChannel() {
        if( channelCallback !=null)
            channelCallback.onChannelSelected(shareChannel);
    }

    /**
     * Same forwarding as the other notify methods, used when the host is a YQNoRecreateActivity.
     */
    private void notifyWechatChannelNoRecreate() {
        if( channelCallback !=null)
            channelCallback.onChannelSelected(shareChannel);
    }

    /**
     * 通知回调：已选择朋友圈渠道
     */
    private void notifyTimelineChannel() {
        if( channelCallback !=null)
            channelCallback.onChannelSelected(shareChannel);
    }
    /**
     * Timeline counterpart for YQNoRecreateActivity hosts; forwards the current shareChannel like
     * the others.
     */
    private void notifyTimelineChannelNoRecreate() {
        if( channelCallback !=null)
            channelCallback.onChannelSelected(shareChannel);
    }

    /**
     * 获取更多分享的文字显示
     */
    public String getMoreText(){
        return getString(R.string.app_name_more);
    }
     public void setChannelCallback(PosterShareChannelCallback posterShareChannelCallBack){
        channelCallback=posterShareChannelCallBack;
    }

    /**
     * 获取QQ分享的APP KEY
     */
    public String getShareConfigKey() {
        return ResourceResolver.getInstance().getQqAppId();
    }

    /**
     * isInit true gives the recommend_title text used at setup; false gives the share notice
     * description.
     */
    public String getShareDescription(boolean isInit) {
        if(isInit){
            return getString(R.string.recommend_title);
        }else{
            return getString(R.string.share_notice_desc);
        }
    }

    /**
     * Flags are checked in the order isInit, then isShareEntryUrl, then isSuccessful; for example
     * (true, true, false) skips the init branch and returns entry_share_title without looking at
     * isSuccessful.
     */
    public String getShareTitle(boolean isSuccessful, boolean isShareEntryUrl, boolean isInit) {
        if(isInit){
            return getString(R.string.recommend_title);
        }else{
            if(isShareEntryUrl){
                return getString(R.string.entry_share_title);
            }else {
                if(isSuccessful){
                    return getString(R.string.recommend_title_success);
                }else{
                    return getString(R.string.recommend_title_failure);
                }
            }

        }
    }

    /**
     * Host that onClick uses to choose the agreement check; if it is never set, or is neither
     * activity type, WeChat taps never reach the callback.
     */
    public YQPosterShareDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
    /**
     * Re-reads the static Weibo API from AppRuntime, overwriting the value that newInstance stored
     * for all instances.
     */
    public YQPosterShareDialog initWeiboApi() {
        weiboApi = AppRuntime.getInstance().getWeiboApi();
        return this;
    }
    public String getWechatAppId() {
        return ResourceResolver.getInstance().getWxAppId();
    }
    /**
     * shareType 0 sends to a chat session and any other value to the timeline. A null bitmap
     * returns silently; a missing WeChat app shows a toast and returns before the app is
     * registered.
     */
    public void shareToWechat(final int shareType,Bitmap posterBitmap) {
        if (posterBitmap == null) return;
        // The API object is created and registered with the app id on every call rather than
        // cached.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getWechatAppId());
        if (!api.isWXAppInstalled( )) {
            showToast(R.string.please_install_wechat  );
            return;        }
        api.registerApp(getWechatAppId());
        WXImageObject imageObject = new WXImageObject(posterBitmap);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        int h = posterBitmap.getHeight();

        // Guards the division below. Example: a 750 by 1334 poster gives a width of 750 * 320 /
        // 1334 = 179 after integer division, so the thumbnail is 179 by 320 and keeps the aspect
        // ratio.
        if (h != 0) {
            //设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(posterBitmap,
                    posterBitmap.getWidth() * THUMBNAIL_HEIGHT / posterBitmap.getHeight(), THUMBNAIL_HEIGHT, true);
            msg.thumbData = ImageUtils.compressJpeg100(thumbBmp, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        if (shareType == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * Sends the whole bitmap as the Weibo image; a null bitmap or a null static API makes the call
     * return without feedback.
     */
    public void shareToWeibo(Bitmap posterBitmap) {
        if (posterBitmap == null) return;
        ImageObject imageObject = new ImageObject();
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        //设置位图显示到微博
        imageObject.setImageData(posterBitmap);
        weiboMultiMessage.imageObject = imageObject;
        if (weiboApi != null) {
            weiboApi.shareMessage(getActivity(), weiboMultiMessage, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment fragment) {
        setShowBottom(true);
        setAllScreen(true);
        // Every channel view and both surrounding areas share this listener, and onClick tells
        // them apart by id.
        holder.setOnClick(R.id.rl_share_details, this);

        holder.setOnClick(R.id.sina, this);
        holder.setOnClick(R.id.wechat_friends, this);
        holder.setOnClick(R.id.wechat, this);
        holder.setOnClick(R.id.ll_share_bottom, this);
        holder.setOnClick(R.id.ll_share_top, this);
        holder.setOnClick(R.id.copy_link, this);
        holder.setInvisible(R.id.copy_link, false);
        GovAgreementHelper.applyGovAgreement(holder.findView(R.id.sina));
    }

    @Override
    public void onSetup(Bundle arguments) {
        // Share texts and link are filled here, so shareLink stays null until setup has run.
        super.onSetup(arguments);
        initShareContent();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.containsKey("SHARE_KEY_POSTER");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no activity for the clipboard or the permission request, so the
        // tap is ignored.
        if (getActivity() == null) {
            return;
        }
        // Rapid repeat taps are rejected before any channel state changes.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        // shareType stays null for copy link, and linkCopied keeps that tap out of the repository
        // report below.
        int id = view.getId();
        String shareType = null;
        boolean linkCopied = false;
        // 顶部和底部区域的点击不做处理
        if (id == R.id.ll_share_bottom || id == R.id.ll_share_top) {
            return;
        }

        try {
            // The outer details area closes the dialog; dismissAllowingStateLoss avoids the
            // exception a plain dismiss throws after the host's state is saved.
            if (id == R.id.rl_share_details) {
                dismissAllowingStateLoss();
                return;
            }
            if (id == R.id.wechat) {
                shareType = "weixin";
                // The channel is stored before the check so the deferred notify call can read it.
                // A host of neither activity type skips the check and the callback, yet the share
                // type is still reported.
                shareChannel = 2;
                if(activity instanceof YQBaseActivity){
                    ((YQBaseActivity)activity).checkAgreement(() -> notifyWechatChannel());
                }else if(activity instanceof YQNoRecreateActivity){
                    ((YQNoRecreateActivity)activity).checkAgreementWithCallback(() -> notifyWechatChannelNoRecreate());
                }
            } else if (id == R.id.wechat_friends) {
                shareType = "wx_timeline";
                shareChannel = 3;
                if(activity instanceof YQBaseActivity){
                    ((YQBaseActivity)activity).checkAgreement(() -> notifyTimelineChannel());
                }else if(activity instanceof YQNoRecreateActivity){
                    ((YQNoRecreateActivity)activity).checkAgreementWithCallback(() -> notifyTimelineChannelNoRecreate());
                }
            } else if (id == R.id.sina) {
                shareType = "weibo";
                // The cast throws if the host is not an AppCompatActivity, and the catch below
                // then drops the whole tap, including the repository report.
                shareChannel = 1;

                // Weibo needs permission 5 to be granted before the callback fires.
                SdkInitHelper.INSTANCE.requestPermission(
                        5,
                        (AppCompatActivity)getActivity(),
                        () -> notifyWeiboChannel());
            } else if (id == R.id.copy_link) {
                // Copy link notifies the callback directly with 5, with no agreement or permission
                // step, then puts shareLink on the clipboard.
                shareChannel = 5;
                if (channelCallback != null) {
                    channelCallback.onChannelSelected(5);
                }
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", shareLink));
                showToast(R.string.copy_success);
                linkCopied = true;
            }
            // Sent right after the check is started, without waiting for the agreement or
            // permission result; both outcomes are ignored.
            if (!linkCopied)
                Injection.provideUserRepository().userShare(shareType, new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Besides the default handling, results also go to the shared PermissionManager singleton.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /**
     * isInit true gives the square logo used at setup; false gives the other share drawable.
     */
    public int getShareIcon(boolean isInit) {
        if(isInit){
            return R.drawable.logo_square;
        }else{
            return R.drawable.simulation_share;
        }

    }

    /**
     * Fixed link that the copy-link option puts on the clipboard.
     */
    public String getShareLink() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam";
    }



    /**
     * Receives the channel code chosen in onClick: 1 Weibo, 2 WeChat chat, 3 WeChat timeline, 5
     * copy link.
     */
    public interface PosterShareChannelCallback{
        void onChannelSelected(int channel);
    }
}
