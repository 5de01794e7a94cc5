/*
 * Runs a paged exercise over one exam's questions. onCreate reads the exam JSON and the question
 * list from the intent, or from MissionSession when the intent lacks them. It then shows each
 * question in a ViewPager, and the page's JavaScript reports answers through the prompt callback
 * of createJsPromptClient. recordAnswer scores each answer into the shared categoryScores and
 * answeredMap, charges elapsed server time to questions, and auto-advances. After the last
 * question, or on the sheet button, submitExercise builds a submission JSON and opens the answer
 * sheet with request code 9. The order of calls matters: exam must be parsed before loadQuestions,
 * and init must fill the score maps before any answer arrives.
 */
package com.zalravia.map.exam;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.dialog.YQMockRetryDialog;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.AnswerTracker;
import app.util.QuestionSelector;
import app.util.LocalStore;
import app.util.AppSettings;
import app.util.AppConstants;
import app.mission.popup.FontZoomTouchListener.FontSizeListener;
import app.push.PushTagManager;
import app.user.UserSession;
import app.cache.MockExamDao;
import app.cache.QuestionDao;
import app.cache.DraftRecordStore;
import app.logging.interceptor.Logger;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * ARouter starts this screen through the "/exam/exercise" path. The class answers its own clicks,
 * pager events and font-size changes.
 */
@Route(path = "/exam/exercise")
@SuppressLint("SetJavaScriptEnabled")
public class YQExamExerciseActivity extends YQBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, FontSizeListener {
    private static final int MODE_NONE = 0;
    private static final int MODE_PRACTICE = 2;
    public static final boolean $assertionsDisabled$ = false;
    /**
     * Set by showPausePanel and cleared by hidePausePanel. onBackPressed checks it before anything
     * else.
     */
    private boolean isPaused;
    private YQExam exam;
    private TextView leftQuestionText;
    private ArrayList<YQQuestion> questions;
    /**
     * Built fresh inside submitExercise and reset to empty by restartExercise. It holds the
     * "user_answer" array and the "stats" object sent with the submission.
     */
    private JSONObject userAnswers;
    /**
     * Maps a question id string to the answer object from AnswerTracker. Because it is a
     * LinkedHashMap, the submission lists answers in the order questions were first answered, and
     * re-answering replaces the value without moving it.
     */
    private LinkedHashMap<String, JSONObject> answeredMap;
    private YQViewPager pager;
    private YQExamExercisePagerAdapter pagerAdapter;
    /**
     * An ExerciseHandler that receives the delayed "go to next page" message posted by
     * recordAnswer.
     */
    private Handler handler;

    public int homeworkId;
    /**
     * Grows by one when a question is answered while its stored answer is empty. updateLeftCount
     * shows questionCount minus this value.
     */
    private int answeredCount;
    private boolean isBought;
    /**
     * Equals questions.size(), set in init. recordAnswer compares the current index with
     * questionCount - 1 to decide whether to submit.
     */
    private int questionCount;
    /**
     * The page to open on, from the CURRENT_INDEX extra. initViews uses it only for fromType 12, 4
     * or 5, and only when it is above 0.
     */
    private int startIndex;
    /**
     * Maps each category to an object with "myScore", "totalScore", "type" and "subjective".
     * buildScoreStats builds it, AnswerTracker updates it, and submitExercise sums it.
     */
    private LinkedHashMap<String, JSONObject> categoryScores;
    private MockExamDao mockManager;
    /**
     * Read from the FROM_TYPE extra, defaulting to 6. Its values 4, 5, 12 and 13 select mock
     * storage, the draft key and the exit behaviour.
     */
    private int fromType;
    private int mockMakeUp;
    private int missionId;
    /**
     * Start of the exercise in epoch seconds. submitExercise subtracts it from the current seconds
     * to get use_time.
     */
    private long startTime;
    private TextView doubtSignView;
    /**
     * Index of the selected page, updated in onPageSelected. The doubt mark and the draft dialog
     * act on this question.
     */
    private int currentPosition;
    /**
     * Created in initViews, this handler runs hideDoubtHintTask. finish removes any pending run.
     */
    private Handler uiHandler;
    private GifImageView doubtSignGif;
    private YQDraftDialog draftDialog;
    /**
     * Set by initDraftType and concatenated with the exam id to key drafts. When fromType is not
     * 4, 12 or 13 it stays null, and Java string concatenation then begins the key with "null".
     */
    private String draftType;
    private RelativeLayout newTopicLayout;
    private Button newTopicButton;
    /**
     * Server time of the last moment answer time was charged. Each charge adds now minus this
     * value to a question's answer time, then resets it.
     */
    private long lastAnswerTimestamp;
    private String examJson;
    /**
     * The pixel offset from the previous onPageScrolled call. It starts at -1, so the first
     * non-zero scroll counts as forward.
     */
    private int lastPageOffset = -0x1;
    /**
     * Direction of the latest scroll. onPageSelected uses it to pick which page gets charged time.
     */
    private boolean scrollingForward = true;
    /**
     * Turned on by any pager scroll-state change. It is turned off before the jump back from the
     * answer sheet.
     */
    private boolean isUserScrolling = false;

