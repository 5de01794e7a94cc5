/*
 * Declares a callback that receives a scene id and the model value for it.
 */
package app.abtest

interface AbTestListener {
    fun onSceneChanged(sceneId: Int, model: Int)
}
