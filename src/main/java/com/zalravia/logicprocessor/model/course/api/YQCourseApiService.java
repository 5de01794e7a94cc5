/*
 * Declares the HTTP calls the app makes for courses, classrooms, homework, lesson comments and
 * watch logs, study plans, live lessons, protocol forms, searches and course-store listings. Calls
 * that only need to succeed return the raw ResponseBody, while the rest are read into model
 * classes, and several paths share one result type. One path, course/query, is bound twice with
 * two different result types, so the same reply can be read either way. Only the homework submit
 * and store calls carry extra headers, and those headers name per-request timeouts.
 */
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

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit endpoint set for course, homework, lesson, live and study-plan calls. Every method
 * posts a caller-built RequestBody and returns an Observable. Paths without a leading slash
 * resolve against the base URL's path, while one starting with "/" resolves from the host root.
 */
public interface YQCourseApiService {
    /**
     * Reads the course/query reply as YQCourseQuery; getMyCourseQuery below posts to the same path
     * and reads it as YQMyCourseQuery, so the caller picks the shape by which method it calls.
     */
    @POST("course/query")
    Observable<YQCourseQuery> getCourseQuery(@Body RequestBody body);


    @POST("course/query")
    Observable<YQMyCourseQuery> getMyCourseQuery(@Body RequestBody body);

    /**
     * 教室信息
     */
    @POST("course/classrooms")
    Observable<YQCourseClassroomModel> getCourseClassroom(@Body RequestBody body);
    @POST("course/query_lessons")
    Observable<YQCourseQueryLessonsModel> courseQueryLessons(@Body RequestBody body);
    /**
     * courseLists, courseCourseSearch and courseStoreCourseList all read their replies into
     * YQCourseListModel, so that class has to fit all three replies.
     */
    @POST("course/lists")
    Observable<YQCourseListModel> courseLists(@Body RequestBody body);
    @POST("course/course_group_query")
    Observable<YQCourseGroupModel> courseCourseGroupQuery(@Body RequestBody body);
    @POST("course/course_search")
    Observable<YQCourseListModel> courseCourseSearch(@Body RequestBody body);
    /**
     * Returns YQCourseSearchIdsModel, the same type that videoSearch and videoSearchGroup return.
     */
    @POST("course/search_course_list")
    Observable<YQCourseSearchIdsModel> courseSearchCourseList(@Body RequestBody body);
    /**
     * The raw ResponseBody reaches the subscriber unparsed, and the subscriber must read or close
     * it to release the connection.
     */
    @POST("course/scan_qr")
    Observable<ResponseBody> courseScanQr(@Body RequestBody body);
    @POST("course/notes")
    Observable<YQCourseNotesModel> courseNotes(@Body RequestBody body);
    @POST("course/feedback")
    Observable<ResponseBody> courseFeedback(@Body RequestBody body);
    @POST("course/novice_query")
    Observable<YQCourseNoviceQueryModel> courseNoviceQuery(@Body RequestBody body);
    @POST("course/receive_novice")
    Observable<YQCourseReceiveModel> courseReceiveNovice(@Body RequestBody body);
    @POST("course/rate_classroom")
    Observable<ResponseBody> courseRateClassroom(@Body RequestBody body);
    /**
     * The YQCourseClassroomModel2 reply holds grouped rooms, and its filterLessons must run before
     * getStatus or the download lists are used.
     */
    @POST("course/classrooms2")
    Observable<YQCourseClassroomModel2> courseClassrooms2(@Body RequestBody body);
    /**
     * This call and courseEnterClassroom both read the reply as YQEnterClassRoom.
     */
    @POST("course/get_lesson_pdf")
    Observable<YQEnterClassRoom> courseGetLessonPdf(@Body RequestBody body);
    @POST("course/enter_classroom")
    Observable<YQEnterClassRoom> courseEnterClassroom(@Body RequestBody body);

