/*
 * Drives the question pages of a random-exercise test. onBindPage attaches an optional
 * analysis-video panel. onShowPage lays out one pooled page per question by render mode: selection
 * (1 and 2), fill-in (5), subjective with photos (3) or link lines (4). Answers go to the host
 * activity, after which explanations, notes and comments are revealed. Page views come from a
 * fixed pool indexed by position modulo getVisibleCount, so each show first resets visibility.
 * Video state lives in single fields that each bind overwrites, and a connectivity receiver, trial
 * counts and purchase flags decide what the video mask shows.
 */
package com.zalravia.map.missionmap;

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
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQPhotoSelectAdapter;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerController;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.answer.YQAnswerSelectionAdapter;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.lessonlist.homework.YQPagerAdapterError;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.YQHomeworkMetadata;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.net.url.ApiUrls;
import app.common.click.FastClickChecker;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.MaterialStats;
import app.util.DeviceInfo;
import app.util.ExamUrls;
import app.util.FeedbackUploader;
import app.util.ImageUtils;
import app.util.LocalStore;
import app.util.AppConstants;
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
import app.cache.NoteCache;
import app.cache.SubjectAnswerStore;
import app.cache.VideoAuditionDao;
import app.cache.VideoEvaluationCache;
import app.context.AppContext;
import app.download.ImageFileUtils;
import com.luck.picture.lib.tools.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Inherits questions, pageViews, cacheKey, getVisibleCount and resetPositions from
 * YQPagerAdapterError, and overrides its onBindPage, onShowPage, onReleasePage and
 * onBindPageWithSize hooks. The host activity calls the public player, photo, purchase and
 * tracking methods. Most instance fields below describe the most recently bound video page, not
 * every page at once.
 */
public class YQRandomExercisePagerTestAdapter extends YQPagerAdapterError {
    /**
     * Number of free trial plays of an analysis video. updateAuditionMask compares it both with
     * the count passed to the constructor and with VideoAuditionDao.countAuditions; with 1 stored
     * trial the mask reports 3 - 1 = 2 remaining.
     */
    private static final int AUDITION_LIMIT = 3;
    public YQRandomExerciseTestActivity activity;
    public OrientationController screenSwitch;
    /**
     * Theme attributes resolved once in the constructor; only their resourceId is read later, to
     * pick colours, backgrounds and icons for correct, wrong, empty, selected and default states
     * in fill-in results and the self-score buttons.
     */
    private final TypedValue neutralColorAttr;
    private final TypedValue correctColorAttr;
    private final TypedValue errorColorAttr;
    private final TypedValue whiteBlackAttr;
    private final TypedValue defaultBgAttr;
    private final TypedValue selectedBgAttr;
    private final TypedValue correctBgAttr;
    private final TypedValue errorBgAttr;
    private final TypedValue emptyBgAttr;
    private final TypedValue correctIconAttr;
    private final TypedValue errorIconAttr;
    private final TypedValue emptyIconAttr;
    private final TypedValue selectedTextColorAttr;
    private final TypedValue defaultTextColorAttr;
    public int lastVisibleIndex;
    public int selectedIndex;
    public int loadedCount;
    public boolean hasParseVideo;
    /**
     * Player of the latest page passed to bindParseVideo. The network receiver, pauseLastPlayer,
     * resumePlayer, onFullScreenChanged and releasePlayer all act on this one instance, so an
     * older page's player is reachable only until another video page is bound.
     */
    private YQAnalysisPlayerView analysisPlayer;
    /**
     * Root view of the latest video page. loadVideoInfo, updateAuditionMask, applySelfScore and
     * the selection answer listeners look views up under it, so it must be set before any of them
     * run.
     */
    private View currentView;
    /**
     * Skin image picked per page in onShowPage (the material-side or the plain variant) and filled
     * by loadSkinBackground right after the pick.
     */
    private ImageView skinBackground;
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Position of the page last passed to onBindPage; together with auditionKey and the video id
     * it forms the trial key checked and stored in VideoAuditionDao.
     */
    private int currentPosition;
    /**
     * Question id of the latest bindParseVideo; used for evaluation lookups, player binding and
     * activity reports, while some click handlers read the captured question instead.
     */
    private int questionId;
    private YQHomeworkMetadata homeworkMetadata;
    /**
     * Created lazily and reused; registerNetworkReceiver runs after each successful video query
     * and unregisterNetworkReceiver is the only place it is removed.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Shown under the mask when non-empty once the trials are used up; set by
     * setVideoPurchaseState along with the purchase fields below.
     */
    private String freeLabel = "";
    /**
     * Video group of the latest page. bindParseVideo resets it to an empty bean, and the query
     * callback in loadVideoInfo later replaces it with the server result, which may be null.
     */
    private YQVideoGroupBean parseVideo;
    /**
     * When true the trial layout is hidden and onVideoStart records no trial; vipUser together
     * with payType 2 shows the VIP-exclusive label on the mask.
     */
    private boolean videoPurchased = false;
    /**
     * auditionCount comes from the caller and, at AUDITION_LIMIT or more, forces the used-up text;
     * auditionKey is the first part of every VideoAuditionDao trial key.
     */
    private int auditionCount = 0;
    private int auditionKey = 0;
    private boolean vipUser = false;
    private int payType = -1;
    private YQVideoGroupBean pendingVideo;
    private RotationLockObserver rotationObserver;
    /**
     * Mask of the latest video page, kept so the async query callback and resumePlayer can refresh
     * it after bindParseVideo has returned.
     */
    private RelativeLayout maskLayout;
    /**
     * Set when the receiver sees no network and pauses the player; cleared when a usable network
     * is seen, which is also when a resume is attempted.
     */
    private boolean pausedByNetwork;
    /**
     * Parse video id of the page last passed to onBindPage, used with currentPosition to ask
     * VideoAuditionDao whether this trial was already counted.
     */
    private int parseVideoId;
    /**
     * Question id and note captured when the note button is tapped; the login callbacks read them
     * later to open the note editor once login succeeds.
     */
    private int noteQuestionId;
    private NotesBookListModel noteBook;
    /**
     * Position last passed to onReleasePage. In subjective mode only the page at this position
     * restores its draft into the editor and saves typed changes.
     */
    private int focusedIndex = 0;
    /**
     * True after stopShareTracking ends watch tracking; onScreenModeChanged then leaves tracking
     * alone until onVideoStart clears it again.
     */
    private boolean playRequested = false;
    /**
     * Set from the one-key login flow; while true, tapping the note button without a bound phone
     * does nothing.
     */
    private boolean loginEnabled = false;
    /**
     * Saves subjective drafts (text and photos) under the question id with kind 3, without
     * submitting.
     */
    private SubjectAnswerStore answerSubmitter;

