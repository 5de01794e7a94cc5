/*
 * Keeps one camera configuration in a singleton and sends each change to the shared backend. Each
 * setter copies the stored config with one field changed, stores it, then applies the whole
 * config. applyConfig must run first, because every setter throws until a config exists. close
 * clears the config, so applyConfig is needed again after it.
 */
package camera.controller

import android.view.View
import camera.config.CameraConfig
import camera.config.CameraFacing
import camera.impl.CameraImpl

object CameraController {

    private var currentConfig: CameraConfig? = null

    private fun requireConfig(): CameraConfig {
        return requireNotNull(currentConfig) { "Call setup() first" }
    }

    fun open(facing: CameraFacing) {
        currentConfig = requireConfig().copy(facing = facing)
        CameraImpl.instance.apply(currentConfig!!)
    }

    fun setRenderView(renderView: View?) {
        currentConfig = requireConfig().copy(renderView = renderView)
        CameraImpl.instance.apply(currentConfig!!)
    }

    fun setSize(width: Int, height: Int) {
        currentConfig = requireConfig().copy(width = width, height = height)
        CameraImpl.instance.apply(currentConfig!!)
    }

    fun close() {
        CameraImpl.instance.destroy()
        currentConfig = null
    }

    fun openDefault() {
        // Sets requestOpen to false, so Camera1Impl releases an open camera and does not reopen
        // it.
        currentConfig = requireConfig().copy(requestOpen = false)
        CameraImpl.instance.apply(currentConfig!!)
    }

    fun openVideo() {
        currentConfig = requireConfig().copy(requestOpen = true)
        CameraImpl.instance.apply(currentConfig!!)
    }

    fun applyConfig(cameraConfig: CameraConfig) {
        currentConfig = cameraConfig
        CameraImpl.instance.apply(cameraConfig)
    }
}
