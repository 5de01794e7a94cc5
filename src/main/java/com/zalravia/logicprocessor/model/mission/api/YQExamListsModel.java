/*
 * Holds a list of exams and derives filter options and filtered views from it. setExams stores the
 * list and fills the area and segment option lists. getFilterYears and getFilterCourses build the
 * year and course tab lists, rewriting blank fields to "其它" on the exam objects themselves.
 * getFilterData groups exams by year for an expandable list and reads the years cached by the last
 * getFilterYears call, so that call must come first when year is "全部". The last selected course,
 * year and paper type are kept per user and map id in MmkvPrefs.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.mission.YQExam;

import app.expandable.model.ExpandableGroup;
import app.user.UserSession;
import app.util.MmkvPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YQExamListsModel {
    /**
     * Reused result list for getFilterExams. Each filtered call clears and refills it, so a list
     * returned earlier changes on the next call.
     */
    private ArrayList<YQExam> filteredData;
    private List<YQExam> exams;
    private ArrayList<String> provinceList, typeList;
    private List<String> filterYears, filterPaperTypes, filterCourses;

    public List<YQExam> getExams() {
        return exams;
    }

    /**
     * Builds course tabs in this order: "全部", then "教综" if present, then the user's own course,
     * then courses from the fixed list below in its order, then any others in first-seen order.
     * For example, courses [数学, 教综, 物理, 其它] with user course 物理 give [全部, 教综, 物理, 数学, 其它]. Null or
     * empty exams yield an empty list.
     */
    public List<String> getFilterCourses() {
        filterCourses = new ArrayList<>();
        if (exams != null && !exams.isEmpty()) {
            List<String> tempCourses = new ArrayList<>();
            for (YQExam exam : exams) {
                //如果course字段为空，就将其替换为其它
                if(TextUtils.isEmpty(exam.getCourse())){
                    // Writes back into the exam itself, so later filtering by course matches "其它"
                    // for these exams.
                    exam.setCourse("其它");
                }

                if (tempCourses.isEmpty()) {
                    tempCourses.add(exam.getCourse());
                } else {
                    if (!tempCourses.contains(exam.getCourse())) {
                        tempCourses.add(exam.getCourse());
                    }
                }
            }

            //全部
            filterCourses.add(0, "全部");
            //如果有教综，则教综放在第二个位置
            int jiaoZongIndex = 0;
            if(tempCourses.contains("教综")){
                // Records that index 1 is taken, so the user's course goes to index 2 instead.
                jiaoZongIndex = 1;
                tempCourses.remove("教综");
                filterCourses.add(1, "教综");
            }

            //默认用户自己的科目放第三个位置，如果教综不存在，则放在第二个位置
            String userSubject = UserSession.getInstance().getCourse();
            if(!TextUtils.isEmpty(userSubject) && tempCourses.contains(userSubject)){
                // Removed from tempCourses so the fixed-order and leftover steps don't add it a
                // second time.
                tempCourses.remove(userSubject);
                //如果有教综，则在第三个位置加入用户科目，否则在第二个位置加入用户科目
                if(jiaoZongIndex != 0) {
                    filterCourses.add(2, userSubject);
                }else {
                    filterCourses.add(1, userSubject);
                }
            }

            //接下来是按顺序排列的，先把列出的科目放进去，再把剩下的放进去
            String[] subjects = {"幼教", "语文", "数学", "英语", "音乐",
                    "体育", "美术", "社会", "科学", "体育与健康",
                    "物理", "化学", "生物", "思想品德",
                    "思想政治", "历史", "地理", "信息技术"};

            for (String subject: subjects){
                if(tempCourses.contains(subject)){
                    tempCourses.remove(subject);
                    filterCourses.add(subject);
                }
            }

            //如果有剩下的，都放在后面
            if(!tempCourses.isEmpty()){
                filterCourses.addAll(tempCourses);
            }
        }
        return filterCourses;
    }

    /**
     * Returns one expanded group per year that has at least one exam passing the course and year
     * filter, with each group's exams sorted by id in descending order. With year "全部", the years
     * come from the cached filterYears minus its leading "全部".
     */
    public List<ExpandableGroup<String, YQExam>> getFilterData(String course, String year) {
        List<ExpandableGroup<String, YQExam>> items = new ArrayList<>();
        List<YQExam> filterExams = getFilterByCourseYear(course, year);
        List<String> filterYears;
        //针对所选的年份年级数量来动态生成列表
        if(TextUtils.equals(year, "全部")){
            filterYears = new ArrayList<>(this.filterYears);
            //去除全部年份这个过滤标签
            if (!filterYears.isEmpty()) {
                // Index 0 holds "全部", which getFilterYears places there.
                filterYears.remove(0);
            }
        }else {
            filterYears = new ArrayList<>(1);
            filterYears.add(year);
        }

        for (int i = 0; i < filterYears.size(); i++) {
            String nextYear = filterYears.get(i);
            List<YQExam> filterExamsYear = new ArrayList<>();
            for (YQExam filterExam : filterExams) {
                if (TextUtils.equals(filterExam.getYear(), nextYear)) {
                    filterExamsYear.add(filterExam);
                }
            }

            //如果年级为空，则不加入列表
            if(filterExamsYear.isEmpty()){
                filterYears.remove(nextYear);
                // Removing an item shifts the next year into index i, so i is stepped back to
                // visit it. For example, with [2021, 2020, 2019] and no exams for 2020, 2019 is
                // checked at index 1 after the removal.
                i--;
            }else {
                ExpandableGroup<String, YQExam> filterExamGroup = new ExpandableGroup<>();
                filterExamGroup.setExpanded(true);
                filterExamGroup.setParent(nextYear);
                //在子列表中进行排序，按ID降序排列
                Collections.sort(filterExamsYear, (o1, o2) -> {
                    // The result is negative when o2 has the smaller id, which places the larger
                    // id first.
                    return o2.getId() - o1.getId();
                });
                filterExamGroup.setChildren(filterExamsYear);
                items.add(filterExamGroup);
            }
        }
        return items;
    }

    /**
     * Filters by area when isFilterByArea is true and by segment otherwise. A null filter, or the
     * sentinel that fillFilter adds, returns the exams list itself. Null exams return null.
     */
    public List<YQExam> getFilterExams(String filterString, boolean isFilterByArea) {
        if (filteredData == null) {
            filteredData = new ArrayList<>();
        }

        if (exams != null) {
            if (isFilterByArea) {
                if (filterString == null || filterString.equals("全部省市")) {
                    return exams;
                }

                filteredData.clear();
                for (YQExam exam : exams) {
                    if (filterString.equals(exam.getArea())) {
                        filteredData.add(exam);
                    }
                }
            } else {
                if (filterString == null || filterString.equals("全部学段"))
                    return exams;

                filteredData.clear();
                for (YQExam exam : exams) {
                    if (filterString.equals(exam.getSegment())) {
                        filteredData.add(exam);
                    }
                }
            }
            return filteredData;
        } else
            return null;

    }

    /**
     * Adds "行测" and "申论" only if some exam has that course, in that fixed order, then puts "全部"
     * first. With no exams the list stays empty.
     */
    public List<String> getFilterPaperTypes() {
        filterPaperTypes = new ArrayList<>();
        if (exams != null && !exams.isEmpty()) {
            boolean isContainsXC = false, isContainsSL = false;
            for (YQExam exam : exams) {
                if (!TextUtils.isEmpty(exam.getCourse())) {
                    if (exam.getCourse().equals("行测"))
                        isContainsXC = true;

                    if (exam.getCourse().equals("申论"))
                        isContainsSL = true;
                }
            }

            if (isContainsXC)
                filterPaperTypes.add("行测");
            if (isContainsSL)
                filterPaperTypes.add("申论");

            filterPaperTypes.add(0, "全部");
        }
        return filterPaperTypes;
    }

    /**
     * Collects distinct years in first-seen order after rewriting blank or "0" years to "其它" on
     * the exams, then prepends "全部". The result is also cached in the filterYears field for
     * getFilterData.
     */
    public List<String> getFilterYears() {
        filterYears = new ArrayList<>();

        if (exams != null && !exams.isEmpty()) {
            for (YQExam exam : exams) {
                //如果年份字段为空，就将其替换为其它
                if(TextUtils.isEmpty(exam.getYear()) || TextUtils.equals("0", exam.getYear())){
                    exam.setYear("其它");
                }

                if (filterYears.isEmpty()) {
                    filterYears.add(exam.getYear());
                } else {
                    if (!filterYears.contains(exam.getYear())) {
                        filterYears.add(exam.getYear());
                    }
                }
            }

            filterYears.add(0, "全部");
        }


        return filterYears;
    }

    public ArrayList<String> getProvinceList() {
        return provinceList;
    }

    public ArrayList<String> getTypeList() {
        return typeList;
    }

    /**
     * Returns true as soon as any exam has finished equal to 1.
     */
    public boolean isNotFirst() {
        for (YQExam exam : exams) {
            if (exam.getFinished() == 1)
                return true;
        }
        return false;
    }

    /**
     * Rebuilds both option lists, each with a leading sentinel followed by every distinct area or
     * segment in first-seen order. getFilterExams treats those sentinels as no filter.
     */
    private void fillFilter(List<YQExam> exams) {
        this.typeList = new ArrayList<>();
        this.provinceList = new ArrayList<>();
        typeList.add("全部学段");
        provinceList.add("全部省市");
        for (YQExam exam : exams) {
            if (!provinceList.contains(exam.getArea())) {
                provinceList.add(exam.getArea());
            }

            if (!typeList.contains(exam.getSegment())) {
                typeList.add(exam.getSegment());
            }
        }
    }

    private List<YQExam> getFilterByCourseYear(String course, String year) {
        List<YQExam> results = new ArrayList<>();
        // Each branch treats "全部" as matching anything for that field. Comparison uses
        // TextUtils.equals, so a null field matches only a null argument.
        if(TextUtils.equals(year, "全部") && TextUtils.equals(course, "全部")){
            //两个都全部，将所有数据加入列表
            results.addAll(exams);
        }else if(TextUtils.equals(course, "全部")){
            //保留指定的年份
            for(YQExam exam : exams){
                if(TextUtils.equals(exam.getYear(), year)){
                    results.add(exam);
                }
            }
        }else if(TextUtils.equals(year, "全部")){
            //保留指定的科目
            for(YQExam exam : exams){
                if(TextUtils.equals(exam.getCourse(), course)){
                    results.add(exam);
                }
            }
        }else {
            for(YQExam exam : exams){
                if(TextUtils.equals(course, exam.getCourse()) && TextUtils.equals(year, exam.getYear())){
                    results.add(exam);
                }
            }
        }

        return results;
    }

    public String getLastSelectCourse(String mapId) {
        long uid = UserSession.getInstance().getId();
        // The key joins the user id, the map id and a suffix as text, so each user and map keeps
        // its own choice. "全部" is returned when nothing has been stored.
        return MmkvPrefs.getInstance().getStringOrDefault(uid + mapId + "学科", "全部");
    }

    public String getLastSelectYear(String mapId) {
        long uid = UserSession.getInstance().getId();
        return MmkvPrefs.getInstance().getStringOrDefault(uid + mapId + "年份", "全部");
    }

    public String getLastSelectPaperType(String mapId) {
        long uid = UserSession.getInstance().getId();
        return MmkvPrefs.getInstance().getStringOrDefault(uid + mapId + "类型", "全部");
    }

    /**
     * Replaces the exams and rebuilds the area and segment options. The year, course and
     * paper-type lists are rebuilt only when their getters are called.
     */
    public void setExams(List<YQExam> exams) {
        this.exams = exams;
        fillFilter(exams);
    }

    /**
     * Stores the value under the same key that getLastSelectYear(String) reads.
     */
    public void setLastSelectYear(String mapId, String year) {
        long uid = UserSession.getInstance().getId();
        MmkvPrefs.getInstance().putString(uid + mapId + "年份", year);
    }

    public void setLastSelectCourse(String mapId, String course) {
        long uid = UserSession.getInstance().getId();
        MmkvPrefs.getInstance().putString(uid + mapId + "学科", course);
    }

    public void setLastSelectPaperType(String mapId, String paperType) {
        long uid = UserSession.getInstance().getId();
        MmkvPrefs.getInstance().putString(uid + mapId + "类型", paperType);
    }

    //这两个是针对地图的方法
    public String getLastSelectYear(int mapId) {
        long uid = UserSession.getInstance().getId();
        return MmkvPrefs.getInstance().getStringOrDefault(uid + mapId + "年份", "全部");
    }

    public void setLastSelectYear(int mapId, String year) {
        long uid = UserSession.getInstance().getId();
        MmkvPrefs.getInstance().putString(uid + mapId + "年份", year);
    }
}
