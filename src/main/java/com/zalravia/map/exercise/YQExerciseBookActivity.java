/*
 * Screen at /exercise/book that lists a map's exercise chapters through an expandable chapter
 * adapter; the intent chooses subjective or objective mode. onCreate looks up the map by
 * MISSION_ID and builds the UI only when it exists. An ExerciseBookAdapter passes the chosen level
 * to bindAdapter, which stores the chapter, level and type fields and installs a listener. When
 * the adapter loads a question model, handleQuestionResponse stores the questions, prefers locally
 * pending answers over the server's, and openChallenge routes to /exercise/challenge with request
 * code 8. On that result the totals and adapters refresh, and result 101 advances the book
 * adapter.
 */
package com.zalravia.map.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.cache.ExerciseAnswerStore;
import app.exercise.book.ExerciseBookAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/exercise/book")
public class YQExerciseBookActivity extends YQBaseActivity {
  private final static String SUBJECTIVE_TAG = "主观题页";
  private final static String OBJECTIVE_TAG = "客观题页";

  private YQMap mission;  // 当前地图
  private int missionId;  // 当前地图的ID
  /**
   * This field and the chapter, level and type fields below are set by bindAdapter for the level
   * being opened, then read by handleQuestionResponse and openChallenge.
   */
  private int realChapterId;
  private String chapterName;
  private boolean subjective;
  private int levelId;
  private int realLevelId;
  private String levelName;
  private int chapterId;
  private TextView totalText;
  private String type;
  private YQExerciseChapterExpandableAdapter chapterAdapter;
  /**
   * Read from the PRACTICE_MODEL extra and passed to the chapter adapter.
   */
  private boolean practiceMode;
  private ExerciseBookAdapter bookAdapter;
  //是否是最后一关
  private boolean isLast;
  //是否进入下一个练习册关卡
  private boolean isNext;
  /**
   * Label resource chosen once in init and reused when the total is refreshed after a challenge
   * returns.
   */
  private int totalLabelRes;

  private void init() {
    initToolbar();
    showTitleDivider();
    Intent intent = getIntent();
    subjective = intent.getBooleanExtra("INTENT_IS_SUBJECTIVE_EXERCISE", false);
    practiceMode = intent.getBooleanExtra("PRACTICE_MODEL", false);
    setTitleString(getString(subjective ? R.string.subjective_exercise : R.string.objective_exercise));
    showHomeAsUp();

    ExpandableListView exerciseListView = findViewById(R.id.exercise_listview);

    totalText = findViewById(R.id.text_total);
    totalLabelRes = subjective ? R.string.exercise_total_subjective_questions : R.string.exercise_total_objective_questions;
    // mission is non-null here because onCreate calls init only after the lookup succeeds.
    totalText.setText(getString(totalLabelRes, Integer.valueOf(mission.getTotalQuestionCount(subjective))));
    chapterAdapter = new YQExerciseChapterExpandableAdapter(this, mission, subjective, practiceMode);
    exerciseListView.setAdapter(chapterAdapter);
    chapterAdapter.notifyDataSetChanged();


  }

  /**
   * Static bridge that the anonymous listener in bindAdapter uses to reach the private
   * handleQuestionResponse.
   */
  public static void forwardResponse(YQExerciseBookActivity yqExerciseBookActivity, YQQuestionExerciseModel yqQuestionExerciseModel) {
      yqExerciseBookActivity.handleQuestionResponse(yqQuestionExerciseModel);
  }

