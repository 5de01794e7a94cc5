/*
 * Describes one task entry parsed by Gson, with its snake_case JSON keys mapped through
 * SerializedName, and works out sceneKey from planType on each read. prescriptionName and isLast
 * have no defaults, so every Java overload made by JvmOverloads still needs them as arguments.
 */
package com.zalravia.logicprocessor.model.course

import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean

@YQJavaBean
data class DataBean @JvmOverloads constructor(

    //总任务ID
    @SerializedName("task_id") var taskId: Int = 0,

    //开始时间
    @SerializedName("start_time") val startTime: Long = 0,

    //结束时间
    @SerializedName("end_time") val endTime: Long = 0,

    //小任务名称
    val name: String? = null,

    //小任务类型
    @SerializedName("task_type") val taskType: Int = 0,

    //总任务类型
    @SerializedName("plan_type") val planType: Int = 0,

    @SerializedName("scene_id") val sceneId: Int = 0,

    //小任务详细ID
    @SerializedName("plan_detail_id") val planDetailId: Int = 0,

    //总任务是否完成
    val finished: Boolean = false,

    //直播类型
    @SerializedName("lesson_type") val lessonType: Int = 0,

    //任务名称
    @SerializedName("prescription_name") val prescriptionName: String,

    val videos: VideoBean? = null,

    var isLast: Boolean

) {

    // Scene key derived from the plan type
    val sceneKey: Int
        get() {
            // For example, planType 5 gives 18 and planType 3 gives 19, while any other value,
            // including the default 0, gives 0.
            if (planType == 5) {
                return 18
            } else if (planType == 3) {
                return 19
            } else {
                return 0
            }
        }

}
