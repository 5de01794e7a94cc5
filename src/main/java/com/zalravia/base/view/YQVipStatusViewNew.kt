/*
 * Renders a one-line VIP prompt bar (icon, message and an optional action button) for the current
 * user's VIP state in one exam test type, and routes taps on that button. Callers first call
 * setFromType to choose the screen-specific message resources, the due-reminder flag and some
 * backgrounds. They then call updateVipStatus, which reads the privilege model, picks a
 * background, text, icon, color and button for the status, and hands them to setStatus or
 * setDueRemindStatus. Most drawables and colors are resolved from theme attributes on each read by
 * the getters near the end. A click checks the network and click throttling, then calls the
 * registered VipCallBack or, without one, opens the VIP detail route.
 */
package com.zalravia.base.view

import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.logicprocessor.model.privilege.VipDetailBean
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import app.util.AppRuntime
import app.util.AppSettings
import app.util.ExamUrls
import app.util.NetworkHelper
import app.util.TimeUtils
import app.util.ViewStyler
import app.common.click.FastClickChecker

/**
 * Inflates its layout into itself in every constructor. State set through setFromType and the
 * setters lives in fields and reaches the child views only when updateVipStatus or one of the
 * String setters runs.
 */
class YQVipStatusViewNew : RelativeLayout, View.OnClickListener {

    private lateinit var mContext: Context
    private lateinit var vipStatusLayout: RelativeLayout
    private lateinit var vipGoLayout: RelativeLayout
    private lateinit var vipText: TextView
    private lateinit var vipGoDetailView: TextView
    /**
     * Optional; when set, it replaces the default routing on a button tap.
     */
    private var vipCallBack: VipCallBack? = null
    /**
     * Set only by updateVipStatus. It is lateinit, so onClick's routing branch throws if a tap
     * arrives before the first update.
     */
    private lateinit var mExamTestType: String
    /**
     * Filled by updateVipStatus with the VIP name for the test type, or "VIP" when none is found,
     * and used as the format argument in every message.
     */
    private lateinit var vipName: String
    /**
     * Compared with the FROM_TYPE_ constants. It stays 0 until setFromType is called, and 0
     * matches no dedicated branch in updateVipStatus or setStatus.
     */
    private var fromType = 0
    /**
     * True only after setFromType picks a type that enables it, or after setShowDueView(true). The
     * due reminder needs it together with the model's own flag.
     */
    private var showDueView = false
    /**
     * Read once in init, so a mode switch after construction does not change which reminder
     * template is chosen.
     */
    private var nightMode = false
    /**
     * Button width and height in dp and text size in sp. setStatus applies all three, while
     * setDueRemindStatus uses the width and text size but a fixed 22dp height. The didNotOpenVipBg
     * getter raises them to 70 by 25 at 12 for FROM_TYPE_15, and nothing sets them back.
     */
    private var vipGoDetailWidth = 61
    private var vipGoDetailHeight = 18
    private var vipGoDetailTextSize = 11

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Message string resources, one per status. Each is formatted with vipName as its argument,
     * and setFromType overwrites them per screen.
     */
    private var didNotOpenVipTxt = R.string.vip_members_can_watch_full_playback
    private var expiredVipTxt = R.string.membership_has_expired
    private var takeEffectVipTxt = R.string.expired_and_renewed_can_continue
    /**
     * Background per status. bgDidNotOpenVip is resolved as an attribute only for FROM_TYPE_15,
     * and bgTakeEffectVip is reassigned from the theme on every active-status update.
     */
    private var bgDidNotOpenVip = R.drawable.bg_tag_vip_not_open
    private var bgExpiredVip = R.drawable.bg_vip_overdue
    private var bgTakeEffectVip = R.drawable.bg_corner_5dp_color_fdebb6_fdd07f

    /**
     * Builds the due-reminder line from the end time, with the remaining-time text supplied by
     * TimeUtils. If that text equals the localized less-than-one-hour string, a template taking
     * only the VIP name is used; otherwise a template takes both the name and the time. Returns
     * the HTML-parsed text, or null when the remaining-time text is empty.
     */
    private fun formatDueRemindText(endTime: Long): Spanned? {
        val remindText = TimeUtils.getInstance().getDueRemindTime(endTime)
        if (!TextUtils.isEmpty(remindText)) {
            val hour =
                if (TextUtils.equals(remindText, mContext.getString(R.string.less_than_one_hour))) {
                    if (nightMode) {
                        mContext.getString(R.string.vip_status_due_less_than_one_hour_night, vipName)
                    } else {
                        mContext.getString(R.string.vip_status_due_less_than_one_hour, vipName)
                    }
                } else {
                    if (nightMode) {
                        mContext.getString(R.string.vip_status_due_time_come_night, vipName, remindText)
                    } else {
                        mContext.getString(R.string.vip_status_due_time_come, vipName, remindText)
                    }
                }
            return ExamUrls.fromHtml(hour)
        }
        return null
    }

