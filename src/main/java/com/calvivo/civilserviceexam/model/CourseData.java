/*
 * Holds one course as read from JSON through Gson field mappings, and carries it between Android
 * components as a Parcelable. The main path is display. handleStatusShow puts a price or
 * availability label on a TextView. setCourseStateString looks at the sale window and start time,
 * then fills a status view and a head-count view through handleCourseState, handleRestTime and
 * handleCoursePeople. setCourseStateString stores the night-mode flag that handleRestTime later
 * reads. The contact helpers filter the contacts list by flag and by the QQ key, and the list
 * getters replace null lists with empty ones that are stored on first access.
 */
package com.calvivo.civilserviceexam.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.zalravia.R;
import app.util.AppSettings;
import app.util.ExamUrls;
import app.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CourseData implements Parcelable {

    /**
     * Only isLive() returns these two labels: the first for a positive isLive value, the second
     * otherwise.
     */
    private static final String IS_LIVE = "直播课";
    private static final String NO_LIVE = "录播课";
    private static final String QQ_GROUP = "QQ群";

    /**
     * Only hasAllReserved is compared with this value, in handleStatusShow; any other value leaves
     * the course open unless the seat rule applies.
     */
    public static final int COURSE_HAS_ALL_RESERVED = 1;
    public static final int COURSE_RECOMMEND_TYPE_REQUIRED = 1;
    public static final int COURSE_RECOMMEND_TYPE_ELECTIVE = 2;


    private int id;
    private String name;
    @SerializedName("bg_url")
    private String bgUrl;
    private String desc;
    private List<String> segment;
    private List<String> course;
    private List<String> province;
    @SerializedName("test_type")
    private List<String> testType;
    private int type;
    private String exam;
    private String content;
    private int hours;
    private int price;
    private Stats stats;
    @SerializedName("teacher_info")
    private List<TeacherInfo> teacherInfo;
    @SerializedName("extra_info")
    private List<ExtraInfo> extraInfo;
    @SerializedName("create_time")
    private int createTime;
    @SerializedName("update_time")
    private int updateTime;
    private List<Lesson> lessons;
    @SerializedName("profile_url")
    private String profileUrl;
    @SerializedName("max_classroom_number")
    private int maxClassroomNumber;
    @SerializedName("publish_time")
    private int publishTime;
    @SerializedName("validate_days")
    private int validateDays;
    @SerializedName("is_vip_course")
    private int isVipCourse;
    @SerializedName("fit_for")
    private String fitFor;
    @SerializedName("current_price")
    private int currentPrice;
    @SerializedName("has_attachment")
    private int hasAttachment;
    @SerializedName("max_crystals_pay")
    private int maxCrystalsPay;
    private List<Reward> rewards;
    /**
     * The sale and start times are compared with the current time divided by 1000, and
     * handleRestTime counts their gaps in seconds; 0 in startSaleTime or endSaleTime means that
     * bound is absent.
     */
    @SerializedName("start_sale_time")
    private int startSaleTime;
    @SerializedName("end_sale_time")
    private int endSaleTime;
    private int status;
    @SerializedName("fake_view_count")
    private int fakeViewCount;
    @SerializedName("fake_buy_count")
    private int fakeBuyCount;
    private List<Contact> contacts;
    @SerializedName("allowed_privileges")
    private List<String> allowedPrivileges;
    @SerializedName("is_recommend")
    private int isRecommend;
    @SerializedName("has_online_service")
    private int hasOnlineService;
    private int power;
    private int version;
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("end_time")
    private int endTime;
    @SerializedName("is_live")
    private int isLive;
    @SerializedName("target_info")
    private TargetInfo targetInfo;
    @SerializedName("success_message")
    private String successMessage;
    private boolean isExpirationEnd;
    /**
     * A value of 0 means no seat limit; any other value makes isSeatLimited true and turns on the
     * seats-full and capped-count rules.
     */
    @SerializedName("seat_number")
    private int seatNumber;
    @SerializedName("discount_info")
    private DiscountInfo discountInfo;
    /**
     * Written by setCourseStateString from AppSettings and read by handleRestTime, so the
     * remaining-time text follows the mode as of the last setCourseStateString call; it is also
     * carried through the parcel.
     */
    private boolean isNight;
    @SerializedName("has_all_reserved")
    private int hasAllReserved;

    /**
     * Picks one label for the status view, in priority order: effective course, full, sale closed,
     * paid price, free. The caller's TypedValue is reused by every branch, and the theme attribute
     * must be resolved into it before typedValue.resourceId is read for the colour.
     */
    public void handleStatusShow(TextView status, TypedValue typedValue,
                                 Context context, boolean isEffective) {
        // The clock value is divided by 1000 to match the scale of the int sale times it is
        // compared with.
        long currentTime = TimeUtils.getInstance().getCurrentTime() / 1000;


        // 优先判断是不是有效课程
        if (isEffective) {
            // An effective course skips every availability check and always uses the price colour
            // with the effective text.
            context.getTheme().resolveAttribute(R.attr.priceTextColor,
                    typedValue, true);
            status.setTextColor(ContextCompat
                    .getColor(context, typedValue.resourceId));
            status.setText(context.getString(R.string.course_price_show_effective));
        } else {
            // 人数已满（全部预约或座位已满）时显示报满状态
            if (getHasAllReserved() == COURSE_HAS_ALL_RESERVED
                    || isSeatLimited()
                    && getPeopleNumber() >= getSeatNumber()) {
                // The full condition groups as hasAllReserved == 1, or both seat-limited and
                // buyers >= seats, because && binds tighter than ||. For example, 50 seats with 50
                // buyers counts as full, while seatNumber 0 with any number of buyers never does
                // by this rule.
                context.getTheme().resolveAttribute(R.attr.hintTextColor, typedValue, true);
                status.setTextColor(ContextCompat.getColor(context, typedValue
                        .resourceId));
                status.setText(R.string.course_price_show_reserved);
            } else {
                // The deadline only counts when one is set. A course with endSaleTime 0 never
                // shows the deadline label, however late it is.
                if (getEndSaleTime() != 0 && currentTime >= getEndSaleTime()) {
                    context.getTheme().resolveAttribute(R.attr.hintTextColor,
                            typedValue, true);
                    status.setTextColor(ContextCompat
                            .getColor(context, typedValue.resourceId));
                    status.setText(R.string.course_price_show_deadline);
                } else {
                    // Zero or a negative currentPrice both fall through to the free label.
                    if (getCurrentPrice() > 0) {
                        context.getTheme().resolveAttribute(
                                R.attr.priceTextColor, typedValue, true);
                        status.setTextColor(ContextCompat.getColor(context,
                                typedValue.resourceId));
                        // The pattern "#.#" keeps at most one decimal and drops a trailing zero:
                        // 12.0 shows as "12", 12.5 as "12.5", and 12.46 rounds to "12.5".
                        DecimalFormat decimalFormat = new DecimalFormat("#.#");
                        status.setText(context.getString(
                                R.string.course_price_show,
                                decimalFormat.format(getCurrentRMBPrice())));
                    } else {
                        context.getTheme().resolveAttribute(
                                R.attr.priceTextColor, typedValue, true);
                        status.setTextColor(ContextCompat.getColor(context,
                                typedValue.resourceId));
                        status.setText(R.string.course_price_show_free);
                    }
                }
            }
        }
    }

    /**
     * Fills the status text and the head-count text from the sale window. When an end-sale time
     * exists, the order is: before sale, sale open but not started, counting down to the deadline,
     * then closed. Without one, only the start time and the optional sale start decide between a
     * countdown and in progress. Every path sets both views.
     */
    public void setCourseStateString(TextView status, TextView personCount, Context context) {
        // Seconds, on the same scale as the sale and start fields.
        long currentTime = TimeUtils.getInstance().getCurrentTime() / 1000;
        final long startSaleTime = getStartSaleTime();
        final long startTime = getStartTime();
        final long endSaleTime = getEndSaleTime();
        // Stored in the field rather than a local, because handleRestTime reads the field and is
        // called further down this method.
        isNight = AppSettings.getInstance().isNightMode();


        // 存在报名截止时间的
        if (endSaleTime != 0) {
            // 还未开始报名的课程
            if (currentTime < startSaleTime) {
                // Before sale opens, the view shows the sale start date and the count is shown as
                // a seat quota (isSignUp false) rather than as sign-ups.
                handleCourseState(status, startSaleTime, isNight ?
                        R.string.course_state_sign_begin_night :
                        R.string.course_state_sign_begin, context);
                handleCoursePeople(personCount, false, context);
            }
            // 已开始报名，但还未开课
            else if (currentTime >= startSaleTime && startTime > currentTime) {
                // This is tested before the deadline branch. If startTime is still ahead, the
                // start date shows even when currentTime has reached endSaleTime; for example,
                // start sale 1000, end sale 5000, start 8000 and now 6000 gives the start-time
                // text.
                handleCourseState(status, startTime, isNight ?
                        R.string.course_state_start_night :
                        R.string.course_state_start, context);
                handleCoursePeople(personCount, true, context);
            }
            // 已开始报名，课程进行中
            else if (currentTime >= startSaleTime && currentTime < endSaleTime) {
                // Reached when the course has started and sale is still open. For example,
                // endSaleTime 5000 and now 3000 leaves 2000 s, which handleRestTime shows as 33
                // minutes.
                status.setText(handleRestTime(endSaleTime, currentTime, context));
                handleCoursePeople(personCount, true, context);
            }
            // 已过报名截止时间
            else if (currentTime >= endSaleTime) {
                // Given the branches above, this one catches every remaining time, so the status
                // is never left unset here.
                status.setText(R.string.course_state_overtime);
                handleCoursePeople(personCount, true, context);
            }
        }
        // 不存在报名截止时间的
        else {
            // 不存在报名开始时间
            if (startSaleTime == 0) {
                // 课程还未开始
                if (currentTime < startTime) {
                    // With neither sale bound set, only startTime matters. A startTime of 0 is
                    // never greater than now, so such a course shows as in progress.
                    handleCourseState(status, startTime, isNight ?
                            R.string.course_state_start_night :
                            R.string.course_state_start, context);
                    handleCoursePeople(personCount, true, context);
                }
                //课程已进行中
                else {
                    // Reached once now is at or past startTime.
                    status.setText(R.string.course_state_progressing);
                    handleCoursePeople(personCount, true, context);
                }
            }
            // 存在报名开始时间的
            else {
                // 还未开始报名的课程
                if (currentTime < startSaleTime) {
                    // Same as the before-sale case with a deadline: the start date of the sale
                    // shows, with the quota form of the count.
                    handleCourseState(status, startSaleTime, isNight ?
                            R.string.course_state_sign_begin_night :
                            R.string.course_state_sign_begin, context);
                    handleCoursePeople(personCount, false, context);
                }
                // 已开始报名，但还未开课
                else if (currentTime >= startSaleTime && startTime > currentTime) {
                    handleCourseState(status, startTime, isNight ?
                            R.string.course_state_start_night :
                            R.string.course_state_start, context);
                    handleCoursePeople(personCount, true, context);
                }
                // 已开始报名，课程已进行一段时间
                else {
                    // Also reached when startTime is 0 or already past, once sale has opened.
                    status.setText(R.string.course_state_progressing);
                    handleCoursePeople(personCount, true, context);
                }
            }
        }
    }

    // 处理课程状态
    private void handleCourseState(TextView status, long timeStamp, int stringRes,
                                   Context context) {
        // The pattern gives four colon-separated fields that become month, day, hour and minute.
        // For example, "03:15:09:30" splits into four strings, which fill the four format
        // arguments that the string resource must accept, in that order.
        String formatTime = TimeUtils.getInstance().format(timeStamp, "MM:dd:HH:mm");
        // If the formatted text had fewer than four fields, indexing time[3] would throw
        // ArrayIndexOutOfBoundsException.
        String[] time = formatTime.split(":");
        status.setText(ExamUrls.fromHtml(context.getString(stringRes, time[0], time[1], time[2], time[3])));
    }

    //处理报名人数的显示
    private void handleCoursePeople(TextView personCount, boolean isSignUp,
                                    Context context) {
        // The buyer count comes from stats, which getPeopleNumber creates empty when it is
        // missing, so this never fails on a null stats.
        boolean isLimitedCount = isSeatLimited();
        long seatNumber =  getSeatNumber();
        long peopleNumber = getPeopleNumber();
        boolean isNight = AppSettings.getInstance().isNightMode();

        if (isLimitedCount) {
            if (isSignUp) {
                int stringRes;
                if (AppSettings.getInstance().isNightMode()) {
                    stringRes = R.string.course_sign_up_num_night_seat_limit;
                } else {
                    stringRes = R.string.course_sign_up_num_seat_limit;
                }
                long num;
                // Caps the shown count at the seat number: 30 buyers and 50 seats shows 30; 50 or
                // 62 buyers with 50 seats shows 50. The resource receives the capped count and the
                // seat total.
                if (seatNumber - peopleNumber > 0) {
                    num = peopleNumber;
                } else {
                    num = seatNumber;
                }
                personCount.setText(ExamUrls.fromHtml(context.getString(stringRes, num, seatNumber)));
            } else {
                // Before sale opens, only the seat total is shown, since there are no sign-ups to
                // count yet.
                personCount.setText(ExamUrls.fromHtml(context.getString(isNight ?
                        R.string.course_quota_num_night : R.string.course_quota_num, seatNumber)));
            }
        } else {
            // Without a seat limit, the raw buyer count is shown with no cap.
            personCount.setText(ExamUrls.fromHtml(context.getString(isNight ?
                    R.string.course_sign_up_num_night :
                    R.string.course_sign_up_num, peopleNumber)));
        }
    }

    // 处理课程距离结束多久
    private Spanned handleRestTime(long endTime, long currentTime, Context context) {
        // Both values are in seconds, so the thresholds below are one day, one hour and one
        // minute.
        long restTime = endTime - currentTime;

        // The tests use strict greater-than. Exactly 86400 s drops to the hour form as 24 hours 0
        // minutes, and exactly 3600 s drops to the minute form as 60 minutes.
        if (restTime > 60 * 60 * 24) {
            // The rest is split into whole days and leftover whole hours. For example, 90061 s
            // gives 1 day, then 3661 s gives 1 hour; the remaining minutes are dropped.
            long day = restTime / (60 * 60 * 24);
            long hour = (restTime % (60 * 60 * 24)) / (60 * 60);

            if (isNight) {
                return ExamUrls.fromHtml(context
                        .getString(R.string.course_state_rest_days_night, day, hour));
            } else {
                return ExamUrls.fromHtml(context
                        .getString(R.string.course_state_rest_days, day, hour));
            }
        } else if (restTime > 60 * 60) {
            // Whole hours and leftover whole minutes. For example, 7300 s gives 2 hours, then 100
            // s gives 1 minute; leftover seconds are dropped.
            long hours = restTime / (60 * 60);
            long minutes = (restTime % (60 * 60)) / 60;

            if (isNight) {
                return ExamUrls.fromHtml(context.getString(
                        R.string.course_state_rest_time_hours_night, hours, minutes));
            } else {
                return ExamUrls.fromHtml(context.getString(
                        R.string.course_state_rest_time_hours, hours, minutes));
            }
        } else if (restTime > 60) {
            // Whole minutes, rounded down: 125 s shows as 2.
            long minutes = restTime / 60;

            if (isNight) {
                return ExamUrls.fromHtml(context.getString(
                        R.string.course_state_rest_time_minutes_night, minutes));
            } else {
                return ExamUrls.fromHtml(context.getString(
                        R.string.course_state_rest_time_minutes, minutes));
            }
        } else if (restTime > 0) {
            // From 1 to 60 seconds, inclusive, the text always shows 1 minute, so a live countdown
            // never reads 0.
            if (isNight) {
                return ExamUrls.fromHtml(context.getString(
                        R.string.course_state_rest_time_minutes_night, 1));
            } else {
                return ExamUrls.fromHtml(context.getString(
                        R.string.course_state_rest_time_minutes, 1));
            }
        } else {
            // Zero or negative time left gives the closed text; setCourseStateString only calls
            // this while now < endSaleTime.
            return ExamUrls.fromHtml(context.getString(
                    R.string.course_state_overtime));
        }
    }

    public CourseData() {
    }

    /**
     * Filters by the contactAfter flag, then keeps the contacts whose QQ key is null or empty. It
     * returns a new list, which is empty when there are no contacts.
     */
    public List<Contact> getContactsExceptQQ(boolean contactAfter) {
        List<Contact> contacts = getContacts(contactAfter);
        List<Contact> newContacts = new ArrayList<>();

        // The loop runs over the list built by getContacts, which is never null, so no null check
        // is needed here.
        for (Contact contact : contacts) {
            if (contact.getQqKeyAndroid() == null
                    || contact.getQqKeyAndroid().length() <= 0) {
                newContacts.add(contact);
            }
        }

        return newContacts;
    }

    /**
     * Returns the first contact, in list order, that matches contactAfter and has a non-empty QQ
     * key. It returns null when there is none, so callers must check the result.
     */
    public Contact getQQContacts(boolean contactAfter) {
        List<Contact> contacts = getContacts(contactAfter);
        for (Contact contact : contacts) {
            if (contact.getQqKeyAndroid() != null
                    && contact.getQqKeyAndroid().length() > 0) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Keeps the contacts whose two flags both equal the arguments. It returns a new list and
     * leaves the field untouched, even when the field is null.
     */
    public List<Contact> getContacts(boolean contactAfter, boolean contactType) {
        List<Contact> clinicContacts = new ArrayList<>();
        if (contacts != null && !contacts.isEmpty()) {
            for (Contact contact : contacts) {
                if (contact.isContactAfter() == contactAfter && contact.isContactType() == contactType) {
                    clinicContacts.add(contact);
                }
            }
        }
        return clinicContacts;
    }

    /**
     * Filters on the contactAfter flag alone. Unlike getContacts(), it does not store an empty
     * list into the field when it is null.
     */
    public List<Contact> getContacts(boolean contactAfter) {
        List<Contact> clinicContacts = new ArrayList<>();
        if (contacts != null && !contacts.isEmpty()) {
            for (Contact contact : contacts) {
                if (contactAfter == contact.isContactAfter()) {
                    clinicContacts.add(contact);
                }
            }
        }
        return clinicContacts;
    }

    /**
     * Fields must be read in exactly the order and with the same types that writeToParcel writes
     * them. Adding, removing or moving a field on one side without the other shifts every later
     * read and corrupts the object.
     */
    protected CourseData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        bgUrl = in.readString();
        desc = in.readString();
        segment = in.createStringArrayList();
        course = in.createStringArrayList();
        province = in.createStringArrayList();
        testType = in.createStringArrayList();
        type = in.readInt();
        exam = in.readString();
        content = in.readString();
        hours = in.readInt();
        price = in.readInt();
        stats = in.readParcelable(Stats.class.getClassLoader());
        teacherInfo = in.createTypedArrayList(TeacherInfo.CREATOR);
        extraInfo = in.createTypedArrayList(ExtraInfo.CREATOR);
        createTime = in.readInt();
        updateTime = in.readInt();
        lessons = in.createTypedArrayList(Lesson.CREATOR);
        profileUrl = in.readString();
        maxClassroomNumber = in.readInt();
        publishTime = in.readInt();
        validateDays = in.readInt();
        isVipCourse = in.readInt();
        fitFor = in.readString();
        currentPrice = in.readInt();
        hasAttachment = in.readInt();
        maxCrystalsPay = in.readInt();
        rewards = in.createTypedArrayList(Reward.CREATOR);
        startSaleTime = in.readInt();
        endSaleTime = in.readInt();
        status = in.readInt();
        fakeViewCount = in.readInt();
        fakeBuyCount = in.readInt();
        contacts = in.createTypedArrayList(Contact.CREATOR);
        allowedPrivileges = in.createStringArrayList();
        isRecommend = in.readInt();
        hasOnlineService = in.readInt();
        power = in.readInt();
        version = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        isLive = in.readInt();
        targetInfo = in.readParcelable(TargetInfo.class.getClassLoader());
        successMessage = in.readString();
        // Booleans travel as one byte each: 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isExpirationEnd = in.readByte() != 0;
        seatNumber = in.readInt();
        discountInfo = in.readParcelable(DiscountInfo.class.getClassLoader());
        isNight = in.readByte() != 0;
        hasAllReserved = in.readInt();
    }

    /**
     * 0 tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor; each entry here pairs with
        // the read at the same position there.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(bgUrl);
        dest.writeString(desc);
        dest.writeStringList(segment);
        dest.writeStringList(course);
        dest.writeStringList(province);
        dest.writeStringList(testType);
        dest.writeInt(type);
        dest.writeString(exam);
        dest.writeString(content);
        dest.writeInt(hours);
        dest.writeInt(price);
        dest.writeParcelable(stats, flags);
        dest.writeTypedList(teacherInfo);
        dest.writeTypedList(extraInfo);
        dest.writeInt(createTime);
        dest.writeInt(updateTime);
        dest.writeTypedList(lessons);
        dest.writeString(profileUrl);
        dest.writeInt(maxClassroomNumber);
        dest.writeInt(publishTime);
        dest.writeInt(validateDays);
        dest.writeInt(isVipCourse);
        dest.writeString(fitFor);
        dest.writeInt(currentPrice);
        dest.writeInt(hasAttachment);
        dest.writeInt(maxCrystalsPay);
        dest.writeTypedList(rewards);
        dest.writeInt(startSaleTime);
        dest.writeInt(endSaleTime);
        dest.writeInt(status);
        dest.writeInt(fakeViewCount);
        dest.writeInt(fakeBuyCount);
        dest.writeTypedList(contacts);
        dest.writeStringList(allowedPrivileges);
        dest.writeInt(isRecommend);
        dest.writeInt(hasOnlineService);
        dest.writeInt(power);
        dest.writeInt(version);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(isLive);
        dest.writeParcelable(targetInfo, flags);
        dest.writeString(successMessage);
        dest.writeByte((byte) (isExpirationEnd ? 1 : 0));
        dest.writeInt(seatNumber);
        dest.writeParcelable(discountInfo, flags);
        dest.writeByte((byte) (isNight ? 1 : 0));
        dest.writeInt(hasAllReserved);
    }

    /**
     * Android finds this static field by name to rebuild instances, and arrays of them, from a
     * parcel.
     */
    public static final Creator<CourseData> CREATOR = new Creator<CourseData>() {
        @Override
        public CourseData createFromParcel(Parcel in) {
            return new CourseData(in);
        }

        @Override
        public CourseData[] newArray(int size) {
            return new CourseData[size];
        }
    };

    /**
     * Converts the integer currentPrice through AppSettings.toRmb. handleStatusShow formats this
     * value for paid courses.
     */
    public double getCurrentRMBPrice() {
        return AppSettings.getInstance().toRmb(getCurrentPrice());
    }

    public double getRMBPrice() {
        return AppSettings.getInstance().toRmb(getPrice());
    }

    /**
     * Returns the converted gap between the list price and the current price.
     */
    public double getDiscountRMBPrice() {
        // For example, price 300 and currentPrice 200 give 100 before conversion. If currentPrice
        // exceeds price, the gap is negative.
        int discountCrystal = getPrice() - getCurrentPrice();
        return AppSettings.getInstance().toRmb(discountCrystal);
    }

    /**
     * Like most list getters here, this stores an empty list when the field is null, so later
     * calls return the same list and callers can add to it.
     */
    public List<String> getAllowedPrivileges() {
        if (allowedPrivileges == null) {
            allowedPrivileges = new ArrayList<>();
        }
        return allowedPrivileges;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public List<Contact> getContacts() {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        return contacts;
    }

    public String getContent() {
        return content;
    }

    public List<String> getCourse() {
        if (course == null) {
            course = new ArrayList<>();
        }
        return course;
    }

    /**
     * Returns the share of finished lessons as a whole percent from 0 to 100. It returns 0 when
     * stats is missing or the lesson total is 0, which also avoids division by zero.
     */
    public int getCourseProgress() {
        if (stats == null) {
            return 0;
        } else {
            int allLessons = stats.getAllLessons();
            if (allLessons == 0) {
                return 0;
            } else {
                int finishedLessons = stats.getFinishedLessons();
                // Integer division rounds down: 3 finished of 8 gives 300 / 8 = 37.
                int finishedPercent = finishedLessons * 100 / allLessons;
                // Counts above the total are capped: 10 of 8 would give 125 and returns 100.
                if (finishedPercent > 100) {
                    return 100;
                } else {
                    return finishedPercent;
                }
            }
        }
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public String getDesc() {
        return desc;
    }

    public DiscountInfo getDiscountInfo() {
        if (discountInfo == null) {
            discountInfo = new DiscountInfo();
        }
        return discountInfo;
    }

    public int getEndSaleTime() {
        return endSaleTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getExam() {
        return exam;
    }

    public List<ExtraInfo> getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new ArrayList<>();
        }
        return extraInfo;
    }

    public int getFakeBuyCount() {
        return fakeBuyCount;
    }

    public int getFakeViewCount() {
        return fakeViewCount;
    }

    public String getFitFor() {
        return fitFor;
    }

    public int getHasAllReserved() {
        return hasAllReserved;
    }

    /**
     * Only the exact value 1 counts as having an attachment; 2 or -1 give false.
     */
    public boolean getHasAttachment() {
        return hasAttachment == 1;
    }

    public int getHours() {
        return hours;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a display label, not a flag. Any positive isLive gives the live label, and 0 or a
     * negative value gives the other one.
     */
    public String isLive() {
        if (isLive > 0) {
            return IS_LIVE;
        } else {
            return NO_LIVE;
        }
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsVipCourse() {
        return isVipCourse;
    }

    public List<Lesson> getLessons() {
        if (lessons == null) {
            lessons = new ArrayList<>();
        }
        return lessons;
    }

    public int getMaxClassroomNumber() {
        return maxClassroomNumber;
    }

    public int getMaxCrystalsPay() {
        return maxCrystalsPay;
    }

    public String getName() {
        return name;
    }

    /**
     * Goes through getStats, so a missing stats object becomes an empty Stats stored in the field,
     * and the count comes from its buy count.
     */
    public int getPeopleNumber() {
        return getStats().getBuyCount();
    }

    public int getPower() {
        return power;
    }

    public int getPrice() {
        return price;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public List<String> getProvince() {
        if (province == null) {
            province = new ArrayList<>();
        }
        return province;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public List<Reward> getRewards() {
        if (rewards == null) {
            rewards = new ArrayList<>();
        }
        return rewards;
    }

    public List<String> getSegment() {
        if (segment == null) {
            segment = new ArrayList<>();
        }
        return segment;
    }

    public int getStartSaleTime() {
        return startSaleTime;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Creates and keeps an empty Stats when none was parsed or parcelled; getPeopleNumber and the
     * display methods rely on this.
     */
    public Stats getStats() {
        if (stats == null) {
            stats = new Stats();
        }
        return stats;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status 0 counts as on sale; every other value reads as not on sale.
     */
    public boolean isOnSale() {
        return status == 0;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public TargetInfo getTargetInfo() {
        if (targetInfo == null) {
            targetInfo = new TargetInfo();
        }
        return targetInfo;
    }

    public List<TeacherInfo> getTeacherInfo() {
        if (teacherInfo == null) {
            teacherInfo = new ArrayList<>();
        }
        return teacherInfo;
    }

    /**
     * Unlike the other list getters, this returns the field unchanged. It can be null after JSON
     * or parcel input that lacked it; only setTestType swaps null for an empty list.
     */
    public List<String> getTestType() {
        return testType;
    }

    public int getType() {
        return type;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getValidateDays() {
        return validateDays;
    }

    public int getVersion() {
        return version;
    }

    public boolean isExpirationEnd() {
        return isExpirationEnd;
    }

    /**
     * Only the exact value 1 counts as true.
     */
    public boolean isHasOnlineService() {
        return hasOnlineService == 1;
    }

    /**
     * Drives the seat-full rule in handleStatusShow and the capped count in handleCoursePeople.
     */
    public boolean isSeatLimited() {
        return seatNumber != 0;
    }

    public void setAllowedPrivileges(List<String> allowedPrivileges) {
        this.allowedPrivileges = allowedPrivileges;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourse(List<String> course) {
        this.course = course;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setEndSaleTime(int endSaleTime) {
        this.endSaleTime = endSaleTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public void setExpirationEnd(boolean expirationEnd) {
        isExpirationEnd = expirationEnd;
    }

    public void setExtraInfo(List<ExtraInfo> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFakeBuyCount(int fakeBuyCount) {
        this.fakeBuyCount = fakeBuyCount;
    }

    public void setFakeViewCount(int fakeViewCount) {
        this.fakeViewCount = fakeViewCount;
    }

    public void setFitFor(String fitFor) {
        this.fitFor = fitFor;
    }

    public void setHasAllReserved(int hasAllReserved) {
        this.hasAllReserved = hasAllReserved;
    }

    public void setHasAttachment(int hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setHasOnlineService(int hasOnlineService) {
        this.hasOnlineService = hasOnlineService;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsVipCourse(int isVipCourse) {
        this.isVipCourse = isVipCourse;
    }

    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    public void setMaxClassroomNumber(int maxClassroomNumber) {
        this.maxClassroomNumber = maxClassroomNumber;
    }

    public void setMaxCrystalsPay(int maxCrystalsPay) {
        this.maxCrystalsPay = maxCrystalsPay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setProvince(List<String> province) {
        this.province = province;
    }

    public void setPublishTime(int publishTime) {
        this.publishTime = publishTime;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public void setSegment(List<String> segment) {
        this.segment = segment;
    }

    public void setStartSaleTime(int startSaleTime) {
        this.startSaleTime = startSaleTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public void setTargetInfo(TargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setTeacherInfo(List<TeacherInfo> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public void setTestType(List<String> testType) {
        // A null argument is stored as a new empty list, so after this call getTestType never
        // returns null.
        this.testType = testType == null ? new ArrayList<String>() : testType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setValidateDays(int validateDays) {
        this.validateDays = validateDays;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    /**
     * Counts of 10000 and up are shown in whole ten-thousands with a unit suffix, rounded down.
     * For example, 25300 gives "2" followed by the suffix, while 9999 stays "9999". Each call
     * reads getPeopleNumber again.
     */
    public String getPeopleNumberString() {
        return getPeopleNumber() >= 10000
                ? (getPeopleNumber() / 10000) + "万"
                : String.valueOf(getPeopleNumber());
    }
}
