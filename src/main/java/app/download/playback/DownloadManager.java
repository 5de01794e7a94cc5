/*
 * Wraps the Gensee VodDownLoader as one shared download manager and keeps each download's progress
 * and status in DownloadDatabase. init must run first to create the SDK downloader; most other
 * methods use it without a null check. SDK callbacks are forwarded to a single registered
 * DownloadListener and written back as status codes and percent. The codes are 200 (started), 300
 * (paused), 400 (failed) and 600 (finished). Listings join database rows with the SDK's entity
 * list by record id and sort them by start time. Pending tasks are handed over with setRecords,
 * followed by resumeRecords.
 */
package app.download.playback;

import android.annotation.SuppressLint;
import android.content.Context;

import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;

import app.chat.model.DownloadItem;
import app.chat.model.VodDownloadItem;
import app.context.AppContext;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理类
 */
public class DownloadManager implements VodDownLoader.OnDownloadListener {
    private VodDownLoader downloader;
    private Context context = AppContext.getInstance().getAppContext();

    /**
     * Pending tasks set by setRecords and consumed by resumeRecords; created empty in the
     * constructor so setRecords can clear it.
     */
    private ArrayList<DownloadInfo> records;
    private DownloadListener listener;

    /**
     * Maps an SDK entity to the app's status codes, checking stop first. A stopped entity at 100
     * percent therefore yields 300, and a waiting entity at 40 percent yields 200 through the
     * in-progress branch. Only an entity that is not stopped, finished or waiting, with a percent
     * outside 0..100, reaches 400.
     */
    private int statusOf(VodDownLoadEntity entity) {
        if (entity.getnStatus() == VodDownLoadStatus.STOP.getStatus()) {
            // 暂停
            return 300;
        } else if (entity.getnPercent() == 100 || entity.getnStatus() == VodDownLoadStatus.FINISH.getStatus()) {
            // 下载完成
            return 600;
        } else if (entity.getnPercent() > 0 && entity.getnPercent() < 100) {
            // 下载中
            return 200;
        } else if (entity.getnStatus() == VodDownLoadStatus.WAIT.getStatus() || entity.getnPercent() == 0) {
            // 准备下载 or 排队中
            return 200;
        } else {
            // 下载失败
            return 400;
        }
    }

    public interface DownloadListener {
        /**
         * 下载成功
         *
         * @param recordId 下载id
         */
        void onSuccess(String recordId, String filePath);

        /**
         * 下载进度
         *
         * @param recordId 下载id
         * @param progress 下载进度
         */
        void onProgress(String recordId, int progress);

        /**
         * 下载状态变化
         *
         * @param recordId 下载id
         * @param errorMsg 状态
         */
        void onStatusChanged(String recordId, int errorMsg);

        /**
         * 下载失败
         *
         * @param recordId 下载id
         * @param errorMsg 错误码
         */
        void onFailure(String recordId, int errorMsg);
    }

    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public static final DownloadManager INSTANCE = new DownloadManager();

        private SingletonHolder() {
        }
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 上报下载百分比
     *
     * @param sdkId   下载id
     * @param percent 下载百分比
     */
    private void reportPercent(String sdkId, int percent) {
        // Persists the percent for the id; it runs on every SDK position callback.
        DownloadDatabase.updateDownloadPercent(sdkId, percent);
    }

    /**
     * 上报下载状态
     *
     * @param sdkId  下载ID
     * @param status 状态
     */
    private void reportStatus(String sdkId, int status) {
        DownloadDatabase.updateDownloadStatus(sdkId, status);
    }

    public void setRecords(ArrayList<DownloadInfo> records) {
        // Clears, then copies, so the manager holds its own list and later changes to the caller's
        // list do not reach it.
        this.records.clear();
        this.records.addAll(records);
    }

    /**
     * 删除某个下载视频
     *
     * @param sdkId 下载ID
     */
    public void deleteDownload(String sdkId) {
        // Removes the SDK task first, then the database row.
        downloader.delete(sdkId);
        DownloadDatabase.deleteDownload(sdkId);
    }

    /**
     * 删除与直播间绑定的录像
     * @param recordId 录像标识
     * @param roomId 直播间标识
     */
    public void bindRoom(String recordId, int roomId) {
        // 删除录像和直播间关系
        DownloadDatabase.deleteDownloadRoom(recordId, roomId);

        // 如果直播录像没有绑定直播间，则删除直播录像
        if (!DownloadDatabase.hasDownloadRecord(recordId)) {
            // The SDK task is removed only when DownloadDatabase reports no record left for
            // recordId, so a recording still bound to another room keeps its file.
            downloader.delete(recordId);
        }
    }

    /**
     * 批量删除下载
     *
     * @param keys 下载ID列表
     */
    public void deleteDownloads(List<String> keys) {
        // Passes the whole list to the SDK in one call, then deletes each database row by key.
        downloader.delete(keys);
        for (String key : keys) {
            DownloadDatabase.deleteDownload(key);
        }
    }

    /**
     * 开始所有任务
     */
    public void startAll() {
        // Starts the SDK queue without an id; no database status is written here.
        downloader.download();
    }

    /**
     * 获取当前所有下载项目Map类型
     * @return 返回下载项目
     */
    public Map<String, DownloadItem> getDownloadMap() {
        List<DownloadItem> items = getDownloadItems();
        Map<String, DownloadItem> map = new HashMap<>();

        for (DownloadItem item : items) {
            // Keyed by download key; if two items share a key, the later one in start-time order
            // wins.
            map.put(item.getDownloadKey(), item);
        }

        return map;
    }

