/*
 * A tip panel, hidden at first, that sits under a scroll view and offers a button that scrolls to
 * the bottom. attach stores the scroll view, the trigger position and the host activity, and calls
 * showTip when hasComments is already set. updateScroll then hides the tip once scrolling passes
 * the trigger plus three offsets. showTip decides once per attach whether to show, counting each
 * showing in a stored counter. The three on-tip hooks report show, dismiss and click to whichever
 * of three activity types hosts the view, and reset clears the per-page flags so the view can be
 * attached again.
 */
package com.zalravia.map.missionmap

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.YQLearnCardFavoriteDetailActivity
import com.zalravia.base.view.YQScrollView
import com.zalravia.databinding.LayoutItemLearnCardBottomTipViewBinding
import com.zalravia.homeactivity.learncard.YQLibraryCardDetailPlanBActivity
import com.zalravia.map.card.YQLearnCardDetailsActivityPlanB
import app.util.AppRuntime
import app.core.common.util.ConfigManager
import app.util.MmkvPrefs

class YQLearnCardMemoryTechTipView : LinearLayout {
    val binding: LayoutItemLearnCardBottomTipViewBinding
    private val rememberTechView: ImageView
    lateinit var mContext: Context
    private var scrollView: YQScrollView? = null
    /**
     * Read once, when the view is built.
     */
    private val screenHeight: Int = ConfigManager.getInstance().getScreenHeight()
    private var scrollY = 0f
    private var triggerY = 0f
    /**
     * Must be true before attach is called, since attach only calls showTip when it is set.
     */
    var hasComments = false // 标记是否有段落评论
    private var pending = false

