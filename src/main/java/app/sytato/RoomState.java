/*
 * Holds the settings of one classroom session, such as ids, credentials, live or playback mode and
 * player-choice flags, along with the video and document views of the player SDKs it may use.
 * Callers fill it through setters and read it back through getters that mostly return fields as
 * stored. A few getters instead reach into the stored YQVideoView or YQDocView, so those must be
 * set before they are called. getDisplayName also writes state, filling in a guest name when none
 * is set.
 */
package app.sytato;

import android.text.TextUtils;

import com.easefun.polyv.businesssdk.api.common.player.IPolyvBaseVideoView;
import com.easefun.polyv.livescenes.playback.video.PolyvPlaybackVideoView;
import com.easefun.polyv.livescenes.video.PolyvLiveVideoView;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.view.GSVideoViewEx;
import com.gensee.view.LocalTextureVideoView;
import com.plv.business.api.common.ppt.PLVPPTWebView;
import com.zalravia.base.video.view.YQDocView;
import com.zalravia.base.video.view.YQVideoView;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.DeviceInfo;
import app.user.UserSession;

/**
 * 房间信息
 */
public class RoomState {
    private int courseId;  //课程ID
    private int lessonId;  //课节ID
    private int classroomId;  //对应的课表classroomId
    private String groupId;

    private String roomId;
    private long userId;
    private String userName;
    private String password;

    private String liveId; //直播ID
    private String sessionId;

    private boolean offline;
    /**
     * Also decides which view getPlayer returns.
     */
    private boolean isLive;  //直播还是点播
    private boolean noPlayLesson=false;

    /**
     * Source for getGsVideoView and getPlayer; both dereference it, so setVideoView must come
     * first.
     */
    private YQVideoView videoView;
    private boolean mIsOtherGenseePlayer;
    /**
     * Set through setPolyvPlaybackView; getPlayer reads the playback view held inside videoView
     * instead of this field.
     */
    private PolyvPlaybackVideoView polyvPlaybackView; // 点播场景变量
    private PolyvLiveVideoView polyvLiveView; //直播场景变量
    private long liveStartTime;
    /**
     * Source for getGsDocView, getPPTWebView and resolveDocView; only resolveDocView tolerates it
     * being null.
     */
    private YQDocView docView;  //点播直播文档变量
    private LocalTextureVideoView localVideoView;
    private GSVideoView lightVideoView;
    /**
     * Used by resolveDocView only when docView is null.
     */
    private GSDocViewGx lightDocView;
    private YQLesson lesson;
    private boolean useClient;
    private String videoPath;
    /* 阿里视频  */
    private boolean useAliPlayer;
    /**
     * Backs isUseGenseePlayer and setUseGenseePlayer.
     */
    private boolean useGemseePlayer;

    private boolean mIsUseGenseePracticePlayer;

    /* 场景 */
    private boolean scene;  //是否是场景课

