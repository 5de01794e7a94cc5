// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.video.api;

public interface IPLVLiveListenerEvent {
    interface OnNoLiveAtPresentListener {
        void onNoLiveAtPresent();

        void onLiveStop();

        void onLiveEnd();
    }

    interface OnRTCPlayEventListener {
        void onRTCLiveStart();

        void onRTCLiveEnd();
    }

    interface OnLinesChangedListener {
        void onLinesChanged(int linesPos);
    }

    interface OnDanmuServerOpenListener {
        void onDanmuServerOpenListener(boolean isServerDanmuOpen);
    }

    interface OnMicroPhoneListener {
        void showMicPhoneLine(int visible);
    }

    interface OnSupportRTCListener {
        void isSupportRTC(boolean isSupport);
    }

    interface OnSEIRefreshListener {
        void onSEIRefresh(int seiType, byte[] seiData);
    }

    interface OnLowLatencyNetworkQualityListener {
        void onNetworkQuality(int networkQuality);
    }

    interface OnOnlyAudioListener {
        void onOnlyAudio(boolean isOnlyAudio);
    }

    interface OnSessionIdChangedListener {
        void onSessionChanged(String sessionId);
    }
}
