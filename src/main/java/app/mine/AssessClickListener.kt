/*
 * Single-method callback that receives the assessment the user tapped.
 */
package app.mine

import com.zalravia.logicprocessor.model.user.YQUserAssessModel

fun interface AssessClickListener {
    fun onAssessSelected(assess: YQUserAssessModel)
}
