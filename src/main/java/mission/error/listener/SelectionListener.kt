package mission.error.listener

/**
 * Callback taking a position, an id and a boolean flag b.
 */
interface SelectionListener {

    fun onSelected(pos: Int, id: Int, b: Boolean)

}
