/*
 * Shows a four-tier practice map of chapters, levels, per-level exercise types and study-card or
 * video rows in an expandable multi-type list, and turns taps into expand/collapse or into
 * practice, learn-card and video screens. convert binds each row by its item type and sets its
 * click listener. Taps go through tryOpenLevel or tryOpenTypeStats, which store the chosen
 * chapter, level and type in this adapter's fields and in the shared ItemPosition singleton before
 * resetAndLoad. resetAndLoad clears the buffers, requestPracticeQuestions fetches the level's
 * question ids and saved answers, loadQuestionPage fetches one page of questions, and openExercise
 * navigates to the challenge screen. moveToNextExercise reuses that pipeline after advancing the
 * ItemPosition indexes, so an earlier open must already have set them.
 */
package com.zalravia.map.practice

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.abtest.AbTestManager
import app.cache.ExerciseAnswerStore
import app.cache.PracticeDao
import app.core2.error.ApiError
import app.image.glide.GlideImageLoader
import app.permission2.util.ClickGuard
import app.user.UserSession
import app.util.AppStateUtils
import app.util.ItemPosition
import app.util.LocalStore
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.ViewStyler
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats.Stats.TypeStats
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
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Rows are chapters (type 0), levels (type 1), exercise types (type 2) and study rows (type 3).
 * The list starts as mchapter, and the base adapter's expand and collapse show or hide a row's
 * children in place, so adapter positions shift after every toggle.
 */
