/*
 * A Parcelable course model, filled by Gson from JSON, that holds the course data, the user's
 * enrollment progress, homework and the server timestamp. From these it derives two views. One is
 * a sale state, computed only from the course's sale and start times and its seat limits. The
 * other is a purchase or privilege status, computed from refund flags, progress, the user's VIP
 * privileges and course flags. Both getters overwrite the public saleStatus and status fields as a
 * side effect, and those fields are then written to the parcel. VIP lookups branch on
 * AppContext.isTeacherService(): outside it they use the privilege model's global answers, and
 * inside it they match the user's VIPs against the course's allowed VIPs by vid.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.logicprocessor.model.voucher.YQObjectVouchers;

import app.util.TimeUtils;
import app.context.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程
 */
public class YQCourse implements Parcelable {

    public static final int COURSE_BY_PRIVILEGE = 0;
    public static final int COURSE_BY_ORDER = 1;

    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the same order
     * that writeToParcel writes them.
     */
    public static final Creator<YQCourse> CREATOR = new Creator<YQCourse>() {
        @Override
        public YQCourse createFromParcel(Parcel in) {
            return new YQCourse(in);
        }

        @Override
        public YQCourse[] newArray(int size) {
            return new YQCourse[size];
        }
    };
    /**
     * Defaults to 0 and is only stored, parcelled and exposed through its getter and setter.
     */
    private long newUserDeadline = 0;
    /**
     * Compared with courseData.getHasAllReserved() in getStatus; the value 1 marks a course whose
     * reservations are all taken.
     */
    private static final int COURSE_HAS_ALL_RESERVED = 1;
    /**
     * Overwritten on every getCourseSaleState call, so between calls it holds the last computed
     * value or whatever was parcelled.
     */
    public SaleStatus saleStatus;//售卖状态
    /**
     * Overwritten by getStatus and by the matching branches of getVipFreeEntranceStatus.
     */
    public Status status;//课程状态
    /**
     * getProtocolStatus derives its answer from getStatus and neither reads nor writes this field.
     */
    public ProtocolStatus protocolStatus;//协议状态

    /**
     * Many checks treat a null progress as the user having no enrollment, purchase or trial.
     */
    public YQProgressInCourse progress;//报名信息
    /**
     * Methods that read this field directly, rather than through getCourseData, require it to be
     * non-null.
     */
    @SerializedName("course_data")
    public YQCourseData courseData;//课程信息
    /**
     * getCourseAdded strips this key when it builds its trimmed copy.
     */
    @SerializedName("homeworks")
    public List<YQHomework> homework;//作业

    /**
     * The status computations read the current time from TimeUtils, not from this field.
     */
    @SerializedName("server_ts")
    public long serverTime;

    public List<String> privilegeStrings;
    private String parentId;
    private YQObjectVouchers objectVouchers;

    public YQCourse() {
    }

    /**
     * Enums arrive as ordinals with -1 meaning null, so reordering or inserting enum constants
     * changes what previously parcelled data decodes to.
     */
    public YQCourse(Parcel in) {
        int tmpSaleStatus = in.readInt();
        // A non-negative ordinal indexes values() directly; an ordinal outside the current
        // constant count would throw.
        saleStatus = tmpSaleStatus == -1 ? null : SaleStatus.values()[tmpSaleStatus];
        int tmpStatus = in.readInt();
        status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        int tmpProtocolStatus = in.readInt();
        protocolStatus = tmpProtocolStatus == -1 ? null : ProtocolStatus.values()[tmpProtocolStatus];
        // The class loader of the concrete type is needed so Parcel can instantiate the nested
        // Parcelable.
        progress = in.readParcelable(YQProgressInCourse.class.getClassLoader());
        courseData = in.readParcelable(YQCourseData.class.getClassLoader());
        // Parcel returns null here when a null list was written, so homework can come back null.
        homework = in.createTypedArrayList(YQHomework.CREATOR);
        serverTime = in.readLong();
        privilegeStrings = in.createStringArrayList();
        parentId = in.readString();
        newUserDeadline = in.readLong();
        objectVouchers = in.readParcelable(YQObjectVouchers.class.getClassLoader());
    }

