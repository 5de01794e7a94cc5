/*
 * Sends map-practice requests to the server and passes the parsed replies back through callbacks.
 * Each method builds a JSONObject with snake_case keys and wraps it with the current UserSession
 * token through ApiClient.createRequestBody. It then calls the matching YQMapApiService method and
 * subscribes a YQBaseObserver. That observer's onFailure passes the ApiError to
 * callback.onDataNotAvailable, and its onSuccess passes the model to the callback's loaded method.
 * One shared instance holds the service proxy, which is created once in the constructor, and reset
 * drops that instance so the next getInstance builds a new one.
 */
package com.zalravia.logicprocessor.model.mission.remote;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseSuccessModel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeModel;
import com.zalravia.logicprocessor.model.mission.YQMapWriteLevelQuestionModel;
import com.zalravia.logicprocessor.model.mission.api.YQChapterStatistics;
import com.zalravia.logicprocessor.model.mission.api.YQMapApiService;
import com.zalravia.logicprocessor.model.mission.api.YQRandomExerciseTodayLog;
import com.zalravia.logicprocessor.model.mission.api.YQSubmitLogs;

import app.util.AppRuntime;
import app.user.UserSession;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

public class YQMapPracticeRemoteDataSource implements YQMapPracticeDataSource {
    /**
     * Sent as "size" by mapWriteLevelQuestion, so each page asks for up to 100 questions; the
     * history request takes its size from the caller instead.
     */
    private static final int MAX_COUNT = 100;
    /**
     * Created on the first getInstance call and cleared by reset; while it is set, all callers
     * share the same apiService.
     */
    private static YQMapPracticeRemoteDataSource INSTANCE;
    /**
     * Built once per instance; the user token is not stored here but read from UserSession on each
     * request.
     */
    private YQMapApiService apiService;

