/*
 * Callback contract that delivers a list of user decoration models to a listener.
 */
package app.decoration.callback

import com.zalravia.logicprocessor.model.user.YQUserDecoration

interface DecorationCallback {
    fun onDecorations(decorations: ArrayList<YQUserDecoration>)
}
