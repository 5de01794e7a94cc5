/*
 * Declares the HTTP POST calls for maps, questions, entries, materials, exams, comments and user
 * progress, which Retrofit turns into a working client. Each method takes a ready-built OkHttp
 * RequestBody, posts it to a path relative to the client's base URL, and returns an RxJava
 * Observable of the converted reply model or, for some calls, the raw ResponseBody. Several paths
 * are declared more than once with different return types, so the method a caller picks decides
 * how the same reply is read. The comment methods build their whole path from two caller-supplied
 * segments. Retrofit percent-encodes slashes in those segments and rejects a null one.
 */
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

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit creates the implementation from these annotations at runtime. Each returned Observable
 * is cold: no request goes out until it is subscribed, and every new subscription sends the
 * request again.
 */
public interface YQMapApiService {

    /**
     * Shares map/lists with mapLists, so the two send identical requests. Only the reply type
     * differs, YQUserMapsModel here and YQMapListsModel there, and it decides which model the same
     * reply is converted into.
     */
    @POST("map/lists")
    Observable<YQUserMapsModel> getVouchMapLists(@Body RequestBody requestBody);

    @POST("map/lists")
    Observable<YQMapListsModel> mapLists(@Body RequestBody requestBody);

    @POST("map/query")
    Observable<YQMapQueryModel> mapQuery(@Body RequestBody requestBody);

    @POST("map/practice")
    Observable<YQMapPracticeModel> mapPractice(@Body RequestBody requestBody);

    @POST("map/chapter_rank")
    Observable<YQMapChapterRankModel> mapChapterRank(@Body RequestBody requestBody);

    @POST("map/level_questions")
    Observable<YQMapLevelQuestions> mapLevelQuestions(@Body RequestBody requestBody);

    /**
     * Returns the same model type as userFavoriteDetails and userFavoriteQuestionIds, though each
     * posts to its own path.
     */
    @POST("map/level_favorite")
    Observable<YQUserFavoriteDetailsModel> mapLevelFavorite(@Body RequestBody requestBody);

    /**
     * Its reply type is shared with mapRoundLevelQuestion, questionQueryByIds and
     * mapExerciseRandomQuestion, so code that consumes YQQuestionQueryModel can take the result of
     * any of these four calls.
     */
    @POST("question/query")
    Observable<YQQuestionQueryModel> questionQuery(@Body RequestBody requestBody);

    @POST("map/refresh")
    Observable<YQMapRefreshModel> mapRefresh(@Body RequestBody requestBody);

    @POST("user/error_count")
    Observable<YQMapUserErrorCountModel> userErrorCount(@Body RequestBody requestBody);

    @POST("user/error_list2")
    Observable<YQUserErrorListModel> userErrorList2(@Body RequestBody requestBody);

    /**
     * Replies with the shared YQResponseSuccessModel rather than updated data, as do the other
     * delete, favourite-scene and mapUsed calls here.
     */
    @POST("user/delete_error")
    Observable<YQResponseSuccessModel> userDeleteError(@Body RequestBody requestBody);

    @POST("user/log_details")
    Observable<YQUserLogDetailsModel> userLogDetails(@Body RequestBody requestBody);

    @POST("map/used")
    Observable<YQResponseSuccessModel> mapUsed(@Body RequestBody requestBody);


    @POST("user/add_map")
    Observable<YQUserAddMapModel> userAddMap(@Body RequestBody requestBody);

    @POST("user/delete_map")
    Observable<YQResponseSuccessModel> userDeleteMap(@Body RequestBody requestBody);

    /**
     * The purchase reply is read as YQOrderGetModel from the order package, not as a map model.
     */
    @POST("user/buy_map")
    Observable<YQOrderGetModel> userBuyMap(@Body RequestBody requestBody);

    @POST("user/favorite_details")
    Observable<YQUserFavoriteDetailsModel> userFavoriteDetails(@Body RequestBody requestBody);

    /**
     * user/exercise is declared four times: here, getUserExercise, getUserClearExercise and
     * userExercise. All four post a RequestBody to the same path, so the requests differ only in
     * the body the caller builds, and the replies differ only in the model each method converts
     * them into.
     */
    @POST("user/exercise")
    Observable<YQResponseSuccessModel> setUserExercise(@Body RequestBody requestBody);

    /**
     * Reads its reply as YQSubmitLogs, while the sibling random-exercise calls for today's log and
     * chapter statistics each have their own model type.
     */
    @POST("map/random_exercise_history_log")
    Observable<YQSubmitLogs> mapRandomExerciseHistoryLog(@Body RequestBody requestBody);

    /**
     * Returns the raw ResponseBody unconverted. The caller must read and close it, because OkHttp
     * keeps the connection until the body is closed.
     */
    @POST("map/related_ad")
    Observable<ResponseBody> mapRelatedAd(@Body RequestBody requestBody);

