package com.zalravia.map.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQLifecycleBasePlayerFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.databinding.ActivityMissionNewPlanCBinding
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.map.home.viewmodel.YQMissionViewModel
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.AppStateUtils
import app.util.ProgressFlags
import app.util.ViewStyler
import app.mission.popup.ExposeTracker
import app.course.lesson.VideoIntentBuilder
import f.y.a.a.a.c.g_2
import p.d.u0.c_2
import kotlin.properties.Delegates

class YQMissionNewPlanCFragment : YQLifecycleBasePlayerFragment(),
    YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
    YQRecyclerViewAdapter.OnItemLongClickListener,
    BaseQuickAdapter.j_2,
    BaseQuickAdapter.k_2,
    g_2,
    View.OnClickListener,
    LifecycleObserver {

    private lateinit var tabView: YQMissionTabView
    private lateinit var dataBinding: ActivityMissionNewPlanCBinding
    private lateinit var homeActivity: YQBaseActivity
    private var missionExposeTracker: ExposeTracker<YQMap>? = null
    lateinit var maps: List<YQMap>
    private var isDataLoaded: Boolean = false
    private lateinit var myCourseQuery: YQMyCourseQuery
    private lateinit var intentResult: VideoIntentBuilder
    private var currentChapter: YQChapter? = null
    private var currentLevel: YQLevel? = null
    private var pageTitle: String by Delegates.notNull()
    private var mapsDisposable: c_2 by Delegates.notNull()
    private var levelsDisposable: c_2 by Delegates.notNull()
    private var cardsDisposable: c_2 by Delegates.notNull()
    private var tabIndex: Int by Delegates.notNull()
    private var pageIndex: Int by Delegates.notNull()

    private fun startLessonVideo(lesson: YQLesson, room: YQRoom, isReplay: Boolean, isFinished: Boolean) {
        val viewModel: YQMissionViewModel = getMissionViewModel()
        // Sends 1 for a finished lesson and 0 otherwise.
        viewModel.reportLessonStatus(lesson.id, if (isFinished) 1 else 0, paramsMap)
        // Saved playback progress is loaded into the room before the intent is built, so
        // buildVideoIntent gets it.
        room.watchProgress = ProgressFlags.getInstance().getCurTimeForLesson(lesson.id, myCourseQuery.progress)
        val message: YQVideoIntentMessage = intentResult.buildVideoIntent(lesson, room, isReplay, isFinished, true, myCourseQuery)
        val bundle = Bundle()
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message)
        openLiveRoom(bundle, room.isPureVideo)
    }

    private fun updateDailyTarget() {
        val dailyQuestionTarget = MissionSession.getInstance().getMakeQuestionTarget()
        // A target of zero or below shows the plain practice label in place of the formatted
        // target.
        if (dailyQuestionTarget > 0) {
            val string = homeActivity.getString(R.string.daily_practice_target, dailyQuestionTarget)
            dataBinding.tvDailyTarget.setText(string)
        } else {
            dataBinding.tvDailyTarget.setText(R.string.brush_question)
        }
    }

    // Moves on to the level after the given one, or to the first level of the next chapter
    // once the given chapter is finished.
    private fun updateNextLevel(level: YQLevel, chapter: YQChapter, map: YQMap) {
        currentChapter = chapter
        currentLevel = level
        // A level with no stars is treated as not yet finished, so it stays the current level and
        // no search for a following level is made.
        if (level.star > 0) {
            val levels = chapter.levels
            // Stays 0 when level.id is not found in chapter.levels, so an unknown level falls back
            // to the first level of the chapter. If ids repeat, the last match wins.
            var nextLevelIndex = 0
            levels.forEachIndexed { index, item ->
                if (item.id == level.id) {
                    nextLevelIndex = index + 1
                }
            }
            // Example: with 5 levels and the given one at index 4, nextLevelIndex is 5, so the
            // search moves on to the next chapter.
            if (nextLevelIndex >= levels.size) {
                // Stays 0 when chapter.id is not in map.chapterData, so the first chapter is then
                // tried.
                var nextChapterIndex = 0
                map.chapterData.forEachIndexed { index, item ->
                    if (item.id == chapter.id) {
                        nextChapterIndex = index + 1
                    }
                }
                // For the last chapter of the map, the given level is kept, and nothing wraps
                // round to the start.
                if (nextChapterIndex >= map.chapterData.size) {
                    currentLevel = level
                } else if (map.chapterData[nextChapterIndex] != null
                    && map.chapterData[nextChapterIndex].levels.size != 0) {
                    // A next chapter with no levels is skipped over without change: currentChapter
                    // and currentLevel keep the values set at the top of this method.
                    currentLevel = map.chapterData[nextChapterIndex].levels[0]
                    currentChapter = map.chapterData[nextChapterIndex]
                }
            } else {
                currentLevel = levels[nextLevelIndex]
            }
        }
    }

    /**
     * Does nothing until both dataBinding and tabView are set, so calls made before the view
     * exists are safe to ignore.
     */
    private fun <T> refreshAdapter(adapter: T, count: Int, needNotify: Boolean) {
        if (adapter == null) {
            return
        }
        if (!this::dataBinding.isInitialized) {
            return
        }
        if (!this::tabView.isInitialized) {
            return
        }
        // With items present, the empty view is hidden through updateEmptyView(4). For a
        // non-mission adapter this happens only while the recite tab is shown.
        if (count > 0) {
            val isMissionAdapter = adapter is YQMissionListPlanCAdapter
            if (isMissionAdapter) {
                updateEmptyView(4)
                if (needNotify) {
                    (adapter as YQMissionListPlanCAdapter).notifyDataSetChanged()
                }
            } else {
                if (needNotify) {
                    // A mission adapter never reaches this branch, because isMissionAdapter is
                    // false here.
                    if (isMissionAdapter) {
                        (adapter as YQMissionListPlanCAdapter).notifyDataSetChanged()
                    } else if (adapter is YQReciteListPlanCAdapter) {
                        adapter.notifyDataSetChanged()
                    } else if (adapter is YQMissionStudyCardAdapter) {
                        adapter.notifyDataSetChanged()
                    }
                }
                if (tabView.isReciteTabSelected()) {
                    updateEmptyView(4)
                }
            }
        } else if (!NetworkHelper.isNetworkAvailable()) {
            updateEmptyView(0)
        } else {
            // Reached when the list is empty but the network is up. The network-error layout is
            // hidden, and a tab's empty state (2 or 3) is shown only if that adapter's tab is the
            // one selected.
            dataBinding.emptyView.networkErrorLayout.visibility = View.GONE
            if (adapter is YQMissionListPlanCAdapter) {
                if (tabView.isMissionTabSelected()) {
                    updateEmptyView(2)
                }
            } else if (adapter is YQReciteListPlanCAdapter) {
                if (tabView.isReciteTabSelected()) {
                    updateEmptyView(3)
                }
            }
        }
    }

    /**
     * Returns true for an empty list. A map counts as non-empty if it has any practice done or any
     * unlocked level.
     */
    private fun isAllMapsEmpty(list: List<YQMap>): Boolean {
        for (map in list) {
            if (map.objectivePracticeTotalDone != 0 || map.unlockedLevelCount != 0) {
                return false
            }
        }
        return true
    }

    private fun applyTheme() {
        val binding = dataBinding
        binding.divider.setBackgroundResource(
            ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.segmentation_line).resourceId)
        binding.topCard.setBackgroundResource(getCardBackgroundRes())
        binding.bottomCard.setBackgroundResource(getCardBackgroundRes())
        binding.tvTitle.setTextColor(ContextCompat.getColor(homeActivity, getPrimaryTextColorRes()))
        binding.tvSubTitle.setTextColor(ContextCompat.getColor(homeActivity, getPrimaryTextColorRes()))
        binding.tvPlanTitle.setTextColor(ContextCompat.getColor(homeActivity, getPrimaryTextColorRes()))
        binding.tvPracticeTitle.setTextColor(ContextCompat.getColor(homeActivity, getPrimaryTextColorRes()))
        binding.tvPlanDesc.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvPracticeDesc.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvTargetDesc.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvPracticeButton.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        binding.tvProgressDesc.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvProgressCount.setTextColor(ContextCompat.getColor(homeActivity, getSecondaryTextColorRes()))
        binding.tvStudyTime.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        binding.tvDailyTarget.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        // updateDailyTarget is called in the middle of theming because it sets the text of
        // tvDailyTarget, whose color is set just above.
        updateDailyTarget()
        binding.tvDoneCount.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        binding.tvAccuracy.setTextColor(ContextCompat.getColor(homeActivity, getTertiaryTextColorRes()))
        binding.tvPracticeButton.setBackgroundResource(
            ViewStyler.getInstance().resolveAttrValue(homeActivity,
                R.attr.bg_radius_10dp_stroke_1px_color_999999_7c7c7c).resourceId)
        binding.tabContainer.visibility = View.VISIBLE
        // The LinearLayout.LayoutParams casts hold only while these containers sit directly in a
        // LinearLayout. Any other parent throws ClassCastException here.
        val params = binding.planContainer.layoutParams as LinearLayout.LayoutParams
        params.topMargin = 0
        params.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(16.0f)
        params.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(16.0f)
        val params1 = binding.practiceContainer.layoutParams as LinearLayout.LayoutParams
        params1.topMargin = 0
        params1.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(16.0f)
        params1.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(16.0f)
        binding.planContainer.setBackgroundResource(
            ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.bg_bottom_7dp_ffffff_242424_shape).resourceId)
        binding.practiceContainer.setBackgroundResource(
            ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.bg_bottom_7dp_ffffff_242424_shape).resourceId)
    }
}
