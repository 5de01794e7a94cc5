/*
 * Serves map-level questions and answer submissions from on-device storage. Question draws run
 * inside localDataSourceHelper.executeRead: a FlowableOnSubscribe builds the list, and a
 * YQBaseSubscriber wraps what it emits in a YQQuestionQueryModel for the callback, or passes a
 * failure to onDataNotAvailable. Lookups by id and the level-exercise query call the DAOs directly
 * and answer the callback before returning. Submissions store a params object through QuestionDao,
 * record wrong answers in ErrorBookDao, and, for level submits, update the in-memory level and map
 * progress before writing them back through QuestionDatabase.
 */
package com.zalravia.logicprocessor.model.mission.local;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.YQBaseSubscriber;
import com.zalravia.logicprocessor.model.YQLocalDataSourceHelper;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelQuestions;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.QuestionSelector;
import app.cache.ErrorBookDao;
import app.cache.QuestionDao;
import app.cache.QuestionDatabase;
import app.cache.AnswerRecordDao;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class YQMapLevelLocalDataSource implements YQMapLevelDataSource {

    private QuestionDatabase mMapDao;
    private YQLocalDataSourceHelper localDataSourceHelper;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile YQMapLevelLocalDataSource INSTANCE;

    public static YQMapLevelLocalDataSource getInstance() {
        if (INSTANCE == null) {
            synchronized (YQMapLevelLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YQMapLevelLocalDataSource();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Caches the two shared singletons, so every method of the single instance works against the
     * same database and read helper.
     */
    private YQMapLevelLocalDataSource() {
        mMapDao = QuestionDatabase.getInstance();
        localDataSourceHelper = YQLocalDataSourceHelper.getInstance();
    }

    /**
     * Runs synchronously on the caller's thread: the ids go straight to ErrorBookDao and the
     * result is handed to the callback before returning.
     */
    @Override
    public void getPayQuestionByIds(JSONArray ids, GetQuestionByIdsCallback callback) {
        ArrayList<YQQuestion> argumentativeQuestion = new ErrorBookDao().queryQuestionsByIds(ids);
        callback.onQuestionByIdsLoaded(argumentativeQuestion);
    }

    @Override
    public void getPayQuestionQuery(final YQMap map, final YQChapter chapter, final YQLevel level, final int categoryLevel, final GetQuestionQueryCallback callback) {
        localDataSourceHelper.executeRead(new FlowableOnSubscribe<ArrayList<YQQuestion>>() {
            @Override
            public void subscribe(FlowableEmitter<ArrayList<YQQuestion>> emitter) {
                // Level scope depends on the level type. Type 1 gives only this level, type 2
                // gives the chapter's other non-type-2 levels, and anything else gives an empty
                // array.
                JSONArray realLevelIds = getRealLevelIds(level, chapter);
                // First draw is limited to map, chapter and level scope. If it returns fewer than
                // level.getQuestions(), the shortfall is topped up from the levels alone. For
                // example, a level wanting 10 that gets 7 here asks randomQuestionsByLevels for 3
                // more.
                ArrayList<YQQuestion> questions = QuestionDao.getInstance().drawRandomQuestions(map.getId(), chapter.getRealChapterId(), realLevelIds, level.getQuestions(),map.getQuestionTypes());
                if (questions.size() < level.getQuestions()) {
                    List<YQQuestion> yqQuestions = QuestionDao.getInstance().randomQuestionsByLevels(realLevelIds, level.getQuestions() - questions.size(), map.getQuestionTypes());
                    questions.addAll(yqQuestions);
                }
                // When both draws come back empty, the map's stored record is deleted and its
                // progress is set to -1. The empty list is still emitted rather than an error, so
                // onSuccess builds a query model with no questions.
                if (questions.size() > 0) {
                    emitter.onNext(questions);
                } else {
                    QuestionDatabase.getInstance().deleteMapRecord(map.getId());
                    MissionSession.getInstance().setMapProgress(map.getId(), -1);
                    emitter.onNext(questions);
                }
            }
        }, new YQBaseSubscriber<ArrayList<YQQuestion>>() {
            @Override
            public void onFailure(ApiError throwable) {
                callback.onDataNotAvailable(throwable);
            }

            @Override
            public void onSuccess(ArrayList<YQQuestion> response) {
                YQQuestionQueryModel queryModel = new YQQuestionQueryModel();
                queryModel.setQuestions(response);
                callback.onQuestionQueryLoaded(queryModel);
            }
        });
    }

    /**
     * Questions are read only when needQuestion is true; otherwise the model keeps its default
     * question list. Exercises for the level are always read. Everything runs synchronously and
     * the callback's onSuccess is called before returning.
     */
    @Override
    public void mapLevelQuestions(int mapId, int realLevelId, boolean needQuestion, YQICourseCallback<YQMapLevelQuestions> callback) {
        AnswerRecordDao database = new AnswerRecordDao();
        YQMapLevelQuestions yqMapLevelQuestions = new YQMapLevelQuestions();
        if (needQuestion) {
            List<YQQuestion> questions = database.getQuestions(mapId, realLevelId);
            yqMapLevelQuestions.setQuestions(questions);
        }
        yqMapLevelQuestions.setExercise(database.getExercises(realLevelId));
        callback.onSuccess(yqMapLevelQuestions);
    }

    @Override
    public void userUnlockLevel(YQMap map, YQChapter chapter, YQLevel level, UserUnlockLevelCallback callback) {

    }

    @Override
    public void mapChapterRank(int mapId, int chapterId, YQLevel level, int from, int realChapterId, GetMapChapterRankCallback callback) {

    }

    @Override
    public void mapExerciseRandomQuestion(int mapId, Integer[] realLevelId, int needSubmitId, int type, int limit, int onlyNewQuestion, GetQuestionQueryCallback callback) {

    }

    @Override
    public void getQuestionByIds(JSONArray ids, GetQuestionByIdsCallback callback) {
        ArrayList<YQQuestion> argumentativeQuestion = new ErrorBookDao().queryQuestionsByIds(ids);
        callback.onQuestionByIdsLoaded(argumentativeQuestion);

    }

    @Override
    public void getQuestionFeedback(int questionId, String content, YQResponseCallback callback) {

    }

    @Override
    public void getQuestionQuery(final YQMap map, final int categoryLevel, final GetQuestionQueryCallback callback) {
        // Picks map.getMetaData().getQuestionNumber() questions for the map through
        // QuestionSelector, with a fresh empty list as the third argument. Unlike the other
        // queries this runs on the caller's thread, not through executeRead.
        ArrayList<YQQuestion> questions = QuestionSelector.getInstance().selectQuestions(map.getId(), map.getMetaData().getQuestionNumber(), new ArrayList<>());
        YQQuestionQueryModel queryModel = new YQQuestionQueryModel();
        queryModel.setQuestions(questions);
        callback.onQuestionQueryLoaded(queryModel);
    }

    @Override
    public void questionQuery(final YQMap map, final YQChapter chapter, final YQLevel level, final int categoryLevel, final GetQuestionQueryCallback callback) {
        localDataSourceHelper.executeRead(new FlowableOnSubscribe<ArrayList<YQQuestion>>() {
            @Override
            public void subscribe(FlowableEmitter<ArrayList<YQQuestion>> emitter) {
                JSONArray realLevelIds = getRealLevelIds(level, chapter);
                ArrayList<YQQuestion> questions = QuestionDao.getInstance().drawRandomQuestions(map.getId(), chapter.getRealChapterId(), realLevelIds, level.getQuestions(), map.getQuestionTypes());
                if (questions.size() < level.getQuestions()) {
                    List<YQQuestion> yqQuestions = QuestionDao.getInstance().randomQuestionsByLevels(realLevelIds, level.getQuestions() - questions.size(), map.getQuestionTypes());
                    questions.addAll(yqQuestions);
                }
                if (questions.size() > 0) {
                    emitter.onNext(questions);
                } else {
                    QuestionDatabase.getInstance().deleteMapRecord(map.getId());
                    MissionSession.getInstance().setMapProgress(map.getId(), -1);
                    emitter.onNext(questions);
                }
            }
        }, new YQBaseSubscriber<ArrayList<YQQuestion>>() {
            @Override
            public void onFailure(ApiError throwable) {
                callback.onDataNotAvailable(throwable);
            }

            @Override
            public void onSuccess(ArrayList<YQQuestion> response) {
                YQQuestionQueryModel queryModel = new YQQuestionQueryModel();
                queryModel.setQuestions(response);
                callback.onQuestionQueryLoaded(queryModel);
            }
        });
    }

    @Override
    public void mapRoundLevelQuestion(final YQMap map, List<Integer> notAvailableQuestionIds, final YQChapter chapter, final YQLevel level, final int categoryLevel, final GetQuestionQueryCallback callback) {

        localDataSourceHelper.executeRead(new FlowableOnSubscribe<ArrayList<YQQuestion>>() {
            @Override
            public void subscribe(FlowableEmitter<ArrayList<YQQuestion>> emitter) {
                // With a null level or chapter, subscribe returns without emitting anything, so no
                // question list reaches onSuccess.
                if (level != null && chapter != null) {
                    JSONArray realLevelIds = getRealLevelIds(level, chapter);
                    ArrayList<YQQuestion> questions = QuestionDao.getInstance().drawRandomQuestions(map.getId(), chapter.getRealChapterId(), realLevelIds, level.getQuestions(),map.getQuestionTypes());
                    if (questions.size() < level.getQuestions()) {
                        List<YQQuestion> yqQuestions = QuestionDao.getInstance().randomQuestionsByLevels(realLevelIds, level.getQuestions() - questions.size(), map.getQuestionTypes());
                        questions.addAll(yqQuestions);
                    }
                    if (questions.size() > 0) {
                        emitter.onNext(questions);
                    } else {
                        QuestionDatabase.getInstance().deleteMapRecord(map.getId());
                        MissionSession.getInstance().setMapProgress(map.getId(), -1);
                        emitter.onNext(questions);
                    }
                }

            }
        }, new YQBaseSubscriber<ArrayList<YQQuestion>>() {
            @Override
            public void onFailure(ApiError throwable) {
                callback.onDataNotAvailable(throwable);
            }

            @Override
            public void onSuccess(ArrayList<YQQuestion> response) {
                YQQuestionQueryModel queryModel = new YQQuestionQueryModel();
                queryModel.setQuestions(response);
                callback.onQuestionQueryLoaded(queryModel);
            }
        });
    }

    @Override
    public void materialLists(final int courseId, final int mapId, int realLevelId, GetMaterialListCallback callback) {

    }

    @Override
    public void userSubmitStatus(int submitId) {

    }

    @Override
    public void materialBuy(int materialId, GetMaterialBuyCallback callback) {

    }

    @Override
    public void questionRelatedQaComments(String text, int questionId, RelatedQACommentsCallback callback) {

    }

    @Override
    public void materialQuery(int materialId, GetMaterialQueryCallback callback) {

    }

    @Override
    public void materialLive(int materialId, String liveCode, GetMaterialLiveCallback callback) {

    }

    /**
     * Builds the submit params. submit_id is included only while the network is available,
     * real_level_ids covers every level of the map, and data holds the normalised answers. A JSON
     * error is printed and the keys not yet added are skipped, but the partial params are still
     * saved. Wrong answers are stored under level id 0, because this practice is not tied to one
     * level.
     */
    @Override
    public void userRandomPracticeSubmit(int mapId, int chapterId, int stars, YQLevel level, JSONArray answerArray, int curProgress, int questionCount, int submitId, GetUserSubmit2Callback callback) {
        YQMap map = YQUserMaps.getInstance().getMapById(mapId);

        JSONObject params = new JSONObject();
        try {
            if (NetworkHelper.isNetworkAvailable()) {
                params.put("submit_id", submitId);
            }
            params.put("real_level_ids", getRealLevelIds(map));
            params.put("map_id", mapId);
            params.put("data", answerArray(answerArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ErrorBookDao errorBookDao = new ErrorBookDao();
        QuestionDao.getInstance().saveRandomSubmit(mapId, params);
        errorBookDao.saveWrongAnswers(answerArray, mapId, 0);
        callback.onUserSubmit2Loaded(map);
    }

    /**
     * Flattens the map's levels in chapter order, then level order. For chapters A{1,2} and B{3}
     * the result is [1,2,3].
     */
    private JSONArray getRealLevelIds(YQMap map) {
        JSONArray real_level_ids = new JSONArray();
        List<YQChapter> chapterData = map.getChapterData();
        Iterator<YQChapter> cIt = chapterData.iterator();
        while (cIt.hasNext()) {
            YQChapter next = cIt.next();
            List<YQLevel> levels = next.getLevels();
            Iterator<YQLevel> it = levels.iterator();
            while (it.hasNext()) {
                real_level_ids.put(it.next().getRealLevelId());
            }
        }
        return real_level_ids;
    }

    /**
     * Same flow as the other overload, but the level ids come from the caller. With Android's
     * org.json, putting a null value removes the key, so a null realLevelId leaves real_level_ids
     * out of the params instead of writing JSON null.
     */
    @Override
    public void userRandomPracticeSubmit(int mapId, Integer[] realLevelId, JSONArray answerArray, int submitId, int onlyNewQuestion, int isAllLevel, GetUserSubmit2Callback callback) {
        YQMap map = YQUserMaps.getInstance().getMapById(mapId);

        JSONObject params = new JSONObject();
        try {
            if (NetworkHelper.isNetworkAvailable()) {
                params.put("submit_id", submitId);
            }
            params.put("real_level_ids", realLevelId == null ? null : new JSONArray(Arrays.asList(realLevelId)));
            params.put("map_id", mapId);
            params.put("only_new_question", onlyNewQuestion);
            params.put("is_all_level", isAllLevel);
            params.put("data", answerArray(answerArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ErrorBookDao errorBookDao = new ErrorBookDao();
        QuestionDao.getInstance().saveRandomSubmit(mapId, params);
        errorBookDao.saveWrongAnswers(answerArray, mapId, 0);
        callback.onUserSubmit2Loaded(map);
    }

    /**
     * Reduces each answer to id, answer, correct and elapsed_time. The answer is copied only when
     * it is non-empty, and correct becomes 1 or 0, with 0 when missing. For example,
     * {"id":5,"correct":true,"answer":"","elapsed_time":3.2} becomes
     * {"id":5,"correct":1,"elapsed_time":3.2}. A missing elapsed_time reads as NaN, which
     * JSONObject.put rejects; the exception is caught and the entry is still added without that
     * key.
     */
    private JSONArray answerArray(JSONArray jsonArray) {
        JSONArray dataArray = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject dataObject = new JSONObject();
            boolean optBoolean = jsonArray.optJSONObject(i).optBoolean("correct", false);
            int correct = optBoolean ? 1 : 0;
            try {
                dataObject.put("id", jsonArray.optJSONObject(i).optInt("id"));
                if (!TextUtils.isEmpty(jsonArray.optJSONObject(i).optString("answer"))) {
                    dataObject.put("answer", jsonArray.optJSONObject(i).optString("answer"));
                }
                dataObject.put("correct", correct);
                dataObject.put("elapsed_time", jsonArray.optJSONObject(i).optDouble("elapsed_time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dataArray.put(dataObject);
        }
        return dataArray;
    }


    /**
     * The raw answerArray, not the answerArray() form, is stored as a pending submit keyed by map.
     * Wrong answers are then saved under the level's real id.
     */
    @Override
    public void userSubmit2(int mapId, int chapterId, int stars, YQLevel level, JSONArray answerArray, int curProgress, int questionCount, int submitId, int realChapterId, GetUserSubmit2Callback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("level_id", level.getId());
            params.put("chapter_id", chapterId);
            params.put("real_level_id", level.getRealLevelId());
            params.put("questions", answerArray);
            params.put("star", stars);
            params.put("type", level.getType());
            params.put("real_chapter_id", realChapterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ErrorBookDao errorBookDao = new ErrorBookDao();
        QuestionDao.getInstance().savePendingSubmit(mapId, params);
        errorBookDao.saveWrongAnswers(answerArray, mapId, level.getRealLevelId());
        double usedTime = 0.0;
        if (answerArray != null) {
            // usedTime is the sum of every answer's elapsed_time. It is added to both the level's
            // elapsed time and the map's total time below.
            for (int i = 0; i < answerArray.length(); i++) {
                usedTime += answerArray.optJSONObject(i).optDouble("elapsed_time");
            }
        }
        YQMap map = YQUserMaps.getInstance().getMapById(mapId);
        // 关卡用时累纳
        level.setElapsedTime(level.getElapsedTime() + usedTime);
        // 关卡最大正确数
        level.setMaxCorrect(Math.max(level.getMaxCorrect(), curProgress));
        // 更新关卡所得星
        int levelDeltaStar = 0;
        // Only an improvement counts toward the map total. A level holding 2 stars that is
        // resubmitted with 3 adds 1; resubmitting with 1 adds 0, so the total never drops on a
        // worse retry.
        if (stars > level.getStar()) {
            levelDeltaStar = stars - level.getStar();
        }
        // 矿区总答对数
        map.getProgress().setTotalCorrect(map.getProgress().getTotalCorrect() + curProgress);
        // 总题目数
        map.getProgress().setTotalQuestions(map.getProgress().getTotalQuestions() + questionCount);
        // 更新矿区星星数
        int deltaStar = map.getProgress().getTotalStar() + levelDeltaStar;
        map.getProgress().setTotalStar(deltaStar);
        // 累计用时
        map.getProgress().setTotalTime(map.getProgress().getTotalTime() + usedTime);
        // Any starred submit makes this level the map's current level. The unlock count rises only
        // on a level's first starred clear, and that check must run before level.setStar below.
        // Otherwise getStar would already be positive and the first clear would never unlock the
        // next level.
        if (stars > 0) {
            map.getProgress().setCurLevel(level.getId());
            // 本地存解锁数
            if (level.getStar() <= 0) {
                int newUnlockCount = map.getUnlockedLevelCount() + 1;
                QuestionDatabase.getInstance().saveUnlockLevelCount(mapId, newUnlockCount);
                map.setUnlockedLevelCount(newUnlockCount);
            }
        }
        //当前关卡的星数
        level.setStar(Math.max(level.getStar(), stars));
        // The level is persisted after its star is raised, so the saved row holds the new star
        // value.
        QuestionDatabase.getInstance().updateLevel(mapId, level.getRealLevelId(), level);
        // Writes the same total that was put into progress, so the saved star count and the
        // in-memory map stay equal.
        QuestionDatabase.getInstance().saveTotalStar(mapId, deltaStar);
        map.setTotalStar(deltaStar);
        callback.onUserSubmit2Loaded(map);
    }


    /**
     * For example, a chapter holds levels 11 (type 1), 12 (type 1) and 13 (type 2). A type-2 level
     * yields [11,12], while the type-1 level 12 yields [12]. A null level or chapter, or another
     * type, yields an empty array, which the draws above still receive.
     */
    private JSONArray getRealLevelIds(YQLevel level, YQChapter chapter) {
        JSONArray realLevelIds = new JSONArray();
        if (level != null && chapter != null) {
            if (level.getType() == 1) {
                realLevelIds.put(level.getRealLevelId());
            }
            // 类型 2：取本章其余非类型 2 关卡
            else if (level.getType() == 2) {
                List<YQLevel> levels = chapter.getLevels();
                for (int i = 0; i < levels.size(); i++) {
                    YQLevel mLevel = levels.get(i);
                    if (mLevel.getType() != 2) {
                        realLevelIds.put(mLevel.getRealLevelId());
                    }
                }
            }
        }
        return realLevelIds;
    }


}
