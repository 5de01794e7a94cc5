/*
 * Holds one homework item that Gson fills from snake_case JSON keys and that Android can pass
 * between components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must be edited together. The helper methods turn the int
 * flags and the type code into booleans, and compare the start and end times with the current time
 * from TimeUtils. They also build the file locations for a temporary mp4 download, named from the
 * UserInfo user id and this homework's id, through HomeworkDao and LocalStorage.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.cache.HomeworkDao;
import app.homework.cache.LocalStorage;
import app.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Homework implements Parcelable{

    /**
     * A flag counts as set only when it equals exactly 1, so 0, 2 or a missing JSON key (left at
     * 0) all read as not finished or not commented.
     */
    private static final int HAS_FINISHED = 1;
    private static final int HAS_COMMENTED = 1;

    /**
     * Android calls this to rebuild a Homework from a Parcel; newArray returns an array of nulls
     * for the platform to fill.
     */
    public static final Creator<Homework> CREATOR = new Creator<Homework>() {
        @Override
        public Homework createFromParcel(Parcel in) {
            return new Homework(in);
        }

        @Override
        public Homework[] newArray(int size) {
            return new Homework[size];
        }
    };

    /**
     * The int type field is matched against these ordinals, so objective is 0 and video is 1;
     * reordering or inserting constants silently changes which stored types match.
     */
    public enum HomeworkType {
        objective, video
    }

    private int id;
    @SerializedName("lesson_id")
    private int lessonId;
    @SerializedName("course_id")
    private int courseId;
    private String name;
    /**
     * startTime and endTime are compared directly with TimeUtils' current time in isNotStart and
     * isBeyondEndTime, so they must be in the same unit as that clock.
     */
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("end_time")
    private int endTime;
    @SerializedName("is_finished")
    private int isFinished;
    @SerializedName("is_commented")
    private int isCommented;
    private int type;
    private String contents;
    private String remark;
    @SerializedName("create_time")
    private int createTime;
    private List<Comment> comments;

    public Homework() {
    }

    /**
     * Reads must follow writeToParcel exactly, including isCommented coming before isFinished;
     * swapping any two reads shifts every later value.
     */
    protected Homework(Parcel in) {
        id = in.readInt();
        lessonId = in.readInt();
        courseId = in.readInt();
        name = in.readString();
        startTime = in.readInt();
        endTime = in.readInt();
        isCommented = in.readInt();
        isFinished = in.readInt();
        type = in.readInt();
        contents = in.readString();
        remark = in.readString();
        createTime = in.readInt();
        // Comments are rebuilt through Comment.CREATOR, which pairs with writeTypedList in
        // writeToParcel.
        comments = in.createTypedArrayList(Comment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(lessonId);
        dest.writeInt(courseId);
        dest.writeString(name);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(isCommented);
        dest.writeInt(isFinished);
        dest.writeInt(type);
        dest.writeString(contents);
        dest.writeString(remark);
        dest.writeInt(createTime);
        dest.writeTypedList(comments);
    }

    // Getter

    public List<Comment> getComments() {
        // A null list is replaced by an empty one and stored, so items a caller adds to the
        // returned list stay on this object.
        if (comments == null)
            comments = new ArrayList<>();
        return comments;
    }

    public String getContents() {
        return contents;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCreateTime() {
        return createTime;
    }

    /**
     * The stored int is widened to long here, while setEndTime still takes an int.
     */
    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getIsCommented() {
        return isCommented;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    // Setter

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCommented(int isCommented) {
        this.isCommented = isCommented;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Helper

    public String getLocalFilePath() {
        // Returns an empty string instead of null when HomeworkDao has no path for this id, so
        // callers can test isEmpty without a null check.
        String filePath = HomeworkDao.getFilePath(getId());
        if (filePath == null)
            return "";
        return filePath;
    }

    public File prepareDownloadFile() {
        // With user id 7 and homework id 42 this builds "/7_42_tmp.mp4"; the leading slash is
        // needed because it is appended straight onto the directory path.
        String filePath = "/" + UserInfo.getInstance().getId() + "_" + getId() + "_tmp.mp4";
        String directoryPath = LocalStorage.getInstance().getDownloadDirectory();
        File directory = new File(directoryPath);
        // Creates any missing parent directories before the file is made; the result of mkdirs is
        // not checked, so a failure shows up as an IOException from createNewFile.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directoryPath + filePath);
        // An old temp file from an earlier download is removed so each call starts with an empty
        // file.
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the method returns null, so callers must check for null before writing to
            // the result.
            return null;
        }
        return file;
    }

    public String getLocalTmpFilePath() {
        // Same name as in prepareDownloadFile but without the leading slash, resolved through
        // LocalStorage.resolvePath rather than by joining strings.
        String fileName = UserInfo.getInstance().getId() + "_" + getId() + "_tmp.mp4";
        return LocalStorage.getInstance().resolvePath(fileName);
    }

    public boolean isTypeVideo() {
        // True only when type is 1, the ordinal of video.
        return getType() == HomeworkType.video.ordinal();
    }

    public boolean isTypeObjective() {
        return getType() == HomeworkType.objective.ordinal();
    }

    public boolean isFinished() {
        return getIsFinished() == HAS_FINISHED;
    }

    public boolean isCommented() {
        return getIsCommented() == HAS_COMMENTED;
    }

    /**
     * Both checks are strict, so when the current time equals startTime or endTime, isNotStart and
     * isBeyondEndTime are both false.
     */
    public boolean isNotStart() {
        return TimeUtils.getInstance().getCurrentTime() < getStartTime();
    }

    public boolean isBeyondEndTime() {
        return TimeUtils.getInstance().getCurrentTime() > getEndTime();
    }
}
