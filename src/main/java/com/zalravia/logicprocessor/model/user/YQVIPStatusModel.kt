/*
 * Holds a user's VIP memberships, parsed from the JSON field "vip", and answers status questions
 * about them against the current server time. Each VIPBean carries an end time, a sign flag and a
 * list of exam-test-type strings. Most queries match those strings against a caller's value, or
 * against the session's exam and test type joined together, then compare endTime with the server
 * time. Results are status codes from the companion, selected beans, or dialog decisions that read
 * preference keys built from the user id and vip id. Teacher-service mode changes how the current
 * bean is picked: by matching type instead of taking the first list entry.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import app.util.TimeUtils
import app.util.PreferenceStore
import app.user.UserSession
import app.context.AppContext

import kotlin.jvm.JvmField

import kotlinx.android.parcel.Parcelize

@Parcelize
class YQVIPStatusModel : Parcelable {
    /**
     * Two separate code sets: 0 to 2 are returned by the getVipStatus overloads and
     * getVipStatusByVipId, while 0 to 3 are returned only by getVipStatusForMine, where 1 and 2
     * split an active membership by its sign flag.
     */
    companion object {

        //没开通
        const val DID_NOT_OPEN_VIP = 0

        //开启生效中
        const val TAKE_EFFECT_VIP = 1

        //已经开启过, 但是已经过期
        const val EXPIRED_VIP = 2


        //==================================== 获取Vip状态 ======================================

        const val VIP_NOT_OPEN_FOR_MINE = 0

        //开启生效中
        const val VIP_OPEN_IS_SIGN_FOR_MINE = 1

        //尚未签名
        const val VIP_OPEN_NOT_SIGN_FOR_MINE = 2

        //到期了
        const val VIP_EXPIRE_END_FOR_MINE = 3

    }

    /**
     * List order matters, because the non-teacher paths and getVip() treat index 0 as the current
     * membership.
     */
    @SerializedName("vip")
    var vipList: ArrayList<VIPBean> = arrayListOf()

    /**
     * Picks the bean for the current context without checking its end time. In teacher mode the
     * scan never stops early, so the last matching bean wins: if beans A and B both list "ab", B
     * is returned. Otherwise it returns the first bean, or null for an empty list.
     */
    fun getCurrentExamTestTypeVipBean(): VIPBean? {

        var examTestTypeVipBean: VIPBean? = null

        val isTeacher = AppContext.getInstance().isTeacherService

        if (isTeacher) {

            // Null parts become empty, so exam "a" with test type "b" gives "ab", and exam "a"
            // with no test type gives "a".
            val currentExamTestType = UserSession.getInstance().exam.orEmpty() + UserSession.getInstance().testType.orEmpty()

            vipList?.forEach { bean ->

                bean.examTestType?.forEach {

                    if (it == currentExamTestType) {
                        examTestTypeVipBean = bean
                    }

                }

            }

        } else {
            if (vipList?.isNotEmpty() == true) {
                examTestTypeVipBean = vipList[0]
            }
        }

        return examTestTypeVipBean

    }

    /**
     * Returns the first bean whose vid equals vipId, or null if none does.
     */
    fun getVipBeanByVipId(vipId: Int): VIPBean? {

        vipList?.forEach {
            if (it.vid == vipId) {
                return it
            }
        }

        return null
    }

    /**
     * @return 该Vip的状态，该方法针对VipBean的Id
     */
    private fun getVipStatusByVipId(vipId: Int): Int {

        // An empty list means never opened, but a non-empty list with no bean of that id counts as
        // expired. An endTime equal to the server time still counts as in effect.
        return if (vipList.isNullOrEmpty()) {
            DID_NOT_OPEN_VIP
        } else {
            val vip = getVipBeanByVipId(vipId)
            if (vip == null) {
                EXPIRED_VIP
            } else {
                if (vip.endTime >= TimeUtils.getInstance().getCurrentServerTime()) {
                    TAKE_EFFECT_VIP
                } else {
                    EXPIRED_VIP
                }
            }
        }

    }

    /**
     * True only for an in-effect, unsigned bean that passes the three-day window check below.
     * Every other case, including an exception from TimeUtils, ends at the final false.
     */
    fun isShowDueView(vipId: Int): Boolean {

        val vip = getVipBeanByVipId(vipId)

        if (vip != null) {
            if (getVipStatusByVipId(vipId) == TAKE_EFFECT_VIP && vip.isSign == 0) {

                try {

                    // 还差3天到期时才会显示到期弹窗
                    val nowTime = TimeUtils.getInstance().currentServerTime

                    val endTime = vip.endTime

                    // The offset 60 * 60 * 24 * 3 is 259200, which is three days when endTime
                    // counts seconds. The view shows if isUnlockAfterPayTime returns false for
                    // either that earlier point or the end itself.
                    val lessThreeDayEndUnlock = !TimeUtils.getInstance().isUnlockAfterPayTime(nowTime, endTime - 60 * 60 * 24 * 3)

                    val isDueUnlock = !TimeUtils.getInstance().isUnlockAfterPayTime(nowTime, endTime)

                    return if (lessThreeDayEndUnlock || isDueUnlock) {
                        true
                    } else false

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        return false
    }

    /**
     * Returns the first bean regardless of type or end time, or null when the list is empty.
     */
    fun getVip(): VIPBean? {
        return if (vipList != null && vipList.size != 0) vipList[0] else null
    }

    /**
     * Returns the first bean in list order whose types contain examTestType, whether or not it has
     * expired. When nothing matches, or the input is empty, it returns a fresh default VIPBean
     * (vid 0, endTime 0) instead of null, so callers can read fields directly.
     */
    fun getVip(examTestType: String): VIPBean {

        if (vipList.isNullOrEmpty()) {
            return VIPBean()
        }

        if (TextUtils.isEmpty(examTestType)) {
            return VIPBean()
        }

        val nowTime = TimeUtils.getInstance().currentServerTime

        vipList?.forEach { bean ->

            bean.examTestType?.forEach {

                if (it == examTestType) {

                    return bean

                }

            }

        }
        return VIPBean()
    }

    /**
     * Returns the largest endTime across all beans, expired ones included. Ties keep the earlier
     * bean, and an empty list gives 0.
     */
    fun getVipsMaxEndTime(): Long {

        if (vipList.isNullOrEmpty()) {
            return 0L
        }

        var currentVipBean: VIPBean? = null

        vipList?.forEach { bean ->
            if (currentVipBean == null || bean.endTime > currentVipBean!!.endTime) {
                currentVipBean = bean
            }
        }

        return currentVipBean?.endTime ?: 0L

    }

    /**
     * A valid match anywhere wins over expired ones. With targets ["ab"], an expired "ab" bean
     * followed by a valid "ab" bean gives TAKE_EFFECT_VIP. Validity here is strictly after now, so
     * an endTime equal to now counts as expired.
     */
    fun getVipStatus(examTargets: List<String>): Int {
        var isHasExpiredVip = false
        var isHasValidStatusVip = false

        if (!vipList.isNullOrEmpty()) {

            for (bean in vipList) {

                val vipExamTestTypes = bean.examTestType ?: continue

                for (vipExamTestType in vipExamTestTypes) {
                    if (examTargets.contains(vipExamTestType)) {
                        val nowTime = TimeUtils.getInstance().currentServerTime

                        val isValid = bean.endTime > nowTime
                        if (isValid) {
                            isHasValidStatusVip = true
                        } else {
                            if (!isHasValidStatusVip) {
                                isHasExpiredVip = true
                            }
                        }
                    }
                }

            }

        }

        return when {
            isHasValidStatusVip -> TAKE_EFFECT_VIP
            isHasExpiredVip -> EXPIRED_VIP
            else -> DID_NOT_OPEN_VIP
        }
    }

    /**
     * Only the first bean in list order that lists examTestType decides the result. A later valid
     * bean for the same type is never looked at, and an endTime equal to now gives EXPIRED_VIP.
     */
    fun getVipStatus(examTestType: String): Int {

        if (vipList.isNullOrEmpty()) {
            return DID_NOT_OPEN_VIP
        }

        if (TextUtils.isEmpty(examTestType)) {
            return DID_NOT_OPEN_VIP
        }

        val nowTime = TimeUtils.getInstance().currentServerTime

        for (bean in vipList) {

            val vipExamTestTypes = bean.examTestType ?: continue

            for (vipExamTestType in vipExamTestTypes) {

                if (vipExamTestType == examTestType) {

                    return if (bean.endTime <= nowTime) EXPIRED_VIP else TAKE_EFFECT_VIP

                }

            }

        }


        return DID_NOT_OPEN_VIP
    }

    /**
     * Applies only when the overall status is in effect, there is exactly one bean, and that bean
     * is unsigned. The three-day window check is the same one used in isShowDueView(vipId).
     */
    fun isShowDueView(): Boolean {

        //只要不满足 其中一个条件就不显示 没有权益 或者尚未到期 看下一条
        if (getVipStatus() == TAKE_EFFECT_VIP && vipList.size == 1 && vipList[0].isSign == 0) {

            // 还差3天到期时才会显示到期弹窗
            try {
                val nowTime = TimeUtils.getInstance().currentServerTime

                val endTime = vipList[0].endTime

                val lessThreeDayEndUnlock = !TimeUtils.getInstance().isUnlockAfterPayTime(nowTime, endTime - 60 * 60 * 24 * 3)

                val isDueUnlock = !TimeUtils.getInstance().isUnlockAfterPayTime(nowTime, endTime)

                return if (lessThreeDayEndUnlock || isDueUnlock) {
                    true
                } else false
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return false
    }

    /**
     * Unlike the other overloads this skips the sign check. The endTime comes from
     * getVip(examTestType), which finds the same first matching bean that
     * getVipStatus(examTestType) just judged.
     */
    fun isShowDueView(examTestType: String): Boolean {

        if (getVipStatus(examTestType) == TAKE_EFFECT_VIP) {

            // 还差3天到期时才会显示到期弹窗
            try {
                val nowTime = TimeUtils.getInstance().currentServerTime

                val endTime = getVip(examTestType).endTime

                val lessThreeDayEndUnlock = !TimeUtils.getInstance().isUnlockAfterPayTime(nowTime, endTime - 60 * 60 * 24 * 3)

                val isDueUnlock = !TimeUtils.getInstance().isUnlockAfterPayTime(nowTime, endTime)

                return if (lessThreeDayEndUnlock || isDueUnlock) {
                    true
                } else false
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return false
    }

    /**
     * @return -1 不显示弹窗 1 显示到期弹窗 2 显示过期弹窗
     */
    fun isShowDueDialog(): Int {

        // In teacher mode, isValidStatus becomes true only when some bean matches the session's
        // exam plus test type, and the last match is kept. In app mode it is set true even for an
        // empty list, but an empty list still returns -1 at the null check.
        var examTestTypeVipBean: VIPBean? = null

        val isTeacher = AppContext.getInstance().isTeacherService

        var isValidStatus = false

        if (isTeacher) {

            val currentExamTestType = UserSession.getInstance().exam.orEmpty() + UserSession.getInstance().testType.orEmpty()

            vipList?.forEach { bean ->

                bean.examTestType?.forEach {

                    if (it == currentExamTestType) {
                        examTestTypeVipBean = bean
                        isValidStatus = true
                    }

                }

            }

        } else {
            if (vipList?.isNotEmpty() == true) {
                examTestTypeVipBean = vipList[0]
            }
            isValidStatus = true
        }

        if (examTestTypeVipBean == null) {
            return -1
        } else {
            examTestTypeVipBean?.let {
                // getVipStatus(bean) counts endTime equal to now as in effect, so a bean ending
                // exactly now takes this branch rather than the expired one.
                if (getVipStatus(it) == TAKE_EFFECT_VIP && it.isSign == 0) {

                    return if (isValidStatus) {

                        try {
                            val nowTime = TimeUtils.getInstance().currentServerTime
                            val endTime = it.endTime

                            val lessThreeDayEndUnlock = !TimeUtils.getInstance().isUnlockAfterPayTime(nowTime, endTime - 60 * 60 * 24 * 3)

                            // 还差3天到期时才会显示到期弹窗
                            val isDueUnlock = !TimeUtils.getInstance().isUnlockAfterPayTime(nowTime, endTime)

                            // Reads the time the due dialog was last shown, stored per user and
                            // vip. A missing key gives 0, and nothing in this class writes this
                            // key.
                            val lastShowDueDialog = PreferenceStore.getInstance().getLong2(localDueKey(it.vid), 0)

                            // The result is 1 only when the bean is inside the three-day window
                            // and isSameDayAsNowUnlock returns false for the stored time.
                            // Otherwise it is -1, which limits the due dialog by day.
                            val isShowDueDialog = !TimeUtils.getInstance().isSameDayAsNowUnlock(lastShowDueDialog)
                            if (lessThreeDayEndUnlock || isDueUnlock) {
                                if (isShowDueDialog) {
                                    1
                                } else -1
                            } else -1
                        } catch (e: Exception) {
                            e.printStackTrace()
                            -1
                        }

                    } else -1

                } else if (getVipStatus(it) == EXPIRED_VIP) {

                    // Returns 2 until the flag under localExpiredKey is true. This class only
                    // reads that flag, so any code that shows the expired dialog has to set it to
                    // stop repeats.
                    val isExpiredVipExists = PreferenceStore.getInstance().getBoolean2(localExpiredKey(it.vid), false)

                    //判断过期dialog是否显示过
                    return if (!isExpiredVipExists) {
                        2 // 该vip过期，可以弹窗
                    } else -1

                } else return -1

            }

            return -1
        }

    }

    /**
     * 有效vip中最大的到期时间
     */
    fun getValidVipsMaxEndTime(): Long {

        // Considers only beans ending strictly after now, and returns the latest such endTime.
        // With none, or an empty list, it returns 0.
        if (vipList.isNullOrEmpty()) {
            return 0L
        }

        val nowTime = TimeUtils.getInstance().currentServerTime

        var currentValidVipBean: VIPBean? = null

        vipList.forEach {
            if (it.endTime > nowTime) {

                if (currentValidVipBean == null || it.endTime > currentValidVipBean!!.endTime) {
                    currentValidVipBean = it
                }

            }
        }

        return currentValidVipBean?.endTime ?: 0L

    }

    /**
     * Uses the same selection as getValidVipsMaxEndTime but returns the bean itself, or null when
     * no bean is still valid.
     */
    fun getMaxEndTimeValidVip(): VIPBean? {

        if (vipList.isNullOrEmpty()) {
            return null
        }

        val nowTime = TimeUtils.getInstance().currentServerTime

        var currentValidVipBean: VIPBean? = null

        vipList.forEach {
            if (it.endTime > nowTime) {

                if (currentValidVipBean == null || it.endTime > currentValidVipBean!!.endTime) {
                    currentValidVipBean = it
                }

            }
        }

        return if (currentValidVipBean == null) {
            null
        } else currentValidVipBean!!

    }

    /**
     * Stops at the first bean that lists any of the given types and ends strictly after now. An
     * empty list on either side gives false.
     */
    fun isContainsValidVip(examTestTypes: List<String>): Boolean {

        if (vipList.isNullOrEmpty()) {
            return false
        }

        if (examTestTypes.isEmpty()) {
            return false
        }

        val nowTime = TimeUtils.getInstance().currentServerTime

        for (bean in vipList) {

            val vipExamTestTypes = bean.examTestType ?: continue

            for (vipExamTestType in vipExamTestTypes) {

                if (examTestTypes.contains(vipExamTestType) && bean.endTime > nowTime) {

                    return true

                }

            }

        }

        return false
    }

    /**
     * Returns the first qualifying bean in list order, not the one ending latest;
     * getContainsMaxEndTimeValidVip does that. With no match it returns a default VIPBean, not
     * null.
     */
    fun getContainsValidVip(examTestTypes: List<String>): VIPBean {

        if (vipList.isNullOrEmpty()) {
            return VIPBean()
        }

        if (examTestTypes.isEmpty()) {
            return VIPBean()
        }

        val nowTime = TimeUtils.getInstance().currentServerTime

        for (bean in vipList) {

            val vipExamTestTypes = bean.examTestType ?: continue

            for (vipExamTestType in vipExamTestTypes) {

                if (examTestTypes.contains(vipExamTestType) && bean.endTime > nowTime) {

                    return bean

                }

            }

        }

        return VIPBean()
    }

    /**
     * Among beans that list a given type and end after now, keeps the one ending last. Valid
     * matches ending at 100 and 200 yield the 200 bean, and ties keep the earlier one.
     */
    fun getContainsMaxEndTimeValidVip(examTestTypes: List<String>): VIPBean {

        if (vipList.isNullOrEmpty()) {
            return VIPBean()
        }

        if (examTestTypes.isEmpty()) {
            return VIPBean()
        }

        val nowTime = TimeUtils.getInstance().currentServerTime

        var currentValidVipBean: VIPBean? = null

        for (bean in vipList) {

            val vipExamTestTypes = bean.examTestType ?: continue

            for (vipExamTestType in vipExamTestTypes) {

                if (examTestTypes.contains(vipExamTestType) && bean.endTime > nowTime) {

                    if (currentValidVipBean == null || bean.endTime > currentValidVipBean!!.endTime) {
                        currentValidVipBean = bean
                    }

                }

            }

        }

        return currentValidVipBean ?: VIPBean()
    }

    /**
     * Builds a new list, in the original order, of beans ending strictly after now. The result is
     * empty, never null, when no bean qualifies.
     */
    fun getValidVips(): ArrayList<VIPBean> {

        val list = arrayListOf<VIPBean>()

        if (vipList.isNullOrEmpty()) {
            return list
        }

        val nowTime = TimeUtils.getInstance().currentServerTime

        vipList.forEach {
            if (it.endTime > nowTime) {
                list.add(it)
            }
        }

        return list

    }

    /**
     * 有效的vip是否包含当前用户由 exam + testtype 构成的考试类型
     */
    fun isValidVipContainsUserTarget(): Boolean {

        // True when some still-valid bean lists the session's exam and test type joined together.
        if (vipList.isNullOrEmpty()) {
            return false
        }

        val nowTime = TimeUtils.getInstance().currentServerTime

        val currentExam = UserSession.getInstance().exam
        val currentTestType = UserSession.getInstance().testType

        for (bean in vipList) {
            if (bean.endTime > nowTime) {
                if (bean.examTestType?.contains(currentExam + currentTestType) == true) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * The key combines a fixed prefix, the session user id and vipId, so each user and vip pair
     * keeps its own expired-dialog flag.
     */
    fun localExpiredKey(vipId: Int): String {

        return "PREFERENCE_EXPIRED_VIP_DIALOG" + UserSession.getInstance().id + vipId
    }

    /**
     * Per-user and per-vip key holding the last time the due dialog was shown.
     */
    fun localDueKey(vipId: Int): String {

        return "PREFERENCE_VIP_DUE_DIALOG_LAST_SHOW_TIME" + UserSession.getInstance().id + vipId
    }

    /**
     * 是否有有效的会员，同 isVipValid
     */
    fun isHasValidVip(): Boolean = isVipValid()

    /**
     * 是否有效的会员
     */
    fun isVipValid(): Boolean {

        // In teacher mode, any bean with endTime at or after now counts. In app mode it uses
        // getVipStatus(), which needs strictly after now. So at endTime equal to now the two modes
        // disagree: teacher true, app false.
        return if (AppContext.getInstance().isTeacherService) {

            //根据VipList是否有效来判断 老师端
            if (vipList.isNullOrEmpty()) {
                false
            } else {
                vipList.forEach {
                    if (it.endTime >= TimeUtils.getInstance().currentServerTime) {
                        return true
                    }
                }
                false
            }
        } else {
            //app端 getVipStatus() 不分考试类型
            getVipStatus() == TAKE_EFFECT_VIP
        }
    }

    /**
     * Ignores exam types. Any bean ending after now gives TAKE_EFFECT_VIP; otherwise any bean at
     * all gives EXPIRED_VIP; an empty list gives DID_NOT_OPEN_VIP.
     */
    fun getVipStatus(): Int {

        var isValid = false
        var isExpired = false

        if (!vipList.isNullOrEmpty()) {

            vipList.forEach {
                if (it.endTime > TimeUtils.getInstance().currentServerTime) {
                    isValid = true
                } else {
                    isExpired = true
                }
            }
        }

        return when {
            isValid -> TAKE_EFFECT_VIP
            isExpired -> EXPIRED_VIP
            else -> DID_NOT_OPEN_VIP
        }

    }

    /**
     * Null counts as never opened, and endTime equal to now still counts as in effect.
     */
    fun getVipStatus(bean: VIPBean?): Int {
        return if (bean == null) {
            DID_NOT_OPEN_VIP
        } else if (bean.endTime >= TimeUtils.getInstance().currentServerTime) {
            TAKE_EFFECT_VIP
        } else EXPIRED_VIP
    }

    /**
     * @return 0 没开通 1 开启生效中且已签约 2 开启生效中但尚未签约 3 到期了
     */
    fun getVipStatusForMine(examTestType: String): Int {

        //判断 VipBean
        var vip: VIPBean? = null

        val isTeacher = AppContext.getInstance().isTeacherService

        // In teacher mode the last bean listing examTestType is used. In app mode examTestType is
        // ignored and the first bean is used.
        if (isTeacher) {
            vipList?.forEach { bean ->
                bean.examTestType?.forEach {
                    if (it == examTestType) {
                        vip = bean
                    }
                }
            }
        } else {
            if (vipList?.isNotEmpty() == true) {
                vip = vipList[0]
            }
        }

        val currentVip = vip

        return if (currentVip == null) {
            VIP_NOT_OPEN_FOR_MINE
        } else {
            val nowTime = TimeUtils.getInstance().currentServerTime
            // An active bean maps to 1 only when isSign is exactly 1, and any other value maps to
            // 2. An endTime before now maps to 3.
            if (currentVip.endTime >= nowTime) {
                return if (currentVip.isSign == 1) {
                    VIP_OPEN_IS_SIGN_FOR_MINE
                } else VIP_OPEN_NOT_SIGN_FOR_MINE
            } else {
                VIP_EXPIRE_END_FOR_MINE
            }
        }

    }

    /**
     * One membership record, filled by Gson from the annotated JSON names and passed between
     * components through the hand-written Parcelable code below.
     */
    class VIPBean(

            var vid: Int = 0,

            var uid: Int = 0,

            @SerializedName("end_time")
            var endTime: Long = 0L,

            //是否签订合同，1是 0否
            @SerializedName("is_sign")
            @JvmField
            var isSign: Int = 0,

            @SerializedName("vip_name")
            var vipName: String = "",

            @SerializedName("exam_test_type")
            var examTestType1: ArrayList<String>? = null,

            @SerializedName("object_id")
            @JvmField
            var objectId: Int = 0

    ) : Parcelable {

        /**
         * Each read builds a new array from examTestType1, or returns null when that list is null.
         * Values assigned to this property are not returned by later reads.
         */
        var examTestType: Array<String>? = null
            get() {
                return examTestType1?.toTypedArray()
            }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so changing either method
         * means changing both. The !! throws if the parcel holds a null name.
         */
        constructor(parcel: Parcel) : this() {
            vid = parcel.readInt()
            uid = parcel.readInt()
            endTime = parcel.readLong()
            isSign = parcel.readInt()
            vipName = parcel.readString()!!
            examTestType1 = parcel.createStringArrayList()
            objectId = parcel.readInt()
        }

        /**
         * The write order here is the contract that the Parcel constructor reads back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(vid)
            parcel.writeInt(uid)
            parcel.writeLong(endTime)
            parcel.writeInt(isSign)
            parcel.writeString(vipName)
            parcel.writeStringList(examTestType1)
            parcel.writeInt(objectId)
        }

        override fun describeContents(): Int = 0

        /**
         * Android finds the bean's creator through this companion, which is named CREATOR.
         */
        companion object CREATOR : Parcelable.Creator<VIPBean> {
            override fun createFromParcel(parcel: Parcel): VIPBean = VIPBean(parcel)

            override fun newArray(size: Int): Array<VIPBean?> = arrayOfNulls(size)
        }

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

}