    @POST("map/round_level_question")
    Observable<YQQuestionQueryModel> mapRoundLevelQuestion(@Body RequestBody requestBody);

    /**
     * Posts to the same map/related_ad path with the same raw ResponseBody type as mapRelatedAd,
     * so the two methods send identical requests.
     */
    @POST("map/related_ad")
    Observable<ResponseBody> getNewMapRelateAd(@Body RequestBody requestBody);

    @POST("map/entry_groups")
    Observable<YQMapEntryGroupsModel> mapEntryGroups(@Body RequestBody requestBody);

    /**
     * map/entry_groups is also declared by mapEntryGroups. This variant reads the same reply as
     * YQUserFavoriteEntriesModel, the type also returned by getUserFavoriteEntries and
     * getFavoriteEntryLists.
     */
    @POST("map/entry_groups")
    Observable<YQUserFavoriteEntriesModel> getFavoriteEntryGroups(@Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    Observable<YQComments> comments(@Path("type") String type,
                                       @Path("value") String invitationId,
                                       @Body RequestBody requestBody);

    /**
     * Adds three request headers, CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT, each with value
     * 10, to this call only. OkHttp gives these header names no meaning on its own, so they change
     * timing only if the client reads them.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("user/my_maps")
    Observable<YQUserMapsModel> userMyMaps(@Body RequestBody requestBody);

    /**
     * Shares YQUserAddMapModel with userAddMap, so one handler can process the reply of either add
     * path.
     */
    @POST("user/add_map_by_vip")
    Observable<YQUserAddMapModel> userAddMapByVip(@Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    Observable<ResponseBody> singleComment(@Path("type") String commentType,
                                              @Path("value") String commentId,
                                              @Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    Observable<ResponseBody> likeComments(@Path("type") String commentType,
                                             @Path("value") String commentId,
                                             @Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    Observable<ResponseBody> delComment(@Path("type") String commentType,
                                           @Path("value") String commentId,
                                           @Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    Observable<ResponseBody> reportComment(@Path("type") String commentType,
                                              @Path("value") String commentId,
                                              @Body RequestBody requestBody);

    @POST("user/check_new_maps")
    Observable<YQNewMapsModel> userCheckNewMaps(@Body RequestBody requestBody);

    /**
     * Unlike userCheckNewMaps, which gets YQNewMapsModel, this check returns the raw body for the
     * caller to parse and close.
     */
    @POST("user/check_exist_maps")
    Observable<ResponseBody> userCheckExistMaps(@Body RequestBody requestBody);

    @POST("entry/lists")
    Observable<YQEntryListsModel> entryLists(@Body RequestBody requestBody);

    /**
     * entry/query and userEntries both produce YQUserLearntEntriesModel, though they hit different
     * paths.
     */
    @POST("entry/query")
    Observable<YQUserLearntEntriesModel> entryQuery(@Body RequestBody requestBody);



    @POST("user/entries")
    Observable<YQUserLearntEntriesModel> userEntries(@Body RequestBody requestBody);


    /**
     * Same user/entries path as userEntries, but converted into YQUserFavoriteEntriesModel; the
     * request itself cannot tell the server which model the caller expects.
     */
    @POST("user/entries")
    Observable<YQUserFavoriteEntriesModel> getUserFavoriteEntries(@Body RequestBody requestBody);

    /**
     * Duplicates the entry/lists path of entryLists with the favourites model type instead of
     * YQEntryListsModel.
     */
    @POST("entry/lists")
    Observable<YQUserFavoriteEntriesModel> getFavoriteEntryLists(@Body RequestBody requestBody);

    @POST("exam/log")
    Observable<YQExamLogModel> examLog(@Body RequestBody requestBody);

    @POST("user/add_favorite_scene")
    Observable<YQResponseSuccessModel> userAddFavoriteScene(@Body RequestBody requestBody);


    /**
     * Counterpart of userAddFavoriteScene; both return only the generic success model.
     */
    @POST("user/delete_favorite_scene")
    Observable<YQResponseSuccessModel> userDeleteFavoriteScene(@Body RequestBody requestBody);

    @POST("map/ai_list")
    Observable<YQMapAiListModel> mapAiList(@Body RequestBody requestBody);

    @POST("material/live")
    Observable<ResponseBody> materialLive(@Body RequestBody requestBody);

    @POST("material/lists")
    Observable<YQMaterialListsModel> materialLists(@Body RequestBody requestBody);


    @POST("user/interview_look_analysis")
    Observable<YQResponseSuccessModel> userInterviewLookAnalysis(@Body RequestBody requestBody);

    @POST("user/submit2")
    Observable<YQUserSubmit2Model> userSubmit2(@Body RequestBody requestBody);

    /**
     * Unlike userSubmit2, which converts its reply into YQUserSubmit2Model, this submit returns
     * the raw body.
     */
    @POST("user/scene_submit")
    Observable<ResponseBody> userSceneSubmit(@Body RequestBody requestBody);

    @POST("textbook/material_query")
    Observable<YQTextBookMaterialModel> textbookMaterialQuery(@Body RequestBody requestBody);

    @POST("map/random_exercise_today_log")
    Observable<YQRandomExerciseTodayLog> mapRandomExerciseTodayLog(@Body RequestBody requestBody);

    @POST("question/related_qa_comments")
    Observable<YQRelatedQACommentsModel> questionRelatedQaComments(@Body RequestBody requestBody);

    /**
     * Returns the raw body, as does textbookFeedbackExposure on its own path.
     */
    @POST("textbook/textbook_feedback")
    Observable<ResponseBody> textBookFeedback(@Body RequestBody requestBody);


    @POST("question/query_by_ids")
    Observable<YQQuestionQueryModel> questionQueryByIds(@Body RequestBody requestBody);

    /**
     * Pairs with questionQueryByIds: both look records up by a list of ids, but each has its own
     * path and reply type.
     */
    @POST("map/query_by_ids")
    Observable<YQMapQueryByIdsModel> mapQueryByIds(@Body RequestBody requestBody);

    @POST("user/exercise")
    Observable<YQUserGetExerciseModel> getUserExercise(@Body RequestBody requestBody);

    /**
     * The fourth user/exercise declaration. It reads the reply only as the generic success model,
     * so callers cannot get exercise data from it.
     */
    @POST("user/exercise")
    Observable<YQResponseSuccessModel> getUserClearExercise(@Body RequestBody requestBody);

    @POST("user/practice_level_question")
    Observable<YQMapWriteLevelQuestionModel> userPracticeLevelQuestion(@Body RequestBody requestBody);

    @POST("map/guide")
    Observable<YQMapGuideModel> mapGuide(@Body RequestBody requestBody);

    /**
     * Shares YQMapWriteLevelQuestionModel with userPracticeLevelQuestion, although the paths live
     * under map and user respectively.
     */
    @POST("map/write_level_question")
    Observable<YQMapWriteLevelQuestionModel> mapWriteLevelQuestion(@Body RequestBody requestBody);

    @POST("pdf/list")
    Observable<YQPdfListInfo> pdfList(@Body RequestBody requestBody);

    @POST("material/query")
    Observable<YQMaterialQueryModel> materialQuery(@Body RequestBody requestBody);

    @POST("material/favorite")
    Observable<YQResponseSuccessModel> materialFavorite(@Body RequestBody requestBody);

    @POST("product/recent_payment")
    Observable<YQRecentPayment> productRecentPayment(@Body RequestBody requestBody);

    @POST("question/parse_feedback_exposure")
    Observable<ResponseBody> questionParseFeedbackExposure(@Body RequestBody requestBody);

    @POST("question/parse_feedback")
    Observable<ResponseBody> questionParseFeedback(@Body RequestBody requestBody);

    @POST("question/feedback")
    Observable<ResponseBody> questionFeedback(@Body RequestBody requestBody);

    /**
     * The reply model is Parcelable, so the result can be placed in a Bundle or Intent without
     * conversion.
     */
    @POST("map/feedback")
    Observable<YQMapFeedbackModel> mapFeedback(@Body RequestBody requestBody);

    @POST("question/choose_answer")
    Observable<YQChooseAnswer> questionChooseAnswer(@Body RequestBody requestBody);


    @POST("user/get_immerse_exercise_progress")
    Observable<YQQuestionBankProgressBean> userGetImmerseExerciseProgress(@Body RequestBody requestBody);

    @POST("question/comment_rule")
    Observable<YQCommentRule> questionCommentRule(@Body RequestBody requestBody);

    @POST("question/comment_report_reason")
    Observable<YQReportReason> questionCommentReportReason(@Body RequestBody requestBody);

    @POST("question/video_parse_feedback")
    Observable<ResponseBody> questionVideoParseFeedback(@Body RequestBody requestBody);

    @POST("exam/submit")
    Observable<YQExamSubmitModel> examSubmit(@Body RequestBody requestBody);

    @POST("exam/query")
    Observable<YQExamQueryModel> examQuery(@Body RequestBody requestBody);

    @POST("user/logs")
    Observable<YQUserLogsModel> userLogs(@Body RequestBody requestBody);

    @POST("user/map_rank")
    Observable<YQMapRankModel> userMapRank(@Body RequestBody requestBody);

    /**
     * Yet another reading of user/exercise, here into YQQuestionExerciseModel.
     */
    @POST("user/exercise")
    Observable<YQQuestionExerciseModel> userExercise(@Body RequestBody requestBody);

    /**
     * Although the path names question ids, the reply is converted into the same
     * YQUserFavoriteDetailsModel as the favourite-details calls.
     */
    @POST("user/favorite_question_ids")
    Observable<YQUserFavoriteDetailsModel> userFavoriteQuestionIds(@Body RequestBody requestBody);

    @POST("video/query")
    Observable<YQQuestionVideoModel> videoQuery(@Body RequestBody requestBody);

    @POST("video/del_comment")
    Observable<ResponseBody> videoDelComment(@Body RequestBody requestBody);

    @POST("user/my_favorite_lists")
    Observable<YQQuestionBrushCollectBean> userMyFavoriteLists(@Body RequestBody requestBody);

    /**
     * commentType 评论类型
     * commentId 评论ID
     */
    @POST("{type}/{value}")
    Observable<YQComment> submitComment(@Path("type") String commentType,
                                           @Path("value") String commentId,
                                           @Body RequestBody request);

    @POST("user/random_practice_submit")
    Observable<ResponseBody> userRandomPracticeSubmit(@Body RequestBody requestBody);

    @POST("exam/lists")
    Observable<YQExamListsModel> examLists(@Body RequestBody requestBody);

    @POST("user/update_sort_time")
    Observable<ResponseBody> userUpdateSortTime(@Body RequestBody requestBody);


    @POST("user/update_entries")
    Observable<ResponseBody> userUpdateEntries(@Body RequestBody requestBody);

    @POST("user/submit_status")
    Observable<ResponseBody> userSubmitStatus(@Body RequestBody requestBody);

    @POST("user/set_top_time")
    Observable<ResponseBody> userSetTopTime(@Body RequestBody requestBody);

    @POST("exam/province_segment_list")
    Observable<YQExamProvinces> examProvinceSegmentList(@Body RequestBody requestBody);

    @POST("material/buy")
    Observable<ResponseBody> materialBuy(@Body RequestBody requestBody);

    @POST("user/unlock_level")
    Observable<ResponseBody> userUnlockLevel(@Body RequestBody requestBody);

    @POST("user/error_detail")
    Observable<YQUserErrorDetailsModel> userErrorDetail(@Body RequestBody requestBody);

    @POST("user/recited_lists")
    Observable<YQReciteSummaryModel> userRecitedLists(@Body RequestBody requestBody);

    /**
     * Shares YQReciteSummaryModel with userRecitedLists.
     */
    @POST("user/recite_summary")
    Observable<YQReciteSummaryModel> userReciteSummary(@Body RequestBody requestBody);

    @POST("map/submit_feedback")
    Observable<ResponseBody> mapSubmitFeedback(@Body RequestBody requestBody);

    @POST("material/my_favorite")
    Observable<YQMaterialMyFavorite> materialMyFavorite(@Body RequestBody requestBody);

    @POST("textbook/textbook_feedback_exposure")
    Observable<ResponseBody> textbookFeedbackExposure(@Body RequestBody requestBody);

    /**
     * Reads its reply into YQExamListsModel, the same type examLists returns.
     */
    @POST("exam/province_segment_query")
    Observable<YQExamListsModel> examProvinceSegmentQuery(@Body RequestBody requestBody);

    @POST("user/get_recite_level")
    Observable<YQGetReciteLevel> userGetReciteLevel(@Body RequestBody requestBody);

    @POST("user/delete_map_submit_log_scene")
    Observable<YQResponseSuccessModel> userDeleteMapSubmitLogScene(@Body RequestBody requestBody);

    @POST("map/user_level_feedback")
    Observable<ResponseBody> mapUserLevelFeedback(@Body RequestBody requestBody);

    @POST("user/recite_map_progress")
    Observable<YQRecitePlanProgressBean> userReciteMapProgress(@Body RequestBody requestBody);

    /**
     * Returns the raw body, unlike userReciteMapProgress, whose reply becomes
     * YQRecitePlanProgressBean.
     */
    @POST("user/recite_submit")
    Observable<ResponseBody> userReciteSubmit(@Body RequestBody requestBody);

    @POST("question/group_difficulty_statistics")
    Observable<YQGroupDifficultyStatistics> questionGroupDifficultyStatistics(@Body RequestBody requestBody);

    @POST("map/exercise_random_question")
    Observable<YQQuestionQueryModel> mapExerciseRandomQuestion(@Body RequestBody requestBody);

    /**
     * One of three random-exercise calls under map, next to the today and history log calls, each
     * with a distinct reply type.
     */
    @POST("map/random_exercise_chapter_statistics")
    Observable<YQChapterStatistics> mapRandomExerciseChapterStatistics(@Body RequestBody requestBody);
}
