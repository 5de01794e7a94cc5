/*
 * Filters question-bank maps by region, school stage and subject, and builds the region and stage
 * option lists from the values the maps themselves carry. setMaps supplies the data. getAllMaps
 * narrows it by tab for the plan-B source, and getFilterMaps then applies the three selections. A
 * selection that isAll treats as unrestricted matches every map. A map whose value list is empty,
 * or holds an unrestricted entry, matches any selection. Option lists keep the order values are
 * first seen, and they start with the unrestricted entry only when withAllOption is set.
 */
package com.zalravia.logicprocessor.model.utils;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.mission.YQMap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Description：题库地图的筛选：按地区（map.province）、学段（map.levels）、科目（map.course）过滤，
 * 方案B 的列表再按 tab/子 tab 分组。选项列表取自地图本身，"全国"/"全部…" 表示不限。
 */
public class YQFilterManager {
    public static final String TYPE_MAP_PLAN_B = "TYPE_MAP_PLAN_B";

    private static final String ALL_PROVINCE = "全国";
    private static final String ALL_SEGMENT = "全部学段";
    private static final String ALL_COURSE = "全部学科";
    private static final String ALL_PREFIX = "全部";

    private final String exam;
    private final String testType;
    private final boolean withAllOption;                       //选项列表首项是否放"不限"
    private int position;                                      //考试类别的位置
    /**
     * The list given to setMaps is kept as is, not copied, so later changes to it show up here.
     */
    private ArrayList<YQMap> maps = new ArrayList<>();

    public YQFilterManager(String exam, String testType, boolean withAllOption) {
        this.exam = exam;
        this.testType = testType;
        this.withAllOption = withAllOption;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMaps(ArrayList<YQMap> maps) {
        // Null becomes an empty list, so every loop over maps can skip null checks.
        this.maps = maps == null ? new ArrayList<YQMap>() : maps;
    }

    public String getInitProvince() {
        return ALL_PROVINCE;
    }

    public String getInitSegment() {
        return ALL_SEGMENT;
    }

    public String getInitCourse() {
        return ALL_COURSE;
    }

    /**
     * 方案B 只取给定 tab（子 tab 大于 0 时再按子 tab）下的地图，其他来源取全部
     */
    public ArrayList<YQMap> getAllMaps(String fromType, int tabId, int subTabId) {
        ArrayList<YQMap> result = new ArrayList<>();
        for (YQMap map : maps) {
            // Any other fromType, including null, skips the tab check and keeps every map.
            if (TextUtils.equals(fromType, TYPE_MAP_PLAN_B)) {
                // A subTabId of 0 or less means any sub tab; for example, tabId 3 with subTabId 0
                // keeps every map whose tab is 3.
                if (map.getTabId() != tabId || (subTabId > 0 && map.getSubTabId() != subTabId)) {
                    continue;
                }
            }
            result.add(map);
        }
        return result;
    }

    /**
     * 地图的地区、学段、科目为空或含"不限"时，适用任何选择
     */
    public ArrayList<YQMap> getFilterMaps(String province, String segment, String course, String fromType, int tabId, int subTabId) {
        ArrayList<YQMap> result = new ArrayList<>();
        // Example: a map with province ["A"] and null levels passes when the selected province is
        // "A" or unrestricted, whatever the stage. It fails when the selected province is "B".
        for (YQMap map : getAllMaps(fromType, tabId, subTabId)) {
            if (matches(map.getProvince(), province, ALL_PROVINCE)
                    && matches(map.getLevels(), segment, ALL_SEGMENT)
                    && matches(map.getCourse(), course, ALL_COURSE)) {
                result.add(map);
            }
        }
        return result;
    }

    public List<YQCourseScannerData> getProvinceList() {
        // Built from every map set, not just the ones for the current tab.
        return toScannerData(getProvinceListNormal());
    }

    public List<YQCourseScannerData> getSegmentList() {
        return toScannerData(getSegmentListNormal());
    }

    public List<String> getProvinceListNormal() {
        // LinkedHashSet drops duplicates and keeps first-seen order; maps with ["A","B"] and then
        // ["B","C"] give A, B, C.
        Set<String> values = new LinkedHashSet<>();
        for (YQMap map : maps) {
            addValues(values, map.getProvince());
        }
        return withAll(values, ALL_PROVINCE);
    }

    public List<String> getSegmentListNormal() {
        Set<String> values = new LinkedHashSet<>();
        for (YQMap map : maps) {
            addValues(values, map.getLevels());
        }
        return withAll(values, ALL_SEGMENT);
    }

    private static boolean isAll(String value) {
        // Null or empty, the exact all-region value, or any string starting with ALL_PREFIX, which
        // both ALL_SEGMENT and ALL_COURSE do, counts as unrestricted.
        return TextUtils.isEmpty(value) || ALL_PROVINCE.equals(value) || value.startsWith(ALL_PREFIX);
    }

    private static boolean matches(List<String> mapValues, String selected, String allValue) {
        // The selection is checked first, so a null selection returns true here and never reaches
        // equals.
        if (isAll(selected) || mapValues == null || mapValues.isEmpty()) {
            return true;
        }
        for (String value : mapValues) {
            // A null entry counts as unrestricted through isAll, so value.equals is only reached
            // for non-null entries.
            if (allValue.equals(value) || isAll(value) || value.equals(selected)) {
                return true;
            }
        }
        return false;
    }

    private static void addValues(Set<String> values, List<String> mapValues) {
        if (mapValues == null) {
            return;
        }
        for (String value : mapValues) {
            // Unrestricted values are left out, so the all option can appear only once, and only
            // as the head entry that withAll adds.
            if (!isAll(value)) {
                values.add(value);
            }
        }
    }

    private List<String> withAll(Set<String> values, String allValue) {
        List<String> list = new ArrayList<>();
        if (withAllOption) {
            list.add(allValue);
        }
        list.addAll(values);
        return list;
    }

    private static List<YQCourseScannerData> toScannerData(List<String> values) {
        // Wraps each option string, in the same order, for the picker data type.
        List<YQCourseScannerData> list = new ArrayList<>();
        for (String value : values) {
            list.add(new YQCourseScannerData(value));
        }
        return list;
    }
}
