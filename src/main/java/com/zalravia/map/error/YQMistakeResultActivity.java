/*
 * Shows the result of a mistake-review round from counts passed in the launching intent: mastered,
 * removed and remaining counts, plus a percentage circle. Three buttons follow. button1 stores the
 * error list in MissionSession and routes to one of two explanation screens, chosen by device
 * model. button3 finishes with RESULT_CANCELED, as back does. button2 loads the next questions for
 * the knowledge ids into MissionSession and finishes with RESULT_OK.
 */
package com.zalravia.map.error;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.util.DeviceInfo;
import app.util.ExamUrls;
import app.util.MissionSession;
import app.util.ViewStyler;
import app.user.AppConfig;
import app.cache.ErrorBookDao;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@Route(path = "/error/result")
public class YQMistakeResultActivity extends YQBaseActivity {

    /**
     * Taken from the intent and passed unchanged to the explanation screen; it is null when the
     * extra is absent.
     */
    private ArrayList<YQQuestion> errorList;
    private int missionId;
    private int fromType;
    /**
     * A JSON array string; it is parsed only when button2 is clicked.
     */
    private String knowledgeIdArray;

    /**
     * It looks up views, so it must run after setContentView.
     */
    private void init() {
        initToolbar();
        showHomeAsUp();
        setTitleString(getIntent().getStringExtra("CHAPTER_NAME"));
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        knowledgeIdArray = getIntent().getStringExtra("KNOWLEDGE_ID_ARRAY");
        fromType = getIntent().getIntExtra("FROM_TYPE", 0);
        errorList = getIntent().getParcelableArrayListExtra("MISTAKE_RESULT_ERROR_LIST");
        int correctCount = getIntent().getIntExtra("CORRECT_COUNT", 0);
        int amount = getIntent().getIntExtra("QUESTION_COUNT", 0);
        int notDoneCount = getIntent().getIntExtra("UNANSWERED_COUNT", 0);
        boolean isRemove = getIntent().getBooleanExtra("IS_REMOVE", false);

        setCountText(true, false, (TextView) findViewById(R.id.count_correct), isNightMode, correctCount);
        // The removed count shows correctCount too: in remove mode each correctly answered
        // question counts as removed.
        setCountText(false, true, (TextView) findViewById(R.id.count_remove), isNightMode, correctCount);
        findViewById(R.id.count_remove).setVisibility(isRemove ? View.VISIBLE : View.GONE);
        // Example: 10 unanswered and 4 correct with removal on gives 6 remaining; with removal off
        // it stays 10.
        int notDone = isRemove ? notDoneCount - correctCount : notDoneCount;
        setCountText(false, false, (TextView) findViewById(R.id.count_rest), isNightMode, notDone);

        // Forward type 18 always hides button2. In remove mode it shows only while unanswered
        // exceeds correct. Example: 4 and 4 hide it, 10 and 4 show it. Otherwise it is shown.
        if (fromType == 18) {
            findViewById(R.id.button2).setVisibility(View.GONE);
        } else if (isRemove) {
            if (notDoneCount > correctCount) {
                findViewById(R.id.button2).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.button2).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.button2).setVisibility(View.VISIBLE);
        }

        YQCircleProgressBar progressBar = (YQCircleProgressBar) findViewById(R.id.circle_progress);
        progressBar.setTextView((TextView) findViewById(R.id.progress));
        // Integer percentage, truncated: 7 correct of 9 gives 77. A QUESTION_COUNT of 0 (its
        // default) shows 0.
        int progress = amount > 0 ? (correctCount * 100) / amount : 0;
        progressBar.setProgress(progress, false);
        progressBar.setIsStartBottom(true);
        findViewById(R.id.bg_img).setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_mistake_result_bg_icon).resourceId);
        progressBar.setForeGroundColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId));
    }

    /**
     * The list goes through MissionSession, not the route. Device models in the configured
     * render-type list get "/error/explain"; the rest get "/error/explain_detail", which also gets
     * the chapter name. Both routes pass FROM_TYPE 8 and the random-challenge flag.
     */
    private void navigateToExplain(int missionId, ArrayList<YQQuestion> errorList) {
        MissionSession.getInstance().setQuestionList(errorList);
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance().build("/error/explain")
                    .withString("INTENT_FORWARD_TAG", "YQMistakeResultActivity")
                    .withInt("MISSION_ID", missionId)
                    .withBoolean("INTENT_IS_RANDOM_CHALLENGE", true)
                    .withInt("FROM_TYPE", 8)
                    .navigation();
        } else {
            ARouter.getInstance().build("/error/explain_detail")
                    .withString("INTENT_FORWARD_TAG", "YQMistakeResultActivity")
                    .withInt("MISSION_ID", missionId)
                    .withBoolean("INTENT_IS_RANDOM_CHALLENGE", true)
                    .withInt("FROM_TYPE", 8)
                    .withString("CHAPTER_NAME", getIntent().getStringExtra("CHAPTER_NAME"))
                    .navigation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracking page id is set before the layout is inflated.
        setTrackParam("page_id", 3400);
        setContentView(R.layout.activity_mistake_result);
        init();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                // A fast repeat click is ignored, so only one explanation screen opens.
                if (checkFastClick()){
                    return;
                }
                navigateToExplain(missionId, errorList);
                break;
            case R.id.button3:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.button2:
                // RESULT_OK is set before parsing. A malformed id array is only printed, so the
                // screen still finishes OK but the session questions are not replaced.
                setResult(RESULT_OK);
                try {
                    JSONArray jsonArray = new JSONArray(knowledgeIdArray);
                    ArrayList<YQQuestion> questions = new ErrorBookDao().getQuestionsByLevels(missionId, jsonArray);
                    MissionSession.getInstance().setQuestions(questions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    /**
     * 设置“已掌握”，“待复习”，“未答题”显示
     */
    private void setCountText(boolean isCountCorrect, boolean isCountRemove, TextView textView, boolean isNightMode, int count) {
        // The flags are checked in order, so isCountCorrect wins if both are true; each choice has
        // a night variant of its string.
        if (isCountCorrect) {
            textView.setText(ExamUrls.fromHtml(getString(isNightMode ? R.string.mistake_answer_right_night : R.string.mistake_answer_right, count)));
        } else if (isCountRemove) {
            textView.setText(ExamUrls.fromHtml(getString(isNightMode ? R.string.mistake_remove_count_night : R.string.mistake_remove_count, count)));
        } else {
            textView.setText(ExamUrls.fromHtml(getString(isNightMode ? R.string.mistake_rest_count_night : R.string.mistake_rest_count, count)));
        }

    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, the same result as button3.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

}