    /**
     * Called from every constructor. Inflating with attachToRoot true makes this view the parent,
     * so the findViewById lookups below search the inflated children.
     */
    private fun init(context: Context) {
        this.mContext = context
        //是否是夜间模式
        nightMode = AppSettings.getInstance().isNightMode()

        LayoutInflater.from(this.mContext).inflate(R.layout.layout_vip_staus_view, this, true)

        vipGoDetailView = findViewById<TextView>(R.id.tv_vip_go)
        vipStatusLayout = findViewById<RelativeLayout>(R.id.rl_vip_status)
        vipText = findViewById<TextView>(R.id.tv_vip_text)
        vipGoLayout = findViewById<RelativeLayout>(R.id.ll_vip_go)
        // Both the button and its container route to onClick, which handles both ids the same way.
        vipGoDetailView.setOnClickListener(this)
        vipGoLayout.setOnClickListener(this)
    }

    /**
     * 更新VIP状态
     */
    fun updateVipStatus(examTestType: String) {
        // Both reads come from the privilege singleton at call time, so calling this again
        // refreshes the bar after the privilege data changes.
        val yqvipStatusModel = YQUserPrivilege.getInstance().getModel()
        val vip: VipDetailBean? = YQUserPrivilege.getInstance().getVipListModel().getVip(examTestType)
        vipName = vip?.name ?: "VIP"
        this.mExamTestType = examTestType
        // Any status besides 0, 1 and 2 leaves the views as they were, since this when has no else
        // branch.
        when (yqvipStatusModel.getVipStatus(examTestType)) {
            //未开通
            0 -> {
                // Argument order matters here. didNotOpenVipBg is evaluated first and, for
                // FROM_TYPE_15, enlarges the button size fields before setStatus applies them.
                setStatus(didNotOpenVipBg, didNotOpenVipTxt, icPromptBarVipLong,
                    promptColor, true, vipGoDetailBg, mContext.getString(R.string.for_membership))
            }
            //已开通
            1 -> {
                // Resolved from the theme on each active update, so a value given earlier to
                // setBgTakeEffectVip is replaced before it is read.
                bgTakeEffectVip = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.bg_tag_vip_open).resourceId
                // The reminder needs both this view's flag and the model's decision for the test
                // type; otherwise the plain active message is shown.
                if (showDueView && yqvipStatusModel.isShowDueView(examTestType)) {
                    // Set before the call because setDueRemindStatus changes only the message
                    // color. setStatus never resets the button text color either, so this color
                    // carries over to later updates.
                    vipGoDetailView.setTextColor(ContextCompat.getColor(mContext, dueDetailColor))
                    setDueRemindStatus(bgTakeEffectVip, formatDueRemindText(
                        yqvipStatusModel.getVip(examTestType).endTime), icPromptBarVipLongOpened,
                        detailColor, true, dueRemindDetailBg, mContext.getString(R.string.go_to_save_money)
                    )
                } else {
                    // Package layout. The button is always shown here: fromType 20 makes isShow
                    // true and the label more_course.
                    if (fromType == FROM_TYPE_20) {
                        //套餐布局
                        setStatus(
                            moreCourseVipCourseGoDetailBg, takeEffectVipTxt,
                            icPromptBarVipLongOpened, promptCourseColor,
                            fromType == FROM_TYPE_20,
                            moreCourseVipCourseGoDetailBtn,
                            if (fromType == FROM_TYPE_20) mContext.getString(R.string.more_course) else ""
                        )
                    } else {
                        // Outside the package layout the button appears only for FROM_TYPE_13.
                        // Every other type gets isShow false and an empty label, so the bar shows
                        // only the message.
                        setStatus(bgTakeEffectVip, takeEffectVipTxt, icPromptBarVipLongOpened,
                            detailColor, fromType == FROM_TYPE_13,
                            moreVipGoDetailBg, if (fromType == FROM_TYPE_13) mContext.getString(R.string.more_course) else ""
                        )
                    }
                }
            }
            //已过期
            2 -> {
                // In the expired state the package layout has its own background, icon and colors.
                // Every other type uses the expired background with the not-opened icon and
                // colors.
                if (fromType == FROM_TYPE_20) {
                    //套餐布局
                    vipGoDetailView.setTextColor(ContextCompat.getColor(mContext, dueDetailColor2))
                    setStatus(moreCourseVipCourseGoDetailBg, expiredVipTxt,
                        icPromptBarVipLong2Opened, detailColor2,
                        true, moreVipCourseGoDetailBg,
                        mContext.getString(R.string.immediately_a_renewal)
                    )
                } else {
                    setStatus(bgExpiredVip, expiredVipTxt,
                        icPromptBarVipLong, promptColor,
                        true, vipGoDetailBg,
                        mContext.getString(R.string.immediately_a_renewal)
                    )
                }
            }
        }
    }

    //VIP状态
    fun setStatus(
        vipStatusBg: Int, vipTxt: Int, drawableIdLeft: Int,
        prompt: Int, isShow: Boolean, detailId: Int, detailText: String?
    ) {
        // Requires updateVipStatus to have run first, because vipName is lateinit and is used as
        // the format argument.
        vipStatusLayout.setBackgroundResource(vipStatusBg)
        vipText.text = mContext.getString(vipTxt, vipName)
        // The package layout uses 6dp icon padding and explicit margins of 9, 11, 12 and 11 dp.
        // Other types use 7dp padding and leave the margins as they are, so margins set for type
        // 20 stay if fromType later changes.
        if (fromType == FROM_TYPE_20) {
            var layoutParams = vipText.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(
                AppRuntime.getInstance().dpToPx(9f),
                AppRuntime.getInstance().dpToPx(11f),
                AppRuntime.getInstance().dpToPx(12f),
                AppRuntime.getInstance().dpToPx(11f)
            )
            vipText.layoutParams = layoutParams
            vipText.compoundDrawablePadding = AppRuntime.getInstance().dpToPx(6f)
        } else {
            vipText.compoundDrawablePadding = AppRuntime.getInstance().dpToPx(7f)
        }
        // getDrawable may return null, in which case the call below clears the left icon.
        val drawable = ContextCompat.getDrawable(mContext, drawableIdLeft)
        vipText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        vipText.setTextColor(ContextCompat.getColor(mContext, prompt))
        // The container and the button always share visibility.
        vipGoLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        vipGoDetailView.visibility = if (isShow) View.VISIBLE else View.GONE
        var params = vipGoDetailView.layoutParams as RelativeLayout.LayoutParams
        // dpToPx converts the stored dp size, for example the default 61 by 18 or 70 by 25 after
        // FROM_TYPE_15.
        params.width = AppRuntime.getInstance().dpToPx(vipGoDetailWidth.toFloat())
        params.height = AppRuntime.getInstance().dpToPx(vipGoDetailHeight.toFloat())
        vipGoDetailView.layoutParams = params
        // Reassigning the same params triggers a new layout pass for the container after the
        // button size changes.
        vipGoLayout.layoutParams = vipGoLayout.layoutParams
        vipGoDetailView.setBackgroundResource(detailId)
        vipGoDetailView.text = detailText
        vipGoDetailView.textSize = vipGoDetailTextSize.toFloat()

    }

    /**
     * Variant of setStatus for the due reminder. The message is preformatted text instead of a
     * resource, the button is shown whatever isShow says, and the button height is fixed at 22dp.
     */
    fun setDueRemindStatus(
        vipStatusBg: Int, dueRemindText: Spanned?,
        drawableIdLeft: Int, detailColor: Int,
        isShow: Boolean, detailId: Int, detailText: String?
    ) {
        if (fromType == FROM_TYPE_20) {
            var layoutParams = vipText.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(
                AppRuntime.getInstance().dpToPx(9f),
                AppRuntime.getInstance().dpToPx(11f),
                AppRuntime.getInstance().dpToPx(12f),
                AppRuntime.getInstance().dpToPx(11f)
            )
            vipText.layoutParams = layoutParams
            vipText.compoundDrawablePadding = AppRuntime.getInstance().dpToPx(6f)
        } else {
            vipText.compoundDrawablePadding = AppRuntime.getInstance().dpToPx(7f)
        }

        vipStatusLayout.setBackgroundResource(vipStatusBg)
        var drawable = ContextCompat.getDrawable(mContext, drawableIdLeft)
        vipText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        vipText.setTextColor(ContextCompat.getColor(mContext, detailColor))
        // On null, for example when TimeUtils yields no remaining-time text, the message from the
        // previous update stays.
        if (dueRemindText != null) {
            vipText.text = dueRemindText
        }
        // For the package layout this replaces the margins set above, so the left margin ends at
        // 15dp instead of 9dp.
        if (fromType == FROM_TYPE_20) {
            var layoutParams = vipText.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(
                AppRuntime.getInstance().dpToPx(15f),
                AppRuntime.getInstance().dpToPx(11f),
                AppRuntime.getInstance().dpToPx(12f),
                AppRuntime.getInstance().dpToPx(11f)
            )
            vipText.layoutParams = layoutParams
        }

        vipGoLayout.visibility = View.VISIBLE
        vipGoDetailView.visibility = View.VISIBLE
        var params = vipGoDetailView.layoutParams as RelativeLayout.LayoutParams
        params.width = AppRuntime.getInstance().dpToPx(vipGoDetailWidth.toFloat())
        params.height = AppRuntime.getInstance().dpToPx(22f)
        vipGoDetailView.setLayoutParams(params)
        vipGoLayout.setLayoutParams(vipGoLayout.getLayoutParams())
        vipGoDetailView.setBackgroundResource(detailId)
        vipGoDetailView.setText(detailText)
        vipGoDetailView.textSize = vipGoDetailTextSize.toFloat()
    }

    /**
     * Getter with a side effect. For FROM_TYPE_15 it changes the button dimensions and resolves
     * bgDidNotOpenVip, which setFromType sets to an attribute for that type. Other types use the
     * standard not-opened attribute.
     */
    val didNotOpenVipBg: Int
        get() {
            if (fromType == FROM_TYPE_15) {
                vipGoDetailHeight = 25
                vipGoDetailWidth = 70
                vipGoDetailTextSize = 12
                return ViewStyler.getInstance().resolveAttrValue(mContext, bgDidNotOpenVip).resourceId
            }
            return ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.bg_tag_vip_not_open).resourceId
        }

    /**
     * This getter and the ones after it resolve on every read, so their results follow the current
     * theme of mContext.
     */
    val moreVipGoDetailBg: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.my_vip_course_more_tip).resourceId

    val moreCourseVipCourseGoDetailBg: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.bg_plan_b_more_course).resourceId

    val moreCourseVipCourseGoDetailBtn: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.btn_plan_b_more_course).resourceId

    val moreVipCourseGoDetailBg: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.shape_corner_8dp_ffffff_1b1b1b).resourceId

    val dueRemindDetailBg: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.bg_due_remind_to_detail).resourceId

    /**
     * 免费用户长提示
     */
    val icPromptBarVipLong: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.ic_prompt_bar_vip_long).resourceId

    /**
     * 免费用户去会员提示
     */
    val promptColor: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_fdd4a0_caa980).resourceId

    /**
     * 开通了VIP，仅去购买点的背景
     */
    val vipGoDetailBg: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, if (fromType == FROM_TYPE_13) R.attr.my_vip_course_more_tip else R.attr.bg_vip_go_detail).resourceId

    /**
     * 开通了VIP，仅去购买点的背景
     */
    val nowVipGoDetailBg: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.bg_vip_go_detail).resourceId

    /**
     * 开通了VIP，仅去购买字体颜色
     */
    val detailColor: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_754e1a_5d3e14).resourceId

    /**
     * 开通了VIP，仅去购买字体颜色
     */
    val detailColor2: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_7d754e1a_7dfdd4a0).resourceId

    /**
     * long2 in 免费用户去会员提示
     */
    val icPromptBarVipLong2Opened: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.ic_prompt_bar_vip_long2).resourceId

    /**
     * long in 免费用户去会员提示
     */
    val icPromptBarVipLongOpened: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.ic_prompt_bar_vip_long_opened).resourceId

    /**
     * 立即续费，仅去购买显示颜色
     */
    val dueDetailColor: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_fbe6c9_c8b8a0).resourceId

    /**
     * 外框提示颜色过期的课程
     */
    val promptCourseColor: Int
        get() {
            // Resolves the same attribute as dueDetailColor2, so both getters give the same color.
            return ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_754e1a_fdd4a0).resourceId
        }

    /**
     * 立即续费，仅去购买显示颜色
     */
    val dueDetailColor2: Int
        get() = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_754e1a_fdd4a0).resourceId

    /**
     * The checks run in order. With no network a toast is shown and nothing else happens; a
     * throttled rapid click shows another toast and also stops. Only the two wired ids are
     * handled.
     */
    override fun onClick(v: View) {
        if (!NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(mContext, R.string.no_network_message, Toast.LENGTH_SHORT).show()
            return
        }
        if (FastClickChecker.isFastClick()) {
            Toast.makeText(mContext, R.string.fast_text, Toast.LENGTH_SHORT).show()
            return
        }
        when (v.id) {
            // A registered callback takes precedence; the route is used only when none is set.
            R.id.tv_vip_go, R.id.ll_vip_go -> if (vipCallBack != null) {
                vipCallBack?.onVipGoClick()
            } else {
                // Opens the VIP detail route with the test type from the last updateVipStatus. The
                // flags start a new task when needed and clear activities above an existing
                // instance.
                val postcard = ARouter.getInstance().build("/privilege/vip_detail")
                postcard.withString("INTENT_EXAM_TEST_TYPE", mExamTestType)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
            }
        }
    }

    /**
     * Passing null restores the default routing.
     */
    fun setVipCallBack(callBack: VipCallBack?) {
        vipCallBack = callBack
    }

    /**
     * Must be called before updateVipStatus, since it only stores resources and flags and does not
     * refresh the views. Types without a branch, such as FROM_TYPE_9 or FROM_TYPE_16, get the
     * default texts. No branch sets showDueView back to false, so a true value from an earlier
     * type remains.
     */
    fun setFromType(fromType: Int) {
        this.fromType = fromType
        when (fromType) {
            FROM_TYPE_6, FROM_TYPE_7 -> {
                setDidNotOpenVipTxt(R.string.vip_members_can_watch_full_playback)
                setExpiredVipTxt(R.string.renewed_can_continue_following)
                setTakeEffectVipTxt(R.string.watch_the_following_playback_free)
            }
            FROM_TYPE_2 -> {
                setDidNotOpenVipTxt(R.string.vip_members_can_watch_full_playback)
                setExpiredVipTxt(R.string.expired_and_renewed_can_continue)
                setTakeEffectVipTxt(R.string.watch_the_following_playback)
                setShowDueView(true)
            }
            FROM_TYPE_3 -> {
                setDidNotOpenVipTxt(R.string.vip_can_watch_full_playback)
                setExpiredVipTxt(R.string.expired_renewal)
                setTakeEffectVipTxt(R.string.watch_the_following_playback_free)
                setShowDueView(true)
            }
            FROM_TYPE_4 -> {
                setTakeEffectVipTxt(R.string.vip_can_watch_pdf)
                setShowDueView(true)
            }
            FROM_TYPE_5 -> {
                setDidNotOpenVipTxt(R.string.vip_can_watch_full_playback_for_curriculum)
                setExpiredVipTxt(R.string.vip_expired_for_curriculum)
            }
            FROM_TYPE_12 -> {
                setDidNotOpenVipTxt(R.string.vip_export_count)
            }
            // FROM_TYPE_14 keeps whatever texts were set before.
            FROM_TYPE_14 -> {
            }
            FROM_TYPE_10 -> {
                setDidNotOpenVipTxt(R.string.vip_course_has_no)
                setExpiredVipTxt(R.string.vip_course_has_out)
                setTakeEffectVipTxt(R.string.vip_course_has_has)
                setShowDueView(true)
            }
            FROM_TYPE_11 -> {
                setDidNotOpenVipTxt(R.string.e_book_is_for_vip_not_open)
                setExpiredVipTxt(R.string.e_book_is_for_vip_expire_end)
                setTakeEffectVipTxt(R.string.e_book_is_for_vip_open)
                setShowDueView(true)
            }
            // Attribute ids are given for the not-opened and active backgrounds but a drawable id
            // for the expired one, because only the expired background is passed straight to
            // setBackgroundResource.
            FROM_TYPE_15 -> {
                setBgDidNotOpenVip(R.attr.bg_vip_card_long)
                setBgExpiredVip(R.drawable.bg_vip_card_long)
                setBgTakeEffectVip(R.attr.bg_vip_card_long)
                setDidNotOpenVipTxt(R.string.this_e_book_is_for_vip_open)
                setExpiredVipTxt(R.string.this_e_book_is_for_vip_expire_end)
                setTakeEffectVipTxt(R.string.this_e_book_is_for_vip_not_open)
            }
            // These two types change only the active and expired messages and keep the earlier
            // not-opened text.
            FROM_TYPE_13, FROM_TYPE_20 -> {
                setExpiredVipTxt(R.string.my_course_vip_free_see_out)
                setTakeEffectVipTxt(R.string.my_course_vip_free_see)
            }
            else -> {
                setDidNotOpenVipTxt(R.string.vip_members_can_watch_full_playback)
                setExpiredVipTxt(R.string.membership_has_expired)
                setTakeEffectVipTxt(R.string.watch_the_following_playback)
            }
        }
    }

    fun setShowDueView(showDueView: Boolean) {
        this.showDueView = showDueView
    }

    fun setDidNotOpenVipTxt(didNotOpenVipTxt: Int) {
        this.didNotOpenVipTxt = didNotOpenVipTxt
    }

    fun setExpiredVipTxt(expiredVipTxt: Int) {
        this.expiredVipTxt = expiredVipTxt
    }

    fun setTakeEffectVipTxt(takeEffectVipTxt: Int) {
        this.takeEffectVipTxt = takeEffectVipTxt
    }

    fun setBgDidNotOpenVip(bgDidNotOpenVip: Int) {
        this.bgDidNotOpenVip = bgDidNotOpenVip
    }

    /**
     * Overload taking text rather than a resource. It writes the message view at once and leaves
     * the stored resource unchanged, so the next updateVipStatus replaces this text.
     */
    fun setDidNotOpenVipTxt(didNotOpenVipTxt: String?) {
        vipText.text = didNotOpenVipTxt
    }

    fun setBgExpiredVip(bgExpiredVip: Int) {
        this.bgExpiredVip = bgExpiredVip
    }

    /**
     * Behaves like the String overload of setDidNotOpenVipTxt: it writes the view immediately, and
     * the next update replaces the text.
     */
    fun setExpiredVipTxt(expiredVipTxt: String?) {
        vipText.text = expiredVipTxt
    }

    fun setBgTakeEffectVip(bgTakeEffectVip: Int) {
        this.bgTakeEffectVip = bgTakeEffectVip
    }

    fun setTakeEffectVipTxt(takeEffectVipTxt: String?) {
        vipText.text = takeEffectVipTxt
    }

    /**
     * Implemented by hosts that handle the button tap themselves, then registered through
     * setVipCallBack.
     */
    interface VipCallBack {
        fun onVipGoClick()
    }

    /**
     * Some constants share values. FROM_TYPE_E_BOOK equals FROM_TYPE_11, FROM_TYPE_DEFAULT equals
     * FROM_TYPE_9, and FROM_TYPE_VIP_COURSE equals FROM_TYPE_10, so each pair selects the same
     * branch in setFromType.
     */
    companion object {
        /**
         * 无
         */
        const val FROM_TYPE_1 = 1

        /**
         * 电子书
         */
        const val FROM_TYPE_E_BOOK = 11

        /**
         * 使用默认文案
         */
        const val FROM_TYPE_DEFAULT = 9

        /**
         * VIP课程
         */
        const val FROM_TYPE_VIP_COURSE = 10

        /**
         * 我的课程里面的列表
         */
        const val FROM_TYPE_2 = 2

        /**
         * 直接进入历史课程
         */
        const val FROM_TYPE_3 = 3

        /**
         * 1V1助教pdf
         */
        const val FROM_TYPE_4 = 4

        /**
         * pdf强制提示
         */
        const val FROM_TYPE_5 = 5

        const val FROM_TYPE_6 = 6

        const val FROM_TYPE_7 = 7

        /**
         * 学习档案
         */
        const val FROM_TYPE_8 = 8

        /**
         * Has no branch of its own in setFromType and falls to the default texts.
         */
        const val FROM_TYPE_9 = 9

        const val FROM_TYPE_10 = 10

        /**
         * 学习档案电子书
         */
        const val FROM_TYPE_11 = 11

        /**
         * 导出宣传物料
         */
        const val FROM_TYPE_12 = 12

        /**
         * 1v1贴士
         */
        const val FROM_TYPE_13 = 13

        /**
         * 更多课程列表
         */
        const val FROM_TYPE_14 = 14

        /**
         * 后学会电子书
         */
        const val FROM_TYPE_15 = 15

        /**
         * 直播详情页
         */
        const val FROM_TYPE_16 = 16

        /**
         * 体验课购买列表
         */
        const val FROM_TYPE_19 = 19

        /**
         * 我的课程VIP课程列表，直播课程列表，预约课列表，lv1Q&A 模块新
         */
        const val FROM_TYPE_20 = 20

    }
}
