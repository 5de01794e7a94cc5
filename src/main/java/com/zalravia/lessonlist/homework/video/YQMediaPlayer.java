/*
 * Wraps a VideoView and the controller overlay. The current state is kept in state, and each
 * change goes through setState to the controller. setUp stores the path list, start opens the
 * current path, and the prepared listener starts playback; completion moves to the next path until
 * the last one. Buffering info events and the pause and restart methods switch between the playing
 * and paused forms of buffering. State changes made before setController are only stored.
 */
package com.zalravia.lessonlist.homework.video;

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
 * Video view for the homework media player screen, on the platform VideoView. It plays the paths
 * given to setUp one after another and reports its state to the controller laid over it:
 * -1 error, 0 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while playing,
 * 6 buffering while paused, 7 completed. Idle (before the first start) is not a controller state.
 */
public class YQMediaPlayer extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_PREPARING = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_IDLE = 8;

    private VideoView videoView;
    private YQMediaPlayerController controller;
    private List<String> paths = new ArrayList<>();
    /**
     * Index into paths of the clip now playing; setUp and pausePlayback reset it to 0.
     */
    private int playIndex;
    private int state = STATE_IDLE;

    public YQMediaPlayer(Context context) {
        this(context, null);
    }

    public YQMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as it is prepared, so the controller sees 2 and then 3
                // in a single call.
                setState(STATE_PREPARED);
                videoView.start();
                setState(STATE_PLAYING);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The next path, if any, follows on; the last one ends in the completed state.
                if (playIndex + 1 < paths.size()) {
                    playIndex++;
                    openCurrent();
                } else {
                    setState(STATE_COMPLETED);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so VideoView shows no default error
                // dialog.
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Buffering keeps the paused or playing sense: paused becomes 6, any other
                    // state becomes 5.
                    setState(state == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // Buffering end maps 6 back to paused; any other state becomes playing.
                    setState(state == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING);
                }
                return false;
            }
        });
    }

    public void setController(YQMediaPlayerController controller) {
        if (this.controller != null) {
            // The previous controller is removed so only one overlay is attached.
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setVideoPlayer(this);
        // Added after the VideoView, so it is drawn above the video.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the paths to play and goes back to idle; playback begins with start().
     */
    public void setUp(List<String> paths) {
        videoView.stopPlayback();
        // A null list becomes empty. The caller's list is held by reference, so later changes to
        // it affect which paths play next.
        this.paths = paths == null ? new ArrayList<String>() : paths;
        playIndex = 0;
        setState(STATE_IDLE);
    }

    public void start() {
        // Only idle and error open the path again; any other state resumes through restart.
        if (state == STATE_IDLE || state == STATE_ERROR) {
            openCurrent();
        } else {
            restart();
        }
    }

    private void openCurrent() {
        // With an empty list, or an index past the end, nothing opens and the state does not
        // change.
        if (playIndex >= paths.size()) {
            return;
        }
        setState(STATE_PREPARING);
        // Preparation is asynchronous; the prepared listener starts playback.
        videoView.setVideoURI(Uri.parse(paths.get(playIndex)));
    }

    public void restart() {
        // After an error the player cannot resume, so the current path is opened again.
        if (state == STATE_ERROR) {
            openCurrent();
            return;
        }
        // After completion the platform player starts the current path again from its beginning.
        videoView.start();
        // Buffering while paused becomes buffering while playing; any other state, including
        // completed, becomes playing.
        setState(state == STATE_BUFFERING_PAUSED ? STATE_BUFFERING_PLAYING : STATE_PLAYING);
    }

    public void pause() {
        // Example: in state 5 this pauses into 6; in state 4 or 7, with the video not playing,
        // nothing happens.
        if (videoView.isPlaying() || state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING) {
            videoView.pause();
            setState(state == STATE_BUFFERING_PLAYING ? STATE_BUFFERING_PAUSED : STATE_PAUSED);
        }
    }

    /**
     * Stops playback for good (the screen leaves the player) and returns to idle.
     */
    public void pausePlayback() {
        videoView.stopPlayback();
        // Later playback starts again from the first path.
        playIndex = 0;
        setState(STATE_IDLE);
    }

    public void seekTo(long position) {
        // The position in ms is cast to int, so values beyond the int range wrap.
        videoView.seekTo((int) position);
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

    public boolean isError() {
        return state == STATE_ERROR;
    }

    public boolean isPlaying() {
        // Returns false while buffering during play; isBufferingPlaying covers that case.
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return state == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return state == STATE_BUFFERING_PAUSED;
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.onPlayStateChanged(newState);
        }
    }
}
