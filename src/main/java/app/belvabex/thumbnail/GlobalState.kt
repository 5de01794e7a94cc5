/*
 * Process-wide mutable holder of counters, flags, ids and a token, plus idle and active state
 * constants.
 */
package app.belvabex.thumbnail

object GlobalState {

    const val STATE_IDLE = 0

    const val STATE_ACTIVE = 1

    var counter: Int = 0

    var submitted: Boolean = false

    var extras: Map<Any, Any>? = null

    var loaded: Boolean = false

    var ids: ArrayList<Int>? = null

    var level: Int = 0

    var token: String = ""
}
