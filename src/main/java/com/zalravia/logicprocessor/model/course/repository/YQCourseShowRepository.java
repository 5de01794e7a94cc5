/*
 * Sends course, lesson, comment, protocol, study-plan and search requests to the server and passes
 * each result to a callback supplied by the caller. A request method builds a JSONObject from its
 * arguments and has ApiClient turn it into a request body with the current session token. It then
 * subscribes a YQBaseObserver to the matching call on the YQCourseApiService proxy, which is
 * created once in the constructor. Most observers forward the failure or the model unchanged; a
 * few first adjust the result, by tagging a list with its filters, extracting lessons, parsing a
 * raw body, or saving homework to CourseDatabase. All callers share one instance: getInstance
 * creates it lazily, and reset drops it so the next getInstance builds a new service proxy.
 */
package com.zalravia.logicprocessor.model.course.repository;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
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
import com.zalravia.logicprocessor.model.course.YQProductCombineObjectCategoryModel;
import com.zalravia.logicprocessor.model.course.YQRecallMessageModel;
import com.zalravia.logicprocessor.model.course.YQShelfQueryModel;
import com.zalravia.logicprocessor.model.course.YQStudyCalendarModel;
import com.zalravia.logicprocessor.model.course.YQStudyPlanLessons;
import com.zalravia.logicprocessor.model.course.YQStudyPlanTasks;
import com.zalravia.logicprocessor.model.course.api.YQCourseApiService;
import com.zalravia.logicprocessor.model.course.api.YQCourseHotSearchWordModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseListModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseProtocolComponentsModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseSearchIdsModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseUserOfflineInfoModel;
import com.zalravia.logicprocessor.model.course.api.YQProtocolnfoQueryModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseCommentCount;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseDataList;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseEvaluation;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.NetworkHelper;
import app.user.UserSession;
import app.cache.CourseDatabase;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created shared repository whose request methods run asynchronously: each returns as soon
 * as the call is subscribed, and the result arrives later through the callback passed in.
 */
public class YQCourseShowRepository {
    /**
     * Shared instance; it is null before the first getInstance call and again after reset.
     */
    private static YQCourseShowRepository INSTANCE;


    /**
     * Service proxy whose methods produce the calls handed to ApiClient.subscribeWith; every
     * request in this class goes through it.
     */
    private YQCourseApiService apiService;

    /**
     * Private so that instances come only from getInstance; building the proxy here means it is
     * created once per instance, not once per request.
     */
    private YQCourseShowRepository() {
        apiService = ApiClient.getInstance().createService(YQCourseApiService.class);
    }

