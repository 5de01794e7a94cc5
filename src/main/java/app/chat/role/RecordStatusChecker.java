package app.chat.role;

import app.homework.cache.UploadRecord;

/**
 * Reads the stored upload status of a video homework (UploadRecord codes: 100 queued, 200
 * uploading, 400 failed, 500 uploaded to OSS, 600 submitted; 300 is the paused code the task
 * stores share).
 */
public class RecordStatusChecker {

    public static final int STATUS_PAUSED = 300;

    private RecordStatusChecker() {
    }

    public static boolean isWaiting(int status) {
        return status == UploadRecord.VIDEO_WAIT_UPLOAD_STATE;
    }

    /** The video is queued, which is where it is compressed before the upload starts. */
    public static boolean isTranscoding(int status) {
        return status == UploadRecord.VIDEO_WAIT_UPLOAD_STATE;
    }

    public static boolean isUploading(int status) {
        return status == UploadRecord.VIDEO_UPLOADING_STATE;
    }

    public static boolean isPaused(int status) {
        return status == STATUS_PAUSED;
    }

    public static boolean isUploadFailed(int status) {
        return status == UploadRecord.VIDEO_UPLOAD_FAILED;
    }

    public static boolean isUploadSucceeded(int status) {
        return status == UploadRecord.VIDEO_UPLOAD_FINISHED;
    }

    public static boolean isSubmitted(int status) {
        return status == UploadRecord.VIDEO_SUBMITTED;
    }
}
