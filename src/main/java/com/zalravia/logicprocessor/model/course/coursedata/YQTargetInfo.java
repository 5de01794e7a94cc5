/*
 * Holds a course record's targeting lists: segments, courses and province/city entries, with a
 * provinces name list built from those entries. Every list getter creates and stores an empty list
 * in place of null, so callers get a usable list. getSize counts how many of the three source
 * lists have entries. Parcel support writes the four lists in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.YQProvinceCity;

import java.util.ArrayList;
import java.util.List;

public class YQTargetInfo implements Parcelable{

    private List<String> segments;

    private List<String> courses;

    @SerializedName("province_city")
    private List<YQProvinceCity> provinceCity;

    private List<String> provinces;

    public YQTargetInfo() {

    }

    /**
     * The new empty list is kept in the field, so items a caller adds through the returned
     * reference land in the stored data.
     */
    public List<String> getCourses() {
        if(null == courses){
            courses = new ArrayList<>();
        }
        return courses;
    }

    public List<YQProvinceCity> getProvinceCity() {
        if(null == provinceCity){
            provinceCity = new ArrayList<>();
        }
        return provinceCity;
    }

    /**
     * Rebuilds the stored list on every call by clearing it and then adding each entry's province
     * in order. Anything passed to setProvinces is therefore overwritten, and duplicates are kept.
     * Entries with provinces A and A give [A, A]; null or empty provinceCity gives an empty list.
     */
    public List<String> getProvinces() {
        if(null == provinces){
            provinces = new ArrayList<>();
        }
        provinces.clear();

        if(null == provinceCity || provinceCity.isEmpty()){
            return provinces;
        }

        for (YQProvinceCity provinceCity : provinceCity) {
            provinces.add(provinceCity.getProvince());
        }
        return provinces;
    }

    public List<String> getSegments() {

        if(null == segments){
            segments = new ArrayList<>();
        }
        return segments;
    }

    /**
     * Counts non-empty lists among segments, courses and provinceCity, giving 0 to 3; provinces is
     * left out. Two segments, no courses and one province entry give 2.
     */
    public int getSize(){
        int size = 0;

        if(null != segments && !segments.isEmpty()){
            size += 1;
        }

        if(null != courses && !courses.isEmpty()){
            size += 1;
        }

        if(null != provinceCity && !provinceCity.isEmpty()){
            size += 1;
        }

        return size;
    }

    public boolean isMultiSize(){

        return (null != segments && segments.size() > 1) || (null != courses && courses.size() > 1) || (null != provinceCity && provinceCity.size() > 0);
    }

    public void setCourses(List<String> courses) {
        this.courses = courses;
    }

    public void setProvinceCity(List<YQProvinceCity> provinceCity) {
        this.provinceCity = provinceCity;
    }

    public void setProvinces(List<String> provinces) {
        this.provinces = provinces;
    }

    public void setSegments(List<String> segments) {
        this.segments = segments;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.segments);
        dest.writeStringList(this.courses);
        dest.writeStringList(this.provinces);
        dest.writeTypedList(this.provinceCity);
    }

    /**
     * Reads the three string lists and then the typed list in the order writeToParcel wrote them;
     * provinces comes back exactly as it was last built.
     */
    public YQTargetInfo(Parcel in) {
        this.segments = in.createStringArrayList();
        this.courses = in.createStringArrayList();
        this.provinces = in.createStringArrayList();
        this.provinceCity = in.createTypedArrayList(YQProvinceCity.CREATOR);
    }

    public static final Creator<YQTargetInfo> CREATOR = new Creator<YQTargetInfo>() {
        @Override
        public YQTargetInfo createFromParcel(Parcel source) {
            return new YQTargetInfo(source);
        }

        @Override
        public YQTargetInfo[] newArray(int size) {
            return new YQTargetInfo[size];
        }
    };
}
