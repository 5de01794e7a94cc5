package app.sytato.polyv;

import app.sytato.RoomState;

/**
 * 创建直播播放器
 */
public class LivePlayerFactory {

    /**
     * Chooses the Gensee-backed player when the room requests it, otherwise LiveChatPresenter (Polyv).
     */
    public LivePlayer2 create(RoomState initVideo) {
        if (initVideo.isUseGenseePlayer()) {
            return new LivePlayer(initVideo);
        }
        return new LiveChatPresenter(initVideo);
    }
}