    /**
     * Builds a copy of this course without lessons or homework by serialising it to JSON, deleting
     * those keys and parsing the result into a new YQCourse.
     */
    public YQCourse getCourseAdded() {
        try {
            String json = YQGsonUtils.toJson(this);
            JSONObject jsonObject = new JSONObject(json);
            // The keys here are the @SerializedName names, so "course_data" and "homeworks" are
            // the keys to remove, not the field names.
            JSONObject obj = jsonObject.optJSONObject("course_data");
            obj.remove("lessons"); //删除课次
            // The homework key can be absent from the serialised JSON, so it is removed only when
            // present.
            if (jsonObject.has("homeworks")) {
                jsonObject.remove("homeworks");//删除作业
            }
            YQCourse yqCourse = YQGsonUtils.fromJson(jsonObject, YQCourse.class);
            return yqCourse;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only reached after a JSONException; callers must handle the null.
        return null;
    }

    /**
     * Lazily stores an empty YQCourseData, so this getter never returns null and later direct
     * field reads also see the created object.
     */
    public YQCourseData getCourseData() {
        if (courseData == null) {
            courseData = new YQCourseData();
        }
        return courseData;
    }

    /**
     * Reads the reserve count from group info, then its stats, and returns 0 when either level is
     * missing. getReserveCount instead reads stats directly on the course data.
     */
    public int getCourseReserveCount() {
        if (courseData.getGroupInfo() != null){
            if (courseData.getGroupInfo().getStats() != null){
                return courseData.getGroupInfo().getStats().getReserveCount();
            }
        }
        return 0;
    }

    /**
     * The branch depends on whether a sale end time is set. Within each branch the checks run in a
     * fixed order and the first match wins, so moving a check changes results.
     */
    public SaleStatus getCourseSaleState() {
        long startSaleTime = courseData.getStartSaleTime();//售卖时间
        long startTime = courseData.getStartTime();//开课时间
        long endSaleTime = courseData.getEndSaleTime();

        // All course times are compared against this value, so they must use the same unit as
        // TimeUtils server time.
        long now = TimeUtils.getInstance().getCurrentServerTime();

        // A zero endSaleTime means the sale has no end, which selects the second branch.
        if (endSaleTime != 0) {
            // Example: startSale=100, startTime=200, endSale=300, no seat limit. At now=50 the
            // result is BEFORE_SALE_TIME, at 150 BEFORE_START_TIME, at 250 ON_SELLING and at 350
            // BEYOND_SALE_TIME.
            if (now < startSaleTime) {
                //未到售卖时间
                saleStatus = SaleStatus.BEFORE_SALE_TIME;
                //判断是否在座位限制售卖时间内
            } else if ((courseData.isSeatLimited()) && (courseData.getPeopleNumber() >= courseData.getSeatNumber())) {
                //如果此时间内座位已满并且开启了限制售卖，标记在此时间内座位已卖完
                saleStatus = SaleStatus.BEYOND_SALE_SEAT;
                //如果已经在销售中 并且开课时间在当前时间之后
            } else if ((now >= startSaleTime) && (startTime > now)) {
                // After the course starts, the state stays ON_SELLING until endSaleTime rather
                // than becoming ON_STARTING.
                saleStatus = SaleStatus.BEFORE_START_TIME;
            } else if (now >= startSaleTime && now < endSaleTime) {
                //开课时间已经过去  但在售卖时间内
                saleStatus = SaleStatus.ON_SELLING;
            } else {
                // This is also reached when the sale window has closed, even if startTime is later
                // than endSaleTime, because the earlier branch only catches now < startTime when
                // the seats are not full.
                saleStatus = SaleStatus.BEYOND_SALE_TIME;
            }
        } else {
            //判断是否在座位限制售卖时间内
            if ((courseData.isSeatLimited()) && (courseData.getPeopleNumber() >= courseData.getSeatNumber())) {
                //如果此时间内座位已满并且开启了限制售卖，标记在此时间内座位已卖完
                saleStatus = SaleStatus.BEYOND_SALE_SEAT;
            } else {
                //没有开售时间设定
                if (startSaleTime == 0) {
                    // With no sale start time, only the course start matters. With startTime=200,
                    // now=150 gives BEFORE_START_TIME and now=200 gives ON_STARTING.
                    if (now < startTime) {//若当前时间小于开课时间
                        saleStatus = SaleStatus.BEFORE_START_TIME;
                    } else {//当时间已经过了开课时间,视为开课
                        saleStatus = SaleStatus.ON_STARTING;
                    }
                    //有设定开售时间
                } else {
                    // Example: startSale=100 and startTime=200. At now=50 the result is
                    // BEFORE_SALE_TIME, at 150 BEFORE_START_TIME and at 250 ON_STARTING.
                    if (now < startSaleTime) {
                        saleStatus = SaleStatus.BEFORE_SALE_TIME;
                        //如果已经在销售中 并且开课时间在当前时间之后
                    } else if ((now >= startSaleTime) && (startTime > now)) {
                        saleStatus = SaleStatus.BEFORE_START_TIME;
                    } else {
                        //开课时间已经过去
                        saleStatus = SaleStatus.ON_STARTING;
                    }
                }
            }
        }
        // The result is also cached in the saleStatus field.
        return saleStatus;
    }

    /**
     * Uses getCourseData, so it works even when courseData is null; it returns 0 when metadata is
     * missing.
     */
    public int getFreeTryTotalNumber() {
        if (getCourseData().getMetadata() != null) {
            return getCourseData().getMetadata().getLessonTryWatchCount();
        }
        return 0;
    }

    /**
     * Replaces a null list with an empty one and keeps it, so callers can iterate and add to the
     * result.
     */
    public List<YQHomework> getHomework() {
        if (homework == null) {
            homework = new ArrayList<>();
        }
        return homework;
    }

    public long getNewUserDeadline() {
        return newUserDeadline;
    }

    public YQObjectVouchers getObjectVouchers() {
        return objectVouchers;
    }

    public String getParentId() {
        return parentId;
    }

    public YQProgressInCourse getProgress() {
        return progress;
    }

    /**
     * Calls getStatus, which also overwrites the status field. Group-buying maps to
     * PROTOCOL_GROUP_BUYING, both owned-by-order statuses map to PROTOCOL_UPGRADE, and every other
     * status maps to PROTOCOL_BUY.
     */
    public ProtocolStatus getProtocolStatus() {
        Status courseStatus = getStatus();
        if (courseStatus == Status.COURSE_ON_GROUP_BUYING) {
            //拼团课
            return ProtocolStatus.PROTOCOL_GROUP_BUYING;
        } else if (courseStatus == Status.LOCAL_HAD_ORDER_ADD
                || courseStatus == Status.LOCAL_NO_ORDER_ADD
        ) {
            return ProtocolStatus.PROTOCOL_UPGRADE;
        } else {
            return ProtocolStatus.PROTOCOL_BUY;
        }
    }

    /**
     * Returns 0 when the course data has no stats object.
     */
    public int getReserveCount() {
        if (courseData.getStats() == null) {
            return 0;
        } else {
            return courseData.getStats().getReserveCount();
        }
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Builds a display list that places each folder entry before its child lessons and gives the
     * children running numbers. Both input lists are sorted in place, and matched lessons get
     * their type name set to the folder's name.
     */
    public ArrayList<YQLesson> getSortLesson(ArrayList<YQLesson> folder, ArrayList<YQLesson> yqLessonsList) {
        // Sorting uses YQLesson's own ordering, so folder order follows that comparison.
        Collections.sort(folder);
        int index = 0;
        ArrayList<YQLesson> yqLessonArrayList = new ArrayList<>();
        if (folder.size() > 0) {
            for (YQLesson folderLesson : folder) {
                List<YQLesson> imageLessons = new LinkedList<>();
                for (YQLesson lessonLesson : yqLessonsList) {
                    // A child belongs to a folder when its parent id equals the folder's id.
                    // Lessons matching no folder never reach the result.
                    if (folderLesson.getId() == lessonLesson.getParentId()) {
                        lessonLesson.setTypeName(folderLesson.getName());
                        imageLessons.add(lessonLesson);
                    }
                }
                // The children are sorted before the folder is put at position 0, so the folder
                // always leads its group.
                Collections.sort(imageLessons);
                imageLessons.add(0, folderLesson);
                // A size above 1 means the folder has at least one child. Empty folders are
                // skipped and are not added to the output.
                if (imageLessons.size() > 1) {
                    index++;
                    // index is shared across folders, so numbering continues. For folder A with
                    // two lessons and folder B with one, the result is A, a1 "1", a2 "2", B, b1
                    // "3"; folders themselves get no number.
                    imageLessons.get(1).setSortShown(String.valueOf(index));
                    for (int i = 2; i < imageLessons.size(); i++) {
                        index++;
                        imageLessons.get(i).setSortShown(String.valueOf(index));
                    }
                    yqLessonArrayList.addAll(imageLessons);
                }
            }
        } else {
            // Without folders, all lessons are sorted and numbered from "1" to "n" in that order.
            Collections.sort(yqLessonsList);
            int index2 = 0;
            if (yqLessonsList.size() > 0) {
                yqLessonsList.get(0).setSortShown(String.valueOf(index2 + 1));
                for (int i = 1; i < yqLessonsList.size(); i++) {
                    index2++;
                    yqLessonsList.get(i).setSortShown(String.valueOf(index2 + 1));
                }
                yqLessonArrayList.addAll(yqLessonsList);
            }
        }
        return yqLessonArrayList;
    }

    /**
     * Resolves the status by checking rules in priority order and returning the first match, also
     * storing it in the status field. Moving a check changes which status wins when several apply.
     */
    public Status getStatus() {
        long now = TimeUtils.getInstance().getCurrentServerTime();

        //退款中或退款成功
        if (isCourseRefunding() || isCourseRefundSuccess()) {
            status = Status.COURSE_BUY_PRICE;
            return status;
        }

        //已购买 未过期
        if (progress != null && progress.getIsBought() == 1 && progress.getStatus() == 0 && progress.getExpiration() > now) {
            status = Status.LOCAL_HAD_ORDER_ADD;
            return status;
        }

        //未购买 VIP权限未过期
        if (progress != null && progress.getIsBought() == 0 && (progress.getStatus() == 0) && getUserMaxEndTimeInCourseVips() > now && courseData.isVip()) {
            status = Status.LOCAL_HAD_PRIVILEGE_ADD;
            return status;
        }

        //已购买 未过期
        if (progress != null && progress.getIsBought() == 1 && progress.getExpiration() > now) {
            status = Status.LOCAL_NO_ORDER_ADD;
            return status;
        }

        //未购买 VIP权限未过期
        if (progress != null && progress.getIsBought() == 0 && getUserMaxEndTimeInCourseVips() > now && courseData.isVip()) {//在vip有效期内
            status = Status.LOCAL_NO_PRIVILEGE_ADD;
            return status;
        }

        //试听中
        if (progress != null && progress.getIsBought() == 0 && progress.getExpiration() > now) {
            status = Status.COURSE_NOVICE_TRYING;
            return status;
        }

        //拼团课
        if (courseData.isCollageGroupBuy()) {
            status = Status.COURSE_ON_GROUP_BUYING;
            return status;
        }

        //未开售
        if (courseData.getStartSaleTime() > now) {
            if (getUserMaxEndTimeInCourseVips() > now && courseData.isVip()) {
                status = Status.COURSE_NOT_ON_SALE_HAD_PRIVILEGE;
            } else if (courseData.getCurrentPrice() > 0) {
                status = Status.COURSE_NOT_ON_SALE_NO_PRIVILEGE;
            } else {
                status = Status.COURSE_NOT_ON_SALE_NO_PRIVILEGE_FREE;
            }
            return status;
        }

        //预约已满
        if (courseData.getHasAllReserved() == COURSE_HAS_ALL_RESERVED) {
            status = Status.COURSE_HAS_ALL_RESERVED;
            return status;
        }

        // A matching VIP overrides the seat-full and sale-ended checks below.
        if (getUserMaxEndTimeInCourseVips() > now && courseData.isVip()) {//vip有效期内
            status = Status.COURSE_PRIVILEGE_USER_HAS;
            return status;
        }

        // The seat limit is checked before the sale end, so a full course that has also stopped
        // selling reports COURSE_HAS_FULL.
        if (courseData.isSeatLimited() && courseData.getPeopleNumber() >= courseData.getSeatNumber()) {
            //座位已满
            status = Status.COURSE_HAS_FULL;
            return status;
        } else if (courseData.getEndSaleTime() != 0 && now >= courseData.getEndSaleTime()) {
            //已经结束售卖时间了
            status = Status.COURSE_BEYOND_SALE_TIME;
            return status;
        }

        // Any price that is not above 0, including negative values, is reported as free.
        if (courseData.getCurrentPrice()>0) {
            status = Status.COURSE_BUY_PRICE;
            return status;
        } else {
            status = Status.COURSE_BUY_FREE;
            return status;
        }
    }

    /**
     * Returns 0 when there is no progress.
     */
    public int getUserFreeTryNumber() {
        if (getProgress() != null) {
            return getProgress().getLessonTryWatchCount();
        }
        return 0;
    }

    /**
     * 得到最大有效期的vip
     */
    public long getUserMaxEndTimeInCourseVips() {
        // Returns the end time that callers compare with now, where 0 means no usable VIP. Outside
        // teacher service, it is the model's largest valid VIP end time, with no course filter.
        YQVIPStatusModel yqVIPStatusModel = YQUserPrivilege.getInstance().getModel();
        if (!AppContext.getInstance().isTeacherService()) {
            return yqVIPStatusModel.getValidVipsMaxEndTime();//取vip权限列表最大的 有效权限
        }
        // This list is all of the user's VIPs, expired ones included, so the result can lie in the
        // past; callers reject it with "> now".
        List<YQVIPStatusModel.VIPBean> vipList = yqVIPStatusModel.getVipList();//用户所有权限
        List<YQVIPStatusModel.VIPBean> allowedVips = courseData.getAllowedVips();//allow权限
        if (vipList.isEmpty()) {
            return 0;
        }
        if (allowedVips.isEmpty()) {
            return 0;
        }
        YQVIPStatusModel.VIPBean maxValidVipBean = null;
        // Keeps the latest end time among the user's VIPs whose vid appears in the course's
        // allowed list. User VIPs with vid 1 ending at 500 and vid 2 ending at 800, with only vid
        // 1 allowed, give 500.
        for (YQVIPStatusModel.VIPBean vipbean : vipList) {
            for (YQVIPStatusModel.VIPBean vipbean1 : allowedVips) {
                if (vipbean.getVid() == vipbean1.getVid()) {
                    if (maxValidVipBean == null || vipbean.getEndTime() > maxValidVipBean.getEndTime()) {
                        maxValidVipBean = vipbean;
                    }
                }
            }
        }
        if (maxValidVipBean == null) {
            return 0;
        } else {
            return maxValidVipBean.getEndTime();
        }
    }

    /**
     * 得到最大有效期的vip
     */
    public YQVIPStatusModel.VIPBean getUserMaxEndTimeVipInCourseVips() {
        // Same matching as getUserMaxEndTimeInCourseVips, but returns the VIP itself or null.
        // Outside teacher service, it returns the model's getVip() without a course filter.
        YQVIPStatusModel yqVIPStatusModel = YQUserPrivilege.getInstance().getModel();
        if (!AppContext.getInstance().isTeacherService()) {
            return yqVIPStatusModel.getVip();//取vip权限列表最大的 有效权限
        }
        List<YQVIPStatusModel.VIPBean> vipList = yqVIPStatusModel.getVipList();//用户所有权限
        List<YQVIPStatusModel.VIPBean> allowedVips = courseData.getAllowedVips();//allow权限
        if (vipList.isEmpty()) {
            return null;
        }
        if (allowedVips.isEmpty()) {
            return null;
        }
        YQVIPStatusModel.VIPBean maxValidVipBean = null;
        for (YQVIPStatusModel.VIPBean vipbean : vipList) {
            for (YQVIPStatusModel.VIPBean vipbean1 : allowedVips) {
                if (vipbean.getVid() == vipbean1.getVid()) {
                    if (maxValidVipBean == null || vipbean.getEndTime() > maxValidVipBean.getEndTime()) {
                        maxValidVipBean = vipbean;
                    }
                }
            }
        }
        return maxValidVipBean;
    }

    /**
     * 得到有效的 未过期的最大有效期的vip
     */
    public YQVIPStatusModel.VIPBean getUserValidMaxEndTimeVipBeanInCourseVips() {
        // Outside teacher service, returns the first valid VIP, with no course filter.
        YQVIPStatusModel yqVIPStatusModel = YQUserPrivilege.getInstance().getModel();
        if (!AppContext.getInstance().isTeacherService()) {
            if (yqVIPStatusModel.getValidVips().isEmpty()) {
                return null;
            } else {
                return yqVIPStatusModel.getValidVips().get(0);
            }
        }
        // Unlike the two methods above, only unexpired VIPs take part, so any non-null result is
        // currently valid.
        List<YQVIPStatusModel.VIPBean> vipList = yqVIPStatusModel.getValidVips();//用户有效 未过期的权限
        List<YQVIPStatusModel.VIPBean> allowedVips = courseData.getAllowedVips();//allow权限
        if (vipList.isEmpty()) {
            return null;
        }
        if (allowedVips.isEmpty()) {
            return null;
        }
        YQVIPStatusModel.VIPBean maxValidVipBean = null;
        for (YQVIPStatusModel.VIPBean vipbean : vipList) {
            for (YQVIPStatusModel.VIPBean vipbean1 : allowedVips) {
                if (vipbean.getVid() == vipbean1.getVid()) {
                    if (maxValidVipBean == null || vipbean.getEndTime() > maxValidVipBean.getEndTime()) {
                        maxValidVipBean = vipbean;
                    }
                }
            }
        }
        return maxValidVipBean;
    }

    /**
     * VIP免费入口状态
     */

    public Status getVipFreeEntranceStatus() {

        // Unlike getStatus, a sale start exactly equal to now still counts as not on sale here.
        long now = TimeUtils.getInstance().getCurrentServerTime();

        //未开售
        if (courseData.getStartSaleTime() >= now) {
            status = Status.COURSE_NOT_ON_SALE_HAD_PRIVILEGE;
            return status;
        } else if (progress != null && progress.getStatus() == 0 && getUserMaxEndTimeInCourseVips() > now)    //VIP 未过期
        {
            status = Status.LOCAL_HAD_PRIVILEGE_ADD;
            return status;
        } else if (progress != null && progress.getIsBought() == 0 && getUserMaxEndTimeInCourseVips() > now)//未购买 在有效权限里
        {
            status = Status.LOCAL_NO_PRIVILEGE_ADD;
            return status;
        } else if (isCourseVipUserHave())   //用户拥有课程VIP
        {
            status = Status.COURSE_PRIVILEGE_USER_HAS;
            return status;
        }
        // When no branch matches, the previous value of status is returned unchanged; it may be
        // null or left over from an earlier getStatus call.
        return status;
    }

    /**
     * Produces wxLink followed by "?courseId=<course id>&classId=<class id>". Returns an empty
     * string when progress or its class is missing.
     */
    public String getWxGroupPath() {
        if (getProgress() != null) {
            if (getProgress().getClassInCourseProgress() != null) {
                return getProgress().getClassInCourseProgress().getWxLink() + "?courseId=" + getCourseData().getId() + "&classId=" + getProgress().getClassInCourseProgress().getId();
            }
        }
        return "";
    }

    /**
     * Returns an empty string when progress or its class is missing.
     */
    public String getWxKey() {
        if (getProgress() != null) {
            if (getProgress().getClassInCourseProgress() != null) {
                return getProgress().getClassInCourseProgress().getWxKey();
            }
        }
        return "";
    }

    /**
     * Stores the given list as is, the same as setHomework.
     */
    public void initHomework(List<YQHomework> homework) {
        this.homework = homework;
    }

    /**
     * 通过VIP加课
     */
    public boolean isAddCourseByVip() {
        //VIP 有效期 > 当前时间
        long now = TimeUtils.getInstance().getCurrentServerTime();
        // Requires the course and the enrollment to both be VIP-flagged and a matching VIP to end
        // after now.
        return courseData.isVip() && progress.isVip() && getUserMaxEndTimeInCourseVips() > now;
    }

    public boolean isAddCourseByVipExpirationEnd() {
        long now = TimeUtils.getInstance().getCurrentServerTime();
        // Uses a strict "<", so an end time exactly equal to now makes both this method and
        // isAddCourseByVip false.
        return courseData.isVip() && progress.isVip() && getUserMaxEndTimeInCourseVips() < now;
    }

    public boolean isCanAssistantCode() {
        return getCourseData().isAllowPromotion();
    }

    /**
     * Each call recomputes getStatus up to twice, and isShowProtocolClass recomputes both states
     * again, overwriting the cached fields each time.
     */
    public boolean isCheckFirstProtocolTab() {
        boolean isLocalStatus = false;
        if (getStatus() == Status.LOCAL_HAD_ORDER_ADD || getStatus() == Status.LOCAL_NO_ORDER_ADD) {
            isLocalStatus = true;
        }
        return (getCourseData().showNormalClass() && isShowProtocolClass() &&
                getCourseData().getCourseProtocolDatas() != null && !getCourseData().getCourseProtocolDatas().isEmpty() && isLocalStatus);
    }

    public boolean isCourseRefundSuccess() {
        if (progress == null) {
            return false;
        }
        return progress.getExtraInfo() != null && progress.getExtraInfo().isRefundSuccess();
    }

    public boolean isCourseRefunding() {
        if (progress == null) {
            return false;
        }
        return progress.getExtraInfo() != null && progress.getExtraInfo().isRefunding();
    }

    /**
     * Outside teacher service, the course's VIP flag plus any valid VIP for the user is enough. In
     * teacher service, at least one valid VIP must share a vid with the course's allowed VIPs.
     */
    public boolean isCourseVipUserHave() {
        if (!AppContext.getInstance().isTeacherService()) {
            return courseData.isVip() && YQUserPrivilege.getInstance().getModel().isHasValidVip();
        }

        YQVIPStatusModel yqVIPStatusModel = YQUserPrivilege.getInstance().getModel();
        List<YQVIPStatusModel.VIPBean> vipList = yqVIPStatusModel.getValidVips();//用户有效权限
        List<YQVIPStatusModel.VIPBean> allowedVips = courseData.getAllowedVips();//allow权限
        if (vipList.isEmpty()) {
            return false;
        }
        if (allowedVips.isEmpty()) {
            return false;
        }
        for (YQVIPStatusModel.VIPBean vipbean : vipList) {
            for (YQVIPStatusModel.VIPBean vipbean1 : allowedVips) {
                if (vipbean.getVid() == vipbean1.getVid()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isHasAttachment() {
        if (progress == null) {
            return false;
        }
        return progress.getExtraInfo() != null && progress.getExtraInfo().isHasAttachment();
    }

    public boolean isHasCourseEvaluation() {
        return getCourseData() != null && getCourseData().getMetadata() != null && getCourseData().getMetadata().getIsCourseEvaluate() == 1;
    }

    /**
     * The flag value 1 means the course has a protocol; every other value means it does not.
     */
    public boolean isHasProtocol() {
        return courseData.getHasProtocol() == 1;
    }

    /**
     * A key counts only for courses that assign classrooms, and only when it is neither null nor
     * empty.
     */
    public boolean isHasWxKey() {
        if (getCourseData().isAssignClassroom()) {
            if (getProgress() != null) {
                if (getProgress().getClassInCourseProgress() != null) {
                    return !TextUtils.isEmpty(getProgress().getClassInCourseProgress().getWxKey());
                }
            }
        }

        return false;
    }

    /**
     * Needs a protocol and a sale state of ON_SELLING, ON_STARTING or BEFORE_START_TIME.
     * Seat-limited courses must also have a seat number at least equal to the people number.
     */
    public boolean isShowAgreeTag() {
        boolean isShowAgree;
        if (getCourseData().isSeatLimited()) {
            isShowAgree = (isHasProtocol() && getCourseSaleState() == SaleStatus.ON_SELLING && getCourseData().getSeatNumber() >= getCourseData().getPeopleNumber()) ||
                    (isHasProtocol() && getCourseSaleState() == SaleStatus.ON_STARTING && getCourseData().getSeatNumber() >= getCourseData().getPeopleNumber()) ||
                    (isHasProtocol() && getCourseSaleState() == SaleStatus.BEFORE_START_TIME && getCourseData().getSeatNumber() >= getCourseData().getPeopleNumber());
        } else {
            isShowAgree = (isHasProtocol() && getCourseSaleState() == SaleStatus.ON_SELLING) ||
                    (isHasProtocol() && getCourseSaleState() == SaleStatus.ON_STARTING) ||
                    (isHasProtocol() && getCourseSaleState() == SaleStatus.BEFORE_START_TIME);
        }
        return isShowAgree;
    }

    /**
     * 有协议数据且未购买协议，并且在售卖中、已开课、未开课或已购买
     */

    public boolean isShowProtocolClass() {
        // Needs protocol data with no protocol bought yet (buy flag 0), plus a sale state of
        // selling, started or before start, or an owned-by-order status.
        SaleStatus saleStatus = getCourseSaleState();
        Status status = getStatus();
        return courseData.getCourseProtocolData() != null && courseData.getProtocolBuyFlag() == 0 && (saleStatus == SaleStatus.ON_SELLING || saleStatus == SaleStatus.ON_STARTING || saleStatus == SaleStatus.BEFORE_START_TIME
                || status == Status.LOCAL_HAD_ORDER_ADD || status == Status.LOCAL_NO_ORDER_ADD
        );
    }

    /**
     * Uses a strict ">", so a sale starting exactly now is no longer "soon".
     */
    public boolean isSoonSale() {
        return courseData.getStartSaleTime() > TimeUtils.getInstance().getCurrentServerTime();
    }

    public void setCourseData(YQCourseData courseData) {
        this.courseData = courseData;
    }

    public void setHomework(List<YQHomework> homework) {
        this.homework = homework;
    }

    public void setNewUserDeadline(long newUserDeadline) {
        this.newUserDeadline = newUserDeadline;
    }

    public void setObjectVouchers(YQObjectVouchers objectVouchers) {
        this.objectVouchers = objectVouchers;
    }

    public void setParentId(String s) {
        this.parentId = s;
    }

    public void setProgress(YQProgressInCourse yqProgressInCourse) {
        this.progress = yqProgressInCourse;
    }

    /**
     * In teacher service, the course must be VIP-enabled and allow VIPs, and the user must then
     * hold a matching valid VIP. Otherwise the course must be VIP-enabled.
     */
    public boolean isVipFreeEntranceShow() {
        if (AppContext.getInstance().isTeacherService()) {
            if (courseData.isVip() && courseData.isAllowVips()) {
                return isCourseVipUserHave();
            } else {
                return false;
            }
        } else {
            if (!courseData.isVip()) {
                return false;
            }
            long now = TimeUtils.getInstance().getCurrentServerTime();
            // The last alternative covers the two before it, so the result reduces to: not
            // bought-and-unexpired, and a VIP end time after now.
            return !(progress != null && progress.getIsBought() == 1 && progress.getExpiration() > now) && //非购买未过期
                    ((progress != null && progress.getStatus() == 0 && getUserMaxEndTimeInCourseVips() > now) || //权限未过期
                    (progress != null && progress.getIsBought() == 0 && getUserMaxEndTimeInCourseVips() > now) ||//未购买 权限未过期
                    getUserMaxEndTimeInCourseVips() > now);//权限未过期
        }

    }

    //作业是否被退回
    public boolean workIsReturn() {
        // Returns true as soon as any homework has comment status 3, which the comment above calls
        // returned homework. An empty list gives false.
        if (getHomework() != null) {
            boolean result = false;
            for (YQHomework homework : getHomework()) {
                if (homework.getCommentStatus() == 3) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        return false;
    }

    /**
     * Ordinals of these constants are what gets parcelled, so their order is part of the parcel
     * format.
     */
    public enum SaleStatus {
        BEFORE_SALE_TIME, BEFORE_START_TIME, ON_SELLING, ON_STARTING, BEYOND_SALE_TIME, BEYOND_SALE_SEAT
    }

    /**
     * Parcelled by ordinal, so appending is the only change that keeps older parcelled values
     * decoding to the same constants.
     */
    public enum Status implements Serializable {
        LOCAL_HAD_ORDER_ADD, //已购买
        LOCAL_HAD_PRIVILEGE_ADD, //VIP权限加课
        LOCAL_NO_ORDER_ADD, //已购买
        LOCAL_NO_PRIVILEGE_ADD, //VIP权限加课
        COURSE_NOT_ON_SALE_HAD_PRIVILEGE,  //未开售 有权限
        COURSE_NOT_ON_SALE_NO_PRIVILEGE,  //未开售 无权限 有价格
        COURSE_NOT_ON_SALE_NO_PRIVILEGE_FREE,  //未开售 无权限 免费
        COURSE_HAS_ALL_RESERVED,         //预约已满
        COURSE_PRIVILEGE_USER_HAS,       //拥有VIP权限
        COURSE_HAS_FULL,       //座位满
        COURSE_BEYOND_SALE_TIME,        //超过售卖时间
        COURSE_BUY_PRICE,        //有价格
        COURSE_BUY_FREE,         //无价格
        COURSE_ON_GROUP_BUYING,  //拼团课
        COURSE_REFUND,
        COURSE_NOVICE_TRYING  //试听中
    }

    public enum ProtocolStatus implements Serializable {
        PROTOCOL_BUY, PROTOCOL_UPGRADE, PROTOCOL_GROUP_BUYING
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them, with -1 standing in for
     * a null enum. Any field added must go in the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.saleStatus == null ? -1 : this.saleStatus.ordinal());
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.protocolStatus == null ? -1 : this.protocolStatus.ordinal());
        dest.writeParcelable(this.progress, flags);
        dest.writeParcelable(this.courseData, flags);
        dest.writeTypedList(this.homework);
        dest.writeLong(this.serverTime);
        dest.writeStringList(this.privilegeStrings);
        dest.writeString(this.parentId);
        dest.writeLong(this.newUserDeadline);
        dest.writeParcelable(this.objectVouchers, flags);
    }
}
