/*
 * Receives the hot-function list once HotFunctionHelper has finished building it.
 */
package app.flutter.minechannel

import com.zalravia.logicprocessor.model.course.YQHotFunction

interface HotFunctionCallback {
    fun onHotFunctionsLoaded(list: ArrayList<YQHotFunction>)
}
