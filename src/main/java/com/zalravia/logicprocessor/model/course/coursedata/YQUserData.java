/*
 * Carries a user record tied to a class id, read by Gson from snake_case JSON keys, and lets it
 * cross Android components as a Parcel. Most accessors return fields unchanged. getWxQrCode turns
 * a stored relative path into a full address using the CDN base from ApiUrls, and isNotice reads
 * the int flag as a boolean. writeToParcel and the Parcel constructor must handle the fifteen
 * fields in the same order and with the same types.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.net.url.ApiUrls;

public class YQUserData implements Parcelable {

    private int id;

    @SerializedName("class_id")
    private int classId;

    @SerializedName("user_id")
    private int userId;

    private String name;

    private String phone;

    @SerializedName("qq_number")
    private String qqNumber;

    @SerializedName("qq_key_validate")
    private String qqKeyValidate;

    @SerializedName("exam_time")
    private String examTime;

    @SerializedName("textbook_version")
    private String textbookVersion;

    private String memo;

    @SerializedName("is_notice")
    private int isNotice;

    private int sex;

    private String province;

    @SerializedName("wx_qr_code")
    private String wxQrCode;

    //教师是否被指定
    @SerializedName("is_designate_teacher")
    private int isDesignateTeacher;

    /**
     * Leaves ints at zero and strings null until Gson or the setters fill them; only getWxQrCode
     * replaces a null with something else.
     */
    public YQUserData() {

    }

    public int getClassId() {
        return classId;
    }

    public String getExamTime() {
        return examTime;
    }

    public int getId() {
        return id;
    }

    public int getIsDesignateTeacher() {
        return isDesignateTeacher;
    }

    public int getIsNotice() {
        return isNotice;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getQqKeyValidate() {
        return qqKeyValidate;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public int getSex() {
        return sex;
    }

    public String getTextbookVersion() {
        return textbookVersion;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Null or empty gives "". A value containing "http" anywhere is returned unchanged. Anything
     * else gets the environment's CDN base put in front: stored "qr/a.png" gives that base
     * followed directly by "qr/a.png", with no separator added here.
     */
    public String getWxQrCode() {

        if(TextUtils.isEmpty(wxQrCode)){
            return "";
        }

        if(wxQrCode.contains("http")){
            return wxQrCode;
        }else{
            return ApiUrls.getCdnUrlForEnv() + wxQrCode;
        }
    }

    /**
     * True only for 1; 0, 2 or any other stored value gives false, while getIsNotice still returns
     * the raw int.
     */
    public boolean isNotice() {
        return isNotice == 1;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDesignateTeacher(int isDesignateTeacher) {
        this.isDesignateTeacher = isDesignateTeacher;
    }

    public void setIsNotice(int isNotice) {
        this.isNotice = isNotice;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQqKeyValidate(String qqKeyValidate) {
        this.qqKeyValidate = qqKeyValidate;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTextbookVersion(String textbookVersion) {
        this.textbookVersion = textbookVersion;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw wxQrCode field, not getWxQrCode, so a relative path stays relative after a
     * round trip and is prefixed only when read through the getter.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.classId);
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.qqNumber);
        dest.writeString(this.qqKeyValidate);
        dest.writeString(this.examTime);
        dest.writeString(this.textbookVersion);
        dest.writeString(this.memo);
        dest.writeInt(this.isNotice);
        dest.writeInt(this.sex);
        dest.writeString(this.province);
        dest.writeString(this.wxQrCode);
        dest.writeInt(this.isDesignateTeacher);
    }

    /**
     * Reads the fifteen values in the exact order and types writeToParcel used. A new field must
     * take the same position in both methods, or every later value shifts.
     */
    public YQUserData(Parcel in) {
        this.id = in.readInt();
        this.classId = in.readInt();
        this.userId = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.qqNumber = in.readString();
        this.qqKeyValidate = in.readString();
        this.examTime = in.readString();
        this.textbookVersion = in.readString();
        this.memo = in.readString();
        this.isNotice = in.readInt();
        this.sex = in.readInt();
        this.province = in.readString();
        this.wxQrCode = in.readString();
        this.isDesignateTeacher = in.readInt();
    }

    public static final Creator<YQUserData> CREATOR = new Creator<YQUserData>() {
        @Override
        public YQUserData createFromParcel(Parcel source) {
            return new YQUserData(source);
        }

        @Override
        public YQUserData[] newArray(int size) {
            return new YQUserData[size];
        }
    };
}
