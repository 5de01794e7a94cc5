/*
 * Carries metadata for one course model: three URL strings, six integer IDs that point to related
 * materials, and a list of image strings. All of them are read from snake_case JSON keys. As a
 * Parcelable, writeToParcel and the Parcel constructor move the three strings first, then the six
 * IDs, then the image list, and the two methods must stay in step.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料元数据中的元数据
 */
public class YQMetaDataModel implements Parcelable {
    // 文字地址
    @SerializedName("text_url")
    private String textUrl;
    // 测试地址
    @SerializedName("test_speak_url")
    private String testSpeakUrl;
    // 可选说地址
    @SerializedName("speak_lesson_url")
    private String speakLessonUrl;
    // 对应这个课程模型的课堂材料ID
    @SerializedName("blackboard_book_material_id")
    private int blackboardBookMaterialId;
    // 对应这个课程模型中的教学方案材料ID
    @SerializedName("teach_plan_material_id")
    private int teachPlanMaterialId;
    // 对应这个课程模型中的测试说材料ID
    @SerializedName("test_speak_material_id")
    private int testSpeakMaterialId;
    // 对应这个课程模型中的可选说材料ID
    @SerializedName("speak_lesson_material_id")
    private int speakLessonMaterialId;
    // 对应这个课程模型中的问题材料ID
    @SerializedName("question_material_id")
    private int questionMaterialId;

    /**
     * Maps reply_material_id. Like the other ID fields, it keeps its default of 0 when the JSON
     * omits the key.
     */
    @SerializedName("reply_material_id")
    private int replyMaterialId;
    // 图片
    @SerializedName("imgs")
    private List<String> imgs;

    /**
     * Leaves every ID at 0, and the URLs and imgs at null, until they are parsed or set.
     */
    public YQMetaDataModel() {

    }

    public int getBlackboardBookMaterialId() {
        return blackboardBookMaterialId;
    }

    /**
     * Creates and stores an empty list when imgs is null. Callers always get a list, and items
     * they add stay on this object.
     */
    public List<String> getImgs() {
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        return imgs;
    }

    public int getQuestionMaterialId() {
        return questionMaterialId;
    }

    public int getReplyMaterialId() {
        return replyMaterialId;
    }

    public int getSpeakLessonMaterialId() {
        return speakLessonMaterialId;
    }

    public String getSpeakLessonUrl() {
        return speakLessonUrl;
    }

    public int getTeachPlanMaterialId() {
        return teachPlanMaterialId;
    }

    public int getTestSpeakMaterialId() {
        return testSpeakMaterialId;
    }

    public String getTestSpeakUrl() {
        return testSpeakUrl;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public void setBlackboardBookMaterialId(int blackboardBookMaterialId) {
        this.blackboardBookMaterialId = blackboardBookMaterialId;
    }

    /**
     * Stores the reference as given. A null stored here is replaced by an empty list on the next
     * getImgs call.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setQuestionMaterialId(int questionMaterialId) {
        this.questionMaterialId = questionMaterialId;
    }

    public void setReplyMaterialId(int replyMaterialId) {
        this.replyMaterialId = replyMaterialId;
    }

    public void setSpeakLessonMaterialId(int speakLessonMaterialId) {
        this.speakLessonMaterialId = speakLessonMaterialId;
    }

    public void setSpeakLessonUrl(String speakLessonUrl) {
        this.speakLessonUrl = speakLessonUrl;
    }

    public void setTeachPlanMaterialId(int teachPlanMaterialId) {
        this.teachPlanMaterialId = teachPlanMaterialId;
    }

    public void setTestSpeakMaterialId(int testSpeakMaterialId) {
        this.testSpeakMaterialId = testSpeakMaterialId;
    }

    public void setTestSpeakUrl(String testSpeakUrl) {
        this.testSpeakUrl = testSpeakUrl;
    }

    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textUrl);
        dest.writeString(this.testSpeakUrl);
        dest.writeString(this.speakLessonUrl);
        dest.writeInt(this.blackboardBookMaterialId);
        dest.writeInt(this.teachPlanMaterialId);
        dest.writeInt(this.testSpeakMaterialId);
        dest.writeInt(this.speakLessonMaterialId);
        dest.writeInt(this.questionMaterialId);
        dest.writeInt(this.replyMaterialId);
        // writeStringList writes a count and then each string, or -1 for a null list.
        dest.writeStringList(this.imgs);
    }

    public YQMetaDataModel(Parcel in) {
        this.textUrl = in.readString();
        this.testSpeakUrl = in.readString();
        this.speakLessonUrl = in.readString();
        this.blackboardBookMaterialId = in.readInt();
        this.teachPlanMaterialId = in.readInt();
        this.testSpeakMaterialId = in.readInt();
        this.speakLessonMaterialId = in.readInt();
        this.questionMaterialId = in.readInt();
        this.replyMaterialId = in.readInt();
        // createStringArrayList returns null for a list written as null, so imgs may be null until
        // getImgs runs.
        this.imgs = in.createStringArrayList();
    }

    /**
     * Android finds this static field by name to rebuild instances and arrays from a parcel.
     */
    public static final Creator<YQMetaDataModel> CREATOR = new Creator<YQMetaDataModel>() {
        @Override
        public YQMetaDataModel createFromParcel(Parcel source) {
            return new YQMetaDataModel(source);
        }

        @Override
        public YQMetaDataModel[] newArray(int size) {
            return new YQMetaDataModel[size];
        }
    };
}
