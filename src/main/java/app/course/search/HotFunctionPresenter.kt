/*
 * Builds the quick-action list for the course search screen and handles taps on its entries.
 * loadHotFunctions fetches ads keyed by the session's exam and test type, scans their links for a
 * mock-contest pattern and may put one mock-contest entry first. publishHotFunctions then appends
 * fixed entries and hands the shared list to the callback. Every result path, failure included,
 * ends in publishHotFunctions.
 */
package app.course.search

import android.content.Intent
import app.core2.error.ApiError
import app.user.UserSession
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.coursesearch.YQCourseSearchActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQKeyValueBean
import com.zalravia.logicprocessor.model.course.YQHotFunction
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import java.lang.ref.WeakReference
import java.util.regex.Pattern

class HotFunctionPresenter constructor(activityRef: WeakReference<YQCourseSearchActivity>, callback: HotFunctionCallback) {
    /**
     * Snapshot taken once in init; only certificationType reads it, while other members read
     * activityRef afresh and may find it cleared.
     */
    private val activity: YQCourseSearchActivity?
    var activityRef: WeakReference<YQCourseSearchActivity>
    var callback: HotFunctionCallback
    /**
     * Passed by reference to the callback, so the next loadHotFunctions clears the very list the
     * callback received.
     */
    private val hotFunctions: ArrayList<YQHotFunction> = ArrayList<YQHotFunction>()
    /**
     * Key-link pairs from ad links that matched the mock-contest pattern in the current load;
     * cleared before each scan.
     */
    private val mockList = ArrayList<YQKeyValueBean>()

    /**
     * Exam value for the past-papers link: 1 for teacher certification, 2 for teacher recruitment,
     * 0 otherwise.
     */
    private val certificationType: Int
        get() {
            val exam = UserSession.getInstance().getExam()
            if (exam == activity?.getString(R.string.teacher_certification)) {
                return 1
            } else if (exam == activity?.getString(R.string.teacher_recruitment)) {
                return 2
            }
            return 0
        }

    /**
     * Appends after any mock-contest entry: ids 1 and 3 only for the written test type, id 2
     * always. A written-test session with a mock found yields ids 0, 1, 2, 3; an interview session
     * without one yields only id 2.
     */
    private fun publishHotFunctions() {
        UserSession.getInstance().getExam()
        val testType = UserSession.getInstance().getTestType()
        if (testType == "笔试") {
            hotFunctions.add(
                YQHotFunction(
                    1,
                    "历年真题",
                    "ads.html/past_exam?exam=" + this.certificationType
                )
            )
        }
        hotFunctions.add(YQHotFunction(2, "免费直播", ""))
        if (testType == "笔试") {
            hotFunctions.add(YQHotFunction(3, "学习卡片", "?t=findHome&tab_type=3"))
        }
        callback.onHotFunctionsLoaded(hotFunctions)
    }

    /**
     * Reads the exam and id digits from the first match, e.g. "?t=mockActivity&exam=5&id=12" gives
     * exam 5 and id 12. The link is kept only if exam has bit 1 or bit 4 set: 5 passes, 2 and 8 do
     * not.
     */
    private fun parseMockLink(link: String) {
        val compile = Pattern.compile("\\?t=mockActivity\\&exam=[0-9]\\d*\\&id=[0-9]\\d*")
        val matcher = compile.matcher(link)
        if (!matcher.find()) {
            return
        }
        val matchStr = link.substring(matcher.start(), matcher.end())
        // lastIndexOf("&") finds the separator before id=, because the match ends in digits.
        val testParameter = matchStr.substring(matchStr.indexOf("exam=") + 5, matchStr.lastIndexOf("&"))
        val testType = testParameter.toInt()
        val vipStudentNumber = matchStr.substring(matchStr.indexOf("id=") + 3)
        val vipType = vipStudentNumber.toInt()
        if ((testType and 1) == 1 || (testType and 4) == 4) {
            mockList.add(YQKeyValueBean(vipType, link))
        }
    }

