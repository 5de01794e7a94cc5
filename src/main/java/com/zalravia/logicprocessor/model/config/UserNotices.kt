package com.zalravia.logicprocessor.model.config

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * notifyGroupConst and isShowParent have no defaults, so every construction must supply them.
 */
@Parcelize
class UserNotices(
    /**
     * 课程的通知开关配置类型
     */
    var type: Int = 1,
    /**
     * 通知状态
     * 0：关闭
     * 1：开启
     */
    var status: Int = 0,
    /**
     * 主标题
     */
    var notifyGroupName: String = "",
    /**
     * 子标题
     */
    var notifyChildName: String = "",
    /**
     * 类型常量
     */
    var notifyGroupConst: String,
    /**
     * 配置处理完成之后的状态，
     * false - 直接不显示这个节点
     * true - 需要显示这个节点
     */
    var isShowParent: Boolean
):Parcelable
