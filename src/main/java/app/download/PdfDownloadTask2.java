/*
 * Downloads one course PDF and reports through a DownloadListener. All the work happens in the
 * constructor. It names the local file after the last segment of the PDF URL and places it in the
 * lecture folder or the cache folder. It then either reports an existing file as complete at once,
 * or starts a FileDownloader task registered with PdfDownloadManager. The task's callbacks fill
 * one shared DownloadInfo and forward progress, errors and completion.
 */
package app.download;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.download.playback.DownloadInfo;
import app.util.AppRuntime;
import app.util.FileCacheManager;
import app.util.TimeUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;

public class PdfDownloadTask2 {

    public interface DownloadListener {
        void onError(int id, String path, Throwable e);

        void onProgress(int id, int percent, DownloadInfo downloadInfo);

        void onComplete(int id, DownloadInfo downloadInfo);

    }

    /**
     * Sentinel percents: 100 on completion, -1 on error or pause.
     */
    private static final int COMPLETE_PROGRESS = 100;
    private static final int ERROR_PROGRESS = -1;

    /**
     * Null when the URL is empty. Otherwise one object, updated by every callback and passed to
     * the listener each time.
     */
    private DownloadInfo downloadInfo;
    private DownloadListener listener;

    public PdfDownloadTask2(YQPdfInfo pdfInfo,
                            DownloadListener downloadListener) {
        this.listener = downloadListener;

        String pdfUrl = pdfInfo.getPdfUrl();
        // With an empty or null URL, no callback runs and no task is created.
        if (TextUtils.isEmpty(pdfUrl))
            return;

        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
        String pdfPath = getSaveDir(pdfInfo) + File.separator + fileName;
        downloadInfo = new DownloadInfo();
        downloadInfo.setLocalPath(pdfPath);
        downloadInfo.setDownloadUrl(pdfUrl);
        downloadInfo.setStartTime(TimeUtils.getInstance().getCurrentServerTime());
        // 本地已有文件
        if (fileExists(pdfPath)) {
            // An existing file is treated as complete whatever its size. startPosition and endTime
            // both carry the file size, and status is set to 600, the same value the completed
            // callback sets.
            long fileSize = getFileSize(pdfPath);
            downloadInfo.setStartPosition(fileSize);
            downloadInfo.setEndTime(fileSize);
            downloadInfo.setPercent(COMPLETE_PROGRESS);
            downloadInfo.setStatus(600);
            // Reported synchronously with id 0 before the constructor returns, so the caller's
            // listener must already be ready.
            downloadListener.onComplete(0, downloadInfo);
        } else { // 没有的话, 就下载
            FileDownloadListener downloadListener2 = new FileDownloadListener() {
                @Override
                public void completed(BaseDownloadTask downloadTask) {
                    // Order: progress 100 first, then onComplete, then the handle leaves
                    // PdfDownloadManager's list.
                    notifyProgress(downloadTask.getId(), COMPLETE_PROGRESS);
                    downloadInfo.setPercent(COMPLETE_PROGRESS);
                    downloadInfo.setStatus(600);
                    listener.onComplete(downloadTask.getId(), downloadInfo);

                    PdfDownloadManager.getInstance().removeTask(downloadTask);
                }

                @Override
                public void error(BaseDownloadTask downloadTask, Throwable throwable) {
                    // On error the handle stays in PdfDownloadManager's list.
                    notifyProgress(downloadTask.getId(), ERROR_PROGRESS);
                    listener.onError(downloadTask.getId(), downloadInfo.getLocalPath(), throwable);
                }

                @Override
                public void warn(BaseDownloadTask downloadTask) {
                }

                @Override
                public void pending(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
                    // Both fields hold the total byte count, as in progress, and the percent
                    // reported is 0.
                    downloadInfo.setStartPosition(totalBytes);
                    downloadInfo.setEndTime(totalBytes);
                    notifyProgress(downloadTask.getId(), 0);
                }

                @Override
                public void progress(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
                    downloadInfo.setStartPosition(totalBytes);
                    downloadInfo.setEndTime(totalBytes);
                    // The fields are stored before this guard, so they update even when no percent
                    // is reported.
                    if (totalBytes <= 0) return;
                    BigDecimal p1 = new BigDecimal(Integer.toString(soFarBytes));
                    BigDecimal p2 = new BigDecimal(Integer.toString(totalBytes));
                    // Rounded to two decimals before scaling, e.g. 1 of 3 bytes gives 0.33, so 33
                    // percent. An unknown total (zero or less) reports no percent.
                    double scale = p1.divide(p2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    int percent = (int) (scale * 100);
                    notifyProgress(downloadTask.getId(), percent);
                }

                @Override
                public void paused(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
                    // A pause, including one from PdfDownloadManager.pauseAllTasks or
                    // pauseCurrentTask, reaches the listener as onError with a bare Exception and
                    // percent -1. The handle stays registered, so resumeAllTasks can restart it.
                    notifyProgress(downloadTask.getId(), ERROR_PROGRESS);
                    listener.onError(downloadTask.getId(), downloadInfo.getLocalPath(), new Exception());
                }
            };

            FileDownloader.setup(AppRuntime.getInstance().getContext());
            // Progress callbacks arrive at most once every 1000 ms.
            BaseDownloadTask downloadTask = FileDownloader.getImpl().create(pdfUrl)
                    .setPath(pdfPath)
                    .setCallbackProgressMinInterval(1000)
                    .setListener(downloadListener2);

            downloadTask.start();
            // Registered after start, so PdfDownloadManager can pause and resume it.
            PdfDownloadManager.getInstance().addTask(downloadTask);
        }
    }

    private void notifyProgress(int id, int percent) {
        if (listener != null) listener.onProgress(id, percent, downloadInfo);
    }

    private String getSaveDir(YQPdfInfo pdfInfo) {
        // PDFs not marked downloadable go to the cache folder. Others go to /lecture/, the same
        // folder PdfDownloadManager uses.
        if (!pdfInfo.isCanDownload()) {
            return FileCacheManager.getCacheDirPath();
        } else {
            return new FileCacheManager().getOrCreateDir("/lecture/");
        }
    }

    /**
     * Reads the size through the file channel. Returns 0 for a missing file or on any exception.
     */
    private long getFileSize(String fileDir) {
        long fileSize = 0L;
        File file = new File(fileDir);
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                fileSize = fis.getChannel().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileSize;
    }

    private boolean fileExists(String fileDir) {
        File file = new File(fileDir);
        return file.exists();
    }
}
