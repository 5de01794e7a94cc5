/*
 * Shows the outcome of a mistake practice round: correct, removed and remaining counts plus a
 * circular percentage, all taken from intent extras. A result event is reported when the screen
 * opens. The view button opens the explanation screen with the error list as type 8. The continue
 * button parses questions from the knowledge-id array, caches them as exam questions and finishes
 * with RESULT_OK. The exit button and back both finish with RESULT_CANCELED.
 */
package com.zalravia.activity.questions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.data.local.QuestionParser;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.EventTracker;
import com.zalravia.util.HtmlUtils;
import com.zalravia.util.QuestionCache;
import app.util.ViewStyler;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 错题练习结果
 */
public class YQMistakeResultActivity extends BaseActivity {

    /**
     * JSON array text from KNOWLEDGE_ID_ARRAY, parsed only when the continue button is pressed.
     */
    private String  knowledgeIds;                                           //章节对应的知识点
    private int     missionId;                                              //任务id
    private boolean removeMode;                                             //去掉错题模式
    /**
     * Remaining questions: in remove mode, correct answers are subtracted from the unanswered
     * count.
     */
    private int     restCount;                                              //剩余
    private int     correctCount;                                           //正确的数
    /**
     * Computed with integer division before widening, so it holds a whole percentage such as 66.0.
     */
    private double  correctRate;                                            //正确率
    private YQMap   map;
    private ArrayList<YQQuestion> errorList;                                //错题列表

