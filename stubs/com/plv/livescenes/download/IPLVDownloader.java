// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.download;

import com.plv.livescenes.playback.video.PLVPlaybackListType;

import java.io.File;

public interface IPLVDownloader {
    String getKey();

    /** What to download (a recording of a channel) and where to. */
    class Builder {
        final String videoPoolId;
        final String channelId;
        PLVPlaybackListType playbackListType = PLVPlaybackListType.PLAYBACK;
        File downloadDir;

        public Builder(String videoPoolId, String channelId) {
            this.videoPoolId = videoPoolId;
            this.channelId = channelId;
        }

        public Builder setPlaybackListType(PLVPlaybackListType type) {
            this.playbackListType = type;
            return this;
        }

        public Builder downloadDir(File dir) {
            this.downloadDir = dir;
            return this;
        }
    }
}
