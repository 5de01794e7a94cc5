/*
 * Declares map lifecycle callbacks that take a YQMap, score and result reports with correct and
 * wrong counts, and a level change with a selection flag.
 */
package app.learning.chart

import com.zalravia.logicprocessor.model.mission.YQMap

interface MapListener {

    fun onMapLoaded(map: YQMap)

    fun onMapStarted(map: YQMap)

    fun onMapFinished(map: YQMap)

    fun onMapScore(map: YQMap, correct: Int, wrong: Int)

    fun onMapSelected(map: YQMap)

    fun onLevelChanged(level: Int, selected: Boolean)

    fun onMapResult(map: YQMap, correct: Int, wrong: Int, filter: String)
}
