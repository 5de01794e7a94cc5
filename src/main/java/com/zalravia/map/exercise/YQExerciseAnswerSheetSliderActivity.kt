/*
 * Shows an exercise answer sheet as a draggable panel, choosing both layout and helper from the
 * INTENT_ANSWER_SHEET_GROUP_TYPE extra: PracticeAnswerSheet for group lists,
 * YQExerciseAnswerSheetTypeHelper otherwise. onCreate creates the helper and calls onAccept, then
 * initViews lays out the slider and binds the found views to that helper. setupSlider places a
 * handle, the sheet container below it and a top spacer view, and its touch listener moves all
 * three together by the drag delta, clamped between a minimum and maximum top. A touch near the
 * screen bottom, outside both handle and container, or on the spacer finishes the activity, and
 * back press and child results hand the helper's result intent or codes to the caller.
 */
package com.zalravia.map.exercise

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalravia.R
import com.zalravia.base.YQBaseActivity

import app.core.util.OrientationCompat
import app.util.AppConstants
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.util.ViewStyler
import app.exercise.book.PracticeAnswerSheet
import app.exercise.book.StatusListener

import kotlin.math.abs

@Route(path = "/exercise/answer_sheet_slider")
class YQExerciseAnswerSheetSliderActivity : YQBaseActivity(), View.OnClickListener {

    /**
     * Holds whichever implementation onCreate chose; initViews and onBackPressed cast it by
     * groupType, so the flag and the helper type must stay in step.
     */
    private var helper: StatusListener? = null//答题卡页面
    private var groupType: Boolean = false //是否是组试题列表

    private var screenHeight: Int = 0    // 屏幕高度
    /**
     * Stays zero until initViews sets it to 50dp; dispatchTouchEvent compares it with the distance
     * from the screen bottom.
     */
    private var dismissThreshold: Int = 0   // 按下位置距屏幕底部不超过该距离时直接finish
    private var lastRawY: Int = 0   //上一次拖动y值
    private var downRawX: Int = 0   //按下时x值
    private var downRawY: Int = 0   //按下时y值
    /**
     * Recorded at most once, on the first drag that reaches the top bound, guarded by
     * topHeightPending.
     */
    private var topHeight = 0    //slider滑动到最顶部时顶部层的高度
    private var bottomHeight = 0    //slider滑动到最底部时顶部层的高度
    //是否需要记录topHeight，第一次滑到顶部之后不再记录
    private var topHeightPending = true
    //是否需要记录bottomHeight，第一次滑到底部之后不再记录
    private var bottomHeightPending = true

