/*
 * Holds a status string and a list of category entries, each entry carrying integer fields,
 * strings, string lists and an optional nested object of three integer sort values. The three
 * classes only store and return what their setters receive; nothing validates, copies or derives
 * values, so a caller fills an object through setters in any order and reads it back through
 * getters. Fields that are never set keep Java defaults: null for strings, lists and target_info,
 * and zero for the ints.
 */
package com.zalravia.logicprocessor.model.course;

import java.util.List;

/**
 * getCategory_list returns null, not an empty list, until setCategory_list is called, so readers
 * must check before iterating.
 */
public class CategoryList {
    private String status;
    private List<CategoryListBean> category_list;
    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * also show through getCategory_list.
     */
    public void setCategory_list(List<CategoryListBean> category_list) {
        this.category_list = category_list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared static, so entries can be created without a CategoryList instance and then added to
     * its list.
     */
    public static class CategoryListBean {
        private int id;
        private String name;
        private List<String> course;
        private String test_type;
        private String remark;
        private int pid;
        private int type;
        private String exam;
        /**
         * Kept as an int rather than a boolean, so any integer passes through unchanged; nothing
         * here limits it to 0 or 1.
         */
        private int has_target;
        private List<String> segment;
        private List<String> province;
        private int power;
        /**
         * Stays null unless setTarget_info is called, so callers must check it before reading its
         * sort values.
         */
        private TargetInfoBean target_info;
        private int is_ios_visitor;

        public List<String> getCourse() {
            return course;
        }

        public String getExam() {
            return exam;
        }


        public int getHas_target() {
            return has_target;
        }

        public int getId() {
            return id;
        }

        public int getIs_ios_visitor() {
            return is_ios_visitor;
        }

        public String getName() {
            return name;
        }

        public int getPid() {
            return pid;
        }

        public int getPower() {
            return power;
        }

        public List<String> getProvince() {
            return province;
        }

        public String getRemark() {
            return remark;
        }

        public List<String> getSegment() {
            return segment;
        }

        public TargetInfoBean getTarget_info() {
            return target_info;
        }

        public String getTest_type() {
            return test_type;
        }

        public int getType() {
            return type;
        }

        /**
         * Like the other list setters here, this keeps the given reference, so the entry and the
         * caller share one list.
         */
        public void setCourse(List<String> course) {
            this.course = course;
        }

        public void setExam(String exam) {
            this.exam = exam;
        }


        public void setHas_target(int has_target) {
            this.has_target = has_target;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_ios_visitor(int is_ios_visitor) {
            this.is_ios_visitor = is_ios_visitor;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public void setProvince(List<String> province) {
            this.province = province;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSegment(List<String> segment) {
            this.segment = segment;
        }

        public void setTarget_info(TargetInfoBean target_info) {
            this.target_info = target_info;
        }

        public void setTest_type(String test_type) {
            this.test_type = test_type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Also static, so it can be built on its own and passed to setTarget_info.
         */
        public static class TargetInfoBean {
            /**
             * An unset sort field reads as 0, which cannot be told apart from an explicit 0.
             */
            private int segment_sort;
            private int course_sort;
            private int province_sort;

            public int getCourse_sort() {
                return course_sort;
            }

            public int getProvince_sort() {
                return province_sort;
            }

            public int getSegment_sort() {
                return segment_sort;
            }

            public void setCourse_sort(int course_sort) {
                this.course_sort = course_sort;
            }

            public void setProvince_sort(int province_sort) {
                this.province_sort = province_sort;
            }

            public void setSegment_sort(int segment_sort) {
                this.segment_sort = segment_sort;
            }
        }
    }

}
