/*
 * Wraps a single metadata object for a level and passes it between components as a Parcelable;
 * getMetadata replaces a null field with a new YQMetaDataModel and stores it, so callers never get
 * null from it.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教材对应level数据
 */

public class YQTextBookLevelInfoModel implements Parcelable {

    private YQMetaDataModel metadata;

    public YQTextBookLevelInfoModel() {
    }

    public YQMetaDataModel getMetadata() {
        if (metadata == null){
            metadata = new YQMetaDataModel();
        }
        return metadata;
    }

    public void setMetadata(YQMetaDataModel metadata) {
        this.metadata = metadata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null metadata is written as a null marker, so a parceled copy of a fresh instance
        // reads back null until getMetadata fills it again.
        dest.writeParcelable(this.metadata, flags);
    }

    public YQTextBookLevelInfoModel(Parcel in) {
        this.metadata = in.readParcelable(YQMetaDataModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<YQTextBookLevelInfoModel> CREATOR = new Parcelable.Creator<YQTextBookLevelInfoModel>() {
        @Override
        public YQTextBookLevelInfoModel createFromParcel(Parcel source) {
            return new YQTextBookLevelInfoModel(source);
        }

        @Override
        public YQTextBookLevelInfoModel[] newArray(int size) {
            return new YQTextBookLevelInfoModel[size];
        }
    };
}
