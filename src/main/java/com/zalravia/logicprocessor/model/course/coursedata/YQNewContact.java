/*
 * Describes one way to steer a user toward getting in touch, such as online service, a phone
 * number, a QQ group or account, or a WeChat account, official account or mini program. The
 * consultType code decides which is-method returns true. Gson fills the fields from JSON keys.
 * writeToParcel and the Parcel constructor move the nine fields in one shared order.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：联系方式，就是引导用户去哪里联系
 */

public class YQNewContact implements Parcelable {
    /**
     * These are the values of consultType. The codes run from 1 to 7 and then jump to 99 for the
     * mini program group.
     */
    public static final int TYPE_ON_LINE_SERVICE = 1;             //在线客服，这时候可以用到前后台的概念
    public static final int TYPE_PHONE_NUMBER = 2;                //拨打电话
    public static final int TYPE_QQ_GROUP = 3;                    //加QQ群
    public static final int TYPE_QQ = 4;                          //加班主任的QQ号
    public static final int TYPE_WECHAT = 5;                      //加班主任的微信号
    public static final int TYPE_WECHAT_PUBLIC = 6;               //关注公众号
    public static final int TYPE_WECHAT_PROGRAM = 7;              //跳小程序
    public static final int TYPE_WECHAT_PROGRAM_GROUP = 99;         //跳小程序群聊
    /**
     * Values for the tag field, running from 101 to 107. setTag and getTag store and return any
     * int without checking it against these.
     */
    public static final int TAG_ONE = 101;
    public static final int TAG_TWO = 102;
    public static final int TAG_THREE = 103;
    public static final int TAG_FOUR = 104;
    public static final int TAG_FIVE = 105;
    public static final int TAG_SIX = 106;
    public static final int TAG_SEVEN = 107;


    @SerializedName("scenes_id")
    private int scenesId;
    @SerializedName("consult_type")
    private int consultType;
    private String name;
    @SerializedName("is_recommend")
    private int isRecommend;
    private int online;
    private int frontBack;
    @SerializedName("other_info")
    private YQContact otherInfo;
    @SerializedName("number_value")
    private String numberValue;
    private int tag;

    public int getConsultType() {
        return consultType;
    }

    public int getFrontBack() {
        return frontBack;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getName() {
        return name;
    }

    public String getNumberValue() {
        return numberValue;
    }

    public int getOnline() {
        return online;
    }

    public YQContact getOtherInfo() {
        return otherInfo;
    }

    public int getScenesId() {
        return scenesId;
    }

    public int getTag() {
        return tag;
    }

    /**
     * Only a frontBack of 2 counts; 0, 1 and any other value return false.
     */
    public boolean isFrontBackAfter() {
        return frontBack == 2;
    }

    public boolean isOnLineService() {
        return consultType == TYPE_ON_LINE_SERVICE;
    }

    public boolean isPhoneNumber() {
        return consultType == TYPE_PHONE_NUMBER;
    }

    public boolean isQQGroup() {
        return consultType == TYPE_QQ_GROUP;
    }

    /**
     * Stored as an int to match the JSON's 1 or 0, and only exactly 1 reads as recommended.
     */
    public boolean isRecommend() {
        return isRecommend == 1;
    }

    public boolean isTeacherQQ() {
        return consultType == TYPE_QQ;
    }

    public boolean isTeacherWeChat() {
        return consultType == TYPE_WECHAT;
    }

    public boolean isWeChatPublicNumber() {
        return consultType == TYPE_WECHAT_PUBLIC;
    }

    public boolean isWeChatSmallProgram() {
        return consultType == TYPE_WECHAT_PROGRAM;
    }

    /**
     * Tests the same code, 5, as isTeacherWeChat, so the two return the same answer for every
     * consultType.
     */
    public boolean isWx() {
        return consultType == TYPE_WECHAT;
    }

    public boolean isWxSmallProgramGroup() {
        return consultType == TYPE_WECHAT_PROGRAM_GROUP;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public void setFrontBack(int frontBack) {
        this.frontBack = frontBack;
    }

    /**
     * Takes a boolean but stores 1 or 0. After setIsRecommend(true), isRecommend() is true and
     * getIsRecommend() returns 1.
     */
    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend ? 1 : 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberValue(String numberValue) {
        this.numberValue = numberValue;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setOtherInfo(YQContact otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setScenesId(int scenesId) {
        this.scenesId = scenesId;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public static final Creator<YQNewContact> CREATOR = new Creator<YQNewContact>() {
        @Override
        public YQNewContact createFromParcel(Parcel in) {
            return new YQNewContact(in);
        }

        @Override
        public YQNewContact[] newArray(int size) {
            return new YQNewContact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format read by the Parcel constructor: int, int, String,
        // three ints, a Parcelable, a String and an int. Both sides must change together.
        dest.writeInt(this.scenesId);
        dest.writeInt(this.consultType);
        dest.writeString(this.name);
        dest.writeInt(this.isRecommend);
        dest.writeInt(this.online);
        dest.writeInt(this.frontBack);
        dest.writeParcelable(this.otherInfo, flags);
        dest.writeString(this.numberValue);
        dest.writeInt(this.tag);
    }

    public YQNewContact(Parcel in) {
        this.scenesId = in.readInt();
        this.consultType = in.readInt();
        this.name = in.readString();
        this.isRecommend = in.readInt();
        this.online = in.readInt();
        this.frontBack = in.readInt();
        // otherInfo may be null. In that case writeParcelable recorded a null marker and
        // readParcelable returns null.
        this.otherInfo = in.readParcelable(YQContact.class.getClassLoader());
        this.numberValue = in.readString();
        this.tag = in.readInt();
    }
}
