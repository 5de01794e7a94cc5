/*
 * Wraps the crystal, sign-in, store and task endpoints of YQCrystalApiService so each call follows
 * the same steps: build a JSON request object, turn it into a token-bearing body through
 * ApiClient, subscribe an observer, and pass the result to the caller's callback. The token is
 * read from UserSession on every call, so a request carries whatever token the session holds at
 * that moment. Three success paths (goods exchange, sign-in award and single task reward) also
 * write the returned crystal count into UserSession before notifying the caller. One lazily built
 * instance, holding the API service, is shared through getInstance until reset clears it.
 */
package com.zalravia.logicprocessor.model.crystal;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钻石数据管理仓库
 */

public class YQCrystalRepository {
    /**
     * Created once per instance by ApiClient, so an instance built after reset gets a newly
     * created service.
     */
    private YQCrystalApiService apiService;
    /**
     * Shared instance, null until the first getInstance call and again after reset.
     */
    private static YQCrystalRepository INSTANCE;

    private YQCrystalRepository() {
        apiService = ApiClient.getInstance()
                .createService(YQCrystalApiService.class);
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards; after reset,
     * the next call builds a new one.
     */
    public static YQCrystalRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQCrystalRepository();
        }
        return INSTANCE;
    }

    /**
     * 兑换商品
     */
    public void crystalGoodsExchange(int goodsId, final YQICourseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the JSONException is only logged, and the request still goes out with
        // the keys added before the failure.
        try {
            jsonObject.put("goods_id", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is fetched at call time rather than stored, so a token change takes effect on
        // the next request.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.crystalGoodsExchange(body),
                new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Starts as false, so an empty, unreadable or unparsable reply is reported
                        // as not exchanged rather than left unanswered.
                        boolean isExchange = false;
                        if (responseBody != null) {
                            try {
                                // A ResponseBody can be read only once, so the text is kept in a
                                // local and both keys are taken from this single read.
                                String string = responseBody.string();
                                JSONObject jsonObject = new JSONObject(string);
                                // Each key is read only if present, so a missing key leaves its
                                // default: {"is_exchange":true,"crystal":120} sets the session
                                // balance to 120 and reports true, while {"crystal":5} sets 5 and
                                // reports false.
                                if (jsonObject.has("is_exchange")) {
                                    isExchange = jsonObject.optBoolean("is_exchange");
                                }
                                if (jsonObject.has("crystal")) {
                                    int crystal = jsonObject.optInt("crystal");
                                    UserSession.getInstance().setCrystals(crystal);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block makes the caller hear back even when reading
                                // or parsing throws; in that case it gets whatever isExchange
                                // held, and the session balance may be unchanged.
                                callback.onSuccess(isExchange);
                            }
                        } else {
                            // A null body still counts as success, with the value false.
                            callback.onSuccess(isExchange);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Network and server errors are passed on unchanged; no retry happens
                        // here.
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 获取商品
     */
    public void crystalGoodsGetGoods(String exam, String testType, JSONArray typeLimit,
                                     final YQICourseCallback<YQCrystalGoodsModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("exam", exam);
            jsonObject.put("test_type", testType);
            jsonObject.put("type_limit", typeLimit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.crystalGoodsGetGoods(body),
                new YQBaseObserver<YQCrystalGoodsModel>() {
                    @Override
                    public void onSuccess(YQCrystalGoodsModel yqCrystalGoodsModel) {
                        callback.onSuccess(yqCrystalGoodsModel);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 兑换商品是否可用
     */
    public void crystalGoodsIsExchange(int goodsId, final YQICourseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.crystalGoodsIsExchange(body),
                new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Parses the reply the same way as crystalGoodsExchange but never touches
                        // the session balance, so {"is_exchange":true,"crystal":9} reports true
                        // and leaves the balance as it was.
                        boolean isExchange = false;
                        if (responseBody != null) {
                            try {
                                String string = responseBody.string();
                                JSONObject jsonObject = new JSONObject(string);
                                if (jsonObject.has("is_exchange")) {
                                    isExchange = jsonObject.optBoolean("is_exchange");
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs whether or not parsing succeeded, so the caller always gets
                                // a boolean in the non-null branch.
                                callback.onSuccess(isExchange);
                            }
                        } else {
                            callback.onSuccess(isExchange);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 今日奖励钻石
     */
    public void crystalTodayAwardUserCrystal(final YQResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The scene type is fixed at 1; callers cannot choose another.
            jsonObject.put("scene_type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.crystalTodayAwardUserCrystal(body),
                new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        // The reply body is ignored and the session balance is not updated here,
                        // so the caller only learns that the request succeeded.
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    public void reset() {
        // Clears only the shared reference: an object obtained earlier keeps its service and still
        // works, but getInstance returns a new instance afterwards.
        INSTANCE = null;
    }

    /**
     * 获取签到活动列表
     */
    public void signInGetActivity(final YQICourseCallback<YQSignInActivityListModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The scene is fixed at 1, the same value signInGetCalendar sends.
            jsonObject.put("scene", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.signInGetActivity(body),
                new YQBaseObserver<YQSignInActivityListModel>() {
                    @Override
                    public void onSuccess(YQSignInActivityListModel yqSignInActivityListModel) {
                        callback.onSuccess(yqSignInActivityListModel);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 获取签到日历
     */
    public void signInGetCalendar(int year, int month, final YQICourseCallback<YQSignInCalendarModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scene", 1);
            // Joined with no zero padding, so a single-digit month gives a single digit after the
            // hyphen (month 3 gives "…-3", not "…-03").
            jsonObject.put("month", year + "-" + month);//月份，格式 年-月
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.signInGetCalendar(body),
                new YQBaseObserver<YQSignInCalendarModel>() {
                    @Override
                    public void onSuccess(YQSignInCalendarModel yqSignInCalendarModel) {
                        callback.onSuccess(yqSignInCalendarModel);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 签到领取奖励
     */
    public void signInReceiveAward(int activityId, int day, int awardId, final YQICourseCallback<ResponseBody> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity_id", activityId);
            jsonObject.put("day", day);
            jsonObject.put("award_id", awardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.signInReceiveAward(body),
                new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        // Reads the body to update the session balance. The callback then
                        // receives a fresh body holding the same content, so the caller can
                        // still read it.
                        if (model != null) {
                            // Starts as the original body, so if reading fails, the caller
                            // receives the original object instead of a copy.
                            ResponseBody result = model;
                            try {
                                String string = model.string();
                                // The copy is made before JSON parsing, so a parse failure still
                                // hands the caller a readable body with the full text.
                                result = ResponseBody.create(model.contentType(), string);
                                JSONObject jsonObject = new JSONObject(string);
                                // The balance is updated only when the reply has a crystal key;
                                // otherwise the session keeps its current value.
                                if (jsonObject.has("crystal")) {
                                    int crystal = jsonObject.optInt("crystal");
                                    UserSession.getInstance().setCrystals(crystal);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            } finally {
                                callback.onSuccess(result);
                            }
                        } else {
                            callback.onSuccess(model);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 商品列表
     */
    public void storeLists(final YQICourseCallback<YQStoreListsModel> callback) {
        JSONObject jsonObject = new JSONObject();
        // An empty object is sent, so the body carries only what jsonToBodyWithToken adds to it.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.storeLists(body),
                new YQBaseObserver<YQStoreListsModel>() {
                    @Override
                    public void onSuccess(YQStoreListsModel yqStoreListsModel) {
                        callback.onSuccess(yqStoreListsModel);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 任务上报进度
     */
    public void taskFinish(int taskId, int progress, final YQICourseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Wraps one task in a one-element array, giving
            // {"progress":[{"task_id":7,"progress":3}]} for task 7 at progress 3.
            JSONObject jsonObjectChild = new JSONObject();
            jsonObjectChild.put("task_id", taskId);
            jsonObjectChild.put("progress", progress);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObjectChild);
            jsonObject.put("progress", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.taskFinish(body),
                new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        // Reports true for any successful reply without reading the body, so this
                        // callback never yields false.
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 领取当前任务奖励
     */
    public void taskGet(int taskId, String code, final YQICourseCallback<YQTaskGetModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task_id", taskId);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.taskGet(body),
                new YQBaseObserver<YQTaskGetModel>() {
                    @Override
                    public void onSuccess(YQTaskGetModel yqTaskGetModel) {
                        // The balance is set before the callback runs, so the caller already sees
                        // the new value. A reply without crystals leaves the int at 0, and the
                        // balance is then set to 0.
                        UserSession.getInstance().setCrystals(yqTaskGetModel.getCrystals());
                        callback.onSuccess(yqTaskGetModel);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 领取所选任务的奖励
     */
    public void taskGetAll(List<YQTaskGetAll> taskIdCodeArray, final YQICourseCallback<YQTaskGetModel> callback) {
        // The list is turned into JSON text by Gson and parsed back into a JSONArray so it can be
        // nested under the tasks key of an org.json object.
        String s = YQGsonUtils.toJson(taskIdCodeArray);
        JSONObject jsonObject = new JSONObject();
        try {
            // If the text is not a JSON array, the JSONException is caught and the request is sent
            // without a tasks key.
            JSONArray jsonArray = new JSONArray(s);
            jsonObject.put("tasks", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.taskGetAll(body),
                new YQBaseObserver<YQTaskGetModel>() {
                    @Override
                    public void onSuccess(YQTaskGetModel responseBody) {
                        // Unlike taskGet, this path does not copy the returned crystals into the
                        // session.
                        callback.onSuccess(responseBody);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 任务列表
     */
    public void taskMy(final YQICourseCallback<YQTaskMyModel> callback) {
        JSONObject jsonObject = new JSONObject();

        // As in storeLists, the request object is empty, so only the token goes to the server.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.taskMy(body),
                new YQBaseObserver<YQTaskMyModel>() {

                    @Override
                    public void onSuccess(YQTaskMyModel yqTaskMyModel) {
                        callback.onSuccess(yqTaskMyModel);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * 用户钻石记录
     */
    public void userCrystalsLog(final YQICourseCallback<YQLogModel> callback) {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty object, so the server picks the log entries from the token alone.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.userCrystalsLog(body),
                new YQBaseObserver<YQLogModel>() {
                    @Override
                    public void onSuccess(YQLogModel yqLogModel) {
                        callback.onSuccess(yqLogModel);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

}
