/*
 * Runs a camera preview for QR scanning, with the room, course and lesson ids from the intent kept
 * in fields. canScan gates requestOneShotPreview, which registers ScanPreviewCallback for a single
 * preview frame. scheduleScanReset posts message 1 after 2000 ms, and ScannerHandler turns it back
 * into canScan = true. onResume restarts the preview and autofocus, and the back result depends on
 * resultFound. decodeQrCode binarizes a luminance frame and returns the decoded text or null.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalravia.activity.BaseActivity;
import com.zalravia.logicprocessor.model.config.YQMetaConfig;
import app.util.CameraPreview;
import app.util.AutoFocusManager;
import com.zalravia.R;

import java.lang.ref.WeakReference;

@SuppressLint("Registered")
public class YQQRScannerActivity extends BaseActivity {
  /**
   * While false, requestOneShotPreview registers no frame callback. The delayed message 1 and
   * resumePreview are the two places that set it back to true.
   */
  boolean canScan = true;
  /**
   * Decides whether back returns RESULT_OK or RESULT_CANCELED.
   */
  boolean resultFound = false;
  ScannerHandler handler;
  int courseId;
  int roomId;
  int lessonId;
  private CameraPreview cameraHolder;
  private AutoFocusManager previewer;
  private Camera.PreviewCallback previewCallback = new ScanPreviewCallback(this);

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qrscanner);
    Toolbar tool_bar = (Toolbar) findViewById(R.id.tool_bar);
    tool_bar.setTitle(getTitle());
    setSupportActionBar(tool_bar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    initScanner();
  }

  private void initScanner() {
    forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    // Missing extras leave each id at 0.
    roomId = getIntent().getIntExtra("ROOM_ID", 0);
    courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
    lessonId = getIntent().getIntExtra("INTENT_LESSON_ID", 0);
    handler = new ScannerHandler(this);

    // Without a loaded meta config, the URL label keeps its layout text.
    if (YQMetaConfig.getInstance() != null) {
      ((TextView) findViewById(R.id.qr_url)).setText(YQMetaConfig.getInstance().getWebAppUrl());
    }
    SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sfv_camera);
    cameraHolder = new CameraPreview(surfaceView.getHolder(), surfaceView);
    // Posting hands the first scan step to the main looper after onCreate returns, rather than
    // running it inline.
    handler.post(new ScanPostRunnable(this));
  }

  /**
   * A one-shot callback fires for just one frame, so each further frame needs another call here.
   * The call is skipped when the camera is not yet open.
   */
  final void requestOneShotPreview() {
    // check scan flag
    if (!canScan) {
      return;
    }

    if (cameraHolder != null && cameraHolder.getCamera() != null) {
      cameraHolder.getCamera().setOneShotPreviewCallback(previewCallback);
    }
  }

  public void scheduleScanReset() {
    // After 2000 ms, message 1 reaches ScannerHandler and scanning is allowed again.
    handler.sendEmptyMessageDelayed(1, 2000);
  }

  public void resumePreview() {
    // Scanning is re-enabled even when no camera is open; the preview restart and new autofocus
    // manager need a camera.
    canScan = true;
    if (cameraHolder != null && cameraHolder.getCamera() != null) {
      cameraHolder.getCamera().startPreview();
      previewer=new AutoFocusManager(cameraHolder.getCamera());
    }
  }

  @Override public void onBackPressed() {
    if (!resultFound) {
      setResult(RESULT_CANCELED);
    } else {
      setResult(RESULT_OK);
    }
    finish();
    super.onBackPressed();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Passing null removes every pending message and runnable, so a queued reset or scan step
    // cannot reach this activity after it is destroyed.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * The weak reference keeps queued messages from holding the activity alive; a cleared reference
   * drops the message.
   */
  static class ScannerHandler extends Handler {
    WeakReference<YQQRScannerActivity> activityRef;

    ScannerHandler(YQQRScannerActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      YQQRScannerActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }

      // message 1 re-enables scanning
      if (msg.what == 1) {
        activity.canScan = true;
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    resumePreview();
  }

  /**
   * The luminance frame is binarized with HybridBinarizer and decoded by MultiFormatReader. Any
   * exception, including no code found in the frame, yields null.
   */
  private String decodeQrCode(PlanarYUVLuminanceSource source) {
    try {
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
      MultiFormatReader reader = new MultiFormatReader();
      Result result = reader.decode(bitmap);
      return result.getText();
    } catch (Exception e) {
      return null;
    }
  }
}
