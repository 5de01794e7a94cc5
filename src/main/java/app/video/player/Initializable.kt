/*
 * Contract for objects that expose one no-argument init step.
 */
package app.video.player

interface Initializable {
    fun init()
}
