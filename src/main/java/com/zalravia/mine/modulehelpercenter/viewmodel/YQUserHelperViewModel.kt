/*
 * Loads help instructions from the user repository and turns the flat list into a sorted
 * parent-child tree for the help center adapter. loadInstructions creates a new YQSingleLiveData
 * and starts the request. On success, buildTree fills that LiveData; failures go to errorLiveData
 * instead.
 */
package com.zalravia.mine.modulehelpercenter.viewmodel

import app.core2.error.ApiError
import com.zalravia.base.YQSingleLiveData
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.user.YQInstructions
import com.zalravia.logicprocessor.model.user.YQInstructionsList

class YQUserHelperViewModel : YQBaseViewModel() {

    var instructionsLiveData: YQSingleLiveData<ArrayList<YQInstructions>>? = null

    class InstructionSortComparator : Comparator<YQInstructions> {
        override fun compare(o1: YQInstructions, o2: YQInstructions): Int {
            // The arguments are swapped, so larger sort values come first: sort 5 precedes sort 2.
            return compareValues(o2.sort, o1.sort)
        }
    }

    private fun buildTree(data: YQInstructionsList?) : ArrayList<YQInstructions> {
        /** 按排序从大到小排序父项内容 */
        val instructionList = ArrayList<YQInstructions>()
        // With null data or a null list, nothing is posted and the empty list is returned.
        if (data != null && data.instructionsList != null) {
            val instructionsLists = data.instructionsList

            //1、主项数据添加
            for (item in instructionsLists) {
                if (item.type == 0) {
                    instructionList.add(item)
                }
            }

            //2、子项数据添加
            for (item in instructionList) {
                val child = ArrayList<YQInstructions>()
                for (listItem in data.instructionsList) {
                    // A row is a child of a parent when its pid equals the parent's id; every row
                    // is checked against every parent.
                    if (item.id == listItem.pid) {
                        child.add(listItem)
                    }
                }
                item.subItems = child
            }

            //剔除二级项为空的主项
            val iterator = instructionList.iterator()
            while (iterator.hasNext()) {
                val temp = iterator.next()
                if (temp.subItems == null) {
                    iterator.remove()
                    continue
                }
                // Parents with no matching children are dropped before sorting and numbering, so
                // they never reach the screen.
                if (temp.subItems.size == 0) {
                    iterator.remove()
                }
            }
            //3、排序
            instructionList.sortWith(InstructionSortComparator())

            //4、遍历记录父项及子项位置,并添加序号
            var i=0
            for (parentItem in instructionList){
                // Positions are written after sorting, so helperFirstPos equals the parent's index
                // in the returned list. For example, a child question "Login" at j 0 becomes
                // "1.Login".
                parentItem.helperFirstPos = i
                var j=0
                for (childItem in parentItem.subItems){
                    childItem.helperFirstPos = i
                    childItem.helperSecondPos = j
                    childItem.questions=("${j+1}.${childItem.questions}")
                    j++
                }
                i++
            }
            //5、返回数据
            instructionsLiveData?.value = instructionList
        }
        return instructionList
    }

    fun loadInstructions(): YQSingleLiveData<ArrayList<YQInstructions>> {
        instructionsLiveData = YQSingleLiveData()

        val source = Injection.provideUserRepository()
        source.userInstructions(object :
            YQICourseCallback<YQInstructionsList> {
            override fun onSuccess(data: YQInstructionsList?) {
                buildTree(data)
            }

            override fun onFailure(error: ApiError) {
                errorLiveData.value = error
            }
        })

        return instructionsLiveData!!
    }

}
