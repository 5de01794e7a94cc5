/*
 * Describes a stage by a question count, a star count and a locked flag. These are parceled as two
 * ints and one byte.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class YQMaterialStageMode implements Parcelable{
    private int questionCount;
    private boolean isLocked;
    private int gotStars;

    public int getGotStars() {
        return gotStars;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setGotStars(int gotStars) {
        this.gotStars = gotStars;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes questionCount, gotStars, then isLocked, which differs from the declaration order.
        // The Parcel constructor reads in this write order.
        dest.writeInt(this.questionCount);
        dest.writeInt(this.gotStars);
        // The boolean is stored as a byte: 1 for true and 0 for false.
        dest.writeByte(this.isLocked ? (byte) 1 : (byte) 0);
    }

    public YQMaterialStageMode() {
    }

    public YQMaterialStageMode(Parcel in) {
        this.questionCount = in.readInt();
        this.gotStars = in.readInt();
        // Any nonzero byte reads back as true, so 1 becomes locked and 0 unlocked.
        this.isLocked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<YQMaterialStageMode> CREATOR = new Parcelable.Creator<YQMaterialStageMode>() {
        @Override
        public YQMaterialStageMode createFromParcel(Parcel source) {
            return new YQMaterialStageMode(source);
        }

        @Override
        public YQMaterialStageMode[] newArray(int size) {
            return new YQMaterialStageMode[size];
        }
    };
}
