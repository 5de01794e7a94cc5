/*
 * Serializable model for a response that lists activity groups, each with its exams. A top-level
 * status string sits beside a list of GroupsBean, and each GroupsBean holds a list of ExamsBean.
 * Field names are in snake_case, matching the accessor names. Some fields are reachable through
 * two accessor pairs: a group's id, name and notice, and an exam's id. Setting either alias
 * changes the same single field.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization needs every nested type to be Serializable as well, which GroupsBean and
 * ExamsBean both are.
 */
public class ActivityGroupModel implements Serializable {

    private String status;
    /**
     * May be null: getGroups returns the field as it stands, unlike getExams in the nested class.
     */
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public String getStatus() {
        return status;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * One group inside the response. It carries its schedule times, a join status, a course link
     * and description, a join count and its exam list.
     */
    public static class GroupsBean implements Serializable{

        private int activity_id;
        private String category;
        private int join_status;
        private String course_url;
        private String course_desc;
        private int end_time;
        private int id;
        private String name;
        private int next_time;
        private String notice;
        private int start_time;
        private int user_join_count;
        private List<ExamsBean> exams;

        public int getActivity_id() {
            return activity_id;
        }

        public String getCategory() {
            return category;
        }

        public String getCourse_desc() {
            return course_desc;
        }

        public String getCourse_url() {
            return course_url;
        }

        public int getEnd_time() {
            return end_time;
        }

        /**
         * Replaces a null list with an empty ArrayList and keeps it, so callers can iterate or add
         * without a null check. Items added this way stay in the group.
         */
        public List<ExamsBean> getExams() {
            if (exams == null)
                exams = new ArrayList<>();
            return exams;
        }

        /**
         * Alias of getId; both read the one id field.
         */
        public int getGroup_id() {
            return id;
        }

        /**
         * Alias of getName; both read the same name field.
         */
        public String getGroup_name() {
            return name;
        }

        /**
         * Alias of getNotice; both read the same notice field.
         */
        public String getGroup_notice() {
            return notice;
        }

        public int getId() {
            return id;
        }

        public int getJoin_status() {
            return join_status;
        }

        public String getName() {
            return name;
        }

        public int getNext_time() {
            return next_time;
        }

        public String getNotice() {
            return notice;
        }

        public int getStart_time() {
            return start_time;
        }

        public int getUser_join_count() {
            return user_join_count;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCourse_desc(String course_desc) {
            this.course_desc = course_desc;
        }

        public void setCourse_url(String course_url) {
            this.course_url = course_url;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public void setExams(List<ExamsBean> exams) {
            this.exams = exams;
        }

        /**
         * Alias of setId: writing through either accessor overwrites the single id field, so the
         * last write wins.
         */
        public void setGroup_id(int id) {
            this.id = id;
        }

        /**
         * Alias of setName; it shares the name field.
         */
        public void setGroup_name(String name) {
            this.name = name;
        }

        /**
         * Alias of setNotice; it shares the notice field.
         */
        public void setGroup_notice(String notice) {
            this.notice = notice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJoin_status(int join_status) {
            this.join_status = join_status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNext_time(int next_time) {
            this.next_time = next_time;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public void setUser_join_count(int user_join_count) {
            this.user_join_count = user_join_count;
        }

        /**
         * One exam inside a group. Unlike the group, its id is exposed only through the exam_id
         * accessors; there is no getId or setId.
         */
        public static class ExamsBean implements Serializable{

            private String course;
            private int end_time;
            private int id;
            private int score_length;
            private int start_time;
            private int submit_status;

            public String getCourse() {
                return course;
            }

            public int getEnd_time() {
                return end_time;
            }

            /**
             * Returns the private id field under the exam_id name.
             */
            public int getExam_id() {
                return id;
            }

            public int getScore_length() {
                return score_length;
            }

            public int getStart_time() {
                return start_time;
            }

            public int getSubmit_status() {
                return submit_status;
            }

            public void setCourse(String course) {
                this.course = course;
            }

            public void setEnd_time(int end_time) {
                this.end_time = end_time;
            }

            /**
             * Writes the same id field that getExam_id reads.
             */
            public void setExam_id(int id) {
                this.id = id;
            }

            public void setScore_length(int score_length) {
                this.score_length = score_length;
            }

            public void setStart_time(int start_time) {
                this.start_time = start_time;
            }

            public void setSubmit_status(int submit_status) {
                this.submit_status = submit_status;
            }
        }
    }
}
