/*
 * Shows the app's permission list with an explanatory paragraph and reports changes in the system
 * notification permission. onCreate captures the permission state at start and sets up the list
 * adapter. It also builds a spannable text whose last few characters are tinted and made clickable
 * to open the permission policy page inside the app, displayed through an expandable two-line text
 * helper. Each onResume rebuilds the list data and compares the current permission with the last
 * reported one. It logs an event only when the permission has changed, so returning from system
 * settings after a toggle produces one log entry.
 */
package com.zalravia.setting

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.albedor.ActiveLogHelper
import app.util.ExpandableTextHelper
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.ActivityPermissionManagerBinding
import com.zalravia.logicprocessor.model.YQPermissionBeanModel
import com.zalravia.setting.adapter.YQPermissionManagerAdapter

@Route(path = "/setting/permission_manager")
class YQPermissionManagerActivity : YQBaseActivity() {
    lateinit var mActivityBinding: ActivityPermissionManagerBinding
    private var adapter: YQPermissionManagerAdapter? = null
    /**
     * Last permission state that was logged or seen at creation; syncPermissionState compares
     * against it so an unchanged state is never logged twice.
     */
    var reportedEnabled: Boolean = false
    /**
     * Latest permission state read on resume.
     */
    var currentEnabled: Boolean = false

    private fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    private fun openPolicyPage() {
        ARouter.getInstance().build("/login/policy")
            .withString("INTENT_FORWARD_TAG", "用户隐私协议")
            .withString("URL", "https://www.agreements.example/agreement/permissionList.html")
            .withString("INTENT_WEBVIEW_TITLE", "权限列表")
            .navigation()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 20300)
        // Captured before any resume so the first onResume does not log a state that has not
        // changed.
        reportedEnabled = isNotificationEnabled()

        mActivityBinding = DataBindingUtil.setContentView<ActivityPermissionManagerBinding>(this, R.layout.activity_permission_manager)

        initToolbar()
        showHomeAsUp()
        mActivityBinding.rvPermissionList.layoutManager = LinearLayoutManager(this)
        adapter = YQPermissionManagerAdapter()
        adapter?.setActivity(this)
        mActivityBinding.rvPermissionList.adapter = adapter
        val spannableString = SpannableString(getString(R.string.permission_list))


        val colorId = ViewStyler.getInstance().resolveAttrValue(
            this,
            R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe
        ).resourceId
        // The span covers six characters counted from the end: for a 40-character string it runs
        // from index 22 to 28. The string must be at least 18 characters long, or setSpan throws.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, colorId)),
            getString(R.string.permission_list).length - 18,
            getString(R.string.permission_list)
                .length - 12,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the clickable span set below would not receive taps.
        mActivityBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()


        // Same range as the color span; onClick is replaced so a tap opens the policy page through
        // the router instead of URLSpan's default of viewing the URL.
        spannableString.setSpan(object : URLSpanNoUnderline("https://www.agreements.example/agreement/permissionList.html") {
                override fun onClick(widget: View) {
                    openPolicyPage()
                }
            },
            getString(R.string.permission_list).length - 18,
            getString(R.string.permission_list)
                .length - 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val expandableTextHelper = ExpandableTextHelper(this, mActivityBinding.tvContent, mActivityBinding.tvContentOpen)
        expandableTextHelper.setDefaultLines(2)
        expandableTextHelper.setShowOpenRight(true)
        // Each expand or collapse re-applies the same spannable, so the tinted clickable range
        // survives the change in line count.
        expandableTextHelper.setOnStateChangeListener { isShrink: Boolean, maxLines: Int ->
            expandableTextHelper.updateExpandState(
                isShrink, false, maxLines, spannableString
            )
        }
        // Initial render using the two-line limit set above.
        expandableTextHelper.updateExpandState(false, false, 2, spannableString)
    }

    override fun onResume() {
        super.onResume()
        // Returns early if onCreate has not yet created the adapter.
        val adapter = adapter ?: return
        // Rebuilt on every resume so the list reflects permissions changed elsewhere, such as in
        // system settings.
        adapter.setNewData(YQPermissionBeanModel(this).buildData())
        syncPermissionState()

    }

    private fun syncPermissionState() {
        val granted = isNotificationEnabled()
        currentEnabled = granted
        // Example: reportedEnabled is false at creation, and the user enables notifications and
        // comes back. granted is true, so event 20301 is logged with open_permission set to 1, and
        // later resumes log nothing until the state changes again.
        if (reportedEnabled != granted) {
            reportedEnabled = granted
            val trackParam: MutableMap<String, String> = getTrackParams()
            trackParam["open_permission"] = if (reportedEnabled) "1" else "0"
            ActiveLogHelper.logOperation(20301, trackParam)
        }
    }

    /**
     * Link style with the underline turned off and the text color resolved on each draw from the
     * same theme attribute as the tint span, so link and tint match.
     */
    open inner class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            val colorId = ViewStyler.getInstance().resolveAttrValue(
                this@YQPermissionManagerActivity,
                R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe
            ).resourceId
            ds.color = ContextCompat.getColor(this@YQPermissionManagerActivity, colorId)
        }
    }

    /**
     * Lets code holding the activity reach the private openPolicyPage.
     */
    companion object {
        fun openPolicyPage(activity: YQPermissionManagerActivity) {
            activity.openPolicyPage()
        }
    }
}