    @POST("homework/query")
    Observable<YQHomeworkQueryModel> homeworkQuery(@Body RequestBody body);
    @POST("homework/lists")
    Observable<YQHomeworkListModel> homeworkLists(@Body RequestBody body);
    /**
     * Retrofit adds these strings as ordinary request headers. They change timeouts only if an
     * OkHttp interceptor on the client reads them and applies them to the chain, so each number
     * travels as text.
     */
    @POST("homework/submit")
    @Headers({"CONNECT_TIMEOUT:10","READ_TIMEOUT:10","WRITE_TIMEOUT:10"})
    Observable<YQHomeworkSubmitModel> homeworkSubmit(@Body RequestBody body);
    /**
     * Carries the same three timeout headers as homeworkSubmit.
     */
    @POST("homework/store")
    @Headers({"CONNECT_TIMEOUT:10","READ_TIMEOUT:10","WRITE_TIMEOUT:10"})
    Observable<ResponseBody> homeworkStore(@Body RequestBody body);
    @POST("homework/upload")
    Observable<YQHomeworkUpload> homeworkUpload(@Body RequestBody body);
    /**
     * Calendar, tasks and lessons under study_plan each have their own result type.
     */
    @POST("study_plan/calendar")
    Observable<YQStudyCalendarModel> studyPlanCalendar(@Body RequestBody body);
    @POST("study_plan/tasks")
    Observable<YQStudyPlanTasks> studyPlanTasks(@Body RequestBody body);

    @POST("shelf/query")
    Observable<YQShelfQueryModel> shelfQuery(@Body RequestBody body);

    @POST("lesson/comment_count")
    Observable<YQCourseCommentCount> lessonCommentCount(@Body RequestBody body);
    @POST("lesson/get_comments")
    Observable<YQCourseEvaluation> lessonGetComments(@Body RequestBody body);
    /**
     * The watch-log calls here all return raw bodies, so any id the server sends back is parsed by
     * the caller.
     */
    @POST("lesson/get_watch_time_log_id")
    Observable<ResponseBody> lessonGetWatchLogId(@Body RequestBody body);
    @POST("lesson/watch_log")
    Observable<ResponseBody> lessonWatchLog(@Body RequestBody body);
    @POST("lesson/watch_time")
    Observable<ResponseBody> lessonWatchTime(@Body RequestBody body);
    @POST("lesson/watch_time_by_log_id")
    Observable<ResponseBody> lessonWatchTimeByLogId(@Body RequestBody body);

    @POST("course/get_protocol_form_component")
    Observable<ResponseBody> courseGetProtocolFormComponent(@Body RequestBody body);
    /**
     * This is the only path here with a leading slash, so it replaces the base URL's path. With a
     * base path of /api/, the request goes to /user/save_protocol_data rather than
     * /api/user/save_protocol_data.
     */
    @POST("/user/save_protocol_data")
    Observable<ResponseBody> userSaveProtocolData(@Body RequestBody body);
    @POST("course/protocol_query")
    Observable<YQProtocolnfoQueryModel> courseProtocolQuery(@Body RequestBody body);


    /**
     * Querying and submitting by scene both read the reply as YQHomework.
     */
    @POST("question/query_by_scene")
    Observable<YQHomework> questionQueryByScene(@Body RequestBody body);
    @POST("question/submit_by_scene")
    Observable<YQHomework> questionSubmitByScene(@Body RequestBody body);
    @POST("user/course_hot_search_word")
    Observable<YQCourseHotSearchWordModel> userCourseHotSearchWord(@Body RequestBody body);
    @POST("user/lesson_pdf_subscribe")
    Observable<ResponseBody> userLessonPdfSubscribe(@Body RequestBody body);

    /**
     * Reads offline info into a model, while the update call below returns only a raw body.
     */
    @POST("course/user_offline_info")
    Observable<YQCourseUserOfflineInfoModel> courseUserOfflineInfo(@Body RequestBody body);

