/*
 * Tracks downloaded course PDFs in CourseDatabase and drives single downloads through
 * PdfDownloadTask2. startDownload remembers the course and lesson, and the task's callbacks record
 * the last task id and local path, which cancelDownload later clears through FileDownloader. On
 * completion the PDF is saved to the database unless the download was immediate or the PDF is not
 * downloadable. Other methods remove database rows and pass paths the database no longer reports
 * to FileCacheManager, and renameDownloadedPdfs renames stored files once.
 */
package app.download;

import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.cache.CourseDatabase;
import app.download.playback.DownloadInfo;
import app.util.PreferenceStore;
import app.util.FileCacheManager;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

public class PdfDownloadHelper {

    /**
     * Set by startDownload and read when a download completes. If startDownload is called again on
     * the same helper before the first download completes, the first one is saved under the newer
     * ids.
     */
    private int courseId;
    private int lessonId;
    /**
     * Last id and path reported by a task callback, used by cancelDownload. Before any callback
     * they are 0 and null.
     */
    private int taskId;

    private String pdfPath;

    /**
     * Created lazily by the first method that needs it.
     */
    private FileCacheManager pathManager;

    public interface DownloadCallback {
        void onProgress(int progress);
        void onError(Throwable e);
        void onComplete(String path);
    }

    // ------------------------ update pathManager ------------------------
    private void addFileIfAbsent(String pdfPath) {
        // Paths the database still reports as cached are left alone. Any other path goes to
        // delete2.
        if (isRecorded(pdfPath))
            return ;
        if (pathManager == null)
            pathManager = new FileCacheManager();

        pathManager.delete2(pdfPath);
    }

    private boolean isRecorded(String pdfPath) {
        return CourseDatabase.getInstance().isLectureCached(pdfPath);
    }

    public void removeCourseFiles(int courseId) {

        // The course's database rows are deleted before its PDF infos are read and their paths
        // checked.
        CourseDatabase.getInstance().deleteCourseLectures(courseId);
        // remove from file pathManager
        List<YQPdfInfo> pdfInfos = CourseDatabase.getInstance().getPdfInfos(courseId);
        for (YQPdfInfo pdfInfo : pdfInfos) {
            addFileIfAbsent(pdfInfo.getFilePath());
        }
    }

    public void recordDownload(String pdfPath, int courseId, int lessonId, int bizType, int pdfId) {
        // The row is removed first, and then the path is checked against the database.
        CourseDatabase.getInstance().deleteLecture(courseId, lessonId, bizType, pdfId);
        addFileIfAbsent(pdfPath);
    }

    public void clearLectureDir() {
        if (pathManager == null)
            pathManager = new FileCacheManager();
        pathManager.clearFolder("/lecture/");
    }

    // 已下载的课件改用下载地址中的文件名, 只执行一次
    public static void renameDownloadedPdfs() {
        // One-time guard: once the flag is stored, the method returns at once.
        if (PreferenceStore.getInstance().getBoolean2("PREFERENCE_CHANGE_AlREADY_DOWNLOAD_PDF_NAME_AND_PATH", false))
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (YQPdfInfo pdfInfo : CourseDatabase.getInstance().getAllPdfInfos()) {
                    String pdfUrl = pdfInfo.getPdfUrl();
                    String filePath = pdfInfo.getFilePath();
                    // Example: a URL ending in "/abc.pdf" with stored path "/d/lecture/12.pdf"
                    // gives "/d/lecture/abc.pdf", keeping the directory and taking the URL's file
                    // name.
                    String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
                    String newPath = filePath.substring(0, filePath.lastIndexOf("/") + 1) + fileName;
                    File file = new File(filePath);
                    // An existing file is renamed and its row updated to the new path. A missing
                    // file has its row deleted instead.
                    if (file.exists()) {
                        file.renameTo(new File(newPath));
                        CourseDatabase.getInstance().updateDownloadPath(pdfInfo.getCourseId(),
                                pdfInfo.getLessonId(),
                                pdfInfo.getType(),
                                newPath);
                        continue;
                    }
                    CourseDatabase.getInstance().deleteLectureByPath(filePath);
                }
                // The flag is written only after every row has been handled, so a run that stops
                // early repeats on the next call.
                PreferenceStore.getInstance().putBoolean("PREFERENCE_CHANGE_AlREADY_DOWNLOAD_PDF_NAME_AND_PATH", true);
            }
        }).start();
    }







    // ------------------------ download task ------------------------
    public void startDownload(final int courseId,
                              final int lessonId,
                              final YQPdfInfo pdfInfo,
                              final boolean immediately,
                              final DownloadCallback callback) {

        this.courseId = courseId;
        this.lessonId = lessonId;
        // The PdfDownloadTask2 constructor starts the work. If the file already exists, onComplete
        // runs with id 0 before this call returns.
        new PdfDownloadTask2(pdfInfo, new PdfDownloadTask2.DownloadListener() {

            @Override
            public void onError(int id, String path, Throwable e) {
                taskId = id;
                pdfPath = path;
                callback.onError(e);
            }
            @Override
            public void onProgress(int id, int percent, DownloadInfo downloadInfo) {
                taskId = id;
                pdfPath = downloadInfo.getLocalPath();
                callback.onProgress(percent);
            }
            @Override
            public void onComplete(int id, DownloadInfo downloadInfo) {
                taskId = id;
                // 记录课件信息
                if (!immediately && pdfInfo.isCanDownload()) {
                    CourseDatabase.getInstance().savePdfInfo(PdfDownloadHelper.this.courseId,
                            PdfDownloadHelper.this.lessonId,
                            pdfInfo,
                            downloadInfo);
                }
                callback.onComplete(downloadInfo.getLocalPath());
            }
        });
    }

    public void recordFilePath(String pdfPath) {
        addFileIfAbsent(pdfPath);
    }

    public void cancelDownload() {
        // Clears the last task reported by a callback, which may not belong to the latest
        // startDownload.
        FileDownloader.getImpl().clear(taskId, pdfPath);
    }



}
