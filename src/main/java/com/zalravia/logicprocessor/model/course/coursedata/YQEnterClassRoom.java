/*
 * Holds the data shown when a student enters a classroom: the comment status, the handout list,
 * subscription counts and course metadata. Gson parses it from JSON, and it can be passed as a
 * Parcelable. getPdfInfoList and getEnterClassRoomCourseData create and store empty objects when
 * their fields are missing, and the consult tab getters fall back to an empty string or false when
 * metadata is null. hasDifferentType scans the handouts to tell whether lecture and non-lecture
 * items are mixed.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.YQCourseMetadata;

import java.util.ArrayList;
import java.util.List;

public class YQEnterClassRoom implements Parcelable {

    /**
     * commented : 评论状态
     * true ：已评论
     * false：未评论
     */
    private boolean commented;

    /**
     * lesson_pdf : 讲义列表
     */
    @SerializedName("lesson_pdf")
    private List<YQPdfInfo> pdfInfoList;

    /**
     * course_data : {"lesson_pdf_subscribe_count":1}
     */
    @SerializedName("course_data")
    private YQEnterClassRoomCourseData enterClassRoomCourseData;
    /**
     * lesson_subscribe_count : 1
     * is_subscribe_lesson_pdf : 学生是否订阅讲义
     */
    @SerializedName("lesson_subscribe_count")
    private int lessonSubscribeCount;
    @SerializedName("is_subscribe_lesson_pdf")
    private boolean isSubscribeLessonPdf;
    /**
     * metadata has no SerializedName, so Gson fills it from the JSON key metadata. It may stay
     * null, which the consult tab getters allow for.
     */
    private YQCourseMetadata metadata;


    public String getConsultTabName() {
        if (getMetadata() != null) {
            return getMetadata().getConsultTabName();
        }
        return "";
    }

    public boolean getConsultTabNeedBg() {
        if (getMetadata() != null) {
            // Turns the metadata's int flag into a boolean: only 1 gives true.
            return getMetadata().getConsultTabNeedBg() == 1;
        }
        return false;
    }

    public YQEnterClassRoomCourseData getEnterClassRoomCourseData() {
        // Because the new instance is stored, later calls and writeToParcel see this same object,
        // whose subscribe count starts at 0.
        if (enterClassRoomCourseData == null) {
            enterClassRoomCourseData = new YQEnterClassRoomCourseData();
        }
        return enterClassRoomCourseData;
    }

    public boolean getIsSubscribeLessonPdf() {
        return isSubscribeLessonPdf;
    }

    public int getLessonSubscribeCount() {
        return lessonSubscribeCount;
    }

    public YQCourseMetadata getMetadata() {
        return metadata;
    }

    public List<YQPdfInfo> getPdfInfoList() {
        // 该值有可能为空
        if (pdfInfoList == null) {
            pdfInfoList = new ArrayList<>();
        }
        return pdfInfoList;
    }

    /**
     * 是否同时含有讲义和其他类型
     *
     * @return {@link Boolean} 值
     */
    public boolean hasDifferentType() {
        // exist0 records a lecture item and existOther records any other item. The result is true
        // only when both are seen; a list with only lectures, only other types or no items returns
        // false. For example, one lecture plus one other item gives true, and two lectures give
        // false.
        boolean exist0 = false;
        boolean existOther = false;
        for (YQPdfInfo pdfInfo : getPdfInfoList()) {
            if (pdfInfo.isLecture()) {
                exist0 = true;
            } else {
                existOther = true;
            }
        }
        if ((exist0 && existOther)) {
            return true;
        } else if (exist0) {
            return false;
        }
        return false;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public void setEnterClassRoomCourseData(YQEnterClassRoomCourseData enterClassRoomCourseData) {
        this.enterClassRoomCourseData = enterClassRoomCourseData;
    }

    public void setIsSubscribeLessonPdf(boolean isSubscribeLessonPdf) {
        this.isSubscribeLessonPdf = isSubscribeLessonPdf;
    }

    public void setLessonSubscribeCount(int lessonSubscribeCount) {
        this.lessonSubscribeCount = lessonSubscribeCount;
    }

    public void setMetadata(YQCourseMetadata metadata) {
        this.metadata = metadata;
    }

    public void setPdfInfoList(List<YQPdfInfo> pdfInfoList) {
        this.pdfInfoList = pdfInfoList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as one byte, 1 or 0, and the constructor reads them back as nonzero
        // or zero. All six values must keep this order on both sides.
        dest.writeByte(this.commented ? (byte) 1 : (byte) 0);
        // The raw field is written here. A list never fetched through getPdfInfoList can go out as
        // null, but one that was fetched goes out as an empty list.
        dest.writeTypedList(this.pdfInfoList);
        dest.writeParcelable(this.enterClassRoomCourseData, flags);
        dest.writeInt(this.lessonSubscribeCount);
        dest.writeByte(this.isSubscribeLessonPdf ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.metadata, flags);
    }

    public YQEnterClassRoom() {
    }

    public YQEnterClassRoom(Parcel in) {
        this.commented = in.readByte() != 0;
        this.pdfInfoList = in.createTypedArrayList(YQPdfInfo.CREATOR);
        this.enterClassRoomCourseData = in.readParcelable(YQEnterClassRoomCourseData.class.getClassLoader());
        this.lessonSubscribeCount = in.readInt();
        this.isSubscribeLessonPdf = in.readByte() != 0;
        this.metadata = in.readParcelable(YQCourseMetadata.class.getClassLoader());
    }

    public static final Parcelable.Creator<YQEnterClassRoom> CREATOR = new Parcelable.Creator<YQEnterClassRoom>() {
        @Override
        public YQEnterClassRoom createFromParcel(Parcel source) {
            return new YQEnterClassRoom(source);
        }

        @Override
        public YQEnterClassRoom[] newArray(int size) {
            return new YQEnterClassRoom[size];
        }
    };
}
