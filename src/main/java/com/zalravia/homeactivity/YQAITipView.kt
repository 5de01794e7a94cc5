/*
 * Shows a banner leading into the AI course when per-user records in local storage say the user
 * should resume. refreshTip hides the view, then tries a tomorrow-free record and, failing that,
 * combines the latest map record with a continue-exercise record. Either path stores its data in
 * the button's tag and calls showTip. Tapping the banner routes to the AI course with the tag as
 * data and hides it, while the close icon only hides it.
 */
package com.zalravia.homeactivity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.databinding.LayoutAiTipViewBinding
import app.util.MmkvPrefs
import app.util.SharedPrefsHelper
import app.util.TimeUtils
import app.user.UserSession
import org.json.JSONArray
import org.json.JSONObject

/**
 * AI 课程入口提示，满足条件时显示，点击跳转到 AI 课程
 */
class YQAITipView : FrameLayout, View.OnClickListener {
    /**
     * Which plan was last shown: true for continue-exercise, false for the tomorrow-free record;
     * set by showTip.
     */
    private var continueLearn: Boolean = false
    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_ai_tip_view,
                this, true)
    }
    constructor(context: Context, attr: AttributeSet) : super(context, attr){
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_ai_tip_view,
                this, true)
    }
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_ai_tip_view,
                this, true)
    }

    /**
     * 根据本地记录决定是否显示提示
     */
    fun refreshTip() {
        /** 先行置为不可见 **/
        visibility = View.GONE

        /** 检查进入 AI 的时间 **/
        val entryAiTime = MmkvPrefs.getInstance().getLongOrDefault("KEY_ENTRY_AI_TIME", 0)
        // True when the last AI entry time is not today; a missing key reads as 0.
        val entryNeedShowTip = !TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(entryAiTime))

        /** 方案一：明日免费记录 **/
        val freeJsonString = SharedPrefsHelper.getValue("flutter.ai_course_tomorrow_free_record_${UserSession.getInstance().id}", "").toString()
        if (freeJsonString.isNotEmpty()) {
            val freeJsonObj = JSONObject(freeJsonString)
            // Plan one wins only if its record has a time from yesterday and AI was not entered
            // today; otherwise control falls through to the map record.
            if (freeJsonObj.has("time")
                    && TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(freeJsonObj.getLong("time"))) && entryNeedShowTip) {
                /** 记录时间为昨天，且今天还未进入过 AI **/
                binding?.tvContinueAiStudy?.tag = freeJsonString
                showTip(freeJsonObj, false)
                return
            }
        }
        /** 方案二：取最近一条地图记录 **/

        /** 字符串列表 **/
        val mapRecordString = SharedPrefsHelper.getValue("flutter.ai_map_record_${UserSession.getInstance().id}", "").toString()
        // Any missing or empty record from here on leaves the view hidden, since refreshTip set it
        // to GONE first.
        if (mapRecordString.isEmpty()) return
        /** 地图记录的列表 **/
        val jsonArray = JSONArray(mapRecordString)
        if (jsonArray.length() == 0) return
        val stringAll = mutableListOf<String>()
        for (i in 0 until jsonArray.length()) {
            stringAll.add(jsonArray.get(i).toString())
        }
        /** 记录格式为 id_time，按时间倒序取最新的一条 **/
        val mapLatestRecord = stringAll.sortedWith(TimeComparator())[0].split("_")
        // A record without an underscore splits into one part and ends the refresh without a tip.
        if (mapLatestRecord.isEmpty() || mapLatestRecord.size < 2) return
        var mapInfoId = 0
        val needContinue = TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(mapLatestRecord[1].toLong()))
        // If the latest record is not from yesterday, mapInfoId stays 0 and needContinue blocks
        // the tip anyway.
        if (needContinue) {
            /** 记录为昨天时取其地图 id **/
            mapInfoId = mapLatestRecord[0].toInt()
        }
        /** 方案三：继续练习记录 **/
        val continueExerciseString = SharedPrefsHelper.getValue("flutter.ai_map_continue_exercise_${UserSession.getInstance().id}", "").toString()
        if (continueExerciseString.isEmpty()) return
        val continueExerciseJsonObj = JSONObject(continueExerciseString)
        // The JSON value is compared with an Int, so a map_id stored as a string never matches.
        val idEqual = continueExerciseJsonObj.has("map_id") && continueExerciseJsonObj["map_id"] == mapInfoId
        var timeEqual = false
        if (idEqual && continueExerciseJsonObj.has("time")) {
            timeEqual = TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(continueExerciseJsonObj.getLong("time")))
        }
        /** 各条件都满足时显示继续学习 **/
        if (needContinue && idEqual && timeEqual && entryNeedShowTip) {
            // The JSONObject itself becomes the tag; onTipClick sends its toString, so both plans
            // hand the course page JSON text.
            binding?.tvContinueAiStudy?.tag = continueExerciseJsonObj
            showTip(continueExerciseJsonObj, true)
        }
    }

    /**
     * Fills the level name and the button text for the plan; the whole view routes through
     * onTipClick, the close icon through onClick.
     */
    private fun showTip(aiData: JSONObject?, continueLearn: Boolean) {
        this.continueLearn = continueLearn
        visibility = View.VISIBLE
        binding.tvAiCourseKnowledgeName.text = aiData?.getString("level_name")
        binding.tvContinueAiStudy.text = if (continueLearn) context.getString(R.string.continue_learn) else context.getString(R.string.exemption_for_today)
        setOnClickListener { onTipClick(this, it) }
        binding.ivAiClose.setOnClickListener(this)
    }

    /**
     * Navigates only when refreshTip left data in the tag, then hides the banner.
     */
    private fun onTipClick(tip: YQAITipView, v: View) {
        /** 为空就不要跳转了 **/
        if (tip.binding.tvContinueAiStudy.tag == null) return
        ARouter.getInstance().build("/ai/course")
                .withString("TYPE", "INTENT_AI_COURSE_HOME")
                .withString("INTENT_AI_DATA", binding.tvContinueAiStudy.tag.toString())
                .navigation()
        tip.visibility = View.GONE
    }

    fun hideTip() {
        visibility = View.GONE
    }

    fun isTipVisible(): Boolean = visibility == View.VISIBLE

    /** 按 '_' 之后的时间倒序排列 **/
    class TimeComparator : Comparator<String> {
        /**
         * Swapped arguments put larger times first; times compare as text, so "200" precedes
         * "100", and a string without '_' is its own time.
         */
        override fun compare(o1: String?, o2: String?): Int {
            val mapInfo1 = o2?.split("_")
            val time1 = if (mapInfo1!!.size == 2) mapInfo1[1] else mapInfo1[0]
            val mapInfo2 = o1?.split("_")
            val time2 = if (mapInfo2!!.size == 2) mapInfo2[1] else mapInfo2[0]
            return time1.compareTo(time2)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_ai_close -> hideTip()
        }
    }

    private val binding: LayoutAiTipViewBinding
}
