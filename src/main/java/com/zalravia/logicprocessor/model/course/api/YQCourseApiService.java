package com.zalravia.logicprocessor.model.course.api;

import com.zalravia.logicprocessor.model.common.YQHomeworkUpload;
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean;
import com.zalravia.logicprocessor.model.course.YQCheckAssistantModel;
import com.zalravia.logicprocessor.model.course.YQCourseCheckMyCourseModel;
import com.zalravia.logicprocessor.model.course.YQCourseGroupModel;
import com.zalravia.logicprocessor.model.course.YQCourseNoviceQueryModel;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourseQueryLessonsModel;
import com.zalravia.logicprocessor.model.course.YQCourseReceiveModel;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQHomeworkListModel;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.YQProductCombineObjectCategoryModel;
import com.zalravia.logicprocessor.model.course.YQRecallMessageModel;
import com.zalravia.logicprocessor.model.course.YQShelfQueryModel;
import com.zalravia.logicprocessor.model.course.YQStudyCalendarModel;
import com.zalravia.logicprocessor.model.course.YQStudyPlanLessons;
import com.zalravia.logicprocessor.model.course.YQStudyPlanTasks;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseCommentCount;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseDataList;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseEvaluation;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseUserData;
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQLivingLesson;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkCompleteAdBean;
import com.zalravia.logicprocessor.model.mission.YQLevelExamDetails;
import com.zalravia.logicprocessor.model.mission.api.YQMapChapterRankModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import network.call.ApiResponseCall;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit endpoint set for course, homework, lesson, live and study-plan calls. Every method
 * posts a caller-built RequestBody and returns an ApiResponseCall. Paths without a leading slash
 * resolve against the base URL's path, while one starting with "/" resolves from the host root.
 */
public interface YQCourseApiService {
    /**
     * Shares the "course/query" path with getMyCourseQuery. Only the declared result type differs,
     * so which one to call depends on the model the caller needs.
     */
    @POST("course/query")
    ApiResponseCall<YQCourseQuery> getCourseQuery(@Body RequestBody body);


    /**
     * Same endpoint as getCourseQuery, parsed into YQMyCourseQuery instead.
     */
    @POST("course/query")
    ApiResponseCall<YQMyCourseQuery> getMyCourseQuery(@Body RequestBody body);

    /**
     * 教室信息
     */
    @POST("course/classrooms")
    ApiResponseCall<YQCourseClassroomModel> getCourseClassroom(@Body RequestBody body);
    @POST("course/query_lessons")
    ApiResponseCall<YQCourseQueryLessonsModel> courseQueryLessons(@Body RequestBody body);
    @POST("course/lists")
    ApiResponseCall<YQCourseListModel> courseLists(@Body RequestBody body);
    @POST("course/course_group_query")
    ApiResponseCall<YQCourseGroupModel> courseCourseGroupQuery(@Body RequestBody body);
    @POST("course/course_search")
    ApiResponseCall<YQCourseListModel> courseCourseSearch(@Body RequestBody body);
    /**
     * Unlike course/course_search, this returns an ids model rather than a full course list.
     */
    @POST("course/search_course_list")
    ApiResponseCall<YQCourseSearchIdsModel> courseSearchCourseList(@Body RequestBody body);
    /**
     * ResponseBody return types leave parsing of the raw reply to the caller.
     */
    @POST("course/scan_qr")
    ApiResponseCall<ResponseBody> courseScanQr(@Body RequestBody body);
    @POST("course/notes")
    ApiResponseCall<YQCourseNotesModel> courseNotes(@Body RequestBody body);
    @POST("course/feedback")
    ApiResponseCall<ResponseBody> courseFeedback(@Body RequestBody body);
    @POST("course/novice_query")
    ApiResponseCall<YQCourseNoviceQueryModel> courseNoviceQuery(@Body RequestBody body);
    @POST("course/receive_novice")
    ApiResponseCall<YQCourseReceiveModel> courseReceiveNovice(@Body RequestBody body);
    @POST("course/rate_classroom")
    ApiResponseCall<ResponseBody> courseRateClassroom(@Body RequestBody body);
    @POST("course/classrooms2")
    ApiResponseCall<YQCourseClassroomModel2> courseClassrooms2(@Body RequestBody body);
    @POST("course/get_lesson_pdf")
    ApiResponseCall<YQEnterClassRoom> courseGetLessonPdf(@Body RequestBody body);
    @POST("course/enter_classroom")
    ApiResponseCall<YQEnterClassRoom> courseEnterClassroom(@Body RequestBody body);

