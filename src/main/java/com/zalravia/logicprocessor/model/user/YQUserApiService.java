/*
 * Declares a Retrofit service interface: each method describes one HTTP call and returns an RxJava
 * Observable of the reply. All but two methods are POSTs that take a caller-built OkHttp
 * RequestBody, so the caller decides the JSON sent. The reply is either decoded into a model class
 * or returned as a raw ResponseBody for the caller to read. Several calls share one model type, so
 * changing such a class changes every call that returns it. The last group differs: its calls
 * carry a caller-supplied URL_HOST_TYPE header and take their paths, full URLs, signatures or
 * tokens as arguments.
 */
package com.zalravia.logicprocessor.model.user;

import com.zalravia.logicprocessor.model.activitys.api.YQActivityListsModel;
import com.zalravia.logicprocessor.model.learncard.YQCardSetBean;
import com.zalravia.logicprocessor.model.mission.YQUserMapsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMaterialQueryModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.logicprocessor.model.order.YQOrderGetModel;
import com.zalravia.logicprocessor.model.order.YQVipPrivilegeModel;
import com.zalravia.logicprocessor.model.order.YQVipPrivilegeProductModel;
import com.zalravia.logicprocessor.model.order.YQVipSignDetailModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * 用户账号服务相关的接口
 */

public interface YQUserApiService {

    /**
     * 短信验证登录
     */
    @POST("user/sms_verify")
    Observable<YQUserLogin> userSmsVerify(@Body RequestBody jsonStr);

    /**
     * 注册
     *
     * @param jsonStr 注册json数据
     */
    @POST("user/register")
    Observable<YQUserSmsReceive> userRegister(@Body RequestBody jsonStr);

    /**
     * 密码登录
     */
    @POST("user/login")
    Observable<YQUserLogin> userLogin(@Body RequestBody data);

    /**
     * Returns the raw ResponseBody, so the caller reads and interprets the reply itself; no model
     * is decoded for this call.
     */
    @POST("user/login_out")
    Observable<ResponseBody> userLoginOut(@Body RequestBody data);

    /**
     * 获取短信验证码
     */
    @POST("user/sms_send_code")
    Observable<YQUserSmsReceive> userSmsSendCode(@Body RequestBody jsonStr);


    /**
     * 闪验登录接口
     */
    @POST("user/flash_login")
    Observable<YQUserLogin> userFlashLogin(@Body RequestBody jsonStr);


    /**
     * 忘记密码
     *
     * @param jsonStr 传入手机号和重置密码的验证码
     */
    @POST("user/forget_password")
    Observable<YQUserSmsReceive> userForgetPassword(@Body RequestBody jsonStr);

    /**
     * 忘记密码：校验短信验证码
     */
    @POST("user/forget_password_verify")
    Observable<YQUserSmsReceive> userForgetPasswordVerify(@Body RequestBody jsonStr);

    /**
     * 忘记密码：用验证码设置新密码
     */
    @POST("user/forget_password_reset")
    Observable<YQUserSmsReceive> userForgetPasswordReset(@Body RequestBody jsonStr);

    /**
     * 获取用户信息接口
     */
    @POST("user/get")
    Observable<YQUserLogin> userGet(@Body RequestBody jsonStr);

    /**
     * 获取测评状态
     */
    @POST("user/all_assess")
    Observable<YQAllAssessModel> userAllAssess(@Body RequestBody jsonStr);

    /**
     * 更新用户信息
     */
    @POST("user/update")
    Observable<ResponseBody> userUpdate(@Body RequestBody jsonStr);

    /**
     * Raw reply like userUpdate above; both send the caller's RequestBody as is.
     */
    @POST("user/save_user_extend")
    Observable<ResponseBody> userSaveUserExtend(@Body RequestBody jsonStr);

    /**
     * 更新密码
     */
    @POST("user/update_password")
    Observable<ResponseBody> userUpdatePassword(@Body RequestBody jsonStr);

