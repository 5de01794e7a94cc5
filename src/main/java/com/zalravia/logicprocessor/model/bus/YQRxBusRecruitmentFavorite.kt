package com.zalravia.logicprocessor.model.bus

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** 收藏Bus */
@Parcelize
class YQRxBusRecruitmentFavorite(var isFavorite: Boolean, var realLevelId: Int) :
    Parcelable
