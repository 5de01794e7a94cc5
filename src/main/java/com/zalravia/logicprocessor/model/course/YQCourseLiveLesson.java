/*
 * Groups a course's lessons into live, replay and preview lists, returning an empty list for any
 * list that is null. getPreview also re-sorts the preview lessons into a today list and a
 * not-today list each time it runs. So getTodayTrailer and getTomorrowTrailer reflect only the
 * latest getPreview call, or the values from a Parcel. All five lists go through a Parcel in one
 * fixed order.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class YQCourseLiveLesson implements Parcelable {
    private ArrayList<YQLesson> live;//直播课
    private ArrayList<YQLesson> back;//回放课
    private ArrayList<YQLesson> preview;//预告课

    private ArrayList<YQLesson> todayTrailer;   // 今日开播
    private ArrayList<YQLesson> tomorrowTrailer;//明日开播

    /**
     * 获取直播課
     */
    public ArrayList<YQLesson> getLive() {
        // A missing list yields a new empty list that is not stored, so adding to it does not
        // change this object.
        return live == null ? new ArrayList<>() : live;
    }

    /**
     * 獲取回放课
     */
    public ArrayList<YQLesson> getBack() {
        return back == null ? new ArrayList<>() : back;
    }

    /**
     * 獲取全部课程
     */
    public ArrayList<YQLesson> getAllLessonsList() {
        // Concatenates live, then replay, then preview. Because getPreview is called here, this
        // also rebuilds the trailer lists.
        ArrayList<YQLesson> result = new ArrayList<>();

        result.addAll(getLive());
        result.addAll(getBack());
        result.addAll(getPreview());

        return result;
    }

    /**
     * 获取预告课程
     */
    public ArrayList<YQLesson> getPreview() {
        if (preview == null) {
            return new ArrayList<>();
        } else {
            try {
                // Fresh lists replace any earlier split, so lessons from a previous preview list
                // do not linger.
                todayTrailer = new ArrayList<>();

                tomorrowTrailer = new ArrayList<>();

                todayTrailer.clear();
                tomorrowTrailer.clear();

                for (YQLesson lesson : preview) {
                    // Each start time is formatted and then checked for today. Every other lesson,
                    // whether past or further ahead, goes to tomorrowTrailer.
                    boolean isToday = TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(lesson.getStartTime()));

                    if (isToday)
                        todayTrailer.add(lesson);
                    else
                        tomorrowTrailer.add(lesson);
                }


            } catch (ParseException e) {
                // On a parse failure the trailer lists keep the lessons sorted before it, and the
                // full preview list is still returned.
                e.printStackTrace();
            }
        }

        return preview;
    }

    public ArrayList<YQLesson> getTodayTrailer() {
        // Stays empty until getPreview runs on a non-null preview list, unless values came from a
        // Parcel.
        return todayTrailer == null ? new ArrayList<>() : todayTrailer;
    }

    public ArrayList<YQLesson> getTomorrowTrailer() {
        return tomorrowTrailer == null ? new ArrayList<>() : tomorrowTrailer;
    }

    public void setLive(ArrayList<YQLesson> live) {
        this.live = live;
    }

    public void setBack(ArrayList<YQLesson> back) {
        this.back = back;
    }

    public void setPreview(ArrayList<YQLesson> preview) {
        this.preview = preview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Reordering either
        // one would put lessons into the wrong lists.
        dest.writeTypedList(this.live);
        dest.writeTypedList(this.back);
        dest.writeTypedList(this.preview);
        dest.writeTypedList(this.todayTrailer);
        dest.writeTypedList(this.tomorrowTrailer);
    }

    public YQCourseLiveLesson() {
    }

    public YQCourseLiveLesson(Parcel in) {
        this.live = in.createTypedArrayList(YQLesson.CREATOR);
        this.back = in.createTypedArrayList(YQLesson.CREATOR);
        this.preview = in.createTypedArrayList(YQLesson.CREATOR);
        this.todayTrailer = in.createTypedArrayList(YQLesson.CREATOR);
        this.tomorrowTrailer = in.createTypedArrayList(YQLesson.CREATOR);
    }

    public static final Parcelable.Creator<YQCourseLiveLesson> CREATOR = new Parcelable.Creator<YQCourseLiveLesson>() {
        @Override
        public YQCourseLiveLesson createFromParcel(Parcel source) {
            return new YQCourseLiveLesson(source);
        }

        @Override
        public YQCourseLiveLesson[] newArray(int size) {
            return new YQCourseLiveLesson[size];
        }
    };
}
