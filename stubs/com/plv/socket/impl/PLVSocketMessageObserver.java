// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.socket.impl;

import com.plv.socket.socketio.PLVSocketIOObservable;

import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the listeners for socket messages and connection changes (no socket delivers any here). */
public class PLVSocketMessageObserver {
    private final CopyOnWriteArrayList<OnMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<PLVSocketIOObservable.OnConnectStatusListener> statusListeners = new CopyOnWriteArrayList<>();

    public interface OnMessageListener {
        void onMessage(String listenEvent, String event, String message);
    }

    public void addOnMessageListener(OnMessageListener listener) {
        if (listener != null) {
            messageListeners.addIfAbsent(listener);
        }
    }

    public void removeOnMessageListener(OnMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addOnConnectStatusListener(PLVSocketIOObservable.OnConnectStatusListener listener) {
        if (listener != null) {
            statusListeners.addIfAbsent(listener);
        }
    }

    public void removeOnConnectStatusListener(PLVSocketIOObservable.OnConnectStatusListener listener) {
        statusListeners.remove(listener);
    }

    /** Hands a message to every listener. */
    public void dispatch(String listenEvent, String event, String message) {
        for (OnMessageListener l : messageListeners) {
            l.onMessage(listenEvent, event, message);
        }
    }
}
