/*
 * A FrameLayout that plays one video from a bound YQVideoGroupBean. The group decides the surface:
 * a Gensee video view under a document view, a document view alone, or a texture view.
 * setVideoGroup must run first; it takes audio focus, builds and attaches those views, then
 * initPlayer creates a BasePlayer through PlayerFactory. The player's PlaybackListener callbacks
 * keep playState, duration and currentPosition current and pass changes to the controller and
 * VideoPlayListener. startPlayback and resume start the player through a DelayedTrigger, release
 * saves the position back into the group, and the full-screen methods move the inner container in
 * and out of the activity's content view.
 */
package com.zalravia.base.view.analysisview;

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

import app.logging.interceptor.Logger;
import app.sytato.RoomState;
import app.util.DelayedTrigger;
import vod.player.BasePlayer;
import vod.player.PlayerFactory;
import app.playback.listener.PlaybackListener;

public class YQAnalysisPlayerView extends FrameLayout {

  /**
   * Values of playState; the code only compares them for equality and never relies on their order.
   */
  public static final int STATE_ERROR = -1;
  public static final int STATE_IDLE = 0;
  public static final int STATE_PREPARING = 1;
  public static final int STATE_PREPARED = 2;
  public static final int STATE_PLAYING = 3;
  public static final int STATE_PAUSED = 4;
  public static final int STATE_BUFFERING = 5;
  public static final int STATE_STOPPED = 6;
  public static final int STATE_COMPLETED = 7;
  private int playState = STATE_IDLE;
  /**
   * Values of screenMode, passed on through controller.onPlayModeChanged and
   * VideoPlayListener.onScreenModeChanged.
   */
  public static final int SCREEN_NORMAL = 10;
  public static final int SCREEN_FULL = 11;
  private int screenMode = SCREEN_NORMAL;
  /**
   * Read only by the log line in playNext.
   */
  public int playIndex;
  public VideoPlayListener videoPlayListener;
  public int questionId;
  private YQDetailsTextureView textureView;
  private FrameLayout containerLayout;
  /**
   * Each initPlayer call replaces this player; releaseResources stops it but keeps the reference,
   * so later null checks still pass after a release.
   */
  private BasePlayer lightVideoPlayer;
  /**
   * Taken from the length in onSeekCompleted; while it is still 0, seek never takes its completion
   * branch.
   */
  private long duration;
  /**
   * Updated by each onVolumeChanged callback and set back to 0 by setVideoGroup and by release
   * after completion.
   */
  private long currentPosition;
  /**
   * Chooses the views, player flags and seek units; many methods use it without a null check, so
   * setVideoGroup must have bound a group first.
   */
  public YQVideoGroupBean videoGroup;
  private YQAnalysisPlayerController controller;
  private AudioManager audioManager;
  private Context context;
  private GSVideoView gsVideoView;
  private GSDocViewGx docView;
  /**
   * Set true when the startPlayback trigger fires; after that, every onVolumeChanged callback also
   * calls onVideoResume. Nothing in this class sets it back to false.
   */
  public boolean isVideoStarted;
  private int reserved;
  /**
   * Set when startPlayback is called during STATE_PREPARING; elsewhere in this class it only
   * appears in a log line.
   */
  public boolean pendingPlay;
  /**
   * Shared by startPlayback and resume and created on first use, so a second call restarts the
   * same trigger and replaces its listener instead of adding another trigger.
   */
  public DelayedTrigger delayedAction;

  public YQAnalysisPlayerView(Context context) {
    this(context, null);
    initContainer();
  }

