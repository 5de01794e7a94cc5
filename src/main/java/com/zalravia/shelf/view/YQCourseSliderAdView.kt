/*
 * A LinearLayout that inflates a data-bound ad banner, fills it from one YQAd and routes taps on
 * it. bindAd hides the view for a null ad. Otherwise it switches to the expanded layout, loads the
 * rounded background image with a placeholder taken from the theme and installs a click handler.
 * The companion's onAdClicked opens a WeChat-number dialog or a QQ-group dialog, or opens the ad's
 * link through openAdLink. That method tries a deep link first and falls back to an in-app web
 * page. findCachedView keeps findViewById results until clearCache empties them.
 */
package com.zalravia.shelf.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import app.image.glide.GlideImageLoader
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQFreeWechatDialog
import com.zalravia.databinding.ViewCourseSliderAdBinding
import com.zalravia.logicprocessor.model.message.YQAd

class YQCourseSliderAdView : LinearLayout {
    lateinit var mContext: Context
    lateinit var dataBinding: ViewCourseSliderAdBinding
    /**
     * Maps a view id to the child found for it, and is filled only by findCachedView.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun initView(context: Context) {
        mContext = context
        // Passing true attaches the inflated layout as a child of this view, so the binding's
        // views live inside it.
        dataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.view_course_slider_ad,
                this, true)
    }

    /**
     * 显示轮播图
     */
    fun bindAd(ad: YQAd?) {
        // Before initView has run, this returns and leaves visibility and contents unchanged.
        if (!this::dataBinding.isInitialized) return

        if (ad == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            setSliderType("TYPE_EXPAND")

            val typedValue = TypedValue()
            // The placeholder is whatever drawable the current theme assigns to this attribute. If
            // the theme lacks it, resourceId stays 0.
            mContext.theme.resolveAttribute(R.attr.com_my_course_bg_course_place_image, typedValue, true)

            GlideImageLoader.loadRoundedImage(
                    mContext,
                    ad.bgUrl,
                    dataBinding.ivAdImg, typedValue.resourceId)

            // A null title leaves the earlier text in place, so rebinding with an untitled ad
            // keeps the previous ad's title. The title and its shadow are always set together.
            if (ad.title != null) {
                dataBinding.tvTitle.text = ad.title
                dataBinding.tvTitleShadow.text = ad.title
            }

            val view = this
            // Each bind replaces the listener, so a tap always acts on the most recently bound ad.
            this.setOnClickListener {
                onAdClicked(ad, view, it)
            }
        }
    }


    /**
     * 先尝试deeplink路由，未处理时以可分享的H5页面打开
     */
    private fun openAdLink(url: String, ad: YQAd) {
        //1.deeplink路由逻辑
        val deeplinkActivity = YQAdsDeepLinkActivity(mContext, "YQRandomResultPlanBActivity", ad)
        // Any URL the deep-link handler rejects falls through to the web view route below.
        val handled = deeplinkActivity.handleUrl(url)

        //2.一般h5打开方式
        if (!handled) {
            // Opens the link in the web view route with sharing enabled and the ad id attached.
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", "YQRandomResultPlanBActivity")
                    .withString("URL", url)
                    .withBoolean("INTENT_SHARE", true)
                    .withInt("INTENT_AD_ID", ad.id)
                    .navigation()
        }
    }

    fun setSliderType(showSliderType: String) {
        if (!this::dataBinding.isInitialized) return

        // Any string other than the two type names hides both the expanded and collapsed views.
        dataBinding.expandView.visibility = if (showSliderType == "TYPE_EXPAND") View.VISIBLE else View.GONE
        dataBinding.collapseView.visibility = if (showSliderType == "TYPE_COLLAPSE") View.VISIBLE else View.GONE
    }

    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedView(resId: Int): View? {
        // Only lookups that find a view are cached, so a missing id runs findViewById again on
        // every call.
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    companion object {
        private fun onAdClicked(ad: YQAd?, view: YQCourseSliderAdView, it: View?) {
            if (ad == null) return

            // Both conditions must hold. An ad with jumpType wx_number but an empty wxNumber falls
            // through to the QQ check and then to the link.
            if (ad.jumpType == "wx_number" && !TextUtils.isEmpty(ad.wxNumber)) {
                (view.mContext as YQBaseActivity).trackAdOperated(ad)
                val freeWechatDialog = YQFreeWechatDialog("YQRandomResultPlanBActivity")
                val manager = (view.mContext as YQBaseActivity).supportFragmentManager
                val transaction = manager.beginTransaction()
                val bundle = Bundle()
                bundle.putString("wxNumber", ad.wxNumber)
                freeWechatDialog.arguments = bundle
                transaction.add(freeWechatDialog, "freeWechat")
                // commitAllowingStateLoss adds the dialog without throwing even after the activity
                // has saved its state, at the cost of that addition possibly being lost.
                transaction.commitAllowingStateLoss()
            } else if (ad.isQQGroup) {
                (view.mContext as YQBaseActivity).trackAdOperated(ad)
                (view.mContext as YQBaseActivity).showQqGroupDialog(ad, "YQHomeActivity")
            } else {
                // Only ads that show no dialog open their link.
                view.openAdLink(ad.link, ad)
            }
        }
    }
}
