/*
 * Holds one shelf of courses together with its teachers, tags and filter lists, and passes it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * same fields in the same order, so a field added to one must be added to the other at the same
 * position. Several getters change shared state. getCivilCourses and getCourses reorder the
 * courses list in place, getTagsList sorts tags_list in place, and the province, segment, course
 * and tag getters store an empty list in place of null.
 */
package com.zalravia.logicprocessor.model.course.shelf;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;

import app.user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQShelf implements Parcelable {

    private List<YQTeacherInfo> teachers;
    private int buy_count;
    private int id;
    private String name;
    private ArrayList<YQCourseList> courses;
    private int status;
    private String message;
    private String exam;
    private int power;
    private String price;
    private String test_type;
    private ArrayList<YQTagListModel> tags_list;
    private List<String> province;
    private List<String> segment;
    private List<String> course;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Typed lists are rebuilt through
     * each element class's CREATOR, and a list written as null comes back as null.
     */
    public YQShelf(Parcel in) {
        id = in.readInt();
        name = in.readString();
        power = in.readInt();
        price = in.readString();
        exam = in.readString();
        test_type = in.readString();
        status = in.readInt();
        message = in.readString();
        buy_count = in.readInt();
        teachers = in.createTypedArrayList(YQTeacherInfo.CREATOR);
        courses = in.createTypedArrayList(YQCourseList.CREATOR);
        tags_list = in.createTypedArrayList(YQTagListModel.CREATOR);
        province = in.createStringArrayList();
        segment = in.createStringArrayList();
        course = in.createStringArrayList();

    }

    public static final Creator<YQShelf> CREATOR = new Creator<YQShelf>() {
        @Override
        public YQShelf createFromParcel(Parcel in) {
            return new YQShelf(in);
        }

        @Override
        public YQShelf[] newArray(int size) {
            return new YQShelf[size];
        }
    };

    public int getBuyCount() {
        return buy_count;
    }

    /**
     * Puts the courses whose province list contains the session province first, each group sorted
     * by descending power, and returns the same list it rearranged. When the session has no
     * province, a course also goes first if its province list contains either of two fixed
     * strings. For example, with session province P, courses A(P, power 3), B(other, power 9) and
     * C(P, power 5) end up as C, A, B.
     */
    public ArrayList<YQCourseList> getCivilCourses() {
        ArrayList<YQCourseList> yesCourse = new ArrayList<>();
        ArrayList<YQCourseList> noCourse = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            YQCourseList course = courses.get(i);
            if (course.getCourseData().getProvince().contains(UserSession.getInstance().getProvince())) {
                yesCourse.add(course);
            } else if (TextUtils.isEmpty(UserSession.getInstance().getProvince()) && (course.getCourseData().getProvince().contains("\u5168\u56fd")
            || course.getCourseData().getProvince().contains("\u5168\u90e8\u5730\u533a"))) {
                yesCourse.add(course);
            } else {
                noCourse.add(course);
            }
        }
        // Comparing rhs to lhs gives highest power first; Collections.sort is stable, so courses
        // with equal power keep their earlier relative order.
        Collections.sort(yesCourse, new Comparator<YQCourseList>() {
            @Override
            public int compare(YQCourseList lhs, YQCourseList rhs) {
                return Integer.valueOf(rhs.getCourseData().getPower()).compareTo(lhs.getCourseData().getPower());
            }
        });
        Collections.sort(noCourse, new Comparator<YQCourseList>() {
            @Override
            public int compare(YQCourseList lhs, YQCourseList rhs) {
                return Integer.valueOf(rhs.getCourseData().getPower()).compareTo(lhs.getCourseData().getPower());
            }
        });

        // The field is refilled rather than replaced, so anyone holding this list, and any later
        // writeToParcel, sees the new order.
        courses.clear();
        courses.addAll(yesCourse);
        courses.addAll(noCourse);

        return courses;
    }

    /**
     * A null list is replaced by an empty one stored in the field, so entries that callers add are
     * kept and later parcelled.
     */
    public List<String> getCourse() {
        if (course == null) {
            course = new ArrayList<>();
        }
        return course;
    }

    /**
     * Sorts the stored courses by descending power in place on every call, which undoes any
     * province grouping left by getCivilCourses.
     */
    public ArrayList<YQCourseList> getCourses() {
        Collections.sort(courses, new Comparator<YQCourseList>() {
            @Override
            public int compare(YQCourseList lhs, YQCourseList rhs) {
                return Integer.valueOf(rhs.getCourseData().getPower()).compareTo(lhs.getCourseData().getPower());
            }
        });
        return courses;
    }

    public String getExam() {
        return exam;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getProvince() {
        if (province == null) {
            province = new ArrayList<>();
        }
        return province;
    }

    public List<String> getSegment() {
        if (segment == null) {
            segment = new ArrayList<>();
        }
        return segment;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores an empty list when none is set, then sorts in place with the compare arguments
     * swapped; powers 2, 7, 4 become 7, 4, 2.
     */
    public ArrayList<YQTagListModel> getTagsList() {
        if (tags_list == null) {
            tags_list = new ArrayList<>();
        }
        Collections.sort(tags_list, new Comparator<YQTagListModel>() {
            @SuppressLint("NewApi")
            @Override
            public int compare(YQTagListModel lhs, YQTagListModel rhs) {
                return Integer.compare(rhs.getPower(), lhs.getPower());
            }
        });
        return tags_list;
    }

    public List<YQTeacherInfo> getTeachers() {
        return teachers;
    }

    public String getTestType() {
        return test_type;
    }

    public void setTagsList(ArrayList<YQTagListModel> tags_list) {
        this.tags_list = tags_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(power);
        dest.writeString(price);
        dest.writeString(exam);
        dest.writeString(test_type);
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeInt(buy_count);
        dest.writeTypedList(teachers);
        dest.writeTypedList(courses);
        dest.writeTypedList(tags_list);
        dest.writeStringList(province);
        dest.writeStringList(segment);
        dest.writeStringList(course);
    }
}
