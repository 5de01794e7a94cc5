package com.zalravia.map.error.mistakedetail;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQSubmitMistakeDialog;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.PopupWindow.YQQuestionRulePopWindow;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.map.error.YQPagerAdapterError;

import app.image.glide.GlideImageLoader;
import app.common.click.FastClickChecker;
import app.mission.popup.RotationLockObserver;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.util.PreferenceStore;
import app.util.TimeUtils;
import app.cache.SubjectAnswerStore;
import app.cache.VideoEvaluationCache;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;
import android.os.Build;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import app.util.ImageUtils;
import app.util.MaterialStats;
import app.user.AppConfig;
import app.user.UserSession;
import org.json.JSONArray;
import pl.droidsonroids.gif.GifImageView;
import androidx.core.widget.NestedScrollView;
import app.context.AppContext;
import app.download.ImageFileUtils;
import app.albedor.ActiveLogHelper;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.missionmap.YQMissionADView;
import java.util.Collections;
import org.json.JSONException;
import android.content.Intent;
import android.view.Gravity;
import android.widget.PopupWindow;
import androidx.core.widget.PopupWindowCompat;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.map.card.YQStudyCardListActivityPlanB;
import app.net.url.ApiUrls;
import app.util.DeviceInfo;
import app.util.FeedbackUploader;
import app.richtext.ScreenUtils;
import java.util.HashMap;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.map.exercise.YQExerciseActivity;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.ExamUrls;
import app.util.HelpCenterNavigator;
import app.util.MmkvPrefs;
import app.mission.popup.SoftKeyboardWatcher;
import app.core2.error.ApiError;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.widget.ScrollView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import app.cache.VideoAuditionDao;
import app.permission2.toast.ToastHelper;
import app.text.images.HtmlImageHelper;
import app.util.LocalStore;
import app.util.SlideLayoutController;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.text.style.ClickableSpan;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.internal.LinkedHashTreeMap;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerController;
import app.core.common.util.ConfigManager;
import app.util.TextSpanUtils;
import app.text.images.SpanTouchMovement;
import java.util.Map;
import androidx.recyclerview.widget.GridLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQPhotoSelectAdapter;
import com.zalravia.base.view.answer.YQAnswerSelectionAdapter;
import app.util.AppConstants;
import app.cache.NoteCache;
import android.text.style.ForegroundColorSpan;
import java.math.BigDecimal;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * questions, pageViews, currentIndex and imagePath are inherited from YQPagerAdapterError and are
 * read and written directly here. onPageLoaded, onPageSelected and onPageResized override its page
 * hooks.
 */
