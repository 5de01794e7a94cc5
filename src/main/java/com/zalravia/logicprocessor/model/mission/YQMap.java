/*
 * Holds one learning map (a question bank or course) as the server sends it: Gson fills the fields
 * by their serialized names, the Parcel constructor and writeToParcel copy them between Android
 * components, and getItemType exposes the map type to multi-type list adapters. Most derived
 * answers either compare stored timestamps with TimeUtils server time or walk chapterData and each
 * chapter's levels. Several collection getters create and keep an empty list on first access, so
 * callers can iterate without null checks. The star and learned-question sums read level values
 * that populateProgressLevelData may overwrite from progress, so call it first when those sums
 * must include progress.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.common.YQDiscountInfo;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.logicprocessor.model.course.coursedata.YQNewContact;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.TimeUtils;
import app.cache.QuestionDatabase;
import app.context.AppContext;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements MultiItemEntity so a multi-type adapter can choose a layout from getItemType, which
 * returns the raw type field unchanged.
 */
public class YQMap implements Parcelable, MultiItemEntity {

    /**
     * Results of getMapMode. Practice mode is checked before entry mode, and challenge is the
     * fallback when neither applies.
     */
    public static final int MODE_CHALLENGE = 1;
    public static final int MODE_ENTRY = 2;
    public static final int MODE_PRACTICE = 3;

    /**
     * PRACTICE_MODE_OPEN is the practiceMode value that isPracticeMode tests for.
     */
    private static final int PRACTICE_MODE_OPEN = 1;
    private static final int ENTRY_MODE_OPEN = 1;
    /**
     * TYPE_RECITE and TYPE_PAY_MISSION are the two type values for which getIsPractice returns 1.
     */
    private static final int TYPE_RECITE = 4;
    private static final int TYPE_PAY_MISSION = 5;
    private static final int TYPE_REC_INTERVIEW = 3;
    private static final int TYPE_CER_INTERVIEW = 2;

    /**
     * Rebuilds instances through the Parcel constructor, which must read the fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Creator<YQMap> CREATOR = new Creator<YQMap>() {
        @Override
        public YQMap createFromParcel(Parcel in) {
            return new YQMap(in);
        }

        @Override
        public YQMap[] newArray(int size) {
            return new YQMap[size];
        }
    };
    /**
     * Status codes returned by getMapCurrentStatus, chosen from the shelf window, the sale window,
     * trial days and the stored sale-reminder ids.
     */
    public static final int BUY_NOW = 1;
    public static final int BUY_COMPLETE = 2;
    public static final int REMIND = 3;
    public static final int HAS_REMIND = 4;
    public static final int SALE_FINISHED = 5;
    public static final int SALE_GONE = 6;
    // 定额和定时退款
    public static final int FIXED_TIME_REFUND = 1;
    public static final int UNLOCK_PATTERN = 2;
    // 是否可退款
    public static final int CAN_REFUND = 1;
    // 是否在试用期内
    public static final int IN_THE_TRIAL = 1;
    //是否已购买
    public static final int BOUGHT = 1;
    //是否已完成
    public static final int FINISH = 1;

    /**
     * Flag values for three separate fields: isNew treats newMap == 1 as new, isAllowDownload
     * compares isOfflineDownload with MAP_SHOULD_SYNC, and isOfflineDownload() compares the
     * distinct offlineDownload field with MAP_OFFLINE_DOWNLOADED.
     */
    public static final int MAP_NOT_NEW = 0;
    public static final int MAP_IS_NEW = 1;
    public static final int MAP_SHOULD_SYNC = 1;
    public static final int MAP_OFFLINE_NO = 0;
    public static final int MAP_OFFLINE_DOWNLOADED = 1;

    /**
     * isVip value for maps added through a VIP. isVipAdded and isVipAddedAndAllowVips compare
     * against this constant, while isVipAddedNoBought compares isVip with the literal 1.
     */
    public static final int IS_VIP_ADDED = 1;

    /**
     * VIP kinds that unlock this map. Owned VIPs are matched to these by vid in
     * getUserMaxEndTimeInCourseVips and getUserValidMaxEndTimeVipBeanInMapVips; read it through
     * getAllowedVips, which replaces null with a kept empty list.
     */
    @SerializedName("allowed_vips")
    private List<YQVIPStatusModel.VIPBean> allowedVips;
    /**
     * Neither written to nor read from the Parcel, so after a parcel round trip it is null again.
     */
    private String examType;
    /**
     * Purchase expiry timestamp, compared directly with TimeUtils server time. A value of 0 means
     * no expiry for isExpired and getExpirationStatus, and isExpiration requires it to be
     * positive.
     */
    @SerializedName("expiration")
    private long expiration;
    @SerializedName("is_vip")
    private int isVip;
    /**
     * When equal to PRACTICE_MODE_OPEN the map is in practice mode, which getMapMode ranks above
     * entry mode.
     */
    @SerializedName("practice_mode")
    private int practiceMode;

    private int id;
    private int rank;
    @SerializedName("all_rank")
    private int allRank;

    private YQStatsInMap stats;
    /**
     * Created on demand by getProgress, so callers of the getter never see null; its score list
     * drives getProgressLastRealLevelId and populateProgressLevelData.
     */
    private YQProgressInMap progress;
    private String name;
    private String exam;
    private int type;
    private int flag;
    private String url;
    private int power;
    private int version;
    /**
     * Server-supplied level total. When it is 0 or negative, getLevelCount counts the levels
     * across chapterData instead.
     */
    @SerializedName("level_count")
    private int levelCount;
    @SerializedName("sort_time")
    private long sortTime;
    /**
     * isNew() combines this with newMap, so either source marks the map as new.
     */
    @SerializedName("is_new")
    private boolean isNew;
    /**
     * A value of 1 selects entry mode in getMapMode, unless practice mode is on.
     */
    @SerializedName("has_entry")
    private int hasEntry;
    private List<String> tag;
    /**
     * Chapters with their levels; the source for every per-chapter and per-level aggregate below.
     * getMissionJsonString drops this key from the JSON it returns.
     */
    @SerializedName("chapter_data")
    private ArrayList<YQChapter> chapterData;
    private List<String> chapters;
    @SerializedName("question_types")
    private List<String> questionTypes;
    private List<String> province;
    private List<String> levels;
    private List<String> tags;
    private List<String> course;

    @SerializedName("skip_crystals")
    private int skipCrystals;
    @SerializedName("has_real_exam")
    private int hasRealExam;

    @SerializedName("is_offline_download")
    private int isOfflineDownload;

    @SerializedName("update_time")
    private long updateTime;
    @SerializedName("zip_create_time")
    private long zipCreateTime;

    @SerializedName("all_count")
    private int allCount;
    /**
     * Integer amount. The RMB helpers divide it by 100, so 1990 renders as 19.9, while
     * getCurrentPrice formats it without dividing.
     */
    private int price;
    @SerializedName("test_type")
    private List<String> testType;
    private String desc;
    private int offlineDownload;
    private int newMap;
    @SerializedName("prepare_guide")
    private String prepareGuide;
    @SerializedName("ad_ids")
    private ArrayList<Integer> adIds;
    @SerializedName("total_star")
    private int totalStar;

    @SerializedName("unlocked_level_count")
    private int unlockedLevelCount;
    @SerializedName("total_question_count")
    private int totalQuestionCount;      //总的习题数
    @SerializedName("learn_question_count")
    private int learnQuestionCount;     //已学习的题目数量

    @SerializedName("metadata")
    private YQMapMetaData metaData;
    /**
     * Nested map of the same type, parcelled recursively through writeParcelable.
     */
    @SerializedName("user_map_info")
    private YQMap userMapInfo;

    @SerializedName("cover_img")
    private String coverImg;
    @SerializedName("discount_info")
    private YQDiscountInfo discountInfo;

    @SerializedName("deposit_activity_type")
    private int depositActivityType;
    @SerializedName("deposit_activity_refund_price")
    private int depositActivityRefundPrice;

    /**
     * When positive and hasFinishOneChapter is set, getMapCurrentStatus reports BUY_COMPLETE
     * instead of BUY_NOW inside the sale window.
     */
    @SerializedName("trial_days")
    private int trialDays;
    @SerializedName("unlock_type")
    private int unlockType;

    /**
     * Starts at -1 and is parcelled as stored.
     */
    private int downloadProgress = -1;

    /**
     * A value of 0 means unset: getMapCurrentStatus treats a zero start or end as an open side of
     * the sale window, and isOffSale only applies a nonzero endSaleTime.
     */
    @SerializedName("start_sale_time")
    private long startSaleTime;
    @SerializedName("end_sale_time")
    private long endSaleTime;

    @SerializedName("total_questions_count")
    private int totalQuestionsCount;     //背诵总题目数
    @SerializedName("recited_questions_count")
    private int recitedQuestionsCount;   //已背诵题目数

    /**
     * 1 (BOUGHT) means purchased. isExpired, isBoughtInterViewMapExpiration and
     * getExpirationStatus all check isBought before looking at expiry.
     */
    @SerializedName("is_bought")
    private int bought;

    @SerializedName("pay_time")
    private long payTime;

    @SerializedName("refund_day")
    private int refundDay;

    /**
     * Shelf window start. Together with endTime it decides isOffShelf and SALE_GONE in
     * getMapCurrentStatus. Here 0 gets no special meaning, unlike the sale times.
     */
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;

