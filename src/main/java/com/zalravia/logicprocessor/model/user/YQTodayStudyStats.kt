/*
 * Holds today's question, lesson-length and material counters, each read from a snake_case JSON
 * key and zero unless the key supplies a value.
 */
package com.zalravia.logicprocessor.model.user

import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean

@YQJavaBean
class YQTodayStudyStats @JvmOverloads constructor(@SerializedName("question_count") var questionCount: Int = 0,
                                                  @SerializedName("lesson_length") var lessonLength: Int = 0,
                                                  @SerializedName("material_count") var materialCount: Int = 0)