    public int viewState = 0;

    /**
     * These one-element holders are filled in onCreate with the top, main and full layout
     * parameters.
     */
    public RelativeLayout.LayoutParams[] topParams = new RelativeLayout.LayoutParams[0x1];
    public RelativeLayout.LayoutParams[] mainParams = new RelativeLayout.LayoutParams[0x1];
    public RelativeLayout.LayoutParams[] fullParams = new RelativeLayout.LayoutParams[0x1];

    /**
     * Set by the first recordAnswer. It chooses between the save and plain exit labels in
     * updateExitText.
     */
    private boolean hasAnswered = false;

    /**
     * Consumes every touch on the pause overlay, so taps on it never reach the pager underneath.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View view, MotionEvent touch) {
            return true;
        }
    };

    /**
     * When the clicked view has the navigation id, this deletes the stored mock answers, doubt
     * marks and drafts for this exam. Any other click in the dialog only finishes the screen.
     */
    private YQMockRetryDialog.OnDialogClickListener retestListener = new YQMockRetryDialog.OnDialogClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.navigation) {
                YQExamExerciseActivity.getMockManager(YQExamExerciseActivity.this).deleteAnswers(YQExamExerciseActivity.getExam(YQExamExerciseActivity.this).getId());
                QuestionDao.getInstance().removeExamDoubts(YQExamExerciseActivity.getExam(YQExamExerciseActivity.this).getId());
                DraftRecordStore.getInstance().deleteDraftsByType(YQExamExerciseActivity.getDraftType(YQExamExerciseActivity.this) + YQExamExerciseActivity.getExam(YQExamExerciseActivity.this).getId());
            }
            YQExamExerciseActivity.this.finish();
        }
    };

    /**
     * Posted 3000 ms after showDoubtHint starts the GIF, it hides the hint.
     */
    public Runnable hideDoubtHintTask = new Runnable() {
        @Override
        public void run() {
            YQExamExerciseActivity.getDoubtSignGif(YQExamExerciseActivity.this).setVisibility(View.GONE);
        }
    };

    /**
     * Clears each question's answer and score, resets the answer count and the score maps, and
     * returns to the first page. It then deletes the drafts and, for mock make-up 2 in types 12, 4
     * and 5, the stored answers.
     */
    private void restartExercise() {
        for (YQQuestion question : questions) {
            question.setUserAnswer("");
            question.setUserScore(this.getString(R.string.decimal_format5));
            question.setCorrect(0);
        }

        answeredCount = 0;
        userAnswers = new JSONObject();

        // Pages are redrawn so the cleared answers no longer show.
        pagerAdapter.notifyDataSetChanged();

        scrollToPage(0, true);

        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);
        // A fresh answeredMap and categoryScores are built here, so scores from before the restart
        // never reach the next submission.
        buildScoreStats();

        if (fromType == 12 || fromType == 4 || fromType == 5) {
            if (mockMakeUp == 2) {
                mockManager.deleteAnswers(exam.getId());
            }
        }
        DraftRecordStore.getInstance().deleteDraftsByType(draftType + exam.getId());
    }

    /**
     * Sums each category's totalScore and myScore, and splits myScore into subjective and
     * objective by the "subjective" flag. Every sum is multiplied by exam.getScoreRate(). For
     * example, with totalScore 10 and rate 1.5, the submitted total is 15. The result is wrapped
     * with exam_id and the user token, and sent to the answer sheet.
     */
    private void submitExercise() {
        JSONObject rootJson = new JSONObject();
        userAnswers = new JSONObject();

        double totalScore = 0.0;
        double myScore = 0.0;

        double subjectiveScore = 0.0;
        double objectiveScore = 0.0;

        JSONArray scoreDetails = new JSONArray();
        JSONArray userAnswersArray = new JSONArray();

        JSONObject statsJson = new JSONObject();

        try {
            // Answer objects are copied into the array in the map's insertion order.
            for (JSONObject answerObj : answeredMap.values()) {
                userAnswersArray.put(answerObj);
            }

            for (JSONObject category : categoryScores.values()) {
                double categoryTotal = category.optDouble("totalScore");
                double categoryMy = category.optDouble("myScore");
                totalScore += categoryTotal;
                myScore += categoryMy;

                // A category counts as subjective or objective by the flag that buildScoreStats
                // copied from its first question.
                if (category.optBoolean("subjective")) {
                    subjectiveScore += category.optDouble("myScore");
                } else {
                    objectiveScore += category.optDouble("myScore");
                }

                // Locale.US symbols keep '.' as the decimal separator, so Double.parseDouble can
                // read the formatted text back. Under a comma locale, parsing would throw.
                DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format2), DecimalFormatSymbols.getInstance(Locale.US));

                if (exam != null) {
                    double scoreRate = exam.getScoreRate();
                    double myScaled = Double.parseDouble(df.format(categoryMy * scoreRate));

                    // The scaled values are written into the same objects held by categoryScores,
                    // replacing the raw sums there.
                    category.put("totalScore", categoryTotal * scoreRate);
                    category.put("myScore", myScaled);
                }

                scoreDetails.put(category);
            }

            // The overall scores are rounded with the same pattern as the category scores after
            // being multiplied by the rate.
            DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format2), DecimalFormatSymbols.getInstance(Locale.US));

            if (exam != null) {
                double scoreRate = exam.getScoreRate();

                double finalMyScore = Double.parseDouble(df.format(myScore * scoreRate));
                double finalSubjective = Double.parseDouble(df.format(subjectiveScore * scoreRate));
                double finalObjective = Double.parseDouble(df.format(objectiveScore * scoreRate));

                statsJson.put("totalScore", totalScore * scoreRate);
                statsJson.put("total_score", exam.getTotalScore() * scoreRate);
                statsJson.put("title", exam.getName());
                rootJson.put("exam_id", exam.getId());

                statsJson.put("subjectiveScore", finalSubjective);
                statsJson.put("objectiveScore", finalObjective);
                statsJson.put("myScore", finalMyScore);
            }

            statsJson.put("scoreDetail", scoreDetails);
            // Elapsed whole seconds since startTime.
            statsJson.put("use_time", (System.currentTimeMillis() / 1000L) - startTime);

            userAnswers.put("user_answer", userAnswersArray);
            userAnswers.put("stats", statsJson);

            rootJson.put("data", userAnswers);
            rootJson.put("token", UserSession.getInstance().getToken());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Time since the last charge goes to the page on screen before the questions are synced,
        // so the final page's time is counted too.
        int index = pager.getCurrentItem();
        YQQuestion currentQuestion = questions.get(index);

        long delta = TimeUtils.getInstance().getCurrentServerTime() - lastAnswerTimestamp;
        currentQuestion.setAnswerTime(currentQuestion.getAnswerTime() + delta);
        lastAnswerTimestamp = TimeUtils.getInstance().getCurrentServerTime();

        // Pushes the questions, with their updated answer times, to the session before leaving.
        MissionSession.getInstance().setQuestionsAndSync(questions);

        // The exam is passed again as Gson JSON. The title falls back to the TITLE_NAME extra when
        // exam is null.
        navigateToAnswerSheet(
                fromType,
                rootJson.toString(),
                missionId,
                YQGsonUtils.toJson(exam),
                getIntent().getIntExtra("MOCK_GROUP_ID", 0),
                getIntent().getIntExtra("MOCK_EXAM_ID", 0),
                getIntent().getLongExtra("END_TIME", 0L),
                (System.currentTimeMillis() / 1000L) - startTime,
                exam == null ? getIntent().getStringExtra("TITLE_NAME") : exam.getName(),
                isBought
        );
    }

    /**
     * With action false, this only draws the icon for the mark stored in QuestionDao. With action
     * true, it flips the stored mark, shows a toast chosen by the old state, and draws the icon
     * for the new state. For example, if the question was marked, the unsigned icon is drawn and
     * the mark is removed.
     */
    private void toggleDoubtSign(boolean action) {
        YQQuestion q = questions.get(currentPosition);
        boolean isMarked = QuestionDao.getInstance().hasDoubtSign(exam.getId(), q.getId());

        TypedValue tv = new TypedValue();
        int colorAttr = R.attr.act_doubt_signed_exam;

        if (! action) {
            int resId = isMarked ? R.attr.act_doubt_signed_exam : R.attr.act_doubt_unsign_exam;
            getTheme().resolveAttribute(resId, tv, true);
        }

        // The question's flag is synced to storage first. A toggle then overwrites it with the new
        // state.
        q.setHasDoubt(isMarked);

        if (action) {
            String msg = isMarked ? getString(R.string.doubt_sign_failure) : getString(R.string.doubt_sign_success);
            showToast(msg);

            int resId = isMarked ? R.attr.act_doubt_unsign_exam : colorAttr;
            getTheme().resolveAttribute(resId, tv, true);

            if (isMarked) {
                QuestionDao.getInstance().removeDoubtSign(exam.getId(), q.getId());
                q.setHasDoubt(false);
            } else {
                QuestionDao.getInstance().addDoubtSign(exam.getId(), q.getId());
                q.setHasDoubt(true);
            }
        }

        // Places the resolved drawable above the text of the doubt button.
        doubtSignView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, tv.resourceId, 0, 0);
    }

    /**
     * Plays the doubt-mark GIF once per stored preference, then sets the flag so later calls
     * return at once.
     */
    private void showDoubtHint() {
        boolean shown = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_DOUBT_SIGN", false);
        if (shown) {
            return;
        }

        doubtSignGif.setVisibility(View.VISIBLE);
        GifDrawable gif = (GifDrawable) doubtSignGif.getDrawable();
        gif.start();

        uiHandler.postDelayed(hideDoubtHintTask, 3000L);

        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_DOUBT_SIGN", true);
    }

    private void hideNewTopicBubble() {
        newTopicLayout.setVisibility(View.GONE);
    }

    /**
     * Types 12 and 13 use the mock draft key, and type 4 uses the exam-paper key. Any other type
     * leaves draftType as it was.
     */
    private void initDraftType() {
        if (fromType != 12 && fromType != 13) {
            if (fromType == 4)
                draftType = "DRAFT_TYPE_EXAM_PAPER";
        } else {
            draftType = "DRAFT_TYPE_MOCK";
        }
    }

    /**
     * Prefers the intent's question list and falls back to MissionSession. A null or empty list
     * shows an error and finishes. exam must already be set, because doubt flags are looked up by
     * exam id.
     */
    private void loadQuestions() {
        ArrayList<YQQuestion> list = getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");
        if (list == null)
            list = MissionSession.getInstance().getRenderableQuestions();

        questions = list;

        if (questions == null || questions.isEmpty()) {
            this.showToastRes(R.string.unknown_error);
            finish();
            return;
        }

        for (int i = 0x0; i < questions.size(); i++) {
            YQQuestion q = questions.get(i);
            q.setHasDoubt(QuestionDao.getInstance().hasDoubtSign(exam.getId(), q.getId()));
        }

        // init creates the pager, which the bubble check below reads.
        init(); // views, pager and score stats

        // timestamps
        lastAnswerTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        startTime = System.currentTimeMillis() / 1000L;

        // Drafts are keyed by draftType, so it must be set before the draft button or exit paths
        // run.
        initDraftType();

        // new topic bubble logic
        YQQuestion current = questions.get(pager.getCurrentItem());
        if (QuestionSelector.getInstance().isPlainQuestion(current)) {
            showNewTopicBubble();
        } else {
            hideNewTopicBubble();
        }
    }

    /**
     * Creates one entry per category, the first time that category appears. Each question's score
     * is added to its category's running total. For example, scores "2" and "3.5" in one category
     * give 2.0, then 2.0 + 3.5 = 5.5. A score string that Double.parseDouble rejects throws, and
     * the catch leaves all later questions out of the totals.
     */
    private void buildScoreStats() {
        try {
            answeredMap = new LinkedHashMap<>();
            categoryScores = new LinkedHashMap<>();
            LinkedHashMap<String, JSONObject> knowledgeCounts = new LinkedHashMap<>();

            for (int i = 0; i < questions.size(); i++) {
                YQQuestion q = questions.get(i);
                JSONObject typeObj = new JSONObject();

                // Only the first question of a category sets its "subjective" flag and type.
                if (! categoryScores.containsKey(q.getCategory())) {
                    typeObj.put("myScore", 0.0);
                    typeObj.put("totalScore", 0.0);
                    typeObj.put("type", q.getCategory());
                    typeObj.put("subjective", q.isSubjective());
                    categoryScores.put(q.getCategory(), typeObj);
                }

                if (! TextUtils.isEmpty(q.getKnowledge()) && ! knowledgeCounts.containsKey(q.getKnowledge())) {
                    JSONObject knowledgeObj = new JSONObject();
                    knowledgeObj.put("score", 0);
                    knowledgeObj.put("type", q.getKnowledge());
                    knowledgeCounts.put(q.getKnowledge(), typeObj);
                }

                // The running total is rounded with the two-decimal pattern before the next score
                // is added.
                double currentTotal = categoryScores.get(q.getCategory()).optDouble("totalScore");

                DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format2), DecimalFormatSymbols.getInstance(Locale.US));
                double totalRounded = Double.parseDouble(df.format(currentTotal));

                categoryScores.get(q.getCategory()).put("totalScore", totalRounded + Double.parseDouble(q.getScore()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views, creates the adapter and the uiHandler, and attaches this activity as the page
     * listener. toggleNightMode calls it again after re-inflating the layout, so every view
     * reference and the adapter are replaced.
     */
    private void initViews() {
        uiHandler = new Handler();

        newTopicLayout = (RelativeLayout) findViewById(R.id.rl_challenge_new_topic);
        newTopicButton = (Button) findViewById(R.id.btn_challenge_new_topic);

        // The pause overlay swallows touches while it is visible.
        findViewById(R.id.layout_pause_info).setOnTouchListener(touchBlocker);

        findViewById(R.id.layout_center).setVisibility(View.GONE);

        doubtSignGif = (GifImageView) findViewById(R.id.doubt_sign_image);
        showDoubtHint();

        doubtSignView = (TextView) findViewById(R.id.doubt_sign);
        leftQuestionText = (TextView) findViewById(R.id.text_left_question);

        pager = (YQViewPager) findViewById(R.id.pager_exam_exercise);
        pagerAdapter = new YQExamExercisePagerAdapter(this, questions);

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        ((TextView) findViewById(R.id.continue_challenge)).setText(R.string.continue_exercise);
        ((TextView) findViewById(R.id.exit)).setText(R.string.exit_exercise);

        // Only these types jump to the start index from the intent. The other types always open on
        // page 0.
        if (fromType == 12 || fromType == 4 || fromType == 5) {
            if (startIndex > 0x0) {
                scrollToPage(startIndex, true);
            }
        }

        // Draws the doubt icon for currentPosition without changing the stored mark.
        toggleDoubtSign(false);
    }

    /**
     * Starts the answer sheet with request code 9, which onActivityResult matches. The course name
     * and use time are always sent empty.
     */
    private void navigateToAnswerSheet(
            int fromType,
            String submitData,
            int missionId,
            String extraString,
            int mockGroupId,
            int mockExamId,
            long endTime,
            long answerLength,
            String title,
            boolean isBought
    ) {
        ARouter
                .getInstance()
                .build("/explain/variety_answer_sheet")
                .withInt("FROM_TYPE", fromType)
                .withBoolean("IS_ANSWER_FINISHED", false)
                .withString("INTENT_EXAM_SUBMIT", submitData)
                .withInt("MISSION_ID", missionId)
                .withString("INTENT_EXTRA_STRING", extraString)

                .withInt("MOCK_GROUP_ID", mockGroupId)
                .withInt("MOCK_EXAM_ID", mockExamId)
                .withInt("INTENT_MOCK_MAKE_UP", mockMakeUp)

                .withInt("UNANSWERED_COUNT", questionCount)
                .withLong("END_TIME", endTime)
                .withLong("ANSWER_LENGTH", answerLength)

                .withString("TITLE_NAME", title)
                .withInt("HOMEWORK_ID", homeworkId)

                .withBoolean("INTENT_IS_BOUGHT", isBought)
                .withString("INTENT_COURSE_NAME", "")
                .withLong("INTENT_USE_TIME", 0L)
                .navigation(this, 9);
    }

    /**
     * Shows how many questions are still unanswered.
     */
    private void updateLeftCount() {
        leftQuestionText.setText(String.valueOf(questionCount - answeredCount));
    }

    /**
     * Does nothing until the pager and questions exist, or when the page is past the last
     * question.
     */
    private void scrollToPage(int page, boolean animate) {
        if (pager == null || questions == null) {
            return;
        }

        if (page >= questions.size()) {
            return;
        }

        if (animate) {
            pager.setCurrentItem(page);
        } else {
            pager.setCurrentItem(page, false);
        }
    }

    /**
     * Adds the retry dialog with status 3 and retestListener. commitAllowingStateLoss lets it be
     * added even after the activity state has been saved.
     */
    private void showRetestDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        YQMockRetryDialog dialog = new YQMockRetryDialog();

        Bundle args = new Bundle();
        args.putInt("MOCK_MAKE_UP_STATUS", 3);
        dialog.setArguments(args);

        dialog.setOnDialogClickListener(retestListener);

        ft.add(dialog, "retestBuyDialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the new-topic layout with its continue button hidden.
     */
    private void showNewTopicBubble() {
        newTopicLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
    }

    /**
     * The index is expected to be 1-based. Callers pass the position + 1, giving titles such as
     * "3/20".
     */
    private void updateProgressText(int index) {
        try {
            setTitleString(index + "/" + questions.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores answers only when a MockExamDao exists, which happens only for types 12, 4 and 5. The
     * stored score is the question's score when scoreFlag is 1, and "0.0" otherwise.
     */
    private void saveAnswerRecord(YQQuestion question, String answer, int scoreFlag, long time) {
        if (mockManager != null) {
            mockManager.saveAnswer(
                    exam.getId(),
                    question.getId(),
                    answer,
                    scoreFlag,
                    scoreFlag == 1 ? question.getScore() : "0.0",
                    time
            );
        }
    }

    /**
     * Resets counters, builds the views, then builds the score maps. The mock DAO is created only
     * for types 12, 4 and 5.
     */
    private void init() {
        answeredCount = 0;
        questionCount = questions.size();

        initViews();
        buildScoreStats();

        if (fromType == 12 || fromType == 4 || fromType == 5) {
            mockManager = new MockExamDao();
        }
    }

    /**
     * These static accessors give the handler and the inner classes access to private fields.
     */
    public static YQViewPager getPager(YQExamExerciseActivity activity) {
        return activity.pager;
    }

    public static void scrollToPageOf(YQExamExerciseActivity activity, int page, boolean animate) {
        activity.scrollToPage(page, animate);
    }

    public static YQExam getExam(YQExamExerciseActivity activity) {
        return activity.exam;
    }

    public static MockExamDao getMockManager(YQExamExerciseActivity activity) {
        return activity.mockManager;
    }

    public static String getDraftType(YQExamExerciseActivity activity) {
        return activity.draftType;
    }

    public static GifImageView getDoubtSignGif(YQExamExerciseActivity activity) {
        return activity.doubtSignGif;
    }

    private void hidePausePanel() {
        findViewById(R.id.layout_pause_info).setVisibility(View.GONE);

        isPaused = false;
    }

    /**
     * Hides the soft keyboard before showing the pause overlay.
     */
    private void showPausePanel() {
        hideSoftInput(getWindow().getDecorView().getWindowToken());

        isPaused = true;
        findViewById(R.id.layout_pause_info).setVisibility(View.VISIBLE);
    }

    /**
     * Page JavaScript calls prompt with a message and a JSON payload. An "image" message opens the
     * image at the payload's url. Any other message is taken as an answer with "answer" and
     * "correct" fields. The prompt is always cancelled and true is returned, so the WebView never
     * shows its own dialog. Bad JSON only cancels.
     */
    public WebChromeClient createJsPromptClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsPrompt(
                    WebView webView,
                    String event,
                    String message,
                    String payload,
                    JsPromptResult result
            ) {
                try {
                    JSONObject json = new JSONObject(payload);

                    if ("image".equals(message)) {
                        String imageUrl = json.optString("url");
                        YQExamExerciseActivity.this.openQuestionImage(
                                "YQExamExerciseActivity",
                                imageUrl
                        );
                        result.cancel();
                    } else {
                        String userAnswer = json.optString("answer");
                        int score = json.optInt("correct");
                        YQExamExerciseActivity.this.recordAnswer(userAnswer, score);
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

    /**
     * Charges elapsed time to the current question, scores it through AnswerTracker, stores the
     * result and the mock record, then moves on. For example, with 10 questions, answering index 9
     * submits. Answering index 3 posts a message with arg1 4, which switches pages after 100 ms.
     */
    public void recordAnswer(String userAnswer, int score) {
        PushTagManager.getInstance().onAnswerRecorded();

        int idx = pager.getCurrentItem();
        YQQuestion currentQuestion = questions.get(idx);

        long deltaTime = TimeUtils.getInstance().getCurrentServerTime() - lastAnswerTimestamp;
        currentQuestion.setAnswerTime(currentQuestion.getAnswerTime() + deltaTime);
        lastAnswerTimestamp = TimeUtils.getInstance().getCurrentServerTime();

        // The count grows only while the question's stored answer is empty.
        if (TextUtils.isEmpty(currentQuestion.getUserAnswer())) {
            answeredCount++;
        }

        JSONObject result = AnswerTracker
                .getInstance()
                .applyScoringWithUserScore(
                        currentQuestion,
                        score,
                        lastAnswerTimestamp,
                        userAnswer,
                        categoryScores,
                        answeredMap
                );

        // Keying by question id means re-answering replaces the earlier entry.
        answeredMap.put(String.valueOf(currentQuestion.getId()), result);

        Logger.logInfo("recordAnswer" + score);

        hasAnswered = true;

        currentQuestion.setCorrect(score);
        saveAnswerRecord(currentQuestion, userAnswer, score, deltaTime);

        // The last page submits at once instead of advancing.
        if (idx == questionCount - 1) {
            submitExercise();
        } else {
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = idx + 1;
            handler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * A label of exactly 4 characters is shown plain. For a longer label, characters from index 4
     * to the end get the themed grey colour and a smaller size.
     */
    public void updateExitText() {
        String text = this.getString(hasAnswered ? R.string.exit_practice_save : R.string.exit_the_answer);

        if (text.length() == 4) {
            ((TextView) findViewById(R.id.exit)).setText(text);
            return;
        }

        TypedValue color = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, color, true);

        TextView exitText = (TextView) findViewById(R.id.exit);

        CharSequence spannable = TextSpanUtils.getInstance().applyColorAndSmallSize(
                this,
                text,
                4,
                text.length(),
                color
        );

        exitText.setText(spannable);
    }

    /**
     * Switches the theme, re-inflates the layout and rebinds the views. It then reloads the
     * current page and both neighbours, returns to the same page, and leaves the pause overlay
     * open.
     */
    public void toggleNightMode(boolean enabled) {
        int page = pager.getCurrentItem();

        // setNightMode updates isNightMode, which is then saved to AppSettings.
        super.setNightMode(enabled);
        AppSettings.getInstance().setNightMode(isNightMode);

        setContentView(R.layout.activity_exam_exercise);

        initViews();

        pagerAdapter.notifyPageLoaded(page);
        pagerAdapter.notifyPageLoaded(page - 1);
        pagerAdapter.notifyPageLoaded(page + 1);

        scrollToPage(page, true);

        updateLeftCount();
        updateProgressText(page + 1);

        showPausePanel();
    }

    /**
     * Removes a pending hide task, so it cannot run after the activity closes.
     */
    @Override
    public void finish() {
        super.finish();

        if (uiHandler != null) {
            uiHandler.removeCallbacks(this.hideDoubtHintTask);
        }
    }

    /**
     * Only the neighbouring pages are reloaded for the new font size. Errors from page indexes out
     * of range are caught.
     */
    @Override
    public void onFontSizeChanged() {
        try {
            pagerAdapter.notifyPageLoaded(pager.getCurrentItem() - 1);
            pagerAdapter.notifyPageLoaded(pager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the answer sheet's result. Missing data finishes the screen. Result code 0 passes
     * the data back and finishes. Code 3 jumps to the QUESTION_INDEX chosen on the sheet. Other
     * codes leave the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9) {
            if (data == null) {
                finish();
                return;
            }

            if (resultCode != 0x0) {
                if (resultCode == 0x3) {
                    isUserScrolling = false;
                    int questionIndex = data.getIntExtra("QUESTION_INDEX", -1);

                    if (pagerAdapter != null) {
                        pagerAdapter.notifyPageLoaded(questionIndex);
                    }

                    // The default of -1, or an index past the adapter's count, skips the jump.
                    if (questionIndex >= 0 && questionIndex < pagerAdapter.getCount()) {
                        scrollToPage(questionIndex, false);
                    }

                    YQQuestion question = questions.get(pager.getCurrentItem());
                    if (QuestionSelector.getInstance().isPlainQuestion(question)) {
                        showNewTopicBubble();
                    } else {
                        hideNewTopicBubble();
                    }
                }
            } else {
                setResult(0, data);
                finish();
            }
        }
    }

    /**
     * When paused with the overlay visible, back only closes the overlay. Otherwise, stored mock
     * answers for types 4, 5 and 12, or for make-up 2, bring up the retry dialog. With no stored
     * answers, back clears doubt marks and drafts, then finishes.
     */
    @Override
    public void onBackPressed() {
        if (isPaused) {
            if (findViewById(R.id.layout_pause_info).getVisibility() == View.VISIBLE) {
                hidePausePanel();
            } else {
                QuestionDao.getInstance().removeExamDoubts(exam.getId());
                DraftRecordStore.getInstance().deleteDraftsByType(draftType + exam.getId());

                finish();
            }
            return;
        }

        if (fromType == 4 || fromType == 5 || fromType == 12 || mockMakeUp == 2) {
            if (mockManager != null && mockManager.hasAnswered(exam.getId())) {
                showRetestDialog();
                // When the new-topic bubble is showing, an empty answer scored 0 is recorded for
                // the current page.
                if (newTopicLayout.getVisibility() == View.VISIBLE) {
                    recordAnswer("", 0);
                }
                return;
            }
        }

        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            recordAnswer("", 0);
        }

        QuestionDao.getInstance().removeExamDoubts(exam.getId());
        DraftRecordStore.getInstance().deleteDraftsByType(draftType + exam.getId());
        finish();
    }

    /**
     * Routes each button by view id. Exactly one branch runs per click.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        // When mock answers are already stored, pausing also updates the exit label.
        if (id == R.id.button_pause) {
            showPausePanel();

            if (fromType == 4 || fromType == 5 || fromType == 12 || mockMakeUp == 2) {
                if (mockManager != null && mockManager.hasAnswered(exam.getId())) {
                    updateExitText();
                }
            }
            return;
        }

        if (id == R.id.continue_challenge) {
            hidePausePanel();
            return;
        }

        if (id == R.id.restart) {
            restartExercise();
            return;
        }

        // When mock answers are already stored, exit opens the retry dialog instead of clearing
        // data and finishing.
        if (id == R.id.exit) {
            if (fromType == 4 || fromType == 5 || fromType == 12 || mockMakeUp == 2) {
                if (mockManager != null && mockManager.hasAnswered(exam.getId())) {
                    updateExitText();
                    showRetestDialog();
                    return;
                }
            }

            QuestionDao.getInstance().removeExamDoubts(exam.getId());
            DraftRecordStore.getInstance().deleteDraftsByType(draftType + exam.getId());

            finish();
            return;
        }

        if (id == R.id.night_mode) {
            toggleNightMode(! isNightMode);
            return;
        }

        if (id == R.id.font_adjust) {
            showPinchTutorialDialog();
            return;
        }

        // checkFastClick drops a repeated tap, so a double tap submits only once.
        if (id == R.id.sheet) {
            if (checkFastClick()) {
                return;
            }

            submitExercise();
            return;
        }

        if (id == R.id.doubt_sign) {
            if (checkFastClick()) {
                return;
            }

            toggleDoubtSign(true);
            return;
        }

        // Opens a draft dialog only when none is showing. The draft is keyed by the current
        // question id and by draftType plus the exam id.
        if (id == R.id.draft_paper) {
            if (draftDialog == null || ! draftDialog.isShowing()) {
                draftDialog = new YQDraftDialog(this);
                draftDialog.setDraft(
                        String.valueOf(questions.get(currentPosition).getId()),
                        draftType + exam.getId()
                );
                draftDialog.showWithAnimation();
            }
            return;
        }

        // Runs the app upgrade check from the new-topic button. onRestart clears the loading state
        // it leaves behind.
        if (id == R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, true);
            return;
        }
    }

    /**
     * Reads the intent extras, builds the layout parameters, and parses the exam. It finishes
     * early on a parse error or a null exam, and only then loads the questions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 19000);

        // The screen stays on while answering.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_exam_exercise);

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        handler = new ExerciseHandler(this);

        // 6 is the default when FROM_TYPE is absent.
        fromType = getIntent().getIntExtra("FROM_TYPE", 6);
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        isBought = getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false);

        // The exam JSON comes from the intent, or from MissionSession when the intent holds none.
        examJson = getIntent().getStringExtra("INTENT_EXTRA_STRING");
        if (TextUtils.isEmpty(examJson)) {
            examJson = MissionSession.getInstance().getExamText();
        }

        startIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        mockMakeUp = getIntent().getIntExtra("INTENT_MOCK_MAKE_UP", 0);

        try {
            // The full parameters get a fixed height and the top parameters a fixed top margin,
            // both from AppConstants. The main parameters' top margin equals the full height, so
            // the main area starts below it.
            RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams fullParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            fullParam.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
            topParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topParam.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
            mainParam.topMargin = fullParam.height;

            topParams[0] = topParam;
            mainParams[0] = mainParam;
            fullParams[0] = fullParam;

            // An empty exam JSON leaves exam null, and the check below then finishes the screen.
            if (TextUtils.isEmpty(examJson)) {
                exam = null;
            } else {
                JSONObject json = new JSONObject(examJson);
                exam = YQGsonUtils.fromJson(json, YQExam.class);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            this.showToastRes(R.string.unknown_error);
            finish();
            return;
        }

        if (exam != null) {
            setTrackParam("exam_id", exam.getId());
        } else {
            this.showToastRes(R.string.unknown_error);
            finish();
            return;
        }

        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        // loadQuestions runs last, because it reads exam, fromType, mockMakeUp and the intent.
        loadQuestions();
    }

    /**
     * Dismisses the draft dialog so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Any state change, including settling and idle, marks the scroll as user-driven.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        isUserScrolling = true;
    }

    /**
     * The direction comes from comparing the new pixel offset with the previous one, and only
     * while mid-scroll. For example, offsets 120 then 300 mean forward.
     */
    @Override
    public void onPageScrolled(int position, float offsetFraction, int offsetPixels) {
        if (offsetFraction != 0) {
            scrollingForward = (lastPageOffset < offsetPixels);
        }
        lastPageOffset = offsetPixels;
    }

    /**
     * Records the position, refreshes the count, page and title, and redraws the doubt icon. After
     * a user scroll, it shows or hides the bubble and may charge elapsed time.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            if (pager == null || questions == null || position >= questions.size())
                return;

            if (questions.get(position) == null)
                return;

            currentPosition = position;
            updateLeftCount();

            pagerAdapter.notifyPageLoaded(position);
            updateProgressText(position + 1);

            toggleDoubtSign(false);

            if (isUserScrolling) {
                // The elapsed time is charged to the page that was just left
                YQQuestion q;
                // Going forward charges the page just left (position - 1). The first and last
                // pages charge themselves. Going backward charges position + 1, except at page 0.
                // For example, moving forward from page 3 to 4 charges page 3.
                if (scrollingForward) {
                    if (position == questions.size() - 1)
                        q = questions.get(position);
                    else if (position == 0)
                        q = questions.get(position);
                    else
                        q = questions.get(position - 1);
                } else {
                    if (position == 0)
                        q = questions.get(position);
                    else
                        q = questions.get(position + 1);
                }

                // On a plain question, the bubble shows and no time is charged.
                // lastAnswerTimestamp is left alone, so that gap goes into the next charge.
                if (QuestionSelector.getInstance().isPlainQuestion(questions.get(position))) {
                    showNewTopicBubble();
                } else {
                    hideNewTopicBubble();
                    long delta = TimeUtils.getInstance().getCurrentServerTime() - lastAnswerTimestamp;
                    q.setAnswerTime(q.getAnswerTime() + delta);
                    lastAnswerTimestamp = TimeUtils.getInstance().getCurrentServerTime();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the open draft when the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.saveAndDismiss();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // On return from elsewhere, the loading left by the upgrade check is cleared.
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            // The new-topic button label is replaced as well.
            newTopicButton.setText(R.string.new_topic_update);
        }
    }

    /**
     * Refreshes the title and remaining count each time the screen becomes visible. The pager is
     * null when onCreate finished early.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (pager == null) {
            return;
        }

        int page = pager.getCurrentItem() + 1;
        updateProgressText(page);
        updateLeftCount();
    }

    // Moves on to the next page only if the user is still on the answered one
    public static class ExerciseHandler extends Handler {
        /**
         * The weak reference keeps a queued message from holding the activity in memory.
         */
        public WeakReference<YQExamExerciseActivity> activityRef;

        public ExerciseHandler(YQExamExerciseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 is the target page. The pager advances only if it is still on the answered
            // page, arg1 - 1. Once the activity is gone, get() returns null and the resulting
            // exception is caught.
            if (msg.what == 0) {
                try {
                    int current = YQExamExerciseActivity.getPager(activityRef.get()).getCurrentItem();
                    if (current == msg.arg1 - 1) {
                        YQExamExerciseActivity.scrollToPageOf(activityRef.get(), msg.arg1, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
