/*
 * Runs a timed mock exam in a ViewPager, first as an answering phase over all questions and then
 * as a scoring phase over only the subjective ones. A Timer posts a tick every second to
 * ActivityHandler, which shows the countdown in the title and submits the exam once leftTime
 * reaches 0. Answers come in through recordAnswer, which charges elapsed time to the question and
 * moves to the next page. On the last page, the answer sheet is opened with request code 9, and
 * onActivityResult then enters the scoring phase, jumps to a page or closes. The flags submitting,
 * subjectiveFinishing, subjectiveFinished and autoSubmitted are shared by these paths, and
 * lastTimestamp is the baseline for every per-question time increment.
 */
package com.zalravia.activity.mock;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.map.explain.YQAnswerSheetVarietyActivity;
import com.zalravia.mock.adapter.YQMockExamPagerAdapter;
import app.util.AnswerTracker;
import com.zalravia.dialog.YQExamTutorialDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.api.YQMockSubmitModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import com.zalravia.util.QuestionCache;
import app.util.TimeUtils;
import app.util.TimeUtils;
import com.zalravia.utils.report.ExamReportHelper;
import com.zalravia.view.ExamCallbacks;
import com.zalravia.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class YQMockExamActivity extends BaseExamActivity implements ExamCallbacks
        .ExamActionListener, ViewPager.OnPageChangeListener {

    /**
     * MESSAGE_INIT_VIEW carries the target page in arg1; MESSAGE_TIME_TICKER is posted by TickTask
     * once per second.
     */
    private static final int MESSAGE_INIT_VIEW = 0;
    private static final int MESSAGE_TIME_TICKER = 1;
    private static final String INTENT_FORWARD_TAG = "INTENT_FORWARD_TAG";
    private static final String MOCK_EXAM_ID = "MOCK_EXAM_ID";
    private static final String IS_ANSWER_FINISHED = "IS_ANSWER_FINISHED";

    /**
     * Runs on the Timer's own thread, so it only posts a message. The view and countdown work
     * happens in pageHandler, which is bound to the main thread's looper because it is created in
     * onCreate.
     */
    private class TickTask extends TimerTask {
        @Override
        public void run() {
            pageHandler.sendEmptyMessage(MESSAGE_TIME_TICKER);
        }
    }

    private Timer timer;
    private TickTask timerTask;

    /**
     * Cancels and nulls both the task and the timer, so the next startTimer builds a fresh Timer.
     * A second call finds both null and does nothing.
     */
    final void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * enterLeftTime holds the LEFT_TIME extra at start and is also the full time charged when the
     * clock runs out. leftTime is the countdown decremented on each tick. savedLeftTime starts at
     * scoreLength and becomes leftTime when the scoring phase begins.
     */
    private long enterLeftTime;
    private long leftTime;
    private long savedLeftTime;
    private ArrayList<YQQuestion> questions;
    /**
     * Built in loadQuestions from the same objects held in questions, in their original order.
     */
    private ArrayList<YQQuestion> subjectiveQuestions;
//    题目总数
    private int questionCount;
    int examId;
    private int groupId;
    private int currentIndex;
    private String titleName;
//    时间戳
    private long lastTimestamp;
//    是否已进入主观题阶段
    boolean subjectiveFinished;
//    是否滑动
    boolean justScrolled = false;
//    是否提交中
    private boolean submitting;
    private boolean subjectiveFinishing;

    YQMockExamPagerAdapter pagerAdapter;
    Handler uiHandler;
    private Handler pageHandler;
    private TextView titleView;
    private long useTime;
    private boolean autoSubmitted = false;
    /**
     * Holds the previous pixel offset from onPageScrolled, not a page index; it is compared with
     * the next offset to set scrollingLeft.
     */
    private int lastPosition = -1;
    private boolean scrollingLeft = true;
    private int scrollState;

    AnswerTracker answerRecorder;
    ViewPager viewPager;
    String watermark;

    private boolean timeTracking = false;

    /**
     * 主观题页面停留10秒后执行
     */
    Runnable idleSubmitTask = new IdleSubmitTask(this);

    /**
     * Called when a drag starts, to commit the page being left. In the scoring phase it commits a
     * score; otherwise it cancels any pending idle task and commits the answer.
     */
    private void refreshCurrentPage() {
        int index;
        if (subjectiveFinished) {
            index = viewPager.getCurrentItem();
            pagerAdapter.commitScore(index);
        } else {
            int currentPage = viewPager.getCurrentItem();
            uiHandler.removeCallbacks(idleSubmitTask);
            pagerAdapter.commitAnswer(currentPage);
        }
    }

    /**
     * The tutorial dialog appears only when the stored NEW_TO_EXAM flag is true.
     */
    private void showExamTutorial() {
        LocalStore helper = LocalStore.getInstance();
        boolean newToExam = helper.getBoolean("NEW_TO_EXAM");
        if (newToExam) {
            YQExamTutorialDialog dialog = new YQExamTutorialDialog();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialog, "dialog");
            transaction.commitAllowingStateLoss();
        }
    }

    private void setupExam() {
        // questionCount is set before the pager is built and the timer started, because the
        // last-page checks in advanceToNextPage and onPageScrolled depend on it.
        questionCount = questions.size();
        initPager();
        showExamTutorial();
        startTimer();
    }

    /**
     * In night mode, each objective question gets watermark appended to the text of the selection
     * whose mark equals the correct answer. The first match ends the inner loop, so at most one
     * selection per question changes. If any exception is thrown, the loop stops and
     * subjectiveQuestions may be incomplete.
     */
    private void loadQuestions() {
        //获取模考卷
        questions = getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");
        subjectiveQuestions = new ArrayList<>();
        try {
            // The String constructor that takes a charset name declares
            // UnsupportedEncodingException, which is one reason this sits inside the try.
            watermark = new String(watermarkBytes, "UTF-8");
            for (YQQuestion question : questions) {
                if (question.isSubjective()) {
                    subjectiveQuestions.add(question);
                }
                if (NightModeManager.getInstance().isNightMode()) {
                    if (question.isSubjective())
                        continue;
                    for (YQQuestion.Selections selection : question.getSelections()) {
                        String mark = selection.getMark();
                        String value = selection.getValue();
                        if (question.getAnswer().getAnswer().equals(mark)) {
                            selection.setValue(value + watermark);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.pager_mock_exam);
        pagerAdapter = new YQMockExamPagerAdapter(this, questions);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The pager already opens on page 0, so only a positive CURRENT_INDEX needs a jump.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    final void openSubmitSuccess() {
        Intent intent = new Intent(this, YQMockSubmitSuccessActivity.class);
        intent.putExtra(INTENT_FORWARD_TAG, "YQMockExamActivity");
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("END_TIME", getIntent().getLongExtra("END_TIME", 0));
        startActivity(intent);
        // Finishing right after starting the success screen removes the exam from the back stack.
        finish();
    }

    /**
     * Only the task is cancelled, not the Timer, so startTimer reuses the existing Timer to
     * schedule a new TickTask. questionCount switches to the subjective count so the last-page
     * checks follow the new list. leftTime is restored from savedLeftTime, and submitting is
     * cleared because opening the answer sheet had set it.
     */
    final void enterSubjectiveMode() {
//        关闭正在显示的对话框
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
//        计时器的任务
        if (timerTask != null)
            timerTask.cancel();
        subjectiveFinished = true;
        questionCount = subjectiveQuestions.size();
        pagerAdapter.setQuestions(subjectiveQuestions);
        pagerAdapter.setMode(2);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        this.leftTime = savedLeftTime;
        submitting = false;
        startTimer();
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TickTask();
        // Zero delay makes the first tick run at once, and ticks then repeat every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * On the last page this opens the answer sheet unless a submit is already in progress.
     * Otherwise it posts the next page 100 ms later. For example, position 3 posts arg1 = 4, and
     * the handler moves only if the pager is still on page 3, so a swipe made during the delay
     * cancels the move. No advance is posted while subjectiveFinishing waits for the sheet.
     */
    private void advanceToNextPage(int position) {
        if (position == questionCount - 1) {
            if (submitting)
                return;
            submitExam(false);
        } else {//向后滑动一页
            if (subjectiveFinishing) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = MESSAGE_INIT_VIEW;
            msg.arg1 = position + 1;
            pageHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * 题目内容webview处理过程
     *
     * @return WebChromeClient
     */
    public WebChromeClient createWebChromeClient() {
        return new ExamWebChromeClient(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result clears the sheet request; only request code 9, the answer sheet, is
        // handled.
        subjectiveFinishing = false;
        if (requestCode == 9) {
            // RESULT_OK stores the time used and sets autoSubmitted, which stops onPageSelected
            // from charging page time, before switching to the scoring phase.
            if (resultCode == Activity.RESULT_OK) {//进入主观题阶段
                autoSubmitted = true;
                useTime = data.getLongExtra("use_time", 0);
                enterSubjectiveMode();
            } else if (resultCode == 4) {
                submitting = false;
                cancelTimer();
                finish();
            } else if (resultCode == 3) {//跳转至指定题目
                timeTracking = false;
                int index = data.getIntExtra("QUESTION_INDEX", -1);
                if (index >= 0 && index < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(index, false);
                }
                submitting = false;
            } else {
                submitting = false;
            }
        }
    }

    /**
     * 退出时弹出退出对话框,返回按钮监听
     */
    @Override
    public void onBackPressed() {
        // After the zero-time tick submits, the handler decrements leftTime to -1, so Back is
        // ignored from then on.
        if (leftTime < 0)
            return;
        if (subjectiveFinished)
            showConfirmDialog(0, getString(R.string.submit_whatever_rate), R.string.exam_subject_finish,
                    R.string.immediately_submit, null, new SubmitConfirmListener(this));
        else {
            showConfirmDialog(0, getString(R.string.quit_mock_exam), R.string.continue_answer, R.string.give_up_mock, null, new QuitConfirmListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and removes queued page and tick messages and the idle task, so none of
        // them runs after the activity is destroyed.
        cancelTimer();
        pageHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacks(idleSubmitTask);
        super.onDestroy();
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (isFastClick()) return;
        ClickTracker.getInstance().trackClick(v);
        // Marks the sheet as requested and commits the current answer before deciding whether to
        // open the sheet directly.
        if (v.getId() == R.id.sheet) {
            subjectiveFinishing = true;
            int currentPage = viewPager.getCurrentItem();
            uiHandler.removeCallbacks(idleSubmitTask);
            pagerAdapter.commitAnswer(currentPage);
            // In the answer phase a subjective question opens the sheet from recordAnswer once its
            // answer is committed; in the subjective phase the sheet opens at once.
            YQQuestion question = questions.get(viewPager.getCurrentItem());
            if (!submitting && (subjectiveFinished || !question.isSubjective()))
                submitExam(false);
        }
    }

    /**
     * 创建时启动
     * {@link BaseExamActivity#onCreate(Bundle)}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole exam.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mock_exam);
        initToolbar();
        initBackButton();
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        examId = getIntent().getIntExtra("INTENT_EXAM_ID", 0);
        groupId = getIntent().getIntExtra("GROUP_ID", 0);
        titleName = getIntent().getStringExtra("TITLE_NAME");
        scoreLength = getIntent().getIntExtra("SCORE_LENGTH", 0);
        answerLength = getIntent().getIntExtra("ANSWER_LENGTH", 0);
        enterLeftTime = getIntent().getLongExtra("LEFT_TIME", 0);
        combined = answerLength + startTime;
        total = startTime + answerLength + scoreLength;
        // scoreLength is the scoring-phase allowance until onTimeUpdated replaces savedLeftTime.
        savedLeftTime = scoreLength;
        leftTime = enterLeftTime;
        // The first question's answer time is measured from this moment.
        lastTimestamp = TimeUtils.getInstance().getCurrentTime();
        titleView = (TextView) findViewById(R.id.text_title);
        // pageHandler must exist before setupExam starts the timer, because the first tick is
        // posted at once.
        pageHandler = new ActivityHandler(this);
        uiHandler = new Handler();
        answerRecorder = new AnswerTracker();
        // 读取题目
        loadQuestions();
//        判断题目集合大小
        if (questions.size() == 0) {
            showToast(R.string.unknown_error);
            finish();
        } else {
            setupExam();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any scroll-state change turns time tracking on, unless the exam was already submitted or
        // the scoring phase was entered.
        if (autoSubmitted)
            timeTracking = false;
        else
            timeTracking = true;
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            justScrolled = true;
            refreshCurrentPage();
        }
    }

    @Override
    public void onPageScrolled(int position, float percent, int offsetPx) {
        // Dragging on the last page with zero offset is an attempt to swipe past the end. In the
        // scoring phase this opens the sheet. In the answering phase it commits the current answer
        // with subjectiveFinishing set, so recordAnswer opens the sheet for a subjective question.
        if (position == questionCount - 1 && scrollState == ViewPager.SCROLL_STATE_DRAGGING && percent == 0 && !submitting) {
            if (subjectiveFinished)
                submitExam(false);
            else {
                subjectiveFinishing = true;
                uiHandler.removeCallbacks(idleSubmitTask);
                pagerAdapter.commitAnswer(viewPager.getCurrentItem());
            }
        }

        // Direction is inferred only while the offset is non-zero. For example, offsets 120 then
        // 80 give lastPosition 120 ≥ 80, so scrollingLeft becomes false.
        if (percent != 0) {
            if (lastPosition >= offsetPx) {
                scrollingLeft = false;
            } else if (lastPosition < offsetPx) {
                scrollingLeft = true;
            }
        }
        lastPosition = offsetPx;

    }

    @Override
    public void onPageSelected(int position) {
        // Once the exam has been submitted or the scoring phase entered, page changes no longer
        // charge time or schedule the idle task.
        if (autoSubmitted)
            return;
        if (subjectiveFinished) {
            recordPageTime(subjectiveQuestions, position);
        } else {
            recordPageTime(questions, position);
            if (!subjectiveFinished && questions.get(position).isSubjective()) {
                // The idle task is removed again when the page is dragged away from, when the
                // sheet button is pressed, on an overscroll at the end, and in onDestroy.
                uiHandler.postDelayed(idleSubmitTask, 10000);
            }
        }
    }

    /**
     * If no question has the id, the question on the current page is returned instead.
     */
    private YQQuestion findQuestionById(long id) {
        for (YQQuestion question : questions) {
            if (question.getId() == id)
                return question;
        }
        int index = viewPager.getCurrentItem();
        return questions.get(index);
    }

    /**
     * Each addition goes through BigDecimal, starting from Double.toString of the running total,
     * so the sums are decimal-exact before being turned back into doubles. An objective question
     * counts as answered when it has a non-empty answer and a user score other than "0". A
     * subjective one counts only in the scoring phase, with a non-zero answer time and a score
     * other than "0".
     */
    private void reportExam(long leftTime) {
        Double totalScore = 0.0D;
        Double score = 0.0D;
        int size = questions.size();
        int temp = 0;
        for (int i = 0; i < size; i++) {
            YQQuestion question = questions.get(i);
            totalScore = new BigDecimal(Double.toString(totalScore)).add(new BigDecimal(question.getScore())).doubleValue();
            score = new BigDecimal(Double.toString(score)).add(new BigDecimal(question.getUserScore())).doubleValue();
            if (question.isSubjective()) {
                if (subjectiveFinished && question.getAnswerTime() != 0 && !question.getUserScore().equals("0")) {
                    temp++;
                }
            } else {
                if (!TextUtils.isEmpty(question.getUserAnswer()) && !question.getUserScore().equals("0")) {
                    temp++;
                }
            }

        }
        reportResult(String.valueOf(examId), getIntent().getStringExtra("INTENT_EXAM_NAME"), temp, totalScore, score, System.currentTimeMillis() / 1000, leftTime);
    }

    private void submitExam(boolean observed) {
        int position = viewPager.getCurrentItem();
        YQQuestion question;
        // In the answering phase, the time since lastTimestamp is first charged to the current
        // question, and the baseline is reset.
        if (subjectiveFinished) {
            question = subjectiveQuestions.get(position);
        } else {
            question = questions.get(position);
            question.setAnswerTime(TimeUtils.getInstance().getCurrentTime() - lastTimestamp + question.getAnswerTime());
            lastTimestamp = TimeUtils.getInstance().getCurrentTime();
        }
        // With observed set, the request is sent at most once while submitting is false, and the
        // timer is stopped. Otherwise submitting is set and the answer sheet is opened.
        if (observed) {
            if (submitting)
                return;
            YQMockSubmitModel submitModel = new YQMockSubmitModel();
            submitModel.setExamId(examId);
            submitModel.setGroupId(groupId);
            submitModel.setQuestionList(questions);
            submitModel.setSubjectiveFinished(subjectiveFinished ? 1 : 0);
            submitModel.setTitleName(titleName);
            if (!subjectiveFinished) {
                // For example, enterLeftTime 3600 with leftTime 600 gives 3000 seconds used. If
                // the clock has reached 0 or below, the whole allowance is charged.
                int useTime = (int) (leftTime <= 0 ? enterLeftTime : enterLeftTime - leftTime);
                submitModel.setUseTime((int) useTime);
            } else {
                submitModel.setUseTime((int) this.useTime);
            }
            Injection.provideActivityRepository().getMockSubmit(submitModel.getRequestJson(), new MockSubmitCallback(this, submitModel));
            cancelTimer();
        } else {//打开答题卡
            timeTracking = false;
            submitting = true;
            QuestionCache.getInstance().saveQuestions(questions);
            openAnswerSheet(subjectiveFinished ? subjectiveQuestions : questions);
        }
    }

    /**
     * At the first or last page, one neighbour index is out of range; any exception this throws is
     * caught and printed.
     */
    @Override
    public void refreshAdjacentPages() {
        try {
            pagerAdapter.refreshPage(viewPager.getCurrentItem() - 1);
            pagerAdapter.refreshPage(viewPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主观题判卷 记录判卷结果
     *
     * @param correct 判卷结果
     * @param score   分数
     * @throws JSONException
     */
    private void markSubjectiveScore(int correct, double score) throws JSONException {
        // The score goes to the subjective entry and to every entry in questions with the same id,
        // so both lists agree before the pager advances.
        int position = viewPager.getCurrentItem();
        YQQuestion question = subjectiveQuestions.get(position);
        question.setCorrect(correct);
        question.setUserScore(String.valueOf(score));
        for (YQQuestion questionTemp : questions) {
            if (questionTemp.getId() == question.getId()) {
                questionTemp.setCorrect(correct);
                questionTemp.setUserScore(String.valueOf(score));
            }
        }
        advanceToNextPage(position);
    }

    /**
     * 答题结果记录,主观题记录
     *
     * @param questionId 题目id
     * @param userAnswer 用户回答
     * @param correct    答题是否正确
     * @param score      分数
     * @throws JSONException
     */
    final void recordAnswer(long questionId, String userAnswer, int correct, double score) throws JSONException {
        int position = viewPager.getCurrentItem();
        YQQuestion question = findQuestionById(questionId);
        // Elapsed time since lastTimestamp is added to the time already stored on the question.
        long answerTime = TimeUtils.getInstance().getCurrentTime() - lastTimestamp + question.getAnswerTime();
        question.setAnswerTime(answerTime);
        lastTimestamp = TimeUtils.getInstance().getCurrentTime();
        question.setCorrect(correct);
        question.setUserAnswer(userAnswer);
        // Subjective questions get their score later, in markSubjectiveScore, so only objective
        // scores are stored here.
        if (!question.isSubjective()) {
            question.setUserScore(String.valueOf(score));
        }
        answerRecorder.saveAnswer(examId, questionId, userAnswer, correct, String.valueOf(score), answerTime);
        // If the sheet was requested while a subjective answer was being committed, the sheet
        // opens now instead of the pager advancing.
        if (question.isSubjective() && !submitting && subjectiveFinishing) {
            submitExam(false);
        } else
            moveAfterAnswer(question, position);

    }

    /**
     * In the answering phase, a subjective answer committed because of a drag does not advance,
     * since the swipe already moves the page. The justScrolled flag is consumed by that one call.
     */
    private void moveAfterAnswer(YQQuestion question, int position) {
        if (!subjectiveFinished && question.isSubjective() && justScrolled) {
            justScrolled = false;
        } else
            advanceToNextPage(position);
    }

    /**
     * 打开答题卡
     */
    private void openAnswerSheet(ArrayList<YQQuestion> questions) {
        Intent intent = new Intent(this, YQAnswerSheetVarietyActivity.class);
        intent.putExtra(INTENT_FORWARD_TAG, "YQMockExamActivity");
        intent.putExtra(IS_ANSWER_FINISHED, false);
        intent.putExtra("FROM_TYPE", 13);
        intent.putExtra("SUBJECTIVE_FINISHED", subjectiveFinished);
        intent.putExtra("LEFT_TIME", leftTime);
        intent.putExtra("START_TIME", startTime);
        intent.putExtra("SCORE_LENGTH", scoreLength);
        intent.putExtra("ANSWER_LENGTH", answerLength);
        intent.putExtra("ENTER_LEFT_TIME", enterLeftTime);
        intent.putExtra("TITLE_NAME", titleName);
        intent.putExtra("MOCK_GROUP_ID", groupId);
        intent.putExtra("END_TIME", getIntent().getLongExtra("END_TIME", 0));
        intent.putExtra("INTENT_EXAM_QUESTIONS", questions);
        intent.putExtra(MOCK_EXAM_ID, examId);
        intent.putExtra("INTENT_EXAM_NAME", getIntent().getStringExtra("INTENT_EXAM_NAME"));
        intent.putExtra("ANSWER_LENTH", answerLength);
        intent.putExtra("ANSWER_USETIME", useTime);
        startActivityForResult(intent, 9);
    }

    /**
     * 记录每道题的时间
     */
    private void recordPageTime(ArrayList<YQQuestion> tempQuestions, int position) {
        if (timeTracking) {
            YQQuestion lastQuestion;
            if (scrollingLeft) {
                if (position == tempQuestions.size() - 1) {
                    lastQuestion = tempQuestions.get(position);
                } else {
                    lastQuestion = tempQuestions.get(position - 1);
                }
                Log.e("onPageScrolled", "--->left stroke");
            } else {
                if (position == 0) {
                    lastQuestion = tempQuestions.get(position);
                } else {
                    lastQuestion = tempQuestions.get(position + 1);
                }
                Log.e("onPageScrolled", "--->right stroke");
            }
            lastQuestion.setAnswerTime(TimeUtils.getInstance().getCurrentTime() - lastTimestamp + lastQuestion.getAnswerTime());
            lastTimestamp = TimeUtils.getInstance().getCurrentTime();
        }
    }

    /**
     * 倒计时状态变化时更新剩余时间
     */
    @Override
    protected void onTimeUpdated(int type, long time) {
        // Type 2 sets the countdown. Type 3 sets it in the scoring phase; otherwise it saves the
        // value for the scoring phase and zeros leftTime, so the next tick auto-submits. Type 4
        // zeros leftTime. Any other type is ignored.
        switch (type) {
            case 2:
                leftTime = time;
                break;
            case 3:
                if (subjectiveFinished) {
                    leftTime = time;
                } else {
                    savedLeftTime = time;
                    leftTime = 0;
                }
                break;
            case 4:
                leftTime = 0;
                break;
        }
    }

    private void reportResult(String examId, String examName, int answeredCount, double totalScore, double score, long time, double leftTime) {
        ExamReportHelper.reportExamResult(examId, examName, answeredCount, totalScore, score, time, leftTime);
    }

    private static class ActivityHandler extends Handler {
        /**
         * A weak reference, so messages still queued do not keep a finished activity alive.
         */
        WeakReference<YQMockExamActivity> activity;

        ActivityHandler(YQMockExamActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MESSAGE_INIT_VIEW:
                    try {
                        // Advances only if the pager is still on the page that posted the message.
                        if (activity.get().viewPager.getCurrentItem() == msg.arg1 - 1) {//判断当前在第msg.arg1-1题上
                            activity.get().viewPager.setCurrentItem(msg.arg1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MESSAGE_TIME_TICKER:
                    // With leftTime 2, the title shows 2 and leftTime becomes 1. The next tick
                    // shows 1 and leaves 0, and the tick after that submits, charges the whole
                    // allowance as useTime and stops the timer.
                    if (activity.get().leftTime == 0) {
                        activity.get().autoSubmitted = true;
                        activity.get().submitExam(true);
                        activity.get().useTime = activity.get().enterLeftTime;
                        activity.get().cancelTimer();
                    } else {
                        activity.get().titleView.setText(TimeUtils.getInstance().formatCountdown(activity.get().leftTime));
                    }
                    activity.get().leftTime--;
                    break;
            }
        }
    }

}
