/*
 * Holds a course's lesson-query result as a parcelable data class, mapping each property from its
 * snake_case JSON key through Gson's SerializedName.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonFolderGroup
import kotlinx.android.parcel.Parcelize

@YQJavaBean
@Parcelize
data class YQCourseQueryLessonsModel @JvmOverloads constructor(
        @SerializedName("lessons")
        var lessons: ArrayList<YQLesson> = arrayListOf(),
        @SerializedName("user_course_try_count")
        var userCourseTryCount: Int = 0,
        @SerializedName("user_course_pdf_try_count")
        var userCoursePdfTryCount: Int = 0,
        @SerializedName("lesson_folder_groups")
        var lessonFolderGroup: ArrayList<YQLessonFolderGroup> = arrayListOf()
): Parcelable
