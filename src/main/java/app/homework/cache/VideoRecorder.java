/*
 * Records a homework video from the device camera into an .mp4 named after the user and video id,
 * showing the preview in a bound SurfaceView. bindSurface registers this object as the surface
 * callback; surfaceCreated opens camera 1 and starts the preview, and switchCamera reopens the
 * other camera. startRecording runs StartRecordTask, which configures and starts MediaRecorder off
 * the UI thread. stopRecording stops the recorder, hands the file to the RecordListener, then
 * releases the recorder and the camera. The camera is unlocked while MediaRecorder uses it and
 * relocked when the recorder is released.
 */
package app.homework.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.util.DeviceInfo;
import app.util.AppRuntime;
import app.user.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 作业录制器。
 *
 * <p>通过 {@link MediaRecorder} + {@link Camera} 实现，输出 .mp4 到
 * {@link LocalStorage#getHomeworkStorageDir()} 目录。
 */
public class VideoRecorder implements SurfaceHolder.Callback {

    /**
     * Must run before the surface is created, since the camera is opened from surfaceCreated.
     * context must be a YQBaseActivity, because createOutputFile casts it to show its error
     * dialog.
     */
    public void bindSurface(SurfaceView svVideoView, ViewGroup flVideoCover, Context context) {
        this.surfaceView = svVideoView;
        this.parentView = flVideoCover;
        this.context = context;
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceHolder.setKeepScreenOn(true);
    }

    public void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }

    /**
     * Clears the listener first, so onRecordFinished has to be delivered before this is called.
     * Relocking takes the camera back from MediaRecorder, and it happens only when a recorder
     * exists.
     */
    public void releaseRecorder() {
        setRecordListener(null);
        if (this.recorder != null) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
            this.camera.lock();
        }
    }

    /**
     * Returns the recorder to its initial state without releasing it, then unlocks the camera
     * again; it also clears the listener.
     */
    public void resetRecorder() {
        setRecordListener(null);
        if (this.recorder != null) {
            this.recorder.reset();
            this.camera.unlock();
        }
    }

    /**
     * switchCamera flips the flag it reads. setFrontFacing(true) ends with camera 0 open and the
     * flag false, and false ends with camera 1 open and the flag true; with no open camera, only
     * the flag changes.
     */
    public void setFrontFacing(boolean isFacingFront) {
        this.isFrontCamera = isFacingFront;
        switchCamera();
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * The id becomes part of the output file name, so it must be set before startRecording.
     */
    public void setVideoId(int videoHomeworkId) {
        this.videoId = videoHomeworkId;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("SurfaceHolder", "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("SurfaceHolder", "surfaceCreated");
        // Opens camera 1 only when none is held, and rotates the display 90 degrees for portrait.
        if (null == this.camera) {
            try {
                this.camera = Camera.open(1);
                this.camera.setDisplayOrientation(90);
                Camera.Parameters params = this.camera.getParameters();
                adjustPreviewSize(params);
                this.camera.setPreviewDisplay(holder);
                this.camera.startPreview();
                // Autofocus starts only when the current focus mode contains "auto";
                // autoFocusCallback then keeps retrying until it succeeds.
                if (this.camera.getParameters().getFocusMode().contains("auto")) {
                    this.camera.autoFocus(this.autoFocusCallback);
                }
            } catch (NullPointerException | IOException e) {
                e.printStackTrace();
                this.recordListener.onRecordError();
            } catch (RuntimeException e) {
                e.printStackTrace();
                // An open that fails with exactly the message "Fail to connect to camera service"
                // is reported as a camera error; any other runtime failure is reported as a record
                // error.
                if (TextUtils.equals(e.getMessage(), "Fail to connect to camera service")) {
                    this.recordListener.onCameraError();
                } else {
                    this.recordListener.onRecordError();
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("SurfaceHolder", "Destroyed");
    }

    /**
     * Does nothing until a camera is open. A failed start is reported through onRecordError; a
     * successful start is silent.
     */
    public void startRecording() {
        if (this.camera == null) {
            return;
        }
        new StartRecordTask().execute(null, null, null);
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for example
     * right after start; the partial file is then deleted. onRecordFinished gets the same File
     * either way, so after a failed stop it names a missing file. It must run before
     * releaseRecorder, which clears the listener.
     */
    public void stopRecording() {
        try {
            if (this.recorder != null) {
                this.recorder.stop();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            deleteOutputFile();
        }
        if (this.recordListener != null) {
            this.recordListener.onRecordFinished(this.outputFile);
        }
        releaseRecorder();
        // Afterwards camera is null, so startRecording and switchCamera do nothing until
        // surfaceCreated opens a camera again.
        if (this.camera != null) {
            this.camera.lock();
        }
        releaseCamera();
    }

    /**
     * Closes the current camera, opens the other id and toggles isFrontCamera. It then sets the
     * focus mode, resizes the preview and restarts it on the same holder; any failure during that
     * configuration is only logged.
     */
    public void switchCamera() {
        if (this.camera == null) return;
        this.camera.stopPreview();
        this.camera.release();
        this.camera = null;
        if (this.isFrontCamera) {
            this.camera = Camera.open(0);
            this.isFrontCamera = false;
        } else {
            this.camera = Camera.open(1);
            this.isFrontCamera = true;
        }
        try {
            this.camera.setDisplayOrientation(90);
            Camera.Parameters params = this.camera.getParameters();
            applyFocusMode(params);
            this.camera.setParameters(params);
            adjustPreviewSize(this.camera.getParameters());
            this.camera.setPreviewDisplay(this.surfaceHolder);
            this.camera.startPreview();
            if (this.camera.getParameters().getFocusMode().contains("auto")) {
                this.camera.autoFocus(this.autoFocusCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is copied when the task is created, because releaseRecorder inside
     * doInBackground sets the shared field to null. onPostExecute still reports a failure through
     * the copy.
     */
    @SuppressLint("StaticFieldLeak")
    public class StartRecordTask extends AsyncTask<Void, Void, Boolean> {
        private final RecordListener listener = VideoRecorder.this.recordListener;

        private StartRecordTask() {
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            try {
                // When prepare fails, prepareRecorder has already released the recorder, so the
                // release below finds nothing to do. Any other exception, including one from
                // start, returns false without a release.
                if (prepareRecorder()) {
                    recorder.start();
                    return Boolean.TRUE;
                }
                releaseRecorder();
                return Boolean.FALSE;
            } catch (Exception e) {
                e.printStackTrace();
                return Boolean.FALSE;
            }
        }

        @Override
        public void onPostExecute(Boolean started) {
            if (!started && this.listener != null) {
                this.listener.onRecordError();
            }
        }
    }

    /**
     * onCameraError covers a camera that could not be connected; onRecordError covers other open,
     * prepare or start failures; onRecordFinished follows stopRecording.
     */
    public interface RecordListener {
        void onRecordError();

        void onRecordFinished(File file);

        void onCameraError();
    }

    private RecordListener recordListener;
    private Context context;
    private Camera camera;
    private ViewGroup parentView;
    private SurfaceView surfaceView;
    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private int videoId;
    /**
     * True matches camera 1, the one surfaceCreated opens. switchCamera toggles the flag, and
     * prepareRecorder picks the orientation hint from it.
     */
    private boolean isFrontCamera = true;
    private File outputFile;
    /**
     * Both stay zero until chooseVideoSize finds a candidate; prepareRecorder then falls back to
     * 720x480.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Preview sizes are landscape and the display is rotated 90 degrees, so the camera width maps
     * to the view height. The scale is the smaller of parentHeight/cameraWidth and
     * screenWidth/cameraHeight, which keeps the camera aspect within both bounds. For example,
     * parent 1600, screen 1080 and preview 1280x720 give 1.25 against 1.5, so the view becomes 900
     * wide and 1600 high. The layout change is posted to the UI thread.
     */
    private void adjustPreviewSize(Camera.Parameters parameters) {
        int measuredHeight = this.parentView.getMeasuredHeight();
        int widthPixels = AppRuntime.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
        int cameraWidth = parameters.getPreviewSize().width;
        int cameraHeight = parameters.getPreviewSize().height;
        float previewWidth = cameraWidth;
        float scale = measuredHeight / previewWidth;
        float previewHeight = cameraHeight;
        float widthRatio = widthPixels / previewHeight;
        if (!(scale < widthRatio)) {
            scale = widthRatio;
        }
        final ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
        layoutParams.height = (int) (previewWidth * scale);
        layoutParams.width = (int) (previewHeight * scale);
        this.surfaceView.post(new Runnable() {
            @Override
            public void run() {
                VideoRecorder.this.surfaceView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Retries autofocus after every failure, with no limit, and sets focus mode "auto" on success.
     * It uses the camera field, not the camera passed in.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera2) {
            if (success) {
                Camera.Parameters params = VideoRecorder.this.camera.getParameters();
                params.setFocusMode("auto");
                VideoRecorder.this.camera.setParameters(params);
                return;
            }
            VideoRecorder.this.camera.autoFocus(this);
        }
    };

    private void deleteOutputFile() {
        if (this.outputFile != null && this.outputFile.exists()) {
            this.outputFile.delete();
        }
    }

    /**
     * Returns the first wanted value the camera supports, so the argument order is the preference
     * order. Returns null when nothing matches or when the supported list is null.
     */
    private static String findSupportedValue(Collection<String> supportedValues, String... wantedValues) {
        if (supportedValues != null) {
            for (String value : wantedValues) {
                if (supportedValues.contains(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Deletes any earlier file for the same user and video id, so each recording starts from an
     * empty file. If creation fails, the user sees an alert, but the path is still returned and
     * used as the recorder's output.
     */
    private String createOutputFile() {
        String recordPath = LocalStorage.getInstance().getHomeworkStorageDir();
        File recordDir = new File(recordPath);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        String outputFilePath = recordDir.getAbsolutePath() + "/" + UserSession.getInstance().getId() + "_" + this.videoId + ".mp4";
        this.outputFile = new File(outputFilePath);
        if (this.outputFile.exists()) {
            this.outputFile.delete();
        }
        try {
            this.outputFile.createNewFile();
        } catch (IOException e) {
            this.outputFile.delete();
            ((YQBaseActivity) this.context).showNoNetworkToast();
            ((YQBaseActivity) this.context).showAlertDialog(0, this.context.getString(R.string.save_problem_text), 0, R.string.i_know, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            e.printStackTrace();
        }
        return outputFilePath;
    }

    /**
     * Keeps sizes 480-800 wide and 320-480 high, then picks the one whose width/height ratio is
     * closest to (screen height + navigation bar) / screen width; on a tie the earlier size wins.
     * For example, 1920+0 over 1080 gives 1.778, so 800x480 (1.667) beats 720x480 (1.5) and
     * 640x480 (1.333). With no candidate, the previous size stays.
     */
    private void chooseVideoSize() {
        List<Camera.Size> videoSizes = this.camera.getParameters().getSupportedVideoSizes();
        List<Camera.Size> candidateSizes = new ArrayList<>();
        // 相机不单独提供录像尺寸时返回 null，此时沿用默认尺寸
        if (videoSizes != null) {
            for (Camera.Size size : videoSizes) {
                if (size.width <= 800 && size.width >= 480 && size.height >= 320 && size.height <= 480) {
                    candidateSizes.add(size);
                }
            }
        }
        double targetRatio = (DeviceInfo.getInstance().getScreenHeight() + DeviceInfo.getInstance().getNavigationBarHeight()) / 1.0d / DeviceInfo.getInstance().getScreenWidth();
        List<Double> ratioDiffs = new ArrayList<>();
        for (Camera.Size size : candidateSizes) {
            double ratioDiff = (size.width / 1.0d) / size.height - targetRatio;
            if (ratioDiff > 0.0d) {
                ratioDiffs.add(ratioDiff);
            } else {
                ratioDiffs.add(-ratioDiff);
            }
        }
        int selectedIndex = -1;
        double minimumDiff = -1.0d;
        int index = 0;
        while (index < ratioDiffs.size()) {
            // Only the first entry takes this branch, because absolute differences are never
            // negative.
            if (minimumDiff < 0.0d) {
                minimumDiff = ratioDiffs.get(index);
                selectedIndex = 0;
            } else if (ratioDiffs.get(index) < minimumDiff) {
                minimumDiff = ratioDiffs.get(index);
                selectedIndex = index;
            }
            index++;
        }
        if (selectedIndex >= 0) {
            this.videoWidth = candidateSizes.get(selectedIndex).width;
            this.videoHeight = candidateSizes.get(selectedIndex).height;
        }
    }

    /**
     * The setter order follows MediaRecorder's state machine: camera and sources come before the
     * output format, size, rate and encoders after it, and the output file before prepare. The
     * camera is unlocked first so that MediaRecorder can take it.
     */
    private boolean prepareRecorder() {
        chooseVideoSize();
        this.recorder = new MediaRecorder();
        this.recorder.reset();
        this.camera.unlock();
        this.recorder.setCamera(this.camera);
        this.recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        android.util.DisplayMetrics displayMetrics = AppRuntime.getInstance().getContext().getResources().getDisplayMetrics();
        this.recorder.setVideoSize(displayMetrics.heightPixels, displayMetrics.widthPixels);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            this.recorder.setVideoSize(this.videoWidth, this.videoHeight);
        } else {
            this.recorder.setVideoSize(720, 480);
        }
        this.recorder.setVideoFrameRate(30);
        // 512 * 1024 = 524,288 bits per second.
        this.recorder.setVideoEncodingBitRate(512 * 1024);
        this.recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // The hint is 270 while isFrontCamera is true and 90 otherwise.
        this.recorder.setOrientationHint(this.isFrontCamera ? 270 : 90);
        this.recorder.setOutputFile(createOutputFile());
        // On a failed prepare the recorder is released and the camera relocked. Other exceptions
        // propagate to StartRecordTask.
        try {
            this.recorder.prepare();
            return true;
        } catch (IllegalStateException e) {
            releaseRecorder();
            return false;
        } catch (IOException e) {
            releaseRecorder();
            return false;
        }
    }

    /**
     * Prefers the continuous focus modes, then auto and the fixed-style modes; params stay
     * unchanged when the camera supports none of them.
     */
    private void applyFocusMode(Camera.Parameters params) {
        String focusMode = findSupportedValue(params.getSupportedFocusModes(), "continuous-picture", "continuous-video", "auto", "edof", "fixed", "infinity", "macro");
        if (focusMode != null) {
            params.setFocusMode(focusMode);
        }
    }
}
