/*
 * Sends the map, level, question, material and submission requests to the server and hands each
 * result to the caller's callback. Each public method builds a JSONObject, turns it into a
 * token-bearing request body through ApiClient, subscribes to a YQMapApiService call, and maps
 * onFailure and onSuccess to that method's callback. Private helpers pick which real level ids to
 * send: one level, a chapter's levels that are not type 2, every level, or a random sample of
 * five. userSubmit2 also merges the server's progress into the map cached by YQUserMaps and saves
 * it through QuestionDatabase. In most methods an exception while building the payload is caught
 * and logged, and then no request is sent and no callback runs.
 */
package com.zalravia.logicprocessor.model.mission.remote;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelQuestions;
import com.zalravia.logicprocessor.model.mission.YQProgressInMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQRelatedQACommentsModel;
import com.zalravia.logicprocessor.model.mission.YQScoreInProgress;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQMapApiService;
import com.zalravia.logicprocessor.model.mission.api.YQMapChapterRankModel;
import com.zalravia.logicprocessor.model.mission.api.YQMaterialListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMaterialQueryModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserSubmit2Model;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.NetworkHelper;
import app.push.PushTagManager;
import app.user.UserSession;
import app.cache.QuestionDatabase;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance, reached through getInstance, serves all callers; it keeps no per-request
 * state besides the api service.
 */
public class YQMapLevelRemoteDataSource implements YQMapLevelDataSource {

    /**
     * Page size sent as count by mapChapterRank, so each rank request asks for 80 entries starting
     * at its from offset.
     */
    private static final int PAGE_SIZE = 80;
    /**
     * Built lazily on the first getInstance call; reset sets it back to null so the next call
     * builds a new instance.
     */
    private static YQMapLevelRemoteDataSource INSTANCE;

    /**
     * Built once in the constructor from ApiClient; every request method in this class calls it.
     */
    private YQMapApiService apiService;

    /**
     * Private so that callers go through getInstance and share one instance.
     */
    private YQMapLevelRemoteDataSource() {
        apiService = ApiClient.getInstance().createService(YQMapApiService.class);
    }

