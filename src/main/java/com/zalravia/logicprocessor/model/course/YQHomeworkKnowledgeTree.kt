/*
 * Parcelable holder for a homework's knowledge roots, knowledge entries and question-to-knowledge
 * pairs; each list defaults to null, and JvmOverloads adds Java constructors taking leading
 * subsets.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcelable
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlin.jvm.JvmOverloads
import kotlinx.android.parcel.Parcelize

@Parcelize
@YQJavaBean
data class YQHomeworkKnowledgeTree @JvmOverloads constructor(
    /**
     * 知识点树
     */
    var roots: ArrayList<YQExamHomeworkKnowledgeRootList>? = null,
    /**
     * 知识点信息
     */
    var knowledgeList: ArrayList<YQExamHomeworkKnowledgeList>? = null,
    /**
     * 题目与知识点对应关系列表
     */
    var questionKnowledgeList: ArrayList<YQQuestionKnowledgeList>? = null
) : Parcelable
