// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room fails (reported through the listeners, on the main thread) and no media is decoded.
package com.gensee.download;

public class VodDownLoadEntity {
    private String downLoadId;
    private String vodSubject;
    private long nLength;
    private int nPercent;
    private int nStatus;

    /** A finished recording of the given length. */
    VodDownLoadEntity(String downLoadId, long length) {
        this.downLoadId = downLoadId;
        this.nLength = length;
        this.nPercent = 100;
        this.nStatus = VodDownLoadStatus.FINISH.getStatus();
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public String getVodSubject() {
        return vodSubject;
    }

    public long getnLength() {
        return nLength;
    }

    public int getnPercent() {
        return nPercent;
    }

    public int getnStatus() {
        return nStatus;
    }
}
