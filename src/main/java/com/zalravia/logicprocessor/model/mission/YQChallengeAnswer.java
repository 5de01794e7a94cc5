/*
 * Holds an answer made of a trunk string and nested keyword lists, and is Parcelable for passing
 * between Android components. Only trunk is written to and read from the parcel, so a copy rebuilt
 * from a Parcel has keywords null until setKeywords is called.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class YQChallengeAnswer implements Parcelable {

    private List<List<String>> keywords;
    private String trunk;

    /**
     * Reads only trunk, matching the single writeString in writeToParcel.
     */
    public YQChallengeAnswer(Parcel in) {
        trunk = in.readString();
    }

    public static final Creator<YQChallengeAnswer> CREATOR = new Creator<YQChallengeAnswer>() {
        @Override
        public YQChallengeAnswer createFromParcel(Parcel in) {
            return new YQChallengeAnswer(in);
        }

        @Override
        public YQChallengeAnswer[] newArray(int size) {
            return new YQChallengeAnswer[size];
        }
    };

    public List<List<String>> getKeywords() {
        return keywords;
    }

    public String getTrunk() {
        return trunk;
    }

    public void setKeywords(List<List<String>> keywords) {
        this.keywords = keywords;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trunk);
    }
}
