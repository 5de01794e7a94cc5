// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.playback.chat;

import java.util.concurrent.CopyOnWriteArrayList;

/** Plays back a recording's chat along with the video; no chat can be fetched here, so none arrives. */
public class PLVChatPlaybackManager implements IPLVChatPlaybackManager {
    private IPLVChatPlaybackGetDataListener getDataListener;
    private final CopyOnWriteArrayList<IPLVChatPlaybackCallDataListener> callDataListeners = new CopyOnWriteArrayList<>();

    public void setOnGetDataListener(IPLVChatPlaybackGetDataListener listener) {
        this.getDataListener = listener;
    }

    public void addOnCallDataListener(IPLVChatPlaybackCallDataListener listener) {
        if (listener != null && callDataListeners.addIfAbsent(listener)) {
            listener.onManager(this);
        }
    }

    public void removeOnCallDataListener(IPLVChatPlaybackCallDataListener listener) {
        callDataListeners.remove(listener);
    }

    @Override
    public void start(String sessionId, String channelId, String videoId) {
    }

    @Override
    public void seek(int time) {
    }

    @Override
    public void destroy() {
        callDataListeners.clear();
        getDataListener = null;
    }
}
