/*
 * Carries a course id, a lesson id and a current duration as three ints so they can be passed
 * between Android components through a Parcel. The three-argument constructor sets all of them at
 * once, the no-arg constructor leaves them at 0, and the Parcel constructor restores them in the
 * order writeToParcel writes them.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class YQLessonProgressUpdateBean implements Parcelable {

    private int courseId;
    private int lessonId;
    private int currentDuration;

    public YQLessonProgressUpdateBean(int courseId, int lessonId, int currentDuration) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.currentDuration = currentDuration;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order courseId, then lessonId, then currentDuration must stay identical to the reads in
     * the Parcel constructor, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.courseId);
        dest.writeInt(this.lessonId);
        dest.writeInt(this.currentDuration);
    }

    public YQLessonProgressUpdateBean() {
    }

    public YQLessonProgressUpdateBean(Parcel in) {
        this.courseId = in.readInt();
        this.lessonId = in.readInt();
        this.currentDuration = in.readInt();
    }

    public static final Parcelable.Creator<YQLessonProgressUpdateBean> CREATOR = new Parcelable.Creator<YQLessonProgressUpdateBean>() {
        @Override
        public YQLessonProgressUpdateBean createFromParcel(Parcel source) {
            return new YQLessonProgressUpdateBean(source);
        }

        @Override
        public YQLessonProgressUpdateBean[] newArray(int size) {
            return new YQLessonProgressUpdateBean[size];
        }
    };
}