    @POST("homework/query")
    ApiResponseCall<YQHomeworkQueryModel> homeworkQuery(@Body RequestBody body);
    @POST("homework/lists")
    ApiResponseCall<YQHomeworkListModel> homeworkLists(@Body RequestBody body);
    /**
     * These header names are not standard HTTP headers. They only take effect if an interceptor
     * reads them and adjusts the timeouts for this call. Each value is 10, in whatever unit that
     * interceptor uses.
     */
    @POST("homework/submit")
    @Headers({"CONNECT_TIMEOUT:10","READ_TIMEOUT:10","WRITE_TIMEOUT:10"})
    ApiResponseCall<YQHomeworkSubmitModel> homeworkSubmit(@Body RequestBody body);
    /**
     * Carries the same timeout headers as homework/submit. Keep the two in step when changing
     * them.
     */
    @POST("homework/store")
    @Headers({"CONNECT_TIMEOUT:10","READ_TIMEOUT:10","WRITE_TIMEOUT:10"})
    ApiResponseCall<ResponseBody> homeworkStore(@Body RequestBody body);
    @POST("homework/upload")
    ApiResponseCall<YQHomeworkUpload> homeworkUpload(@Body RequestBody body);
    @POST("study_plan/calendar")
    ApiResponseCall<YQStudyCalendarModel> studyPlanCalendar(@Body RequestBody body);
    @POST("study_plan/tasks")
    ApiResponseCall<YQStudyPlanTasks> studyPlanTasks(@Body RequestBody body);

    @POST("shelf/query")
    ApiResponseCall<YQShelfQueryModel> shelfQuery(@Body RequestBody body);

    @POST("lesson/comment_count")
    ApiResponseCall<YQCourseCommentCount> lessonCommentCount(@Body RequestBody body);
    @POST("lesson/get_comments")
    ApiResponseCall<YQCourseEvaluation> lessonGetComments(@Body RequestBody body);
    /**
     * Returns a log id, which lesson/watch_time_by_log_id below is then called with.
     */
    @POST("lesson/get_watch_time_log_id")
    ApiResponseCall<ResponseBody> lessonGetWatchLogId(@Body RequestBody body);
    @POST("lesson/watch_log")
    ApiResponseCall<ResponseBody> lessonWatchLog(@Body RequestBody body);
    @POST("lesson/watch_time")
    ApiResponseCall<ResponseBody> lessonWatchTime(@Body RequestBody body);
    @POST("lesson/watch_time_by_log_id")
    ApiResponseCall<ResponseBody> lessonWatchTimeByLogId(@Body RequestBody body);

    @POST("course/get_protocol_form_component")
    ApiResponseCall<ResponseBody> courseGetProtocolFormComponent(@Body RequestBody body);
    /**
     * The leading "/" makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL. The other endpoints here keep that segment.
     */
    @POST("/user/save_protocol_data")
    ApiResponseCall<ResponseBody> userSaveProtocolData(@Body RequestBody body);
    @POST("course/protocol_query")
    ApiResponseCall<YQProtocolnfoQueryModel> courseProtocolQuery(@Body RequestBody body);


    /**
     * Fetch and submit by scene both parse into YQHomework.
     */
    @POST("question/query_by_scene")
    ApiResponseCall<YQHomework> questionQueryByScene(@Body RequestBody body);
    @POST("question/submit_by_scene")
    ApiResponseCall<YQHomework> questionSubmitByScene(@Body RequestBody body);
    @POST("user/course_hot_search_word")
    ApiResponseCall<YQCourseHotSearchWordModel> userCourseHotSearchWord(@Body RequestBody body);
    @POST("user/lesson_pdf_subscribe")
    ApiResponseCall<ResponseBody> userLessonPdfSubscribe(@Body RequestBody body);

    @POST("course/user_offline_info")
    ApiResponseCall<YQCourseUserOfflineInfoModel> courseUserOfflineInfo(@Body RequestBody body);

