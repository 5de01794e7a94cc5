/*
 * Parcelable data class pairing a question id with a knowledge id, both defaulting to 0.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcelable
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlinx.android.parcel.Parcelize

@YQJavaBean
@Parcelize
data class YQQuestionKnowledgeList @JvmOverloads constructor(
        var questionId: Int = 0,
        var knowledgeId: Int = 0
) : Parcelable
