/*
 * Holds one persisted upload row: homework id, local file path, object key, percent, status, and
 * the server's contents and createTime once the homework is submitted.
 */
package app.homework.cache;

public class UploadRecord {
    /**
     * HomeworkUploader writes 100 for a new upload, 200 on progress, 500 when the upload finishes
     * and 600 once the server accepts it. 400 marks an upload that failed or was cancelled.
     */
    public static final int VIDEO_WAIT_UPLOAD_STATE = 100;
    public static final int VIDEO_UPLOADING_STATE = 200;
    public static final int VIDEO_UPLOAD_FAILED = 400;
    public static final int VIDEO_UPLOAD_FINISHED = 500;
    public static final int VIDEO_SUBMITTED = 600;

    private String objectKey;
    private int homeworkId;
    private String contents;
    private String filePath;
    private int percent;
    private int status;
    private int createTime;

    public String getObjectKey() {
        return this.objectKey;
    }

    public String getContents() {
        return this.contents;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getHomeworkId() {
        return this.homeworkId;
    }

    public int getPercent() {
        return this.percent;
    }

    public int getStatus() {
        return this.status;
    }

    public int getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(int value) {
        this.createTime = value;
    }

    public void setContents(String value) {
        this.contents = value;
    }

    public void setFilePath(String value) {
        this.filePath = value;
    }

    public void setHomeworkId(int value) {
        this.homeworkId = value;
    }

    public void setObjectKey(String value) {
        this.objectKey = value;
    }

    public void setPercent(int value) {
        this.percent = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }
}
