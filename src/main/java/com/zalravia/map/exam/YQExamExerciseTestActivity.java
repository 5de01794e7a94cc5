/*
 * Runs a paged exam session in which each ViewPager page shows one question. onCreate reads intent
 * extras and the exam JSON. loadQuestions then takes the questions from the intent or
 * MissionSession and builds per-category score tallies and an answer map. Answers arrive from the
 * pages' JavaScript prompts in recordAnswer, which times and scores the question and saves it. It
 * then advances after 100 ms via ActivityHandler or, on the last page, calls submitExam to open
 * the answer sheet with request code 9. Timing steps add the server time elapsed since
 * lastTimeStamp to a question, then reset it. Photo uploads chain through uploadPhoto,
 * OssUploader2 and the callback runnables.
 */
package com.zalravia.map.exam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.dialog.YQMockRetryDialog;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.YQPagerAdapterError;

import app.event.EventPoster;
import app.push.PushTagManager;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AnswerTracker;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.DelayedTrigger;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.OssUploader2;
import app.util.QuestionSelector;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.mission.popup.FontZoomTouchListener;
import app.cache.DraftRecordStore;
import app.cache.MockExamDao;
import app.cache.QuestionDao;
import app.cache.SubjectAnswerStore;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/exam/exercise/test")
public class YQExamExerciseTestActivity extends YQBaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener, FontZoomTouchListener.FontSizeListener {

