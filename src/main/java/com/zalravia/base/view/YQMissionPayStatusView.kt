/*
 * Renders the pay/unlock bar for one mission map and handles taps on it. bind picks a pay state
 * from the map's exam and type. It then fills the bar with the price left after any stored voucher
 * amount, or with a sale-ended look once the map's end time has passed, and wires two click
 * handlers. Tapping the bar logs an event and opens a pay dialog that forwards start and cancel to
 * callBack when one is set. Tapping the add button asks the maps repository to add the map and, on
 * success, may prompt the user to change exam target. bind must run before any other method,
 * because activity and map are only set there, and sourceInfo must be assigned before the bar is
 * tapped.
 */
package com.zalravia.base.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import app.abtest.AbTestManager
import app.callback2.PingPlusPayCallback as MissionPayCallback
import app.callback2.PingPlusPayCallback
import app.albedor.ActiveLogHelper
import app.user.UserSession
import app.util.AppStateUtils
import app.util.LocalStore
import app.util.NetworkHelper
import app.util.TimeUtils
import app.util.ViewStyler
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase
import app.core2.error.ApiError
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQPayDialog
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.common.YQSourceInfo
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener
import kotlinx.android.synthetic.main.layout_pay_status.view.*
import kotlin.properties.Delegates

/**
 * Every constructor inflates layout_pay_status into this view, so the synthetic child views exist
 * before bind is called.
 */
class YQMissionPayStatusView : ConstraintLayout {

    /**
     * NONE and NORMAL differ only in the button text and are both treated as payable when logging;
     * LOCKED marks maps of type 2.
     */
    companion object {
        const val PAY_STATE_NONE = 0
        const val PAY_STATE_NORMAL = 1
        const val PAY_STATE_LOCKED = 2
    }

