/*
 * Runs the waiting room for a mock exam: it shows the exam rules, counts down to the start time,
 * then counts the answering time left. The exam arrives as a parcelable extra together with the
 * server time, and loadExam derives the answer and scoring lengths in seconds. A java.util.Timer
 * ticks once a second and posts to CountdownHandler on the main thread, which switches from
 * countdown to count-up mode and leaves when time runs out. If saved answers for this exam exist,
 * the screen skips the waiting room and opens YQMockExamActivity at the first unanswered question.
 * The fields inCountdown, countdownMillis and leftTime are shared between the timer task, the
 * handler and showCountDown.
 */
package com.zalravia.activity.mock;

import com.zalravia.mock.view.YQMockExamActivity;
import com.zalravia.mock.view.YQMockBaseActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.cache.MockExamDao;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.util.EventTracker;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YQMockWaitingActivity extends YQMockBaseActivity implements View.OnClickListener {

  /**
   * Index of the question the exam screen opens on; it stays 0 unless restoreAnswers finds saved
   * answers.
   */
  private int currentIndex = 0;
  private TextView sideTitleView;
  /**
   * Despite its name, it drops by 1 on each one-second tick, the same way leftTime does.
   */
  private long countdownMillis;
  private Button startButton;
  private Timer timer;
  private CountdownTask timerTask;
  private CountdownHandler handler;
  /**
   * Chooses which message each timer tick posts: a countdown to the start when true, answering
   * time left when false.
   */
  private boolean inCountdown;
  private YQMockExam examData;
  private int examId;
  /**
   * Starts as answerLength, then shrinks by the time already elapsed; once it goes below 0, the
   * count-up tick leaves the screen.
   */
  private long leftTime;
  private long serverTime;
  private ArrayList<YQQuestion> questions;
  private YQMockExam exam;

  /**
   * Merges answers saved locally for examId into the exam's questions by id, and returns false
   * when nothing is saved. currentIndex ends on the first unanswered question, or on the last
   * question if all are answered.
   */
  private boolean restoreAnswers() {
    MockExamDao recorder = new MockExamDao();
    List<YQQuestion> answers = recorder.getQuestions(examId);
    if (answers.isEmpty()) {
      return false;
    }

    // Starts from the last index, so that a fully answered paper opens on its final question.
    currentIndex = questions.size() - 1;

    int index = 0;
    for (YQQuestion local : questions) {
      boolean isAnswered = false;
      for (YQQuestion saved : answers) {
        if (local.getId() == saved.getId()) {
          // A saved entry with an empty user answer still copies its time and correctness, but
          // counts as unanswered.
          isAnswered = !TextUtils.isEmpty(saved.getUserAnswer());
          local.setAnswerTime(saved.getAnswerTime());
          local.setCorrect(saved.getCorrect());
          local.setUserAnswer(saved.getUserAnswer());
          // Subjective questions keep their own score, because only the objective score is copied
          // from storage.
          if (!local.isSubjective()) {
            local.setUserScore(saved.getUserScore());
          }
        }
      }

      // With four questions where only the third (index 2) is blank, currentIndex goes from 3 to
      // 2, and index 3 no longer qualifies.
      if (!isAnswered && index < currentIndex) {
        currentIndex = index;
      }

      index++;
    }

    return true;
  }

  /**
   * Needs answerLength and scoreLength from loadExam, and it picks one of three phases by
   * comparing startTime with serverTime.
   */
  private void updateTimeDisplay() {
    // 距离当前时⻓
    leftTime = answerLength;
    // 判断是在提前⼊场还是在时间段内
    if (startTime > serverTime) {
      startButton.setEnabled(false);
      // With startTime 1000 and serverTime 900, the button stays disabled for a 100-tick
      // countdown.
      countdownMillis = startTime - serverTime;
      inCountdown = true;
      startTimer();
    } else if (startTime + answerLength + scoreLength < serverTime) {
      // 全⾯结束
      startButton.setEnabled(false);
    } else {
      // 答题中
      startButton.setEnabled(true);
      // With startTime 1000, answerLength 3600 and serverTime 1500, leftTime becomes 3600 - 500 =
      // 3100.
      leftTime = leftTime - (serverTime - startTime);
      inCountdown = false;
      startTimer();
    }
    // In the ended phase no timer starts, and the label shows the full answerLength.
    sideTitleView.setText(TimeUtils.getInstance().formatDuration(leftTime));
  }

  @SuppressLint("NewApi")
  private void initViews() {
    initToolbar();
    initStatusBar();
    // A missing extra gives 0, which is earlier than any positive startTime and so selects the
    // countdown phase.
    serverTime = getIntent().getLongExtra("SERVER_TIME", 0);
    examData = getIntent().getParcelableExtra("INTENT_EXTRA_STRING");
    // Created on the main thread, so the messages posted from the timer thread are handled where
    // the views can be touched.
    handler = new CountdownHandler(this);

    startButton = findViewById(R.id.btn_start);
    sideTitleView = findViewById(R.id.side_text_title);
    startButton.setBackground(ContextCompat.getDrawable(this,
        ViewStyler.getInstance()
            .resolveAttr(this, R.attr.pop_common_start_exam_green)
            .resourceId));
    findViewById(R.id.divider_one).setBackground(ContextCompat.getDrawable(this, getDividerAttr().resourceId));
    findViewById(R.id.divider_two).setBackground(ContextCompat.getDrawable(this, getDividerAttr().resourceId));
    findViewById(R.id.text_circle).setBackground(ContextCompat.getDrawable(this, getCircleAttr().resourceId));
    findViewById(R.id.text_room).setBackground(ContextCompat.getDrawable(this, getCircleAttr().resourceId));
    findViewById(R.id.number_three).setBackground(ContextCompat.getDrawable(this, getCircleAttr().resourceId));

    try {
      exam = examData;
    } catch (Exception e) {
      e.printStackTrace();
      showToast(R.string.exception_data);
      finish();
    }

    // Must come before restoreAnswers, because loadExam fills examId and questions.
    loadExam();

    boolean restored = restoreAnswers();
    // Saved answers mean the exam was already under way, so the screen opens the exam at once and
    // closes itself.
    if (restored) {
      startExam();
      finish();
      return;
    }

    showEnterHint(getString(R.string.enter_the_examination_room));
  }

  private TypedValue getCircleAttr() {
    return ViewStyler.getInstance()
        .resolveAttr(this, R.attr.act_common_text_circle_drawable);
  }

  private TypedValue getDividerAttr() {
    return ViewStyler.getInstance()
        .resolveAttr(this, R.attr.color_4bcbbe_4c6382_44b6fe_4c6382);
  }

  private void loadExam() {
    examId = exam.getId();
    questions = exam.getQuestions();
    if (questions != null && questions.size() != 0) {
      String type = joinTypes(exam.getQuestionTypes());
      // The exam gives its lengths in minutes, and multiplying by 60 turns them into seconds; for
      // example, a 90-minute paper gives 5400.
      scoreLength = exam.getScoreLength() * 60;
      answerLength = exam.getAnswerLength() * 60;
      middleTime = startTime + answerLength;
      endTime = startTime + answerLength + scoreLength;
      ((TextView) findViewById(R.id.desc_one)).setText(getString(R.string.paper_question_type_count, answerLength / 60, type, exam
          .getQuestionCount()));
      // With no scoring time, the third step's views are hidden and step two describes waiting for
      // the score after submitting.
      if (scoreLength == 0) {
        findViewById(R.id.title_three).setVisibility(View.GONE);
        findViewById(R.id.desc_three).setVisibility(View.GONE);
        findViewById(R.id.divider_two).setVisibility(View.GONE);
        findViewById(R.id.number_three).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_two)).setText(R.string.submit_see_score);
        ((TextView) findViewById(R.id.desc_two)).setText(R.string.submit_paper_waiting_score);
      } else {
        ((TextView) findViewById(R.id.desc_two)).setText(getString(R.string.score_according_to_answer, scoreLength / 60));
      }
      String notice = exam.getNotice();
      ((TextView)findViewById(R.id.web_view)).setText(Html.fromHtml(notice));

      // Runs only when the exam has questions; otherwise the screen shows an error toast and
      // finishes.
      updateTimeDisplay();
    } else {
      showToast(R.string.exception_data);
      finish();
    }
  }

  /**
   * Keeps one Timer and schedules a fresh task on it, with no delay and a 1000 ms period, so the
   * countdown-to-answering switch can replace the task without a new thread.
   */
  private void startTimer() {
    if (timer == null) {
      timer = new Timer();
    }

    timerTask = new CountdownTask();
    timer.schedule(timerTask, 0, 1000);
  }

  private static class CountdownHandler extends Handler {

    WeakReference<YQMockWaitingActivity> activityRef;

    CountdownHandler(YQMockWaitingActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      final YQMockWaitingActivity activity = activityRef.get();
      // Ticks that arrive after the activity is collected or finishing are ignored.
      if (activity == null || activity.isFinishing()) {
        return;
      }

      switch (msg.what) {
        // 启动⾃动调度的计时器
        case CountdownTask.TYPE_COUNTDOWN:
          if (activity.countdownMillis <= 0) {
            activity.startButton.setEnabled(true);
            activity.startButton.setText(R.string.begin_answer);
            // Cancels only the countdown task; startTimer then schedules a count-up task on the
            // same Timer.
            activity.timerTask.cancel();
            activity.inCountdown = false;
            activity.startTimer();
          } else {
            long second = activity.countdownMillis;
            activity.startButton.setText(activity.getString(R.string.begin_exam_count_down, TimeUtils.getInstance()
                .formatCountdown(second)));
          }
          // Runs in both branches, so after the switch the value keeps falling below 0 but is no
          // longer read.
          activity.countdownMillis = activity.countdownMillis - 1;
          break;
        case CountdownTask.TYPE_COUNTUP:
          if (activity.leftTime < 0) {
            activity.startButton.setEnabled(false);
            // The answering time is over, so the page leaves through onBackPressed, which also
            // stops the timer.
            activity.onBackPressed();
          } else {
            activity.sideTitleView.setText(TimeUtils.getInstance().formatDuration(activity.leftTime));
          }
          activity.leftTime = activity.leftTime - 1;
          break;
        default:
          break;
      }
    }
  }

  /**
   * An inner class, so each run reads the activity's current inCountdown and handler when it
   * fires.
   */
  private class CountdownTask extends TimerTask {
    // 计时模式
    static final int TYPE_COUNTDOWN = 1; // 倒计时，距离考试
    static final int TYPE_COUNTUP = 2; // 剩余答题时间，距离答题结束

    @Override
    public void run() {
      handler.sendEmptyMessage(inCountdown ? TYPE_COUNTDOWN : TYPE_COUNTUP);
    }
  }

  /**
   * Launches the exam screen with the current timing values and questions, then stops both the
   * task and the timer so no more ticks are posted.
   */
  private void startExam() {
    startExamActivity(examId,
        startTime,
        leftTime,
        scoreLength,
        answerLength,
        questions,
        getIntent().getIntExtra("GROUP_ID", 0),
        getIntent().getStringExtra("TITLE_NAME"),
        getIntent().getLongExtra("END_TIME", 0),
        examData.getCourse());

    if (timerTask != null) {
      timerTask.cancel();
    }
    if (timer != null) {
      timer.cancel();
    }
  }

  /**
   * Sends the event together with the exam id, the course name and the time the screen was
   * entered.
   */
  private void showEnterHint(String value) {
    trackEvent(value, String.valueOf(examId), examData.getCourse(), enterTime);
  }

  /**
   * Set in onCreate as whole seconds since the epoch.
   */
  private long enterTime;

  private void trackEvent(String eventName, String paperId, String paperName, long stayTime) {
    EventTracker.track(eventName, paperId, paperName, stayTime);
  }

  /**
   * Stops ticking before leaving, so no further messages are posted to the handler.
   */
  @Override
  public void onBackPressed() {
    if (timerTask != null) {
      timerTask.cancel();
    }
    if (timer != null) {
      timer.cancel();
    }

    super.onBackPressed();
  }

  @Override
  public void onClick(View view) {
    if (isFastClick()) {
      return;
    }
    ClickTracker.getInstance().trackClick(view);
    switch (view.getId()) {
      case R.id.btn_start:
        // Shows loading, tracks the event, hands off to the exam screen and finishes this one.
        showLoading();
        showEnterHint(getString(R.string.begin_answer));
        startExam();
        updateStartTime();
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_waiting_room);

    // Recorded in seconds before initViews, so the enter event sent by showEnterHint carries this
    // value.
    enterTime = System.currentTimeMillis() / 1000;
    initViews();
  }

  /**
   * Stops the task and the timer whether the page ends by back press, by finish or by the system.
   */
  @Override
  public void onDestroy() {
    if (timerTask != null) {
      timerTask.cancel();
    }
    if (timer != null) {
      timer.cancel();
    }
    super.onDestroy();
  }

  /**
   * Joins the items with the localized "and" string between them, so ["A","B","C"] gives
   * A-and-B-and-C; an empty list gives "".
   */
  private String joinTypes(List<String> list) {
    StringBuilder result = new StringBuilder();

    for (int i = 0; i < list.size(); i++) {
      result.append(list.get(i));
      if (i != list.size() - 1) {
        result.append(getString(R.string.and));
      }
    }

    return result.toString();
  }

  /**
   * Passes the timings as extras, along with currentIndex and the questions as a parcelable list,
   * then finishes the waiting room.
   */
  private void startExamActivity(int id,
                                 long startTime,
                                 long leftTime,
                                 int scoreLength,
                                 int length,
                                 ArrayList<YQQuestion> questions,
                                 int groupId,
                                 String titleName,
                                 long endTime,
                                 String examName) {
    Intent intent = new Intent(this, YQMockExamActivity.class);
    intent.putExtra("INTENT_EXAM_ID", id);
    intent.putExtra("START_TIME", startTime);
    intent.putExtra("LEFT_TIME", leftTime);
    intent.putExtra("SCORE_LENGTH", scoreLength);
    intent.putExtra("ANSWER_LENGTH", length);
    intent.putExtra("GROUP_ID", groupId);
    intent.putExtra("TITLE_NAME", titleName);
    intent.putExtra("END_TIME", endTime);
    intent.putExtra("INTENT_EXAM_NAME", examName);
    intent.putExtra("CURRENT_INDEX", currentIndex);
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("INTENT_EXAM_QUESTIONS", questions);
    intent.putExtras(bundle);
    startActivity(intent);
    finish();
  }

  @Override
  public void showCountDown(int code, long millis) {
    switch (code) {
      case 1:
        inCountdown = true;
        countdownMillis = millis;
        break;
      case 2:
        // Sets a zero countdown, so the next tick enables the button and switches to count-up,
        // starting from leftTime = millis.
        inCountdown = true;
        countdownMillis = 0;
        leftTime = millis;
        break;
      default:
        // Any other code sets leftTime to -1, so the next count-up tick disables the button and
        // leaves the page.
        inCountdown = false;
        leftTime = -1;
        break;
    }
  }

  /** The status bar of the older screens: transparent over the page. */
  public void initStatusBar() {
    setStatusBarTransparent();
  }
}
