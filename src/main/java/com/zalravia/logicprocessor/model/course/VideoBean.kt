/*
 * Gson-mapped record of one video lesson: ids, client password, length, live start and end times,
 * replay start time, lesson type, driver and the task being studied. Properties without
 * @SerializedName map to JSON keys of the same name, such as startTime and endTime.
 */
package com.zalravia.logicprocessor.model.course

import com.google.gson.annotations.SerializedName

class VideoBean @JvmOverloads constructor(@SerializedName("video_id")var videoId:String? = null,
                @SerializedName("room_id") val roomId:String? = null,
                val name:String? = null,
                val length:Long = 0,
                @SerializedName("client_password") val clientPassword:String? = null,
                /**
                 * 视频开始时间
                 */
                var startTime:Long = 0,
                @SerializedName("lesson_type") var lessonType : Int = 0,
                var driver:Int,
                /**
                 * 录播回放开始时间
                 */
                @SerializedName("record_start_time") var recordStartTime: Long,
                /**
                 * 视频结束时间
                 */
                var endTime:Long = 0,
                /**
                * 用来了解正在学习的任务
                **/
                var taskId :Int = 0)
