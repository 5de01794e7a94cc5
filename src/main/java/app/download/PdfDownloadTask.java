/*
 * Downloads one lesson PDF described by a YQPdfInfo into a given folder and reports to the
 * listener that PdfDownloadManager supplies. start builds the file path from the last segment of
 * the URL and fills a fresh DownloadInfo. An existing file counts as done at once; otherwise a
 * FileDownloader task is created whose callbacks update that DownloadInfo. On success, whether
 * immediate or from the callback, the info is saved to CourseDatabase, the listener is told, and
 * PdfDownloadManager finishes the current item, marks it completed and removes it. On error the
 * item is finished and removed but not marked completed.
 */
package app.download;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.cache.CourseDatabase;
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

public class PdfDownloadTask {

    /**
     * Assigned only when a real download starts; it stays null when the file was already present.
     */
    private BaseDownloadTask task;

    /**
     * A folder, not a file path; start appends the file name to it.
     */
    private String savePath;

    private PdfDownloadListener listener;

    private DownloadInfo downloadInfo;

    private YQPdfInfo pdfInfo;

    private int courseId;
    private int lessonId;
    private int pdfId;

    public PdfDownloadTask(final YQPdfInfo pdfInfo, String savePath) {
        courseId = pdfInfo.getCourseId();
        lessonId = pdfInfo.getLessonId();
        this.pdfInfo = pdfInfo;
        this.pdfId = pdfInfo.getId();
        this.savePath = savePath;
    }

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

    private static void updateProgress(PdfDownloadTask task, int progress) {
        task.notifyProgress(progress);
    }

    private void notifyProgress(int progress) {
        if (listener != null) {
            listener.onProgress(pdfId, progress);
        }
    }

    public int getPdfId() {
        return pdfId;
    }

    public BaseDownloadTask getTask() {
        return task;
    }

