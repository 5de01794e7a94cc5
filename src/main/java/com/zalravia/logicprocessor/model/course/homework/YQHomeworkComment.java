/*
 * Holds one comment on a course task point, made up of its text, a score, a sort position, a time
 * value and the name, sizes and URL of an attached PDF. Values arrive through the setters or
 * through the JSON keys named in the SerializedName annotations. The object moves between Android
 * components as a Parcelable, and writeToParcel and the Parcel constructor must handle the eight
 * fields in the same order.
 */
package com.zalravia.logicprocessor.model.course.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//课程任务点老师评论，包括评论描述及附件
public class YQHomeworkComment implements Parcelable {

    private String comment;
    @SerializedName("comment_score")
    private int commentScore;
    /**
     * pdfChangeSize and pdfSize are both kept as strings exactly as received; nothing in this
     * class parses or converts them.
     */
    @SerializedName("pdf_change_size")
    private String pdfChangeSize;
    @SerializedName("pdf_name")
    private String pdfName;
    @SerializedName("pdf_size")
    private String pdfSize;
    @SerializedName("pdf_url")
    private String pdfUrl;
    private int sort;
    /**
     * time is an int and goes through the Parcel with writeInt/readInt, so any value must fit in
     * 32 bits.
     */
    private int time;

    public String getComment() {
        return comment;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public String getPdfChangeSize() {
        return pdfChangeSize;
    }

    public String getPdfName() {
        return pdfName;
    }

    public String getPdfSize() {
        return pdfSize;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public int getSort() {
        return sort;
    }

    public int getTime() {
        return time;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public void setPdfChangeSize(String pdfChangeSize) {
        this.pdfChangeSize = pdfChangeSize;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public void setPdfSize(String pdfSize) {
        this.pdfSize = pdfSize;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.time);
        dest.writeInt(this.sort);
        dest.writeInt(this.commentScore);
        dest.writeString(this.comment);
        dest.writeString(this.pdfUrl);
        dest.writeString(this.pdfSize);
        dest.writeString(this.pdfChangeSize);
        dest.writeString(this.pdfName);
    }

    public YQHomeworkComment() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Parcel values carry no
     * names, so swapping two reads of the same type would silently exchange their values, for
     * example pdfUrl and pdfSize.
     */
    public YQHomeworkComment(Parcel in) {
        this.time = in.readInt();
        this.sort = in.readInt();
        this.commentScore = in.readInt();
        this.comment = in.readString();
        this.pdfUrl = in.readString();
        this.pdfSize = in.readString();
        this.pdfChangeSize = in.readString();
        this.pdfName = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed
     * array, whose slots start as null.
     */
    public static final Creator<YQHomeworkComment> CREATOR = new Creator<YQHomeworkComment>() {
        @Override
        public YQHomeworkComment createFromParcel(Parcel source) {
            return new YQHomeworkComment(source);
        }

        @Override
        public YQHomeworkComment[] newArray(int size) {
            return new YQHomeworkComment[size];
        }
    };
}
