/*
 * Parcelable record for an activity entry, with type codes for a plain activity, joint
 * certification, joint recruitment and an exam-paper activity. Gson fills the fields from JSON and
 * maps the start_time and end_time keys onto the camelCase fields. The parcel constructor and
 * writeToParcel move the same ten fields, so an instance can pass between Android components. It
 * nests an ObjectInActive, which getObject creates on demand.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Active implements Parcelable {

    /**
     * Android needs this static CREATOR to rebuild instances; it delegates to the protected parcel
     * constructor.
     */
    public static final Creator<Active> CREATOR = new Creator<Active>() {
        @Override
        public Active createFromParcel(Parcel in) {
            return new Active(in);
        }

        @Override
        public Active[] newArray(int size) {
            return new Active[size];
        }
    };
    public static final int TYPE_ACTIVITY = 0; // 普通活动
    public static final int TYPE_TOGETHER_CERTIFICATION = 1; // 一起考证
    public static final int TYPE_TOGETHER_RECRUITMENT = 2; // 一起招聘
    public static final int TYPE_EXAM = 3; // 真题试卷活动
    private int id;
    private String name;
    private String contents;
    private int type;
    private String img;
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("end_time")
    private int endTime;
    private ObjectInActive object;
    private int status;
    private int power;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later field.
     */
    protected Active(Parcel in) {
        id = in.readInt();
        name = in.readString();
        contents = in.readString();
        type = in.readInt();
        img = in.readString();
        startTime = in.readInt();
        endTime = in.readInt();
        // The nested object is read with its own class loader so the parcel can build it. A null
        // written by writeParcelable comes back as null.
        object = in.readParcelable(ObjectInActive.class.getClassLoader());
        status = in.readInt();
        power = in.readInt();
    }

    /**
     * Builds a local entry with only name, contents and type. The id, times, status and power stay
     * 0, and object stays null until getObject fills it.
     */
    public Active(String name, String contents, int type) {
        this.name = name;
        this.contents = contents;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContents() {
        return contents;
    }

    public int getEndTime() {
        return endTime;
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
     * Swaps a null object for an empty ObjectInActive and stores it, so callers can chain on the
     * result. Until this runs, writeToParcel still writes the null field.
     */
    public ObjectInActive getObject() {
        if (object == null)
            object = new ObjectInActive(); // 保证不出现空指针异常

        return object;
    }

    public int getPower() {
        return power;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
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

    public void setObject(ObjectInActive object) {
        this.object = object;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(contents);
        dest.writeInt(type);
        dest.writeString(img);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeParcelable(object, flags);
        dest.writeInt(status);
        dest.writeInt(power);
    }
}
