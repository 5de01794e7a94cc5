// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.playback.vo;

import com.plv.livescenes.playback.video.PLVPlaybackListType;

/** A recording kept on the device: its ids and where its video, script and slides are. */
public class PLVPlaybackLocalCacheVO {
    private String videoPoolId;
    private String videoId;
    private String channelId;
    private PLVPlaybackListType playbackListType;
    private String liveType;
    private String channelSessionId;
    private String originSessionId;
    private String videoPath;
    private String jsPath;
    private String pptPath;

    public PLVPlaybackLocalCacheVO setVideoPoolId(String videoPoolId) {
        this.videoPoolId = videoPoolId;
        return this;
    }

    public PLVPlaybackLocalCacheVO setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public PLVPlaybackLocalCacheVO setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public PLVPlaybackLocalCacheVO setPlaybackListType(PLVPlaybackListType playbackListType) {
        this.playbackListType = playbackListType;
        return this;
    }

    public PLVPlaybackLocalCacheVO setLiveType(String liveType) {
        this.liveType = liveType;
        return this;
    }

    public PLVPlaybackLocalCacheVO setChannelSessionId(String channelSessionId) {
        this.channelSessionId = channelSessionId;
        return this;
    }

    public PLVPlaybackLocalCacheVO setOriginSessionId(String originSessionId) {
        this.originSessionId = originSessionId;
        return this;
    }

    public PLVPlaybackLocalCacheVO setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public PLVPlaybackLocalCacheVO setJsPath(String jsPath) {
        this.jsPath = jsPath;
        return this;
    }

    public PLVPlaybackLocalCacheVO setPptPath(String pptPath) {
        this.pptPath = pptPath;
        return this;
    }

    public String getVideoPoolId() {
        return videoPoolId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getChannelId() {
        return channelId;
    }

    public PLVPlaybackListType getPlaybackListType() {
        return playbackListType;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