    /**
     * Any exam other than teacher certification counts as recruitment, so an unrecognised exam
     * with the written type yields 2.
     */
    private val learningIndex: Int
        /**
         * 状态对应值：
         * 教师资格证、笔试：0
         * 教师资格证、面试：1
         * 教师招聘、笔试：2
         * 教师招聘、面试：3
         */
        private get() {
            val testType = UserSession.getInstance().getTestType()
            val exam = UserSession.getInstance().getExam()
            if (exam == activityRef.get()!!.getString(R.string.teacher_certification)) {
                return if (testType == activityRef.get()!!.getString(R.string.written)) {
                    0
                } else 1
            }
            return if (testType == activityRef.get()!!.getString(R.string.written)) {
                2
            } else 3
        }

    /**
     * The deep-link handler gets first try; only when it reports the URL unhandled is the web-view
     * route opened, with sharing enabled.
     */
    private fun openWebLink(url: String, title: String, tag: String?, adInfo: YQAd?) {
        val hasHandle = YQAdsDeepLinkActivity(activityRef.get(), tag, adInfo).handleUrl(url)
        if (hasHandle) {
            return
        }
        ARouter.getInstance().build("/base/web_view")
            .withString("INTENT_FORWARD_TAG", tag)
            .withString("URL", url)
            .withString("INTENT_WEBVIEW_TITLE", title)
            .withBoolean("INTENT_SHARE", true).navigation()
    }

    /**
     * NEW_TASK with CLEAR_TASK discards the current task, so home becomes the root and the search
     * screen is not left beneath it.
     */
    private fun goToHome(currentIndex: Int) {
        ARouter.getInstance().build("/homeactivity/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withInt("CURRENT_INDEX", currentIndex)
            .withBoolean("IS_FROM_FREE_LIVE_DEEP_LINK", true).navigation()
    }

    /**
     * Dispatches on the entry name, not its id: the free-live entry, whose URL is empty, goes
     * home; every other entry opens its URL titled with the app name.
     */
    fun onHotFunctionClick(hotFunction: YQHotFunction) {
        if (hotFunction.name == "免费直播") {
            goToHome(this.learningIndex)
        } else {
            val location = hotFunction.url
            val activity: YQCourseSearchActivity? = activityRef.get()
            openWebLink(
                location, activity!!.getString(R.string.app_name),
                "题库首页轮播广告", null
            )
        }
    }


    /**
     * 加载模考大赛入口信息
     */
    fun loadHotFunctions() {
        hotFunctions.clear()
        val exam: String? = UserSession.getInstance().getExam()
        val testType: String? = UserSession.getInstance().getTestType()
        // The lookup key is exam and test type joined; a null part becomes the text "null" in
        // Kotlin string concatenation.
        Injection.provideMessageRepository().getMissionMap(exam + testType, object :
            YQICourseCallback<YQMetaAdsTargetsModel> {
            override fun onSuccess(model: YQMetaAdsTargetsModel?) {
                if (model == null) {
                    publishHotFunctions()
                    return
                }
                val list: ArrayList<YQAd> = ArrayList<YQAd>()
                val functionalDomainTest: List<YQAd> = model.getFunctionalDomainTest()
                list.addAll(functionalDomainTest)
                val news: List<YQAd> = model.getNews()
                list.addAll(news)
                if (list.size == 0) {
                    publishHotFunctions()
                    return
                }
                mockList.clear()
                for (ad in list) {
                    parseMockLink(ad.getLink())
                }
                if (mockList.size == 0) {
                    publishHotFunctions()
                    return
                }
                // Descending key order puts the pair with the largest key first, and its link
                // becomes the mock-contest entry.
                if (mockList.size > 1) {
                    mockList.sortWith(KeyValueDescComparator())
                }
                hotFunctions
                    .add(
                        YQHotFunction(
                            0,
                            "模考大赛",
                            mockList[0].value
                        )
                    )
                publishHotFunctions()
            }

            // A failed lookup still publishes the fixed entries, so the callback fires on this
            // path too.
            override fun onFailure(error: ApiError) {
                publishHotFunctions()
            }
        })
    }

    init {
        this.activityRef = activityRef
        this.activity = activityRef.get()
        this.callback = callback
    }
}
