package com.zalravia.logicprocessor.model.course

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel
import kotlinx.android.parcel.Parcelize

/**
 * 作业做题详情
 */
@YQJavaBean
@Parcelize
data class YQHomeworkUserSubmitLog @JvmOverloads constructor(
	@SerializedName("create_time")
	var createTime: Long = 0, //开始做题时间
	@SerializedName("finish_time")
	var finishTime: Long = 0, //做完时间
	@SerializedName("total_count")
	var totalCount: Int = 0, //题目总数
	@SerializedName("success_count")
	var successCount: Int = 0, //答对数目
	@SerializedName("fail_count")
	var failCount: Int = 0, //答错数目
	var accuracy: Int = 0, //正确率
	@SerializedName("elapsed_time")
	var elapsedTime: Int = 0, //总耗时(s为单位)
	@SerializedName("missed_count")
	var missedCount: Int = 0, //跳过未做题目的
	@SerializedName("questions")
	var questions: ArrayList<YQExamLogModel.Data.UserAnswer> = arrayListOf()//题目详情
) : Parcelable
