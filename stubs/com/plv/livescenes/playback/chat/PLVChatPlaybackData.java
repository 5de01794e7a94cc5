// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.playback.chat;

/** One chat message of a recording, with its time relative to the start. */
public class PLVChatPlaybackData {
    private String userId;
    private String content;
    private String nick;
    private String userType;
    private long relativeTime;

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getNick() {
        return nick;
    }

    public String getUserType() {
        return userType;
    }

    public long getRelativeTime() {
        return relativeTime;
    }
}
