/*
 * Declares the listener contracts: UploadListener receives per-homework progress, final success or
 * failure from HomeworkUploader, and ProgressListener reports size, progress, response and errors.
 */
package app.homework.cache;

public class UploadCallbacks {
    public interface UploadListener {
        void onFailure(int videoHomeworkId, String errorMessage);

        void onSuccess(int videoHomeworkId);

        void onProgress(int videoHomeworkId, int percent);
    }

    public interface ProgressListener {
        void onSizeKnown(long totalBytes);

        void onProgress(int bytesRead, int percent);

        void onResult(int responseCode, String response);

        void onFailure(int errorCode, String errorMessage);
    }
}
