/*
 * Holds the evaluation result for a group, read from JSON, together with a list of child results.
 * The children carry the same scalar fields but no children of their own, so nesting is one level
 * deep. Both classes are Parcelable and send their fields in one fixed order, and the group writes
 * its child list through the child's CREATOR. The public expansion flags and line counts are view
 * state and are not parcelled, so a parcelled copy starts with false and 0. Most string getters
 * return "" for null, but getLevelImgUrl and getChildEvaluationGroupData return the raw field,
 * which may be null.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluationGroupDataModel implements Parcelable {

    // 课程展开
    public boolean isExpandCourse = false;

    // 地区展开
    public boolean isExpandMap = false;

    // 活动展开
    public boolean isExpandActivity = false;

    // 课程行数统计
    public int courseLine = 0;

    // 地区行数统计
    public int mapLines = 0;

    // 活动行数统计
    public int activityLine = 0;

    private String name;

    @SerializedName("correct_rate")

    private int correctRate;

    @SerializedName("question_speed")

    private int questionSpeed;

    @SerializedName("evaluation_status")

    private int evaluationStatus;

    @SerializedName("evaluation_knowledge_cover")

    private int evaluationKnowledgeCover;

    @SerializedName("knowledge_cover")

    private int knowledgeCover;

    @SerializedName("level_id")

    private String levelId;

    @SerializedName("level_title")

    private String levelTitle;

    @SerializedName("level_img_url")

    private String levelImgUrl;

    @SerializedName("level_content")

    private String levelContent;

    @SerializedName("child_evaluation_group_data")

    private List<ChildEvaluationGroupDataBean> childEvaluationGroupData;

    /**
     * Not annotated, so Gson matches it by the field name; it is parcelled last, after the child
     * list.
     */
    private int id;

    /**
     * Reads in the order writeToParcel writes. The child list sits between levelContent and id,
     * and a list written as null comes back null. The view-state fields are not read, so they keep
     * their initial values.
     */
    public EvaluationGroupDataModel(Parcel in) {
        name = in.readString();
        correctRate = in.readInt();
        questionSpeed = in.readInt();
        evaluationStatus = in.readInt();
        evaluationKnowledgeCover = in.readInt();
        knowledgeCover = in.readInt();
        levelId = in.readString();
        levelTitle = in.readString();
        levelImgUrl = in.readString();
        levelContent = in.readString();
        childEvaluationGroupData = in.createTypedArrayList(ChildEvaluationGroupDataBean.CREATOR);
        id = in.readInt();
    }

    /**
     * Unlike the list getters elsewhere, this creates no empty list, so callers must handle null.
     */
    public List<ChildEvaluationGroupDataBean> getChildEvaluationGroupData() {
        return childEvaluationGroupData;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public int getEvaluationKnowledgeCover() {
        return evaluationKnowledgeCover;
    }

    public int getEvaluationStatus() {
        return evaluationStatus;
    }

    public int getId() {
        return id;
    }

    public int getKnowledgeCover() {
        return knowledgeCover;
    }

    /**
     * Null becomes "", so callers can put the result into text without a null check; getLevelId,
     * getLevelTitle and getName do the same.
     */
    public String getLevelContent() {

        return levelContent == null ? "" : levelContent;
    }

    public String getLevelId() {

        return levelId == null ? "" : levelId;
    }

    /**
     * Returns the raw field, which may be null.
     */
    public String getLevelImgUrl() {
        return levelImgUrl;
    }

    public String getLevelTitle() {

        return levelTitle == null ? "" : levelTitle;
    }

    public String getName() {

        return name == null ? "" : name;
    }

    public int getQuestionSpeed() {
        return questionSpeed;
    }

    public void setChildEvaluationGroupData(List<ChildEvaluationGroupDataBean> childEvaluationGroupData) {
        this.childEvaluationGroupData = childEvaluationGroupData;
    }

    public void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }

    public void setEvaluationKnowledgeCover(int evaluationKnowledgeCover) {
        this.evaluationKnowledgeCover = evaluationKnowledgeCover;
    }

    public void setEvaluationStatus(int evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKnowledgeCover(int knowledgeCover) {
        this.knowledgeCover = knowledgeCover;
    }

    public void setLevelContent(String levelContent) {
        this.levelContent = levelContent;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setLevelImgUrl(String levelImgUrl) {
        this.levelImgUrl = levelImgUrl;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionSpeed(int questionSpeed) {
        this.questionSpeed = questionSpeed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Wire order: name, five ints, four strings, the typed child list, then id. The public
     * view-state fields are left out. Any change here must be mirrored in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(correctRate);
        dest.writeInt(questionSpeed);
        dest.writeInt(evaluationStatus);
        dest.writeInt(evaluationKnowledgeCover);
        dest.writeInt(knowledgeCover);
        dest.writeString(levelId);
        dest.writeString(levelTitle);
        dest.writeString(levelImgUrl);
        dest.writeString(levelContent);
        dest.writeTypedList(childEvaluationGroupData);
        dest.writeInt(id);
    }

    /**
     * Android rebuilds groups through this creator, which delegates to the parcel constructor.
     */
    public static final Creator<EvaluationGroupDataModel> CREATOR = new Creator<EvaluationGroupDataModel>() {
        @Override
        public EvaluationGroupDataModel createFromParcel(Parcel in) {
            return new EvaluationGroupDataModel(in);
        }

        @Override
        public EvaluationGroupDataModel[] newArray(int size) {
            return new EvaluationGroupDataModel[size];
        }
    };

    /**
     * One child evaluation entry with the same fields as its parent except the child list. It is
     * parcelled inside the parent's typed list, and its CREATOR is what the parent's constructor
     * uses to rebuild each element.
     */
    public static class ChildEvaluationGroupDataBean implements Parcelable {

        private String name;

        @SerializedName("correct_rate")

        private int correctRate;

        @SerializedName("question_speed")

        private int questionSpeed;

        @SerializedName("evaluation_status")

        private int evaluationStatus;

        @SerializedName("evaluation_knowledge_cover")

        private int evaluationKnowledgeCover;

        @SerializedName("knowledge_cover")

        private int knowledgeCover;

        @SerializedName("level_id")

        private String levelId;

        @SerializedName("level_title")

        private String levelTitle;

        @SerializedName("level_img_url")

        private String levelImgUrl;

        @SerializedName("level_content")

        private String levelContent;

        private int id;

        /**
         * Reads the parent's fields minus the list, in this order: name, five ints, four strings,
         * id. This matches writeToParcel below.
         */
        public ChildEvaluationGroupDataBean(Parcel in) {
            name = in.readString();
            correctRate = in.readInt();
            questionSpeed = in.readInt();
            evaluationStatus = in.readInt();
            evaluationKnowledgeCover = in.readInt();
            knowledgeCover = in.readInt();
            levelId = in.readString();
            levelTitle = in.readString();
            levelImgUrl = in.readString();
            levelContent = in.readString();
            id = in.readInt();
        }

        public int getCorrectRate() {
            return correctRate;
        }

        public int getEvaluationKnowledgeCover() {
            return evaluationKnowledgeCover;
        }

        public int getEvaluationStatus() {
            return evaluationStatus;
        }

        public int getId() {
            return id;
        }

        public int getKnowledgeCover() {
            return knowledgeCover;
        }

        /**
         * As in the parent, null strings come back as "" while getLevelImgUrl returns the raw
         * field.
         */
        public String getLevelContent() {
            return levelContent == null ? "" : levelContent;
        }

        public String getLevelId() {

            return levelId == null ? "" : levelId;
        }

        public String getLevelImgUrl() {
            return levelImgUrl;
        }

        public String getLevelTitle() {

            return levelTitle == null ? "" : levelTitle;
        }

        public String getName() {

            return name == null ? "" : name;
        }

        public int getQuestionSpeed() {
            return questionSpeed;
        }

        public void setCorrectRate(int correctRate) {
            this.correctRate = correctRate;
        }

        public void setEvaluationKnowledgeCover(int evaluationKnowledgeCover) {
            this.evaluationKnowledgeCover = evaluationKnowledgeCover;
        }

        public void setEvaluationStatus(int evaluationStatus) {
            this.evaluationStatus = evaluationStatus;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKnowledgeCover(int knowledgeCover) {
            this.knowledgeCover = knowledgeCover;
        }

        public void setLevelContent(String levelContent) {
            this.levelContent = levelContent;
        }

        public void setLevelId(String levelId) {
            this.levelId = levelId;
        }

        public void setLevelImgUrl(String levelImgUrl) {
            this.levelImgUrl = levelImgUrl;
        }

        public void setLevelTitle(String levelTitle) {
            this.levelTitle = levelTitle;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestionSpeed(int questionSpeed) {
            this.questionSpeed = questionSpeed;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with the constructor above; the parent's writeTypedList calls this
         * once for each child.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(correctRate);
            dest.writeInt(questionSpeed);
            dest.writeInt(evaluationStatus);
            dest.writeInt(evaluationKnowledgeCover);
            dest.writeInt(knowledgeCover);
            dest.writeString(levelId);
            dest.writeString(levelTitle);
            dest.writeString(levelImgUrl);
            dest.writeString(levelContent);
            dest.writeInt(id);
        }

        /**
         * Passed to createTypedArrayList in the parent's parcel constructor to rebuild each child.
         */
        public static final Creator<ChildEvaluationGroupDataBean> CREATOR = new Creator<ChildEvaluationGroupDataBean>() {
            @Override
            public ChildEvaluationGroupDataBean createFromParcel(Parcel in) {
                return new ChildEvaluationGroupDataBean(in);
            }

            @Override
            public ChildEvaluationGroupDataBean[] newArray(int size) {
                return new ChildEvaluationGroupDataBean[size];
            }
        };
    }
}
