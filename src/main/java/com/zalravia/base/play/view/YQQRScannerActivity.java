/*
 * Scans a code through the camera and submits its text to the lesson repository's courseScanQr,
 * along with the course, lesson, room and link values from the launching intent. onCreate sets the
 * toolbar title from the object type and calls init. init creates a CameraPreview for the
 * SurfaceView and starts a handler loop that asks for one preview frame every SCAN_DELAY_MS while
 * scanning is true. The frame callback decodes a centred square and, on the first text found,
 * stops scanning and sends the request. Success returns RESULT_OK and finishes; failure reopens
 * scanning two seconds later through ScannerHandler.
 */
package com.zalravia.base.play.view;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.user.AppConfig;
import app.util.AutoFocusManager;
import app.util.CameraPreview;
import app.util.NetworkHelper;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;

@Route(path = "/video/qr_scanner")
@SuppressLint("Registered")
public class YQQRScannerActivity extends YQBaseActivity {

    /**
     * Message code that ScannerHandler answers by setting scanning back to true;
     * scheduleResumeScanning sends it with a delay.
     */
    public static final int MSG_RESUME_SCANNING = 1;
    public static final int SCAN_DELAY_MS = 200;

    /**
     * Set only when the server accepts a scanned code; onBackPressed reads it to choose the
     * activity result.
     */
    private boolean scanSucceeded = false;
    /**
     * Gate shared by the frame loop, the preview callback and the handler: while it is false, no
     * frames are requested and decoded text is not submitted.
     */
    private boolean scanning = true;
    private CameraPreview cameraPreview;

    private int courseId;
    private int lessonId;
    private int roomId;
    private int objectType;
    private String linkUrl;
    private AutoFocusManager previewHelper;
    private ScannerHandler scannerHandler;

    /**
     * Receives the single frame asked for by each requestOneShotPreview call, not every preview
     * frame.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                int width = size.width;
                int height = size.height;

                int marginTopOrLeft = 2;

                // Crops a square whose side is the frame height minus 6, starting 2 pixels from
                // the top and centred horizontally; for a 1280x720 preview the left edge is
                // (1280-720)/2 = 280 and the side is 714, so columns 280 to 993 and rows 2 to 715
                // are decoded.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bytes,
                        width, height,
                        (width - height) / 2, marginTopOrLeft,
                        height - marginTopOrLeft * 3, height - marginTopOrLeft * 3, false);

                String content = decodeQrCode(source);

                if (scanning && content != null) {
                    // Cleared before the asynchronous request, so later frames are neither
                    // requested nor submitted until a failure or onResume turns scanning back on.
                    scanning = false;

                    Injection.provideLessonRepository().courseScanQr(
                            objectType, 0,
                            content,
                            courseId,
                            lessonId,
                            roomId,
                            linkUrl,
                            new YQResponseCallback() {
                                @Override
                                public void onFailure(ApiError error) {
                                    // Scanning stays off until MSG_RESUME_SCANNING arrives two
                                    // seconds later, so the same code is not resent on every
                                    // frame.
                                    scheduleResumeScanning();
                                    // With a network available the generic scanner message is
                                    // shown; without one the error's own message is shown.
                                    if (NetworkHelper.isNetworkAvailable()) {
                                        showToast(R.string.scanner_failure);
                                    } else {
                                        showMessage(error.getMessage());
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    // Object type 0 is the case titled computer_login in onCreate,
                                    // and it gets an extra live_on_pc toast before closing.
                                    if (objectType == 0) {
                                        showToast(R.string.live_on_pc);
                                    }
                                    scanSucceeded = true;
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while reading camera parameters, building the source or starting
                // the request also lands here and schedules scanning to resume.
                showToast(R.string.scanner_failure);
                scheduleResumeScanning();
            }
        }
    };

    /**
     * Uses MultiFormatReader, so any barcode format it supports is accepted, not only QR; every
     * decode exception, including finding no code in the frame, becomes null, which the callback
     * treats as nothing to submit.
     */
    private String decodeQrCode(PlanarYUVLuminanceSource source) {
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            String resultString = reader.decode(bitmap).getText();
            return resultString;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing unless scanning is on and the preview has a camera; the loop simply tries again
     * after the next delay.
     */
    private void requestOneShotPreview() {
        if (scanning) {
            if (cameraPreview != null && cameraPreview.getCamera() != null) {
                cameraPreview.getCamera().setOneShotPreviewCallback(previewCallback);
            }
        }
    }

    /**
     * Reads the intent extras before the scan loop starts, because the callback submits these
     * values; missing integer extras default to 0.
     */
    private void init() {

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        roomId = getIntent().getIntExtra("ROOM_ID", 0);
        courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        lessonId = getIntent().getIntExtra("INTENT_LESSON_ID", 0);
        linkUrl = getIntent().getStringExtra("INTENT_LINK_URL");

        // Created on the thread running onCreate, so the scan loop and the resume messages run on
        // that thread's looper.
        scannerHandler = new ScannerHandler(this);

        if(AppConfig.getInstance() != null){
            TextView qrURL = (TextView) findViewById(R.id.qr_url);
            qrURL.setText(AppConfig.getInstance().getWebAppUrl());
        }

        SurfaceView view = (SurfaceView) findViewById(R.id.sfv_camera);

        cameraPreview = new CameraPreview(view.getHolder(), view);

        // Reposts itself after each request, so the loop keeps running until onDestroy removes all
        // callbacks from scannerHandler.
        Runnable scanningRunnable = new Runnable() {
            @Override
            public void run() {
                requestOneShotPreview();
                scannerHandler.postDelayed(this, SCAN_DELAY_MS);
            }
        };
        scannerHandler.post(scanningRunnable);
    }

    /**
     * Holds the activity through a WeakReference so queued delayed messages do not keep a
     * destroyed activity reachable; a message arriving after it has been collected is ignored.
     */
    public static class ScannerHandler extends Handler {
        public WeakReference<YQQRScannerActivity> activityRef;

        public ScannerHandler(YQQRScannerActivity qrScannerActivity){
            activityRef = new WeakReference<>(qrScannerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            YQQRScannerActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_RESUME_SCANNING:
                    activity.scanning = true;
                default:
                    break;
            }
        }
    }

    public void scheduleResumeScanning() {
        scannerHandler.sendEmptyMessageDelayed(MSG_RESUME_SCANNING, 2000);
    }

    /**
     * Called from onResume: turns scanning back on, restarts the camera preview and creates a new
     * AutoFocusManager for the current camera; exceptions are printed and scanning stays on.
     */
    public void startPreview2() {

        try {
            scanning = true;

            if (cameraPreview != null && cameraPreview.getCamera() != null) {
                cameraPreview.getCamera().startPreview();
                previewHelper = new AutoFocusManager(cameraPreview.getCamera());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onPause: clears scanning so the loop stops requesting frames, then stops and
     * drops the autofocus helper; the camera preview itself is not stopped here.
     */
    public void stopPreview() {
        scanning = false;
        if (previewHelper != null) {
            previewHelper.stop();
            previewHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (!scanSucceeded) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 10600);
        setContentView(R.layout.activity_qrscanner);

        // Read before init because it chooses the toolbar title here and the toast and request
        // type used after a scan.
        objectType = getIntent().getIntExtra("INTENT_OBJECT_TYPE", 0);

        Toolbar toolbar = (Toolbar) findViewById(com.zalravia.R.id.tool_bar);
        toolbar.setTitle(getString(objectType == 0 ? R.string.computer_login : R.string.upload_the_article));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the self-reposting scan runnable and any pending resume message.
        scannerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        stopPreview();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview2();
    }
}
