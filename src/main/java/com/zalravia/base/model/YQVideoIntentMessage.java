/*
 * Gathers a lesson, room, course queries, teacher details, an ad list, flags and counters into one
 * Parcelable so they can be passed between Android components. Callers fill it through the
 * no-argument constructor and the setters. writeToParcel and the Parcel constructor then copy each
 * parcelled field in one fixed order, which must stay identical in both. getCourseName is the only
 * accessor with logic: it falls back from the stored name to the two course queries and then to
 * the current course in AppSettings.
 */
package com.zalravia.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQClassInCourseProgress;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class YQVideoIntentMessage implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates empty slots.
     */
    public static final Parcelable.Creator<YQVideoIntentMessage> CREATOR = new Parcelable.Creator<YQVideoIntentMessage>() {
        @Override
        public YQVideoIntentMessage createFromParcel(Parcel source) {
            return new YQVideoIntentMessage(source);
        }

        @Override
        public YQVideoIntentMessage[] newArray(int size) {
            return new YQVideoIntentMessage[size];
        }
    };
    private YQLesson lesson;
    /**
     * Public as well as exposed through a getter and a setter. It starts at 0 and is written near
     * the end of the parcel as an int.
     */
    public int validateDays = 0;
    private String forwardTag;
    private YQRoom room;
    private boolean offline;
    private boolean useProgress;
    private boolean videoIsLive;
    private boolean sendProgressRequest;
    private boolean fromTogether;
    private boolean fromAudition;
    private boolean liveTogetherCourse;
    private boolean fromTogetherCourse;
    private String courseContracts;
    private String imageUrl;
    private String adLink;
    private String teacherName;
    private String teacherId;
    private String teacherPhoto;
    /**
     * courseQuery and courseTogether are the second and third sources that getCourseName tries
     * after courseName.
     */
    private YQMyCourseQuery courseQuery;
    private YQTogetherCourseQuery courseTogether;
    private long endTime;
    private ArrayList<YQAd> adList;
    private YQVideoUrlInTeacherInfo videoUrlInTeacherInfo;
    private int examTypeId;
    private boolean bought;
    private boolean protocolNumber;
    private String groupId;
    private YQEnterClassRoom enterClassRoom;
    private int consultTabNeedBg;
    private String consultTabName;
    private boolean fromVip;
    private boolean fromUserTry;
    private int courseTryCount;
    private boolean pdfTry;
    private YQClassInCourseProgress classInCourseProgress;
    /**
     * An explicit name set here wins over every derived name in getCourseName, and an empty string
     * counts as unset.
     */
    private String courseName;
    /**
     * Compared exactly with a fixed label in isTeacherRecruitment, and written second to last in
     * the parcel.
     */
    private String exam;
    /**
     * Written with writeStringList and read back with createStringArrayList. After a round trip it
     * is an ArrayList even if another List was set, and null stays null.
     */
    private List<String> testType;

    /**
     * Fields keep Java defaults (null, false, 0) until the setters fill them.
     */
    public YQVideoIntentMessage() {
    }

    public String getAdLink() {
        return adLink;
    }

    /**
     * Returns the stored list itself, so changes a caller makes also appear in this message.
     */
    public ArrayList<YQAd> getAdList() {
        return adList;
    }

    public YQClassInCourseProgress getClassInCourseProgress() {
        return classInCourseProgress;
    }

    public String getConsultTabName() {
        return consultTabName;
    }

    public int getConsultTabNeedBg() {
        return consultTabNeedBg;
    }

    public String getCourseContracts() {
        return courseContracts;
    }

    /**
     * Lookup order is a non-empty courseName, then courseQuery's name, then courseTogether's
     * course data, then the current course from AppSettings, and last a fixed unknown-course
     * label. For example, with courseName "" and courseQuery null but courseTogether set, the name
     * comes from courseTogether.getCourseData().getName(). Only courseName is checked for
     * emptiness, so a derived name can still be null or empty.
     */
    public String getCourseName() {
        if (!TextUtils.isEmpty(courseName)) return courseName;
        else if (courseQuery != null) {
            return courseQuery.getCourseName();
        } else if (courseTogether != null) {
            return courseTogether.getCourseData().getName();

        } else if (AppSettings.getInstance().getCurrentCourse() != null) {
            return AppSettings.getInstance().getCurrentCourse().getCourseData().getName();
        } else return "未知课程名称";
    }

    public YQMyCourseQuery getCourseQuery() {
        return courseQuery;
    }

    public YQTogetherCourseQuery getCourseTogether() {
        return courseTogether;
    }

    public int getCourseTryCount() {
        return courseTryCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public YQEnterClassRoom getEnterClassRoom() {
        return enterClassRoom;
    }

    public String getExam() {
        return exam;
    }

    public int getExamTypeId() {
        return examTypeId;
    }

    public String getForwardTag() {
        return forwardTag;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public YQLesson getLesson() {
        return lesson;
    }

    public YQRoom getRoom() {
        return room;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public List<String> getTestType() {
        return testType;
    }

    public int getValidateDays() {
        return validateDays;
    }

    public YQVideoUrlInTeacherInfo getVideoUrlInTeacherInfo() {
        return videoUrlInTeacherInfo;
    }

    public boolean isBought() {
        return bought;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setAdList(ArrayList<YQAd> adList) {
        this.adList = adList;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setClassInCourseProgress(YQClassInCourseProgress classInCourseProgress) {
        this.classInCourseProgress = classInCourseProgress;
    }

    public void setConsultTabName(String consultTabName) {
        this.consultTabName = consultTabName;
    }

    // The comment prompt for a lesson not yet commented on; nothing in the video screen reads it yet,
    // so it is not parcelled.
    private String commentTitle;
    private String commentHint;
    private String commentTags;

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    /**
     * As with commentTitle, writeToParcel does not write the hint or the tags, so both are lost
     * after a round trip.
     */
    public void setCommentHint(String commentHint) {
        this.commentHint = commentHint;
    }

    public void setCommentTags(String commentTags) {
        this.commentTags = commentTags;
    }

    public void setConsultTabNeedBg(int consultTabNeedBg) {
        this.consultTabNeedBg = consultTabNeedBg;
    }

    public void setCourseContracts(String courseContracts) {
        this.courseContracts = courseContracts;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseQuery(YQMyCourseQuery courseQuery) {
        this.courseQuery = courseQuery;
    }

    public void setCourseTogether(YQTogetherCourseQuery courseTogether) {
        this.courseTogether = courseTogether;
    }

    public void setCourseTryCount(int courseTryCount) {
        this.courseTryCount = courseTryCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEnterClassRoom(YQEnterClassRoom enterClassRoom) {
        this.enterClassRoom = enterClassRoom;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public void setExamTypeId(int examTypeId) {
        this.examTypeId = examTypeId;
    }

    public void setForwardTag(String forwardTag) {
        this.forwardTag = forwardTag;
    }

    public void setFromAudition(boolean fromAudition) {
        this.fromAudition = fromAudition;
    }

    public void setFromTogether(boolean fromTogether) {
        this.fromTogether = fromTogether;
    }

    public void setFromTogetherCourse(boolean fromTogetherCourse) {
        this.fromTogetherCourse = fromTogetherCourse;
    }

    public void setFromUserTry(boolean fromUserTry) {
        this.fromUserTry = fromUserTry;
    }

    public void setFromVip(boolean fromVip) {
        this.fromVip = fromVip;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLesson(YQLesson lesson) {
        this.lesson = lesson;
    }

    public void setLiveTogetherCourse(boolean liveTogetherCourse) {
        this.liveTogetherCourse = liveTogetherCourse;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setPdfTry(boolean pdfTry) {
        this.pdfTry = pdfTry;
    }

    public void setProtocolNumber(boolean protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    public void setRoom(YQRoom room) {
        this.room = room;
    }

    public void setSendProgressRequest(boolean sendProgressRequest) {
        this.sendProgressRequest = sendProgressRequest;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }

    public void setTestType(List<String> testType) {
        this.testType = testType;
    }

    public void setUseProgress(boolean useProgress) {
        this.useProgress = useProgress;
    }

    public void setValidateDays(int validateDays) {
        this.validateDays = validateDays;
    }

    public void setVideoIsLive(boolean videoIsLive) {
        this.videoIsLive = videoIsLive;
    }

    public void setVideoUrlInTeacherInfo(YQVideoUrlInTeacherInfo videoUrlInTeacherInfo) {
        this.videoUrlInTeacherInfo = videoUrlInTeacherInfo;
    }

    /**
     * True only when exam equals the fixed label exactly; TextUtils.equals returns false for a
     * null exam instead of throwing.
     */
    public boolean isTeacherRecruitment() {
        return TextUtils.equals(exam, "教师招聘");
    }

    public boolean isFromAudition() {
        return fromAudition;
    }

    public boolean isFromTogether() {
        return fromTogether;
    }

    public boolean isFromTogetherCourse() {
        return fromTogetherCourse;
    }

    public boolean isFromUserTry() {
        return fromUserTry;
    }

    public boolean isFromVip() {
        return fromVip;
    }

    public boolean isLiveTogetherCourse() {
        return liveTogetherCourse;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isPdfTry() {
        return pdfTry;
    }

    public boolean isProtocolNumber() {
        return protocolNumber;
    }

    public boolean isSendProgressRequest() {
        return sendProgressRequest;
    }

    public boolean isUseProgress() {
        return useProgress;
    }

    public boolean isVideoIsLive() {
        return videoIsLive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the Parcel constructor replays. Inserting, removing
     * or reordering one write without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(forwardTag);
        dest.writeParcelable(lesson, flags);
        dest.writeParcelable(room, flags);
        // Each boolean takes one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.offline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useProgress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.videoIsLive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sendProgressRequest ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromTogether ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromAudition ? (byte) 1 : (byte) 0);
        dest.writeByte(this.liveTogetherCourse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromTogetherCourse ? (byte) 1 : (byte) 0);
        dest.writeString(this.courseContracts);
        dest.writeString(this.imageUrl);
        dest.writeString(this.adLink);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherId);
        dest.writeString(this.teacherPhoto);
        // writeParcelable records the class name of each nested object, so the reader needs a
        // class loader that can see that type.
        dest.writeParcelable(this.courseQuery, flags);
        dest.writeParcelable(this.courseTogether, flags);
        dest.writeLong(this.endTime);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null; an empty list comes back empty.
        dest.writeTypedList(this.adList);
        dest.writeParcelable(this.videoUrlInTeacherInfo, flags);
        dest.writeInt(this.examTypeId);
        dest.writeByte(this.bought ? (byte) 1 : (byte) 0);
        dest.writeByte(this.protocolNumber ? (byte) 1 : (byte) 0);
        dest.writeString(this.groupId);
        dest.writeParcelable(this.enterClassRoom, flags);
        dest.writeInt(this.consultTabNeedBg);
        dest.writeString(this.consultTabName);
        dest.writeByte(this.fromVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromUserTry ? (byte) 1 : (byte) 0);
        dest.writeInt(this.courseTryCount);
        dest.writeByte(this.pdfTry ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.classInCourseProgress, flags);
        dest.writeString(this.courseName);
        // validateDays, exam and testType are the last three entries, after courseName, and any
        // field appended here must also be read last.
        dest.writeInt(this.validateDays);
        dest.writeString(exam);
        dest.writeStringList(testType);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, and each read must match the
     * type of its write: byte for boolean, int for int, long for endTime.
     */
    public YQVideoIntentMessage(Parcel in) {
        this.forwardTag = in.readString();
        // Each nested Parcelable is read with its own class's loader, so the framework can resolve
        // the class name that was written.
        this.lesson = in.readParcelable(YQLesson.class.getClassLoader());
        this.room = in.readParcelable(YQRoom.class.getClassLoader());
        this.offline = in.readByte() != 0;
        this.useProgress = in.readByte() != 0;
        this.videoIsLive = in.readByte() != 0;
        this.sendProgressRequest = in.readByte() != 0;
        this.fromTogether = in.readByte() != 0;
        this.fromAudition = in.readByte() != 0;
        this.liveTogetherCourse = in.readByte() != 0;
        this.fromTogetherCourse = in.readByte() != 0;
        this.courseContracts = in.readString();
        this.imageUrl = in.readString();
        this.adLink = in.readString();
        this.teacherName = in.readString();
        this.teacherId = in.readString();
        this.teacherPhoto = in.readString();
        this.courseQuery = in.readParcelable(YQMyCourseQuery.class.getClassLoader());
        this.courseTogether = in.readParcelable(YQTogetherCourseQuery.class.getClassLoader());
        this.endTime = in.readLong();
        // Uses YQAd.CREATOR directly to match writeTypedList, which stores no class names for the
        // items.
        this.adList = in.createTypedArrayList(YQAd.CREATOR);
        this.videoUrlInTeacherInfo = in.readParcelable(YQVideoUrlInTeacherInfo.class.getClassLoader());
        this.examTypeId = in.readInt();
        this.bought = in.readByte() != 0;
        this.protocolNumber = in.readByte() != 0;
        this.groupId = in.readString();
        this.enterClassRoom = in.readParcelable(YQEnterClassRoom.class.getClassLoader());
        this.consultTabNeedBg = in.readInt();
        this.consultTabName = in.readString();
        this.fromVip = in.readByte() != 0;
        this.fromUserTry = in.readByte() != 0;
        this.courseTryCount = in.readInt();
        this.pdfTry = in.readByte() != 0;
        this.classInCourseProgress = in.readParcelable(YQClassInCourseProgress.class.getClassLoader());
        this.courseName = in.readString();
        this.validateDays = in.readInt();
        exam=in.readString();
        // createStringArrayList gives an ArrayList or null, which is stored in the List-typed
        // testType.
        testType=in.createStringArrayList();
    }
}
