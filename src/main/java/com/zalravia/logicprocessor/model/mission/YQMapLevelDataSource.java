/*
 * Declares the data operations for map levels, question banks and answer submission; each takes
 * its inputs plus a callback and returns nothing. Callers learn the outcome only through that
 * callback. Every nested callback interface pairs one success method, which carries a model, state
 * or URL, with onDataNotAvailable(ApiError) for failure. Several question loaders share
 * GetQuestionQueryCallback, and both userRandomPracticeSubmit overloads share
 * GetUserSubmit2Callback with userSubmit2, so one listener type can serve several request paths.
 */
package com.zalravia.logicprocessor.model.mission;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.api.YQMaterialListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;

import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @Description: 关卡数据源
 */
public interface YQMapLevelDataSource {

    /**
     * Unlike the other loaders here, the result comes through YQICourseCallback typed with
     * YQMapLevelQuestions rather than through one of the nested callback interfaces.
     */
    void mapLevelQuestions(int mapId, int levelId, boolean priority, YQICourseCallback<YQMapLevelQuestions> callback);

    /**
     * 获取当前测试题接口
     */
    void getPayQuestionQuery(YQMap map, YQChapter chapter, YQLevel level, int grade, GetQuestionQueryCallback callback);

    /**
     * 获取当前测试题接口
     */
    void questionQuery(YQMap map, YQChapter chapter, YQLevel level, int grade, GetQuestionQueryCallback callback);

    /**
     * 提交问题详情
     */
    void getQuestionFeedback(int id, String feedback, YQResponseCallback callback);

    /**
     * 关卡解锁
     */
    void userUnlockLevel(YQMap map, YQChapter chapter, YQLevel level, UserUnlockLevelCallback callback);

    /**
     * 获取章节排名
     */
    void mapChapterRank(int id, int paged, YQLevel level, int offset, int limit, GetMapChapterRankCallback callback);

    /**
     * 获取题目根据id
     */
    void getQuestionByIds(JSONArray ids, GetQuestionByIdsCallback callback);

    /**
     * 获取题目根据id
     */
    void getPayQuestionByIds(JSONArray ids, GetQuestionByIdsCallback callback);

    /**
     * 提交用户答题情况2
     */
    void userSubmit2(int mapId, int chapterId, int levelId, YQLevel level, JSONArray exercise, int points, int levelFlag,
                     int status, int top, GetUserSubmit2Callback callback);

    /**
     * 随机练习提交
     */
    void userRandomPracticeSubmit(int mapId, int chapterId, int levelId, YQLevel level, JSONArray exercise, int points,
                                  int levelFlag, int status, GetUserSubmit2Callback callback);

    /**
     * Takes no callback, so the caller gets neither a result nor a failure notice from this call.
     */
    void userSubmitStatus(int mapId);

    /**
     * Reports through the same GetQuestionQueryCallback as questionQuery and getPayQuestionQuery,
     * but is keyed by a map and a map id instead of chapter, level and grade.
     */
    void getQuestionQuery(YQMap map, int mapId, GetQuestionQueryCallback callback);

    /**
     * 随机关卡获取问题
     */

    void mapRoundLevelQuestion(YQMap map, List<Integer> levelIds, YQChapter chapter, YQLevel level, int currentIndex, GetQuestionQueryCallback callback);


    /**
     * 题库获取问题初始数据
     */
    void materialQuery(int topicId, GetMaterialQueryCallback callback);

    /**
     * 题库获取问题列表
     */
    void materialLists(int topicId, int offset, int limit, GetMaterialListCallback callback);

    /**
     * 题库获取直播链接
     */
    void materialLive(int topicId, String subject, GetMaterialLiveCallback callback);

    /**
     * 题库购买
     */
    void materialBuy(int topicId, GetMaterialBuyCallback callback);

    /**
     * 获取问题的综合评论
     */
    void questionRelatedQaComments(String q_id, int paged, RelatedQACommentsCallback callback);

    /**
     * 随机练习获取问题
     */
    void mapExerciseRandomQuestion(int mapId, Integer[] ids, int subjectId, int pageId, int behavior, int err, GetQuestionQueryCallback callback);

    /**
     * 随机练习提交
     */
    void userRandomPracticeSubmit(int subjectId, Integer[] ids, JSONArray exercise, int behavior, int err, int type, GetUserSubmit2Callback callback);


    /**
     * Receiver for getPayQuestionQuery, questionQuery, getQuestionQuery, mapRoundLevelQuestion and
     * mapExerciseRandomQuestion, which all report a YQQuestionQueryModel through it.
     */
    interface GetQuestionQueryCallback {
        void onQuestionQueryLoaded(YQQuestionQueryModel queryModel);

        void onDataNotAvailable(ApiError pageData);
    }

    /**
     * The success method keeps the name onQuestionQueryLoaded even though it carries a
     * YQRelatedQACommentsModel, so implementers must not mix it up with GetQuestionQueryCallback.
     */
    interface RelatedQACommentsCallback {
        void onQuestionQueryLoaded(YQRelatedQACommentsModel queryModel);

        void onDataNotAvailable(ApiError pageData);
    }

    interface GetMapQueryCallback {
        void onMapQueryLoaded(YQMap map);

        void onDataNotAvailable(ApiError pageData);
    }

    /**
     * On success a single YQRank is delivered apart from the list of ranks.
     */
    interface GetMapChapterRankCallback {
        void onMapChapterRankLoaded(YQRank myRank, List<YQRank> ranks);

        void onDataNotAvailable(ApiError pageData);
    }

    interface GetQuestionByIdsCallback {
        void onQuestionByIdsLoaded(ArrayList<YQQuestion> questions);

        void onDataNotAvailable(ApiError pageData);
    }

    /**
     * Shared by userSubmit2 and both userRandomPracticeSubmit overloads; a successful submission
     * is reported with a YQMap rather than a submission-specific model.
     */
    interface GetUserSubmit2Callback {
        void onUserSubmit2Loaded(YQMap map);

        void onDataNotAvailable(ApiError pageData);
    }

    /**
     * The unlock outcome arrives as a bare int, as does the purchase outcome in
     * GetMaterialBuyCallback.
     */
    interface UserUnlockLevelCallback {
        void onUserUnlockLevelLoaded(int state);

        void onDataNotAvailable(ApiError pageData);
    }

    interface GetMaterialQueryCallback {
        void onMaterialQueryLoaded(YQMaterial material);

        void onDataNotAvailable(ApiError pageData);
    }

    interface GetMaterialListCallback {
        void onMaterialListLoaded(YQMaterialListsModel yqMaterialListsModel);

        void onDataNotAvailable(ApiError pageData);
    }

    /**
     * The live link is handed over as a plain String URL.
     */
    interface GetMaterialLiveCallback {
        void onMaterialLiveLoaded(String url);

        void onDataNotAvailable(ApiError pageData);
    }

    interface GetMaterialBuyCallback {
        void onMaterialBuyLoaded(int state);

        void onDataNotAvailable(ApiError pageData);
    }


}
