/*
 * Holds one course as the app receives it: Gson fills the fields from JSON through their
 * @SerializedName keys, and the class implements Parcelable so a course can be passed between
 * Android components. Many getters replace a null list or object with an empty one and store it in
 * the field, so later reads and caller edits go to that same stored instance. Other members derive
 * display values. The name is chosen by comparing server time from TimeUtils with the discount and
 * group-buy end times, and integer prices are turned into two-decimal amounts through divide.
 * writeToParcel and the Parcel constructor must stay in step, because the parcel holds values
 * purely by position.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.CourseProfileUrlsBean;
import com.zalravia.logicprocessor.model.common.YQDiscountInfo;
import com.zalravia.logicprocessor.model.common.YQExtraInfo;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.logicprocessor.model.common.YQStats;
import com.zalravia.logicprocessor.model.course.coursedata.YQCombineCoursesData;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseCombineData;
import com.zalravia.logicprocessor.model.course.coursedata.YQGroupInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonFolderGroup;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.util.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Mixes server fields with client-side state such as currentProtocolPos. The no-arg constructor is
 * the one used when building from JSON, and the Parcel constructor rebuilds a copy from the
 * sequence that writeToParcel writes.
 */
public class YQCourseData implements Parcelable {

    private static final String IS_LIVE = "\u76f4\u64ad\u8bfe";
    private static final String NO_LIVE = "\u5f55\u64ad\u8bfe";
    private static final String QQ_GROUP = "QQ\u7fa4";

    @SerializedName("ab_test_model")
    private int abTestModel;//AB 测试模式
    @SerializedName("allowed_vips")
    private List<YQVIPStatusModel.VIPBean> allowedVips; //允许的VIP列表
    /**
     * This has no lazy getter, so getCombineCoursesData returns null when the JSON or parcel
     * carried no list.
     */
    @SerializedName("combine_courses_data")
    private ArrayList<YQCombineCoursesData> combineCoursesData;
    @SerializedName("voucher_price")
    private int voucherPrice; //优惠券价格
    /**
     * Course identifier, and the first value written to and read from the parcel.
     */
    private int id;
    private String name;//课程名称
    @SerializedName("bg_url")
    private String bgUrl;//背景图url
    private String desc;//课程描述
    private List<String> segment;//课程阶段列表

    /**
     * Uses no deduction, so the result is currentPrice divided by 100 and rounded to two decimals.
     * For example, 1999 gives 19.99.
     */
    public double getCurrentRMBPrice() {
        return getCurrentRMBPrice(0);
    }

    /**
     * Subtracts the deduction before dividing. For example, currentPrice 1999 with deductPrice 500
     * gives divide(1499, 100), which is 14.99. A deduction larger than the price yields a negative
     * amount.
     */
    public double getCurrentRMBPrice(int deductPrice) {
        return divide(getCurrentPrice() - deductPrice, 100);
    }

