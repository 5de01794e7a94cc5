// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.socket;

import com.plv.socket.impl.PLVSocketMessageObserver;
import com.plv.socket.net.model.PLVSocketLoginVO;

/** The channel's socket; it never connects here. The login details are kept. */
public class PLVSocketWrapper {
    private static final PLVSocketWrapper INSTANCE = new PLVSocketWrapper();
    private final PLVSocketMessageObserver socketObserver = new PLVSocketMessageObserver();
    private PLVSocketLoginVO loginVO = new PLVSocketLoginVO();

    public static PLVSocketWrapper getInstance() {
        return INSTANCE;
    }

    public PLVSocketMessageObserver getSocketObserver() {
        return socketObserver;
    }

    public PLVSocketLoginVO getLoginVO() {
        return loginVO;
    }

    public void login(PLVSocketLoginVO loginVO) {
        this.loginVO = loginVO != null ? loginVO : new PLVSocketLoginVO();
    }

    public boolean isOnline() {
        return false;
    }

    public void disconnect() {
    }

    public void destroy() {
    }
}
