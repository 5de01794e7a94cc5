/*
 * Routes each practice request to either the remote or the local data source, depending on whether
 * the network is available at call time, through a process-wide shared instance. Map practice
 * loaded remotely is persisted through PracticeDao and recomputed before the caller receives it.
 * Answer submissions are always written to the local source first; online they also go to the
 * remote source, and offline they are stored as pending records.
 */
package com.zalravia.logicprocessor.model.mission;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.NetworkHelper;
import app.cache.PracticeDao;
import app.cache.ExerciseAnswerStore;
import app.core2.error.ApiError;

import org.json.JSONArray;
import org.json.JSONObject;

public class YQMapPracticeRepository implements YQMapPracticeDataSource {
    private static YQMapPracticeRepository INSTANCE = null;

    private final YQMapPracticeDataSource mMapPracticeDataSource;
    private final YQMapPracticeDataSource mMapPracticeLocalDataSource;

    private YQMapPracticeRepository(@NonNull YQMapPracticeDataSource remoteDataSource, @NonNull YQMapPracticeDataSource localDataSource) {
        mMapPracticeDataSource = remoteDataSource;
        mMapPracticeLocalDataSource = localDataSource;
    }

    /**
     * Keeps the sources passed on the first call; later arguments are ignored until reset clears
     * the instance.
     */
    public static YQMapPracticeRepository getInstance(YQMapPracticeDataSource remoteDataSource, YQMapPracticeDataSource localDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new YQMapPracticeRepository(remoteDataSource, localDataSource);
        }
        return INSTANCE;
    }

    /**
     * Clears the shared instance so the next getInstance builds a new one with the sources it
     * receives; references already handed out keep working.
     */
    public void reset() {
        INSTANCE = null;
    }


    @Override
    public void userPracticeLevelQuestion(int mapId, int realLevelId, String type, GetMapWriteLevelQuestionCallback callback) {
        // An empty or null type fails at once with a parameter error of code 0, and neither source
        // is called.
        if (TextUtils.isEmpty(type)) {
            callback.onDataNotAvailable(new ApiError("参数错误", 0));
        } else {
            if (NetworkHelper.isNetworkAvailable()) {
                mMapPracticeDataSource.userPracticeLevelQuestion(mapId, realLevelId, type, callback);
            } else {
                mMapPracticeLocalDataSource.userPracticeLevelQuestion(mapId, realLevelId, type, callback);
            }
        }
    }

    @Override
    public void mapPractice(final YQMap map, final GetMapPracticeCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            // Wraps the caller's callback so that remote results are saved and recomputed before
            // delivery; errors pass straight through.
            mMapPracticeDataSource.mapPractice(map, new GetMapPracticeCallback() {
                @Override
                public void onMapPracticeLoaded(YQMapPracticeModel mapPractice) {
                    // Persists the server exercise records and question counts for this map id
                    // through PracticeDao.
                    PracticeDao.getInstance().saveExerciseData(map.getId(), mapPractice.getExerciseData());
                    PracticeDao.getInstance().deleteExerciseData(map.getId());
                    PracticeDao.getInstance().saveQuestionCountData(map.getId(), mapPractice.getQuestionCountData());
                    //先清空本地存储的做题记录
                    mapPractice.cleanLocalStats();
                    // Clearing local stats first makes initMapPracticeData take its totals from
                    // the server records instead of earlier local ones.
                    mapPractice.initMapPracticeData(map);

                    callback.onMapPracticeLoaded(mapPractice);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        } else {
            // Offline, the local source receives the caller's callback directly, so none of the
            // saving or recomputation above happens.
            mMapPracticeLocalDataSource.mapPractice(map, callback);
        }
    }

    @Override
    public void mapRandomExerciseChapterStatistics(int mapId, GetRandomExerciseChapterStatisticsCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapPracticeDataSource.mapRandomExerciseChapterStatistics(mapId, callback);
        } else {
            mMapPracticeLocalDataSource.mapRandomExerciseChapterStatistics(mapId, callback);
        }
    }


    @Override
    public void mapRandomExerciseHistoryLog(int mapId, int page, int size, GetRandomExerciseHistoryLogCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapPracticeDataSource.mapRandomExerciseHistoryLog(mapId, page, size, callback);
        } else {
            mMapPracticeLocalDataSource.mapRandomExerciseHistoryLog(mapId, page, size, callback);
        }

    }

    @Override
    public void mapRandomExerciseTodayLog(int mapId, GetRandomExerciseTodayLogCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapPracticeDataSource.mapRandomExerciseTodayLog(mapId, callback);
        } else {
            mMapPracticeLocalDataSource.mapRandomExerciseTodayLog(mapId, callback);
        }
    }

    @Override
    public void mapWriteLevelQuestion(int mapId, int realLevelId, String type, int page, int needExerciseData, final GetMapWriteLevelQuestionCallback callback) {
        if (TextUtils.isEmpty(type)) {
            callback.onDataNotAvailable(new ApiError("参数错误", 0));
            return;
        }

        if (NetworkHelper.isNetworkAvailable()) {
            mMapPracticeDataSource.mapWriteLevelQuestion(mapId, realLevelId, type, page, needExerciseData, callback);
        } else {
            mMapPracticeLocalDataSource.mapWriteLevelQuestion(mapId, realLevelId, type, page, needExerciseData, callback);
        }
    }

    @Override
    public void setUserExercise(int mapId, int realLevelId, String type, JSONArray dataArray, JSONObject stats, JSONArray incrementArray) {
        // The local copy is written whether or not the network is available, before any remote
        // call.
        mMapPracticeLocalDataSource.setUserExercise(mapId, realLevelId, type, dataArray, stats, incrementArray);
        if (NetworkHelper.isNetworkAvailable()) {
            mMapPracticeDataSource.setUserExercise(mapId, realLevelId, type, dataArray, stats, incrementArray);
        } else {
            // Offline, the submission is kept as a pending record through ExerciseAnswerStore.
            ExerciseAnswerStore answerStore = new ExerciseAnswerStore();
            answerStore.savePendingRecord(mapId, realLevelId, type, dataArray, stats, incrementArray);
        }
    }

    @Override
    public void setUserExercise(int mapId, int realLevelId, String type, JSONArray dataArray, JSONObject stats, JSONArray incrementArray, SetUserExerciseCallback callback) {
        mMapPracticeLocalDataSource.setUserExercise(mapId, realLevelId, type, dataArray, stats, incrementArray);

        if (NetworkHelper.isNetworkAvailable()) {
            mMapPracticeDataSource.setUserExercise(mapId, realLevelId, type, dataArray, stats, incrementArray, callback);
        } else {
            ExerciseAnswerStore answerStore = new ExerciseAnswerStore();
            // Offline, the submission is stored as a pending record, and this method does not
            // invoke the callback itself.
            answerStore.savePendingRecord(mapId, realLevelId, type, dataArray, stats, incrementArray);
        }
    }
}