    @POST("course/update_user_offline_info")
    Observable<ResponseBody> courseUpdateUserOfflineInfo(@Body RequestBody body);
    @POST("user/set_course_activity_remind")
    Observable<ResponseBody> userSetCourseActivityRemind(@Body RequestBody body);
    @POST("user/set_course_remind")
    Observable<ResponseBody> userSetCourseRemind(@Body RequestBody body);
    @POST("video/search")
    Observable<YQCourseSearchIdsModel> videoSearch(@Body RequestBody body);
    @POST("video/search_group")
    Observable<YQCourseSearchIdsModel> videoSearchGroup(@Body RequestBody body);
    /**
     * Deletion returns a raw body, so the caller judges success from the HTTP result or by parsing
     * the body itself.
     */
    @POST("user/delete_courses")
    Observable<ResponseBody> userDeleteCourse(@Body RequestBody body);

    /**
     * liveNow and livePopup both read the reply as YQLivingLesson.
     */
    @POST("live/now")
    Observable<YQLivingLesson> liveNow(@Body RequestBody body);

    @POST("live/popup")
    Observable<YQLivingLesson> livePopup(@Body RequestBody body);

    @POST("live/create_log")
    Observable<ResponseBody> liveCreateLog(@Body RequestBody body);

    @POST("course_store/course_list")
    Observable<YQCourseListModel> courseStoreCourseList(@Body RequestBody body);

    /**
     * user/courses returns YQUserCoursesModel, a type separate from the YQMyCourseQuery read from
     * course/query.
     */
    @POST("user/courses")
    Observable<YQUserCoursesModel> userCourses(@Body RequestBody body);

    @POST("course_store/category_list")
    Observable<CourseOneLevelBean> courseStoreCategoryList(@Body RequestBody body);

    @POST("user/check_assistant")
    Observable<YQCheckAssistantModel> userCheckAssistant(@Body RequestBody body);

    @POST("vip/course_list")
    Observable<YQCourseDataList> vipCourseList(@Body RequestBody body);

    @POST("course/check_my_course")
    Observable<YQCourseCheckMyCourseModel> courseCheckMyCourse(@Body RequestBody body);

    @POST("user/level_rank")
    Observable<YQMapChapterRankModel> userLevelRank(@Body RequestBody body);

    @POST("user/exam_level_detail")
    Observable<YQLevelExamDetails> userExamLevelDetail(@Body RequestBody body);

    @POST("user/recall_message")
    Observable<YQRecallMessageModel> userRecallMessage(@Body RequestBody body);

    @POST("course/messages")
    Observable<YQCourseMessageModel> courseMessages(@Body RequestBody body);
    /**
     * userGetUserAppoint and userAppointUserClass both return YQCourseUserData.
     */
    @POST("user/get_user_appoint")
    Observable<YQCourseUserData> userGetUserAppoint(@Body RequestBody body);
    @POST("user/appoint_user_class")
    Observable<YQCourseUserData> userAppointUserClass(@Body RequestBody body);

    @POST("study_plan/lessons")
    Observable<YQStudyPlanLessons> studyPlanLessons(@Body RequestBody body);

    @POST("user/set_top_course")
    Observable<ResponseBody> userSetTopCourse(@Body RequestBody body);

    /**
     * set_top_course and update_course_progress return raw bodies, and nothing is parsed here.
     */
    @POST("user/update_course_progress")
    Observable<ResponseBody> userUpdateCourseProgress(@Body RequestBody body);

    @POST("product_combine/get_object_category")
    Observable<YQProductCombineObjectCategoryModel> productCombineGetObjectCategory(@Body RequestBody body);

    /**
     * Returns YQPayMissionData, while the matching submit call returns a raw body.
     */
    @POST("user/get_immerse_exercise_level")
    Observable<YQPayMissionData> userGetImmerseExerciseLevel(@Body RequestBody body);

    @POST("user/immerse_exercise_submit")
    Observable<ResponseBody> userImmerseExerciseSubmit(@Body RequestBody body);

    /**
     * product/ad returns YQHomeworkCompleteAdBean, the one model taken from the homework package.
     */
    @POST("product/ad")
    Observable<YQHomeworkCompleteAdBean> productAd(@Body RequestBody body);
}