    /**
     * Turns two ints into a double rounded half-up to two decimal places, so 1/3 gives 0.33 and
     * 2/3 gives 0.67.
     */
    public double divide(int dividend, int divisor) {
        // Returns 0 for a zero divisor instead of letting BigDecimal.divide throw
        // ArithmeticException.
        if (divisor == 0) {
            return 0;
        }
        // Both operands go through Integer.toString so the BigDecimals are exact integers with
        // scale 0, and the only rounding is the single one in the divide call.
        BigDecimal a = new BigDecimal(Integer.toString(dividend));
        BigDecimal b = new BigDecimal(Integer.toString(divisor));
        // Scale 2 with ROUND_HALF_UP means 1005/100 is 10.05 exactly, and 1/200 (0.005) rounds up
        // to 0.01.
        return a.divide(b, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getDiscountRMBPrice() {
        return 0.00d;
    }

    public static final int COURSE_RECOMMEND_TYPE_REQUIRED = 1;//必修课
    public static final int COURSE_RECOMMEND_TYPE_ELECTIVE = 2;//选修课
    public static final int COURSE_HAS_ALL_RESERVED = 1; //有全部预约
    /**
     * Has no lazy getter and is not part of the parcel sequence, so it is null on an object
     * rebuilt from a Parcel.
     */
    @SerializedName("combine_data")
    private YQCourseCombineData combineData;
    /**
     * Filled from JSON and created empty on first read by getLessonFolderGroups. Like combineData,
     * it is not written to the parcel, so a parcel copy starts with null until the getter runs.
     */
    @SerializedName("lesson_folder_groups")
    private ArrayList<YQLessonFolderGroup> lessonFolderGroups; //课时文件夹分组
    /**
     * Index into courseProtocolData that getCourseProtocolData reads. It has no JSON key, starts
     * at 0, is changed only through setCurrentProtocolPos, and is written to the parcel so the
     * selection survives a round trip.
     */
    private int currentProtocolPos = 0;//当前协议位置
    @SerializedName("voucher_deduct_price")
    private int voucherDeductPrice = -1; //优惠券优惠价格

    /**
     * 获取页面展示的name：限时折扣或拼团活动有效时使用活动名称
     */
    public String getName() {
        // Starts from the stored course name; each active promotion below may replace it, and the
        // last match wins.
        String actionName = name;
        // Reads the discountInfo field directly rather than getDiscountInfo, so no empty object is
        // created here. The discount applies only while server time is strictly before its end
        // time and it has a non-empty name.
        if (discountInfo != null && TimeUtils.getInstance().getCurrentServerTime() < discountInfo.getEndTime()
                && !TextUtils.isEmpty(discountInfo.getName())) {
            actionName = discountInfo.getName();
        }
        // The group-buy check runs after the discount check, so when both are active the group
        // activity name is the one shown.
        if (groupInfo != null) {
            // An end time of 0 passes this test, so such a group activity stays active at any
            // server time; otherwise the activity counts through its end time inclusive. For
            // example, end time 1000 passes at server time 1000 and fails at 1001.
            if (TimeUtils.getInstance().getCurrentServerTime() <= groupInfo.getEndTime() || groupInfo.getEndTime() == 0) {
                if (!TextUtils.isEmpty(groupInfo.getActivityName())) {
                    actionName = groupInfo.getActivityName();
                }
            }
        }
        return actionName;
    }

    /**
     * Returns the stored name without the promotion override that getName applies.
     */
    public String getOriginName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The lazily created list is stored in the field, so items a caller adds to the returned list
     * are kept and are also written to the parcel.
     */
    public List<String> getSegment() {
        if (segment == null) {
            segment = new ArrayList<>();
        }
        return segment;
    }

    public void setSegment(List<String> segment) {
        this.segment = segment;
    }

    public List<String> getCourse() {
        if (course == null) {
            course = new ArrayList<>();
        }
        return course;
    }

    public void setCourse(List<String> course) {
        this.course = course;
    }

    public List<String> getProvince() {
        if (province == null) {
            province = new ArrayList<>();
        }
        return province;
    }

    /**
     * Unlike the list getters around it, this returns the field as is. Gson and the Parcel
     * constructor assign the field directly and can leave it null; only setTestType substitutes an
     * empty list.
     */
    public List<String> getTestType() {
        return testType;
    }

    public void setTestType(List<String> testType) {
        this.testType = testType == null ? new ArrayList<>() : testType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsGround() {
        return isGround;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getContent() {
        return content;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Uses the original price field, not currentPrice, so this is the undiscounted amount; for
     * example, 12900 gives 129.0.
     */
    public double getRMBPrice() {
        return divide(getPrice(), 100);
    }

    public YQStats getStats() {
        if (stats == null) {
            stats = new YQStats();
        }
        return stats;
    }

    public void setStats(YQStats stats) {
        this.stats = stats;
    }

    /**
     * This goes through getStats, so a missing stats object is created empty first.
     */
    public int getPeopleNumber() {
        return getStats().getBuyCount();
    }

    /**
     * Counts of 10000 or more are divided by 10000 using integer division and followed by a fixed
     * suffix character, so 25300 becomes "2" plus the suffix and 19999 becomes "1" plus the
     * suffix. Smaller counts such as 9999 are returned as plain digits.
     */
    public String getPeopleNumberString() {
        if (getPeopleNumber() >= 10000) {
            return getPeopleNumber() / 10000 + "\u4e07";
        }
        return String.valueOf(getPeopleNumber());
    }

    public List<YQTeacherInfo> getTeacherInfo() {
        if (teacherInfo == null) {
            teacherInfo = new ArrayList<>();
        }
        return teacherInfo;
    }

    public void setTeacherInfo(List<YQTeacherInfo> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public List<YQExtraInfo> getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new ArrayList<>();
        }
        return extraInfo;
    }

    public void setExtraInfo(List<YQExtraInfo> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public ArrayList<YQLesson> getLessons() {
        if (lessons == null) {
            lessons = new ArrayList<>();
        }
        return lessons;
    }

    public void setLessons(ArrayList<YQLesson> lessons) {
        this.lessons = lessons;
    }

    public ArrayList<YQLessonFolderGroup> getLessonFolderGroups() {
        if (lessonFolderGroups == null) {
            lessonFolderGroups = new ArrayList<>();
        }
        return lessonFolderGroups;
    }

    public void setLessonFolderGroups(ArrayList<YQLessonFolderGroup> lessonFolderGroups) {
        this.lessonFolderGroups = lessonFolderGroups;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public List<String> getProfileUrls() {
        if (profileUrls == null) {
            profileUrls = new ArrayList<>();
        }
        return profileUrls;
    }

    public void setProfileUrls(List<String> profileUrls) {
        this.profileUrls = profileUrls;
    }

    public int getMaxClassroomNumber() {
        return maxClassroomNumber;
    }

    public void setMaxClassroomNumber(int maxClassroomNumber) {
        this.maxClassroomNumber = maxClassroomNumber;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getValidateDays() {
        return validateDays;
    }

    public void setValidateDays(int validateDays) {
        this.validateDays = validateDays;
    }

    public int getIsVipCourse() {
        return isVipCourse;
    }

    public void setIsVipCourse(int vipCourse) {
        isVipCourse = vipCourse;
    }

    public int getDepositActivityType() {
        return depositActivityType;
    }

    public void setDepositActivityType(int depositActivityType) {
        this.depositActivityType = depositActivityType;
    }

    public String getFitFor() {
        return fitFor;
    }

    public void setFitFor(String fitFor) {
        this.fitFor = fitFor;
    }


    public int getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Exposes the int flag as a boolean that is true only for the value 1, while the setter still
     * takes the raw int; for example, a value of 2 reads back as false.
     */
    public boolean getHasAttachment() {
        return hasAttachment == 1;
    }

    public void setHasAttachment(int hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public YQProgressInCourse getProgress() {
        return progress;
    }

    public int getMaxCrystalsPay() {
        return maxCrystalsPay;
    }

    public void setMaxCrystalsPay(int maxCrystalsPay) {
        this.maxCrystalsPay = maxCrystalsPay;
    }

    public List<YQReward> getRewards() {
        if (rewards == null) {
            rewards = new ArrayList<>();
        }
        return rewards;
    }

    public void setRewards(List<YQReward> rewards) {
        this.rewards = rewards;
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

    public int getStatus() {
        return status;
    }

    /**
     * 课时时间是否隐藏
     *
     * @return metadata 中 lessonHideTime 为 1 时返回 true
     */
    public boolean isLessonHideTime() {
        // A missing metadata object counts as not hidden, so this never throws when the server
        // omitted metadata.
        if (metadata == null) return false;
        if (metadata.getLessonHideTime() == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOnSale() {
        return status == 0;
    }

    public int getFakeViewCount() {
        return fakeViewCount;
    }

    public void setFakeViewCount(int fakeViewCount) {
        this.fakeViewCount = fakeViewCount;
    }

    public int getFakeBuyCount() {
        return fakeBuyCount;
    }

    public void setFakeBuyCount(int fakeBuyCount) {
        this.fakeBuyCount = fakeBuyCount;
    }

    public List<YQContact> getContacts() {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        return contacts;
    }

    public void setContacts(List<YQContact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Builds a new list on each call, holding the contacts whose isFrontBackAfter value equals the
     * argument, in their stored order. The stored list is not changed.
     */
    public List<YQContact> getContacts(boolean isContactAfter) {
        List<YQContact> result = new ArrayList<>();
        // Calling getContacts() first makes the contacts field non-null, which is why the loop can
        // then iterate the field directly without its own null check.
        if (!getContacts().isEmpty()) {
            for (YQContact contact : contacts) {
                if (contact.isFrontBackAfter() == isContactAfter) {
                    result.add(contact);
                }
            }
        }
        return result;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean isHasOnlineService() {
        return hasOnlineService == 1;
    }

    public void setHasOnlineService(int hasOnlineService) {
        this.hasOnlineService = hasOnlineService;
    }

    /**
     * Any positive value counts as live, including 2, which isRalreRex also reports.
     */
    public boolean isLive() {
        return isLive > 0;
    }

    public void setIsLive(int live) {
        isLive = live;
    }

    public int getWatchUserCount() {
        return watchUserCount;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVersion() {
        return version;
    }

    public boolean hasPreSaleOnline() {
        return preSaleOnline == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setProgress(YQProgressInCourse progress) {
        this.progress = progress;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * True only for the exact value 2, while isLive() also accepts any other positive value.
     */
    public boolean isRalreRex() {
        return isLive == 2;
    }

    public boolean isClassroom() {
        return classType == 1;
    }

    public YQTargetInfo getTargetInfo() {
        if (targetInfo == null) {
            targetInfo = new YQTargetInfo();
        }
        return targetInfo;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    /**
     * Needs both the is_vip flag and at least one entry in allowedVips. A course with is_vip true
     * but an empty or missing allowed_vips list reports false.
     */
    public boolean isVip() {
        return isVip && isAllowVips();
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isExpirationEnd() {
        return isExpirationEnd;
    }

    public void setExpirationEnd(boolean expirationEnd) {
        isExpirationEnd = expirationEnd;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    /**
     * Any non-zero seat count, including a negative one, counts as limited; 0 means not limited.
     */
    public boolean isSeatLimited() {
        return seatNumber != 0;
    }

    /**
     * After this runs once, the field is non-null, so the null check in getName no longer skips
     * the discount branch. Instead, getName then depends on the end time and name of whatever
     * object is stored.
     */
    public YQDiscountInfo getDiscountInfo() {
        if (discountInfo == null) {
            discountInfo = new YQDiscountInfo();
        }
        return discountInfo;
    }

    public void setDiscountInfo(YQDiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }


    public int getHasAllReserved() {
        return hasAllReserved;
    }

    public void setHasAllReserved(int hasAllReserved) {
        this.hasAllReserved = hasAllReserved;
    }

    public YQAd getAd() {
        return ad;
    }

    public void setAd(YQAd ad) {
        this.ad = ad;
    }

    public String getTogetherLink() {
        return togetherLink;
    }

    public void setTogetherLink(String togetherLink) {
        this.togetherLink = togetherLink;
    }

    public boolean isAllowPromotion() {
        return allowPromotion == 1;
    }

    public int getAllowPromotion() {
        return allowPromotion;
    }

    public void setAllowPromotion(int allowPromotion) {
        this.allowPromotion = allowPromotion;
    }

    public boolean isAssignClassroom() {
        return isAssignClassroom == 1;
    }

    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public boolean isRemind() {
        return isRemind;
    }

    public YQAd getMissLiveAd() {
        return missLiveAd;
    }

    public YQAd getBuyReplayAd() {
        return buyReplayAd;
    }

    public YQAd getDeadlineAd() {
        return deadlineAd;
    }

    public String getAppraisalAdImg() {
        return appraisalAdImg;
    }

    public void setAppraisalAdImg(String appraisalAdImg) {
        this.appraisalAdImg = appraisalAdImg;
    }

    public String getAppraisalAdLink() {
        return appraisalAdLink;
    }

    public void setAppraisalAdLink(String appraisalAdLink) {
        this.appraisalAdLink = appraisalAdLink;
    }

    public int getMaxLessonNum() {
        return maxLessonNum;
    }

    public void setMaxLessonNum(int maxLessonNum) {
        this.maxLessonNum = maxLessonNum;
    }

    /**
     * Either the group flag being 1 or the mere presence of a groupInfo object is enough, so a
     * course whose flag is 0 still counts as a group course when group_info was sent.
     */
    public boolean isCollageGroup() {
        return groupFlag == 1 || groupInfo != null;
    }

    /**
     * Reads the separate group_buy_flag, which is independent of the flag and object that
     * isCollageGroup checks.
     */
    public boolean isCollageGroupBuy() {
        return groupBuyFlag == 1;
    }

    public YQGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public int getCourseActivityGroupId() {
        return courseActivityGroupId;
    }

    public int getHasProtocol() {
        return hasProtocol;
    }

    public int getCurrentProtocolPos() {
        return currentProtocolPos;
    }

    public void setCurrentProtocolPos(int position) {
        currentProtocolPos = position;
    }

    /**
     * Returns null rather than throwing when there is no protocol list or it is empty; otherwise
     * it returns the entry selected by currentProtocolPos.
     */
    public YQCourseProtocolData getCourseProtocolData() {
        if (courseProtocolData == null || courseProtocolData.isEmpty()) {
            return null;
        }
        // The index comes from setCurrentProtocolPos or from the parcel, so callers must keep it
        // within the list size after replacing the list through setCourseProtocolDatas.
        return courseProtocolData.get(currentProtocolPos);
    }

    /**
     * Shares its field with getCourseProtocolData and showNormalClass. Creating the empty list
     * here does not change getCourseProtocolData's result, because that method treats an empty
     * list the same as null.
     */
    public List<YQCourseProtocolData> getCourseProtocolDatas() {
        if (courseProtocolData == null) {
            courseProtocolData = new ArrayList<>();
        }
        return courseProtocolData;
    }

    public void setCourseProtocolDatas(List<YQCourseProtocolData> courseProtocolData) {
        this.courseProtocolData = courseProtocolData;
    }

    public ArrayList<YQCourseHighlightFlag> getCourseHighlightFlags() {
        if (courseHighlightFlags == null) {
            courseHighlightFlags = new ArrayList<>();
        }
        return courseHighlightFlags;
    }

    public int getProtocolBuyFlag() {
        return protocolBuyFlag;
    }

    public void setProtocolBuyFlag(int protocolBuyFlag) {
        this.protocolBuyFlag = protocolBuyFlag;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public String getAssistantCode() {
        return assistantCode;
    }

    public void setAssistantCode(String assistantCode) {
        this.assistantCode = assistantCode;
    }

    public String getAfterBgUrl() {
        return afterBgUrl;
    }

    public int getShelfTagId() {
        return shelfTagId;
    }

    public void setShelfTagId(int shelfTagId) {
        this.shelfTagId = shelfTagId;
    }

    public int getOversoldClassroomNum() {
        return oversoldClassroomNum;
    }

    public void setOversoldClassroomNum(int oversoldClassroomNum) {
        this.oversoldClassroomNum = oversoldClassroomNum;
    }

    public String getTogetherIcon() {
        return togetherIcon;
    }

    public String getTogetherCover() {
        return togetherCover;
    }

    /**
     * Parceled with writeList rather than a typed method, which is why the Parcel constructor has
     * to create the list before reading into it.
     */
    public ArrayList<Integer> getCoursesGroups() {
        if (coursesGroups == null) {
            coursesGroups = new ArrayList<>();
        }
        return coursesGroups;
    }

    public List<YQProvinceProfileUrls> getProvinceProfileUrls() {
        if (provinceProfileUrls == null) {
            provinceProfileUrls = new ArrayList<>();
        }
        return provinceProfileUrls;
    }

    public List<String> getBgVideoUrl() {
        if (bgVideoUrl == null) {
            bgVideoUrl = new ArrayList<>();
        }
        return bgVideoUrl;
    }

    public List<CourseProfileUrlsBean> getCourseProfileUrls() {
        if (courseProfileUrls == null) {
            courseProfileUrls = new ArrayList<>();
        }
        return courseProfileUrls;
    }

    public void setCourseProfileUrls(List<CourseProfileUrlsBean> courseProfileUrls) {
        this.courseProfileUrls = courseProfileUrls;
    }

    public List<String> getBgUrls() {
        if (bgUrls == null) {
            bgUrls = new ArrayList<>();
        }
        return bgUrls;
    }

    public String getAfterName() {
        return afterName;
    }

    public void setAfterName(String afterName) {
        this.afterName = afterName;
    }

    public int getGatherId() {
        return gatherId;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    /**
     * Returns an empty string instead of null, so callers can pass the result straight to string
     * operations; the setter still stores null as given.
     */
    public String getDepositActivityEndTime() {
        return depositActivityEndTime == null ? "" : depositActivityEndTime;
    }

    public void setDepositActivityEndTime(String depositActivityEndTime) {
        this.depositActivityEndTime = depositActivityEndTime;
    }

    public int getStoreCategoryId() {
        return storeCategoryId;
    }

    public void setStoreCategoryId(int storeCategoryId) {
        this.storeCategoryId = storeCategoryId;
    }

    public String getStoreCategoryName() {
        return storeCategoryName;
    }

    public void setStoreCategoryName(String storeCategoryName) {
        this.storeCategoryName = storeCategoryName;
    }

    public int getIsCourseEvaluate() {
        return isCourseEvaluate;
    }

    public void setIsCourseEvaluate(int isCourseEvaluate) {
        this.isCourseEvaluate = isCourseEvaluate;
    }

    /**
     * Both null and empty strings fall back to a fixed default label; the stored field stays
     * unchanged.
     */
    public String getTabName() {
        if (TextUtils.isEmpty(tabName)) {
            return "普通课程";
        }
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public List<YQCourseDetailsImgList> getDeeplinkProfileUrls() {
        if (deeplinkProfileUrls == null) {
            deeplinkProfileUrls = new ArrayList<>();
        }
        return deeplinkProfileUrls;
    }

    public void setDeeplinkProfileUrls(List<YQCourseDetailsImgList> deeplinkProfileUrls) {
        this.deeplinkProfileUrls = deeplinkProfileUrls;
    }

    public boolean isAllowVoucher() {
        return allowVoucher == 1;
    }

    public YQCourseMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(YQCourseMetadata metadata) {
        this.metadata = metadata;
    }

    public YQCourseCombineData getCombineData() {
        return combineData;
    }

    public void setCombineData(YQCourseCombineData combineData) {
        this.combineData = combineData;
    }

    public int getIsNowLive() {
        return isNowLive;
    }

    public boolean isHasLesson() {
        return hasLesson;
    }

    public boolean isHasCanTry() {
        return hasCanTry;
    }

    public int getDepositActivityRefundRule() {
        return depositActivityRefundRule;
    }

    public void setDepositActivityRefundRule(int depositActivityRefundRule) {
        this.depositActivityRefundRule = depositActivityRefundRule;
    }

    public int getDepositActivityRefundAccuracy() {
        return depositActivityRefundAccuracy;
    }

    public void setDepositActivityRefundAccuracy(int depositActivityRefundAccuracy) {
        this.depositActivityRefundAccuracy = depositActivityRefundAccuracy;
    }

    public boolean isHasLearnAnalysisSurvey() {
        return hasLearnAnalysisSurvey;
    }

    public boolean isLearnAnalysis() {
        return isLearnAnalysis == 1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasLearnAnalysisSurvey(boolean hasLearnAnalysisSurvey) {
        this.hasLearnAnalysisSurvey = hasLearnAnalysisSurvey;
    }

    public void setProvince(List<String> province) {
        this.province = province;
    }

    public void setIsNowLive(int isNowLive) {
        this.isNowLive = isNowLive;
    }

    public void setTargetInfo(YQTargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public boolean isAddGatherId() {
        return isAddGatherId;
    }

    public void setAddGatherId(boolean addGatherId) {
        isAddGatherId = addGatherId;
    }

    public void setGatherId(int gatherId) {
        this.gatherId = gatherId;
    }

    /**
     * Goes through getAllowedVips, so a missing list is created empty and the result is false.
     */
    public boolean isAllowVips() {
        return !getAllowedVips().isEmpty();
    }

    public List<YQVIPStatusModel.VIPBean> getAllowedVips() {
        if (allowedVips == null) {
            allowedVips = new ArrayList<>();
        }
        return allowedVips;
    }

    public void setAllowedVips(List<YQVIPStatusModel.VIPBean> allowedVips) {
        this.allowedVips = allowedVips;
    }

    public ArrayList<YQCombineCoursesData> getCombineCoursesData() {
        return combineCoursesData;
    }

    public int getVoucherDeductPrice() {
        return voucherDeductPrice;
    }

    public int getVoucherPrice() {
        return voucherPrice;
    }

    public int getAbTestModel() {
        return abTestModel;
    }

    /**
     * 限时折扣有效时返回折扣名称；拼团活动有效时以活动名称覆盖课程名称
     *
     * @return 折扣名称，否则为 null
     */
    public String getDiscountAndGroupName() {
        // Only the discount branch produces a return value: its name is returned while server time
        // is strictly before its end time, even if that name is empty, unlike getName, which skips
        // an empty name.
        if (discountInfo != null) {
            if (TimeUtils.getInstance().getCurrentServerTime() < discountInfo.getEndTime()) {
                return discountInfo.getName();
            }
        }
        // Uses the same activity window as getName: through the end time inclusive, or with no
        // limit when the end time is 0.
        if (groupInfo != null) {
            if (TimeUtils.getInstance().getCurrentServerTime() <= groupInfo.getEndTime() || groupInfo.getEndTime() == 0) {
                name = groupInfo.getActivityName();
            }
        }
        // Reached whenever the discount branch did not return, including when the group branch
        // ran, so callers receive null in those cases.
        return null;

    }

    /**
     * Required by Parcelable: the platform uses createFromParcel to rebuild an object from the
     * sequence written by writeToParcel, and newArray to allocate arrays of this type.
     */
    public static final Creator<YQCourseData> CREATOR = new Creator<YQCourseData>() {
        @Override
        public YQCourseData createFromParcel(Parcel source) {
            return new YQCourseData(source);
        }

        @Override
        public YQCourseData[] newArray(int size) {
            return new YQCourseData[size];
        }
    };

    /**
     * Returns true as soon as one protocol has isShowCourse equal to 0, and false for an empty
     * list or when none match. The lazy getter means a missing protocol list is also created empty
     * here.
     */
    public boolean showNormalClass() {
        for (YQCourseProtocolData protocol : getCourseProtocolDatas()) {
            if (protocol.getIsShowCourse() == 0) {
                return true;
            }
        }
        return false;
    }

    public YQCourseData() {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order and kind of each write form the parcel layout that the Parcel constructor reads
     * back by position. A new field must be added at the same position in both methods, or every
     * later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence ends with abTestModel, and it does not include combineData or
        // lessonFolderGroups.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bgUrl);
        dest.writeString(this.desc);
        // writeStringList accepts null and records it, so createStringArrayList in the constructor
        // restores null rather than an empty list.
        dest.writeStringList(this.segment);
        dest.writeStringList(this.course);
        dest.writeStringList(this.province);
        dest.writeStringList(this.testType);
        dest.writeInt(this.type);
        dest.writeInt(this.isGround);
        dest.writeString(this.exam);
        dest.writeString(this.content);
        dest.writeInt(this.hours);
        dest.writeInt(this.price);
        // Nested objects are written with writeParcelable, which stores the class name and allows
        // null. The constructor reads each one back with that class's class loader.
        dest.writeParcelable(this.stats, flags);
        dest.writeTypedList(this.teacherInfo);
        dest.writeTypedList(this.extraInfo);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeTypedList(this.lessons);
        dest.writeString(this.profileUrl);
        dest.writeStringList(this.profileUrls);
        dest.writeInt(this.maxClassroomNumber);
        dest.writeLong(this.publishTime);
        dest.writeInt(this.validateDays);
        dest.writeInt(this.isVipCourse);
        dest.writeInt(this.depositActivityType);
        dest.writeString(this.fitFor);
        dest.writeInt(this.currentPrice);
        dest.writeInt(this.hasAttachment);
        dest.writeInt(this.maxCrystalsPay);
        dest.writeTypedList(this.rewards);
        dest.writeLong(this.startSaleTime);
        dest.writeLong(this.endSaleTime);
        dest.writeInt(this.status);
        dest.writeInt(this.fakeViewCount);
        dest.writeInt(this.fakeBuyCount);
        dest.writeTypedList(this.contacts);
        dest.writeInt(this.isRecommend);
        dest.writeInt(this.hasOnlineService);
        dest.writeInt(this.power);
        dest.writeInt(this.version);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.isLive);
        dest.writeParcelable(this.targetInfo, flags);
        dest.writeString(this.successMessage);
        dest.writeByte(this.isExpirationEnd ? (byte) 1 : (byte) 0);
        dest.writeInt(this.seatNumber);
        dest.writeParcelable(this.discountInfo, flags);
        // isNight has no accessor in this class, yet it is still carried through the parcel at
        // this position.
        dest.writeByte(this.isNight ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hasAllReserved);
        dest.writeParcelable(this.ad, flags);
        dest.writeString(this.togetherLink);
        dest.writeInt(this.allowPromotion);
        dest.writeParcelable(this.progress, flags);
        dest.writeInt(this.watchUserCount);
        dest.writeInt(this.isAssignClassroom);
        dest.writeStringList(this.tags);
        dest.writeByte(this.isSubscribe ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.missLiveAd, flags);
        dest.writeParcelable(this.buyReplayAd, flags);
        dest.writeParcelable(this.deadlineAd, flags);
        dest.writeInt(this.preSaleOnline);
        dest.writeString(this.appraisalAdImg);
        dest.writeString(this.appraisalAdLink);
        dest.writeInt(this.maxLessonNum);
        dest.writeInt(this.groupFlag);
        dest.writeInt(this.groupBuyFlag);
        dest.writeParcelable(this.groupInfo, flags);
        dest.writeInt(this.courseActivityGroupId);
        dest.writeInt(this.hasProtocol);
        dest.writeInt(this.protocolBuyFlag);
        dest.writeTypedList(this.courseProtocolData);
        dest.writeTypedList(this.courseHighlightFlags);
        dest.writeInt(this.promotionPrice);
        dest.writeString(this.assistantCode);
        dest.writeString(this.afterBgUrl);
        dest.writeInt(this.shelfTagId);
        dest.writeInt(this.oversoldClassroomNum);
        dest.writeString(this.togetherIcon);
        dest.writeString(this.togetherCover);
        // Integer elements go through the generic writeList, paired with readList and Integer's
        // class loader in the constructor.
        dest.writeList(this.coursesGroups);
        dest.writeTypedList(this.provinceProfileUrls);
        dest.writeStringList(this.bgVideoUrl);
        dest.writeTypedList(this.courseProfileUrls);
        dest.writeStringList(this.bgUrls);
        dest.writeString(this.afterName);
        dest.writeInt(this.gatherId);
        dest.writeInt(this.classType);
        dest.writeString(this.depositActivityEndTime);
        dest.writeInt(this.storeCategoryId);
        dest.writeString(this.storeCategoryName);
        dest.writeInt(this.isCourseEvaluate);
        // Carries the client-side protocol selection, so a rebuilt copy points
        // getCourseProtocolData at the same entry.
        dest.writeInt(this.currentProtocolPos);
        dest.writeString(this.tabName);
        dest.writeTypedList(this.deeplinkProfileUrls);
        dest.writeInt(this.allowVoucher);
        dest.writeParcelable(this.metadata, flags);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isNowLive);
        dest.writeByte(this.hasLesson ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCanTry ? (byte) 1 : (byte) 0);
        dest.writeInt(this.depositActivityRefundRule);
        dest.writeInt(this.depositActivityRefundAccuracy);
        dest.writeByte(this.hasLearnAnalysisSurvey ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isLearnAnalysis);
        dest.writeInt(this.isAddGatherId ? 1 : 0);
        dest.writeInt(this.isRemind ? 1 : 0);
        dest.writeInt(this.isActivityRemind ? 1 : 0);
        // allowedVips is written after the boolean flags, so isVip() on the rebuilt object sees
        // the same list that isAllowVips checks.
        dest.writeTypedList(this.allowedVips);
        dest.writeTypedList(this.combineCoursesData);
        dest.writeInt(this.voucherDeductPrice);
        dest.writeInt(this.voucherPrice);
        dest.writeInt(this.abTestModel);
    }

    /**
     * Reads values back in the order writeToParcel wrote them. Fields that are not in the
     * sequence, such as combineData and lessonFolderGroups, stay null.
     */
    public YQCourseData(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.bgUrl = in.readString();
        this.desc = in.readString();
        // createStringArrayList returns a new list, or null when a null list was written, so the
        // lazy getters still handle the null case on parcel copies.
        this.segment = in.createStringArrayList();
        this.course = in.createStringArrayList();
        this.province = in.createStringArrayList();
        this.testType = in.createStringArrayList();
        this.type = in.readInt();
        this.isGround = in.readInt();
        this.exam = in.readString();
        this.content = in.readString();
        this.hours = in.readInt();
        this.price = in.readInt();
        // Uses the nested type's own class loader so the platform can find the class name stored
        // by writeParcelable.
        this.stats = in.readParcelable(YQStats.class.getClassLoader());
        this.teacherInfo = in.createTypedArrayList(YQTeacherInfo.CREATOR);
        this.extraInfo = in.createTypedArrayList(YQExtraInfo.CREATOR);
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.lessons = in.createTypedArrayList(YQLesson.CREATOR);
        this.profileUrl = in.readString();
        this.profileUrls = in.createStringArrayList();
        this.maxClassroomNumber = in.readInt();
        this.publishTime = in.readLong();
        this.validateDays = in.readInt();
        this.isVipCourse = in.readInt();
        this.depositActivityType = in.readInt();
        this.fitFor = in.readString();
        this.currentPrice = in.readInt();
        this.hasAttachment = in.readInt();
        this.maxCrystalsPay = in.readInt();
        this.rewards = in.createTypedArrayList(YQReward.CREATOR);
        this.startSaleTime = in.readLong();
        this.endSaleTime = in.readLong();
        this.status = in.readInt();
        this.fakeViewCount = in.readInt();
        this.fakeBuyCount = in.readInt();
        this.contacts = in.createTypedArrayList(YQContact.CREATOR);
        this.isRecommend = in.readInt();
        this.hasOnlineService = in.readInt();
        this.power = in.readInt();
        this.version = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.isLive = in.readInt();
        this.targetInfo = in.readParcelable(YQTargetInfo.class.getClassLoader());
        this.successMessage = in.readString();
        this.isExpirationEnd = in.readByte() != 0;
        this.seatNumber = in.readInt();
        this.discountInfo = in.readParcelable(YQDiscountInfo.class.getClassLoader());
        this.isNight = in.readByte() != 0;
        this.hasAllReserved = in.readInt();
        this.ad = in.readParcelable(YQAd.class.getClassLoader());
        this.togetherLink = in.readString();
        this.allowPromotion = in.readInt();
        this.progress = in.readParcelable(YQProgressInCourse.class.getClassLoader());
        this.watchUserCount = in.readInt();
        this.isAssignClassroom = in.readInt();
        this.tags = in.createStringArrayList();
        this.isSubscribe = in.readByte() != 0;
        this.missLiveAd = in.readParcelable(YQAd.class.getClassLoader());
        this.buyReplayAd = in.readParcelable(YQAd.class.getClassLoader());
        this.deadlineAd = in.readParcelable(YQAd.class.getClassLoader());
        this.preSaleOnline = in.readInt();
        this.appraisalAdImg = in.readString();
        this.appraisalAdLink = in.readString();
        this.maxLessonNum = in.readInt();
        this.groupFlag = in.readInt();
        this.groupBuyFlag = in.readInt();
        this.groupInfo = in.readParcelable(YQGroupInfo.class.getClassLoader());
        this.courseActivityGroupId = in.readInt();
        this.hasProtocol = in.readInt();
        this.protocolBuyFlag = in.readInt();
        this.courseProtocolData = in.createTypedArrayList(YQCourseProtocolData.CREATOR);
        this.courseHighlightFlags = in.createTypedArrayList(YQCourseHighlightFlag.CREATOR);
        this.promotionPrice = in.readInt();
        this.assistantCode = in.readString();
        this.afterBgUrl = in.readString();
        this.shelfTagId = in.readInt();
        this.oversoldClassroomNum = in.readInt();
        this.togetherIcon = in.readString();
        this.togetherCover = in.readString();
        // readList fills an existing list instead of returning one, so it needs this fresh list
        // and leaves it empty when none was written.
        this.coursesGroups = new ArrayList<Integer>();
        in.readList(this.coursesGroups, Integer.class.getClassLoader());
        this.provinceProfileUrls = in.createTypedArrayList(YQProvinceProfileUrls.CREATOR);
        this.bgVideoUrl = in.createStringArrayList();
        this.courseProfileUrls = in.createTypedArrayList(CourseProfileUrlsBean.CREATOR);
        this.bgUrls = in.createStringArrayList();
        this.afterName = in.readString();
        this.gatherId = in.readInt();
        this.classType = in.readInt();
        this.depositActivityEndTime = in.readString();
        this.storeCategoryId = in.readInt();
        this.storeCategoryName = in.readString();
        this.isCourseEvaluate = in.readInt();
        this.currentProtocolPos = in.readInt();
        this.tabName = in.readString();
        this.deeplinkProfileUrls = in.createTypedArrayList(YQCourseDetailsImgList.CREATOR);
        this.allowVoucher = in.readInt();
        this.metadata = in.readParcelable(YQCourseMetadata.class.getClassLoader());
        this.isVip = in.readByte() != 0;
        this.isNowLive = in.readInt();
        this.hasLesson = in.readByte() != 0;
        this.hasCanTry = in.readByte() != 0;
        this.depositActivityRefundRule = in.readInt();
        this.depositActivityRefundAccuracy = in.readInt();
        this.hasLearnAnalysisSurvey = in.readByte() != 0;
        this.isLearnAnalysis = in.readInt();
        this.isAddGatherId = in.readByte() != 0;
        this.isRemind = in.readByte() != 0;
        this.isActivityRemind = in.readByte() != 0;
        // VIPBean entries are rebuilt through their own CREATOR, matching the writeTypedList call
        // on the write side.
        this.allowedVips = in.createTypedArrayList(YQVIPStatusModel.VIPBean.CREATOR);
        this.combineCoursesData = in.createTypedArrayList(YQCombineCoursesData.CREATOR);
        this.voucherDeductPrice = in.readInt();
        this.voucherPrice = in.readInt();
        this.abTestModel = in.readInt();
    }

    public boolean isActivityRemind() {
        return isActivityRemind;
    }

    public void setActivityRemind(boolean activityRemind) {
        isActivityRemind = activityRemind;
    }

    /**
     * The value 0 makes isSeatLimited return false; any other value makes it true.
     */
    @SerializedName("seat_number")
    private int seatNumber;//约见座位数

    /**
     * Created empty on first read by getCourse, so callers never receive null through that getter.
     */
    private List<String> course;//课程种类列表
    private List<String> province;
    /**
     * May stay null after Gson or the parcel fills it, since only setTestType converts null to an
     * empty list.
     */
    @SerializedName("test_type")
    private List<String> testType;
    private int type;//课程类型
    @SerializedName("is_ground")
    private int isGround;//是否是地面课
    private String exam;
    private String content;//课程内容安排
    private int hours;//课程总学时
    /**
     * Input to getRMBPrice, divided by 100 with two-decimal rounding.
     */
    private int price;//课程原价
    /**
     * Input to both getCurrentRMBPrice overloads; the deduction overload subtracts from this value
     * before dividing.
     */
    @SerializedName("current_price")
    private int currentPrice;//课程现价
    @SerializedName("has_attachment")
    private int hasAttachment;//是否有附件
    @SerializedName("max_crystals_pay")
    private int maxCrystalsPay; //最高可用水晶抵扣
    private List<YQReward> rewards;//奖励
    @SerializedName("publish_time")
    private long publishTime;//发布时间
    /**
     * Read by isOnSale, which tests for 0 only; every other value counts as not on sale.
     */
    private int status;//课程状态 0 在售
    /**
     * May be null after parsing; getStats creates an empty YQStats on first access and keeps it.
     */
    private YQStats stats;//课程统计信息
    @SerializedName("fit_for")
    private String fitFor;
    @SerializedName("profile_url")
    private String profileUrl;//课程主图url
    @SerializedName("profile_urls")
    private List<String> profileUrls; //课程多个主图url
    @SerializedName("teacher_info")
    private List<YQTeacherInfo> teacherInfo;//老师信息
    @SerializedName("extra_info")
    private List<YQExtraInfo> extraInfo;//额外信息
    @SerializedName("create_time")
    private long createTime;//创建时间
    @SerializedName("update_time")
    private long updateTime;//更新时间
    private ArrayList<YQLesson> lessons;
    @SerializedName("max_classroom_number")
    private int maxClassroomNumber;
    @SerializedName("validate_days")
    private int validateDays;
    @SerializedName("is_vip_course")
    private int isVipCourse;//是否是会员课程
    @SerializedName("deposit_activity_type")
    private int depositActivityType;//定金活动类型
    @SerializedName("start_sale_time")
    private long startSaleTime;//售卖开始时间
    @SerializedName("end_sale_time")
    private long endSaleTime;//售卖截止时间
    @SerializedName("fake_view_count")
    private int fakeViewCount;//虚拟浏览量
    @SerializedName("fake_buy_count")
    private int fakeBuyCount;//虚拟购买量
    private List<YQContact> contacts;//联系人信息
    @SerializedName("is_recommend")
    private int isRecommend;//是否是推荐课程
    @SerializedName("has_online_service")
    private int hasOnlineService;//是否有在线服务 0 没有 1 有
    private int power;//权重
    private int version;//版本
    @SerializedName("start_time")
    private long startTime;//直播课开课时间
    @SerializedName("end_time")
    private long endTime;//直播课结束时间
    /**
     * Read by isLive, which accepts any positive value, and by isRalreRex, which accepts exactly
     * 2.
     */
    @SerializedName("is_live")
    private int isLive;//是否是直播课 0 非直播课 2免费直播
    /**
     * getTargetInfo replaces null with an empty YQTargetInfo and stores it, so the object is then
     * also written to the parcel.
     */
    @SerializedName("target_info")
    private YQTargetInfo targetInfo;//目标信息
    @SerializedName("success_message")
    private String successMessage;//支付成功额外说明
    @SerializedName("is_subscribe")
    private boolean isSubscribe; //是否订阅
    /**
     * On its own this does not make isVip() true; allowedVips must also be non-empty.
     */
    @SerializedName("is_vip")
    private boolean isVip; //会员
    private boolean isExpirationEnd; //课程会员到期
    /**
     * getName and getDiscountAndGroupName read this field directly and treat null as no discount,
     * while getDiscountInfo creates and stores an empty object.
     */
    @SerializedName("discount_info")
    private YQDiscountInfo discountInfo; //限时折扣相关
    private boolean isNight; //是否是夜间课
    @SerializedName("has_all_reserved")
    private int hasAllReserved;
    private YQAd ad;
    @SerializedName("together_link")
    private String togetherLink;
    @SerializedName("allow_promotion")
    private int allowPromotion; //是否允许推广
    private YQProgressInCourse progress;
    @SerializedName("watch_user_count")
    private int watchUserCount; //观看人数
    @SerializedName("is_assign_classroom")
    private int isAssignClassroom; // 是否被指定约见
    private List<String> tags; //自定义课程标签
    @SerializedName("is_remind")
    private boolean isRemind; //是否设置提醒
    @SerializedName("is_activity_remind")
    private boolean isActivityRemind;//是否存在活动提醒
    @SerializedName("miss_live_ad")
    private YQAd missLiveAd; //错过直播Ad
    @SerializedName("buy_replay_ad")
    private YQAd buyReplayAd; //购买回放Ad
    @SerializedName("deadline_ad")
    private YQAd deadlineAd; //截止Ad
    @SerializedName("pre_sale_online")
    private int preSaleOnline; //是否预售上线
    @SerializedName("appraisal_ad_img")
    private String appraisalAdImg;
    @SerializedName("appraisal_ad_link")
    private String appraisalAdLink;
    @SerializedName("max_lesson_num")
    private int maxLessonNum;
    @SerializedName("group_flag")
    private int groupFlag; //是否属于拼团课程
    @SerializedName("group_buy_flag")
    private int groupBuyFlag; //是否购买了拼团课程
    /**
     * Its presence alone makes isCollageGroup true. While its activity window is open, its
     * activity name can also replace the course name in getName.
     */
    @SerializedName("group_info")
    private YQGroupInfo groupInfo; //拼团相关信息
    @SerializedName("course_activity_group_id")
    private int courseActivityGroupId;
    @SerializedName("has_protocol")
    private int hasProtocol; //当前课程是否有协议
    @SerializedName("protocol_buy_flag")
    private int protocolBuyFlag; //协议购买
    /**
     * Both getCourseProtocolData (via currentProtocolPos) and showNormalClass read this list; a
     * null value is handled by returning null or by lazy creation.
     */
    @SerializedName("protocol_data")
    private List<YQCourseProtocolData> courseProtocolData; //协议内容
    @SerializedName("highlight_flag")
    private ArrayList<YQCourseHighlightFlag> courseHighlightFlags; //课程高亮列表
    @SerializedName("promotion_price")
    private int promotionPrice;
    private String assistantCode;
    @SerializedName("after_bg_url")
    private String afterBgUrl;
    @SerializedName("shelf_tag_id")
    private int shelfTagId; //货架标签ID
    @SerializedName("oversold_classroom_num")
    private int oversoldClassroomNum; //可超卖约见数量
    @SerializedName("together_icon")
    private String togetherIcon; //约见icon
    @SerializedName("together_cover")
    private String togetherCover; //约见btn背景
    /**
     * This is the only list field parceled with untyped writeList and readList.
     */
    @SerializedName("courses_groups")
    private ArrayList<Integer> coursesGroups; //课程群 id 列表
    @SerializedName("province_profile_urls")
    private List<YQProvinceProfileUrls> provinceProfileUrls; //省份课程主图
    @SerializedName("bg_video_url")
    private List<String> bgVideoUrl; //课程背景视频
    @SerializedName("course_profile_urls")
    private List<CourseProfileUrlsBean> courseProfileUrls; //课程头部背景图和视频
    @SerializedName("bg_urls")
    private List<String> bgUrls; //背景图集合
    @SerializedName("after_name")
    private String afterName;
    @SerializedName("gather_id")
    private int gatherId;
    @SerializedName("class_type")
    private int classType; //约见类型
    /**
     * Kept as the raw string from JSON; the getter turns null into an empty string.
     */
    @SerializedName("deposit_activity_end_time")
    private String depositActivityEndTime; //定金截止时间
    @SerializedName("store_category_id")
    private int storeCategoryId;//门店类目分类id
    @SerializedName("store_category_name")
    private String storeCategoryName; //门店分类名称
    @SerializedName("is_course_evaluate")
    private int isCourseEvaluate; //是否支持课程评价
    /**
     * The getter substitutes a fixed label when this is null or empty.
     */
    @SerializedName("tab_name")
    private String tabName; //tab名称
    @SerializedName("deeplink_profile_urls")
    private List<YQCourseDetailsImgList> deeplinkProfileUrls; //课程头部图片
    @SerializedName("allow_voucher")
    private int allowVoucher; //是否允许使用优惠券
    /**
     * Can stay null; isLessonHideTime checks for that, while getMetadata returns it unchanged.
     */
    private YQCourseMetadata metadata;
    @SerializedName("is_now_live")
    private int isNowLive;
    @SerializedName("has_lesson")
    private boolean hasLesson; //是否存在课时
    @SerializedName("has_can_try")
    private boolean hasCanTry; //是否存在可试听课程
    @SerializedName("deposit_activity_refund_rule")
    private int depositActivityRefundRule; //定金退款规则
    @SerializedName("deposit_activity_refund_accuracy")
    private int depositActivityRefundAccuracy; //定金退款精度
    @SerializedName("has_learn_analysis_survey")
    private boolean hasLearnAnalysisSurvey; //学习诊断调研link是否存在
    @SerializedName("is_learn_analysis")
    private int isLearnAnalysis;//是否支持学习诊断
    /**
     * Has no JSON key, so it is set only through setAddGatherId or read back from the parcel.
     */
    private boolean isAddGatherId; //课程是否被添加聚合ID
}
