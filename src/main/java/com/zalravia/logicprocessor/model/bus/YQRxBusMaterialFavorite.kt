package com.zalravia.logicprocessor.model.bus

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** 资料收藏Bus */
@Parcelize
class YQRxBusMaterialFavorite(var materialIds: ArrayList<Int>) : Parcelable
