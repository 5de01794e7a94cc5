/*
 * Returns VodRecordedPlayer when the room state asks for the Gensee player, otherwise
 * RecordedPlayer.
 */
package app.sytato.polyv;

import app.sytato.RoomState;

/**
 * 创建点播播放器
 */
public class RecordedPlayerFactory {

    public RecordedPlayer2 create(RoomState initVideo) {
        if (initVideo.isUseGenseePlayer()) {
            return new VodRecordedPlayer(initVideo);
        }
        return new RecordedPlayer(initVideo);
    }
}