    /**
     * 发送用户反馈
     */
    @POST("user/send_feedback")
    Observable<ResponseBody> userSendFeedback(@Body RequestBody jsonStr);

    /**
     * Decoded into YQFeedbackList, while userSendFeedback above only returns a raw body.
     */
    @POST("user/my_feedback")
    Observable<YQFeedbackList> userMyfeedback(@Body RequestBody jsonStr);

    /**
     * 点赞
     */
    @POST("library/article_like")
    Observable<ResponseBody> libraryArticleLike(@Body RequestBody jsonStr);

    /**
     * 上传用户头像
     */
    @POST("user/update_photo")
    Observable<ResponseBody> userUpdatePhoto(@Body RequestBody jsonStr);

    /**
     * 分享之后调用的接口
     */
    @POST("user/share")
    Observable<ResponseBody> userShare(@Body RequestBody jsonStr);

    /**
     * Raw reply; the method name starts with an upper-case letter and must be called exactly as
     * written.
     */
    @POST("user/read_policy")
    Observable<ResponseBody> UserReadPolicy(@Body RequestBody jsonStr);

    /**
     * 用户收藏的视频
     */
    @POST("video/my_collect")
    Observable<YQCollectVideoModel> videoMyCollect(@Body RequestBody jsonStr);

    /**
     * 获取VIP状态信息
     */
    @POST("user/get_vip")
    Observable<YQVIPStatusModel> userGetVip(@Body RequestBody jsonStr);

    /**
     * Reuses YQOrderGetModel from the order package as its reply type, so edits to that class also
     * affect this call.
     */
    @POST("user/add_vip")
    Observable<YQOrderGetModel> userAddVip(@Body RequestBody jsonStr);

    /**
     * Raw reply; no model type is decoded.
     */
    @POST("user/add_voucher")
    Observable<ResponseBody> userAddVoucher(@Body RequestBody jsonStr);

    /**
     * Reply decoded into YQVIPBuyListModel.
     */
    @POST("vip/buy_list")
    Observable<YQVIPBuyListModel> vipBuyList(@Body RequestBody jsonStr);

    /**
     * Decoded into YQAssessHistoryInfoModel; the detail call below asks for a different type.
     */
    @POST("user/assess_history")
    Observable<YQAssessHistoryInfoModel> userAssessHistory(@Body RequestBody jsonStr);

    /**
     * Typed as org.json JSONObject rather than a Gson model, so the installed converter must be
     * able to produce that type for this call to succeed.
     */
    @POST("user/assess_history_detail")
    Observable<JSONObject> userAssessHistoryDetail(@Body RequestBody jsonStr);

    /**
     * 删除脑图收藏记录
     */
    @POST("user/delete_maps")
    Observable<ResponseBody> userDeleteMaps(@Body RequestBody jsonStr);

    /**
     * 获取现场照片
     */
    @POST("user/get_scene_photo")
    Observable<ResponseBody> userGetScenePhoto(@Body RequestBody jsonStr);

    /**
     * 错题知识点目录树
     */
    @POST("user/error_knowledge_tree")
    Observable<YQUserErrorKnowledgeTreeModel> userErrorKnowledgeTree(@Body RequestBody jsonStr);

    /**
     * Decoded into YQUserBlockList; userSetBlock below returns only a raw body.
     */
    @POST("user/block_list")
    Observable<YQUserBlockList> userBlockList(@Body RequestBody jsonStr);

    @POST("user/set_block")
    Observable<ResponseBody> userSetBlock(@Body RequestBody jsonStr);

    /**
     * Shares YQUserWriteFavoriteTreeModel with userWriteFavoriteTree further down, so both replies
     * are read with the same field layout.
     */
    @POST("user/map_favorite_tree")
    Observable<YQUserWriteFavoriteTreeModel> userMapFavoriteTree(@Body RequestBody jsonStr);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL that the relative paths around it keep.
     */
    @POST("/user/interview_map_favorite_count")
    Observable<YQUserInterviewFavoriteCountModel> userInterviewMapFavoriteCount(@Body RequestBody jsonStr);

