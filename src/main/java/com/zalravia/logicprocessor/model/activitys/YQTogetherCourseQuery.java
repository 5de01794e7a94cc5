/*
 * Merges per-lesson progress records into a course's lessons, then groups those lessons by time
 * and by folder for display. handleLessonData builds id-keyed bought, commented and finished maps
 * from the progress data. getTogetherLessons or getNotFolderLessons copies those flags onto each
 * lesson, and getCivilTogetherLessons chooses between them. As a side effect,
 * getCivilTogetherLessons also fills learntCount, isCourseComingDown, liveLessons, prepareLessons
 * and missLesson. Most public list builders call getCivilTogetherLessons first, so the plain
 * getters for those fields return null or zero until one of the builders has run. Parceling writes
 * the three maps and the id list after the base state, and the Parcel constructor reads them back
 * in that same order.
 */
package com.zalravia.logicprocessor.model.activitys;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.util.TimeUtils;
import app.expandable.model.ExpandableGroup;
import app.course.lesson.LessonStatusResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQTogetherCourseQuery extends YQCourse implements Parcelable {

    /**
     * States of the course's first lesson compared with server time, as chosen by
     * getCourseLiveStatus.
     */
    public enum CourseLiveStatus {
        READY_LIVE,//即将直播
        LIVE, //直播中
        LIVE_END //直播结束
    }

    public YQTogetherCourseQuery() {
    }

    /**
     * Parcelable requires a static field named CREATOR; it rebuilds each instance through the
     * Parcel constructor below.
     */
    public static final Creator<YQTogetherCourseQuery> CREATOR = new Creator<YQTogetherCourseQuery>() {
        public YQTogetherCourseQuery createFromParcel(Parcel source) {
            return new YQTogetherCourseQuery(source);
        }

        public YQTogetherCourseQuery[] newArray(int size) {
            return new YQTogetherCourseQuery[size];
        }
    };

    /**
     * Keyed by lesson id and built from the progress records by handleLessonData; null until that
     * runs or until restored from a Parcel.
     */
    private SparseBooleanArray finishMap;
    private SparseBooleanArray commentMap;
    private SparseBooleanArray boughtMap;

    /**
     * Ids of every lesson that has a progress record, in progress order;
     * setLessonPrivilegeAddStatus treats presence here as privilege added.
     */
    private List<Integer> dataList;

    //课程的所有课时是否都已结束
    private boolean isCourseComingDown = true;

    /**
     * Reused across calls: each getRalreRexTabList call clears and refills this same list, so a
     * returned reference changes on the next call.
     */
    private final List<YQLesson> ralreRexTabList = new ArrayList<>();

    /**
     * Set by getCivilTogetherLessons to lessons whose start <= now < end, sorted by start time;
     * null before the first such call.
     */
    private List<YQLesson> liveLessons;

    /**
     * Set by getCivilTogetherLessons to lessons that start after now and lie within today, sorted
     * by start time.
     */
    private List<YQLesson> prepareLessons;

    //用户已学习的课时数
    private int learntCount;

    //用户是否已完成至少一节非直播课时
    private boolean isUserFinishOneLesson;
    //最近结束的错过课时
    private YQLesson missLesson;

    /**
     * 处理课程进度数据
     * 这里我们分析得到已购买,已评论,已完成的课程数据
     */
    private void handleLessonData() {
        //判断有无进度数据
        if (progress == null) {
            // With no progress the method returns before the maps are rebuilt, so maps from an
            // earlier run or from a Parcel stay in effect.
            return;
        }

        // The maps are recreated before the emptiness check, so a progress object with no lesson
        // data leaves empty maps rather than earlier ones.
        this.finishMap = new SparseBooleanArray();
        this.commentMap = new SparseBooleanArray();
        this.boughtMap = new SparseBooleanArray();
        this.dataList = new ArrayList<>();

        List<YQLessonDataInProgress> lessonsData = progress.getLessonsData();
        if (lessonsData == null || lessonsData.isEmpty()) {
            return;
        }

        for (YQLessonDataInProgress lessonDataInProgress : lessonsData) {
            // If one id appears twice, the later record's flags win in the maps, while dataList
            // receives that id twice.
            finishMap.put(lessonDataInProgress.getId(), lessonDataInProgress.isFinished());
            commentMap.put(lessonDataInProgress.getId(), lessonDataInProgress.isCommented());
            boughtMap.put(lessonDataInProgress.getId(), lessonDataInProgress.isBought());
            dataList.add(lessonDataInProgress.getId());
        }
    }

    /**
     * 课程时间点从小到大排序
     */
    private List<YQLesson> lessonLimeSort(List<YQLesson> lessons) {
        //按开始时间进行排序
        Collections.sort(lessons, new Comparator<YQLesson>() {
            @Override
            public int compare(YQLesson course1, YQLesson course2) {
                // Orders lessons by ascending start; for starts 250 and 100 the result is
                // positive, so the lesson at 100 comes first. Collections.sort is stable, so
                // lessons with equal starts keep their order.
                return (int) (course1.getStartTime() - course2.getStartTime());
            }
        });
        return lessons;
    }

    /**
     * A lesson already marked bought stays bought; otherwise its progress record decides. For
     * example, lesson 7 unbought with map entry 7 -> true becomes bought.
     */
    private void setLessonBoughtStatus(YQLesson lesson) {
        //判断当前课程是否被购买过了,如果是就直接返回,不是才需要设置
        if (lesson.isBought()) {
            return;
        }

        //是否有数据
        if (boughtMap == null || boughtMap.size() == 0) {
            // An empty or absent map means there are no records at all, so every lesson that is
            // not already bought is set unbought.
            lesson.setBought(false);
            return;
        }

        if (boughtMap.indexOfKey(lesson.getId()) == -1) {
            //如果是-1,代表没找到
            lesson.setBought(false);
        } else {
            lesson.setBought(boughtMap.get(lesson.getId()));
        }
    }

    /**
     * Follows the same rule as the bought flag: an existing true is kept, and otherwise the
     * progress record decides, defaulting to false.
     */
    private void setLessonCommentStatus(YQLesson lesson) {
        //判断当前课程的评论状态,如果已评论就直接返回
        if (lesson.isCommented()) {
            return;
        }

        if (commentMap == null || commentMap.size() == 0) {
            lesson.setCommented(false);
            return;
        }

        if (commentMap.indexOfKey(lesson.getId()) == -1) {
            //如果是-1,代表没找到
            lesson.setCommented(false);
        } else {
            lesson.setCommented(commentMap.get(lesson.getId()));
        }
    }

    /**
     * Every lesson gets the course-level price; nothing changes when courseData is null.
     */
    private void setLessonCoursePrice(YQLesson lesson) {
        if (courseData == null) {
            return;
        }

        lesson.setCoursePrice(courseData.getPrice());
    }

    /**
     * A finished lesson stays finished; otherwise its progress record decides, and a lesson with
     * no record counts as unfinished.
     */
    private void setLessonFinishStatus(YQLesson lesson) {
        //判断当前课程的完成状态,如果已完成就直接返回
        if (lesson.isFinished()) {
            return;
        }

        //是否有完成课程记录
        if (finishMap == null || finishMap.size() == 0) {
            lesson.setFinished(false);
            return;
        }

        if (finishMap.indexOfKey(lesson.getId()) == -1) {
            //如果是-1,代表没找到
            lesson.setFinished(false);
        } else {
            lesson.setFinished(finishMap.get(lesson.getId()));
        }
    }

    /**
     * True exactly when the lesson's id has any progress record, whatever that record's flags say.
     */
    private void setLessonPrivilegeAddStatus(YQLesson lesson) {
        if (dataList == null || dataList.isEmpty()) {
            lesson.setPrivilegeAdded(false);
            return;
        }

        lesson.setPrivilegeAdded(dataList.contains(lesson.getId()));
    }

    /**
     * 根据进度数据标记试听课时
     */
    private void setLessonTryStatus(YQLesson lesson) {
        // Reads the raw progress list rather than the maps, so it works even when the maps came
        // from a Parcel.
        YQProgressInCourse progress = this.progress;
        if (progress == null) {
            return;
        }

        List<YQLessonDataInProgress> lessonsData = progress.getLessonsData();
        if (lessonsData == null || lessonsData.isEmpty()) {
            return;
        }

        for (YQLessonDataInProgress dataInProgress : lessonsData) {
            // One matching record with isTry equal to 1 is enough; the flag is only ever set to
            // true here, never cleared.
            if (lesson.getId() == dataInProgress.getId() && 1 == dataInProgress.getIsTry()) {
                lesson.setLessonTry(true);
            }
        }
    }

    /**
     * Sorts in place by ascending start time, the same ordering as lessonLimeSort, and returns the
     * same list.
     */
    private List<YQLesson> subLesson(List<YQLesson> lessons) {
        Collections.sort(lessons, new Comparator<YQLesson>() {
            @Override
            public int compare(YQLesson course1, YQLesson course2) {
                return (int) (course1.getStartTime() - course2.getStartTime());
            }
        });

        return lessons;
    }

    /**
     * 获取课时列表,并统计直播中、今日预告和错过的课时
     */
    public ArrayList<YQLesson> getCivilTogetherLessons() {
        //用户完成的课程
        this.learntCount = 0;
        //判断课程是否全部结束
        isCourseComingDown = true;
        //当天开始时间、结束时间与服务器当前时间
        long dayStart = TimeUtils.getInstance().getDayStartSeconds();
        // The last second of the day in seconds; for example, dayStart 86400 gives dayEnd 172799.
        long dayEnd = dayStart + 24 * 3600 - 1;
        long now = TimeUtils.getInstance().getCurrentServerTime();
        ArrayList<YQLesson> togetherLessons;

        // Both builders run handleLessonData and reapply the status flags, so each call refreshes
        // every lesson from the current progress.
        if (isFolder()) {
            //文件夹课程
            togetherLessons = getTogetherLessons();
        } else {
            //非文件夹课程(扁平化)
            togetherLessons = getNotFolderLessons();
        }

        List<YQLesson> lessonListLive = new ArrayList<>();
        List<YQLesson> lessonListWillLive = new ArrayList<>();

        //按时间将课时分为直播中和今日预告
        for (YQLesson lesson : togetherLessons) {

            // Subscription only ever turns the lesson flag on; an unsubscribed course leaves
            // existing flags as they are.
            if (courseData.isSubscribe()) {
                lesson.setSubscribe(true);
            }

            // The live window is half-open: for start 1000 and end 2000, now = 1000 counts as live
            // and now = 2000 does not.
            if (lesson.getStartTime() <= now && now < lesson.getEndTime()) {
                lessonListLive.add(lesson);
            } else if (lesson.getStartTime() > dayStart && lesson.getEndTime() < dayEnd && lesson.getStartTime() > now) {
                // Upcoming today needs a start after both dayStart and now and an end before
                // dayEnd, so a lesson that runs past midnight is not listed.
                lessonListWillLive.add(lesson);
            } else if (isUserFinishOneLesson) {
                //取已结束课时中结束时间最近的一节
                if (lesson.getEndTime() <= now) {
                    // Keeps the ended lesson closest to now. With now 5000 and missLesson ending
                    // at 3000 (gap 2000), a lesson ending at 4000 (gap 1000) replaces it.
                    // missLesson is not cleared on entry, so the candidate carries across calls.
                    if (missLesson == null) {
                        missLesson = lesson;
                    } else if ((now - missLesson.getEndTime()) > (now - lesson.getEndTime())) {
                        missLesson = lesson;
                    }
                }
            }

            // Counts every entry in the returned list whose finished flag is set, folder entries
            // included.
            if (lesson.isFinished()) {
                this.learntCount++;
            }

            // Any lesson still running or yet to start marks the course as not over; an empty
            // lesson list leaves it true.
            if (lesson.getEndTime() > now) {
                isCourseComingDown = false;
            }
        }

        // 直播课从小到大排序。
        liveLessons = subLesson(lessonListLive);
        // 预告课从小到大排序。
        prepareLessons = subLesson(lessonListWillLive);


        // The list holds the same lesson objects as courseData, now carrying the updated flags.
        return togetherLessons;
    }

    //获取完整的文件夹列表(课程表 二级列表)
    public List<ExpandableGroup<YQLesson, YQLesson>> getCompleteFolderList(List<ExpandableGroup<YQLesson, YQLesson>> currentExpand) {

        // Rebuilds the lessons, then makes one group per top-level folder, with that folder's
        // direct children under it.
        List<ExpandableGroup<YQLesson, YQLesson>> list = new ArrayList<>();

        List<YQLesson> togetherLessons = getCivilTogetherLessons();
        List<YQLesson> twoelLessonList = null;

        // The counter is shared by all groups, so children are numbered consecutively across the
        // whole list: two children of the first folder get 1 and 2, and the next folder's children
        // start at 3.
        int sort = 0;
        //创建数据
        for (int i = 0; i < togetherLessons.size(); i++) {
            // A top-level folder has type 1 and parentId -1; its children are all lessons whose
            // parentId equals its id, in list order.
            if (togetherLessons.get(i).getType() == 1 && togetherLessons.get(i).getParentId() == -1) {
                // 一级文件夹
                ExpandableGroup<YQLesson, YQLesson> group = new ExpandableGroup<>();
                group.setParent(togetherLessons.get(i));

                twoelLessonList = new ArrayList<>();
                for (YQLesson lesson : togetherLessons) {
                    if (togetherLessons.get(i).getId() == lesson.getParentId()) {
                        // 二级文件夹
                        //设置排序顺序
                        lesson.setSort(++sort);

                        twoelLessonList.add(lesson);
                    }
                }
                group.setChildren(twoelLessonList);
                list.add(group);
            }
        }

        //设置文件夹展开状态.
        for (int i = 0; i < list.size(); i++) {
            //判断这个是否是第一次加载这个列表来.
            if (currentExpand.isEmpty()) {
                // On first load, a group starts expanded only when it is the only group.
                list.get(i).setExpanded(list.size() == 1);
            } else {
                // This reuses the previous expand state by position; groups beyond the previous
                // list start collapsed.
                list.get(i).setExpanded(i < currentExpand.size() && currentExpand.get(i).isExpanded());
            }
        }
        return list;
    }

    //直播相关的方法

    //返回课程的Contact联系人信息
    public List<YQContact> getContacts() {
        // Returns the course data's contact list as is.
        return courseData.getContacts();
    }

    //返回课程的第一个课时
    public YQLesson getCourseLiveLesson() {
        // The first lesson in course-data order, with no sorting applied.
        if (courseData.getLessons() == null || courseData.getLessons().isEmpty()) {
            return null;
        } else {
            return courseData.getLessons().get(0);
        }
    }

    //判断直播课是直播中,即将直播, 还是结束了
    public CourseLiveStatus getCourseLiveStatus() {
        if (getCourseLiveLesson() == null) {
            return CourseLiveStatus.LIVE_END;
        }

        // With start 1000, end 2000: now 500 gives READY_LIVE, now 1500 gives LIVE, and now 2500
        // gives LIVE_END.
        YQLesson yqLesson = courseData.getLessons().get(0);
        long now = TimeUtils.getInstance().getCurrentServerTime();

        if (yqLesson.getStartTime() > now) {
            return CourseLiveStatus.READY_LIVE;
        } else if (yqLesson.getStartTime() < now && yqLesson.getEndTime() > now) {
            return CourseLiveStatus.LIVE;
        } else {
            return CourseLiveStatus.LIVE_END;
        }
    }

    //返回收费课时数
    public int getCoursePaidCount() {
        // Counts lessons the resolver rates as priced or tried, plus today's recorded lessons that
        // have a nonzero price.
        LessonStatusResolver lessonStatusResolver = new LessonStatusResolver(false);
        LessonStatusResolver.LessonState state;

        List<YQLesson> liveLessons = new ArrayList<>();
        List<YQLesson> oneLevelLessonList = getCivilTogetherLessons();

        for (int i = 0; i < oneLevelLessonList.size(); i++) {
            YQLesson lesson = oneLevelLessonList.get(i);
            // Every entry, including folder entries, is classified under the VIP exam test type
            // chosen for this course.
            state = lessonStatusResolver.getLessonState(lesson, getUseVipExamTestType());

            if (state == LessonStatusResolver.LessonState.LESSON_PRICE
                    || state == LessonStatusResolver.LessonState.LESSON_TRIED) {
                //该课时是价格课时 或者是试听课时
                liveLessons.add(lesson);
            }

            if (state == LessonStatusResolver.LessonState.TODAY_RECORD && lesson.getPrice() != 0) {
                //该课时是有价格的当日录播课时
                liveLessons.add(lesson);
            }
        }
        // Calling this rebuilds the lessons through getCivilTogetherLessons, so the time-based
        // fields are refreshed as a side effect.
        return liveLessons.size();
    }

    //返回用户剩余的免费试听数量,试听总数不超过收费课时数
    public int getCourseTryCount() {
        //能够免费试听的课程总数
        int totalTry = getFreeTryTotalNumber();
        //求能够免费的课程数量
        if (totalTry > 0) {
            //用户已经学习的试听课程
            int userTry = getUserFreeTryNumber();
            //取得免费课程数量
            int leftTry = Math.min(totalTry, getCoursePaidCount());

            // The remainder is min(total, paid) minus used: total 3, paid 2 and used 1 gives 1,
            // while used 2 gives 0.
            int last = leftTry - userTry;
            if (last > 0) {
                return last;
            }
        }

        return 0;
    }

    // 文件夹相关的方法主要用于展开课程表等功能
    // 返回文件夹分类的列表, 比较适合展开的二级列表的数据的获取
    public List<ExpandableGroup<YQLesson, YQLesson>> getCurriculumFolderList() {
        // Builds the groups fully expanded, either one group per top-level folder or a single
        // group holding every lesson.
        List<ExpandableGroup<YQLesson, YQLesson>> list = new ArrayList<>();
        ExpandableGroup<YQLesson, YQLesson> group;

        List<YQLesson> oneLevelLessonList = getCivilTogetherLessons();
        List<YQLesson> twoelLessonList = null;
        if (isFolder()) {
            for (YQLesson parentLesson : oneLevelLessonList) {
                // Uses the same top-level test as getCompleteFolderList, but children get no sort
                // numbers.
                if (parentLesson.getType() == 1 && parentLesson.getParentId() == -1) {
                    //创建二级列表
                    group = new ExpandableGroup<>();
                    //设置预先展开
                    group.setExpanded(true);
                    group.setParent(parentLesson);

                    twoelLessonList = new ArrayList<>();
                    for (YQLesson lesson : oneLevelLessonList) {
                        if (parentLesson.getId() == lesson.getParentId()) {
                            twoelLessonList.add(lesson);
                        }
                    }
                    group.setChildren(twoelLessonList);
                    list.add(group);
                }
            }
        } else {
            //非文件夹列表的课程,需要把所有的课程都添加到列表中
            if (oneLevelLessonList != null && oneLevelLessonList.size() != 0) {
                // A flat course becomes one group whose parent is a blank YQLesson; an empty
                // lesson list yields an empty result.
                group = new ExpandableGroup<>();
                //设置预先展开
                group.setExpanded(true);
                group.setParent(new YQLesson());
                group.setChildren(oneLevelLessonList);

                list.add(group);
            }
        }
        return list;
    }

    /**
     * Returns the live field, which is null until handleLessonData has run with progress present
     * or a Parcel has restored it.
     */
    public List<Integer> getDataList() {
        return dataList;
    }

    //获取只包含可观看课时的列表
    public List<ExpandableGroup<YQLesson, YQLesson>> getJustWatchFreeList() {
        // Filters the curriculum groups down to lessons the user can watch, keeping only groups
        // that still have children.
        List<ExpandableGroup<YQLesson, YQLesson>> newExpandableList = new ArrayList<>();

        LessonStatusResolver lessonStatusResolver = new LessonStatusResolver(false);
        List<ExpandableGroup<YQLesson, YQLesson>> listCurriculumFolder = getCurriculumFolderList();

        if (listCurriculumFolder == null || listCurriculumFolder.size() == 0) {
            return newExpandableList;
        }

        for (int i = 0; i < listCurriculumFolder.size(); i++) {
            ExpandableGroup<YQLesson, YQLesson> group = listCurriculumFolder.get(i);
            List<YQLesson> yqLessons = group.getChildren();
            List<YQLesson> newChildList = new ArrayList<>();
            if (yqLessons == null || yqLessons.size() == 0) {
                continue;
            }

            for (YQLesson lesson : yqLessons) {
                LessonStatusResolver.LessonState state = lessonStatusResolver.getLessonState(lesson, getUseVipExamTestType());
                // Only the listed watchable states keep a lesson; every other state drops it.
                switch (state) {
                    case LIVE: //直播
                    case BOUGHT: //已购买
                    case LESSON_TRIED: //已试听
                    case TODAY_RECORD: //当日录播
                    case PRICE_FREE: //免费课时
                    case RECOMMEND_FREE: //推荐免费课时
                        newChildList.add(lesson);
                        break;
                    default:
                        break;
                }
            }

            if (newChildList.size() > 0) {
                ExpandableGroup<YQLesson, YQLesson> newExpandableGroup = new ExpandableGroup<>();
                newExpandableGroup.setExpanded(true);
                // The original parent is reused, and each filtered group is always expanded.
                newExpandableGroup.setParent(group.getParent());
                newExpandableGroup.setChildren(newChildList);
                newExpandableList.add(newExpandableGroup);
            }
        }
        return newExpandableList;
    }

    public List<YQLesson> getRalreRexTabList() {
        ralreRexTabList.clear();

        //当天开始的时间
        long dayStart = TimeUtils.getInstance().getDayStartSeconds();
        //当前服务器的时间
        long now = TimeUtils.getInstance().getCurrentServerTime();
        long dayEnd = dayStart + 24 * 3600 - 1;

        List<YQLesson> readyLessons = new ArrayList<>();
        List<YQLesson> finishLessons = new ArrayList<>();

        // This call also refreshes liveLessons, which is read further down, so it must run before
        // that read.
        List<YQLesson> oneLevelLessonList = getCivilTogetherLessons();
        if (oneLevelLessonList.isEmpty()) {
            return ralreRexTabList;
        }

        // Upcoming means a start after now, on any day; ended means it started and ended within
        // today before now. Lessons that ended before today are dropped, and live lessons come
        // from liveLessons instead.
        for (YQLesson lesson : oneLevelLessonList) {
            //即将直播
            if (lesson.getStartTime() > now) {
                readyLessons.add(lesson);
            } else if (lesson.getEndTime() < dayEnd && lesson.getStartTime() >= dayStart && now > lesson.getEndTime()) {
                //已经直播完的课程
                finishLessons.add(lesson);
            }
        }

        // 已经直播完的课程加入
        if (!finishLessons.isEmpty()) {
            // The result runs lessons that ended today, then live lessons, then upcoming ones,
            // each part ordered by start time.
            List<YQLesson> lessons1 = lessonLimeSort(finishLessons);
            ralreRexTabList.addAll(lessons1);
        }

        // 已经进行中的直播
        if (!liveLessons.isEmpty()) {
            ralreRexTabList.addAll(liveLessons);
        }

        //添加即将直播的课程
        if (!readyLessons.isEmpty()) {
            List<YQLesson> lessons1 = lessonLimeSort(readyLessons);
            ralreRexTabList.addAll(lessons1);
        }

        return ralreRexTabList;
    }

    /**
     * Reflects the last getCivilTogetherLessons call; it is 0 before any call.
     */
    public int getLearntCount() {
        return learntCount;
    }

    /**
     * Null before the first getCivilTogetherLessons call.
     */
    public List<YQLesson> getLiveLessons() {
        return liveLessons;
    }

    /**
     * A missed lesson that has since been finished is hidden.
     */
    public YQLesson getMissLesson() {
        if (this.missLesson == null || this.missLesson.isFinished()) {
            return null;
        }
        return this.missLesson;
    }

    //扁平化课程
    public ArrayList<YQLesson> getNotFolderLessons() {
        // The maps must be rebuilt first so that the status setters below read the current
        // progress.
        handleLessonData();

        ArrayList<YQLesson> arrayList = new ArrayList<>();
        List<YQLesson> lessons = courseData.getLessons();

        for (YQLesson lesson : lessons) {
            setLessonFinishStatus(lesson);
            setLessonCommentStatus(lesson);
            setLessonBoughtStatus(lesson);
            setLessonPrivilegeAddStatus(lesson);
            setLessonCoursePrice(lesson);
            setLessonTryStatus(lesson);
            arrayList.add(lesson);

            // Once set, the flag is never reset in this class; finished video-live lessons do not
            // set it.
            if (lesson.isFinished() && !lesson.isVideoLive() && !isUserFinishOneLesson) {
                isUserFinishOneLesson = true;
            }
        }

        return arrayList;
    }

    /**
     * Null before the first getCivilTogetherLessons call.
     */
    public List<YQLesson> getPrepareLessons() {
        return prepareLessons;
    }

    /**
     * Folder entries only get their name copied as a type name and receive no status flags; only
     * non-folder lessons get the progress-based flags.
     */
    public ArrayList<YQLesson> getTogetherLessons() {
        handleLessonData();

        ArrayList<YQLesson> folders = new ArrayList<>();
        ArrayList<YQLesson> leafs = new ArrayList<>();

        List<YQLesson> lessons = courseData.getLessons();

        for (YQLesson lesson : lessons) {
            if (lesson.isTypeFolder()) {
                lesson.setTypeName(lesson.getName());//文件夹名作为分类标题
                folders.add(lesson);
            } else {
                setLessonFinishStatus(lesson);
                setLessonCommentStatus(lesson);
                setLessonBoughtStatus(lesson);
                setLessonPrivilegeAddStatus(lesson);
                setLessonCoursePrice(lesson);
                setLessonTryStatus(lesson);
                leafs.add(lesson);
            }

            // A folder entry whose finished flag is set can also set this flag.
            if (lesson.isFinished() && !lesson.isVideoLive() && !isUserFinishOneLesson) {
                isUserFinishOneLesson = true;
            }
        }

        return getSortLesson(folders, leafs);
    }

    /**
     * Passes an empty fallback, so the choice falls through to the course's first exam+type key.
     */
    public String getUseVipExamTestType() {
        return getUseVipExamTestType("");
    }

    /**
     * Builds exam+type keys for the course and asks the privilege model for the valid VIP with the
     * latest end time among them.
     */
    public int getUseVipId() {
        List<String> testTypes = new ArrayList<>();
        List<String> courseTestType = courseData.getTestType();

        // The loop runs only when the course has a test type list.
        if (courseTestType != null) {
            for (String type : courseTestType) {
                // Each key is the exam string followed by one test type, so exam "A" with types
                // "1" and "2" gives "A1" and "A2".
                testTypes.add(courseData.getExam() + type);
            }
        }
        YQVIPStatusModel.VIPBean vipBean = YQUserPrivilege.getInstance().getModel().getContainsMaxEndTimeValidVip(testTypes);
        int vid = vipBean.getVid();

        // A negative VIP id is reported as 0.
        return Math.max(vid, 0);
    }

    /**
     * 课程的所有课时是否都已结束
     */
    public boolean isCourseComingDown() {
        return isCourseComingDown;
    }

    //判断课程是否未文件夹课程,如果不是扁平化的课程
    public boolean isFolder() {
        // A single folder entry anywhere makes the whole course a folder course.
        List<YQLesson> lessons = courseData.getLessons();
        for (YQLesson lesson : lessons) {
            if (lesson.isTypeFolder()) {
                return true;
            }
        }
        return false;
    }

    //判断课程是否能够进行免费试听操作
    public boolean isFreeTry() {
        // A course without metadata never allows free trials.
        if (getCourseData().getMetadata() != null) {
            return getFreeTryTotalNumber() > 0;
        } else {
            return false;
        }
    }

    //判断用户是否仍然还有可用的免费试听
    public boolean isUserFreeTryNumber() {
        //能够免费试听的课程总数
        int totalTry = getFreeTryTotalNumber();

        // Uses the same arithmetic as getCourseTryCount, so the result matches getCourseTryCount()
        // > 0.
        boolean can = false;
        //求能够免费的课程数量
        if (totalTry > 0) {
            //用户已经学习的试听课程
            int userTry = getUserFreeTryNumber();
            //取试听总数和收费课时数的较小值
            int leftTry = Math.min(totalTry, getCoursePaidCount());

            int last = leftTry - userTry;
            if (last > 0) {
                can = true;
            }
        }
        return can;
    }

    /**
     * The write order must match the Parcel constructor's read order, or the fields would be
     * restored into the wrong places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSparseBooleanArray(this.finishMap);
        dest.writeSparseBooleanArray(this.commentMap);
        dest.writeSparseBooleanArray(this.boughtMap);
        dest.writeList(this.dataList);
    }

    /**
     * Picks, in priority order, the VIP's first exam test type, the given testType, the first
     * built exam+type key, and finally an empty string.
     */
    public String getUseVipExamTestType(String testType) {
        List<String> testTypes = new ArrayList<>();
        List<String> courseTestType = courseData.getTestType();
        if (courseTestType != null) {
            for (String type : courseTestType) {
                testTypes.add(courseData.getExam() + type);
            }
        }
        YQVIPStatusModel.VIPBean vipBean = YQUserPrivilege.getInstance().getModel().getContainsMaxEndTimeValidVip(testTypes);
        if (vipBean.getExamTestType() != null && vipBean.getExamTestType().length > 0) {
            return vipBean.getExamTestType()[0];
        } else if (!TextUtils.isEmpty(testType)) {
            return testType;
        } else {
            return testTypes.isEmpty() ? "" : testTypes.get(0);
        }
    }

    /**
     * Restores only the maps and the id list; the time-based fields stay unset until
     * getCivilTogetherLessons runs again.
     */
    public YQTogetherCourseQuery(Parcel in) {
        super(in);
        this.finishMap = in.readSparseBooleanArray();
        this.commentMap = in.readSparseBooleanArray();
        this.boughtMap = in.readSparseBooleanArray();
        this.dataList = new ArrayList<>();
        in.readList(this.dataList, Integer.class.getClassLoader());
    }

    /**
     * Returns 0 because the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
