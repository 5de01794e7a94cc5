/*
 * Shares a web page to Weibo or WeChat from an activity. Both paths first load the image through
 * GlideImageLoader and build the SDK message in its callback, so sending happens only after the
 * load. The Weibo path re-encodes the bitmap, attaches it as image and thumbnail, and sends
 * through the API object taken from AppStateUtils at construction. The WeChat path checks that the
 * app is installed, registers the API and sends a link card with a 150×150 thumbnail.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MediaObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravia.R;

import app.core.ApiUrls;
import app.image.glide.GlideImageLoader;
import app.permission2.toast.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ShareHelper {

    private String shareText;
    private Activity activity;
    private IWBAPI weiboApi;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        weiboApi = AppStateUtils.getInstance().getWeiboApi();
        init();
    }

    private void init() {
        getWeiboAppKey();
    }

    private String getWeiboAppKey() {
        return ApiUrls.getVideoShareUrl();
    }

    private void shareToWeibo(String text, String title, String url, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 50 and decodes the result back. Both the image object and
        // the thumbnail below then use this reduced-quality copy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] datas = baos.toByteArray();
        Bitmap _bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);

        ImageObject imageObject = new ImageObject();
        MediaObject weibo_mo = new WebpageObject();
        WeiboMultiMessage weibomessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        imageObject.setImageData(_bitmap);
        // A fresh random identifier for each share.
        weibo_mo.identify = UUID.randomUUID().toString();
        weibo_mo.title = title;

        weibo_mo.description = "";
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            // The thumbnail bytes are the re-decoded bitmap at JPEG quality 85. If encoding
            // throws, thumbData stays unset and the share still goes ahead.
            _bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            weibo_mo.thumbData = os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        weibo_mo.actionUrl = url;
        weibomessage.mediaObject = weibo_mo;
        weibomessage.textObject = textObject;
        weibomessage.imageObject = imageObject;

        // Without an API object from AppStateUtils, the message is built but not sent.
        if (weiboApi != null) {
            weiboApi.shareMessage(activity, weibomessage, false);
        }
    }

    private String getWechatAppId() {
        return ViewStyler.getInstance().getQqAppId();
    }

    private String getWechatAppSecret() {
        return ViewStyler.getInstance().getWxAppId();
    }

    public void shareToWechat(int mShareType, String title, String summary, String url, String imgurl) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, getWechatAppSecret()); // 注册微信
        boolean isAppInstalled = api.isWXAppInstalled();
        // Shows a toast and returns before registering or loading the image.
        if (!isAppInstalled) {
            ToastHelper.show(activity, activity.getResources().getString(R.string.please_install_wechat));
            return;
        }
        api.registerApp(getWechatAppSecret());

        // The lambda runs after Glide delivers the bitmap, so the request is sent asynchronously.
        GlideImageLoader.loadBitmap(activity, imgurl, bitmap -> {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            WXWebpageObject wbo = new WXWebpageObject();
            wbo.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(wbo);
            msg.title = title;
            msg.description = summary;
            msg.thumbData = ImageUtils.compressJpeg100(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            // mShareType 0 sends to a chat session; any other value posts to the timeline.
            req.scene = mShareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        });
    }

    public void shareWebpage(String title, String desc, final String link, String image) {
        GlideImageLoader.loadBitmap(activity, image, (bitmap) -> {
            // title becomes the text object's text and desc becomes the web page card's title,
            // while the card's description is always empty.
            shareToWeibo(title, desc, link, bitmap);
        });
    }
}
