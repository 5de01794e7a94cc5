/*
 * Pairs a YQUserData object with a designated-teacher student count from JSON and carries both
 * across a Parcel. writeToParcel writes the nested object and then the int, and the Parcel
 * constructor reads them back in that order.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQCourseUserData implements Parcelable {
    @SerializedName("user_data")
    private YQUserData userData;
    @SerializedName("designate_teacher_student_num")
    private int designateTeacherStudentNum;

    public int getDesignateTeacherStudentNum() {
        return designateTeacherStudentNum;
    }

    public YQUserData getUserData() {
        return userData;
    }

    public void setDesignateTeacherStudentNum(int designateTeacherStudentNum) {
        this.designateTeacherStudentNum = designateTeacherStudentNum;
    }

    public void setUserData(YQUserData userData) {
        this.userData = userData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name ahead of its content. A null userData is
        // written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.userData, flags);
        dest.writeInt(this.designateTeacherStudentNum);
    }

    public YQCourseUserData() {
    }

    public YQCourseUserData(Parcel in) {
        // The class loader of YQUserData is passed so that readParcelable can resolve the class
        // name stored in the Parcel.
        this.userData = in.readParcelable(YQUserData.class.getClassLoader());
        this.designateTeacherStudentNum = in.readInt();
    }

    public static final Parcelable.Creator<YQCourseUserData> CREATOR = new Parcelable.Creator<YQCourseUserData>() {
        @Override
        public YQCourseUserData createFromParcel(Parcel source) {
            return new YQCourseUserData(source);
        }

        @Override
        public YQCourseUserData[] newArray(int size) {
            return new YQCourseUserData[size];
        }
    };
}
