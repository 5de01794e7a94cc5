/*
 * Holds classroom groups from the classrooms2 reply and sorts them for download. filterLessons
 * must be called first: it keeps each group whose first room has no error, then matches each kept
 * room to the given lessons by id. A matched room goes into polyvDownloadLessons or
 * GenseeDownloadLessons by that lesson's player flag.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;

import java.util.ArrayList;
import java.util.List;

public class YQCourseClassroomModel2 {
    public static final int ALL_DOWNLOAD = 0;//有可以缓存的课，并且个数等于所有可以缓存的个数
    public static final int PART_DOWNLOAD = 1;//有可以缓存的课，并且个数小于所有可以缓存的课的个数
    public static final int NOTHING_DOWNLOAD = 2;//没有可以缓存的课。

    /**
     * Each inner list is one group, and its first room stands for the whole group in both
     * filtering and matching.
     */
    private List<List<YQRoom>> classrooms;
    private List<List<YQRoom>> filterClassrooms;
    /**
     * Starts at -1 and becomes 1 (PART_DOWNLOAD) only when filterLessons meets a group whose first
     * room is an error.
     */
    private int status = -1;
    private List<YQRoom> polyvDownloadLessons;
    private List<YQRoom> GenseeDownloadLessons;
    /**
     * Set only through its setter; nothing in this class fills it.
     */
    private List<Integer> realCanDownloadLessonIds;

    public void filterLessons(List<YQLesson> lesson) {
        // Rebuilt on each call, so calling again discards earlier results.
        filterClassrooms = new ArrayList<>();
        if (classrooms.size() > 0) {
            for (int i = 0; i < classrooms.size(); i++) {
                // An empty inner list makes get(0) throw; the catch logs it and skips that group
                // without changing status.
                try {
                    YQRoom room = classrooms.get(i).get(0);
                    if (!room.isError()) {
                        filterClassrooms.add(classrooms.get(i));
                    } else {
                        status = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        GenseeDownloadLessons = new ArrayList<>();
        polyvDownloadLessons = new ArrayList<>();
        for (int i = 0; i < filterClassrooms.size(); i++) {
            // Each kept room is compared against every lesson by id, so a lesson id listed twice
            // adds the room twice. A room with no matching lesson goes into neither list.
            for (int j = 0; j < lesson.size(); j++) {
                if (filterClassrooms.get(i).get(0).getLessonId() == lesson.get(j).getId()) {
                    if(!filterClassrooms.get(i).get(0).isError()){
                        if (!lesson.get(j).isUseGenseePlayer()) {
                            polyvDownloadLessons.add(filterClassrooms.get(i).get(0));
                        } else {
                            GenseeDownloadLessons.add(filterClassrooms.get(i).get(0));
                        }
                    }
                }
            }
        }
    }

    public List<List<YQRoom>> getFilterClassrooms() {
        return filterClassrooms;
    }

    public List<YQRoom> getGenseeDownloadLessons() {
        // Gives a new empty list when unset, and that list is not stored, so adding to it changes
        // nothing here.
        return GenseeDownloadLessons == null ? new ArrayList<YQRoom>() : GenseeDownloadLessons;
    }

    public List<YQRoom> getPolyvDownloadLessons() {
        return polyvDownloadLessons == null ? new ArrayList<YQRoom>() : polyvDownloadLessons;
    }

    public List<Integer> getRealCanDownloadLessonIds() {
        return realCanDownloadLessonIds == null ? new ArrayList<Integer>() : realCanDownloadLessonIds;
    }

    /**
     * @return 0 全部下载，1部分下载，2没有下载
     */
    public int getStatus() {
        // Needs filterLessons first, because filterClassrooms stays null until then. For example,
        // 3 groups with 1 error leave 2 kept, so the sizes differ and status 1 is returned; 3 kept
        // out of 3 give ALL_DOWNLOAD.
        if (filterClassrooms.isEmpty()) {
            //没有可以缓存的课
            return NOTHING_DOWNLOAD;
        }
        if (filterClassrooms.size() == classrooms.size()) {
            //有可缓存的课，并且等于可缓存课的总数
            return ALL_DOWNLOAD;
        }
        return status;
    }

    public void setGenseeDownloadLessons(List<YQRoom> genseeDownloadLessons) {
        GenseeDownloadLessons = genseeDownloadLessons;
    }

    public void setPolyvDownloadLessons(List<YQRoom> polyvDownloadLessons) {
        this.polyvDownloadLessons = polyvDownloadLessons;
    }

    public void setRealCanDownloadLessonIds(List<Integer> realCanDownloadLessonIds) {
        this.realCanDownloadLessonIds = realCanDownloadLessonIds;
    }
}
