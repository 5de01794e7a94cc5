/*
 * Holds one mock-exam group, filled from JSON through Gson field names and passed between Android
 * components as a Parcelable. The group owns a list of mock exams. Its status methods read that
 * list with the current server time and the join flag, and the VIP helpers match the allowed VIP
 * list against exam-type labels decoded from a bit mask. getGroupStatus also records the exam the
 * user can enter in the currentExam field, which getCurrentInExam returns afterwards.
 */
package com.zalravia.logicprocessor.model.activitys;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class YQMockGroup implements Parcelable {
    public static final int MOCK_PARSE_COURSE_VIP = 1;
    /**
     * Compared against joinStatus in isJoinExam; any other value counts as not joined.
     */
    public static final int HAS_JOIN = 1;
    public static final Parcelable.Creator<YQMockGroup> CREATOR = new Parcelable.Creator<YQMockGroup>() {
        @Override
        public YQMockGroup createFromParcel(Parcel source) {
            return new YQMockGroup(source);
        }

        @Override
        public YQMockGroup[] newArray(int size) {
            return new YQMockGroup[size];
        }
    };
    /**
     * Builds a new list on each call by appending every exam's PDFs in exam order, so changing the
     * result does not touch the exams.
     */
    public ArrayList<YQPdfInfo> getPdfList() {
        ArrayList<YQPdfInfo> pdfs = new ArrayList<>();
        for (YQMockExam exam : getExams()) {
            pdfs.addAll(exam.getPdfs());
        }
        return pdfs;
    }

    public enum ExamStatus {
        NOT_FINISH,
        IN_EXAM,
        FINISHED
    }

    public enum GroupStatus {
        FREE_JOIN, //报名
        WAIT_BEGIN, //已报名,等待开考
        ENTER_EXAM, //模拟中
        SUBMIT, //完成交卷
        EXAM_END; //模考已结束
    }

    /**
     * Checks run in priority order: any exam whose id is in datelist gives IN_EXAM before
     * submission is looked at. An empty exam list falls through both loops and yields FINISHED.
     */
    public ExamStatus getExamStatus(List<Integer> datelist) {
        for (YQMockExam exam : getExams()) {
            if (datelist.contains(exam.getId())) {
                return ExamStatus.IN_EXAM;
            }
        }

        for (YQMockExam exam : getExams()) {
            if (!exam.isSubmit()) {
                return ExamStatus.NOT_FINISH;
            }
        }

        return ExamStatus.FINISHED;
    }

    /**
     * Each of the low four bits of activityExamTestTypeId adds one label: 1 the first, 2 the
     * second, 4 the third, 8 the fourth, always in that order. Wider masks are tested first so a
     * combined value is not caught by a single bit. For example, type 6 fails every test down to
     * (6 & 6) == 6 and returns the second and third labels. A value with none of these bits set
     * also returns just the first label.
     */
    public String[] getMockVips() {
        int type = activityExamTestTypeId;
        if ((type & 15) == 15) {
            return new String[]{"教师资格证笔试", "教师资格证面试", "教师招聘笔试", "教师招聘面试"};
        }
        if ((type & 14) == 14) {
            return new String[]{"教师资格证面试", "教师招聘笔试", "教师招聘面试"};
        }
        if ((type & 13) == 13) {
            return new String[]{"教师资格证笔试", "教师招聘笔试", "教师招聘面试"};
        }
        if ((type & 12) == 12) {
            return new String[]{"教师招聘笔试", "教师招聘面试"};
        }

        if ((type & 11) == 11) {
            return new String[]{"教师资格证笔试", "教师资格证面试", "教师招聘面试"};
        }
        if ((type & 10) == 10) {
            return new String[]{"教师资格证面试", "教师招聘面试"};
        }
        if ((type & 9) == 9) {
            return new String[]{"教师资格证笔试", "教师招聘面试"};
        }
        if ((type & 7) == 7) {
            return new String[]{"教师资格证笔试", "教师资格证面试", "教师招聘笔试"};
        }
        if ((type & 6) == 6) {
            return new String[]{"教师资格证面试", "教师招聘笔试"};
        }
        if ((type & 5) == 5) {
            return new String[]{"教师资格证笔试", "教师招聘笔试"};
        }
        if ((type & 3) == 3) {
            return new String[]{"教师资格证笔试", "教师资格证面试"};
        }
        if ((type & 8) == 8) {
            return new String[]{"教师招聘面试"};
        }
        if ((type & 4) == 4) {
            return new String[]{"教师招聘笔试"};
        }
        if ((type & 2) == 2) {
            return new String[]{"教师资格证面试"};
        }

        return new String[]{"教师资格证笔试"};
    }

    private int crystals; //晶石数
    private List<YQMockExam> exams; //模考
    @SerializedName("is_vip")
    private boolean isVip;
    @SerializedName("user_join_count")
    private int userJoinCount; //分组内报名人数
    @SerializedName("allowed_vips")
    private List<YQVIPStatusModel.VIPBean> allowedVips;
    private String notice;
    @SerializedName("new_notice")
    private String newNotice;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    private String name;
    private String category;
    private int id;
    @SerializedName("join_status")
    private int joinStatus;
    @SerializedName("activity_id")
    private int activityId;
    @SerializedName("course_desc")
    private String courseDesc;
    @SerializedName("course_url")
    private String courseUrl;
    /**
     * Not sent by the JSON field names shown and not written to the parcel; it is set only by
     * getGroupStatus.
     */
    private YQMockExam currentExam;
    @SerializedName("next_time")
    private long nextTime;
    @SerializedName("activity_exam_test_type_id")
    private int activityExamTestTypeId;

    public YQMockGroup() {

    }

    public int getActivityId() {
        return activityId;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Replaces a null list with an empty one and stores it, so callers can add to the result and
     * later calls see those entries.
     */
    public List<YQVIPStatusModel.VIPBean> getCourseAllowedVips() {
        if (allowedVips == null) {
            allowedVips = new ArrayList<>();
        }
        return allowedVips;
    }

    public String getCourseDesc() {
        if (TextUtils.isEmpty(courseDesc)) {
            return "查看模考解析课";
        }
        return courseDesc;
    }

    /**
     * Same as getCourseDesc but with a different fallback text when courseDesc is null or empty.
     */
    public String getCourseDesc2() {

        if (TextUtils.isEmpty(courseDesc)) {
            return "模考解析直播课";
        }
        return courseDesc;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public int getCrystals() {
        return crystals;
    }

    /**
     * Returns null until getGroupStatus has chosen an exam on this instance.
     */
    public YQMockExam getCurrentInExam() {
        return currentExam;
    }

    public long getEndTime() {
        return endTime;
    }


    /**
     * Creates and keeps an empty list when none was given, so the loops in this class never see
     * null.
     */
    public List<YQMockExam> getExams() {
        if (exams == null) {
            exams = new ArrayList<>();
        }
        return exams;
    }

    /**
     * Returns the same notice field as getNotice.
     */
    public String getGroup_notice() {
        return notice;
    }

    public int getId() {
        return id;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public String getName() {
        return name;
    }

    public String getNewNotice() {
        return newNotice;
    }

    public long getNextTime() {
        return nextTime;
    }

    public String getNotice() {
        return notice;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getUserJoinCount() {
        return userJoinCount;
    }

    /**
     * Reads the field directly, so unlike getExams it does not create a list.
     */
    public boolean isExamsEmpty() {
        return exams == null || exams.isEmpty();
    }

    public boolean isJoinExam() {
        return joinStatus == HAS_JOIN;
    }

    /**
     * Either the explicit flag or a non-empty allowed-VIP list makes the group count as VIP.
     */
    public boolean isVip() {
        return isVip || !getCourseAllowedVips().isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activityId);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.notice);
        dest.writeString(this.courseUrl);
        dest.writeString(this.courseDesc);
        dest.writeInt(this.userJoinCount);
        dest.writeInt(this.joinStatus);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.nextTime);
        dest.writeTypedList(this.exams);
        dest.writeInt(this.crystals);
        dest.writeString(this.newNotice);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.allowedVips);
        dest.writeInt(this.activityExamTestTypeId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; currentExam is not read, so it
     * is null after unparceling.
     */
    public YQMockGroup(Parcel in) {
        this.activityId = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.category = in.readString();
        this.notice = in.readString();
        this.courseUrl = in.readString();
        this.courseDesc = in.readString();
        this.userJoinCount = in.readInt();
        this.joinStatus = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.nextTime = in.readLong();
        this.exams = in.createTypedArrayList(YQMockExam.CREATOR);
        this.crystals = in.readInt();
        this.newNotice = in.readString();
        this.isVip = in.readByte() != 0;
        this.allowedVips = in.createTypedArrayList(YQVIPStatusModel.VIPBean.CREATOR);
        this.activityExamTestTypeId = in.readInt();
    }

    /**
     * First sums up every exam's per-exam status into three flags, then picks one group status.
     * Any exam not joined, or in progress while the group is not joined, forces FREE_JOIN before
     * any other rule.
     */
    public GroupStatus getGroupStatus() {
        long now = TimeUtils.getInstance().getCurrentServerTime();
        boolean isExamNotJoin = false;
        boolean hasJoin = false;
        boolean hasInExam = false;
        // This local shadows the currentExam field; the field is written only when ENTER_EXAM is
        // returned.
        YQMockExam currentExam = null;
        for (YQMockExam exam : getExams()) {
            switch (exam.getExamStatus(this)) {
                case NOT_JOIN:
                    isExamNotJoin = true;
                    break;
                case IN_EXAM:
                    if (!isJoinExam()) {
                        isExamNotJoin = true;
                    }
                    // When several exams are in progress, the last one in the list wins.
                    currentExam = exam;
                    hasInExam = true;
                    break;
                case HAS_JOIN:
                    hasJoin = true;
                    break;
                case RESULT_IN_EXAM:
                    hasJoin = true;
                    currentExam = exam;
                    hasInExam = true;
                    break;
                default:
                    break;
            }
        }
        if (isExamNotJoin) {
            // 分组内有考试未报名
            return GroupStatus.FREE_JOIN;
        }
        // Joined but nothing in progress: an exam whose start is above now and at most 600 past it
        // is offered for entry. For example, now = 1000 and start = 1500 gives 500 and returns
        // ENTER_EXAM, while start = 1700 gives 700 and falls through to WAIT_BEGIN.
        if (hasJoin && !hasInExam) {
            for (YQMockExam exam : getExams()) {
                if (exam.getStartTime() > now && exam.getStartTime() - now <= 10 * 60) {
                    // 开考前10分钟内可进入
                    this.currentExam = exam;
                    return GroupStatus.ENTER_EXAM;
                }
            }
            return GroupStatus.WAIT_BEGIN;
        }
        // hasInExam is set only together with the local currentExam, so it is not null here.
        if (hasInExam && !currentExam.isSubmit()) {
            this.currentExam = currentExam;
            return GroupStatus.ENTER_EXAM;
        }
        if (hasInExam && currentExam.isSubmit()) {
            return GroupStatus.SUBMIT;
        }
        // Every remaining combination, including an empty exam list, ends as EXAM_END.
        if (!hasJoin && !hasInExam) {
            return GroupStatus.EXAM_END;
        }
        return GroupStatus.EXAM_END;
    }

    /**
     * Requires both the joined flag and a non-empty course URL.
     */
    public boolean isShowMockAnalysisCourseTip() {
        return isJoinExam() && !TextUtils.isEmpty(getCourseUrl());
    }

    /**
     * Returns the name of the first allowed VIP whose exam-type strings contain any label from
     * getMockVips. VIPs are scanned in list order and labels in mask order. When nothing matches,
     * it falls back to the first allowed VIP.
     */
    public String getVipName() {
        if (!isVip()) {
            return "";
        }
        // isVip can be true from the flag alone, so this check keeps get(0) below from running on
        // an empty list.
        if (getCourseAllowedVips().isEmpty()) {
            return "";
        }
        String[] testTypes = getMockVips();
        for (YQVIPStatusModel.VIPBean vipBean : getCourseAllowedVips()) {
            for (String testType : testTypes) {
                if (vipBean.getExamTestType() != null) {
                    for (String s : vipBean.getExamTestType()) {
                        if (TextUtils.equals(s, testType)) {
                            return vipBean.getVipName();
                        }
                    }
                }
            }
        }
        return getCourseAllowedVips().get(0).getVipName();
    }
}
