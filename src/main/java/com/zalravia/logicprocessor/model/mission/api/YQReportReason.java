/*
 * Carries a list of entries, each with an id, title, type and selected flag, across Android
 * Parcels. The outer object writes its list with writeTypedList and rebuilds it with
 * createTypedArrayList through the nested CREATOR. Each entry's writeToParcel and Parcel
 * constructor alone decide that entry's layout. Both types also keep no-argument constructors, so
 * they can be built empty and filled through setters.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * filename: YQReportReason
 * 举报原因的数据
 */
public class YQReportReason implements Parcelable{

    private List<YQReasonBean> reason;

    public List<YQReasonBean> getReason() {
        return reason;
    }

    public void setReason(List<YQReasonBean> reason) {
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker that createTypedArrayList turns back into null, so an
        // unset reason survives the round trip.
        dest.writeTypedList(this.reason);
    }

    public YQReportReason() {
    }

    public YQReportReason(Parcel in) {
        // Reads back what writeToParcel wrote, and the entry CREATOR builds each element in list
        // order.
        this.reason = in.createTypedArrayList(YQReasonBean.CREATOR);
    }

    public static final Creator<YQReportReason> CREATOR = new Creator<YQReportReason>() {
        @Override
        public YQReportReason createFromParcel(Parcel source) {
            return new YQReportReason(source);
        }

        @Override
        public YQReportReason[] newArray(int size) {
            return new YQReportReason[size];
        }
    };

    public static class YQReasonBean implements Parcelable {

        private int id;
        private String title;
        private int type;
        private boolean select;


        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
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
            // These four writes must stay in the same order as the four reads in the Parcel
            // constructor, since a Parcel holds no field names.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.type);
            // The flag travels as one byte, 1 for true and 0 for false; on reading, any nonzero
            // byte counts as true.
            dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        }

        public YQReasonBean() {
        }

        public YQReasonBean(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.type = in.readInt();
            this.select = in.readByte() != 0;
        }

        public static final Parcelable.Creator<YQReasonBean> CREATOR = new Parcelable.Creator<YQReasonBean>() {
            @Override
            public YQReasonBean createFromParcel(Parcel source) {
                return new YQReasonBean(source);
            }

            @Override
            public YQReasonBean[] newArray(int size) {
                return new YQReasonBean[size];
            }
        };
    }
}
