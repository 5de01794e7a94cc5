/*
 * Wraps a BasePlayer built by PlayerFactory in a FrameLayout that hosts an inner container holding
 * the render views and the playback controller. setVideoInfo must run before any playback call: it
 * requests audio focus, creates and attaches the render views for the source kind, builds the
 * player and attaches the listener whose callbacks drive the shared state field. play(), resume(),
 * pause2() and seekTo() move that state and notify both the controller and the VideoPlayListener.
 * Release and rebuild go through release() then setVideoInfo(). Full screen moves the container
 * between this view and the activity's content view.
 */
package com.zalravia.base.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.zalravia.R;
import com.zalravia.base.view.YQDetailsTextureView;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.sytato.RoomState;
import app.util.DelayedTrigger;
import vod.player.BasePlayer;
import vod.player.PlayerFactory;
import app.playback.listener.PlaybackListener;
import app.logging.interceptor.Logger;

public class YQLevelPlayerView extends FrameLayout {
  // 播放器的各种状态
  public static final int STATE_ERROR = -1;
  public static final int STATE_INIT = 0;
  public static final int STATE_IDLE = 1;
  public static final int STATE_LOADING = 2;
  public static final int STATE_PLAYING = 3;
  public static final int STATE_PAUSED = 4;
  public static final int STATE_BUFFERING = 5;
  public static final int STATE_STOPPED = 6;
  public static final int STATE_COMPLETED = 7;
  /**
   * Set to true when the delayed start in play() fires. Until then onProgress does not call
   * onPlaybackTick.
   */
  public boolean started;
  // 播放器模式
  public static final int SCREEN_NORMAL = 10;
  public static final int SCREEN_FULL = 11;
  public boolean autoPlayPending;
  /**
   * Shared by play() and resume(). It is created once and restarted with a 0.6f delay, so a second
   * call before it fires reschedules the start.
   */
  public DelayedTrigger delayTask;
  private YQLevelPlayerController controller;
  public YQVideoGroupBean videoInfo;
  public VideoPlayListener playListener;
  public int retryCount;
  private Context context;
  private GSVideoView gsVideoView;
  private GSDocViewGx docView;
  private YQDetailsTextureView textureView;
  private FrameLayout container;
  private int screenMode = YQLevelPlayerView.SCREEN_NORMAL;
  private AudioManager audioManager;
  /**
   * Last value reported by onProgress. Non-Ali players receive seek targets in this unit scaled by
   * 1000.
   */
  private long position;
  /**
   * Assigned only in onSeekCompleted. While it is 0, the near-end completion rule in seekTo and
   * onProgress is off.
   */
  private long duration;
  private int pendingState;
  private BasePlayer player;
  private int state = YQLevelPlayerView.STATE_INIT;

  public YQLevelPlayerView(Context context) {
    this(context, null);
    initContainer();
  }

