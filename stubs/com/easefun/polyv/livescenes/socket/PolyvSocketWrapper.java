// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.livescenes.socket;

import com.plv.livescenes.socket.PLVSocketWrapper;
import com.plv.socket.impl.PLVSocketMessageObserver;
import com.plv.socket.net.model.PLVSocketLoginVO;

/** The older name of the channel socket: it is the same socket as PLVSocketWrapper's. */
public class PolyvSocketWrapper {
    private static final PolyvSocketWrapper INSTANCE = new PolyvSocketWrapper();

    public static PolyvSocketWrapper getInstance() {
        return INSTANCE;
    }

    public PLVSocketMessageObserver getSocketObserver() {
        return PLVSocketWrapper.getInstance().getSocketObserver();
    }

    public PLVSocketLoginVO getLoginVO() {
        return PLVSocketWrapper.getInstance().getLoginVO();
    }

    public void login(PLVSocketLoginVO loginVO) {
        PLVSocketWrapper.getInstance().login(loginVO);
    }

    public void disconnect() {
        PLVSocketWrapper.getInstance().disconnect();
    }

    public void destroy() {
        PLVSocketWrapper.getInstance().destroy();
    }
}
