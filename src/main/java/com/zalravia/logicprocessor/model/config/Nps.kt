/*
 * Parcelable NPS survey config, mapped from snake_case JSON keys, with a time window and question
 * texts.
 */
package com.zalravia.logicprocessor.model.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize can write scoreExplain because ScoreExplain is itself Parcelable.
 */
@Parcelize
class Nps(
    /**
     * Nps Id
     */
    var id: Int,
    /**
     * 描述
     */
    var name: String,
    /**
     * 开始时间戳
     */
    @SerializedName("start_time")
    var startTime: Long,
    /**
     * 结束时间戳
     */
    @SerializedName("end_time")
    var endTime: Long,
    /**
     * 核心问题
     */
    @SerializedName("core_question")
    var coreQuestion: String,
    /**
     * 补充文案
     */
    @SerializedName("score_explain")
    var scoreExplain: ScoreExplain
):Parcelable
