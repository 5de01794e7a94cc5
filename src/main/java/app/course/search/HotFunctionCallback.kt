/*
 * Receives the finished hot-function list once HotFunctionPresenter has assembled it.
 */
package app.course.search

import com.zalravia.logicprocessor.model.course.YQHotFunction

interface HotFunctionCallback {
    fun onHotFunctionsLoaded(hotFunctions: ArrayList<YQHotFunction>)
}
