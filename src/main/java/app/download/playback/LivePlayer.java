/*
 * Runs the playback download flow for live recordings. prepareDownload resolves each requested
 * room into a download entry through PlaybackDownloader2. startDownloads then hands the resolved
 * entries to the shared DownloadManager, which queues and saves them. Callbacks from
 * PlaybackDownloader2 count the answered ids and report a summary once every expected id has
 * answered. Progress, failure and completion callbacks from DownloadManager are posted to the
 * handler, so the listener hears them on the handler's thread, while status changes go to it
 * directly. All other operations forward to the DownloadManager singleton.
 */
package app.download.playback;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.gensee.common.GenseeConfig;

import app.chat.model.DownloadItem;
import app.context.AppContext;
import app.sytato.SytaToState;
import app.sytato.RoomState;
import app.vod.listener.DownloadListener;
import app.vod.listener.RoomEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播回放下载
 */
public class LivePlayer extends BasePlayer implements DownloadListener, DownloadManager.DownloadListener {
    /**
     * Number of rooms passed to prepareDownload; the summary fires when totalCount plus
     * finishedCount equals it.
     */
    private int expectedCount;
    /**
     * Incremented by onDownloadStart.
     */
    private int finishedCount;
    /**
     * Incremented by onDownloadProgress.
     */
    private int totalCount;
    private long totalSize;

    private int doneCount; // 已处理的个数

    /**
     * Collects the lesson id of each resolved video and is passed to onRoomUpdate.
     */
    private final ArrayList<Integer> playTimes = new ArrayList<>();

    private final ArrayList<DownloadInfo> videoList;
    /**
     * Maps a live id to its room parameters, so callbacks keyed by id can recover the course,
     * lesson and classroom ids.
     */
    private final Map<String, RoomState> paramMap;

    public LivePlayer(String folderName) {
        GenseeConfig.isNeedChatMsg = true;
        // Built on the constructing thread's looper, before the shared manager is re-initialised
        // with folderName and told to report to this instance.
        handler = new PlayerHandler(this);
        context = AppContext.getInstance().getAppContext();

        // 初始化下载对象
        DownloadManager.getInstance().init(folderName);
        // 设置下载回调
        DownloadManager.getInstance().setDownloadListener(this);
        videoList = new ArrayList<>();
        paramMap = new HashMap<>();
    }

    /**
     * 根据SDK视频ID构建下载信息
     *
     * @param id SDK的视频ID
     * @return 下载信息
     */
    private DownloadInfo buildVideoInfo(String id) {
        // An empty id yields a blank DownloadInfo rather than null.
        if (TextUtils.isEmpty(id)) {
            return new DownloadInfo();
        }

        RoomState videoParam = paramMap.get(id);
        // A known id gets percent 0, status 100, a start time in seconds and the room's course,
        // lesson and classroom ids; an unknown id yields null.
        if (null != videoParam) {
            DownloadInfo info = new DownloadInfo();
            info.setRecordId(id);
            info.setPercent(0);
            info.setStartTime(System.currentTimeMillis() / 1000);
            info.setStatus(100);
            info.setCourseId(videoParam.getCourseId());
            info.setLessonId(videoParam.getLessonId());
            info.setClassRoomId(videoParam.getClassroomId());
            return info;
        }
        return null;
    }

    @Override
    public void startDownloads() {
        // 设置直播下载任务列表
        DownloadManager.getInstance().setRecords(videoList);
        // 启动下载
        DownloadManager.getInstance().resumeRecords();
    }

    @Override
    public void stopDownloads() {
    }

    public void setListener(RoomEventListener listener) {
        // A null listener leaves the shared static listener as it was.
        if (listener != null)
            this.listener = listener;
    }

    @Override
    public void onDownloadStart(String arg0) {
        // Example: with three expected rooms, after two onDownloadProgress calls, one
        // onDownloadStart makes done 1 + 2 = 3 and fires onRoomUpdate.
        final int done = ++finishedCount + totalCount;
        doneCount = done;
        if (listener != null && done == expectedCount) {
            listener.onRoomUpdate(totalSize, totalCount, finishedCount, playTimes);
        }
    }

    @Override
    public void onProgress(String recordId, int postion) {
        Message msg = handler.obtainMessage(MSG_PROGRESS);
        msg.obj = recordId;
        msg.arg1 = postion;
        handler.sendMessage(msg);
    }

