/*
 * Binds one unit row per YQMap: the unit name, plus a second text whose content depends on the
 * unit type.
 */
package com.zalravia.lessonlist.lessonlist.view

import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemLessionMissionBinding
import com.zalravia.logicprocessor.model.mission.YQMap

/**
 * 单元列表的适配器
 */
class YQLessonMissionAdapter : YQDataBindingBaseAdapter<YQMap, ItemLessionMissionBinding>(R.layout.item_lession_mission) {
    public override fun convertBinding(dataBinding: ItemLessionMissionBinding?, bean: YQMap, position: Int) {
        dataBinding?.let {
            it.tvMissionName.text = bean.name
            // Types not listed here do not set tvMissionContent.
            when (bean.type) {
                2 -> {
                    val progress: Int
                    // A truncated percentage: 3 of 8 learned gives 37.5, shown as 37. A zero count
                    // gives 0, which avoids dividing by zero.
                    if (bean.learnQuestionCount != 0 && bean.totalQuestionCount != 0) {
                        progress = (bean.learnQuestionCount.toFloat() / bean.totalQuestionCount.toFloat() * 100).toInt()
                    } else {
                        progress = 0
                    }
                    it.tvMissionContent.text = mContext.getString(R.string.lesson_study_progress, progress.toString())
                }
                3 -> it.tvMissionContent.text = mContext.getString(R.string.include_content, bean.levelCount.toString())
                4, 5, 6 -> {
                    // Units that are neither bought nor VIP-added show finished chapters against
                    // trial days; all others show them against the chapter count.
                    if (bean.bought != 1 && !bean.isVipAdded) {
                        it.tvMissionContent.text = mContext.getString(R.string.task_schedule, bean.finishedChapterCount, bean.trialDays)
                    } else {
                        it.tvMissionContent.text = mContext.getString(R.string.task_schedule, bean.finishedChapterCount, bean.chapterCount)
                    }
                }
            }
        }
    }

    override fun prepareInflater() {
    }
}
