/*
 * Shows a login prompt bar that appears only when UserSession.hasNoPhone() and
 * AbTestManager.isScene15On() are both true. setupView builds the bar and picks between the full
 * tip (container plus close icon) and the compact tvSideLogin link, using a per-day close flag
 * kept in MmkvPrefs. showWithParams or showWithFragmentManager then sets the whole view's
 * visibility, while loadTodayStudyStats fills the tip with a running question count kept in
 * MmkvPrefs. The show, close and click paths log through ActiveLogHelper with pageParams, which
 * one of the two show methods must assign before a close or click that runs without a
 * FragmentManager.
 */
package com.zalravia.login.moduleSplash

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import app.abtest.AbTestManager
import app.albedor.ActiveLogHelper
import app.albedor.AlbeDorManager
import app.user.UserSession
import app.util.AppStateUtils
import app.util.MmkvPrefs
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.core2.error.ApiError
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.user.YQTodayStudyStats

class YQLoginTipView : LinearLayout {
    /**
     * Non-null only after showWithFragmentManager. It makes tracking collect params from visible
     * fragments and sets the side link's bottom margin to 18 dp instead of 38 dp.
     */
    private var mFragmentManager: FragmentManager? = null
    /**
     * Assigned by showWithParams and replaced by fresh maps in the trackers when mFragmentManager
     * is set; reading it before any assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var pageParams: Map<String, String>
    /**
     * Set only when the context is a YQBaseActivity itself, so a wrapped context leaves it null
     * and navigateToLogin takes the ARouter route.
     */
    private var mActivity: YQBaseActivity? = null

    /**
     * tvTopView1 to tvTopView3 start GONE and are toggled by the stats result, depending on
     * whether the count reaches QUESTION_COUNT_THRESHOLD.
     */
    private lateinit var tvTopView: TextView
    private lateinit var tvTopView1: TextView
    private lateinit var tvTopView2: TextView
    private lateinit var tvTopView3: TextView
    private lateinit var tvBottomView: TextView
    private lateinit var clContainer: ConstraintLayout
    private lateinit var tvSideLogin: TextView
    private lateinit var ivClose: View

    /**
     * This constructor inflates the guide layout like the others, so the lateinit views are set.
     */
    constructor(context: Context, isVideo: Boolean) : super(context) {
        // mActivity stays null here even for an activity context, so clicks always navigate
        // through ARouter.
        setupView()
    }

    constructor(context: Context) : super(context) {
        if (context is YQBaseActivity) {
            mActivity = context as YQBaseActivity
        }
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (context is YQBaseActivity) {
            mActivity = context as YQBaseActivity
        }
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (context is YQBaseActivity) {
            mActivity = context as YQBaseActivity
        }
        setupView()
    }

    // The visitor's "closed" flag is reset once the day changes.
    private fun shouldShowVisitorTip(): Boolean {
        // The stored day start defaults to 0, so the first call never matches and resets the flag.
        // For example, if the stored value is yesterday's start, the close flag is cleared,
        // today's start is saved and the method returns true. On the same day it returns the
        // inverse of the saved close flag. Because this method writes to storage, calling it from
        // setupView and again from loadTodayStudyStats is harmless.
        val currentZeroPointTimestamp = TimeUtils.getInstance().getDayStartSeconds()
        val cachedZeroPointTimestamp = MmkvPrefs.getInstance().getLongOrDefault("KEY_VISITOR_CLOSE_TODAY_ZERO_POINT", 0)

        if (currentZeroPointTimestamp == cachedZeroPointTimestamp) {
            return !MmkvPrefs.getInstance().getBooleanOrDefault("KEY_VISITOR_LOGIN_CLOSE", false)
        }

        MmkvPrefs.getInstance().putBoolean("KEY_VISITOR_LOGIN_CLOSE", false)
        MmkvPrefs.getInstance().putLong("KEY_VISITOR_CLOSE_TODAY_ZERO_POINT", currentZeroPointTimestamp)

        return true
    }

