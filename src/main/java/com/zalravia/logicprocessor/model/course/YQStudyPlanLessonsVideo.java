/*
 * Describes a study plan lesson video by name, client password, integer length and video id, with
 * the JSON keys client_password and video_id, and moves it between components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQStudyPlanLessonsVideo implements Parcelable {

    /**
     * Every field is final, and the only constructor reads them from a Parcel, so an instance
     * never changes after creation.
     */
    private final String name;
    @SerializedName("client_password")
    private final String clientPassword;
    private final int length;
    @SerializedName("video_id")
    private final String videoId;

    public YQStudyPlanLessonsVideo(Parcel in) {
        this.name = in.readString();
        this.clientPassword = in.readString();
        this.length = in.readInt();
        this.videoId = in.readString();
    }

    public String getClientPassword() {
        return clientPassword;
    }

    public int getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getVideoId() {
        return videoId;
    }

    public static final Parcelable.Creator<YQStudyPlanLessonsVideo> CREATOR = new Parcelable.Creator<YQStudyPlanLessonsVideo>() {

        @Override
        public YQStudyPlanLessonsVideo createFromParcel(Parcel source) {
            return new YQStudyPlanLessonsVideo(source);
        }

        @Override
        public YQStudyPlanLessonsVideo[] newArray(int size) {
            return new YQStudyPlanLessonsVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of name, client password, length and video id must match the reads in
        // the Parcel constructor, or the values would shift into the wrong fields.
        dest.writeString(this.name);
        dest.writeString(this.clientPassword);
        dest.writeInt(this.length);
        dest.writeString(this.videoId);
    }
}