    @POST("course/update_user_offline_info")
    ApiResponseCall<ResponseBody> courseUpdateUserOfflineInfo(@Body RequestBody body);
    @POST("user/set_course_activity_remind")
    ApiResponseCall<ResponseBody> userSetCourseActivityRemind(@Body RequestBody body);
    @POST("user/set_course_remind")
    ApiResponseCall<ResponseBody> userSetCourseRemind(@Body RequestBody body);
    /**
     * video/search and video/search_group reuse the course search ids model.
     */
    @POST("video/search")
    ApiResponseCall<YQCourseSearchIdsModel> videoSearch(@Body RequestBody body);
    @POST("video/search_group")
    ApiResponseCall<YQCourseSearchIdsModel> videoSearchGroup(@Body RequestBody body);
    @POST("user/delete_courses")
    ApiResponseCall<ResponseBody> userDeleteCourse(@Body RequestBody body);

    @POST("live/now")
    ApiResponseCall<YQLivingLesson> liveNow(@Body RequestBody body);

    @POST("live/popup")
    ApiResponseCall<YQLivingLesson> livePopup(@Body RequestBody body);

    @POST("live/create_log")
    ApiResponseCall<ResponseBody> liveCreateLog(@Body RequestBody body);

    /**
     * course/lists, course/course_search and this endpoint all share YQCourseListModel.
     */
    @POST("course_store/course_list")
    ApiResponseCall<YQCourseListModel> courseStoreCourseList(@Body RequestBody body);

    @POST("user/courses")
    ApiResponseCall<YQUserCoursesModel> userCourses(@Body RequestBody body);

    @POST("course_store/category_list")
    ApiResponseCall<CourseOneLevelBean> courseStoreCategoryList(@Body RequestBody body);

    @POST("user/check_assistant")
    ApiResponseCall<YQCheckAssistantModel> userCheckAssistant(@Body RequestBody body);

    @POST("vip/course_list")
    ApiResponseCall<YQCourseDataList> vipCourseList(@Body RequestBody body);

    @POST("course/check_my_course")
    ApiResponseCall<YQCourseCheckMyCourseModel> courseCheckMyCourse(@Body RequestBody body);

    @POST("user/level_rank")
    ApiResponseCall<YQMapChapterRankModel> userLevelRank(@Body RequestBody body);

    @POST("user/exam_level_detail")
    ApiResponseCall<YQLevelExamDetails> userExamLevelDetail(@Body RequestBody body);

    @POST("user/recall_message")
    ApiResponseCall<YQRecallMessageModel> userRecallMessage(@Body RequestBody body);

    @POST("course/messages")
    ApiResponseCall<YQCourseMessageModel> courseMessages(@Body RequestBody body);
    /**
     * Both the query and the booking of a class parse into YQCourseUserData.
     */
    @POST("user/get_user_appoint")
    ApiResponseCall<YQCourseUserData> userGetUserAppoint(@Body RequestBody body);
    @POST("user/appoint_user_class")
    ApiResponseCall<YQCourseUserData> userAppointUserClass(@Body RequestBody body);

    @POST("study_plan/lessons")
    ApiResponseCall<YQStudyPlanLessons> studyPlanLessons(@Body RequestBody body);

    @POST("user/set_top_course")
    ApiResponseCall<ResponseBody> userSetTopCourse(@Body RequestBody body);

    @POST("user/update_course_progress")
    ApiResponseCall<ResponseBody> userUpdateCourseProgress(@Body RequestBody body);

    @POST("product_combine/get_object_category")
    ApiResponseCall<YQProductCombineObjectCategoryModel> productCombineGetObjectCategory(@Body RequestBody body);

    /**
     * Parses into YQPayMissionData, which is not imported here, so it must live in this package.
     */
    @POST("user/get_immerse_exercise_level")
    ApiResponseCall<YQPayMissionData> userGetImmerseExerciseLevel(@Body RequestBody body);

    @POST("user/immerse_exercise_submit")
    ApiResponseCall<ResponseBody> userImmerseExerciseSubmit(@Body RequestBody body);

    @POST("product/ad")
    ApiResponseCall<YQHomeworkCompleteAdBean> productAd(@Body RequestBody body);
}
