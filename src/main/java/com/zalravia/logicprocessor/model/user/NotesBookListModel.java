/*
 * Holds one note entry of a notebook list. Gson fills it from JSON keys such as question_id and
 * image_url, and it is passed between Android components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must be changed
 * together. getImageUrl hands out a filtered copy of the image list rather than the stored list.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotesBookListModel implements Parcelable {

    /**
     * id : 2
     * question_id : 6
     * note : 这是文字练习n
     * update_time : 1501317246
     * knowledge_id : 1280
     * knowledge_text : t0001_1-1
     */

    private int id;
    /**
     * Gson maps JSON keys to fields through these SerializedName annotations. id and note carry
     * none, so their JSON keys are their own field names.
     */
    @SerializedName("question_id")
    private int questionId;
    private String note;
    @SerializedName("update_time")
    private int updateTime;
    @SerializedName("knowledge_id")
    private int knowledgeId;
    /**
     * Gson reads it from the JSON key "knowledge_text".
     */
    @SerializedName("knowledge_text")
    private String knowledgeText;
    @SerializedName("image_url")
    private List<String> imageUrl;

    public NotesBookListModel() {

    }

    public int getId() {
        return id;
    }

    /**
     * Replaces a null list with an empty one in the field itself, then returns a new list that
     * keeps only the entries TextUtils.isEmpty treats as non-empty. For example, a stored ["a",
     * "", null] gives ["a"]. Adding to or removing from the result does not change the stored
     * list.
     */
    public List<String> getImageUrl() {

        if(imageUrl == null) {
            imageUrl = new ArrayList<>();
        }

        List<String> list = new ArrayList<>();

        for (String s : imageUrl) {
            if(!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }

        return list;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeText() {
        return knowledgeText;
    }

    public String getNote() {
        return note;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the given list reference as is; null and empty entries are filtered out only when
     * read through getImageUrl.
     */
    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeText(String knowledgeText) {
        this.knowledgeText = knowledgeText;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, questionId, note, updateTime, knowledgeId, knowledgeText, imageUrl,
        // and the Parcel constructor must read in this same order.
        dest.writeInt(this.id);
        dest.writeInt(this.questionId);
        dest.writeString(this.note);
        dest.writeInt(this.updateTime);
        dest.writeInt(this.knowledgeId);
        dest.writeString(this.knowledgeText);
        dest.writeStringList(this.imageUrl);
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Reading the fields out of order
     * would put the int values into the wrong fields.
     */
    public NotesBookListModel(Parcel in) {
        this.id = in.readInt();
        this.questionId = in.readInt();
        this.note = in.readString();
        this.updateTime = in.readInt();
        this.knowledgeId = in.readInt();
        this.knowledgeText = in.readString();
        this.imageUrl = in.createStringArrayList();
    }

    /**
     * Android uses this to recreate instances and arrays when unparceling.
     */
    public static final Creator<NotesBookListModel> CREATOR = new Creator<NotesBookListModel>() {
        @Override
        public NotesBookListModel createFromParcel(Parcel source) {
            return new NotesBookListModel(source);
        }

        @Override
        public NotesBookListModel[] newArray(int size) {
            return new NotesBookListModel[size];
        }
    };
}
