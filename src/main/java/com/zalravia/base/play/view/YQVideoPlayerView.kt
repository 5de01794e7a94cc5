/*
 * Lays out a player screen with a main area, a side chat/note panel and a draggable floating sub
 * window, and resizes them when the orientation or the content size changes. Content sizes arrive
 * through setVideoSize and setPageSize. onConfigurationChanged records the orientation in mState,
 * refreshes the window size, then runs updatePortraitDisplay or updateLandscapeDisplay, which fit
 * the main area to whichever content isVideoOnMainScreen selects and report the result to
 * mOnViewSizeChangeListener. Touches on the main cover go through an edge filter into
 * GestureDetector and VideoGestureController, whose GestureHandler callbacks are forwarded unless
 * isLock is set. bindSubGroup must run before any layout update, swap or sub-window touch, because
 * it is the only place that sets the lateinit sub views.
 */
package com.zalravia.base.play.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.evaluation.VideoGestureController
import app.video.player.OrientationUtils
import app.video.player.VideoTabController
import app.util.AppRuntime
import app.core.common.util.ConfigManager
import app.util.MmkvPrefs
import app.util.NotchUtil
import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.base.video.view.YQDocView
import com.zalravia.databinding.LayoutVideoPlayerViewPlanBBinding

/**
 * Handles its own clicks for the chat close button, the sub cover and the sub close button, and
 * receives gesture callbacks from the VideoGestureController it creates in initView.
 */
class YQVideoPlayerView : LinearLayout, View.OnClickListener, VideoGestureController.GestureHandler {

    val TAG: String = "YQVideoPlayerView"

