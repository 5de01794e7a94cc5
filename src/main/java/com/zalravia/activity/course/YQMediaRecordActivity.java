/*
 * Records a homework video against a countdown and hands the file to the preview screen. initViews
 * sets up a VideoRecorder on the surface, sets the countdown from the intent and asks for
 * permissions. The start button begins recording and a once-per-second Timer task; the stop button
 * ends recording and opens YQMediaPreviewActivity for a result. If the preview returns RESULT_OK,
 * this screen passes that result up and finishes; otherwise it stays so the user can record again,
 * and onRestart resets the countdown and buttons. Leaving by back or cancel deletes the recorded
 * file if one is set.
 */
package com.zalravia.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.logicprocessor.model.course.YQHomework;
import app.homework.cache.VideoRecorder;
import app.permission2.PermissionHelper;
import app.common.click.FastClickChecker;
import app.core.common.util.ConfigManager;
import app.util.ViewStyler;
import com.zalravia.utils.ViewClickHelper;
import com.zalravia.R;

import java.io.File;
import java.util.Formatter;
import java.util.Timer;

public class YQMediaRecordActivity extends BaseActivity
{
    private YQHomework homework;

    private StringBuilder timeBuilder;
    private Formatter timeFormatter;
    /**
     * A new Timer is made on each start and stopRecord cancels it; a cancelled Timer cannot
     * schedule new tasks.
     */
    private Timer timer;

    File videoFile;
    /**
     * Holds the INTENT_HOMEWORK_VIDEO_LENGTH extra; it is multiplied by 60 for the countdown, and
     * 0 or below selects the default of 15.
     */
    private int recordLimitSeconds;
    private VideoRecorder recorder;
    /**
     * The countdown in seconds that formatRemaining turns into text.
     */
    int remainingSeconds;

    private SurfaceView surfaceView;
    /**
     * When true, onPause hides the surface view and onRestart shows it again.
     */
    boolean hasSurface;

    private View startButton;
    private View stopButton;
    private View cancelButton;
    private View switchButton;

    TextView recordLimitText;
    private VideoRecorder.RecordCallback recordCallback = new RecordStateCallback(this);

    final void refreshTime()
    {
        // Posts the update to the UI thread, so this can be called from the Timer's background
        // thread, where views must not be touched.
        runOnUiThread(new TimeRefreshRunnable(this));
    }

    /**
     * Initialise the views and the video recorder;
     */
    private void initViews()
    {
        ViewStyler.getInstance().setViewBackground(this, R.id.btn_start, R.drawable.shape_ring_red_solid_white);
        ViewStyler.getInstance().setViewBackground(this, R.id.text_stop, R.drawable.bg_shape_button_red);
        ViewStyler.getInstance().setViewBackground(this, R.id.btn_submit, R.drawable.bg_shape_button_red);

        surfaceView = findViewById(R.id.surface_view);
        ViewGroup surfaceGroup = findViewById(R.id.surface_group);

        startButton = findViewById(R.id.btn_start);
        stopButton = findViewById(R.id.btn_stop);
        cancelButton = findViewById(R.id.cancel);
        switchButton = findViewById(R.id.btn_switch);
        recordLimitText = findViewById(R.id.record_limit);
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        recordLimitSeconds = getIntent().getIntExtra("INTENT_HOMEWORK_VIDEO_LENGTH", 0);

        recorder = new VideoRecorder();
        recorder.setHomeworkId(homework.getId());
        // The recorder needs the homework id, the surface and the callback before recording, so
        // the HOMEWORK_DETAIL extra is required.
        recorder.attachSurface(surfaceView, surfaceGroup, this);
        recorder.setCallback(recordCallback);

        // init the time formatter builder;
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, ConfigManager.getInstance().getLocale());

        // calculate the remaining time;
        remainingSeconds = recordLimitSeconds > 0 ? recordLimitSeconds * 60 : 15 * 60;
        recordLimitText.setText(formatRemaining());

        // init the prompt text;
        TextView promptView = findViewById(R.id.record_limit_hint);
        // The hint uses the same fallback of 15, so it matches the countdown.
        promptView.setText(getString(R.string.prompt_record_limit, recordLimitSeconds <= 0 ? 15 : recordLimitSeconds));

