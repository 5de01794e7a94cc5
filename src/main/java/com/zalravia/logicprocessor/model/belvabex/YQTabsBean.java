/*
 * Tab model that Gson can fill, that can travel in a Parcel, and that orders itself through
 * compareTo by its nullable sort value. The Parcel constructor and writeToParcel handle the same
 * five fields in the same order.
 */
package com.zalravia.logicprocessor.model.belvabex;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.user.YQLibraryMetaData;

/**
 * Description：资料库/轻学首页的 tab，按 sort 降序展示（自然顺序即 sort 大的在前）
 */
public class YQTabsBean implements Parcelable, Comparable<YQTabsBean> {
    private int id;
    private String name;
    private int type;                                          //tab 类型
    /**
     * Boxed so a missing sort stays null, not 0, and comes back from the parcel as null.
     */
    private Integer sort;
    private YQLibraryMetaData metadata;                        //招考 tab 的封面和跳转对象

    public YQTabsBean() {
    }

    /**
     * Reads id, name, type, sort and metadata in the order writeToParcel writes them; changing one
     * side alone shifts every later field.
     */
    protected YQTabsBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        // readValue pairs with writeValue and brings a null sort back as null.
        sort = (Integer) in.readValue(Integer.class.getClassLoader());
        metadata = in.readParcelable(YQLibraryMetaData.class.getClassLoader());
    }

    public static final Creator<YQTabsBean> CREATOR = new Creator<YQTabsBean>() {
        @Override
        public YQTabsBean createFromParcel(Parcel in) {
            return new YQTabsBean(in);
        }

        @Override
        public YQTabsBean[] newArray(int size) {
            return new YQTabsBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public YQLibraryMetaData getMetadata() {
        return metadata;
    }

    /**
     * sort 大的在前；没有 sort 的当作 0
     */
    @Override
    public int compareTo(YQTabsBean o) {
        // Example: sorts 5 and 2 give Integer.compare(2, 5) = -1, so the 5 tab comes first; a null
        // and a 0 compare equal, so both keep their relative order under a stable sort.
        int mine = sort == null ? 0 : sort;
        int other = o.sort == null ? 0 : o.sort;
        return Integer.compare(other, mine);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeValue(sort);
        dest.writeParcelable(metadata, flags);
    }
}
