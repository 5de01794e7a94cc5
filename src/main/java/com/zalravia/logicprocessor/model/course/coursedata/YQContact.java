/*
 * Describes one contact or consulting channel that Gson reads from JSON and that is passed between
 * components as a Parcelable. The int codes consultType, frontBack and isRecommend are read
 * through boolean helpers, which compare against the TYPE_ constants or the fixed values 2 and 1,
 * and two setters turn booleans back into those codes. writeToParcel and the Parcel constructor
 * handle all sixteen fields in one fixed order, so a field added to one must be added at the same
 * position in the other.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 联系方式
 */
public class YQContact implements Parcelable {

    /**
     * 标签
     */
    private int tag;


    /**
     * These are the listed values for tag. Nothing in this class checks that tag holds one of
     * them, and setTag accepts any int.
     */
    public static final int TAG_ONE = 101;
    public static final int TAG_TWO = 102;
    public static final int TAG_THREE = 103;
    public static final int TAG_FOUR = 104;
    public static final int TAG_FIVE = 105;
    public static final int TAG_SIX = 106;
    public static final int TAG_SEVEN = 107;
    public static final int TAG_EIGHT = 108;


    /**
     * 联系方式
     */
    private String param;

    /**
     * These three fields, like param, have no SerializedName, so Gson matches them by their Java
     * names.
     */
    private String wxKey;
    private String wxLink;
    private String wxNumbers;


    /**
     * contact_key :
     * 联系方式属性key 或者其他描述

     */
    @SerializedName("contact_key")
    private String contactKey;

    /**
     * contact_value :
     * 联系方式属性value

     */
    @SerializedName("contact_value")
    private String contactValue;

    /**
     * qq_key
     */
    @SerializedName("qq_key")
    private String qqKey;

    /**
     * qq_key_android
     */
    @SerializedName("qq_key_android")
    private String qqKeyAndroid;

    /**
     * qq_key_validate
     */
    @SerializedName("qq_key_validate")
    private String qqKeyValidate;

    /**
     * 会话方式
     * 1:在线客服 2:电话 3:qq群 4:QQ老师 5:微信教师 6:微信公众号 7:微信小程序 8:微信小程序二维码
     * 99:微信小程序群
     */
    @SerializedName("consult_type")
    private int consultType;


    /**
     * These codes match the consult_type values in the comment above. Each is... helper below
     * compares consultType against exactly one of them, so a code outside this set, including the
     * default 0, makes every such helper return false.
     */
    public static final int TYPE_ON_LINE_SERVICE = 1;
    public static final int TYPE_PHONE_NUMBER = 2;
    public static final int TYPE_QQ_GROUP = 3;
    public static final int TYPE_QQ = 4;
    public static final int TYPE_WECHAT = 5;
    public static final int TYPE_WECHAT_PUBLIC = 6;
    public static final int TYPE_WECHAT_PROGRAM = 7;
    public static final int TYPE_WECHAT_PROGRAM_QR_CODE = 8;
    public static final int TYPE_WECHAT_PROGRAM_GROUP = 99;


    /**
     * 前后台会话
     * 1: 前台会话
     * 2: 后台会话
     */
    @SerializedName("front_back")
    private int frontBack;


    /**
     * 是否推荐
     * 0: 不推荐
     * 1: 推荐
     */
    @SerializedName("is_recommend")
    private int isRecommend;


    /**
     * hx_presale_service
     */
    @SerializedName("hx_presale_service")
    private List<String> hxPreSaleService;

    /**
     * name is public and unannotated, so it can be assigned directly as well as through setName,
     * and Gson maps it from the JSON key name.
     */
    public String name;

    @SerializedName("class_type")
    private int classType;

    /**
     * Sets only wxNumbers. Every other field keeps its default of null or 0, so consultType is 0
     * and no is... type helper returns true.
     */
    public YQContact(String wxNumbers) {
        this.wxNumbers = wxNumbers;
    }

    public int getClassType() {
        return classType;
    }

    public int getConsultType() {
        return consultType;
    }

    public String getContactKey() {
        return contactKey;
    }

    public String getContactValue() {
        return contactValue;
    }

    public int getFrontBack() {
        return frontBack;
    }

