/*
 * Mutable record of one downloadable item (a video, a PDF or a homework), all read and written
 * through getters and setters. It holds the item's course, room, lesson and video ids, its local
 * path, its total and downloaded sizes, its speed, an integer status code, and selection, display
 * and deletion flags. The status code has no getter. isDownloading and isDownloadPause interpret
 * it, treating 100 and 200 as active and 600 as neither active nor paused. setCurrentSize records
 * progress and also stamps the time in whole seconds. isLastUpdateOverThree compares against that
 * stamp, so callers can tell whether more than three seconds have passed since the last progress
 * write.
 */
package com.zalravia.logicprocessor.model.common;

import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

/**
 * 下载相关的类
 * 记载视频下载相关状态
 */

public class YQDownloadedVideo {
    /**
     * 下载编号
     */
    private String downloadId;
    /**
     * 课程id
     */
    private int courseId;
    /**
     * roomId
     */
    private int roomId;
    /**
     * 课时id
     */
    private int lessonId;
    /**
     * videoId
     */
    private int videoId;
    /**
     * 本地存储路径
     */
    private String filePath;
    /**
     * 文件名
     */
    private String name;
    /**
     * 文件的开始时间
     */
    private long startTime;
    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 已下载大小
     */
    private long currentSize;
    /**
     * 下载状态
     */
    private int downloadStatus;
    /**
     * 顺序
     */
    private int sort;
    /**
     * 课时信息
     */
    private YQLesson lesson;
    /**
     * 直播课程专用
     * 回放视频的进度信息
     */
    private YQProgressInCourse progressInCourse;
    /**
     * 下载速度
     */
    private double downloadSpeed = 0;
    /**
     * 是否下载完成后的视图（区别于在下载视图中的下载完成的视图）
     */
    private boolean isShowSuccessTip;
    /**
     * 声网sdk——id
     */
    private String sdkId;
    /**
     * 是否是单个删除，不走task.delete
     */
    private boolean isSingleDelete;
    /**
     * 是否被他人删除了，task waiting时需要用这个标志来确定走不走succeed
     */
    private boolean isDeleteByOthers;
    /**
     * 过期回放下载状态结束，从中间deleteCourse不用token删除了，从这里删除判断是否是过期回放下载结束
     */
    private boolean isExpirationEnd;
    /**
     * pdf信息
     */
    private YQPdfInfo pdfInfo;
    /**
     * 是否是pdf
     */
    private boolean isPdf;
    /**
     * 是否是视频
     */
    private boolean isVideo;
    /**
     * 是否是polyv视频，非polyv非声网
     */
    private boolean isPolyvDriver;
    /**
     * 是否是作业
     */
    private boolean isHomework;
    /**
     * 作业信息
     */
    private YQHomework homework;
    /**
     * 是否选中
     */
    private boolean isSelected = false;
    /**
     * 上次发送进度更新时间（秒）
     */
    private long lastProgressUpdateTime;

    /**
     * pdf类型
     */
    private int pdfType;

    /**
     * 是否可以下载
     */
    private int pdfCanDownload;


    public int getCourseId() {
        return courseId;
    }

    /**
     * Raw downloaded byte count; no progress ratio against fileSize is computed in this class.
     */
    public long getCurrentSize() {
        return currentSize;
    }

    public String getDownloadId() {
        return downloadId;
    }

    /**
     * Starts at 0 and changes only when setDownloadSpeed is called.
     */
    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public YQHomework getHomework() {
        return homework;
    }

    public YQLesson getLesson() {
        return lesson;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }

    public int getPdfCanDownload() {
        return pdfCanDownload;
    }

    public YQPdfInfo getPdfInfo() {
        return pdfInfo;
    }

    public int getPdfType() {
        return pdfType;
    }

    public YQProgressInCourse getProgressInCourse() {
        return progressInCourse;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSdkId() {
        return sdkId;
    }

    public int getSort() {
        return sort;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getVideoId() {
        return videoId;
    }

    public boolean isDeleteByOthers() {
        return isDeleteByOthers;
    }

    /**
     * Any status other than 100, 200 or 600 counts as paused. That includes 0, the value of a new
     * object before setDownloadStatus is called, so a fresh record reads as paused.
     */
    public boolean isDownloadPause() {
            return downloadStatus != 100 && downloadStatus != 200 && downloadStatus != 600;
    }

    /**
     * 100 and 200 are exactly the codes that isDownloadPause excludes, so this check and
     * isDownloadPause can never both return true.
     */
    public boolean isDownloading() {
        return downloadStatus == 100 || downloadStatus == 200;
    }

    public boolean isExpirationEnd() {
        return isExpirationEnd;
    }

    public boolean isHomework() {
        return isHomework;
    }

    /**
     * Compares the current time in whole seconds with the stamp set by setCurrentSize. For
     * example, a stamp of 1000 with a current time of 1004 gives 4 > 3, so true; a current time of
     * 1003 gives false. Before the first setCurrentSize the stamp is 0, so this returns true.
     */
    public boolean isLastUpdateOverThree() {
        return (System.currentTimeMillis() / 1000 - lastProgressUpdateTime) > 3;
    }

    public boolean isPdf() {
        return isPdf;
    }

    public boolean isPolyvDriver() {
        return isPolyvDriver;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShowSuccessTip() {
        return isShowSuccessTip;
    }

    public boolean isSingleDelete() {
        return isSingleDelete;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * This is the only place the progress stamp is refreshed, so writes to currentSize and the
     * throttle check stay in step.
     */
    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
        // Integer division drops the milliseconds, so the stamp and the check in
        // isLastUpdateOverThree both work in whole seconds.
        lastProgressUpdateTime = System.currentTimeMillis() / 1000;
    }

    public void setDeleteByOthers(boolean deleteByOthers) {
        isDeleteByOthers = deleteByOthers;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * The status can only be written here. It is read back only through isDownloading and
     * isDownloadPause, which recognise codes 100, 200 and 600.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setExpirationEnd(boolean expirationEnd) {
        isExpirationEnd = expirationEnd;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHomework(YQHomework homework) {
        this.homework = homework;
    }

    /**
     * Sets only the boolean flag; the homework details object is stored separately through
     * setHomework.
     */
    public void setIsHomework(boolean homework) {
        isHomework = homework;
    }

    public void setIsPdf(boolean isPdf) {
        this.isPdf = isPdf;
    }

    /**
     * The flag starts as false until this setter changes it.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsVideo(boolean video) {
        isVideo = video;
    }

    public void setLesson(YQLesson lesson) {
        this.lesson = lesson;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPdfCanDownload(int pdfCanDownload) {
        this.pdfCanDownload = pdfCanDownload;
    }

    public void setPdfInfo(YQPdfInfo pdfInfo) {
        this.pdfInfo = pdfInfo;
    }

    public void setPdfType(int pdfType) {
        this.pdfType = pdfType;
    }

    public void setPolyvDriver(boolean CCDriver) {
        isPolyvDriver = CCDriver;
    }

    public void setProgressInCourse(YQProgressInCourse progressInCourse) {
        this.progressInCourse = progressInCourse;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setShowSuccessTip(boolean showSuccessTip) {
        isShowSuccessTip = showSuccessTip;
    }

    public void setSingleDelete(boolean singleDelete) {
        isSingleDelete = singleDelete;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
