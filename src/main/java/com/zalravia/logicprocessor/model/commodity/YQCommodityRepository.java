/*
 * Shared repository for commodity and A/B-test requests, made lazily as a singleton. Each request
 * builds a JSONObject, turns it into a body (usually with the session token) through ApiClient,
 * and subscribes an observer that forwards the result to the caller's callback. The STS image
 * token is cached in MMKV and served without a request while its expiration is later than the
 * server time. The operation report is parsed and handed to OperationReportManager instead of a
 * callback. reset clears the singleton, so the next getInstance builds a new instance and a new
 * API service.
 */
package com.zalravia.logicprocessor.model.commodity;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core2.ApiClient;
import app.core2.error.ApiError;
import app.user.OperationReportManager;
import app.user.UserSession;
import app.util.DeviceInfo;
import app.util.MmkvPrefs;
import app.util.TimeUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 商品相关的Api仓库类
 */
public class YQCommodityRepository {

    /**
     * Created on the first getInstance call, and set back to null by reset.
     */
    private static YQCommodityRepository INSTANCE = null;

    private YQCommodityApiService apiService;

    private YQCommodityRepository() {
        // The Retrofit-style service is created once per instance, so a new service exists only
        // after reset.
        apiService = ApiClient.getInstance().createService(YQCommodityApiService.class);
    }

    public static YQCommodityRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQCommodityRepository();
        }

        return INSTANCE;
    }

    /**
     * @desc 获取公共的原文内容
     */
    private JSONObject getResponseContent(ResponseBody responseAllBody) {

        // Reading string() consumes the response body. Any IO or JSON parse error is printed and
        // the method returns null.
        try {
            String responseContent = responseAllBody.string();

            JSONObject responseJson = new JSONObject(responseContent);

            return responseJson;

        } catch (IOException | JSONException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * @desc ApiService接口
     */
    public void commodityLists(String exam, final YQICourseCallback<YQCommodityListsModel> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("exam", exam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The exam filter is wrapped together with the current session token. A failed put only
        // prints, and the request is still sent.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.commodityLists(body), new YQBaseObserver<YQCommodityListsModel>() {

            @Override
            public void onSuccess(YQCommodityListsModel value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * @desc ApiService接口
     */
    public void commodityQuery(int commodityId, final YQICourseCallback<YQCommodityQuery> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The id is sent under the commodity_id key.
            jsonObject.put("commodity_id", commodityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.commodityQuery(body), new YQBaseObserver<YQCommodityQuery>() {

            @Override
            public void onSuccess(YQCommodityQuery value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * @desc ApiService接口
     */
    public void commonAbModelInfo(final YQICourseCallback<YQABTestInfoBean> callback) {

        // The body is empty apart from the token that jsonToBodyWithToken adds.
        JSONObject jsonObject = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.commonAbModelInfo(body), new YQBaseObserver<YQABTestInfoBean>() {
            @Override
            public void onSuccess(YQABTestInfoBean value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * @desc ApiService接口
     */
    public void commonAbModelList(List<Integer> sceneIds, final YQICourseCallback<YQCommonAbModelList> callback) {

        JSONObject jsonObject = new JSONObject();
        try {

            // The scene ids become a JSON array and the device id from DeviceInfo is always added.
            jsonObject.put("scene_ids", new JSONArray(sceneIds));
            jsonObject.put("device_id", DeviceInfo.getInstance().getDeviceId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body;
        // When the session has no token, the body is built without one, so this request also works
        // before login.
        if (UserSession.getInstance().getToken() == null) {
            body = ApiClient.getInstance().jsonToBody(jsonObject);
        } else {
            body =
                ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        }
        ApiClient.getInstance().subscribeWith(apiService.commonAbModelList(body), new YQBaseObserver<YQCommonAbModelList>() {

            @Override
            public void onSuccess(YQCommonAbModelList value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * @desc ApiService接口
     */
    public void commonAbTestQuery(int sceneId, final YQICourseCallback<YQCommonAbTestQuery> callback) {

        // Delegates with an empty device id, which TextUtils.isEmpty rejects, so no device_id key
        // is sent.
        commonAbTestQuery(sceneId, "", callback);
    }

    /**
     * @desc ApiService接口
     */
    public void commonAbTestQuery(int sceneId, String deviceId, final YQICourseCallback<YQCommonAbTestQuery> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scene_id", sceneId);

            // device_id is added only when the caller passes a non-empty value.
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("device_id", deviceId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.commonAbTestQuery(body), new YQBaseObserver<YQCommonAbTestQuery>() {

            @Override
            public void onSuccess(YQCommonAbTestQuery value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * @desc /commodity/lists接口(按对象id查询列表)
     * @param objectIds 对象id列表
     * @param callback 回调
     */
    public void commodityLists(List<Integer> objectIds, final YQICourseCallback<YQCommodityListsModel> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The ids are serialized by Gson to a JSON array string and then parsed back into a
            // JSONArray, so the body holds a real array rather than a string.
            jsonObject.put("object_ids", new JSONArray(YQGsonUtils.toJson(objectIds)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.commodityLists(body), new YQBaseObserver<YQCommodityListsModel>() {
            @Override
            public void onSuccess(YQCommodityListsModel value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * @desc ApiService接口
     */
    public void commonGetOperationReport() {

        JSONObject jsonObject = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.commonGetOperationReport(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                JSONObject result = getResponseContent(value);

                // The report is saved only when the body parsed into a JSONObject, so a read or
                // parse failure saves nothing.
                if (result != null) {
                    OperationReportManager.getInstance().saveReport(result);
                }

            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }
    /**
     * @desc  ApiService接口，本地缓存未过期时直接返回缓存
     */
    public void commonStsImageToken(final YQICourseCallback<YQOSSToken> callback) {

        // The cached token JSON is stored under LOCAL_OSS_INFO, and an empty default means nothing
        // is cached and the network request is made.
        String localAliStsInfo = MmkvPrefs.getInstance().getStringOrDefault("LOCAL_OSS_INFO", "");
        if (!localAliStsInfo.isEmpty()) {
            YQOSSToken info = null;
            try {

                info = YQGsonUtils.fromJson(new JSONObject(localAliStsInfo),YQOSSToken.class);
                long currentTime = TimeUtils.getInstance().getCurrentServerTime();
                // The remaining time is the expiration minus the current server time. For example,
                // an expiration of 1000 at time 900 leaves 100, which is above 0, so the cached
                // token is returned and no request is made. If parsing throws JSONException, the
                // method falls through to the request.
                boolean isPremium = info.getExpiration() - currentTime > 0;
                if (isPremium) {
                    callback.onSuccess(info);
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        JSONObject jsonObject = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.commonStsImageToken(body), new YQBaseObserver<YQOSSToken>() {
            @Override
            public void onSuccess(YQOSSToken value) {

                // Only a response with status code 200 replaces the cache, but the callback
                // receives the token whatever its status code.
                if (value.getStatusCode() == 200) {
                    String ossInfo = YQGsonUtils.toJson(value);
                    MmkvPrefs.getInstance().putString("LOCAL_OSS_INFO", ossInfo);
                }

                callback.onSuccess(value);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * @desc 重置实例
     */
    public void reset() {
        // The next getInstance call builds a new repository with a new API service.
        INSTANCE = null;
    }
}
