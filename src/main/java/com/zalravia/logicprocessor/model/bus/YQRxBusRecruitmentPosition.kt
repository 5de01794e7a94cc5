package com.zalravia.logicprocessor.model.bus

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** 列表位置Bus */
@Parcelize
class YQRxBusRecruitmentPosition(var groupPosition: Int, var childPosition: Int) :
    Parcelable
