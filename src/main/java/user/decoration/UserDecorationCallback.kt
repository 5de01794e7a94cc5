/*
 * Receives the list of user decorations once they have been loaded.
 */
package user.decoration

import com.zalravia.logicprocessor.model.user.YQUserDecoration

interface UserDecorationCallback {
    fun onDecorationsLoaded(userDecorations: List<YQUserDecoration>)
}
