// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.chatroom;

import java.util.ArrayList;
import java.util.List;

/** The channel's chat room state; no room is joined here, so the listeners are only kept. */
public class PLVChatroomManager {
    private static final PLVChatroomManager INSTANCE = new PLVChatroomManager();
    private ProhibitedWordListener prohibitedWordListener;
    private final List<OnRoomStatusListener> roomStatusListeners = new ArrayList<>();

    public interface ProhibitedWordListener {
        void onSendProhibitedWord(String prohibitedMessage, String hintMsg, String status);
    }

    public interface OnRoomStatusListener {
        void onStatus(boolean isClose);
    }

    public static PLVChatroomManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void setProhibitedWordListener(ProhibitedWordListener listener) {
        this.prohibitedWordListener = listener;
    }

    public void addOnRoomStatusListener(OnRoomStatusListener listener) {
        if (listener != null) {
            roomStatusListeners.add(listener);
        }
    }

    public void destroy() {
        prohibitedWordListener = null;
        roomStatusListeners.clear();
    }
}
