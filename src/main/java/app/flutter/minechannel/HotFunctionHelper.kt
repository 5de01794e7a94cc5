/*
 * Builds the hot-function entries from the user's exam and test type, hands them to a callback,
 * and routes a clicked entry either to a home tab or to a URL. The exam settings come from
 * UserSession and are compared against string resources of the held activity. The activity must
 * therefore still be reachable when examStatus or a click is evaluated.
 */
package app.flutter.minechannel

import android.app.Activity
import android.content.Intent
import app.user.UserSession
import app.util.AppStateUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.logicprocessor.model.course.YQHotFunction
import com.zalravia.logicprocessor.model.message.YQAd
import java.lang.ref.WeakReference

class HotFunctionHelper(var activity: WeakReference<Activity>,
                        var callBack: HotFunctionCallback) {
    private var currentActivity: Activity? = activity.get()
    private val hotFunctions = ArrayList<YQHotFunction>()

    private val certificationType: Int
        get() {
            val exam = UserSession.getInstance().exam
            // Returns 1 when exam matches teacher_certification, 2 for teacher_recruitment and 0
            // otherwise; the value fills the exam parameter of the past_exam URL.
            return if (exam == currentActivity?.getString(R.string.teacher_certification)) 1
            else if (exam == currentActivity?.getString(R.string.teacher_recruitment)) 2 else 0
        }

    private val examStatus: Int
        get() {
            val testType = UserSession.getInstance().testType
            val exam = UserSession.getInstance().exam
            // Home tab index: 0 for teacher_certification when written, 1 for
            // teacher_certification otherwise, 2 for any other exam when written, and 3 for any
            // other exam otherwise.
            return when {
                exam == activity.get()!!.getString(R.string.teacher_certification) -> if (testType == activity.get()!!.getString(R.string.written)) 0 else 1
                else -> if (testType == activity.get()!!.getString(R.string.written)) 2 else 3
            }
        }

    /**
     * 收集热门功能
     */
    fun collectHotFunctions() {
        // Entries are appended in this order: the mock function if one is stored, then id 1, id 2
        // and id 3. Ids 1 and 3 are added only when testType is 笔试, and id 2 is always added, so a
        // non-笔试 user without a mock gets just the id 2 entry.
        if (AppStateUtils.getInstance().mockFunction != null) hotFunctions.add(AppStateUtils.getInstance().mockFunction)

        val exam = UserSession.getInstance().exam
        val testType = UserSession.getInstance().testType

        if (testType == "笔试") hotFunctions.add(YQHotFunction(1, "历年真题", "ads.html/past_exam?exam=$certificationType"))

        hotFunctions.add(YQHotFunction(2, "免费直播", ""))

        if (testType == "笔试") hotFunctions.add(YQHotFunction(3, "学习卡片", "?t=findHome&tab_type=3"))
        callBack.onHotFunctionsLoaded(hotFunctions)
    }

    private fun openUrlOrDeepLink(url: String, title: String, forwardTag: String, ad: YQAd?) {
        // handleUrl returning true means the deep-link handler took the URL, so no web view is
        // opened.
        if (YQAdsDeepLinkActivity(activity.get(), forwardTag, ad).handleUrl(url)) return
        ARouter.getInstance().build("/base/web_view")
            .withString("INTENT_FORWARD_TAG", forwardTag)
            .withString("URL", url)
            .withString("INTENT_WEBVIEW_TITLE", title)
            .withBoolean("INTENT_SHARE", true)
            .navigation()
    }

    private fun openHomeTab(index: Int) {
        // Clearing the task restarts the home screen at the given tab.
        ARouter.getInstance().build("/homeactivity/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withInt("CURRENT_INDEX", index)
            .withBoolean("IS_FROM_FREE_LIVE_DEEP_LINK", true)
            .navigation()
    }

    /**
     * 处理热门功能点击
     */
    fun onHotFunctionClicked(hotFunction: YQHotFunction) {
        // Entries are matched by display name, so the id 2 entry goes to a home tab and every
        // other entry opens its URL.
        if (hotFunction.name == "免费直播") openHomeTab(examStatus)
        else {
            val url = hotFunction.url
            openUrlOrDeepLink(url, activity.get()!!.getString(R.string.app_name), "题库首页轮播广告", null)
        }
    }
}
