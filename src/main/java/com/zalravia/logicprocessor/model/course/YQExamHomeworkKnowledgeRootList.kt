package com.zalravia.logicprocessor.model.course

import android.os.Parcelable
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlinx.android.parcel.Parcelize

/**
 * A root of a homework's knowledge tree; sent back as knowledge_root_list, where it is read as
 * YQExamLogModel.KnowledgeRootListBean.
 */
@YQJavaBean
@Parcelize
data class YQExamHomeworkKnowledgeRootList @JvmOverloads constructor(
        var id: Int = 0,
        var name: String? = null,
        var sort: Int = 0
) : Parcelable
