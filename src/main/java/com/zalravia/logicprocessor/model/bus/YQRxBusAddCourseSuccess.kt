package com.zalravia.logicprocessor.model.bus

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** 课程添加成功Bus */
@Parcelize
class YQRxBusAddCourseSuccess(var courseId: Int) : Parcelable
