/*
 * Holds nested task lists, plus integer codes for task types such as video and test.
 */
package com.zalravia.logicprocessor.model.course

class YQStudyPlanTasks @JvmOverloads constructor(val tasks: List<List<DataBean>>? = null) {

  companion object {
    const val VIDEO = 1
    const val LOOK_PRACTICE = 2
    const val TEST = 3
    const val ASSESS = 4
    const val LIVE = 5
  }
}