    /**
     * Same root-relative resolution as the count call above.
     */
    @POST("/user/interview_map_favorite_detail")
    Observable<YQUserInterviewFavoriteDetailsModel> userInterviewMapFavoriteDetail(@Body RequestBody jsonStr);

    /**
     * 今日错题数信息
     */
    @POST("user/today_error_count_info")
    Observable<YQTodayErrorModel> userTodayErrorCountInfo(@Body RequestBody jsonStr);

    /**
     * Decoded into YQUserMessageSms; the matching user/set_message_sms call returns a raw body.
     */
    @POST("user/get_message_sms")
    Observable<YQUserMessageSms> userGetMessageSms(@Body RequestBody jsonStr);

    /**
     * 按时间倒序获取笔记
     */
    @POST("question/get_note_time_desc")
    Observable<YQLatestEntity.NoteBookBeanModel> questionGetNoteTimeDesc(@Body RequestBody jsonStr);

    /**
     * 习题详情页面-新增笔记
     */
    @POST("question/add_note")
    Observable<YQAddNoteEntity.BodyBean> questionAddNote(@Body RequestBody jsonStr);

    /**
     * 习题详情页面-更新笔记
     */
    @POST("question/update_note")
    Observable<YQAddNoteEntity.BodyBean> questionUpdateNote(@Body RequestBody jsonStr);

    /**
     * 删除笔记
     */
    @POST("question/del_note")
    Observable<ResponseBody> questionDelNote(@Body RequestBody jsonStr);

    /**
     * 根据 id 获取知识点
     */
    @POST("question/get_knowledge_by_ids")
    Observable<YQKnowLedgesEntity.BodyBean> questionGetKnowledgeByIds(@Body RequestBody jsonStr);

    /**
     * 错题导出
     */
    @POST("user/question_export")
    Observable<ResponseBody> userQuestionExport(@Body RequestBody jsonStr);

    /**
     * Decoded into YQNoviceActivityStatsModel.
     */
    @POST("user/novice_activity_stats")
    Observable<YQNoviceActivityStatsModel> userNoviceActivityStats(@Body RequestBody jsonStr);

    /**
     * Decoded into YQActivityJumpAssesslModel; the class name is used as written.
     */
    @POST("user/activity_jump_assess")
    Observable<YQActivityJumpAssesslModel> userActivityJumpAssess(@Body RequestBody body);

    /**
     * Reply read into YQActivityListsModel from the activitys.api package.
     */
    @POST("activity/get_by_ids")
    Observable<YQActivityListsModel> activityGetByIds(@Body RequestBody body);

    /**
     * 用户设置位置
     */
    @POST("user/set_location")
    Observable<ResponseBody> userSetLocation(@Body RequestBody body);

    /**
     * Raw reply.
     */
    @POST("user/service_agreement")
    Observable<ResponseBody> userServiceAgreement(@Body RequestBody body);

    /**
     * Raw reply.
     */
    @POST("user/set_personal_info_log")
    Observable<ResponseBody> userSetPersonalInfoLog(@Body RequestBody body);

    /**
     * 设备相关接口
     */
    @POST("device/get")
    Observable<YQUserDeviceGet> deviceGet(@Body RequestBody body);

    /**
     * 设备静默登录相关接口
     */
    @POST("device/login")
    Observable<YQUserLogin> deviceLogin(@Body RequestBody body);

    /**
     * Decodes into YQUserLogin, the same type returned by userSmsVerify, userLogin,
     * userFlashLogin, userGet and deviceLogin, so a field added there appears in all six replies.
     */
    @POST("user/receive_device_data")
    Observable<YQUserLogin> userReceiveDeviceData(@Body RequestBody body);

