/*
 * Runs a timed mock exam in two phases over a ViewPager of questions passed in the launching
 * Intent. In the answer phase each page reports answers through a JavaScript prompt that
 * createJsPromptClient parses into saveAnswer, which records time, persists the answer and moves
 * to the next page; reaching the end opens an answer-sheet screen with request code 9 whose result
 * comes back to onActivityResult. A Timer posts a tick to ExamHandler every second, which counts
 * remainingTime down and submits directly when it reaches 0. After a successful submission with
 * scoring time left, or when the sheet returns RESULT_OK, startSubjectivePhase reloads the pager
 * with only the subjective questions, whose self-scores arrive through the same prompt into
 * applyScore. The flags submitted, sheetOpened, pendingAdvance, subjectivePhase and reviewMode are
 * shared by the pager callbacks, the handlers and the submit path, and decide whether a page
 * advances, the sheet opens or a request is sent.
 */
package com.zalravia.mock.view;

import pl.droidsonroids.gif.GifDrawable;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.api.YQMockSubmitModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.mock.adapter.YQMockExamPagerAdapter;
import com.zalravia.mock.dialog.YQExamTutorialDialog;

import app.cache.DraftRecordStore;
import app.cache.MockExamDao;
import app.cache.QuestionDao;
import app.cache.SubjectAnswerStore;
import app.push.PushTagManager;
import app.core2.error.ApiError;
import app.event.EventPoster;
import app.mission.popup.FontZoomTouchListener;
import app.util.AppConstants;
import app.util.MissionSession;
import app.util.PreferenceStore;
import app.util.QuestionSelector;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Listens to its own pager's callbacks and to font-size changes from FontZoomTouchListener, which
 * lead to rebinding the neighbouring pages.
 */
@Route(path = "/mock/exam")
public class YQMockExamActivity extends YQMockBaseActivity implements FontZoomTouchListener.FontSizeListener,ViewPager.OnPageChangeListener{
    /**
     * Key under which doubt signs, stored answers and drafts are kept; read from INTENT_EXAM_ID
     * with typeNone (0) as the default.
     */
    private int examId;
    private int groupId;
    private String titleName;
    /**
     * Page count of the current phase: questions.size() from init, then subjectiveQuestions.size()
     * once scoring starts; advancePage and onPageScrolled compare positions with questionCount - 1
     * to detect the last page.
     */
    private int questionCount;
    //考试开始的时候选择的题目,answerIndex
    private int startIndex;
    /**
     * Used as 0: the default for Intent extras, the value written into remainingTime to force a
     * timeout, and the message code ExamHandler treats as an auto-advance request.
     */
    private static final int typeNone = 0;
    /**
     * Message code of the per-second countdown tick that ClockTask sends.
     */
    private static final int typeFirst = 1;
    private static final int typeSecond = 2;


