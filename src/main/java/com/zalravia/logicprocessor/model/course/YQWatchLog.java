/*
 * Builds one playback log record that Gson serializes for upload, with the JSON keys set by
 * SerializedName. Device fields are filled at construction from DeviceInfo and android.os.Build.
 * The five-argument constructor also stamps the wifi state, the creation time in seconds and an
 * identifier built from the session user id. The no-argument constructor leaves everything else at
 * defaults for setters or deserialization to fill. The int constants are the coded values stored
 * in the driver, isOnline, isWifi, isLive, type and errorReason fields.
 */
package com.zalravia.logicprocessor.model.course;

import com.google.gson.annotations.SerializedName;

import app.util.DeviceInfo;
import app.util.NetworkHelper;
import app.user.UserSession;

public class YQWatchLog {

    /**
     * 播放日志上传用到的常量
     */
    public final static int HALF_MINUTE = 30 * 1000;

    public final static int LESSON_ONLINE = 1;
    public final static int LESSON_OFFLINE = 0;

    /**
     * Replay is coded 1 and live 0, so a true isLive argument stores 0.
     */
    public final static int LESSON_REPLAY = 1;
    public final static int LESSON_LIVE = 0;

    public final static int DRIVER_GENSEE = 1;
    public final static int DRIVER_CC_VOD = 3;

    public final static int NETWORK_WIFI = 1;
    public final static int NETWORK_NOT_WIFI = 0;

    public final static int TYPE_SUCCESS = 0;
    public final static int TYPE_CACHING = 1;
    public final static int TYPE_CRASH = 2;
    public final static int TYPE_ERROR = 3;
    public final static int TYPE_JOIN_CACHING = 4;
    public final static int TYPE_SWITCH_LINE = 7;
    public final static int TYPE_CC_LOGIN_ERROR = 6;
    /**
     * Codes for errorReason. REQUEST_SERVER_ERROR615 is the code 9, while
     * SERVER_TRANSFORM_EXCEPTION holds the raw value 615, so the two are not interchangeable.
     */
    public final static int REASON_SERVER_SUCCESS = 0;
    public final static int REASON_SERVER_EXCEPTION = 7;
    public final static int REASON_SERVER_TRANSFORM_EXCEPTION = 8;
    public final static int REQUEST_SERVER_ERROR615 = 9;
    public final static int REQUEST_SERVER_ERROR_UNDEFINED = 10;
    public final static int SERVER_TRANSFORM_EXCEPTION = 615;

    /**
     * The GENSEE_ values are a separate code set from the REASON_ and REQUEST_ values above, and
     * some numbers overlap; for example, GENSEE_VIDEO_NOT_DEVICE and REASON_SERVER_EXCEPTION are
     * both 7.
     */
    public final static int GENSEE_PARAMS_ERROR = 1;
    public final static int GENSEE_JOIN_EARLY = 2;
    public final static int GENSEE_PEOSON_FULL = 3;
    public final static int GENSEE_JOIN_SERVICE_FAILD = 5;
    public final static int GENSEE_GETOBJECT = 6;
    public final static int GENSEE_VIDEO_NOT_DEVICE = 7;
    public final static int GENSEE_OTHER_ERROR = 8;

    @SerializedName("app_version")
    private String appVersion = DeviceInfo.getVersionName();

    @SerializedName("os_version")
    private String osVersion = "android" + android.os.Build.VERSION.RELEASE;

    @SerializedName("phone_type")
    private String phoneType = android.os.Build.MODEL;

    @SerializedName("course_id")
    private int courseId;

    @SerializedName("lesson_id")
    private int lessonId;

    @SerializedName("classroom_id")
    private int classroomId;

    /**
     * Without SerializedName, Gson uses the field name as the key unless its naming policy changes
     * it. The same holds for ip, address, type and identifier.
     */
    private int driver;
    @SerializedName("is_online")
    private int isOnline;

    @SerializedName("is_wifi")
    private int isWifi;

    @SerializedName("is_live")
    private int isLive;
    private String ip;
    private String address;

    /**
     * 缓冲时长
     */
    @SerializedName("buffer_time")
    private int bufferTime;


    /**
     * 缓冲次数
     */
    @SerializedName("buffer_count")
    private int bufferCount;

    private int type;


    /**
     * 用户id与创建时间拼接而成的标识
     */
    private String identifier;

    /**
     * 错误原因
     */
    @SerializedName("error_reason")
    private int errorReason;
    @SerializedName("network_agent")
    private String networkAgent;

    @SerializedName("create_time")
    private long createTime;


    public YQWatchLog() {
    }

    /**
     * Sets driver to DRIVER_GENSEE; call setDriver afterwards to record a different player.
     */
    public YQWatchLog(int courseId, int lessonId, int classroomId, boolean isOnline, boolean isLive) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.classroomId = classroomId;
        this.driver = DRIVER_GENSEE;
        this.isOnline = isOnline ? LESSON_ONLINE : LESSON_OFFLINE;
        // Wifi state is sampled once here, so later network changes are not reflected unless
        // setIsWifi is called.
        this.isWifi = NetworkHelper.getInstance().isWifiConnected() ? NETWORK_WIFI : NETWORK_NOT_WIFI;
        // true maps to LESSON_LIVE (0) and false to LESSON_REPLAY (1).
        this.isLive = isLive ? LESSON_LIVE : LESSON_REPLAY;
        // Seconds since the epoch, truncated by integer division.
        this.createTime = System.currentTimeMillis() / 1000;
        // createTime must be set before this line. The id and seconds are joined as text with no
        // separator; for example, id 42 and time 1000 give 421000.
        identifier = UserSession.getInstance().getId() + String.valueOf(createTime);

    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(int classroomId) {
        this.classroomId = classroomId;
    }

    public int getDriver() {
        return driver;
    }

    public void setDriver(int driver) {
        this.driver = driver;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getIsWifi() {
        return isWifi;
    }

    public int getIsLive() {
        return isLive;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsWifi(int isWifi) {
        this.isWifi = isWifi;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(int errorReason) {
        this.errorReason = errorReason;
    }

    public String getNetworkAgent() {
        return networkAgent;
    }

    public void setNetworkAgent(String networkAgent) {
        this.networkAgent = networkAgent;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Takes an int and widens it into the long field, so only values within int range can be set
     * through this method.
     */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}
