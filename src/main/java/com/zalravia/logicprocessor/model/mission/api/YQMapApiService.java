package com.zalravia.logicprocessor.model.mission.api;

import com.zalravia.logicprocessor.model.YQResponseSuccessModel;
import com.zalravia.logicprocessor.model.common.YQPdfListInfo;
import com.zalravia.logicprocessor.model.course.YQMapAiListModel;
import com.zalravia.logicprocessor.model.mission.YQChooseAnswer;
import com.zalravia.logicprocessor.model.mission.YQExamProvinces;
import com.zalravia.logicprocessor.model.mission.YQGroupDifficultyStatistics;
import com.zalravia.logicprocessor.model.mission.YQMapLevelQuestions;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeModel;
import com.zalravia.logicprocessor.model.mission.YQMapQueryModel;
import com.zalravia.logicprocessor.model.mission.YQMapWriteLevelQuestionModel;
import com.zalravia.logicprocessor.model.mission.YQMaterialMyFavorite;
import com.zalravia.logicprocessor.model.mission.YQQuestionBankProgressBean;
import com.zalravia.logicprocessor.model.mission.YQQuestionBrushCollectBean;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.logicprocessor.model.mission.YQRecentPayment;
import com.zalravia.logicprocessor.model.mission.YQRecitePlanProgressBean;
import com.zalravia.logicprocessor.model.mission.YQRelatedQACommentsModel;
import com.zalravia.logicprocessor.model.mission.YQTextBookMaterialModel;
import com.zalravia.logicprocessor.model.mission.YQUserMapsModel;
import com.zalravia.logicprocessor.model.order.YQOrderGetModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import network.call.ApiResponseCall;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit endpoint set for map, question, entry, material, exam and user-progress calls. Every
 * method POSTs a prebuilt RequestBody, so parameter names and encoding are the caller's job. Paths
 * are relative to the base URL of whichever Retrofit instance creates this interface.
 */
public interface YQMapApiService {

    /**
     * Same path as mapLists but parsed into YQUserMapsModel. One server route feeds two response
     * shapes, so changing the route's payload affects both methods.
     */
    @POST("map/lists")
    ApiResponseCall<YQUserMapsModel> getVouchMapLists(@Body RequestBody requestBody);

    @POST("map/lists")
    ApiResponseCall<YQMapListsModel> mapLists(@Body RequestBody requestBody);

    @POST("map/query")
    ApiResponseCall<YQMapQueryModel> mapQuery(@Body RequestBody requestBody);

    @POST("map/practice")
    ApiResponseCall<YQMapPracticeModel> mapPractice(@Body RequestBody requestBody);

    @POST("map/chapter_rank")
    ApiResponseCall<YQMapChapterRankModel> mapChapterRank(@Body RequestBody requestBody);

    @POST("map/level_questions")
    ApiResponseCall<YQMapLevelQuestions> mapLevelQuestions(@Body RequestBody requestBody);

    @POST("map/level_favorite")
    ApiResponseCall<YQUserFavoriteDetailsModel> mapLevelFavorite(@Body RequestBody requestBody);

    @POST("question/query")
    ApiResponseCall<YQQuestionQueryModel> questionQuery(@Body RequestBody requestBody);

    @POST("map/refresh")
    ApiResponseCall<YQMapRefreshModel> mapRefresh(@Body RequestBody requestBody);

    @POST("user/error_count")
    ApiResponseCall<YQMapUserErrorCountModel> userErrorCount(@Body RequestBody requestBody);

    @POST("user/error_list2")
    ApiResponseCall<YQUserErrorListModel> userErrorList2(@Body RequestBody requestBody);

    @POST("user/delete_error")
    ApiResponseCall<YQResponseSuccessModel> userDeleteError(@Body RequestBody requestBody);

    @POST("user/log_details")
    ApiResponseCall<YQUserLogDetailsModel> userLogDetails(@Body RequestBody requestBody);

    @POST("map/used")
    ApiResponseCall<YQResponseSuccessModel> mapUsed(@Body RequestBody requestBody);


    @POST("user/add_map")
    ApiResponseCall<YQUserAddMapModel> userAddMap(@Body RequestBody requestBody);

    @POST("user/delete_map")
    ApiResponseCall<YQResponseSuccessModel> userDeleteMap(@Body RequestBody requestBody);

    @POST("user/buy_map")
    ApiResponseCall<YQOrderGetModel> userBuyMap(@Body RequestBody requestBody);

    @POST("user/favorite_details")
    ApiResponseCall<YQUserFavoriteDetailsModel> userFavoriteDetails(@Body RequestBody requestBody);

