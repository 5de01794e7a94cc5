/*
 * Overlays video playback controls on a player: a cover image, a central play button, a looping
 * loading animation, a play/pause button, a seek bar and elapsed/total time labels. The player
 * pushes numeric states into onPlayStateChanged, which toggles these views, starts or stops a
 * once-a-second progress timer and forwards events to the PlaybackListener. User taps and seek-bar
 * releases become calls on the YQMediaPlayer. After construction, both setVideoPlayer and
 * setOnPreparListener must be called before the player reports any state or the user touches a
 * control, since both references are used without checks.
 */
package com.zalravia.lessonlist.homework.video;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.image.glide.GlideImageLoader;
import app.util.NetworkHelper;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class YQMediaPlayerController extends FrameLayout implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {

  private int playIndex;
  private Context context;
  private TextView totalTimeView;
  private TextView currentTimeView;
  private ImageButton pauseButton;
  private SeekBar seekBar;
  private Timer progressTimer;
  private TimerTask progressTask;
  private ImageView coverImageView;
  private ImageView centerPlayView;
  private ImageView loadingView;
  private AnimationDrawable loadingAnimation;
  private YQMediaPlayer mediaPlayer;

  private RequestOptions requestOptions;
  // whether the mobile-data warning has already been shown
  private boolean flowWarningShown;
  /**
   * Held per instance, so each controller reports to its own listener. It is called without a
   * null check, so one must be set before any state change, progress tick or seek.
   */
  public PlaybackListener playbackListener;

  /**
   * Turns milliseconds into a clock string, dropping the hour part when it is zero; for example
   * 65000 gives "01:05" and 3725000 gives 3725 seconds, which is 1 hour, 2 minutes and 5 seconds,
   * so "1:02:05". Zero, negative values and anything of 24 hours or more all come out as "00:00".
   */
  public static String formatTime(long time) {
    if (time <= 0 || time >= 24 * 60 * 60 * 1000) {
      return "00:00";
    }
    long totalSeconds = time / 1000;
    long seconds = totalSeconds % 60;
    long minutes = (totalSeconds / 60) % 60;
    long hours = totalSeconds / 3600;
    StringBuilder stringBuilder = new StringBuilder();
    Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
    if (hours > 0) {
      return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    } else {
      return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
  }

  /**
   * Inflates the layout and wires the controls right away, so the cover image and URL list must be
   * known at construction.
   */
  public YQMediaPlayerController(Context context, String image, List<String> videoUrl) {
    super(context);
    this.context = context;
    setupViews(image, videoUrl);
  }

  private void setupViews(String videoImage,List<String> videoUrl) {
    LayoutInflater.from(context).inflate(R.layout.layout_media_contorller, this, true);
    coverImageView = (ImageView) findViewById(R.id.cover_image);
    GlideImageLoader.loadImageNoPlaceholder(context, videoImage,
        coverImageView);

    // With no usable first URL only the cover is shown, and every control view stays unbound.
    // Methods that touch those views need a non-empty first URL.
    if (videoUrl == null || videoUrl.isEmpty() || TextUtils.isEmpty(videoUrl.get(0))) {
      return;
    }
    requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter();
    centerPlayView = (ImageView) findViewById(R.id.center_play);
    loadingView = (ImageView) findViewById(com.zalravia.R.id.loading_view);
    // The background is set here and read back on the next line, so the cast to AnimationDrawable
    // relies on that drawable being an animation resource.
    loadingView.setBackgroundResource(R.drawable.anim_refresh_loading_gif);
    loadingAnimation = (AnimationDrawable) loadingView.getBackground();

    pauseButton = (ImageButton) findViewById(com.zalravia.R.id.pause);
    currentTimeView = (TextView) findViewById(com.zalravia.R.id.time_now);
    totalTimeView = (TextView) findViewById(com.zalravia.R.id.time_end);
    seekBar = (SeekBar) findViewById(com.zalravia.R.id.seek_bar);
    setupSeekBarDrawables();

    centerPlayView.setVisibility(VISIBLE);
    centerPlayView.setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(this);
    pauseButton.setOnClickListener(this);
    setOnClickListener(this);
  }

  private void setupSeekBarDrawables() {
    // Below Android M a separate thumb drawable is used; from M on the regular indicator is used.
    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ic_progress_indicator_exception));
    } else {
      seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ic_progress_indicator));
    }
    seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.layer_video_progress));
  }

  private void handlePlayError() {
    // The no-network toast needs the context to be a YQBaseActivity, because it is cast to that
    // type.
    if (NetworkHelper.isNetworkAvailable()) {
      Toast.makeText(context, "视频播放异常", Toast.LENGTH_SHORT).show();
    } else {
      ((YQBaseActivity) context).showNoNetworkToast();
    }
  }

  /**
   * Both the timer and its task are cancelled and nulled, since neither can be scheduled again
   * after cancel; startProgressTimer then builds fresh ones.
   */
  public void cancelTimers() {
    if (progressTimer != null) {
      progressTimer.cancel();
      progressTimer = null;
    }
    if (progressTask != null) {
      progressTask.cancel();
      progressTask = null;
    }
  }

  /**
   * Maps the player's numeric state to control visibility and listener events. Cases without a
   * label are told apart only by what they show: 0 and 5 turn on loading, 6 turns on loading with
   * the play icon, and 7 returns to the cover and disables taps on the controller.
   */
  public void onPlayStateChanged(int playState) {
    switch (playState) {
      //error
      case -1:
        cancelTimers();
        showLoading(false);
        coverImageView.setVisibility(View.VISIBLE);
        centerPlayView.setVisibility(VISIBLE);
        seekBar.setEnabled(false);
        handlePlayError();
        playbackListener.onError();
        break;
      case 0:
        centerPlayView.setVisibility(GONE);
        seekBar.setEnabled(true);
        showLoading(true);
        break;
      case 1:
        centerPlayView.setVisibility(GONE);
        seekBar.setEnabled(true);
        break;
      // Starts the progress timer and tells the listener playback completed. Each start is
      // followed directly by pause, so the player's last call here is a pause.
      case 2:
        mediaPlayer.start();
        mediaPlayer.pause();
        centerPlayView.setVisibility(GONE);
        seekBar.setEnabled(true);
        startProgressTimer();
        mediaPlayer.start();
        mediaPlayer.pause();
        playbackListener.onComplete();
        break;
      //playing
      case 3:
        setClickable(true);
        setOnClickListener(this);
        coverImageView.setVisibility(GONE);
        centerPlayView.setVisibility(GONE);
        seekBar.setEnabled(true);
        showLoading(false);
        pauseButton.setImageResource(R.drawable.ic_video_stop);
        playbackListener.onStart();
        break;
      //paused
      case 4:
        showLoading(false);
        pauseButton.setImageResource(R.drawable.ic_video_play_normal);
        playbackListener.onPause();
        break;
      case 5:
        showLoading(true);
        pauseButton.setImageResource(R.drawable.ic_video_stop);
        break;
      case 6:
        showLoading(true);
        pauseButton.setImageResource(R.drawable.ic_video_play_normal);
        break;
      case 7:
        cancelTimers();
        coverImageView.setVisibility(VISIBLE);
        centerPlayView.setVisibility(VISIBLE);
        seekBar.setEnabled(false);
        // Taps on the controller itself stay off until state 3 re-enables them.
        setClickable(false);
        setOnClickListener(null);
        playbackListener.onReset();
        break;
      default:
        break;
    }
  }

  public void resetProgress() {
    cancelTimers();
    if (seekBar != null) {
      seekBar.setProgress(0);
      seekBar.setSecondaryProgress(0);
    }
  }

  public void showLoading(boolean isShow) {
    if (isShow) {
      loadingView.setVisibility(View.VISIBLE);
      loadingAnimation.start();
    } else {
      loadingView.setVisibility(View.GONE);
      loadingAnimation.stop();
    }
  }

  /**
   * Cancelling first means the null checks below always create a new Timer and task. That prevents
   * a second timer from running alongside the first.
   */
  public void startProgressTimer() {
    cancelTimers();
    if (progressTimer == null) {
      progressTimer = new Timer();
    }
    if (progressTask == null) {
      progressTask = new TimerTask() {
        @Override public void run() {
          // TimerTask runs on the timer's background thread, so the update is posted to this view
          // to run on the UI thread.
          post(new Runnable() {
            @Override public void run() {
              updateProgress();
            }
          });
        }
      };
    }
    // The first tick comes after 1 ms, then one follows every 1000 ms until cancelTimers is
    // called.
    progressTimer.schedule(progressTask, 1, 1000);
  }

  /**
   * The bar works in percent. At position 30000 and duration 120000, progress is 30000 × 100 /
   * 120000 = 25. The buffer percentage goes straight into the secondary progress on the same
   * scale.
   */
  public void updateProgress() {
    if (seekBar == null) {
      return;
    }
    int position = (int) mediaPlayer.getCurrentPosition();
    int duration = (int) mediaPlayer.getDuration();
    int bufferPercentage = mediaPlayer.getBufferPercentage();
    seekBar.setSecondaryProgress(bufferPercentage);
    float progress = position * 100.0f / duration;
    seekBar.setProgress((int) progress);
    currentTimeView.setText(formatTime(position));
    totalTimeView.setText(formatTime(duration));
    playbackListener.onProgress(position,duration);
  }

  @Override public void onClick(View v) {
    // From idle, the first start on a network that is not Wi-Fi shows a one-time mobile data
    // warning. From any other state, including error, the player is restarted.
    if (v == centerPlayView) {
      if (mediaPlayer.isIdle()) {
        mediaPlayer.start();
        if (!flowWarningShown
            && NetworkHelper.isNetworkAvailable()
            && !NetworkHelper.getInstance().isWifiConnected()) {
          Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
          flowWarningShown = true;
        }
      } else if (mediaPlayer.isError()) {
        mediaPlayer.restart();
      } else {
        mediaPlayer.restart();
      }
    } else if (v == pauseButton) {
      // Toggles playback and sets the icon right away, without waiting for the state callback.
      // Buffering counts as playing or paused here.
      if (mediaPlayer.isPlaying() || mediaPlayer.isBufferingPlaying()) {
        mediaPlayer.pause();
        pauseButton.setImageResource(R.drawable.ic_video_play_normal);
      } else if (mediaPlayer.isPaused() || mediaPlayer.isBufferingPaused()) {
        mediaPlayer.restart();
        pauseButton.setImageResource(R.drawable.ic_video_stop);
      }
    } else if (v == this) {
      if (mediaPlayer.isPlaying() || mediaPlayer.isPaused() || mediaPlayer.isBufferingPlaying()) {

      } else {
        mediaPlayer.isBufferingPaused();
      }
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  /**
   * Only the position where the drag is released is used. A paused player is resumed first, then
   * the percent is scaled to the duration: progress 40 with duration 200000 seeks to 80000.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (mediaPlayer.isBufferingPaused() || mediaPlayer.isPaused()) {
      mediaPlayer.restart();
    }
    long length = (long) ((mediaPlayer.getDuration()) * seekBar.getProgress() / 100f);
    mediaPlayer.seekTo(length);
    playbackListener.onSeekTo(length);
  }

  /**
   * Replaces any earlier listener. Every later state change, progress tick and seek reports to the
   * one set here.
   */
  public void setOnPreparListener(PlaybackListener playbackListener) {
    this.playbackListener = playbackListener;
  }

  /**
   * The controller stores this player and calls it without checks from state changes, clicks,
   * progress ticks and seeks.
   */
  public void setVideoPlayer(YQMediaPlayer mediaPlayer) {
    this.mediaPlayer = mediaPlayer;
  }

  /**
   * Receives playback events from this controller. onProgress gets values in milliseconds, cast to
   * int, once per timer tick.
   */
  public interface PlaybackListener {
    void onSeekTo(long playPosition);

    void onStart();

    void onError();

    void onReset();

    void onPause();

    void onComplete();

    void onProgress(int position, int duration);
  }
}