    /**
     * Rewrites each answer object into the submit format: id via optInt (0 when absent), answer
     * only when it is non-empty, correct as 1 or 0, and elapsed_time. Example:
     * {"id":7,"answer":"B","correct":true,"elapsed_time":3.5} becomes
     * {"id":7,"answer":"B","correct":1,"elapsed_time":3.5}. An empty input gives an empty array.
     */
    private JSONArray answerArray(JSONArray answersData) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < answersData.length(); i++) {
            JSONObject jsonObject = new JSONObject();
            // optBoolean gives false when the key is missing, so an answer without correct is sent
            // as 0.
            boolean correct = answersData.optJSONObject(i).optBoolean("correct");
            try {
                jsonObject.put("id", answersData.optJSONObject(i).optInt("id"));
                // Leaving out an empty answer means the output object has no answer key at all,
                // rather than an empty string.
                if (!TextUtils.isEmpty(answersData.optJSONObject(i).optString("answer"))) {
                    jsonObject.put("answer", answersData.optJSONObject(i).optString("answer"));
                }
                jsonObject.put("correct", correct ? 1 : 0);
                // optDouble returns NaN when elapsed_time is missing, and JSONObject.put rejects
                // NaN with a JSONException. The catch then logs it, and the object is still
                // appended with the keys already set.
                jsonObject.put("elapsed_time", answersData.optJSONObject(i).optDouble("elapsed_time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(jsonObject);
        }

        return array;
    }

    /**
     * Adds up the question counts of every level in every chapter, skipping type 2 levels.
     * Example: levels with 5, 3 and a type 2 level with 4 give 8.
     */
    private int getAllRealLevelCount(YQMap yqMap) {
        List<YQChapter> chapterList = yqMap.getChapterData();
        int questionNum = 0;
        for (YQChapter yqChapter : chapterList) {
            List<YQLevel> levelList = yqChapter.getLevels();
            for (YQLevel yqLevel : levelList) {
                // 类型为 2 的关卡不计入总题数
                if (yqLevel.getType() != 2) {
                    questionNum = questionNum + yqLevel.getQuestions();
                }
            }
        }
        return questionNum;
    }

    /**
     * Collects the real level ids of all levels that are not type 2, in chapter order. It returns
     * them all when there are fewer than five; otherwise it returns five distinct ids drawn at
     * random.
     */
    private JSONArray getAllRealLevelIds(YQMap yqMap) {
        List<Integer> list = new ArrayList<>();

        List<YQChapter> chapterList = yqMap.getChapterData();

        for (YQChapter yqChapter : chapterList) {
            List<YQLevel> levelList = yqChapter.getLevels();
            for (YQLevel yqLevel : levelList) {
                if (yqLevel.getType() != 2) {
                    list.add(yqLevel.getRealLevelId());
                }
            }
        }

        // With exactly five ids the sampling loop below still runs, so all five come back, but in
        // random order.
        if (list.size() < 5) return new JSONArray(list);

        JSONArray array = new JSONArray();
        // Each draw removes the chosen id, so the list shrinks by one per pass and no id is taken
        // twice. Example with 7 ids: the draw ranges are 7, 6, 5, 4, 3.
        for (int i = 0; i < 5; i++) {
            int randomInt = (int) (Math.random() * list.size());
            array.put(list.get(randomInt));
            // randomInt is a primitive int, so this calls List.remove(int index) and removes by
            // position, not the Integer value.
            list.remove(randomInt);
        }
        return array;
    }

    /**
     * Creates the instance on the first call and returns the same one after that, until reset
     * clears it.
     */
    public static YQMapLevelRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQMapLevelRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * Adds the real level id of every level of every chapter, type 2 levels included, in chapter
     * then level order. No sampling or shuffling happens here.
     */
    private JSONArray getRandomAllRealLevelIds(YQMap yqMap) {
        JSONArray jsonArray = new JSONArray();
        List<YQChapter> chapterList = yqMap.getChapterData();
        for (YQChapter yqChapter : chapterList) {
            List<YQLevel> levelList = yqChapter.getLevels();
            for (YQLevel yqLevel : levelList) {
                jsonArray.put(yqLevel.getRealLevelId());
            }
        }

        return jsonArray;
    }

    /**
     * Returns the ids one level's request covers. A type 1 level gives just its own real level id.
     * A type 2 level gives the ids of every other non-type-2 level in the same chapter. Any other
     * type, or a null level or chapter, gives an empty array.
     */
    private JSONArray getRealLevelIds(YQLevel level, YQChapter chapter) {
        JSONArray array = new JSONArray();

        if (level == null || chapter == null) {
            return array;
        }

        if (level.getType() == 1) {
            array.put(level.getRealLevelId());
        } else if (level.getType() == 2) {
            List<YQLevel> list = chapter.getLevels();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() != 2)
                    array.put(list.get(i).getRealLevelId());
            }
        }

        return array;
    }

    /**
     * Picks num distinct elements of sourceData at random without building a shrinking copy: each
     * pass draws flag in [0, drawRange), then walks temp counting only slots not yet marked -1
     * until it reaches the flag-th live slot, marks it -1 and records its index. drawRange drops by
     * one per pass, so the draw range always equals the number of live slots and no index is
     * chosen twice.
     * Example with 6 elements and num 5: the ranges are 6, 5, 4, 3, 2. The only caller passes num
     * 5 with more than 5 elements, so the draw range never reaches zero.
     */
    private ArrayList<Integer> randomTopic(ArrayList<Integer> sourceData, int num) {
        int[] result = new int[num]; // 随机选中的索引
        int count = num; // 随机数的个数
        int length = sourceData.size(); // 元素的个数
        int[] temp = new int[length]; // 一个临时的数组，已取出的索引标记为 -1，防止重复
        int position; // 每次产生随机索引时在数组中的位置
        int drawRange = sourceData.size(); // 随机数的范围（随着数组中元素的减少而逐渐缩小，保证不会产生重复的元素）
        int flag; // 随机产生的索引
        for (int i = 0; i < count; i++) {
            // 产生随机的索引
            flag = (int) (Math.random() * drawRange);
            // 利用循环找出索引(与元素的索引一一对应)
            position = -1;
            for (int j = 0; j < length; j++) {
                if (temp[j] == -1) {
                    continue;
                }
                position++;
                // The scan goes on after the match, but position only grows past flag, so no later
                // slot matches in the same pass. Example: live slots [10,20,30,40,50,60] with flag
                // 2 pick 30; the next pass with flag 2 skips 30 and picks 40.
                if (position == flag) {
                    temp[j] = -1;
                    result[i] = j;
                }

            }
            // Shrinking the draw range keeps flag below the number of live slots, so every pass
            // finds a match.
            drawRange--;
        }

        // Maps the chosen indices back to their values in draw order, so the result order is
        // random, not source order.
        ArrayList<Integer> target = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            target.add(sourceData.get(result[i]));
        }
        return target;
    }

    /**
     * Fetches paid questions by id and returns them in the order of ids, because the response
     * order is not relied on.
     */
    @Override
    public void getPayQuestionByIds(final JSONArray ids, final GetQuestionByIdsCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("question_ids", ids);
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.questionQueryByIds(requestBody), new YQBaseObserver<YQQuestionQueryModel>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(YQQuestionQueryModel model) {

                    // Reordering walks ids and, for each one, scans the response. Ids with no
                    // matching question are skipped, a repeated id adds the question again, and
                    // questions not in ids are dropped. Example: ids [42, 7] with a response [7,
                    // 42] give [42, 7].
                    if (model.getPayQuestions() != null && !model.getPayQuestions().isEmpty()) {
                        ArrayList<YQQuestion> sortedQuestions = new ArrayList<>(model.getPayQuestions().size());

                        for (int i = 0; i < ids.length(); i++) {
                            for (YQQuestion question : model.getPayQuestions()) {
                                if (ids.optInt(i) == question.getId()) {
                                    sortedQuestions.add(question);
                                }
                            }
                        }

                        callback.onQuestionByIdsLoaded(sortedQuestions);
                    } else {
                        // A null or empty list is passed through unchanged, so the callback can
                        // get null.
                        callback.onQuestionByIdsLoaded(model.getPayQuestions());
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 asks for the questions of one level, with its question count as question_number. Any
     * other type asks for map-wide questions from up to five randomly chosen non-type-2 levels,
     * with the map's metadata question number.
     */
    @Override
    public void getPayQuestionQuery(YQMap yqMap, YQChapter yqChapter, YQLevel yqLevel, int type, final GetQuestionQueryCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (type == 1) {
                jsonObject.put("map_id", yqMap.getId());
                // need_submit_id and type are only sent while the network is available; offline
                // requests carry neither key.
                if (NetworkHelper.isNetworkAvailable()) {
                    jsonObject.put("need_submit_id", 1);
                    jsonObject.put("type", type);
                }
                jsonObject.put("real_level_ids", getRealLevelIds(yqLevel, yqChapter));
                jsonObject.put("supported_version", 1);
                // The map's question types are serialized with Gson and parsed back into a
                // JSONArray so they nest as a JSON array, not a string.
                jsonObject.put("question_types", new JSONArray(YQGsonUtils.toJson(yqMap.getQuestionTypes())));
                jsonObject.put("question_number", yqLevel.getQuestions());
            } else {
                jsonObject.put("map_id", yqMap.getId());
                if (NetworkHelper.isNetworkAvailable()) {
                    jsonObject.put("need_submit_id", 1);
                    jsonObject.put("type", type);
                }
                // getAllRealLevelIds samples at random, so two calls for the same map can send
                // different level sets.
                jsonObject.put("real_level_ids", getAllRealLevelIds(yqMap));
                jsonObject.put("supported_version", 1);
                jsonObject.put("question_types", new JSONArray(YQGsonUtils.toJson(yqMap.getQuestionTypes())));
                jsonObject.put("question_number", yqMap.getMetaData().getQuestionNumber());
            }
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.questionQuery(requestBody), new YQBaseObserver<YQQuestionQueryModel>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(YQQuestionQueryModel model) {
                    callback.onQuestionQueryLoaded(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as getPayQuestionByIds, but it reorders the regular question list from the
     * response instead of the paid one.
     */
    @Override
    public void getQuestionByIds(final JSONArray ids, final GetQuestionByIdsCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("question_ids", ids);
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(data, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.questionQueryByIds(requestBody), new YQBaseObserver<YQQuestionQueryModel>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(YQQuestionQueryModel model) {

                    // Reordering follows ids: missing ids are skipped, repeated ids repeat the
                    // question, and a null or empty list is passed through as it is.
                    if (model.getQuestions() != null && !model.getQuestions().isEmpty()) {
                        ArrayList<YQQuestion> sortedQuestions = new ArrayList<>(model.getQuestions().size());

                        for (int i = 0; i < ids.length(); i++) {
                            for (YQQuestion question : model.getQuestions()) {
                                if (ids.optInt(i) == question.getId()) {
                                    sortedQuestions.add(question);
                                }
                            }
                        }

                        callback.onQuestionByIdsLoaded(sortedQuestions);
                    } else {
                        callback.onQuestionByIdsLoaded(model.getQuestions());
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user's feedback text for one question; success carries no data, so the callback
     * gets only onSuccess. Only JSONException is caught here; other exceptions reach the caller.
     */
    @Override
    public void getQuestionFeedback(int questionId, String feedback, final YQResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("feedback", feedback);
            jsonObject.put("question_id", questionId);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.questionFeedback(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onFailure(apiError);
                }

                @Override
                public void onSuccess(ResponseBody model) {
                    callback.onSuccess();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Map-wide query whose level ids come from getRealLevelIds(YQMap). That helper includes type 2
     * levels and samples five when there are more than five.
     */
    @Override
    public void getQuestionQuery(YQMap yqMap, int type, final GetQuestionQueryCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("map_id", yqMap.getId());
            jsonObject.put("real_level_ids", getRealLevelIds(yqMap));
            jsonObject.put("supported_version", 1);
            jsonObject.put("question_types", new JSONArray(YQGsonUtils.toJson(yqMap.getQuestionTypes())));
            // A metadata question number of 0 is replaced by 15; any other value is sent as it is.
            jsonObject.put("question_number", yqMap.getMetaData().getQuestionNumber() == 0 ? 15 : yqMap.getMetaData().getQuestionNumber());

            // This method adds need_submit_id and type after the other fields, again only when the
            // network is available.
            if (NetworkHelper.isNetworkAvailable()) {
                jsonObject.put("need_submit_id", 1);
                jsonObject.put("type", type);
            }

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.questionQuery(requestBody), new YQBaseObserver<YQQuestionQueryModel>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(YQQuestionQueryModel model) {
                    callback.onQuestionQueryLoaded(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests one page of the chapter rank for a level. The level object is kept final because
     * onSuccess passes it to getRankUsers when it builds the rank list.
     */
    @Override
    public void mapChapterRank(int mapId, int chapterId, final YQLevel yqLevel, int from, int realChapterId, final GetMapChapterRankCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("map_id", mapId);
            jsonObject.put("chapter_id", chapterId);
            jsonObject.put("level_id", yqLevel.getId());
            jsonObject.put("from", from);
            jsonObject.put("count", PAGE_SIZE);
            jsonObject.put("real_chapter_id", realChapterId);
            jsonObject.put("real_level_id", yqLevel.getRealLevelId());
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.mapChapterRank(body), new YQBaseObserver<YQMapChapterRankModel>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(YQMapChapterRankModel model) {
                    // The user's own rank and the page of ranked users are delivered together in
                    // one callback.
                    callback.onMapChapterRankLoaded(model.getUserRank(), model.getRankUsers(yqLevel));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Random exercise query. A null realLevelId array means every level of the map, type 2
     * included; otherwise the given ids are sent in order. need_submit_id is always 1 and type is
     * always sent, whether or not the network is available.
     */
    @Override
    public void mapExerciseRandomQuestion(int mapId, Integer[] realLevelId, int needSubmitId, int type, int limit, int onlyNewQuestion, GetQuestionQueryCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();

            // The map comes from the YQUserMaps cache by id; its question types and, when
            // realLevelId is null, its level list are read from it.
            YQMap yqMap = YQUserMaps.getInstance().getMapById(mapId);
            jsonObject.put("map_id", mapId);
            if (realLevelId == null){
                jsonObject.put("real_level_ids", getRandomAllRealLevelIds(yqMap));
            }else {
                jsonObject.put("real_level_ids", getRealLevelIds(realLevelId));
            }
            jsonObject.put("need_submit_id", 1);
            jsonObject.put("type", type);
            jsonObject.put("limit", limit);
            jsonObject.put("only_new_question", onlyNewQuestion);
            jsonObject.put("question_types", new JSONArray(YQGsonUtils.toJson(yqMap.getQuestionTypes())));
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.mapExerciseRandomQuestion(body), new YQBaseObserver<YQQuestionQueryModel>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(YQQuestionQueryModel model) {
                    callback.onQuestionQueryLoaded(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one level's questions. latest_time is read from the local question cache for that real
     * level id.
     */
    @Override
    public void mapLevelQuestions(int mapId, int realLevelId, boolean isNeedQuestionData, final YQICourseCallback<YQMapLevelQuestions> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("real_level_id", realLevelId);
            jsonObject.put("need_question", isNeedQuestionData);
            jsonObject.put("latest_time", QuestionDatabase.getInstance().getLevelLatestTime(realLevelId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is sent even when building the payload failed, carrying whatever keys were
        // set before the exception.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.mapLevelQuestions(body), new YQBaseObserver<YQMapLevelQuestions>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(YQMapLevelQuestions model) {
                callback.onSuccess(model);
            }
        });
    }

    /**
     * Like getPayQuestionQuery, but it calls the round endpoint and sends ignore_question_ids as a
     * JSON array serialized from the given list.
     */
    @Override
    public void mapRoundLevelQuestion(YQMap yqMap, List<Integer> ignoreQuestionIds, YQChapter yqChapter, YQLevel yqLevel, int type, final GetQuestionQueryCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();

            if (type == 1) {
                jsonObject.put("map_id", yqMap.getId());
                if (NetworkHelper.isNetworkAvailable()) {
                    jsonObject.put("need_submit_id", 1);
                    jsonObject.put("type", type);
                }
                jsonObject.put("real_level_ids", getRealLevelIds(yqLevel, yqChapter));
                jsonObject.put("ignore_question_ids", new JSONArray(YQGsonUtils.toJson(ignoreQuestionIds)));
                jsonObject.put("supported_version", 1);
                jsonObject.put("question_types", new JSONArray(YQGsonUtils.toJson(yqMap.getQuestionTypes())));
                jsonObject.put("question_number", yqLevel.getQuestions());
            } else {
                // Unlike the type 1 branch, this branch sends need_submit_id and type even when
                // the network is unavailable.
                jsonObject.put("map_id", yqMap.getId());
                jsonObject.put("need_submit_id", 1);
                jsonObject.put("type", type);
                jsonObject.put("real_level_ids", getAllRealLevelIds(yqMap));
                jsonObject.put("ignore_question_ids", new JSONArray(YQGsonUtils.toJson(ignoreQuestionIds)));
                jsonObject.put("supported_version", 1);
                jsonObject.put("question_types", new JSONArray(YQGsonUtils.toJson(yqMap.getQuestionTypes())));
                jsonObject.put("question_number", yqMap.getMetaData().getQuestionNumber());
            }
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.mapRoundLevelQuestion(body), new YQBaseObserver<YQQuestionQueryModel>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(YQQuestionQueryModel model) {
                    callback.onQuestionQueryLoaded(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Buys a material and reports the crystals value from the raw response. A missing key or an
     * unreadable body both give 0. Only JSONException is caught around the request setup.
     */
    @Override
    public void materialBuy(int materialId, final GetMaterialBuyCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("material_id", materialId);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.materialBuy(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(ResponseBody model) {
                    int crystals;
                    try {
                        // ResponseBody.string() reads the body and closes it, so the body is read
                        // only once here.
                        String json = model.string();
                        JSONObject jsonObject = new JSONObject(json);
                        crystals = jsonObject.optInt("crystals");
                    } catch (Exception e) {
                        e.printStackTrace();
                        crystals = 0;
                    }
                    callback.onMaterialBuyLoaded(crystals);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends course_id when courseId is non-zero, otherwise real_level_id, never both. Example:
     * courseId 0 and realLevelId 12 send {"real_level_id":12}.
     */
    @Override
    public void materialLists(int courseId, final int mapId, int realLevelId, final GetMaterialListCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (courseId != 0) {
                jsonObject.put("course_id", courseId);
            } else {
                jsonObject.put("real_level_id", realLevelId);
            }
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.materialLists(body), new YQBaseObserver<YQMaterialListsModel>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(YQMaterialListsModel model) {
                    callback.onMaterialListLoaded(model);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchanges a material id and live code for a live URL taken from the raw response body.
     */
    @Override
    public void materialLive(int materialId, String liveCode, final GetMaterialLiveCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("material_id", materialId);
            jsonObject.put("live_code", liveCode);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.materialLive(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(ResponseBody model) {
                    String liveUrl;
                    try {
                        String json = model.string();
                        JSONObject jsonObject = new JSONObject(json);
                        // optString gives an empty string when live_url is missing, and a parse
                        // failure also gives an empty string, so the callback never gets null.
                        liveUrl = jsonObject.optString("live_url");
                    } catch (Exception e) {
                        e.printStackTrace();
                        liveUrl = "";
                    }
                    callback.onMaterialLiveLoaded(liveUrl);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries one material and hands only its material object to the callback. Both try blocks
     * catch any Exception and only log it.
     */
    @Override
    public void materialQuery(int materialId, final GetMaterialQueryCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("material_id", materialId);
                RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
                ApiClient.getInstance().subscribeWith(apiService.materialQuery(body), new YQBaseObserver<YQMaterialQueryModel>() {
                    @Override
                    public void onFailure(ApiError apiError) {
                        callback.onDataNotAvailable(apiError);
                    }

                    @Override
                    public void onSuccess(YQMaterialQueryModel model) {
                        callback.onMaterialQueryLoaded(model.getMaterial());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-level query: the ids come from getRealLevelIds(level, chapter), so a type 2 level
     * asks for all its chapter's other levels, and question_number is that level's question count.
     */
    @Override
    public void questionQuery(YQMap yqMap, YQChapter yqChapter, YQLevel yqLevel, int type, final GetQuestionQueryCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("map_id", yqMap.getId());
            if (NetworkHelper.isNetworkAvailable()) {
                jsonObject.put("need_submit_id", 1);
                jsonObject.put("type", type);
            }
            jsonObject.put("real_level_ids", getRealLevelIds(yqLevel, yqChapter));
            jsonObject.put("supported_version", 1);
            jsonObject.put("question_types", new JSONArray(YQGsonUtils.toJson(yqMap.getQuestionTypes())));
            jsonObject.put("question_number", yqLevel.getQuestions());

            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.questionQuery(body), new YQBaseObserver<YQQuestionQueryModel>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(YQQuestionQueryModel model) {
                    callback.onQuestionQueryLoaded(model);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up Q&A comments related to a text and question id. A payload error is logged, and the
     * request is still sent.
     */
    @Override
    public void questionRelatedQaComments(String text, int questionId, final RelatedQACommentsCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            jsonObject.put("question_id", questionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.questionRelatedQaComments(body), new YQBaseObserver<YQRelatedQACommentsModel>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }

            @Override
            public void onSuccess(YQRelatedQACommentsModel model) {
                // The comments model is delivered through the callback method named
                // onQuestionQueryLoaded.
                callback.onQuestionQueryLoaded(model);
            }
        });

    }

    /**
     * Drops the shared instance so the next getInstance builds a new one with a new api service.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * Submits random practice answers as a one-entry batch. The level ids are sampled again on
     * each call through getRealLevelIds(YQMap), and stars, chapter and progress arguments are not
     * put into the payload.
     */
    @Override
    public void userRandomPracticeSubmit(final int mapId, int chapterId, final int stars, final YQLevel yqLevel, JSONArray answers, int curProgress, int questionCount, int submitId, final GetUserSubmit2Callback callback) {
        // The map is looked up when the call is made, and that same object is handed to the
        // callback on success.
        final YQMap yqMap = YQUserMaps.getInstance().getMapById(mapId);
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject data = new JSONObject();

        try {
            if (NetworkHelper.isNetworkAvailable()) {
                data.put("submit_id", submitId);
            }
            data.put("data", answerArray(answers));
            data.put("real_level_ids", getRealLevelIds(yqMap));
            data.put("map_id", mapId);
            // The server expects batch to be an array, so the single submission is wrapped in one.
            array.put(data);
            jsonObject.put("batch", array);
        } catch (Exception e) {
            e.printStackTrace();
        }


        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userRandomPracticeSubmit(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }

            @Override
            public void onSuccess(ResponseBody model) {
                // Push tags are refreshed before the callback runs.
                PushTagManager.getInstance().refresh();
                callback.onUserSubmit2Loaded(yqMap);
            }
        });
    }

    /**
     * Submits a finished level and, on success, updates the cached map from the returned progress.
     * The answers array is sent as it is, without the answerArray rewrite. submit_id is added only
     * while the network is available.
     */
    @Override
    public void userSubmit2(final int mapId, int chapterId, final int stars, final YQLevel yqLevel, JSONArray answers, int curProgress, int questionCount, int submitId, final int realChapterId, final GetUserSubmit2Callback callback) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("level_id", yqLevel.getId());
            data.put("chapter_id", chapterId);
            data.put("real_level_id", yqLevel.getRealLevelId());
            data.put("questions", answers);
            data.put("star", stars);
            data.put("type", yqLevel.getType());
            data.put("real_chapter_id", realChapterId);

            jsonObject.put("data", data);
            if (NetworkHelper.isNetworkAvailable()) {
                jsonObject.put("submit_id", submitId);
            }
            jsonObject.put("map_id", mapId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userSubmit2(body), new YQBaseObserver<YQUserSubmit2Model>() {
            @Override
            public void onSuccess(YQUserSubmit2Model model) {
                // The map is read from the cache at response time, not call time, so any changes
                // made to it while the request was in flight are kept.
                YQMap cachedMap = YQUserMaps.getInstance().getMapById(mapId);

                if (cachedMap != null && model != null) {

                    // 关卡首次获得星星时，已解锁关卡数加一
                    if (stars > 0 && yqLevel.getStar() <= 0) {
                        int count = cachedMap.getUnlockedLevelCount();
                        count++;
                        QuestionDatabase.getInstance().saveUnlockLevelCount(mapId, count);
                        cachedMap.setUnlockedLevelCount(count);
                    }

                    // 保留本地记录的该章节最近真关卡 id
                    int lastRealLevelId = 0;
                    // When the cached map has no progress, lastRealLevelId stays 0, and 0 is then
                    // written into the matching chapter score.
                    if (cachedMap.getProgress() != null) {
                        lastRealLevelId = cachedMap.getProgressLastRealLevelId(realChapterId);
                    }

                    YQProgressInMap progress = model.getProgress();
                    if(progress !=null && progress.getScore()!=null){
                        for (YQScoreInProgress score:model.getProgress().getScore()){
                            // Only scores for the submitted real chapter get the local last real
                            // level id; other chapters keep the values from the server.
                            if(score.getRealChapterId()==realChapterId){
                                score.setLastRealLevelId(lastRealLevelId);
                            }
                        }
                    }

                    // Order matters: the progress must be set before populateProgressLevelData
                    // derives level data from it, and the stats are saved after that. The total
                    // star count is stored from the same progress object. A response without
                    // progress leaves the cached progress as it was.
                    if (progress != null) {
                        cachedMap.setProgress(model.getProgress());
                        cachedMap.populateProgressLevelData();
                        QuestionDatabase.getInstance().updateLevelStats(cachedMap);
                        QuestionDatabase.getInstance().saveTotalStar(mapId, model.getProgress().getTotalStar());

                        cachedMap.setTotalStar(model.getProgress().getTotalStar());
                    }
                }
                // The callback runs even when the cached map or the model is null, in which case
                // it gets the cached map, possibly null, unchanged. Push tags are refreshed after
                // the callback.
                callback.onUserSubmit2Loaded(cachedMap);
                PushTagManager.getInstance().refresh();
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }
        });

    }

    /**
     * Reports a submit id's status without a callback. The id is wrapped in a one-element array
     * under submit_id, and subscribeDefault handles the response.
     */
    @Override
    public void userSubmitStatus(int submitId) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(submitId);
            jsonObject.put("submit_id", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeDefault(apiService.userSubmitStatus(body));
    }

    /**
     * Unlocks one level with map, chapter and level ids, both the plain and the real ones. It
     * reports the crystals value from the response, or 0 when the value is missing or the body
     * cannot be parsed.
     */
    @Override
    public void userUnlockLevel(YQMap yqMap, YQChapter yqChapter, YQLevel yqLevel, final UserUnlockLevelCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("map_id", yqMap.getId());
            jsonObject.put("chapter_id", yqChapter.getId());
            jsonObject.put("level_id", yqLevel.getId());
            jsonObject.put("real_level_id", yqLevel.getRealLevelId());
            jsonObject.put("real_chapter_id",yqChapter.getRealChapterId());
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userUnlockLevel(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onFailure(ApiError apiError) {
                    callback.onDataNotAvailable(apiError);
                }

                @Override
                public void onSuccess(ResponseBody model) {
                    int crystals;
                    try {
                        String json = model.string();
                        JSONObject jsonObject = new JSONObject(json);
                        crystals = jsonObject.optInt("crystals");
                    } catch (Exception e) {
                        e.printStackTrace();
                        crystals = 0;
                    }
                    callback.onUserUnlockLevelLoaded(crystals);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the real level id of every level, type 2 included. Lists longer than five are
     * sampled to five with randomTopic, in random order. Five or fewer come back in source order.
     */
    private JSONArray getRealLevelIds(YQMap map) {
        JSONArray jsAry = new JSONArray();

        ArrayList<Integer> list = new ArrayList<>();

        List<YQChapter> chapters = map.getChapterData();
        for (int i = 0; i < chapters.size(); i++) {
            List<YQLevel> levelList = chapters.get(i).getLevels();

            for (int j = 0; j < levelList.size(); j++) {
                list.add(levelList.get(j).getRealLevelId());
            }
        }

        // Exactly five ids are not sampled, which keeps randomTopic from being called with num
        // equal to the list size.
        ArrayList<Integer> sampledIds = list.size() > 5 ? randomTopic(list, 5) : list;

        for (Integer id : sampledIds) {
            jsAry.put((int) id);
        }

        return jsAry;
    }

    /**
     * Variant used with explicit level ids. A null realLevelId means every level of the map, in
     * order; otherwise the given ids are sent. It also sends only_new_question and is_all_level,
     * and unlike the other overload it does not refresh push tags on success.
     */
    @Override
    public void userRandomPracticeSubmit(int mapId, Integer[] realLevelId, JSONArray answers, int submitId, int onlyNewQuestion, int isAllLevel, GetUserSubmit2Callback callback) {
        final YQMap yqMap = YQUserMaps.getInstance().getMapById(mapId);
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject data = new JSONObject();

        try {
            if (NetworkHelper.isNetworkAvailable()) {
                data.put("submit_id", submitId);
            }
            data.put("data", answerArray(answers));
            if (realLevelId == null){
                data.put("real_level_ids", getRandomAllRealLevelIds(yqMap));
            }else {
                // A null element in realLevelId throws while unboxing. The catch logs it, and the
                // request is still sent, without the keys that come after it.
                data.put("real_level_ids", getRealLevelIds(realLevelId));
            }
            data.put("map_id", mapId);
            data.put("only_new_question",onlyNewQuestion);
            data.put("is_all_level",isAllLevel);
            array.put(data);
            jsonObject.put("batch", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userRandomPracticeSubmit(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onDataNotAvailable(apiError);
            }

            @Override
            public void onSuccess(ResponseBody model) {
                callback.onUserSubmit2Loaded(yqMap);
            }
        });
    }

    /**
     * Copies the boxed ids into a JSONArray in array order. A null array or a null element throws
     * NullPointerException.
     */
    private JSONArray getRealLevelIds(Integer[] realLevelId) {
        JSONArray array = new JSONArray();

        for (int i = 0; i < realLevelId.length; i++) {
            array.put(realLevelId[i].intValue());
        }
        return array;
    }
}
