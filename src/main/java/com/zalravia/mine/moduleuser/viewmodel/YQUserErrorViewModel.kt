/*
 * Backs the wrong-question screens: it loads today's error count, the user's error knowledge tree,
 * export limits and question details through repositories from Injection, and it deletes and
 * exports questions. Each network method puts a new SingleLiveData in its success field, starts
 * the repository call and returns that instance. Failures go to error LiveData fields that are
 * created once with the view model and reused by every call. The tree methods change
 * KnowledgeListBean nodes in place. Question selection is copied from a saved list, then node
 * statuses are recomputed bottom-up: leaves and level 3 first, then level 2, then level 1.
 */
package com.zalravia.mine.moduleuser.viewmodel

import app.core2.error.ApiError
import app.albedor.ActiveLogHelper
import com.zalravia.base.SingleLiveData
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.user.YQErrorExportLimitBean
import com.zalravia.logicprocessor.model.user.YQTodayErrorModel
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean
import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel.KnowledgeListBean
import org.json.JSONArray

class YQUserErrorViewModel : YQBaseViewModel() {

    /**
     * These lateinit success holders are assigned only by their load methods, so reading one
     * before its method has run throws UninitializedPropertyAccessException.
     */
    lateinit var todayErrorModel: YQSingleLiveData<YQTodayErrorModel>
    lateinit var userErrorModel: YQSingleLiveData<YQUserErrorKnowledgeTreeModel>
    var userErrorEvent: YQSingleLiveData<ApiError> = YQSingleLiveData()
    lateinit var checkExportQuestionSuccess: SingleLiveData<Boolean>
    var checkExportQuestionError: SingleLiveData<ApiError> = SingleLiveData()
    lateinit var questionExportSuccess: SingleLiveData<Boolean>
    var questionExportError: SingleLiveData<ApiError> = SingleLiveData()
    lateinit var deleteErrorSuccess: SingleLiveData<Boolean>
    var deleteErrorFailure: SingleLiveData<ApiError> = SingleLiveData()
    lateinit var questionList: SingleLiveData<ArrayList<YQQuestion>>
    var questionListError: SingleLiveData<ApiError> = SingleLiveData()

    lateinit var limitBean: SingleLiveData<YQErrorExportLimitBean>
    var exportLimitError: SingleLiveData<ApiError> = SingleLiveData()

    /**
     * Walks the tree depth-first and, on nodes with no child knowledge, copies isSelected and
     * selectedStatus from the entry with the same questionId. A node that has children only
     * recurses, so any errorQuestions of its own are left as they are.
     */
    fun syncQuestionStatus(listBean: KnowledgeListBean, questionsStatusList: List<ErrorQuestionsBean>) {
        if (listBean.knowledgeList.isEmpty()) {
            val errorQuestions = listBean.errorQuestions
            if (errorQuestions.isNotEmpty()) {
                for (i in 0 until errorQuestions.size) {
                    for (j in 0 until questionsStatusList.size) {
                        // Every status entry is compared, so if two entries share a questionId the
                        // later one wins. Questions with no match keep their current state.
                        if (errorQuestions[i].questionId == questionsStatusList[j].questionId) {
                            errorQuestions[i].isSelected = questionsStatusList[j].isSelected
                            errorQuestions[i].selectedStatus = questionsStatusList[j].selectedStatus
                        }
                    }
                }
            }
        } else {
            for (i in 0 until listBean.knowledgeList.size) {
                syncQuestionStatus(listBean.knowledgeList[i], questionsStatusList)
            }
        }
    }

    fun deleteErrorQuestions(idsArray: JSONArray): SingleLiveData<Boolean> {
        // A fresh holder on each call means an observer of an earlier call's holder does not get
        // this call's result.
        deleteErrorSuccess = SingleLiveData()
        Injection.provideMapFunctionRepository().deleteErrorQuestion(idsArray, object : YQResponseCallback {
            override fun onFailure(error: ApiError) {
                deleteErrorFailure.value = error
            }

            override fun onSuccess() {
                deleteErrorSuccess.value = true
            }
        })
        return deleteErrorSuccess
    }

