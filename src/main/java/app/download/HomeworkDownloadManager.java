/*
 * Tracks homework files in the homework storage folder, rebuilds download records for them, and
 * moves the whole homework folder between internal storage and the SD card. The singleton is built
 * on first use through Holder, and its constructor scans the folder once: for each homework file
 * whose id CourseDatabase knows, it writes a finished DownloadInfo to VideoHomeworkDatabase.
 * getDownloadedVideos turns those cached records back into YQDownloadedVideo objects.
 * HomeworkSyncTask runs the move in the background and wraps it with the static syncing flag.
 */
package app.download;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.zalravia.logicprocessor.model.common.YQDownloadedVideo;
import com.zalravia.logicprocessor.model.course.YQHomework;

import app.cache.CourseDatabase;
import app.download.playback.DownloadInfo;
import app.homework.cache.DownloadTaskRegistry;
import app.homework.cache.LocalStorage;
import app.homework.cache.VideoHomeworkDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Extending DownloadFileUtils lets its static helpers, such as copyDirectory and makeDirs, be
 * called here without a class prefix.
 */
public class HomeworkDownloadManager extends DownloadFileUtils {
    /**
     * syncing is true from the start of HomeworkSyncTask.doInBackground until its onPostExecute.
     * sdCardNewer picks the direction of that move: true moves internal files to the SD card,
     * false the reverse.
     */
    private static boolean syncing;
    private static boolean sdCardNewer;

    /**
     * Returns the value it was given, so a caller can set and test the flag in one expression.
     */
    public static boolean setSyncing(boolean syncing) {
        HomeworkDownloadManager.syncing = syncing;
        return syncing;
    }

    public static boolean isSdCardNewer() {
        return sdCardNewer;
    }

    /**
     * Scans the homework files in the homework storage directory
     */
    public static void reloadHomeworks() {
        scanHomeworkFiles();
    }

    public boolean isSyncing() {
        return syncing;
    }

    public static HomeworkDownloadManager getInstance() {
        return HomeworkDownloadManager.Holder.getInstance();
    }

    /**
     * Building the singleton scans the homework folder, so the first getInstance call does file
     * and database work on the calling thread.
     */
    private HomeworkDownloadManager() {
        restoreDownloads();
    }

    public static class Holder {
        private static final HomeworkDownloadManager INSTANCE = new HomeworkDownloadManager();

        private Holder() {}

        public static HomeworkDownloadManager getInstance() {
            return INSTANCE;
        }
    }

