// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.model;

/** The details of a temporarily stored recording. */
public class PLVTempStorePlaybackVideoVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fileId;
        private String filename;
        private String duration;
        private String liveType;
        private String channelSessionId;
        private String originSessionId;
        private String startTime;
        private boolean playbackCacheEnable;
        private VideoCache videoCache;

        public String getFileId() {
            return fileId;
        }

        public String getFilename() {
            return filename;
        }

        public String getDuration() {
            return duration;
        }

        public String getLiveType() {
            return liveType;
        }

        public String getChannelSessionId() {
            return channelSessionId;
        }

        public String getOriginSessionId() {
            return originSessionId;
        }

        public String getStartTime() {
            return startTime;
        }

        public boolean isPlaybackCacheEnable() {
            return playbackCacheEnable;
        }

        public VideoCache getVideoCache() {
            return videoCache;
        }
    }

    public static class VideoCache {
        private String videoUrl;
        private long videoSize;

        public String getVideoUrl() {
            return videoUrl;
        }

        public long getVideoSize() {
            return videoSize;
        }
    }
}
