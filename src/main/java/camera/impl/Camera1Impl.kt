/*
 * Drives the legacy android.hardware.Camera API from a CameraConfig and records what it has
 * applied in an immutable CameraState, which each step replaces with a copy. apply runs a fixed
 * pipeline: choose the camera index, open or release the camera, set preview size, focus and frame
 * rate, attach the render view, set display orientation, then start preview. The needUpdateCamera
 * flag carries work forward: an earlier step sets it so that later steps redo their part even when
 * their own inputs did not change, and the last step clears it. An orientation listener reapplies
 * display orientation when the screen rotates.
 */
package camera.impl

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.OrientationEventListener
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.WindowManager
import androidx.core.content.ContextCompat
import camera.config.CameraConfig
import camera.config.CameraFacing
import camera.config.CameraState
import camera.size.SizeFinder

@Suppress("DEPRECATION")
class Camera1Impl : CameraImpl {

    private var camera: Camera? = null
    private var orientationListener: OrientationEventListener? = null
    private var state: CameraState? = null

    override fun apply(newCameraConfig: CameraConfig) {
        if (state == null) {
            state = CameraState(newCameraConfig, "", -1, 0, 0, false)
            // The listener is started only on the first apply, and its callback keeps that first
            // config.
            startOrientationListener(newCameraConfig.context) {
                applyDisplayOrientation(newCameraConfig)
            }
        }
        // Each step compares the new config with state.cameraConfig, which holds the previous
        // config until the last line replaces it, so both this order and that final copy matter.
        selectCamera(newCameraConfig)
        applyVideoMode(newCameraConfig)
        applyPreviewSize(newCameraConfig)
        applyRenderView(newCameraConfig)
        applyDisplayOrientation(newCameraConfig)
        applyPreviewState(newCameraConfig)
        state = state?.copy(cameraConfig = newCameraConfig)
    }

