/*
 * A Gson- and Parcelable-backed record describing one lesson's video entry shown with teacher
 * info, holding course, lesson and classroom ids, a start/end time pair, SDK and client/web token
 * strings, a use-client flag, the teacher name, a link and a lesson ad id. Gson fills it from JSON
 * via the SerializedName keys; the Parcel constructor and writeToParcel move it between Android
 * components. The two Parcel methods must stay in the same field order.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoUrlInTeacherInfo implements Parcelable {
    @SerializedName("course_id")
    private int courseId;

    @SerializedName("course_name")
    private String courseName;

    @SerializedName("lesson_id")
    private int lessonId;

    @SerializedName("lesson_name")
    private String lessonName;

    @SerializedName("classroom_id")
    private int classroomId;

    @SerializedName("start_time")
    private int startTime;

    @SerializedName("end_time")
    private int endTime;

    @SerializedName("sdk_id")
    private String sdkId;

    @SerializedName("client_token")
    private String clientToken;

    @SerializedName("web_token")
    private String webToken;

    @SerializedName("use_client")
    private int useClient;

    @SerializedName("teacher_name")
    private String teacherName;

    /**
     * Without SerializedName, Gson maps this field by its own name, so the JSON key is "link".
     */
    private String link;

    @SerializedName("lesson_ad_id")
    private int lessonAdId;

    public VideoUrlInTeacherInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: ints via readInt and strings
     * via readString. Adding, removing or reordering a field here without the same change in
     * writeToParcel shifts every later value.
     */
    protected VideoUrlInTeacherInfo(Parcel in) {
        courseId = in.readInt();
        courseName = in.readString();
        lessonId = in.readInt();
        lessonName = in.readString();
        classroomId = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        sdkId = in.readString();
        clientToken = in.readString();
        webToken = in.readString();
        useClient = in.readInt();
        teacherName = in.readString();
        link = in.readString();
        lessonAdId = in.readInt();
    }

    /**
     * The Android framework uses this static CREATOR field to rebuild instances from a Parcel. It
     * must be public, static and named CREATOR.
     */
    public static final Creator<VideoUrlInTeacherInfo> CREATOR = new Creator<VideoUrlInTeacherInfo>() {
        @Override
        public VideoUrlInTeacherInfo createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor so all read-order logic lives in one
            // place.
            return new VideoUrlInTeacherInfo(in);
        }

        @Override
        public VideoUrlInTeacherInfo[] newArray(int size) {
            // Only allocates the array. Its slots stay null until the framework fills them.
            return new VideoUrlInTeacherInfo[size];
        }
    };

    public int getClassroomId() {
        return classroomId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getLessonAdId() {
        return lessonAdId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLink() {
        return link;
    }

    public String getSdkId() {
        return sdkId;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getUseClient() {
        return useClient;
    }

    public String getWebToken() {
        return webToken;
    }

    public void setClassroomId(int classroomId) {
        this.classroomId = classroomId;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setLessonAdId(int lessonAdId) {
        this.lessonAdId = lessonAdId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUseClient(int useClient) {
        this.useClient = useClient;
    }

    public void setWebToken(String webToken) {
        this.webToken = webToken;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which holds because every field is an
        // int or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the contract for the Parcel constructor, which reads fields back in
        // this sequence. For example, swapping the writes of startTime and endTime would silently
        // swap them on the receiving side.
        dest.writeInt(courseId);
        dest.writeString(courseName);
        dest.writeInt(lessonId);
        dest.writeString(lessonName);
        dest.writeInt(classroomId);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeString(sdkId);
        dest.writeString(clientToken);
        dest.writeString(webToken);
        dest.writeInt(useClient);
        dest.writeString(teacherName);
        dest.writeString(link);
        // lessonAdId is written last and must stay last on the reading side too.
        dest.writeInt(lessonAdId);
    }
}