    private YQViewPager viewPager;
    /**
     * Per-category score tallies keyed by question category, each a JSON object with myScore,
     * totalScore, type and subjective. buildAnswerStats creates them, AnswerTracker updates them,
     * and submitExam sums them.
     */
    private LinkedHashMap<String, JSONObject> categoryScores;
    /**
     * Latest answer JSON per question, keyed by the question id as a string. A LinkedHashMap keeps
     * first-insertion order even when an id is put again, so submitExam's user_answer array
     * follows the order in which entries first appeared.
     */
    private LinkedHashMap<String, JSONObject> answerMap;
    private TextView leftQuestionText;
    /**
     * Set to questions.size() in init; the remaining count shown is totalCount minus
     * answeredCount.
     */
    private int totalCount;
    private ArrayList<YQQuestion> questions;
    private JSONObject submitJson;
    private YQExam exam;
    /**
     * Session start in whole seconds since the epoch; submitExam reports now minus this as
     * use_time.
     */
    private long startTime;
    /**
     * Counts questions answered in this session. recordAnswer increments it only for a question
     * with no stored answer, and init and resetExam reset it to 0.
     */
    private int answeredCount;
    private GifImageView doubtSignImage;
    private TextView doubtSignText;
    private MockExamDao practiceRecorder;
    private boolean isBought;
    /**
     * From MOCK_EXAM_ID; sent as exam_id in the scene batch and as MOCK_EXAM_ID to the answer
     * sheet.
     */
    private int mockExamId;
    private YQDraftDialog draftDialog;
    /**
     * Page last accepted by onPageSelected. toggleDoubtSign and the draft button index questions
     * with it.
     */
    private int currentPosition;
    /**
     * Server time at which the current stretch of answering began; each timing step adds the time
     * since then to a question and resets it.
     */
    public long lastTimeStamp;
    /**
     * Starting page from CURRENT_INDEX; initViews jumps to it only for fromType 12, 4 or 5, and
     * only when it is above 0.
     */
    private int currentIndex;
    /**
     * From FROM_TYPE, default 6. Values 12 and 13 use the mock draft type and 4 the exam-paper
     * one, while 12, 4 and 5 get a practice recorder.
     */
    private int fromType;
    private String extraString;
    private RelativeLayout challengeLayout;
    private Button challengeButton;
    private boolean isPaused;
    /**
     * From MISSION_ID; a value of 0 omits map_id from the scene batch.
     */
    private int missionId;
    public int selectedIndex = 0;
    private YQExamExerciseTestPagerAdapter pagerAdapter;
    private Handler pageHandler; // 答题后延时翻到下一题
    public Map<Integer, Integer> questionIndexMap;
    public int homeworkId;
    private int lastOffsetPixels = -1; // 记录上次滑动的偏移量
    /**
     * Swipe direction, derived in onPageScrolled and read by onPageSelected to pick which question
     * is credited with the elapsed time.
     */
    private boolean isScrollingForward = true;
    /**
     * Set by any scroll state change. Only the return from the answer sheet with result code 3
     * clears it, so that programmatic jump is not timed as a swipe.
     */
    private boolean isUserScrolling = false;
    /**
     * Prefix for draft keys, combined with the exam id; updateDraftType sets it only for fromType
     * 4, 12 and 13.
     */
    private String draftType;
    private Handler mainHandler;
    private SubjectAnswerStore subjectiveTracker;
    private static final int STATE_NONE = 0;
    private static final int STATE_SUBMITTED = 2;
    /**
     * From INTENT_MOCK_MAKE_UP. Value 2 joins fromTypes 4, 5 and 12 in the pause and exit checks,
     * and gates answer deletion in resetExam.
     */
    private int mockMakeUpType;
    /**
     * Answer entries with a non-empty user answer, in answering order, later sent as one batch by
     * submitUserScene. initViews replaces it with an empty array each time it runs.
     */
    private JSONArray sceneData;
    public RelativeLayout.LayoutParams[] centeredParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] topParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] fullParams = new RelativeLayout.LayoutParams[1];

    /**
     * Set by recordAnswer; chooses between the two exit labels in updateExitText.
     */
    private boolean hasSubmittedAnswer = false;
    /**
     * Consumes every touch on the pause overlay so taps do not reach the question pages beneath
     * it.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    };
    /**
     * The navigation button drops the locally kept answers, doubt marks and drafts for this exam,
     * calls updateUpload(id, 2, 1) for every question, and finishes. The positive button sends the
     * collected scene data, which finishes the activity once the request completes.
     */
    private YQMockRetryDialog.OnDialogClickListener retryClickListener = new YQMockRetryDialog.OnDialogClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.navigation) {
                YQExamExerciseTestActivity.getPracticeRecorder(YQExamExerciseTestActivity.this).deleteAnswers(YQExamExerciseTestActivity.getExam(YQExamExerciseTestActivity.this).getId());
                QuestionDao.getInstance().removeExamDoubts(YQExamExerciseTestActivity.getExam(YQExamExerciseTestActivity.this).getId());
                DraftRecordStore.getInstance().deleteDraftsByType(YQExamExerciseTestActivity.getDraftType(YQExamExerciseTestActivity.this) + YQExamExerciseTestActivity.getExam(YQExamExerciseTestActivity.this).getId());
                for (int i = 0; i < YQExamExerciseTestActivity.getQuestions(YQExamExerciseTestActivity.this).size(); i++) {
                    YQExamExerciseTestActivity.getSubjectiveTracker(YQExamExerciseTestActivity.this).updateUpload(((YQQuestion) YQExamExerciseTestActivity.getQuestions(YQExamExerciseTestActivity.this).get(i)).getId(), 2, 1);
                }
                YQExamExerciseTestActivity.this.finish();
            } else if (view.getId() == R.id.positive) {
                YQExamExerciseTestActivity.submitSceneFromActivity(YQExamExerciseTestActivity.this);
            }
        }
    };
    /**
     * Delivers the delayed auto-advance after an answer. It holds the activity only through a
     * WeakReference, so a pending message does not keep a finished activity reachable.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<YQExamExerciseTestActivity> activityRef;

        public ActivityHandler(YQExamExerciseTestActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // what 0 carries the target page in arg1. The scroll happens only if the pager still
            // shows arg1 - 1, so a page the user changed during the 100 ms delay is left alone.
            if (message.what == 0) {
                try {
                    if (YQExamExerciseTestActivity.getViewPager(this.activityRef.get()).getCurrentItem() == message.arg1 - 1) {
                        YQExamExerciseTestActivity.scrollToPageFromHandler(this.activityRef.get(), message.arg1, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * fromType 12 or 13 gives the mock draft type and 4 the exam-paper type; any other value
     * leaves draftType unchanged.
     */
    private void updateDraftType() {
        if (fromType == 12 || fromType == 13) {
            draftType = "DRAFT_TYPE_MOCK";

        } else if (fromType  == 4) {

            draftType = "DRAFT_TYPE_EXAM_PAPER";

        }
    }

    /**
     * Applies a font scale to the app resources; an empty string means 1.0. With needReview and a
     * built pager, the layout is inflated again so text picks up the new scale, and initViews
     * creates fresh views, a new adapter and an empty sceneData.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyFontSize(boolean needReview, String fontScale) {
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = !TextUtils.isEmpty(fontScale) ? Float.valueOf(fontScale).floatValue() : 1.0f;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if (needReview && viewPager != null && pagerAdapter != null) {
            int currentItem = viewPager.getCurrentItem();
            setContentView(R.layout.activity_exam_exercise_test);
            initViews();
            // Reloads the current page and its neighbours and returns to it. The title is 1-based,
            // so with currentItem 3, pages 2 to 4 reload and the title shows 4/N.
            pagerAdapter.notifyPageLoaded(currentItem);
            pagerAdapter.notifyPageLoaded(currentItem - 1);
            YQPagerAdapterError adapterError = pagerAdapter;
            int nextItem = currentItem + 1;
            adapterError.notifyPageLoaded(nextItem);
            scrollToPage(currentItem, true);
            updateProgressText(nextItem);
        }
    }

    /**
     * Fills questions from the INTENT_EXAM_QUESTIONS extra, or from MissionSession when that is
     * absent. A missing or empty list or a null exam shows an error and finishes. The exam check
     * also covers onCreate's JSON failure, which calls finish but still reaches here.
     */
    private void loadQuestions() {
        subjectiveTracker = new SubjectAnswerStore();
        //获取问题数据
        ArrayList list = getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");
        if (null == list)
            list = MissionSession.getInstance().getRenderableQuestions();

        questions = list;

        if (questions == null || questions.isEmpty() || exam == null) {
            showToast(R.string.unknown_error);
            finish();
        } else {
            // Doubt flags and stored subjective answers are loaded before init, so the first pages
            // and the score stats see them.
            for (int i = 0; i < questions.size(); i++) {
                YQQuestion question = questions.get(i);
                question.setHasDoubt(QuestionDao.getInstance().hasDoubtSign(exam.getId(), question.getId()));
                if (question.isSubjective()) {
                    subjectiveTracker.loadAnswer(question.getId(), 2, 0, question);
                }
            }
            // Set before init because buildAnswerStats passes lastTimeStamp to AnswerTracker when
            // scoring already-answered questions.
            this.lastTimeStamp = TimeUtils.getInstance().getCurrentServerTime();
            init();
            this.startTime = System.currentTimeMillis() / 1000;
            updateDraftType();
            if (QuestionSelector.getInstance().isPlainQuestion(questions.get(viewPager.getCurrentItem()))) {
                showChallengeLayout();
            } else {
                hideChallengeLayout();
            }
        }
    }

    /**
     * The recorder exists only for fromTypes 12, 4 and 5. Paths also taken for make-up type 2
     * check it for null first.
     */
    private void init() {
        answeredCount = 0;
        totalCount = questions.size();
        initViews();
        buildAnswerStats();
        if (fromType == 12 || fromType == 4 || fromType == 5 ) {
            practiceRecorder = new MockExamDao();
        }
    }

    /**
     * Rebuilds answerMap and categoryScores from scratch. Each category gets one entry with zero
     * scores on first sight. Its totalScore then grows by each question's score or, for a
     * subjective question with a user answer, by that answer parsed as a number. Questions that
     * already have a user answer are scored by AnswerTracker into answerMap. Any exception, such
     * as a non-numeric score, stops the loop and leaves the stats filled only up to that question.
     */
    private void buildAnswerStats() {

        try {
            answerMap = new LinkedHashMap<>();
            categoryScores = new LinkedHashMap<>();
            LinkedHashMap knowledgeMap = new LinkedHashMap<>();
            for (int i = 0; i < questions.size(); i++) {
                YQQuestion question = questions.get(i);
                JSONObject categoryJson = new JSONObject();
                if (!categoryScores.containsKey(question.getCategory())) {
                    categoryJson.put("myScore", 0.0);
                    categoryJson.put("totalScore", 0.0);
                    categoryJson.put("type", question.getCategory());
                    categoryJson.put("subjective", question.isSubjective());
                    categoryScores.put(question.getCategory(), categoryJson);
                }
                if (!TextUtils.isEmpty(question.getKnowledge()) && !knowledgeMap.containsKey(question.getKnowledge())) {
                    JSONObject knowledgeJson = new JSONObject();
                    knowledgeJson.put("score", 0);
                    knowledgeJson.put("type", question.getKnowledge());
                    knowledgeMap.put(question.getKnowledge(), categoryJson);
                }

                double optDouble = categoryScores.get(question.getCategory()).optDouble("totalScore");

                // The running total is rounded with the decimal_format2 pattern before adding.
                // Locale.US symbols keep a '.' decimal point so parseDouble can read the result.
                // Example: 2.0 plus a question score of 1.5 gives 3.5.
                double roundedTotal = Double.parseDouble(new DecimalFormat(getString(R.string.decimal_format2), DecimalFormatSymbols.getInstance(Locale.US)).format(optDouble));
                categoryScores.get(question.getCategory()).put("totalScore", roundedTotal + Double.parseDouble(question.isSubjective() && !TextUtils.isEmpty(question.getUser_answer().getUser_answer()) ? question.getUser_answer().getUser_answer() : question.getScore()));


                if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    JSONObject answerJson =
                            AnswerTracker.getInstance().applyScoringWithPartial(question, question.getCorrect(), lastTimeStamp, question.getUser_answer().getUser_answer(), categoryScores, answerMap);
                    answerMap.put(String.valueOf(question.getId()), answerJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field to the current layout and runs again after each setContentView. Each
     * call creates a new Handler, adapter and empty sceneData. It needs questions and exam already
     * set, because toggleDoubtSign reads both.
     */
    private void initViews() {
        handleToolBarSkin(findViewById(R.id.view_bar));
        // Created before showDoubtSignTip, which posts hideGifRunnable on it.
        mainHandler = new Handler();
        challengeLayout = (RelativeLayout) findViewById(R.id.rl_challenge_new_topic);
        challengeButton = (Button) findViewById(R.id.btn_challenge_new_topic);
        findViewById(R.id.layout_pause_info).setOnTouchListener(touchBlocker);
        findViewById(R.id.layout_center).setVisibility(View.GONE);
        doubtSignImage = findViewById(R.id.doubt_sign_image);
        showDoubtSignTip();
        // doubtSignText must be bound before the toggleDoubtSign call at the end of this method.
        doubtSignText = findViewById(R.id.doubt_sign);
        leftQuestionText = findViewById(R.id.text_left_question);
        viewPager = findViewById(R.id.pager_exam_exercise);
        pagerAdapter = new YQExamExerciseTestPagerAdapter(this, questions);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        if (fromType == 12 || fromType == 4 || fromType == 5) {
            if (this.currentIndex > 0) {
                scrollToPage(this.currentIndex, true);
            }
        }
        sceneData = new JSONArray();
        toggleDoubtSign(false);
    }

    private void hideChallengeLayout() {
        challengeLayout.setVisibility(View.GONE);
    }

    private void showChallengeLayout() {
        challengeLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
    }

    /**
     * Polls the stored font size through a DelayedTrigger restarted with 0.25. When the stored
     * value differs from the 0.95 default, it is applied with a page rebuild and the trigger is
     * cancelled. While the value stays at 0.95, nothing is applied and cancel is not called.
     */
    private void setupFontSizeListener() {
        final DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(0.25f);
        trigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onTriggered() {
                float currentFontSize = LocalStore.getInstance().getFloat2("CURRENT_FONT_SIZE", 0.95f);
                if (currentFontSize != 0.95f) {
                    YQExamExerciseTestActivity.this.applyFontSize(true, String.valueOf(currentFontSize));
                    trigger.cancel();
                }
            }
        });
    }

    /**
     * Picks the exit label by hasSubmittedAnswer. A label of exactly 4 characters is shown as is.
     * A longer one keeps its first 4 characters, and the rest take a theme-resolved color at a
     * smaller size; for 7 characters, indices 4 to 6 are styled.
     */
    public void updateExitText() {

        CharSequence smallSize;
        String string = getString(hasSubmittedAnswer ? R.string.exit_practice_save : R.string.exit_the_answer);
        TextView  textView = (TextView) findViewById(R.id.exit);
        if (string.length() == 4) {
            textView.setText(string);
        } else  {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValue, true);
            smallSize = TextSpanUtils.getInstance().applyColorAndSmallSize(this, string, 4, string.length(), typedValue);
            textView.setText(smallSize);
        }
    }

    /**
     * Shows the doubt-sign GIF tip only while the preference flag is false, and sets the flag at
     * once so later launches skip it. hideGifRunnable hides the tip after 3000 ms.
     */
    private void showDoubtSignTip() {
        if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_DOUBT_SIGN", false)) {
            doubtSignImage.setVisibility(View.VISIBLE);
            ((GifDrawable) doubtSignImage.getDrawable()).start();
            mainHandler.postDelayed(hideGifRunnable, 3000);
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_DOUBT_SIGN", true);
        }
    }

    /**
     * Example: 20 questions with 5 answered shows 15.
     */
    private void updateLeftCount() {
        leftQuestionText.setText(String.valueOf(totalCount - answeredCount));
    }

    /**
     * With showToast false, this only syncs the icon and the question's flag with the stored doubt
     * mark. With true, it flips the stored mark, toasting success when adding and the other
     * message when removing, and the icon shows the new state.
     */
    private void toggleDoubtSign(boolean showToast) {

        int attr;

        YQQuestion question = questions.get(currentPosition);
        boolean hasDoubt = QuestionDao.getInstance().hasDoubtSign(exam.getId(), question.getId());
        TypedValue typedValue = new TypedValue();
        if (!showToast) {
            Resources.Theme theme = getTheme();
            if (hasDoubt) {
                attr = R.attr.act_doubt_signed_exam;
            } else {
                attr = R.attr.act_doubt_unsign_exam;
            }
            theme.resolveAttribute(attr, typedValue, true);
        }
        question.setHasDoubt(hasDoubt);
        if (showToast) {
            Resources.Theme toastTheme = getTheme();
            int iconAttr = R.attr.act_doubt_signed_exam;
            int messageRes = R.string.doubt_sign_success;
            if (hasDoubt) {
                iconAttr = R.attr.act_doubt_unsign_exam;
                messageRes = R.string.doubt_sign_failure;
            }
            showToast(getString(messageRes));
            toastTheme.resolveAttribute(iconAttr, typedValue, true);
            if (hasDoubt) {
                QuestionDao.getInstance().removeDoubtSign(exam.getId(), question.getId());
                question.setHasDoubt(false);
            } else {
                QuestionDao.getInstance().addDoubtSign(exam.getId(), question.getId());
                question.setHasDoubt(true);
            }
        }
        doubtSignText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, typedValue.resourceId, 0, 0);
    }

    /**
     * Ignores positions at or past the end, and calls made before the pager or questions exist.
     * smoothScroll false jumps without animation.
     */
    private void scrollToPage(int position, boolean smoothScroll) {
        if (viewPager != null && questions != null && position < questions.size()) {
            if (smoothScroll) {
                viewPager.setCurrentItem(position);
            } else {
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    /**
     * Hides the pause overlay without clearing isPaused. A chosen size is stored and applied at
     * once with a page rebuild, and confirming clears the pause.
     */
    public void showFontAdjustDialog() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        YQChangeTextSizeDialog textSizeDialog = new YQChangeTextSizeDialog();
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        beginTransaction.add(textSizeDialog, "changeTextSizeDialog");
        beginTransaction.commitAllowingStateLoss();
        textSizeDialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
            @Override
            public void onTextSizeSelected(float size) {
                LocalStore.getInstance().putFloat("CURRENT_FONT_SIZE", size);
                YQExamExerciseTestActivity.this.applyFontSize(true, String.valueOf(size));
            }

            @Override
            public void onConfirmed() {
                YQExamExerciseTestActivity.this.hidePauseInfo();
            }
        });
    }

    /**
     * Shows the retry dialog with MOCK_MAKE_UP_STATUS 3, and its buttons go to retryClickListener.
     * commitAllowingStateLoss lets the dialog be added even after the activity state has been
     * saved.
     */
    private void showRetestDialog() {
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        YQMockRetryDialog retryDialog = new YQMockRetryDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("MOCK_MAKE_UP_STATUS", 3);
        retryDialog.setArguments(bundle);
        retryDialog.setOnDialogClickListener(retryClickListener);
        beginTransaction.add(retryDialog, "retestBuyDialog");
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Routes clicks by view id. The doubt sign and answer-sheet buttons ignore clicks that
     * checkFastClick reports as too quick.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.doubt_sign) {
            if (!checkFastClick()) {
                toggleDoubtSign(true);
            }
        } else if (id == R.id.continue_challenge) {
            hidePauseInfo();
        } else if (id == R.id.restart) {
            YQConfirmDialog.newInstance().setContent(getString(R.string.are_you_sure_to_start_again)).setListener(new YQConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(YQBaseDialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(YQBaseDialogFragment dialog) {
                    dialog.dismiss();
                    YQExamExerciseTestActivity.this.resetExam();
                }
            }).setMargin(30).setOutCancel(false).showDirect(getSupportFragmentManager());
        } else if (id == R.id.night_mode) {
            this.switchNightMode(!isNightMode);
        } else if (id == R.id.font_adjust) {
            // Devices whose id appears in the configured render-type list get the pinch tutorial;
            // all others get the font dialog.
            if (!AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceId())) {
                showFontAdjustDialog();
            } else {
                showPinchTutorialDialog();
            }
        } else if (id == R.id.button_pause) {
            pauseExam();
            if (fromType  == 4 ||
                    fromType  == 5 || fromType == 12 || mockMakeUpType == 2) {
                //判断是否已经有答案了
                if (practiceRecorder != null && practiceRecorder.hasAnswered(exam.getId())) {
                    this.updateExitText();
                }

            }
        } else if (id == R.id.draft_paper) {
            // A new draft dialog opens only when none is showing. Drafts are keyed by question id
            // within draftType plus exam id.
            if (draftDialog == null || !draftDialog.isShowing()) {
                draftDialog = new YQDraftDialog(this);
                draftDialog.setDraft(String.valueOf(questions.get(currentPosition).getId()), draftType + exam.getId());
                draftDialog.showWithAnimation();
            }
        } else if (id == R.id.exit) {
            // In the recorder-backed and make-up modes, saved or subjective answers bring up the
            // retry dialog. Otherwise, and in every other mode, doubt marks and drafts for the
            // exam are dropped before finishing.
            if (fromType  == 4 || fromType  == 5 || fromType == 12 || mockMakeUpType == 2) {
                if ((practiceRecorder != null && practiceRecorder.hasAnswered(exam.getId())) || subjectiveTracker.hasAnswers(questions)) {
                    this.updateExitText();
                    showRetestDialog();
                } else {
                    QuestionDao.getInstance().removeExamDoubts(exam.getId());
                    DraftRecordStore.getInstance().deleteDraftsByType(draftType + exam.getId());
                    finish();
                }
            } else {
                QuestionDao.getInstance().removeExamDoubts(exam.getId());
                DraftRecordStore.getInstance().deleteDraftsByType(draftType + exam.getId());
                finish();
            }
        } else if (id == R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, true);
        } else if (id == R.id.sheet) {
            if (!checkFastClick()) {
                submitExam();
            }
        }
    }

    /**
     * Page scripts call prompt(message, defaultValue) with a JSON defaultValue. The message
     * "image" opens the url field as an image; any other message records answer and correct, with
     * correct 0 when missing. The prompt is cancelled in every branch, including parse errors, and
     * true is returned so the WebView shows no dialog of its own.
     */
    public WebChromeClient createJsPromptClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                try {
                    JSONObject promptJson = new JSONObject(defaultValue);
                    if ("image".equals(message)) {
                        String imageUrl = promptJson.optString("url");
                        YQExamExerciseTestActivity activity = YQExamExerciseTestActivity.this;
                        activity.openQuestionImage("YQExamExerciseActivity", imageUrl);
                        jsPromptResult.cancel();
                    } else {
                        recordAnswer(promptJson.optString("answer"), promptJson.optInt("correct"));
                        jsPromptResult.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    jsPromptResult.cancel();
                }
                return true;
            }
        };
    }

    /**
     * Shows the 1-based position over the total, e.g. 3/10; callers pass the page index plus one.
     */
    private void updateProgressText(int progress) {
        try {
            setTitleString(progress + "/" + questions.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidePauseInfo() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        isPaused = false;
    }

    /**
     * Hides the keyboard, shows the blocking overlay and marks the session paused. In the
     * recorder-backed and make-up modes, it refreshes the exit label once answers are saved.
     */
    private void pauseExam() {
        hideSoftInput(getWindow().getDecorView().getWindowToken());
        isPaused = true;
        findViewById(R.id.layout_pause_info).setVisibility(View.VISIBLE);
        if (this.fromType  == 4 || this.fromType  == 5 || this.fromType  == 12 || mockMakeUpType == 2) {
            //判断是否已经有答案了
            if (practiceRecorder != null && practiceRecorder.hasAnswered(exam.getId())) {
                this.updateExitText();
            }

        }
    }

    /**
     * Clears every question's answer, score, correctness, timing and doubt flag, resets the
     * counters and the submit JSON, reloads the pages from the first one, and rebuilds the stats.
     * Stored recorder answers are deleted only when fromType is 12, 4 or 5 and mockMakeUpType is
     * 2; drafts for the exam are always deleted.
     */
    private void resetExam() {
        YQQuestion question;
        Iterator it = this.questions.iterator();
        while (it.hasNext()) {
            question = (YQQuestion) it.next();
            question.setUserAnswer("");
            question.setUserScore(getString(R.string.decimal_format5));
            question.setCorrect(0);
            question.getUser_answer().setTimeout(0);
            question.setTimePassed(0);
            question.setHasDoubt(false);
        }
        this.answeredCount = 0;
        this.submitJson = new JSONObject();
        this.pagerAdapter.notifyDataSetChanged();
        scrollToPage(0, true);
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        buildAnswerStats();
        if (this.fromType == 12 || this.fromType == 4 || this.fromType == 5) {
            if (this.mockMakeUpType  == 2) {
                this.practiceRecorder.deleteAnswers(this.exam.getId());
            }
        }
        DraftRecordStore.getInstance().deleteDraftsByType(this.draftType + this.exam.getId());
    }

    /**
     * Sums the category tallies and scales them by the exam's score rate, rounding with the
     * decimal_format2 pattern. Example: objective category A with totalScore 10 and myScore 6,
     * subjective B with 20 and 14, and rate 0.5 give stats totalScore 15, myScore 10,
     * subjectiveScore 7 and objectiveScore 3, and A's detail shows 5 and 3. The current question's
     * time is then credited and the answer sheet opens.
     */
    private void submitExam() {
        JSONObject requestJson = new JSONObject();
        this.submitJson = new JSONObject();
        JSONArray scoreDetail = new JSONArray();

        JSONArray userAnswers = new JSONArray();
        JSONObject stats = new JSONObject();
        // A JSON failure is printed, and the request built so far is still passed to the answer
        // sheet.
        try {
            for (JSONObject answer : this.answerMap.values()) {
                userAnswers.put(answer);
            }
            double totalScore = 0.0d;
            double myScore = 0.0d;
            double subjectScore = 0.0d;
            double objFinalScore = 0.0d;
            for (JSONObject categoryJson : this.categoryScores.values()) {
                double optDouble = categoryJson.optDouble("totalScore");
                double optDouble2 = categoryJson.optDouble("myScore");
                totalScore += optDouble;
                myScore += optDouble2;
                if (categoryJson.optBoolean("subjective")) {
                    subjectScore += categoryJson.optDouble("myScore");
                } else {
                    objFinalScore += categoryJson.optDouble("myScore");
                }

                DecimalFormat decimalFormat = new DecimalFormat(getString(R.string.decimal_format2), DecimalFormatSymbols.getInstance(Locale.US));
                JSONObject detailJson = new JSONObject(categoryJson.toString());
                if (exam!=null) {
                    optDouble2 = Double.parseDouble(decimalFormat.format(optDouble2 * exam.getScoreRate()));
                    // The scaled values go into a copy, so the category totals themselves stay
                    // unscaled for any later submit.
                    detailJson.put("totalScore", optDouble * exam.getScoreRate());
                    detailJson.put("myScore", optDouble2);

                }

                scoreDetail.put(detailJson);
            }
            DecimalFormat decimalFormat2 = new DecimalFormat(getString(R.string.decimal_format2), DecimalFormatSymbols.getInstance(Locale.US));

            if (exam != null) {
                double newMyScore = Double.parseDouble(decimalFormat2.format(myScore * exam.getScoreRate()));
                double Subscore = Double.parseDouble(decimalFormat2.format(subjectScore * exam.getScoreRate()));
                double Objscore = Double.parseDouble(decimalFormat2.format(objFinalScore * exam.getScoreRate()));

                stats.put("totalScore", totalScore * exam.getScoreRate());
                stats.put("total_score", exam.getTotalScore() * exam.getScoreRate());
                stats.put("title", exam.getName());
                requestJson.put("exam_id", exam.getId());
                stats.put("subjectiveScore", Subscore);
                stats.put("objectiveScore", Objscore);
                stats.put("myScore", newMyScore);
            }


            stats.put("scoreDetail", scoreDetail);
            stats.put("use_time", (System.currentTimeMillis() / 1000) - startTime);
            submitJson.put("user_answer", userAnswers);
            submitJson.put("stats", stats);
            requestJson.put("data", submitJson);
            requestJson.put("token", UserSession.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current question's pending time is credited and the clock reset before the questions
        // go to MissionSession, so the answer sheet sees the full time.
        YQQuestion question = this.questions.get(this.viewPager.getCurrentItem());
        question.setAnswerTime((TimeUtils.getInstance().getCurrentServerTime() - this.lastTimeStamp) + question.getAnswerTime());
        this.lastTimeStamp = TimeUtils.getInstance().getCurrentServerTime();
        MissionSession.getInstance().setQuestionsAndSync(this.questions);
        // END_TIME defaults to 0 when absent; the answer length is whole seconds since startTime.
        navigateToAnswerSheet(this.fromType, requestJson.toString(), this.missionId, YQGsonUtils.toJson(this.exam), getIntent().getIntExtra("MOCK_GROUP_ID", 0), this.mockExamId, getIntent().getLongExtra("END_TIME", 0), (System.currentTimeMillis() / 1000) - this.startTime, this.exam.getName(), this.isBought);
    }

    /**
     * Request code 9 routes the result back to onActivityResult. The course name and the used
     * time go under their own keys.
     */
    private void navigateToAnswerSheet(int fromType, String submitData, int missionId, String examJson, int mockGroupId, int mockExamId, long endTime, long answerLength, String titleName, boolean isBought) {
        ARouter.getInstance().build("/explain/variety_answer_sheet").withInt("FROM_TYPE", fromType).withBoolean("IS_ANSWER_FINISHED", false).withString("INTENT_EXAM_SUBMIT", submitData).withInt("MISSION_ID", missionId).withString("INTENT_EXTRA_STRING", examJson).withInt("MOCK_GROUP_ID", mockGroupId).withInt("MOCK_EXAM_ID", mockExamId).withInt("INTENT_MOCK_MAKE_UP", this.mockMakeUpType).withInt("UNANSWERED_COUNT", this.totalCount).withLong("END_TIME", endTime).withLong("ANSWER_LENGTH", answerLength).withString("TITLE_NAME", titleName).withInt("HOMEWORK_ID", this.homeworkId).withBoolean("INTENT_IS_BOUGHT", isBought).withString("INTENT_COURSE_NAME", "").withLong("INTENT_USE_TIME", 0).navigation(this, 9);
    }

    /**
     * Stores nothing when there is no recorder. The score passed is the user answer for a correct
     * subjective question, the question's score for a correct objective one, and "0.0" when
     * isCorrect is not 1.
     */
    private void saveRecord(YQQuestion question, String userAnswer, int isCorrect, long answerTime) {
        MockExamDao recorder = this.practiceRecorder;
        if (recorder != null) {
            recorder.saveAnswer(this.exam.getId(), question.getId(), userAnswer, isCorrect, isCorrect == 1 ? question.isSubjective() ? userAnswer : question.getScore() : "0.0", answerTime);
        }
    }

    /**
     * Records the answer on the current page. It credits elapsed time, adds a scene entry for a
     * non-empty answer, rescores into answerMap and categoryScores, and saves the answer. It then
     * submits on the last question or queues a what-0 message to move to the next page after 100
     * ms.
     */
    public void recordAnswer(String userAnswer, int isCorrect) {
        PushTagManager.getInstance().clearTags();
        int currentItem = this.viewPager.getCurrentItem();
        YQQuestion question = this.questions.get(currentItem);
        // Time already stored plus time since lastTimeStamp; e.g. 20 s already stored and 30 s
        // since the last reset gives 50.
        long currentServerTime = (TimeUtils.getInstance().getCurrentServerTime() - this.lastTimeStamp) + question.getAnswerTime();
        long maxTime = 86400;
        long fallbackTime = 60;
        if (currentServerTime >= maxTime) {
            // 答题时长达到一天时按一分钟计
            currentServerTime = fallbackTime;
        }
        question.setAnswerTime(currentServerTime);
        question.getUser_answer().setElapsedTime((int) currentServerTime);
        this.lastTimeStamp = TimeUtils.getInstance().getCurrentServerTime();
        // A question counts as newly answered only when it had no stored answer, so changing an
        // answer does not lower the remaining count again.
        if (TextUtils.isEmpty(question.getUserAnswer())) {
            this.answeredCount++;
        }
        if (!TextUtils.isEmpty(userAnswer)) {
            JSONObject createAnswerJson = AnswerTracker.getInstance().createAnswerJson(question.getId(), userAnswer, (int) currentServerTime, isCorrect);
            this.sceneData.put(createAnswerJson);
            Log.e("套卷", "保存");
        }
        answerMap.put(String.valueOf(question.getId()), AnswerTracker.getInstance().applyScoringWithUserScore(question, isCorrect, lastTimeStamp, userAnswer, categoryScores, answerMap));
        Logger.logInfo("recordAnswer" + isCorrect);
        this.hasSubmittedAnswer = true;
        question.setCorrect(isCorrect);
        saveRecord(question, userAnswer, isCorrect, currentServerTime);
        // Answering the last page submits immediately instead of advancing.
        if (currentItem == this.totalCount - 1) {

            this.submitExam();
        } else {
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = currentItem + 1;
            this.pageHandler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * Rebuilds the layout in the chosen theme the same way applyFontSize does, restores the page,
     * counts and title, and leaves the pause overlay showing.
     */
    public void switchNightMode(boolean isNightModeEnabled) {
        int currentItem = this.viewPager.getCurrentItem();
        super.setNightMode(isNightModeEnabled);
        AppSettings.getInstance().setNightMode(this.isNightMode);
        setContentView(R.layout.activity_exam_exercise_test);
        this.initViews();
        this.pagerAdapter.notifyPageLoaded(currentItem);
        this.pagerAdapter.notifyPageLoaded(currentItem - 1);
        YQPagerAdapterError adapterError = this.pagerAdapter;
        int n = currentItem + 1;
        adapterError.notifyPageLoaded(n);
        this.scrollToPage(currentItem, true);
        this.updateLeftCount();
        this.updateProgressText(n);
        pauseExam();
    }

    /**
     * Shows loading and starts the upload chain at index 0; the chain hides loading when it ends
     * or when an upload fails.
     */
    private void uploadSelectedPhotos(final List<LocalMedia> list) {
        this.showLoading();
        if (!list.isEmpty()) {
            uploadPhoto(0, list.get(0), list);
        }
    }

    /**
     * Photos already at a "map/subjective/" path are skipped by recursing to the next index. Past
     * the last photo the current page gets the list and loading is hidden, as after an upload.
     */
    public void uploadPhoto(int index, LocalMedia photo, final List<LocalMedia> photos) {
        final int nextIndex = index + 1;

        // 已上传过的图片跳过，继续处理下一张
        if (TextUtils.isEmpty(photo.getCompressPath()) || (!TextUtils.isEmpty(photo.getCompressPath()) && !photo.getCompressPath().contains("map/subjective/"))) {
            OssUploader2.getInstance().uploadImage(index, photo, questions.get(viewPager.getCurrentItem())
                    .getId(), TextUtils.isEmpty(photo.getCompressPath()) ? photo.getAndroidQToPath() : photo.getCompressPath(), "map/subjective/", new PhotoUploadCallback(this, photos));
        } else if (nextIndex < photos.size()) {
            uploadPhoto(nextIndex, photos.get(nextIndex), photos);
        } else {
            pagerAdapter.updateSelectedPhotos(viewPager.getCurrentItem(), photos);
            hideLoading();
        }
    }

    /**
     * Finishes at once when no answers were collected. Otherwise it sends one batch entry with
     * exam_id mockExamId, type 6 and the collected data, adding map_id only when missionId is not
     * 0. Success, failure and a JSON error all hide loading and finish.
     */
    private void submitUserScene() {
        if (sceneData.length() == 0) {
            finish();
            return;
        }
        showLoading();
        JSONObject sceneJson = new JSONObject();
        JSONObject requestJson = new JSONObject();
        JSONArray batch = new JSONArray();
        EventPoster.getInstance().postTypeIfLoggedIn("MAP_FINISH_ONE_MOCK");
        try {
            if(missionId!=0){
                sceneJson.put("map_id", missionId);
            }
            sceneJson.put("exam_id", mockExamId);
            sceneJson.put("type", 6);
            sceneJson.put("data", sceneData);
            batch.put(sceneJson);
            requestJson.put("batch", batch);
            YQQuestionSceneRepository.getInstance().userSceneSubmit(requestJson, new YQResponseCallback() {
                @Override
                public void onFailure(ApiError error) {
                    Log.e("套卷", "提交错误：" + error.getMessage());
                    hideLoading();
                    finish();
                }

                @Override
                public void onSuccess() {
                    Log.e("套卷", "提交成功：");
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
     * Drops a pending hideGifRunnable. mainHandler is still null when finish is called before
     * initViews has run, as on onCreate's JSON error path.
     */
    @Override
    public void finish() {
        super.finish();
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacks(this.hideGifRunnable);
        }
    }

    /**
     * Only the neighbours of the current page are reloaded after a pinch font change; errors while
     * reloading are printed and ignored.
     */
    @Override
    public void onFontSizeChanged() {
        try {
            this.pagerAdapter.notifyPageLoaded(this.viewPager.getCurrentItem() - 1);
            this.pagerAdapter.notifyPageLoaded(this.viewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 9 is the answer sheet. No data finishes; result 0 passes the data up and
     * finishes. Result 3 jumps without animation to QUESTION_INDEX, clearing isUserScrolling first
     * so that selection is not timed as a swipe. Request code 188 carries photos picked with
     * PictureSelector, which start the upload chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9) {
            if (data == null) {
                finish();
            } else if (resultCode == 0) {
                setResult(0, data);
                finish();
            } else if (resultCode == 3) {
                this.isUserScrolling = false;
                int intExtra = data.getIntExtra("QUESTION_INDEX", -1);
                YQPagerAdapterError adapterError = this.pagerAdapter;
                if (adapterError != null) {
                    adapterError.notifyPageLoaded(intExtra);
                }
                if (intExtra >= 0 && intExtra < this.pagerAdapter.getCount()) {
                    scrollToPage(intExtra, false);
                }
                if (QuestionSelector.getInstance().isPlainQuestion(this.questions.get(viewPager.getCurrentItem()))) {
                    showChallengeLayout();
                } else {
                    hideChallengeLayout();
                }
            }
        } else if (requestCode == 188 && resultCode == RESULT_OK && data != null) {
            try {
                uploadSelectedPhotos(PictureSelector.obtainMultipleResult(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back never leaves the screen. It pauses when running, hides the overlay when paused with the
     * overlay showing, and pauses again when paused with the overlay hidden, as after the font
     * dialog hid it.
     */
    @Override
    public void onBackPressed() {
        if (!this.isPaused) {
            pauseExam();
        } else if (findViewById(R.id.layout_pause_info).getVisibility() == View.VISIBLE) {
            hidePauseInfo();
        } else {
            pauseExam();
        }
    }

    /**
     * Reads intent extras, builds the layout params and parses the exam before loadQuestions,
     * which needs the exam.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 19000);
        Window window = getWindow();
        // The screen stays on during the exam.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_exam_exercise_test);
        this.emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        this.pageHandler = new ActivityHandler(this);
        this.fromType = getIntent().getIntExtra("FROM_TYPE", 6);
        this.homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        this.isBought = getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false);
        this.extraString = getIntent().getStringExtra("INTENT_EXTRA_STRING");
        if (TextUtils.isEmpty(this.extraString)) {
            this.extraString = MissionSession.getInstance().getExamText();
        }
        this.currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        this.mockMakeUpType = getIntent().getIntExtra("INTENT_MOCK_MAKE_UP", 0);
        this.mockExamId = getIntent().getIntExtra("MOCK_EXAM_ID", 0);
        try {
            // fullParams is full width with a fixed DISPLAY_OFFSET_QUARTER_LEFT height.
            // centeredParams is wrap-content, centered horizontally, and sits
            // DISPLAY_OFFSET_QUARTER_RIGHT from the top.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams3.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
            // The full-width params sit below the fixed-height block whose height is
            // DISPLAY_OFFSET_QUARTER_LEFT.
            layoutParams.topMargin = layoutParams3.height;
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams2.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT ;
            this.centeredParams[0] = layoutParams2;
            this.topParams[0] = layoutParams;
            this.fullParams[0] = layoutParams3;
            // No exam text from either the intent or MissionSession leaves exam null, which
            // loadQuestions turns into an error and finish.
            if (TextUtils.isEmpty(this.extraString)) {
                this.exam = null;
            } else {
                this.exam = YQGsonUtils.fromJson(new JSONObject(this.extraString), YQExam.class);
            }
            YQExam currentExam = this.exam;
            if (currentExam != null) {
                setTrackParam("exam_id", currentExam.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.unknown_error);
            finish();
        }
        this.missionId = getIntent().getIntExtra("MISSION_ID", 0);
        loadQuestions();
        setupFontSizeListener();
    }

    /**
     * Dismisses an open draft dialog so its window is not left attached to the destroyed activity.
     */
    @Override
    public void onDestroy() {
        Dialog dialog = this.draftDialog;
        if (dialog != null && dialog.isShowing()) {
            this.draftDialog.dismiss();
            this.draftDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Any state change, idle included, marks later selections as user-driven.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        this.isUserScrolling = true;
    }

    /**
     * Direction compares the pixel offsets of successive callbacks; e.g. 100 then 250 means moving
     * forward. A zero fractional offset, as when a page settles, only updates lastOffsetPixels.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset != 0.0f) {
            isScrollingForward = lastOffsetPixels < positionOffsetPixels;
        }
        lastOffsetPixels = positionOffsetPixels;
    }

    /**
     * Ignores out-of-range or null pages, then updates the counts, title, doubt icon and page
     * content. A plain selected question shows the challenge layout and leaves the clock running.
     * Otherwise a user scroll credits elapsed time and resets the clock. Moving forward from 2 to
     * 3 credits question 2; moving back from 4 to 3 credits question 4. At the first page, or on a
     * forward move to the last page, the selected question itself is credited.
     */
    @Override
    public void onPageSelected(int page) {

        try {
            if (this.viewPager == null || this.questions == null || page >= this.questions.size() || this.questions.get(page) == null) {
                return;
            }
            this.currentPosition = page;
            updateLeftCount();
            this.pagerAdapter.notifyPageLoaded(page);
            int nextPage = page + 1;
            updateProgressText(nextPage);
            toggleDoubtSign(false);

            if (isUserScrolling) {

                YQQuestion question;
                if (isScrollingForward) {
                    if (page == this.questions.size() - 1) {
                        question = this.questions.get(page);
                    } else if (page == 0) {
                        question = this.questions.get(page);
                    } else {
                        question = this.questions.get(page - 1);
                    }
                } else if (page == 0) {
                    question = this.questions.get(page);
                } else {
                    question = this.questions.get(nextPage);
                }

                if (QuestionSelector.getInstance().isPlainQuestion(this.questions.get(page))) {
                    showChallengeLayout();
                } else {
                    hideChallengeLayout();
                    question.setAnswerTime(TimeUtils.getInstance().getCurrentServerTime() - this.lastTimeStamp + question.getAnswerTime());

                    this.lastTimeStamp = TimeUtils.getInstance().getCurrentServerTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves and closes an open draft dialog whenever the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        Dialog dialog = this.draftDialog;
        if (dialog != null && dialog.isShowing()) {
            this.draftDialog.saveAndDismiss();
        }
    }

    /**
     * Restarts the clock on return, so time spent away, already closed off in onStop, is not
     * credited. When the challenge layout shows, loading is hidden and the button text switches to
     * the update string.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        this.lastTimeStamp = TimeUtils.getInstance().getCurrentServerTime();
        if (this.challengeLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            this.challengeButton.setText(R.string.new_topic_update);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // viewPager is null when loadQuestions ended early, so nothing is refreshed.
        if (this.viewPager == null) {
            return;
        }
        updateProgressText(this.viewPager.getCurrentItem() + 1);
        updateLeftCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.viewPager == null || this.questions == null || this.questions.isEmpty()) {
            return;
        }
        int currentItem = this.viewPager.getCurrentItem();

        YQQuestion question = this.questions.get(currentItem);

        // Credits the time since lastTimeStamp to the current question with the same one-day cap
        // as recordAnswer, e.g. 90000 s becomes 60; the clock restarts afterwards.
        long answerTime = TimeUtils.getInstance().getCurrentServerTime() - this.lastTimeStamp + question.getAnswerTime();
        if (answerTime >= 86400) {
            answerTime = 60;
        }
        question.setAnswerTime(answerTime);
        question.getUser_answer().setElapsedTime((int) answerTime);

        this.lastTimeStamp = TimeUtils.getInstance().getCurrentServerTime();

    }

    // 静态方法，用于获取当前活动的题目列表
    public static ArrayList getQuestions(YQExamExerciseTestActivity activity) {
        return activity.questions;
    }

    // 静态方法，用于获取当前活动的 SubjectAnswerStore 对象
    public static SubjectAnswerStore getSubjectiveTracker(YQExamExerciseTestActivity activity) {
        return activity.subjectiveTracker;
    }

    /**
     * Entry point for retryClickListener's positive button.
     */
    public static void submitSceneFromActivity(YQExamExerciseTestActivity activity) {
        activity.submitUserScene();
    }

    // 获取当前活动的 YQExamExerciseTestPagerAdapter 实例
    public static YQExamExerciseTestPagerAdapter getPagerAdapter(YQExamExerciseTestActivity activity) {
        return activity.pagerAdapter;
    }

    // 获取当前活动的 YQViewPager 实例
    public static YQViewPager getViewPager(YQExamExerciseTestActivity activity) {
        return activity.viewPager;
    }

    /**
     * Used by ActivityHandler for the delayed auto-advance.
     */
    public static void scrollToPageFromHandler(YQExamExerciseTestActivity activity, int page, boolean smoothScroll) {
        activity.scrollToPage(page, smoothScroll);
    }

    public static GifImageView getDoubtSignImage(YQExamExerciseTestActivity activity) {
        return activity.doubtSignImage;
    }

    public static void hidePauseInfoFromDialog(YQExamExerciseTestActivity activity) {
        activity.hidePauseInfo();
    }

    public static void resetExamFromDialog(YQExamExerciseTestActivity activity) {
        activity.resetExam();
    }

    /**
     * retryClickListener reads the exam, the recorder and the draft type through these accessors.
     */
    public static YQExam getExam(YQExamExerciseTestActivity activity) {
        return activity.exam;
    }

    public static MockExamDao getPracticeRecorder(YQExamExerciseTestActivity activity) {
        return activity.practiceRecorder;
    }

    public static String getDraftType(YQExamExerciseTestActivity activity) {
        return activity.draftType;
    }

    /**
     * Posted 3000 ms after the doubt-sign tip appears, to hide it; finish removes it if it is
     * still pending.
     */
    public Runnable hideGifRunnable = new Runnable() {
        @Override
        public void run() {
            YQExamExerciseTestActivity.this.doubtSignImage.setVisibility(View.GONE);
        }
    };


}
