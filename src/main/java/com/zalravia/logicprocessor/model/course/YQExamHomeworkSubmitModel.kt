/*
 * Turns a homework's answered question list into the JSON object submitted for it, holding each
 * answered question's answer, report counts and scores, and per-type and per-knowledge statistics.
 * getSubmitData walks questionList once for answers, counts and totals, then again for per-type
 * score sums. It then groups the homework's question-knowledge pairs by knowledge id and has
 * buildKnowledgeBean total each group into a bean serialized through YQGsonUtils. The useTime
 * field is shared with getSubmitData and keeps its value between calls.
 */
package com.zalravia.logicprocessor.model.course

import android.util.SparseIntArray
import com.luck.picture.lib.entity.LocalMedia
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.text.DecimalFormat

class YQExamHomeworkSubmitModel(val homework: YQHomework, val questionList: List<YQQuestion>?) {


    /**
     * Running answer time that getSubmitData adds each answered question's answerTime to and
     * reports as elapsed_time; since it keeps its value, each call adds onto the previous total.
     */
    var useTime = 0L

    /**
     * 构建知识点提交数据
     */
    private fun buildKnowledgeBean(
        knowledgeBean: YQExamHomeworkKnowledgeList,
        knowledgeQuestionIds: List<YQQuestionKnowledgeList>?,
        sparseIntArray: SparseIntArray
    ) {
        // Sums over every pair whose questionId matches a question, so a question listed twice is
        // counted twice; example: q1 score "5", userScore "3", correct 1 and q2 score "5",
        // userScore "" give score 3.0, totalScore 10.0, correctCount 1, totalCount 2.
        var totalScore = 0.0
        var score = 0.0
        var useTime = 0.0
        var correctCount = 0
        var totalCount = 0

        knowledgeQuestionIds?.forEach { yqQuestionKnowledgeList ->
            questionList?.forEach {
                if (yqQuestionKnowledgeList.questionId == it.id) {
                    // Empty or null score strings count as 0.0 here; getSubmitData, where
                    // BigDecimal is used, does this only for userScore.
                    score += if (it.userScore.isNullOrEmpty()) 0.0 else it.userScore.toDouble()
                    totalScore += if (it.score.isNullOrEmpty()) 0.0 else it.score.toDouble()
                    useTime += it.answerTime
                    if (it.correct == 1) correctCount++
                    totalCount++
                }
            }
        }

        knowledgeBean.score = score
        knowledgeBean.totalScore = totalScore
        knowledgeBean.elapsedTime = useTime
        knowledgeBean.totalCount = totalCount
        knowledgeBean.correctCount = correctCount
    }

