/*
 * Serves practice data for a map from on-device stores. It reads per-level correct and wrong
 * counts and saved answers through PracticeDao, ExerciseAnswerStore and QuestionDao, and writes
 * them back after an exercise. Every call is synchronous and answers its callback before
 * returning. The random-exercise statistics, history and today-log calls, and
 * userPracticeLevelQuestion, always report onDataNotAvailable with a new ApiError, because none of
 * that data is kept locally. A single instance is created lazily with double-checked locking on a
 * volatile field.
 */
package com.zalravia.logicprocessor.model.mission.local;

import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeModel;
import com.zalravia.logicprocessor.model.mission.YQMapWriteLevelQuestionModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.cache.PracticeDao;
import app.cache.QuestionDao;
import app.cache.ExerciseAnswerStore;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YQMapPracticeLocalDataSource implements YQMapPracticeDataSource {

    private static volatile YQMapPracticeLocalDataSource INSTANCE;

    public static YQMapPracticeLocalDataSource getInstance() {
        if (INSTANCE == null) {
            synchronized (YQMapPracticeLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YQMapPracticeLocalDataSource();
                }
            }
        }
        return INSTANCE;
    }

    private YQMapPracticeLocalDataSource() {
    }

    @Override
    public void mapPractice(YQMap map, GetMapPracticeCallback callback) {
        // Both lists are set on the model before cleanLocalStats and initMapPracticeData run, so
        // those steps act on the freshly loaded counts for this map.
        YQMapPracticeModel model = new YQMapPracticeModel();
        List<YQMapPracticeModel.ExerciseDataBean> exerciseData = PracticeDao.getInstance().getExerciseData(map.getId());
        List<YQMapPracticeModel.QuestionCountDataBean> questionCountData = PracticeDao.getInstance().getQuestionCountData(map.getId());
        model.setExerciseData(exerciseData);
        model.setQuestionCountData(questionCountData);
        model.cleanLocalStats();
        model.initMapPracticeData(map);
        callback.onMapPracticeLoaded(model);
    }

    @Override
    public void mapWriteLevelQuestion(int mapId, int realLevelId, String type, int page, int needExerciseData, GetMapWriteLevelQuestionCallback callback) {
            ExerciseAnswerStore answerStore = new ExerciseAnswerStore();
            YQMapWriteLevelQuestionModel model = new YQMapWriteLevelQuestionModel();
            // Saved answers come back as a JSON string keyed by level and type, and are parsed
            // into exercise records.
            List<YQQuestionExerciseModel.DataBean> records = YQGsonUtils.fromJson(answerStore.getAnswerRecordsJson(realLevelId, type), YQQuestionExerciseModel.DataBean.class);
            ArrayList<YQQuestion> questions = QuestionDao.getInstance().findQuestionsByLevelAndType(realLevelId,type);
            model.setExerciseData(records);
            model.setQuestions(questions);
        // Success depends only on the question list. With no questions for the level and type, the
        // callback gets onDataNotAvailable even if answer records were found.
        if (questions.isEmpty()) {
            callback.onDataNotAvailable(new ApiError());
        } else {
            callback.onMapWriteLevelQuestionLoaded(model);
        }
    }

    @Override
    public void setUserExercise(int mapId, int realLevelId, String type, JSONArray user_answerArray, JSONObject stats, JSONArray incrementArray) {
        // With null stats, nothing is written, not even the answers. Missing correct or wrong keys
        // are written as 0 through optInt.
        if (stats != null) {
            PracticeDao.getInstance().updateCorrect(mapId, realLevelId, type, stats.optInt("correct"));
            PracticeDao.getInstance().updateWrong(mapId, realLevelId, type, stats.optInt("wrong"));
            //用户答案
            ExerciseAnswerStore store = new ExerciseAnswerStore();
            store.saveAnswers(mapId, realLevelId, type, user_answerArray);
        }
    }


    @Override
    public void mapRandomExerciseChapterStatistics(int mapId, GetRandomExerciseChapterStatisticsCallback callback) {
        callback.onDataNotAvailable(new ApiError());
    }

    @Override
    public void mapRandomExerciseHistoryLog(int mapId, int page, int size, GetRandomExerciseHistoryLogCallback callback) {
        callback.onDataNotAvailable(new ApiError());

    }

    @Override
    public void mapRandomExerciseTodayLog(int mapId, GetRandomExerciseTodayLogCallback callback) {
        callback.onDataNotAvailable(new ApiError());

    }

    @Override
    public void userPracticeLevelQuestion(int mapId, int realLevelId, String type, GetMapWriteLevelQuestionCallback callback) {
        callback.onDataNotAvailable(new ApiError());
    }

    @Override
    public void setUserExercise(int mapId, int realLevelId, String type, JSONArray dataArray, JSONObject stats, JSONArray incrementArray, SetUserExerciseCallback callback) {
        // Same writes as the overload without a callback. onSetUserExerciseLoaded is called even
        // when stats is null and nothing was stored.
        if (stats != null) {
            PracticeDao.getInstance().updateCorrect(mapId, realLevelId, type, stats.optInt("correct"));
            PracticeDao.getInstance().updateWrong(mapId, realLevelId, type, stats.optInt("wrong"));
            ExerciseAnswerStore store = new ExerciseAnswerStore();
            store.saveAnswers(mapId, realLevelId, type, dataArray);
        }
        callback.onSetUserExerciseLoaded();
    }
}
