/*
 * Listener told which error-library choice was picked and whether it is single-choice.
 */
package app.mission.popup

import com.zalravia.logicprocessor.model.mission.YQErrorLibraryChoiceBean

interface ErrorChoiceListener {
    fun onChoiceSelected(choiceBean: YQErrorLibraryChoiceBean, isSingleChoice: Boolean)
}
