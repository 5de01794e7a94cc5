/*
 * A view model with no members of its own, extending YQBaseViewModel.
 */
package com.zalravia.login.modulePunish.viewmodel

import com.zalravia.base.viewmodel.YQBaseViewModel

class YQPunishViewModel : YQBaseViewModel() {
}
