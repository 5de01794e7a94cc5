// Stand-in for the UCloud RTC SDK (com.ucloudrtclib, no served artifact): a plain value holder.
package com.ucloudrtclib.sdkengine.define;

/** Figures of one stream's transport (bitrate, delay, loss, round trip) as the SDK reports them. */
public class UCloudRtcSdkStats {
    private int bitrate;
    private int delayMs;
    private float lostPercent;
    private int rttMs;
    private String uId;
    private UCloudRtcSdkMediaType mediaType;
    private UCloudRtcSdkTrackType trackType;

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

    public UCloudRtcSdkMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(UCloudRtcSdkMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public UCloudRtcSdkTrackType getTrackType() {
        return trackType;
    }

    public void setTrackType(UCloudRtcSdkTrackType trackType) {
        this.trackType = trackType;
    }
}