public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {
    /**
     * Holds the full question list, but only for from-types 15 and 19: both constructors and
     * setQuestions3 assign it only then. For other types it stays null, so getQuestions(false) and
     * switchOnlyWrong are only meaningful for those two types.
     */
    private ArrayList<YQQuestion> allQuestions;
    //仅保存答错的题目
    private ArrayList<YQQuestion> questions2;
    /**
     * Every TypedValue field is resolved once from the activity theme in the constructor, and only
     * its resourceId is read afterwards. Binders use these to colour correct answers (primary),
     * wrong answers (colorWrongValue) and empty blanks (emptyBgAttr, emptyIconAttr).
     */
    private final TypedValue colorWrongValue;
    private final TypedValue backgroundColorValue;
    /**
     * Started with start2 when an analysis video begins or leaves full screen, and stopped on
     * completion or on entering full screen. It is always paired with rotationObserver register
     * and unregister calls in bindVideoListener.
     */
    public OrientationController screenSwitchUtil;
    private final TypedValue primaryColorValue;
    private int currentNoteBookId;
    private final TypedValue emptyIconAttr;
    /**
     * Root view of the page whose video section was most recently loaded by loadVideo.
     * bindVideoMask, bindVideoAnalysis, updateVipMask and the mask click handlers all look views
     * up under it, so loadVideo must have set it before any of them run.
     */
    private View contentView;
    private final TypedValue attrTypedValue;
    /**
     * Holds the id of the question whose video was last loaded; loadVideo sets it from
     * yqQuestion.getId(). It is reported as the question id with video actions, used as the
     * VideoEvaluationCache key in updateVipMask, and passed to setVideoGroup.
     */
    private int courseId;
    private final TypedValue fillErrorIconValue;
    private final TypedValue answerTypedValue;
    /**
     * Saved answers keyed by the question id as a string. Each entry may carry answer,
     * elapsed_time, long_answer, metadata.imgs and correct. onPageLoaded and switchOnlyWrong copy
     * these fields back onto the question objects.
     */
    private JSONObject jsonData;
    private final TypedValue borderColorValue;
    private int levelId;
    /**
     * Separate from notesBookListModel below; the note flows in the shown code go through
     * notesBookListModel only.
     */
    private NotesBookListModel notesBookList;
    public int bottomSpace;
    public int defaultMargin;
    public YQExerciseExplainDetailBaseActivity activity;
    public int keyboardHeight;
    private final TypedValue answerColorValue;
    private final TypedValue analysisColorValue;
    private final TypedValue emptyBgAttr;
    private int realLevelId;
    /**
     * Created lazily by registerNetworkReceiver and reused on every later registration.
     * unregisterVideoReceiver unregisters it when it exists.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Ad data supplied through setAdData. The explanation scroll listener configures and exposes
     * the in-page ad view only while this list is non-empty.
     */
    private List<YQAd> adList;
    private ArrayList<Integer> selectedIndexes;
    private boolean isAnswerLocked;
    /**
     * Set to false at each video start and to true by requestVideoPlay after a segment report.
     * While it is true, onScreenModeChanged skips pausing and resuming statistics tracking.
     */
    private boolean allowPlayVideo;
    /**
     * Mask of the most recently bound video. hideAnalysisVideo makes it visible again and
     * refreshes its VIP state.
     */
    private RelativeLayout maskLayout;
    /**
     * Filled from the isVip argument of setVideoPayInfo. Together with payType 2, it makes
     * updateVipMask show the VIP-exclusive label on an unlocked video.
     */
    private boolean hasPlayed;
    private static final int DEFAULT_SIZE = 3;
    /**
     * Read once at construction. While it is false, onPageSelected hides the video analysis card
     * on every page, whatever the question's parse video id.
     */
    private boolean hasAgreedGov;
    /**
     * The first constructor starts this at -1 until setVideoPayInfo supplies a value. Only the
     * value 2 changes behaviour, in updateVipMask.
     */
    private int payType;
    private RotationLockObserver rotationObserver;
    /**
     * Player on the page whose video is bound. It is paused and set to null on every page switch
     * and replaced in setupVideoPlayer. The network receiver and the pause, full-screen and hide
     * helpers act on it only while it is non-null.
     */
    private YQAnalysisPlayerView analysisPlayerView;
    /**
     * Replaced each time addAnswerExplain or addGapExplain builds an explanation block, so
     * getRulePopWindow returns the most recently created pop-up rather than the one made in the
     * constructor.
     */
    private YQQuestionRulePopWindow rulePopWindow;
    private int selectedIndex;
    private int lastIndex;
    private ImageView collectIcon;
    private boolean isRuleShowing;
    private boolean isPlaying;
    private boolean isFullScreen;
    private boolean isReceiverRegistered;
    private String lastText = "";
    private int playingPosition = -1;
    private boolean isDiscussLocked;
    /**
     * Audition count from the constructor. When it is 3 or more, updateVipMask shows the used-up
     * audition text without consulting VideoAuditionDao.
     */
    private int auditionCount;
    /**
     * Key passed to VideoAuditionDao for hasVideo and insertAudition. Audition records are grouped
     * under this value together with the parse video id and question id.
     */
    private int auditionVariable;
    private int fromType;
    private int currentPosition;
    /**
     * The first argument of setVideoPayInfo. When true, updateVipMask unlocks the video, and
     * onVideoStart stops inserting audition records.
     */
    private boolean isDataReady = false;
    /**
     * Controls the study-card link together with the question's correctness flags.
     * setGoLearnCardVisible overwrites it and also updates the pooled view right away.
     */
    private boolean isFirstLoad = true;
    private int resumeCount;
    private boolean isTutor = true;
    /**
     * Bottom margin, in pixels, of the floating feedback box while the soft keyboard is shown. The
     * keyboard watcher in setupFeedbackViews computes and stores it.
     */
    private int selectedPosition = -1;
    private int loadedPageCount;
    /**
     * Message shown under the audition text once auditions are used up. It is set by
     * setVideoPayInfo and hidden when empty.
     */
    private String auditionGivingText = "";
    //是否已经提交过了
    private boolean answerSubmitted = false;
    /**
     * Keeps drafts of written answers (text, submit flag and photos) per question id through
     * saveAnswerWithoutUpload, without sending them anywhere here.
     */
    private final SubjectAnswerStore adapterConfig;
    private int missionId;
    private int chapterId;
    private ImageView iconView;
    private boolean isExpanded;
    private RelativeLayout playerContainer;
    /**
     * Despite its name, this is the flag that NetworkChangeReceiver raises when it pauses the
     * player for connectivity reasons. shouldAutoResume returns it, and a later connectivity
     * change resumes the player only while it is true.
     */
    private boolean noteEditing;
    private boolean isScrolling = false;
    private boolean ruleOpened = false;
    /**
     * Passed with missionId to the in-page ad view's setMission call.
     */
    private int listOffset;
    private static final int PRELOAD_COUNT = 3;
    /**
     * Holds the id of the question whose note button was tapped last, not a pager index. The login
     * callbacks pass it to openNoteBookEdit as questionId.
     */
    private int savedPosition;
    /**
     * Note of the question whose note button was tapped last, or null when it has none. It is
     * handed to the note editor after login or directly.
     */
    private NotesBookListModel notesBookListModel;
    private int answeredCount;
    private int correctCount;
    private boolean analysisShown;
    private boolean videoShown;
    private int clickedPosition = -1;
    private String currentUrl = "";
    private boolean editing = false;
    private boolean reported = false;
    /**
     * Skin background image of the last bound page. It is the material-area image when the
     * question has a shown material, otherwise the trunk-area image.
     */
    private ImageView bgImageView;
    private int ruleIndex;
    private int currentQuestionIndex;
    private int retryCount;
    private boolean isRefreshing = false;
    /**
     * Computed by onPageLoaded for each page and passed to bindQuestionView as isShowExplain, so
     * true opens the page with its explanation visible.
     */
    private boolean isLoading;
    private int mapId;
    private int lastPosition = -1;

    /**
     * Unlike the eight-argument constructor, this one also allocates selectedIndexes, starts
     * payType at -1 and creates the rule pop-up through initRulePopWindow. It does not touch
     * currentIndex, which the other constructor sets from questionTotalCount.
     */
    public YQMistakeDetailPagerAdapter(final YQExerciseExplainDetailBaseActivity yQMistakeDetailActivity, ArrayList<YQQuestion> questions, int type, OrientationController screenSwitchUtils, RotationLockObserver observer, int auditionCount, int auditionVariable) {
        super();
        this.adList = new ArrayList<>();
        this.selectedIndexes = new ArrayList<>();
        this.isAnswerLocked = false;
        this.hasPlayed = false;
        this.payType = -1;
        this.isDiscussLocked = false;
        this.fromType = type;
        this.activity = yQMistakeDetailActivity;
        this.auditionCount = auditionCount;
        this.auditionVariable = auditionVariable;
        this.currentPosition = (type == 1) ? 1 : 0;
        // A null list becomes an empty one, so later size checks never dereference null.
        if (questions != null) {
            this.questions = questions;
        } else {
            this.questions = new ArrayList();
        }

        // For types 15 and 19, allQuestions aliases the same list object rather than a copy, and
        // questions2 starts empty until switchOnlyWrong fills it.
        if (type == 15 || type == 19) {
            this.allQuestions = this.questions;
            this.questions2 = new ArrayList();
        }
        this.pageViews = new ArrayList();
        this.initSlotPositions();
        // Inflates exactly getCurrentVisibleCount() page views. Every later lookup maps a question
        // position into this pool with position % getCurrentVisibleCount(); with 3 views, position
        // 7 reuses view 1, so binders must reset all visibility they change.
        for (int i = 0; i < this.getCurrentVisibleCount(); i++) {
            View view = LayoutInflater.from(yQMistakeDetailActivity).inflate(R.layout.challenge_detail_web_material, null);
            this.pageViews.add(view);
        }
        this.primaryColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, this.primaryColorValue, true);
        this.colorWrongValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, this.colorWrongValue, true);
        this.backgroundColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, this.backgroundColorValue, true);
        this.borderColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, this.borderColorValue, true);
        this.answerColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, this.answerColorValue, true);
        this.emptyBgAttr = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, this.emptyBgAttr, true);
        this.attrTypedValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, this.attrTypedValue, true);
        this.fillErrorIconValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, this.fillErrorIconValue, true);
        this.emptyIconAttr = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, this.emptyIconAttr, true);
        this.answerTypedValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, this.answerTypedValue, true);
        this.analysisColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, this.analysisColorValue, true);
        this.rotationObserver = observer;
        this.screenSwitchUtil = screenSwitchUtils;
        // Resets every question to not submitted and understand -1. setupFeedbackViews treats -1
        // as feedback pending, so each new adapter starts all feedback widgets in their ask state.
        Iterator<YQQuestion> it = this.questions.iterator();
        while (it.hasNext()) {
            YQQuestion question = it.next();
            question.setSubmit(false);
            question.setUnderstand(-1);
        }
        this.adapterConfig = new SubjectAnswerStore();
        // Read once. Later changes to the stored preference are not seen by this adapter instance.
        this.hasAgreedGov = PreferenceStore.getInstance().getBoolean3("PREFERENCE_HAS_AGREE_GOV");
        // The pop-up content is measured once up front, so its measured height is ready when
        // deciding whether to show it above or below the anchor.
        initRulePopWindow();
    }

    /**
     * This and the other static accessors expose private fields and methods to listeners and inner
     * classes. Each reads or writes the field directly, with no checks.
     */
    public static boolean isDiscussLockedOf(YQMistakeDetailPagerAdapter adapter) {
        return adapter.isDiscussLocked;
    }

    /**
     * Wires the analysis video mask on contentView for question. loadVideo must have run first,
     * because the views are looked up there. Every handler except reload and the VIP link rejects
     * rapid repeat taps through FastClickChecker and shows the no-network toast when offline.
     */
    private void bindVideoMask(final YQQuestion question, final int position) {
        RelativeLayout maskView = (RelativeLayout) this.contentView.findViewById(R.id.rl_video_analysis_mask);
        TextView helpsMeText = (TextView) this.contentView.findViewById(R.id.tv_video_analysis_helps_me);
        final TextView understandText = (TextView) this.contentView.findViewById(R.id.tv_video_analysis_understand);
        TextView reloadText = (TextView) this.contentView.findViewById(R.id.tv_reload);
        final YQVideoGroupBean video = question.getVideo();
        // Stored so hideAnalysisVideo can show this same mask again after the page is left.
        this.maskLayout = maskView;
        this.maskLayout.setVisibility(View.VISIBLE);
        // updateVipMask decides between the unlocked state and one of the audition states before
        // any handler is attached.
        updateVipMask(this.maskLayout);
        TextView listenCountText = (TextView) this.maskLayout.findViewById(R.id.tv_listen_count);
        TextView openVipText = (TextView) this.maskLayout.findViewById(R.id.tv_opening_vip);
        // Tapping the mask logs video action 2 for the current question and then starts playback
        // through bindQuestionContent, which calls setupVideoPlayer on the current root view.
        this.maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickChecker.isFastClick()) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        YQMistakeDetailPagerAdapter.this.activity.showNoNetworkToast();
                        return;
                    }
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                    YQMistakeDetailPagerAdapter.recordVideoAction(yQMistakeDetailPagerAdapter, video.getId(), 2, YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), question.getParseVideoVersion());
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter2 = YQMistakeDetailPagerAdapter.this;
                    YQMistakeDetailPagerAdapter.bindQuestionContent(yQMistakeDetailPagerAdapter2, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter2), question, position);
                    return;
                }
                YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.fast_text);
            }
        });
        // The helpful rating (1) is accepted only for a listed video that the user has started,
        // which is the play record savePlay writes in onVideoStart. It redraws the evaluation,
        // stores it and logs action 4.
        helpsMeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickChecker.isFastClick()) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        YQMistakeDetailPagerAdapter.this.activity.showNoNetworkToast();
                    } else if (video != null) {
                        if (video.getListed() == 0) {
                            YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.video_has_since_been_taken_down);
                        } else if (VideoEvaluationCache.getInstance().getPlay(question.getId(), video.getId()) == -1) {
                            YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.please_watch_before_you_judge);
                        } else {
                            YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                            YQMistakeDetailPagerAdapter.forwardEvaluation(yQMistakeDetailPagerAdapter, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter), 1, question.getId(), video.getId());
                            YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter2 = YQMistakeDetailPagerAdapter.this;
                            YQMistakeDetailPagerAdapter.recordVideoAction(yQMistakeDetailPagerAdapter2, video.getId(), 4, YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), question.getParseVideoVersion());
                        }
                    }
                } else {
                    YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.fast_text);
                }
            }
        });
        // Same gates as the helpful button, but it records rating 0 and logs action 5. In
        // bindVideoEvaluation, any rating other than 1 shows the improve-video text.
        understandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickChecker.isFastClick()) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        YQMistakeDetailPagerAdapter.this.activity.showNoNetworkToast();
                    } else if (video != null) {
                        if (video.getListed() == 0) {
                            YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.video_has_since_been_taken_down);
                        } else if (VideoEvaluationCache.getInstance().getPlay(question.getId(), video.getId()) == -1) {
                            YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.please_watch_before_you_judge);
                        } else {
                            YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                            YQMistakeDetailPagerAdapter.forwardEvaluation(yQMistakeDetailPagerAdapter, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter), 0, question.getId(), video.getId());
                            YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter2 = YQMistakeDetailPagerAdapter.this;
                            YQMistakeDetailPagerAdapter.recordVideoAction(yQMistakeDetailPagerAdapter2, video.getId(), 5, YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), question.getParseVideoVersion());
                        }
                    }
                } else {
                    YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.fast_text);
                }
            }
        });
        // Retries loadVideo for the current root view; the reload bar shown by a failed fetch
        // leads here.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YQMistakeDetailPagerAdapter.invokeLoadVideo(YQMistakeDetailPagerAdapter.this, YQMistakeDetailPagerAdapter.getCurrentRootView(YQMistakeDetailPagerAdapter.this), question, position);
            }
        });
        // Starts playback like the mask tap, then redraws the evaluation area from the cached
        // rating. Passing 0 for both ids makes bindVideoEvaluation skip both the toast and the
        // cache write.
        listenCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickChecker.isFastClick()) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        YQMistakeDetailPagerAdapter.this.activity.showNoNetworkToast();
                        return;
                    }
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                    YQMistakeDetailPagerAdapter.recordVideoAction(yQMistakeDetailPagerAdapter, video.getId(), 2, YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), question.getParseVideoVersion());
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter2 = YQMistakeDetailPagerAdapter.this;
                    YQMistakeDetailPagerAdapter.bindQuestionContent(yQMistakeDetailPagerAdapter2, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter2), question, position);
                    int evaluationType = VideoEvaluationCache.getInstance().getEvaluationType(YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), video.getId());
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter3 = YQMistakeDetailPagerAdapter.this;
                    YQMistakeDetailPagerAdapter.forwardEvaluation(yQMistakeDetailPagerAdapter3, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter3), evaluationType, 0, 0);
                    return;
                }
                YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.fast_text);
            }
        });
        openVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the VIP detail screen for the current VIP, or with id 0 when
                // MissionSession has none.
                VipDetailBean bean = MissionSession.getInstance().getCurrentVip();
                ARouter.getInstance().build("/privilege/vip_detail").withInt("INTENT_VIP_FROM_ORDER", 17).withInt("INTENT_VIP_ID", bean != null ? bean.getId() : 0).withFlags(335544320).navigation(YQMistakeDetailPagerAdapter.this.activity);
            }
        });
    }

    /**
     * Entry point used by the note button when the user has no bound phone.
     */
    public static void startLoginFlow(YQMistakeDetailPagerAdapter adapter) {
        adapter.showOneKeyLogin();
    }

    /**
     * Does nothing when the host activity is finishing or destroyed. A missing, offline or deleted
     * video hides the whole video card; otherwise the card is filled from the video group.
     */
    private void bindVideoAnalysis(YQQuestion question) {
        Activity hostActivity = this.activity;
        if (hostActivity != null && !hostActivity.isFinishing() && !this.activity.isDestroyed()) {
            YQVideoGroupBean video = question.getVideo();
            if (video != null && !video.isOffOrDelete()) {
                TextView textView = (TextView) this.contentView.findViewById(R.id.tv_video_analysis_duration);
                RelativeLayout relativeLayout = (RelativeLayout) this.contentView.findViewById(R.id.rl_video_expired);
                ImageView imageView = (ImageView) this.contentView.findViewById(R.id.iv_video_analysis_cover);
                // Logs video action type 1 each time the card is drawn, using courseId (the
                // current question id) and the question's parse video version.
                submitFeedback(video.getId(), 1, this.courseId, question.getParseVideoVersion());
                relativeLayout.setFocusable(false);
                relativeLayout.setClickable(false);
                relativeLayout.setVisibility(View.GONE);
                GlideImageLoader.loadRoundedImage(this.activity, video.getCoverUrl(), imageView, 7);
                // Duration arrives in seconds and is formatted from milliseconds; for example, 95
                // seconds becomes 95000 ms before formatting.
                textView.setText(TimeUtils.getInstance().formatDurationMs(video.getDuration() * 1000L));
                return;
            }
            this.contentView.findViewById(R.id.video_analysis).setVisibility(View.GONE);
        }
    }

    public static void loadNotesBook(YQMistakeDetailPagerAdapter adapter, int notebookQuestionId, NotesBookListModel notesBookListModel) {
        adapter.openNoteBookEdit(notebookQuestionId, notesBookListModel);
    }

    /**
     * Fallback login dialog for note editing. Its next step reopens the note editor with
     * savedPosition and notesBookListModel, the values stored when the note button was tapped.
     */
    private void showLoginDialog() {
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog loginDialog = new YQInterceptLoginDialog();
        loginDialog.setAlertSource(44);
        loginDialog.setPageParams(this.activity.getTrackParams());
        loginDialog.setRequestCode(1002);
        // Closing the dialog clears ruleOpened, the same flag the one-key login result sets.
        loginDialog.setDismissListener(() -> resetRuleOpened());
        loginDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                YQMistakeDetailPagerAdapter.loadNotesBook(yQMistakeDetailPagerAdapter, YQMistakeDetailPagerAdapter.getSavedPosition(yQMistakeDetailPagerAdapter), YQMistakeDetailPagerAdapter.getNotesBookListModel(YQMistakeDetailPagerAdapter.this));
            }
        });
        loginDialog.setTextChangeListener(new YQInterceptLoginDialog.OnTextChangeListener() {
            @Override
            public void onBindDescription(TextView textView) {
                textView.setText("注册/登录后，笔记内容将会与您的账户绑定，可在多设备中查看");
            }
        });
        // A fresh dialog instance is never already added, so this branch commits it.
        // commitAllowingStateLoss lets the commit proceed after the activity has saved its state,
        // instead of throwing.
        if (!loginDialog.isAdded()) {
            transaction.add(loginDialog, "InterceptLoginDialog");
            transaction.commitAllowingStateLoss();
            return;
        }
        loginDialog.dismiss();
    }

    public static YQQuestionRulePopWindow getRulePopWindow(YQMistakeDetailPagerAdapter adapter) {
        return adapter.rulePopWindow;
    }

    /**
     * Opens the bottom feedback dialog for an unclear explanation. The text typed last time is
     * restored as its default, and FeedbackDialogListener receives the question plus the hint and
     * label views to update on submit.
     */
    private void showSubmitMistakeDialog(final YQQuestion yqQuestion, final TextView tvClickToNotice, final TextView mistakeTextView) {
        // the text typed last time is kept in the view's tag
        String draftText = mistakeTextView.getTag() != null ? mistakeTextView.getTag().toString() : "";
        YQSubmitMistakeDialog.newInstance().setDefaultText(draftText).setSubmitListener(new FeedbackDialogListener(this, yqQuestion, tvClickToNotice, mistakeTextView))
                .setTextChangedListener(new YQSubmitMistakeDialog.TextChangedListener() {
            @Override
            public void onTextChanged2(String editText) {
                // Every edit is written into the label's tag, so reopening the dialog starts from
                // the latest draft.
                mistakeTextView.setTag(editText);
            }
        }).setShowBottom(true).setDimAmount(0.6F).setOutCancel(true).showDirect(this.activity.getSupportFragmentManager());
    }

    public static void refreshVideoAnalysis(YQMistakeDetailPagerAdapter adapter, YQQuestion question) {
        adapter.bindVideoAnalysis(question);
    }

    public static void showVideoMask(YQMistakeDetailPagerAdapter adapter, YQQuestion question, int position) {
        adapter.bindVideoMask(question, position);
    }

    /**
     * Fills the timing text from the user answer's elapsed time; any value below 1 is shown as 1,
     * so 0 seconds reads as 1. An empty user answer shows "无" instead, and any exception (for
     * example a missing user answer object) is printed and ignored.
     */
    private void bindElapsedTimeDesc(View view, YQQuestion question) {
        try {
            TextView textView = (TextView) view.findViewById(R.id.tv_statistical1_desc);
            String string = this.activity.getString(R.string.assess_speed1, question.getUser_answer().getElapsedTime() < 1 ? Integer.valueOf(1) : "" + question.getUser_answer().getElapsedTime());
            if (textView != null) {
                if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    textView.setText(string);
                } else {
                    textView.setText("无");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one-key login only when the host activity has a pageTracker; otherwise the tap does
     * nothing. Result code 1 opens the note editor, the fallback callback shows showLoginDialog,
     * and the last callback stores its success flag in ruleOpened.
     */
    private void showOneKeyLogin() {
        YQBaseActivity hostActivity = this.activity;
        if (hostActivity != null && hostActivity.pageTracker != null) {
            YQSYLoginUtils.getInstance().startOneKeyLoginInternal(this.activity, this.activity.getTrackParams(), "SY_ONE_KEY_TYPE_NO_BLOCK", 44, 1002, new YQSYLoginUtils.OneKeyListener() {
                @Override
                public void onLoginResult(int loginCode) {
                    if (loginCode == 1) {
                        YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                        YQMistakeDetailPagerAdapter.loadNotesBook(yQMistakeDetailPagerAdapter, YQMistakeDetailPagerAdapter.getSavedPosition(yQMistakeDetailPagerAdapter), YQMistakeDetailPagerAdapter.getNotesBookListModel(YQMistakeDetailPagerAdapter.this));
                    }
                }

                @Override
                public void onLoginStatus(int status) {
                }
            }, () -> showLoginDialog(), isSuccess -> setRuleOpened(isSuccess));
        }
    }

    /**
     * Sends one video action record through submitFeedback. The types used in this class are 1
     * (card shown), 2 (play tapped), 4 and 5 (ratings), plus whatever codes the player controller
     * passes.
     */
    public static void recordVideoAction(YQMistakeDetailPagerAdapter adapter, int videoId, int type, int questionId, String version) {
        adapter.submitFeedback(videoId, type, questionId, version);
    }

    /**
     * The meaning of evaluationType is -1 for not rated yet, 1 for helpful, and any other value
     * for needs improvement. The toast and cache write happen only when both questionId and
     * videoId are non-zero, which is how a fresh rating is told apart from a redraw.
     */
    private void bindVideoEvaluation(View view, int evaluationType, int questionId, int videoId) {
        boolean isFreshRating = questionId != 0 && videoId != 0;
        final RelativeLayout finishLayout = (RelativeLayout) view.findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout evaluationLayout = (RelativeLayout) view.findViewById(R.id.rl_evaluation);
        TextView resultText = (TextView) view.findViewById(R.id.tv_video_analysis_helps_me_result);
        // -1 means not rated yet, so the rating buttons are shown and the finished block is
        // hidden.
        if (evaluationType == -1) {
            finishLayout.setVisibility(View.GONE);
            evaluationLayout.setVisibility(View.VISIBLE);
        } else {
            // The toast text matches the result label below: the support message when
            // evaluationType is 1, the improve message otherwise.
            int toastResId = R.string.thank_you_for_your_support;
            if (isFreshRating) {
                YQExerciseExplainDetailBaseActivity hostActivity = this.activity;
                if (evaluationType != 1) {
                    toastResId = R.string.improve_video_analysis;
                }
                hostActivity.showToast(toastResId);
            }
            finishLayout.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.GONE);
            resultText.setText(evaluationType == 1 ? R.string.thank_you_for_your_support : R.string.improve_video_analysis);
            // The helpful result uses the parsing-yes icon and any other result uses icon_yes,
            // each resolved from the theme on every call.
            resultText.setCompoundDrawablesWithIntrinsicBounds(evaluationType == 1 ? getParsingYesIconResId() : getYesIconResId(), 0, 0, 0);
            resultText.setCompoundDrawablePadding(5);
        }
        // The cache write comes last, so later redraws through updateVipMask or the listen-count
        // button read the value just chosen.
        if (isFreshRating) {
            VideoEvaluationCache.getInstance().saveEvaluationType(questionId, videoId, evaluationType);
        }
    }

    public static View getCurrentRootView(YQMistakeDetailPagerAdapter adapter) {
        return adapter.contentView;
    }

    /**
     * Passes isAtMiddlePage false, so on API 23 and above bindCommentArea returns at once. There,
     * comments are bound later by the scroll listener and by applyComments, both of which pass
     * true.
     */
    private void bindQuestionItem(View view, final YQQuestion question, int position) {
        bindCommentArea(false, view, question, position);
    }

    /**
     * A note counts only when it has image URLs or non-empty text. Otherwise the discussion view
     * gets note id 0 and is told the question has no note.
     */
    private void bindQuestionNote(View view, YQQuestion question) {
        YQDiscussView discussView = (YQDiscussView) view.findViewById(R.id.comment_view);
        if (question.getQuestionNote() == null || (question.getQuestionNote().getImageUrl().isEmpty() && TextUtils.isEmpty(question.getQuestionNote().getNote()))) {
            discussView.setNoteId(0);
            discussView.setCurrentQuestionIsHaveNote(false);
            return;
        }
        discussView.setNoteId(question.getQuestionNote().getId());
        discussView.setCurrentQuestionIsHaveNote(true);
        discussView.setNoteContent(question.getQuestionNote().getNote());
        discussView.setNoteImageUrls(question.getQuestionNote().getImageUrl());
    }

    /**
     * Despite its name, this starts video playback by delegating to setupVideoPlayer.
     */
    public static void bindQuestionContent(YQMistakeDetailPagerAdapter adapter, View view, YQQuestion question, int position) {
        adapter.setupVideoPlayer(view, question, position);
    }

    /**
     * Binds the discussion card for one question. Every step runs inside a try, so a failure, such
     * as a missing answer object, is printed and leaves the card partly bound.
     */
    private void bindCommentArea(boolean isAtMiddlePage, View viewRoot, final YQQuestion question, final int position) {
        try {
            // On API 23 and above, the binding runs only for calls that pass true, namely the
            // scroll listener and applyComments. On older versions the View scroll listener does
            // not exist, so every call binds directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!isAtMiddlePage) return;
            }

            final CardView cdComment = viewRoot.findViewById(R.id.cd_comment);
            // The UGC comment switch in AppConfig hides the whole card and skips all later work.
            if (!AppConfig.getInstance().isShowUgcComment()) {
                cdComment.setVisibility(View.GONE);
                return;
            }

            final LinearLayout llMoreLoading = viewRoot.findViewById(R.id.ll_more_loading);
            final LinearLayout llAdditionalLayout = viewRoot.findViewById(R.id.ll_more_load);
            final LinearLayout llTryAgain = viewRoot.findViewById(R.id.ll_try_again);
            final GifImageView gifImageView = viewRoot.findViewById(R.id.loading);
            final YQDiscussView yqDiscussView = viewRoot.findViewById(R.id.comment_view);
            final TextView tvSendComment = viewRoot.findViewById(R.id.tv_send_comment);
            final ImageView ivPhotoView = viewRoot.findViewById(com.luck.picture.lib.R.id.iv_photo);
            final TextView tvNoComment = viewRoot.findViewById(R.id.tv_empty_comment);
            final TextView tvAllComment = viewRoot.findViewById(R.id.tv_all_comment);
            final TextView tvDerstand = viewRoot.findViewById(R.id.tv_derstand);
            final TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);
            ImageUtils.loadUrl(ivPhotoView, typedValue.resourceId, UserSession.getInstance().getPhotoUrl());

            // answerFlag is 2 when both user-answer fields are empty, 1 when userAnswer equals the
            // answer text, and 0 otherwise or when there is no answer object. For example, a
            // userAnswer of "B" against an answer of "B" gives 1.
            final int answerFlag;
            if ((TextUtils.isEmpty(question.getUserAnswer()) && TextUtils.isEmpty(question.getUser_answer().getUser_answer()))) {//未做
                answerFlag = 2;
            } else {
                if (question.getAnswer() == null) {
                    answerFlag = 0;
                } else {
                    if (question.getUserAnswer().equals(question.getAnswer().getAnswer())) {
                        answerFlag = 1;
                    } else {
                        answerFlag = 0;
                    }
                }
            }
            yqDiscussView.setCorrect(answerFlag);
            // A non-null comment list on the question means comments were loaded before and are
            // shown at once. A null list shows the loading spinner. Both paths hand the current
            // list to bindData.
            if (question.getCommentsBeans() != null) {
                llMoreLoading.setVisibility(View.GONE);
                llAdditionalLayout.setVisibility(View.VISIBLE);
                yqDiscussView.bindData("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
            } else {
                llMoreLoading.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.VISIBLE);
                llTryAgain.setVisibility(View.GONE);
                llAdditionalLayout.setVisibility(View.GONE);
                yqDiscussView.bindData("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
            }

            if (question.getCommentsBeans() == null || question.getCommentsBeans().isEmpty()) {
                tvNoComment.setVisibility(View.VISIBLE);
                yqDiscussView.setVisibility(View.GONE);
            } else {
                tvNoComment.setVisibility(View.GONE);
                yqDiscussView.setVisibility(View.VISIBLE);
            }

            // The all-comments link needs the server's show-all flag and at least one cached
            // comment.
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

            // Results are cached on the question object, so rebinding the pooled view later skips
            // the spinner. An empty result shows the empty text instead of the list.
            yqDiscussView.setRequestListener(new YQDiscussView.CommentRequestListener() {
                @Override
                public void onCommentsLoaded(boolean isShowAll, List<YQComments.CommentsBean> commentsBeans) {
                    question.setCommentsBeans(commentsBeans);
                    question.setShowAllCommentButton(isShowAll);

                    llMoreLoading.setVisibility(View.GONE);
                    llAdditionalLayout.setVisibility(View.VISIBLE);
                    if (commentsBeans.isEmpty()) {
                        tvNoComment.setVisibility(View.VISIBLE);
                        yqDiscussView.setVisibility(View.GONE);
                    } else {
                        tvNoComment.setVisibility(View.GONE);
                        yqDiscussView.setVisibility(View.VISIBLE);
                    }

                    if (isShowAll && !commentsBeans.isEmpty()) {
                        tvAllComment.setVisibility(View.VISIBLE);
                    } else {
                        tvAllComment.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestError() {
                    llMoreLoading.setVisibility(View.VISIBLE);
                    llTryAgain.setVisibility(View.VISIBLE);
                    gifImageView.setVisibility(View.GONE);
                    llAdditionalLayout.setVisibility(View.GONE);
                }
            });

            // Mirrors the question's note into the discussion view, following the same rule as
            // bindQuestionNote, so the comments screen can receive the note content and image
            // URLs.
            if (question.getQuestionNote() != null && (!question.getQuestionNote().getImageUrl().isEmpty() || !TextUtils.isEmpty(question.getQuestionNote().getNote()))) {
                yqDiscussView.setNoteId(question.getQuestionNote().getId());
                yqDiscussView.setCurrentQuestionIsHaveNote(true);
                yqDiscussView.setNoteContent(question.getQuestionNote().getNote());
                yqDiscussView.setNoteImageUrls(question.getQuestionNote().getImageUrl());
            } else {
                yqDiscussView.setNoteId(0);
                yqDiscussView.setCurrentQuestionIsHaveNote(false);
            }
            yqDiscussView.setNoteListener(new YQDiscussView.CommentNoteListener() {
                @Override
                public void onNoteSaved(NotesBookListModel notesBookListModel) {//在讨论界面保存后修改笔记
                    ((YQQuestion) YQMistakeDetailPagerAdapter.getDataList(YQMistakeDetailPagerAdapter.this).get(position))
                            .setQuestionNote(notesBookListModel);
                    bindNote(position, notesBookListModel);
                }
            });
            yqDiscussView.setLevelName(activity.levelName);
            yqDiscussView.setShareListener(new YQDiscussView.CommentShareListener() {
                @Override
                public void onShare(YQCommentShareBean yqCommentShareBean) {
                    if (activity != null) {
                        activity.shareComment(yqCommentShareBean);
                    }
                }
            });

            llTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yqDiscussView.loadComments();
                }
            });
            // Users without a bound phone are sent to interception with request code 1002. When
            // comment posting is disabled, only the only-browse toast appears; otherwise the
            // new-comment dialog opens for this question.
            tvSendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().hasNoPhone()) {
                        activity.interceptFunctionWithNavigate(activity, 1002);
                        return;
                    }
                    if (!AppConfig.getInstance().isShowUgcCommentSpeak()) {
                        activity.showToast(R.string.only_browse);
                        return;
                    }
                    yqDiscussView.openCommentDialog(false, -1, -1, question.getId(), "");
                }
            });
            // Opens the full comments screen with the note images serialised as a JSON array
            // string, for example ["a.png","b.png"], or an empty string when there are none. Users
            // without a bound phone are intercepted with code 997.
            tvAllComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().hasNoPhone()) {
                        activity.interceptFunctionFromActivity(activity, 997);
                        return;
                    }
                    MaterialStats.getInstance().reportClick(1);
                    String path = "";
                    if (yqDiscussView.getNoteImageUrls() != null && !yqDiscussView.getNoteImageUrls().isEmpty()) {
                        JSONArray jsonArray = new JSONArray();
                        for (String url : yqDiscussView.getNoteImageUrls()) {
                            jsonArray.put(url);
                        }
                        path = jsonArray.toString();
                    }
                    // The flow-ad extra is true only when currentIndex is 19, 15, 3 or 10 and the
                    // current map is the civil-servant exam with map type 1. Any failure in the
                    // map lookup leaves it false.
                    boolean isShowAd = YQMistakeDetailPagerAdapter.getCurrentIndex(YQMistakeDetailPagerAdapter.this) == 19
                            || YQMistakeDetailPagerAdapter.getCurrentIndex(YQMistakeDetailPagerAdapter.this) == 15
                            || YQMistakeDetailPagerAdapter.getCurrentIndex(YQMistakeDetailPagerAdapter.this) == 3
                            || YQMistakeDetailPagerAdapter.getCurrentIndex(YQMistakeDetailPagerAdapter.this) == 10;
                    boolean isCivilServant = false;
                    try {
                        YQMap yqMap = MissionSession.getInstance().getCurrentMap();
                        if (yqMap != null) {
                            if (yqMap.getExam().equals(activity.getString(R.string.civil_servant)) && yqMap.getType() == 1) {
                                isCivilServant = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // INTENT_IS_SUBMIT is true once the understand button has been hidden, meaning
                    // feedback was given. The screen is opened for a result with request code 97.
                    ARouter.getInstance()
                            .build("/base/comments")
                            .withString("FROM_TYPE", "FROM_DETAIL")
                            .withInt("INTENT_IS_CORRECT", answerFlag)
                            .withInt("INTENT_QUESTION_ID", question.getId())
                            .withBoolean("INTENT_IS_SUBMIT", tvDerstand.getVisibility() == View.GONE)
                            .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", yqDiscussView.isCurrentQuestionHaveNote())
                            .withInt("INTENT_NOTE_DELETE_IDS", yqDiscussView.getNoteId())
                            .withString("INTENT_NOTE_CONTENT", yqDiscussView.getNoteContent())
                            .withString("INTENT_NOTE_IMAGE_URLS", path)
                            .withString("LEVEL_NAME", activity.levelName)
                            .withBoolean("INTENT_SHOW_COMMENTS_FLOW_AD", isShowAd && isCivilServant)
                            .navigation(activity, 97);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SubjectAnswerStore getAdapterHelper(YQMistakeDetailPagerAdapter adapter) {
        return adapter.adapterConfig;
    }

    public static void invokeLoadVideo(YQMistakeDetailPagerAdapter adapter, View view, YQQuestion question, int position) {
        adapter.loadVideo(view, question, position);
    }

    public static int getPlayIndex(YQMistakeDetailPagerAdapter adapter) {
        return adapter.auditionVariable;
    }

    public static RotationLockObserver getDataManager(YQMistakeDetailPagerAdapter adapter) {
        return adapter.rotationObserver;
    }

    public static boolean isDataLoaded(YQMistakeDetailPagerAdapter adapter) {
        return adapter.isDataReady;
    }

    public static boolean isExposureDone(YQMistakeDetailPagerAdapter adapter) {
        return adapter.allowPlayVideo;
    }

    public static boolean setExposureDone(YQMistakeDetailPagerAdapter adapter, boolean done) {
        adapter.allowPlayVideo = done;
        return done;
    }

    public static boolean getAnswerLocked(YQMistakeDetailPagerAdapter adapter) {
        return adapter.isAnswerLocked;
    }

    /**
     * Fills the explanation section of a page: parse text, error-rate row, sources and year-area,
     * controversy, feedback, note, parse-card button and a scroll listener. The scroll listener
     * handles exposures and the lazy comment binding.
     */
    private void bindQuestionView(final View itemView, final YQQuestion question, int position) {
        UnderlineTextView mTvAnalysis = itemView.findViewById(R.id.tv_question_analyze);
        RelativeLayout cardDispute = itemView.findViewById(R.id.card_dispute);
        TextView tvDispute = itemView.findViewById(R.id.tv_dispute);
        TextView tvExaminationDesc = itemView.findViewById(R.id.tv_examination_desc);
        TextView tvSource = itemView.findViewById(R.id.tv_source);
        TextView tvSourceExpanded = itemView.findViewById(R.id.tv_source_expanded);
        tvSourceExpanded.setText(R.string.flow_open);
        tvSourceExpanded.setSelected(false);
        tvSourceExpanded.setVisibility(View.GONE);
        TextView tvSourceButton = itemView.findViewById(R.id.tv_source_button);
        RelativeLayout planA = itemView.findViewById(R.id.rl_understand);
        LinearLayout planC = itemView.findViewById(R.id.rl_understand_plan_c);//方案C

        YQMissionADView newPlanC = itemView.findViewById(R.id.ll_ad_view);
        View viewAdShow = itemView.findViewById(R.id.view_ad_show);//新广告曝光检查控件
        LinearLayout errorRate = itemView.findViewById(R.id.ll_error);
        CardView cvMateAd = itemView.findViewById(R.id.cv_mate_ad);

        RelativeLayout rlMateAd = itemView.findViewById(R.id.rl_mate_ad);
        ImageView ivMateAd = itemView.findViewById(R.id.iv_mate_ad);
        View viewStatistical2 = itemView.findViewById(R.id.view_statistical2);
        View tvGoStudyCard=itemView.findViewById(R.id.tv_go_learn_card);
        View vDashLine=itemView.findViewById(R.id.layout_dash_line);

        // The study-card link shows only while isFirstLoad is true and at least one of
        // isCorrect(10) or isCorrect(19) is false. Setting isFirstLoad to false hides it on every
        // page.
        boolean needStudyCard = !((question.isCorrect(10) &&
                question.isCorrect(19)) || !isFirstLoad);

        tvGoStudyCard.setVisibility(needStudyCard ? View.VISIBLE : View.GONE);
        vDashLine.setVisibility(needStudyCard ? View.VISIBLE : View.GONE);

        tvGoStudyCard.setOnClickListener(v -> openStudyCardList(v));

        NestedScrollView scrollView = itemView.findViewById(R.id.scroll_question);

        TextView tvClickToVideoParsing = itemView.findViewById(R.id.tv_click_to_video_parsing);
        LinearLayout lyExplainParent = itemView.findViewById(R.id.explain_parent);
        CardView cvParseCard = itemView.findViewById(R.id.cv_parse_card);

        //生成解析卡片
        TextView tvGenerateParseCards = itemView.findViewById(R.id.tv_generate_parse_cards);

        // 赋值解析内容
        scrollView.scrollTo(0, 0);
        // Scrolling to the top first clears any offset the reused page view kept from another
        // question. An empty parse shows the not-parsing text and hides both understand layouts;
        // otherwise the parse is rendered with start number 999 and plan C is shown.
        if (TextUtils.isEmpty(question.getAnswer().getParse())) {
            mTvAnalysis.setText(R.string.not_parsing);
            planA.setVisibility(View.GONE);
            planC.setVisibility(View.GONE);
        } else {
            renderQuestionContent(question.getAnswer().getParse(), mTvAnalysis, 999, "");
            planA.setVisibility(View.GONE);
            planC.setVisibility(View.VISIBLE);
        }

        // Render mode 5 (blanks) never shows the most-wrong row or its divider. Other modes show
        // the row only when a most-wrong value exists.
        if (question.getRenderMode() == 5) {
            errorRate.setVisibility(View.GONE);
            viewStatistical2.setVisibility(View.GONE);
        } else {
            errorRate.setVisibility(TextUtils.isEmpty(question.getMostWrong()) ? View.GONE : View.VISIBLE);
            viewStatistical2.setVisibility(View.VISIBLE);
        }

        //来源
        StringBuilder sources = new StringBuilder();//所有来源
        // sources collects every kept source name separated by newlines, and sources2 keeps only
        // the first showLine names for the collapsed view.
        StringBuilder sources2 = new StringBuilder();//折叠时展示的来源
        StringBuilder materialYearAreas = new StringBuilder();//年份地区
        List<String> sourceNameList = new ArrayList<>();

        boolean isTeacherQualificationExam = false;
        String currentMapExam = "";
        if (MissionSession.getInstance().getCurrentMap() != null) {
            currentMapExam = MissionSession.getInstance().getCurrentMap().getExam();
        }
        // Both exam flags require the activity's debug-account switch as well as a matching exam
        // name on the current map. Without it the recruitment-specific display never appears.
        if (activity.isDebugAccount && TextUtils.equals(currentMapExam, activity.getString(R.string.teacher_certification))) {
            isTeacherQualificationExam = true;
        }

        //是否招教
        boolean isRecruitmentTeacherExam = false;//是否是招教
        if (activity.isDebugAccount && TextUtils.equals(currentMapExam, activity.getString(R.string.teacher_recruitment))) {
            isRecruitmentTeacherExam = true;
        }


        //是否特殊的招教考试
        boolean isSpecialRecruitmentTeacherExam = false;
        // Recruitment exams reached from types 15, 19, 10 or 7 get five collapsed source lines
        // instead of two.
        if (isRecruitmentTeacherExam) {
            isSpecialRecruitmentTeacherExam = fromType == 15 || fromType == 19 ||
                    fromType == 10 || fromType == 7;
        }

        //排序：按年份从大到小排序
        List<YQQuestion.SourceDetail> sourceDetail = question.getSourceDetail();
        // Sorts the question's own source list in place by descending year, so the order persists
        // for later binds. For example, years 2019, 2023, 2021 become 2023, 2021, 2019.
        Collections.sort(sourceDetail, (left, right) -> right.getYearNumber() - left.getYearNumber());
        //默认展示2行，招教展示5行
        int showLine = isSpecialRecruitmentTeacherExam ? 5 : 2;
        //默认基准年份
        int yearAnchor = 0;
        for (int i = 0; i < sourceDetail.size(); i++) {
            YQQuestion.SourceDetail detail = sourceDetail.get(i);
            String sourceName = detail.getName();
            String testType = detail.getTestType();
            String year = detail.getYear();
            String area = detail.getArea();//地域
            //检测是否是招教
            boolean isRecruitment = false;//当前来源是否是招教
            if (isTeacherQualificationExam) {
                if (!TextUtils.isEmpty(testType) && testType.contains(activity.getString(R.string.teacher_recruitment))) {
                    isRecruitment = true;
                }
            }
            //过滤重复的来源
            if (!sourceNameList.contains(sourceName)) {
                // A name is kept once, in sorted order. For teacher-qualification exams, sources
                // whose test type contains the recruitment label are left out of the name list.
                if (!isRecruitment) {
                    sourceNameList.add(sourceName);
                }
            }

            //来源年份地区：招教展示
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(area) && !TextUtils.equals(area, "全国")) {

                // The first source with a year and a non-nationwide area sets the anchor year, and
                // later sources are appended only when their year matches it. For example, 2023/A,
                // 2023/B, 2022/C yields "2023年A、2023年B".
                if (yearAnchor == 0) {
                    //设置基准年份+地域
                    yearAnchor = detail.getYearNumber();
                    materialYearAreas.append(year).append("年").append(area);
                } else {
                    //对比基准年份，相同才展示
                    if (detail.getYearNumber() == yearAnchor) {
                        materialYearAreas.append("、").append(year).append("年").append(area);
                    }
                }
            }

        }

        // With names A, B, C and showLine 2, sources becomes "A\nB\nC" and sources2 becomes
        // "A\nB". sources2 adds a newline only before its last kept line, so it never ends in a
        // newline.
        for (int i = 0; i < sourceNameList.size(); i++) {
            sources.append(sourceNameList.get(i));
            if (i < sourceNameList.size() - 1) {
                sources.append("\n");
            }
            if ((i < showLine)) {
                sources2.append(sourceNameList.get(i));
                if (i < showLine - 1) {
                    sources2.append("\n");
                }
            }

        }
        TextView tvMaterialYearArea = itemView.findViewById(R.id.tv_material_year_area);
        TextView tvQuestionYearArea = itemView.findViewById(R.id.tv_question_year_area);
        tvMaterialYearArea.setVisibility(View.GONE);
        tvQuestionYearArea.setVisibility(View.GONE);
        //有材料时展示在材料处，没材料时展示在题目处
        boolean hasMaterial = question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial());
        // Year-area text shows only for recruitment exams and only when some source qualified. It
        // goes above the material when one is shown, otherwise above the question.
        if (isRecruitmentTeacherExam && !TextUtils.isEmpty(materialYearAreas.toString())) {
            if (hasMaterial) {
                tvMaterialYearArea.setVisibility(View.VISIBLE);
                tvMaterialYearArea.setText(materialYearAreas.toString());
            } else {
                tvQuestionYearArea.setVisibility(View.VISIBLE);
                tvQuestionYearArea.setText(materialYearAreas.toString());
            }
        } else {
            tvMaterialYearArea.setVisibility(View.GONE);
            tvQuestionYearArea.setVisibility(View.GONE);
        }

        // The whole examination section hides when there is no knowledge point and the sources are
        // empty or exactly "模拟题". The divider between the two parts shows only when both are
        // present.
        if (TextUtils.isEmpty(question.getKnowledge())
                && (TextUtils.isEmpty(sources.toString())
                || sources.toString().equals("模拟题"))) {
            itemView.findViewById(R.id.examination_parent).setVisibility(View.GONE);
        } else {

            if (!TextUtils.isEmpty(question.getKnowledge())
                    && !TextUtils.isEmpty(sources.toString())
                    && !sources.toString().equals("模拟题")) {
                itemView.findViewById(R.id.view_examination).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.view_examination).setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(question.getKnowledge())) {
                //不展示考点
                itemView.findViewById(R.id.tv_examination_title).setVisibility(View.GONE);
                tvExaminationDesc.setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.tv_examination_title).setVisibility(View.VISIBLE);
                tvExaminationDesc.setVisibility(View.VISIBLE);
                tvExaminationDesc.setText(question.getKnowledge());
            }

            if (TextUtils.isEmpty(sources.toString())
                    || sources.toString().equals("模拟题")) {
                //不展示来源
                itemView.findViewById(R.id.tv_source_title).setVisibility(View.GONE);
                tvSource.setVisibility(View.GONE);
                tvSourceButton.setVisibility(View.GONE);//hide按钮
            } else {
                itemView.findViewById(R.id.tv_source_title).setVisibility(View.VISIBLE);
                tvSource.setVisibility(View.VISIBLE);
                // Collapsing applies only when there are more names than showLine. The expand
                // label starts collapsed and toggles between the full and the short text.
                if (sourceNameList.size() > showLine) {
                    tvSource.setText(sources2.toString());
                    tvSourceExpanded.setVisibility(View.VISIBLE);
                    tvSourceExpanded.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The current state is read back from the label text itself: a label
                            // equal to "展开" means collapsed, so tapping expands.
                            if (TextUtils.equals(tvSourceExpanded.getText().toString(), "展开")) {

                                tvSource.setText(sources.toString());
                                tvSourceExpanded.setText(R.string.flow_close);
                                tvSourceExpanded.setSelected(true);
                            } else {
                                tvSource.setText(sources2.toString());
                                tvSourceExpanded.setText(R.string.flow_open);
                                tvSourceExpanded.setSelected(false);
                            }

                        }
                    });

                } else {
                    tvSource.setText(sources.toString());
                    tvSourceExpanded.setVisibility(View.GONE);
                }
                tvSourceButton.setVisibility(View.GONE);
                // Only in the teacher service: for type 14, a button appears when any source's
                // test type does not contain the stored home-work position. Its text depends on
                // whether that position mentions the certificate exam.
                if (AppContext.getInstance().isTeacherService()) {
                    if (fromType == 14) {
                        //来源类型与当前岗位不一致时显示按钮
                        String currentPosition = MissionSession.getInstance().getHomeWorkPosition();
                        boolean likeNotSourceDetail = false;
                        for (YQQuestion.SourceDetail source : question.getSourceDetail()) {
                            if (!source.getTestType().contains(currentPosition)) {
                                likeNotSourceDetail = true;
                                break;
                            }
                        }
                        if (likeNotSourceDetail) {
                            tvSourceButton.setVisibility(View.VISIBLE);
                            if (currentPosition.contains("教师资格证")) {
                                tvSourceButton.setText("为什么是考证的试题");
                            } else {
                                tvSourceButton.setText("为什么是考编的试题");
                            }
                            tvSourceButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/error/source_detail").navigation();
                                }
                            });
                        } else {
                            tvSourceButton.setVisibility(View.GONE);
                        }

                    } else {
                        // Otherwise the map tab picks the expected test type: 0 and 1 are the
                        // certificate written and interview, 2 is the recruitment written, and any
                        // other value is the recruitment interview. Any source with a different
                        // type shows the button.
                        int currentTabPosition = UserSession.getInstance().getMapCurrentTabPosition();
                        String sourceType;
                        if (currentTabPosition == 0) {
                            sourceType = "教师资格证笔试";
                        } else if (currentTabPosition == 1) {
                            sourceType = "教师资格证面试";
                        } else if (currentTabPosition == 2) {
                            sourceType = "教师招聘笔试";
                        } else {
                            sourceType = "教师招聘面试";
                        }
                        boolean likeNotSourceDetail = false;
                        for (YQQuestion.SourceDetail source : question.getSourceDetail()) {
                            if (!TextUtils.equals(source.getTestType(), sourceType)) {
                                likeNotSourceDetail = true;
                                break;
                            }
                        }
                        if (likeNotSourceDetail) {
                            tvSourceButton.setVisibility(View.VISIBLE);
                            if (currentTabPosition != 0 && currentTabPosition != 1) {
                                tvSourceButton.setText("为什么是考证的试题");
                            } else {
                                tvSourceButton.setText("为什么是考编的试题");
                            }
                            boolean changeSource;
                            // Tabs 0 and 1 open the source explanation with TYPE 1; every other
                            // tab opens it with TYPE 0.
                            changeSource = (currentTabPosition != 0 && currentTabPosition != 1);

                            tvSourceButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/error/source_detail")
                                            .withInt("TYPE", changeSource ? 0 : 1)
                                            .navigation();
                                }
                            });
                        } else {
                            tvSourceButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // 赋值试题争议
        if (question.getControversy() != null) {
            cardDispute.setVisibility(View.VISIBLE);
            tvDispute.setText(question.getControversy().getNote());
        } else {
            cardDispute.setVisibility(View.GONE);
        }

        // Feedback and note widgets are rebound on every call, because the page view may have
        // shown another question before.
        setupFeedbackViews(itemView, question);
        bindNoteView(itemView, question);

        //点击立即查看
        tvClickToVideoParsing.setOnClickListener(v -> {
            // Jumps the page so that the explanation block starts at the top of the scroll view.
            scrollView.scrollTo(0, lyExplainParent.getTop());


        });

        // The question is serialised to JSON to check whether all of its images are already stored
        // locally. When offline, or when they all exist, the question is given the adapter's
        // imagePath.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(YQGsonUtils.toJson(question));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!NetworkHelper.isNetworkAvailable() || ImageFileUtils.allImagesExist(jsonObject.toString())) {
            question.setImagePath(imagePath);
        }

        // Parse cards can be generated for render modes 1, 2 and 5; tapping shares the question
        // through the activity.
        if (question.getRenderMode() == 1 || question.getRenderMode() == 2 || question.getRenderMode() == 5) {
            tvGenerateParseCards.setVisibility(View.VISIBLE);
            tvGenerateParseCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.shareQuestion(question);
                    }

                }
            });
        } else {
            tvGenerateParseCards.setVisibility(View.GONE);
        }
        //重置广告曝光状态
        question.setQuestionNewAdPlanCExposure(false);

        // The ad exposure flag is cleared on each bind, so the in-page ad can report exposure
        // again after the page is rebound.
        YQDiscussView comment_view = itemView.findViewById(R.id.comment_view);

        // Scroll tracking needs API 23. Below it, discussion and ad exposures, the lazy comment
        // binding and study-card exposure logging do not happen from scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                // This flag lives in the listener instance, so the deferred comment binding runs
                // once per bind of this page, not once per question.
                public boolean questionUpdated = false;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    try {

                        // Discussion exposure is reported once per question, with the number of
                        // loaded comments, when the visible comment view enters the window.
                        if (comment_view.getVisibility() == View.VISIBLE
                                && isViewVisibleInWindow(activity, comment_view, scrollY)
                                && !question.isDiscussExposure()) {

                            List<YQComments.CommentsBean> list = comment_view.getCommentsBeans();
                            activity.reportExposure(list.size(), question.getId());
                            question.setDiscussExposure(true);
                        }

                        //新广告位置判断广告是否在激活窗口
                        if (isViewVisibleInWindow(activity, viewAdShow, scrollY)
                                && getCurrentIndex(YQMistakeDetailPagerAdapter.this) != 30) {
                            // When the ad marker is on screen and currentIndex is not 30, the
                            // fixed ad card is hidden. If ads exist and this question has not
                            // exposed one yet, the ad view is configured.
                            rlMateAd.setVisibility(View.GONE);
                            cvMateAd.setVisibility(View.GONE);

                            List adList = getAdList(YQMistakeDetailPagerAdapter.this);
                            if (!adList.isEmpty() && !question.isQuestionNewAdPlanCExposure()) {
                                //执行正常新广告逻辑
                                newPlanC.setMission(getMissionId(YQMistakeDetailPagerAdapter.this),
                                        getListOffset(YQMistakeDetailPagerAdapter.this),
                                        "mission");
                            }
                        }

                        //已作答或解析可见时，只更新一次题目视图
                        if ((!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && question.getCommentsBeans() == null
                                || lyExplainParent.getVisibility() == View.VISIBLE)
                                && !questionUpdated) {
                            // The comment area is bound lazily the first time the user has
                            // answered without cached comments, or whenever the explanation is
                            // visible. Passing true lets it run on API 23 and above.
                            updateQuestionView(YQMistakeDetailPagerAdapter.this, true, itemView, question, position);
                            questionUpdated = true;
                        }


                        //检查刷题卡的曝光
                        if (tvGoStudyCard.getVisibility() == View.VISIBLE && isViewVisibleInWindow(activity, tvGoStudyCard, scrollY)) {
                            // Study-card exposure is logged with operation 302 only once per
                            // question; the flag is stored on the question, so later scrolling
                            // does not log it again.
                            if (!question.isGoToStudyCardExposure()) {
                                question.setGoToStudyCardExposure(true);
                                ActiveLogHelper.logOperation(302, activity.getTrackParams());

                            }
                        }

                        //执行正常新广告逻辑
                        List adList = getAdList(YQMistakeDetailPagerAdapter.this);
                        // The ad view loads and reports its exposure once per question, when it
                        // scrolls into view and ad data exists.
                        if (!adList.isEmpty() && isViewVisibleInWindow(activity, newPlanC, scrollY)
                                && !question.isQuestionNewAdPlanCExposure()) {

                            question.setQuestionNewAdPlanCExposure(true);
                            newPlanC.refreshAds();
                            if (newPlanC.getAd() != null) {
                                activity.reportAdExposure(newPlanC.getAd());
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
     * The content is measured with buildMeasureSpec, so its measured height is known when the rule
     * pop-up chooses to open above or below.
     */
    private void initRulePopWindow() {
        rulePopWindow = new YQQuestionRulePopWindow(activity);
        rulePopWindow.getContentView().measure(buildMeasureSpec(rulePopWindow.getWidth()), buildMeasureSpec(rulePopWindow.getHeight())); //测量一下尺寸
    }

    /**
     * Opens the note editor with request code 80. questionId is the question id stored in
     * savedPosition, and notesBean may be null for a new note.
     */
    private void openNoteBookEdit(int notebookQuestionId, NotesBookListModel notebookBean) {
        ARouter.getInstance().build("/mine/note_book_edit").withInt("questionId", notebookQuestionId)
                .withParcelable("notesBean", notebookBean).navigation(activity, 80);
    }

    /**
     * Opens the image viewer tagged as the challenge page; used for note thumbnails.
     */
    private void openChallengePage(String url) {
        openImagePage("YQChallengeActivity", url);
    }

    /**
     * Returns the raw list currently backing the pager, which may be the wrong-only list after
     * switchOnlyWrong.
     */
    public static ArrayList getDataList(YQMistakeDetailPagerAdapter adapter) {
        return adapter.questions;
    }

    public static boolean setNoteEditing(YQMistakeDetailPagerAdapter adapter, boolean editing) {
        adapter.noteEditing = editing;
        return editing;
    }

    public static YQAnalysisPlayerView getAnalysisPlayerView(YQMistakeDetailPagerAdapter adapter) {
        return adapter.analysisPlayerView;
    }

    public static void showAnswerItem(YQMistakeDetailPagerAdapter adapter, YQQuestion question, LinearLayout layout) {
        adapter.addAnswerExplain(question, layout);
    }

    public static List getAdList(YQMistakeDetailPagerAdapter adapter) {
        return adapter.adList;
    }

    public static int getMissionId(YQMistakeDetailPagerAdapter adapter) {
        return adapter.missionId;
    }

    public static int getCurrentIndex(YQMistakeDetailPagerAdapter adapter) {
        return adapter.currentIndex;
    }

    public static void handleItemClick(YQMistakeDetailPagerAdapter adapter, View view, YQQuestion question, int position) {
        adapter.bindQuestionView(view, question, position);
    }

    /**
     * Plan C "not yet" answer: reports feedback 0 with the question's correctness and version,
     * logs parse exposure, hides the plan C row and marks understand 2.
     */
    private void markNotUnderstood(YQQuestion question, LinearLayout answerGapFillLayout, View allLayout) {
        activity.reportParseFeedback(question.getId(), 0,question.getCorrect(),question.getVersion());
        activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
        answerGapFillLayout.setVisibility(View.GONE);
        activity.showToast(R.string.thanks_feedback);
        question.setUnderstand(2);
    }

    /**
     * Plan C "got it" answer: the same reporting with feedback 1, then marks understand 1, which
     * setupFeedbackViews draws as the thanks state.
     */
    private void markUnderstood(YQQuestion question, LinearLayout answerGapFillLayout, View allLayout) {
        activity.reportParseFeedback(question.getId(), 1,question.getCorrect(),question.getVersion());
        activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
        answerGapFillLayout.setVisibility(View.GONE);
        activity.showToast(R.string.thanks_feedback);
        question.setUnderstand(1);
    }

    /**
     * Packs one video action into a YQBatchBean and hands it to FeedbackUploader; nothing here
     * waits for a result.
     */
    private void submitFeedback(int videoId, int type, int questionId, String version) {
        YQBatchBean bean = new YQBatchBean();
        bean.setVideo_id(videoId);
        bean.setType(type);
        bean.setQuestion_id(questionId);
        bean.setVersion(version);
        FeedbackUploader.getInstance().logVideoActive(activity, bean);

    }

    /**
     * Logs operation 303 (the click pair of the 302 exposure) and opens the study card list.
     * Chapter, level and real level ids come from setLevelInfo.
     */
    private void openStudyCardList(View view) {
        ActiveLogHelper.logOperation(303, activity.getTrackParams());
        Intent intent = new Intent(activity, YQStudyCardListActivityPlanB.class);
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("LEVEL_ID", levelId);
        intent.putExtra("REAL_LEVEL_ID", realLevelId);

        activity.startActivity(intent);
    }

    /**
     * Builds the explanation row for a linking question and appends it to ll_answer_items. It also
     * replaces rulePopWindow with a freshly measured pop-up tied to this row.
     */
    private void addAnswerExplain(YQQuestion question, LinearLayout ll_answer_items) {
        View allAnswer = LayoutInflater.from(activity).inflate(R.layout.gap_explain_link_line_answer_item, null);
        LinearLayout rule_parent = (LinearLayout) allAnswer.findViewById(R.id.rule_parent);
        rulePopWindow = new YQQuestionRulePopWindow(activity);
        final View popContent = rulePopWindow.getContentView();
        popContent.measure(buildMeasureSpec(rulePopWindow.getWidth()), buildMeasureSpec(rulePopWindow.getHeight()));
        rule_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean popShowedUp = false;

                // Broadcasts ruleOpen true when the pop-up opens and false when it is dismissed,
                // so other listeners can react while it is shown.
                ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", true);
                //获取需要在其上方显示的控件的位置信息
                int[] location = new int[2];
                //获取在整个屏幕内的绝对坐标
                view.getLocationOnScreen(location);
                //得到要显示弹窗的view高度
                int viewHeight = view.getHeight();

                //popupwindow默认显示的弹窗的高度
                int popupHeight = popContent.getMeasuredHeight();
                //popupwindow默认显示的弹窗的宽度
                int popupWidth = popContent.getMeasuredWidth();

                int screenHeight = ScreenUtils.getScreenHeight(activity);
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                //可以显示的弹窗的高度
                int showPopupHeight = screenHeight - location[1] - viewHeight;

                // Opens upward when the space below the anchor is smaller than the pop-up. For
                // example, on a 2000 px screen with the anchor at 1800 and 100 px tall, 100 px
                // remain, so a 300 px pop-up flips and uses y offset 42 instead of -42.
                if (showPopupHeight < popupHeight) {
                    popShowedUp = true;
                }

                int yOff = 42;
                int xOff = 170;

                if (popShowedUp) {
                    yOff = 42;
                } else {
                    yOff = -42;
                }

                getRulePopWindow(YQMistakeDetailPagerAdapter.this).setArrowUp(popShowedUp);
                getRulePopWindow(YQMistakeDetailPagerAdapter.this).setClippingEnabled(true);
                PopupWindowCompat.showAsDropDown(getRulePopWindow(YQMistakeDetailPagerAdapter.this), view, xOff, yOff, Gravity.LEFT | Gravity.BOTTOM);
                getRulePopWindow(YQMistakeDetailPagerAdapter.this).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", false);
                    }
                });
            }
        });

        UnderlineTextView answerContentTextView = (UnderlineTextView) allAnswer.findViewById(R.id.your_answer_explain);
        // Each comma-separated pair is split on "-" and each mark is replaced by its selection
        // value. For example, answer "A-1" with A→"Cat" and 1→"Meow" gives "Cat-Meow;<br>".
        String[] answerArray = question.getAnswer().getAnswer().split(",");
        HashMap<String, String> map = new HashMap<>();
        List<YQQuestion.Selections> sections = question.getSelections();
        for (YQQuestion.Selections selections : sections) {
            map.put(selections.getMark(), selections.getValue());
        }
        int arrayCounter = answerArray.length;
        StringBuilder sb = new StringBuilder();
        String selectionValue = null;
        for (int i = 0; i < arrayCounter; i++) {
            String[] parts = answerArray[i].split("-");
            int partCounter = parts.length;
            for (int j = 0; j < partCounter; j++) {
                selectionValue = map.get(parts[j]);
                sb.append(selectionValue);
                if (j < partCounter - 1)
                    sb.append("-");
            }
            sb.append(";");
            sb.append("<br>");

        }
        setQuestionHtml(sb.toString(), answerContentTextView);
        // Reveals the answer container in case an earlier bind hid it; statistics are filled
        // before the row is added.
        if (ll_answer_items.getVisibility() == View.GONE) {
            ll_answer_items.setVisibility(View.VISIBLE);
        }
        bindStatistics(allAnswer, question);
        ll_answer_items.addView(allAnswer);
    }

    private void setRuleOpened(boolean isOpen) {
        ruleOpened = isOpen;
    }

    private void resetRuleOpened() {
        ruleOpened = false;
    }

    /**
     * 判断输入是否与任一答案一致（忽略标点和首尾空白）
     *
     * @return 一致返回 1，否则返回 0
     */
    private int isAnswerCorrect(List<String> ans1, String input) {

        for (String answer : ans1) {

            if (stripPunctuation(answer).trim().equals(stripPunctuation(input).trim())) {
                return 1;
            }

        }
        return 0;
    }

    /**
     * Shows an existing note with an edit label, its text and up to three thumbnails, or an
     * add-note button when the question has neither text nor images. Image entries beyond the
     * third are not drawn.
     */
    private void bindNoteView(View view, final YQQuestion yqQuestion) {

        TextView tvNote = (TextView) view.findViewById(R.id.tv_note);
        RelativeLayout rlImg = (RelativeLayout) view.findViewById(R.id.rl_img);
        LinearLayout llImg = (LinearLayout) view.findViewById(R.id.ll_img);
        final TextView tvEdit = (TextView) view.findViewById(R.id.tv_edit_note);
        if (yqQuestion.getQuestionNote() != null && ((yqQuestion.getQuestionNote().getImageUrl() != null && !yqQuestion.getQuestionNote().getImageUrl().isEmpty())||!TextUtils.isEmpty(yqQuestion.getQuestionNote().getNote()))) {
            rlImg.setVisibility(View.VISIBLE);
            final NotesBookListModel note = yqQuestion.getQuestionNote();
            tvEdit.setText(activity.getResources().getString(R.string.note_book_detail_edit));
            tvEdit.setBackground(null);
            TypedValue editIconValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.fra_teacher_info_test_icon, editIconValue, true);
            tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, editIconValue.resourceId, 0);
            tvNote.setText(note.getNote());
            if(note.getImageUrl() != null && !note.getImageUrl().isEmpty()) {
                llImg.setVisibility(View.VISIBLE);
                ImageView iv_content1 = (ImageView) view.findViewById(R.id.iv_content1);
                ImageView iv_content2 = (ImageView) view.findViewById(R.id.iv_content2);
                ImageView iv_content3 = (ImageView) view.findViewById(R.id.iv_content3);
                // All three thumbnails are reset to INVISIBLE first, so a reused page view does
                // not keep images from another question's note.
                iv_content1.setVisibility(View.INVISIBLE);
                iv_content2.setVisibility(View.INVISIBLE);
                iv_content3.setVisibility(View.INVISIBLE);
                for (int i = 0; i < note.getImageUrl().size(); i++) {
                        // Entries that already contain "note_book_img_" or "http" are used as they
                        // are; any other entry is treated as relative and prefixed with the CDN
                        // base.
                        final String nodeUrl = note.getImageUrl().get(i).contains("note_book_img_")||note.getImageUrl().get(i).contains("http") ? note.getImageUrl().get(i) : ApiUrls.getCdnUrlForEnv() + note.getImageUrl().get(i);
                        if (i == 0) {
                            iv_content1.setVisibility(View.VISIBLE);
                            GlideImageLoader.loadImageWithDefault(activity, nodeUrl, iv_content1, R.drawable.bg_placeholder_notebook);
                        } else if (i == 1) {
                            iv_content2.setVisibility(View.VISIBLE);
                            GlideImageLoader.loadImageWithDefault(activity, nodeUrl, iv_content2, R.drawable.bg_placeholder_notebook);
                        } else if (i == 2) {
                            iv_content3.setVisibility(View.VISIBLE);
                            GlideImageLoader.loadImageWithDefault(activity, nodeUrl, iv_content3, R.drawable.bg_placeholder_notebook);
                        }
                }
                // Each click re-checks the list size when tapped, since the note's image list can
                // change after binding; a missing image makes the tap a no-op.
                iv_content1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (note.getImageUrl().isEmpty()){
                            return;
                        }
                        String tempCopyString = note.getImageUrl().get(0).contains("note_book_img_")||note.getImageUrl().get(0).contains("http") ? note.getImageUrl().get(0) : ApiUrls.getCdnUrlForEnv() +
                               note.getImageUrl().get(0);
                        callOpenUrl(YQMistakeDetailPagerAdapter.this, tempCopyString);
                    }
                });
                iv_content2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (note.getImageUrl().size() <= 1){
                            return;
                        }
                        String tempCopyString = note.getImageUrl().get(1).contains("note_book_img_")||note.getImageUrl().get(1).contains("http") ?  note.getImageUrl().get(1) : ApiUrls.getCdnUrlForEnv() +
                                note.getImageUrl().get(1);
                        callOpenUrl(YQMistakeDetailPagerAdapter.this, tempCopyString);
                    }
                });
                iv_content3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (note.getImageUrl().size() <= 2){
                            return;
                        }
                        String tempCopyString =  note.getImageUrl().get(2).contains("note_book_img_")||note.getImageUrl().get(2).contains("http") ? note.getImageUrl().get(2) : ApiUrls.getCdnUrlForEnv() +
                                note.getImageUrl().get(2);
                        callOpenUrl(YQMistakeDetailPagerAdapter.this, tempCopyString);
                    }
                });
            }else {
                llImg.setVisibility(View.GONE);
            }


        } else {
            rlImg.setVisibility(View.GONE);
            tvEdit.setText(activity.getResources().getString(R.string.add_note_book));
            TypedValue buttonBgValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.bg_15dp_mistake_detail_note_btn, buttonBgValue, true);
            tvEdit.setBackgroundResource(buttonBgValue.resourceId);
            TypedValue addIconValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.topic_icon_add_note, addIconValue, true);
            tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(addIconValue.resourceId, 0, 0, 0);
        }
        // Stores the question id and its note before deciding on login. Logged-in users go
        // straight to the editor; others start one-key login unless isDiscussLocked is set, in
        // which case nothing happens.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSavedPosition(YQMistakeDetailPagerAdapter.this, yqQuestion.getId());
                setNotesBookListModel(YQMistakeDetailPagerAdapter.this, yqQuestion.getQuestionNote());
                boolean isLogin = !UserSession.getInstance().hasNoPhone();
                if (!isLogin) {
                    if (!isDiscussLockedOf(YQMistakeDetailPagerAdapter.this)) {
                        startLoginFlow(YQMistakeDetailPagerAdapter.this);
                    }
                } else {
                    loadNotesBook(YQMistakeDetailPagerAdapter.this, getSavedPosition(YQMistakeDetailPagerAdapter.this), getNotesBookListModel(YQMistakeDetailPagerAdapter.this));
                }
            }
        });

    }

    /**
     * Draws the explanation feedback state from isUnderstand(): -1 shows the two ask buttons, 1
     * shows the thanks text with an icon, and any other value shows the edit-or-submitted text. It
     * then attaches the handlers that move between these states.
     */
    private void setupFeedbackViews(View itemView, final YQQuestion question) {
        LinearLayout llFeedbackDetail = itemView.findViewById(R.id.ll_feedback_detail);
        TextView tvDerstand = itemView.findViewById(R.id.tv_derstand);
        TextView tvUnderstand = itemView.findViewById(R.id.tv_understand);
        TextView thanksFeedBack = itemView.findViewById(R.id.tv_thanks);
        TextView cancel = itemView.findViewById(R.id.tv_feedback_cancel);
        EditText etFeedback = itemView.findViewById(R.id.et_feedback);
        TextView feedbackNum = itemView.findViewById(R.id.tv_feedback_num);
        TextView feedbackSubmit = itemView.findViewById(R.id.tv_feedback_submit);
        LinearLayout rlFeedback = itemView.findViewById(R.id.ll_outside_feedback);
        LinearLayout ll_feedback_top = itemView.findViewById(R.id.ll_feedback_top);
        LinearLayout ll_feedback = itemView.findViewById(R.id.ll_feedback);
        TextView tvClickToNotice = itemView.findViewById(R.id.tv_click_to_notice);
        TextView tvClickToVideoParsing = itemView.findViewById(R.id.tv_click_to_video_parsing);
        YQDiscussView discuss = itemView.findViewById(R.id.comment_view);
        LinearLayout rlUnderstandPlan = itemView.findViewById(R.id.rl_understand_plan_c);
        TextView tvWorkYesKnow = itemView.findViewById(R.id.tv_work_yes_know);
        TextView tvWorkNoKnow = itemView.findViewById(R.id.tv_work_no_know);
        // Any answered state tells the discussion view that feedback was submitted.
        if(question.isUnderstand()!=-1){
            discuss.setUnderstandSubmit(true);
        }
        tvClickToNotice.setVisibility(View.GONE);
        if (question.isUnderstand() == -1) {
            //待反馈
            tvDerstand.setVisibility(View.VISIBLE);
            tvUnderstand.setVisibility(View.VISIBLE);
            thanksFeedBack.setVisibility(View.GONE);
            llFeedbackDetail.setVisibility(View.GONE);
            // While feedback is pending, the notification hint appears only when app notifications
            // are disabled.
            boolean areNotificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (areNotificationsEnabled) {
                tvClickToNotice.setVisibility(View.GONE);
            } else {
                tvClickToNotice.setVisibility(View.VISIBLE);
            }
            rlUnderstandPlan.setVisibility(View.VISIBLE);
        } else if (question.isUnderstand() == 1) {
            //已经反馈了，但是讲的很清晰
            tvDerstand.setVisibility(View.GONE);
            tvUnderstand.setVisibility(View.GONE);
            thanksFeedBack.setVisibility(View.VISIBLE);
            llFeedbackDetail.setVisibility(View.VISIBLE);
            // A parse video id of 0 or -1 means no video, so the jump-to-video link stays hidden.
            if (question.getParseVideoId() == 0 || question.getParseVideoId() == -1) {
                tvClickToVideoParsing.setVisibility(View.GONE);
            } else {
                tvClickToVideoParsing.setVisibility(View.VISIBLE);
            }
            tvClickToNotice.setVisibility(View.GONE);
            TypedValue resolvedAttribute = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.icon_strategy_answer, resolvedAttribute, true);
            thanksFeedBack.setCompoundDrawablesWithIntrinsicBounds(resolvedAttribute.resourceId, 0, 0, 0);
            thanksFeedBack.setText(activity.getResources().getString(R.string.thanks_feedback));
            rlUnderstandPlan.setVisibility(View.GONE);
        } else {
            thanksFeedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            //已经反馈了
            tvDerstand.setVisibility(View.GONE);
            tvUnderstand.setVisibility(View.GONE);
            thanksFeedBack.setVisibility(View.VISIBLE);
            llFeedbackDetail.setVisibility(View.VISIBLE);
            etFeedback.setText("");
            if (question.getParseVideoId() == 0 || question.getParseVideoId() == -1) {
                tvClickToVideoParsing.setVisibility(View.GONE);
            } else {
                tvClickToVideoParsing.setVisibility(View.VISIBLE);
            }
            // For unclear feedback, isSubmit distinguishes a sent report (submitted text plus the
            // notification hint when notifications are off) from one not yet written (edit
            // prompt).
            if (question.isSubmit()) {
                boolean areNotificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
                if (areNotificationsEnabled) {
                    tvClickToNotice.setVisibility(View.GONE);
                } else {
                    tvClickToNotice.setVisibility(View.VISIBLE);
                }
                thanksFeedBack.setText(activity.getResources().getString(R.string.already_submit_feedback));
            } else {
                //还没提交反馈
                thanksFeedBack.setText(activity.getResources().getString(R.string.edit_your_question));
            }
            rlUnderstandPlan.setVisibility(View.GONE);
        }

        rlFeedback.setVisibility(View.GONE);
        // The inline feedback box accepts at most 100 characters.
        etFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // The clear-explanation button reports feedback 1, moves to the thanks state and sets
        // understand 1 last, so the question matches what is drawn.
        tvDerstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportParseFeedback(question.getId(), 1, question.getCorrect(), question.getVersion());
                activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                llFeedbackDetail.setVisibility(View.VISIBLE);
                discuss.setUnderstandSubmit(true);
                tvDerstand.setVisibility(View.GONE);
                tvUnderstand.setVisibility(View.GONE);
                thanksFeedBack.setText(activity.getResources().getString(R.string.thanks_feedback));
                thanksFeedBack.setVisibility(View.VISIBLE);
                tvClickToNotice.setVisibility(View.GONE);
                TypedValue resolvedAttribute = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.icon_strategy_answer, resolvedAttribute, true);

                thanksFeedBack.setCompoundDrawablesWithIntrinsicBounds(resolvedAttribute.resourceId, 0, 0, 0);
                activity.showToast(R.string.thanks_identity);
                if (question.getParseVideoId() == 0 || question.getParseVideoId() == -1) {
                    tvClickToVideoParsing.setVisibility(View.GONE);
                } else {
                    tvClickToVideoParsing.setVisibility(View.VISIBLE);
                }
                question.setUnderstand(1);
            }
        });
        // The unclear button reports feedback 0, sets understand 2 and opens the feedback dialog
        // right away.
        tvUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportParseFeedback(question.getId(), 0, question.getCorrect(), question.getVersion());
                activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getVersionCode());
                llFeedbackDetail.setVisibility(View.VISIBLE);
                discuss.setUnderstandSubmit(true);
                tvDerstand.setVisibility(View.GONE);
                tvUnderstand.setVisibility(View.GONE);
                tvClickToNotice.setVisibility(View.GONE);
                question.setUnderstand(2);
                thanksFeedBack.setText(activity.getResources().getString(R.string.edit_your_question));
                thanksFeedBack.setVisibility(View.VISIBLE);
                if (question.getParseVideoId() == 0 || question.getParseVideoId() == -1) {
                    tvClickToVideoParsing.setVisibility(View.GONE);
                } else {
                    tvClickToVideoParsing.setVisibility(View.VISIBLE);
                }
                thanksFeedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                showSubmitMistakeDialog(question, tvClickToNotice, thanksFeedBack);
                //先将输入框的光标置于头部
                etFeedback.setSelection(0);
            }
        });
        // The label opens the dialog again only while it shows the edit prompt; once it shows
        // thanks or submitted text, taps are ignored.
        thanksFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = thanksFeedBack.getText().toString().trim();
                String editQuestion = activity.getResources().getString(R.string.edit_your_question);

                if (trim.equals(editQuestion)) {
                    showSubmitMistakeDialog(question, tvClickToNotice, thanksFeedBack);
                }
            }
        });

        final TextView submitView = feedbackSubmit;
        submitView.setSelected(false);
        // The submit text colour switches between the primary colour while the box is empty and
        // the attrTypedValue colour once it has text, with selection tracking the same state.
        submitView.setTextColor(ContextCompat.getColor(activity, primaryColorValue.resourceId));
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(etFeedback.getText().toString())) {
                    submitView.setSelected(false);
                    submitView.setTextColor(ContextCompat.getColor(activity, primaryColorValue.resourceId));
                } else {
                    submitView.setSelected(true);
                    submitView.setTextColor(ContextCompat.getColor(activity, attrTypedValue.resourceId));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // FeedbackClickListener receives the box, the labels and the question to handle the
        // submit.
        submitView.setOnClickListener(new FeedbackClickListener(this, submitView, etFeedback, tvClickToNotice, question, thanksFeedBack));
        tvClickToNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterNavigator.getInstance().open(activity);
            }
        });

        // While the inline box is visible, the keyboard height moves it up. For example, an 800 px
        // keyboard and 105 px for 35 dp give a bottom margin of 800 - 270 + 105 = 635 px.
        SoftKeyboardWatcher.attach(activity, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden(int format) {
                rlFeedback.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown(int formate) {
                if (rlFeedback.getVisibility() == View.VISIBLE) {
                    //键盘的高度：formate
                    setSelectedPosition(YQMistakeDetailPagerAdapter.this,
                            formate - 270 + AppStateUtils.getInstance().dpToPx(activity, 35.0F));

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlFeedback.getLayoutParams();
                    layoutParams.bottomMargin = getSelectedPosition(YQMistakeDetailPagerAdapter.this);
                    rlFeedback.setLayoutParams(layoutParams);

                    //不管在有无输入值都显示
                    Spanned weightText = ExamUrls.fromHtml(activity.getResources().getString(R.string.practice_answer_content_num, String.valueOf(etFeedback.getText().toString().length())));
                    feedbackNum.setText(weightText);
                }
            }
        });
        // Keeps the character counter in step with every edit of the inline box.
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Spanned weightText = ExamUrls.fromHtml(activity.getResources().getString(R.string.practice_answer_content_num, String.valueOf(etFeedback.getText().toString().length())));
                feedbackNum.setText(weightText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 当我有所收获的时候
        LinearLayout finalRlUnderstandPlan = rlUnderstandPlan;
        // Plan C buttons: "got it" goes to markUnderstood and "not yet" to markNotUnderstood, both
        // hiding the plan C row.
        tvWorkYesKnow.setOnClickListener(v -> markUnderstood(question, finalRlUnderstandPlan, v));

        // 当我还不会
        tvWorkNoKnow.setOnClickListener(v -> markNotUnderstood(question, finalRlUnderstandPlan, v));
    }

    /**
     * For example, "a,b.c" becomes "abc"; spaces are not in the class, so callers trim separately.
     */
    public static String stripPunctuation(String string) {
        // Character class of ASCII and full-width punctuation. The trailing "-" is
        // last in the class, so it is matched literally rather than as a range.
        String punctuationRegex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]";
        return string.replaceAll(punctuationRegex, "");
    }

    /**
     * Returns isAnswerCorrect's 1 or 0 for userAnswer against the accepted options, not a position
     * in the list.
     */
    public static int indexOfUserAnswer(YQMistakeDetailPagerAdapter adapter, List<String> options, String userAnswer) {
        return adapter.isAnswerCorrect(options, userAnswer);
    }

    /**
     * Returns true when any part of the view is visible, using getLocalVisibleRect on a rect sized
     * to the display. As a side effect, the view's window Y position is stored in its tag,
     * replacing any earlier tag.
     */
    public static boolean isViewVisibleInWindow(Activity activity, View view, int offsetY) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;

        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        location[1] += AppStateUtils.getInstance().dpToPxFromApp(offsetY);
        view.getLocationInWindow(location);
        view.setTag(location[1]);
        if (view.getLocalVisibleRect(rect)) {
            return true;
        }
        return false;
    }

    /**
     * Registers one shared receiver for connectivity broadcasts. The instance is created only
     * once, and unregisterVideoReceiver undoes the registration.
     */
    private void registerNetworkReceiver() {
        // 初始化网络变化监听器
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, filter);
    }

    public static void refreshQuestionView(YQMistakeDetailPagerAdapter adapter, View view, YQQuestion question, int position) {
        adapter.bindQuestionItem(view, question, position);
    }

    public static int getListOffset(YQMistakeDetailPagerAdapter adapter) {
        return adapter.listOffset;
    }

    private int getYesIconResId() {
        TypedValue resolvedAttribute = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.icon_yes, resolvedAttribute, true);
        return resolvedAttribute.resourceId;
    }

    /**
     * Sets contentView and courseId before anything else, because every video binder depends on
     * them. A cached video binds at once; otherwise it is fetched by parse video id, cached on the
     * question and bound, and a failure shows the reload bar.
     */
    private void loadVideo(View view, final YQQuestion yqQuestion, final int position) {
        contentView = view;
        courseId = yqQuestion.getId();
        RelativeLayout rlVideoReload = view.findViewById(R.id.rl_video_again_reload);
        if (yqQuestion.getVideo() != null) {
            bindVideoAnalysis(yqQuestion);
            bindVideoMask(yqQuestion, position);
        } else {
            Injection.provideMapFunctionRepository().videoQuery(yqQuestion.getParseVideoId(), new YQMapFunctionDataSource.GetVideoQueryCallback() {
                @Override
                public void onVideoQueryLoaded(YQQuestionVideoModel yqQuestionVideoBeans) {
                    yqQuestion.setVideo(yqQuestionVideoBeans.getVideo());
                    rlVideoReload.setVisibility(View.GONE);
                    refreshVideoAnalysis(YQMistakeDetailPagerAdapter.this, yqQuestion);
                    showVideoMask(YQMistakeDetailPagerAdapter.this, yqQuestion, position);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    rlVideoReload.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public static void updateQuestionView(YQMistakeDetailPagerAdapter adapter, boolean hasObject, View view, YQQuestion question, int position) {
        adapter.bindCommentArea(hasObject, view, question, position);
    }

    public static void refreshFeedbackState(YQMistakeDetailPagerAdapter adapter, YQQuestion yqQuestion, TextView tvClickToNotice, TextView tvClickToVideoParsing) {
        adapter.showSubmitMistakeDialog(yqQuestion, tvClickToNotice, tvClickToVideoParsing);
    }

    /**
     * From-types 3, 4, 12, 26 and 13 render the full material; all other types render the shown
     * material text.
     */
    private String getQuestionMaterial(YQQuestion question) {
        int fromType=this.fromType;
        if (fromType == 3 || fromType == 4 || fromType == 12 || fromType == 26 || fromType == 13) {
            return question.getMaterial();
        }
        return question.getShowMaterial();
    }

    public static TypedValue getEmptyColorValue(YQMistakeDetailPagerAdapter adapter) {
        return adapter.primaryColorValue;
    }

    private int getParsingYesIconResId() {
        TypedValue resolvedAttribute = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.topic_icon_parsing_yes, resolvedAttribute, true);
        return resolvedAttribute.resourceId;
    }

    public static TypedValue getFilledColorValue(YQMistakeDetailPagerAdapter adapter) {
        return adapter.attrTypedValue;
    }

    /**
     * The bucket is the sum of the first two character codes modulo 8; for example, "ab.png" gives
     * 97 + 98 = 195, and 195 % 8 = 3. A token shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    private String buildImageUrl(String token) {
        int hashPrefix = (token.charAt(0) + token.charAt(1)) % 8;
        if (AppSettings.getInstance().isTestEnvironment()) {
            int skinType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (skinType == 0 || skinType == 2) {
                return "http://cdn.question-host.example/questions/" + hashPrefix + "/" + token;
            } else {
                return "http://cdn.question-host.example/questions/" + hashPrefix + "/" + token;
            }
        } else {
            return "http://cdn.question-host.example/questions/" + hashPrefix + "/" + token;
        }
    }

    public static int getCurrentQuestionId(YQMistakeDetailPagerAdapter adapter) {
        return adapter.courseId;
    }

    // 绑定用户答案视图
    private void bindAnswerView(final View viewRoot, final YQSelectedAnswerView answerContainer, RelativeLayout layoutWrittenArea, final YQQuestion question, final TextView tvExplainEntry, final LinearLayout explainLayout, final int collect, boolean isShowExplain, int position) {
        // Explanation mode locks the choices and shows the stored user answer, and also the answer
        // text for types 3 and 20 or when one exists. Answer mode clears the stored user answer so
        // the retake starts blank, and attaches listeners that record the choice.
        if (isShowExplain) {
            answerContainer.setItemNotClickable(true);
            explainLayout.setVisibility(View.VISIBLE);
            answerContainer.setVisibility(View.VISIBLE);
            layoutWrittenArea.setVisibility(View.VISIBLE);
            bindQuestionItem(viewRoot, question, position);
            if (fromType != 1) {
                answerContainer.setShowUserAnswer(true);
            }
            answerContainer.setShowUserAnswerText(fromType == 3
                    || fromType == 20
                    || fromType == 3
                    || (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())));
            answerContainer.setQuestionData(question);
            answerContainer.bindUserAnswer(question.getUserAnswer(), !TextUtils.isEmpty(question.getUser_answer().getUser_answer()));
            tvExplainEntry.setVisibility(View.GONE);
        } else {
            question.getUser_answer().setUser_answer("");
            answerContainer.clearSelections();
            answerContainer.setItemNotClickable(false);
            answerContainer.setShowUserAnswer(false);
            answerContainer.setQuestionData(question);
            layoutWrittenArea.setVisibility(View.GONE);
            explainLayout.setVisibility(View.GONE);
            answerContainer.setVisibility(View.VISIBLE);
            // Render mode 1 hides the explain-entry button. Other modes show it, and tapping it
            // calls submitAnswer on the choice view.
            if (question.getRenderMode() == 1) {
                tvExplainEntry.setVisibility(View.GONE);
            } else {
                tvExplainEntry.setVisibility(View.VISIBLE);
            }
            // A correct choice records 1, fills the timing text, stores the answer as correct and
            // locks the choices. Inside YQExerciseActivity, touch is re-enabled and the inline
            // explanation is not revealed here.
            answerContainer.setSelectedAnswerListener(new YQSelectedAnswerView.SelectedAnswerListener() {
                @Override
                public void onAnswerCorrect(YQQuestion yqQuestion) {
                    if (activity instanceof YQExerciseActivity) {
                        ((YQExerciseActivity) activity).setTouchVisible(true);
                    }
                    activity.recordAnswer(yqQuestion.getUserAnswer(), 1, question.getId());
                    showQuestion(YQMistakeDetailPagerAdapter.this, viewRoot, question);
                    question.getUser_answer().setUser_answer(yqQuestion.getUserAnswer());
                    question.getUser_answer().setCorrect(1);

                    question.setAnswerUpdateStatus(0);
                    answerContainer.setItemNotClickable(true);
                    answerContainer.setShowUserAnswerText(true);
                    if (!(activity instanceof YQExerciseActivity)) {
                        answerContainer.bindUserAnswer(yqQuestion.getUserAnswer(), true);
                        explainLayout.setVisibility(View.VISIBLE);
                        answerContainer.setShowUserAnswer(true);
                    }
                    tvExplainEntry.setVisibility(View.GONE);
                    // startTime is reset after a correct answer, so the next question's timing
                    // starts from now.
                    activity.startTime = ((int) TimeUtils.getInstance().getCurrentServerTime());
                    refreshQuestionView(YQMistakeDetailPagerAdapter.this, viewRoot, question, position);
                }

                @Override
                public void onAnswerWrong(YQQuestion yqQuestion) {
                    // A wrong choice always reveals the explanation and shows the user's choice,
                    // whatever the host activity.
                    activity.recordAnswer(yqQuestion.getUserAnswer(), 0, question.getId());
                    showQuestion(YQMistakeDetailPagerAdapter.this, viewRoot, question);
                    question.getUser_answer().setUser_answer(yqQuestion.getUserAnswer());
                    question.getUser_answer().setCorrect(0);
                    question.setAnswerUpdateStatus(0);
                    answerContainer.setItemNotClickable(true);
                    answerContainer.setShowUserAnswerText(true);
                    answerContainer.bindUserAnswer(yqQuestion.getUserAnswer(), true);
                    explainLayout.setVisibility(View.VISIBLE);
                    tvExplainEntry.setVisibility(View.GONE);
                    answerContainer.setShowUserAnswer(true);
                    refreshQuestionView(YQMistakeDetailPagerAdapter.this, viewRoot, question, position);
                    activity.startTime = ((int) TimeUtils.getInstance().getCurrentServerTime());
                }
            });
            tvExplainEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerContainer.submitAnswer();
                }
            });
        }
    }

    public static int getClickedPosition(YQMistakeDetailPagerAdapter adapter) {
        return adapter.clickedPosition;
    }

    public static int setClickedPosition(YQMistakeDetailPagerAdapter adapter, int position) {
        adapter.clickedPosition = position;
        return position;
    }

    public static void callOpenUrl(YQMistakeDetailPagerAdapter adapter, String url) {
        adapter.openChallengePage(url);
    }

    public static void forwardEvaluation(YQMistakeDetailPagerAdapter adapter, View view, int evaluationType,
                                         int questionId, int videoId) {
        adapter.bindVideoEvaluation(view, evaluationType, questionId, videoId);
    }

    public static int getSelectedPosition(YQMistakeDetailPagerAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static int setSelectedPosition(YQMistakeDetailPagerAdapter adapter, int position) {
        adapter.selectedPosition = position;
        return position;
    }

    /** Playback was paused because the network went away, so it may resume when it is back. */
    public static boolean shouldAutoResume(YQMistakeDetailPagerAdapter adapter) {
        return adapter.noteEditing;
    }

    public static int getSavedPosition(YQMistakeDetailPagerAdapter adapter) {
        return adapter.savedPosition;
    }

    public static int setSavedPosition(YQMistakeDetailPagerAdapter adapter, int position) {
        adapter.savedPosition = position;
        return position;
    }

    public static NotesBookListModel getNotesBookListModel(YQMistakeDetailPagerAdapter adapter) {
        return adapter.notesBookListModel;
    }

    public static NotesBookListModel setNotesBookListModel(YQMistakeDetailPagerAdapter adapter,
                                                           NotesBookListModel model) {
        adapter.notesBookListModel = model;
        return model;
    }

    /**
     * Nothing changes when there is no image view or in night mode, so the image keeps its
     * previous visibility. Otherwise the skin background loads when the decoration has a non-empty
     * URL and hides when it does not.
     */
    private void updateBackgroundImage() {

        if (bgImageView == null) return;

        if (AppSettings.getInstance().isNightMode()) {
            return;
        }
        YQUserDecoration bgDecoration = UserSession.getInstance().getSkinDecoration();
        bgImageView.setVisibility(View.VISIBLE);
        if (bgDecoration != null && bgDecoration.getProfileUrls() != null
                && bgDecoration.getProfileUrls().getBgImg() != null
                && !bgDecoration.getProfileUrls().getBgImg().equals("")) {
            GlideImageLoader.loadImageNoPlaceholder(activity, bgDecoration.getProfileUrls().getBgImg(), bgImageView);
        } else {
            bgImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Checks a linking answer on tap: it is correct when both comma lists have the same length and
     * each user item appears in the answer. For example, "B-2,A-1" against "A-1,B-2" is correct.
     * Either way the answer is recorded, timed and followed by the explanation.
     */
    private void bindSubmitButton(View currentView, YQQuestion question, YQCustomLinkView customLinkView,
                                  TextView completeAnswerTV, LinearLayout questionAnalyzeLayout,
                                  LinearLayout answerLayout, int position) {
        completeAnswerTV.setVisibility(View.VISIBLE);
        completeAnswerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    ToastHelper.showToast(activity, activity.getString(R.string.fast_text));
                    return;
                }

                String userAnswer = customLinkView.getAnswerData();
                // An empty linking answer is rejected with a prompt before anything is recorded.
                if (TextUtils.isEmpty(userAnswer)) {
                    ToastHelper.showToast(activity, "请做答");
                    return;
                }

                int isCorrect = 0;
                if (!TextUtils.isEmpty(userAnswer)) {
                    List<String> userAnswerArray = Arrays.asList(userAnswer.split(","));
                    List<String> questionAnswerArray = Arrays.asList(
                            question.getAnswer().getAnswer().split(","));
                    if (userAnswerArray.size() == questionAnswerArray.size()) {
                        isCorrect = 1;
                        for (String item : userAnswerArray) {
                            if (!questionAnswerArray.contains(item)) isCorrect = 0;
                        }
                    }
                }

                if (isCorrect == 1) {
                    activity.recordAnswer(userAnswer, 1, question.getId());

                    // The elapsed time is measured from startTime before startTime is reset to the
                    // current server time.
                    int elapsedTime = (int) TimeUtils.getInstance().getCurrentServerTime() - activity.startTime;
                    activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                    showQuestion(YQMistakeDetailPagerAdapter.this, view, question);
                    question.setUserAnswer(userAnswer);
                    question.getUser_answer().setCorrect(1);
                    question.getUser_answer().setUser_answer(userAnswer);
                    question.getUser_answer().setElapsedTime(elapsedTime);

                    questionAnalyzeLayout.setVisibility(View.VISIBLE);

                    refreshQuestionView(YQMistakeDetailPagerAdapter.this, view, question, position);
                    // The answer container is cleared before addAnswerExplain appends a new row,
                    // so repeated submits do not stack rows.
                    answerLayout.removeAllViews();
                    answerLayout.setVisibility(View.VISIBLE);
                    customLinkView.setQuestion(question, true);
                    completeAnswerTV.setVisibility(View.GONE);
                    showAnswerItem(YQMistakeDetailPagerAdapter.this, question, answerLayout);
                    handleItemClick(YQMistakeDetailPagerAdapter.this, currentView, question, position);
                } else {
                    activity.recordAnswer(userAnswer, isCorrect, question.getId());

                    int elapsedTime = (int) TimeUtils.getInstance().getCurrentServerTime() - activity.startTime;
                    activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                    showQuestion(YQMistakeDetailPagerAdapter.this, view, question);
                    question.setUserAnswer(userAnswer);
                    question.getUser_answer().setCorrect(isCorrect);
                    question.getUser_answer().setUser_answer(userAnswer);
                    question.getUser_answer().setElapsedTime(elapsedTime);

                    questionAnalyzeLayout.setVisibility(View.VISIBLE);
                    refreshQuestionView(YQMistakeDetailPagerAdapter.this, view, question, position);
                    answerLayout.removeAllViews();
                    answerLayout.setVisibility(View.VISIBLE);
                    customLinkView.setQuestion(question, true);
                    completeAnswerTV.setVisibility(View.GONE);
                    showAnswerItem(YQMistakeDetailPagerAdapter.this, question, answerLayout);
                    handleItemClick(YQMistakeDetailPagerAdapter.this, currentView, question, position);
                }
            }
        });
    }

    /**
     * Attaches playback callbacks that keep rotation handling, audition records, ratings and watch
     * statistics in step with the player. The mask starts hidden because playback is expected to
     * begin.
     */
    private void bindVideoListener(final YQAnalysisPlayerView lightVideoView,
                                   final YQVideoGroupBean belvaBexBean, final View questionView,
                                   final YQQuestion question, final int questionPosition) {
        final RelativeLayout maskLayout = (RelativeLayout) questionView.findViewById(
                R.id.rl_video_analysis_mask);
        final LinearLayout maskContentLayout = (LinearLayout) maskLayout.findViewById(
                R.id.ll_audition);
        maskLayout.setVisibility(View.GONE);
        maskContentLayout.setVisibility(View.GONE);

        lightVideoView.setOnLightVideoCompleteListener(new YQAnalysisPlayerView.VideoPlayListener() {

            @Override
            public void onVideoStart() {
                screenSwitchUtil.start2(activity);
                getDataManager(YQMistakeDetailPagerAdapter.this).register();
                maskLayout.setVisibility(View.GONE);
                maskContentLayout.setVisibility(View.GONE);
                // Recording the play here is what later unlocks the rating buttons in
                // bindVideoMask.
                VideoEvaluationCache.getInstance().savePlay(question.getId(), belvaBexBean.getId());
                // An audition record is inserted only when none exists for this key, video and
                // question, and the video is not unlocked. Unlocked plays never use up auditions.
                if (!VideoAuditionDao.getInstance().hasVideo(
                        getPlayIndex(YQMistakeDetailPagerAdapter.this), question.getParseVideoId(), question.getId())
                        && !isDataLoaded(YQMistakeDetailPagerAdapter.this)) {
                    VideoAuditionDao.getInstance().insertAudition(
                            getPlayIndex(YQMistakeDetailPagerAdapter.this), question.getParseVideoId(), question.getId());
                }
                // Each start clears allowPlayVideo and starts statistics tracking for this video
                // and question.
                if (activity!=null && activity.statsReporter != null) {
                    setExposureDone(YQMistakeDetailPagerAdapter.this, false);
                    activity.statsReporter.startTracking(belvaBexBean.getId(), question.getId(), -1, -1, -1, String.valueOf(2));
                }

            }

            @Override
            public void onVideoComplete() {
                // On completion, rotation handling stops and requestVideoPlay reports the watched
                // segment.
                screenSwitchUtil.stop();
                getDataManager(YQMistakeDetailPagerAdapter.this).unregister();
                requestVideoPlay();
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoGroupBind(YQVideoGroupBean group) {

            }

            // A playback error shows the mask with its VIP state and rebinds the player without
            // starting it.
            @Override
            public void onVideoError() {
                maskLayout.setVisibility(View.VISIBLE);
                updateVipMask(maskLayout);
                bindAnalysisVideo(lightVideoView, belvaBexBean, questionView, question, questionPosition);
            }

            // Full screen stops the orientation helper and rotation observer; leaving full screen
            // starts them again.
            @Override
            public void onFullScreenToggle(boolean isFull) {
                if (isFull) {
                    screenSwitchUtil.stop();
                    getDataManager(YQMistakeDetailPagerAdapter.this).unregister();
                } else {
                    screenSwitchUtil.start2(activity);
                    getDataManager(YQMistakeDetailPagerAdapter.this).register();
                }
            }


            // Pause and resume reach the statistics tracker only until requestVideoPlay has set
            // allowPlayVideo.
            @Override
            public void onScreenModeChanged(int currentMode, boolean isPause) {
                if (isExposureDone(YQMistakeDetailPagerAdapter.this))
                    return;
                if (activity!=null && activity.statsReporter != null && belvaBexBean != null) {
                    if (isPause) {
                        activity.statsReporter.pauseTracking(belvaBexBean.getId());
                    } else {
                        activity.statsReporter.resumeTracking();
                    }

                }
            }
        });
    }

    /**
     * Hands the drag handle, the two panes and the material scroll view to SlideLayoutController,
     * which handles resizing between material and question.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindSliderLayout(final ImageView slider, final RelativeLayout gapSliderParent, final RelativeLayout materialTrunk,
                                  final UnderlineTextView questionMaterialTrunk, ScrollView slMaterialTrunk) {
        SlideLayoutController.getInstance().setupSlideTouch(activity, slider, gapSliderParent,
                materialTrunk, questionMaterialTrunk, slMaterialTrunk);
    }

    /**
     * Renders the linking explanation text: formula tags become "$$" markers, and image comments
     * become img tags pointing at buildImageUrl. For example, "<!--[img]ab.png[/img]-->" yields
     * the token "ab.png".
     */
    private void setQuestionHtml(String questionContent, UnderlineTextView questionTrunk) {
        String content = questionContent;
        final Matcher m = Pattern.compile("<formula.*?>").matcher(content); // 匹配特定字符
        while (m.find()) {
            content = content.replace(m.group(), "$$"); // 将特定字符替换成$$
        }
        String result = content.replace("<formula>", "$$");
        String now = result.replace("</formula>", "$$");
        String html = now;
        final Matcher imageMatcher = Pattern.compile("<!--.*?-->")
                .matcher(html); // 匹配注释格式字符
        while (imageMatcher.find()) {
            String pathAll = imageMatcher.group().substring(imageMatcher.group().indexOf("]") + 1)
                    .replace("[/img]-->", "");
            String path = buildImageUrl(pathAll);
            String htmlImg = "<img src=\"" + path + "\" />";
            html = html.replace(imageMatcher.group(), htmlImg);
        }
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY,
                    new HtmlImageHelper.HtmlImageGetter(activity, questionTrunk), null);
        } else {
            spanned = Html.fromHtml(html,
                    new HtmlImageHelper.HtmlImageGetter(activity, questionTrunk), null);
        }
        SpannableString string = new SpannableString(spanned);
        questionTrunk.setUnderlineText(string, false,
                ContextCompat.getColor(activity, primaryColorValue.resourceId),
                999, "questionType");
    }

    /**
     * Works from the question text's current pixel size divided by display density and shifts it
     * by a step chosen from SIZE and the saved CURRENT_FONT_SIZE. For example, size 16 with SIZE 1
     * and saved 0 becomes 18, and that size is applied to every listed text view.
     */
    private void applyTextSize(View view, int SIZE) {
        UnderlineTextView tvQuestionName = (UnderlineTextView) view.findViewById(R.id.question_trunk);
        YQSelectedAnswerView recyclerView = (YQSelectedAnswerView) view.findViewById(R.id.gap_answer_selected);
        UnderlineTextView tvQuestionMaterialTrunk = (UnderlineTextView)
                view.findViewById(R.id.question_material_trunk);

        UnderlineTextView tvQuestionReferenceAnswer = (UnderlineTextView)
                view.findViewById(R.id.tv_exam_reference_answer);
        UnderlineTextView tvQuestionGrading = (UnderlineTextView)
                view.findViewById(R.id.tv_exam_grading);
        TextView tvQuestionLookAnalyze = (TextView)
                view.findViewById(R.id.tv_exam_look_analyze);
        TextView tvQuestionReferenceAnswer_t = (TextView)
                view.findViewById(R.id.exam_reference_answer);
        TextView tvQuestionGrading_t = (TextView)
                view.findViewById(R.id.exam_grading);


        TextView tvAnswerContent = (TextView) view.findViewById(R.id.tv_answer_title);
        TextView tvAnswerOption = (TextView) view.findViewById(R.id.your_answer);
        TextView tvAnswer = (TextView) view.findViewById(R.id.tv_answer_correct2);
        TextView tvTrueAnswer = (TextView) view.findViewById(R.id.tv_answer_correct1);
        TextView tvYouAnswer = (TextView) view.findViewById(R.id.tv_your_answer);
        EditText et_exam_answer = (EditText) view.findViewById(R.id.edit_text);
        TextView tv_your_self_score = (TextView) view.findViewById(R.id.self_score_text);
        TextView tv_exam_self_score = (TextView) view.findViewById(R.id.tv_exam_self_score);
        TextView tv_exam_save_score = (TextView) view.findViewById(R.id.tv_exam_save_score);

        //文字尺寸调整
        float scale = activity.getResources().getDisplayMetrics().density;
        float beforeSize = tvQuestionName.getTextSize() / scale;
        int defaultChooseSize = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 0);
        switch (SIZE) {
            case -1: {
                if (defaultChooseSize == -1) {
                    beforeSize -= 2;
                }
                if (defaultChooseSize == 0) {
                    beforeSize -= 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize -= 4;
                }
                if (defaultChooseSize == 2) {
                    beforeSize -= 6;
                }
                break;
            }
            case 0: {
                if (defaultChooseSize == -1) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize -= 2;
                }
                break;
            }
            case 1: {
                if (defaultChooseSize == -1) {
                    beforeSize += 4;
                }
                if (defaultChooseSize == 0) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 2) {
                    beforeSize -= 2;
                }
                break;
            }

            case 2: {
                if (defaultChooseSize == -1) {
                    beforeSize += 4;
                }
                if (defaultChooseSize == 0) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize += 2;
                }

                if (defaultChooseSize == 2) {
                    beforeSize += 6;
                }
                break;
            }
            default: {
                if (defaultChooseSize == -1) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize -= 2;
                }
                break;
            }

        }
        tvQuestionName.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionMaterialTrunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);


        if (recyclerView.getmAnswerAdapter() != null) {
            recyclerView.getmAnswerAdapter().setTextSizeLevel(SIZE);
            recyclerView.getmAnswerAdapter().notifyDataSetChanged();
            // The answer adapter is refreshed again after 200 ms, following the immediate
            // notifyDataSetChanged above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getmAnswerAdapter().refreshItems();
                }
            }, 200);
        }
        tvAnswerContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvAnswerOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvTrueAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvYouAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        et_exam_answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tv_your_self_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tv_exam_self_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tv_exam_save_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionReferenceAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionGrading.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionLookAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);


        tvQuestionReferenceAnswer_t.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionGrading_t.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_question_analyze_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_answer_thanks = (TextView) view.findViewById(R.id.tv_thanks);
        tv_answer_thanks.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_click_to_video_parsing = (TextView) view.findViewById(R.id.tv_click_to_video_parsing);
        tv_click_to_video_parsing.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_understand = (TextView) view.findViewById(R.id.tv_derstand);
        tv_understand.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_understand1 = (TextView) view.findViewById(R.id.tv_understand);
        tv_understand1.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_statistical1 = (TextView) view.findViewById(R.id.tv_statistical1);
        tv_statistical1.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        TextView tv_statistical1_desc = (TextView) view.findViewById(R.id.tv_statistical1_desc);
        tv_statistical1_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_statistical2 = (TextView) view.findViewById(R.id.tv_statistical2);
        tv_statistical2.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        TextView tv_statistical2_desc = (TextView) view.findViewById(R.id.tv_statistical2_desc);
        tv_statistical2_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_statistical3 = (TextView) view.findViewById(R.id.tv_statistical3);
        tv_statistical3.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        TextView tv_statistical3_desc = (TextView) view.findViewById(R.id.tv_statistical3_desc);
        tv_statistical3_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tvExaminationPoint = (TextView) view.findViewById(R.id.tv_examination_title);
        tvExaminationPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        TextView tvExaminationPointDesc = (TextView) view.findViewById(R.id.tv_examination_desc);
        tvExaminationPointDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tvSource = (TextView) view.findViewById(R.id.tv_source);
        tvSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        UnderlineTextView tvSourceDesc = (UnderlineTextView) view.findViewById(R.id.tv_question_analyze);
        tvSourceDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
    }

    /**
     * Turns stored question markup into a spanned text. Formula tags become "$$", and red,
     * span-colour, centre, underline and image tags become HTML. Images are made tappable;
     * start_num and typeStr go to setUnderlineText.
     */
    private void renderQuestionContent(String questionRaw, final UnderlineTextView tvContent, int start_num, String typeStr) {
        //替换<formula>和</formula>标签
        String copy = questionRaw;
        Pattern formulaPattern = Pattern.compile("<formula.*?>");
        Matcher formulaMatcher = formulaPattern.matcher(copy);

        while (formulaMatcher.find()) {
            questionRaw = questionRaw.replace(formulaMatcher.group(), "$$");
        }

        questionRaw = questionRaw.replace("<formula>", "$$");
        questionRaw = questionRaw.replace("</formula>", "$$");

        //替换换行符
        if (questionRaw.contains("\r\n")) {
            questionRaw = questionRaw.replace("\r\n", "<br><br>");
        }

        if (questionRaw.contains("\n")) {
            questionRaw = questionRaw.replace("\n", "<br>");
        }

        // A non-empty type label is wrapped in parentheses and prefixed; for example, "X" becomes
        // "(X)" in front of the question.
        if (!TextUtils.isEmpty(typeStr)) {
            typeStr = "(" + typeStr + ")";
        }

        // content_json mirrors content, but each image is followed by "*@@*" plus its URL. That
        // marker later locates where to place the click span for each image.
        String content_json = typeStr + questionRaw;

        String content = (typeStr + questionRaw)
                .replace("<dot>", "<line>")
                .replace("</dot>", "</line>");

        Pattern p_span = Pattern.compile("<span.*?span>");
        Matcher m_span = p_span.matcher(content);

        // A span carrying an inline colour style is rewritten to a plain red span that keeps its
        // inner text.
        while (m_span.find()) {
            if (m_span.group().contains("style=\"color")) {
                //匹配指定：span标签中带有style="color的删掉style="color，保留颜色为红色
                String match = m_span.group();
                String replace = "<span style=\"color:red\">" + match.substring(match.indexOf(">") + 1);
                content = content.replace(m_span.group(), replace);
                content_json = content_json.replace(m_span.group(), replace);
            }
        }
        //匹配<red></red>标签
        Pattern p_red = Pattern.compile("<red.*?red>");
        Matcher m_red = p_red.matcher(content);

        // <red>…</red> becomes a red span; the closing tag is replaced only when present in the
        // matched text.
        while (m_red.find()) {
            String r = m_red.group();
            String value_red = r.substring(r.indexOf(">") + 1);
            String rep = "<span style=\"color:red\">" + value_red;
            if (rep.contains("</red>")) {
                rep = rep.replace("</red>", "</span>");
            }
            content = content.replace(m_red.group(), rep);
            content_json = content_json.replace(m_red.group(), rep);
        }

        //匹配居中文字
        Pattern p_center = Pattern.compile("<tcenter.*?tcenter>");
        Matcher m_center = p_center.matcher(content);

        // <tcenter> content is wrapped in a centred div span, and its closing tag is removed.
        while (m_center.find()) {
            String m = m_center.group();
            String value_center = m.substring(m.indexOf(">") + 1);
            String repcen = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + value_center.replace("</tcenter>", "") + "</span></div>";
            content = content.replace(m_center.group(), repcen);
            content_json = content_json.replace(m_center.group(), repcen);
        }
        //匹配下划线
        Pattern p_line = Pattern.compile("<line.*?line>");
        Matcher m_line = p_line.matcher(content);

        // <line> content, which also includes former <dot> content, becomes underlined text.
        while (m_line.find()) {
            String m = m_line.group();
            String value_line = m.substring(m.indexOf(">") + 1);
            String repline = "<u>" + value_line.replace("</line>", "") + "</u>";
            content = content.replace(m_line.group(), repline);
            content_json = content_json.replace(m_line.group(), repline);
        }

        Pattern p = Pattern.compile("<!--.*?-->");
        Matcher m_img = p.matcher(content);//.*?是通配符，'.'代表一个任意字符，'*'代表0至多个,'?'勉强匹配
        Map<String, String> mapImgUrl_Rels = new LinkedHashTreeMap<>();
        //匹配<!--...[/img]-->图片标记
        while (m_img.find()) {
            String fileName = m_img.group().substring(m_img.group().indexOf("]") + 1).replace("[/img]-->", "");
            if (fileName.contains("(")) {
                String[] fileDetails = fileName.split("\\(");
                String resultsFinal = fileDetails[0];
                String details = fileDetails[1];
                // 宽高信息暂未使用
                String width = details.substring(details.indexOf("w:"), details.indexOf(",")).substring(2);
                int hEnd = details.indexOf(",", details.indexOf("h:"));
                String height = details.substring(details.indexOf("h:"), hEnd >= 0 ? hEnd : details.indexOf(")")).substring(2);

                fileName = resultsFinal;
            }
            //URL地址
            String urlFileName = buildImageUrl(fileName);

            //网络原图加标示符
            String imgUrlHref_img_download = "<img src=\"" + urlFileName + "\" />" + "*@@*" + urlFileName;
            //图片标签
            String ation_img = "<img src=\"" + urlFileName + "\" />";
            //图片标签加标示符
            String ation_imgNet_download = "<img src=\"" + urlFileName + "\" />" + "*@@*" + urlFileName;

            content = content.replace(m_img.group(), ation_img);
            content_json = content_json.replace(m_img.group(), ation_imgNet_download);
            // Keyed by URL in insertion order, so each image gets one tap handler even if the same
            // image appears twice.
            mapImgUrl_Rels.put(urlFileName, imgUrlHref_img_download);
        }

        //匹配挖空内容并替换
        Pattern p_dot = Pattern.compile("<dot.*?dot>");
        Matcher m_dot = p_dot.matcher(content);
        if (activity.answerMap == null) {
            activity.answerMap = new LinkedHashTreeMap<>();
        }

        // answerMap is cleared on every render, so it only holds start→end offsets from the most
        // recent call.
        activity.answerMap.clear();

        while (m_dot.find()) {
            String m = m_dot.group();
            String value_dot = m.substring(m.indexOf(">") + 1);
            String value = value_dot.replace("</dot>", "");
            activity.answerMap.put(content.indexOf(m_dot.group()), content.indexOf(m_dot.group()) + value.length());
            content = content.replace(m_dot.group(), value);
        }
        // Transparent highlight and link colours keep tapped image spans from flashing or tinting.
        tvContent.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        tvContent.setLinkTextColor(activity.getResources().getColor(android.R.color.transparent));
        tvContent.setMovementMethod(SpanTouchMovement.getInstance());

        SpannableString spannableString;
        // Text without images uses the plain HTML conversion; with images, both texts are rendered
        // with the image getter so their offsets match.
        if (mapImgUrl_Rels.isEmpty()) {
            spannableString = new SpannableString(ExamUrls.fromHtml(content));
        } else {
            Spanned source;
            Spanned source_download;
            if (Build.VERSION.SDK_INT >= 24) {
                source = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, tvContent), null);
                source_download = Html.fromHtml(content_json, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, tvContent), null);
            } else {
                source = Html.fromHtml(content, new HtmlImageHelper.HtmlImageGetter(activity, tvContent), null);
                source_download = Html.fromHtml(content_json, new HtmlImageHelper.HtmlImageGetter(activity, tvContent), null);
            }

            spannableString = new SpannableString(source);
            SpannableString spannableString_download = new SpannableString(source_download);
            String htmlStr_download = spannableString_download.toString();
            tvContent.setMovementMethod(SpanTouchMovement.getInstance());

            // Each marker's index in the marker text is where the image character ends in the
            // displayed text, so the span covers the single character before it. The marker is
            // then removed, so later markers' indices line up as well.
            for (final Map.Entry<String, String> entry : mapImgUrl_Rels.entrySet()) {
                ClickableSpan click11 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openImagePage("YQMistakeExplainActivity", entry.getKey());
                    }
                };
                String mapTag = "*@@*" + entry.getKey();

                if (htmlStr_download.contains(mapTag)) {
                    int i = htmlStr_download.indexOf(mapTag);
                    htmlStr_download = htmlStr_download.replace(mapTag, "");
                    if (i <= spannableString.length()) {
                        spannableString.setSpan(click11, i - 1, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        int primaryColor = ContextCompat.getColor(activity, primaryColorValue.resourceId);
        tvContent.setUnderlineText(spannableString, false, primaryColor, start_num, typeStr);
    }

    public static void showQuestion(YQMistakeDetailPagerAdapter mistakeDetailPagerAdapter, View contentView, YQQuestion curQuestion) {
        mistakeDetailPagerAdapter.bindElapsedTimeDesc(contentView, curQuestion);
    }

    /**
     * Pauses any earlier player, makes this page's player current and starts playback. Controller
     * actions 4 and 5 become ratings 1 and 0, and every action is logged against the question's
     * video.
     */
    private void setupVideoPlayer(final View contentView, final YQQuestion curQuestion, int position) {
        final YQVideoGroupBean videoGroup = curQuestion.getVideo();
        if (analysisPlayerView != null) {
            analysisPlayerView.pause4();
        }
        YQAnalysisPlayerView playerView = contentView.findViewById(R.id.video_analysis_view);
        analysisPlayerView = playerView;

        YQAnalysisPlayerController playerController = new YQAnalysisPlayerController(activity);
        playerController.setActivity(activity);
        playerController.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
            @Override
            public void onAction(int questionId, int parseVideoId, int action) {
                if (action == 4) {
                    forwardEvaluation(YQMistakeDetailPagerAdapter.this, contentView, 1, questionId, parseVideoId);
                } else if (action == 5) {
                    forwardEvaluation(YQMistakeDetailPagerAdapter.this, contentView, 0, questionId, parseVideoId);
                }

                recordVideoAction(YQMistakeDetailPagerAdapter.this, videoGroup.getId(), action, questionId, curQuestion.getParseVideoVersion());
            }

            @Override
            public void onPlayAgain() {
            }
        });

        bindVideoListener(playerView, videoGroup, contentView, curQuestion, position);
        playerView.setVideoGroup(videoGroup, courseId);
        playerView.setController(playerController);
        playerView.toggleController();
        playerView.startPlayback();

        // The mobile-data warning toast is shown only once: the preference is cleared right after.
        if (LocalStore.getInstance()
                .getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false)
                && ConfigManager.getInstance().isPlayAllowedOnMobile(activity)) {
            Toast.makeText(activity, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
            LocalStore.getInstance()
                    .putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);
        }
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Also rewrites isFirstLoad, so later binds follow the same choice. The pooled view for pos is
     * updated at once when the pool has that slot.
     */
    public void setGoLearnCardVisible(int pos, boolean isShowLearnCard) {
        isFirstLoad = isShowLearnCard;
        if (pos >= 0 && pos < questions.size()) {
            int position = pos % getCurrentVisibleCount();
            if (pageViews.size() > position) {
                View childView = pageViews.get(position);
                View rlGoLearnCard = childView.findViewById(R.id.tv_go_learn_card);
                View llGoAskTeacher = childView.findViewById(R.id.layout_dash_line);
                rlGoLearnCard.setVisibility(isShowLearnCard ? View.VISIBLE : View.GONE);
                llGoAskTeacher.setVisibility(isShowLearnCard ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void clearExplainPending() {
        answerSubmitted = false;
    }

    /**
     * Rebinds the page at pos in answer mode (isShowExplain false) and clears answerSubmitted, so
     * onPageLoaded will not force the explanation back.
     */
    public void refreshItem(int pos) {
        if (pos >= 0 && pos < questions.size()) {
            int position = pos % getCurrentVisibleCount();
            if (pageViews.size() > position) {
                View view = pageViews.get(position);
                bindQuestionView(view, pos, false);
                answerSubmitted = false;
            }
        }
    }

    /**
     * Draws the video mask for the question at the activity's current position, not at the view's
     * own page. Unlocked videos hide the audition strip; otherwise the strip shows one of three
     * audition states.
     */
    public void updateVipMask(View contentView) {
        if (activity == null || contentView == null) {
            return;
        }
        int index = activity.getCurrentPosition();
        final YQQuestion curQuestion = questions.get(index);
        // Questions without a loaded video leave the mask untouched.
        if (curQuestion.getVideo() == null) return;

        LinearLayout llAudition = contentView.findViewById(R.id.ll_audition);
        TextView ivVipView = contentView.findViewById(R.id.iv_vip_exclusive_view);

        VipDetailBean vipMessage = MissionSession.getInstance().getCurrentVip();
        // The label falls back to "VIP专享" when MissionSession has no current VIP.
        String vipStr = vipMessage == null ? "VIP专享" : vipMessage.getName() + "专享";
        ivVipView.setText(vipStr);
        ivVipView.setVisibility(View.GONE);
        // When unlocked, the rating area is redrawn from the cached rating with ids 0, so there is
        // no toast and no cache write. The mask becomes tappable to play.
        if (isDataReady) {
            int evalType = VideoEvaluationCache.getInstance()
                    .getEvaluationType(courseId, curQuestion.getVideo().getId());
            bindVideoEvaluation(this.contentView, evalType, 0, 0);

            contentView.setClickable(true);
            llAudition.setVisibility(View.GONE);
            if (hasPlayed && payType == 2) {
                ivVipView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // A locked mask is not clickable and shows the audition strip; ratings are hidden until
        // the video is unlocked.
        contentView.setClickable(false);

        llAudition.setVisibility(View.VISIBLE);
        TextView audition_content = contentView.findViewById(R.id.tv_audition_content);
        TextView vip_name = contentView.findViewById(R.id.tv_vip_name);

        String vipName = "";

        if (vipMessage == null) {
            vipName = "";
        } else {
            vipName = vipMessage.getName();
        }

        vip_name.setText(activity.getString(R.string.analytical_video_is_exclusive_to_vip, vipName));
        TextView tv_listen_count = contentView.findViewById(R.id.tv_listen_count);
        TextView tv_listen_hint = contentView.findViewById(R.id.tv_audition_giving);
        RelativeLayout rl_video_analysis_evaluation_finish = this.contentView.findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout rl_evaluation = this.contentView.findViewById(R.id.rl_evaluation);

        tv_listen_hint.setVisibility(View.GONE);
        tv_listen_count.setVisibility(View.GONE);
        rl_video_analysis_evaluation_finish.setVisibility(View.GONE);
        rl_evaluation.setVisibility(View.GONE);

        // An audition count of 3 or more from the constructor goes straight to the used-up text,
        // plus the giving text when set.
        if (auditionCount >= 3) {
            audition_content.setText(activity.getString(R.string.number_of_auditions, 3, vipName));
            audition_content.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(auditionGivingText)) {
                tv_listen_hint.setText(auditionGivingText);
                tv_listen_hint.setVisibility(View.VISIBLE);
            } else {
                tv_listen_hint.setVisibility(View.GONE);
            }
            return;
        }

        if (questions == null || activity.getCurrentPosition() >= questions.size()) return;

        int listenedCount = VideoAuditionDao.getInstance().countAuditions();

        // A video already auditioned by this key shows the listened state and can play again
        // without using another audition.
        if (VideoAuditionDao.getInstance().hasVideo(auditionVariable, curQuestion.getParseVideoId(), curQuestion.getId())) {
            // 试听过当前
            audition_content.setText(activity.getString(R.string.vip_enjoy_rights_and_interests,
                    vipName,
                    TextSpanUtils.getInstance().getVipLevelCode(vipName)));
            audition_content.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
            audition_content.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPxFromApp(5.0F));
            tv_listen_count.setVisibility(View.VISIBLE);
            tv_listen_count.setText(activity.getString(R.string.has_been_listening));
            tv_listen_hint.setVisibility(View.GONE);
        } else {
            if (listenedCount >= 3) {
                //  试听视频全部用完
                audition_content.setText(activity.getString(R.string.number_of_auditions, 3, vipName));
                audition_content.setCompoundDrawables(null, null, null, null);
                if (!TextUtils.isEmpty(auditionGivingText)) {
                    tv_listen_hint.setText(auditionGivingText);
                    tv_listen_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_listen_hint.setVisibility(View.GONE);
                }
            } else {
                //  当前视频没有试听过 && 可以试听
                audition_content.setText(activity.getString(R.string.vip_enjoy_rights_and_interests,
                        vipName,
                        TextSpanUtils.getInstance().getVipLevelCode(vipName)));
                audition_content.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_prompt_bar_vip_long_opened), null, null, null);
                audition_content.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPxFromApp(5.0F));
                tv_listen_count.setVisibility(View.VISIBLE);
                // Remaining auditions are 3 minus the stored count; for example, 1 used shows 2
                // left. At 3 or more, the used-up text is shown instead.
                tv_listen_count.setText(activity.getString(R.string.listen_count, 3 - listenedCount));
            }
        }
    }

    /**
     * Reports a watched segment for the current question's video. It returns early without a stats
     * reporter, questions, a valid index or a positive video id. Setting allowPlayVideo then stops
     * pause and resume tracking.
     */
    public void requestVideoPlay() {
        if (activity == null || activity.statsReporter == null) return;
        if (questions == null || questions.isEmpty()) return;

        int index = activity.getCurrentPosition();
        if (index < 0 || index >= questions.size()) return;
        YQQuestion curQuestion = questions.get(activity.getCurrentPosition());
        if (curQuestion.getVideo() == null || curQuestion.getVideo().getId() <= 0) {
            return;
        }
        activity.statsReporter.reportSegment(curQuestion.getVideo().getId());
        allowPlayVideo = true;
    }

    /**
     * Unregisters only when the receiver has been created.
     */
    public void unregisterVideoReceiver() {
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Opens the image viewer for url; forwardName tells it which screen opened it.
     */
    public void openImagePage(String forwardName, String url) {
        ARouter.getInstance()
                .build("/question/image")
                .withString("INTENT_FORWARD_TAG", forwardName)
                .withString("INTENT_IMAGE_URL", url)
                .navigation();
    }

    /**
     * Returns the player's full-screen state, and false when no player is bound.
     */
    public boolean isVideoPlaying() {
        if (analysisPlayerView != null) {
            return analysisPlayerView.isFullScreen();
        }
        return false;
    }

    /**
     * True when the question is not yet submitted and its pooled page has typed text or the
     * question has selected photos.
     */
    public boolean hasUnsubmittedAnswer(int position) {
        YQQuestion curQuestion = questions.get(position);

        View contentView = pageViews.get(position % getCurrentVisibleCount());
        final EditText et_content = contentView.findViewById(R.id.edit_text);
        RecyclerView recyclerView = contentView.findViewById(R.id.photo_recycler_view);

        return !curQuestion.isAnswerSubmit() && (!TextUtils.isEmpty(et_content.getText().toString()) || !curQuestion.getUser_answer().getSelectPhoto().isEmpty());
    }

    /**
     * Pauses and forgets the previous page's player before binding the new one, so only one
     * analysis video plays at a time.
     */
    @Override
    public void onPageSelected(View contentView, int position) {
        //需要将切换前的视频暂停掉
        if (analysisPlayerView != null) {
            analysisPlayerView.pause4();
            analysisPlayerView = null;
        }

        YQQuestion curQuestion = questions.get(position);

        //视频解析控件
        CardView analysis = contentView.findViewById(R.id.video_analysis);

        // The video card is shown only for a real parse video id (not 0 or -1) and when
        // hasAgreedGov is set. Otherwise the card is hidden and any playing video is paused behind
        // its mask.
        if (curQuestion.getParseVideoId() == 0 || curQuestion.getParseVideoId() == -1 || !hasAgreedGov) {
            // 不显示视频解析时隐藏相关视图
            analysis.setVisibility(View.GONE);
            hideAnalysisVideo();
        } else {
            analysis.setVisibility(View.VISIBLE);
            loadVideo(contentView, curQuestion, position);
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindQuestionView(final View view, final int position, boolean isShowExplain) {
        // Binds the whole page for the question at position. isShowExplain picks explanation mode
        // or answer mode for each render mode. Out-of-range positions are ignored, and any
        // exception inside is printed, leaving the page partly bound.
        if (questions == null) {
            return;
        }
        if (position < 0 || position >= questions.size()) {
            return;
        }

        LinearLayout ll_question_trunk = view.findViewById(R.id.ll_question_trunk);
        UnderlineTextView questionTrunk = view.findViewById(R.id.question_trunk);
        TextView btn_commit = view.findViewById(R.id.btn_commit);
        LinearLayout gapFillLinerLayout = view.findViewById(R.id.gap_fill);
        // Dynamic containers are emptied and all mode-specific parts hidden first, because the
        // pooled view may still hold another question's layout.
        gapFillLinerLayout.removeAllViews();
        LinearLayout gapExplain = view.findViewById(R.id.gap_explain_your_answer);
        gapExplain.removeAllViews();
        YQSelectedAnswerView selectView = view.findViewById(R.id.gap_answer_selected);
        selectView.setShowCorrectAnswer(true);
        selectView.setChangeTextSize(false);
        selectView.getmAnswerAdapter().setImageClickListener(new YQAnswerSelectionAdapter.ImageClickListener() {
            @Override
            public void onImageClick() {
            }

        });

        View materialIndexLayout = view.findViewById(R.id.layout_material_index);
        ImageView imageMaterialSlider = view.findViewById(R.id.slider);
        view.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        ScrollView materialScrollView = view.findViewById(R.id.sl_material_trunk);
        UnderlineTextView materialTrunk = view.findViewById(R.id.question_material_trunk);
        RelativeLayout materialWebView = view.findViewById(R.id.material_trunk);
        RelativeLayout webView = view.findViewById(R.id.gap_slider_parent);
        RelativeLayout gapQuestion = view.findViewById(R.id.gap_question);
        TextView btnSubmit = view.findViewById(R.id.btn_answer_submit_outside);
        btnSubmit.setSelected(true);
        YQCustomLinkView tv_link = view.findViewById(R.id.lv_link);
        final LinearLayout gapExplainWrite = view.findViewById(R.id.line_explain_your_answer);
        gapExplainWrite.removeAllViews();
        gapExplainWrite.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        gapQuestion.setVisibility(View.GONE);
        selectView.setVisibility(View.GONE);
        tv_link.setVisibility(View.GONE);
        gapFillLinerLayout.setVisibility(View.GONE);
        final LinearLayout explain_parent = view.findViewById(R.id.explain_parent);
        LinearLayout ll_answer_status = view.findViewById(R.id.ll_answer_status);
        // 该来源类型不显示对错状态标签
        if (fromType == 14) {
            // From-type 14 never shows the answer status label.
            ll_answer_status.setVisibility(View.GONE);
        } else {
            ll_answer_status.setVisibility(View.VISIBLE);
        }
        try {
            YQQuestion question = questions.get(position);
            TextView tv_sub_your_answer = view.findViewById(R.id.sub_your_answer);

            RelativeLayout ll_exam_subjective = view.findViewById(R.id.ll_exam_subjective);
            TextView tv_exam_look_analyze = view.findViewById(R.id.tv_exam_look_analyze);
            TextView tv_exam_save_score = view.findViewById(R.id.tv_exam_save_score);
            LinearLayout ll_exam_details = view.findViewById(R.id.ll_exam_details);
            RelativeLayout rl_material_submit = view.findViewById(R.id.rl_material_submit);
            CardView card_view = view.findViewById(R.id.answer_content);
            RecyclerView recyclerView = view.findViewById(R.id.photo_recycler_view);
            TextView tv_material_submit = view.findViewById(R.id.tv_material_submit);
            EditText editText = view.findViewById(R.id.edit_text);
            TextView tv_input_count = view.findViewById(R.id.tv_input_count);
            InputFilter[] editFilters = new InputFilter[1];
            editFilters[0] = new InputFilter.LengthFilter(2000);
            editText.setFilters(editFilters);
            CardView self_score = view.findViewById(R.id.self_score);
            CardView standard_score = view.findViewById(R.id.standard_score);
            CardView grading_parent = view.findViewById(R.id.grading_parent);
            UnderlineTextView tv_exam_reference_answer = view.findViewById(R.id.tv_exam_reference_answer);
            UnderlineTextView tv_exam_grading = view.findViewById(R.id.tv_exam_grading);
            TextView tv_your_answer = view.findViewById(R.id.tv_your_answer);
            TextView tv_answer_correct1 = view.findViewById(R.id.tv_answer_correct1);
            TextView tv_answer_correct2 = view.findViewById(R.id.tv_answer_correct2);
            RecyclerView recycler_view_your_answer = view.findViewById(R.id.your_answer_recycler_view);

            ll_exam_subjective.setVisibility(View.GONE);
            tv_exam_save_score.setVisibility(View.GONE);
            tv_exam_look_analyze.setVisibility(View.GONE);
            ll_exam_details.setVisibility(View.GONE);
            self_score.setVisibility(View.GONE);
            grading_parent.setVisibility(View.GONE);
            View line = view.findViewById(R.id.line);
            tv_sub_your_answer.setVisibility(View.GONE);
            // Resource id 0 clears any background the trunk got as a written-answer block on a
            // previous bind.
            int dimen = 0;
            ll_question_trunk.setBackgroundResource(dimen);
            ll_question_trunk.setPadding(0, 0, 0, 0);
            // A question without a note falls back to the locally cached note for its id, used
            // only when that note has a non-zero id.
            if (question.getQuestionNote() == null) {
                NotesBookListModel noteListModel = NoteCache.getInstance().getNoteByQuestionId(question.getId());
                if (noteListModel != null && noteListModel.getId() != 0) {
                    question.setQuestionNote(noteListModel);
                }

            }
            // Relative note image paths get the CDN base prefix, empty entries are dropped, and
            // the note's list is replaced only when something remains. For example, "x.png"
            // becomes the CDN base followed by "x.png".
            if (question.getQuestionNote() != null && question.getQuestionNote().getImageUrl() != null) {
                List list = new ArrayList<>();
                for (String url : question.getQuestionNote().getImageUrl()) {
                    if (!TextUtils.isEmpty(url)) {
                        // Only relative note image paths are given the CDN prefix. Entries that
                        // already contain "http" or "note_book_img_" are kept as they are.
                        if (!url.contains("http") && !url.contains("note_book_img_")) {
                            list.add(ApiUrls.getCdnUrlForEnv() + url);
                        } else {
                            list.add(url);
                        }
                    }
                }
                if (list.size() != 0) {
                    question.getQuestionNote().getImageUrl().clear();
                    question.getQuestionNote().getImageUrl().addAll(list);
                }
            }
            // A one-element array, so the blank-commit listener can change the shared result; it
            // starts at 1, correct.
            int[] answerStatus = {1};
            TextView btn_answer_submit_outside = btnSubmit;
            YQPhotoSelectAdapter adapter = null;
            final Map<Integer, String> userAnswers = new HashMap<>();
            List<String> answerList = new ArrayList<>();
            // Blanks mode: explanation mode draws the explanation at once; answer mode builds one
            // input per blank and a commit button.
            if (question.getRenderMode() == 5) {
                line.setVisibility(View.GONE);
                gapFillLinerLayout.setVisibility(View.VISIBLE);
                gapQuestion.setVisibility(View.VISIBLE);
                if (isShowExplain) {
                    btn_commit.setVisibility(View.GONE);
                    gapFillLinerLayout.removeAllViews();
                    addGapExplain(question, gapFillLinerLayout, gapExplain);
                    explain_parent.setVisibility(View.VISIBLE);
                    bindQuestionItem(view, question, position);
                } else {
                    // Retakes start blank, since the stored user answer and its object are cleared
                    // before the inputs are built.
                    question.setUserAnswer("");
                    question.setUser_answer(null);
                    btn_commit.setVisibility(View.VISIBLE);
                    btn_answer_submit_outside.setVisibility(View.GONE);
                    selectView.setVisibility(View.GONE);
                    btn_commit.setVisibility(View.VISIBLE);
                    explain_parent.setVisibility(View.GONE);
                    gapExplain.removeAllViews();
                    final Map<Integer, Integer> map = new HashMap<>();
                    String gapsKey = question.getAnswer().getAnswer();
                    // The answer is JSON of accepted words per blank; for example,
                    // [["cat","kitten"],["dog"]] gives two inputs, and "kitten" also counts for
                    // blank 1.
                    String[][] gapArray = YQGsonUtils.fromJson(gapsKey, String[][].class);
                    for (int gapIndex = 0; gapIndex < gapArray.length; gapIndex++) {
                        final int answerPosition = gapIndex + 1;
                        final List<String> corrects = Arrays.asList(gapArray[gapIndex]);
                        View gapItemView = LayoutInflater.from(activity).inflate(R.layout.gap_filling_edit_item, null);
                        final EditText gapEditText = gapItemView.findViewById(R.id.edit_your_answer);
                        // One blank gets a plain hint; several blanks get numbered hints starting
                        // at 1.
                        if (gapArray.length <= 1) {
                            gapEditText.setHint(activity.getString(R.string.gap_write_answer));
                        } else {
                            gapEditText.setHint(activity.getString(R.string.gap_write_answer_index, answerPosition));
                        }
                        final String[][] finalGaps = gapArray;
                        gapEditText.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every edit stores the text and its 1/0 correctness under the
                                // blank number. Commit is enabled only when every blank has text
                                // and the number of entries equals the number of blanks.
                                userAnswers.put(answerPosition, gapEditText.getText().toString());
                                int index = indexOfUserAnswer(YQMistakeDetailPagerAdapter.this, corrects, gapEditText.getText().toString());
                                map.put(answerPosition, index);
                                boolean isAllAnswer = true;
                                for (Map.Entry<Integer, String> entry : userAnswers.entrySet()) {
                                    if (TextUtils.isEmpty(entry.getValue()) || userAnswers.size() != finalGaps.length) {
                                        isAllAnswer = false;
                                    }
                                }
                                btn_commit.setEnabled(isAllAnswer);
                            }
                        });
                        gapFillLinerLayout.addView(gapItemView);
                    }

                    answerList.clear();
                    explain_parent.setVisibility(View.GONE);
                    gapExplain.removeAllViews();
                    btn_commit.setEnabled(false);
                    btn_commit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            question.setAnswerUpdateStatus(0);
                            // A commit with no edits counts as wrong, and any blank marked 0 makes
                            // the whole answer wrong.
                            if (map.size() == 0) {
                                answerStatus[0] = 0;
                            }
                            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                                if (entry.getValue() == 0) {
                                    answerStatus[0] = 0;
                                    break;
                                }
                            }
                            if (answerStatus[0] == 1) {
                                for (Map.Entry<Integer, String> entry : userAnswers.entrySet()) {
                                    answerList.add(entry.getValue());
                                }
                                explain_parent.setVisibility(View.VISIBLE);
                                // Both outcomes record the joined answers as JSON with the result,
                                // fill the timing text, reset startTime and replace the inputs
                                // with the explanation.
                                refreshQuestionView(YQMistakeDetailPagerAdapter.this, view, question, position);
                                question.setUserAnswer(YQGsonUtils.toJson(answerList));
                                question.setCorrect(answerStatus[0]);
                                activity.recordAnswer(YQGsonUtils.toJson(answerList), answerStatus[0], question.getId());
                                showQuestion(YQMistakeDetailPagerAdapter.this, view, question);
                                activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                                btn_commit.setVisibility(View.GONE);
                                gapFillLinerLayout.removeAllViews();
                                addGapExplain(question, gapFillLinerLayout, gapExplain);
                                btn_commit.setEnabled(false);
                            } else {
                                for (Map.Entry<Integer, String> entry : userAnswers.entrySet()) {
                                    answerList.add(entry.getValue());
                                }
                                explain_parent.setVisibility(View.VISIBLE);
                                refreshQuestionView(YQMistakeDetailPagerAdapter.this, view, question, position);
                                question.setUserAnswer(YQGsonUtils.toJson(answerList));
                                question.setCorrect(answerStatus[0]);
                                activity.recordAnswer(YQGsonUtils.toJson(answerList), answerStatus[0], question.getId());
                                showQuestion(YQMistakeDetailPagerAdapter.this, view, question);
                                activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                                btn_commit.setVisibility(View.GONE);
                                gapFillLinerLayout.removeAllViews();
                                addGapExplain(question, gapFillLinerLayout, gapExplain);
                                btn_commit.setEnabled(false);
                            }
                        }
                    });
                }
            } else if (question.getRenderMode() == 1) {
                // Choice modes 1 and 2 share bindAnswerView, which handles both explanation and
                // answer states.
                gapFillLinerLayout.removeAllViews();
                gapFillLinerLayout.setVisibility(View.GONE);
                bindAnswerView(view, selectView, gapQuestion, question, btn_answer_submit_outside,
                        explain_parent, answerStatus[0], isShowExplain, position);
            } else if (question.getRenderMode() == 2) {
                gapFillLinerLayout.removeAllViews();
                gapFillLinerLayout.setVisibility(View.GONE);
                bindAnswerView(view, selectView, gapQuestion, question, btn_answer_submit_outside,
                        explain_parent, answerStatus[0], isShowExplain, position);
            } else if (question.getRenderMode() == 4) {
                // Linking mode: explanation mode shows the link view with answers and the
                // explanation row; answer mode clears stored answers and attaches the submit
                // button.
                tv_link.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                if (isShowExplain) {
                    gapQuestion.setVisibility(View.GONE);
                    // With no user answer, the correct answer is used, so the link view has lines
                    // to draw.
                    if (TextUtils.isEmpty(question.getUserAnswer())) {
                        question.setUserAnswer(question.getAnswer().getAnswer());
                    }
                    gapExplainWrite.setVisibility(View.VISIBLE);
                    tv_link.setAnswer(true);
                    tv_link.setQuestion(question, true);
                    explain_parent.setVisibility(View.VISIBLE);
                    bindQuestionItem(view, question, position);
                    btn_answer_submit_outside.setVisibility(View.GONE);
                    addAnswerExplain(question, gapExplainWrite);
                } else {
                    question.setUser_answer(null);
                    question.setUserAnswer("");
                    explain_parent.setVisibility(View.GONE);
                    gapQuestion.setVisibility(View.GONE);
                    gapExplainWrite.setVisibility(View.VISIBLE);
                    tv_link.setAnswer(false);
                    tv_link.setQuestion(question, false);
                    bindSubmitButton(view, question, tv_link, btn_answer_submit_outside, explain_parent,
                            gapExplainWrite, position);
                }
            } else if (question.getRenderMode() == 3) {// 简答题
                // Written-answer mode shows the reference answer and grading standard when
                // present, or placeholder texts when they are empty.
                ll_exam_details.setVisibility(View.VISIBLE);
                ll_answer_status.setVisibility(View.GONE);
                gapFillLinerLayout.removeAllViews();
                btn_answer_submit_outside.setVisibility(View.GONE);
                selectView.setVisibility(View.GONE);
                gapFillLinerLayout.setVisibility(View.GONE);
                gapQuestion.setVisibility(View.GONE);
                btn_commit.setVisibility(View.GONE);
                ll_exam_subjective.setVisibility(View.VISIBLE);
                if (question.getAnswer() != null) {
                    YQQuestion.Answer answer = question.getAnswer();
                    if (!TextUtils.isEmpty(answer.getBaselines())) {
                        renderQuestionContent(answer.getBaselines(), tv_exam_grading, question.getRenderMode(), "");
                    } else {
                        tv_exam_grading.setPlainText(activity.getString(R.string.no_grad_standard));
                    }
                    if (!TextUtils.isEmpty(answer.getAnswer())) {
                        renderQuestionContent(answer.getAnswer(), tv_exam_reference_answer, question.getRenderMode(), "");
                    } else {
                        tv_exam_reference_answer.setPlainText(activity.getString(R.string.no_grad_answer));
                    }
                }
                // Answer mode shows the input and submit area and hides the explanation and
                // scoring parts.
                if (!isShowExplain) {
                    standard_score.setVisibility(View.GONE);
                    grading_parent.setVisibility(View.GONE);
                    explain_parent.setVisibility(View.GONE);
                    tv_material_submit.setVisibility(View.VISIBLE);
                    ll_exam_details.setVisibility(View.GONE);
                    rl_material_submit.setVisibility(View.VISIBLE);
                } else {
                    // Explanation mode marks the answer correct and records it. Type 19 stores
                    // "-1" through the exercise activity, and other types record an empty answer.
                    explain_parent.setVisibility(View.VISIBLE);
                    bindQuestionItem(view, question, position);
                    question.getUser_answer().setCorrect(1);
                    standard_score.setVisibility(View.VISIBLE);
                    tv_material_submit.setVisibility(View.GONE);
                    // The grading standard is hidden for from-types 19, 1 and 20.
                    if (fromType != 19 && fromType != 1 && fromType != 20) {
                        grading_parent.setVisibility(View.VISIBLE);
                    }
                    if (fromType == 19) {
                        question.getUser_answer().setCorrect(1);
                        question.setUserAnswer("-1");
                        question.getUser_answer().setUser_answer("-1");
                        ((YQExerciseActivity) activity).recordAnswer("-1", 1, question.getId());
                    } else {
                        activity.recordAnswer("", 1, question.getId());
                    }
                    activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                    bindElapsedTimeDesc(view, question);
                    // A read-only three-column grid of the user's photos, with the add button
                    // disabled.
                    adapter = new YQPhotoSelectAdapter(activity, null);
                    adapter.setAddEnabled(false);
                    adapter.setMediaList(question.getUser_answer().getSelectPhoto());
                    recycler_view_your_answer.setLayoutManager(new GridLayoutManager(activity, 3));
                    recycler_view_your_answer.setAdapter(adapter);
                    if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                        recycler_view_your_answer.setVisibility(View.GONE);
                    } else {
                        recycler_view_your_answer.setVisibility(View.VISIBLE);
                    }
                    final YQQuestion finalQuestion2 = question;

                    // Tapping a photo opens its compressed path under the CDN base in the image
                    // viewer.
                    adapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                        @Override
                        public void onItemClick(int i, View itemView) {
                            if (finalQuestion2.getUser_answer().getSelectPhoto().size() > i) {
                                LocalMedia localMedia = finalQuestion2.getUser_answer().getSelectPhoto().get(i);
                                String path = ApiUrls.getCdnUrlForEnv() + localMedia.getCompressPath();
                                ARouter.getInstance().build("/question/image").
                                        withString("INTENT_FORWARD_TAG", "YQCardDetailActivity").
                                        withString("INTENT_IMAGE_URL", path).navigation();
                            }
                        }
                    });

                    if (!TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                        tv_your_answer.setText(question.getUser_answer().getLongAnswer());
                        tv_your_answer.setVisibility(View.VISIBLE);
                    } else {
                        tv_your_answer.setVisibility(View.GONE);
                    }
                    // With neither text nor photos, the answer shows "您未作答" and the question is
                    // marked not submitted.
                    if (TextUtils.isEmpty(question.getUser_answer().getLongAnswer()) && question.getUser_answer().getSelectPhoto().isEmpty()) {
                        tv_your_answer.setText("您未作答");
                        tv_your_answer.setVisibility(View.VISIBLE);
                        question.setAnswerSubmit(false);
                    }
                    ll_exam_details.setVisibility(View.VISIBLE);
                    rl_material_submit.setVisibility(View.GONE);
                }
                line.setVisibility(View.GONE);
                tv_sub_your_answer.setVisibility(View.GONE);
                tv_answer_correct1.setVisibility(View.GONE);
                tv_answer_correct2.setVisibility(View.GONE);
                // The status label shows only for types 14 and 3, 4, 5, 6, 12, 13. Type 14 checks
                // for the correct label text in the answer, and the others treat "0" as wrong.
                if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    if (fromType == 14) {
                        tv_answer_correct2.setVisibility(View.VISIBLE);
                        if (question.getUser_answer().getUser_answer().contains(activity.getString(R.string.homework_correct))) {
                            tv_answer_correct2.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_collect1), primaryColorValue.resourceId, 4, 6));
                        } else {
                            tv_answer_correct2.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_error1), colorWrongValue.resourceId, 4, 6));
                        }
                    } else if (fromType == 3 ||
                            fromType == 4 ||
                            fromType == 5 ||
                            fromType == 6 ||
                            fromType == 12 ||
                            fromType == 13) {
                        tv_answer_correct2.setVisibility(View.VISIBLE);
                        if (question.getUser_answer().getUser_answer().equals("0")) {
                            tv_answer_correct2.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_error1), colorWrongValue.resourceId, 4, 6));
                        } else {
                            tv_answer_correct2.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_collect1), primaryColorValue.resourceId, 4, 6));
                        }
                        // The score line appears only for a real answer, that is anything other
                        // than empty or "-1".
                        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && !question.getUser_answer().getUser_answer().equals("-1")) {
                            tv_answer_correct1.setVisibility(View.VISIBLE);
                            tv_answer_correct1.setText(activity.getString(R.string.sub_people_answer, question.getScore(), question.getUser_answer().getUser_answer()));
                        }
                    }
                } else {
                    // An unanswered question with a score shows the total score and "您未作答"; type
                    // 14 shows only "您未作答".
                    if (!TextUtils.isEmpty(question.getScore())) {
                        // 该来源类型只显示未作答，不显示得分
                        if (fromType == 14) {
                            tv_sub_your_answer.setText("您未作答");
                        } else {
                            tv_sub_your_answer.setText(activity.getString(R.string.sub_all_answer, question.getScore()) + ",您未作答");
                        }
                    } else {
                        tv_sub_your_answer.setVisibility(View.GONE);
                    }
                }

                tv_material_submit.setEnabled(false);
                tv_material_submit.setSelected(false);
                final YQQuestion finalQuestion5 = question;
                final TextView finalTv_material_submit = tv_material_submit;
                final EditText finalEditText = editText;
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (finalQuestion5.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(editText.getText().toString())) {
                            finalTv_material_submit.setEnabled(false);
                            finalTv_material_submit.setSelected(false);
                        } else {
                            finalTv_material_submit.setEnabled(true);
                            finalTv_material_submit.setSelected(true);
                        }
                        // An edit that inserts nothing into an empty box, such as setText("") on a
                        // fresh box, does not update the counter or save a draft.
                        if (before == 0 && TextUtils.isEmpty(finalEditText.getText().toString())) {
                            return;
                        }
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, String.valueOf(finalEditText.getText().toString().length()), 2000));
                        if (TextUtils.isEmpty(finalQuestion5.getUser_answer().getUser_answer())) {
                            getAdapterHelper(YQMistakeDetailPagerAdapter.this).saveAnswerWithoutUpload(finalQuestion5.getId(), 1, finalEditText.getText().toString(), finalQuestion5.isAnswerSubmit() ? 1 : 0, finalQuestion5.getUser_answer().getSelectPhoto());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };

                final EditText finalEditText1 = editText;
                // The previous watcher is kept in the view tag and removed first, so a reused
                // EditText never runs watchers from earlier binds.
                Object oldWatcher = editText.getTag(R.id.edit_text);
                if (oldWatcher instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                editText.setTag(R.id.edit_text, textWatcher);
                editText.addTextChangedListener(textWatcher);
                // The grid never scrolls by itself, so it lays out fully inside the page's scroll
                // view.
                recyclerView.setLayoutManager(new YQFullyGridLayoutManager(activity, 3, RecyclerView.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // The gallery allows 1 to 9 images with the current selection preselected. The
                // result comes back to the activity with request code 188.
                adapter = new YQPhotoSelectAdapter(activity, new YQPhotoSelectAdapter.OnAddPicClickListener() {
                    @Override
                    public void onAddClick() {
                        com.luck.picture.lib.PictureSelector.create(activity)
                                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                                .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                                .maxSelectNum(9)
                                .imageSpanCount(3)
                                .isCamera(false)
                                .minSelectNum(1)
                                .selectionMode(2)
                                .enableCrop(false)
                                .compress(true)
                                .previewImage(true)
                                .isZoomAnim(true)
                                .freeStyleCropEnabled(true)
                                .selectionData(finalQuestion5.getUser_answer().getSelectPhoto())
                                .forResult(188);
                    }
                });

                final YQQuestion finalQuestion1 = question;

                final EditText finalEditText2 = editText;
                // Submit stores the typed text, marks the answer correct with the "-1" marker,
                // clears the box and rebinds the page in explanation mode.
                tv_material_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalQuestion1.getUser_answer().setLongAnswer(finalEditText1.getText().toString());
                        finalQuestion1.getUser_answer().setCorrect(1);
                        // 简答题答案传"-1"
                        finalQuestion1.getUser_answer().setUser_answer("-1");
                        finalEditText2.setText("");
                        activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                        finalQuestion1.setAnswerSubmit(true);
                        showQuestion(YQMistakeDetailPagerAdapter.this, view, finalQuestion1);
                        bindQuestionView(view, position, true);

                    }
                });

                editText.setEnabled(true);
                recyclerView.setVisibility(View.VISIBLE);
                tv_input_count.setText(activity.getString(R.string.mission_info_level, "0", 2000));
                // In explanation mode the box and add button are locked and the grid hides when
                // there are no photos. In answer mode, any saved text is restored and editing
                // stays enabled.
                if (isShowExplain) {
                    adapter.setAddEnabled(false);
                    if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, String.valueOf(question.getUser_answer().getLongAnswer()), 2000));
                        editText.setText(question.getUser_answer().getLongAnswer());
                        editText.setEnabled(false);
                    } else {
                        editText.setEnabled(false);
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, "0", 2000));
                    }
                } else {
                    if (!TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, String.valueOf(question.getUser_answer().getLongAnswer()), 2000));

                    }
                    editText.setText(question.getUser_answer().getLongAnswer());
                    editText.setEnabled(true);
                    adapter.setAddEnabled(true);
                }

                final EditText finalEditText3 = editText;
                final TextView finalTv_material_submit1 = tv_material_submit;
                adapter.setRemoveListener(new YQPhotoSelectAdapter.OnPhotoRemoveListener() {
                    @Override
                    public void onRemove(int i, LocalMedia localMedia) {
                        // Re-checks the submit state and saves the draft 100 ms after a photo is
                        // removed.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (finalQuestion5.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(finalEditText3.getText().toString())) {
                                    finalTv_material_submit1.setEnabled(false);
                                    finalTv_material_submit1.setSelected(false);
                                } else {
                                    finalTv_material_submit1.setEnabled(true);
                                    finalTv_material_submit1.setSelected(true);
                                }
                                getAdapterHelper(YQMistakeDetailPagerAdapter.this).saveAnswerWithoutUpload(finalQuestion5.getId(), 1, finalEditText3.getText().toString(), finalQuestion5.isAnswerSubmit() ? 1 : 0, finalQuestion5.getUser_answer().getSelectPhoto());
                            }

                        }, 100);
                    }
                });
                final YQQuestion finalQuestion6 = question;
                adapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(int i, View itemView) {
                        if (finalQuestion6.getUser_answer().getSelectPhoto().size() > i) {
                            LocalMedia localMedia = finalQuestion6.getUser_answer().getSelectPhoto().get(i);
                            String path = ApiUrls.getCdnUrlForEnv() + localMedia.getCompressPath();
                            ARouter.getInstance().build("/question/image").
                                    withString("INTENT_FORWARD_TAG", "YQCardDetailActivity").
                                    withString("INTENT_IMAGE_URL", path).navigation();

                        }

                    }
                });
                adapter.setMediaList(question.getUser_answer().getSelectPhoto());
                recyclerView.setAdapter(adapter);
                // Calls the private overload that fills the explanation section for this written
                // question.
                bindQuestionView(view, question, position);
                // A material that differs from the trunk shows the trunk as a padded, tinted
                // block. Otherwise the trunk becomes the material (id 1) and the separate trunk
                // text is hidden.
                if (!TextUtils.isEmpty(question.getMaterial()) && !question.getQuestionTrunk().equals(question.getMaterial())) {
                    questionTrunk.setVisibility(View.VISIBLE);
                    renderQuestionContent(question.getQuestionTrunk(), questionTrunk, question.getRenderMode(), question.getType());
                    ll_question_trunk.setPadding(AppStateUtils.getInstance().dpToPx(activity, 15.0F), AppStateUtils.getInstance().dpToPx(activity, 10.0F),
                            AppStateUtils.getInstance().dpToPx(activity, 15.0F), AppStateUtils.getInstance().dpToPx(activity, 10.0F));
                    TypedValue backgroundColorValue = new TypedValue();
                    activity.getTheme().resolveAttribute(R.attr.color_e8faf8_1b1b1b_ebf9ff_1b1b1b, backgroundColorValue, true);
                    ll_question_trunk.setBackgroundResource(backgroundColorValue.resourceId);
                } else {
                    question.setMaterialId(1);
                    question.setMaterial(question.getQuestionTrunk());
                    questionTrunk.setVisibility(View.GONE);
                }
            }

            // Other modes render the explanation section and the trunk here. Written mode did both
            // in its own branch.
            if (question.getRenderMode() != 3) {
                bindQuestionView(view, question, position);
                renderQuestionContent(question.getQuestionTrunk(), questionTrunk, question.getRenderMode(), question.getType());

            }

            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
            android.widget.RelativeLayout.LayoutParams topBarLayout = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            android.widget.RelativeLayout.LayoutParams bottomBarLayout = new android.widget.RelativeLayout.LayoutParams(-1, -2);

            // The skin background goes behind the material pane when the question has a shown
            // material, otherwise behind the trunk, and the other image is hidden.
            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                bgImageView = view.findViewById(R.id.iv_skin_bg_trunk);
                view.findViewById(R.id.iv_skin_bg).setVisibility(View.GONE);
            } else {
                bgImageView = view.findViewById(R.id.iv_skin_bg);
                view.findViewById(R.id.iv_skin_bg_trunk).setVisibility(View.GONE);
            }
            updateBackgroundImage();

            // Questions with material show it with a drag handle and, when both numbers are
            // positive, an index such as "2" of 5.
            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(getQuestionMaterial(question))) {
                if (question.getRenderMode() == 5) {
                    gapQuestion.setVisibility(View.VISIBLE);
                } else {
                    gapQuestion.setVisibility(View.GONE);
                }
                int currentIndex = question.getMaterialCurrentIndex();
                int totalNum = question.getMaterialTotalCount();
                if (currentIndex > 0 && totalNum > 0) {
                    materialIndexLayout.setVisibility(View.VISIBLE);
                    TextView tv_current = view.findViewById(R.id.tv_material_current_num);
                    tv_current.setText(String.valueOf(currentIndex));
                    TextView tv_total = view.findViewById(R.id.tv_material_total_num);
                    tv_total.setText(activity.getString(R.string.material_total_count, totalNum));
                } else {
                    materialIndexLayout.setVisibility(View.GONE);
                }
                imageMaterialSlider.setVisibility(View.VISIBLE);
                materialTrunk.setVisibility(View.VISIBLE);
                renderQuestionContent(getQuestionMaterial(question), materialTrunk, question.getRenderMode(), "");
                // activity.pendingCount remembers the last material id laid out. A new material
                // gets default pane sizes, which are cached on the question; the same material
                // reuses the layout stored on the question.
                if (activity.pendingCount != question.getMaterialId()) {
                    activity.pendingCount = question.getMaterialId();
                    int height = bottomBarLayout.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    topBarLayout.addRule(14);
                    topBarLayout.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                    layoutParams.topMargin = height;
                    question.setSliderViewLayoutParams(topBarLayout);
                    question.setWebViewParams(layoutParams);
                    question.setMaterialWebViewLayoutParams(bottomBarLayout);
                    webView.setLayoutParams(layoutParams);
                    imageMaterialSlider.setLayoutParams(topBarLayout);
                    materialWebView.setLayoutParams(bottomBarLayout);
                } else {// 前后滑，重新赋值
                    imageMaterialSlider.setLayoutParams(question.getSliderViewLayoutParams());
                    webView.setLayoutParams(question.getWebViewParams());
                    materialWebView.setLayoutParams(question.getMaterialWebViewLayoutParams());
                }
            } else {
                materialTrunk.setVisibility(View.GONE);
                materialIndexLayout.setVisibility(View.GONE);
                questionTrunk.setVisibility(View.VISIBLE);
                imageMaterialSlider.setVisibility(View.GONE);
                webView.setLayoutParams(layoutParams);
            }
            // A timed-out answer shows the explanation and the correct answers even though nothing
            // was chosen.
            if (question.getUser_answer().isTimeout()) {
                explain_parent.setVisibility(View.VISIBLE);
                // 重新绑定数据,并显示
                bindQuestionItem(view, question, position);
                if (question.getRenderMode() == 1 || question.getRenderMode() == 2) {
                    btn_answer_submit_outside.setVisibility(View.GONE);
                    selectView.markCorrectAnswers();
                    selectView.bindUserAnswer("", false);
                } else if (question.getRenderMode() == 4) {
                    gapFillLinerLayout.removeAllViews();
                    gapFillLinerLayout.setVisibility(View.VISIBLE);
                    btn_answer_submit_outside.setVisibility(View.GONE);
                    addAnswerExplain(question, gapExplainWrite);
                } else {
                    gapFillLinerLayout.removeAllViews();
                    btn_commit.setVisibility(View.GONE);
                    addGapExplain(question, gapFillLinerLayout, gapExplain);
                }
            }
            // Questions with material use a different theme background for the pane and the bottom
            // bar.
            int dimen2 = R.attr.color_f6f7f8_121212;
            TypedValue backgroundColorValue = new TypedValue();
            activity.getTheme().resolveAttribute(dimen2, backgroundColorValue, true);

            if (question.getMaterialId() != 0) {
                int materialDimen = R.attr.color_ffffff_121212;
                activity.getTheme().resolveAttribute(materialDimen, backgroundColorValue, true);
            }
            webView.setBackgroundResource(backgroundColorValue.resourceId);
            view.findViewById(R.id.bottom).setBackgroundResource(backgroundColorValue.resourceId);
            bindSliderLayout(imageMaterialSlider, webView, materialWebView, materialTrunk, materialScrollView);
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置讨论
     *
     * @param position    问题位置
     * @param commentList 讨论内容
     * @param isHelp      是否有帮助
     */
    public void applyComments(int position, ArrayList<YQComments.CommentsBean> commentList, int isHelp) {
        // Only runs while online. When the question already has cached comments, only incoming
        // comments whose ids match cached ones are kept; otherwise at most the first two are used.
        if (NetworkHelper.isNetworkAvailable()) {
            YQQuestion question = questions.get(position);
            View viewRoot = pageViews.get(position % getCurrentVisibleCount());
            ArrayList<YQComments.CommentsBean> commentsList = new ArrayList<>();
            if (question.getCommentsBeans() != null) {
                for (YQComments.CommentsBean comments : commentList) {
                    for (YQComments.CommentsBean existingComment : question.getCommentsBeans()) {
                        if (comments.getCommentId() == existingComment.getCommentId()) {
                            commentsList.add(comments);
                        }
                    }
                }
            } else {
                if (commentList.size() > 2) {
                    commentsList.addAll(commentList.subList(0, 2));
                } else {
                    commentsList.addAll(commentList);
                }
            }

            question.setCommentsBeans(commentsList);
            question.setUnderstand(isHelp);

            setupFeedbackViews(viewRoot, questions.get(position));
            bindQuestionItem(viewRoot, questions.get(position), position);
            if (!commentsList.isEmpty()) {
                bindCommentArea(true, viewRoot, question, position);
            }
            // isHelp 3 is stored as submitted with understand 2; any other value except -1 becomes
            // the understand state, and the feedback views are redrawn.
            if (isHelp != -1) {
                if (isHelp == 3) {
                    question.setSubmit(true);
                    question.setUnderstand(2);
                } else {
                    question.setUnderstand(isHelp);
                }
                setupFeedbackViews(viewRoot, questions.get(position));
            }
        }
    }

    /**
     * 构建可以测量的MeasureSpec，保证精度完全
     *
     * @param dimension 是否匹配父view，WRAP_CONTENT或者MATCH_PARENT
     * @return MeasureSpec的规格
     */
    public int buildMeasureSpec(int dimension) {
        // WRAP_CONTENT gets an UNSPECIFIED spec; any other value, such as a pixel size, gets
        // EXACTLY with the size bits of that value.
        int mode = dimension == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dimension), mode);
    }

    /**
     * Decides whether the page at position opens with its explanation and then binds it. For types
     * 15 and 19 it first copies any saved answer from jsonData onto the question, or clears the
     * answer when there is none.
     */
    @Override
    public void onPageLoaded(View viewRoot, int position) {
        if (fromType == 15 || fromType == 19) {
            String id = String.valueOf(questions.get(position).getId());
            // jsonData must already be set for these types, since it is read here without a null
            // check.
            if (jsonData.has(id)) {
                questions.get(position).setUserAnswer(jsonData.optJSONObject(id).optString("answer"));
                try {
                    questions.get(position).getUser_answer().setElapsedTime(jsonData.optJSONObject(id).getInt("elapsed_time"));
                    questions.get(position).getUser_answer().setLongAnswer(jsonData.optJSONObject(id).optString("long_answer"));
                    JSONObject metaJson = jsonData.optJSONObject(id).optJSONObject("metadata");
                    if (metaJson != null) {
                        JSONArray imgs = metaJson.getJSONArray("imgs");
                        List<LocalMedia> path = new ArrayList<>();
                        // Each saved image path becomes a LocalMedia with the same string as its
                        // Android Q path, compressed path and path.
                        for (int i = 0; i < imgs.length(); i++) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setAndroidQToPath((String) imgs.get(i));
                            localMedia.setCompressPath((String) imgs.get(i));
                            localMedia.setPath((String) imgs.get(i));
                            path.add(localMedia);
                        }
                        questions.get(position).getUser_answer().setSelectPhoto(path);
                    }
                    questions.get(position).getUser_answer().setCorrect(jsonData.optJSONObject(id).getInt("correct"));
                    questions.get(position).setCorrect(jsonData.optJSONObject(id).getInt("correct"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                questions.get(position).setUserAnswer(null);
            }
        }
        // For these types, a saved entry, an existing user answer, or answerSubmitted for 20, 19
        // or 15 opens the explanation; otherwise the page opens for answering.
        if (fromType == 19
                || fromType == 15
                || fromType == 18
                || fromType == 20
                || fromType == 2) {
            if (jsonData != null && jsonData.has(String.valueOf(questions.get(position).getId()))) {
                isLoading = true;
            } else if (!TextUtils.isEmpty(questions.get(position).getUser_answer().getUser_answer())) {
                isLoading = true;
            } else {
                if ((fromType == 20 && answerSubmitted) ||
                        (fromType == 19 && answerSubmitted) ||
                        (fromType == 15 && answerSubmitted)) {
                    isLoading = true;
                } else {
                    isLoading = false;
                }
            }
        } else {
            // All other types open in explanation mode only when listed here; any unlisted type
            // opens in answer mode.
            isLoading =
                    fromType == 8
                            || fromType == 3
                            || fromType == 26
                            || fromType == 1
                            || fromType == 7
                            || fromType == 11
                            || fromType == 12
                            || fromType == 14
                            || fromType == 21
                            || fromType == 10
                            || fromType == 13
                            || fromType == 29
                            || fromType == 28;
        }
        bindQuestionView(viewRoot, position, isLoading);
    }

    /**
     * Rounds materials/total to two decimals with half-up rounding and scales it to a whole
     * percent; for example, 1 of 4 gives 0.25 and then 25. Zero materials return 0, and a zero
     * total is caught and also gives 0.
     */
    public int calcPercent(int materials, int total) {
        double mLevel = 0;
        if (materials == 0) {
            return 0;
        }
        try {
            BigDecimal b = new BigDecimal(Integer.toString(materials)).divide(new BigDecimal(Integer.toString(total)), 2, BigDecimal.ROUND_HALF_UP);
            mLevel = b.doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) (mLevel * 100);
    }

    /*
     * 绘制笔记
     */
    public void bindNote(int position, NotesBookListModel notesBean) {
        // Only runs while online. It stores the note on the question at position, adjusts its
        // image paths and redraws the note card and the discussion note state in the pooled view.
        if (NetworkHelper.isNetworkAvailable()) {
            questions.get(position).setQuestionNote(notesBean);
            if (notesBean != null && notesBean.getImageUrl() != null) {
                List<String> imageList = new ArrayList<>();
                for (String s : notesBean.getImageUrl()) {
                    if (!s.contains("http") && !s.contains("note_book_img_")) {
                        imageList.add(ApiUrls.getCdnUrlForEnv() + s);
                    }
                }
                if (imageList.size() > 0) {
                    notesBean.getImageUrl().clear();
                    notesBean.getImageUrl().addAll(imageList);
                }
            }
            View viewRoot = pageViews.get(position % getCurrentVisibleCount());

            bindNoteView(viewRoot, questions.get(position));
            bindQuestionNote(viewRoot, questions.get(position));
        }
    }

    /**
     * 滑到视图顶部
     *
     * @param position 位置
     */
    public void scrollToTop(int position) {
        // Scrolls to y 1 rather than 0.
        View viewRoot = pageViews.get(position % getCurrentVisibleCount());
        NestedScrollView scrollView = viewRoot.findViewById(R.id.scroll_question);
        scrollView.scrollTo(0, 1);
    }

    /**
     * 刷新头像
     */
    public void refreshAvatar(int position) {
        // Only runs while online. It reloads the user info in the discussion view and the comment
        // avatar with the theme placeholder.
        if (NetworkHelper.isNetworkAvailable()) {
            View viewRoot = pageViews.get(position % getCurrentVisibleCount());
            YQDiscussView discussView = viewRoot.findViewById(R.id.comment_view);
            discussView.refreshUserInfo();
            ImageView image = viewRoot.findViewById(com.luck.picture.lib.R.id.iv_photo);
            TypedValue heads = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, heads, true);
            ImageUtils.loadUrl(image, heads.resourceId, UserSession.getInstance().getPhotoUrl());
        }
    }

    /**
     * Builds the blanks explanation: one filled-input row per blank in llGap, one detail row per
     * blank in the detail list, and the statistics block. It also replaces rulePopWindow with a
     * freshly measured pop-up.
     */
    public void addGapExplain(YQQuestion question, LinearLayout llGap, LinearLayout gapExplainYourAnswer) {
        String[][] answer = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);

        View fillingItemView = LayoutInflater.from(activity).inflate(R.layout.gap_explain_your_answer_item, null);

        LinearLayout llDetail = fillingItemView.findViewById(R.id.rl_answer_detail);
        LinearLayout ruleParent = fillingItemView.findViewById(R.id.rule_parent);

        rulePopWindow = new YQQuestionRulePopWindow(activity);
        View contentView = rulePopWindow.getContentView();

        contentView.measure(buildMeasureSpec(rulePopWindow.getWidth()), buildMeasureSpec(rulePopWindow.getHeight()));
        ruleParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", true);

                int[] allLoc = new int[2];
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int height = v.getHeight();
                int screenHeight = ScreenUtils.getScreenHeight(activity);
                int statusBar = ScreenUtils.getStatusBarHeight(activity);
                int popHeight = contentView.getMeasuredHeight();
                int popWidth = contentView.getMeasuredWidth();
                // The pop-up opens upward, with y offset 42, when there is less room below the
                // anchor than its measured height, and downward with -42 otherwise. The x offset
                // is always 170.
                boolean showUp = screenHeight - location[1] - height < popHeight;
                int offsetY = 42;
                int offsetX = 170;
                allLoc[0] = offsetX;
                if (showUp) {
                    allLoc[1] = offsetY;
                } else {
                    allLoc[1] = -offsetY;
                }

                rulePopWindow.setShowUp(showUp);
                rulePopWindow.setClippingEnabled(true);

                PopupWindowCompat.showAsDropDown(rulePopWindow, v, allLoc[0], allLoc[1], Gravity.BOTTOM | Gravity.LEFT);

                rulePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", false);
                    }
                });
            }
        });
        bindStatistics(fillingItemView, question);

        TextView answer_update = fillingItemView.findViewById(R.id.tv_answer_update);
        answer_update.setVisibility(View.GONE);

        // Answer update status 2 shows the correct-update note and 1 the wrong-update note; any
        // other value shows none.
        if (question.getAnswerUpdateStatus() == 2) {
            answer_update.setText(activity.getString(R.string.question_correct_update));
            answer_update.setVisibility(View.VISIBLE);
        } else if (question.getAnswerUpdateStatus() == 1) {
            answer_update.setText(activity.getString(R.string.question_wrong_update));
            answer_update.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_error = fillingItemView.findViewById(R.id.ll_error);
        View errorDivider = fillingItemView.findViewById(R.id.view_statistical2);
        if (question.getRenderMode() == 5) {
            ll_error.setVisibility(View.GONE);
            errorDivider.setVisibility(View.GONE);
        } else {
            ll_error.setVisibility(TextUtils.isEmpty(question.getMostWrong()) ? View.GONE : View.VISIBLE);
            errorDivider.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < answer.length; i++) {
            String[] allAnswer = answer[i];
            List<String> answerList = Arrays.asList(allAnswer);

            StringBuilder answerStr = new StringBuilder();
            for (int j = 0; j < allAnswer.length; j++) {
                // Accepted words are joined with " 或 "; for example, ["cat","kitten"] becomes "cat
                // 或 kitten".
                if (allAnswer.length == 1 || j == 0) {
                    answerStr.append(allAnswer[j]);
                } else {
                    answerStr.append(" 或 ").append(allAnswer[j]);
                }

            }
            View fillingItemView1 = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item, null);
            View fillingItemView2 = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item1, null);
            TextView yourAnswer = fillingItemView1.findViewById(R.id.your_answer);
            RelativeLayout your_answer_parent = fillingItemView1.findViewById(R.id.your_answer_parent);
            ImageView answerImg = fillingItemView1.findViewById(R.id.answer_img);

            LinearLayout llDetail1 = fillingItemView2.findViewById(R.id.ll_answer_detail);
            llDetail1.setVisibility(View.GONE);
            TextView yourAnswerExplain = fillingItemView2.findViewById(R.id.your_answer_explain);
            TextView isCorrect = fillingItemView2.findViewById(R.id.tv_isCorrect);
            // The stored user answer is a JSON string array with one entry per blank.
            String[] answerGap = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
            String answerDesc;
            int color;
            // A filled blank is judged with isAnswerCorrect and coloured correct or wrong. An
            // empty blank, or no answer at all, shows "空" with the empty style and the error
            // label.
            if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())
                    && answerGap.length > 0) {
                if (!TextUtils.isEmpty(answerGap[i])) {
                    int result = isAnswerCorrect(answerList, answerGap[i]);
                    answerDesc = activity.getString(R.string.gap_answer_item, i + 1, answerStr, answerGap[i]);
                    color = result == 1 ? primaryColorValue.resourceId : colorWrongValue.resourceId;
                    isCorrect.setText(result == 1 ? R.string.homework_correct : R.string.error);
                    isCorrect.setTextColor(ContextCompat.getColor(activity, color));
                    yourAnswer.setText(answerGap[i]);
                    if (isAnswerCorrect(answerList, answerGap[i]) == 1) {
                        your_answer_parent.setBackground(ContextCompat.getDrawable(activity, borderColorValue.resourceId));
                        answerImg.setImageDrawable(ContextCompat.getDrawable(activity, attrTypedValue.resourceId));
                    } else {
                        your_answer_parent.setBackground(ContextCompat.getDrawable(activity, answerColorValue.resourceId));
                        answerImg.setImageDrawable(ContextCompat.getDrawable(activity, fillErrorIconValue.resourceId));
                    }
                } else {
                    your_answer_parent.setBackground(ContextCompat.getDrawable(activity, emptyBgAttr.resourceId));
                    answerImg.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                    answerDesc = activity.getString(R.string.gap_answer_item, i + 1, answerStr, "空");
                    color = backgroundColorValue.resourceId;
                    isCorrect.setText(R.string.error);
                    isCorrect.setTextColor(ContextCompat.getColor(activity, color));
                }
            } else {
                your_answer_parent.setBackground(ContextCompat.getDrawable(activity, emptyBgAttr.resourceId));
                answerImg.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                answerDesc = activity.getString(R.string.gap_answer_item, i + 1, answerStr, "空");
                color = backgroundColorValue.resourceId;
                isCorrect.setText(R.string.error);
                isCorrect.setTextColor(ContextCompat.getColor(activity, color));
            }
            String n = String.valueOf(i + 1);
            String answerDesc2 = answerDesc + "\n每空只允许填写一个词，多填默认为填写错误";
            SpannableString ss = new SpannableString(answerDesc2);
            //正确答案颜色
            ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(activity, primaryColorValue.resourceId));
            // The spans count fixed characters in the gap_answer_item text. For example, for blank
            // "1" with answer "cat", span1 covers 6 to 9 and span2 starts at 1 + 11 + 3 = 15,
            // ending one character before the description's end.
            ss.setSpan(span1, n.length() + 5, n.length() + 5 + answerStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //作答结果颜色
            ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(activity, color));
            ss.setSpan(span2, n.length() + 11 + answerStr.length(), answerDesc.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            yourAnswerExplain.setText(ss);
            llDetail.addView(fillingItemView2);
            llGap.addView(fillingItemView1);
        }
        gapExplainYourAnswer.addView(fillingItemView);

    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        // Pauses only when a player is bound.
        if (analysisPlayerView != null) {
            analysisPlayerView.pause4();
        }
    }

    /**
     * 检查指定位置的解析是否显示
     *
     * @return 解析显示时返回true
     */
    public boolean isExplainShown(int position) {
        // Reads the explanation container's visibility on the pooled view for position.
        if (pageViews == null) {
            return false;
        }
        View parent = pageViews.get(position % getCurrentVisibleCount());
        if (parent == null) {
            return false;
        }
        LinearLayout explainParent = parent.findViewById(R.id.explain_parent);
        return explainParent.getVisibility() == View.VISIBLE;
    }

    /**
     * Only runs while online. It replaces the question's photo list in place, refreshes the grid,
     * enables submit and saves the draft with the current text.
     */
    public void setSelectedPhotos(int currentQuestionIndex, List<LocalMedia> selectedPhotos) {
        if (NetworkHelper.isNetworkAvailable()) {
            YQQuestion question = questions.get(currentQuestionIndex);
            View viewRoot = pageViews.get(currentQuestionIndex % getCurrentVisibleCount());
            RecyclerView rvPhoto = viewRoot.findViewById(R.id.photo_recycler_view);
            TextView tvSubmit = viewRoot.findViewById(R.id.tv_material_submit);
            final EditText et = viewRoot.findViewById(R.id.edit_text);
            question.getUser_answer().getSelectPhoto().clear();
            question.getUser_answer().getSelectPhoto().addAll(selectedPhotos);
            ((YQPhotoSelectAdapter) rvPhoto.getAdapter()).setMediaList(question.getUser_answer().getSelectPhoto());
            rvPhoto.getAdapter().notifyDataSetChanged();
            tvSubmit.setEnabled(true);
            tvSubmit.setSelected(true);

            adapterConfig.saveAnswerWithoutUpload(
                    question.getId(),
                    1,
                    et.getText().toString(),
                    !question.isAnswerSubmit() ? 0 : 1,
                    question.getUser_answer().getSelectPhoto());
        }

    }

    public List<YQQuestion> getWrongQuestions() {
        return questions2;
    }

    /**
     * Releases the current analysis player when one exists.
     */
    public void resumePlayer() {
        if (analysisPlayerView != null) {
            analysisPlayerView.release();
        }
    }

    /**
     * Both lists are null unless the from-type is 15 or 19.
     */
    public ArrayList<YQQuestion> getQuestions(boolean isOnlyWrong) {
        return isOnlyWrong ? questions2 : allQuestions;
    }

    /**
     * 标记答案已提交
     */
    public void markAnswerSubmitted() {
        answerSubmitted = true;
    }

    /**
     * Rebinds the page at currentItem in explanation mode and sets answerSubmitted, so
     * onPageLoaded keeps it open for types 15, 19 and 20.
     */
    public void showExplain(int currentItem) {
        if (currentItem >= 0 && currentItem < questions.size()) {
            if (pageViews.size() > currentItem % getCurrentVisibleCount()) {
                bindQuestionView(pageViews.get(currentItem % getCurrentVisibleCount()), currentItem, true);
                answerSubmitted = true;
            }
        }
    }

    public void setAdData(List<YQAd> adData) {
        adList = adData;
    }

    /**
     * A null list becomes empty. For types 15 and 19, allQuestions follows the new list.
     */
    public void setQuestions3(ArrayList<YQQuestion> questions) {
        if (questions != null) {
            this.questions = questions;
        } else {
            this.questions = new ArrayList<>();
        }
        if (fromType == 15 || fromType == 19) {
            allQuestions = this.questions;
        }
    }

    /**
     * Shows the timing, with values below 1 shown as 1, or "无" when unanswered; the correct
     * percentage from calcPercent(correct, answered); and the most-wrong option text.
     */
    public void bindStatistics(View viewRoot, YQQuestion question) {
        TextView tvStatistical1 = viewRoot.findViewById(R.id.tv_statistical1_desc);
        TextView tvStatistical2 = viewRoot.findViewById(R.id.tv_statistical2_desc);
        TextView tvStatistical3 = viewRoot.findViewById(R.id.tv_statistical3_desc);
        String time = activity.getString(R.string.assess_speed1, question.getUser_answer().getElapsedTime() < 1 ? 1 : question.getUser_answer().getElapsedTime() + "");
        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
            tvStatistical1.setText(time);
        } else {
            tvStatistical1.setText("无");
        }
        int percent = calcPercent(question.getCorrectNumber(), question.getAnswerNumber());
        tvStatistical2.setText(activity.getString(R.string.percent, percent + ""));
        tvStatistical3.setText(question.getMostWrong());
    }

    public void pauseIfPlaying() {
        if (analysisPlayerView != null && analysisPlayerView.isPlaying()) {
            analysisPlayerView.pause4();
        }
    }

    /**
     * Stores the ids that openStudyCardList passes on; mapId is only stored.
     */
    public void setLevelInfo(int mapId, int chapterId, int levelId, int realLevelId) {
        this.mapId = mapId;
        this.chapterId = chapterId;
        this.levelId = levelId;
        this.realLevelId = realLevelId;
    }

    /**
     * 设置全屏模式
     *
     * @param isFullScreen true 全屏，false 退出
     * @param isClick      是否由点击触发
     */
    public void setFullScreen(boolean isFullScreen, boolean isClick) {
        // Forwards to the bound player's enter or exit full-screen call, passing whether a tap
        // triggered it; nothing happens without a player.
        if (isFullScreen) {
            if (analysisPlayerView != null) {
                analysisPlayerView.enterFullScreen(isClick);
            }
        } else {
            if (analysisPlayerView != null) {
                analysisPlayerView.exitFullScreen(isClick);
            }
        }
    }

    /**
     * 切换只显示答错的题目或显示全部题目
     *
     * @param isOnlyWrong 是否只显示答错的题目
     */
    public void switchOnlyWrong(boolean isOnlyWrong) throws Exception {
        // Wrong-only mode reloads saved answers from jsonData into every question, then keeps
        // those with a non-empty answer that differs from the answer text and where isCorrect(19)
        // is false. When none remain it throws a plain Exception, leaving the previous list in
        // place.
        if (isOnlyWrong) {
            questions2.clear();
            for (YQQuestion question : allQuestions) {
                String questionId = String.valueOf(question.getId());
                if (jsonData.has(questionId)) {
                    question.setUserAnswer(jsonData.optJSONObject(questionId).optString("answer"));
                    question.getUser_answer().setLongAnswer(jsonData.optJSONObject(questionId).optString("long_answer"));
                    question.setCorrect(jsonData.optJSONObject(questionId).optInt("correct"));
                    JSONObject metadata = jsonData.optJSONObject(questionId).optJSONObject("metadata");
                    if (metadata != null) {
                        JSONArray imgs = metadata.getJSONArray("imgs");
                        List<LocalMedia> photos = new ArrayList<>();
                        for (int index = 0; index < imgs.length(); index++) {
                            LocalMedia media = new LocalMedia();
                            media.setAndroidQToPath((String) imgs.get(index));
                            photos.add(media);
                        }
                        question.getUser_answer().setSelectPhoto(photos);
                    }
                } else {
                    question.setUserAnswer(null);
                }
                if (!TextUtils.isEmpty(question.getUserAnswer())
                        && !TextUtils.equals(question.getUserAnswer(), question.getAnswer().getAnswer())
                        && !question.isCorrect(19)) {
                    questions2.add(question);
                }
            }
            if (questions2.size() == 0) {
                throw new Exception();
            }
            setQuestions(questions2);
        } else {
            setQuestions(allQuestions);
        }
        notifyDataSetChanged();
    }

    /**
     * 暂停正在播放的解析视频并显示遮罩
     */
    public void hideAnalysisVideo() {
        // Pauses a playing video and clears its pendingPlay flag, then shows the last mask with
        // its VIP state.
        if (analysisPlayerView != null) {
            if (analysisPlayerView.isPlaying()) {
                analysisPlayerView.pause4();
                analysisPlayerView.pendingPlay = false;
            }
        }

        if (maskLayout != null) {
            maskLayout.setVisibility(View.VISIBLE);
            updateVipMask(maskLayout);

        }
    }

    /**
     * 设置视频支付的信息
     */
    public void setVideoPayInfo(boolean payPriceGreaterThan, String currentFree, boolean isVip, int payPriceGreaterThanType, int videoPosition) {
        // Stores the unlock flag, giving text, VIP flag and pay type, then redraws the mask on the
        // pooled page for videoPosition. An empty pool returns early, which avoids a modulo by
        // zero.
        this.isDataReady = payPriceGreaterThan;
        this.auditionGivingText = currentFree;
        this.hasPlayed = isVip;
        this.payType = payPriceGreaterThanType;
        if (getCurrentVisibleCount() == 0) {
            return;
        }
        if (pageViews.size() > videoPosition % getCurrentVisibleCount()) {
            updateVipMask(pageViews.get(videoPosition % getCurrentVisibleCount()).findViewById(R.id.rl_video_analysis_mask));
        }
    }

    /**
     * 视频解析
     */
    public void bindAnalysisVideo(YQAnalysisPlayerView analysisView, final YQVideoGroupBean videoGroup, final View itemView, final YQQuestion question, final int position) {
        // Rebinds the analysis player after an error without starting it. The controller's
        // play-again asks requestVideoPlay, and actions 4 and 5 become ratings 1 and 0.
        if (analysisView != null) {
            analysisView.pause4();
            final YQAnalysisPlayerController controller = new YQAnalysisPlayerController(activity);
            controller.setActivity(activity);
            //视频控制层的交互
            controller.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
                @Override
                public void onPlayAgain() {
                    YQMistakeDetailPagerAdapter.this.requestVideoPlay();
                }

                @Override
                public void onAction(int questionId, int videoId, int type) {
                    if (type == 4) {
                        YQMistakeDetailPagerAdapter.forwardEvaluation(YQMistakeDetailPagerAdapter.this, itemView, 1, questionId, videoId);
                    } else if (type == 5) {
                        YQMistakeDetailPagerAdapter.forwardEvaluation(YQMistakeDetailPagerAdapter.this, itemView, 0, questionId, videoId);
                    }
                    //记录视频操作
                    YQMistakeDetailPagerAdapter.recordVideoAction(YQMistakeDetailPagerAdapter.this, videoGroup.getId(), type, questionId, question.getParseVideoVersion());
                }
            });


            bindVideoListener(analysisView, videoGroup, itemView, question, position);

            analysisView.setVideoGroup(videoGroup, courseId);
            analysisView.setController(controller);
            analysisView.toggleController();
        }
    }

    public void submitUserAnswer(int position) {
        // Submits the written answer of the page at position, as the submit button does: stores
        // the text, marks it correct with "-1" and reopens the page with its explanation.
        try {
            YQQuestion question = questions.get(position);
            View pageView = pageViews.get(position % getCurrentVisibleCount());
            EditText edit_text = (EditText) pageView.findViewById(R.id.edit_text);
            question.getUser_answer().setLongAnswer(edit_text.getText().toString());
            question.getUser_answer().setCorrect(1);
            question.getUser_answer().setUser_answer("-1");
            activity.startTime = (int) (TimeUtils.getInstance().getCurrentServerTime());
            question.setAnswerSubmit(true);

            bindElapsedTimeDesc(pageView, question);
            bindQuestionView(pageView, position, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other constructor, except that it sets currentIndex from questionTotalCount,
     * leaves payType at its default 0 and does not create the rule pop-up. Later explanation
     * builds create the pop-up on demand.
     */
    public YQMistakeDetailPagerAdapter(final YQExerciseExplainDetailBaseActivity context, ArrayList<YQQuestion> list, int fromType, OrientationController screenSwitchUtil, RotationLockObserver rotationObserver, int auditionCount, int auditionVariable, int questionTotalCount) {
        super();
        this.fromType = fromType;
        this.activity = context;
        this.auditionCount = auditionCount;
        this.auditionVariable = auditionVariable;
        this.adList = new ArrayList<>();
        this.currentIndex = questionTotalCount;
        currentPosition = fromType == 1 ? 1 : 0;
        if (list != null) {
            this.questions = list;
        } else {
            this.questions = new ArrayList<>();
        }
        if (fromType == 15 || fromType == 19) {
            this.allQuestions = this.questions;
            questions2 = new ArrayList<>();
        }
        this.pageViews = new ArrayList<>();
        this.initSlotPositions();
        for (int i = 0; i < this.getCurrentVisibleCount(); i++) {
            View pageView = LayoutInflater.from(context).inflate(R.layout.challenge_detail_web_material, null);
            this.pageViews.add(pageView);
        }
        primaryColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, primaryColorValue, true);

        colorWrongValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, colorWrongValue, true);

        backgroundColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, backgroundColorValue, true);

        borderColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, borderColorValue, true);

        answerColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, answerColorValue, true);

        emptyBgAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, emptyBgAttr, true);

        attrTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, attrTypedValue, true);

        fillErrorIconValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, fillErrorIconValue, true);

        emptyIconAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, emptyIconAttr, true);

        answerTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, answerTypedValue, true);

        analysisColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, analysisColorValue, true);


        this.rotationObserver = rotationObserver;
        this.screenSwitchUtil = screenSwitchUtil;

        for (YQQuestion question : questions) {
            question.setSubmit(false);
            question.setUnderstand(-1);
        }
        adapterConfig = new SubjectAnswerStore();
        this.hasAgreedGov = PreferenceStore.getInstance().getBoolean3("PREFERENCE_HAS_AGREE_GOV");
    }

    /**
     * Text size changes need no rebinding here; this hook does nothing.
     */
    @Override
    public void onPageResized(View page, int position, int SIZE) {
    }

    //添加网络监听在wifi和非wifi情况下视频的播放
    public class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Pauses or resumes the analysis video as connectivity changes, using noteEditing as the
         * paused-by-network flag. Both code paths leave the flag set when the player is paused for
         * no network.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) return;
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= 21) {
                // 移动网络未连接计1，移动网络已连接计2，WiFi计4
                int nNetCount = 0;
                Network[] networks = connectionManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo = connectionManager.getNetworkInfo(network);

                    if (networkInfo != null) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {
                            nNetCount += 1;
                        }
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                            nNetCount += 2;
                        }
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            nNetCount += 4;
                        }
                    }
                }

                // For example, Wi-Fi plus connected mobile is 4 + 2 = 6, so playback may resume. A
                // listed but disconnected mobile network alone gives 1, which the default case
                // ignores.
                switch (nNetCount) {
                    case 0:
                        // No counted network pauses playback and raises the flag, so a later Wi-Fi
                        // or mobile event can resume it.
                        YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, true);
                        if (YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null) {
                            YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).pause4();
                        }
                        break;
                    case 2:
                        // Mobile-only: while a video plays on mobile data, the warning toast is
                        // shown once. Otherwise the flag is raised, and a raised flag with an
                        // unpaused player resumes it.
                        YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);
                        if (YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                                && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPlaying()
                                && DeviceInfo.getInstance().isMobileNetwork(context)) {
                            if (PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY",false)) {
                                Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                                PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);

                            }
                        } else {
                            YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, true);

                        }
                        if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                                && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                                && !YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPaused()) {
                            YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                        }
                        break;
                    case 4:
                    case 6:
                    case 5:
                        // Any case with Wi-Fi resumes a network-paused, not user-paused player and
                        // then clears the flag.
                        if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                                && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                                && !YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPaused()) {
                            YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                        }
                        YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);
                        break;
                    default:
                        break;
                }
            } else {
                // Older platforms check the Wi-Fi and mobile connection states directly, following
                // the same rules, except that Wi-Fi plus mobile resumes without checking isPaused.
                NetworkInfo wifiNetinfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetinfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                boolean isWifiConnected = wifiNetinfo != null && wifiNetinfo.isConnected();
                boolean isMobileConnected = mobileNetinfo != null && mobileNetinfo.isConnected();
                if (isWifiConnected && isMobileConnected) {
                    if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                            && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null) {
                        YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                    }
                    YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);

                } else if (isWifiConnected) {
                    if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                            && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                            && !YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPaused()) {
                        YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                    }
                    YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);

                } else if (isMobileConnected) {
                    if (YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                            && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPlaying()
                            && PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY",false)) {
                        Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                        PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);

                    }
                    if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                            && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                            && !YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPaused()) {
                        YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                    }
                    YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);

                } else {
                    YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, true);
                    if (YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null) {
                        YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).pause4();
                    }
                }
            }
        }
    }
}