    /**
     * 获取当前所有下载项目
     * @return 返回下载项目
     */
    public List<DownloadItem> getDownloadItems() {
        // Before init the downloader is null, and an empty list is returned.
        if (downloader == null) {
            return new ArrayList<>();
        }

        List<DownloadInfo> infos = DownloadDatabase.getAllDownloads();

        // 所有视频，id和大小
        List<VodDownLoadEntity> entities = downloader.getDownloadList();
        List<DownloadItem> items = new ArrayList<>();
        // Nested join: an item is produced only for a database row and an SDK entity with the same
        // record id. Entities without a row, and rows without an entity, are left out. The
        // database supplies the status, start time and the lesson, course and room ids.
        for (DownloadInfo angleInfo : infos) {
            for (VodDownLoadEntity entity : entities) {
                if (entity == null) {
                    continue;
                }

                VodDownloadItem item = new VodDownloadItem(entity);
                String recordId = entity.getDownLoadId();
                if (angleInfo.getRecordId().equals(recordId)) {
                    item.updateStatus(angleInfo.getStatus());
                    item.setStartTime(angleInfo.getStartTime());
                    item.setLessonId(angleInfo.getLessonId());
                    item.setCourseId(angleInfo.getCourseId());
                    item.setRoomId(angleInfo.getClassRoomId());

                    items.add(item);
                }
            }
        }

        Collections.sort(items, new Comparator<DownloadItem>() {
            @Override
            public int compare(DownloadItem lhs, DownloadItem rhs) {
                // Newest start time first; an item started at 2000 sorts before one started at
                // 1000.
                return (int) (rhs.getStartTime() - lhs.getStartTime());
            }
        });

        return items;
    }

    /**
     * 停止所有任务
     */
    public void pauseAll() {
        // 获取下载列表
        List<VodDownLoadEntity> entities = downloader.getDownloadList();

        List<String> finished = new ArrayList<>();

        for (VodDownLoadEntity entity : entities) {
            // Finished entities, detected by percent 100 or FINISH status, are left alone; every
            // other entity is stopped and marked 300.
            if (entity.getnPercent() == 100 || entity.getnStatus() == VodDownLoadStatus.FINISH.getStatus()) {
                continue;
            } else {
                pauseDownload(entity.getDownLoadId());
                finished.add(entity.getDownLoadId());
            }
        }
    }

    /**
     * 停止某个下载
     *
     * @param sdkId 下载ID
     */
    public void pauseDownload(String sdkId) {
        // Stops the task in the SDK, then records status 300, which pauseItems and
        // getUncompletedItems treat as not finished.
        downloader.stop(sdkId);
        reportStatus(sdkId, 300);
    }

    /**
     * 停止所有任务
     */
    public void pauseItems() {
        List<DownloadItem> items = getDownloadItems();

        for (DownloadItem item : items) {
            // Uses the joined items' status, so only items with a database row are paused, and
            // those at 600 are skipped.
            if (item.getStatus() == 600)
                continue;

            pauseDownload(item.getDownloadKey());
        }
    }

    public void release() {
        // 释放下载器
        downloader.release();
    }

    /**
     * 开始某个下载
     *
     * @param sdkId 下载ID
     */
    public void startDownload(String sdkId) {
        // Starts the SDK task and records 200 immediately, before the SDK reports any progress.
        downloader.download(sdkId);
        reportStatus(sdkId, 200);
    }

    public void startItems() {
        List<DownloadItem> items = getDownloadItems();

        for (DownloadItem item : items) {
            // Restarts every joined item not at status 600.
            if (item.getStatus() != 600) {
                startDownload(item.getDownloadKey());
            }
        }
    }

    @Override
    public void onRecordInfo(String recordId, long fileSize, long startPosition, long endPostion) {
    }

    @Override
    public void onDLError(String recordId, int errorType) {
        // The listener may be unset; the database status is written as 400 either way.
        if (listener != null) {
            listener.onFailure(recordId, errorType);
        }

        reportStatus(recordId, 400);
    }

    @Override
    public void onDLFinish(String recordId, String filePath) {
        if (listener != null) {
            listener.onSuccess(recordId, filePath);
        }

        // Records 600 after notifying, which marks the item finished for pauseItems, startItems
        // and getUncompletedItems.
        reportStatus(recordId, 600);
    }

    @Override
    public void onDLPosition(String recordId, int position) {
        if (listener != null) {
            listener.onProgress(recordId, position);
        }

        // The position is the percent that goes both to the listener and to the database.
        reportPercent(recordId, position);
    }

    @Override
    public void onDLPrepare(String arg0) {
    }

    @Override
    public void onDLStart(String arg0) {
    }

    @Override
    public void onDLStop(String arg0) {
    }

    public void setDownloadListener(DownloadListener l) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = l;
    }


    /**
     * 初始化下载SDK
     *
     * @param path 下载目录
     */
    public void init(String path) {
        // Downloads are scoped to the current user id and stored under path, with this manager
        // receiving the SDK callbacks.
        downloader = VodDownLoader.instance(context, String.valueOf(UserSession.getInstance().getId()), this, path);
        // Lets the SDK move on to the next queued task when one finishes.
        this.downloader.setAutoDownloadNext(true);
    }

    /**
     * 开始下载记录列表中的所有任务，并保存下载信息
     */
    public void resumeRecords() {
        for (DownloadInfo item : records) {
            String recordId = item.getRecordId();
            // Each record is queued in the SDK and then saved to the database; an empty records
            // list does nothing.
            downloader.download(recordId);

            DownloadDatabase.saveDownloadInfo(item);
        }
    }

    private DownloadManager() {
        // 准备下载列表
        records = new ArrayList<>();
    }
}
