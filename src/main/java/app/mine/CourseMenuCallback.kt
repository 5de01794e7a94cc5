/*
 * Receives the course menu actions: buy again, pin toggle and delete.
 */
package app.mine

interface CourseMenuCallback {
    fun onBuyAgainClicked()

    fun onTopToggled(isSetTop: Boolean)

    fun onDeleteClicked()
}
