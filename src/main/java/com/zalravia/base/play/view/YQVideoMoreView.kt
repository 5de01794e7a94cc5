/*
 * Slide-in panel of extra player actions. It holds two copies of its content: a landscape set
 * under binding.horizontal and a portrait set under binding.vertical. Only the copy that matches
 * the current orientation is shown. show() marks the panel shown, sizes it for the orientation and
 * animates it; each handled click hides it again and then forwards a fixed call to callBack when
 * one has been set. initSwitchLine fills a shared list of numbered lines whose selection is
 * reported through callBack.onSeek. viewStatus is the state that the animation code and its end
 * listener both read to choose the direction and the final visibility.
 */
package com.zalravia.base.play.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.LayoutVideoMoreBinding
import app.util.DeviceInfo
import app.video.player.OrientationUtils
import app.video.player.PlayerEventListener

/**
 * Registers itself as the click listener for both panels; the landscape and portrait copies share
 * view ids, so one when branch in onClick serves both.
 */
class YQVideoMoreView : FrameLayout, View.OnClickListener {
    /**
     * Hides the panel at once and then runs the exit animation. The status value only needs to
     * differ from VIEW_STATUS_SHOWN, which makes animateMoreView pick the hiding direction and the
     * animator listener leave the portrait root gone.
     */
    private fun hideMoreView() {
        viewStatus = View.GONE
        visibility = View.GONE
        animateMoreView()
    }

    /**
     * Set only when the view is built with a YQVideoPlanBActivity as context; show() checks
     * isInitialized before reading it.
     */
    lateinit var activity: YQVideoPlanBActivity
    /**
     * Number of lines passed to initSwitchLine as lineId; it bounds the adapter refresh after a
     * line is picked.
     */
    private var lineCount: Int = 0
    /**
     * Index of the chosen line, set by initSwitchLine and by each item click.
     */
    private var selectedLine: Int = 0

    private val lineResIds: IntArray = intArrayOf(
        R.string.line_1,
        R.string.line_2,
        R.string.line_3,
        R.string.line_4,
        R.string.line_5,
        R.string.line_6
    )

    /**
     * Receiver of the panel's actions; every use checks isInitialized first, so with no callBack a
     * click only hides the panel.
     */
    lateinit var callBack: PlayerEventListener

       /**
        * Resizes and swaps panels for the new orientation after rotation. If the view is not
        * visible, setMoreViewLayoutParams returns early and show() recomputes the size later.
        */
       override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setMoreViewLayoutParams(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        setSwitchLineShow(showSwitchLine)
    }

  /**
   * In landscape, a slide animation from AnimationUtils.makeInAnimation is attached to the
   * landscape root, entering from the left when hiding and from the right when shown. In portrait,
   * the portrait root animates translationY to 0 over 380 ms with deceleration, and
   * animatorListener sets the final visibility when it ends.
   */
  private fun animateMoreView() {
        if (OrientationUtils.isLandscape(context)) {
            val anim =
                AnimationUtils.makeInAnimation(context, viewStatus != VIEW_STATUS_SHOWN)
            binding.horizontal.root.animation = anim
        } else {
            val animator = ObjectAnimator.ofFloat(binding.vertical.root, "translationY", 0.0f)
            animator.addListener(animatorListener)
            animator.duration = 380
            animator.interpolator = DecelerateInterpolator()
            animator.start()

        }
    }

    /**
     * Reads viewStatus only when the animation ends, so the latest show or hide decides the final
     * visibility of the portrait root and its jumpToLittleClass button.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {

        }

        override fun onAnimationEnd(animator: Animator) {
            binding.vertical.root.clearAnimation()
            binding.vertical.root.visibility =
                if (viewStatus == VIEW_STATUS_SHOWN) View.VISIBLE else View.GONE
            binding.vertical.jumpToLittleClass.visibility =
                if (viewStatus == VIEW_STATUS_SHOWN) View.VISIBLE else View.GONE
        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationStart(animator: Animator) {

        }

    }

    /**
     * The portrait size is screen min width by screen height, and landscape swaps the two.
     * Example: values 360 and 640 at density 3 give 1080 wide by 1920 high in portrait, and 1920
     * wide by 1080 high in landscape. Returns early while not visible, so callers must set
     * visibility first. layoutParams must already be non-null, which means the view has a parent.
     */
    private fun setMoreViewLayoutParams(isLandscape: Boolean) {
        if (visibility != View.VISIBLE) return
        val layoutParams = layoutParams
        if (isLandscape) {
            layoutParams.height = mPortraitWidth
            layoutParams.width = mPortraitHeight
        } else {
            layoutParams.height = mPortraitHeight
            layoutParams.width = mPortraitWidth
        }
        // Reassigning the params requests a new layout; changing the fields alone would not.
        this.layoutParams = layoutParams
        // Only the content for the current orientation stays visible.
        binding.horizontal.contentLayout.visibility =
            if (isLandscape) View.VISIBLE else View.GONE
        binding.vertical.contentLayout.visibility =
            if (isLandscape) View.GONE else View.VISIBLE
    }