        // Permissions are requested here, and again on every onPause.
        requestPermissions();
    }

    private void requestPermissions()
    {
        PermissionHelper rxPermission = new PermissionHelper(this);
        rxPermission.request(new PermissionCallback(this));
    }

    private void startRecord()
    {
        // Only the stop button stays visible while recording, so the user cannot switch camera or
        // cancel mid-recording.
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);

        switchButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        recorder.startRecording();

        startTimer();
    }

    private void startTimer()
    {
        timer = new Timer();
        // The first tick runs at once, then one every 1000 ms on the Timer's own thread.
        timer.schedule(new RecordTickTask(this), 0, 1000);
    }

    /**
     * @desc Formats the remaining time as minutes and seconds;
     * @return The formatted remaining time string;
     */
    final String formatRemaining()
    {
        // E.g. 125 seconds gives 2 minutes and 5 seconds, "02:05"; minutes are taken modulo 60, so
        // no hour part is ever shown.
        int seconds = remainingSeconds % 60;
        int minutes = (remainingSeconds / 60) % 60;

        // Formatter appends to timeBuilder, so the builder is cleared before each format.
        timeBuilder.setLength(0);

        return timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void stopRecord(boolean isStop)
    {
        stopButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);

        // Recording stops in both branches; the timer is cancelled only if startTimer has run.
        if (timer != null)
        {
            timer.cancel();
            recorder.stopRecording();
        } else
        {
            recorder.stopRecording();
        }

        // Only a user stop opens the preview, and it needs videoFile to be set by then; onPause
        // passes false, so it only stops.
        if (isStop)
            openPreview(homework, videoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_OK under code 49 (openPreview) is passed on and finishes this screen; any other
        // result comes back here to record again.
        if (requestCode == 49)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // Deletes the recorded file, if there is one, before default back handling closes the
        // screen.
        if (videoFile != null)
            videoFile.delete();

        super.onBackPressed();
    }

    @SensorsDataInstrumented
    public void onClick(View v)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (FastClickChecker.isFastClick())
        {
            showToast(R.string.fast_text);
            return;
        }

        ViewClickHelper.getInstance().onViewClick(v);
        int id = v.getId();
        if (id == R.id.btn_start)
        {
            startRecord();
        } else if (id == R.id.btn_stop)
        {
           stopRecord(true);
        } else if (id == R.id.cancel)
        {
            // Cancel pauses and releases the recorder and deletes any file, then closes without
            // setting a result.
            recorder.pauseRecording();
            recorder.releaseRecorder();

            if (videoFile != null)
                videoFile.delete();

            finish();
        } else if (id == R.id.btn_switch)
        {
            recorder.switchCamera();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_media_record);

        // to keep the screen on;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        recorder.pauseRecording();
        recorder.releaseRecorder();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Backgrounding stops recording without opening the preview and shows cancel in place of
        // stop.
        stopRecord(false);
        requestPermissions();

        if (hasSurface)
        {
            surfaceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (hasSurface)
        {
            surfaceView.setVisibility(View.VISIBLE);
        }

        // The surface and the callback are attached again so that a new recording can start after
        // the activity returns.
        recorder.setSurfaceVisible(true);
        recorder.setCallback(recordCallback);

        // reset the remaining time;
        remainingSeconds = recordLimitSeconds > 0 ? recordLimitSeconds * 60 : 15 * 60;
        recordLimitText.setText(formatRemaining());

        // re-show two buttons to make user restart record;
        startButton.setVisibility(View.VISIBLE);
        switchButton.setVisibility(View.VISIBLE);
    }

    protected void openPreview(YQHomework homework, String videoPath)
    {
        // IS_PREVIEW true makes the preview show its prepare title on resume; request code 49 is
        // the one onActivityResult handles.
        Intent newIntent = new Intent(this, YQMediaPreviewActivity.class);
        newIntent.putExtra("HOMEWORK_DETAIL", homework);
        newIntent.putExtra("VIDEO_FILE_PATH", videoPath);
        newIntent.putExtra("IS_PREVIEW", true);
        this.startActivityForResult(newIntent, 49);
    }
}
