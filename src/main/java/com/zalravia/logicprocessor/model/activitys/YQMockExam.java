/*
 * Describes one mock exam: its schedule, submission and make-up state, questions, attached files
 * and the VIP plans allowed to take it, filled by Gson or rebuilt from a Parcel. getExamStatus
 * combines the server clock from TimeUtils, the group's join flag, the submit state and locally
 * stored answers from MockExamDao to pick one ExamStatus. getVipName maps the bit-coded exam type
 * id to type names through getMockVips and matches them against each allowed VIP's exam types.
 * Times are compared in seconds, as the half-hour and one-hour offsets of 1800 and 3600 show.
 */
package com.zalravia.logicprocessor.model.activitys;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.util.TimeUtils;
import app.cache.MockExamDao;

import java.util.ArrayList;
import java.util.List;

public class YQMockExam implements Parcelable {
    /**
     * Values for makeUp; isCanMakeUp matches only CAN_MAKE_UP, so CAN_MAKE_UP_RETRY makes it
     * false.
     */
    public static final int MOCK_NORMAL = 0;
    /**
     * 可补考
     */
    public static final int CAN_MAKE_UP = 1;
    /**
     * 可再次补考
     */
    public static final int CAN_MAKE_UP_RETRY = 2;
    /**
     * Either submit value counts as submitted in isSubmit; any other submitStatus, including 0,
     * does not.
     */
    private static final int SUBMIT_FIRST = 1;
    private static final int SUBMIT_SECOND = 2;

    private String notice;
    /**
     * 时长，单位为分钟
     */
    @SerializedName("score_length")
    private int scoreLength;
    @SerializedName("answer_length")
    private int answerLength;
    /**
     * 考试开始时间
     */
    @SerializedName("start_time")
    private long startTime;
    /**
     * 考试结束时间
     */
    @SerializedName("end_time")
    private long endTime;
    private int id;
    @SerializedName("question_count")
    private int questionCount;

    private int activityId;
    /**
     * 提交状态, 1或2为已提交
     */
    @SerializedName("submit_status")
    private int submitStatus;
    @SerializedName("question_types")
    private List<String> questionTypes;
    @SerializedName("make_up")
    private int makeUp;
    private ArrayList<YQQuestion> questions;
    private ArrayList<YQQuestion> subjectiveQuestions;
    private ArrayList<YQPdfInfo> pdfs;
    private String course;
    private int groupId;
    /**
     * 考试名称，标题
     */
    private String titleName;
    /**
     * 是否VIP
     */
    @SerializedName("is_vip")
    private boolean isVip;
    /**
     * 按位表示的考试类型
     */
    @SerializedName("activity_exam_test_type_id")
    private int activityExamTestTypeId;
    @SerializedName("allowed_vips")
    private List<YQVIPStatusModel.VIPBean> allowedVips;

    public YQMockExam() {
    }

    /**
     * Replaces a null list with an empty one and stores it, so isVip and getVipName can read it
     * without null checks; calling isVip therefore turns a null allowedVips into an empty list.
     */
    private List<YQVIPStatusModel.VIPBean> getCourseAllowedVips() {
        if (allowedVips == null) {
            allowedVips = new ArrayList<>();
        }

        return allowedVips;
    }