    @SerializedName("is_finished")
    private int isFinished;

    @SerializedName("publish_time")
    private long publishTime;

    @SerializedName("instruction_imgs")
    private ArrayList<String> instructionImgs;

    @SerializedName("profile_imgs")
    private ArrayList<String> profileImgs;

    @SerializedName("feedback_chapter_ids")
    private ArrayList<String> feedbackChapterIds;

    // 当前学习地图的进度列表
    private ArrayList<YQUserPlanProgressBean> progressList;
    private YQPlanUserMapBean userMap;
    /**
     * Not parcelled, so it returns to false after a parcel round trip.
     */
    private boolean hasProgress;
    /**
     * Parcelled, and read by getMapCurrentStatus to switch a trial map from BUY_NOW to
     * BUY_COMPLETE.
     */
    private boolean hasFinishOneChapter;
    @SerializedName("finished_chapter_count")
    private int finishedChapterCount;
    @SerializedName("chapter_count")
    private int chapterCount;
    @SerializedName("top_time")
    private long topTime;

    // 已学习人数
    @SerializedName("study_num")
    private int studyNum;

    private YQQuestionBankProgressBean questionBankProgressBean;
    private List<YQPlanQuestionTrunksBean> questionTrunks;

    private List<YQQuestionChapterInfoSaveBean> questionInfoSaveList; //每个章节的相关信息

    // 是否是VIP添加的
    @SerializedName("is_add")
    private boolean isAdd;

    // 标签id
    @SerializedName("tab_id")
    public int tabId;
    // 关联标签id
    @SerializedName("sub_tab_id")
    public int subTabId;
    // 封面图
    @SerializedName("tab_cover_img")
    public String tabCoverImg;
    // 是否显示题库价格
    @SerializedName("is_show_price")
    public int isShowPrice;
    // 当前题库选中状态
    public boolean isCheck;

    // 题库是否置顶
    public boolean isTop;

    /**
     * getRewards returns a fresh empty list when this is null and does not store it.
     */
    private ArrayList<YQReward> rewards;

    /**
     * getContacts prunes entries with an empty number from this list in place on every call.
     */
    private ArrayList<YQNewContact> contacts;

    @SerializedName("is_trial")
    private int isTrial;

    @SerializedName("deposit_activity_switch")
    private int depositActivitySwitch;

    @SerializedName("deposit_activity_time")
    private long depositActivityTime;

    // 学习内容
    private ArrayList<YQStagesBean> stages;

    //题库详情宫格 练习模式数据
    @SerializedName("objective_practice_total_questions")
    private int objectivePracticeTotalQuestions;//客观题总题量
    @SerializedName("objective_practice_total_done")
    private int objectivePracticeTotalDone;//客观题已做题量
    @SerializedName("objective_practice_total_correct")
    private int objectivePracticeTotalCorrect;//客观题答对数

    @SerializedName("validate_days")
    private int validateDays;   //剩余有效期

    @SerializedName("total_questions")
    private int totalQuestions; //客观题总题目数

    // 广告判断条件
    @SerializedName("ad_course_tags")
    private List<String> adCourseTags;

    /**
     * 是否已付款
     *
     * @return 1 已付款
     */
    public int getBought() {
        return this.bought;
    }

    public YQMap() {
    }

    /**
     * Reads every parcelled field in the exact order writeToParcel writes them. Any field added to
     * one method must be added at the same position in the other, or every later value is read
     * from the wrong offset. Fields absent from both, such as examType and hasProgress, keep their
     * defaults.
     */
    public YQMap(Parcel in) {

        id = in.readInt();
        rank = in.readInt();
        allRank = in.readInt();
        stats = in.readParcelable(YQStatsInMap.class.getClassLoader());
        progress = in.readParcelable(YQProgressInMap.class.getClassLoader());
        name = in.readString();
        exam = in.readString();
        type = in.readInt();
        flag = in.readInt();
        url = in.readString();
        power = in.readInt();
        version = in.readInt();
        levelCount = in.readInt();
        sortTime = in.readLong();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        isNew = in.readByte() != 0;
        hasEntry = in.readInt();
        tag = in.createStringArrayList();
        chapterData = in.createTypedArrayList(YQChapter.CREATOR);
        chapters = in.createStringArrayList();
        questionTypes = in.createStringArrayList();
        province = in.createStringArrayList();
        levels = in.createStringArrayList();
        tags = in.createStringArrayList();
        course = in.createStringArrayList();
        skipCrystals = in.readInt();
        hasRealExam = in.readInt();
        isOfflineDownload = in.readInt();
        updateTime = in.readLong();
        zipCreateTime = in.readLong();
        downloadProgress = in.readInt();
        allCount = in.readInt();
        price = in.readInt();
        testType = in.createStringArrayList();
        desc = in.readString();
        offlineDownload = in.readInt();
        newMap = in.readInt();
        prepareGuide = in.readString();
        // The list is allocated first because readList appends into an existing list rather than
        // creating one; the same pattern repeats for rewards, contacts and stages.
        adIds = new ArrayList<>();
        in.readList(adIds, Integer.class.getClassLoader());
        totalStar = in.readInt();
        unlockedLevelCount = in.readInt();
        totalQuestionCount = in.readInt();
        learnQuestionCount = in.readInt();
        metaData = in.readParcelable(YQMapMetaData.class.getClassLoader());
        userMapInfo = in.readParcelable(YQMap.class.getClassLoader());
        coverImg = in.readString();
        discountInfo = in.readParcelable(YQDiscountInfo.class.getClassLoader());
        depositActivityType = in.readInt();
        depositActivityRefundPrice = in.readInt();
        trialDays = in.readInt();
        unlockType = in.readInt();
        startSaleTime = in.readLong();
        endSaleTime = in.readLong();
        totalQuestionsCount = in.readInt();
        recitedQuestionsCount = in.readInt();
        bought = in.readInt();
        payTime = in.readLong();
        refundDay = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        isFinished = in.readInt();
        publishTime = in.readLong();
        instructionImgs = in.createStringArrayList();
        profileImgs = in.createStringArrayList();
        feedbackChapterIds = in.createStringArrayList();
        progressList = in.createTypedArrayList(YQUserPlanProgressBean.CREATOR);
        userMap = in.readParcelable(YQPlanUserMapBean.class.getClassLoader());
        hasFinishOneChapter = in.readByte() != 0;
        finishedChapterCount = in.readInt();
        chapterCount = in.readInt();
        topTime = in.readLong();
        studyNum = in.readInt();
        questionBankProgressBean = in.readParcelable(YQMap.class.getClassLoader());
        questionTrunks = in.createTypedArrayList(YQPlanQuestionTrunksBean.CREATOR);
        questionInfoSaveList = in.createTypedArrayList(YQQuestionChapterInfoSaveBean.CREATOR);
        // These display flags are declared near their setters further down, but they still hold
        // their fixed slots in the parcel order.
        showRefundExpired = in.readByte() != 0;
        showCompleteTaskRefund = in.readByte() != 0;
        showCompleteTask = in.readByte() != 0;
        isAdd = in.readByte() != 0;
        isSwitchRemind = in.readByte() != 0;
        tabId = in.readInt();
        subTabId = in.readInt();
        tabCoverImg = in.readString();
        isShowPrice = in.readInt();
        isCheck = in.readByte() != 0;
        isTop = in.readByte() != 0;
        rewards = new ArrayList<>();
        in.readList(rewards, YQReward.class.getClassLoader());
        contacts = new ArrayList<>();
        in.readList(contacts, YQNewContact.class.getClassLoader());
        isTrial = in.readInt();
        depositActivitySwitch = in.readInt();
        depositActivityTime = in.readLong();
        stages = new ArrayList<>();
        in.readList(stages, YQStagesBean.class.getClassLoader());
        objectivePracticeTotalQuestions = in.readInt();
        objectivePracticeTotalDone = in.readInt();
        objectivePracticeTotalCorrect = in.readInt();
        validateDays = in.readInt();
        totalQuestions = in.readInt();
        adCourseTags = in.createStringArrayList();
        expiration = in.readLong();
        isVip = in.readInt();
        practiceMode = in.readInt();
        allowedVips = in.createTypedArrayList(YQVIPStatusModel.VIPBean.CREATOR);
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; booleans go out as 1 or 0
     * values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(rank);
        dest.writeInt(allRank);
        // writeParcelable records the concrete class name with the object, so the reading side's
        // class loader must be able to find that class.
        dest.writeParcelable(stats, flags);
        dest.writeParcelable(progress, flags);
        dest.writeString(name);
        dest.writeString(exam);
        dest.writeInt(type);
        dest.writeInt(flag);
        dest.writeString(url);
        dest.writeInt(power);
        dest.writeInt(version);
        dest.writeInt(levelCount);
        dest.writeLong(sortTime);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeInt(hasEntry);
        dest.writeStringList(tag);
        dest.writeTypedList(chapterData);
        dest.writeStringList(chapters);
        dest.writeStringList(questionTypes);
        dest.writeStringList(province);
        dest.writeStringList(levels);
        dest.writeStringList(tags);
        dest.writeStringList(course);
        dest.writeInt(skipCrystals);
        dest.writeInt(hasRealExam);
        dest.writeInt(isOfflineDownload);
        dest.writeLong(updateTime);
        dest.writeLong(zipCreateTime);
        dest.writeInt(downloadProgress);
        dest.writeInt(allCount);
        dest.writeInt(price);
        dest.writeStringList(testType);
        dest.writeString(desc);
        dest.writeInt(offlineDownload);
        dest.writeInt(newMap);
        dest.writeString(prepareGuide);
        dest.writeList(adIds);
        dest.writeInt(totalStar);
        dest.writeInt(unlockedLevelCount);
        dest.writeInt(totalQuestionCount);
        dest.writeInt(learnQuestionCount);
        dest.writeParcelable(metaData, flags);
        dest.writeParcelable(userMapInfo, flags);
        dest.writeString(coverImg);
        dest.writeParcelable(discountInfo, flags);
        dest.writeInt(depositActivityType);
        dest.writeInt(depositActivityRefundPrice);
        dest.writeInt(trialDays);
        dest.writeInt(unlockType);
        dest.writeLong(startSaleTime);
        dest.writeLong(endSaleTime);
        dest.writeInt(totalQuestionsCount);
        dest.writeInt(recitedQuestionsCount);
        dest.writeInt(bought);
        dest.writeLong(payTime);
        dest.writeInt(refundDay);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(isFinished);
        dest.writeLong(publishTime);
        dest.writeStringList(instructionImgs);
        dest.writeStringList(profileImgs);
        dest.writeStringList(feedbackChapterIds);
        dest.writeTypedList(progressList);
        dest.writeParcelable(userMap, flags);
        dest.writeByte((byte) (hasFinishOneChapter ? 1 : 0));
        dest.writeInt(finishedChapterCount);
        dest.writeInt(chapterCount);
        dest.writeLong(topTime);
        dest.writeInt(studyNum);
        dest.writeParcelable(questionBankProgressBean, flags);
        dest.writeTypedList(questionTrunks);
        dest.writeTypedList(questionInfoSaveList);
        dest.writeByte((byte) (showRefundExpired ? 1 : 0));
        dest.writeByte((byte) (showCompleteTaskRefund ? 1 : 0));
        dest.writeByte((byte) (showCompleteTask ? 1 : 0));
        dest.writeInt(isAdd ? 1 : 0);
        dest.writeByte((byte) (isSwitchRemind ? 1 : 0));
        dest.writeInt(tabId);
        dest.writeInt(subTabId);
        dest.writeString(tabCoverImg);
        dest.writeInt(isShowPrice);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeList(rewards);
        dest.writeList(contacts);
        dest.writeInt(isTrial);
        dest.writeInt(depositActivitySwitch);
        dest.writeLong(depositActivityTime);
        dest.writeList(stages);
        dest.writeInt(objectivePracticeTotalQuestions);
        dest.writeInt(objectivePracticeTotalDone);
        dest.writeInt(objectivePracticeTotalCorrect);
        dest.writeInt(validateDays);
        dest.writeInt(totalQuestions);
        dest.writeStringList(adCourseTags);
        dest.writeLong(expiration);
        dest.writeInt(isVip);
        dest.writeInt(practiceMode);
        dest.writeTypedList(allowedVips);
    }