  private void handleQuestionResponse(YQQuestionExerciseModel model) {
      ArrayList<YQQuestion> questions = model.getQuestions();
      // The session singleton receives the loaded questions before the challenge screen is opened.
      MissionSession.getInstance().setQuestionsAndSync(questions);

      JSONArray dataArray = null;
      // Locally pending answers for this mission, level and type take precedence over the data
      // array returned in the model.
      if (new ExerciseAnswerStore().hasPendingRecord(this.missionId, this.realLevelId, this.type)) {
          dataArray = new ExerciseAnswerStore().getAnswerRecordsJson(this.realLevelId, this.type);
      } else {
          dataArray = model.getDataArray();
      }
      JSONObject newStats = null;

      try {
          // Stats come from serializing the current level's exercise-type record with Gson and
          // parsing the result as a JSONObject. If parsing fails, newStats stays null, and
          // openChallenge then skips CURRENT_INDEX and STATS.
          newStats = new JSONObject(YQGsonUtils.toJson(this.mission.getChapterById(this.chapterId).getLevelById(this.levelId).getExerciseType(this.type)));
      } catch (JSONException e) {
          e.printStackTrace();
      }
      openChallenge(dataArray.toString(), this.missionId, this.mission.getName(), this.chapterId, this.chapterName, this.levelId, this.levelName, this.realLevelId, this.type, newStats);

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 8 matches the navigation in openChallenge, so this refresh runs each time a
    // challenge returns.
    if (requestCode == 8) {
      if (mission == null) {
        // The map is looked up again if the field is empty; if it is still missing, the screen
        // closes instead of refreshing.
        mission = YQUserMaps.getInstance().getMapById(missionId);
      }
      if (mission == null) {
        finish();
        return;
      }
      totalText.setText(getString(totalLabelRes, Integer.valueOf(this.mission.getTotalQuestionCount(this.subjective))));
      // notFirst is recomputed from the current chapters so that child adapters built later see
      // the new value.
      this.chapterAdapter.setNotFirst(mission.isNotFirst(subjective, mission.getExerciseChapters(subjective)));
      this.chapterAdapter.notifyDataSetChanged();
      if (bookAdapter != null) {
        bookAdapter.notifyDataSetChanged();
      }
    }
    // Result 101 is checked separately from the request code, so it advances the book adapter on
    // any request that returns it.
    if (resultCode == 101 && bookAdapter != null) {
      bookAdapter.advanceToNextExercise();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exercise_book);
    missionId = getIntent().getIntExtra("MISSION_ID", 0);
    mission = YQUserMaps.getInstance().getMapById(missionId);
    // With no map, the toast shows and init is skipped, so totalText and chapterAdapter are never
    // assigned.
    if (mission == null) {
      showToast(R.string.unknown_error);
    } else {
        init();
    }
  }

  public void openChallenge(String exerciseData, int id, String missionName, int chapterId,
                                String chapterName, int levelId, String levelName, int realLevelId,
                                String type, JSONObject stats) {
    Postcard route = ARouter.getInstance().build("/exercise/challenge");
    if (exerciseData != null) {
        // Exercise data reaches the challenge screen through the session singleton, not as a route
        // extra.
        MissionSession.getInstance().setExerciseData(exerciseData);
    }
    route.withInt("MISSION_ID", id);
    route.withInt("REAL_LEVEL_ID", realLevelId);
    route.withString("MISSION_NAME", missionName);
    route.withInt("CHAPTER_ID", chapterId);
    route.withString("CHAPTER_NAME", chapterName);
    // The route sends 15 for subjective mode and 19 for objective mode.
    route.withInt("FROM_TYPE",  subjective ? 15 : 19);
    route.withInt("LEVEL_ID", levelId);
    route.withString("LEVEL_NAME", levelName);
    route.withString("TYPE", type);
    route.withBoolean("INTENT_IS_LAST", isLast);
    route.withInt("REAL_CHAPTER_ID", realChapterId);
    if (stats != null) {
        // When isNext is true the challenge starts at index 0. Otherwise it resumes at stats'
        // currentIndex, which optInt reads as 0 when the key is absent.
        route.withInt("CURRENT_INDEX", isNext ? 0 : stats.optInt("currentIndex"));
        route.withString("STATS", stats.toString());
    }
    // Uses request code 8, which onActivityResult handles.
    route.navigation(this, 8);
  }

  public void setLastFlag(boolean isLast){
      this.isLast = isLast;
  }

  /**
   * Binds with the activity's current isLast and with isNext set to true, so the next challenge
   * starts at index 0.
   */
  public void bindAdapterWithDefaults(ExerciseBookAdapter adapter, int chapterId,
                               String chapterName, int realLevelId, int levelId, String levelName,
                               String type, int realChapterId) {
      bindAdapter(adapter, chapterId, chapterName, realLevelId, levelId, levelName, type, isLast,
              true, realChapterId);
  }

  public void bindAdapter(ExerciseBookAdapter adapter, int chapterId, String chapterName,
                          int realLevelId, int levelId, String levelName, String type,
                          boolean isLast, boolean isNext, int realChapterId) {
      this.isLast = isLast;
      this.isNext = isNext;
      bookAdapter = adapter;
      this.chapterId = chapterId;
      this.realLevelId = realLevelId;
      this.levelId = levelId;
      this.chapterName = chapterName;
      this.levelName = levelName;
      this.type = type;
      this.realChapterId = realChapterId;
      // The listener hides progress and forwards the loaded model. bindAdapter must run before the
      // adapter loads, because handleQuestionResponse reads the fields set above.
      adapter.setResponseListener(new ExerciseBookAdapter.ExerciseResponseListener() {
        @Override
        public void onExerciseLoaded(YQQuestionExerciseModel model) {
            hideProgress();
            YQExerciseBookActivity.forwardResponse(YQExerciseBookActivity.this, model);
        }
    });
  }
}