    /**
     * 设备信息上报
     */
    @POST("common/send_device_id")
    Observable<ResponseBody> commonSendDeviceId(@Body RequestBody body);

    /**
     * Same path as getSpecialConfigsList below; the two differ only in the class the reply is read
     * into, YQSpecialConfigs here.
     */
    @POST("special/configs")
    Observable<YQSpecialConfigs> specialConfigs(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/unsign")
    Observable<ResponseBody> userUnSign(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/recovery_cold_data")
    Observable<ResponseBody> userRecoveryColdData(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/cancel_user_verify")
    Observable<ResponseBody> userCancelUserVerify(@Body RequestBody data);


    //---------------------实名认证相关接口 start-----------------------//

    @POST("user/check_have_course")
    Observable<ResponseBody> userCheckHaveCourse(@Body RequestBody data);

    /**
     * Decoded into YQCheckMyPending.
     */
    @POST("user/check_my_pending")
    Observable<YQCheckMyPending> userCheckMyPending(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/verify_phone")
    Observable<ResponseBody> userVerifyPhone(@Body RequestBody data);

    /**
     * Returns YQUserSmsReceive, the same model as register, SMS code sending and the three
     * forget-password steps.
     */
    @POST("user/change_phone")
    Observable<YQUserSmsReceive> userChangePhone(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/verify")
    Observable<ResponseBody> userVerify(@Body RequestBody data);

    //---------------------实名认证相关接口 end-----------------------//


    @POST("user/del_address")
    Observable<ResponseBody> userDelAddress(@Body RequestBody data);

    /**
     * Raw reply, like the other address-changing calls around it.
     */
    @POST("user/insert_address")
    Observable<ResponseBody> userInsertAddress(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/set_default_address")
    Observable<ResponseBody> userSetDefaultAddress(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/save_express")
    Observable<ResponseBody> userSaveExpress(@Body RequestBody data);

    /**
     * Decoded into YQMyAddress.
     */
    @POST("user/my_address")
    Observable<YQMyAddress> userMyAddress(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/save_info")
    Observable<ResponseBody> userSaveInfo(@Body RequestBody data);

    /**
     * Decoded into YQInstructionModel, while the list call below uses YQInstructionsList.
     */
    @POST("user/instructions_detail")
    Observable<YQInstructionModel> userInstructionsDetail(@Body RequestBody data);

    /**
     * Decoded into YQInstructionsList.
     */
    @POST("user/instructions")
    Observable<YQInstructionsList> userInstructions(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/set_message_sms")
    Observable<ResponseBody> userSetMessageSms(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/upload_scene_photo")
    Observable<ResponseBody> userUploadScenePhoto(@Body RequestBody data);

    /**
     * Same reply type as userMapFavoriteTree above.
     */
    @POST("user/write_favorite_tree")
    Observable<YQUserWriteFavoriteTreeModel> userWriteFavoriteTree(@Body RequestBody data);

    /**
     * Decoded into YQUserNoteKnowledgeTreeModel.
     */
    @POST("user/note_knowledge_tree")
    Observable<YQUserNoteKnowledgeTreeModel> userNoteKnowledgeTree(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/set_top_time")
    Observable<ResponseBody> userSetTopTime(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/switch_target")
    Observable<ResponseBody> userSwitchTarget(@Body RequestBody data);

    /**
     * Reuses YQQuestionQueryModel from the mission api package.
     */
    @POST("user/question_export_detail")
    Observable<YQQuestionQueryModel> userQuestionExportDetail(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/question_export_check")
    Observable<ResponseBody> userQuestionExportCheck(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("user/set_user_choose_log")
    Observable<ResponseBody> userSetUserChooseLog(@Body RequestBody data);

    // 特殊学员相关接口
    @POST("special/configs")
    Observable<YQSpecialConfigsList> getSpecialConfigsList(@Body RequestBody data);

    // 投放新增接口部分

    @POST("meta/idfa")
    Observable<ResponseBody> metaIDFA(@Body RequestBody data);

    /**
     * Retrofit sends the three colon-separated entries as static request headers named
     * CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT, each with value 10. They don't change
     * OkHttp's client timeouts unless something in the client chain reads them.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("library/my_materials")
    Observable<ResponseBody> libraryMyMaterials(@Body RequestBody data);

    /**
     * Shares YQLibraryRecordsList with libraryLists below.
     */
    @POST("library/records")
    Observable<YQLibraryRecordsList> libraryRecords(@Body RequestBody data);


    /**
     * Decoded into YQLibraryArticleBean.
     */
    @POST("library/article_query")
    Observable<YQLibraryArticleBean> libraryArticleQuery(@Body RequestBody data);

    /**
     * Decoded into YQLibraryTabs.
     */
    @POST("library/tabs")
    Observable<YQLibraryTabs> libraryTabs(@Body RequestBody data);

    /**
     * Same reply type as libraryRecords above.
     */
    @POST("library/lists")
    Observable<YQLibraryRecordsList> libraryLists(@Body RequestBody data);

    /**
     * Raw reply.
     */
    @POST("material/submit_learn_progress")
    Observable<ResponseBody> materialSubmitLearnProgress(@Body RequestBody data);

    /**
     * Same three timeout headers; the reply is read into YQCardSetBean from the learncard package.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("library/material_list")
    Observable<YQCardSetBean> libraryMaterialList(@Body RequestBody data);

    /**
     * Same timeout headers; raw reply.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("library/material_move")
    Observable<ResponseBody> libraryMaterialMove(@Body RequestBody data);

    /**
     * Same timeout headers; raw reply, unlike materialQuery below, which decodes a model.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    @POST("library/material_query")
    Observable<ResponseBody> libraryMaterialQuery(@Body RequestBody data);

    /**
     * No timeout headers here, so only the client's own settings apply.
     */
    @POST("library/add_material")
    Observable<ResponseBody> libraryAddMaterial(@Body RequestBody data);

    /**
     * Raw reply, no timeout headers.
     */
    @POST("library/del_material")
    Observable<ResponseBody> libraryDelMaterial(@Body RequestBody data);


    @POST("user/question_export_get_limit")
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    Observable<YQErrorExportLimitBean> userQuestionExportGetLimit(@Body RequestBody jsonStr);

    /**
     * Decoded into YQErrorExportRecordBean with the same timeout headers.
     */
    @POST("user/question_export_log")
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:10", "WRITE_TIMEOUT:10"})
    Observable<YQErrorExportRecordBean> userQuestionExportLog(@Body RequestBody jsonStr);

    /**
     * Raw reply.
     */
    @POST("library/report")
    Observable<ResponseBody> libraryReport(@Body RequestBody jsonStr);

    /**
     * Reply type comes from the order package, as do the two VIP calls below.
     */
    @POST("vip/privilege")
    Observable<YQVipPrivilegeModel> vipPrivilege(@Body RequestBody body);

    /**
     * Decoded into YQVipPrivilegeProductModel.
     */
    @POST("vip/privilege_product")
    Observable<YQVipPrivilegeProductModel> vipPrivilegeProduct(@Body RequestBody body);

    /**
     * Decoded into YQVipSignDetailModel.
     */
    @POST("vip/sign_detail")
    Observable<YQVipSignDetailModel> vipSignDetail(@Body RequestBody body);

    /**
     * Decoded into YQMaterialQueryModel.
     */
    @POST("material/query")
    Observable<YQMaterialQueryModel> materialQuery(@Body RequestBody body);

    // ----------------------------- 测评相关 start ---------------------------

    @POST("user/start_assess")
    Observable<YQStartAssessModel> userStartAssess(@Body RequestBody model);

    /**
     * Decoded into YQUserSurveyQueryModel.
     */
    @POST("user/survey_query")
    Observable<YQUserSurveyQueryModel> userSurveyQuery(@Body RequestBody model);

    /**
     * Decoded into YQAssessDetailModel.
     */
    @POST("user/get_assess_detail")
    Observable<YQAssessDetailModel> userGetAssessDetail(@Body RequestBody model);

    // ----------------------------- 测评相关 end ---------------------------

    // 学习记录统计相关
    @POST("user/period_study_stats")
    Observable<YQPeriodStudyStats> userPeriodStudyStats(@Body RequestBody body);

    /**
     * Decoded into YQTodayStudyStats.
     */
    @POST("user/today_study_stats")
    Observable<YQTodayStudyStats> userTodayStudyStats(@Body RequestBody body);

    /**
     * Decoded into YQMaterialStats.
     */
    @POST("user/material_stats")
    Observable<YQMaterialStats> userMaterialStats(@Body RequestBody body);

    /**
     * Decoded into YQLessonStatsBean.
     */
    @POST("user/lesson_stats")
    Observable<YQLessonStatsBean> userLessonStats(@Body RequestBody body);

    /**
     * Decoded into YQQuestionStatsBean.
     */
    @POST("user/question_stats")
    Observable<YQQuestionStatsBean> userQuestionStats(@Body RequestBody body);

    /**
     * Returns YQUserAssessModel, whose helper methods derive the assessment display state from the
     * reply.
     */
    @POST("user/my_assess")
    Observable<YQUserAssessModel> userMyAssess(@Body RequestBody model);

    // 推荐脑图
    @POST("user/recommend_maps")
    Observable<YQUserMapsModel> userRecommendMaps(@Body RequestBody model);

    /**
     * Raw reply.
     */
    @POST("promotion/query")
    Observable<ResponseBody> promotionQuery(@Body RequestBody model);

    // 路径由参数传入，主机类型与路径同时放在请求头中
    @GET("{honorPath}")
    Observable<ResponseBody> honorTrail(
            @Path("honorPath") String honorPath, @Header("URL_HOST_TYPE") String urlType, @Header("URL_PATH") String path);


    /**
     * As in the GET above, Retrofit puts the path argument into the relative URL and encodes it,
     * so a slash inside it is sent as %2F. A null path argument makes Retrofit throw. The host
     * type and the path also travel separately in two headers.
     */
    @GET("{xiaomiPath}")
    Observable<ResponseBody> xiaomiTrail(
            @Path("xiaomiPath") String xiaomiPath, @Header("URL_HOST_TYPE") String urlType, @Header("URL_PATH") String path);


    @POST
    Observable<ResponseBody> vivoTrail(
            @Header("URL_HOST_TYPE") String urlType, @Url String url, @Body RequestBody body);

    /**
     * 华为的广告监测 token 与激活事件接口
     */

    @POST("api/oauth2/v1/token")
    Observable<ResponseBody> huaweiTrailToken(@Header("URL_HOST_TYPE") String urlType, @Body RequestBody body);

    /**
     * Fixed path, but client_id and Authorization values come from the caller; Retrofit leaves out
     * a header whose argument is null.
     */
    @POST("api/datasource/v1/track/activate")
    Observable<ResponseBody> huaweiTrail(
            @Header("URL_HOST_TYPE") String urlType, @Header("client_id") String clientId,
            @Header("Authorization") String token, @Body RequestBody push);

    /**
     * signature and timestamp are passed in as ready-made strings; this interface neither computes
     * nor checks them.
     */
    @POST("api/uploadActiveData")
    Observable<ResponseBody> oppoTrail(
            @Header("URL_HOST_TYPE") String urlType, @Header("signature") String signature,
            @Header("timestamp") String timestamp, @Body RequestBody push);

    /**
     * A plain relative POST without the URL_HOST_TYPE header the other calls in this group carry.
     */
    @POST("common/vivo_marketing_token")
    Observable<ResponseBody> commonVivoMarketingToken(@Body RequestBody body);
}
