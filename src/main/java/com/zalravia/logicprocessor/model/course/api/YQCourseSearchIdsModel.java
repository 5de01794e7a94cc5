/*
 * Carries a search response of course ids and a count, plus lists of videos and video groups, and
 * turns those two lists into YQCourseList rows. Videos become rows with search type 1 and groups
 * become rows with search type 2, and videos always come first.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索返回，返回类型
 */
public class YQCourseSearchIdsModel {
    @SerializedName("course_ids")
    private List<Integer> courseIds;

    @SerializedName("course_num")
    private int courseNum;

    @SerializedName("video_groups")
    private List<YQGroupsBean> videoGroups;

    private List<YQVideoGroupBean> videos;

    /**
     * Returns every video and group as a row with no truncation; a null or empty list adds
     * nothing, so when both are absent the result is an empty list.
     */
    public List<YQCourseList> getAllVideo() {
        List<YQCourseList> listCourse = new ArrayList<>();
        if (videos != null && !videos.isEmpty()) {
            for (YQVideoGroupBean videos : videos) {
                YQCourseList ll = new YQCourseList();
                ll.setVideos(videos);
                ll.setSearchType(1);
                listCourse.add(ll);
            }
        }
        if (videoGroups != null && !videoGroups.isEmpty()) {
            for (YQGroupsBean childs : videoGroups) {
                YQCourseList ll = new YQCourseList();
                ll.setVideoGroups(childs);
                ll.setSearchType(2);
                listCourse.add(ll);
            }
        }
        return listCourse;
    }

    public List<Integer> getCourseIds() {
        return courseIds;
    }

    public int getCourseNum() {
        return courseNum;
    }

    /**
     * Builds the same rows as getAllVideo, except that a list of exactly five keeps only its first
     * four and marks each kept row haveMore. A list of any other size is kept whole, with haveMore
     * false. Example: five videos give four rows, each with haveMore true, while six videos give
     * six rows with haveMore false.
     */
    public List<YQCourseList> getVideo() {
        List<YQCourseList> listCourse = new ArrayList<>();
        if (videos != null && !videos.isEmpty()) {
            List<YQVideoGroupBean> list = new ArrayList<>();
            if (videos.size() == 5) {
                // subList returns a view over the field's list, not a copy.
                list = videos.subList(0, 4);
            } else list = videos;
            for (YQVideoGroupBean videos : list) {
                YQCourseList ll = new YQCourseList();
                ll.setVideos(videos);
                ll.setSearchType(1);
                // this.videos names the field, because the loop variable shadows it.
                ll.setHaveMore(this.videos.size() == 5);
                listCourse.add(ll);
            }
        }
        if (videoGroups != null && !videoGroups.isEmpty()) {
            List<YQGroupsBean> list = new ArrayList<>();
            if (videoGroups.size() == 5) {
                list = videoGroups.subList(0, 4);
            } else list = videoGroups;
            for (YQGroupsBean childs : list) {
                YQCourseList ll = new YQCourseList();
                ll.setVideoGroups(childs);
                ll.setSearchType(2);
                ll.setHaveMore(videoGroups.size() == 5);
                listCourse.add(ll);
            }
        }
        return listCourse;
    }

    public List<YQGroupsBean> getVideoGroups() {
        return videoGroups;
    }

    public List<YQVideoGroupBean> getVideos() {
        return videos;
    }
}
