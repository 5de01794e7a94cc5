/*
 * Parcelable event carrying a submitted survey query model.
 */
package com.zalravia.logicprocessor.model.bus

import android.os.Parcelable
import com.zalravia.logicprocessor.model.user.YQUserSurveyQueryModel
import kotlinx.android.parcel.Parcelize

/** NPS问卷提交Bus */
@Parcelize
class YQRxBusNpsSubmit(val model: YQUserSurveyQueryModel) : Parcelable {
    /**
     * Set from model at construction; Parcelize writes only model, so a later reassignment does
     * not survive parcelling.
     */
    var userSurveyQueryModel: YQUserSurveyQueryModel = model
}
