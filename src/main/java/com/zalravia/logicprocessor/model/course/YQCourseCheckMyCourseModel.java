/*
 * Holds the Gson-mapped "show_status" block of a course check: whether to show a pack, the user's
 * course count and the user's live lessons. Both lesson getters sort the one stored list in place,
 * so its order is set by whichever of them ran last.
 */
package com.zalravia.logicprocessor.model.course;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 检测购课
 */

public class YQCourseCheckMyCourseModel {

    @SerializedName("show_status")
    private ShowStatusBean showStatus;


    public ShowStatusBean getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(ShowStatusBean showStatus) {
        this.showStatus = showStatus;
    }

    public static class ShowStatusBean {
        @SerializedName("show_pack")
        private boolean showPack;
        @SerializedName("user_course_count")
        private int userCourseCount;
        @SerializedName("user_live_lesson")
        private ArrayList<YQLesson> userLiveLesson;

        /**
         * Sorts the stored list in place by descending id and returns its head. For example, ids
         * 3, 7, 5 become 7, 5, 3, and the lesson with id 7 is returned. Returns null when the list
         * is null or empty.
         */
        public YQLesson getMaxIdLesson(){
            if(userLiveLesson == null || userLiveLesson.isEmpty()){
                return null;
            }
            //选择id最大的课程
            Collections.sort(userLiveLesson,(o1, o2) -> o2.getId() - o1.getId());
            return userLiveLesson.get(0);

        }

        public int getUserCourseCount(){
            return userCourseCount;
        }

        /**
         * Sorting here replaces any id order left by getMaxIdLesson, and a null list is returned
         * as null.
         */
        public ArrayList<YQLesson> getUserLiveLesson() {

            //将开课时间降序排列
            if (userLiveLesson != null) {
                Collections.sort(userLiveLesson, (o1, o2) -> (int) (o2.getStartTime() - o1.getStartTime()));
            }

            return userLiveLesson;
        }

        public boolean isLessonOnLive(){
            // True only when the parsed list has at least one lesson; list order plays no part.
            return userLiveLesson != null && !userLiveLesson.isEmpty();
        }

        public boolean isShowPack() {
            return showPack;
        }

    }

}
