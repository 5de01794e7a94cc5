/*
 * Binds each question page of a challenge detail pager. It renders question and material HTML into
 * styled text and builds the answer input for the question's render mode: 5 for gap fill, 1 and 2
 * for option selection, 4 for link lines. After submission or timeout it shows the analysis,
 * statistics, sources, notes and comments. Page views are inflated once per visible slot and
 * reused by position modulo that count. Selecting a page with an analysis video points the shared
 * player fields at that page; fetchParsingVideo loads the video, updateVideoMask draws the
 * audition or paid mask, and a connectivity receiver pauses or resumes that one player.
 */
package com.zalravia.map.challenge.challengedetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.LinkedHashTreeMap;
import com.zalravia.R;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerController;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.answer.YQAnswerSelectionAdapter;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.YQLevelMetaData;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.YQPagerAdapterError;

import app.util.AppConstants;
import app.util.AppSettings;
import app.util.DeviceInfo;
import app.util.AppRuntime;
import app.util.FeedbackUploader;
import app.util.ImageUtils;
import app.util.LocalStore;
import app.util.MaterialStats;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.util.SlideLayoutController;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.mission.popup.RotationLockObserver;
import app.text.images.HtmlImageHelper;
import app.text.images.SpanTouchMovement;
import app.user.AppConfig;
import app.user.UserSession;
import app.cache.NoteCache;
import app.cache.VideoAuditionDao;
import app.cache.VideoEvaluationCache;
import app.context.AppContext;
import app.download.ImageFileUtils;
import app.challenge.question.ChallengeQuestionRenderer;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.net.url.ApiUrls;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.permission2.toast.ToastHelper;
import app.router.RouteNavigator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * The fields questions, pageViews and imagePath, and the methods initSlotPositions and
 * getCurrentVisibleCount, are used here but not declared in this class, so they come from
 * YQPagerAdapterError. onPageLoaded and onPageSelected are the entry points the base class
 * overrides.
 */
public class YQChallengeDetailPagerAdapter extends YQPagerAdapterError {

    /**
     * The question id and note model are captured when the note edit button is tapped. The login
     * dialog and the one-key login callbacks can then open the note editor for the same question
     * once login finishes.
     */
    private NotesBookListModel notesBookModel;
    private int noteQuestionId;
    /**
     * Set from setVideoAuditionState. When true, updateVideoMask makes the video mask clickable
     * and hides the audition panel, and onVideoStart stops inserting audition records.
     */
    private boolean isPayRequired = false;
    /**
     * Audition cap used by updateVideoMask. With 1 recorded audition the remaining count shown is
     * 3 - 1 = 2; at 3 or more, the limit-reached text is shown instead.
     */
    private static final int MAX_AUDITION_COUNT = 3;
    /**
     * Passed in by the activity and compared against MAX_AUDITION_COUNT before the audition
     * database count is consulted. A value of 3 or more shows the limit text without querying
     * VideoAuditionDao.
     */
    private int auditionCount = 0;
    /**
     * Passed unchanged as the first key to every VideoAuditionDao lookup and insert, together with
     * the video id and the page position.
     */
    private int auditionVariable = 0;
    /**
     * Shown under the audition text only when the audition limit is reached and the string is
     * non-empty; otherwise that line stays hidden.
     */
    private String currentFreeText = "";
    private RotationLockObserver rotationObserver;
    /**
     * isVip and payPriceType only matter in the paid branch of updateVideoMask. The exclusive
     * label appears when isVip is true and payPriceType is 2.
     */
    private boolean isVip = false;
    private int payPriceType = -1;
    /**
     * Set true in onPageSelected whenever a selected page has a parse video; nothing in this class
     * sets it back to false.
     */
    public boolean hasParseVideo;
    private int extraCountA;
    private int extraCountB;
    private int extraCountC;
    /**
     * Started when playback starts or full screen is left, and stopped when playback completes or
     * full screen is entered. It runs together with rotationObserver registration.
     */
    public OrientationController screenSwitchHelper;
    /**
     * The player of the page most recently passed to initParsingVideo. The network receiver,
     * stopLastPlayer, restoreLastPlayer, resume, releasePlayer and switchFullScreen all act on
     * this single reference, not on a per-page player.
     */
    private YQAnalysisPlayerView analysisPlayer;
    /**
     * Reset to an empty bean by initParsingVideo, then replaced by fetchParsingVideo's result,
     * which may be null. updateVideoMask returns early while it is null.
     */
    private YQVideoGroupBean parseVideoGroup;
    private int parseVideoId;
    private RelativeLayout videoMaskLayout;
    /**
     * questionId, parseVideoId, parsingView and questionPosition describe the page last bound for
     * video. fetchParsingVideo drops results whose question id no longer matches questionId, so a
     * late response for a page the user has left changes nothing.
     */
    private int questionId;
    private View parsingView;
    private int questionPosition;
    /**
     * Created lazily by registerNetworkReceiver and kept for unregisterNetworkReceiver, which only
     * unregisters when this is non-null.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Set true when connectivity drops. It is cleared on reconnect, and only then does the
     * receiver resume a player that was paused for lack of network.
     */
    private boolean networkLost;
    private YQChallengeDetailActivity activity;
    private ChallengeQuestionRenderer viewHelper;
    private YQLevelMetaData levelMetaData;
    /**
     * All theme colour and drawable lookups for answer styling are resolved once in the
     * constructor. Only resourceId is read later, through ContextCompat.
     */
    private final TypedValue themeColorValue;
    private final TypedValue errorColorValue;
    private final TypedValue grayColorValue;
    private final TypedValue gapCorrectValue;
    private final TypedValue gapErrorValue;
    private final TypedValue gapEmptyValue;
    private final TypedValue gapCorrectIconValue;
    private final TypedValue gapErrorIconValue;
    private final TypedValue gapEmptyIconValue;
    private final TypedValue whiteColorValue;
    /**
     * Set by recordVideoPlay once tracking is stopped, and cleared when a new play starts. While
     * true, onScreenModeChanged neither pauses nor resumes tracking for a finished play.
     */
    private boolean recordedPlay = false;
    /**
     * Set through the one-key login callback. The note edit button checks it so a second login
     * flow is not started while one is pending; the login dialog's dismiss clears it.
     */
    private boolean loginPending = false;
    private void clearLoginPending() { loginPending = false; }
    private void setLoginPending(boolean pending) { loginPending = pending; }

    /**
     * Resolves the theme attributes first, then creates one page view per visible slot. Position p
     * is later served by pageViews.get(p % getCurrentVisibleCount()). The orientation helper and
     * rotation observer are stored last; nothing in the constructor uses them.
     */
    public YQChallengeDetailPagerAdapter(YQChallengeDetailActivity activity, ArrayList<YQQuestion> questions, ChallengeQuestionRenderer viewHelper,
                                         YQLevelMetaData levelMetaData, OrientationController screenSwitchHelper, RotationLockObserver rotationObserver, int auditionCount, int auditionVariable) {
        this.questions = questions;
        this.activity = activity;
        this.viewHelper = viewHelper;
        this.levelMetaData = levelMetaData;
        this.auditionCount = auditionCount;
        this.auditionVariable = auditionVariable;

        themeColorValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, themeColorValue, true);

        errorColorValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, errorColorValue, true);

        grayColorValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, grayColorValue, true);

        gapCorrectValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, gapCorrectValue, true);

        gapErrorValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, gapErrorValue, true);

        gapEmptyValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, gapEmptyValue, true);

        gapCorrectIconValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, gapCorrectIconValue, true);

        gapErrorIconValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, gapErrorIconValue, true);

        gapEmptyIconValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, gapEmptyIconValue, true);

        whiteColorValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, whiteColorValue, true);
        // Runs before pageViews is created. The inflation loop below takes its bound from
        // getCurrentVisibleCount().
        initSlotPositions();

        pageViews = new ArrayList<>();

        // Inflates one layout per slot. With 3 slots, position 7 reuses view 7 % 3 = 1, so every
        // bind must reset visibility and listeners that an earlier question may have set.
        for (int i = 0; i < getCurrentVisibleCount(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.challenge_detail_web_material, null);
            pageViews.add(view);
        }

        this.rotationObserver = rotationObserver;
        this.screenSwitchHelper = screenSwitchHelper;
    }

    /**
     * Looks up the views inside the current parsingView at call time, so the callback writes to
     * that page even if another page is bound later. On success it shows the cover, duration and
     * mask and registers the network receiver; on failure it shows the reload layout, whose button
     * calls this method again.
     */
    private void fetchParsingVideo(YQQuestion question) {
        // A one-element array lets the anonymous callback store the loaded video, since a plain
        // local variable captured by it would have to be final.
        YQVideoGroupBean last[] = new YQVideoGroupBean[1];
        TextView getTextTime = (TextView) parsingView.findViewById(R.id.tv_video_analysis_duration);
        RelativeLayout rlTryAgainReload = (RelativeLayout) parsingView.findViewById(R.id.rl_video_expired);
        ImageView ivVideoCover = (ImageView) parsingView.findViewById(R.id.iv_video_analysis_cover);
        RelativeLayout rlVideoAnalysisReLoad = (RelativeLayout) parsingView.findViewById(R.id.rl_video_again_reload);
        Injection.provideMapFunctionRepository().videoQuery(question.getParseVideoId(),
                new YQMapFunctionDataSource.GetVideoQueryCallback() {

                    @Override
                    public void onVideoQueryLoaded(YQQuestionVideoModel questionVideoModel) {
                        // The repository answers asynchronously, so the activity may already be
                        // finishing or destroyed when the result arrives. Touching its views then
                        // is avoided.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        // A result for a page that is no longer the bound video page is ignored.
                        if (questionId != question.getId()) {
                            return;
                        }
                        last[0] = questionVideoModel.getVideo();
                        parseVideoGroup = last[0];
                        // The reload layout is hidden as soon as any answer arrives, including one
                        // whose video is missing, because the request itself succeeded.
                        rlVideoAnalysisReLoad.setVisibility(View.GONE);
                        // A null video or one reported as off or deleted hides the whole video
                        // card. Nothing is logged and the network receiver is not registered.
                        if (parseVideoGroup == null || parseVideoGroup.isOffOrDelete()) {
                            parsingView.findViewById(R.id.video_analysis).setVisibility(View.GONE);
                            return;
                        }
                        // The mask is drawn only after parseVideoGroup holds the real video,
                        // because updateVideoMask returns early on a null group and reads its id
                        // for the audition lookups.
                        updateVideoMask(videoMaskLayout);

                        YQVideoGroupBean lightVideo = questionVideoModel.getVideo();
                        // Type 1 is the record sent when the video loads for this question. The
                        // play buttons send 2, and the two evaluation buttons send 4 and 5.
                        sendBatchRecord(lightVideo.getId(), 1, questionId, question.getParseVideoVersion());
                        rlTryAgainReload.setVisibility(View.GONE);
                        GlideImageLoader.loadRoundedImageWithPlaceholder(activity, lightVideo.getCoverUrl(), ivVideoCover,
                                7, R.color.transparent);
                        // The duration is multiplied by 1000 before formatting, so a value of 95
                        // becomes 95000 ms for formatDurationMs.
                        String duration = TimeUtils.getInstance().formatDurationMs(lightVideo.getDuration() * 1000L);
                        getTextTime.setText(duration);
                        // The connectivity receiver is registered only once a playable video is
                        // known for the page.
                        registerNetworkReceiver();
                    }

                    @Override
                    public void onDataNotAvailable(ApiError apiError) {
                        // Shows the reload layout. Its tv_reload button, wired in
                        // initParsingVideo, retries the query for the same question.
                        rlVideoAnalysisReLoad.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Reuses one receiver instance and registers it for CONNECTIVITY_ACTION on the activity.
     * unregisterNetworkReceiver is the matching teardown.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, filter);
    }

    private ImageView skinBackgroundView;

    /**
     * Night mode returns before touching visibility, so the view keeps whatever state it had.
     * Otherwise the decoration background is loaded, or the view is hidden when there is no
     * decoration, no profile URLs or an empty image URL.
     */
    public void updateSkinBackground() {
        if (skinBackgroundView == null) {
            return;
        }
        boolean isNightMode = AppSettings.getInstance().isNightMode();
        if (isNightMode) {
            return;
        }
        YQUserDecoration decoration = UserSession.getInstance().getSkinDecoration();
        skinBackgroundView.setVisibility(View.VISIBLE);
        if (decoration == null || decoration.getProfileUrls() == null || decoration.getProfileUrls().getBgImg() == null || decoration.getProfileUrls().getBgImg().equals("")) {
            skinBackgroundView.setVisibility(View.GONE);
        } else {
            GlideImageLoader.loadImageNoPlaceholder(activity, decoration.getProfileUrls().getBgImg(), skinBackgroundView);

        }
    }



    /**
     * Drives the single analysisPlayer from connectivity changes: losing all networks pauses it
     * and sets networkLost; regaining a usable network resumes it only if networkLost was set and
     * the player is not paused. Before Lollipop it reads the Wi-Fi and mobile states directly;
     * from Lollipop on it sums codes over all networks.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Both lookups use the legacy per-type API, which is only reached below Lollipop.
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                Logger.logInfo(mobNetworkInfo.isConnected() + "onReceive" + wifiNetworkInfo.isConnected());
                // Both networks connected. The player resumes only if connectivity had been lost
                // before.
                if (wifiNetworkInfo.isConnected() && mobNetworkInfo.isConnected()) {

                    if (networkLost) {
                        Logger.logInfo("11111");
                        analysisPlayer.resume();
                    }
                    networkLost = false;
                } else if (wifiNetworkInfo.isConnected() && !mobNetworkInfo.isConnected()) {
                    //只有wifi信号的时候

                    if (networkLost) {
                        // The isPaused check keeps the receiver from resuming a player that was in
                        // a paused state rather than stopped by the outage.
                        if (analysisPlayer != null && !analysisPlayer.isPaused()) {
                            Logger.logInfo("22222");
                            analysisPlayer.resume();
                        }
                    }
                    networkLost = false;

                } else if (!wifiNetworkInfo.isConnected() && mobNetworkInfo.isConnected()) {
                    //只有移动网络处于网络信号的时候
                    if (analysisPlayer != null && analysisPlayer.isPlaying()) {
                        // The mobile data warning is shown once. The preference is cleared right
                        // after the toast, so later changes stay quiet until it is set true again.
                        if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                            Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                            LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                        }
                    }
                    if (networkLost) {
                        if (analysisPlayer != null && !analysisPlayer.isPaused()) {
                            Logger.logInfo("22222");
                            analysisPlayer.resume();
                        }
                    }
                    networkLost = false;

                } else {
                    //都互无网络信号
                    networkLost = true;
                    // Neither network is connected, so playback is paused and networkLost is set
                    // for the next reconnect.
                    if (analysisPlayer != null) {
                        analysisPlayer.pause4();
                    }
                }
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                //获取所有网络连接信息
                Network[] networks = connectivityManager.getAllNetworks();
                // Each network adds 1 for disconnected mobile, 2 for connected mobile and 4 for
                // Wi-Fi in any state. Wi-Fi alone gives 4, Wi-Fi with connected mobile gives 6,
                // and connected mobile alone gives 2. A lone disconnected mobile network sums to
                // 1, which no case handles, so nothing changes.
                int connectedCode = 0;
                //通过循环将网络信息逐个取出来
                for (int i = 0; i < networks.length; i++) {
                    //获取ConnectivityManager对象对应的NetworkInfo对象
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    // getNetworkInfo can return null for a network that vanished between
                    // getAllNetworks and this call, so that network is skipped.
                    if (networkInfo == null) {
                        continue;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {

                        connectedCode = connectedCode + 1;

                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {

                        connectedCode = connectedCode + 2;

                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                        connectedCode = connectedCode + 4;

                    }
                }
                Logger.logInfo(connectedCode + "onReceive");
                // Only the sums 0, 2, 4, 5 and 6 are handled. Any other sum, such as 1 or
                // combinations of several mobile networks, leaves networkLost and the player
                // untouched.
                switch (connectedCode) {
                    //都没网络
                    case 0:
                        //手机无网络信号
                        networkLost = true;
                        // No network at all pauses playback and marks the loss.
                        if (analysisPlayer != null) {
                            analysisPlayer.pause4();
                        }
                        break;

                    //手机只有Mobile网络并且有网络信号
                    case 2:
                        // In this case networkLost ends true unless the player is playing on a
                        // mobile network. It then decides whether pause4() is attempted below.
                        networkLost = false;
                        // On a mobile-only connection, a playing player on mobile data only gets
                        // the one-time warning. Every other situation sets networkLost to true,
                        // which leads to the pause below.
                        if (analysisPlayer != null && analysisPlayer.isPlaying() && DeviceInfo.getInstance().isMobileNetwork(context)) {
                            if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                                Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                                LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                            }

                        } else {
                            networkLost = true;
                        }
                        if (networkLost) {
                            if (analysisPlayer != null && !analysisPlayer.isPaused()) {
                                Logger.logInfo("22222");
                                analysisPlayer.pause4();
                            }
                        }
                        break;

                    //wifi有信号无信号
                    case 4:
                    // Sums 4, 5 and 6 all contain a Wi-Fi network. Playback resumes only if it had
                    // been lost and the player is not paused, and the loss flag is then cleared.
                    case 5:
                    case 6:
                        if (networkLost) {
                            if (analysisPlayer != null && !analysisPlayer.isPaused()) {
                                Logger.logInfo("555555");
                                analysisPlayer.resume();
                            }
                        }

                        networkLost = false;
                        break;
                }
            }
        }
    }

    /**
     * Hides the mask and audition panel, then installs playback callbacks for this video and page.
     * onVideoError rebuilds the player through initAnalysisPlayer, which calls this method again,
     * so the listener is replaced on every rebuild rather than stacked.
     */
    private void bindPlayerListener(final YQAnalysisPlayerView analysisPlayer, final YQVideoGroupBean lastVideo, final View view, YQQuestion question) {
        RelativeLayout rlVideoAnalysisMask = (RelativeLayout) view.findViewById(R.id.rl_video_analysis_mask);
        LinearLayout llAudition = (LinearLayout) rlVideoAnalysisMask.findViewById(R.id.ll_audition);
        rlVideoAnalysisMask.setVisibility(View.GONE);
        llAudition.setVisibility(View.GONE);
        analysisPlayer.setOnLightVideoCompleteListener(new YQAnalysisPlayerView.VideoPlayListener() {
            @Override
            public void onVideoComplete() {
                // On completion, orientation switching and rotation listening stop, and the watch
                // time is recorded through recordVideoPlay.
                screenSwitchHelper.stop();
                rotationObserver.unregister();
                recordVideoPlay();
            }

            @Override
            public void onVideoGroupBind(YQVideoGroupBean videoGroupBean) {
                selectedVideoGroup = videoGroupBean;
            }

            @Override
            public void onFullScreenToggle(boolean isFullScreen) {
                // Full screen disables the orientation helper and rotation observer; leaving full
                // screen turns both back on.
                if (isFullScreen) {
                    screenSwitchHelper.stop();
                    rotationObserver.unregister();
                } else {
                    screenSwitchHelper.start2(activity);
                    rotationObserver.register();
                }

            }

            @Override
            public void onVideoStart() {
                // Starting playback enables rotation handling and hides the mask. It also records
                // the play in VideoEvaluationCache, which the evaluation buttons later require
                // before accepting a judgement.
                screenSwitchHelper.start2(activity);
                rotationObserver.register();
                rlVideoAnalysisMask.setVisibility(View.GONE);
                llAudition.setVisibility(View.GONE);
                //计算试听数量
                VideoEvaluationCache.getInstance().savePlay(question.getId(), lastVideo.getId());
                // An audition is stored only once per audition key, video and page position, and
                // only when isPayRequired is false. Replays therefore do not raise the count that
                // updateVideoMask compares with MAX_AUDITION_COUNT.
                if (!VideoAuditionDao.getInstance().hasVideo(auditionVariable, lastVideo.getId(), questionPosition) && !isPayRequired) {
                    VideoAuditionDao.getInstance().insertAudition(auditionVariable, lastVideo.getId(), questionPosition);
                }

                // Tracking restarts for each play with recordedPlay reset, so onScreenModeChanged
                // can pause and resume it again.
                if (activity != null && activity.pageTracker2 != null) {
                    recordedPlay = false;
                    activity.pageTracker2.startTracking(lastVideo.getId(), question.getId(), -1, -1,
                            -1, String.valueOf(2));
                }
            }

            @Override
            public void onVideoError() {
                // On error the mask is shown and redrawn, then the player is rebuilt without
                // starting playback, leaving the next start to the user.
                rlVideoAnalysisMask.setVisibility(View.VISIBLE);
                updateVideoMask(rlVideoAnalysisMask);
                initAnalysisPlayer(analysisPlayer, lastVideo, view, question);
            }

            @Override
            public void onScreenModeChanged(int newMode, boolean shouldShowPlay) {
                // After recordVideoPlay has stopped tracking, mode changes no longer pause or
                // resume it.
                if (recordedPlay) {
                    return;
                }
                if (activity == null || activity.pageTracker2 == null || lastVideo == null) {
                    return;
                }
                // shouldShowPlay pauses tracking for this video; otherwise tracking resumes.
                if (shouldShowPlay) {
                    activity.pageTracker2.pauseTracking(lastVideo.getId());
                } else {
                    activity.pageTracker2.resumeTracking();
                }
            }

            @Override
            public void onVideoResume() {

            }
        });
    }

    /**
     * A lighter HTML pass used for link-line answers: it converts formula tags and comment-wrapped
     * images, parses with an image getter bound to the target view, and applies the underline
     * styling with render type 999.
     */
    private void renderHtmlContent(String questionContent, final UnderlineTextView materialTrunk) {
        Pattern p = Pattern.compile("<formula.*?>");
        Matcher m = p.matcher(questionContent);
        while (m.find()) {
            // String.replace is literal, so every matched tag becomes the two characters $$. The
            // matcher keeps scanning the original text even though questionContent is rebound.
            questionContent = questionContent.replace(m.group(), "$$");
        }

        Matcher imageMatcher = Pattern.compile("<!--.*?-->").matcher(questionContent);
        while (imageMatcher.find()) {
            // Keeps the text after the first ']' and drops the closing marker. For example
            // "<!--[img]ab.png[/img]-->" yields "ab.png", which buildCdnUrl then turns into a full
            // address.
            String url = imageMatcher.group().substring(imageMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            url = "<img src=\"" + buildCdnUrl(url) + "\" />";
            questionContent = questionContent.replace(imageMatcher.group(), url);
        }

        Spanned spanned;
        // The flags-taking fromHtml overload exists from API 24. Older devices use the deprecated
        // overload with the same image getter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            HtmlImageHelper.HtmlImageGetter htmlImageGetter = new HtmlImageHelper.HtmlImageGetter(activity, materialTrunk);
            spanned = Html.fromHtml(questionContent, Html.FROM_HTML_MODE_LEGACY, htmlImageGetter, null);
        } else {
            HtmlImageHelper.HtmlImageGetter htmlImageGetter = new HtmlImageHelper.HtmlImageGetter(activity, materialTrunk);
            spanned = Html.fromHtml(questionContent, htmlImageGetter, null);
        }

        SpannableString spannableString = new SpannableString(spanned);
        materialTrunk.setUnderlineText(spannableString, false, ContextCompat.getColor(activity, themeColorValue.resourceId),
                999, "questionType");
    }

    /**
     * Converts stored markup into a Spannable for a text view. It builds two parallel strings:
     * questionContent for display, and sourceContent, in which each image is followed by a marker
     * "*@@*" plus its URL. The marked version is parsed only to find where each image sits, so a
     * click span can be placed on that image in the display text.
     */
    private void renderQuestionText(String questionContent, final UnderlineTextView materialTrunk, int renderType, String questionType) {
        Pattern p = Pattern.compile("<formula.*?>");
        Matcher m = p.matcher(questionContent);
        while (m.find()) {
            questionContent = questionContent.replace(m.group(), "$$");
        }
        // A formula tag with attributes has already become $$ above; this also covers bare opening
        // and closing formula tags.
        questionContent = questionContent.replace("<formula>", "$$").replace("</formula>", "$$");
        // Windows line breaks are handled before bare "\n". Otherwise each "\r\n" would become
        // "\r<br>"; in this order "\r\n" gives two breaks and a lone "\n" gives one.
        if (questionContent.contains("\r\n")) {
            questionContent = questionContent.replace("\r\n", "<br><br>");
        }
        if (questionContent.contains("\n")) {
            questionContent = questionContent.replace("\n", "<br>");
        }

        // A non-empty type X is prefixed as "(X)". An empty type adds nothing, which is how
        // analysis and material calls pass "".
        if(!TextUtils.isEmpty(questionType)){
            questionType = "(" + questionType + ")";
        }

        // sourceContent is captured before the dot-to-line rename. The later replacements update
        // it only where the matched text also appears in it.
        String sourceContent = questionType + questionContent;

        // Dot markup is renamed to line markup so the line pass below underlines it.
        questionContent = (questionType + questionContent).replace("<dot>", "<line>").replace("</dot>", "</line>");

        Matcher colorSpanMatcher = Pattern.compile("<span.*?span>").matcher(questionContent);
        while (colorSpanMatcher.find()) {
            // Any span carrying an inline colour is rewritten to a red span, keeping everything
            // after the first '>'. For example '<span style="color:#123">x</span>' becomes '<span
            // style="color:red">x</span>'.
            if (colorSpanMatcher.group().contains("style=\"color")) {
                String url = "<span style=\"color:red\">" + colorSpanMatcher.group().substring(colorSpanMatcher.group().indexOf(">") + 1);
                questionContent = questionContent.replace(colorSpanMatcher.group(), url);
                sourceContent = sourceContent.replace(colorSpanMatcher.group(), url);
            }
        }
        Matcher redMatcher = Pattern.compile("<red.*?red>").matcher(questionContent);
        while (redMatcher.find()) {
            // "<red>x</red>" becomes '<span style="color:red">x</span>'. The closing tag is
            // swapped only when it is present in the match.
            String url = "<span style=\"color:red\">" + redMatcher.group().substring(redMatcher.group().indexOf(">") + 1);
            if (url.contains("</red>")) {
                url = url.replace("</red>", "</span>");
            }
            questionContent = questionContent.replace(redMatcher.group(), url);
            sourceContent = sourceContent.replace(redMatcher.group(), url);
        }

        Matcher centerMatcher = Pattern.compile("<tcenter.*?tcenter>").matcher(questionContent);
        while (centerMatcher.find()) {
            // The tcenter wrapper is replaced by a div holding a centred span, with the closing
            // tcenter tag removed from the inner text.
            String url = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + centerMatcher.group().substring(centerMatcher.group().indexOf(">") + 1).replace("</tcenter>", "") + "</span></div>";
            questionContent = questionContent.replace(centerMatcher.group(), url);
            sourceContent = sourceContent.replace(centerMatcher.group(), url);
        }

        Matcher lineMatcher = Pattern.compile("<line.*?line>").matcher(questionContent);
        while (lineMatcher.find()) {
            // "<line>x</line>" becomes "<u>x</u>", so both line and dot markup end up underlined.
            String url = "<u>" + lineMatcher.group().substring(lineMatcher.group().indexOf(">") + 1).replace("</line>", "") + "</u>";
            questionContent = questionContent.replace(lineMatcher.group(), url);
            sourceContent = sourceContent.replace(lineMatcher.group(), url);
        }

        Matcher imageMatcher = Pattern.compile("<!--.*?-->").matcher(questionContent);
        // The keys are the CDN image URLs and the values are their marked tags. Each key gets one
        // click span later, so a URL that appears twice is stored once.
        Map<String, String> urls = new LinkedHashTreeMap<>();
        while (imageMatcher.find()) {
            String url = imageMatcher.group().substring(imageMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");

            imageMatcher.group().substring(imageMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            imageMatcher.group().substring(imageMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            // A size suffix in parentheses is split off before the URL is built. For example
            // "ab.png(w:100,h:50)" leaves "ab.png".
            if (url.contains("(")) {
                String[] urlParts = url.split("\\(");
                String sizeSpec = urlParts[1];
                url = urlParts[0];
                String w = sizeSpec.substring(sizeSpec.indexOf("w:"), sizeSpec.indexOf(",")).substring(2);
                int hEnd = sizeSpec.indexOf(",", sizeSpec.indexOf("h:"));
                String h = sizeSpec.substring(sizeSpec.indexOf("h:"), hEnd >= 0 ? hEnd : sizeSpec.indexOf(")")).substring(2);
            }

            String normalUrl = buildCdnUrl(url);
            String imageTag = "<img src=\"" + normalUrl + "\" />";
            // 带标记的图片，用于定位可点击的位置
            String markedTag = "<img src=\"" + normalUrl + "\" />*@@*" + normalUrl;

            Logger.logInfo("lll" + normalUrl);
            // Display text gets a plain img tag. The marked string gets the same tag followed by
            // "*@@*" and the URL, so the image's character position can be found after HTML
            // parsing.
            questionContent = questionContent.replace(imageMatcher.group(), imageTag);

            sourceContent = sourceContent.replace(imageMatcher.group(), markedTag);
            urls.put(normalUrl, markedTag);

        }

        Matcher dotMatcher = Pattern.compile("<dot.*?dot>").matcher(questionContent);

        Map<Integer, Integer> start = new LinkedHashTreeMap<>();


        while (dotMatcher.find()) {

            String dotText = dotMatcher.group().substring(dotMatcher.group().indexOf(">") + 1).replace("</dot>", "");
            //获取下划线起始位置
            start.put(questionContent.indexOf(dotMatcher.group()), questionContent.indexOf(dotMatcher.group()) + dotText.length());
            questionContent = questionContent.replace(dotMatcher.group(), dotText);
        }

        // Transparent highlight and link colours keep the clickable image spans from tinting text
        // or flashing on touch; SpanTouchMovement routes taps to the spans.
        materialTrunk.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        materialTrunk.setLinkTextColor(activity.getResources().getColor(android.R.color.transparent));
        materialTrunk.setMovementMethod(SpanTouchMovement.getInstance());
        SpannableString spannableString;
        // Without images the text is parsed as HTML with no image getter, and setContentText is
        // not called.
        if (urls.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannableString = new SpannableString(Html.fromHtml(questionContent, Html.FROM_HTML_MODE_LEGACY));
            } else {
                spannableString = new SpannableString(Html.fromHtml(questionContent));
            }

        } else {

            // Both strings go through the same image getter, so each img tag becomes one
            // placeholder character. The two parsed texts then differ only by the marker strings.
            Spanned spanned;
            Spanned markedSpanned;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(questionContent, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, materialTrunk), null);
                markedSpanned = Html.fromHtml(sourceContent, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, materialTrunk), null);
            } else {
                spanned = Html.fromHtml(questionContent, new HtmlImageHelper.HtmlImageGetter(activity, materialTrunk), null);
                markedSpanned = Html.fromHtml(sourceContent, new HtmlImageHelper.HtmlImageGetter(activity, materialTrunk), null);
            }
            spannableString = new SpannableString(spanned);
            SpannableString markedSpannable = new SpannableString(markedSpanned);
            // Plain text of the marked parse. Markers are searched and removed from this string,
            // not from the displayed spannable.
            String content = markedSpannable.toString();

            materialTrunk.setMovementMethod(SpanTouchMovement.getInstance());

            // For each image URL, a click opens the image viewer with tag
            // "YQMistakeExplainActivity" and that URL.
            for (Map.Entry<String, String> entry : urls.entrySet()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openImageActivity("YQMistakeExplainActivity", entry.getKey());
                    }

                };
                String markerText = "*@@*" + entry.getKey();
                // index is where the marker starts, which is just after the image placeholder.
                // Removing each marker once found means an image's index is counted without the
                // markers already handled.
                if (content.contains(markerText)) {
                    int index = content.indexOf(markerText);
                    content = content.replace(markerText, "");
                    Logger.logInfo("33333" + markerText);
                    Logger.logInfo(index + "][]]" + content);


                    // Only indexes within the display text get a span.
                    if (index <= spannableString.length()) {

                        // The span covers the single character before the marker, which is the
                        // image placeholder produced for the img tag. Tapping the image therefore
                        // fires the click span.
                        spannableString.setSpan(clickableSpan, index - 1, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }

            // The caller's render type and question type are forwarded to the underline view;
            // analysis and material text pass 999 and an empty type.
            materialTrunk.setUnderlineText(spannableString, false, ContextCompat.getColor(activity, themeColorValue.resourceId), renderType, questionType);
        }
        // Runs on both branches. In the image branch it follows setUnderlineText with the
        // spannable that now holds the click spans.
        materialTrunk.setText(spannableString);

    }

    /**
     * Shows the intercept login dialog for note editing, with source 44 and request code 1002.
     * Dismissal clears loginPending, and the next action opens the note editor for the captured
     * noteQuestionId and notesBookModel.
     */
    private void showLoginDialog() {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog interceptLoginDialog = new YQInterceptLoginDialog();
        interceptLoginDialog.setAlertSource(44);
        interceptLoginDialog.setPageParams(activity.getTrackParams());
        interceptLoginDialog.setRequestCode(1002);
        interceptLoginDialog.setDismissListener(() -> clearLoginPending());
        interceptLoginDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                openNoteBookEditor(noteQuestionId, notesBookModel);
            }
        });
        interceptLoginDialog.setTextChangeListener(new YQInterceptLoginDialog.OnTextChangeListener() {
            @Override
            public void onBindDescription(TextView tv_description) {
                tv_description.setText("注册/登录后，笔记内容将会与您的账户绑定，可在多设备中查看");
            }
        });
        if (!interceptLoginDialog.isAdded()) {
            transaction.add(interceptLoginDialog, "InterceptLoginDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            transaction.commitAllowingStateLoss();
        } else {
            interceptLoginDialog.dismiss();
        }
    }

    /**
     * Returns without doing anything when the activity or its pageTracker is missing. A result of
     * 1 opens the note editor; the fallback callback shows the regular login dialog, and the
     * pending callback keeps loginPending in step so repeated taps do not start another flow.
     */
    private void showOneKeyLogin() {
        if (activity == null || activity.pageTracker == null) {
            return;
        }
        YQSYLoginUtils.getInstance().startOneKeyLoginInternal(activity, activity.getTrackParams(), "SY_ONE_KEY_TYPE_NO_BLOCK", 44, 1002, new YQSYLoginUtils.OneKeyListener() {
            @Override
            public void onLoginResult(int result) {
                if (result == 1) {
                    openNoteBookEditor(noteQuestionId, notesBookModel);
                }
            }

            @Override
            public void onLoginStatus(int result) {
            }

        }, () -> showLoginDialog(), pending -> setLoginPending(pending));
    }


    /**
     * Packs one feedback event for the uploader. The type codes used in this class are 1 on load,
     * 2 when play is tapped, and the controller's action type, including 4 and 5 for the two
     * evaluation choices.
     */
    private void sendBatchRecord(int videoGroupId, int type, int questionId, String version) {
        YQBatchBean batch = new YQBatchBean();
        batch.setVideo_id(videoGroupId);
        batch.setType(type);
        batch.setQuestion_id(questionId);
        batch.setVersion(version);
        FeedbackUploader.getInstance().logVideoActive(activity, batch);
    }

    /**
     * Builds the correct link-line answer as text and adds it, with the statistics block, to the
     * given parent. For answer "A-1,B-2", with marks mapped to their selection values, the text
     * becomes "valueA-value1;" and "valueB-value2;" on separate lines.
     */
    private void addLinkAnswerItem(YQQuestion challengeQuestion, LinearLayout gapLinkLineParent) {
        View answerView = LayoutInflater.from(activity).inflate(R.layout.gap_explain_link_line_answer_item, null);
        UnderlineTextView tvYourAnswerExplain = (UnderlineTextView) answerView.findViewById(R.id.your_answer_explain);
        String answers[] = challengeQuestion.getAnswer().getAnswer().split(",");
        // Maps each selection mark to its display value. A mark missing from the selections makes
        // map.get return null, which is appended as the text "null".
        Map<String, String> map = new HashMap<>();
        for (YQQuestion.Selections selections : challengeQuestion.getSelections()) {
            map.put(selections.getMark(), selections.getValue());
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < answers.length; i++) {
            String answerArray[] = answers[i].split("-");
            for (int j = 0; j < answerArray.length; j++) {
                sb.append(map.get(answerArray[j]));
                if (j < answerArray.length - 1) {
                    sb.append("-");
                }
            }
            // Each pair ends with ";" and a newline.
            sb.append(";");
            sb.append("\n");
        }
        renderHtmlContent(sb.toString(), tvYourAnswerExplain);
        fillStatistics(answerView, challengeQuestion);
        gapLinkLineParent.addView(answerView);
    }

    /**
     * Returns 1 if any accepted answer equals the user's answer after stripPunctuation and trim,
     * else 0. The comparison is case-sensitive: "Paris." matches "Paris", but "paris" does not.
     */
    private int matchAnswerInList(List<String> anwserLists, String answer) {
        int isTrue = 0;
        for (String s : anwserLists) {
            if (stripPunctuation(s).trim().equals(stripPunctuation(answer).trim())) {
                isTrue = 1;
            }
        }
        return isTrue;
    }

    /**
     * Shows the saved note, or an add-note button when the question has no note with text or
     * images. The edit button stores the question and note in fields, then either starts login for
     * users without a phone or opens the editor directly.
     */
    private void bindNoteView(View view, final YQQuestion challengeQuestion) {
        TextView tv_note = (TextView) view.findViewById(R.id.tv_note);
        RelativeLayout rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
        LinearLayout ll_img = (LinearLayout) view.findViewById(R.id.ll_img);
        TextView tv_edit_note = (TextView) view.findViewById(R.id.tv_edit_note);

        // A note counts as present when its image list is non-empty or its text is non-empty;
        // otherwise the add-note styling below is applied.
        if (challengeQuestion.getQuestionNote() != null && (!challengeQuestion.getQuestionNote().getImageUrl().isEmpty() || !TextUtils.isEmpty(challengeQuestion.getQuestionNote().getNote()))) {
            rl_img.setVisibility(View.VISIBLE);
            NotesBookListModel notesBook = challengeQuestion.getQuestionNote();
            tv_edit_note.setText(activity.getResources().getString(R.string.note_book_detail_edit));
            tv_edit_note.setBackground(null);
            TypedValue fra_teacher_info_test_icon = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.fra_teacher_info_test_icon, fra_teacher_info_test_icon, true);
            tv_edit_note.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, fra_teacher_info_test_icon.resourceId, 0);
            tv_note.setText(notesBook.getNote());
            if (notesBook.getImageUrl() != null && !notesBook.getImageUrl().isEmpty()) {
                ll_img.setVisibility(View.VISIBLE);
                ImageView img1 = (ImageView) view.findViewById(R.id.iv_content1);
                ImageView img2 = (ImageView) view.findViewById(R.id.iv_content2);
                ImageView img3 = (ImageView) view.findViewById(R.id.iv_content3);
                img1.setVisibility(View.INVISIBLE);
                img2.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.INVISIBLE);

                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.bg_placeholder_notebook).error(R.drawable.bg_placeholder_notebook);
                // Only the first three images get a thumbnail; further URLs are ignored by the
                // view.
                for (int i = 0; i < notesBook.getImageUrl().size(); i++) {
                    String urlString;
                    // Relative paths get the CDN prefix; URLs already containing "http" or the
                    // "note_book_img_" local marker are used as they are.
                    if (!notesBook.getImageUrl().get(i).contains("note_book_img_") && !notesBook.getImageUrl().get(i).contains("http")) {
                        urlString = ApiUrls.getCdnUrlForEnv() + notesBook.getImageUrl().get(i);
                    } else {
                        urlString = notesBook.getImageUrl().get(i);
                    }
                    String finalUrlString = urlString;

                    if (i == 0) {
                        img1.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, finalUrlString, img1, R.drawable.bg_placeholder_notebook);
                    } else if (i == 1) {
                        img2.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, finalUrlString, img2, R.drawable.bg_placeholder_notebook);
                    } else if (i == 2) {
                        img3.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, finalUrlString, img3, R.drawable.bg_placeholder_notebook);
                    }

                }
                // Each thumbnail click rebuilds its URL with the same prefix rule and opens it
                // through openChallengeUrl.
                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String finalUrlString;
                        if (!notesBook.getImageUrl().get(0).contains("note_book_img_") && !notesBook.getImageUrl().get(0).contains("http")) {
                            finalUrlString = ApiUrls.getCdnUrlForEnv() + notesBook.getImageUrl().get(0);
                        } else {
                            finalUrlString = notesBook.getImageUrl().get(0);
                        }
                        openChallengeUrl(finalUrlString);
                    }
                });

                img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String finalUrlString;
                        if (!notesBook.getImageUrl().get(1).contains("note_book_img_") && !notesBook.getImageUrl().get(1).contains("http")) {
                            finalUrlString = ApiUrls.getCdnUrlForEnv() + notesBook.getImageUrl().get(1);
                        } else {
                            finalUrlString = notesBook.getImageUrl().get(1);
                        }
                        openChallengeUrl(finalUrlString);
                    }
                });
                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String finalUrlString;
                        if (!notesBook.getImageUrl().get(2).contains("note_book_img_") && !notesBook.getImageUrl().get(2).contains("http")) {
                            finalUrlString = ApiUrls.getCdnUrlForEnv() + notesBook.getImageUrl().get(2);
                        } else {
                            finalUrlString = notesBook.getImageUrl().get(2);
                        }
                        openChallengeUrl(finalUrlString);
                    }
                });
            } else {
                ll_img.setVisibility(View.GONE);
            }
        } else {
            rl_img.setVisibility(View.GONE);
            tv_edit_note.setText(activity.getResources().getString(R.string.add_note_book));

            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.bg_15dp_mistake_detail_note_btn, typedValue, true);
            tv_edit_note.setBackgroundResource(typedValue.resourceId);

            TypedValue topic_icon_add_note = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.topic_icon_add_note, topic_icon_add_note, true);
            tv_edit_note.setCompoundDrawablesRelativeWithIntrinsicBounds(topic_icon_add_note.resourceId, 0, 0, 0);
        }

        tv_edit_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteQuestionId = challengeQuestion.getId();
                notesBookModel = challengeQuestion.getQuestionNote();

                // Without a bound phone the editor is not opened. A one-key login starts unless
                // one is already pending, and its success callback opens the editor with the
                // stored fields.
                if (UserSession.getInstance().hasNoPhone()) {
                    if (!loginPending) {
                        showOneKeyLogin();
                    }
                    return;
                }

                openNoteBookEditor(noteQuestionId, notesBookModel);
            }
        });

    }

    /**
     * 去除标点符号后匹配
     */
    public static String stripPunctuation(String str) {
        // 定义正则表达式
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]";
        // 替换
        return str.replaceAll(regEx, "");
    }

    /**
     * 手动检测可见性
     */
    public static boolean isViewVisibleInWindow(Activity activity, View view, int offsetY) {
        // Measures the display, stores the view's window y position as its tag, and returns
        // getLocalVisibleRect's result. That result is true when any part of the view is visible,
        // and it also rewrites displayFrame.
        Point displayPoint = new Point();
        activity.getWindowManager()
                .getDefaultDisplay().getSize(displayPoint);
        int viewDisplayWidth = displayPoint.x;
        int viewDisplayHeight = displayPoint.y;
        Rect displayFrame = new Rect(0, 0, viewDisplayWidth, viewDisplayHeight);
        int[] outRect = new int[2];
        outRect[1] += AppRuntime.getInstance().dpToPxFromApp(offsetY);
        view.getLocationInWindow(outRect);
        // The tag holds the y coordinate from getLocationInWindow as an Integer.
        view.setTag(outRect[1]);
        if (view.getLocalVisibleRect(displayFrame)) {
            return true;
        }
        return false;
    }


    /**
     * Both icon helpers resolve the theme attribute on each call, so they follow the activity's
     * current theme.
     */
    private int getYesIconId() {
        TypedValue icon_yes = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.icon_yes, icon_yes, true);
        return icon_yes.resourceId;
    }

    private int getParsingYesIconId() {
        TypedValue parsingYesIcon = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.topic_icon_parsing_yes, parsingYesIcon, true);
        return parsingYesIcon.resourceId;
    }

    /**
     * Builds a CDN image URL with a one-digit bucket taken from the first two characters. For
     * "ab.png", 'a' (97) + 'b' (98) = 195, and 195 % 8 = 3, giving ".../questions/3/ab.png". The
     * input needs at least two characters; a shorter string throws.
     */
    private String buildCdnUrl(String imageUrl) {
        char firstChar = imageUrl.charAt(0);
        char secondChar = imageUrl.charAt(1);
        int middle = (firstChar + secondChar) % 8;
        if (AppSettings.getInstance().isTestEnvironment()) {
            int testType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (testType == 0 || testType == 2) {
                return "http://cdn.edu.example/questions/" + middle + "/" + imageUrl;
            }
        }
        return "http://cdn.edu.example/questions/" + middle + "/" + imageUrl;
    }

    /**
     * Prepares the option-selection view for modes 1 and 2. The view grades the answer itself and
     * reports through the listener; both outcomes submit the answer with flag 1 or 0, lock the
     * items, show the user's choice and reveal the explanation layout.
     */
    private void setupSelectedAnswer(YQSelectedAnswerView selectedAnswerView, RelativeLayout answerSelectedParent, YQQuestion challengeQuestion, TextView tvSubmitSingle, LinearLayout llQuestionSubmit, int isCollect, int position) {
        selectedAnswerView.setItemNotClickable(false);
        answerSelectedParent.setVisibility(View.GONE);
        selectedAnswerView.setVisibility(View.VISIBLE);
        selectedAnswerView.setQuestionData(challengeQuestion);
        selectedAnswerView.setSelectedAnswerListener(new YQSelectedAnswerView.SelectedAnswerListener() {
            @Override
            public void onAnswerCorrect(YQQuestion questionInfo) {
                Logger.logInfo("dddddddonReplyBingo");
                // The second argument is the correctness flag: 1 for a correct answer here and 0
                // in onAnswerWrong.
                viewHelper.submitAnswer(questionInfo.getUserAnswer(), 1);
                selectedAnswerView.setItemNotClickable(true);
                selectedAnswerView.bindUserAnswer(questionInfo.getUserAnswer(), true);
                llQuestionSubmit.setVisibility(View.VISIBLE);
                refreshComments(parsingView, challengeQuestion, position);
                selectedAnswerView.setShowUserAnswer(true);
            }


            @Override
            public void onAnswerWrong(YQQuestion questionInfo) {
                Logger.logInfo("dddddddonReplyError");
                viewHelper.submitAnswer(questionInfo.getUserAnswer(), 0);
                selectedAnswerView.setItemNotClickable(true);
                selectedAnswerView.bindUserAnswer(questionInfo.getUserAnswer(), true);
                llQuestionSubmit.setVisibility(View.VISIBLE);
                refreshComments(parsingView, challengeQuestion, position);
                selectedAnswerView.setShowUserAnswer(true);
            }

        });
        // The external submit button only triggers the view's own grading, which then calls back
        // into the listener above.
        tvSubmitSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAnswerView.submitAnswer();
            }
        });
    }

    /**
     * Wires the link-line submit button. It rejects fast repeat taps and empty answers, grades the
     * answer, locks the link view, submits, then replaces the button with the rendered correct
     * answer.
     */
    private void setupLinkAnswerButton(YQQuestion challengeQuestion, YQCustomLinkView customLinkView, TextView tvSubmitGapLinkLine, LinearLayout llQuestionSubmit, LinearLayout gapLinkLineAnswerParent, int position) {
        tvSubmitGapLinkLine.setVisibility(View.VISIBLE);
        tvSubmitGapLinkLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    ToastHelper.showToast(activity, activity.getString(R.string.fast_text));
                    return;
                }
                String userAnswer = customLinkView.getAnswerData();
                if (TextUtils.isEmpty(userAnswer)) {
                    ToastHelper.showToast(activity, "请做答");
                    return;
                }
                int isCorrect = 0;
                if (!TextUtils.isEmpty(userAnswer)) {
                    // Grading ignores pair order. With reference "A-1,B-2", the answer "B-2,A-1"
                    // has the same count and every pair is contained, so isCorrect is 1; a
                    // different pair count is 0.
                    List<String> stringList = Arrays.asList(userAnswer.split(","));
                    List<String> anwserLists = Arrays.asList(challengeQuestion.getAnswer().getAnswer().split(","));
                    if (stringList.size() == anwserLists.size()) {
                        isCorrect = 1;
                        for (String s : stringList) {
                            if (!anwserLists.contains(s)) {
                                isCorrect = 0;
                            }
                        }
                    }
                }
                // The view is switched to answered mode before submission, so the drawn links can
                // no longer be changed.
                customLinkView.setAnswer(true);
                viewHelper.submitAnswer(userAnswer, isCorrect);

                llQuestionSubmit.setVisibility(View.VISIBLE);
                refreshComments(view, challengeQuestion, position);
                // The answer area is cleared first so a repeated submit does not stack a second
                // answer item.
                gapLinkLineAnswerParent.removeAllViews();
                gapLinkLineAnswerParent.setVisibility(View.VISIBLE);
                tvSubmitGapLinkLine.setVisibility(View.GONE);
                addLinkAnswerItem(challengeQuestion, gapLinkLineAnswerParent);
            }
        });
    }

    /**
     * Drag handling for the slider between material and question belongs to SlideLayoutController;
     * this only passes the views in.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindSliderView(final ImageView slider, final RelativeLayout parentRL, final RelativeLayout leftRl,
                                UnderlineTextView questionMaterialTrunk, ScrollView questionTrunkScroll) {
        SlideLayoutController.getInstance().setupSlideTouch(activity, slider, parentRL, leftRl,
                questionMaterialTrunk, questionTrunkScroll);
    }


    // 1:大 0:中 -1:小
    private void resizeTextViews(View view, int SIZE) {
        UnderlineTextView questionTrunkTv = (UnderlineTextView) view.findViewById(R.id.question_trunk);
        YQSelectedAnswerView selectedAnswerView = (YQSelectedAnswerView) view.findViewById(R.id.gap_answer_selected);
        AppCompatTextView materialTv = (UnderlineTextView) view.findViewById(R.id.question_material_trunk);
        AppCompatTextView analyzeTv = (UnderlineTextView) view.findViewById(R.id.tv_exam_reference_answer);
        AppCompatTextView gradingTv = (UnderlineTextView) view.findViewById(R.id.tv_exam_grading);
        TextView analyzeCheckTv = (TextView) view.findViewById(R.id.tv_exam_look_analyze);
        TextView analyzeTitleTv = (TextView) view.findViewById(R.id.exam_reference_answer);
        TextView gradingTitleTv = (TextView) view.findViewById(R.id.exam_grading);

        // Converts the trunk's current pixel size to sp, then shifts it in 2 sp steps according to
        // the target level SIZE and the saved CURRENT_FONT_SIZE level. At 16 sp, going from level
        // 0 to 1 gives 18, from -1 to 1 gives 20, and from 0 to 0 stays 16.
        float density = activity.getResources().getDisplayMetrics().density;
        //pxToDp
        float originSize = questionTrunkTv.getTextSize() / density;
        int preSize = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 0);
        if (SIZE != -1) {
            if (SIZE != 1) {
                if (preSize == -1) {
                    originSize += 2;
                }
                if (preSize == 1) {
                    originSize -= 2;
                }
            } else {
                if (preSize == -1) {
                    originSize += 4;
                }
                if (preSize == 0) {
                    originSize += 2;
                }
                if (preSize == 1) {
                    originSize += 2;
                }
            }
        } else {
            if (preSize == -1) {
                originSize -= 2;
            }
            if (preSize == 0) {
                originSize -= 2;
            }
            if (preSize == 1) {
                originSize -= 4;
            }
        }
        // The same computed size is applied to every listed text view, so all of them follow the
        // trunk's size, not their own.
        questionTrunkTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        materialTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        //题目和答案转化成适合数据
        if (selectedAnswerView.getmAnswerAdapter() != null) {
            // The answer adapter gets the size level as a limit and is redrawn. The limit is
            // cleared 200 ms later on a Handler for the calling thread's looper.
            selectedAnswerView.getmAnswerAdapter().setLimit(SIZE);
            selectedAnswerView.getmAnswerAdapter().notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedAnswerView.getmAnswerAdapter().clearLimit();
                }
            }, 200);
        }
        analyzeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        gradingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        analyzeCheckTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        analyzeTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        gradingTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView tvQuestionAnalyze = (TextView) view.findViewById(R.id.tv_question_analyze_title);
        tvQuestionAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView tvThannks = (TextView) view.findViewById(R.id.tv_thanks);
        tvThannks.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView teachingVideo = (TextView) view.findViewById(R.id.tv_click_to_video_parsing);
        teachingVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView tvUnderstand = (TextView) view.findViewById(R.id.tv_derstand);
        tvUnderstand.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView understand = (TextView) view.findViewById(R.id.tv_understand);
        understand.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView yourErrorOnHere = (TextView) view.findViewById(R.id.tv_statistical1);
        yourErrorOnHere.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView yourErrorOnHereDesc = (TextView) view.findViewById(R.id.tv_statistical1_desc);
        yourErrorOnHereDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView knowledgePoint = (TextView) view.findViewById(R.id.tv_statistical2);
        knowledgePoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView knowledgePointDesc = (TextView) view.findViewById(R.id.tv_statistical2_desc);
        knowledgePointDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView mark = (TextView) view.findViewById(R.id.tv_statistical3);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView tvMarkDesc = (TextView) view.findViewById(R.id.tv_statistical3_desc);
        tvMarkDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        //考点
        TextView tvExaminationTitle = (TextView) view.findViewById(R.id.tv_examination_title);
        tvExaminationTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        TextView tvExaminationDesc = (TextView) view.findViewById(R.id.tv_examination_desc);
        tvExaminationDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        //出处
        TextView tvSourceTitle = (TextView) view.findViewById(R.id.tv_source);
        tvSourceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
        UnderlineTextView tvSorceDesc = (UnderlineTextView) view.findViewById(R.id.tv_question_analyze);
        tvSorceDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, originSize);
    }

    /**
     * Starts playback for a page. It creates a controller whose actions 4 and 5 show the
     * evaluation result, records every action type, binds the player listener, attaches the video
     * and controller, and starts. The mobile data warning shows once, when its preference is still
     * set.
     */
    private void setupPlayerController(YQAnalysisPlayerView analysisPlayer, final YQVideoGroupBean lastVideo, final View itemView, final YQQuestion question) {
        YQAnalysisPlayerController controller = new YQAnalysisPlayerController(activity);
        controller.setActivity(activity);
        controller.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
            @Override
            public void onAction(int questionId, int videoId, int type) {
                if (type == 4) {
                    showEvaluationResult(itemView, 1, questionId, videoId);
                } else if (type == 5) {
                    showEvaluationResult(itemView, 0, questionId, videoId);
                }

                // Every controller action is recorded with the video id of this binding, not the
                // id passed in the callback.
                sendBatchRecord(lastVideo.getId(), type, questionId, question.getParseVideoVersion());
            }

            @Override
            public void onPlayAgain() {

            }
        });
        bindPlayerListener(analysisPlayer, lastVideo, itemView, question);
        analysisPlayer.setVideoGroup(lastVideo, questionId);
        analysisPlayer.setController(controller);
        analysisPlayer.toggleController();
        analysisPlayer.startPlayback();
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false) && DeviceInfo.getInstance().isMobileNetwork(activity)) {
            Toast.makeText(activity, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
            LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
        }
    }

    /**
     * A resultType of -1 shows the evaluation buttons; 1 or 0 shows the finished panel with
     * matching text and icon. The toast and cache write need non-zero question and video ids, so
     * callers pass 0, 0 to redraw a stored result without toasting or saving it again.
     */
    private void showEvaluationResult(View itemView, int resultType, int questionId, int videoGroupId) {
        boolean canSaveResult = questionId != 0 && videoGroupId != 0;
        RelativeLayout rlEvaluationFinish = (RelativeLayout) itemView.findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout rlEvaluation = (RelativeLayout) itemView.findViewById(R.id.rl_evaluation);
        TextView tvResult = (TextView) itemView.findViewById(R.id.tv_video_analysis_helps_me_result);
        if (resultType == -1) {
            rlEvaluationFinish.setVisibility(View.GONE);
            rlEvaluation.setVisibility(View.VISIBLE);
        } else {
            int txt;
            if (canSaveResult) {
                if (resultType == 1) {
                    txt = R.string.thank_you_for_your_support;
                } else {
                    txt = R.string.improve_video_analysis;
                }
                activity.showToastResource(txt);
            }
            rlEvaluationFinish.setVisibility(View.VISIBLE);
            rlEvaluation.setVisibility(View.GONE);
            tvResult.setText(resultType == 1 ? R.string.thank_you_for_your_support : R.string.improve_video_analysis);
            // A result of 1 uses the parsing-yes icon, and any other value uses the plain yes
            // icon.
            tvResult.setCompoundDrawablesWithIntrinsicBounds(
                    resultType == 1 ? getParsingYesIconId() : getYesIconId(),
                    0, 0, 0);
            tvResult.setCompoundDrawablePadding(5);
        }
        if (canSaveResult) {
            VideoEvaluationCache.getInstance().saveEvaluationType(questionId, videoGroupId, resultType);
        }
    }

    private YQVideoGroupBean selectedVideoGroup;

    private void refreshComments(View itemView, YQQuestion question, int position) {
        bindComments(false, itemView, question, position);
    }

    /**
     * Does nothing unless isRefresh is true; the scroll listener in bindQuestionAnalysis passes
     * true once per listener. It shows cached comments or a loading row, wires the discuss view's
     * load, note, share and retry callbacks, and opens the full comments page with the current
     * state. Any exception is printed and stops the rest of the setup.
     */
    private void bindComments(boolean isRefresh, final View itemView, final YQQuestion question, int position) {

        if (!isRefresh) {
            return;
        }
        try {
            CardView cardComment = (CardView) itemView.findViewById(R.id.cd_comment);
            if (!AppConfig.getInstance().isShowUgcComment()) {
                cardComment.setVisibility(View.GONE);
                return;
            }
            LinearLayout llMoreLoading = (LinearLayout) itemView.findViewById(R.id.ll_more_loading);
            LinearLayout llMoreLoad = (LinearLayout) itemView.findViewById(R.id.ll_more_load);
            LinearLayout llTryAgain = (LinearLayout) itemView.findViewById(R.id.ll_try_again);
            GifImageView loading = (GifImageView) itemView.findViewById(R.id.loading);
            YQDiscussView comments = (YQDiscussView) itemView.findViewById(R.id.comment_view);
            TextView sendComment = (TextView) itemView.findViewById(R.id.tv_send_comment);
            ImageView ivPhoto = (ImageView) itemView.findViewById(com.luck.picture.lib.R.id.iv_photo);
            TextView tvEmptyComment = (TextView) itemView.findViewById(R.id.tv_empty_comment);
            TextView allComment = (TextView) itemView.findViewById(R.id.tv_all_comment);
            TextView tvDerstand = (TextView) itemView.findViewById(R.id.tv_derstand);

            TypedValue course_ic_evaluate_head = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, course_ic_evaluate_head, true);
            ImageUtils.loadUrl(ivPhoto, course_ic_evaluate_head.resourceId, UserSession.getInstance().getPhotoUrl());
            // 2 means skipped, when both user answer fields are empty. 1 means the user answer
            // equals the reference exactly, and 0 covers a wrong answer or a missing reference.
            // The value is given to the discuss view and to the full comments page.
            int isCorrect = 0;
            if (TextUtils.isEmpty(question.getUserAnswer()) && TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                //skip
                isCorrect = 2;
            } else {
                //submit
                if (question.getAnswer() == null) {
                    isCorrect = 0;
                } else {
                    isCorrect = question.getUserAnswer().equals(
                            question.getAnswer().getAnswer()) ? 1 : 0;
                }
            }
            comments.setCorrect(isCorrect);
            // Cached comments are shown at once. Otherwise the view is bound with null and the
            // loading row stays until onCommentsLoaded or onRequestError updates it.
            if (question.getCommentsBeans() != null) {
                //将缓存数据直接显示出
                llMoreLoading.setVisibility(View.GONE);
                llMoreLoad.setVisibility(View.VISIBLE);

                comments.bindData("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
            } else {
                llMoreLoading.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
                llTryAgain.setVisibility(View.GONE);
                llMoreLoad.setVisibility(View.GONE);

                comments.bindData("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
            }
            // The empty-comment hint and the list are mutually exclusive; the all-comments button
            // also needs the question's show flag.
            if (question.getCommentsBeans() != null && !question.getCommentsBeans().isEmpty()) {
                tvEmptyComment.setVisibility(View.GONE);
                comments.setVisibility(View.VISIBLE);
            } else {
                tvEmptyComment.setVisibility(View.VISIBLE);
                comments.setVisibility(View.GONE);
            }

            if (question.isShowAllCommentButton() && question.getCommentsBeans() != null && !question.getCommentsBeans().isEmpty()) {
                allComment.setVisibility(View.VISIBLE);
            } else {
                allComment.setVisibility(View.GONE);
            }

            if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                sendComment.setText(R.string.write_your_comment);
            } else {
                sendComment.setText(R.string.not_supported_comments);
            }
            final int isTrue = isCorrect;
            comments.setRequestListener(new YQDiscussView.CommentRequestListener() {
                @Override
                public void onCommentsLoaded(boolean isShow, List<YQComments.CommentsBean> commentsBeans) {
                    // Loaded comments and the show flag are cached on the question, so the next
                    // bind of this question takes the cached branch.
                    question.setCommentsBeans(commentsBeans);
                    question.setShowAllCommentButton(isShow);

                    llMoreLoading.setVisibility(View.GONE);
                    llMoreLoad.setVisibility(View.VISIBLE);
                    //无评论显示「发表您的评论」
                    if (commentsBeans.isEmpty()) {
                        tvEmptyComment.setVisibility(View.VISIBLE);
                        comments.setVisibility(View.GONE);
                    } else {
                        tvEmptyComment.setVisibility(View.GONE);
                        comments.setVisibility(View.VISIBLE);
                    }

                    if (isShow && !commentsBeans.isEmpty()) {
                        allComment.setVisibility(View.VISIBLE);
                    } else {
                        allComment.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestError() {
                    // On error the loading row stays visible but switches from the spinner to the
                    // retry row, whose click reloads comments.
                    llMoreLoading.setVisibility(View.VISIBLE);
                    llTryAgain.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    llMoreLoad.setVisibility(View.GONE);
                }
            });

            // The discuss view gets the note id, text and images when a note exists, or id 0 and
            // no note otherwise, so comment actions know the note state.
            if (question.getQuestionNote() != null && (!question.getQuestionNote().getImageUrl().isEmpty() || !TextUtils.isEmpty(question.getQuestionNote().getNote()))) {
                comments.setNoteId(question.getQuestionNote().getId());
                comments.setCurrentQuestionIsHaveNote(true);
                comments.setNoteContent(question.getQuestionNote().getNote());
                comments.setNoteImageUrls(question.getQuestionNote().getImageUrl());
            } else {
                comments.setNoteId(0);
                comments.setCurrentQuestionIsHaveNote(false);
            }
            comments.setNoteListener(new YQDiscussView.CommentNoteListener() {
                @Override
                public void onNoteSaved(NotesBookListModel notesBookListModel) {
                    // A note saved from the comments area is written into the adapter's question
                    // list and redrawn in the note card.
                    questions.get(position).setQuestionNote(notesBookListModel);
                    bindNoteView(itemView, questions.get(position));
                }
            });

            comments.setLevelName(activity.getShareTitle());
            comments.setShareListener(new YQDiscussView.CommentShareListener() {
                @Override
                public void onShare(YQCommentShareBean commentShareBean) {
                    if (activity != null) {
                        activity.shareComment(commentShareBean);
                    }
                }
            });
            llTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    comments.loadComments();
                }
            });
            sendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Users without a bound phone are sent to login with request code 1002; when
                    // comment writing is disabled, only a toast is shown.
                    if (UserSession.getInstance().hasNoPhone()) {
                        activity.interceptFunctionWithNavigate(activity, 1002);
                        return;
                    }
                    if (!AppConfig.getInstance().isShowUgcCommentSpeak()) {
                        activity.showToastResource(R.string.only_browse);
                        return;
                    }

                    comments.openCommentDialog(false, -1, -1, question.getId(), "");
                }
            });

            allComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flow-ad flag is true only when the current map's exam equals the
                    // civil_servant string and its type is 1. Any exception, such as a null exam,
                    // leaves it false.
                    boolean isShowCommentsaAndWeChat = false;
                    try {
                        YQMap currentMap = MissionSession.getInstance().getCurrentMap();
                        if (currentMap != null) {
                            String type = currentMap.getExam();
                            if (type.equals(activity.getString(R.string.civil_servant)) && currentMap.getType() == 1) {
                                isShowCommentsaAndWeChat = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MaterialStats.getInstance().reportClick(1);
                    // The comments page opens with request code 97. INTENT_IS_SUBMIT is true when
                    // the understand button is gone, which happens after either understand
                    // feedback was given.
                    RouteNavigator.getInstance().build("/base/comments").
                            withString("FROM_TYPE", "FROM_DETAIL").
                            withInt("INTENT_QUESTION_ID", question.getId()).
                            withInt("INTENT_IS_CORRECT", isTrue).
                            withBoolean("INTENT_IS_SUBMIT", tvDerstand.getVisibility() == View.GONE).
                            withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", comments.isCurrentQuestionHaveNote()).
                            withInt("INTENT_NOTE_DELETE_IDS", comments.getNoteId()).
                            withString("LEVEL_NAME", activity.getShareTitle()).
                            withBoolean("INTENT_SHOW_COMMENTS_FLOW_AD", isShowCommentsaAndWeChat)
                            .navigation(activity, 97);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the analysis block: parse text, error statistics, knowledge point and sources,
     * controversy note, note card, understand feedback, parse card sharing and a scroll listener
     * that loads comments once. It also decides whether the question uses local image paths.
     */
    private void bindQuestionAnalysis(final View itemView, final YQQuestion challengeQuestion, int position) {
        UnderlineTextView analyseTv = (UnderlineTextView) itemView.findViewById(R.id.tv_question_analyze);
        RelativeLayout cardDispute = (RelativeLayout) itemView.findViewById(R.id.card_dispute);
        TextView tvDispute = (TextView) itemView.findViewById(R.id.tv_dispute);
        TextView tvExaminationDesc = (TextView) itemView.findViewById(R.id.tv_examination_desc);
        TextView tvSource = (TextView) itemView.findViewById(R.id.tv_source);
        TextView tvSourceExpanded = (TextView) itemView.findViewById(R.id.tv_source_expanded);
        tvSourceExpanded.setText(R.string.flow_open);
        tvSourceExpanded.setSelected(false);
        RelativeLayout understandTitleParent = (RelativeLayout) itemView.findViewById(R.id.rl_understand);
        LinearLayout llErrorLocation = (LinearLayout) itemView.findViewById(R.id.ll_error);
        TextView tvDerstand = (TextView) itemView.findViewById(R.id.tv_derstand);
        TextView tvUnderstand = (TextView) itemView.findViewById(R.id.tv_understand);
        TextView tvThannks = (TextView) itemView.findViewById(R.id.tv_thanks);
        TextView tvTeachingVideo = (TextView) itemView.findViewById(R.id.tv_click_to_video_parsing);
        LinearLayout explainParent = (LinearLayout) itemView.findViewById(R.id.explain_parent);
        final NestedScrollView scrollQuestion = (NestedScrollView) itemView.findViewById(R.id.scroll_question);
        final LinearLayout explainParentLocation = explainParent;
        RelativeLayout rlMateAd = (RelativeLayout) itemView.findViewById(R.id.rl_mate_ad);
        View statisticalDivider = itemView.findViewById(R.id.view_statistical2);
        TextView tvGenerateParseCards = (TextView) itemView.findViewById(R.id.tv_generate_parse_cards);
        YQDiscussView discussView = (YQDiscussView) itemView.findViewById(R.id.comment_view);
        final CardView cardParseCard = (CardView) itemView.findViewById(R.id.cv_parse_card);
        TextView tvSourceButton = (TextView) itemView.findViewById(R.id.tv_source_button);

        // An empty parse shows the placeholder string; otherwise it is rendered with type 999 and
        // no type prefix.
        if (TextUtils.isEmpty(challengeQuestion.getAnswer().getParse())) {
            analyseTv.setText(R.string.not_parsing);
        } else {
            renderQuestionText(challengeQuestion.getAnswer().getParse(), analyseTv, 999, "");
        }

        // Gap-fill questions hide the most-wrong statistic and its divider; other modes show it
        // only when a most-wrong value exists.
        if (challengeQuestion.getRenderMode() == 5) {
            llErrorLocation.setVisibility(View.GONE);
            statisticalDivider.setVisibility(View.GONE);
        } else {
            llErrorLocation.setVisibility(TextUtils.isEmpty(challengeQuestion.getMostWrong()) ? View.GONE : View.VISIBLE);
            statisticalDivider.setVisibility(View.VISIBLE);
        }
        //考点、出处
        StringBuilder tempSb = new StringBuilder();
        StringBuilder firstSourceSb = new StringBuilder();
        StringBuilder yearAreaSb = new StringBuilder();
        String mapTitle = "";
        if (MissionSession.getInstance().getCurrentMap() != null) {
            mapTitle = MissionSession.getInstance().getCurrentMap().getExam();
        }
        // The extended source view applies only to debug accounts on a map whose exam equals the
        // teacher_recruitment string.
        boolean isTEST = activity.isDebugAccount && TextUtils.equals(mapTitle, activity.getString(R.string.teacher_recruitment));
        List<String> list = new ArrayList<>();
        List<YQQuestion.SourceDetail> sourceDetailList = challengeQuestion.getSourceDetail();
        // Sorts the question's own source list in place, newest year first.
        Collections.sort(sourceDetailList, (o1, o2) -> o2.getYearNumber() - o1.getYearNumber());
        // Number of source names shown before the expand control: 5 in the extended view,
        // otherwise 2.
        int index = isTEST ? 5 : 2;
        int minYear = 0;
        // Collects distinct exam names in year order. It also collects year-and-area entries,
        // excluding "全国", that share the year of the first qualifying entry. Because the list is
        // sorted newest first, that is the newest year: 2023 A, 2023 B and 2022 C give
        // "2023年A、2023年B".
        for (int i = 0; i < sourceDetailList.size(); i++) {
            YQQuestion.SourceDetail sourceDetail = sourceDetailList.get(i);
            String exam = sourceDetail.getName();
            String year = sourceDetail.getYear();
            String area = sourceDetail.getArea();

            if (!list.contains(exam)) {
                list.add(exam);
            }
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(area) && !TextUtils.equals(area, "全国")) {
                if (minYear == 0) {
                    minYear = sourceDetail.getYearNumber();
                    yearAreaSb.append(year);
                    yearAreaSb.append("年");
                    yearAreaSb.append(area);
                } else {
                    if (sourceDetail.getYearNumber() == minYear) {
                        yearAreaSb.append("、");
                        yearAreaSb.append(year);
                        yearAreaSb.append("年");
                        yearAreaSb.append(area);
                    }
                }
            }
        }

        for (int j = 0; j < list.size(); j++) {
            tempSb.append(list.get(j));
            if (j < challengeQuestion.getSourceDetail().size() - 1) {
                tempSb.append("\n");
            }
            // The collapsed text holds the first index names, joined by newlines with none after
            // the last.
            if (j < index) {
                firstSourceSb.append(list.get(j));
                if (j < index - 1) {
                    firstSourceSb.append("\n");
                }
            }
        }

        TextView tvMaterialYearArea = (TextView) itemView.findViewById(R.id.tv_material_year_area);
        TextView tvQuestionYearArea = (TextView) itemView.findViewById(R.id.tv_question_year_area);
        tvMaterialYearArea.setVisibility(View.GONE);
        tvQuestionYearArea.setVisibility(View.GONE);

        // Questions with a material id and non-empty material show the year-area line under the
        // material; others show it under the question.
        boolean isReadMaterial = challengeQuestion.getMaterialId() != 0 && !TextUtils.isEmpty(challengeQuestion.getShowMaterial());

        if (isTEST && !TextUtils.isEmpty(yearAreaSb.toString())) {
            if (isReadMaterial) {
                tvMaterialYearArea.setVisibility(View.VISIBLE);
                tvMaterialYearArea.setText(yearAreaSb.toString());
            } else {
                tvQuestionYearArea.setVisibility(View.VISIBLE);
                tvQuestionYearArea.setText(yearAreaSb.toString());
            }
        } else {
            tvMaterialYearArea.setVisibility(View.GONE);
            tvQuestionYearArea.setVisibility(View.GONE);
        }
        // The examination card is hidden when there is no knowledge point and the source text is
        // empty or only "模拟题". The divider shows only when both a knowledge point and a real
        // source exist.
        if (TextUtils.isEmpty(challengeQuestion.getKnowledge()) && (TextUtils.isEmpty(tempSb.toString()) || tempSb.toString().equals("模拟题"))) {
            itemView.findViewById(R.id.examination_parent).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(challengeQuestion.getKnowledge()) && !TextUtils.isEmpty(tempSb.toString()) && !tempSb.toString().equals("模拟题")) {
                itemView.findViewById(R.id.view_examination).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.view_examination).setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(challengeQuestion.getKnowledge())) {
                itemView.findViewById(R.id.tv_examination_title).setVisibility(View.GONE);
                tvExaminationDesc.setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.tv_examination_title).setVisibility(View.VISIBLE);
                tvExaminationDesc.setVisibility(View.VISIBLE);
                tvExaminationDesc.setText(challengeQuestion.getKnowledge());
            }

            if (TextUtils.isEmpty(tempSb.toString()) || tempSb.toString().equals("模拟题")) {
                itemView.findViewById(R.id.tv_source_title).setVisibility(View.GONE);
                tvSource.setVisibility(View.GONE);
                tvSourceButton.setVisibility(View.GONE);
            } else {

                itemView.findViewById(R.id.tv_source_title).setVisibility(View.VISIBLE);
                tvSource.setVisibility(View.VISIBLE);
                // With more names than index, the collapsed list shows plus an expand toggle. The
                // toggle compares the label with the literal "展开": on a match it shows the full
                // list and switches to flow_close; any other label collapses back.
                if (list.size() > index) {
                    tvSource.setText(firstSourceSb.toString());
                    tvSourceExpanded.setVisibility(View.VISIBLE);
                    tvSourceExpanded.setOnClickListener(v -> {
                        if (TextUtils.equals(tvSourceExpanded.getText().toString(), "展开")) {
                            tvSource.setText(tempSb.toString());
                            tvSourceExpanded.setText(R.string.flow_close);
                            tvSourceExpanded.setSelected(true);
                        } else {
                            tvSource.setText(firstSourceSb.toString());
                            tvSourceExpanded.setText(R.string.flow_open);
                            tvSourceExpanded.setSelected(false);
                        }
                    });
                } else {
                    tvSource.setText(tempSb.toString());
                    tvSourceExpanded.setVisibility(View.GONE);
                }
                tvSourceButton.setVisibility(View.GONE);
                // In the teacher service, the current map tab picks an expected test type. If any
                // source has a different one, the explanation button appears; it opens the source
                // detail page with TYPE 0 from tabs 2 and 3, and TYPE 1 from tabs 0 and 1.
                if (AppContext.getInstance().isTeacherService()) {
                    //是否是教招教资地图
                    int currentTabPosition = UserSession.getInstance().getMapCurrentTabPosition();
                    String tabExam = "";
                    if (currentTabPosition == 0) {
                        tabExam = "教师资格证笔试";
                    } else if (currentTabPosition == 1) {
                        tabExam = "教师资格证面试";
                    } else if (currentTabPosition == 2) {
                        tabExam = "教师招聘笔试";
                    } else {
                        tabExam = "教师招聘面试";
                    }
                    boolean hasOtherTestType = false;
                    for (YQQuestion.SourceDetail bean : challengeQuestion.getSourceDetail()) {
                        if (!bean.getTestType().equals(tabExam)) {
                            hasOtherTestType = true;
                            break;
                        }
                    }
                    if (hasOtherTestType) {

                        tvSourceButton.setVisibility(View.VISIBLE);
                        if (currentTabPosition == 0 || currentTabPosition == 1) {
                            tvSourceButton.setText("为什么是考编的试题");
                        } else {
                            tvSourceButton.setText("为什么是考证的试题");
                        }

                        boolean finalIsExamReference = (currentTabPosition != 0 && currentTabPosition != 1);
                        tvSourceButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouteNavigator.getInstance().build("/error/source_detail")
                                        .withInt("TYPE", finalIsExamReference ? 0 : 1)
                                        .navigation();
                            }
                        });
                    } else {
                        tvSourceButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The dispute card is shown only when the question carries a controversy object.
        if (challengeQuestion.getControversy() != null) {
            cardDispute.setVisibility(View.VISIBLE);
            tvDispute.setText(challengeQuestion.getControversy().getNote());
        } else {
            cardDispute.setVisibility(View.GONE);
        }

        //笔记
        bindNoteView(itemView, challengeQuestion);

        // Either understand choice submits feedback (1 here, 0 for the other), reports exposure,
        // marks the discuss view, and swaps both buttons for the thanks text.
        tvDerstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.submitParseFeedback(challengeQuestion.getId(), 1, challengeQuestion.getCorrect(), challengeQuestion.getVersion());
                activity.reportParseExposure(challengeQuestion.getId(), challengeQuestion.getCorrect(), DeviceInfo.getInstance().getVersionCode());

                discussView.setUnderstandSubmit(true);
                tvDerstand.setVisibility(View.GONE);
                tvUnderstand.setVisibility(View.GONE);
                tvThannks.setVisibility(View.VISIBLE);
            }
        });
        tvUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.submitParseFeedback(challengeQuestion.getId(), 0, challengeQuestion.getCorrect(), challengeQuestion.getVersion());
                activity.reportParseExposure(challengeQuestion.getId(), challengeQuestion.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                discussView.setUnderstandSubmit(true);
                tvDerstand.setVisibility(View.GONE);
                tvUnderstand.setVisibility(View.GONE);
                tvThannks.setVisibility(View.VISIBLE);
                // Only the not-understood choice reveals the teaching video link, and only when
                // the parse video id is neither 0 nor -1.
                if (challengeQuestion.getParseVideoId() == 0 || challengeQuestion.getParseVideoId() == -1) {
                    tvTeachingVideo.setVisibility(View.GONE);
                } else {
                    tvTeachingVideo.setVisibility(View.VISIBLE);
                }

            }
        });

        tvTeachingVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the question so the explanation block starts at the top.
                scrollQuestion.scrollTo(0, explainParentLocation.getTop());
            }
        });

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(YQGsonUtils.toJson(challengeQuestion));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When offline, or when every image referenced in the question's JSON exists locally, the
        // question is pointed at the local image path.
        if (!NetworkHelper.isNetworkAvailable() || ImageFileUtils.allImagesExist(jsonObject.toString())) {
            //本地图片绑定地址
            challengeQuestion.setImagePath(imagePath);
        }
        // Parse-card sharing is offered for modes 1, 2 and 5 only.
        if (challengeQuestion.getRenderMode() == 1
                || challengeQuestion.getRenderMode() == 2
                || challengeQuestion.getRenderMode() == 5) {
            tvGenerateParseCards.setVisibility(View.VISIBLE);
            tvGenerateParseCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        activity.shareParseCard(challengeQuestion);
                    }
                }
            });
        } else {
            tvGenerateParseCards.setVisibility(View.GONE);
        }


        // View scroll listeners need API 23, so older devices never load comments through this
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollQuestion.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                // A per-listener flag; a new listener is created on each bind, so comments load
                // once per bind.
                public boolean isScroll = false;


                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    try {
                        // Parse exposure is marked on the question the first time its card is
                        // visible on screen.
                        if (cardParseCard.getVisibility() == View.VISIBLE) {
                            if (isViewVisibleInWindow(activity, cardParseCard, scrollY)) {
                                if (!challengeQuestion.isParseExposure()) {
                                    challengeQuestion.setParseExposure(true);
                                }
                            }
                        }
                        // 滑动到解析区域时才加载评论，且只加载一次
                        if ((!TextUtils.isEmpty(challengeQuestion.getUser_answer().getUser_answer()) && challengeQuestion.getCommentsBeans() == null) || explainParentLocation.getVisibility() == View.VISIBLE) {
                            // Comments load when the question has an answer and no cached
                            // comments, or when the explanation is visible, and only on the first
                            // such scroll.
                            if (!isScroll) {
                                bindComments(true, itemView, challengeQuestion, position);
                                isScroll = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Makes this page the current video page by overwriting the shared fields. It starts the video
     * query and wires the play, evaluation, reload, listen-again and VIP buttons. Those handlers
     * read parseVideoGroup when clicked, so they use whatever the latest fetch stored.
     */
    private void initParsingVideo(View itemView, YQQuestion question, int position) {
        parsingView = itemView;
        questionId = question.getId();
        parseVideoId = question.getParseVideoId();
        questionPosition = position;

        Logger.logInfo("initParsingVideoData");
        YQAnalysisPlayerView analysisPlayer = (YQAnalysisPlayerView) itemView.findViewById(R.id.video_analysis_view);
        this.analysisPlayer = analysisPlayer;
        RelativeLayout rlTryAgainReload = (RelativeLayout) itemView.findViewById(R.id.rl_video_analysis_mask);
        TextView getTextName = (TextView) itemView.findViewById(R.id.tv_video_analysis_name);
        ImageView mPlayerButton = (ImageView) itemView.findViewById(R.id.iv_video_analysis_player);
        TextView tvVideoAnalysisHelpsMe = (TextView) itemView.findViewById(R.id.tv_video_analysis_helps_me);
        TextView tvVideoAnalysisUnderstand = (TextView) itemView.findViewById(R.id.tv_video_analysis_understand);
        TextView reloadVideo = (TextView) itemView.findViewById(R.id.tv_reload);
        // An empty bean replaces the previous page's video, so taps before the fetch returns do
        // not act on the other page's video.
        parseVideoGroup = new YQVideoGroupBean();
        videoMaskLayout = rlTryAgainReload;
        fetchParsingVideo(question);

        TextView llistenCount = (TextView) rlTryAgainReload.findViewById(R.id.tv_listen_count);
        TextView tvOpeningVip = (TextView) rlTryAgainReload.findViewById(R.id.tv_opening_vip);

        //播放解析视频
        rlTryAgainReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToastResource(R.string.fast_text);
                    return;
                }

                // Play, evaluation and listen taps all reject fast repeats first, then require
                // network.
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                // Each play tap is recorded with type 2 before the controller is built and
                // playback starts.
                sendBatchRecord(parseVideoGroup.getId(), 2, questionId, question.getParseVideoVersion());
                setupPlayerController(analysisPlayer, parseVideoGroup, itemView, question);

            }
        });
        //分析有用按钮点击
        tvVideoAnalysisHelpsMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToastResource(R.string.fast_text);
                    return;
                }

                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }

                if (parseVideoGroup != null) {
                    // A listed value of 0 gets the taken-down toast. Otherwise a judgement is
                    // accepted only after a play was saved for this question and video, where
                    // getPlay returns something other than -1.
                    if (parseVideoGroup.getListed() == 0) {
                        activity.showToastResource(R.string.video_has_since_been_taken_down);
                    } else {
                        if (VideoEvaluationCache.getInstance().getPlay(question.getId(), parseVideoGroup.getId()) == -1) {
                            activity.showToastResource(R.string.please_watch_before_you_judge);
                            return;
                        }
                        // Saves and shows result 1, then records type 4; the not-understood button
                        // below does the same with 0 and 5.
                        showEvaluationResult(itemView, 1, question.getId(), parseVideoGroup.getId());
                        sendBatchRecord(parseVideoGroup.getId(), 4, questionId, question.getParseVideoVersion());
                    }
                }
            }
        });
        //分析没有理解按钮点击
        tvVideoAnalysisUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToastResource(R.string.fast_text);
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                if (parseVideoGroup != null) {
                    if (parseVideoGroup.getListed() == 0) {
                        activity.showToastResource(R.string.video_has_since_been_taken_down);
                    } else {
                        if (VideoEvaluationCache.getInstance().getPlay(question.getId(), parseVideoGroup.getId()) == -1) {
                            activity.showToastResource(R.string.please_watch_before_you_judge);
                            return;
                        }
                        showEvaluationResult(itemView, 0, question.getId(), parseVideoGroup.getId());
                        sendBatchRecord(parseVideoGroup.getId(), 5, questionId, question.getParseVideoVersion());
                    }
                }
            }
        });
        reloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchParsingVideo(question);
            }
        });

        llistenCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToastResource(R.string.fast_text);
                    return;
                }

                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                sendBatchRecord(parseVideoGroup.getId(), 2, questionId, question.getParseVideoVersion());
                setupPlayerController(analysisPlayer, parseVideoGroup, itemView, question);
                // After restarting playback, the stored evaluation for this video is redrawn with
                // ids 0, 0, which shows it without a toast or another save.
                int currentTypeEnum = VideoEvaluationCache.getInstance().getEvaluationType(questionId, parseVideoGroup.getId());
                showEvaluationResult(itemView, currentTypeEnum, 0, 0);
            }
        });


        tvOpeningVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP route gets id 0 when no current VIP is set; 17 is the order source
                // passed with it.
                VipDetailBean vipBean = MissionSession.getInstance().getCurrentVip();
                RouteNavigator.getInstance().build("/privilege/vip_detail")
                        .withInt("INTENT_VIP_ID", vipBean != null ? vipBean.getId() : 0)
                        .withInt("INTENT_VIP_FROM_ORDER", 17)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
            }
        });


    }


    /**
     * Opens the note editor with request code 80, passing the question id and the note, which may
     * be null.
     */
    private void openNoteBookEditor(int questionId, NotesBookListModel notesBook) {
        RouteNavigator.getInstance().build("/mine/note_book_edit")
                .withInt("questionId", questionId)
                .withParcelable("notesBean", notesBook)
                .navigation(activity, 80);
    }

    private void openChallengeUrl(String url) {
        openImageActivity("YQChallengeActivity", url);
    }

    /**
     * Pauses only a player that is playing; resume later restarts it if it is paused.
     */
    public void stopLastPlayer() {
        if (analysisPlayer != null && analysisPlayer.isPlaying()) {
            Logger.logInfo("handleLastPlayer");
            analysisPlayer.pause4();
        }
    }

    /**
     * Stops and releases a playing player, clears its pending-play flag and rebinds the same
     * video, so it is ready but idle. The mask is shown and redrawn even when nothing was playing.
     */
    public void restoreLastPlayer() {
        if (analysisPlayer != null && analysisPlayer.isPlaying()) {
            Logger.logInfo("handleLastPlayer");
            analysisPlayer.pause4();
            analysisPlayer.pendingPlay = false;
            analysisPlayer.release();
            if (parseVideoGroup != null) {
                analysisPlayer.setVideoGroup(parseVideoGroup, questionId);
            }
        }
        if (videoMaskLayout != null) {
            videoMaskLayout.setVisibility(View.VISIBLE);
            updateVideoMask(videoMaskLayout);
        }

    }

    /**
     * Rebuilds the given player without starting playback: it pauses, releases, attaches a fresh
     * controller and listener, and rebinds the video. Its controller records a play through
     * onPlayAgain, which setupPlayerController's controller does not.
     */
    public void initAnalysisPlayer(YQAnalysisPlayerView analysisPlayer, final YQVideoGroupBean lastVideo, final View itemView, final YQQuestion question) {
        if (analysisPlayer != null) {
            analysisPlayer.pause4();
            Logger.logInfo("handleLastPlayer+++");
            analysisPlayer.release();
            YQAnalysisPlayerController controller = new YQAnalysisPlayerController(activity);
            controller.setActivity(activity);
            controller.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
                @Override
                public void onPlayAgain() {
                    recordVideoPlay();
                }

                @Override
                public void onAction(int questionId, int videoId, int type) {
                    if (type == 4) {
                        showEvaluationResult(itemView, 1, questionId, videoId);
                    } else if (type == 5) {
                        showEvaluationResult(itemView, 0, questionId, videoId);
                    }

                    sendBatchRecord(lastVideo.getId(), type, questionId, question.getParseVideoVersion());
                }
            });
            bindPlayerListener(analysisPlayer, lastVideo, itemView, question);
            analysisPlayer.setVideoGroup(lastVideo, questionId);
            analysisPlayer.setController(controller);
            analysisPlayer.toggleController();
        }
    }

    /**
     * Redraws the video mask for the current state. It needs the activity, the mask view and a
     * video group, and reads the current VIP's name without a null check, so a current VIP must be
     * set. The paid branch shows the stored evaluation; the free branch shows one of three
     * audition states.
     */
    public void updateVideoMask(View rlTryAgainReload) {
        if (activity == null) {
            return;
        }
        if (rlTryAgainReload == null) {
            return;
        }
        if (parseVideoGroup == null) {
            return;
        }

        VipDetailBean vipDetailBean = MissionSession.getInstance().getCurrentVip();
        LinearLayout ll_audition = rlTryAgainReload.findViewById(R.id.ll_audition);
        TextView iv_vip_exclusive_view = rlTryAgainReload.findViewById(R.id.iv_vip_exclusive_view);
        String vipName = vipDetailBean.getName();
        iv_vip_exclusive_view.setText(vipName + "专享");
        iv_vip_exclusive_view.setVisibility(View.GONE);
        // Paid branch: the mask is clickable to play, the audition panel is hidden, and the
        // exclusive label shows only when isVip is true and payPriceType is 2.
        if (isPayRequired) {
            int currentTypeEnum = VideoEvaluationCache.getInstance().getEvaluationType(questionId, parseVideoGroup.getId());
            showEvaluationResult(parsingView, currentTypeEnum, 0, 0);
            rlTryAgainReload.setClickable(true);
            ll_audition.setVisibility(View.GONE);
            if (isVip) {
                if (payPriceType == 2) {
                    iv_vip_exclusive_view.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Free branch: the mask ignores clicks and the audition panel explains the remaining
            // free plays; evaluation panels stay hidden.
            rlTryAgainReload.setClickable(false);
            ll_audition.setVisibility(View.VISIBLE);
            //试听解析
            TextView tvAuditionContent = rlTryAgainReload.findViewById(R.id.tv_audition_content);
            TextView tvAuditionVipName = rlTryAgainReload.findViewById(R.id.tv_vip_name);
            String vipName2 = vipDetailBean.getName();

            tvAuditionVipName.setText(activity.getString(R.string.analytical_video_is_exclusive_to_vip, vipName2));
            TextView llistenCount = rlTryAgainReload.findViewById(R.id.tv_listen_count);
            TextView tvAuditioinGiving = rlTryAgainReload.findViewById(R.id.tv_audition_giving);

            RelativeLayout rlEvaluationFinish = (RelativeLayout) parsingView.findViewById(R.id.rl_video_analysis_evaluation_finish);
            RelativeLayout rlEvaluation = (RelativeLayout) parsingView.findViewById(R.id.rl_evaluation);
            tvAuditioinGiving.setVisibility(View.GONE);
            llistenCount.setVisibility(View.GONE);
            rlEvaluationFinish.setVisibility(View.GONE);
            rlEvaluation.setVisibility(View.GONE);

            // The passed-in count at or above the cap shows the limit text. Otherwise a video
            // already auditioned for this key and position shows as listened. A new video shows
            // either the limit text, when stored auditions reach the cap, or the remaining count;
            // 1 stored audition leaves 3 - 1 = 2.
            if (auditionCount >= MAX_AUDITION_COUNT) {
                tvAuditionContent.setText(activity.getString(R.string.number_of_auditions, MAX_AUDITION_COUNT, vipName2));
                tvAuditionContent.setCompoundDrawables(null, null, null, null);
                //  显示vip置灰描述
                if (!TextUtils.isEmpty(currentFreeText)) {
                    tvAuditioinGiving.setText(currentFreeText);
                    tvAuditioinGiving.setVisibility(View.VISIBLE);
                } else {
                    tvAuditioinGiving.setVisibility(View.GONE);
                }
            } else {
                int count = VideoAuditionDao.getInstance().countAuditions();
                if (VideoAuditionDao.getInstance().hasVideo(auditionVariable, parseVideoId, questionPosition)) {
                    tvAuditionContent.setText(activity.getString(R.string.vip_enjoy_rights_and_interests,
                            vipName2,
                            TextSpanUtils.getInstance().getVipLevelCode(vipName2)));
                    tvAuditionContent.setCompoundDrawablesWithIntrinsicBounds(
                            activity.getResources().getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                    tvAuditionContent.setCompoundDrawablePadding(AppRuntime.getInstance().dpToPxFromApp(5.0F));
                    llistenCount.setVisibility(View.VISIBLE);
                    llistenCount.setText(activity.getString(R.string.has_been_listening));
                    tvAuditioinGiving.setVisibility(View.GONE);
                } else {
                    if (count >= MAX_AUDITION_COUNT) {
                        tvAuditionContent.setText(activity.getString(R.string.number_of_auditions, MAX_AUDITION_COUNT, vipName2));
                        tvAuditionContent.setCompoundDrawables(null, null, null, null);
                        //  显示vip置灰描述
                        if (!TextUtils.isEmpty(currentFreeText)) {
                            tvAuditioinGiving.setText(currentFreeText);
                            tvAuditioinGiving.setVisibility(View.VISIBLE);
                        } else {
                            tvAuditioinGiving.setVisibility(View.GONE);
                        }
                    } else {
                        tvAuditionContent.setText(activity.getString(R.string.vip_enjoy_rights_and_interests, vipName2,
                                TextSpanUtils.getInstance().getVipLevelCode(vipName2)));
                        tvAuditionContent.setCompoundDrawablesWithIntrinsicBounds(
                                activity.getResources().getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                        tvAuditionContent.setCompoundDrawablePadding(AppRuntime.getInstance().dpToPxFromApp(5.0F));
                        llistenCount.setVisibility(View.VISIBLE);
                        llistenCount.setText(activity.getString(R.string.listen_count, MAX_AUDITION_COUNT - count));
                    }
                }
            }
        }
    }

    /**
     * 图片和普通文字跳转
     */
    public void openImageActivity(String tag, String imageUrl) {
        // Marks the activity before navigating, as the answer adapter's image click also does.
        activity.suppressStop = true;
        RouteNavigator.getInstance().build("/question/image")
                .withString("INTENT_FORWARD_TAG", tag)
                .withString("INTENT_IMAGE_URL", imageUrl).navigation();
    }

    /**
     * Releases the last bound player if there is one; the reference itself is kept.
     */
    public void releasePlayer() {
        YQAnalysisPlayerView player = analysisPlayer;
        if (player != null) {
            player.release();
        }
    }

    /**
     * Fills speed, accuracy and most-wrong statistics. An elapsed time below 1 shows as 1, and
     * speed shows "无" when the user gave no answer. Accuracy comes from calculatePercent.
     */
    public void fillStatistics(View view, YQQuestion question) {
        TextView tvSpeed = (TextView) view.findViewById(R.id.tv_statistical1_desc);
        TextView tvAccuracy = (TextView) view.findViewById(R.id.tv_statistical2_desc);
        TextView tvMostWrong = (TextView) view.findViewById(R.id.tv_statistical3_desc);
        String speed = activity.getString(R.string.assess_speed1,
                question.getUser_answer().getElapsedTime() < 1 ? 1
                        : "" + question.getUser_answer().getElapsedTime());
        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
            tvSpeed.setText(speed);
        } else {
            tvSpeed.setText("无");
        }
        int percent = calculatePercent(question.getCorrectNumber(), question.getAnswerNumber());
        tvAccuracy.setText(activity.getString(R.string.percent, "" + percent));
        tvMostWrong.setText(question.getMostWrong());
    }

    /**
     * Stores the audition and payment state, then redraws the mask in the recycled view for
     * videoPosition; with 3 slots, position 5 uses view 2. The redraw is skipped when that slot
     * does not exist yet.
     */
    public void setVideoAuditionState(boolean payPriceGreaterThan, String currentFree, boolean isVip, int payPriceGreaterThanType,
                                      int videoPosition) {
        isPayRequired = payPriceGreaterThan;
        currentFreeText = currentFree;
        this.isVip = isVip;
        payPriceType = payPriceGreaterThanType;
        int index = videoPosition % getCurrentVisibleCount();
        if (pageViews.size() > index) {
            updateVideoMask(pageViews.get(videoPosition % getCurrentVisibleCount()).findViewById(R.id.rl_video_analysis_mask));
        }
    }

    /**
     * Stops play tracking for the current video and sets recordedPlay. A missing tracker or a
     * video id of 0 changes nothing.
     */
    public void recordVideoPlay() {
        YQChallengeDetailActivity detailActivity = activity;
        if (detailActivity != null && detailActivity.pageTracker2 != null) {
            YQVideoGroupBean bean = parseVideoGroup;
            if (bean != null && bean.getId() != 0) {
                activity.pageTracker2.stopTracking(parseVideoGroup.getId());
                recordedPlay = true;
            }
        }
    }

    /**
     * Unregisters the receiver if one was created; the field keeps its value.
     */
    public void unregisterNetworkReceiver() {
        NetworkChangeReceiver receiver = networkReceiver;
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * Returns a whole percentage, rounding the ratio to two decimals half-up first. 1 of 3 gives
     * 0.33, or 33, and 2 of 4 gives 50. Zero correct returns 0 early; a non-zero count over 0
     * answers throws inside the try and returns 0.
     */
    public int calculatePercent(int correctNumber, int answerNumber) {
        if (correctNumber == 0) {
            return 0;
        }
        double doubleValue;
        try {
            doubleValue = new BigDecimal(Integer.toString(correctNumber))
                    .divide(new BigDecimal(Integer.toString(answerNumber)), 2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return (int) (doubleValue * 100.0);
    }

    /**
     * Renders the graded gap-fill result. The reference answer is JSON holding one array of
     * accepted variants per blank, and the user answer is a JSON string array. Each blank gets a
     * coloured answer chip and an explanation line, and the statistics block is added once at the
     * end.
     */
    public void showGapFillAnswers(YQQuestion question, LinearLayout gapFill, LinearLayout gapExplainYourAnswer) {
        String[][] correctAnswers = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
        View answerView = LayoutInflater.from(activity).inflate(R.layout.gap_explain_your_answer_item, null);
        LinearLayout rlAnswerDetail = (LinearLayout) answerView.findViewById(R.id.rl_answer_detail);
        fillStatistics(answerView, question);
        int i = 0;
        while (i < correctAnswers.length) {
            String[] options = correctAnswers[i];
            List<String> optionList = Arrays.asList(options);
            StringBuilder sb = new StringBuilder();
            // The accepted variants are joined with commas, so ["cat", "kitten"] becomes
            // "cat,kitten".
            for (int j = 0; j < options.length; j++) {
                if (options.length != 1 && j != 0) {
                    sb.append("," + options[j]);
                } else {
                    sb.append(options[j]);
                }
            }
            View fillingItem = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item, null);
            View fillingDetailItem = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item1, null);
            TextView tvYourAnswer = (TextView) fillingItem.findViewById(R.id.your_answer);
            RelativeLayout yourAnswerParent = (RelativeLayout) fillingItem.findViewById(R.id.your_answer_parent);
            ImageView answerImg = (ImageView) fillingItem.findViewById(R.id.answer_img);
            ((LinearLayout) fillingDetailItem.findViewById(R.id.ll_answer_detail)).setVisibility(View.GONE);
            TextView tvYourAnswerExplain = (TextView) fillingDetailItem.findViewById(R.id.your_answer_explain);
            TextView tvIsCorrect = (TextView) fillingDetailItem.findViewById(R.id.tv_isCorrect);
            String[] userAnswers = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
            String answerText;
            int resourceId;
            // A missing or empty user answer array marks every blank as empty. A blank string
            // within the array marks that blank as empty, with grey text and the error label.
            if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && userAnswers.length > 0) {
                if (TextUtils.isEmpty(userAnswers[i])) {
                    yourAnswerParent.setBackground(ContextCompat.getDrawable(activity, gapEmptyValue.resourceId));
                    answerImg.setImageDrawable(ContextCompat.getDrawable(activity, gapEmptyIconValue.resourceId));
                    answerText = activity.getString(R.string.gap_answer_item, i + 1, sb, "空");
                    resourceId = grayColorValue.resourceId;
                    tvIsCorrect.setText(R.string.error);
                    tvIsCorrect.setTextColor(ContextCompat.getColor(activity, resourceId));
                } else {
                    // A filled blank shows the user's text, coloured and labelled correct or wrong
                    // by matchAnswerInList, which ignores punctuation and surrounding spaces.
                    answerText = activity.getString(R.string.gap_answer_item, i + 1, sb, userAnswers[i]);
                    // The color, the label and the icon all use the punctuation-insensitive match.
                    if (matchAnswerInList(optionList, userAnswers[i]) == 1) {
                        resourceId = themeColorValue.resourceId;
                    } else {
                        resourceId = errorColorValue.resourceId;
                    }
                    if (matchAnswerInList(optionList, userAnswers[i]) == 1) {
                        tvIsCorrect.setText(R.string.homework_correct);
                    } else {
                        tvIsCorrect.setText(R.string.error);
                    }
                    tvIsCorrect.setTextColor(ContextCompat.getColor(activity, resourceId));
                    tvYourAnswer.setText(userAnswers[i]);
                    if (matchAnswerInList(optionList, userAnswers[i]) == 1) {
                        yourAnswerParent.setBackground(ContextCompat.getDrawable(activity, gapCorrectValue.resourceId));
                        answerImg.setImageDrawable(ContextCompat.getDrawable(activity, gapCorrectIconValue.resourceId));
                    } else {
                        yourAnswerParent.setBackground(ContextCompat.getDrawable(activity, gapErrorValue.resourceId));
                        answerImg.setImageDrawable(ContextCompat.getDrawable(activity, gapErrorIconValue.resourceId));
                    }
                }
            } else {
                yourAnswerParent.setBackground(ContextCompat.getDrawable(activity, gapEmptyValue.resourceId));
                answerImg.setImageDrawable(ContextCompat.getDrawable(activity, gapEmptyIconValue.resourceId));
                answerText = activity.getString(R.string.gap_answer_item, i + 1, sb, "空");
                resourceId = grayColorValue.resourceId;
                tvIsCorrect.setText(R.string.error);
                tvIsCorrect.setTextColor(ContextCompat.getColor(activity, resourceId));
            }
            // i is incremented before number is taken, so the label is 1-based: the first blank
            // gives "1".
            i++;
            String number = String.valueOf(i);
            String explainText = answerText + "\n每空只允许填写一个词，多填默认为填写错误";
            // The fixed notice about one word per blank is appended after the answer line; the
            // spans below stop before it.
            SpannableString spannableString = new SpannableString(explainText);
            // 正确答案与用户答案分别着色
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, themeColorValue.resourceId)),
                    number.length() + 5, number.length() + 5 + sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The offsets count the fixed characters around the placeholders in
            // R.string.gap_answer_item. With blank "1" and answers "cat,kitten" (10 characters),
            // the reference span covers 6 to 16 and the user span starts at 22. Changing that
            // string's wording moves the coloured ranges.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, resourceId)),
                    number.length() + 11 + sb.length(), answerText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvYourAnswerExplain.setText(spannableString);
            rlAnswerDetail.addView(fillingDetailItem);
            gapFill.addView(fillingItem);
        }
        gapExplainYourAnswer.addView(answerView);
    }

    /**
     * Checks the explanation block in the recycled slot for the position, so it reflects whichever
     * question that slot last showed.
     */
    public boolean isExplainVisible(int position) {
        List<View> views = pageViews;
        if (views == null) {
            return false;
        }
        View view = views.get(position % getCurrentVisibleCount());
        if (view == null) {
            return false;
        }
        return ((LinearLayout) view.findViewById(R.id.explain_parent)).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPageSelected(View view, int position) {
        YQQuestion question = questions.get(position);
        CardView videoAnalysis = (CardView) view.findViewById(R.id.video_analysis);
        // The video card needs a parse video id other than 0 and -1, and the
        // PREFERENCE_HAS_AGREE_GOV preference being true.
        if (question.getParseVideoId() != 0 && question.getParseVideoId() != -1 && LocalStore.getInstance().getBoolean("PREFERENCE_HAS_AGREE_GOV")) {
            hasParseVideo = true;
            videoAnalysis.setVisibility(View.VISIBLE);
            // Selecting the page moves all shared player state to it and starts the fetch; the
            // previous page's player is not stopped here.
            initParsingVideo(view, question, position);
        } else {
            videoAnalysis.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds a recycled page for a position. It resets shared views, restores the note from
     * NoteCache, normalises note image URLs, and builds the answer input for the render mode. It
     * then fills the analysis, trunk and material layout, shows results at once for timed-out
     * questions, and attaches the slider. Any exception is printed and leaves the page partly
     * bound.
     */
    @Override
    public void onPageLoaded(final View view, final int position) {
        ArrayList<YQQuestion> questionList = this.questions;
        if (questionList != null && position >= 0 && position < questionList.size()) {
            UnderlineTextView questionTrunk = (UnderlineTextView) view.findViewById(R.id.question_trunk);
            TextView btnCommit = (TextView) view.findViewById(R.id.btn_commit);
            // Commit stays disabled until every gap-fill blank has text.
            btnCommit.setEnabled(false);
            LinearLayout gapFill = (LinearLayout) view.findViewById(R.id.gap_fill);
            gapFill.removeAllViews();
            LinearLayout gapExplainYourAnswer = (LinearLayout) view.findViewById(R.id.gap_explain_your_answer);
            YQSelectedAnswerView selectedAnswerView = (YQSelectedAnswerView) view.findViewById(R.id.gap_answer_selected);
            selectedAnswerView.setShowCorrectAnswer(true);
            selectedAnswerView.setShowUserAnswer(false);
            selectedAnswerView.getmAnswerAdapter().setImageClickListener(new YQAnswerSelectionAdapter.ImageClickListener() {
                @Override
                public void onImageClick() {
                    activity.suppressStop = true;
                }
            });
            ImageView slider = (ImageView) view.findViewById(R.id.slider);
            view.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
            ScrollView slMaterialTrunk = (ScrollView) view.findViewById(R.id.sl_material_trunk);
            UnderlineTextView questionMaterialTrunk = (UnderlineTextView) view.findViewById(R.id.question_material_trunk);
            RelativeLayout materialTrunk = (RelativeLayout) view.findViewById(R.id.material_trunk);
            RelativeLayout gapSliderParent = (RelativeLayout) view.findViewById(R.id.gap_slider_parent);
            RelativeLayout gapQuestion = (RelativeLayout) view.findViewById(R.id.gap_question);
            TextView btnAnswerSubmit = (TextView) view.findViewById(R.id.btn_answer_submit_outside);
            YQCustomLinkView linkView = (YQCustomLinkView) view.findViewById(R.id.lv_link);
            LinearLayout lineExplainYourAnswer = (LinearLayout) view.findViewById(R.id.line_explain_your_answer);
            // Every answer area and explanation card is cleared or hidden first, because the
            // recycled view may still hold the previous question's state.
            lineExplainYourAnswer.removeAllViews();
            lineExplainYourAnswer.setVisibility(View.GONE);
            btnAnswerSubmit.setVisibility(View.GONE);
            gapQuestion.setVisibility(View.GONE);
            selectedAnswerView.setVisibility(View.GONE);
            btnAnswerSubmit.setSelected(true);
            LinearLayout explainParent = (LinearLayout) view.findViewById(R.id.explain_parent);
            CardView noteParent = (CardView) view.findViewById(R.id.note_parent);
            CardView dataParent = (CardView) view.findViewById(R.id.data_parent);
            RelativeLayout cardDispute = (RelativeLayout) view.findViewById(R.id.card_dispute);
            CardView examinationParent = (CardView) view.findViewById(R.id.examination_parent);
            RelativeLayout rlUnderstand = (RelativeLayout) view.findViewById(R.id.rl_understand);
            explainParent.setVisibility(View.GONE);
            noteParent.setVisibility(View.GONE);
            dataParent.setVisibility(View.GONE);
            cardDispute.setVisibility(View.GONE);
            examinationParent.setVisibility(View.GONE);
            rlUnderstand.setVisibility(View.GONE);
            linkView.setVisibility(View.GONE);
            try {
                YQQuestion question = this.questions.get(position);
                // Only a cached note with a non-zero id is attached to the question.
                if (question.getQuestionNote() == null) {
                    NotesBookListModel model = NoteCache.getInstance().getNoteByQuestionId(question.getId());
                    if (model != null && model.getId() != 0) {
                        question.setQuestionNote(model);
                    }
                }
                // 笔记图片补全为完整地址
                if (question.getQuestionNote() != null && question.getQuestionNote().getImageUrl() != null) {
                    // Relative image paths get the CDN prefix and empty entries are dropped. The
                    // note's list is replaced only when something remains, so a list of empty
                    // strings is left as it is.
                    List<String> fullUrls = new ArrayList<>();
                    for (String url : question.getQuestionNote().getImageUrl()) {
                        if (!TextUtils.isEmpty(url) && !url.contains("http") && !url.contains("note_book_img_")) {
                            fullUrls.add(ApiUrls.getCdnUrlForEnv() + url);
                        } else if (!TextUtils.isEmpty(url)) {
                            fullUrls.add(url);
                        }
                    }
                    if (fullUrls.size() != 0) {
                        question.getQuestionNote().getImageUrl().clear();
                        question.getQuestionNote().getImageUrl().addAll(fullUrls);
                    }
                }
                // A one-element array so the commit listener can lower the correctness flag. It
                // starts at 1 and becomes 0 for any unmatched blank.
                int[] isCorrect = {1};
                Map<Integer, String> userAnswers = new HashMap<>();
                List<String> answerList = new ArrayList<>();
                LinearLayout explainLayout;
                if (question.getRenderMode() == 5) {
                    // 填空题：每个空一个输入框
                    btnCommit.setVisibility(View.VISIBLE);
                    btnAnswerSubmit.setVisibility(View.GONE);
                    selectedAnswerView.setVisibility(View.GONE);
                    gapFill.setVisibility(View.VISIBLE);
                    gapQuestion.setVisibility(View.VISIBLE);
                    btnCommit.setVisibility(View.VISIBLE);
                    gapExplainYourAnswer.removeAllViews();
                    // One edit box per blank. With a single blank the hint is generic; with
                    // several, each hint includes its 1-based number.
                    String[][] correctAnswers = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
                    Map<Integer, Integer> results = new HashMap<>();
                    int i = 0;
                    while (i < correctAnswers.length) {
                        int index = i + 1;
                        List<String> answerOptions = Arrays.asList(correctAnswers[i]);
                        View editItem = LayoutInflater.from(this.activity)
                                .inflate(R.layout.gap_filling_edit_item, null);
                        EditText editAnswer = (EditText) editItem.findViewById(R.id.edit_your_answer);
                        if (correctAnswers.length <= 1) {
                            editAnswer.setHint(this.activity.getString(R.string.gap_write_answer));
                        } else {
                            editAnswer.setHint(this.activity.getString(R.string.gap_write_answer_index, index));
                        }
                        editAnswer.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Each keystroke stores the text and the match result under the
                                // blank's 1-based number, so results always reflect the latest
                                // text.
                                userAnswers.put(index, editAnswer.getText().toString());
                                int matched = matchAnswerInList(answerOptions, editAnswer.getText().toString());
                                results.put(index, matched);
                                // All blanks count as filled only when the map holds an entry for
                                // every blank and none is empty. With 3 blanks and two typed, the
                                // size is 2, so commit stays disabled.
                                boolean allFilled = true;
                                for (Map.Entry<Integer, String> entry : userAnswers.entrySet()) {
                                    if (!TextUtils.isEmpty(entry.getValue()) && userAnswers.size() == correctAnswers.length) {
                                        continue;
                                    }
                                    allFilled = false;
                                }
                                btnCommit.setEnabled(allFilled);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {}
                        });
                        gapFill.addView(editItem);
                        i = index;
                    }
                    answerList.clear();
                    explainParent.setVisibility(View.GONE);
                    gapExplainYourAnswer.removeAllViews();
                    btnCommit.setEnabled(false);
                    explainLayout = explainParent;
                    btnCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no recorded results the answer counts as wrong; otherwise one
                            // unmatched blank makes it wrong.
                            if (results.size() == 0) {
                                isCorrect[0] = 0;
                            }
                            for (Map.Entry<Integer, Integer> entry : results.entrySet()) {
                                if (entry.getValue() == 0) {
                                    isCorrect[0] = 0;
                                    break;
                                }
                            }
                            for (Map.Entry<Integer, String> entry : userAnswers.entrySet()) {
                                answerList.add(entry.getValue());
                            }
                            explainParent.setVisibility(View.VISIBLE);
                            refreshComments(view, question, position);
                            // The typed answers are submitted as a JSON list with the correctness
                            // flag, after which the inputs are replaced by the graded result.
                            viewHelper.submitAnswer(YQGsonUtils.toJson(answerList), isCorrect[0]);
                            btnCommit.setVisibility(View.GONE);
                            gapFill.removeAllViews();
                            showGapFillAnswers(question, gapFill, gapExplainYourAnswer);
                        }
                    });
                } else {
                    explainLayout = explainParent;
                    // Mode 1 grades on tap with no external button, mode 2 uses the external
                    // submit button, and mode 4 uses the link-line view with its own submit
                    // wiring.
                    if (question.getRenderMode() == 1) {
                        btnAnswerSubmit.setVisibility(View.GONE);
                        setupSelectedAnswer(selectedAnswerView, gapQuestion, question, btnAnswerSubmit, explainLayout, isCorrect[0], position);
                    } else if (question.getRenderMode() == 2) {
                        btnAnswerSubmit.setVisibility(View.VISIBLE);
                        setupSelectedAnswer(selectedAnswerView, gapQuestion, question, btnAnswerSubmit, explainLayout, isCorrect[0], position);
                    } else if (question.getRenderMode() == 4) {
                        gapQuestion.setVisibility(View.GONE);
                        lineExplainYourAnswer.setVisibility(View.VISIBLE);
                        linkView.setVisibility(View.VISIBLE);
                        linkView.setQuestion(question, false);
                        setupLinkAnswerButton(question, linkView, btnAnswerSubmit, explainLayout, lineExplainYourAnswer, position);
                    } else {
                        linkView.setVisibility(View.GONE);
                        selectedAnswerView.setVisibility(View.GONE);
                        gapQuestion.setVisibility(View.GONE);
                    }
                }
                bindQuestionAnalysis(view, question, position);
                // The trunk is rendered with the question's render mode and its type as a
                // parenthesised prefix.
                renderQuestionText(question.getQuestionTrunk(), questionTrunk, question.getRenderMode(), question.getType());
                RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams materialParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Questions with material use the skin image inside the trunk area and hide the
                // page-level one; others do the reverse. The chosen view is stored for
                // updateSkinBackground.
                if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                    skinBackgroundView = (ImageView) view.findViewById(R.id.iv_skin_bg_trunk);
                    view.findViewById(R.id.iv_skin_bg).setVisibility(View.GONE);
                } else {
                    skinBackgroundView = (ImageView) view.findViewById(R.id.iv_skin_bg);
                    view.findViewById(R.id.iv_skin_bg_trunk).setVisibility(View.GONE);
                }
                updateSkinBackground();
                if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                    // With material, only gap fill keeps the question block visible here; the
                    // other modes manage it through their own setup.
                    if (question.getRenderMode() == 5) {
                        gapQuestion.setVisibility(View.VISIBLE);
                    } else {
                        gapQuestion.setVisibility(View.GONE);
                    }
                    slider.setVisibility(View.VISIBLE);
                    questionMaterialTrunk.setVisibility(View.VISIBLE);
                    renderQuestionText(question.getShowMaterial(), questionMaterialTrunk, 999, "");
                    // 同一材料只初始化一次布局，之后沿用题目上保存的布局参数
                    if (this.activity.materialId != question.getMaterialId()) {
                        this.activity.materialId = question.getMaterialId();
                        // First-time layout for a material: its height and the question area's top
                        // margin both get the same offset, placing the question below the
                        // material. The slider is centred with its own top margin, and all three
                        // params are stored on the question so later questions with this material
                        // reuse them.
                        int height = materialParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                        sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        sliderParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                        webViewParams.topMargin = height;
                        question.setSliderViewLayoutParams(sliderParams);
                        question.setWebViewParams(webViewParams);
                        question.setMaterialWebViewLayoutParams(materialParams);
                        gapSliderParent.setLayoutParams(webViewParams);
                        slider.setLayoutParams(sliderParams);
                        materialTrunk.setLayoutParams(materialParams);
                    } else {
                        // Questions sharing the current material reuse the params stored on the
                        // question, keeping the slider where the layout left it.
                        slider.setLayoutParams(question.getSliderViewLayoutParams());
                        gapSliderParent.setLayoutParams(question.getWebViewParams());
                        materialTrunk.setLayoutParams(question.getMaterialWebViewLayoutParams());
                    }
                } else {
                    questionMaterialTrunk.setVisibility(View.GONE);
                    questionTrunk.setVisibility(View.VISIBLE);
                    slider.setVisibility(View.GONE);
                    gapSliderParent.setLayoutParams(webViewParams);
                }
                // A timed-out question shows its explanation and result at once. Modes 1 and 2
                // lock the options with an empty user answer, mode 4 adds the link answer, and
                // other modes show gap-fill results.
                if (question.getUser_answer().isTimeout()) {
                    explainLayout.setVisibility(View.VISIBLE);
                    refreshComments(view, question, position);
                    if (question.getRenderMode() != 1 && question.getRenderMode() != 2) {
                        if (question.getRenderMode() == 4) {
                            gapFill.removeAllViews();
                            gapFill.setVisibility(View.VISIBLE);
                            btnAnswerSubmit.setVisibility(View.GONE);
                            addLinkAnswerItem(question, lineExplainYourAnswer);
                        } else {
                            showGapFillAnswers(question, gapFill, gapExplainYourAnswer);
                        }
                    } else {
                        btnAnswerSubmit.setVisibility(View.GONE);
                        selectedAnswerView.setItemNotClickable(true);
                        selectedAnswerView.bindUserAnswer("", false);
                    }
                }
                TypedValue value = new TypedValue();
                this.activity.getTheme().resolveAttribute(R.attr.color_f6f7f8_121212, value, true);
                // Questions with material use the second background attribute instead of the
                // default one.
                if (question.getMaterialId() != 0) {
                    this.activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, value, true);
                }
                gapSliderParent.setBackgroundResource(value.resourceId);
                view.findViewById(R.id.bottom).setBackgroundResource(value.resourceId);
                bindSliderView(slider, gapSliderParent, materialTrunk, questionMaterialTrunk, slMaterialTrunk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void switchFullScreen(boolean isFullScreen, boolean isClick) {
        if (isFullScreen) {
            YQAnalysisPlayerView player = analysisPlayer;
            if (player != null) {
                player.enterFullScreen(isClick);
            }
        } else {
            YQAnalysisPlayerView player = analysisPlayer;
            if (player != null) {
                player.exitFullScreen(isClick);
            }
        }
    }

    @Override
    public void onPageResized(View view, int position, int size) {

    }

    /** Resumes the analysis player that stopLastPlayer paused. */
    public void resume() {
        // Resumes only a paused player, such as one stopped by stopLastPlayer.
        if (analysisPlayer != null && analysisPlayer.isPaused()) {
            analysisPlayer.resume();
        }
    }
}
