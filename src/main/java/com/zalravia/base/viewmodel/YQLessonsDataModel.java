/*
 * Builds the lesson, folder, homework and PDF lists that a course's screens show, all from one
 * YQMyCourseQuery. The constructor reads the server time, creates two download-record stores and
 * reads the last-watched lesson id, then calls loadLessons. loadLessons walks the course lessons
 * once: folders are collected, and each lesson shown in the lesson list gets its download,
 * finished, commented and last-watched flags, is split by end time and may be collected as pinned.
 * Afterwards the lists are sorted, grouped under folders or counted, homeworks are attached and
 * grouped by start time, and local PDF records are reconciled. Display lists for download and task
 * screens are built later on demand from the same state, and part of the fields travel through
 * Parcelable.
 */
package com.zalravia.base.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourseData;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.YQProvinceCity;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;

import app.util.TimeUtils;
import app.expandable.model.ExpandableGroup;
import app.homework.cache.DownloadTaskRegistry;
import app.homework.cache.UploadRecord;
import app.download.playback.BasePlayer;
import app.download.playback.DownloadDatabase;
import app.download.playback.LocalPlaybackStore;
import app.download.playback.PlayerFactory;
import app.chat.model.DownloadItem;
import app.chat.role.ChatStatus;
import app.cache.CourseDatabase;
import app.cache.RoomCache;
import app.download.PdfDownloadManager;
import app.download.PdfDownloadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 课节集合数据模型：我的课表、节和lessonTask公用部分
 */
public class YQLessonsDataModel implements Parcelable {


    // 置顶课节
    private long maxTopTime;  //最大置顶时间
    /**
     * Filled by collectTopLesson with every listed lesson whose set-top time is positive, a new
     * newest pin going to the front. Whether it is empty decides if the top-list fields below are
     * created and returned by the isTop getters.
     */
    private ArrayList<YQLesson> topLessons;  //置顶课节原始数据
    private ArrayList<YQLesson> sortedTopLessons;  //对原始置顶数据排序后的列表
    /**
     * Pinned lessons in their re-sorted order, followed by the whole start-time-sorted list.
     */
    private ArrayList<YQLesson> topLessonList;  //置顶课节排序后与普通课节合并列表
    private ArrayList<YQLesson> topFolders; //置顶文件夹与普通文件夹列表
    /**
     * Index-aligned with topFolders: entry 0 holds topLessons, and the rest follow folderChildren.
     */
    private ArrayList<ArrayList<YQLesson>> topFolderChildren; //置顶课节所在文件夹及内部课节列表
    private ArrayList<YQLesson> topAndNormalLessons; //置顶课节与普通课节合并列表

    private YQCourseData courseData; //课程数据
    private YQProgressInCourse progress;  //进度数据
    /**
     * Source of homeworks, study-plan lessons and the course id for later calls.
     */
    private YQMyCourseQuery query;
    private List<YQHomework> homeworks;  //对应作业
    private ArrayList<YQHomework> groupedHomeworks;  //分组排序后对应作业列表
    /**
     * Snapshot taken once in the constructor; classifyByEndTime compares against it, and a refresh
     * through getMyLessons does not re-read it.
     */
    private long currentTime; //当前时间
    private ArrayList<YQLesson> allLessons;  //所有课节
    /**
     * Keyed by lesson id, rebuilt by initProgressMaps; it stays null while progress is null.
     */
    private SparseBooleanArray finishedMap; // 判断某节课学完
    private SparseBooleanArray commentedMap; // 判断某节课（作业）评分
    private ArrayList<YQLesson> folders;  //文件夹列表
    private ArrayList<ArrayList<YQLesson>> folderChildren; //下级课节列表
    private ArrayList<YQLesson> myLessons;  //lesson部分
    /**
     * Sorted ascending by start time in loadLessons.
     */
    private ArrayList<YQLesson> endedLessons;  //结束时间晚于当前时间的课节集合
    /**
     * Sorted descending by start time in loadLessons.
     */
    private ArrayList<YQLesson> unendedLessons;  //结束时间早于当前时间的课节集合
    /**
     * Set by markLastWatch or getLastWatchLesson.
     */
    private YQLesson lastWatchLesson;
    private int lastWatchId;  //最后观看课节的id
    /**
     * Counted by countFinished or by groupLessonsUnderFolders, depending on hasFolder.
     */
    private int totalCount;  //lesson数量
    private int finishedCount;  //已学完lesson数量
    /**
     * Set true when any course lesson is a folder, or by loadStudyPlanTasks; only loadLessons sets
     * it back to false.
     */
    private boolean hasFolder;
    /**
     * Built once by getDisplayLessons; hasUndownloaded, hasPdfInDisplay, countUndownloaded,
     * getFolderChildren and getFolderLessons read it and need it non-null.
     */
    private ArrayList<YQLesson> displayLessons; //筛选后课节列表
    /**
     * Both stores are created only in the constructor outside download-manager mode; every method
     * that refreshes download records reads them.
     */
    private BasePlayer liveListStore;  //直播储存
    private BasePlayer liveMapStore;
    private List<DownloadItem> liveStates;  //下载实体类集合
    /**
     * Keyed by live id; read by updateDownloadStatus when isUseGenseePlayer() is false.
     */
    private Map<String, DownloadItem> liveStateMap; //下载直播视频map
    /**
     * One synthetic folder per distinct study phase, filled by loadStudyPlanTasks; used by
     * getFolderChildren and getFolderLessons when isTask is true.
     */
    private ArrayList<YQLesson> studyPhaseFolders;  //学习阶段

    /**
     * isDownloadManagerUser 为 true 时不加载课节数据
     */
    public YQLessonsDataModel(YQMyCourseQuery courseQuery, boolean isDownloadManagerUser) {
        courseData = courseQuery.getCourseData();
        progress = courseQuery.getProgress();
        query = courseQuery;
        // In download-manager mode only courseData, progress and query are set; every lesson list,
        // map, store and currentTime stays at its default.
        if (!isDownloadManagerUser) {
            currentTime = TimeUtils.getInstance().getCurrentServerTime();
            liveListStore = new PlayerFactory().createPlayer("");
            liveMapStore = new PlayerFactory().createPlaybackPlayer(null);
            // Read before loadLessons because markLastWatch compares each lesson id against it.
            lastWatchId = CourseDatabase.getInstance().getLastWatchLessonId(courseQuery.getCourseId());
            loadLessons();
        }

    }

    //初始化finish、comment的Map集合
    private void initProgressMaps() {
        // Returning early leaves both maps as they were, null on the first call, and
        // restoreFinished and restoreCommented then treat every lesson as not finished and not
        // commented.
        if (progress == null) return;
        // Fresh maps on each call, so a reload drops ids that are no longer in the progress data.
        finishedMap = new SparseBooleanArray();
        commentedMap = new SparseBooleanArray();
        List<YQLessonDataInProgress> dataList = progress.getLessonsData();
        if (dataList != null && !dataList.isEmpty()) {
            for (YQLessonDataInProgress data : dataList) {
                // If the progress data repeats an id, the later entry overwrites the earlier one.
                finishedMap.put(data.getId(), data.isFinished());
                commentedMap.put(data.getId(), data.isCommented());
            }
        }
    }