    /**
     * Splits question ids into JSONArrays of at most MAX_BATCH_SIZE, keeping their order. For
     * example, 601 questions give batches of 300, 300 and 1. An empty list gives no batches.
     */
    fun buildQuestionIdBatches(errors: List<ErrorQuestionsBean>): List<JSONArray> {
        if (errors.isEmpty()) {
            return arrayListOf()
        }
        // A ceiling division: for 601 ids, 601 / 300 = 2, and the remainder of 1 adds a third
        // batch.
        val batchCount = errors.size / MAX_BATCH_SIZE + if (errors.size % MAX_BATCH_SIZE == 0) 0 else 1
        val batches = ArrayList<JSONArray>(batchCount)
        var batchIndex = 0
        var startIndex = 0
        // Because of the postfix increment, batchIndex is 1 inside the first pass. That makes
        // batchIndex * MAX_BATCH_SIZE the exclusive end index of the current batch: 300, then 600.
        while (batchIndex++ < batchCount) {
            val orderJSON = JSONArray()
            for (index in startIndex until errors.size) {
                // 记录当前下标，下一批从结束本批的下标开始
                startIndex = index
                // The index == 0 check is needed because 0 % n is 0 and would otherwise end the
                // first batch empty. For batch 2, index 300 gives 300 % 600 = 300 and is kept,
                // while index 600 gives 0 and stops the batch.
                if (index == 0 || index % (batchIndex * MAX_BATCH_SIZE) != 0) {
                    orderJSON.put(errors[index].questionId)
                } else {
                    break
                }
            }
            batches.add(orderJSON)
        }
        return batches
    }

    /**
     * Same batching as buildQuestionIdBatches, but the list already holds the raw Int ids, so they
     * are put into the arrays directly.
     */
    fun buildIntIdBatches(errors: List<Int>): List<JSONArray> {
        if (errors.isEmpty()) {
            return arrayListOf()
        }
        val batchCount = errors.size / MAX_BATCH_SIZE + if (errors.size % MAX_BATCH_SIZE == 0) 0 else 1
        val batches = ArrayList<JSONArray>(batchCount)
        var batchIndex = 0
        var startIndex = 0
        while (batchIndex++ < batchCount) {
            val orderJSON = JSONArray()
            for (index in startIndex until errors.size) {
                // 记录当前下标，下一批从结束本批的下标开始
                startIndex = index
                if (index == 0 || index % (batchIndex * MAX_BATCH_SIZE) != 0) {
                    orderJSON.put(errors[index])
                } else {
                    break
                }
            }
            batches.add(orderJSON)
        }
        return batches
    }

    // 批量获取题目信息
    fun loadQuestionsByIds(idsArray: JSONArray): SingleLiveData<ArrayList<YQQuestion>> {
        // Results and failures are posted from the repository callback. A null list from
        // onQuestionByIdsLoaded is passed on as null.
        questionList = SingleLiveData()
        Injection.provideMapLevelRepository().getQuestionByIds(idsArray, object : YQMapLevelDataSource.GetQuestionByIdsCallback {
            override fun onDataNotAvailable(error: ApiError?) {
                questionListError.value = error
            }
            override fun onQuestionByIdsLoaded(questionList: ArrayList<YQQuestion>?) {
                this@YQUserErrorViewModel.questionList.value = questionList
            }
        })
        return questionList
    }

    /**
     * 加载今日错题数接口
     */
    fun loadTodayErrorCount(): YQSingleLiveData<YQTodayErrorModel> {
        // On failure this writes to the inherited errorLiveData rather than to a field of this
        // class, so that observer must be attached for errors to be seen.
        todayErrorModel = YQSingleLiveData()
        Injection.provideUserRepository().userTodayErrorCountInfo(
            2, 0,
            object : YQICourseCallback<YQTodayErrorModel> {
                override fun onSuccess(model: YQTodayErrorModel?) {
                    todayErrorModel.value = model
                }

                override fun onFailure(error: ApiError?) {
                    errorLiveData.value = error
                }
            })

        return todayErrorModel
    }

    /**
     * 查看错题导出的数量限制
     */
    fun getExportLimit3(): SingleLiveData<YQErrorExportLimitBean> {
        // A null bean from the repository is posted as null on limitBean. Errors go to
        // exportLimitError.
        limitBean = SingleLiveData()
        Injection.provideUserRepository().getExportLimit(object : YQICourseCallback<YQErrorExportLimitBean?> {
            override fun onSuccess(bean: YQErrorExportLimitBean?) {
                this@YQUserErrorViewModel.limitBean.value = bean
            }

            override fun onFailure(error: ApiError?) {
                this@YQUserErrorViewModel.exportLimitError.value = error
            }
        })
        return limitBean
    }

    /**
     * 加载用户错题知识树接口
     */
    fun loadUserErrorKnowledgeTree(userId: Long, terminal: Int, type: Int, errorCount: Int): YQSingleLiveData<YQUserErrorKnowledgeTreeModel> {
        // A successful load replaces userErrorModel with a new holder for each request. Errors go
        // to userErrorEvent, which is shared across calls.
        userErrorModel = YQSingleLiveData()
        Injection.provideUserRepository().userErrorKnowledgeTree(
            userId, terminal, type, errorCount,
            object : YQICourseCallback<YQUserErrorKnowledgeTreeModel> {
                override fun onSuccess(model: YQUserErrorKnowledgeTreeModel?) {
                    userErrorModel.value = model
                }

                override fun onFailure(error: ApiError?) {
                    userErrorEvent.value = error
                }
            }
        )

        return userErrorModel
    }

