/*
 * Holds a user's assessment summary, read by Gson from assess_flag, assess_id, status and
 * assess_history, and turns it into display codes. The derived getters look only at the first
 * history entry and return "" or 0 when the list is null or empty. getAssessStatus() runs private
 * checks in a fixed order and returns the first ASSESS_FLAG constant that matches.
 * getAssessStatus(int) compares entries 0 and 1 by correct rate or speed. The class is Parcelable
 * and writes and reads its four fields in the same order.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.TimeUtils;

import java.util.List;

public class YQUserAssessModel implements Parcelable{

    /**
     * assess_history : [{"id":"57691a1df9317a42624b00ef","correct_rate":0,"speed":0,"create_time":1502323197,"assess_id":5,"total_count":0,"lv":1,"complete_time":0,"cancel_time":0,"evaluation_status":3,"question_count":0}]
     * assess_flag : 6
     * assess_id : 6
     * status : false
     */

    @SerializedName("assess_flag")
    private int assessFlag;
    /**
     * Missing int keys stay 0, which getAssessStatus() reads as "no package".
     */
    @SerializedName("assess_id")
    private int assessId;
    /**
     * Gson reads a JSON boolean into this String as "true" or "false".
     */
    private String status;
    @SerializedName("assess_history")
    private List<AssessHistoryModel> assessHistory;

    /** 测评状态 **/
    /** 未开通套餐 **/
    public static final int ASSESS_FLAG_NOT_EVALUATION = 1;
    /** 近期无历史测评 **/
    public static final int ASSESS_FLAG_NOT_ASSESS_HISTORY = 2;
    /** 测评进行中 **/
    public static final int ASSESS_FLAG_UNDER_EVALUATION = 3;
    /** 测评未找到 **/
    public static final int ASSESS_FLAG_EVALUATION_NOT_FIND = 4;
    /** 用户首次测评 **/
    public static final int ASSESS_FLAG_FIRST_EVALUATION = 5;
    /** 用户非首次测评 **/
    public static final int ASSESS_FLAG_AFTER_EVALUATION = 6;

    /** 是否升 降 保持默认数据  **/
    public static final int ASSESS_NOMAl = 0;
    /**
     * Results of getAssessStatus(int); ASSESS_NOMAl (0) means the history doesn't hold exactly two
     * entries.
     */
    public static final int ASSESS_RISE = 1;
    public static final int ASSESS_DECLINE = 2;
    public static final int ASSESS_UNCHANGED = 3;



    public int getAssessFlag() {
        return assessFlag;
    }

    public void setAssessFlag(int assessFlag) {
        this.assessFlag = assessFlag;
    }

    public int getAssessId() {
        return assessId;
    }

    public void setAssessId(int assessId) {
        this.assessId = assessId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AssessHistoryModel> getAssessHistory() {
        return assessHistory;
    }

    public void setAssessHistory(List<AssessHistoryModel> assessHistory) {
        this.assessHistory = assessHistory;
    }

    /**
     * 是否存在历史测评
     *
     * @return true：存在历史测评 false：不存在历史测评
     */
    public boolean assessHistoryNotEmpty() {
        return (getAssessHistory() != null && getAssessHistory().size() > 0);
    }

    /**
     * 是否存在的历史 则获取用户测评的Id
     *
     * @return 不存在返回空字符串
     */
    public String getUserAssessId() {

        if (assessHistoryNotEmpty()) {
            // Entry 0 is taken as the current assessment; getAssessStatus(int) compares it with
            // entry 1.
            return getAssessHistory().get(0).getId();
        }

        return "";
    }

    /**
     * 是否存在历史测评 则获取测评的Id
     *
     * @return 不存在返回空字符串
     */
    public String getToDetailAssessId() {

        if (assessHistoryNotEmpty()) {
            // Unlike getUserAssessId, this returns the top-level assess_id as text (6 gives "6"),
            // but only when some history exists.
            return getAssessId() + "";
        }

        return "";
    }

    /**
     * 是否存在历史测评 则获取测评历史创建时间
     *
     * @return 不存在返回空字符串
     */
    public String getAssessCreateTime() {

        if (assessHistoryNotEmpty()) {
            return TimeUtils.getInstance().formatDotFullDate(getAssessHistory().get(0).getCreateTime());
        }

        return "";
    }

    /**
     * 是否存在历史测评 则获取历史正确率
     *
     * @return 不存在返回 0
     */
    public int getAssessCorrectRate() {

        if (assessHistoryNotEmpty()) {
            return getAssessHistory().get(0).getCorrectRate();
        }

        return 0;
    }

    /**
     * 是否存在历史测评 则获取历史速度
     *
     * @return 不存在返回 0
     */
    public int getAssessSpeed() {

        if (assessHistoryNotEmpty()) {
            return getAssessHistory().get(0).getSpeed();
        }

        return 0;
    }

    /**
     * 判断是否未开通测评套餐
     *
     * @return true：未开通 false：已开通
     */
    private boolean isNoEvaluationPackage() {
        // Tests for 0, not for ASSESS_FLAG_NOT_EVALUATION (1), so a missing or zero assess_flag
        // yields status 1.
        return (getAssessFlag() == 0);
    }

    /**
     * 判断是否没有历史测评
     *
     * @return true ：没有历史测评   false ：有历史测评
     */
    public boolean isNotHistory() {
       // Example: empty history with assess_id 6 and flag 6 gives false here, and
       // getAssessStatus() then returns 0, because every later check needs a non-empty history.
       return ((getAssessHistory() == null || getAssessHistory().size() == 0)
                && (getAssessId() == 0 || getAssessFlag() == 1));
    }

    /**
     * 是否正在进行中
     *
     * @return true ：正在进行中  false ：未进行中
     */
    private boolean isUnderEvaluation() {
        // Looks only at the newest entry's evaluation_status, with 1 as the match.
        return (assessHistoryNotEmpty() && getAssessHistory().get(0).getEvaluationStatus() == 1);
    }

    /**
     * 判断历史测评是否存在
     *
     * @return true ：历史测评不存在  false ：历史测评存在
     */
    private boolean isEvaluationNotFind() {
        // Matches evaluation_status 3 on the newest entry, as in the sample JSON above.
        return (assessHistoryNotEmpty() && getAssessHistory().get(0).getEvaluationStatus() == 3);
    }

    /**
     * 是否为首次测评
     *
     * @return true ：首次测评  false ：以前做过测评
     */
    private boolean isFirstEvaluation() {
        // A single entry reaches this check only if its status is neither 1 nor 3.
        return (assessHistoryNotEmpty() && getAssessHistory().size() == 1);
    }

    /**
     * 是否做过测评
     *
     * @return true ：做过测评  false ：未做过测评
     */
    private boolean isAfterEvaluation() {
        return (assessHistoryNotEmpty() && getAssessHistory().size() > 1);
    }

    /**
     * 通过数据来进行硬判断 并且返回测评样式
     *
     * @return 返回 测评状态
     */
    public int getAssessStatus() {
        // Order decides the result. With the sample JSON (flag 6, one entry, evaluation_status 3),
        // the flag isn't 0, the history isn't empty and the status isn't 1, so the result is 4.
        if (isNoEvaluationPackage()) {
            return ASSESS_FLAG_NOT_EVALUATION;
        } else if (isNotHistory()) {
            return ASSESS_FLAG_NOT_ASSESS_HISTORY;
        } else if (isUnderEvaluation()) {
            return ASSESS_FLAG_UNDER_EVALUATION;
        } else if (isEvaluationNotFind()) {
            return ASSESS_FLAG_EVALUATION_NOT_FIND;
        } else if (isFirstEvaluation()) {
            return ASSESS_FLAG_FIRST_EVALUATION;
        } else if (isAfterEvaluation()) {
            return ASSESS_FLAG_AFTER_EVALUATION;
        } else {
            // Reached, for example, with empty history, a nonzero assess_id and a flag other than
            // 0 or 1.
            return 0;
        }
    }

    /**
     * 通过数据来进行硬判断 并且返回测评样式
     *
     * @param type {@link #FROM_ASSESS_CORRECT} or {@link #FROM_ASSESS_SPEED}
     *
     * @return 返回 升 降 平
     */
    public int getAssessStatus(int type) {

        // Only exactly two entries are compared; one entry or three or more give ASSESS_NOMAl.
        if (assessHistoryNotEmpty() && getAssessHistory().size() == 2) {

            List<AssessHistoryModel> assessModels = getAssessHistory();

            int currentRate = 0;
            int oldRate = 0;

            switch (type) {
                case FROM_ASSESS_CORRECT:
                    currentRate = assessModels.get(0).getCorrectRate();
                    oldRate = assessModels.get(1).getCorrectRate();

                    break;
                case FROM_ASSESS_SPEED:
                    currentRate = assessModels.get(0).getSpeed();
                    oldRate = assessModels.get(1).getSpeed();
                    break;
                // An unknown type leaves both values at 0, so the result is ASSESS_UNCHANGED.
                default:
            }

            // Example: correct rates 80 now and 65 before give ASSESS_RISE; 65 then 80 gives
            // ASSESS_DECLINE.
            if (currentRate > oldRate) {
                return ASSESS_RISE;
            } else if (currentRate == oldRate) {
                return ASSESS_UNCHANGED;
            } else {
                return ASSESS_DECLINE;
            }
        }

        return ASSESS_NOMAl;
    }

    public static final int FROM_ASSESS_CORRECT = 0;
    public static final int FROM_ASSESS_SPEED = 1;

    /**
     * No-arg constructor used when building the object from JSON.
     */
    public YQUserAssessModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order; reordering one side
        // alone misaligns every field.
        dest.writeInt(this.assessFlag);
        dest.writeInt(this.assessId);
        dest.writeString(this.status);
        dest.writeTypedList(this.assessHistory);
    }

    public YQUserAssessModel(Parcel in) {
        this.assessFlag = in.readInt();
        this.assessId = in.readInt();
        this.status = in.readString();
        // A null list written by writeTypedList reads back as null, so the null checks above still
        // apply after unparcelling.
        this.assessHistory = in.createTypedArrayList(AssessHistoryModel.CREATOR);
    }

    public static final Parcelable.Creator<YQUserAssessModel> CREATOR = new Parcelable.Creator<YQUserAssessModel>() {
        @Override
        public YQUserAssessModel createFromParcel(Parcel source) {
            return new YQUserAssessModel(source);
        }

        @Override
        public YQUserAssessModel[] newArray(int size) {
            return new YQUserAssessModel[size];
        }
    };
}
