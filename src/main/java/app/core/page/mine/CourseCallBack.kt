package app.core.page.mine

import android.view.View
import com.zalravia.logicprocessor.model.course.YQUserCourse

/**
 * Taps in the mine VIP course list: a row, a course's menu anchor (with which menu entries apply),
 * and the VIP status bar (open the VIP list or the VIP detail for an exam type).
 */
interface CourseCallBack {
    fun onItemClick(position: Int, view: View)

    fun onCourseClick(view: View, isShowRefund: Boolean, isShowRemove: Boolean, isShowBuyAgain: Boolean,
                      course: YQUserCourse, viaAliPay: Boolean, courseName: String, position: Int)

    fun onVipStatusClick(isToList: Boolean, examTestType: String)
}
