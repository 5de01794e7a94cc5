/*
 * Shows a membership-expiry strip with a countdown and a button that opens the VIP detail page.
 * Each constructor runs initView, which inflates the layout, caches the countdown view and
 * registers this view as the button's click handler. bindVipDue must come after construction,
 * since it uses the countdown cached there, and it starts the countdown only for an active status.
 * onClick checks the network, then rapid repeat taps, and only then routes to the detail page.
 */
package com.zalravia.base.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import app.util.AppSettings
import app.util.NetworkHelper
import app.learning.chart.OnFinishListener
import app.common.click.FastClickChecker
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel
import com.zalravia.map.home.YQCountDownView

class YQVipDueView : RelativeLayout, View.OnClickListener {
    /**
     * Set in initView and used as the context for the toasts in onClick.
     */
    private lateinit var mContext: Context
    private lateinit var dueCountDown: YQCountDownView
    /**
     * Read once at inflation, so a later change to the night-mode setting is not picked up by an
     * existing view.
     */
    private var isNightMode = false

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

    private fun initView(context: Context) {
        this.mContext = context
        isNightMode = AppSettings.getInstance().isNightMode

        // Attaching to this layout puts the inflated children directly under this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_vip_due_view, this, true)

        dueCountDown = findViewById(R.id.tv_due_time)

        findViewById<RelativeLayout>(R.id.ll_vip_go).setOnClickListener(this)
    }

    /**
     * Does nothing unless the status for examTestType equals 1; otherwise the countdown keeps
     * whatever state it had.
     */
    fun bindVipDue(examTestType: String, callBack: OnFinishListener) {
        val vipStatusModel: YQVIPStatusModel = YQUserPrivilege.getInstance().getModel()

        if (vipStatusModel.getVipStatus(examTestType) != 1 ) {
            return
        }

        // Counts down to the end time of the membership for the same exam type; callBack is handed
        // to the countdown view.
        dueCountDown.start(
            vipStatusModel.getVip(examTestType).endTime,
            1,
            callBack
        )
    }

    override fun onClick(v: View?) {
        // The network check comes first, so an offline tap shows only the no-network toast and
        // never reaches the fast-click check.
        if (!NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(mContext, R.string.no_network_message, Toast.LENGTH_SHORT).show()
            return
        }

        if (FastClickChecker.isFastClick()) {
            Toast.makeText(mContext, R.string.fast_text, Toast.LENGTH_SHORT).show()
            return
        }

        if (v?.id == R.id.ll_vip_go) {
            // Always passes the same fixed exam-type string, not the one given to bindVipDue;
            // NEW_TASK lets the view's context start the page, and CLEAR_TOP removes pages above
            // an existing instance.
            ARouter.getInstance()
                .build("/privilege/vip_detail")
                .withString(
                    "INTENT_EXAM_TEST_TYPE",
                    "教师资格证笔试"
                )
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }
    }

}
