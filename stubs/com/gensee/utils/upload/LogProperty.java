// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.utils.upload;

import android.content.Context;

/** Properties attached to SDK log uploads (kept locally; nothing is uploaded here). */
public class LogProperty {
    private static final LogProperty INSTANCE = new LogProperty();
    private String nickName;
    private String vodId;
    private long userId;
    private long siteId;
    private String version;
    private String domain;

    public static LogProperty getIns() {
        return INSTANCE;
    }

    public void setProperty(Context context, String nickName, String vodId, long userId, long siteId, String version, String domain) {
        this.nickName = nickName;
        this.vodId = vodId;
        this.userId = userId;
        this.siteId = siteId;
        this.version = version;
        this.domain = domain;
    }
}