    private TextView titleView;
    private ViewPager pager;
    private YQMockExamPagerAdapter pagerAdapter;
    /**
     * Full question list from the Intent; its indexes match pager positions only during the answer
     * phase.
     */
    private ArrayList<YQQuestion> questions;
    /**
     * The entries of questions whose isSubjective() is true, holding the same instances; becomes
     * the pager's data in the scoring phase.
     */
    private ArrayList<YQQuestion> subjectiveQuestions;
    /**
     * False while answering, true from startSubjectivePhase on; selects which list the pager shows
     * and whether prompt results are treated as answers or as scores.
     */
    private boolean subjectivePhase;
    /**
     * Time left on entry, from LEFT_TIME; the answer-phase use time is derived from it in
     * submitExam.
     */
    private long initialLeftTime;
    /**
     * Countdown value shown in the title; ExamHandler lowers it by one on each tick, so after a
     * timeout it stays at -1, which onBackPressed treats as finished.
     */
    private long remainingTime;
    /**
     * Starting value for the scoring-phase countdown: scoreLength, unless showCountDown state 3
     * replaces it during the answer phase.
     */
    private long savedLeftTime;
    /**
     * Set before the adapter is asked to submit a subjective answer, so that an answer for that
     * subjective question arriving in saveAnswer does not also advance the page; advanceIfNeeded
     * clears it.
     */
    private boolean pendingAdvance = false;
    /**
     * Server time of the last time accounting; the time spent on a question is now minus this
     * value, added to the question's stored answer time.
     */
    private long lastTimestamp;
    /**
     * Use time reported for scoring-phase submissions: the sheet's use_time, or initialLeftTime
     * after a timeout.
     */
    private long answerUseTime;
    private static final int subjectiveDelayMs = 10000;
    /**
     * Previous positionOffsetPixels, compared with the next one to tell the drag direction; -1
     * before any scroll.
     */
    private int lastScrollPixels = -1;
    /**
     * True from the moment the sheet is requested until a result returns; blocks auto-advance and
     * makes saveAnswer open the sheet when a subjective answer arrives.
     */
    private boolean sheetOpened;
    public String pageTag;
    public int pageIndex = 0;
    /**
     * Main-thread ExamHandler that receives the countdown ticks and the delayed page advances.
     */
    private Handler messageHandler;
    private Handler uiHandler;
    /**
     * True when the offset pixels grew on the last scroll, that is, the user moved toward the next
     * page; trackPageAnswerTime uses it to pick the page just left.
     */
    private boolean scrollingLeft = true;
    /**
     * Set when the sheet is opened through submitExam(false); while true, no second sheet opens
     * and submitExam(true) sends nothing. It is cleared when the sheet returns or scoring begins.
     */
    private boolean submitted;
    /**
     * Latest ViewPager scroll state; 1 is SCROLL_STATE_DRAGGING.
     */
    private int scrollState;
    /**
     * Gates trackPageAnswerTime; switched on by any scroll-state change outside review mode and
     * off when the sheet opens or returns with a jump.
     */
    private boolean trackAnswerTime = false;
    /**
     * Set when the sheet returns RESULT_OK or the countdown expires; doubt signs then index
     * subjectiveQuestions, and onPageSelected no longer binds pages or counts time.
     */
    private boolean reviewMode = false;
    /**
     * Persists each answer per exam; cleared after a successful submit or when the exam is given
     * up.
     */
    private MockExamDao answerStore;
    /**
     * Single-element holders filled in onCreate with the layout parameters for the doubt hint, the
     * new-topic layout and its continue button.
     */
    public RelativeLayout.LayoutParams[] doubtHintParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] newTopicParams = new RelativeLayout.LayoutParams[1];
    public RelativeLayout.LayoutParams[] continueButtonParams = new RelativeLayout.LayoutParams[1];
    /**
     * Holds stored subjective answers; after a successful submit the entry of every subjective
     * question is deleted.
     */
    private SubjectAnswerStore answerSyncHelper;
    private RelativeLayout newTopicLayout;
    private Button newTopicButton;
    private ImageButton doubtButton;
    /**
     * Last page reported by onPageSelected; indexes subjectiveQuestions in review mode and
     * questions otherwise.
     */
    private int currentPosition;
    /**
     * Runs hideHintTask three seconds after the doubt hint starts.
     */
    private Handler delayHandler;
    private GifImageView doubtHintImage;
    private YQDraftDialog draftDialog;
    /**
     * In the answer phase, while a subjective question is on screen, pushes its marked answer
     * through the adapter every subjectiveDelayMs. pendingAdvance is set first so the answer that
     * returns through saveAnswer does not turn the page.
     */
    public Runnable subjectiveTimerTask=new Runnable() {
        @Override
        public void run() {
            pendingAdvance = true;
            pagerAdapter.submitMarkedAnswer(pager.getCurrentItem());
            // Reposts itself, so while it is posted it repeats every subjectiveDelayMs (10 s). It
            // stops only when removeCallbacks(subjectiveTimerTask) is called, from
            // refreshCurrentPage, when the sheet opens or when the screen is destroyed.
            uiHandler.postDelayed(this, subjectiveDelayMs);
        }
    };

    /**
     * Hides the doubt-sign hint animation; posted on delayHandler and removed before the screen is
     * left.
     */
    public Runnable hideHintTask=new Runnable() {
        @Override
        public void run() {
            doubtHintImage.setVisibility(View.GONE);
        }
    };

    /**
     * Cancels the tick task and the Timer. A cancelled Timer cannot schedule again, so the field
     * is nulled and startCountdown builds a new one.
     */
    private void stopTimers() {
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Linear search by id. When nothing matches, for example an id of 0 from prompt JSON without
     * an id and no question having id 0, the question on the current page is used instead.
     */
    private YQQuestion findQuestionById(long questionId) {
        for (YQQuestion question : questions) {
            if (question.getId() == questionId) {
                return question;
            }
        }
        return questions.get(pager.getCurrentItem());
    }

    /**
     * Called when a drag starts. In the scoring phase it calls hidePoint for the visible page; in
     * the answer phase it stops the periodic submission and has the adapter submit the current
     * subjective answer once more before the page changes.
     */
    private void refreshCurrentPage() {
        if (subjectivePhase) {
            pagerAdapter.hidePoint(pager.getCurrentItem());
        } else {
            uiHandler.removeCallbacks(subjectiveTimerTask);
            pagerAdapter.submitSubjectiveAnswer(pager.getCurrentItem());
        }
    }
    /**
     * With isClick false it only mirrors the stored doubt flag into the icon and the question.
     * With isClick true it toggles: a stored true shows the unsign icon and the doubt_sign_failure
     * toast, then removes the sign; a stored false shows the signed icon and doubt_sign_success,
     * then adds it. Negative or out-of-range positions return unchanged.
     */
    private void refreshDoubtSign(boolean isClick) {
        if(currentPosition<0){
            return;
        }
        // Review mode pages through subjectiveQuestions, so the bounds check has to use that list.
        if(reviewMode){
            if(subjectiveQuestions==null||subjectiveQuestions.size()<=currentPosition){
                return;
            }
        }
        if(!reviewMode){
            if(questions==null||questions.size()<=currentPosition){
                return;
            }
        }
        YQQuestion question = reviewMode?subjectiveQuestions.get(currentPosition):questions.get(currentPosition);
        // The stored sign is authoritative; the question's flag is overwritten from it before any
        // toggle.
        boolean responseDoubtHas = QuestionDao.getInstance().hasDoubtSign(examId, question.getId());
        int showDoubt=R.attr.act_doubt_signed_exam;
        if(!isClick){
            showDoubt=responseDoubtHas?R.attr.act_doubt_signed_exam:R.attr.act_doubt_unsign_exam;
            ViewStyler.getInstance().setImageViewResAttr(this,doubtButton,showDoubt);
        }
        question.setHasDoubt(responseDoubtHas);
        if(isClick){
            showToast(responseDoubtHas ? getString(R.string.doubt_sign_failure) : getString(R.string.doubt_sign_success));
            showDoubt=responseDoubtHas?R.attr.act_doubt_unsign_exam:R.attr.act_doubt_signed_exam;
            ViewStyler.getInstance().setImageViewResAttr(this,doubtButton,showDoubt);
            if (responseDoubtHas) {
                QuestionDao.getInstance().removeDoubtSign(examId, question.getId());
                question.setHasDoubt(false);
            } else {
                QuestionDao.getInstance().addDoubtSign(examId, question.getId());
                question.setHasDoubt(true);
            }
        }

    }

    private void showDoubtHintOnce() {
        // Plays the hint once: the preference is set right after the first showing, so later
        // entries skip it.
        boolean noNeedShowHint = PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_DOUBT_SIGN", false);
        if (!noNeedShowHint) {
            doubtHintImage.setVisibility(View.VISIBLE);
            // The view's drawable is cast to an animated GIF, started explicitly and hidden after
            // 3000 ms.
            GifDrawable gifFromResource = (GifDrawable) doubtHintImage.getDrawable();
            gifFromResource.start();
            delayHandler.postDelayed(hideHintTask,3000);
            PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_DOUBT_SIGN", true);
        }
    }

    private void showTutorialIfNew(){
        // Shows the tutorial dialog whenever getBoolean3 gives true for NEW_TO_EXAM; the flag is
        // not changed here. commitAllowingStateLoss lets the commit go through even after the
        // state was saved.
        boolean bool = PreferenceStore.getInstance().getBoolean3("NEW_TO_EXAM");
        if(bool){
            YQExamTutorialDialog showDialog = new YQExamTutorialDialog();
            FragmentManager fragmentManager = this.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(showDialog,"dialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    private void hideNewTopicLayout(){
        newTopicLayout.setVisibility(View.GONE);
    }
    /**
     * Reads the exam's questions, builds the subjective subset and loads each question's doubt
     * flag from storage. An exception inside the loop is printed and stops the remaining entries
     * from being processed.
     */
    private void loadQuestions() {
        questions = getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");
        subjectiveQuestions = new ArrayList<>();
        answerSyncHelper = new SubjectAnswerStore();
        try {
            for(YQQuestion question:questions){
                if (question.isSubjective()) {
                    subjectiveQuestions.add(question);
                }
                boolean responseDoubtHas = QuestionDao.getInstance().hasDoubtSign(examId, question.getId());
                question.setHasDoubt(responseDoubtHas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds the views and an adapter over the full list, jumps to startIndex, shows or hides the
     * new-topic layout for the visible question, sets the doubt icon and plays the hint. The page
     * listener is registered before setCurrentItem so the jump is reported to onPageSelected.
     */
    private void initViews() {
        delayHandler=new Handler();
        newTopicLayout = (RelativeLayout) findViewById(R.id.rl_challenge_new_topic);
        newTopicButton = (Button) findViewById(R.id.btn_challenge_new_topic);
        doubtHintImage = (GifImageView) findViewById(R.id.doubt_sign_image);
        doubtButton= (ImageButton) findViewById(R.id.doubt_sign);
        pager = (ViewPager) findViewById(R.id.pager_mock_exam);
        pagerAdapter = new YQMockExamPagerAdapter(this, questions);
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(this);
        // A startIndex of 0 leaves the pager on its first page, so no jump is needed.
        if (startIndex > 0){
            pager.setCurrentItem(startIndex);
        }
        YQQuestion question = questions.get(pager.getCurrentItem());
        if (QuestionSelector.getInstance().isPlainQuestion(question)) {
            showNewTopicLayout();
        } else {
            hideNewTopicLayout();
        }
        refreshDoubtSign(false);
        showDoubtHintOnce();
    }
    /**
     * Opens the answer sheet with request code 9, which onActivityResult matches. It passes the
     * phase flag, the countdown values, startTime, the phase lengths and the given list, which is
     * the subjective subset in the scoring phase.
     */
    private void openAnswerSheet(ArrayList<YQQuestion> questions) {
        ARouter.getInstance().build("/explain/variety_answer_sheet")
                .withString("INTENT_FORWARD_TAG","YQMockExamActivity")
                .withBoolean("IS_ANSWER_FINISHED", false)
                .withInt("FROM_TYPE",13)
                .withBoolean("SUBJECTIVE_FINISHED", subjectivePhase)
                .withLong("LEFT_TIME", remainingTime)
                .withLong("ENTER_LEFT_TIME", initialLeftTime)
                .withLong("START_TIME",startTime)
                .withInt("SCORE_LENGTH",scoreLength)
                .withInt("ANSWER_LENGTH",answerLength)
                .withLong("ANSWER_LENGTH",answerLength)
                .withString("TITLE_NAME",titleName)
                .withInt("MOCK_GROUP_ID",groupId)
                .withLong("END_TIME",getIntent().getLongExtra("END_TIME",0))
                .withParcelableArrayList("INTENT_EXAM_QUESTIONS",questions)
                .withInt("MOCK_EXAM_ID", examId)
                .withString("INTENT_EXAM_NAME",getIntent().getStringExtra("INTENT_EXAM_NAME"))
                .withInt("ANSWER_LENTH",answerLength)
                .withLong("ANSWER_USETIME",answerUseTime)
                .navigation(this, 9);
    }

    /**
     * Opens the success screen for the group and closes this one; the hint callback is removed
     * first so it cannot fire after finishing.
     */
    private void navigateToSubmitSuccess() {
        delayHandler.removeCallbacks(hideHintTask);
        ARouter.getInstance().build("/mock/submit_success")
                .withString("INTENT_FORWARD_TAG", "YQMockExamActivity")
                .withInt("GROUP_ID",groupId)
                .withLong("END_TIME",getIntent().getLongExtra("END_TIME",0))
                .navigation();
        finish();
    }
    /**
     * submitDirect true sends the answers to the server; false opens the answer sheet. In both
     * cases the drafts for this exam are removed afterwards.
     */
    private void submitExam(boolean submitDirect) {
        int currentItem = pager.getCurrentItem();
        // In the answer phase the time since lastTimestamp is charged to the visible question
        // before anything is sent or shown.
        if (!subjectivePhase) {
            YQQuestion question = questions.get(currentItem);
            long answerTime = question.getAnswerTime() + TimeUtils.getInstance().getCurrentServerTime() - lastTimestamp;
            question.setAnswerTime(answerTime);
            lastTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        }
        if (submitDirect) {
            if (!submitted) {
                YQMockSubmitModel mockSubmitModel = new YQMockSubmitModel();
                mockSubmitModel.setExamId(examId);
                mockSubmitModel.setGroupId(groupId);
                mockSubmitModel.setQuestionList(questions);
                mockSubmitModel.setSubjectiveFinished(subjectivePhase?1:0);
                mockSubmitModel.setTitleName(titleName);
                if(!subjectivePhase){
                    // Answer-phase use time is initialLeftTime minus what remains, or all of
                    // initialLeftTime when nothing remains. Example: initialLeftTime 3600 and
                    // remainingTime 600 give 3000; remainingTime 0 or -1 gives 3600.
                    mockSubmitModel.setUseTime(Math.abs((int) (remainingTime<=0?initialLeftTime:(initialLeftTime-remainingTime))));
                }else {
                    mockSubmitModel.setUseTime(Math.abs((int)answerUseTime));
                }
                Injection.provideActivityRepository().mockSubmit(mockSubmitModel.getRequestJson(), new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        answerStore.deleteAnswers(examId);
                        EventPoster.getInstance().postTypeIfLoggedIn("MAP_FINISH_ONE_MOCK");
                        // When the scoring phase is already done or the exam has no scoring time,
                        // the success dialog leads to the result screen; otherwise the time-out
                        // dialog is shown and the scoring phase starts with a fresh countdown.
                        if(subjectivePhase||scoreLength==0){
                            showAlertDialogCancelable(0,getString(R.string.submit_success_self_rate), R.string.i_know, 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (checkFastClick()){
                                        return;
                                    }
                                    navigateToSubmitSuccess();
                                }

                            },  null,false);
                        }else {
                            showAlertDialogWithTitleId(0, getString(R.string.mock_time_out));
                            startSubjectivePhase();
                        }
                        for(int i=0;i<subjectiveQuestions.size();i++){
                            answerSyncHelper.deleteAnswer(subjectiveQuestions.get(i).getId(), 3);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
                // Runs as soon as the request is started, before its callback;
                // startSubjectivePhase then finds timer null and creates a new one.
                stopTimers();
            }
        } else {
            // Stops time tracking while the sheet is shown, marks the sheet as open and shares the
            // full list through MissionSession before launching it.
            trackAnswerTime = false;
            submitted = true;
            MissionSession.getInstance().setQuestions(questions);
            openAnswerSheet(subjectivePhase?subjectiveQuestions:questions);
        }
        DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_MOCK"+examId);

    }

    /**
     * Records the self-score on the subjective question of the current page and on every entry in
     * questions with the same id, then moves on; on the last page advancePage opens the sheet
     * instead.
     */
    private void applyScore(int userAnswer, double userScore) {
        PushTagManager.getInstance().reset();
        int currentItem = pager.getCurrentItem();
        YQQuestion question = subjectiveQuestions.get(currentItem);

        question.setCorrect(userAnswer);
        question.setUserScore(String.valueOf(userScore));
        for (YQQuestion item : questions) {
            if (item.getId() == question.getId()) {
                item.setCorrect(userAnswer);
                item.setUserScore(String.valueOf(userScore));
            }
        }
        advancePage(currentItem);
    }

    /**
     * questionCount is set before the pager is built, since onPageScrolled compares positions with
     * it; the countdown starts last.
     */
    private void init() {
        questionCount = questions.size();
        initViews();
        showTutorialIfNew();
        startCountdown();
    }

    /**
     * Pages report results by calling prompt() with a JSON default value holding correct,
     * user_score, answer and id. Missing keys fall back to the optX defaults: 0, NaN, an empty
     * string and 0. The prompt is cancelled and true returned even when parsing fails, so no
     * native dialog is shown.
     */
    public WebChromeClient createJsPromptClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result){
                try {
                    JSONObject answerBody = new JSONObject(defaultValue);
                    int userAnswer = answerBody.optInt("correct");
                    double userScore = answerBody.optDouble("user_score");
                    String answer = answerBody.optString("answer");
                    int questionId = answerBody.optInt("id");
                    // The same prompt carries scores in the scoring phase and answers in the
                    // answer phase.
                    if (subjectivePhase) {
                        applyScore(userAnswer, userScore);
                    } else {
                        saveAnswer(questionId, answer, userAnswer, userScore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.cancel();
                return true;
            }
        };
    }

    /**
     * Charges the time since lastTimestamp to the answered question, stores the answer on it and
     * in answerStore, and keeps the score on the question only for objective ones. A subjective
     * answer arriving after the sheet was requested opens the sheet; otherwise advanceIfNeeded
     * decides whether to turn the page.
     */
    private void saveAnswer(long questionId, String answer, int userAnswer, double userScore) {
        PushTagManager.getInstance().reset();
        // The page index is read before the lookup; advancing uses the visible page, not the
        // answered question's position.
        int currentItem = pager.getCurrentItem();
        YQQuestion question = findQuestionById(questionId);
        long answerTime = question.getAnswerTime() + TimeUtils.getInstance().getCurrentServerTime() - lastTimestamp;
        question.setAnswerTime(answerTime);
        lastTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        question.setCorrect(userAnswer);
        question.setUserAnswer(answer);
        if (!question.isSubjective()) {
            question.setUserScore(String.valueOf(userScore));
        }
        answerStore.saveAnswer(examId, questionId, answer, userAnswer, String.valueOf(userScore), answerTime);
        if (question.isSubjective() && !submitted&&sheetOpened) {
            submitExam(false);
        } else {
            advanceIfNeeded(question, currentItem);
        }
    }

    /**
     * Shows the new-topic layout with its continue button hidden.
     */
    private void showNewTopicLayout() {
        newTopicLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
    }

    /**
     * 把停留的时间累加到刚离开的题目上
     * @param position 当前选中的页面
     */
    private void trackPageAnswerTime(ArrayList<YQQuestion> subjectiveQuestions,int position) {
        // Adds the time since lastTimestamp to the page just left, picked by drag direction.
        // Example: moving forward onto position 3 charges the question at 2; moving back onto 3
        // charges the one at 4. On the last page going forward, or page 0 going back, the new
        // position itself is charged.
        if (trackAnswerTime) {
            YQQuestion question;
            if (scrollingLeft) {
                if (position == subjectiveQuestions.size()-1)
                    question = subjectiveQuestions.get(position);
                else
                    question = subjectiveQuestions.get(position - 1);
                Log.e("onPageScrolled","--->left stroke");
            } else {
                if (position == 0)
                    question = subjectiveQuestions.get(position);
                else
                    question = subjectiveQuestions.get(position + 1);
                Log.e("onPageScrolled","--->right stroke");
            }
            long answerTime = question.getAnswerTime() + TimeUtils.getInstance().getCurrentServerTime() - lastTimestamp;
            question.setAnswerTime(answerTime);
            lastTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        }
    }

    /**
     * Switches the pager to the subjective subset, restores the countdown from savedLeftTime and
     * opens the sheet path again. Only the tick task is cancelled here, so the Timer is reused
     * when it still exists and replaced when stopTimers already ran.
     */
    private void startSubjectivePhase() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (tickTask != null) {
            tickTask.cancel();
        }
        subjectivePhase = true;
        questionCount = subjectiveQuestions.size();
        pagerAdapter.setQuestions(subjectiveQuestions);
        pagerAdapter.setPageStep(2);
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
        remainingTime = savedLeftTime;
        submitted = false;
        startCountdown();
    }

    /**
     * Each call schedules a fresh ClockTask that runs at once and then every 1000 ms, so the
     * previous task has to be cancelled first or two tasks would each lower remainingTime every
     * second.
     */
    private void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }
        tickTask = new ClockTask();
        timer.schedule(tickTask, 0, 1000);//每隔1000ms执行一次任务
    }

    private Timer timer;

    private ClockTask tickTask;

    /**
     * sheetOpened is cleared for any returning result. For request 9, result 3 jumps to the
     * question picked on the sheet, 4 stops the timers and closes the exam, and other codes only
     * allow the sheet to open again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sheetOpened = false;
        if (requestCode == 9) {
            switch (resultCode) {
                // The sheet returns RESULT_OK here to start the scoring phase, together with the
                // time used.
                case RESULT_OK:
                    reviewMode = true;
                    answerUseTime = data.getLongExtra("use_time", 0);
                    startSubjectivePhase();
                    break;
                case 3:
                    trackAnswerTime = false;
                    // A missing index gives -1, which the range check rejects, leaving the page
                    // unchanged.
                    int position = data.getIntExtra("QUESTION_INDEX", -1);
                    if(pagerAdapter!=null){
                        pagerAdapter.bindPosition(position);
                    }
                    if (position >= 0 && position < pagerAdapter.getCount()) {
                        pager.setCurrentItem(position, false);
                    }
                    submitted = false;
                    // The scoring phase pages through the subjective questions only.
                    YQQuestion question = (subjectivePhase ? subjectiveQuestions : questions).get(pager.getCurrentItem());
                    if (QuestionSelector.getInstance().isPlainQuestion(question)) {
                        showNewTopicLayout();
                    } else {
                        hideNewTopicLayout();
                    }
                    break;
                case 4:
                    submitted = false;
                    if (tickTask != null) {
                        tickTask.cancel();
                        tickTask = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    finish();
                    break;
                default:
                    submitted = false;
                    break;
            }
        }
    }

    /**
     * On the last page of the current phase it opens the sheet unless already open. Elsewhere it
     * queues a typeNone message for the next page 100 ms later; ExamHandler moves only if the
     * pager is still one page before the target, so a swipe meanwhile cancels it. Example: from
     * page 4, arg1 is 5 and the move happens only if page 4 is still shown.
     */
    private void advancePage(int currentPosition) {
        if (currentPosition == questionCount - 1) {
            if (submitted) {
                return;
            }
            submitExam(false);
        } else {
            if (sheetOpened) {
                return;
            }
            Message message = Message.obtain();
            message.what = typeNone;
            message.arg1 = currentPosition + 1;
            messageHandler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * A subjective answer pushed by subjectiveTimerTask or a drag start arrives with
     * pendingAdvance set; that answer is consumed without turning the page.
     */
    private void advanceIfNeeded(YQQuestion question, int currentPosition) {
        if (!subjectivePhase && question.isSubjective() && pendingAdvance) {
            pendingAdvance = false;
            return;
        }
        advancePage(currentPosition);
    }

    /**
     * Rebinds the pages on each side so those already laid out pick up the new font size; an
     * exception from either call is printed and the second call is then skipped.
     */
    @Override
    public void onFontSizeChanged() {
        try {
            int currentItem = pager.getCurrentItem();
            pagerAdapter.bindPosition(currentItem - 1);
            pagerAdapter.bindPosition(currentItem + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the exam setup from the Intent, derives the phase boundaries, creates the handlers and
     * the answer store, then loads the questions. An empty list shows an error and closes the
     * screen; otherwise init builds the pager and starts the countdown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTrackParam("page_id", 3900);
        setContentView(R.layout.activity_mock_exam);
        initToolbar();
        showHomeAsUp();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams doubtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams newTopicParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        newTopicParams1.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
        doubtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        doubtParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
        layoutParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
        doubtHintParams[0] = doubtParams;
        newTopicParams[0] = layoutParams;
        continueButtonParams[0] = newTopicParams1;
        startIndex = getIntent().getIntExtra("CURRENT_INDEX", typeNone);
        examId = getIntent().getIntExtra("INTENT_EXAM_ID", typeNone);
        groupId = getIntent().getIntExtra("GROUP_ID",typeNone);
        titleName= getIntent().getStringExtra("TITLE_NAME");
        scoreLength = getIntent().getIntExtra("SCORE_LENGTH",typeNone);
        answerLength = getIntent().getIntExtra("ANSWER_LENGTH",typeNone);
        initialLeftTime = getIntent().getLongExtra("LEFT_TIME",typeNone);
        // Phase boundaries from the inherited startTime: the middle follows the answer length, the
        // end adds the scoring length. Example: startTime 1000, answerLength 3600, scoreLength 600
        // give 4600 and 5200.
        middleTime = startTime+answerLength;
        endTime = startTime+answerLength+scoreLength;
        // The scoring countdown defaults to the full scoring length.
        savedLeftTime =scoreLength;
        remainingTime = initialLeftTime;
        lastTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        titleView = (TextView) findViewById(R.id.text_title);
        // Both handlers exist before init, because init starts the countdown and the page
        // callbacks post to them.
        messageHandler = new ExamHandler(this);
        // handler 执行某些任务固定时间后执行。
        uiHandler = new Handler();
        answerStore = new MockExamDao();
        setTrackParam("mock_id", examId);
        loadQuestions();
        if (questions.size() == 0) {
            showAlertDialogWithTitleId(0, getString(R.string.unknown_error));
            this.finish();
        } else {
            init();
        }
    }
    /**
     * Timers are stopped before the message queue is cleared so no further ticks are scheduled;
     * the periodic subjective task and the hint callback are removed too.
     */
    @Override
    public void onDestroy() {
        if(draftDialog != null && draftDialog.isShowing()){
            draftDialog.dismiss();
            draftDialog = null;
        }
        stopTimers();
        messageHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacks(subjectiveTimerTask);
        if (delayHandler != null) {
            delayHandler.removeCallbacks(hideHintTask);
        }
        super.onDestroy();
    }
    /**
     * While remainingTime is at least 0, back asks for confirmation: in the scoring phase to
     * submit directly, in the answer phase to give up, which erases the exam's doubt signs, stored
     * answers and drafts. After a timeout remainingTime is -1 and back only removes the hint
     * callback, so the screen stays.
     */
    @Override
    public void onBackPressed() {
        if (remainingTime >= 0) {
            if (subjectivePhase) {
                showAlertDialog(typeNone, getString(R.string.submit_whatever_rate), R.string.exam_subject_finish
                        , R.string.immediately_submit, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // A fast second tap shows a notice instead of submitting twice.
                                if (checkFastClick()) {
                                    showAlertDialogWithTitleId(0, getString(R.string.fast_text));
                                    return;
                                }
                                submitExam(true);
                            }
                        });
            } else {
                showAlertDialog(typeNone, getString(R.string.quit_mock_exam),  R.string.continue_answer
                        , R.string.give_up_mock, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                stopTimers();
                                QuestionDao.getInstance().removeExamDoubts(examId);
                                new MockExamDao().deleteAnswers(examId);
                                DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_MOCK"+examId);
                                //隐藏提示手势动画
                                delayHandler.removeCallbacks(hideHintTask);
                                finish();
                            }
                        });
            }
        } else {
            delayHandler.removeCallbacks(hideHintTask);
        }

    }

    /**
     * When the new-topic layout is still showing on return, the loading indicator is hidden and
     * the button text switches to new_topic_update.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            newTopicButton.setText(R.string.new_topic_update);
        }
    }

    /**
     * An open draft is saved and dismissed so its input is kept when the screen leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(draftDialog != null && draftDialog.isShowing()){
            draftDialog.saveAndDismiss();
        }
    }

    /**
     * Applies countdown updates by state. 2 sets remainingTime; 3 sets it in the scoring phase,
     * but in the answer phase keeps the value as the scoring budget and sets remainingTime to 0; 4
     * sets it to 0. A 0 makes the next tick in ExamHandler submit directly.
     */
    @Override
    public void showCountDown(int state, long remainingMs) {
        switch (state) {
            case 2:
                remainingTime = remainingMs;
                break;
            case 3:
                if (subjectivePhase) {
                    remainingTime = remainingMs;
                } else {
                    savedLeftTime = remainingMs;
                    remainingTime = typeNone;
                }
                break;
            case 4:
                remainingTime = typeNone;
                break;
        }
    }

    /**
     * Ignores rapid repeat taps, then handles the sheet, doubt-sign, new-topic and draft buttons.
     */
    public void onClick(View view) {
        if (checkFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.sheet){
            // Requesting the sheet first stops the periodic submission and has the adapter push
            // the current subjective answer.
            sheetOpened = true;
            uiHandler.removeCallbacks(subjectiveTimerTask);
            pagerAdapter.submitSubjectiveAnswer(pager.getCurrentItem());
            YQQuestion question = questions.get(pager.getCurrentItem());
            if (!submitted) {
                // In the first phase, for a subjective question, the sheet opens from saveAnswer
                // once the adapter's submitted answer comes back through the JS prompt. In the
                // scoring phase that answer goes to applyScore, so the sheet opens at once.
                if(subjectivePhase || !question.isSubjective()){
                    submitExam(false);
                }
            }
        }else if(viewId == R.id.doubt_sign){
            refreshDoubtSign(true);
        }else if(viewId == R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, true);
        }else if(viewId == R.id.draft_paper){
            if (draftDialog == null || !draftDialog.isShowing()) {
                draftDialog = new YQDraftDialog(this);
                // Drafts are keyed by the id of the question at currentPosition in the full list
                // and grouped under DRAFT_TYPE_MOCK plus examId, the group removed on submit or
                // give-up.
                draftDialog.setDraft(String.valueOf(questions.get(currentPosition).getId()), "DRAFT_TYPE_MOCK"+examId);
                draftDialog.showWithAnimation();
            }
        }
    }

    /**
     * Runs on the Timer thread and only posts message 1, so every countdown change happens on the
     * main thread in ExamHandler.
     */
    public class ClockTask extends TimerTask {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep the activity reachable. A tick
     * at remainingTime 0 enters review mode, submits directly, sets answerUseTime to
     * initialLeftTime and stops the timers; any other tick shows the formatted remaining time. The
     * decrement follows either branch, so after a timeout the value is -1.
     */
    public static class ExamHandler extends Handler {
        public WeakReference<YQMockExamActivity> activityRef;
        public ExamHandler(YQMockExamActivity activity){
            activityRef=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what== typeFirst) {
                if (activityRef.get().remainingTime == 0) {
                    activityRef.get().reviewMode = true;
                    activityRef.get().submitExam(true);
                    activityRef.get().answerUseTime = activityRef.get().initialLeftTime;
                    activityRef.get().stopTimers();
                } else {
                    activityRef.get().titleView.setText(TextSpanUtils.getInstance().formatMs(activityRef.get().remainingTime));
                }
                activityRef.get().remainingTime--;
            } else if (message.what==typeNone) {
                try {
                    int currentItem = activityRef.get().pager.getCurrentItem();
                    if (currentItem == message.arg1 - 1) {
                        activityRef.get().pager.setCurrentItem(message.arg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A drag that stays at offset 0 on the last page means the user is pulling past the end. In
     * the scoring phase that opens the sheet; in the answer phase it marks the sheet as requested
     * and has the adapter push the current subjective answer, and saveAnswer opens the sheet when
     * it arrives.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == questionCount - 1) {
            if (scrollState == 1 && positionOffset == 0 && !submitted) {
                if (subjectivePhase) {
                    submitExam(false);
                } else {
                    sheetOpened = true;
                    uiHandler.removeCallbacks(subjectiveTimerTask);
                    pagerAdapter.submitSubjectiveAnswer(pager.getCurrentItem());
                }
            }
        }
        // Only a non-zero offset updates the direction; growing pixels mean moving forward.
        // Example: 120 then 300 gives true, 300 then 80 gives false.
        if (positionOffset != 0) {
            scrollingLeft = lastScrollPixels < positionOffsetPixels;
        }
        lastScrollPixels = positionOffsetPixels;
    }

    /**
     * Any state change turns time tracking on outside review mode. Starting a drag (state 1) sets
     * pendingAdvance before refreshCurrentPage, so the answer it triggers does not also turn the
     * page.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        trackAnswerTime = !reviewMode;
        scrollState = state;
        if (state == 1) {
            pendingAdvance = true;
            refreshCurrentPage();
        }
    }

    /**
     * Records the position and doubt icon. Outside review mode it binds the page, charges the page
     * just left and, in the answer phase on a subjective question, schedules the periodic
     * submission after 10 s. The new-topic layout then follows the selected question.
     */
    @Override
    public void onPageSelected(int position){
        try {
            currentPosition = position;
            refreshDoubtSign(false);
            if(!reviewMode) {
                pagerAdapter.bindPosition(position);
                if (subjectivePhase) {
                    trackPageAnswerTime(subjectiveQuestions,position);
                } else {
                    trackPageAnswerTime(questions,position);
                    if (!subjectivePhase && questions.get(position).isSubjective()) {
                        uiHandler.postDelayed(subjectiveTimerTask, subjectiveDelayMs);
                    }
                }
            }
            // The scoring phase pages through the subjective questions only. Errors are caught below.
            if (QuestionSelector.getInstance().isPlainQuestion((subjectivePhase ? subjectiveQuestions : questions).get(position))){
                showNewTopicLayout();
            }else {
                hideNewTopicLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
