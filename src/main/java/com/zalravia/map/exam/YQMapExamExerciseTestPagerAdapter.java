/*
 * Binds exam-practice questions to a small set of page views that are inflated once and reused by
 * position modulo getCurrentVisibleCount, and picks the answer widgets by the question's render
 * mode (1 single choice, 2 multiple choice, 3 subjective with self-scoring, 4 link matching, 5 gap
 * fill). onPageLoaded resets a reused page and builds its trunk, answer area, analysis section,
 * material slider and skin, while onPageSelected prepares the analysis video of the page that
 * becomes current. Answers leave through activity.saveAnswer and a local draft store, and the host
 * activity also shares indexMap, pendingPage and dataCollector with the adapter. The video fields
 * describe only the page last prepared by initParseVideo; setVideoPayState drives its audition
 * mask, and the connectivity receiver registered after a video loads pauses or resumes playback
 * until unregisterNetworkReceiver is called.
 */
package com.zalravia.map.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedHashTreeMap;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQPhotoSelectAdapter;
import com.zalravia.base.dialog.YQExamSelfScoreDialog;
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
import com.zalravia.logicprocessor.model.message.YQAd;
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
import com.zalravia.map.missionmap.YQMissionADView;

import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.net.url.ApiUrls;
import app.common.click.FastClickChecker;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.core.common.util.ConfigManager;
import app.util.FeedbackUploader;
import com.zalravia.util.HtmlUtils;
import app.util.ImageUtils;
import app.util.MaterialStats;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.util.PreferenceStore;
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
import app.download.ImageFileUtils;
import app.context.AppContext;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class YQMapExamExerciseTestPagerAdapter extends YQPagerAdapterError {
    /**
     * Upper bound on free auditions of analysis videos. updateAuditionMask compares it both with
     * the auditionCount passed to the constructor and with VideoAuditionDao.countAuditions; with 1
     * audition recorded, the remaining count shown is 3 - 1 = 2.
     */
    private static final int maxAuditionCount = 3;
    /**
     * Theme-resolved resources for the self-score save button. showSelfScoreResult uses the
     * collect pair after a positive score is saved and the error pair after a score of zero. They
     * are resolved once in the constructor, so they follow the theme that was active when the
     * adapter was built.
     */
    private final TypedValue defaultTextColorValue;
    private final TypedValue errorButtonBackgroundValue;
    private final TypedValue collectButtonBackgroundValue;
    private final TypedValue collectTextColorValue;
    private final TypedValue errorTextColorValue;
    /**
     * When true, an answered or timed-out question shows its result at once: correct options are
     * marked, the explanation area opens and comments load. It is read from MissionSession in the
     * constructor. setSingleAndExplainJudge changes it, but a page that is already bound keeps its
     * current layout until it is bound again, although its listeners read the new value when they
     * fire.
     */
    private boolean singleAndExplainJudge;
    public YQMapExamExerciseTestActivity activity;
    /**
     * Player of the page last prepared by initParseVideo. Pause, reset, full screen and the
     * network receiver all act on this one instance and never on another page's player.
     */
    private YQAnalysisPlayerView analysisPlayer;
    /**
     * Set once any selected page has an analysis video to show; nothing in this adapter clears it.
     */
    public boolean hasParseVideo;
    /**
     * Parse video id of the selected question. updateAuditionMask uses it to ask VideoAuditionDao
     * whether this video has already been auditioned.
     */
    private int parseVideoId;
    /**
     * Video loaded for the selected page. initParseVideo replaces it with an empty bean before the
     * request, so a tap made before the load completes sees that bean's id. loadParseVideo later
     * stores the server result, which may be null.
     */
    private YQVideoGroupBean videoGroup;
    /**
     * Mask and root view of the page last passed to initParseVideo; updateAuditionMask and
     * resetParseVideo look up their views inside these.
     */
    private RelativeLayout videoMaskLayout;
    private View videoRootView;
    /**
     * Id of the question whose video was last prepared. It is passed to the player, the evaluation
     * cache and the play records.
     */
    private int currentQuestionId;
    /**
     * Auto-rotation helpers. Both start when playback starts or full screen is left, and both stop
     * when full screen is entered or the video completes.
     */
    private RotationLockObserver rotationObserver;
    public OrientationController screenSwitchUtil;
    public int videoPlaybackState;
    public int videoPlaybackProgress;
    public int videoPlaybackDuration;
    /**
     * Skin background view of the page bound last. onPageLoaded picks either the page background
     * view or the trunk background view before it calls loadSkinBackground.
     */
    private ImageView skinBgImage;
    /**
     * Score picked in the self-score dialog. The adapter holds one value for all pages, so it
     * reflects the subjective page that was bound or scored last; onPageLoaded reloads it from the
     * question's saved answer.
     */
    private int selfScore = 0;
    /**
     * Entry type supplied by the host. Only the value 4, on a civil-servant map, enables the flow
     * ad on the all-comments page.
     */
    private int fromType;
    /**
     * Local store for subjective drafts, holding text, photos and the submit flag. It is written
     * on each edit, each photo change and each submit.
     */
    private final SubjectAnswerStore answerSubmitRecorder;
    /**
     * Note and question id captured when the note button is tapped. The login callbacks finish
     * later and still need them to open the note editor for that question.
     */
    private NotesBookListModel notesBook;
    private int notebookQuestionId;
    /**
     * Audition count and DAO key supplied by the host. An auditionCount at or above
     * maxAuditionCount shows the exhausted prompt, and auditionVariable scopes the
     * VideoAuditionDao records.
     */
    private int auditionCount = 0;
    private int auditionVariable = 0;
    /**
     * Payment state from setVideoPayState. When payPriceGreaterThan is true, the evaluation layer
     * replaces the audition prompt and new auditions are not recorded. A non-empty currentFree is
     * shown as a bonus offer once auditions run out. isVip with type 2 shows the exclusive label.
     */
    private boolean payPriceGreaterThan = false;
    private String currentFree = "";
    private boolean isVip = false;
    private int payPriceGreaterThanType = -1;
    /**
     * Position of the selected page. Together with auditionVariable and the video id it forms the
     * key of an audition record.
     */
    private int currentPosition;

    /**
     * Ads for the analysis section. The scroll listener sets or refreshes the ad view only when
     * this list is not empty.
     */
    private List<YQAd> adList = new ArrayList<>();
    /**
     * True after submitParseVideoWatched has stopped tracking, so later screen-mode changes do not
     * pause or resume a finished session. A new playback start sets it back to false.
     */
    private boolean parseVideoStarted = false;
    /**
     * Set while a one-key login is running, so repeated taps on the note button do not start a
     * second login. Dismissing the intercept dialog clears it.
     */
    private boolean loginPending = false;
    /**
     * Connectivity receiver, created lazily. isOffline records that playback was paused because no
     * usable network was seen, so the next connected broadcast knows to resume it.
     */
    private NetworkChangeReceiver networkReceiver;
    private boolean isOffline;

    /**
     * 正确的答案底色
     */
    private final TypedValue correctColorValue;

    /**
     * 错误的答案底色
     */
    private final TypedValue wrongColorValue;

    /**
     * 中立的答案底色
     */
    private final TypedValue neutralColorValue;

    /**
     * 正确填空资源文件
     */
    private final TypedValue gapAnswerCorrectValue;

    /**
     * 错误填空资源文件
     */
    private final TypedValue gapAnswerErrorValue;

    /**
     * 空白填空资源文件
     */
    private final TypedValue gapAnswerEmptyValue;

    /**
     * 正确填空图标资源文件
     */
    private final TypedValue gapAnswerCorrectIconValue;

    /**
     * 错误填空图标资源文件
     */
    private final TypedValue gapAnswerErrorIconValue;

    /**
     * 空白填空图标资源文件
     */
    private final TypedValue gapAnswerEmptyIconValue;

    /**
     * Resolves every theme color and drawable attribute once, so later bindings use resource ids
     * from the theme that is current now. initSlotPositions runs before the loop that inflates
     * getCurrentVisibleCount page views. Later code maps a question index to its view as index %
     * that count, so with a count of 3, question 7 uses view 1.
     */
    public YQMapExamExerciseTestPagerAdapter(YQMapExamExerciseTestActivity context, ArrayList<YQQuestion> jsonArray, OrientationController screenSwitchUtil, RotationLockObserver rotationObserver, int auditionCount, int auditionVariable, int fromType) {
        questions = jsonArray;
        activity = context;
        this.rotationObserver = rotationObserver;
        this.screenSwitchUtil = screenSwitchUtil;
        this.auditionCount = auditionCount;
        this.auditionVariable = auditionVariable;
        this.fromType = fromType;

        correctColorValue = new TypedValue();
        // With resolveRefs true, resolveAttribute follows attribute references, so resourceId
        // holds the final color or drawable id that ContextCompat later loads.
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, correctColorValue, true);

        wrongColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, wrongColorValue, true);

        neutralColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, neutralColorValue, true);

        gapAnswerCorrectValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, gapAnswerCorrectValue, true);

        gapAnswerErrorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, gapAnswerErrorValue, true);

        gapAnswerEmptyValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, gapAnswerEmptyValue, true);

        gapAnswerCorrectIconValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, gapAnswerCorrectIconValue, true);

        gapAnswerErrorIconValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, gapAnswerErrorIconValue, true);

        gapAnswerEmptyIconValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, gapAnswerEmptyIconValue, true);

        defaultTextColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, defaultTextColorValue, true);

        errorButtonBackgroundValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.act_sms_confirm_selector, errorButtonBackgroundValue, true);

        collectButtonBackgroundValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.sub_default, collectButtonBackgroundValue, true);

        collectTextColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, collectTextColorValue, true);

        errorTextColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, errorTextColorValue, true);

        initSlotPositions();

        pageViews = new ArrayList<>();

        for (int i = 0; i < getCurrentVisibleCount(); i++) {
            // Inflated without a parent and kept in pageViews. The same view is reused for every
            // question that maps to its slot.
            View view = LayoutInflater.from(context).inflate(R.layout.item_map_exam_exercise, null);

            pageViews.add(view);
        }

        // The reveal-on-answer mode is taken from the mission session when the adapter is
        // constructed.
        singleAndExplainJudge = MissionSession.getInstance().isExamSingleJudge();
        answerSubmitRecorder = new SubjectAnswerStore();
    }

    /**
     * Opens the note editor for a question together with its current note, if any. Request code 80
     * lets the activity tell this result apart from the comments page (97), the picture picker
     * (188) and login (1002), which are also started from this adapter.
     */
    private void navigateNoteBookEdit(int id, NotesBookListModel notesBean) {
        ARouter.getInstance()
                .build("/mine/note_book_edit")
                .withInt("questionId", id)
                .withParcelable("notesBean", notesBean)
                .navigation(activity, 80);
    }

    /**
     * 打开图片
     *
     * @param imgUrl 图片地址
     */
    private void openChallengePage(String imgUrl) {
        // Note images open with the forward tag YQChallengeActivity, while images inside rendered
        // question HTML use YQMistakeExplainActivity.
        openQuestionImage("YQChallengeActivity", imgUrl);
    }

    /**
     * The dialog's dismiss listener calls this to clear the pending flag; the one-key helper
     * reports its pending state through setLoginPending.
     */
    private void clearLoginPending() {
        loginPending = false;
    }

    private void setLoginPending(boolean pending) {
        loginPending = pending;
    }

    /**
     * Requests the question's analysis video asynchronously and fills the video card of
     * videoRootView. On success it stores videoGroup and hides the card when the video is missing
     * or taken off. Otherwise it refreshes the audition mask, logs a type-1 play record, shows the
     * cover and duration, and registers the connectivity receiver. On failure only the reload
     * layout is shown, and its button calls this method again.
     */
    private void loadParseVideo(final YQQuestion question) {
        // A one-element array lets the anonymous callback assign the result, because captured
        // locals must be effectively final.
        YQVideoGroupBean[] video = new YQVideoGroupBean[1];
        TextView tvDuration = videoRootView.findViewById(R.id.tv_video_analysis_duration);
        RelativeLayout rlVideoExpired = videoRootView.findViewById(R.id.rl_video_expired);
        ImageView ivCover = videoRootView.findViewById(R.id.iv_video_analysis_cover);
        RelativeLayout reload = videoRootView.findViewById(R.id.rl_video_again_reload);
        Injection.provideMapFunctionRepository().videoQuery(question.getParseVideoId(), new YQMapFunctionDataSource.GetVideoQueryCallback() {
            @Override
            public void onVideoQueryLoaded(YQQuestionVideoModel videoQueryModel) {
                // Results can arrive after the page is gone, so views are touched only while the
                // activity is alive.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    video[0] = videoQueryModel.getVideo();
                    videoGroup = video[0];
                    reload.setVisibility(View.GONE);
                    // A missing or off/deleted video hides the whole analysis card. The mask, the
                    // play record and the receiver are then skipped.
                    if (videoGroup == null || videoGroup.isOffOrDelete()) {
                        videoRootView.findViewById(R.id.video_analysis).setVisibility(View.GONE);
                        return;
                    }
                    // Runs after videoGroup is assigned, because updateAuditionMask returns early
                    // while videoGroup is null.
                    updateAuditionMask(videoMaskLayout);
                    final YQVideoGroupBean videoGroup = videoQueryModel.getVideo();
                    submitVideoPlayRecord(videoGroup.getId(), 1, currentQuestionId, question.getParseVideoVersion());
                    rlVideoExpired.setVisibility(View.GONE);
                    GlideImageLoader.loadRoundedImage(activity, videoGroup.getCoverUrl(), ivCover, 7);
                    // The duration arrives in seconds and is converted to milliseconds before
                    // formatting, so 95 becomes 95000 ms.
                    String duration = TimeUtils.getInstance().formatDurationMs(videoGroup.getDuration() * 1000L);
                    tvDuration.setText(duration);
                    // Registered on every successful load so that connectivity changes can pause
                    // and resume this video.
                    registerNetworkReceiver();
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                reload.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Creates the receiver once and registers it with the activity for CONNECTIVITY_ACTION
     * broadcasts. Each call registers that same instance again; unregisterNetworkReceiver removes
     * it.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, intentFilter);

    }

    /**
     * Shows the user's skin background image on the current page. Nothing changes when no target
     * view has been chosen or night mode is on. Otherwise the view is shown when the decoration
     * has a non-empty background URL, and hidden when any part of that chain is null or empty.
     */
    private void loadSkinBackground() {
        if (skinBgImage == null) {
            return;
        }
        if (AppSettings.getInstance().isNightMode()) {
            return;
        }

        YQUserDecoration skinDecoration = UserSession.getInstance().getSkinDecoration();
        skinBgImage.setVisibility(View.VISIBLE);
        if (skinDecoration != null && skinDecoration.getProfileUrls() != null && skinDecoration.getProfileUrls().getBgImg() != null && !skinDecoration.getProfileUrls().getBgImg().equals("")) {
            GlideImageLoader.loadImageNoPlaceholder(activity, skinDecoration.getProfileUrls().getBgImg(), skinBgImage);
        } else {
            skinBgImage.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the mask and the audition prompt, then attaches playback callbacks that link
     * orientation handling, audition records, evaluation markers and watch tracking to this video.
     * The callbacks capture the given player, video, view and question, so each bind installs a
     * listener for exactly that page.
     */
    private void bindVideoListener(final YQAnalysisPlayerView analysisPlayer, final YQVideoGroupBean video, final View view, final YQQuestion question) {
        RelativeLayout rlVideoAnalysisMask = view.findViewById(R.id.rl_video_analysis_mask);
        LinearLayout llAudition = rlVideoAnalysisMask.findViewById(R.id.ll_audition);
        rlVideoAnalysisMask.setVisibility(View.GONE);
        llAudition.setVisibility(View.GONE);
        analysisPlayer.setOnLightVideoCompleteListener(new YQAnalysisPlayerView.VideoPlayListener() {
            @Override
            public void onVideoComplete() {
                // Completion stops auto-rotation and ends the watch tracking.
                screenSwitchUtil.stop();
                rotationObserver.unregister();
                submitParseVideoWatched();
            }

            @Override
            public void onFullScreenToggle(boolean isFullScreen) {
                // Entering full screen stops the rotation helpers so the orientation stays fixed;
                // leaving it starts them again.
                if (isFullScreen) {
                    screenSwitchUtil.stop();
                    rotationObserver.unregister();
                } else {
                    screenSwitchUtil.start2(activity);
                    rotationObserver.register();
                }
            }

            @Override
            public void onVideoStart() {
                screenSwitchUtil.start2(activity);
                rotationObserver.register();
                rlVideoAnalysisMask.setVisibility(View.GONE);
                llAudition.setVisibility(View.GONE);
                // Stores a play marker for this question and video. The helpful and not-understood
                // buttons refuse a rating until this marker exists.
                VideoEvaluationCache.getInstance().savePlay(question.getId(), video.getId());

                // Only unpaid playback of a video not yet recorded under this key counts as an
                // audition. Replays and paid plays therefore do not use up one of the
                // maxAuditionCount auditions.
                if (!VideoAuditionDao.getInstance().hasVideo(auditionVariable, video.getId(), currentPosition) && !payPriceGreaterThan) {
                    VideoAuditionDao.getInstance().insertAudition(auditionVariable, video.getId(), currentPosition);
                }

                // A new session resets parseVideoStarted so that screen-mode changes can pause and
                // resume tracking again.
                if (activity != null && activity.dataCollector != null) {
                    parseVideoStarted = false;
                    activity.dataCollector.startTracking(video.getId(), question.getId(), -1, -1, -1, String.valueOf(2));
                }
            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoError() {
                // On error the mask returns with its current audition state, and restartParseVideo
                // rebuilds the player without autoplay.
                rlVideoAnalysisMask.setVisibility(View.VISIBLE);
                updateAuditionMask(rlVideoAnalysisMask);
                restartParseVideo(analysisPlayer, video, view, question);
            }

            @Override
            public void onVideoGroupBind(YQVideoGroupBean videoGroupBean) {
            }

            @Override
            public void onScreenModeChanged(int currentMode, boolean isPause) {
                // Once tracking has been stopped, pause and resume events must not reopen it.
                if (parseVideoStarted)
                    return;

                if (activity != null && activity.dataCollector != null && video != null) {
                    if (isPause) {
                        activity.dataCollector.pauseTracking(video.getId());
                    } else {
                        activity.dataCollector.resumeTracking();
                    }
                }
            }
        });

    }

    /**
     * Converts question HTML that contains custom tags into a spannable for the given
     * UnderlineTextView. It rewrites formula, span, red, tcenter, line and comment-wrapped image
     * markers into HTML the platform parser understands. It keeps a second copy in which a marker
     * follows each image, so image positions can be found in plain text. Images become clickable
     * spans that open the image viewer, and the result goes to setUnderlineText with renderMode
     * and title. It also clears and refills activity.indexMap, so the map belongs to the text
     * rendered last.
     */
    private void renderQuestionHtml(String html, final UnderlineTextView textView, int renderMode, String title) {
        // 处理换行，公式等
        Pattern p = Pattern.compile("<formula.*?>");
        Matcher m = p.matcher(html);
        String handleHtml = html;
        while (m.find()) {
            handleHtml = handleHtml.replace(m.group(), "$$");
        }
        handleHtml = handleHtml.replace("<formula>", "$$");
        handleHtml = handleHtml.replace("</formula>", "$$");

        if (activity.indexMap != null) {
            activity.indexMap.clear();
        }

        // CRLF is handled before LF, so "a\r\nb" becomes "a<br><br>b". If "\n" were replaced
        // first, a bare "\r" would remain.
        if (handleHtml.contains("\r\n")) {
            handleHtml = handleHtml.replace("\r\n", "<br><br>");
        }

        if (handleHtml.contains("\n")) {
            handleHtml = handleHtml.replace("\n", "<br>");
        }

        // A non-empty title is shown in parentheses before the text, so "单选" renders as "(单选)...";
        // an empty title adds nothing.
        if (!TextUtils.isEmpty(title)) {
            title = "(" + title + ")";
        }

        // handleHtmlImg is forked here, before the dot rewrite. It then receives the same span,
        // red, center, line and image rewrites, but its images also carry a marker.
        String handleHtmlImg = title + handleHtml;
        handleHtml = title + handleHtml;

        // 将dot标签替换为line标签
        handleHtml = handleHtml.replace("<dot>", "<line>");
        handleHtml = handleHtml.replace("</dot>", "</line>");

        // 处理span标签
        Pattern pSpan = Pattern.compile("<span.*?span>");
        Matcher matcherSpan = pSpan.matcher(handleHtml);
        while (matcherSpan.find()) {
            // The non-greedy pattern ends at the first "span>", which is the closing tag. Any span
            // whose markup contains style="color" keeps its content but gets a red style, so <span
            // style="color:#00f">x</span> becomes <span style="color:red">x</span>.
            if (matcherSpan.group().contains("style=\"color")) {
                //替换成红色标签
                String spanGroup = matcherSpan.group();
                String str = matcherSpan.group();
                int gtIndex = str.indexOf(">");
                String groupStr = str.substring(gtIndex + 1);
                String groupStr1 = "<span style=\"color:red\">" + groupStr;
                handleHtml = handleHtml.replace(spanGroup, groupStr1);
                handleHtmlImg = handleHtmlImg.replace(spanGroup, groupStr1);
            }
        }

        // 处理红色标签
        Pattern pRed = Pattern.compile("<red.*?red>");
        Matcher matcherRed = pRed.matcher(handleHtml);
        while (matcherRed.find()) {
            //替换成红色标签
            String redGroup = matcherRed.group();
            String str = matcherRed.group();
            int gtIndex = str.indexOf(">");
            // For <red>x</red>, the text after the first ">" is "x</red>", and it is rewrapped as
            // <span style="color:red">x</span>.
            String groupStr = str.substring(gtIndex + 1);
            String groupStr1 = "<span style=\"color:red\">" + groupStr;
            if (groupStr1.contains("</red>")) {
                groupStr1 = groupStr1.replace("</red>", "</span>");
            }
            handleHtml = handleHtml.replace(redGroup, groupStr1);
            handleHtmlImg = handleHtmlImg.replace(redGroup, groupStr1);
        }
        // 处理居中标签
        Pattern pTcenter = Pattern.compile("<tcenter.*?tcenter>");
        Matcher matcherTcenter = pTcenter.matcher(handleHtml);
        while (matcherTcenter.find()) {
            //替换成居中标签
            String tCenterGroup = matcherTcenter.group();
            String str = matcherTcenter.group();
            int gtIndex = str.indexOf(">");
            // The text after the opening tag, with the closing tag removed, is wrapped in a div
            // holding a centered span.
            String groupStr = str.substring(gtIndex + 1);
            groupStr = groupStr.replace("</tcenter>", "");
            String groupStr1 = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + groupStr + "</span></div>";
            handleHtml = handleHtml.replace(tCenterGroup, groupStr1);
            handleHtmlImg = handleHtmlImg.replace(tCenterGroup, groupStr1);
        }
        // 处理line标签
        Pattern pLine = Pattern.compile("<line.*?line>");
        Matcher matcherLine = pLine.matcher(handleHtml);
        while (matcherLine.find()) {
            //替换成下划线标签
            String line = matcherLine.group();
            String str = matcherLine.group();
            int gtIndex = str.indexOf(">");
            // <line>x</line> becomes <u>x</u>, so both line tags and the former dot tags render
            // underlined.
            String groupStr = str.substring(gtIndex + 1);
            groupStr = groupStr.replace("</line>", "");
            groupStr = "<u>" + groupStr + "</u>";
            handleHtml = handleHtml.replace(line, groupStr);
            handleHtmlImg = handleHtmlImg.replace(line, groupStr);
        }
        // 处理图片标签
        Pattern pImg = Pattern.compile("<!--.*?-->");
        Matcher matcherImg = pImg.matcher(handleHtml);
        Map<String, String> imgMap = new LinkedHashTreeMap<>(); // 用于存放图片标识
        while (matcherImg.find()) {
            String line = matcherImg.group();
            String str = matcherImg.group();
            // An image marker is an HTML comment. The file name is the text after the first "]"
            // with the trailing "[/img]-->" removed, and when a "(" follows the name only the part
            // before it is kept. buildCdnImageUrl then turns the name into a URL.
            int gtIndex = str.indexOf("]");
            String groupStr = str.substring(gtIndex + 1);
            groupStr = groupStr.replace("[/img]-->", "");
            if (groupStr.contains("(")) {
                String[] arrStr = groupStr.split("\\(");
                groupStr = arrStr[0];                   // 文件名
                String webWidth = arrStr[1].substring(arrStr[1].indexOf("w:"), arrStr[1].indexOf(","));
                String webHeight = arrStr[1].substring(arrStr[1].indexOf("h:"), arrStr[1].lastIndexOf(","));
                webWidth = webWidth.substring(2);
                webHeight = webHeight.substring(2);
            }
            groupStr = buildCdnImageUrl(groupStr);

            String groupStr1 = "<img src=\"" + groupStr + "\" />";
            // The tagged form appends "*@@*" plus the URL after the image, which gives a
            // searchable anchor in the plain text of the second parse.
            String groupStr1Tag = "<img src=\"" + groupStr + "\" />" + "*@@*" + groupStr;
            Logger.logInfo("lll" + groupStr);
            handleHtml = handleHtml.replace(line, groupStr1);
            handleHtmlImg = handleHtmlImg.replace(line, groupStr1Tag);
            // Keyed by URL, so an image that appears twice yields one entry and one clickable
            // span; insertion order is kept.
            imgMap.put(groupStr, groupStr1Tag);
        }
        // 处理dot标签
        Pattern pDot = Pattern.compile("<dot.*?dot>");
        Matcher matcherDot = pDot.matcher(handleHtml);
        // Each dot match records its start in the HTML string and that start plus the text length,
        // so "ab<dot>cd</dot>" records 2 → 4 before the tags are removed. These are offsets into
        // the HTML string, not into the rendered text.
        if (activity.indexMap == null) {
            activity.indexMap = new LinkedHashTreeMap<>();
        }
        activity.indexMap.clear();
        while (matcherDot.find()) {
            //替换成下划线标签
            String dot = matcherDot.group();
            String str = matcherDot.group();
            int gtIndex = str.indexOf(">");
            String groupStr = str.substring(gtIndex + 1);
            groupStr = groupStr.replace("</dot>", "");
            activity.indexMap.put(handleHtml.indexOf(matcherDot.group()), handleHtml.indexOf(matcherDot.group()) + groupStr.length());
            handleHtml = handleHtml.replace(dot, groupStr);
        }

        // Transparent highlight and link colors keep clickable image spans from tinting or
        // flashing when tapped.
        textView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        textView.setLinkTextColor(activity.getResources().getColor(android.R.color.transparent));
        textView.setMovementMethod(SpanTouchMovement.getInstance());
        final SpannableString spannableString;
        // Text without images goes through HtmlUtils.parseHtml. Text with images is parsed twice
        // with an image getter, once plain and once with the markers.
        if (imgMap.isEmpty()) {
            spannableString = new SpannableString(HtmlUtils.parseHtml(handleHtml));
        } else {
            Spanned spanned;
            Spanned spanned1;
            // Html.fromHtml takes a flags argument from API 24; older devices use the overload
            // without it.
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(handleHtml, 0, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
                spanned1 = Html.fromHtml(handleHtmlImg, 0, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
            } else {
                spanned = Html.fromHtml(handleHtml, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
                spanned1 = Html.fromHtml(handleHtmlImg, new HtmlImageHelper.HtmlImageGetter(activity, textView), null);
            }

            spannableString = new SpannableString(spanned);
            SpannableString spannableString1 = new SpannableString(spanned1);
            String content = spannableString1.toString();
            textView.setMovementMethod(SpanTouchMovement.getInstance());
            for (final Map.Entry<String, String> entry : imgMap.entrySet()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openQuestionImage("YQMistakeExplainActivity", entry.getKey());
                    }
                };
                String imgSrc = "*@@*" + entry.getKey();
                if (content.contains(imgSrc)) {
                    int mm = content.indexOf(imgSrc);
                    content = content.replace(imgSrc, "");
                    Logger.logInfo("33333" + imgSrc);
                    Logger.logInfo(mm + "][]]" + content);
                    if (mm <= spannableString.length()) {
                        spannableString.setSpan(clickableSpan, mm - 1, mm, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        // The correct-answer color is used as the underline color; renderMode and title let the
        // view decide how to draw them.
        textView.setUnderlineText(spannableString, false, ContextCompat.getColor(activity, correctColorValue.resourceId), renderMode, title);

    }

    /**
     * Shows the login dialog used when a user without a phone number wants to edit a note. Alert
     * source 44 and request 1002 identify this flow. Continuing opens the note editor with the id
     * and note captured at the tap, and dismissing clears loginPending. commitAllowingStateLoss
     * lets the dialog be added even after the activity has saved its state.
     */
    private void showInterceptLoginDialog() {

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog dialog = new YQInterceptLoginDialog();
        dialog.setAlertSource(44);
        dialog.setPageParams(activity.getTrackParams());
        dialog.setRequestCode(1002);
        dialog.setDismissListener(() -> clearLoginPending());
        dialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                navigateNoteBookEdit(notebookQuestionId, notesBook);
            }
        });

        dialog.setTextChangeListener(new YQInterceptLoginDialog.OnTextChangeListener() {
            @Override
            public void onBindDescription(TextView description) {
                description.setText("注册/登录后，笔记内容将会与您的账户绑定，可在多设备中查看");
            }
        });

        if (!dialog.isAdded()) {
            ft.add(dialog, "InterceptLoginDialog");
            ft.commitAllowingStateLoss();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Starts one-key login only when the activity has a page tracker. A click type of 1 opens the
     * note editor. The fallback shows the intercept dialog, and the pending callback keeps
     * loginPending in step so repeated taps are ignored.
     */
    private void startOneKeyLogin() {
        if (activity != null && activity.pageTracker != null) {
            YQSYLoginUtils.getInstance().startOneKeyLoginInternal(
                    activity, activity.getTrackParams(), "SY_ONE_KEY_TYPE_NO_BLOCK", 44, 1002, new YQSYLoginUtils.OneKeyListener() {
                        @Override
                        public void onLoginResult(int clickType) {
                            if (clickType == 1) {
                                navigateNoteBookEdit(notebookQuestionId, notesBook);
                            }
                        }

                        @Override
                        public void onLoginStatus(int status) {
                        }
                    }, () -> showInterceptLoginDialog(), isPending ->
                            setLoginPending(isPending));
        }
    }

    /**
     * Sends a video activity record. The types used in this adapter are 1 when the video loads, 2
     * when playback starts from the mask or the audition button, 4 for helpful and 5 for not
     * understood. Controller actions forward their own type unchanged.
     */
    private void submitVideoPlayRecord(int videoId, int type, int questionId, String version) {
        YQBatchBean batchBean = new YQBatchBean();

        batchBean.setVideo_id(videoId);
        batchBean.setType(type);
        batchBean.setQuestion_id(questionId);
        batchBean.setVersion(version);

        FeedbackUploader.getInstance().logVideoActive(activity, batchBean);
    }


    /**
     * Builds the link-question review block: the question material is rendered into its text view
     * with the question's render mode and type, statistics are filled in, and the block is
     * appended to the given container.
     */
    private void bindGapLinkAnswer(YQQuestion question, LinearLayout gapFill) {
        View questionView = LayoutInflater.from(activity).inflate(R.layout.gap_explain_link_line_answer_item, null);
        UnderlineTextView tvYourAnswer = questionView.findViewById(R.id.your_answer_explain);
        String answer = question.getAnswer().getAnswer();
        String[] strAnswers = answer.split(",");
        HashMap<String, String> linkMap = new HashMap<>();
        for (YQQuestion.Selections kv : question.getSelections()) {
            linkMap.put(kv.getMark(), kv.getValue());
        }
        StringBuilder userAnswer = new StringBuilder();
        int k = 0;
        while (k < strAnswers.length) {
            String[] strAs = strAnswers[k].split("-");
            for (int t = 0; t < strAs.length; t++) {
                String value = linkMap.get(strAs[t]);
                userAnswer.append(value);
                if (t < strAs.length - 1) {
                    userAnswer.append("-");
                }
            }
            userAnswer.append(";");
            userAnswer.append("\n");
            k++;
        }

        renderQuestionHtml(question.getMaterial(), tvYourAnswer, question.getRenderMode(), question.getType());
        bindStatistics(questionView, question);

        gapFill.addView(questionView);
    }

    /**
     * Passes the question's note to the discussion view. A note counts only when it exists and has
     * images or text; otherwise id 0 and no-note are set. The image list must not be null when a
     * note exists, because isEmpty is called on it.
     */
    private void bindDiscussNote(View view, YQQuestion question) {
        YQDiscussView discussView = view.findViewById(R.id.comment_view);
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
    }

    /**
     * Returns 1 when any accepted answer equals the entry once punctuation and surrounding spaces
     * are removed from both, and 0 otherwise. For example "北京。" matches "北京". An empty list never
     * matches, and case still matters.
     */
    private int isAnswerInList(List<String> answerList, String str) {
        for (String answer : answerList) {
            if (removePunctuation(answer).trim().equals(removePunctuation(str).trim())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Single-answer form of isAnswerInList, with the same punctuation and trimming rules.
     */
    private int isAnswerMatch(String answer, String str) {
        if (removePunctuation(answer).trim().equals(removePunctuation(str).trim())) {
            return 1;
        }
        return 0;
    }

    /**
     * Fills the note area below the analysis. A question without a note adopts a cached note from
     * NoteCache when that note's id is not 0. With no text or images the button reads "add", with
     * its own background and a leading icon. Otherwise it reads "edit" with a trailing icon, and
     * the area shows the text and up to three images. Users without a phone number must log in
     * before the button opens the editor.
     */
    private void bindNoteArea(View view, final YQQuestion question) {
        TextView tvNoteContent = view.findViewById(R.id.tv_note);
        RelativeLayout rlImg = view.findViewById(R.id.rl_img);
        LinearLayout llImg = view.findViewById(R.id.ll_img);
        TextView tvEditNote = view.findViewById(R.id.tv_edit_note);

        if (question.getQuestionNote() == null) {
            NotesBookListModel noteByQuestion = NoteCache.getInstance().getNoteByQuestionId(question.getId());
            if (noteByQuestion != null && noteByQuestion.getId() != 0) {
                question.setQuestionNote(noteByQuestion);
            }
        }

        if (question.getQuestionNote() == null || (question.getQuestionNote().getImageUrl().isEmpty() && TextUtils.isEmpty(question.getQuestionNote().getNote())))  {
            rlImg.setVisibility(View.GONE);
            tvEditNote.setText(activity.getResources().getString(R.string.add_note_book));

            // 替换背景
            TypedValue backgroundValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.bg_15dp_mistake_detail_note_btn, backgroundValue, true);
            tvEditNote.setBackgroundResource(backgroundValue.resourceId);

            // 替换icon
            TypedValue iconValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.topic_icon_add_note, iconValue, true);
            tvEditNote.setCompoundDrawablesRelativeWithIntrinsicBounds(iconValue.resourceId, 0, 0, 0);

        } else {
            rlImg.setVisibility(View.VISIBLE);
            final NotesBookListModel noteBean = question.getQuestionNote();

            tvEditNote.setText(activity.getResources().getString(R.string.note_book_detail_edit));
            tvEditNote.setBackground(null);

            TypedValue iconValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.fra_teacher_info_test_icon, iconValue, true);
            tvEditNote.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconValue.resourceId, 0);

            tvNoteContent.setText(noteBean.getNote());
            if (noteBean.getImageUrl() == null || noteBean.getImageUrl().isEmpty()) {
                llImg.setVisibility(View.GONE);
            } else {
                llImg.setVisibility(View.VISIBLE);
                ImageView ivContent1 = view.findViewById(R.id.iv_content1);
                ImageView ivContent2 = view.findViewById(R.id.iv_content2);
                ImageView ivContent3 = view.findViewById(R.id.iv_content3);

                // All three slots are reset first because the page is reused. Slots beyond the
                // image count stay INVISIBLE, so they keep their space and receive no taps.
                ivContent1.setVisibility(View.INVISIBLE);
                ivContent2.setVisibility(View.INVISIBLE);
                ivContent3.setVisibility(View.INVISIBLE);

                // Only the first three images are shown. A path with neither "note_book_img_" nor
                // "http" gets the CDN base prefix, so "a.jpg" becomes base + "a.jpg", while full
                // URLs are kept.
                for (int i = 0; i < noteBean.getImageUrl().size(); i++) {
                    String img = noteBean.getImageUrl().get(i);
                    if (!img.contains("note_book_img_") && !img.contains("http")) {
                        img = ApiUrls.getCdnUrlForEnv() + noteBean.getImageUrl().get(i);
                    } else {
                        img = noteBean.getImageUrl().get(i);
                    }
                    if (i == 0) {
                        ivContent1.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, img, ivContent1, R.drawable.bg_placeholder_notebook);
                    } else if (i == 1) {
                        ivContent2.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, img, ivContent2, R.drawable.bg_placeholder_notebook);
                    } else if (i == 2) {
                        ivContent3.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithDefault(activity, img, ivContent3, R.drawable.bg_placeholder_notebook);
                    }
                }
                // Click handlers read the note's list when tapped and apply the same prefix rule
                // before opening the viewer.
                ivContent1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String picUrl = noteBean.getImageUrl().get(0);
                        if (!picUrl.contains("note_book_img_") && !picUrl.contains("http")) {
                            picUrl = ApiUrls.getCdnUrlForEnv() + noteBean.getImageUrl().get(0);
                        } else {
                            picUrl = noteBean.getImageUrl().get(0);
                        }
                        openChallengePage(picUrl);
                    }
                });

                ivContent2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String picUrl = noteBean.getImageUrl().get(1);
                        if (!picUrl.contains("note_book_img_") && !picUrl.contains("http")) {
                            picUrl = ApiUrls.getCdnUrlForEnv() + noteBean.getImageUrl().get(1);
                        } else {
                            picUrl = noteBean.getImageUrl().get(1);
                        }
                        openChallengePage(picUrl);
                    }
                });
                ivContent3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String picUrl = noteBean.getImageUrl().get(2);
                        if (!picUrl.contains("note_book_img_") && !picUrl.contains("http")) {
                            picUrl = ApiUrls.getCdnUrlForEnv() + noteBean.getImageUrl().get(2);
                        } else {
                            picUrl = noteBean.getImageUrl().get(2);
                        }
                        openChallengePage(picUrl);
                    }
                });
            }
        }

        tvEditNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in fields because login finishes in a callback that must still know which
                // question to open.
                notebookQuestionId = question.getId();
                notesBook = question.getQuestionNote();
                if (UserSession.getInstance().hasNoPhone()) {
                    if (!loginPending) {
                        startOneKeyLogin();
                    }
                } else {
                    navigateNoteBookEdit(notebookQuestionId, notesBook); // 跳转到笔记本
                }
            }
        });
    }

    /**
     * 判断View是否在屏幕内显示
     */
    public static boolean isViewVisibleOnScreen(Activity context, View view, int topHeight) {
        Point size = new Point();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        Rect rect = new Rect(0, 0, width, height);
        int[] location = new int[2];
        location[1] += AppStateUtils.getInstance().dp2px(topHeight);
        view.getLocationInWindow(location);
        view.setTag(location[1]);
        if (view.getLocalVisibleRect(rect)) {
            return true; // View在屏幕内
        }
        return false;
    }

    // 获取正确图标
    private int getYesIconResource() {
        TypedValue yesValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.icon_yes, yesValue, true);
        return yesValue.resourceId;
    }

    // 获取解析正确图标
    private int getParsingYesIconResource() {
        TypedValue yesValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.topic_icon_parsing_yes, yesValue, true);
        return yesValue.resourceId;
    }

    /**
     * Builds an image URL whose shard directory is the sum of the first two character codes modulo
     * 8, so "ab" gives (97 + 98) % 8 = 3. The name needs at least two characters, or charAt
     * throws.
     */
    private String buildCdnImageUrl(String rawUrl) {
        int idx = (rawUrl.charAt(0) + rawUrl.charAt(1)) % 8;
        if (AppSettings.getInstance().isTestEnvironment()) {
            int apiEnv = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (apiEnv == 0 || apiEnv == 2) {
                return "http://cdn.eduapp.example/questions/" + idx + "/" + rawUrl;
            }
        }
        return "http://cdn.eduapp.example/questions/" + idx + "/" + rawUrl;
    }

    /**
     * Sets up the choice widget for single and multiple choice. Answers go to activity.saveAnswer
     * with 1 for correct and 0 for wrong. In reveal mode the submit button hides, the user's
     * choice is marked, the options lock and the explanation opens with comments. Rebinding an
     * answered question in reveal mode restores that locked state. A timed-out question locks in
     * either mode, and an unanswered one has its selections cleared.
     */
    private void bindSingleChoiceAnswer(
            final View view,
            final YQSelectedAnswerView multipleChoice,
            RelativeLayout rlMaterialTrunk,
            final YQQuestion question,
            final TextView btnSubmit,
            final LinearLayout explainParent,
            int position) {

        // Starts unlocked and without user marks, because the reused widget may still show the
        // previous question's state.
        multipleChoice.setItemNotClickable(false);
        multipleChoice.setShowUserAnswer(false);

        rlMaterialTrunk.setVisibility(View.GONE);
        multipleChoice.setVisibility(View.VISIBLE);
        multipleChoice.setQuestionData(question);
        multipleChoice.setSelectedAnswerListener(new YQSelectedAnswerView.SelectedAnswerListener() {
            @Override
            public void onAnswerCorrect(YQQuestion questionInfo) {
                Logger.logInfo("dddddddonReplyBingo");
                activity.saveAnswer(questionInfo.getUserAnswer(), 1);
                multipleChoice.setItemNotClickable(singleAndExplainJudge);
                if (singleAndExplainJudge) {
                    btnSubmit.setVisibility(View.GONE);
                    multipleChoice.bindUserAnswer(questionInfo.getUserAnswer(), true);
                }

                if (singleAndExplainJudge) {
                    explainParent.setVisibility(View.VISIBLE);
                    loadCommentSection(view, question, position);
                }
                multipleChoice.setShowUserAnswer(singleAndExplainJudge);
                multipleChoice.setItemNotClickable(singleAndExplainJudge);
            }

            @Override
            public void onAnswerWrong(YQQuestion questionInfo) {
                activity.saveAnswer(questionInfo.getUserAnswer(), 0);
                multipleChoice.setItemNotClickable(singleAndExplainJudge);
                if (singleAndExplainJudge) {
                    btnSubmit.setVisibility(View.GONE);
                    multipleChoice.bindUserAnswer(questionInfo.getUserAnswer(), true);
                }

                if (singleAndExplainJudge) {
                    explainParent.setVisibility(View.VISIBLE);
                    loadCommentSection(view, question, position);
                }
                multipleChoice.setShowUserAnswer(singleAndExplainJudge);
                multipleChoice.setItemNotClickable(singleAndExplainJudge);
            }
        });

        // Passes the current selection to the widget, which reports back through onAnswerCorrect
        // or onAnswerWrong.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleChoice.submitAnswer();
            }
        });

        // A question already answered or timed out in reveal mode locks its options and opens the
        // explanation with comments right away.
        if (singleAndExplainJudge && (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) || question.getUser_answer().isTimeout())) {
            multipleChoice.setItemNotClickable(true);
            explainParent.setVisibility(View.VISIBLE);
            loadCommentSection(view, question, position);
        }

        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
            if (singleAndExplainJudge) {
                multipleChoice.bindUserAnswer(question.getUser_answer().getUser_answer(), true);
            }
        } else if (question.getUser_answer().isTimeout()) {
            multipleChoice.setItemNotClickable(true);
            if (singleAndExplainJudge) {
                multipleChoice.bindUserAnswer(question.getUser_answer().getUser_answer(), false);
            }
        } else {
            multipleChoice.clearSelections();
        }

    }

    /**
     * Pauses the current analysis player only when it is playing; the player and its state are
     * kept.
     */
    public void pauseParseVideoIfPlaying() {
        if (analysisPlayer != null && analysisPlayer.isPlaying()) {
            Logger.logInfo("handleLastPlayer");
            analysisPlayer.pause4();
        }
    }

    /**
     * Enters or leaves full screen on the current analysis player and passes setOrientation
     * through. Nothing happens before a player exists.
     */
    public void setParseVideoFullScreen(boolean show, boolean setOrientation) {
        if (show) {
            if (analysisPlayer != null) {
                analysisPlayer.enterFullScreen(setOrientation);
            }
        } else {
            if (analysisPlayer != null) {
                analysisPlayer.exitFullScreen(setOrientation);
            }
        }
    }

    /**
     * Wires the link question's submit button. The answer from the link view, such as "A-1,B-2",
     * counts as correct when it has as many pairs as the key and every pair appears in the key.
     * Order therefore does not matter: "B-2,A-1" is correct for the key "A-1,B-2". An empty answer
     * is saved with 0.
     */
    private void bindSubmitButton(final YQQuestion question, YQCustomLinkView link, TextView btnSubmit1) {
        // 绑定按钮逻辑
        btnSubmit1.setVisibility(View.VISIBLE);
        btnSubmit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps get a toast instead of a second save.
                if (FastClickChecker.isFastClick()) {
                    ToastUtils.s(activity, activity.getString(R.string.fast_text));
                    return;
                }

                String answer = link.getAnswerData();
                boolean isCorrect = false;
                if (!TextUtils.isEmpty(answer)) {
                    String[] answers = answer.split(",");
                    List<String> listAnswers = Arrays.asList(answers);
                    List<String> questionAnswers = Arrays.asList(question.getAnswer().getAnswer().split(","));
                    boolean isListContainsFlag = true;
                    if (listAnswers.size() == questionAnswers.size()) {
                        for (String li : listAnswers) {
                            if (!questionAnswers.contains(li)) {
                                isListContainsFlag = false;
                            }
                        }
                        if (isListContainsFlag) {
                            isCorrect = true;
                        }
                    }
                }
                activity.saveAnswer(answer, (isCorrect ? 1 : 0));
            }
        });
    }

    /**
     * Stops and releases a playing analysis video, clears its pending start, and binds the video
     * group again so the player is ready for a fresh start. The mask is shown and refreshed in
     * every case, so the page returns to its pre-play look even when nothing was playing.
     */
    public void resetParseVideo() {
        if (analysisPlayer != null && analysisPlayer.isPlaying()) {
            Logger.logInfo("handleLastPlayer");
            analysisPlayer.pause4();
            analysisPlayer.pendingPlay = false;
            analysisPlayer.release();
            if (videoGroup != null) {
                analysisPlayer.setVideoGroup(videoGroup, currentQuestionId);
            }
        }
        if (videoMaskLayout != null) {
            videoMaskLayout.setVisibility(View.VISIBLE);
            updateAuditionMask(videoMaskLayout);
        }
    }

    /**
     * 重新播放
     */
    public void restartParseVideo(YQAnalysisPlayerView analysisPlayer, final YQVideoGroupBean video, final View view, final YQQuestion question) {
        if (analysisPlayer != null) {
            analysisPlayer.pause4();
            Logger.logInfo("handleLastPlayer+++");
            analysisPlayer.release();
            YQAnalysisPlayerController controller = new YQAnalysisPlayerController(activity);
            controller.setActivity(activity);
            controller.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {

                @Override
                public void onPlayAgain() {
                    submitParseVideoWatched();
                }

                @Override
                public void onAction(final int question_id, int videoId, int type) {
                    if (type == 4) {
                        updateEvaluationView(view, 1, question_id, videoId);
                    } else if (type == 5) {
                        updateEvaluationView(view, 0, question_id, videoId);
                    }

                    submitVideoPlayRecord(video.getId(), type, question_id, question.getParseVideoVersion());

                }
            });
            bindVideoListener(analysisPlayer, video, view, question);
            analysisPlayer.setVideoGroup(video, currentQuestionId);
            analysisPlayer.setController(controller);
            analysisPlayer.toggleController();
        }
    }

    /**
     * 首次播放解析视频
     */
    private void startParseVideo(YQAnalysisPlayerView analysisPlayer, final YQVideoGroupBean video, final View view, final YQQuestion question) {
        YQAnalysisPlayerController controller = new YQAnalysisPlayerController(activity);
        controller.setActivity(activity);
        controller.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
            @Override
            public void onAction(final int question_id, int videoId, int type) {
                if (type == 4) {
                    updateEvaluationView(view, 1, question_id, videoId);
                } else if (type == 5) {
                    updateEvaluationView(view, 0, question_id, videoId);
                }
                submitVideoPlayRecord(video.getId(), type, question_id, question.getParseVideoVersion());
            }

            @Override
            public void onPlayAgain() {
            }
        });
        bindVideoListener(analysisPlayer, video, view, question);
        analysisPlayer.setVideoGroup(video, currentQuestionId);
        analysisPlayer.setController(controller);
        analysisPlayer.toggleController();
        analysisPlayer.startPlayback();
        // The data-usage toast shows at most once: it needs the preference to be set and a mobile
        // connection, and showing it sets the preference to false.
        if (PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false) && ConfigManager.getInstance().isMobileNetwork(activity)) {
            Toast.makeText(activity, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
            PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
        }
    }

    /**
     * Redraws the audition or VIP layer inside the given mask. Nothing happens without an
     * activity, a mask or a loaded videoGroup. The current VIP detail must be present, because its
     * name is read directly. Paid access shows the evaluation layer and makes the mask clickable;
     * unpaid access shows the audition prompt, chosen by the audition counts.
     */
    public void updateAuditionMask(View rlVideoAnalysisMask) {
        if (activity == null || rlVideoAnalysisMask == null || videoGroup == null) {
            return;
        }
        VipDetailBean vipDetailBean = MissionSession.getInstance().getCurrentVip();
        LinearLayout llAudition = rlVideoAnalysisMask.findViewById(R.id.ll_audition);
        TextView iv_vip_exclusive_view = rlVideoAnalysisMask.findViewById(R.id.iv_vip_exclusive_view);
        iv_vip_exclusive_view.setText(vipDetailBean.getName() + "专享");
        iv_vip_exclusive_view.setVisibility(View.GONE);
        if (payPriceGreaterThan) {
            // 加载vip判断层
            int evaluationState = VideoEvaluationCache.getInstance().getEvaluationType(currentQuestionId, videoGroup.getId());
            // Ids of 0 make updateEvaluationView redraw the cached rating without a toast or a
            // save.
            updateEvaluationView(videoRootView, evaluationState, 0, 0);
            rlVideoAnalysisMask.setClickable(true);
            llAudition.setVisibility(View.GONE);
            if (isVip && payPriceGreaterThanType == 2) {
                iv_vip_exclusive_view.setVisibility(View.VISIBLE);
            }
        } else {
            rlVideoAnalysisMask.setClickable(false);
            llAudition.setVisibility(View.VISIBLE);
            TextView tvAuditionContent = rlVideoAnalysisMask.findViewById(R.id.tv_audition_content);
            TextView tvVipName = rlVideoAnalysisMask.findViewById(R.id.tv_vip_name);
            String vipName = vipDetailBean.getName();
            tvVipName.setText(activity.getString(R.string.analytical_video_is_exclusive_to_vip, vipName));
            TextView tvCountContent = rlVideoAnalysisMask.findViewById(R.id.tv_listen_count); // 剩余次数

            TextView tvGiving = rlVideoAnalysisMask.findViewById(R.id.tv_audition_giving); //赠送试听

            RelativeLayout rlVideoAnalysisEvaluationFinish = videoRootView.findViewById(R.id.rl_video_analysis_evaluation_finish);
            RelativeLayout rl_evaluation = videoRootView.findViewById(R.id.rl_evaluation);

            tvGiving.setVisibility(View.GONE);
            tvCountContent.setVisibility(View.GONE);
            rlVideoAnalysisEvaluationFinish.setVisibility(View.GONE);
            rl_evaluation.setVisibility(View.GONE);
            // When the count passed in by the host is at or above the limit, the exhausted message
            // shows, plus the bonus offer text when currentFree is set.
            if (auditionCount >= maxAuditionCount) {
                tvAuditionContent.setText(activity.getString(R.string.number_of_auditions, maxAuditionCount, vipName));
                tvAuditionContent.setCompoundDrawables(null, null, null, null);
                if (!TextUtils.isEmpty(currentFree)) { // 支付赠送
                    tvGiving.setText(currentFree);
                    tvGiving.setVisibility(View.VISIBLE);
                } else { // 不支持试听(过期)
                    tvGiving.setVisibility(View.GONE);
                }
            } else { // 仍可试听
                // A video already auditioned keeps the opened prompt with "has been listening".
                // Otherwise the DAO's total decides: 3 or more shows the exhausted message, and
                // fewer shows the remaining count, so 1 recorded audition shows 2.
                int openedCount = VideoAuditionDao.getInstance().countAuditions();

                boolean opened = VideoAuditionDao.getInstance().hasVideo(auditionVariable, parseVideoId, currentPosition);
                if (opened) { // 已试听过
                    tvAuditionContent.setText(activity.getString(R.string.vip_enjoy_rights_and_interests, vipName, TextSpanUtils.getInstance().getVipLevelCode(vipName)));
                    tvAuditionContent.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                    tvAuditionContent.setCompoundDrawablePadding(AppStateUtils.getInstance().dp2px(5.0F));

                    tvCountContent.setVisibility(View.VISIBLE);
                    tvCountContent.setText(activity.getString(R.string.has_been_listening));

                    tvGiving.setVisibility(View.GONE);
                } else { // 没试听过
                    if (openedCount >= maxAuditionCount) { // 不支持试听(过期)
                        tvAuditionContent.setText(activity.getString(R.string.number_of_auditions, maxAuditionCount, vipName));
                        tvAuditionContent.setCompoundDrawables(null, null, null, null);
                        if (!TextUtils.isEmpty(currentFree)) { // 支付赠送
                            tvGiving.setText(currentFree);
                            tvGiving.setVisibility(View.VISIBLE);
                        } else { // 不支持试听(过期)
                            tvGiving.setVisibility(View.GONE);
                        }
                    } else { // 可以试听
                        tvAuditionContent.setText(activity.getString(R.string.vip_enjoy_rights_and_interests, vipName, TextSpanUtils.getInstance().getVipLevelCode(vipName)));
                        tvAuditionContent.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                        tvAuditionContent.setCompoundDrawablePadding(AppStateUtils.getInstance().dp2px(5.0F));
                        tvCountContent.setVisibility(View.VISIBLE);
                        tvCountContent.setText(activity.getString(R.string.listen_count, (maxAuditionCount - openedCount)));
                    }
                }
            }
        }
    }

    /**
     * Shows either the rating buttons (state -1) or the result of a rating: 1 means helpful, and
     * any other value means improve. Only when both ids are non-zero is this a new rating, which
     * shows a toast and saves the state to VideoEvaluationCache. For example, (view, 1, 12, 34)
     * toasts thanks and saves 1 for question 12 and video 34, while (view, 1, 0, 0) only redraws.
     */
    private void updateEvaluationView(View view, int evaluationState, int questionId, int vid) {
        boolean update = questionId != 0 && vid != 0;
        RelativeLayout finish = view.findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout evaluation = view.findViewById(R.id.rl_evaluation);
        TextView tvResult = view.findViewById(R.id.tv_video_analysis_helps_me_result);
        if (evaluationState == -1) {
            finish.setVisibility(View.GONE);
            evaluation.setVisibility(View.VISIBLE);
        } else {
            if (update) {
                if (evaluationState == 1) {
                    activity.showToast(R.string.thank_you_for_your_support);
                } else {
                    activity.showToast(R.string.improve_video_analysis);
                }
            }
            finish.setVisibility(View.VISIBLE);
            evaluation.setVisibility(View.GONE);
            tvResult.setText(evaluationState == 1 ? R.string.thank_you_for_your_support : R.string.improve_video_analysis);
            tvResult.setCompoundDrawablesWithIntrinsicBounds(evaluationState == 1 ? getParsingYesIconResource() : getYesIconResource(), 0, 0, 0);
            // setCompoundDrawablePadding takes pixels, so 5 is not scaled by density.
            tvResult.setCompoundDrawablePadding(5);
        }

        if (update) {
            VideoEvaluationCache.getInstance().saveEvaluationType(questionId, vid, evaluationState);
        }
    }

    /**
     * Non-scroll path of bindCommentSection. It binds only below API 23; on newer devices the
     * scroll listener in bindAnalysisSection binds comments on the first scroll instead.
     */
    private void loadCommentSection(View view, final YQQuestion question, int position) {
        bindCommentSection(false, view, question, position);
    }

    /**
     * Fills the comment card. It hides the card when UGC comments are off, reuses comments cached
     * on the question or lets the discussion view load them, and wires retry, writing, sharing,
     * note sync and the all-comments page. The body runs only below API 23 or when called from a
     * scroll. Any exception is printed and leaves the card partly bound.
     */
    private void bindCommentSection(final boolean isClick, final View view, final YQQuestion question, final int position) {
        try {
            if (Build.VERSION.SDK_INT < 23 || isClick) {
                CardView cdComment = view.findViewById(R.id.cd_comment);

                if (!AppConfig.getInstance().isShowUgcComment()) {
                    cdComment.setVisibility(View.GONE);
                    return;
                }
                LinearLayout llMoreLoading = view.findViewById(R.id.ll_more_loading);
                LinearLayout llMore = view.findViewById(R.id.ll_more_load);
                LinearLayout llTryAgain = view.findViewById(R.id.ll_try_again);
                GifImageView loading = view.findViewById(R.id.loading);
                final YQDiscussView discussView = view.findViewById(R.id.comment_view);
                TextView tvSendComment = view.findViewById(R.id.tv_send_comment);
                ImageView ivPhoto = view.findViewById(com.luck.picture.lib.R.id.iv_photo);
                TextView tvEmptyComment = view.findViewById(R.id.tv_empty_comment);
                TextView tvAllComment = view.findViewById(R.id.tv_all_comment);
                TextView tvDerstand = view.findViewById(R.id.tv_derstand);

                TypedValue courseIcEvaluateHead = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, courseIcEvaluateHead, true);
                ImageUtils.loadUrl(ivPhoto, courseIcEvaluateHead.resourceId, UserSession.getInstance().getPhotoUrl());

                final int isCorrect;

                // The correctness code is 2 when there is no answer at all, 0 when the answer key
                // is missing, and otherwise 1 or 0 from exact string equality with the key. The
                // stored answer is compared when the local answer is empty.
                if (TextUtils.isEmpty(question.getUserAnswer()) && TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    isCorrect = 2;
                } else if (question.getAnswer() == null) {
                    isCorrect = 0;
                } else {
                    isCorrect = TextUtils.equals(TextUtils.isEmpty(question.getUserAnswer()) ? question.getUser_answer().getUser_answer()
                            : question.getUserAnswer(), question.getAnswer().getAnswer()) ? 1 : 0;
                }

                discussView.setCorrect(isCorrect);

                // Cached comments show the list at once. Without them the loading row shows while
                // bindData fetches, and the request listener below updates the question and the
                // views.
                if (question.getCommentsBeans() != null) {
                    llMoreLoading.setVisibility(View.GONE);
                    llMore.setVisibility(View.VISIBLE);
                    discussView.bindData("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
                } else {
                    llMoreLoading.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.VISIBLE);
                    llTryAgain.setVisibility(View.GONE);
                    llMore.setVisibility(View.GONE);
                    discussView.bindData("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
                }

                // With no comments, the empty text shows instead of the list.
                if (question.getCommentsBeans() == null || question.getCommentsBeans().isEmpty()) {
                    tvEmptyComment.setVisibility(View.VISIBLE);
                    discussView.setVisibility(View.GONE);
                } else {
                    tvEmptyComment.setVisibility(View.GONE);
                    discussView.setVisibility(View.VISIBLE);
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

                discussView.setRequestListener(new YQDiscussView.CommentRequestListener() {
                    @Override
                    public void onCommentsLoaded(boolean showAllCommentButton, List<YQComments.CommentsBean> commentsBeans) {
                        // Caches the result on the question so later binds skip the request.
                        question.setCommentsBeans(commentsBeans);
                        question.setShowAllCommentButton(showAllCommentButton);
                        llMoreLoading.setVisibility(View.GONE);
                        llMore.setVisibility(View.VISIBLE);
                        if (commentsBeans.isEmpty()) {
                            tvEmptyComment.setVisibility(View.VISIBLE);
                            discussView.setVisibility(View.GONE);
                        } else {
                            tvEmptyComment.setVisibility(View.GONE);
                            discussView.setVisibility(View.VISIBLE);
                        }

                        if (showAllCommentButton && !commentsBeans.isEmpty()) {
                            tvAllComment.setVisibility(View.VISIBLE);
                        } else {
                            tvAllComment.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRequestError() {
                        // A failed request shows the retry row, and tapping it reloads through the
                        // discussion view.
                        llMoreLoading.setVisibility(View.VISIBLE);
                        llTryAgain.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        llMore.setVisibility(View.GONE);
                    }
                });

                if (question.getQuestionNote() != null && (!question.getQuestionNote().getImageUrl().isEmpty() || !TextUtils.isEmpty(question.getQuestionNote().getNote()))) {
                    discussView.setNoteId(question.getQuestionNote().getId());
                    discussView.setCurrentQuestionIsHaveNote(true);
                    discussView.setNoteContent(question.getQuestionNote().getNote());
                    discussView.setNoteImageUrls(question.getQuestionNote().getImageUrl());
                } else {
                    discussView.setNoteId(0);
                    discussView.setCurrentQuestionIsHaveNote(false);
                }

                // A note saved from the discussion view is stored on the question at this
                // position, and the note area is redrawn.
                discussView.setNoteListener(new YQDiscussView.CommentNoteListener() {
                    @Override
                    public void onNoteSaved(NotesBookListModel note) {
                        questions.get(position).setQuestionNote(note);
                        bindNoteArea(view, questions.get(position));
                    }
                });

                discussView.setShareListener(new YQDiscussView.CommentShareListener() {
                    @Override
                    public void onShare(YQCommentShareBean shareBean) {
                        if (activity != null) {
                            activity.shareComment(shareBean);
                        }
                    }
                });

                llTryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        discussView.loadComments();
                    }
                });

                tvSendComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users without a phone number are sent to login with request 1002. Others
                        // may write only when speaking is enabled.
                        if (UserSession.getInstance().hasNoPhone()) {
                            // 没有登录
                            activity.interceptFunctionFromActivity(activity, 1002);
                        } else {
                            if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                                discussView.openCommentDialog(false, -1, -1, question.getId(), "");
                            } else {
                                activity.showToast(R.string.only_browse);
                            }
                        }
                    }
                });

                tvAllComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flow ad shows only for entry type 4 on a map whose exam equals the
                        // civil_servant string and whose type is 1. A failure while reading the
                        // map leaves it off.
                        boolean showFlow = false;
                        try {
                            YQMap map = MissionSession.getInstance().getCurrentMap();
                            boolean isMapCivil = map != null && map.getExam().equals(activity.getString(R.string.civil_servant)) && map.getType() == 1;
                            showFlow = isMapCivil;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MaterialStats.getInstance().reportClick(1);
                        // Request 97 returns to the activity. INTENT_IS_SUBMIT is true when
                        // tvDerstand is hidden, which both feedback buttons do.
                        ARouter.getInstance()
                                .build("/base/comments")
                                .withString("FROM_TYPE", "FROM_DETAIL")
                                .withInt("INTENT_QUESTION_ID", question.getId())
                                .withInt("INTENT_IS_CORRECT", isCorrect)

                                .withBoolean("INTENT_IS_SUBMIT", tvDerstand.getVisibility() == View.GONE)
                                .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", discussView.isCurrentQuestionHaveNote())
                                .withInt("INTENT_NOTE_DELETE_IDS", discussView.getNoteId())

                                .withBoolean("INTENT_SHOW_COMMENTS_FLOW_AD", fromType == 4 && showFlow)
                                .navigation(activity, 97);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the analysis area: parse text, most-wrong statistics, knowledge and deduplicated
     * sources, controversy note, note area, understanding feedback and the parse-card button. From
     * API 23 it also adds a scroll listener that loads comments and reports ad exposure. The
     * scroll position and the ad exposure flag are reset first because the page is reused.
     */
    private void bindAnalysisSection(final View view, final YQQuestion question, final int position) {
        UnderlineTextView tvQuestionAnalyze = view.findViewById(R.id.tv_question_analyze);
        RelativeLayout cardDispute = view.findViewById(R.id.card_dispute);
        TextView tvDispute = view.findViewById(R.id.tv_dispute);
        TextView tvExaminationDesc = view.findViewById(R.id.tv_examination_desc);
        final TextView tvSource = view.findViewById(R.id.tv_source);
        final TextView tvSourceExpanded = view.findViewById(R.id.tv_source_expanded);
        tvSourceExpanded.setText(R.string.flow_open);
        tvSourceExpanded.setSelected(false);
        RelativeLayout rlUnderstand = view.findViewById(R.id.rl_understand);
        final YQMissionADView adView = view.findViewById(R.id.ll_ad_view);
        final View viewAdShow = view.findViewById(R.id.view_ad_show);
        LinearLayout llError = view.findViewById(R.id.ll_error);
        final TextView tvDerstand = view.findViewById(R.id.tv_derstand);
        final TextView tvUnderstand = view.findViewById(R.id.tv_understand);
        final TextView tvThanks = view.findViewById(R.id.tv_thanks);
        final RelativeLayout rlMateAd = view.findViewById(R.id.rl_mate_ad);
        final CardView cvMateAd = view.findViewById(R.id.cv_mate_ad);
        ImageView ivMateAd = view.findViewById(R.id.iv_mate_ad);
        View viewStatistical2 = view.findViewById(R.id.view_statistical2);
        final NestedScrollView scrollQuestion = view.findViewById(R.id.scroll_question);
        final TextView tvClickToVideoParsing = view.findViewById(R.id.tv_click_to_video_parsing);
        final LinearLayout llExplainParent = view.findViewById(R.id.explain_parent);
        TextView tvGenerateParseCards = view.findViewById(R.id.tv_generate_parse_cards);
        final YQDiscussView discussView = view.findViewById(R.id.comment_view);
        final CardView cvParseCard = view.findViewById(R.id.cv_parse_card);
        final TextView tvSourceButton = view.findViewById(R.id.tv_source_button);
        scrollQuestion.scrollTo(0, 0);
        question.setQuestionNewAdPlanCExposure(false);
        // The answer object must exist; an empty parse shows the no-parse text.
        if (TextUtils.isEmpty(question.getAnswer().getParse())) {
            tvQuestionAnalyze.setText(R.string.not_parsing);
            rlUnderstand.setVisibility(View.GONE);
        } else {
            renderQuestionHtml(question.getAnswer().getParse(), tvQuestionAnalyze, 999, "");
            rlUnderstand.setVisibility(View.GONE);
        }

        // Gap-fill questions hide the most-wrong block and the second statistic.
        if (question.getRenderMode() == 5) {
            llError.setVisibility(View.GONE);
            viewStatistical2.setVisibility(View.GONE);
        } else {
            llError.setVisibility(!TextUtils.isEmpty(question.getMostWrong()) ? View.VISIBLE : View.GONE);
            viewStatistical2.setVisibility(View.VISIBLE);
        }

        // 来源去重后拼接，折叠时只显示前两条
        final StringBuilder sourceBuilder = new StringBuilder();
        final StringBuilder sourceShortBuilder = new StringBuilder();
        List<String> sourceNames = new ArrayList<>();
        for (int i = 0; i < question.getSourceDetail().size(); i++) {
            String name = question.getSourceDetail().get(i).getName();
            if (!sourceNames.contains(name)) {
                sourceNames.add(name);
            }
        }
        // Names [A, B, A, C] dedupe to [A, B, C]. The full text is "A\nB\nC" and the short text is
        // "A\nB", and because 3 > 2 the expand toggle is shown.
        for (int i = 0; i < sourceNames.size(); i++) {
            sourceBuilder.append(sourceNames.get(i));
            if (i < sourceNames.size() - 1) {
                sourceBuilder.append("\n");
            }
            if (i < 2) {
                sourceShortBuilder.append(sourceNames.get(i));
                if (i < 1) {
                    sourceShortBuilder.append("\n");
                }
            }
        }

        // The examination block is hidden when there is no knowledge point and the sources are
        // empty or exactly "模拟题". The divider shows only when both parts have content.
        if (TextUtils.isEmpty(question.getKnowledge())
                && (TextUtils.isEmpty(sourceBuilder.toString()) || sourceBuilder.toString().equals("模拟题"))) {
            view.findViewById(R.id.examination_parent).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(question.getKnowledge()) && !TextUtils.isEmpty(sourceBuilder.toString())
                    && !sourceBuilder.toString().equals("模拟题")) {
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
            if (!TextUtils.isEmpty(sourceBuilder.toString()) && !sourceBuilder.toString().equals("模拟题")) {
                view.findViewById(R.id.tv_source_title).setVisibility(View.VISIBLE);
                tvSource.setVisibility(View.VISIBLE);
                if (sourceNames.size() > 2) {
                    tvSource.setText(sourceShortBuilder.toString());
                    tvSourceExpanded.setVisibility(View.VISIBLE);
                    tvSourceExpanded.setOnClickListener(v -> {
                        // The toggle reads its state from the button text, so it works only while
                        // R.string.flow_open is "展开".
                        if (TextUtils.equals(tvSourceExpanded.getText().toString(), "展开")) {
                            tvSource.setText(sourceBuilder.toString());
                            tvSourceExpanded.setText(R.string.flow_close);
                            tvSourceExpanded.setSelected(true);
                        } else {
                            tvSource.setText(sourceShortBuilder.toString());
                            tvSourceExpanded.setText(R.string.flow_open);
                            tvSourceExpanded.setSelected(false);
                        }
                    });
                } else {
                    tvSource.setText(sourceBuilder.toString());
                    tvSourceExpanded.setVisibility(View.GONE);
                }
                tvSourceButton.setVisibility(View.GONE);
                // For the teacher service, categories 0 to 2 each pick a test-type name, and any
                // other value means "教师招聘面试". If any source has a different test type, a button
                // explains why the question appears. Certificate users (0, 1) see the recruit
                // wording and route with TYPE 1; recruit users see the certificate wording and
                // route with TYPE 0.
                if (AppContext.getInstance().isTeacherService()) {
                    int examType = UserSession.getInstance().getUserCategory();
                    String typeName = examType == 0 ? "教师资格证笔试"
                            : examType == 1 ? "教师资格证面试"
                            : examType == 2 ? "教师招聘笔试" : "教师招聘面试";
                    boolean hasOtherType = false;
                    for (YQQuestion.SourceDetail detail : question.getSourceDetail()) {
                        // getTestType must not be null here, because equals is called on it.
                        if (!detail.getTestType().equals(typeName)) {
                            hasOtherType = true;
                            break;
                        }
                    }
                    if (hasOtherType) {
                        tvSourceButton.setVisibility(View.VISIBLE);
                        if (examType != 0 && examType != 1) {
                            tvSourceButton.setText("为什么是考证的试题");
                        } else {
                            tvSourceButton.setText("为什么是考编的试题");
                        }
                        final boolean isRecruit = examType != 0 && examType != 1;
                        tvSourceButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance()
                                        .build("/error/source_detail")
                                        .withInt("TYPE", !isRecruit ? 1 : 0)
                                        .navigation();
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

        if (question.getControversy() != null) {
            cardDispute.setVisibility(View.VISIBLE);
            tvDispute.setText(question.getControversy().getNote());
        } else {
            cardDispute.setVisibility(View.GONE);
        }

        bindNoteArea(view, question);

        // tvDerstand reports feedback 1 and tvUnderstand reports feedback 0. Both also report
        // exposure, mark the discussion view as submitted, hide both buttons and show thanks.
        // tvUnderstand also offers the jump to the video when the question's parse video id is
        // neither 0 nor -1.
        tvDerstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportParseFeedback(question.getId(), 1, question.getCorrect(), question.getVersion());
                activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                discussView.setUnderstandSubmit(true);
                tvDerstand.setVisibility(View.GONE);
                tvUnderstand.setVisibility(View.GONE);
                tvThanks.setVisibility(View.VISIBLE);
            }
        });
        tvUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportParseFeedback(question.getId(), 0, question.getCorrect(), question.getVersion());
                activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                discussView.setUnderstandSubmit(true);
                tvDerstand.setVisibility(View.GONE);
                tvUnderstand.setVisibility(View.GONE);
                tvThanks.setVisibility(View.VISIBLE);
                if (question.getParseVideoId() != 0 && question.getParseVideoId() != -1) {
                    tvClickToVideoParsing.setVisibility(View.VISIBLE);
                } else {
                    tvClickToVideoParsing.setVisibility(View.GONE);
                }
            }
        });
        // Scrolls the page to the top of the explanation block.
        tvClickToVideoParsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollQuestion.scrollTo(0, llExplainParent.getTop());
            }
        });

        // The question is serialized so that ImageFileUtils can check its images on disk. When
        // offline, or when every image exists locally, the adapter's imagePath is stored on the
        // question.
        JSONObject questionJson = null;
        try {
            questionJson = new JSONObject(YQGsonUtils.toJson(question));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!NetworkHelper.isNetworkAvailable() || ImageFileUtils.allImagesExist(questionJson.toString())) {
            question.setImagePath(imagePath);
        }

        // Parse cards exist only for single choice, multiple choice and gap fill.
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

        // setOnScrollChangeListener exists from API 23. Each bind installs a new listener whose
        // commentLoaded starts false, so comments bind at most once per bind.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollQuestion.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                public boolean commentLoaded = false;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    try {
                        // When the parse card and the ad anchor are both visible, the inline ad
                        // rows are hidden. If ads exist and the ad has not yet been exposed, the
                        // ad view is also set for this exam.
                        if (cvParseCard.getVisibility() == View.VISIBLE && isViewVisibleOnScreen(activity, viewAdShow, scrollY)) {
                            rlMateAd.setVisibility(View.GONE);
                            cvMateAd.setVisibility(View.GONE);
                            if (!adList.isEmpty() && !question.isQuestionNewAdPlanCExposure()) {
                                adView.setMission(activity.mockExamId, 0, "exam");
                            }
                        }
                        // 滑动时才加载评论
                        if ((!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && question.getCommentsBeans() == null
                                || llExplainParent.getVisibility() == View.VISIBLE) && !commentLoaded) {
                            // Reached when the question is answered with no cached comments, or
                            // when the explanation is visible, because && binds tighter than ||.
                            // It runs only once per listener.
                            bindCommentSection(true, view, question, position);
                            commentLoaded = true;
                        }
                        // Exposure is reported once per bind: the question flag is set before
                        // refreshing, and it was reset when the section was bound.
                        if (!adList.isEmpty() && isViewVisibleOnScreen(activity, adView, scrollY)
                                && !question.isQuestionNewAdPlanCExposure()) {
                            question.setQuestionNewAdPlanCExposure(true);
                            adView.refreshAds();
                            if (adView.getAd() != null) {
                                activity.reportAdExposure(adView.getAd());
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
     * Prepares the analysis video of the selected page. It stores the page's views and question id
     * in fields, starts the asynchronous load, and wires the mask, rating, reload, audition and
     * VIP buttons. Taps on the mask or the audition button pass the fast-tap and network checks,
     * then start playback with a type-2 record.
     */
    private void initParseVideo(final View view, final YQQuestion question, final int position) {
        videoRootView = view;
        currentQuestionId = question.getId();
        Logger.logInfo("initParsingVideoData");
        final YQAnalysisPlayerView analysisPlayer = view.findViewById(R.id.video_analysis_view);
        this.analysisPlayer = analysisPlayer;
        final RelativeLayout rlVideoAnalysisMask = view.findViewById(R.id.rl_video_analysis_mask);
        TextView tvVideoAnalysisName = view.findViewById(R.id.tv_video_analysis_name);
        ImageView ivVideoAnalysisPlayer = view.findViewById(R.id.iv_video_analysis_player);
        TextView tvVideoAnalysisHelpsMe = view.findViewById(R.id.tv_video_analysis_helps_me);
        TextView tvVideoAnalysisUnderstand = view.findViewById(R.id.tv_video_analysis_understand);
        TextView tvReload = view.findViewById(R.id.tv_reload);
        // An empty bean stands in until loadParseVideo finishes, so a tap before then uses that
        // bean's id.
        videoGroup = new YQVideoGroupBean();
        this.videoMaskLayout = rlVideoAnalysisMask;
        loadParseVideo(question);

        final TextView tvAudition = rlVideoAnalysisMask.findViewById(R.id.tv_listen_count);
        TextView tvOpen = rlVideoAnalysisMask.findViewById(R.id.tv_opening_vip);
        rlVideoAnalysisMask.setOnClickListener(new View.OnClickListener() {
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

                submitVideoPlayRecord(videoGroup.getId(), 2, currentQuestionId, question.getParseVideoVersion());
                startParseVideo(analysisPlayer, videoGroup, view, question);
            }
        });
        // 这太有用
        tvVideoAnalysisHelpsMe.setOnClickListener(new View.OnClickListener() { // 对应左边的评价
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

                if (videoGroup != null) {
                    // A listed value of 0 means the video was taken down. A video must also have
                    // been played, according to the play marker, before it can be rated.
                    if (videoGroup.getListed() == 0) {
                        activity.showToast(R.string.video_has_since_been_taken_down);
                        return;
                    }

                    if (VideoEvaluationCache.getInstance().getPlay(question.getId(), videoGroup.getId()) == -1) {
                        activity.showToast(R.string.please_watch_before_you_judge);
                    } else {
                        updateEvaluationView(view, 1, question.getId(), videoGroup.getId());
                        submitVideoPlayRecord(videoGroup.getId(), 4, currentQuestionId, question.getParseVideoVersion());
                    }
                }
            }
        });
        // 听不懂
        tvVideoAnalysisUnderstand.setOnClickListener(new View.OnClickListener() {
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

                if (videoGroup != null) {

                    if (videoGroup.getListed() == 0) {
                        activity.showToast(R.string.video_has_since_been_taken_down);
                        return;
                    }

                    if (VideoEvaluationCache.getInstance().getPlay(question.getId(), videoGroup.getId()) == -1) {
                        activity.showToast(R.string.please_watch_before_you_judge);
                    } else {
                        updateEvaluationView(view, 0, question.getId(), videoGroup.getId());
                        submitVideoPlayRecord(videoGroup.getId(), 5, currentQuestionId, question.getParseVideoVersion());
                    }
                }
            }
        });
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadParseVideo(question);
            }
        });
        tvAudition.setOnClickListener(new View.OnClickListener() {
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


                submitVideoPlayRecord(videoGroup.getId(), 2, currentQuestionId, question.getParseVideoVersion());
                startParseVideo(analysisPlayer, videoGroup, view, question);

                // After playback starts, the cached rating for this video is redrawn without
                // saving.
                int evaluation = VideoEvaluationCache.getInstance().getEvaluationType(currentQuestionId, videoGroup.getId());
                updateEvaluationView(view, evaluation, 0, 0);

            }
        });
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipDetailBean currentVip = MissionSession.getInstance().getCurrentVip();

                // Opens the VIP page with source 17 and the current VIP id, or 0 when there is
                // none. The flags start it in a new task and clear activities above an existing
                // instance.
                ARouter.getInstance()
                        .build("/privilege/vip_detail")
                        .withInt("INTENT_VIP_FROM_ORDER", 17)
                        .withInt("INTENT_VIP_ID", currentVip != null ? currentVip.getId() : 0)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();

            }
        });

    }


    /**
     * Routes to the image viewer; the forward tag tells it which screen opened it.
     */
    public void openQuestionImage(String forwardTag, String imgUrl) {
        ARouter.getInstance()
                .build("/question/image")
                .withString("INTENT_FORWARD_TAG", forwardTag)
                .withString("INTENT_IMAGE_URL", imgUrl)
                .navigation();
    }

    /**
     * Applies a note returned for a question and redraws its note areas, but only while the
     * network is available. When the note has image entries that lack both "http" and
     * "note_book_img_", the list is replaced by the CDN-prefixed forms of those entries. The view
     * is found as currentItem % getCurrentVisibleCount, so with 3 views, item 5 updates view 2.
     */
    public void updateQuestionNote(int currentItem, NotesBookListModel notesBook) {
        if (NetworkHelper.isNetworkAvailable()) {
            questions.get(currentItem).setQuestionNote(notesBook);
            if (notesBook != null && notesBook.getImageUrl() != null) {
                List<String> imageChanges = new ArrayList<>();
                for (String imageUrl : notesBook.getImageUrl()) {
                    if (!imageUrl.contains("http") && !imageUrl.contains("note_book_img_")) {
                        imageChanges.add(ApiUrls.getCdnUrlForEnv() + imageUrl);
                    }
                }
                if (imageChanges.size() > 0) {
                    // 改变
                    notesBook.getImageUrl().clear();
                    notesBook.getImageUrl().addAll(imageChanges);
                }
            }
            View view = pageViews.get(currentItem % getCurrentVisibleCount());
            bindNoteArea(view, questions.get(currentItem));
            bindDiscussNote(view, questions.get(currentItem));
        }
    }

    /**
     * Applies picked photos to a subjective question while online. It replaces the question's
     * photo list, refreshes the page's picker adapter, enables submit and saves the draft with its
     * text. The picker view must hold the YQPhotoSelectAdapter set in onPageLoaded for render mode
     * 3.
     */
    public void updatePhotoAnswer(int currentItem, List<LocalMedia> pictureList) {
        if (NetworkHelper.isNetworkAvailable()) {
            YQQuestion question = questions.get(currentItem);
            View view = pageViews.get(currentItem % getCurrentVisibleCount());
            RecyclerView photoRecyclerView = view.findViewById(R.id.photo_recycler_view);
            TextView tvMaterialSubmit = view.findViewById(R.id.tv_material_submit);
            EditText editText = view.findViewById(R.id.edit_text);

            question.getUser_answer().getSelectPhoto().clear();
            question.getUser_answer().getSelectPhoto().addAll(pictureList);
            YQPhotoSelectAdapter photoSelectAdapter = (YQPhotoSelectAdapter) photoRecyclerView.getAdapter();
            photoSelectAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
            photoRecyclerView.getAdapter().notifyDataSetChanged();

            tvMaterialSubmit.setEnabled(true);
            tvMaterialSubmit.setSelected(true);
            answerSubmitRecorder.saveAnswer(question.getId(), 2, editText.getText().toString(), question.isAnswerSubmit() ? 1 : 0, 0, question.getUser_answer().getSelectPhoto());

        }
    }

    /**
     * Releases the current analysis player but keeps the reference.
     */
    public void stopParseVideo() {
        if (analysisPlayer != null) {
            analysisPlayer.release();
        }
    }

    /**
     * Keeps the given list itself; the scroll listener reads it when the page scrolls.
     */
    public void setAdList(List<YQAd> adList) {
        this.adList = adList;
    }

    /**
     * Hands touch handling of the slider between the material and question areas to
     * SlideLayoutController.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindSliderLayout(final ImageView slider, final RelativeLayout gapSliderParent, final RelativeLayout materialTrunk, UnderlineTextView questionMaterialTrunk, ScrollView slMaterialTrunk) {
        SlideLayoutController.getInstance().setupSlideTouch(activity, slider, gapSliderParent, materialTrunk, questionMaterialTrunk, slMaterialTrunk);
    }

    /**
     * Colors the save button for a positive or zero score. In reveal mode it then hides the
     * self-score card, opens the explanation and binds comments into videoRootView, the page last
     * prepared by initParseVideo. With a saved answer it shows the result text: the correct
     * template when the answer contains the homework_correct string, else the wrong one, with
     * characters 4 to 6 colored.
     */
    private void showSelfScoreResult(boolean showCollect, TextView errorBtn, LinearLayout explainParent, YQQuestion question, TextView subYourAnswer, CardView subParent, LinearLayout llExamDetails, CardView standardScore, int position) {
        if (showCollect) {
            errorBtn.setTextColor(ContextCompat.getColor(activity, collectTextColorValue.resourceId));
            errorBtn.setBackground(ContextCompat.getDrawable(activity, collectButtonBackgroundValue.resourceId));
        } else {
            errorBtn.setTextColor(ContextCompat.getColor(activity, errorTextColorValue.resourceId));
            errorBtn.setBackground(ContextCompat.getDrawable(activity, errorButtonBackgroundValue.resourceId));
        }
        if (singleAndExplainJudge) {
            subParent.setVisibility(View.GONE);
            explainParent.setVisibility(View.VISIBLE);
            loadCommentSection(videoRootView, question, position);
            if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                llExamDetails.setVisibility(View.VISIBLE);
                standardScore.setVisibility(View.VISIBLE);
                if (question.getUser_answer().getUser_answer().contains(activity.getString(R.string.homework_correct))) {
                    subYourAnswer.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_collect), correctColorValue.resourceId, 4, 6));
                } else {
                    subYourAnswer.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_error), wrongColorValue.resourceId, 4, 6));
                }
            }
        }
    }

    private void updateFontSize(View view, int SIZE) {
        UnderlineTextView tvTrunk = view.findViewById(R.id.question_trunk);
        final YQSelectedAnswerView multipleChoice = view.findViewById(R.id.gap_answer_selected);
        AppCompatTextView tvMaterialTrunk = (UnderlineTextView) view.findViewById(R.id.question_material_trunk);
        AppCompatTextView tvReferenceAnswer = (UnderlineTextView) view.findViewById(R.id.tv_exam_reference_answer);
        AppCompatTextView tvGrading = (UnderlineTextView) view.findViewById(R.id.tv_exam_grading);
        TextView tvLookAnalyze = view.findViewById(R.id.tv_exam_look_analyze);
        TextView tvReferenceAnswerTitle = view.findViewById(R.id.exam_reference_answer);
        TextView tvGradingTitle = view.findViewById(R.id.exam_grading);
        float density = activity.getResources().getDisplayMetrics().density;
        float textSize = tvTrunk.getTextSize() / density;
        int fontSize = PreferenceStore.getInstance().getInt("CURRENT_FONT_SIZE", 0);
        if (SIZE != -1) {
            if (SIZE != 1) {
                if (fontSize == -1) {
                    textSize += 2.0F;
                }
                if (fontSize == 1) {
                    textSize -= 2.0F;
                }
            } else {
                if (fontSize == -1) {
                    textSize += 4.0F;
                }
                if (fontSize == 0) {
                    textSize += 2.0F;
                }
                if (fontSize == 1) {
                    textSize += 2.0F;
                }
            }
        } else {
            if (fontSize == -1) {
                textSize -= 2.0F;
            }
            if (fontSize == 0) {
                textSize -= 2.0F;
            }
            if (fontSize == 1) {
                textSize -= 4.0F;
            }
        }
        tvTrunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvMaterialTrunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (multipleChoice.getmAnswerAdapter() != null) {
            multipleChoice.getmAnswerAdapter().setTextSizeLevel(SIZE);
            multipleChoice.getmAnswerAdapter().notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    multipleChoice.getmAnswerAdapter().refreshItems();
                }
            }, 350L);
        }
        tvReferenceAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvGrading.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvLookAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvReferenceAnswerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvGradingTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Runs for the page that becomes current. It stores the page's parse video id and position for
     * audition lookups. The video card shows only when the id is neither 0 nor -1 and the stored
     * PREFERENCE_HAS_AGREE_GOV flag is set, and initParseVideo then takes over this page's video.
     */
    @Override
    public void onPageSelected(View view, int position) {
        final YQQuestion question = questions.get(position);
        parseVideoId = question.getParseVideoId();
        currentPosition = position;
        View parsingView = view.findViewById(R.id.video_analysis);
        CardView videoAnalysis = (CardView) parsingView;
        boolean isShowParsingVideo = (question.getParseVideoId() != 0 && question.getParseVideoId() != -1) && PreferenceStore.getInstance().getBoolean3("PREFERENCE_HAS_AGREE_GOV");
        if (isShowParsingVideo) {
            hasParseVideo = true;
            videoAnalysis.setVisibility(View.VISIBLE);
            initParseVideo(view, question, position); // 视频解析数据
        } else {
            videoAnalysis.setVisibility(View.GONE);
        }
    }


    /**
     * Binds a reused page to the question at position, returning early for an out-of-range
     * position. Every view an earlier question may have changed is reset first, then the render
     * mode picks the answer area. The analysis, trunk, material, skin, reveal state and background
     * follow. Any exception is printed and leaves the page partly bound.
     */
    @Override
    public void onPageLoaded(final View view, int position) {
        if (questions == null || position < 0 || position >= questions.size())
            return;

        view.findViewById(R.id.parent).setVisibility(View.VISIBLE);

        final UnderlineTextView tvTrunk = view.findViewById(R.id.question_trunk);
        final LinearLayout llGapExplainYourAnswer = view.findViewById(R.id.gap_explain_your_answer);
        final LinearLayout llGapFill = view.findViewById(R.id.gap_fill);
        RelativeLayout rlMaterialTrunk = view.findViewById(R.id.gap_question);
        llGapFill.removeAllViews();

        YQSelectedAnswerView multipleChoice = view.findViewById(R.id.gap_answer_selected);

        // Option statuses go back to 0 and the reveal flags follow the current mode, because the
        // adapter may still hold the previous question's options.
        if (multipleChoice.getmAnswerAdapter() != null) {
            multipleChoice.getmAnswerAdapter().setImageClickListener(new YQAnswerSelectionAdapter.ImageClickListener() {
                @Override
                public void onImageClick() {

                }
            });
            multipleChoice.setShowCorrectAnswer(singleAndExplainJudge);
            multipleChoice.setShowUserAnswerText(singleAndExplainJudge);
            for (int k = 0; k < multipleChoice.getmAnswerAdapter().getData().size(); k++) {
                ((YQQuestion.Selections) multipleChoice.getmAnswerAdapter().getData().get(k)).setStatus(0);
            }
        }

        final TextView btnSubmit1 = view.findViewById(R.id.btn_answer_submit_exam);
        final YQCustomLinkView link = view.findViewById(R.id.lv_link);
        final RelativeLayout rlExamSubjective = view.findViewById(R.id.ll_exam_subjective);
        final LinearLayout llLoGapExplainYourAnswer = view.findViewById(R.id.ll_exam_details);
        final CardView clStandardScore = view.findViewById(R.id.standard_score);
        final TextView tvLookAnalyze = view.findViewById(R.id.tv_exam_look_analyze);
        final TextView tvCorrect = view.findViewById(R.id.correct_btn);
        final TextView tvError = view.findViewById(R.id.error_btn);
        final UnderlineTextView tvReferenceAnswer = view.findViewById(R.id.tv_exam_reference_answer);
        final UnderlineTextView tvGrading = view.findViewById(R.id.tv_exam_grading);
        final CardView clGradingParent = view.findViewById(R.id.grading_parent);
        llLoGapExplainYourAnswer.setVisibility(View.GONE);
        final TextView subYourAnswer = view.findViewById(R.id.sub_your_answer);
        subYourAnswer.setVisibility(View.GONE);

        final RelativeLayout rlMaterialSubmit = view.findViewById(R.id.rl_material_submit);
        final RecyclerView photoRecyclerView = view.findViewById(R.id.photo_recycler_view);
        final TextView tvMaterialSubmit = view.findViewById(R.id.tv_material_submit);
        final EditText editText = view.findViewById(R.id.edit_text);
        // Removes the draft watcher of the previous subjective question; without this, editing
        // here would save into that question's draft.
        Object oldDraftWatcher = editText.getTag(R.id.edit_text);
        if (oldDraftWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldDraftWatcher);
        }
        final TextView tvSelfScore = view.findViewById(R.id.tv_exam_self_score);
        final CardView clSelfScore = view.findViewById(R.id.self_score);
        final LinearLayout llExplainParent = view.findViewById(R.id.explain_parent);
        final LinearLayout llLineExplainYourAnswer = view.findViewById(R.id.line_explain_your_answer);
        final TextView tvInputCount = view.findViewById(R.id.tv_input_count);

        // Subjective answers are capped at 2000 characters, the same limit the counter shows.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        llLineExplainYourAnswer.removeAllViews();
        llLineExplainYourAnswer.setVisibility(View.GONE);
        llExplainParent.setVisibility(View.GONE);
        final RelativeLayout rlQuestionContent = view.findViewById(R.id.rl_question_content);
        final TextView tvYourAnswer = view.findViewById(R.id.tv_your_answer);
        final RecyclerView yourAnswerRecycler = view.findViewById(R.id.your_answer_recycler_view);

        TextView tvSelfScoreSave = view.findViewById(R.id.tv_exam_save_score);
        multipleChoice.setVisibility(View.GONE);
        rlExamSubjective.setVisibility(View.GONE);
        btnSubmit1.setVisibility(View.GONE);
        llGapFill.setVisibility(View.GONE);
        link.setVisibility(View.GONE);
        final ScrollView materialTrunkScrollView = view.findViewById(R.id.sl_material_trunk);
        UnderlineTextView tvTrunk2 = view.findViewById(R.id.question_material_trunk);
        final RelativeLayout materialTrunk = view.findViewById(R.id.material_trunk);
        final RelativeLayout sliderParent = view.findViewById(R.id.gap_slider_parent);
        final ImageView slider = view.findViewById(R.id.slider);

        final View layoutMaterialIndex = view.findViewById(R.id.layout_material_index);
        final TextView tvSubmitAnswer = view.findViewById(R.id.btn_commit);
        final TextView tvAnswerCorrect1 = view.findViewById(R.id.tv_answer_correct1);
        try {
            final YQQuestion question = questions.get(position);
            // Final arrays and maps let the gap-fill listeners update them. Correctness starts at
            // 1, and any wrong blank sets it to 0.
            final int[] isCorrectSum = new int[]{1};
            final Map<Integer, String> dimensionalAnswer = new HashMap<>();
            final List<String> gapAnswers = new ArrayList<>();

            switch (question.getRenderMode()) {
                // Mode 1 hides the submit button. Mode 2 shows it, and its click calls
                // submitAnswer on the widget.
                case 1: // 单选
                    btnSubmit1.setVisibility(View.GONE);
                    bindSingleChoiceAnswer(view, multipleChoice, rlMaterialTrunk, question, btnSubmit1, llExplainParent, position);
                    break;
                case 2: // 多选
                    btnSubmit1.setVisibility(View.VISIBLE);
                    bindSingleChoiceAnswer(view, multipleChoice, rlMaterialTrunk, question, btnSubmit1, llExplainParent, position);
                    break;
                case 3: // 主观题
                    rlMaterialTrunk.setVisibility(View.GONE);
                    btnSubmit1.setVisibility(View.GONE);
                    rlQuestionContent.setPadding(0, 0, 0, 0);
                    // The self-score card hides only for an answered question in reveal mode.
                    if (singleAndExplainJudge && !TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                        clSelfScore.setVisibility(View.GONE);
                    } else {
                        clSelfScore.setVisibility(View.VISIBLE);
                    }

                    // The saved local answer holds the score, so "7" gives 7, while empty or
                    // non-numeric text gives 0.
                    if (!question.getUserAnswer().isEmpty()) {
                        try {
                            selfScore = Integer.parseInt(question.getUserAnswer());
                        } catch (Exception e) {
                            selfScore = 0;
                        }
                    } else {
                        selfScore = 0;
                    }

                    rlExamSubjective.setVisibility(View.VISIBLE);
                    final TextView tvGetAnalyze = tvLookAnalyze;
                    tvLookAnalyze.setVisibility(View.GONE);
                    // Read-only grid of the photos already attached, three per row, hidden when
                    // there are none.
                    final YQPhotoSelectAdapter yourAnswerAdapter = new YQPhotoSelectAdapter(activity, null);
                    yourAnswerAdapter.setAddEnabled(false);
                    yourAnswerAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                    yourAnswerRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
                    yourAnswerRecycler.setAdapter(yourAnswerAdapter);


                    if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                        yourAnswerRecycler.setVisibility(View.GONE);
                    } else {
                        yourAnswerRecycler.setVisibility(View.VISIBLE);
                    }

                    final YQQuestion current = question;
                    yourAnswerAdapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            if (current.getUser_answer().getSelectPhoto().size() > position) {
                                LocalMedia photo = current.getUser_answer().getSelectPhoto().get(position);
                                String imgUrl = ApiUrls.getCdnUrlForEnv() + photo.getCompressPath();
                                ARouter.getInstance()
                                        .build("/question/image")
                                        .withString("INTENT_FORWARD_TAG", "YQCardDetailActivity")
                                        .withString("INTENT_IMAGE_URL", imgUrl)
                                        .navigation();
                            }
                        }
                    });

                    String content = "";
                    // Scores are floored, so "10.5" gives 10, and a non-numeric score throws into
                    // the outer catch. The header reads "满分10分，您得了7分", followed by a blank line
                    // and the long answer.
                    int score = (int) Math.floor(Double.parseDouble(question.getScore()));
                    if (!TextUtils.isEmpty(question.getUserAnswer())) {
                        content = "满分" + score + "分，您得了" + question.getUserAnswer() + "分" + "\n\n";
                    }

                    tvYourAnswer.setText(content + question.getUser_answer().getLongAnswer());

                    // An answer not yet submitted shows "submit". A submitted answer without a
                    // stored score shows "modify" and the analysis link. With a stored score both
                    // are hidden.
                    if (!question.isAnswerSubmit()) {
                        tvGetAnalyze.setVisibility(View.GONE);
                        tvMaterialSubmit.setVisibility(View.VISIBLE);
                        tvMaterialSubmit.setText(activity.getString(R.string.submit));
                    } else {
                        if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                            tvMaterialSubmit.setVisibility(View.VISIBLE);
                            tvMaterialSubmit.setText(activity.getString(R.string.modify));
                            tvGetAnalyze.setVisibility(View.VISIBLE);
                        } else {
                            tvMaterialSubmit.setText(activity.getString(R.string.submit));
                            tvMaterialSubmit.setVisibility(View.GONE);
                            tvGetAnalyze.setVisibility(View.GONE);
                        }

                    }

                    // Without a stored answer, the picked score and the input area show. With one,
                    // the stored score and the details block show.
                    if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                        tvSelfScore.setText(selfScore + "分");
                        rlMaterialSubmit.setVisibility(View.VISIBLE);
                    } else {
                        tvSelfScore.setText(question.getUser_answer().getUser_answer() + "分");
                        llLoGapExplainYourAnswer.setVisibility(View.VISIBLE);
                        rlMaterialSubmit.setVisibility(View.GONE);
                    }

                    // The grading standard and the reference answer render as HTML when present,
                    // and as placeholder text otherwise.
                    if (question.getAnswer() != null) {
                        final YQQuestion.Answer answer = question.getAnswer();
                        if (!TextUtils.isEmpty(answer.getBaselines())) {
                            renderQuestionHtml(answer.getBaselines(), tvGrading, question.getRenderMode(), question.getType());
                        } else {
                            tvGrading.setPlainText(activity.getString(R.string.no_grad_standard));
                        }
                        if (!TextUtils.isEmpty(answer.getAnswer())) {
                            renderQuestionHtml(answer.getAnswer(), tvReferenceAnswer, question.getRenderMode(), question.getType());
                        } else {
                            tvReferenceAnswer.setPlainText(activity.getString(R.string.no_grad_answer));
                        }
                    }
                    // Confirming only reveals the details and hides the input; nothing is saved
                    // here.
                    tvGetAnalyze.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.showAlertDialogCancelable(0, "查看解析及评分后，无法修改这道题的答案，确认查看解析么？", R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tvGetAnalyze.setVisibility(View.GONE);
                                    llLoGapExplainYourAnswer.setVisibility(View.VISIBLE);
                                    rlMaterialSubmit.setVisibility(View.GONE);
                                }
                            }, null, true);
                        }
                    });

                    // The dialog offers scores up to the floored full score. A pick updates
                    // selfScore and its label, but the header above the answer keeps using the
                    // saved answer until the score is saved.
                    tvSelfScore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int fullScore = (int) Math.floor(Double.parseDouble(question.getScore()));
                            YQExamSelfScoreDialog.newInstance()
                                    .setTotalScore(fullScore)
                                    .setSelectedScore(selfScore)
                                    .setListener(new YQExamSelfScoreDialog.SelfScoreListener() {
                                        @Override
                                        public void onScoreSelected(int number) {
                                            selfScore = number;
                                            tvSelfScore.setText(selfScore + "分");
                                            String content1 = "";
                                            int totalScore = (int) Math.floor(Double.parseDouble(question.getScore()));
                                            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                                                content1 = "满分" + totalScore + "分，您得了" + question.getUserAnswer() + "分" + "\n\n";
                                            }
                                            tvYourAnswer.setText(content1 + question.getUser_answer().getLongAnswer());
                                        }
                                    })
                                    .showTagged(activity.getSupportFragmentManager());
                        }
                    });

                    // A score of 0 or less saves "0" with correctness 0, and a positive score
                    // saves the number with 1. Both also store the score on the question, so the
                    // header and later binds use it.
                    tvSelfScoreSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selfScore <= 0) {
                                activity.saveAnswer("0", 0);
                                question.setUserAnswer("0");
                                if (singleAndExplainJudge) {
                                    showSelfScoreResult(false, tvSelfScoreSave, llExplainParent, question, subYourAnswer, clSelfScore, llLoGapExplainYourAnswer, clStandardScore, position);

                                }
                            } else {
                                activity.saveAnswer(String.valueOf(selfScore), 1);
                                question.setUserAnswer(String.valueOf(selfScore));
                                if (singleAndExplainJudge) {
                                    showSelfScoreResult(true, tvSelfScoreSave, llExplainParent, question, subYourAnswer, clSelfScore, llLoGapExplainYourAnswer, clStandardScore, position);
                                }
                            }
                        }
                    });

                    // The text is restored before the watcher is added, so restoring it does not
                    // write a draft.
                    editText.setText(question.getUser_answer().getLongAnswer());
                    if (TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                        tvInputCount.setText(activity.getString(R.string.mission_info_level, "0", 2000));
                    } else {
                        tvInputCount.setText(activity.getString(R.string.mission_info_level, String.valueOf(question.getUser_answer().getLongAnswer().length()), 2000));
                    }
                    TextWatcher draftWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Submit stays enabled while there is text or at least one photo.
                            if (question.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(editText.getText().toString())) {
                                tvMaterialSubmit.setEnabled(false);
                                tvMaterialSubmit.setSelected(false);
                            } else {
                                tvMaterialSubmit.setEnabled(true);
                                tvMaterialSubmit.setSelected(true);
                            }
                            // A change that inserts nothing and leaves the field empty is skipped.
                            // Any other change updates the counter and saves the draft as type 2.
                            if (before == 0 && TextUtils.isEmpty(editText.getText().toString())) {
                                return;
                            }
                            tvInputCount.setText(activity.getString(R.string.mission_info_level, String.valueOf(editText.getText().toString().length()), 2000));
                            answerSubmitRecorder.saveAnswer(question.getId(), 2, editText.getText().toString(), question.isAnswerSubmit() ? 1 : 0, 0, question.getUser_answer().getSelectPhoto());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    };
                    editText.addTextChangedListener(draftWatcher);
                    // Tagged on the EditText so the next bind of this page can remove it.
                    editText.setTag(R.id.edit_text, draftWatcher);

                    // Scrolling is left to the page's scroll view.
                    photoRecyclerView.setLayoutManager(new YQFullyGridLayoutManager(activity, 3, RecyclerView.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });

                    // Opens the gallery for 1 to 9 images, with compression and the current photos
                    // preselected. The result returns to the activity under request 188.
                    final YQPhotoSelectAdapter photoSelectAdapter = new YQPhotoSelectAdapter(activity, new YQPhotoSelectAdapter.OnAddPicClickListener() {
                        @Override
                        public void onAddClick() {
                            PictureSelector.create(activity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                                    .maxSelectNum(9)
                                    .imageSpanCount(3)
                                    .isCamera(false).minSelectNum(1)
                                    .selectionMode(2).enableCrop(false)
                                    .compress(true).previewImage(true)
                                    .isZoomAnim(true)
                                    .freeStyleCropEnabled(true)
                                    .selectionData(current.getUser_answer().getSelectPhoto())
                                    .forResult(188);
                        }
                    });
                    final TextView submitOrModifyView = tvMaterialSubmit;
                    // The button's text decides its action. In the "modify" state it unlocks text
                    // and photo editing. Otherwise it copies the text into the answer, shows the
                    // text and photos read-only in the answer area, switches to "modify", shows
                    // the analysis link, marks the question submitted and saves the draft with
                    // submitted set to 1.
                    View.OnClickListener mSubmitClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (submitOrModifyView.getText().toString().equals(activity.getString(R.string.modify))) {
                                editText.setEnabled(true);
                                editText.setVisibility(View.VISIBLE);
                                tvGetAnalyze.setVisibility(View.GONE);
                                submitOrModifyView.setText(activity.getString(R.string.submit));
                                photoRecyclerView.setVisibility(View.VISIBLE);
                                photoSelectAdapter.setAddEnabled(true);
                                photoSelectAdapter.notifyDataSetChanged();
                            } else {
                                question.getUser_answer().setLongAnswer(editText.getText().toString());
                                if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                                    photoRecyclerView.setVisibility(View.GONE);
                                } else {
                                    photoRecyclerView.setVisibility(View.VISIBLE);
                                    photoSelectAdapter.setAddEnabled(false);
                                    photoSelectAdapter.notifyDataSetChanged();
                                }

                                String content1 = "";
                                int totalScore = (int) Math.floor(Double.parseDouble(question.getScore()));
                                if (!TextUtils.isEmpty(question.getUserAnswer())) {
                                    content1 = "满分" + totalScore + "分，您得了" + question.getUserAnswer() + "分" + "\n\n";
                                }
                                tvYourAnswer.setText(content1 + question.getUser_answer().getLongAnswer());

                                yourAnswerAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                                yourAnswerAdapter.notifyDataSetChanged();
                                if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                                    yourAnswerRecycler.setVisibility(View.GONE);
                                } else {
                                    yourAnswerRecycler.setVisibility(View.VISIBLE);
                                }
                                submitOrModifyView.setText(activity.getString(R.string.modify));
                                editText.setEnabled(false);
                                if (!TextUtils.isEmpty(editText.getText().toString())) {
                                    editText.setVisibility(View.VISIBLE);
                                } else {
                                    editText.setVisibility(View.GONE);
                                }
                                tvGetAnalyze.setVisibility(View.VISIBLE);
                                question.setAnswerSubmit(true);
                                answerSubmitRecorder.saveAnswer(question.getId(), 2, editText.getText().toString(), question.isAnswerSubmit() ? 1 : 0, 0, question.getUser_answer().getSelectPhoto());
                            }
                        }
                    };
                    tvMaterialSubmit.setOnClickListener(mSubmitClick);

                    photoSelectAdapter.setRemoveListener(new YQPhotoSelectAdapter.OnPhotoRemoveListener() {
                        @Override
                        public void onRemove(int position, LocalMedia file) {
                            // The enable check and the type-3 draft save run 100 ms after the
                            // removal callback rather than inside it. This draft is saved without
                            // upload.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (question.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(editText.getText().toString())) {
                                        tvMaterialSubmit.setEnabled(false);
                                        tvMaterialSubmit.setSelected(false);
                                    } else {
                                        tvMaterialSubmit.setEnabled(true);
                                        tvMaterialSubmit.setSelected(true);
                                    }
                                    answerSubmitRecorder.saveAnswerWithoutUpload(question.getId(), 3, editText.getText().toString(), question.isAnswerSubmit() ? 1 : 0, question.getUser_answer().getSelectPhoto());
                                }
                            }, 100L);
                        }
                    });

                    photoSelectAdapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            if (question.getUser_answer().getSelectPhoto().size() > position) {
                                LocalMedia photo = question.getUser_answer().getSelectPhoto().get(position);
                                String imgUrl = ApiUrls.getCdnUrlForEnv() + photo.getCompressPath();
                                ARouter.getInstance()
                                        .build("/question/image")
                                        .withString("INTENT_FORWARD_TAG", "YQCardDetailActivity")
                                        .withString("INTENT_IMAGE_URL", imgUrl)
                                        .navigation();
                            }
                        }
                    });

                    photoSelectAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                    photoRecyclerView.setAdapter(photoSelectAdapter);

                    // A submitted answer opens locked: the photo grid shows only when there are
                    // photos, and the text is hidden when empty.
                    if (question.isAnswerSubmit()) {
                        if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                            photoRecyclerView.setVisibility(View.GONE);
                        } else {
                            photoSelectAdapter.setAddEnabled(false);
                            photoRecyclerView.setVisibility(View.VISIBLE);
                        }

                        editText.setEnabled(false);
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            editText.setVisibility(View.GONE);
                        } else {
                            editText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        editText.setEnabled(true);
                        editText.setVisibility(View.VISIBLE);
                        photoRecyclerView.setVisibility(View.VISIBLE);
                        photoSelectAdapter.setAddEnabled(true);
                    }

                    if (TextUtils.isEmpty(editText.getText().toString()) && question.getUser_answer().getSelectPhoto().isEmpty()) {
                        tvMaterialSubmit.setEnabled(false);
                        tvMaterialSubmit.setSelected(false);
                    } else {
                        tvMaterialSubmit.setEnabled(true);
                        tvMaterialSubmit.setSelected(true);
                    }

                    // Subjective questions bind the analysis here; the other modes do it after the
                    // switch.
                    bindAnalysisSection(view, question, position); // 解析区域
                    // When the material differs from the trunk, the trunk shows separately.
                    // Otherwise the trunk becomes the material with id 1, so the material path
                    // below renders it in the slider area. The question keeps these values for
                    // later binds.
                    if (!TextUtils.isEmpty(question.getMaterial()) && !question.getQuestionTrunk().equals(question.getMaterial())) {
                        tvTrunk.setVisibility(View.VISIBLE);
                        renderQuestionHtml(question.getQuestionTrunk(), tvTrunk, question.getRenderMode(), question.getType()); // 解析题目
                    } else {
                        question.setMaterialId(1);
                        question.setMaterial(question.getQuestionTrunk());
                        tvTrunk.setVisibility(View.GONE);
                    }
                    break;
                case 4: // 连线题
                    multipleChoice.setVisibility(View.GONE);
                    rlExamSubjective.setVisibility(View.GONE);
                    llGapFill.setVisibility(View.GONE);
                    rlMaterialTrunk.setVisibility(View.GONE);
                    btnSubmit1.setVisibility(View.VISIBLE);
                    link.setVisibility(View.VISIBLE);
                    // The last argument tells the link view whether the question already has an
                    // answer.
                    link.bindQuestionOnGlobalLayout(question, false, !TextUtils.isEmpty(question.getUser_answer().getUser_answer()));
                    bindSubmitButton(question, link, btnSubmit1);
                    break;
                case 5: // 填空题
                    multipleChoice.setVisibility(View.GONE);
                    llGapFill.setVisibility(View.VISIBLE);
                    tvSubmitAnswer.setVisibility(View.VISIBLE);
                    rlMaterialTrunk.setVisibility(View.VISIBLE);
                    // The key is a JSON array of arrays, one per blank, each listing the accepted
                    // answers. [["北京","北京市"],["上海"]] makes two blanks, and the first accepts
                    // either form. The user answer is a JSON string array; Gson returns null for
                    // an empty string, hence the null check below.
                    final String answerGap = question.getAnswer().getAnswer();
                    final String[][] answerArrays = YQGsonUtils.fromJson(answerGap, String[][].class);
                    final String[] strUserAnswers = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
                    final Map<Integer, Integer> dimensionalResults = new HashMap<>();
                    for (int i = 0; i < answerArrays.length; i++) {
                        final int j = i + 1;
                        final List<String> answers = Arrays.asList(answerArrays[i]);
                        final View gapFillView = LayoutInflater.from(activity).inflate(R.layout.gap_filling_edit_item, null);
                        final EditText etYourAnswer = gapFillView.findViewById(R.id.edit_your_answer);
                        // A single blank uses the plain hint; several blanks number their hints
                        // from 1.
                        if (answerArrays.length <= 1) {
                            etYourAnswer.setHint(activity.getString(R.string.gap_write_answer));
                        } else {
                            etYourAnswer.setHint(activity.getString(R.string.gap_write_answer_index, j));
                        }
                        if (strUserAnswers != null && i < strUserAnswers.length) {
                            if (!TextUtils.isEmpty(strUserAnswers[i])) {
                                etYourAnswer.setText(strUserAnswers[i]);
                            }
                        }

                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Each edit records the text and its match result under the
                                // 1-based blank number. Submit is enabled only when every blank
                                // has been edited and none is empty. With two blanks and only the
                                // first typed, the map size is 1, not 2, so submit stays disabled.
                                dimensionalAnswer.put(j, etYourAnswer.getText().toString());
                                int results = 0;
                                results = isAnswerInList(answers, etYourAnswer.getText().toString());
                                dimensionalResults.put(j, results);
                                boolean isFinish = true;
                                for (Map.Entry<Integer, String> entry : dimensionalAnswer.entrySet()) {
                                    String value = entry.getValue();
                                    Logger.logInfo(dimensionalAnswer.size() + "dimensionalResults" + answerArrays.length + "]]]" + value);
                                    if (TextUtils.isEmpty(value) || dimensionalAnswer.size() != answerArrays.length) {
                                        isFinish = false;
                                    }
                                }

                                tvSubmitAnswer.setEnabled(isFinish);
                            }
                        };
                        final EditText watchedEditText = etYourAnswer;
                        watchedEditText.addTextChangedListener(textWatcher);
                        llGapFill.addView(gapFillView);
                    }

                    llExplainParent.setVisibility(View.GONE);
                    llGapExplainYourAnswer.removeAllViews();
                    tvSubmitAnswer.setEnabled(false);
                    // Correctness is 0 when nothing was edited or any edited blank failed to
                    // match, and 1 otherwise. The entered texts are saved as a JSON array; without
                    // edits, the stored answer is saved again. In reveal mode the inputs are
                    // replaced by review rows and comments load.
                    tvSubmitAnswer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dimensionalResults.size() == 0) {
                                isCorrectSum[0] = 0;
                            }
                            for (Map.Entry<Integer, Integer> entry : dimensionalResults.entrySet()) {
                                if (entry.getValue() == 0) {
                                    isCorrectSum[0] = 0;
                                    break;
                                }
                            }
                            for (Map.Entry<Integer, String> entry : dimensionalAnswer.entrySet()) {
                                gapAnswers.add(entry.getValue());
                            }
                            if (!gapAnswers.isEmpty()) {
                                question.setUserAnswer(YQGsonUtils.toJson(gapAnswers));
                            } else {
                                question.setUserAnswer(question.getUser_answer().getUser_answer());
                            }

                            activity.saveAnswer(gapAnswers.isEmpty() ? question.getUser_answer().getUser_answer() : YQGsonUtils.toJson(gapAnswers), isCorrectSum[0]);
                            tvSubmitAnswer.setVisibility(View.GONE);
                            if (singleAndExplainJudge) {
                                llExplainParent.setVisibility(View.VISIBLE);
                                loadCommentSection(view, question, position);
                                llGapFill.removeAllViews();
                                bindGapExplainAnswers(question, llGapFill, llGapExplainYourAnswer);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            // For the other modes, the trunk and the analysis render after the answer area.
            if (question.getRenderMode() != 3) { // 如果不是主观题
                bindAnalysisSection(view, question, position); // 解析区域
                renderQuestionHtml(question.getQuestionTrunk(), tvTrunk, question.getRenderMode(), question.getType()); // 解析题目
            }


            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            final RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            final RelativeLayout.LayoutParams paramsMaterial = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


            // Without material, or with empty shown material, the page background holds the skin;
            // otherwise the trunk background does, and the other view is hidden.
            if (question.getMaterialId() == 0 || TextUtils.isEmpty(question.getShowMaterial())) { // 皮肤
                skinBgImage = view.findViewById(R.id.iv_skin_bg);
                view.findViewById(R.id.iv_skin_bg_trunk).setVisibility(View.GONE);
            } else {
                skinBgImage = view.findViewById(R.id.iv_skin_bg_trunk);
                view.findViewById(R.id.iv_skin_bg).setVisibility(View.GONE);
            }

            loadSkinBackground();

            // Material questions show the slider and the material text, and only gap fill keeps
            // its question block visible. The material index shows when both the current index and
            // the total are above 0.
            if (question.getMaterialId() != 0) { // 如果材料存在

                if (question.getRenderMode() == 5) {
                    rlMaterialTrunk.setVisibility(View.VISIBLE);
                } else {
                    rlMaterialTrunk.setVisibility(View.GONE);
                }
                int itemCurrent = question.getMaterialCurrentIndex();
                int totalCount = question.getMaterialTotalCount();

                if (itemCurrent > 0 && totalCount > 0) {
                    layoutMaterialIndex.setVisibility(View.VISIBLE);
                    TextView tvMaterialCurrentNum = view.findViewById(R.id.tv_material_current_num);
                    TextView tvMaterialTotalNum = view.findViewById(R.id.tv_material_total_num);
                    tvMaterialCurrentNum.setText(String.valueOf(itemCurrent));
                    tvMaterialTotalNum.setText(activity.getString(R.string.material_total_count, totalCount));
                } else {
                    layoutMaterialIndex.setVisibility(View.GONE);
                }

                slider.setVisibility(View.VISIBLE);
                tvTrunk2.setVisibility(View.VISIBLE);
                renderQuestionHtml(question.getMaterial(), tvTrunk2, 999, "");

                // activity.pendingPage holds the last material id that was laid out. A new
                // material id gets default params, which are also stored on the question; a
                // repeated id reapplies the params stored on this question.
                if (activity.pendingPage != question.getMaterialId()) {
                    activity.pendingPage = question.getMaterialId();
                    paramsMaterial.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    paramsImage.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    paramsImage.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                    params.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    question.setSliderViewLayoutParams(paramsImage);
                    question.setWebViewParams(params);
                    question.setMaterialWebViewLayoutParams(paramsMaterial);
                    sliderParent.setLayoutParams(params);
                    slider.setLayoutParams(paramsImage);
                    materialTrunk.setLayoutParams(paramsMaterial);

                } else {
                    slider.setLayoutParams(question.getSliderViewLayoutParams());
                    sliderParent.setLayoutParams(question.getWebViewParams());
                    materialTrunk.setLayoutParams(question.getMaterialWebViewLayoutParams());
                }

            } else {
                // Without material the trunk shows and the slider is hidden.
                tvTrunk2.setVisibility(View.GONE);
                layoutMaterialIndex.setVisibility(View.GONE);
                tvTrunk.setVisibility(View.VISIBLE);
                slider.setVisibility(View.GONE);
                sliderParent.setLayoutParams(params);

            }

            // Answered or timed-out choice questions mark the stored answer. Unanswered ones clear
            // any selection left in the reused view.
            if (question.getUser_answer().isTimeout() || !TextUtils.isEmpty(question.getUser_answer().getUser_answer())) { // 用户答案

                if (question.getRenderMode() == 1 || question.getRenderMode() == 2) {
                    multipleChoice.markUserAnswers(question.getUser_answer().getUser_answer());
                }
            }

            if (TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && (question.getRenderMode() == 1
                    || question.getRenderMode() == 2)) {
                multipleChoice.clearSelections();
            }

            //判断是否展示解析，对应答案解析区域
            if (question.getUser_answer().isTimeout() || !TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                if (singleAndExplainJudge) {
                    llExplainParent.setVisibility(View.VISIBLE);
                    loadCommentSection(view, question, position);
                }

                if (question.getRenderMode() == 1 || question.getRenderMode() == 2) {
                    if (singleAndExplainJudge) {
                        btnSubmit1.setVisibility(View.GONE);
                        multipleChoice.markCorrectAnswers();
                        multipleChoice.bindUserAnswer(!TextUtils.isEmpty(question.getUser_answer().getUser_answer())
                                ? question.getUser_answer().getUser_answer() : "", !TextUtils.isEmpty(question.getUser_answer().getUser_answer()));
                    } else {
                        multipleChoice.setItemNotClickable(question.getUser_answer().isTimeout());
                        if (!question.getUser_answer().isTimeout()) {
                            multipleChoice.markUserAnswers(question.getUser_answer().getUser_answer());
                        } else {
                            multipleChoice.setShowUserAnswer(true);
                            multipleChoice.bindUserAnswer(question.getUser_answer().getUser_answer(), true);
                            multipleChoice.clearSelections();
                            multipleChoice.setShowUserAnswer(false);
                        }
                    }
                } else if (question.getRenderMode() == 4) {
                    // Link questions redraw with their answers, and in reveal mode the link answer
                    // block is added below.
                    llGapFill.removeAllViews();
                    llGapFill.setVisibility(View.VISIBLE);
                    if (singleAndExplainJudge) {
                        link.setQuestion(question, true);
                    } else {
                        link.bindQuestionOnGlobalLayout(question, false, true);
                    }
                    btnSubmit1.setVisibility(View.GONE);

                    //底下的连线答案
                    if (singleAndExplainJudge) {
                        bindGapLinkAnswer(question, llLineExplainYourAnswer);
                    }

                } else if (question.getRenderMode() == 5) {
                    // In reveal mode, gap fill replaces its inputs with review rows.
                    if (singleAndExplainJudge) {
                        llGapFill.removeAllViews();
                        tvSubmitAnswer.setVisibility(View.GONE);
                        bindGapExplainAnswers(question, llGapFill, llGapExplainYourAnswer);
                    }
                } else if (question.getRenderMode() == 3 && singleAndExplainJudge) {
                    // In reveal mode a subjective question opens its details. The result text uses
                    // the correct template when the stored answer contains the homework_correct
                    // string, and the wrong template otherwise.
                    tvLookAnalyze.setVisibility(View.GONE);
                    llLoGapExplainYourAnswer.setVisibility(View.VISIBLE);
                    clStandardScore.setVisibility(View.VISIBLE);
                    subYourAnswer.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                        if (question.getUser_answer().getUser_answer().contains(activity.getString(R.string.homework_correct))) {
                            tvAnswerCorrect1.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_collect), correctColorValue.resourceId, 4, 6));
                        } else {
                            tvAnswerCorrect1.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_error), wrongColorValue.resourceId, 4, 6));
                        }
                    } else {
                        subYourAnswer.setText("您未作答");
                    }
                }
            }

            // Plain pages use one background attribute and material pages another; the result is
            // applied to the slider area and the page root.
            final TypedValue mTypedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_f6f7f8_121212, mTypedValue, true);

            if (question.getMaterialId() != 0) {
                activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, mTypedValue, true);
            }
            sliderParent.setBackgroundResource(mTypedValue.resourceId);
            view.findViewById(R.id.parent).setBackgroundResource(mTypedValue.resourceId);

            // Slider touch handling is bound after the layout params are set.
            bindSliderLayout(slider, sliderParent, materialTrunk, tvTrunk2, materialTrunkScrollView);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the per-blank review rows. Each blank shows the accepted answers joined by commas and
     * the user's entry, or "空" (empty). The row colors and the text color come from
     * isAnswerInList.
     */
    public void bindGapExplainAnswers(YQQuestion question, LinearLayout llGapFill, LinearLayout
            llExplainYourAnswer) {

        final String answer = question.getAnswer().getAnswer();
        final String[][] answerArrays = YQGsonUtils.fromJson(answer, String[][].class);
        final View view = LayoutInflater.from(activity).inflate(R.layout.gap_explain_your_answer_item, null);
        final LinearLayout llAnswerDetail = view.findViewById(R.id.rl_answer_detail);
        bindStatistics(view, question);
        // Each blank gets a top row, with the key and the user's entry, and a bottom row, with the
        // entry and a state icon.
        for (int i = 0; i < answerArrays.length; i++) {
            String[] strAnswers = answerArrays[i];
            List<String> answers = Arrays.asList(strAnswers);
            StringBuilder sbAnswer = new StringBuilder();
            // Accepted answers are joined with commas, so ["北京","北京市"] becomes "北京,北京市".
            for (int j = 0; j < strAnswers.length; j++) {
                if (strAnswers.length == 1 || j == 0) {
                    sbAnswer.append(strAnswers[j]);
                } else {
                    sbAnswer.append("," + strAnswers[j]);
                }
            }
            final View gapFillView = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item, null); //底下的item
            final View gapFillView1 = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item1, null); // 顶部的item
            TextView etYourAnswer = gapFillView.findViewById(R.id.your_answer);
            RelativeLayout rlYourAnswerParent = gapFillView.findViewById(R.id.your_answer_parent);
            ImageView imgCorrect = gapFillView.findViewById(R.id.answer_img);
            final LinearLayout llLlAnswerDetail = gapFillView1.findViewById(R.id.ll_answer_detail);
            llLlAnswerDetail.setVisibility(View.GONE);
            TextView etYourAnswerExplain = gapFillView1.findViewById(R.id.your_answer_explain);

            TextView tvIsCorrect = gapFillView1.findViewById(R.id.tv_isCorrect);

            String[] strUsersAnswers = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
            String str;
            int colorAnswer;
            // The user array needs an entry for each blank of the key. An empty entry counts as
            // empty and is shown as wrong in the neutral color.
            if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && strUsersAnswers.length > 0) {
                if (TextUtils.isEmpty(strUsersAnswers[i])) {
                    rlYourAnswerParent.setBackground(ContextCompat.getDrawable(activity, gapAnswerEmptyValue.resourceId));
                    imgCorrect.setImageDrawable(ContextCompat.getDrawable(activity, gapAnswerEmptyIconValue.resourceId));
                    str = activity.getString(R.string.gap_answer_item, (i + 1), sbAnswer, "空");
                    colorAnswer = neutralColorValue.resourceId; // 空
                    tvIsCorrect.setText(R.string.error); // 错误结果
                    tvIsCorrect.setTextColor(ContextCompat.getColor(activity, colorAnswer));
                } else {
                    str = activity.getString(R.string.gap_answer_item, (i + 1), sbAnswer, strUsersAnswers[i]);
                    colorAnswer = isAnswerInList(answers, strUsersAnswers[i]) == 1 ? correctColorValue.resourceId : wrongColorValue.resourceId;
                    if (isAnswerInList(answers, strUsersAnswers[i]) == 1) {
                        tvIsCorrect.setText(R.string.homework_correct);
                    } else {
                        tvIsCorrect.setText(R.string.error);
                    }
                    tvIsCorrect.setTextColor(ContextCompat.getColor(activity, colorAnswer));
                    etYourAnswer.setText(strUsersAnswers[i]);
                    if (isAnswerInList(answers, strUsersAnswers[i]) == 1) {
                        rlYourAnswerParent.setBackground(ContextCompat.getDrawable(activity, gapAnswerCorrectValue.resourceId));
                        imgCorrect.setImageDrawable(ContextCompat.getDrawable(activity, gapAnswerCorrectIconValue.resourceId));
                    } else {
                        rlYourAnswerParent.setBackground(ContextCompat.getDrawable(activity, gapAnswerErrorValue.resourceId));
                        imgCorrect.setImageDrawable(ContextCompat.getDrawable(activity, gapAnswerErrorIconValue.resourceId));
                    }
                }
            } else {
                rlYourAnswerParent.setBackground(ContextCompat.getDrawable(activity, gapAnswerEmptyValue.resourceId));
                imgCorrect.setImageDrawable(ContextCompat.getDrawable(activity, gapAnswerEmptyIconValue.resourceId));
                str = activity.getString(R.string.gap_answer_item, (i + 1), sbAnswer, "空");
                colorAnswer = neutralColorValue.resourceId; // 空
                tvIsCorrect.setText(R.string.error); // 错误结果
                tvIsCorrect.setTextColor(ContextCompat.getColor(activity, colorAnswer));
            }
            String num = String.valueOf(i + 1);
            SpannableString spannableString = new SpannableString(str);
            // Offsets 5 and 11 are the fixed character counts the gap_answer_item template places
            // around its arguments. The key range starts after the number, and the answer range
            // stops one character before the end of the string. Changing that template requires
            // changing these numbers.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, correctColorValue.resourceId)), (num.length() + 5), (num.length() + 5 + sbAnswer.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, colorAnswer)), (num.length() + 11 + sbAnswer.length()), (str.length() - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etYourAnswerExplain.setText(spannableString);
            llAnswerDetail.addView(gapFillView1);
            llGapFill.addView(gapFillView);
        }
        // The top rows go into llExplainYourAnswer as one block, while the bottom rows take the
        // inputs' place in llGapFill.
        llExplainYourAnswer.addView(view);
    }


    /**
     * Changes the reveal mode; pages already bound keep their layout until they are bound again.
     */
    public void setSingleAndExplainJudge(boolean singleAndExplainJudge) {
        this.singleAndExplainJudge = singleAndExplainJudge;
    }

    @Override
    public void onPageResized(View view, int position, int SIZE) {
    }

    /**
     * Ends watch tracking for a loaded video with a non-zero id and sets parseVideoStarted, so
     * screen-mode events leave tracking alone until the next start.
     */
    public void submitParseVideoWatched() {
        if (activity != null && activity.dataCollector != null &&
                videoGroup != null && videoGroup.getId() != 0) {
            activity.dataCollector.stopTracking(videoGroup.getId());
            parseVideoStarted = true;
        }
    }

    /**
     * Unregisters the receiver if one was ever created; pair it with the registration made when a
     * video loads.
     */
    public void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Stores the payment state and redraws the audition mask on the view that holds position,
     * found as position % getCurrentVisibleCount. With 3 views, position 4 uses view 1.
     */
    public void setVideoPayState(boolean payPriceGreaterThan, String currentFree, boolean isVip, int payPriceGreaterThanType, int position) {
        this.payPriceGreaterThan = payPriceGreaterThan;
        this.currentFree = currentFree;
        this.isVip = isVip;
        this.payPriceGreaterThanType = payPriceGreaterThanType;

        if (pageViews.size() > (position % getCurrentVisibleCount())) {
            View view = pageViews.get(position % getCurrentVisibleCount());
            updateAuditionMask(view.findViewById(R.id.rl_video_analysis_mask));
        }
    }

    /**
     * Gives correct answers as a whole percentage, rounded half-up to two decimals first, so 1 of
     * 4 gives 0.25 and then 25. A correct count of 0 returns 0 at once. A total of 0 with correct
     * answers makes divide throw, which also returns 0.
     */
    public int calculateScorePercent(int correct, int all) {
        if (correct == 0) {
            return 0;
        }
        double tempPercentage = 0;
        try {
            tempPercentage = (new BigDecimal(Integer.toString(correct)).divide(new BigDecimal(Integer.toString(all)), 2, BigDecimal.ROUND_HALF_UP).doubleValue());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return (int) (tempPercentage * 100);
    }

    /**
     * Strips every character in the class from the string, covering ASCII and full-width
     * punctuation, ellipsis, dashes and brackets. Answer comparisons therefore ignore punctuation.
     */
    public String removePunctuation(String s) {
        // The hyphen is last in the class so it is taken literally; "a-b." becomes "ab".
        return s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f|-]",
                "");
    }

    /**
     * Fills the three statistics. Time spent is shown as at least 1, and only when the question
     * has a stored answer ("无" otherwise). The correct rate comes from calculateScorePercent,
     * followed by the most common wrong answer.
     */
    public void bindStatistics(final View statistics, YQQuestion question) {
        TextView tvSpend = statistics.findViewById(R.id.tv_statistical1_desc);
        TextView tvPercentage = statistics.findViewById(R.id.tv_statistical2_desc);
        TextView tvKnock = statistics.findViewById(R.id.tv_statistical3_desc);

        String content1 = activity.getString(R.string.assess_speed1, (question.getUser_answer().getElapsedTime() < 1 ? 1 : (question.getUser_answer().getElapsedTime() + "")));
        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
            tvSpend.setText(content1);
        } else {
            tvSpend.setText("无");
        }
        int juQQValue = calculateScorePercent(question.getCorrectNumber(), question.getAnswerNumber());
        tvPercentage.setText(activity.getString(R.string.percent, juQQValue + ""));
        tvKnock.setText(question.getMostWrong());
    }

    /**
     * Pauses the analysis player when connectivity is lost and resumes it when a usable network
     * returns, showing the data-usage toast once when playback runs on mobile data. Below API 21
     * it reads the Wi-Fi and mobile NetworkInfo directly; from API 21 it sums a status over all
     * networks.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT < 21) {

                NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                boolean isWifiConnect = wifiNetInfo != null && wifiNetInfo.isConnected();
                boolean isMobileConnect = mobileNetInfo != null && mobileNetInfo.isConnected();
                // With both networks connected, the player resumes if it was paused for being
                // offline.
                if (isWifiConnect && isMobileConnect) {
                    if (isOffline) {
                        analysisPlayer.resume();
                    }
                    isOffline = false;
                } else {
                    if (isWifiConnect) {
                        if (isOffline && analysisPlayer != null && !analysisPlayer.isPaused()) {
                            analysisPlayer.resume();
                        }
                        isOffline = false;
                    } else if (isMobileConnect) {
                        if (analysisPlayer != null && analysisPlayer.isPlaying()
                                && PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                            Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                            PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                        }
                        if (isOffline && analysisPlayer != null && !analysisPlayer.isPaused()) {
                            analysisPlayer.resume();
                        }
                        isOffline = false;
                    } else {
                        // With neither network connected, the adapter is marked offline and the
                        // player pauses.
                        isOffline = true;
                        if (analysisPlayer != null) {
                            analysisPlayer.pause4();
                        }
                    }
                }
            } else {
                // getAllNetworks exists from API 21.
                Network[] networks = cm.getAllNetworks();

                //通过循环将网络信息逐个取出来
                int status = 0;
                // Each network adds to a status code: 1 for disconnected mobile, 2 for connected
                // mobile and 4 for any Wi-Fi network. Connected mobile alone gives 2, and Wi-Fi
                // plus connected mobile gives 6. Codes such as 1, or 7 and above, change nothing
                // below.
                for (int i = 0; i < networks.length; i++) {
                    //获取ConnectivityManager对象对应的NetworkInfo对象
                    NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {
                        status = status + 1;
                    }
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                        status = status + 2;
                    }
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        status = status + 4;
                    }
                }
                // Status 0 means no network at all: mark offline and pause.
                if (status == 0) { // 无网
                    isOffline = true;
                    if (analysisPlayer != null) {
                        analysisPlayer.pause4();
                    }
                } else if (status == 2) { // 流量连接 无wifi
                    // With mobile only, playing on mobile may show the toast. Otherwise the player
                    // counts as offline and pauses unless it is already paused.
                    isOffline = false;
                    if (analysisPlayer != null && analysisPlayer.isPlaying() && ConfigManager.getInstance().isMobileNetwork(context)) {
                        if (PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)) {
                            Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                            PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
                        }
                    } else {
                        isOffline = true;
                    }
                    if (isOffline && analysisPlayer != null && !analysisPlayer.isPaused()) {
                        analysisPlayer.pause4();
                    }
                } else if (status == 4 || status == 5 || status == 6) { // 有wifi
                    // A Wi-Fi code resumes a player that was paused for being offline and is not
                    // in a paused state.
                    if (isOffline && analysisPlayer != null && !analysisPlayer.isPaused()) {
                        analysisPlayer.resume();
                    }
                    isOffline = false;
                }
            }
        }

    }
}
