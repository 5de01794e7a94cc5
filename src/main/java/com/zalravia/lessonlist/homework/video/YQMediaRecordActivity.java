/*
 * Records a homework video with a countdown limit, then hands the recorded file to a preview
 * screen. init reads the homework and the length limit from the launching intent, binds a
 * VideoRecorder to the surface and shows the starting countdown. The start button begins recording
 * and a Timer whose ticks are moved onto the UI thread; the stop button or the countdown reaching
 * zero stops recording and opens the preview. The recorder reports the finished file through
 * recordCallback, which stores it in videoFile. Pausing stops recording without a preview, and
 * restarting resets the countdown and buttons so a new take can begin.
 */
package com.zalravia.lessonlist.homework.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.recieve.YQScreenListener;
import com.zalravia.logicprocessor.model.course.YQHomework;

import app.router.RouteNavigator;
import app.util.DeviceInfo;
import app.util.ViewStyler;
import app.homework.cache.VideoRecorder;
import app.common.click.FastClickChecker;

import java.io.File;
import java.util.Formatter;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/homework/video_record")
public class YQMediaRecordActivity extends YQBaseActivity {
    private YQScreenListener screenListener;
    /**
     * Set to true when the screen turns off; onPause then hides the camera surface and onRestart
     * shows it again.
     */
    private boolean screenLocked;
    private YQHomework homework;
    private VideoRecorder recorder;
    /**
     * Assigned only by recordCallback.onRecordFinished, so it stays null until the recorder
     * reports a file; the delete paths check for that.
     */
    private File videoFile;
    private Timer timer;
    private SurfaceView surfaceView;
    private View startButton, stopButton, cancelButton, switchButton;
    private TextView recordLimitView;
    /**
     * Seconds left in the countdown, reset to the full limit in init and onRestart and decremented
     * once per tick on the UI thread.
     */
    private int remainingSeconds;
    /**
     * Backing buffer for timeFormatter; the Formatter appends into it, so formatRemainingTime
     * empties it before each use.
     */
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;
    private int videoLengthMinutes;

    /**
     * Switches the buttons to the stopped state, cancels the countdown if one was started and
     * stops the recorder. The preview is opened only when asked, so onPause can stop without
     * leaving the screen.
     */
    private void stopRecording(boolean shouldOpenPreview) {
        stopButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
            recorder.stopRecording();
        } else {
            recorder.stopRecording();
        }