    /**
     * showWithParams reads this flag; until it is written, showWithParams hides the whole view and
     * returns false.
     */
    fun markTipShown() {
        MmkvPrefs.getInstance().putBoolean(SHOW_LOGIN_TIP_KEY, true)
    }

    /**
     * Walks only fragments that are added, visible and menu-visible, and descends into their
     * children recursively. Because it uses putAll, a child's value replaces a parent's value for
     * the same key.
     */
    @SuppressLint("RestrictedApi")
    private fun collectFragmentParams(fragments: List<Fragment>, params: HashMap<String, String>) {
        fragments.forEach { fragment ->
            if (fragment.isAdded && fragment.isVisible && fragment.isMenuVisible) {
                if (fragment is YQBaseFragment) {
                    params.putAll(fragment.getPageTracker().getParams())
                }
                collectFragmentParams(fragment.childFragmentManager.fragments, params)
            }
        }
    }

    /**
     * The inflated tree is attached only at the end, after all views, listeners and the
     * tip-or-link choice are set.
     */
    fun setupView() {
        val view = LinearLayout.inflate(context, R.layout.layout_login_register_weak_guide, null)
        tvTopView = view.findViewById<TextView>(R.id.tv_top)
        tvTopView1 = view.findViewById<TextView>(R.id.tv_top1)
        tvTopView1.visibility = View.GONE
        tvTopView2 = view.findViewById<TextView>(R.id.tv_top2)
        tvTopView2.visibility = View.GONE
        tvTopView3 = view.findViewById<TextView>(R.id.tv_top3)
        tvTopView3.visibility = View.GONE
        tvBottomView = view.findViewById<TextView>(R.id.tv_bottom)
        val clContainer = view.findViewById<ConstraintLayout>(R.id.layout_container)
        this.clContainer = clContainer
        // The container and the side link share the same action: log the click, set the
        // finish-register scene, then navigate.
        clContainer.setOnClickListener {
            trackClickEvent()
            AppStateUtils.getInstance().setFinishRegisterFromScene("3_1")
            navigateToLogin()
        }
        tvSideLogin = view.findViewById<TextView>(R.id.tv_side_login)
        tvSideLogin.setOnClickListener {
            trackClickEvent()
            AppStateUtils.getInstance().setFinishRegisterFromScene("3_1")
            navigateToLogin()
        }
        ivClose = view.findViewById<View>(R.id.iv_close)
        ivClose.setOnClickListener {
            // The saved close flag lasts only until shouldShowVisitorTip sees a new day start.
            // After saving it, the tip collapses into the side link, the margin is adjusted, and
            // the close is logged.
            MmkvPrefs.getInstance().putBoolean("KEY_VISITOR_LOGIN_CLOSE", true)
            clContainer.setVisibility(GONE)
            ivClose.setVisibility(GONE)
            tvSideLogin.setVisibility(VISIBLE)
            adjustSideLoginMargin()
            trackCollectedParams()
        }
        if (shouldShowVisitorTip()) {
            clContainer.setVisibility(VISIBLE)
            ivClose.setVisibility(VISIBLE)
            tvSideLogin.setVisibility(GONE)
            // The view is still VISIBLE during construction, so this call gets past its first
            // visibility check and can start the stats request.
            loadTodayStudyStats()
        } else {
            clContainer.setVisibility(GONE)
            ivClose.setVisibility(GONE)
            tvSideLogin.setVisibility(VISIBLE)
        }

        if (AppStateUtils.getInstance().getSyCode() == 1022) {
            (view.findViewById(R.id.tv_login) as TextView).setText(R.string.login_by_one)
        }

        addView(view)
    }

    fun navigateToLogin() {
        // Both branches pass the same target 1001 and the same boolean extra; only the dispatch
        // route differs.
        if (mActivity == null) {
            ARouter.getInstance().build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", 1001)
                .withBoolean("INTENT_INTERCEPT_FROM_BOTTOM_RIGISTER_TIP", true)
                .navigation()
        } else {
            mActivity!!.interceptFunctionWithParam(
                1001,
                "INTENT_INTERCEPT_FROM_BOTTOM_RIGISTER_TIP", true
            )
        }
    }

