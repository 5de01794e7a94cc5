/*
 * Holds homework text and its attached images, and passes them between Android components as a
 * Parcelable. The Parcel constructor reads the fields in the same order writeToParcel writes them:
 * text first, then images.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class YQHomeWorkRecord implements Parcelable {
    private String homeworkContent;//作业正文
    private Object imageArray;//作业附加图片

    public String getHomeworkContent() {
        return homeworkContent;
    }

    public Object getImageArray() {
        return imageArray;
    }

    public void setHomeworkContent(String homeworkContent) {
        this.homeworkContent = homeworkContent;
    }

    public void setImageArray(Object imageArray) {
        this.imageArray = imageArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.homeworkContent);
        // imageArray must be null or a Parcelable, otherwise this cast throws ClassCastException.
        dest.writeParcelable((Parcelable) this.imageArray, flags);
    }

    public YQHomeWorkRecord() {
    }

    public YQHomeWorkRecord(Parcel in) {
        this.homeworkContent = in.readString();
        // Unparceling uses this class's class loader to resolve the stored Parcelable type.
        this.imageArray = in.readParcelable(YQHomeWorkRecord.class.getClassLoader());
    }

    public static final Parcelable.Creator<YQHomeWorkRecord> CREATOR = new Parcelable.Creator<YQHomeWorkRecord>() {
        @Override
        public YQHomeWorkRecord createFromParcel(Parcel source) {
            return new YQHomeWorkRecord(source);
        }

        @Override
        public YQHomeWorkRecord[] newArray(int size) {
            return new YQHomeWorkRecord[size];
        }
    };
}
