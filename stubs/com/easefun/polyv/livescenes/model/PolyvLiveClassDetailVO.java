// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.livescenes.model;

public class PolyvLiveClassDetailVO {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean playbackEnabled;
        private RecordFileSimpleModel recordFileSimpleModel;

        public boolean isPlaybackEnabled() {
            return playbackEnabled;
        }

        public RecordFileSimpleModel getRecordFileSimpleModel() {
            return recordFileSimpleModel;
        }
    }

    public static class RecordFileSimpleModel {
        private String fileId;

        public String getFileId() {
            return fileId;
        }
    }
}
