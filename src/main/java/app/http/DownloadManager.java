/*
 * FileDownloader drives each download. Its callbacks arrive at one shared internal listener, which
 * passes them on to every registered DownloadListener and keeps the task list current. The list
 * gains a task in enqueue and loses it on completion or error. clearAll pauses whatever is still
 * listed, then empties both lists. Registration and downloads are independent, so a listener added
 * after enqueue still gets that task's later callbacks.
 */
package app.http;

import app.download.playback.DownloadInfo;
import app.util.AppStateUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads single files (an update apk, a certificate) with FileDownloader to the local path of
 * a DownloadInfo, and reports every task to all registered listeners.
 */
public class DownloadManager {

    public interface DownloadListener {
        void onStarted(BaseDownloadTask task);

        void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void onCompleted(BaseDownloadTask task);

        void onError(BaseDownloadTask task, Throwable e);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Copy-on-write lets the FileDownloader callbacks iterate while listeners are added or
     * removed, with no ConcurrentModificationException.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds only started tasks that have neither completed nor failed. Paused or warned tasks stay
     * listed until clearAll.
     */
    private final List<BaseDownloadTask> tasks = new CopyOnWriteArrayList<>();

    private final FileDownloadListener fileDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void started(BaseDownloadTask task) {
            for (DownloadListener listener : listeners) {
                listener.onStarted(task);
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadListener listener : listeners) {
                listener.onProgress(task, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Dropping the finished task first means a listener that calls clearAll from
            // onCompleted will not pause it.
            tasks.remove(task);
            for (DownloadListener listener : listeners) {
                listener.onCompleted(task);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            tasks.remove(task);
            for (DownloadListener listener : listeners) {
                listener.onError(task, e);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Listeners stay registered until clearAll(). */
    public void addListener(DownloadListener listener) {
        // Null and duplicate registrations are ignored, so each listener gets a callback once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** Starts downloading info's url to info's local path. */
    public void enqueue(DownloadInfo info) {
        // Setup runs on every enqueue with the app Context, so getImpl works even when nothing has
        // initialised FileDownloader earlier.
        FileDownloader.setup(AppStateUtils.getInstance().getContext());
        BaseDownloadTask task = FileDownloader.getImpl().create(info.getDownloadUrl())
                .setPath(info.getLocalPath())
                .setListener(fileDownloadListener);
        // The task is listed before start, so a callback that fires right away finds it to remove.
        tasks.add(task);
        task.start();
    }

    public void startDownload(DownloadInfo info) {
        enqueue(info);
    }

    /** Stops every running download and forgets the listeners. */
    public void clearAll() {
        // Pauses each listed task through a copy, then clears the list. Paused tasks report no
        // callback here, so nothing else would remove them.
        for (BaseDownloadTask task : new ArrayList<>(tasks)) {
            task.pause();
        }
        tasks.clear();
        listeners.clear();
    }
}
