/*
 * Drives the weekly learning-task card in a dashboard layout: it makes the card visible, loads the
 * user's task groups through the view model and lists at most three tasks of the first group in a
 * RecyclerView. It registers itself as that adapter's child-click listener, so a tap on a task's
 * complete button is routed by the task's relatedApi value to an ARouter destination, the share
 * dialog or a market page. A tap on the rewards button claims the reward through the view model,
 * after checking for a network and a phone on the session. A single claim reloads the list through
 * loadTaskGroups, while sub-task claims only show a toast. Every observer, dialog and navigation
 * call uses the held activity as its context and lifecycle owner.
 */
package app.learning.chart

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQShareDialog
import com.zalravia.databinding.LayoutLearnToWinGiftsBinding
import com.zalravia.diamond.YQTaskCenterDetailAdapter
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.crystal.YQTaskGetAll
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel
import com.zalravia.map.home.viewmodel.YQStudyWeeklyViewModel
import com.alibaba.android.arouter.launcher.ARouter
import app.core2.error.ApiError
import app.user.UserSession
import app.util.AppStateUtils
import app.util.MmkvPrefs
import app.util.NetworkHelper
import app.util.TimeUtils
import app.belvabex.thumbnail.GlobalState
import org.json.JSONArray
import java.nio.charset.StandardCharsets

/**
 * Has no lifecycle of its own: LiveData observers are bound to mActivity, so they stop once that
 * activity is destroyed.
 */
