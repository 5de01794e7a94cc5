/*
 * Hosts the community square list as a Flutter page inside the home screen and bridges it to
 * native code. onAttach calls getContainerName, which builds the CommunityPostListChannel, keeps
 * it as both engineBinding and communityEngine, and caches its engine under id "1". Members that
 * touch communityEngine first check that it is set, except resumeEngineIfActive, which relies on
 * resumed being true only after onResume has seen it set. onCreate turns the exam test type
 * argument into log parameters. setFragmentVisible shows or hides the child FlutterFragment
 * together with the home bottom bar, and onProgress sends one broadcast each time the scroll
 * offset crosses the screen-height threshold.
 */
package com.zalravia.homeactivity.belvabex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.abtest.AbTestManager
import app.community.flutter.CommunityPostListChannel
import app.community.flutter.PageActionDelegate
import app.util.AppStateUtils
import app.util.DeviceInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import com.zalravia.homeactivity.YQHomeActivity
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import io.reactivex.disposables.Disposable

/**
 * 描述：广场界面
 *
 */
class YQCommunityFragment :
    YQBaseCommunityFragment(1, 1000000001), PageActionDelegate {

    private lateinit var communityEngine: CommunityPostListChannel
    private var subscription3: Disposable? = null
    /**
     * Remembers on which side of scrollThreshold the last onProgress value fell, so a broadcast
     * goes out only when that side changes.
     */
    var scrolledToTop = false
    /**
     * Stays false until the first onResume that finds communityEngine set; after that,
     * resumeEngineIfActive refreshes the topic reward status.
     */
    var resumed = false
    /**
     * Compared directly against onProgress values; it is read from the screen height once, when
     * the fragment object is created.
     */
    val scrollThreshold = DeviceInfo.getInstance().screenHeight

    /**
     * Throws NoSuchElementException when no FlutterFragment child exists, so callers check
     * hasFlutterFragment first.
     */
    private val flutterFragment: Fragment
        get() = childFragmentManager.fragments.first { it is FlutterFragment }

    private fun hasFlutterFragment(): Boolean = childFragmentManager.fragments.any { it is FlutterFragment }

    /** Puts the home screen's bottom view back while this tab shows. */
    private fun attachHomeBottomLayout() {
        val home = baseActivity as? YQHomeActivity ?: return
        // Reattaches only when the home activity has a bottom view and that view has no parent, so
        // a view already in a layout is not attached again.
        if (home.bottomView != null && home.bottomView.parent == null) {
            home.attachBottomView(home.bottomView)
        }
    }

    private fun detachHomeBottomLayout() {
        (baseActivity as? YQHomeActivity)?.removeBottomView()
    }

    /** Log parameters of this page; the bridge merges the Flutter side's values into a copy. */
    override val params: HashMap<String, String>
        get() = HashMap(collectParams())

    /** Closing the Flutter page closes the host activity. */
    override fun release() {
        baseActivity.finish()
    }

    /**
     * Each call creates a new channel and overwrites cache entry "1", so a repeated call replaces
     * the engine that later cache lookups return.
     */
    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = CommunityPostListChannel(activity, this, "communityList", "square_community_list")
        communityEngine = engineBinding as CommunityPostListChannel
        FlutterEngineCache.getInstance().put("1", engineBinding.engine)
        return "COMMUNITY"
    }

    /**
     * Null until getContainerName has run.
     */
    override fun getMethodChannel(): MethodChannel? =
        if (::communityEngine.isInitialized) communityEngine.channel else null

    /**
     * communityEngine is not checked here, because resumed only becomes true in onResume after the
     * property is known to be set.
     */
    private fun resumeEngineIfActive() {
        if (resumed) {
            communityEngine.updateTopicRewardsStatus()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!::communityEngine.isInitialized) return
        // The refresh runs before the flag is set, so the first resume skips it and each later
        // resume runs it.
        resumeEngineIfActive()
        resumed = true
    }

    fun setFragmentVisible(show: Boolean) {
        // Does nothing before the Flutter child exists. Showing also refreshes reward status if
        // resumed and brings back the bottom bar; hiding removes the bottom bar.
        if (hasFlutterFragment()) {
            when {
                show -> {
                    childFragmentManager.beginTransaction().show(flutterFragment).commit()
                    resumeEngineIfActive()
                    attachHomeBottomLayout()
                }
                else -> {
                    childFragmentManager.beginTransaction().hide(flutterFragment).commit()
                    detachHomeBottomLayout()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getContainerName(baseActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            val testType = requireArguments().getString(YQCommunityFragment.EXAM_TEST_TYPE_KEY)
            putStringParam("page_id", "11500")

            // Index of the last entry of exam_target_compare that equals the test type. For
            // example, a test type equal to the third entry gives 2. It stays 0 when the argument
            // is missing or matches nothing, which cannot be told apart from a match at index 0.
            var targetId = 0
            val targetNames = resources.getStringArray(R.array.exam_target_compare)
            for (i in targetNames.indices) {
                if (testType == targetNames[i]) {
                    targetId = i
                }
            }
            putIntParam("test_type", targetId)
            putStringParam("ab_test_31", AbTestManager.getScene31Value().toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Scrolls the Flutter list back to the top, and does nothing before the binding exists.
     */
    fun pauseEngine() {
        if (::communityEngine.isInitialized) {
            communityEngine.scrollToTop()
        }
    }

    override fun onShow() {
        ARouter.getInstance()
            .build("/flutter/base_community")
            .withInt("INTENT_TOPIC_TYPE", 0)
            .withString("TYPE", "INTENT_COMMUNITY_TOPIC")
            .navigation()
    }

    override fun onDismiss() {
        ARouter.getInstance()
            .build("/diamond/make_diamond")
            .withString("INTENT_FORWARD_TAG", "YQCommunityFragment")
            .navigation(baseActivity)
    }

    /**
     * Same route as onDismiss, but started for a result with request code 94.
     */
    override fun onReset() {
        ARouter.getInstance()
            .build("/diamond/make_diamond")
            .withString("INTENT_FORWARD_TAG", "YQCommunityFragment")
            .navigation(baseActivity, 94)
    }

    /**
     * With a screen height of 1920, a value of 2000 stores true under "广场_" and broadcasts
     * scrollToTop true once. Further values above 1920 send nothing, and a later 1000 stores false
     * and broadcasts false once. A value equal to the threshold counts as not scrolled.
     */
    override fun onProgress(progress: Double) {
        if (progress > scrollThreshold) {
            if (!scrolledToTop) {
                AppStateUtils.getInstance().setBoolean("广场_", true)
                ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", true)
            }
            scrolledToTop = true
        } else {
            if (scrolledToTop) {
                AppStateUtils.getInstance().setBoolean("广场_", false)
                ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", false)
            }
            scrolledToTop = false
        }
    }

    override fun getPostType(): Int = 1

    fun getActivityFragmentManager(): FragmentManager = childFragmentManager

    companion object {

        const val EXAM_TEST_TYPE_KEY = "EXAM_TEST_TYPE"

        /**
         * Passes the test type through the arguments Bundle, which onCreate reads back under
         * EXAM_TEST_TYPE_KEY; an instance created without arguments skips all the log parameters.
         */
        @JvmStatic
        fun newInstance(examTestType: String): YQCommunityFragment {
            val bundle = Bundle()
            bundle.putString(EXAM_TEST_TYPE_KEY, examTestType)
            return YQCommunityFragment().apply {
                arguments = bundle
            }
        }
    }
}