    //准备LesssonsData
    private void loadLessons() {
        //创建课节相关集合
        folders = new ArrayList<>();  //文件夹列表
        myLessons = new ArrayList<>();  //课表课节列表
        endedLessons = new ArrayList<>();
        unendedLessons = new ArrayList<>();
        folderChildren = new ArrayList<>();  //下级课节列表
        topLessons = new ArrayList<>();
        allLessons = courseData.getLessons();  //全部课节
        homeworks = query.getHomework();
        maxTopTime = 0;
        hasFolder = false;
        // Must run before the loop, because restoreFinished and restoreCommented read these maps.
        initProgressMaps();

        //读取下载记录
        liveStates = liveListStore.getDownloadItems();
        // Both download snapshots are taken before the loop since updateDownloadStatus reads them
        // for each listed lesson.
        liveStateMap = liveMapStore.getDownloadMap();
        for (YQLesson lesson : courseData.getLessons()) {
            //文件夹，下级课节，不受时间限制，保存在一起
            if (lesson.isTypeFolder()) {
                hasFolder = true;
                lesson.setTypeName(lesson.getName());
                folders.add(lesson);
            } else if (lesson.isShowInMyLessonList()) {  //课表部分课节
                //根据下载记录设置下载状态
                updateDownloadStatus(lesson);
                // collectTopLesson runs for every listed lesson, so a lesson ending exactly at
                // currentTime is left out of myLessons by classifyByEndTime yet can still be
                // pinned.
                restoreFinished(lesson);
                restoreCommented(lesson);
                classifyByEndTime(lesson);
                markLastWatch(lesson);
                collectTopLesson(lesson);
            }
        }

        // The top containers exist only when at least one lesson is pinned; sortTopLessons,
        // countFinished and groupLessonsUnderFolders add to them under the same check.
        if (!topLessons.isEmpty()){  //存在置顶课节需要创建的集合
            topFolders = new ArrayList<>();  //置顶文件夹
            topLessonList = new ArrayList<>();  //排序后置顶课节列表
            topFolderChildren = new ArrayList<>();  //置顶课节所在文件夹及内部课节列表
            topAndNormalLessons = new ArrayList<>(); //置顶课节与普通课节合并列表
        }
        //按开始时间正序排序，并合并置顶课节
        sortTopLessons(endedLessons);
        //按开始时间倒序排序
        sortByStartTimeDesc(unendedLessons);
        //课表对内容分类，判断是否是文件夹
        if (hasFolder) {
            // With folders, counts and homework lists come from the folder grouping; without
            // folders, from the flat myLessons list.
            groupLessonsUnderFolders();
        } else {
            countFinished(myLessons);
            groupHomeworksByLesson(myLessons);
        }

        // Runs after homeworks were attached, because groupHomeworksByLesson may replace the
        // homeworks field with only the entries matched to a lesson.
        groupHomeworksByStartTime();

        // Runs last, as it matches local PDF records against the completed myLessons.
        loadPdfs();
    }

    /**
     * True when ChatStatus counts the lesson's download status as finished, active or idle;
     * hasUndownloaded and countUndownloaded treat any other status as not yet downloaded.
     */
    private boolean isDownloadInProgress(YQLesson lesson) {
        return ChatStatus.isFinished(lesson.getDownloadStatus())||
                ChatStatus.isActive(lesson.getDownloadStatus())||
                ChatStatus.isIdle(lesson.getDownloadStatus());
    }

    //作业根据开始时间升序分组排序
    private void groupHomeworksByStartTime() {
        // Local buffer for one run of equal start times; it shadows the field, which is always
        // reached through this.
        ArrayList<YQHomework> homeworks = new ArrayList<>();
        // Created before the null check, so getGroupedHomeworks returns an empty list rather than
        // null when there are no homeworks.
        groupedHomeworks = new ArrayList<>();
        if (this.homeworks == null) {
            return;
        }
        // Sorts the homeworks field itself in place, ascending by start time.
        Collections.sort(this.homeworks, (lhs, rhs) -> (int) (lhs.getStartTime() - rhs.getStartTime()));

        long homeworkStartTime = 0;
        // Example with start times 10, 10, 20: i=0 and i=1 buffer the tens; at i=2 the time
        // changes, the tens are distributed into groupedHomeworks and the twenty is appended
        // directly. With 10, 20, 20 the ten is flushed at i=1 and the two twenties at i=2.
        for (int i = 0; i < this.homeworks.size(); i++) {
            if (i == 0) {
                homeworkStartTime = this.homeworks.get(0).getStartTime();
            }
            if (this.homeworks.get(i).getStartTime() == homeworkStartTime) {
                //同一开始时间的作业暂存在一起
                homeworks.add(this.homeworks.get(i));
                // The last element closes the final run here.
                if (i == this.homeworks.size() - 1) {
                    distributeHomeworks(homeworks, groupedHomeworks);
                }
            } else {
                homeworkStartTime = this.homeworks.get(i).getStartTime();
                // A new start time closes the buffered run, which distributeHomeworks splits into
                // class-linked, targeted and untargeted entries and appends.
                distributeHomeworks(homeworks, groupedHomeworks);
                if (i == this.homeworks.size() - 1) {
                    // When the new time starts at the last element, that element is appended on
                    // its own, since no later iteration would flush the buffer.
                    groupedHomeworks.add(this.homeworks.get(i));
                }
                homeworks.clear();
                homeworks.add(this.homeworks.get(i));
            }
        }
    }

    /**
     * 根据targetInfo过滤课程数据中的课节
     */
    private void filterByTarget(YQTargetInfoInProgress targetInfo) {
        String course = targetInfo.getCourse();
        String segment = targetInfo.getSegment();
        String province = targetInfo.getProvince();
        String city = targetInfo.getCity();

        Iterator<YQLesson> it = courseData.getLessons().iterator();
        while (it.hasNext()) {
            boolean hasProvince = false;
            boolean hasCity = false;
            YQLesson lesson = it.next();
            List<String> courses = lesson.getTargetInfo().getCourses();
            List<String> segments = lesson.getTargetInfo().getSegments();
            List<YQProvinceCity> provinceCities = lesson.getTargetInfo().getProvinceCity();
            if (!provinceCities.isEmpty()){
                for (YQProvinceCity provinceCity : provinceCities){
                    if (provinceCity.getProvince().equals(province))
                        hasProvince = true;
                    if (provinceCity.getCity().contains(city) || provinceCity.getCity().isEmpty())
                        hasCity = true;
                }
            } else {
                hasProvince = true;
                hasCity = true;
            }
            if ((!TextUtils.isEmpty(course) && !courses.isEmpty() && !courses.contains(course)) ||
                    (!TextUtils.isEmpty(segment) && !segments.isEmpty() && !segments.contains(segment)) ||
                    (!TextUtils.isEmpty(province) && !hasProvince) ||
                    (!TextUtils.isEmpty(city) && !hasCity)) {
                it.remove();
            }
        }
    }

    /**
     * Sets the commented flag from commentedMap unless it is already true; a lesson already
     * commented is never reset.
     */
    private void restoreCommented(YQLesson lesson) {
        if (lesson.isCommented()) {
            return;
        }
        // A null map means progress data was absent, so the lesson counts as not commented.
        if (commentedMap == null) {
            lesson.setCommented(false);
        } else {
            //commentedMap中没有该课节时视为未评分
            if (commentedMap.indexOfKey(lesson.getId()) == -1) {
                lesson.setCommented(false);
            } else {
                lesson.setCommented(commentedMap.get(lesson.getId()));
            }
        }
    }

