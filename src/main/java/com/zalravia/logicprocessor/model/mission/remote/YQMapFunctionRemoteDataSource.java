/*
 * Implements YQMapFunctionDataSource by turning each call into a JSON request that carries the
 * user's token, sending it to YQMapApiService, and passing either the parsed response or an
 * ApiError to the caller's callback. Nearly every method follows the same path: build a
 * JSONObject, wrap it through ApiClient.jsonToBodyWithToken with the current UserSession token,
 * subscribe with a YQBaseObserver, and forward onSuccess or onFailure. A few calls also touch
 * local state. Exercise progress is merged into the passed YQMap, submitted exams and province
 * lists are written through ExamDao, and video models are cached in MissionSession. Question-parse
 * exposure records are buffered in QuestionDatabase and sent in batches. The class is a lazily
 * built singleton whose API service is created once in the constructor and dropped by reset.
 */
package com.zalravia.logicprocessor.model.mission.remote;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.YQResponseSuccessModel;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQChooseAnswer;
import com.zalravia.logicprocessor.model.mission.YQExamProvinceSegment;
import com.zalravia.logicprocessor.model.mission.YQExamProvinces;
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats;
import com.zalravia.logicprocessor.model.mission.YQGroupDifficultyStatistics;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMaterialMyFavorite;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.logicprocessor.model.mission.YQTextBookMaterialModel;
import com.zalravia.logicprocessor.model.mission.YQUserExercise;
import com.zalravia.logicprocessor.model.mission.api.YQExamListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamQueryModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamSubmitModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapApiService;
import com.zalravia.logicprocessor.model.mission.api.YQMapFeedbackModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserFavoriteDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserGetExerciseModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogsModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.abtest.AbTestManager;
import app.util.MissionSession;
import app.user.AppConfig;
import app.user.UserSession;
import app.cache.ExamDao;
import app.cache.QuestionDatabase;
import app.logging.interceptor.Logger;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method is asynchronous: it returns once the request is subscribed, and the callback
 * runs later from the observer. An exception while building a body is printed and swallowed. Where
 * the whole method sits inside the try, the request is then not sent and the callback is never
 * invoked. Methods that build the JSON in a short try and send after it still send whatever fields
 * were added.
 */
public class YQMapFunctionRemoteDataSource implements YQMapFunctionDataSource {

    /**
     * Lazily created shared instance. getInstance fills it on first use, and reset clears it so
     * the next getInstance builds a fresh one.
     */
    private static YQMapFunctionRemoteDataSource INSTANCE;

    /**
     * Service proxy created once per instance by ApiClient.createService. Every request in this
     * class goes through it, so a new proxy only appears after reset and a new getInstance.
     */
    private YQMapApiService apiService;