    /**
     * Inflated and attached to this view by a property initializer, which runs before any
     * constructor body, so every field read from the binding is ready when initView runs.
     */
    val videoPlayerBinding: LayoutVideoPlayerViewPlanBBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.layout_video_player_view_plan_b,
        this, true
    )

    /**
     * Each constructor calls initView after all property initializers have run; the context must
     * be a YQVideoPlanBActivity, because initView casts it.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * The GestureHandler overrides below call these under different names: onSingleTapped calls
     * onTouchUp, onDoubleTapped calls onSingleTap, onSeekEnd calls onVolumeChanged and
     * onSeekProgress calls onBrightnessChanged.
     */
    interface GestureHandleListener {
        fun onTouchDown()
        fun onTouchUp()
        fun onSingleTap()
        /**
         * Receives the left flag and distanceX from onAdjustPercent unchanged.
         */
        fun onProgressChanged(fromUser: Boolean, progress: Int)
        fun onVolumeChanged(progress: Int)
        fun onBrightnessChanged(progress: Int)
        fun onGestureEnd(longClick: Boolean)
        fun onGestureMove()
    }

    /**
     * In landscape it gets the main area size; in portrait it gets the main-and-chat container
     * size, whose width is MATCH_PARENT (-1).
     */
    interface VideoSizeChangeListener {
        fun onSizeChanged(width: Int, height: Int)
    }

    /**
     * onChatNoteToggled fires from toggleChatNote, setChatNoteVisible and the landscape branch of
     * onConfigurationChanged; onSubGroupClosed fires from the sub close button.
     */
    interface ViewClickListener {
        fun onChatNoteToggled(visible: Boolean)
        fun onSubGroupClosed()
    }

    /**
     * Width of the landscape edge band, 30dp, where touches are swallowed by videoTouchListener.
     */
    val leftRightSafeWidth: Int = AppRuntime.getInstance().dpToPxFromApp(30f)
    /**
     * Subtracted again, as well as statusBarHeight, in the notch cases of portraitScreenHeight.
     */
    val mStatusBarHeight: Int = ConfigManager.getInstance().topInsetHeight

    //主屏的真实宽高
    var mMainPortraitWidth = -1
    /**
     * Set by updatePortraitDisplay and used by subGroupOnPortrait to put the sub window 50dp below
     * the main area.
     */
    var mMainPortraitHeight = 0
    private var mainLandscapeWidth = 0
    /**
     * Set by updateLandscapeDisplay; equals landscapeHeight unless the width cap applied.
     */
    var mMainLandscapeHeight = 0

    private var layoutMainAndChat: RelativeLayout = videoPlayerBinding.layoutMainAndChat

    //主屏
    private var mainView: RelativeLayout = videoPlayerBinding.layoutMainView
    private var chatNoteView: RelativeLayout = videoPlayerBinding.layoutChatNote
    private val mainCover: View = videoPlayerBinding.layoutMainCover
    var mDocView: YQDocView = videoPlayerBinding.docView
    /**
     * Horizontal space reserved for the chat panel in the landscape fit, and only while
     * chatVisible is true.
     */
    private var chatNoteWidth: Int = AppRuntime.getInstance().dpToPxFromApp(261f)
    /**
     * Seeded in initView from the screen getters; updateScreenSize replaces it only in full screen
     * mode while mState is landscape.
     */
    private var landscapeHeight = 0 //横屏窗口高度
    private var landscapeWidth = 0 //横屏窗口宽度
    /**
     * Starts as portrait whatever the real orientation is; only onConfigurationChanged changes it,
     * and the layout branches and drag bounds read it.
     */
    var mState: Int = Configuration.ORIENTATION_PORTRAIT
    private var chatCloseButton: ImageButton = videoPlayerBinding.ivChatClose
    /**
     * Starts true; the landscape branch of onConfigurationChanged forces it to false, the portrait
     * branch does not change it.
     */
    private var chatVisible: Boolean = true

    //画廊 副屏控制器
    private lateinit var subGroupView: RelativeLayout
    private lateinit var subCoverView: View
    /**
     * lastTouch* follow the previous drag event for incremental moves; down* keep the press point
     * for tap detection.
     */
    private var lastTouchX = 0
    private var lastTouchY = 0
    private var downX = 0
    private var downY = 0

    //手势控制
    private lateinit var gestureDetector: GestureDetector
    private lateinit var gestureListener: VideoGestureController

    var videoPlayLoadingView: YQVideoLoadingView = videoPlayerBinding.videoPlayLoading
    var videoToastView: YQVideoToastView = videoPlayerBinding.videoToast
    lateinit var mContext: Context
    var mVideoWidth = 0
    var mVideoHeight = 0
    var mNotchHeight = 0
    var isLongClick = false

    /**
     * Created on the main looper by the first updateLandscapeDisplay call.
     */
    var mHandler: Handler? = null
    /**
     * Swaps the chat button to its second icon; updateLandscapeDisplay posts it 3000 ms after
     * showing the first icon.
     */
    private val hideChatRunnable = Runnable {
        val chatIcon = TypedValue()
        context.theme.resolveAttribute(R.attr.ic_video_chat_put_away2, chatIcon, true)
        chatCloseButton.setImageResource(chatIcon.resourceId)
    }

    var videoChatNoteControl: VideoTabController? = null
    lateinit var activity: YQVideoPlanBActivity

    var onGestureHandleListener: GestureHandleListener? = null

    var mPageWidth: Int = 0
    var mPageHeight: Int = 0
    var isPageSizeSuccess = false
    var mOnViewSizeChangeListener: VideoSizeChangeListener? = null

    var isOpenNotchController: Boolean = false
    var isLock = false
    var mOnViewClickListener: ViewClickListener? = null

    /**
     * With a density of 3, 200dp gives 600px, and the 16:9 height is 600 * 9 / 16 = 337 after
     * integer division.
     */
    var mSubWidth = AppRuntime.getInstance().dpToPxFromApp(SUB_WIDTH_DP)
    var mSubHeight = mSubWidth * 9 / 16

    /**
     * Drags the sub window inside the current window bounds, and turns a short press into a click
     * on the cover.
     */
    private val subCoverTouchListener = View.OnTouchListener { view, event ->
        val layoutParams = subGroupView.layoutParams as RelativeLayout.LayoutParams
        // Bounds follow mState, so a stale mState clamps against the other orientation's window
        // size.
        val maxSlideWidth: Int = if (mState == Configuration.ORIENTATION_PORTRAIT) mScreenPortraitWidth else landscapeWidth
        val maxSlideHeight: Int = if (mState == Configuration.ORIENTATION_PORTRAIT) mScreenPortraitHeight else landscapeHeight

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.rawX.toInt()
                lastTouchY = event.rawY.toInt()
                downX = event.rawX.toInt()
                downY = event.rawY.toInt()
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Deltas are taken from the previous event, not from the press point, and added to
                // the view's current left/top, so each move is incremental.
                val dx: Int = event.rawX.toInt() - lastTouchX
                val dy: Int = event.rawY.toInt() - lastTouchY
                val x: Int = subGroupView.left + dx
                var y: Int = subGroupView.top + dy
                layoutParams.leftMargin = x
                layoutParams.topMargin = y
                // Example: portrait width 1080 and mSubWidth 600 give maxLeft 480, so a move to x
                // = 520 is pinned at 480. The right and bottom checks run last, so they win if
                // both clamps apply.
                val maxLeft: Int = maxSlideWidth - mSubWidth
                val maxTop: Int = maxSlideHeight - mSubHeight
                //判断左边最大是否越界
                if (x <= 0) {
                    layoutParams.leftMargin = 0
                }
                //判断右边最大是否越界
                if (x >= maxLeft) {
                    layoutParams.leftMargin = maxLeft
                }
                //判断上边最大是否越界
                if (y <= 0) {
                    layoutParams.topMargin = 0
                }
                //判断下边最大是否越界
                if (y >= maxTop) {
                    layoutParams.topMargin = maxTop
                }
                subGroupView.layoutParams = layoutParams
                lastTouchX = event.rawX.toInt()
                lastTouchY = event.rawY.toInt()
                true
            }
            MotionEvent.ACTION_UP -> {
                // Movement under 10px on both axes counts as a tap; performClick reaches onClick,
                // which swaps the main and sub content.
                if (Math.abs(event.rawX - downX) < 10 && Math.abs(event.rawY - downY) < 10) {
                    try {
                        subCoverView.performClick()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    subGroupView.layoutParams = layoutParams
                }
                // Every action returns true, so the cover keeps receiving the rest of the gesture.
                true
            }
            else -> true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val videoTouchListener = object : OnTouchListener {
        // Shared by the main cover and this view. In landscape, events in either edge band are
        // consumed and never reach the gesture detectors.
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            //横屏情况才处理
            //左侧边界判定
            val x: Float = event!!.rawX
            // The left band widens by the notch inset, e.g. 90px + 80px makes any rawX up to 170
            // an edge touch.
            val leftSide: Boolean = x <= leftRightSafeWidth + mSafeNotchHeight
            //右侧边界判定
            val rightSide: Boolean =
                (landscapeWidth - x - mSafeNavigationBarHeight) <= leftRightSafeWidth
            if (OrientationUtils.isLandscape(context) && (leftSide || rightSide)) {
                return true;
            }
            // Both detectors see every event, and onGestureMove fires for each event, including
            // while locked.
            gestureDetector.onTouchEvent(event)
            gestureListener.onTouchEvent(event)
            onGestureHandleListener?.onGestureMove()
            // isLongClick is reported to the listener first and cleared afterwards, so the
            // long-press end is seen exactly once.
            if (event.action == MotionEvent.ACTION_UP) {
                onGestureHandleListener?.onGestureEnd(isLongClick)
                if (isLongClick) {
                    isLongClick = false
                }
            }
            return true
        }
    }

    /**
     * A width of zero or less is ignored; the height is not checked. No relayout happens here; the
     * new size is used by the next display update.
     */
    fun setVideoSize(width: Int, height: Int) {
        if (width <= 0) {
            return
        }
        mVideoWidth = width
        mVideoHeight = height
    }

    /**
     * Triggered by the chat close button. It runs the landscape layout whatever mState is, so the
     * main area is refitted to the new free width.
     */
    fun toggleChatNote() {
        chatVisible = !chatVisible
        chatNoteView.visibility = if (chatVisible) {
            VISIBLE
        } else {
            GONE
        }
        updateLandscapeDisplay()
        mOnViewClickListener?.onChatNoteToggled(chatVisible)
    }

    /**
     * Same effect as toggleChatNote, but with the visibility set explicitly instead of inverted.
     */
    fun setChatNoteVisible(visible: Boolean) {
        chatVisible = visible
        chatNoteView.visibility = if (chatVisible) {
            VISIBLE
        } else {
            GONE
        }
        updateLandscapeDisplay()
        mOnViewClickListener?.onChatNoteToggled(chatVisible)
    }

    fun showSubGroup() {
        subGroupView.visibility = VISIBLE
    }

    /**
     * Sets the flag that videoTouchListener passes to onGestureEnd on ACTION_UP.
     */
    override fun onLongPressed() {
        if (isLock) {
            return
        }
        isLongClick = true
        onGestureHandleListener?.onTouchDown()
    }

    override fun onSingleTapped() {
        onGestureHandleListener?.onTouchUp()
    }

    override fun onDoubleTapped() {
        if (isLock) {
            return
        }
        onGestureHandleListener?.onSingleTap()
    }

    override fun onAdjustPercent(left: Boolean, distanceX: Int) {
        if (isLock) {
            return
        }
        onGestureHandleListener?.onProgressChanged(left, distanceX)
    }


    override fun onSeekEnd(progress: Int) {
        if (isLock) {
            return
        }
        onGestureHandleListener?.onVolumeChanged(progress)
    }

    override fun onSeekProgress(progress: Int) {
        if (isLock) {
            return
        }
        onGestureHandleListener?.onBrightnessChanged(progress)
    }

    /**
     * Width taken from ConfigManager.screenWidth; landscapeScreenHeight reuses it, so landscape is
     * the portrait size with width and height swapped.
     */
    private val portraitScreenWidth: Int
        get() {
            return ConfigManager.getInstance().screenWidth
        }

    private val landscapeScreenHeight: Int
        get() {
            return ConfigManager.getInstance().screenWidth
        }

    private val landscapeScreenWidth: Int
        get() {
            return portraitScreenHeight
        }

    /**
     * Portrait usable height in four cases. Example: 2400px screen, 80px statusBarHeight, no notch
     * and a navigation bar give 2320. The notch cases also subtract mStatusBarHeight and
     * fallbackBarHeight.
     */
    private val portraitScreenHeight: Int
        get() {
            val statusBarHeight: Int = ConfigManager.getInstance().statusBarHeight
            val hasNavigationBar: Boolean = !ConfigManager.getInstance().isImmersive()
            val heightPixels: Int = ConfigManager.getInstance().screenHeight
            val hasNotch: Boolean = NotchUtil.getInstance().hasNotch(activity)
            var cutOut = 0
            val screenHeight: Int = if (hasNotch && hasNavigationBar) {
                cutOut = fallbackBarHeight
                heightPixels - statusBarHeight - mStatusBarHeight - cutOut
            } else if (hasNotch && !hasNavigationBar) {
                cutOut = fallbackBarHeight
                heightPixels - mStatusBarHeight - cutOut
            } else if (!hasNotch && hasNavigationBar) {
                heightPixels - statusBarHeight
            } else {
                heightPixels
            }
            return screenHeight
        }

    /**
     * Nothing in this class assigns it besides this initializer, so cutOut is 0 in
     * portraitScreenHeight.
     */
    private var fallbackBarHeight = 0

    //更新横屏的话布局
    private fun updateLandscapeDisplay() {
        // Uses the video size when the video is on the main screen, otherwise the page size. Both
        // heights are divisors below, so bindSubGroup or the setters must have made them nonzero.
        val portraitWidth: Int = if (isVideoOnMainScreen) {
            mVideoWidth
        } else {
            mPageWidth
        }
        val portraitHeight: Int = if (isVideoOnMainScreen) {
            mVideoHeight
        } else {
            mPageHeight
        }
        val layoutParams: ViewGroup.LayoutParams = layoutMainAndChat.layoutParams
        layoutParams.width = landscapeWidth
        layoutParams.height = landscapeHeight
        val chatNoteW: Int = if (chatVisible) {
            chatNoteWidth
        } else {
            0
        }
        // Fits by height, then caps by the width left after the chat panel. Example: 2200x1000
        // window, 1920x1080 video, 783px chat: 1000*1920/1080 = 1777 > 1417, so the main area
        // becomes 1417 x 797.
        mainLandscapeWidth = landscapeHeight * portraitWidth / portraitHeight
        if (mainLandscapeWidth > landscapeWidth - chatNoteW) {
            mainLandscapeWidth = landscapeWidth - chatNoteW
            mMainLandscapeHeight = mainLandscapeWidth * portraitHeight / portraitWidth
        } else {
            mMainLandscapeHeight = landscapeHeight
        }
        val layoutParamsMain: RelativeLayout.LayoutParams = mainView.layoutParams as RelativeLayout.LayoutParams
        layoutParamsMain.width = mainLandscapeWidth
        layoutParamsMain.height = mMainLandscapeHeight
        layoutParamsMain.topMargin = 0
        mainView.layoutParams = layoutParamsMain
        mOnViewSizeChangeListener?.onSizeChanged(layoutParamsMain.width,layoutParamsMain.height)
        subGroupOnLandscape()
        // Removing the pending runnable means only the most recent landscape update swaps the icon
        // after 3 s.
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        } else {
            mHandler?.removeCallbacks(hideChatRunnable)
        }
        val chatIcon = TypedValue()
        context.theme.resolveAttribute(R.attr.ic_video_chat_put_away, chatIcon, true)
        chatCloseButton.setImageResource(chatIcon.resourceId)
        mHandler?.postDelayed(hideChatRunnable, 3000)
    }

    //更新竖屏的文档显示
    private fun updatePortraitDisplay() {
        // Main height is the portrait window width scaled by the content aspect, e.g. width 1080
        // and a 1600x1200 page give 810; the container takes the same height.
        val portraitWidth: Int = if (isVideoOnMainScreen) {
            mVideoWidth
        } else {
            mPageWidth
        }
        val portraitHeight: Int = if (isVideoOnMainScreen) {
            mVideoHeight
        } else {
            mPageHeight
        }
        mMainPortraitHeight = mScreenPortraitWidth * portraitHeight / portraitWidth
        val layoutParams: RelativeLayout.LayoutParams = mainView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = mMainPortraitHeight
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        mainView.layoutParams = layoutParams
        val mainAndChatParams: ViewGroup.LayoutParams = layoutMainAndChat.layoutParams
        mainAndChatParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        mainAndChatParams.height = mMainPortraitHeight
        layoutMainAndChat.layoutParams = mainAndChatParams
        mOnViewSizeChangeListener?.onSizeChanged(mainAndChatParams.width,mainAndChatParams.height)
        subGroupOnPortrait()
    }

    //副屏在横屏状态
    private fun subGroupOnLandscape() {
        // Puts the sub window 16dp from the left and aligned to the bottom of the landscape
        // window; any earlier drag position is lost.
        val layoutParams: RelativeLayout.LayoutParams = subGroupView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = mSubWidth
        layoutParams.height = mSubHeight
        layoutParams.leftMargin = AppRuntime.getInstance().dpToPxFromApp(16f)
        layoutParams.topMargin = landscapeHeight - mSubHeight
        subGroupView.layoutParams = layoutParams
    }

    //副屏在竖屏状态
    private fun subGroupOnPortrait() {
        // Puts the sub window 16dp from the right edge and 50dp below the main area height just
        // computed by updatePortraitDisplay.
        val layoutParams: RelativeLayout.LayoutParams = subGroupView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = mSubWidth
        layoutParams.height = mSubHeight
        layoutParams.leftMargin =
            mScreenPortraitWidth - mSubWidth - AppRuntime.getInstance().dpToPxFromApp(16f)
        layoutParams.topMargin =
            mMainPortraitHeight + AppRuntime.getInstance().dpToPxFromApp(50f)
        subGroupView.layoutParams = layoutParams
    }

    //窗口竖屏尺寸
    var mScreenPortraitHeight = 0

    //窗口竖屏尺寸
    var mScreenPortraitWidth = 0

    //全屏模式下按当前窗口刷新尺寸
    private fun updateScreenSize() {
        // Outside full screen mode, the sizes from initView stay in use.
        if (!ConfigManager.getInstance().isFullScreenMode(activity)) {
            return
        }
        // On API levels above R, uses the current window bounds minus system bar insets, ignoring
        // visibility; older levels use the display metrics as they are. Only the pair for the
        // current mState is written, so mState must be updated first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            val widthPixels: Int =
                activity.windowManager.currentWindowMetrics.bounds.width()
            val heightPixels: Int =
                activity.windowManager.currentWindowMetrics.bounds.height()
            val insets: Insets = activity.windowManager.currentWindowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

            if (mState == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeWidth = widthPixels - insets.right - insets.left
                landscapeHeight = heightPixels - insets.bottom - insets.top
            } else {
                mScreenPortraitWidth = widthPixels - insets.right - insets.left
                mScreenPortraitHeight = heightPixels - insets.bottom - insets.top
            }
        } else {
            val metrics: DisplayMetrics = resources.displayMetrics
            val widthPixels = metrics.widthPixels
            val heightPixels = metrics.heightPixels
            if (mState == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeWidth = widthPixels
                landscapeHeight = heightPixels
            } else {
                mScreenPortraitWidth = widthPixels
                mScreenPortraitHeight = heightPixels
            }
        }
    }


    //刘海与导航栏的安全距离
    var mSafeNotchHeight = 0
    /**
     * Stays 0 unless ConfigManager reports a navigation bar; initView then fills it from
     * statusBarHeight.
     */
    var mSafeNavigationBarHeight = 0

    @SuppressLint("ClickableViewAccessibility")
    private fun initView(context: Context) {
        // The document view's zoom gesture is turned off so that pinches go to the player
        // gestures.
        mContext = context
        mDocView.gsDocView?.forbidZoomGestrue(true)
        activity = context as YQVideoPlanBActivity
        // The landscape size comes from swapping the portrait values, until updateScreenSize
        // refreshes it.
        mScreenPortraitHeight = portraitScreenHeight
        mScreenPortraitWidth = portraitScreenWidth
        landscapeHeight = landscapeScreenHeight
        landscapeWidth = landscapeScreenWidth
        mNotchHeight = NotchUtil.getInstance().getNotchHeight(activity)
        val layoutParamsMain: RelativeLayout.LayoutParams = mainView.layoutParams as RelativeLayout.LayoutParams
        // The main area starts at 16:9 of the portrait width before any content size is known.
        layoutParamsMain.height = mScreenPortraitWidth * 9 / 16
        layoutParamsMain.width = ViewGroup.LayoutParams.MATCH_PARENT
        mainView.layoutParams = layoutParamsMain
        chatCloseButton.setOnClickListener(this)
        // The controller is both the GestureDetector listener and fed raw events directly, and
        // reports back through this view's GestureHandler methods.
        gestureListener = VideoGestureController(activity)
        gestureDetector = GestureDetector(activity, gestureListener)
        gestureListener.setGestureHandler(this)
        gestureDetector.setIsLongpressEnabled(true)
        // A stored notch flag uses the top inset as the left safe band; otherwise the measured
        // notch height is used.
        if (MmkvPrefs.getInstance().getBooleanOrDefault("IS_NOTCH_SCREEN", false)) {
            mSafeNotchHeight = ConfigManager.getInstance().topInsetHeight
        } else {
            mSafeNotchHeight = NotchUtil.getInstance().getNotchHeight(activity)
        }
        val navigationBarHeight: Int = ConfigManager.getInstance().statusBarHeight
        if (ConfigManager.getInstance().hasNavigationBar(activity)) {
            mSafeNavigationBarHeight = navigationBarHeight
        }
        // The same listener goes on the cover and on this view, so touches on either pass through
        // the same edge filter.
        mainCover.setOnTouchListener(this.videoTouchListener)
        setOnTouchListener (this.videoTouchListener)
    }

    /**
     * False selects the page size for the main area; swapMainAndSub flips it.
     */
    var isVideoOnMainScreen = false

    /**
     * Both views must have a child at index 0. Both children are removed before either is added,
     * so no view is added while it still has a parent.
     */
    fun swapMainAndSub() {
        val mainContent: View = mainView.getChildAt(0)
        val subContent: View = subGroupView.getChildAt(0)
        subGroupView.removeViewAt(0)
        mainView.removeViewAt(0)
        subGroupView.addView(mainContent, 0)
        mainView.addView(subContent, 0)
        isVideoOnMainScreen = !isVideoOnMainScreen
        if (mState == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitDisplay()
        } else {
            updateLandscapeDisplay()
        }
    }

    fun hideSubGroup() {
        subGroupView.visibility = GONE
    }

    /**
     * Must run before any layout update or swap. It places the sub window as in portrait, under a
     * 16:9 main area, e.g. width 1080 gives topMargin 607 + 50dp.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindSubGroup(subGroupView: RelativeLayout) {
        this.subGroupView = subGroupView
        this.subCoverView = subGroupView.findViewById(R.id.layout_sub_cover)
        val layoutParams: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(mSubWidth, mSubHeight)
        layoutParams.leftMargin =
            mScreenPortraitWidth - mSubWidth - AppRuntime.getInstance().dpToPxFromApp(16f)
        layoutParams.topMargin =
            mScreenPortraitWidth * 9 / 16 + AppRuntime.getInstance().dpToPxFromApp(50f)
        // Zero sizes are replaced with the portrait width at 16:9, so the aspect divisions in the
        // display updates have nonzero divisors.
        if (mVideoHeight <= 0) {
            mVideoHeight = mScreenPortraitWidth * 9 / 16
        }
        if (mPageHeight <= 0) {
            mPageHeight = mScreenPortraitWidth * 9 / 16
        }
        if (mVideoWidth <= 0) {
            mVideoWidth = mScreenPortraitWidth
        }
        if (mPageWidth <= 0) {
            mPageWidth = mScreenPortraitWidth
        }
        this.subGroupView.layoutParams = layoutParams
        // The cover gets both listeners; clicks normally arrive through performClick from the drag
        // listener's tap check.
        this.subCoverView.setOnTouchListener(this.subCoverTouchListener)
        this.subCoverView.setOnClickListener(this)
        subGroupView.findViewById<View>(R.id.iv_sub_close).setOnClickListener(this)
        // The tab controller is created only once, even if bindSubGroup is called again.
        if (videoChatNoteControl == null) {
            videoChatNoteControl = VideoTabController(
                activity,
                videoPlayerBinding.tabs,
                videoPlayerBinding.viewPager,
                activity.videoIntentMessage,
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_sub_cover -> {
                swapMainAndSub()
            }
            R.id.iv_sub_close -> {
                // The sub close button lives inside the bound sub group, but the guard keeps a
                // click before binding from touching the lateinit field.
                if (this::subGroupView.isInitialized) {
                    subGroupView.visibility = GONE
                    mOnViewClickListener?.onSubGroupClosed()
                }
            }
            R.id.iv_chat_close -> {
                toggleChatNote()
            }
        }
    }

    /**
     * The order matters: mState is set before updateScreenSize reads it, and the sizes are
     * refreshed before the layout uses them. Landscape hides the chat and reports it; portrait
     * only hides the panel.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        mState = newConfig.orientation
        updateScreenSize()
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            chatNoteView.visibility = GONE
            chatVisible = false
            mOnViewClickListener?.onChatNoteToggled(false)
            updateLandscapeDisplay()
        } else {
            chatNoteView.visibility = GONE
            updatePortraitDisplay()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Blocks long press, double tap and adjust callbacks here and in the controller, and disables
     * the chat button; onSingleTapped still forwards while locked.
     */
    fun setTouchLocked(locked: Boolean) {
        this.isLock = locked
        chatCloseButton.setClickable(!locked)
        if (this::gestureListener.isInitialized) {
            gestureListener.setLocked(locked)
        }
    }

    /**
     * Only the first positive width is taken; isPageSizeSuccess then blocks later sizes. Unlike
     * setVideoSize, it relayouts at once.
     */
    fun setPageSize(tWidth: Int, tHeight: Int) {
        if (tWidth <= 0) {
            return
        }
        if (isPageSizeSuccess) {
            return
        }
        isPageSizeSuccess = true
        mPageWidth = tWidth
        mPageHeight = tHeight
        if (mState == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitDisplay()
        } else {
            updateLandscapeDisplay()
        }
    }

    companion object {
        /**
         * Base width of the floating sub window, converted to pixels for mSubWidth.
         */
        const val SUB_WIDTH_DP = 200f
        const val CHAT_WIDTH_DP = 261f
    }
}
