/*
 * Holds the login response that Gson parses from snake_case JSON keys, and lets it pass between
 * Android components as a Parcelable. YQUserLogin carries the session token, the phone, two
 * registration flags and a validation code, and nests a UserBean. UserBean in turn nests an
 * ExtendBean and a list of UserServiceAgreement entries. Each class writes its fields to a Parcel
 * in a fixed order in writeToParcel and reads them back in the same order in its Parcel
 * constructor, so the two sequences must always be edited together. UserBean also answers two
 * yes/no questions by scanning its lists, for agreement id 1 and for the identity string "3".
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-level login result. validateResult has no setter, so only Gson or the Parcel constructor
 * can give it a value.
 */
public class YQUserLogin implements Parcelable {

    /**
     * 验证结果：手机号验证成功
     */
    private static final int VALIDATE_SUCCESS = 0x1;
    /**
     * Android finds this public static field by the name CREATOR when unparcelling.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of the given size whose slots are all null.
     */
    public static final Creator<YQUserLogin> CREATOR = new Creator<YQUserLogin>() {
        @Override
        public YQUserLogin createFromParcel(Parcel source) {
            return new YQUserLogin(source);
        }

        @Override
        public YQUserLogin[] newArray(int size) {
            return new YQUserLogin[size];
        }
    };
    private String token;

    /**
     * May be null. writeParcelable then writes a null marker, and readParcelable in the
     * constructor returns null again.
     */
    private UserBean user;

    private String status;

    private String phone;

    @SerializedName("is_register")
    private boolean isRegister;

    @SerializedName("first_register")
    private boolean firstRegister;

    /**
     * The raw validation code from the server. Only the value 1 (VALIDATE_SUCCESS) is interpreted,
     * through isSamePhone.
     */
    @SerializedName("validate_result")
    private int validateResult;

    /**
     * Gson can build instances through this no-arg constructor, so any key missing from the JSON
     * leaves its field at the Java default of null, false or 0.
     */
    public YQUserLogin() {}

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isFirstRegister() {
        return firstRegister;
    }

    public boolean isRegister() {
        return isRegister;
    }

    /**
     * 检查输入手机号码和当前已登录的手机号是否相同
     *
     * @return true: 相同；false: 不相同。
     */
    public boolean isSamePhone() {
        // This is an exact comparison. A missing validate_result leaves 0 and gives false, and any
        // other code, for example 2, also gives false.
        return validateResult == VALIDATE_SUCCESS;
    }

