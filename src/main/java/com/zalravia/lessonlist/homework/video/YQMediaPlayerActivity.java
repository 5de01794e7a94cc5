/*
 * Plays a homework video and overlays the homework's timed comments as danmaku above a comment
 * list that follows playback. In preview mode the video is the path passed in the launching
 * intent; otherwise it is a downloaded local copy when the registry reports one, or else the
 * homework's contents. onCreate runs a fixed sequence: read intent extras and views, go full
 * screen, create the storage directory, pick the video source and build comments, attach the
 * player controller, then register for download broadcasts. Controller playback events drive the
 * danmaku view and the list highlight. Broadcasts with action action_oss_download_request update
 * the download button, and onRestart re-reads the download status so the button matches work done
 * while the activity was stopped.
 */
package com.zalravia.lessonlist.homework.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkComment;

import app.util.AppStateUtils;
import app.util.CacheManager;
import app.core.common.util.ConfigManager;
import app.util.NetworkHelper;
import app.util.SdkInitHelper;
import app.util.TextSpanUtils;
import app.user.UserSession;
import app.homework.cache.DownloadTaskRegistry;
import app.homework.cache.LocalStorage;
import app.homework.cache.OssDownloader;
import app.common.click.FastClickChecker;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Registered with ARouter at /homework/video_player; callers pass HOMEWORK_DETAIL, IS_PREVIEW,
 * VIDEO_FILE_PATH and INTENT_FORWARD_TAG as extras, which are read in init, loadVideo and
 * setupVideoSource.
 */
@SuppressLint("Registered")
@Route(path = "/homework/video_player")
public class YQMediaPlayerActivity extends YQBaseActivity {
    /**
     * Player view from the layout; it may receive setUp and setController more than once during
     * onCreate, and the last call made by initPlayerController wins.
     */
    private YQMediaPlayer videoPlayer;
    /**
     * 弹幕控件
     */
    private DanmakuView danmakuView;

    /**
     * 弹幕上下文，通过他设置弹幕样式等
     */
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;

