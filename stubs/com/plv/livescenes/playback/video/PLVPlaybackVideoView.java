// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.playback.video;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyv.businesssdk.api.common.ppt.IPolyvPPTView;
import com.plv.business.api.common.player.PLVBaseVideoView;
import com.plv.business.api.common.player.listener.IPLVVideoViewListenerEvent;
import com.plv.livescenes.playback.video.api.IPLVPlaybackListenerEvent;
import com.plv.livescenes.playback.vo.PLVPlaybackDataVO;

/** The playback (recording) video view. */
public class PLVPlaybackVideoView extends PLVBaseVideoView {
    private IPolyvPPTView pptView;
    private IPLVVideoViewListenerEvent.OnRetryListener onRetryListener;
    private IPLVPlaybackListenerEvent.OnPlaybackDataReadyListener onPlaybackDataReadyListener;
    private IPLVVideoViewListenerEvent.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLVPlaybackDataVO playbackData;

    public PLVPlaybackVideoView(Context context) {
        super(context);
    }

    public PLVPlaybackVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindPPTView(IPolyvPPTView pptView) {
        this.pptView = pptView;
    }

    public boolean isInPlaybackStateEx() {
        return false;
    }

    public boolean isCompletedState() {
        return false;
    }

    public PLVPlaybackDataVO getPlaybackData() {
        return playbackData;
    }

    public void setOnRetryListener(IPLVVideoViewListenerEvent.OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    public void setOnPlaybackDataReadyListener(IPLVPlaybackListenerEvent.OnPlaybackDataReadyListener listener) {
        this.onPlaybackDataReadyListener = listener;
    }

    public void setOnVideoSizeChangedListener(IPLVVideoViewListenerEvent.OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }
}
