// Stand-in for the live SDK's RTC wrapper (com.plv.rtc.urtc, no served artifact): a plain value holder.
package com.plv.rtc.urtc.model;

import com.plv.rtc.urtc.enummeration.URTCSdkMediaType;

/** What one published stream carries (audio, video, data), whose it is and what is muted. */
public class URTCSdkStreamInfo {
    private boolean hasAudio;
    private boolean hasData;
    private boolean hasVideo;
    private String uId;
    private boolean muteAudio;
    private boolean muteVideo;
    private URTCSdkMediaType mediaType;

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getUId() {
        return uId;
    }

    public void setUid(String uId) {
        this.uId = uId;
    }

    public boolean isMuteAudio() {
        return muteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public boolean isMuteVideo() {
        return muteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        this.muteVideo = muteVideo;
    }

    public URTCSdkMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(URTCSdkMediaType mediaType) {
        this.mediaType = mediaType;
    }
}