    private ListView commentListView;
    /**
     * Created only in showComments, and only when the homework has at least one comment.
     */
    private YQCommentListAdapter commentAdapter;
    /**
     * Given to the danmaku view in initDanmakuView; prepared() starts drawing once the view is
     * ready, and drawingFinished() hides the loading indicator.
     */
    private DrawHandler.Callback danmakuCallback = new DrawHandler.Callback() {
        @Override
        public void updateTimer(DanmakuTimer timer) {
        }

        @Override
        public void drawingFinished() {
            hideLoading();
        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {
        }

        @Override
        public void prepared() {
            danmakuView.start(); // 等到弹幕显示器准备好后，开始播放弹幕
        }
    };
    /**
     * Handed to prepare(); it yields an empty collection, so the view starts with no danmaku and
     * they are added later by showAllDanmaku.
     */
    private BaseDanmakuParser danmakuParserFactory = new BaseDanmakuParser() {
        @Override
        public IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * Shared by the player and the controller; when set it holds one entry, either a local file
     * path or the homework's contents.
     */
    private List<String> videoPaths;
    private YQHomework homework;
    /**
     * Maps a comment time in whole seconds to that comment's list index; built by
     * buildCommentTimeIndex and read on every progress tick.
     */
    private SparseIntArray commentTimeIndex;
    private TextView downloadStatusView;
    private boolean isPreview;
    /**
     * True when playback is at its end or has been reset; onStart then restarts danmaku from zero
     * instead of resuming them. It starts true so the first start also begins at zero.
     */
    private boolean isPlaybackFinished = true;
    private String videoFilePath;
    private YQMediaPlayerController playerController;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private int savedPosition;
    /**
     * 表示是否正在下载
     */
    private boolean isDownloading = false;

    private boolean isInitialized = false;

    /**
     * 本界面是否经过onRestart()
     */
    private boolean isRestarted = false;

    /**
     * Dispatches on the DOWNLOAD_STATUS extra: 1 progress, 2 complete, 3 failed, 4 not enough
     * space, and any other value is ignored. A broadcast with no extras becomes a progress report
     * of 0 for homework id 0, which is dropped unless the current homework's id is 0.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int downloadStatus = intent.getIntExtra("DOWNLOAD_STATUS", 1);
            int progress = intent.getIntExtra("DOWNLOAD_PROGRESS", 0);
            String errorMessage = intent.getStringExtra("DOWNLOAD_ERROR");
            int homeworkId = intent.getIntExtra("HOMEWORK_ID", 0);
            long totalBytes = intent.getLongExtra("DOWNLOAD_TOTAL", 0);

            switch (downloadStatus) {
                case 1:
                    onDownloadProgress(homeworkId, progress);
                    break;
                case 2:
                    onDownloadComplete(homeworkId);
                    break;
                case 3:
                    onDownloadFailed(homeworkId, errorMessage);
                    break;
                case 4:
                    onNotEnoughSpace(totalBytes);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Bridges controller playback events to the danmaku view and the comment list.
     */
    private YQMediaPlayerController.PlaybackListener playerListener = new YQMediaPlayerController.PlaybackListener() {

        @Override
        public void onProgress(int msec, int duration) {
            // When playback reaches a second that has a comment, the list scrolls to it. Index 0
            // never passes the != 0 test, because get returns 0 both for the first comment and for
            // an absent key; onStart scrolls to 0 itself instead.
            if (commentTimeIndex != null) {
                int second = msec / 1000;
                if (commentTimeIndex.get(second, 0) != 0) {
                    scrollToComment(commentTimeIndex.get(second));
                }
            }
            // Compares whole seconds, so msec 59800 against duration 59999 gives 59 == 59, and the
            // last partial second already counts as finished.
            isPlaybackFinished = msec / 1000 == duration / 1000;
        }

        @Override
        public void onSeekTo(long msec) {
            if (danmakuView != null) {
                danmakuView.seekTo(msec);
            }
        }

        @Override
        public void onComplete() {
            // All comments are added as danmaku on the first completion only; clearing
            // needDanmakuLoad stops them being added again on later completions.
            if (danmakuView != null && needDanmakuLoad) {
                showAllDanmaku();
                needDanmakuLoad = false;
            }
        }

        @Override
        public void onReset() {
            // After a reset, the next onStart restarts the danmaku from 0.
            isPlaybackFinished = true;
            if (danmakuView != null) {
                danmakuView.seekTo(0L);
            }
        }

        @Override
        public void onError() {
            if (danmakuView != null) {
                danmakuView.stop();
            }
        }

        @Override
        public void onPause() {
            if (danmakuView != null) {
                danmakuView.pause();
            }
        }

        @Override
        public void onStart() {
            if (danmakuView != null) {
                // A start after the end or after a reset restarts danmaku at 0 and highlights the
                // first comment; any other start resumes danmaku where they paused.
                if (isPlaybackFinished) {
                    isPlaybackFinished = false;
                    danmakuView.start();
                    danmakuView.seekTo(0L);
                    scrollToComment(0);
                } else {
                    danmakuView.resume();
                }
            }
        }
    };

    /**
     * 标识是否需要加载全部弹幕
     */
    private boolean needDanmakuLoad = true;

    /**
     * 显示所有弹幕
     */
    private void showAllDanmaku() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue,
                true);
        // Builds one danmaku per comment, timed at the comment's second converted to milliseconds,
        // so a comment at 12 appears at 12000 ms.
        for (YQHomeworkComment comment : homework.getComments()) {
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
            if (danmaku != null) {
                // Random factor in [0, 2) so that danmaku stay on screen for different lengths of
                // time.
                danmaku.duration.setFactor((float) Math.random() * 2);
                danmaku.text = TextUtils.isEmpty(comment.getComment()) ? " " : comment.getComment(); // 设置文字
                danmaku.setTime(comment.getTime() * 1000);
                danmaku.padding = AppStateUtils.getInstance().dpToPxFromApp(10); // 设置左右间距
                danmaku.textSize = AppStateUtils.getInstance().spToPx(14); // 设置字体大小
                // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
                danmaku.textColor = -1; // 设置文字颜色
                danmaku.textShadowColor = ContextCompat.getColor(YQMediaPlayerActivity.this, R.color.bg_video_status_bar); // 设置背景颜色
                danmakuView.addDanmaku(danmaku); // 添加弹幕
            }
        }
    }

