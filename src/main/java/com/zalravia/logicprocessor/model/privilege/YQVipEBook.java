/*
 * Holds one e-book entry that Gson reads from JSON using the annotated field names, and carries it
 * between Android components as a Parcelable. The parcel constructor and writeToParcel move the
 * same fields in the same order. A presence byte goes in front of the nullable expiration, and the
 * nested Progress is flattened into six trailing ints. List getters and getProgress replace a null
 * field with a new empty object and store it, so callers can add to what they receive.
 * getExpirationStatus and isNewLabel compare the book against the server clock from TimeUtils, and
 * both getVip overloads search the VIP list.
 */
package com.zalravia.logicprocessor.model.privilege;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YQVipEBook implements Parcelable {

    /**
     * Returned by getExpirationStatus, which picks a value from the expiration field alone.
     */
    public enum Status implements Serializable {
        HAVE_NOT_OPENED,// 未开通

        WITHIN_THE_EXPIRATION_DATE,// 在有效期

        HAVE_EXPIRED// 过期
    }

    public static class Progress {

        @SerializedName("current_progress")
        private int currentProgress;
        @SerializedName("total_page")
        private int totalPage;
        @SerializedName("data_index")
        private int dataIndex;
        @SerializedName("word_index")
        private int wordIndex;
        @SerializedName("chapter_index")
        private int chapterIndex;
        private int page;

        public int getChapterIndex() {
            return chapterIndex;
        }

        // 获取当前进度
        public int getCurrentProgress() {
            return currentProgress;
        }

        public int getDataIndex() {
            return dataIndex;
        }

        public int getPage() {
            return page;
        }

        // 获取总页数
        public int getTotalPage() {
            return totalPage;
        }

        public int getWordIndex() {
            return wordIndex;
        }

        public void setChapterIndex(int chapterIndex) {
            this.chapterIndex = chapterIndex;
        }

        public void setDataIndex(int dataIndex) {
            this.dataIndex = dataIndex;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setWordIndex(int wordIndex) {
            this.wordIndex = wordIndex;
        }
    }

    /**
     * Android rebuilds instances through this creator, which hands the parcel to the constructor
     * below.
     */
    public static final Creator<YQVipEBook> CREATOR = new Creator<YQVipEBook>() {
        @Override
        public YQVipEBook createFromParcel(Parcel in) {
            return new YQVipEBook(in);
        }

        @Override
        public YQVipEBook[] newArray(int size) {
            return new YQVipEBook[size];
        }
    };

    private int id;

    private String name;

    private String desc;

    private Progress progress;

    @SerializedName("exam_test_type")
    private String examTestType;

    @SerializedName("exam_test_types")
    private List<String> examTestTypes;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("file_url")
    private String fileUrl;

    @SerializedName("last_read_time")
    private long lastReadTime;

    @SerializedName("publish_time")
    private long publishTime;

    @SerializedName("is_vip")
    private int isVip;

    private int price;

    /**
     * Boxed so that a missing expiration (null) can be told apart from 0, though
     * getExpirationStatus treats both as not opened.
     */
    private Long expiration;

    // 所属类别
    private List<String> segments;

    // 所属课程
    private List<String> courses;

    // 所属地区
    private List<String> provinces;

    private boolean isLastWatch;

    @SerializedName("vip_list")
    private List<YQVIPStatusModel.VIPBean> vipList;

    /**
     * Must read in exactly the order writeToParcel writes; moving or adding a field on one side
     * only shifts every later value. A list written as null comes back null, which the lazy
     * getters later turn into an empty list. A leading byte of 0 means expiration was null;
     * otherwise a long follows. Progress is always rebuilt as a new object.
     */
    public YQVipEBook(Parcel in) {
        id = in.readInt();
        name = in.readString();
        desc = in.readString();
        examTestType = in.readString();
        coverUrl = in.readString();
        fileUrl = in.readString();
        lastReadTime = in.readLong();
        publishTime = in.readLong();
        segments = in.createStringArrayList();
        courses = in.createStringArrayList();
        provinces = in.createStringArrayList();
        examTestTypes = in.createStringArrayList();
        isLastWatch = in.readByte() != 0;
        isVip = in.readInt();
        vipList = in.createTypedArrayList(YQVIPStatusModel.VIPBean.CREATOR);
        if (in.readByte() == 0) {
            expiration = null;
        } else {
            expiration = in.readLong();
        }
        price = in.readInt();
        progress = new Progress();
        progress.currentProgress = in.readInt();
        progress.totalPage = in.readInt();
        progress.dataIndex = in.readInt();
        progress.wordIndex = in.readInt();
        progress.chapterIndex = in.readInt();
        progress.page = in.readInt();
    }

    /**
     * Stores the empty list it creates, so items added to the returned list stay in the model;
     * setCourse(null) brings this path back on the next call.
     */
    public List<String> getCourse() {
        if (null == courses) {
            courses = new ArrayList<>();
        }
        return courses;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getExamTestType() {
        return examTestType;
    }

    public List<String> getExamTestTypes() {
        if (null == examTestTypes) {
            examTestTypes = new ArrayList<>();
        }
        return examTestTypes;
    }

    public Long getExpiration() {
        return expiration;
    }

    /**
     * Null and 0 both give HAVE_NOT_OPENED; any other value is compared with the server time. With
     * server time 1000, an expiration of 1500 gives WITHIN_THE_EXPIRATION_DATE, while 1000 or 800
     * gives HAVE_EXPIRED, since equality counts as expired.
     */
    public Status getExpirationStatus() {

        if (null == expiration) {
            return Status.HAVE_NOT_OPENED;
        } else if (expiration == 0) {
            return Status.HAVE_NOT_OPENED;
        } else if (expiration > TimeUtils.getInstance().getCurrentServerTime()) {
            return Status.WITHIN_THE_EXPIRATION_DATE;
        } else {
            return Status.HAVE_EXPIRED;
        }
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getId() {
        return id;
    }

    public int getIsVip() {
        return isVip;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Never returns null, and writeToParcel relies on this to write the six progress ints even for
     * a book that had no progress object.
     */
    public Progress getProgress() {

        if (null == progress) {
            progress = new Progress();
        }

        return progress;
    }

    public List<String> getProvince() {
        if (null == provinces) {
            provinces = new ArrayList<>();
        }
        return provinces;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<String> getSegment() {
        if (null == segments) {
            segments = new ArrayList<>();
        }

        return segments;
    }

    /**
     * Skips entries whose exam type array is null or empty, then checks each type in the array.
     * TextUtils.equals treats two nulls as equal, so a null argument matches an entry whose array
     * holds a null element.
     */
    public YQVIPStatusModel.VIPBean getVip(String examTestType) {

        // Iterates through getVipList(), so a null vipList gives no match and returns null.
        // A type that appears in several entries returns the first match in list order.
        for (YQVIPStatusModel.VIPBean vipBean : getVipList()) {
            if (vipBean.getExamTestType() == null || vipBean.getExamTestType().length == 0) {
                continue;
            }

            String[] types = vipBean.getExamTestType();
            for (String type : types) {
                if (TextUtils.equals(type, examTestType)) {
                    return vipBean;
                }
            }
        }

        return null;
    }

    /**
     * Matches on vid, but an entry with a null or empty exam type array is skipped even when its
     * vid equals the argument. The first match in list order wins, and no match gives null.
     */
    public YQVIPStatusModel.VIPBean getVip(int vid) {

        for (YQVIPStatusModel.VIPBean vipBean : getVipList()) {
            if (vipBean.getExamTestType() == null || vipBean.getExamTestType().length == 0) {
                continue;
            }

            if (vipBean.getVid() == vid) {
                return vipBean;
            }
        }

        return null;
    }

    public List<YQVIPStatusModel.VIPBean> getVipList() {
        if (null == vipList) {
            vipList = new ArrayList<>();
        }
        return vipList;
    }

    /**
     * Plain case-sensitive suffix test, so "book.epub" matches and "book.EPUB" does not; fileUrl
     * must be non-null here.
     */
    public boolean isEpubFile() {
        return fileUrl.endsWith("epub");
    }

    public boolean isLastWatch() {
        return isLastWatch;
    }

    /**
     * True while server time minus publishTime is below 7*24*60*60 = 604800, in whatever unit both
     * values use. With now at 1,000,000 and publishTime at 500,000, the difference of 500,000 is
     * below 604,800, so the result is true. A publish time later than now gives a negative
     * difference and also returns true.
     */
    public boolean isNewLabel() {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        return currentTime - getPublishTime() < 7 * 24 * 60 * 60;
    }

    public void setCourse(List<String> course) {
        this.courses = course;
    }

    public void setExamTestTypes(List<String> examTestTypes) {
        this.examTestTypes = examTestTypes;
    }

    public void setExpiration(Long expiration) {
        this.expiration = expiration;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLastWatch(boolean lastWatch) {
        isLastWatch = lastWatch;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProvince(List<String> province) {
        this.provinces = province;
    }

    public void setSegment(List<String> segment) {
        this.segments = segment;
    }

    /**
     * This field order is the wire format read by the parcel constructor. expiration gets a 0/1
     * marker byte before its long. progress goes through getProgress, so a null field still writes
     * six zeros.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(examTestType);
        dest.writeString(coverUrl);
        dest.writeString(fileUrl);
        dest.writeLong(lastReadTime);
        dest.writeLong(publishTime);
        dest.writeStringList(segments);
        dest.writeStringList(courses);
        dest.writeStringList(provinces);
        dest.writeStringList(examTestTypes);
        dest.writeByte((byte) (isLastWatch ? 1 : 0));
        dest.writeInt(isVip);
        dest.writeTypedList(vipList);
        if (expiration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(expiration);
        }
        dest.writeInt(price);
        Progress p = getProgress();
        dest.writeInt(p.currentProgress);
        dest.writeInt(p.totalPage);
        dest.writeInt(p.dataIndex);
        dest.writeInt(p.wordIndex);
        dest.writeInt(p.chapterIndex);
        dest.writeInt(p.page);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
