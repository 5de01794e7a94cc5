/*
 * Plays back a recorded homework video for review before it is submitted, with a custom seek bar,
 * time labels and a pause button. When a danmaku context and view are present, the homework's
 * comments are shown as scrolling danmaku. onCreate sets the window flags, reads the intent
 * extras, wires the views, creates the storage directory, sets the video path and attaches the
 * media controller. The prepared listener then starts playback. Controller callbacks write playing
 * state, duration and position into shared fields (playing, duration, trackingTouch,
 * pendingStart), which drive the button, labels and seek bar. Submitting first re-queries the
 * homework, then either discards the video with result 55 or opens the submit screen with request
 * code 49.
 */
package com.zalravia.lessonlist.homework.video;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQSurfaceView;
import com.zalravia.extensible.homeworkvideo.YQMediaController;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkComment;
import com.zalravia.logicprocessor.model.course.remote.YQLessonRemoteDataSource;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.NetworkHelper;
import app.core.common.util.ConfigManager;
import app.util.AppRuntime;
import app.homework.cache.LocalStorage;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.io.File;
import java.util.Formatter;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

@Route(path = "/lesson/media_preview")
@SuppressLint("Registered")
public class YQMediaPreviewActivity extends YQBaseActivity {

    /**
     * Read from the IS_PREVIEW extra; it only decides, in onResume, whether the preview title is
     * set.
     */
    private boolean isPreview;
    /**
     * Mirrors the player state reported by the controller; it picks the pause button icon and is
     * passed to doPauseResume so the controller knows which way to toggle.
     */
    private boolean playing = false;
    private YQHomework homework;  //作业
    /**
     * Writes into formatBuilder; formatTime empties the builder before each use, so one formatter
     * and one builder are reused for every label.
     */
    private Formatter formatter;
    private StringBuilder formatBuilder;
    /**
     * Zero means no length is known yet; onClick treats zero as having nothing to submit and shows
     * the re-record toast.
     */
    private long duration;      // 视频总时长

    /**
     * True while the user drags the seek bar, so playback updates do not overwrite the dragged
     * position.
     */
    private boolean trackingTouch;
    private String videoPath;

    public SeekBar seekBar;
    private TextView endTimeView;
    private TextView currentTimeView;
    private ImageButton pauseButton;
    private YQMediaController mediaController;
    /**
     * Set when the position reaches the last whole second; the next onStart then restarts the
     * danmaku timeline from the beginning.
     */
    private boolean pendingStart;

    private YQSurfaceView videoView;
    public DanmakuContext danmakuContext;
    private DanmakuView danmakuView;

    @SuppressLint("NewApi")
    private void init() {
        //代表视频预览
        isPreview = getIntent().getBooleanExtra("IS_PREVIEW",false);
        // May be null; only the tracking parameter below is guarded by a null check.
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");

        videoView = (YQSurfaceView) findViewById(R.id.video_view);
        ViewGroup videoGroup = (ViewGroup) findViewById(R.id.video_group);
        videoView.setContainers(videoGroup,videoView);

        pauseButton = (ImageButton) findViewById(com.zalravia.R.id.pause);//ic_video_play_normal  ic_video_stop
        if(pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(clickListener);
        }

        endTimeView = (TextView) findViewById(com.zalravia.R.id.time_end);    // 时长
        currentTimeView = (TextView) findViewById(com.zalravia.R.id.time_now);    // 当前进度

        //提交按钮
        TextView side_commit_title = (TextView) findViewById(R.id.side_commit_title);
        side_commit_title.setBackground(ContextCompat.getDrawable(this, getCommitBackgroundRes()));

        formatBuilder = new StringBuilder();
        // Uses the app's configured locale, so the time labels follow the app setting rather than
        // the device default.
        formatter = new Formatter(formatBuilder, ConfigManager.getInstance().getLocale());

        seekBar = (SeekBar) findViewById(com.zalravia.R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Progress is kept in per-mille of the duration, for example 30000 ms of 120000 ms gives
        // 250.
        seekBar.setMax(1000);
        seekBar.setThumb(ContextCompat.getDrawable(this, getThumbDrawableRes()));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(this, getProgressDrawableRes()));

        if (homework != null) {
            setTrackParam("homework_id", homework.getId());
        }
    }

    /**
     * 提交按钮背景
     */
    public int getCommitBackgroundRes() {
        return R.drawable.bg_round_corner_4dp_ff8f64;
    }

    public int getProgressDrawableRes() {
        return R.drawable.layer_video_progress;
    }

    public int getThumbDrawableRes() {
        return R.drawable.ic_progress_indicator;
    }

