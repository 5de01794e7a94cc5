/*
 * Maps each lens direction to its constant in both the legacy Camera API and camera2, so one
 * config value can serve either API.
 */
package camera.config

import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import androidx.annotation.RequiresApi

enum class CameraFacing(val camera1Facing: Int, @RequiresApi(Build.VERSION_CODES.LOLLIPOP)val camera2Facing: Int) {
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraCharacteristics.LENS_FACING_FRONT),
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK, CameraCharacteristics.LENS_FACING_BACK)
}
