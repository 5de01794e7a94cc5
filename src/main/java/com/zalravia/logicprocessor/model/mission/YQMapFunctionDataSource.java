/*
 * Declares the asynchronous contract behind a map's practice features: error lists, exercises,
 * favorites, study materials, user logs, exams, feedback, question videos and difficulty
 * statistics. Reads take a nested callback that pairs a loaded method with
 * onDataNotAvailable(ApiError), and most writes report through the shared YQResponseCallback.
 * Every method returns void, so results reach the caller only through its callback.
 */
package com.zalravia.logicprocessor.model.mission;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.mission.api.YQExamListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamQueryModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapFeedbackModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserFavoriteDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogsModel;

import app.core2.error.ApiError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface YQMapFunctionDataSource {

    /**
     * Shared by getErrorList and userErrorList2, which differ only in the parameters they take.
     */
    interface GetErrorListCallback {
        void onErrorListLoaded(YQUserErrorListModel model);

        void onDataNotAvailable(ApiError error);
    }

    /**
     * topicId is a long, while mapId, topicType and the paging values are ints.
     */
    void getErrorList(int mapId, long topicId, int topicType, int page, int pageSize, GetErrorListCallback callback);

    void userErrorList2(int groupId, GetErrorListCallback callback);

    interface GetErrorDetailsCallback {
        void onErrorDetailsLoaded(YQUserErrorDetailsModel model);

        void onDataNotAvailable(ApiError error);
    }

    void userErrorDetail(int mapId, List<Integer> errorList, boolean isUserLog, int type, GetErrorDetailsCallback callback);

    interface GetExerciseCallback {
        /**
         * Delivers a YQMap rather than a separate model; this is the same type that getExercise
         * takes as input.
         */
        void onExerciseLoaded(YQMap map);

        void onDataNotAvailable(ApiError error);
    }

    void getExercise(YQMap map, boolean isTest, GetExerciseCallback callback);

    interface GetQuestionExerciseCallback {
        void onQuestionExerciseLoaded(YQQuestionExerciseModel model);

        void onDataNotAvailable(ApiError error);
    }

    void userExercise(int mapId, int entryId, String type, int number, GetQuestionExerciseCallback callback);

    /**
     * Has no callback, so callers get neither a completion signal nor an ApiError through this
     * contract.
     */
    void setQuestionExercise(int mapId, int entryId, String type, JSONArray questions, JSONObject userAnswer, JSONArray userAnswers);

    /**
     * Shared by getInterviewFavoriteDetails, getFavoriteDetails and mapLevelFavorite.
     */
    interface GetFavoriteDetailsCallback {
        void onFavoriteDetailsLoaded(YQUserFavoriteDetailsModel model);

        void onDataNotAvailable(ApiError error);
    }

    void getInterviewFavoriteDetails(int groupId, GetFavoriteDetailsCallback callback);

    /**
     * The favorite state is an int here, unlike the boolean isUserLog next to it.
     */
    void setQuestionFavoriteOrDelete(int mapId, int groupId, int groupType, int topicId, int topicType, int questionId, int questionType, int isFavorite, int questionIndex, boolean isUserLog, YQResponseCallback callback);

    void getFavoriteDetails(int mapId, GetFavoriteDetailsCallback callback);

    interface MaterialMyFavoriteCallback {
        void onMaterialMyFavoriteLoaded(YQMaterialMyFavorite model);

        void onDataNotAvailable(ApiError error);
    }

    /**
     * Takes type, page and pageSize, and replies with a YQMaterialMyFavorite rather than a model
     * from the api package.
     */
    void materialMyFavorite(int type, int page, int pageSize, MaterialMyFavoriteCallback callback);

    void materialFavorite(int materialId, int type, int isFavorite, YQResponseCallback callback);

    void textBookFeedback(int materialId, int type, int action, int score, String content, YQResponseCallback callback);

    void textbookFeedbackExposure(int groupId, int count, YQResponseCallback callback);

    interface GetTextBookMaterialCallback {
        void onMaterialDetailsLoaded(YQTextBookMaterialModel model);

        void onDataNotAvailable(ApiError error);
    }

    void textbookMaterialQuery(int materialId, GetTextBookMaterialCallback callback);

    void deleteExerciseData(int groupId, int entryId, String subType, YQResponseCallback callback);

    /**
     * Overloaded with the JSONArray version below, and Java picks one by argument type: an int
     * passes a single topic id and a JSONArray passes a batch of ids.
     */
    void deleteErrorQuestion(int topicId, YQResponseCallback callback);

    void deleteErrorQuestion(JSONArray ids, YQResponseCallback callback);

    void userDeleteError(int mapId, JSONArray ids, YQResponseCallback callback);

    void questionParseFeedback(int mapId, boolean rightParse, int parseId, int from, YQResponseCallback callback);

    interface GetChooseAnswerCallback {
        /**
         * Unlike the other callbacks, this one names its success method onSuccess.
         */
        void onSuccess(YQChooseAnswer entry);

        void onDataNotAvailable(ApiError error);
    }

    void questionChooseAnswer(JSONArray answers, GetChooseAnswerCallback callback);

    interface GetUserLogCallback {
        /**
         * Receives a bare list of YQUserLogsModel.Logs rather than the whole model.
         */
        void onUserLogsLoaded(List<YQUserLogsModel.Logs> data);

        void onDataNotAvailable(ApiError error);
    }

    void userLogs(int mapId, GetUserLogCallback callback);

    interface GetLogDetailsCallback {
        void onLogDetailsLoaded(YQUserLogDetailsModel logDetailsModel);

        void onDataNotAvailable(ApiError error);
    }

    /**
     * Overloaded: one version takes a log id and the other takes a YQUserLogsModel.Logs item, and
     * both reply through GetLogDetailsCallback.
     */
    void userLogDetails(int logId, GetLogDetailsCallback callback);

    void userLogDetails(YQUserLogsModel.Logs log, GetLogDetailsCallback callback);

    /**
     * Shared by getExamList and examProvinceSegmentQuery, so both deliver a YQExamListsModel.
     */
    interface GetExamListCallback {
        void onExamListLoaded(YQExamListsModel model);

        void onDataNotAvailable(ApiError error);
    }

    void getExamList(int mapId, boolean isInterview, GetExamListCallback callback);

    interface GetExamProvinceListCallback {
        void onExamProvinceListLoaded(YQExamProvinces model);

        void onDataNotAvailable(ApiError error);
    }

    /**
     * types is passed as a single String, both here and in examProvinceSegmentQuery.
     */
    void examProvinceSegmentList(String types, GetExamProvinceListCallback callback);

    void examProvinceSegmentQuery(String types, String segment, String province, boolean isInterview, GetExamListCallback callback);

    /**
     * examQuery replies through this callback whether isInterview is true or false.
     */
    interface GetExamQueryCallback {
        void onExamQueryLoaded(YQExamQueryModel model);

        void onDataNotAvailable(ApiError error);
    }

    void examQuery(int examId, int detailsId, boolean isInterview, YQExamProvinceSegment model, GetExamQueryCallback callback);

    void examSubmit(int entryId, JSONObject userAnswer, YQResponseCallback callback);

    interface GetExamLogCallback {
        void onExamLogLoaded(YQExamLogModel model);

        void onDataNotAvailable(ApiError error);
    }

    void examLog(int entryId, GetExamLogCallback callback);

    interface GetMapFeedbackCallback {
        void onMapFeedbackLoaded(YQMapFeedbackModel model);

        void onDataNotAvailable(ApiError error);
    }

    void mapFeedback(int mapId, GetMapFeedbackCallback callback);

    /**
     * Takes a ready-built JSONObject, as userInterviewLookAnalysis does, so the caller assembles
     * the fields of the request body.
     */
    void mapSubmitFeedback(JSONObject dataJson, YQResponseCallback callback);

    interface GetVideoQueryCallback {
        void onVideoQueryLoaded(YQQuestionVideoModel model);

        void onDataNotAvailable(ApiError error);
    }

    void videoQuery(int questionId, GetVideoQueryCallback callback);

    void questionVideoParseFeedback(List<YQBatchBean> list, YQResponseCallback callback);

    /**
     * Returns favorite details for one level through the same GetFavoriteDetailsCallback that the
     * other favorite reads use.
     */
    void mapLevelFavorite(int mapId, int levelId, GetFavoriteDetailsCallback callback);

    interface GroupDifficultyStatisticsCallback {
        void onGroupDifficultyStatisticsLoaded(YQGroupDifficultyStatistics model);

        void onDataNotAvailable(ApiError error);
    }

    /**
     * subType is a String here, as it is in deleteExerciseData.
     */
    void questionGroupDifficultyStatistics(int groupId, String subType, GroupDifficultyStatisticsCallback callback);

    void parseFeedbackExposure(int feedbackId, int type, int exposure, YQResponseCallback callback);

    void userInterviewLookAnalysis(JSONObject dataJson, YQResponseCallback callback);
}