    //根据下载记录设置下载状态
    private void updateDownloadStatus(YQLesson lesson) {
        // Reset to 400 first, so a lesson without a matching download record ends at 400.
        lesson.setDownloadStatus(400);
        RoomCache roomCache = new RoomCache();
        // The room record for this course and lesson supplies the live id and room id matched
        // against download records.
        YQRoom item = roomCache.getRoom(courseData.getId(), lesson.getId());

        // When isUseGenseePlayer() is false the map snapshot is looked up by live id and the
        // entry's channel id must equal the room id; otherwise the list snapshot is scanned.
        if (!lesson.isUseGenseePlayer()) {
            if (!liveStateMap.isEmpty() && item.getLiveId() != null) {
                DownloadItem downloadItem = liveStateMap.get(item.getLiveId());
                if (downloadItem != null) {
                    if (downloadItem.getChannelId().equals(item.getRoomId())) {
                        // Status mapping shared by both branches: idle gives 100, finished 600,
                        // active 200 and pending 300, the last two also copying the percentage;
                        // any other status gives 400.
                        if (ChatStatus.isIdle(downloadItem.getStatus())) {
                            lesson.setDownloadStatus(100);
                        } else if (ChatStatus.isFinished(downloadItem.getStatus())) {
                            lesson.setDownloadStatus(600);
                        } else if (ChatStatus.isActive(downloadItem.getStatus())) {
                            lesson.setDownloadStatus(200);
                            lesson.setPercent(downloadItem.getPercent());
                        } else if (ChatStatus.isPending(downloadItem.getStatus())) {
                            lesson.setDownloadStatus(300);
                            lesson.setPercent(downloadItem.getPercent());
                        } else {
                            lesson.setDownloadStatus(400);
                        }
                    }
                }
            }
        } else {
            if (!liveStates.isEmpty() && item.getLiveId() != null) {
                // Each matching entry is applied in turn, so when several match, the last one in
                // the list decides.
                for (DownloadItem dlItem : liveStates) {
                    // A match needs both the room id and the download key to equal the room
                    // record's id and live id.
                    if (item.getId() == dlItem.getRoomId() && item.getLiveId().equals(dlItem.getDownloadKey())) {
                        if (ChatStatus.isIdle(dlItem.getStatus())) {
                            lesson.setDownloadStatus(100);
                        } else if (ChatStatus.isFinished(dlItem.getStatus())) {
                            lesson.setDownloadStatus(600);
                        } else if (ChatStatus.isActive(dlItem.getStatus())) {
                            lesson.setDownloadStatus(200);
                            lesson.setPercent(dlItem.getPercent());
                        } else if (ChatStatus.isPending(dlItem.getStatus())) {
                            lesson.setDownloadStatus(300);
                            lesson.setPercent(dlItem.getPercent());
                        } else {
                            lesson.setDownloadStatus(400);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rule as restoreCommented for the finished flag; a lesson already finished returns
     * before its learning flag is touched.
     */
    private void restoreFinished(YQLesson lesson) {
        if (lesson.isFinished()) {
            return;
        }
        if (finishedMap == null) {
            lesson.setFinished(false);
        } else {
            //finishedMap中没有该课节时视为未学完
            if (finishedMap.indexOfKey(lesson.getId()) < 0) {
                lesson.setFinished(false);
            } else {
                lesson.setFinished(finishedMap.get(lesson.getId()));
                //有学习记录即设为学习中
                lesson.setLearning(true);
            }
        }
    }

    /**
     * Every lesson with the id gets the flag, and the last one visited becomes lastWatchLesson.
     */
    private void markLastWatch(YQLesson lesson) {
        if (lesson.getId() == lastWatchId) {
            lesson.setLastWatch(true);
            lastWatchLesson = lesson;
        }
    }

    //根据结束时间与当前时间的比较，把课节加到不同集合；结束时间等于当前时间的课节不加入
    private void classifyByEndTime(YQLesson lesson) {
        // Example: with currentTime 1000, a lesson ending at 1500 goes to endedLessons and one
        // ending at 800 to unendedLessons, both also joining myLessons. Only these branches add to
        // myLessons, so a lesson excluded here gets no homework list, count or PDF match.
        if (lesson.getEndTime() > currentTime) {
            endedLessons.add(lesson);
            myLessons.add(lesson);
        } else if (currentTime > lesson.getEndTime()) {
            unendedLessons.add(lesson);
            myLessons.add(lesson);
        }
    }

    private void collectTopLesson(YQLesson lesson) {
        long setTopTime = lesson.getSetTopTime();
        if (setTopTime > 0) {
            // Example with set-top times 5, 9, 7 in visit order: 5 goes first and max becomes 5; 9
            // is newer and goes to the front; 7 is appended, giving 9, 5, 7.
            if (maxTopTime == 0 || maxTopTime < setTopTime) {  //置顶时间最新的课节放在最前
                maxTopTime = setTopTime;
                topLessons.add(0, lesson);
            } else {
                topLessons.add(lesson);
            }
        }

    }

    //文件夹根据时间排序
    private ArrayList<YQLesson> groupFoldersByStartTime(ArrayList<YQLesson> folders) {
        // Sorts the passed list in place by YQLesson's natural order, then walks it in runs of
        // equal start time, each run reordered by distributeLessons into class-linked, targeted
        // and untargeted folders.
        ArrayList<YQLesson> sameTimeFolders = new ArrayList<>();
        ArrayList<YQLesson> sortedFolders = new ArrayList<>();
        Collections.sort(folders);
        // Start time of the run being buffered.
        long homeworkStartTime = 0;
        for (int i = 0; i < folders.size(); i++) {
            if (i == 0) {
                homeworkStartTime = folders.get(i).getStartTime();
            }
            if (folders.get(i).getStartTime() == homeworkStartTime) {
                sameTimeFolders.add(folders.get(i));
                if (i == folders.size() - 1) {
                    distributeLessons(sameTimeFolders, sortedFolders);
                }
            } else {
                homeworkStartTime = folders.get(i).getStartTime();
                distributeLessons(sameTimeFolders, sortedFolders);
                sameTimeFolders.clear();
                sameTimeFolders.add(folders.get(i));
                // As in groupHomeworksByStartTime, a run beginning at the last element is appended
                // directly without classification.
                if (i == folders.size() - 1) {
                    sortedFolders.add(folders.get(i));
                }
            }
        }
        // A new list; the caller's list has also been sorted in place.
        return sortedFolders;
    }

    /**
     * 排序并统计课节总数与已学完数量，存在置顶课节时合并置顶课节与普通课节
     */
    private void countFinished(ArrayList<YQLesson> myLessons) {
        // Example: five lessons of which two are finished give totalCount 5 and finishedCount 2.
        totalCount = 0;
        finishedCount = 0;
        // The caller passes the myLessons field, so the field itself is reordered.
        Collections.sort(myLessons);
        totalCount = myLessons.size();
        for (YQLesson lesson : myLessons) {
            if (lesson.isFinished()) {
                finishedCount++;
            }
        }
        // topAndNormalLessons exists only in this case; it gets the pinned lessons first, then
        // every listed lesson, pinned ones included.
        if (!topLessons.isEmpty()){
            topAndNormalLessons.addAll(topLessons);
            topAndNormalLessons.addAll(this.myLessons);
        }
    }

    //PDF相关，检查本地，下载链接，是否是不同类型
    private void loadPdfs() {
        // Each local PDF record for the course is checked against the lessons in myLessons and
        // collected into newPdfs whenever it does not line up with that lesson's current PDF list.
        List<YQPdfInfo> localPdfs = CourseDatabase.getInstance().getPdfInfos(courseData.getId());
        int localPdfCount = localPdfs.size();
        List<YQPdfInfo> newPdfs = new ArrayList<>();
        for (int i = 0; i < localPdfCount; i++) {
            YQPdfInfo localPdf = localPdfs.get(i);
            // Stays true only when no lesson in myLessons has the record's lesson id.
            boolean isDiff = true;
            for (YQLesson lesson : myLessons) {
                if (lesson.getId() == localPdf.getLessonId()) {
                    List<YQPdfInfo> pdfs = lesson.getPdfInfoList();
                    // A matching lesson without PDFs collects the record, and continue moves on to
                    // the next lesson.
                    if (pdfs==null || pdfs.isEmpty()) {
                        newPdfs.add(localPdf);
                        isDiff = false;
                        continue;
                    }

                    int pc = pdfs.size();
                    boolean isDiffType = true;
                    for (YQPdfInfo pdf : pdfs) {
                        // When both sides hold exactly one PDF they are matched by type, and the
                        // record is collected if id or URL differ. Example: local type 2 with id 5
                        // against lesson type 2 with id 7 is collected.
                        if (pc == 1 && localPdfCount == 1) {// 只有一个PDF时先匹配类型
                            if (pdf.getType() == localPdf.getType()) {
                                if (pdf.getId() != localPdf.getId() || !pdf.getPdfUrl().equals(localPdf.getPdfUrl())) {
                                    newPdfs.add(localPdf);
                                }
                                isDiffType = false;
                            }
                        } else { // 只匹配ID和下载链接URL即可
                            // Otherwise records are matched by id and collected when the URL
                            // differs.
                            if (pdf.getId() == localPdf.getId()) {
                                if (!pdf.getPdfUrl().equals(localPdf.getPdfUrl())) {
                                    newPdfs.add(localPdf);
                                }
                                isDiffType = false;
                            }
                        }
                    }
                    // No PDF of the lesson matched by type or id, so the record is collected.
                    if (isDiffType) {
                        newPdfs.add(localPdf);
                    }
                    isDiff = false;
                }
            }
            if (isDiff) {
                newPdfs.add(localPdf);
            }
        }

        // Nothing collected means nothing is saved and no file path is recorded.
        if (newPdfs.isEmpty()) {
            return;
        } else {
            // The collected records are saved for the course, then each file path is passed to
            // PdfDownloadHelper.recordFilePath.
            CourseDatabase.getInstance().savePdfList(courseData.getId(), newPdfs);
        }
        PdfDownloadHelper pdfDownloadHelper = new PdfDownloadHelper();
        for (YQPdfInfo pdfInfo : newPdfs) {
            pdfDownloadHelper.recordFilePath(pdfInfo.getFilePath());
        }
    }

    //对置顶课节和其他普通课节进行排序，合并列表
    private void sortTopLessons(ArrayList<YQLesson> lessons) {
        // Sorts the passed endedLessons in place ascending by start time, using the int-cast
        // difference.
        Collections.sort(lessons, new Comparator<YQLesson>() {  //按开始时间正序
            @Override
            public int compare(YQLesson lhs, YQLesson rhs) {
                return (int) (lhs.getStartTime() - rhs.getStartTime());
            }
        });

        // Pins are recollected from the sorted list with the same newest-first rule as
        // collectTopLesson, so ties among pins now follow start order.
        if (!topLessons.isEmpty()){
            sortedTopLessons = new ArrayList<>();
            long topTime = 0;
            for (YQLesson le : lessons){
                long setTopTime = le.getSetTopTime();
                if (setTopTime > 0) {
                    if (topTime == 0 || topTime < setTopTime) {
                        topTime = setTopTime;
                        sortedTopLessons.add(0, le);
                    } else {
                        sortedTopLessons.add(le);
                    }
                }

            }
            if (!sortedTopLessons.isEmpty())
                topLessonList.addAll(sortedTopLessons);
            // topLessonList ends as the pinned lessons followed by the whole sorted list, pinned
            // ones included again.
            topLessonList.addAll(lessons);
        }
    }

    //对作业数据处理，填充进对应课节的lesson集合，并用全部对应作业替换作业列表
    private void groupHomeworksByLesson(ArrayList<YQLesson> myLessons) {
        // Upload records keyed by homework id, read before the empty check.
        SparseArray<UploadRecord> uploadFileRecords = DownloadTaskRegistry.getAllProgress();
        List<YQHomework> newHomeworks = new ArrayList<>();
        // Null or empty homeworks leaves every lesson's homework list untouched.
        if (homeworks == null || homeworks.isEmpty()) {
            return;
        }
        // Each lesson collects the homeworks whose lesson id equals its id; the scan runs lessons
        // times homeworks.
        for (YQLesson lesson : myLessons) {
            ArrayList<YQHomework> homeworkInLesson = new ArrayList<>();
            for (YQHomework homework : homeworks) {
                if (homework.getLessonId() == lesson.getId()) {
                    // Only non-objective homeworks with an upload record get its status, local
                    // file path and percentage.
                    if (!homework.isTypeObjective() && uploadFileRecords.indexOfKey(homework.getId()) >= 0) {
                            UploadRecord uploadRecord = uploadFileRecords.get(homework.getId());
                            homework.setUploadStatus(uploadRecord.getStatus());
                            homework.setLocalFilePath(uploadRecord.getFilePath());
                            homework.setPercent(uploadRecord.getPercent());
                    }
                    // A homework is targeted when its lesson lists any course, province or segment
                    // in its target info; distributeHomeworks later sorts by this flag.
                    if (lesson.getTargetInfo().getCourses().size() == 0 && lesson.getTargetInfo().getProvinces().size() == 0 && lesson.getTargetInfo().getSegments().size() == 0) {
                        homework.setTarget(false);
                    } else {
                        homework.setTarget(true);
                    }
                    // Ordering fields are copied from the lesson onto the homework.
                    homework.setSort(lesson.getSort());
                    homework.setSequence(lesson.getSequence());
                    newHomeworks.add(homework);
                    homeworkInLesson.add(homework);
                }
            }
            // Each lesson gets a new list, empty when no homework matched.
            lesson.setHomeworks(homeworkInLesson);
        }
        // The homeworks field is replaced by the homeworks matched to the passed lessons; others
        // drop out of later grouping.
        if (!homeworks.isEmpty()){
            homeworks = newHomeworks;
        }
    }

    //给相关作业分类：关联课程，非关联课程的定向作业，非定向作业。并加入到原集合
    private void distributeHomeworks(ArrayList<YQHomework> relevanceHomeworks, ArrayList<YQHomework> homeworks) {
        // Appends the buffered run in three passes: class id non-zero first, then targeted, then
        // the rest, each keeping buffer order. Example: run A untargeted, B class 4, C targeted is
        // appended as B, C, A.
        ArrayList<YQHomework> relevanceHomeworks1 = new ArrayList<>();
        ArrayList<YQHomework> nonRelevanceHomeworks1 = new ArrayList<>();
        ArrayList<YQHomework> nonRelevanceHomeworks2 = new ArrayList<>();
        for (int i = 0; i < relevanceHomeworks.size(); i++) {
            if (relevanceHomeworks.get(i).getClassId() != 0) {
                relevanceHomeworks1.add(relevanceHomeworks.get(i));
            } else {
                if (relevanceHomeworks.get(i).isTarget()) {
                    nonRelevanceHomeworks1.add(relevanceHomeworks.get(i));
                } else {
                    nonRelevanceHomeworks2.add(relevanceHomeworks.get(i));
                }
            }
        }
        homeworks.addAll(relevanceHomeworks1);
        homeworks.addAll(nonRelevanceHomeworks1);
        homeworks.addAll(nonRelevanceHomeworks2);
        relevanceHomeworks1.clear();
        nonRelevanceHomeworks2.clear();
    }

    //课表按照文件夹分组
    private void groupLessonsUnderFolders() {
        // Counts are reset because the loop below accumulates them across every folder.
        finishedCount = 0;
        totalCount = 0;
        // Folders are reordered by start-time runs before children are gathered, so folderChildren
        // lines up with folders by index.
        folders = groupFoldersByStartTime(folders);
        for (int i = 0; i < folders.size(); i++) {
            ArrayList<YQLesson> child = new ArrayList<>();
            for (YQLesson lesson : myLessons) {
                if (folders.get(i).getId() == lesson.getParentId()) {
                    child.add(lesson);
                }
            }
            // Folders with no child in myLessons are removed; i-- keeps the element shifted into
            // slot i from being skipped.
            if (child.isEmpty()) {
                folders.remove(i);
                i--;
            } else {
                // A comparator returning 0 works because Collections.sort is stable.
                Collections.sort(child, (lhs, rhs) -> 0);  //子类保持原有顺序
                if (child.size() > 0) {
                    // Numbering runs across folders: two children in the first folder get 1 and 2,
                    // the next folder starts at 3, and totalCount ends as the number of grouped
                    // lessons.
                    for (YQLesson childLesson : child) {
                        //计算课节位数
                        childLesson.setSortShown(String.valueOf(++totalCount));
                        if (childLesson.isFinished()) {
                            finishedCount++;
                        }
                    }
                    folderChildren.add(child);
                }
            }
        }

        if (!topLessons.isEmpty()){
            // A synthetic folder with id Integer.MAX_VALUE goes first with topLessons as its
            // children, keeping topFolders and topFolderChildren index-aligned.
            YQLesson topFolder = new YQLesson();
            topFolder.setName("置顶课件");
            topFolder.setId(Integer.MAX_VALUE);
            topFolders.add(topFolder);
            topFolders.addAll(folders);
            topFolderChildren.add(topLessons);
            topFolderChildren.addAll(folderChildren);
        }

        //同时处理作业数据
        ArrayList<YQLesson> notTopLessons = new ArrayList<>();
        // Collects the lessons whose parent is one of the remaining folders; only these get
        // homework lists attached.
        for (YQLesson lesson : myLessons){
            boolean isTopLesson = false;
            for (YQLesson topFolder : folders){
                if (lesson.getParentId() == topFolder.getId()){
                    isTopLesson = true;
                }
            }
            if (isTopLesson){
                notTopLessons.add(lesson);
            }

        }
        groupHomeworksByLesson(notTopLessons);
    }

    //课节分类：关联课程，不关联课程定向，无关联课程无定向。并加入到原集合
    private void distributeLessons(ArrayList<YQLesson> relevanceLessons, ArrayList<YQLesson> lessons) {
        // Same three-way split as distributeHomeworks, except a folder counts as targeted when its
        // target info lists any course, province or segment.
        ArrayList<YQLesson> relevanceLessons1 = new ArrayList<>();
        ArrayList<YQLesson> nonRelevanceLessons1 = new ArrayList<>();
        ArrayList<YQLesson> nonRelevanceLessons2 = new ArrayList<>();
        for (int i = 0; i < relevanceLessons.size(); i++) {
            YQLesson lesson = relevanceLessons.get(i);
            if (lesson.getClassId() != 0) {
                relevanceLessons1.add(relevanceLessons.get(i));
            } else {
                if (lesson.getTargetInfo().getCourses().size() == 0 && lesson.getTargetInfo().getProvinces().size() == 0 && lesson.getTargetInfo().getSegments().size() == 0) { //无关联课程无定向
                    nonRelevanceLessons2.add(lesson);
                } else {
                    nonRelevanceLessons1.add(relevanceLessons.get(i));  // 不关联课程定向
                }
            }
        }
        lessons.addAll(relevanceLessons1);
        lessons.addAll(nonRelevanceLessons1);
        lessons.addAll(nonRelevanceLessons2);
        relevanceLessons1.clear();
        nonRelevanceLessons2.clear();
    }

    /**
     * 根据开始时间倒序排序
     */
    private void sortByStartTimeDesc(ArrayList<YQLesson> unended) {
        // Example: start times 3, 9, 5 become 9, 5, 3.
        Collections.sort(unended, (lhs, rhs) -> (int) (rhs.getStartTime() - lhs.getStartTime()));
    }

    /**
     * 筛选结束超过一小时的非文件夹课节
     * 1. isPersonalEdition 为 true 时筛选StudyPlanLessons
     * 2. 否则筛选MyLessons
     */
    private ArrayList<YQLesson> buildDisplayList(boolean isPersonalEdition) {
        // The result is also stored in displayLessons.
        displayLessons = new ArrayList<>();
        ArrayList<YQLesson> yqLessonArrayList;
        // Personal edition reads study-plan lessons from the query; otherwise the listed lessons.
        if ( isPersonalEdition ) {
            yqLessonArrayList = query.getStudyPlanLessons();
        } else {
            yqLessonArrayList = myLessons;
        }

        // Uses the live server time, not the currentTime snapshot.
        long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
        for (YQLesson lesson : yqLessonArrayList) {
            // A lesson qualifies when it is not a folder and its end time plus 3600 is before now.
            // Example: end time 1000 needs server time above 4600.
            if (!lesson.isTypeFolder()  //屏蔽文件夹
                    &&  lesson.getEndTime() + 60 * 60 < currentServerTime ) {
                displayLessons.add(lesson);
                if (lesson.getPdfInfoList()==null || lesson.getPdfInfoList().isEmpty()) {
                    continue;
                }
                for (int i = 0; i < lesson.getPdfInfoList().size(); i++) {
                    YQPdfInfo pdf = lesson.getPdfInfoList().get(i);
                    YQLesson tempLesson = new YQLesson();
                    tempLesson.setParentId(lesson.getParentId());
                    tempLesson.setId(lesson.getId() * 100 + pdf.getId());
                    pdf.setLessonId(lesson.getId());
                    pdf.setCourseId(query.getCourseId());
                    tempLesson.setPdfInfo(pdf);
                    tempLesson.setPdfInLesson(true);
                }
            }
        }

        // Natural order of YQLesson.
        Collections.sort(displayLessons);
        return displayLessons;
    }

    /**
     * 提取老师头像URL
     *
     * @return Photo1, Photo2...
     */
    public String getTeacherPhotos(YQLesson currentLesson) {
        // Joins non-null photo URLs with commas, a separator following each entry whose index is
        // not the last. Example: photos a and b give a,b; a null teacher list gives an empty
        // string.
        StringBuilder stringTeacherProfilePhoto = new StringBuilder();
        if (currentLesson.getTeacherInfo() == null) {
            return stringTeacherProfilePhoto.toString();
        }
        int count = currentLesson.getTeacherInfo().size();
        for (int i = 0; i < count; i++) {
            if (currentLesson.getTeacherInfo().get(i).getProfilePhoto() != null) {
                stringTeacherProfilePhoto.append(currentLesson.getTeacherInfo().get(i).getProfilePhoto());
                if (i != count - 1) {
                    stringTeacherProfilePhoto.append(",");//不是最后一个时使用","分割
                }
            }
        }
        return stringTeacherProfilePhoto.toString();
    }

    //置顶课程列表接口
    public ArrayList<YQLesson> getTopLessons(){
        // Replacing null with an empty list lets the isEmpty checks in the isTop getters work even
        // when loadLessons never ran.
        if (topLessons == null)
            topLessons = new ArrayList<>();
        return topLessons;
    }


    //LessonTask相关

    /**
     * 解析直播回放task
     */
    public void loadStudyPlanTasks() {
        // Marks the model as having folders, so callers group by study phase.
        hasFolder = true;
        studyPhaseFolders = new ArrayList<>();
        // Needs the stores created by the constructor; download records are refreshed before
        // statuses are set.
        liveStates = liveListStore.getDownloadItems();
        liveStateMap = liveMapStore.getDownloadMap();
        // Phases already given a folder, so each phase yields one folder in encounter order.
        ArrayList<Integer> idLessonFolders = new ArrayList<>();
        // Only replay tasks are handled; each points to its phase through parentId, and the first
        // task of a new phase creates a folder whose id and sort are the phase number.
        for (YQLesson lesson : query.getStudyPlanLessons()) {
            if (lesson.isTaskTypeReplay()) {
                //根据下载记录设置下载状态
                updateDownloadStatus(lesson);
                //获取课程阶段(分类)
                lesson.setParentId(lesson.getStudyPhase());
                //按课程阶段分组
                if (!idLessonFolders.contains(lesson.getStudyPhase())) {
                    YQLesson folder = new YQLesson();
                    folder.setSort(lesson.getStudyPhase());
                    folder.setName("第" + lesson.getStudyPhase() + "阶段");
                    folder.setId(lesson.getStudyPhase());
                    studyPhaseFolders.add(folder);
                    idLessonFolders.add(lesson.getStudyPhase());
                }
            }
        }
    }

    /**
     * Needs displayLessons built; returns true at the first displayed row, PDF rows included, that
     * is not finished, active or idle.
     */
    public boolean hasUndownloaded() {
        for (int i = 0; i < displayLessons.size(); i++) {
            if (!isDownloadInProgress(displayLessons.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs displayLessons built; true when any displayed row carries a non-empty PDF list.
     */
    public boolean hasPdfInDisplay() {
        for (int i = 0; i < displayLessons.size(); i++) {
            YQLesson lesson = displayLessons.get(i);
            if (lesson.getPdfInfoList()!=null&&!lesson.getPdfInfoList().isEmpty()){
                return true;
            }
        }
        return false;
    }

    /**
     * True when either the download database or the local playback store has the lesson.
     */
    public boolean isLessonDownloaded(int courseId, int lessonId) {
        return DownloadDatabase.hasDownload(courseId, lessonId) || LocalPlaybackStore.hasLocalFile(courseId, lessonId);
    }

    /**
     * With isTop and pinned lessons it checks topLessonList, otherwise endedLessons;
     * getEndedLessons makes the same choice.
     */
    public boolean isEndedListEmpty(boolean isTop) {
        return (isTop && !getTopLessons().isEmpty()) ? topLessonList.isEmpty() : endedLessons.isEmpty();
    }

    public boolean hasOngoingLesson(boolean isTop) {
        if (isEndedListEmpty(isTop)) {
            return false;
        }
        // Reads the server time afresh; a lesson counts when start <= now < end. Example: start
        // 100, end 200 is ongoing at 150 but not at 200.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        for (YQLesson lesson : getEndedLessons(isTop)) {
            if (lesson.getStartTime() <= currentTime && lesson.getEndTime() > currentTime) {
                return true;
            }
        }
        return false;
    }

    public boolean hasProtocolNumber() {
        // False when progress, its extra info or the protocol number is null or empty.
        return !(progress == null || progress.getExtraInfo() == null || TextUtils.isEmpty(progress.getExtraInfo().getProtocol_number()));
    }

    public boolean noUnendedLessons() {
        return unendedLessons.isEmpty();
    }

    public boolean hasFolderLessons() {
        return hasFolder;
    }

    /**
     * Pairs folders with child lists by index, a folder past the end of folderLessons getting no
     * children. With an empty previous list a group is expanded only when there is exactly one
     * group; otherwise each index copies the previous group's state and extra groups keep their
     * default. lastExpandableList must be non-null.
     */
    public List<ExpandableGroup<YQLesson, YQLesson>> buildExpandableGroups(ArrayList<YQLesson> folders, ArrayList<ArrayList<YQLesson>> folderLessons, List<ExpandableGroup<YQLesson, YQLesson>> lastExpandableList) {
        List<ExpandableGroup<YQLesson, YQLesson>> expandableGroups = new ArrayList<>();
        if (folders==null){
            return expandableGroups;
        }
        for (int i = 0; i < folders.size(); i++) {
            ExpandableGroup<YQLesson, YQLesson> expandableGroup = new ExpandableGroup<>();
            expandableGroup.setParent(folders.get(i));
            if (folderLessons != null && i <= folderLessons.size() - 1) {
                expandableGroup.setChildren(folderLessons.get(i));
            }
            expandableGroups.add(expandableGroup);
        }
        for (int i = 0; i < expandableGroups.size(); i++) {
            if (lastExpandableList.isEmpty()) {
                expandableGroups.get(i).setExpanded(expandableGroups.size() == 1);
            } else {
                //沿用上次的展开状态
                if (i <= lastExpandableList.size() - 1){
                    expandableGroups.get(i).setExpanded(lastExpandableList.get(i).isExpanded());
                }
            }
        }

        return expandableGroups;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<YQLesson> getAllLessons(boolean isTop) {
        // A new list each call: folders, then listed lessons, with pinned lessons inserted at the
        // front when isTop and any exist.
        ArrayList<YQLesson> lessons = new ArrayList<>();
        lessons.addAll(folders);
        lessons.addAll(myLessons);
        if (isTop && !getTopLessons().isEmpty()){
            lessons.addAll(0,topLessons);
        }
        return lessons;
    }

    public boolean hasHomeworkCommented() {
        if (getGroupedHomeworks() != null) {
            for (YQHomework homework : getGroupedHomeworks()) {
                // Any grouped homework with comment status 3 returns true.
                if (homework.getCommentStatus() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<YQLesson> getMyLessons(boolean refresh) {
        // refresh rebuilds every list through loadLessons, which needs the stores from the
        // constructor and keeps the old currentTime.
        if (refresh) {
            loadLessons();
        }
        return myLessons;
    }

    public ArrayList<ArrayList<YQLesson>> getFolderChildren(boolean isTask) {
        // Child lists come from displayLessons, not myLessons, grouped under the folders that have
        // displayed lessons.
        ArrayList<ArrayList<YQLesson>> folderChildren = new ArrayList<>();
        // isTask picks the study-phase folders; otherwise the plain folders list.
        ArrayList<YQLesson> lastFolders = isTask ? studyPhaseFolders : getFolderRoots(false);
        ArrayList<YQLesson> lessonFolders = new ArrayList<>();
        for (YQLesson lesson : displayLessons) {
            for (YQLesson folder : lastFolders) {
                // contains keeps each folder once even when several displayed lessons share it.
                if (lesson.getParentId() == folder.getId() && !lessonFolders.contains(folder)) {
                    lessonFolders.add(folder);
                }
            }
        }
        // Same ordering as getFolderLessons, so the two results align by index.
        lessonFolders = groupFoldersByStartTime(lessonFolders);
        for (int i = 0; i < lessonFolders.size(); i++) {
            ArrayList<YQLesson> lessons = new ArrayList<>();
            for (YQLesson lesson : displayLessons) {
                if (lessonFolders.get(i).getId() == lesson.getParentId()) {
                    lessons.add(lesson);
                }
            }
            if (lessons.isEmpty()) {
                lessonFolders.remove(i);
                i--;
            } else {
                folderChildren.add(lessons);
            }

        }
        return folderChildren;
    }

    public ArrayList<YQLesson> getFolderLessons(boolean isTask) {
        ArrayList<YQLesson> yqLessonArrayList = new ArrayList<>();
        ArrayList<YQLesson> lastFolders = isTask ? studyPhaseFolders : getFolderRoots(false);
        for (YQLesson lesson : displayLessons) {
            for (YQLesson folder : lastFolders) {
                if (lesson.getParentId() == folder.getId() && !yqLessonArrayList.contains(folder)) {
                    yqLessonArrayList.add(folder);
                }
            }

        }
        // Folders that have at least one displayed lesson, ordered by start-time runs.
        return groupFoldersByStartTime(yqLessonArrayList);
    }

    public ArrayList<YQLesson> getDisplayLessons(boolean task, boolean forceUpdateStatus, boolean isLessonsTask) {
        // Built once and cached; later calls reuse the list, so isLessonsTask only matters on the
        // first call.
        if (displayLessons == null) {
            displayLessons = buildDisplayList(isLessonsTask);
        }

        // Removes PDF rows inserted by an earlier task call, so repeated calls do not stack them.
        Iterator<YQLesson> ite = displayLessons.iterator();
        while (ite.hasNext()) {
            if (ite.next().isPdfInLesson()) {
                ite.remove();
            }
        }


        // Refreshing both snapshots first lets the status recomputation below see current download
        // records.
        if (forceUpdateStatus) {
            liveStates = liveListStore.getDownloadItems();
            liveStateMap = liveMapStore.getDownloadMap();
        }

        if (task) {
            // PDF ids saved as lectures for the course mark a row 600, ids known to
            // PdfDownloadManager mark it 200, and any other id -1.
            List<Integer> pdfDownloadIds = CourseDatabase.getInstance().getLectureIds(courseData.getId());
            List<Integer> pdfIds = PdfDownloadManager.getInstance().getPdfIdsByCourse(courseData.getId());
            int i = 0;
            // Each lesson with PDFs gets one row per PDF inserted right after it. Example: a
            // lesson at index 2 with two PDFs gets rows at 3 and 4, then i += 2 and i++ move to
            // index 5, the next original lesson.
            while (i < displayLessons.size()) {
                YQLesson lesson = displayLessons.get(i);
                int pdfCount = (lesson.getPdfInfoList() == null ? 0 : lesson.getPdfInfoList().size());
                if (pdfCount > 0) {
                    int num = 0;
                    for (int j = 0; j < lesson.getPdfInfoList().size(); j++) {
                        YQPdfInfo pdf = lesson.getPdfInfoList().get(j);
                        YQLesson tempLesson = new YQLesson();
                        tempLesson.setParentId(lesson.getParentId());
                        // Row id is lesson id times 100 plus PDF id; lesson 12 with PDF 3 gives
                        // 1203.
                        tempLesson.setId(lesson.getId() * 100 + pdf.getId());
                        // The PDF info itself is stamped with its lesson and course id.
                        pdf.setLessonId(lesson.getId());
                        pdf.setCourseId(courseData.getId());
                        tempLesson.setPdfInfo(pdf);
                        tempLesson.setPdfInLesson(true);

                        if (pdfDownloadIds.contains(tempLesson.getPdfInfo().getId())) {
                            tempLesson.setDownloadStatus(600);
                        } else if (pdfIds.contains(tempLesson.getPdfInfo().getId())) {
                            tempLesson.setDownloadStatus(200);
                        } else {
                            tempLesson.setDownloadStatus(-1);
                        }
                        num++;
                        displayLessons.add(i + num, tempLesson);
                    }
                    i += pdfCount;
                }
                i++;
            }
            // Lesson statuses are recomputed only when forceUpdateStatus is set; PDF rows keep the
            // status just assigned.
            for (int j = 0; j < displayLessons.size(); j++) {
                YQLesson lesson = displayLessons.get(j);
                if (forceUpdateStatus) {
                    if (!lesson.isPdfInLesson()) {
                        updateDownloadStatus(lesson);
                    }
                }
            }

        }
        return displayLessons;
    }

    public ArrayList<YQLesson> getLessonList(boolean isLessonsTask) {
        ArrayList<YQLesson> lessons = new ArrayList<>();
        // When progress carries target info, homework lists are first attached to every course
        // lesson, which also replaces the homeworks field with the matched entries.
        if (progress != null && progress.getTargetInfo() != null) {
            groupHomeworksByLesson(courseData.getLessons());
        }
        // Rebuilds the maps before restoreCommented reads them; finished flags are not restored
        // here.
        initProgressMaps();
        // These locals shadow the fields, so the model's folders, myLessons and counts are
        // untouched; hasFolder, lastWatchLesson and per-lesson flags do change.
        ArrayList<YQLesson> folders = new ArrayList<>();
        ArrayList<YQLesson> myLessons = new ArrayList<>();
        for (YQLesson lesson : courseData.getLessons()) {
            //文件夹，下级课节，不受时间限制，保存在一起
            if (lesson.isTypeFolder()) {
                hasFolder = true;
                folders.add(lesson);
            } else if (lesson.isShowInMyLessonList()) {
                restoreCommented(lesson);
                markLastWatch(lesson);
                myLessons.add(lesson);
            }
        }
        // Task callers get the listed lessons in course order, neither sorted nor grouped.
        if (isLessonsTask) {
            return myLessons;
        }
        // Folders in natural order each contribute their sorted children; a folder without
        // children is removed and i-- rechecks the shifted element.
        if (hasFolder) {
            Collections.sort(folders);
            for (int i = 0; i < folders.size(); i++) {
                ArrayList<YQLesson> lessonsInFolder = new ArrayList<>();
                for (YQLesson lesson : myLessons) {
                    if (folders.get(i).getId() == lesson.getParentId()) {
                        lessonsInFolder.add(lesson);
                    }
                }
                if (lessonsInFolder.isEmpty()) {
                    folders.remove(i);
                    i--;
                } else {
                    Collections.sort(lessonsInFolder);
                    if (lessonsInFolder.size() > 0) {
                        lessons.addAll(lessonsInFolder);
                    }
                }
            }
        } else {
            lessons.addAll(myLessons);
            Collections.sort(lessons);
        }
        return lessons;
    }

    public int getFinishedCount() {
        return finishedCount;
    }


    public ArrayList<YQLesson> getFolderRoots(boolean isTop) {
        // Same top-or-plain choice as getEndedLessons and getFolderChildGroups.
        return (isTop && !getTopLessons().isEmpty()) ? topFolders : folders;
    }

    public ArrayList<YQHomework> getGroupedHomeworks() {
        return groupedHomeworks;
    }

    public YQLesson getLastWatchLesson() {
        // Re-reads the id and updates lastWatchId; when no listed lesson matches, the lesson
        // stored earlier is returned.
        lastWatchId = CourseDatabase.getInstance().getLastWatchLessonId(courseData.getId());
        for (YQLesson lesson : myLessons) {
            if (lesson.getId() == lastWatchId) {
                lastWatchLesson = lesson;
            }
        }
        return lastWatchLesson;
    }

    public int fetchLastWatchId() {
        // Reads the id fresh without updating lastWatchId.
        return CourseDatabase.getInstance().getLastWatchLessonId(courseData.getId());
    }

    public ArrayList<ArrayList<YQLesson>> getFolderChildGroups(boolean isTop) {
        // Returns topFolderChildren, index-aligned with topFolders, when isTop and any lesson is
        // pinned.
        return (isTop && !getTopLessons().isEmpty()) ? topFolderChildren : folderChildren;
    }

    public int getEndedCount() {
        return endedLessons.size();
    }

    public ArrayList<YQLesson> getEndedLessons(boolean isTop) {
        return (isTop && !getTopLessons().isEmpty()) ? topLessonList : endedLessons;
    }

    public ArrayList<YQLesson> getTopSortedLessons(){
        // Null until sortTopLessons ran with pinned lessons; replaced here with an empty list.
        if (sortedTopLessons == null)
            sortedTopLessons = new ArrayList<>();
        return sortedTopLessons;
    }

    public int getUnendedCount() {
        return unendedLessons.size();
    }

    public ArrayList<YQLesson> getUnendedLessons() {
        return unendedLessons;
    }


    //Parcelable相关
    public static final Creator<YQLessonsDataModel> CREATOR = new Creator<YQLessonsDataModel>() {
        @Override
        public YQLessonsDataModel createFromParcel(Parcel in) {
            // Delegates to the private parcel constructor, which reads fields back in write order.
            return new YQLessonsDataModel(in);
        }

        @Override
        public YQLessonsDataModel[] newArray(int size) {
            return new YQLessonsDataModel[size];
        }
    };

    /**
     * Leaves every field at its default.
     */
    public YQLessonsDataModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the parcel constructor reads in the same order;
        // query, both stores, the download snapshots, groupedHomeworks, the top-lesson lists and
        // studyPhaseFolders are not written and stay null in a restored instance.
        dest.writeByte((byte) (this.hasFolder ? 1 : 0));
        dest.writeParcelable(this.courseData, flags);
        dest.writeParcelable(this.progress, flags);
        dest.writeTypedList(this.homeworks);
        dest.writeLong(this.currentTime);
        dest.writeTypedList(this.allLessons);
        dest.writeSparseBooleanArray(this.finishedMap);
        dest.writeSparseBooleanArray(this.commentedMap);
        dest.writeTypedList(this.folders);
        dest.writeTypedList(this.endedLessons);
        dest.writeTypedList(this.unendedLessons);
        dest.writeTypedList(this.myLessons);
        dest.writeInt(this.lastWatchId);
        dest.writeParcelable(this.lastWatchLesson, flags);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.finishedCount);
        dest.writeTypedList(this.displayLessons);
    }

    /**
     * Values are read positionally, so any change to the order in writeToParcel must be mirrored
     * here.
     */
    private YQLessonsDataModel(Parcel in) {
        this.hasFolder = in.readByte() != 0;
        this.courseData = in.readParcelable(YQCourseData.class.getClassLoader());
        this.progress = in.readParcelable(YQProgressInCourse.class.getClassLoader());
        this.homeworks = in.createTypedArrayList(YQHomework.CREATOR);
        this.currentTime = in.readLong();
        this.allLessons = in.createTypedArrayList(YQLesson.CREATOR);
        this.finishedMap = in.readSparseBooleanArray();
        this.commentedMap = in.readSparseBooleanArray();
        this.folders = in.createTypedArrayList(YQLesson.CREATOR);
        this.endedLessons = in.createTypedArrayList(YQLesson.CREATOR);
        this.unendedLessons = in.createTypedArrayList(YQLesson.CREATOR);
        this.myLessons = in.createTypedArrayList(YQLesson.CREATOR);
        this.lastWatchId = in.readInt();
        this.lastWatchLesson = in.readParcelable(YQLesson.class.getClassLoader());
        this.totalCount = in.readInt();
        this.finishedCount = in.readInt();
        this.displayLessons = in.createTypedArrayList(YQLesson.CREATOR);
    }

    public int countUndownloaded() {
        // Same test as hasUndownloaded, counting every such row instead of stopping at the first;
        // needs displayLessons built.
        int cnt = 0;
        for (int i = 0; i < displayLessons.size(); i++) {
            if (!isDownloadInProgress(displayLessons.get(i))){
                cnt++;
            }
        }
        return cnt;
    }

    public String getTeacherIds(YQLesson yqLesson) {

        // Joins non-zero teacher ids with commas. Example: ids 7, 0, 9 give 7,9, since 7 gets a
        // comma as index 0 is not last, 0 is skipped, and 9 sits at the last index.
        StringBuilder stringTeacherProfilePhoto = new StringBuilder();

        if (yqLesson.getTeacherInfo() == null)
            return stringTeacherProfilePhoto.toString();

        int count = yqLesson.getTeacherInfo().size();
        for (int i = 0; i < count; i++) {
            if (yqLesson.getTeacherInfo().get(i).getId() != 0) {
                stringTeacherProfilePhoto.append(yqLesson.getTeacherInfo().get(i).getId());
                if (i != count - 1)
                    stringTeacherProfilePhoto.append(","); //不是最后一个时使用","分割
            }
        }
        return stringTeacherProfilePhoto.toString();


    }

    public String getTeacherNames(YQLesson yqLesson) {

        // Same joining rule for non-null names: names a and b give a,b, and a null teacher list
        // gives an empty string.
        StringBuilder stringTeacherProfilePhoto = new StringBuilder();

        if (yqLesson.getTeacherInfo() == null)
            return stringTeacherProfilePhoto.toString();

        int count = yqLesson.getTeacherInfo().size();
        for (int i = 0; i < count; i++) {
            if (yqLesson.getTeacherInfo().get(i).getName() != null) {
                stringTeacherProfilePhoto.append(yqLesson.getTeacherInfo().get(i).getName());
                if (i != count - 1)
                    stringTeacherProfilePhoto.append(","); //不是最后一个时使用","分割
            }
        }
        return stringTeacherProfilePhoto.toString();

    }
}
