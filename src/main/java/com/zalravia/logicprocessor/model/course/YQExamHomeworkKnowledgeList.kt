package com.zalravia.logicprocessor.model.course

import android.os.Parcelable
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlinx.android.parcel.Parcelize

/**
 * A knowledge point of a homework's knowledge tree; the submit model fills the answer totals
 * (counts, scores, elapsed time) before it is sent as part of knowledge_list.
 */
@YQJavaBean
@Parcelize
data class YQExamHomeworkKnowledgeList @JvmOverloads constructor(
        var id: Int = 0,
        var name: String? = null,
        var parentId: Int = 0,
        var rootId: Int = 0,
        var sort: Int = 0,
        var totalCount: Int = 0,
        var correctCount: Int = 0,
        var elapsedTime: Double = 0.0,
        var score: Double = 0.0,
        var totalScore: Double = 0.0
) : Parcelable