    /**
     * 各按钮的点击事件
     */
    @SensorsDataInstrumented
    public void onClick(View v) {

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        ClickTracker.getInstance().track(v);
        switch (id) {
            case R.id.button1:
                if (!isFastClick()) {
                    EventTracker.getInstance()
                            .trackMistakeResultClick(getString(R.string.see_explain), String.valueOf(missionId),
                                    map.getName(), correctRate, correctCount, restCount);
                    // Always flags the explanation as a random challenge.
                    startMistakeExplain(missionId, true, errorList);
                }
                break;

            case R.id.button2:
                // The OK result is set before parsing, so a JSON failure still returns OK and
                // finishes, just without caching new questions.
                setResult(Activity.RESULT_OK);
                try {
                    EventTracker.getInstance()
                            .trackMistakeResultClick(getString(R.string.continue_exercise), String.valueOf(missionId),
                                    map.getName(), correctRate, correctCount, restCount);
                    // Parsing is what can throw `JSONException`; the cache is updated only if it
                    // succeeds.
                    JSONArray knowledgeIdArray = new JSONArray(knowledgeIds);
                    QuestionParser questionParser = new QuestionParser();
                    ArrayList<YQQuestion> questions = questionParser.parseQuestions(missionId, knowledgeIdArray);
                    QuestionCache.getInstance().cacheExamQuestions(questions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                break;

            case R.id.button3:
                EventTracker.getInstance()
                        .trackMistakeResultClick(getString(R.string.exit_exercise), String.valueOf(missionId),
                                map.getName(), correctRate, correctCount, restCount);
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mistake_result);
        loadResult();

    }

    @Override
    public void onBackPressed() {
        // Back counts as an exit, matching the exit button's result.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Reads every count from the intent, fills the three count labels and the progress ring, then
     * sends the result event.
     */
    private void loadResult() {
        initToolbar();
        initStatusBar();

        setTitleText(getIntent().getStringExtra("CHAPTER_NAME"));
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        knowledgeIds = getIntent().getStringExtra("KNOWLEDGE_ID_ARRAY");
        errorList = getIntent().getParcelableArrayListExtra("MISTAKE_RESULT_ERROR_LIST");
        correctCount = getIntent().getIntExtra("CORRECT_COUNT", 0);
        int unansweredCount = getIntent().getIntExtra("UNANSWERED_COUNT", 0);
        int cardsCount = getIntent().getIntExtra("QUESTION_COUNT", 0);
        removeMode = getIntent().getBooleanExtra("IS_REMOVE", false);

        setCountText(true, false,(TextView) findViewById(R.id.count_correct), isNightMode, correctCount);
        // The removed label shows the correct count, because in remove mode each correct answer is
        // a removed question.
        setCountText(false, true, (TextView) findViewById(R.id.count_remove), isNightMode, correctCount);

        if (removeMode) {
            findViewById(R.id.count_remove).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.count_remove).setVisibility(View.GONE);
        }

        // Example: 10 unanswered and 4 correct give 6 remaining in remove mode, or 10 otherwise.
        restCount = (removeMode) ? (unansweredCount - correctCount) : unansweredCount;
        setCountText(false, false, (TextView) findViewById(R.id.count_rest), isNightMode, restCount);

        if (removeMode) {
            // In remove mode, continuing is offered only while questions remain; outside it,
            // continuing is always offered.
            if (unansweredCount > correctCount) {
                findViewById(R.id.button2).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.button2).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.button2).setVisibility(View.VISIBLE);
        }

        YQCircleProgressBar circleProgressBar = (YQCircleProgressBar) findViewById(R.id.circle_progress);
        circleProgressBar.setTextView((TextView) findViewById(R.id.progress));
        // Integer percent, truncated: 2 right of 3 shows 66. A cardsCount of 0 shows 0.
        circleProgressBar.setProgress(cardsCount > 0 ? correctCount * 100 / cardsCount : 0, false);
        circleProgressBar.setIsStartBottom(true);
        findViewById(R.id.bg_img).setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_mistake_result_bg_icon).resourceId);
        int foreGroundColor = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_4bcbbe_4c6382_44b6fe_4c6382).resourceId;
        circleProgressBar.setForeGroundColor(ContextCompat.getColor(this, foreGroundColor));

        map = YQUserMaps.getInstance().getMapById(missionId);
        // Same truncated percentage as the progress ring.
        correctRate =  cardsCount > 0 ? correctCount * 100 / cardsCount : 0;
        restCount = removeMode ? (unansweredCount - correctCount) : unansweredCount;
        EventTracker.getInstance()
                .trackMistakeResult(String.valueOf(missionId),
                        map.getName(),
                        String.valueOf(getIntent().getIntExtra("CHAPTER_ID", 0)),
                        getIntent().getStringExtra("CHAPTER_NAME"), correctRate, correctCount, restCount, removeMode);

    }

    /**
     * `isRight` is checked first, then `isRemove`, and anything else is the remaining-count text.
     * Each case has its own night-mode string, and the count is formatted in before the HTML is
     * parsed.
     */
    private void setCountText(boolean isRight, boolean isRemove, TextView textView, boolean isNight, int count) {
        if (isRight) {
            textView.setText(HtmlUtils.fromHtml(getString(isNight ? R.string.mistake_answer_right_night : R.string.mistake_answer_right, count)));
        } else if (isRemove) {
            textView.setText(HtmlUtils.fromHtml(getString(isNight ? R.string.mistake_remove_count_night : R.string.mistake_remove_count, count)));
        } else {
            textView.setText(HtmlUtils.fromHtml(getString(isNight ? R.string.mistake_rest_count_night : R.string.mistake_rest_count, count)));
        }
    }

    /**
     * Type 8 makes the explanation screen show the answer sheet, mistakes-only, correct-mistakes
     * and favorite buttons and load ads. The error list goes under the key that screen reads as
     * its mistake list.
     */
    private void startMistakeExplain(int mapId, boolean isRandomChallenge, ArrayList<YQQuestion> errorList) {
        Intent intent = new Intent(YQMistakeResultActivity.this, YQMistakeExplainActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMistakeResultActivity");
        intent.putExtra("MISSION_ID", mapId);
        intent.putExtra("INTENT_IS_RANDOM_CHALLENGE", isRandomChallenge);
        intent.putExtra("FROM_TYPE", 8);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("ERROR_QUESTION_TO_MISTAKE_EXPLAIN", errorList);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
