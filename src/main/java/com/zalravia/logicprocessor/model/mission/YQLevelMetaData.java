/*
 * Holds a level's configuration as decoded by Gson: timing options, the judging mode, name and
 * description, several content URLs and material ids, plus a nested YQlevelsConsult. Field
 * initializers supply defaults for keys missing from the JSON. Helper methods turn the integer
 * flags into yes or no decisions, and the class travels as a Parcelable whose write and read
 * orders must stay identical.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQLevelMetaData implements Parcelable {

    /**
     * Public constants for callers to compare against; no method in this class refers to them.
     */
    public static final int TIME_TIMING_OPEN = 2;

    public static final int TIME_LIMIT_OPEN = 3;

    public static final int SIMPLE_JUDGE_EXPLAIN = 2;

    @SerializedName("levels_consult")
    private YQlevelsConsult levelsConsult;

    /**
     * Defaults to 1 when time_limit is absent from the JSON; the Parcel constructor overwrites it
     * with whatever was parcelled.
     */
    @SerializedName("time_limit")
    private int timeLimit = 1;

    @SerializedName("question_group_time_limit")
    private int questionGroupTimeLimit;

    /**
     * Defaults to 1, which isSimpleQuestionLimitTimeOpen treats as on, so the per-question limit
     * counts as on unless the JSON sends another value.
     */
    @SerializedName("question_time_limit_flag")
    private int questionTimeLimitFlag = 1;

    /**
     * Per-question limit of 60 used when question_time_limit is absent.
     */
    @SerializedName("question_time_limit")
    private int questionTimeLimit = 60;

    /**
     * Defaults to 0, so isSkipDelay stays false unless the JSON sends exactly 1.
     */
    @SerializedName("skip_question_delay")
    private int skipQuestionDelay = 0;

    //1为直接批改开启，并且不需要显示解析，2为直接批改开启，需要显示解析，0为直接批改关闭
    @SerializedName("judge_dimension")
    private int judgeDimension = 1;

    private String name;

    private String desc;

    @SerializedName("play_id")
    private int playId;

    //阅读答疑链接
    @SerializedName("text_url")
    private String textUrl;

    //闯关测试口语资料链接
    @SerializedName("test_speak_url")
    private String testSpeakUrl;

    //口语精讲资料链接
    @SerializedName("speak_lesson_url")
    private String speakLessonUrl;

    /**
     * Each material id is a plain int, so a missing key leaves it at 0.
     */
    @SerializedName("blackboard_book_material_id")
    private int blackboardBookMaterialId;

    @SerializedName("teach_plan_material_id")
    private int teachPlanMaterialId;

    @SerializedName("test_speak_material_id")
    private int testSpeakMaterialId;

    @SerializedName("speak_lesson_material_id")
    private int speakLessonMaterialId;

    @SerializedName("question_material_id")
    private int questionMaterialId;

    @SerializedName("reply_material_id")
    private int replyMaterialId;

    public static final Creator<YQLevelMetaData> CREATOR = new Creator<YQLevelMetaData>() {
        @Override
        public YQLevelMetaData createFromParcel(Parcel source) {
            return new YQLevelMetaData(source);
        }

        @Override
        public YQLevelMetaData[] newArray(int size) {
            return new YQLevelMetaData[size];
        }
    };

    /**
     * Runs the field initializers, so objects created here or by Gson through this constructor
     * start with the defaults above instead of zeros.
     */
    public YQLevelMetaData() {

    }

    public int getBlackboardBookMaterialId() {
        return blackboardBookMaterialId;
    }

    public String getDesc() {
        return desc;
    }

    public int getJudgeDimension() {
        return judgeDimension;
    }

    public YQlevelsConsult getLevelsConsult() {
        return levelsConsult;
    }

    public String getName() {
        return name;
    }

    public int getPlayId() {
        return playId;
    }

    public int getQuestionGroupTimeLimit() {
        return questionGroupTimeLimit;
    }

    /**
     * True only for flag value 1; 0, 2 or any other value reads as off.
     */
    public boolean isSimpleQuestionLimitTimeOpen() {
        return this.questionTimeLimitFlag == 1;
    }

    public int getQuestionMaterialId() {
        return questionMaterialId;
    }

    public int getQuestionTimeLimit() {
        return questionTimeLimit;
    }

    public int getQuestionTimeLimitFlag() {
        return questionTimeLimitFlag;
    }

    public int getReplyMaterialId() {
        return replyMaterialId;
    }

    /**
     * True only when skipQuestionDelay is exactly 1; getSkipQuestionDelay exposes the raw value.
     */
    public boolean isSkipDelay() {
        return skipQuestionDelay == 1;
    }

    public int getSkipQuestionDelay() {
        return skipQuestionDelay;
    }

    /**
     * 是否开启直接批改（judge_dimension 为 1 或 2）
     */
    public boolean isImmediatelyJudge() {
        // Example: judgeDimension 1 or 2 gives true, 0 gives false, and an unexpected 3 also gives
        // false.
        return judgeDimension == 1 || judgeDimension == 2;
    }

    /**
     * 解析是否需要以html的形式显示
     */
    public int isHtmlJudge() {
        // Same test as isImmediatelyJudge, returned as an int: judgeDimension 2 gives 1, 0 gives
        // 0.
        return judgeDimension == 1 || judgeDimension == 2 ? 1 : 0;
    }

    /**
     * judge_dimension == 2的时候代表需要显示文字解析
     */
    public int isHtmlShowExplain() {
        // Narrower than isHtmlJudge: judgeDimension 1 gives 1 there but 0 here, and only 2 makes
        // both return 1.
        return judgeDimension == 2 ? 1: 0;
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

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setBlackboardBookMaterialId(int blackboardBookMaterialId) {
        this.blackboardBookMaterialId = blackboardBookMaterialId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setJudgeDimension(int judgeDimension) {
        this.judgeDimension = judgeDimension;
    }

    public void setLevelsConsult(YQlevelsConsult levelsConsult) {
        this.levelsConsult = levelsConsult;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public void setQuestionGroupTimeLimit(int questionGroupTimeLimit) {
        this.questionGroupTimeLimit = questionGroupTimeLimit;
    }

    public void setQuestionMaterialId(int questionMaterialId) {
        this.questionMaterialId = questionMaterialId;
    }

    public void setQuestionTimeLimit(int questionTimeLimit) {
        this.questionTimeLimit = questionTimeLimit;
    }

    public void setQuestionTimeLimitFlag(int questionTimeLimitFlag) {
        this.questionTimeLimitFlag = questionTimeLimitFlag;
    }

    public void setReplyMaterialId(int replyMaterialId) {
        this.replyMaterialId = replyMaterialId;
    }

    public void setSkipQuestionDelay(int skipQuestionDelay) {
        this.skipQuestionDelay = skipQuestionDelay;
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

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested levelsConsult is written first with writeParcelable, which records its class
        // so the reader can find the matching CREATOR; a null value round-trips as null.
        dest.writeParcelable(this.levelsConsult, flags);
        // Ints and strings follow in declaration order; a new field has to be added at the same
        // position here and in the Parcel constructor.
        dest.writeInt(this.timeLimit);
        dest.writeInt(this.questionGroupTimeLimit);
        dest.writeInt(this.questionTimeLimitFlag);
        dest.writeInt(this.questionTimeLimit);
        dest.writeInt(this.skipQuestionDelay);
        dest.writeInt(this.judgeDimension);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeInt(this.playId);
        dest.writeString(this.textUrl);
        dest.writeString(this.testSpeakUrl);
        dest.writeString(this.speakLessonUrl);
        dest.writeInt(this.blackboardBookMaterialId);
        dest.writeInt(this.teachPlanMaterialId);
        dest.writeInt(this.testSpeakMaterialId);
        dest.writeInt(this.speakLessonMaterialId);
        dest.writeInt(this.questionMaterialId);
        dest.writeInt(this.replyMaterialId);
    }

    public YQLevelMetaData(Parcel in) {
        // Passes YQlevelsConsult's class loader so the nested object's class can be resolved while
        // reading.
        this.levelsConsult = in.readParcelable(YQlevelsConsult.class.getClassLoader());
        this.timeLimit = in.readInt();
        this.questionGroupTimeLimit = in.readInt();
        this.questionTimeLimitFlag = in.readInt();
        this.questionTimeLimit = in.readInt();
        this.skipQuestionDelay = in.readInt();
        this.judgeDimension = in.readInt();
        this.name = in.readString();
        this.desc = in.readString();
        this.playId = in.readInt();
        this.textUrl = in.readString();
        this.testSpeakUrl = in.readString();
        this.speakLessonUrl = in.readString();
        this.blackboardBookMaterialId = in.readInt();
        this.teachPlanMaterialId = in.readInt();
        this.testSpeakMaterialId = in.readInt();
        this.speakLessonMaterialId = in.readInt();
        this.questionMaterialId = in.readInt();
        this.replyMaterialId = in.readInt();
    }
}
