/*
 * Packages tracking events, each being device details plus an operation id, page id and data
 * payload, and posts them to the event-tracking endpoints one at a time or as a batch through a
 * lazily created singleton that holds a Retrofit service. activeLogCreateCenter builds and sends a
 * single package, or stores it through WatchLogStore while the session has no dot token.
 * buildSingleTrack turns a map such as the one buildDotData returns into a package without sending
 * it, so callers can collect several into a JSONArray for send(JSONArray). trackADOperate hands ad
 * fields to ActiveLogHelper instead of posting them here.
 */
package com.zalravia.logicprocessor.model.config;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.util.DeviceInfo;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.cache.WatchLogStore;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQCenterDotRepository {

    /**
     * Created on the first getInstance call and cleared by reset, so the next getInstance builds a
     * new instance with a new service.
     */
    private static YQCenterDotRepository INSTANCE = null;
    /**
     * Created once per instance from the shared ApiClient; every request in this class goes
     * through it.
     */
    private YQConfigApiService apiService;

    private YQCenterDotRepository() {
        apiService = ApiClient.getInstance().createService(YQConfigApiService.class);
    }

    public static YQCenterDotRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQCenterDotRepository();
        }
        return INSTANCE;
    }

    /**
     * The body is signed with the user token, while the Authorization header carries the dot
     * token. Both observer callbacks are empty, so the caller learns nothing of the result.
     */
    private void send(JSONObject pkg) {
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(pkg,
                UserSession.getInstance().getToken());
        ApiClient.getInstance()
                .subscribeWith(apiService.eventTrackingKafka(
                        "URL_TYPE_MIDDLE",
                        UserSession.getInstance().getDotToken(),
                        body),
                        new YQBaseObserver<ResponseBody>() {


                            @Override
                            public void onSuccess(ResponseBody responseBody) {

                            }

                            @Override
                            public void onFailure(ApiError apiError) {

                            }
                        });
    }

    /**
     * Every package carries the same device fields; operationId is sent as a string, for example 7
     * becomes "7".
     */
    public void activeLogCreateCenter(int operationId, JSONObject log) {
        JSONObject pkg = new JSONObject();
        try {
            pkg.put("version", DeviceInfo.getVersionName());
            pkg.put("deviceId", DeviceInfo.getInstance().getDeviceId());
            pkg.put("deviceType", DeviceInfo.getInstance().isPad() ? "android_pad" : "android_phone");
            pkg.put("deviceVersion", DeviceInfo.getInstance().getDeviceVersion());
            pkg.put("channelId", DeviceInfo.getInstance().getChannelId());
            pkg.put("operationId", String.valueOf(operationId));
            // optString gives "" for a missing key, and a stored "null" string is also turned into
            // "". For example {"page_id":"home"} gives pageId "home".
            pkg.put("pageId", log.optString("page_id").equals("null") ? "" : log.optString("page_id"));
            pkg.put("spanId", DeviceInfo.getInstance().getDeviceId());
            // page_id is moved from the caller's log object into the package, so the log is
            // changed and data does not repeat it.
            log.remove("page_id");
            pkg.put("data", log);
            // Without a dot token nothing is sent; the filled package is stored instead.
            if (TextUtils.isEmpty(UserSession.getInstance().getDotToken())) {
                WatchLogStore.getInstance().saveActiveLog(pkg);
                return;
            }
            send(pkg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both page keys hold the same value, with null turned into "". A null currentAd throws inside
     * the try and comes out wrapped in a RuntimeException.
     */
    public HashMap<String, Object> buildDotData(String pageId, YQAd currentAd) {
        HashMap<String, Object> data = new HashMap<>();
        try {
            data.put("page_id", pageId != null ? pageId : "");
            data.put("current_page_id", pageId == null ? "" :  pageId);
            data.put("ads_id", currentAd.getId());
            data.put("adsense_id", currentAd.getAdsenseId());
            // A value of -1 leaves the key out; for example abTestModel 3 adds "ab_test_model": 3.
            if (currentAd.getAbTestModel() != -1) {
                data.put("ab_test_model", currentAd.getAbTestModel());
            }
            if (currentAd.getOptimizeAbTestMode() != -1) {
                data.put("optimize_ab_test_mode", currentAd.getOptimizeAbTestMode());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return data;
    }

    /**
     * Uses the same fields as activeLogCreateCenter but nothing is sent. page_id is taken out of
     * the caller's map and becomes pageId, which is "" when the key is absent.
     */
    public JSONObject buildSingleTrack(int operationId, HashMap<String, Object> data) {
        HashMap<String, Object> track = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            track.put("version", DeviceInfo.getVersionName());
            track.put("deviceId", DeviceInfo.getInstance().getDeviceId());
            track.put("deviceType", DeviceInfo.getInstance().isPad() ? "android_pad" : "android_phone");
            track.put("deviceVersion", DeviceInfo.getInstance().getDeviceVersion());
            track.put("channelId", DeviceInfo.getInstance().getChannelId());
            track.put("operationId", String.valueOf(operationId));
            track.put("pageId", data.get("page_id") != null ? data.get("page_id") : "");
            track.put("spanId", DeviceInfo.getInstance().getDeviceId());
            data.remove("page_id");
            track.put("data", data);
            // The JSONObject map constructor also converts the nested data map into a nested
            // object.
            jsonObject = new JSONObject(track);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }

    /**
     * Existing references keep working; only later getInstance calls get a fresh object.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * current_page_id prefers the ad's own page id and falls back to sourcePage. jump_page_id is
     * added only for a nonzero id.
     */
    public void trackADOperate(YQAd currentAd, String sourcePage) {
        Map<String, String> adParams = new HashMap<>();
        if (currentAd.getPageId() != null) {
            adParams.put("current_page_id", currentAd.getPageId());
        } else {
            adParams.put("current_page_id", sourcePage);
        }
        adParams.put("ads_id", String.valueOf(currentAd.getId()));
        adParams.put("adsense_id", String.valueOf(currentAd.getAdsenseId()));
        adParams.put("ads_jump_type_id", String.valueOf(currentAd.getJumpTypeInt()));
        if (currentAd.getJumpObjectId() != 0) {
            adParams.put("jump_page_id", String.valueOf(currentAd.getJumpObjectId()));
        }
        if (currentAd.getAbTestModel() != -1) {
            adParams.put("ab_test_model", String.valueOf(currentAd.getAbTestModel()));
        }
        // Always sent as "2" here, while buildDotData reads the mode from the ad.
        adParams.put("optimize_ab_test_mode", String.valueOf(2));

        // Operation id 20 is passed as is, together with the string parameters.
        ActiveLogHelper.logOperation(20, adParams);
    }

    /**
     * Sends the batch without a callback.
     */
    public void send(JSONArray pkg) {send(pkg, null);}

    /**
     * Unlike the single send, the body is the raw array text with no user token added. Only
     * success reaches the callback, with true.
     */
    public void send(JSONArray pkg, final YQSendEventTrackingCallBack callBack) {
        RequestBody body = ApiClient.getInstance().createJsonBody(pkg.toString());
        ApiClient.getInstance()
                .subscribeWith(apiService.eventTrackingKafkaBatch(
                        "URL_TYPE_MIDDLE",
                        UserSession.getInstance().getDotToken(),
                        body),
                        new YQBaseObserver<ResponseBody>(){

                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                // Exceptions thrown by the callback are caught and printed, so
                                // they do not reach the observer.
                                try {
                                    callBack.sendStatus(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(ApiError apiError) {

                            }
                        });
    }
}
