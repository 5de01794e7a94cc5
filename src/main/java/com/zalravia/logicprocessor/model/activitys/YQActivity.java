/*
 * Holds one activity entry, filled by Gson from the JSON fields named in its annotations or built
 * from a name, contents and type, and passed between Android components as a Parcelable. Gson and
 * the Parcel constructor set fields directly. The getters for province, segment and course
 * substitute a one-item default list when the stored list is null or empty, and getObject creates
 * an empty nested object on first use. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, since a Parcel is read back by position.
 */
package com.zalravia.logicprocessor.model.activitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQActivity implements Parcelable {
    /**
     * Values for the type field; nothing in this class checks a stored type against them, so any
     * int from JSON or setType is kept as is.
     */
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_TOGETHER_CERTIFICATION = 1;
    public static final int TYPE_TOGETHER_RECRUITMENT = 2;
    public static final int TYPE_MOCK = 3;
    public static final int TYPE_COURSE_LIVE = 4;
    /**
     * 模考和活动混合类型
     */
    public static final int TYPE_MOCK_ACTIVITY = 5;
    /**
     * 只有模考
     */
    public static final int TYPE_MOCK_ACTIVITY_ONLY = 6;
    public static final int TYPE_MAP_GUIDE = 8;
    public static final int TYPE_EXAM =9;
    /**
     * The only displayType value for which isFunctionDisplay returns true.
     */
    public static final int DISPLAY_TYPE_FUNCTION = 1;

    private int id;
    private int status;
    /**
     * 活动类型
     */
    @SerializedName(value = "type", alternate = "activity_type")
    private int type;
    @SerializedName("exam_test_type")
    private int examTestType;
    private int power;

    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    /**
     * No setters exist for the show times, cover image, display type or the three lists; they
     * change only through Gson or the Parcel constructor.
     */
    @SerializedName("show_start_time")
    private long showStartTime;
    @SerializedName("show_end_time")
    private long showEndTime;

    private String name;
    private String contents;
    private String img;
    @SerializedName("cover_img")
    private String coverImg;

    /**
     * 显示类型
     * 1 代表显示为功能跳转
     */
    @SerializedName("display_type")
    private int displayType;

    /**
     * 省份列表
     */
    private List<String> province;
    /**
     * 学段列表
     */
    private List<String> segment;
    /**
     * 年级列表
     */
    private List<String> course;

    /**
     * May stay null after Gson or a parcel round trip; read it through getObject, which replaces
     * null with an empty instance.
     */
    private YQObjectInActivity object;

    /**
     * Leaves every other field at its default: ids, times and flags at 0, and strings, lists and
     * object null.
     */
    public YQActivity(String name, String contents, int type) {
        this.name = name;
        this.contents = contents;
        this.type = type;
    }

    public String getContents() {
        return contents;
    }

    /**
     * A missing or empty list yields a new list holding only "全部". That list is not stored, so
     * each call returns a fresh copy and adding to it leaves course unchanged, while a non-empty
     * list is returned itself.
     */
    public List<String> getCourse() {
        if (course == null || course.isEmpty()) {
            List<String> list = new ArrayList<>();
            list.add("全部");
            return list;
        }
        return course;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getDisplayType() {
        return displayType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExamTestType() {
        return examTestType;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    /**
     * The new empty instance is stored, so later calls return the same object and changes made to
     * it are kept.
     */
    public YQObjectInActivity getObject() {
        if (object == null) {
            object = new YQObjectInActivity();
        }
        return object;
    }

    public int getPower() {
        return power;
    }

    /**
     * Same pattern as getCourse, but the default entry is "全国".
     */
    public List<String> getProvince() {
        if (province == null || province.isEmpty()) {
            List<String> list = new ArrayList<>();
            list.add("全国");
            return list;
        }
        return province;
    }

    public List<String> getSegment() {
        if (segment == null || segment.isEmpty()) {
            List<String> list = new ArrayList<>();
            list.add("全部");
            return list;
        }
        return segment;
    }

    public long getShowEndTime() {
        return showEndTime;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    /**
     * 是否是功能显示
     *
     * @return boolean 显示方式
     */
    public boolean isFunctionDisplay() {
        return displayType == DISPLAY_TYPE_FUNCTION;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExamTestType(int examTestType) {
        this.examTestType = examTestType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject(YQObjectInActivity object) {
        this.object = object;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: the Parcel constructor reads in exactly this
        // sequence, so adding or moving a field means changing both places.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.contents);
        dest.writeInt(this.type);
        dest.writeString(this.img);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.examTestType);
        // A null object is written as a null marker and comes back as null rather than as an empty
        // instance.
        dest.writeParcelable(this.object, flags);
        dest.writeInt(this.status);
        dest.writeInt(this.power);
        dest.writeLong(this.showStartTime);
        dest.writeLong(this.showEndTime);
        dest.writeString(this.coverImg);
        dest.writeInt(this.displayType);
        // Null lists are written as null and read back as null by createStringArrayList, so the
        // defaulting getters still apply after a round trip.
        dest.writeStringList(this.province);
        dest.writeStringList(this.segment);
        dest.writeStringList(this.course);
    }

    public YQActivity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.contents = in.readString();
        this.type = in.readInt();
        this.img = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.examTestType = in.readInt();
        this.object = in.readParcelable(YQObjectInActivity.class.getClassLoader());
        this.status = in.readInt();
        this.power = in.readInt();
        this.showStartTime = in.readLong();
        this.showEndTime = in.readLong();
        this.coverImg = in.readString();
        this.displayType = in.readInt();
        this.province = in.createStringArrayList();
        this.segment = in.createStringArrayList();
        this.course = in.createStringArrayList();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to size typed arrays.
     */
    public static final Parcelable.Creator<YQActivity> CREATOR = new Parcelable.Creator<YQActivity>() {
        @Override
        public YQActivity createFromParcel(Parcel source) {
            return new YQActivity(source);
        }

        @Override
        public YQActivity[] newArray(int size) {
            return new YQActivity[size];
        }
    };
}
