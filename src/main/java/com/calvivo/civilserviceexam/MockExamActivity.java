/*
 * Runs a timed mock exam. Questions parsed from the INTENT_EXAM_QUESTIONS extra are shown one per
 * page in a ViewPager, and saveAnswer stores each answer both in answerMap and on the Question.
 * After an answer, a message carrying the next index is posted to pageHandler with a 500 ms delay.
 * Answering the last question, dragging past it or tapping the answer-sheet view calls
 * submitExam(false): it builds the submission JSON, puts the questions in AppSettings and opens
 * MockAnswerSheetActivity with request code 9. submitExam(true) posts the same JSON with request
 * code 244. The submitting, navigatingToSheet and awaitingSubjective flags coordinate these paths,
 * and onActivityResult resets them when the sheet returns.
 */
package com.calvivo.civilserviceexam;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.zalravia.mock.adapter.YQMockExamPagerAdapter;
import com.calvivo.civilserviceexam.fragment.ExamGuideDialogFragment;
import com.calvivo.civilserviceexam.model.Question;
import app.util.AppSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MockExamActivity extends BaseActivity3 implements OnPageChangeListener, DialogCallback {

    // 考试ID,小组ID，考试标题
    private int examId, groupId;
    /**
     * Copied into stats.title on every submission.
     */
    private String examTitle;
    // 题目列表
    private List<Question> questions;
    // 用户回答
    private LinkedHashMap<String, JSONObject> answerMap;
    // 按题型统计的分数
    private LinkedHashMap<String, JSONObject> typeScoreMap;
    // 按知识点统计的分数
    private LinkedHashMap<String, JSONObject> knowledgeScoreMap;
    // 考试用时，剩余时间
    int useTime, leftTime;
    /**
     * Scratch operands for decimal addition. Each double becomes a BigDecimal through
     * Double.toString, the two are added, and the sum is converted back, so 0.1 + 0.2 gives 0.3
     * rather than 0.30000000000000004. They carry nothing between uses.
     */
    private BigDecimal scoreSum, scoreDelta;
    //问题计数
    private int questionCount;
    // 考试页面
    ViewPager examPager;
    // 页面适配器
    private YQMockExamPagerAdapter pagerAdapter;
    // 倒计时定时器
    private Timer countdownTimer;
    // 倒计时定时任务
    private ExamCountdownTask countdownTask;
    // 是否已进入提交流程、是否正在打开答题卡、是否因滑动翻页保存答案
    private boolean submitting, navigatingToSheet, awaitingSubjective;
    // 页面滚动状态
    private int scrollState;
    // 追加到正确选项后的标记字节
    private final byte[] encodedKeyBytes = {-16, -97, -103, -117, -16, -97, -103, -119, -16, -97,
            -104, -115, -16, -97, -104, -69};
    /**
     * Built in parseQuestions by decoding encodedKeyBytes as UTF-8. It is appended to the value of
     * the correct choice when the answer-mark setting is on.
     */
    String encodedKey;


    // 进入时的剩余时间、倒计时显示、翻页处理器
    int enterLeftTime;
    TextView timeView;
    /**
     * Receives the delayed next-index messages from scheduleNextPage. It is created in onCreate
     * before any question can be answered.
     */
    Handler pageHandler;

    public MockExamActivity() {

        this.awaitingSubjective = false;
    }

    // 根据id寻找问题，找不到时返回当前页的问题
    private Question findQuestion(long id) {
        // A linear search by id. An id matching no question falls back to the question on the
        // current page, so a non-empty list never yields null.
        Iterator iterator = this.questions.iterator();
        // 当前问题
        Question question;
        while (iterator.hasNext()) {
            question = (Question) iterator.next();
            if (question.getId() == id) {
                return question;
            }
        }
        return this.questions.get(this.examPager.getCurrentItem());
    }

    // 进入下一题,当前页面位置
    private void scheduleNextPage(int index){
        // index is the page just answered. On the last page (index questionCount - 1, for example
        // 9 of 10), the sheet opens unless a submission flow is already marked. Elsewhere, unless
        // the sheet is being opened, message what 0 with arg1 = index + 1 goes to pageHandler
        // after 500 ms.
        if (index == -1 + this.questionCount) {
            if (!submitting){
                submitExam(false);
            }
        } else if (!this.navigatingToSheet) {
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = index + 1;
            this.pageHandler.sendMessageDelayed(message, 500L);
        }

    }

    // 保存回答，参数是问题id，问题答案，是否正确，得分
    private void saveAnswer(long id, String answer, int correct, double score) throws JSONException {
        // 当前问题位置
        int index;
        // 当前问题
        Question question;
        String answerString;
        JSONObject answerJSON;
        // The index is the current pager item, not the position of the question found by id;
        // onAnswered uses it to choose the next page.
        index = this.examPager.getCurrentItem();
        question = this.findQuestion(id);
        answerString = String.valueOf(id);
        // initScoreMaps prefills a record for every question id, so a new record is built only for
        // an id not seen there.
        answerJSON = this.answerMap.get(answerString);
        // 没有回答记录则创建回答记录
        if (answerJSON == null) {
            answerJSON = new JSONObject();
            answerJSON.put("question_id", String.valueOf(question.getId()));
            answerJSON.put("id", String.valueOf(question.getId()));
            answerJSON.put("knowledge", question.getKnowledge());
            answerJSON.put("type", question.getType());
        }
        // answer and user_answer both hold the user's answer. correct and score replace earlier
        // values, so answering again overwrites the record rather than adding to it.
        answerJSON.put("answer", answer);
        answerJSON.put("user_answer", answer);
        answerJSON.put("correct", correct);
        answerJSON.put("score", score);
        answerMap.put(answerString, answerJSON);
        question.setUserAnswer(answer);
        // Only objective questions get a user score on the Question; a subjective score stays in
        // the answer record.
        if (!question.isSubjective()) {
            question.setUserScore(String.valueOf(score));
        }
        // 其他方法
        onAnswered(question, index);
    }

    // 供同包中的其他类保存回答
    static void saveAnswerFor(MockExamActivity activity, long id, String answer, int correct, double score) throws JSONException {
        // These static entry points let other classes in this package reach the private saveAnswer
        // and submitExam.
        activity.saveAnswer(id, answer, correct, score);
    }

    // 供同包中的其他类提交考试
    static void submitExamFor(MockExamActivity activity, boolean submit) {
        activity.submitExam(submit);
    }

    private void onAnswered(Question question, int index){
        // Objective answers always schedule the next page. A subjective answer committed because a
        // drag started (awaitingSubjective set in onPageScrollStateChanged) clears the flag and
        // schedules nothing, since the drag is already moving the pager. Other subjective answers
        // schedule as usual.
        boolean isNotSub = !question.isSubjective();
        if (isNotSub) {
            scheduleNextPage(index);
        } else if (this.awaitingSubjective) {
            this.awaitingSubjective = false;
            return;
        }else {
            scheduleNextPage(index);
        }
    }

    // 提交考试
    private void submitExam(boolean submit) {
        // 考试数据
        JSONObject examData = new JSONObject();
        // 类型数据
        JSONArray typeData = new JSONArray();
        // 知识点数据
        JSONArray knowledgeData = new JSONArray();
        JSONArray answerData = new JSONArray();

        JSONObject stats = new JSONObject();

        JSONObject tmpJsonObj;
        JSONObject rootJsonObject;

        // 主观题得分
        Double subjectiveScore;
        // 总分
        Double totalScore;
        // 我的得分
        Double myScore;
        // 客观题得分
        Double objectiveScore;

        int i;
        JSONObject ansData;

        // All totals restart at zero on each call, and each type and knowledge score is replaced
        // rather than added to. Building the JSON again after returning from the sheet therefore
        // gives the same numbers.
        subjectiveScore= Double.valueOf(0);
        totalScore = Double.valueOf(0);
        myScore = Double.valueOf(0);
        objectiveScore = Double.valueOf(0);

        try {
            // answerData keeps answerMap's insertion order, which is the question order set in
            // initScoreMaps.
            for (JSONObject jsonObject : this.answerMap.values()) {
                answerData.put(jsonObject);
            }
            for (JSONObject jsonObject : this.typeScoreMap.values()) {
                Double score = Double.valueOf(0);
                // A type's score is the sum of the scores of the answer records with that type;
                // two type-A records scoring 1.5 and 2 give 3.5.
                for (i = 0; i < answerData.length(); i++) {
                    tmpJsonObj = answerData.optJSONObject(i);
                    if (jsonObject.optString("type").equals(tmpJsonObj.optString("type"))) {
                        this.scoreSum = new BigDecimal(Double.toString(score.doubleValue()));
                        this.scoreDelta = new BigDecimal(Double.toString(tmpJsonObj.optDouble("score")));
                        score = this.scoreSum.add(this.scoreDelta).doubleValue();
                    }
                }
                jsonObject.put("score", score);
                BigDecimal totalScoreBigDecimal = new BigDecimal(Double.toString(jsonObject.optDouble("totalScore")));
                BigDecimal scoreBigDecimal = new BigDecimal(Double.toString(jsonObject.optDouble("score")));
                BigDecimal totalScoreBigDecimal2 = new BigDecimal(Double.toString(totalScore.doubleValue()));
                BigDecimal myScoreBigDecimal = new BigDecimal(Double.toString(myScore.doubleValue()));
                // Each type adds its totalScore to the exam total and its score to myScore. With
                // the example above and a type total of 5, totalScore grows by 5 and myScore by
                // 3.5.
                totalScore = totalScoreBigDecimal2.add(totalScoreBigDecimal).doubleValue();
                myScore = myScoreBigDecimal.add(scoreBigDecimal).doubleValue();
                // The whole type score goes to the subjective or objective total according to the
                // flag stored when the type was first seen in initScoreMaps.
                if (jsonObject.optBoolean("subjective")) {
                    this.scoreSum = new BigDecimal(Double.toString(subjectiveScore.doubleValue()));
                    this.scoreDelta = new BigDecimal(Double.toString(jsonObject.optDouble("score")));
                    subjectiveScore = this.scoreSum.add(this.scoreDelta).doubleValue();
                } else {
                    this.scoreSum = new BigDecimal(Double.toString(objectiveScore.doubleValue()));
                    this.scoreDelta = new BigDecimal(Double.toString(jsonObject.optDouble("score")));
                    objectiveScore = this.scoreSum.add(this.scoreDelta).doubleValue();
                }
                typeData.put(jsonObject);
            }
            for (JSONObject jsonObject : this.knowledgeScoreMap.values()) {
                Double score = Double.valueOf(0);
                for (i = 0; i < answerData.length(); i++) {
                    tmpJsonObj = answerData.optJSONObject(i);
                    // Knowledge entries keep the knowledge name under "type", so that key is
                    // compared with each record's knowledge field.
                    if (jsonObject.optString("type").equals(tmpJsonObj.optString("knowledge"))){
                        this.scoreSum = new BigDecimal(Double.toString(score.doubleValue()));
                        this.scoreDelta = new BigDecimal(Double.toString(tmpJsonObj.optDouble("score")));
                        score = this.scoreSum.add(this.scoreDelta).doubleValue();
                    }
                }
                jsonObject.put("score", score);
                knowledgeData.put(jsonObject);
            }
            stats.put("objectiveScore", objectiveScore);
            stats.put("subjectiveScore", subjectiveScore);
            stats.put("totalScore", totalScore);
            stats.put("myScore", myScore);
            stats.put("title", examTitle);
            stats.put("use_time", useTime);
            examData.put("stats", stats);
            examData.put("user_answer", answerData);
            examData.put("type_data", typeData);
            examData.put("knowledge_data", knowledgeData);
            examData.put("subjective_finished", 1);
            rootJsonObject = new JSONObject();
            rootJsonObject.put("data", examData);
            rootJsonObject.put("exam_id", examId);
            rootJsonObject.put("group_id", groupId);
            // When submit is true, the JSON is posted with code 244 and the timers stop, unless a
            // submission flow is already marked. This path does not set submitting itself.
            if (submit) {
                if (this.submitting) {
                    return;
                }
                postRequest(rootJsonObject, 244);
                stopTimers();
                return;
            }
            // Marking the flow stops the last page, a drag past the end or the sheet view from
            // opening a second sheet until onActivityResult clears the flag. The questions travel
            // through AppSettings, while the JSON and the time values travel as extras.
            this.submitting = true;
            AppSettings.getInstance().setMockQuestions(questions);
            Intent intent = new Intent(this, MockAnswerSheetActivity.class);
            intent.putExtra("IS_ANSWER_FINISHED", false);
            intent.putExtra("INTENT_EXAM_SUBMIT", rootJsonObject.toString());
            intent.putExtra("LEFT_TIME", this.leftTime);
            intent.putExtra("START_TIME", startTime);
            intent.putExtra("SCORE_LENGTH", scoreLength);
            intent.putExtra("ANSWER_LENGTH", answerLength);
            intent.putExtra("ENTER_LEFT_TIME", this.enterLeftTime);
            // Request code 9 is matched in onActivityResult.
            startActivityForResult(intent, 9);
        } catch (Exception e) {
            // Any failure while building or sending is only printed; the user sees no error.
            e.printStackTrace();
        }
    }

    private void parseQuestions() {
        // 通过意图接收问题
        String intentExamQuestions = getIntent().getStringExtra("INTENT_EXAM_QUESTIONS");
        this.questions = new ArrayList();
        try {
            JSONArray questionJSONArray = new JSONArray(intentExamQuestions);
            // encodedKey is decoded once per parse, before any question is read.
            this.encodedKey = new String(encodedKeyBytes, "UTF-8");
            int index = 0;
            while (index < questionJSONArray.length()) {
                JSONObject questionJson = questionJSONArray.optJSONObject(index);
                Question question = new Question(questionJson);
                // 单个问题
                this.questions.add(question);
                // 开启时在客观题正确选项的内容后追加标记
                if (AppSettings.getInstance().isShowAnswerMark() && !question.isSubjective()) {
                    JSONArray choicesJSONArray = question.getChoices();
                    int choicesIndex = 0;
                    while (choicesIndex < choicesJSONArray.length()) {
                        String mark = choicesJSONArray.optJSONObject(choicesIndex).optString("mark");
                        String value = choicesJSONArray.optJSONObject(choicesIndex).optString("value");
                        if (question.getAnswer().equals(mark)) {
                            choicesJSONArray.optJSONObject(choicesIndex).put("value",
                                    value + encodedKey);
                            break;
                        }
                        choicesIndex++;
                    }
                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 初始化考试
    private void initExam() {
        // questionCount is set first because scheduleNextPage and onPageScrolled compare pages
        // with questionCount - 1. The score maps must exist before any answer is saved or the exam
        // is submitted.
        this.questionCount = this.questions.size();
        this.initPager();
        this.initScoreMaps();
        this.showStartDialog();
        this.startCountdown();
    }

    /**
     * The guide dialog is committed allowing state loss, so it does not throw after the activity
     * state has been saved.
     */
    private void showStartDialog() {
        // 首次进入考试时显示提示对话框
        if (AppSettings.getInstance().isFirstTime("NEW_TO_EXAM")) {
            ExamGuideDialogFragment dialog = new ExamGuideDialogFragment();
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.add(dialog, "dialog");
            transaction.commitAllowingStateLoss();
        }
    }

    // 考试数据初始化
    private void initScoreMaps() {
        Question question;
        JSONObject answerRecord;
        try {
            // The LinkedHashMaps keep first-seen order, which fixes the order of type_data,
            // knowledge_data and user_answer in the submission.
            this.typeScoreMap = new LinkedHashMap();
            this.answerMap = new LinkedHashMap();
            this.knowledgeScoreMap = new LinkedHashMap();
            int index = 0;
            while (index < this.questions.size()) {
                question = questions.get(index);
                // 该题型还没有统计记录
                if (!this.typeScoreMap.containsKey(question.getType())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("score", 0);
                    jsonObject.put("type", question.getType());
                    jsonObject.put("totalScore", 0);
                    jsonObject.put("subjective", question.isSubjective());
                    this.typeScoreMap.put(question.getType(), jsonObject);
                }
                // Questions with null or empty knowledge get no knowledge entry.
                if (!TextUtils.isEmpty(question.getKnowledge())) {
                    if (!this.knowledgeScoreMap.containsKey(question.getKnowledge())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("score", 0);
                        jsonObject.put("type", question.getKnowledge());
                        this.knowledgeScoreMap.put(question.getKnowledge(), jsonObject);
                    }
                }

                // Every question gets a blank record, so unanswered questions are still submitted
                // with score 0. A duplicate id replaces the earlier record but keeps its position
                // in the map.
                answerRecord = new JSONObject();
                answerRecord.put("question_id", String.valueOf(question.getId()));
                answerRecord.put("id", String.valueOf(question.getId()));
                answerRecord.put("knowledge", question.getKnowledge());
                answerRecord.put("type", question.getType());
                answerRecord.put("answer", "");
                answerRecord.put("user_answer", "");
                answerRecord.put("correct", 0);
                answerRecord.put("score", 0);
                answerMap.put(String.valueOf(question.getId()), answerRecord);
                // The type's totalScore sums question scores in decimal; questions worth 2, 2 and
                // 1.5 give 5.5.
                double typeTotalScore = this.typeScoreMap.get(question.getType()).optDouble("totalScore");
                this.scoreSum = new BigDecimal(Double.toString(typeTotalScore));
                this.scoreDelta = new BigDecimal(Double.toString(question.getScore()));
                this.typeScoreMap.get(question.getType()).put("totalScore", this.scoreSum.add(this.scoreDelta).doubleValue());
                index++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化ViewPager
    private void initPager() {
        this.examPager = (ViewPager) this.findViewById(R.id.pager);
        this.pagerAdapter = new YQMockExamPagerAdapter(this, questions);
        this.examPager.setAdapter(this.pagerAdapter);
        // This activity is the page-change listener, which drives the drag and last-page handling
        // below.
        this.examPager.addOnPageChangeListener(this);
    }

    // 创建定时器并启动
    private void startCountdown() {
        // An existing Timer is reused; stopTimers nulls it after cancelling. The task runs at once
        // and then every 1000 ms.
        if (this.countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTask = new ExamCountdownTask(this);
        countdownTimer.schedule(countdownTask, 0L, 1000L);
    }

    // 停止定时器
    final void stopTimers() {
        // The null checks let repeated calls do nothing extra; onActivityResult repeats the same
        // steps inline before finishing.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void handleResponse(Request request, JSONObject response) {
        // Code 244 is the post from submitExam(true); the response only shows a dialog whose
        // button is handled by ExamSubmittedListener.
        super.handleResponse(request, response);
        switch (request.getCode()) {
            case 244:// 提交
                showDialog(0, getString(R.string.dlg_submited),
                        R.string.btn_dlgsubmited, 0, new ExamSubmittedListener(this), null, false);
                return;
        }
    }

    @Override
    protected void onTimerEvent(int event, int remaining) {
        // Event 2 stores the remaining time and event 4 sets leftTime to 0. leftTime reaches the
        // sheet as LEFT_TIME and is checked by onBackPressed.
        switch (event) {
            default:
                break;

            case 2:
                leftTime = remaining;
                break;

            case 4:
                leftTime = 0;
                break;
        }
    }

    /**
     * The pages on either side of the current one are refreshed. An index outside the pager, such
     * as -1 on the first page, is passed to the adapter as is, and any exception is printed.
     */
    @Override
    public void refreshAdjacentPages() {
        try {
            pagerAdapter.refreshPage(examPager.getCurrentItem() - 1);
            pagerAdapter.refreshPage(examPager.getCurrentItem() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // navigatingToSheet is cleared for every result, so scheduling the next page works again
        // after the sheet closes.
        navigatingToSheet = false;
        switch (requestCode) {
            case 9:
                switch (resultCode) {
                    // RESULT_OK from the sheet ends the exam: the timers stop and the activity
                    // finishes.
                    case RESULT_OK:
                        this.submitting = false;
                        if (this.countdownTask != null) {
                            this.countdownTask.cancel();
                            this.countdownTask = null;
                        }
                        if (this.countdownTimer != null) {
                            this.countdownTimer.cancel();
                            this.countdownTimer = null;
                        }
                        finish();
                        break;
                    case 3://回答页返回
                        // Result 3 carries the index chosen on the sheet. It is range-checked
                        // against the adapter and applied without animation; the -1 default from a
                        // missing extra is ignored.
                        final int selectedItem = data.getIntExtra("QUESTION_INDEX", -1);
                        if (selectedItem >= 0 && selectedItem < this.pagerAdapter.getCount()) {
                            this.examPager.setCurrentItem(selectedItem, false);
                        }
                        this.submitting = false;
                        break;
                    // Any other result, such as the sheet being closed with back, clears
                    // submitting so the sheet can be opened again.
                    default:
                        this.submitting = false;
                }
                break;
        }
    }

    public void onBackPressed() {
        // The base class is never called here. With leftTime at or above 0, a choice dialog
        // handled by ExitExamListener is shown; a negative leftTime makes the press do nothing.
        if (leftTime >= 0) {
            showChoiceDialog(0, getString(R.string.dlg_finish_exam_tip),
                    R.string.btn_dlg_finish_examed, R.string.btn_dlg_finish_exam_continue, null,
                    new ExitExamListener(this));
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;

            case R.id.tv_answer_sheet: // 答题卡
                // The flag is set before the current answer is committed, so a resulting
                // scheduleNextPage posts no message. If that commit reaches scheduleNextPage on
                // the last page, it already opens the sheet and sets submitting, and the check
                // below keeps the sheet from opening twice.
                navigatingToSheet = true;
                pagerAdapter.commitAnswer(examPager.getCurrentItem());
                if (!submitting) {
                    submitExam(false);
                }
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕处于唤醒状态（不会锁屏）
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mock_exam);
        initToolbar();
        initHeaderViews();
        // Missing numeric extras default to 0. leftTime starts at the LEFT_TIME value, which goes
        // on to the sheet as ENTER_LEFT_TIME.
        examId = getIntent().getIntExtra("INTENT_EXAM_ID", 0);
        groupId = getIntent().getIntExtra("GROUP_ID", 0);
        examTitle = getIntent().getStringExtra("TITLE_NAME");
        scoreLength = getIntent().getIntExtra("SCORE_LENGTH", 0);
        answerLength = getIntent().getIntExtra("ANSWER_LENGTH", 0);
        enterLeftTime = getIntent().getIntExtra("LEFT_TIME", 0);

        // Uses the base-class startTime: startTime 1000, answerLength 600 and scoreLength 300 give
        // 1600 and 1900.
        answerEndTime = startTime + answerLength;
        scoreEndTime = startTime + answerLength + scoreLength;

        leftTime = enterLeftTime;
        timeView = (TextView) findViewById(R.id.tv_time);

        // pageHandler must exist before initExam, since answers saved afterwards post to it.
        pageHandler = new ExamPageHandler(this);

        parseQuestions();
        // With no parsed questions, the activity finishes before the pager, the score maps or the
        // timer are created.
        if (questions.size() == 0) {
            showToast(R.string.dlg_cannot_read_exam_question);
            finish();
        } else {
            //初始化考试
            initExam();
        }
    }

    public void onErrorResponse(Request request, VolleyError volleyerror) {
        if (!request.isBackgroundRequest()) {
            hideProgress();
        }
    }

    public void onPageScrollStateChanged(int state) {
        // When a drag starts, awaitingSubjective is set before the current answer is committed, so
        // onAnswered can tell a drag-driven commit of a subjective answer from any other.
        scrollState = state;
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                awaitingSubjective = true;
                pagerAdapter.commitAnswer(examPager.getCurrentItem());
                break;

        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A drag on the last page that stays at offset 0 is a pull past the end; it opens the
        // sheet, guarded by submitting.
        if (position == -1 + questionCount && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            if (positionOffset == 0.0F && !submitting) {
                submitExam(false);
            }
        }
    }

    public void onPageSelected(int i) {
    }

    public void onResponse(Request request, Object response) {
        handleResponse(request, (JSONObject) response);
    }

    /**
     * A new client is created on each call.
     */
    public WebChromeClient getWebChromeClient() {
        return new ExamWebChromeClient(this);
    }

}
