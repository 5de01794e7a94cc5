/*
 * Holds a set of counters and flags: task and message counts, sign-in and post-creation flags, an
 * assess flag and id, a course show status and a usable voucher count, each read from the JSON key
 * given in its SerializedName. It only stores and returns fields and is not Parcelable.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.YQCourseCheckMyCourseModel;

public class YQCheckMyPending {
    @SerializedName("task_count")
    private int taskCount;
    @SerializedName("message_count")
    private int messageCount;
    /**
     * The annotation string, not the Java field name, decides which key fills the field. A field
     * can be renamed without affecting parsing, but the annotation must still match the key. The
     * boolean accessors here are isSignIn and setSignIn.
     */
    @SerializedName("is_signin")
    private boolean isSignIn;
    @SerializedName("is_finish_posts_create")
    private boolean isFinishPostsCreate;
    @SerializedName("assess_flag")
    private int assessFlag;
    @SerializedName("assess_id")
    private int assessId;
    @SerializedName("course_show_status")
    private YQCourseCheckMyCourseModel.ShowStatusBean showStatus;
    /**
     * The explicit 0 equals the int default, so a response without this key also gives 0.
     */
    @SerializedName("can_be_used_voucher_count")
    private int canBeUsedVoucherCount = 0;

    public int getAssessFlag() {
        return assessFlag;
    }

    public int getAssessId() {
        return assessId;
    }

    public int getCanBeUsedVoucherCount() {
        return canBeUsedVoucherCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public YQCourseCheckMyCourseModel.ShowStatusBean getShowStatus() {
        return showStatus;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public boolean isFinishPostsCreate() {
        return isFinishPostsCreate;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public void setAssessFlag(int assessFlag) {
        this.assessFlag = assessFlag;
    }

    public void setAssessId(int assessId) {
        this.assessId = assessId;
    }

    public void setCanBeUsedVoucherCount(int canBeUsedVoucherCount) {
        this.canBeUsedVoucherCount = canBeUsedVoucherCount;
    }

    public void setFinishPostsCreate(boolean finishPostsCreate) {
        isFinishPostsCreate = finishPostsCreate;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setShowStatus(YQCourseCheckMyCourseModel.ShowStatusBean showStatus) {
        this.showStatus = showStatus;
    }

    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
}
