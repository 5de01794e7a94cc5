/*
 * When the confirm dialog is accepted, opens the "/detail/mode" route for this mission with its
 * id, exam string and first test type. It starts from the fragment's activity with request code
 * 109, so the result comes back to that activity.
 */
package com.zalravia.map.home

import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.base.fragment.YQCommonConfirmDialog
import com.zalravia.logicprocessor.model.mission.YQMap

class DetailRouteListener(
    val mission: YQMap,
    val fragment: YQMissionNewPlanCFragment
) :
    YQCommonConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        ARouter.getInstance().build("/detail/mode")
            .withString("INTENT_FORWARD_TAG", "YQHomeActivity")
            .withInt("MISSION_ID", mission.id)
            .withString("INTENT_EXAM_ARR", mission.exam)
            .withString("INTENT_EXAM_TYPE_ARR", mission.testTypeFirstIndex)
            .navigation(fragment.activity, 109)
    }
}