    public void setFirstRegister(boolean firstRegister) {
        this.firstRegister = firstRegister;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.status);
        dest.writeString(this.phone);
        // Each boolean goes out as a single byte, 1 or 0. The constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.isRegister ? (byte) 1 : (byte) 0);
        dest.writeByte(this.firstRegister ? (byte) 1 : (byte) 0);
        dest.writeInt(this.validateResult);
    }

    /**
     * The Parcel must be positioned at data written by writeToParcel, because the fields are read
     * strictly in that order.
     */
    public YQUserLogin(Parcel in) {
        this.token = in.readString();
        // Passing UserBean's class loader lets readParcelable resolve the nested class whose name
        // writeParcelable recorded.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.status = in.readString();
        this.phone = in.readString();
        this.isRegister = in.readByte() != 0;
        this.firstRegister = in.readByte() != 0;
        this.validateResult = in.readInt();
    }

    /**
     * The user profile inside the login result. Its two list getters create empty lists on demand,
     * and isAgreeDisCuss and isQuestionAnsweringTalent scan those lists.
     */
    public static class UserBean implements Parcelable {

        /**
         * readParcelable in YQUserLogin(Parcel) finds this CREATOR to rebuild the nested profile.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel in) {
                return new UserBean(in);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };

        /**
         * Reads the stream written by UserBean.writeToParcel in the same order. A list that was
         * null when written comes back as null, because createStringArrayList and
         * createTypedArrayList return null for the negative length that writeStringList and
         * writeTypedList record for null.
         */
        public UserBean(Parcel in) {
            this.id = in.readInt();
            this.username = in.readString();
            this.photoUrl = in.readString();
            this.gender = in.readInt();
            this.phone = in.readString();
            this.createTime = in.readInt();
            this.status = in.readInt();
            this.crystals = in.readInt();
            this.isBlack = in.readInt();
            this.assistantCode = in.readString();
            this.dataCenterId = in.readInt();
            this.userIdentity = in.createStringArrayList();
            // Each element is rebuilt through UserServiceAgreement.CREATOR, so the element type
            // must match what writeTypedList wrote.
            this.userServiceAgreements = in.createTypedArrayList(UserServiceAgreement.CREATOR);
            this.vipSignId = in.readInt();
            this.vipIsConsent = in.readString();
            this.encodeId = in.readString();
            this.isCancel = in.readByte() != 0;
            this.userDecoration = in.createTypedArrayList(YQUserDecoration.CREATOR);
            this.extend = in.readParcelable(ExtendBean.class.getClassLoader());
            this.isTeacher = in.readByte() != 0;
        }

        public String getAssistantCode() {
            return assistantCode;
        }

        public int getCreateTime() {
            return createTime;
        }

        public int getCrystals() {
            return crystals;
        }

        public int getDataCenterId() {
            return dataCenterId;
        }

        public String getEncodeId() {
            return encodeId;
        }

        public ExtendBean getExtend() {
            return extend;
        }

        public int getGender() {
            return gender;
        }

        public int getId() {
            return id;
        }

        public int getIsBlack() {
            return isBlack;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getStatus() {
            return status;
        }

        /**
         * 获取用户装扮
         *
         * @return 用户装扮
         */
        public List<YQUserDecoration> getUserDecoration() {
            if (null == userDecoration) {
                userDecoration = new ArrayList<>();
            }
            return userDecoration;
        }

        /**
         * 获取用户的身份列表
         *
         * @return 用户身份列表
         */
        public ArrayList<String> getUserIdentity() {
            if (null == userIdentity) {
                userIdentity = new ArrayList<>();
            }

            return userIdentity;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Unlike the two list getters, this returns null when no vip array was set.
         */
        public ArrayList<YQVIPStatusModel.VIPBean> getVip() {
            return vip;
        }

        public String getVipIsConsent() {
            return vipIsConsent;
        }

        public int getVipSignId() {
            return vipSignId;
        }

        /**
         * 是否同意参与讨论
         *
         * @return true: 同意参与讨论；false: 不同意参与讨论。
         */
        public boolean isAgreeDisCuss() {
            if (userServiceAgreements != null) {
                for (UserServiceAgreement item : userServiceAgreements) {
                    // Reads the private field of the nested class directly, which Java allows
                    // inside the enclosing class.
                    if (item.agreementId == 1) {
                        return true;
                    }
                }
            }

            return false;
        }

        public boolean isCancel() {
            return isCancel;
        }

        /**
         * 是否为答疑之星用户
         *
         * @return true: 是；false: 否。
         */
        public boolean isQuestionAnsweringTalent() {
            // Creating the list first means the loop never iterates null. As a side effect, the
            // field is no longer null after this call.
            if (null == userIdentity) {
                userIdentity = new ArrayList<>();
            }

            for (String identity : userIdentity) {
                // Putting "3" on the left of equals skips null entries without an exception. A
                // list of "1" and "3" returns true, while a list holding only "1", or an empty
                // list, returns false.
                if ("3".equals(identity)) {
                    return true;
                }
            }

            return false;
        }

        public boolean isTeacher() {
            return isTeacher;
        }

        public void setAssistantCode(String assistantCode) {
            this.assistantCode = assistantCode;
        }

        public void setCancel(boolean cancel) {
            isCancel = cancel;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setCrystals(int crystals) {
            this.crystals = crystals;
        }

        public void setDataCenterId(int dataCenterId) {
            this.dataCenterId = dataCenterId;
        }

        public void setEncodeId(String encodeId) {
            this.encodeId = encodeId;
        }

        public void setExtend(ExtendBean extend) {
            this.extend = extend;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsBlack(int isBlack) {
            this.isBlack = isBlack;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTeacher(boolean teacher) {
            isTeacher = teacher;
        }

        public void setUserDecoration(List<YQUserDecoration> userDecoration) {
            this.userDecoration = userDecoration;
        }

        public void setUserIdentity(ArrayList<String> userIdentity) {
            this.userIdentity = userIdentity;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVip(ArrayList<YQVIPStatusModel.VIPBean> vip) {
            this.vip = vip;
        }

        public void setVipIsConsent(String vipIsConsent) {
            this.vipIsConsent = vipIsConsent;
        }

        public void setVipSignId(int vipSignId) {
            this.vipSignId = vipSignId;
        }

        private String assistantCode;

        @SerializedName("is_teacher")
        private boolean isTeacher;

        @SerializedName("create_time")
        private int createTime;

        @SerializedName("is_black")
        private int isBlack;

        @SerializedName("photo_url")
        private String photoUrl;

        @SerializedName("data_center_id")
        private int dataCenterId;

        @SerializedName("user_identity")
        private ArrayList<String> userIdentity;

        private int gender;

        private int id;

        private String phone;

        private ArrayList<YQVIPStatusModel.VIPBean> vip;

        private String username;

        private int crystals;
        private int status;

        private ExtendBean extend;

        @SerializedName("vip_sign_id")
        private int vipSignId;

        @SerializedName("vip_is_consent")
        private String vipIsConsent;

        @SerializedName("user_service_agreement")
        private List<UserServiceAgreement> userServiceAgreements;

        @SerializedName("encode_id")
        private String encodeId;

        @SerializedName("activate_id")
        private String activateId;

        @SerializedName("is_cancel")
        private boolean isCancel;

        @SerializedName("user_decoration")
        private List<YQUserDecoration> userDecoration;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.username);
            dest.writeString(this.photoUrl);
            dest.writeInt(this.gender);
            dest.writeString(this.phone);
            dest.writeInt(this.createTime);
            dest.writeInt(this.status);
            dest.writeInt(this.crystals);
            dest.writeInt(this.isBlack);
            dest.writeString(this.assistantCode);
            dest.writeInt(this.dataCenterId);
            // A null identity list reads back as null, so getUserIdentity's lazy creation still
            // applies after unparcelling.
            dest.writeStringList(this.userIdentity);
            dest.writeTypedList(this.userServiceAgreements);
            dest.writeInt(this.vipSignId);
            dest.writeString(this.vipIsConsent);
            dest.writeString(this.encodeId);
            dest.writeByte(this.isCancel ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.userDecoration);
            // Written after the decoration list and before the isTeacher byte, matching the read
            // order. A null extend comes back as null.
            dest.writeParcelable(this.extend, flags);
            dest.writeByte(this.isTeacher ? (byte) 1 : (byte) 0);
        }

        /**
         * Extra profile data nested in UserBean, parcelled as a flat sequence of ints and strings.
         */
        public static class ExtendBean implements Parcelable {

            /**
             * readParcelable in UserBean(Parcel) uses this CREATOR to rebuild extend.
             */
            public static final Creator<ExtendBean> CREATOR = new Creator<ExtendBean>() {
                @Override
                public ExtendBean createFromParcel(Parcel in) {
                    return new ExtendBean(in);
                }

                @Override
                public ExtendBean[] newArray(int size) {
                    return new ExtendBean[size];
                }
            };

            /**
             * Reads the 18 values in the order ExtendBean.writeToParcel wrote them, including
             * hasReadPolicy, which has no getter or setter.
             */
            public ExtendBean(Parcel in) {
                this.examFinish = in.readInt();
                this.userInfoFinish = in.readInt();
                this.course = in.readString();
                this.exam = in.readString();
                this.segment = in.readString();
                this.birthday = in.readInt();
                this.province = in.readString();
                this.parttime = in.readString();
                this.education = in.readString();
                this.college = in.readString();
                this.major = in.readString();
                this.graduateDate = in.readString();
                this.workerStudent = in.readString();
                this.testType = in.readString();
                this.hasAttend = in.readInt();
                this.hasReadPolicy = in.readInt();
                this.userpasswordFinish = in.readInt();
                this.city = in.readString();
            }

            public int getBirthday() {
                return birthday;
            }

            public String getCity() {
                return city;
            }

            public String getCollege() {
                return college;
            }

            public String getCourse() {
                return course;
            }

            public String getEducation() {
                return education;
            }

            public String getExam() {
                return exam;
            }

            public int getExamFinish() {
                return examFinish;
            }

            public String getGraduateDate() {
                return graduateDate;
            }

            public int getHasAttend() {
                return hasAttend;
            }

            public String getMajor() {
                return major;
            }

            public String getParttime() {
                return parttime;
            }

            public String getProvince() {
                return province;
            }

            public String getSegment() {
                return segment;
            }

            public String getTestType() {
                return testType;
            }

            public int getUserInfoFinish() {
                return userInfoFinish;
            }

            public int getUserpasswordFinish() {
                return userpasswordFinish;
            }

            public String getWorkerStudent() {
                return workerStudent;
            }

            public void setBirthday(int birthday) {
                this.birthday = birthday;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCollege(String college) {
                this.college = college;
            }

            public void setCourse(String course) {
                this.course = course;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public void setExam(String exam) {
                this.exam = exam;
            }

            public void setExamFinish(int examFinish) {
                this.examFinish = examFinish;
            }

            public void setGraduateDate(String graduateDate) {
                this.graduateDate = graduateDate;
            }

            public void setHasAttend(int hasAttend) {
                this.hasAttend = hasAttend;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public void setParttime(String parttime) {
                this.parttime = parttime;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setSegment(String segment) {
                this.segment = segment;
            }

            public void setTestType(String testType) {
                this.testType = testType;
            }

            public void setUserInfoFinish(int userInfoFinish) {
                this.userInfoFinish = userInfoFinish;
            }

            public void setUserpasswordFinish(int userpasswordFinish) {
                this.userpasswordFinish = userpasswordFinish;
            }

            public void setWorkerStudent(String workerStudent) {
                this.workerStudent = workerStudent;
            }

            @SerializedName("exam_finish")
            private int examFinish;

            @SerializedName("userinfo_finish")
            private int userInfoFinish;

            private String course;

            private String exam;

            @SerializedName("worker_student")
            private String workerStudent;

            @SerializedName("test_type")
            private String testType;

            private String segment;

            private String city;

            private String parttime;

            private String education;

            private String college;

            private String major;

            @SerializedName("graduate_date")
            private String graduateDate;

            private String province;

            private int birthday;

            @SerializedName("has_attend")
            private int hasAttend;

            /**
             * Only Gson and the Parcel constructor set this value, and only writeToParcel reads
             * it.
             */
            @SerializedName("has_read_policy")
            private int hasReadPolicy;

            @SerializedName("userpassword_finish")
            private int userpasswordFinish;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.examFinish);
                dest.writeInt(this.userInfoFinish);
                dest.writeString(this.course);
                dest.writeString(this.exam);
                dest.writeString(this.segment);
                dest.writeInt(this.birthday);
                dest.writeString(this.province);
                dest.writeString(this.parttime);
                dest.writeString(this.education);
                dest.writeString(this.college);
                dest.writeString(this.major);
                dest.writeString(this.graduateDate);
                dest.writeString(this.workerStudent);
                dest.writeString(this.testType);
                dest.writeInt(this.hasAttend);
                dest.writeInt(this.hasReadPolicy);
                dest.writeInt(this.userpasswordFinish);
                dest.writeString(this.city);
            }
        }

        /**
         * One service agreement record with an id and a version. UserBean.isAgreeDisCuss reads its
         * id.
         */
        public static class UserServiceAgreement implements Parcelable {

            /**
             * createTypedArrayList in UserBean(Parcel) uses this CREATOR to rebuild each element
             * of the agreement list.
             */
            public static final Creator<UserServiceAgreement> CREATOR = new Creator<UserServiceAgreement>() {
                @Override
                public UserServiceAgreement createFromParcel(Parcel in) {
                    return new UserServiceAgreement(in);
                }

                @Override
                public UserServiceAgreement[] newArray(int size) {
                    return new UserServiceAgreement[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.agreementId);
                dest.writeInt(this.version);
            }

            @SerializedName("agreement_id")
            private int agreementId;
            private int version;

            public UserServiceAgreement(Parcel in) {
                agreementId = in.readInt();
                version = in.readInt();
            }
        }
    }
}
