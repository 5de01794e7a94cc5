/*
 * Holds a single subscriber count for a handout. Gson reads it from the key
 * lesson_pdf_subscribe_count, it defaults to 0 when the key is absent, and it crosses a Parcel as
 * one int.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQEnterClassRoomCourseData implements Parcelable {

    /**
     * lesson_pdf_subscribe_count : 1
     * 该讲义的订阅人数
     */
    @SerializedName("lesson_pdf_subscribe_count")
    private int lessonPdfSubscribeCount;

    public int getLessonPdfSubscribeCount() {
        return lessonPdfSubscribeCount;
    }

    public void setLessonPdfSubscribeCount(int lessonPdfSubscribeCount) {
        this.lessonPdfSubscribeCount = lessonPdfSubscribeCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel holds only this one int, which the Parcel constructor reads back. CREATOR
        // lets enclosing classes such as YQEnterClassRoom restore this object through
        // readParcelable.
        dest.writeInt(this.lessonPdfSubscribeCount);
    }

    public YQEnterClassRoomCourseData() {
    }

    public YQEnterClassRoomCourseData(Parcel in) {
        this.lessonPdfSubscribeCount = in.readInt();
    }

    public static final Parcelable.Creator<YQEnterClassRoomCourseData> CREATOR = new Parcelable.Creator<YQEnterClassRoomCourseData>() {
        @Override
        public YQEnterClassRoomCourseData createFromParcel(Parcel source) {
            return new YQEnterClassRoomCourseData(source);
        }

        @Override
        public YQEnterClassRoomCourseData[] newArray(int size) {
            return new YQEnterClassRoomCourseData[size];
        }
    };
}