    /**
     * All three constructors run the same setup: inflate the layout attached to this view, compute
     * the portrait size, register clicks and capture the activity. A change to one must be copied
     * to the other two.
     */
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_video_more,
            this,
            true
        )

        // Screen values are scaled by display density to get pixels.
        mPortraitWidth =
            (DeviceInfo.getInstance().getMinScreen() * resources.displayMetrics.density).toInt()
        mPortraitHeight =
            (DeviceInfo.getInstance().getScreenHeightDp() * resources.displayMetrics.density).toInt()
        // Both panels send their clicks here; onClick tells them apart only by id.
        binding.horizontal.ivClose.setOnClickListener(this)
        binding.vertical.ivClose.setOnClickListener(this)
        binding.horizontal.llCopyLink.setOnClickListener(this)
        binding.horizontal.llWeChatZone.setOnClickListener(this)
        binding.vertical.llCopyLink.setOnClickListener(this)
        binding.horizontal.llWeChat.setOnClickListener(this)
        binding.vertical.llWeChatZone.setOnClickListener(this)
        binding.vertical.jumpToLittleClass.setOnClickListener(this)
        binding.horizontal.jumpToLittleClass.setOnClickListener(this)
        binding.vertical.tvPlayFeedback.setOnClickListener(this)
        binding.vertical.tvPlayTips.setOnClickListener(this)
        binding.vertical.tvCourseEvaluation.setOnClickListener(this)
        binding.vertical.tvFastSpeed.setOnClickListener(this)
        binding.horizontal.tvPlayFeedback.setOnClickListener(this)
        binding.horizontal.tvPlayTips.setOnClickListener(this)
        binding.horizontal.tvCourseEvaluation.setOnClickListener(this)
        binding.horizontal.tvFastSpeed.setOnClickListener(this)
        mContext = context
        // The activity is captured only for this one type; with any other context the lateinit
        // stays unset.
        if (context is YQVideoPlanBActivity) {
            activity = context
        }
    }

    /**
     * Each branch hides the panel before forwarding, so the panel closes even without callBack.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> hideMoreView()
            // The button mapping is: ll_we_chat gives onSizeChange(0, 2) and ll_we_chat_zone gives
            // onSizeChange(1, 3). The remaining branches forward single calls: onSpeedChange(1),
            // onComplete, onPause, onPrepare and onStop, in order.
            R.id.ll_we_chat -> {
                hideMoreView()
                if (this::callBack.isInitialized) callBack.onSizeChange(
                    0,
                    2
                )
            }

            R.id.ll_we_chat_zone -> {
                hideMoreView()
                if (this::callBack.isInitialized) callBack.onSizeChange(
                    1,
                    3
                )
            }

            R.id.ll_sina -> {
                hideMoreView()
                if (this::callBack.isInitialized) callBack.onSpeedChange(1)
            }

            R.id.ll_copy_link -> {
                hideMoreView()
                if (this::callBack.isInitialized) callBack.onComplete()

            }

            R.id.tv_play_feedback -> {
                hideMoreView()
                if (this::callBack.isInitialized) callBack.onPause()

            }
            R.id.tv_play_tips -> {
                hideMoreView()
                if (this::callBack.isInitialized) callBack.onPrepare()

            }
            R.id.tv_course_evaluation -> {
                hideMoreView()
                if (this::callBack.isInitialized) callBack.onStop()

            }
        }
    }

    fun getShowSwitchLine(): Boolean {
        return showSwitchLine
    }

    /**
     * Only stores the flag and leaves the line groups as they are, unlike setSwitchLineShow, which
     * also updates them.
     */
    fun setShowSwitchLine(showSwitchLine: Boolean) {
        this.showSwitchLine = showSwitchLine
    }

    /**
     * Whether the line-switch groups should be shown; it is reapplied on every configuration
     * change.
     */
    private var showSwitchLine = false


    /**
     * The little-class layout and center view are only ever made visible here, never hidden, so
     * they stay shown once both flags have been true together. hasSupScore hides the landscape
     * llWeChat and llCopyLink and the portrait llWeChatZone, and false shows them again. show()
     * may later hide the landscape llCopyLink once more.
     */
    fun updateViewVisibility(shouldShowFav: Boolean, shouldShowTips: Boolean, hasSupScore: Boolean) {
             if (shouldShowFav && shouldShowTips) {
            binding.horizontal.littleClassLayout.visibility = View.VISIBLE
            binding.horizontal.center.visibility = View.VISIBLE
            binding.vertical.littleClassLayout.visibility = View.VISIBLE
            binding.vertical.center.visibility = View.VISIBLE

        }
              if (hasSupScore) {
            binding.horizontal.llWeChat.visibility = View.GONE
            binding.vertical.llWeChatZone.visibility = View.GONE
            binding.horizontal.llCopyLink.visibility = View.GONE

        } else {
            binding.horizontal.llWeChat.visibility = View.VISIBLE
            binding.vertical.llWeChatZone.visibility = View.VISIBLE
            binding.horizontal.llCopyLink.visibility = View.VISIBLE

        }
    }
    /**
     * lineId is used as the number of lines and position as the selected index. Example: lineId 3
     * and position 1 give three labels numbered 1 to 3, with the second highlighted. A lineId of
     * zero or less yields an empty list.
     */
    fun initSwitchLine(showLine: Boolean, lineId: Int, position: Int) {
        this.showSwitchLine = showLine
        binding.horizontal.lineGroupLandscape.visibility = if (showLine) View.VISIBLE else View.GONE
        binding.vertical.lineGroupPortraite.visibility = if (showLine) View.VISIBLE else View.GONE
        this.selectedLine = position
        this.lineCount = lineId
        // One adapter instance backs both lists, so a selection made in either panel shows in
        // both.
        val switchAdapter = YQSwitchLineAdapter()
        val recyclerView = binding.horizontal.rvSwitchLine
        val verticalRecycle = binding.vertical.rvSwitchLine
        val list = ArrayList<String>()
        repeat(lineCount) {
            list.add("线路${it + 1}")
        }
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        verticalRecycle.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = switchAdapter
        verticalRecycle.adapter = switchAdapter
        // selectedIndex is set before the data, so the first bind already highlights the selected
        // line.
        switchAdapter.selectedIndex = position
        switchAdapter.setNewData(list)
        // The lambda's position is the clicked item and shadows the method parameter. Without
        // callBack the click changes nothing, not even the highlight. The refresh covers indexes 0
        // until lineCount, so both the old and the new highlight rebind.
        switchAdapter.setOnItemClickListener { adapter, view, position ->
            if (this::callBack.isInitialized) {
                callBack.onSeek(position)
                selectedLine = position
                switchAdapter.selectedIndex = position
                switchAdapter.notifyItemRangeChanged(0, lineCount)
            }
        }
    }

      /**
       * Order matters here. viewStatus must be SHOWN before animateMoreView reads it, and
       * visibility must be VISIBLE before setMoreViewLayoutParams, which returns early otherwise.
       * The landscape copy-link entry is hidden when the activity reports the commented flag or a
       * visitor.
       */
      fun show() {
        viewStatus = VIEW_STATUS_SHOWN
        visibility = View.VISIBLE
        if (this::activity.isInitialized) {
            binding.horizontal.llCopyLink.visibility =
                if ((activity.isCommentedFlag() || activity.isVisitor())) View.GONE else View.VISIBLE
        }
        setMoreViewLayoutParams(OrientationUtils.isLandscape(context))
        animateMoreView()
    }

    /**
     * Unlike setShowSwitchLine, this also applies the flag to both line groups;
     * onConfigurationChanged calls it with the stored flag.
     */
    fun setSwitchLineShow(isShow: Boolean) {
        this.showSwitchLine = isShow
        binding.horizontal.lineGroupLandscape.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.vertical.lineGroupPortraite.visibility =
            if (showSwitchLine) View.VISIBLE else View.GONE
    }

    /**
     * Assigned in every constructor, since a non-lateinit property without an initializer has to
     * be set on each constructor path.
     */
    var mContext: Context

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_video_more,
            this,
            true
        )

        mPortraitWidth =
            (DeviceInfo.getInstance().getMinScreen() * resources.displayMetrics.density).toInt()
        mPortraitHeight =
            (DeviceInfo.getInstance().getScreenHeightDp() * resources.displayMetrics.density).toInt()
        binding.horizontal.ivClose.setOnClickListener(this)
        binding.vertical.ivClose.setOnClickListener(this)
        binding.horizontal.llCopyLink.setOnClickListener(this)
        binding.horizontal.llWeChatZone.setOnClickListener(this)
        binding.vertical.llCopyLink.setOnClickListener(this)
        binding.horizontal.llWeChat.setOnClickListener(this)
        binding.vertical.llWeChatZone.setOnClickListener(this)
        binding.vertical.jumpToLittleClass.setOnClickListener(this)
        binding.horizontal.jumpToLittleClass.setOnClickListener(this)
        binding.vertical.tvPlayFeedback.setOnClickListener(this)
        binding.vertical.tvPlayTips.setOnClickListener(this)
        binding.vertical.tvCourseEvaluation.setOnClickListener(this)
        binding.vertical.tvFastSpeed.setOnClickListener(this)
        binding.horizontal.tvPlayFeedback.setOnClickListener(this)
        binding.horizontal.tvPlayTips.setOnClickListener(this)
        binding.horizontal.tvCourseEvaluation.setOnClickListener(this)
        binding.horizontal.tvFastSpeed.setOnClickListener(this)
        mContext = context
        if (context is YQVideoPlanBActivity) {
            activity = context
        }
    }

    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_video_more,
            this,
            true
        )
        mPortraitWidth =
            (DeviceInfo.getInstance().getMinScreen() * resources.displayMetrics.density).toInt()
        mPortraitHeight =
            (DeviceInfo.getInstance().getScreenHeightDp() * resources.displayMetrics.density).toInt()
        binding.horizontal.ivClose.setOnClickListener(this)
        binding.vertical.ivClose.setOnClickListener(this)
        binding.horizontal.llCopyLink.setOnClickListener(this)
        binding.horizontal.llWeChatZone.setOnClickListener(this)
        binding.vertical.llCopyLink.setOnClickListener(this)
        binding.horizontal.llWeChat.setOnClickListener(this)
        binding.vertical.llWeChatZone.setOnClickListener(this)
        binding.vertical.jumpToLittleClass.setOnClickListener(this)
        binding.horizontal.jumpToLittleClass.setOnClickListener(this)
        binding.vertical.tvPlayFeedback.setOnClickListener(this)
        binding.vertical.tvPlayTips.setOnClickListener(this)
        binding.vertical.tvCourseEvaluation.setOnClickListener(this)
        binding.vertical.tvFastSpeed.setOnClickListener(this)
        binding.horizontal.tvPlayFeedback.setOnClickListener(this)
        binding.horizontal.tvPlayTips.setOnClickListener(this)
        binding.horizontal.tvCourseEvaluation.setOnClickListener(this)
        binding.horizontal.tvFastSpeed.setOnClickListener(this)
         mContext = context
        if (context is YQVideoPlanBActivity) {
            activity = context
        }
    }

    /**
     * Values for viewStatus, which starts at 0, the hidden value.
     */
    companion object {
        const val VIEW_STATUS_SHOWN = 1
        const val VIEW_STATUS_HIDDEN = 0
    }

    var viewStatus = 0
    /**
     * Assigned once in each constructor by the inflate call; every child view is reached through
     * it.
     */
    val binding: LayoutVideoMoreBinding
    /**
     * Pixel size of the panel in portrait; landscape uses the two values swapped.
     */
    var mPortraitWidth: Int
    var mPortraitHeight: Int
    /**
     * Cache for findCachedViewById, keyed by view id.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Drops every cached view, so later lookups go to findViewById again.
     */
    fun clearFindViewByIdCache() {
        viewCache.clear()
    }
    // Looks a view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        val cache = viewCache[id]
        // On a miss, the lookup falls through to findViewById. A null result is not stored, so an
        // absent id is searched again on each call.
        if (cache == null) {
            val v = findViewById<View>(id)
            if (v != null) {
                viewCache[id] = v
            }
            return v
        }
        return cache

    }
}
