// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.livescenes.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.plv.livescenes.chatroom.PLVLocalMessage;

/** Sends chat messages; no socket is connected here, so the answer is an error (a non-null first value). */
public class PolyvChatroomManager {
    private static final PolyvChatroomManager INSTANCE = new PolyvChatroomManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Ack {
        void call(Object... args);
    }

    public static PolyvChatroomManager getInstance() {
        return INSTANCE;
    }

    public void sendChatMessage(PLVLocalMessage message, String sessionId, boolean isLocal, final Ack ack) {
        if (ack != null) {
            mainHandler.post(() -> ack.call("socket not connected"));
        }
    }

    public void destroy() {
    }
}
