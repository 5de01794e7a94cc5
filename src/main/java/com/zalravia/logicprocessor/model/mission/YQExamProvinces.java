/*
 * Orders exam segments for display and finds the one matching the signed-in user's province. Gson
 * fills dimension and the segment list (JSON key exam_count), and Parcel carries the same two
 * fields between components. getExamProvinceSegments never reorders the stored list; it builds a
 * new one, whose order depends on whether dimension equals "province". getMatchUserProvince takes
 * a segment list from the caller and reads the province from the UserSession singleton, as does
 * the non-province ordering.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQExamProvinces implements Parcelable {
    private String dimension;
    @SerializedName("exam_count")
    private List<YQExamProvinceSegment> examProvinceSegments;
    /**
     * Fixed region names, used only as a membership test in the province ordering, so their order
     * here has no effect; the array is not parceled and is rebuilt by the field initializer on
     * every construction.
     */
    private String[] provinces = {"全国","安徽", "澳门", "北京", "重庆", "福建", "甘肃", "广东", "广西", "贵州", "海南",
            "河北", "河南", "黑龙江", "湖北", "湖南", "吉林", "江苏", "江西", "辽宁",
            "内蒙古", "宁夏", "青海", "山东", "山西", "陕西", "上海", "四川",
            "台湾", "天津", "西藏", "香港", "新疆", "云南", "浙江","深圳","广州"};


    public YQExamProvinces() {
    }

    public String getDimension() {
        return dimension;
    }

    public List<YQExamProvinceSegment> getExamProvinceSegments() {
        // A missing JSON array or parcel list leaves the field null; swapping in an empty list
        // lets both branches iterate without a null check, and the method then returns an empty
        // list.
        if (examProvinceSegments == null) {
            examProvinceSegments = new ArrayList<>();
        }
        List<YQExamProvinceSegment> finalList = new ArrayList<>();
        // Province dimension: the national entry, then recognized regions in their incoming order,
        // then everything else. Only the first national entry is kept, because the second loop
        // skips every national entry.
        if (TextUtils.equals(dimension, "province")) {
            List<YQExamProvinceSegment> tempList = new ArrayList<>();
            //全国排第一
            for (YQExamProvinceSegment temp : examProvinceSegments) {
                if (TextUtils.equals(temp.getProvinceSegment(), "全国")){
                    tempList.add(temp);
                    break;
                }
            }
            //省市排第二
            List<YQExamProvinceSegment> tempList2 = new ArrayList<>();
            //其他排第三
            List<YQExamProvinceSegment> tempList3 = new ArrayList<>();
            for (YQExamProvinceSegment temp : examProvinceSegments) {
                if (TextUtils.equals(temp.getProvinceSegment(), "全国")){
                    continue;
                }
                boolean matched = false;
                for (String provinceName : provinces) {
                    if (TextUtils.equals(temp.getProvinceSegment(), provinceName)) {
                        tempList2.add(temp);
                        matched = true;
                        break;
                    }
                }
                if (matched) {
                    continue;
                } else {
                    tempList3.add(temp);
                }
            }
            finalList.addAll(tempList);
            finalList.addAll(tempList2);
            finalList.addAll(tempList3);
        } else {
            //让用户所在省市的排列在所有省的第一排
            String userSelectRegion = UserSession.getInstance().getProvince();
            List<YQExamProvinceSegment> nationalList = new ArrayList();
            List<YQExamProvinceSegment> otherList = new ArrayList();
            List<YQExamProvinceSegment> userList = new ArrayList();
            for (YQExamProvinceSegment temp : examProvinceSegments) {
                if (!TextUtils.isEmpty(temp.getProvinceSegment()) && temp.getProvinceSegment().equals("全国")) {
                    nationalList.add(temp);
                } else if (userSelectRegion != null && userSelectRegion.equals(temp.getProvinceSegment())) {
                    userList.add(temp);
                } else {
                    otherList.add(temp);
                }
            }
            finalList.addAll(nationalList);
            finalList.addAll(userList);
            finalList.addAll(otherList);

            //给年级排序
            final List<String> list = new ArrayList<>();
            list.add("通用版");
            list.add("幼儿园");
            list.add("小学");
            list.add("中学");
            list.add("初中");

            // Collections.sort is stable, so entries with equal keys keep the grouping built
            // above. Names absent from the table get indexOf -1 and sort ahead of all listed
            // grades: for [全国, 小学, 通用版] the keys are -1, 2, 0, giving [全国, 通用版, 小学]. The keys are
            // small, so the subtraction cannot overflow.
            Collections.sort(finalList, new Comparator<YQExamProvinceSegment>() {
                @Override
                public int compare(YQExamProvinceSegment t0, YQExamProvinceSegment t1)
                {
                    return list.indexOf(t0.getProvinceSegment()) - list.indexOf(t1.getProvinceSegment());
                }
            });
        }


        return finalList;
    }

    /**
     * 获取有资源的用户所在省
     */
    public YQExamProvinceSegment getMatchUserProvince(List<YQExamProvinceSegment> examProvinceSegmentList) {
        // Returns null unless dimension is "province" and the session province is non-empty;
        // otherwise it returns the first entry whose name equals it, so the caller's list order
        // decides among duplicates. The list argument must be non-null.
        String userProvince = UserSession.getInstance().getProvince();
        if (TextUtils.equals(dimension, "province") && !TextUtils.isEmpty(userProvince)) {
            for (int i = 0; i < examProvinceSegmentList.size(); i++) {
                YQExamProvinceSegment temp = examProvinceSegmentList.get(i);
                if (TextUtils.equals(temp.getProvinceSegment(), userProvince)) {
                    return temp;
                }
            }
        }
        return null;
    }


    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setExamProvinceSegements(List<YQExamProvinceSegment> examProvinces) {
        this.examProvinceSegments = examProvinces;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; a null list is written as a marker
        // that createTypedArrayList reads back as null, which the getter then replaces.
        dest.writeString(this.dimension);
        dest.writeTypedList(this.examProvinceSegments);
    }

    public YQExamProvinces(Parcel in) {
        this.dimension = in.readString();
        this.examProvinceSegments = in.createTypedArrayList(YQExamProvinceSegment.CREATOR);
    }

    public static final Creator<YQExamProvinces> CREATOR = new Creator<YQExamProvinces>() {
        @Override
        public YQExamProvinces createFromParcel(Parcel source) {
            return new YQExamProvinces(source);
        }

        @Override
        public YQExamProvinces[] newArray(int size) {
            return new YQExamProvinces[size];
        }
    };
}
