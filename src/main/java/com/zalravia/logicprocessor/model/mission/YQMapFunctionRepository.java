/*
 * Combines a cache-backed source and a network-backed source for mission features: exercises,
 * exams, the error book, question favorites, feedback and answer logs. Most methods check
 * NetworkHelper.isNetworkAvailable() on each call and either ask the remote source or fall back to
 * the local one. When remote results arrive, several wrappers write them into the DAOs before
 * relaying them to the caller, so later offline calls can read them back. Some flows start locally
 * and go remote second: exercises, exam queries, favorite toggles and error deletion. Answer
 * writes made offline are queued in ExerciseAnswerStore as pending records, and the shared
 * instance is a lazily built singleton that reset() discards.
 */
package com.zalravia.logicprocessor.model.mission;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.mission.api.YQExamListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamQueryModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserFavoriteDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogsModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.push.PushTagManager;
import app.user.UserSession;
import app.cache.ErrorBookDao;
import app.cache.QuestionDao;
import app.cache.ExamDao;
import app.cache.ExerciseAnswerStore;
import app.cache.QuestionFavoriteDao;
import app.cache.AnswerRecordDao;
import app.cache.QuestionDatabase;
import app.download.ImageFileUtils;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQMapFunctionRepository implements YQMapFunctionDataSource {

    /**
     * The one shared repository; getInstance creates it on its first call, and reset() clears it
     * so the next getInstance call builds a new one.
     */
    private static YQMapFunctionRepository INSTANCE = null;

    /**
     * Cache-side source; it is the offline fallback, and several flows consult it before the
     * remote source.
     */
    private final YQMapFunctionDataSource mMapFunctionLocalDataSource;

    /**
     * Network-side source; most wrappers call it only after NetworkHelper reports connectivity,
     * and they post-process its results before the caller sees them.
     */
    private final YQMapFunctionDataSource mMapFunctionRemoteDataSource;

    private YQMapFunctionRepository(@NonNull YQMapFunctionDataSource mapFunctionRemoteDataSource,
                                    @NonNull YQMapFunctionDataSource mapFunctionLocalDataSource) {
        this.mMapFunctionRemoteDataSource = mapFunctionRemoteDataSource;
        this.mMapFunctionLocalDataSource = mapFunctionLocalDataSource;
    }

    /**
     * The sources passed in are used only on the first call, or the first call after reset();
     * later calls return the existing instance and ignore their arguments.
     */
    public static YQMapFunctionRepository getInstance(YQMapFunctionDataSource mapFunctionRemoteDataSource,
                                                      YQMapFunctionDataSource mapFunctionLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new YQMapFunctionRepository(mapFunctionRemoteDataSource, mapFunctionLocalDataSource);
        }
        return INSTANCE;
    }

    /**
     * Decides what to deliver after a local exercise load. Device connectivity and the session's
     * exercise-network flag must both be true to fetch remotely and merge with the local
     * questions. Otherwise the stored index decides: flag true with a different index gives an
     * error, and anything else gives the local model. Example: device offline, flag true, caller
     * index 5 while the store holds 3 gives onDataNotAvailable; with the store at 5, or with the
     * flag false, the local model is returned.
     */
    private void compareDataArrayFromRemote(final int mapId, final int realLevelId, final String type, int currentIndex,
                                            final YQQuestionExerciseModel localDatModel,
                                            final GetQuestionExerciseCallback callback) {
        // A session-level switch kept apart from the device's connectivity check; both must be
        // true before the remote call is made.
        boolean networkAvailable = MissionSession.getInstance().isExerciseNetworkAvailable();
        // Compares the caller's index with the one ExerciseAnswerStore holds for this level, type
        // and current user id; it only matters in the offline branch below.
        boolean indexEqual = currentIndex == new ExerciseAnswerStore().getCurrentIndex(realLevelId, type, UserSession.getInstance().getId());
        try {
            if (NetworkHelper.isNetworkAvailable() && networkAvailable) {
                mMapFunctionRemoteDataSource.userExercise(mapId, realLevelId, type, currentIndex, new GetQuestionExerciseCallback() {
                    @Override
                    public void onQuestionExerciseLoaded(YQQuestionExerciseModel model) {
                        // The local question list goes to the remote model's merge method before
                        // QuestionDao saves it, so the save sees whatever that call puts into the
                        // shared question objects.
                        model.setQuestionValueFromRemote(localDatModel.getQuestionList());
                        QuestionDao.getInstance().saveQuestions(localDatModel.getQuestionList());
                        model.setQuestionList(localDatModel.getQuestionList());
                        model.setQuestionIds(localDatModel.getQuestionIds());
                        // The filter runs before getDataArray, so the answer array saved below is
                        // the filtered one.
                        model.dataCompareFilter();
                        // Answers are stored before the caller is notified, so a caller that reads
                        // the store from its callback sees the new data.
                        updateExerciseData(mapId, realLevelId, type, model.getDataArray());
                        callback.onQuestionExerciseLoaded(model);
                    }

                    @Override
                    public void onDataNotAvailable(ApiError error) {
                        callback.onDataNotAvailable(error);
                    }
                });
            } else {
                if (networkAvailable && !indexEqual) {
                    callback.onDataNotAvailable(new ApiError());
                } else {
                    callback.onQuestionExerciseLoaded(localDatModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the filtered remote answer array for the map, level and type through a fresh
     * ExerciseAnswerStore; only the remote branch of compareDataArrayFromRemote calls it.
     */
    private void updateExerciseData(final int mapId, final int realLevelId, final String type,
                                    final JSONArray dataArray) {
        ExerciseAnswerStore answerStore = new ExerciseAnswerStore();
        answerStore.saveAnswers(mapId, realLevelId, type, dataArray);
    }

    //存储未上传的答案
    public void addPendingExercise(int mapId, int realLevelId, String type, JSONArray dataArray, JSONObject stats, JSONArray incrementArray) {
        ExerciseAnswerStore answerStore = new ExerciseAnswerStore();
        answerStore.savePendingRecord(mapId, realLevelId, type, dataArray, stats, incrementArray);
    }

    /**
     * The local source always runs first. If it succeeds and the device is online, the map it
     * produced goes to the remote source, whose result or error reaches the caller. If offline,
     * the local map is returned. A local failure ends the flow without any remote call.
     */
    @Override
    public void getExercise(YQMap map, final boolean isSubjective, final GetExerciseCallback callback) {
        mMapFunctionLocalDataSource.getExercise(map, isSubjective, new GetExerciseCallback() {
            @Override
            public void onExerciseLoaded(YQMap map) {
                if (NetworkHelper.isNetworkAvailable()) {
                    mMapFunctionRemoteDataSource.getExercise(map, isSubjective, callback);
                } else {
                    callback.onExerciseLoaded(map);
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Only one combination reads locally: no pending results, device offline, and a cached result
     * for this exam. Every other case asks the remote source. For example, offline with pending
     * results still goes remote, and online with a cached result also goes remote.
     */
    @Override
    public void examLog(int examId, final GetExamLogCallback callback) {
        ExamDao examDao = new ExamDao();
        // Loaded before the branches because the cached result's presence is one of the conditions
        // below; its contents are not used here.
        JSONObject infoObject = examDao.loadExamResult(examId);
        if (examDao.hasPendingResults() && NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.examLog(examId, callback);
        } else if (!examDao.hasPendingResults() && !NetworkHelper.isNetworkAvailable() && infoObject != null) {
            mMapFunctionLocalDataSource.examLog(examId, callback);
        } else if (infoObject != null) {
            mMapFunctionRemoteDataSource.examLog(examId, callback);
        } else {
            mMapFunctionRemoteDataSource.examLog(examId, callback);
        }
    }

    @Override
    public void examProvinceSegmentList(String exam, GetExamProvinceListCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.examProvinceSegmentList(exam, callback);
        } else {
            mMapFunctionLocalDataSource.examProvinceSegmentList(exam, callback);
        }
    }

    @Override
    public void examProvinceSegmentQuery(final String exam, final String dimension, final String provinceSegment, final boolean isReal, final GetExamListCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.examProvinceSegmentQuery(exam, dimension, provinceSegment, isReal, new GetExamListCallback() {
                @Override
                public void onExamListLoaded(YQExamListsModel model) {
                    List<YQExam> exams = model.getExams();
                    ExamDao examDao = new ExamDao();
                    for (YQExam examItem : exams) {
                        // The flag is true when ExamDao holds an exam for this query's exam,
                        // dimension, segment and real flag; the lookup runs once per item in the
                        // list.
                        examItem.setDownload(null != examDao.loadExamBySegment(exam, dimension, provinceSegment, isReal));
                    }
                    model.setExams(exams);
                    callback.onExamListLoaded(model);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        } else {
            mMapFunctionLocalDataSource.examProvinceSegmentQuery(exam, dimension, provinceSegment, isReal, callback);
        }
    }

    @Override
    public void examQuery(final int mapId, final int examId, final boolean isReal, final YQExamProvinceSegment provinceSegment, final GetExamQueryCallback callback) {
        mMapFunctionLocalDataSource.examQuery(mapId, examId, isReal, provinceSegment, new GetExamQueryCallback() {
            @Override
            public void onExamQueryLoaded(final YQExamQueryModel model) {
                if (model.getQuestions().isEmpty()) {
                    mMapFunctionRemoteDataSource.examQuery(mapId, examId, isReal, provinceSegment, new GetExamQueryCallback() {
                        @Override
                        public void onDataNotAvailable(ApiError error) {
                            callback.onDataNotAvailable(error);
                        }

                        @Override
                        public void onExamQueryLoaded(final YQExamQueryModel model) {
                            // A remote result is cached only for real exams. Missing images are
                            // fetched, questions and exam are stored, and only then is the caller
                            // notified. Other exams are delivered without caching.
                            if (isReal) {
                                ExamDao examDao = new ExamDao();
                                try {
                                    // Gson turns the question beans into a JSON string, which is
                                    // parsed into a JSONArray and turned back into a string for
                                    // the image helper, so the images a question references are
                                    // present before it is cached.
                                    JSONArray jsonArray = new JSONArray(YQGsonUtils.toJson(model.getQuestions()));
                                    ImageFileUtils.downloadMissingImages(jsonArray.toString());
                                    // Questions are saved under examId before the exam record,
                                    // which is stored with its map id and province segment; the
                                    // callback fires only after both writes.
                                    examDao.saveQuestions(model.getQuestions(), examId);
                                    examDao.saveExam(model.getExam(), mapId, provinceSegment);
                                    callback.onExamQueryLoaded(model);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                callback.onExamQueryLoaded(model);
                            }
                        }
                    });
                } else {
                    callback.onExamQueryLoaded(model);
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void examSubmit(final int examId, JSONObject data, final YQResponseCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.examSubmit(examId, data, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    ExamDao examDao = new ExamDao();
                    examDao.markExamFinished(examId);
                    PushTagManager.getInstance().refresh();
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            mMapFunctionLocalDataSource.examSubmit(examId, data, callback);
        }
    }

    @Override
    public void getErrorList(final int mapId, long sinceTime, int difficultyLevel, int favoriteType, int multipleError, final GetErrorListCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.getErrorList(mapId, sinceTime, difficultyLevel, favoriteType, multipleError, new GetErrorListCallback() {
                @Override
                public void onErrorListLoaded(final YQUserErrorListModel model) {
                    //保存错题列表
                    try {
                        ErrorBookDao errorDao = new ErrorBookDao();
                        // The error logs are turned into a JSONArray through Gson so the DAO
                        // methods and the pruning helper can read fields such as real_level_id and
                        // questions.
                        JSONArray jsonArray = new JSONArray(YQGsonUtils.toJson(model.getErrorLogs()));
                        errorDao.saveWrongAnswerGroups(jsonArray, mapId);
                        errorDao.saveQuestionRelations(jsonArray, mapId);
                        deleteDatabaseNotInServer(jsonArray, errorDao);
                        callback.onErrorListLoaded(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onDataNotAvailable(new ApiError());
                    }
                }

                /**
                 * 遍历服务器上获得的最新错题数据，寻找service错题关卡中包含错题的关卡，
                 * 收集service中的包含的关卡号
                 */
                private void deleteDatabaseNotInServer(JSONArray errorLogs, ErrorBookDao mistakeDAO) {
                    SparseArray<ArrayList<Long>> map = new SparseArray<>();
                    //删除不在服务器上的错题关卡
                    List<Integer> levelIds = new ArrayList<>();
                    for (int i = 0; i < errorLogs.length(); i++) {
                        JSONObject errorJSONObject = errorLogs.optJSONObject(i);
                        int levelId = errorJSONObject.optInt("real_level_id");
                        // The list check keeps each level once, in first-seen order; each later
                        // lookup is linear, so cost grows with the square of the level count.
                        if (!levelIds.contains(levelId)) {
                            levelIds.add(levelId);
                        }
                    }
                    for (int id : levelIds) {
                        ArrayList<Long> questionIds = new ArrayList<>();
                        // Every log is scanned again for each level, so logs that repeat a level
                        // id are merged into one entry.
                        for (int i = 0; i < errorLogs.length(); i++) {
                            JSONObject errorBookObject = errorLogs.optJSONObject(i);
                            if (errorBookObject.optInt("real_level_id") == id) {
                                JSONArray questionArray = errorBookObject.optJSONArray("questions");
                                for (int j = 0; j < questionArray.length(); j++) {
                                    JSONObject questionObject = questionArray.optJSONObject(j);
                                    // optLong gives 0 for a question object without question_id,
                                    // so such entries add a 0 id.
                                    long questionId = questionObject.optLong("question_id");
                                    questionIds.add(questionId);
                                }
                            }
                        }
                        map.put(id, questionIds);
                    }
                    // The DAO receives every level that appears in the server response, each with
                    // the complete list of question ids collected for it.
                    mistakeDAO.deleteStaleQuestions(map);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    @Override
    public void getExamList(final int mapId, boolean isReal, final GetExamListCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.getExamList(mapId, isReal, new GetExamListCallback() {
                @Override
                public void onExamListLoaded(YQExamListsModel model) {
                    //标记已下载考试
                    List<YQExam> exams = model.getExams();
                    ExamDao examDao = new ExamDao();
                    for (YQExam exam : exams) {
                        exam.setMapId(mapId);
                        examDao.loadExam(exam.getId());
                        exam.setDownload(examDao.loadExam(exam.getId()) != null);
                    }
                    model.setExams(exams);
                    callback.onExamListLoaded(model);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        } else {
            mMapFunctionLocalDataSource.getExamList(mapId, isReal, callback);
        }
    }

    @Override
    public void questionGroupDifficultyStatistics(int groupId, String kinds, GroupDifficultyStatisticsCallback callback) {
        mMapFunctionRemoteDataSource.questionGroupDifficultyStatistics(groupId, kinds, callback);
    }

    @Override
    public void materialFavorite(int materialId, int materialGroupId, int isFavorite, YQResponseCallback callback) {
        mMapFunctionRemoteDataSource.materialFavorite(materialId, materialGroupId, isFavorite, callback);
    }

    @Override
    public void materialMyFavorite(int page, int size, int sortType, MaterialMyFavoriteCallback callback) {
        mMapFunctionRemoteDataSource.materialMyFavorite(page, size, sortType, callback);
    }

    @Override
    public void getFavoriteDetails(final int mapId, final GetFavoriteDetailsCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.getFavoriteDetails(mapId, new GetFavoriteDetailsCallback() {
                @Override
                public void onFavoriteDetailsLoaded(final YQUserFavoriteDetailsModel model) {
                    //收藏列表不存在为网络错误
                    if (model.getFavorites() == null) {
                        callback.onDataNotAvailable(new ApiError());
                    } else {
                        model.setQuestionFavoriteTime();
                        callback.onFavoriteDetailsLoaded(model);
                    }
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        } else {
            mMapFunctionLocalDataSource.getFavoriteDetails(mapId, callback);
        }
    }

    @Override
    public void getInterviewFavoriteDetails(final int mapId, final GetFavoriteDetailsCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.getInterviewFavoriteDetails(mapId, new GetFavoriteDetailsCallback() {
                @Override
                public void onFavoriteDetailsLoaded(final YQUserFavoriteDetailsModel model) {
                    //收藏列表不存在为网络错误
                    if (model.getFavorites() == null) {
                        callback.onDataNotAvailable(new ApiError());
                    }
                    //如果服务器返回的数据集为空则读本地
                    else if (model.getFavorites().isEmpty()) {
                        mMapFunctionLocalDataSource.getInterviewFavoriteDetails(mapId, callback);
                    } else {
                        QuestionFavoriteDao questionFavoriteDao = new QuestionFavoriteDao();
                        questionFavoriteDao.saveFavorites(model.getFavorites());
                        // After saving, the favorites are reloaded for mapId from
                        // QuestionFavoriteDao, so the caller gets the map's full stored set, which
                        // can include entries not in this response.
                        model.setFavorites(questionFavoriteDao.listMapFavorites(mapId));
                        // The current server time is stored as this map's favorite time; the value
                        // from TimeUtils is narrowed to int by a cast.
                        QuestionDatabase.getInstance().saveFavoriteTime(mapId, (int) TimeUtils.getInstance().getCurrentServerTime());
                        callback.onFavoriteDetailsLoaded(model);
                    }
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        } else {
            mMapFunctionLocalDataSource.getInterviewFavoriteDetails(mapId, callback);
        }
    }

    @Override
    public void mapLevelFavorite(final int mapId, int upDateTime, final GetFavoriteDetailsCallback callback) {
        // Remote-only; the wrapper relays the model and errors without caching them.
        mMapFunctionRemoteDataSource.mapLevelFavorite(mapId, upDateTime, new GetFavoriteDetailsCallback() {
            @Override
            public void onFavoriteDetailsLoaded(final YQUserFavoriteDetailsModel model) {
                callback.onFavoriteDetailsLoaded(model);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * 设置题目收藏或删除
     */
    @Override
    public void setQuestionFavoriteOrDelete(final int scene, final int subScene, final int mapId, final int questionId,
                                            final int homeworkId, final int mockId, final int examId,
                                            final int mapType, final int realLevelId, final boolean isFavorite,
                                            final YQResponseCallback callback) {
        // The local change is applied first, and its failure stops everything. Offline, success is
        // reported right after the local write. Online, the remote call decides the outcome. After
        // a remote success the caller is notified, and then the sync state is updated locally.
        mMapFunctionLocalDataSource.setQuestionFavoriteOrDelete(scene, subScene, mapId, questionId, homeworkId,
                mockId, examId, mapType, realLevelId, isFavorite, new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        if (NetworkHelper.isNetworkAvailable()) {
                            mMapFunctionRemoteDataSource.setQuestionFavoriteOrDelete(scene, subScene, mapId,
                                    questionId, homeworkId, mockId, examId, mapType, realLevelId,
                                    isFavorite, new YQResponseCallback() {
                                        @Override
                                        public void onSuccess() {
                                            callback.onSuccess();
                                            //远端操作成功后，同步状态至本地
                                            if (mapType == 2) {
                                                // Map type 2 keys the sync update by level as well,
                                                // passing realLevelId; every other type updates by
                                                // map and question only.
                                                new QuestionFavoriteDao().updateFavoriteSyncStateWithLevel
                                                        (mapId, realLevelId, questionId, isFavorite);
                                            } else {
                                                new QuestionFavoriteDao().updateFavoriteSyncState(mapId, questionId, isFavorite);
                                            }
                                        }

                                        @Override
                                        public void onFailure(ApiError error) {
                                            callback.onFailure(error);
                                        }
                                    });
                        } else {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                });
    }

    @Override
    public void questionChooseAnswer(JSONArray questionIds, GetChooseAnswerCallback callback) {
        mMapFunctionRemoteDataSource.questionChooseAnswer(questionIds, callback);
    }

    @Override
    public void parseFeedbackExposure(int qid, int rightError, int version, YQResponseCallback callback) {
        mMapFunctionRemoteDataSource.parseFeedbackExposure(qid, rightError, version, callback);
    }

    @Override
    public void questionParseFeedback(int qid, boolean isClear, int rightError, int version,
                                      YQResponseCallback callback) {
        mMapFunctionRemoteDataSource.questionParseFeedback(qid, isClear, rightError, version,
                callback);
    }

    @Override
    public void questionVideoParseFeedback(List<YQBatchBean> batchBeans, final YQResponseCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.questionVideoParseFeedback(batchBeans, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        }
    }

    @Override
    public void mapFeedback(int scene, GetMapFeedbackCallback callback) {
        mMapFunctionRemoteDataSource.mapFeedback(scene, callback);
    }

    @Override
    public void mapSubmitFeedback(JSONObject request, YQResponseCallback callback) {
        mMapFunctionRemoteDataSource.mapSubmitFeedback(request, callback);
    }

    @Override
    public void deleteErrorQuestion(final int questionId, final YQResponseCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.deleteErrorQuestion(questionId, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                    //服务器返回删除成功后，删除本地错题
                    new ErrorBookDao().deleteKnowledgeQuestion(questionId);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            mMapFunctionLocalDataSource.deleteErrorQuestion(questionId, callback);
        }
    }

    @Override
    public void userExercise(int mapId, int realLevelId, final String type, final int currentIndex,
                             final GetQuestionExerciseCallback callback) {
        mMapFunctionLocalDataSource.userExercise(mapId, realLevelId, type, currentIndex, new GetQuestionExerciseCallback() {
            @Override
            public void onQuestionExerciseLoaded(YQQuestionExerciseModel model) {
                compareDataArrayFromRemote(mapId, realLevelId, type, currentIndex, model, callback);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void deleteExerciseData(int mapId, int realLevelId, String type, YQResponseCallback callback) {
        mMapFunctionLocalDataSource.deleteExerciseData(mapId, realLevelId, type, callback);
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.deleteExerciseData(mapId, realLevelId, type, callback);
        } else {
            //此处重置index保存一个新的记录
            JSONObject infoObject = new JSONObject();
            try {
                infoObject.put("correct", 0);
                infoObject.put("wrong", 0);
                infoObject.put("currentIndex", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ExerciseAnswerStore answerStore = new ExerciseAnswerStore();
            answerStore.savePendingRecord(mapId, realLevelId, type, new JSONArray(), infoObject, new JSONArray());
        }
    }

    @Override
    public void setQuestionExercise(final int mapId, final int realLevelId, final String type, final JSONArray dataArray,
                                    final JSONObject stats, final JSONArray incrementArray) {
        List<YQQuestionExerciseModel.DataBean> list = YQGsonUtils.fromJson(dataArray,
                YQQuestionExerciseModel.DataBean.class);
        ExerciseAnswerStore answerStore = new ExerciseAnswerStore();
        // 去掉既未作答也未判对的记录
        for (int i = 0; i < list.size(); i++) {
            // TextUtils.isEmpty treats a null answer as empty too, so both null and "" count as
            // unanswered when correct is 0.
            if (TextUtils.isEmpty(list.get(i).getAnswer()) && list.get(i).getCorrect() == 0) {
                answerStore.deleteAnswerRecord(mapId, realLevelId, list.get(i).getId());
                list.remove(i);
                // Removing shifts the next element into slot i, so i steps back to recheck it.
                // Example: [A(empty,0), B(empty,0), C("x",1)]: A is removed at i=0, i drops to -1
                // and goes back to 0, B is now there and is removed, then C is kept.
                i--;
            }
        }
        JSONArray jsonArray = null;
        try {
            // If the Gson output fails to parse, jsonArray stays null and that null is what the
            // data sources receive.
            jsonArray = new JSONArray(YQGsonUtils.toJson(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mMapFunctionLocalDataSource.setQuestionExercise(mapId, realLevelId, type, jsonArray, stats, incrementArray);
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.setQuestionExercise(mapId, realLevelId, type, jsonArray, stats, incrementArray);
        } else {
            answerStore.savePendingRecord(mapId, realLevelId, type, dataArray, stats, incrementArray);
        }
    }

    @Override
    public void userLogs(int mapId, GetUserLogCallback callback) {
        mMapFunctionRemoteDataSource.userLogs(mapId, callback);
    }

    @Override
    public void userLogDetails(int submitId, final GetLogDetailsCallback callback) {
        // Relays the remote log details unchanged; nothing is cached.
        mMapFunctionRemoteDataSource.userLogDetails(submitId, new GetLogDetailsCallback() {
            @Override
            public void onLogDetailsLoaded(YQUserLogDetailsModel model) {
                callback.onLogDetailsLoaded(model);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void userLogDetails(final YQUserLogsModel.Logs logs, final GetLogDetailsCallback callback) {
        // analysis() runs on the remote model before delivery, so callers always receive the
        // analysed form.
        mMapFunctionRemoteDataSource.userLogDetails(logs, new GetLogDetailsCallback() {
            @Override
            public void onLogDetailsLoaded(YQUserLogDetailsModel model) {
                model.analysis();
                callback.onLogDetailsLoaded(model);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void userDeleteError(final int mapId, final JSONArray logs, final YQResponseCallback callback) {
        mMapFunctionLocalDataSource.userDeleteError(mapId, logs, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                if (NetworkHelper.isNetworkAvailable()) {
                    mMapFunctionRemoteDataSource.userDeleteError(mapId, logs, new YQResponseCallback() {
                        @Override
                        public void onSuccess() {
                            callback.onSuccess();
                            new ErrorBookDao().deleteErrorLogs(logs);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    });
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void videoQuery(int videoId, final GetVideoQueryCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.videoQuery(videoId, new GetVideoQueryCallback() {
                @Override
                public void onVideoQueryLoaded(YQQuestionVideoModel model) {
                    callback.onVideoQueryLoaded(model);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    @Override
    public void textbookFeedbackExposure(int material_id, int version, final YQResponseCallback callback) {
        mMapFunctionRemoteDataSource.textbookFeedbackExposure(material_id, version, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void textBookFeedback(int material_id, int version, int score, int secondSource,
                                 String content, final YQResponseCallback callback) {
        mMapFunctionRemoteDataSource.textBookFeedback(material_id, version, score, secondSource, content,
                new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });
    }

    @Override
    public void textbookMaterialQuery(int realLevelId, final GetTextBookMaterialCallback callback) {
        mMapFunctionRemoteDataSource.textbookMaterialQuery(realLevelId, new GetTextBookMaterialCallback() {
            @Override
            public void onMaterialDetailsLoaded(YQTextBookMaterialModel model) {
                callback.onMaterialDetailsLoaded(model);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void userInterviewLookAnalysis(final JSONObject request, final YQResponseCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.userInterviewLookAnalysis(request, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    AnswerRecordDao recordDao = new AnswerRecordDao();
                    JSONArray array = request.optJSONArray("batch");
                    if (array.length() > 0) {
                        JSONObject object = array.optJSONObject(0);
                        int mapId = object.optInt("map_id");
                        int realLevelId = object.optInt("real_level_id");
                        recordDao.resetStatus(mapId, realLevelId);
                    }
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            mMapFunctionLocalDataSource.userInterviewLookAnalysis(request, callback);
        }
    }

    @Override
    public void userErrorDetail(int mapId, List<Integer> realLevelIds, boolean isErrorListNetworkResponse, int questionCount,
                                final YQMapFunctionDataSource.GetErrorDetailsCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.userErrorDetail(mapId, realLevelIds, isErrorListNetworkResponse, questionCount, new
                    YQMapFunctionDataSource.GetErrorDetailsCallback() {
                        @Override
                        public void onErrorDetailsLoaded(final YQUserErrorDetailsModel model) {
                            try {
                                JSONArray jsonArray = new JSONArray(YQGsonUtils.toJson(model.getErrorLogs()));
                                new ErrorBookDao().saveQuestions(jsonArray);
                                callback.onErrorDetailsLoaded(model);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDataNotAvailable(ApiError error) {
                            callback.onDataNotAvailable(error);
                        }
                    });
        } else {
            mMapFunctionLocalDataSource.userErrorDetail(mapId, realLevelIds, isErrorListNetworkResponse, questionCount, callback);
        }
    }

    @Override
    public void userErrorList2(final int mapId, final YQMapFunctionDataSource.GetErrorListCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.userErrorList2(mapId, new YQMapFunctionDataSource.GetErrorListCallback() {
                @Override
                public void onErrorListLoaded(final YQUserErrorListModel model) {
                    //保存错题列表
                    try {
                        ErrorBookDao errorDao = new ErrorBookDao();
                        JSONArray jsonArray = new JSONArray(YQGsonUtils.toJson(model.getErrorLogs()));
                        errorDao.saveWrongAnswerGroups(jsonArray, mapId);
                        errorDao.saveQuestionRelations(jsonArray, mapId);
                        deleteDatabaseNotInServer(jsonArray, errorDao);
                        callback.onErrorListLoaded(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onDataNotAvailable(new ApiError());
                    }
                }

                /**
                 * 遍历服务器上获得的最新错题数据，寻找service错题关卡中包含错题的关卡，
                 * 收集service中的包含的关卡号
                 */
                private void deleteDatabaseNotInServer(JSONArray errorLogs, ErrorBookDao mistakeDAO) {
                    SparseArray<ArrayList<Long>> map = new SparseArray<>();
                    //删除不在服务器上的错题关卡
                    List<Integer> levelIds = new ArrayList<>();
                    for (int i = 0; i < errorLogs.length(); i++) {
                        JSONObject errorJSONObject = errorLogs.optJSONObject(i);
                        int levelId = errorJSONObject.optInt("real_level_id");
                        if (!levelIds.contains(levelId)) {
                            levelIds.add(levelId);
                        }
                    }
                    for (int id : levelIds) {
                        ArrayList<Long> questionIds = new ArrayList<>();
                        for (int i = 0; i < errorLogs.length(); i++) {
                            JSONObject errorBookObject = errorLogs.optJSONObject(i);
                            if (errorBookObject.optInt("real_level_id") == id) {
                                JSONArray questionArray = errorBookObject.optJSONArray("questions");
                                for (int j = 0; j < questionArray.length(); j++) {
                                    JSONObject questionObject = questionArray.optJSONObject(j);
                                    long questionId = questionObject.optLong("question_id");
                                    questionIds.add(questionId);
                                }
                            }
                        }
                        map.put(id, questionIds);
                    }
                    mistakeDAO.deleteStaleQuestions(map);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    @Override
    public void deleteErrorQuestion(final JSONArray idsArray, YQResponseCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapFunctionRemoteDataSource.deleteErrorQuestion(idsArray, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                    //服务器返回删除成功后，删除本地错题
                    new ErrorBookDao().deleteKnowledgeQuestions(idsArray);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            mMapFunctionLocalDataSource.deleteErrorQuestion(idsArray, callback);
        }
    }

    /**
     * Only the static reference is dropped; callers that still hold the old instance keep using
     * it, and the next getInstance builds a new one from the sources it is given.
     */
    public void reset() {
        INSTANCE = null;
    }
}
