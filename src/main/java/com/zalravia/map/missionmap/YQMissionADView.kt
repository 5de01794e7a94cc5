/*
 * Shows one ad for a map chapter and mission type, and routes a tap on it to a dialog or a link.
 * setMission or bindAd puts the chosen ad in the ad field and fills the text, which onClick later
 * reads. refreshAds picks again from the stored map, chapter and mission type. onClick checks
 * login first, then opens a WeChat-number dialog, a QQ group dialog, or the link through openLink.
 * The view's context must be a YQBaseActivity, since the click path casts it.
 */
package com.zalravia.map.missionmap

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQFreeWechatDialog
import com.zalravia.databinding.LayoutMissionAdViewBinding
import com.zalravia.logicprocessor.model.message.YQAd
import app.abtest.AbTestManager
import app.user.UserSession
import app.cache.QuestionDatabase

class YQMissionADView : RelativeLayout, View.OnClickListener {
    private val binding: LayoutMissionAdViewBinding
    var ad: YQAd? = null
    var mapId = 0
    var chapterId = 0
    private val mContext: Context
    var missionType = "mission"

    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_mission_ad_view, this, true)
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_mission_ad_view, this, true)
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_mission_ad_view, this, true)
        this.mContext = context
    }

    /**
     * handleUrl is tried first; only when it returns false does the link open through the web view
     * route, with sharing on and the ad id passed along.
     */
    private fun openLink(adLink: String?, ad: YQAd) {
        if (!YQAdsDeepLinkActivity(mContext, "YQRandomResultPlanBActivity", ad)
                        .handleUrl(adLink)) {
            val forwardTag = "YQRandomResultPlanBActivity"
            ARouter.getInstance().build("/base/web_view").withString("INTENT_FORWARD_TAG", forwardTag).withString("URL", adLink).withBoolean("INTENT_SHARE",
                    true).withInt("INTENT_AD_ID", ad.id).navigation()
        }
    }

    fun refreshAds() {
        // Does nothing until setMission or bindAd has set an ad, so a view that never had one is
        // not refilled.
        if (ad == null) {
            return
        }
        val newAds = QuestionDatabase.getInstance().getChapterMissionAds(mapId, chapterId, missionType)
        // The newly picked ad, with the flag set to true, is bound to the view.
        bindAd(QuestionDatabase.getInstance().pickAd(newAds, mapId, chapterId, missionType, true))
    }

    fun setMission(mapId: Int, chapterId: Int, missionType: String) {
        this.mapId = mapId
        this.chapterId = chapterId
        this.missionType = missionType
        val ads = QuestionDatabase.getInstance().getChapterMissionAds(mapId, chapterId, missionType)
        // This picks with false where refreshAds passes true; a null pick hides the whole view and
        // leaves the ad field unchanged.
        val ad = QuestionDatabase.getInstance().pickAd(ads, mapId, chapterId, missionType, false)
        if (ad == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        this.ad = ad
        // The click listener is attached only for an ad with content, so an ad without content
        // shows without new text or a listener being set.
        if (ad.content != null) {
            binding.adContent.text = ad.content
            binding.adView.setOnClickListener(this)
        }
    }

    /**
     * Repeats the display steps of setMission for an ad chosen elsewhere; null hides the view but
     * keeps the previous ad in the field.
     */
    fun bindAd(ad: YQAd?) {
        if (ad == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        this.ad = ad
        if (ad.content != null) {
            binding.adContent.text = ad.content
            binding.adView.setOnClickListener(this)
        }
    }

    fun needsLogin(): Boolean {
        // Login is required when the user has no phone number and AbTestManager.isScene15On() is
        // false.
        return UserSession.getInstance().hasNoPhone() && !AbTestManager.isScene15On()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only clicks from the ll_ad_view id are handled; any other id, or a null view, does
            // nothing.
            R.id.ll_ad_view -> {
                // A user who needs login is sent to the activity's intercept flow with code 997,
                // and the ad is not acted on.
                if (needsLogin()) {
                    (mContext as YQBaseActivity).interceptFunctionFromActivity((mContext as AppCompatActivity), 997)
                    return
                }
                val ad = ad ?: return
                // A wx_number jump opens the dialog only when wxNumber is non-empty, and otherwise
                // falls through to the QQ group and link checks; trackAdOperated is called in the
                // two dialog branches, not before openLink.
                if (ad.jumpType == "wx_number" && !TextUtils.isEmpty(this.ad?.wxNumber)) {
                    (mContext as YQBaseActivity).trackAdOperated(this.ad)
                    val fragmentManager = (mContext as YQBaseActivity).supportFragmentManager
                    val dialog: Fragment = YQFreeWechatDialog("YQRandomResultPlanBActivity")
                    val transaction = fragmentManager.beginTransaction()
                    val bundle = Bundle()
                    bundle.putString("wxNumber", this.ad?.wxNumber)
                    dialog.arguments = bundle
                    transaction.add(dialog, "freeWechat")
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, at the cost that the addition may be lost on restore.
                    transaction.commitAllowingStateLoss()
                } else if (this.ad != null && this.ad!!.isQQGroup) {
                    (mContext as YQBaseActivity).trackAdOperated(this.ad)
                    (mContext as YQBaseActivity).showQqGroupDialog(this.ad, "YQHomeActivity")
                } else {
                    // Only ads that show no dialog open their link.
                    val adLink = this.ad?.link
                    openLink(adLink, this.ad!!)
                }
            }
        }
    }

    /**
     * 缓存已查找的视图，提高性能
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * 清除视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找视图，使用缓存
     */
    fun findViewCached(id: Int): View? {
        // Only found views are cached, so a missing id is searched again on each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
