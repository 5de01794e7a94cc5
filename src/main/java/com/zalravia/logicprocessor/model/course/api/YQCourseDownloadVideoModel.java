/*
 * Builds, in a background task started by the constructor, the lists of downloaded and downloading
 * course material. It merges download items from two players and matches them to cached rooms,
 * homework and PDF records. It then groups the resulting entries by course and splits them into
 * finished and in-progress sets. loadData runs every step in order: collect ids, load courses,
 * build one YQDownloadedVideo per lesson, homework or PDF, sort newest first, group by course,
 * split learn-analysis courses, then filter by download state. Group and child lists are
 * index-aligned pairs, and the getters return null until the task has finished and onLoadFinished
 * has fired.
 */
package com.zalravia.logicprocessor.model.course.api;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.zalravia.logicprocessor.model.common.YQDownloadedVideo;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseData;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.YQUserCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;

import app.util.TimeUtils;
import app.download.playback.BasePlayer;
import app.download.playback.PlayerFactory;
import app.chat.model.DownloadItem;
import app.cache.CourseDatabase;
import app.cache.RoomCache;
import app.download.HomeworkDownloadManager;
import app.download.PdfDownloadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQCourseDownloadVideoModel {
    /**
     * Courses with at least one finished entry; position n pairs with position n of
     * listChildDownloaded.
     */
    private List<YQMyCourseQuery> listGroupDownloaded;
    private List<List<YQDownloadedVideo>> listChildDownloaded;
    /**
     * Courses with at least one entry that is downloading or paused, paired by position with
     * listChildDownloading; the same course object may also be in the finished list.
     */
    private List<YQMyCourseQuery> listGroupDownloading;
    private List<List<YQDownloadedVideo>> listChildDownloading;
    /**
     * Both players are used only for getDownloadItems in loadData, whose two results are merged
     * into one list.
     */
    private BasePlayer videoDownload = new PlayerFactory().createVideoDownload("");
    private BasePlayer polyvDownload = new PlayerFactory().createPolyvDownload(null);
    /**
     * Captured once at construction, so every expiry check in one load compares against the same
     * instant.
     */
    private long currentTime = TimeUtils.getInstance().getCurrentServerTime();
    /**
     * Called from onPostExecute without a null check, so it must be set before the background load
     * finishes.
     */
    private OnDataLoadListener listener;

    /**
     * Loading starts at once, so setListener must follow construction promptly, and the getters
     * only hold data after onLoadFinished.
     */
    public YQCourseDownloadVideoModel() {
        FindDataBaseTask task = new FindDataBaseTask();
        task.execute();
    }

    /**
     * Rebuilds the four result lists from index-aligned groups and children. An entry goes to the
     * in-progress set when downloading or paused, and to the finished set otherwise. A group is
     * added to a set only when it has an entry for that set, so the same group object can be in
     * both. Example: a course with items [done, paused] lands in both lists with one child each.
     */
    private void filterDownloadVideos(ArrayList<YQMyCourseQuery> listGroup,
            ArrayList<ArrayList<YQDownloadedVideo>> listChild) {

        listChildDownloaded = new ArrayList<>();
        listGroupDownloaded = new ArrayList<>();

        listChildDownloading = new ArrayList<>();
        listGroupDownloading = new ArrayList<>();

        for (int i = 0; i < listChild.size(); i++) {
            ArrayList<YQDownloadedVideo> downChild = new ArrayList<>();
            ArrayList<YQDownloadedVideo> downingChild = new ArrayList<>();

            for (YQDownloadedVideo downloadedVideo : listChild.get(i)) {
                if (downloadedVideo.isDownloading()) {
                    downingChild.add(downloadedVideo);
                } else if (downloadedVideo.isDownloadPause()) {
                    downingChild.add(downloadedVideo);
                } else {
                    downChild.add(downloadedVideo);
                }
            }

            if (!downChild.isEmpty()) {
                listGroupDownloaded.add(listGroup.get(i));
                listChildDownloaded.add(downChild);
            }

            if (!downingChild.isEmpty()) {
                listGroupDownloading.add(listGroup.get(i));
                listChildDownloading.add(downingChild);
            }
        }
    }

    /**
     * Splits learn-analysis courses by content: entries that are videos of personal lessons go to
     * one list, and everything else goes to another. A course with only one kind is just renamed
     * with the matching suffix. A mixed course keeps its personal entries under the 私教课 suffix and
     * gets a new group after it, with the same course id and the 精品回放 suffix, holding the rest.
     * Example: groups [A] with children [[p1, v1]] become [A 私教课, A' 精品回放] with [[p1], [v1]].
     * Other courses pass through unchanged.
     */
    private void filterPersonalVideo(ArrayList<YQMyCourseQuery> listGroup,
            ArrayList<ArrayList<YQDownloadedVideo>> listChild) {
        for (int i = 0; i < listGroup.size(); i++) {
            YQMyCourseQuery course = listGroup.get(i);
            if (course.isLearnAnalysis()) {
                ArrayList<YQDownloadedVideo> childs = listChild.get(i);

                ArrayList<YQDownloadedVideo> personalChild = new ArrayList<>();
                ArrayList<YQDownloadedVideo> videoChild = new ArrayList<>();

                for (YQDownloadedVideo video : childs) {
                    // isVideo is tested first, so getLesson is read only for entries flagged as
                    // video; lesson entries built in loadData always have their lesson set.
                    if (video.isVideo() && video.getLesson().isPersonalLesson()) {
                        personalChild.add(video);
                    } else {
                        videoChild.add(video);
                    }
                }

                String title = course.getCourseName();
                if (personalChild.isEmpty()) {
                    title = title + "（精品回放）";
                    course.getCourseData().setName(title);
                    // Only this course is skipped here; later learn-analysis courses are still
                    // renamed or split.
                    continue;
                } else if (videoChild.isEmpty()) {
                    title = title + "（私教课）";
                    course.getCourseData().setName(title);
                    continue;
                } else {
                    // The new group carries only a name and the course id, with no progress,
                    // lessons or homework of its own.
                    YQCourse childCourse = new YQMyCourseQuery();
                    YQCourseData courseData = new YQCourseData();
                    courseData.setName(title + "（精品回放）");
                    courseData.setId(course.getCourseId());
                    childCourse.setCourseData(courseData);
                    // The insertion grows listGroup, so the loop's size check sees the new group
                    // and visits it next at index i + 1.
                    listGroup.add(i + 1, (YQMyCourseQuery) childCourse);

                    title = title + "（私教课）";
                    course.getCourseData().setName(title);

                    // The child list is replaced at i and extended at i + 1 to match the group
                    // inserted above, which keeps both lists aligned by index.
                    listChild.remove(i);
                    listChild.add(i, personalChild);
                    listChild.add(i + 1, videoChild);
                }
            }
        }
    }

    /**
     * Reports whether a course's access has ended and, when it has, also marks the course data as
     * expired. With no progress the result is false. When getIsBought is 1, the progress
     * expiration is compared with currentTime; when it is 0, the user's latest VIP end time is
     * compared instead; any other value gives false. Example: an expiration of 1000 against a
     * currentTime of 2000 gives true.
     */
    private boolean isExpirationEnd(YQMyCourseQuery course) {
        if (course.getProgress() == null) {
            return false;
        }

        if (course.getProgress().getIsBought() == 1) {
            if (course.getProgress().getExpiration() < currentTime) {
                course.getCourseData().setExpirationEnd(true);
                return true;
            }
        } else if (course.getProgress().getIsBought() == 0) {
            if (course.getUserMaxEndTimeInCourseVips() < currentTime) {
                course.getCourseData().setExpirationEnd(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Runs on the background thread; the four result fields are replaced only by the final filter
     * call.
     */
    private void loadData() {
        ArrayList<YQMyCourseQuery> myCourseQueries = new ArrayList<>();
        List<DownloadItem> downloadItems = new ArrayList<>();

        List<DownloadItem> lessonDownloadItems = videoDownload.getDownloadItems();
        List<DownloadItem> polyvDownloadItems = polyvDownload.getDownloadItems();
        downloadItems.addAll(lessonDownloadItems);
        downloadItems.addAll(polyvDownloadItems);

        List<YQDownloadedVideo> downloadedHomeworks
                = HomeworkDownloadManager.getInstance().getDownloadedVideos();

        // lessonItem and downloadedVideos are keyed by lesson id; downloadVideoIds collects lesson
        // ids, and downloadPdfIds collects course ids.
        SparseArray<DownloadItem> lessonItem = new SparseArray<>();
        List<YQRoom> rooms = new RoomCache().getAllRooms();
        List<YQPdfInfo> aliPdf = CourseDatabase.getInstance().getAllPdfInfos();
        List<YQPdfInfo> uploadPdf = PdfDownloadManager.getInstance().getPdfInfos();
        List<YQHomework> homeworksCache = CourseDatabase.getInstance().getHomeworks(true);
        SparseArray<YQRoom> downloadedVideos = new SparseArray<>();
        List<Integer> downloadVideoIds = new ArrayList<>();
        List<Integer> downloadPdfIds = new ArrayList<>();
        List<YQDownloadedVideo> downloadHomeworks = new ArrayList<>();
        List<YQDownloadedVideo> downloadAliPdf = new ArrayList<>();

        // Every download item is compared with every cached room. A cached item matches on
        // download id plus its channel id against the room id. An uncached item matches on
        // download id plus its numeric room id against the room's own id. A match records the room
        // and the item under the lesson id, where a later match for the same lesson overwrites,
        // and adds the lesson and course ids once each.
        for (DownloadItem item : downloadItems) {
            for (YQRoom room : rooms) {
                if (item.isCached()) {
                    if (item.getDownloadId().equals(room.getLiveId())
                            && item.getChannelId().equals(room.getRoomId())) {
                        downloadedVideos.put(room.getLessonId(), room);
                        if (!downloadVideoIds.contains(room.getLessonId())) {
                            downloadVideoIds.add(room.getLessonId());
                        }
                        if (!downloadPdfIds.contains(room.getCourseId())) {
                            downloadPdfIds.add(room.getCourseId());
                        }

                        lessonItem.put(room.getLessonId(), item);
                    }
                } else {
                    if (item.getDownloadId().equals(room.getLiveId())
                            && item.getRoomId() == room.getId()) {
                        downloadedVideos.put(room.getLessonId(), room);
                        if (!downloadVideoIds.contains(room.getLessonId())) {
                            downloadVideoIds.add(room.getLessonId());
                        }
                        if (!downloadPdfIds.contains(room.getCourseId())) {
                            downloadPdfIds.add(room.getCourseId());
                        }

                        lessonItem.put(room.getLessonId(), item);
                    }
                }
            }
        }

        // A downloaded homework counts only when a cached homework has the same id; that cached
        // record supplies the lesson and course ids used to file it.
        for (YQDownloadedVideo homework : downloadedHomeworks) {
            for (YQHomework homeworkCache : homeworksCache) {
                if (homework.getVideoId() == homeworkCache.getId()) {
                    if (!downloadVideoIds.contains(homeworkCache.getLessonId())) {
                        downloadVideoIds.add(homeworkCache.getLessonId());
                    }
                    if (!downloadPdfIds.contains(homeworkCache.getCourseId())) {
                        downloadPdfIds.add(homeworkCache.getCourseId());
                    }

                    downloadHomeworks.add(homework);
                }
            }
        }

        // Every PDF is kept whether or not any video was downloaded, and its course id is added so
        // the course is loaded even when nothing else from it is on the device.
        for (YQPdfInfo pdf : aliPdf) {
            if (!downloadPdfIds.contains(pdf.getCourseId())) {
                downloadPdfIds.add(pdf.getCourseId());
            }

            YQDownloadedVideo downloadVideo = new YQDownloadedVideo();
            downloadVideo.setIsPdf(true);
            downloadVideo.setVideoId(pdf.getId());
            downloadVideo.setCourseId(pdf.getCourseId());
            downloadVideo.setLessonId(pdf.getLessonId());
            downloadVideo.setFilePath(pdf.getFilePath());
            downloadVideo.setStartTime(pdf.getStartTime());
            downloadVideo.setFileSize(pdf.getFileSize());
            downloadVideo.setPdfType(pdf.getType());
            downloadVideo.setPdfCanDownload(pdf.getCanDownload());
            downloadVideo.setDownloadStatus(600);
            downloadVideo.setName(pdf.getName());

            downloadAliPdf.add(downloadVideo);
        }

        // PDFs from the download manager are stamped with the current time in seconds and carry
        // their full info object; they share the downloadAliPdf list with the database PDFs.
        for (YQPdfInfo pdf : uploadPdf) {
            if (!downloadPdfIds.contains(pdf.getCourseId())) {
                downloadPdfIds.add(pdf.getCourseId());
            }

            YQDownloadedVideo downloadVideo = new YQDownloadedVideo();
            downloadVideo.setIsPdf(true);
            downloadVideo.setVideoId(pdf.getId());
            downloadVideo.setCourseId(pdf.getCourseId());
            downloadVideo.setLessonId(pdf.getLessonId());
            downloadVideo.setStartTime(System.currentTimeMillis() / 1000);
            downloadVideo.setFileSize(pdf.getFileSize());
            downloadVideo.setPdfType(pdf.getType());
            downloadVideo.setPdfInfo(pdf);
            downloadVideo.setPdfCanDownload(pdf.getCanDownload());
            downloadVideo.setDownloadStatus(200);
            downloadVideo.setName(pdf.getName());

            downloadAliPdf.add(downloadVideo);
        }

        // Maps course id to its loaded course, so groups can be looked up again after the time
        // sort.
        SparseArray<YQMyCourseQuery> myCourses = new SparseArray<>();

        List<YQUserCourse> inProgressCourses = CourseDatabase.getInstance().getInProgressCourses();
        List<YQUserCourse> completeCourses = CourseDatabase.getInstance().getCompletedCourses();

        // Each collected course id is matched against in-progress courses; a match loads the full
        // course, with its lessons and homework, from the database.
        for (Integer downloadVideoId : downloadPdfIds) {
            for (YQUserCourse userCourse : inProgressCourses) {
                if (downloadVideoId == userCourse.getCourseData().getId()) {
                    YQMyCourseQuery myCourse = CourseDatabase.getInstance()
                            .getMyCourseQuery(userCourse.getCourseData().getId());

                    myCourse.getCourseData().setLessons(
                            CourseDatabase.getInstance().getLessons(
                                    userCourse.getCourseData().getId(), true));

                    myCourse.initHomework(CourseDatabase.getInstance().getCourseHomeworks(
                            userCourse.getCourseData().getId(), true));

                    myCourseQueries.add(myCourse);
                    myCourses.put(downloadVideoId, myCourse);
                }
            }
        }

        // Completed courses are loaded the same way but flagged deleteByOthers, which is later
        // copied onto every entry of that course; if an id is in both lists, the completed course
        // replaces the map entry.
        for (Integer downloadVideoId : downloadPdfIds) {
            for (YQUserCourse userCourse : completeCourses) {
                if (downloadVideoId == userCourse.getCourseData().getId()) {
                    YQMyCourseQuery myCourse = CourseDatabase.getInstance()
                            .getMyCourseQuery(userCourse.getCourseData().getId());

                    myCourse.getCourseData().setLessons(
                            CourseDatabase.getInstance().getLessons(userCourse.getCourseData().getId(), true));

                    myCourse.initHomework(CourseDatabase.getInstance().getCourseHomeworks(userCourse.getCourseData().getId(), true));
                    myCourse.setDeleteByOthers(true);
                    myCourseQueries.add(myCourse);
                    myCourses.put(downloadVideoId, myCourse);
                }
            }
        }

        // Builds one flat list: for each course, its downloaded lessons in lesson-list order, then
        // its homework, then its PDFs, all numbered by one counter i so that sortChilds can
        // restore that order later.
        List<YQDownloadedVideo> lastDownloadedVideos = new ArrayList<>();
        for (YQMyCourseQuery course : myCourseQueries) {
            List<YQLesson> courseVideos
                    = course.getDownlaodManagerUseLessonsData().getLessonList(course.isLearnAnalysis());//单课程下载视频列表

            boolean isExpirationEnd = isExpirationEnd(course);//是否过期，true表示过期

            int i = 0;
            for (YQLesson lesson : courseVideos) {
                if (downloadVideoIds.contains(lesson.getId())) {
                    YQDownloadedVideo video = new YQDownloadedVideo();
                    YQRoom room = downloadedVideos.get(lesson.getId());
                    // A lesson id may come only from homework and so have no room; such lessons
                    // get no video entry here.
                    if (room != null) {
                        video.setSort(i++);
                        video.setSdkId(room.getLiveId());
                        video.setCourseId(room.getCourseId());
                        video.setLesson(lesson);
                        video.setRoomId(room.getId());


                        video.setIsHomework(false);
                        video.setIsPdf(false);
                        video.setIsVideo(true);
                        video.setName(lesson.getName());
                        if (course.getProgress() != null) {
                            video.setProgressInCourse(course.getProgress());
                        }
                        video.setExpirationEnd(isExpirationEnd);//是否过期

                        video.setDeleteByOthers(course.isDeleteByOthers());

                        // Single delete is enabled only for a lesson status of 1.
                        video.setSingleDelete(lesson.getStatus() == 1);

                        DownloadItem downloadItem = lessonItem.get(lesson.getId());
                        if (downloadItem != null) {
                            video.setPolyvDriver(downloadItem.isCached());
                            video.setDownloadId(downloadItem.getDownloadKey());
                            video.setDownloadStatus(downloadItem.getStatus());
                            // The current size is the total scaled by the percentage: a size of
                            // 1000 at 45 percent gives 450.
                            video.setCurrentSize(downloadItem.getVideoSize() * downloadItem.getPercent() / 100);
                            video.setFileSize(downloadItem.getVideoSize());
                            video.setStartTime(downloadItem.getStartTime());
                        }
                        lastDownloadedVideos.add(video);
                    }
                }
            }

            for (YQDownloadedVideo hwVideo : downloadHomeworks) {
                if (hwVideo.getCourseId() == course.getCourseData().getId()) {
                    // Homework and PDF entries are shared objects, so setSort and
                    // setDeleteByOthers change them in place.
                    hwVideo.setSort(i++);

                    hwVideo.setDeleteByOthers(course.isDeleteByOthers());

                    lastDownloadedVideos.add(hwVideo);
                }
            }

            for (YQDownloadedVideo hwVideo : downloadAliPdf) {
                if (hwVideo.getCourseId() == course.getCourseData().getId()) {
                    hwVideo.setSort(i++);

                    hwVideo.setDeleteByOthers(course.isDeleteByOthers());

                    lastDownloadedVideos.add(hwVideo);
                }
            }
        }
        //用时间降序排列下载的课程，包括视频、作业和Pdf文件
        Collections.sort(lastDownloadedVideos, new Comparator<YQDownloadedVideo>() {
            @Override
            public int compare(YQDownloadedVideo video1, YQDownloadedVideo video2) {
                // The later start time comes first: starts of 100 and 250 give 250 - 100 = 150, so
                // video2 sorts ahead.
                return (int) (video2.getStartTime() - video1.getStartTime());
            }
        });


        // downloadPdfIds is reused and refilled with course ids in order of first appearance in
        // the time-sorted list, so the course with the newest entry becomes the first group.
        downloadPdfIds.clear();
        ArrayList<YQMyCourseQuery> listGroup = new ArrayList<>();
        for (YQDownloadedVideo video : lastDownloadedVideos) {
            if (!downloadPdfIds.contains(video.getCourseId())) {
                downloadPdfIds.add(video.getCourseId());
                listGroup.add(myCourses.get(video.getCourseId()));
            }
        }

        ArrayList<ArrayList<YQDownloadedVideo>> listChild = new ArrayList<>();
        // Each child list is gathered from the sorted list, so entries in a group stay newest
        // first until sortChilds is applied.
        for (int courseId : downloadPdfIds) {
            ArrayList<YQDownloadedVideo> child = new ArrayList<>();
            for (YQDownloadedVideo video : lastDownloadedVideos) {
                if (video.getCourseId() == courseId) {
                    child.add(video);
                }
            }
            listChild.add(child);
        }

        // Splitting must come first, because filterDownloadVideos reads the aligned lists that
        // filterPersonalVideo reshapes.
        filterPersonalVideo(listGroup, listChild);
        filterDownloadVideos(listGroup, listChild);
    }

    /**
     * These four getters return null until the first load has completed.
     */
    public List<List<YQDownloadedVideo>> getListChildDownloaded() {
        return listChildDownloaded;
    }

    public List<List<YQDownloadedVideo>> getListChildDownloading() {
        return listChildDownloading;
    }

    public List<YQMyCourseQuery> getListGroupDownloaded() {
        return listGroupDownloaded;
    }

    public List<YQMyCourseQuery> getListGroupDownloading() {
        return listGroupDownloading;
    }

    public void setListener(OnDataLoadListener listener) {
        this.listener = listener;
    }

    public interface OnDataLoadListener {
        void onLoadFinished();
    }

    /**
     * The task is a non-static inner class with a private constructor, so it holds the model whose
     * loadData it runs. doInBackground does the whole load off the main thread, and onPostExecute
     * then notifies the listener on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class FindDataBaseTask extends AsyncTask<Void, Void, Void> {
        private FindDataBaseTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            loadData();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            listener.onLoadFinished();
        }
    }

    /**
     * Sorts a child list in place by ascending sort index, restoring the lesson, homework, PDF
     * order that loadData assigned within one course.
     */
    public void sortChilds(List<YQDownloadedVideo> childs) {
        Collections.sort(childs, new Comparator<YQDownloadedVideo>() {
            @Override
            public int compare(YQDownloadedVideo o1, YQDownloadedVideo o2) {
                return o1.getSort() - o2.getSort();
            }
        });
    }
}
