/*
 * Opens the camera when the preview surface is created, configures preview size, focus mode and
 * JPEG picture format, and starts a portrait preview; the camera is released when the surface is
 * destroyed. surfaceCreated opens the camera, binds the holder, and then calls surfaceChanged
 * directly, so the preview starts without waiting for the system callback. A later system call to
 * surfaceChanged reconfigures the camera and starts the preview again. previewStarted prevents the
 * camera from being opened twice or released twice.
 */
package app.util;

import android.graphics.ImageFormat;
import app.core.common.util.ConfigManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collection;
import java.util.List;

public class CameraPreview implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private SurfaceView surfaceView;
    private Camera camera = null;
    private static final String TAG = "Camera";
    private boolean previewStarted = false;


    public CameraPreview(SurfaceHolder holder,SurfaceView surfaceView) {
        this.holder = holder;
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        this.surfaceView = surfaceView;
    }


    /**
     * Returns the first preference, in argument order, that appears in available, or null if
     * available is null or nothing matches. Example: with available [auto, macro], asking for
     * continuous-picture, continuous-video, auto returns auto.
     */
    private static String findFirstSupported(Collection<String> available, String... preferences) {
        Log.i(TAG,"Supported values: "+available);
        String result = null;
        if (available != null) {
            for (String preference : preferences) {
                if (available.contains(preference)) {
                    result = preference;
                    break;
                }
            }
        }
        Log.i(TAG,"Settable value: "+result);

        return result;
    }

    private void applyFocusMode(Camera.Parameters parameters) {
        String focusMode = null;

        // Continuous modes are preferred over a one-shot autofocus mode.
        focusMode = findFirstSupported(parameters.getSupportedFocusModes(),
                                                         Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                                                         Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                                                         Camera.Parameters.FOCUS_MODE_AUTO);
        // Falls back to macro or "edof"; if neither is supported, the camera's current focus mode
        // is left unchanged.
        if (focusMode == null) {
            focusMode =
                    findFirstSupported(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_MACRO, "edof");
        }

        if (focusMode != null) {
            parameters.setFocusMode(focusMode);
        }

    }
    public Camera getCamera(){
        return camera;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder,int format,
                                int width,int height) {
        // Returns early if the camera is not open yet or the view is hidden. The size arguments
        // are never read, which is why surfaceCreated can pass zeros.
        if (null == camera || !surfaceView.isShown()) {
            return;
        }
        try {
            surfaceView.setKeepScreenOn(true);
            // The view ratio is width/height, but each camera size is measured as height/width,
            // because camera sizes are landscape and the display is rotated 90 degrees. Example: a
            // 1080x1920 view gives 0.5625, and a 1920x1080 size gives 1080/1920 = 0.5625, a
            // difference of 0.
            double vfRatio = (double)surfaceView.getWidth() / (double)surfaceView.getHeight();
            double minRatioDiff = 0;
            double resultRatio = 0;
            int secondDiff = 0;
            Camera.Size result = null;
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : supportedPreviewSizes) {
                if (result == null) {
                    minRatioDiff = Math.abs((double)size.height / (double)size.width - vfRatio);
                    result = size;
                } else {
                    resultRatio = Math.abs((double)size.height / (double)size.width - vfRatio);
                    // Width distance from the screen width is used only to break ties between
                    // sizes with the same ratio difference.
                    secondDiff = Math.abs(result.width - ConfigManager.getInstance().getScreenWidth());
                    int tempDiff = Math.abs(size.width - ConfigManager.getInstance().getScreenWidth());
                    if (resultRatio < minRatioDiff) {
                        result = size;
                        minRatioDiff = Math.abs((double)size.height / (double)size.width - vfRatio);
                    } else if (resultRatio == minRatioDiff && tempDiff < secondDiff) {
                        result = size;
                    }
                }
            }
            if (result != null) {
                parameters.setPreviewSize(result.width, result.height);
            }
            applyFocusMode(parameters);
            parameters.setPictureFormat(ImageFormat.JPEG);
            camera.setParameters(parameters);
            // Rotates the preview to match the portrait layout assumed by the ratio comparison.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (this.previewStarted) {
                return;
            }
            try{
                // Camera.open() returns null when there is no back-facing camera, so camera 0 is
                // tried next.
                camera = Camera.open();
                if(null == camera){
                    camera = Camera.open(0);
                }
                camera.setPreviewDisplay(this.holder);
                // The flag is set before the first preview starts, so a repeated surfaceCreated
                // does not reopen the camera.
                this.previewStarted = true;

                surfaceChanged(this.holder, 0, 0, 0);
            }catch(Exception e){
                // Any failure releases the camera so it is not held while unused; getCamera then
                // returns null.
                if (camera != null) {
                    camera.release();
                }

                camera = null;
            }
        }
        
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (this.previewStarted == false) {
                return;
            } else if (this.camera == null) {
                return;
            } else {
                try {
                    // The flag is cleared first, so a later surfaceCreated can reopen the camera
                    // even if the teardown below throws.
                    this.previewStarted = false;
                    this.camera.cancelAutoFocus();
                    // Callbacks are detached and the preview stopped before release, because the
                    // camera cannot be used after release.
                    this.camera.setPreviewCallback(null);
                    this.camera.stopPreview();
                    this.camera.release();
                    this.camera = null;
                } catch (Exception e) {
                    if (this.camera != null) {
                        this.camera.release();
                    }

                    this.camera = null;
                }

            }
        }
}
