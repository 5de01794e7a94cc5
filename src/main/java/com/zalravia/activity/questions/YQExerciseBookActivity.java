/*
 * Lists the mission's chapters for subjective or objective practice and opens the exercise screen
 * for a chosen chapter level. onCreate looks up the map by MISSION_ID and only builds the views
 * when it exists. setChapterData stores the chapter and level context and installs a callback.
 * startExerciseWithModel reads that context, puts the questions in QuestionCache and starts the
 * exercise with request code 8. When that screen returns, onActivityResult redraws the total and
 * both adapters.
 */
package com.zalravia.activity.questions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalravia.activity.BaseActivity;
import app.exercise.book.ExerciseBookAdapter;
import com.zalravia.adapter.YQExerciseChapterExpandableAdapter;
import app.cache.ExerciseAnswerStore;
import com.zalravia.util.QuestionCache;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQExerciseBookActivity extends BaseActivity {
    private YQExerciseChapterExpandableAdapter chapterAdapter;
    private YQMap map;

    private String levelName;
    private int realLevelId;
    private String chapterName;
    private int levelId;
    private int missionId;
    private int chapterId;
    private ExerciseBookAdapter bookAdapter;
    private String exerciseType;
    private boolean isSubjective;
    private TextView totalText;
    private int totalResId;

    /**
     * 设置界面,同时做了数据的加载
     */
    private void setupViews() {
        initToolbar();
        initTitleBar();
        // Read before anything else here, since the title, the total string and the chapter
        // adapter all depend on it.
        isSubjective = getIntent().getBooleanExtra("INTENT_IS_SUBJECTIVE_EXERCISE", false);
        setTitleText(getString(isSubjective ? R.string.subjective_exercise : R.string.objective_exercise));
        initBackButton();

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.exercise_listview);
        totalText = (TextView) findViewById(R.id.text_total);
        totalResId = isSubjective ? R.string.exercise_total_subjective_questions : R.string.exercise_total_objective_questions;
        totalText.setText(getString(totalResId, map.getTotalQuestionCount(isSubjective)));
        chapterAdapter = new YQExerciseChapterExpandableAdapter(this, map, isSubjective);
        listView.setAdapter(chapterAdapter);
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by startExerciseActivity; the refresh runs whatever the
        // result code is.
        if (requestCode == 8) {
            totalText.setText(getString(totalResId, map.getTotalQuestionCount(isSubjective)));
            // The not-first flag is recomputed from the current chapter list before redrawing.
            chapterAdapter.setNotFirst(this.map.isNotFirst(isSubjective, this.map.getExerciseChapters(isSubjective)));
            chapterAdapter.notifyDataSetChanged();
            if (bookAdapter != null) {
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_book);

        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        // Null when the user maps hold no map for this id; then only a toast is shown and
        // setupViews never runs.
        map = YQUserMaps.getInstance().getMapById(missionId);
        if (map != null) {
            setupViews();
        } else {
            showToast(R.string.unknown_error);
        }
    }

    /**
     * 设置章节练习对应的信息
     */
    public void setChapterData(ExerciseBookAdapter bookAdapter, int chapterId, String chapterName, int realLevelId, int levelId, String levelName, String exerciseType) {
        this.bookAdapter = bookAdapter;
        this.chapterId = chapterId;
        this.realLevelId = realLevelId;
        this.levelId = levelId;
        this.chapterName = chapterName;
        this.levelName = levelName;
        this.exerciseType = exerciseType;

        // startExerciseWithModel reads the fields set here, so they must be set before an exercise
        // starts from this chapter.
        this.bookAdapter.setExerciseCallback(new ChapterItemCallback(this));
    }

    private void startExerciseWithModel(YQQuestionExerciseModel model) {
        if (isSubjective) {
            MobclickAgent.onEvent(this, "click_practice_subjective_item_more_model");
        } else {
            MobclickAgent.onEvent(this, "click_practice_objective_item_more_model");
        }
        // The question list reaches the exercise screen through the QuestionCache singleton, not
        // through the intent.
        ArrayList<YQQuestion> questionList = model.getQuestions();
        QuestionCache.getInstance().setQuestions(questionList);

        // Action code 26 for subjective and 27 for objective, with the mission id as its only
        // argument.
        reportAction(isSubjective ? 26 : 27,
                new JSONArray().put(String.valueOf(missionId)));

        // Saved answers for this mission, level and type take precedence over the model's own data
        // array.
        JSONArray dataArray = new ExerciseAnswerStore().hasExerciseData(missionId, realLevelId, exerciseType) ? new ExerciseAnswerStore().getExerciseData(realLevelId, exerciseType) : model.getDataArray();
        JSONObject statsJson = null;
        try {
            // Serialises the level's stats object for this type with Gson and parses it back. On a
            // JSON error statsJson stays null, so no stats or index are passed on.
            statsJson = new JSONObject(YQGsonUtils.toJson(map.getChapterById(chapterId).getLevelById(levelId).getExerciseType(exerciseType)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startExerciseActivity(dataArray.toString(), missionId, map.getName(), chapterId, chapterName, levelId, levelName, realLevelId, exerciseType, statsJson);
    }

    protected void startExerciseActivity(String exerciseData, int missionId, String missionName, int chapterId, String chapterName, int levelId, String levelName, int realLevelId, String type, JSONObject statsJson) {
        Intent intent = new Intent(this, YQExerciseActivity.class);
        // Without data the extra is left out rather than stored as null.
        if (exerciseData != null) {
            intent.putExtra("EXERCISE_DATA", exerciseData);
        }
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("REAL_LEVEL_ID", realLevelId);
        intent.putExtra("MISSION_NAME", missionName);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("CHAPTER_NAME", chapterName);
        intent.putExtra("LEVEL_ID", levelId);
        intent.putExtra("LEVEL_NAME", levelName);
        intent.putExtra("TYPE", type);
        if (statsJson != null) {
            // optInt gives 0 when the stats have no currentIndex.
            intent.putExtra("CURRENT_INDEX", statsJson.optInt("currentIndex"));
            intent.putExtra("STATS", statsJson.toString());
        }
        startActivityForResult(intent, 8);
    }
}