    // 埋点去重标记
    private var impressionRecorded = false // 曝光
    /**
     * Set only after onTipDismissed has reported to an activity, so the dismiss report goes out at
     * most once per attach.
     */
    private var dismissed = false // 已通知隐藏
    private val tipHeight = AppRuntime.getInstance().dpToPxFromApp(160f) // TipView 可见区域高度(dp→px)
    private val hintHeight = AppRuntime.getInstance().dpToPxFromApp(100f)
    /**
     * The three offsets below are summed into the distance past triggerY at which the tip is
     * hidden; if they come to 60, 32 and 120 px, a triggerY of 1800 hides the tip once scrollY
     * passes 2012.
     */
    private val offsetSmall = AppRuntime.getInstance().dpToPxFromApp(30f)
    private val offsetMedium = AppRuntime.getInstance().spToPx(16f)
    private val offsetLarge = AppRuntime.getInstance().spToPx(60f)

    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_item_learn_card_bottom_tip_view, this, true)
        rememberTechView = binding.ivRememberTech
        setup(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_item_learn_card_bottom_tip_view, this, true)
        rememberTechView = binding.ivRememberTech
        setup(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_item_learn_card_bottom_tip_view, this, true)
        rememberTechView = binding.ivRememberTech
        setup(context)
    }

    private fun setup(context: Context) {
        this.mContext = context
        visibility = GONE
    }

    /**
     * Stores the latest offset so a later showTip sees it; every scroll past the threshold calls
     * onTipDismissed again, which reports only the first time.
     */
    fun updateScroll(scrollY: Float) {
        this.scrollY = scrollY
        // 滚过去则消失
        if (scrollY > triggerY + offsetSmall + offsetMedium + offsetLarge) {
            setVisibility(GONE)
            onTipDismissed()
        }
    }

    fun attach(activity: YQBaseActivity, scrollView: YQScrollView, triggerY: Float) {
        this.scrollView = scrollView
        this.triggerY = triggerY
        this.activity = activity
        if (hasComments) {
            showTip()
        }
    }

    fun showTip() {
        // A triggerY of 0 or less, as before attach or after reset, skips everything.
        if (triggerY <= 0) return

        // ======== 曝光/消失 ========
        if (impressionRecorded) return
        // 1. 触发位置小于屏幕高度减去提示高度时不显示
        if (triggerY < screenHeight - tipHeight) {
            // For example, with a 2000 px screen and a 320 px tipHeight, any triggerY below 1680
            // lands here and the tip stays hidden.
            onTipDismissed()
            setVisibility(GONE)
            return
        }
        // 2. 已滚过段落, 无须显示
        if (scrollY > triggerY + offsetSmall + offsetMedium + offsetLarge) {
            onTipDismissed()
            setVisibility(GONE)
            return
        }
        // 3. 曝光
        impressionRecorded = true

        // impressionRecorded is already set, so even a result hidden by the limit ends further
        // showTip checks until reset. The count is incremented here but written back only when the
        // tip is shown: a stored 10 gives 11 and hides without saving, so the tip appears at most
        // ten times for this key.
        var count = MmkvPrefs.getInstance().getIntOrDefault("KEY_LEARN_CARD_MEMORY_TECH_COUNT", 0)
        count++
        if (count > 10) {
            setVisibility(GONE)
            return
        }
        // onTipShown reports before the count is saved and before the view becomes visible.
        onTipShown()
        MmkvPrefs.getInstance().putInt("KEY_LEARN_CARD_MEMORY_TECH_COUNT", count)

        setVisibility(VISIBLE)
        // The listener is set on each showing, which impressionRecorded limits to once per attach.
        rememberTechView.setOnClickListener { v ->
            handleRememberClick(v)
        }
    }

    private fun handleRememberClick(v: View) {
        onTipDismissListener?.onDismiss()
        setVisibility(GONE)
        // 滚动到底部
        scrollView?.post {
            scrollToBottom()
        }
        // 埋点
        onTipClicked()
    }

    private fun scrollToBottom() = scrollView?.fullScroll(View.FOCUS_DOWN)

    fun reset() {
        // 全量重置
        scrollView = null
        // activity and the dismiss listener are not cleared here; the next attach replaces
        // activity.
        scrollY = 0f
        triggerY = 0f
        hasComments = false
        impressionRecorded = false
        dismissed = false
    }

    private var activity: YQBaseActivity? = null

    // ======== 埋点 ========

    /** 点击"记忆技巧"按钮后通知当前页面 */
    private fun onTipClicked() {
        // Each of the three hooks does nothing without an attached activity and calls the method
        // for the first type the activity matches; any other activity type is ignored.
        val activity = activity ?: return
        if (activity is YQLibraryCardDetailPlanBActivity) {
            activity.loadCardStats()
        } else if(activity is YQLearnCardDetailsActivityPlanB) {
            activity.trackAction5411()
        } else if(activity is YQLearnCardFavoriteDetailActivity) {
            activity.trackPlanCClick()
        }
    }

    /** 提示因滚动或位置而隐藏时通知当前页面, 只通知一次 */
    private fun onTipDismissed() {
        val activity = activity ?: return
        // With no activity the method returns before setting dismissed, so a call after a later
        // attach can still report.
        if (dismissed) return
        if (activity is YQLibraryCardDetailPlanBActivity) {
            activity.loadMaterialStats()
        } else if(activity is YQLearnCardDetailsActivityPlanB) {
            activity.trackAction5409()
        } else if(activity is YQLearnCardFavoriteDetailActivity) {
            activity.trackPlanAClick()
        }
        dismissed = true
    }

    private fun onTipShown() {
        val activity = activity ?: return
        if (activity is YQLibraryCardDetailPlanBActivity) {
            activity.loadTestSiteStats()
        } else if(activity is YQLearnCardDetailsActivityPlanB) {
            activity.trackAction5410()
        } else if(activity is YQLearnCardFavoriteDetailActivity) {
            activity.trackPlanBClick()
        }
    }

    private var onTipDismissListener: OnTipDismissListener? = null

    interface OnTipDismissListener {
        fun onDismiss()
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
        // Only found views are cached, so a missing id is searched again on each call;
        // clearViewCache is needed if the children are replaced.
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
