/*
 * Lets a Flutter share screen hand a rendered image file to native code. Native code can save it,
 * post it to the in-app community, open an external posting link, or share it to WeChat or Weibo.
 * When the channel is ready, a handler routes click_share_channel calls by their index through
 * shareToChannel, and the clock-share map from the launching intent goes to Dart with
 * set_clock_share_data. Save flows decode the file, ask for storage permission on Android M and
 * later, then let ImageShareHelper write the bitmap and branch on the type in its callback.
 */
package app.community.flutter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import app.flutter.channel.FlutterChannelBridge
import f.d0.n.webview.WebBridge
import app.core.HostView
import app.permission.StoragePermissions
import app.util.AppStateUtils
import app.util.ImageShareHelper
import app.util.ImageUtils
import app.util.MmkvPrefs
import app.util.ShareListener
import app.util.ViewStyler
import app.course.player.permission.PermissionManager
import app.course.player.permission.PermissionRequester
import app.permission2.media.UriPathUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.entity.LocalMedia
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap

class ImageShareChannel(
    activity: HostView,
    delegate: WebBridge,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(activity, delegate, entryPoint) {

    /**
     * Two numbering schemes live here: the *_CHANNEL values and SAVE_IMAGE_TYPE (0) are the index
     * Flutter sends, while WECHAT_*_TYPE values are the scene codes shareToWeChat accepts.
     */
    companion object {
        const val WECHAT_SESSION_TYPE = 2
        const val WECHAT_TIMELINE_TYPE = 1

        const val SAVE_IMAGE_TYPE = 0

        /**
         * Height in pixels of the WeChat thumbnail; the width is scaled to keep the aspect ratio.
         */
        const val THUMBNAIL_SIZE = 320
        const val WECHAT_SESSION_CHANNEL = 1
        const val WECHAT_TIMELINE_CHANNEL = 2
        const val OPEN_DISCOVER_CHANNEL = 3
        const val WEIBO_CHANNEL = 4
        const val SAVE_IMAGE_CHANNEL = 5
    }

    override val delegate: WebBridge = delegate
    /**
     * Re-reads the host's current activity on every access and casts it, so each use gets
     * whichever activity is current at that moment.
     */
    override val activity get() = super.activity.getCurrentActivity() as YQBaseActivity
    val channel: MethodChannel =
        MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
    private var clockShareData: HashMap<*, *>? = null

    /**
     * Read once at construction from the launching intent; it is null when the extra is absent and
     * is sent to Dart unchanged when the channel becomes ready.
     */
    init {
        clockShareData =
            activity.getCurrentActivity().intent.getSerializableExtra("INTENT_CLOCK_SHARE_MAP") as HashMap<*, *>?
    }

    override fun onChannelReady() {
        channel.setMethodCallHandler { call, result ->
            handleFlutterCall(call, result, delegate)
            if (call.method == "click_share_channel") {
                val map = call.arguments as HashMap<*, *>
                // The index picks the target: for example, 2 matches WECHAT_TIMELINE_CHANNEL and
                // ends in shareToWeChat(1, imgPath).
                val shareChannel = map["index"] as Int
                val imgPath = map["img_path"] as String
                shareToChannel(shareChannel, imgPath)
                // Success is sent as soon as shareToChannel returns, without waiting for the
                // permission or save callbacks.
                result.success(null)
            }
        }
        channel.invokeMethod("set_clock_share_data", clockShareData)
    }

    private fun shareToChannel(shareChannel: Int, imagePath: String) {
        // Indices outside 0..5 match no branch and do nothing. Indices 0 and 5 both save, but only
        // 0 goes on to open the community post flow; 5 ends with the saved-to-gallery toast.
        when (shareChannel) {
            SAVE_IMAGE_TYPE -> saveImageWithPermission(imagePath, SAVE_IMAGE_TYPE)
            SAVE_IMAGE_CHANNEL -> saveImageWithPermission(imagePath, SAVE_IMAGE_CHANNEL)
            WECHAT_SESSION_CHANNEL -> shareToWeChat(WECHAT_SESSION_TYPE, imagePath)
            WECHAT_TIMELINE_CHANNEL -> shareToWeChat(WECHAT_TIMELINE_TYPE, imagePath)
            WEIBO_CHANNEL -> shareToWeibo(imagePath)
            OPEN_DISCOVER_CHANNEL -> saveImageWithPermission(imagePath, OPEN_DISCOVER_CHANNEL)
        }
    }

    private fun saveBitmap(bitmap: Bitmap, type: Int) {
        // Only the community-post (0) and external-post (3) flows show a loading indicator; a
        // plain save (5) does not.
        if (type == SAVE_IMAGE_TYPE || type == OPEN_DISCOVER_CHANNEL) {
            activity.showLoading()
        }

        // Only type 0 asks ImageShareHelper to generate a post from the saved image.
        val shouldGeneratePost = type == SAVE_IMAGE_TYPE
        ImageShareHelper.saveImage(
            activity,
            bitmap,
            shouldGeneratePost,
            object : ShareListener {
                override fun onUriReceived(uri: Uri?) {
                    activity.hideLoading()

                    when (type) {
                        SAVE_IMAGE_TYPE -> {
                            // Builds a one-item LocalMedia list whose compressed path is the saved
                            // file's path, caches it as JSON under KEY_SQUARE_POSTS_CACHE_IMAGES,
                            // then routes to the community page in generate-post mode.
                            val mediaSelectionEntityList: MutableList<LocalMedia> = mutableListOf()
                            val localMedia = LocalMedia()
                            localMedia.setCompressed(true)
                            val imagePath = UriPathUtils.getPathFromUri(activity, uri)
                            localMedia.setCompressPath(imagePath)
                            mediaSelectionEntityList.add(localMedia)
                            val json = YQGsonUtils.toJson(mediaSelectionEntityList)
                            MmkvPrefs.getInstance()
                                .putString("KEY_SQUARE_POSTS_CACHE_IMAGES", json)
                            activity.hideLoading()
                            //向社区发图片
                            ARouter.getInstance().build("/flutter/base_community")
                                .withString("FROM_TYPE", "INTENT_TYPE_GENERATE")
                                .withString("TYPE", "INTENT_COMMUNITY_POST")
                                .navigation()
                        }

                        OPEN_DISCOVER_CHANNEL -> {
                            // Opens the external posting URI with ACTION_VIEW;
                            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                            val uri = Uri.parse("xhsdiscover://post")
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            activity.startActivity(intent)
                        }

                        else -> activity.showToast(R.string.already_save_in_gallery)
                    }
                }

                override fun onFinished() {

                }
            }
        )
    }

    private fun saveImageWithPermission(imagePath: String, type: Int) {
        // The file is decoded before permission is requested, so the bitmap stays in memory until
        // the grant callback runs.
        val bitmap = BitmapFactory.decodeFile(imagePath)
        // Runtime permission applies only from Android M (API 23); earlier versions save at once.
        // If permission is denied, nothing is saved and no message is shown here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionManager.getInstance().requestPermissionsOrdered(
                activity,
                arrayOf(StoragePermissions.getImagePermission(activity)),
                (arrayOf("PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS")),
                object : PermissionRequester() {
                    override fun onAllGranted() {
                        saveBitmap(bitmap, type)
                    }

                    override fun onPermissionDenied(permission: String) {}
                },
                activity.getString(R.string.allow_start_write_permission),
                activity.getString(R.string.permission_start_write_save)
            )
        } else {
            saveBitmap(bitmap, type)
        }
    }


    /**
     * 分享到微信
     *
     * @param scene 1-WECHAT_TIMELINE_TYPE 2-WECHAT_SESSION_TYPE
     */
    private fun shareToWeChat(scene: Int, imagePath: String) {
        val wxAppId: String = ViewStyler.getInstance().wxAppId
        val api: IWXAPI = WXAPIFactory.createWXAPI(activity, wxAppId)
        //检查wx app有无安装
        if (!api.isWXAppInstalled) {
            activity.showToast(R.string.please_install_wechat)
            return
        }
        try {
            api.registerApp(wxAppId)

            val bitmap = BitmapFactory.decodeFile(imagePath)
            val imgObj = WXImageObject(bitmap)
            val msg = WXMediaMessage(imgObj)
            // The thumbnail is 320 px high with the aspect ratio kept: a 1080x1920 image gives a
            // width of 1080*320/1920 = 180. The height check avoids dividing by zero, and without
            // it the message is sent with no thumbData.
            if (bitmap.height != 0) {
                val thumbBmp = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * THUMBNAIL_SIZE) / bitmap.height,
                    THUMBNAIL_SIZE,
                    true
                )
                msg.thumbData = ImageUtils.compressJpeg85(thumbBmp, false)
            }

            val req = SendMessageToWX.Req()
            req.message = msg
            // Only WECHAT_SESSION_TYPE (2) selects a chat session; any other scene value goes to
            // the timeline.
            req.scene =
                if (scene == WECHAT_SESSION_TYPE) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            api.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 分享到微博
     */
    private fun shareToWeibo(imagePath: String) {
        val imageObject = ImageObject()
        val multiMessage = WeiboMultiMessage()

        val bitmap = BitmapFactory.decodeFile(imagePath)
        imageObject.setImageData(bitmap)
        multiMessage.imageObject = imageObject
        // Sharing is skipped when AppStateUtils returns no Weibo API.
        AppStateUtils.getInstance().getWeiboApi()?.shareMessage(activity, multiMessage, false)
    }


    override fun onEngineDestroy() {
        channel.setMethodCallHandler(null)
    }

    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {}
}
