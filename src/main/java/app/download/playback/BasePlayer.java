/*
 * Defines the common contract for download players and the handler that passes their download
 * events to a single static RoomEventListener. Subclasses post Message objects carrying the MSG_
 * codes to their PlayerHandler. The handler then calls the matching listener method on its looper
 * thread. A finished download (MSG_CUSTOM_EVENT) also triggers a course-notes request for that id.
 * Because the listener is static, every player and handler shares whichever listener was set last.
 * The room and course binding hooks do nothing by default, and the update helpers route through
 * those hooks.
 */
package app.download.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseNote;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.chat.model.DownloadItem;
import app.core2.error.ApiError;
import app.sytato.RoomState;
import app.vod.listener.RoomEventListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class BasePlayer {
    /**
     * Values for Message.what that PlayerHandler switches on; a sender must use these exact codes,
     * and any other code reaches only the base handler, never the listener.
     */
    public static final int MSG_STATUS = 2;
    public static final int MSG_CUSTOM_EVENT = 3;
    public static final int MSG_PROGRESS = 4;
    public static final int MSG_FAILURE = 5;
    public static final int MSG_STOP = 6;

    public Context context;
    /**
     * Static, so one listener serves all players; handleMessage reads it directly rather than
     * through the player reference.
     */
    public static RoomEventListener listener;
    public PlayerHandler handler;

    public static void fetchNotes(String recordId) {
        requestNotes(recordId);
    }

    private static void requestNotes(String recordId) {
        // Requests notes for the record from the lesson repository, passing 0L and false as the
        // remaining query arguments.
        Injection.provideLessonRepository()
                .getCourseNotes(recordId, 0L, false, new YQICourseCallback<List<YQCourseNote>>() {
            @Override
            public void onSuccess(List<YQCourseNote> data) {

            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    public static class PlayerHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a player alive; handleMessage itself never
         * reads it.
         */
        public WeakReference<BasePlayer> player;

        public PlayerHandler(BasePlayer player) {
            this.player = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            // With no listener set, every message is dropped here, including the final call to the
            // base handler.
            if (listener == null) {
                return;
            }

            switch (msg.what) {
                case MSG_STATUS:
                    listener.onStatus((String) msg.obj, msg.arg1);
                    break;
                case MSG_CUSTOM_EVENT:
                    // The Bundle keys "sdkId" and "path" must match those LivePlayer.onSuccess
                    // writes; a missing key yields null for that argument.
                    listener.onCustomEvent(msg.getData().getString("sdkId"), msg.getData().getString("path"));
                    BasePlayer.fetchNotes(msg.getData().getString("sdkId"));
                    break;
                case MSG_PROGRESS:
                    // Progress messages are delivered through onError2, with the id in obj and the
                    // percent in arg1.
                    listener.onError2((String) msg.obj, msg.arg1);
                    break;
                case MSG_FAILURE:
                    listener.onNotify((String) msg.obj, msg.arg1);
                    break;
                case MSG_STOP:
                    listener.onStop2();
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * 开始下载
     */
    public abstract void startDownloads();

    /**
     * 停止下载
     */
    public abstract void stopDownloads();

    /**
     * 根据列表提交下载
     * @param paramList 参数列表
     */
    public abstract void prepareDownload(List<RoomState> paramList);

    /**
     * 删除下载
     * @param sdkId SDK标识
     */
    public abstract void deleteDownload(String sdkId);

    /**
     * 删除下载绑定的直播间
     * @param recordId 录像标识
     * @param roomId 直播间标识
     */
    public void bindRoom(String recordId, int roomId) {

    }

    public void updateRoomId(String recordId, int roomId) {
        bindRoom(recordId, roomId);
    }

    public void updatePolyvRoomId(String sdkId, String liveId, int roomId) {
        // Reorders the arguments to fit bindLiveRoom(liveId, sdkId, lessonId), so roomId is passed
        // in as the lessonId.
        bindLiveRoom(liveId, sdkId, roomId);
    }

    public List<DownloadItem> getAllDownloads() {
        return getDownloadItems();
    }

    /** Items not finished yet; status 600 marks a finished download. */
    public List<DownloadItem> getUncompletedItems() {
        List<DownloadItem> items = new java.util.ArrayList<>();
        for (DownloadItem item : getDownloadItems()) {
            // Any status other than 600 is kept, for example 200, 300 or 400 as DownloadManager
            // records them.
            if (item.getStatus() != 600) items.add(item);
        }
        return items;
    }

    /**
     * 绑定下载和直播间子关系
     * @param sdkId 下载标识
     * @param liveId 直播间标识
     */
    public void bindLive(String sdkId, String liveId) {

    }

    /**
     * 绑定直播间下载的SDK子关系
     * @param liveId 直播间标识
     * @param sdkId SDK标识
     * @param lessonId 课程标识
     */
    public void bindLiveRoom(String liveId, String sdkId, int lessonId) {

    }

    /**
     * 删除多个下载
     * @param keys 下载ID
     */
    public abstract void deleteDownloads(List<String> keys);

    /**
     * 绑定课程和直播ID的子关系
     * @param liveId 直播ID
     * @param sdkId SDK标识
     * @param courseId 课程ID
     */
    public void bindCourse(String liveId, String sdkId, int courseId) {

    }

    /**
     * 开始后下载所有视频
     */
    public abstract void startAll();

    /**
     * 获取当前所有下载项
     * @return 下载项字典
     */
    public abstract Map<String, DownloadItem> getDownloadMap();

    /**
     * 获取当前的下载项
     * @return 下载项列表
     */
    public abstract List<DownloadItem> getDownloadItems();

    /**
     * 停止所有下载
     */
    public abstract void pauseAll();

    /**
     * 暂停下载
     * @param sdkId SDK标识
     */
    public abstract void pauseDownload(String sdkId);

    /**
     * 暂停所有下载项
     */
    public abstract void pauseItems();

    /**
     * 释放下载中的视频
     */
    public abstract void release();

    /**
     * 根据SDK标识开始下载
     * @param sdkId SDK标识
     */
    public abstract void startDownload(String sdkId);

    /**
     * 绑定监听对象
     * @param listener 监听对象
     */
    public abstract void attachListener(RoomEventListener listener);
}
