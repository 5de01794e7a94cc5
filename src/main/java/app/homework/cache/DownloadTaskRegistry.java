/*
 * Keeps the running OSS download tasks in a static map keyed by homework id, and answers status
 * and path questions from VideoHomeworkDatabase records. OssDownloader registers each task it
 * starts. The cancel methods reach tasks through the map, while the status, path and pause methods
 * only touch database records.
 */
package app.homework.cache;

import android.util.SparseArray;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import app.download.playback.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 管理OSS文件的下载任务
 */
public class DownloadTaskRegistry {

    /**
     * Shared by the whole process. A later registerTask for the same id replaces the earlier
     * entry, and cancelling does not remove entries.
     */
    private static SparseArray<OSSAsyncTask> taskMap = new SparseArray<>();

    public static void registerTask(int homeworkId, OSSAsyncTask task) {

        taskMap.put(homeworkId, task);
    }

    public static void cancelTask(int homeworkId) {

        if (taskMap.indexOfKey(homeworkId) >= 0) {

            OSSAsyncTask task = taskMap.get(homeworkId);
            task.cancel();
        }
    }

    /**
     * Maps the stored record to the STATUS_ constants below. No record gives STATUS_NOT_FOUND.
     * Status 600, which OssDownloader writes on completion, gives STATUS_COMPLETED. Any other
     * value, including 300, gives STATUS_IN_PROGRESS.
     */
    public static int getDownloadStatus(int homeworkId) {

        DownloadInfo info = VideoHomeworkDatabase.getDownloadInfo(homeworkId);
        if (info == null)
            return STATUS_NOT_FOUND;
        else if (info.getStatus() == 600)
            return STATUS_COMPLETED;
        else
            return STATUS_IN_PROGRESS;
    }

    public static String getLocalPath(int homeworkId) {

        return VideoHomeworkDatabase.getDownloadPath(homeworkId);
    }

    public static SparseArray<UploadRecord> getAllProgress() {

        return VideoHomeworkDatabase.getUploadCache();
    }

    /**
     * Only rewrites every stored record to status 300 and does not cancel tasks. A still-running
     * task can overwrite that status on its next progress update.
     */
    public static void pauseAllDownloads() {

        List<DownloadInfo> infoList = VideoHomeworkDatabase.getAllDownloadInfos();
        for (DownloadInfo info : infoList) {

            info.setStatus(300);
            VideoHomeworkDatabase.updateDownloadProgress(info);
        }
    }

    public static void cancelAllTasks() {
        if (taskMap != null && taskMap.size() > 0) {
            for (int i = 0; i < taskMap.size(); i++) {
                if (taskMap.valueAt(i) != null) {
                    taskMap.valueAt(i).cancel();
                }
            }
        }
    }

    public static final int STATUS_COMPLETED = 1;
    public static final int STATUS_IN_PROGRESS = 2;
    public static final int STATUS_NOT_FOUND = 3;

    /**
     * For userId 7 and homeworkId 42 this gives <homework dir>/7_42_tmp.mp4. The leading slash is
     * needed because getHomeworkDirectory returns a path without a trailing separator. An old file
     * at that path is deleted first, and null comes back if createNewFile throws.
     */
    public static File createTempFile(long userId, int homeworkId) {
        String homeworkName = "/" + userId + "_" + homeworkId +"_tmp.mp4";
        String directory = LocalStorage.getInstance().getHomeworkDirectory();

        File saveFiledir = new File(directory);
        if (!saveFiledir.exists()) {
            saveFiledir.mkdirs();
        }

        File saveFile = new File(directory+homeworkName);
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try {
            saveFile.createNewFile();
            return saveFile;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