  public YQLevelPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initContainer();
  }

  public boolean isNormalScreen() {
    return screenMode == YQLevelPlayerView.SCREEN_NORMAL;
  }

  public boolean isStopped() {
    return state == YQLevelPlayerView.STATE_STOPPED;
  }

  public boolean isPaused() {
    return state == YQLevelPlayerView.STATE_PAUSED;
  }

  public boolean isIdle() {
    return state == YQLevelPlayerView.STATE_IDLE;
  }

  public boolean isLoading() {
    return state == YQLevelPlayerView.STATE_LOADING;
  }

  public boolean isPlaying() {
    return state == YQLevelPlayerView.STATE_PLAYING;
  }

  public boolean isBuffering() {
    return state == YQLevelPlayerView.STATE_BUFFERING;
  }

  public boolean isCompleted() {
    return state == YQLevelPlayerView.STATE_COMPLETED;
  }

  public boolean isError() {
    return state == YQLevelPlayerView.STATE_ERROR;
  }

  public boolean isFullScreen() {
    return screenMode == YQLevelPlayerView.SCREEN_FULL;
  }

  public boolean isInit() {
    return state == YQLevelPlayerView.STATE_INIT;
  }

  /**
   * Tells the listener pause=true before checking state, so the listener hears of a pause even
   * when no pause happens. Only PLAYING, COMPLETED and BUFFERING actually pause the player.
   */
  public void pause2() {
    if (playListener != null) {
      playListener.onPlayStateChanged(screenMode, true);
    }
    Logger.logInfo(" public void pause()" + state);
    if (state == YQLevelPlayerView.STATE_PLAYING || state == YQLevelPlayerView.STATE_COMPLETED || state == YQLevelPlayerView.STATE_BUFFERING) {
      player.pause();
      state = YQLevelPlayerView.STATE_PAUSED;
      if (controller != null) {
        controller.onPlayStateChanged(state);
      }
    }
  }

  /**
   * Tears down the current player, reports the video to the listener, restarts that video from 0
   * with a rebuilt player, and starts it through play() after a 0.5f delay.
   */
  public void playNextVideoOrRecycle() {
    Logger.logInfo("playNextVideoOrRecycle" + retryCount);

    release();
    playListener.onVideoChanged(videoInfo);
    videoInfo.setCurrentPosition(0);
    setVideoInfo(videoInfo);

    DelayedTrigger delayedTrigger = new DelayedTrigger();
    delayedTrigger.restartTrigger(0.5f);
    delayedTrigger.setListener(new DelayedTrigger.TriggerListener() {
      @Override
      public void onTriggered() {
        play();
      }
    });

  }

  /**
   * Saves a resume point into videoInfo: the cached position for active or stopped states, or 0
   * after completion. INIT, IDLE, LOADING and ERROR leave it untouched. The state field is not
   * changed, so a later play() still takes the delayed start branch.
   */
  public void release() {
    Logger.logInfo("release");

    if (isPlaying() || isBuffering() || isStopped() || isPaused()) {
      videoInfo.setCurrentPosition(getCurrentPosition());
    } else if (isCompleted()) {
      position = 0;
      videoInfo.setCurrentPosition(position);
    }
    releasePlayer();

    if (controller != null) {
      controller.reset();
    }
    Runtime.getRuntime().gc();
  }

  /**
   * Nulling audioManager makes the next requestAudioFocus2 request focus again. The render views
   * are only detached, not dropped, so createRenderViews reuses them.
   */
  public void releasePlayer() {
    if (audioManager != null) {
      audioManager.abandonAudioFocus(null);
      audioManager = null;
    }
    if (player != null) {
      Logger.logInfo("releaselightVideoPlayer");
      player.stop();
    }
    if (textureView != null) {
      container.removeView(textureView);
    }
    if (gsVideoView != null) {
      container.removeView(gsVideoView);
    }
    if (docView != null) {
      container.removeView(docView);
    }
  }

  /**
   * PAUSED resumes at once. COMPLETED, ERROR, BUFFERING and STOPPED restart through the same
   * delayed path as play(), but without onVideoStart or setting started. Other states do nothing.
   */
  public void resume() {
    if (state == YQLevelPlayerView.STATE_PAUSED) {
      player.resume();
      if (playListener != null) {
        playListener.onPlayStateChanged(screenMode, false);
      }
      state = YQLevelPlayerView.STATE_PLAYING;
      if (controller != null) {
        controller.onPlayStateChanged(state);
      }
    } else if (state == YQLevelPlayerView.STATE_COMPLETED || state == YQLevelPlayerView.STATE_ERROR || state == YQLevelPlayerView.STATE_BUFFERING
        || state == YQLevelPlayerView.STATE_STOPPED) {

      // Gensee sources get a fresh player and views before restarting. release() first stores the
      // position into videoInfo.
      if (videoInfo != null && videoInfo.isGensee()) {
        release();
        setVideoInfo(videoInfo);
      }
      if (controller != null) {
        controller.showLoading(true);
      }

      if (delayTask == null) {
        delayTask = new DelayedTrigger();
      }
      delayTask.restartTrigger(0.6f);
      delayTask.setListener(new DelayedTrigger.TriggerListener() {
        @Override
        public void onTriggered() {
          // State is not set here. It becomes PLAYING later through onSeekCompleted or
          // onBufferingChanged.
          player.play();
          delayTask.cancel();
          if (playListener != null) {
            playListener.onPlayStateChanged(screenMode, false);
          }
        }
      });
    }
  }

  /**
   * The target is in the same unit as getDuration(). A target within 1 of a non-zero duration
   * counts as completion and no seek is made. For example, with duration 120 a target of 119
   * completes.
   */
  public void seekTo(long position) {
    if (player != null) {
      Logger.logInfo(getCurrentPosition() + "kkkkkkkkkkkkkkk" + position);
      if (position >= getDuration() - 1 && getDuration() != 0) {
        // With no playListener, a near-end target returns without either completing or seeking.
        if (playListener != null) {
          playListener.onComplete();
          releaseController();
          Logger.logInfo(getDuration() + "kkkkkkkkkkkkkkk" + position);
          state = YQLevelPlayerView.STATE_COMPLETED;
          if (controller != null) {
            controller.onPlayStateChanged(YQLevelPlayerView.STATE_COMPLETED);
          }
          triggerControllerClick();
        }
        return;
      }
      // Example: a target of 30 is sent as 30000 to non-Ali players and as 30 to Ali players.
      player.seekTo((int) (videoInfo.isAli() ? position : position * 1000));
    }
  }

  public void refreshController() {
    if (controller != null) {
      controller.refreshPlayState();
    }
  }

  /**
   * STOPPED is one of the states from which play() and resume() restart through the delayed path.
   */
  public void onError() {
    state = YQLevelPlayerView.STATE_STOPPED;
    playListener.onReset();
  }

  public void play() {

    // IDLE only shows loading and notifies the controller. It falls through, and none of the later
    // branches match it.
    if (state == STATE_IDLE) {
      controller.showLoading(true);
      autoPlayPending = true;
      controller.onPlayStateChanged(state);
    }

    if (state == YQLevelPlayerView.STATE_PAUSED) {
      player.resume();
      if (playListener != null) {
        playListener.onPlayStateChanged(screenMode, false);
      }
      state = YQLevelPlayerView.STATE_PLAYING;
      controller.onPlayStateChanged(state);
      return;
    }

    // PLAYING is included, so calling play() while playing restarts the delayed start. The PAUSED
    // branch above returns, so this block does not run in the same call.
    if (state == YQLevelPlayerView.STATE_INIT || state == YQLevelPlayerView.STATE_PLAYING || state == YQLevelPlayerView.STATE_COMPLETED
        || state == YQLevelPlayerView.STATE_STOPPED || state == YQLevelPlayerView.STATE_ERROR) {

      // Gensee sources are rebuilt before every delayed start, so their player and views are
      // always fresh when player.play() runs.
      if (videoInfo != null && videoInfo.isGensee()) {
        release();
        setVideoInfo(videoInfo);
      }
      if (controller != null) {
        controller.showLoading(true);
      }

      if (delayTask == null) {
        delayTask = new DelayedTrigger();
      }
      delayTask.restartTrigger(0.6f);
      delayTask.setListener(new DelayedTrigger.TriggerListener() {
        @Override
        public void onTriggered() {
          player.play();
          if (playListener != null) {
            playListener.onVideoStart();
          }
          delayTask.cancel();
          started = true;
          if (playListener != null) {
            playListener.onPlayStateChanged(screenMode, false);
          }
        }
      });
    }
  }

  /**
   * 获取播放器的当前位置
   */
  public long getCurrentPosition() {
    // Returns the cached value from onProgress; the player is not queried.
    return position;
  }

  public long getDuration() {
    return duration;
  }

  /**
   * Simulates a tap on the controller's replay text. Both completion paths call it.
   */
  public void triggerControllerClick() {
    if (controller.replayText != null) {
      controller.replayText.performClick();
    }
  }

  public void releaseController() {
    if (controller != null) {
      controller.reset();
    }
  }

  /**
   * Does nothing when already full screen or when no video is set. The context must be an
   * Activity. When b is true, the orientation is forced to landscape and the listener is told.
   * FLAG_FULLSCREEN is set either way.
   */
  public void enterFullScreen(boolean b) {
    if (screenMode == YQLevelPlayerView.SCREEN_FULL) {
      return;
    }

    if (videoInfo == null) {
      return;
    }
    Logger.logInfo("enterFullScreen" + YQGsonUtils.toJson(videoInfo));
    // 隐藏状态栏，并横屏
    container.setBackgroundColor(Color.BLACK);
    if (b) {
      ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    ViewGroup contentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    // Moves the container out of this view into android.R.id.content, so the controller and render
    // views fill the whole window as one unit.
    removeView(container);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    contentView.addView(container, params);

    screenMode = YQLevelPlayerView.SCREEN_FULL;
    Logger.logInfo("enterFullScreen" + screenMode);
    // Without a controller, the method returns before playListener.onFullScreenChanged, even when
    // b is true.
    if (controller == null) {
      return;
    }
    controller.onPlayModeChanged(screenMode);
    if (b) {
      playListener.onFullScreenChanged(true);
    }
  }

  /**
   * Returns false only when no video is set. The screen mode is not checked, so the container is
   * reattached even if it was never moved.
   */
  public boolean exitFullScreen(boolean b) {

    if (videoInfo == null) {
      return false;
    }

    container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    if (b) {
      ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      //显示状态栏
      ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    ViewGroup contentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    contentView.removeView(container);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // Clears this view's children so the container is added back as its only child.
    removeAllViews();
    addView(container, params);

    screenMode = SCREEN_NORMAL;
    Logger.logInfo("enterFullScreen" + screenMode);
    if (controller != null) {
      controller.onPlayModeChanged(screenMode);
    }

    if (b) {
      playListener.onFullScreenChanged(false);
    }

    return true;
  }

  public void refreshControllerUi() {
    if (controller != null) {
      controller.resetForReplay();
    }
  }

  /**
   * 设置播放控制器，想从LightVideoPlayer中移除已有的控制器，可以传递null。
   *
   * @param controller 播放控制器。
   */
  public void setController(YQLevelPlayerController controller) {
    // Passing null makes reset() throw. The catch swallows the exception, leaving the old
    // controller removed and the field null. setLightVideoPlayer gives the controller its link
    // back to this view.
    try {
      container.removeView(this.controller);
      this.controller = controller;
      this.controller.reset();
      this.controller.setLightVideoPlayer(this);

      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      container.addView(this.controller, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Needs a player, so setVideoInfo must have run first.
   */
  public void setLightSpeed(int speed) {
    player.setSpeed(speed);
  }

  /**
   * 设置播放状态回调。
   *
   * @param complete 播放状态回调。
   */
  public void setOnLightVideoCompleteListener(VideoPlayListener complete) {
    this.playListener = complete;
  }

  /**
   * A null argument is ignored. The order matters: the views must exist before they are attached
   * and before initPlayer hands them to RoomState. Callers in this class call release() first, so
   * the previous player is stopped and its views are detached.
   */
  public void setVideoInfo(YQVideoGroupBean info) {
    if (info == null) {
      return;
    }
    position = 0;
    videoInfo = info;
    requestAudioFocus2();
    createRenderViews();
    attachRenderViews();
    initPlayer();
  }

  private void attachRenderViews() {

    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    // Removing all three first lets repeated calls re-add views without one already having a
    // parent. Insert indexes 0 and 1 keep the render views below the controller, which is added
    // later.
    container.removeView(textureView);
    container.removeView(gsVideoView);
    container.removeView(docView);
    if (videoInfo.isGensee()) {
      container.addView(gsVideoView, 0, layoutParams);
      container.addView(docView, 1, layoutParams);
    } else if (videoInfo.isOtherGensee()) {
      container.addView(docView, 0, layoutParams);
    } else {
      container.addView(textureView, 0, layoutParams);
    }
  }

  /**
   * Keeping the render views and the controller inside one inner frame lets full screen move them
   * together.
   */
  private void initContainer() {
    container = new FrameLayout(context);
    container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    this.addView(container, params);
  }

  private void requestAudioFocus2() {
    // Requests focus only when no manager is held. releasePlayer clears the manager, so each
    // rebuild asks again.
    if (audioManager == null) {
      audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
      audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
  }

  private void onPrepareHook() {
  }

  private void onResetHook() {
  }

  /**
   * The source kind is expressed as flags on RoomState, from which PlayerFactory builds the
   * player. The Gensee kind gets both views, the other Gensee kind only the doc view, and Ali only
   * its live id and flag.
   */
  private void initPlayer() {
    RoomState roomState = new RoomState();
    Logger.logInfo("initMediaPlayer" + videoInfo.isGensee());
    roomState.setLiveId(videoInfo.getSdkId());
    if (videoInfo.isGensee()) {
      roomState.setLightVideoView(gsVideoView);
      roomState.setLightDocView(docView);
      roomState.setUseGenseePlayer(true);
    }
    if (videoInfo.isOtherGensee()) {
      roomState.setLightDocView(docView);
      roomState.setOtherGenseePlayer(true);
    }
    if (videoInfo.isAli()) {
      Logger.logInfo("initMediaPlayer" + videoInfo.getSdkId());
      roomState.setLiveId(videoInfo.getSdkId());
      roomState.setUseAliPlayer(true);
    }

    player = new PlayerFactory().createPlayer(roomState);
    player.prepare();
    player.attachListener(new PlaybackListener() {
      @Override
      public void onStart() {

      }

      @Override
      public void onPause() {
        Logger.logInfo("onLightVideoStart");
        // The Gensee doc view is hidden whenever the player reports a pause.
        if (videoInfo.isGensee()) {
          if (docView != null) {
            docView.setVisibility(GONE);
          }
        }
      }

      @Override
      public void onStop() {

      }

      @Override
      public void onRelease() {

      }

      @Override
      public void onBufferingChanged(boolean b) {
        Logger.logInfo("onRecordedCaching" + b);
        // Ignored after completion, so a late buffering update cannot flip COMPLETED back to
        // PLAYING.
        if (state == YQLevelPlayerView.STATE_COMPLETED) {
          return;
        }
        if (b) {
          state = YQLevelPlayerView.STATE_BUFFERING;
        } else {
          state = YQLevelPlayerView.STATE_PLAYING;
        }
        if (controller != null) {
          controller.onPlayStateChanged(state);
        }
      }

      @Override
      public void onVolumeChanged(int code) { // the player routes its error code here (MSG_ERROR_CODE)
        // Marks ERROR, one of the states from which play() and resume() restart.
        playListener.onReset();
        state = YQLevelPlayerView.STATE_ERROR;
        if (controller != null) {
          controller.onPlayStateChanged(state);
        }
      }

      @Override
      public void onProgress(int i) {
        if (started) {
          playListener.onPlaybackTick();
        }
        // The value is stored both here and in videoInfo, so release() and a rebuild can keep the
        // resume point.
        position = i;
        videoInfo.setCurrentPosition(position);
        Logger.logInfo("onLightVideoCurrentPosition" + duration + "===" + position);

        // The same near-end rule as in seekTo. Duration stays 0 until onSeekCompleted assigns it,
        // and a duration of 0 skips this check.
        if (position >= duration - 1 && duration != 0) {
          // Example: with duration 300, progress 299 sets COMPLETED, pauses the player and clicks
          // replay.
          state = YQLevelPlayerView.STATE_COMPLETED;
          if (playListener != null) {
            Logger.logInfo("onLightVideoCurrentPosition" + state);
            playListener.onComplete();
          }
          if (controller != null) {
            controller.onPlayStateChanged(state);
          }
          player.pause();
          triggerControllerClick();
        }
      }

      @Override
      public void onTitleChanged(String s) {
        // Treated like an error, but skipped entirely when no playListener is set.
        if (playListener == null) {
          return;
        }
        playListener.onReset();
        state = YQLevelPlayerView.STATE_ERROR;
        if (controller != null) {
          controller.onPlayStateChanged(state);
        }
      }

      @Override
      public void onPrepared() {

      }

      @Override
      public void onTrackSelected(int width) {

      }

      @Override
      public void onErrorWithCode(int width, int width2, String msg) {

      }

      @Override
      public void onCompletion() {

      }

      @Override
      public void onSeekCompleted(long width, boolean b) {
        // The first argument is stored as the duration, which enables the near-end rule. After a
        // delayed start, this callback is where state becomes PLAYING and the controller's
        // progress timer starts.
        duration = width;
        if (controller != null) {
          controller.startProgressTimer();
        }
        state = YQLevelPlayerView.STATE_PLAYING;
        if (controller != null) {
          controller.onPlayStateChanged(state);
        }
      }
    });
  }

  private void createRenderViews() {
    // Views are created lazily and kept across calls. The Gensee branch creates a new doc view
    // together with the video view, even if the other Gensee kind made one earlier.
    if (videoInfo.isGensee()) {
      if (gsVideoView == null) {
        gsVideoView = new GSVideoView(context);
        docView = new GSDocViewGx(context);
      }
    } else if (videoInfo.isOtherGensee()) {
      if (docView == null) {
        docView = new GSDocViewGx(context);
      }
    } else {
      if (textureView == null) {
        textureView = new YQDetailsTextureView(context);
      }
    }
  }

  /**
   * 播放状态回调
   */
  public interface VideoPlayListener {

    /**
     * Fired by the near-end rule in seekTo and onProgress.
     */
    void onComplete();

    /**
     * Fired by onError, by the error code callback and by onTitleChanged.
     */
    void onReset();

    /**
     * Called in playNextVideoOrRecycle before the video is rebuilt.
     */
    void onVideoChanged(YQVideoGroupBean videoInfo);

    /**
     * Called on every progress report once started is true.
     */
    void onPlaybackTick();

    /**
     * pause is true from pause2 and false when playback starts or resumes.
     */
    void onPlayStateChanged(int screenMode, boolean pause);

    /**
     * Called only when the full screen methods get b as true.
     */
    void onFullScreenChanged(boolean full);

    /**
     * Called only from the delayed start in play(), not from resume().
     */
    void onVideoStart();
  }

}
