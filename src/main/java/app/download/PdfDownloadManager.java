/*
 * Holds the app's PDF downloads in one shared instance. enqueuePdf records each YQPdfInfo and
 * queues a PdfDownloadTask for the lecture folder without starting it. startNextDownload starts
 * the queue head, and finishCurrent drops it and starts the next, so tasks run one at a time in
 * order when callers call finishCurrent after each. Separately, PdfDownloadTask2 registers its
 * BaseDownloadTask handles with addTask and removes them by URL on completion; pauseAllTasks and
 * resumeAllTasks act on that list. pdfInfos and completedPdfs keep the enqueued and finished PDFs
 * for lookups by course.
 */
package app.download;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.util.AppRuntime;
import app.util.FileCacheManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Singleton holding a FIFO of PDF tasks plus the BaseDownloadTask handles used for pause and resume.
 */
public class PdfDownloadManager {
    private static final String TAG = "YQPdfDownloadUtils";

    private String pdfDir;
    /**
     * FIFO of PdfDownloadTask, null until the first enqueuePdf.
     */
    private Queue<PdfDownloadTask> downloadQueue;
    /**
     * Queue head taken by the last startNextDownload. It stays set after the queue empties.
     */
    private PdfDownloadTask currentDownload;
    /**
     * Handles created by PdfDownloadTask2, kept apart from downloadQueue.
     */
    private List<BaseDownloadTask> downloadTasks;
    /**
     * Exposed through getDownloadListener, and null until setDownloadListener is called.
     */
    private PdfDownloadTask.PdfDownloadListener downloadListener;

    private List<YQPdfInfo> pdfInfos;

    /**
     * Created together with pdfInfos by enqueuePdf, or lazily by getCompletedPdfs. Until then,
     * markCompleted adds nothing.
     */
    private List<YQPdfInfo> completedPdfs;


    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak") // 消除内存泄漏警告
        private static final PdfDownloadManager INSTANCE = new PdfDownloadManager();

        private SingletonHolder() {}

