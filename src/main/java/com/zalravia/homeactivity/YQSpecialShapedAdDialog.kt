/*
 * A frameless, translucent dialog that shows one ad image with a cancel button. onCreateView sizes
 * the image, loads adInfo's background through Glide and reports exposure, so adInfo must be set
 * before the view is created. onClick dismisses the dialog and notifies dismissListener after
 * either button; an image tap opens a WeChat dialog, a QQ group dialog, or marks the ad read and
 * opens its link. getCachedView keeps lookups under the fragment's view until onDestroyView clears
 * them.
 */
package com.zalravia.homeactivity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQFreeWechatDialog
import com.zalravia.logicprocessor.model.message.YQAd

import com.alibaba.android.arouter.launcher.ARouter
import app.common.click.FastClickChecker
import app.image.glide.GlideImageLoader
import app.cache.MessageStore
import app.util.AppRuntime

import java.util.LinkedHashMap

/**
 * 异形广告view
 */
open class YQSpecialShapedAdDialog : DialogFragment(), View.OnClickListener {

    var adInfo: YQAd? = null
    var dismissListener: DismissListener? = null
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Set in init so the style is in place before the dialog is built in onCreate.
     */
    init {
        //设置背景透明
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    /**
     * The web view route opens only when the deep-link handler returns exactly false, passing the
     * URL, a share flag and the ad id.
     */
    fun openAdTarget(url: String?, ad: YQAd) {
        if (YQAdsDeepLinkActivity(activity, "首页弹窗广告", ad).handleUrl(url) == false) {
            ARouter
                .getInstance()
                .build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "首页弹窗广告")
                .withString("URL", url)
                .withBoolean("INTENT_SHARE", true)
                .withInt("INTENT_AD_ID", ad.id)
                .navigation()
        }
    }

    /**
     * Only swaps the data: an image already loaded stays, but later clicks act on the new ad.
     */
    fun replaceDialog(ad: YQAd) {
        adInfo = ad
    }

    override fun onClick(v: View?) {
        // With no ad, any click just dismisses, without tracking or notifying the listener.
        adInfo ?: run {
            dismissAllowingStateLoss()
            return
        }
        when (v?.id) {
            R.id.ads_button_cancel -> {
                dismissAllowingStateLoss()
                adInfo?.let {
                    (activity as YQBaseActivity?)?.trackAdNotSelected(it)
                }
                dismissListener?.onDismiss()
            }
            R.id.ads_image -> {
                // A fast repeat tap shows a toast and returns without dismissing.
                if (FastClickChecker.isFastClick()) {
                    (activity as YQBaseActivity?)?.showToast(R.string.fast_text)
                    return
                }
                // The order decides the target: a wx_number jump with a non-empty number wins,
                // then a QQ group, and any other ad marks itself read and opens its link.
                adInfo?.let { ad ->
                    if (TextUtils.equals(ad.jumpType, "wx_number") &&
                        !TextUtils.isEmpty(ad.wxNumber)
                    ) {
                        (activity as YQBaseActivity?)?.trackAdOperated(ad)
                        // The WeChat dialog gets the number through its arguments and is added
                        // under the tag freeWechat.
                        fragmentManager?.beginTransaction()!!
                            .add(YQFreeWechatDialog("0").also {
                                it.arguments = Bundle().also { bundle ->
                                    bundle.putString("wxNumber", ad.wxNumber)
                                }
                            }, "freeWechat").commitAllowingStateLoss()
                    } else if (ad.isQQGroup) {
                        (activity as YQBaseActivity?)?.trackAdOperated(ad)
                        (activity as YQBaseActivity).showQqGroupDialog(ad, "YQHomeActivity")
                    } else {
                        // Marked read both on the object and in MessageStore before the target
                        // opens.
                        ad.isRead = true
                        MessageStore().setPopupAdRead(ad.id, true)
                        openAdTarget(ad.link, ad)
                    }

                }
                dismissAllowingStateLoss()
                dismissListener?.onDismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_special_shaped_ad, container).apply {
            val adsImage = this.findViewById<ImageView>(R.id.ads_image)
            adsImage.layoutParams = LinearLayout.LayoutParams(
                    AppRuntime.getInstance().dpToPxFromApp(295f),
                    AppRuntime.getInstance().dpToPxFromApp(400f)
            ).apply { gravity = Gravity.CENTER_HORIZONTAL }
            // Loading and the exposure report both happen only for a non-empty bgUrl, with the
            // placeholder drawable shown while loading.
            adInfo?.let {
                if (!TextUtils.isEmpty(it.bgUrl)) {
                    GlideImageLoader.loadFragmentWithPlaceholder(
                        this@YQSpecialShapedAdDialog,
                        it.bgUrl,
                        adsImage,
                        R.drawable.bg_ad_picture_sprand
                    )
                    (activity as YQBaseActivity?)?.reportAdExposure(it)
                }
            }
            this.findViewById<View>(R.id.ads_button_cancel).setOnClickListener(this@YQSpecialShapedAdDialog)
            adsImage.setOnClickListener(this@YQSpecialShapedAdDialog)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns null without caching while the fragment has no view, that is before onCreateView or
     * after the view is destroyed.
     */
    fun getCachedView(resId: Int): View? {
        var result = viewCache[resId]
        if (result == null) {
            result = view
            if (result != null) {
                result = result.findViewById(resId)
                if (result != null) {
                    viewCache[resId] = result
                }
            }
        }
        return result
    }

    /**
     * Emptied so that views from a destroyed hierarchy are not returned after the view is created
     * again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }

    interface DismissListener {
        fun onDismiss()
    }

}