    /**
     * The orientation workaround runs before super.onCreate; on any API level other than 26 it is
     * skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 8.0 上修正屏幕方向
        if (Build.VERSION.SDK_INT == 26 && OrientationCompat.needsOrientationFix(this)) {
            val fixOrientationResult: Boolean = OrientationCompat.fixOrientation(this)
            println("onCreate fixOrientation when Oreo, result = $fixOrientationResult")
        }
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 19200)

        // The flag decides the layout, and therefore which view ids initViews and setupSlider can
        // find.
        groupType = intent.getBooleanExtra("INTENT_ANSWER_SHEET_GROUP_TYPE", false)
        if (groupType) {
            setContentView(R.layout.layout_exercise_answer_sheet)
            hideKeyboardByClickView(findViewById(R.id.view_bar))
            helper = PracticeAnswerSheet(this, true)
            // onAccept runs before initViews, so the helper starts before any views are bound to
            // it.
            helper?.onAccept()
        } else {
            setContentView(R.layout.layout_exercise_answer_sheet_type)
            hideKeyboardByClickView(findViewById(R.id.view_bar))
            helper = YQExerciseAnswerSheetTypeHelper(this, true)
            helper?.onAccept()
        }

        initViews()

    }

    /**
     * a function to work around the android 8.0 Orientation issue
     * */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Paired with the onCreate workaround: when OrientationCompat reports a fix is needed on
        // API 26, orientation requests are dropped rather than passed to the framework.
        if (Build.VERSION.SDK_INT == 26 && OrientationCompat.needsOrientationFix(this)) {
            //avoid calling setRequestedOrientation on Android 8.0
            println("avoid calling setRequestedOrientation when Oreo.")
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    /**
     * 如果没有主题，那么需要代码设置
     */
    override fun getThemeMode(): Int {
        return 2
    }


    private fun initViews() {
        // screenHeight is only read in dispatchTouchEvent; until this line runs it is zero.
        screenHeight = DeviceInfo.getInstance().getScreenHeight()
        dismissThreshold = AppStateUtils.getInstance().dp2px(50f)
        val gridView = findViewById<RecyclerView>(R.id.grid_view)
        // The slider is laid out before the helper receives views from the same layout.
        setupSlider()

        if (groupType) {
            val practiceAnswerSheet = helper as PracticeAnswerSheet
            val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshable_view)
            val textStats = findViewById<TextView>(R.id.text_stats)
            val recordStats = findViewById<RelativeLayout>(R.id.record_stats)
            val imgFunc = findViewById<ImageView>(R.id.iv_answer_sheet_function)
            practiceAnswerSheet.bindViews(smartRefreshLayout, gridView, null, textStats, recordStats, imgFunc)
        } else {
            val typeAnswerSheet = helper as YQExerciseAnswerSheetTypeHelper
            val continueToExerciseRv = findViewById<RecyclerView>(R.id.continue_rv)
            val textStats = findViewById<TextView>(R.id.text_stats)
            val recordStats = findViewById<RelativeLayout>(R.id.record_stats)
            val exerciseRv = findViewById<RecyclerView>(R.id.flow_sheet_type)
            val imgFunc = findViewById<ImageView>(R.id.iv_answer_sheet_function)
            // Passes null where YQExerciseAnswerSheetTypeActivity passes its tv_result TextView,
            // and passes imgFunc where that activity passes null.
            typeAnswerSheet.bindViews(continueToExerciseRv, null, textStats, recordStats, exerciseRv, imgFunc)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSlider() {
        // These are reassigned on every touch event from the views' current layout params, so
        // edits in the listener apply to the live params.
        var paramsSlider: RelativeLayout.LayoutParams
        var paramsSliderParent: RelativeLayout.LayoutParams
        val paramsTopView: RelativeLayout.LayoutParams
        val llRoot = findViewById<RelativeLayout>(R.id.rl_root)
        val llSlider = findViewById<LinearLayout>(R.id.ll_slider)
        val rlSliderParent = findViewById<RelativeLayout>(R.id.rl_slider_parent)
        val viewTop = findViewById<View>(R.id.view_top)

        // The background resource is resolved from a theme attribute, so it follows the active
        // theme.
        rlSliderParent.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_ffffff_1b1b1b).resourceId)
        viewTop.setOnClickListener(this)
        paramsSlider = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        paramsSliderParent = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        paramsTopView = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

        paramsSlider.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // The handle's top margin and the spacer's height both start at DISPLAY_OFFSET_HALF_LEFT,
        // so the spacer starts out ending where the handle begins.
        paramsSlider.topMargin = AppConstants.DISPLAY_OFFSET_HALF_LEFT
        llSlider.layoutParams = paramsSlider
        rlSliderParent.layoutParams = paramsSliderParent

        paramsTopView.height = AppConstants.DISPLAY_OFFSET_HALF_LEFT
        viewTop.layoutParams = paramsTopView
        paramsSliderParent.topMargin = AppConstants.DISPLAY_HALF_WIDTH
        paramsSliderParent.bottomMargin = AppStateUtils.getInstance().dp2px(50.5f)
        //测量slider的高度
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measuring with UNSPECIFIED specs gives the handle's natural height; layoutHeight is used
        // to place the container just below the handle when a bound is hit.
        llSlider.measure(widthSpec, heightSpec)
        val layoutHeight = llSlider.measuredHeight
        // The listener always returns true, consuming every event on the handle, so clicks are
        // detected by hand on ACTION_UP.
        llSlider.setOnTouchListener { v, event ->
            paramsSlider = llSlider.layoutParams as RelativeLayout.LayoutParams
            paramsSliderParent = rlSliderParent.layoutParams as RelativeLayout.LayoutParams
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawY = event.rawY.toInt()
                    downRawY = event.rawY.toInt()
                    downRawX = event.rawX.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Movement is incremental: dy is taken from the previous event's raw Y.
                    // Example: lastRawY 800, rawY 780 gives dy -20, so a handle whose laid-out top
                    // is 300 gets topMargin 280.
                    val dy = event.rawY.toInt() - lastRawY
                    val top = llSlider.top + dy
                    val top2 = rlSliderParent.top + dy
                    val top3 = viewTop.height + dy

                    paramsSlider.topMargin = top
                    paramsSliderParent.topMargin = top2
                    val statusBarHeight = DeviceInfo.getInstance().getStatusBarHeight()
                    // The lower bound is the display height minus the navigation bar and status
                    // bar heights; the upper bound is 54dp.
                    val maxTop = DeviceInfo.getInstance().getDisplayHeight() - DeviceInfo.getInstance().getNavigationBarHeight() - statusBarHeight
                    val minTop = AppStateUtils.getInstance().dp2px(54.0f)
                    // 拖动时更新顶部层的高度
                    paramsTopView.height = top3
                    //滑到顶部边界时固定位置
                    if (top <= minTop) {
                        if (topHeightPending) topHeight = top3
                        paramsTopView.height = topHeight + layoutHeight
                        paramsSlider.topMargin = minTop
                        paramsSliderParent.topMargin = minTop + layoutHeight
                        topHeightPending = false
                    }
                    //滑到底部边界时固定位置
                    if (top >= maxTop) {
                        if (bottomHeightPending) bottomHeight = top3
                        paramsTopView.height = bottomHeight
                        paramsSlider.topMargin = maxTop
                        paramsSliderParent.topMargin = maxTop + layoutHeight
                        bottomHeightPending = false
                    }

                    // Assigning the params back requests a new layout; lastRawY is updated only
                    // after that.
                    llSlider.layoutParams = paramsSlider
                    rlSliderParent.layoutParams = paramsSliderParent
                    viewTop.layoutParams = paramsTopView
                    lastRawY = event.rawY.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    //判断是否为点击
                    val isClick = abs(event.rawX - downRawX) < 10f && abs(event.rawY - downRawY) < 10f
                    if (isClick) {
                        try {
                            llSlider.performClick()
                        } catch (exp: Exception) {
                            exp.printStackTrace()
                        }
                    } else {
                        llSlider.layoutParams = paramsSlider
                        rlSliderParent.layoutParams = paramsSliderParent
                        viewTop.layoutParams = paramsTopView
                    }
                }
            }

