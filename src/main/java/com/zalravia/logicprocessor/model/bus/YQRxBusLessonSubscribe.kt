package com.zalravia.logicprocessor.model.bus

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** 点播预约 */
@Parcelize
class YQRxBusLessonSubscribe(var isSubscribe: Boolean, var lessonId: Int) : Parcelable
