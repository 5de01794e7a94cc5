/*
 * On a successful unlock, shows a message, advances the activity's first locked position, redraws
 * the unlocked card and the next one, and logs the level.
 */
package com.zalravia.map.challenge

import app.core2.error.ApiError
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource

class UnlockLevelCallback(val activity: YQQuestionLevelListPlanBActivity) : YQMapLevelDataSource.UserUnlockLevelCallback {
    override fun onUserUnlockLevelLoaded(crystals: Int) {
        activity.showMessage("跳过成功，已解锁")

        activity.levelListAdapter.notifyItemChanged(activity.cardPosition)
        // Shifts the lock boundary one card forward.
        activity.firstLockedPosition++
        activity.levelListAdapter.currentPosition = activity.firstLockedPosition

        activity.levelListAdapter.notifyItemChanged(activity.cardPosition + 1)

        // level must be set here, or !! throws.
        activity.logRealLevelEvent(activity.level!!.realLevelId)
    }

    override fun onDataNotAvailable(error: ApiError) {
    }
}
