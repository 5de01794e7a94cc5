/*
 * Draws the playback overlay for a course video: the seek bar and time labels, the pause button, a
 * speed popup, a line picker, a continue-watching prompt, first-use guides and an error-report
 * entry. It also owns a MediaPlayer that plays a bundled start video on its SurfaceView. Each user
 * action is turned into calls on courseActivity, the host activity captured in onAttach. The host
 * pushes state back through setters such as setDuration, updatePlayProgress, setLastPosition and
 * setLineData. Timing is shared between the seek bar, which counts milliseconds, and
 * currentPosition and lastPosition, which count seconds. The expected order is: onCreateView binds
 * views; setDuration then onDurationReady fix the bar's range; beginSeek sets the base for seekBy
 * and adjustSeekTarget.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.play.YQBaseVideoActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.base.view.lightview.YQSpeedAdapter;
import com.zalravia.dialog.YQErrorMessageDialog;
import com.zalravia.util.AudioFocusManager;
import com.zalravia.util.AutoHideTimer;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.LocalStore;
import com.zalravia.util.ScreenUtil;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import com.zalravia.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YQVideoLayerFragment extends YQBaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, AutoHideTimer.OnAutoHideListener, BaseListAdapter.OnItemClickListener<String> {
    /**
     * Shows the start video played by mediaPlayer; adjustVideoSize resizes it to fit the video's
     * aspect ratio.
     */
    protected SurfaceView surfaceView;

    /**
     * Created in initView and released in onDestroyView, so each newly created view gets a fresh
     * player and prepareVideo needs a live view.
     */
    protected MediaPlayer mediaPlayer;

    protected RelativeLayout startVideoLayout;

    private View rootView;
    private RelativeLayout centerLayer;
    private RelativeLayout centerControlLayer;
    private RelativeLayout layoutControl;
    private LinearLayout layoutControlTop;
    private TextView centerNowTimeText;
    private TextView centerTotalTimeText;
    private TextView nowTimeView;
    private TextView endTimeView;
    private SeekBar seekBar;

    private ImageView progressBar;

    private RelativeLayout continueWatchLayout;

    private ImageView centerSpeedImage;
    private boolean hasEnteredLive = false;
    private boolean hasEnteredRecord = false;
    private ImageView zoomLiveButton;
    private ImageView zoomRecordButton;
    /**
     * Read from the fragment arguments in initView. When true, the control bar, centre layer and
     * continue layout are never bound or shown, and the guarded setters skip them.
     */
    boolean isLive = false;
    private ImageView backButton;
    private TextView computerClassText;
    private TextView switchScreenText;
    private TextView reportErrors;
    private TextView switchingLine;
    private TextView afreshWatchText;
    private TextView continueWatchText;
    /**
     * Until onDurationReady clears this, updatePlayProgress shows a zero time label instead of the
     * real position.
     */
    private boolean firstLoad = true;
    /**
     * Tracks whether the top bar and controls are visible; toggleControls, hideControls and the
     * line picker keep it in step with what is on screen.
     */
    private boolean controlsShown = true;
    /**
     * Holds milliseconds from setDuration until onDurationReady divides it down to seconds; later
     * comparisons multiply it back by 1000 to compare with seek bar progress.
     */
    private int totalDuration;
    /**
     * True only while the user's finger is on the seek bar, between onStartTrackingTouch and
     * onStopTrackingTouch.
     */
    private boolean isSeeking;
    /**
     * Set by beginSeek for scrubbing that does not come from the seek bar and cleared by
     * adjustSeekTarget; while set, updatePlayProgress leaves the bar and time label alone.
     */
    private boolean isFastSeek = false;
    /**
     * Portrait player height, taken as 9/16 of the screen width in initView.
     */
    private int videoHeight;
    /**
     * Starts true and is changed only by setPortraitMode; initView and the click handlers branch
     * on it.
     */
    boolean isPortrait = true;
    private boolean hideStatusBar;
    private int courseId;
    private int lessonId;
    private int roomId;
    private long startTime;
    private boolean isPlayable = true;
    private boolean showContinue;
    /**
     * Playback position in whole seconds, taken from the millisecond value passed to
     * updatePlayProgress.
     */
    private int currentPosition;
    /**
     * Resume point in seconds; a value above zero makes showLastPosition offer the
     * continue-watching prompt.
     */
    private int lastPosition = 0;
    /**
     * Position in milliseconds when the current seek began; both seek directions are measured from
     * it.
     */
    private int seekBase = 0;
    /**
     * Last previewed target in milliseconds; showSeekPreview compares against it to choose the
     * rewind or fast-forward icon.
     */
    private int lastSeekTime = 0;
    boolean isLoaded = false;
    private boolean isDevelopersCc;
    private boolean isFirstPlay = true;
    /**
     * Index of the selected line; it indexes lineNames, lineTextsPortrait and lineTextsLandscape
     * alike.
     */
    private int  currentLine = 0;
    private int lineCount = 0;
    private List<TextView> lineTextsPortrait;
    private List<TextView> lineTextsLandscape;
    /**
     * Six line labels, so lineCount and any line index must stay below six or the lookups go out
     * of bounds.
     */
    private final int[] lineNames = {
            R.string.line_1,
            R.string.line_2,
            R.string.line_3,
            R.string.line_4,
            R.string.line_5,
            R.string.line_6
    };
    private RelativeLayout switchLineLandLayout;
    private RelativeLayout switchLinePortraitLayout;

    private PopupWindow speedPopup;
    private YQSpeedAdapter speedAdapter;
    private ImageButton pauseButton;
    private boolean finished;
    private View guideLayout;
    private Button speedButton;
    private AutoHideTimer autoHideTimer;
    private boolean useSmallTopMargin;
    private int lastSeekProgress = -1;

    VideoLayerCallback  callback;
    /**
     * Assigned in onAttach; nearly every action is forwarded to this host.
     */
    YQBaseVideoActivity courseActivity;

    public interface VideoLayerCallback{
        void onRequest();
    }

    /**
     * Rebuilds both copies of the line picker, one for portrait and one for landscape, from
     * lineCount and currentLine. The rows are emptied first, so calling it again does not
     * duplicate items. Both lists are rebuilt in index order, which lets onLineSelected use a
     * view's tag as a list index.
     */
    private void setupLineSwitch() {
        lineTextsPortrait = new ArrayList<>();
        lineTextsLandscape = new ArrayList<>();

        rootView.findViewById(R.id.switch_line_close_portrait).setOnClickListener(this);
        rootView.findViewById(R.id.switch_line_close_land_space).setOnClickListener(this);
        switchingLine.setText(lineNames[currentLine]);

        LinearLayout portraitRow1 = rootView.findViewById(R.id.switch_line_one_portrait);
        LinearLayout portraitRow2 = rootView.findViewById(R.id.switch_line_two_portrait);
        LinearLayout landRow1 = rootView.findViewById(R.id.switch_line_one_land_space);
        LinearLayout landRow2 = rootView.findViewById(R.id.switch_line_two_land_space);

        portraitRow1.removeAllViews();
        portraitRow2.removeAllViews();
        landRow1.removeAllViews();
        landRow2.removeAllViews();

        for (int i = 0; i < lineCount; i++) {
            boolean useFirstRow = i < 3;
            TextView portraitView = createLineItem(i, R.layout.switch_line_item, R.id.switch_line_text,
                    useFirstRow ? portraitRow1 : portraitRow2);
            TextView landView = createLineItem(i, R.layout.switch_line_item_landspace, R.id.switch_line_text_land,
                    useFirstRow ? landRow1 : landRow2);
            // Only the current line gets the highlight colour and background. Its colour depends
            // on isAuthorized, and all other items keep the item layout's default look.
            if (i == currentLine) {
                applyLineStyle(portraitView, isAuthorized ? R.color.color_27c2b2 : R.color.color_38b0fb,
                        R.drawable.video_layer_switch_line_portrait_bg_drawable);
                applyLineStyle(landView, isAuthorized ? R.color.color_27c2b2 : R.color.color_38b0fb,
                        R.drawable.video_layer_switch_line_land_space_bg_drawable);
            }
            lineTextsPortrait.add(portraitView);
            lineTextsLandscape.add(landView);
            portraitView.setOnClickListener(new PortraitLineClickListener(this));
            landView.setOnClickListener(new LandscapeLineClickListener(this));
        }
    }

    /**
     * Blocks only when the user is not logged in and playback is not allowed. In that case the
     * host is told and callers return before changing any state.
     */
    private boolean shouldBlockPlayback() {
        if (!UserSession.getInstance().isLoggedIn() && !isPlayable) {
            courseActivity.onPlaybackBlocked();
            return true;
        }
        return false;
    }

    /**
     * Runs when the auto-hide timer fires. Unlike toggleControls, it does not cancel the timer or
     * check the controlsShown state first.
     */
    private void hideControls() {
        setControlVisibility(View.GONE);
        setControlTopVisibility(View.GONE);
        zoomLiveButton.setVisibility(View.GONE);
        // Sets the window fullscreen flag so the status bar hides along with the controls. This is
        // skipped when isDevelopersCc is set, and inside setScreenFlags also when hideStatusBar is
        // set.
        if (getActivity() != null && getActivity().getWindow() != null && !isDevelopersCc) {
            setScreenFlags(false, false);
        }
        controlsShown = false;
    }

    /**
     * Called only on the non-live path of initView, so speedPopup and speedAdapter stay null for
     * live video. The speed labels come from a string array resource.
     */
    private void initSpeedPopup() {
        speedPopup = new PopupWindow(getContext());
        speedAdapter = new YQSpeedAdapter(getActivity());
        List<String> speedList = Arrays.asList(courseActivity.getResources().getStringArray(R.array.watch_speed));
        if (speedAdapter != null) {
            speedAdapter.setData(speedList);
        }
    }

    /**
     * Loads the night or day loading drawable into progressBar through the image library, choosing
     * by the app's night-mode flag.
     */
    private void loadLoadingImage() {
        com.bumptech.glide.d.g options = new com.bumptech.glide.d.g().a(com.bumptech.glide.load.engine.q.d).b();
        com.bumptech.glide.i<Drawable> request = com.bumptech.glide.c_2.a(getActivity()).a(Integer.valueOf(AppStateUtils.getInstance().isNightMode() ? R.drawable.loading_load_a_new_page_night : R.drawable.loading_load_a_new_page));
        request.a(options);
        request.a(progressBar);
    }

    /**
     * Leaves the continue-watching state: it shows the controls, hides the prompt and zeroes
     * lastPosition. In landscape, the first play also restores the host panel's visibility, margin
     * and layout; later plays only hide it.
     */
    private void resetPlaybackState() {
        showControls();
        if (!isPortrait) {
            if (isFirstPlay) {
                courseActivity.setPanelVisibility(View.VISIBLE);
                courseActivity.setPanelMargin((int) AppStateUtils.getInstance().dpToPx(0.0f));
                courseActivity.setPanelExpanded(false);
                courseActivity.updatePanelLayout(false, true, false);
            } else {
                courseActivity.setPanelShowing(false);
            }
        }
        setContinueWatchVisibility(View.GONE);
        showContinue = false;
        lastPosition = 0;
        // Clearing this means the landscape panel restore above happens at most once per fragment.
        isFirstPlay = false;
    }

    /**
     * Every view listed here is bound unconditionally in initView, so this is safe to run after
     * initView in both live and recorded modes.
     */
    private void setClickListeners() {
        zoomLiveButton.setOnClickListener(this);
        zoomRecordButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        afreshWatchText.setOnClickListener(this);
        continueWatchText.setOnClickListener(this);
        continueWatchLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        computerClassText.setOnClickListener(this);
        switchScreenText.setOnClickListener(this);
        layoutControl.setOnClickListener(this);
        reportErrors.setOnClickListener(this);
        switchingLine.setOnClickListener(this);
        switchLinePortraitLayout.setOnClickListener(this);
        switchLineLandLayout.setOnClickListener(this);
    }

    /**
     * Opens the error-report dialog with the course, lesson, room and start-time identifiers, and
     * registers a submit listener that refers back to this fragment.
     */
    private void showErrorDialog() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        YQErrorMessageDialog dialog = new YQErrorMessageDialog();
        transaction.add(dialog, "errorMessageDialog");
        transaction.commitAllowingStateLoss();
        // The commit above is asynchronous, so arguments set right after it are in place before
        // the dialog is created.
        Bundle args = new Bundle();
        args.putInt("INTENT_COURSE_ID", courseId);
        args.putInt("INTENT_LESSON_ID", lessonId);
        args.putInt("ROOM_ID", roomId);
        // startTime is a long narrowed to int; values beyond the int range keep only their low 32
        // bits.
        args.putInt("START_TIME", (int) startTime);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        dialog.setOnSubmitListener(new ErrorReportListener(this));
    }

    /**
     * Binds every view and reads arguments and preferences. It must run once per inflated
     * rootView, before setClickListeners.
     */
    private void initView() {
        // 16:9 height for the portrait player
        DisplayMetrics metrics = new DisplayMetrics();
        courseActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer arithmetic: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        videoHeight = metrics.widthPixels * 9 / 16;

        mediaPlayer = new MediaPlayer();
        surfaceView = rootView.findViewById(R.id.surfaceView);
        startVideoLayout = rootView.findViewById(R.id.start_video);

        // getArguments must not be null here; missing keys fall back to false or 0.
        Bundle videoArgs = getArguments();
        isLive = videoArgs.getBoolean("VIDEO_IS_LIVE", false);
        isDevelopersCc = videoArgs.getBoolean("VIDEO_IS_DEVELOPERS_CC", false);
        courseId = videoArgs.getInt("INTENT_COURSE_ID", 0);
        lessonId = videoArgs.getInt("INTENT_LESSON_ID", 0);
        roomId = videoArgs.getInt("ROOM_ID", 0);

        // These preferences record whether the live or recorded guide overlay has been dismissed
        // before.
        hasEnteredLive = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_LIVE_VIDEO", false);
        hasEnteredRecord = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_RECORD_VIDEO", false);

        zoomLiveButton = rootView.findViewById(R.id.zoom_live);
        guideLayout = rootView.findViewById(R.id.guide_layout);
        reportErrors = rootView.findViewById(R.id.report_errors);
        switchingLine = rootView.findViewById(R.id.switching_line);
        switchLineLandLayout = rootView.findViewById(R.id.switch_line_rl_land_space);
        switchLinePortraitLayout = rootView.findViewById(R.id.switch_line_rl_portrait);

        speedButton = rootView.findViewById(R.id.speed);
        speedButton.setText(formatSpeedText(speedButton.getText().toString()));
        pauseButton = rootView.findViewById(R.id.pause);
        layoutControl = rootView.findViewById(R.id.layout_control);
        zoomRecordButton = rootView.findViewById(R.id.zoom_record);
        layoutControlTop = rootView.findViewById(R.id.layout_control_top);

        // On first creation isPortrait is still true, so the top bar margin is 5 dp when a small
        // margin or hidden status bar was requested, otherwise 15 dp.
        if (isPortrait) {
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) layoutControlTop.getLayoutParams();
            int topMargin = useSmallTopMargin || hideStatusBar ? (int) AppStateUtils.getInstance().dpToPx(5) : (int) AppStateUtils.getInstance().dpToPx(15);
            topParams.setMargins(0, topMargin, 0, 0);
            layoutControlTop.setLayoutParams(topParams);
        }

        backButton = rootView.findViewById(R.id.back);
        computerClassText = rootView.findViewById(R.id.computer_class);
        switchScreenText = rootView.findViewById(R.id.switch_screen);
        layoutControlTop.setVisibility(View.VISIBLE);

        continueWatchLayout = rootView.findViewById(R.id.layout_continue_watch);
        continueWatchText = rootView.findViewById(R.id.continue_watch);
        afreshWatchText = rootView.findViewById(R.id.afresh_watch);

        progressBar = rootView.findViewById(R.id.progress_bar);
        loadLoadingImage();

        // The controls hide after 3 units of inactivity; every later start call also passes 3.
        autoHideTimer = new AutoHideTimer();
        autoHideTimer.setInterval(3);
        autoHideTimer.setOnAutoHideListener(this);

        // Live video in portrait only gets the zoom button. Every other case binds the seek bar,
        // time labels, centre layer and speed popup. Because isPortrait starts true, live video
        // never binds them.
        if (isLive && isPortrait) {
            zoomLiveButton.setVisibility(View.VISIBLE);
        } else {
            showLastPosition();
            setControlVisibility(View.VISIBLE);
            seekBar = rootView.findViewById(R.id.seek_bar);
            nowTimeView = rootView.findViewById(R.id.time_now);
            endTimeView = rootView.findViewById(R.id.time_end);
            centerLayer = rootView.findViewById(R.id.center_layer);
            centerControlLayer = rootView.findViewById(R.id.center_layer_control);
            centerSpeedImage = rootView.findViewById(R.id.center_speed_image);
            centerNowTimeText = rootView.findViewById(R.id.text_center_now_time);
            centerTotalTimeText = rootView.findViewById(R.id.text_center_total_time);
            seekBar.setOnSeekBarChangeListener(this);
            speedButton.setVisibility(View.VISIBLE);
            initSpeedPopup();
        }

        // The live guide shows its left-hand hint until the guide is tapped once; the recorded
        // guide is handled in onPlaybackStarted.
        if (isLive && !hasEnteredLive) {
            guideLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.guide_left).setVisibility(View.VISIBLE);
        }

        if (isDevelopersCc) {
            reportErrors.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a seek target, in milliseconds, on the centre time, the bottom time label and the seek
     * bar. Out-of-range targets are clamped: past the end it shows the end label and sets the bar
     * to the end, and below zero it shows 00:00. This needs totalDuration in seconds, so it only
     * behaves as intended after onDurationReady.
     */
    private void showSeekPreview(int targetPosition) {
        String timeText;
        if (targetPosition <= totalDuration * 1000 && targetPosition >= 0) {
            timeText = formatTime(targetPosition / 1000);
            // The icon follows the movement since the previous preview: going from 40000 to 30000
            // shows rewind, and from 30000 to 40000 shows fast forward.
            if (lastSeekTime > targetPosition) {
                centerSpeedImage.setImageResource(R.drawable.ic_rewind_down);
            } else {
                centerSpeedImage.setImageResource(R.drawable.ic_fast_forward);
            }
        } else if (targetPosition >= totalDuration * 1000) {
            centerSpeedImage.setImageResource(R.drawable.ic_fast_forward);
            timeText = endTimeView.getText().toString();
            targetPosition = totalDuration * 1000;
        } else if (targetPosition <= 0) {
            centerSpeedImage.setImageResource(R.drawable.ic_rewind_down);
            timeText = "00:00";
            targetPosition = 0;
        } else {
            timeText = null;
        }
        centerNowTimeText.setText(timeText);
        nowTimeView.setText(timeText);
        // While previewing, the time label turns the theme's accent colour; updatePlayProgress,
        // adjustSeekTarget and onStopTrackingTouch set it back to white.
        nowTimeView.setTextColor(ContextCompat.getColor(courseActivity, getAccentColorAttr()));
        seekBar.setProgress(targetPosition);
        lastSeekTime = targetPosition;
    }

    /**
     * Resumes from the stored last position, unless shouldBlockPlayback stops it first, and then
     * leaves the continue-watching state through resetPlaybackState.
     */
    private void resumePlayback() {
        if (shouldBlockPlayback()) {
            return;
        }
        courseActivity.preparePlayback();
        courseActivity.resumeFromLastPosition();
        showControls();
        resetPlaybackState();
    }

    /**
     * Receives the player position in milliseconds. It keeps the seconds in currentPosition, for
     * example 75400 ms becomes 75 s, and updates the bar with the raw milliseconds.
     */
    public void updatePlayProgress(int position) {
        pauseButton.setImageResource(R.drawable.ic_video_stop);
        currentPosition = position;
        currentPosition /= 1000;
        // During a drag or a scrub, the preview owns the bar and label, so player ticks must not
        // overwrite them.
        if (!isSeeking && !isFastSeek) {
            seekBar.setProgress(position);
            nowTimeView.setText(firstLoad ? getString(R.string.time_zero_mm_ss) : formatTime(currentPosition));
            nowTimeView.setTextColor(ContextCompat.getColor(courseActivity, com.hyphenate.helpdesk.R.color.color_ffffff));
        }
    }

    public void setShowContinue(boolean show) {
        showContinue = show;
    }

    public void setPlayable(boolean playable) {
        isPlayable = playable;
    }

    public void setSwitchScreenVisibility(int visibility) {
        switchScreenText.setVisibility(visibility);
    }

    /**
     * Hiding also closes both line picker panels, so no picker is left open behind a hidden
     * button.
     */
    public void setSwitchLineVisible(boolean visible) {
        if (!visible) {
            switchLinePortraitLayout.setVisibility(View.GONE);
            switchLineLandLayout.setVisibility(View.GONE);
        }
        switchingLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setZoomRecordEnabled(boolean enabled) {
        zoomRecordButton.setEnabled(enabled);
    }

    /**
     * Ignored in live mode, where layoutControl is never shown.
     */
    public void setControlVisibility(int visibility) {
        if (!isLive) {
            layoutControl.setVisibility(visibility);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Previews a seek relative to seekBase, which beginSeek sets. A negative seekTime moves
     * forward and a positive one moves back. With seekBase 60000, -10000 previews 70000 and 10000
     * previews 50000.
     */
    @SuppressLint("SetTextI18n")
    public void seekBy(int seekTime) {
        // Only scrubbing outside the seek bar is blocked here; the seek bar path is checked in
        // onStartTrackingTouch.
        if (isFastSeek && shouldBlockPlayback()) {
            return;
        }
        centerControlLayer.setVisibility(View.VISIBLE);
        if (seekTime < 0) {
            // Scrub gestures outside the seek bar are capped at 300000 ms, five minutes, per
            // gesture. Seek bar drags are not capped.
            if (isFastSeek && !isSeeking && seekTime < -300000) {
                seekTime = -300000;
            }
            showSeekPreview(-(seekTime) + seekBase);
        } else {
            int forwardTime = isFastSeek && !isSeeking && seekTime > 300000 ? 300000 : seekTime;
            showSeekPreview(seekBase - forwardTime);
        }
    }

    /**
     * Ends a scrub and returns the target in milliseconds, using the same sign rule as seekBy.
     * With seekBase 60000 and totalSeekTime -5000 it returns 65000. Below zero it returns 0, and
     * at or past the end it returns -1.
     */
    public int adjustSeekTarget(int totalSeekTime) {
        isFastSeek = false;
        nowTimeView.setTextColor(ContextCompat.getColor(courseActivity, com.hyphenate.helpdesk.R.color.color_ffffff));
        setCenterControlVisibility(View.GONE);
        courseActivity.onSeekEnd();
        int newPosition = seekBase - totalSeekTime;
        if (newPosition < 0) {
            newPosition = 0;
        } else if (newPosition >= totalDuration * 1000) {
            // -1 signals that the seek reached the end: playback is marked finished, the bar and
            // position are reset to zero and the host is told.
            newPosition = -1;
            finished = true;
            currentPosition = 0;
            seekBar.setProgress(0);
            nowTimeView.setText(formatTime(0));
            courseActivity.onPlaybackFinished();
            showToast(courseActivity.getString(R.string.record_finish));
        }
        return newPosition;
    }

    /**
     * Must follow setDuration and must run only once per duration, since it divides totalDuration
     * in place; a second call would divide seconds again.
     */
    @SuppressLint("SetTextI18n")
    public void onDurationReady() {
        firstLoad = false;
        // The bar's maximum is set while totalDuration is still in milliseconds, so bar progress
        // counts milliseconds from here on.
        seekBar.setMax(totalDuration);
        // lastPosition is in seconds, so a resume point of 75 puts the bar at 75000.
        seekBar.setProgress(lastPosition * 1000);
        totalDuration /= 1000;
        nowTimeView.setTextColor(ContextCompat.getColor(courseActivity, com.hyphenate.helpdesk.R.color.color_ffffff));
        nowTimeView.setText(showContinue ? formatTime(lastPosition) : courseActivity.getString(R.string.time_zero_mm_ss));
        endTimeView.setText(formatTime(totalDuration));
        centerTotalTimeText.setText("/" + formatTime(totalDuration));
        pauseButton.setImageResource(R.drawable.ic_video_play_normal);
    }

    /**
     * The host must be a YQBaseVideoActivity, otherwise this cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        courseActivity = (YQBaseVideoActivity) getActivity();
    }

    /**
     * Dispatches every registered click by view id. Most actions go through FastClickChecker
     * first, and all of them are forwarded to courseActivity.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.getInstance().track(view);
        int viewId = view.getId();
        if (viewId == R.id.speed) {
            // A rapid repeat tap only shows a toast; nothing else happens.
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
                return;
            }
            // The auto-hide timer is paused while the speed popup is open and restarted when it
            // closes, so the controls cannot vanish under an open popup.
            if (speedPopup.isShowing()) {
                speedPopup.dismiss();
                autoHideTimer.start(3);
            } else {
                showSpeedPopup(view);
                autoHideTimer.cancel();
            }
        } else if (viewId == R.id.guide_layout) {
            if (isLive) {
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_LIVE_VIDEO", true);
                hasEnteredLive = true;
                guideLayout.setVisibility(View.GONE);
            } else {
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_RECORD_VIDEO", true);
                hasEnteredRecord = true;
                guideLayout.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.continue_watch) {
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
                return;
            }
            courseActivity.trackEvent(getString(R.string.continue_watch));
            resumePlayback();
            isFirstPlay = false;
        } else if (viewId == R.id.afresh_watch) {
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
                return;
            }
            courseActivity.trackEvent(getString(R.string.afresh_watch));
            courseActivity.togglePlayback();
            setContinueWatchVisibility(View.GONE);
            lastPosition = 0;
            isFirstPlay = false;
        } else if (viewId == R.id.pause) {
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
                return;
            }
            // With the continue prompt showing, the pause button resumes from the last position.
            // After playback finished, it seeks to zero and clears finished. Otherwise it toggles
            // play and pause.
            courseActivity.onPlayButtonClicked();
            if (!showContinue) {
                if (isFirstPlay) {
                    courseActivity.trackEvent(getString(R.string.player));
                }
                if (finished) {
                    courseActivity.seekTo(0L);
                    finished = false;
                } else {
                    courseActivity.togglePlayback();
                }
            } else {
                courseActivity.trackEvent(getString(R.string.continue_watch));
                resumePlayback();
            }
            isFirstPlay = false;
        }else if (viewId == R.id.zoom_record || viewId == R.id.zoom_live) {
            courseActivity.toggleFullScreen();
        }else if (viewId == R.id.layout_continue_watch) {
            // Tapping the continue-watching overlay only toggles the controls; it does not resume
            // playback.
            toggleControls(isPortrait);
        } else if (viewId == R.id.back || viewId == R.id.exit_full_screen) {
            courseActivity.onBackPressed();
        } else if (viewId == R.id.computer_class) {
            // Requests the camera permission before continuing; the callback holds a reference to
            // this fragment.
            PermissionManager.getInstance().requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, new CameraPermissionCallback(this));
        } else if (viewId == R.id.switch_screen) {
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
                return;
            }
            courseActivity.switchScreen();
        } else if (viewId == R.id.layout_control) {
            // Clicks on the control bar are consumed without any action
        } else if (viewId == R.id.report_errors) {
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
                return;
            }
            showErrorDialog();
        } else if (viewId == R.id.switching_line) {
            setControlTopVisibility(View.GONE);
            zoomLiveButton.setVisibility(View.GONE);
            controlsShown = false;
            if (isPortrait) {
                switchLinePortraitLayout.setVisibility(View.VISIBLE);
            } else {
                switchLineLandLayout.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.switch_line_close_portrait || viewId == R.id.switch_line_close_land_space) {
            switchLinePortraitLayout.setVisibility(View.GONE);
            switchLineLandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout, styles the seek bar, binds views, then wires clicks. Each step depends
     * on the one before it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_layer, container, false);
        styleSeekBar(rootView);
        initView();
        setClickListeners();
        return rootView;
    }

    /**
     * Releasing and nulling here means a prepareVideo call after the view is gone would throw
     * until onCreateView builds a new player.
     */
    @Override
    public void onDestroyView() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    /**
     * Acts only during a user drag. delta = seekBase - progress, and seekBy maps that back to
     * progress in both directions. With seekBase 60000 and progress 90000, delta is -30000 and the
     * preview is 60000 + 30000 = 90000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isSeeking) {
            if (lastSeekProgress == -1) {
                lastSeekProgress = progress;
            }
            int delta = seekBase - seekBar.getProgress();
            seekBy(delta);
            lastSeekProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (shouldBlockPlayback()) {
            return;
        }
        isSeeking = true;
        autoHideTimer.cancel();
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        if (shouldBlockPlayback()) {
            return;
        }
        // The player event is logged on the first play or when the drag replaces the continue
        // prompt.
        if (isFirstPlay || showContinue) {
            courseActivity.trackEvent(getString(R.string.player));
        }

        if (showContinue) {
            resetPlaybackState();
        }

        isSeeking = false;
        setCenterControlVisibility(View.GONE);
        autoHideTimer.start(3);
        nowTimeView.setTextColor(ContextCompat.getColor(courseActivity, com.hyphenate.helpdesk.R.color.color_ffffff));

        int progress = seekBar.getProgress();
        // A drag to or past the end is treated as finishing playback, not as a seek; the bar and
        // position go back to zero.
        if (progress >= totalDuration * 1000) {
            courseActivity.onSeekEnd();
            finished = true;
            if (showContinue) {
                currentPosition = 0;
                resetPlaybackState();
            }
            currentPosition = 0;
            seekBar.setProgress(0);
            nowTimeView.setText(formatTime(0));
            courseActivity.onPlaybackFinished();
            showToast(courseActivity.getString(R.string.record_finish));
            return;
        }

        // If the player is not ready, no seek is sent and the bar keeps the dragged position.
        if (courseActivity.isPlayerReady()) {
            int targetPosition = progress > 0 ? progress : 0;
            courseActivity.seekTo(targetPosition);
        }
    }

    public void setDuration(int duration) {
        totalDuration = duration;
    }

    /**
     * Marks playing state and leaves the continue-watching state if it is still up. The
     * recorded-video guide shows its right-hand hint until it is dismissed once.
     */
    public void onPlaybackStarted() {
        pauseButton.setImageResource(R.drawable.ic_video_stop);
        if (!hasEnteredRecord) {
            guideLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.guide_right).setVisibility(View.VISIBLE);
        }
        if (showContinue) {
            setContinueWatchVisibility(View.GONE);
            showContinue = false;
            lastPosition = 0;
        }
    }

    public boolean isShowingContinue() {
        return showContinue;
    }

    /**
     * Zeroes both the current and resume positions without touching any view.
     */
    public void resetPosition() {
        currentPosition = 0;
        lastPosition = 0;
    }

    /**
     * Restarts the auto-hide timer and marks the controls shown. In portrait it also shows the
     * zoom button and clears the fullscreen flag, unless isDevelopersCc is set or hideStatusBar
     * stops it.
     */
    public void showControls() {
        autoHideTimer.start(3);
        if (isPortrait) {
            zoomRecordButton.setVisibility(View.VISIBLE);
            if (!isDevelopersCc){
                setScreenFlags(true, false);
            }
        }
        controlsShown = true;
    }

    /**
     * Shows the resume prompt only for a positive lastPosition, formatted from seconds. The host's
     * panel is hidden while the prompt is up.
     */
    public void showLastPosition() {
        if (lastPosition > 0) {
            setContinueWatchVisibility(View.VISIBLE);
            TextView lastPositionText = rootView.findViewById(R.id.last_position);
            lastPositionText.setText(getString(R.string.last_duration_prompt, formatTime(lastPosition)));
            showContinue = true;
            courseActivity.setPanelVisibility(View.GONE);
        }
    }

    /**
     * Switches the surface to push buffers; this legacy holder type is deprecated and ignored on
     * newer Android versions.
     */
    public void setSurfaceTypePush() {
        if (surfaceView != null) {
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Both views are bound together in initView, so checking startVideoLayout covers surfaceView
     * too.
     */
    public void hideVideoLayer() {
        if (startVideoLayout != null) {
            startVideoLayout.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
        }
    }

    public void showVideoLayer() {
        if (startVideoLayout != null) {
            startVideoLayout.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the popup content on each open, a horizontal list of speeds, and shows it 192 dp by
     * 34 dp. It is shifted 74.5 dp left of the anchor and sits 32 dp below it in portrait or 42 dp
     * in landscape.
     */
    private void showSpeedPopup(View anchor) {
        speedPopup.setFocusable(true);
        speedPopup.setBackgroundDrawable(new BitmapDrawable());
        View popupView = View.inflate(getActivity(), R.layout.popupwindow_speed, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.speed_window_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(speedAdapter);
        speedAdapter.setOnItemClickListener(this);
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        speedPopup.setContentView(popupView);
        speedPopup.setWidth((int) AppStateUtils.getInstance().dpToPx(192.0f));
        speedPopup.setHeight((int) AppStateUtils.getInstance().dpToPx(34.0f));
        speedPopup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                anchorLocation[0] - (int) AppStateUtils.getInstance().dpToPx(74.5f),
                anchorLocation[1] + (int) AppStateUtils.getInstance().dpToPx(isPortrait ? 32.0f : 42.0f));
    }

    /**
     * Styles all but the last character at 12 dp bold and the last character at 10 dp; for "1.5X"
     * the "1.5" is large and bold and the "X" is small. The text must not be empty, or the span
     * end of -1 throws.
     */
    private SpannableString formatSpeedText(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan((int) AppStateUtils.getInstance().dpToPx(12.0f)), 0, text.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) AppStateUtils.getInstance().dpToPx(10.0f)), text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setButtonBackgrounds(int drawableRes) {
        speedButton.setAlpha(1.0f);
        computerClassText.setAlpha(1.0f);
        switchScreenText.setAlpha(1.0f);
        reportErrors.setAlpha(1.0f);
        switchingLine.setAlpha(1.0f);
        speedButton.setBackground(ContextCompat.getDrawable(courseActivity, drawableRes));
        computerClassText.setBackground(ContextCompat.getDrawable(courseActivity, drawableRes));
        switchScreenText.setBackground(ContextCompat.getDrawable(courseActivity, drawableRes));
        reportErrors.setBackground(ContextCompat.getDrawable(courseActivity, drawableRes));
        switchingLine.setBackground(ContextCompat.getDrawable(courseActivity, drawableRes));
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setZoomRecordVisibility(int visibility) {
        zoomRecordButton.setVisibility(visibility);
    }

    public void setCenterControlVisibility(int visibility) {
        if (!isLive) {
            centerControlLayer.setVisibility(visibility);
        }
    }

    public void setHideStatusBar(boolean hide) {
        hideStatusBar = hide;
    }

    public void setControlTopVisibility(int visibility) {
        layoutControlTop.setVisibility(visibility);
    }

    public void setLastPosition(int position) {
        lastPosition = position;
    }

    public void showPlayIcon() {
        pauseButton.setImageResource(R.drawable.ic_video_play_normal);
    }

    /**
     * Moves the highlight from the old line to the tapped one in both orientation lists, closes
     * both pickers and asks the host to switch. The view's tag holds the line index that
     * createLineItem stored.
     */
    private void onLineSelected(View view) {
        int newLine = (int) view.getTag();
        // Tapping the line that is already selected does nothing, not even closing the picker.
        if (newLine != currentLine) {
            switchingLine.setText(lineNames[newLine]);
            lineTextsPortrait.get(newLine).setTextColor(ContextCompat.getColor(courseActivity, isAuthorized ? R.color.color_27c2b2 : R.color.color_38b0fb));
            lineTextsPortrait.get(newLine).setBackground(ContextCompat.getDrawable(courseActivity, R.drawable.video_layer_switch_line_portrait_bg_drawable));
            lineTextsLandscape.get(newLine).setTextColor(ContextCompat.getColor(courseActivity, isAuthorized ? R.color.color_27c2b2 : R.color.color_38b0fb));
            lineTextsLandscape.get(newLine).setBackground(ContextCompat.getDrawable(courseActivity, R.drawable.video_layer_switch_line_land_space_bg_drawable));
            lineTextsPortrait.get(currentLine).setTextColor(ContextCompat.getColor(courseActivity, com.hyphenate.helpdesk.R.color.color_ffffff));
            lineTextsPortrait.get(currentLine).setBackground(null);
            lineTextsLandscape.get(currentLine).setTextColor(ContextCompat.getColor(courseActivity, com.hyphenate.helpdesk.R.color.color_ffffff));
            lineTextsLandscape.get(currentLine).setBackground(null);
            currentLine = newLine;
            switchLinePortraitLayout.setVisibility(View.GONE);
            switchLineLandLayout.setVisibility(View.GONE);
            courseActivity.switchLine(newLine);
        }
    }

    /**
     * Called by AutoHideTimer when its interval runs out.
     */
    @Override
    public void onAutoHide() {
        hideControls();
    }

    /**
     * Null-safe, so it may be called before the view exists.
     */
    public void setProgressBarVisible(boolean visible) {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ignored for live video, where the continue-watching layout is never used.
     */
    public void setContinueWatchVisibility(int visibility) {
        if (!isLive) {
            continueWatchLayout.setVisibility(visibility);
        }
    }

    /**
     * Must be called after onCreateView, since setupLineSwitch reads rootView. The line button
     * appears automatically only for live video that is not isDevelopersCc.
     */
    public void setLineData(int lineCount, int currentLine) {
        this.lineCount = lineCount;
        this.currentLine = currentLine;
        if (isLive && !isDevelopersCc){
            switchingLine.setVisibility(View.VISIBLE);
        }
        setupLineSwitch();
    }

    /**
     * Replaces the params of the centre control layer and guide with match-parent ones, dropping
     * any earlier margins. A 190 dp right margin is added only in landscape when shouldSetMargin
     * is false.
     */
    public void setControlsMargin(boolean shouldSetMargin) {
        RelativeLayout.LayoutParams margins = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (!shouldSetMargin && !isPortrait) {
            margins.setMargins(0, 0, (int) AppStateUtils.getInstance().dpToPx(190), 0);
        }
        if (!isLive) {
            centerControlLayer.setLayoutParams(margins);
        }
        guideLayout.setLayoutParams(margins);
    }

    /**
     * Takes whole seconds, not milliseconds.
     */
    private String formatTime(int seconds) {
        return TimeUtils.getInstance().formatDuration(seconds);
    }

    public void setUseSmallTopMargin(boolean smallTop) {
        useSmallTopMargin = smallTop;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Inflates one picker item with no parent, tags its text with the line index and adds the item
     * to the given row. Both branches add to the same row, because the caller already picked it.
     */
    private TextView createLineItem(int lineIndex, int layoutRes, int textViewId, LinearLayout rowLayout) {
        View itemView = LayoutInflater.from(courseActivity).inflate(layoutRes, null);
        TextView lineText = itemView.findViewById(textViewId);
        lineText.setText(lineNames[lineIndex]);
        lineText.setTag(lineIndex);
        if (lineIndex < 3) {
            rowLayout.addView(itemView);
        } else {
            rowLayout.addView(itemView);
        }
        return lineText;
    }

    public void setSeekProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * Resolves the theme colour attribute to the resource id it refers to; callers pass that id to
     * ContextCompat.getColor.
     */
    protected int getAccentColorAttr() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        theme.resolveAttribute(R.attr.color_06c1ae_38b0fb_06c1ae_38b0fb, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Highlights the chosen speed, copies its label into the button, closes the popup, restarts
     * the auto-hide timer and passes the list position, not the label, to the host.
     */
    @Override
    public void onSpeedSelected(String speed, int position) {
        speedAdapter.setSelectedPosition(position);
        speedButton.setText(formatSpeedText(speedAdapter.getItem(position)));
        speedAdapter.notifyDataSetChanged();
        speedPopup.dismiss();
        autoHideTimer.start(3);
        courseActivity.setPlaySpeed(position);
    }

    /**
     * Like resetPosition, but it also resets the bottom time label to zero.
     */
    public void resetProgressDisplay() {
        currentPosition = 0;
        lastPosition = 0;
        nowTimeView.setText(R.string.time_zero_mm_ss);
    }

    private void applyLineStyle(TextView textView, int textColorRes, int backgroundDrawable) {
        textView.setTextColor(ContextCompat.getColor(courseActivity, textColorRes));
        textView.setBackground(ContextCompat.getDrawable(courseActivity, backgroundDrawable));
    }

    public void setCallback(VideoLayerCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setPortraitMode(boolean isPortraitMode) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams topControlParams = (RelativeLayout.LayoutParams) layoutControlTop.getLayoutParams();
        RelativeLayout.LayoutParams continueParams = (RelativeLayout.LayoutParams) continueWatchLayout.getLayoutParams();
        if (!isLive) {
            RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) centerLayer.getLayoutParams();
            if (isPortraitMode) {
                centerParams.setMargins(0, (int) AppStateUtils.getInstance().dpToPx(42), 0, 0);
            } else {
                // Centres the centre layer vertically in landscape: on a 1080 px tall screen with
                // 135 dp at density 2, the top margin is (1080 - 270) / 2 = 405 px.
                centerParams
                        .setMargins(0, (ScreenUtil.getInstance().getScreenHeight() - (int) AppStateUtils.getInstance().dpToPx(135)) / 2, 0, 0);
            }
            centerLayer.setLayoutParams(centerParams);
            // An open speed popup would stay anchored at the old position, so it is closed and the
            // auto-hide timer restarted.
            if (speedPopup.isShowing()) {
                speedPopup.dismiss();
                autoHideTimer.start(3);
            }
        }
        if (isPortraitMode) {
            isPortrait = true;
            backButton.setImageResource(R.drawable.ic_video_back);
            layoutControlTop.setBackgroundColor(0);
            layoutControlTop.setAlpha(1.0f);
            rootView.findViewById(R.id.exit_full_screen).setVisibility(View.GONE);
            setButtonBackgrounds(R.drawable.bg_corner_solid_14_666);
            if (controlsShown && !isLive) {
                setZoomRecordVisibility(View.VISIBLE);
            }
            if (controlsShown && isLive) {
                zoomLiveButton.setVisibility(View.VISIBLE);
            }
            layoutParams.height = videoHeight;
            topControlParams
                    .setMargins(0, (useSmallTopMargin || hideStatusBar) ? (int) AppStateUtils.getInstance().dpToPx(5) : (int) AppStateUtils.getInstance().dpToPx(15), 0, 0);
            continueParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            continueParams.height = videoHeight;
        } else {
            isPortrait = false;
            backButton.setImageResource(R.drawable.ic_video_back_full);
            layoutControlTop.setBackgroundColor(courseActivity.getResources().getColor(R.color.color_666666));
            layoutControlTop.setAlpha(0.9f);
            rootView.findViewById(R.id.exit_full_screen).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.exit_full_screen).setOnClickListener(this);
            setButtonBackgrounds(R.drawable.bg_corner_stroke_21_fff);
            zoomRecordButton.setVisibility(View.GONE);
            zoomLiveButton.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            topControlParams.setMargins(0, 0, 0, 0);
            continueParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            continueParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // If either picker was open, the open state carries over to the new orientation's picker,
        // and the top bar stays hidden.
        if (switchLinePortraitLayout.getVisibility() == View.VISIBLE
                || switchLineLandLayout.getVisibility() == View.VISIBLE) {
            setControlTopVisibility(View.GONE);
            zoomLiveButton.setVisibility(View.GONE);
            controlsShown = false;
            if (isPortrait) {
                switchLineLandLayout.setVisibility(View.GONE);
                switchLinePortraitLayout.setVisibility(View.VISIBLE);
            } else {
                switchLineLandLayout.setVisibility(View.VISIBLE);
                switchLinePortraitLayout.setVisibility(View.GONE);
            }
        }
        // force is true, so these flags apply even when hideStatusBar is set. Portrait leaves
        // fullscreen when the status bar is hidden, isDevelopersCc is set or the controls are
        // showing; landscape is always fullscreen.
        if (isPortrait) {
            if (hideStatusBar || isDevelopersCc || controlsShown) {
                setScreenFlags(true, true);
            }else{
                setScreenFlags(false, true);
            }
        } else {
            setScreenFlags(false, true);
        }
        guideLayout.setLayoutParams(layoutParams);
        layoutControlTop.setLayoutParams(topControlParams);
        continueWatchLayout.setLayoutParams(continueParams);
    }

    /**
     * Flips the overlay. Hiding cancels the auto-hide timer. Showing brings back the control bar
     * for recorded video, or the zoom button for live portrait, then calls showControls, which
     * restarts the timer.
     */
    public void toggleControls(boolean isPortraitMode) {
        if (controlsShown) {
            setControlVisibility(View.GONE);
            setControlTopVisibility(View.GONE);
            zoomLiveButton.setVisibility(View.GONE);
            if (!isDevelopersCc){
                setScreenFlags(false, false);
            }
            controlsShown = false;
            autoHideTimer.cancel();
        } else {
            if (!isLive) {
                setControlVisibility(View.VISIBLE);
            } else {
                if (isPortraitMode) {
                    zoomLiveButton.setVisibility(View.VISIBLE);
                }
            }
            setControlTopVisibility(View.VISIBLE);
            if (isPortraitMode && !isDevelopersCc){
                setScreenFlags(true, false);
            }
            showControls();
        }
    }

    /**
     * Records the starting point for seekBy and adjustSeekTarget: currentPosition 75 gives
     * seekBase 75000. isScrubbing enables the five-minute cap and blocks player ticks from moving
     * the bar.
     */
    public void beginSeek(boolean isScrubbing) {
        isFastSeek = isScrubbing;
        seekBase = currentPosition * 1000;
    }

    /**
     * Runs on the freshly inflated view before initView binds fields, so it looks the views up
     * itself.
     */
    @SuppressLint("NewApi")
    protected void styleSeekBar(View view) {
        TextView timeText = view.findViewById(R.id.text_center_now_time);
        timeText.setTextColor(ContextCompat.getColor(getActivity(), getAccentColorAttr()));
        SeekBar playbackSeekBar = view.findViewById(R.id.seek_bar);
        playbackSeekBar.setThumb(ContextCompat.getDrawable(getActivity(), R.drawable.ic_progress_indicator));
        playbackSeekBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layer_video_progress));
    }

    @SuppressLint("InlinedApi")
    private void setScreenFlags(boolean hideOverlays, boolean force) {
        if (hideStatusBar && !force) {
            return;
        }
        if (hideOverlays) {
            courseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            courseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Fits the video inside a box, keeping its aspect ratio. The box is the screen width by the
     * screen height in portrait mode, or by 10/16 of the width otherwise.
     */
    private void adjustVideoSize(MediaPlayer mediaPlayer, boolean isPortraitMode) {
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float screenHeight = getResources().getDisplayMetrics().widthPixels * 10.0f / 16.0f;
        if (isPortraitMode) {
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        }
        lp.width = (int) screenWidth;
        lp.height = (int) screenHeight;
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // This is float division, so for example 1920 / 1080 gives 1.78.
        float videoAspect = videoHeight != 0 ? (float) videoWidth / videoHeight : 0.0f;
        float screenAspect = screenWidth / screenHeight;
        // A wider box than the video fills the height; otherwise the width is filled. For a 1080
        // by 675 box, ratio 1.6, and a 1920 by 1080 video, ratio about 1.78, the width stays 1080
        // and the height is about 607. A video height of 0 gives ratio 0 and a width of 0.
        if (screenAspect > videoAspect) {
            lp.height = (int) screenHeight;
            lp.width = (int) (videoAspect * screenHeight);
        } else {
            lp.width = (int) screenWidth;
            lp.height = (int) (screenWidth / videoAspect);
        }
        surfaceView.setLayoutParams(lp);
    }

    /**
     * Resets the player and loads a video packaged with the app by resource id. It prepares
     * synchronously, sizes the surface, requests audio focus and then sets the prepared and
     * completion listeners.
     */
    public void prepareVideo(AudioFocusManager audioFocusManager) {
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Get video file URI
        Uri videoUri = Uri.parse("android.resource://" + getActivity().getApplicationContext().getPackageName() + "/2131689472");
        // The holder is taken up front and handed to the prepared listener.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        try {
            mediaPlayer.setDataSource(getActivity().getApplicationContext(), videoUri);
            mediaPlayer.prepare();
            adjustVideoSize(mediaPlayer, isPortrait);
            audioFocusManager.requestFocus();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // These listeners are set even when loading failed, since the IOException is only printed.
        mediaPlayer.setOnPreparedListener(new StartVideoPreparedListener(this, surfaceHolder));

        mediaPlayer.setOnCompletionListener(new StartVideoCompletionListener(this));
    }


    /**
     * Does nothing before initView binds startVideoLayout.
     */
    public void setVideoLayoutParams(ViewGroup.LayoutParams lp) {
        if (startVideoLayout != null) {
            startVideoLayout.setLayoutParams(lp);
        }
    }

}
