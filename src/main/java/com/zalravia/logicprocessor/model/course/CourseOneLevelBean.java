/*
 * Holds a parcelable list of categories and turns it into filter data for three dimensions
 * (course, segment, and province with cities), then narrows the categories by the names the user
 * picks. initPowerScanner reads category_list and the user's session values. It builds one
 * single-entry map per dimension, keyed by the default selection with the option list as value,
 * and stores the three maps in the descending TreeMap under priority keys. getScannerMap,
 * scannerList and getScannerListKeySort read that map, so they see it empty until initPowerScanner
 * runs. filterSecondClass copies category_list into the shared filterCategory list, drops entries
 * that do not match, and sorts by power; category_list must be set before either entry point.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.util.AppConstants;
import app.user.AppConfig;
import app.user.UserSession;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CourseOneLevelBean implements Parcelable {

    /**
     * Collator for Locale.CHINA; getProvinceList uses it to order each province's city names.
     */
    private Comparator comparator;
    private String status;
    private List<CategoryListBean> category_list;
    /**
     * Output buffer of filterSecondClass: cleared and refilled on each call and returned directly,
     * so a list obtained from an earlier call changes when the method runs again.
     */
    private List<CategoryListBean> filterCategory;
    /**
     * Priority key the province dimension received in the last initPowerScanner call, after
     * tie-breaking; stays 0 until that call.
     */
    private int mProvinceSort;
    /**
     * 筛选数据，按 Integer 倒序排列
     * Integer 对应 用户的 目标设置
     * String 题库/选项名称
     */
    private Map<Integer, Map<String, List<YQCourseScannerData>>> map = new TreeMap<>(new Comparator<Integer>() {
        @Override
        public int compare(Integer o1, Integer o2) {
            // Arguments are swapped so keys iterate from highest to lowest: keys 1, 2 and 3 come
            // out as 3, 2, 1, which makes position 0 in scannerList and getScannerListKeySort the
            // dimension with the largest priority.
            return o2.compareTo(o1);
        }
    });

    /**
     * Starts with an empty filter buffer and the collator; category_list stays null until it is
     * set or unparceled.
     */
    public CourseOneLevelBean() {
        filterCategory = new ArrayList<>();
        comparator = Collator.getInstance(Locale.CHINA);
    }

    /**
     * Category entry usable as a top-level expandable adapter item whose children are
     * YQCourseList; its natural order puts higher power first, and power must be non-null for
     * compareTo and writeToParcel, which unbox it.
     */
    public static class CategoryListBean extends AbstractExpandableItem<YQCourseList> implements Parcelable, MultiItemEntity, Comparable<CategoryListBean> {

        private int id;
        private String name;
        private Integer power;
        private int pid;
        private String exam;
        private String test_type;
        private int is_ios_visitor;
        private int type;
        private int has_target;
        private TargetInfoBean target_info;
        private String remark;
        private String selectedState = "0";
        private String expanded = "1";
        private List<String> segment;
        private List<String> course;
        private List<String> province;
        /**
         * Gson fills this field from the JSON key province_city.
         */
        @SerializedName("province_city")
        private List<YQProvinceCity> provinceCity;

        public CategoryListBean() {
        }

        public TargetInfoBean getTarget_info() {
            return target_info;
        }

        public void setTarget_info(TargetInfoBean target_info) {
            this.target_info = target_info;
        }

        public String getExam() {
            return exam;
        }

        public void setExam(String exam) {
            this.exam = exam;
        }

        public String getExpanded() {
            return expanded;
        }

        public void setExpanded(String expanded) {
            this.expanded = expanded;
        }

        public int getHas_target() {
            return has_target;
        }

        public void setHas_target(int has_target) {
            this.has_target = has_target;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<YQProvinceCity> getProvinceCity() {
            return provinceCity;
        }

        public void setProvinceCity(List<YQProvinceCity> provinceCity) {
            this.provinceCity = provinceCity;
        }

        /**
         * Creates and stores an empty list when none was set, so callers never get null and items
         * they add stay on this bean; getSegment and getCourse behave the same way.
         */
        public List<String> getProvince() {
            if (province == null) {
                province = new ArrayList<>();
            }
            return province;
        }

        public void setProvince(List<String> province) {
            this.province = province;
        }

        public int getId() {
            return id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public Integer getPower() {
            return power;
        }

        public void setPower(Integer power) {
            this.power = power;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getTest_type() {
            return test_type;
        }

        public void setTest_type(String test_type) {
            this.test_type = test_type;
        }

        public int getIs_ios_visitor() {
            return is_ios_visitor;
        }

        public void setIs_ios_visitor(int is_ios_visitor) {
            this.is_ios_visitor = is_ios_visitor;
        }

        public List<String> getSegment() {
            if (segment == null) {
                segment = new ArrayList<>();
            }
            return segment;
        }

        public void setSegment(List<String> segment) {
            this.segment = segment;
        }

        public List<String> getCourse() {
            if (course == null) {
                course = new ArrayList<>();
            }
            return course;
        }

        public void setCourse(List<String> course) {
            this.course = course;
        }

        public int getPid() {
            return pid;
        }

        public String getSelectedState() {
            return selectedState;
        }

        public void setSelectedState(String selectedState) {
            this.selectedState = selectedState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor exactly, because a Parcel is read
            // back by position; power is written with writeInt, so it must not be null at this
            // point.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.power);
            dest.writeInt(this.pid);
            dest.writeString(this.exam);
            dest.writeString(this.test_type);
            dest.writeInt(this.is_ios_visitor);
            dest.writeInt(this.type);
            dest.writeInt(this.has_target);
            dest.writeParcelable(this.target_info, flags);
            dest.writeString(this.remark);
            dest.writeString(this.selectedState);
            dest.writeString(this.expanded);
            dest.writeStringList(this.segment);
            dest.writeStringList(this.course);
            dest.writeStringList(this.province);
            dest.writeTypedList(this.provinceCity);
        }

        @Override
        public int compareTo(@NonNull CategoryListBean o) {
            // Compares the other item to this one, reversing the usual order: powers 5 and 9 sort
            // as 9, 5.
            return o.getPower().compareTo(getPower());
        }

        public CategoryListBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            // Power is read back as a primitive and boxed, so an unparceled item always has a
            // non-null power.
            this.power = in.readInt();
            this.pid = in.readInt();
            this.exam = in.readString();
            this.test_type = in.readString();
            this.is_ios_visitor = in.readInt();
            this.type = in.readInt();
            this.has_target = in.readInt();
            // The class loader of TargetInfoBean lets the Parcel rebuild that nested type.
            this.target_info = in.readParcelable(TargetInfoBean.class.getClassLoader());
            this.remark = in.readString();
            this.selectedState = in.readString();
            this.expanded = in.readString();
            // A list written as null comes back as null; the lazy getters then replace it with an
            // empty list.
            this.segment = in.createStringArrayList();
            this.course = in.createStringArrayList();
            this.province = in.createStringArrayList();
            this.provinceCity = in.createTypedArrayList(YQProvinceCity.CREATOR);
        }

        public static final Creator<CategoryListBean> CREATOR = new Creator<CategoryListBean>() {
            @Override
            public CategoryListBean createFromParcel(Parcel source) {
                return new CategoryListBean(source);
            }

            @Override
            public CategoryListBean[] newArray(int size) {
                return new CategoryListBean[size];
            }
        };

        /**
         * Every category reports item type 0 and level 0, so all are the same kind of item at the
         * top level.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        /**
         * Three sort values carried with a category; parceled as three ints in the same order they
         * are read back.
         */
        public static class TargetInfoBean implements Parcelable {

            private int course_sort;
            private int segment_sort;
            private int province_sort;

            public int getCourse_sort() {
                return course_sort;
            }

            public void setCourse_sort(int course_sort) {
                this.course_sort = course_sort;
            }

            public int getSegment_sort() {
                return segment_sort;
            }

            public void setSegment_sort(int segment_sort) {
                this.segment_sort = segment_sort;
            }

            public int getProvince_sort() {
                return province_sort;
            }

            public void setProvince_sort(int province_sort) {
                this.province_sort = province_sort;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.course_sort);
                dest.writeInt(this.segment_sort);
                dest.writeInt(this.province_sort);
            }

            public TargetInfoBean() {
            }

            public TargetInfoBean(Parcel in) {
                this.course_sort = in.readInt();
                this.segment_sort = in.readInt();
                this.province_sort = in.readInt();
            }

            public static final Creator<TargetInfoBean> CREATOR = new Creator<TargetInfoBean>() {
                @Override
                public TargetInfoBean createFromParcel(Parcel source) {
                    return new TargetInfoBean(source);
                }

                @Override
                public TargetInfoBean[] newArray(int size) {
                    return new TargetInfoBean[size];
                }
            };
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryListBean> category_list) {
        this.category_list = category_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        // writeList records each element's class, which is why the constructor passes
        // CategoryListBean's class loader to readList.
        dest.writeList(this.category_list);
    }

    /**
     * Only status and category_list survive parceling. filterCategory and comparator are
     * recreated as in the default constructor, and the filter map starts empty.
     */
    public CourseOneLevelBean(Parcel in) {
        filterCategory = new ArrayList<>();
        comparator = Collator.getInstance(Locale.CHINA);
        this.status = in.readString();
        // readList appends into an existing list, so a fresh list is created first.
        this.category_list = new ArrayList<CategoryListBean>();
        in.readList(this.category_list, CategoryListBean.class.getClassLoader());
    }

    /**
     * Android rebuilds instances through the Parcel constructor via this creator.
     */
    public static final Creator<CourseOneLevelBean> CREATOR = new Creator<CourseOneLevelBean>() {
        @Override
        public CourseOneLevelBean createFromParcel(Parcel source) {
            return new CourseOneLevelBean(source);
        }

        @Override
        public CourseOneLevelBean[] newArray(int size) {
            return new CourseOneLevelBean[size];
        }
    };

    /**
     * 题库列表
     */
    private List<String> getCourseList() {
        // Gathers every category's course names, adds "全部" when it is missing and more than one
        // name was gathered, removes duplicates and orders the result by
        // AppConstants.COURSE_NAMES. The size check counts duplicates, so two categories that each
        // list only course A still get "全部" added.
        List<String> strings = new ArrayList<>();
        for (CategoryListBean list : this.category_list) {
            strings.addAll(list.getCourse());
        }
        if (!strings.contains("全部") && strings.size() > 1) {
            strings.add(0, "全部");
        }
        // Passing through a HashSet drops duplicates and also the position given to "全部", so the
        // final order comes only from sortList.
        Set<String> hashSet = new HashSet<>(strings);
        strings.clear();
        strings.addAll(hashSet);
        return sortList(AppConstants.COURSE_NAMES, strings);
    }

    /**
     * 选项列表
     */
    private List<String> getSegmentList() {
        // Same steps as getCourseList, using segment names and AppConstants.SEGMENT_NAMES for the
        // order.
        List<String> strings = new ArrayList<>();
        for (CategoryListBean list : this.category_list) {
            strings.addAll(list.getSegment());
        }
        if (!strings.contains("全部") && strings.size() > 1) {
            strings.add(0, "全部");
        }

        Set<String> hashSet = new HashSet<>(strings);
        strings.clear();
        strings.addAll(hashSet);
        return sortList(AppConstants.SEGMENT_NAMES, strings);
    }

    /**
     * 地区列表，省份下挂城市
     */
    private List<YQCourseScannerData> getProvinceList() {
        // Builds one row per province with its merged city list, sorted by AppConfig's province
        // order and with "全部" leading each city list, and always puts a 全国 row holding only "全部"
        // at index 0.
        List<YQCourseScannerData> courseScannerList = new ArrayList<>();
        // Local province-to-cities map; it shadows the field map, which this method does not
        // touch.
        Map<String, List<String>> map = new HashMap<>();

        for (CategoryListBean list : this.category_list) {
            if (list.getProvinceCity() == null) {
                continue;
            }
            for (YQProvinceCity provinceCity : list.getProvinceCity()) {
                // A province seen again in another category has its cities appended and then
                // deduplicated through a HashSet, which loses order; the collator sort below
                // restores a stable order.
                if (map.containsKey(provinceCity.getProvince())) {
                    List<String> strings = map.get(provinceCity.getProvince());
                    strings.addAll(provinceCity.getCity());
                    Set<String> hashSet = new HashSet<>(strings);
                    strings.clear();
                    strings.addAll(hashSet);
                } else {
                    // First sight of a province copies its city list, so later merging never
                    // changes the YQProvinceCity's own list; getCity must not return null here.
                    List<String> strings = new ArrayList<>(provinceCity.getCity());
                    map.put(provinceCity.getProvince(), strings);
                }
            }
        }

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            YQCourseScannerData courseScannerData = new YQCourseScannerData();
            courseScannerData.setTitle(entry.getKey());
            // Removing "全部" before sorting lets it be re-added at index 0 afterwards instead of
            // landing wherever the collator places it.
            if (entry.getValue() != null && entry.getValue().contains("全部")) {
                entry.getValue().remove("全部");
            }
            courseScannerData.setSubItems(entry.getValue());
            courseScannerList.add(courseScannerData);
        }
        // Provinces missing from AppConfig's list end up after the known ones.
        sortObjectList(AppConfig.getInstance().getProvinceNames(), courseScannerList);
        Iterator<YQCourseScannerData> iterator = courseScannerList.iterator();
        while (iterator.hasNext()) {
            YQCourseScannerData data = iterator.next();
            if (data.getSubItems() != null) {
                Collections.sort(data.getSubItems(), comparator);
                if (!data.getSubItems().contains("全部")) {
                    data.getSubItems().add(0, "全部");
                }
            }
        }
        // Both branches end by inserting the same 全国 row at index 0; when the source data had a 全国
        // province, the first row whose title contains 全国 is removed first, so it is not listed
        // twice and its cities are discarded.
        if (map.containsKey("全国")) {
            Iterator<YQCourseScannerData> iterator2 = courseScannerList.iterator();
            while (iterator2.hasNext()) {
                YQCourseScannerData data = iterator2.next();
                if (data.getTitle().contains("全国")) {
                    iterator2.remove();
                    break;
                }
            }
            YQCourseScannerData data1 = new YQCourseScannerData();
            data1.setTitle("全国");
            List<String> strings = new ArrayList<>();
            strings.add("全部");
            data1.setSubItems(strings);
            courseScannerList.add(0, data1);
        } else {
            YQCourseScannerData data1 = new YQCourseScannerData();
            data1.setTitle("全国");
            List<String> strings = new ArrayList<>();
            strings.add("全部");
            data1.setSubItems(strings);
            courseScannerList.add(0, data1);
        }

        return courseScannerList;
    }


    /**
     * Sorts infoList in place by each name's index in local and returns the same list; names
     * absent from local go after present ones. Example: local [X, Y, Z] and infoList [Z, Q, X]
     * give [X, Z, Q].
     */
    private List<String> sortList(final List<String> local, List<String> infoList) {
        Collections.sort(infoList, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                int index1 = local.indexOf(s);
                int index2 = local.indexOf(t1);
                if (index1 == -1) return 1;
                if (index2 == -1) return -1;
                return index1 - index2;
            }
        });
        return infoList;
    }

    private List<String> sortList(String[] strLocal, List<String> infoList) {
        // Wraps the array as a list view so both overloads share one comparator.
        return sortList(Arrays.asList(strLocal), infoList);
    }

    /**
     * 按 local 中标题的顺序对列表排序，不在 local 中的排在后面
     */
    private List<YQCourseScannerData> sortObjectList(final List<String> local, List<YQCourseScannerData> infoList) {
        Collections.sort(infoList, new Comparator<YQCourseScannerData>() {
            @Override
            public int compare(YQCourseScannerData s, YQCourseScannerData t1) {
                // Titles are matched whole through indexOf, so a title must equal an entry of
                // local to count as known.
                int index1 = local.indexOf(s.getTitle());
                int index2 = local.indexOf(t1.getTitle());
                if (index1 == -1) return 1;
                if (index2 == -1) return -1;
                return index1 - index2;
            }
        });
        return infoList;
    }

    /**
     * 初始化数据
     */
    public void initPowerScanner(int courseSort, int segmentSort, int provinceSort) {
        //题库
        if (this.map.size() > 0) {
            // Clearing first makes each call replace the three dimensions rather than keep keys
            // left from an earlier call with other priorities.
            this.map.clear();
        }
        Map<String, List<YQCourseScannerData>> mCourseMap = new HashMap<>();
        String defaultVas = "全部";
        List<String> courseStringList = getCourseList();
        // The session course becomes the single key of mCourseMap only when it is in the built
        // list; otherwise the key stays "全部".
        if (courseStringList.contains(UserSession.getInstance().getCourse())) {
            defaultVas = UserSession.getInstance().getCourse();
        }
        List<YQCourseScannerData> mCourseList = new ArrayList<>();
        for (String name : courseStringList) {
            YQCourseScannerData data = new YQCourseScannerData();
            data.setTitle(name);
            mCourseList.add(data);
        }
        // Each dimension map holds exactly one entry: the default selection mapped to all options
        // of that dimension.
        mCourseMap.put(defaultVas, mCourseList);

        //选项
        Map<String, List<YQCourseScannerData>> mSegmentMap = new HashMap<>();
        String defaultSegment = "全部";
        List<String> segmentStringList = getSegmentList();
        if (segmentStringList.contains(UserSession.getInstance().getSegment())) {
            defaultSegment = UserSession.getInstance().getSegment();
        }
        List<YQCourseScannerData> mSegmentList = new ArrayList<>();
        for (String name : segmentStringList) {
            YQCourseScannerData data = new YQCourseScannerData();
            data.setTitle(name);
            mSegmentList.add(data);
        }
        mSegmentMap.put(defaultSegment, mSegmentList);

        //地区
        Map<String, List<YQCourseScannerData>> mProvinceMap = new HashMap<>();
        String defaultProvince = "全国";
        List<YQCourseScannerData> provinceDataList = getProvinceList();
        String userProvince = UserSession.getInstance().getProvince();
        for (YQCourseScannerData province : provinceDataList) {
            // Any row whose title contains the session province, checked as a substring, makes
            // that session value the default; the stored value is the session string, not the row
            // title.
            if (!TextUtils.isEmpty(userProvince) && province.getTitle().contains(userProvince)) {
                defaultProvince = UserSession.getInstance().getProvince();
            }
        }
        String userCity = "";
        // A city is used only when the session exam equals "教师招聘" and a city is set.
        if (!TextUtils.isEmpty(UserSession.getInstance().getExam()) && UserSession.getInstance().getExam().equals("教师招聘")
                && !TextUtils.isEmpty(UserSession.getInstance().getCity())) {
            userCity = UserSession.getInstance().getCity();
        }
        // Tracing: no matching province gives "全国-全部" with no city appended, since that key
        // contains 全国; province P with city C gives "P-C"; province P without a qualifying city
        // gives just "P".
        if (defaultProvince.equals("全国")) {
            defaultProvince = "全国-全部";
        }
        if (!TextUtils.isEmpty(userCity) && !defaultProvince.contains("全国")) {
            defaultProvince = defaultProvince + "-" + userCity;
        }
        mProvinceMap.put(defaultProvince, provinceDataList);

        // Ties are broken into the distinct keys 1, 2 and 3, because equal keys would make a later
        // put overwrite an earlier dimension in the TreeMap; distinct inputs pass through
        // unchanged. Example: course 1, segment 1, province 2 takes the segment==course branch
        // with 1 <= 2, giving course 2, segment 1, province 3, so the map iterates province,
        // course, segment.
        if (courseSort == segmentSort && segmentSort == provinceSort) {
            courseSort = 3;
            segmentSort = 1;
            provinceSort = 2;
        } else if (segmentSort == courseSort) {
            if (segmentSort <= provinceSort) {
                courseSort = 2;
                segmentSort = 1;
                provinceSort = 3;
            } else {
                courseSort = 3;
                segmentSort = 2;
                provinceSort = 1;
            }
        } else if (courseSort == provinceSort) {
            if (courseSort > segmentSort) {
                courseSort = 3;
                segmentSort = 1;
                provinceSort = 2;
            } else {
                courseSort = 2;
                segmentSort = 3;
                provinceSort = 1;
            }
        } else if (segmentSort == provinceSort) {
            if (segmentSort > courseSort) {
                courseSort = 1;
                segmentSort = 3;
                provinceSort = 2;
            } else {
                courseSort = 3;
                segmentSort = 2;
                provinceSort = 1;
            }
        }
        // Kept so getProvinceSort can tell callers which key holds the province map.
        this.mProvinceSort = provinceSort;
        this.map.put(courseSort, mCourseMap);
        this.map.put(segmentSort, mSegmentMap);
        this.map.put(provinceSort, mProvinceMap);
    }

    /**
     * 获取筛选数据
     */
    public Map<Integer, Map<String, List<YQCourseScannerData>>> getScannerMap() {
        // Returns the live field, so changes made by the caller alter this bean's data.
        return this.map;
    }

    /**
     * 获取对应位置的排序键
     */
    @SuppressWarnings("unchecked")
    public int getScannerListKeySort(int key) {
        if (map == null) {
            return 0;
        }
        // Positions follow the descending key order: with keys {3, 2, 1}, position 0 gives 3,
        // position 2 gives 1, and position 3 is out of range and gives 0.
        Object[] objectArray = map.keySet().toArray();
        if ((key + 1) > objectArray.length) {
            return 0;
        }
        return (Integer) objectArray[key];
    }

    /**
     * 获取对应位置的数据
     *
     * @param key int
     */
    @SuppressWarnings("unchecked")
    public Map<String, List<YQCourseScannerData>> scannerList(int key) {
        if (map == null) {
            return new TreeMap<>();
        }
        // Same positional lookup as getScannerListKeySort; an out-of-range position yields a new
        // empty TreeMap instead of null.
        Object[] objectArray = map.keySet().toArray();
        if ((key + 1) > objectArray.length) {
            return new TreeMap<>();
        }
        if (this.map.get(objectArray[key]) == null) {
            return new TreeMap<>();
        }
        return map.get(objectArray[key]);
    }

    /**
     * 在三个名称中依次查找属于题库列表的名称，找不到时为 全部
     */
    private String findCourse(String nameOne, String nameTwo, String nameThree) {
        // Names are checked in argument order and an input of "全部" is never returned, so the first
        // real course name wins.
        List<String> courseList = Arrays.asList(AppConstants.COURSE_NAMES);
        if (courseList.contains(nameOne) && !nameOne.equals("全部")) {
            return nameOne;
        } else if (courseList.contains(nameTwo) && !nameTwo.equals("全部")) {
            return nameTwo;
        } else if (courseList.contains(nameThree) && !nameThree.equals("全部")) {
            return nameThree;
        }
        return "全部";
    }

    /**
     * 在三个名称中依次查找属于地区列表的名称，带 - 的为 省份-城市，找不到时为 全国
     */
    private String findProvince(String nameOne, String nameTwo, String nameThree) {
        // The first name containing '-' settles the result alone: it is returned when the text
        // before the first '-' is a known province other than 全国, otherwise "全国" is returned
        // without looking at later names. Example: ("A", "全国-全部", "P") returns "全国" even if P is a
        // province.
        if (nameOne.contains("-")) {
            String prefix = nameOne.substring(0, nameOne.indexOf("-"));
            return AppConfig.getInstance().getProvinceNames().contains(prefix) && !prefix.equals("全国") ? nameOne : "全国";
        }
        if (nameTwo.contains("-")) {
            String prefix = nameTwo.substring(0, nameTwo.indexOf("-"));
            return AppConfig.getInstance().getProvinceNames().contains(prefix) && !prefix.equals("全国") ? nameTwo : "全国";
        }
        if (nameThree.contains("-")) {
            String prefix = nameThree.substring(0, nameThree.indexOf("-"));
            return AppConfig.getInstance().getProvinceNames().contains(prefix) && !prefix.equals("全国") ? nameThree : "全国";
        }
        // Only when no name contains '-' are plain province names checked, in argument order.
        List<String> provinceList = AppConfig.getInstance().getProvinceNames();
        if (provinceList.contains(nameOne) && !nameOne.equals("全国")) {
            return nameOne;
        } else if (provinceList.contains(nameTwo) && !nameTwo.equals("全国")) {
            return nameTwo;
        } else if (provinceList.contains(nameThree) && !nameThree.equals("全国")) {
            return nameThree;
        }
        return "全国";
    }

    /**
     * 在三个名称中依次查找属于选项列表的名称，找不到时为 全部
     */
    private String findSegment(String nameOne, String nameTwo, String nameThree) {
        // Mirrors findCourse, using AppConstants.SEGMENT_NAMES.
        List<String> segmentList = Arrays.asList(AppConstants.SEGMENT_NAMES);
        if (segmentList.contains(nameOne) && !nameOne.equals("全部")) {
            return nameOne;
        } else if (segmentList.contains(nameTwo) && !nameTwo.equals("全部")) {
            return nameTwo;
        } else if (segmentList.contains(nameThree) && !nameThree.equals("全部")) {
            return nameThree;
        }
        return "全部";
    }

    /**
     * 二级筛选
     */
    public List<CategoryListBean> filterSecondClass(String courseName, String segmentName, String provinceName) {
        // Starts from every category on each call; the three picks may arrive in any order because
        // each find method scans all three names.
        this.filterCategory.clear();
        this.filterCategory.addAll(category_list);
        String tempCourse = findCourse(courseName, segmentName, provinceName);
        String tempSegment = findSegment(courseName, segmentName, provinceName);
        String tempProvince = findProvince(courseName, segmentName, provinceName);
        // A category stays when its course list holds the pick or "全部"; a pick of "全部" skips this
        // pass entirely.
        if (!tempCourse.equals("全部")) {
            Iterator<CategoryListBean> iterator = filterCategory.iterator();
            while (iterator.hasNext()) {
                CategoryListBean secondLevelEntity = iterator.next();
                //先判断原始数据有没有 全部 没有全部 再匹配成功
                if (secondLevelEntity.getCourse().contains(tempCourse) || secondLevelEntity.getCourse().contains("全部")) {
                    continue;
                } else {
                    iterator.remove();
                }
            }
        }
        // Same rule for segments, skipped when the segment pick is "全部".
        if (!tempSegment.equals("全部")) {
            Iterator<CategoryListBean> iterator = filterCategory.iterator();
            while (iterator.hasNext()) {
                CategoryListBean secondLevelEntity = iterator.next();
                //先判断原始数据有没有 全部 没有全部 再匹配成功
                if (secondLevelEntity.getSegment().contains(tempSegment) || secondLevelEntity.getSegment().contains("全部")) {
                    continue;
                } else {
                    iterator.remove();
                }
            }
        }
        if (!tempProvince.equals("全国")) {
            // For a "province-city" pick, the text is split at the first '-'. A category stays
            // when one of its entries has a province containing 全国, or when some entry names the
            // province and some entry matches the city; the two flags are set across all entries,
            // so they may come from different ones. A city pick containing "全部" matches any entry.
            // Categories without province data are removed.
            if (tempProvince.contains("-")) {
                Iterator<CategoryListBean> iterator = filterCategory.iterator();
                String provincePrefix = tempProvince.substring(0, tempProvince.indexOf("-"));
                String cityPrefix = tempProvince.substring(tempProvince.indexOf("-") + 1);
                while (iterator.hasNext()) {
                    CategoryListBean secondLevelEntity = iterator.next();
                    boolean isProvinceCity = false;
                    boolean isProvince = false;
                    if (secondLevelEntity.getProvinceCity() != null) {
                        for (YQProvinceCity provinceCity : secondLevelEntity.getProvinceCity()) {
                            if (provinceCity.getProvince().contains("全国")) {
                                isProvinceCity = true;
                                isProvince = true;
                                break;
                            }
                            if (provinceCity.getProvince().equals(provincePrefix)) {
                                isProvince = true;
                            }
                            if (provinceCity.getCity().contains(cityPrefix) || provinceCity.getCity().contains("全部") || cityPrefix.contains("全部")) {
                                isProvinceCity = true;
                            }

                        }
                    }
                    if (!isProvince || !isProvinceCity) {
                        iterator.remove();
                        continue;
                    }
                }
            } else {
                // For a plain province pick, a category stays when any entry equals the province
                // or contains 全国; categories without province data are removed.
                Iterator<CategoryListBean> iterator = filterCategory.iterator();
                while (iterator.hasNext()) {
                    CategoryListBean secondLevelEntity = iterator.next();
                    boolean isProvince = false;
                    if (secondLevelEntity.getProvinceCity() != null) {
                        for (YQProvinceCity provinceCity : secondLevelEntity.getProvinceCity()) {
                            if (provinceCity.getProvince().contains("全国")) {
                                isProvince = true;
                                break;
                            }
                            if (provinceCity.getProvince().equals(tempProvince)) {
                                isProvince = true;
                            }
                        }
                    }
                    if (!isProvince) {
                        iterator.remove();
                        continue;
                    }
                }
            }

        }
        // The result is ordered by power, highest first.
        categorySort(filterCategory);
        return filterCategory;
    }

    private void categorySort(List<CategoryListBean> categoryList) {
        Collections.sort(categoryList, new Comparator<CategoryListBean>() {
            @Override
            public int compare(CategoryListBean s, CategoryListBean t1) {
                // Subtracting in reverse order sorts descending: powers 3 and 10 come out as 10,
                // 3.
                return t1.getPower() - s.getPower();
            }
        });
    }

    public Map<Integer, String> getSecondLevelName(List<CategoryListBean> mSecondLevelData) {
        // Maps each category id to its name; when two categories share an id, the later one's name
        // is kept.
        Map<Integer, String> map = new HashMap<>();
        for (CategoryListBean categoryListBean : mSecondLevelData) {
            map.put(categoryListBean.getId(), categoryListBean.getName());
        }
        return map;
    }

    /**
     * 去重 二级功能
     */
    public List<CategoryListBean> removeDuplicate(List<CategoryListBean> list) {
        // Works on the given list in place and returns it, keeping the first category of each
        // name. j runs from the end down, so a removal never shifts an index still to be visited.
        // Example: names [A, B, A, A] lose positions 3 and 2 while i is 0, leaving [A, B].
        for (int i = 0; i < list.size(); i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(i).getName().equals(list.get(j).getName())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    public int getProvinceSort() {
        return mProvinceSort;
    }

}
