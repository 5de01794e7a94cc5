/*
 * Gson model for a response whose show_status object carries a user course count and two flags,
 * read from user_course_count, lesson_on_live and show_pack.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.google.gson.annotations.SerializedName;

public class YQCourseCheckMyCourseModel {
    @SerializedName("show_status")
    private ShowStatusBean showStatus;

    public ShowStatusBean getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(ShowStatusBean showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Nested fields have getters only, so Gson fills them; getShowStatus is null when the JSON has
     * no show_status object.
     */
    public static class ShowStatusBean {
        @SerializedName("user_course_count")
        private int userCourseCount;
        @SerializedName("lesson_on_live")
        private boolean lessonOnLive;
        @SerializedName("show_pack")
        private boolean showPack;

        public int getUserCourseCount() {
            return userCourseCount;
        }

        public boolean isLessonOnLive() {
            return lessonOnLive;
        }

        public boolean isShowPack() {
            return showPack;
        }
    }
}