    /**
     * Returns the raw type, so adapter layouts are keyed by the same values getIsPractice tests, 4
     * and 5 among them.
     */
    @Override
    public int getItemType() {
        return getType();
    }

    /**
     * Serializes through YQGsonUtils, so the JSON keys follow the SerializedName annotations, for
     * example chapter_data for chapterData.
     */
    public String getFullJsonString() {
        return YQGsonUtils.toJson(this);
    }

    // 不含章节数据的地图json
    public String getMissionJsonString() {
        // Round-trips the Gson output through JSONObject only to drop the top-level chapter_data
        // key; a nested user_map_info keeps its own chapter data. If parsing fails, the full JSON
        // with chapters is returned instead.
        try {
            JSONObject jsonObject = new JSONObject(getFullJsonString());
            jsonObject.remove("chapter_data");
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return getFullJsonString();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getAllRank() {
        return allRank;
    }

    public void setAllRank(int allRank) {
        this.allRank = allRank;
    }

    public YQStatsInMap getStats() {
        return stats;
    }

    public void setStats(YQStatsInMap stats) {
        this.stats = stats;
    }

    public YQProgressInMap getProgress() {
        // Creates and keeps an empty progress on first access, so later writes go to the stored
        // instance and callers never need a null check.
        if (progress == null) {
            progress = new YQProgressInMap();
        }
        return progress;
    }

    public void setProgress(YQProgressInMap progress) {
        this.progress = progress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsPractice() {
        // Returns 1 for type 4 (TYPE_RECITE) or 5 (TYPE_PAY_MISSION) and 0 for every other type;
        // it does not look at practiceMode.
        return type == TYPE_RECITE || type == TYPE_PAY_MISSION ? 1 : 0;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVersion() {
        // A missing or zero version reads as 1, so version comparisons never see 0.
        return version == 0 ? 1 : version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLevelCount() {
        // The stored count is preferred; only when it is 0 or negative are levels counted across
        // chapterData. Example: levelCount 0 with chapters of 3 and 4 levels returns 7. If reading
        // a chapter's level list throws, the exception is printed and the total counted so far is
        // returned.
        if (levelCount > 0) {
            return levelCount;
        }

        int totalSize = 0;
        try {
            for (YQChapter chapter : getChapterData()) {
                for (int i = 0; i < chapter.getLevels().size(); ++i) {
                    ++totalSize;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public boolean isNew() {
        // True if either the is_new flag or newMap == 1 is set.
        return isNew || newMap == 1;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getHasEntry() {
        return hasEntry;
    }

    public boolean isHasEntry() {
        return hasEntry == 1;
    }

    public void setHasEntry(int hasEntry) {
        this.hasEntry = hasEntry;
    }

    public List<String> getTag() {
        if (tag == null) {
            tag = new ArrayList<>();
        }
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public int getPracticeMode() {
        return practiceMode;
    }

    public void setPracticeMode(int practiceMode) {
        this.practiceMode = practiceMode;
    }

    //模式判断函数
    public boolean isPracticeMode() {
        return practiceMode == PRACTICE_MODE_OPEN;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public boolean isHasProgress() {
        return hasProgress;
    }

    public void setHasProgress(boolean hasProgress) {
        this.hasProgress = hasProgress;
    }

    public boolean isHasFinishOneChapter() {
        return hasFinishOneChapter;
    }

    public void setHasFinishOneChapter(boolean hasFinishOneChapter) {
        this.hasFinishOneChapter = hasFinishOneChapter;
    }

    /**
     * 判断是否是vip添加未购买地图。
     *
     * @return true：是会员地图未购买
     */
    public boolean isVipAddedNoBought() {
        // Both conditions are required: isVip is 1 and the bought flag is not 1.
        return isVip == 1 && !isBought();
    }

    /**
     * 判断是否过期
     */
    public boolean isExpired() {
        // Expired means bought and holding a nonzero expiry strictly before server time; an expiry
        // of 0 never expires here.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        return isBought() && expiration != 0 && expiration < currentTime;
    }

    /**
     * 判断是否设置了有效期且尚未到期
     */
    public boolean isExpiration() {
        // Unlike isExpired, this ignores purchase state and treats an expiry equal to the current
        // time as still valid. Zero or negative means no validity period, so it returns false.
        return expiration > 0 && expiration >= TimeUtils.getInstance().getCurrentServerTime();
    }

    public boolean isBoughtInterViewMapExpiration() {
        return isBought() && isExpiration();
    }

    public boolean isBoughtInterViewMapExpirationInDetail() {
        if (getProgress() == null) {
            return isBoughtInterViewMapExpiration();
        }
        // getProgress creates the progress when it is null, so the result always comes from the
        // progress's own bought flag and isExpirationEnd rather than from this map's fields.
        return getProgress() != null && getProgress().getIsBought() == 1 && !getProgress().isExpirationEnd();
    }

    /**
     * 判断地图是否已过销售期。
     */
    public boolean isOffSale() {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        // A zero endSaleTime means no sale end and never counts as off sale; a nonzero end at or
        // before server time does.
        return endSaleTime != 0 && endSaleTime <= currentTime;
    }

    /**
     * 判断地图是否下架。
     */
    public boolean isOffShelf() {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        // Off shelf when the current time is before startTime or after endTime; an endTime equal
        // to the current time still counts as on shelf. Zero receives no special handling in
        // either bound.
        return startTime > currentTime || endTime < currentTime;
    }

    /**
     * 判断地图是否要被移除
     */
    public boolean isRemoveOffShelfMission() {
        // Only maps that are bought, off shelf and expired qualify. A bought map with expiration 0
        // never qualifies, because isExpired requires a nonzero expiry.
        return isBought() && isOffShelf() && isExpired();
    }

    /**
     * 判断VIP添加且未购买的地图，其VIP是否已过期。
     */
    public boolean isAddMapByVipExpirationEnd() {
        // These two checks use strict comparisons, so a VIP end time exactly equal to server time
        // satisfies neither. When no owned VIP matches, the lookup gives 0, so for a positive
        // server time this returns true and the next method false.
        return isVipAddedNoBought() && getUserMaxEndTimeInCourseVips() < TimeUtils.getInstance().getCurrentServerTime();
    }

    public boolean isAddedMapByVipInExpiration() {
        return isVipAddedNoBought() && getUserMaxEndTimeInCourseVips() > TimeUtils.getInstance().getCurrentServerTime();
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public YQDiscountInfo getDiscountInfo() {
        // Created and kept on first access, so the getter never returns null.
        if (discountInfo == null) {
            discountInfo = new YQDiscountInfo();
        }
        return discountInfo;
    }

    public void setDiscountInfo(YQDiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public int getSkipCrystals() {
        return skipCrystals;
    }

    public void setSkipCrystals(int skipCrystals) {
        this.skipCrystals = skipCrystals;
    }

    public List<String> getQuestionTypes() {
        return questionTypes;
    }

    public void setQuestionTypes(List<String> questionTypes) {
        this.questionTypes = questionTypes;
    }

    public List<String> getProvince() {
        if (province == null) {
            province = new ArrayList<>();
        }
        return province;
    }

    public void setProvince(List<String> province) {
        this.province = province;
    }

    public List<String> getLevels() {
        return levels;
    }

    public void setLevels(List<String> levels) {
        this.levels = levels;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getCourse() {
        return course;
    }

    public void setCourse(List<String> course) {
        this.course = course;
    }

    public int getHasRealExam() {
        return hasRealExam;
    }

    public boolean hasRealExam() {
        return hasRealExam == 1;
    }

    public void setHasRealExam(int hasRealExam) {
        this.hasRealExam = hasRealExam;
    }

    public String getCurrentPrice() {
        // Formats the raw integer price with up to two decimals, but an int has no fraction, so
        // 1990 gives "1990" rather than the value divided by 100.
        DecimalFormat twoPlaces;

        twoPlaces = new DecimalFormat("#.##");
        return twoPlaces.format(getPrice());
    }

    public int getPrice() {
        return price;
    }

    public String getRMB1Price(int price) {
        // Zero is answered directly as "0". Otherwise the two-decimal yuan value is stripped of
        // trailing zeros and printed without an exponent: 1990 → 19.9 → "19.9", and 2000 → 20.0 →
        // "20".
        return price == 0 ? String.valueOf(0) : BigDecimal.valueOf(getRMBPrice(price)).stripTrailingZeros().toPlainString();
    }

    public int getRMB2Price(int price) {
        // Rounds to one decimal half-up and then drops the fraction. Example: 1990 → 19.9 → 19,
        // but 1999 → 20.0 → 20.
        return divideInt((int) price, 100);
    }

    public double getRMBPrice(int price) {
        // Divides by 100 to two decimals, half-up: 1999 gives 19.99 and 5 gives 0.05.
        return divide((int) price, 100);
    }

    private double divide(int v1, int v2) {
        // A zero divisor returns 0 instead of throwing.
        if (v2 == 0) {
            return 0;
        } else {
            // BigDecimals are built from decimal strings so the quotient is rounded exactly before
            // conversion to double.
            BigDecimal b1 = new BigDecimal(Integer.toString(v1));
            BigDecimal b2 = new BigDecimal(Integer.toString(v2));

            return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    public int divideInt(int v1, int v2) {
        // Rounds to one decimal half-up, then intValue truncates: 149/100 → 1.5 → 1, and 195/100 →
        // 2.0 → 2. A zero divisor makes BigDecimal.divide throw ArithmeticException, unlike divide
        // above.
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public String divideFloat(int v1, int v2) {
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        // The quotient is first rounded to one decimal; when its text contains ".0" it is
        // recomputed at zero decimals so whole numbers print without a fraction. Example: 300/100
        // → 3.0 → "3", and 250/100 → 2.5 → "2.5".
        double result = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
        try {
            if (String.valueOf(result).contains(".0")) {
                return String.valueOf(b1.divide(b2, 0, BigDecimal.ROUND_HALF_UP).intValue());
            } else {
                return String.valueOf(result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            return String.valueOf(result);
        }
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAllQuestionCount() {
        return allCount;
    }

    public void setAllQuestionCount(int allCount) {
        try {
            this.allCount = allCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getTestType() {
        return testType;
    }

    public void setTestType(List<String> testType) {
        this.testType = testType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @NonNull
    public String getTestTypeString() {
        // Never null: a null or empty testType yields an empty string, otherwise the entries are
        // joined with the ideographic comma.
        return getStringFromArray(testType);
    }

    public int getOfflineDownload() {
        return offlineDownload;
    }

    public void setOfflineDownload(int offlineDownload) {
        this.offlineDownload = offlineDownload;
    }

    public void setNewMap(int newMap) {
        this.newMap = newMap;
    }

    public String getPrepareGuide() {
        return prepareGuide;
    }

    public void setPrepareGuide(String prepareGuide) {
        this.prepareGuide = prepareGuide;
    }

    public ArrayList<Integer> getAdIds() {
        return adIds;
    }

    public void setAdIds(ArrayList<Integer> adIds) {
        this.adIds = adIds;
    }

    public int getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(int totalStar) {
        this.totalStar = totalStar;
    }

    public int getUnlockedLevelCount() {
        return unlockedLevelCount;
    }

    public void setUnlockedLevelCount(int unlockedLevelCount) {
        this.unlockedLevelCount = unlockedLevelCount;
    }

    public int getInterviewTotalChapterCount() {
        // An exception while iterating is printed, and the count reached so far is returned.
        int chapterCount = 0;

        try {
            List<YQChapter> chapterList = getChapterData();
            for (YQChapter chapter : chapterList) {
                if (chapter.getLevels() != null && !chapter.getLevels().isEmpty()) { // 章节里关卡为空时则不统计
                    chapterCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chapterCount;
    }

    public int getInterviewTotalQuestionCount() {
        // Sums the question counts over every level of every chapter, then stores the sum both in
        // QuestionDatabase under this map's id and in totalQuestionCount, so calling it writes
        // state as well as returning a value. On an exception the partial sum is still saved.
        int questionCount = 0;

        try {
            for (YQChapter chapter : getChapterData()) {
                for (YQLevel level : chapter.getLevels()) {
                    questionCount += level.getTotalQuestionCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        QuestionDatabase.getInstance().saveTotalQuestionCount(getId(), questionCount);
        setTotalQuestionCount(questionCount);
        return questionCount;
    }

    public int getInterviewLearnChapterCount() {
        // A chapter counts once if at least one of its levels has a positive learned-question
        // count; the break stops at the first such level. Example: levels with 0, 2 and 5 learned
        // add 1.
        int chapterCount = 0;

        try {
            List<YQChapter> chapterList = getChapterData();
            for (YQChapter chapter : chapterList) {
                List<YQLevel> levelList = chapter.getLevels();
                for (YQLevel level : levelList) {
                    if (level.getLearnQuestionCount() > 0) {
                        chapterCount++;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chapterCount;
    }

    public int getInterviewLearnQuestionCount() {
        // Follows the same save-and-store pattern as getInterviewTotalQuestionCount for learned
        // counts: QuestionDatabase.saveLearnQuestionCount and learnQuestionCount both receive the
        // sum, which is partial if an exception occurs.
        int learnCount = 0;

        try {
            for (YQChapter chapter : getChapterData()) {
                for (YQLevel level : chapter.getLevels()) {
                    learnCount += level.getLearnQuestionCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        QuestionDatabase.getInstance().saveLearnQuestionCount(getId(), learnCount);
        setLearnQuestionCount(learnCount);
        return learnCount;
    }

    public int getThreeStarsLevelCount() {
        // Counts levels with exactly 3 stars. There is no exception handling, so a null level list
        // makes it throw rather than return a partial count.
        int threeStarsCount = 0;

        for (YQChapter chapter : getChapterData()) {
            for (YQLevel level : chapter.getLevels()) {
                if (level.getStar() == 3) {
                    threeStarsCount++;
                }
            }
        }

        return threeStarsCount;
    }

    public int getStars() {
        // Sums the star values of all levels; these reflect progress only after
        // populateProgressLevelData has copied the stars into the levels.
        int starCount = 0;

        for (YQChapter chapter : getChapterData()) {
            for (YQLevel level : chapter.getLevels()) {
                starCount += level.getStar();
            }
        }

        return starCount;
    }

    public int getTotalQuestionCount(boolean isFilterSubjective) {
        // Adds each chapter's getChapterExerciseTotalCount for the flag. This is independent of
        // the stored totalQuestionCount, which the no-argument overload returns.
        int totalCount = 0;

        try {
            for (YQChapter chapter : getChapterData()) {
                totalCount += chapter.getChapterExerciseTotalCount(isFilterSubjective);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalCount;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public void setTotalQuestionCount(int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }

    public int getLearnQuestionCount() {
        return learnQuestionCount;
    }

    public void setLearnQuestionCount(int learnQuestionCount) {
        this.learnQuestionCount = learnQuestionCount;
    }

    public YQMapMetaData getMetaData() {
        // Created and kept on first access, so the getter never returns null.
        if (metaData == null) {
            metaData = new YQMapMetaData();
        }
        return metaData;
    }

    public void setMetaData(YQMapMetaData metaData) {
        this.metaData = metaData;
    }

    public YQMap getUserMapInfo() {
        return userMapInfo;
    }

    public int getDepositActivityType() {
        return depositActivityType;
    }

    public void setDepositActivityType(int depositActivityType) {
        this.depositActivityType = depositActivityType;
    }

    public int getDepositActivityRefundPrice() {
        return depositActivityRefundPrice;
    }

    public void setDepositActivityRefundPrice(int depositActivityRefundPrice) {
        this.depositActivityRefundPrice = depositActivityRefundPrice;
    }

    /**
     * 是否包含订金
     *
     * @return true，包含订金；false，无订金。
     */
    public boolean isContainDeposit() {
        return getDepositActivityType() == 1;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    /**
     * 获取地图允许的VIP中用户持有的最晚到期时间
     *
     * @return VIP到期时间
     */
    public long getUserMaxEndTimeInCourseVips() {
        // Returns 0 outside teacher-service mode, when the user owns no VIPs, when the map allows
        // none, or when no owned VIP shares a vid with an allowed one. Otherwise it returns the
        // largest end time among owned VIPs whose vid appears in allowedVips. Example: owned vid 7
        // ending at 100 and vid 9 ending at 300, with only vid 7 allowed, returns 100. It reads
        // getVipList, whereas the bean lookup below reads getValidVips.
        YQVIPStatusModel vipStatus = YQUserPrivilege.getInstance().getModel();
        if (!AppContext.getInstance().isTeacherService()) {
            return 0;
        }

        List<YQVIPStatusModel.VIPBean> ownVipList = vipStatus.getVipList();
        List<YQVIPStatusModel.VIPBean> allowVipList = getAllowedVips();

        if (ownVipList.isEmpty()) {
            return 0;
        }
        if (allowVipList.isEmpty()) {
            return 0;
        }

        YQVIPStatusModel.VIPBean maxValidVip = null;

        for (YQVIPStatusModel.VIPBean v1 : ownVipList) {
            for (YQVIPStatusModel.VIPBean v2 : allowVipList) {
                if (v1.getVid() == v2.getVid()) {
                    // A strict greater-than keeps the first VIP found when end times are equal.
                    if (maxValidVip == null || v1.getEndTime() > maxValidVip.getEndTime()) {
                        maxValidVip = v1;
                    }
                }
            }
        }

        if (maxValidVip == null) {
            return 0;
        }

        return maxValidVip.getEndTime();
    }

    /**
     * 获取时间最长的生效中的Vip
     *
     * @return VipBean
     */
    public YQVIPStatusModel.VIPBean getUserValidMaxEndTimeVipBeanInMapVips() {
        // Uses the same vid matching as getUserMaxEndTimeInCourseVips, but over getValidVips, and
        // returns the matching bean itself, or null wherever that method returns 0.
        YQVIPStatusModel vipStatus = YQUserPrivilege.getInstance().getModel();
        if (!AppContext.getInstance().isTeacherService()) {
            return null;
        }

        List<YQVIPStatusModel.VIPBean> ownVipList = vipStatus.getValidVips();
        List<YQVIPStatusModel.VIPBean> allowVipList = getAllowedVips();

        if (ownVipList.isEmpty()) {
            return null;
        }
        if (allowVipList.isEmpty()) {
            return null;
        }

        YQVIPStatusModel.VIPBean maxValidVip = null;

        for (YQVIPStatusModel.VIPBean v1 : ownVipList) {
            for (YQVIPStatusModel.VIPBean v2 : allowVipList) {
                if (v1.getVid() == v2.getVid()) {
                    if (maxValidVip == null || v1.getEndTime() > maxValidVip.getEndTime()) {
                        maxValidVip = v1;
                    }
                }
            }
        }

        return maxValidVip;
    }

    public List<YQVIPStatusModel.VIPBean> getAllowedVips() {
        // Created and kept on first access, which is why the VIP lookups can call isEmpty without
        // a null check.
        if (allowedVips == null) {
            allowedVips = new ArrayList<>();
        }
        return allowedVips;
    }

    public YQVIPStatusModel.VIPBean getAllowedVipsFirstIndex() {
        List<YQVIPStatusModel.VIPBean> allowedVips = getAllowedVips();
        // Returns null instead of throwing when no VIPs are allowed.
        if (allowedVips.isEmpty()) {
            return null;
        }
        return allowedVips.get(0);
    }

    /**
     * @return true 包含VIP中可用模板
     */
    public boolean isAllowVips() {
        return !getAllowedVips().isEmpty();
    }

    /**
     * @return true VIP模板在购买VIP后可以使用
     */
    public boolean isAllowVipsUserHas() {
        // True only while the latest matching VIP end time is strictly after server time, so a
        // lookup result of 0 yields false for any positive server time.
        return getUserMaxEndTimeInCourseVips() > TimeUtils.getInstance().getCurrentServerTime();
    }

    public boolean isVipAdded() {
        return isVip == IS_VIP_ADDED;
    }

    public boolean isAllowDownload() {
        // Compares isOfflineDownload, the is_offline_download flag, with MAP_SHOULD_SYNC;
        // isOfflineDownload() below reads the separate offlineDownload field.
        return isOfflineDownload == MAP_SHOULD_SYNC;
    }

    public int getAllowDownload() {
        return isOfflineDownload;
    }

    public void setAllowDownload(int isOfflineDownload) {
        this.isOfflineDownload = isOfflineDownload;
    }

    public boolean isVipAddedAndAllowVips() {
        // Both conditions are required: the map was added through a VIP and it lists at least one
        // allowed VIP.
        return isVip == IS_VIP_ADDED && isAllowVips();
    }

    public boolean isOfflineDownload() {
        return offlineDownload == MAP_OFFLINE_DOWNLOADED;
    }

    /**
     * 获取地图模式。
     *
     * @return 地图模式。
     */
    public int getMapMode() {
        // Practice mode is checked first, so a map with practiceMode open and hasEntry 1 reports
        // MODE_PRACTICE.
        if (isPracticeMode()) {
            return MODE_PRACTICE;
        } else if (isHasEntry()) {
            return MODE_ENTRY;
        }

        return MODE_CHALLENGE;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getRefundDay() {
        return refundDay;
    }

    public void setRefundDay(int refundDay) {
        this.refundDay = refundDay;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getZipCreateTime() {
        return zipCreateTime;
    }

    public void setZipCreateTime(long zipCreateTime) {
        this.zipCreateTime = zipCreateTime;
    }

    @NonNull
    private String getStringFromArray(List<String> stringArray) {
        // Places the ideographic comma between items and none after the last, so [a, b, c] gives
        // "a、b、c".
        if (stringArray == null || stringArray.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < stringArray.size(); ++i) {
            stringBuilder.append(stringArray.get(i));

            if (i != stringArray.size() - 1) {
                stringBuilder.append("、");
            }
        }

        return stringBuilder.toString();
    }

    public int getDownloadProgress() {
        int downloadProgress;

        synchronized ("lock") {
            // Returns the progress MissionSession holds for this map id, not the parcelled
            // downloadProgress field.
            downloadProgress = MissionSession.getInstance().getMapProgress(id);
        }

        return downloadProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getChapters() {
        return chapters;
    }

    public void setChapters(List<String> chapters) {
        this.chapters = chapters;
    }

    public ArrayList<YQChapter> getChapterData() {
        // Creates and keeps an empty list when null, which is why the aggregate loops iterate it
        // without null checks.
        if (chapterData == null) {
            chapterData = new ArrayList<>();
        }
        return chapterData;
    }

    public YQChapter getChapterById(int chapterId) {
        // Returns the first chapter whose id matches, or null. Unlike getChapterData, it does not
        // create the list.
        if (chapterData == null) {
            return null;
        }
        for (YQChapter chapter : chapterData) {
            if (chapter.getId() == chapterId) {
                return chapter;
            }
        }
        return null;
    }

    public ArrayList<String> getInstructionImgs() {
        if (instructionImgs == null) {
            instructionImgs = new ArrayList<>();
        }
        return instructionImgs;
    }

    public void setInstructionImgs(ArrayList<String> instructionImgs) {
        this.instructionImgs = instructionImgs;
    }

    public ArrayList<String> getProfileImgs() {
        if (profileImgs == null) {
            profileImgs = new ArrayList<>();
        }
        return profileImgs;
    }

    public void setProfileImgs(ArrayList<String> profileImgs) {
        this.profileImgs = profileImgs;
    }

    public ArrayList<String> getFeedbackChapterIds() {
        if (feedbackChapterIds == null) {
            feedbackChapterIds = new ArrayList<>();
        }
        return feedbackChapterIds;
    }

    public void setFeedbackChapterIds(ArrayList<String> feedbackChapterIds) {
        this.feedbackChapterIds = feedbackChapterIds;
    }

    public void setChapterData(ArrayList<YQChapter> data) {
        this.chapterData = data;
    }

    public YQChapter getChapterByRealId(int realMapId) {
        if (chapterData == null) {
            return null;
        }
        for (YQChapter chapter : chapterData) {
            // Matches on the real chapter id rather than getId, and the first match wins.
            if (chapter.getRealChapterId() == realMapId) {
                return chapter;
            }
        }
        return null;
    }

    public int getChapterByRealIdPosition(int realMapId) {
        if (chapterData == null) {
            return 0;
        }
        for (int i = 0; i < chapterData.size(); i++) {
            if (chapterData.get(i).getRealChapterId() == realMapId) {
                return i;
            }
        }
        // Returns 0 both when the first chapter matches and when none does, so callers cannot tell
        // a miss from position 0.
        return 0;
    }

    public ArrayList<YQUserPlanProgressBean> getProgressList() {
        // Created and kept on first access.
        if (progressList == null) {
            progressList = new ArrayList<>();
        }
        return progressList;
    }

    public void setProgressList(ArrayList<YQUserPlanProgressBean> progressList) {
        this.progressList = progressList;
    }

    // 进度列表中已完成的关卡数
    private int getCompletedTaskNumber() {
        if (progressList == null || progressList.isEmpty()) {
            return 0;
        }
        int number = 0;
        for (int i = 0; i < progressList.size(); i++) {
            if (progressList.get(i).isLevelCompleted()) {
                number++;
            }
        }
        return number;
    }

    /**
     * 获取用户地图
     *
     * @return YQPlanUserMapBean 用户地图
     */
    public YQPlanUserMapBean getUserMap() {
        return userMap;
    }

    /**
     * 设置用户地图
     *
     * @param userMap 用户地图
     */
    public void setUserMap(YQPlanUserMapBean userMap) {
        this.userMap = userMap;
    }

    public int getMapCurrentStatus() {

        //读出已设置开售提醒的地图id。
        List<Integer> remindMapIdList = LocalStore.getInstance()
                .loadPayMapRemindIds(AppStateUtils.getInstance().getContext(), "PREFERENCE_PAY_MAP_REMIND");

        long currentTime = TimeUtils.getInstance().getCurrentServerTime();

        if (startTime <= currentTime && endTime >= currentTime) {
            //条件1：处于销售时间范围内，或该题库未设置销售时间
            if ((startSaleTime < currentTime && endSaleTime > currentTime) || (startSaleTime < currentTime && endSaleTime == 0) || (endSaleTime > currentTime && startSaleTime == 0)
                    || (startSaleTime == 0 && endSaleTime == 0)) {
                // Example: startSaleTime 0 and endSaleTime 0 pass the first test; with trialDays 7
                // and hasFinishOneChapter true the result is BUY_COMPLETE, otherwise BUY_NOW.
                if (trialDays > 0 && hasFinishOneChapter) {
                    return BUY_COMPLETE;
                }
                return BUY_NOW;
            } else if (startSaleTime > currentTime) {
                // remindMapIdList holds Integer values, so contains(id) autoboxes the id and
                // compares by value.
                if (remindMapIdList.contains(id)) {
                    return HAS_REMIND;
                }
                return REMIND;
            } else if (endSaleTime < currentTime) {
                return SALE_FINISHED;
            }
            // Reached when a sale bound equals the current time exactly, for example startSaleTime
            // == now with a later nonzero end. None of the strict tests above match, and the map
            // is treated as buyable.
            return BUY_NOW;
        }

        return SALE_GONE;
    }

    public List<YQNewContact> getContactList(List<YQNewContact> contactList, boolean isAfterLesson) {
        // Splits contacts into recommended and other groups, sorts each group by the tags
        // getContactListSort assigns, and returns the recommended group first. When every contact
        // is recommended, their recommended flags are cleared during sorting.
        List<YQNewContact> sortContactList = new ArrayList<>();
        List<YQNewContact> recommendList = new ArrayList<>();
        List<YQNewContact> commonList = new ArrayList<>();

        for (YQNewContact newContact : contactList) {
            if (newContact.isRecommend()) {
                recommendList.add(newContact);
            } else {
                commonList.add(newContact);
            }
        }

        sortContactList.addAll(getContactListSort(recommendList, commonList.size() == 0, isAfterLesson));
        sortContactList.addAll(getContactListSort(commonList, false, isAfterLesson));

        return sortContactList;
    }

    private List<YQNewContact> getContactListSort(List<YQNewContact> contactList, boolean needRecommend, boolean isAfterLesson) {
        if (contactList.size() == 0) {
            return contactList;
        }

        for (YQNewContact newContact : contactList) {
            // needRecommend is true only when there were no non-recommended contacts; each
            // contact's recommended flag is then turned off.
            if (needRecommend) {
                newContact.setIsRecommend(false);
            }
            // 按咨询类型设置排序标记
            switch (newContact.getConsultType()) {
                // Tags are sort keys. After a lesson, types 1, 2, 3/99, 7, 6, 5 and 4 map to 101
                // through 107 in that order; otherwise types 3/99, 7, 6, 5, 4, 1 and 2 do.
                // Example: consult type 1 sorts first after a lesson (101) but sixth otherwise
                // (106).
                case 1:
                    newContact.setTag(isAfterLesson ? 101 : 106);
                    break;
                case 2:
                    newContact.setTag(isAfterLesson ? 102 : 107);
                    break;
                case 3:
                case 99:
                    newContact.setTag(isAfterLesson ? 103 : 101);
                    break;
                case 4:
                    newContact.setTag(isAfterLesson ? 107 : 105);
                    break;
                case 5:
                    newContact.setTag(isAfterLesson ? 106 : 104);
                    break;
                case 6:
                    newContact.setTag(isAfterLesson ? 105 : 103);
                    break;
                case 7:
                    newContact.setTag(isAfterLesson ? 104 : 102);
                    break;
                default:
                    // Unknown types get the same tag as type 3 only when otherInfo has both a
                    // non-empty QQ Android key and a non-empty contact key; otherwise their tag
                    // keeps whatever value it already had.
                    if (newContact.getOtherInfo() != null && !TextUtils.isEmpty(newContact.getOtherInfo().getQqKeyAndroid()) && !TextUtils.isEmpty(newContact.getOtherInfo().getContactKey())) {
                        newContact.setTag(isAfterLesson ? 103 : 101);
                    }
                    break;
            }
        }
        // Collections.sort is stable, so contacts with equal tags keep their input order. The
        // passed list is sorted in place, and that same list is returned.
        Collections.sort(contactList, new Comparator<YQNewContact>() {
            @Override
            public int compare(YQNewContact o1, YQNewContact o2) {
                int tag1 = o1.getTag();
                int tag2 = o2.getTag();
                return Integer.valueOf(tag1).compareTo(Integer.valueOf(tag2));
            }
        });

        return contactList;
    }

    public boolean isBought() {
        return bought == BOUGHT;
    }

    public void setBought(int bought) {
        this.bought = bought;
    }

    /**
     * 获取当前地图必修数量
     *
     * @return 必修关卡数量
     */
    public int getObligatoryTotalNumber() {
        // Counts levels whose isElective is 0, while getOptionalCount counts levels where it is 1,
        // so a level with any other value appears in neither count. Chapters with a null or empty
        // level list are skipped.
        List<YQChapter> chapterList = getChapterData();
        if (chapterList == null || chapterList.isEmpty()) {
            return 0;
        }
        int number = 0;
        for (int i = 0; i < chapterList.size(); i++) {
            YQChapter chapter = chapterList.get(i);
            List<YQLevel> levelList = chapter.getLevels();
            if (levelList == null || levelList.isEmpty()) {
                continue;
            }
            for (int j = 0; j < levelList.size(); j++) {
                YQLevel level = levelList.get(j);
                boolean isElective = level.getIsElective() == 0;
                if (isElective) {
                    number++;
                }
            }
        }
        return number;
    }

    /**
     * 判断当前关卡是否是必修关卡
     *
     * @param levelId 关卡id
     * @return true : 必修
     */
    public boolean isObligatoryLevel(int levelId) {
        // Matches levelId against each level's real level id and sets the result when the matching
        // level has isElective 0. The break leaves only the current chapter's loop, but once the
        // result is true it is never reset, so later chapters cannot change it. A match that is
        // elective does not stop the search.
        List<YQChapter> chapterList = getChapterData();
        if (chapterList == null || chapterList.isEmpty()) {
            return false;
        }
        boolean result = false;
        for (int i = 0; i < chapterList.size(); i++) {
            YQChapter chapter = chapterList.get(i);
            List<YQLevel> levelList = chapter.getLevels();
            if (levelList == null || levelList.isEmpty()) {
                continue;
            }
            for (int j = 0; j < levelList.size(); j++) {
                YQLevel level = levelList.get(j);
                boolean isLevel = levelId == level.getRealLevelId();
                if (!isLevel) {
                    continue;
                }
                boolean isElective = level.getIsElective() == 0;
                if (isElective) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取当前地图选修数量，若为0则为无选修
     *
     * @return 选修关卡数量
     */
    private int getOptionalCount() {
        List<YQChapter> chapterList = getChapterData();
        if (chapterList == null || chapterList.isEmpty()) {
            return 0;
        }
        int number = 0;
        for (int i = 0; i < chapterList.size(); i++) {
            YQChapter chapter = chapterList.get(i);
            List<YQLevel> levelList = chapter.getLevels();
            if (levelList == null || levelList.isEmpty()) {
                continue;
            }
            for (int j = 0; j < levelList.size(); j++) {
                YQLevel level = levelList.get(j);
                boolean isElective = level.getIsElective() == 1;
                if (isElective) {
                    number++;
                }
            }
        }
        return number;
    }

    public boolean isContinueOption() {
        // True when at least one level is elective (isElective == 1).
        return getOptionalCount() > 0;
    }

    /**
     * 根据题型进行分类，筛除无模考的章节
     */
    public List<YQChapter> getExerciseChapters(boolean isObjective) {
        // Keeps the chapters whose exercise total for the flag is positive, in their original
        // order.
        List<YQChapter> exerciseChapterList = new ArrayList<>();
        for (YQChapter chapter : getChapterData()) {
            if (chapter.getChapterExerciseTotalCount(isObjective) > 0) {
                exerciseChapterList.add(chapter);
            }
        }
        return exerciseChapterList;
    }

    /**
     * 从后往前找到第一个有关卡的章节位置
     */
    public int getLastChapterUnLockPos(List<YQChapter> exerciseChapterList) {
        // Returns the index within the given list, not within chapterData, of the last chapter
        // with a positive level count, or -1 when none has levels or the list is empty.
        int position = -1;
        for (int i = exerciseChapterList.size() - 1; i >= 0; i--) {
            int levelCount = exerciseChapterList.get(i).getLevelCount();
            if (levelCount > 0) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 根据realChapterId获取最近一次学习关卡
     *
     * @param realChapterId 真实章节id
     * @return 真实关卡id
     */
    public int getProgressLastRealLevelId(int realChapterId) {
        // Returns the last real level id from the first score entry whose real chapter id matches,
        // or 0 when the score list is null or nothing matches. getProgress never returns null, so
        // only the score list needs the check.
        YQProgressInMap progress = getProgress();
        List<YQScoreInProgress> progressScoreList = progress.getScore();
        if (progressScoreList == null) {
            return 0;
        }
        for (YQScoreInProgress score : progressScoreList) {
            int chapterId = score.getRealChapterId();
            if (chapterId == realChapterId) {
                return score.getLastRealLevelId();
            }
        }
        return 0;
    }

    // 最近一次学习关卡在章节关卡中的位置
    public int getLevelUnLockPos(int chapterId) {
        // Precondition: chapterId must match a chapter in chapterData, because the found chapter
        // is used without a null check. The method collects that chapter's real level ids and
        // returns the index of the progress's last real level id among them, or -1. Example: real
        // ids 11, 12 and 13 with last id 12 give 1.
        List<Integer> levelIdList = new ArrayList<>();
        YQChapter exerciseChapter = getChapterById(chapterId);
        int chapterRealId = exerciseChapter.getRealChapterId();
        List<YQLevel> levelList = exerciseChapter.getLevels();
        for (YQLevel mLevel : levelList) {
            int levelId = mLevel.getRealLevelId();
            levelIdList.add(levelId);
        }
        int position = -1;
        // With no progress for the chapter this is 0, which yields -1 unless some level has real
        // id 0.
        int realLevelId = getProgressLastRealLevelId(chapterRealId);
        for (int kk = 0; kk < levelIdList.size(); kk++) {
            if (realLevelId == levelIdList.get(kk)) {
                position = kk;
                break;
            }
        }
        return position;
    }

    public int getIsShowPrice() {
        return isShowPrice;
    }

    public void setIsShowPrice(int isShowPrice) {
        this.isShowPrice = isShowPrice;
    }

    public int getSubTabId() {
        return subTabId;
    }

    public void setSubTabId(int subTabId) {
        this.subTabId = subTabId;
    }

    public String getTabCoverImg() {
        return tabCoverImg;
    }

    public void setTabCoverImg(String tabCoverImg) {
        this.tabCoverImg = tabCoverImg;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public int getFinishedChapterCount() {
        return finishedChapterCount;
    }

    public void setFinishedChapterCount(int finishedChapterCount) {
        this.finishedChapterCount = finishedChapterCount;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public YQQuestionBankProgressBean getQuestionBankProgressBean() {
        return questionBankProgressBean;
    }

    public void setQuestionBankProgressBean(YQQuestionBankProgressBean questionBankProgressBean) {
        this.questionBankProgressBean = questionBankProgressBean;
    }

    public List<YQPlanQuestionTrunksBean> getQuestionTrunks() {
        if (questionTrunks == null) {
            questionTrunks = new ArrayList<>();
        }
        return questionTrunks;
    }

    public List<YQQuestionChapterInfoSaveBean> getQuestionInfoSaveList() {
        if (questionInfoSaveList == null) {
            questionInfoSaveList = new ArrayList<>();
        }
        return questionInfoSaveList;
    }

    public void setQuestionInfoSaveList(List<YQQuestionChapterInfoSaveBean> questionInfoSaveList) {
        this.questionInfoSaveList = questionInfoSaveList;
    }

    public void setQuestionTrunks(List<YQPlanQuestionTrunksBean> questionTrunks) {
        this.questionTrunks = questionTrunks;
    }

    /**
     * Display flags with no JSON name annotation; they are parcelled as bytes in the slots the
     * constructor reads them from.
     */
    private boolean showRefundExpired = false;
    private boolean showCompleteTaskRefund = false;
    private boolean showCompleteTask = false;

    public void setShowRefundExpired(boolean showRefundExpired) {
        this.showRefundExpired = showRefundExpired;
    }

    public void setShowCompleteTaskRefund(boolean showCompleteTaskRefund) {
        this.showCompleteTaskRefund = showCompleteTaskRefund;
    }

    public void setShowCompleteTask(boolean showCompleteTask) {
        this.showCompleteTask = showCompleteTask;
    }

    public boolean isShowRefundExpired() {
        return showRefundExpired;
    }

    public boolean isShowCompleteTaskRefund() {
        return showCompleteTaskRefund;
    }

    public boolean isShowCompleteTask() {
        return showCompleteTask;
    }

    // 完成任务
    private int isCompleteTask;

    public void setCompleteTask(int completeTask) {
        isCompleteTask = completeTask;
    }

    public int isCompleteTask() {
        return isCompleteTask;
    }

    /**
     * 保存单独某一章的信息
     *
     * @param questionChapterInfoSaveBean 某一章的信息
     */
    public void saveQuestionChapterInfo(YQQuestionChapterInfoSaveBean questionChapterInfoSaveBean) {
        // A null bean leaves the stored list unchanged.
        if (questionChapterInfoSaveBean == null) {
            return;
        }

        // Builds a new list instead of editing in place. Entries with the new bean's level id are
        // replaced at their own position, other entries are kept, and the bean is appended when
        // nothing matched. If several stored entries share that level id, each one is replaced, so
        // the bean then appears once per match.
        List<YQQuestionChapterInfoSaveBean> infoSaveList = new ArrayList<>();
        List<YQQuestionChapterInfoSaveBean> questionInfo = getQuestionInfoSaveList();
        if (questionInfo == null || questionInfo.isEmpty()) {
            infoSaveList.add(questionChapterInfoSaveBean);
        } else {
            boolean isSaveInfo = true;
            for (YQQuestionChapterInfoSaveBean questionInfoSaveBean : questionInfo) {
                if (questionInfoSaveBean.getLevelId() != questionChapterInfoSaveBean.getLevelId()) {
                    infoSaveList.add(questionInfoSaveBean);
                } else {
                    isSaveInfo = false;
                    infoSaveList.add(questionChapterInfoSaveBean);
                }
            }
            if (isSaveInfo) {
                infoSaveList.add(questionChapterInfoSaveBean);
            }
        }
        // Replaces the stored list, so a list obtained earlier from getQuestionInfoSaveList no
        // longer shows the saved state.
        setQuestionInfoSaveList(infoSaveList);
    }

    // 将进度中的关卡记录填充到章节关卡中
    public void populateProgressLevelData() {
        // For each progress score entry, finds its chapter and overwrites the matching levels'
        // unlock flag, stars, max correct, elapsed time and question counts. Only the first
        // matching chapter and the first matching level per level record are updated. Any
        // exception stops the copy at that point but keeps the updates already made.
        List<YQScoreInProgress> progressInScoreList = getProgress().getScore();
        try {
            if (progressInScoreList == null) {
                return;
            }
            for (YQScoreInProgress progressInScore : progressInScoreList) {
                int chapterId = progressInScore.getRealChapterId();
                int zyChapterId = progressInScore.getId();
                boolean isZyCurriculum = getType() == 2;
                List<YQChapter> chapterList = getChapterData();
                for (YQChapter chapter : chapterList) {
                    // By operator precedence this reads as (type 2 and chapter id equals the
                    // score's id) or real chapter id matches; chapters that fail both are skipped.
                    if (!(isZyCurriculum && chapter.getId() == zyChapterId || chapter.getRealChapterId() == chapterId)) {
                        continue;
                    }

                    // 找到对应章节
                    List<YQLevelDataInScore> levelDataInScoreList = progressInScore.getLevelData();
                    for (YQLevelDataInScore levelDataInScore : levelDataInScoreList) {
                        int levelId = levelDataInScore.getRealLevelId();

                        List<YQLevel> levelList = chapter.getLevels();
                        for (YQLevel level : levelList) {
                            if (level.getRealLevelId() != levelId) {
                                continue;
                            }

                            // 获取解锁状态
                            level.setUnlocked(levelDataInScore.getUnlocked());

                            // 获取当前星星数
                            level.setStar(levelDataInScore.getStar());

                            // 获取做对数
                            level.setMaxCorrect(levelDataInScore.getMaxCorrect());

                            // 获取用时
                            level.setElapsedTime(levelDataInScore.getElapsedTime());

                            // 获取总题数
                            level.setTotalQuestionCount(levelDataInScore.getTotalQuestionCount());

                            // 获取已学习题数
                            level.setLearnQuestionCount(levelDataInScore.getLearnQuestionCount());

                            // Stops at the first level with this real id, so duplicate ids in a
                            // chapter receive only one update.
                            break;
                        }
                    }

                    // Stops after the first matching chapter, so a score entry never updates two
                    // chapters.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNotFirst(boolean isObjectiveQuestion, List<YQChapter> chapterList) {
        // True once any chapter reports a positive exercised count for the flag. For subjective
        // questions (flag false) it also scans each chapter's exercise levels and returns true as
        // soon as any type stat has a correct or wrong answer; objective checks skip that deeper
        // scan. An empty list returns false.
        boolean isNotFirst = false;
        for (YQChapter chapter : chapterList) {
            if (chapter.getChapterExercisedCount(isObjectiveQuestion) > 0) {
                isNotFirst = true;
                break;
            }

            if (isObjectiveQuestion) {
                continue;
            }

            List<YQLevel> levelList = chapter.getExerciseLevels(isObjectiveQuestion);
            for (YQLevel level : levelList) {
                List<YQExerciseQuestionStats.Stats.TypeStats> stats = level.getExercises(isObjectiveQuestion);
                for (YQExerciseQuestionStats.Stats.TypeStats statsTemp : stats) {
                    if (statsTemp.getCorrect() > 0 || statsTemp.getWrong() > 0) {
                        return true;
                    }
                }
            }
        }
        return isNotFirst;
    }

    public boolean isSwitchRemind() {
        return isSwitchRemind;
    }

    public void setSwitchRemind(boolean switchRemind) {
        isSwitchRemind = switchRemind;
    }

    /**
     * Declared after its accessors; it is parcelled as a byte together with the other display
     * flags.
     */
    private boolean isSwitchRemind = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public ArrayList<YQReward> getRewards() {
        // A null list yields a new empty list that is not stored, so adding to the result does not
        // change this map.
        return rewards == null ? new ArrayList<YQReward>() : rewards;
    }

    public boolean isShowReward() {
        // True when any reward's type equals "voucher". equals is called on each reward's type, so
        // every reward needs a non-null type.
        boolean isShowReward = false;
        for (YQReward reward : getRewards()) {
            if (reward.getType().equals("voucher")) {
                isShowReward = true;
                break;
            }
        }
        return isShowReward;
    }

    public void setRewards(ArrayList<YQReward> rewards) {
        this.rewards = rewards;
    }

    public ArrayList<YQNewContact> getContacts() {
        // Every call prunes entries with an empty number value from the stored list in place and
        // returns that same list; a null list yields an unstored empty list.
        return contacts == null ? new ArrayList<YQNewContact>() : clearContact(contacts);
    }

    public void setContacts(ArrayList<YQNewContact> contacts) {
        this.contacts = contacts;
    }

    public int getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public int getDepositActivitySwitch() {
        return depositActivitySwitch;
    }

    public void setDepositActivitySwitch(int depositActivitySwitch) {
        this.depositActivitySwitch = depositActivitySwitch;
    }

    public long getDepositActivityTime() {
        return depositActivityTime;
    }

    public void setDepositActivityTime(long depositActivityTime) {
        this.depositActivityTime = depositActivityTime;
    }

    public long getStartSaleTime() {
        return startSaleTime;
    }

    public void setStartSaleTime(long startSaleTime) {
        this.startSaleTime = startSaleTime;
    }

    public long getEndSaleTime() {
        return endSaleTime;
    }

    public void setEndSaleTime(long endSaleTime) {
        this.endSaleTime = endSaleTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public ExpirationStatus getExpirationStatus() {
        // Checks run in order: not bought, then expiration 0 meaning permanent validity, then a
        // past expiry split by whether the map is off sale or off shelf, then less than a day
        // left. An expiry equal to the current time is not treated as past and falls through to
        // the later checks.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        if (!isBought()) {
            return ExpirationStatus.HAVE_NOT_PURCHASED;
        }
        if (expiration == 0) {
            return ExpirationStatus.PERMANENT_VALIDITY;
        }
        if (expiration < currentTime) {
            return isOffSale() || isOffShelf() ? ExpirationStatus.BEYOND_SALE_TIME_REMOVE : ExpirationStatus.BEYOND_SALE_TIME_ON_SELLING;
        }
        // Depends on getExpiryText returning exactly this text for the under-a-day case; any other
        // wording falls through to NOT_OUT_OF_DATE.
        if (TimeUtils.getInstance().getExpiryText(expiration).equals("不足1")) {
            return ExpirationStatus.NOT_OUT_OF_DATE_LESS_THAN_ONE_DAY;
        }
        return ExpirationStatus.NOT_OUT_OF_DATE;
    }

    public ArrayList<YQStagesBean> getStages() {
        return stages;
    }

    public void setStages(ArrayList<YQStagesBean> stages) {
        this.stages = stages;
    }

    public int getObjectivePracticeTotalQuestions() {
        return objectivePracticeTotalQuestions;
    }

    public void setObjectivePracticeTotalQuestions(int objectivePracticeTotalQuestions) {
        this.objectivePracticeTotalQuestions = objectivePracticeTotalQuestions;
    }

    public int getObjectivePracticeTotalDone() {
        return objectivePracticeTotalDone;
    }

    public void setObjectivePracticeTotalDone(int objectivePracticeTotalDone) {
        this.objectivePracticeTotalDone = objectivePracticeTotalDone;
    }

    public int getObjectivePracticeTotalCorrect() {
        return objectivePracticeTotalCorrect;
    }

    public void setObjectivePracticeTotalCorrect(int objectivePracticeTotalCorrect) {
        this.objectivePracticeTotalCorrect = objectivePracticeTotalCorrect;
    }


    public int getValidateDays() {
        return validateDays;
    }

    public void setValidateDays(int validateDays) {
        this.validateDays = validateDays;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public List<String> getAdCourseTags() {
        return adCourseTags;
    }

    public void setAdCourseTags(List<String> adCourseTags) {
        this.adCourseTags = adCourseTags;
    }

    private ArrayList<YQNewContact> clearContact(ArrayList<YQNewContact> contacts) {
        // Removing through the iterator lets entries be dropped during the loop without a
        // ConcurrentModificationException. Entries whose number value is null or empty are removed
        // from the caller's list itself.
        Iterator<YQNewContact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next().getNumberValue())) {
                iterator.remove();
            }
        }
        return contacts;
    }

    /**
     * 获取当前地图考试类型和科目分类
     *
     * @return 考试类型和科目列表
     */
    public List<String> getExamTestType() {
        // Prefixes each test type with the exam string, so exam "E" with testType ["a", "b"] gives
        // ["Ea", "Eb"]. A null or empty testType returns a new empty list.
        List<String> examTestTypeList = new ArrayList<>();
        if (getTestType() == null || getTestType().isEmpty()) {
            return new ArrayList<>();
        }
        String currentExam = getExam();
        for (String mType : getTestType()) {
            examTestTypeList.add(currentExam + mType);
        }
        return examTestTypeList;
    }

    /**
     * 获取当前地图一个考试类型和科目分类
     *
     * @return 第一个考试类型和科目
     */
    public String getExamTestTypeFirstIndex() {
        // Returns an empty string when no exam and test-type combination exists.
        List<String> examTestTypeList = getExamTestType();
        if (examTestTypeList.isEmpty()) {
            return "";
        }
        return examTestTypeList.get(0);
    }

    public String getTestTypeFirstIndex() {
        // Reads testType directly and returns an empty string when it is null or empty.
        if (testType == null || testType.isEmpty()) {
            return "";
        }
        return testType.get(0);
    }

    // 地图过期状态
    public enum ExpirationStatus {
        // 未购买
        HAVE_NOT_PURCHASED,
        // 购买永久有效
        PERMANENT_VALIDITY,
        // 已购已过期，仍在售
        BEYOND_SALE_TIME_ON_SELLING,
        // 已购已过期，已停售或下架
        BEYOND_SALE_TIME_REMOVE,
        // 未过期不足一天
        NOT_OUT_OF_DATE_LESS_THAN_ONE_DAY,
        // 未过期
        NOT_OUT_OF_DATE
    }

    // 销售状态
    public enum SaleStatus {
        // 销售时间前
        BEFORE_SALE_TIME,
        // 课程开始时间前
        BEFORE_START_TIME,
        // 在销售时间内
        ON_SELLING,
        // 课程在开课时间内
        ON_STARTING,
        // 超过销售时间
        BEYOND_SALE_TIME,
        // 超过销售座位
        BEYOND_SALE_SEAT,
        // 下架
        SOLD_OUT
    }

    public int getTotalQuestionsCount() {
        return totalQuestionsCount;
    }

    public void setTotalQuestionsCount(int totalQuestionsCount) {
        this.totalQuestionsCount = totalQuestionsCount;
    }

    public int getRecitedQuestionsCount() {
        return recitedQuestionsCount;
    }

    public void setRecitedQuestionsCount(int recitedQuestionsCount) {
        this.recitedQuestionsCount = recitedQuestionsCount;
    }

    public SaleStatus getReciteSaleState() {
        // Checks run in priority order. A passed endTime gives SOLD_OUT before any sale time is
        // tested. Next, a future startSaleTime gives BEFORE_SALE_TIME, and a future or zero
        // endSaleTime gives ON_SELLING; otherwise the result is BEYOND_SALE_TIME. Example: endTime
        // ahead, with startSaleTime 0 and endSaleTime 0, gives ON_SELLING. This method produces
        // only four of the seven SaleStatus values.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        if (endTime < currentTime) {
            return SaleStatus.SOLD_OUT;
        }
        if (currentTime < startSaleTime) {
            return SaleStatus.BEFORE_SALE_TIME;
        }
        if (currentTime < endSaleTime || endSaleTime == 0) {
            return SaleStatus.ON_SELLING;
        }
        return SaleStatus.BEYOND_SALE_TIME;
    }
}