    /**
     * Creates the instance on the first call and after reset, and returns the same object on every
     * later call until reset runs again.
     */
    public static YQCourseShowRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQCourseShowRepository();
        }
        return INSTANCE;
    }

    /**
     * 查询用户是否已经是某些课程的学员
     *
     * @param callback
     */
    public void courseCheckMyCourse(final YQICourseCallback<YQCourseCheckMyCourseModel> callback) {

        // The body carries no fields; the server is given only the token added below, so the
        // result depends solely on the logged-in user.
        JSONObject json = new JSONObject();

        // The token is read from UserSession at call time, so the request always carries whichever
        // user is logged in at the moment the method runs.
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        // The method returns right after subscribing; exactly one of the callback's two methods is
        // later invoked by the observer below.
        ApiClient.getInstance().subscribeWith(apiService.courseCheckMyCourse(requestBody), new YQBaseObserver<YQCourseCheckMyCourseModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseCheckMyCourseModel responseBody) {
                callback.onSuccess(responseBody);
            }
        });

    }

    /**
     * 批量查询大厅课程
     *
     * @param groupIds
     * @param callback
     */
    public void courseCourseGroupQuery(JSONArray groupIds, YQICourseCallback<YQCourseGroupModel> callback) {
        // The caller's JSONArray is placed under group_ids as given, so an empty array asks about
        // no groups.
        JSONObject requestJson = new JSONObject();
        try {

            requestJson.put("group_ids", groupIds);
        } catch (JSONException e) {
            // Here a JSONException is rethrown unchecked to the caller, instead of being printed
            // with the request still sent as most other methods do.
            throw new RuntimeException(e);
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseCourseGroupQuery(requestBody), new YQBaseObserver<YQCourseGroupModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseGroupModel responseBody) {
                callback.onSuccess(responseBody);
            }
        });
    }

    /**
     * Filters the course search by the listed fields and pages it with size and from; every field
     * is sent whenever the network is up.
     */
    public void courseCourseSearch(int replenish, int isLive, String privilegeName, String course, String segment, String province, int size, int from, final YQICourseCallback<YQCourseListModel> callback) {
        // With no network available, no request is made and the callback gets a failure with
        // code 0 and no message, which callers show as the no-network prompt.
        if (NetworkHelper.isNetworkAvailable()) {
            JSONObject json = new JSONObject();
            try {

                // All eight fields are put unconditionally; with org.json a null string value
                // removes its key, so a null privilegeName, course, segment or province is simply
                // absent from the body.
                json.put("replenish", replenish);
                json.put("is_live", isLive);
                json.put("privilege_name", privilegeName);
                json.put("course", course);
                json.put("segment", segment);
                json.put("province", province);
                json.put("size", size);
                json.put("from", from);

            } catch (JSONException e) {
                // If a put fails, the stack trace is printed and the request still goes out with
                // whatever fields were added before the failure.
                e.printStackTrace();
            }
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.courseCourseSearch(requestBody), new YQBaseObserver<YQCourseListModel>() {
                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }

                @Override
                public void onSuccess(YQCourseListModel responseBody) {
                    callback.onSuccess(responseBody);
                }
            });

        } else {
            callback.onFailure(new ApiError());
        }
    }

    /**
     * 获取动态表单组件内容
     *
     * @param protocolId
     * @param upgradeProtocol
     * @param callback
     */
    public void courseGetProtocolFormComponent(int protocolId, boolean upgradeProtocol, final YQICourseCallback<YQCourseProtocolComponentsModel> callback) {
        // With no network available, nothing is requested and the callback gets a failure with
        // code 0 and no message, which callers show as the no-network prompt.
        if (NetworkHelper.isNetworkAvailable()) {
            JSONObject json = new JSONObject();
            try {
                // Both values are always sent; upgradeProtocol goes out as a JSON boolean, while
                // courseProtocolQuery sends its upgrade flag as an int.
                json.put("protocol_id", protocolId);
                json.put("upgrade_protocol", upgradeProtocol);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            // The observer is typed to the raw ResponseBody, so the server reply reaches onSuccess
            // unparsed and is turned into the model by hand below.
            ApiClient.getInstance().subscribeWith(apiService.courseGetProtocolFormComponent(requestBody), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    // The raw body is read and parsed here instead of being mapped by the
                    // observer. Only the components array is kept in the model. If reading or
                    // parsing fails, the callback receives the failure.
                    try {
                        // OkHttp's string() reads and consumes the body, so it can be read only
                        // once; the text is kept in a local variable for parsing.
                        String response = responseBody.string();
                        JSONObject json = new JSONObject(response);
                        YQCourseProtocolComponentsModel model = new YQCourseProtocolComponentsModel();
                        // optJSONArray yields null when the key is missing or not an array, so the
                        // model can reach the callback with null components rather than failing.
                        model.setComponents(json.optJSONArray("components"));
                        callback.onSuccess(model);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // Wrapping the exception in ApiError routes read and parse errors through
                        // the same failure path as network errors.
                        callback.onFailure(new ApiError(e));
                    }
                }
            });
        } else {
            callback.onFailure(new ApiError());
        }
    }

    /**
     * 首页课程列表获取
     *
     * @param exam
     * @param testType
     * @param callback
     */
    public void courseLists(final String exam, final String testType, final YQICourseCallback<YQCourseListModel> callback) {

        // Builds the exam and test_type filter; a JSONException is printed and the request is sent
        // anyway.
        JSONObject requestJson = new JSONObject();
        try {

            requestJson.put("exam", exam);
            requestJson.put("test_type", testType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.courseLists(requestBody), new YQBaseObserver<YQCourseListModel>() {
            @Override
            public void onSuccess(YQCourseListModel model) {
                // The model is overwritten with the exam and testType captured from this call, so
                // the receiver sees the filters it asked for whatever the server returned in those
                // fields.
                model.setExam(exam);
                model.setTestType(testType);
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });

    }

    /**
     * 验证用户此刻是否处于新手引导阶段
     *
     * @param callback
     */
    public void courseNoviceQuery(YQICourseCallback<YQCourseNoviceQueryModel> callback) {
        // No fields are sent; the answer depends only on the session token.
        JSONObject json = new JSONObject();

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.courseNoviceQuery(requestBody), new YQBaseObserver<YQCourseNoviceQueryModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseNoviceQueryModel responseBody) {
                callback.onSuccess(responseBody);
            }
        });

    }

    /**
     * 协议查询
     *
     * @param protocolID
     * @param courseID
     * @param upgradeProtocol
     * @param targetInfo
     * @param hasUserProtocolInfo
     * @param callback
     */
    public void courseProtocolQuery(int protocolID, int courseID, int upgradeProtocol, YQTargetInfoInProgress targetInfo, int hasUserProtocolInfo, boolean isWrittenAgree, boolean isCountryWrittenAgree, final YQICourseCallback<YQProtocolnfoQueryModel> callback) {
        // Collects the protocol and course ids, the upgrade flag and the has_user_protocol_info
        // flag, plus course and segment taken from the target info when present.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("protocol_id", protocolID);
            jsonObject.put("course_id", courseID);
            jsonObject.put("upgrade_protocol", upgradeProtocol);
            // A null targetInfo sends neither course nor segment, and a null or empty value in
            // either is skipped on its own, so each key is present only when it has text.
            if (targetInfo != null) {
                if (!TextUtils.isEmpty(targetInfo.getCourse())) {
                    jsonObject.put("course", targetInfo.getCourse());
                }
                if (!TextUtils.isEmpty(targetInfo.getSegment())) {
                    jsonObject.put("segment", targetInfo.getSegment());
                }
            }
            // This flag is added after the optional fields; its position in the body makes no
            // difference because JSON keys are unordered.
            jsonObject.put("has_user_protocol_info", hasUserProtocolInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        // Successes and failures are passed through to the callback without change.
        ApiClient.getInstance().subscribeWith(apiService.courseProtocolQuery(requestBody), new YQBaseObserver<YQProtocolnfoQueryModel>() {

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQProtocolnfoQueryModel yqProtocolnfoQueryModel) {
                callback.onSuccess(yqProtocolnfoQueryModel);
            }
        });

    }

    /**
     * 领取新手专属课
     *
     * @param callback
     */
    public void courseReceiveNovice(final YQICourseCallback<YQCourseReceiveModel> callback) {

        // Like the other token-only calls, this sends an empty object; which user receives the
        // course is decided from the token.
        JSONObject json = new JSONObject();

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseReceiveNovice(requestBody), new YQBaseObserver<YQCourseReceiveModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseReceiveModel responseBody) {
                callback.onSuccess(responseBody);
            }
        });
    }

    /**
     * 搜索课程精准匹配的课程列表
     *
     * @param searchWord
     * @param callback
     */
    public void courseSearchCourseList(String searchWord, final YQICourseCallback<YQCourseSearchIdsModel> callback) {
        // searchWord is put without a check; a null word removes the key under org.json rules and
        // an empty one is sent as an empty string.
        JSONObject json = new JSONObject();
        try {
            json.put("course_search_word", searchWord);

            // search_type is always the fixed list 0, 2, 3 in that order; callers cannot change it
            // through this method.
            JSONArray arrayType = new JSONArray();
            arrayType.put(0);
            arrayType.put(2);
            arrayType.put(3);
            json.put("search_type", arrayType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());


        // The result is the id list model from the server, handed on unchanged.
        ApiClient.getInstance().subscribeWith(apiService.courseSearchCourseList(requestBody),
                new YQBaseObserver<YQCourseSearchIdsModel>() {
                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onSuccess(YQCourseSearchIdsModel responseBody) {
                        callback.onSuccess(responseBody);

                    }
                });
    }


    /**
     * 获取商城分类接口
     *
     * @param level
     * @param callback
     */
    public void courseStoreCategoryList(String level, String exam, String testType, String province, YQICourseCallback<CourseOneLevelBean> callback) {
        // Delegates with pid -1, which the full overload treats as no parent and omits from the
        // body, so this variant always queries without a pid.
        courseStoreCategoryList(level, exam, testType, -1, province, callback);
    }

    /**
     * 更新用户线下面授课程使用情况
     */

    public void courseUpdateUserOfflineInfo(JSONObject json, final YQResponseCallback callback) {
        // The caller's JSONObject is used as the whole body with no fields added here; only the
        // token is attached by ApiClient.
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.courseUpdateUserOfflineInfo(requestBody),
                new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // The reply body is discarded; YQResponseCallback's onSuccess takes no
                        // arguments, so callers learn only that the update succeeded.
                        callback.onSuccess();
                    }
                });
    }

    /**
     * 查询用户线下面授课程使用情况
     */
    public void courseUserOfflineInfo(int courseID, final YQICourseCallback<YQCourseUserOfflineInfoModel> callback) {
        // course_id is the single filter for this query.
        JSONObject json = new JSONObject();
        try {
            json.put("course_id", courseID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.courseUserOfflineInfo(requestBody), new YQBaseObserver<YQCourseUserOfflineInfoModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseUserOfflineInfoModel responseBody) {
                callback.onSuccess(responseBody);
            }
        });

    }

    /**
     * 获取课程详情
     *
     * @param courseId
     * @param callback
     */
    public void getCourseQuery(int courseId, final YQICourseCallback<YQCourseQuery> callback) {
        // Asks for one course by id; a JSONException is printed and the request is still sent.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        // The YQCourseQuery model is passed through as is.
        ApiClient.getInstance().subscribeWith(apiService.getCourseQuery(requestBody), new YQBaseObserver<YQCourseQuery>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseQuery courseQuery) {
                callback.onSuccess(courseQuery);
            }
        });
    }

    /**
     * 获取试听课课节列表
     *
     * @param courseId
     * @param callback
     */
    public void getCourseQueryCanTryLessons(int courseId, final YQICourseCallback<ArrayList<YQLesson>> callback) {
        // Uses the same lessons endpoint as getCourseQueryLessons but with is_can_try fixed to 1
        // and no location fields.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("course_id", courseId);
            // 1 here against 0 in getCourseQueryLessons is the only flag that separates the two
            // requests to courseQueryLessons.
            requestJson.put("is_can_try", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseQueryLessons(requestBody), new YQBaseObserver<YQCourseQueryLessonsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseQueryLessonsModel lessonsModel) {
                // Only the lesson list is forwarded, so the callback type is ArrayList of YQLesson
                // rather than the whole model.
                callback.onSuccess(lessonsModel.getLessons());
            }
        });
    }

    /**
     * 获取课节列表
     *
     * @param courseId
     * @param callback
     */
    public void getCourseQueryLessons(int courseId, String segment, String course, String province, String city, final YQICourseCallback<YQCourseQueryLessonsModel> callback) {
        // Sends course id, segment, course, province and city as given; null strings drop out
        // under org.json, but empty strings are sent as empty values.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("course_id", courseId);
            requestJson.put("segment", segment);
            requestJson.put("course", course);
            requestJson.put("province", province);
            requestJson.put("city", city);
            // is_can_try is fixed to 0 for this full lesson query; the trial variant sends 1.
            requestJson.put("is_can_try", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseQueryLessons(requestBody), new YQBaseObserver<YQCourseQueryLessonsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseQueryLessonsModel lessonsModel) {
                // Unlike the trial variant, the whole model is handed on, not only its lessons.
                callback.onSuccess(lessonsModel);
            }
        });
    }

    /**
     * Requests homework for the listed lessons of one course; groupId is sent as course_id.
     */
    public void getHomeworkLists(int groupId, List<YQLesson> lessonList, final YQICourseCallback<YQHomeworkListModel> callback) {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // lessonList must not be null: the loop would throw a NullPointerException, which the
            // JSONException catch does not handle, so it reaches the caller; an empty list sends
            // an empty lesson_ids array.
            for (YQLesson lesson : lessonList) {
                // Only lesson ids are collected; for lessons with ids 11 and 12 the body gets
                // lesson_ids [11, 12] in list order.
                array.put(lesson.getId());
            }
            json.put("course_id", groupId);
            json.put("lesson_ids", array);

            JSONArray typeArray = new JSONArray();
            // JSONArray.put returns the array, so the chain builds the fixed list [0, 1, 2, 3]
            // sent as type.
            typeArray.put(0).put(1).put(2).put(3);

            json.put("type", typeArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());


        ApiClient.getInstance().subscribeWith(apiService.homeworkLists(requestBody),
                new YQBaseObserver<YQHomeworkListModel>() {
                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onSuccess(YQHomeworkListModel responseBody) {
                        callback.onSuccess(responseBody);
                    }
                });
    }

    /**
     * 获取课节评论个数
     *
     * @param courseId
     * @param callback
     */
    public void lessonCommentCount(int courseId, final YQICourseCallback<YQCourseCommentCount> callback) {
        // Sends only the course id; the overload below adds location fields.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.lessonCommentCount(requestBody), new YQBaseObserver<YQCourseCommentCount>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseCommentCount bean) {
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * 获取课节评论个数
     *
     * @param courseId
     * @param callback
     */
    public void lessonCommentCount(int courseId, String segment, String course, String province, String city, final YQICourseCallback<YQCourseCommentCount> callback) {
        // Same endpoint as the single-id overload, with segment, course, province and city added.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("course_id", courseId);

            // These four are put without an emptiness check, so empty strings are sent as empty
            // values, unlike lessonGetComments which omits them; null strings still drop out under
            // org.json.
            requestJson.put("segment", segment);
            requestJson.put("course", course);
            requestJson.put("province", province);
            requestJson.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.lessonCommentCount(requestBody), new YQBaseObserver<YQCourseCommentCount>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseCommentCount bean) {
                callback.onSuccess(bean);
            }
        });
    }


    /**
     * 获取学员评价列表数据
     *
     * @param courseId
     * @param callback
     */
    public void lessonGetComments(int courseId, int commentTagType, int lastCommentId, int commonSize, final YQICourseCallback<YQCourseEvaluation>
            callback) {
        // Requests one page of comments of a given tag type for a course, sized by commonSize.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("course_id", courseId);
            requestJson.put("comment_tag_type", commentTagType);
            // A lastCommentId of 0 leaves last_comment_id out, giving the first page; any other
            // value, including a negative one, is sent as given.
            if (lastCommentId != 0) {
                requestJson.put("last_comment_id", lastCommentId);
            }
            requestJson.put("size", commonSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.lessonGetComments(requestBody), new YQBaseObserver<YQCourseEvaluation>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseEvaluation bean) {
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * 获取学员评价列表数据
     *
     * @param courseId
     * @param callback
     */
    public void lessonGetComments(int courseId, int commentTagType, int lastCommentId, int commonSize, String segment, String course, String province, String city, final YQICourseCallback<YQCourseEvaluation>
            callback) {
        // Extends the comment query with location filters, each sent only when it holds text.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("course_id", courseId);
            requestJson.put("comment_tag_type", commentTagType);
            // As in the shorter overload, 0 means no last_comment_id is sent.
            if (lastCommentId != 0) {
                requestJson.put("last_comment_id", lastCommentId);
            }
            requestJson.put("size", commonSize);

            // TextUtils.isEmpty is true for both null and empty, so each location key is present
            // only when its string has at least one character.
            if (!TextUtils.isEmpty(segment)) {
                requestJson.put("segment", segment);
            }
            if (!TextUtils.isEmpty(course)) {
                requestJson.put("course", course);
            }
            if (!TextUtils.isEmpty(province)) {
                requestJson.put("province", province);
            }
            if (!TextUtils.isEmpty(city)) {
                requestJson.put("city", city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.lessonGetComments(requestBody), new YQBaseObserver<YQCourseEvaluation>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseEvaluation bean) {
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * 查询商品所属品类接口
     *
     * @param callback
     */
    public void productCombineGetObjectCategory(int courseId, YQICourseCallback<YQProductCombineObjectCategoryModel> callback) {

        // The course id is sent as object_id with object_type fixed, so this method can only ask
        // about courses.
        JSONObject requestJson = new JSONObject();
        try {

            requestJson.put("object_id", courseId);
            requestJson.put("object_type", 1); // 课程

        } catch (JSONException e) {
            // A JSONException is rethrown unchecked to the caller, so no request is sent in that
            // case.
            throw new RuntimeException(e);
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.productCombineGetObjectCategory(requestBody), new YQBaseObserver<YQProductCombineObjectCategoryModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQProductCombineObjectCategoryModel responseBody) {
                callback.onSuccess(responseBody);
            }
        });
    }

    /**
     * 按场景查询题目，并缓存结果
     *
     * @param groupId
     * @param sceneId
     * @param sceneKey
     * @param planDetailId
     * @param courseId
     * @param isFinish
     * @param courseCallback
     */
    public void questionQueryByScene(int groupId, int sceneId, int sceneKey, int planDetailId, int courseId, boolean isFinish, final YQICourseCallback<YQHomework> courseCallback) {

        // Only group, scene, scene key and plan detail ids go into the body.
        JSONObject json = new JSONObject();
        try {
            json.put("group_id", groupId);
            json.put("scene_id", sceneId);
            json.put("scene_key", sceneKey);
            json.put("plan_detail_id", planDetailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.questionQueryByScene(requestBody),
                new YQBaseObserver<YQHomework>() {
                    @Override
                    public void onSuccess(YQHomework courseDataList) {
                        // The homework's id is set to groupId before anything else sees it, so
                        // both the saved copy and the object handed to the callback carry the
                        // group id.
                        courseDataList.setId(groupId);
                        // saveHomework is called before the callback, so the store has been asked
                        // to save the homework by the time the receiver gets it.
                        CourseDatabase.getInstance().saveHomework(courseDataList);
                        courseCallback.onSuccess(courseDataList);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // On failure nothing is saved and the error is passed on.
                        courseCallback.onFailure(error);
                    }
                });
    }

    /**
     * Only the static field is cleared; objects already obtained keep their old proxy, and the
     * next getInstance builds a new instance with a fresh proxy.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * 设置活动提醒
     *
     * @param activityID
     * @param isRemind
     * @param callback
     */
    public void setCourseActivityRemind(int activityID, boolean isRemind, final YQResponseCallback callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The activity id and remind flag are the whole body; set_remind is sent as a JSON
            // boolean.
            jsonObject.put("course_activity_id", activityID);
            jsonObject.put("set_remind", isRemind);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        // Only success or failure matters here, so the raw body is typed ResponseBody and ignored.
        ApiClient.getInstance().subscribeWith(apiService.userSetCourseActivityRemind(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The callback's onSuccess carries no data; the reply content is not read.
                callback.onSuccess();
            }
        });
    }

    /**
     * 货架查询
     *
     * @param shelfId
     * @param callBack
     */
    public void shelfQuery(int shelfId, final YQICourseCallback<YQShelfQueryModel> callBack) {
        JSONObject json = new JSONObject();
        try {
            // shelf_id is the single field sent.
            json.put("shelf_id", shelfId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        // The shelf model is passed through unchanged.
        ApiClient.getInstance().subscribeWith(apiService.shelfQuery(requestBody), new YQBaseObserver<YQShelfQueryModel>() {
            @Override
            public void onFailure(ApiError apiError) {
                callBack.onFailure(apiError);
            }

            @Override
            public void onSuccess(YQShelfQueryModel yqShelfQueryModel) {
                callBack.onSuccess(yqShelfQueryModel);
            }
        });
    }

    /**
     * 学习日历页面展示
     *
     * @param groupId
     * @param callback
     */
    public void studyPlanCalendar(int groupId, final YQICourseCallback<YQStudyCalendarModel> callback) {
        JSONObject json = new JSONObject();
        try {
            // groupId is sent under the key course_id, as in the other study-plan calls.
            json.put("course_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.studyPlanCalendar(requestBody), new YQBaseObserver<YQStudyCalendarModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQStudyCalendarModel ret) {
                // Exceptions thrown by the callback's own onSuccess are caught and printed here,
                // so they never propagate back into the observer.
                try {
                    callback.onSuccess(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 学习日历页面课节展示
     *
     * @param groupId
     * @param callback
     */
    public void studyPlanLessons(int groupId, final YQICourseCallback<YQStudyPlanLessons> callback) {

        JSONObject json = new JSONObject();
        try {
            // Same body shape as studyPlanCalendar: just the group id under course_id.
            json.put("course_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.studyPlanLessons(requestBody), new YQBaseObserver<YQStudyPlanLessons>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQStudyPlanLessons lessonsModel) {
                // The callback receives the lessons model untouched and, unlike studyPlanCalendar,
                // its exceptions are not caught here.
                callback.onSuccess(lessonsModel);
            }
        });
    }

    /**
     * 学习日历页面日期展示
     *
     * @param groupId
     * @param date
     * @param courseCallback
     */

    public void studyPlanTasks(int groupId, String date, final YQICourseCallback<YQStudyPlanTasks> courseCallback) {
        JSONObject json = new JSONObject();
        try {
            // The date string is sent exactly as the caller formats it; no parsing or validation
            // happens here.
            json.put("course_id", groupId);
            json.put("date", date);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.studyPlanTasks(requestBody),
                new YQBaseObserver<YQStudyPlanTasks>() {
                    @Override
                    public void onFailure(ApiError error) {
                        courseCallback.onFailure(error);
                    }

                    @Override
                    public void onSuccess(YQStudyPlanTasks courseDataList) {
                        // The tasks model for that date is forwarded without change.
                        courseCallback.onSuccess(courseDataList);
                    }
                });
    }

    /**
     * 校验班主任编码接口
     *
     * @param assistantCode
     * @param callback
     */
    public void userCheckAssistant(String assistantCode, final YQICourseCallback<YQCheckAssistantModel> callback) {
        JSONObject requestJson = new JSONObject();
        try {
            // The code is sent as given; null removes the key under org.json and an empty string
            // is sent as empty.
            requestJson.put("assistant_code", assistantCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userCheckAssistant(requestBody), new YQBaseObserver<YQCheckAssistantModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCheckAssistantModel bean) {
                // The check result model reaches the callback unchanged.
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * 查询热搜词
     *
     * @param type
     * @param callback
     */
    public void userCourseHotSearchWord(JSONArray type, final YQICourseCallback<YQCourseHotSearchWordModel> callback) {
        JSONObject requestJson = new JSONObject();
        try {
            // The caller's JSONArray is sent as the type list without copying or checking.
            requestJson.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userCourseHotSearchWord(requestBody), new YQBaseObserver<YQCourseHotSearchWordModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseHotSearchWordModel bean) {
                // The hot search word model is forwarded as is.
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * 获取用户召回信息
     *
     * @param callback
     */
    public void userRecallMessage(final YQICourseCallback<YQRecallMessageModel> callback) {
        JSONObject requestJson = new JSONObject();
        try {
            // recall_scene_ids is always the fixed list 1 through 6 in ascending order.
            JSONArray recallSceneIds = new JSONArray();
            recallSceneIds.put(1);
            recallSceneIds.put(2);
            recallSceneIds.put(3);
            recallSceneIds.put(4);
            recallSceneIds.put(5);
            recallSceneIds.put(6);
            requestJson.put("recall_scene_ids", recallSceneIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userRecallMessage(requestBody), new YQBaseObserver<YQRecallMessageModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQRecallMessageModel recallMessageModel) {
                // The recall message model is passed through unchanged.
                callback.onSuccess(recallMessageModel);
            }
        });
    }

    /**
     * 保存协议数据
     *
     * @param protocolId
     * @param upgradeProtocol
     * @param formInputs
     * @param callback
     */
    public void userSaveProtocolData(int protocolId, boolean upgradeProtocol, Map<String, String> formInputs, final YQICourseCallback<ResponseBody> callback) {
        // Builds protocol_id, the upgrade flag as a JSON boolean, and a nested form_inputs object
        // from the map.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("protocol_id", protocolId);
            requestJson.put("upgrade_protocol", upgradeProtocol);
            JSONObject inputJson = new JSONObject();
            // formInputs must not be null: iterating it would throw a NullPointerException that
            // the JSONException catch does not handle, so it reaches the caller.
            for (Map.Entry<String, String> entry : formInputs.entrySet()) {
                // Entries with a null or empty value are left out; for inputs name to A and phone
                // to an empty string, form_inputs becomes just name to A.
                if (entry.getValue() != null && !entry.getValue().equals("")) {
                    inputJson.put(entry.getKey(), entry.getValue());
                }
            }
            // form_inputs is sent even when every entry was skipped, as an empty object.
            requestJson.put("form_inputs", inputJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userSaveProtocolData(requestBody), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The caller receives the unread raw body and decides how to read it.
                callback.onSuccess(responseBody);
            }
        });
    }


    /**
     * 设置课程提醒
     *
     * @param courseId
     * @param isRemind
     * @param callback
     */
    public void userSetCourseRemind(int courseId, boolean isRemind, final YQResponseCallback callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Same body shape as setCourseActivityRemind, keyed by course_id instead of
            // course_activity_id.
            jsonObject.put("course_id", courseId);
            jsonObject.put("set_remind", isRemind);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userSetCourseRemind(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The reply is ignored and only success is signalled.
                callback.onSuccess();
            }
        });
    }


    /**
     * Searches videos by word with a fixed page size, choosing the endpoint by type; page is
     * zero-based.
     */
    public void videoSearch(int type, String word, int page, final YQICourseCallback<YQCourseSearchIdsModel> callback) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("search_word", word);
            // Page size is fixed at 20 and cannot be set by callers.
            requestJson.put("size", 20);  // 每页返回20条数据
            // The offset is page times 20, so page 0 gives offset 0 and page 2 gives offset 40.
            requestJson.put("offset", page * 20);  // 偏移量由于是每页20条数据，所以offset也需要相应的变化

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        // Only type 1 uses videoSearch; any other value, including 0 or negative, uses
        // videoSearchGroup with the same body.
        if (type == 1) {
            ApiClient.getInstance().subscribeWith(apiService.videoSearch(requestBody), new YQBaseObserver<YQCourseSearchIdsModel>() {
                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }

                @Override
                public void onSuccess(YQCourseSearchIdsModel model) {
                    callback.onSuccess(model);
                }
            });
        } else {
            ApiClient.getInstance().subscribeWith(apiService.videoSearchGroup(requestBody), new YQBaseObserver<YQCourseSearchIdsModel>() {
                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }

                @Override
                public void onSuccess(YQCourseSearchIdsModel model) {
                    callback.onSuccess(model);
                }
            });
        }

    }

    /**
     * 根据vip查看课程列表
     */
    public void vipCourseList(int vipId, String exam, String type, final YQICourseCallback<YQCourseDataList> courseCallback) {
        // Builds the exam and test type filter, adding a vip id only when one is given.
        JSONObject json = new JSONObject();
        try {
            // A vipId of 0 or less leaves vip_id out, so the query is then filtered by exam and
            // test type alone.
            if (vipId > 0) {
                json.put("vip_id", vipId);
            }
            json.put("exam", exam);
            json.put("test_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.vipCourseList(requestBody),
                new YQBaseObserver<YQCourseDataList>() {
                    @Override
                    public void onFailure(ApiError error) {
                        courseCallback.onFailure(error);
                    }

                    @Override
                    public void onSuccess(YQCourseDataList courseDataList) {
                        // The course data list is passed through unchanged.
                        courseCallback.onSuccess(courseDataList);
                    }
                });
    }

    /**
     * 获取商城分类接口
     *
     * @param level
     * @param callback
     */
    public void courseStoreCategoryList(String level, String exam, String testType, int pid, String province, final YQICourseCallback<CourseOneLevelBean> callback) {

        // Full category query; the shorter overload calls this with pid -1.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("level", level);
            requestJson.put("exam", exam);
            requestJson.put("test_type", testType);

            // -1 is the only value that omits pid; 0 and other negatives are still sent.
            if (pid != -1) {
                requestJson.put("pid", pid);
            }
            // province is added only when non-null and non-empty.
            if (!TextUtils.isEmpty(province)) {
                requestJson.put("province", province);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseStoreCategoryList(requestBody), new YQBaseObserver<CourseOneLevelBean>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(CourseOneLevelBean bean) {
                callback.onSuccess(bean);
            }
        });
    }

    /**
     * 首页课程列表获取
     */
    public void courseLists(List<Integer> objectIds, YQICourseCallback<YQCourseListModel> callback) {

        // Sends object ids through the shared private helper, without the exam and test type
        // tagging done by courseLists(exam, testType).
        JSONObject requestJson = new JSONObject();
        // A null list sends an empty body; a non-null empty list sends object_ids as an empty
        // array.
        if (objectIds != null) {
            try {
                // The list is serialised to JSON text with Gson and parsed back into a JSONArray,
                // so ids 3 and 7 become the text [3,7] and then a two-element array.
                requestJson.put("object_ids", new JSONArray(YQGsonUtils.toJson(objectIds)));
            } catch (Exception e) {
                // Any exception here is printed and the request still goes out without object_ids.
                e.printStackTrace();
            }
        }
        courseLists(requestJson, callback);
    }


    /**
     * 根据特权名查看课程列表
     */
    public void courseLists(String privilegeName, YQICourseCallback<YQCourseListModel> callback) {
        // A null or empty privilegeName sends an empty body.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(privilegeName)) {
                json.put("privilege_name", privilegeName);
            }
            // The delegation sits inside the try, so an exception thrown while building or
            // subscribing the request is printed and no callback is made.
            courseLists(json, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the object-id and privilege-name overloads: the body is whatever they built, and
     * the model is forwarded without the exam and test type tagging.
     */
    private void courseLists(JSONObject requestJson, final YQICourseCallback<YQCourseListModel> callback) {
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestJson, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.courseLists(requestBody), new YQBaseObserver<YQCourseListModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQCourseListModel model) {
                // The model reaches the callback exactly as the observer delivered it.
                callback.onSuccess(model);
            }
        });
    }
}
