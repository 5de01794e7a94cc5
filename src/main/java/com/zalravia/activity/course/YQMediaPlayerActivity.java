/*
 * Plays a homework video, or a local preview file, full screen with a list of its comments, and
 * shows the comments of commented homework as danmaku over the video. onCreate sets up the views,
 * picks the video source from the download registry's status for the homework, attaches the media
 * controller and registers a broadcast receiver for download requests. Listener objects built in
 * field initializers hold this activity and are handed to the views, the controller and the
 * receiver. Public callbacks keyed by download id update the offline-download label and dismiss
 * the loading dialog. Lifecycle methods pause and hide the video, then restore its position, time
 * labels and download label on restart.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.mine.YQPelroViaActivity;
import com.zalravia.lessonlist.homework.video.YQCommentListAdapter;
import app.util.CacheManager;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.homework.YQComment;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.media.YQMediaController;
import app.homework.cache.OssDownloader;
import app.homework.cache.LocalStorage;
import app.homework.cache.DownloadTaskRegistry;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.util.LoginChecker;
import com.zalravia.util.ScreenUtil;
import app.util.TimeUtils;
import com.zalravia.view.YQSurfaceView;
import com.zalravia.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

@SuppressLint("Registered")
public class YQMediaPlayerActivity extends BaseActivity {
    protected SeekBar seekBar;
    /**
     * Scratch buffer that timeFormatter writes into; formatTime empties it before each use so
     * earlier results do not pile up.
     */
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;
    TextView endTimeView;
    TextView nowTimeView;
    ListView listView;
    YQSurfaceView videoView;
    DanmakuView danmakuView;
    YQMediaController mediaController;
    private TextView downloadStatusView;
    private ImageButton pauseButton;
    private YQHomework homework;

    /**
     * Read from the IS_PREVIEW extra; when set, setupVideo plays a local file and skips the
     * download registry, danmaku and comments.
     */
    private boolean isPreview;
    /**
     * Set by showDownloading and cleared only in onRestart's status 3 branch; while true, tapping
     * the status label opens the video management screen instead of starting a download.
     */
    private boolean isDownloading = false;
    private String videoPath;

    /**
     * Maps a comment's time to its position in the comment list; stays null unless showComments
     * found comments.
     */
    SparseIntArray commentTimeIndex;

    /**
     * videoDuration and currentPosition are passed to formatTime, which takes milliseconds;
     * onRestart uses them to restore the seek bar and time labels.
     */
    int videoDuration;
    int currentPosition;
    boolean isPlaying = false;
    boolean isVideoReady;
    boolean isFinished;
    boolean isRestarted = false;

    private YQCommentListAdapter commentAdapter;
    private DanmakuContext danmakuContext;

    /**
     * Each listener below is created with the object under construction, so they all exist before
     * onCreate hands them out.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new PlayerPreparedListener(this);

    private YQMediaController.PositionListener positionChangedListener = new PositionChangedListener(this);

    private YQMediaController.PauseResumeListener pauseResumeListener = new PauseResumeCallback(this);

    private d.a.a.a.f_2.a_2 danmakuCallback = new DanmakuCallback(this);

    private d.a.a.b.b.a_2 danmakuParserListener = new DanmakuParserListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener2(this);

    private View.OnClickListener clickListener = new ClickListener(this);

    private YQMediaController.SeekBarListener seekListener = new SeekListener(this);

    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    /**
     * 显示贴评弹幕
     */
    final void addCommentDanmakus() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_0e2342, value, true);
        // Needs danmakuContext and danmakuView from initDanmaku, which setupVideo calls only for
        // commented homework; each comment becomes at most one danmaku.
        for (YQComment comment : homework.getComments()) {
            d.a.a.b.a.d_2 danmaku = danmakuContext.B.a(1);
            // A null item from the context's factory skips only that comment, and the loop carries
            // on with the rest.
            if (danmaku == null) {
                continue;
            }

            danmaku.q.a((float) Math.random() * 2);
            danmaku.c = comment.getComment();
            // The comment time is scaled by 1000, so a comment at 12 is placed at 12000.
            danmaku.c(comment.getTime() * 1000);
            danmaku.m = AppStateUtils.getInstance().dpToPx(10.0f);
            // 设置评评论文字大小
            danmaku.k = AppStateUtils.getInstance().spToPx(14.0f);
            // 白色弹幕
            danmaku.f = Color.WHITE;

            danmakuView.a(danmaku);
        }
    }

    private void setupMediaController() {
        // Controller and video view reference each other, and the prepared listener is attached
        // only after setupVideo has already set the video source.
        mediaController = new YQMediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        mediaController.setOnPauseResumeListener(pauseResumeListener);
        mediaController.setOnPositionChangedListener(positionChangedListener);
        mediaController.setSeekBarChangedListener(seekListener);
        videoView.setOnPreparedListener(onPreparedListener);
    }

    /**
     * 初始化视图;
     */
    private void initViews() {
        // The loading dialog is shown only when the network is reachable.
        if (LoginChecker.isNetworkAvailable()) {
            showLoadingDialog();
        }

        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        isPreview = getIntent().getBooleanExtra("IS_PREVIEW", false);
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");

        listView = (ListView) findViewById(R.id.list_view);
        videoView = (YQSurfaceView) findViewById(R.id.video_view);
        ViewGroup videoGroup = (ViewGroup) findViewById(R.id.video_group);
        ImageView back = (ImageView) findViewById(R.id.back);
        downloadStatusView = (TextView) findViewById(R.id.download_status);

        videoView.setParentView(videoGroup, videoView);

        pauseButton = (ImageButton) findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(clickListener);
        }
        endTimeView = (TextView) findViewById(R.id.time_end);
        nowTimeView = (TextView) findViewById(R.id.time_now);
        timeBuilder = new StringBuilder();
        // Formats into timeBuilder using the locale given by ScreenUtil.
        timeFormatter = new Formatter(timeBuilder, ScreenUtil.getInstance().getLocale());

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        back.setOnClickListener(new BackClickListener2(this));

        //设置减度条样式
        seekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.ic_progress_indicator));
        seekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.layer_video_progress));
    }

    private void initDanmaku() {
        danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        danmakuView.a(true);
        danmakuView.setCallback(danmakuCallback);
        danmakuContext = DanmakuContext.a();
        danmakuView.a(danmakuParserListener, danmakuContext);
    }

    private void showComments() {
        List<YQComment> comments = homework.getComments();
        // With no comments no adapter is created, so commentAdapter stays null and
        // highlightComment must not be reached.
        if (comments.isEmpty()) {
            showEmptyView();
        } else {
            commentAdapter = new YQCommentListAdapter(this);
            commentAdapter.setComments(comments);
            listView.setAdapter(commentAdapter);
            listView.setVisibility(View.VISIBLE);
            // The index is built from the same list the adapter shows, so stored indexes match
            // list rows.
            buildCommentTimeIndex(comments);
        }
    }

    private void createDownloadDir() {
        String directoryPath = LocalStorage.getInstance().getDownloadDirectory();
        File downloadDirectory = new File(directoryPath);
        if (!downloadDirectory.exists()) {
            downloadDirectory.mkdirs();
        }
    }

    /**
     * 隐藏状态栏;
     */
    private void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void loadVideoSource() {
        // Without homework no video source is set at all.
        if (homework == null) {
            return;
        }

        int status = DownloadTaskRegistry.getDownloadStatus(homework.getId());
        // There is no default branch: any other status sets no video source and leaves the label
        // as laid out.
        switch (status) {
            case 2:
                showDownloading();
                // Status 2 streams the remote contents URI and marks the label as downloading.
                videoView.setVideoURI(Uri.parse(homework.getContents()));
                break;
            case 1:
                // Status 1 plays the local file; an empty path sets no source and leaves the label
                // unchanged.
                videoPath = DownloadTaskRegistry.getLocalPath(homework.getId());
                if (!TextUtils.isEmpty(videoPath)) {
                    videoView.setVideoPath(videoPath);

                    showOfflineAvailable();
                }
                break;
            case 3:
                // Status 3 streams remotely when contents exist and enables the label so a
                // download can be started.
                if (homework != null && homework.getContents() != null) {
                    videoView.setVideoURI(Uri.parse(homework.getContents()));
                }

                downloadStatusView.setText(R.string.offline_download);
                downloadStatusView.setEnabled(true);
        }
    }

    /**
     * 注册下载广播接收
     */
    private void registerDownloadReceiver() {
        // Exceptions are printed rather than thrown so onCreate completes; onDestroy guards the
        // matching unregister the same way.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_oss_download_request");
            registerReceiver(downloadReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showDownloading() {
        isDownloading = true;
        downloadStatusView.setText(getString(R.string.downloading_progress));
        downloadStatusView.setBackgroundColor(Color.TRANSPARENT);

        // Relative compound drawables need API 17, so older devices show the text without the
        // arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            downloadStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat
                .getDrawable(this, R.drawable.icon_white_right_arrow), null);
        }

        downloadStatusView.setTextColor(ContextCompat.getColor(this, com.hyphenate.helpdesk.R.color.color_ffffff));
        downloadStatusView.setEnabled(true);
    }

    /**
     * 显示列表空数据视图
     */
    private void showEmptyView() {
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Disables the label, so taps on it no longer reach onClick.
     */
    private void showOfflineAvailable() {
        downloadStatusView.setText(R.string.already_offline);
        downloadStatusView.setTextColor(ContextCompat.getColor(this, R.color.color_9b9b9b));

        downloadStatusView.setBackgroundColor(Color.TRANSPARENT);
        downloadStatusView.setEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            downloadStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        // Layout params are replaced on each call: right-aligned, with 15 dp top and bottom
        // margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AppStateUtils.getInstance().dpToPx(15.0f), 0, AppStateUtils.getInstance().dpToPx(15.0f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadStatusView.setLayoutParams(layoutParams);
    }

    /**
     * 设置播放视频
     */
    private void setupVideo() {
        // The preview path comes from the VIDEO_FILE_PATH extra, and the download label is hidden
        // since nothing is downloaded.
        if (isPreview) {
            videoPath = getIntent().getStringExtra("VIDEO_FILE_PATH");

            downloadStatusView.setVisibility(View.GONE);
            videoView.setVideoPath(videoPath);
        } else {
            loadVideoSource();

            // Danmaku is set up only for commented homework; otherwise danmakuView stays null and
            // the lifecycle null checks skip it.
            if (homework.isCommented()) {
                initDanmaku();
                showComments();
            } else {
                showEmptyView();
            }
        }
    }

    final void startDownload() {
        YQUserInfo yqUserInfo = YQUserInfo.getInstance();
        // A null file means the download cannot start and the else branch reports failure.
        File localStorageFile = DownloadTaskRegistry.createDownloadFile(yqUserInfo.getId(), homework.getId());
        if (localStorageFile != null) {
            // TimeUtils builds the download URL from the contents, and the downloader writes to
            // the file's absolute path.
            String url = TimeUtils.getInstance().buildDownloadUrl(homework.getContents());
            String localUri = localStorageFile.getAbsolutePath();
            /*
              启动下载服务;
             */
            new OssDownloader(url, localUri).start();
        } else {
            // Re-enables the label so the user can retry, and closes the loading dialog opened in
            // onClick.
            downloadStatusView.setEnabled(true);
            showToast(R.string.download_fail);
            dismissLoadingDialog();
        }
    }

    /**
     * 更新播放按钮;
     */
    final void updatePlayButton() {
        if (pauseButton == null) {
            return;
        }

        if (isPlaying) {
            pauseButton.setImageResource(R.drawable.ic_video_stop);
        } else {
            pauseButton.setImageResource(R.drawable.ic_video_play_normal);
        }
    }

    final void highlightComment(int position) {
        // Requires commentAdapter, which exists only when showComments found comments.
        commentAdapter.setSelectedPosition(position);

        /*
           定位评论列表;
         */
        listView.post(new CommentSelectRunnable(this, position));
        // The selection is set before the notify so the redraw shows it, while positioning the
        // list is posted to run after the current UI pass.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 格式化播放时间
     *
     * @param time 单位 ms
     * @return 时间字符串
     */
    final String formatTime(int time) {
        // Example: 3725000 ms gives sec 3725, second 5, minute 62 % 60 = 2, hour 1, so "1:02:05";
        // 125000 ms gives "02:05".
        int sec = time / 1000;
        int second = sec % 60;
        int minute = (sec / 60) % 60;
        int hour = sec / 3600;
        // Without this reset the Formatter would append to the previous result.
        timeBuilder.setLength(0);

        if (hour > 0) {
            return timeFormatter.format("%d:%02d:%02d", hour, minute, second).toString();
        } else {
            return timeFormatter.format("%02d:%02d", minute, second).toString();
        }
    }

    /**
     * 更新下载进度
     */
    private void onDownloadProgress(int progress) {
        // Progress 100 or more shows the offline state; 42 shows the downloading state, which sets
        // isDownloading. Either way the loading dialog is dismissed.
        if (progress >= 100) {
            showOfflineAvailable();
        } else {
            showDownloading();
        }

        dismissLoadingDialog();
    }

    /**
     * 打开视频管理界面;
     */
    protected void openPelroVia() {
        // Passes this class name under the same extra key that initViews reads into forwardTag.
        Intent intent = new Intent(this, YQPelroViaActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMediaPlayerActivity");
        startActivity(intent);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A fast repeated click shows a toast and returns before it is tracked.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        ClickTracker.getInstance().trackClick(v);
        // Only the download status label is handled here.
        if (v.getId() != R.id.download_status) {
            return;
        }

        if (!LoginChecker.isNetworkAvailable()) {
            showNetworkUnavailable();
            return;
        }
        /*
           下载当前视频;
         */
        if (!isDownloading) {
            showLoadingDialog();
            // Off Wi-Fi, a confirm dialog naming the current network type asks first; its listener
            // handles the continue choice while the loading dialog stays up.
            if (!LoginChecker.getInstance().isWifiConnected()) {
                showConfirmDialog(R.string.network_prompt,
                    getString(R.string.judge_network_download, LoginChecker.getInstance().getNetworkTypeName()),
                    R.string.continue_download, R.string.cancel, new DownloadConfirmListener(this), null);
            } else {
                startDownload();
            }
        } else {
            openPelroVia();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: initViews reads the extras and finds the views that setupVideo and
        // setupMediaController use.
        initViews();
        hideStatusBar();
        createDownloadDir();
        setupVideo();
        setupMediaController();
        registerDownloadReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the danmaku callback and drops the view so lifecycle checks see null afterwards.
        if (danmakuView != null) {
            danmakuView.setCallback(null);
            danmakuView.g();
            danmakuView = null;
        }

        try {
            // Unregistering a receiver that was never registered throws, which is possible because
            // registration can fail silently.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Danmaku is paused only when the view's own check passes.
        if (danmakuView != null && danmakuView.e()) {
            danmakuView.f();
        }
        // The video view is hidden while paused, and onRestart or onResume shows it again.
        if (videoView != null) {
            videoView.pause();
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoView != null) {
            // Marks that the activity came back from being stopped.
            isRestarted = true;
            if (currentPosition >= 0) {
                // Seeks one millisecond past the saved position, then refreshes the labels from
                // the saved values.
                mediaController.seekTo(currentPosition + 1);
                // The seek bar is moved only once a duration is known.
                if (seekBar != null && videoDuration > 0) {
                    seekBar.setProgress(currentPosition);
                }
                if (endTimeView != null) {
                    endTimeView.setText(formatTime(videoDuration));
                }
                if (nowTimeView != null) {
                    nowTimeView.setText(formatTime(currentPosition));
                }
            }
            videoView.setVisibility(View.VISIBLE);
        }

        if (homework == null) {
            return;
        }

        // Re-reads the registry so the label reflects download changes made while the activity was
        // stopped.
        int status = DownloadTaskRegistry.getDownloadStatus(homework.getId());
        switch (status) {
            case 2:
                showDownloading();
                break;
            case 1:
                showOfflineAvailable();
                break;
            case 3:
                // Status 3 clears isDownloading and restores the white-background "offline
                // download" label, so the next tap starts a download.
                isDownloading = false;
                downloadStatusView.setText(R.string.offline_download);
                downloadStatusView.setEnabled(true);

                downloadStatusView.setBackgroundDrawable(ContextCompat.getDrawable(this,
                    R.drawable.shape_rectangle_white));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    downloadStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        null, null);
                }

                downloadStatusView.setTextColor(ContextCompat.getColor(this, com.hyphenate.helpdesk.R.color.color_ffffff));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, AppStateUtils.getInstance().dpToPx(15.0f), AppStateUtils.getInstance().dpToPx(15.0f), 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                downloadStatusView.setLayoutParams(layoutParams);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPreview) {
            // Preview mode shows a preparing message on every resume.
            showProgressMessage(R.string.video_prepare);
        }
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }

        // Danmaku resumes only when both of the view's checks pass.
        if (danmakuView != null && danmakuView.e() && danmakuView.d()) {
            danmakuView.i();
        }
    }

    /**
     * 下载完成后更新进度;
     */
    public void onDownloadComplete(int downloadId) {
        // Events for other downloads are ignored; completion is treated as progress 100.
        if (homework != null && downloadId == homework.getId()) {
            onDownloadProgress(100);
        }
    }

    private String formatSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Bytes to megabytes with one decimal: 1572864 gives "1.5".
        return df.format(fileSize / 1024.0 / 1024.0);
    }

    /**
     * 剩余空间不足时提示用户
     */
    private void showInsufficientSpaceDialog(long downloadSize) {
        String content = getResources().getString(
            R.string.homework_download_insufficient_remaining_space, formatSize(downloadSize),
            getAvailableSpace(CacheManager.getInstance().getRootPath()));
        showConfirmDialog(0, content, 0, R.string.known, new InsufficientSpaceListener(this), null);
    }

    /**
     * @param filePath target directory
     * @return remaining space
     */
    @SuppressWarnings("deprecation")
    private String getAvailableSpace(String filePath) {
        StatFs stat = new StatFs(filePath);
        // The block size is cast to long before multiplying so large volumes do not overflow int;
        // integer division keeps whole megabytes only.
        double available = (long) stat.getBlockSize() * stat.getFreeBlocks() / 1024L / 1024L;
        String value;
        DecimalFormat df = new DecimalFormat("0.0");
        // Above 512 MB the value is shown in gigabytes: 600 MB gives "0.6 G", while 300 MB gives
        // "300.0 M".
        if (available > 512) {
            available = available / 1024;
            value = df.format(available) + " G";
        } else {
            value = df.format(available) + " M";
        }

        return value;
    }

    /**
     * 建立评评评论时间索引;
     */
    private void buildCommentTimeIndex(List<YQComment> comments) {
        commentTimeIndex = new SparseIntArray();
        for (int i = 0; i < comments.size(); ++i) {
            // Comments sharing a time keep the index of the last one.
            commentTimeIndex.put(comments.get(i).getTime(), i);
        }
    }

    public void onDownloadProgressById(int downloadId, int progress) {
        // Only progress for this homework's id updates the label.
        if (homework != null && downloadId == homework.getId()) {
            onDownloadProgress(progress);
        }
    }

    public void onDownloadError(int downloadId, String errorMsg) {
        if (homework != null && downloadId == homework.getId()) {
            // On error the label is re-enabled for a retry and the error message is shown.
            downloadStatusView.setEnabled(true);
            showMessage(errorMsg);
            dismissLoadingDialog();
        }
    }

    public void onInsufficientSpace(long downloadSize) {
        // Shows the required size against the free space under the cache root path.
        showInsufficientSpaceDialog(downloadSize);
    }
}
