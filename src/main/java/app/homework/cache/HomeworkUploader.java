/*
 * Uploads recorded homework videos with the OSS resumable-upload SDK and mirrors each upload's
 * state in VideoHomeworkDatabase. Each public upload, resume and cancel method returns at once
 * outside the app's main process. Before an upload starts, an OSS client must exist: initOss
 * fetches STS credentials and configureOss builds the client from them. uploadFile runs one async
 * task per homework id, tracked in uploadTasks, and writes throttled progress to the database. On
 * completion it saves a DownloadInfo and submits the object key to the lesson repository, which
 * moves the stored status from finished to submitted. The cancel methods stop live tasks, update
 * or delete stored rows, and drop the client so that the next start fetches credentials again.
 */
package app.homework.cache;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQOSSInitSuccess;
import com.zalravia.logicprocessor.model.commodity.YQOSSRequest;
import com.zalravia.logicprocessor.model.course.api.YQHomeworkSubmitModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.MmkvPrefs;
import app.storage.paths.OssConfig;
import app.download.playback.DownloadInfo;
import app.context.AppContext;
import app.core2.error.ApiError;
import app.chat.role.RecordStatusChecker;
import app.user.UserSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 视频作业上传器（单例）。
 *
 * <p>负责：OSS 鉴权初始化、断点续传上传、上传进度数据库持久化、
 * 上传完成后提交服务端与本地 DownloadInfo 记录 ({@link #submitRecord})。
 */
public class HomeworkUploader {
    /**
     * Uses the holder-class idiom: INSTANCE is created on the first call, and class initialization
     * guarantees that creation happens only once across threads.
     */
    public static HomeworkUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final HomeworkUploader INSTANCE = new HomeworkUploader();

        private InstanceHolder() {
        }
    }

    /**
     * Runs on the first getInstance call. The no-argument Handler binds to that thread's Looper,
     * so the first call must come from a thread that has one, such as the main thread.
     */
    private HomeworkUploader() {
        this.processName = readProcessName();
        // The main process carries the package name. If reading the name failed, processName is ""
        // or null, so isMainProcess is false and every guarded method does nothing.
        this.isMainProcess = AppContext.getInstance().getAppContext().getPackageName().equals(this.processName);
        this.uploadTasks = new SparseArray<>();
        this.handler = new Handler();
    }

    // 从 /proc/<pid>/cmdline 读取当前进程名
    private String readProcessName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends the name with NUL separators. trim strips them along with
                // whitespace, because it removes every leading and trailing char up to U+0020.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Any read failure falls through to an empty name.
        return "";
    }

    private final String processName;
    private final boolean isMainProcess;

    private void startUploadFile(int videoHomeworkId, String filePath, boolean isRestart) {
        uploadFile(videoHomeworkId, filePath, isRestart);
    }

    /**
     * Restarts the upload from the stored file path; a null or empty stored path means nothing
     * happens.
     */
    private void resumeHomeworkUpload(int videoHomeworkId) {
        String filePath = VideoHomeworkDatabase.getUploadPath(videoHomeworkId);
        if (!TextUtils.isEmpty(filePath)) {
            retryUpload(videoHomeworkId, filePath);
        }
    }

    /**
     * Runs only for new uploads, after the task has started. It stores the local path and object
     * key that the resume paths read back, with status waiting (100) and percent 0.
     */
    private void saveUploadTask(final int videoHomeworkId, final String filePath, final String key) {
        UploadRecord uploadRecord = new UploadRecord();
        uploadRecord.setHomeworkId(videoHomeworkId);
        uploadRecord.setFilePath(filePath);
        uploadRecord.setObjectKey(key);
        uploadRecord.setPercent(0);
        uploadRecord.setStatus(UploadRecord.VIDEO_WAIT_UPLOAD_STATE);
        VideoHomeworkDatabase.upsertUploadInfo(uploadRecord);
    }

    /**
     * Runs from the OSS success callback. It drops the finished task under the uploadTasks lock,
     * then marks the row finished at 100 percent; the server submit that follows may move the row
     * on to submitted.
     */
    private void removeUploadTask(int videoHomeworkId) {
        synchronized (uploadTasks) {
            if (uploadTasks.indexOfKey(videoHomeworkId) >= 0) {
                uploadTasks.remove(videoHomeworkId);
            }
        }
        VideoHomeworkDatabase.updateUploadStatusAndPercent(videoHomeworkId, UploadRecord.VIDEO_UPLOAD_FINISHED, 100);
    }

    /**
     * Each record goes through resumeUpload, so its stored row is not rewritten.
     */
    private void resumePendingUploads(List<UploadRecord> uploadRecords) {
        for (UploadRecord uploadRecord : uploadRecords) {
            resumeUpload(uploadRecord.getHomeworkId(), uploadRecord.getFilePath());
        }
    }

    /**
     * Nulling the client makes the next startUpload fetch credentials again through initOss.
     */
    private void resetOss() {
        this.credentialProvider = null;
        this.clientConfig = null;
        this.ossClient = null;
        this.bucketName = "";
    }

    /**
     * uploadFile receives isRestart as its isResume flag. Only startNewUpload passes false, so
     * only new uploads write a fresh stored row; retryUpload and resumeUpload both pass true.
     */
    private void startUpload(final int videoHomeworkId, final String filePath, final boolean isRestart, final boolean isResume) {
        if (!isMainProcess) return;
        MmkvPrefs.getInstance().putString("LOCAL_OSS_INFO", "");
        // A fresh credential fetch happens when there is no client or when YQOSSRequest reports
        // the credentials expired; the upload then starts from the init callback. Otherwise it
        // starts at once on the current client.
        if (this.ossClient == null || YQOSSRequest.getInstance().isOssExpirationEnd()) {
            initOss(new YQOSSInitSuccess() {
                @Override
                public void infoSuccess() {
                    startUploadFile(videoHomeworkId, filePath, isRestart);
                }
            });
        } else {
            uploadFile(videoHomeworkId, filePath, isRestart);
        }
    }

    /**
     * Requires ossClient and bucketName to have been set by configureOss, which startUpload
     * ensures before calling this.
     */
    private void uploadFile(final int videoHomeworkId, final String filePath, final boolean isResume) {
        synchronized (uploadTasks) {
            // Allows only one live task per homework id: a running task for the same id is
            // cancelled, and its map slot is overwritten by the new task below.
            if (uploadTasks.indexOfKey(videoHomeworkId) >= 0 && !uploadTasks.get(videoHomeworkId).isCanceled()) {
                uploadTasks.get(videoHomeworkId).cancel();
            }
        }

        // The key depends only on the user id and homework id, so a retry targets the same object.
        // For example, user 42 and homework 7 give homework/42_7.mp4.
        final String objectKey = "homework/" + UserSession.getInstance().getId() + "_" + videoHomeworkId + ".mp4";
        // This directory holds the SDK's resumable-upload checkpoint files and is created if
        // missing.
        final String recordPath = LocalStorage.getInstance().getRecordDirectory();
        File recordDir = new File(recordPath);
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest(this.bucketName, objectKey, filePath, recordPath);
        // Uploaded parts are kept on cancel, so a later request with the same key and record
        // directory can continue instead of starting over.
        resumableUploadRequest.setDeleteUploadOnCancelling(Boolean.FALSE);
        resumableUploadRequest.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            // This is per-request state, so each new request starts throttling from 0.
            private int lastPercent = 0;

            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                // Multiplying before dividing keeps integer precision: 3,000,000 of 10,000,000
                // bytes gives 30.
                final int percent = (int) (currentSize * 100 / totalSize);
                // Database writes happen only in steps of at least 5 points. With callbacks at 3,
                // 7 and 12 percent, rows are written at 7 and 12 only, while the listener below
                // still sees every callback.
                if (percent - this.lastPercent >= 5) {
                    notifyProgress(videoHomeworkId, percent);
                    VideoHomeworkDatabase.updateUploadStatus(videoHomeworkId, UploadRecord.VIDEO_UPLOADING_STATE);
                    this.lastPercent = percent;
                }
                if (uploadListener != null) {
                    uploadListener.onProgress(videoHomeworkId, percent);
                }
            }
        });

        OSSAsyncTask<ResumableUploadResult> resumableTask = this.ossClient.asyncResumableUpload(resumableUploadRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest requestResult, ResumableUploadResult resultInfo) {
                // The row becomes finished and a local DownloadInfo is saved before the server
                // submit. A failed submit therefore leaves the row at finished (500) while the
                // listener gets onFailure.
                removeUploadTask(videoHomeworkId);
                submitRecord(videoHomeworkId, objectKey, filePath);
                Injection.provideLessonRepository().videoHomeworkSubmit(videoHomeworkId, objectKey, new YQICourseCallback<YQHomeworkSubmitModel>() {
                    @Override
                    public void onSuccess(YQHomeworkSubmitModel data) {
                        // Only a successful submit reaches status submitted (600) and stores the
                        // server's contents and createTime, with createTime narrowed to int.
                        VideoHomeworkDatabase.updateUploadStatus(videoHomeworkId, UploadRecord.VIDEO_SUBMITTED);
                        VideoHomeworkDatabase.updateUploadContents(videoHomeworkId, data.getHomework().getContents(), (int) data.getHomework().getCreateTime());
                        if (uploadListener != null) {
                            uploadListener.onSuccess(videoHomeworkId);
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        if (uploadListener != null) {
                            uploadListener.onFailure(videoHomeworkId, "OnFailure");
                        }
                    }
                });
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // Reports to the listener first, then marks the row failed (400), the same status
                // cancelUploadTask and cancelAllUploads use.
                if (uploadListener != null) {
                    uploadListener.onFailure(videoHomeworkId, "OnFailure");
                }
                VideoHomeworkDatabase.updateUploadStatus(videoHomeworkId, UploadRecord.VIDEO_UPLOAD_FAILED);
            }
        });

        synchronized (uploadTasks) {
            // The task is stored after asyncResumableUpload returns; the cancel methods look it up
            // here.
            uploadTasks.put(videoHomeworkId, resumableTask);
        }
        if (!isResume) {
            saveUploadTask(videoHomeworkId, filePath, objectKey);
        }
    }

    private void notifyProgress(int videoHomeworkId, int percent) {
        VideoHomeworkDatabase.updateUploadPercent(videoHomeworkId, percent);
    }

    /**
     * Set only by configureOss and cleared by resetOss.
     */
    private String bucketName;
    private OSSCredentialProvider credentialProvider;
    private UploadCallbacks.UploadListener uploadListener;
    private OSS ossClient;
    /**
     * Holds live tasks keyed by homework id. Every access synchronizes on the array itself,
     * because completion callbacks also remove entries.
     */
    private SparseArray<OSSAsyncTask> uploadTasks;
    private ClientConfiguration clientConfig;
    /**
     * Used only by resumeUploadsDelayed.
     */
    private Handler handler;

    private void retryUpload(final int videoHomeworkId, final String filePath) {
        startUpload(videoHomeworkId, filePath, true, false);
    }

    private void resumeUpload(final int videoHomeworkId, final String filePath) {
        startUpload(videoHomeworkId, filePath, true, true);
    }

    /**
     * configureOss builds the client from the returned credentials and then calls getOssSuccess.
     * The work inside every init callback therefore runs only after credentials arrive, and not at
     * all if they never do.
     */
    private void initOss(YQOSSInitSuccess getOssSuccess) {
        YQOSSRequest.getInstance().getOssInfo((accessKeyId, accessKeySecret, token) -> configureOss(getOssSuccess, accessKeyId, accessKeySecret, token));
    }

    /**
     * recordPath is the local video file here. FileInputStream.available on a freshly opened file
     * returns its byte count, and an IOException leaves the length at 0. The length fills both
     * startPosition and endTime; the object key becomes the download URL and the homework id the
     * download id.
     */
    private void submitRecord(int videoHomeworkId, String key, String recordPath) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(key);
        long fileLength = 0L;
        try {
            fileLength = new FileInputStream(new File(recordPath)).available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        downloadInfo.setStartPosition(fileLength);
        downloadInfo.setEndTime(fileLength);
        downloadInfo.setStatus(600);
        downloadInfo.setLocalPath(recordPath);
        downloadInfo.setPercent(100);
        downloadInfo.setDownloadId(videoHomeworkId);
        VideoHomeworkDatabase.saveDownload(downloadInfo);
    }

    /**
     * Rebuilds the client on every call, with 15-second connection and socket timeouts, at most 5
     * concurrent requests and 2 retries on error. The callback then runs synchronously on whatever
     * thread delivered the credentials.
     */
    private void configureOss(YQOSSInitSuccess getOssSuccess, String accessKeyId, String accessKeySecret, String token) {
        AppContext.getInstance().isTeacherService();
        this.bucketName = OssConfig.getBucketName();
        this.credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, token);
        this.clientConfig = new ClientConfiguration();
        this.clientConfig.setConnectionTimeout(15 * 1000);
        this.clientConfig.setSocketTimeout(15 * 1000);
        this.clientConfig.setMaxConcurrentRequest(5);
        this.clientConfig.setMaxErrorRetry(2);
        this.ossClient = new OSSClient(AppContext.getInstance().getAppContext(), OssConfig.getEndpoint(), this.credentialProvider, this.clientConfig);
        if (getOssSuccess != null) {
            getOssSuccess.infoSuccess();
        }
    }

    /**
     * One listener serves all uploads, and every callback carries the homework id. Passing null
     * silences it, since each use checks for null.
     */
    public void setUploadListener(UploadCallbacks.UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * This is the only path that writes a new stored row for the upload.
     */
    public void startNewUpload(final int videoHomeworkId, final String filePath) {
        if (!isMainProcess) return;
        startUpload(videoHomeworkId, filePath, false, false);
    }

    /**
     * Cancels and removes a live task if one exists. In every branch it deletes the stored row, so
     * the resume paths no longer find it, and it then drops the client.
     */
    public void cancelUpload(int videoHomeworkId, boolean isAppRecordVideo) {
        if (!isMainProcess) return;
        VideoHomeworkDatabase.getUploadPath(videoHomeworkId);
        synchronized (uploadTasks) {
            if (uploadTasks.indexOfKey(videoHomeworkId) >= 0) {
                uploadTasks.get(videoHomeworkId).cancel();
                uploadTasks.remove(videoHomeworkId);
                VideoHomeworkDatabase.deleteUpload(videoHomeworkId);
            } else if (VideoHomeworkDatabase.getUploadInfo(videoHomeworkId) != null && (RecordStatusChecker.isUploading(VideoHomeworkDatabase.getUploadInfo(videoHomeworkId).getStatus()) || RecordStatusChecker.isWaiting(VideoHomeworkDatabase.getUploadInfo(videoHomeworkId).getStatus()))) {
                VideoHomeworkDatabase.deleteUpload(videoHomeworkId);
            } else {
                VideoHomeworkDatabase.deleteUpload(videoHomeworkId);
            }
        }
        resetOss();
    }

    /**
     * The database reset runs before the waiting rows are read. An empty result returns before any
     * credential request is made; otherwise each row restarts through resumeUpload once
     * credentials arrive.
     */
    public void resumeUploads() {
        if (!isMainProcess) return;
        VideoHomeworkDatabase.resetWaitingUploads();
        final List<UploadRecord> uploadRecords = VideoHomeworkDatabase.getWaitingUploadInfos();
        if (uploadRecords.isEmpty()) return;
        initOss(new YQOSSInitSuccess() {
            @Override
            public void infoSuccess() {
                resumePendingUploads(uploadRecords);
            }
        });
    }

    /**
     * Does the same work as resumeUploads, but 2000 ms later on handler. Because credentials are
     * fetched before the database is reset and queried, a fetch happens even when nothing is
     * pending.
     */
    public void resumeUploadsDelayed() {
        if (!isMainProcess) return;
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initOss(new YQOSSInitSuccess() {
                    @Override
                    public void infoSuccess() {
                        VideoHomeworkDatabase.resetWaitingUploads();
                        List<UploadRecord> uploadRecords = VideoHomeworkDatabase.getWaitingUploadInfos();
                        for (UploadRecord uploadRecord : uploadRecords) {
                            resumeUpload(uploadRecord.getHomeworkId(), uploadRecord.getFilePath());
                        }
                    }
                });
            }
        }, 2000L);
    }

    /**
     * Unlike cancelUpload, this keeps the row and marks it failed (400). A live task is cancelled
     * and removed; a stored row that is still uploading or waiting is also marked failed. Rows in
     * any other state are left as they are, and the client is dropped either way.
     */
    public void cancelUploadTask(final int videoHomeworkId) {
        if (!isMainProcess) return;
        synchronized (uploadTasks) {
            if (uploadTasks.indexOfKey(videoHomeworkId) >= 0) {
                uploadTasks.get(videoHomeworkId).cancel();
                uploadTasks.remove(videoHomeworkId);
                VideoHomeworkDatabase.updateUploadStatus(videoHomeworkId, UploadRecord.VIDEO_UPLOAD_FAILED);
            } else if (VideoHomeworkDatabase.getUploadInfo(videoHomeworkId) != null && (RecordStatusChecker.isUploading(VideoHomeworkDatabase.getUploadInfo(videoHomeworkId).getStatus()) || RecordStatusChecker.isWaiting(VideoHomeworkDatabase.getUploadInfo(videoHomeworkId).getStatus()))) {
                VideoHomeworkDatabase.updateUploadStatus(videoHomeworkId, UploadRecord.VIDEO_UPLOAD_FAILED);
            }
        }
        resetOss();
    }

    /**
     * Cancels each live task and marks its row failed while holding the lock. The map is cleared
     * afterwards rather than inside the loop, because removing entries would shift the indexes
     * that keyAt and valueAt use.
     */
    public void cancelAllUploads() {
        if (!isMainProcess) return;
        synchronized (uploadTasks) {
            for (int i = 0; i < uploadTasks.size(); i++) {
                int uploadId = uploadTasks.keyAt(i);
                OSSAsyncTask task = uploadTasks.valueAt(i);
                task.cancel();
                VideoHomeworkDatabase.updateUploadStatus(uploadId, UploadRecord.VIDEO_UPLOAD_FAILED);
            }
            uploadTasks.clear();
        }
        resetOss();
    }

    /**
     * Fetches credentials, then restarts one homework from its stored path; startUpload may fetch
     * again if the credentials are reported expired.
     */
    public void resumeHomework(final int videoHomeworkId) {
        if (!isMainProcess) return;
        initOss(new YQOSSInitSuccess() {
            @Override
            public void infoSuccess() {
                resumeHomeworkUpload(videoHomeworkId);
            }
        });
    }
}
