/*
 * Binds a four-level expandable practice tree of chapters, levels, question types and study card
 * or video rows into a RecyclerView, and starts practice screens from taps on it. Rows are told
 * apart by item types 0 to 3, and each row finds its model in `chapters` through its
 * levelFirstPos, levelSecondPos and levelThirdPos indexes, using the getters that take the
 * subjective flag. Selecting a level or type writes the chapter, level and type positions into the
 * shared ItemPosition singleton and copies ids and names into adapter fields. resetPracticeState
 * then asks for the level's question ids, the callback trims and stores exercise data,
 * loadQuestionsPage fetches one batch of questions, and navigateToExercise opens the challenge
 * screen with the collected fields. advancePractice moves those same ItemPosition fields to the
 * next type, level or chapter and runs the chain again, while study cards and videos go straight
 * to their own screens.
 */
package com.zalravia.map.practice

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats
import com.zalravia.logicprocessor.model.mission.YQGroupClassifyBean
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource
import com.zalravia.logicprocessor.model.mission.YQMapVideo
import com.zalravia.logicprocessor.model.mission.YQMapWriteLevelQuestionModel
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQStudyCardBean
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.core2.error.ApiError
import app.image.glide.GlideImageLoader
import app.permission2.util.ClickGuard
import app.cache.ExerciseAnswerStore
import app.cache.PracticeDao
import app.common.click.FastClickChecker
import app.user.UserSession
import app.util.AppRuntime
import app.util.ItemPosition
import app.util.MissionSession
import app.util.MmkvPrefs
import app.util.NetworkHelper
import app.util.PreferenceStore
import app.core.common.util.ResourceResolver
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Adapter over a mixed list of chapter, level, type and study-card entities. isSubjective picks
 * which variant of every count, level list and type list is read, so it must match the data the
 * chapters were built for.
 */
class YQHomePracticeStudyAdapter(mchapter: List<YQChapter>, context: YQBaseActivity, map: YQMap, isSubjective: Boolean) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(mchapter) {

    /**
     * Saved "last practised" chapter, level and type from loadBeforePosition. Rows compare them
     * with their realChapterId and realLevelId to show the tv_before_level marker.
     */
    private var beforeChapterId: Int = 0
    private var beforeLevelId: Int = 0
    private var needRefresh = false
    /**
     * chapterId through questionGroupId are filled by updateChapterInfo, selectLevel,
     * selectTypeStats and the advance helpers, and navigateToExercise sends them to the next
     * screen as extras.
     */
    private var chapterId: Int = 0
    private var realChapterId: Int = 0
    private var statsType: String = ""
    private var levelId = 0
    private var levelName: String = ""
    private var chapterName: String = ""
    private var questionGroupId: Int = 0
    /**
     * Question total from the last server answer, forwarded as QUESTION_COUNT.
     */
    private var questionCount: Int = 0
    /**
     * Zero-based page of BATCH_SIZE question ids to fetch. It is derived from the stored answer
     * index and capped by the returned id count.
     */
    private var batchCount: Int = 0
    /**
     * exerciseUpdateTime and currentIndex are copied from the last server answer and forwarded
     * unchanged to the challenge screen.
     */
    private var exerciseUpdateTime = 0L
    private var currentIndex: Int = 0
    /**
     * Computed in selectLevel and selectTypeStats; navigateToExercise sends its negation as
     * INTENT_IS_LOCK.
     */
    private var isLocked: Boolean = false
    /**
     * When this holds 0 or 1, groupClassify is attached to the challenge screen intent.
     */
    private var exercisesExceptCard: Int = 0
    private var realLevelId: Int = 0
    private var beforeType: String = ""
    /**
     * Lookup source for every position index used by the rows and the advance logic. Replacing it
     * through updateChapters changes what those indexes resolve to.
     */
    var chapters: List<YQChapter> = ArrayList()
    /**
     * Questions gathered from batch responses in server id order. They are cleared by
     * resetPracticeState before each new request.
     */
    private var questions = ArrayList<YQQuestion>()
    private var exerciseData: ArrayList<YQQuestionExerciseModel.DataBean> = ArrayList<YQQuestionExerciseModel.DataBean>()
    private var groupClassify = ArrayList<YQGroupClassifyBean>()
    private var missionId: Int = 0
    private var isSubjectiveFlag = false
    private lateinit var context: YQBaseActivity
    private lateinit var layoutInflater: LayoutInflater
    private lateinit var map: YQMap
    /**
     * Scratch TypedValues reused by every resolveAttribute call. A resourceId read from them is
     * valid only until the next resolve overwrites it.
     */
    private var colorTypedValue: TypedValue = TypedValue()
    private var shapeTypedValue: TypedValue = TypedValue()

    init {
        this.context = context
        this.map = map
        // The inflater is taken from the activity, so views inflated with it use the activity's
        // theme attributes.
        this.layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.missionId = map.id
        isSubjectiveFlag = isSubjective

        // The constructor copies the list, but updateChapters later stores the caller's list as
        // given.
        chapters = ArrayList(mchapter)

        // The view-type numbers 0 to 3 must match the branches in convert: chapter row, level row,
        // type row and study-card row.
        addItemType(0, R.layout.item_home_practice_chapter)
        addItemType(1, R.layout.item_home_practice_level)
        addItemType(2, R.layout.item_home_practice_level_type)
        addItemType(3, R.layout.item_home_practice_level_type_study)
        questions = ArrayList()
        exerciseData = ArrayList()
        // Must run after missionId and isSubjectiveFlag are set, because both are part of the
        // preference key it reads.
        loadBeforePosition()
    }