    @Override
    public void onStatusChanged(String sdkId, int result) {
        // Unlike the other manager callbacks, this one calls the listener directly on the caller's
        // thread instead of posting a message.
        listener.onStatus(sdkId, result);
    }

    /**
     * 视频下载错误
     *
     * @param sdkId 下载ID
     * @param error 错误码
     */
    @Override
    public void onFailure(String sdkId, int error) {
        Message msg = handler.obtainMessage(MSG_FAILURE);
        msg.arg1 = error;
        msg.obj = sdkId;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadProgress(String videoId, long fileSize, int playStartTime) {
        // 视频信息获取成功
        final int done = ++totalCount + finishedCount;
        doneCount = done;
        totalSize += fileSize;

        DownloadInfo video = buildVideoInfo(videoId);
        if (null != video) {
            video.setPlayStartTime(playStartTime);
            videoList.add(video);
        } else {
            return;
        }

        // A lesson id is recorded only for resolved videos.
        playTimes.add(video.getLessonId());

        if (listener != null && done == expectedCount) {
            listener.onRoomUpdate(totalSize, totalCount, finishedCount, playTimes);
        }
    }

    @Override
    public void onSuccess(String sdkId, String path) {
        Message msg = handler.obtainMessage(MSG_CUSTOM_EVENT);
        Bundle bundle = new Bundle();
        // These keys are read back by PlayerHandler for MSG_CUSTOM_EVENT.
        bundle.putString("sdkId", sdkId);
        bundle.putString("path", path);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void prepareDownload(List<RoomState> videoParams) {
        // 收集到的videoID个数
        expectedCount = videoParams.size();

        // 成功下载的个数
        totalCount = 0;
        // 获取异常的个数
        finishedCount = 0;

        // 数据初始化
        totalSize = 0;
        // Clearing here drops the results of any earlier prepareDownload, so only the latest batch
        // reaches startDownloads.
        videoList.clear();
        paramMap.clear();
        playTimes.clear();

        // A fresh downloader per call reports back to this player. Each room is mapped by live id
        // before its request, so the callback for it can find the parameters. Two rooms with the
        // same live id share one map entry, yet both count in expectedCount.
        PlaybackDownloader2 vodDownloader = new PlaybackDownloader2();
        vodDownloader.setListener(this);
        RoomState videoParam;
        for (RoomState videoParam2 : videoParams) {
            // 视频参数
            videoParam = videoParam2;
            // 记录视频ID和参数的映射
            paramMap.put(videoParam.getLiveId(), videoParam);
            // 请求下载
            vodDownloader.startVodDownload(videoParam);
        }
    }

    @Override
    public void deleteDownload(String downloadId) {
        DownloadManager.getInstance().deleteDownload(downloadId);
    }

    @Override
    public void bindRoom(String downloadId, int roomId) {
        DownloadManager.getInstance().bindRoom(downloadId, roomId);
    }

    @Override
    public void deleteDownloads(List<String> downloadIds) {
        DownloadManager.getInstance().deleteDownloads(downloadIds);
    }

    @Override
    public void startAll() {
        DownloadManager.getInstance().startAll();
    }

    @Override
    public Map<String, DownloadItem> getDownloadMap() {
        return DownloadManager.getInstance().getDownloadMap();
    }

    @Override
    public List<DownloadItem> getDownloadItems() {
        return DownloadManager.getInstance().getDownloadItems();
    }

    @Override
    public void pauseAll() {
        DownloadManager.getInstance().pauseAll();
    }

    @Override
    public void pauseDownload(String downloadId) {
        DownloadManager.getInstance().pauseDownload(downloadId);
    }

    @Override
    public void pauseItems() {
        DownloadManager.getInstance().pauseItems();
    }

    @Override
    public void release() {
        DownloadManager.getInstance().release();
    }

    @Override
    public void startDownload(String downloadId) {
        DownloadManager.getInstance().startDownload(downloadId);
    }

    /**
     * 直播下载列表的响应事件
     *
     * @param cacheVideoVO 下载项
     */
    @Override
    public void onDownloadEntry(SytaToState cacheVideoVO) {

    }

    @Override
    public void attachListener(RoomEventListener listener) {
        // Same as setListener, so a null listener is ignored.
        setListener(listener);
    }
}
