/*
 * Presents a privacy menu whose entries each open another screen through an ARouter route, or a
 * policy web page through the /login/policy route with a URL and a matching title. onClick
 * dispatches by view id after checkFastClick, so the layout's rows must carry the ids listed
 * there. The permission entry leads to /setting/permission_manager, the route declared on
 * YQPermissionManagerActivity.
 */
package com.zalravia.setting

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity

@Route(path = "/setting/privacy_policy")
class YQPrivacyPolicyManagementActivity : YQBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy_management)
        initToolbar()
        showHomeAsUp()
    }

    /**
     * Public with a View parameter so that it can serve as the click handler for every menu row.
     */
    fun onClick(v: View) {
        // A true result from checkFastClick drops the click before any navigation happens.
        if (checkFastClick()) {
            return
        }
        // Ids not listed below fall through without navigating.
        when (v.id) {
            R.id.block_manager ->
                this.openBlockManager()

            R.id.marketing_sms_layout ->                 //营销短信
                this.openMarketingSms()

            R.id.personalized_service_layout ->                 //个性化推荐服务
                this.openPersonalizedService()

            R.id.permissions_manager_layout ->                 //权限管理
                this.openPermissionManager()

            R.id.policy_login_layout ->                 //登录页-隐私政策
                this.openWebPolicy("https://www.agreements.example/agreement/loginPolicy.html")

            R.id.privacy_policy_layout ->                 //隐私政策
                this.openWebPolicy("https://www.agreements.example/agreement/privacyPolicy.html")

            R.id.privacy_policy_summary_layout ->                 //隐私政策概要
                this.openWebPolicy("https://www.agreements.example/agreement/privacyPolicySummary.html")

            R.id.sdk_manager_layout ->
                this.openSdkManager()
        }
    }

    private fun openBlockManager() {
        ARouter.getInstance().build("/setting/block_manager").navigation()
    }

    private fun openSdkManager() {
        ARouter.getInstance().build("/setting/sdk_manager").navigation()
    }

    fun openWebPolicy(url: String?) {
        // The title is chosen by exact URL match, and any other value, null included, gets
        // legal_notices. For example, the user agreement URL, which onClick never passes, maps to
        // title_activity_policy_person.
        val title: String? = when (url) {
            "https://www.agreements.example/agreement/privacyPolicy.html" -> getString(R.string.title_activity_policy)
            "https://www.agreements.example/agreement/privacyPolicySummary.html" -> getString(R.string.title_activity_policy_summary)
            "https://www.agreements.example/agreement/loginPolicy.html" -> getString(R.string.title_activity_policy_login)
            "https://www.agreements.example/agreement/userAgreement.html" -> getString(R.string.title_activity_policy_person)
            else -> getString(R.string.legal_notices)
        }
        // The forward tag is a fixed string naming the settings screen, unlike the tag
        // YQPermissionManagerActivity sends to the same route.
        ARouter.getInstance().build("/login/policy").withString("INTENT_FORWARD_TAG", "YQSettingActivity")
            .withString("URL", url)
            .withString("INTENT_WEBVIEW_TITLE", title)
            .navigation()
    }

    private fun openPersonalizedService() {
        ARouter.getInstance().build("/setting/personalized_service").navigation()
    }

    private fun openMarketingSms() {
        ARouter.getInstance().build("/setting/marketing_sms").navigation()
    }

    private fun openPermissionManager() {
        ARouter.getInstance().build("/setting/permission_manager").navigation()
    }
}
