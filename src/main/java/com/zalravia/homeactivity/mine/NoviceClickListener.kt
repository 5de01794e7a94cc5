/*
 * Handles a tap inside the novice course list. It reports the tap to the parent plan fragment. VIP
 * users are then sent on with the INTENT_CLICK_LOGIN flag; everyone else gets the fragment's
 * normal course list rebuilt.
 */
package com.zalravia.homeactivity.mine

import com.zalravia.homeactivity.YQMinePlanBFragment

class NoviceClickListener(val fragment: YQMineCourseFragment) : YQCourseNoviceListAdapter.ClickListener {

    override fun onItemClick() {
        (fragment.parentFragment as YQMinePlanBFragment).reportNoviceClick(1)
        if (fragment.parentFragment != null) {
            if (fragment.isVipUser) {
                fragment.navigateWithBoolExtra(
                    997,
                    "INTENT_CLICK_LOGIN",
                    true
                )
            } else {
                (fragment.parentFragment as YQMinePlanBFragment).getCourseHelper()?.observeSaveResult(null)
                fragment.initCourseList()
            }
        }
    }

}
