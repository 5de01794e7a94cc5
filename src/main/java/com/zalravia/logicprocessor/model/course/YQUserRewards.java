/*
 * Carries one reward entry (id, reward id, type string, object id and an optional YQUserCourse)
 * and passes it between components as a Parcelable. The Parcel constructor and writeToParcel must
 * keep the same field order: id, objectId, rewardId, rewardType, then rewardCourse.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class YQUserRewards implements Parcelable {

    public static final Parcelable.Creator<YQUserRewards> CREATOR = new Parcelable.Creator<YQUserRewards>() {
        @Override
        public YQUserRewards createFromParcel(Parcel in) {
            return new YQUserRewards(in);
        }

        @Override
        public YQUserRewards[] newArray(int size) {
            return new YQUserRewards[size];
        }
    };

    private int id;
    @SerializedName("reward_id")
    private int rewardId;
    @SerializedName("type")
    private String rewardType;
    @SerializedName("object_id")
    private int objectId;
    /**
     * Has no SerializedName. It is parcelled with writeParcelable, which accepts null, so it can
     * be absent after unparcelling.
     */
    private YQUserCourse rewardCourse;

    public YQUserRewards(Parcel source) {
        id = source.readInt();
        // objectId is read before rewardId to match writeToParcel. Swapping the order on either
        // side silently exchanges the two ints.
        objectId = source.readInt();
        rewardId = source.readInt();
        rewardType = source.readString();
        rewardCourse = source.readParcelable(YQUserCourse.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public YQUserCourse getRewardCourse() {
        return rewardCourse;
    }

    public void setRewardCourse(YQUserCourse rewardCourse) {
        this.rewardCourse = rewardCourse;
    }

    public boolean isCourseReward() {
        // TextUtils.equals treats a null rewardType as unequal, so a missing type gives false
        // instead of throwing.
        return TextUtils.equals("course", rewardType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(objectId);
        dest.writeInt(rewardId);
        dest.writeString(rewardType);
        dest.writeParcelable(rewardCourse, flags);
    }
}
