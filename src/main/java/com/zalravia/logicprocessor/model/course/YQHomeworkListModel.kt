package com.zalravia.logicprocessor.model.course

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlinx.android.parcel.Parcelize

/**
 * 作业列表
 */
@YQJavaBean
@Parcelize
data class YQHomeworkListModel @JvmOverloads constructor(
	@SerializedName("course_try_count")
	var courseTryCount : Int = 0, //没用是否试过的，数量
	@SerializedName("user_course_try_count")
	var userCourseTryCount : Int = 0, //试过的数量
	@SerializedName("homework_list")
	var homeworkList: ArrayList<YQHomework> = arrayListOf()
) : Parcelable
