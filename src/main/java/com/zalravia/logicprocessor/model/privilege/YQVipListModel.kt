/*
 * Holds a parcelable list of VIP entries and looks them up by exam test type, id or list position.
 * When AppContext does not report teacher service, type lookups ignore the type and use the first
 * entry. Otherwise they return the first entry whose examTestType array holds a match. Name
 * lookups fall back to the text "VIP" when nothing matches, and bean lookups return null.
 */
package com.zalravia.logicprocessor.model.privilege

import android.os.Parcelable
import android.text.TextUtils

import app.context.AppContext

import kotlinx.android.parcel.Parcelize

@Parcelize
class YQVipListModel : Parcelable {

    var list: ArrayList<VipDetailBean> = arrayListOf()

    /**
     * The teacher check runs first, so outside teacher service an empty or null type still returns
     * the first entry, or null if the list is empty.
     */
    fun getVip(examTestType: String?): VipDetailBean? {
        if (!AppContext.getInstance().isTeacherService) {
            return list.firstOrNull()
        }
        if (TextUtils.isEmpty(examTestType)) {
            return null
        }
        if (list.isNotEmpty() != true) {
            return null
        }
        return list.find {
            it.examTestType?.find { it == examTestType } != null
        }
    }

    /**
     * The empty-list check comes before the teacher check here. A bean matches if any of its types
     * appears in examTestType, so ["a","b"] matches a bean with ["b"].
     */
    fun getVip(examTestType: List<String>?): VipDetailBean? {
        if (list.isNotEmpty() != true) {
            return null
        }

        if (!AppContext.getInstance().isTeacherService) {
            return list[0]
        }

        if (examTestType?.isNotEmpty() != true) {
            return null
        }

        return list.find {
            it.examTestType?.find { examTestType.contains(it) } != null
        }
    }

    val firstIndexVipName: String
        get() {
            // 是否为空看下
            if (list.isNotEmpty() != true)
                return "VIP"
            return list[0].name
        }

    /**
     * Returns "VIP" both for an empty list and for an id that no entry has.
     */
    fun getVipName(vipId: Int): String {
        if (list.isNotEmpty() != true)
            return "VIP"
        return list.find {
            it.id == vipId
        }?.name ?: "VIP"
    }

    fun getVipName(examTestType: String?): String {

        if (!AppContext.getInstance().isTeacherService) {
            return list.firstOrNull()?.name ?: "VIP"
        }

        if (TextUtils.isEmpty(examTestType)) {
            return "VIP"
        }

        if (list.isNotEmpty() != true)
            return "VIP"
        return list.find {
            it.examTestType?.find { it == examTestType } != null
        }?.name ?: "VIP"
    }

    fun getVipByVipByPosition(pos: Int): VipDetailBean? {
        if (list.isNotEmpty() != true) {
            return null
        }
        if (list.size > pos) {
            return list[pos]
        }
        return null
    }

    fun getVipByVipId(vipId: Int): VipDetailBean? {
        if (list.isNotEmpty() != true) {
            return null
        }
        return list.find {
            it.id == vipId
        }
    }
}