        if (shouldOpenPreview) {
            openPreview(homework, videoFile.getAbsolutePath());
        }
    }

    /**
     * Runs on the Timer thread and posts to the UI thread, because views and remainingSeconds are
     * only touched there. Each tick shows the current value and then decrements it. With 900
     * seconds the first tick shows 15:00, the tick about 899 seconds later shows 00:01 and sets
     * zero, and the next tick stops recording and opens the preview.
     */
    private void tickCountdown() {
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              if (remainingSeconds <= 0) {
                                  stopRecording(true);
                                  recordLimitView.setText(R.string.time_twenty);
                              } else {
                                  recordLimitView.setText(formatRemainingTime());
                                  remainingSeconds--;
                              }
                          }
                      });
    }

    /**
     * Creates a new listener on each call, so callers stop the previous one first, as onPause
     * does.
     */
    private void registerScreenListener() {
        screenListener = new YQScreenListener(YQMediaRecordActivity.this);
        screenListener.startListening(new YQScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                screenLocked = true;
            }

            @Override
            public void onUserPresent() {
            }
        });
    }

    private void startTimer() {
        timer = new Timer();
        // A zero delay makes the first tick show the full time right away; later ticks follow
        // every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickCountdown();
            }
        }, 0, 1000);
    }

    /**
     * Turns remainingSeconds into mm:ss. For 125 seconds: second = 5 and minute = 2, giving
     * "02:05". Minutes wrap at 60, so 3600 seconds shows "00:00".
     */
    private String formatRemainingTime() {
        int second = remainingSeconds % 60;
        int minute = (remainingSeconds / 60) % 60;
        // Without this reset the shared buffer would keep earlier strings and the label would grow
        // with every tick.
        timeBuilder.setLength(0);
        return timeFormatter.format("%02d:%02d", minute, second).toString();
    }

    /**
     * Hides switch and cancel while recording, so neither the camera can be switched nor the take
     * discarded until stop.
     */
    private void startRecording() {
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        switchButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        recorder.startRecording();
        startTimer();
    }

    private void init() {
        ViewStyler.getInstance().setBackgroundResInActivity(this, R.id.btn_start, R.drawable.shape_ring_red_solid_white);
        ViewStyler.getInstance().setBackgroundResInActivity(this, R.id.text_stop, R.drawable.bg_shape_button_red);
        ViewStyler.getInstance().setBackgroundResInActivity(this, R.id.btn_submit, R.drawable.bg_shape_button_red);

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.surface_group);
        startButton = findViewById(R.id.btn_start);
        stopButton = findViewById(R.id.btn_stop);
        cancelButton = findViewById(R.id.cancel);
        switchButton = findViewById(R.id.btn_switch);
        recordLimitView = (TextView) findViewById(R.id.record_limit);

        // The homework extra is required: its id is read straight away for tracking and as the
        // recorder's video id.
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        setTrackParam("homework_id", homework.getId());
        videoLengthMinutes = getIntent().getIntExtra("INTENT_HOMEWORK_VIDEO_LENGTH", 0);

        recorder = new VideoRecorder();
        recorder.setVideoId(homework.getId());
        // recordCallback is already set here because field initializers run when the activity is
        // constructed, before onCreate.
        recorder.bindSurface(surfaceView, viewGroup, this);
        recorder.setRecordListener(recordCallback);

        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, DeviceInfo.getInstance().getLocale());

        // A missing or non-positive length extra falls back to 15 minutes. For example, 20 gives
        // 1200 seconds and shows "20:00".
        remainingSeconds = videoLengthMinutes > 0 ? videoLengthMinutes * 60 : 15 * 60;

        recordLimitView.setText(formatRemainingTime());
        TextView recordLimitHintView = (TextView) findViewById(R.id.record_limit_hint);
        // The hint uses the same 15-minute fallback, so it matches the countdown.
        recordLimitHintView.setText(getString(R.string.prompt_record_limit, videoLengthMinutes > 0 ? videoLengthMinutes : 15));

        registerScreenListener();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 17400);
        setContentView(R.layout.activity_media_record);
        // Keeps the display on during recording, since the listener's screen-off event leads to
        // the surface being hidden on pause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    public void onClick(View view) {
        // Taps that FastClickChecker flags as too quick are rejected with a message before any
        // button action runs.
        if (FastClickChecker.isFastClick()) {
            showMessage(R.string.fast_text);
            return;
        }

        int id = view.getId();
        if (id == R.id.btn_start) {
            startRecording();
        } else if (id == R.id.btn_stop) {
            stopRecording(true);
        } else if (id == R.id.cancel) {
            // Cancel releases the recorder and camera before deleting any finished file and
            // closing the screen.
            recorder.releaseRecorder();
            recorder.releaseCamera();
            if (videoFile != null) {
                videoFile.delete();
            }
            finish();
        } else if (id == R.id.btn_switch) {
            recorder.switchCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 49 is the request code used by openPreview. RESULT_OK and 55 are passed back to this
        // screen's caller before finishing; any other result keeps the screen open so the user can
        // record again.
        if (requestCode == 49) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 55) {
                setResult(55);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Backing out discards a recorded file that has not been submitted.
        if (videoFile != null) {
            videoFile.delete();
        }
        super.onBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (screenLocked) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        // Resets the recorder to the front camera, reattaches the callback and restores the full
        // countdown and start and switch buttons for a fresh take.
        recorder.setFrontFacing(true);
        recorder.setRecordListener(recordCallback);
        remainingSeconds = videoLengthMinutes > 0 ? videoLengthMinutes * 60 : 15 * 60;
        recordLimitView.setText(formatRemainingTime());
        startButton.setVisibility(View.VISIBLE);
        switchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recorder.releaseRecorder();
        recorder.releaseCamera();
        if (screenListener != null) {
            screenListener.stopListening();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops without a preview, since the screen is going to the background; the countdown
        // timer is cancelled as well.
        stopRecording(false);
        // A new listener replaces the previous one on every pause, so onDestroy stops just the
        // current one.
        if (screenListener != null) {
            screenListener.stopListening();
        }
        registerScreenListener();
        // Hides the surface only once the screen has been turned off.
        if (screenLocked) {
            surfaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the preview route for the given file with request code 49, whose result
     * onActivityResult handles.
     */
    public void openPreview(YQHomework homework, String file) {
        RouteNavigator.getInstance().build("/lesson/media_preview")
                .withParcelable("HOMEWORK_DETAIL", homework)
                .withString("VIDEO_FILE_PATH", file)
                .withBoolean("IS_PREVIEW", true)
                .navigation(this, 49);
    }

    /**
     * Either error shows a message and closes the screen; a finished recording only stores the
     * file for stopRecording to hand to the preview.
     */
    private VideoRecorder.RecordListener recordCallback = new VideoRecorder.RecordListener() {
        @Override
        public void onRecordFinished(File file) {
            videoFile = file;
        }

        @Override
        public void onRecordError() {
            showMessage(R.string.record_error);
            finish();
        }

        @Override
        public void onCameraError() {
            showMessage(R.string.camera_prompt);
            finish();
        }
    };
}
