/*
 * One hook that receives the YQContact that was selected.
 */
package app.callback2

import com.zalravia.logicprocessor.model.course.coursedata.YQContact

interface ContactSelectListener {

    /** 选中 */
    fun onContactSelected(selectedContact: YQContact)
}
