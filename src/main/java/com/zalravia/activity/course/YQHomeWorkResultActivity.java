/*
 * Shows the outcome of a submitted homework: its name, the finish time, an accuracy ring and the
 * total, correct and failed counts. onCreate reads the homework and the answer-page flag from the
 * intent before showResult, which loads the question list from QuestionCache and fills the views.
 * The analysis button builds the wrong-question list from those cached questions, opens the
 * explanation screen and then stores the questions in the cache again. Back from the answer page
 * marks the homework finished and returns to the lesson list.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.questions.YQMistakeExplainActivity;
import app.cache.HomeworkDao;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.DialogHelper;
import app.common.click.FastClickChecker;
import com.zalravia.util.QuestionCache;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YQHomeWorkResultActivity extends BaseActivity {

    /**
     * Set from INTENT_FROM_FORWORD. It changes the back behaviour and the value sent in both
     * tracking calls.
     */
    private boolean isAnswerPage = false;
    private YQHomework homework;
    private ArrayList<YQQuestion> wrongQuestions;
    private ArrayList<YQQuestion> questions;

    protected TypedValue getTextWhiteAttr(){
        return ViewStyler.getInstance().resolveAttribute(this, com.hyphenate.helpdesk.R.attr.color_ffffff_09182d);
    }
    protected TypedValue getLightGrayAttr(){
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_f3f3f3_09182d);
    }
    protected TypedValue getAccentColorAttr(){
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_4bcbbe_6e7e95_44b6fe_6e7e95);
    }
    protected TypedValue getBackgroundAttr(){
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_bg_homework_radius_5dp);
    }

    /**
     * A subjective question is wrong when its answer is empty or parses to zero, so a non-numeric
     * answer throws a NumberFormatException in Double.valueOf. An objective question is wrong when
     * its answer differs from the correct one ignoring case, so a correct "A" and a user "a"
     * match.
     */
    private void collectWrongQuestions() {
        //收集所有的错题
        wrongQuestions = new ArrayList<>();
        wrongQuestions.clear();
        for (YQQuestion question : questions) {
            if (question.isSubjective()) {
                if (TextUtils.isEmpty(question.getUserAnswer()) || Double.valueOf(question.getUserAnswer()) == 0) {
                    wrongQuestions.add(question);
                }
            } else {
                if (!question.getAnswer().getAnswer().equalsIgnoreCase(question.getUserAnswer())) {
                    wrongQuestions.add(question);
                }
            }
        }
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    private void showResult() {

        // Must run before any click, because collectWrongQuestions iterates over this list.
        questions = QuestionCache.getInstance().getQuestions();

        TextView buttonContainer = findViewById(R.id.start_analysis);
        TextView title = findViewById(R.id.name);
        TextView time = findViewById(android.support.v4.R.id.time);
        TextView result = findViewById(R.id.result_ansysis);
        YQCircleProgressBar yCircleProgressBar = findViewById(R.id.circle_progress);
        yCircleProgressBar.setTextView(findViewById(R.id.progress));

        yCircleProgressBar.setBgProgressBarColor(getTextWhiteAttr().resourceId);
        yCircleProgressBar.setProgressColor(ContextCompat.getColor(this,getAccentColorAttr().resourceId),ContextCompat.getColor(this,getLightGrayAttr().resourceId));


        if (homework != null) {
            title.setText(homework.getName());

            if (!TextUtils.isEmpty(homework.getSubmitResult().getFinish())) {
                // The finish value is read as a millisecond timestamp, so a non-numeric string
                // throws.
                time.setText(TimeUtils.getInstance().formatDateTime(Long.parseLong(homework.getSubmitResult().getFinish())) + getString(R.string.finish_answer));
            }

            //给圆环进度设置数据
            yCircleProgressBar.setProgress(Integer.parseInt(homework.getSubmitResult().getAccuracy()), true);

            result.setText(getString(R.string.object_homework_result, homework.getSubmitResult().getTotalCount(), homework.getSubmitResult().getSuccessCount(), homework.getSubmitResult().getFailCount()));
        }

        buttonContainer.setBackground(ContextCompat.getDrawable(this,getBackgroundAttr().resourceId));

        DialogHelper.EventTracker.trackHomeworkResult(String.valueOf(homework.getCourseId()),
                homework.getCourseName(),
                String.valueOf(homework.getId()),
                homework.getName(),
                Integer.parseInt(homework.getSubmitResult().getAccuracy()),
                homework.getSubmitResult().getTotalCount(),
                isAnswerPage ? getString(R.string.answer_page) : getString(R.string.homework_list_page));
    }

    protected void openMistakeExplain(ArrayList<YQQuestion> questions, boolean isShow) { //查看解析页面

        Intent intent = new Intent(this, YQMistakeExplainActivity.class);
        // Passes the filtered list of wrong questions, not all questions, along with whether it is
        // shown for viewing or starting.
        intent.putExtra("FROM_TYPE", 14);
        intent.putExtra("INTENT_FORWARD_TAG", "YQHomeworkResultActivity");
        intent.putExtra("INTENT_IS_SHOW", isShow);
        intent.putParcelableArrayListExtra("ERROR_QUESTION_TO_MISTAKE_EXPLAIN", questions);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        // Only the answer page marks the homework finished and opens the lesson list. Every path
        // that passes the fast-click check then finishes this activity.
        if (isAnswerPage) {
            homework.setIsFinished(1);
            openLessonList(homework.getCourseId());
        }

        finish();
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        ClickTracker.getInstance().trackClick(v);

        switch (v.getId()) {
            case R.id.start_analysis:

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(String.valueOf(homework.getCourseId()));
                jsonArray.put(String.valueOf(homework.getId()));

                if (isAnswerPage) {
                    jsonArray.put(String.valueOf(1));
                } else {
                    jsonArray.put(String.valueOf(0));
                }

                logEvent(107, jsonArray);

                DialogHelper.EventTracker.trackStartAnalysis(String.valueOf(homework.getCourseId()), homework.getCourseName(), String.valueOf(homework.getId()), homework.getName(), isAnswerPage ? getString(R.string.answer_page) : getString(R.string.homework_list_page));

                HomeworkDao localStore = new HomeworkDao();
                JSONObject solveDetail = localStore.getSolveDetail(homework.getId());
                collectWrongQuestions();
                // A stored solve detail means the analysis has been seen before, so the screen
                // opens in viewing mode. Otherwise it opens in starting mode.
                if (solveDetail != null) {
                    openMistakeExplain(wrongQuestions, true); //查看解析
                } else {
                    openMistakeExplain(wrongQuestions, false); //开始解析
                }

                //缓存答题
                QuestionCache.getInstance().setQuestions(questions);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_result_layout);
        initTitleBar();
        initStatusBar();
        initNavigation();

        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        isAnswerPage = getIntent().getBooleanExtra("INTENT_FROM_FORWORD", false);

        showResult();
    }

    protected void openLessonList(int courseId) { //课程列表页面
        Intent intent = new Intent(this, YQLessonListActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing lesson list instance and removes any
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_ISFROM_HOMERESULT", true);
        intent.putExtra("INTENT_COURSE_ID", courseId);
        startActivity(intent);

    }
}
