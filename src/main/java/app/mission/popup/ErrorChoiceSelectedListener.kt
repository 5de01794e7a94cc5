/*
 * Listener told when an error-library choice changes, with its single-choice flag.
 */
package app.mission.popup

import com.zalravia.logicprocessor.model.mission.YQErrorLibraryChoiceBean

interface ErrorChoiceSelectedListener {
    fun onChoiceChanged(choiceBean: YQErrorLibraryChoiceBean, isSingleChoice: Boolean)
}
