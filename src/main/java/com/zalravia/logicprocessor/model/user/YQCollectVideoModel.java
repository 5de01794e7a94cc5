/*
 * Wraps the collected videos read from the collect_video key as YQVideoGroupBean items. The list
 * is returned as stored and may be null.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import java.util.List;

public class YQCollectVideoModel {

    /**
     * 收藏的轻学习视频列表
     */
    @SerializedName("collect_video")
    private List<YQVideoGroupBean> collectVideo;

    public List<YQVideoGroupBean> getCollectVideo() {
        return collectVideo;
    }

    public void setCollectVideo(List<YQVideoGroupBean> collectVideo) {
        this.collectVideo = collectVideo;
    }

}