            true
        }
    }

    /**
     * 点击范围外关闭Popup
     */
    private fun isTouchOutside(event: MotionEvent, resID: Int): Boolean {
        //找不到view时视为在范围外
        val parent = findViewById<View>(resID) ?: return true
        // Bounds come from window coordinates and are exclusive, so a touch exactly on an edge
        // counts as outside.
        val location = IntArray(2)
        parent.getLocationInWindow(location)

        val startX = location[0]
        val startY = location[1]
        val endY = startY + parent.height
        val endX = startX + parent.width

        return !(event.x > startX && event.x < endX && event.y > startY && event.y < endY)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked. Example: screenHeight 2000, threshold 150 px, rawY 1900
            // gives offset 100, which is within the threshold, so the activity finishes; the event
            // is still passed to super.
            val yOffset = screenHeight - ev.rawY
            if (yOffset <= dismissThreshold) {
                finish()
            } else {
                // A touch must miss both the handle and the container to close the sheet.
                if (isTouchOutside(ev, R.id.ll_slider) && isTouchOutside(ev, R.id.rl_slider_parent)) {
                    finish()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 100 is forwarded to helper.onReject; 103 and 104 are set as this activity's
        // result and the activity closes.
        when (resultCode) {
            100 -> {
                helper?.onReject()
            }
            103 -> {
                setResult(103)
                finish()
            }
            104 -> {
                setResult(104)
                finish()
            }
        }
    }

    /**
     * For group lists the helper's result intent is returned as it is; otherwise an empty Intent
     * is created first when the helper has none.
     */
    override fun onBackPressed() {
        if (groupType) {
            val practiceAnswerSheet = helper as? PracticeAnswerSheet
            if (practiceAnswerSheet != null && helper is PracticeAnswerSheet) {
                setResult(Activity.RESULT_OK, practiceAnswerSheet.resultIntent)
            }
        } else {
            val typeAnswerSheet = helper as? YQExerciseAnswerSheetTypeHelper
            if (typeAnswerSheet?.resultIntent == null) {
                (helper as YQExerciseAnswerSheetTypeHelper).resultIntent = Intent()
            }
            setResult(Activity.RESULT_OK, (helper as YQExerciseAnswerSheetTypeHelper).resultIntent)
        }

        super.onBackPressed()
    }

    /**
     * Receives clicks from the top spacer registered in setupSlider; tapping the area above the
     * handle closes the sheet.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_top -> finish()
        }
    }

    // ---------- cache views to accelerate repeated findViewById ---
    var viewCache = mutableMapOf<Int, View>()

    /**
     * The cache keeps strong references to views, so it must be cleared if the content view is
     * replaced.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only found views are stored; an id with no view is looked up again on every call.
     */
    fun findCachedViewById(viewId: Int): View? {
        var retView: View? = viewCache[viewId]
        if (retView == null) {
            retView = findViewById(viewId)
            retView
                    ?.run {
                        viewCache[viewId] = this
                    }
        }
        return retView
    }
    //---------------------------------------------------------------------------
}
