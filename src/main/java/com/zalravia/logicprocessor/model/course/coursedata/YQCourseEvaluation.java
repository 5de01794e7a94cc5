/*
 * Groups a list of comments with an evaluation status string, as Gson parses them. getComments
 * stores and returns an empty list when none was set, so callers can iterate without a null check.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生评价
 */
public class YQCourseEvaluation {
    /**
     * comments : 评论列表
     */

    private List<YQCourseDetailsComments> comments;

    /**
     * status : 评价状态
     */

    private String status;

    public List<YQCourseDetailsComments> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }

    public String getStatus() {
        return status;
    }

    public void setComments(List<YQCourseDetailsComments> comments) {
        this.comments = comments;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