    /**
     * 将字节转化为M
     */
    private String bytesToMb(long sizeInBytes) {
        // Divides by 1024 twice and keeps one decimal, so 1,572,864 bytes gives 1.5.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        double sizeInM = sizeInBytes / 1024.0 / 1024.0;
        String futureStudentsFile = decimalFormat.format(sizeInM);
        return futureStudentsFile;
    }

    /**
     * Rapid repeat clicks only show a toast. For the download status view with a network present,
     * a permission is requested first; its callback then either confirms a new download or, when
     * one is already running, opens video management.
     */
    public void onClick(final View view) {
        if(FastClickChecker.isFastClick()){
            showToast(R.string.fast_text);
            return;
        }
        if (view.getId() == R.id.download_status) {
            if (NetworkHelper.isNetworkAvailable()) {

                if (!isDownloading) {
                    SdkInitHelper.impl.requestPermission(3, this,
                            () -> confirmDownload());
                } else {
                    SdkInitHelper.impl.requestPermission(1, this,
                            () -> openPelroVia());
                }

            } else {
                showNoNetworkToast();
            }
        }
    }

    /**
     * 进入视频管理界面
     */
    public void openPelroVia() {
        // Navigates to the video management route and tags the source as this activity.
        ARouter.getInstance()
                .build("/setting/video_management")
                .withString("INTENT_FORWARD_TAG", "YQMediaPlayerActivity")
                .navigation();
    }

    /**
     * 显示弹幕
     */
    private void initDanmakuView() {
        // Must run before showAllDanmaku, which reads danmakuContext. prepare() leads to the
        // prepared() callback, which starts the view.
        danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(danmakuCallback); // 设置回调监听
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        danmakuView.prepare(danmakuParserFactory, danmakuContext);
    }

    /**
     * 显示评论
     */
    private void showComments() {
        // An empty list shows the empty view. Otherwise the adapter is bound, the list is shown,
        // and the time index used by progress callbacks is built.
        List<YQHomeworkComment> comments = homework.getComments();
        if (comments.isEmpty()) {
            showEmptyView();
        } else {
            commentAdapter = new YQCommentListAdapter(this);
            commentAdapter.setComments(comments);
            commentListView.setAdapter(commentAdapter);

            commentListView.setVisibility(View.VISIBLE);
            buildCommentTimeIndex(comments);
        }
    }

