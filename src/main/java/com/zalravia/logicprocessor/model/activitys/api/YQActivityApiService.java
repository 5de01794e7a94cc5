/*
 * Declares the Retrofit POST endpoints for course schedules, mock exams and activity lists. Each
 * method takes a request body the caller has already built and returns an RxJava Observable of the
 * parsed model. The join, make-up, submit and subscribe calls instead return the raw ResponseBody,
 * which the caller must read and close itself. Two methods post to the same
 * course/free_lesson_schedule_time path but parse the reply into different models.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import com.zalravia.logicprocessor.model.activitys.YQMockScore;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourseTogetherModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoint set for courses, mocks and activities; every call posts a raw request body and
 * returns an Observable.
 */
public interface YQActivityApiService {

    /**
     * The same result type is used by courseFreeLessonScheduleTop, so both replies must share this
     * shape.
     */
    @POST("course/query")
    Observable<YQTogetherCourseQuery> getTogetherCourseQuery(
            @Body RequestBody body
    );

    @POST("course/together")
    Observable<YQCourseTogetherModel> courseTogether(
            @Body RequestBody body
    );

    /**
     * 免费听课的直播课表
     */
    @POST("course/free_lesson_schedule_time")
    Observable<YQCoursePlanBLiveModel> getFreeLessonScheduleTime(
            @Body RequestBody body
    );

    @POST("mock/lists")
    Observable<YQMockListsModel> mockLists(
            @Body RequestBody body
    );

    @POST("mock/details")
    Observable<YQMockDetailsModel> mockDetails(
            @Body RequestBody body
    );

    /**
     * A raw ResponseBody is returned because no model is bound, so the subscriber has to read the
     * body and close it.
     */
    @POST("mock/join")
    Observable<ResponseBody> mockJoin(
            @Body RequestBody body
    );

    @POST("mock/make_up")
    Observable<ResponseBody> mockMakeUp(
            @Body RequestBody body
    );

    @POST("mock/submit")
    Observable<ResponseBody> mockSubmit(
            @Body RequestBody body
    );

    @POST("mock/score")
    Observable<YQMockScore> mockScore(
            @Body RequestBody body
    );

    @POST("mock/log")
    Observable<YQMockLogModel> mockLog(
            @Body RequestBody body
    );

    /**
     * The enter and finish calls each bind their own model, unlike the join and submit calls,
     * which return raw bodies.
     */
    @POST("mock/enter")
    Observable<YQMockEnterModel> mockEnter(
            @Body RequestBody body
    );

    @POST("mock/finish")
    Observable<YQMockFinishModel> mockFinish(
            @Body RequestBody body
    );

    /***获取日历,今日听课*/
    @POST("course/free_lesson_schedule")
    Observable<YQCourseTodayModel> courseFreeLessonSchedule(
            @Body RequestBody body
    );

    /***获取任务*/
    @POST("activity/home_lists")
    Observable<YQActivityListsModel> activityHomeLists(
            @Body RequestBody body
    );


    /***顶部首页*/
    @POST("course/free_lesson_schedule_top")
    Observable<YQTogetherCourseQuery> courseFreeLessonScheduleTop(
            @Body RequestBody body
    );

    /***最热课程*/
    @POST("course/free_lesson_schedule_hot")
    Observable<YQCourseTodayModel> courseFreeLessonScheduleHot(
            @Body RequestBody body
    );


    /***单日课表*/
    @POST("course/free_lesson_schedule_time")
    Observable<YQCourseTodayTimeModel> courseFreeLessonScheduleTime(
            @Body RequestBody body
    );

    /**
     * Like the mock join and submit calls, this returns an unparsed body, so the caller decides
     * how to read the outcome.
     */
    @POST("course/subscribe")
    Observable<ResponseBody> courseSubscribe(
            @Body RequestBody body
    );
}
