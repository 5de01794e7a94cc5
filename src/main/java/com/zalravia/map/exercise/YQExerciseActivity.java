package com.zalravia.map.exercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource;
import app.core2.error.ApiError;
import app.util.AnswerTracker;
import app.util.MissionSession;
import app.util.TimeUtils;
import com.zalravia.map.error.mistakedetail.YQExerciseExplainDetailBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.OssUploader2;

/**
 * The practice screen of a map level ("/exercise/challenge"): the questions that the caller put
 * into MissionSession, one page each, starting at CURRENT_INDEX. Answers are recorded through the
 * base class; photos picked for a subjective answer are uploaded one by one and then attached to
 * the current question. Answers join the level's saved answers (MissionSession's exercise data);
 * the answer sheet saves them (user/exercise) and opens the sheet, whose result word ends the
 * practice.
 */
@Route(path = "/exercise/challenge")
public class YQExerciseActivity extends YQExerciseExplainDetailBaseActivity {

    private ExerciseHelper exerciseHelper;
    private boolean touchVisible = true;
    private JSONObject stats = new JSONObject();
    /** The level's answers, earlier ones first; increment holds those given on this screen. */
    private JSONArray answers = new JSONArray();
    private final JSONArray increment = new JSONArray();

    /** Attaches uploaded photos to a question page. */
    public class ExerciseHelper {
        public void updateQuestionImages(int position, List selectList) {
            if (pagerAdapter != null) {
                pagerAdapter.setSelectedPhotos(position, (List<LocalMedia>) selectList);
            }
        }
    }

    public static ExerciseHelper getExerciseHelper(YQExerciseActivity activity) {
        return activity.exerciseHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_exercise);
        exerciseHelper = new ExerciseHelper();
        String statsText = getIntent().getStringExtra("STATS");
        if (!TextUtils.isEmpty(statsText)) {
            try {
                stats = new JSONObject(statsText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initViewPager(fromType, stats);
        int currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        if (currentIndex > 0 && currentIndex < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(currentIndex);
        }
        onPageChanged(viewPager.getCurrentItem());
        try {
            String saved = MissionSession.getInstance().getExerciseData();
            if (!TextUtils.isEmpty(saved)) {
                answers = new JSONArray(saved);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.sheet).setOnClickListener(v -> saveAndOpenSheet());
    }

    @Override
    public void recordAnswer(String answer, int result, int questionId) {
        super.recordAnswer(answer, result, questionId);
        int elapsed = (int) TimeUtils.getInstance().getCurrentServerTime() - startTime;
        JSONObject item = AnswerTracker.getInstance().createAnswerJson(questionId, answer, elapsed, result);
        for (int i = answers.length() - 1; i >= 0; i--) {
            if (answers.optJSONObject(i).optInt("id") == questionId) answers.remove(i);
        }
        answers.put(item);
        increment.put(item);
    }

    /** The answer status of each question by its index: 1 right, 2 wrong. */
    private JSONObject answerStatus() throws JSONException {
        return new JSONObject(AnswerTracker.getInstance().buildStatusJsonWithOffset(answers, questions, 0));
    }

    /** Saves the level's answers (user/exercise), then opens the answer sheet with their counts. */
    private void saveAndOpenSheet() {
        try {
            JSONObject status = answerStatus();
            int correct = 0;
            int wrong = 0;
            for (int i = 0; i < questions.size(); i++) {
                if (status.optInt(String.valueOf(i)) == 1) correct++;
                if (status.optInt(String.valueOf(i)) == 2) wrong++;
            }
            stats.put("correct", correct).put("wrong", wrong).put("currentIndex", viewPager.getCurrentItem());
            final int correctCount = correct;
            final int wrongCount = wrong;
            showLoadingDialog(this);
            Injection.provideMapPracticeRepository().setUserExercise(missionId, getIntent().getIntExtra("REAL_LEVEL_ID", 0),
                    getIntent().getStringExtra("TYPE"), answers, stats, increment, new YQMapPracticeDataSource.SetUserExerciseCallback() {
                        @Override
                        public void onSetUserExerciseLoaded() {
                            hideLoading();
                            ARouter.getInstance().build("/exercise/answer_sheet").with(getIntent().getExtras())
                                    .withInt("CORRECT_COUNT", correctCount).withInt("WRONG_COUNT", wrongCount)
                                    .withInt("UNANSWERED_COUNT", questions.size()).withString("STATS", status.toString())
                                    .withString("INTENT_RESULT_STATUS", status.toString())
                                    .withString("INTENT_QUESTION_NAME", levelName)
                                    .navigation(YQExerciseActivity.this, 1);
                        }

                        @Override
                        public void onDataNotAvailable(ApiError error) {
                            hideLoading();
                            handleApiError(YQExerciseActivity.this, error);
                        }
                    });
            MissionSession.getInstance().setExerciseData(answers.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Whether the page takes touches; the pager adapter turns it back on when an answer is shown. */
    public void setTouchVisible(boolean visible) {
        touchVisible = visible;
    }

    @Override
    public void onPageChanged(int position) {
        updatePageProgress(position);
    }

    @Override
    public String getShareScene() {
        return "YQExerciseActivity";
    }

    /** Uploads the photo at position; ExerciseCallback goes on with the next one. */
    public void uploadImage(int position, LocalMedia media, List selectList) {
        OssUploader2.getInstance().uploadImage(position, media,
                questions.get(viewPager.getCurrentItem()).getId(),
                TextUtils.isEmpty(media.getCompressPath()) ? media.getAndroidQToPath() : media.getCompressPath(),
                "map/subjective/",
                new YQExerciseActivity$ExerciseCallback(this, selectList));
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: the answer sheet; a question chosen there opens, its result screen's end closes this one.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("CURRENT_INDEX")) {
            viewPager.setCurrentItem(data.getIntExtra("CURRENT_INDEX", 0));
        } else if (requestCode == 1 && (resultCode == 103 || resultCode == 104)) {
            finish();
        }
        // 188: photos picked for a subjective answer.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK && data != null) {
            List<LocalMedia> selectList = new ArrayList<>(PictureSelector.obtainMultipleResult(data));
            if (!selectList.isEmpty()) {
                showLoadingDialog(this);
                uploadImage(0, selectList.get(0), selectList);
            }
        }
    }
}