    private void createStorageDir() {
        // Creates the homework storage directory, including any missing parents, so downloads have
        // a place to write.
        File file = new File(LocalStorage.getInstance().getHomeworkStorageDir());
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 全屏显示
     */
    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 构建评论时间索引
     */
    private void buildCommentTimeIndex(List<YQHomeworkComment> comments) {
        // Later comments at the same second overwrite earlier ones, so the index points at the
        // last comment for each second; comments at seconds 5, 5 and 9 give {5→1, 9→2}.
        commentTimeIndex = new SparseIntArray();
        for (int i = 0; i < comments.size(); ++i) {
            commentTimeIndex.put(comments.get(i).getTime(), i);
        }
    }

    /**
     * 注册下载广播
     */
    private void registerDownloadReceiver() {
        // Registration failures are only logged; onDestroy guards the unregister in the same way.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_oss_download_request");
            registerReceiver(downloadReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置正在下载样式
     */
    @SuppressLint("SetTextI18n")
    private void showDownloading() {
        // Marks a download as running so the next click opens video management instead of starting
        // another download; the arrow icon is set only on API 17+, where relative compound
        // drawables exist.
        isDownloading = true;
        downloadStatusView.setText(getString(R.string.downloading_progress));
        downloadStatusView.setBackgroundColor(0);
        if (Build.VERSION.SDK_INT >= 17) {
            downloadStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this, R.drawable.icon_white_right_arrow),
                    null
            );
        }

        downloadStatusView.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
        downloadStatusView.setEnabled(true);
    }

    /**
     * 显示没有评论界面
     */
    private void showEmptyView() {
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        commentListView.setVisibility(View.GONE);
    }

    /**
     * 视频离线完成
     */
    private void showOfflineDone() {

        // Disables the status view so a finished download can't be started again, removes its
        // icon, and pins it to the right with 15dp top and bottom margins.
        downloadStatusView.setText(R.string.already_offline);
        downloadStatusView.setTextColor(ContextCompat.getColor(this, R.color.color_9b9b9b));
        downloadStatusView.setBackgroundColor(0);
        downloadStatusView.setEnabled(false);
        if (Build.VERSION.SDK_INT >= 17) {
            downloadStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(15), 0, AppStateUtils.getInstance().dpToPxFromApp(15));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        downloadStatusView.setLayoutParams(layoutParams);
    }

    /**
     * 滚动指定位置评论
     */
    private void scrollToComment(final int position) {
        // Marks the selected row in the adapter, then posts focus and selection so they run after
        // pending layout; notifyDataSetChanged redraws the highlight.
        commentAdapter.setSelectedPosition(position);
        commentListView.post(new Runnable() {
            @Override
            public void run() {
                commentListView.requestFocusFromTouch();
                commentListView.setSelection(position);
            }
        });
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Free space on the volume holding the path, truncated to whole megabytes before formatting.
     */
    private String getAvailableSpace(String pathFile) {
        StatFs statFs = new StatFs(pathFile);
        //单位 M，按整数截断
        double sdAvailSize = (long) statFs.getBlockSize() * statFs.getFreeBlocks() / 1024L / 1024L;
        //按1024算作1K的规则，当存储容量不超过0.5G时单位使用M，否则使用G
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // For example, 2048 M free gives "2.0 G" and 300 M gives "300.0 M".
        if (sdAvailSize > 512) {
            return decimalFormat.format(sdAvailSize / 1024) + " G";
        } else {
            return decimalFormat.format(sdAvailSize) + " M";
        }
    }

    /**
     * Preview mode plays the VIDEO_FILE_PATH extra, hides the download control and skips comments.
     * Otherwise setupVideoSource picks the source, and comments are shown only when the homework
     * is marked as commented.
     */
    private void loadVideo() {
        if (isPreview) {
            videoFilePath = getIntent().getStringExtra("VIDEO_FILE_PATH");
            downloadStatusView.setVisibility(View.GONE);
            videoPaths = new ArrayList<>();
            videoPaths.add(videoFilePath);
            videoPlayer.setUp(videoPaths); // 播放视频
        } else {
            setupVideoSource();

            if (homework.isCommented()) {
                initDanmakuView();
                showComments();
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * Receiver entry for status 4, which carries the total download size in bytes.
     */
    public void onNotEnoughSpace(final long totalBytes) {
        showNotEnoughSpaceDialog(totalBytes);
    }

    private void showNotEnoughSpaceDialog(long totalBytes) {
        // The message fills in the needed size in M from bytesToMb and the free space on the
        // volume of the cache directory.
        String sizeNeeded = bytesToMb(totalBytes);
        String sizeAvailable = getAvailableSpace(CacheManager.getInstance().getCacheDirPath());
        showAlertDialog(0,
                getResources().getString(R.string.homework_download_insufficient_remaining_space, sizeNeeded, sizeAvailable),
                0,
                R.string.known,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                },
                null);
    }

    private void startDownload() {
        // The temp target file is keyed by user id and homework id. If it can't be made or the
        // homework has no contents, the button is re-enabled and a failure toast is shown.
        // Otherwise the last two path segments of the contents go to OssDownloader along with the
        // file path, and progress comes back through downloadReceiver.
        File file = DownloadTaskRegistry.createTempFile(UserSession.getInstance().getId(), homework.getId());
        if (file == null || TextUtils.isEmpty(homework.getContents())) {
            downloadStatusView.setEnabled(true);
            showToast(R.string.download_fail);
            hideLoading();
            return;
        }

        String path = TextSpanUtils.getInstance().lastTwoPathSegments(homework.getContents());
        new OssDownloader(path, file.getAbsolutePath()).start(); // 开始下载
    }

    /**
     * 根据下载进度更新下载状态
     */
    private void updateDownloadStatus(final int progress) {
        // Any progress at or above 100 counts as done; onDownloadComplete passes 100 to reach this
        // branch.
        if (progress >= 100) {
            showOfflineDone();
        } else {
            showDownloading();
        }
        hideLoading();
    }

    /**
     * Must run before loadVideo, because loadVideo and setupVideoSource use homework, isPreview
     * and downloadStatusView set here.
     */
    private void init() {
        NetworkHelper.isNetworkAvailable();

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        isPreview = getIntent().getBooleanExtra("IS_PREVIEW", false);
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");

        commentListView = (ListView) findViewById(R.id.list_view);
        videoPlayer = (YQMediaPlayer) findViewById(R.id.video_view);
        ImageView backView = findViewById(R.id.back);
        downloadStatusView = findViewById(R.id.download_status);
        // 时间格式化
        formatBuilder = new StringBuilder();
        // The formatter writes into formatBuilder using the app's configured locale.
        formatter = new Formatter(formatBuilder, ConfigManager.getInstance().getLocale());

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // homework is null when the extra is absent, and the tracking parameter is then left out.
        if (homework != null) {
            setTrackParam("homework_id", homework.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 18100);
        setContentView(R.layout.activity_media_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        init();
        setFullScreen();
        createStorageDir();
        loadVideo();
        // Needs the videoPaths set by loadVideo. It replaces any controller set in
        // setupVideoSource and attaches the playback listener.
        initPlayerController();
        // Registered last, so broadcasts only arrive once the views and homework are set.
        registerDownloadReceiver();
    }

    /**
     * Builds the controller for the current videoPaths and calls setUp again. Only this controller
     * receives playerListener.
     */
    private void initPlayerController() {
        playerController = new YQMediaPlayerController(this, "", videoPaths);
        videoPlayer.setController(playerController); // 给视频设置控制器
        videoPlayer.setUp(videoPaths); // 播放视频
        // 播放完成监听
        playerController.setOnPreparListener(playerListener);
    }

    /**
     * 跟进下载状态判断使用在线视频还是离线视频
     */
    private void setupVideoSource() {
        // Status 1 plays the recorded local path if that file exists, or falls back to the
        // contents and offers download. Status 2 shows the downloading state and plays
        // VIDEO_FILE_PATH. Status 3 plays the contents and offers download. Any other status
        // leaves videoPaths unset.
        if(homework == null){
            return;
        }
        switch (DownloadTaskRegistry.getDownloadStatus(homework.getId())) {
            case 1:
                videoFilePath = DownloadTaskRegistry.getLocalPath(homework.getId());
                File file = new File(videoFilePath);
                if (TextUtils.isEmpty(videoFilePath) || !file.exists()) { // 离线数据被删除，这时应该使用在线数据，并显示未缓存的桩
                    if (null != homework && null != homework.getContents()) {
                        videoPaths = new ArrayList<>();
                        videoPaths.clear();
                        videoPaths.add(homework.getContents());
                        videoPlayer.setUp(videoPaths);
                    }
                    downloadStatusView.setText(R.string.offline_download);
                    downloadStatusView.setEnabled(true);
                    showMobileDataToast();
                } else {
                    videoPaths = new ArrayList<>();
                    videoPaths.add(videoFilePath);
                    playerController = new YQMediaPlayerController(this, "", videoPaths);
                    videoPlayer.setController(playerController); // 给视频设置控制器
                    videoPlayer.setUp(videoPaths); // 播放视频

                    showOfflineDone();
                }
                break;
            case 2:
                showDownloading();
                videoPaths = new ArrayList<>();
                videoFilePath = getIntent().getStringExtra("VIDEO_FILE_PATH");
                videoPaths.add(videoFilePath);
                videoPlayer.setUp(videoPaths); // 播放视频
                showMobileDataToast();
                break;
            case 3:
                if (null != homework && null != homework.getContents()) {
                    videoPaths = new ArrayList<>();
                    videoPaths.clear();
                    videoPaths.add(homework.getContents());
                    videoPlayer.setUp(videoPaths);
                }
                downloadStatusView.setText(R.string.offline_download);
                downloadStatusView.setEnabled(true);
                showMobileDataToast();
                break;
        }
    }

    /**
     * The toast is shown only when a network is available and it is not Wi-Fi.
     */
    public void showMobileDataToast() {
        // 判断网络
        if (NetworkHelper.isNetworkAvailable() && !NetworkHelper.getInstance().isWifiConnected()) {
            Toast.makeText(this, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the callback and releasing stops the danmaku view from calling back into this
        // activity after it is destroyed.
        if (danmakuView != null) {
            // dont forget release!
            danmakuView.setCallback(null);
            danmakuView.release();
            danmakuView = null;
        }

        // unregisterReceiver throws if registration never succeeded, so the error is only logged.
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a prepared danmaku view is paused; onResume resumes it under the matching
        // conditions.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        if (null != videoPlayer) {
            videoPlayer.pausePlayback();
            // The player is hidden while paused; onRestart or onResume makes it visible again.
            videoPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isPreview) {
            setTitleResId(R.string.video_prepare);
        }
        if (null != videoPlayer) {
            videoPlayer.setVisibility(View.VISIBLE);
        }
        // Resumes only a view that onPause actually paused.
        if (null != danmakuView && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refreshes the controller's progress display before the player is shown again.
        if (null != videoPlayer) {
            isRestarted = true;
            if (savedPosition >= 0) {
                playerController.updateProgress();
            }
            videoPlayer.setVisibility(View.VISIBLE);
        }

        if(null == homework){
            return;
        }

        // The download may have changed while the activity was stopped. Status 3 resets the button
        // to its offer-to-download look, with a white background and right alignment.
        switch (DownloadTaskRegistry.getDownloadStatus(homework.getId())) {
            case 1:
                showOfflineDone();
                break;
            case 2:
                showDownloading();
                break;
            case 3:
                isDownloading = false;
                downloadStatusView.setText(R.string.offline_download);
                downloadStatusView.setEnabled(true);
                downloadStatusView.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_rectangle_white));
                if (Build.VERSION.SDK_INT >= 17) {
                    downloadStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
                downloadStatusView.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(
                        0,
                        AppStateUtils.getInstance().dpToPxFromApp(15),
                        AppStateUtils.getInstance().dpToPxFromApp(15),
                        0
                );
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                downloadStatusView.setLayoutParams(layoutParams);

                break;
        }
    }

    /**
     * 播放中点击离线下载
     */
    private void confirmDownload() {
        // On Wi-Fi the download starts at once. Otherwise a dialog naming the network type asks
        // first, and its confirm button is also guarded against rapid clicks.
        if (NetworkHelper.getInstance().isWifiConnected()) {
            startDownload();
        } else {
            showAlertDialog(R.string.network_prompt,
                    getString(R.string.judge_network_download, NetworkHelper.getInstance().getNetworkType()),
                    R.string.continue_download, R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(FastClickChecker.isFastClick()){
                                YQMediaPlayerActivity.this.showToast(R.string.fast_text);
                                return;
                            }
                            startDownload();
                        }
                    }, null);
        }
    }

    /**
     * 根据下载进度显示正常状态
     */
    public void onDownloadProgress(int homeworkId, final int progress) {
        // Broadcasts carry a homework id, and those for any other homework are ignored.
        if (homework != null && homeworkId == homework.getId()) {
            updateDownloadStatus(progress);
        }
    }

    public void onDownloadComplete(int homeworkId) {
        if (homework != null && homeworkId == homework.getId()) {
            updateDownloadStatus(100);
        }
    }

    public void onDownloadFailed(final int homeworkId, final String errorMessage) {
        if (homework != null && homeworkId == homework.getId()) {
            // Re-enables the status view so the user can retry, then shows the broadcast's error
            // message.
            downloadStatusView.setEnabled(true);
            showMessage(errorMessage);
            hideLoading();
        }
    }
}
