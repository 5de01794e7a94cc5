// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.business.api.common.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyv.businesssdk.api.common.player.IPolyvBaseVideoView;
import com.plv.business.api.common.player.listener.IPLVVideoViewListenerEvent;
import com.plv.business.model.video.PLVBaseVideoParams;

/**
 * The video view the live and playback views build on. Nothing can be played here: playByMode reports an
 * error to the error listener (on the main thread); the view keeps its volume, speed and listeners.
 */
public class PLVBaseVideoView extends FrameLayout implements IPolyvBaseVideoView {
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    protected IPLVVideoViewListenerEvent.OnPreparedListener onPreparedListener;
    protected IPLVVideoViewListenerEvent.OnErrorListener onErrorListener;
    protected IPLVVideoViewListenerEvent.OnCompletionListener onCompletionListener;
    protected IPLVVideoViewListenerEvent.OnSeekCompleteListener onSeekCompleteListener;
    protected IPLVVideoViewListenerEvent.OnInfoListener onInfoListener;
    protected IPLVVideoViewListenerEvent.OnVideoPlayListener onVideoPlayListener;
    protected IPLVVideoViewListenerEvent.OnVideoPauseListener onVideoPauseListener;
    protected IPLVVideoViewListenerEvent.OnPPTShowListener onPPTShowListener;
    protected IPLVVideoViewListenerEvent.OnNetworkStateListener onNetworkStateListener;
    private int playerVolume = 100;
    private float speed = 1f;
    private boolean playing;
    private PLVBaseVideoParams params;

    public PLVBaseVideoView(Context context) {
        super(context);
    }

    public PLVBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playByMode(PLVBaseVideoParams params, int playMode) {
        this.params = params;
        playing = false;
        post(() -> {
            if (onErrorListener != null) {
                onErrorListener.onError(new PLVPlayError(ERROR_SERVICE_UNAVAILABLE, "video service not reachable", 0, null));
            }
        });
    }

    /**
     * Does nothing in this stub, where the real view starts or resumes playback, so isPlaying
     * stays false and no play listener is told.
     */
    @Override
    public void start() {
    }

    @Override
    public void pause() {
        playing = false;
        if (onVideoPauseListener != null) {
            onVideoPauseListener.onPause();
        }
    }

    public void stopPlay() {
        playing = false;
    }

    @Override
    public void destroy() {
        playing = false;
        params = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Always 0 in this stub, unlike the real view, which reports how far playback has got.
     */
    @Override
    public int getCurrentPosition() {
        return 0;
    }

    /**
     * Always 0 in this stub, unlike the real view, which reports the length of the loaded video.
     */
    @Override
    public int getDuration() {
        return 0;
    }

    /**
     * Ignores the position in this stub, where the real view moves playback there; the
     * seek-complete listener is never called.
     */
    public void seekTo(int position) {
    }

    public int getPlayerVolume() {
        return playerVolume;
    }

    public void setPlayerVolume(int volume) {
        this.playerVolume = Math.max(0, Math.min(100, volume));
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The device media volume in percent. */
    public int getVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    /** The window's brightness in percent (the system setting when the window has none). */
    public int getBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        if (b >= 0) {
            return (int) (b * 100);
        }
        int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return system * 100 / 255;
    }

    public void setOnPreparedListener(IPLVVideoViewListenerEvent.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(IPLVVideoViewListenerEvent.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(IPLVVideoViewListenerEvent.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(IPLVVideoViewListenerEvent.OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    public void setOnInfoListener(IPLVVideoViewListenerEvent.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnVideoPlayListener(IPLVVideoViewListenerEvent.OnVideoPlayListener listener) {
        this.onVideoPlayListener = listener;
    }

    public void setOnVideoPauseListener(IPLVVideoViewListenerEvent.OnVideoPauseListener listener) {
        this.onVideoPauseListener = listener;
    }

    public void setOnPPTShowListener(IPLVVideoViewListenerEvent.OnPPTShowListener listener) {
        this.onPPTShowListener = listener;
    }

    public void setOnNetworkStateListener(IPLVVideoViewListenerEvent.OnNetworkStateListener listener) {
        this.onNetworkStateListener = listener;
    }
}