    public List<String> getHxPreSaleService() {
        return hxPreSaleService;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getName() {
        return name;
    }

    public String getParam() {
        return param;
    }

    public String getQqKey() {
        return qqKey;
    }

    public String getQqKeyAndroid() {
        return qqKeyAndroid;
    }

    public String getQqKeyValidate() {
        return qqKeyValidate;
    }

    public int getTag() {
        return tag;
    }

    public String getWxKey() {
        return wxKey;
    }

    public String getWxLink() {
        return wxLink;
    }

    public String getWxNumbers() {
        return wxNumbers;
    }

    /**
     * Only the value 2 counts as a background session; 1, 0 or any other value returns false.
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
     * Only exactly 1 counts as recommended, so the default 0 or any unknown value reads as not
     * recommended.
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

    public boolean isWeChatSmallProgramQRCode() {
        return consultType == TYPE_WECHAT_PROGRAM_QR_CODE;
    }

    public boolean isWxSmallProgramGroup() {
        return consultType == TYPE_WECHAT_PROGRAM_GROUP;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }

    public void setContactValue(String contactValue) {
        this.contactValue = contactValue;
    }

    public void setFrontBack(int frontBack) {
        this.frontBack = frontBack;
    }

    /**
     * Maps true to 2 and false to 1, so after this call frontBack holds one of the two documented
     * values. setFrontBack, by contrast, stores any int.
     */
    public void setFrontBackAfter(boolean frontBackAfter) {
        this.frontBack = frontBackAfter ? 2 : 1;
    }

    /**
     * Stores 1 for true and 0 for false. There is no int setter, so apart from JSON and Parcel
     * input, isRecommend only ever holds these two values.
     */
    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend ? 1 : 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQqKey(String qqKey) {
        this.qqKey = qqKey;
    }

    public void setQqKeyAndroid(String qqKeyAndroid) {
        this.qqKeyAndroid = qqKeyAndroid;
    }

    public void setQqKeyValidate(String qqKeyValidate) {
        this.qqKeyValidate = qqKeyValidate;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setWxKey(String wxKey) {
        this.wxKey = wxKey;
    }

    public void setWxLink(String wxLink) {
        this.wxLink = wxLink;
    }

    public void setWxNumbers(String wxNumbers) {
        this.wxNumbers = wxNumbers;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order fixes the Parcel layout. The Parcel constructor reads the same sixteen
        // values in the same order, ints and strings interleaved, and any mismatch shifts every
        // later field.
        parcel.writeInt(this.tag);
        parcel.writeString(this.contactKey);
        parcel.writeString(this.contactValue);
        parcel.writeString(this.qqKey);
        parcel.writeString(this.qqKeyAndroid);
        parcel.writeString(this.qqKeyValidate);
        parcel.writeInt(this.consultType);
        parcel.writeInt(this.frontBack);
        parcel.writeInt(this.isRecommend);
        // A null service list is written as a null marker and read back as null by
        // createStringArrayList, not as an empty list.
        parcel.writeStringList(this.hxPreSaleService);
        parcel.writeString(this.param);
        parcel.writeString(this.wxKey);
        parcel.writeString(this.wxLink);
        parcel.writeString(this.wxNumbers);
        parcel.writeInt(this.classType);
        parcel.writeString(this.name);
    }

    public YQContact(Parcel in) {
        this.tag = in.readInt();
        this.contactKey = in.readString();
        this.contactValue = in.readString();
        this.qqKey = in.readString();
        this.qqKeyAndroid = in.readString();
        this.qqKeyValidate = in.readString();
        this.consultType = in.readInt();
        this.frontBack = in.readInt();
        this.isRecommend = in.readInt();
        this.hxPreSaleService = in.createStringArrayList();
        this.param = in.readString();
        this.wxKey = in.readString();
        this.wxLink = in.readString();
        this.wxNumbers = in.readString();
        this.classType = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<YQContact> CREATOR = new Creator<YQContact>() {
        @Override
        public YQContact createFromParcel(Parcel in) {
            return new YQContact(in);
        }

        @Override
        public YQContact[] newArray(int size) {
            return new YQContact[size];
        }
    };

    /**
     * Gson and callers can use this no-argument constructor to build a contact whose fields all
     * start at null or 0.
     */
    public YQContact() {
    }

}
