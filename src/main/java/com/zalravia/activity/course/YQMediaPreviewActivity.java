/*
 * Plays back a recorded homework video with its own play/pause button, time labels and seek bar,
 * and lets a logged-in user go on to submit it. onCreate reads the homework, the video path and a
 * preview flag from the launching intent and binds the views. It then links a YQMediaController
 * between the surface view and listener objects that are each built with this activity. Those
 * listeners share the fields here (isPlaying, recordLength, the danmaku view and context) with the
 * helper methods updatePauseButton, formatTime and addDanmaku. Back goes through a confirm dialog,
 * and submitting opens the submit screen for a result.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import app.homework.cache.LocalStorage;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.homework.YQComment;
import com.zalravia.media.YQMediaController;
import app.common.click.FastClickChecker;
import app.util.AppStateUtils;
import app.core.common.util.ConfigManager;
import com.zalravia.utils.LoginUtils;
import com.zalravia.utils.ViewClickHelper;
import com.zalravia.view.YQSurfaceView;
import com.zalravia.R;

import java.io.File;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * @desc 视频播放器
 */
@SuppressLint("Registered")
public class YQMediaPreviewActivity extends BaseActivity
{
    /**
     * Homework parcel from the HOMEWORK_DETAIL extra; addDanmaku reads its comments and onClick
     * passes it on to the submit screen.
     */
    private YQHomework homework;

    private String videoPath;

    /**
     * True when launched with IS_PREVIEW; onResume then shows the video_prepare title on every
     * resume, not just the first.
     */
    private boolean isPreview;

    //播放时间
    private StringBuilder formatBuilder;
    /**
     * Writes into formatBuilder, so formatTime must clear the builder before each use.
     */
    private Formatter formatter;

    public DanmakuContext danmakuContext;
    DanmakuView danmakuView;
    protected SeekBar seekBar;
    /**
     * While this is 0, onClick refuses to submit and shows the repeat_record toast instead.
     */
    long recordLength;
    boolean isFinished;
    boolean pendingDanmaku;

    private ImageButton pauseButton;
    TextView timeEnd;
    TextView timeNow;

    YQSurfaceView videoView;
    YQMediaController mediaController;

    /**
     * Read by updatePauseButton to choose between the stop icon and the play icon.
     */
    boolean isPlaying = false;

    /**
     * 初始化观察者
     */
    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    /**
     * Each listener is built with this activity so it can reach the package-visible fields and
     * methods here; setupMediaController and initViews attach them.
     */
    private YQMediaController.PositionListener positionListener = new PositionChangeListener(this);

