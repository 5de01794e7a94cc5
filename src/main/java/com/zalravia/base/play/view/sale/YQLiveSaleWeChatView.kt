/*
 * Shows a sales panel with two WeChat actions: opening a mini program, and saving a QR code image
 * to the album. bindContacts picks the contacts, sets which icons show and wires the clicks to
 * companion handlers, which act on the view passed to them. activity must be assigned before any
 * click. A QR save runs requestSaveQrCode, then a permission request on API 23+, then
 * loadQrCodeImage, drawableToBitmap and saveBitmapToAlbum, which shows a toast and hides the
 * panel.
 */
package com.zalravia.base.play.view.sale

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutLiveSaleWechatBinding
import com.zalravia.logicprocessor.model.course.coursedata.YQContact

import app.course.player.permission.PermissionManager
import app.course.player.permission.PermissionRequester
import app.util.ImageShareHelper
import app.util.ShareListener
import app.image.glide.GlideImageLoader
import app.permission2.StoragePermissions

import java.util.ArrayList

class YQLiveSaleWeChatView : LinearLayout {
    // 处理小程序相关逻辑

    // 小程序的联系人信息
    private var smallProgramContact: YQContact? = null

    // 二维码的联系人信息
    private var qrCodeContact: YQContact? = null

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout;
     * the six icon fields below are taken from it once.
     */
    val binding: LayoutLiveSaleWechatBinding
    private val toWechatIcon: ImageView
    private val saveWechatIcon: ImageView
    private val closeIcon: ImageView
    private val marginView: View
    private val downIconLeft: ImageView
    private val downIconCenter: ImageView

    lateinit var mContext: Context

    /**
     * Must be set before any click, because every handler uses it for permissions, toasts or
     * launching; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var activity: YQBaseActivity

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * All three constructors repeat the same inflation and field setup, so a change to one must be
     * copied to the others.
     */
    constructor(context: Context) : super(context) {
        binding = DataBindingUtil
            .inflate(LayoutInflater.from(getContext()), R.layout.layout_live_sale_wechat, this, true)

        toWechatIcon = binding.ivToWechat
        saveWechatIcon = binding.ivSaveWechat
        closeIcon = binding.ivWechatClose
        marginView = binding.viewMargin5dp
        downIconLeft = binding.ivDownIconLeft
        downIconCenter = binding.ivDownIconCenter

        initContext(context!!)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = DataBindingUtil
            .inflate(LayoutInflater.from(getContext()), R.layout.layout_live_sale_wechat, this, true)

        toWechatIcon = binding.ivToWechat
        saveWechatIcon = binding.ivSaveWechat
        closeIcon = binding.ivWechatClose
        marginView = binding.viewMargin5dp
        downIconLeft = binding.ivDownIconLeft
        downIconCenter = binding.ivDownIconCenter

        initContext(context!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = DataBindingUtil
            .inflate(LayoutInflater.from(getContext()), R.layout.layout_live_sale_wechat, this, true)

        toWechatIcon = binding.ivToWechat
        saveWechatIcon = binding.ivSaveWechat
        closeIcon = binding.ivWechatClose
        marginView = binding.viewMargin5dp
        downIconLeft = binding.ivDownIconLeft
        downIconCenter = binding.ivDownIconCenter

        initContext(context!!)
    }

    private fun initContext(context: Context) {
        mContext = context
    }

    /**
     * The URL is the QR contact's contactValue; a null contact or an empty value ends here, and
     * nothing is saved.
     */
    private fun requestSaveQrCode() {
        val url = qrCodeContact?.contactValue ?: ""
        if (TextUtils.isEmpty(url)) {
            return
        }

        // 6.0 及以上需要先申请存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If permission is denied, nothing happens and the panel stays open.
            PermissionManager.getInstance().requestPermissionsOrdered(
                activity,
                arrayOf(StoragePermissions.imagePermission(activity)),
                arrayOf("PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS"),
                object : PermissionRequester() {
                    override fun onAllGranted() {
                        // 权限允许的情况下，分享或保存卡片到本地
                        loadQrCodeImage(url)
                    }

                    override fun onPermissionDenied(permission: String) {
                    }
                },
                activity.getString(R.string.allow_start_write_permission),
                activity.getString(R.string.permission_start_write_save)
            )
        } else {
            loadQrCodeImage(url)
        }
    }

