package vod.player;

import app.main.data.linkmic.DbManager;
import vod.player.gensee.VodOlPlayer;
import vod.player.gensee.VodVideoPlayer;

public class PlayerFactory {
    public BasePlayer createPlayer(DbManager videoInfo) {
        BasePlayer player;
        // The flag picks the implementation: true gives VodVideoPlayer, which also binds a video
        // view, and false gives VodOlPlayer.
        if (videoInfo.isUseGenseePlayer()) {
            player = new VodVideoPlayer(videoInfo);
        } else {
            player = new VodOlPlayer(videoInfo);
        }
        return player;
    }
}
