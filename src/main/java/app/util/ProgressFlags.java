/*
 * Keeps two process-wide flags on a singleton and reads where a lesson was last left off from
 * course progress data. getCurTimeForLesson searches a course's lesson entries by id, while
 * getCurTime2 takes one lesson entry directly. Both read the cur time of the first classroom stat
 * and return 0 when the input, its list or the stats list is null or empty.
 */
package app.util;

import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQClassroomsStatsBean;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;

import java.util.List;

public class ProgressFlags {
    private ProgressFlags() {

    }

    public static class InstanceHolder {
        public static final ProgressFlags instance = new ProgressFlags();

        private InstanceHolder() {
        }
    }

    public static ProgressFlags getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Held only in memory with no locking; both start false in each process.
     */
    private boolean bought = false;
    private boolean protocolAgreed = false;



    /**
     * 获取课程上次学习到的时间点
     *
     * @param lessonId     课程id
     * @param progressBean 课程进度对象
     * @return 上次学习到时间点
     */
    public int getCurTimeForLesson(int lessonId, YQProgressInCourse progressBean) {
        int curTime = 0;
        if (progressBean == null) {
            return curTime;
        }

        List<YQLessonDataInProgress> lessons = progressBean.getLessonsData();
        if (lessons == null || lessons.size() == 0) {
            return curTime;
        }

        // The loop does not stop at a match. If two entries for the lesson have first stats of 30
        // and then 80, the result is 80, while a later match with no stats keeps the earlier
        // value.
        for (YQLessonDataInProgress data : lessons) {
            if (data.getId() == lessonId) {
                List<YQClassroomsStatsBean> stats = data.getClassroomsStats();
                if (stats == null || stats.size() == 0) {
                    continue;
                }

                curTime = stats.get(0).getCurTime();
            }
        }
        return curTime;
    }
    /**
     * 获取课程上次学习到的时间点
     *
     * @param progressBean 课程进度对象
     * @return 上次学习到时间点
     */
    public int getCurTime2( YQLessonDataInProgress progressBean) {
        int curTime = 0;
        if (progressBean == null) {
            return curTime;
        }


        List<YQClassroomsStatsBean> stats = progressBean.getClassroomsStats();
        if (stats == null || stats.size() == 0) {
            return curTime;
        }

        curTime = stats.get(0).getCurTime();

        return curTime;
    }


    public boolean isBought() {
        return bought;
    }

    public boolean isProtocolAgreed() {
        return protocolAgreed;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setProtocolAgreed(boolean protocolNumber) {
        this.protocolAgreed = protocolNumber;
    }
}
