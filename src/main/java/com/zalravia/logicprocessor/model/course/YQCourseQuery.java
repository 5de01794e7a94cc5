/*
 * Derives the display state of a course detail page: price and sale labels, which bottom buttons
 * to show, group-buy windows, VIP names, rewards, contacts, lesson lists, target-info
 * (segment/course/province/city) selection and background images. Each answer is computed from the
 * inherited courseData, progress and status, plus the user session, the user's VIP privilege model
 * and the current server time. Purchase status and sale status are each computed once on first use
 * and then reused. Reward flags and the folder flag are only set as side effects of isShowReward
 * and getSortLessonList, so their getters depend on those calls having run. targetInfo must be
 * built by initTargetInfo or restored from a Parcel before the target, reward, image and province
 * methods that read it are used.
 */
package com.zalravia.logicprocessor.model.course;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.CourseProfileUrlsBean;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonFolderGroup;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.abtest.AbTestManager;
import app.config.AppConfig;
import app.context.AppContext;
import app.user.UserSession;
import app.util.AppRuntime;
import app.util.CourseState;
import app.util.TextSpanUtils;
import app.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQCourseQuery extends YQCourse {

  /**
   * Codes returned by getCoursePriceStatus.
   */
  public static final int COURSE_PRICE_FREE = 0;
  public static final int COURSE_PRICE_PAY = 1;
  public static final int COURSE_PRICE_DISCOUNT = 2;

  /**
   * Codes for getAfterBoughtCourseStatus and getBeforeBoughtCourseStatus; with the sale constants
   * below they cover the distinct values 0 to 8, so one int can carry either method's result
   * without clashing, and COURSE_ON_GROUP is shared by both methods.
   */
  public static final int COURSE_GO_STUDY = 6;
  public static final int COURSE_ON_GROUP = 5;
  public static final int COURSE_ADD_AGAIN = 7;
  public static final int COURSE_BUY_NOW = 0;

  /**
   * Codes returned by getCoursePayStatus, checked in the order attachment, classroom count, then
   * price.
   */
  public static final int COURSE_PAY_HAS_ATTACHMENT = 0;//有教材
  public static final int COURSE_PAY_MORE_CLASSROOM = 1;//多教室
  public static final int COURSE_PAY_FREE = 2;//免费
  public static final int COURSE_PAY_PRICE = 3;//有价格

  /**
   * Codes returned by getBottomLayoutShowStatus.
   */
  public static final int BOTTOM_LAYOUT_BOUGHT = 0;
  public static final int BOTTOM_LAYOUT_HAS_VIP = 1;
  public static final int BOTTOM_LAYOUT_NO_BOUGHT_NO_VIP = 2;
  public static final int BOTTOM_LAYOUT_SOON_SALE = 3;

  /**
   * Remaining codes for getBeforeBoughtCourseStatus; see that method for the order in which they
   * are chosen.
   */
  public static final int COURSE_BUY_FREE = 4;
  public static final int COURSE_SALE_END = 1;
  public static final int COURSE_SALE_OUT = 2;
  public static final int COURSE_SALE_SOON = 3;
  public static final int COURSE_HAS_ALL_RESERVED = 8;

  /**
   * Created empty on first call to getLessonsMap when nothing was set, so that getter never
   * returns null.
   */
  private Map<String,YQCourseQueryLessonsModel> mLessonsMap;
  /**
   * Lesson source for users who have not bought the course; getCourseQueryLessons and
   * getCourseQueryLessonFolderGroups fall back to empty lists while it is null.
   */
  private YQCourseQueryLessonsModel mCourseQueryLessonsModel;
  private ArrayList<YQLesson> canTryLessons;
  private YQTargetInfoInProgress targetInfo;
  /**
   * Cache of getStatus(), filled by whichever purchase-state method runs first; once set it stays
   * fixed for the life of this object.
   */
  private YQCourse.Status courseBoughtStatus;
  /**
   * Cache of getCourseSaleState(), filled by getCourseDetailSaleStatus or isVipFreeEntranceEnable
   * and then reused.
   */
  private YQCourse.SaleStatus courseSaleStatus;
  /** 判断课程是否有电子版资料 */
  private boolean            isElectronicMaterial;
  /**
   * Set to true only as a side effect of getBottomLayoutShowStatus choosing the VIP layout;
   * nothing here sets it back to false.
   */
  private boolean            isUserHasPrivilageNoBought;
  /**
   * The reward flags below are written by isShowReward from the filtered reward list and read by
   * the isShow*Reward getters.
   */
  private boolean            isAttachmentReward;

  private boolean            isCourseReward;
  private boolean            isVipReward;
  private boolean            isOtherReward;
  private boolean            isMapReward;
  private boolean            isVoucherReward;
  /**
   * Becomes true once getSortLessonList sees any folder lesson; it is one of the two fields this
   * class adds to the Parcel.
   */
  private boolean            isTypeFolder;
  private int                userCourseTryCount;
  /**
   * When it marks a combined course, the target-info layout is forced visible and editable.
   */
  private YQProductCombineObjectCategoryModel combineInfo;
  /** 上一次选择的省份 用户判断用户是否修改过省份 */
  private String lastSelectProvince;

  public YQCourseQuery() {}

  /**
   * Returns the first test type, or null when the list is null or empty.
   */
  public String getTestTypeFirst() {
    if ((courseData.getTestType()) == null) {
      return null;
    }
    if (courseData.getTestType().size() == 0) {
      return null;
    }
    return courseData.getTestType().get(0);
  }

  /**
   * Checks run in priority order: bought, then upcoming sale, then VIP entrance; a course that is
   * both bought and VIP-eligible gets BOTTOM_LAYOUT_BOUGHT.
   */
  public int getBottomLayoutShowStatus() {
    if (isUserBoughtCourse()) {
      return BOTTOM_LAYOUT_BOUGHT;
    }
    if (isSoonSale()) {
      return BOTTOM_LAYOUT_SOON_SALE;
    }
    // Choosing the VIP layout also records isUserHasPrivilageNoBought, so that flag is only
    // meaningful after this method has run.
    if (isVipFreeEntranceShow()) {
      isUserHasPrivilageNoBought = true;
      return BOTTOM_LAYOUT_HAS_VIP;
    }
    return BOTTOM_LAYOUT_NO_BOUGHT_NO_VIP;
  }

  /** 课程对应的协议id */
  public int getCourseProtocolId() {
    return  courseData.getCourseProtocolData().getId();
  }

  /**
   * The first matching rule wins; for example, a course with an attachment and a current price of
   * 0 returns COURSE_PAY_HAS_ATTACHMENT, not COURSE_PAY_FREE.
   */
  public int getCoursePayStatus() {
    if (courseData.getHasAttachment()) {
      return COURSE_PAY_HAS_ATTACHMENT;
    }
    if (courseData.getMaxClassroomNumber() > 1) {
      return COURSE_PAY_MORE_CLASSROOM;
    }
    if (courseData.getCurrentPrice() == 0) {
      return COURSE_PAY_FREE;
    }
    return COURSE_PAY_PRICE;
  }

  /**
   * A price of 0 or below counts as free even when a discount description exists; otherwise any
   * non-empty discount description marks it as discounted.
   */
  public int getCoursePriceStatus() {
    if (getCourseData().getPrice() <= 0) {
      return COURSE_PRICE_FREE;
    }
    if (!TextUtils.isEmpty(getCourseData().getDiscountInfo().getDesc())) {
      return COURSE_PRICE_DISCOUNT;
    }
    return COURSE_PRICE_PAY;
  }

  /**
   * Group buying maps to COURSE_ON_GROUP, a local add without an order to COURSE_ADD_AGAIN, and
   * every other state to COURSE_GO_STUDY.
   */
  public int getAfterBoughtCourseStatus() {
    if (courseBoughtStatus == null) {
      courseBoughtStatus = getStatus();
    }
    switch (courseBoughtStatus) {
      case COURSE_ON_GROUP_BUYING:
        return COURSE_ON_GROUP;
      case LOCAL_NO_ORDER_ADD:
        return COURSE_ADD_AGAIN;
      default:
        return COURSE_GO_STUDY;
    }
  }

  /**
   * 判断是否显示拼团
   */
  public boolean isShowCollage() {
    // Because && binds tighter than ||, there are two independent ways to return true. The first
    // is a group that has not yet ended and a user who either has no progress, has not bought,
    // bought but has both the course and every course VIP expired, or bought while the course has
    // a group activity id above 0. The second is the preview window showStartTime < now <
    // startTime. For example, endTime = now + 3600 with the course bought and activity id 5 gives
    // true.
    long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
    return getCourseData().getGroupInfo() != null && getCourseData().getGroupInfo().getEndTime() - currentServerTime > 0
        && (getProgress() == null //如果progress没有返回，拼团还是要显示的
        || getProgress().getIsBought() != 1 //没买过，要显示拼团
        //买过并且课程过期、vip也过期，显示拼团
        || getProgress().getIsBought() == 1 && getProgress().getExpiration() < currentServerTime //课程过期
        && getUserMaxEndTimeInCourseVips() < currentServerTime //vip过期
        || getProgress().getIsBought() == 1 //买过，有拼团活动，显示拼团
        && getCourseData().getCourseActivityGroupId() > 0)
        || getCourseData().getGroupInfo() != null && getCourseData().getGroupInfo().getStartTime() > currentServerTime
        && currentServerTime > getCourseData().getGroupInfo().getShowStartTime();//拼团已展示但还未开始
  }

  /**
   * 判断拼团是否未开始
   */
  public boolean isCollageNotBegin() {
    // Needs non-null group info. A showStartTime of 0 means there is no preview window; with
    // showStart 100, start 200 and now 150 the result is true, and at now 200 it is false.
    long courseGroupStartTime = courseData.getGroupInfo().getStartTime();
    long courseGroupShowStartTime = courseData.getGroupInfo().getShowStartTime();
    long currentTime = TimeUtils.getInstance().getCurrentServerTime();
    return courseGroupShowStartTime != 0
            && courseGroupShowStartTime <= currentTime
            && currentTime < courseGroupStartTime;
  }

  /**
   * 获取拼团结束倒计时
   */
  public long getCollageCountDownTime() {
    // Time left until the group ends, measured against server time; negative once it has ended.
    // Needs non-null group info.
    long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
    return courseData.getGroupInfo().getEndTime() - currentServerTime;
  }

  /**
   * Time left until the group starts; negative once it has started.
   */
  public long getCollageStartCountDownTime() {
    long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
    return courseData.getGroupInfo().getStartTime() - currentServerTime;
  }

  /** 获取拼团价格 */
  public String getCollagePrice() {
    // Scales the stored group price with courseData.divide(…, 100) and formats it with at most two
    // fraction digits and no trailing zeros, so 19.90 prints as "19.9" and 20.00 as "20".
    double divide = getCourseData().divide(getCourseData().getGroupInfo().getPrice(), 100);
    return new DecimalFormat("#.##").format(divide);
  }

  /** 拼团活动Id */
  public int getGroupActivityId() {
    return  courseData.getCourseActivityGroupId();
  }

  /** 用户是否拼团购买 */
  public boolean isUserCollageGroupBuy() {
    return getCourseData().isCollageGroupBuy();
  }

  /**
   * Precedence runs group buy, not yet on sale, fully reserved, sold out, sale ended, paid, free.
   * The seat check applies only to seat-limited courses, for example 50 people in 50 seats gives
   * COURSE_SALE_OUT. An endSaleTime of 0 means the sale has no end.
   */
  public int getBeforeBoughtCourseStatus() {
    long currentTime = TimeUtils.getInstance().getCurrentServerTime();
    if (courseData.isCollageGroupBuy()) {
      return COURSE_ON_GROUP;
    }
    if (courseData.getStartSaleTime() > currentTime) {
      return COURSE_SALE_SOON;
    }
    if (courseData.getHasAllReserved() == 1) {
      return COURSE_HAS_ALL_RESERVED;
    }
    if (courseData.isSeatLimited() && courseData.getPeopleNumber() >= courseData.getSeatNumber()) {
      return COURSE_SALE_OUT;
    }
    if (courseData.getEndSaleTime() != 0 && currentTime >= courseData.getEndSaleTime()) {
      return COURSE_SALE_END;
    }
    if (courseData.getCurrentPrice() > 0) {
      return COURSE_BUY_NOW;
    }
    return COURSE_BUY_FREE;
  }

  /**
   * 获取课程售卖状态
   */
  public SaleStatus getCourseDetailSaleStatus() {
    // Computes the sale state once; later calls return the cached value even if server time has
    // moved on.
    if (courseSaleStatus == null) {
      courseSaleStatus = getCourseSaleState();
    }
    return courseSaleStatus;
  }

  /** 开售前显示开售时间，开课前显示开课时间 */
  public String getCourseSaleStatusDislplayTime() {
    // Called for its side effect, so that courseSaleStatus is filled in before the switch;
    // switching on a null enum would throw.
    getCourseDetailSaleStatus();
    switch (courseSaleStatus) {
      case BEFORE_SALE_TIME: {
        long startSaleTime = getCourseData().getStartSaleTime();
        return TimeUtils.getInstance().formatDate(startSaleTime) + " " + TimeUtils.getInstance().formatTime(startSaleTime);
      }
      case BEFORE_START_TIME: {
        long startTime = getCourseData().getStartTime();
        return TimeUtils.getInstance().formatDate(startTime) + " " + TimeUtils.getInstance().formatTime(startTime);
      }
      default:
        return "";
    }
  }

  /**
   * Names longer than six characters are cut to their first six plus "***", so "abcdefgh" becomes
   * "abcdef***"; shorter names pass through unchanged.
   */
  public String getUserName() {
    String userName = UserSession.getInstance().getUsername();
    if (userName.length() > 6) {
      userName = userName.substring(0,6) + "***";
    }
    return userName;
  }

  public boolean isOnlyShowVipBottomButton(boolean isLeaveAdvice) {
    return isLeaveAdvice && isAllowVips();
  }

  /**
   * True when the course has trial lessons and the locally recorded trial count has reached the
   * limit from metadata; for example, a limit of 3 and a count of 3 gives true.
   */
  public boolean isTestListenShow() {
    int currentCount = CourseState.Companion.getInstanceLazy().getUserCourseTryCount(courseData.getId());
    return courseData.isHasCanTry() && currentCount >= getCourseTryCount();
  }

  /**
   * Shows the VIP description only outside leave-advice mode, for VIP-enabled courses the user has
   * not bought, and only when the user holds no valid VIP at all.
   */
  public boolean isShowVipDescription(boolean isLeaveAdvice) {
    YQVIPStatusModel model = YQUserPrivilege.getInstance().getModel();
    return !isLeaveAdvice &&
        isAllowVips() &&
        !isUserBoughtCourse() &&
        !model.isHasValidVip();
  }

  /**
   * Matches the user's valid VIPs against the course's allowed VIPs by vid and keeps the latest
   * end time. For example, valid vids 1 (end 500) and 2 (end 900) with allowed vids 2 and 3 give
   * 900. The result is 0 when either list is empty or no vid matches.
   */
  public long getUserHasValidVipMaxEndTimeInAllowedVip() {
    List<YQVIPStatusModel.VIPBean> userValidVips = YQUserPrivilege.getInstance().getModel().getValidVips();
    List<YQVIPStatusModel.VIPBean> courseAllowedVipModels = courseData.getAllowedVips();

    if (userValidVips.isEmpty()) return 0;
    if (courseAllowedVipModels.isEmpty()) return 0;

    YQVIPStatusModel.VIPBean maxEndTimeModel = null;
    for (YQVIPStatusModel.VIPBean model:userValidVips) {
      for (YQVIPStatusModel.VIPBean courseVipModel:courseAllowedVipModels) {
        if (model.getVid() == courseVipModel.getVid()) {
          if (null == maxEndTimeModel || model.getEndTime() > maxEndTimeModel.getEndTime()) {
            maxEndTimeModel = model;
          }
        }
      }
    }

    if (null == maxEndTimeModel) return 0;

    return maxEndTimeModel.getEndTime();
  }

  /**
   * Formats the time between now and the latest end time among the user's course VIPs.
   */
  public String getVipFreeTime() {
    long currentTimeMillis = TimeUtils.getInstance().getCurrentServerTime();
    return TextSpanUtils.getInstance().formatRemainingTime(getUserMaxEndTimeInCourseVips() - currentTimeMillis);
  }

  /**
   * 设置课程详情页VIP类型显示
   *
   */

  public String getVipShowText(String courseVipType) {
    // Uses a three-step fallback: the user's own matching VIP with the latest end time, then the
    // entry in the VIP list for courseVipType, then the first VIP the course allows. It returns ""
    // only when all three are missing.
    boolean isHasVip = YQUserPrivilege.getInstance().getModel().isHasValidVip();
    boolean isHasCourseVip = isCourseVipUserHave();
    //用户即拥有vip并且也是这门课程的vip
    if (isHasVip && isHasCourseVip) {
      YQVIPStatusModel.VIPBean insetVipModel = getUserValidMaxEndTimeVipBeanInCourseVips();

      if (insetVipModel != null) return insetVipModel.getVipName();
    }
    //当用户没有vip或不是这课程的vip时，取用户列出的vip的text
    VipDetailBean vipDetailBean = YQUserPrivilege.getInstance().getVipListModel().getVip(courseVipType);
    if (vipDetailBean != null) {
      return vipDetailBean.getName();
    }
    //vipList中没有时，取课程对应的vip中第一个返回值
    List<YQVIPStatusModel.VIPBean> courseVipModels = courseData.getAllowedVips();

    if (courseVipModels.isEmpty()) return "";

    return courseVipModels.get(0).getVipName();
  }

  /**
   * 设置课程详情页VIP类型显示
   *
   */

  public String getVipShowExamTestType(String courseVipType) {
    // Uses the same three-step fallback as getVipShowText, but yields the first exam test type.
    // Each step falls through when its array is null or empty.
    boolean isHasVip = YQUserPrivilege.getInstance().getModel().isHasValidVip();
    boolean isHasCourseVip = isCourseVipUserHave();
    //用户即拥有vip并且也是这门课程的vip
    if (isHasVip && isHasCourseVip) {
      YQVIPStatusModel.VIPBean insetVipModel = getUserValidMaxEndTimeVipBeanInCourseVips();

      if (insetVipModel != null) {
        if (insetVipModel.getExamTestType() != null
            && insetVipModel.getExamTestType().length > 0) {
          return insetVipModel.getExamTestType()[0];
        }
      }
    }
    //当用户没有vip或不是这课程的vip时，取用户列出的vip的text
    VipDetailBean vipDetailBean = YQUserPrivilege.getInstance().getVipListModel().getVip(courseVipType);
    if (vipDetailBean != null) {
      if (vipDetailBean.getExamTestType() != null
          && vipDetailBean.getExamTestType().length > 0) {
        return vipDetailBean.getExamTestType()[0];
      }
    }
    //vipList中没有时，取课程对应的vip中第一个返回值
    List<YQVIPStatusModel.VIPBean> courseVipModels = courseData.getAllowedVips();

    if (courseVipModels.isEmpty()) return "";

    YQVIPStatusModel.VIPBean insetVipModel;
    insetVipModel = courseVipModels.get(0);

    if (insetVipModel == null) return "";

    String[] examTestType = insetVipModel.getExamTestType();

    if (examTestType == null) return "";
    if (examTestType.length == 0) return "";

    return examTestType[0];
  }

  /**
   * Needs non-null progress. Copies the class contact's keys into a new contact marked as
   * after-purchase, so the class contact itself is not modified.
   */
  public YQContact getWxGroupContact() {
    YQContact contact = new YQContact();
    YQContact classContact = getProgress().getClassInCourseProgress();
    contact.setQqKeyAndroid(classContact.getQqKeyAndroid());
    contact.setQqKey(classContact.getQqKey());
    contact.setContactKey(classContact.getContactKey());
    contact.setContactValue(classContact.getContactValue());
    contact.setFrontBackAfter(true);
    // Consult type 99 receives the same sort tag as type 3 in getContactListSort, so WeChat and QQ
    // group entries rank together.
    contact.setConsultType(99);
    contact.setWxKey(getWxKey());
    contact.setWxLink(getWxGroupPath());
    return contact;
  }

  public YQContact getQQGroupContact() {
    YQContact contact = new YQContact();
    YQContact classContact = getProgress().getClassInCourseProgress();
    contact.setQqKeyAndroid(classContact.getQqKeyAndroid());
    contact.setQqKey(classContact.getQqKey());
    contact.setContactKey(classContact.getContactKey());
    contact.setContactValue(classContact.getContactValue());
    contact.setFrontBackAfter(true);
    contact.setConsultType(3);
    // The QQ variant carries the validation key instead of WeChat data and uses consult type 3.
    contact.setQqKeyValidate(classContact.getQqKeyValidate());
    return contact;
  }

  /**
   * Only the two order-add states have a remaining validity, computed as progress expiration minus
   * server time; all other states give 0. It reads the status field directly, not the cached
   * courseBoughtStatus.
   */
  public long getExpirationTime() {
    long currentTime = TimeUtils.getInstance().getCurrentServerTime();
    switch (status) {
      case LOCAL_NO_ORDER_ADD:
      case LOCAL_HAD_ORDER_ADD:
        return progress.getExpiration() - currentTime;
      default:
        return 0;
    }
  }

  /** 该课程是否有课时 */
  public boolean isHasLesson() {
    // True if the course flag is set or the lesson list is non-empty, so either source alone is
    // enough.
    return courseData.isHasLesson() ||
        (courseData.getLessons() != null && !courseData.getLessons().isEmpty());
  }

  /** 判断课程是否有教材奖励 */
  public boolean isShowAttachmentReward() {
    return isAttachmentReward;
  }

  /** 判断课程是否有vip权益 */
  public boolean isShowVipMemberReward() {
    return isVipReward;
  }

  public boolean isShowOtherReward() {
    // Other rewards are hidden when the attachment, voucher, course and electronic-material flags
    // are all set; the flags are only current after isShowReward.
    if (isAttachmentReward && isVoucherReward && isCourseReward && isElectronicMaterial) {
      return false;
    }
    return isOtherReward;
  }

  /** 判断课程是否有地图奖励 */
  public boolean isShowMapReward() {
    return isMapReward;
  }

  /** 判断课程是否有电子版资料 */
  public boolean isShowElectronicMaterial() {
    return isElectronicMaterial;
  }

  /** 判断课程是否有优惠券 */
  public boolean isShowVoucherReward() {
    return isVoucherReward;
  }

  /** 判断课程是否有课程奖励 */
  public boolean isShowCourseReward() {
    return isCourseReward;
  }

  /**
   * With no target info, or with both segment and course empty, only untargeted rewards are kept.
   * Otherwise untargeted rewards plus rewards whose set target fields equal the user's are kept.
   * For example, with a user course C and segment S, a reward with only targetSegment S is kept,
   * and one with targetCourse D is dropped.
   */
  public List<YQReward> getTargetRewardList() {
    List<YQReward> list = new ArrayList<>();
    YQTargetInfoInProgress targetInfo = getTargetInfo();
    List<YQReward> rewards = courseData.getRewards();
    if(targetInfo == null || (TextUtils.isEmpty(targetInfo.getSegment()) && TextUtils.isEmpty(targetInfo.getCourse()))) {
      for (YQReward reward : rewards) {
        if(TextUtils.isEmpty(reward.getTargetCourse()) && TextUtils.isEmpty(reward.getTargetSegment())) {
          list.add(reward);
        }
      }
      return list;
    }
    String userCourse = targetInfo.getCourse();
    String userSegment = targetInfo.getSegment();
    for (YQReward reward : rewards) {
      String targetCourse = reward.getTargetCourse();
      String targetSegment = reward.getTargetSegment();
      if(TextUtils.isEmpty(targetCourse) && TextUtils.isEmpty(targetSegment)) {
        // Inserting at index 0 puts untargeted rewards ahead of matched ones, in reverse of their
        // source order.
        list.add(0,reward);
        continue;
      }
      if(TextUtils.equals(userCourse,targetCourse) && TextUtils.equals(userSegment,targetSegment)) {
        list.add(reward);
        continue;
      }
      if(TextUtils.isEmpty(targetCourse) && TextUtils.equals(userSegment,targetSegment)) {
        list.add(reward);
        continue;
      }
      if(TextUtils.isEmpty(targetSegment) && TextUtils.equals(userCourse,targetCourse)) {
        list.add(reward);
      }
    }
    return list;
  }

  /**
   * Rebuilds the filtered list on every call.
   */
  public int getRewardCount() {
    return getTargetRewardList().size();
  }

  /**
   * Only four flags are cleared here; the electronic-material, VIP and map flags keep a true value
   * from an earlier call. The return value tests the unfiltered reward list, so it can be true
   * while getTargetRewardList is empty.
   */
  public boolean isShowReward() {
    List<YQReward> rewards = getTargetRewardList();
    isCourseReward = false;
    isVoucherReward = false;
    isAttachmentReward = false;
    isOtherReward = false;
    for(YQReward model : rewards) {
      String rewardType = model.getType();
      switch (rewardType) {
        case "course":
          isCourseReward = true;
          break;
        case "electronic_material":
          isElectronicMaterial = true;
          break;
        case "voucher":
          isVoucherReward = true;
          break;
        case "vip":
          isVipReward = true;
          break;
        case "map":
          isMapReward = true;
          break;
        // Both "attachment" and "other" set the attachment flag; only types not listed here set
        // isOtherReward.
        case "attachment":
        case "other":
          isAttachmentReward = true;
          break;
        default:
          isOtherReward = true;
          break;
      }
    }
    return !courseData.getRewards().isEmpty();
  }

  /**
   * 获取课程停售倒计时
   */
  public long getStopSaleCountDownTime() {
    // A stop-sale countdown exists only while the course is on sale; every other state returns 0.
    getCourseDetailSaleStatus();
    if (courseSaleStatus == SaleStatus.ON_SELLING) {
      long courseEndSaleTime = getCourseData().getEndSaleTime();
      long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
      return courseEndSaleTime - currentServerTime;
    }
    return  0;
  }

  /**
   * @return true 已报名 false 未报名
   */
  public boolean isAfterSaleForCiv() {
    // Counts as enrolled only in the two order-add states; it reads the status field, while
    // isAfterSaleForTeacher goes through getStatus().
    switch (status) {
      case LOCAL_NO_ORDER_ADD:
      case LOCAL_HAD_ORDER_ADD:
        return true;
      default:
        return false;
    }
  }

  /**
   * @return true 已报名 false 未报名
   */
  public boolean isAfterSaleForTeacher() {
    switch (getStatus()) {
      case LOCAL_NO_ORDER_ADD:
      case LOCAL_HAD_ORDER_ADD:
        return true;
      default:
        return false;
    }
  }

  /**
   *  vip入口按钮此时是否可以展示(是否此课程的售卖状态可以展示)
   */
  public boolean isVipFreeEntranceEnable() {
    // Only the before-sale state hides the VIP entrance; a null cache is filled first.
    if (courseSaleStatus == null) {
      courseSaleStatus = getCourseSaleState();
    }
    if (courseSaleStatus == SaleStatus.BEFORE_SALE_TIME) {
      return false;
    }
    return true;
  }

  /**
   * Entrance states where the user already holds the privilege, or was added through it, require
   * adding the course first.
   */
  public boolean isCourseNeedAddFirst() {
    switch (getVipFreeEntranceStatus()) {
      case COURSE_PRIVILEGE_USER_HAS:
      case LOCAL_NO_PRIVILEGE_ADD:
        return true;
      default:
        return false;
    }
  }

  public boolean isLearnAnalysis() {
    return getCourseData().isLearnAnalysis();
  }

  public boolean isContactViewVisibility() {
    return !getContactList().isEmpty();
  }

  public boolean isContactViewVisibilityForTea() {
    return !getContactListForTea().isEmpty();
  }

  /**获取排序后的顾问列表，推荐的排在前面
   *
   * @param contactList 要显示的全部联系方式
   */
  public List<YQContact> getContactList(List<YQContact> contactList, boolean isRole) {
    // Splits the contacts into recommended and default, sorts each group, and puts recommended
    // contacts first. When there are no default contacts, the recommended ones have their
    // recommend flag cleared. Sorting sets tags on, and reorders, the caller's contact objects.
    List<YQContact> returnList = new ArrayList<>();
    List<YQContact> recommendList = new ArrayList<>();
    List<YQContact> defaultList = new ArrayList<>();
    for (YQContact contact : contactList) {
      if (contact.isRecommend()) {
        recommendList.add(contact);
      } else {
        defaultList.add(contact);
      }
    }
    returnList.addAll(getContactListSort(recommendList, defaultList.size() == 0,isRole));
    returnList.addAll(getContactListSort(defaultList, false,isRole));
    return returnList;
  }


  /**获取顾问列表 */
  public List<YQContact> getContactList() {
    // Each of the four locally added states gets the after-purchase contacts; any other status
    // gets the pre-purchase ones.
    switch (status) {
      case LOCAL_HAD_PRIVILEGE_ADD:
      case LOCAL_HAD_ORDER_ADD:
      case LOCAL_NO_PRIVILEGE_ADD:
      case LOCAL_NO_ORDER_ADD:
        return getContacts(true);
      default:
        return getContacts(false);
    }
  }
  /**获取老师顾问 */
  public List<YQContact> getContactListForTea() {
    // Teacher contacts switch to after-purchase only for the order-add states; privilege-added
    // courses still show pre-purchase contacts.
    switch (status) {
      case LOCAL_HAD_ORDER_ADD:
      case LOCAL_NO_ORDER_ADD:
        return getContacts(true);
      default:
        return getContacts(false);
    }
  }

  /** 只保留带有QQ key的联系方式 */
  public List<YQContact> getContactsExceptQQ() {
    List<YQContact> contactList = getContactList();
    List<YQContact> qqContactList = new ArrayList<>();
    for (YQContact contact : contactList) {
      if (contact.getQqKeyAndroid() != null && contact.getQqKeyAndroid().length() > 0) {
        qqContactList.add(contact);
      }
    }
    return qqContactList;
  }

  /**
   * Keeps contacts whose before/after flag equals isAfter and that are not mini-program QR codes;
   * an empty source returns a new empty list.
   */
  private List<YQContact> getContacts(boolean isAfter) {
    List<YQContact> contactList = new ArrayList<>();

    if (courseData.getContacts().isEmpty()) return contactList;

    for (YQContact contact : courseData.getContacts()) {
      if (contact.isFrontBackAfter() == isAfter
          && !contact.isWeChatSmallProgramQRCode()) {
        contactList.add(contact);
      }
    }

    return contactList;
  }
  /**
   * 顾问排序
   *
   * @param contactList 排序的全部联系方式
   * @param isAllRecommend true只有推荐显示,false推荐和普通
   */
  private List<YQContact> getContactListSort(List<YQContact> contactList, boolean isAllRecommend,
                                             boolean isRole) {
    // An empty list is returned as-is. Otherwise each contact gets a tag from its consult type and
    // the role flag, and the list is sorted in place by ascending tag. For example, with isRole
    // true, type 1 (101) comes before type 4 (107); with isRole false, type 3 (101) comes first.
    if (contactList.size() == 0) {
      return contactList;
    }
    for (YQContact contact : contactList) {
      if (isAllRecommend) {
        contact.setIsRecommend(false);
      }
      switch (contact.getConsultType()) {
        case 1:
          contact.setTag(isRole ? 101 : 106);
          break;
        case 2:
          contact.setTag(isRole ? 102 : 107);
          break;
        case 3:
          contact.setTag(isRole ? 103 : 101);
          break;
        case 4:
          contact.setTag(isRole ? 107 : 105);
          break;
        case 5:
          contact.setTag(isRole ? 106 : 104);
          break;
        case 6:
          contact.setTag(isRole ? 105 : 103);
          break;
        case 7:
          contact.setTag(isRole ? 104 : 102);
          break;
        case 99:
          contact.setTag(isRole ? 103 : 101);
          break;
        // Type 0 and unlisted types get a tag only when both the Android QQ key and the contact
        // key are present; otherwise they keep whatever tag they already had.
        case 0:
        default:
          if (!TextUtils.isEmpty(contact.getQqKeyAndroid())
              && !TextUtils.isEmpty(contact.getContactKey())) {
            contact.setTag(isRole ? 103 : 101);
          }
          break;
      }
    }
    // Collections.sort is stable, so contacts with equal tags keep their input order.
    Collections.sort(contactList, (o1, o2) -> Integer.valueOf(o1.getTag())
        .compareTo(Integer.valueOf(o2.getTag())));

    return contactList;
  }

  public void setUserCourseTryCount(int userCourseTryCount) {
    this.userCourseTryCount = userCourseTryCount;
  }

  public boolean isTypeFolder() {
    return isTypeFolder;
  }

  public void setmCourseQueryLessonsModel(YQCourseQueryLessonsModel mCourseQueryLessonsModel) {
    this.mCourseQueryLessonsModel = mCourseQueryLessonsModel;
  }

  public Map<String, YQCourseQueryLessonsModel> getLessonsMap() {
    if(mLessonsMap == null) {
      mLessonsMap = new HashMap<>();
    }
    return mLessonsMap;
  }

  public void setLessonsMap(Map<String, YQCourseQueryLessonsModel> mLessonsMap) {
    this.mLessonsMap = mLessonsMap;
  }

  /**
   * Enrolled users see the lessons from the course itself; everyone else sees the separately
   * loaded lessons model, or an empty list until it is set.
   */
  public ArrayList<YQLesson> getCourseQueryLessons() {
    if (isAfterSaleForTeacher()) {
      return courseData.getLessons();
    }
    return mCourseQueryLessonsModel == null ? new ArrayList<>() : mCourseQueryLessonsModel.getLessons();
  }

  /**
   * Folder groups follow the same rule as getCourseQueryLessons.
   */
  public ArrayList<YQLessonFolderGroup> getCourseQueryLessonFolderGroups() {
    if (isAfterSaleForTeacher()) {
      return courseData.getLessonFolderGroups();
    }
    return mCourseQueryLessonsModel == null ? new ArrayList<>() : mCourseQueryLessonsModel.getLessonFolderGroup();
  }
  /**是否开课判断 */
  public boolean isLayoutTargetInfoVisibility() {
    // A combined course always shows the target-info layout. Otherwise the course must offer
    // several target options, and it is hidden for bought or VIP-added courses whose progress has
    // no target info.
    if (courseBoughtStatus == null) {
      courseBoughtStatus = getStatus();
    }
    if (combineInfo != null && combineInfo.isCombineCourse()) {
      return true;
    }
    boolean multiSize = courseData.getTargetInfo().isMultiSize();
    if (!multiSize) return false;
    if (isUserBoughtOrVipAddCourse() && progress.getTargetInfo().isEmpty()) {
      return false;
    }
    return true;
  }

  /**开课输入框是否可用 */
  public boolean isLayoutTargetInfoEnable() {
    // Editable only while visible and before the course is bought or VIP-added; a combined course
    // is always editable.
    if (courseBoughtStatus == null) {
      courseBoughtStatus = getStatus();
    }
    if (combineInfo != null && combineInfo.isCombineCourse()) {
      return true;
    }
    if (!isLayoutTargetInfoVisibility()) return false;
    return !isUserBoughtOrVipAddCourse();
  }

  /**是否开课判断 课程详情页 */
  public boolean isLayoutCourseTargetInfoVisibility() {
    // Same rule as isLayoutTargetInfoVisibility but without the combined-course shortcut.
    if (courseBoughtStatus == null) {
      courseBoughtStatus = getStatus();
    }
    boolean multiSize = courseData.getTargetInfo().isMultiSize();
    if (!multiSize) return false;
    if (isUserBoughtOrVipAddCourse() && progress.getTargetInfo().isEmpty()) {
      return false;
    }
    return true;
  }

  /**
   * 初始化开课信息
   *
   * 进度中已有开课信息时直接使用，
   * 否则按当前用户的信息匹配课程可选的开课信息
   */
  public void initTargetInfo() {
    // Progress with target info is reused directly. Otherwise each field is preselected from the
    // user session only when the course offers it. Segment comes first; it narrows the allowed
    // courses, then the course is picked from what remains. The province is picked next, and the
    // city only from that province's city list.
    if (progress == null || progress.getTargetInfo() == null) {
      this.targetInfo = new YQTargetInfoInProgress();
      YQTargetInfo targetInfo = courseData.getTargetInfo();

      String courseSegment = UserSession.getInstance().getSegment();
      String courseCourse = UserSession.getInstance().getCourse();
      String courseProvince = UserSession.getInstance().getProvince();
      String courseCity = UserSession.getInstance().getCity();

      // Copies are taken so that the retainAll and clear calls below do not change the course's
      // own option lists.
      List<String> segmentList = new ArrayList<>(targetInfo.getSegments());
      List<String> courseList = new ArrayList<>(targetInfo.getCourses());
      List<YQProvinceCity> provinceList = new ArrayList<>(targetInfo.getProvinceCity());
      List<String> cityList = new ArrayList<>();

      if (!segmentList.isEmpty() && !TextUtils.isEmpty(courseSegment)
          && segmentList.contains(courseSegment)) {
        this.targetInfo.setSegment(courseSegment);
        // For "幼儿园", course options survive only if they include "幼教" and are then limited to
        // AppConfig.PRESCHOOL_TYPES; otherwise the list is emptied so no course is preselected. A
        // segment not named in these branches leaves the course list unfiltered.
        if (this.targetInfo.getSegment().equals("幼儿园")) {
          if (courseList.size() != 0 && courseList.contains("幼教")) {
            courseList.retainAll(Arrays.asList(AppConfig.PRESCHOOL_TYPES));
          } else {
            courseList.clear();
          }
        } else if (this.targetInfo.getSegment().equals("小学")) {
          courseList.retainAll(Arrays.asList(AppConfig.SUBJECTS_A));
        } else if (this.targetInfo.getSegment().equals("中学") ||
            this.targetInfo.getSegment().equals("高中") ||
            this.targetInfo.getSegment().equals("初中")) {
          courseList.retainAll(Arrays.asList(AppConfig.SUBJECTS_B));
        } else if (this.targetInfo.getSegment().equals("中职")) {
          courseList.retainAll(Arrays.asList(AppConfig.COURSE_TYPES));
        }
      }

      if (!courseList.isEmpty() && !TextUtils.isEmpty(courseCourse)
          && courseList.contains(courseCourse)) {
        this.targetInfo.setCourse(courseCourse);
      }

      if (!provinceList.isEmpty() && !TextUtils.isEmpty(courseProvince)) {
        for (int i = 0; i < provinceList.size(); i++) {
          if (provinceList.get(i).getProvince().equals(courseProvince)) {
            // cityList is replaced by the matched province's list, which may be null, hence the
            // null check below; without a province match it stays empty and no city is chosen.
            cityList = provinceList.get(i).getCity();
            this.targetInfo.setProvince(courseProvince);
            break;
          }
        }

        if (cityList != null && cityList.size() != 0 && !TextUtils.isEmpty(courseCity)) {
          for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).equals(courseCity)) {
              this.targetInfo.setCity(courseCity);
              break;
            }
          }
        }
      }
    } else {
      // The progress object is shared, not copied, so later edits to targetInfo also change
      // progress.
      this.targetInfo = progress.getTargetInfo();
    }
  }

  public YQTargetInfoInProgress getTargetInfo() {
    return targetInfo;
  }

  /** 开课信息是否填写完整 */
  public boolean checkTargetInfo() {
    // Returns true when the inputs are not editable or targetInfo is null. Otherwise every option
    // group the course offers must have a value.
    if (!isLayoutTargetInfoEnable()) {
      return true;
    }
    boolean isOK = true;
    YQTargetInfo info = this.courseData.getTargetInfo();
    if (targetInfo != null) {
      if (!info.getSegments().isEmpty() && TextUtils.isEmpty(targetInfo.getSegment())){
        isOK = false;
      }
      // For "幼儿园" a course is required only if the options include "幼教". For other segments the
      // check fails only when the course is null: an empty string "" gives (false || false) and
      // passes, null gives (true && true) and fails, and any non-empty course passes.
      if (!info.getCourses().isEmpty() && (!TextUtils.isEmpty(targetInfo.getSegment()) && targetInfo.getSegment().equals("幼儿园") ? info.getCourses().contains("幼教") && TextUtils.isEmpty(targetInfo.getCourse()) :
              (targetInfo.getCourse() == null || !targetInfo.getCourse().equals("")) && TextUtils.isEmpty(targetInfo.getCourse()))){
        isOK = false;
      }

      // A province is required when the course lists provinces. When a province is set but the
      // city is empty, the check fails if that province has a non-empty city list, or if the
      // province is not among the options at all.
      if (!info.getProvinceCity().isEmpty() && TextUtils.isEmpty(targetInfo.getProvince())) {
        isOK = false;
      } else {
        if(!info.getProvinceCity().isEmpty() && (TextUtils.isEmpty(targetInfo.getProvince()) || TextUtils.isEmpty(targetInfo.getCity()))) {
          if(!TextUtils.isEmpty(targetInfo.getProvince())) {
            List<YQProvinceCity> provinceCity = info.getProvinceCity();
            if(provinceCity != null && provinceCity.size() != 0) {
              int i;
              for(i = 0; i < provinceCity.size(); ++i) {
                if (targetInfo.getProvince().equals(provinceCity.get(i).getProvince())) {
                  List<String> city = provinceCity.get(i).getCity();
                  if(city!=null && city.size()!=0 && TextUtils.isEmpty(targetInfo.getCity())) {
                    isOK = false;
                  }
                  break;
                }
              }
              // 选择的省份不在可选列表中
              if (i >= provinceCity.size()) {
                isOK = false;
              }
            }
          } else {
            isOK = false;
          }
        }
      }
    }
    return isOK;
  }

  /**
   * Returns false for links pointing back to this course or to its own protocol tab, so they are
   * left out of the image list. The id is taken as the rest of the string after the key, so
   * "course_id=12" with course 12 gives false. With "course_id=12&x=1", Integer.valueOf throws and
   * the catch also returns false.
   */
  private boolean isAddLink(String protocolUrl) {
    try {
      if (protocolUrl.contains("course_id")) {
        String remoteCourseId = protocolUrl.substring(protocolUrl.indexOf("course_id=") + "course_id=".length());
        if (!TextUtils.isEmpty(remoteCourseId) && Integer.valueOf(remoteCourseId) == getCourseData().getId()) {
          return false;
        }
      }

      if (protocolUrl.contains("protocol_tab_id")) {
        String remoteProtocolId = protocolUrl.substring(protocolUrl.indexOf("protocol_tab_id=") + "protocol_tab_id=".length());
        if (!TextUtils.isEmpty(remoteProtocolId)
            && Integer.valueOf(remoteProtocolId) == getCourseData().getCourseProtocolData().getId()) {
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /** 组装课程详情页的课程背景url */
  public List<YQCourseDetailsImgList> getCourseDetailsImgList() {
    // The images are ordered as filtered deep-link images first, then background images for the
    // user's chosen course, then the general profile images.
    List<String> initImgList = new ArrayList<>();

    if (getCourseData().getProfileUrls() != null){
      initImgList = getCourseData().getProfileUrls();
    }

    List<YQCourseDetailsImgList> returnImgList = new ArrayList<>();
    List<YQCourseDetailsImgList> deepLinkList = new ArrayList<>();

    for (YQCourseDetailsImgList deepLink : getCourseData().getDeeplinkProfileUrls()) {
      if (!TextUtils.isEmpty(deepLink.getLink()) && isAddLink(deepLink.getLink())) {
        deepLinkList.add(deepLink);
      }
    }

    if (!deepLinkList.isEmpty()) returnImgList.addAll(deepLinkList);

    boolean isUserHasCourse = getTargetInfo() != null &&
        !TextUtils.isEmpty(getTargetInfo().getCourse());
    if (isUserHasCourse) {
      String userCourse = getTargetInfo().getCourse();
      if (getCourseData() != null &&
              getCourseData().getCourseProfileUrls() != null) {
        List<CourseProfileUrlsBean> courseProfileUrls = getCourseData().getCourseProfileUrls();
        if (courseProfileUrls.size() != 0) {
          for (int i = 0; i < courseProfileUrls.size(); i++) {
            CourseProfileUrlsBean courseProceedUrlsBean = courseProfileUrls.get(i);
            // Every entry whose course equals the user's course contributes its images, so
            // duplicate entries add images more than once.
            if (courseProceedUrlsBean.getCourses().equals(userCourse)) {
              if (courseProceedUrlsBean.getBgUrl() != null && courseProceedUrlsBean.getBgUrl().size() != 0) {
                for (String url : courseProceedUrlsBean.getBgUrl()) {
                  YQCourseDetailsImgList list = new YQCourseDetailsImgList();
                  list.setImage(url);
                  returnImgList.add(list);
                }
              }
            }
          }
        }

      }
    }

    for (String image : initImgList) {
      YQCourseDetailsImgList list = new YQCourseDetailsImgList();
      list.setImage(image);
      returnImgList.add(list);
    }

    return returnImgList;
  }

  /** 课程结束展示时间 */
  public String getCourseEndTime() {
    // The year bounds are divided by 1000 before comparison, so course times are treated as
    // seconds. The full date is shown when the course ends after this year or starts before it; a
    // course that starts and ends within the current year shows only month and day.
    long yearEndSecond = TimeUtils.getInstance().getYearEnd() / 1000;
    long yearStartSecond = TimeUtils.getInstance().getYearStart() / 1000;
    if (courseData.getEndTime() > yearEndSecond) {
      return TimeUtils.getInstance().formatDotFullDate(courseData.getEndTime());
    }

    if (courseData.getStartTime() < yearStartSecond) {
      return TimeUtils.getInstance().formatDotFullDate(courseData.getEndTime());
    }

    return TimeUtils.getInstance().formatDotMonthDay(courseData.getEndTime());
  }

  /**
   * Always uses the full date format, unlike getCourseEndTime.
   */
  public String getCourseSatrtTime() {
    return TimeUtils.getInstance().formatDotFullDate(courseData.getStartTime());
  }

  public int getCourseId() {
    return courseData.getId();
  }

  public String getCourseName() {
    return courseData.getName();
  }

  public int getPeopleNumber() {
    return courseData.getPeopleNumber();
  }

  public int getSeatNumber() {
    return courseData.getSeatNumber();
  }

  public int getCourseGroupId() {
    return courseData.getGroupInfo().getId();
  }

  public long getCourseHours() {
    return courseData.getHours();
  }

  public String getExam(){
    return courseData.getExam();
  }

  /**
   * All price strings use "#.##": at most two fraction digits, with trailing zeros dropped.
   */
  public String getCourseOriginalPrice() {
    return new DecimalFormat("#.##").format(courseData.getRMBPrice());
  }

  public String getCourseCurrentPrice() {
    return new DecimalFormat("#.##").format(courseData.getCurrentRMBPrice());
  }

  public String getCourseCurrentPrice(int voucherPoints) {
    return new DecimalFormat("#.##").format(courseData.getCurrentRMBPrice(voucherPoints));
  }

  /**
   * For an upgrade, only the scaled protocol price is shown; otherwise the course's current price
   * is added. For example, if divide yields 500 and the current price is 199, the result is "699".
   */
  public String getProtocolPrice() {
    if (getProtocolStatus() == ProtocolStatus.PROTOCOL_UPGRADE) {
      return new DecimalFormat("#.##").format(courseData.divide(courseData.getCourseProtocolData().getPrice(), 100));
    }

    return new DecimalFormat("#.##").format(
        courseData.divide(courseData.getCourseProtocolData().getPrice(), 100) +
            courseData.getCurrentRMBPrice());
  }

  /**
   * The voucher is subtracted from the protocol price before scaling in both branches; the added
   * course price is not reduced.
   */
  public String getProtocolPrice(int voucherPoints) {
    if (getProtocolStatus() == ProtocolStatus.PROTOCOL_UPGRADE) {
      return new DecimalFormat("#.##").format(
              courseData.divide(courseData.getCourseProtocolData().getPrice() - voucherPoints, 100));
    }

    return new DecimalFormat("#.##").format(
        courseData.divide(courseData.getCourseProtocolData().getPrice() - voucherPoints, 100) +
            courseData.getCurrentRMBPrice());
  }

  /**
   * Scaled protocol price plus the course's original, not current, price.
   */
  public String getCourseProtocolOriginalPrice() {
    return new DecimalFormat("#.##").format(
        courseData.divide(courseData.getCourseProtocolData().getPrice(), 100) + courseData.getRMBPrice());
  }

  public String getCourseProtocolName() {
    return courseData.getCourseProtocolData().getName();
  }

  /**
   * Converts the stored price with diamondToYuan, formats it with the app's decimal pattern and
   * RMB template, and strikes it through in the theme's muted color.
   */
  public Spanned getCourseOriginalPriceSpanned(Context context) {
    DecimalFormat decimalFormat = new DecimalFormat(context.getString(R.string.decimal_format));
    String strOriginPrice =  context.getString(R.string.rmb_price, decimalFormat.format(AppRuntime.getInstance().diamondToYuan(courseData.getPrice())));
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c,value,true);
    return TextSpanUtils.getInstance().applyStrikeThrough(context, strOriginPrice,value);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Only the superclass state, targetInfo and isTypeFolder are written; reward flags, the caches,
   * lesson models, combineInfo and lastSelectProvince are absent from a restored instance. The
   * order here must match the Parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(this.targetInfo, flags);
    dest.writeByte(this.isTypeFolder ? (byte) 1 : (byte) 0);
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
   * other misreads the parcel.
   */
  public YQCourseQuery(Parcel in) {
    super(in);
    this.targetInfo = in.readParcelable(YQTargetInfoInProgress.class.getClassLoader());
    this.isTypeFolder = in.readByte() != 0;
  }

  public static final Parcelable.Creator<YQCourseQuery> CREATOR = new Parcelable.Creator<YQCourseQuery>() {
    @Override
    public YQCourseQuery createFromParcel(Parcel source) {
      return new YQCourseQuery(source);
    }

    @Override
    public YQCourseQuery[] newArray(int size) {
      return new YQCourseQuery[size];
    }
  };

  public ArrayList<YQLesson> getCanTryLessons() {
    return canTryLessons;
  }

  public void setCanTryLessons(ArrayList<YQLesson> canTryLessons) {
    this.canTryLessons = canTryLessons;
  }

  /**用户已购买或VIP赠送 */
  public boolean isUserBoughtOrVipAddCourse() {
    if (courseBoughtStatus == null) {
      courseBoughtStatus = getStatus();
    }
    switch (courseBoughtStatus) {
      case LOCAL_HAD_PRIVILEGE_ADD:
      case LOCAL_HAD_ORDER_ADD:
      case LOCAL_NO_PRIVILEGE_ADD:
      case LOCAL_NO_ORDER_ADD:
        return true;
    }
    return false;
  }

  /**用户已购买报名 */
  public boolean isUserBoughtCourse() {
    if (courseBoughtStatus == null) {
      courseBoughtStatus = getStatus();
    }
    switch (courseBoughtStatus) {
      case LOCAL_HAD_ORDER_ADD:
      case LOCAL_NO_ORDER_ADD:
        return true;
    }
    return false;
  }

  /** 用户是否曾通过权益添加课程 */
  public boolean isUserEverAddByPrivilege() {
    // An isBought of 0 means the course was added without a purchase; missing progress gives
    // false.
    return progress != null && progress.getIsBought() == 0;
  }

  public boolean isUserHasPrivilageNoBought() {
    return isUserHasPrivilageNoBought;
  }

  /**该课程是否有可试听的课时 */
  public boolean isHasCanTryLesson() {
    return courseData.isHasCanTry();
  }

  /**课程是否不可购买 */
  public boolean isCourseNoPurchase() {
    // The course is purchasable (false) only when seats remain or are unlimited and saleStatus is
    // neither before nor beyond the sale time. For example, a seat-limited course with 50 of 50
    // seats taken returns true.
    getCourseSaleState();
    if(!courseData.isSeatLimited() || (courseData.isSeatLimited() && courseData.getPeopleNumber() < courseData.getSeatNumber())) {
      if (saleStatus != SaleStatus.BEFORE_SALE_TIME && saleStatus != SaleStatus.BEYOND_SALE_TIME) {
        return false;
      }
    }
    return true;
  }

  /**是否线下课程 */
  public boolean isOfflineCourse() {
    return courseData.getIsGround() == 1;
  }

  public boolean isVipShow() {
    return courseData.isVip();
  }

  public boolean isAllowVips() {
    return courseData.isVip() && courseData.isAllowVips();
  }

  /**
   * A user with no matching VIP has an end time of 0, which is never later than now, so this also
   * returns true.
   */
  public boolean isUserVipTimeOut() {
    return getUserMaxEndTimeInCourseVips() <= TimeUtils.getInstance().getCurrentServerTime();
  }

  public boolean isAllowVoucher() {
    return  courseData.isAllowVoucher();
  }

  /**座位数是否有限 */
  public boolean isSeatLimited() {
    return courseData.isSeatLimited();
  }

  public boolean existenceOfPaidAmount() {
    YQProgressInCourse progress = getProgress();
    if(progress == null) return false;
    // True only for a priced course marked bought in progress.
    return courseData.getPrice() > 0 && getProgress().getIsBought() == 1;
  }

  public boolean isShowCourseConfirmDialog() {
    // Requires both one of the two A/B-test variants and an order address requirement for this
    // course id.
    boolean isTestGroup = AbTestManager.isScene48On() || AbTestManager.isScene48Variant2();
    boolean isNeedConfirm = app.user.AppConfig.getInstance().requiresOrderAddress(courseData.getId());
    return isTestGroup && isNeedConfirm;
  }

  @Override
  public boolean isShowProtocolClass() {
    // Requires protocol data and a protocol buy flag of 0, then either an on-sale, starting or
    // before-start sale state, or an order-add status.
    YQCourse.SaleStatus courseDetailSaleStatus = getCourseDetailSaleStatus();
    YQCourse.Status status = getStatus();
    return courseData.getCourseProtocolData() != null && courseData.getProtocolBuyFlag() == 0
        && (courseDetailSaleStatus == YQCourse.SaleStatus.ON_SELLING
        || courseDetailSaleStatus == YQCourse.SaleStatus.ON_STARTING
        || courseDetailSaleStatus == YQCourse.SaleStatus.BEFORE_START_TIME
        || status == YQCourse.Status.LOCAL_HAD_ORDER_ADD || status == YQCourse.Status.LOCAL_NO_ORDER_ADD);
  }

  /**
   * Folder lessons get their type name from their own name and are passed separately to
   * getSortLesson. Any folder sets isTypeFolder, which is never cleared here.
   */
  public ArrayList<YQLesson> getSortLessonList(ArrayList<YQLesson> dataSource) {
    ArrayList<YQLesson> lessonFolderList = new ArrayList<>();
    ArrayList<YQLesson> lessonNoFolderList = new ArrayList<>();
    for (YQLesson model : dataSource) {
      if (model.isTypeFolder()) {
        model.setTypeName(model.getName());   //拼出讲义标签
        lessonFolderList.add(model);
        isTypeFolder = true;
      } else {
        lessonNoFolderList.add(model);
      }
    }
    return getSortLesson(lessonFolderList, lessonNoFolderList);
  }

  /** 课时中是否有作业或pdf */
  public boolean isShowHomeworkAndPdf(ArrayList<YQLesson> dataSource) {
    // Stops at the first lesson that has either homework or PDFs.
    for (YQLesson lesson : dataSource) {
      if (lesson.hasHomeWork()) {
        return true;
      }
      if (lesson.hasPdfInfos()) {
        return true;
      }
    }
    return false;
  }

  public String getExpirationStr() {
    // Not-enrolled states have an expiration of 0, which is passed straight to the formatter.
    long usageTime = getExpirationTime();
    TextSpanUtils spanUtils = TextSpanUtils.getInstance();
    return spanUtils.formatRemainingExpiration(usageTime);
  }

  /**是否显示试听 */
  public boolean isShowCourseTry() {
    // Bought or added courses never show a trial; otherwise missing metadata also means no trial.
    if (isUserBoughtOrVipAddCourse()) {
      return false;
    }
    return courseData.getMetadata() != null && courseData.getMetadata().isShowCourseTry();
  }

  public boolean isHideCourseStartEndTime() {
    return courseData.getMetadata().isHideCourseStartEndTime();
  }

  public boolean isLessonHideTime() {
    return getCourseData().isLessonHideTime();
  }

  public void setCombineInfo(YQProductCombineObjectCategoryModel combineInfo) {
    this.combineInfo = combineInfo;
  }

  /** 判断是不是相同省份 做判断用 */
  private boolean isSameProvinceSelect() {
    // Returns true only when the province recorded earlier equals the current one. Otherwise it
    // records the current province and returns false. For example, a first call with "A" gives
    // false, a second with "A" gives true, and a call with "B" gives false and records "B".
    if (getTargetInfo() == null) {
      initTargetInfo();
    }

    if (lastSelectProvince == null && TextUtils.isEmpty(getTargetInfo().getProvince())) {
      return false;
    }
    if(lastSelectProvince != null && lastSelectProvince.equals(getUserSelectProvince())) {
      return true;
    }

    lastSelectProvince = getTargetInfo().getProvince();
    return false;
  }
  /** 获取用户选择的省份名称 */
  public String getUserSelectProvince() {
    // Builds target info lazily. Returns "" when no province is chosen, and records the first
    // non-empty province into lastSelectProvince without overwriting an existing one.
    if (getTargetInfo() == null) {
      initTargetInfo();
    }
    if (TextUtils.isEmpty(getTargetInfo().getProvince())) {
      return "";
    }
    if (TextUtils.isEmpty(lastSelectProvince)) {
      lastSelectProvince = getTargetInfo().getProvince();
    }
    return getTargetInfo().getProvince();
  }

  /**
   * Same types that set isAttachmentReward in isShowReward; the first match ends the scan.
   */
  public boolean targetRewardNeedAddress(List<YQReward> list) {
    for (YQReward model : list) {
      String type = model.getType();
      switch (type) {
        case "attachment":
        case "other": {
          return true;
        }
      }
    }
    return false;
  }

  public String getTargetText() {
    // Needs targetInfo to be set. Joins the non-empty parts with the full-width comma "，" and
    // drops a trailing one, so segment S and province P with no course or city give "S，P".
    StringBuilder text = new StringBuilder();
    if (!TextUtils.isEmpty(this.targetInfo.getSegment())) {
      text.append(this.targetInfo.getSegment()).append("，");
    }
    if (!TextUtils.isEmpty(this.targetInfo.getCourse())) {
      text.append(this.targetInfo.getCourse()).append("，");
    }
    if (!TextUtils.isEmpty(this.targetInfo.getProvince())){
      text.append(this.targetInfo.getProvince()).append("，");
    }
    if (!TextUtils.isEmpty(this.targetInfo.getCity())){
      text.append(this.targetInfo.getCity());
    }
    if (text.toString().endsWith("，")) {
      text.replace(text.length()-1, text.length(), "");
    }
    return text.toString();
  }

  /**
   * 是否可以按省份加载课程背景图
   */
  public boolean isCanReloadProvinceImage() {
    // Both province options and province-specific image URLs must exist before images are reloaded
    // by province.
    return !courseData.getTargetInfo().getProvinces().isEmpty()
        && !courseData.getProvinceProfileUrls().isEmpty();
  }

  /**
   * 是否可以按省份加载协议背景图
   */
  public boolean isCanReloadAgreementProvinceImage() {
    return !courseData.getTargetInfo().getProvinces().isEmpty()
            && !courseData.getCourseProtocolData().getProvinceProfileUrls().isEmpty();
  }

  /**
   * 获取各省份协议的背景图
   */
  public List<String> getAgreementProvinceBgUrl(String provinceName) {
    // An empty name gives the protocol's default images; otherwise the first province entry with
    // an equal name is used, falling back to the defaults.
    if (TextUtils.isEmpty(provinceName)) {
      return courseData.getCourseProtocolData().getProfileUrls();
    }
    List<YQProvinceProfileUrls> provinceList = courseData.getCourseProtocolData().getProvinceProfileUrls();
    for (YQProvinceProfileUrls province : provinceList) {
      if (province.getProvinces().equals(provinceName)) {
        return province.getBgUrl();
      }
    }
    //没有省份时，返回默认背景图
    return courseData.getCourseProtocolData().getProfileUrls();
  }

  /**
   * 获取各省份的背景图
   */
  public List<String> getProvinceBgUrl(String provinceName) {
    // Same lookup as getAgreementProvinceBgUrl, but over the course's own images.
    if (TextUtils.isEmpty(provinceName)) {
      return courseData.getProfileUrls();
    }
    List<YQProvinceProfileUrls> provinceList = courseData.getProvinceProfileUrls();
    for (YQProvinceProfileUrls province : provinceList) {
      if (province.getProvinces().equals(provinceName)) {
        return province.getBgUrl();
      }
    }
    return courseData.getProfileUrls();
  }

  public int getCourseTryCount() {
    // Trial limit from metadata, compared with the local count in isTestListenShow.
    return courseData.getMetadata().getCourseTryCount();
  }
}
