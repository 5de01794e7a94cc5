/*
 * Sends activity, free-lesson schedule, course subscription and mock-exam requests, and hands each
 * outcome to a caller-supplied callback. Each public method builds a JSONObject from its arguments
 * and turns it into a request body with ApiClient and the current UserSession token. It subscribes
 * to the matching YQActivityApiService call and relays the YQBaseObserver result as onSuccess or
 * onFailure. All methods share the one service proxy held by the shared instance. Most methods
 * only relay the result. activityHomeLists also caches and can fall back to a stored list, and the
 * two courseSubscribe variants and mockMakeUp read the raw response body themselves.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.YQMockScore;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseTogetherModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;
import app.util.NetworkHelper;
import app.cache.ExamDao;
import app.context.AppContext;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state, so its methods can be called in any order and repeatedly; each call
 * builds its own body and observer.
 */
public class YQActivityRepository {

    /**
     * Created once per repository instance and used by every request method; only reset followed
     * by getInstance yields a new proxy.
     */
    private YQActivityApiService apiService;
    /**
     * Built lazily by getInstance and cleared by reset, so the next getInstance after a reset
     * constructs a new repository and service proxy.
     */
    private static YQActivityRepository INSTANCE;

    private YQActivityRepository() {
        apiService = ApiClient.getInstance().createService(YQActivityApiService.class);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call
     * until reset clears the field.
     */
    public static YQActivityRepository getInstance() {
        if(INSTANCE == null)
            INSTANCE = new YQActivityRepository();
        return INSTANCE;
    }

    /**
     * 获取活动列表
     */
    public void activityHomeLists(final String exam, final String testType, final boolean isMock, int mockId, final YQICourseCallback<YQActivityListsModel> callback) {
        // Holds the request body; it is sent even if a put below fails, because the catch only
        // prints the exception.
        JSONObject params = new JSONObject();
        JSONArray activityTypeArray = new JSONArray();

        // The requested activity types depend on the mode: a mock request asks only for type 3,
        // while the home list asks for types 0, 6, 8 and 9 in one array.
        if(isMock){
            activityTypeArray.put(3); //模考
        }else{
            activityTypeArray.put(0);
            activityTypeArray.put(6);
            activityTypeArray.put(8);
            activityTypeArray.put(9);
        }

        try {
            // activity_pid is sent only in mock mode, so mockId is ignored when isMock is false.
            if(isMock){
                params.put("activity_pid", mockId);
            }
            params.put("activity_type", activityTypeArray);
            params.put("exam", exam);
            params.put("test_type", testType);

            // display_type is [0, 1] in both modes.
            JSONArray displayTypeArray = new JSONArray();
            displayTypeArray.put(0);
            displayTypeArray.put(1);
            params.put("display_type", displayTypeArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token is read when the request is built, so the call uses whichever session token is
        // current at that moment.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(params, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.activityHomeLists(body), new YQBaseObserver<YQActivityListsModel>() {
            @Override
            public void onSuccess(YQActivityListsModel model) {
                // initData runs before caching and before the callback, so both the stored JSON
                // and the model passed to the caller hold its result.
                model.initData();

                // Only non-mock lists are cached, and not when isTeacherService is true; the key
                // is the exam and testType pair, so a later success for the same pair overwrites
                // the stored copy.
                if(!isMock && !AppContext.getInstance().isTeacherService()) {
                    //缓存
                    new ExamDao().saveHomeActivities(exam, testType, YQGsonUtils.toJson(model));
                }
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                //接口请求失败读取数据
                if(!NetworkHelper.isNetworkAvailable() && !AppContext.getInstance().isTeacherService()) {
                    YQActivityListsModel listsModel = new ExamDao().loadHomeActivities(exam, testType);
                    if(listsModel != null){
                        callback.onSuccess(listsModel);
                    }else {
                        callback.onFailure(error);
                    }

                }else {
                    callback.onFailure(error);
                }


            }
        });
    }

    /**
     * 获取免费课课表
     */
    public void courseFreeLessonSchedule(int scheduleType, String exam, String testType, final YQICourseCallback<YQCourseTodayModel> callback){
        // schedule_type is passed through unchanged, and need_details is always true for this
        // request.
        JSONObject object = new JSONObject();
        try {
            object.put("schedule_type", scheduleType);
            object.put("exam", exam);
            object.put("test_type", testType);
            object.put("need_details", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        // Relays the parsed model or error unchanged; no caching or post-processing happens here.
        ApiClient.getInstance().subscribeWith(apiService.courseFreeLessonSchedule(body), new YQBaseObserver<YQCourseTodayModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseTodayModel model) {
                callback.onSuccess(model);
            }
        });
    }

    /**
     * 获取近期热门课
     */
    public void courseFreeLessonScheduleHot(String exam, String testType, final YQICourseCallback<YQCourseTodayModel> callback){
        // The hot-course request needs only exam and test_type.
        JSONObject object = new JSONObject();
        try {
            object.put("exam", exam);
            object.put("test_type", testType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.courseFreeLessonScheduleHot(body), new YQBaseObserver<YQCourseTodayModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseTodayModel model) {
                callback.onSuccess(model);
            }
        });
    }

