/*
 * Describes one reward attached to a course, product or map. Gson reads it from JSON, and it is
 * carried between screens as a Parcelable. The two target fields use snake_case JSON names through
 * SerializedName.
 */
package com.zalravia.logicprocessor.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：课程/商品/地图附带的奖励（优惠券、会员、学习卡、水晶、资料等）
 * type: voucher, privileges, vip, crystal, electronic_material, attachment, course, map
 */
public class YQReward implements Parcelable {
    private int id;
    private String type;
    private String desc;
    private String link;
    /**
     * Gson reads and writes this field under target_course, so renaming the Java field does not
     * change the JSON key.
     */
    @SerializedName("target_course")
    private String targetCourse;                        //限定的考试目标
    @SerializedName("target_segment")
    private String targetSegment;                       //限定的学段

    public YQReward() {
    }

    /**
     * The read order must mirror writeToParcel: id, type, desc, link, targetCourse, targetSegment.
     * The last five are all strings, so swapping two reads would not fail; it would silently
     * exchange their values.
     */
    protected YQReward(Parcel in) {
        id = in.readInt();
        type = in.readString();
        desc = in.readString();
        link = in.readString();
        targetCourse = in.readString();
        targetSegment = in.readString();
    }

    public static final Creator<YQReward> CREATOR = new Creator<YQReward>() {
        @Override
        public YQReward createFromParcel(Parcel in) {
            return new YQReward(in);
        }

        @Override
        public YQReward[] newArray(int size) {
            return new YQReward[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getTargetCourse() {
        return targetCourse;
    }

    public String getTargetSegment() {
        return targetSegment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(desc);
        dest.writeString(link);
        dest.writeString(targetCourse);
        dest.writeString(targetSegment);
    }
}
