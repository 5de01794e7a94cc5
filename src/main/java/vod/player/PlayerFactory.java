/*
 * Chooses the concrete BasePlayer for a RoomState: VodVideoPlayer when isUseGenseePlayer() is
 * true, otherwise VodOlPlayer.
 */
package vod.player;

import app.sytato.RoomState;
import vod.player.gensee.VodOlPlayer;
import vod.player.gensee.VodVideoPlayer;

public class PlayerFactory {
    public BasePlayer createPlayer(RoomState videoInfo) {
        BasePlayer player;
        if (videoInfo.isUseGenseePlayer()) {
            player = new VodVideoPlayer(videoInfo);
        } else {
            player = new VodOlPlayer(videoInfo);
        }
        return player;
    }
}
