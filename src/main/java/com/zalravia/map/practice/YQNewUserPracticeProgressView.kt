/*
 * Shows a new-user progress bar toward a series of practice task targets, gated by the same
 * 24-hour window and A/B variant as the gift banner. init reads the task list cached in
 * MissionSession; when it is absent, the list is fetched, cached and then rendered.
 * updateCurrentTask picks the first task whose target the practice count has not reached, then
 * fills the level text, the bar and the coloured number. The host calls incrementProgress once per
 * practice. It bumps the count stored in MissionSession and, once the current target is reached,
 * reports the task finished and moves on to the next task. The cached list and the count live in
 * MissionSession, so they are shared across instances.
 */
package com.zalravia.map.practice

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.abtest.AbTestManager
import app.core2.error.ApiError
import app.user.UserSession
import app.util.MissionSession
import app.util.TextSpanUtils
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.base.view.progressview.YQLineNumberProgressView
import com.zalravia.databinding.LayoutNewUserPracticeProgressBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel

class YQNewUserPracticeProgressView : LinearLayout {

    val dataBinding: LayoutNewUserPracticeProgressBinding
    private val levelText: TextView
    private val progressBar: YQLineNumberProgressView
    private val numberText: TextView
    private val closeButton: ImageView

    lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_new_user_practice_progress,
            this,
            true
        )
        levelText = dataBinding.tvPracticeLevel
        progressBar = dataBinding.practiceProgressBar
        numberText = dataBinding.tvNumber
        closeButton = dataBinding.ivClose
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_new_user_practice_progress,
            this,
            true
        )
        levelText = dataBinding.tvPracticeLevel
        progressBar = dataBinding.practiceProgressBar
        numberText = dataBinding.tvNumber
        closeButton = dataBinding.ivClose
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_new_user_practice_progress,
            this,
            true
        )
        levelText = dataBinding.tvPracticeLevel
        progressBar = dataBinding.practiceProgressBar
        numberText = dataBinding.tvNumber
        closeButton = dataBinding.ivClose
        init(context)
    }

    /**
     * updateCurrentTask sets these fields. currentTask stays null until a task is chosen.
     */
    private var currentTaskIndex = 0
    private var currentTask: YQTaskMyModel.TaskGroups.Tasks? = null

    /**
     * 设置上下文，检查新用户时间和实验条件，初始化任务进度视图。
     *
     * @param context [Context] 应用上下文
     */
    private fun init(context: Context) {
        mContext = context

        val createTime = UserSession.getInstance().createTime

        if (TimeUtils.getInstance().getCurrentServerTime() >= createTime + 86400) {
            visibility = View.GONE
            return
        }

        if (!AbTestManager.isScene35Variant2()) {
            visibility = View.GONE
            return
        }

        closeButton.setOnClickListener { hideOnClose(this, it) }

        val tasks = MissionSession.getInstance().exerciseTasks

        // A null list means nothing has been loaded yet. An empty list means it was loaded with no
        // tasks, so the view is hidden.
        if (tasks == null) {
            loadTasks()
        } else if (tasks.isEmpty()) {
            visibility = View.GONE
        } else {
            updateCurrentTask()
        }
    }

    /**
     * Only this instance is hidden. Nothing is stored, so a newly created view shows again.
     */
    private fun hideOnClose(target: YQNewUserPracticeProgressView, view: View) {
        target.visibility = View.GONE
    }

    /**
     * 加载任务列表
     *
     */
    private fun loadTasks() {
        Injection.provideCrystalRepository().taskMy(
            object : YQICourseCallback<YQTaskMyModel> {
                override fun onSuccess(model: YQTaskMyModel) {
                    val tasks = model.newUserPracticeTasks
                    // The list is cached even when empty, so later instances take the empty branch
                    // in init and hide without fetching.
                    MissionSession.getInstance().exerciseTasks = tasks

                    if (tasks.isEmpty()) {
                        visibility = View.GONE
                        return
                    }

                    refreshCurrentTask(this@YQNewUserPracticeProgressView)
                }

                // On failure nothing is cached, so the next init fetches again.
                override fun onFailure(error: ApiError) {}
            }
        )
    }

    private fun refreshCurrentTask(target: YQNewUserPracticeProgressView) {
        target.updateCurrentTask()
    }

    /**
     * 完成任务
     *
     * @param taskId int, 任务ID
     * @param count int, 完成数量
     */
    private fun finishTask(
        taskId: Int,
        count: Int
    ) {
        // The task's target is passed as the completed count.
        Injection.provideCrystalRepository().taskFinish(taskId, count, TaskFinishCallback())
    }

    /**
     * 完成任务回调
     *
     */
    private class TaskFinishCallback : YQICourseCallback<Boolean> {

        override fun onSuccess(data: Boolean) {
            handleResult(data)
        }

        private fun handleResult(success: Boolean) {
        }

        override fun onFailure(error: ApiError) {}

    }

    /**
     * 刷新当前任务进度
     *
     */
    private fun updateCurrentTask() {
        // This is reached only after the cache holds a list: from init's non-empty branch, after
        // loadTasks stores one, or from incrementProgress once a task has been chosen.
        val tasks = MissionSession.getInstance().exerciseTasks

        if (tasks.isEmpty()) {
            visibility = View.GONE
            return
        }

        // When the last task's progress reaches its target, the whole series is done. For example,
        // progress 400 against target 400 hides the view.
        if (tasks[tasks.size - 1].progress >= tasks[tasks.size - 1].target) {
            visibility = View.GONE
            return
        }

        var currentPracticeCount = MissionSession.getInstance().newUserPracticeCount
        var maxProgress = 0

        // maxProgress ends as the progress of the last task, in list order, whose status is 0 or
        // 1, not the largest one. For example, statuses [1,0,2] with progresses [10,30,5] give 30.
        for (task in tasks) {
            val status = task.status

            if (status == 0 || status == 1) {
                maxProgress = task.progress
            }
        }

        // The stored count is only ever raised to match server progress, never lowered.
        if (currentPracticeCount < maxProgress) {
            currentPracticeCount = maxProgress
            MissionSession.getInstance().newUserPracticeCount = currentPracticeCount
        }

        // This picks the first task whose target exceeds the count. For example, targets
        // [10,50,400] with count 12 give index 1. If the count meets every target, the previous
        // index and task are kept.
        for (i in tasks.indices) {
            val task = tasks[i]

            if (currentPracticeCount < task.target) {
                currentTaskIndex = i
                currentTask = task
                break
            }
        }

        // The level is shown 1-based. The target and rewards fall back to 0 while no task is
        // chosen.
        val level =
            mContext.getString(
                R.string.practice_new_user_progress,
                currentTaskIndex + 1,
                currentTask?.target ?: 0,
                currentTask?.rewards ?: 0
            )

        levelText.text = level

        progressBar.setProgress(currentPracticeCount)
        // The maximum falls back to 400.0 when no task has been chosen.
        progressBar.setMaxProgress(currentTask?.target?.toDouble() ?: 400.0)
        setLevelNumber(currentPracticeCount)
    }

    /**
     * 设置进度数字文本
     *
     * 对进度数字部分应用自定义颜色
     *
     * @param progress int, 当前进度
     */
    private fun setLevelNumber(progress: Int) {
        val number = mContext.getString(
            R.string.page_progress,
            progress,
            currentTask?.target ?: 0
        )

        val typedValue = TypedValue()
        // This resolves the theme attribute to a colour resource id used for the highlighted
        // digits.
        mContext.theme.resolveAttribute(R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe, typedValue, true)

        // The colour covers as many leading characters as the progress has digits, for example 0
        // to 2 for 12. It lines up only when page_progress starts with the progress number.
        val spannableString = TextSpanUtils.getInstance().applyColorRange(
            mContext,
            number,
            typedValue.resourceId,
            0,
            progress.toString().length
        )

        numberText.text = spannableString
    }

    fun isProgressVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * 递增新用户练习进度
     *
     * 更新进度，刷新进度条和文本。
     */
    fun incrementProgress() {
        // The shared count is incremented even when no task is chosen, before the early return.
        var currentCount = MissionSession.getInstance().newUserPracticeCount
        currentCount = currentCount + 1
        MissionSession.getInstance().newUserPracticeCount = currentCount

        val task = currentTask ?: return
        task.progress = currentCount

        val target = task.target

        // For example, with target 10, a count going from 9 to 10 reports the task finished.
        // updateCurrentTask then selects the next task with a target above 10, or hides the view
        // if the last task is done, and a toast is shown.
        if (currentCount >= target) {
            finishTask(task.id, target)
            updateCurrentTask()
            Toast.makeText(
                mContext,
                R.string.practice_target_level_get,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Below the target, only the bar and the number refresh; the level text stays
            // unchanged.
            progressBar.setProgress(currentCount)
            setLevelNumber(currentCount)
        }
    }

}
