/*
 * Holds two integer settings for a mission, filled from JSON under the Gson key names and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * two fields in the same order, which is what lets the pair survive a round trip.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MetadataModel implements Parcelable {

    @SerializedName("perfect_pass_level_mode")
    private int perfectPassLevelMode;
    @SerializedName("unlock_pattern")
    private int unlockPattern;

    /**
     * Reads perfectPassLevelMode first, then unlockPattern, mirroring writeToParcel; swapping
     * these two reads would silently exchange the values.
     */
    public MetadataModel(Parcel in) {
        perfectPassLevelMode = in.readInt();
        unlockPattern = in.readInt();
    }

    public static final Creator<MetadataModel> CREATOR = new Creator<MetadataModel>() {
        @Override
        public MetadataModel createFromParcel(Parcel in) {
            return new MetadataModel(in);
        }

        @Override
        public MetadataModel[] newArray(int size) {
            return new MetadataModel[size];
        }
    };

    public int getPerfectPassLevelMode() {
        return perfectPassLevelMode;
    }

    public int getUnlockPattern() {
        return unlockPattern;
    }

    public void setPerfectPassLevelMode(int perfectPassLevelMode) {
        this.perfectPassLevelMode = perfectPassLevelMode;
    }

    public void setUnlockPattern(int unlockPattern) {
        this.unlockPattern = unlockPattern;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay matched with the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(perfectPassLevelMode);
        dest.writeInt(unlockPattern);
    }
}
