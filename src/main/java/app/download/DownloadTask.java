/*
 * Downloads one file from a URL into the app cache with the FileDownloader library and reports the
 * result to a DownloadListener. start takes the local name from the last segment of the URL and
 * fills a fresh DownloadInfo. If that file already exists, it reports success at once; otherwise
 * it starts a library task whose callbacks update the same DownloadInfo and pass progress, failure
 * and success on. setListener must be called before start, because the listener is called directly
 * both in start and in the success and failure callbacks.
 */
package app.download;

import android.text.TextUtils;

import app.download.playback.DownloadInfo;
import app.util.AppStateUtils;
import app.util.TimeUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;

public class DownloadTask {
    private static final int MAX_PROGRESS = 100;
    private static final int FAILED_PROGRESS = -1;

    private final String url;

    private DownloadInfo downloadInfo;

    private DownloadListener listener;

    public interface DownloadListener {
        void onProgress(int taskId, int progress, DownloadInfo info);

        void onFailed(int taskId, String path, Throwable throwable);

        void onSuccess(int taskId, DownloadInfo info);
    }

    public DownloadTask(String url) {
        this.url = url;
    }

    /**
     * A URL ending in pdf goes to the pdf_book cache subfolder and any other URL to epub_book.
     * endsWith looks at the raw text, so a URL ending in .pdf?x=1 goes to epub_book.
     */
    private String getSaveDir() {
        String cacheSubdir;
        if (url.endsWith("pdf"))
            cacheSubdir = "pdf_book";
        else
            cacheSubdir = "epub_book";
        return AppStateUtils.getInstance().getContext().getCacheDir() + "/" + cacheSubdir + "/";
    }

    /**
     * 讲一个url转为一个download任务
     */
    public void start() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The name is everything after the last slash, so a URL ending in /books/a.pdf gives
        // a.pdf. With no slash, lastIndexOf gives -1 and the whole URL is used.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        final String savePath = getSaveDir() + File.separator + fileName;

        downloadInfo = new DownloadInfo();
        downloadInfo.setLocalPath(savePath);
        downloadInfo.setDownloadUrl(url);

        downloadInfo.setStartTime(TimeUtils.getInstance().getCurrentServerTime());

        // Only existence is checked, not size. The byte length is stored through both
        // setStartPosition and setEndTime, status is set to 600, and onSuccess is called
        // synchronously with task id 0.
        if (fileExists(savePath)) {
            long length = getFileSize(savePath);
            downloadInfo.setStartPosition(length);
            downloadInfo.setEndTime(length);
            downloadInfo.setPercent(100);
            downloadInfo.setStatus(600);
            listener.onSuccess(0, downloadInfo);

        } else {
            final FileDownloadListener downloadListener;

            downloadListener = new FileDownloadListener() {

                @Override
                public void completed(BaseDownloadTask task) {
                    // Progress 100 is sent before the info is marked 100 percent and status 600;
                    // then onSuccess runs and the task is removed from PdfDownloadManager.
                    setProgress(DownloadTask.this, task.getId(), MAX_PROGRESS);
                    getDownloadInfo(DownloadTask.this).setPercent(100);
                    getDownloadInfo(DownloadTask.this).setStatus(600);
                    getListener(DownloadTask.this).onSuccess(task.getId(), getDownloadInfo(DownloadTask.this));
                    PdfDownloadManager.getInstance().removeTask(task);


                }

                @Override
                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void error(BaseDownloadTask task, Throwable throwable) {
                    // Failure is sent to onProgress as -1 before onFailed. This path does not
                    // remove the task from PdfDownloadManager.
                    setProgress(DownloadTask.this, task.getId(), FAILED_PROGRESS);
                    getListener(DownloadTask.this).onFailed(task.getId(), getDownloadInfo(DownloadTask.this).getLocalPath(), throwable);
                }

                @Override
                public void warn(BaseDownloadTask task) {

                }

                @Override
                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Both info fields get the total size rather than the bytes so far, and
                    // progress starts at 0.
                    getDownloadInfo(DownloadTask.this).setStartPosition(totalBytes);
                    getDownloadInfo(DownloadTask.this).setEndTime(totalBytes);
                    setProgress(DownloadTask.this, task.getId(), 0);
                }

                @Override
                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // These setters run before the early return, so the total is recorded even
                    // when it is zero or negative.
                    getDownloadInfo(DownloadTask.this).setStartPosition(totalBytes);
                    getDownloadInfo(DownloadTask.this).setEndTime(totalBytes);
                    if (totalBytes <= 0) return;
                    BigDecimal b1 = new BigDecimal(Integer.toString(soFarBytes));
                    BigDecimal b2 = new BigDecimal(Integer.toString(totalBytes));
                    // The ratio is rounded to two decimals and then scaled to a percent, e.g.
                    // 512/1024 gives 0.50, which becomes 50. An unknown total (zero or less)
                    // reports no percent.
                    int progress = (int) (b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
                    setProgress(DownloadTask.this, task.getId(), progress);
                }
            };

            // setup runs on every start. The 1000 ms minimum callback interval limits progress
            // calls to about one per second.
            FileDownloader.setup(AppStateUtils.getInstance().getContext());
            BaseDownloadTask task = FileDownloader.getImpl().create(url)
                    .setPath(savePath)
                    .setCallbackProgressMinInterval(1_000)
                    .setListener(downloadListener);
            task.start();
            // Registered right after start, and the completed callback removes it again.
            PdfDownloadManager.getInstance().addTask(task);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the size through a FileChannel; a missing file, or a failure to open it, gives 0.
     */
    private long getFileSize(String path) {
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

    private boolean fileExists(String fileDir) {
        File file = new File(fileDir);
        return file.exists();
    }

    /**
     * Skips the call when no listener is set. The static setProgress, getDownloadInfo and
     * getListener wrappers let the anonymous callback reach these members.
     */
    private void notifyProgress(int taskId, int progress) {
        if (listener != null) {
            listener.onProgress(taskId, progress, downloadInfo);
        }
    }

    private static void setProgress(DownloadTask downloadTask, int taskId, int progress) {
        downloadTask.notifyProgress(taskId, progress);
    }

    private static DownloadInfo getDownloadInfo(DownloadTask downloadTask) {
        return downloadTask.downloadInfo;
    }

    private static DownloadListener getListener(DownloadTask downloadTask) {
        return downloadTask.listener;
    }
}
