/*
 * Wraps a platform VideoView in a small state machine and forwards every state and mode change to
 * an attached controller view. setUp picks the URLs and returns to idle; start loads the first
 * URL, and the prepared callback then applies the saved volume and begins playback. Pause, resume,
 * suspend and the buffering callbacks move between the playing, paused and buffering states,
 * keeping in each case whether playback was running. The MediaPlayer captured when preparation
 * finishes is used only for volume and seek completion, and it is cleared whenever the player is
 * stopped or fails.
 */
package com.zalravia.coursedetails.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Video view of the course details image/video pager, on the platform VideoView. It plays the
 * first of the URLs given to setUp and reports to its controller the play states
 * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while playing,
 * 6 buffering while paused, 7 completed, and the play modes 10 inline and 11 full screen.
 */
public class YQCourseDetailsVideoPlayer extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    private VideoView videoView;
    /**
     * Set in onPrepared and null before preparation, after setUp, after a suspend during
     * preparation and after an error, so setVolume only touches a prepared player.
     */
    private MediaPlayer mediaPlayer;
    private YQCourseDetailsPlayerController controller;
    /**
     * Never null; only the first entry is played.
     */
    private List<String> urls = new ArrayList<>();
    private int state = STATE_IDLE;
    private int mode = MODE_NORMAL;
    /**
     * Set by seekTo and cleared by the seek-complete listener installed in onPrepared.
     */
    private boolean seeking;
    /**
     * Kept apart from the player so that mute survives reloads; onPrepared applies it to each new
     * player.
     */
    private boolean volumeOn = true;

    public YQCourseDetailsVideoPlayer(Context context) {
        this(context, null);
    }

    public YQCourseDetailsVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Preparation sets the volume, reports prepared and then playing at once, so a controller
        // sees 1, 2 and 3 in order.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        seeking = false;
                    }
                });
                setVolume(volumeOn);
                setState(STATE_PREPARED);
                videoView.start();
                setState(STATE_PLAYING);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells VideoView the error is handled, so it shows no dialog of
                // its own; start or resume from state -1 loads the URL again.
                mediaPlayer = null;
                setState(STATE_ERROR);
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Buffering remembers whether playback was paused: from paused (4) it becomes
                    // 6, from any other state it becomes 5; when buffering ends, 6 goes back to 4
                    // and anything else to 3.
                    setState(state == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(state == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING);
                }
                return false;
            }
        });
    }

    public void setController(YQCourseDetailsPlayerController controller) {
        // The old controller is removed first; the new one is added after the video view so it
        // draws on top, and it is given the current mode straight away.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setCourseDetailsVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayModeChanged(mode);
    }

    /**
     * Sets the URLs and goes back to idle; playback begins with start() or resume().
     */
    public void setUp(List<String> urls) {
        // Stopping clears the platform player, and the reference is cleared too so setVolume does
        // not reach a stopped player. A null list becomes empty, and start then does nothing.
        videoView.stopPlayback();
        mediaPlayer = null;
        this.urls = urls == null ? new ArrayList<String>() : urls;
        setState(STATE_IDLE);
    }

    public void start() {
        // Only idle or error loads a URL; every other state is handed to resume. resume sends idle
        // and error back here, so the two never call each other in a loop.
        if (state == STATE_IDLE || state == STATE_ERROR) {
            if (urls.isEmpty()) {
                return;
            }
            setState(STATE_PREPARING);
            videoView.setVideoURI(Uri.parse(urls.get(0)));
        } else {
            resume();
        }
    }

    public void resume() {
        if (state == STATE_IDLE || state == STATE_ERROR) {
            start();
            return;
        }
        videoView.start();
        // Resuming while buffering-paused (6) keeps the buffering and becomes 5; otherwise the
        // state becomes 3.
        setState(state == STATE_BUFFERING_PAUSED ? STATE_BUFFERING_PLAYING : STATE_PLAYING);
    }

    public void restart() {
        // After completion the platform player starts again from the beginning.
        videoView.start();
        setState(STATE_PLAYING);
    }

    public void pausePlayback() {
        // Has an effect only in 3 or 5, where 5 becomes 6 and 3 becomes 4; in every other state
        // nothing happens.
        if (state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING) {
            videoView.pause();
            setState(state == STATE_BUFFERING_PLAYING ? STATE_BUFFERING_PAUSED : STATE_PAUSED);
        }
    }

    /**
     * Pauses whatever is under way, playback or a load, when the page leaves the screen.
     */
    public void suspendPlayback() {
        // A load that is still in progress is abandoned and the state goes back to idle, so the
        // next start loads the URL again; otherwise this is the same as a pause.
        if (state == STATE_PREPARING) {
            videoView.stopPlayback();
            mediaPlayer = null;
            setState(STATE_IDLE);
        } else {
            pausePlayback();
        }
    }

    public void seekTo(long position) {
        seeking = true;
        // The position in milliseconds is narrowed to int, the type VideoView takes.
        videoView.seekTo((int) position);
    }

    public void setVolume(boolean volumeOn) {
        this.volumeOn = volumeOn;
        if (mediaPlayer != null) {
            float volume = volumeOn ? 1f : 0f;
            // setVolume can throw IllegalStateException when the player is in the wrong state; the
            // error is printed and the saved flag still takes effect on the next prepare.
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void exitFullScreen() {
        // Does nothing outside full screen, so the controller only hears of real mode changes.
        if (mode == MODE_FULL_SCREEN) {
            mode = MODE_NORMAL;
            if (controller != null) {
                controller.onPlayModeChanged(mode);
            }
        }
    }

    public boolean isFullScreen() {
        return mode == MODE_FULL_SCREEN;
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isSeeking() {
        return seeking;
    }

    /**
     * True only for 3, not while buffering (5).
     */
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isBuffering() {
        return state == STATE_BUFFERING_PLAYING || state == STATE_BUFFERING_PAUSED;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    /**
     * Every state change goes through here, so the controller is told of each one in order.
     */
    private void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.onPlayStateChanged(newState);
        }
    }
}