    /**
     * 根据错题的选中状态，更新节点的选中状态
     */
    fun updateNodeSelection(listBean3: KnowledgeListBean) {
        // This is the one case where a level-1 node is a leaf. Its status comes straight from its
        // own questions, and recursion stops here.
        if (listBean3.level == 1 && listBean3.knowledgeList.isEmpty()) {
            // 当且仅当第一层级 knowledgeList 中无数据
            var hasSelected = false
            val errorQuestions = listBean3.errorQuestions
            // With no questions, the node keeps whatever status it already had.
            if (errorQuestions.isNotEmpty()) {
                for (j in 0 until errorQuestions.size) {
                    if (errorQuestions[j].selectedStatus == 2) {
                        hasSelected = true
                        break
                    }
                }
                if (hasSelected) {
                    listBean3.isSelected = true
                    listBean3.selectedStatus = 2
                } else {
                    listBean3.isSelected = false
                    listBean3.selectedStatus = 0
                }
            }

            return
        }

        // Level-3 nodes are set to 2 if any of their questions has status 2, and to 0 otherwise.
        // They never get status 1, and their children are not visited.
        if (listBean3.level == 3) {
            var hasSelected = false
            for (j in 0 until listBean3.errorQuestions.size) {
                if (listBean3.errorQuestions[j].selectedStatus == 2) {
                    hasSelected = true
                    break
                }
            }
            if (hasSelected) {
                listBean3.isSelected = true
                listBean3.selectedStatus = 2
            } else {
                listBean3.isSelected = false
                listBean3.selectedStatus = 0
            }
        } else {
            // Any other level, including 2, is left unchanged here and only passes the call to its
            // children. Level-2 nodes are handled by updateLevelTwoSelection.
            if (listBean3.knowledgeList.isNotEmpty()) {
                for (i in 0 until listBean3.knowledgeList.size) {
                    updateNodeSelection(listBean3.knowledgeList[i])
                }
            }
        }
    }

    /**
     * Sets each level-2 node from the statuses already on its children, so it has to run after
     * updateNodeSelection. Nodes of other levels only pass the call down, and the search stops at
     * the first level-2 node on each branch.
     */
    fun updateLevelTwoSelection(listBean2: KnowledgeListBean) {
        if (listBean2.level != 2) {
            if (listBean2.knowledgeList.isNotEmpty()) {
                for (i in 0 until listBean2.knowledgeList.size) {
                    updateLevelTwoSelection(listBean2.knowledgeList[i])
                }
            }
        } else {
            if (listBean2.knowledgeList.isNotEmpty()) {
                // With exactly one child, the node simply mirrors that child's status and flag.
                if (listBean2.knowledgeList.size == 1) {
                    for (i in 0 until listBean2.knowledgeList.size) {
                        listBean2.selectedStatus = listBean2.knowledgeList[i].selectedStatus
                        listBean2.isSelected = listBean2.knowledgeList[i].isSelected
                    }
                } else {
                    var hasSelected = false
                    var allSelected = true
                    // Only statuses 2 and 0 are counted, and a child with status 1 affects neither
                    // flag. For example, children [2, 0] give 1, [2, 2] give 2, and [0, 0] give 0.
                    for (i in 0 until listBean2.knowledgeList.size) {
                        val selectedStatus = listBean2.knowledgeList[i].selectedStatus
                        if (selectedStatus == 2) {
                            hasSelected = true
                        } else if (selectedStatus == 0) {
                            allSelected = false
                        }
                    }

                    if (hasSelected) {
                        if (allSelected) {
                            listBean2.selectedStatus = 2
                        } else {
                            listBean2.selectedStatus = 1
                        }
                        listBean2.isSelected = true
                    } else {
                        listBean2.selectedStatus = 0
                        listBean2.isSelected = false
                    }
                }
            } else {
                val errorQuestions = listBean2.errorQuestions
                if (errorQuestions.isNotEmpty()) {
                    var hasSelected = false
                    // There is no early break, but the result matches updateNodeSelection: status
                    // 2 if any question has status 2. With no questions the node is left as it is.
                    for (i in 0 until listBean2.errorQuestions.size) {
                        if (listBean2.errorQuestions[i].selectedStatus == 2) {
                            hasSelected = true
                        }
                    }

                    if (hasSelected) {
                        listBean2.isSelected = true
                        listBean2.selectedStatus = 2
                    } else {
                        listBean2.isSelected = false
                        listBean2.selectedStatus = 0
                    }
                }
            }
        }
    }