    fun showWithFragmentManager(fragmentManager: FragmentManager): Boolean {
        // Passes an empty map, but when the show event fires, trackShowEvent rebuilds the params
        // from this manager.
        this.mFragmentManager = fragmentManager
        return showWithParams(HashMap())
    }

    fun showWithParams(params: Map<String, String>): Boolean {
        // Checks run in order: phone state, then the A/B flag, then the stored shown flag. The
        // view ends VISIBLE and the method returns true only when all three pass; any failure
        // leaves it GONE and returns false.
        pageParams = params
        if (!UserSession.getInstance().hasNoPhone()) {
            visibility = View.GONE
            return false
        }
        if (!isLoginTipEnabled()) {
            visibility = GONE
            return false
        }
        if (MmkvPrefs.getInstance().getBoolean(SHOW_LOGIN_TIP_KEY)) {
            trackShowEvent()
            visibility = VISIBLE
            return true
        } else {
            visibility = GONE
            adjustSideLoginMargin()
            return false
        }
    }

    fun isLoginTipEnabled(): Boolean {
        return UserSession.getInstance().hasNoPhone() && AbTestManager.isScene15On()
    }

    fun loadTodayStudyStats() {
        // Returns early when the view is hidden or already collapsed to the side link. Without a
        // phone binding it hides the whole view. On a new day shouldShowVisitorTip can reopen the
        // collapsed state before the request is made.
        if (visibility == GONE) return
        if (!UserSession.getInstance().hasNoPhone()) {
            visibility = GONE
            return
        }
        adjustSideLoginMargin()
        if (tvSideLogin.visibility == VISIBLE) {
            return
        }
        if (!shouldShowVisitorTip()) {
            clContainer.visibility = GONE
            ivClose.visibility = GONE
            tvSideLogin.visibility = VISIBLE
            return
        }

        Injection.provideUserRepository().userTodayStudyStats(false,
            object : YQICourseCallback<YQTodayStudyStats?> {
                override fun onSuccess(yqTodayStudyStats: YQTodayStudyStats?) {
                    if (yqTodayStudyStats == null) {
                        return
                    }

                    val value = TypedValue()
                    context.theme.resolveAttribute(R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe, value, true)
                    // Formats the previous request time; with no saved value this is epoch 0,
                    // which is never today.
                    val currentTimestamp = TimeUtils.getInstance()
                        .formatDateTime(MmkvPrefs.getInstance().getLongOrDefault(REQUEST_TIME_KEY, 0))

                    val cachedQuestionCount = MmkvPrefs.getInstance().getInt(QUESTION_TOTAL_COUNT_KEY)
                    val cachedTodayQuestionCount = MmkvPrefs.getInstance().getInt(TODAY_QUESTION_TOTAL_COUNT_KEY)
                    val totalQuestionCount: Int
                    // Running total example: saved total 40, saved today 5, server today 8. If the
                    // last request was today, the total becomes 40 + 8 - 5 = 43, so today's
                    // questions are not counted twice. Otherwise it becomes 40 + 8 = 48. Both keys
                    // are then overwritten with the new values.
                    if (TimeUtils.getInstance().isToday(currentTimestamp)) {
                        totalQuestionCount = cachedQuestionCount + yqTodayStudyStats.questionCount - cachedTodayQuestionCount
                    } else {
                        totalQuestionCount = cachedQuestionCount + yqTodayStudyStats.questionCount
                    }
                    MmkvPrefs.getInstance().putInt(TODAY_QUESTION_TOTAL_COUNT_KEY, yqTodayStudyStats.questionCount)
                    MmkvPrefs.getInstance().putInt(QUESTION_TOTAL_COUNT_KEY, totalQuestionCount)

                    val requestTimeMillis = TimeUtils.getInstance().getCurrentServerTime()
                    MmkvPrefs.getInstance().putLong(REQUEST_TIME_KEY, requestTimeMillis)

                    // At 30 or more, the count replaces tvTopView1 and the bottom text is coloured
                    // over range 2 to 6 with the themed colour. Below 30, only tvTopView1 is
                    // shown.
                    if (totalQuestionCount >= QUESTION_COUNT_THRESHOLD) {
                        val template = context.getString(R.string.weak_guide_login_protect_record_lost)
                        tvTopView.setText(R.string.weak_guide_practice_question_number)
                        tvTopView1.visibility = GONE
                        tvTopView2.visibility = VISIBLE
                        tvTopView2.text = totalQuestionCount.toString()
                        tvTopView3.visibility = VISIBLE
                        val spannable = TextSpanUtils.getInstance()
                            .applyColorRange(context, template, value.resourceId, 2, 6)
                        tvBottomView.text = spannable
                    } else {
                        val template = context.getString(R.string.weak_guide_please_login)
                        tvTopView1.visibility = VISIBLE
                        tvTopView2.visibility = GONE
                        tvTopView3.visibility = GONE
                        // Only compares; the bottom text is left as it is.
                        if (tvBottomView.text == template) {
                            return
                        }
                    }
                }

                // On failure the views keep whatever text they already hold.
                override fun onFailure(apiError: ApiError?) {
                }
            })
    }

