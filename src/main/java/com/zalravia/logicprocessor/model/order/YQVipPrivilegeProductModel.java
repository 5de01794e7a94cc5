/*
 * Groups lists of e-books, courses, map-list items, together entries and privileges with a count
 * object and a status string. Gson fills the fields, with SerializedName mapping the snake_case
 * keys. Nested static beans hold the counts, the together entries and the courses. The getters for
 * books, count, courses and together replace a null field with an empty value and keep it, while
 * getMapList and getPrivileges can return null.
 */
package com.zalravia.logicprocessor.model.order;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQMapListBean;
import com.zalravia.logicprocessor.model.privilege.YQVipEBook;

import java.util.ArrayList;
import java.util.List;

public class YQVipPrivilegeProductModel {
    private List<YQVipEBook> books;

    /**
     * Holds the four per-kind totals as sent in the JSON. Nothing here computes them from the list
     * sizes, so they can differ from the lists' actual lengths.
     */
    private CountBean count;

    private String status;

    private List<TogetherBean> together;

    private List<CoursesBean> courses;

    @SerializedName("map_list")
    private List<YQMapListBean> mapList;

    private List<YQPrivilegesBean> privileges;

    public List<YQVipEBook> getBooks() {
        // The empty list is stored, so later calls return the same list and items added through it
        // stay in the model. After setBooks(null), the next call creates a fresh empty list.
        if (books == null) {
            books = new ArrayList<>();
        }
        return books;
    }

    public CountBean getCount() {
        // A missing count object yields a CountBean whose four totals are all 0.
        if (count == null) {
            count = new CountBean();
        }
        return count;
    }

    public List<CoursesBean> getCourses() {
        if (courses == null) {
            courses = new ArrayList<>();
        }
        return courses;
    }

    public List<YQMapListBean> getMapList() {
        // There is no default here: this returns null when map_list was absent or setMapList(null)
        // was called.
        return mapList;
    }

    public List<YQPrivilegesBean> getPrivileges() {
        // Like getMapList, this can return null, unlike the lazy-default getters above.
        return privileges;
    }

    public String getStatus() {
        return status;
    }

    public List<TogetherBean> getTogether() {
        if (together == null) {
            together = new ArrayList<>();
        }
        return together;
    }

    public void setBooks(List<YQVipEBook> books) {
        this.books = books;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public void setMapList(List<YQMapListBean> mapList) {
        this.mapList = mapList;
    }

    public void setPrivileges(List<YQPrivilegesBean> privileges) {
        this.privileges = privileges;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTogether(List<TogetherBean> together) {
        this.together = together;
    }

    /**
     * Totals read from book_count, course_count, map_count and together_count. Any absent key
     * leaves its total at 0.
     */
    public static class CountBean {
        @SerializedName("book_count")
        private int bookCount;
        @SerializedName("course_count")
        private int courseCount;
        @SerializedName("map_count")
        private int mapCount;
        @SerializedName("together_count")
        private int togetherCount;

        public int getBookCount() {
            return bookCount;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public int getMapCount() {
            return mapCount;
        }

        public int getTogetherCount() {
            return togetherCount;
        }

        public void setBookCount(int bookCount) {
            this.bookCount = bookCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public void setMapCount(int mapCount) {
            this.mapCount = mapCount;
        }

        public void setTogetherCount(int togetherCount) {
            this.togetherCount = togetherCount;
        }
    }

    public static class TogetherBean {

        private int id;
        /**
         * Kept as the raw int from the JSON key is_now_live. This class gives its values no
         * meaning, so callers compare numbers rather than a boolean.
         */
        @SerializedName("is_now_live")
        private int isNowLive;
        private String name;
        private int price;
        /**
         * Mapped from together_cover. It stays null when the key is absent.
         */
        @SerializedName("together_cover")
        private String togetherCover;

        public int getId() {
            return id;
        }

        public int getIsNowLive() {
            return isNowLive;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getTogetherCover() {
            return togetherCover;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsNowLive(int isNowLive) {
            this.isNowLive = isNowLive;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setTogetherCover(String togetherCover) {
            this.togetherCover = togetherCover;
        }
    }

    public static class CoursesBean {
        /**
         * Mapped from bg_url, and the setter takes the same value under its snake_case parameter
         * name.
         */
        @SerializedName("bg_url")
        private String bgUrl;
        private int id;
        private String name;
        private int price;
        /**
         * course, province and segment are string lists with no default, so each may be null when
         * the JSON lacks it.
         */
        private List<String> course;
        private List<String> province;
        private List<String> segment;

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bg_url) {
            this.bgUrl = bg_url;
        }

        public int getId() {
            return id;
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

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public List<String> getCourse() {
            return course;
        }

        public void setCourse(List<String> course) {
            this.course = course;
        }

        public List<String> getProvince() {
            return province;
        }

        public void setProvince(List<String> province) {
            this.province = province;
        }

        public List<String> getSegment() {
            return segment;
        }

        public void setSegment(List<String> segment) {
            this.segment = segment;
        }
    }
}