    /**
     * Set during construction by initView; reading it earlier throws.
     */
    var mContext: Context by Delegates.notNull()
    /**
     * Assigned only by bind; colour lookups, the pay dialog and logging all go through it, so they
     * throw if used before bind.
     */
    var activity: YQBaseActivity by Delegates.notNull()
    lateinit var map: YQMap
    private var payState = PAY_STATE_NONE
    /**
     * Zero means no real level; a non-zero value switches the logged event and adds real_level_id
     * to the logged data.
     */
    var realLevelId = 0
    /**
     * Passed to the pay dialog under INTENT_SOURCEINFO; it must be assigned before the bar is
     * tapped, or the lateinit read throws.
     */
    lateinit var sourceInfo: YQSourceInfo
    /**
     * Optional: the pay dialog's callbacks forward here only when it has been assigned.
     */
    lateinit var callBack: MissionPayCallback

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * The layout is attached to this view (attachToRoot true), so synthetic properties such as
     * tv_pay_status resolve against it.
     */
    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(mContext).inflate(R.layout.layout_pay_status, this, true)
    }


    fun bind(map: YQMap, activity: YQBaseActivity) {
        this.map = map
        this.activity = activity

        // Voucher amount for this map: a missing map, a missing entry or an entry whose text is
        // empty all give 0, otherwise the stored value; e.g. an entry of 500 gives curRealPrice
        // 500, which getPriceText later subtracts from the price.
        val realPayMap = AppStateUtils.getInstance().vouchMap
        val curRealPrice = if (realPayMap == null || realPayMap[map.id] == null
            || TextUtils.isEmpty(realPayMap[map.id].toString())
        ) {
            0
        } else {
            realPayMap[map.id] ?: 0
        }

        println("==map.exam{" + map.exam)
        // Type 2 is locked whatever the exam; otherwise the civil_servant exam gives NONE and
        // every other exam gives NORMAL.
        payState = if (map.exam.equals(mContext.getString(R.string.civil_servant))) {
            if (map.type == 2) {
                PAY_STATE_LOCKED
            } else {
                PAY_STATE_NONE
            }
        } else {
            if (map.type == 2) {
                PAY_STATE_LOCKED
            } else {
                PAY_STATE_NORMAL
            }
        }


        // NONE and NORMAL use strings formatted with the price; LOCKED uses the locked text, which
        // is still passed the price argument.
        val payResId: Int = when (payState) {
            PAY_STATE_NONE -> {
                R.string.unlock_try_note_reply
            }
            PAY_STATE_NORMAL -> {
                R.string.unlock_try_note_speak
            }
            else -> {
                R.string.interview_map_button_locked
            }
        }

        //地图是否结束
        val curTime = TimeUtils.getInstance().currentServerTime
        // An ended map gets grey text and the discontinued lock icon, and its bar is disabled so
        // taps do not open the pay dialog; the add button is hidden.
        if (map.endTime < curTime) {
            tv_pay_status.text = mContext.getString(R.string.sale_end)
            tv_pay_status.setTextColor(
                ContextCompat.getColor(
                    activity,
                    ViewStyler.getInstance().resolveAttrValue(
                        activity,
                        R.attr.color_999999_e3e5e9
                    ).resourceId
                )
            )
            updateStatusColor(R.attr.color_e3e5e9_121212, R.attr.ic_topic_lock_discontinued)
            cl_pay_Status.isEnabled = false
            tv_add_map.visibility = View.GONE
        } else {
            // The price shown is the map's current price minus the voucher amount, as computed by
            // getPriceText.
            tv_pay_status.text =
                mContext.getString(payResId, getPriceText(curRealPrice))
            tv_pay_status.setTextColor(
                ContextCompat.getColor(
                    activity,
                    ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ffffff_e3e5e9)
                        .resourceId
                )
            )
            updateStatusColor(R.attr.color_fd6060_fd6060, R.attr.ic_topic_lock)
            cl_pay_Status.isEnabled = true
            //如果已加入地图就不要展示加入首页了
            tv_add_map.visibility = if (map.isAdd) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // Each bind sets these listeners again, replacing those from an earlier bind, so they
        // always act on the latest map.
        tv_add_map.setOnClickListener {
            addUserMap(map)
        }

        cl_pay_Status.setOnClickListener {
            recordPayClick()
            // A new dialog is created for every tap; its arguments carry sourceInfo and the map
            // id.
            val payDialog = YQPayDialog()
            val bundle = Bundle()
            bundle.putParcelable("INTENT_SOURCEINFO", sourceInfo)
            bundle.putInt("MISSION_ID", map.id)
            payDialog.arguments = bundle
            // Wraps callBack so the dialog can be shown even when no callback was assigned; in
            // that case the isInitialized checks turn both calls into no-ops.
            payDialog.callBack = object : PingPlusPayCallback {
                override fun startPay(ping: YQPingPlusResponseListener) {
                    if (this@YQMissionPayStatusView::callBack.isInitialized) {
                        callBack.startPay(ping)
                    }
                }

                override fun cancelPay() {
                    if (this@YQMissionPayStatusView::callBack.isInitialized) {
                        callBack.cancelPay()
                    }
                }
            }
            payDialog.show(activity.supportFragmentManager, "mapPayDialogFragment");
        }
    }


    /**
     * Stores the current server time in milliseconds as the last reminder before the dialog
     * appears, so the reminder counts as shown even if the user cancels. Confirming first checks
     * the network, then routes debug accounts to the choose-target page and all other accounts to
     * the exam-target page, flagged as coming from home.
     */
    private fun invokeChangeTarget() {
        LocalStore.getInstance().putLong(
            "LAST_CHANGE_TARGET_REMIND",
            TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().currentServerTime)
        )
        activity.showAlertDialogCancelable(R.string.change_exam_target,
            activity.getString(R.string.change_target_for_scene),
            R.string.confirm, R.string.cancel,
            { _, _ ->
                if (NetworkHelper.isNetworkAvailable().not()) {
                    activity.showToast(R.string.network_error)
                } else {
                    if (activity.isDebugAccount) {
                        ARouter.getInstance().build("/login/choose_exam_target").navigation()
                    } else {
                        ARouter.getInstance().build("/login/exam_target")
                            .withBoolean("INTENT_FROM_HOME", true).navigation()
                    }
                }
            }, null, false
        )
    }


    /**
     * 添加一些埋点进去
     */
    fun recordPayClick() {
        // Writes into the activity's params map and logs 5103 with real_level_id for a payable
        // state with a non-zero realLevelId, 5002 for a payable state without one, and 5201 for
        // the locked state. map_ab_test is added whenever realLevelId is 0, including for locked
        // maps.
        val data = activity.paramsMap
        data["map_id"] = map.id.toString()
        if (realLevelId == 0) {
            data["map_ab_test"] = AbTestManager.getScene30Group().toString()
        }
        //锁章
        if (payState == PAY_STATE_NONE || payState == PAY_STATE_NORMAL) {
            if (realLevelId != 0) {
                data["real_level_id"] = realLevelId.toString()
                ActiveLogHelper.logOperation(5103, data)
            } else {
                ActiveLogHelper.logOperation(5002, data)
            }
        } else {
            ActiveLogHelper.logOperation(5201, data)
        }
    }


    private fun addUserMap(map: YQMap) {
        // The add request goes through the repository; a failure only shows the error message.
        Injection.provideMapsRepository().userAddMap(map, object : YQMapsDataSource.GetUserAddMapCallback {
            override fun onFailure(error: ApiError) {
                activity.showMessage(error.message)
            }

            override fun onSuccess() {
                // On success the add button is hidden first, and only then is the change-target
                // prompt considered.
                tv_add_map.visibility = View.GONE
                activity.showToast(R.string.add_to_home_success)
                val lastChangeTargetRemind = LocalStore.getInstance().getLong2(
                    "LAST_CHANGE_TARGET_REMIND", 0
                )

                val currentServerTime = TimeUtils.getInstance().secondsToMillis(
                    TimeUtils.getInstance().currentServerTime
                )
                // remaining is true when the last reminder, read as 0 if it was never stored,
                // falls within the isWithinSixDays window of now; both values are in milliseconds.
                val remaining = TimeUtils.getInstance().isWithinSixDays(
                    lastChangeTargetRemind, currentServerTime
                )

                val targetExam = UserSession.getInstance().exam
                val targetTestType = UserSession.getInstance().testType
                // matchExam is 1 only when a target exam is stored and equals the map's exam;
                // matchTestType is 1 only when a target test type is stored and the map's testType
                // contains it.
                val matchExam = if (targetExam != null && TextUtils.equals(
                        map.exam,
                        targetExam
                    )
                ) {
                    1
                } else {
                    0
                }
                val matchTestType = if (targetTestType != null && map
                        .testType.contains(targetTestType)
                ) {
                    1
                } else {
                    0
                }
                // The prompt appears only when there has been no recent reminder and either match
                // fails; e.g. a matching exam with a test type the map does not contain still
                // prompts.
                if (remaining.not() && (matchExam == 0 || matchTestType == 0)) {
                    invokeChangeTarget()
                }
                // Broadcasts addMapSuccess with the map id to listeners registered with
                // ListenerManagerEase.
                ListenerManagerEase.getInstance()
                    .sendBroadCast("addMapSuccess", map.id)
            }
        })
    }

    /**
     * 加解锁价格点展示计算
     */
    fun getPriceText(priceIos: Int): String {
        // The discount price is used only when discountInfo exists and its currentPrice is
        // non-zero. Example: price 3000, no discount and voucher 500 give 2500; a discount of 2000
        // with voucher 2500 gives -500, which is clamped to 0 before getRMB1Price formats it.
        var payPrice = if (map.discountInfo == null || map.discountInfo.currentPrice == 0) {
            map.price
        } else {
            map.discountInfo.currentPrice
        }

        payPrice -= priceIos
        payPrice = Math.max(payPrice, 0)
        return map.getRMB1Price(payPrice).toString()
    }

    /**
     * Resolves both attributes against the activity theme: colorId becomes the bar's background
     * colour and resourceId becomes the lock icon image.
     */
    fun updateStatusColor(colorId: Int, resourceId: Int) {
        cl_pay_Status.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                ViewStyler.getInstance()
                    .resolveAttrValue(activity, colorId).resourceId
            )
        )
        tv_lock.setImageResource(
            ViewStyler.getInstance()
                .resolveAttrValue(activity, resourceId).resourceId
        )
    }
}