    fun getSubmitData(finishTime: Long): JSONObject {
        val submitData = JSONObject()
        // A null or empty list yields an empty object without homework_id; otherwise
        // homework.knowledgeTree and its questionKnowledgeList must be non-null or the method
        // throws.
        questionList ?: return submitData
        if (questionList.isEmpty()) {
            return submitData
        }

        submitData.put("homework_id", homework.id)

        val objectiveContentList = JSONArray()

        // 报告统计
        var correctCount = 0
        var missedCount = 0
        var myScore = 0.0
        var totalScore = 0.0
        val examScoreDetailMap: MutableMap<String, JSONObject> = mutableMapOf()
        questionList.forEach { yqQuestion ->
            if (yqQuestion.userAnswer != null) {
                val objectiveContent = JSONObject()
                objectiveContent.put("answer", yqQuestion.userAnswer)
                objectiveContent.put("correct", yqQuestion.correct)
                objectiveContent.put("question_id", yqQuestion.id)
                objectiveContent.put("id", yqQuestion.id)
                objectiveContent.put("long_answer", yqQuestion.user_answer.longAnswer)
                objectiveContent.put("user_score", yqQuestion.userScore ?: 0)
                objectiveContent.put("question_score", yqQuestion.score)
                objectiveContent.put("elapsed_time", yqQuestion.answerTime)
                useTime += yqQuestion.answerTime

                if (yqQuestion.user_answer.selectPhoto.isNotEmpty()) {
                    val metadata = JSONObject()
                    val imgs = JSONArray()
                    yqQuestion.user_answer.selectPhoto.forEach {
                        imgs.put(it.path)
                    }
                    metadata.put("imgs", imgs)
                    objectiveContent.put("metadata", metadata)
                }

                objectiveContentList.put(objectiveContent)
            }

            // One zeroed detail per question type in a LinkedHashMap, so type_score_detail lists
            // types in first-seen order.
            if (!examScoreDetailMap.containsKey(yqQuestion.type)) {
                val detail = JSONObject()
                detail.put("score", 0.0)
                detail.put("totalScore", 0.0)
                detail.put("type", yqQuestion.type)
                examScoreDetailMap[yqQuestion.type] = detail
            }

            // BigDecimal(double.toString()) keeps decimal sums exact: 0.1 + 0.2 gives 0.3, not
            // 0.30000000000000004. score must parse as a number, or BigDecimal throws
            // NumberFormatException; an empty or null userScore counts as 0.
            totalScore = BigDecimal(totalScore.toString()).add(BigDecimal(yqQuestion.score)).toDouble()
            myScore = BigDecimal(myScore.toString()).add(
                BigDecimal(yqQuestion.userScore.takeUnless { it.isNullOrEmpty() } ?: "0")
            ).toDouble()
            if (yqQuestion.userAnswer != null && yqQuestion.correct == 1) {
                correctCount++
            }
            // An answered but timed-out question can be both correct and missed, lowering
            // fail_count; example: 10 questions, 6 correct, 2 missed give fail_count 2.
            if (yqQuestion.userAnswer == null || yqQuestion.user_answer.isTimeout) {
                missedCount++
            }
        }

        submitData.put("objective_contents", objectiveContentList)

        val submitResult = JSONObject()
        // The "#" pattern drops decimals and rounds half-even: 2 of 3 correct gives "67", while 1
        // of 8 (12.5) gives "12".
        val df = DecimalFormat("#")
        val accuracy = df.format(correctCount.toDouble() / questionList.size * 100)

        submitResult.put("finish_time", finishTime)
        submitResult.put("accuracy", accuracy)
        submitResult.put("total_count", questionList.size)
        submitResult.put("success_count", correctCount)
        submitResult.put("fail_count", questionList.size - correctCount - missedCount)
        submitResult.put("elapsed_time", useTime)
        submitResult.put("missed_count", missedCount)
        submitResult.put("totalScore", totalScore)
        submitResult.put("myScore", myScore)
        submitResult.put("title", homework.name)

        val examStats = JSONObject()

        // 统计各种类型的分数
        questionList.forEach { yqQuestion ->
            val detail = examScoreDetailMap[yqQuestion.type]
            // The entry always exists since the first loop made one per type; the running sum is
            // read back as a double and re-added through BigDecimal.
            detail!!.put("score", BigDecimal(detail.optDouble("score").toString()).add(BigDecimal(yqQuestion.userScore.takeUnless { it.isNullOrEmpty() } ?: "0")).toDouble())
            detail.put("totalScore", BigDecimal(detail.optDouble("totalScore").toString()).add(BigDecimal(yqQuestion.score)).toDouble())
            examScoreDetailMap[yqQuestion.type] = detail
        }
        val typeScoreDetail = JSONArray()
        examScoreDetailMap.forEach {
            typeScoreDetail.put(it.value)
        }
        examStats.put("type_score_detail", typeScoreDetail)

        // 知识点统计
        val questionKnowledgeList = homework.knowledgeTree!!.questionKnowledgeList as List<YQQuestionKnowledgeList>

        // A question with several pairs keeps only its last knowledge id.
        val questionIdKnowledgeIds = SparseIntArray()
        questionKnowledgeList.forEach {
            questionIdKnowledgeIds.put(it.questionId, it.knowledgeId)
        }

        examStats.put("knowledge_root_list", JSONArray(YQGsonUtils.toJson(homework.knowledgeTree!!.roots)))

        val knowledgeListArr = JSONArray()

        // 根据题目对应的知识点ID抽出对应知识点ID的题目
        val distinctBy: MutableMap<Int, MutableList<YQQuestionKnowledgeList>> =
            mutableMapOf()
        // Groups pairs by knowledge id in first-seen order; id 0 marks pairs with no knowledge
        // point.
        questionKnowledgeList.forEach {
            distinctBy.getOrPut(
                it.knowledgeId
            ) { arrayListOf() }.add(it)
        }

        val otherKnowledge = YQExamHomeworkKnowledgeList()

        // Id 0 pairs are totalled into a synthetic bean named 其他 with id, parentId and rootId -1,
        // placed first in knowledge_list.
        if (distinctBy.containsKey(0)) {
            otherKnowledge.name = "其他"
            otherKnowledge.id = -1
            otherKnowledge.parentId = -1
            otherKnowledge.rootId = -1
            otherKnowledge.sort = 0

            val sortQuestionIdList = distinctBy[0]
            if (!sortQuestionIdList.isNullOrEmpty()) {
                buildKnowledgeBean(otherKnowledge, sortQuestionIdList, questionIdKnowledgeIds)

                knowledgeListArr.put(JSONObject(YQGsonUtils.toJson(otherKnowledge)))
            }

        }

        // Groups whose id has no entry in knowledgeList are dropped; matching beans of the
        // homework's tree are filled in place, so a later call overwrites their totals.
        val knowledgeList = homework.knowledgeTree!!.knowledgeList
        distinctBy.forEach {
            if (it.key != 0 && it.value.isNotEmpty()) {
                knowledgeList?.forEach { knowledgeData ->
                    if (knowledgeData.id == it.key) {
                        buildKnowledgeBean(knowledgeData, it.value, questionIdKnowledgeIds)
                        knowledgeListArr.put(
                            JSONObject(
                                YQGsonUtils.toJson(
                                    knowledgeData
                                )
                            )
                        )
                    }
                }
            }
        }

        examStats.put("knowledge_list", knowledgeListArr)

        submitResult.put("exam_stats", examStats)

        // Result holds homework_id, objective_contents and submit_result, with exam_stats nested
        // in submit_result.
        submitData.put("submit_result", submitResult)
        return submitData
    }
}
