/*
 * Describes one lecture or note PDF of a lesson. Server fields arrive through Gson, and
 * client-side download state (local path, progress, finished flag, trial flag) is set later
 * through setters. The whole object, including that client state, crosses components as a
 * Parcelable. The local download location is looked up in CourseDatabase rather than taken from
 * server fields. The helpers isCanDownload, isUserTry and isLecture turn integer server flags into
 * booleans, and each counts only the value 1 as true.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.cache.CourseDatabase;

/**
 * Description：课节的讲义/笔记PDF，type=1 为讲义
 */
public class YQPdfInfo implements Parcelable {
    private static final int TYPE_LECTURE = 1;                 //讲义

    private int id;                                            //pdf id
    private String name;                                       //pdf名称
    /**
     * Gson reads the download address from either url or pdf_url, whichever the response carries,
     * and uses url when writing JSON.
     */
    @SerializedName(value = "url", alternate = {"pdf_url"})
    private String pdfUrl;                                     //下载地址
    private int type;                                          //1:讲义 其他:笔记
    @SerializedName("can_download")
    private int canDownload;                                   //1:可下载
    /**
     * Accepts file_size or size from JSON. The byte count is held as a long, so sizes above the
     * int limit of about 2.1 GB do not overflow.
     */
    @SerializedName(value = "file_size", alternate = {"size"})
    private long fileSize;                                     //文件大小(字节)
    @SerializedName("is_user_try")
    private int isUserTry;                                     //1:已试看
    @SerializedName("course_id")
    private int courseId;
    @SerializedName("lesson_id")
    private int lessonId;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("lesson_name")
    private String lessonName;
    @SerializedName("start_time")
    private long startTime;
    /**
     * This field and the next three have no SerializedName and change through setters. They are
     * still written to and read from the Parcel, so download state survives passing the object
     * between components.
     */
    private String filePath;                                   //本地保存路径
    private boolean courseNoviceTrying;                        //课程处于新手试看
    private int progress;                                      //下载进度
    private boolean isDownloaded;                              //已下载完成

    public YQPdfInfo() {
    }

    /**
     * Reads sixteen values in the same order writeToParcel writes them. The two booleans travel as
     * single bytes, and any non-zero byte counts as true.
     */
    protected YQPdfInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pdfUrl = in.readString();
        type = in.readInt();
        canDownload = in.readInt();
        fileSize = in.readLong();
        isUserTry = in.readInt();
        courseId = in.readInt();
        lessonId = in.readInt();
        courseName = in.readString();
        lessonName = in.readString();
        startTime = in.readLong();
        filePath = in.readString();
        courseNoviceTrying = in.readByte() != 0;
        progress = in.readInt();
        isDownloaded = in.readByte() != 0;
    }

    public static final Creator<YQPdfInfo> CREATOR = new Creator<YQPdfInfo>() {
        @Override
        public YQPdfInfo createFromParcel(Parcel in) {
            return new YQPdfInfo(in);
        }

        @Override
        public YQPdfInfo[] newArray(int size) {
            return new YQPdfInfo[size];
        }
    };

    /**
     * 本地已下载的路径，没有记录时为 ""
     */
    public String getPdfLocalPath(int courseId, int lessonId, int pdfId) {
        // The lookup key is the given course, lesson and PDF ids plus this object's own type.
        // Passing another PDF's id therefore still uses this instance's lecture-or-note type.
        return CourseDatabase.getInstance().getLectureDownloadPath(courseId, lessonId, pdfId, type);
    }

    /**
     * Uses this PDF's own id. For example, getPdfLocalPath(12, 34) looks up course 12, lesson 34
     * and this object's id.
     */
    public String getPdfLocalPath(int courseId, int lessonId) {
        return getPdfLocalPath(courseId, lessonId, id);
    }

    public boolean isLecture() {
        return type == TYPE_LECTURE;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCanDownload() {
        return canDownload;
    }

    /**
     * Only 1 means downloadable; 0, any other value, or a field absent from JSON and left at 0
     * returns false. getCanDownload returns the raw value.
     */
    public boolean isCanDownload() {
        return canDownload == 1;
    }

    public void setCanDownload(int canDownload) {
        this.canDownload = canDownload;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * True only when the raw flag is 1; the setter takes that raw int, not a boolean.
     */
    public boolean isUserTry() {
        return isUserTry == 1;
    }

    public void setIsUserTry(int isUserTry) {
        this.isUserTry = isUserTry;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isCourseNoviceTrying() {
        return courseNoviceTrying;
    }

    public void setCourseNoviceTrying(boolean courseNoviceTrying) {
        this.courseNoviceTrying = courseNoviceTrying;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Independent of progress: setting progress to its end does not set this flag, and setting
     * this flag does not change progress.
     */
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pdfUrl);
        dest.writeInt(type);
        dest.writeInt(canDownload);
        dest.writeLong(fileSize);
        dest.writeInt(isUserTry);
        dest.writeInt(courseId);
        dest.writeInt(lessonId);
        dest.writeString(courseName);
        dest.writeString(lessonName);
        dest.writeLong(startTime);
        dest.writeString(filePath);
        // Booleans are encoded as 1 or 0 bytes to match the readByte checks in the Parcel
        // constructor.
        dest.writeByte((byte) (courseNoviceTrying ? 1 : 0));
        dest.writeInt(progress);
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
    }
}
