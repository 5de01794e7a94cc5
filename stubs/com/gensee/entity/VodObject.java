// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room fails (reported through the listeners, on the main thread) and no media is decoded.
package com.gensee.entity;

public class VodObject {
    private String vodId;
    private String nickName;
    private String userId;
    private String siteId;
    private String domain;
    private long storage;
    private long startTime;

    public VodObject(String vodId, String nickName, String userId, String domain) {
        this.vodId = vodId;
        this.nickName = nickName;
        this.userId = userId;
        this.siteId = "0";
        this.domain = domain;
    }

    public String getVodId() {
        return vodId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getDomain() {
        return domain;
    }

    public long getStorage() {
        return storage;
    }

    public long getStartTime() {
        return startTime;
    }
}