    /**
     * 模考对应的考试类型名称
     *
     * @return 考试类型名称数组
     */
    private String[] getMockVips() {
        // Each set bit from 1 to 8 adds its type name, in bit order. When no bit from 1 to 8 is
        // set, including 0, all four names are returned.
        String[] names = {"教师资格证笔试", "教师资格证面试", "教师招聘笔试", "教师招聘面试"};
        List<String> result = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Example: activityExamTestTypeId 5 sets the bits for i = 0 and i = 2, giving 教师资格证笔试
            // and 教师招聘笔试.
            if ((activityExamTestTypeId & (1 << i)) != 0) {
                result.add(names[i]);
            }
        }
        if (result.isEmpty()) {
            return names;
        }
        return result.toArray(new String[0]);
    }

    public int getActivityId() {
        return activityId;
    }

    public int getAnswerLength() {
        return answerLength;
    }

    public String getCourse() {
        return course;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * @return 考试结束时间减去半小时
     */
    public long getExamEndTime() {
        // Subtracts 1800, half an hour in seconds; for an endTime of 10000 it returns 8200.
        return getEndTime() - 30 * 60;
    }

    /**
     * The checks run in order and the first match wins; group is dereferenced, so it must not be
     * null. Before startTime, the group's join flag alone picks NOT_JOIN or HAS_JOIN. After
     * startTime, a submitted exam gets RESULT_IN_EXAM until endTime and RESULT from endTime on.
     */
    public ExamStatus getExamStatus(YQMockGroup group) {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        if (!group.isJoinExam() && currentTime < startTime) {
            return ExamStatus.NOT_JOIN;
        }
        if (group.isJoinExam() && currentTime < startTime) {
            return ExamStatus.HAS_JOIN;
        }
        if (isSubmit() && currentTime < endTime) {
            return ExamStatus.RESULT_IN_EXAM;
        }
        //未提交时，考试开始一个小时内，或者已有作答记录且仍在答题时限内的,显示"考试进行中"
        if (!isSubmit() && (currentTime - startTime < 3600 || (new MockExamDao().hasAnswered(id)
                && currentTime - startTime < endTime - startTime - scoreLength * 60))) {
            // Reached when the exam is unsubmitted and either under 3600 seconds past startTime,
            // or MockExamDao has answers for this id and the time left before endTime still
            // exceeds scoreLength minutes. Example: startTime 1000, endTime 10000 and scoreLength
            // 60 give a window of 10000 - 1000 - 3600 = 5400, so with answers the exam stays in
            // progress until current time 6400. The DAO is queried only once the first hour has
            // passed.
            return ExamStatus.IN_EXAM;
        }
        if (currentTime >= endTime && isSubmit()) {
            return ExamStatus.RESULT;
        }
        // Any unsubmitted exam past those windows, before or after endTime, gets MAKE_UP.
        if (!isSubmit()) {
            return ExamStatus.MAKE_UP;
        }
        return ExamStatus.MAKE_UP;
    }

    public String getFormatExamEndTime() {
        return TimeUtils.getInstance().formatClock(getEndTime());
    }

    public String getFormatExamEndTimeDeductHalfHour() {
        return TimeUtils.getInstance().formatClock(getExamEndTime());
    }

    public String getFormatExamStartTime() {
        return TimeUtils.getInstance().formatClock(getStartTime());
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public int getMakeUp() {
        return makeUp;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Stores a new empty list when pdfs is null, so callers can add to the returned list and the
     * additions are kept.
     */
    public ArrayList<YQPdfInfo> getPdfs() {
        if (pdfs == null) {
            pdfs = new ArrayList<>();
        }
        return pdfs;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public List<String> getQuestionTypes() {
        return questionTypes;
    }

    /**
     * Unlike getPdfs, this can return null for an instance built by Gson or the no-argument
     * constructor; after a parcel round trip it is at least an empty list.
     */
    public ArrayList<YQQuestion> getQuestions() {
        return questions;
    }

    public int getScoreLength() {
        return scoreLength;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * 获取该课程对应的VIP名称, 如果课程只支持一种类型的VIP则直接返回相应的名称;
     * 如果课程支持多种类型的VIP, 优先匹配课程类型, 若没有匹配到对应的类型
     * 则返回默认的VIP名称
     *
     * @return VIP名称
     */
    public String getVipName() {
        // Returns an empty string when the is_vip flag is not set and no allowed VIP is listed.
        if (!isVip()) {
            return "";
        }

        // is_vip can be true while allowedVips is empty; this check keeps the get(0) fallback
        // below from running on an empty list.
        if (getCourseAllowedVips().isEmpty()) {

            return "";
        }

        String[] mockVips = getMockVips();
        // The outer loop runs over the allowed VIPs, so the first VIP in list order that shares
        // any type name with this exam wins. Example: id 4 gives only 教师招聘笔试; with VIP A listing
        // 教师资格证面试 and VIP B listing 教师招聘笔试, B's name is returned. VIPs with a null type list are
        // skipped.
        for (YQVIPStatusModel.VIPBean bean : getCourseAllowedVips()) {
            //先循环VIP
            //再循环课程
            for (String mockVip : mockVips) {
                if (bean.getExamTestType() == null) {
                    continue;
                }
                for (String vip : bean.getExamTestType()) {
                    //如果课程名称与VIP对应的课程名称一致，则返回
                    if (TextUtils.equals(vip, mockVip)) {
                        return bean.getVipName();
                    }
                }
            }
        }

        //如果没有匹配到 则返回默认的第一个
        return getCourseAllowedVips().get(0).getVipName();
    }

    public boolean isCanMakeUp() {
        return makeUp == CAN_MAKE_UP;
    }

    /**
     * True only strictly after endTime, whereas getExamStatus already treats a current time equal
     * to endTime as ended for submitted exams.
     */
    public boolean isExamEnd() {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        return currentTime > getEndTime();
    }

    public boolean isSubmit() {
        return submitStatus == SUBMIT_FIRST || submitStatus == SUBMIT_SECOND;
    }

    /**
     * Also true when is_vip is false but at least one allowed VIP is listed.
     */
    public boolean isVip() {
        return isVip || !getCourseAllowedVips().isEmpty();
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMakeUp(int makeUp) {
        this.makeUp = makeUp;
    }

    public void setPdfs(ArrayList<YQPdfInfo> pdfs) {
        this.pdfs = pdfs;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // subjectiveQuestions is not written. After a parcel round trip it is back at its
        // default. Reads must follow this order.
        dest.writeInt(this.id);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.course);
        dest.writeInt(this.submitStatus);
        dest.writeInt(this.scoreLength);
        dest.writeInt(this.makeUp);
        dest.writeInt(this.answerLength);
        dest.writeString(this.notice);
        dest.writeInt(this.questionCount);
        dest.writeStringList(this.questionTypes);
        dest.writeList(this.questions);
        dest.writeList(this.pdfs);
        dest.writeString(this.titleName);
        dest.writeInt(this.groupId);
        dest.writeInt(this.activityId);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.activityExamTestTypeId);
        dest.writeTypedList(this.allowedVips);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. questions and pdfs are created empty
     * before readList fills them, so they are non-null afterwards even if null was written.
     */
    public YQMockExam(Parcel in) {
        this.id = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.course = in.readString();
        this.submitStatus = in.readInt();
        this.scoreLength = in.readInt();
        this.makeUp = in.readInt();
        this.answerLength = in.readInt();
        this.notice = in.readString();
        this.questionCount = in.readInt();
        this.questionTypes = in.createStringArrayList();
        this.questions = new ArrayList<>();
        this.pdfs = new ArrayList<>();
        in.readList(this.questions, YQQuestion.class.getClassLoader());
        in.readList(this.pdfs, YQPdfInfo.class.getClassLoader());
        this.titleName = in.readString();
        this.groupId = in.readInt();
        this.activityId = in.readInt();
        this.isVip = in.readByte() != 0;
        this.activityExamTestTypeId = in.readInt();
        // A null allowedVips written by writeTypedList comes back null; getCourseAllowedVips
        // replaces it on first use.
        this.allowedVips = in.createTypedArrayList(YQVIPStatusModel.VIPBean.CREATOR);
    }

    public static final Creator<YQMockExam> CREATOR = new Creator<YQMockExam>() {
        @Override
        public YQMockExam createFromParcel(Parcel source) {
            return new YQMockExam(source);
        }

        @Override
        public YQMockExam[] newArray(int size) {
            return new YQMockExam[size];
        }
    };

    /**
     * Results of getExamStatus; each call recomputes one from the current server time, so a stored
     * value can go stale.
     */
    public enum ExamStatus {
        /**
         * 未参赛
         */
        NOT_JOIN,
        /**
         * 已参赛，但未开始考试
         */
        HAS_JOIN,
        /**
         * 考试中
         */
        IN_EXAM,
        /**
         * 考试中，但有成绩，如补考
         */
        RESULT_IN_EXAM,
        /**
         * 考试结束，有成绩
         */
        RESULT,
        /**
         * 可补考
         */
        MAKE_UP
    }
}
