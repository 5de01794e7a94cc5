/*
 * Wraps a single YQLesson so it can be handed around as a Parcelable. The lesson is written as a
 * nested Parcelable and read back with YQLesson's class loader, so a null lesson round-trips as
 * null.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

public class YQLivingLesson implements Parcelable {
    public YQLesson lesson;


    public YQLivingLesson() {

    }

    public YQLesson getLesson() {
        return lesson;
    }

    public void setLesson(YQLesson lesson) {
        this.lesson = lesson;
    }

    public static final Creator<YQLivingLesson> CREATOR = new Creator<YQLivingLesson>() {
        @Override
        public YQLivingLesson createFromParcel(Parcel source) {
            return new YQLivingLesson(source);
        }

        @Override
        public YQLivingLesson[] newArray(int size) {
            return new YQLivingLesson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's write flags are passed through unchanged to the nested lesson.
        dest.writeParcelable(this.lesson, flags);
    }

    public YQLivingLesson(Parcel in) {
        this.lesson = in.readParcelable(YQLesson.class.getClassLoader());
    }
}
