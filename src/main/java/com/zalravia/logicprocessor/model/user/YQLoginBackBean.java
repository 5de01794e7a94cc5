/*
 * Records where to return after login: an int backType, a courseId and an optional YQLesson, none
 * of them validated or parceled. The four nested classes share one shape, each holding a single
 * YQLoginBackBean, so only their type tells them apart.
 */
package com.zalravia.logicprocessor.model.user;

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

public class YQLoginBackBean {
    private int backType;
    private int courseId;
    private YQLesson lesson;

    /**
     * Leaves backType and courseId at 0 and lesson null.
     */
    public YQLoginBackBean() {
    }

    /**
     * Sets only backType. courseId stays 0 and lesson stays null until their setters run.
     */
    public YQLoginBackBean(int backType) {
        this.backType = backType;
    }

    public int getBackType() {
        return backType;
    }

    public void setBackType(int backType) {
        this.backType = backType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public YQLesson getLesson() {
        return lesson;
    }

    public void setLesson(YQLesson lesson) {
        this.lesson = lesson;
    }

    /**
     * One of four wrapper types with identical fields. Because they are separate classes, a value
     * of one cannot be used where another is expected.
     */
    public static class RalreRexLessonBean {
        private YQLoginBackBean loginBackBean;

        public YQLoginBackBean getLoginBackBean() {
            return loginBackBean;
        }

        public void setLoginBackBean(YQLoginBackBean loginBackBean) {
            this.loginBackBean = loginBackBean;
        }
    }

    public static class AllLiveLessonBean {
        private YQLoginBackBean loginBackBean;

        public YQLoginBackBean getLoginBackBean() {
            return loginBackBean;
        }

        public void setLoginBackBean(YQLoginBackBean loginBackBean) {
            this.loginBackBean = loginBackBean;
        }
    }

    public static class WelfareLessonBean {
        private YQLoginBackBean loginBackBean;

        public YQLoginBackBean getLoginBackBean() {
            return loginBackBean;
        }

        public void setLoginBackBean(YQLoginBackBean loginBackBean) {
            this.loginBackBean = loginBackBean;
        }
    }

    public static class LibraryBean {
        private YQLoginBackBean loginBackBean;

        public YQLoginBackBean getLoginBackBean() {
            return loginBackBean;
        }

        public void setLoginBackBean(YQLoginBackBean loginBackBean) {
            this.loginBackBean = loginBackBean;
        }
    }
}