    private void addCommentDanmakus() {
        //获取弹幕内容
        TypedValue typedValueColor = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValueColor, true);
        // Without a danmaku context and view, no comments are added.
        if (danmakuContext == null || danmakuView == null) {
            return;
        }
        for(YQHomeworkComment comment: homework.getComments()) {
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku != null) {
                // A random factor in the range 0 to 2 gives each comment its own scroll speed.
                danmaku.duration.setFactor((float) Math.random() * 2);
                // An empty comment is replaced by a single space so the danmaku still has text.
                danmaku.text = TextUtils.isEmpty(comment.getComment()) ? " " : comment.getComment();
                // Comment time is in seconds and the danmaku timeline is in milliseconds, so 12
                // becomes 12000.
                danmaku.setTime(comment.getTime() * 1000);
                danmaku.padding = AppRuntime.getInstance().dpToPx(10);
                danmaku.textSize = AppRuntime.getInstance().spToPx(14);
                danmaku.textColor = Color.WHITE;
                danmakuView.addDanmaku(danmaku);
            }
        }
    }

    private void checkHomeworkBeforeSubmit() {
        showLoading();
        // Re-reads the homework from the server so the decision uses its current state, not the
        // copy passed in the intent.
        YQLessonRemoteDataSource.getInstance().homeworkQuery(homework.getId(), new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework homeworkInfo) {
                hideLoading();
                // While a teacher is commenting, confirming the alert deletes the local video and
                // returns result 55, the same code that is forwarded when the submit screen
                // finishes.
                if (homeworkInfo.isCommenting()) {
                    showAlertWithListener(YQMediaPreviewActivity.this, R.string.em_tip_request_fail, getString(R.string.teacher_commenting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteVideoFile();
                            setResult(55);
                            finish();
                        }
                    });
                    return;
                }
                // Passes the homework from the intent, not the freshly returned one, together with
                // the path set in loadVideo.
                startVideoSubmit(homework, videoPath);
            }

            @Override
            public void onFailure(ApiError err) {
                hideLoading();
                handleRequestError(YQMediaPreviewActivity.this, err);
            }
        });
    }

    private void initMediaController() {
        mediaController = new YQMediaController(this);
        // The link is two-way: the controller drives the surface view, and the three listeners
        // below send pause/resume, position and playback updates back to this activity.
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        mediaController.setOnPauseResumeListener(pauseResumeListener);
        mediaController.setOnPositionChangedListener(positionListener);
        mediaController.setSeekBarChangedListener(playbackListener);
        videoView.setOnPreparedListener(preparedListener);
    }

    private void createVideoDir() {
        String dir = LocalStorage.getInstance().getHomeworkStorageDir();
        File path = new File(dir);
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp.isPlaying()) {
                mp.reset();
            }
            hideLoading();
            // Playback starts as soon as the video is prepared, and the danmaku are added only
            // after the controller begins updating.
            videoView.start();
            videoView.requestLayout();
            mediaController.showWithUpdate();
            addCommentDanmakus();
        }
    };

    private YQMediaController.PositionChangedListener positionListener = new YQMediaController.PositionChangedListener() {
        @Override
        public void onPositionUpdate(int newPosition, int maxPosition) {
            // Whole seconds are compared, so for example 59800 and 59999 both give 59 and count as
            // the end.
            boolean endOfQuestion = ((newPosition/1000) == (maxPosition/1000));
            pendingStart = endOfQuestion;
        }

        @Override
        public void onControllerShow(long timeout) {
            if (danmakuView != null) {
                // The value the controller passes on show is used as the danmaku seek position.
                danmakuView.seekTo(timeout);
            }
        }
    };

    private YQMediaController.PauseResumeListener pauseResumeListener = new YQMediaController.PauseResumeListener() {
        @Override
        public void onPause() {
            if (danmakuView != null) {
                danmakuView.pause();
            }
            playing = false;
            updatePauseButton();
        }

        @Override
        public void onStart() {
            //根据播放状态显示暂停、播放键
            playing = true;
            updatePauseButton();
            if (danmakuView != null) {
                danmakuView.resume();
                // Only after the video has reached its end is the danmaku restarted from zero;
                // otherwise resume continues from where it stopped.
                if (pendingStart) {
                    pendingStart = false;
                    danmakuView.start();
                }
            }
        }
    };

    private void setFullScreen() {
        // 设置全屏
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void deleteVideoFile() {
        // Relies on videoPath having been set by loadVideo.
        File file = new File(videoPath);
        if (file.exists()){
            file.delete();
        }
    }

    private void loadVideo() {
        videoPath = getIntent().getStringExtra("VIDEO_FILE_PATH");
        videoView.setVideoPath(videoPath);
    }

    /**
     * Worked example: 3725000 ms gives 3725 s and the text 1:02:05, while 65000 ms gives 01:05;
     * the hour part appears only when it is nonzero.
     */
    private String formatTime(int milli) {
        int second = milli / 1000;
        int seconds = second % 60;
        int minutes = (second / 60) % 60;
        int hours = second / 3600;
        // Formatter appends to its builder, so without this reset each label would contain all
        // earlier ones.
        formatBuilder.setLength(0);
        if(hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * 进度条拖动监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set from playback updates arrives here with fromUser false, so skipping it
            // avoids feeding the player's own position back as a seek.
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Converts per-mille to milliseconds in long arithmetic, for example duration 120000
            // and progress 250 give 30000.
            long milli = duration * progress / 1000;
            mediaController.seekTo2((int)milli);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int)milli));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the controls visible for the whole drag; onStopTrackingTouch returns them to
            // the default timeout.
            trackingTouch = true;
            if (mediaController!= null) {
                mediaController.showPermanently();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            trackingTouch = false;
            mediaController.showDefault();
        }
    };

    private void updatePauseButton() {
        if (pauseButton == null) return;

        if (playing) {
            pauseButton.setImageResource(R.drawable.ic_video_stop);
        }else {
            pauseButton.setImageResource(R.drawable.ic_video_play_normal);
        }
    }

    /**
     * 暂停监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mediaController != null) {
                mediaController.doPauseResume(playing);
            }
        }
    };

    private YQMediaController.SeekBarChangedListener playbackListener = new YQMediaController.SeekBarChangedListener() {
        @Override
        public void onPlaybackUpdate(int bufferPercentage, int currentPos, int duration, boolean playing) {
            // Ignores updates while the user is dragging so the thumb does not jump back.
            if (trackingTouch) {
                return;
            }
            // The duration is captured from the first update that arrives while the field is still
            // zero, and it is not changed afterwards.
            if (YQMediaPreviewActivity.this.duration == 0) {
                YQMediaPreviewActivity.this.duration = duration;
            }
            if (seekBar != null) {
                if (duration > 0) {
                    // The 1000L keeps the product in long, since 3000000 ms times 1000 would
                    // overflow an int. The duration check avoids dividing by zero.
                    seekBar.setProgress((int) (currentPos * 1000L / duration));
                }
                seekBar.setSecondaryProgress(bufferPercentage);
            }

            // The controller's reported state overrides the local flag on every update.
            YQMediaPreviewActivity.this.playing = playing;
            updatePauseButton();

            if (endTimeView != null) {
                endTimeView.setText(formatTime(duration));
            }
            if (currentTimeView != null) {
                //当前播放进度
                currentTimeView.setText(formatTime(currentPos));
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Confirming leaves with RESULT_CANCELED; the second button's listener is empty, so the
        // activity stays open.
        showAlertDialog(0, getString(R.string.confirm_cancle_text), R.string.reset_video, R.string.think_about_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A rapid repeat tap only shows a toast and leaves the activity open.
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                    return;
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * 点击事件监听
     */
    public void onClick(View view) {
        // Rapid repeat taps are rejected before any button is handled.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        if(view.getId() == R.id.side_commit_title) {
            if (NetworkHelper.isNetworkAvailable()) {
                // A zero duration means no playback update has reported a length yet, so the user
                // is asked to record again.
                if (duration != 0) {
                    checkHomeworkBeforeSubmit();
                } else {
                    showToast(R.string.repeat_record);
                }
            } else {
                showNoNetworkToast();
            }
        } else if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 18100);
        setContentView(R.layout.activity_media_preview);
        // Keeps the screen on during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setFullScreen();
        // The order matters: init finds videoView, which loadVideo and initMediaController use.
        // The path is also set before the listeners and controller are attached.
        init();
        createVideoDir();
        loadVideo();
        initMediaController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (danmakuView != null) {
            // The callback is cleared before release, and the field is nulled so later lifecycle
            // checks skip the view.
            danmakuView.setCallback(null);
            danmakuView.release();
            danmakuView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a prepared danmaku view is paused, matching the prepared check in onResume.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (videoView != null) {
            // Reloads the video when the activity comes back after being stopped, for example on
            // return from the submit screen.
            videoView.reloadVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isPreview) {
            // Only preview mode replaces the title.
            setTitleResId(R.string.video_prepare);
        }

        if (danmakuView != null && danmakuView.isPrepared()) {
            if (danmakuView.isPaused()) {
                danmakuView.resume();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 提交页完成后一并关闭预览页
        if (requestCode == 49 && resultCode == 55) {
            setResult(55);
            finish();
        }
    }

    public void startVideoSubmit(YQHomework homework,String videoFilePath) {
        // Navigating with request code 49 sends the submit screen's result back to
        // onActivityResult.
        ARouter
                .getInstance()
                .build("/homework/video_submit").withString("INTENT_FORWARD_TAG", "YQMediaPreviewActivity")
                .withParcelable("HOMEWORK_DETAIL", homework)
                .withString("VIDEO_FILE_PATH",videoFilePath)
                .withBoolean("INTENT_FROM_PREVIEW",true)
                .navigation(this, 49);
    }
}
