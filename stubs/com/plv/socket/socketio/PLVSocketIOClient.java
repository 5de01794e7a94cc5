// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.socket.socketio;

/** Who the socket logs in as. */
public class PLVSocketIOClient {
    private static final PLVSocketIOClient INSTANCE = new PLVSocketIOClient();
    private String socketUserId;
    private String nickName;
    private String avatarUrl;
    private String userType;
    private String actor;
    private String channelId;

    public static PLVSocketIOClient getInstance() {
        return INSTANCE;
    }

    public PLVSocketIOClient setSocketUserId(String socketUserId) {
        this.socketUserId = socketUserId;
        return this;
    }

    public PLVSocketIOClient setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public PLVSocketIOClient setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public PLVSocketIOClient setUserType(String userType) {
        this.userType = userType;
        return this;
    }

    public PLVSocketIOClient setActor(String actor) {
        this.actor = actor;
        return this;
    }

    public PLVSocketIOClient setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getSocketUserId() {
        return socketUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getChannelId() {
        return channelId;
    }
}
