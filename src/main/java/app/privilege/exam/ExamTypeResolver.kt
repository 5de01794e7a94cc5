/*
 * Maps a user's exam situation to an integer code from 0 to 3 by checking whether a text contains
 * two string resources. resolveExamType chooses which text to classify: an explicit exam string
 * first, otherwise the entries of a given VIP, otherwise the user's valid VIPs, falling back to
 * the user's own exam plus test type. Outside the teacher service it returns 0 without checking
 * anything else.
 */
package app.privilege.exam

import android.text.TextUtils
import app.context.AppContext
import app.user.UserSession
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege

/**
 * 选中 vip 意味着选中了该 vip 所属的考试类型
 */
class ExamTypeResolver(val activity: YQBaseActivity) {
    /**
     * Returns 1 when only the first string appears, 2 when only the second appears, 0 when both
     * appear and 3 when neither does.
     */
    private fun classifyExamType(item: String): Int {
        val first: String = activity.getString(R.string.teacher_certification)
        val second: String = activity.getString(R.string.exam_written)
        return when {
            item.contains(first) && !item.contains(second) -> {
                1
            }
            !item.contains(first) && item.contains(second) -> {
                2
            }
            item.contains(first) -> 0
            else -> 3
        }
    }

    /**
     * 判断考试类型
     */
    private fun classifyExamTypePair(first: String, second: String): Int {
        // The two parts are concatenated before classifying, so either string can match in either
        // part.
        return classifyExamType(first + second)
    }

    /**
     * 根据用户信息选择考试类别
     */
    fun resolveExamType(vipId: Int, exam: String?): Int {
        if (!AppContext.getInstance().isTeacherService()) {
            return 0
        }

        if (!TextUtils.isEmpty(exam)) {
            // A non-empty exam string takes priority over vipId and the user's settings.
            return classifyExamType(exam!!)
        }

        val examConfig = UserSession.getInstance().getExam()
        val testType = UserSession.getInstance().getTestType()
        if (vipId > 0) {
            // 按vipId计算考试类型
            var hitType = false
            val vipByVipId = YQUserPrivilege.getInstance().getVipListModel().getVipByVipId(vipId)
            val examTestType = vipByVipId?.examTestType
            if (examTestType != null) {
                for (item in examTestType) {
                    // hitType becomes true if any of the VIP's entries equals the user's exam plus
                    // test type.
                    if (TextUtils.equals(examConfig + testType, item)) {
                        hitType = true
                    }
                }
            }
            // Prefers the user's own exam and test type when this VIP covers it; otherwise the
            // VIP's first entry is used, or the user's settings when the VIP has no entries.
            return if (hitType) {
                classifyExamType(examConfig + testType)
            } else if (examTestType == null) {
                classifyExamTypePair(examConfig, testType)
            } else {
                classifyExamType(examTestType!![0])
            }
        } else {
            val model = YQUserPrivilege.getInstance().getModel()
            return if (model.isHasValidVip()) {
                val validVips = model.getValidVips()
                when {
                    // A single valid VIP decides by its first entry, regardless of the user's own
                    // settings.
                    validVips.size == 1 -> {
                        val singleExamTestType = validVips[0].examTestType
                        classifyExamType(singleExamTestType!![0])
                    }
                    // With several valid VIPs, the user's settings win if any VIP covers them;
                    // otherwise the VIP with the latest end time decides.
                    model.isValidVipContainsUserTarget() -> {
                        classifyExamTypePair(examConfig, testType)
                    }
                    model.getMaxEndTimeValidVip() == null -> {
                        classifyExamTypePair(examConfig, testType)
                    }
                    else -> {
                        val longestDurationExamTestType = model.getMaxEndTimeValidVip()!!.examTestType
                        classifyExamType(longestDurationExamTestType!![0])
                    }
                }
            } else {
                classifyExamTypePair(examConfig, testType)
            }
        }
    }
}
