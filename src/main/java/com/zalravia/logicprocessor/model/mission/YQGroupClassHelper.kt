/*
 * Turns group start indexes into question spans. The given list is sorted by index and filtered in
 * place, and each kept bean gets its count. The same bean objects are returned in a new list, and
 * the first one is marked "1".
 */
package com.zalravia.logicprocessor.model.mission

class YQGroupClassHelper {

    fun filterGroupIndex(groupClassifyBean: ArrayList<YQGroupClassifyBean>, questionCount:Int): ArrayList<YQGroupClassifyBean> {
        val newClassBeen = ArrayList<YQGroupClassifyBean>()
        // Lists with 0 or 1 items skip sorting.
        if (groupClassifyBean.size > 1){
            groupClassifyBean.sortBy {
                it.index
            }
        }

        //超出题目数量
        val deleteList = groupClassifyBean.filter {
            // With questionCount 10, starts 0 and 10 are dropped and 1 to 9 are kept.
            it.index < 1 || it.index >= questionCount
        }
        groupClassifyBean.removeAll(deleteList)

        // Starts 5, 2, 8 with questionCount 10 sort to 2, 5, 8 and get counts 3, 3, 2. Duplicate
        // starts give 0.
        groupClassifyBean.forEachIndexed { index, yqGroupClassifyBean ->
            when(index) {
                //第一个
                0 -> {
                    yqGroupClassifyBean.selectedState = "1"
                    yqGroupClassifyBean.count = when {
                        groupClassifyBean.size > 1 -> {
                            groupClassifyBean[1].index - yqGroupClassifyBean.index
                        }
                        else -> {
                            // A single group spans from its index to questionCount.
                            questionCount - yqGroupClassifyBean.index
                        }
                    }
                }

                // A single group matches index 0 first, so this branch runs only for lists of two
                // or more.
                groupClassifyBean.size - 1 -> {
                    //多个的最后一个
                    yqGroupClassifyBean.count = questionCount - yqGroupClassifyBean.index
                }

                else -> {
                    //其余
                    yqGroupClassifyBean.count = groupClassifyBean[index + 1].index - yqGroupClassifyBean.index
                }
            }
        }

        newClassBeen.addAll(groupClassifyBean)

        return newClassBeen
    }


}
