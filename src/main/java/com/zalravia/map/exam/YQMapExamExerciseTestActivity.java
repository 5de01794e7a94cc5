/*
 * Runs one paper of questions as swipeable pages: it records each answer and its time, keeps
 * per-category scores, and either opens an answer-sheet screen with the scored result or submits
 * the collected answers in one batch. The page web views report answers and image taps through the
 * prompt client built by createJsPromptClient, which calls saveAnswer. onCreate reads the intent
 * and the exam JSON, then initQuestions runs init, which calls initViews to build the pager and
 * buildAnswerScores to seed answerMap and categoryScoreMap. The question list, currentPosition,
 * questionStartTime and submitAnswers are shared by the answer, timing, pause and exit paths.
 * Night mode and font changes call setContentView and initViews again, which rebuilds every view
 * field and the adapter.
 */
package com.zalravia.map.exam;

import pl.droidsonroids.gif.GifDrawable;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.dialog.YQMockRetryDialog;
import com.zalravia.base.fragment.YQGenerateParseCardDialog;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.missionmap.YQMissionSkinView;

import app.router.RouteNavigator;
import app.util.MissionSession;
import app.util.StatusBarUtils;
import app.util.TextSpanUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.AnswerTracker;
import app.util.OssUploader2;
import app.util.VibrationPlayer;
import app.util.QuestionSelector;
import app.util.LocalStore;
import app.util.DelayedTrigger;
import app.util.ViewStyler;
import app.util.AppSettings;
import app.util.OrientationController;
import app.util.MmkvPrefs;
import app.mission.popup.FontZoomTouchListener;
import app.mission.popup.RotationLockObserver;
import app.core.VideoWatchTimer;
import app.event.EventPoster;
import app.push.PushTagManager;
import app.user.AppConfig;
import app.user.UserSession;
import app.cache.MockExamDao;
import app.cache.QuestionDao;
import app.cache.DraftRecordStore;
import app.cache.SubjectAnswerStore;
import app.cache.VideoAuditionDao;
import app.cache.VideoEvaluationCache;
import app.cache.QuestionDatabase;
import app.decoration.callback.ActionCallback;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * The activity is the pager's page-change listener and also receives font-size, rotation-setting
 * and orientation callbacks from the helpers it creates in initOrientation.
 */