class YQPracticeStudyAdapter(mchapter: List<YQChapter>, context: YQBaseActivity,
                             map: YQMap, isSubjective: Boolean)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(mchapter) {
    //上一关（最后一次）的信息
    private var previousChapterId: Int = 0
    private var previousRealLevelId: Int = 0
    private var previousType: String = ""

    /**
     * Filter passed to every stats and list getter here. It is also written to AppStateUtils as 1
     * or 0 on each bind and each click.
     */
    private var isSubjective = false
    private var context: YQBaseActivity
    private var mLayoutInflater: LayoutInflater
    private var map: YQMap
    private var missionId: Int = 0
    private var hasPendingNext = false
    /**
     * Id of the level that has already been auto-expanded, so that rebinding that row does not
     * post another expand.
     */
    private var autoExpandedLevelId: Int? = null
    /**
     * Own copy of the chapter list, indexed by the first position that levels, types and study
     * rows carry. updateChapters replaces it.
     */
    private var chapters: List<YQChapter> = ArrayList()
    private var chapterName = ""
    /**
     * currentChapterId through levelName below describe the target of the next openExercise. They
     * are set by updateChapterInfo, tryOpenLevel, tryOpenTypeStats or the moveToNext* helpers.
     */
    private var currentChapterId: Int = 0
    private var currentRealChapterId: Int = 0
    private var exerciseType: String = ""
    private var currentLevelId: Int = 0
    private var currentRealLevelId = 0
    private var levelName: String = ""
    /**
     * Buffers for one load. resetAndLoad clears them, and the two callbacks append to them.
     */
    private var questions: ArrayList<YQQuestion> = ArrayList()
    private var exerciseData = ArrayList<YQQuestionExerciseModel.DataBean>()
    /**
     * Page of question ids to load. It is derived from the saved answer index and capped to the
     * returned id count.
     */
    private var pageCount = 0
    private var exerciseUpdateTime = 0L
    private var currentIndex = 0
    /**
     * Replaced only when the response carries a group list. It is sent to the exercise screen only
     * when exerciseMode is 0 or 1.
     */
    private var groupClassifyList: ArrayList<YQGroupClassifyBean> = ArrayList()
    private var questionCount = 0
    /**
     * Sent inverted, as INTENT_IS_LOCK.
     */
    private var isUnlocked = false
    private var exerciseMode = 0
    /**
     * Read once, when the adapter is built. Because it is declared before the init block,
     * initTypeItem already sees its value when it picks the type-row layout. Many styling branches
     * in convert depend on it.
     */
    private var isPlanB = AbTestManager.getScene16Value() == 1

    /**
     * Shared scratch values. Each resolveAttribute overwrites them, so resourceId has to be read
     * right after the resolve that filled it.
     */
    private val typedValue = TypedValue()
    private val bgTypedValue = TypedValue()
    /**
     * Called after each expand or collapse triggered by a click on a chapter, level or type row.
     * It is not called when a click opens a screen instead.
     */
    var onActionCompleteListener: OnActionCompleteListener? = null

    //题组id
    private var mQuestionGroupId = 0

    /**
     * Layouts are registered first and the fields are set afterwards. loadPreviousLevel must come
     * after missionId, because its storage key contains missionId.
     */
    init {
        initChapterSection()
        initLevelItem()
        initTypeItem()
        initStudyItem()
        this.isSubjective = isSubjective
        this.context = context
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.chapters = ArrayList(mchapter)
        this.map = map
        missionId = map.id

        loadPreviousLevel()
    }

    /**
     * Registers the layout for item type 0, which convert binds as a chapter row.
     */
    private fun initChapterSection() {
        this.addItemType(0, R.layout.item_practice_chapter)
    }

    /**
     * Registers the layout for item type 3, which convert binds as a learn-card or video study
     * row.
     */
    private fun initStudyItem() {
        this.addItemType(3, R.layout.item_practice_level_type_study)
    }

    /**
     * Type rows (item type 2) use one of two layouts, chosen by isPlanB. Both must contain every
     * view id that convert touches for that type.
     */
    private fun initTypeItem() {
        if (isPlanB) {
            this.addItemType(2, R.layout.item_practice_level_type_plan_b)
        } else {
            this.addItemType(2, R.layout.item_practice_level_type)
        }
    }

    /**
     * Registers the layout for item type 1, which convert binds as a level row.
     */
    private fun initLevelItem() {
        this.addItemType(1, R.layout.item_practice_level)
    }

    /**
     * Binds one recycled row by its itemViewType, so every visibility and style is set on both
     * branches. Any exception is printed, and the row keeps whatever was already bound.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        AppStateUtils.getInstance().currentPracticeType  = if (isSubjective) 1 else 0
        try {
            if (helper == null) return
            when (helper.itemViewType) {
                0 -> {
                    //章
                    try {
                        //章
                        val mChapter = item as YQChapter
                        // Formats rank_correct as the chapter's exercised count over its total,
                        // both filtered by isSubjective.
                        val correctCount: Int? = mChapter.getChapterExercisedTotalCount(isSubjective)
                        val totalCount: Int? = mChapter.getChapterExerciseTotalCount(isSubjective)
                        val score = context.getString(R.string.rank_correct, correctCount, totalCount)

                        helper.setText(R.id.count, score)
                        // The guide animation appears only on the first chapter (first position 0)
                        // and only until any chapter is clicked, which stores the flag and hides
                        // it.
                        val hasShow = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_PRATCIE", false)
                        val levelFirstPosition = mChapter.getLevelFirstPos()
                        if (!hasShow && levelFirstPosition == 0) {
                            helper.setGone(R.id.iv_mission_guide, true)
                            GlideImageLoader.loadGifFromUrl(context, "https://cdn.app.example/apk_resource/ic_guide_select_a_knowledge_chapter_lets_practice.gif", helper.getView(R.id.iv_mission_guide) as ImageView, com.bumptech.glide.load.resource.gif.GifDrawable.LOOP_FOREVER)
                        } else {
                            helper.setGone(R.id.iv_mission_guide, false)
                        }

                        helper.setText(R.id.name, mChapter.getName())

                        // Expanded and collapsed chapters resolve different icon and background
                        // attributes into the two shared TypedValues. The setImageResource and
                        // setBackgroundRes calls below read them.
                        if (mChapter.isExpanded()) {
                            context.theme.resolveAttribute(R.attr.fra_error_set_level1_selected, typedValue, true)
                            context.theme.resolveAttribute(if (isPlanB) R.attr.bg_shape_top_radius_6dp_stroke_point_5dp_e3e5e9_121212 else R.attr.bg_shape_top_radius_6dp_stroke_1dp_e3e5e9_121212, bgTypedValue, true)
                        } else {
                            context.theme.resolveAttribute(R.attr.fra_error_set_level1_default, typedValue, true)
                            context.theme.resolveAttribute(if (isPlanB) R.attr.bg_shape_radius_6dp_stroke_point_5dp_e3e5e9_121212 else R.attr.bg_shape_radius_6dp_stroke_1dp_e3e5e9_121212, bgTypedValue, true)
                        }
                        // The marker is reset first because views are recycled. It is shown only
                        // on a collapsed chapter whose real id equals previousChapterId.
                        helper.setGone(R.id.tv_before_level, false)

                        if (!mChapter.isExpanded()) {
                            if (mChapter.getRealChapterId() == previousChapterId) {
                                helper.setGone(R.id.tv_before_level, true)
                            }
                        }

                        helper.setImageResource(R.id.image_view, typedValue.resourceId)
                        helper.setBackgroundRes(R.id.content_layout, bgTypedValue.resourceId)
                        helper.itemView.setOnClickListener {
                            AppStateUtils.getInstance().currentPracticeType  = if (isSubjective) 1 else 0
                            if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_PRATCIE", false)) {
                                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_PRATCIE", true)
                                helper.setGone(R.id.iv_mission_guide, false)
                            }
                            //章
                            val chapter = helper.getAbsoluteAdapterPosition()

                            if (mChapter.isExpanded()) {
                                collapse(chapter, false)
                            } else {
                                expand(chapter, false)
                            }

                            onActionCompleteListener?.onActionComplete()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                1 -> {
                    //关
                    val mLevel = item as YQLevel
                    helper.setText(R.id.name, mLevel.getName())

                    // A level matching MissionSession's current level and having more than one
                    // unfiltered exercise is expanded once. The expand is posted 200 ms later, and
                    // the position is read inside the runnable so that it is current when the
                    // expand runs.
                    if (mLevel.getId() == MissionSession.getInstance().currentLevelId && mLevel.getExercises().size > 1
                            && autoExpandedLevelId != mLevel.getId()) {
                        autoExpandedLevelId = mLevel.getId()
                        Handler().postDelayed({
                            val levelPosition = helper.getAbsoluteAdapterPosition()
                            expand(levelPosition, false)
                        }, 200)
                    }

                    // Sums correct and wrong over the filtered types. For example, types with 3+1
                    // and 2+0 give 6, shown against the level total. A failure part-way keeps the
                    // partial sum.
                    var count = 0
                    val typeStatsList: List<TypeStats> = mLevel.getExercises(isSubjective)
                    try {
                        for (typeStats in typeStatsList) {
                            count += typeStats.getCorrect() + typeStats.getWrong()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val score = context.getString(R.string.rank_correct, count, mLevel.getExercisesLevelTotalCount(isSubjective))
                    helper.setText(R.id.count, score)
                    // True when the level's second position is the last index of its chapter's
                    // filtered level list. For example, with 4 levels only position 3 matches.
                    val isLastLevel = mLevel.getLevelSecondPos() == chapters[mLevel.getLevelFirstPos()].getExerciseLevels(isSubjective).size - 1
                    // A level with at most one type is a plain row with a forward arrow, because
                    // clicking it starts practice through tryOpenLevel. Levels with more types
                    // drop the arrow and expand instead.
                    if (mLevel.getStats().getTypeStats(isSubjective).size <= 1) {
                        helper.setGone(R.id.upper_line, false)
                        helper.setGone(R.id.under_line, false)
                        context.theme.resolveAttribute(R.attr.fra_error_set_level_dot, typedValue, true)
                        helper.setImageResource(R.id.image_view, typedValue.resourceId)
                        context.theme.resolveAttribute(R.attr.fra_forward_icon_13_22, typedValue, true)
                        (helper.getView(R.id.count) as TextView)
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0)
                        // 处理竖线
                        updateLineStyle(helper, isLastLevel, mLevel.isExpanded(), helper.itemViewType, isLastLevel)
                    } else {
                        (helper.getView(R.id.count) as TextView)
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        // An expanded multi-type level shows under_line and is never styled as the
                        // last item, so the card continues into its type rows.
                        if (mLevel.isExpanded()) {
                            helper.setGone(R.id.upper_line, false)
                            context.theme.resolveAttribute(R.attr.fra_error_set_level3_selected, typedValue, true)
                            helper.setImageResource(R.id.image_view, typedValue.resourceId)
                            helper.setGone(R.id.under_line, true)
                            // 处理竖线
                            updateLineStyle(helper, false, mLevel.isExpanded(), helper.itemViewType, isLastLevel)
                        } else {
                            context.theme.resolveAttribute(R.attr.fra_error_set_level3_default, typedValue, true)
                            helper.setImageResource(R.id.image_view, typedValue.resourceId)
                            helper.setGone(R.id.upper_line, false)
                            helper.setGone(R.id.under_line, false)
                            // 处理竖线
                            updateLineStyle(helper, isLastLevel, mLevel.isExpanded(), helper.itemViewType, isLastLevel)
                        }
                    }
                    if (isPlanB) {
                        helper.setGone(R.id.bottom_view_line, false)
                    }

                    // The marker shows on a collapsed level whose chapter and real level id both
                    // match the saved entry.
                    helper.setGone(R.id.tv_before_level, false)
                    val mChapter = chapters[mLevel.getLevelFirstPos()]
                    if (!mLevel.isExpanded()) {
                        if (mChapter.getRealChapterId() == previousChapterId && mLevel.getRealLevelId() == previousRealLevelId) {
                            helper.setGone(R.id.tv_before_level, true)
                        }
                    }
                    if (isPlanB) {
                        (helper.getView(R.id.count) as TextView).setTextSize(12f)
                    }

                    // updateChapterInfo runs first so that openExercise gets this chapter's ids
                    // and name. tryOpenLevel returns true only when it started loading a
                    // single-type level; in that case there is no toggle and no listener call.
                    helper.itemView.setOnClickListener {
                        AppStateUtils.getInstance().currentPracticeType  = if (isSubjective) 1 else 0
                        updateChapterInfo(mChapter)
                        //关
                        val position = helper.getAbsoluteAdapterPosition()
                        //收缩和扩展
                        val isOpenLevel = tryOpenLevel(mChapter, mLevel)
                        if (isOpenLevel) return@setOnClickListener
                        if (mLevel.isExpanded()) {
                            collapse(position, false)
                        } else {
                            expand(position, false)
                        }
                        onActionCompleteListener?.onActionComplete()
                    }
                }

                2 -> {
                    //每一关下面的类型
                    val typeStats: TypeStats = item as TypeStats
                    // Looks the type up again through the chapter, level and type positions in
                    // chapters. The counts therefore come from the current list, not from the
                    // bound item.
                    val mExerciseType: TypeStats? = chapters[typeStats.getLevelFirstPos()].getExerciseLevels(isSubjective).get(typeStats.getLevelSecondPos()).getExercises(isSubjective).get(typeStats.getLevelThirdPos())
                    val correct = mExerciseType!!.getCorrect()
                    val wrong = mExerciseType.getWrong()
                    val totalCount = correct + wrong
                    var score: String
                    // Picks the count text. Learn cards show a card count, videos show minutes,
                    // and other types show answered over total. For example, correct 5, wrong 2
                    // and count 20 give 7 and 20.
                    if (mExerciseType!!.isLearnCard()) {
                        val resId = if (isPlanB) R.string.card_count else R.string.total_card
                        score = context.getString(resId, mExerciseType!!.getLearnCardCount())
                    } else if (mExerciseType!!.isLearnVideo()) {
                        val videoLength = mExerciseType!!.getVideo()!!.getMinuteLength()
                        score = context.getString(R.string.video_minute, videoLength)
                    } else {
                        score = context.getString(R.string.rank_correct, totalCount, mExerciseType.getCount())
                    }
                    helper.setText(R.id.name, typeStats.getType())
                    context.theme.resolveAttribute(R.attr.fra_error_set_level_dot, typedValue, true)
                    // isLastLevel and isLastType mark whether this row closes the whole chapter
                    // card: it must be the last type of the last level.
                    val isLastLevel = typeStats.getLevelSecondPos() == chapters[typeStats.getLevelFirstPos()].getExerciseLevels(isSubjective).size - 1
                    val isLastType = typeStats.getLevelThirdPos() == chapters[typeStats.getLevelFirstPos()].getExerciseLevels(isSubjective)[typeStats.getLevelSecondPos()].getExercises(isSubjective).size - 1
                    val realChapterId = chapters[typeStats.getLevelFirstPos()].getRealChapterId()
                    val mLevel = chapters[typeStats.getLevelFirstPos()].getExerciseLevels(isSubjective)[typeStats.getLevelSecondPos()]
                    val mChapter = chapters[typeStats.getLevelFirstPos()]
                    helper.setImageResource(R.id.image_view, typedValue.resourceId)
                    // The closing row hides under_line. An expanded learn-card type with a video
                    // keeps its side lines in plan B, because study rows follow it. Otherwise
                    // updateLineStyle draws the closing bottom.
                    if (isLastType && isLastLevel) {
                        helper.setGone(R.id.under_line, false)
                        if (mExerciseType.isLearnCard() && mExerciseType.getVideo() != null) {
                            if (typeStats.isExpanded()) {
                                helper.setGone(R.id.view_line, false)
                                //处理左右竖线
                                val viewLeft = helper.getView<View>(R.id.view_line_left)
                                val viewRight = helper.getView<View>(R.id.view_line_right)
                                val leftParams = viewLeft.layoutParams
                                val rightParams = viewRight.layoutParams
                                if (isPlanB) {
                                    leftParams.width = AppStateUtils.getInstance().dpToPxFromApp(0.5f)
                                    rightParams.width = AppStateUtils.getInstance().dpToPxFromApp(0.5f)
                                    viewLeft.layoutParams = leftParams
                                    viewRight.layoutParams = rightParams
                                    context.getTheme().resolveAttribute(R.attr.color_e3e5e9_414141, typedValue, true)
                                    viewLeft.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId))
                                    viewRight.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId))
                                    helper.setBackgroundRes(R.id.content_layout, 0)
                                    helper.setGone(R.id.view_line_left,true)
                                    helper.setGone(R.id.view_line_right, true)
                                }
                            } else {
                                updateLineStyle(helper, true, mLevel.isExpanded(), helper.itemViewType, false)
                            }
                        } else {
                            // 处理竖线
                            updateLineStyle(helper, true, mLevel.isExpanded(), helper.itemViewType, false)
                        }
                    } else {
                        // 处理竖线
                        updateLineStyle(helper, false, mLevel.isExpanded(), helper.itemViewType, false)
                        // Inside the card, under_line is visible only when another type follows in
                        // the same level.
                        helper.setGone(R.id.under_line, !isLastType)
                        helper.setImageResource(R.id.upper_line, getLineGrayAttr(context).resourceId)
                    }

                    helper.setGone(R.id.tv_before_level, false)
                    // The marker shows when the type name, chapter and real level all match the
                    // saved entry and the level has more than one unfiltered exercise.
                    if (typeStats.getType().equals(previousType) && realChapterId == previousChapterId
                            && mLevel.getRealLevelId() == previousRealLevelId
                            && mLevel.getExercises().size > 1) {
                        helper.setGone(R.id.tv_before_level, true)
                    }

                    val countTV = helper.getView(R.id.count) as TextView
                    // Plan B styling. line_bottom turns light when the next type is a card or
                    // video. Rows then fall into three styles: a card with a video (expandable), a
                    // card or video alone, or a practice type.
                    if (isPlanB) {
                        helper.setImageResource(R.id.line_bottom, getLineBlueAttr(context).resourceId)
                        val levelThirdPos = typeStats.getLevelThirdPos()
                        if (mLevel.getExercises(isSubjective).size > levelThirdPos + 1) {
                            val mTypeStats = mLevel.getExercises(isSubjective)[levelThirdPos + 1]
                            if (mTypeStats.isLearnCard() || mTypeStats.getVideo() != null) {
                                helper.setImageResource(R.id.line_bottom, getLineLightAttr(context).resourceId)
                            }
                        }
                        helper.setBackgroundRes(R.id.rl_bubble,
                                ViewStyler.getInstance().resolveAttrValue(context,
                                        if (mExerciseType.isLearnCard() || mExerciseType.getVideo() != null)
                                            R.attr.icon_bubble_gruy
                                        else
                                            R.attr.icon_bubble)
                                        .resourceId)
                        val countParams = countTV.layoutParams as RelativeLayout.LayoutParams
                        // This branch replaces the count text chosen above with the_second_kind,
                        // and shows an up or down arrow that follows the expanded state.
                        if (mExerciseType.isLearnCard() && mExerciseType.getVideo() != null) {
                            helper.setBackgroundRes(R.id.rl_bubble,
                                    ViewStyler.getInstance().resolveAttrValue(context, if (mExerciseType.isExpanded()) R.attr.icon_bubble_gruy_square else R.attr.icon_bubble_gruy)
                                            .resourceId)
                            val bubbleParams = (helper.getView(R.id.rl_bubble) as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
                            bubbleParams.height = AppStateUtils.getInstance().dpToPxFromApp(46F)
                            // The 5 dp bottom margin applies only when this collapsed row closes
                            // the chapter card.
                            if (!typeStats.isExpanded() && isLastType && isLastLevel) {
                                bubbleParams.bottomMargin = AppStateUtils.getInstance().dpToPxFromApp(5F)
                            } else {
                                bubbleParams.bottomMargin = AppStateUtils.getInstance().dpToPxFromApp(0F)
                            }
                            countParams.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(3F)
                            score = context.getString(R.string.the_second_kind)
                            ViewStyler.getInstance().also {
                                countTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, it.resolveAttrValue(context, if (mExerciseType.isExpanded()) R.attr.common_icon_next_default_gruy_up else R.attr.common_icon_next_default_gruy_down).resourceId, 0)
                            }
                            countTV.setTextColor(ContextCompat.getColor(context, getTextDarkAttr(context).resourceId))
                            val textView = helper.getView(R.id.name) as TextView
                            textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                            helper.setImageResource(R.id.upper_line, getLineLightAttr(context).resourceId)
                            helper.setImageResource(R.id.image_view, getGrayLevelDotAttr(context).resourceId)
                        } else if (typeStats.isLearnCard() || typeStats.getVideo() != null) {
                            countParams.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(3F)
                            val textView = helper.getView(R.id.name) as TextView
                            textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                            countTV.setTextColor(ContextCompat.getColor(context, getTextDarkAttr(context).resourceId))
                            countTV.compoundDrawablePadding = AppStateUtils.getInstance().dpToPxFromApp(3F)
                            countTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    ViewStyler.getInstance().resolveAttrValue(context, R.attr.common_icon_next_default_gruy_right).resourceId, 0)
                            helper.setImageResource(R.id.upper_line, getLineLightAttr(context).resourceId)
                            helper.setImageResource(R.id.image_view, getGrayLevelDotAttr(context).resourceId)
                        } else {
                            countParams.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(10F)
                            val textView = helper.getView(R.id.name) as TextView
                            textView.setTextColor(ContextCompat.getColor(context,
                                    ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_222222_e0e0e0).resourceId))
                            countTV.compoundDrawablePadding = AppStateUtils.getInstance().dpToPxFromApp(5F)
                            countTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_forward_icon_13_22).resourceId, 0)
                            countTV.setTextColor(ContextCompat.getColor(context, getTextGrayAttr(context).resourceId))
                        }
                        // Reassigning the layout params applies the margin changes made in the
                        // branches above.
                        countTV.layoutParams = countParams
                    }
                    helper.setText(R.id.count, score)
                    // updateChapterInfo runs first so that any screen opened next has the chapter
                    // ids.
                    helper.itemView.setOnClickListener {
                        AppStateUtils.getInstance().currentPracticeType  = if (isSubjective) 1 else 0
                        updateChapterInfo(mChapter)
                        val currentPosition = helper.getAbsoluteAdapterPosition()

                        // tryOpenTypeStats returns false on every path, so the expand/collapse
                        // toggle below always follows it.
                        val openTypeStats = tryOpenTypeStats(mChapter, mLevel, mExerciseType)
                        if (openTypeStats) return@setOnClickListener
                        //收缩和扩展
                        if (typeStats.isExpanded()) {
                            collapse(currentPosition, false)
                        } else {
                            expand(currentPosition, false)
                        }
                        onActionCompleteListener?.onActionComplete()
                    }
                }
                // Study rows come in pairs under a card-with-video type. levelFourPos 0 is the top
                // row and 1 is the bottom row. Type 0 shows a card count; any other type shows
                // video minutes.
                3 -> {
                    val studyCardBean = item as YQStudyCardBean
                    val level: YQLevel = chapters[studyCardBean.levelFirstPos].getExerciseLevels(isSubjective)[studyCardBean.levelSecondPos]
                    val chapter = chapters[studyCardBean.levelFirstPos]
                    helper.setText(R.id.tv_study_type, studyCardBean.name)
                    if (studyCardBean.type == 0) {
                        helper.setText(R.id.study_card_count, context.getString(R.string.card_count, studyCardBean.learnCardCount))
                    } else {
                        val videoLength = studyCardBean.video.minuteLength
                        helper.setText(R.id.study_card_count, context.getString(R.string.video_minute, videoLength))
                    }
                    val isLastLevel = studyCardBean.levelSecondPos == chapters[studyCardBean.levelFirstPos].getExerciseLevels(isSubjective).size - 1
                    val isLastType = studyCardBean.levelThirdPos == chapters[studyCardBean.levelFirstPos].getExerciseLevels(isSubjective)[studyCardBean.levelSecondPos].getExercises(isSubjective).size - 1
                    val isLastCard = studyCardBean.levelFourPos == 1
                    val top = studyCardBean.levelFourPos == 0
                    val bottom = studyCardBean.levelFourPos == 1
                    helper.setGone(R.id.view_top_line, top)
                    helper.setGone(R.id.rl_bottom_line, bottom)
                    val layout = helper.getView(R.id.content_layout) as RelativeLayout
                    val params = layout.layoutParams
                    // The bottom row of the last type in the last level closes the card: it is 64
                    // dp high with a rounded bottom background. Other rows are 51 dp for the
                    // bottom row and 40 dp for the top row.
                    if (isLastLevel && isLastType && isLastCard) {
                        params.height = AppStateUtils.getInstance().dpToPxFromApp(64F)
                        helper.setGone(R.id.view_bottom_left, true)
                        helper.setGone(R.id.view_bottom_white_line, true)
                        helper.setGone(R.id.view_bottom_right, true)
                        context.theme.resolveAttribute(R.attr.bg_shape_bottom_radius_6dp_stroke_point_5dp_e3e5e9_121212, typedValue, true)
                        helper.setBackgroundRes(R.id.rl_study_bg, typedValue.resourceId)
                    } else {
                        helper.setGone(R.id.view_bottom_left, true)
                        helper.setGone(R.id.view_bottom_white_line, false)
                        helper.setGone(R.id.view_bottom_right, true)
                        helper.setBackgroundRes(R.id.rl_study_bg, 0)
                        params.height = AppStateUtils.getInstance().dpToPxFromApp(if (studyCardBean.levelFourPos == 1) 51F else 40F)
                    }
                    layout.layoutParams = params
                    // Opens the card or video directly, with no fast-click check and no expand.
                    helper.itemView.setOnClickListener {
                        AppStateUtils.getInstance().currentPracticeType  = if (isSubjective) 1 else 0
                        if (studyCardBean.type == 0) {
                            openLearnCard(studyCardBean.levelThirdPos, level, chapter)
                        } else {
                            openVideo(studyCardBean.video, level.realLevelId, chapter.getRealChapterId())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false early on a fast click, or when the type has sub-items, so the caller expands
     * them. Otherwise it records the level and positions, decides the lock state and opens a card,
     * a video or practice.
     */
    private fun tryOpenTypeStats(mChapter: YQChapter, mLevel: YQLevel, mExerciseType: TypeStats): Boolean {
        try {
            if (context.checkFastClick()) return false
            if (mExerciseType.subItems != null && mExerciseType.subItems.size > 0) return false
            hasPendingNext = false
            //点击type开始练习
            currentLevelId = mLevel.id
            currentRealLevelId = mLevel.realLevelId
            levelName = mLevel.name
            mQuestionGroupId = mLevel.questionGroupId
            val firstPosition = mLevel.getLevelFirstPos()
            val secondPosition = mLevel.getLevelSecondPos()
            // This takes the type's third position. It is the index later
            // passed as the learn-card or type position.
            val thirdPosition = mExerciseType.getLevelThirdPos()
            //加上这两行，每次点击获得的三个位置才是正确的
            ItemPosition.getInstance().oldGroupChildPosition = secondPosition
            ItemPosition.getInstance().childPosition = firstPosition
            // Unlock pattern 2 unlocks everything. Otherwise a chapter is unlocked if it has
            // progress or is the first chapter; failing both, the previous chapter must be
            // complete. For example, previous progress 5 of 5 unlocks, and 4 of 5 stays locked.
            isUnlocked = if (map.getMetaData().unlockPattern != 2) {
                if (mChapter.curLevel > 0 || firstPosition == 0) true else {
                    val beforeChapter = chapters[firstPosition - 1]
                    //当前章节和上一个章节进度一致， 上一章解锁
                    beforeChapter.curLevel == beforeChapter.totalLevel
                }
            } else {
                true
            }
            // Counts the level's exercises other than cards. openExercise sends the group list
            // only when this is 0 or 1.
            exerciseMode = mLevel.getExercisesExceptCard(isSubjective)
            if (mExerciseType.isLearnCard()) {
                // A card that has a study list is shown as rows to expand, so it returns before
                // opening.
                if (mExerciseType.getStudyList(isSubjective) != null && mExerciseType.getStudyList(isSubjective).isNotEmpty()) return false
                openLearnCard(thirdPosition, mLevel, mChapter)
            } else if (mExerciseType.isLearnVideo()) {
                val video = mExerciseType.video
                //跳转到视频播放页面
                openVideo(video, mLevel.realLevelId, mChapter.getRealChapterId())
                return false
            } else {
                // A practice type stores its index and name in ItemPosition, so that
                // moveToNextExercise can step from it.
                ItemPosition.getInstance().oldChildPosition = thirdPosition
                exerciseType = mExerciseType.type
                ItemPosition.getInstance().typeName = exerciseType
                resetAndLoad()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Without a network it only shows a toast. Otherwise it copies the video fields into a bean
     * and opens the player through ARouter.
     */
    private fun openVideo(video: YQMapVideo, realLevelId: Int, realChapterId: Int) {
        if (NetworkHelper.isNetworkAvailable()) {
            val bean = YQVideoGroupBean()
            bean.name = video.name
            bean.roomId = video.getRoomId()
            bean.coverUrl = video.coverUrl
            bean.password = video.getClientPassword()
            bean.duration = video.length
            bean.id = video.dataCenterId
            bean.type = video.getType().toString()
            bean.sdkId = video.videoId
            bean.listed = video.listed
            // The driver value comes from the video type: 0 gives 3, 1 gives 4, and other types
            // keep the video's own driver.
            when (video.getType()) {
                0 -> bean.driver = 3
                1 -> bean.driver = 4
                else -> bean.driver = video.getDriver()
            }
            val postcard = ARouter.getInstance().build("/exercise/video_list_player")
            postcard.withParcelable("INTENT_VIDEO_GROUP", bean)
            postcard.withInt("REAL_LEVEL_ID", realLevelId)
            postcard.withInt("MISSION_ID", missionId)
            postcard.withInt("REAL_CHAPTER_ID", realChapterId)
            postcard.navigation()
        } else {
            //提示没有网络
            context.showNoNetworkToast()
        }
    }

    /**
     * When another type follows position, ItemPosition and exerciseType point to it, so a later
     * moveToNextExercise continues after the card. For example, a card at 0 in a level with three
     * types sets oldChildPosition to 1.
     */
    private fun openLearnCard(position: Int, mLevel: YQLevel, chapter: YQChapter) {
        if (mLevel.getExercises(isSubjective).size > position + 1) {
            //记录下一个练习类型
            ItemPosition.getInstance().oldChildPosition = position + 1
            exerciseType = mLevel.getExercises(isSubjective)[position + 1].type
            ItemPosition.getInstance().typeName = exerciseType
        }
        openStudyPlan(missionId, mLevel.realLevelId, chapter.getId(), mLevel.id, chapter.getRealChapterId())
    }

    /**
     * 打开学习计划页面，学习模式
     */
    private fun openStudyPlan(missionId: Int, realLevelId: Int, chapterId: Int, levelId: Int, realChapterId: Int) {
        // Sends both the chapter id and the real chapter id, together with the learn-card flag and
        // the isSubjective filter.
        val postcard = ARouter.getInstance().build("/card/study_plan_b")
        postcard.withInt("MISSION_ID", missionId)
        postcard.withInt("REAL_LEVEL_ID", realLevelId)
        postcard.withInt("CHAPTER_ID", chapterId)
        postcard.withInt("LEVEL_ID", levelId)
        postcard.withInt("REAL_CHAPTER_ID", realChapterId)
        postcard.withBoolean("INTENT_LEARN_CARD_LEVEL", true)
        postcard.withBoolean("FROM_SUBJECT", isSubjective)
        postcard.navigation()
    }

    /**
     * Returns true only after it has started loading a single-type level. A fast click, missing
     * stats (with a toast) or a multi-type level returns false, so the caller toggles the row
     * instead.
     */
    private fun tryOpenLevel(mChapter: YQChapter, mLevel: YQLevel): Boolean {
        if (context.checkFastClick()) return false
        if (mLevel.getStats() == null || mLevel.getStats().getTypeStats(isSubjective) == null) {
            context.showToastResource(R.string.exercise_data_error)
            return false
        }

        val firstPosition = mLevel.getLevelFirstPos()
        val secondPosition = mLevel.getLevelSecondPos()
        //加上这两行，每次点击获得的三个位置才是正确的
        ItemPosition.getInstance().oldGroupChildPosition = secondPosition
        if (mLevel.getStats().getTypeStats(isSubjective).size > 1) return false
        hasPendingNext = false
        // A single-type level always practices its type at index 0, so oldChildPosition is reset
        // to 0 below.
        exerciseType = mLevel.getStats().getTypeStats(isSubjective)[0].type
        currentLevelId = mLevel.id
        currentRealLevelId = mLevel.realLevelId
        levelName = mLevel.name
        mQuestionGroupId = mLevel.questionGroupId
        ItemPosition.getInstance().childPosition = mLevel.getLevelFirstPos()
        ItemPosition.getInstance().oldChildPosition = 0
        isUnlocked = if (map.getMetaData().unlockPattern != 2) {
            if (mChapter.curLevel > 0 || firstPosition == 0) true else {
                val beforeChapter = chapters[firstPosition - 1]
                //当前章节和上一个章节进度一致， 上一章解锁
                beforeChapter.curLevel == beforeChapter.totalLevel
            }

        } else {
            true
        }
        resetAndLoad()
        return true
    }

    /**
     * A second fast-click guard, separate from checkFastClick. The buffers are cleared before the
     * request because both callbacks append to them, and the loading dialog is hidden in those
     * callbacks.
     */
    private fun resetAndLoad() {
        if (ClickGuard.isFastClick()) {
            //提示用户操作太快
            context.showToastResource(R.string.fast_text)
            return
        }
        context.showLoading()
        questions.clear()
        exerciseData.clear()
        pageCount = 0
        requestPracticeQuestions()
    }

    /**
     * The saved answer index picks the starting page. For example, index 250 with PAGE_SIZE 100
     * gives page 2, which the callback later caps to the ids it receives.
     */
    private fun requestPracticeQuestions() {
        val studiedAnswerModel = ExerciseAnswerStore().getCurrentIndex(currentRealLevelId, exerciseType, UserSession.getInstance().id)
        pageCount = studiedAnswerModel / PAGE_SIZE
        Injection.provideMapPracticeRepository().userPracticeLevelQuestion(missionId, currentRealLevelId,
                exerciseType, mapWriteLevelCallback)
    }


    /**
     * When online, it merges the returned answers, keeps only those for this level's ids, stores
     * the count and answers, then loads one page. When offline, it hides loading and keeps the raw
     * data without opening anything.
     */
    val mapWriteLevelCallback = object : YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback {
        override fun onMapWriteLevelQuestionLoaded(data: YQMapWriteLevelQuestionModel) {
            try {
                //在有网络的条件下请求服务器数据，展示数据
                if (NetworkHelper.isNetworkAvailable()) {
                    if (data.exerciseData.isNotEmpty()) {
                        exerciseData.addAll(data.exerciseData)
                    }

                    exerciseUpdateTime = data.exerciseUpdateTime
                    // Reset so that a response without stats starts at index 0 instead of a
                    // previous load's index.
                    currentIndex = 0

                    if (data.exerciseStats != null) {
                        currentIndex = data.exerciseStats.currentIndex
                    }

                    if (data.groupClassify != null) groupClassifyList = data.groupClassify as ArrayList<YQGroupClassifyBean>
                    MissionSession.getInstance().setQuestionIds(data.questionIds)
                    //删除本关没请求的数据
                    val iterator: MutableIterator<Any?> = exerciseData.iterator()
                    val questionIdList = MissionSession.getInstance().questionIdList

                    while (iterator.hasNext()) {
                        val bean = iterator.next() as YQQuestionExerciseModel.DataBean
                        if (!questionIdList.contains(bean.getId())) {
                            iterator.remove()
                        }
                    }

                    PracticeDao.getInstance().updateQuestionCount(missionId, currentRealLevelId, exerciseType, data.questionCount)
                    questionCount = data.questionCount
                    // Serialized through Gson into a JSONArray so that ExerciseAnswerStore can
                    // save it under the mission, level and type.
                    val jsonArray: JSONArray = JSONArray(YQGsonUtils.toJson(exerciseData))
                    ExerciseAnswerStore().saveAnswers(missionId, currentRealLevelId, exerciseType, jsonArray)
                    // Keeps the resume page inside the returned id list. With 180 ids, (180 - 1) / 100 =
                    // 1, so a saved page 2 becomes page 1.
                    pageCount = pageCount.coerceAtMost((data.getQuestionIds().size - 1) / PAGE_SIZE)
                    MissionSession.getInstance().recordCurrentPage(pageCount)
                    loadQuestionPage(pageCount)
                } else {//没有网络，手动填充数据
                    context.hideLoading()
                    context.showNoNetworkToast()
                    exerciseData = data.exerciseData as ArrayList<YQQuestionExerciseModel.DataBean>
                    questions = data.questions
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // Failure path: hides the loading dialog that resetAndLoad showed, then shows the error.
        override fun onDataNotAvailable(error: ApiError?) {
            context.hideLoading()
            context.showError(context, error)
        }
    }

    /**
     * Takes one page of ids from MissionSession, fetches those questions and appends them in id
     * order. It opens the exercise only when something was loaded, and hides loading on every
     * path.
     */
    private fun loadQuestionPage(page: Int) {
        val questionIdsPost = MissionSession.getInstance().getQuestionIdsPage(page, PAGE_SIZE)

        Injection.provideMapLevelRepository().getQuestionByIds(questionIdsPost, object : YQMapLevelDataSource.GetQuestionByIdsCallback {
            override fun onQuestionByIdsLoaded(list: java.util.ArrayList<YQQuestion>) {
                if (NetworkHelper.isNetworkAvailable()) {
                    val questionList = takeCachedQuestions(list) // 按题目id顺序整理
                    questions.addAll(questionList)
                    // Saves relations for the whole accumulated list, not only the page just
                    // fetched.
                    PracticeDao.getInstance().saveQuestionRelations(missionId, currentRealLevelId, questions)
                    if (questions.isNotEmpty()) {
                        openExercise()
                    }
                    context.hideLoading()
                } else {
                    context.hideLoading()
                    context.showNoNetworkToast()
                }
            }

            override fun onDataNotAvailable(reason: ApiError) {
                context.hideLoading()
                context.showError(context, reason)
            }
        })
    }

    /**
     * 打开练习页面
     */
    private fun openExercise() {
        // Questions and answers reach the challenge screen through MissionSession, not the
        // postcard. The positions read from ItemPosition select the stats and the isLast check.
        MissionSession.getInstance().setQuestions(questions)
        val groupChildPosition = ItemPosition.getInstance().oldGroupChildPosition
        val childPosition = ItemPosition.getInstance().childPosition
        val oldChildPosition = ItemPosition.getInstance().oldChildPosition
        val postcard = ARouter.getInstance().build("/exercise/challenge")

        // An empty answer list is published as null, not as an empty JSON array.
        if (exerciseData.isNotEmpty()) {
            MissionSession.getInstance().setExerciseData(YQGsonUtils.toJson(exerciseData))
        } else {
            MissionSession.getInstance().setExerciseData(null)
        }

        postcard.withInt("MISSION_ID", missionId)
        postcard.withInt("REAL_LEVEL_ID", currentRealLevelId)
        postcard.withInt("LEVEL_ID", currentLevelId)
        postcard.withString("LEVEL_NAME", levelName)
        postcard.withInt("CHAPTER_ID", currentChapterId)
        postcard.withString("CHAPTER_NAME", chapterName)
        postcard.withString("TYPE", exerciseType)
        postcard.withInt("FROM_TYPE", 22)
        postcard.withBoolean("INTENT_IS_LOCK", !isUnlocked)
        postcard.withInt("EXERCISE_MODEL", 1)
        postcard.withInt("QUESTION_COUNT", questionCount)
        postcard.withInt("INTENT_SOURCE", 0)
        postcard.withInt("INTENT_QUESTION_GROUP_ID", mQuestionGroupId)
        // This is the last exercise only when the chapter, level and type are all the last of
        // their lists, each counted with the isSubjective filter.
        val isLast = (childPosition + 1 == map.getExerciseChapters(isSubjective).size
                && groupChildPosition + 1 == chapters[childPosition].getExerciseLevels(isSubjective).size
                && oldChildPosition + 1 == chapters[childPosition].getExerciseLevels(isSubjective)[groupChildPosition].getStats().getTypeStats(isSubjective).size)
        postcard.withBoolean("INTENT_IS_LAST", isLast)
        postcard.withInt("REAL_CHAPTER_ID", currentRealChapterId)
        postcard.withBoolean("INTENT_LEARN_CARD_LEVEL", true)
        postcard.withLong("INTENT_EXERCISE_UPDATE_TIME", exerciseUpdateTime)
        postcard.withInt("CURRENT_INDEX", currentIndex)

        // The group list is attached only for exercise modes 0 and 1.
        if (exerciseMode == 1 || exerciseMode == 0) {
            postcard.withParcelableArrayList("INTENT_GROUP_CLASSIFY", groupClassifyList)
        }

        // STATS is omitted when building the JSON object throws JSONException.
        val jsonObject = try {
            val levelTypeStats: TypeStats = chapters[childPosition].getExerciseLevels(isSubjective)[groupChildPosition].getExerciseType(exerciseType)
            JSONObject(YQGsonUtils.toJson(levelTypeStats))
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

        if (jsonObject != null) {
            postcard.withString("STATS", jsonObject.toString())
        }
        // Uses request code 8, so the result returns to the hosting activity.
        postcard.navigation(context, 8)
    }

    /**
     * Stores the chapter's ids and name for openExercise. An empty name is replaced by the
     * invalid_data text.
     */
    private fun updateChapterInfo(chapter: YQChapter) {
        currentChapterId = chapter.getId()
        val chaterName = chapter.getName()
        this.chapterName = if (TextUtils.isEmpty(chaterName)) {
            context.getString(R.string.invalid_data)
        } else {
            chapter.getName()
        }

        currentRealChapterId = chapter.getRealChapterId()
    }

    /**
     * Steps to the next type in the level, otherwise the first type of the next level, otherwise
     * the first level of the next chapter. After the last type of the last chapter it returns
     * without loading. Exceptions are swallowed.
     */
    fun moveToNextExercise() {
        try {
            val secondPosition = ItemPosition.getInstance().oldGroupChildPosition
            val firstPosition = ItemPosition.getInstance().childPosition
            val thirdPosition = ItemPosition.getInstance().oldChildPosition
            val mChapter = chapters[firstPosition]
            val mLevel = chapters[firstPosition].getExerciseLevels(isSubjective)[secondPosition]
            // For example, positions (0, 2, 0) in a single-type level of a chapter with 3 levels
            // move to the next chapter, when one exists.
            if (thirdPosition + 1 < mLevel.getStats().getTypeStats(isSubjective).size) {
                moveToNextType(mLevel)
            } else if (secondPosition + 1 < mChapter.getExerciseLevels(isSubjective).size) {
                moveToNextLevel(mChapter)
            } else if (firstPosition + 1 < map.getExerciseChapters(isSubjective).size) {
                moveToNextChapter()
            } else {
                return
            }
            // Marks this load as an automatic advance. Manual opens clear the flag.
            hasPendingNext = true
            resetAndLoad()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Only the type changes, so the level and chapter fields stay as they were.
     */
    private fun moveToNextType(mLevel: YQLevel) {
        val oldChildPosition = ItemPosition.getInstance().oldChildPosition + 1
        ItemPosition.getInstance().oldChildPosition = oldChildPosition
        val exerciseType = mLevel.getExercises(isSubjective)[oldChildPosition].type
        this.exerciseType = exerciseType
    }

    /**
     * Moves to the level's first type and copies the level's ids, name and question group. The
     * chapter fields stay the same.
     */
    private fun moveToNextLevel(mChapter: YQChapter) {
        val oldGroupChildPosition = ItemPosition.getInstance().oldGroupChildPosition + 1
        ItemPosition.getInstance().oldGroupChildPosition = oldGroupChildPosition
        val nextLevel = mChapter.getExerciseLevels(isSubjective)[oldGroupChildPosition]
        ItemPosition.getInstance().oldChildPosition = 0
        exerciseType = nextLevel.getExercises(isSubjective)[0].type
        currentLevelId = nextLevel.id
        currentRealLevelId = nextLevel.realLevelId
        levelName = nextLevel.name
        mQuestionGroupId = nextLevel.questionGroupId
    }

    /**
     * Resets both lower positions to 0 and copies the next chapter's ids and name before setting
     * up its first level.
     */
    private fun moveToNextChapter() {
        val childPosition = ItemPosition.getInstance().childPosition + 1
        ItemPosition.getInstance().childPosition = childPosition
        ItemPosition.getInstance().oldGroupChildPosition = 0
        ItemPosition.getInstance().oldChildPosition = 0
        // The chapter list is read here with the same subjective filter as the bounds check in
        // moveToNextExercise.
        val exerciseChapters = map.getExerciseChapters(isSubjective)
        val nextChapter = exerciseChapters[childPosition]
        chapterName = nextChapter.getName()
        currentChapterId = nextChapter.getId()
        currentRealChapterId = nextChapter.getRealChapterId()
        if (exerciseChapters.isEmpty()) return
        if (nextChapter.getExerciseLevels(isSubjective).isEmpty()) return
        val nextLevel = nextChapter.getExerciseLevels(isSubjective)[0]
        exerciseType = nextLevel.getExercises(isSubjective)[0].type
        currentLevelId = nextLevel.id
        currentRealLevelId = nextLevel.realLevelId
        levelName = nextLevel.name
        mQuestionGroupId = nextLevel.questionGroupId
    }

    /**
     * Unlike the constructor, the field and the adapter data share one list here. setNewData
     * replaces the rows, so expanded state comes from the new items.
     */
    fun updateChapters(chapters: List<YQChapter>) {
        this.chapters = chapters
        setNewData(chapters)
    }

    /**
     * Host callback run after a click toggles a row open or closed.
     */
    interface OnActionCompleteListener {
        fun onActionComplete()
    }

    companion object {
        /**
         * Number of question ids per page, used for the resume page and for getQuestionIdsPage.
         */
        private const val PAGE_SIZE = 100
    }

    /**
     * Draws the row's bottom. lastItem gives a closing background and hides the line and side
     * lines; otherwise the row gets a solid background with side lines. Plan B level rows that are
     * not the last child use a separate line view.
     */
    private fun updateLineStyle(helper: BaseViewHolder, lastItem: Boolean, isExpanded: Boolean, itemType: Int, isLastChild: Boolean) {
        val lineId = if (isPlanB && itemType == 1 && !isLastChild) {
            R.id.view_line_plan_b
        } else {
            R.id.view_line
        }
        // In plan B the line shows while the row is collapsed. Otherwise it shows unless the row
        // is the last item.
        val showLine = if (isPlanB) !isExpanded else !lastItem
        val viewLineLeft = helper.getView<View>(R.id.view_line_left)
        val viewLineRight = helper.getView<View>(R.id.view_line_right)
        val leftParams = viewLineLeft.layoutParams
        val rightParams = viewLineRight.layoutParams
        // Plan B narrows both side lines to 0.5 dp and colors them from the theme.
        if (isPlanB) {
            leftParams.width = AppStateUtils.getInstance().dpToPxFromApp(0.5f)
            rightParams.width = AppStateUtils.getInstance().dpToPxFromApp(0.5f)
            viewLineLeft.layoutParams = leftParams
            viewLineRight.layoutParams = rightParams
            context.getTheme().resolveAttribute(R.attr.color_e3e5e9_414141, typedValue, true)
            viewLineLeft.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId))
            viewLineRight.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId))
        }
        if (lastItem) {
            context.theme.resolveAttribute(if (isPlanB) R.attr.bg_shape_bottom_radius_6dp_stroke_point_5dp_e3e5e9_121212 else R.attr.bg_shape_bottom_radius_6dp_stroke_1dp_e3e5e9_121212, typedValue, true)
            helper.setBackgroundRes(R.id.content_layout, typedValue.resourceId)
            helper.setGone(lineId, false)
            helper.setGone(R.id.view_line_left, false)
            helper.setGone(R.id.view_line_right, false)
        } else {
            context.theme.resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true)
            helper.setBackgroundColor(R.id.content_layout, ContextCompat.getColor(context, typedValue.resourceId))
            helper.setGone(lineId, showLine)
            helper.setGone(R.id.view_line_left, true)
            helper.setGone(R.id.view_line_right, true)
        }
    }

    /**
     * These getters resolve a theme attribute through ViewStyler. Callers read resourceId as a
     * color or drawable id.
     */
    private fun getGrayLevelDotAttr(context: Context): TypedValue {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_gray_level_dot)
    }

    private fun getTextGrayAttr(context: Context): TypedValue {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_9b9b9b_7c7c7c)
    }

    private fun getTextDarkAttr(context: Context): TypedValue {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_d4d4d4_7c7c7c)
    }

    private fun getLineGrayAttr(context: Context): TypedValue {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0)
    }

    private fun getLineBlueAttr(context: Context): TypedValue {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_a0a0a0_44b6fe_a0a0a0)
    }

    private fun getLineLightAttr(context: Context): TypedValue {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_c7c7c7_7c7c7c)
    }

    /**
     * Returns the questions in MissionSession's id order, removing each match from the input list.
     * Ids without a match are skipped, and questions whose id is not listed are dropped. For
     * example, ids [3, 1] with list [1, 2, 3] return [3, 1] and leave [2].
     */
    private fun takeCachedQuestions(list: MutableList<YQQuestion>): List<YQQuestion> {
        // 按题目id的顺序取出对应的题
        val ids = MissionSession.getInstance().questionIdList
        val questionList: MutableList<YQQuestion> = ArrayList()
        for (id in ids) {
            val iterator: MutableIterator<YQQuestion> = list.iterator()
            while (iterator.hasNext()) {
                val question: YQQuestion = iterator.next()
                if (id == question.id) {
                    questionList.add(question)
                    iterator.remove()
                    break
                }
            }
        }
        return questionList
    }

    /**
     * Clears the saved marker, then reads "chapterId,realLevelId,type" stored under user id,
     * mission id and a fixed suffix. A missing or empty value leaves the cleared defaults.
     */
    fun loadPreviousLevel() {
        previousChapterId = 0
        previousRealLevelId = 0
        previousType = ""
        val key = "${UserSession.getInstance().id}$missionId" + "KEY_NEW_PRACTICE_QUESTION_BEFORE"
        val infoStr = LocalStore.getInstance().getString2(key, null)
        if (infoStr.isNullOrEmpty()) return
        val infoArray = infoStr.split(",")
        // A non-numeric part throws NumberFormatException, and fewer than three parts throw an
        // index error. Neither is caught here.
        previousChapterId = infoArray[0].toInt()
        previousRealLevelId = infoArray[1].toInt()
        previousType = infoArray[2]
    }
}
