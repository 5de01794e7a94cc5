/*
 * Holds one entry record that Gson fills from JSON, with snake_case keys for the parent id, group
 * id and update time. It is also passed between Android components as a Parcel. Several integer
 * fields act as flags: the is-methods test each against the value 1, and compareTo orders entries
 * by their sort value. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must always be changed together.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class YQEntry implements Parcelable, Comparable {

    /**
     * Each flag constant is 1 and the matching is-method tests for equality, so 0, 2 or any other
     * value reads as not set rather than as some other state.
     */
    private static final int FAVORITE = 1;
    private static final int LEARNT = 1;
    private static final int STATUS_DELETE = 1;
    private static final int TYPE_FOLDER = 1;
    private int id;
    private String title;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("group_id")
    private int groupId;
    private int type;
    private int sort;
    private int status;
    private String content;
    private String hint;
    private int learnt;
    private int favorite;
    @SerializedName("update_time")
    private long updateTime;
    /**
     * Has no SerializedName, and in a Parcel it travels as a single byte: 1 for true, 0 for false.
     */
    private boolean hasGuideOpen;

    public boolean isHasGuideOpen() {

        return hasGuideOpen;
    }

    public void setHasGuideOpen(boolean hasGuideOpen) {
        this.hasGuideOpen = hasGuideOpen;
    }

    public boolean isUpdate() {
        // TextUtils.isEmpty treats both null and "" as empty, so this is true only when content
        // has at least one character.
        return !TextUtils.isEmpty(content);
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setLearnt(int learnt) {
        this.learnt = learnt;
    }

    public int getLearnt() {
        return learnt;
    }

    public boolean isLearnt() {
        return getLearnt() == LEARNT;
    }

    public boolean isFolder() {
        return getType() == TYPE_FOLDER;
    }

    public boolean isFavorite() {
        return favorite == FAVORITE;
    }


    /**
     * Returns 0 for two entries with equal sort. A non-entry argument gives 0.
     */
    @Override
    public int compareTo(@NonNull Object another) {

        // Orders entries ascending by sort: an entry with sort 2 compared against one with sort 5
        // gets -1 and so comes first. The raw Comparable type lets any object be passed, which is
        // why the instanceof check is needed.
        if (another instanceof YQEntry) {
            if (getSort() < ((YQEntry) another).getSort()) {
                return -1;
            } else if (getSort() == ((YQEntry) another).getSort()) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public YQEntry() {

    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDelete() {
        return status == STATUS_DELETE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format. Each read in the Parcel constructor must take the
        // same type at the same position, or every later field shifts and receives another field's
        // bytes.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.parentId);
        dest.writeInt(this.groupId);
        dest.writeInt(this.type);
        dest.writeInt(this.sort);
        dest.writeInt(this.status);
        dest.writeString(this.content);
        dest.writeString(this.hint);
        dest.writeInt(this.learnt);
        dest.writeInt(this.favorite);
        dest.writeLong(this.updateTime);
        dest.writeByte(this.hasGuideOpen ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an entry from a Parcel written by writeToParcel; any string that was null when
     * written comes back null.
     */
    public YQEntry(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.parentId = in.readInt();
        this.groupId = in.readInt();
        this.type = in.readInt();
        this.sort = in.readInt();
        this.status = in.readInt();
        this.content = in.readString();
        this.hint = in.readString();
        this.learnt = in.readInt();
        this.favorite = in.readInt();
        this.updateTime = in.readLong();
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel stores.
        this.hasGuideOpen = in.readByte() != 0;
    }

    /**
     * Lets Android recreate single entries and arrays of entries from a Parcel; each single entry
     * is built by the Parcel constructor.
     */
    public static final Parcelable.Creator<YQEntry> CREATOR = new Parcelable.Creator<YQEntry>() {
        @Override
        public YQEntry createFromParcel(Parcel source) {
            return new YQEntry(source);
        }

        @Override
        public YQEntry[] newArray(int size) {
            return new YQEntry[size];
        }
    };
}