    public int getClassroomId() {
        return this.classroomId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    /**
     * Delegates to the stored YQVideoView, so it throws a NullPointerException if setVideoView was
     * never called.
     */
    public GSVideoViewEx getGsVideoView(){
        return this.videoView.getGsVideoView();
    }

    /**
     * Calls createDocView on the stored YQDocView each time instead of returning a kept reference.
     */
    public GSDocViewGx getGsDocView() {
        return this.docView.createDocView();
    }
    public String getGroupId() {
        return this.groupId;
    }

    public String getLiveId() {
        return liveId;
    }

    public long getUserId() {
        return this.userId;
    }

    public YQLesson getLesson() {
        return this.lesson;
    }

    public int getLessonId() {
        return this.lessonId;
    }

    public String getVideoPath() {
        return this.videoPath;
    }
    public GSVideoView getLightVideoView() {
        return this.lightVideoView;
    }
    public void setVideoView(YQVideoView videoView) {
        this.videoView = videoView;
    }
    public long getLiveStartTime(){
        return this.liveStartTime;
    }
    public LocalTextureVideoView getLocalVideoView(){
        return this.localVideoView;
    }
    public String getPassword() {
        return password;
    }
    /**
     * Delegates to docView like getGsDocView and shares its precondition that setDocView has run.
     */
    public PLVPPTWebView getPPTWebView(){
        return this.docView.getPolyvPPTWebView();
    }
    /**
     * Picks a view held inside videoView, not the polyv fields of this class: plvVideoView when
     * isLive is true, plvPlaybackVideoView otherwise.
     */
    public IPolyvBaseVideoView getPlayer() {
        if (isLive) {
            return videoView.plvVideoView;
        } else {
            return videoView.plvPlaybackVideoView;
        }
    }
    public PolyvLiveVideoView getPolyvLiveView() {
        return polyvLiveView;
    }
    public PolyvPlaybackVideoView getPolyvPlaybackView() {
        return polyvPlaybackView;
    }
    public String getRoomId() {
        return roomId;
    }
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Prefers the GS doc view inside docView; with no docView set it falls back to lightDocView,
     * which may itself be null.
     */
    public GSDocViewGx resolveDocView() {
        if (this.docView == null) {
            return this.lightDocView;
        } else {
            return this.docView.getGsDocView();
        }
    }

    /**
     * Lazily builds a guest name: when userName is null or empty and the user has no phone, it
     * becomes the guest prefix, an underscore and the last six characters of the device id, e.g.
     * id 0123456789 gives 游客_456789.
     */
    public String getDisplayName() {
        if(TextUtils.isEmpty(this.userName)) {
            // getDeviceId must not return null here, since its length is read directly; ids of six
            // characters or fewer are used whole.
            String deviceId = DeviceInfo.getInstance().getDeviceId();
            int len = deviceId.length();
            if(len > 6) deviceId = deviceId.substring(len - 6);

            boolean status = UserSession.getInstance().hasNoPhone();
            // If the user has a phone, nothing is set and the empty or null userName is returned
            // unchanged.
            if (status) {
                // Stored in userName, so later calls skip this branch and return the same guest
                // name.
                this.userName = "游客" + "_" + deviceId;
            }
        }

        return this.userName;
    }

    public boolean isLive() {
        return this.isLive;
    }
    public boolean isNoPlayLesson() {
        return this.noPlayLesson;
    }

    public boolean isOffline() {
        return this.offline;
    }

    public boolean isOtherGenseePlayer() {
        return this.mIsOtherGenseePlayer;
    }

    //直播是否是场景
    public boolean isScene() {
        return this.scene;
    }


    public boolean isUseGenseePracticePlayer() {
        return this.mIsUseGenseePracticePlayer;
    }

    public boolean isUseAliPlayer() {
        return this.useAliPlayer;
    }

    public boolean isUseGenseePlayer() {
        return this.useGemseePlayer;
    }


    public void setClassroomId(int classroomid) {
        this.classroomId=classroomid;
    }

    public void setCourseId(int courseid) {
        this.courseId=courseid;
    }

    public void setDocView(YQDocView docView) {
        this.docView=docView;
    }

    public void setGroupId(String groupid) {
        this.groupId=groupid;
    }

    public void setLesson(YQLesson lesson) {
        this.lesson=lesson;
    }

    public void setLessonId(int lessonid) {
        this.lessonId=lessonid;
    }

    public void setLightDocView(GSDocViewGx lightDocView) {
        this.lightDocView = lightDocView;
    }

    public void setLightVideoView(GSVideoView lightVideoView) {
        this.lightVideoView=lightVideoView;
    }

    /**
     * Set this before calling getPlayer, which branches on the flag.
     */
    public void setLive(boolean isLive) {
        this.isLive=isLive;
    }

    public void setUserId(long userid) {
        this.userId=userid;
    }

    public void setLiveId(String liveid) {
        this.liveId=liveid;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime=liveStartTime;
    }

    public void setLocalVideoView(LocalTextureVideoView localVideoView) {
        this.localVideoView=localVideoView;
    }

    public void setNoPlayLesson(boolean noPlayLesson) {
        this.noPlayLesson=noPlayLesson;
    }

    public void setOffline(boolean offline) {
        this.offline=offline;
    }

    public void setOtherGenseePlayer(boolean mIsOtherGenseePlayer) {
        this.mIsOtherGenseePlayer=mIsOtherGenseePlayer;
    }

    public void setPassword(String password) {
        this.password=password;
    }

    public void setPolyvLiveView(PolyvLiveVideoView polyvLiveView) {
        this.polyvLiveView=polyvLiveView;
    }

    public void setPolyvPlaybackView(PolyvPlaybackVideoView polyvPlaybackView) {
        this.polyvPlaybackView=polyvPlaybackView;
    }

    public void setRoomId(String roomid) {
        this.roomId=roomid;
    }

    public void setSessionId(String sessionid) {
        this.sessionId=sessionid;
    }

    public void setUserClient(boolean isUseClient) {
        this.useClient=isUseClient;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath=videoPath;
    }

    /**
     * Setting a non-empty name here stops getDisplayName from generating a guest name.
     */
    public void setUserName(String username) {
        this.userName=username;
    }

    public String getUserName() { return this.userName; }

    public YQVideoView getVideoView() { return this.videoView; }

    public YQDocView getDocView() { return this.docView; }

    /** Set by callers; no player reads it yet. */
    private boolean skipCache;
    public boolean isSkipCache() { return this.skipCache; }
    public void setSkipCache(boolean skipCache) { this.skipCache = skipCache; }

    public void setScene(boolean scene) {
        this.scene = scene;
    }

    public void setUseGenseePracticePlayer(boolean isUseGSPlayer) {
        this.mIsUseGenseePracticePlayer = isUseGSPlayer;
    }


    public void setUseAliPlayer(boolean useAliPlayer) {
        this.useAliPlayer = useAliPlayer;
    }

    public void setUseGenseePlayer(boolean useGemseePlayer) {
        this.useGemseePlayer = useGemseePlayer;
    }

}
