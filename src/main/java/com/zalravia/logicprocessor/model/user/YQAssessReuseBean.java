/*
 * Describes one recommended item, with an id, a name, background image URLs and optional discount
 * and group offers, and decides which name to display. getName compares the current server time
 * from TimeUtils with each offer's end time, so its result can change from one call to the next.
 * SerializedName maps the snake_case JSON keys to fields, and the Parcel methods copy all six
 * fields in one fixed order.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.common.YQDiscountInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQGroupInfo;

import app.util.TimeUtils;

import java.util.List;

public class YQAssessReuseBean implements Parcelable {
    private int id;
    private String name;
    private List<String> bg_urls;
    @SerializedName("discount_info")
    private YQDiscountInfo discountInfo;

    @SerializedName("group_info")
    private YQGroupInfo groupInfo;

    @SerializedName("after_name")
    private String afterName;

    public String getAfterName() {
        return afterName;
    }

    public List<String> getBg_urls() {
        return bg_urls;
    }

    public YQDiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public YQGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public int getId() {
        return id;
    }

    /**
     * The name to show: an active discount or group name replaces it, while the stored name is
     * kept for when the offer ends.
     */
    public String getName() {
        // The checks run in order, so when both offers are live the group name wins. A discount
        // counts while server time is strictly before its end time. A group counts up to and
        // including its end time, and an end time of 0 means it never ends. Example: at server
        // time 100, with a discount ending at 200 and a group with end time 0, the discount name
        // is chosen first and then replaced by the group's activity name. afterName plays no part
        // here.
        String showName = name;
        if (discountInfo != null && TimeUtils
            .getInstance().getCurrentServerTime() < discountInfo.getEndTime()) {
            showName = discountInfo.getName();
        }

        if (groupInfo != null && (TimeUtils
            .getInstance().getCurrentServerTime() <= groupInfo.getEndTime() || groupInfo.getEndTime() == 0)) {
            showName = groupInfo.getActivityName();
        }

        return showName;
    }

    public void setAfterName(String afterName) {
        this.afterName = afterName;
    }

    public void setBg_urls(List<String> bg_urls) {
        this.bg_urls = bg_urls;
    }

    public void setDiscountInfo(YQDiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setGroupInfo(YQGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public YQAssessReuseBean(int id, String name, List<String> bg_urls) {
        this.id = id;
        this.name = name;
        this.bg_urls = bg_urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. The offers go through writeParcelable,
        // which also writes their class so that readParcelable can rebuild them, and a null offer
        // reads back as null.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeStringList(this.bg_urls);
        dest.writeParcelable(this.discountInfo, flags);
        dest.writeParcelable(this.groupInfo, flags);
        dest.writeString(this.afterName);
    }

    public YQAssessReuseBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.bg_urls = in.createStringArrayList();
        this.discountInfo = in.readParcelable(YQDiscountInfo.class.getClassLoader());
        this.groupInfo = in.readParcelable(YQGroupInfo.class.getClassLoader());
        this.afterName = in.readString();
    }

    public static final Parcelable.Creator<YQAssessReuseBean> CREATOR = new Parcelable
        .Creator<YQAssessReuseBean>() {
        @Override
        public YQAssessReuseBean createFromParcel(Parcel source) {
            return new YQAssessReuseBean(source);
        }

        @Override
        public YQAssessReuseBean[] newArray(int size) {
            return new YQAssessReuseBean[size];
        }
    };
}