    /**
     * Builds the instance on the first call, and again after reset; otherwise it returns the
     * existing one.
     */
    public static YQMapFunctionRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQMapFunctionRemoteDataSource();
        }

        return INSTANCE;
    }

    /**
     * Private, so instances only come from getInstance. The API service is resolved immediately,
     * so ApiClient must be usable when getInstance is first called.
     */
    private YQMapFunctionRemoteDataSource() {
        apiService = ApiClient.getInstance().createService(YQMapApiService.class);
    }

    /**
     * Asks the server for the user's per-level exercise progress on one map and merges it into
     * that same YQMap before reporting. Only map_id is sent. On success the session is marked as
     * having a reachable exercise network, handleExerciseProgress copies the stats into the map's
     * levels, and the caller gets back the very map it passed in, now updated. On failure the map
     * is left untouched and only the ApiError is passed on.
     */
    @Override
    public void getExercise(YQMap map, boolean isSubjective,
                            GetExerciseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("map_id", map.getId());

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.getUserExercise(requestBody), new YQBaseObserver<YQUserGetExerciseModel>() {
                @Override
                public void onSuccess(YQUserGetExerciseModel responseSuccessModel) {
                    // The flag is set before merging and before the callback, so code that reads
                    // MissionSession during the callback already sees the network as available.
                    MissionSession.getInstance().setExerciseNetworkAvailable(true);
                    handleExerciseProgress(map, responseSuccessModel);

                    callback.onExerciseLoaded(map);

                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies correct, wrong and currentIndex from the server's type stats onto the matching
     * exercise TypeStats of each local level. It first indexes the server levels by id. It then
     * walks every chapter and level of the map, looking each level up by its real level id. For
     * each server type it updates every local exercise whose type matches, ignoring case. Levels
     * and types the server does not return keep their existing values.
     */
    private void handleExerciseProgress(YQMap map, YQUserGetExerciseModel responseSuccessModel) {
        YQUserExercise model = responseSuccessModel.getTypeStats();

        // Keyed by server level id, so each local level is found with one lookup instead of a
        // rescan of the server list. If the server repeats an id, the later entry replaces the
        // earlier one.
        SparseArray<List<YQUserExercise.Levels.Types>> userExerciseSparseArray = new SparseArray<>();
        for (int i = 0; i < model.getLevels().size(); i++) {
            List<YQUserExercise.Levels.Types> types = model.getLevels().get(i).getTypes();
            userExerciseSparseArray.put(model.getLevels().get(i).getId(), types);
        }

        for (YQChapter chapter : map
                .getChapterData()) {
            for (YQLevel level : chapter.getLevels()) {
                // Local levels are matched on getRealLevelId, not on their own id. Example: a
                // server level with id 42 and a local level whose real level id is 42 are paired
                // even if the local level's own id differs.
                List<YQUserExercise.Levels.Types> types = userExerciseSparseArray.get(level.getRealLevelId());
                if (types != null) {
                    //将网络上返回的进度信息塞进对应关卡的练习题模型中
                    for (int i = 0; i < types.size(); i++) {
                        YQUserExercise.Levels.Types type = types.get(i);
                        // A level with no local exercises has nothing to receive the stats, so the
                        // server types for it are skipped.
                        if (!level.getExercises().isEmpty()) {
                            for (int j = 0; j < level.getExercises().size(); j++) {
                                YQExerciseQuestionStats.Stats.TypeStats typeStats = level.getExercises().get(j);
                                // Example: server type "Choice" with correct 3, wrong 1 and
                                // currentIndex 4 sets a local TypeStats of type "choice" to those
                                // three numbers. A server type with no local match is dropped, and
                                // if two local entries share a type, both receive the same
                                // numbers.
                                if (type.getType().equalsIgnoreCase(typeStats.getType())) {
                                    typeStats.setCorrect(type.getStats().getCorrect());
                                    typeStats.setCurrentIndex(type.getStats().getCurrentIndex());
                                    typeStats.setWrong(type.getStats().getWrong());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the exam list for one map, flagged by whether the exams are real ones, and hands
     * the parsed YQExamListsModel to the callback unchanged. The JSON is built in its own try, so
     * the request is still sent even if a put fails.
     */
    @Override
    public void getExamList(int mapId, boolean isReal, GetExamListCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("is_real", isReal);
            data.put("map_id", mapId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.examLists(requestBody), new YQBaseObserver<YQExamListsModel>() {

            @Override
            public void onSuccess(YQExamListsModel responseSuccessModel) {
                callback.onExamListLoaded(responseSuccessModel);
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }
        });

    }

    /**
     * 按省区段查询试卷
     *
     * @param exam            考试
     * @param dimension       考试维度
     * @param provinceSegment 考试省区段
     */
    @Override
    public void examProvinceSegmentQuery(String exam, String dimension, String provinceSegment, boolean isReal, final GetExamListCallback callback) {
        // Sends exam, dimension and province_segment to look up exams for one province segment.
        // The result comes back through the same list callback as getExamList, so both paths
        // deliver a YQExamListsModel. Putting a null string with org.json removes that key, so a
        // null argument is simply absent from the body.
        try {
            JSONObject data = new JSONObject();
            data.put("exam", exam);
            data.put("dimension", dimension);
            data.put("province_segment", provinceSegment);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.examProvinceSegmentQuery(requestBody), new YQBaseObserver<YQExamListsModel>() {

                @Override
                public void onSuccess(YQExamListsModel responseSuccessModel) {
                    callback.onExamListLoaded(responseSuccessModel);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the province list for an exam and writes it to ExamDao, keyed by the exam string,
     * before passing the model to the callback. Anything the callback reads from ExamDao therefore
     * already has the new list. On failure the stored list is left as it was.
     */
    @Override
    public void examProvinceSegmentList(String exam, final GetExamProvinceListCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("exam", exam);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.examProvinceSegmentList(requestBody), new YQBaseObserver<YQExamProvinces>() {
                @Override
                public void onSuccess(YQExamProvinces model) {
                    // The model is serialized back to JSON with YQGsonUtils for storage, so the
                    // stored text reflects the parsed model's fields rather than the raw response
                    // body.
                    new ExamDao().saveProvinces(exam, YQGsonUtils.toJson(model));
                    callback.onExamProvinceListLoaded(model);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries one exam by exam_id alone and forwards the parsed YQExamQueryModel to the callback.
     * On failure the ApiError is forwarded instead.
     */
    @Override
    public void examQuery(final int mapId, int examId, boolean isReal, YQExamProvinceSegment provinceSegment,
                          final GetExamQueryCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("exam_id", examId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.examQuery(requestBody), new YQBaseObserver<YQExamQueryModel>() {
            @Override
            public void onSuccess(YQExamQueryModel responseSuccessModel) {
                callback.onExamQueryLoaded(responseSuccessModel);
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }
        });

    }
    /**
     * Submits one exam's answers as {"exam_id": id, "data": answers}. The same JSON string is
     * saved through ExamDao before the request goes out, so the local copy exists even if the
     * network call fails or never returns. A JSONException while building the object skips both
     * the save and the request, and the callback is not called.
     */
    @Override
    public void examSubmit(int examId, JSONObject data, final YQResponseCallback callback) {
        try {
            JSONObject examSubmitJson = new JSONObject();
            examSubmitJson.put("exam_id", examId);
            examSubmitJson.put("data", data);
//            保存已经提交的结果
            ExamDao dao = new ExamDao();
            dao.saveSubmittedResult(examId, examSubmitJson.toString());

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(examSubmitJson,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.examSubmit(requestBody), new YQBaseObserver<YQExamSubmitModel>() {

                @Override
                public void onSuccess(YQExamSubmitModel responseSuccessModel) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the user's log for one exam, asking for questions to be included, and passes the
     * parsed model on unchanged.
     */
    @Override
    public void examLog(int examId, final GetExamLogCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("exam_id", examId);
            data.put("include_question", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.examLog(requestBody), new YQBaseObserver<YQExamLogModel>() {

            @Override
            public void onSuccess(YQExamLogModel responseSuccessModel) {
                callback.onExamLogLoaded(responseSuccessModel);
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }
        });
    }

    /**
     * Fetches the user's practice logs for a map and unwraps them: the callback receives getLogs()
     * from the response, not the whole model.
     */
    @Override
    public void userLogs(final int mapId, final GetUserLogCallback callback) {

        try {
            JSONObject data = new JSONObject();
            data.put("map_id", mapId);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userLogs(requestBody), new YQBaseObserver<YQUserLogsModel>() {
                @Override
                public void onSuccess(YQUserLogsModel responseSuccessModel) {

                    callback.onUserLogsLoaded(responseSuccessModel.getLogs());
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests details for one log, sending its id plus the id of every question in that log in
     * listed order. Example: a log with id 8 and questions 11 and 12 sends
     * {"log_id":8,"question_ids":[11,12]}. An empty question list sends an empty array.
     */
    @Override
    public void userLogDetails(YQUserLogsModel.Logs logs, final GetLogDetailsCallback callback) {

        try {
            JSONObject data = new JSONObject();
            data.put("log_id", logs.getId());
            JSONArray questionIds = new JSONArray();
            for (YQUserLogsModel.Logs.Questions questions : logs.getQuestions()) {
                questionIds.put(questions.getId());
            }
            data.put("question_ids", questionIds);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userLogDetails(requestBody), new YQBaseObserver<YQUserLogDetailsModel>() {
                @Override
                public void onSuccess(YQUserLogDetailsModel responseSuccessModel) {
                    callback.onLogDetailsLoaded(responseSuccessModel);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same endpoint and callback as the overload above, but sends only log_id. This suits callers
     * that hold just the submit id and no question list.
     */
    @Override
    public void userLogDetails(int submitId, final GetLogDetailsCallback callback) {

        try {
            JSONObject data = new JSONObject();
            data.put("log_id", submitId);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userLogDetails(requestBody), new YQBaseObserver<YQUserLogDetailsModel>() {
                @Override
                public void onSuccess(YQUserLogDetailsModel responseSuccessModel) {
                    callback.onLogDetailsLoaded(responseSuccessModel);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Loads the error list for a map with include_logs set. Before the model reaches the callback,
     * it is post-processed with the map id and flagged as a network response. getErrorList applies
     * the same two steps.
     */
    @Override
    public void userErrorList2(final int mapId, final GetErrorListCallback callback) {

        try {
            JSONObject data = new JSONObject();
            data.put("map_id", mapId);
            data.put("include_logs", true);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userErrorList2(requestBody), new YQBaseObserver<YQUserErrorListModel>() {
                @Override
                public void onSuccess(YQUserErrorListModel errorListModel) {
                    // processErrorListData runs before the flag is set and before the callback, so
                    // the callback only ever sees the processed model.
                    errorListModel.processErrorListData(mapId);
                    errorListModel.setNetworkResponse(true);
                    callback.onErrorListLoaded(errorListModel);

                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same request and post-processing as userErrorList2, plus optional filters. The filters are
     * added only while AbTestManager.isScene26On() returns true. Otherwise sinceTime and the
     * filters are ignored, and the body matches userErrorList2's.
     */
    @Override
    public void getErrorList(final int mapId, long sinceTime, int difficultyLevel, int favoriteType, int multipleError, final GetErrorListCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("map_id", mapId);
            data.put("include_logs", true);
            // The A/B switch is read on every call, so toggling it affects the next request
            // without recreating this object.
            if (AbTestManager.isScene26On()){
                data.put("since_time", sinceTime);
                // For difficulty and favorite type, zero means no filter, so the key is left out
                // instead of sending 0.
                if (difficultyLevel != 0){
                    data.put("difficulty_level", difficultyLevel);
                }
                if (favoriteType != 0){
                    data.put("favorite_type", favoriteType);
                }
                // multiple_error is sent as a boolean that is true only when multipleError equals
                // 1. For example, 0 and 2 both send false.
                data.put("multiple_error", multipleError == 1);
            }

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userErrorList2(requestBody), new YQBaseObserver<YQUserErrorListModel>() {
                @Override
                public void onSuccess(YQUserErrorListModel errorListModel) {
                    errorListModel.processErrorListData(mapId);
                    errorListModel.setNetworkResponse(true);
                    callback.onErrorListLoaded(errorListModel);

                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches error detail records for the given real level ids of a map and flattens them into a
     * question list. Each error log's question is stamped with that log's real level id before it
     * is collected, so the level stays with the question outside its log. The list is stored on
     * the model with setQuestions, and the whole model is passed on.
     */
    @Override
    public void userErrorDetail(final int mapId, List<Integer> realLevelIds, boolean isErrorListNetworkResponse, int questionCount, final GetErrorDetailsCallback callback) {

        try {
            JSONObject data = new JSONObject();
            data.put("map_id", mapId);
            // The id list is serialized with YQGsonUtils and parsed back into a JSONArray, so it
            // nests as an array rather than a quoted string. Example: [3, 7] is sent as
            // real_level_ids [3,7].
            data.put("real_level_ids", new JSONArray(YQGsonUtils.toJson(realLevelIds)));

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userErrorDetail(requestBody), new YQBaseObserver<YQUserErrorDetailsModel>() {
                @Override
                public void onSuccess(YQUserErrorDetailsModel errorDetailsModel) {
                    ArrayList<YQQuestion> questions = new ArrayList<>();
                    // Questions are added in the order of the error logs in the response.
                    for (YQUserErrorDetailsModel.ErrorLogs errorLogs : errorDetailsModel.getErrorLogs()) {
                        errorLogs.getQuestion().setRealLevelId(errorLogs.getRealLevelId());
                        questions.add(errorLogs.getQuestion());
                    }

                    errorDetailsModel.setQuestions(questions);

                    callback.onErrorDetailsLoaded(errorDetailsModel);
                }

                @Override
                public void onFailure(ApiError apiError) {

                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes one question from the error list by wrapping its id in the nested shape the delete
     * endpoint receives. Example: id 15 sends {"error_logs":[{"question_ids":[15]}]}.
     */
    @Override
    public void deleteErrorQuestion(int questionId, final YQResponseCallback callback) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            JSONObject errorLog = new JSONObject();
            errorLog.put("question_ids", new JSONArray().put(questionId));
            data.put("error_logs", new JSONArray().put(errorLog));

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userDeleteError(requestBody), new YQBaseObserver<YQResponseSuccessModel>() {

                @Override
                public void onSuccess(YQResponseSuccessModel resultModel) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Batch form of the call above. The caller's idsArray is placed as is under one error_logs
     * entry, so several questions go in a single request. An empty array still sends a request.
     */
    @Override
    public void deleteErrorQuestion(JSONArray idsArray, YQResponseCallback callback) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            JSONObject errorLog = new JSONObject();
            errorLog.put("question_ids", idsArray);
            data.put("error_logs", new JSONArray().put(errorLog));

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userDeleteError(requestBody), new YQBaseObserver<YQResponseSuccessModel>() {

                @Override
                public void onSuccess(YQResponseSuccessModel resultModel) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends caller-built error_logs entries straight to the same delete endpoint, so the caller
     * decides their shape. The two deleteErrorQuestion overloads build this form with a single
     * entry.
     */
    @Override
    public void userDeleteError(int mapId, JSONArray logs, final YQResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("error_logs", logs);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userDeleteError(requestBody), new YQBaseObserver<YQResponseSuccessModel>() {

                @Override
                public void onSuccess(YQResponseSuccessModel resultModel) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the questions of one exercise type within a level of a map, sending map_id,
     * real_level_id and type. The parsed YQQuestionExerciseModel goes to the callback unchanged.
     */
    @Override
    public void userExercise(int mapId, int realLevelId, String type,
                             int currentIndex, final GetQuestionExerciseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("map_id", mapId);
            data.put("real_level_id", realLevelId);
            data.put("type", type);


            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userExercise(requestBody), new YQBaseObserver<YQQuestionExerciseModel>() {
                @Override
                public void onSuccess(YQQuestionExerciseModel questionExerciseModel) {
                    callback.onQuestionExerciseLoaded(questionExerciseModel);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uploads the user's answers and stats for one exercise type of a level. data, stats and
     * increment_data are passed through exactly as the caller built them.
     */
    @Override
    public void setQuestionExercise(int mapId, int realLevelId, String type, JSONArray dataArray, JSONObject stats, final JSONArray incrementArray) {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("map_id", mapId);
            requestBody.put("real_level_id", realLevelId);
            requestBody.put("type", type);
            requestBody.put("data", dataArray);
            requestBody.put("stats", stats);
            requestBody.put("increment_data", incrementArray);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestBody,
                    UserSession.getInstance().getToken());


            // subscribeDefault is given no observer from this class. There is no callback, and the
            // caller learns nothing here about success or failure.
            ApiClient.getInstance().subscribeDefault(apiService.setUserExercise(body));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the stored exercise for one level and type by posting empty data and stats to the
     * clear endpoint.
     */
    @Override
    public void deleteExerciseData(int mapId, int realLevelId, String type, YQResponseCallback callback) {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("map_id", mapId);
            requestBody.put("real_level_id", realLevelId);
            requestBody.put("type", type);
            // Only an empty data array and an empty stats object are sent; unlike
            // setQuestionExercise, no increment_data is included.
            requestBody.put("data", new JSONArray());
            requestBody.put("stats", new JSONObject());
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestBody,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeDefault(apiService.getUserClearExercise(body));
            // onSuccess is called right after the request is subscribed, without waiting for the
            // server, so the caller proceeds as if the clear had already taken effect. It is not
            // called if building the body throws.
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests difficulty statistics for a question group. The single kinds string is wrapped into
     * a one-element array, so "a" is sent as ["a"], and a comma-joined string stays one element.
     */
    @Override
    public void questionGroupDifficultyStatistics(int groupId, String kinds, final GroupDifficultyStatisticsCallback callback) {
        try {

            JSONArray kindArray = new JSONArray();
            kindArray.put(kinds);

            JSONObject data = new JSONObject();
            data.put("group_id", groupId);
            data.put("kinds", kindArray);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.questionGroupDifficultyStatistics(requestBody), new YQBaseObserver<YQGroupDifficultyStatistics>() {
                @Override
                public void onSuccess(YQGroupDifficultyStatistics groupDifficultyStatistics) {
                    callback.onGroupDifficultyStatisticsLoaded(groupDifficultyStatistics);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds or removes a favorite, choosing the add or delete endpoint from isFavorite while
     * sending the same body to either. The body always carries scene, map_type and map_id. Each of
     * the other id arguments that equals 0 is treated as absent and left out.
     */
    @Override
    public void setQuestionFavoriteOrDelete(int scene, int subScene, int mapId, int questionId, int homeworkId, int mockId,
                                            int examId, int mapType,
                                            int realLevelId, boolean isFavorite, final YQResponseCallback callback) {

        try {
            JSONObject body = new JSONObject();
            body.put("scene", scene);
            // sub_scene is sent only for scenes 1 and 5; for any other scene the subScene argument
            // is dropped.
            if (scene == 5 || scene == 1) {
                body.put("sub_scene", subScene);
            }

            if (homeworkId != 0){
                body.put("homework_id", homeworkId);
            }

            if (examId != 0){
                body.put("exam_id", examId);
            }

            if (mockId != 0){
                body.put("mock_id", mockId);
            }

            // map_type and map_id are sent even when they are 0, unlike the optional ids around
            // them.
            body.put("map_type", mapType);
            body.put("map_id", mapId);

            if (realLevelId != 0) {
                body.put("real_level_id", realLevelId);
            }
            if (questionId != 0){
                body.put("question_id", questionId);
            }

            Logger.logInfo("-----" + body.toString());

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body,
                    UserSession.getInstance().getToken());

            // Both endpoints answer with a YQResponseSuccessModel, so one observer serves either
            // direction. Example: isFavorite true with scene 5, subScene 2, mapType 1, mapId 9 and
            // questionId 30, all other ids 0, sends {scene:5, sub_scene:2, map_type:1, map_id:9,
            // question_id:30} to the add endpoint.
            ApiClient.getInstance().subscribeWith(isFavorite ? apiService.userAddFavoriteScene(requestBody) : apiService.userDeleteFavoriteScene(requestBody), new YQBaseObserver<YQResponseSuccessModel>() {

                @Override
                public void onSuccess(YQResponseSuccessModel model) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the favorite question ids of a map with no time value. getInterviewFavoriteDetails
     * uses a different endpoint and also sends a stored update time.
     */
    @Override
    public void getFavoriteDetails(int mapId, final GetFavoriteDetailsCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("map_id", mapId);
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userFavoriteQuestionIds(requestBody), new YQBaseObserver<YQUserFavoriteDetailsModel>() {
            @Override
            public void onSuccess(YQUserFavoriteDetailsModel model) {
                callback.onFavoriteDetailsLoaded(model);
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }
        });

    }

    @Override
    public void getInterviewFavoriteDetails(int mapId, final GetFavoriteDetailsCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("map_id", mapId);
            // update_time is read from QuestionDatabase's stored favorite time for this map at
            // call time. The response is passed on as is, so any later write of a new time is left
            // to other code.
            data.put("update_time", QuestionDatabase.getInstance().getFavoriteTime(mapId));
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userFavoriteDetails(requestBody), new YQBaseObserver<YQUserFavoriteDetailsModel>() {
            @Override
            public void onSuccess(YQUserFavoriteDetailsModel model) {
                callback.onFavoriteDetailsLoaded(model);
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }
        });

    }

    /**
     * Looks up choice answers for the given question ids in one request. Here the success callback
     * is onSuccess carrying the model, not an on…Loaded method.
     */
    @Override
    public void questionChooseAnswer(JSONArray questionIds, final GetChooseAnswerCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("question_ids", questionIds);
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.questionChooseAnswer(requestBody), new YQBaseObserver<YQChooseAnswer>() {
                @Override
                public void onSuccess(YQChooseAnswer model) {
                    callback.onSuccess(model);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the map feedback model for one scene and forwards it unchanged.
     */
    @Override
    public void mapFeedback(int scene, final GetMapFeedbackCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("scene", scene);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.mapFeedback(requestBody), new YQBaseObserver<YQMapFeedbackModel>() {
                @Override
                public void onSuccess(YQMapFeedbackModel model) {
                    callback.onMapFeedbackLoaded(model);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Submits a caller-built feedback body as is. The raw ResponseBody is ignored, and only
     * success or failure reaches the callback.
     */
    @Override
    public void mapSubmitFeedback(JSONObject request, final YQResponseCallback callback)  {
        try {
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(request,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.mapSubmitFeedback(requestBody), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches level favorites for a map, sending the caller's int update time. Results come
     * through the same favorite-details callback as getFavoriteDetails.
     */
    @Override
    public void mapLevelFavorite(int mapId, int upDateTime, final GetFavoriteDetailsCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("map_id", mapId);
            data.put("update_time", upDateTime);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.mapLevelFavorite(requestBody), new YQBaseObserver<YQUserFavoriteDetailsModel>() {
                @Override
                public void onSuccess(YQUserFavoriteDetailsModel model) {
                    callback.onFavoriteDetailsLoaded(model);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages through the user's favorite materials. page, size and sort_type are sent unchanged, so
     * paging rules such as the first page number are left to the server.
     */
    @Override
    public void materialMyFavorite(int page, int size, int sortType, final MaterialMyFavoriteCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("page", page);
            data.put("size", size);
            data.put("sort_type", sortType);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.materialMyFavorite(requestBody), new YQBaseObserver<YQMaterialMyFavorite>() {
                @Override
                public void onSuccess(YQMaterialMyFavorite model) {
                    callback.onMaterialMyFavoriteLoaded(model);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets or clears a favorite on one material within its group. is_favorites is sent as the
     * caller's int, without mapping it to a boolean.
     */
    @Override
    public void materialFavorite(int materialId, int materialGroupId, int isFavorite, final YQResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("material_id", materialId);
            data.put("material_group_id", materialGroupId);
            data.put("is_favorites", isFavorite);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.materialFavorite(requestBody), new YQBaseObserver<YQResponseSuccessModel>() {
                @Override
                public void onSuccess(YQResponseSuccessModel model) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the user understood the explanation of one question, as a one-element
     * parse_feedback array. Before the request is built, any cached exposure batch is flushed as a
     * separate request, so exposure records go out with feedback instead of waiting for the batch
     * to fill. The two requests are independent, and either may finish first.
     */
    @Override
    public void questionParseFeedback(int qid, boolean isClear, int rightError, int version, final YQResponseCallback callback) {

        try {
            JSONObject feedbackPostData = new JSONObject();
            JSONArray feedbackArray = new JSONArray();
            JSONObject feedbackJson = new JSONObject();
//            题目 ID
            feedbackJson.put("qid", qid);
//            用户是否理解
            feedbackJson.put("is_clear", isClear);
//            答对还是答错
            feedbackJson.put("correct", rightError);
//            版本号
            feedbackJson.put("version", version);
            feedbackArray.put(feedbackJson);
            feedbackPostData.put("parse_feedback", feedbackArray);
//            解析反馈时，异步提交
            parseFeedbackExposureByParseFeedback();
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(feedbackPostData,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.questionParseFeedback(requestBody), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody ignored) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one entry per batch bean under video_parse_feedback, taking active from the bean's
     * getType. The request is sent after the try, so a JSONException inside the loop leaves
     * video_parse_feedback out and the body is still posted. An empty list posts an empty array.
     */
    @Override
    public void questionVideoParseFeedback(List<YQBatchBean> batchBeans, final YQResponseCallback callback)
   {
        JSONObject feedbackPostData = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (YQBatchBean bean :
                    batchBeans) {
                JSONObject batchJson = new JSONObject();
                batchJson.put("question_id", bean.getQuestion_id());
                batchJson.put("active", bean.getType());
                batchJson.put("video_id", bean.getVideo_id());
                batchJson.put("version", bean.getVersion());
                jsonArray.put(batchJson);
            }
            feedbackPostData.put("video_parse_feedback", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(feedbackPostData,
                UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.questionVideoParseFeedback(requestBody), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody shelfModel) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }
        });
    }

    /**
     * 题目解析曝光统计，缓存条数达到提交数量时批量上报，否则只写入缓存
     * @param qid 题目 ID
     * @param rightError 答对还是答错
     * @param version 版本号
     */
    @Override
    public void parseFeedbackExposure(int qid, int rightError, int version, final YQResponseCallback callback) {
        // Either caches this exposure record or, once the cache is large enough, sends the cached
        // records together with it. The threshold N is AppConfig's submit count: when the cache
        // already holds at least N - 1 records, this record completes a batch. Example: with N =
        // 10, nine cached records plus this one send 10 records. With five cached, the record is
        // only saved, the method returns and the callback is not called.
        try {
            JSONObject postData = new JSONObject();
            JSONObject batchJson = new JSONObject();
//            题目 ID
            batchJson.put("qid", qid);
//            答对还是答错
            batchJson.put("correct", rightError);
//            版本号
            batchJson.put("version", version);

            // The batch array read here serves both the threshold test and the outgoing request.
            JSONObject batchCache = QuestionDatabase.getInstance().getExposureBatchJson();
            JSONArray oldBatch = batchCache.optJSONArray("batch");
            Logger.logInfo("===" + qid + "==" + version + "===" + oldBatch.length());
            if (oldBatch.length() >= AppConfig.getInstance().getSubmitQuestionParseExposureCount() - 1){
                //            qid 为 Integer.MAX_VALUE 时不写入缓存
                if (qid != Integer.MAX_VALUE){
                    // A qid equal to Integer.MAX_VALUE is never saved, yet on this branch it is
                    // still appended to the outgoing batch below.
                    QuestionDatabase.getInstance().saveQuestionExposure( qid, rightError, version);
                }
                // The record is appended to the array read from the cache. The request therefore
                // carries the earlier cached records plus this one, even though this one was also
                // just saved.
                oldBatch.put(batchJson);
                postData.put("batch", oldBatch);
            }else{
//            qid 为 Integer.MAX_VALUE 时不写入缓存
                if (qid != Integer.MAX_VALUE){
                    QuestionDatabase.getInstance().saveQuestionExposure( qid, rightError, version);
                }
                // Below the threshold nothing is sent and the callback is not invoked. The record
                // waits in the cache for a later call or for parseFeedbackExposureByParseFeedback.
                return;
            }

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(postData,
                    UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.questionParseFeedbackExposure(requestBody), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody shelfModel) {
                    callback.onSuccess();
                    // The cache is cleared only after the server accepts the batch, so a failed
                    // request keeps every record for the next attempt. The callback runs before
                    // the clear.
                    QuestionDatabase.getInstance().clearExposure();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }
            });



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushes whatever exposure records are cached, regardless of the batch threshold, and clears
     * the cache once the server accepts them. questionParseFeedback calls it before sending its
     * own feedback.
     */
    public void parseFeedbackExposureByParseFeedback() {
        try {
            JSONObject postData = new JSONObject();

            //            从缓存中取出本地已经保存的 batch
            JSONObject batchCache = QuestionDatabase.getInstance().getExposureBatchJson();
            JSONArray batch = batchCache.optJSONArray("batch");

            // With an empty cache no request is made at all.
            if (batch.length() > 0){
                postData.put("batch", batch);
                RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(postData,
                        UserSession.getInstance().getToken());
                ApiClient.getInstance().subscribeWith(apiService.questionParseFeedbackExposure(requestBody), new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody shelfModel) {
                        QuestionDatabase.getInstance().clearExposure();
                    }

                    // Failure is ignored because there is no callback here. The cache is left
                    // intact, so the records go out with a later flush or full batch.
                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one textbook rating as a single-element textbook_feedback array.
     */
    @Override
    public void textBookFeedback(int materialId, int version, int score, int secondSource, String content, final YQResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            JSONObject reportBatch = new JSONObject();
            JSONArray batch = new JSONArray();
            reportBatch.put("material_id", materialId);
            reportBatch.put("version", version);
            // primary_source is always 1 for this call; second_source is taken from the caller.
            reportBatch.put("primary_source", 1);
            reportBatch.put("score", score);
            reportBatch.put("second_source", secondSource);
            // content is left out when it is null or empty, since TextUtils.isEmpty covers both.
            if (!TextUtils.isEmpty(content)) {
                reportBatch.put("content", content);
            }
            batch.put(reportBatch);
            data.put("textbook_feedback", batch);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.textBookFeedback(requestBody), new YQBaseObserver<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports one textbook exposure at once as a one-element batch. Unlike question exposures,
     * nothing is cached or batched locally.
     */
    @Override
    public void textbookFeedbackExposure(int materialId, int version, final YQResponseCallback callback) {
        try {
            JSONObject data = new JSONObject();
            JSONObject reportBatch = new JSONObject();
            JSONArray batch = new JSONArray();
            reportBatch.put("material_id", materialId);
            reportBatch.put("version", version);
            batch.put(reportBatch);
            data.put("batch", batch);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.textbookFeedbackExposure(requestBody), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads the textbook material for one real level and forwards the parsed model unchanged.
     */
    @Override
    public void textbookMaterialQuery(int realLevelId, final GetTextBookMaterialCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("real_level_id", realLevelId);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.textbookMaterialQuery(requestBody), new YQBaseObserver<YQTextBookMaterialModel>() {
                @Override
                public void onSuccess(YQTextBookMaterialModel model) {
                    callback.onMaterialDetailsLoaded(model);
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Posts a caller-built JSON body as is and reports only success or failure.
     */
    @Override
    public void userInterviewLookAnalysis(JSONObject request, final YQResponseCallback callback) {
        try {

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(request,
                    UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userInterviewLookAnalysis(requestBody), new YQBaseObserver<YQResponseSuccessModel>() {

                @Override
                public void onSuccess(YQResponseSuccessModel responseSuccessModel) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the video model from the MissionSession cache when present; otherwise it fetches the
     * model and caches it by video id. A cache hit calls the callback synchronously, before this
     * method returns. A miss calls it later from the observer, so callers see both timings.
     */
    @Override
    public void videoQuery(int videoId, final GetVideoQueryCallback callback) {
        final YQQuestionVideoModel model = MissionSession.getInstance().getQuestionVideo(videoId);
        if (model != null) {
            callback.onVideoQueryLoaded(model);
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("video_id", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data,
                UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.videoQuery(requestBody), new YQBaseObserver<YQQuestionVideoModel>() {
            @Override
            public void onSuccess(YQQuestionVideoModel model) {
                // The model is cached before the callback runs, so a repeat query for the same id
                // made inside the callback is answered from the session.
                MissionSession.getInstance().putQuestionVideo(videoId, model);
                callback.onVideoQueryLoaded(model);
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }
        });

    }

    /**
     * Drops the shared instance so the next getInstance builds a new one with a freshly created
     * API service. References already held to the old instance keep using it.
     */
    public void reset() {
        INSTANCE = null;
    }
}