@Route(path = "/exam/map_exercise/test")
@SuppressLint("SetJavaScriptEnabled")
public class YQMapExamExerciseTestActivity extends ShareBaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, FontZoomTouchListener.FontSizeListener, RotationLockObserver.RotationListener,
        OrientationController.OrientationCallback {

    private static final int STATE_ON = 1;
    private static final int STATE_OFF = 0;
    private static final int STATE_PENDING = 2;

    public VideoWatchTimer dataCollector;
    private YQViewPager viewPager;
    /**
     * Set by onConfigurationChanged while the adapter exists. onBackPressed uses it to leave
     * full-screen video instead of toggling the pause overlay.
     */
    public boolean isLandscape = false;

    private YQMapExamExerciseTestPagerAdapter pagerAdapter;
    /**
     * An ExamHandler created in onCreate. saveAnswer posts a what=0 message to it to move to the
     * next page 100 ms after an answer.
     */
    private Handler pageChangeHandler;

    private ArrayList<YQQuestion> questions;
    private boolean hasPrivilege;
    private SubjectAnswerStore subjectiveHelper;
    /**
     * Pixel offset from the previous onPageScrolled call. It starts at -1 so that the first real
     * offset counts as forward movement.
     */
    private int lastScrollOffset = -1;
    private boolean isScrollingForward = true;
    /**
     * Set to true by every scroll-state change and set back to false only when the answer sheet
     * returns result code 3. While true, onPageSelected treats a selection as a swipe.
     */
    private boolean isScrolling = false;
    private YQExam exam;
    private int fromType;
    private boolean isPaused;

    /**
     * Maps a question id, as a string, to its scoring-detail JSON. Insertion order is kept, so the
     * scoreDetail array in submitResult lists questions in the order they were first scored.
     */
    private LinkedHashMap<String, JSONObject> answerMap;
    private JSONObject resultData;
    private TextView leftQuestionText;
    /**
     * Start of the session in whole seconds since the epoch. submitResult subtracts it from the
     * current time to get use_time and the answer length.
     */
    private long startTime;
    /**
     * Moment the current question's timer started, taken from TimeUtils. Each time a question's
     * answer time is closed, the elapsed part is added to that question and this is reset.
     */
    public long questionStartTime;
    /**
     * Running sum of elapsed times from the loaded user answers. buildAnswerScores only adds to
     * it, so resetAnswers sets it to zero before rebuilding.
     */
    private int totalElapsedTime;
    public int pendingPage = 0;
    private Handler mainHandler;
    private RotationLockObserver orientationSensor;
    private TextView doubtSignView;
    private TextView doubtToggleView;
    private GifImageView doubtGuideImage;
    private YQDraftDialog draftDialog;
    private RelativeLayout feedbackLayout;
    /**
     * Passed to the pager adapter. loadLevelRange fills it from VideoAuditionDao before the
     * adapter is created.
     */
    private int startLevel = 0;
    private int endLevel = 0;
    private ImageView soundSwitchView;

    /**
     * 套卷的index
     */
    private int startIndex;

    /**
     * Created together with orientationSensor in initOrientation and stopped together with it.
     * Code that checks this field for null then also uses orientationSensor.
     */
    public OrientationController screenLockHelper;

    private int missionId;
    public int homeworkId;
    public int mockExamId;
    /**
     * Last page accepted by onPageSelected. refreshDoubtSign and the draft dialog read it, while
     * saveAnswer, submitResult and onStop read viewPager.getCurrentItem() directly.
     */
    private int currentPosition;
    /**
     * Set only by recordAnswer, and only while answerRecorder exists. updateExitText reads it to
     * choose the challenge-mode exit label.
     */
    private boolean hasAnswered = false;
    /**
     * Answers queued for submitExam. saveAnswer adds one entry per non-empty answer, and initViews
     * and resetAnswers replace it with an empty array.
     */
    private JSONArray submitAnswers;
    public Map<Integer, Integer> indexMap;
    private String examJson;
    private String vipGoodsDesc;

    private boolean isBought;
    /**
     * Only created in init when isSpecialExamType() is true. Every use either checks it for null
     * or sits behind that same test.
     */
    private MockExamDao answerRecorder;
    /**
     * Prefix for draft keys, which are formed as draftType plus the exam id. It is set only for
     * fromType 4, 12, 13 and 25 and stays null for other codes.
     */
    private String draftType;
    private RelativeLayout newTopicLayout;
    private Button newTopicButton;
    private boolean isChallengeMode;
    /**
     * Record type passed to MockExamDao. For fromType 4, onCreate sets it to 1 in challenge mode
     * and 0 otherwise.
     */
    private int examMode = 0;
    /**
     * Number of questions answered at least once. updateLeftCount shows totalCount minus this
     * value.
     */
    private int answeredCount;
    private int totalCount;
    /**
     * Record type cleared on retry, exit or restart. It stays -1 unless onCreate copies examMode
     * into it for fromType 4.
     */
    private int retryStatus = -1;
    /**
     * Per-category totals keyed by the category string. Each entry holds myScore, totalScore, type
     * and subjective. AnswerTracker updates it as answers are scored.
     */
    private LinkedHashMap<String, JSONObject> categoryScoreMap;

    /**
     * INTENT_MOCK_MAKE_UP from the intent. The value 2 makes isSpecialExamType true, and the value
     * is also passed on to the answer sheet.
     */
    private int mockMakeUpStatus;

    /**
     * These four fields drive refreshVipState. The first resume decides privilege and purchase
     * type, and later resumes only react to a newly valid VIP.
     */
    private boolean isFirstResume = true;
    private int purchaseType = -1;
    private boolean canPurchase = true;
    private boolean isVipUser = false;

    /**
     * Consumes every touch on the pause layout, so pages underneath receive nothing while it is
     * shown.
     */
    private View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Handles the buttons of the retry dialog. "navigation" throws away the stored answers of type
     * retryStatus, the doubt marks and the drafts, marks each question's subjective upload with
     * (2, 1), pauses any video and finishes. "positive" submits instead.
     */
    private YQMockRetryDialog.OnDialogClickListener retryDialogListener = new YQMockRetryDialog.OnDialogClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.navigation) {
                answerRecorder.deleteAnswersOfType(exam.getId(), retryStatus);
                QuestionDao.getInstance().removeExamDoubts(exam.getId());
                DraftRecordStore.getInstance().deleteDraftsByType(draftType + exam.getId());
                for (int i = 0; i < questions.size(); i++) {
                    subjectiveHelper.updateUpload(questions.get(i).getId(), 2, 1);
                }
                if (pagerAdapter != null) {
                    pagerAdapter.pauseParseVideoIfPlaying();
                }
                YQMapExamExerciseTestActivity.this.finish();
            } else if (v.getId() == R.id.positive) {
                submitExam();
            }
        }
    };

    /**
     * Hides the doubt-mark guide. showDoubtGuide posts it 3 seconds after showing the guide, and
     * finish removes it from mainHandler.
     */
    public Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            doubtGuideImage.setVisibility(View.GONE);
        }
    };

    /**
     * With isPrompt false it copies the stored doubt mark into the icon and the toggle. With true
     * it flips the mark: the stored state is read first and the icon and toast describe the new
     * state. Example: an unmarked question gives hasDoubt false, shows the success toast, selects
     * the signed icon, calls addDoubtSign and sets hasDoubt to true.
     */
    private void refreshDoubtSign(boolean isPrompt) {
        YQQuestion question = questions.get(currentPosition);
        boolean hasDoubt = QuestionDao.getInstance().hasDoubtSign(exam.getId(), question.getId());
        TypedValue typedValue = new TypedValue();
        int signedResId = R.attr.act_doubt_signed_exam;
        if (!isPrompt) {
            int resId = hasDoubt ? R.attr.act_doubt_signed_exam : R.attr.act_doubt_unsign_exam;
            this.getTheme().resolveAttribute(resId, typedValue, true);
            doubtToggleView.setSelected(hasDoubt);
        }
        question.setHasDoubt(hasDoubt);
        if (isPrompt) {
            String msg = hasDoubt ? getString(R.string.doubt_sign_failure)
                    : getString(R.string.doubt_sign_success);
            showToast(msg);
            // Inverse of the non-prompt choice, because the mark is about to be toggled.
            int resId = hasDoubt ? R.attr.act_doubt_unsign_exam : signedResId;
            getTheme().resolveAttribute(resId, typedValue, true);
            doubtToggleView.setSelected(!hasDoubt);
            if (hasDoubt) {
                QuestionDao.getInstance()
                        .removeDoubtSign(exam.getId(), question.getId());
                question.setHasDoubt(false);
            } else {
                QuestionDao.getInstance().addDoubtSign(exam.getId(), question.getId());
                question.setHasDoubt(true);
            }
        }
        // The icon resource comes from whichever theme attribute the branch above resolved into
        // typedValue.
        doubtSignView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
    }

    /**
     * Shown at most once: the flag is stored as soon as the guide appears, not after it hides.
     * mainHandler must exist first, and initViews creates it before calling this.
     */
    private void showDoubtGuide() {
        if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_DOUBT_SIGN", false)) {
            doubtGuideImage.setVisibility(View.VISIBLE);
            ((GifDrawable) doubtGuideImage.getDrawable()).start();
            mainHandler.postDelayed(hideGuideRunnable, 3000L);
            LocalStore.getInstance()
                    .putBoolean("PREFERENCE_HAS_SHOW_DOUBT_SIGN", true);
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise the current page and its two neighbours are
     * refreshed, so the ads appear without swiping. On the first or last page the index passed can
     * be -1 or one past the end.
     */
    private void setAdList(ArrayList<YQAd> adList) {
        if (adList != null && adList.size() > 0) {
            pagerAdapter.setAdList(adList);
            pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() - 1);
            pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem());
            pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Once the trigger fires, it reads the stored font scale and rebuilds the views at that scale.
     * The default 0.95 means nothing was chosen, so it returns early without cancelling. The
     * trigger is cancelled only after a scale has been applied.
     */
    private void initFontSizeListener() {
        final DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(0.25F);
        trigger.setListener(new DelayedTrigger.TriggerListener() {
            @RequiresApi(api = 21)
            @Override
            public void onTriggered() {
                float value = LocalStore.getInstance().getFloat2("CURRENT_FONT_SIZE", 0.95f);
                if (value == 0.95f) {
                    return;
                }
                applyFontSize(true, String.valueOf(value));
                trigger.cancel();
            }
        });
    }

    private void hideNewTopic() {
        newTopicLayout.setVisibility(View.GONE);
    }

    /**
     * fromType 12 and 13 share the mock prefix. The result prefixes every draft key used by the
     * exit, retry, restart and draft-dialog paths.
     */
    private void initDraftType() {
        if (fromType == 12 || fromType == 13) {
            draftType = "DRAFT_TYPE_MOCK";
        } else if (fromType == 4) {
            draftType = "DRAFT_TYPE_EXAM_PAPER";
        } else if (fromType == 25) {
            draftType = "DRAFT_TYPE_EXAM_HOMEWORK";
        }
    }

    /**
     * Questions come from the intent first and from MissionSession otherwise. Without questions or
     * without a parsed exam, the activity shows an error toast and finishes. Each question gets
     * its stored doubt flag, and subjective questions load their saved answer, before init builds
     * the pager.
     */
    private void initQuestions() {
        subjectiveHelper = new SubjectAnswerStore();
        questions = getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");
        if (questions == null) {
            questions = MissionSession.getInstance().getRenderableQuestions();
        }
        if (questions == null || questions.isEmpty() || exam == null) {
            showToastRes(R.string.unknown_error);
            finish();
            return;
        }
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);
            question.setHasDoubt(QuestionDao.getInstance().hasDoubtSign(exam.getId(), question.getId()));
            if (question.isSubjective()) {
                subjectiveHelper.loadAnswer(question.getId(), 2, 0, question);
            }
        }
        // init runs initViews, which sets isChallengeMode. initSoundSwitch below reads that flag,
        // so it must run after this call.
        init();
        questionStartTime = TimeUtils.getInstance().currentTime();
        startTime = System.currentTimeMillis() / 1000;
        initDraftType();
        initSoundSwitch();
        // 判断是否是新题
        if (QuestionSelector.getInstance().isPlainQuestion(questions.get(viewPager.getCurrentItem()))) {
            showNewTopic();
        } else {
            hideNewTopic();
        }
    }

    /**
     * The skin entry is visible only for fromType 4. Applying a skin re-themes the toolbar and
     * reloads the current page, and completing it closes the more-options panel.
     */
    private void initSkinView() {
        YQMissionSkinView attireInletNormal = (YQMissionSkinView) feedbackLayout.findViewById(
                R.id.tv_my_attire_inlet_normal);
        attireInletNormal.setVisibility(fromType == 4 ? View.VISIBLE : View.GONE);
        attireInletNormal.useSkin = new ActionCallback() {
            @Override
            public void onProgress(int id) {
                refreshToolbarSkin();
                pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem());
            }

            @Override
            public void onComplete() {
                feedbackLayout.setVisibility(View.GONE);
            }
        };
    }

    /**
     * The switch is shown only in challenge mode, and the function bar background is chosen by the
     * same flag. The icon follows the stored sound preference, which defaults to off.
     */
    private void initSoundSwitch() {
        soundSwitchView = (ImageView) findViewById(R.id.iv_sound_switch);
        if (isChallengeMode) {
            soundSwitchView.setVisibility(View.VISIBLE);
        } else {
            soundSwitchView.setVisibility(View.GONE);
        }
        LinearLayout ll_function = findViewById(R.id.ll_function);
        ll_function.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(this,
                isChallengeMode ? R.attr.bg_my_course_topdelete1 : R.attr.bg_my_course_topdelete2).resourceId);
        boolean usefulValue = MmkvPrefs.getInstance().getBooleanOrDefault(
                "PREFERENCE_CHALLENGE_SOUND_SWITCH", false);
        TypedValue typedValue = new TypedValue();
        if (usefulValue) {
            getTheme().resolveAttribute(R.attr.ic_sound_on_default_exercise, typedValue, true);
        } else {
            getTheme().resolveAttribute(R.attr.ic_sound_off_default_exercise, typedValue, true);
        }
        soundSwitchView.setImageResource(typedValue.resourceId);
    }

    /**
     * 构建答题分数之间的关系
     */
    private void buildAnswerScores() {
        // Any exception, for example a score string that is not a number, ends the whole loop.
        // Questions after it are then left out of both maps.
        try {
            answerMap = new LinkedHashMap<String, JSONObject>();
            categoryScoreMap = new LinkedHashMap<String, JSONObject>();
            // Each question gets a fresh categoryEntry, but it is stored only when its category is
            // new. Later questions of that category update the stored entry through
            // categoryScoreMap.get.
            LinkedHashMap<String, JSONObject> knowledgeMap = new LinkedHashMap<String, JSONObject>();
            for (int i = 0; i < questions.size(); i++) {
                YQQuestion question = questions.get(i);
                String categories = questions.get(i).getCategory();
                String tag = questions.get(i).getKnowledge();
                totalElapsedTime = totalElapsedTime + question.getUser_answer().getElapsedTime();
                JSONObject categoryEntry = new JSONObject();
                if (!categoryScoreMap.containsKey(categories)) {
                    categoryEntry.put("myScore", 0.0);
                    categoryEntry.put("totalScore", 0.0);
                    categoryEntry.put("type", questions.get(i).getCategory());
                    categoryEntry.put("subjective", questions.get(i).isSubjective());
                    categoryScoreMap.put(categories, categoryEntry);
                }
                if (!TextUtils.isEmpty(tag) && !knowledgeMap.containsKey(tag)) {
                    JSONObject knowledgeEntry = new JSONObject();
                    knowledgeEntry.put("score", 0);
                    knowledgeEntry.put("type", tag);
                    // The map stores categoryEntry, the category entry, not knowledgeEntry;
                    // knowledgeMap itself is local and not read after the loop.
                    knowledgeMap.put(tag, categoryEntry);
                }
                // The existing total is rounded with the DecimalFormat pattern from
                // decimal_format2 before this question's score is added. Example: a total of 2.0
                // plus a score of "1.5" stores 3.5.
                double currentTotal = categoryScoreMap.get(categories).optDouble("totalScore");
                double roundedTotal = Double.parseDouble(new DecimalFormat(getString(R.string.decimal_format2))
                        .format(currentTotal));
                // For a subjective question with an answer, the answer text itself is parsed as
                // the score. Otherwise the question's own score string is used.
                double score = Double.parseDouble(
                        questions.get(i).isSubjective() && !TextUtils.isEmpty(
                                questions.get(i).getUser_answer().getUser_answer()) ?
                                questions.get(i).getUser_answer().getUser_answer() :
                                questions.get(i).getScore());
                categoryScoreMap.get(categories).put("totalScore", roundedTotal + score);
                // Only questions that already hold an answer are scored. AnswerTracker receives
                // both maps and returns the detail that is stored under the question id.
                if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    answerMap.put(String.valueOf(question.getId()),
                            AnswerTracker.getInstance()
                                    .applyScoringWithPartial(question, question.getCorrect(), questionStartTime,
                                            question.getUser_answer()
                                                    .getUser_answer(), categoryScoreMap, answerMap));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates fresh rotation helpers and then stops them at once, so the pages start with no
     * orientation tracking. The adapter receives both objects and can restart them.
     */
    private void resetOrientation() {
        initOrientation();
        screenLockHelper.stop();
        orientationSensor.unregister();
    }

    /**
     * Called from init and again on every night-mode or font rebuild. Each call rebinds all view
     * fields, makes a new Handler and a new adapter over the same question list, and starts
     * submitAnswers as an empty array.
     */
    private void initViews() {
        handleToolBarSkin(findViewById(R.id.view_bar));
        mainHandler = new Handler();
        newTopicLayout = findViewById(R.id.rl_challenge_new_topic);
        newTopicButton = findViewById(R.id.btn_challenge_new_topic);
        findViewById(R.id.layout_pause_info).setOnTouchListener(blockTouchListener);
        findViewById(R.id.layout_center).setVisibility(View.GONE);
        doubtGuideImage = (GifImageView) findViewById(R.id.doubt_sign_image);
        showDoubtGuide();
        doubtSignView = (TextView) findViewById(R.id.doubt_sign);
        doubtToggleView = findViewById(R.id.tv_bank_unlock_refund);
        doubtToggleView.setSelected(false);
        leftQuestionText = (TextView) findViewById(R.id.text_left_question);
        viewPager = (YQViewPager) findViewById(R.id.pager_exam_exercise);
        feedbackLayout = findViewById(R.id.rl_feed_back_view);
        // The top image and the function bar are pushed below the status bar, by 10 dp and 45 dp
        // plus its height.
        int topMargin = StatusBarUtils.getStatusBarHeight(this);
        ImageView ivDailog = findViewById(R.id.iv_dialog_top);
        RelativeLayout.LayoutParams dp = (RelativeLayout.LayoutParams) ivDailog.getLayoutParams();
        dp.topMargin = AppStateUtils.getInstance().dpToPxFromApp(10.0F) + topMargin;
        ivDailog.setLayoutParams(dp);
        LinearLayout llFunction = findViewById(R.id.ll_function);
        dp = (RelativeLayout.LayoutParams) llFunction.getLayoutParams();
        dp.topMargin = topMargin + AppStateUtils.getInstance().dpToPxFromApp(45.0F);
        llFunction.setLayoutParams(dp);
        loadLevelRange();
        resetOrientation();
        initSkinView();
        // Cleared before the new adapter is built, so its pages start from an empty evaluation
        // cache.
        VideoEvaluationCache.getInstance().clear();
        pagerAdapter = new YQMapExamExerciseTestPagerAdapter(this, questions, screenLockHelper,
                orientationSensor, startLevel, endLevel, fromType);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        if (exam != null && exam.getName() != null) {
            ((TextView) findViewById(R.id.pause_level_name)).setText(exam.getName());
        }
        // Only special exam types resume at the saved paper index. setCurrentPage ignores an index
        // past the last question.
        if (isSpecialExamType()) {
            if (startIndex > 0) {
                setCurrentPage(startIndex, true);
            }
        }
        // Pages 0 to 2 are resized, limited by the question count: five questions resize 0, 1 and
        // 2, two questions resize 0 and 1. The stored font size is read as an int with default 0.
        int currentFontSize = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 0);
        AppStateUtils.getInstance().setHasSetSize(false);
        if (questions.size() >= 3) {
            pagerAdapter.notifyPageResized(0, currentFontSize);
            pagerAdapter.notifyPageResized(1, currentFontSize);
            pagerAdapter.notifyPageResized(2, currentFontSize);
        } else if (questions.size() == 2) {
            pagerAdapter.notifyPageResized(0, currentFontSize);
            pagerAdapter.notifyPageResized(1, currentFontSize);
        } else if (questions.size() == 1) {
            pagerAdapter.notifyPageResized(0, currentFontSize);
        }
        // Uses currentPosition, which is 0 on first creation and the last selected page after a
        // rebuild.
        refreshDoubtSign(false);
        pagerAdapter.notifyPageSelected(0);
        // Read after this point by initSoundSwitch and by onCreate when it sets examMode.
        isChallengeMode = MissionSession.getInstance().isExamSingleJudge();
        submitAnswers = new JSONArray();
    }

    /**
     * Opened with request code 9, which onActivityResult handles. UNANSWERED_COUNT is given
     * totalCount, the full question count. IS_ANSWER_FINISHED is always false from here.
     */
    private void navigateToAnswerSheet(int fromType, String data, int missionId, String jsonExam,
            int mockGroupId, int mockExamId, long endTime, long timeUsed, String title,
            boolean isBought) {
        RouteNavigator.getInstance().build("/explain/variety_answer_sheet")
                .withInt("FROM_TYPE", fromType)
                .withBoolean("IS_ANSWER_FINISHED", false)
                .withString("INTENT_EXAM_SUBMIT", data)
                .withInt("MISSION_ID", missionId)
                .withString("INTENT_EXTRA_STRING", jsonExam)
                .withInt("MOCK_GROUP_ID", mockGroupId)
                .withInt("MOCK_EXAM_ID", mockExamId)
                .withInt("INTENT_MOCK_MAKE_UP", mockMakeUpStatus)
                .withInt("UNANSWERED_COUNT", totalCount)
                .withLong("END_TIME", endTime)
                .withLong("ANSWER_LENGTH", timeUsed)
                .withString("TITLE_NAME", title)
                .withInt("HOMEWORK_ID", homeworkId)
                .withBoolean("INTENT_IS_BOUGHT", isBought)
                .withString("INTENT_COURSE_NAME", "")
                .withLong("INTENT_USE_TIME", 0L)
                .navigation(this, 9);
    }

    /**
     * True only for special types that already have stored answers of type examMode or any
     * subjective answer. answerRecorder exists whenever the first test passes.
     */
    private boolean needsSaveOnExit() {
        return isSpecialExamType() && (answerRecorder.hasAnsweredOfType(exam.getId(), examMode) || subjectiveHelper.hasAnswers(
                questions));
    }

    /**
     * fromType codes 4, 5, 25 and 12, or make-up status 2, use MockExamDao. answerRecorder
     * exists only when this returns true.
     */
    private boolean isSpecialExamType() {
        return fromType == 4
                || fromType == 5
                || fromType == 25
                || fromType == 12
                || mockMakeUpStatus == 2;
    }

    /**
     * Example: with 10 questions and 3 answered, the label shows 7.
     */
    private void updateLeftCount() {
        leftQuestionText.setText(String.valueOf(totalCount - answeredCount));
    }

    /**
     * Indexes past the last question are ignored; smoothScroll chooses between animated and instant
     * paging.
     */
    private void setCurrentPage(int position, boolean smoothScroll) {
        if (viewPager != null && questions != null) {
            if (position >= questions.size()) {
                return;
            }
            if (smoothScroll) {
                viewPager.setCurrentItem(position);
            } else {
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    /**
     * Asks the dialog for make-up status 3, and retryDialogListener handles its buttons.
     * commitAllowingStateLoss lets the dialog be added even after the activity state has been
     * saved.
     */
    private void showRetryDialog() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        YQMockRetryDialog retryDialog = new YQMockRetryDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("MOCK_MAKE_UP_STATUS", 3);
        retryDialog.setArguments(bundle);
        retryDialog.setOnDialogClickListener(retryDialogListener);
        transaction.add(retryDialog, "retestBuyDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The continue button is always hidden when the new-topic panel opens.
     */
    private void showNewTopic() {
        newTopicLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
    }

    /**
     * 提交试卷
     */
    private void submitExam() {
        // 如果有答案才提交
        if (submitAnswers.length() == 0) {
            // With nothing answered, the activity closes without any request or event.
            finish();
            return;
        }
        if (pagerAdapter != null) {
            pagerAdapter.pauseParseVideoIfPlaying();
        }
        showLoading();
        // 提交答案
        JSONObject payload = new JSONObject();
        JSONObject params = new JSONObject();
        JSONArray paramList = new JSONArray();
        // 通知地图提交
        EventPoster.getInstance().postTypeIfLoggedIn("MAP_FINISH_ONE_EXAM");
        try {
            // The payload is {"batch":[{"map_id","exam_id","type":5,"data":[answers]}]}. map_id is
            // left out when missionId is 0.
            if (missionId != 0) {
                payload.put("map_id", missionId);
            }
            payload.put("exam_id", mockExamId);
            payload.put("type", 5);
            payload.put("data", submitAnswers);
            paramList.put(payload);
            params.put("batch", paramList);

            YQQuestionSceneRepository.getInstance()
                    .userSceneSubmit(params, new YQResponseCallback() {
                        @Override
                        public void onSuccess() {
                            Log.e("套卷", "提交成功：");
                            hideLoading();
                            finish();
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            Log.e("套卷", "提交错误：" + error.getMessage());
                            hideLoading();
                            finish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            finish();
        }
    }

    /**
     * Writes a 1-based title such as "3/10" for the third of ten questions.
     */
    private void showQuestionPosition(int questionNumber) {
        try {
            setTitleString(questionNumber + "" + "/" + questions.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and holding only a weak reference, so a delayed page-advance message does not keep
     * the activity alive. The page moves only if the pager still shows the page just before arg1.
     * If the user swiped away during the 100 ms delay, nothing happens. A cleared reference throws
     * inside the try and is only logged.
     */
    public static class ExamHandler extends Handler {
        public WeakReference<YQMapExamExerciseTestActivity> activityRef;

        public ExamHandler(YQMapExamExerciseTestActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                try {
                    if (activityRef.get().viewPager.getCurrentItem() == message.arg1
                            - 1) {
                        activityRef.get().setCurrentPage(message.arg1, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores nothing without answerRecorder. The score saved depends on status: 1 stores the
     * answer text as the score for subjective questions and the full question score for objective
     * ones, and any other status stores "0.0".
     */
    private void recordAnswer(YQQuestion question, String userAnswer, int status, long answerTime) {
        if (answerRecorder != null) {
            hasAnswered = true;
            String score = "0.0";
            if (status == 1) {
                if (question.isSubjective()) {
                    score = userAnswer;
                } else {
                    score = question.getScore();
                }
            }
            answerRecorder.saveAnswerRecord(exam.getId(), question.getId(), userAnswer, status,
                    score, answerTime, examMode, 1);
        }
    }

    /**
     * totalCount is fixed here from the list size. answerRecorder is created only after the views
     * and score maps exist.
     */
    private void init() {
        answeredCount = 0;
        totalCount = questions.size();
        initViews();
        buildAnswerScores();
        if (isSpecialExamType()) {
            answerRecorder = new MockExamDao();
        }
    }

    /**
     * Photos are uploaded one at a time through uploadPhotoAt, starting at index 0. An empty list
     * starts no upload.
     */
    private void uploadSelectedPhotos(List<LocalMedia> selected) {
        showLoading();
        if (!selected.isEmpty()) {
            uploadPhotoAt(0, selected.get(0), selected);
        }
    }

    private void hidePauseOverlay() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        isPaused = false;
    }

    /**
     * The keyboard is hidden first, so it does not cover the overlay, and the exit label is
     * refreshed each time the overlay opens.
     */
    private void showPauseOverlay() {
        hideSoftInput(getWindow().getDecorView().getWindowToken());
        isPaused = true;
        findViewById(R.id.layout_pause_info).setVisibility(View.VISIBLE);
        updateExitText();
    }

    /**
     * Clears every answer and timer and rebuilds the score maps from the now empty answers. The
     * local record and the draft are removed too. submitAnswers is cleared as well.
     */
    private void resetAnswers() {
        // Only per-question state and counters are cleared. totalCount and the doubt marks stored
        // in QuestionDao stay as they are.
        for (YQQuestion question : questions) {
            question.setUserAnswer("");
            question.setUserScore(getString(R.string.decimal_format5));
            question.setCorrect(0);
            question.getUser_answer().setTimeout(0);
            question.getUser_answer().setElapsedTime(0);
            question.setTimePassed(0);
            question.setHasDoubt(false);
        }
        // Must be zero before buildAnswerScores, because that method adds each question's elapsed
        // time to it.
        totalElapsedTime = 0;
        answeredCount = 0;
        submitAnswers = new JSONArray();
        resultData = new JSONObject();
        pagerAdapter.notifyDataSetChanged();
        setCurrentPage(0, true);
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        buildAnswerScores();
        if (isSpecialExamType()) {
            // Removes stored records of type retryStatus, which is -1 unless fromType is 4.
            answerRecorder.deleteAnswersOfType(exam.getId(), retryStatus);
        }
        DraftRecordStore.getInstance().deleteDraftsByType(draftType + exam.getId());
    }

    /**
     * A lengthType of 0 counts days and any other value counts months. Example: length 7 with type
     * 0 gives "赠送7天".
     */
    private String formatVipGoodsLabel(YQVipGoodsModel.VipGoods vipGoods) {
        int length = vipGoods.getLength();
        int lengthType = vipGoods.getLengthType();
        if (lengthType == 0) {
            return "赠送" + length + "天";
        }
        return "赠送" + length + "月";
    }

    /**
     * Runs only for users without privilege who have a current VIP plan. An empty goods list
     * pushes the current label to the adapter. Otherwise the first goods of type 2 supplies the
     * label. Failures are ignored.
     */
    private void loadVipGoods() {
        if (hasPrivilege) {
            return;
        }
        VipDetailBean vipDetailBean = MissionSession.getInstance().getCurrentVip();
        if (vipDetailBean == null) {
            return;
        }
        Injection.providePrivilegeRepository()
                .getVipGoods(vipDetailBean.getId(), new YQICourseCallback<YQVipGoodsModel>() {
                    @Override
                    public void onSuccess(YQVipGoodsModel vipGoodsModel) {
                        if (vipGoodsModel == null || vipGoodsModel.getVipGoods() == null
                                || vipGoodsModel.getVipGoods().isEmpty()) {
                            if (pagerAdapter != null && viewPager != null) {
                                pagerAdapter.setVideoPayState(hasPrivilege, vipGoodsDesc, false,
                                        purchaseType, viewPager.getCurrentItem());
                            }
                            return;
                        }
                        for (YQVipGoodsModel.VipGoods vipGoods : vipGoodsModel.getVipGoods()) {
                            if (vipGoods.getType() != 2) {
                                continue;
                            }
                            vipGoodsDesc = formatVipGoodsLabel(vipGoods);
                            if (pagerAdapter != null) {
                                pagerAdapter.setVideoPayState(hasPrivilege, vipGoodsDesc, false,
                                        purchaseType, viewPager.getCurrentItem());
                            }
                            break;
                        }
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
    }

    /**
     * Builds the payload that the answer sheet receives and then opens that sheet. Category sums
     * are taken before scaling, and each figure is then multiplied by exam.getScoreRate() and
     * rounded with decimal_format2. Example: category A with total 10 and my score 6 (objective),
     * category B with total 5 and my score 4 (subjective), rate 0.5: totalScore 7.5, myScore 5.0,
     * objectiveScore 3.0, subjectiveScore 2.0.
     */
    private void submitResult() {
        double totalScore = 0.0;
        JSONObject payload = new JSONObject();
        resultData = new JSONObject();
        JSONArray array = new JSONArray();
        JSONArray scoreDetailArray = new JSONArray();
        JSONObject data = new JSONObject();
        try {
            for (JSONObject detail : answerMap.values()) {
                scoreDetailArray.put(detail);
            }
            Iterator<JSONObject> iterator = categoryScoreMap.values().iterator();
            double totalMyScore = 0.0;
            double subjectiveSum = 0.0;
            double objectiveSum = 0.0;
            while (iterator.hasNext()) {
                // Works on a copy made from the JSON text, so scaling an item here leaves
                // categoryScoreMap unscaled for later calls.
                JSONObject item = new JSONObject(iterator.next().toString());
                double totalItemScore = item.optDouble("totalScore");
                double myItemScore = item.optDouble("myScore");
                totalScore += totalItemScore;
                totalMyScore += myItemScore;
                if (item.optBoolean("subjective")) {
                    subjectiveSum += item.optDouble("myScore");
                } else {
                    objectiveSum += item.optDouble("myScore");
                }
                NumberFormat formatterTmp = new DecimalFormat(
                        getString(R.string.decimal_format2));
                if (exam != null) {
                    myItemScore = Double.parseDouble(
                            formatterTmp.format(exam.getScoreRate() * myItemScore));
                    item.put("totalScore", exam.getScoreRate() * totalItemScore);
                    item.put("myScore", myItemScore);
                }
                array.put(item);
            }
            NumberFormat formatter = new DecimalFormat(getString(R.string.decimal_format2));
            if (exam != null) {
                totalMyScore = Double.parseDouble(
                        formatter.format(totalMyScore * exam.getScoreRate()));
                subjectiveSum = Double.parseDouble(
                        formatter.format(subjectiveSum * exam.getScoreRate()));
                objectiveSum = Double.parseDouble(
                        formatter.format(exam.getScoreRate() * objectiveSum));
                data.put("totalScore", totalScore * exam.getScoreRate());
                data.put("total_score", exam.getTotalScore() * exam.getScoreRate());
                data.put("title", exam.getName());
                payload.put("exam_id", exam.getId());
                data.put("subjectiveScore", subjectiveSum);
                data.put("objectiveScore", objectiveSum);
                data.put("myScore", totalMyScore);
            }
            data.put("scoreDetail", array);
            data.put("use_time", System.currentTimeMillis() / 1000 - startTime);
            resultData.put("user_answer", scoreDetailArray);
            resultData.put("stats", data);
            payload.put("data", resultData);
            payload.put("token", UserSession.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current question's timer is closed and restarted before the question list is synced
        // to MissionSession, so the sheet sees up-to-date answer times.
        int currentIndex = viewPager.getCurrentItem();
        YQQuestion question = questions.get(currentIndex);
        question.setAnswerTime(
                TimeUtils.getInstance().currentTime() - questionStartTime + question.getAnswerTime());
        questionStartTime = TimeUtils.getInstance().currentTime();
        MissionSession.getInstance().setQuestionsAndSync(questions);
        String submitData = payload.toString();
        String examData = YQGsonUtils.toJson(exam);
        int mockGroupId = getIntent().getIntExtra("MOCK_GROUP_ID", 0);
        long endTime = getIntent().getLongExtra("END_TIME", 0L);
        // Seconds since startTime plus the elapsed times loaded at start, which buildAnswerScores
        // summed.
        long answerLength = System.currentTimeMillis() / 1000 - startTime + totalElapsedTime;
        String title = exam.getName();
        navigateToAnswerSheet(fromType, submitData, missionId, examData, mockGroupId, mockExamId, endTime,
                answerLength, title, isBought);
    }

    public void loadLevelRange() {
        startLevel = VideoAuditionDao.getInstance().countAuditions();
        endLevel = VideoAuditionDao.getInstance().getVariable() + 1;
    }

    /**
     * Each call creates and registers a new sensor and controller. resetOrientation relies on this
     * and stops them right away.
     */
    public void initOrientation() {
        orientationSensor = new RotationLockObserver(this, new Handler());
        screenLockHelper = new OrientationController(getApplicationContext(), this);
        orientationSensor.register();
        orientationSensor.setListener(this);
        updateOrientation();
    }

    @Override
    public void onRotationChanged() {
        updateOrientation();
    }

    /**
     * When auto-rotate counts as on, the controller and sensor are started and any portrait lock
     * is cleared. Otherwise the activity is fixed with SCREEN_ORIENTATION_NOSENSOR and both are
     * stopped.
     */
    public void updateOrientation() {
        if (screenLockHelper != null && orientationSensor != null) {
            if (!isAutoRotateOff()) {
                screenLockHelper.start2(this);
                orientationSensor.register();
                if (orientationSensor.isPortraitLock()) {
                    orientationSensor.setPortraitLock(false);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                screenLockHelper.stop();
                orientationSensor.unregister();
            }
        }
    }

    /**
     * feedbackType 1 is sent as true and any other value as false. On failure, the original int
     * values are saved to QuestionDatabase.
     */
    public void reportParseFeedback(final int questionId, final int feedbackType, final int index,
            int version) {
        Injection.provideMapFunctionRepository()
                .questionParseFeedback(questionId, feedbackType == 1, index, version,
                        new YQResponseCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                QuestionDatabase.getInstance()
                                        .saveQuestionFeed(questionId, feedbackType, index);
                            }
                        });
    }

    /**
     * A failed exposure report is saved to QuestionDatabase with the same three values.
     */
    public void reportParseExposure(final int questionId, final int type, final int index) {
        Injection.provideMapFunctionRepository()
                .parseFeedbackExposure(questionId, type, index, new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        QuestionDatabase.getInstance().saveQuestionExposure(questionId, type, index);
                    }
                });
    }

    /**
     * Called by the page prompt bridge with the answer text and a correctness code. It closes the
     * question's timer, queues non-empty answers, scores the answer into both maps and records it.
     * Then it moves on: outside challenge mode it goes to the next page or, on the last question,
     * to the answer sheet; in challenge mode it advances only on a correct answer.
     */
    public void saveAnswer(String userAnswer, int correct) {
        PushTagManager.getInstance().clearTags();
        String answer = userAnswer;
        int currentPosition = viewPager.getCurrentItem();
        YQQuestion question = questions.get(currentPosition);
        // Time accumulates across visits. Example: a previous answerTime of 20 with the timer
        // started at 100 and now at 130 gives 50.
        long answerTime = TimeUtils.getInstance().currentTime() - questionStartTime + question.getAnswerTime();
        question.setAnswerTime(answerTime);
        int elapsedTime = (int) answerTime;
        question.getUser_answer().setElapsedTime(elapsedTime);
        questionStartTime = TimeUtils.getInstance().currentTime();
        // A question is counted once, on its first answer, based on whether it already held answer
        // text.
        if (TextUtils.isEmpty(question.getUserAnswer())) {
            this.answeredCount += 1;
        }
        // An empty answer is still recorded in answerMap and MockExamDao but is left out of
        // the submit batch, so submitExam only sees non-empty answers.
        if (!TextUtils.isEmpty(answer)) {
            JSONObject result = AnswerTracker.getInstance()
                    .createAnswerJson(question.getId(), answer, elapsedTime, correct);
            submitAnswers.put(result);
            Log.e("套卷", "保存");
        }
        JSONObject detail = AnswerTracker.getInstance()
                .applyScoringWithUserScore(question, correct, questionStartTime, answer, categoryScoreMap, answerMap);
        answerMap.put(String.valueOf(question.getId()), detail);
        Logger.logInfo("recordAnswer" + correct);
        question.setCorrect(correct);
        recordAnswer(question, answer, correct, answerTime);
        if (!isChallengeMode) {
            // The last question goes straight to the answer sheet instead of advancing.
            if (currentPosition == totalCount - 1) {
                submitResult();
                return;
            }
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = currentPosition + 1;
            pageChangeHandler.sendMessageDelayed(msg, 100);
            return;
        }
        // Wrong answers in challenge mode keep the user on the page. The vibration sound plays
        // only when the sound switch is on.
        if (answer != null && correct == 1) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = currentPosition + 1;
            pageChangeHandler.sendMessageDelayed(msg, 100);
            if (MmkvPrefs.getInstance().getBooleanOrDefault("PREFERENCE_CHALLENGE_SOUND_SWITCH", false)) {
                VibrationPlayer.Companion.getInstance().playVibrateSound();
            }
        }
    }

    /**
     * Leaves the label unchanged unless there is something to save. For texts longer than four
     * characters, the characters from index 4 to the end get the grey, smaller style. Example: a
     * six-character text styles its last two characters.
     */
    public void updateExitText() {
        if (!needsSaveOnExit()) {
            return;
        }
        int resId;
        if (isChallengeMode) {
            if (!hasAnswered) {
                resId = R.string.exit_the_answer;
            } else {
                resId = R.string.exit_practice_voluntarily_save;
            }
        } else {
            resId = R.string.exit_practice_save;
        }
        String exitText = getString(resId);
        if (exitText.length() == 4) {
            ((TextView) findViewById(R.id.exit)).setText(exitText);
            return;
        }
        TypedValue typedValueColor = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValueColor, true);
        ((TextView) findViewById(R.id.exit)).setText(
                TextSpanUtils.getInstance().applyColorAndSmallSize(this, exitText, 4, exitText.length(),
                        typedValueColor));
    }

    /**
     * The page is read before the layout is replaced, because initViews builds a new adapter. The
     * current page and its neighbours are reloaded, the pager returns to that page, and the pause
     * overlay is reopened.
     */
    public void toggleNightMode(boolean night) {
        int currentSection = this.viewPager.getCurrentItem();
        super.setNightMode(night);
        AppSettings.getInstance().setNightMode(isNightMode);
        setContentView(R.layout.activity_map_exam_exercise_test);
        initViews();
        pagerAdapter.notifyPageLoaded(currentSection);
        pagerAdapter.notifyPageLoaded(currentSection - 1);
        pagerAdapter.notifyPageLoaded(currentSection + 1);
        setCurrentPage(currentSection, true);
        updateLeftCount();
        showQuestionPosition(currentSection + 1);
        showPauseOverlay();
    }

    /**
     * The chosen scale is stored as a float and applied at once. Confirming the dialog also closes
     * the pause overlay.
     */
    public void showTextSizeDialog() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        YQChangeTextSizeDialog textSizeDialog = new YQChangeTextSizeDialog();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(textSizeDialog, "changeTextSizeDialog");
        transaction.commitAllowingStateLoss();
        textSizeDialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
            @RequiresApi(api = 21)
            @Override
            public void onTextSizeSelected(final float way) {
                LocalStore.getInstance()
                        .putFloat("CURRENT_FONT_SIZE", way);
                applyFontSize(true, String.valueOf(way));
            }

            @Override
            public void onConfirmed() {
                hidePauseOverlay();
            }
        });
    }

    /**
     * Visitors are sent to the intercept flow with code 1006. The share callbacks do nothing.
     */
    public void shareComment(final YQCommentShareBean commentShareBean) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 1006);
        } else {
            showCommentsShareDialog(getKnowledgeName(), commentShareBean,
                    (success, channel, shareType, type) -> {
                    }, () -> {
                    });
        }
    }

    /**
     * Visitors are sent to the intercept flow with code 997. The share and dismiss listeners do
     * nothing.
     */
    public void showParseCard(YQQuestion question) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 997);
        } else {
            showGenerateParseCardDialog(question, new YQGenerateParseCardDialog.ShareListener() {
                @Override
                public void onShare(boolean b, String s, int i, int j) {

                }
            }, new YQGenerateParseCardDialog.DismissListener() {
                @Override
                public void onDismissed() {

                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Drops any pending guide-hiding callback once the activity is finishing.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(hideGuideRunnable);
        }
    }

    public void uploadPhotoAt(final int index, LocalMedia current, final List<LocalMedia> selected) {
        // Photos whose path already contains map/subjective/ count as uploaded and are skipped
        // straight to the next index. Skipping the last photo ends the chain like the last
        // success does.
        if (!TextUtils.isEmpty(current.getCompressPath()) && (TextUtils.isEmpty(current.getCompressPath())
                || current.getCompressPath().contains("map/subjective/"))) {
            // 已有远程路径，跳过。
            if (index + 1 >= selected.size()) {
                pagerAdapter.updatePhotoAnswer(viewPager.getCurrentItem(), selected);
                hideLoading();
            } else {
                uploadPhotoAt(index + 1, selected.get(index + 1), selected);
            }
        } else {
            // New photos upload from the compressed path when there is one and otherwise from the
            // Android Q path, under the map/subjective/ folder for the current question.
            OssUploader2.getInstance()
                    .uploadImage(index, current, questions.get(viewPager.getCurrentItem()).getId(),
                            TextUtils.isEmpty(current.getCompressPath()) ? current.getAndroidQToPath() : current.getCompressPath(),
                            "map/subjective/", new OssUploader2.UploadCallback() {
                                @Override
                                public void onSuccess2(final JSONArray photoName,
                                        final LocalMedia localMedia, final int photoIndex) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Log.d("lsjdflksdjdfklsjl", photoIndex + "," + photoName.get(0).toString());
                                                Log.d("lsjdflksdjdfklsjl", photoIndex + "," + localMedia.getCompressPath());
                                                // The returned remote name is written into all three
                                                // path fields of the LocalMedia at index photoIndex.
                                                selected.get(photoIndex)
                                                        .setAndroidQToPath(photoName.get(0).toString());
                                                selected.get(photoIndex).setCompressPath(photoName.get(0).toString());
                                                selected.get(photoIndex)
                                                        .setPath(photoName.get(0).toString());

                                                // After the last photo the adapter receives the
                                                // whole list. Otherwise the next upload starts 1
                                                // second later. Example: with three photos where
                                                // photo 1 already has a remote path, photo 0
                                                // uploads, photo 1 is skipped after the delay, photo
                                                // 2 uploads, and then the adapter is updated.
                                                if (photoIndex + 1 >= selected.size()) {
                                                    pagerAdapter.updatePhotoAnswer(viewPager.getCurrentItem(), selected);
                                                    hideLoading();
                                                } else {
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            uploadPhotoAt(photoIndex + 1, selected.get(photoIndex + 1), selected);
                                                        }
                                                    }, 1000L);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure2() {
                                    // 附件图片上传失败
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    });

                                }
                            });

        }


    }

    /**
     * Only the pages on either side of the current one are reloaded here.
     */
    @Override
    public void onFontSizeChanged() {
        try {
            // 对前后两页重新排版
            pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() - 1);
            pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty size resets the scale to 1.0, and a size that is not a number throws. With show set
     * and the pager present, the layout is rebuilt like toggleNightMode but without reopening the
     * pause overlay.
     */
    @RequiresApi(api = 21)
    public void applyFontSize(boolean show, String size) {
        Configuration configuration = getResources().getConfiguration();
        if (!TextUtils.isEmpty(size)) {
            configuration.fontScale = Float.valueOf(size);
        } else {
            configuration.fontScale = 1.0F;
        }
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if (show) {
            if ((viewPager != null) && (pagerAdapter != null)) {
                int currentSection = this.viewPager.getCurrentItem();
                setContentView(R.layout.activity_map_exam_exercise_test);
                initViews();
                pagerAdapter.notifyPageLoaded(currentSection);
                pagerAdapter.notifyPageLoaded(currentSection - 1);
                pagerAdapter.notifyPageLoaded(currentSection + 1);
                setCurrentPage(currentSection, true);
                showQuestionPosition(currentSection + 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the answer sheet. Missing data closes the activity. Result 0 is passed up to
        // the caller before closing. Result 3 jumps to QUESTION_INDEX. Other codes are ignored.
        if (requestCode == 9) {
            if (data == null) {
                finish();
                return;
            }
            if (resultCode != 0) {
                if (resultCode == 3) {
                    // Cleared so that the page selection caused by the jump is not handled as a
                    // user swipe.
                    isScrolling = false;
                    int position = data.getIntExtra("QUESTION_INDEX", -1);
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyPageLoaded(position);
                    }
                    // An index of -1 or one past the last page skips the jump, but
                    // notifyPageLoaded above has already been called with it.
                    if (position >= 0 && position < pagerAdapter.getCount()) {
                        setCurrentPage(position, false);
                    }
                    // 判断是否是新题
                    if (QuestionSelector.getInstance().isPlainQuestion(questions.get(viewPager.getCurrentItem()))) {
                        showNewTopic();
                    } else {
                        hideNewTopic();
                    }
                }
                return;
            } else {
                setResult(0, data);
                finish();
                return;
            }
        } else {
            // Code 188 returns picked photos for upload, 80 returns a note for the current
            // question, and 1002 closes the activity.
            if (requestCode == 188 && resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        uploadSelectedPhotos(PictureSelector.obtainMultipleResult(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            } else if (requestCode == 80 && resultCode == RESULT_OK) {
                if (data != null) {
                    NotesBookListModel notesBookListModel = data.getParcelableExtra("notesBean");
                    questions.get(this.viewPager.getCurrentItem()).setQuestionNote(notesBookListModel);
                    pagerAdapter.updateQuestionNote(viewPager.getCurrentItem(), notesBookListModel);
                }
                return;
            } else if (requestCode == 1002 && resultCode == RESULT_OK) {
                finish();
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape with an adapter, back only leaves full-screen video. Otherwise it toggles
        // the pause overlay, and isPaused being true normally means the overlay is visible.
        if (pagerAdapter == null || !isLandscape) {
            if (isPaused) {
                if (findViewById(R.id.layout_pause_info).getVisibility() == View.VISIBLE) {
                    hidePauseOverlay();
                } else {
                    showPauseOverlay();
                }
            } else {
                showPauseOverlay();
            }
        } else {
            pagerAdapter.setParseVideoFullScreen(false, true);
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.button_pause) {
            showPauseOverlay();
        } else if (id == R.id.continue_challenge) {
            hidePauseOverlay();
        } else if (id == R.id.restart) {
            // Restarting asks for confirmation first, and only onConfirm clears the answers.
            YQConfirmDialog.newInstance().setContent(getString(R.string.are_you_sure_to_start_again))
                    .setListener(new YQConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(YQBaseDialogFragment confirmDialog) {
                            confirmDialog.dismiss();
                            resetAnswers();
                        }

                        @Override
                        public void onCancel(YQBaseDialogFragment confirmDialog) {
                            confirmDialog.dismiss();
                        }
                    })
                    .setMargin(30)
                    .setOutCancel(false)
                    .showDirect(getSupportFragmentManager());
        } else if (id == R.id.exit) {
            // With answers to keep, challenge mode submits directly and practice mode opens the
            // retry dialog. With nothing to keep, the doubt marks and drafts are deleted and the
            // activity closes.
            if (needsSaveOnExit()) {
                updateExitText();
                if (isChallengeMode) {
                    submitExam();
                } else {
                    showRetryDialog();
                }
            } else {
                QuestionDao.getInstance().removeExamDoubts(exam.getId());
                DraftRecordStore.getInstance().deleteDraftsByType(draftType + exam.getId());
                finish();
            }
        } else if (id == R.id.night_mode) {
            toggleNightMode(!isNightMode);
        } else if (id == R.id.font_adjust) {
            // Device models listed in the remote render-type config get the pinch tutorial instead
            // of the size dialog.
            if (AppConfig.getInstance().getAndroidQuestionRenderTypes()
                    .contains(DeviceInfo.getDeviceModel())) {
                showPinchTutorialDialog();
            } else {
                showTextSizeDialog();
            }
        } else if (id == R.id.sheet) {
            // checkFastClick drops rapid repeat taps, so the answer sheet is not opened twice.
            if (checkFastClick()) {
                return;
            }
            submitResult();
        } else if (id == R.id.doubt_sign || id == R.id.tv_bank_unlock_refund) {
            if (checkFastClick()) {
                return;
            }
            refreshDoubtSign(true);
            feedbackLayout.setVisibility(View.GONE);
        } else if (id == R.id.draft_paper || id == R.id.tv_draft_paper) {
            feedbackLayout.setVisibility(View.GONE);
            // At most one draft dialog is open at a time. Its draft is keyed by the question id
            // under draftType plus the exam id.
            if (draftDialog == null || !draftDialog.isShowing()) {
                draftDialog = new YQDraftDialog(this);
                draftDialog.setDraft(String.valueOf(questions.get(currentPosition).getId()),
                        draftType + exam.getId());
                draftDialog.showWithAnimation();
            }
        } else if (id == R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, true);
        } else if (id == R.id.iv_more) {
            feedbackLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.rl_feed_back_view) {
            feedbackLayout.setVisibility(View.GONE);
        } else if (id == R.id.iv_sound_switch) {
            // Flips the stored sound preference and then reads it back, so the toast and icon show
            // the new value. Turning sound on also plays the vibration sound once.
            MmkvPrefs.getInstance().putBoolean(
                    "PREFERENCE_CHALLENGE_SOUND_SWITCH",
                    !MmkvPrefs.getInstance().getBooleanOrDefault(
                            "PREFERENCE_CHALLENGE_SOUND_SWITCH", false));
            boolean usefulValue = MmkvPrefs.getInstance().getBooleanOrDefault(
                    "PREFERENCE_CHALLENGE_SOUND_SWITCH", false);
            TypedValue typedValue = new TypedValue();
            if (usefulValue) {
                VibrationPlayer.Companion.getInstance().playVibrateSound();
                ToastUtils.showWithGravity(R.string.open_phone_sound, Gravity.CENTER);
                getTheme().resolveAttribute(R.attr.ic_sound_on_default_exercise, typedValue, true);
            } else {
                ToastUtils.showWithGravity(R.string.close_phone_sound, Gravity.CENTER);
                getTheme().resolveAttribute(R.attr.ic_sound_off_default_exercise, typedValue, true);
            }
            soundSwitchView.setImageResource(typedValue.resourceId);
        }
    }

    @Override
    @RequiresApi(api = 16)
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Landscape puts the parse video into full screen and portrait leaves it. Without an
        // adapter, isLandscape is not changed.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (pagerAdapter != null) {
                isLandscape = true;
                pagerAdapter.setParseVideoFullScreen(true, false);
            }
        } else if (pagerAdapter != null) {
            isLandscape = false;
            pagerAdapter.setParseVideoFullScreen(false, false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The exam must be parsed and the ids read before initQuestions, which builds the pager
        // from them. A JSON error shows a toast and finishes.
        super.onCreate(bundle);
        setTrackParam("page_id", 3300);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_map_exam_exercise_test);
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        pageChangeHandler = new ExamHandler(this);
        // A missing FROM_TYPE defaults to 6, which is not a special exam type.
        fromType = getIntent().getIntExtra("FROM_TYPE", 6);
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        isBought = getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false);
        examJson = getIntent().getStringExtra("INTENT_EXTRA_STRING");
        if (TextUtils.isEmpty(examJson)) {
            examJson = MissionSession.getInstance().getExamText();
        }
        if (fromType == 4) {
            AppStateUtils.getInstance().setExamPaperFlag(false);
        }
        startIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        mockMakeUpStatus = getIntent().getIntExtra("INTENT_MOCK_MAKE_UP", 0);
        mockExamId = getIntent().getIntExtra("MOCK_EXAM_ID", 0);
        try {
            if (TextUtils.isEmpty(examJson)) {
                exam = null;
            } else {
                exam = YQGsonUtils.fromJson(new JSONObject(examJson), YQExam.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToastRes(R.string.unknown_error);
            finish();
        }
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        dataCollector = new VideoWatchTimer(this, 3);
        initQuestions();
        initFontSizeListener();
        // examMode can only be chosen after initQuestions, because initViews sets isChallengeMode.
        // Ads are loaded only for fromType 4.
        if (fromType == 4) {
            examMode = isChallengeMode ? 1 : 0;
            retryStatus = examMode;
            loadQuestionAds();
        }
    }

    @Override
    public void onDestroy() {
        // Any open draft dialog is dismissed before super.onDestroy runs.
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.unregisterNetworkReceiver();
        }
        // orientationSensor is assigned together with screenLockHelper in initOrientation, so it
        // is set whenever this check passes.
        if (screenLockHelper != null) {
            screenLockHelper.stop();
            orientationSensor.unregister();
        }
        if (pagerAdapter != null) {
            pagerAdapter.stopParseVideo();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Every state change, including the return to idle, sets this flag. Nothing here clears
        // it.
        isScrolling = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A settled frame with offset 0 is skipped, so direction comes only from movement.
        // Example: pixels going from 120 to 300 mean forward.
        if (positionOffset != 0) {
            isScrollingForward = lastScrollOffset < positionOffsetPixels;
        }
        lastScrollOffset = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        try {
            if (viewPager != null) {
                if (questions != null) {
                    // Positions past the list or holding a null question are ignored, and
                    // currentPosition is left unchanged.
                    if (position >= questions.size()) {
                        return;
                    }
                    if (questions.get(position) == null) {
                        return;
                    }
                    currentPosition = position;
                    updateLeftCount();
                    pagerAdapter.pauseParseVideoIfPlaying();
                    pagerAdapter.notifyPageLoaded(position);
                    showQuestionPosition(position + 1);
                    refreshDoubtSign(false);
                    YQQuestion curruntQuestion = null;
                    // Only a swipe can show the new-topic panel or restart the question timer. A
                    // new topic returns early, skipping the orientation stop and
                    // notifyPageSelected.
                    if (isScrolling) {
                        if (isScrollingForward) {
                            if (position == questions.size() - 1) {
                                curruntQuestion = questions.get(position);
                            } else if (position == 0) {
                                curruntQuestion = questions.get(position);
                            } else {
                                curruntQuestion = questions.get(position - 1);
                            }
                        } else {
                            if (position == 0) {
                                curruntQuestion = questions.get(position);
                            } else {
                                // Moving backward reads position + 1, which is out of range on the
                                // last index, and the catch then swallows the rest of the page setup.
                                curruntQuestion = questions.get(position + 1);
                            }
                        }
                        // 判断是否是新题
                        if (QuestionSelector.getInstance().isPlainQuestion(questions.get(position))) {
                            showNewTopic();
                            return;
                        }
                        hideNewTopic();
                        questionStartTime = TimeUtils.getInstance().currentTime();
                    }
                    // Any rotation tracking left from the previous page's video is stopped before
                    // the new page is announced to the adapter.
                    if (screenLockHelper != null) {
                        screenLockHelper.stop();
                        orientationSensor.unregister();
                    }
                    if (pagerAdapter != null) {
                        pagerAdapter.resetParseVideo();
                        pagerAdapter.notifyPageSelected(position);
                    }
                    return;
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An open draft dialog is saved and closed whenever the activity pauses.
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.saveAndDismiss();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when the user comes back while the new-topic panel is shown: the loading view is
        // hidden and the button text changes.
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            newTopicButton.setText(R.string.new_topic_update);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // VIP state is checked on every resume, so a VIP bought elsewhere unlocks videos when the
        // user returns.
        refreshVipState();
        showCoverDialogIfNeeded();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewPager == null) {
            return;
        }
        showQuestionPosition(viewPager.getCurrentItem() + 1);
        updateLeftCount();
        // Paired with onStop: time spent in the background is not added to the question. Example:
        // stopping at 50 and restarting at 80 adds nothing for those 30.
        questionStartTime = TimeUtils.getInstance().currentTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pagerAdapter != null) {
            pagerAdapter.pauseParseVideoIfPlaying();
        }
        if (viewPager == null) {
            return;
        }
        if (questions == null || questions.isEmpty()) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        YQQuestion question = questions.get(currentPosition);
        // Closes the visible question's timer the same way saveAnswer does.
        long answerTime = TimeUtils.getInstance().currentTime() - questionStartTime + question.getAnswerTime();
        question.setAnswerTime(answerTime);
        question.getUser_answer().setElapsedTime((int) answerTime);
        questionStartTime = TimeUtils.getInstance().currentTime();
    }

    /**
     * Ads are cached in QuestionDatabase under mockExamId and "exam". A cache miss fetches them,
     * stores any non-empty result and shows it. Failures and empty results change nothing.
     */
    public void loadQuestionAds() {
        YQMap map = YQUserMaps.getInstance().getMapById(mockExamId);
        ArrayList<YQAd> listAds = QuestionDatabase.getInstance().getMissionAds(mockExamId, "exam");
        if (listAds != null && listAds.size() > 0) {
            setAdList(listAds);
        } else {
            Injection.provideMessageRepository()
                    .questionNew(map, null, new YQICourseCallback<YQMetaAdsTargetsModel>() {
                        @Override
                        public void onSuccess(YQMetaAdsTargetsModel adsTargetsModel) {
                            ArrayList<YQAd> adList = adsTargetsModel.getQuestionNews();
                            if (adList != null && adList.size() > 0) {
                                QuestionDatabase.getInstance()
                                        .saveMissionAds(mockExamId, "exam", adList);
                                setAdList(adList);
                            }
                        }

                        @Override
                        public void onFailure(ApiError apiError) {
                        }
                    });
        }
    }

    /**
     * Fails on a null exam, which initQuestions prevents by finishing early.
     */
    public String getKnowledgeName() {
        return getString(R.string.knowledge_name, exam.getName());
    }

    /**
     * Returns false when system auto-rotate is 1 or the sensor holds no portrait lock. Returns
     * true otherwise and when the setting cannot be read.
     */
    public boolean isAutoRotateOff() {
        boolean rotateOff = true;
        try {
            int type = Settings.System.getInt(getContentResolver(), "accelerometer_rotation");
            if ((type == 1) || !orientationSensor.isPortraitLock()) {
                rotateOff = false;
            }
            return rotateOff;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    /**
     * On the first resume, fromType 14 takes the paid flag from the intent (purchase type 0).
     * Non-debug accounts always get privilege (type 1 if not yet set), and a valid VIP gives type
     * 2 and disables purchase. Example: a non-debug, non-VIP user with fromType 6 ends with
     * privilege true and type 1. Later resumes only react to a newly valid VIP.
     */
    public void refreshVipState() {
        boolean isVip = MissionSession.getInstance().hasValidVip();
        if (isFirstResume) {
            if (fromType == 14) {
                hasPrivilege = getIntent().getBooleanExtra("INTENT_EXISTENCE_PAID_AMOUNT", false);
                if (hasPrivilege) {
                    purchaseType = 0;
                }
            }
            // This branch grants privilege to every non-debug account, so loadVipGoods below is
            // reached only for debug accounts.
            if (!isDebugAccount) {
                if (!hasPrivilege) {
                    purchaseType = 1;
                }
                hasPrivilege = true;
            }
            if (isVip) {
                canPurchase = false;
                if (!hasPrivilege) {
                    purchaseType = 2;
                }
                hasPrivilege = true;
                isVipUser = true;
            }
            if (!hasPrivilege) {
                loadVipGoods();
            } else if (pagerAdapter != null && viewPager != null) {
                pagerAdapter.setVideoPayState(true, "", isVipUser, purchaseType, viewPager.getCurrentItem());
            }
            isFirstResume = false;
        } else if (isVip) {
            if (pagerAdapter != null && viewPager != null) {
                // Type 2 is set only if the first resume did not already mark the user as VIP.
                if (canPurchase) {
                    purchaseType = 2;
                }
                isVipUser = true;
                pagerAdapter.setVideoPayState(true, "", isVipUser, purchaseType, viewPager.getCurrentItem());
            }
        }
    }

    /**
     * Each prompt carries JSON in defaultValue. An "image" message opens the url it holds, and any
     * other message is treated as an answer with "answer" and "correct". Cancelling the result and
     * returning true consumes the prompt, so WebView shows no dialog. Text that is not valid JSON
     * is cancelled as well.
     */
    public WebChromeClient createJsPromptClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                    JsPromptResult result) {
                try {
                    final JSONObject jsonObject = new JSONObject(defaultValue);
                    if ("image".equals(message)) {
                        String imageUrl = jsonObject.optString("url");
                        openQuestionImage("YQExamExerciseActivity", imageUrl);
                        result.cancel();
                    } else {
                        String answer = jsonObject.optString("answer");
                        int correct = jsonObject.optInt("correct");
                        saveAnswer(answer, correct);
                        result.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.cancel();
                }
                return true;
            }
        };
    }
}