    public void start() {
        // The listener is fetched on each start and may be null, so every use below checks it
        // first.
        this.listener = PdfDownloadManager.getInstance().getDownloadListener();

        String url = pdfInfo.getPdfUrl();
        if (TextUtils.isEmpty(url)){
            return;
        }

        // The name is the text after the last slash of the URL; with no slash, the whole URL is
        // used.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        // This full path shadows the folder field, and the callbacks below capture this local
        // value.
        final String savePath = this.savePath + File.separator + fileName;

        downloadInfo = new DownloadInfo();
        downloadInfo.setLocalPath(savePath);
        downloadInfo.setDownloadUrl(url);

        downloadInfo.setStartTime(TimeUtils.getInstance().getCurrentServerTime());

        // Existence alone marks the PDF done. Success is reported synchronously inside start, with
        // the same save and manager steps that the completed callback runs.
        if (fileExists(savePath)) {
            long length = getFileSize(savePath);
            downloadInfo.setStartPosition(length);
            downloadInfo.setEndTime(length);
            downloadInfo.setPercent(100);
            downloadInfo.setStatus(600);

            CourseDatabase.getInstance().savePdfInfo(courseId, lessonId, pdfInfo, downloadInfo);

            if (listener != null)
                listener.onSuccess(pdfId, savePath);

            // The order is finishCurrent, then markCompleted, then removeFromPdfInfos, the same as
            // in completed.
            PdfDownloadManager.getInstance().finishCurrent();
            PdfDownloadManager.getInstance().markCompleted(pdfInfo);
            PdfDownloadManager.getInstance().removeFromPdfInfos(pdfInfo);

        } else {
            final FileDownloadListener downloadListener;

            downloadListener = new FileDownloadListener() {

                @Override
                public void completed(BaseDownloadTask task) {
                    // Progress 100 goes out before the info is marked and saved. The byte fields
                    // keep the total from the last pending or progress call.
                    PdfDownloadTask.updateProgress(PdfDownloadTask.this, 100);
                    getDownloadInfo(PdfDownloadTask.this).setPercent(100);
                    getDownloadInfo(PdfDownloadTask.this).setStatus(600);

                    CourseDatabase.getInstance().savePdfInfo(getCourseId(PdfDownloadTask.this),
                            getLessonId(PdfDownloadTask.this),
                            getPdfInfo(PdfDownloadTask.this),
                            getDownloadInfo(PdfDownloadTask.this));

                    if (getListener(PdfDownloadTask.this) != null) {
                        getListener(PdfDownloadTask.this).onSuccess(getPdfId(PdfDownloadTask.this), savePath);
                    }

                    PdfDownloadManager.getInstance().finishCurrent();
                    PdfDownloadManager.getInstance().markCompleted(getPdfInfo(PdfDownloadTask.this));
                    PdfDownloadManager.getInstance().removeFromPdfInfos(getPdfInfo(PdfDownloadTask.this));
                }

                @Override
                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void error(BaseDownloadTask task, Throwable throwable) {
                    // Failure is sent to onProgress as -1 before onError. savePdfInfo and
                    // markCompleted are not called, but the item is still finished and removed so
                    // the manager can move on.
                    PdfDownloadTask.updateProgress(PdfDownloadTask.this, -1);

                    if (getListener(PdfDownloadTask.this) != null)
                        getListener(PdfDownloadTask.this).onError(getPdfId(PdfDownloadTask.this));

                    PdfDownloadManager.getInstance().finishCurrent();
                    PdfDownloadManager.getInstance().removeFromPdfInfos(getPdfInfo(PdfDownloadTask.this));

                }

                @Override
                public void warn(BaseDownloadTask task) {
                }

                @Override
                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Both info fields get the total size, and progress starts at 0.
                    getDownloadInfo(PdfDownloadTask.this).setStartPosition(totalBytes);
                    getDownloadInfo(PdfDownloadTask.this).setEndTime(totalBytes);
                    PdfDownloadTask.updateProgress(PdfDownloadTask.this, 0);
                }

                @Override
                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Recorded before the early return, so a zero or negative total is still
                    // stored.
                    getDownloadInfo(PdfDownloadTask.this).setStartPosition(totalBytes);
                    getDownloadInfo(PdfDownloadTask.this).setEndTime(totalBytes);
                    if (totalBytes <= 0) return;
                    BigDecimal b1 = new BigDecimal(Integer.toString(soFarBytes));
                    BigDecimal b2 = new BigDecimal(Integer.toString(totalBytes));
                    // Two-decimal ratio scaled to a percent, e.g. 3/8 gives 0.38, which becomes
                    // 38. An unknown total (zero or less) reports no percent.
                    int progress = (int) (b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
                    PdfDownloadTask.updateProgress(PdfDownloadTask.this, progress);
                }
            };

            FileDownloader.setup(AppStateUtils.getInstance().getContext());
            // The task is kept in the field for getTask and is not added to PdfDownloadManager
            // here; setup runs on every start, and progress callbacks come at least 1000 ms apart.
            task = FileDownloader.getImpl().create(url)
                    .setPath(savePath)
                    .setCallbackProgressMinInterval(1_000)
                    .setListener(downloadListener);
            task.start();
        }
    }

    /**
     * Static accessors that let the anonymous callback read this instance's fields.
     */
    private static DownloadInfo getDownloadInfo(PdfDownloadTask task) {
        return task.downloadInfo;
    }

    private static int getCourseId(PdfDownloadTask task) {
        return task.courseId;
    }

    private static int getLessonId(PdfDownloadTask task) {
        return task.lessonId;
    }

    private static YQPdfInfo getPdfInfo(PdfDownloadTask task) {
        return task.pdfInfo;
    }

    private static PdfDownloadListener getListener(PdfDownloadTask task) {
        return task.listener;
    }

    private static int getPdfId(PdfDownloadTask task) {
        return task.pdfId;
    }

    public interface PdfDownloadListener {
        void onProgress(int pdfId, int progress);

        void onError(int pdfId);

        void onSuccess(int pdfId, String path);
    }
}
