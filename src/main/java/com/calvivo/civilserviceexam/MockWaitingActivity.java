/*
 * Runs the waiting screen for a mock exam. It parses the exam JSON from the intent, converts
 * answer and score lengths from minutes to seconds, and compares the inherited examStartTime with
 * the server time to enable or disable the start button. A Timer runs a CountdownTask2 every
 * second, and onTimeUpdate stores the waiting flag, startTime and leftTime. The start button hands
 * the exam and its times to MockExamActivity, then stops the timer and finishes.
 */
package com.calvivo.civilserviceexam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calvivo.civilserviceexam.util.FileEncoder;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class MockWaitingActivity extends BaseActivity3 {
    /**
     * Created lazily in startCountdown and cancelled when leaving by back, destroy or the start
     * button, so no tick outlives the screen.
     */
    private Timer timer;
    ExamTimeHelper examTimeHelper;
    Button startButton;
    TextView noticeView;
    boolean waiting;
    private JSONObject examJson;
    private JSONArray questions;
    private int examId;
    int startTime;//当前时间比考试开始时间小多少秒
    int leftTime;//考试剩余时长
    private int serverTime;
    CountdownTask2 countdownTask;
    /**
     * Must run after setContentView, since it looks up views. A parse failure shows a toast and
     * finishes before loadExam runs.
     */
    private void initData() {
        initToolbar();
        initCommonViews();
        // Defaults to 0 when the extra is absent, so refreshTimes then treats any positive start
        // time as still in the future.
        serverTime = getIntent().getIntExtra("SERVER_TIME", 0);
        String mockExamString = getIntent().getStringExtra("INTENT_EXTRA_STRING");
        examTimeHelper = new ExamTimeHelper(this);
        startButton = (Button) findViewById(R.id.btn_start);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        try {
            examJson = new JSONObject(mockExamString);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.toast_exam_parse_exception);
            finish();
            return;
        }
        loadExam();
    }

    private void loadExam() {
        JSONObject exam = examJson.optJSONObject("exam");
        examId = exam.optInt("id");
        //获取全部题目
        questions = exam.optJSONArray("questions");
        // Without questions there is nothing to hand to the exam screen, so the screen closes at
        // once.
        if (questions == null || questions.length() == 0) {
            showToast(R.string.toast_exam_parse_exception);
            finish();
            return;
        }
        JSONArray typeArray = exam.optJSONArray("question_types");
        String typeString = joinTypes(typeArray);
        // Lengths arrive in minutes: score_length 30 and answer_length 120 give 1800 and 7200
        // seconds. With examStartTime 1000, answerEndTime is 8200 and scoreReleaseTime is 10000.
        scoreLength = exam.optInt("score_length") * 60;
        answerLength = exam.optInt("answer_length") * 60;
        answerEndTime = examStartTime + answerLength;
        scoreReleaseTime = examStartTime + answerLength + scoreLength;
        TextView totalType = ((TextView) findViewById(R.id.tv_total_type));
        // Dividing by 60 turns the seconds back into minutes for display.
        totalType.setText(getString(R.string.exam_total_type, answerLength /  60, typeString, exam.optInt("question_count")));
        String noticeText = exam.optString("notice");
        ((TextView) findViewById(R.id.tv_description)).setText(Html.fromHtml(noticeText));
        refreshTimes();
    }

    /**
     * Joins the type names with "和": ["A","B","C"] gives "A和B和C", and an empty array gives "".
     */
    private String joinTypes(JSONArray typeArray) {
        StringBuilder typeString = new StringBuilder();
        for (int i = 0; i < typeArray.length(); i++) {
            typeString.append(typeArray.optString(i));
            if (i != typeArray.length() - 1) {
                typeString.append("和");
            }
        }
        return typeString.toString();
    }

    /**
     * 刷新各个时间标记
     */
    private void refreshTimes() {
        // Example with examStartTime 1000 and answerLength 7200: server time 400 waits 600 seconds
        // with the button disabled; 1300 enables it with leftTime 6900. A server time after
        // answering ends but before score release also lands in the last branch and gives a
        // negative leftTime.
        leftTime = answerLength;
        if (examStartTime > serverTime) {
            startButton.setEnabled(false);
            startTime = examStartTime - serverTime;
            waiting = true;
            startCountdown();
        } else if (examStartTime + answerLength + scoreLength < serverTime) {
            startButton.setEnabled(false);
        } else {
            startButton.setEnabled(true);
            leftTime -= serverTime - examStartTime;
            waiting = false;
            startCountdown();
        }
        // While still waiting, this shows the full answer length, because leftTime was not
        // reduced.
        noticeView.setText(FileEncoder.getInstance().formatTime(leftTime));
    }

    /**
     * Reuses one Timer and schedules a fresh task with no delay and a 1000 ms period, so the first
     * tick runs at once.
     */
    final void startCountdown() {
        if (timer == null) {
            timer = new Timer();
        }
        countdownTask = new CountdownTask2(this);
        timer.schedule(countdownTask, 0, 1000);
    }

    @Override
    protected void onTimeUpdate(int what, int time) {
        switch (what) {
            case 1:
                waiting = true;
                startTime = time;
                break;
            case 2:
                // The wait is zeroed, so the next tick opens the start button and counts the answer
                // time from here.
                waiting = true;
                startTime = 0;
                leftTime = time;
                break;
            default:
                waiting = false;
                leftTime = -1;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the countdown runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mock_waiting);
        initData();
    }

    /**
     * leftTime is passed as it stands at the click, so the exam screen continues the same
     * countdown. GROUP_ID and TITLE_NAME are forwarded from the incoming intent.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
        case R.id.btn_start:
            intent = new Intent(this, MockExamActivity.class);
            intent.putExtra("INTENT_EXAM_ID", examId);
            intent.putExtra("START_TIME", examStartTime);
            intent.putExtra("LEFT_TIME", leftTime);
            intent.putExtra("SCORE_LENGTH", scoreLength);
            intent.putExtra("ANSWER_LENGTH", answerLength);
            intent.putExtra("INTENT_EXAM_QUESTIONS", questions.toString());
            intent.putExtra("GROUP_ID", getIntent().getIntExtra("GROUP_ID", 0));
            intent.putExtra("TITLE_NAME", getIntent().getStringExtra("TITLE_NAME"));
            startActivity(intent);
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            // Finishing removes the waiting screen from the back stack once the exam screen has
            // been started.
            finish();
            break;
        default:break;
        }
    }
}