    private YQMapPracticeRemoteDataSource() {
        apiService = ApiClient.getInstance().createService(YQMapApiService.class);
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls until
     * reset clears it.
     */
    public static YQMapPracticeRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQMapPracticeRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * Requests practice data for the map with need_level_question_count fixed at 1. Only
     * JSONException is caught, so if building the JSON fails, the exception is printed and the
     * method returns without calling the callback.
     */
    @Override
    public void mapPractice(YQMap data, final GetMapPracticeCallback callback) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("map_id", data.getId());
            requestData.put("need_level_question_count", 1);

            // The token is read at call time, so a request made after the session changes carries
            // the session's current token.
            RequestBody body = ApiClient.getInstance().createRequestBody(requestData, UserSession.getInstance().getToken());

            Observable<YQMapPracticeModel> call = apiService.mapPractice(body);
            ApiClient.getInstance().subscribe(call, new YQBaseObserver<YQMapPracticeModel>() {
                @Override
                public void onFailure(ApiError e) {
                    callback.onDataNotAvailable(e);
                }

                @Override
                public void onSuccess(YQMapPracticeModel map_practice) {
                    callback.onMapPracticeLoaded(map_practice);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts only map_id and passes the chapter statistics to the callback. Unlike mapPractice,
     * this method catches every Exception, so a runtime error while building or subscribing is
     * printed rather than thrown to the caller.
     */
    @Override
    public void mapRandomExerciseChapterStatistics(int mapId, final GetRandomExerciseChapterStatisticsCallback callback) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("map_id", mapId);
            RequestBody body = ApiClient.getInstance().createRequestBody(requestData, UserSession.getInstance().getToken());

            Observable<YQChapterStatistics> call = apiService.mapRandomExerciseChapterStatistics(body);
            ApiClient.getInstance().subscribe(call, new YQBaseObserver<YQChapterStatistics>() {
                @Override
                public void onFailure(ApiError e) {
                    callback.onDataNotAvailable(e);
                }

                @Override
                public void onSuccess(YQChapterStatistics chapterStatistics) {
                    callback.onRandomExerciseChapterStatisticsLoaded(chapterStatistics);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of history logs; page and size are sent unchanged with no range check here,
     * so the server applies the paging rules.
     */
    @Override
    public void mapRandomExerciseHistoryLog(int mapId, int page, int size, final GetRandomExerciseHistoryLogCallback callback) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("map_id", mapId);
            requestData.put("page", page);
            requestData.put("size", size);
            RequestBody body = ApiClient.getInstance().createRequestBody(requestData, UserSession.getInstance().getToken());

            Observable<YQSubmitLogs> call = apiService.mapRandomExerciseHistoryLog(body);
            ApiClient.getInstance().subscribe(call, new YQBaseObserver<YQSubmitLogs>() {
                @Override
                public void onFailure(ApiError e) {
                    callback.onDataNotAvailable(e);
                }

                @Override
                public void onSuccess(YQSubmitLogs submitLogs) {
                    callback.onRandomExerciseHistoryLogLoaded(submitLogs);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the map's log for today, using the same request shape and error handling as the
     * chapter statistics call.
     */
    @Override
    public void mapRandomExerciseTodayLog(int mapId, GetRandomExerciseTodayLogCallback callback) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("map_id", mapId);
            RequestBody body = ApiClient.getInstance().createRequestBody(requestData, UserSession.getInstance().getToken());

            Observable<YQRandomExerciseTodayLog> call = apiService.mapRandomExerciseTodayLog(body);
            ApiClient.getInstance().subscribe(call, new YQBaseObserver<YQRandomExerciseTodayLog>() {
                @Override
                public void onFailure(ApiError e) {
                    callback.onDataNotAvailable(e);
                }

                @Override
                public void onSuccess(YQRandomExerciseTodayLog todayLog) {
                    callback.onRandomExerciseTodayLogLoaded(todayLog);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of level questions for a map and real level, always with size MAX_COUNT;
     * type and needExerciseData are sent exactly as given.
     */
    @Override
    public void mapWriteLevelQuestion(int mapId, int realLevelId, String type, int page, int needExerciseData, final GetMapWriteLevelQuestionCallback callback) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("map_id", mapId);
            requestData.put("real_level_id", realLevelId);
            requestData.put("type", type);
            requestData.put("page", page);
            requestData.put("need_exercise_data", needExerciseData);
            // The caller cannot choose the size, so pages always hold up to 100 questions, and
            // more must be fetched by asking for the next page.
            requestData.put("size", MAX_COUNT);
            RequestBody body = ApiClient.getInstance().createRequestBody(requestData, UserSession.getInstance().getToken());

            Observable<YQMapWriteLevelQuestionModel> call = apiService.mapWriteLevelQuestion(body);
            ApiClient.getInstance().subscribe(call, new YQBaseObserver<YQMapWriteLevelQuestionModel>() {
                @Override
                public void onFailure(ApiError e) {
                    callback.onDataNotAvailable(e);
                }

                @Override
                public void onSuccess(YQMapWriteLevelQuestionModel data) {
                    callback.onMapWriteLevelQuestionLoaded(data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the shared reference. An object already held keeps working, while later
     * getInstance calls get a new instance with a newly created service.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * Uploads exercise results without a callback. It sends the same fields as the callback
     * overload but not the six practice totals, and because of subscribeIgnoringResult the caller
     * learns neither success nor failure.
     */
    @Override
    public void setUserExercise(int mapId, int realLevelId, String type, JSONArray data, JSONObject stats, final JSONArray incrementData) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("map_id", mapId);
            requestData.put("real_level_id", realLevelId);
            requestData.put("type", type);
            // data, stats and increment_data are nested as JSON values, not as strings, so the
            // server receives them as structured fields.
            requestData.put("data", data);
            requestData.put("stats", stats);
            requestData.put("increment_data", incrementData);
            RequestBody body = ApiClient.getInstance().createRequestBody(requestData, UserSession.getInstance().getToken());

            Observable<YQResponseSuccessModel> call = apiService.setUserExercise(body);
            ApiClient.getInstance().subscribeIgnoringResult(call);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's practice questions for a level without paging fields. It reuses
     * GetMapWriteLevelQuestionCallback, so both question requests report through
     * onMapWriteLevelQuestionLoaded.
     */
    @Override
    public void userPracticeLevelQuestion(int mapId, int realLevelId, String type, final GetMapWriteLevelQuestionCallback callback) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("map_id", mapId);
            requestData.put("real_level_id", realLevelId);
            requestData.put("type", type);
            RequestBody body = ApiClient.getInstance().createRequestBody(requestData, UserSession.getInstance().getToken());

            Observable<YQMapWriteLevelQuestionModel> call = apiService.userPracticeLevelQuestion(body);
            ApiClient.getInstance().subscribe(call, new YQBaseObserver<YQMapWriteLevelQuestionModel>() {
                @Override
                public void onFailure(ApiError e) {
                    callback.onDataNotAvailable(e);
                }

                @Override
                public void onSuccess(YQMapWriteLevelQuestionModel data) {
                    callback.onMapWriteLevelQuestionLoaded(data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads exercise results and reports the server's answer. onSetUserExerciseLoaded carries no
     * data; it only signals that the call succeeded.
     */
    @Override
    public void setUserExercise(int mapId,
                                int realLevelId,
                                String type,
                                JSONArray data,
                                JSONObject stats,
                                JSONArray incrementData,
                                final SetUserExerciseCallback callback) {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("map_id", mapId);
            requestData.put("real_level_id", realLevelId);
            requestData.put("type", type);
            requestData.put("data", data);
            requestData.put("stats", stats);
            requestData.put("increment_data", incrementData);
            // The six objective and subjective totals are read from AppRuntime for this mapId
            // while the request is built, so they reflect what AppRuntime holds at that moment.
            requestData.put("objective_practice_total_questions", AppRuntime.getInstance().getObjectivePracticeTotalQuestions(mapId));
            requestData.put("objective_practice_total_done", AppRuntime.getInstance().getObjectivePracticeTotalDone(mapId));
            requestData.put("objective_practice_total_correct", AppRuntime.getInstance().getObjectivePracticeTotalCorrect(mapId));
            requestData.put("subjective_practice_total_questions", AppRuntime.getInstance().getSubjectivePracticeTotalQuestions(mapId));
            requestData.put("subjective_practice_total_done", AppRuntime.getInstance().getSubjectivePracticeTotalDone(mapId));
            requestData.put("subjective_practice_total_correct", AppRuntime.getInstance().getSubjectivePracticeTotalCorrect(mapId));
            RequestBody body = ApiClient.getInstance().createRequestBody(requestData, UserSession.getInstance().getToken());

            Observable<YQResponseSuccessModel> call = apiService.setUserExercise(body);
            ApiClient.getInstance().subscribe(call, new YQBaseObserver<YQResponseSuccessModel>() {
                @Override
                public void onFailure(ApiError e) {
                    callback.onDataNotAvailable(e);
                }

                @Override
                public void onSuccess(YQResponseSuccessModel resultObject) {
                    callback.onSetUserExerciseLoaded();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
