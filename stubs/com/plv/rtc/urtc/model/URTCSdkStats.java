// Stand-in for the live SDK's RTC wrapper (com.plv.rtc.urtc, no served artifact): a plain value holder.
package com.plv.rtc.urtc.model;

import com.plv.rtc.urtc.enummeration.URTCSdkMediaType;
import com.plv.rtc.urtc.enummeration.URTCSdkTrackType;

/** Figures of one stream's transport (bitrate, delay, loss, round trip) as the SDK reports them. */
public class URTCSdkStats {
    private int bitrate;
    private int delayMs;
    private float lostPercent;
    private int rttMs;
    private String uId;
    private URTCSdkMediaType mediaType;
    private URTCSdkTrackType trackType;

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public float getLostPercent() {
        return lostPercent;
    }

    public void setLostPercent(float lostPercent) {
        this.lostPercent = lostPercent;
    }

    public int getRttMs() {
        return rttMs;
    }

    public void setRttMs(int rttMs) {
        this.rttMs = rttMs;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public URTCSdkMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(URTCSdkMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public URTCSdkTrackType getTrackType() {
        return trackType;
    }

    public void setTrackType(URTCSdkTrackType trackType) {
        this.trackType = trackType;
    }
}
