/*
 * Carries survey status from the JSON keys has_survey and is_submit, plus an app version string,
 * and can be passed as a Parcelable. getAppVersion fills a missing or empty version from
 * DeviceInfo on first read and keeps it in the field.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.util.DeviceInfo;

public class YQUserSurveyQueryModel implements Parcelable{

    @SerializedName("has_survey")
    private boolean hasSurvey;
    @SerializedName("is_submit")
    private boolean isSubmit;
    private String appVersion;

    public String getAppVersion() {
        // A null or empty value is replaced once and stored, so a later writeToParcel carries the
        // device version only if getAppVersion was called before it.
        if (TextUtils.isEmpty(appVersion)){
            appVersion = DeviceInfo.getAppVersion();
        }
        return appVersion;
    }

    public boolean isHasSurvey() {
        return hasSurvey;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go into the parcel as single bytes, 1 or 0, and the Parcel constructor reads
        // them back in the same order, treating any nonzero byte as true.
        dest.writeByte(this.hasSurvey ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSubmit ? (byte) 1 : (byte) 0);
        dest.writeString(this.appVersion);
    }

    public YQUserSurveyQueryModel(boolean hasSurvey, boolean isSubmit, String appVersion) {
        this.appVersion = appVersion;
        this.hasSurvey = hasSurvey;
        this.isSubmit = isSubmit;
    }
    /**
     * Private, so objects are rebuilt from a parcel only through CREATOR.
     */
    private YQUserSurveyQueryModel(Parcel in) {
        this.hasSurvey = in.readByte() != 0;
        this.isSubmit = in.readByte() != 0;
        this.appVersion = in.readString();
    }

    public static final Parcelable.Creator<YQUserSurveyQueryModel> CREATOR = new Parcelable.Creator<YQUserSurveyQueryModel>() {
        @Override
        public YQUserSurveyQueryModel createFromParcel(Parcel source) {
            return new YQUserSurveyQueryModel(source);
        }

        @Override
        public YQUserSurveyQueryModel[] newArray(int size) {
            return new YQUserSurveyQueryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
