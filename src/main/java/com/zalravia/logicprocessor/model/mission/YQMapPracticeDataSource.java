/*
 * Declares the map practice data operations: map practice, write-level questions, saving user
 * exercises, and random-exercise statistics and logs. Results arrive through per-operation
 * callback interfaces, each with one success method and an onDataNotAvailable method that carries
 * an ApiError.
 */
package com.zalravia.logicprocessor.model.mission;

import com.zalravia.logicprocessor.model.mission.api.YQChapterStatistics;
import com.zalravia.logicprocessor.model.mission.api.YQRandomExerciseTodayLog;
import com.zalravia.logicprocessor.model.mission.api.YQSubmitLogs;

import app.core2.error.ApiError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface YQMapPracticeDataSource {

  interface GetMapPracticeCallback {

    void onMapPracticeLoaded(YQMapPracticeModel model);

    void onDataNotAvailable(ApiError error);
  }

  interface GetMapWriteLevelQuestionCallback {

    void onMapWriteLevelQuestionLoaded(YQMapWriteLevelQuestionModel model);

    void onDataNotAvailable(ApiError error);
  }

  interface GetRandomExerciseChapterStatisticsCallback {
    void onRandomExerciseChapterStatisticsLoaded(YQChapterStatistics data);

    void onDataNotAvailable(ApiError error);
  }

  interface GetRandomExerciseHistoryLogCallback {
    void onRandomExerciseHistoryLogLoaded(YQSubmitLogs data);

    void onDataNotAvailable(ApiError error);
  }

  interface GetRandomExerciseTodayLogCallback {
    void onRandomExerciseTodayLogLoaded(YQRandomExerciseTodayLog data);

    void onDataNotAvailable(ApiError error);
  }

  /**
   * Success carries no data and reports only completion.
   */
  interface SetUserExerciseCallback {
    void onSetUserExerciseLoaded();

    void onDataNotAvailable(ApiError error);
  }

  void mapPractice(YQMap map, GetMapPracticeCallback callback);

  void mapWriteLevelQuestion(int mapId, int realLevelId, String type, int isReturnData,
      int needIncomplete, GetMapWriteLevelQuestionCallback callback);

  /**
   * Overload with no callback, so the caller learns nothing of the outcome.
   */
  void setUserExercise(int mapId, int realLevelId, String type, JSONArray actionLogs,
      JSONObject finish, final JSONArray data);

  void setUserExercise(int mapId, int realLevelId, String type, JSONArray actionLogs,
      JSONObject finish, final JSONArray data, final SetUserExerciseCallback callback);

  void mapRandomExerciseChapterStatistics(int mapId, GetRandomExerciseChapterStatisticsCallback callback);

  /**
   * The history log is read in pages chosen by limit and offset.
   */
  void mapRandomExerciseHistoryLog(int mapId, int limit, int offset, GetRandomExerciseHistoryLogCallback callback);

  void mapRandomExerciseTodayLog(int mapId, GetRandomExerciseTodayLogCallback callback);

  void userPracticeLevelQuestion(int mapId, int realLevelId, String type, GetMapWriteLevelQuestionCallback callback);
}
