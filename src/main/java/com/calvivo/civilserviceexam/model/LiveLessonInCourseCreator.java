/*
 * Rebuilds LiveLessonInCourse objects from a Parcel through the protected constructor, which it
 * can reach from the same package. newArray returns an array of null slots.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveLessonInCourseCreator implements Parcelable.Creator<LiveLessonInCourse> {
    LiveLessonInCourseCreator() {
    }

    @Override
    public LiveLessonInCourse createFromParcel(Parcel source) {
        return new LiveLessonInCourse(source);
    }

    @Override
    public LiveLessonInCourse[] newArray(int size) {
        return new LiveLessonInCourse[size];
    }
}
