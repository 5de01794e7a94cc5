/*
 * Wraps the list of ads shown when a task point is completed, so that the list can pass between
 * Android components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.course.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.message.YQAd;

import java.util.ArrayList;
import java.util.List;

/*
 * 完成任务点广告
 * */
public class YQHomeworkCompleteAdBean implements Parcelable {


    private List<YQAd> ads;

    /**
     * Creates and stores an empty list on the first call when none is set, so callers never get
     * null and can add to the returned list.
     */
    public List<YQAd> getAds() {
        if (ads == null) {
            ads = new ArrayList<>();
        }
        return ads;
    }

    public void setAds(List<YQAd> ads) {
        this.ads = ads;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.ads);
    }

    public YQHomeworkCompleteAdBean() {
    }

    public YQHomeworkCompleteAdBean(Parcel in) {
        // Starts from an empty list because readList appends into the list it is given. Each
        // element is rebuilt with YQAd's class loader.
        this.ads = new ArrayList<>();
        in.readList(this.ads, YQAd.class.getClassLoader());
    }

    public static final Creator<YQHomeworkCompleteAdBean> CREATOR = new Creator<YQHomeworkCompleteAdBean>() {
        @Override
        public YQHomeworkCompleteAdBean createFromParcel(Parcel source) {
            return new YQHomeworkCompleteAdBean(source);
        }

        @Override
        public YQHomeworkCompleteAdBean[] newArray(int size) {
            return new YQHomeworkCompleteAdBean[size];
        }
    };
}