    /**
     * Stores the collaborators and counts, resolves each theme attribute into a TypedValue against
     * the activity theme, then pre-inflates getVisibleCount page views. Pages are later found by
     * position modulo that count; with a pool of 3, position 7 uses view 1.
     */
    public YQRandomExercisePagerTestAdapter(YQRandomExerciseTestActivity activity, ArrayList<YQQuestion> questions,
                                            YQHomeworkMetadata data, OrientationController orientationController, RotationLockObserver rotationObserver,
                                            int auditionCount, int auditionKey) {
        this.questions = questions;
        this.activity = activity;
        this.rotationObserver = rotationObserver;
        this.screenSwitch = orientationController;
        this.homeworkMetadata = data;
        this.auditionCount = auditionCount;
        this.auditionKey = auditionKey;
        resetPositions();
        pageViews = new ArrayList<>();
        correctColorAttr = new TypedValue();
        // resolveAttribute with resolveRefs true follows theme references, so resourceId holds the
        // final colour or drawable id that ContextCompat is later given.
        activity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, correctColorAttr, true);
        errorColorAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, errorColorAttr, true);
        neutralColorAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, neutralColorAttr, true);

        correctBgAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, correctBgAttr, true);
        errorBgAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, errorBgAttr, true);
        emptyBgAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, emptyBgAttr, true);

        correctIconAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, correctIconAttr, true);
        errorIconAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, errorIconAttr, true);
        emptyIconAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, emptyIconAttr, true);

        whiteBlackAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, whiteBlackAttr, true);
        selectedBgAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.act_sms_confirm_selector, selectedBgAttr, true);
        defaultBgAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.sub_default, defaultBgAttr, true);
        defaultTextColorAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, defaultTextColorAttr, true);
        selectedTextColorAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, selectedTextColorAttr, true);
        resetPositions();
        pageViews = new ArrayList<>();
        answerSubmitter = new SubjectAnswerStore();
        // 初始化View缓存
        for (int i = 0; i < getVisibleCount(); i++) {
            // Inflated with a null parent; every page uses this single layout and hides the
            // sections its render mode does not need.
            View view = LayoutInflater.from(activity).inflate(R.layout.challenge_detail_web_material, null);
            pageViews.add(view);
        }
    }

    /**
     * Wires the analysis-video panel of one page. It records the page as the current video page,
     * starts the async video query and attaches click handlers: the mask and listen-count button
     * start playback, the two evaluation buttons record a verdict, reload repeats the query and
     * the VIP link opens the VIP detail page.
     */
    private void bindParseVideo(final View view, final YQQuestion question, final int position) {
        // Must be set before loadVideoInfo, which reads its views under currentView.
        currentView = view;
        questionId = question.getId();
        Logger.logInfo("initParsingVideoData");
        // 获取UI组件
        YQAnalysisPlayerView playerView = view.findViewById(R.id.video_analysis_view);
        analysisPlayer = playerView;

        RelativeLayout maskLayout = view.findViewById(R.id.rl_video_analysis_mask);
        TextView videoName = view.findViewById(R.id.tv_video_analysis_name);
        ImageView playButton = view.findViewById(R.id.iv_video_analysis_player);
        TextView confusedButton = view.findViewById(R.id.tv_video_analysis_helps_me);
        TextView understoodButton = view.findViewById(R.id.tv_video_analysis_understand);
        TextView tv_reload = view.findViewById(R.id.tv_reload);
        // 初始化视频数据
        parseVideo = new YQVideoGroupBean();
        // Stored before the query starts because the query callback passes this field to
        // updateAuditionMask.
        this.maskLayout = maskLayout;
        loadVideoInfo(question);
        // Both are looked up inside the mask layout, so they belong to this page's mask.
        TextView listenCount = maskLayout.findViewById(R.id.tv_listen_count);
        TextView openingVip = maskLayout.findViewById(R.id.tv_opening_vip);
        // 设置点击监听器
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler first drops taps that FastClickChecker reports as too fast and taps
                // while offline, showing a toast and doing nothing else.
                if (FastClickChecker.isFastClick()) {
                    activity.showToast(R.string.fast_text);
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                // 发送视频激活事件
                sendVideoBatch(parseVideo.getId(), 2, YQRandomExercisePagerTestAdapter.this.questionId, question.getParseVideoVersion());
                // 初始化并开始播放
                initAnalysisPlayer(playerView, parseVideo, view, question);

            }
        });
        // Confused verdict: stored as evaluation 1 and reported as activity type 4. The understood
        // button below mirrors it with evaluation 0 and type 5, after the same checks.
        confusedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToast(R.string.fast_text);
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                if (parseVideo == null) {
                    return;
                }
                // A listed value of 0 means the video is taken down, as the toast says, so no
                // verdict is accepted.
                if (parseVideo.getListed() == 0) {
                    // 视频已下架
                    activity.showToast(R.string.video_has_since_been_taken_down);
                    return;
                }

                // -1 means no play was recorded for this question and video; savePlay in
                // onVideoStart is what makes a verdict possible.
                int evaluationPlay = VideoEvaluationCache.getInstance().getPlay(question.getId(), parseVideo.getId());
                if (evaluationPlay == -1) {
                    activity.showToast(R.string.please_watch_before_you_judge);
                    return;
                }
                // Passing real ids makes showEvaluationResult toast and save the verdict; the
                // report follows it.
                showEvaluationResult(view, 1, question.getId(), parseVideo.getId());
                sendVideoBatch(parseVideo.getId(), 4, YQRandomExercisePagerTestAdapter.this.questionId, question.getParseVideoVersion());
            }
        });
        understoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToast(R.string.fast_text);
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                if (parseVideo == null) {
                    return;
                }
                if (parseVideo.getListed() == 0) {
                    // 视频已下架
                    activity.showToast(R.string.video_has_since_been_taken_down);
                    return;
                }
                int evaluationPlay = VideoEvaluationCache.getInstance().getPlay(question.getId(), parseVideo.getId());
                if (evaluationPlay == -1) {
                    activity.showToast(R.string.please_watch_before_you_judge);
                    return;
                }
                showEvaluationResult(view, 0, question.getId(), parseVideo.getId());
                sendVideoBatch(parseVideo.getId(), 5, YQRandomExercisePagerTestAdapter.this.questionId, question.getParseVideoVersion());
            }
        });

        // Reload layout shows when the query fails; this re-runs the same query, and a success
        // hides the layout again.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoInfo(question);
            }
        });
        // Starts playback the same way as the mask, then redisplays any stored verdict; ids 0 are
        // passed so nothing is toasted or saved again.
        listenCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    activity.showToast(R.string.fast_text);
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast();
                    return;
                }
                // 发送视频激活事件
                sendVideoBatch(parseVideo.getId(), 2, YQRandomExercisePagerTestAdapter.this.questionId, question.getParseVideoVersion());
                // 初始化并开始播放
                initAnalysisPlayer(playerView, parseVideo, view, question);
                // Reads the field questionId, the latest bound question, not the captured
                // question.
                int videoEvaluation = VideoEvaluationCache.getInstance().getEvaluationType(questionId, parseVideo.getId());
                showEvaluationResult(view, videoEvaluation, 0, 0);
            }
        });
        // Opens the VIP detail page for the current VIP with order source 17; without a current
        // VIP the tap does nothing.
        openingVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取VIP详情并导航
                VipDetailBean vipDetailBean = MissionSession.getInstance().getCurrentVip();
                if (vipDetailBean == null) {
                    return;
                }
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/privilege/vip_detail")
                        .withInt("INTENT_VIP_ID", vipDetailBean.getId())
                        .withInt("INTENT_VIP_FROM_ORDER", 17)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
            }
        });

    }

    /**
     * Opens the note editor for a question, passing the existing note if any, with request code 80
     * so the activity receives the result.
     */
    private void openNoteBookEditPage(int questionId, NotesBookListModel notesBean) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/note_book_edit")
                .withInt("questionId", questionId)
                .withParcelable("notesBean", notesBean)
                .navigation(activity, 80);
    }

    /**
     * Note images open in the image viewer with a fixed forward tag.
     */
    private void openImage(String url) {
        openImagePage("YQChallengeActivity", url);
    }

    private void setLoginEnabled(boolean enabled) {
        loginEnabled = enabled;
    }

    /**
     * Builds a fresh controller for the player, wires playback callbacks, binds the video group
     * and starts playing. Every controller action index is also reported as the activity type.
     */
    private void initAnalysisPlayer(YQAnalysisPlayerView playerView, final YQVideoGroupBean videoGroup, final View view, final YQQuestion question) {
        // 创建并设置播放器控制器
        YQAnalysisPlayerController controller = new YQAnalysisPlayerController(activity);
        controller.setActivity(activity);
        controller.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
            @Override
            public void onAction(int questionId, int id, int index) {
                // Same verdict mapping as the buttons in bindParseVideo: action 4 becomes
                // evaluation 1 and action 5 becomes evaluation 0.
                if (index == 4) {
                    showEvaluationResult(view, 1, questionId, id);
                } else if (index == 5) {
                    showEvaluationResult(view, 0, questionId, id);
                }
                sendVideoBatch(videoGroup.getId(), index, questionId, question.getParseVideoVersion());
            }

            @Override
            public void onPlayAgain() {

            }
        });

        // 设置播放回调
        setupPlayerCallbacks(playerView, videoGroup, view, question);
        // 绑定视频并开始播放
        playerView.setVideoGroup(videoGroup, questionId);
        // Listeners are installed by setupPlayerCallbacks and the group is bound before the
        // controller is attached and startPlayback runs, so the start callback is already in
        // place.
        playerView.setController(controller);
        playerView.toggleController();
        playerView.startPlayback();

        // 显示流量播放提示
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false) &&
                DeviceInfo.getInstance().isMobileData(activity)) {
            // Mobile-data playback toast, shown only when the stored flag is set and the device is
            // on mobile data; the flag is cleared right after, so it appears once until something
            // sets it again.
            Toast.makeText(activity, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
            LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
        }
    }

    /**
     * Queries the page's parse video and fills the panel from the result. Success refreshes the
     * mask, reports a load event in single-judge modes, shows cover and duration and starts
     * listening for connectivity changes; a missing or withdrawn video hides the whole card.
     * Failure shows the reload layout.
     */
    private void loadVideoInfo(final YQQuestion question) {
        // One-slot array so the anonymous callback can write the result; the value is also copied
        // into parseVideo, which the click handlers read.
        final YQVideoGroupBean[] videoGroupBean = new YQVideoGroupBean[1];
        // These views are captured when the query starts; the hide path inside the callback,
        // however, looks up the card under currentView at callback time.
        TextView tv_video_analysis_duration = currentView.findViewById(R.id.tv_video_analysis_duration);
        RelativeLayout rl_video_expired = currentView.findViewById(R.id.rl_video_expired);
        ImageView cover = currentView.findViewById(R.id.iv_video_analysis_cover);
        RelativeLayout rl_video_again_reload = currentView.findViewById(R.id.rl_video_again_reload);

        Injection.provideMapFunctionRepository().videoQuery(question.getParseVideoId(), new YQMapFunctionDataSource.GetVideoQueryCallback() {
            @Override
            public void onVideoQueryLoaded(YQQuestionVideoModel dataInfo) {
                // Results arriving after the activity is finishing or destroyed are dropped, so no
                // view of a closed screen is touched.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                } else {
                    videoGroupBean[0] = dataInfo.getVideo();
                    parseVideo = videoGroupBean[0];
                    rl_video_again_reload.setVisibility(View.GONE);
                    // A null video or one that isOffOrDelete reports hides the whole video card
                    // found under currentView.
                    if (parseVideo == null || parseVideo.isOffOrDelete()) {
                        currentView.findViewById(R.id.video_analysis).setVisibility(View.GONE);
                    } else {
                        // 更新试听遮罩
                        updateAuditionMask(maskLayout);
                        YQVideoGroupBean videoGroup = dataInfo.getVideo();
                        // Activity type 1 is sent only in the two single-judge modes.
                        if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                            sendVideoBatch(videoGroup.getId(), 1, YQRandomExercisePagerTestAdapter.this.questionId, question.getParseVideoVersion());
                        }
                        rl_video_expired.setVisibility(View.GONE);
                        // 加载封面图
                        GlideImageLoader.loadRoundedImageWithPlaceholder(activity, videoGroup.getCoverUrl(), cover, 7, R.color.transparent);
                        // 显示视频时长
                        String time = TimeUtils.getInstance().formatDurationMs(videoGroup.getDuration() * 1000L);
                        // getDuration is multiplied by 1000 before formatDurationMs, so 90 is
                        // formatted as 90000 ms.
                        tv_video_analysis_duration.setText(time);
                        // Runs after each successful load, reusing the same receiver object.
                        registerNetworkReceiver();
                    }
                }

            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // Failure shows only the reload layout and leaves the rest of the panel as it was.
                rl_video_again_reload.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Registers the shared NetworkChangeReceiver for the connectivity broadcast.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, filter);
    }

    /**
     * Puts both self-score buttons back in the default text colour and background, used for
     * subjective pages not yet scored.
     */
    private void resetAnswerButtons(TextView answerConfusedButton, TextView answerUnderstoodButton) {
        answerConfusedButton.setTextColor(ContextCompat.getColor(activity, defaultTextColorAttr.resourceId));
        answerConfusedButton.setBackground(ContextCompat.getDrawable(activity, defaultBgAttr.resourceId));

        answerUnderstoodButton.setTextColor(ContextCompat.getColor(activity, defaultTextColorAttr.resourceId));
        answerUnderstoodButton.setBackground(ContextCompat.getDrawable(activity, defaultBgAttr.resourceId));

    }

    /**
     * Shows the user's skin background on the page's skin image. Night mode leaves the view
     * untouched; a missing decoration, profile urls or empty background url hides it; otherwise
     * Glide loads the url without a placeholder.
     */
    private void loadSkinBackground() {
        // Null until onShowPage has picked a skin view for a page.
        if (skinBackground == null) return;

        // 夜间模式直接返回
        if (AppSettings.getInstance().isNightMode()) {
            return;
        }

        YQUserDecoration decoration = UserSession.getInstance().getSkinDecoration();
        skinBackground.setVisibility(View.VISIBLE);

        // 检查是否存在背景图配置
        if (decoration == null ||
                decoration.getProfileUrls() == null ||
                decoration.getProfileUrls().getBgImg() == null ||
                decoration.getProfileUrls().getBgImg().equals("")) {
            skinBackground.setVisibility(View.GONE);
            return;
        }
        GlideImageLoader.loadImageNoPlaceholder(activity, decoration.getProfileUrls().getBgImg(), skinBackground);
    }

    /**
     * Hides the mask and trial layout, then installs listeners that tie playback to orientation
     * control, rotation observing, play records, trial counting and watch-time tracking. Both
     * initAnalysisPlayer and setupPlayer call it.
     */
    private void setupPlayerCallbacks(YQAnalysisPlayerView playerView, final YQVideoGroupBean videoGroup, final View view, final YQQuestion question) {
        RelativeLayout maskLayout = view.findViewById(R.id.rl_video_analysis_mask);
        LinearLayout linearLayout = maskLayout.findViewById(R.id.ll_audition);
        maskLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        playerView.setOnLightVideoCompleteListener(new YQAnalysisPlayerView.VideoPlayListener() {
            @Override
            public void onVideoGroupBind(YQVideoGroupBean videoGroupBean) {
                pendingVideo = videoGroupBean;
            }

            // On start: enable orientation switching, register rotation, hide the mask, record a
            // play so verdicts are allowed, count a trial and start watch-time tracking.
            @Override
            public void onVideoStart() {
                // 开始播放时的回调
                screenSwitch.start2(activity);
                rotationObserver.register();
                maskLayout.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                VideoEvaluationCache.getInstance().savePlay(question.getId(), videoGroup.getId());
                // A trial is recorded once per auditionKey, video id and currentPosition and never
                // for a purchased video, so replaying the same video on the same page does not use
                // another trial.
                if (!VideoAuditionDao.getInstance().hasVideo(auditionKey, videoGroup.getId(), currentPosition) && !videoPurchased) {
                    // 只有缓存中没有 视频id + 位置 + 试听key
                    // 并且没有购买视频才执行添加
                    VideoAuditionDao.getInstance().insertAudition(auditionKey, videoGroup.getId(), currentPosition);
                }
                //分享追踪
                if (activity != null && activity.videoWatchTimer != null) {
                    // Cleared so onScreenModeChanged may pause and resume tracking again during
                    // this play.
                    playRequested = false;
                    activity.videoWatchTimer.startTracking(videoGroup.getId(), question.getId(), -1, -1, -1, String.valueOf(2));
                }

            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoComplete() {
                // 播放完成时的回调
                screenSwitch.stop();
                // Completion undoes the start steps and ends watch-time tracking.
                rotationObserver.unregister();
                stopShareTracking();
            }

            // An error shows the mask with fresh trial text and rebuilds the player through
            // setupPlayer without starting it, so playback restarts from the mask controls.
            @Override
            public void onVideoError() {
                // 显示试听遮罩
                maskLayout.setVisibility(View.VISIBLE);
                // 更新遮罩内容
                updateAuditionMask(maskLayout);

                setupPlayer(playerView, videoGroup, view, question);
            }

            @Override
            public void onScreenModeChanged(int mode, boolean isStart) {
                // Ignored after stopShareTracking has ended tracking for this play.
                if (playRequested) {
                    return;
                }
                //分享
                if (activity != null && activity.videoWatchTimer != null && videoGroup != null) {
                    // isStart pauses tracking for this video; false resumes it.
                    if (isStart) {
                        activity.videoWatchTimer.pauseTracking(videoGroup.getId());
                    } else {
                        activity.videoWatchTimer.resumeTracking();
                    }

                }
            }

            @Override
            public void onFullScreenToggle(boolean isFullScreen) {
                // 全屏状态切换时的回调
                if (isFullScreen) {
                    // Orientation switching is stopped while full screen and restarted on exit,
                    // with rotation observing following it.
                    screenSwitch.stop();
                    rotationObserver.unregister();
                } else {
                    screenSwitch.start2(activity);
                    rotationObserver.register();
                }
            }

        });
    }

    @Override
    public void onBindPageWithSize(View view, int pos, int SIZE) {

    }

    /**
     * Pauses the analysis player when connectivity is lost and tries to resume it when a network
     * returns, showing the mobile-data toast once while playing on mobile. Before API 21 it reads
     * the wifi and mobile NetworkInfo directly; from 21 it sums a code over all networks.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT < 21) {
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean isWifi = wifiInfo != null && wifiInfo.isConnected();
                boolean isMobile = mobileInfo != null && mobileInfo.isConnected();
                // Both connected: resume when the pause came from a loss. The wifi-only and
                // mobile-only branches also require the player to exist and not report isPaused
                // before resuming.
                if (isWifi && isMobile) {
                    //两个都链接了，当前网络为WIFI+4G
                    if (pausedByNetwork) {
                        analysisPlayer.resume();
                    }
                    pausedByNetwork = false;
                } else if (isWifi) {
                    //当前网络为WIFI
                    if (pausedByNetwork) {
                        if (analysisPlayer != null) {
                            if (!analysisPlayer.isPaused()) {
                                analysisPlayer.resume();
                            }
                        }
                    }
                    pausedByNetwork = false;
                } else if (isMobile) {
                    //当前网络为4G
                    if (analysisPlayer != null && analysisPlayer.isPlaying()) {
                        //显示流量播放提示
                        if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                            Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                            LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                        }
                    }
                    if (pausedByNetwork) {
                        if (analysisPlayer != null) {
                            if (!analysisPlayer.isPaused()) {
                                analysisPlayer.resume();
                            }
                        }
                    }
                    pausedByNetwork = false;
                } else {
                    //无网络
                    pausedByNetwork = true;
                    if (analysisPlayer != null) {
                        // No connection: mark the pause as network-caused so a later connection
                        // resumes it.
                        analysisPlayer.pause4();
                    }
                }
            } else {
                // From API 21, each network adds to networkType: 1 for a disconnected mobile
                // network, 2 for a connected one and 4 for any wifi network, connected or not.
                // Wifi plus connected mobile gives 6; wifi plus disconnected mobile gives 5; a
                // lone disconnected mobile network gives 1, which matches no case and leaves state
                // unchanged.
                Network[] networks = manager.getAllNetworks();
                int networkType = 0;
                for (Network network : networks) {
                    NetworkInfo networkInfo = manager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {
                        //无网络
                        networkType = networkType + 1;
                    }
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                        //手机网络
                        networkType = networkType + 2;
                    }
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        //WIFI
                        networkType = networkType + 4;
                    }
                }
                // 0 means neither a mobile nor a wifi network was listed.
                switch (networkType) {
                    case 0:
                        //无网络
                        pausedByNetwork = true;
                        if (analysisPlayer != null) {
                            analysisPlayer.pause4();
                        }
                        break;
                    // Mobile only: when playing on mobile data the toast may show and
                    // pausedByNetwork stays false; otherwise pausedByNetwork is set and, if the
                    // player is not paused, resume is called.
                    case 2:
                        //流量
                        pausedByNetwork = false;
                        if (analysisPlayer != null && analysisPlayer.isPlaying()) {
                            //显示流量播放提示
                            if (DeviceInfo.getInstance().isMobileData(context)) {
                                if (LocalStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                                    Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                                    LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                                }
                            } else {
                                pausedByNetwork = true;
                            }
                        } else {
                            pausedByNetwork = true;
                        }
                        if (pausedByNetwork) {
                            if (analysisPlayer != null) {
                                if (!analysisPlayer.isPaused()) {
                                    analysisPlayer.resume();
                                }
                            }
                        }

                        break;
                    // 4, 5 and 6 fall through to the same wifi handling.
                    case 4:
                        //wifi
                    case 5:
                        //wifi+手机数据
                    case 6:
                        //wifi+手机数据
                        if (pausedByNetwork) {
                            if (analysisPlayer != null) {
                                if (!analysisPlayer.isPaused()) {
                                    analysisPlayer.resume();
                                }
                            }
                        }
                        pausedByNetwork = false;
                        break;
                }
            }
        }
    }

    /**
     * Rescales the page's text for a font choice pos against the stored CURRENT_FONT_SIZE. The
     * base is the current question-trunk size, and the result goes to each text view of the page
     * and to the option adapter.
     */
    private void applyTextSize(View view, int pos) {
        float mFontFactor = 1.0f;
        UnderlineTextView textQuestionTrunk = view.findViewById(R.id.question_trunk);
        YQSelectedAnswerView answerSelected = view.findViewById(R.id.gap_answer_selected);
        UnderlineTextView materialText = view.findViewById(R.id.question_material_trunk);
        UnderlineTextView corrAnswer = view.findViewById(R.id.tv_exam_reference_answer);
        UnderlineTextView resultAnswer = view.findViewById(R.id.tv_exam_grading);
        TextView tvLookAnalyze = view.findViewById(R.id.tv_exam_look_analyze);
        TextView corrAnswerTitle = view.findViewById(R.id.exam_reference_answer);
        TextView resultAnswerTitle = view.findViewById(R.id.exam_grading);
        TextView title = view.findViewById(R.id.tv_answer_title);
        TextView tvYourAnswerTitle = view.findViewById(R.id.your_answer);
        TextView tvCorrectAnswer = view.findViewById(R.id.tv_answer_correct2);
        TextView tvCorrect1Answer = view.findViewById(R.id.tv_answer_correct1);
        TextView tvYourAnswer = view.findViewById(R.id.tv_your_answer);
        EditText etYourAnswer = view.findViewById(R.id.edit_text);
        TextView tvYourScoreDescription = view.findViewById(R.id.self_score_text);
        TextView tvYourScore = view.findViewById(R.id.tv_exam_self_score);
        TextView tvSaveScore = view.findViewById(R.id.tv_exam_save_score);
        float density = activity.getResources().getDisplayMetrics().density;
        // Current trunk size converted from pixels to a density-independent number.
        float changeSize = textQuestionTrunk.getTextSize() / density;
        int CURRENT_FONT_SIZE = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 0);
        // Worked case: trunk at 16, pos 1 and stored size 0 adds 2, giving 18 for each view. In
        // the default branch stored -1 adds 2, stored 1 subtracts 2 and stored 0 or 2 changes
        // nothing. Because the base is read back from the view, repeated calls build on the last
        // applied size.
        switch (pos) {
            case -1://小
                if (CURRENT_FONT_SIZE == -1) {
                    changeSize -= 2 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 0) {
                    changeSize -= 2 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 1) {
                    changeSize -= 4 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 2) {
                    changeSize -= 6 * mFontFactor;
                }
                break;
            case 1:
                if (CURRENT_FONT_SIZE == -1) {
                    changeSize += 4 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 0) {
                    changeSize += 2 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 1) {
                    changeSize += 2 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 2) {
                    changeSize -= 2 * mFontFactor;
                }
                break;
            case 2:
                if (CURRENT_FONT_SIZE == -1) {
                    changeSize += 4 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 0) {
                    changeSize += 2 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 1) {
                    changeSize += 2 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 2) {
                    changeSize += 6 * mFontFactor;
                }
                break;
            default:
                if (CURRENT_FONT_SIZE == -1) {
                    changeSize += 2 * mFontFactor;
                }
                if (CURRENT_FONT_SIZE == 1) {
                    changeSize -= 2 * mFontFactor;
                }
                break;
        }
        textQuestionTrunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        materialText.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        // 同步设置选项的字体大小
        if (answerSelected.getmAnswerAdapter() != null) {
            // setLimit passes pos to the option adapter and redraws it; clearLimit is posted 200
            // ms later on a new Handler.
            answerSelected.getmAnswerAdapter().setLimit(pos);
            answerSelected.getmAnswerAdapter().notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    answerSelected.getmAnswerAdapter().clearLimit();
                }
            }, 200);
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        //你的答案
        tvYourAnswerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        tvCorrectAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        tvCorrect1Answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        tvYourAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        etYourAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        tvYourScoreDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        tvYourScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        tvSaveScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        ///问答题答案预览
        corrAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        resultAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        tvLookAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        corrAnswerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        resultAnswerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvQuestionAnalyzeTitle = view.findViewById(R.id.tv_question_analyze_title);
        tvQuestionAnalyzeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvThanks = view.findViewById(R.id.tv_thanks);
        tvThanks.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvClickToVideoParsing = view.findViewById(R.id.tv_click_to_video_parsing);
        tvClickToVideoParsing.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvUnderstand = view.findViewById(R.id.tv_derstand);
        tvUnderstand.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvunderstood = view.findViewById(R.id.tv_understand);
        tvunderstood.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvStatistical1 = view.findViewById(R.id.tv_statistical1);
        tvStatistical1.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvStatistical1Desc = view.findViewById(R.id.tv_statistical1_desc);
        tvStatistical1Desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvStatistical2 = view.findViewById(R.id.tv_statistical2);
        tvStatistical2.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvStatistical2Desc = view.findViewById(R.id.tv_statistical2_desc);
        tvStatistical2Desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvStatistical3 = view.findViewById(R.id.tv_statistical3);
        tvStatistical3.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvStatistical3Desc = view.findViewById(R.id.tv_statistical3_desc);
        tvStatistical3Desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvExaminationTitle = view.findViewById(R.id.tv_examination_title);
        tvExaminationTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvExaminationDesc = view.findViewById(R.id.tv_examination_desc);
        tvExaminationDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        TextView tvSource = view.findViewById(R.id.tv_source);
        tvSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);
        ///解析
        UnderlineTextView tvQuestionAnalyze = view.findViewById(R.id.tv_question_analyze);
        tvQuestionAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, changeSize);

    }

    /**
     * Sets up a selection question on YQSelectedAnswerView and restores its state. Answer
     * callbacks submit with correct flag 1 or 0; in the single-judge modes they also lock the
     * options, hide the submit button and mark the answer, and single-and-explain also reveals
     * explanation and comments. Answered or timed-out questions are put back in their locked or
     * marked state.
     */
    private void bindSelectedAnswer(final YQSelectedAnswerView answerSelected, RelativeLayout gapLayout,
                                    final YQQuestion question, final TextView tvSubmit, final LinearLayout questionExplain,
                                    final int bizParam, int position) {
        // Start unlocked with the user's answer hidden; the restore steps below relock when
        // needed.
        answerSelected.setItemNotClickable(false);
        answerSelected.setShowUserAnswer(false);
        gapLayout.setVisibility(View.GONE);
        answerSelected.setVisibility(View.VISIBLE);
        answerSelected.setQuestionData(question);
        answerSelected.setSelectedAnswerListener(new YQSelectedAnswerView.SelectedAnswerListener() {
            @Override
            public void onAnswerCorrect(YQQuestion replyQuestion) {//单选，判断题 回答正确执行
                Logger.logInfo("dddddddonReplyBingo");
                // isAnswerPending is set before submitAnswer on each submit path in this class.
                activity.isAnswerPending = true;
                activity.submitAnswer(replyQuestion.getUserAnswer(), 1, true);
                //如果是单选+解析答案就始终显示正确答案
                answerSelected.setItemNotClickable(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());
                if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                    tvSubmit.setVisibility(View.GONE);
                    answerSelected.bindUserAnswer(replyQuestion.getUserAnswer(), true);
                }
                if (homeworkMetadata.isSingleAndExplainJudge()) {
                    questionExplain.setVisibility(View.VISIBLE);
                    loadCommentSection(currentView, question, position);
                }
                // Only single-and-explain shows the user's answer; setItemNotClickable is applied
                // again last so the final lock matches the mode.
                answerSelected.setShowUserAnswer(homeworkMetadata.isSingleAndExplainJudge());
                answerSelected.setItemNotClickable(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());
            }

            @Override
            public void onAnswerWrong(YQQuestion replyQuestion) {//单选，判断题 回答错误执行
                activity.isAnswerPending = true;
                activity.submitAnswer(replyQuestion.getUserAnswer(), 0, true);
                //如果是单选+解析答案就始终显示正确答案
                answerSelected.setItemNotClickable(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());
                if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                    tvSubmit.setVisibility(View.GONE);
                    answerSelected.bindUserAnswer(replyQuestion.getUserAnswer(), true);
                }
                if (homeworkMetadata.isSingleAndExplainJudge()) {
                    questionExplain.setVisibility(View.VISIBLE);
                    loadCommentSection(currentView, question, position);
                }
                answerSelected.setShowUserAnswer(homeworkMetadata.isSingleAndExplainJudge());
                answerSelected.setItemNotClickable(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerSelected.submitAnswer();
            }
        });
        // Explain mode with an answer or a timeout: lock the options and show explanation and
        // comments straight away.
        if (homeworkMetadata.isSingleAndExplainJudge() &&
                (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) || question.getUser_answer().isTimeout())) {
            //如果选择了答案，并且模块是单选并提供解析，需要禁止操作
            answerSelected.setItemNotClickable(true);
            //如果是单选+解析答案就要显示评论view
            questionExplain.setVisibility(View.VISIBLE);
            //加载评论数据
            loadCommentSection(currentView, question, position);
        }
        // With a stored answer both single modes mark it; only single-judge locks here, because
        // explain mode was locked above.
        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
            if (homeworkMetadata.isSingleJudge() || homeworkMetadata.isSingleAndExplainJudge()) {
                //如果是单选或者单选+解析
                answerSelected.bindUserAnswer(question.getUser_answer().getUser_answer(), true);
            }
            if (homeworkMetadata.isSingleJudge()) {
                answerSelected.setItemNotClickable(true); //单选此时不允许点击
            }
        } else {
            // Timed out with no answer: lock, and in single modes bind the empty answer as not
            // given.
            if (question.getUser_answer().isTimeout()) {
                //如果问题已经超时，需要禁止操作
                answerSelected.setItemNotClickable(true);
                if (homeworkMetadata.isSingleJudge() || homeworkMetadata.isSingleAndExplainJudge()) {
                    //如果是单选或者单选+解析
                    answerSelected.bindUserAnswer(question.getUser_answer().getUser_answer(), false);
                }
            } else {
                // Fresh question: clear any selection left in the pooled view.
                answerSelected.clearSelections();
            }
        }
    }

    /**
     * Handles submit for a link question: checks the drawn pairs, redraws the view in answered
     * state, submits, and in single modes shows the correct pairs through addYourAnswerExplain.
     */
    private void bindLinkQuestion(final YQQuestion question, final YQCustomLinkView linkView, final TextView tvSubmit,
                                  final LinearLayout questionExplain, final LinearLayout lineExplain, int position) {
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    ToastUtils.s(activity, activity.getString(R.string.fast_text));
                    return;
                }
                String answerData = linkView.getAnswerData();
                // Nothing linked yet: a fixed prompt toast and no submit.
                if (TextUtils.isEmpty(answerData)) {
                    ToastUtils.s(activity, "\u8bf7\u505a\u7b54");
                    return;
                }
                // 连线答案与正确答案数量一致且全部包含才算正确
                int isCorrect = 0;
                // Correct only when both comma lists have the same length and each user item
                // appears in the right list; order is ignored, so right A-1,B-2 and user B-2,A-1
                // give 1, while user A-1 alone gives 0.
                List<String> userAnswers = Arrays.asList(answerData.split(","));
                List<String> rightAnswers = Arrays.asList(question.getAnswer().getAnswer().split(","));
                if (userAnswers.size() == rightAnswers.size()) {
                    isCorrect = 1;
                    for (String item : userAnswers) {
                        if (!rightAnswers.contains(item)) {
                            isCorrect = 0;
                        }
                    }
                }
                // Redrawn in answered state before the answer is submitted.
                linkView.setQuestion(question, true);
                activity.isAnswerPending = true;
                activity.submitAnswer(answerData, isCorrect, true);
                // The explanation opens here only if the question's stored answer or timeout is
                // already set when this check runs.
                if (homeworkMetadata.isSingleAndExplainJudge()
                        && (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) || question.getUser_answer().isTimeout())) {
                    questionExplain.setVisibility(View.VISIBLE);
                    loadCommentSection(view, question, position);
                }
                if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                    // Emptied first so the explanation row is not added twice.
                    lineExplain.removeAllViews();
                    lineExplain.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.GONE);
                    addYourAnswerExplain(question, lineExplain);
                }
            }
        });
    }

    /**
     * Drag handling of the slider between material and question is done by SlideLayoutController.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSlider(final ImageView slider, final RelativeLayout gapSliderParent, final RelativeLayout materialTrunk,
                             final UnderlineTextView questionMaterialTrunk, ScrollView slMaterialTrunk) {
        SlideLayoutController.getInstance().setupSlideTouch(activity, slider, gapSliderParent, materialTrunk, questionMaterialTrunk, slMaterialTrunk);
    }

    /**
     * Marks one self-score button as chosen (showCollect true picks the correct button). In
     * single-and-explain mode it replaces the score bar with explanation and comments, and with a
     * stored answer colours characters 4 to 6 of the result text: the correct colour if the answer
     * contains the homework_correct string, else the error colour.
     */
    private void applySelfScore(boolean showCollect, TextView correctBtn, TextView errorBtn, LinearLayout explainParent,
                                YQQuestion question, TextView subYourAnswer, RelativeLayout subParent, LinearLayout llExamDetails,
                                CardView standardScore, int position) {
        if (showCollect) {
            correctBtn.setTextColor(ContextCompat.getColor(activity, selectedTextColorAttr.resourceId));
            correctBtn.setBackground(ContextCompat.getDrawable(activity, selectedBgAttr.resourceId));
            errorBtn.setTextColor(ContextCompat.getColor(activity, defaultTextColorAttr.resourceId));
            errorBtn.setBackground(ContextCompat.getDrawable(activity, defaultBgAttr.resourceId));
        } else {
            errorBtn.setTextColor(ContextCompat.getColor(activity, selectedTextColorAttr.resourceId));
            errorBtn.setBackground(ContextCompat.getDrawable(activity, selectedBgAttr.resourceId));
            correctBtn.setTextColor(ContextCompat.getColor(activity, defaultTextColorAttr.resourceId));
            correctBtn.setBackground(ContextCompat.getDrawable(activity, defaultBgAttr.resourceId));
        }
        if (homeworkMetadata.isSingleAndExplainJudge()) {
            subParent.setVisibility(View.GONE);
            explainParent.setVisibility(View.VISIBLE);
            loadCommentSection(currentView, question, position);
            if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                llExamDetails.setVisibility(View.VISIBLE);
                standardScore.setVisibility(View.VISIBLE);
                if (question.getUser_answer().getUser_answer().contains(activity.getString(R.string.homework_correct))) {
                    subYourAnswer.setText(TextSpanUtils.getInstance().applyColorRange(activity,
                            activity.getString(R.string.your_answer_collect), correctColorAttr.resourceId, 4, 6));
                } else {
                    subYourAnswer.setText(TextSpanUtils.getInstance().applyColorRange(activity,
                            activity.getString(R.string.your_answer_error), errorColorAttr.resourceId, 4, 6));
                }
            }
        }
    }

    /**
     * Shows either the verdict buttons (evaluationType -1) or the finished state with thanks or
     * improvement text and icon. Only calls with both ids non-zero toast and save; callers pass 0
     * and 0 to redisplay a stored verdict.
     */
    private void showEvaluationResult(View view, int evaluationType, int questionId, int videoId) {
        boolean shouldSave = questionId != 0 && videoId != 0;
        RelativeLayout finishLayout = view.findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout evaluationLayout = view.findViewById(R.id.rl_evaluation);
        TextView tvResult = view.findViewById(R.id.tv_video_analysis_helps_me_result);
        if (evaluationType == -1) {
            finishLayout.setVisibility(View.GONE);
            evaluationLayout.setVisibility(View.VISIBLE);
        } else {
            if (shouldSave) {
                activity.showToast(evaluationType == 1 ? R.string.thank_you_for_your_support
                        : R.string.improve_video_analysis);
            }
            finishLayout.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.GONE);
            tvResult.setText(evaluationType == 1 ? R.string.thank_you_for_your_support : R.string.improve_video_analysis);
            // Evaluation 1 uses the parsing-yes icon; any other value uses icon_yes, both resolved
            // from the theme.
            tvResult.setCompoundDrawablesWithIntrinsicBounds(evaluationType == 1 ? getParsingYesRes() : getIconYesRes(), 0, 0, 0);
            tvResult.setCompoundDrawablePadding(5);
        }
        if (shouldSave) {
            VideoEvaluationCache.getInstance().saveEvaluationType(questionId, videoId, evaluationType);
        }
    }

    /**
     * Entry point for non-scroll callers; passes isLoading false.
     */
    private void loadCommentSection(View viewRoot, final YQQuestion question, int position) {
        loadComments(false, viewRoot, question, position);
    }

    /**
     * Fills a page's comment card. On API 23 and above a call with isLoading false returns at
     * once, so there comments are bound from the scroll listener in bindExplain, which passes
     * true. Comments cached on the question show directly; otherwise the loading row shows and
     * YQDiscussView is bound with null. Any exception is printed and the card is left as it is.
     */
    private void loadComments(boolean isLoading, View viewRoot, final YQQuestion question, final int position) {
        try {
            if (Build.VERSION.SDK_INT >= 23 && !isLoading) {
                return;
            }
            CardView commentCard = viewRoot.findViewById(R.id.cd_comment);
            // Comment card hidden when the app configuration turns user comments off.
            if (!AppConfig.getInstance().isShowUgcComment()) {
                commentCard.setVisibility(View.GONE);
                return;
            }
            final LinearLayout moreLoading = viewRoot.findViewById(R.id.ll_more_loading);
            final LinearLayout moreLoad = viewRoot.findViewById(R.id.ll_more_load);
            final LinearLayout tryAgain = viewRoot.findViewById(R.id.ll_try_again);
            final GifImageView loadingGif = viewRoot.findViewById(R.id.loading);
            final YQDiscussView discussView = viewRoot.findViewById(R.id.comment_view);
            TextView tvSendComment = viewRoot.findViewById(R.id.tv_send_comment);
            ImageView ivPhoto = viewRoot.findViewById(com.luck.picture.lib.R.id.iv_photo);
            final TextView tvEmptyComment = viewRoot.findViewById(R.id.tv_empty_comment);
            final TextView tvAllComment = viewRoot.findViewById(R.id.tv_all_comment);
            final TextView tvUnderstand = viewRoot.findViewById(R.id.tv_derstand);
            TypedValue headAttr = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, headAttr, true);
            // Avatar uses the user's photo url with a themed placeholder resource.
            ImageUtils.loadUrl(ivPhoto, headAttr.resourceId, UserSession.getInstance().getPhotoUrl());
            int isCorrect;
            // 2 when neither answer field holds text, 0 without a reference answer, otherwise 1 if
            // the answer equals the reference exactly. getUserAnswer is preferred over the stored
            // answer: stored B, reference B and an empty getUserAnswer give 1.
            if (TextUtils.isEmpty(question.getUserAnswer()) && TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                isCorrect = 2;
            } else if (question.getAnswer() == null) {
                isCorrect = 0;
            } else {
                isCorrect = TextUtils.equals(TextUtils.isEmpty(question.getUserAnswer()) ? question.getUser_answer().getUser_answer()
                        : question.getUserAnswer(), question.getAnswer().getAnswer()) ? 1 : 0;
            }
            discussView.setCorrect(isCorrect);
            if (question.getCommentsBeans() != null) {
                moreLoading.setVisibility(View.GONE);
                moreLoad.setVisibility(View.VISIBLE);
                discussView.bindData("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
            } else {
                moreLoading.setVisibility(View.VISIBLE);
                loadingGif.setVisibility(View.VISIBLE);
                tryAgain.setVisibility(View.GONE);
                moreLoad.setVisibility(View.GONE);
                // Bound with the null list; the same call as the cached branch but with the
                // loading row showing.
                discussView.bindData("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
            }
            // Empty or missing comments show the empty text instead of the list.
            if (question.getCommentsBeans() != null && !question.getCommentsBeans().isEmpty()) {
                tvEmptyComment.setVisibility(View.GONE);
                discussView.setVisibility(View.VISIBLE);
            } else {
                tvEmptyComment.setVisibility(View.VISIBLE);
                discussView.setVisibility(View.GONE);
            }
            if (question.isShowAllCommentButton() && question.getCommentsBeans() != null && !question.getCommentsBeans().isEmpty()) {
                tvAllComment.setVisibility(View.VISIBLE);
            } else {
                tvAllComment.setVisibility(View.GONE);
            }
            if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                tvSendComment.setText(R.string.write_your_comment);
            } else {
                tvSendComment.setText(R.string.not_supported_comments);
            }
            // Effectively final copy for the all-comments navigation below.
            final int correctState = isCorrect;
            discussView.setRequestListener(new YQDiscussView.CommentRequestListener() {
                @Override
                public void onCommentsLoaded(boolean isShowAllCommentButton, List<YQComments.CommentsBean> commentsBeans) {
                    // Results are cached on the question so the next show of this page skips the
                    // loading state.
                    question.setCommentsBeans(commentsBeans);
                    question.setShowAllCommentButton(isShowAllCommentButton);
                    moreLoading.setVisibility(View.GONE);
                    moreLoad.setVisibility(View.VISIBLE);
                    if (commentsBeans.isEmpty()) {
                        tvEmptyComment.setVisibility(View.VISIBLE);
                        discussView.setVisibility(View.GONE);
                    } else {
                        tvEmptyComment.setVisibility(View.GONE);
                        discussView.setVisibility(View.VISIBLE);
                    }
                    if (isShowAllCommentButton && !commentsBeans.isEmpty()) {
                        tvAllComment.setVisibility(View.VISIBLE);
                    } else {
                        tvAllComment.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestError() {
                    // Error keeps the loading row and shows try-again, which reloads through
                    // discussView.loadComments.
                    moreLoading.setVisibility(View.VISIBLE);
                    tryAgain.setVisibility(View.VISIBLE);
                    loadingGif.setVisibility(View.GONE);
                    moreLoad.setVisibility(View.GONE);
                }
            });
            // A note counts only with an image or non-empty text; getImageUrl must be non-null
            // here.
            if (question.getQuestionNote() != null && (!question.getQuestionNote().getImageUrl().isEmpty()
                    || !TextUtils.isEmpty(question.getQuestionNote().getNote()))) {
                discussView.setNoteId(question.getQuestionNote().getId());
                discussView.setCurrentQuestionIsHaveNote(true);
                discussView.setNoteContent(question.getQuestionNote().getNote());
                discussView.setNoteImageUrls(question.getQuestionNote().getImageUrl());
            } else {
                discussView.setNoteId(0);
                discussView.setCurrentQuestionIsHaveNote(false);
            }
            // A note saved from the comments view is stored on the question at this position and
            // the note card is rebuilt.
            discussView.setNoteListener(new YQDiscussView.CommentNoteListener() {
                @Override
                public void onNoteSaved(NotesBookListModel model) {
                    questions.get(position).setQuestionNote(model);
                    renderNote(viewRoot, questions.get(position));
                }
            });
            discussView.setLevelName(activity.getKnowledgeTitle());
            discussView.setShareListener(new YQDiscussView.CommentShareListener() {
                @Override
                public void onShare(YQCommentShareBean shareBean) {
                    if (activity != null) {
                        activity.shareResult(shareBean);
                    }
                }
            });
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discussView.loadComments();
                }
            });
            tvSendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No bound phone: the activity intercepts with code 997; posting switched off
                    // shows a browse-only toast; otherwise the comment dialog opens.
                    if (UserSession.getInstance().hasNoPhone()) {
                        activity.interceptFunctionFromActivity(activity, 997);
                        return;
                    }
                    if (!AppConfig.getInstance().isShowUgcCommentSpeak()) {
                        activity.showToast(R.string.only_browse);
                        return;
                    }
                    discussView.openCommentDialog(false, -1, -1, question.getId(), "");
                }
            });
            tvAllComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialStats.getInstance().reportClick(1);
                    // Opens the full comment list with request code 97. INTENT_IS_SUBMIT is true
                    // when the understand button is gone, which the parse feedback handlers in
                    // bindExplain cause.
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/base/comments").withString("FROM_TYPE", "FROM_DETAIL")
                            .withInt("INTENT_QUESTION_ID", question.getId()).withInt("INTENT_IS_CORRECT", correctState)
                            .withBoolean("INTENT_IS_SUBMIT", tvUnderstand.getVisibility() == View.GONE)
                            .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", discussView.isCurrentQuestionHaveNote())
                            .withInt("INTENT_NOTE_DELETE_IDS", discussView.getNoteId())
                            .withString("LEVEL_NAME", activity.getKnowledgeTitle())
                            .navigation(activity, 97);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the explanation sections of a page: parse text, most-wrong statistic, knowledge point,
     * de-duplicated sources, controversy note and the user's note. It also wires the parse
     * feedback buttons and the parse-card button and, from API 23, a scroll listener that records
     * parse exposure and loads comments once.
     */
    private void bindExplain(final View view, final YQQuestion question, final int position) {
        UnderlineTextView tvQuestionAnalyze = view.findViewById(R.id.tv_question_analyze);
        RelativeLayout cardDispute = view.findViewById(R.id.card_dispute);
        TextView tvDispute = view.findViewById(R.id.tv_dispute);
        TextView tvExaminationDesc = view.findViewById(R.id.tv_examination_desc);
        final TextView tvSource = view.findViewById(R.id.tv_source);
        final TextView tvSourceExpanded = view.findViewById(R.id.tv_source_expanded);
        tvSourceExpanded.setText(R.string.flow_open);
        tvSourceExpanded.setSelected(false);
        TextView tvSourceButton = view.findViewById(R.id.tv_source_button);
        RelativeLayout rlUnderstand = view.findViewById(R.id.rl_understand);
        LinearLayout llError = view.findViewById(R.id.ll_error);
        final TextView tvUnderstand = view.findViewById(R.id.tv_derstand);
        final TextView tvNotUnderstand = view.findViewById(R.id.tv_understand);
        final TextView tvThanks = view.findViewById(R.id.tv_thanks);
        RelativeLayout rlMateAd = view.findViewById(R.id.rl_mate_ad);
        View viewStatistical2 = view.findViewById(R.id.view_statistical2);
        final NestedScrollView scrollQuestion = view.findViewById(R.id.scroll_question);
        final TextView tvClickToVideoParsing = view.findViewById(R.id.tv_click_to_video_parsing);
        final LinearLayout explainParent = view.findViewById(R.id.explain_parent);
        TextView tvGenerateParseCards = view.findViewById(R.id.tv_generate_parse_cards);
        final YQDiscussView discussView = view.findViewById(R.id.comment_view);
        final CardView parseCard = view.findViewById(R.id.cv_parse_card);
        // The understand row is hidden whether or not parse text exists; 999 is passed as pos, as
        // for material text.
        if (TextUtils.isEmpty(question.getAnswer().getParse())) {
            tvQuestionAnalyze.setText(R.string.not_parsing);
            rlUnderstand.setVisibility(View.GONE);
        } else {
            renderHtmlText(question.getAnswer().getParse(), tvQuestionAnalyze, 999, "");
            rlUnderstand.setVisibility(View.GONE);
        }
        // Fill-in questions (mode 5) hide the most-wrong statistic; others show it only when
        // getMostWrong is non-empty.
        if (question.getRenderMode() == 5) {
            llError.setVisibility(View.GONE);
            viewStatistical2.setVisibility(View.GONE);
        } else {
            llError.setVisibility(!TextUtils.isEmpty(question.getMostWrong()) ? View.VISIBLE : View.GONE);
            viewStatistical2.setVisibility(View.VISIBLE);
        }
        final StringBuilder sourceBuilder = new StringBuilder();
        final StringBuilder shortSourceBuilder = new StringBuilder();
        List<String> sourceNames = new ArrayList<>();
        // Source names are de-duplicated in first-seen order; names X, Y, X, Z become X, Y, Z.
        for (int i = 0; i < question.getSourceDetail().size(); i++) {
            String name = question.getSourceDetail().get(i).getName();
            if (!sourceNames.contains(name)) {
                sourceNames.add(name);
            }
        }
        // The collapsed text holds the first two names joined by a newline; the expander appears
        // only with more than two names, so X, Y, Z collapses to X and Y.
        for (int i = 0; i < sourceNames.size(); i++) {
            sourceBuilder.append(sourceNames.get(i));
            if (i < question.getSourceDetail().size() - 1) {
                sourceBuilder.append("\n");
            }
            // 收起时只显示前两条来源
            if (i < 2) {
                shortSourceBuilder.append(sourceNames.get(i));
                if (i < 1) {
                    shortSourceBuilder.append("\n");
                }
            }
        }
        // The examination card is hidden when there is no knowledge point and the source text is
        // empty or equals one fixed literal; that literal counts as no source in the checks below
        // too.
        if (TextUtils.isEmpty(question.getKnowledge())
                && (TextUtils.isEmpty(sourceBuilder.toString()) || sourceBuilder.toString().equals("\u6a21\u62df\u9898"))) {
            view.findViewById(R.id.examination_parent).setVisibility(View.GONE);
        } else {
            // The divider shows only when both a knowledge point and a real source exist.
            if (!TextUtils.isEmpty(question.getKnowledge()) && !TextUtils.isEmpty(sourceBuilder.toString())
                    && !sourceBuilder.toString().equals("\u6a21\u62df\u9898")) {
                view.findViewById(R.id.view_examination).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.view_examination).setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(question.getKnowledge())) {
                view.findViewById(R.id.tv_examination_title).setVisibility(View.GONE);
                tvExaminationDesc.setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.tv_examination_title).setVisibility(View.VISIBLE);
                tvExaminationDesc.setVisibility(View.VISIBLE);
                tvExaminationDesc.setText(question.getKnowledge());
            }
            if (!TextUtils.isEmpty(sourceBuilder.toString()) && !sourceBuilder.toString().equals("\u6a21\u62df\u9898")) {
                view.findViewById(R.id.tv_source_title).setVisibility(View.VISIBLE);
                tvSource.setVisibility(View.VISIBLE);
                if (sourceNames.size() > 2) {
                    tvSource.setText(shortSourceBuilder.toString());
                    tvSourceExpanded.setVisibility(View.VISIBLE);
                    tvSourceExpanded.setOnClickListener(v -> {
                        // Toggles by comparing the label text with a fixed literal, so the label
                        // strings and that literal must stay in step; the selected state follows
                        // the expanded state.
                        if (TextUtils.equals(tvSourceExpanded.getText().toString(), "\u5c55\u5f00")) {
                            tvSource.setText(sourceBuilder.toString());
                            tvSourceExpanded.setText(R.string.flow_close);
                            tvSourceExpanded.setSelected(true);
                        } else {
                            tvSource.setText(shortSourceBuilder.toString());
                            tvSourceExpanded.setText(R.string.flow_open);
                            tvSourceExpanded.setSelected(false);
                        }
                    });
                } else {
                    tvSource.setText(sourceBuilder.toString());
                    tvSourceExpanded.setVisibility(View.GONE);
                }
                tvSourceButton.setVisibility(View.GONE);
                // In teacher-service builds a button appears when any source's test type does not
                // contain the current exam type; its text depends on whether the exam type
                // contains a fixed literal.
                if (AppContext.getInstance().isTeacherService()) {
                    String examType = MissionSession.getInstance().getHomeWorkPosition();
                    boolean hasOtherType = false;
                    for (YQQuestion.SourceDetail sourceDetail : question.getSourceDetail()) {
                        if (!sourceDetail.getTestType().contains(examType)) {
                            hasOtherType = true;
                            break;
                        }
                    }
                    if (hasOtherType) {
                        tvSourceButton.setVisibility(View.VISIBLE);
                        if (examType.contains("\u6559\u5e08\u8d44\u683c\u8bc1")) {
                            tvSourceButton.setText("\u4e3a\u4ec0\u4e48\u662f\u8003\u8bc1\u7684\u8bd5\u9898");
                        } else {
                            tvSourceButton.setText("\u4e3a\u4ec0\u4e48\u662f\u8003\u7f16\u7684\u8bd5\u9898");
                        }
                        tvSourceButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/error/source_detail").navigation();
                            }
                        });
                    } else {
                        tvSourceButton.setVisibility(View.GONE);
                    }
                }
            } else {
                view.findViewById(R.id.tv_source_title).setVisibility(View.GONE);
                tvSource.setVisibility(View.GONE);
                tvSourceButton.setVisibility(View.GONE);
            }
        }
        // Controversy card follows the presence of the controversy object.
        if (question.getControversy() != null) {
            cardDispute.setVisibility(View.VISIBLE);
            tvDispute.setText(question.getControversy().getNote());
        } else {
            cardDispute.setVisibility(View.GONE);
        }
        // The note card is rebuilt on each bind.
        renderNote(view, question);
        tvUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback 1 for understood (0 below for not understood); both send exposure with
                // the app version code, mark the discuss view as submitted and swap the buttons
                // for the thanks text.
                activity.sendParseFeedback(question.getId(), 1, question.getCorrect(), question.getVersion());
                activity.sendParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                discussView.setUnderstandSubmit(true);
                tvUnderstand.setVisibility(View.GONE);
                tvNotUnderstand.setVisibility(View.GONE);
                tvThanks.setVisibility(View.VISIBLE);
            }
        });
        tvNotUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sendParseFeedback(question.getId(), 0, question.getCorrect(), question.getVersion());
                activity.sendParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                discussView.setUnderstandSubmit(true);
                tvUnderstand.setVisibility(View.GONE);
                tvNotUnderstand.setVisibility(View.GONE);
                tvThanks.setVisibility(View.VISIBLE);
                // Not understood offers a jump to the video analysis only when the question has a
                // parse video, id not 0 or -1.
                if (question.getParseVideoId() != 0 && question.getParseVideoId() != -1) {
                    tvClickToVideoParsing.setVisibility(View.VISIBLE);
                } else {
                    tvClickToVideoParsing.setVisibility(View.GONE);
                }
            }
        });
        tvClickToVideoParsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls so the explanation section's top reaches the top of the scroll view.
                scrollQuestion.scrollTo(0, explainParent.getTop());
            }
        });
        // The question is serialised with Gson to JSON so ImageFileUtils can check its images.
        JSONObject questionJson = null;
        try {
            questionJson = new JSONObject(YQGsonUtils.toJson(question));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When offline, or when all images of the question exist locally, the question's image
        // path is set to the inherited cacheKey.
        if (!NetworkHelper.isNetworkAvailable() || ImageFileUtils.allImagesExist(questionJson.toString())) {
            question.setImagePath(cacheKey);
        }
        // Parse cards are offered for render modes 1, 2 and 5 only.
        if (question.getRenderMode() != 1 && question.getRenderMode() != 2 && question.getRenderMode() != 5) {
            tvGenerateParseCards.setVisibility(View.GONE);
        } else {
            tvGenerateParseCards.setVisibility(View.VISIBLE);
            tvGenerateParseCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.showParseCard(question);
                    }
                }
            });
        }
        // One listener per bind; commentLoaded starts false each time, so comments load at most
        // once per bind.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollQuestion.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                public boolean commentLoaded = false;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    try {
                        // Exposure is marked once per question, when the parse card is visible and
                        // reported on screen.
                        if (parseCard.getVisibility() == View.VISIBLE
                                && isViewVisibleOnScreen(activity, parseCard, scrollY) && !question.isParseExposure()) {
                            question.setParseExposure(true);
                        }
                        // 滑动时才加载一次评论
                        if ((!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && question.getCommentsBeans() == null
                                || explainParent.getVisibility() == View.VISIBLE) && !this.commentLoaded) {
                            // Comments load when the user has answered and none are cached, or
                            // when the explanation is already visible.
                            loadComments(true, view, question, position);
                            this.commentLoaded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Marks the activity as returning before navigating to the image viewer with the forward tag
     * and url.
     */
    public void openImagePage(String forwardString, String url) {
        activity.isReturning = true;
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/question/image").withString("INTENT_FORWARD_TAG", forwardString)
                .withString("INTENT_IMAGE_URL", url).navigation();
    }

    /**
     * Applies gallery picks to the question at position. Offline, the selection is dropped.
     * Otherwise the question's photo list is replaced, the page's photo grid refreshed, submit
     * enabled and the draft saved with the current text.
     */
    public void onPhotosSelected(int position, List<LocalMedia> localMedia) {
        if (NetworkHelper.isNetworkAvailable()) {
            YQQuestion question = questions.get(position);
            // Same position-modulo-pool mapping as used for the other public page lookups.
            View view = pageViews.get(position % getVisibleCount());
            RecyclerView photoRecycler = view.findViewById(R.id.photo_recycler_view);
            EditText editText = view.findViewById(R.id.edit_text);
            TextView tvMaterialSubmit = view.findViewById(R.id.tv_material_submit);
            question.getUser_answer().getSelectPhoto().clear();
            question.getUser_answer().getSelectPhoto().addAll(localMedia);
            ((YQPhotoSelectAdapter) photoRecycler.getAdapter()).setMediaList(question.getUser_answer().getSelectPhoto());
            photoRecycler.getAdapter().notifyDataSetChanged();
            tvMaterialSubmit.setEnabled(true);
            tvMaterialSubmit.setSelected(true);
            // Draft only; nothing is submitted or uploaded here.
            answerSubmitter.saveAnswerWithoutSubmitOrUpload(question.getId(), 3, editText.getText().toString(), question.getUser_answer().getSelectPhoto());
        }
    }

    /**
     * Releases the latest bound player, if any.
     */
    public void releasePlayer() {
        if (analysisPlayer != null) {
            analysisPlayer.release();
        }
    }

    /**
     * Fills the three statistics: answer time, correct percentage and most-wrong option. Times
     * under 1 show as 1, and an unanswered question shows a fixed literal instead of a time.
     */
    public void bindStatistics(View view, YQQuestion question) {
        TextView tvSpeed = view.findViewById(R.id.tv_statistical1_desc);
        TextView tvPercent = view.findViewById(R.id.tv_statistical2_desc);
        TextView tvMostWrong = view.findViewById(R.id.tv_statistical3_desc);
        String speed = activity.getString(R.string.assess_speed1,
                question.getUser_answer().getElapsedTime() < 1 ? Integer.valueOf(1)
                        : "" + question.getUser_answer().getElapsedTime());
        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
            tvSpeed.setText(speed);
        } else {
            tvSpeed.setText("\u65e0");
        }
        // calcPercent(30, 40) gives 75.
        int percent = calcPercent(question.getCorrectNumber(), question.getAnswerNumber());
        tvPercent.setText(activity.getString(R.string.percent, "" + percent));
        tvMostWrong.setText(question.getMostWrong());
    }

    /**
     * Records purchase and VIP state from the activity and refreshes the mask of the page at
     * videoPosition when that view exists in the pool.
     */
    public void setVideoPurchaseState(boolean payPriceGreaterThan, String currentFree, boolean isVip,
                                      int payPriceGreaterThanType, int videoPosition) {
        videoPurchased = payPriceGreaterThan;
        freeLabel = currentFree;
        vipUser = isVip;
        payType = payPriceGreaterThanType;
        // Position mapped to the pooled view; with a pool of 3, position 4 uses view 1.
        int index = videoPosition % getVisibleCount();
        if (pageViews.size() > index) {
            updateAuditionMask(pageViews.get(videoPosition % getVisibleCount()).findViewById(R.id.rl_video_analysis_mask));
        }
    }

    /**
     * Ends watch tracking for the current video when its id is non-zero and blocks tracking
     * changes from screen-mode events until the next start.
     */
    public void stopShareTracking() {
        if (activity != null && activity.videoWatchTimer != null) {
            if (parseVideo != null && parseVideo.getId() != 0) {
                activity.videoWatchTimer.stopTracking(parseVideo.getId());
                playRequested = true;
            }
        }
    }

    /**
     * Unregisters the shared receiver if it was ever created.
     */
    public void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Attaches the analysis-video panel when the question has a parse video (id not 0 or -1) and
     * the PREFERENCE_HAS_AGREE_GOV flag is set; otherwise hides it. Also records the position and
     * parse video id used for trial checks.
     */
    @Override
    public void onBindPage(View view, int position) {
        YQQuestion question = questions.get(position);
        parseVideoId = question.getParseVideoId();
        currentPosition = position;
        CardView videoAnalysis = view.findViewById(R.id.video_analysis);
        if (question.getParseVideoId() != 0 && question.getParseVideoId() != -1
                && LocalStore.getInstance().getFlag("PREFERENCE_HAS_AGREE_GOV")) {
            // Public flag set once any bound question has a parse video; this class never clears
            // it.
            hasParseVideo = true;
            videoAnalysis.setVisibility(View.VISIBLE);
            bindParseVideo(view, question, position);
        } else {
            videoAnalysis.setVisibility(View.GONE);
        }
    }

    /**
     * Correct share as a whole percent: the ratio is rounded half-up to two decimals, multiplied
     * by 100 and truncated, so 1 of 4 gives 0.25 and 25. Zero correct returns 0 without dividing;
     * a zero answerNumber makes BigDecimal.divide throw, which is caught and gives 0.
     */
    public int calcPercent(int correctNumber, int answerNumber) {
        if (correctNumber == 0) {
            return 0;
        }
        double rate;
        try {
            rate = new BigDecimal(Integer.toString(correctNumber))
                    .divide(new BigDecimal(Integer.toString(answerNumber)), 2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return (int) (rate * 100.0);
    }

    /**
     * Lays out one pooled page for the question at position. All sections are hidden and reset
     * first, then the render mode picks the input. Shared parts follow: explanation, question
     * text, material panel and slider, the restored answered state and backgrounds. Everything
     * after the first lookups runs in a catch-all that only prints errors.
     */
    @Override
    public void onShowPage(final View view, final int position) {
        ArrayList<YQQuestion> questionList = questions;
        // A missing list or an out-of-range position leaves the page untouched.
        if (questionList == null || position < 0 || position >= questionList.size()) {
            return;
        }
        final UnderlineTextView questionTrunk = view.findViewById(R.id.question_trunk);
        final TextView btnCommit = view.findViewById(R.id.btn_commit);
        // Stays disabled until each blank has text.
        btnCommit.setEnabled(false);
        final LinearLayout gapFill = view.findViewById(R.id.gap_fill);
        gapFill.removeAllViews();
        gapFill.setVisibility(View.GONE);
        final LinearLayout gapExplainYourAnswer = view.findViewById(R.id.gap_explain_your_answer);
        final YQSelectedAnswerView answerSelected = view.findViewById(R.id.gap_answer_selected);
        // Tapping an option image marks the activity as returning, as openImagePage does.
        answerSelected.getmAnswerAdapter().setImageClickListener(new YQAnswerSelectionAdapter.ImageClickListener() {
            @Override
            public void onImageClick() {
                activity.isReturning = true;
            }
        });
        // Correct answers show in both single modes; the user's answer text only in
        // single-and-explain.
        answerSelected.setShowCorrectAnswer(homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge());
        answerSelected.setShowUserAnswerText(homeworkMetadata.isSingleAndExplainJudge());
        final ImageView slider = view.findViewById(R.id.slider);
        view.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        final ScrollView slMaterialTrunk = view.findViewById(R.id.sl_material_trunk);
        final UnderlineTextView questionMaterialTrunk = view.findViewById(R.id.question_material_trunk);
        final RelativeLayout materialTrunk = view.findViewById(R.id.material_trunk);
        final RelativeLayout gapSliderParent = view.findViewById(R.id.gap_slider_parent);
        final RelativeLayout gapQuestion = view.findViewById(R.id.gap_question);
        final TextView btnSubmitOutside = view.findViewById(R.id.btn_answer_submit_outside);
        final YQCustomLinkView linkView = view.findViewById(R.id.lv_link);
        final LinearLayout lineExplain = view.findViewById(R.id.line_explain_your_answer);
        lineExplain.removeAllViews();
        lineExplain.setVisibility(View.GONE);
        btnSubmitOutside.setVisibility(View.GONE);
        gapQuestion.setVisibility(View.GONE);
        answerSelected.setVisibility(View.GONE);
        btnSubmitOutside.setSelected(true);
        final RelativeLayout examSubjective = view.findViewById(R.id.ll_exam_subjective);
        examSubjective.setVisibility(View.GONE);
        final TextView subYourAnswer = view.findViewById(R.id.sub_your_answer);
        subYourAnswer.setVisibility(View.GONE);
        final LinearLayout llExamDetails = view.findViewById(R.id.ll_exam_details);
        final RelativeLayout subParent = view.findViewById(R.id.sub_parent);
        final CardView standardScore = view.findViewById(R.id.standard_score);
        final TextView tvLookAnalyze = view.findViewById(R.id.tv_exam_look_analyze);
        TextView tvSaveScore = view.findViewById(R.id.tv_exam_save_score);
        final TextView tvAnswerCorrect1 = view.findViewById(R.id.tv_answer_correct1);
        final TextView correctBtn = view.findViewById(R.id.correct_btn);
        final TextView errorBtn = view.findViewById(R.id.error_btn);
        final UnderlineTextView referenceAnswer = view.findViewById(R.id.tv_exam_reference_answer);
        TextView examGrading = view.findViewById(R.id.tv_exam_grading);
        CardView gradingParent = view.findViewById(R.id.grading_parent);
        final CardView selfScore = view.findViewById(R.id.self_score);
        final RelativeLayout rlMaterialSubmit = view.findViewById(R.id.rl_material_submit);
        final RecyclerView photoRecycler = view.findViewById(R.id.photo_recycler_view);
        final TextView tvMaterialSubmit = view.findViewById(R.id.tv_material_submit);
        final EditText editText = view.findViewById(R.id.edit_text);
        final TextView tvInputCount = view.findViewById(R.id.tv_input_count);
        final TextView tvSelfScore = view.findViewById(R.id.tv_exam_self_score);
        // Subjective answers are capped at 2000 characters, the same limit shown in the counter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        final TextView tvYourAnswer = view.findViewById(R.id.tv_your_answer);
        final RecyclerView yourAnswerRecycler = view.findViewById(R.id.your_answer_recycler_view);
        // Reset block: views are pooled, so each section a previous question may have shown is
        // hidden again.
        examGrading.setVisibility(View.GONE);
        llExamDetails.setVisibility(View.GONE);
        subParent.setVisibility(View.GONE);
        selfScore.setVisibility(View.GONE);
        standardScore.setVisibility(View.GONE);
        tvSaveScore.setVisibility(View.GONE);
        tvSaveScore.setVisibility(View.GONE);
        gradingParent.setVisibility(View.GONE);
        final LinearLayout explainParent = view.findViewById(R.id.explain_parent);
        CardView noteParent = view.findViewById(R.id.note_parent);
        CardView dataParent = view.findViewById(R.id.data_parent);
        RelativeLayout cardDispute = view.findViewById(R.id.card_dispute);
        CardView examinationParent = view.findViewById(R.id.examination_parent);
        RelativeLayout rlUnderstand = view.findViewById(R.id.rl_understand);
        explainParent.setVisibility(View.GONE);
        noteParent.setVisibility(View.GONE);
        dataParent.setVisibility(View.GONE);
        cardDispute.setVisibility(View.GONE);
        examinationParent.setVisibility(View.GONE);
        rlUnderstand.setVisibility(View.GONE);
        linkView.setVisibility(View.GONE);
        tvLookAnalyze.setText(activity.getResources().getString(R.string.see_if_correct));
        try {
            final YQQuestion question = questions.get(position);
            // A note missing from the question is taken from NoteCache when one with a non-zero id
            // is cached.
            if (question.getQuestionNote() == null) {
                NotesBookListModel cachedNote = NoteCache.getInstance().getNoteByQuestionId(question.getId());
                if (cachedNote != null && cachedNote.getId() != 0) {
                    question.setQuestionNote(cachedNote);
                }
            }
            // Empty entries are dropped; the note's list is replaced only when at least one url
            // remains.
            if (question.getQuestionNote() != null && question.getQuestionNote().getImageUrl() != null) {
                List<String> fullUrls = new ArrayList<>();
                for (String url : question.getQuestionNote().getImageUrl()) {
                    // Bare relative note image paths get the CDN prefix. Full URLs and local names
                    // that contain "note_book_img_" are kept as they are.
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
            // Arrays so the anonymous listeners can read and change them; correctFlag starts at 1
            // (correct).
            final int[] correctFlag = {1};
            // TreeMap keeps blanks in index order, so the submitted list follows blank 1, 2, 3.
            final Map<Integer, String> gapAnswers = new TreeMap<>();
            final List<String> submitAnswers = new ArrayList<>();
            if (question.getRenderMode() == 5) {
                // 填空题
                btnCommit.setVisibility(View.VISIBLE);
                btnSubmitOutside.setVisibility(View.GONE);
                answerSelected.setVisibility(View.GONE);
                gapFill.setVisibility(View.VISIBLE);
                gapQuestion.setVisibility(View.VISIBLE);
                gapExplainYourAnswer.removeAllViews();
                // The reference is a JSON array of arrays, one array of accepted alternatives per
                // blank, such as [["cat","kitten"],["dog"]] for two blanks; the user answer is a
                // flat JSON array of strings.
                final String[][] rightAnswers = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
                String[] userAnswers = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
                final Map<Integer, Integer> gapResults = new HashMap<>();
                // Prefilled answers enter gapAnswers under 1-based keys, but not gapResults, which
                // fills only as text changes.
                if (userAnswers != null) {
                    for (int i = 0; i < userAnswers.length; i++) {
                        gapAnswers.put(i + 1, userAnswers[i]);
                    }
                }
                for (int i = 0; i < rightAnswers.length; i++) {
                    final int index = i + 1;
                    final List<String> rightAnswerList = Arrays.asList(rightAnswers[i]);
                    View gapItem = LayoutInflater.from(activity).inflate(R.layout.gap_filling_edit_item, null);
                    final EditText editAnswer = gapItem.findViewById(R.id.edit_your_answer);
                    // A single blank gets the plain hint; several blanks get a numbered hint.
                    if (rightAnswers.length <= 1) {
                        editAnswer.setHint(activity.getString(R.string.gap_write_answer));
                    } else {
                        editAnswer.setHint(activity.getString(R.string.gap_write_answer_index, Integer.valueOf(index)));
                    }
                    if (userAnswers != null && i < userAnswers.length && !TextUtils.isEmpty(userAnswers[i])) {
                        editAnswer.setText(userAnswers[i]);
                    }
                    editAnswer.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit stores the text and its match result, 1 or 0, for this
                            // blank.
                            gapAnswers.put(index, editAnswer.getText().toString());
                            int matched = matchAnswer(rightAnswerList, editAnswer.getText().toString());
                            gapResults.put(index, matched);
                            // 所有空都填写后才可提交
                            boolean allFilled = true;
                            // With 3 blanks and only blanks 1 and 2 typed, the map size is 2, so
                            // submit stays disabled; an empty entry has the same effect.
                            for (Map.Entry<Integer, String> entry : gapAnswers.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getValue()) && gapAnswers.size() == rightAnswers.length) {
                                    continue;
                                }
                                allFilled = false;
                            }
                            btnCommit.setEnabled(allFilled);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    });
                    gapFill.addView(gapItem);
                }
                // Emptied on each show; the submit click fills it from gapAnswers.
                submitAnswers.clear();
                explainParent.setVisibility(View.GONE);
                gapExplainYourAnswer.removeAllViews();
                btnCommit.setEnabled(false);
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No match results count as wrong; any blank with match 0 makes the whole
                        // answer wrong.
                        if (gapResults.size() == 0) {
                            correctFlag[0] = 0;
                        }
                        for (Map.Entry<Integer, Integer> entry : gapResults.entrySet()) {
                            if (entry.getValue().intValue() == 0) {
                                correctFlag[0] = 0;
                                break;
                            }
                        }
                        for (Map.Entry<Integer, String> entry : gapAnswers.entrySet()) {
                            submitAnswers.add(entry.getValue());
                        }
                        activity.isAnswerPending = true;
                        // Answers are sent as a JSON list in blank order.
                        activity.submitAnswer(YQGsonUtils.toJson(submitAnswers), correctFlag[0], true);
                        btnCommit.setVisibility(View.GONE);
                        if (homeworkMetadata.isSingleAndExplainJudge()) {
                            explainParent.setVisibility(View.VISIBLE);
                            loadCommentSection(view, question, position);
                        }
                        // Single modes swap the inputs for the per-blank result rows.
                        if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                            gapFill.removeAllViews();
                            addGapFillExplain(question, gapFill, gapExplainYourAnswer);
                        }
                    }
                });
            } else if (question.getRenderMode() == 1) {
                // Modes 1 and 2 differ only in whether the outside submit button is shown.
                btnSubmitOutside.setVisibility(View.GONE);
                bindSelectedAnswer(answerSelected, gapQuestion, question, btnSubmitOutside, explainParent, correctFlag[0], position);
            } else if (question.getRenderMode() == 2) {
                btnSubmitOutside.setVisibility(View.VISIBLE);
                bindSelectedAnswer(answerSelected, gapQuestion, question, btnSubmitOutside, explainParent, correctFlag[0], position);
            } else if (question.getRenderMode() == 3) {
                // 主观题
                examSubjective.setVisibility(View.VISIBLE);
                // Subjective mode: the user's text and photos, a draft editor, self scoring and
                // the reference answer.
                tvLookAnalyze.setVisibility(View.VISIBLE);
                // Read-only grid of the submitted photos, with adding disabled.
                final YQPhotoSelectAdapter answerPhotoAdapter = new YQPhotoSelectAdapter(activity, null);
                answerPhotoAdapter.setAddEnabled(false);
                answerPhotoAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                yourAnswerRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
                yourAnswerRecycler.setAdapter(answerPhotoAdapter);
                if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                    yourAnswerRecycler.setVisibility(View.GONE);
                } else {
                    yourAnswerRecycler.setVisibility(View.VISIBLE);
                }
                answerPhotoAdapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(int index, View v) {
                        if (question.getUser_answer().getSelectPhoto().size() > index) {
                            LocalMedia media = (LocalMedia) question.getUser_answer().getSelectPhoto().get(index);
                            String url = ApiUrls.getCdnUrlForEnv() + media.getCompressPath();
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/question/image")
                                    .withString("INTENT_FORWARD_TAG", "YQCardDetailActivity")
                                    .withString("INTENT_IMAGE_URL", url).navigation();
                        }
                    }
                });
                tvYourAnswer.setText(question.getUser_answer().getLongAnswer());
                tvMaterialSubmit.setVisibility(View.VISIBLE);
                // Look-analyze and submit are enabled only when there is text or a photo.
                if (TextUtils.isEmpty(question.getUser_answer().getLongAnswer())
                        && question.getUser_answer().getSelectPhoto().isEmpty()) {
                    tvLookAnalyze.setVisibility(View.GONE);
                    tvMaterialSubmit.setEnabled(false);
                    tvMaterialSubmit.setSelected(false);
                } else {
                    tvLookAnalyze.setVisibility(View.VISIBLE);
                    tvMaterialSubmit.setEnabled(true);
                    tvMaterialSubmit.setSelected(true);
                }
                // The stored answer holds the self-score result; when present the score detail
                // shows and the submit bar hides.
                if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    tvSelfScore.setText(selfScore + "\u5206");
                    rlMaterialSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvSelfScore.setText(question.getUser_answer().getUser_answer() + "\u5206");
                    llExamDetails.setVisibility(View.VISIBLE);
                    rlMaterialSubmit.setVisibility(View.GONE);
                }
                // The reference answer is rendered as HTML with the question's render mode; an
                // empty one shows the no-answer text.
                if (question.getAnswer() != null) {
                    YQQuestion.Answer answer = question.getAnswer();
                    if (!TextUtils.isEmpty(answer.getAnswer())) {
                        renderHtmlText(answer.getAnswer(), referenceAnswer, question.getRenderMode(), "");
                    } else {
                        referenceAnswer.setPlainText(activity.getString(R.string.no_grad_answer));
                    }
                }
                // Answered pages restore the chosen self-score button, with getCorrect 2 picking
                // the correct button.
                if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    subYourAnswer.setVisibility(View.VISIBLE);
                    llExamDetails.setVisibility(View.VISIBLE);
                    applySelfScore(question.getCorrect() == 2, correctBtn, errorBtn, explainParent, question,
                            subYourAnswer, subParent, llExamDetails, standardScore, position);
                } else {
                    resetAnswerButtons(correctBtn, errorBtn);
                }
                // Only the page at focusedIndex copies the stored draft into the editor and sets
                // the counter; 12 stored characters show 12 of 2000.
                if (position == focusedIndex) {
                    if (TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                        editText.setText("");
                        tvInputCount.setText(activity.getString(R.string.mission_info_level, "0", Integer.valueOf(2000)));
                    } else {
                        editText.setText(question.getUser_answer().getLongAnswer());
                        tvInputCount.setText(activity.getString(R.string.mission_info_level,
                                String.valueOf(question.getUser_answer().getLongAnswer().length()), Integer.valueOf(2000)));
                    }
                }
                // Unanswered pages show the photo picker grid; answered pages show the score
                // details instead.
                if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    photoRecycler.setVisibility(View.VISIBLE);
                    tvLookAnalyze.setVisibility(View.GONE);
                } else {
                    photoRecycler.setVisibility(View.GONE);
                    tvLookAnalyze.setVisibility(View.GONE);
                    llExamDetails.setVisibility(View.VISIBLE);
                    standardScore.setVisibility(View.VISIBLE);
                    rlMaterialSubmit.setVisibility(View.GONE);
                }
                // Score buttons are wired unless the question is already answered in a single
                // mode.
                if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())
                        || (!homeworkMetadata.isSingleAndExplainJudge() && !homeworkMetadata.isSingleJudge())) {
                    tvLookAnalyze.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvLookAnalyze.setVisibility(View.GONE);
                            llExamDetails.setVisibility(View.VISIBLE);
                            standardScore.setVisibility(View.VISIBLE);
                            rlMaterialSubmit.setVisibility(View.GONE);
                        }
                    });
                    // Self scoring submits the homework_correct string with flag 1, or the error
                    // string with flag 0 below, then refreshes buttons and explanation.
                    correctBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.isAnswerPending = true;
                            activity.submitAnswer(activity.getString(R.string.homework_correct), 1, true);
                            applySelfScore(true, correctBtn, errorBtn, explainParent, question, subYourAnswer,
                                    subParent, llExamDetails, standardScore, position);
                        }
                    });
                    errorBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.isAnswerPending = true;
                            activity.submitAnswer(activity.getString(R.string.error), 0, true);
                            applySelfScore(false, correctBtn, errorBtn, explainParent, question, subYourAnswer,
                                    subParent, llExamDetails, standardScore, position);
                        }
                    });
                }
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Submit is enabled while there is text or a photo.
                        if (question.getUser_answer().getSelectPhoto().isEmpty()
                                && TextUtils.isEmpty(editText.getText().toString())) {
                            tvMaterialSubmit.setEnabled(false);
                            tvMaterialSubmit.setSelected(false);
                        } else {
                            tvMaterialSubmit.setEnabled(true);
                            tvMaterialSubmit.setSelected(true);
                        }
                        // When the text is empty and nothing was removed, the counter and draft
                        // are left alone.
                        if (before == 0 && TextUtils.isEmpty(editText.getText().toString())) {
                            return;
                        }
                        tvInputCount.setText(activity.getString(R.string.mission_info_level,
                                String.valueOf(editText.getText().toString().length()), Integer.valueOf(2000)));
                        // Only the focused page writes the draft, so text set into the pooled
                        // editor for another page is not saved under this question.
                        if (position == focusedIndex) {
                            question.getUser_answer().setLongAnswer(editText.getText().toString());
                            answerSubmitter.saveAnswerWithoutSubmitOrUpload(question.getId(), 3, editText.getText().toString(),
                                    question.getUser_answer().getSelectPhoto());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                });
                // Three-column grid that does not scroll on its own, leaving scrolling to the
                // page.
                YQFullyGridLayoutManager photoLayoutManager = new YQFullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                photoRecycler.setLayoutManager(photoLayoutManager);
                // Photo picker grid; its add button opens the gallery.
                final YQPhotoSelectAdapter photoAdapter = new YQPhotoSelectAdapter(activity, new YQPhotoSelectAdapter.OnAddPicClickListener() {
                    @Override
                    public void onAddClick() {
                        activity.isReturning = true;
                        // Gallery picker for up to 9 images with compression, preselecting the
                        // current photos; the result goes to the activity with request code 188,
                        // and onPhotosSelected applies such a list.
                        com.luck.picture.lib.PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).imageEngine(app.image.glide.PictureGlideEngine.INSTANCE).maxSelectNum(9).imageSpanCount(3).isCamera(false).minSelectNum(1).selectionMode(2)
                                .enableCrop(false).compress(true).previewImage(true).isZoomAnim(true).freeStyleCropEnabled(true)
                                .selectionData(question.getUser_answer().getSelectPhoto()).forResult(188);
                    }
                });
                // Submitting copies the text, locks the editor, shows the answer and score details
                // and submits the homework_correct string with flag 1, as if scored correct.
                tvMaterialSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        question.getUser_answer().setLongAnswer(editText.getText().toString());
                        if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                            photoRecycler.setVisibility(View.GONE);
                        } else {
                            photoRecycler.setVisibility(View.VISIBLE);
                            photoAdapter.setAddEnabled(false);
                            photoAdapter.notifyDataSetChanged();
                        }
                        tvYourAnswer.setText(question.getUser_answer().getLongAnswer());
                        answerPhotoAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                        answerPhotoAdapter.notifyDataSetChanged();
                        if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                            yourAnswerRecycler.setVisibility(View.GONE);
                        } else {
                            yourAnswerRecycler.setVisibility(View.VISIBLE);
                        }
                        tvMaterialSubmit.setVisibility(View.GONE);
                        editText.setEnabled(false);
                        photoRecycler.setVisibility(View.GONE);
                        tvLookAnalyze.setVisibility(View.GONE);
                        llExamDetails.setVisibility(View.VISIBLE);
                        standardScore.setVisibility(View.VISIBLE);
                        rlMaterialSubmit.setVisibility(View.GONE);
                        activity.isAnswerPending = true;
                        activity.submitAnswer(activity.getString(R.string.homework_correct), 1, true);
                        applySelfScore(true, correctBtn, errorBtn, explainParent, question, subYourAnswer,
                                subParent, llExamDetails, standardScore, position);
                    }
                });
                editText.setEnabled(true);
                photoAdapter.setRemoveListener(new YQPhotoSelectAdapter.OnPhotoRemoveListener() {
                    @Override
                    public void onRemove(int index, LocalMedia localMedia) {
                        // Submit state and draft are re-checked 100 ms after the removal callback;
                        // the draft keeps the submitted flag from isAnswerSubmit.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (question.getUser_answer().getSelectPhoto().isEmpty()
                                        && TextUtils.isEmpty(editText.getText().toString())) {
                                    tvMaterialSubmit.setEnabled(false);
                                    tvMaterialSubmit.setSelected(false);
                                } else {
                                    tvMaterialSubmit.setEnabled(true);
                                    tvMaterialSubmit.setSelected(true);
                                }
                                answerSubmitter.saveAnswerWithoutUpload(question.getId(), 3, editText.getText().toString(),
                                        question.isAnswerSubmit() ? 1 : 0, question.getUser_answer().getSelectPhoto());
                            }
                        }, 100L);
                    }
                });
                photoAdapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(int index, View v) {
                        if (question.getUser_answer().getSelectPhoto().size() > index) {
                            LocalMedia media = (LocalMedia) question.getUser_answer().getSelectPhoto().get(index);
                            String url = ApiUrls.getCdnUrlForEnv() + media.getCompressPath();
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/question/image")
                                    .withString("INTENT_FORWARD_TAG", "YQCardDetailActivity")
                                    .withString("INTENT_IMAGE_URL", url).navigation();
                        }
                    }
                });
                photoAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                photoRecycler.setAdapter(photoAdapter);
                // Subjective pages call bindExplain here; the other modes call it after the mode
                // switch.
                bindExplain(view, question, position);
                // When the material is empty or equals the question text, the text moves into the
                // material with id 1 and the trunk is hidden, so it appears once in the material
                // panel.
                if (!TextUtils.isEmpty(question.getMaterial())
                        && !question.getQuestionTrunk().equals(question.getMaterial())) {
                    questionTrunk.setVisibility(View.VISIBLE);
                    renderHtmlText(question.getQuestionTrunk(), questionTrunk, question.getRenderMode(), question.getType());
                } else {
                    question.setMaterialId(1);
                    question.setMaterial(question.getQuestionTrunk());
                    questionTrunk.setVisibility(View.GONE);
                }
            } else if (question.getRenderMode() == 4) {
                // 连线题
                gapQuestion.setVisibility(View.GONE);
                // Link mode shows the link view unanswered; bindLinkQuestion wires its submit.
                lineExplain.setVisibility(View.VISIBLE);
                linkView.setVisibility(View.VISIBLE);
                linkView.setQuestion(question, false);
                bindLinkQuestion(question, linkView, btnSubmitOutside, explainParent, lineExplain, position);
            } else {
                // Other render modes show no input.
                linkView.setVisibility(View.GONE);
                answerSelected.setVisibility(View.GONE);
                gapQuestion.setVisibility(View.GONE);
            }

            // Question text is rendered with the question type as its section prefix.
            if (question.getRenderMode() != 3) {
                bindExplain(view, question, position);
                renderHtmlText(question.getQuestionTrunk(), questionTrunk, question.getRenderMode(), question.getType());
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            RelativeLayout.LayoutParams sliderParentParams = new RelativeLayout.LayoutParams(-1, -2);
            RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(-2, -2);
            RelativeLayout.LayoutParams materialParams = new RelativeLayout.LayoutParams(-1, -2);
            // With material the skin goes on the material-side image, otherwise on the plain one;
            // the other image is hidden.
            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                skinBackground = view.findViewById(R.id.iv_skin_bg_trunk);
                view.findViewById(R.id.iv_skin_bg).setVisibility(View.GONE);
            } else {
                skinBackground = view.findViewById(R.id.iv_skin_bg);
                view.findViewById(R.id.iv_skin_bg_trunk).setVisibility(View.GONE);
            }
            loadSkinBackground();
            // Material questions show the slider and the material panel; fill-in also keeps its
            // question block visible.
            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                if (question.getRenderMode() == 5) {
                    gapQuestion.setVisibility(View.VISIBLE);
                } else {
                    gapQuestion.setVisibility(View.GONE);
                }
                slider.setVisibility(View.VISIBLE);
                questionMaterialTrunk.setVisibility(View.VISIBLE);
                renderHtmlText(question.getShowMaterial(), questionMaterialTrunk, 999, "");
                // A new material id gets fresh layout params sized from AppConstants and saved on
                // the question; the same material as the previous page reuses the params saved on
                // this question.
                if (activity.currentMaterialId != question.getMaterialId()) {
                    activity.currentMaterialId = question.getMaterialId();
                    int materialHeight = materialParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    sliderParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                    sliderParentParams.topMargin = materialHeight;
                    question.setSliderViewLayoutParams(sliderParams);
                    question.setWebViewParams(sliderParentParams);
                    question.setMaterialWebViewLayoutParams(materialParams);
                    gapSliderParent.setLayoutParams(sliderParentParams);
                    slider.setLayoutParams(sliderParams);
                    materialTrunk.setLayoutParams(materialParams);
                } else {
                    slider.setLayoutParams(question.getSliderViewLayoutParams());
                    gapSliderParent.setLayoutParams(question.getWebViewParams());
                    materialTrunk.setLayoutParams(question.getMaterialWebViewLayoutParams());
                }
            } else {
                // Without material the plain question text shows and the slider parent gets
                // default params.
                questionMaterialTrunk.setVisibility(View.GONE);
                questionTrunk.setVisibility(View.VISIBLE);
                slider.setVisibility(View.GONE);
                gapSliderParent.setLayoutParams(sliderParentParams);
            }
            // Answered or timed-out pages are put back in their result state.
            if (question.getUser_answer().isTimeout()
                    || !TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                if (homeworkMetadata.isSingleAndExplainJudge()) {
                    explainParent.setVisibility(View.VISIBLE);
                    loadCommentSection(view, question, position);
                }
                // Non-selection modes: link redraws answered lines, fill-in swaps to result rows
                // in single modes, and subjective in explain mode shows the score result.
                if (question.getRenderMode() != 1 && question.getRenderMode() != 2) {
                    if (question.getRenderMode() == 4) {
                        gapFill.removeAllViews();
                        gapFill.setVisibility(View.VISIBLE);
                        // Outside single modes the lines are drawn through
                        // bindQuestionOnGlobalLayout; single modes use setQuestion with true, as
                        // on submit.
                        if (!homeworkMetadata.isSingleAndExplainJudge() && !homeworkMetadata.isSingleJudge()) {
                            linkView.bindQuestionOnGlobalLayout(question, false, true);
                        } else {
                            linkView.setQuestion(question, true);
                        }
                        btnSubmitOutside.setVisibility(View.GONE);
                        if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                            addYourAnswerExplain(question, lineExplain);
                        }
                    } else if (question.getRenderMode() == 5) {
                        if (homeworkMetadata.isSingleAndExplainJudge() || homeworkMetadata.isSingleJudge()) {
                            gapFill.removeAllViews();
                            btnCommit.setVisibility(View.GONE);
                            addGapFillExplain(question, gapFill, gapExplainYourAnswer);
                        }
                    } else if (question.getRenderMode() == 3 && homeworkMetadata.isSingleAndExplainJudge()) {
                        tvLookAnalyze.setVisibility(View.GONE);
                        subParent.setVisibility(View.GONE);
                        llExamDetails.setVisibility(View.VISIBLE);
                        standardScore.setVisibility(View.VISIBLE);
                        subYourAnswer.setVisibility(View.GONE);
                        // Colours characters 4 to 6 of the result text as applySelfScore does; an
                        // empty stored answer, a timeout, shows a fixed literal instead.
                        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                            if (question.getUser_answer().getUser_answer()
                                    .contains(activity.getString(R.string.homework_correct))) {
                                tvAnswerCorrect1.setText(TextSpanUtils.getInstance().applyColorRange(activity,
                                        activity.getString(R.string.your_answer_collect), correctColorAttr.resourceId, 4, 6));
                            } else {
                                tvAnswerCorrect1.setText(TextSpanUtils.getInstance().applyColorRange(activity,
                                        activity.getString(R.string.your_answer_error), errorColorAttr.resourceId, 4, 6));
                            }
                        } else {
                            subYourAnswer.setText("\u60a8\u672a\u4f5c\u7b54");
                        }
                    }
                } else if (!homeworkMetadata.isSingleAndExplainJudge() && !homeworkMetadata.isSingleJudge()) {
                    // Selection outside single modes: timed-out questions are locked, answered
                    // ones are marked with markUserAnswers. The timeout branch binds and then
                    // clears, leaving the user answer hidden.
                    answerSelected.setItemNotClickable(question.getUser_answer().isTimeout());
                    if (!question.getUser_answer().isTimeout()) {
                        answerSelected.markUserAnswers(question.getUser_answer().getUser_answer());
                    } else {
                        answerSelected.setShowUserAnswer(true);
                        answerSelected.bindUserAnswer(question.getUser_answer().getUser_answer(), true);
                        answerSelected.clearSelections();
                        answerSelected.setShowUserAnswer(false);
                    }
                } else {
                    // Single modes: mark the correct answers and bind the user's answer, with an
                    // empty answer bound as not given.
                    btnSubmitOutside.setVisibility(View.GONE);
                    answerSelected.markCorrectAnswers();
                    answerSelected.bindUserAnswer(!TextUtils.isEmpty(question.getUser_answer().getUser_answer())
                                    ? question.getUser_answer().getUser_answer() : "",
                            !TextUtils.isEmpty(question.getUser_answer().getUser_answer()));
                }
            }
            // Background theme attribute; material questions use a second attribute in its place.
            TypedValue bgAttr = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_f6f7f8_121212, bgAttr, true);
            if (question.getMaterialId() != 0) {
                activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, bgAttr, true);
            }
            gapSliderParent.setBackgroundResource(bgAttr.resourceId);
            view.findViewById(R.id.bottom).setBackgroundResource(bgAttr.resourceId);
            // Slider touch handling is set on each show, after the layout params.
            setupSlider(slider, gapSliderParent, materialTrunk, questionMaterialTrunk, slMaterialTrunk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes ASCII and full-width punctuation in the character class, including the hyphen;
     * spaces and letters stay, so "a, b." becomes "a b".
     */
    public String stripPunctuation(String s) {
        return s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f|-]",
                "");
    }

    /**
     * Builds fill-in results for single modes: one row per blank in gapFill with the user's text
     * and a correct, wrong or empty background and icon, plus one detail line per blank in a
     * statistics view added to gapExplainYourAnswer. Each blank is judged by matchAnswer against
     * its own alternatives.
     */
    public void addGapFillExplain(YQQuestion question, LinearLayout gapFill, LinearLayout gapExplainYourAnswer) {
        String[][] rightAnswers = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
        View explainView = LayoutInflater.from(activity).inflate(R.layout.gap_explain_your_answer_item, null);
        LinearLayout answerDetail = explainView.findViewById(R.id.rl_answer_detail);
        bindStatistics(explainView, question);
        for (int i = 0; i < rightAnswers.length; i++) {
            String[] rightAnswer = rightAnswers[i];
            List<String> rightAnswerList = Arrays.asList(rightAnswer);
            StringBuilder rightAnswerBuilder = new StringBuilder();
            // Alternatives are joined with a fixed separator between them, so ["cat","kitten"]
            // gives cat, the separator, then kitten.
            for (int j = 0; j < rightAnswer.length; j++) {
                if (rightAnswer.length != 1 && j != 0) {
                    rightAnswerBuilder.append(" \u6216 " + rightAnswer[j]);
                } else {
                    rightAnswerBuilder.append(rightAnswer[j]);
                }
            }
            // Two rows per blank: fillingItem goes into gapFill and explainItem into the detail
            // list of the statistics view.
            View fillingItem = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item, null);
            View explainItem = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item1, null);
            TextView tvYourAnswer = fillingItem.findViewById(R.id.your_answer);
            RelativeLayout yourAnswerParent = fillingItem.findViewById(R.id.your_answer_parent);
            ImageView answerImg = fillingItem.findViewById(R.id.answer_img);
            ((LinearLayout) explainItem.findViewById(R.id.ll_answer_detail)).setVisibility(View.GONE);
            TextView tvExplain = explainItem.findViewById(R.id.your_answer_explain);
            TextView tvIsCorrect = explainItem.findViewById(R.id.tv_isCorrect);
            String[] userAnswers = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
            String itemText;
            int colorRes;
            // A blank counts as empty when no answer is stored or its own text is empty; empty
            // blanks get the neutral colour and the error label.
            if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && userAnswers.length > 0) {
                if (TextUtils.isEmpty(userAnswers[i])) {
                    yourAnswerParent.setBackground(ContextCompat.getDrawable(activity, emptyBgAttr.resourceId));
                    answerImg.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                    itemText = activity.getString(R.string.gap_answer_item, Integer.valueOf(i + 1), rightAnswerBuilder,
                            "\u7a7a");
                    colorRes = neutralColorAttr.resourceId;
                    tvIsCorrect.setText(R.string.error);
                    tvIsCorrect.setTextColor(ContextCompat.getColor(activity, colorRes));
                } else {
                    itemText = activity.getString(R.string.gap_answer_item, Integer.valueOf(i + 1), rightAnswerBuilder,
                            userAnswers[i]);
                    // The colour and the correct or wrong label both use the normalised
                    // matchAnswer result.
                    if (matchAnswer(rightAnswerList, userAnswers[i]) == 1) {
                        // Wrong answers use the error colour; the row background and icon below
                        // follow the same matchAnswer result.
                        colorRes = correctColorAttr.resourceId;
                    } else {
                        colorRes = errorColorAttr.resourceId;
                    }
                    if (matchAnswer(rightAnswerList, userAnswers[i]) == 1) {
                        tvIsCorrect.setText(R.string.homework_correct);
                    } else {
                        tvIsCorrect.setText(R.string.error);
                    }
                    tvIsCorrect.setTextColor(ContextCompat.getColor(activity, colorRes));
                    tvYourAnswer.setText(userAnswers[i]);
                    if (matchAnswer(rightAnswerList, userAnswers[i]) == 1) {
                        yourAnswerParent.setBackground(ContextCompat.getDrawable(activity, correctBgAttr.resourceId));
                        answerImg.setImageDrawable(ContextCompat.getDrawable(activity, correctIconAttr.resourceId));
                    } else {
                        yourAnswerParent.setBackground(ContextCompat.getDrawable(activity, errorBgAttr.resourceId));
                        answerImg.setImageDrawable(ContextCompat.getDrawable(activity, errorIconAttr.resourceId));
                    }
                }
            } else {
                yourAnswerParent.setBackground(ContextCompat.getDrawable(activity, emptyBgAttr.resourceId));
                answerImg.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                itemText = activity.getString(R.string.gap_answer_item, Integer.valueOf(i + 1), rightAnswerBuilder,
                        "\u7a7a");
                colorRes = neutralColorAttr.resourceId;
                tvIsCorrect.setText(R.string.error);
                tvIsCorrect.setTextColor(ContextCompat.getColor(activity, colorRes));
            }
            String indexText = String.valueOf(i + 1);
            // A fixed note is appended on a new line after the item text.
            String fullText = itemText
                    + "\n\u6bcf\u7a7a\u53ea\u5141\u8bb8\u586b\u5199\u4e00\u4e2a\u8bcd\uff0c\u591a\u586b\u9ed8\u8ba4\u4e3a\u586b\u5199\u9519\u8bef";
            SpannableString spannable = new SpannableString(fullText);
            // Offsets assume the gap_answer_item string places the reference at index length + 5
            // and the user answer at index length + 11 + reference length. For blank 1 with
            // reference cat, the reference span covers 6 to 9 and the answer span starts at 15 and
            // ends one character before the end of itemText.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, correctColorAttr.resourceId)),
                    indexText.length() + 5, indexText.length() + 5 + rightAnswerBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, colorRes)),
                    indexText.length() + 11 + rightAnswerBuilder.length(), itemText.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExplain.setText(spannable);
            answerDetail.addView(explainItem);
            gapFill.addView(fillingItem);
        }
        // The statistics view with all detail lines is added once, after the loop.
        gapExplainYourAnswer.addView(explainView);
    }

    /**
     * Whether the explanation section of the pooled view for position is visible; positions map to
     * views modulo the pool size.
     */
    public boolean isExplainVisible(int position) {
        List<View> views = pageViews;
        if (views == null) {
            return false;
        }
        View view = views.get(position % getVisibleCount());
        if (view == null) {
            return false;
        }
        return ((LinearLayout) view.findViewById(R.id.explain_parent)).getVisibility() == View.VISIBLE;
    }

    /**
     * Records the released position as focusedIndex, which gates the subjective draft restore and
     * saving in onShowPage.
     */
    @Override
    public void onReleasePage(int position) {
        focusedIndex = position;
    }

    /**
     * Pauses the latest player only while it is playing.
     */
    public void pauseLastPlayer() {
        if (analysisPlayer != null && analysisPlayer.isPlaying()) {
            Logger.logInfo("handleLastPlayer");
            analysisPlayer.pause4();
        }
    }

    /**
     * Forwards full-screen changes to the latest player, passing isFocus through.
     */
    public void onFullScreenChanged(boolean isFullScreen, boolean isFocus) {
        if (isFullScreen) {
            if (analysisPlayer != null) {
                analysisPlayer.enterFullScreen(isFocus);
            }
        } else {
            if (analysisPlayer != null) {
                analysisPlayer.exitFullScreen(isFocus);
            }
        }
    }

    /**
     * If the latest player is playing it is paused, its pending play cleared and it is released,
     * then rebound to the current video group without starting. The mask then shows with fresh
     * trial text, so playback restarts from the mask controls.
     */
    public void resumePlayer() {
        if (analysisPlayer != null && analysisPlayer.isPlaying()) {
            Logger.logInfo("handleLastPlayer");
            analysisPlayer.pause4();
            analysisPlayer.pendingPlay = false;
            analysisPlayer.release();
            if (parseVideo != null) {
                analysisPlayer.setVideoGroup(parseVideo, questionId);
            }
        }
        if (maskLayout != null) {
            maskLayout.setVisibility(View.VISIBLE);
            updateAuditionMask(maskLayout);
        }
    }

    /**
     * Rebuilds a released player with a new controller and callbacks and binds the video group
     * without starting playback; the error callback uses it. Here onPlayAgain ends watch tracking,
     * unlike the controller from initAnalysisPlayer.
     */
    public void setupPlayer(YQAnalysisPlayerView playerView, final YQVideoGroupBean videoGroup, final View view, final YQQuestion question) {
        if (playerView != null) {
            playerView.pause4();
            Logger.logInfo("handleLastPlayer+++");
            playerView.release();
            YQAnalysisPlayerController controllerView = new YQAnalysisPlayerController(activity);
            controllerView.setActivity(activity);
            controllerView.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
                @Override
                public void onPlayAgain() {
                    stopShareTracking();
                }

                @Override
                public void onAction(int questionId2, int id, int index) {
                    if (index == 4) {
                        showEvaluationResult(view, 1, questionId2, id);
                    } else if (index == 5) {
                        showEvaluationResult(view, 0, questionId2, id);
                    }
                    sendVideoBatch(videoGroup.getId(), index, questionId2, question.getParseVideoVersion());
                }
            });
            setupPlayerCallbacks(playerView, videoGroup, view, question);
            // Uses the field questionId, the latest bound question.
            playerView.setVideoGroup(videoGroup, questionId);
            playerView.setController(controllerView);
            playerView.toggleController();
        }
    }

    /**
     * Sets up the trial mask of the current video; it returns early without the activity, mask,
     * parseVideo or a current VIP. Purchased videos hide the trial layout and show any stored
     * verdict; otherwise the verdict views are hidden and the trial text is chosen from the trial
     * counts.
     */
    public void updateAuditionMask(View mask) {
        if (activity == null || mask == null || parseVideo == null) return;
        VipDetailBean vipDetailBean = MissionSession.getInstance().getCurrentVip();
        if (vipDetailBean == null) return;
        LinearLayout auditionLayout = mask.findViewById(R.id.ll_audition);
        TextView vipExclusiveName = mask.findViewById(R.id.iv_vip_exclusive_view);
        vipExclusiveName.setText(vipDetailBean.getName() + "专享");
        vipExclusiveName.setVisibility(View.GONE);
        // Purchased: the mask stays clickable and the stored verdict is shown without saving,
        // through ids 0.
        if (videoPurchased) {
            int eval = VideoEvaluationCache.getInstance().getEvaluationType(questionId, parseVideo.getId());
            showEvaluationResult(currentView, eval, 0, 0);
            //已购买移除View
            mask.setClickable(true);
            auditionLayout.setVisibility(View.GONE);
            //vip用户并且vip是包长的标识
            if (vipUser && payType == 2) {
                vipExclusiveName.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            // Not purchased: the mask is made non-clickable, so taps no longer reach the listener
            // set in bindParseVideo and playback starts from the listen-count button.
            mask.setClickable(false);
            auditionLayout.setVisibility(View.VISIBLE);
        }
        TextView tv_audition_content = mask.findViewById(R.id.tv_audition_content);
        TextView tv_vip_name = mask.findViewById(R.id.tv_vip_name);
        String name = vipDetailBean.getName();
        tv_vip_name.setText(activity.getString(R.string.analytical_video_is_exclusive_to_vip, name));
        TextView tv_listen_count = mask.findViewById(R.id.tv_listen_count);
        TextView tv_audition_giving = mask.findViewById(R.id.tv_audition_giving);
        RelativeLayout rl_video_analysis_evaluation_finish = currentView.findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout rl_evaluation = currentView.findViewById(R.id.rl_evaluation);

        tv_audition_giving.setVisibility(View.GONE);
        tv_listen_count.setVisibility(View.GONE);
        rl_video_analysis_evaluation_finish.setVisibility(View.GONE);
        rl_evaluation.setVisibility(View.GONE);

        // Trials used up by the count passed in: show the used-up text and the free label when
        // set.
        if (auditionCount >= AUDITION_LIMIT) {//用完了
            tv_audition_content.setText(activity.getString(R.string.number_of_auditions, AUDITION_LIMIT, name));
            tv_audition_content.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(freeLabel)) {
                tv_audition_giving.setText(freeLabel);
                tv_audition_giving.setVisibility(View.VISIBLE);
            } else {
                tv_audition_giving.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the stored trials decide: a video already tried at this key and position
            // shows as already heard; with 3 or more stored trials the used-up text shows; else
            // the remaining count, so 1 stored leaves 2.
            int size = VideoAuditionDao.getInstance().countAuditions();
            // 如果当前视频位置在缓存中存在，并且没有购买
            if (VideoAuditionDao.getInstance().hasVideo(auditionKey, parseVideoId, currentPosition)) {
                tv_audition_content.setText(activity.getString(R.string.vip_enjoy_rights_and_interests, name, TextSpanUtils.getInstance().getVipLevelCode(name)));
                tv_audition_content.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().
                        getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                tv_audition_content.setCompoundDrawablePadding(AppStateUtils.getInstance().dp2px(5.0F));
                // 显示已听过
                tv_listen_count.setVisibility(View.VISIBLE);
                tv_listen_count.setText(activity.getString(R.string.has_been_listening));
                tv_audition_giving.setVisibility(View.GONE);
            } else {
                if (size >= AUDITION_LIMIT) {//用完了
                    tv_audition_content.setText(activity.getString(R.string.number_of_auditions, AUDITION_LIMIT, name));
                    tv_audition_content.setCompoundDrawables(null, null, null, null);
                    if (!TextUtils.isEmpty(freeLabel)) {
                        tv_audition_giving.setText(freeLabel);
                        tv_audition_giving.setVisibility(View.VISIBLE);
                    } else {
                        tv_audition_giving.setVisibility(View.GONE);
                    }
                } else {//还有
                    tv_audition_content.setText(activity.getString(R.string.vip_enjoy_rights_and_interests, name, TextSpanUtils.getInstance().getVipLevelCode(name)));
                    tv_audition_content.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().
                            getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                    tv_audition_content.setCompoundDrawablePadding(AppStateUtils.getInstance().dp2px(5.0F));
                    //剩余的次数
                    tv_listen_count.setVisibility(View.VISIBLE);
                    tv_listen_count.setText(activity.getString(R.string.listen_count, AUDITION_LIMIT - size));
                }
            }
        }
    }

    /**
     * Login dialog used when one-key login falls back; continuing opens the note editor for the
     * captured question and note.
     */
    private void showLoginDialog() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog common = new YQInterceptLoginDialog();
        // Source 44 and request code 1002 match the one-key login call below.
        common.setAlertSource(44);
        common.setPageParams(activity.getTrackParams());
        common.setRequestCode(1002);
        common.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                openNoteBookEditPage(noteQuestionId, noteBook);
            }
        });
        common.setTextChangeListener(new YQInterceptLoginDialog.OnTextChangeListener() {
            @Override
            public void onBindDescription(TextView tv) {
                tv.setText("注册/登录后，笔记内容将会与您的账户绑定，可在多设备中查看");
            }
        });
        if (!common.isAdded()) {
            ft.add(common, "InterceptLoginDialog");
            ft.commitAllowingStateLoss();
        } else {
            common.dismiss();
        }
    }


    /**
     * Starts one-key login when the activity has a page tracker. The fallback lambda shows the
     * login dialog and the last lambda stores the login-enabled flag.
     */
    private void showOneKeyLogin() {
        if (activity != null && activity.pageTracker != null) {
            YQSYLoginUtils.getInstance().startOneKeyLoginInternal(this.activity, this.activity.getTrackParams(), "SY_ONE_KEY_TYPE_NO_BLOCK", 44, 1002, new YQSYLoginUtils.OneKeyListener() {
                @Override
                public void onLoginStatus(int status) {

                }

                @Override
                public void onLoginResult(int status) {
                    // Only status 1 opens the note editor; other statuses do nothing here.
                    if (status == 1) {
                        openNoteBookEditPage(noteQuestionId, noteBook);
                    }
                }
            }, () -> showLoginDialog(), (nextAnswer) -> setLoginEnabled(nextAnswer));
        }
    }

    /**
     * Reports a video activity event. Types used here: 1 on load in single modes, 2 when playback
     * is started from the panel, 4 and 5 for verdicts, and controller action indexes as passed.
     */
    private void sendVideoBatch(int id, int type, int questionId, String version) {
        YQBatchBean batch = new YQBatchBean();
        batch.setVideo_id(id);
        batch.setType(type);
        batch.setQuestion_id(questionId);
        batch.setVersion(version);
        FeedbackUploader.getInstance().logVideoActive(activity, batch);
    }

    /**
     * Builds the correct link pairs as text: the comma list is split, each side's mark is replaced
     * by its selection value and joined with a hyphen, and each pair ends with a semicolon and
     * newline. With A mapped to cat and 1 to meow, A-1 becomes cat-meow;. A mark with no selection
     * appends the text null.
     */
    private void addYourAnswerExplain(YQQuestion question, LinearLayout parent) {
        View yourAnswerExplain = LayoutInflater.from(activity).inflate(R.layout.gap_explain_link_line_answer_item, null);
        UnderlineTextView yourAnswerExplainText = yourAnswerExplain.findViewById(R.id.your_answer_explain);
        String yourAnswer = question.getAnswer().getAnswer();
        String[] yourAnswers = yourAnswer.split(",");
        Map<String, String> yourAnswerSelections = new HashMap<>();
        for (YQQuestion.Selections selections : question.getSelections()) {
            yourAnswerSelections.put(selections.getMark(), selections.getValue());
        }
        StringBuilder yourAnswerBuilder = new StringBuilder();
        for (int i = 0; i < yourAnswers.length; i++) {
            String[] yourAnswerItem = yourAnswers[i].split("-");
            for (int j = 0; j < yourAnswerItem.length; j++) {
                String yourAnswerSelection = yourAnswerSelections.get(yourAnswerItem[j]);
                yourAnswerBuilder.append(yourAnswerSelection);
                if (j < yourAnswerItem.length - 1) {
                    yourAnswerBuilder.append("-");
                }
            }
            yourAnswerBuilder.append(";");
            yourAnswerBuilder.append("\n");
        }
        // Rendered as HTML, then the statistics are filled on the same item view.
        renderQuestionText(yourAnswerBuilder.toString(), yourAnswerExplainText);
        bindStatistics(yourAnswerExplain, question);
        parent.addView(yourAnswerExplain);
    }

    /**
     * Builds the note card: with text or images it shows the text, up to three thumbnails and an
     * edit button; without, an add button. The button captures the question and note, then opens
     * the editor directly or starts one-key login when no phone is bound.
     */
    private void renderNote(View view, final YQQuestion question) {
        TextView tvNote = view.findViewById(R.id.tv_note);
        RelativeLayout rlImg = view.findViewById(R.id.rl_img);
        LinearLayout line = view.findViewById(R.id.ll_img);
        TextView tvEdit = view.findViewById(R.id.tv_edit_note);
        if (question.getQuestionNote() != null && (!question.getQuestionNote().getImageUrl().isEmpty() ||
                !TextUtils.isEmpty(question.getQuestionNote().getNote()))) {
            rlImg.setVisibility(View.VISIBLE);
            final NotesBookListModel notesBookListModel = question.getQuestionNote();
            tvEdit.setText(activity.getResources().getString(R.string.note_book_detail_edit));
            tvEdit.setBackground(null);
            TypedValue itemColorAttr = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.fra_teacher_info_test_icon, itemColorAttr, true);
            tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, itemColorAttr.resourceId, 0);
            tvNote.setText(notesBookListModel.getNote());
            if (notesBookListModel.getImageUrl() != null && !notesBookListModel.getImageUrl().isEmpty()) {
                line.setVisibility(View.VISIBLE);
                ImageView img1 = view.findViewById(R.id.iv_content1);
                ImageView img2 = view.findViewById(R.id.iv_content2);
                ImageView img3 = view.findViewById(R.id.iv_content3);
                img1.setVisibility(View.INVISIBLE);
                img2.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.INVISIBLE);
                // Only the first three images are shown; their click handlers rebuild each url by
                // the same prefix rule.
                for (int i = 0; i < notesBookListModel.getImageUrl().size(); i++) {
                    String mImgUrl;
                    if (notesBookListModel.getImageUrl().get(i).contains("note_book_img_")
                            || notesBookListModel.getImageUrl().get(i).contains("http")) {
                        mImgUrl = notesBookListModel.getImageUrl().get(i);
                    } else {
                        mImgUrl = ApiUrls.getCdnUrlForEnv() + notesBookListModel.getImageUrl().get(i);
                    }
                    if (i == 0) {
                        img1.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, mImgUrl, img1, R.drawable.bg_placeholder_notebook);
                    } else if (i == 1) {
                        img2.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, mImgUrl, img2, R.drawable.bg_placeholder_notebook);
                    } else if (i == 2) {
                        img3.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, mImgUrl, img3, R.drawable.bg_placeholder_notebook);
                    }
                }
                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mImgUrl;
                        if (notesBookListModel.getImageUrl().get(0).contains("note_book_img_")
                                || notesBookListModel.getImageUrl().get(0).contains("http")) {
                            mImgUrl = notesBookListModel.getImageUrl().get(0);
                        } else {
                            mImgUrl = ApiUrls.getCdnUrlForEnv() + notesBookListModel.getImageUrl().get(0);
                        }
                        openImage(mImgUrl);
                    }
                });
                img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mImgUrl;
                        if (notesBookListModel.getImageUrl().get(1).contains("note_book_img_")
                                || notesBookListModel.getImageUrl().get(1).contains("http")) {
                            mImgUrl = notesBookListModel.getImageUrl().get(1);
                        } else {
                            mImgUrl = ApiUrls.getCdnUrlForEnv() + notesBookListModel.getImageUrl().get(1);
                        }
                        openImage(mImgUrl);
                    }
                });
                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mImgUrl;
                        if (notesBookListModel.getImageUrl().get(2).contains("note_book_img_")
                                || notesBookListModel.getImageUrl().get(2).contains("http")) {
                            mImgUrl = notesBookListModel.getImageUrl().get(2);
                        } else {
                            mImgUrl = ApiUrls.getCdnUrlForEnv() + notesBookListModel.getImageUrl().get(2);
                        }
                        openImage(mImgUrl);
                    }
                });
            } else {
                line.setVisibility(View.GONE);
            }
        } else {
            rlImg.setVisibility(View.GONE);
            tvEdit.setText(activity.getResources().getString(R.string.add_note_book));
            TypedValue itemTypedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.bg_15dp_mistake_detail_note_btn, itemTypedValue, true);
            tvEdit.setBackgroundResource(itemTypedValue.resourceId);
            TypedValue topicTypedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.topic_icon_add_note, topicTypedValue, true);
            tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(topicTypedValue.resourceId, 0, 0, 0);
        }

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteQuestionId = question.getId();
                noteBook = question.getQuestionNote();
                // Without a bound phone login runs first; while loginEnabled is set the tap does
                // nothing.
                if (UserSession.getInstance().hasNoPhone()) {
                    if (!loginEnabled) {
                        showOneKeyLogin();
                    }
                } else {
                    openNoteBookEditPage(noteQuestionId, noteBook);
                }
            }
        });
    }

    /**
     * Returns whether getLocalVisibleRect reports any part of the view visible; that call
     * overwrites the screen-sized rect passed in. The view's y position in the window is stored as
     * its tag.
     */
    public static boolean isViewVisibleOnScreen(Activity activity, View view, int delay) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        location[1] += AppStateUtils.getInstance().dpToPx(delay);
        view.getLocationInWindow(location);
        view.setTag(location[1]);
        boolean result = view.getLocalVisibleRect(rect);
        if (result) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Theme lookups made on each call rather than cached like the constructor's attributes.
     */
    private int getIconYesRes() {
        TypedValue iconYesAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.icon_yes, iconYesAttr, true);
        return iconYesAttr.resourceId;
    }

    private int getParsingYesRes() {
        TypedValue topicIconParsingYesAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.topic_icon_parsing_yes, topicIconParsingYesAttr, true);
        return topicIconParsingYesAttr.resourceId;
    }

    /**
     * Returns 1 when the value equals any accepted alternative after stripPunctuation and trim,
     * else 0. Case is kept, so Cat does not match cat, while cat. does.
     */
    private int matchAnswer(List<String> answer, String value) {
        for (String provide : answer) {
            if (stripPunctuation(provide).trim()
                    .equals(stripPunctuation(value).trim())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Turns tagged question markup into styled text: formula tags, line breaks, a section prefix,
     * coloured spans, red, tcenter and line tags, and image comments each become HTML. Two copies
     * are built: first is displayed, and htmlText adds a marker after each image so a click span
     * opening that image can be placed there.
     */
    private void renderHtmlText(String question, final UnderlineTextView textView, int pos, String section) {
        //将<formula> </formula>标签转为 Latex 公式
        Pattern pattern = Pattern.compile("<formula.*?>");
        // Opening formula tags, with or without attributes, become $$; closing tags are replaced
        // right after.
        String regExpText = question;
        Matcher matcher = pattern.matcher(question);
        while (matcher.find()) {
            regExpText = regExpText.replace(matcher.group(), "$$");
        }
        regExpText = regExpText.replace("<formula>", "$$");
        regExpText = regExpText.replace("</formula>", "$$");

        // CRLF pairs become two br tags and must go first; converting lone newlines first would
        // leave a carriage return before each break.
        if (regExpText.contains("\r\n")) {
            regExpText = regExpText.replace("\r\n", "<br><br>");
        }
        if (regExpText.contains("\n")) {
            regExpText = regExpText.replace("\n", "<br>");
        }
        // A non-empty section is wrapped in parentheses and put before the text, so type X gives
        // (X).
        if (!TextUtils.isEmpty(section)) {
            section = "(" + section + ")";
        }
        String htmlText = section + regExpText;
        // first is the displayed copy and htmlText gets the same rewrites plus image markers; dot
        // tags become line tags only in first.
        String first = section + regExpText;
        //将 <dot></dot> 标签替换成 <line></line>
        first = first.replace("<dot>", "<line>");
        first = first.replace("</dot>", "</line>");
        // Non-greedy match from an opening span to the first span> after it; any match with a
        // color style gets its opening tag replaced by a red one, keeping the content.
        Pattern spanPattern = Pattern.compile("<span.*?span>");
        Matcher spanMatcher = spanPattern.matcher(first);
        while (spanMatcher.find()) {
            if (spanMatcher.group().contains("style=\"color")) {
                String vlu = "<span style=\"color:red\">" + spanMatcher.group().substring(spanMatcher.group().indexOf(">") + 1);
                first = first.replace(spanMatcher.group(), vlu);
                htmlText = htmlText.replace(spanMatcher.group(), vlu);
            }
        }
        // Red tags become red spans, with the closing tag rewritten to a span close.
        Pattern redPattern = Pattern.compile("<red.*?red>");
        Matcher redMatcher = redPattern.matcher(first);
        while (redMatcher.find()) {
            String vlu = "<span style=\"color:red\">" + redMatcher.group().substring(redMatcher.group().indexOf(">") + 1);
            if (vlu.contains("</red>")) {
                vlu = vlu.replace("</red>", "</span>");
            }
            first = first.replace(redMatcher.group(), vlu);
            htmlText = htmlText.replace(redMatcher.group(), vlu);
        }

        // tcenter content is wrapped in a centred block.
        Pattern tcenterPattern = Pattern.compile("<tcenter.*?tcenter>");
        Matcher tcenterMatcher = tcenterPattern.matcher(first);
        while (tcenterMatcher.find()) {
            String vlu = tcenterMatcher.group();
            vlu = vlu.substring(vlu.indexOf(">") + 1);
            vlu = vlu.replace("</tcenter>", "");
            vlu = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + vlu + "</span></div>";
            first = first.replace(tcenterMatcher.group(), vlu);
            htmlText = htmlText.replace(tcenterMatcher.group(), vlu);
        }
        //将 <line></line> 标签替换成 <u></u>
        Pattern linePattern = Pattern.compile("<line.*?line>");
        // Line tags become underline; since dot tags were turned into line tags above, dot content
        // is underlined too.
        Matcher matcher1 = linePattern.matcher(first);
        while (matcher1.find()) {
            String chval = matcher1.group();
            chval = chval.substring(chval.indexOf(">") + 1);
            chval = chval.replace("</line>", "");
            chval = "<u>" + chval + "</u>";
            first = first.replace(matcher1.group(), chval);
            htmlText = htmlText.replace(matcher1.group(), chval);
        }
        // Image comments carry a path after the first ] and end with [/img]-->; an optional
        // (w:..,h:..,) suffix is split off. <!--[img]x.png[/img]--> yields x.png, which
        // buildCdnUrl then prefixes.
        Pattern p2 = Pattern.compile("<!--.*?-->");
        Matcher m2 = p2.matcher(first);
        Map<String, String> urls = new LinkedHashTreeMap<>();
        while (m2.find()) {
            String group = m2.group();
            String flag = group.substring(group.indexOf("]") + 1).replace("[/img]-->", "");
            String mImgUrl = group.substring(group.indexOf("]") + 1).replace("[/img]-->", "");
            String splitW = "";
            String splitH = "";
            if (mImgUrl.contains("(")) {
                String[] urlStr = mImgUrl.split("\\(");
                mImgUrl = urlStr[0];
                String otherUrl = urlStr[1];
                splitW = otherUrl.substring(otherUrl.indexOf("w:"), otherUrl.indexOf(","));
                splitW = splitW.substring(2);
                splitH = otherUrl.substring(otherUrl.indexOf("h:"), otherUrl.lastIndexOf(","));
                splitH = splitH.substring(2);
            }
            mImgUrl = buildCdnUrl(mImgUrl);
            String img = "<img src=\"" + mImgUrl + "\" />";
            // htmlText gets the img tag followed by *@@* and the url, so the image's position can
            // be located after HTML parsing.
            String ck = "<img src=\"" + mImgUrl + "\" />*@@*" + mImgUrl;
            Logger.logInfo("lll" + mImgUrl);
            first = first.replace(group, img);
            htmlText = htmlText.replace(group, ck);
            // Keyed by url, so repeated uses of one image collapse into one entry.
            urls.put(mImgUrl, ck);
        }
        //将 <dot></dot> 标签替换成点
        Pattern pattern3 = Pattern.compile("<dot.*?dot>");
        Matcher matcher3 = pattern3.matcher(first);
        Map<Integer, Integer> map = new LinkedHashTreeMap<>();
        while (matcher3.find()) {
            String chval = matcher3.group();
            chval = chval.substring(chval.indexOf(">") + 1);
            chval = chval.replace("</dot>", "");
            map.put(first.indexOf(matcher3.group()), first.indexOf(matcher3.group()) + chval.length());
            first = first.replace(matcher3.group(), chval);
        }
        // Transparent highlight and link colours keep the image click spans from changing how the
        // text looks.
        textView.setHighlightColor(this.activity.getResources().getColor(android.R.color.transparent));
        textView.setLinkTextColor(this.activity.getResources().getColor(android.R.color.transparent));
        textView.setMovementMethod(SpanTouchMovement.getInstance());
        Spanned sp;
        Spanned sp1 = null;
        SpannableString spannableString1;

        // Without images the simpler ExamUrls.fromHtml path is used and no click spans are added.
        if (urls.isEmpty()) {
            spannableString1 = new SpannableString(ExamUrls.fromHtml(first));
        } else {
            // 兼容各个版本加载显示html
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Both copies are parsed with the same image getter; each img tag becomes one
                // object character, so the two parsed strings line up up to each marker.
                sp = Html.fromHtml(first, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
                sp1 = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
            } else {
                sp = Html.fromHtml(first, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
                sp1 = Html.fromHtml(htmlText, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
            }
            Logger.logInfo(sp.toString() + "..........." + sp1.toString());
            spannableString1 = new SpannableString(sp);
            SpannableString ck = new SpannableString(sp1);
            // Plain text of the marked copy, used to find marker offsets.
            String html = ck.toString();
            textView.setMovementMethod(SpanTouchMovement.getInstance());
            for (Map.Entry<String, String> entry : urls.entrySet()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openImagePage("YQMistakeExplainActivity", entry.getKey());
                    }
                };
                // The marker's offset in the marked text equals the offset just after the image
                // character in the displayed text, so the span covers index - 1 to index. Removing
                // each marker keeps later offsets aligned. Text ab then an image: the image
                // character is at 2 and the marker at 3, so the span covers 2 to 3.
                String k = "*@@*" + entry.getKey();
                if (html.contains(k)) {
                    int index = html.indexOf(k);
                    html = html.replace(k, "");
                    Logger.logInfo("33333" + k);
                    Logger.logInfo(index + "][]]" + html);
                    // Markers beyond the displayed length get no span.
                    if (index <= spannableString1.length()) {
                        spannableString1.setSpan(clickableSpan, index - 1, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        // Hands the spannable to UnderlineTextView with the correct colour, the pos value and the
        // section.
        textView.setUnderlineText(spannableString1, false, ContextCompat.getColor(activity, correctColorAttr.resourceId), pos, section);
    }

    /**
     * Simpler renderer for generated answer text: formula tags become $$ and image comments become
     * img tags, then the HTML is shown with pos 999 and a fixed section.
     */
    private void renderQuestionText(String text, final UnderlineTextView textView) {
        Pattern p = Pattern.compile("<formula.*?>");
        Matcher m = p.matcher(text);
        while (m.find()) {
            text = text.replace(m.group(), "$$");
        }
        Pattern p2 = Pattern.compile("<!--.*?-->");
        Matcher m2 = p2.matcher(text);
        while (m2.find()) {
            String mImgUrl = m2.group().substring(m2.group().indexOf("]") + 1).replace("[/img]-->", "");
            mImgUrl = buildCdnUrl(mImgUrl);
            String img = "<img src=\"" + mImgUrl + "\" />";
            text = text.replace(m2.group(), img);
        }
        // 兼容各个版本加载显示html
        Spanned sp = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
        } else {
            sp = Html.fromHtml(text, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
        }
        SpannableString spannableString1 = new SpannableString(sp);
        textView.setUnderlineText(spannableString1, false, ContextCompat.getColor(activity, correctColorAttr.resourceId), 999, "questionType");
    }

    /**
     * 拼接题目图片的CDN地址
     */
    private String buildCdnUrl(String url) {
        // Picks a bucket from the first two characters: (code of char 0 + code of char 1) mod 8,
        // so x.png gives (120 + 46) mod 8 = 6. A url shorter than two characters throws
        // StringIndexOutOfBoundsException.
        int index1 = url.charAt(0);
        int index2 = url.charAt(1);
        int index = (index1 + index2) % 8;
        // Each branch builds the fixed host path, then the bucket, a slash and the original path.
        if (AppSettings.getInstance().isTestEnvironment()) {
            int apiType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (apiType == 0 || apiType == 2) {
                url = "http://cdn.sample-host.example/questions/" + index + "/" + url;
            } else {
                url = "http://cdn.sample-host.example/questions/" + index + "/" + url;
            }
        } else {
            url = "http://cdn.sample-host.example/questions/" + index + "/" + url;
        }
        return url;
    }

}
