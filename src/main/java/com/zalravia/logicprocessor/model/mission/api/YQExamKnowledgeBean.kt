/*
 * Turns an exam log's flat answer list into a two-level knowledge tree with totals on each node.
 * handleKnowledge groups answers by knowledge id and has buildKnowledgeBean total each answered
 * knowledge point. It then groups those points by root id, and buildKnowledgeRoot sums each root's
 * children and appends the root to mParentList and mChildList. Answers with knowledge id 0 and
 * children with root id 0 are collected under synthetic entries with id -1.
 */
package com.zalravia.logicprocessor.model.mission.api

import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel.Data
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel.KnowledgeRootListBean

class YQExamKnowledgeBean {

	/**
	 * When filled by handleKnowledge these grow together, so mChildList[i] holds the children of
	 * mParentList[i]; nothing clears them between calls.
	 */
	var mParentList = arrayListOf<KnowledgeRootListBean>()
	var mChildList = arrayListOf<ArrayList<YQKnowledgeListBean>>()

	/**
	 * Sums one knowledge point's answers into counts, time and scores. averageScore is the sum of
	 * the answers' averages, e.g. 2.5 and null give 2.5, and it stays null if no answer has one.
	 */
	fun buildKnowledgeBean(knowledgeBean: YQKnowledgeListBean, answerValue: List<Data.UserAnswer>?) {
		knowledgeBean.userAnswer = answerValue
		knowledgeBean.totalCount = answerValue?.size ?: 0
		var correctCount = 0
		var elapsedTime = 0.0
		var questionScore = 0.0
		var userScore = 0.0
		var averageScore = 0.0
		var average = false
		answerValue?.forEach {
			correctCount += if (it.correct == 1) 1 else 0 //判断答题次数正确
			if (it.elapsedTime != "0") elapsedTime += it.elapsedTime.toDouble() //总用时
			userScore += it.userScore.toDouble() //用户分
			questionScore += it.questionScore.toDouble() //题目分
			it.averageScore?.let { score ->
				averageScore += score.toDouble()//平均分
				average = true
			}
		}
		knowledgeBean.correctCount = correctCount
		// Stored as a Double string such as "12.0", which buildKnowledgeRoot parses back into a
		// number.
		knowledgeBean.elapsedTime = elapsedTime.toString()
		knowledgeBean.userScore = userScore
		knowledgeBean.questionScore = questionScore
		knowledgeBean.averageScore = if (average) averageScore else null
	}

	/**
	 * Sums the children into the root the same way and then appends the root; the child list is
	 * copied into mChildList only when it is not null.
	 */
	fun buildKnowledgeRoot(knowledgeRootBean: KnowledgeRootListBean, knowledgeBean: List<YQKnowledgeListBean>?) {
		var totalCount = 0
		var correctCount = 0
		var elapsedTime = 0.0
		var questionScore = 0.0
		var userScore = 0.0
		var averageScore = 0.0
		var average = false
		knowledgeBean?.forEach {
			totalCount += it.totalCount
			correctCount += it.correctCount
			elapsedTime += it.elapsedTime.toDouble()
			userScore += it.userScore.toDouble()
			questionScore += it.questionScore.toDouble()
			it.averageScore?.let { score ->
				averageScore += score.toDouble()
				average = true
			}
		}
		knowledgeRootBean.totalCount = totalCount
		knowledgeRootBean.correctCount = correctCount
		knowledgeRootBean.elapsedTime = elapsedTime.toString()
		knowledgeRootBean.userScore = userScore
		knowledgeRootBean.questionScore = questionScore
		knowledgeRootBean.averageScore = if (average) averageScore else null
		knowledgeRootBean.knowledgeList = knowledgeBean
		knowledgeRootBean.subItems = knowledgeBean
		mParentList.add(knowledgeRootBean)
		knowledgeBean?.let {
			mChildList.add(ArrayList(it))
		}
	}

	fun handleKnowledge(model: YQExamLogModel) {
		val knowledgeList = model.data?.knowledgeList
		val knowledgeRootList = model.data?.knowledgeRootList
		val userAnswer = model.data?.userAnswer
		if (knowledgeList == null || knowledgeRootList == null || userAnswer == null) {
			return
		}
		val answerMap = mutableMapOf<Int, MutableList<Data.UserAnswer>>()
		userAnswer.forEach {
			val key = it.knowledgeId
			answerMap.getOrPut(key) { mutableListOf() }.add(it)
		}

		val otherKnowledge = YQKnowledgeListBean()

		// Answers with knowledge id 0 match no listed knowledge point, so they go to a synthetic
		// entry.
		if (answerMap.containsKey(0)) {
			otherKnowledge.apply {
				name = "其他"
				id = -1
				parentId = -1
				sort = 0
			}
			buildKnowledgeBean(otherKnowledge, answerMap[0])
		}
		val newKnowledgeList = arrayListOf<YQKnowledgeListBean>()
		knowledgeList.forEachIndexed { index, knowledgeListBean ->
			//有作答用户才构建
			if (answerMap.containsKey(knowledgeListBean.id)) {
				val answerValue = answerMap[knowledgeListBean.id]
				buildKnowledgeBean(knowledgeList[index], answerValue)
				newKnowledgeList.add(knowledgeListBean)
			}
		}
		// The -1 id set above marks that the synthetic entry was built.
		if (otherKnowledge.id == -1) {
			newKnowledgeList.add(otherKnowledge)
		}

		val rootIdMap = mutableMapOf<Int, MutableList<YQKnowledgeListBean>>()
		newKnowledgeList.forEach {
			val key = it.rootId
			rootIdMap.getOrPut(key) { mutableListOf() }.add(it)
		}

		knowledgeRootList.forEach {
			if (rootIdMap.containsKey(it.id)) {
				val knowledgeBean = rootIdMap[it.id]

				//当前知识点所对应的知识点列表排序
				val sortList = knowledgeBean?.sortedWith(Comparator { p1, p2 ->
					compareValues(p2.sort, p1.sort)
				})
				// Children are sorted by descending sort value, e.g. 1, 3, 2 becomes 3, 2, 1.
				buildKnowledgeRoot(it, sortList)
			}
		}

		val otherRoot = KnowledgeRootListBean()
		// Children with root id 0 match no listed root, so a synthetic root collects them and is
		// also appended to the model's own root list.
		if (rootIdMap.containsKey(0)) {
			otherRoot.apply {
				id = -1
				name = "其他"
			}
			buildKnowledgeRoot(otherRoot, rootIdMap[0])
		}
		if (otherRoot.id == -1) {
			knowledgeRootList.add(otherRoot)
		}
	}
}
