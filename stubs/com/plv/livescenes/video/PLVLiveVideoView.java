// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.video;

import android.content.Context;
import android.util.AttributeSet;

import com.plv.business.api.common.player.PLVBaseVideoView;
import com.plv.business.api.common.player.listener.IPLVVideoViewListenerEvent;
import com.plv.livescenes.video.api.IPLVLiveListenerEvent;

/** The live video view; it keeps the line, the channel details and the app's listeners. */
public class PLVLiveVideoView extends PLVBaseVideoView {
    private PLVLiveChannelVO modleVO;
    private int linesPos;
    protected IPLVLiveListenerEvent.OnNoLiveAtPresentListener onNoLiveAtPresentListener;
    protected IPLVLiveListenerEvent.OnRTCPlayEventListener onRTCPlayEventListener;
    protected IPLVLiveListenerEvent.OnLinesChangedListener onLinesChangedListener;
    protected IPLVVideoViewListenerEvent.OnGetWatermarkVOListener onGetWatermarkVOListener;
    protected IPLVVideoViewListenerEvent.OnGestureClickListener onGestureClickListener;
    protected IPLVVideoViewListenerEvent.OnGestureLeftDownListener onGestureLeftDownListener;
    protected IPLVVideoViewListenerEvent.OnGestureLeftUpListener onGestureLeftUpListener;
    protected IPLVVideoViewListenerEvent.OnGestureRightDownListener onGestureRightDownListener;
    protected IPLVVideoViewListenerEvent.OnGestureRightUpListener onGestureRightUpListener;
    protected IPLVLiveListenerEvent.OnDanmuServerOpenListener onDanmuServerOpenListener;
    protected IPLVLiveListenerEvent.OnMicroPhoneListener microPhoneListener;
    protected IPLVLiveListenerEvent.OnSupportRTCListener onSupportRTCListener;
    protected IPLVLiveListenerEvent.OnSEIRefreshListener onSEIRefreshListener;
    protected IPLVLiveListenerEvent.OnLowLatencyNetworkQualityListener onLowLatencyNetworkQualityListener;
    protected IPLVVideoViewListenerEvent.OnGetLogoListener onGetLogoListener;
    protected IPLVLiveListenerEvent.OnOnlyAudioListener onOnlyAudioListener;
    protected IPLVLiveListenerEvent.OnSessionIdChangedListener onSessionIdChangedListener;

    public PLVLiveVideoView(Context context) {
        super(context);
    }

    public PLVLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVLiveChannelVO getModleVO() {
        return modleVO;
    }

    public int getLinesPos() {
        return linesPos;
    }

    public void changeLines(int linesPos) {
        this.linesPos = linesPos;
        if (onLinesChangedListener != null) {
            onLinesChangedListener.onLinesChanged(linesPos);
        }
    }

    public void removeRenderView() {
        removeAllViews();
    }

    public void setOnNoLiveAtPresentListener(IPLVLiveListenerEvent.OnNoLiveAtPresentListener l) {
        onNoLiveAtPresentListener = l;
    }

    public void setOnRTCPlayEventListener(IPLVLiveListenerEvent.OnRTCPlayEventListener l) {
        onRTCPlayEventListener = l;
    }

    public void setOnLinesChangedListener(IPLVLiveListenerEvent.OnLinesChangedListener l) {
        onLinesChangedListener = l;
    }

    public void setOnGetWatermarkVOListener(IPLVVideoViewListenerEvent.OnGetWatermarkVOListener l) {
        onGetWatermarkVOListener = l;
    }

    public void setOnGestureClickListener(IPLVVideoViewListenerEvent.OnGestureClickListener l) {
        onGestureClickListener = l;
    }

    public void setOnGestureLeftDownListener(IPLVVideoViewListenerEvent.OnGestureLeftDownListener l) {
        onGestureLeftDownListener = l;
    }

    public void setOnGestureLeftUpListener(IPLVVideoViewListenerEvent.OnGestureLeftUpListener l) {
        onGestureLeftUpListener = l;
    }

    public void setOnGestureRightDownListener(IPLVVideoViewListenerEvent.OnGestureRightDownListener l) {
        onGestureRightDownListener = l;
    }

    public void setOnGestureRightUpListener(IPLVVideoViewListenerEvent.OnGestureRightUpListener l) {
        onGestureRightUpListener = l;
    }

    public void setOnDanmuServerOpenListener(IPLVLiveListenerEvent.OnDanmuServerOpenListener l) {
        onDanmuServerOpenListener = l;
    }

    public void setMicroPhoneListener(IPLVLiveListenerEvent.OnMicroPhoneListener l) {
        microPhoneListener = l;
    }

    public void setOnSupportRTCListener(IPLVLiveListenerEvent.OnSupportRTCListener l) {
        onSupportRTCListener = l;
    }

    public void setOnSEIRefreshListener(IPLVLiveListenerEvent.OnSEIRefreshListener l) {
        onSEIRefreshListener = l;
    }

    public void setOnLowLatencyNetworkQualityListener(IPLVLiveListenerEvent.OnLowLatencyNetworkQualityListener l) {
        onLowLatencyNetworkQualityListener = l;
    }

    public void setOnGetLogoListener(IPLVVideoViewListenerEvent.OnGetLogoListener l) {
        onGetLogoListener = l;
    }

    public void setOnOnlyAudioListener(IPLVLiveListenerEvent.OnOnlyAudioListener l) {
        onOnlyAudioListener = l;
    }

    public void setOnSessionIdChangedListener(IPLVLiveListenerEvent.OnSessionIdChangedListener l) {
        onSessionIdChangedListener = l;
    }
}
