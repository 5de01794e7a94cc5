/*
 * Drives a Camera2 preview onto a SurfaceView or TextureView from successive CameraConfig values.
 * apply() lazily creates a background HandlerThread, the CameraManager and an initial CameraState.
 * It then runs selectCamera, updateCameraSize, updateRenderView and updateCameraOpening, each of
 * which replaces the immutable CameraState with a copy and may raise needUpdateCamera;
 * updateCameraOpening consumes that flag to close and reopen the device. Opening is asynchronous:
 * this class is the device StateCallback, so onOpened waits for the render surface if needed and
 * then createPreviewSession starts a repeating preview request. cameraState, cameraDevice and
 * captureSession are shared between apply/destroy and these callbacks.
 */
package camera.impl

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import camera.config.CameraConfig
import camera.config.CameraState
import camera.size.SizeFinder

import kotlin.math.max


@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
internal class Camera2Source : CameraDevice.StateCallback(),
    CameraImpl {

    /**
     * Null until the first apply and again after destroy; the private helpers dereference it and
     * cameraState with !!, so they must only run after apply has created both.
     */
    private var cameraManager: CameraManager? = null
    private var cameraState: CameraState? = null

    /**
     * Set only in onOpened and cleared by closeCamera, onDisconnected and onError.
     */
    private var cameraDevice: CameraDevice? = null
    /**
     * Assigned asynchronously in onConfigured, so it stays null for a while after
     * createPreviewSession returns.
     */
    private var captureSession: CameraCaptureSession? = null

    /**
     * The handler wraps this thread's looper; device, session and repeating-request callbacks are
     * all delivered on it.
     */
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null

    /**
     * Select the appropriate camera ID
     */
    private fun selectCamera(newCameraConfig: CameraConfig) {
        val state = cameraState!!

        // A camera with the same facing is already selected, so its id and index are kept and the
        // id list is not scanned again.
        if (state.cameraIndex >= 0 &&
            state.cameraConfig.facing == newCameraConfig.facing
        ) {
            return
        }

        val requiredFacing = newCameraConfig.facing.camera2Facing

        val manager = cameraManager!!

        val cameraIds = manager.cameraIdList

        // Ids whose LENS_FACING is null never match; the first id with the requested facing wins.
        val index = cameraIds.indexOfFirst {
            val characteristics = manager.getCameraCharacteristics(it)
            val facing = characteristics.get(CameraCharacteristics.LENS_FACING)

            return@indexOfFirst facing != null &&
                    facing == requiredFacing
        }

        // No camera has this facing: the id is cleared, and a reopen is requested only if a camera
        // was selected before, so that device gets closed.
        if (index < 0) {
            cameraState = cameraState?.let {
                it.copy(
                    cameraId = String(),
                    cameraIndex = -1,
                    needUpdateCamera = it.needUpdateCamera || it.cameraIndex >= 0
                )
            }
            return
        }

        val newCameraId = cameraManager!!.cameraIdList[index]

        // A reopen is requested only when the id really changes; switching facing to a camera with
        // a different id raises the flag.
        cameraState = cameraState?.let {
            it.copy(
                cameraId = newCameraId,
                cameraIndex = index,
                needUpdateCamera = it.needUpdateCamera || it.cameraId != newCameraId
            )
        }
    }

    /**
     * Update camera device open status
     */
    private fun updateCameraOpening(newCameraConfig: CameraConfig) {
        val state = cameraState!!

        // Example: cameraOpening true, requestOpen true and no pending update means nothing
        // happens; any mismatch or pending update closes and possibly reopens.
        if (state.needUpdateCamera || state.cameraOpening != newCameraConfig.requestOpen) {
            // Close current camera
            if (state.cameraOpening) {
                // Closing runs also when the new config asks to stay closed, or when no camera
                // matches the facing.
                closeCamera()
            }

            // Update camera opening
            if (newCameraConfig.requestOpen && state.cameraIndex >= 0) {
                val context = newCameraConfig.context

                // The camera is already closed when this throws, and the flag reset below is
                // skipped, so needUpdateCamera stays raised for the next apply.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    throw SecurityException("Camera permission is not granted")
                }

                // Open camera asynchronously
                cameraManager!!.openCamera(
                    state.cameraId,
                    this,
                    backgroundHandler
                )

                // Switch status to opening
                cameraState = cameraState?.copy(cameraOpening = true)
            }

            // The flag is consumed even when the camera stays closed, so a stale request does not
            // cause a reopen later.
            cameraState = cameraState?.copy(needUpdateCamera = false)
        }
    }

    /**
     * Update render view
     */
    private fun updateRenderView(newCameraConfig: CameraConfig) {
        val state = cameraState!!

        // Runs before cameraConfig is replaced, so the new view is compared with the previous one;
        // a different view forces a reopen so the session targets the new surface.
        if (state.cameraConfig.renderView != newCameraConfig.renderView) {
            cameraState = cameraState?.let {
                it.copy(needUpdateCamera = it.needUpdateCamera || it.cameraConfig.renderView != newCameraConfig.renderView)
            }
        }
    }

    /**
     * Update camera size
     */
    private fun updateCameraSize(newCameraConfig: CameraConfig) {
        val state = cameraState!!

        // No camera matches the requested facing, so there is no size to look up.
        if (state.cameraIndex < 0) {
            return
        }

        // cameraWidth and cameraHeight hold the size chosen by SizeFinder, so this early return
        // fires only when that chosen size equals the requested one.
        if (state.cameraWidth == newCameraConfig.width && state.cameraHeight == newCameraConfig.height) {
            return
        }

        val manager = cameraManager!!

        val characteristics = manager.getCameraCharacteristics(state.cameraId)
        // Throws NullPointerException if the camera reports no stream configuration map.
        val configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

        // Only sizes the camera can stream into a SurfaceTexture are candidates.
        val sizes = configs.getOutputSizes(SurfaceTexture::class.java)
        val size = SizeFinder.findBestAndroidSize(sizes, newCameraConfig.width, newCameraConfig.height)

        // A TextureView without a texture is skipped here; configureTextureTransform sets its
        // buffer size once a session is built. Any other view type, including null, throws.
        when (val view = newCameraConfig.renderView) {
            is SurfaceView -> view.holder.setFixedSize(size.width, size.height)
            is TextureView -> when (val surface = view.surfaceTexture) {
                null -> {} // IGNORE
                else -> {
                    surface.setDefaultBufferSize(size.width, size.height)
                }
            }
            else -> throw IllegalArgumentException("Unsupported render view type")
        }

        // Starting from the initial 0x0 state, the first successful lookup always raises
        // needUpdateCamera; later it is raised only when the chosen size differs.
        cameraState?.let {
            cameraState = it.copy(
                needUpdateCamera = it.needUpdateCamera ||
                        it.cameraWidth != size.width || it.cameraHeight != size.height,
                cameraWidth = size.width,
                cameraHeight = size.height,
            )
        }
    }

    /**
     * Compute image rotation from the sensor orientation, the lens facing and the device orientation
     */
    private fun computeImageOrientation(
        characteristics: CameraCharacteristics,
        deviceOrientationDegrees: Int
    ): Int {
        // A missing sensor orientation counts as 0 degrees.
        val sensorOrientation =
            characteristics[CameraCharacteristics.SENSOR_ORIENTATION]
                ?: 0
        val facing = characteristics[CameraCharacteristics.LENS_FACING]

        // Back camera, sensor 90, device 90: sign -1 gives (90 + 90 + 360) % 360 = 180. Front
        // camera, sensor 270, device 90: (270 - 90 + 360) % 360 = 180. Adding 360 keeps the sum
        // non-negative, e.g. front, sensor 0, device 270 gives 90.
        val sign = if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) 1 else -1
        return (sensorOrientation - deviceOrientationDegrees * sign + 360) % 360
    }

    /**
     * Get camera fps range
     */
    private fun CameraDevice.getFpsRange(): Range<Int> {
        // Falls back to 30..30 when there is no manager, the key is absent, or lastOrNull returns
        // null.
        return cameraManager?.getCameraCharacteristics(id)
            ?.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            ?.let { it.lastOrNull() }
            ?: return Range(30, 30)
    }

    /**
     * Configure texture transform to avoid the texture view is rotated or scale to fit
     */
    private fun configureTextureTransform(view: TextureView, camera: CameraDevice): SurfaceTexture? {
        // Reads the current display rotation each time, so the transform reflects orientation at
        // session creation only.
        val state = cameraState!!

        val wm = state.cameraConfig.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val degrees = when (display.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

        val viewSize = Size(view.width, view.height)
        // Uses the size stored by updateCameraSize, not the requested size.
        val previewSize = Size(state.cameraWidth, state.cameraHeight)

        val characteristics = cameraManager!!.getCameraCharacteristics(camera.id)
        val sensorOrientation = characteristics[
                CameraCharacteristics.SENSOR_ORIENTATION
        ] ?: 0

        val totalRotation = computeImageOrientation(
            characteristics,
            degrees
        )

        // A 90 or 270 degree result means the preview's width and height are exchanged relative to
        // the view.
        val swap = totalRotation % 180 != 0
        val scaleX = viewSize.width.toFloat() / previewSize.run {
            // The swap decision is inverted when the sensor orientation is 0. Example: sensor 90,
            // display 0, back camera gives totalRotation 90 and swap true, so a 1080x1920 view
            // over a 1920x1080 preview gets scaleX 1080/1080 = 1 and scaleY 1920/1920 = 1.
            if (if (sensorOrientation == 0) swap xor true else swap xor false) height else width
        }
        val scaleY = viewSize.height.toFloat() / previewSize.run {
            if (if (sensorOrientation == 0) swap xor true else swap xor false) width else height
        }
        // The larger factor makes the preview fill the view, cropping whichever axis overflows.
        val scale = max(scaleX, scaleY)

        val centerX = viewSize.width / 2f
        val centerY = viewSize.height / 2f

        // Each axis is divided by its own factor and multiplied by the common one, so both axes
        // end at the same fill scale; the unswapped branch also corrects for the view's aspect
        // ratio. Scaling and rotation both pivot on the view centre.
        val matrix = Matrix().apply {
            if (swap) {
                setScale(1f / scaleX * scale, 1f / scaleY * scale, centerX, centerY)
            } else {
                setScale(
                    viewSize.height.toFloat() / viewSize.width / scaleY * scale,
                    viewSize.width.toFloat() / viewSize.height / scaleX * scale,
                    centerX,
                    centerY
                )
            }

            // Rotating by the negative display angle cancels the display rotation applied to the
            // view.
            postRotate(
                -degrees.toFloat(),
                centerX,
                centerY
            )
        }

        view.setTransform(matrix)
        // Returns null when the view has no texture yet; otherwise the buffer is sized to the
        // preview before the texture is returned.
        return when (val surface = view.surfaceTexture) {
            null -> null
            else -> {
                surface.setDefaultBufferSize(previewSize.width, previewSize.height)
                surface
            }
        }
    }

    /**
     * Create preview capture session
     */
    private fun createPreviewSession(camera: CameraDevice) {
        // Build target surface
        val state = cameraState!!
        // A SurfaceView's holder surface is used as is, while a TextureView gets its transform
        // configured and a new Surface wrapping its texture.
        val targetSurface = when (val view = state.cameraConfig.renderView) {
            is SurfaceView -> view.holder.surface
            is TextureView -> {
                val surface = configureTextureTransform(view, camera)

                Surface(surface)
            }
            else -> throw IllegalArgumentException("Unsupported render view type")
        }

        // Build capture request
        val captureRequest = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
            // The target set here must also be in the session's output list below, or the
            // repeating request would be rejected.
            addTarget(targetSurface)
            set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
            )
            set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, camera.getFpsRange())
        }

        // Build capture session
        val sessionCallback = object : CameraCaptureSession.StateCallback() {
            // On failure the session is closed and no preview runs until the device is reopened.
            override fun onConfigureFailed(session: CameraCaptureSession) {
                session.close()
                captureSession = null
            }

            // The request builder is built only once the session exists, and repeating frames are
            // handled on the background handler.
            override fun onConfigured(session: CameraCaptureSession) {
                captureSession = session
                session.setRepeatingRequest(
                    captureRequest.build(),
                    null,
                    backgroundHandler
                )
            }
        }

        // The session has exactly one output, the preview surface.
        camera.createCaptureSession(
            listOf(targetSurface),
            sessionCallback,
            backgroundHandler
        )
    }

    /**
     * Close camera
     */
    private fun closeCamera() {
        // Repeating capture is stopped before the device is closed.
        captureSession?.stopRepeating()
        captureSession = null

        cameraDevice?.close()
        cameraDevice = null

        // Switch status to closed
        cameraState = cameraState?.copy(cameraOpening = false)
    }

    /**
     * Apply configuration
     */
    override fun apply(newCameraConfig: CameraConfig) {
        // Create background thread and handler if not exist
        if (backgroundThread == null) {
            // The thread must be started before its looper is read for the handler below.
            backgroundThread = HandlerThread("app-camera2-source").apply {
                start()
            }
        }
        if (backgroundHandler == null) {
            backgroundHandler = Handler(backgroundThread!!.looper)
        }

        // Create camera manager and initial camera state if not exist
        if (cameraState == null) {
            // Runs on the first apply and again after destroy, because destroy clears cameraState.
            cameraManager = newCameraConfig.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

            // Index -1 and size 0x0 guarantee that selectCamera scans the ids and updateCameraSize
            // looks up a size on the first call.
            cameraState = CameraState(
                cameraConfig = newCameraConfig,
                cameraId = String(),
                cameraIndex = -1,
                cameraWidth = 0,
                cameraHeight = 0,
                cameraOpening = false,
            )
        }

        // Update camera state
        selectCamera(newCameraConfig)
        // Order matters. Size lookup needs the cameraId from selectCamera. Size and render view
        // only raise needUpdateCamera, and updateCameraOpening consumes that flag. The stored
        // cameraConfig is replaced last because every step compares against the previous config.
        updateCameraSize(newCameraConfig)
        updateRenderView(newCameraConfig)
        updateCameraOpening(newCameraConfig)

        // Update config state itself
        cameraState = cameraState?.copy(
            cameraConfig = newCameraConfig
        )
    }

    /**
     * Destroy camera source and release resources
     */
    override fun destroy() {
        // Closing comes first, while cameraState still exists to record the closed state.
        closeCamera()

        backgroundHandler = null

        // quitSafely lets already queued callbacks run before the looper stops.
        backgroundThread?.quitSafely()
        backgroundThread = null

        // Once state is null, a late onOpened sees no pending open and closes the device.
        cameraState = null
        cameraManager = null
    }

    /**
     * On camera device disconnected
     */
    override fun onDisconnected(camera: CameraDevice) {
        // Marking the camera closed means a later apply with requestOpen true sees a mismatch and
        // reopens it.
        camera.close()
        cameraDevice = null
        cameraState = cameraState?.copy(cameraOpening = false)
    }

    /**
     * On camera device error
     */
    override fun onError(camera: CameraDevice, error: Int) {
        // The error code is not inspected; every device error is handled like a disconnect.
        camera.close()
        cameraDevice = null
        cameraState = cameraState?.copy(cameraOpening = false)
    }

    /**
     * On camera device opened
     */
    override fun onOpened(camera: CameraDevice) {
        // Covers a close or destroy between openCamera and this callback: closeCamera reset
        // cameraOpening, so the late device is closed rather than kept.
        if (cameraState?.cameraOpening != true) {
            camera.close()
            return
        }
        cameraDevice = camera
        val cameraConfig = cameraState?.cameraConfig ?: return
        // Without a config or view the device stays open but no session is created.
        val renderView = cameraConfig.renderView ?: return
        when (renderView) {
            is TextureView -> {
                // The texture does not exist yet, so session creation waits for
                // onSurfaceTextureAvailable; this replaces any listener already set on the view.
                when (renderView.surfaceTexture) {
                    null -> {
                        renderView.surfaceTextureListener =
                            object : TextureView.SurfaceTextureListener {
                                override fun onSurfaceTextureAvailable(
                                    surface: SurfaceTexture,
                                    width: Int,
                                    height: Int
                                ) {
                                    cameraDevice?.let {
                                        createPreviewSession(it)
                                    }
                                }

                                override fun onSurfaceTextureSizeChanged(
                                    surface: SurfaceTexture,
                                    width: Int,
                                    height: Int
                                ) {
                                }

                                // Returning true lets the TextureView release the SurfaceTexture
                                // itself.
                                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                                    return true
                                }

                                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                                    // INTENTIONALLY LEFT EMPTY
                                }
                            }
                        return
                    }
                }
            }
        }

        when (renderView) {
            is SurfaceView -> {
                val surface = renderView.holder.surface
                // A holder surface that is not valid yet defers session creation to
                // surfaceCreated.
                if (!surface.isValid) {
                    renderView.holder.addCallback(object : SurfaceHolder.Callback {
                        override fun surfaceCreated(holder: SurfaceHolder) {
                            cameraDevice?.let {
                                createPreviewSession(it)
                            }
                        }

                        override fun surfaceChanged(
                            holder: SurfaceHolder,
                            format: Int,
                            width: Int,
                            height: Int
                        ) {
                            // INTENTIONALLY LEFT EMPTY
                        }

                        override fun surfaceDestroyed(holder: SurfaceHolder) {
                            // INTENTIONALLY LEFT EMPTY
                        }
                    })
                    return
                }
            }
        }

        // Reached only when the render surface already exists, so the session can be created right
        // away.
        createPreviewSession(camera)
    }
}
