/*
 * Draws the overlay for the course video: a cover image, a center play button, a loading
 * animation, and a control bar with pause, time labels, seek bar, full-screen and volume buttons.
 * The player reports its play mode and play state through onPlayModeChanged and
 * onPlayStateChanged, which switch these views. Taps go back to the player through onClick. Two
 * timers run here: a java.util.Timer that refreshes progress every second on the UI thread, and a
 * CountDownTimer that hides the control bar after three seconds. setCourseDetailsVideoPlayer,
 * setTipView and setActivity must be called before any state callbacks or taps arrive.
 */
package com.zalravia.coursedetails.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import app.util.PreferenceStore;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class YQCourseDetailsPlayerController extends FrameLayout
		implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private View tipView;

	private RelativeLayout controlLayout;

	/**
	 * Records whether the control bar is shown; a tap on the overlay uses it to choose between
	 * showing the bar and restarting the hide countdown.
	 */
	private boolean controlsVisible;

	private ImageView coverImage;
	private ImageView centerPlayButton;
	private ImageView loadingView;

	private ImageButton pauseButton;

	private TextView currentTimeText;

	private TextView durationText;

	private SeekBar seekBar;

	private ImageView fullScreenButton;

	private ImageView backButton;

	private ImageView sliceButton;
	/**
	 * Volume flag applied to the player each time the overlay enters state 3, and flipped by the
	 * volume button.
	 */
	private boolean volumeOn = true;

	private Context context;

	/**
	 * The timer and its task are cancelled and cleared as a pair, and a fresh pair is created for
	 * each start.
	 */
	private Timer progressTimer;
	private TimerTask progressTask;

	private int playMode;

	private static final int FIRST_STATE = 1;

	private static final int SECOND_STATE = 2;

	public static final int DEFAULT_STATE = 0;

	private CountDownTimer hideControlsTimer;

	private RequestOptions requestOptions;

	private AnimationDrawable loadingAnimation;

	private YQCourseDetailsVideoPlayer videoPlayer;

	private int objectId;

	private YQBaseActivity activity;

	public YQCourseDetailsPlayerController(Context context, String imageUrl, List<String> videoUrls) {
		super(context);
		this.context = context;

		initViews(imageUrl, videoUrls);
	}

	private void initViews(String imageUrl, List<String> videoUrls) {
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.layout_course_details_video_controller, this, true);
		coverImage = inflate.findViewById(R.id.cover_image);
		GlideImageLoader.loadImageNoPlaceholder(context, imageUrl, coverImage);
		// With no usable first video URL, only the cover image is set up and every other view
		// field stays null.
		if (null == videoUrls || videoUrls.isEmpty() || TextUtils.isEmpty(videoUrls.get(0))) {
			return;
		}

		requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter();

		controlLayout = findViewById(com.zalravia.R.id.layout_control);
		centerPlayButton = inflate.findViewById(R.id.center_play);
		loadingView = findViewById(com.zalravia.R.id.loading_view);
		loadingView.setBackgroundResource(R.drawable.anim_refresh_loading_gif);
		// The cast requires the loading drawable resource to be an AnimationDrawable.
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
		pauseButton = findViewById(com.zalravia.R.id.pause);
		currentTimeText = findViewById(com.zalravia.R.id.time_now);
		durationText = findViewById(com.zalravia.R.id.time_end);
		seekBar = findViewById(com.zalravia.R.id.seek_bar);
		updateSeekBarStyle();
		fullScreenButton = findViewById(com.zalravia.R.id.zoom_record);
		sliceButton = inflate.findViewById(R.id.void_slice);
		backButton = inflate.findViewById(R.id.back);

		centerPlayButton.setVisibility(VISIBLE);
		centerPlayButton.setOnClickListener(this);
		// The seek bar starts out disabled, not clickable and not focusable.
		seekBar.setClickable(false);
		seekBar.setEnabled(false);
		seekBar.setFocusable(false);
		seekBar.setOnSeekBarChangeListener(this);
		pauseButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		sliceButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// The overlay itself receives taps too; they are handled in the view == this branch of
		// onClick.
		setOnClickListener(this);
	}

	private void updateSeekBarStyle() {
		// Below API 23 a different thumb drawable is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ic_progress_indicator_exception));
		} else {
			seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ic_progress_indicator));
		}
		seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.layer_video_progress));
	}

	public void setTipView(View tipView) {
		this.tipView = tipView;
	}

	public void setCourseDetailsVideoPlayer(YQCourseDetailsVideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	public void setLoading(boolean isShowLoading) {
		if (isShowLoading) {
			loadingView.setVisibility(VISIBLE);
			loadingAnimation.start();
		} else {
			loadingView.setVisibility(GONE);
			loadingAnimation.stop();
		}
	}

	public void onPlayModeChanged(int playMode) {
		switch (playMode) {
		case 10:
			// inline mode: full-screen button instead of back button
			backButton.setVisibility(GONE);
			fullScreenButton.setVisibility(VISIBLE);
			break;
		case 11:
			// full-screen mode: back button instead of full-screen button
			backButton.setVisibility(VISIBLE);
			fullScreenButton.setVisibility(GONE);
			break;
		default:
			break;
		}
	}

	public void onPlayStateChanged(int playState) {
		// Each numeric state only changes which views are shown and which timers run; any
		// exception is printed, and the rest of that branch is skipped.
		try {
			switch (playState) {
			case 0:
				centerPlayButton.setVisibility(View.GONE);
				setLoading(false);
				break;
			case 1:
				centerPlayButton.setVisibility(View.GONE);
				tipView.setVisibility(View.GONE);
				controlLayout.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				setLoading(true);
				break;
			case 2:
				centerPlayButton.setVisibility(View.GONE);
				tipView.setVisibility(View.GONE);
				startProgressUpdates();
				break;
			case 3:
				setClickable(true);
				setOnClickListener(this);
				coverImage.setVisibility(View.GONE);
				centerPlayButton.setVisibility(View.GONE);
				tipView.setVisibility(View.GONE);
				setLoading(false);
				pauseButton.setImageResource(R.drawable.ic_video_stop);
				setControlLayoutVisible(true);
				// Volume is applied again on every entry to this state, so the mute choice carries
				// across restarts.
				videoPlayer.setVolume(volumeOn);
				break;
			case 4:
				setLoading(false);
				pauseButton.setImageResource(R.drawable.ic_video_play_normal);
				// States 4 and 6 cancel the hide countdown so the controls stay on screen, while
				// state 5 starts it again.
				cancelHideTimer();
				tipView.setVisibility(View.VISIBLE);
				break;
			case 5:
				setLoading(true);
				pauseButton.setImageResource(R.drawable.ic_video_stop);
				startHideTimer();
				break;
			case 6:
				setLoading(true);
				pauseButton.setImageResource(R.drawable.ic_video_play_normal);
				cancelHideTimer();
				break;
			case -1:
				cancelProgressUpdates();
				setControlLayoutVisible(false);
				setLoading(false);
				coverImage.setVisibility(VISIBLE);
				centerPlayButton.setVisibility(VISIBLE);
				tipView.setVisibility(VISIBLE);

				showPlaybackError();
				break;
			case 7:
				cancelProgressUpdates();
				setControlLayoutVisible(false);
				coverImage.setVisibility(VISIBLE);
				centerPlayButton.setVisibility(VISIBLE);
				tipView.setVisibility(VISIBLE);
				setClickable(false);
				setOnClickListener(null);
				// The back button is only revealed here if the player still reports that it is
				// playing.
				if (videoPlayer.isPlaying()) {
					backButton.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPlaybackError() {
		// The no-network branch casts the context to YQBaseActivity, so the controller must be
		// created with such an activity.
		if (NetworkHelper.isNetworkAvailable()) {
			Toast.makeText(context, "视频播放异常", Toast.LENGTH_SHORT).show();
		} else {
			((YQBaseActivity) context).showNoNetworkToast();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (videoPlayer.isBuffering() || videoPlayer.isPaused()) {
			videoPlayer.resume();
		}
		// Progress is treated as a percentage of the duration; for example, a 200,000 ms video
		// with progress 30 seeks to 60,000 ms.
		long position = (long) (videoPlayer.getDuration() * seekBar.getProgress() / 100f);
		videoPlayer.seekTo(position);

		startHideTimer();
	}

	@Override
	public void onClick(View view) {
		if (view == centerPlayButton) {
			if (null == activity) {
				return;
			}
			// Playback from the center button requires an activity and a stored agreement flag;
			// without the flag, an alert is shown and nothing plays.
			boolean isAgree = PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false);
			if (!isAgree) {
				activity.showAlertSimple(activity);
				return;
			}

			// Only a completed video restarts from the beginning; every other state calls resume.
			if (videoPlayer.isCompleted()) {
				videoPlayer.restart();
			} else if (videoPlayer.isIdle()){
				videoPlayer.resume();
			} else {
				videoPlayer.resume();
			}
		} else if (view == backButton) {
			if (videoPlayer.isPlaying()) {
				videoPlayer.pausePlayback();
			}
		} else if (view == pauseButton) {
			// When preparing or seeking, the pause button suspends playback; when paused or
			// buffering, it resumes; in other states it does nothing.
			if (videoPlayer.isPreparing() || videoPlayer.isSeeking()) {
				videoPlayer.suspendPlayback();
			} else {
				if (videoPlayer.isPaused() || videoPlayer.isBuffering()) {
					videoPlayer.resume();
				}
			}
		} else if (view == fullScreenButton) {
			// The full-screen button exits full screen when in it, and otherwise only pauses a
			// playing video.
			if (videoPlayer.isFullScreen()) {
				videoPlayer.exitFullScreen();
			} else {
				if (videoPlayer.isPlaying()) {
					videoPlayer.pausePlayback();
				}
			}
		} else if (view == this) {
			// A tap on the overlay shows hidden controls, or restarts the three-second countdown
			// if they are already shown; in states not listed here, the tap is ignored.
			if (videoPlayer.isPreparing() || videoPlayer.isPaused() || videoPlayer.isSeeking() || videoPlayer.isBuffering()) {
				if(controlsVisible) {
					cancelHideTimer();
					startHideTimer();
				} else {
					setControlLayoutVisible(!controlsVisible);
				}
			}
		} else if (view == sliceButton) {
			volumeOn = !volumeOn;
			videoPlayer.setVolume(volumeOn);
			// The icon switches to match the new volume state.
			sliceButton.setImageResource(volumeOn ? R.drawable.ic_close_slice : R.drawable.ic_open_slice);
		}
	}

	public void resetControls() {
		cancelProgressUpdates();
		cancelHideTimer();
		// The null checks cover overlays created without a video, where initViews returned early.
		if (null != seekBar) {
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);
		}

		if (null != fullScreenButton) {
			fullScreenButton.setImageResource(R.drawable.ic_course_full_screen);
		}
	}

	private void setControlLayoutVisible(boolean controlVisible) {
		controlLayout.setVisibility(controlVisible ? VISIBLE : GONE);
		// The back button is tied to control visibility only while the video is playing.
		if (videoPlayer.isPlaying()) {
			backButton.setVisibility(controlVisible ? VISIBLE : GONE);
		}
		controlsVisible = controlVisible;
		if(controlVisible) {
			// While paused or buffering, the bar stays up with no countdown running.
			if(!videoPlayer.isPaused() && !videoPlayer.isBuffering()) {
				startHideTimer();
			}
		} else {
			cancelHideTimer();
		}
	}

	private void cancelHideTimer() {
		if(null != hideControlsTimer) {
			hideControlsTimer.cancel();
		}
	}

	public void cancelProgressUpdates() {
		if (null != progressTimer) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (null != progressTask) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	public void startProgressUpdates() {
		// A cancelled Timer cannot schedule again and a TimerTask cannot be scheduled twice, so a
		// fresh pair is always built.
		cancelProgressUpdates();
		if (null == progressTimer) {
			progressTimer = new Timer();
		}
		if (null == progressTask) {
			progressTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread; post moves the view updates onto
					// the UI thread.
					post(new Runnable() {
						@Override
						public void run() {
							updateProgress();
						}
					});
				}
			};
		}
		// Runs immediately, then every 1000 ms until cancelProgressUpdates is called.
		progressTimer.schedule(progressTask, 0, 1000);
	}

	public void updateProgress() {
		long currentPosition = videoPlayer.getCurrentPosition();
		long totalDuration = videoPlayer.getDuration();
		int bufferPercent = videoPlayer.getBufferPercentage();
		seekBar.setSecondaryProgress(bufferPercent);
		// Progress is a percentage of the duration; for example, 45,000 ms of 180,000 ms gives 25.
		int progress = (int) (100f * currentPosition / totalDuration);
		seekBar.setProgress(progress);
		currentTimeText.setText(formatTime(currentPosition));
		durationText.setText(formatTime(totalDuration));
	}

	public static String formatTime(long milliseconds) {
		// Zero, negative, and values of 24 hours (86,400,000 ms) or more all show "00:00".
		if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
			return "00:00";
		}
		long totalSeconds = milliseconds / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		StringBuilder stringBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
		// For example, 3,725,000 ms gives 3725 s and is shown as "1:02:05", while 125,000 ms has
		// no hours and is shown as "02:05".
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setActivity(YQBaseActivity theActivity) {
		activity = theActivity;
	}

	private void startHideTimer() {
		cancelHideTimer();
		if(null == hideControlsTimer) {
			// One instance is reused; cancelling and then calling start always restarts the full
			// 3000 ms countdown, after which onFinish hides the controls.
			hideControlsTimer = new CountDownTimer(3000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					YQCourseDetailsPlayerController.this.setControlLayoutVisible(false);
				}
			};
		}
		hideControlsTimer.start();
	}
}
