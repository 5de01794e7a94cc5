/*
 * Holds a parsed video-list reply. Gson fills videoGroups from the video_groups key and videos
 * from the videos key, which it matches by field name.
 */
package com.zalravia.logicprocessor.model.belvabex.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import java.util.ArrayList;
import java.util.List;

public class YQHomeVideoListModule {
    private String status;
    @SerializedName("video_groups")
    private List<YQVideoGroupBean> videoGroups;
    private List<YQVideoGroupBean> videos;

    public String getStatus() {
        return status;
    }

    public List<YQVideoGroupBean> getVideoGroups() {
        // Substitutes and keeps an empty list, so getVideoGroups never returns null, whereas
        // getVideos returns null when the reply had no videos.
        if (videoGroups == null) {
            videoGroups = new ArrayList<>();
        }
        return videoGroups;
    }

    public List<YQVideoGroupBean> getVideos() {
        return videos;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVideoGroups(List<YQVideoGroupBean> videoGroups) {
        this.videoGroups = videoGroups;
    }

    public void setVideos(List<YQVideoGroupBean> videos) {
        this.videos = videos;
    }
}
