/*
 * Holds one feedback entry: its id, the feedback text, and two int flags mapped from the is_reply
 * and is_read keys. The flags are plain ints, so any value the server sends is kept; nothing
 * limits them to 0 or 1. The Parcel methods copy the four fields in the order id, feedback,
 * isReply, isRead.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQFeedbackListBean implements Parcelable {

    /**
     * 反馈id
     */
    private int id;

    /**
     * 反馈信息
     */
    private String feedback;

    /**
     * 是否有回复  0：无，1：有
     */
    @SerializedName("is_reply")
    private int isReply;

    /**
     * 是否已读  0：未读，1：已读
     */
    @SerializedName("is_read")
    private int isRead;

    public String getFeedback() {
        return feedback;
    }

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public YQFeedbackListBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.feedback);
        dest.writeInt(this.isReply);
        dest.writeInt(this.isRead);
    }

    public YQFeedbackListBean(Parcel in) {
        this.id = in.readInt();
        this.feedback = in.readString();
        this.isReply = in.readInt();
        this.isRead = in.readInt();
    }

    public static final Parcelable.Creator<YQFeedbackListBean> CREATOR = new Parcelable.Creator<YQFeedbackListBean>() {
        @Override
        public YQFeedbackListBean createFromParcel(Parcel source) {
            return new YQFeedbackListBean(source);
        }

        @Override
        public YQFeedbackListBean[] newArray(int size) {
            return new YQFeedbackListBean[size];
        }
    };
}