    fun updateChapters(chapters: List<YQChapter>) {
        this.chapters = chapters
        // Replaces the adapter's data with the same list, so rows and position lookups stay on one
        // source.
        setNewData(chapters)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        // The global practice type is set on every bind and again in each click handler, so other
        // screens see the mode of the list touched last.
        AppRuntime.getInstance().setCurrentPracticeType(if (isSubjectiveFlag) 1 else 0)
        // Any exception during binding is printed and the rest of the row is left as it was.
        try {
            if (holder == null) return
            when (holder.itemViewType) {
                0 -> {
                    val chapter = item as YQChapter
                    val correctQuestionCount = chapter.getChapterExercisedTotalCount(isSubjectiveFlag)
                    // Shows how many of the chapter's exercises have been done out of its total,
                    // both counted for the current mode.
                    holder.setText(R.id.count, context.getString(R.string.rank_correct, correctQuestionCount, chapter.getChapterExerciseTotalCount(isSubjectiveFlag)))

                    // In BaseViewHolder's setGone, true shows the view and false sets it to GONE.
                    // The guide GIF therefore appears only on the chapter at position 0, and only
                    // until the preference flag is stored.
                    if (PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_PRATCIE", false) || chapter.levelFirstPos != 0) {
                        holder.setGone(R.id.iv_mission_guide, false)
                    } else {
                        holder.setGone(R.id.iv_mission_guide, true)
                        val imageView = holder.getView(R.id.iv_mission_guide) as ImageView
                        GlideImageLoader.loadFitImageCached(context, "https://cdn.practice-app.example/apk_resource/ic_guide_select_a_knowledge_chapter_lets_practice.gif", imageView)
                    }
                    holder.setText(R.id.name, chapter.name)

                    if (chapter.isExpanded) {
                        context.theme.resolveAttribute(R.attr.fra_error_set_level1_selected_theme_color, colorTypedValue, true)
                        context.theme.resolveAttribute(R.attr.bg_shape_top_radius_6dp_stroke_1dp_e3e5e9_1b1b1b_no_bottom, shapeTypedValue, true)
                    } else {
                        context.theme.resolveAttribute(R.attr.fra_error_set_level1_default_theme_color, colorTypedValue, true)
                        context.theme.resolveAttribute(R.attr.bg_shape_radius_6dp_stroke_1dp_e3e5e9_121212, shapeTypedValue, true)
                    }

                    holder.setGone(R.id.tv_before_level, false)
                    // The marker stays on a collapsed chapter. Once the chapter is expanded, the
                    // matching level or type row shows the marker instead.
                    if (!chapter.isExpanded && chapter.realChapterId == beforeChapterId) {
                        holder.setGone(R.id.tv_before_level, true)
                    }
                    holder.setImageResource(R.id.image_view, colorTypedValue.resourceId)
                    holder.setBackgroundRes(R.id.content_layout, shapeTypedValue.resourceId)
                    holder.itemView.setOnClickListener {
                        AppRuntime.getInstance().setCurrentPracticeType(if (isSubjectiveFlag) 1 else 0)
                        if (!PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_PRATCIE", false)) {
                            PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_PRATCIE", true)
                            holder.setGone(R.id.iv_mission_guide, false)
                        }
                        // The position is read at click time, because expanding or collapsing
                        // earlier rows shifts the positions of later ones.
                        val position = holder.absoluteAdapterPosition
                        if (chapter.isExpanded) {
                            collapse(position, false)
                        } else {
                            expand(position, false)
                        }
                    }
                }
                1 -> {
                    val level = item as YQLevel
                    holder.setText(R.id.name, level.name)

                    // The current level is auto-expanded after 200 ms on the main thread, outside
                    // this bind pass. Only levels with more than one exercise qualify, and the
                    // position is read when the delayed task runs.
                    if (level.id == MissionSession.getInstance().currentLevelId && level.exercises.size > 1) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            val position = holder.absoluteAdapterPosition
                            expand(position, false)
                        }, 200)
                    }

                    val exercises = level.getExercises(isSubjectiveFlag) as List<YQExerciseQuestionStats.Stats.TypeStats>
                    // Sums correct and wrong answers across the level's types. For example, types
                    // with 3+1 and 2+0 give 6, which is shown against the level's total.
                    var exercisesLevelCombined = 0
                    try {
                        for (stat in exercises) {
                            val correct = stat.correct + stat.wrong
                            exercisesLevelCombined += correct
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    holder.setText(R.id.count, context.getString(R.string.rank_correct, exercisesLevelCombined, level.getExercisesLevelTotalCount(isSubjectiveFlag)))
                    // True when the level is the last one in its chapter; for example, with 4
                    // levels, levelSecondPos 3 qualifies. Such a level gets the closing border
                    // through bindLineStyle.
                    val isLevelLast = level.levelSecondPos == chapters[level.levelFirstPos].getExerciseLevels(isSubjectiveFlag).size - 1
                    // Levels with several types expand into type rows and show no arrow. A
                    // single-type level shows a dot and a forward arrow, and a tap starts practice
                    // through selectLevel.
                    if (level.stats.getTypeStats(isSubjectiveFlag).size > 1) {
                        val textView = holder.getView(R.id.count) as TextView
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        if (level.isExpanded) {
                            holder.setGone(R.id.upper_line, false)
                            context.theme.resolveAttribute(R.attr.fra_error_set_level2_selected_theme_color, colorTypedValue, true)
                            holder.setImageResource(R.id.image_view, colorTypedValue.resourceId)
                            holder.setGone(R.id.under_line, true)
                            // An expanded level never takes the closing style, because its type
                            // rows follow below it.
                            bindLineStyle(holder, false)
                        } else {
                            context.theme.resolveAttribute(R.attr.fra_error_set_level2_default_theme_color, colorTypedValue, true)
                            holder.setImageResource(R.id.image_view, colorTypedValue.resourceId)
                            holder.setGone(R.id.upper_line, false)
                            holder.setGone(R.id.under_line, false)
                            bindLineStyle(holder, isLevelLast)

                        }
                    } else {
                        holder.setGone(R.id.upper_line, false)
                        holder.setGone(R.id.under_line, false)
                        context.theme.resolveAttribute(R.attr.fra_error_set_level_dot, colorTypedValue, true)
                        holder.setImageResource(R.id.image_view, colorTypedValue.resourceId)
                        context.theme.resolveAttribute(R.attr.fra_forward_icon_13_22, colorTypedValue, true)
                        val textView = holder.getView(R.id.count) as TextView
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, colorTypedValue.resourceId, 0)
                        bindLineStyle(holder, isLevelLast)
                    }
                    holder.setGone(R.id.view_line, false)

                    holder.setGone(R.id.tv_before_level, false)

                    val chapter = chapters[level.levelFirstPos]

                    // The marker needs the chapter and the level to match the saved pair, and
                    // shows only while the level is collapsed.
                    if (!level.isExpanded && chapter.realChapterId == beforeChapterId && level.realLevelId == beforeLevelId) {
                        holder.setGone(R.id.tv_before_level, true)

                    }

                    holder.itemView.setOnClickListener {
                        AppRuntime.getInstance().setCurrentPracticeType(if (isSubjectiveFlag) 1 else 0)
                        // The chapter fields are set before selectLevel, because a load started
                        // there reads them in navigateToExercise.
                        updateChapterInfo(chapter)
                        val position = holder.absoluteAdapterPosition
                        // selectLevel returns true only after it has started a load for a
                        // single-type level, and in that case the row is not toggled.
                        if (selectLevel(chapter, level)) return@setOnClickListener
                        if (level.isExpanded) {
                            collapse(position, false)
                        } else {
                            expand(position, false)
                        }
                    }
                }
                2 -> {
                    val typeStats = item as YQExerciseQuestionStats.Stats.TypeStats
                    // The TypeStats is looked up again through the three indexes in `chapters`, so
                    // the counts come from the current chapter data and not from the bound item.
                    val exercises = (chapters[typeStats.levelFirstPos].getExerciseLevels(isSubjectiveFlag)[typeStats.levelSecondPos] as YQLevel).getExercises(isSubjectiveFlag)[typeStats.levelThirdPos] as YQExerciseQuestionStats.Stats.TypeStats
                    val currentQuestionCount = exercises.correct + exercises.wrong
                    // The right-hand text is the card count for learn cards, the video length in
                    // minutes for videos, or answered out of total for question types.
                    val description = if (exercises.isLearnCard) {
                        context.getString(R.string.card_count, exercises.learnCardCount)
                    } else if (exercises.isLearnVideo) {
                        context.getString(R.string.video_minute, exercises.video.minuteLength)
                    } else {
                        context.getString(R.string.rank_correct, currentQuestionCount, exercises.count)
                    }
                    holder.setText(R.id.name, typeStats.type)

                    // isTypeLast is true when the parent level is the last in its chapter.
                    // isSecondLast is true when this type is the last in its level.
                    val isTypeLast = typeStats.levelSecondPos == chapters[typeStats.levelFirstPos].getExerciseLevels(isSubjectiveFlag).size - 1
                    val isSecondLast = typeStats.levelThirdPos == (chapters[typeStats.levelFirstPos].getExerciseLevels(isSubjectiveFlag)[typeStats.levelSecondPos] as YQLevel).getExercises(isSubjectiveFlag).size - 1

                    val chapterId = chapters[typeStats.levelFirstPos].realChapterId
                    val level = chapters[typeStats.levelFirstPos].getExerciseLevels(isSubjectiveFlag)[typeStats.levelSecondPos] as YQLevel
                    val chapter = chapters[typeStats.levelFirstPos]
                    // Both flags together mean this row ends the chapter block. An expanded
                    // learn-card type that has a video keeps the block open, because study rows
                    // follow it.
                    if (isSecondLast && isTypeLast) {
                        holder.setGone(R.id.under_line, false)
                        if (exercises.isLearnCard && exercises.video != null) {
                            if (typeStats.isExpanded) {
                                holder.setGone(R.id.view_line, false)
                            } else {
                                bindLineStyle(holder, true)
                            }
                        } else {
                            bindLineStyle(holder, true)
                        }
                    } else {
                        bindLineStyle(holder, false)
                        // In a block that is not closing, the under line is shown unless this is
                        // the level's last type, and the upper line takes the themed line color.
                        holder.setGone(R.id.under_line, !isSecondLast)
                        val resourceId = resolveLineColor(context).resourceId
                        holder.setImageResource(R.id.upper_line, resourceId)
                    }
                    holder.setGone(R.id.tv_before_level, false)

                    // The marker needs the type name, the chapter and the level to all match the
                    // saved values.
                    if (typeStats.type.equals(beforeType) && chapterId == beforeChapterId && level.realLevelId == beforeLevelId) {
                        holder.setGone(R.id.tv_before_level, true)
                    }


                    holder.getView<android.view.View>(R.id.count)
                    holder.setText(R.id.count, description)

                    holder.itemView.setOnClickListener {
                        AppRuntime.getInstance().setCurrentPracticeType(if (isSubjectiveFlag) 1 else 0)
                        val position = holder.absoluteAdapterPosition
                        // selectTypeStats returns false on every path, so the expand or collapse
                        // below runs after each selection.
                        val result = selectTypeStats(chapter, level, exercises)
                        if (result) return@setOnClickListener
                        if (typeStats.isExpanded) {
                            collapse(position, false)
                        } else {
                            expand(position, false)
                        }
                    }
                }
                3 -> {
                    val studyCardBean = item as YQStudyCardBean
                    // The study row's parent level and chapter are resolved through its first two
                    // indexes.
                    val level = chapters[studyCardBean.levelFirstPos].getExerciseLevels(isSubjectiveFlag)[studyCardBean.levelSecondPos] as YQLevel
                    val chapter = chapters[studyCardBean.levelFirstPos]
                    holder.setText(R.id.tv_study_type, studyCardBean.name)

                    // type 0 is a study card and shows a card count; any other type is a video and
                    // shows minutes.
                    if (studyCardBean.type == 0) {
                        holder.setText(R.id.study_card_count, context.getString(R.string.card_count, studyCardBean.learnCardCount))
                    } else {
                        holder.setText(R.id.study_card_count, context.getString(R.string.video_minute, studyCardBean.video.minuteLength))
                    }

                    val isLevelLast = studyCardBean.levelSecondPos == chapters[studyCardBean.levelFirstPos].getExerciseLevels(isSubjectiveFlag).size - 1
                    val isTypeLast = studyCardBean.levelThirdPos == (chapters[studyCardBean.levelFirstPos].getExerciseLevels(isSubjectiveFlag)[studyCardBean.levelSecondPos] as YQLevel).getExercises(isSubjectiveFlag).size - 1
                    // levelFourPos 0 is the upper study row and 1 is the lower one. The top line
                    // is shown only on the upper row and the bottom line only on the lower row.
                    val isStudyCardLast = studyCardBean.levelFourPos == 1
                    holder.setGone(R.id.view_top_line, studyCardBean.levelFourPos == 0)
                    holder.setGone(R.id.rl_bottom_line, studyCardBean.levelFourPos == 1)
                    val relativeLayout = holder.getView(R.id.content_layout) as RelativeLayout
                    val layoutParams: ViewGroup.LayoutParams = relativeLayout.layoutParams
                    // The lower study row under the last type of the chapter's last level closes
                    // the block: it is 64dp tall with a bottom-rounded background. Other rows have
                    // no background and are 51dp tall for the lower row or 40dp for the upper row.
                    if (isLevelLast && isTypeLast && isStudyCardLast) {
                        layoutParams.height = AppRuntime.getInstance().dpToPxFromApp(64f)
                        holder.setGone(R.id.view_bottom_left, true)
                        holder.setGone(R.id.view_bottom_white_line, true)
                        holder.setGone(R.id.view_bottom_right, true)
                        context.theme.resolveAttribute(R.attr.bg_shape_bottom_radius_6dp_stroke_point_5dp_e3e5e9_121212, colorTypedValue, true)
                        holder.setBackgroundRes(R.id.rl_study_bg, colorTypedValue.resourceId)
                    } else {
                        holder.setGone(R.id.view_bottom_left, true)
                        holder.setGone(R.id.view_bottom_white_line, false)
                        holder.setGone(R.id.view_bottom_right, true)
                        holder.setBackgroundRes(R.id.rl_study_bg, 0)
                        layoutParams.height = AppRuntime.getInstance().dpToPxFromApp(if (studyCardBean.levelFourPos == 1) 51f else 40f)
                    }

                    // Assigning the params back makes the view pick up the new height.
                    relativeLayout.layoutParams = layoutParams

                    holder.itemView.setOnClickListener {
                        AppRuntime.getInstance().setCurrentPracticeType(if (isSubjectiveFlag) 1 else 0)
                        if (studyCardBean.type == 0) {
                            openStudyCard(studyCardBean.levelThirdPos, level, chapter)
                        } else { //存在视频学习的情况，打开视频播放页面
                            openVideo(studyCardBean.video, level.realLevelId, chapter.realChapterId)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The isStudy flag only picks a style. When true, it draws a bottom-rounded border and hides
     * all three separator lines, closing a block. When false, it uses a flat theme color with
     * view_line and both side lines shown. Callers pass their "is last" flags as this argument.
     */
    private fun bindLineStyle(holder: BaseViewHolder, isStudy: Boolean) {
        val ordinaryLevel = !isStudy
        if (isStudy) {
            context.theme.resolveAttribute(R.attr.bg_shape_bottom_radius_6dp_stroke_1dp_e3e5e9_1b1b1b_no_top, colorTypedValue, true)
            holder.setBackgroundRes(R.id.content_layout, colorTypedValue.resourceId)
            holder.setGone(R.id.view_line, false)
            holder.setGone(R.id.view_line_left, false)
            holder.setGone(R.id.view_line_right, false)
        } else {
            context.theme.resolveAttribute(R.attr.color_ffffff_1b1b1b, colorTypedValue, true)
            holder.setBackgroundColor(R.id.content_layout, ContextCompat.getColor(context, colorTypedValue.resourceId))
            holder.setGone(R.id.view_line, ordinaryLevel)
            holder.setGone(R.id.view_line_left, true)
            holder.setGone(R.id.view_line_right, true)
        }
    }

    private fun openStudyCard(i: Int, level: YQLevel, chapter: YQChapter) {
        // The position after the card is recorded in ItemPosition. For example, a card at index 0
        // in a level with three types stores oldChildPosition 1 and that type's name. Navigation
        // happens even when no next type exists.
        val positionTemp = i + 1
        if (level.getExercises(isSubjectiveFlag).size > positionTemp) {
            ItemPosition.getInstance().oldChildPosition = positionTemp
            statsType = (level.getExercises(isSubjectiveFlag)[positionTemp] as YQExerciseQuestionStats.Stats.TypeStats).type
            ItemPosition.getInstance().setTypeName(statsType)
        }
        navigateToStudyPlan(missionId, level.realLevelId, chapter.id, level.id, chapter.realChapterId)
    }

    private fun navigateToStudyPlan(missionId: Int, realLevelId: Int, chapterId: Int, levelId: Int, realChapterId: Int) {
        val postcard = ARouter.getInstance().build("/card/study_plan_b")
                .withInt("MISSION_ID", missionId)
                .withInt("REAL_LEVEL_ID", realLevelId)
                .withInt("CHAPTER_ID", chapterId)
                .withInt("LEVEL_ID", levelId)
                .withInt("REAL_CHAPTER_ID", realChapterId)
                .withBoolean("INTENT_LEARN_CARD_LEVEL", true)
                .withBoolean("FROM_SUBJECT", isSubjectiveFlag)
        // Opens the study plan screen with request code 8, the same code the challenge screen
        // uses.
        postcard.navigation(context, 8)
    }

    private fun openVideo(video: YQMapVideo, realLevelId: Int, realChapterId: Int) {
        // Without a network the video screen is not opened; a toast is shown instead.
        if (!NetworkHelper.isNetworkAvailable()) {
            context.showNoNetworkToast()
            return
        }
        val videoGroupBean = YQVideoGroupBean()

        videoGroupBean.setName(video.name)
        videoGroupBean.setRoomId(video.roomId)
        videoGroupBean.setCoverUrl(video.coverUrl)
        videoGroupBean.setPassword(video.clientPassword)
        videoGroupBean.setDuration(video.length)
        videoGroupBean.setId(video.dataCenterId)
        videoGroupBean.setType(video.type.toString())
        videoGroupBean.setSdkId(video.videoId)
        videoGroupBean.setListed(video.listed)
        // The player driver comes from the video type: 0 maps to 3, 1 maps to 4, and other types
        // keep the video's own driver.
        when (video.type) {
            0 -> {
                videoGroupBean.setDriver(3)
            }
            1 -> videoGroupBean.setDriver(4)
            else -> videoGroupBean.setDriver(video.driver)
        }

        ARouter.getInstance().build("/exercise/video_list_player")
                .withParcelable("INTENT_VIDEO_GROUP", videoGroupBean)
                .withInt("REAL_LEVEL_ID", realLevelId)
                .withInt("MISSION_ID", missionId)
                .withInt("REAL_CHAPTER_ID", realChapterId)
                .navigation()
    }

    /**
     * Every route that loads questions goes through here. A fast repeat tap shows a toast and
     * stops.
     */
    fun resetPracticeState() {
        if (ClickGuard.isFastClick()) {
            context.showToast(R.string.fast_text)
            return
        }
        // The loading indicator shown here is hidden by the error callbacks or after a batch is
        // handled, but not on the online success path of the id callback, which hands over to
        // loadQuestionsPage.
        context.showLoading()
        // The lists and page are cleared first, so batches from an earlier selection are not mixed
        // into the new one.
        questions.clear()
        exerciseData.clear()
        batchCount = 0
        requestPracticeQuestions()
    }

    private fun requestPracticeQuestions() {
        // The locally stored answer index picks the starting page, and it shadows the currentIndex
        // field. For example, index 250 gives page 250 / 100 = 2.
        val currentIndex = ExerciseAnswerStore().getCurrentIndex(realLevelId, statsType, UserSession.getInstance().getId())
        batchCount = currentIndex / BATCH_SIZE
        // Answers arrive in userPracticeLevelQuestionCallback, which reads realLevelId and
        // statsType again, so those fields must not change while the request is pending.
        Injection.provideMapPracticeRepository().userPracticeLevelQuestion(missionId, realLevelId, statsType, userPracticeLevelQuestionCallback)
    }

    /**
     * 读取上次练习的章节、关卡和题型
     */
    fun loadBeforePosition() {
        // The key combines the user id with missionId and adds a suffix for subjective or
        // objective mode, so each mode keeps its own saved position. The stored value is expected
        // to be "chapterId,levelId,type".
        var key = (UserSession.getInstance().getId() + missionId).toString()
        key += if (isSubjectiveFlag) "KEY_HOME_PRACTICE_SUBJECTIVE_QUESTION_BEFORE" else "KEY_HOME_PRACTICE_OBJECTIVE_QUESTION_BEFORE"

        val chapterIdLevelId = MmkvPrefs.getInstance().getString4(key)
        if (!TextUtils.isEmpty(chapterIdLevelId)) {
            val split = chapterIdLevelId.split(",")
            beforeChapterId = Integer.parseInt(split[0])
            beforeLevelId = Integer.parseInt(split[1])
            beforeType = split[2]
        }
    }

    /**
     * 自动进入下一个题型，包含自动刷新数据
     */
    fun advancePractice() {
        // Moves to the next unit in order of priority: the next type in the same level, then the
        // first type of the next level, then the first level of the next chapter. At the very last
        // type it returns without reloading.
        try {
            val positionLevelThird = ItemPosition.getInstance().oldGroupChildPosition // 关卡
            val positionLevelFirst = ItemPosition.getInstance().childPosition   // 一级分章节
            val positionLevelSecond = ItemPosition.getInstance().oldChildPosition   // 题型
            val chapter = chapters[positionLevelFirst]
            val level: YQLevel = chapter.getExerciseLevels(isSubjectiveFlag)[positionLevelThird] as YQLevel

            // For example, a level with 3 types and oldChildPosition 1 gives 1 + 1 < 3, so type
            // index 2 is loaded next.
            if (positionLevelSecond + 1 < level.stats.getTypeStats(isSubjectiveFlag).size) {
                advanceToNextType(level)
            } else if (positionLevelThird + 1 < chapter.getExerciseLevels(isSubjectiveFlag).size) {
                advanceToNextLevel(chapter)
            } else if (positionLevelFirst + 1 < map.getExerciseChapters(isSubjectiveFlag).size) {
                advanceToNextChapter()
            } else {
                return
            }
            needRefresh = true
            // Each successful advance reloads questions for the new statsType and level through
            // the same chain a tap uses.
            resetPracticeState()
        } catch (e: Exception) {
        }
    }


    private fun advanceToNextChapter() {
        // Moves to the next chapter and resets the level and type indexes to 0. The chapter fields
        // are read from map's chapter list and not from `chapters`.
        ItemPosition.getInstance().childPosition += 1
        ItemPosition.getInstance().oldGroupChildPosition = 0
        ItemPosition.getInstance().oldChildPosition = 0
        // Chapters are read for the current mode. The new chapter is also indexed
        // before the emptiness checks, so those checks only guard the level lookup.
        val newChapters = map.getExerciseChapters(isSubjectiveFlag)
        val newChapter: YQChapter = newChapters[ItemPosition.getInstance().childPosition]
        chapterName = newChapter.name
        chapterId = newChapter.id
        realChapterId = newChapter.realChapterId
        if (newChapters.isEmpty()) return
        if (newChapter.getExerciseLevels(isSubjectiveFlag).isEmpty()) return
        val newLevel: YQLevel = newChapter.getExerciseLevels(isSubjectiveFlag)[0] as YQLevel
        // The first type of the new chapter's first level becomes statsType, and that level's ids
        // and name replace the current ones.
        statsType = (newLevel.getExercises(isSubjectiveFlag)[0] as YQExerciseQuestionStats.Stats.TypeStats).type
        levelId = newLevel.id
        realLevelId = newLevel.realLevelId
        levelName = newLevel.name
        questionGroupId = newLevel.questionGroupId
    }

    private fun advanceToNextLevel(chapter: YQChapter) {
        // Steps to the next level in the same chapter and starts at its first type. The chapter
        // fields stay unchanged.
        ItemPosition.getInstance().oldGroupChildPosition = ItemPosition.getInstance().oldGroupChildPosition + 1
        // The level is read from the subjective-aware getter.
        val newLevel: YQLevel = chapter.getExerciseLevels(isSubjectiveFlag)[ItemPosition.getInstance().oldGroupChildPosition] as YQLevel
        ItemPosition.getInstance().oldChildPosition = 0
        statsType = (newLevel.getExercises(isSubjectiveFlag)[0] as YQExerciseQuestionStats.Stats.TypeStats).type
        levelId = newLevel.id
        realLevelId = newLevel.realLevelId
        levelName = newLevel.name
        questionGroupId = newLevel.questionGroupId
    }

    private fun advanceToNextType(level: YQLevel) {
        // Only the type index and statsType change, so the level and chapter fields from the
        // previous selection are reused.
        ItemPosition.getInstance().oldChildPosition = ItemPosition.getInstance().oldChildPosition + 1
        statsType = (level.getExercises(isSubjectiveFlag)[ItemPosition.getInstance().oldChildPosition] as YQExerciseQuestionStats.Stats.TypeStats).type
    }

    /**
     * 自动加载题目到指定的题型上
     */
    fun selectTypeStats(chapter: YQChapter, level: YQLevel, typeStats: YQExerciseQuestionStats.Stats.TypeStats): Boolean {
        // Types that have expandable sub-items return before any state changes, so the row just
        // toggles. Otherwise the level fields and ItemPosition are written first, and then the row
        // opens a study card, opens a video, or loads questions.
        try {
            if (context.isFastClick()) return false
            if (typeStats.subItems != null && typeStats.subItems.size > 0) return false
            needRefresh = false
            levelId = level.id
            realLevelId = level.realLevelId
            levelName = level.name
            questionGroupId = level.questionGroupId
            val levelFirstPos = level.levelFirstPos
            val levelSecondPos = level.levelSecondPos
            val levelThirdPos = typeStats.levelThirdPos
            ItemPosition.getInstance().oldGroupChildPosition = levelSecondPos
            ItemPosition.getInstance().childPosition = levelFirstPos

            // isLocked is true when the map's unlockPattern is 2, when the chapter's curLevel is
            // above 0, when this is the first chapter, or when the previous chapter's curLevel
            // equals its totalLevel.
            isLocked = when {
                map.metaData.unlockPattern == 2 -> true
                chapter.curLevel > 0 -> true
                levelFirstPos == 0 -> true
                chapters[levelFirstPos - 1].curLevel == chapters[levelFirstPos - 1].totalLevel -> true
                else -> false
            }
            exercisesExceptCard = level.getExercisesExceptCard(isSubjectiveFlag)
            val learnCard: Boolean = typeStats.isLearnCard
            // A learn card that has a study list returns here, so the row expands into its
            // study-card rows instead of navigating.
            if (learnCard && typeStats.getStudyList(isSubjectiveFlag) != null && typeStats.getStudyList(isSubjectiveFlag).size > 0) {
                return false
            }

            if (learnCard) {
                openStudyCard(levelThirdPos, level, chapter)
            } else {
                if (typeStats.isLearnVideo) {
                    openVideo(typeStats.video, level.realLevelId, chapter.realChapterId)
                    return false
                }
                // Plain question types record their index and name in ItemPosition before the
                // load, and advancePractice later continues from there.
                ItemPosition.getInstance().oldChildPosition = levelThirdPos
                statsType = typeStats.type
                ItemPosition.getInstance().setTypeName(statsType)
                resetPracticeState()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun selectLevel(chapter: YQChapter, level: YQLevel): Boolean {
        // This guard uses FastClickChecker, while selectTypeStats uses the activity's check and
        // resetPracticeState uses ClickGuard.
        if (FastClickChecker.isFastClick()) {
            return false
        }
        // Levels without stats for the current mode show an error toast and are not toggled.
        if (level.stats == null || level.stats.getTypeStats(isSubjectiveFlag) == null) {
            context.showToast(R.string.exercise_data_error)
            return false
        }
        val levelFirstPos = level.levelFirstPos
        val levelSecondPos = level.levelSecondPos
        ItemPosition.getInstance().oldGroupChildPosition = levelSecondPos

        // Levels with more than one type return false, so the caller expands or collapses them
        // instead of loading.
        if (level.stats.getTypeStats(isSubjectiveFlag).size > 1) return false

        needRefresh = false
        statsType = (level.stats.getTypeStats(isSubjectiveFlag)[0] as YQExerciseQuestionStats.Stats.TypeStats).type
        levelId = level.id
        realLevelId = level.realLevelId
        levelName = level.name
        questionGroupId = level.questionGroupId

        // Only single-type levels reach this point. The chapter and level positions are set and
        // the type index is reset to 0 before loading.
        ItemPosition.getInstance().childPosition = level.levelFirstPos
        ItemPosition.getInstance().oldChildPosition = 0

        isLocked = when {
            map.metaData.unlockPattern == 2 -> true
            chapter.curLevel > 0 -> true
            levelFirstPos == 0 -> true
            chapters[levelFirstPos - 1].curLevel == chapters[levelFirstPos - 1].totalLevel -> true
            else -> false
        }

        resetPracticeState()
        return true
    }

    /**
     * 按题目 id 列表的顺序取出对应的题目
     */
    private fun extractQuestionsById(list: MutableList<YQQuestion>): List<YQQuestion> {
        // Rebuilds the batch in the order of MissionSession's id list. Each match is removed from
        // the input, so one question is used at most once, and ids with no returned question are
        // skipped. For example, ids [5,2,9] with input [2,5] give [5,2]. The input list is
        // modified.
        val questionIdList = MissionSession.getInstance().questionIdList
        val newList = ArrayList<YQQuestion>()
        for (questionId in questionIdList) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val question = iterator.next()
                if (questionId == question.id) {
                    newList.add(question)
                    iterator.remove()
                    break
                }
            }
        }
        return newList
    }

    /**
     * Resolves the themed color used for the upper line of type rows.
     */
    private fun resolveLineColor(context: Context): TypedValue {
        val color_2b2_a0a0a0_38b0fb_a0a0a0 = R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0
        return ResourceResolver.getInstance().resolveAttrValue(context, color_2b2_a0a0a0_38b0fb_a0a0a0)
    }

    private fun updateChapterInfo(chapter: YQChapter) {
        chapterId = chapter.id
        // An empty chapter name is replaced by the invalid-data string, so CHAPTER_NAME always
        // carries text.
        chapterName = if (TextUtils.isEmpty(chapter.name)) context.getString(R.string.invalid_data) else chapter.name
        realChapterId = chapter.realChapterId
    }

    /**
     * Handles the id list and answers for the level and type that were requested. When online it
     * stores the state, trims and saves the answers, and fetches one page of questions. When
     * offline it only keeps the returned lists, and no navigation happens.
     */
    val userPracticeLevelQuestionCallback = object : YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback {
        override fun onMapWriteLevelQuestionLoaded(model: YQMapWriteLevelQuestionModel) {
            try {
                if (NetworkHelper.isNetworkAvailable()) {
                    // exerciseData was emptied in resetPracticeState, so after this it holds only
                    // this answer's entries.
                    if (!model.exerciseData.isEmpty()) exerciseData.addAll(model.exerciseData)

                    exerciseUpdateTime = model.exerciseUpdateTime
                    currentIndex = 0
                    if (model.exerciseStats != null) {
                        currentIndex = model.exerciseStats.currentIndex
                    }
                    if (model.groupClassify != null) {
                        groupClassify = model.groupClassify as ArrayList<YQGroupClassifyBean>
                    }
                    MissionSession.getInstance().setQuestionIds(model.questionIds)
                    // Answers whose question id is missing from the new id list are dropped. For
                    // example, ids [1,2] and answers for 1 and 3 keep only the answer for 1.
                    val iterator = exerciseData.iterator()
                    val questionIdList = MissionSession.getInstance().questionIdList
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        val id = next.id
                        if (!questionIdList.contains(id)) {
                            iterator.remove()
                        }
                    }
                    // The question count and trimmed answers are saved locally under missionId,
                    // realLevelId and statsType. requestPracticeQuestions reads back the current
                    // index from that store.
                    PracticeDao.getInstance().updateQuestionCount(missionId, realLevelId, statsType, model.questionCount)
                    questionCount = model.questionCount
                    val jsonArray = JSONArray(YQGsonUtils.toJson(exerciseData))
                    ExerciseAnswerStore().saveAnswers(missionId, realLevelId, statsType, jsonArray)
                    // 需要加载的页数
                    val pageSize: Int = (model.questionIds.size - 1) / BATCH_SIZE
                    // The batch to load is capped at the last page of the returned id list. With
                    // 350 ids that is (350 - 1) / 100 = 3; with 300 ids it is 2.
                    batchCount = batchCount.coerceAtMost(pageSize)
                    // 记录已加载页数
                    MissionSession.getInstance().recordCurrentPage(batchCount)
                    // With an empty id list, pageSize is (0 - 1) / 100, which Kotlin truncates to
                    // 0, so page 0 is requested.
                    loadQuestionsPage(batchCount)
                } else {
                    context.hideLoading()
                    context.showNoNetworkToast()

                    exerciseData = model.exerciseData as ArrayList<YQQuestionExerciseModel.DataBean>
                    questions = model.questions
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // On a failed request the loader is hidden and the error is passed to the activity's
        // handler. No state is changed.
        override fun onDataNotAvailable(throwable: ApiError?) {
            context.hideLoading()
            context.handleApiError(context, throwable)
        }
    }

    private fun loadQuestionsPage(batchCount: Int) {
        // Takes the ids of one page of BATCH_SIZE from MissionSession. For example, page 2 covers
        // ids 200 to 299.
        val subIds = MissionSession.getInstance().getQuestionIdsPage(batchCount, BATCH_SIZE)
        Injection.provideMapLevelRepository().getQuestionByIds(subIds, object : YQMapLevelDataSource.GetQuestionByIdsCallback {
            override fun onDataNotAvailable(error: ApiError) {
                context.hideLoading()
                context.handleApiError(context, error)
            }

            // On success the batch is reordered by id, appended, and saved as question relations.
            // The screen opens only when some questions exist, and the loader is hidden in every
            // branch.
            override fun onQuestionByIdsLoaded(list: ArrayList<YQQuestion>) {
                if (NetworkHelper.isNetworkAvailable()) {
                    val newList = this@YQHomePracticeStudyAdapter.extractQuestionsById(list)
                    this@YQHomePracticeStudyAdapter.questions.addAll(newList)
                    PracticeDao.getInstance().saveQuestionRelations(missionId, realLevelId, this@YQHomePracticeStudyAdapter.questions)
                    if (this@YQHomePracticeStudyAdapter.questions.isNotEmpty()) {
                        navigateToExercise()
                    }
                    context.hideLoading()
                } else {
                    context.hideLoading()
                    context.showNoNetworkToast()
                }
            }
        })
    }

    /**
     * Publishes the questions and answers through MissionSession, then starts the challenge screen
     * for result with request code 8. All ids, names, counts and flags come from the adapter
     * fields set by the last selection or advance.
     */
    private fun navigateToExercise() {
        MissionSession.getInstance().setQuestions(questions)
        val oldGroupChildPosition = ItemPosition.getInstance().oldGroupChildPosition
        val childPosition = ItemPosition.getInstance().childPosition
        val oldChildPosition = ItemPosition.getInstance().oldChildPosition

        val postcard: Postcard = ARouter.getInstance().build(
                "/exercise/challenge"
        )
        // An empty answer list is published as null rather than as an empty JSON array.
        if (!exerciseData.isEmpty()) {
            MissionSession.getInstance().setExamData(YQGsonUtils.toJson(exerciseData))
        } else {
            MissionSession.getInstance().setExamData(null)
        }
        postcard.withInt("MISSION_ID", missionId)
        postcard.withInt("REAL_LEVEL_ID", realLevelId)
        postcard.withInt("LEVEL_ID", levelId)
        postcard.withString("LEVEL_NAME", levelName)
        postcard.withInt("CHAPTER_ID", chapterId)
        postcard.withString("CHAPTER_NAME", chapterName)
        postcard.withString("TYPE", statsType)
        postcard.withInt("FROM_TYPE", 22)
        // The negation of isLocked is sent under INTENT_IS_LOCK.
        postcard.withBoolean("INTENT_IS_LOCK", !isLocked)
        postcard.withInt("EXERCISE_MODEL", 1)
        postcard.withInt("QUESTION_COUNT", questionCount)
        postcard.withInt("INTENT_SOURCE", 0)
        // This is true only when the chapter, level and type positions are each the last in their
        // list, all counted with the subjective-aware getters.
        val isLast: Boolean = childPosition + 1 == map.
        getExerciseChapters(isSubjectiveFlag).size
                && oldGroupChildPosition + 1 == chapters[childPosition].
        getExerciseLevels(isSubjectiveFlag).size
                && oldChildPosition + 1 == (chapters[childPosition].
        getExerciseLevels(isSubjectiveFlag)[oldGroupChildPosition] as YQLevel).stats.getTypeStats(isSubjectiveFlag).size
        // The receiving screen gets INTENT_IS_LAST computed from the positions stored in
        // ItemPosition when navigating.
        postcard.withBoolean("INTENT_IS_LAST", isLast)
        postcard.withInt("INTENT_QUESTION_GROUP_ID", questionGroupId)
        postcard.withInt("REAL_CHAPTER_ID", realChapterId)
        postcard.withBoolean("INTENT_LEARN_CARD_LEVEL", true)
        postcard.withLong("INTENT_EXERCISE_UPDATE_TIME", exerciseUpdateTime)
        postcard.withInt("CURRENT_INDEX", currentIndex)
        // Group classification is attached only when exercisesExceptCard is 0 or 1.
        if (exercisesExceptCard == 1 || exercisesExceptCard == 0) {
            postcard.withParcelableArrayList("INTENT_GROUP_CLASSIFY", groupClassify)
        }
        // The current level's stats entry for statsType is serialized into STATS. If the JSON
        // cannot be parsed, STATS is left out and navigation still happens.
        try {
            val jsonObject = JSONObject(YQGsonUtils.toJson(
                    (chapters[childPosition].
                    getExerciseLevels(isSubjectiveFlag)[oldGroupChildPosition] as YQLevel).
                    getExerciseType(statsType)
            ))
            postcard.withString("STATS", jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        postcard.navigation(context, 8)
    }

    companion object {
        /**
         * One page size shared by the starting page in requestPracticeQuestions, the cap in the
         * callback and the slicing in loadQuestionsPage. Changing it changes which page a stored
         * index maps to.
         */
        private const val BATCH_SIZE = 100
    }
}