    private YQMediaController.PauseResumeListener pauseListener = new PauseListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);

    private View.OnClickListener controlClickListener = new ControlClickListener(this);

    private YQMediaController.SeekBarListener seekChangeListener = new SeekChangeListener(this);

    /**
     * 添加弹幕
     */
    final void addDanmaku()
    {
        final TypedValue colorId = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_0e2342, colorId, true);
        // One danmaku item is built per comment, in list order; an empty list adds nothing.
        List<?> comments = homework.getComments();

        for (Iterator<?> iterator = comments.iterator(); iterator.hasNext(); )
        {
            YQComment comment = (YQComment) iterator.next();
            d.a.a.b.a.d_2 danmaku = danmakuContext.B.a(1);
            // A null item is skipped, so that comment is not shown.
            if (danmaku != null)
            {
                danmaku.q.a((float) Math.random() * 2);
                danmaku.c = comment.getComment();
                // The comment's time is multiplied by 1000 before it is set, e.g. 12 becomes
                // 12000.
                danmaku.c(comment.getTime() * 1000);
                // These two values start as 10dp and 14sp and are converted to pixels, so they
                // scale with screen density.
                danmaku.m = AppStateUtils.getInstance().dpToPx(10);
                danmaku.k = AppStateUtils.getInstance().spToPx(14);
                danmaku.f = -1;
                danmakuView.a(danmaku);
            }
        }
    }

    /**
     * Drawable for the submit title background; subclasses can override this and the two hooks
     * below to restyle the screen without changing initViews.
     */
    protected int getTitleBackgroundRes()
    {
        return R.drawable.bg_round_corner_4dp_ff8f64;
    }

    protected int getProgressDrawableRes()
    {
        return R.drawable.layer_video_progress;
    }

    protected int getThumbRes()
    {
        return R.drawable.ic_progress_indicator;
    }

    /**
     * Links the controller and the view in both directions, then registers the pause/resume,
     * position, seek and prepared listeners; videoView must already be set by initViews.
     */
    private void setupMediaController()
    {
        mediaController = new YQMediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        mediaController.setOnPauseResumeListener(pauseListener);
        mediaController.setOnPositionChangedListener(positionListener);
        mediaController.setSeekBarChangedListener(seekChangeListener);
        videoView.setOnPreparedListener(preparedListener);
    }

    @SuppressLint("NewApi")
    private void initViews()
    {
        // These extras, and VIDEO_FILE_PATH in loadVideo, match the ones
        // YQMediaRecordActivity.openPreview sends.
        isPreview = getIntent().getBooleanExtra("IS_PREVIEW", false);
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        videoView = findViewById(R.id.video_view);
        ViewGroup viewGroup = findViewById(R.id.video_group);
        videoView.setParentView(viewGroup, videoView);
        pauseButton = (ImageButton) findViewById(R.id.pause);

        // The layout may lack a pause button; it then gets no listener, and updatePauseButton
        // returns early as well.
        if (pauseButton != null)
        {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(controlClickListener);
        }

        // init the stamps;
        timeEnd = (TextView) findViewById(R.id.time_end);
        timeNow = (TextView) findViewById(R.id.time_now);

        // init the title bgColor;
        TextView commitTitle = findViewById(R.id.side_commit_title);
        commitTitle.setBackground(ContextCompat.getDrawable(this, getTitleBackgroundRes()));

        formatBuilder = new StringBuilder();
        // Times are formatted with the locale from ConfigManager.
        formatter = new Formatter(formatBuilder, ConfigManager.getInstance().getLocale());

        // init the seek bar;
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Progress runs from 0 to 1000, whatever the video's length.
        seekBar.setMax(1000);

        // set progress resource;
        seekBar.setThumb(ContextCompat.getDrawable(this, getThumbRes()));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(this, getProgressDrawableRes()));
    }

    private void ensureStorageDir()
    {
        // Creates the LocalStorage directory, along with any missing parent directories, if it
        // does not exist yet.
        File storeDir = new File(LocalStorage.getInstance().getStoragePath());
        if (!storeDir.exists())
            storeDir.mkdirs();
    }

    private void keepScreenOn()
    {
        // Adds only the fullscreen window flag; onCreate sets the keep-screen-on flag itself.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // Tracking runs before the fast-click check, so rapid repeat taps are still recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (FastClickChecker.isFastClick())
        {
            showToast(R.string.fast_text);
            return;
        }

        ViewClickHelper.getInstance().onViewClick(v);
        // A guest is sent to login; a logged-in user with a recordLength of 0 gets the
        // repeat_record toast instead of the submit screen.
        if (v.getId() == R.id.side_commit_title)
        {
            if (LoginUtils.isLoggedIn())
            {
                if (recordLength != 0L)
                {
                    openSubmit(homework, videoPath);
                }
                else
                {
                    showToast(R.string.repeat_record);
                }
            }
            else
            {
                goLogin();
            }
        } else if (v.getId() == R.id.back)
        {
            // The back view uses onBackPressed, so it shows the same confirm dialog as the system
            // back key.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_media_preview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Order matters: initViews looks up videoView, and both loadVideo and setupMediaController
        // use it.
        keepScreenOn();
        initViews();
        ensureStorageDir();
        loadVideo();
        setupMediaController();
    }

    private void loadVideo()
    {
        videoPath = getIntent().getStringExtra("VIDEO_FILE_PATH");
        // Without a VIDEO_FILE_PATH extra, videoPath stays null, and that null goes to the view
        // here and later to openSubmit.
        videoView.setVideoPath(videoPath);
    }

    /**
     * @desc 更新播放的按钮
     */
    final void updatePauseButton()
    {
        if (pauseButton == null)
            return;
        if (isPlaying)
        {
            pauseButton.setImageResource(R.drawable.ic_video_stop);
        } else
        {
            pauseButton.setImageResource(R.drawable.ic_video_play_normal);
        }
    }

    /**
     * @desc 将毫秒转换成时分秒，作为时间显示
     * @param milliseconds
     */
    final String formatTime(int milliseconds)
    {
        // The input is cut to whole seconds and then split: 3,725,000 ms gives 3725 s, which is 1
        // h 2 min 5 s, shown as "1:02:05"; 65,000 ms gives "01:05".
        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Formatter appends to formatBuilder, so without this reset each result would also contain
        // all earlier ones.
        formatBuilder.setLength(0);
        // The hour field appears only after at least one full hour.
        if (hours > 0)
        {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else
        {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (danmakuView != null)
        {
            // The callback is cleared and the field set to null, so later onPause and onResume
            // calls skip the view.
            danmakuView.setCallback(null);
            danmakuView.g();
            danmakuView = null;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (danmakuView != null && danmakuView.e())
        {
            danmakuView.f();
        }

        if (videoView != null)
        {
            // Pairs with onRestart, which reloads the video when the activity returns from being
            // stopped.
            videoView.pause();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (videoView != null)
        {
            videoView.reloadVideo();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (isPreview)
        {
            this.showTitle(R.string.video_prepare);
        }

        if (danmakuView != null && danmakuView.e() && danmakuView.d())
        {
            danmakuView.i();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Default back handling is replaced: super.onBackPressed is not called, so whether the
        // screen closes depends on the dialog callbacks.
        showConfirmDialog(0, getString(R.string.confirm_cancle_text), R.string.reset_video, R.string.think_about_it, new CancelDialogCallback(this), new ConfirmDialogCallback(this));
    }

    protected void openSubmit(YQHomework homework, String videoPath)
    {
        Intent newIntent = new Intent(this, YQHomeworkSubmitActivity.class);
        newIntent.putExtra("HOMEWORK_DETAIL", homework);
        newIntent.putExtra("VIDEO_FILE_PATH", videoPath);
        newIntent.putExtra("INTENT_FROM_PREVIEW", true);
        newIntent.putExtra("INTENT_FORWARD_TAG", "YQMediaPreviewActivity");
        // Uses request code 49, the same code YQMediaRecordActivity uses to open this screen; the
        // extra keys match the ones this activity reads.
        this.startActivityForResult(newIntent, 49);
    }
}