    private fun trackShowEvent() {
        // The AlbeDorManager flag makes this run once; it is set right away, even when the log
        // itself is delayed.
        if (AlbeDorManager.getInstance().isHasSendExposeBottomLoginTip) {
            return
        }
        if (mFragmentManager != null) {
            // With a fragment manager, params are collected from the fragments visible 2000 ms
            // later, not at call time. The cast succeeds because a HashMap was just assigned.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                pageParams = HashMap()
                collectFragmentParams(mFragmentManager!!.fragments, pageParams as HashMap<String, String>)
                ActiveLogHelper.logOperation(3, pageParams)
            }, 2000L)
        } else {
            ActiveLogHelper.logOperation(3, pageParams)
        }
        AlbeDorManager.getInstance().isHasSendExposeBottomLoginTip = true
    }

    private fun trackCollectedParams() {
        mFragmentManager?.also { manager ->
            pageParams = HashMap()
            collectFragmentParams(manager.fragments, pageParams as HashMap<String, String>)
        }
        // Without a fragment manager this reuses the map given to showWithParams.
        ActiveLogHelper.logOperation(4, pageParams)
    }

    private fun trackClickEvent() {
        mFragmentManager?.also { manager ->
            pageParams = HashMap()
            collectFragmentParams(manager.fragments, pageParams as HashMap<String, String>)
        }
        ActiveLogHelper.logOperation(6, pageParams)
    }

    fun adjustSideLoginMargin() {
        if (tvSideLogin.visibility == VISIBLE) {
            // This cast needs the side link's parent in the layout to be a RelativeLayout,
            // otherwise it throws ClassCastException. Nothing changes while the link is not
            // visible.
            val layoutParams = tvSideLogin.layoutParams as RelativeLayout.LayoutParams
            val marginRes = if (mFragmentManager == null) 38f else 18f
            layoutParams.bottomMargin = AppStateUtils.getInstance().dpToPxFromApp(marginRes)
            tvSideLogin.layoutParams = layoutParams
        }
    }

    /**
     * Keys are MmkvPrefs entries. QUESTION_COUNT_THRESHOLD selects the branch in
     * loadTodayStudyStats.
     */
    companion object {
        const val QUESTION_COUNT_THRESHOLD: Int = 30

        const val LESSON_LENGTH_THRESHOLD: Int = 300

        const val SHOW_LOGIN_TIP_KEY = "HAS_SHOW_LOGIN_TIP"

        const val QUESTION_TOTAL_COUNT_KEY = "KEY_QUESTION_TOTAL_COUNT"

        const val TODAY_QUESTION_TOTAL_COUNT_KEY = "KEY_TODAY_QUESTION_TOTAL_COUNT"

        const val LESSON_TOTAL_LENGTH_KEY = "KEY_LESSON_TOTAL_LENGTH"

        const val REQUEST_TIME_KEY = "KEY_REQUEST_TIME"
    }
}