    private void restoreDownloads() {
        try {
            String path = LocalStorage.getInstance().getHomeworkStorageDir();

            if (!new File(path).exists()) {
                return;
            }
            File fileDir = new File(path);
            if (!fileDir.exists()) return;

            File[] files = fileDir.listFiles();
            if (files == null) return;

            for (File file : files) {
                // Any name containing tmp anywhere is skipped.
                if (!file.getName().contains("tmp")) {

                    // The id is the text between the first underscore and the first dot, so
                    // hw_42.mp4 gives 42. With no underscore the text starts at the beginning, so
                    // 42.mp4 also gives 42. A name with no dot, or with non-digits there, throws,
                    // and the outer catch then ends the whole scan.
                    int homeworkId = Integer.valueOf(
                            file.getName().substring(file.getName().indexOf("_") + 1, file.getName().indexOf(".")));

                    YQHomework homework = CourseDatabase.getInstance().getHomework(homeworkId);

                    // A file whose id CourseDatabase does not know gets no record.
                    if (homework == null) continue;

                    // Each file is recorded as finished: its byte size goes into both
                    // setStartPosition and setEndTime, status is 600, percent is 100, and the
                    // modification time of the file becomes the start time.
                    long size = getFileSize(file.getAbsolutePath());

                    DownloadInfo info = new DownloadInfo();
                    info.setStartTime(file.lastModified());
                    info.setStartPosition(size);
                    info.setEndTime(size);
                    info.setStatus(600);
                    info.setPercent(100);
                    info.setFileName(homework.getName());
                    info.setDownloadId(homeworkId);
                    info.setLocalPath(file.getAbsolutePath());

                    VideoHomeworkDatabase.upsertDownloadInfo(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getFileSize(String path) {
        long size = 0;
        File file = new File(path);
        if (file.exists()) {
            FileChannel fc = null;
            try {
                FileInputStream fis = new FileInputStream(file);
                fc = fis.getChannel();
                size = fc.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    private boolean needsSync(boolean isUpdateToSDCard) {
        List<String> paths = LocalStorage.getInstance().getStoragePaths();
        if (isUpdateToSDCard) {
            return getAvailableSpace(paths.get(1)) > getDirSize(paths.get(0) + "/homework/");// sync internal caches to external
        } else {
            return getAvailableSpace(paths.get(0)) > getDirSize(paths.get(1) + "/homework/");  // sync external caches to internal
        }
    }

    private static void scanHomeworkFiles() {
        String path = LocalStorage.getInstance().getHomeworkStorageDir();
        if (!new File(path).exists()) {
            return;
        }
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            return;
        }
        File[] files = fileDir.listFiles();
        if (files == null) return;

        for (File file : files) {
            if (!file.getName().contains("tmp")) {

                int homeworkId = Integer.valueOf(
                        file.getName().substring(file.getName().indexOf("_") + 1, file.getName().indexOf(".")));
            }
        }
    }

    public void clearAll() {
        LocalStorage.getInstance().clearHomeworkFiles();
        VideoHomeworkDatabase.clearDownloads();
    }

    /**
     * The file is deleted only if present, but the cache record is removed and the task cancelled
     * in every case, so a file that is already gone still has its records cleared.
     */
    public void deleteHomework(String path, int homeworkId) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }

        VideoHomeworkDatabase.removeDownloadFromCache(homeworkId);
        DownloadTaskRegistry.cancelTask(homeworkId);
    }

    /**
     * params[0] must be a list whose index 0 is internal storage and index 1 is the SD card; with
     * fewer than two entries, get(1) throws.
     */
    public static class HomeworkSyncTask extends AsyncTask<List<String>, Void, Void> {
        @SafeVarargs
        @Override
        public final Void doInBackground(List<String>... params) {
            List<String> paths = params[0];

            // Set on the background thread. onPostExecute clears it on the main thread after both
            // the move and the reload are done.
            setSyncing(true);
            // Internal Storage is paths.get(0)
            // SD Card is paths.get(1)
            if (isSdCardNewer()) {
                // sync internal caches to external
                HomeworkDownloadManager.makeDirs(paths.get(1) + "/homework/");
                // copyDirectory moves the files: each copied file and then the emptied source
                // folder are deleted, and a file that failed to copy stays at the source.
                HomeworkDownloadManager.copyDirectory(paths.get(0) + "/homework/", paths.get(1) + "/homework/");
            } else {
                // sync external caches to internal
                HomeworkDownloadManager.makeDirs(paths.get(0) + "/homework/");
                // The same move in the other direction, which also deletes each copied SD card
                // file.
                HomeworkDownloadManager.copyDirectory(paths.get(1) + "/homework/", paths.get(0) + "/homework/");
            }
            // Rescans the folder that LocalStorage reports once the move has finished.
            HomeworkDownloadManager.reloadHomeworks();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setSyncing(false);
        }
    }

    public List<YQDownloadedVideo> getDownloadedVideos() {
        List<YQDownloadedVideo> videos = new ArrayList<>();

        SparseArray<DownloadInfo> downloads = VideoHomeworkDatabase.getDownloadCache();
        // Walks the SparseArray by index and looks each value up by its key; records whose
        // homework is unknown come back null and are dropped.
        for (int i = 0; i < downloads.size(); i++) {
            YQDownloadedVideo video = toDownloadedVideo(downloads.get(downloads.keyAt(i)));
            if (video != null) {
                videos.add(video);
            }
        }

        return videos;
    }

    private YQDownloadedVideo toDownloadedVideo(DownloadInfo info) {
        // The download id is parsed as an int, so a record id that is not all digits throws
        // NumberFormatException out of getDownloadedVideos.
        YQHomework homework = CourseDatabase.getInstance().getHomework(Integer.parseInt(info.getDownloadId()));
        if (homework == null) return null;
        YQDownloadedVideo video = new YQDownloadedVideo();
        video.setVideoId(homework.getId());
        video.setName(homework.getName());
        // The file size comes from getEndTime and the current size from getStartPosition, the two
        // fields where restoreDownloads stores the byte count.
        video.setFileSize(info.getEndTime());
        // Any homework status other than 0 allows single delete.
        video.setSingleDelete(homework.getStatus() != 0);
        video.setIsHomework(true);
        video.setDownloadStatus(info.getStatus());
        video.setFilePath(info.getLocalPath());
        video.setCourseId(homework.getCourseId());
        video.setLessonId(homework.getLessonId());
        video.setCurrentSize(info.getStartPosition());
        video.setHomework(homework);
        video.setDownloadId(info.getDownloadUrl());
        video.setStartTime(info.getStartTime());
        return video;
    }

    /**
     * Sums the non-tmp entries directly inside the homework folder, and returns 0 when the folder
     * is missing or cannot be listed.
     */
    public long getTotalSize() {
        String path = LocalStorage.getInstance().getHomeworkStorageDir();
        long size = 0;
        if (!new File(path).exists()) {
            return size;
        }
        File fileDir = new File(path);
        if (!fileDir.exists()) return size;
        File[] files = fileDir.listFiles();
        if (files == null) return size;
        for (File file : files) {
            if (!file.getName().contains("tmp")) {
                size += getFileSize(file.getAbsolutePath());
            }
        }
        return size;
    }
}
