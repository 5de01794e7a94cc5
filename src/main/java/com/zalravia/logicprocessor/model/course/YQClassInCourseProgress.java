/*
 * Holds a class's ids, join status, teacher id and qq and wx contact fields. Gson fills them from
 * the JSON keys in the annotations, and as a Parcelable the object passes them between Android
 * components. It extends YQContact and overrides three of its getters and setters so they work on
 * the fields declared here. The no-argument constructor serves ordinary creation, while CREATOR
 * and the Parcel constructor rebuild an instance from what writeToParcel wrote.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;

public class YQClassInCourseProgress extends YQContact implements Parcelable {
    /**
     * id and cid have no SerializedName, so Gson matches them to the JSON keys id and cid.
     */
    private int id;

    private int cid;
    @SerializedName("qq_key_web")
    private String qqKeyWeb;
    @SerializedName("wx_key")
    private String wxKey;
    @SerializedName("wx_link")
    private String wxLink;
    @SerializedName("join_status")
    private int joinStatus;
    @SerializedName("teacher_id")
    private int teacherId;
    @SerializedName("source_class_id")
    private int sourceClassId;
    @SerializedName("wx_number")
    private String wxNumbers;

    public YQClassInCourseProgress() {
    }

    public int getCid() {
        return cid;
    }

    public int getId() {
        return id;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public String getQqKeyWeb() {
        return qqKeyWeb;
    }

    public int getSourceClassId() {
        return sourceClassId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    /**
     * Overrides the YQContact getter so callers holding a YQContact get this object's own wxKey;
     * the same holds for the other two overridden getters and the three overridden setters.
     */
    @Override
    public String getWxKey() {
        return wxKey;
    }

    @Override
    public String getWxLink() {
        return wxLink;
    }

    @Override
    public String getWxNumbers() {
        return wxNumbers;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public void setQqKeyWeb(String qqKeyWeb) {
        this.qqKeyWeb = qqKeyWeb;
    }

    public void setSourceClassId(int sourceClassId) {
        this.sourceClassId = sourceClassId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public void setWxKey(String wxKey) {
        this.wxKey = wxKey;
    }

    @Override
    public void setWxLink(String wxLink) {
        this.wxLink = wxLink;
    }

    @Override
    public void setWxNumbers(String wxNumbers) {
        this.wxNumbers = wxNumbers;
    }

    /**
     * Writes only fields declared in this class, nothing through YQContact; the four strings may
     * be null, which Parcel restores as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(cid);
        parcel.writeString(qqKeyWeb);
        parcel.writeString(wxKey);
        parcel.writeString(wxLink);
        parcel.writeString(wxNumbers);
        parcel.writeInt(joinStatus);
        parcel.writeInt(teacherId);
        parcel.writeInt(sourceClassId);
    }



    /**
     * Reads in the exact order writeToParcel writes: id, cid, four strings, then joinStatus,
     * teacherId, sourceClassId. Adding a field means adding it at the same place in both.
     */
    public YQClassInCourseProgress(Parcel in) {
        id = in.readInt();
        cid = in.readInt();
        qqKeyWeb = in.readString();
        wxKey = in.readString();
        wxLink = in.readString();
        wxNumbers = in.readString();
        joinStatus = in.readInt();
        teacherId = in.readInt();
        sourceClassId = in.readInt();
    }



    /**
     * Android uses this to unparcel. createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<YQClassInCourseProgress> CREATOR = new Creator<YQClassInCourseProgress>() {
        @Override
        public YQClassInCourseProgress createFromParcel(Parcel in) {
            return new YQClassInCourseProgress(in);
        }

        @Override
        public YQClassInCourseProgress[] newArray(int size) {
            return new YQClassInCourseProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
