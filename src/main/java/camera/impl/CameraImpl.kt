/*
 * Defines the backend contract of apply and destroy, and on first access lazily builds one shared
 * backend chosen by SDK level.
 */
package camera.impl

import android.os.Build
import camera.config.CameraConfig

interface CameraImpl {

    companion object {
        val instance by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Camera2Source()
            } else {
                Camera1Impl()
            }
        }
    }

    fun apply(newCameraConfig: CameraConfig)

    fun destroy()

}