    /**
     * Acts only on the node passed in, with no recursion, and only if it is level 1 with children.
     * It reads the children's statuses, so it must run after updateLevelTwoSelection.
     */
    fun updateLevelOneSelection(listBean1: KnowledgeListBean) {
        if (listBean1.level != 1) return
        if (listBean1.knowledgeList.isEmpty()) return

        if (listBean1.knowledgeList.size == 1) {
            for (i in 0 until listBean1.knowledgeList.size) {
                listBean1.selectedStatus = listBean1.knowledgeList[i].selectedStatus
                listBean1.isSelected = listBean1.knowledgeList[i].isSelected
            }
            return
        }

        var hasSelected = false
        var allSelected = true
        for (i in 0 until listBean1.knowledgeList.size) {
            val selectedStatus = listBean1.knowledgeList[i].selectedStatus
            // Unlike the level-2 rule, a child with status 1 counts as selected but not
            // all-selected. For example, [2, 1] gives 1, [2, 2] gives 2, and [0, 0] gives 0.
            if (selectedStatus == 1 || selectedStatus == 2) {
                hasSelected = true
                if (selectedStatus == 1) allSelected = false
            } else if (selectedStatus == 0) {
                allSelected = false
            }
        }

        if (hasSelected) {
            if (allSelected) {
                listBean1.selectedStatus = 2
            } else {
                listBean1.selectedStatus = 1
            }
            listBean1.isSelected = true
        } else {
            listBean1.selectedStatus = 0
            listBean1.isSelected = false
        }
    }

    /**
     * Marks every descendant as not expanded. The node passed in keeps its own expand flag.
     */
    fun collapseAll(listBean: KnowledgeListBean) {
        if (listBean.knowledgeList.isNotEmpty()) {
            for (i in 0 until listBean.knowledgeList.size) {
                listBean.knowledgeList[i].setHasExpand(false)
                collapseAll(listBean.knowledgeList[i])
            }
        }
    }

    /**
     * Resets the node and recurses only through expanded nodes with children, so collapsed
     * subtrees keep their statuses. Calling collapseAll first limits the reset to the root and its
     * direct children.
     */
    fun clearSelection(bean: KnowledgeListBean) {
        bean.selectedStatus = 0
        bean.isSelected = false
        if (bean.isHasExpand && bean.knowledgeList.isNotEmpty()) {
            for (i in 0 until bean.knowledgeList.size) {
                clearSelection(bean.knowledgeList[i])
            }
        }
    }

    fun checkExportQuestion(subjectId: Int): SingleLiveData<Boolean> {
        // The Boolean from the repository may be null and is posted unchanged. Errors go to the
        // shared checkExportQuestionError.
        checkExportQuestionSuccess = SingleLiveData()
        Injection.provideUserRepository().userQuestionExportCheck(
            subjectId,
            object : YQICourseCallback<Boolean?> {
                override fun onSuccess(value: Boolean?) {
                    checkExportQuestionSuccess.value = value
                }

                override fun onFailure(error: ApiError?) {
                    checkExportQuestionError.value = error
                }
            })
        return checkExportQuestionSuccess
    }

    fun exportQuestions(questionArray: JSONArray, subjectId: Int, subjectInfo: JSONArray): SingleLiveData<Boolean> {
        // The first two repository arguments are fixed constants, and only the questions and
        // subject data come from the caller. The result and any error are posted like the other
        // loads.
        questionExportSuccess = SingleLiveData()
        Injection.provideUserRepository().userQuestionExport(
            1,
            0,
            questionArray,
            subjectId,
            subjectInfo,
            object : YQICourseCallback<Boolean?> {
                override fun onSuccess(value: Boolean?) {
                    questionExportSuccess.value = value
                }

                override fun onFailure(error: ApiError?) {
                    questionExportError.value = error
                }
            })

        return questionExportSuccess
    }

    fun trackClickIndex(clickIndex: Int, plans: MutableMap<String, String>) {
        // Writes click_index into the caller's map, so the entry stays there after logging.
        plans["click_index"] = clickIndex.toString()
        ActiveLogHelper.logOperation(901, plans)
    }

    /**
     * Keeps the first occurrence of each string in its original order, using LinkedHashSet. The
     * list passed in is changed in place and returned: for example, [a, b, a] becomes [a, b].
     */
    fun removeDuplicates(list: MutableList<String>): List<String> {
        val set = LinkedHashSet<String>()
        set.addAll(list)
        list.clear();
        list.addAll(set)
        return list
    }

    companion object {
        /**
         * Upper limit of ids per JSONArray batch, used by both batching methods.
         */
        const val MAX_BATCH_SIZE = 300
    }
}
