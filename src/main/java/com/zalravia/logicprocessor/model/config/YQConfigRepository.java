/*
 * Wraps the endpoints of YQConfigApiService behind a singleton: app config, server time, push
 * registration and tags, notice settings, remote address, feedback and NPS surveys. Each public
 * method builds a JSON body, attaches the session token through ApiClient.jsonToBodyWithToken, and
 * subscribes with a YQBaseObserver. Results go back through the caller's YQICourseCallback or
 * YQResponseCallback, or into shared singletons and key-value stores (MmkvPrefs, LocalStore,
 * AppConfig, PushTagManager, AppStateUtils, CourseState) that other code reads later. Several
 * calls are gated by persisted flags: new-user tagging, once-per-day activation, and the cached
 * per-address lookup in commonGetRemoteAddr.
 */
package com.zalravia.logicprocessor.model.config;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.CourseState;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.LoginStateManager;
import app.util.MmkvPrefs;
import app.util.TimeUtils;
import app.user.AppConfig;
import app.user.UserSession;
import app.user.WorkSchedule;
import app.push.PushTagManager;
import app.logging.interceptor.Logger;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQConfigRepository {

    /**
     * Shared instance, created by the first getInstance call and cleared by reset so that a later
     * getInstance builds a new one.
     */
    private static YQConfigRepository INSTANCE = null;
    /**
     * Service proxy that ApiClient creates once per instance; every request method in this class
     * goes through it.
     */
    private final YQConfigApiService apiService;

    /**
     * Returns the shared instance, constructing it on the first call or after reset.
     */
    public static YQConfigRepository getInstance(){
        if(INSTANCE == null){
            INSTANCE = new YQConfigRepository();
        }
        return INSTANCE;
    }

    private YQConfigRepository(){
        apiService = ApiClient.getInstance().createService(YQConfigApiService.class);
    }

    //get正确的返回值
    private JSONObject getResponseContent(ResponseBody responseBody) {
        // Reads the whole body as a string and parses it as one JSON object. An OkHttp body can be
        // read only once, so callers must not read it again. A read or parse error is printed and
        // null is returned; metaConfigs then skips the config update, metaTime falls back to local
        // server time, and the two Hx calls pass the null on to their callback.
        try {
            String result = responseBody.string();
            return new JSONObject(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mob推送上报registration_id和登录信息
     */
    public void mobPushAddReg(){
        // Without a push registration id there is nothing to report, so the method returns before
        // building any request.
        if (TextUtils.isEmpty(PushTagManager.getRegistrationId())) {
            return;
        }
        // MOB_IS_UPGRADE defaults to true and is set to false after the first successful report,
        // so the server sees is_upgrade true until one report succeeds.
        boolean is_upgrade = MmkvPrefs.getInstance().getBooleanOrDefault("MOB_IS_UPGRADE", true);
        int mobManage = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_SDK_MANAGER_MOB_OPEN", 0);
        // The SDK manager setting counts as authorised when it is 0 (the default) or 2. For
        // example, a stored 1 gives is_auth false, and a successful report then clears the local
        // alias instead of syncing tags.
        boolean is_auth = mobManage == 0 || mobManage == 2;
        JSONObject content = new JSONObject();
        try {
            content.put("registration_id",PushTagManager.getRegistrationId());
            content.put("is_login",true);
            content.put("is_upgrade",is_upgrade);
            content.put("is_auth",is_auth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // jsonToBodyWithToken combines the JSON content with the current session token; every
        // request in this class is built this way.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        final boolean finalIs_auth = is_auth;
        // subscribeWith runs the request and routes the outcome to the observer's onSuccess or
        // onFailure. Here a failure is only logged, so the upgrade flag and the stored fingerprint
        // keep their old values.
        ApiClient.getInstance().subscribeWith(apiService.mobPushAddReg(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                Logger.logInfo("MobPush===>>>addNewUserJPushAliasToServer:" + apiError.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody result) {
                Logger.logInfo("MobPush===>>>通知后台registration_id:" + PushTagManager.getRegistrationId());
                // On success the upgrade flag is cleared and the fingerprint from
                // getCurrentMobRequest is stored; buildIsMobRequest compares against this stored
                // value.
                MmkvPrefs.getInstance().putBoolean("MOB_IS_UPGRADE",false);
                MmkvPrefs.getInstance().putString("MOB_UID_REGISTRATION_ID_UPGRADE_IS_AUTH",getCurrentMobRequest(is_upgrade,finalIs_auth));
                if(!finalIs_auth){
                    PushTagManager.getInstance().clearAlias();
                }else {
                    try {
                        // The response carries is_update and a tags field whose string value is a
                        // JSON array. The tags are parsed and passed to PushTagManager.syncTags
                        // only when is_update is true. A missing is_update key throws inside the
                        // try and is printed, leaving the local tags untouched.
                        String info = result.string();
                        JSONObject o = new JSONObject(info);
                        boolean is_update = o.getBoolean("is_update");
                        if (is_update) {
                            JSONArray tags = new JSONArray(o.getString("tags"));
                            PushTagManager.getInstance().syncTags(tags);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Mob推送解除别名和登录信息
     */
    public void mobPushRemoveReg(){
        // Sends only the registration id. The local alias is cleared only after the server
        // confirms, so a failed request leaves the alias in place.
        JSONObject content = new JSONObject();
        try {
            content.put("registration_id",PushTagManager.getRegistrationId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.mobPushRemoveReg(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                Log.e("MobPush","MobPush===>>>removeJPushAlias:" + apiError.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody result) {
                PushTagManager.getInstance().clearAlias();
            }
        });
    }

    /**
     * Mob推送添加标签 新注册调一次
     */
    public void addNewUserTagsRequest(){
        // Skips once the new-user flag has been stored, and also until registration has completed
        // to the home screen; both conditions must pass before anything is sent.
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_ADDED_TAG_FOR_NEW_USER", false)) {
            return;
        }
        if(!LoginStateManager.getInstance().isRegisterCompleteToHome()){
            return;
        }
        JSONObject content = new JSONObject();
        final JSONArray tags = new JSONArray();
        try {
            // The single tag is new_user_ followed by the compact form of the current server date
            // from TimeUtils, so it records the day of the first successful send.
            tags.put("new_user_" + TimeUtils.getInstance().formatCompactDate(TimeUtils.getInstance().getCurrentServerTime()));
            content.put("registration_id", PushTagManager.getRegistrationId());
            content.put("tags", tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.mobPushAddTags(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                Logger.logInfo("MobPush===>>>addNewUserJPushTags:" + apiError.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody result) {
                // The flag is set only on success, so a failed attempt is retried on the next
                // call; the tag is mirrored into PushTagManager's local tags at the same moment.
                LocalStore.getInstance().putBoolean("PREFERENCE_ADDED_TAG_FOR_NEW_USER", true);
                PushTagManager.getInstance().addLocalTags(tags);
            }
        });
    }

    /**
     * Mob推送添加用户标签
     */
    public void addTagsRequest(final JSONArray tags) {
        // Reports the given tags for this registration id. The same array object is used in the
        // body and later added to the local tags, which happens only after the server accepts it.
        JSONObject content = new JSONObject();
        try {
            content.put("registration_id", PushTagManager.getRegistrationId());
            content.put("tags", tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.mobPushAddTags(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                Log.e("MobPush", "MobPush===>>>addJPushTags:" + apiError.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody result) {
                PushTagManager.getInstance().addLocalTags(tags);
            }

        });
    }

    /**
     * Mob推送删除用户标签
     */
    public void mobPushRemoveTags(final JSONArray removeTags){
        // Mirror of addTagsRequest for removal: the server call goes first, and the tags are
        // dropped from PushTagManager's local set only on success.
        JSONObject content = new JSONObject();
        try {
            content.put("registration_id", PushTagManager.getRegistrationId());
            content.put("tags", removeTags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.mobPushRemoveTags(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                Logger.logInfo("MobPush===>>>removeJPushTags:" + apiError.getMessage());
            }

            @Override
            public void onSuccess(ResponseBody result) {
                PushTagManager.getInstance().removeLocalTags(removeTags);
            }
        });
    }

    /**
     * 获取用户通知设置列表
     */
    public void mobPushUserNotices(final YQICourseCallback<YQUserNoticesModel> callback){
        // Posts an empty JSON object with the token; the observer delivers the parsed
        // YQUserNoticesModel or the error straight to the callback.
        JSONObject content = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mobPushUserNotices(body), new YQBaseObserver<YQUserNoticesModel>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(YQUserNoticesModel result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     *
     * @param type 通知类型集合
     * @param isOpen 是否开启，false表示关闭
     * 用户通知设置
     */
    public void mobPushUserSetNotice(JSONArray type,boolean isOpen,final YQResponseCallback callback){
        // With a null token the method returns without calling the callback, so the caller gets
        // neither success nor failure in that case.
        if (UserSession.getInstance().getToken() == null) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            // notice_types carries the whole array, so one request switches every listed type to
            // the same is_open value.
            content.put("notice_types",type);
            content.put("is_open",isOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.mobPushUserSetNotice(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                callback.onSuccess();
            }

        });
    }

    public void commonGetRemoteAddr(final YQICourseCallback<String> callback){
        JSONObject jsonObject = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        // The stored course title is also the last known address and forms the cache key
        // LOCAL_CURRENT_PROVINCE_<title>. When both the title and the cached value are non-empty,
        // the cached value is returned synchronously and no request is made.
        String localProvince = CourseState.getInstance().getCourseTitle();
        String local = "LOCAL_CURRENT_PROVINCE_" + localProvince;
        String result = MmkvPrefs.getInstance().getStringOrDefault(local, "");
        if (!TextUtils.isEmpty( localProvince) && !TextUtils.isEmpty(result)){
            callback.onSuccess(result);
            return;
        }
        ApiClient.getInstance().subscribeWith(apiService.commonGetRemoteAddr(body), new YQBaseObserver<YQIpModel>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(YQIpModel ipModel) {
                // The fresh address is logged as a personal-info entry of type 14 through the user
                // repository, then stored as the course title so that the next call can take the
                // cached path above.
                JSONArray detail = new JSONArray();
                try {
                    JSONObject content = new JSONObject();
                    content.put("type", 14);
                    content.put("detail", ipModel.getRemoteAddr());
                    detail.put(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Injection.provideUserRepository().userSetPersonalInfoLog(detail);
                CourseState.getInstance().setCourseTitle(ipModel.getRemoteAddr());
                // The cache key is rebuilt from the fresh address; for example, address X gives
                // LOCAL_CURRENT_PROVINCE_X. On a miss, userSetLocation supplies the value, which
                // is cached under that key before it reaches the callback. On a hit, the cached
                // value is returned directly.
                String prec = "LOCAL_CURRENT_PROVINCE_" + ipModel.getRemoteAddr();
                String result = MmkvPrefs.getInstance().getStringOrDefault(prec, "");
                if (TextUtils.isEmpty(result)) {
                    Injection.provideUserRepository().userSetLocation(new YQICourseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            MmkvPrefs.getInstance().putString(prec,data);
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onFailure(ApiError apiError) {

                        }
                    });
                }else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 获取工作时间
     * @param callback
     */
    public void commonWorkTime(final YQICourseCallback<WorkSchedule> callback){

        // Sends an empty body; the WorkSchedule parsed by the observer is passed through
        // unchanged.
        JSONObject data = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(data, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.commonWorkTime(body), new YQBaseObserver<WorkSchedule>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(WorkSchedule result) {
                callback.onSuccess(result);
            }
        });
    }


    public void commonGetEventToken(final YQICourseCallback<JSONObject> callback){
        JSONObject content = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.commonGetEventToken(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                String info;
                try {
                    info = result.string();
                    JSONObject o = new JSONObject(info);
                    // optString yields an empty string when token is absent. The value is stored
                    // as UserSession's dot token before the full response object is handed to the
                    // callback.
                    String token = o.optString("token");
                    UserSession.getInstance().setDotToken(token);
                    callback.onSuccess(o);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                // On failure the dot token held by AppSettings is blanked before the error is
                // forwarded.
                AppSettings.getInstance().setDotToken("");
                callback.onFailure(apiError);
            }
        });

    }

    /**
     * 获取课程进度配置
     */
    public void courseGetRateConfig(){
        // Runs with no callback: the parsed rate config goes into the YQCourseRateConfig singleton
        // for other code to read, and failures are ignored.
        JSONObject content = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.courseGetRateConfig(body), new YQBaseObserver<YQGetCourseRateConfig>() {
            @Override
            public void onFailure(ApiError apiError) {
            }

            @Override
            public void onSuccess(YQGetCourseRateConfig result) {
                YQCourseRateConfig.Companion.getInstance().setRateConfigModel(result);
            }
        });
    }

    public boolean isXiaoMi()
    {
        // Compares Build.MANUFACTURER with a fixed string using case-sensitive equals.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    /**
     * 获取app配置
     * @param callback
     */
    public void metaConfig(final YQICourseCallback<AppConfig> callback) {
        // Delegates to metaConfigs with the same callback.
        metaConfigs(callback);
    }

    private boolean buildIsMobRequest(boolean is_upgrade,boolean is_auth){
        // Returns true when the fingerprint for the current user id, registration id and flags
        // differs from the one stored after the last successful registration report. An empty
        // stored value therefore always differs.
        String local = MmkvPrefs.getInstance().getStringOrDefault("MOB_UID_REGISTRATION_ID_UPGRADE_IS_AUTH", "");
        return !getCurrentMobRequest(is_upgrade,is_auth).equals(local);
    }

    private String getCurrentMobRequest(boolean is_upgrade,boolean is_auth){
       // Concatenates the four values with no separator; for example, id 42, registration id r1,
       // is_upgrade false and is_auth true give 42r1falsetrue.
       return UserSession.getInstance().getId() + PushTagManager.getRegistrationId() + is_upgrade + is_auth;
    }

    private boolean shouldSendRequest() {
        // With no token (null or empty), no activation request is sent.
        if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            return false;
        }
        // Compares the start of the current day in seconds with the stored day start. While they
        // match, a request is allowed only if today's sent flag is still false.
        long todayStartTime = TimeUtils.getInstance().getDayStartSeconds();
        long lastTime = LocalStore.getInstance().getLong2("PREFERENCE_USER_ACTIVATE_TODAY_ZERO_POINT", 0);
        if (todayStartTime == lastTime) {
            return !LocalStore.getInstance().getBoolean2("PREFERENCE_USER_ACTIVATE_TODAY_HAS_SEND", false);
        }else {
            // On a new day the sent flag is reset and the new day start is recorded before
            // returning true, so each day allows at least one attempt.
            LocalStore.getInstance().putBoolean("PREFERENCE_USER_ACTIVATE_TODAY_HAS_SEND", false);
            LocalStore.getInstance().putLong("PREFERENCE_USER_ACTIVATE_TODAY_ZERO_POINT",todayStartTime);
            return true;
        }
    }

    public void metaConfigs(final YQICourseCallback<AppConfig> callback) {
        JSONObject content = new JSONObject();
        try {
            // Sends the device uid, Build.MODEL and the app channel together with the token.
            content.put("device_uid", DeviceInfo.getInstance().getDeviceUid());
            content.put("device_type", android.os.Build.MODEL);
            content.put("device_app_channel", DeviceInfo.getInstance().getAppChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.metaConfigs(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                // The configs object is merged into AppConfig, and two limits read back from
                // AppConfig are persisted to LocalStore. When the body cannot be parsed, this
                // whole update is skipped.
                JSONObject jsonObject = getResponseContent(result);
                if (jsonObject != null) {
                    AppConfig.getInstance().updateConfig(jsonObject.optJSONObject("configs"));
                    LocalStore.getInstance().putInt("PREFERENCE_OFFLINE_TOTAL_COUNT", AppConfig.getInstance().getMaxOfflineCount());
                    //设置离线课件最大个数
                    LocalStore.getInstance().putInt("PERFERENCE_FREE_SWITCH_TIME", AppConfig.getInstance().getFreeSwitchTimes());
                }
                // The callback always receives the AppConfig singleton, even when parsing failed,
                // in which case it still holds its earlier values.
                callback.onSuccess(AppConfig.getInstance());
            }
        });
    }

    /**
     * 获取服务器时间
     * @param callback
     */
    public void metaTime(final YQICourseCallback<Long> callback) {
        JSONObject content = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.metaTime(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                // If the body cannot be parsed, the callback gets TimeUtils' current server time
                // instead. A parsed body without server_ts yields 0 from optLong.
                JSONObject jsonObject = getResponseContent(result);
                if (jsonObject == null) {
                    callback.onSuccess(TimeUtils.getInstance().getCurrentServerTime());
                } else {
                    long time = jsonObject.optLong("server_ts");
                    callback.onSuccess(time);
                }
            }
        });
    }

    /**
     * Same request and result handling as metaTime(callback).
     */
    public void metaTime(final YQICourseCallback<Long> callback,int timeOut) {
        JSONObject content = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.metaTime(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                JSONObject jsonObject = getResponseContent(result);
                if (jsonObject == null) {
                    callback.onSuccess(TimeUtils.getInstance().getCurrentServerTime());
                } else {
                    long time = jsonObject.optLong("server_ts");
                    callback.onSuccess(time);
                }
            }
        });
    }

    /**
     * 向后台发送用户激活请求，每天只发送一次
     */
    public void userActivate() {
        // shouldSendRequest limits this to one successful send per day start. A failure leaves the
        // sent flag false, so a later call on the same day sends again.
        if (shouldSendRequest()) {
            JSONObject content = new JSONObject();
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userActivate(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onFailure(ApiError apiError) {
                }
                @Override
                public void onSuccess(ResponseBody result) {
                    // The day start is recomputed when the response arrives and stored together
                    // with the sent flag, so a response that arrives after midnight marks the new
                    // day as sent.
                    long todayStartTime = TimeUtils.getInstance().getDayStartSeconds();
                    LocalStore.getInstance().putLong("PREFERENCE_USER_ACTIVATE_TODAY_ZERO_POINT",todayStartTime);
                    LocalStore.getInstance().putBoolean("PREFERENCE_USER_ACTIVATE_TODAY_HAS_SEND", true);
                }
            });
        }
    }

    /**
     * 获取环信的用户名和密码
     * @param callback
     */
    public void userGetHxUser(final YQICourseCallback<JSONObject> callback) {
        JSONObject content = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userGetHxUser(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                // Passes the parsed object to the callback, or null when the body could not be
                // read or parsed.
                JSONObject jsonObject = getResponseContent(result);
                callback.onSuccess(jsonObject);
            }
        });
    }

    public void reset() {
        // Drops the shared instance so that the next getInstance creates a new one with a new
        // service proxy; references already held keep using the old instance.
        INSTANCE = null;
    }

    /**
     * 重置环信的用户和密码
     * @param callback
     */
    public void userResetHxUser(final YQICourseCallback<JSONObject> callback) {
        JSONObject content = new JSONObject();
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userResetHxUser(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                // Same null-on-parse-failure rule as userGetHxUser.
                JSONObject jsonObject = getResponseContent(result);
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * 获取课程是否有ugc功能的配置
     */
    public void getUgcStatus(List<Integer> ids) {
        // Runs with no callback; the result only updates AppStateUtils.
        getUgcStatus(ids, null);
    }

    public void getUgcStatus(List<Integer> ids, final YQResponseCallback yqResponseCallback) {
        JSONObject content = new JSONObject();
        try {
            // The ids are sent as a JSON array, with object_type fixed at 1.
            content.put("object_ids",new JSONArray(ids));
            content.put("object_type",1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(content, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.productUgcGetUgcStatus(body), new YQBaseObserver<YQProductUgcConfig>() {
            @Override
            public void onFailure(ApiError apiError) {
                // A failed request still reports success to the callback when one is given, so
                // callers continue with whatever UGC configs AppStateUtils already holds.
                if (yqResponseCallback != null) {
                    yqResponseCallback.onSuccess();
                }
            }

            @Override
            public void onSuccess(YQProductUgcConfig result) {
                // The configs are stored, and the callback run, only when both the result and its
                // list are non-null.
                if (result != null && result.getList() != null) {
                    AppStateUtils.getInstance().setUgcConfigs(result.getList());
                    if (yqResponseCallback != null) {
                        yqResponseCallback.onSuccess();
                    }
                }
            }
        });
    }

    /**
     * All three userSendFeedback overloads post to the same endpoint and differ only in the fields
     * they send; this one takes os, app version and device type from the caller.
     */
    public void userSendFeedback(String feedback, String os, String appVer, String deviceType, final YQResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("feedback", feedback);
            json.put("os", os);
            json.put("app_ver", appVer);
            json.put("device_type", deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userSendFeedback(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                callback.onSuccess();
            }
        });
    }

    public void userSendFeedback(String feedback, String wechat, int objectId, final YQResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            // The os and app_ver fields come from the running device, and type is fixed for this
            // variant.
            json.put("os","Android " + android.os.Build.VERSION.RELEASE);
            json.put("app_ver", DeviceInfo.getAppVersion());
            json.put("feedback", feedback);
            json.put("wechat",wechat);
            json.put("type", "环信咨询");
            // object_id, with object_type 1, is added only when objectId is above 1; for example,
            // 0 or 1 sends neither field.
            if (objectId > 1) {
                json.put("object_id", objectId);
                json.put("object_type", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userSendFeedback(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                callback.onSuccess();
            }
        });
    }

    /**
     * 提交反馈
     *
     * @param feedback 反馈文本内容
     */
    public void userSendFeedback(String feedback, String type, final YQResponseCallback callback) {
        // In this variant the caller picks type, and scenes_id is always 2.
        JSONObject json = new JSONObject();
        try {
            json.put("os","Android " + android.os.Build.VERSION.RELEASE);
            json.put("app_ver", DeviceInfo.getAppVersion());
            json.put("feedback", feedback);
            json.put("type", type);
            json.put("scenes_id", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userSendFeedback(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                callback.onSuccess();
            }
        });
    }

    /**
     * 提交NPS反馈
     */
    public void submitNpsProduct(int npsId,int npsScore,String npsOption,String npsReason,final YQResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("nps_id",npsId);
            json.put("nps_score",npsScore);
            // The optional fields are left out of the body when TextUtils.isEmpty reports them
            // null or empty.
            if (!TextUtils.isEmpty(npsOption)) {
                json.put("nps_option", npsOption);
            }
            if (!TextUtils.isEmpty(npsReason)) {
                json.put("nps_reason", npsReason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.npsProductSubmit(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(ResponseBody result) {
                callback.onSuccess();
            }
        });
    }
    public void getNpsProductQuery(int objectId,int objectType, final YQICourseCallback<YQNpsProductQueryModel> callback){
        // Queries by object id and type; the parsed YQNpsProductQueryModel or the error goes
        // straight to the callback.
        JSONObject json = new JSONObject();
        try {
            json.put("object_id",objectId);
            json.put("object_type",objectType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.npsProductQuery(body), new YQBaseObserver<YQNpsProductQueryModel>() {
            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }

            @Override
            public void onSuccess(YQNpsProductQueryModel result) {
                callback.onSuccess(result);

            }
        });
    }
}
