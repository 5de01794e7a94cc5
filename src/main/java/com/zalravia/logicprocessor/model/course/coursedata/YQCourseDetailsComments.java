/*
 * Models one course comment as Gson parses it from JSON: the text, time and id, the commenter's
 * id, name, avatar and identity labels, and the image URLs. The two list getters create and store
 * an empty ArrayList when the field is null, so callers can iterate or add without null checks,
 * and what they add stays on this object. isExpanded and commentLines hold display state that
 * changes only through their setters.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 评论
 */
public class YQCourseDetailsComments {

    private String comments;
    /**
     * create_time : 评论时间
     * id : 评论Id
     */
    @SerializedName("create_time")
    private int createTime;
    private int id;
    /**
     * photo_url : 评论用户头像
     * user_id : 评论用户Id
     * user_name : 评论用户名
     * user_identity : 评论用户的身份描述
     */
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_identity")
    private ArrayList<String> userIdentity;

    /**
     * 评论图片的url集合
     */
    @SerializedName("image_urls")
    private ArrayList<String> imageUrls;

    /**
     * 本地字段
     */
    private boolean isExpanded = false;
    /**
     * commentLines starts at 0 and changes only through setCommentLines.
     */
    private int commentLines = 0;

    public int getCommentLines() {
        return commentLines;
    }

    public String getComments() {
        return comments;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getImageUrls() {
        // Replaces a null list, whether the JSON lacked it or setImageUrls(null) was called, with
        // an empty one stored in the field, so later calls return that same instance.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        return imageUrls;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getUserId() {
        return userId;
    }

    public ArrayList<String> getUserIdentity() {
        // Follows the same lazy empty-list rule as getImageUrls.
        if (userIdentity == null) {
            userIdentity = new ArrayList<>();
        }
        return userIdentity;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setCommentLines(int commentLines) {
        this.commentLines = commentLines;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserIdentity(ArrayList<String> userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
