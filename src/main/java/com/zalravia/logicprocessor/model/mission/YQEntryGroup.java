/*
 * Holds a group record with its display fields and a nested Progress holding entry, learnt and
 * favorite counts. Gson builds it from JSON, and it moves between components as a Parcel.
 * getProgress supplies an empty Progress when none is set, so callers can read counts without a
 * null check. The group and Progress each parcel their fields in a fixed order, and their Parcel
 * constructors read them back in that same order.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQEntryGroup implements Parcelable {

    private int id;
    private String name;
    private int type;
    private String icon;
    private int mid;
    private int sort;
    private int status;
    private int learnt = 0;
    private Progress progress;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getLearnt() {
        return learnt;
    }

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public Progress getProgress() {
        // The first time progress is missing, this creates and stores a Progress with all counts
        // at 0. Later calls return that same object, so changes made through it persist.
        if (progress == null) {
            progress = new Progress();
        }
        return progress;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLearnt(int learnt) {
        this.learnt = learnt;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Carries three totals for the group. They are parceled as three ints in entry, learnt,
     * favorite order, and the Parcel constructor reads them back in that order.
     */
    public static class Progress implements Parcelable {

        @SerializedName("entry_count")
        private int entryCount;
        @SerializedName("learnt_count")
        private int learntCount;
        @SerializedName("favorite_count")
        private int favoriteCount;


        public int getEntryCount() {
            return entryCount;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public int getLearntCount() {
            return learntCount;
        }

        public void setEntryCount(int entryCount) {
            this.entryCount = entryCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public void setLearntCount(int learntCount) {
            this.learntCount = learntCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.entryCount);
            dest.writeInt(this.learntCount);
            dest.writeInt(this.favoriteCount);
        }

        public Progress() {
        }

        public Progress(Parcel in) {
            this.entryCount = in.readInt();
            this.learntCount = in.readInt();
            this.favoriteCount = in.readInt();
        }

        public static final Parcelable.Creator<Progress> CREATOR = new Parcelable.Creator<Progress>() {
            @Override
            public Progress createFromParcel(Parcel source) {
                return new Progress(source);
            }

            @Override
            public Progress[] newArray(int size) {
                return new Progress[size];
            }
        };
    }

    public YQEntryGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.icon);
        dest.writeInt(this.mid);
        dest.writeInt(this.sort);
        dest.writeInt(this.status);
        // writeParcelable also records the Progress class so the reader can recreate it. A null
        // progress is written as null and reads back as null, which getProgress then replaces with
        // an empty one.
        dest.writeParcelable(this.progress, flags);
        // learnt is written after progress, so the reader must take it after readParcelable, not
        // in field declaration order.
        dest.writeInt(this.learnt);
    }

    public YQEntryGroup(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.icon = in.readString();
        this.mid = in.readInt();
        this.sort = in.readInt();
        this.status = in.readInt();
        // The Progress class loader is needed to resolve the class recorded by writeParcelable.
        this.progress = in.readParcelable(Progress.class.getClassLoader());
        this.learnt = in.readInt();
    }

    /**
     * Lets Android recreate single groups and arrays of groups; each single group is built by the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<YQEntryGroup> CREATOR = new Parcelable.Creator<YQEntryGroup>() {
        @Override
        public YQEntryGroup createFromParcel(Parcel source) {
            return new YQEntryGroup(source);
        }

        @Override
        public YQEntryGroup[] newArray(int size) {
            return new YQEntryGroup[size];
        }
    };
}
