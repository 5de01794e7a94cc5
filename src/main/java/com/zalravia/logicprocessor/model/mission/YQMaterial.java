/*
 * Holds one course material item, read from JSON through Gson field names and passed between
 * Android components as a Parcelable. Scalar fields, the nested material model, level and
 * exercise, and the lists of ads, content blocks and comments all travel together. writeToParcel
 * and the Parcel constructor are one pair: they must write and read every field in the same order
 * and with matching types. Besides the fields tied to JSON keys, it carries list position, total
 * count, reading percent and feedback image index, which are set through setters and survive
 * parceling.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.user.YQMaterialExercise;

import java.util.ArrayList;
import java.util.List;

public class YQMaterial implements Parcelable {

    private int id;
    private String subject;
    private int price;
    private int importance;
    private int type;
    private int paid;
    /**
     * Maps the JSON key start_time. Both times are parceled as longs, so values beyond the int
     * range round-trip unchanged.
     */
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    private int power;
    private int status;
    @SerializedName("relate_status")
    private int relateStatus;

    /**
     * getContents creates this list when it is needed. It can still be null right after parsing,
     * or after unparceling when a null list was written.
     */
    private List<Contents> contents;
    private YQMaterialModel material;
    private List<YQMaterialAd> ad;
    /**
     * Has no SerializedName, so Gson fills it only from a key spelled exactly commentsBeans.
     * setCommentsBeans keeps its own list rather than the caller's.
     */
    private List<YQComments.CommentsBean> commentsBeans;
    private YQMaterialExercise materialExercise;
    //热度 hotScore>0时表示为热门，否则为非热门
    @SerializedName("hot_score")
    private int hotScore;

    private int index; // 课程在列表中的位置
    private int total; // 课程总个数
    //课程当前阅读的百分比
    private int viewPercent = 0;
    //反馈页面的Position 第几个图片节点
    private int feedbackIndex = -1;

    /**
     * Parceled with writeParcelable, so a null level round-trips as null.
     */
    private YQLevel level;

    // 对应图片的数量
    private int materialImageCount;
    // 材料的文本内容
    private String materialText;

    /**
     * Maps the JSON key group_id. It is parceled between viewPercent and contents.
     */
    @SerializedName("group_id")
    private int groupId;

    public YQMaterial() {
    }

    /**
     * On the first call with a null field, creates and stores an empty list. Callers can then
     * iterate or add without a null check, and anything added stays on this object.
     */
    public List<YQMaterialAd> getAd() {
        if (ad == null) {
            ad = new ArrayList<>();
        }
        return ad;
    }

    /**
     * Unlike getAd and getContents, creates nothing, so it can return null until setCommentsBeans
     * runs or unparceling supplies a list.
     */
    public List<YQComments.CommentsBean> getCommentsBeans() {
        return commentsBeans;
    }

    /**
     * Creates and stores an empty list when the field is null, the same way getAd does.
     */
    public List<Contents> getContents() {
        if (contents == null) {
            contents = new ArrayList<>();
        }
        return contents;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFeedbackIndex() {
        return feedbackIndex;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getHotScore() {
        return hotScore;
    }

    public int getId() {
        return id;
    }

    public int getImportance() {
        return importance;
    }

    public int getIndex() {
        return index;
    }

    public YQLevel getLevel() {
        return level;
    }

    public YQMaterialModel getMaterial() {
        return material;
    }

    public YQMaterialExercise getMaterialExercise() {
        return materialExercise;
    }

    public int getMaterialImageCount() {
        return materialImageCount;
    }

    public String getMaterialText() {
        return materialText;
    }

    public int getPaid() {
        return paid;
    }

    public int getPower() {
        return power;
    }

    public int getPrice() {
        return price;
    }

    public int getRelateStatus() {
        return relateStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public int getViewPercent() {
        return viewPercent;
    }

    /**
     * True only for a strictly positive hotScore. For example, 5 gives true, while 0 or -2 gives
     * false.
     */
    public boolean isHot() {
        return hotScore > 0;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through either reference
     * are seen by both.
     */
    public void setAd(List<YQMaterialAd> ad) {
        this.ad = ad;
    }

    /**
     * Copies the items into a list owned by this object, clearing the old ones first. Calling it
     * with 3 items and then with 2 leaves 2, and later edits to the argument list don't reach this
     * object.
     */
    public void setCommentsBeans(List<YQComments.CommentsBean> commentsBeans) {
        if (this.commentsBeans == null) {
            this.commentsBeans = new ArrayList<>();
        }
        this.commentsBeans.clear();
        this.commentsBeans.addAll(commentsBeans);
    }

    public void setContents(List<Contents> contents) {
        this.contents = contents;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFeedbackIndex(int feedbackIndex) {
        this.feedbackIndex = feedbackIndex;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHotScore(int hotScore) {
        this.hotScore = hotScore;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLevel(YQLevel level) {
        this.level = level;
    }

    public void setMaterial(YQMaterialModel material) {
        this.material = material;
    }

    public void setMaterialExercise(YQMaterialExercise materialExercise) {
        this.materialExercise = materialExercise;
    }

    public void setMaterialImageCount(int materialImageCount) {
        this.materialImageCount = materialImageCount;
    }

    public void setMaterialText(String materialText) {
        this.materialText = materialText;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRelateStatus(int relateStatus) {
        this.relateStatus = relateStatus;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewPercent(int viewPercent) {
        this.viewPercent = viewPercent;
    }

    /**
     * 0 declares that no file descriptors are among the marshalled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(subject);
        parcel.writeInt(price);
        parcel.writeInt(importance);
        parcel.writeInt(type);
        parcel.writeInt(paid);
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);
        parcel.writeInt(power);
        parcel.writeInt(status);
        parcel.writeInt(relateStatus);
        // writeParcelable records the concrete class name before the object's data, so a null
        // material is allowed and reads back as null.
        parcel.writeParcelable(material, i);
        // writeTypedList writes a count and then each element. A null list is written as -1 and
        // comes back as null, not as an empty list.
        parcel.writeTypedList(ad);
        parcel.writeInt(hotScore);
        parcel.writeInt(materialImageCount);
        parcel.writeString(materialText);
        parcel.writeInt(viewPercent);
        parcel.writeInt(groupId);
        parcel.writeTypedList(contents);
        parcel.writeParcelable(level, i);
        // Position, total and feedbackIndex are parceled too, so a receiving screen keeps them,
        // including the -1 default of feedbackIndex if it was never changed.
        parcel.writeInt(index);
        parcel.writeInt(total);
        parcel.writeInt(feedbackIndex);
        parcel.writeTypedList(commentsBeans);
        parcel.writeParcelable(materialExercise, i);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each typed list is rebuilt with its element
     * CREATOR, and each nested Parcelable with its own class loader.
     */
    public YQMaterial(Parcel in) {
        id = in.readInt();
        subject = in.readString();
        price = in.readInt();
        importance = in.readInt();
        type = in.readInt();
        paid = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        power = in.readInt();
        status = in.readInt();
        relateStatus = in.readInt();
        // The class loader lets readParcelable find the class whose name was stored before the
        // data.
        material = in.readParcelable(YQMaterialModel.class.getClassLoader());
        ad = in.createTypedArrayList(YQMaterialAd.CREATOR);
        hotScore = in.readInt();
        materialImageCount = in.readInt();
        materialText = in.readString();
        viewPercent = in.readInt();
        groupId = in.readInt();
        contents = in.createTypedArrayList(Contents.CREATOR);
        level = in.readParcelable(YQLevel.class.getClassLoader());
        index = in.readInt();
        total = in.readInt();
        feedbackIndex = in.readInt();
        commentsBeans = in.createTypedArrayList(YQComments.CommentsBean.CREATOR);
        materialExercise = in.readParcelable(YQMaterialExercise.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this field; Android locates it by name to rebuild single
     * instances and arrays.
     */
    public static final Creator<YQMaterial> CREATOR = new Creator<YQMaterial>() {
        @Override
        public YQMaterial createFromParcel(Parcel in) {
            return new YQMaterial(in);
        }

        @Override
        public YQMaterial[] newArray(int size) {
            return new YQMaterial[size];
        }
    };

    /**
     * One typed content block made of two strings, parceled as type and then content.
     */
    public static class Contents implements Parcelable {

        private String type;
        private String content;

        public Contents() {
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(type);
            parcel.writeString(content);
        }

        /**
         * Reads type before content, matching writeToParcel.
         */
        public Contents(Parcel in) {
            type = in.readString();
            content = in.readString();
        }

        public static final Creator<Contents> CREATOR = new Creator<Contents>() {
            @Override
            public Contents createFromParcel(Parcel in) {
                return new Contents(in);
            }

            @Override
            public Contents[] newArray(int size) {
                return new Contents[size];
            }
        };
    }
}
