/*
 * Holds a privilege list and a status string, and can be carried in an Android Parcel. Only status
 * is written to and read from the parcel, so an instance rebuilt by CREATOR starts with no
 * privilege list.
 */
package com.zalravia.logicprocessor.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class YQVipPrivilegeModel implements Parcelable {
    private List<YQPrivilegesBean> privileges;

    private String status;

    public List<YQPrivilegesBean> getPrivileges() {
        // A null list is replaced by a new empty one and stored, so callers can iterate without a
        // null check.
        if (privileges == null) {
            privileges = new ArrayList<>();
        }
        return privileges;
    }

    public String getStatus() {
        return status;
    }

    public void setPrivileges(List<YQPrivilegesBean> privileges) {
        this.privileges = privileges;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public YQVipPrivilegeModel(Parcel in) {
        // The read order must match writeToParcel, which writes a single string: status.
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YQVipPrivilegeModel> CREATOR = new Creator<YQVipPrivilegeModel>() {
        @Override
        public YQVipPrivilegeModel createFromParcel(Parcel in) {
            return new YQVipPrivilegeModel(in);
        }

        @Override
        public YQVipPrivilegeModel[] newArray(int size) {
            return new YQVipPrivilegeModel[size];
        }
    };
}