    @POST("user/exercise")
    ApiResponseCall<YQResponseSuccessModel> setUserExercise(@Body RequestBody requestBody);

    @POST("map/random_exercise_history_log")
    ApiResponseCall<YQSubmitLogs> mapRandomExerciseHistoryLog(@Body RequestBody requestBody);

    /**
     * Returns the raw ResponseBody, so the caller parses the JSON itself. getNewMapRelateAd hits
     * the same path.
     */
    @POST("map/related_ad")
    ApiResponseCall<ResponseBody> mapRelatedAd(@Body RequestBody requestBody);

    @POST("map/round_level_question")
    ApiResponseCall<YQQuestionQueryModel> mapRoundLevelQuestion(@Body RequestBody requestBody);

    @POST("map/related_ad")
    ApiResponseCall<ResponseBody> getNewMapRelateAd(@Body RequestBody requestBody);

    /**
     * Shares the map/entry_groups path with getFavoriteEntryGroups, which parses the reply as
     * YQUserFavoriteEntriesModel instead.
     */
    @POST("map/entry_groups")
    ApiResponseCall<YQMapEntryGroupsModel> mapEntryGroups(@Body RequestBody requestBody);

    @POST("map/entry_groups")
    ApiResponseCall<YQUserFavoriteEntriesModel> getFavoriteEntryGroups(@Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    ApiResponseCall<YQComments> comments(@Path("type") String type,
                                       @Path("value") String invitationId,
                                       @Body RequestBody requestBody);

    /**
     * These header names do not go to the server unchanged unless nothing intercepts them. They
     * look meant to be read by an OkHttp interceptor that sets per-call timeouts of 10, so that
     * interceptor must keep recognising these exact keys.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("user/my_maps")
    ApiResponseCall<YQUserMapsModel> userMyMaps(@Body RequestBody requestBody);

    @POST("user/add_map_by_vip")
    ApiResponseCall<YQUserAddMapModel> userAddMapByVip(@Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    ApiResponseCall<ResponseBody> singleComment(@Path("type") String commentType,
                                              @Path("value") String commentId,
                                              @Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    ApiResponseCall<ResponseBody> likeComments(@Path("type") String commentType,
                                             @Path("value") String commentId,
                                             @Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    ApiResponseCall<ResponseBody> delComment(@Path("type") String commentType,
                                           @Path("value") String commentId,
                                           @Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    ApiResponseCall<ResponseBody> reportComment(@Path("type") String commentType,
                                              @Path("value") String commentId,
                                              @Body RequestBody requestBody);

    @POST("user/check_new_maps")
    ApiResponseCall<YQNewMapsModel> userCheckNewMaps(@Body RequestBody requestBody);

    @POST("user/check_exist_maps")
    ApiResponseCall<ResponseBody> userCheckExistMaps(@Body RequestBody requestBody);

    @POST("entry/lists")
    ApiResponseCall<YQEntryListsModel> entryLists(@Body RequestBody requestBody);

    @POST("entry/query")
    ApiResponseCall<YQUserLearntEntriesModel> entryQuery(@Body RequestBody requestBody);



    /**
     * user/entries backs both userEntries and getUserFavoriteEntries. Each reads the reply into a
     * different model, and the body decides which data the server returns.
     */
    @POST("user/entries")
    ApiResponseCall<YQUserLearntEntriesModel> userEntries(@Body RequestBody requestBody);


    @POST("user/entries")
    ApiResponseCall<YQUserFavoriteEntriesModel> getUserFavoriteEntries(@Body RequestBody requestBody);

    /**
     * Same path as entryLists but read into YQUserFavoriteEntriesModel.
     */
    @POST("entry/lists")
    ApiResponseCall<YQUserFavoriteEntriesModel> getFavoriteEntryLists(@Body RequestBody requestBody);

    @POST("exam/log")
    ApiResponseCall<YQExamLogModel> examLog(@Body RequestBody requestBody);

    @POST("user/add_favorite_scene")
    ApiResponseCall<YQResponseSuccessModel> userAddFavoriteScene(@Body RequestBody requestBody);


    @POST("user/delete_favorite_scene")
    ApiResponseCall<YQResponseSuccessModel> userDeleteFavoriteScene(@Body RequestBody requestBody);

    @POST("map/ai_list")
    ApiResponseCall<YQMapAiListModel> mapAiList(@Body RequestBody requestBody);

    @POST("material/live")
    ApiResponseCall<ResponseBody> materialLive(@Body RequestBody requestBody);

    @POST("material/lists")
    ApiResponseCall<YQMaterialListsModel> materialLists(@Body RequestBody requestBody);


    @POST("user/interview_look_analysis")
    ApiResponseCall<YQResponseSuccessModel> userInterviewLookAnalysis(@Body RequestBody requestBody);

    @POST("user/submit2")
    ApiResponseCall<YQUserSubmit2Model> userSubmit2(@Body RequestBody requestBody);

    @POST("user/scene_submit")
    ApiResponseCall<ResponseBody> userSceneSubmit(@Body RequestBody requestBody);

    @POST("textbook/material_query")
    ApiResponseCall<YQTextBookMaterialModel> textbookMaterialQuery(@Body RequestBody requestBody);

    @POST("map/random_exercise_today_log")
    ApiResponseCall<YQRandomExerciseTodayLog> mapRandomExerciseTodayLog(@Body RequestBody requestBody);

    @POST("question/related_qa_comments")
    ApiResponseCall<YQRelatedQACommentsModel> questionRelatedQaComments(@Body RequestBody requestBody);

    @POST("textbook/textbook_feedback")
    ApiResponseCall<ResponseBody> textBookFeedback(@Body RequestBody requestBody);


    @POST("question/query_by_ids")
    ApiResponseCall<YQQuestionQueryModel> questionQueryByIds(@Body RequestBody requestBody);

    @POST("map/query_by_ids")
    ApiResponseCall<YQMapQueryByIdsModel> mapQueryByIds(@Body RequestBody requestBody);

    /**
     * user/exercise serves four methods: setUserExercise, getUserExercise, getUserClearExercise
     * and userExercise. Only the request body tells set, get and clear apart, and each method
     * picks its own response type.
     */
    @POST("user/exercise")
    ApiResponseCall<YQUserGetExerciseModel> getUserExercise(@Body RequestBody requestBody);

    @POST("user/exercise")
    ApiResponseCall<YQResponseSuccessModel> getUserClearExercise(@Body RequestBody requestBody);

    @POST("user/practice_level_question")
    ApiResponseCall<YQMapWriteLevelQuestionModel> userPracticeLevelQuestion(@Body RequestBody requestBody);

    @POST("map/guide")
    ApiResponseCall<YQMapGuideModel> mapGuide(@Body RequestBody requestBody);

    @POST("map/write_level_question")
    ApiResponseCall<YQMapWriteLevelQuestionModel> mapWriteLevelQuestion(@Body RequestBody requestBody);

    @POST("pdf/list")
    ApiResponseCall<YQPdfListInfo> pdfList(@Body RequestBody requestBody);

    @POST("material/query")
    ApiResponseCall<YQMaterialQueryModel> materialQuery(@Body RequestBody requestBody);

    @POST("material/favorite")
    ApiResponseCall<YQResponseSuccessModel> materialFavorite(@Body RequestBody requestBody);

    @POST("product/recent_payment")
    ApiResponseCall<YQRecentPayment> productRecentPayment(@Body RequestBody requestBody);

    @POST("question/parse_feedback_exposure")
    ApiResponseCall<ResponseBody> questionParseFeedbackExposure(@Body RequestBody requestBody);

    @POST("question/parse_feedback")
    ApiResponseCall<ResponseBody> questionParseFeedback(@Body RequestBody requestBody);

    @POST("question/feedback")
    ApiResponseCall<ResponseBody> questionFeedback(@Body RequestBody requestBody);

    @POST("map/feedback")
    ApiResponseCall<YQMapFeedbackModel> mapFeedback(@Body RequestBody requestBody);

    @POST("question/choose_answer")
    ApiResponseCall<YQChooseAnswer> questionChooseAnswer(@Body RequestBody requestBody);


    @POST("user/get_immerse_exercise_progress")
    ApiResponseCall<YQQuestionBankProgressBean> userGetImmerseExerciseProgress(@Body RequestBody requestBody);

    @POST("question/comment_rule")
    ApiResponseCall<YQCommentRule> questionCommentRule(@Body RequestBody requestBody);

    @POST("question/comment_report_reason")
    ApiResponseCall<YQReportReason> questionCommentReportReason(@Body RequestBody requestBody);

    @POST("question/video_parse_feedback")
    ApiResponseCall<ResponseBody> questionVideoParseFeedback(@Body RequestBody requestBody);

    @POST("exam/submit")
    ApiResponseCall<YQExamSubmitModel> examSubmit(@Body RequestBody requestBody);

    @POST("exam/query")
    ApiResponseCall<YQExamQueryModel> examQuery(@Body RequestBody requestBody);

    @POST("user/logs")
    ApiResponseCall<YQUserLogsModel> userLogs(@Body RequestBody requestBody);

    @POST("user/map_rank")
    ApiResponseCall<YQMapRankModel> userMapRank(@Body RequestBody requestBody);

    @POST("user/exercise")
    ApiResponseCall<YQQuestionExerciseModel> userExercise(@Body RequestBody requestBody);

    @POST("user/favorite_question_ids")
    ApiResponseCall<YQUserFavoriteDetailsModel> userFavoriteQuestionIds(@Body RequestBody requestBody);

    @POST("video/query")
    ApiResponseCall<YQQuestionVideoModel> videoQuery(@Body RequestBody requestBody);

    @POST("video/del_comment")
    ApiResponseCall<ResponseBody> videoDelComment(@Body RequestBody requestBody);

    @POST("user/my_favorite_lists")
    ApiResponseCall<YQQuestionBrushCollectBean> userMyFavoriteLists(@Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    ApiResponseCall<YQComment> submitComment(@Path("type") String commentType,
                                           @Path("value") String commentId,
                                           @Body RequestBody request);

    @POST("user/random_practice_submit")
    ApiResponseCall<ResponseBody> userRandomPracticeSubmit(@Body RequestBody requestBody);

    @POST("exam/lists")
    ApiResponseCall<YQExamListsModel> examLists(@Body RequestBody requestBody);

    @POST("user/update_sort_time")
    ApiResponseCall<ResponseBody> userUpdateSortTime(@Body RequestBody requestBody);


    @POST("user/update_entries")
    ApiResponseCall<ResponseBody> userUpdateEntries(@Body RequestBody requestBody);

    @POST("user/submit_status")
    ApiResponseCall<ResponseBody> userSubmitStatus(@Body RequestBody requestBody);

    @POST("user/set_top_time")
    ApiResponseCall<ResponseBody> userSetTopTime(@Body RequestBody requestBody);

    @POST("exam/province_segment_list")
    ApiResponseCall<YQExamProvinces> examProvinceSegmentList(@Body RequestBody requestBody);

    @POST("material/buy")
    ApiResponseCall<ResponseBody> materialBuy(@Body RequestBody requestBody);

    @POST("user/unlock_level")
    ApiResponseCall<ResponseBody> userUnlockLevel(@Body RequestBody requestBody);

    @POST("user/error_detail")
    ApiResponseCall<YQUserErrorDetailsModel> userErrorDetail(@Body RequestBody requestBody);

    @POST("user/recited_lists")
    ApiResponseCall<YQReciteSummaryModel> userRecitedLists(@Body RequestBody requestBody);

    @POST("user/recite_summary")
    ApiResponseCall<YQReciteSummaryModel> userReciteSummary(@Body RequestBody requestBody);

    @POST("map/submit_feedback")
    ApiResponseCall<ResponseBody> mapSubmitFeedback(@Body RequestBody requestBody);

    @POST("material/my_favorite")
    ApiResponseCall<YQMaterialMyFavorite> materialMyFavorite(@Body RequestBody requestBody);

    @POST("textbook/textbook_feedback_exposure")
    ApiResponseCall<ResponseBody> textbookFeedbackExposure(@Body RequestBody requestBody);

    @POST("exam/province_segment_query")
    ApiResponseCall<YQExamListsModel> examProvinceSegmentQuery(@Body RequestBody requestBody);

    @POST("user/get_recite_level")
    ApiResponseCall<YQGetReciteLevel> userGetReciteLevel(@Body RequestBody requestBody);

    @POST("user/delete_map_submit_log_scene")
    ApiResponseCall<YQResponseSuccessModel> userDeleteMapSubmitLogScene(@Body RequestBody requestBody);

    @POST("map/user_level_feedback")
    ApiResponseCall<ResponseBody> mapUserLevelFeedback(@Body RequestBody requestBody);

    @POST("user/recite_map_progress")
    ApiResponseCall<YQRecitePlanProgressBean> userReciteMapProgress(@Body RequestBody requestBody);

    @POST("user/recite_submit")
    ApiResponseCall<ResponseBody> userReciteSubmit(@Body RequestBody requestBody);

    @POST("question/group_difficulty_statistics")
    ApiResponseCall<YQGroupDifficultyStatistics> questionGroupDifficultyStatistics(@Body RequestBody requestBody);

    @POST("map/exercise_random_question")
    ApiResponseCall<YQQuestionQueryModel> mapExerciseRandomQuestion(@Body RequestBody requestBody);

    @POST("map/random_exercise_chapter_statistics")
    ApiResponseCall<YQChapterStatistics> mapRandomExerciseChapterStatistics(@Body RequestBody requestBody);
}
