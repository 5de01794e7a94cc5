/*
 * Wraps a response that carries one nested CommentsBean together with a status string, an error
 * code and message, a daily-first flag and a crystals count. Gson fills it from JSON, and it
 * travels as a Parcelable. The nested comment is flattened by its own writeToParcel and rebuilt
 * through readParcelable. The only constructor shown takes a Parcel.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.api.YQComments.CommentsBean;

/**
 * 描述 评论本地实体
 **/
public class YQComment implements Parcelable {

    private String status;
    /**
     * A null comment is written as a null marker and comes back from readParcelable as null.
     */
    private CommentsBean comment;
    @SerializedName("error_code")
    private int errorCode;
    private String message;
    @SerializedName("is_daily_first_posts_create")
    private boolean isDailyFirstPostsCreate;
    private int crystals;

    /**
     * Reads must mirror writeToParcel: status, comment, errorCode, message, the flag byte, then
     * crystals.
     */
    public YQComment(Parcel in) {
        status = in.readString();
        // The class loader of CommentsBean lets readParcelable find that class and its CREATOR.
        comment = in.readParcelable(CommentsBean.class.getClassLoader());
        errorCode = in.readInt();
        message = in.readString();
        // The boolean travels as a byte. Any nonzero byte reads as true, and writeToParcel only
        // writes 1 or 0.
        isDailyFirstPostsCreate = in.readByte() != 0;
        crystals = in.readInt();
    }

    public static final Creator<YQComment> CREATOR = new Creator<YQComment>() {
        @Override
        public YQComment createFromParcel(Parcel in) {
            return new YQComment(in);
        }

        @Override
        public YQComment[] newArray(int size) {
            return new YQComment[size];
        }
    };

    public CommentsBean getComment() {
        return comment;
    }

    public int getCrystals() {
        return crystals;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDailyFirstPostsCreate() {
        return isDailyFirstPostsCreate;
    }

    public void setComment(CommentsBean comment) {
        this.comment = comment;
    }

    public void setCrystals(int crystals) {
        this.crystals = crystals;
    }

    /**
     * The setter's name drops "is", but it writes the same field that isDailyFirstPostsCreate
     * returns.
     */
    public void setDailyFirstPostsCreate(boolean dailyFirstPostsCreate) {
        isDailyFirstPostsCreate = dailyFirstPostsCreate;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeParcelable(comment, flags);
        dest.writeInt(errorCode);
        dest.writeString(message);
        dest.writeByte((byte) (isDailyFirstPostsCreate ? 1 : 0));
        dest.writeInt(crystals);
    }
}
