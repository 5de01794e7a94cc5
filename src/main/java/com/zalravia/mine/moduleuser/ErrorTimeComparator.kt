/*
 * Orders error-question beans by errorTime, ascending.
 */
package com.zalravia.mine.moduleuser

import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel

class ErrorTimeComparator : Comparator<YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean> {
    override fun compare(errorQuestionBean1: YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean?,
                         errorQuestionBean2: YQUserErrorKnowledgeTreeModel.ErrorQuestionsBean?)
            : Int {
        // The subtraction gives the sign. Times 5 and 3 yield 2, so the first bean sorts after the
        // second. A null bean throws at !!.
        return errorQuestionBean1!!.errorTime - errorQuestionBean2!!.errorTime
    }
}
