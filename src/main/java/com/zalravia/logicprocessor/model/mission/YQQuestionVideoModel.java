/*
 * Wraps a single YQVideoGroupBean under the field name video, with a plain getter and setter.
 */
package com.zalravia.logicprocessor.model.mission;

import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

public class YQQuestionVideoModel {

    private YQVideoGroupBean video;

    public YQVideoGroupBean getVideo() {
        return video;
    }

    public void setVideo(YQVideoGroupBean video) {
        this.video = video;
    }
}