  /**
   * The context is used to build the playback views and is cast to Activity by the full-screen
   * methods, so those need an Activity here.
   */
  public YQAnalysisPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.initContainer();
  }

  /**
   * Playback views and the controller all live in this one child, so the full-screen methods can
   * move the whole player by moving just this container.
   */
  private void initContainer() {
    containerLayout = new FrameLayout(context);
    containerLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    this.addView(containerLayout, params);
  }

  /**
   * Focus is requested only while audioManager is null. releaseResources abandons focus and clears
   * the field, so the next setVideoGroup after a release requests it again, but repeated binds
   * without a release do not.
   */
  private void requestAudioFocus3() {
    if (audioManager == null) {
      audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
      audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
  }

  /*
   * 创建要播放视频的视图
   */
  private void createViews() {
    // Views are created on first use and reused by later binds. A Gensee group builds a new
    // docView together with gsVideoView, replacing any docView left from an earlier document-only
    // group.
    if (videoGroup.isGensee()) {
      if (gsVideoView == null) {
        gsVideoView = new GSVideoView(context);
        docView = new GSDocViewGx(context);
      }
    } else if (videoGroup.isOtherGensee()) {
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
   * 关联播放视频的视图
   *
   * <p>gsVideoView+docView: gsVideoView 在下，docView 在上；otherGensee: docView；其他: textureView
   */
  private void attachViews() {
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER);
    // All three views are detached first. A reused view still has a parent, and addView would
    // throw an IllegalStateException for it.
    containerLayout.removeView(textureView);
    containerLayout.removeView(gsVideoView);
    containerLayout.removeView(docView);
    if (videoGroup.isGensee()) {
      // Indices 0 and 1 keep the video below the document view and both below a controller that
      // setController has already added.
      containerLayout.addView(gsVideoView, 0, params);
      containerLayout.addView(docView, 1, params);
    } else if (videoGroup.isOtherGensee()) {
      containerLayout.addView(docView, 0, params);
    } else {
      containerLayout.addView(textureView, 0, params);
    }
  }

  private void initListeners() {}

  private void initPlayer() {
    // The live id always comes from the group's sdk id. Gensee groups hand over both views,
    // document-only groups hand over the doc view, and Ali groups only set a flag.
    RoomState roomState = new RoomState();
    Logger.logInfo("initMediaPlayer" + videoGroup.isGensee());
    roomState.setLiveId(videoGroup.getSdkId());
    if (videoGroup.isGensee()) {
      roomState.setLightVideoView(gsVideoView);
      roomState.setLightDocView(docView);
      roomState.setUseGenseePlayer(true);
    }
    if (videoGroup.isOtherGensee()) {
      roomState.setLightDocView(docView);
      roomState.setOtherGenseePlayer(true);
    }
    if (videoGroup.isAli()) {
      Logger.logInfo("initMediaPlayer" + videoGroup.getSdkId());
      roomState.setLiveId(videoGroup.getSdkId());
      roomState.setUseAliPlayer(true);
    }
    // A fresh player is built for every bind, prepared, and then given the listener below.
    lightVideoPlayer = new PlayerFactory().createPlayer(roomState);
    lightVideoPlayer.prepare();
    lightVideoPlayer.attachListener(
        new PlaybackListener() {
          // Once playback has completed, buffering reports are ignored, so a late report cannot
          // turn STATE_COMPLETED back into STATE_PLAYING.
          @Override
          public void onBufferingChanged(boolean isBufferingNow) {
            Logger.logInfo("onRecordedCaching" + isBufferingNow);
            if (playState == STATE_COMPLETED) return;
            if (isBufferingNow) {
              playState = STATE_BUFFERING;
            } else {
              playState = STATE_PLAYING;
            }
            if (controller != null) {
              controller.onPlayStateChanged(playState);
            }
          }

          @Override
          public void onErrorWithCode(int error, int reserve, String msg) {}

          // This callback is handled as an error. With no listener it returns early and playState
          // stays as it was.
          @Override
          public void onTitleChanged(final String title) {
            if (videoPlayListener == null) {
              return;
            }
            videoPlayListener.onVideoError();
            playState = STATE_ERROR;
            if (controller != null) {
              controller.onPlayStateChanged(playState);
            }
          }

          // The int delivered here is stored as the playback position and mirrored into the group.
          // A position of at least duration - 1 counts as the end: with duration 120, position 119
          // sets STATE_COMPLETED, notifies the listener and controller, and pauses the player.
          @Override
          public void onVolumeChanged(int length) {
            if (isVideoStarted) {
              videoPlayListener.onVideoResume();
            }
            currentPosition = length;
            videoGroup.setCurrentPosition(currentPosition);
            Logger.logInfo("onLightVideoCurrentPosition" + duration + "===" + currentPosition);
            if (currentPosition >= duration - 1) {
              playState = STATE_COMPLETED;
              if (videoPlayListener != null) {
                Logger.logInfo("onLightVideoCurrentPosition" + playState);
                videoPlayListener.onVideoComplete();
              }
              if (controller != null) {
                controller.onPlayStateChanged(playState);
              }
              lightVideoPlayer.pause();
            }
          }

          @Override
          public void onTrackSelected(int trackIndex) {}

          @Override
          public void onPrepared() {}

          @Override
          public void onStart() {}

          // The Gensee document view is hidden whenever the player reports a pause.
          @Override
          public void onPause() {
            Logger.logInfo("onLightVideoStart");
            if (videoGroup.isGensee() && docView != null) {
              docView.setVisibility(GONE);
            }
          }

          // The length given here becomes duration. The controller's progress timer then starts,
          // and a non-zero position saved in the group is restored through seek. For example, a
          // saved 45 on a non-Ali player seeks to 45000.
          @Override
          public void onSeekCompleted(long length, boolean isSeekSuccess) {
            Logger.logInfo("onLightPlayerInit" + pendingPlay);
            duration = length;
            if (controller != null) {
              controller.startProgressTimer();
            }
            if (videoGroup.getCurrentPosition() != 0) {
              Logger.logInfo("onStopTrackingTouchtotalDuration" + (int) videoGroup.getCurrentPosition());
              seek((int) videoGroup.getCurrentPosition());
            }
            playState = STATE_PLAYING;
            if (controller != null) {
              controller.onPlayStateChanged(playState);
            }
          }

          // Like onTitleChanged this is treated as an error, but it calls videoPlayListener
          // without checking for null.
          @Override
          public void onProgress(int progress) {
            videoPlayListener.onVideoError();
            playState = STATE_ERROR;
            if (controller != null) {
              controller.onPlayStateChanged(playState);
            }
          }

          @Override
          public void onRelease() {}

          @Override
          public void onStop() {}

          @Override
          public void onCompletion() {}
        });
  }

  /** 开始播放,包括暂停之后的播放 */
  public void startPlayback() {
    // While preparing, only the wish to play is recorded in pendingPlay. A paused view is only
    // resumed and does not also run the restart block below.
    if (playState == STATE_PREPARING) {
      // During preparation only the loading indicator and the pending flag change; none of the
      // later branches match STATE_PREPARING.
      controller.showLoading(true);
      pendingPlay = true;
      controller.onPlayStateChanged(playState);
    }
    if (playState == STATE_PAUSED) {
      lightVideoPlayer.resume();
      if (videoPlayListener != null) {
        videoPlayListener.onScreenModeChanged(screenMode, false);
      }
      playState = STATE_PLAYING;
      controller.onPlayStateChanged(playState);
    } else if (playState == STATE_IDLE
        || playState == STATE_PLAYING
        || playState == STATE_COMPLETED
        || playState == STATE_STOPPED
        || playState == STATE_ERROR) {
      // A Gensee group is rebuilt before playing. release saves the position, setVideoGroup makes
      // a new player, and that player's onSeekCompleted seeks back to the saved position.
      if (videoGroup != null && videoGroup.isGensee()) {
        release();
        setVideoGroup(videoGroup, questionId);
      }
      if (controller != null) {
        controller.showLoading(true);
      }
      if (delayedAction == null) {
        delayedAction = new DelayedTrigger();
      }
      // 延时播放
      delayedAction.restartTrigger(0.6f);
      delayedAction.setListener(
          new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
              if (lightVideoPlayer != null) {
                lightVideoPlayer.play();
              }
              if (videoPlayListener != null) {
                videoPlayListener.onVideoStart();
              }
              delayedAction.cancel();
              // Only this path sets isVideoStarted and calls onVideoStart; resume does neither.
              isVideoStarted = true;
              if (videoPlayListener != null) {
                videoPlayListener.onScreenModeChanged(screenMode, false);
              }
            }
          });
    }
  }

  private void initOverlay() {}

  /** 设置播放器重新播放视频资源 */
  public void setVideoGroup(YQVideoGroupBean videoGroup, int questionId) {
    // A null group is ignored and the current binding stays in place.
    if (videoGroup == null) return;
    // 重置播放进度
    this.currentPosition = 0;
    // The position saved inside the group is kept, so onSeekCompleted can seek back to it once the
    // new player reports.
    this.videoGroup = videoGroup;
    this.questionId = questionId;
    requestAudioFocus3();
    createViews();
    attachViews();
    initPlayer();
  }

  /** 设置控制器 */
  public void setController(YQAnalysisPlayerController controller) {
    // The old controller is removed before the new one is reset, linked back to this view and
    // added last, which puts it above the playback views. Any exception is only printed.
    try {
      containerLayout.removeView(this.controller);
      this.controller = controller;
      this.controller.reset();
      this.controller.setLightVideoPlayer(this);
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      this.containerLayout.addView(this.controller, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 倍速 */
  public void setLightSpeed(int reserved) {
    // The speed value is passed straight to the player, which exists only after setVideoGroup.
    lightVideoPlayer.setSpeed(reserved);
  }

  /** 播放暂停状态 */
  public boolean isPaused() {
    return playState == STATE_PAUSED;
  }

  /** 播放状态 */
  public boolean isPlaying() {
    return playState == STATE_PLAYING;
  }

  /** 缓冲播放状态 */
  public boolean isBuffering() {
    return playState == STATE_BUFFERING;
  }

  /** 播放完成状态 */
  public boolean isCompleted() {
    return playState == STATE_COMPLETED;
  }

  /** 播放错误状态 */
  public boolean isError() {
    return playState == STATE_ERROR;
  }

  /** 播放空置状态 */
  public boolean isIdle() {
    return playState == STATE_IDLE;
  }

  /** 播放准备状态 */
  public boolean isPrepared() {
    return playState == STATE_PREPARED;
  }

  /** 播放预备状态 */
  public boolean isPreparing() {
    return playState == STATE_PREPARING;
  }

  /** 播放停止状态 */
  public boolean isStopped() {
    return playState == STATE_STOPPED;
  }

  /** 是否是小屏幕 */
  public boolean isNormalScreen() {
    return screenMode == SCREEN_NORMAL;
  }

  /** 是否是全屏模式 */
  public boolean isFullScreen() {
    return screenMode == SCREEN_FULL;
  }

  /** 继续播放 */
  public void resume() {
    // Unlike startPlayback, this does nothing for STATE_IDLE, STATE_PLAYING or STATE_PREPARING,
    // but it does restart from STATE_BUFFERING.
    if (playState == STATE_PAUSED) {
      lightVideoPlayer.resume();
      if (videoPlayListener != null) {
        videoPlayListener.onScreenModeChanged(screenMode, false);
      }
      playState = STATE_PLAYING;
      if (controller != null) {
        controller.onPlayStateChanged(playState);
      }
    } else if (playState == STATE_COMPLETED
        || playState == STATE_ERROR
        || playState == STATE_BUFFERING
        || playState == STATE_STOPPED) {
      if (videoGroup != null && videoGroup.isGensee()) {
        release();
        setVideoGroup(videoGroup, questionId);
      }
      if (controller != null) {
        controller.showLoading(true);
      }
      if (delayedAction == null) {
        delayedAction = new DelayedTrigger();
      }
      // 延时播放
      delayedAction.restartTrigger(0.6f);
      delayedAction.setListener(
          new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
              if (lightVideoPlayer != null) {
                lightVideoPlayer.play();
              }
              delayedAction.cancel();
              if (videoPlayListener != null) {
                videoPlayListener.onScreenModeChanged(screenMode, false);
              }
            }
          });
    }
  }

  public void playNext() {
    // release saves the position, setCurrentPosition(0) then overwrites it, so the group binds
    // again from the start; startPlayback runs when a new 0.5 trigger fires.
    Logger.logInfo("playNextVideoOrRecycle" + playIndex);
    release();
    videoPlayListener.onVideoGroupBind(videoGroup);
    videoGroup.setCurrentPosition(0);
    setVideoGroup(videoGroup, questionId);
    DelayedTrigger delayedTrigger = new DelayedTrigger();
    delayedTrigger.restartTrigger(0.5f);
    delayedTrigger.setListener(
        new DelayedTrigger.TriggerListener() {
          @Override
          public void onTriggered() {
            startPlayback();
          }
        });
  }

  /** 暂停播放 */
  public void pause4() {
    // The listener hears about the pause (byUser true) even when the state below does not allow
    // one and nothing else changes.
    if (videoPlayListener != null) {
      videoPlayListener.onScreenModeChanged(screenMode, true);
    }
    Logger.logInfo(" public void pause()" + playState);
    if (playState == STATE_PLAYING
        || playState == STATE_COMPLETED
        || playState == STATE_BUFFERING) {
      lightVideoPlayer.pause();
      playState = STATE_PAUSED;
      if (controller != null) {
        controller.onPlayStateChanged(playState);
      }
    }
  }

  /**
   * 跳转到指定位置
   *
   * @param position 目标位置
   */
  public void seek(long position) {
    // A target of at least duration - 1 (while duration is non-zero) is handled as completion
    // rather than a seek, and only when a listener is set. Other targets are passed as-is to Ali
    // players and multiplied by 1000 otherwise, so seek(30) sends 30000.
    if (lightVideoPlayer != null) {
      Logger.logInfo(getCurrentPosition() + "kkkkkkkkkkkkkkk" + position);
      if (position >= getDuration() - 1 && getDuration() != 0) {
        if (videoPlayListener != null) {
          videoPlayListener.onVideoComplete();
          releaseController();
          Logger.logInfo(getDuration() + "kkkkkkkkkkkkkkk" + position);
          playState = STATE_COMPLETED;
          if (controller != null) {
            controller.onPlayStateChanged(playState);
          }
        }
      } else if (videoGroup.isAli()) {
        lightVideoPlayer.seekTo((int) (position));
      } else {
        lightVideoPlayer.seekTo((int) (position * 1000));
      }
    }
  }

  /** 重置控制器 */
  public void releaseController() {
    if (controller != null) {
      controller.reset();
    }
  }

  /** 回收播放器播放器资源 */
  public void release() {
    Logger.logInfo("release");
    // Active or paused states store the current position for the next bind. Completion resets it
    // to 0 so the next bind starts over. Idle, error and preparing states leave the stored value
    // untouched.
    if (isPlaying() || isBuffering() || isStopped() || isPaused()) {
      videoGroup.setCurrentPosition(getCurrentPosition());
    } else if (isCompleted()) {
      videoGroup.setCurrentPosition(0);
      currentPosition = 0;
    }
    // 释放播放器资源
    releaseResources();
    // 重置播放控制器
    if (controller != null) {
      controller.reset();
    }
    // This only asks the runtime to run garbage collection; the JVM may ignore it.
    Runtime.getRuntime().gc();
  }

  /** 释放播放器资源 */
  public void releaseResources() {
    // The views are only detached; they stay in their fields, so createViews reuses them on the
    // next bind.
    if (audioManager != null) {
      audioManager.abandonAudioFocus(null);
      audioManager = null;
    }
    if (lightVideoPlayer != null) {
      Logger.logInfo("releaselightVideoPlayer");
      lightVideoPlayer.stop();
    }
    if (textureView != null) {
      containerLayout.removeView(textureView);
    }
    if (gsVideoView != null) {
      containerLayout.removeView(gsVideoView);
    }
    if (docView != null) {
      containerLayout.removeView(docView);
    }
  }

  /** 停止播放状态 */
  public void stopPlayback() {
    // Only the state changes and onVideoError is reported; the player itself is not stopped here.
    playState = STATE_STOPPED;
    videoPlayListener.onVideoError();
  }

  /** 刷新控制器标题 */
  public void toggleController() {
    if (controller != null) {
      controller.refreshTitle();
    }
  }

  /** 显示控制条 */
  public void showController() {
    if (controller != null) {
      controller.resetUi();
    }
  }

  /** 播放时长 */
  public long getDuration() {
    return duration;
  }

  /** 播放时间点 */
  public long getCurrentPosition() {
    return currentPosition;
  }

  /** 进入全屏模式 */
  public void enterFullScreen(boolean isUserClick) {
    // Nothing happens if the view is already full screen or has no group.
    if (screenMode == SCREEN_FULL) {
      return;
    }
    if (videoGroup == null) {
      return;
    }
    Logger.logInfo("enterFullScreen" + YQGsonUtils.toJson(videoGroup));
    containerLayout.setBackgroundColor(Color.BLACK);
    // Only a user action forces landscape; the full-screen window flag below is set either way.
    if (isUserClick) {
      ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      ((Activity) context)
          .getWindow()
          .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
    }
    ((Activity) context)
        .getWindow()
        .setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
    // The container moves from this view into the activity's content root so it covers the whole
    // window.
    ViewGroup contentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    this.removeView(containerLayout);
    LayoutParams params =
        new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    contentView.addView(containerLayout, params);
    screenMode = SCREEN_FULL;
    Logger.logInfo("enterFullScreen" + screenMode);
    // Without a controller, the method returns before the listener hears about the toggle.
    if (controller == null) return;
    controller.onPlayModeChanged(screenMode);
    if (isUserClick) {
      videoPlayListener.onFullScreenToggle(true);
    }
  }

  /** 退出全屏模式 */
  public boolean exitFullScreen(boolean isUserClick) {
    // There is no check on screenMode here; the method returns false only when no group is bound.
    if (videoGroup == null) {
      return false;
    }
    containerLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    if (isUserClick) {
      ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 显示状态栏
    }
    ((Activity) context)
        .getWindow()
        .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 退出全屏
    ViewGroup contentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    contentView.removeView(containerLayout);
    LayoutParams params =
        new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // All children are cleared before the container is re-added, so it ends up as this view's only
    // child.
    this.removeAllViews();
    this.addView(containerLayout, params);
    screenMode = SCREEN_NORMAL;
    Logger.logInfo("enterFullScreen" + screenMode);
    if (controller != null) {
      controller.onPlayModeChanged(screenMode);
    }
    if (isUserClick) {
      videoPlayListener.onFullScreenToggle(false);
    }
    return true;
  }

  /**
   * Besides the public field, this is the only way the listener is set.
   */
  public void setOnLightVideoCompleteListener(VideoPlayListener listener) {
    this.videoPlayListener = listener;
  }

  /** 状态监听 */
  public interface VideoPlayListener {

    /** 准备进行播放 */
    void onVideoGroupBind(YQVideoGroupBean videoGroup);

    /** 视频开始播放 */
    void onVideoStart();

    /** 暂停或继续播放时回调 */
    void onScreenModeChanged(int mode, boolean byUser);

    /** 视频继续播放 */
    void onVideoResume();

    /** 视频播放完成 */
    void onVideoComplete();

    /** 视频播放错误 */
    void onVideoError();

    /** 全屏切换 */
    void onFullScreenToggle(boolean isFullscreen);
  }
}
