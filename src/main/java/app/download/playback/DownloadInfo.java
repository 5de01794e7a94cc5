/*
 * Mutable holder for one downloadable recording, carrying its ids, progress, file locations and
 * playback settings through plain getters and setters. DownloadDatabase persists only status,
 * record id, percent, download start time, play start time and the course, lesson and classroom
 * ids. Every other field lives only in memory, and objects rebuilt by readDownloadInfo also leave
 * play start time at 0.
 */
package app.download.playback;

import android.text.TextUtils;

public class DownloadInfo {

    private String channelId;
    private String channelSessionId;
    private String originSessionId;

    /**
     * Download start time; getAllDownloads sorts rows on it, largest first.
     */
    private long startTime;
    private long endTime;
    private long startPosition;
    private int percent;

    /**
     * Compared as a number by getUnfinishedDownloads, which keeps values above 600.
     */
    private int status;
    /**
     * Key for every update and delete in DownloadDatabase; upsertDownloadInfo combines it with the
     * course, lesson and room ids.
     */
    private String recordId;
    private String downloadUrl;
    private String fileName;
    private String localPath;
    private String downloadId;
    private String pptDir;
    private String videoPath;
    private String jsPath;

    // 列表数据
    private int classRoomId;
    private int courseId;
    private int lessonId;

    // 记录起始播放点
    private int playStartTime;

    // 直播类型
    private String liveType;
    public String getJsPath() {
        return jsPath;
    }

    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }

    public String getOriginSessionId() {
        return originSessionId;
    }

    public void setOriginSessionId(String originSessionId) {
        this.originSessionId = originSessionId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getPptDir() {
        return pptDir;
    }

    public void setPptDir(String pptDir) {
        this.pptDir = pptDir;
    }

    public int getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(int classRoomId) {
        this.classRoomId = classRoomId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public String getChannelSessionId() {
        return channelSessionId;
    }

    public void setChannelSessionId(String channelSessionId) {
        this.channelSessionId = channelSessionId;
    }

    /**
     * Never returns null: a null or empty channel id comes back as the empty string, so callers
     * can use it without a null check.
     */
    public String getChannelId() {

        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        } else {
            return "";
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getPlayStartTime() {
        return playStartTime;
    }

    /**
     * Held as an int, unlike the long startTime; upsertDownloadInfo writes it to
     * GENSEE_VIDEO_PLAY_START_TIME.
     */
    public void setPlayStartTime(int playStartTime) {
        this.playStartTime = playStartTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Overload that stores the number as decimal text, so 42 becomes "42" and getDownloadId
     * returns that string.
     */
    public void setDownloadId(int downloadId) {
        this.downloadId = String.valueOf(downloadId);
    }
}
