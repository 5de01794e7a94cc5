// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.socket.net.model;

import com.plv.socket.socketio.PLVSocketIOClient;

public class PLVSocketLoginVO {
    private String userId;
    private String channelId;
    private String nickName;

    public static PLVSocketLoginVO createFromUserClient() {
        PLVSocketLoginVO vo = new PLVSocketLoginVO();
        PLVSocketIOClient client = PLVSocketIOClient.getInstance();
        vo.userId = client.getSocketUserId();
        vo.channelId = client.getChannelId();
        vo.nickName = client.getNickName();
        return vo;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getNickName() {
        return nickName;
    }
}
