/*
 * Serves mission, exam, error-book, favorite and exercise data from on-device storage through the
 * cache DAOs and answer stores, and answers through the caller's callback. Each read is a lambda
 * handed to the shared YQLocalDataSourceHelper.executeRead together with a YQBaseSubscriber. That
 * subscriber's onSuccess and onFailure forward to the matching callback methods, so results reach
 * the caller through it and not as return values. Writes such as error deletion, exam submission,
 * favorites and exercise progress call the stores directly and then report success in the same
 * call. One instance, obtained from getInstance, holds the helper, while most DAOs and stores are
 * constructed anew inside each call.
 */
package com.zalravia.logicprocessor.model.mission.local;

import com.zalravia.logicprocessor.model.YQBaseSubscriber;
import com.zalravia.logicprocessor.model.YQLocalDataSourceHelper;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQExamProvinceSegment;
import com.zalravia.logicprocessor.model.mission.YQExamProvinces;
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats;
import com.zalravia.logicprocessor.model.mission.YQFavorite;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQExamListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamQueryModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserFavoriteDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogsModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.user.UserSession;
import app.cache.ErrorBookDao;
import app.cache.QuestionDao;
import app.cache.SubjectAnswerStore;
import app.cache.ExamDao;
import app.cache.ExerciseAnswerStore;
import app.cache.QuestionFavoriteDao;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class YQMapFunctionLocalDataSource implements
        YQMapFunctionDataSource {

    /**
     * Lazily created shared instance. It is volatile so that a thread passing the unsynchronized
     * null check in getInstance sees a fully constructed object.
     */
    private static volatile YQMapFunctionLocalDataSource INSTANCE;

    /**
     * Helper that runs every read operation below. It is fetched once, in the constructor.
     */
    private YQLocalDataSourceHelper localDataSourceHelper;

    private YQMapFunctionLocalDataSource() {
        localDataSourceHelper = YQLocalDataSourceHelper.getInstance();
    }

    /**
     * Double-checked locking: the first check avoids taking the lock once the instance exists, and
     * the second check inside the lock stops two racing threads from both constructing one.
     */
    public static YQMapFunctionLocalDataSource getInstance() {
        if (INSTANCE == null) {
            synchronized (YQMapFunctionLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YQMapFunctionLocalDataSource();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Removes one question from the error book in three steps: its error records, its error
     * details, and then a resolve mark through markQuestionsResolved. onSuccess is called even if
     * building the JSON payload throws, because that call sits after the try block.
     */
    @Override
    public void deleteErrorQuestion(int questionId, YQResponseCallback callback) {
        ErrorBookDao errorBookDao = new ErrorBookDao();

        // 删除指定题目的所有错误记录
        errorBookDao.deleteKnowledgeQuestion(questionId);

        // 删除指定题目Id对应的错误记录的错题详情
        errorBookDao.deleteQuestionErrors(questionId);

        try {
            JSONObject data = new JSONObject();
            // The resolve entry uses 0 for map_id and real_level_id and lists the question under
            // question_ids. For questionId 42 the array passed on is
            // [{"map_id":0,"real_level_id":0,"question_ids":[42]}].
            data.put("map_id", 0);
            data.put("real_level_id", 0);

            JSONArray ids = new JSONArray();
            ids.put(questionId);
            data.put("question_ids", ids);

            JSONArray json = new JSONArray();
            json.put(data);

            new ErrorBookDao().markQuestionsResolved(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.onSuccess();
    }

    /**
     * Batch form of the single-id overload. The given id array drives both deletions and is placed
     * as-is under question_ids in one resolve entry, so an empty array yields an entry with no
     * ids. onSuccess again runs whether or not the JSON step throws.
     */
    @Override
    public void deleteErrorQuestion(JSONArray questionIds, YQResponseCallback callback) {
        ErrorBookDao errorBookDao = new ErrorBookDao();

        // 删除指定题目的所有错误记录
        errorBookDao.deleteKnowledgeQuestions(questionIds);

        // 删除指定题目Id对应的错误记录的错题详情
        errorBookDao.deleteQuestionErrorsByIds(questionIds);

        try {
            JSONObject data = new JSONObject();
            data.put("map_id", 0);
            data.put("real_level_id", 0);
            data.put("question_ids", questionIds);

            JSONArray json = new JSONArray();
            json.put(data);

            new ErrorBookDao().markQuestionsResolved(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.onSuccess();
    }

    /**
     * Resets one level's progress for one kind. The pending record is overwritten with zeroed
     * stats and empty arrays, the stored answers are deleted, and the current index is set back to
     * 0 for the signed-in user id. If any step throws, the exception is only printed and the
     * callback is not called, so the caller receives neither success nor failure.
     */
    @Override
    public void deleteExerciseData(int mapId, int realLevelId, String kind, YQResponseCallback callback) {
        ExerciseAnswerStore exerciseAnswerStore = new ExerciseAnswerStore();

        try {
            // 清空保存的进度数据
            JSONObject stats = new JSONObject();
            // Zeroing currentIndex in the pending stats matches the saveCurrentIndex call below;
            // both put the level back at its first question.
            stats.put("correct", 0);
            stats.put("wrong", 0);
            stats.put("currentIndex", 0);

            exerciseAnswerStore.savePendingRecord(mapId, realLevelId, kind, new JSONArray(), stats, new JSONArray());


            // 删除作答的数据
            exerciseAnswerStore.deleteAnswerRecords(mapId, realLevelId, kind);

            exerciseAnswerStore.saveCurrentIndex(mapId, realLevelId, kind, 0, UserSession.getInstance().getId());

            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the review of a finished exam. The stored result is parsed into YQExamLogModel with
     * YQGsonUtils, the exam's questions are loaded and given render modes, and the exam itself is
     * attached. The model is then emitted to the subscriber, which passes it to onExamLogLoaded,
     * or on failure to onDataNotAvailable.
     */
    @Override
    public void examLog(int examId, GetExamLogCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            ExamDao examDAO = new ExamDao();
            SubjectAnswerStore subjectAnswerStore = new SubjectAnswerStore();

            YQExamLogModel yqExamLogModel = YQGsonUtils.fromJson(examDAO.loadExamResult(examId), YQExamLogModel.class);

            ArrayList<YQQuestion> questions = examDAO.loadQuestions(examId);

            for (YQQuestion question : questions) {
                // A render mode of 0 means none is stored, so one is derived from the question
                // type by testing the type sets in this order. The first set containing the type
                // wins, and a type in none of them falls back to 6. For example, a type found only
                // in MATCHING_QUESTION gets mode 4.
                if (question.getRenderMode() == 0) {
                    if (YQQuestion.SINGLE_SELECTION_QUESTION.contains(question.getType())) {
                        question.setRenderMode(1);
                    } else if (YQQuestion.MULTIPLE_SELECTION_QUESTION.contains(question.getType())) {
                        question.setRenderMode(2);
                    } else if (YQQuestion.SUBJECTIVITY_QUESTION.contains(question.getType())) {
                        question.setRenderMode(3);
                    } else if (YQQuestion.MATCHING_QUESTION.contains(question.getType())) {
                        question.setRenderMode(4);
                    } else if (YQQuestion.GAP_FILLING_QUESTION.contains(question.getType())) {
                        question.setRenderMode(5);
                    } else {
                        question.setRenderMode(6);
                    }
                }

                // Only questions that end in mode 3, from the subjective set or a stored mode of
                // 3, are passed to SubjectAnswerStore.loadAnswer. The question object itself is
                // handed over, and no return value is kept.
                if (question.getRenderMode() == 3) {
                    subjectAnswerStore.loadAnswer(question.getId(), 2, 1, question);
                }
            }

            YQExam exam = examDAO.loadExam(examId);

            // Questions and exam are set after the loop, so the emitted model carries the render
            // modes and answers handled above.
            yqExamLogModel.setQuestions(questions);
            yqExamLogModel.setExam(exam);

            emitter.onNext(yqExamLogModel);
        }, new YQBaseSubscriber<YQExamLogModel>() {
            @Override
            public void onSuccess(YQExamLogModel data) {
                callback.onExamLogLoaded(data);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Looks up the province list for an exam name and hands the YQExamProvinces result to
     * onExamProvinceListLoaded. Any failure goes to onDataNotAvailable.
     */
    @Override
    public void examProvinceSegmentList(String exam, GetExamProvinceListCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            ExamDao examDAO = new ExamDao();
            YQExamProvinces result = examDAO.loadProvinces(exam);
            emitter.onNext(result);
        }, new YQBaseSubscriber<YQExamProvinces>() {
            @Override
            public void onSuccess(YQExamProvinces data) {
                callback.onExamProvinceListLoaded(data);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Loads an exam's questions for the query screen. When a province segment is given,
     * loadExamBySegment acts only as a presence check. If it returns null, the model gets an empty
     * question list and no exam. Otherwise the questions are still loaded by examId, not from the
     * segment result. In both paths the exam object is attached only when at least one question
     * exists, and the read ends with onNext followed by onComplete.
     */
    @Override
    public void examQuery(int mapId, int examId, boolean isReal, YQExamProvinceSegment provinceSegment, GetExamQueryCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            ExamDao examDAO = new ExamDao();

            YQExamQueryModel data = new YQExamQueryModel();

            if (provinceSegment != null) {
                if (examDAO.loadExamBySegment(provinceSegment.getExam(), provinceSegment.getDimension(), provinceSegment.getProvinceSegment(), isReal) != null) {
                    List<YQQuestion> list = examDAO.loadQuestions(examId);
                    // Same render-mode derivation as in examLog: an unset mode 0 becomes 1 to 5 by
                    // the first matching type set, otherwise 6. Questions that already have a mode
                    // keep it.
                    for (YQQuestion yqQuestion : list) {
                        if (yqQuestion.getRenderMode() == 0) {
                            if (YQQuestion.SINGLE_SELECTION_QUESTION.contains(yqQuestion.getType())) {
                                yqQuestion.setRenderMode(1);
                            } else if (YQQuestion.MULTIPLE_SELECTION_QUESTION.contains(yqQuestion.getType())) {
                                yqQuestion.setRenderMode(2);
                            } else if (YQQuestion.SUBJECTIVITY_QUESTION.contains(yqQuestion.getType())) {
                                yqQuestion.setRenderMode(3);
                            } else if (YQQuestion.MATCHING_QUESTION.contains(yqQuestion.getType())) {
                                yqQuestion.setRenderMode(4);
                            } else if (YQQuestion.GAP_FILLING_QUESTION.contains(yqQuestion.getType())) {
                                yqQuestion.setRenderMode(5);
                            } else {
                                yqQuestion.setRenderMode(6);
                            }
                        }
                    }
                    data.setQuestions(list);
                    if (!list.isEmpty()) {
                        YQExam exam = examDAO.loadExam(examId);
                        data.setExam(exam);
                    }
                } else {
                    // No exam matches the segment, yet the subscriber still receives a model with
                    // an empty list and not a failure.
                    data.setQuestions(new ArrayList<>());
                }

            } else {
                List<YQQuestion> list = examDAO.loadQuestions(examId);
                // Segment-free path with the same normalisation and the same rule that the exam is
                // fetched only for a non-empty list.
                for (YQQuestion yqQuestion : list) {
                    if (yqQuestion.getRenderMode() == 0) {
                        if (YQQuestion.SINGLE_SELECTION_QUESTION.contains(yqQuestion.getType())) {
                            yqQuestion.setRenderMode(1);
                        } else if (YQQuestion.MULTIPLE_SELECTION_QUESTION.contains(yqQuestion.getType())) {
                            yqQuestion.setRenderMode(2);
                        } else if (YQQuestion.SUBJECTIVITY_QUESTION.contains(yqQuestion.getType())) {
                            yqQuestion.setRenderMode(3);
                        } else if (YQQuestion.MATCHING_QUESTION.contains(yqQuestion.getType())) {
                            yqQuestion.setRenderMode(4);
                        } else if (YQQuestion.GAP_FILLING_QUESTION.contains(yqQuestion.getType())) {
                            yqQuestion.setRenderMode(5);
                        } else {
                            yqQuestion.setRenderMode(6);
                        }
                    }
                }
                data.setQuestions(list);
                if (!list.isEmpty()) {
                    YQExam exam = examDAO.loadExam(examId);
                    data.setExam(exam);
                }
            }

            emitter.onNext(data);
            emitter.onComplete();
        }, new YQBaseSubscriber<YQExamQueryModel>() {
            @Override
            public void onSuccess(YQExamQueryModel data) {
                callback.onExamQueryLoaded(data);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Lists exams for an exam name, dimension and province segment, filtered by isReal. The read
     * emits a bare List<YQExam>, and onSuccess wraps it in a YQExamListsModel before calling
     * onExamListLoaded.
     */
    @Override
    public void examProvinceSegmentQuery(String exam, String dimension, String provinceSegment, boolean isReal, GetExamListCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            ExamDao examDAO = new ExamDao();
            List<YQExam> result = examDAO.loadExamsBySegment(exam, dimension, provinceSegment, isReal);
            emitter.onNext(result);
        }, new YQBaseSubscriber<List<YQExam>>() {
            @Override
            public void onSuccess(List<YQExam> data) {
                YQExamListsModel listsModel = new YQExamListsModel();
                listsModel.setExams(data);
                callback.onExamListLoaded(listsModel);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Stores a submitted exam locally. The answers are wrapped with exam_id and the current user's
     * token and saved as one JSON string, and only then is the exam marked finished. A
     * JSONException while building the wrapper skips both writes and the callback.
     */
    @Override
    public void examSubmit(int examId, JSONObject answers, YQResponseCallback callback) {
        try {
            ExamDao examDao = new ExamDao();

            JSONObject data = new JSONObject();
            data.put("exam_id", examId);
            data.put("data", answers);
            // The token is read from UserSession when submit runs, so the stored record carries
            // the session active at that moment.
            data.put("token", UserSession.getInstance().getToken());

            // 存储考试结果和标记考试为完成状态的操作
            examDao.saveExamResult(examId, data.toString());
            examDao.markExamFinished(examId);

            callback.onSuccess();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the error list for a map. ErrorBookDao.getErrorCounts(mapId) is called first, then a
     * new YQUserErrorListModel processes the data for mapId, and the model is emitted to
     * onErrorListLoaded.
     */
    @Override
    public void getErrorList(int mapId, long sinceTime, int difficultyLevel, int favoriteType, int multipleError, GetErrorListCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            YQUserErrorListModel errorListModel = new YQUserErrorListModel();

            ErrorBookDao errorBookDao = new ErrorBookDao();

            errorBookDao.getErrorCounts(mapId);

            errorListModel.processErrorListData(mapId);

            emitter.onNext(errorListModel);
        }, new YQBaseSubscriber<YQUserErrorListModel>() {
            @Override
            public void onSuccess(YQUserErrorListModel data) {
                callback.onErrorListLoaded(data);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Emits the exams of one map filtered by isReal, logging their count first. The subscriber
     * wraps the list in a YQExamListsModel.
     */
    @Override
    public void getExamList(int mapId, boolean isReal, GetExamListCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            ExamDao examDAO = new ExamDao();

            List<YQExam> exams = examDAO.loadExamsByMap(mapId, isReal);

            Logger.logInfo("-----" + exams.size());

            emitter.onNext(exams);
        }, new YQBaseSubscriber<List<YQExam>>() {
            @Override
            public void onSuccess(List<YQExam> data) {
                YQExamListsModel listsModel = new YQExamListsModel();
                listsModel.setExams(data);
                callback.onExamListLoaded(listsModel);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * 更新每个关卡的题目统计列表数据
     */
    private void updateMissionQuestionStats(YQMap stage, YQExerciseQuestionStats response) {
        // A null map or null stats leaves the map unchanged.
        if (stage == null || response == null) {
            return;
        }

        stage.setAllQuestionCount(response.getAllCount());
        List<YQExerciseQuestionStats.Stats> statsData = response.getStats();

        // The total count goes on the map, then each level takes the first stats entry with the
        // same realLevelId, found by a linear scan. A level skipped here must have both
        // realLevelId 0 and type 2, so a level with realLevelId 0 of another type can still match
        // an entry whose realLevelId is 0. Levels with no matching entry keep their existing
        // stats. For example, 3 chapters of 4 levels against 10 entries take at most 120
        // comparisons.
        for (YQChapter game : stage.getChapterData()) {
            for (YQLevel mission : game.getLevels()) {

                if (mission.getRealLevelId() == 0 && mission.getType() == 2) {
                    continue;
                }

                for (int i = 0; i < statsData.size(); i++) {
                    // Each entry is read inside its own try, so an exception on one entry is
                    // printed and the scan moves on to the next index.
                    try {
                        YQExerciseQuestionStats.Stats stats = statsData.get(i);

                        if (mission.getRealLevelId() == stats.getRealLevelId()) {
                            mission.setStats(stats);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Collects the realLevelIds of the map's levels, skipping any level whose realLevelId is 0 or
     * whose type is 2. It asks ExerciseAnswerStore for their stats, passing 1 for subjective and 0
     * otherwise, applies them through updateMissionQuestionStats, and emits the same YQMap object
     * now updated. For levels with ids 5, 0 and 7, where 7 has type 2, only [5] is requested.
     */
    @Override
    public void getExercise(YQMap stage, boolean isSubjective, GetExerciseCallback callback) {
        // The session flag is cleared before the read is started, so it is already false by the
        // time either callback runs.
        MissionSession.getInstance().setExerciseNetworkAvailable(false);
        localDataSourceHelper.executeRead(emitter -> {
            ArrayList<Integer> realLevelIds = new ArrayList<>();

            for (YQChapter game : stage.getChapterData()) {
                for (YQLevel mission : game.getLevels()) {
                    if (mission.getRealLevelId() == 0 || mission.getType() == 2) {
                        continue;
                    }
                    realLevelIds.add(mission.getRealLevelId());

                }
            }

            YQExerciseQuestionStats response = new ExerciseAnswerStore().getExerciseStats(realLevelIds, isSubjective ? 1 : 0);

            updateMissionQuestionStats(stage, response);

            emitter.onNext(stage);
        }, new YQBaseSubscriber<YQMap>() {
            @Override
            public void onSuccess(YQMap data) {
                callback.onExerciseLoaded(data);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });

    }

    /**
     * Loads a map's favorite questions and favorite records through two separate
     * QuestionFavoriteDao instances. An empty question list is turned into onDataNotAvailable with
     * a new ApiError, so onFavoriteDetailsLoaded is reached only when at least one question
     * exists.
     */
    @Override
    public void getFavoriteDetails(int mapId, GetFavoriteDetailsCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            ArrayList<YQQuestion> questionData = new QuestionFavoriteDao().loadFavoriteQuestions(mapId);
            ArrayList<YQFavorite> favoriteData = new QuestionFavoriteDao().listMapFavorites(mapId);
            YQUserFavoriteDetailsModel model = new YQUserFavoriteDetailsModel();
            model.setQuestions(questionData);
            model.setFavorites(favoriteData);

            emitter.onNext(model);
        }, new YQBaseSubscriber<YQUserFavoriteDetailsModel>() {
            @Override
            public void onSuccess(YQUserFavoriteDetailsModel data) {
                if (data.getQuestions().isEmpty()) {
                    callback.onDataNotAvailable(new ApiError());
                } else {
                    callback.onFavoriteDetailsLoaded(data);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Interview variant that puts only the favorite records on the model. It fails only when that
     * list is null, so an empty list is still delivered through onFavoriteDetailsLoaded.
     */
    @Override
    public void getInterviewFavoriteDetails(int mapId, GetFavoriteDetailsCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            ArrayList<YQFavorite> favoriteData = new QuestionFavoriteDao().listMapFavorites(mapId);
            YQUserFavoriteDetailsModel model = new YQUserFavoriteDetailsModel();
            model.setFavorites(favoriteData);

            emitter.onNext(model);
        }, new YQBaseSubscriber<YQUserFavoriteDetailsModel>() {
            @Override
            public void onSuccess(YQUserFavoriteDetailsModel data) {
                if (data.getFavorites() == null) {
                    callback.onDataNotAvailable(new ApiError());
                } else {
                    callback.onFavoriteDetailsLoaded(data);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void mapFeedback(int scene, GetMapFeedbackCallback callback) {

    }

    @Override
    public void mapLevelFavorite(int mapId, int upDateTime, GetFavoriteDetailsCallback callback) {

    }

    @Override
    public void mapSubmitFeedback(JSONObject request, YQResponseCallback callback) {

    }

    @Override
    public void materialFavorite(int materialId, int materialGroupId, int isFavorite, YQResponseCallback callback) {

    }

    @Override
    public void materialMyFavorite(int page, int size, int sortType, MaterialMyFavoriteCallback callback) {

    }

    @Override
    public void parseFeedbackExposure(int qid, int rightError, int version, YQResponseCallback callback) {

    }

    @Override
    public void questionChooseAnswer(JSONArray questionIds, GetChooseAnswerCallback callback) {

    }

    @Override
    public void questionGroupDifficultyStatistics(int groupId, String kinds, GroupDifficultyStatisticsCallback callback) {

    }

    @Override
    public void questionParseFeedback(int qid, boolean isClear, int rightError, int version, YQResponseCallback callback) {

    }

    @Override
    public void questionVideoParseFeedback(List<YQBatchBean> batchBeans, YQResponseCallback callback) {

    }

    /**
     * Saves progress for one level and kind. The answers array is stored first. The current index
     * is then taken from stats, with 0 when the key is missing, and saved for the signed-in user.
     * For stats {"currentIndex":3} the saved index is 3, and for {} it is 0. There is no callback,
     * so the caller gets no completion signal.
     */
    @Override
    public void setQuestionExercise(int mapId, int realLevelId, String kind, JSONArray answers, JSONObject stats, JSONArray logs) {
        ExerciseAnswerStore exerciseAnswerStore = new ExerciseAnswerStore();

        exerciseAnswerStore.saveAnswers(mapId, realLevelId, kind, answers);

        exerciseAnswerStore.saveCurrentIndex(mapId, realLevelId, kind, stats.optInt("currentIndex", 0), UserSession.getInstance().getId());
    }

    /**
     * Writes the favorite state with all scene identifiers in one call and reports success in the
     * same call.
     */
    @Override
    public void setQuestionFavoriteOrDelete(int scene, int subScene, int mapId, int questionId, int homeworkId, int mockId, int examId, int mapType, int realLevelId, boolean isFavorite, YQResponseCallback callback) {
        new QuestionFavoriteDao().saveFavoriteWithSubScene(scene, subScene, mapId, questionId, homeworkId, mockId, examId, mapType, realLevelId, isFavorite);
        callback.onSuccess();
    }

    @Override
    public void textBookFeedback(int material_id, int version, int score, int secondSource, String content, YQResponseCallback callback) {

    }

    @Override
    public void textbookFeedbackExposure(int material_id, int version, YQResponseCallback callback) {

    }

    @Override
    public void textbookMaterialQuery(int realLevelId, GetTextBookMaterialCallback callback) {

    }

    /**
     * Passes the caller's log array unchanged to markQuestionsResolved, unlike
     * deleteErrorQuestion, which builds its own entry. It then reports success.
     */
    @Override
    public void userDeleteError(int mapId, JSONArray logs, YQResponseCallback callback) {

        ErrorBookDao errorBookDao = new ErrorBookDao();
        errorBookDao.markQuestionsResolved(logs);

        callback.onSuccess();
    }

    /**
     * Loads the error-book questions of a map limited to the given levels. The Integer list is
     * serialised with YQGsonUtils and reparsed as a JSONArray for the DAO. If that parsing throws,
     * the exception is printed and nothing is emitted.
     */
    @Override
    public void userErrorDetail(int mapId, List<Integer> realLevelIds, boolean isErrorListNetworkResponse, int questionCount, GetErrorDetailsCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            try {
                YQUserErrorDetailsModel errorDetailsModel = new YQUserErrorDetailsModel();

                ErrorBookDao errorBookDao = new ErrorBookDao();

                JSONArray realLevelIdsArray = new JSONArray(YQGsonUtils.toJson(realLevelIds));

                errorDetailsModel.setQuestions(errorBookDao.getQuestionsByLevels(mapId, realLevelIdsArray));

                emitter.onNext(errorDetailsModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, new YQBaseSubscriber<YQUserErrorDetailsModel>() {
            @Override
            public void onSuccess(YQUserErrorDetailsModel data) {

                // When the request follows a network error list, the local question count must
                // equal questionCount. For questionCount 5 and 3 local questions, the caller gets
                // onDataNotAvailable with a new ApiError instead of partial details.
                if (isErrorListNetworkResponse && questionCount != data.getQuestions().size()) {
                    callback.onDataNotAvailable(new ApiError());
                } else {
                    callback.onErrorDetailsLoaded(data);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Follows the same local path as getErrorList, taking only the map id as input.
     */
    @Override
    public void userErrorList2(int mapId, GetErrorListCallback callback) {
        localDataSourceHelper.executeRead(emitter -> {
            YQUserErrorListModel errorListModel = new YQUserErrorListModel();

            ErrorBookDao errorBookDao = new ErrorBookDao();

            errorBookDao.getErrorCounts(mapId);

            errorListModel.processErrorListData(mapId);

            emitter.onNext(errorListModel);
        }, new YQBaseSubscriber<YQUserErrorListModel>() {
            @Override
            public void onSuccess(YQUserErrorListModel data) {
                callback.onErrorListLoaded(data);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Assembles an exercise session for one level and kind. The questions come from the shared
     * QuestionDao and the saved answers from ExerciseAnswerStore. The id list is built in question
     * order, so index i in both lists refers to the same question.
     */
    @Override
    public void userExercise(int mapId, int realLevelId, String kind, int currentIndex, GetQuestionExerciseCallback callback) {

        // The store is created before the read starts and is captured by the lambda.
        ExerciseAnswerStore exerciseDAO = new ExerciseAnswerStore();

        localDataSourceHelper.executeRead(emitter -> {
            YQQuestionExerciseModel questionExerciseData = new YQQuestionExerciseModel();

            ArrayList<YQQuestion> questions = QuestionDao.getInstance().findQuestionsByLevelAndType(realLevelId, kind);

            ArrayList<YQQuestionExerciseModel.DataBean> answers = exerciseDAO.getAnswerDataBeans(realLevelId, kind);

            ArrayList<Integer> questionIds = new ArrayList<>();

            for (YQQuestion question : questions) {
                questionIds.add(question.getId());
            }

            questionExerciseData.setFinalData(answers);
            questionExerciseData.setQuestionIds(questionIds);
            questionExerciseData.setQuestionList(questions);

            emitter.onNext(questionExerciseData);
        }, new YQBaseSubscriber<YQQuestionExerciseModel>() {
            @Override
            public void onSuccess(YQQuestionExerciseModel data) {
                callback.onQuestionExerciseLoaded(data);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Nothing is recorded locally; success is reported at once.
     */
    @Override
    public void userInterviewLookAnalysis(JSONObject request, YQResponseCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void userLogDetails(int submitId, GetLogDetailsCallback callback) {

    }

    @Override
    public void userLogDetails(YQUserLogsModel.Logs logs, GetLogDetailsCallback callback) {

    }

    @Override
    public void userLogs(int mapId, GetUserLogCallback callback) {

    }

    @Override
    public void videoQuery(int videoId, GetVideoQueryCallback callback) {

    }
}