    private fun selectCamera(newCameraConfig: CameraConfig) {
        // Skips the lookup when a camera index is already chosen and the facing is unchanged.
        if (state!!.cameraIndex >= 0 && state!!.cameraConfig.facing == newCameraConfig.facing) {
            return
        }

        val count = Camera.getNumberOfCameras()
        for (i in 0 until count) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            // Takes the lowest index whose facing matches; if none matches, the previous index
            // stays. needUpdateCamera becomes true only when the index changes, for example when
            // switching from a back camera at 0 to a front camera at 1.
            if (info.facing == newCameraConfig.facing.camera1Facing) {
                state = state?.copy(
                    cameraId = i.toString(),
                    cameraIndex = i,
                    needUpdateCamera = state!!.cameraIndex != i
                )
                break
            }
        }
    }

    private fun applyVideoMode(newCameraConfig: CameraConfig) {
        // Nothing to do when the camera is unchanged and its open state already matches
        // requestOpen.
        if (!state!!.needUpdateCamera && state!!.cameraOpening == newCameraConfig.requestOpen) {
            return
        }
        // A held camera is released first, so a camera switch closes the old device before the new
        // one opens.
        if (state!!.cameraOpening) {
            releaseCamera()
        }
        if (newCameraConfig.requestOpen && state!!.cameraIndex >= 0) {
            // Throws before Camera.open when permission is missing; by then any previous camera
            // has already been released.
            if (ContextCompat.checkSelfPermission(
                    newCameraConfig.context,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                throw SecurityException("Camera permission is not granted")
            }
            camera = Camera.open(state!!.cameraIndex)
            state = state?.copy(cameraOpening = true)
        }
        // Set even when nothing was opened, so the following steps run their updates.
        state = state?.copy(needUpdateCamera = true)
    }

    private fun applyPreviewSize(newCameraConfig: CameraConfig) {
        // Reconfigures only on a pending update or a changed requested size; with no camera held
        // the step does nothing and the flag is left as is.
        if (!state!!.needUpdateCamera &&
            state!!.cameraWidth == newCameraConfig.width &&
            state!!.cameraHeight == newCameraConfig.height
        ) {
            return
        }

        camera?.let { cam ->
            val parameters = cam.parameters
            val bestSize = SizeFinder.findBestCameraSize(
                parameters.supportedPreviewSizes,
                newCameraConfig.width,
                newCameraConfig.height
            )
            parameters.setPreviewSize(bestSize.width, bestSize.height)

            // Earlier entries are preferred; unsupported modes rank last
            val focusModes = parameters.supportedFocusModes
            val preferredFocus = listOf(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                Camera.Parameters.FOCUS_MODE_AUTO
            )
            // minByOrNull keeps the first of equal ranks. For example, supported [auto,
            // continuous-picture] ranks 2 and 1, so continuous-picture is picked; if no mode is
            // preferred, the first supported mode wins.
            val bestFocus = focusModes.minByOrNull { mode ->
                val idx = preferredFocus.indexOf(mode)
                if (idx < 0) Int.MAX_VALUE else idx
            }
            parameters.focusMode = bestFocus ?: parameters.supportedFocusModes[0]

            // Uses the first supported range; element 0 is the minimum and element 1 the maximum,
            // both scaled by 1000 as the Camera API does.
            val fpsRange =
                parameters.supportedPreviewFpsRange.first()
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1])

            cam.parameters = parameters
            // Stores the chosen size, which can differ from the requested one, and leaves
            // needUpdateCamera unchanged.
            state = state?.copy(
                cameraWidth = bestSize.width,
                cameraHeight = bestSize.height,
                needUpdateCamera = state!!.needUpdateCamera
            )
        }
    }

    /**
     * Rebinds the preview target on a pending update or a different view; a null view or another
     * view type throws, but only while a camera is held.
     */
    private fun applyRenderView(newCameraConfig: CameraConfig) {
        if (
            state!!.needUpdateCamera || state!!.cameraConfig.renderView != newCameraConfig.renderView
        ) {
            camera?.let { cam ->
                when (val renderView = newCameraConfig.renderView) {
                    is SurfaceView -> cam.setPreviewDisplay(renderView.holder)
                    is TextureView -> cam.setPreviewTexture(renderView.surfaceTexture)
                    else -> throw IllegalArgumentException("Unsupported render view type")
                }
                state = state?.copy(needUpdateCamera = state!!.needUpdateCamera)
            }
        }
    }

    /**
     * Also called from the orientation listener, and does nothing without a camera. Combines the
     * sensor mounting angle from CameraInfo with the display rotation in degrees.
     */
    private fun applyDisplayOrientation(newCameraConfig: CameraConfig) {
        camera ?: return
        val context = newCameraConfig.context
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = when (wm.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(state!!.cameraIndex, cameraInfo)
        // The front camera preview is mirrored, so its compensation is inverted
        val result = when (newCameraConfig.facing) {
            // For example, a front sensor at 270 with the display at 0 gives (360 - 270) % 360 =
            // 90, and with the display at 90 gives (360 - 0) % 360 = 0.
            CameraFacing.FRONT -> (360 - (cameraInfo.orientation + rotation) % 360) % 360
            // For example, a back sensor at 90 gives 90 with the display at 0, and 0 with the
            // display at 90.
            CameraFacing.BACK -> (cameraInfo.orientation - rotation + 360) % 360
        }
        camera!!.setDisplayOrientation(result)
    }

    /**
     * Last step, which clears needUpdateCamera to end the pass; preview starts only if a camera
     * exists and requestOpen is set.
     */
    private fun applyPreviewState(newCameraConfig: CameraConfig) {
        if (!state!!.needUpdateCamera) return
        camera ?: run {
            state = state?.copy(needUpdateCamera = false)
            return
        }
        if (newCameraConfig.requestOpen) {
            camera!!.startPreview()
        }
        state = state?.copy(needUpdateCamera = false)
    }

    /**
     * Disables any earlier listener before enabling the new one, so at most one listener is held.
     */
    private fun startOrientationListener(context: Context, onChanged: () -> Unit) {
        releaseOrientationListener()
        val listener = OrientationChangeListener(onChanged, context)
        listener.enable()
        orientationListener = listener
    }

    /**
     * stopPreview runs before release, and cameraOpening is reset even when no camera was held.
     */
    private fun releaseCamera() {
        camera?.run {
            stopPreview()
            release()
        }
        camera = null
        state = state?.copy(cameraOpening = false)
    }

    private fun releaseOrientationListener() {
        orientationListener?.disable()
        orientationListener = null
    }

    /**
     * Releases the camera before disabling the listener.
     */
    override fun destroy() {
        releaseCamera()
        releaseOrientationListener()
    }

    // Invokes the callback only when the display rotation actually changes
    private class OrientationChangeListener(
        private val onChanged: () -> Unit,
        context: Context,
    ) : OrientationEventListener(context) {
        private val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        private var lastRotation: Int? = null

        override fun onOrientationChanged(orientation: Int) {
            val rotation = windowManager.defaultDisplay.rotation
            // The first event always fires because lastRotation starts as null; the callback runs
            // before the new rotation is stored.
            if (lastRotation == null || lastRotation != rotation) {
                onChanged()
                lastRotation = rotation
            }
        }
    }

}
