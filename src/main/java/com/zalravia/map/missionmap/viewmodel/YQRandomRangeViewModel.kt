/*
 * Builds the two-level chapter and level tree used to pick the range for random practice on the
 * map held in MissionSession. Each exercise chapter becomes a YQRandomChapter whose levels leave
 * out type 2 and any level with no questions. A level is marked 2 when its realLevelId is in the
 * given array, and the chapter's status and question total are folded from the levels it keeps.
 * With no current map the result is an empty list.
 */
package com.zalravia.map.missionmap.viewmodel

import app.util.MissionSession
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.mission.YQRandomChapter
import com.zalravia.logicprocessor.model.mission.YQRandomLevel

class YQRandomRangeViewModel : YQBaseViewModel() {

    fun buildChapters(selectedMapLevelIdArray: Array<Int>?): ArrayList<YQRandomChapter> {
        val chapters = ArrayList<YQRandomChapter>()
        val selectedMapLevelIdList = ArrayList<Int>()

        val currentMap = MissionSession.getInstance().currentMap
                ?: return chapters

        val exerciseChapterList = currentMap.getExerciseChapters(false)

        for ((chapterPosition, exerciseChapterEntity) in exerciseChapterList.withIndex()) {
            var selectedLevelCount = 0
            var level2Count = 0
            var chapterQuestionCount = 0

            val childLevels = ArrayList<YQRandomLevel>()
            for ((childPosition, exerciseLevelEntity) in exerciseChapterEntity.levels.withIndex()) {
                // 跳过类型为 2 的关卡
                if (exerciseLevelEntity.type == 2) {
                    continue
                }

                // 获取关卡下问题的数量
                val levelQuestionCount = exerciseLevelEntity.stats?.typeStats?.sumBy { typeItem ->
                    typeItem.count
                } ?: 0

                // 如果关卡下的问题数量为空，不显示该关卡
                if (levelQuestionCount == 0) {
                    // The level count comes from summing the count of each typeStats entry, with
                    // missing stats treated as 0, so such levels are dropped here.
                    continue
                }

                val randomLevel = YQRandomLevel()
                randomLevel.realLevelId = exerciseLevelEntity.realLevelId
                randomLevel.name = exerciseLevelEntity.name
                randomLevel.selectedStatus = if (selectedMapLevelIdArray?.contains(exerciseLevelEntity.realLevelId) == true) 2 else 0
                // This is the index in the unfiltered level list, so skipped levels leave gaps: if
                // the level at index 0 is type 2, the first kept level gets 1.
                randomLevel.childPosition = childPosition
                randomLevel.parentPosition = chapterPosition
                randomLevel.questionCount = levelQuestionCount

                // 记录显示的关卡 id
                selectedMapLevelIdList.add(exerciseLevelEntity.realLevelId)

                childLevels.add(randomLevel)

                // 被选取的关卡计数
                if (randomLevel.selectedStatus == 2) {
                    selectedLevelCount++
                }

                level2Count++

                // 章节下题目总计
                chapterQuestionCount += levelQuestionCount
            }

            // 构建一个一层章节数据
            val randomChapter = YQRandomChapter()
            randomChapter.realChapterId = exerciseChapterEntity.realChapterId
            randomChapter.name = exerciseChapterEntity.name
            // The counts fold to 2 when every kept level is selected, 0 when none is and 1
            // otherwise. For example, 3 kept levels with 3 selected give 2, and with 1 selected
            // give 1. A chapter with no kept levels matches the first branch because 0 equals 0,
            // so it gets 2.
            randomChapter.selectedStatus = when (selectedLevelCount) {
                level2Count -> 2
                0 -> 0
                else -> 1
            }
            randomChapter.levels = childLevels
            randomChapter.questionCount = chapterQuestionCount
            randomChapter.subItems = childLevels

            chapters.add(randomChapter)
        }

        return chapters
    }
}
