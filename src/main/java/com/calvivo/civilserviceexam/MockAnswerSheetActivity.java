/*
 * Shows the answer sheet for a mock exam. The question list stored in AppSettings is split into
 * one grid section per question type, and tapping a cell returns result code 3 with that
 * question's full-list index. When opened with IS_ANSWER_FINISHED false, it also runs a one-second
 * countdown that updates leftTime through onTimerEvent, the menu view becomes a submit button, and
 * submitAnswers posts the stored submission JSON with request code 244. initViews fixes the order
 * of setup: it reads the extras and starts the timer, then loadQuestions fills questionTypes
 * before buildSections reads it.
 */
package com.calvivo.civilserviceexam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.zalravia.map.explain.YQAnswerSheetAdapter;
import com.calvivo.civilserviceexam.model.Question;
import app.util.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MockAnswerSheetActivity extends BaseActivity3 implements
        AdapterView.OnItemClickListener {
    private List<String> questionTypes;
    private List<Question> questions;
    /**
     * True means review mode: no timer, the menu view is hidden and section titles omit the
     * unanswered count. It comes from the IS_ANSWER_FINISHED extra, which defaults to true when
     * absent.
     */
    private boolean answerFinished;
    // 进入答题卡时的剩余时间
    private int enterLeftTime;
    // 倒计时停止时时间
    int leftTime;
    // 定时器，每隔1秒刷新一下倒计时时间
    private Timer countdownTimer;
    // 定时器任务
    private AnswerSheetCountdownTask countdownTask;
    // 待提交的考试数据
    private String submitData;

    // 待做题数目
    private int unansweredCount;
    // 题目容器
    private LinearLayout sectionContainer;

    /**
     * Created only when answerFinished is false, so it stays null in review mode.
     */
    Handler timeHandler;

    // 添加题型段落，paramInt1 为该段第一题的位置
    private void addTypeSection(int paramInt1, String paramString,
                                List<Question> paramList, int paramInt2) {
        // paramInt1 is the position of the section's first question in the full list, and
        // paramInt2 is the number of unanswered questions in the section, shown in the title.
        View localView = ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(R.layout.layout_answersheet_question_section, null);
        TextView localTextView = (TextView) localView
                .findViewById(R.id.tv_title);
        String str;
        // In the unfinished mode the title is formatted from the type name and the unanswered
        // count; in review mode only the type name is shown.
        if (!this.answerFinished) {
            str = getString(R.string.unfinished_question_count, new Object[]{
                    paramString, Integer.valueOf(paramInt2)});
        } else {
            str = paramString;
        }
        localTextView.setText(str);

        YQAnswerSheetAdapter adapter = new YQAnswerSheetAdapter(this, paramInt1);
        adapter.setAnswerFinished(this.answerFinished);
        GridView grid = (GridView) localView
                .findViewById(R.id.grid);
        grid.setAdapter(adapter);
        // The tag holds the same start index given to the adapter, and onItemClick adds the tapped
        // cell position to it. For types [A,A,B,B,B], a tap on the second B cell yields 2 + 1 = 3.
        grid.setTag(Integer.valueOf(paramInt1));
        adapter.setQuestions(paramList);
        adapter.notifyDataSetChanged();
        grid.setOnItemClickListener(this);
        // Sections are appended in the order buildSections calls this, which is the order in which
        // types first appear.
        sectionContainer.addView(localView);
    }

    // 初始化视图
    private void initViews() {
        // loadQuestions must run before buildSections, because buildSections iterates
        // questionTypes, which loadQuestions fills.
        initToolbar();
        sectionContainer = ((LinearLayout) findViewById(R.id.layout_container));
        if (!answerFinished) {
            TextView submitView = (TextView) findViewById(R.id.tv_menu);
            submitView.setText(R.string.submit);

            // Both values come from MockExamActivity: LEFT_TIME is its leftTime when the sheet was
            // opened, and ENTER_LEFT_TIME is its value on entering the exam. submitAnswers derives
            // use_time from the pair.
            leftTime = this.getIntent().getIntExtra("LEFT_TIME", 0);
            enterLeftTime = this.getIntent().getIntExtra("ENTER_LEFT_TIME", 0);
            timeHandler = new AnswerSheetTimeHandler(this);

            startCountdown();
        } else {
            ((TextView) findViewById(R.id.tv_menu)).setVisibility(View.GONE);
        }
        setToolbarTitle(R.string.answer_card);
        // This empty list is replaced straight away by loadQuestions.
        questions = new ArrayList<Question>();
        loadQuestions();
        buildSections();
    }

    // 停止定时器
    final void cancelTimers() {
        // Cancels the task and then the Timer and nulls both, so repeated calls from back, cancel,
        // cell tap, submit and destroy do nothing extra. Because the Timer is nulled,
        // startCountdown builds a new one instead of reusing a cancelled Timer, which would reject
        // new tasks.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    // 加载问题，收集题目类型
    private void loadQuestions() {
        // Types are kept in first-appearance order with no duplicates; for example, A,A,B,A gives
        // [A,B].
        questionTypes = new ArrayList<String>();

        // MockExamActivity stores its questions here with setMockQuestions before starting this
        // activity. If this returns null, the size call throws and the exception is printed.
        // questionTypes then stays empty, so buildSections adds no sections.
        questions = AppSettings.getInstance().getMockQuestions();
        try {
            // 收集问题类型
            for (int i = 0; i < questions.size(); i++) {
                //第i个问题
                Question question = questions.get(i);
                // 类型
                String type = question.getType();
                // 不包含该类型则加进去
                if (!questionTypes.contains(type)) {
                    questionTypes.add(type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加类型段落
    private void buildSections() {

        // 大题列表
        List<List<Question>> sections = new ArrayList<List<Question>>();

        // This relies on questions of one type being contiguous and in questionTypes order. qindex
        // is where the next section starts, and index is the start of the section being built.
        int qindex = 0;
        int index = 0;
        // 根据问题种类数
        for (int i = 0; i < questionTypes.size(); i++) {
            List<Question> onesectionquestion = new ArrayList<Question>();
            int unfinished = 0;

            for (int j = 0; j < questions.size(); j++) {
                //要从qindex后面开始找，说明前面的都被遍历过了
                if (j < qindex) {
                    // Skips questions already taken by earlier sections.
                    continue;
                }
                // 问题
                Question question = questions.get(j);
                // 如果题目类型等于当前的某个类型
                if (question.getType().equals(questionTypes.get(i))) {
                    onesectionquestion.add(question);
                    // 待做题数目
                    if (TextUtils.isEmpty(question.getUserAnswer())) {
                        // A question counts as unanswered when its user answer is null or empty.
                        // The per-section counts are summed into unansweredCount, which picks the
                        // dialog in onClick.
                        unfinished++;
                    }
                } else {
                    // The first question of another type ends this section and marks the next
                    // section's start. For [A,A,B,B,B] the A pass stops at j = 2, so the B section
                    // starts at 2. A section that runs to the end of the list leaves qindex
                    // unchanged.
                    qindex = j;
                    break;
                }

            }
            // 初始化待做题的数目
            unansweredCount += unfinished;

            // Each section's view is built straight away, with index as its first position.
            sections.add(onesectionquestion);
            addTypeSection(index, questionTypes.get(i), onesectionquestion,
                    unfinished);
            index = qindex;

        }
    }

    // 提交问题
    final void submitAnswers() {
        // submitData is the JSON built by MockExamActivity.submitExam, whose data object holds a
        // stats object. Only use_time is rewritten before posting with code 244, which
        // handleResponse matches.
        try {
            JSONObject localJSONObject = new JSONObject(submitData);
            JSONObject examData = localJSONObject.optJSONObject("data");
            JSONObject examStat = examData.optJSONObject("stats");
            // use_time is the time consumed since the exam was entered. With 3600 on entry and
            // 3000 left it is 600; once leftTime has reached 0 it is the full 3600.
            examStat.put("use_time", leftTime <= 0 ? enterLeftTime
                    : (enterLeftTime - leftTime));
            this.postRequest(localJSONObject, 244);
            // The countdown stops once the request is queued, not when the response arrives.
            cancelTimers();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 开始倒计时
    private void startCountdown() {
        // An existing Timer is reused; cancelTimers nulls it after cancelling. The task runs at
        // once and then every 1000 ms.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTask = new AnswerSheetCountdownTask(this);

        countdownTimer.schedule(countdownTask, 0L, 1000L);
    }

    @Override
    public void handleResponse(Request request, JSONObject response) {
        super.handleResponse(request, response);
        switch (request.getCode()) {
            // 提交考试
            case 244:
                // Dismisses only a dialog that exists and is showing, so a null or hidden dialog
                // is left alone.
                if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
                    this.progressDialog.dismiss();
                }
                // 创建dialog
                this.showDialog(0,
                        getString(R.string.dlg_submited),
                        R.string.btn_dlgsubmited, 0, new SheetSubmittedListener(this), null, false);
                break;
        }
    }

    @Override
    protected void onTimerEvent(int paramInt1, int paramInt2) {
        // Event 2 stores the remaining time passed in, and event 4 sets leftTime to 0; any other
        // event is ignored. submitAnswers reads the result.
        switch (paramInt1) {
            case 2:
                this.leftTime = paramInt2;
                return;
            case 4:
                this.leftTime = 0;
                return;
        }

    }

    // 后退
    public void onBackPressed() {
        // The timers stop before the base class handles the press, so the task does not outlive
        // this screen.
        cancelTimers();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        cancelTimers();
        super.onDestroy();
    }

    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            case R.id.tv_menu:
                // Any unanswered question in any section selects the warning dialog with
                // SubmitWithUnansweredListener. Otherwise the plain confirmation with
                // SubmitConfirmListener is shown.
                if (this.unansweredCount > 0) {
                    this.showDialog(
                            0,
                            getString(R.string.dlg_undo_quession_submit_tip),
                            R.string.btn_dlgselect_other,
                            R.string.btn_dlgsubmit_now, new SubmitWithUnansweredListener(this), null,
                            false);

                    return;
                }
                this.showDialog(0,
                        getString(R.string.dlg_submit_tip),
                        R.string.btn_dlgselect_other, R.string.btn_dlgcommit,
                        new SubmitConfirmListener(this), null, false);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while this activity is visible, as the exam screen does.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mock_answer_sheet);
        this.answerFinished = this.getIntent().getBooleanExtra(
                "IS_ANSWER_FINISHED", true);
        this.submitData = this.getIntent().getStringExtra("INTENT_EXAM_SUBMIT");
        answerLength = this.getIntent().getIntExtra("ANSWER_LENGTH", 0);
        scoreLength = this.getIntent().getIntExtra("SCORE_LENGTH", 0);
        // These timing fields are not declared in this class, so they come from BaseActivity3. For
        // example, startTime 1000, answerLength 600 and scoreLength 300 give answerEndTime 1600
        // and scoreEndTime 1900.
        answerEndTime = startTime + answerLength;
        scoreEndTime = startTime + answerLength + scoreLength;
        initViews();
    }

    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.menu_answersheetactivity,
                paramMenu);
        return true;
    }

    public void onErrorResponse(Request request, VolleyError volleyerror) {
        // Only foreground requests hide the progress indicator.
        if (!request.isBackgroundRequest()) {
            this.hideProgress();
        }
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i,
                            long l) {
        // index = grid tag + cell position. Result code 3 makes MockExamActivity.onActivityResult
        // move its pager to QUESTION_INDEX.
        cancelTimers();
        Intent intent = new Intent();// 创建Intent对象
        int questionindex = ((Integer) adapterview.getTag()).intValue() + i;// 携带数据
        intent.putExtra("QUESTION_INDEX", questionindex);
        MockAnswerSheetActivity.this.setResult(3, intent);// 设置结果返回值
        MockAnswerSheetActivity.this.finish();
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        boolean flag;
        switch (paramMenuItem.getItemId()) {
            // The cancel item stops the timers, then calls the base back handling directly.
            case R.id.action_cancel:
                cancelTimers();
                super.onBackPressed();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(paramMenuItem);
                break;
        }

        return flag;

    }

    public void onResponse(Request request, Object obj) {
        // Responses are cast to JSONObject, and handleResponse dispatches on the request code.
        handleResponse(request, (JSONObject) obj);
    }

}