    public void courseFreeLessonScheduleTime(String exam, String testType, final YQICourseCallback<YQCourseTodayTimeModel> callback){
        // Requests types 0, 1 and 2 with details. getFreeLessonScheduleTime sends the same body
        // shape to a different endpoint and parses a different model.
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0);
            jsonArray.put(1);
            jsonArray.put(2);
            object.put("type", jsonArray);
            object.put("exam", exam);
            object.put("test_type", testType);
            object.put("need_details", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.courseFreeLessonScheduleTime(body), new YQBaseObserver<YQCourseTodayTimeModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseTodayTimeModel model) {
                callback.onSuccess(model);
            }
        });
    }

    /**
     * 获取抢班课 Top 接口
     */
    public void courseFreeLessonScheduleTop(String exam, String testType, final YQICourseCallback<YQTogetherCourseQuery> callback){
        // Sends only exam and test_type and relays the parsed YQTogetherCourseQuery unchanged.
        JSONObject object = new JSONObject();
        try {
            object.put("exam", exam);
            object.put("test_type", testType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.courseFreeLessonScheduleTop(body), new YQBaseObserver<YQTogetherCourseQuery>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQTogetherCourseQuery model) {
                callback.onSuccess(model);
            }
        });
    }

    /**
     * 课程订阅
     */
    public void courseSubscribe(final YQCourse course, final YQLesson lesson, final int isSubscribe, final YQICourseCallback<Boolean> callback){
        // course and its course data must be non-null; a NullPointerException from getCourseData
        // is not caught by the JSONException handler.
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("course_id", course.getCourseData().getId());
            // A null lesson makes this a course-level request with no lesson_id, and the local
            // flag is then set on the course data instead.
            if(lesson != null){
                requestJson.put("lesson_id", lesson.getId());
            }
            requestJson.put("is_subscribe", isSubscribe);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseSubscribe(requestBody), new YQBaseObserver<ResponseBody>(){

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Starts as false, so a response that cannot be read or parsed is reported as
                // false rather than as an error.
                boolean result = false;
                try {
                    // string() consumes the body, so it is read only this once.
                    String input = responseBody.string();
                    JSONObject response = new JSONObject(input);
                    // A parsed body without "result" counts as true. For example, {} gives true
                    // and {"result":false} gives false.
                    result = response.optBoolean("result", true);
                    // The local flag is updated whenever the body parsed, even if result is false;
                    // it becomes true only for isSubscribe == 1, so 0 or any other value stores
                    // false.
                    if(lesson != null){
                        lesson.setSubscribe(isSubscribe == 1);
                    }else{
                        course.getCourseData().setSubscribe(isSubscribe == 1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally{
                    // Runs in finally, so the caller gets onSuccess even after a read or parse
                    // failure, with result still false in that case.
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * 获取抢班课列表
     */
    public void courseTogether(String exam, String testType, final YQICourseCallback<YQCourseTogetherModel> callback){
        // The limit value of -1 is sent as given, along with exam and test_type.
        JSONObject object = new JSONObject();
        try {
            object.put("exam", exam);
            object.put("test_type", testType);
            object.put("limit", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.courseTogether(body), new YQBaseObserver<YQCourseTogetherModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseTogetherModel model) {
                callback.onSuccess(model);
            }
        });
    }

    public void getFreeLessonScheduleTime(String exam, String testType, final YQICourseCallback<YQCoursePlanBLiveModel> callback){
        // JSONArray(List) serializes typeList as [0, 1, 2], the same type set
        // courseFreeLessonScheduleTime sends.
        JSONObject requestJson = new JSONObject();
        List<Integer> typeList = new ArrayList<>();
        typeList.add(0);
        typeList.add(1);
        typeList.add(2);
        try {
            requestJson.put("type", new JSONArray(typeList));
            requestJson.put("exam", exam);
            requestJson.put("test_type", testType);
            requestJson.put("need_details", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.getFreeLessonScheduleTime(body), new YQBaseObserver<YQCoursePlanBLiveModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCoursePlanBLiveModel model) {
                callback.onSuccess(model);
            }
        });
    }

    /**
     * 查询课程是否出现在 TOP 的接口
     */
    public void getTogetherCourseQuery(int courseId, final YQICourseCallback<YQTogetherCourseQuery> callback) {
        // Sends only course_id and relays the parsed YQTogetherCourseQuery.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.getTogetherCourseQuery(body), new YQBaseObserver<YQTogetherCourseQuery>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQTogetherCourseQuery model) {
                callback.onSuccess(model);
            }
        });
    }

    public void mockDetails(int mockId, int groupId, final YQICourseCallback<YQMockDetailsModel> callback){
        JSONObject requestJson = new JSONObject();
        try{
            requestJson.put("activity_id", mockId);
            // A groupId of 0 becomes null, and org.json's put with a null value removes the key.
            // So groupId 0 sends {"activity_id": mockId}, while groupId 5 also sends "group_id":
            // 5.
            requestJson.put("group_id", groupId == 0 ? null : groupId);
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mockDetails(body), new YQBaseObserver<YQMockDetailsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQMockDetailsModel model) {
                callback.onSuccess(model);
            }
        });
    }

    public void mockEnter(int examId, final YQICourseCallback<YQMockEnterModel> callback){
        JSONObject requestJson = new JSONObject();
        try{
            // Sends only exam_id and relays the parsed YQMockEnterModel.
            requestJson.put("exam_id", examId);
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mockEnter(body), new YQBaseObserver<YQMockEnterModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQMockEnterModel model) {
                callback.onSuccess(model);
            }
        });
    }

    public void mockFinish(int groupId, final YQICourseCallback<YQMockFinishModel> callback){
        JSONObject requestJson = new JSONObject();
        try{
            // Sends only group_id and relays the parsed YQMockFinishModel.
            requestJson.put("group_id", groupId);
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mockFinish(body), new YQBaseObserver<YQMockFinishModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQMockFinishModel model) {
                callback.onSuccess(model);
            }
        });
    }

    public void mockJoin(int groupId, final YQResponseCallback callback){
        JSONObject requestJson = new JSONObject();
        try{
            requestJson.put("group_id", groupId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        // The body is never read; success only tells the caller the call completed, through a
        // YQResponseCallback that carries no payload.
        ApiClient.getInstance().subscribeWith(apiService.mockJoin(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess();
            }
        });
    }

    public void mockLists(int activityId, String type, final YQICourseCallback<YQMockListsModel> callback){
        JSONObject requestJson = new JSONObject();
        try{
            requestJson.put("activity_id", activityId);
            // The type argument is sent under the key "category".
            requestJson.put("category", type);
        }catch (JSONException e){
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mockLists(body), new YQBaseObserver<YQMockListsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQMockListsModel model) {
                callback.onSuccess(model);
            }
        });
    }

    public void mockLog(int examId, final YQICourseCallback<YQMockLogModel> callback){
        JSONObject requestJson = new JSONObject();
        try{
            // Sends only exam_id and relays the parsed YQMockLogModel.
            requestJson.put("exam_id", examId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mockLog(body), new YQBaseObserver<YQMockLogModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQMockLogModel model) {
                callback.onSuccess(model);
            }
        });
    }

    public void mockMakeUp(int groupId, int examId, final YQResponseCallback callback){
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("group_id", groupId);
            requestJson.put("exam_id", examId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mockMakeUp(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(ResponseBody model) {
                try{
                    String input = model.string();
                    JSONObject response = new JSONObject(input);
                    // optInt returns 0 when "crystals" is missing or not numeric, so such a
                    // response sets the session crystal count to 0. A read or parse failure skips
                    // the update entirely.
                    UserSession.getInstance().setCrystals(response.optInt("crystals"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // onSuccess is called in finally, so it runs whether or not the crystal update
                    // happened.
                    callback.onSuccess();
                }
            }
        });
    }

    public void mockScore(int groupId, int exam_id, final YQICourseCallback<YQMockScore> callback){
        JSONObject requestJson = new JSONObject();
        try {
            // Both ids are sent as given; there is no zero-to-absent mapping here, unlike
            // mockDetails.
            requestJson.put("group_id", groupId);
            requestJson.put("exam_id", exam_id);
        }catch (JSONException e){
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mockScore(body), new YQBaseObserver<YQMockScore>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQMockScore model) {
                callback.onSuccess(model);
            }
        });
    }

    public void mockSubmit(JSONObject requestJson, final YQResponseCallback callback){
        // The caller builds the whole body; no fields are added, and the same JSONObject is
        // converted with the current token.
        JSONObject json = requestJson;
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mockSubmit(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(ResponseBody model) {
                // The response body is ignored; success carries no data back.
                callback.onSuccess();
            }
        });
    }

    public void reset() {
        // Only the static reference is cleared; callers still holding the old instance keep using
        // it and its old service proxy.
        INSTANCE = null;
    }

    /**
     * 课程订阅
     */
    public void courseSubscribe(final int courseID, final int lessonId, final int isSubscribe, final YQICourseCallback<Boolean> callback){
        // Id-based variant of courseSubscribe for callers that have no course or lesson objects to
        // update.
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("course_id", courseID);
            // A lessonId of 0 means a course-level request, so lesson_id is left out of the body.
            if(lessonId != 0){
                requestJson.put("lesson_id", lessonId);
            }
            requestJson.put("is_subscribe", isSubscribe);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseSubscribe(requestBody), new YQBaseObserver<ResponseBody>(){

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Unlike the object-based overload, no local subscribe flag is changed; only the
                // parsed result goes to the caller.
                boolean result = false;
                try {
                    String input = responseBody.string();
                    JSONObject response = new JSONObject(input);
                    // A parsed body without "result" counts as true, and a read or parse failure
                    // leaves result false.
                    result = response.optBoolean("result", true);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally{
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }
}
