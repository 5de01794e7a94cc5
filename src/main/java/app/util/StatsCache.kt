/*
 * Holds character-date and question statistics in global mutable fields that any caller can read
 * or overwrite; none is computed from another, and the counts start at zero.
 */
package app.util

import com.zalravia.logicprocessor.model.user.YQCharXDateBean
import com.zalravia.logicprocessor.model.user.YQQuestionStatsBean

object StatsCache {
    var charXDates: List<YQCharXDateBean>? = null
    var questionStats: YQQuestionStatsBean? = null
    var totalQuestions: Int = 0              // 总题数
    var doneCount: Int = 0                   // 已做题数
    var correctCount: Int = 0                // 正确数
    var wrongCount: Int = 0                  // 错误数
    var score: Int = 0
    var unansweredCount: Int = 0             // 未做题数
    var timeSpent: Int = 0
}
