/*
 * A handler loop asks the camera for one preview frame every SCAN_DELAY_MS ms. The frame callback
 * crops a centred square, decodes it, and if scanning is on, turns scanning off and submits the
 * text with the homework. A failed submit turns scanning back on after 2000 ms through
 * MSG_RESUME_SCANNING. A successful submit opens the detail page with request code 49, and any
 * return from it finishes this screen. The scanning flag is shared by the frame callback, the
 * handler and the lifecycle methods: onResume sets it and onPause clears it.
 */
package com.zalravia.lessonlist.homework.scanqr;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQHomework;

import app.core.ApiUrls;
import app.core2.error.ApiError;
import app.user.AppConfig;
import app.util.AutoFocusManager;
import app.util.CameraPreview;
import app.util.NetworkHelper;

import java.lang.ref.WeakReference;

/**
 * 扫描上传页面: the homework is done on the computer. The camera reads the code shown on the web
 * page, sends it with the homework to courseScanQr and, once accepted, opens the scan detail page.
 * Frames are read as in YQQRScannerActivity.
 */
@Route(path = "/homework/scanner_upload_homework")
public class YQQRScannerHomeWorkActivity extends YQBaseActivity {

    public static final int MSG_RESUME_SCANNING = 1;
    /**
     * Gap in ms between one-shot frame requests in the loop started by init.
     */
    public static final int SCAN_DELAY_MS = 200;
    /**
     * object_type sent with a homework scan; 0 is the computer login of a live lesson.
     */
    private static final int OBJECT_TYPE_HOMEWORK = 1;

    /**
     * Gates frame requests and submits. It is cleared before a submit so frames decoded while the
     * request is pending are not sent again.
     */
    private boolean scanning = true;
    private CameraPreview cameraPreview;
    private AutoFocusManager previewHelper;
    private ScannerHandler scannerHandler;

    private YQHomework homework;
    private String homeworkEndTime;
    private int homeworkType;

    /**
     * Registered as a one-shot callback, so it gets at most one frame per request from the loop.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            try {
                Camera.Size size = camera.getParameters().getPreviewSize();
                int width = size.width;
                int height = size.height;
                // Example crop for a 1280x720 preview: left = (1280 - 720) / 2 = 280, top = 2,
                // side = 720 - 2 * 3 = 714, giving a 714x714 square in the middle.
                int marginTopOrLeft = 2;

                // Centred square of the landscape preview, as in YQQRScannerActivity.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bytes,
                        width, height,
                        (width - height) / 2, marginTopOrLeft,
                        height - marginTopOrLeft * 3, height - marginTopOrLeft * 3, false);

                String content = decodeQrCode(source);
                // Decoding runs on every frame, but only the first code found while scanning is on
                // gets submitted.
                if (scanning && content != null) {
                    scanning = false;
                    submitCode(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure to read or crop the frame shows the scan failure toast and schedules
                // scanning to resume.
                showToast(R.string.scanner_failure);
                scheduleResumeScanning();
            }
        }
    };

    private void submitCode(String content) {
        // Sends object type 1, the homework id, the scanned text, the course and lesson ids, 0 and
        // the scan link URL.
        Injection.provideLessonRepository().courseScanQr(
                OBJECT_TYPE_HOMEWORK, homework.getId(),
                content,
                homework.getCourseId(),
                homework.getLessonId(),
                0,
                ApiUrls.getScanLinkUrl(),
                new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError error) {
                        // Scanning resumes 2000 ms later in both branches. With network, the
                        // generic scan failure text is shown; without it, the error's own message
                        // is shown.
                        scheduleResumeScanning();
                        if (NetworkHelper.isNetworkAvailable()) {
                            showToast(R.string.scanner_failure);
                        } else {
                            showMessage(error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Scanning stays off here; returning from the detail page finishes this
                        // screen through onActivityResult.
                        openScannerDetail();
                    }
                });
    }

    /**
     * Returns null when the frame holds no readable code.
     */
    private String decodeQrCode(PlanarYUVLuminanceSource source) {
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // Any decode exception, including no code found in the frame, is caught below and
            // gives null.
            return new MultiFormatReader().decode(bitmap).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private void requestOneShotPreview() {
        // While scanning is off or no camera is open, the loop keeps ticking but requests no
        // frames.
        if (scanning && cameraPreview != null && cameraPreview.getCamera() != null) {
            cameraPreview.getCamera().setOneShotPreviewCallback(previewCallback);
        }
    }

    public void openScannerDetail() {
        ARouter.getInstance()
                .build("/homework/scanner_upload_homework_detail")
                .withParcelable("HOMEWORK_DETAIL", homework)
                .withString("COURSE_HOME_WORK_END_TIME", homeworkEndTime)
                .withInt("COURSE_HOME_WORK_TYPE", homeworkType)
                .navigation(this, 49);
    }

    private void init() {
        // These extra keys are the ones openScannerDetail forwards and the detail activity reads;
        // homework must be present, because submitCode and openScannerDetail use it.
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        homeworkEndTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");
        homeworkType = getIntent().getIntExtra("COURSE_HOME_WORK_TYPE", 0);

        // The handler must exist before the loop is posted, and before any failure schedules a
        // resume.
        scannerHandler = new ScannerHandler(this);

        // Without an AppConfig instance, the URL view keeps its layout text.
        if (AppConfig.getInstance() != null) {
            TextView qrURL = (TextView) findViewById(R.id.qr_url);
            qrURL.setText(AppConfig.getInstance().getWebAppUrl());
        }

        SurfaceView view = (SurfaceView) findViewById(R.id.sfv_camera);
        cameraPreview = new CameraPreview(view.getHolder(), view);

        // The runnable reposts itself, so the loop runs until onDestroy clears the handler's
        // queue.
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
     * A static class with a weak reference keeps queued messages from holding the activity; a
     * message arriving after the activity is gone does nothing.
     */
    public static class ScannerHandler extends Handler {
        public WeakReference<YQQRScannerHomeWorkActivity> activityRef;

        public ScannerHandler(YQQRScannerHomeWorkActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YQQRScannerHomeWorkActivity activity = activityRef.get();
            // The frame loop's runnable also goes through this handler but runs as a callback, so
            // only MSG_RESUME_SCANNING messages reach this method.
            if (activity != null && msg.what == MSG_RESUME_SCANNING) {
                activity.scanning = true;
            }
        }
    }

    /**
     * Scanning turns back on 2000 ms later, so the same code is not resent at once.
     */
    public void scheduleResumeScanning() {
        // Each failure queues its own message, and each one only sets scanning to true.
        scannerHandler.sendEmptyMessageDelayed(MSG_RESUME_SCANNING, 2000);
    }

    public void startPreview() {
        try {
            // Scanning is turned on even when no camera is open; requestOneShotPreview still
            // checks for the camera.
            scanning = true;
            if (cameraPreview != null && cameraPreview.getCamera() != null) {
                cameraPreview.getCamera().startPreview();
                // A new focus helper is created on each resume, and stopPreview stops and drops
                // it.
                previewHelper = new AutoFocusManager(cameraPreview.getCamera());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        // Turning scanning off first stops the loop from requesting frames while paused.
        scanning = false;
        if (previewHelper != null) {
            previewHelper.stop();
            previewHelper = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.upload_the_article));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code was accepted before the detail page opened, so any return from it finishes
        // this screen with RESULT_OK and the homework details refresh.
        if (requestCode == 49) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the self-posting scan runnable and any pending resume messages.
        scannerHandler.removeCallbacksAndMessages(null);
    }
}