        public static PdfDownloadManager getInstance() {
            return INSTANCE;
        }
    }
    public static PdfDownloadManager getInstance() {
        return PdfDownloadManager.SingletonHolder.getInstance();
    }

    // 添加PDF下载任务
    public void enqueuePdf(final YQPdfInfo pdfInfo) {

        // Both lists are created on first use.
        if (pdfInfos == null)
            pdfInfos = new ArrayList<>();
        if (completedPdfs == null)
            completedPdfs = new ArrayList<>();

        pdfInfos.add(pdfInfo);

        if (downloadQueue == null)
            downloadQueue = new LinkedList<>();

        // The task gets the pdfDir fixed at construction. Enqueueing does not start it.
        PdfDownloadTask pdfTask = new PdfDownloadTask(pdfInfo, pdfDir);
        downloadQueue.offer(pdfTask);

    }
    public void addTask(BaseDownloadTask downloadTask) {
        try {
            if (downloadTasks == null)
                downloadTasks = new ArrayList<>();
            downloadTasks.add(downloadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void markCompleted(YQPdfInfo pdfInfo) {
        // Skips duplicates, judged by equals. Before completedPdfs exists, the call does nothing.
        if (completedPdfs != null && !completedPdfs.contains(pdfInfo))
            completedPdfs.add(pdfInfo);
    }
    public void removePdf(YQPdfInfo pdfInfo) {

        removeFromPdfInfos(pdfInfo);

        // Removes every queued task with this PDF id, not just the first. downloadQueue must
        // already exist, so enqueuePdf has to have run at least once.
        Iterator<PdfDownloadTask> iterator = downloadQueue.iterator();
        while (iterator.hasNext()) {
            PdfDownloadTask pdfDownloadTask = iterator.next();
            if (pdfDownloadTask.getPdfId() == pdfInfo.getId()) {
                iterator.remove();
            }
        }
    }
    // 完成当前下载
    public void finishCurrent() {
        // Drops the task that was running, if it is still queued, then starts the new
        // head.
        downloadQueue.remove(currentDownload);
        startNextDownload();
    }

    public List<Integer> getPdfIdsByCourse(int courseId) {
        List<Integer> pdfIds = new ArrayList<>();
        // With no PDFs recorded, the result is an empty list.
        if (pdfInfos == null || pdfInfos.isEmpty())
            return  pdfIds;

        for (YQPdfInfo pdfInfo : pdfInfos) {
            if (pdfInfo.getCourseId() == courseId)
                pdfIds.add(pdfInfo.getId());
        }

        return pdfIds;
    }

    public List<YQPdfInfo> getPdfInfos() {
        if (pdfInfos == null)
            pdfInfos = new ArrayList<>();
        return pdfInfos;
    }

    public PdfDownloadTask.PdfDownloadListener getDownloadListener() {
        return downloadListener;
    }
    public List<YQPdfInfo> getCompletedPdfs() {
        if (completedPdfs == null)
            completedPdfs = new ArrayList<>();
        return completedPdfs;
    }
    public boolean isQueueEmpty() {
        return downloadQueue == null || downloadQueue.isEmpty();
    }
    public void pauseCurrentTask() {
        try {
            // pause stops the transfer, then clear removes FileDownloader's saved record for this
            // id and path.
            if (currentDownload!= null && currentDownload.getTask() != null) {
                BaseDownloadTask task = currentDownload.getTask();
                task.pause( );
                FileDownloader.getImpl().clear(task.getId(), task.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void pauseAllTasks() {
        if (downloadTasks == null || downloadTasks.isEmpty())
            return ;
        try {
            for (BaseDownloadTask task : downloadTasks) {
                if (task == null) continue;
                // Paused tasks stay in downloadTasks so resumeAllTasks can restart them.
                task.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFromPdfInfos(YQPdfInfo pdfInfo) {

        if (pdfInfos != null && pdfInfos.contains(pdfInfo))
            pdfInfos.remove(pdfInfo);
    }
    public void removeTask(BaseDownloadTask downloadTask) {
        if (downloadTasks == null || downloadTasks.isEmpty())
            return;
        try {
            Iterator<BaseDownloadTask> iterator = downloadTasks.iterator();
            while (iterator.hasNext()) {
                BaseDownloadTask task = iterator.next();
                // Matches by URL, and TextUtils.equals treats two nulls as equal. Only the first
                // match is removed.
                if (TextUtils.equals(task.getUrl(), downloadTask.getUrl())) {
                    iterator.remove();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void resumeAllTasks() {
        if (downloadTasks == null || downloadTasks.isEmpty())
            return;
        try {
            for (BaseDownloadTask task : downloadTasks) {
                if (task == null) continue;
                // A BaseDownloadTask that has already run must be reused before it can be started
                // again.
                task.reuse(); task.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void resumeCurrentTask() {
        try {
            // Restarts the current task through PdfDownloadTask.start, not through its
            // BaseDownloadTask.
            if (currentDownload!= null && currentDownload.getTask() != null)
                currentDownload.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDownloadListener(PdfDownloadTask.PdfDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    // 开始下载下一个任务
    public void startNextDownload() {
        if (isQueueEmpty())
            return;
        // The head task is started once, through currentDownload below.
        // peek leaves the task queued; finishCurrent removes it.
        currentDownload = downloadQueue.peek();

        if (currentDownload != null)
            currentDownload.start();
    }



    private PdfDownloadManager() {
        // FileDownloader is set up with the app context before any task is created. The lecture
        // folder is resolved once here, so every enqueued task gets the same pdfDir.
        FileDownloader.setup(AppRuntime.getInstance().getContext());
        // 获取PDF下载目录
        pdfDir = new FileCacheManager().getOrCreateDir("/lecture/");

        // downloadTasks exists from construction, unlike the other lists.
        downloadTasks = new ArrayList<>();
    }
}
