/*
 * Turns an exam's per-knowledge-point statistics into one summary per root knowledge point and
 * stores them in mParentList. handleKnowledge groups the points by rootId and calls buildKnowledge
 * once for each non-zero root. It then sorts those summaries by sort and builds the root-0 group
 * last, so that group ends up at the end of the list. handleKnowledge adds to mParentList without
 * clearing it first.
 */
package com.zalravia.logicprocessor.model.course

import com.zalravia.logicprocessor.model.course.homework.YQSubmitResult
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeListBean

class YQExamHomeworkKnowledgeHelper {

    /**
     * Receives one root summary per buildKnowledge call; handleKnowledge sets the order.
     */
    var mParentList = ArrayList<YQExamLogModel.KnowledgeRootListBean>()

    /**
     * Sums a group's statistics into one root summary; knowledgeRootList supplies the root's name
     * by id.
     */
    private fun buildKnowledge(parentId: Int, list: List<YQExamHomeworkKnowledgeList>, knowledgeRootList: List<YQExamLogModel.KnowledgeRootListBean>) {
        val knowledgeRootListBean = YQExamLogModel.KnowledgeRootListBean()
        val knowledgeList = arrayListOf<YQKnowledgeListBean>()
        var totalCount = 0
        var correctCount = 0
        var elapsedTime = 0.0
        var userScore = 0.0
        var questionScore = 0.0
        // The totals count every item, but only items with questions become children. For example,
        // items with totalCount 3 and 0 give a root totalCount of 3 and a single child.
        list.forEach {
            totalCount += it.totalCount
            correctCount += it.correctCount
            elapsedTime += it.elapsedTime
            userScore += it.score
            questionScore += it.totalScore
            if (it.totalCount > 0) {
                val knowledge = YQKnowledgeListBean()
                knowledge.id = it.id
                knowledge.name = it.name
                knowledge.parentId = it.parentId
                knowledge.rootId = it.rootId
                knowledge.sort = it.sort
                knowledge.userScore = it.score
                knowledge.questionScore = it.totalScore
                knowledge.elapsedTime = it.elapsedTime.toString()
                knowledge.totalCount = it.totalCount
                knowledge.correctCount = it.correctCount
                knowledge.averageScore = null
                knowledgeList.add(knowledge)
            }
        }
        if (knowledgeList.size > 1) { //只在 大于1处排序
            knowledgeList.sortBy { it.sort }
        }

        knowledgeRootListBean.totalCount = totalCount
        knowledgeRootListBean.correctCount = correctCount
        knowledgeRootListBean.elapsedTime = elapsedTime.toString()
        knowledgeRootListBean.userScore = userScore
        knowledgeRootListBean.questionScore = questionScore
        knowledgeRootListBean.averageScore = null
        knowledgeRootListBean.id = parentId
        // Root 0 has no entry to look up, so it gets a fixed label and a sort of -1.
        if (parentId == 0) {
            knowledgeRootListBean.name = "其他"
            knowledgeRootListBean.sort = -1
        }else {
            if (knowledgeList.isNotEmpty()) {
                // The children are in ascending order here, so the root takes the smallest child
                // sort. The children are then reversed for display; sorts 2, 5, 3 give a root sort
                // of 2 and children ordered 5, 3, 2.
                knowledgeRootListBean.sort = knowledgeList[0].sort
                if (knowledgeList.size > 1) {
                    knowledgeList.sortByDescending { it.sort }
                }
            }
            // The last matching root's name wins; if no root matches, the name keeps its default.
            knowledgeRootList.forEach {
                if (parentId == it.id) knowledgeRootListBean.name = it.name
            }
        }
        // Both fields refer to the same list instance.
        knowledgeRootListBean.knowledgeList = knowledgeList
        knowledgeRootListBean.subItems = knowledgeList
        mParentList.add(knowledgeRootListBean)
    }


    /**
     * Adds nothing unless both lists are non-null.
     */
    fun handleKnowledge(stats: YQSubmitResult.ExamStats) {
        val knowledgeList = stats.knowledgeList
        val knowledgeRootList = stats.knowledgeRootList
        if (knowledgeList != null && knowledgeRootList != null) {
            val map: MutableMap<Int, MutableList<YQExamHomeworkKnowledgeList>> = mutableMapOf()
            knowledgeList.forEach {
                // mutableMapOf keeps insertion order, so the groups follow the order in which each
                // rootId first appears.
                val mList = map[it.rootId] ?: arrayListOf()
                mList.add(it)
                map[it.rootId] = mList
            }

            // real roots are built and sorted first; the root 0 group is appended after them
            map.entries.forEach {
                if (it.key != 0) {
                    val parentId = it.key
                    val list = it.value
                    buildKnowledge(parentId, list, knowledgeRootList)
                }
            }

            // This sort runs before root 0 is built, so its -1 sort cannot move it ahead of the
            // real roots.
            if (mParentList.size > 1) {
                mParentList.sortBy { it.sort }
            }

            map.entries.forEach {
                if (it.key == 0) {
                    val parentId = it.key
                    val list = it.value
                    buildKnowledge(parentId, list, knowledgeRootList)
                }
            }
        }
    }

}