class WeeklyTaskHandler(
    activity: YQBaseActivity,
    val dataBinding: LayoutLearnToWinGiftsBinding,
    private var viewModel: YQStudyWeeklyViewModel
) : BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Serves as context, lifecycle owner, fragment-manager host and the target of visitor or phone
     * interception.
     */
    var mActivity: YQBaseActivity = activity
    /**
     * Sent as INTENT_FORWARD_TAG on most home routes, so the home screen can tell where the jump
     * came from.
     */
    val forwardTag = "YQLearningDashboardActivity"
    /**
     * The array index of a matching title is the tab position passed to openLiveHome and
     * openVideoTab, so reordering these entries changes which tab opens.
     */
    private val titleResIds = intArrayOf(
        R.string.certification_written,
        R.string.certification_interview,
        R.string.recruitment_written,
        R.string.recruitment_interview
    )

    init {
        // Shown on construction, before and independent of whether any tasks load.
        dataBinding.clViewLayout.visibility = View.VISIBLE
    }

    /**
     * Offline, only the no-network toast appears. For visitors the forward tag is left out of the
     * dialog arguments.
     */
    private fun showShareDialog() {
        // check network
        if (NetworkHelper.isNetworkAvailable()) {
            try {
                val bundle = Bundle()
                if (!mActivity.isVisitor) {
                    bundle.putString("INTENT_FORWARD_TAG", "YQMineActivity")
                }
                YQShareDialog.newInstance()
                    .attachActivity(mActivity)
                    .initWeiboApi()
                    .apply {
                        arguments = bundle
                    }
                    .let {
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // has saved its state; any exception while building the dialog is printed
                        // and no dialog appears.
                        val fragmentManager = mActivity.supportFragmentManager
                        fragmentManager.beginTransaction().apply {
                            add(it, "shareDialog")
                            commitAllowingStateLoss()
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            mActivity.showNoNetworkToast()
        }
    }

    /**
     * Maps the exam type to its short form and appends the test type, so the result can be
     * compared with titleResIds; an unrecognised exam type yields just the test type. Example: the
     * teacher_recruitment string with test type T gives the teacher_recruitment_reduce string
     * followed by T.
     */
    private fun resolveCertificationSuffix(examType: String, testType: String): String =
        (
            when (examType) {
                mActivity.getString(R.string.teacher_certification) ->
                    mActivity.getString(R.string.teacher_certification_reduce)
                mActivity.getString(R.string.teacher_recruitment) ->
                    mActivity.getString(R.string.teacher_recruitment_reduce)
                else -> ""
            }.plus(testType).ifEmpty { "" }
        )

    private fun handleTaskAction(task: YQTaskMyModel.TaskGroups.Tasks) {
        val userType: String = if (!TextUtils.isEmpty(UserSession.getInstance().exam)) {
            UserSession.getInstance().exam
        } else {
            ""
        }
        val userTestType = if (!TextUtils.isEmpty(UserSession.getInstance().testType)) {
            UserSession.getInstance().testType
        } else {
            ""
        }

        // Missing exam or test types become empty strings before the lookup.
        val str = resolveCertificationSuffix(userType, userTestType ?: "")
        // If no title matches, position stays 0, so the live and video routes open tab 0.
        var position = 0

        titleResIds.forEachIndexed { index, id ->
            if (str == mActivity.getString(id)) {
                position = index
            }
        }

        // No else branch: a relatedApi not listed here, or null, makes the tap do nothing.
        when (task.relatedApi) {
            "create_qa_comment" -> {
                // Civil-servant users open mission index 0, everyone else index 2.
                val ordinal = if (mActivity.getString(R.string.civil_servant) == userType) 0 else 2
                openMissionHome(ordinal)
            }
            "browse_posts" -> openBrowsePosts()
            "exercise_question" -> openMissionHome(0)

            "watch_live" -> {
                openLiveHome(position)
            }
            "share_wx_timeline", "share_qq", "share_weixin",
            "share_qzone", "share_weibo" -> {
                showShareDialog()
            }
            "watch_video" as String -> {
                openVideoTab(position)
            }
            "submit", "add_map" as String -> {
                val ordinal = if (mActivity.getString(R.string.civil_servant) == userType) 0 else 2
                openMissionHome(ordinal)
            }
            "upload_photo" as String -> {
                // Sessions without a phone are sent to the activity's interception with code 998
                // instead of the target page.
                if (UserSession.getInstance().hasNoPhone()) {
                    mActivity.interceptFunctionFromActivity(mActivity, 998)
                } else {
                    openMineCode(60)
                }
            }
            "save_user_extend" as String -> {
                if (UserSession.getInstance().hasNoPhone()) {
                    mActivity.interceptFunctionFromActivity(mActivity, 998)
                } else {
                    openUserInfo()
                }
            }
            "set_password" as String -> {
                if (UserSession.getInstance().hasNoPhone()) {
                    mActivity.interceptFunctionFromActivity(mActivity, 998)
                } else {
                    openAccountSetting()
                }
            }
            "share_app_store" as String -> {
                openAppStoreRating()
            }
            "save_user_target" -> openMineCode(61)
            "posts_create" -> openCommunityPost()
        }
    }

    /**
     * Only reached from openAccountSetting when the password step is already done.
     */
    private fun openChangePassword() {
        ARouter.getInstance().build("/setting/change_password").navigation()
    }

    /**
     * Visitors are intercepted with code 998 instead of navigating.
     */
    private fun openBrowsePosts() {
        if (mActivity.isVisitor) {
            mActivity.interceptFunctionFromActivity(
                mActivity,
                998
            )
        } else {
            // NEW_TASK together with CLEAR_TASK clears the existing task, so the home activity
            // starts as its new root.
            ARouter.getInstance().build("/homeactivity/home")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("INTENT_FORWARD_TAG", forwardTag)
                .withBoolean("IS_FROM_LIGHT_VIDEO_DEEP_LINK", true)
                .navigation()
        }
    }

    private fun openCommunityPost() {
        if (mActivity.isVisitor) {
            mActivity.interceptFunctionFromActivity(
                mActivity,
                998
            )
        } else {
            ARouter.getInstance().build("/flutter/base_community")
                .withString(
                    "FROM_TYPE",
                    "INTENT_FROM_SIGN_IN"
                )
                .withString(
                    "TYPE",
                    "INTENT_COMMUNITY_POST"
                )
                .navigation()
        }
    }

    /**
     * The only route that also calls finish on the current activity after navigating.
     */
    private fun openLiveHome(position: Int) {
        ARouter.getInstance().build("/homeactivity/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withString("INTENT_FORWARD_TAG", forwardTag)
            .withInt("CURRENT_INDEX", position)
            .withInt("CHILD_INDEX", 1)
            .withBoolean("IS_FROM_FREE_LIVE_DEEP_LINK", true)
            .navigation()

        mActivity.finish()
    }

    private fun openVideoTab(position: Int) {
        ARouter.getInstance().build("/homeactivity/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withString("INTENT_FORWARD_TAG", forwardTag)
            .withInt("INTENT_TAB_ID", position)
            .withInt("FROM_TYPE", -1)
            .withBoolean("IS_FROM_LIGHT_VIDEO_DEEP_LINK", true)
            .navigation()
    }

    /**
     * Unlike the other home routes it sends no forward tag; callers pass 60 or 61 as CODE.
     */
    private fun openMineCode(code: Int) {
        ARouter.getInstance().build("/homeactivity/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withBoolean("INTENT_FROM_MINE", true)
            .withInt("CODE", code)
            .navigation()
    }

    private fun openMissionHome(index: Int) {
        ARouter.getInstance().build("/homeactivity/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withString("INTENT_FORWARD_TAG", forwardTag)
            .withInt("CURRENT_INDEX", index)
            .withBoolean("IS_FROM_HOME_MY_MISSION_DEEP_LINK", true)
            .navigation()
    }

    /**
     * A finished password leads to the change-password page, otherwise to the register-complete
     * page.
     */
    private fun openAccountSetting() {
        if (UserSession.getInstance().isPasswordFinished) {
            openChangePassword()
        } else {
            openRegister()
        }
    }

    /**
     * Navigating with the activity and request code 89 means the result returns to that activity.
     */
    private fun openRegister() {
        ARouter.getInstance()
            .build("/login/register_complete")
            .navigation(
                mActivity,
                89
            )
    }

    /**
     * startActivity throws when no app handles the market scheme; the catch then shows a toast, so
     * the share is reported only after the market page opened. A successful report is ignored and
     * a failed one is shown by the activity.
     */
    private fun openAppStoreRating() {
        try { // app details
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
            mActivity.startActivity(intent)
            Injection.provideUserRepository().userShare(
                "app_store", object : YQResponseCallback {
                    override fun onSuccess() {}
                    override fun onFailure(error: ApiError) {
                        mActivity.showError(mActivity, error)
                    }
                }
            )
        } catch (e: Exception) {
            try {
                // The message is the no-market string followed by a fixed UTF-8 byte sequence; a
                // failure while showing the toast is only printed.
                Toast.makeText(
                    mActivity,
                    mActivity.getString(R.string.no_market_installed) +
                        String(
                            byteArrayOf(
                                0xF0.toByte(),
                                0x9F.toByte(),
                                0x98.toByte(),
                                0x82.toByte()
                            ),
                            StandardCharsets.UTF_8
                        ),
                    Toast.LENGTH_LONG
                ).show()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Computed on each read from a constant package id.
     */
    private val marketUrl: String
        get() = "market://details?id=com.example.learningapp"

    /**
     * Request code 15 routes the result back to mActivity.
     */
    private fun openUserInfo() {
        ARouter.getInstance().build("/mine/user_info")
            .navigation(
                mActivity,
                15
            )
    }

    /**
     * The toast shows the total computed by the caller, not an amount from the response; it also
     * hides the loading indicator that onItemChildClick showed.
     */
    private fun claimMultipleRewards(
        tasks: List<YQTaskGetAll>,
        toReceive: Int
    ) {
        viewModel.loadTasks(tasks, toReceive).observe(
            mActivity
        ) {
            mActivity.showToast(
                mActivity.getString(
                    R.string.diamond_in_your_account,
                    toReceive.toString()
                )
            )
            mActivity.hideLoading()
        }
    }

    /**
     * Each call builds a new adapter and re-registers the listener. An empty group list returns
     * early and leaves the current list as it is.
     */
    fun loadTaskGroups() {
        viewModel.loadMyTask().observe(mActivity) {
            val data = it.taskGroups
            if (data.size == 0) {
                return@observe
            }
            // Only the first group is used; with five tasks, subList keeps indices 0 to 2.
            var listLight: List<YQTaskMyModel.TaskGroups.Tasks> = data[0].tasks
            val adapter = YQTaskCenterDetailAdapter(
                if (listLight.size > 3) {
                    listLight.subList(0, 3)
                } else {
                    listLight
                }
            )
            adapter.setGroupName(data[0].type)
            adapter.setShowAKeyToGet(false)
            adapter.setShowDailyTaskTxt(false)
            dataBinding.rvTaskDetail.layoutManager = LinearLayoutManager(mActivity)
            dataBinding.rvTaskDetail.adapter = adapter
            adapter.notifyDataSetChanged()
            // This handler is registered as the child-click listener, so taps on the item buttons
            // arrive in onItemChildClick.
            adapter.setOnItemChildClickListener(this)
        }
    }

    
    /**
     * position indexes adapter.data directly, and the cast assumes each item is a Tasks entry.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter != null && !adapter.data.isEmpty()) {
            val task = adapter.data[position] as YQTaskMyModel.TaskGroups.Tasks
            if (view!!.id == R.id.tv_to_complete) // to complete
            {
                // Each button logs its event before any check or action.
                viewModel?.logEvent19605(mActivity.paramsMap)
                handleTaskAction(task)
            } else if (view.id == R.id.tv_get_the_rewards) // get the rewards
            {
                viewModel?.logEvent19606(mActivity.paramsMap)
                // check network
                if (!NetworkHelper.isNetworkAvailable()) {
                    mActivity.showNoNetworkToast()
                    return
                }
                if (UserSession.getInstance().hasNoPhone()) {
                    mActivity.interceptFunctionFromActivity(mActivity, 998)
                    return
                }
                // Shown here and hidden only inside the claim observers.
                mActivity.showLoading()
                val array = JSONArray()
                array.put(task.id.toString())
                if (TextUtils.equals(
                        task.relatedApi,
                        "exercise_question"
                    )
                ) {
                    // Sums the rewards of sub-tasks with status 0 and claims them in one call.
                    // Example: rewards 5 (status 0), 3 (status 1), 2 (status 0) give totalReward 7
                    // and two entries.
                    var totalReward = 0
                    val taskList: MutableList<YQTaskGetAll> = ArrayList()
                    for (subTasks in task.subTasks) {
                        if (0 == subTasks.status) {
                            totalReward += subTasks.rewards
                            taskList.add(
                                YQTaskGetAll(
                                    subTasks.id,
                                    subTasks.code
                                )
                            )
                        }
                    }
                    claimMultipleRewards(taskList, totalReward)
                } else {
                    // A null task code is sent as an empty string.
                    viewModel.loadTask(task.id, task.code ?: "").observe(
                        mActivity
                    ) {
                        // Reloads the list so that the claimed task shows its new state.
                        loadTaskGroups()
                        // The question-answer and browse-posts tasks set a flag instead of showing
                        // the reward toast.
                        if (task.relatedApi != null &&
                            "create_qa_comment" == task.relatedApi
                        ) {
                            AppStateUtils.shared().setQuestionAnsweringTalent(true)
                        } else if (task.relatedApi != null &&
                            "browse_posts" == task.relatedApi
                        ) {
                            // The key includes the user id, so the flag is stored for each user
                            // separately.
                            MmkvPrefs.getInstance().putBoolean(
                                "flutter.post_expose_task_finished_" + UserSession.getInstance().id,
                                true
                            )
                        } else {
                            mActivity.showToast(
                                mActivity.getString(
                                    R.string.diamond_in_your_account,
                                    task.rewards.toString()
                                )
                            )
                        }
                        mActivity.hideLoading()
                        // Runs after the toast: a claimed post task also marks GlobalState and
                        // stores the current server date, formatted as an ISO date, under
                        // TODAY_RECEIVE_AWARD.
                        if ("posts_create" == task.relatedApi) {
                            GlobalState.submitted = true
                            val currentDate = TimeUtils.getInstance().formatIsoDate(
                                TimeUtils.getInstance()
                                    .currentServerTime
                            )
                            MmkvPrefs.getInstance()
                                .putString("TODAY_RECEIVE_AWARD", currentDate)
                        }
                    }
                }
            }
        }
    }
}
