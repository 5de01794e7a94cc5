// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.business.api.common.player.listener;

import com.plv.business.api.common.player.PLVPlayError;
import com.plv.business.model.video.PLVWatermarkVO;

public interface IPLVVideoViewListenerEvent {
    interface OnPreparedListener {
        void onPrepared();

        void onPreparing();
    }

    interface OnErrorListener {
        void onError(int what, int extra);

        void onError(PLVPlayError error);
    }

    interface OnNetworkStateListener {
        boolean onNetworkError();

        boolean onNetworkRecover();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnVideoPlayListener {
        void onPlay(boolean isFirst);
    }

    interface OnVideoPauseListener {
        void onPause();
    }

    interface OnPPTShowListener {
        void showPPTView(int visible);
    }

    interface OnRetryListener {
        void onRetry();
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
    }

    interface OnGestureClickListener {
        void callback(boolean start, boolean end);
    }

    interface OnGestureLeftDownListener {
        void callback(boolean start, boolean end);
    }

    interface OnGestureLeftUpListener {
        void callback(boolean start, boolean end);
    }

    interface OnGestureRightDownListener {
        void callback(boolean start, boolean end);
    }

    interface OnGestureRightUpListener {
        void callback(boolean start, boolean end);
    }

    interface OnGetLogoListener {
        void onLogo(String logoImage, int logoAlpha, int logoPosition, String logoHref);
    }

    interface OnGetWatermarkVOListener {
        void onGetWatermarkVO(PLVWatermarkVO watermarkVO);
    }
}