    private fun loadQrCodeImage(url: String) {
        // Glide delivers the drawable through the callback rather than returning it, so the save
        // runs after this method has returned.
        GlideImageLoader.loadDrawable(activity, url, object: GlideImageLoader.DrawableCallback {
            override fun onDrawableReady(drawable: Drawable?) {
                val bitmap = drawableToBitmap(drawable!!)
                saveBitmapToAlbum(bitmap)
            }
        })
    }

    private fun saveBitmapToAlbum(bitmap: Bitmap?) {
        // Only onUriReceived gives feedback: it shows a toast and hides the panel; onFinished does
        // nothing.
        ImageShareHelper.saveImage(context, bitmap, false, object : ShareListener {
            override fun onUriReceived(imageUri: Uri?) {
                // 图片保存成功，提示用户
                activity.showToastResource(R.string.already_save_in_gallery)
                visibility = View.GONE
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Renders the drawable at its intrinsic size. A non-opaque drawable gets ARGB_8888 to keep
     * alpha, and an opaque one gets RGB_565 at 2 bytes per pixel; for example, an opaque 300x300
     * image takes 180,000 bytes instead of 360,000.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap? {
        val width: Int = drawable.intrinsicWidth
        val height: Int = drawable.intrinsicHeight

        val bitmap = Bitmap.createBitmap(
            width,
            height,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        // The bounds match the bitmap, so the drawable fills the whole canvas.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * For each kind of contact, the last match in the list wins. The fields are never reset, so a
     * contact from an earlier call stays when a new list lacks that kind.
     */
    fun bindContacts(data: ArrayList<YQContact>, microsoftStyle: Boolean) {
        for (c in data) {
            if (c.isWeChatSmallProgram()) {
                smallProgramContact = c
            } else if (c.isWeChatSmallProgramQRCode()) {
                qrCodeContact = c
            }
        }

        // The style flag picks either the left or the centred down arrow; exactly one of them is
        // shown.
        if (microsoftStyle) {
            downIconCenter!!.visibility = View.GONE
            downIconLeft!!.visibility = View.VISIBLE
        } else {
            downIconCenter!!.visibility = View.VISIBLE
            downIconLeft!!.visibility = View.GONE
        }

        // 根据有无小程序和二维码联系方式显示和隐藏视图
        marginView!!.visibility =
            if (smallProgramContact != null && qrCodeContact != null) View.VISIBLE else View.GONE
        // The spacer shows only when both contacts exist, and each icon shows only when its own
        // contact exists.
        toWechatIcon!!.visibility =
            if (smallProgramContact == null) View.GONE else View.VISIBLE
        // Each call sets new listeners, replacing the ones set by the previous call.
        toWechatIcon!!.setOnClickListener { v -> onSmallProgramClick(this, v) }

        saveWechatIcon!!.visibility =
            if (qrCodeContact == null) View.GONE else View.VISIBLE
        saveWechatIcon!!.setOnClickListener { v -> onQrCodeClick(this, v) }

        closeIcon!!.setOnClickListener { v -> onCloseClick(this, v) }

    }

    companion object {
        /**
         * Passes the contact's contactValue and param to the activity's mini program launcher,
         * then hides the panel.
         */
        private fun onSmallProgramClick(wechatView: YQLiveSaleWeChatView, v: View) {
            if (wechatView.smallProgramContact == null) return
            wechatView.activity.launchWechatMiniProgramCheck(
                wechatView.activity,
                wechatView.smallProgramContact!!.contactValue,
                wechatView.smallProgramContact!!.param
            )
            wechatView.visibility = View.GONE
        }

        private fun onQrCodeClick(wechatView: YQLiveSaleWeChatView, v: View) {
            if (wechatView.qrCodeContact == null) return
            wechatView.requestSaveQrCode()
        }

        private fun onCloseClick(wechatView: YQLiveSaleWeChatView, v: View) {
            wechatView.visibility = View.GONE
        }

    }

    /**
     * Call this after children change; otherwise findCachedViewById keeps returning the stale
     * views.
     */
    fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * Checks the cache first and falls back to findViewById; only non-null results are stored, so
     * a missing id is looked up again on every call.
     */
    fun findCachedViewById(viewId: Int) : View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) viewCache[viewId] = view
        }
        return view
    }
}
