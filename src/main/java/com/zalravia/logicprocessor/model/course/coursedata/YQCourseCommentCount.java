/*
 * Holds three comment totals that Gson reads from snake_case JSON keys: all comments, comments
 * with images and complaint comments. A key missing from the JSON leaves its count at 0, and the
 * getters and setters only read and write the ints.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import com.google.gson.annotations.SerializedName;

public class YQCourseCommentCount {
    /**
     * 全部评论数量
     */
    @SerializedName("all_comment_count")
    private int allCommentCount;


    /**
     *有图片评论数量
     */
    @SerializedName("has_image_comment_count")
    private int hasImageCommentCount;

    /**
     * 投诉评论数量
     */
    @SerializedName("make_complaints_comment_count")
    private int makeComplaintsCommentCount;

    public int getAllCommentCount() {
        return allCommentCount;
    }

    public int getHasImageCommentCount() {
        return hasImageCommentCount;
    }

    public int getMakeComplaintsCommentCount() {
        return makeComplaintsCommentCount;
    }

    public void setAllCommentCount(int allCommentCount) {
        this.allCommentCount = allCommentCount;
    }

    public void setHasImageCommentCount(int hasImageCommentCount) {
        this.hasImageCommentCount = hasImageCommentCount;
    }

    public void setMakeComplaintsCommentCount(int makeComplaintsCommentCount) {
        this.makeComplaintsCommentCount = makeComplaintsCommentCount;
    }
}
