/*
 * Describes a training mode by a question count, a finished count and a type string. They are
 * parceled as two ints followed by a string, in the same order the Parcel constructor reads them.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class YQMaterialTrainingMode implements Parcelable {
    private int questionCount;
    /**
     * Nothing ties finishedCount to questionCount. A value above questionCount or below 0 is
     * stored and parceled as given.
     */
    private int finishedCount;
    private String type;

    public int getFinishedCount() {
        return finishedCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getType() {
        return type;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionCount);
        dest.writeInt(this.finishedCount);
        // A null type is written as null and read back as null by readString.
        dest.writeString(this.type);
    }

    public YQMaterialTrainingMode() {
    }

    public YQMaterialTrainingMode(Parcel in) {
        this.questionCount = in.readInt();
        this.finishedCount = in.readInt();
        this.type = in.readString();
    }

    /**
     * Lets YQMaterialExercise rebuild this object through readParcelable, using this class's
     * loader.
     */
    public static final Parcelable.Creator<YQMaterialTrainingMode> CREATOR = new Parcelable.Creator<YQMaterialTrainingMode>() {
        @Override
        public YQMaterialTrainingMode createFromParcel(Parcel source) {
            return new YQMaterialTrainingMode(source);
        }

        @Override
        public YQMaterialTrainingMode[] newArray(int size) {
            return new YQMaterialTrainingMode[size];
        }
    };
}
