/*
 * Wraps a list of courses that can be passed through a Parcel and filtered by province, school
 * stage and subject. getFilterList walks the full list and copies matching entries into a second
 * list kept as a field.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.course.YQCourseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */
public class YQCourseDataList implements Parcelable {
    private List<YQCourseData> list;

    /**
     * 根据条件查找对应的课程
     *
     * @param province 省份
     * @param exam     学段
     * @param subject  学科
     * @return 符合条件的课程
     */
    public List<YQCourseData> getFilterList(String province, String exam, String subject) {
        // The returned list is this same field on every call, so a result a caller holds on to is
        // cleared and refilled by the next getFilterList call.
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        filterList.clear();
        for (YQCourseData courseData : list) {
            // 判断是否符合具体分类
            boolean provinceResult = province.equals("全国") || courseData.getProvince().size() == 0 || courseData.getProvince().contains(province);
            boolean examResult = exam.equals("全部学段") || courseData.getSegment().size() == 0 || courseData.getSegment().contains(exam);
            boolean subjectResult = subject.equals("全部学科") || courseData.getCourse().size() == 0 || courseData.getCourse().contains(subject);
            if (!provinceResult || !examResult || !subjectResult) {
                continue;
            }
            filterList.add(courseData);
        }
        return filterList;
    }

    private List<YQCourseData> filterList;


    public List<YQCourseData> getList() {
        return list;
    }

    public void setList(List<YQCourseData> list) {
        this.list = list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only list is parcelled. filterList is not written, so a rebuilt instance starts with it
        // null until getFilterList runs.
        dest.writeTypedList(this.list);
    }

    public YQCourseDataList() {
    }

    public YQCourseDataList(Parcel in) {
        this.list = in.createTypedArrayList(YQCourseData.CREATOR);
    }

    public static final Creator<YQCourseDataList> CREATOR = new Creator<YQCourseDataList>() {
        @Override
        public YQCourseDataList createFromParcel(Parcel source) {
            return new YQCourseDataList(source);
        }

        @Override
        public YQCourseDataList[] newArray(int size) {
            return new YQCourseDataList[size];
        }
    };
}
