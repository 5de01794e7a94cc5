/*
 * Holds a user's offline course details that Gson parses from JSON, where the wrapper's
 * "ground_user" key carries a nested GroundUser record, and lets both be passed between Android
 * components as Parcelables. GroundUser keeps each detail in a plain field with a getter and, for
 * most, a setter, and checkIsFinish reads those getters to decide whether the required details are
 * filled in. The wrapper parcels its GroundUser with writeParcelable and rebuilds it with
 * readParcelable, which finds GroundUser.CREATOR, so both sides depend on GroundUser's own write
 * and read order.
 */
package com.zalravia.logicprocessor.model.course.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class YQCourseUserOfflineInfoModel implements Parcelable{

    /**
     * Set only by Gson from the "ground_user" key or by the Parcel constructor, since the wrapper
     * has no setter; it stays null when the JSON has no such key.
     */
    @SerializedName("ground_user")
    private GroundUser groundUser;

    public GroundUser getGroundUser() {
        return groundUser;
    }

    public static class GroundUser implements Parcelable {
        @SerializedName("course_id")
        private int courseId;
        private String name;
        private String phone;
        @SerializedName("qq_number")
        private String QQNumber;
        private String sex;
        private String course;
        private String segment;//学段
        private String province;
        private String city;
        @SerializedName("unit_code")
        private String unitCode;//报名单位
        @SerializedName("position_code")
        private String positionCode;//职位代码
        @SerializedName("position_num")
        private String positionNum;//职位号
        /**
         * isFinish is only stored and parceled: checkIsFinish works out its own 0 or 1 from other
         * fields and never writes this one, so keeping the two in step needs a call to setIsFinish
         * with its result.
         */
        @SerializedName("is_finish")
        private int isFinish;
        @SerializedName("remark")
        private String remark;
        @SerializedName("exam_rank")
        private String examRank;//考试排名
        @SerializedName("interview_type")
        private String interviewType;//面试类型
        @SerializedName("ready_test_time")
        private String readyTestTime;//准备方案时间
        @SerializedName("interview_type_time")
        private String interviewTypeTime;//面试类型的时间
        @SerializedName("is_test")
        private String isTest;//是否参加过考试
        @SerializedName("is_reply")
        private String isReply;//是否接到面试通知
        @SerializedName("score_ratio")
        private String scoreRatio;//分数占比
        @SerializedName("book_version")
        private String bookVersion;//教材版本
        /**
         * Unlike the other time fields, which are strings, this one is a long, so checkIsFinish
         * tests it for a positive value instead of emptiness; the default 0 left when JSON omits
         * the key counts as missing.
         */
        @SerializedName("interview_time")
        private long interviewTime;//当前面试时刻的开始时间
        @SerializedName("is_given")
        private String isGiven;//是否提供实体教材
        @SerializedName("given_name")
        private String givenName;//实体教材名称
        @SerializedName("is_interview")
        private String isInterview;//是否参加过面试

        //检查信息是否完整
        public int checkIsFinish() {
            // Returns 0 at the first required detail that is missing and 1 only after every check
            // passes; TextUtils.isEmpty counts both null and "" as missing. Name, phone, QQNumber,
            // sex, remark, scoreRatio and courseId are never checked, so a record that scores 1
            // may still have them blank.
            if (TextUtils.isEmpty(getSegment())) {
                return 0;
            }

            // Segment is known to be non-empty here, so equals cannot throw. When it is exactly
            // "幼儿园" the course check is skipped, so that segment with a null course passes this
            // step, while any other segment with an empty course returns 0.
            if (!getSegment().equals("幼儿园")){
                if (TextUtils.isEmpty(getCourse())) {
                    return 0;
                }
            }

            if (TextUtils.isEmpty(getProvince())) {
                return 0;
            }

            if (TextUtils.isEmpty(getCity())) {
                return 0;
            }

            if (TextUtils.isEmpty(getUnitCode())) {
                return 0;
            }

            if (TextUtils.isEmpty(getPositionCode())) {
                return 0;
            }
            if (TextUtils.isEmpty(getPositionNum())) {
                return 0;
            }

            //面试信息
            if (TextUtils.isEmpty(getInterviewType())) {
                return 0;
            }
            if (TextUtils.isEmpty(getReadyTestTime())) {
                return 0;
            }
            if (TextUtils.isEmpty(getInterviewTypeTime())) {
                return 0;
            }
            if (TextUtils.isEmpty(getIsTest())) {
                return 0;
            }
            if (TextUtils.isEmpty(getIsReply())) {
                return 0;
            }
            if (TextUtils.isEmpty(getExamRank())) {
                return 0;
            }
            if (TextUtils.isEmpty(getBookVersion())) {
                return 0;
            }
            if (TextUtils.isEmpty(getIsTest())) {
                return 0;
            }
            // A start time of 0 or below returns 0.
            if (getInterviewTime()<=0) {
                return 0;
            }
            if (TextUtils.isEmpty(getIsGiven())){
                return 0;
            }
            // The empty check above already returned on null, so equals cannot throw here. Only
            // the exact value "是" makes givenName required: isGiven "是" with givenName "" returns
            // 0, and any other non-empty isGiven passes without a name.
            if (getIsGiven().equals("是")){
                if (TextUtils.isEmpty(getGivenName())){
                    return 0;
                }
            }

            if (TextUtils.isEmpty(getIsInterview())){
                return 0;
            }


            return 1;
        }

        /**
         * Gson uses this no-argument constructor, so every field starts as null, 0 or 0L until the
         * parsed JSON fills it.
         */
        public GroundUser() {
        }

        public String getBookVersion() {
            return bookVersion;
        }

        public String getCity() {
            return city;
        }

        public String getCourse() {
            return course;
        }

        public String getExamRank() {
            return examRank;
        }

        public String getGivenName() {
            return givenName;
        }

        public long getInterviewTime() {
            return interviewTime;
        }

        public String getInterviewType() {
            return interviewType;
        }

        public String getInterviewTypeTime() {
            return interviewTypeTime;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public String getIsGiven() {
            return isGiven;
        }

        public String getIsInterview() {
            return isInterview;
        }

        public String getIsReply() {
            return isReply;
        }

        public String getIsTest() {
            return isTest;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPositionCode() {
            return positionCode;
        }

        public String getPositionNum() {
            return positionNum;
        }

        public String getProvince() {
            return province;
        }

        public String getQQNumber() {
            return QQNumber;
        }

        public String getReadyTestTime() {
            return readyTestTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getScoreRatio() {
            return scoreRatio;
        }

        public String getSegment() {
            return segment;
        }

        public String getSex() {
            return sex;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public void setBookVersion(String bookVersion) {
            this.bookVersion = bookVersion;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setExamRank(String examRank) {
            this.examRank = examRank;
        }

        public void setGivenName(String givenName) {
            this.givenName = givenName;
        }

        public void setInterviewTime(long interviewTime) {
            this.interviewTime = interviewTime;
        }

        public void setInterviewType(String interviewType) {
            this.interviewType = interviewType;
        }

        public void setInterviewTypeTime(String interviewTypeTime) {
            this.interviewTypeTime = interviewTypeTime;
        }

        public void setIsFinish(int isFinish) {
            this.isFinish = isFinish;
        }

        public void setIsGiven(String isGiven) {
            this.isGiven = isGiven;
        }

        public void setIsInterview(String isInterview) {
            this.isInterview = isInterview;
        }

        public void setIsReply(String isReply) {
            this.isReply = isReply;
        }

        public void setIsTest(String isTest) {
            this.isTest = isTest;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPositionCode(String positionCode) {
            this.positionCode = positionCode;
        }

        public void setPositionNum(String positionNum) {
            this.positionNum = positionNum;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setQQNumber(String QQNumber) {
            this.QQNumber = QQNumber;
        }

        public void setReadyTestTime(String readyTestTime) {
            this.readyTestTime = readyTestTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScoreRatio(String scoreRatio) {
            this.scoreRatio = scoreRatio;
        }

        public void setSegment(String segment) {
            this.segment = segment;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }




        /**
         * 0 tells Android that the parceled content holds no file descriptors or other special
         * objects.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in GroundUser(Parcel) field by field and
            // type by type, because a Parcel stores bare values without names. For example, a
            // string inserted before isFinish on one side only would make the other side read a
            // string slot as the int.
            dest.writeInt(this.courseId);
            dest.writeString(this.name);
            dest.writeString(this.phone);
            dest.writeString(this.QQNumber);
            dest.writeString(this.sex);
            dest.writeString(this.course);
            dest.writeString(this.segment);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.unitCode);
            dest.writeString(this.positionCode);
            dest.writeString(this.positionNum);
            dest.writeInt(this.isFinish);
            dest.writeString(this.remark);
            dest.writeString(this.examRank);
            dest.writeString(this.interviewType);
            dest.writeString(this.readyTestTime);
            dest.writeString(this.interviewTypeTime);
            dest.writeString(this.isTest);
            dest.writeString(this.isReply);
            dest.writeString(this.scoreRatio);
            dest.writeString(this.bookVersion);
            // interviewTime is the only long, so it must be read back with readLong at this same
            // position.
            dest.writeLong(this.interviewTime);
            dest.writeString(this.isGiven);
            dest.writeString(this.givenName);
            dest.writeString(this.isInterview);
        }

        /**
         * Reads the values back in exactly the order writeToParcel wrote them; strings written as
         * null come back as null.
         */
        public GroundUser(Parcel in) {
            this.courseId = in.readInt();
            this.name = in.readString();
            this.phone = in.readString();
            this.QQNumber = in.readString();
            this.sex = in.readString();
            this.course = in.readString();
            this.segment = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.unitCode = in.readString();
            this.positionCode = in.readString();
            this.positionNum = in.readString();
            this.isFinish = in.readInt();
            this.remark = in.readString();
            this.examRank = in.readString();
            this.interviewType = in.readString();
            this.readyTestTime = in.readString();
            this.interviewTypeTime = in.readString();
            this.isTest = in.readString();
            this.isReply = in.readString();
            this.scoreRatio = in.readString();
            this.bookVersion = in.readString();
            this.interviewTime = in.readLong();
            this.isGiven = in.readString();
            this.givenName = in.readString();
            this.isInterview = in.readString();
        }

        /**
         * Android looks up this public static CREATOR when unparceling, so the wrapper's
         * readParcelable reaches GroundUser through it; newArray only allocates an array of nulls.
         */
        public static final Creator<GroundUser> CREATOR = new Creator<GroundUser>() {
            @Override
            public GroundUser createFromParcel(Parcel source) {
                return new GroundUser(source);
            }

            @Override
            public GroundUser[] newArray(int size) {
                return new GroundUser[size];
            }
        };
    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records GroundUser's class name before its fields so the reading side
        // can find its CREATOR; a null groundUser is written as a null marker and comes back as
        // null.
        dest.writeParcelable(this.groundUser, flags);
    }

    public YQCourseUserOfflineInfoModel() {
    }

    public YQCourseUserOfflineInfoModel(Parcel in) {
        // The class loader is passed so readParcelable can resolve the class name that
        // writeParcelable stored.
        this.groundUser = in.readParcelable(GroundUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<YQCourseUserOfflineInfoModel> CREATOR = new Parcelable.Creator<YQCourseUserOfflineInfoModel>() {
        @Override
        public YQCourseUserOfflineInfoModel createFromParcel(Parcel source) {
            return new YQCourseUserOfflineInfoModel(source);
        }

        @Override
        public YQCourseUserOfflineInfoModel[] newArray(int size) {
            return new YQCourseUserOfflineInfoModel[size];
        }
    };
}
