/*
 * Wraps the user-related endpoints of YQUserApiService behind one lazily created instance. Each
 * public method packs its arguments with json, turns them into a request body carrying the current
 * session token via body, and passes the Observable to request, requestJson or send. These
 * subscribe through ApiClient and forward the outcome to the caller: request hands over the parsed
 * model or a bare success, requestJson lets a small converter pull one value from the raw JSON,
 * and send drops the result. Some calls first write into UserSession or YQUserPrivilege, so
 * callers see updated local state when their callback runs. reset makes the next getInstance bind
 * a fresh service.
 */
package com.zalravia.logicprocessor.model.user;

import android.content.Context;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQIListCallBack;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityListsModel;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.learncard.YQCardSetBean;
import com.zalravia.logicprocessor.model.learncard.YQLabelMoveBean;
import com.zalravia.logicprocessor.model.learncard.YQLearnCardListBean;
import com.zalravia.logicprocessor.model.learncard.YQLearnCardTabBean;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQRecordMaterial;
import com.zalravia.logicprocessor.model.mission.YQUserMapsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMaterialQueryModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.logicprocessor.model.order.YQOrderGetModel;
import com.zalravia.logicprocessor.model.order.YQVipPrivilegeModel;
import com.zalravia.logicprocessor.model.order.YQVipPrivilegeProductModel;
import com.zalravia.logicprocessor.model.order.YQVipSignDetailModel;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core2.ApiClient;
import app.core2.error.ApiError;
import app.image.loader.ResourceCache;
import app.user.UserSession;
import net.melsatia.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户账号、地址、统计、资料库、笔记等用户相关接口的仓库
 * 每个方法把参数组成 json，带上当前 token 请求 {@link YQUserApiService}，结果交给回调
 */
public class YQUserRepository {

    /**
     * 游客登录的入口：启动时自动进入、点击"随便逛逛"、不同意隐私协议
     */
    public static final int VISITOR_MODE_AUTO_ENTER = 1;
    /**
     * deviceLogin forwards its visitorMode argument unchanged as visitor_mode, so these are the
     * values that parameter expects.
     */
    public static final int VISITOR_MODE_CLICK_ROUND = 2;
    public static final int VISITOR_MODE_DISAGREE_PRIVACY = 3;

    /**
     * 账号处罚（封禁/限制）的错误码，登录时交给 RequestCallback.onProgress
     */
    private static final int CODE_ACCOUNT_PUNISH = 686;
    private static final int CODE_ACCOUNT_PUNISH_2 = 687;

    /**
     * Lazy singleton without synchronization, so it is meant for one thread.
     */
    private static YQUserRepository INSTANCE;

    /**
     * Bound once in the constructor; every request method below issues its call through this one
     * service.
     */
    private YQUserApiService apiService;

    private YQUserRepository() {
        apiService = ApiClient.getInstance().createService(YQUserApiService.class);
    }

    public static YQUserRepository getInstance() {
        // The first call builds the instance, and every later call returns it until reset clears
        // the reference.
        if (INSTANCE == null) {
            INSTANCE = new YQUserRepository();
        }
        return INSTANCE;
    }

    /**
     * Dropping the instance makes the next getInstance build a new service from ApiClient.
     */
    public void reset() {
        // Only the static reference is cleared. A caller still holding the old instance keeps
        // using that instance's old service.
        INSTANCE = null;
    }

    // ---------------------------------------------------------------- helpers

    private RequestBody body(JSONObject json) {
        // The token is read from UserSession on every call, so a request built after login or
        // logout carries the token current at that moment, not one captured earlier.
        return ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
    }

    /**
     * Builds a json object from key/value pairs; a pair that fails to put is skipped.
     */
    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        // Steps two at a time and only while a full pair remains, so an odd trailing key is
        // dropped: json("a", 1, "b") yields just a. A later duplicate key overwrites the earlier
        // value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                // A non-String key throws ClassCastException, and a value that JSONObject rejects
                // throws JSONException; both land in the catch and skip only this pair. A null
                // value removes any mapping for its key, so null arguments are simply absent from
                // the body.
                json.put((String) keyValues[i], keyValues[i + 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Adapts an Observable of a parsed model to a YQICourseCallback. Both branches tolerate a null
     * callback, so the request still runs when the caller ignores the result.
     */
    private <T> void request(Observable<T> observable, final YQICourseCallback<T> callback) {
        ApiClient.getInstance().subscribeWith(observable, new YQBaseObserver<T>() {
            @Override
            public void onSuccess(T t) {
                if (callback != null) callback.onSuccess(t);
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (callback != null) callback.onFailure(apiError);
            }
        });
    }

    /**
     * Chosen by overload resolution when the callback is a YQResponseCallback. The body is
     * received but discarded, and only success or the ApiError reaches the caller. Methods passing
     * a YQICourseCallback<ResponseBody> resolve to the generic overload instead and receive the
     * raw body.
     */
    private void request(Observable<ResponseBody> observable, final YQResponseCallback callback) {
        ApiClient.getInstance().subscribeWith(observable, new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (callback != null) callback.onFailure(apiError);
            }
        });
    }

    /**
     * Fire-and-forget request: the result is not reported.
     */
    private <T> void send(Observable<T> observable) {
        // Both handlers are empty, so neither success nor an ApiError is visible to the caller.
        // The personal-info log, the ad-tracking flag and the promotion query go through here.
        ApiClient.getInstance().subscribeWith(observable, new YQBaseObserver<T>() {
            @Override
            public void onSuccess(T t) {
            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });
    }

    /**
     * Reads a response body as json; an empty or broken body gives an empty object.
     */
    private static JSONObject readJson(ResponseBody responseBody) {
        try {
            // OkHttp's string() consumes the body, so it can be read only once; a null body is
            // treated like empty text.
            String text = responseBody == null ? "" : responseBody.string();
            // A body that is not a JSON object, such as a top-level array or plain text, throws
            // JSONException and ends in the empty-object fallback below.
            return TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Requests a raw body and hands the parsed json to the converter; a converter exception is
     * reported as a failure.
     */
    private <T> void requestJson(Observable<ResponseBody> observable, final JsonConverter<T> converter, final YQICourseCallback<T> callback) {
        // The Observable is typed ResponseBody, so no model conversion happens before this
        // observer; parsing is left to readJson and the converter.
        ApiClient.getInstance().subscribeWith(observable, new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                T result;
                try {
                    // The converter receives an object even when the body was empty or broken, so
                    // optInt and optString inside converters fall back to their defaults instead
                    // of failing.
                    result = converter.convert(readJson(responseBody));
                } catch (Exception e) {
                    // Calls this observer's own onFailure, so the converter's exception reaches
                    // the callback wrapped in an ApiError. The return keeps onSuccess from also
                    // firing.
                    onFailure(new ApiError(e));
                    return;
                }
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (callback != null) callback.onFailure(apiError);
            }
        });
    }

    /**
     * Lets each endpoint pull its one value out of the response object. It may throw, and
     * requestJson turns a throw into a failure.
     */
    private interface JsonConverter<T> {
        T convert(JSONObject json) throws Exception;
    }

    private static boolean isPunishCode(ApiError error) {
        // A null error never counts as a punish code, so callers can pass any ApiError without
        // checking it first.
        return error != null && (error.getCode() == CODE_ACCOUNT_PUNISH || error.getCode() == CODE_ACCOUNT_PUNISH_2);
    }

    // ---------------------------------------------------------------- 登录、注册、账号

    /**
     * 密码登录；成功后保存登录信息，账号被处罚时把处罚码交给 onProgress
     */
    public void userLogin(String phone, String password, final RequestCallback<YQUserLogin> callback) {
        // The body is built before subscribing. A null phone or password leaves that key out,
        // since json drops null values.
        JSONObject data = json("phone", phone, "password", password);
        ApiClient.getInstance().subscribeWith(apiService.userLogin(body(data)), new YQBaseObserver<YQUserLogin>() {
            @Override
            public void onSuccess(YQUserLogin login) {
                // The session is saved before the callback runs, so the caller's onSuccess already
                // sees the saved login through UserSession.
                UserSession.getInstance().saveLogin(login);
                callback.onSuccess(login);
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (isPunishCode(apiError)) {
                    // For code 686 or 687 the caller gets only onProgress with the code and no
                    // onFailure; any other error, for example 500, goes to onFailure.
                    callback.onProgress(apiError.getCode());
                } else {
                    callback.onFailure(apiError);
                }
            }
        });
    }

    public void userLoginOut(YQResponseCallback callback) {
        // The payload is an empty object, so the request carries nothing beyond what body adds
        // with the session token.
        request(apiService.userLoginOut(body(new JSONObject())), callback);
    }

    /**
     * 短信验证码登录，登录信息由调用方保存
     */
    public void userSmsVerify(String phone, String code, String deviceToken, YQICourseCallback<YQUserLogin> callback) {
        // A null deviceToken leaves device_token out of the body, since json drops null values.
        request(apiService.userSmsVerify(body(json("phone", phone, "code", code, "device_token", deviceToken))), callback);
    }

    /**
     * 闪验一键登录，登录信息由调用方保存
     */
    public void userFlashLogin(String token, String deviceModel, YQICourseCallback<YQUserLogin> callback) {
        // Like userSmsVerify, the login result goes to the caller unsaved; userLogin, deviceLogin
        // and userGet save it before notifying.
        request(apiService.userFlashLogin(body(json("token", token, "device_model", deviceModel))), callback);
    }

    /**
     * 游客（设备）登录；成功后保存登录信息
     */
    public void deviceLogin(String deviceId, String deviceName, int visitorMode, boolean agreePrivacy, final YQResponseCallback callback) {
        // agreePrivacy goes out as 1 or 0, the same encoding this class uses for every boolean it
        // puts into a body.
        JSONObject data = json("device_id", deviceId, "device_name", deviceName,
                "visitor_mode", visitorMode, "agree_privacy", agreePrivacy ? 1 : 0);
        ApiClient.getInstance().subscribeWith(apiService.deviceLogin(body(data)), new YQBaseObserver<YQUserLogin>() {
            @Override
            public void onSuccess(YQUserLogin login) {
                // The login is saved before onSuccess, so the caller can read the visitor session
                // at once. The model itself is not passed on; the callback only learns that login
                // worked.
                UserSession.getInstance().saveLogin(login);
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }
        });
    }

    public void deviceGet(String deviceId, YQICourseCallback<YQUserDeviceGet> callback) {
        request(apiService.deviceGet(body(json("device_id", deviceId))), callback);
    }

    /**
     * 把游客期间的设备数据合并到当前账号
     */
    public void userReceiveDeviceData(YQICourseCallback<YQUserLogin> callback) {
        request(apiService.userReceiveDeviceData(body(new JSONObject())), callback);
    }

    /**
     * 首次启动上报设备 id
     */
    public void userCommonSendDeviceId(YQICourseCallback<YQUserLogin> callback) {
        // The whole response object is serialized back to text and handed to YQGsonUtils to build
        // the YQUserLogin. If that throws, requestJson reports a failure instead of a success.
        requestJson(apiService.commonSendDeviceId(body(new JSONObject())), new JsonConverter<YQUserLogin>() {
            @Override
            public YQUserLogin convert(JSONObject json) {
                return YQGsonUtils.fromJson(json.toString(), YQUserLogin.class);
            }
        }, callback);
    }

    /**
     * 注册成功后的应用商店归因上报。各商店的归因接口需要商店分配的密钥，这里没有，所以不上报。
     */
    public void appRegister(Context context) {
    }

    /**
     * 拉取当前用户信息；成功后保存
     */
    public void userGet(final YQICourseCallback<YQUserLogin> callback) {
        // Uses the same save-then-notify order as userLogin but accepts a null callback, so
        // calling it with null only refreshes the stored user.
        ApiClient.getInstance().subscribeWith(apiService.userGet(body(new JSONObject())), new YQBaseObserver<YQUserLogin>() {
            @Override
            public void onSuccess(YQUserLogin login) {
                UserSession.getInstance().saveLogin(login);
                if (callback != null) callback.onSuccess(login);
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (callback != null) callback.onFailure(apiError);
            }
        });
    }

    /**
     * 注册：给手机号发送验证码
     */
    public void userRegister(String phone, boolean voice, YQICourseCallback<YQUserSmsReceive> callback) {
        request(apiService.userRegister(body(json("phone", phone, "voice", voice ? 1 : 0))), callback);
    }

    public void userSmsSendCode(String phone, boolean voice, int type, YQICourseCallback<YQUserSmsReceive> callback) {
        request(apiService.userSmsSendCode(body(json("phone", phone, "voice", voice ? 1 : 0, "type", type))), callback);
    }

    public void userForgetPassword(String phone, boolean voice, YQICourseCallback<YQUserSmsReceive> callback) {
        request(apiService.userForgetPassword(body(json("phone", phone, "voice", voice ? 1 : 0))), callback);
    }

    /**
     * The three forget-password calls all send phone: first alone to request a code, then with the
     * code, then with the new password and the code.
     */
    public void userForgetPasswordVerify(String phone, String code, YQICourseCallback<YQUserSmsReceive> callback) {
        request(apiService.userForgetPasswordVerify(body(json("phone", phone, "code", code))), callback);
    }

    public void userForgetPasswordReset(String phone, String password, String code, YQICourseCallback<YQUserSmsReceive> callback) {
        request(apiService.userForgetPasswordReset(body(json("phone", phone, "password", password, "code", code))), callback);
    }

    /**
     * 更换手机号：code 为空时发送验证码，否则提交
     */
    public void userChangePhone(String phone, String code, boolean voice, YQICourseCallback<YQUserSmsReceive> callback) {
        // With code empty or null only phone and voice are sent, for example {phone, voice: 1}.
        // With code 1234 the body is rebuilt with code added between them.
        JSONObject data = json("phone", phone, "voice", voice ? 1 : 0);
        if (!TextUtils.isEmpty(code)) {
            data = json("phone", phone, "code", code, "voice", voice ? 1 : 0);
        }
        request(apiService.userChangePhone(body(data)), callback);
    }

    public void userVerify(String phone, String code, YQResponseCallback callback) {
        request(apiService.userVerify(body(json("phone", phone, "code", code))), callback);
    }

    public void userVerifyPhone(String phone, YQResponseCallback callback) {
        request(apiService.userVerifyPhone(body(json("phone", phone))), callback);
    }

    /**
     * 注销账号
     */
    public void userCancelUserVerify(String code, YQResponseCallback callback) {
        request(apiService.userCancelUserVerify(body(json("code", code))), callback);
    }

    /**
     * 注册完成时补全资料
     */
    public void userSaveInfo(String phone, String nickname, String password, String gender, String token, String deviceModel, YQResponseCallback callback) {
        // The token comes from the token parameter rather than UserSession; every other request in
        // this class uses the session token through body.
        JSONObject data = json("phone", phone, "nickname", nickname, "password", password,
                "gender", gender, "device_model", deviceModel);
        request(apiService.userSaveInfo(ApiClient.getInstance().jsonToBodyWithToken(data, token)), callback);
    }

    /**
     * 更新昵称；成功后更新本地昵称
     */
    public void userUpdate(final String nickname, String signature, final YQResponseCallback callback) {
        // Wraps the caller's callback so the local nickname changes only after the server accepts
        // it. The signature is sent but not stored locally.
        request(apiService.userUpdate(body(json("nickname", nickname, "signature", signature))), new YQResponseCallback() {
            @Override
            public void onSuccess() {
                UserSession.getInstance().setUsername(nickname);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (callback != null) callback.onFailure(apiError);
            }
        });
    }

    /**
     * key and value are forwarded as given; a null value leaves the value key out of the body.
     */
    public void userSaveExtend(String key, String value, YQResponseCallback callback) {
        request(apiService.userSaveUserExtend(body(json("key", key, "value", value))), callback);
    }

    public void userUpdatePassword(String oldPassword, String newPassword, YQResponseCallback callback) {
        request(apiService.userUpdatePassword(body(json("old_password", oldPassword, "password", newPassword))), callback);
    }

    /**
     * 更新头像（已上传到 uploadPath）；成功后更新本地头像地址，回调奖励的水晶数
     */
    public void userUpdatePhoto(ResourceCache.CacheEntry photoData, final String uploadPath, final YQICourseCallback<Integer> callback) {
        // The converter runs only after a successful response, so the local photo URL changes only
        // on success. crystals defaults to 0 when absent, so an empty body still saves uploadPath
        // and reports 0.
        requestJson(apiService.userUpdatePhoto(body(json("photo_url", uploadPath))), new JsonConverter<Integer>() {
            @Override
            public Integer convert(JSONObject json) {
                UserSession.getInstance().setPhotoUrl(uploadPath);
                return json.optInt("crystals");
            }
        }, callback);
    }

    /**
     * 上传签到形象照（已上传到 uploadPath）
     */
    public void userUploadScenePhoto(ResourceCache.CacheEntry photoData, final String uploadPath, final YQResponseCallback callback) {
        ApiClient.getInstance().subscribeWith(apiService.userUploadScenePhoto(body(json("photo_url", uploadPath))), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The URL is stored before callback.onSuccess, so the caller already sees the new
                // scene photo URL in UserSession.
                UserSession.getInstance().setSignInGodPhotoUrl(uploadPath);
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }
        });
    }

    /**
     * 读取签到形象照，保存到本地后回调地址
     */
    public void userGetScenePhoto(YQICourseCallback<String> callback) {
        requestJson(apiService.userGetScenePhoto(body(new JSONObject())), new JsonConverter<String>() {
            @Override
            public String convert(JSONObject json) {
                // optString yields an empty string for a missing photo_url, and that value then
                // replaces the stored URL as well.
                String url = json.optString("photo_url");
                UserSession.getInstance().setSignInGodPhotoUrl(url);
                return url;
            }
        }, callback);
    }

    /**
     * 切换考试目标
     */
    public void userSwitchTarget(String type, String segment, String course, String subject, String province, String city, YQResponseCallback callback) {
        request(apiService.userSwitchTarget(body(json("type", type, "segment", segment, "course", course,
                "subject", subject, "province", province, "city", city))), callback);
    }

    /**
     * 首次选择考试目标
     */
    public void userSwitchTarget1(String course, String exam, String segment, String testType, String province, String city, String examDate, String career, YQResponseCallback callback) {
        // Posts to the same userSwitchTarget endpoint as userSwitchTarget, but with the
        // first-setup keys exam, test_type, exam_date and career in place of type and subject.
        request(apiService.userSwitchTarget(body(json("course", course, "exam", exam, "segment", segment,
                "test_type", testType, "province", province, "city", city, "exam_date", examDate, "career", career))), callback);
    }

    public void userSetLocation(YQICourseCallback<String> callback) {
        // Sends an empty body and reports only the province field of the response, which is empty
        // when absent.
        requestJson(apiService.userSetLocation(body(new JSONObject())), new JsonConverter<String>() {
            @Override
            public String convert(JSONObject json) {
                return json.optString("province");
            }
        }, callback);
    }

    public void userServiceAgreement(YQResponseCallback callback) {
        request(apiService.userServiceAgreement(body(new JSONObject())), callback);
    }

    /**
     * 个人信息收集清单的日志，logs 为日志项数组
     */
    public void userSetPersonalInfoLog(JSONArray logs) {
        // The JSONArray is put as one value, so it is nested as an array under logs rather than
        // converted to a string.
        send(apiService.userSetPersonalInfoLog(body(json("logs", logs))));
    }

    /**
     * 单条个人信息收集日志
     */
    public void userSetPersonalInfoLog(int type, String content) {
        // Wraps a single entry in a one-element array, so (2, "x") becomes logs: [{type: 2,
        // content: "x"}]. It then reuses the array overload, so this call reports no result
        // either.
        JSONArray logs = new JSONArray();
        logs.put(json("type", type, "content", content));
        userSetPersonalInfoLog(logs);
    }

    public void userMetaIDFA(boolean limitAdTracking) {
        // The ad-tracking flag is sent as 1 or 0, and the outcome is not reported, as with every
        // send call.
        send(apiService.metaIDFA(body(json("limit_ad_tracking", limitAdTracking ? 1 : 0))));
    }

    public void promotionQuery() {
        send(apiService.promotionQuery(body(new JSONObject())));
    }

    public void userShare(String channel, YQResponseCallback callback) {
        request(apiService.userShare(body(json("channel", channel))), callback);
    }

    public void userGetMessageSms(YQICourseCallback<YQUserMessageSms> callback) {
        request(apiService.userGetMessageSms(body(new JSONObject())), callback);
    }

    public void userSetMessageSms(int type, int status, YQResponseCallback callback) {
        request(apiService.userSetMessageSms(body(json("type", type, "status", status))), callback);
    }

    public void userBlockList(YQICourseCallback<YQUserBlockList> callback) {
        request(apiService.userBlockList(body(new JSONObject())), callback);
    }

    /**
     * type 1 拉黑，0 取消拉黑
     */
    public void userSetBlock(int type, int userId, YQResponseCallback callback) {
        request(apiService.userSetBlock(body(json("type", type, "block_user_id", userId))), callback);
    }

    public void userCheckMyPending(YQICourseCallback<YQCheckMyPending> callback) {
        request(apiService.userCheckMyPending(body(new JSONObject())), callback);
    }

    public void userRecoveryColdData(YQICourseCallback<Boolean> callback) {
        requestJson(apiService.userRecoveryColdData(body(new JSONObject())), new JsonConverter<Boolean>() {
            @Override
            public Boolean convert(JSONObject json) {
                // Only a recovered value of exactly 1 yields true; 0, any other number or a
                // missing key yields false.
                return json.optInt("recovered") == 1;
            }
        }, callback);
    }

    public void userCheckHaveCourse(int courseId, YQICourseCallback<Boolean> callback) {
        requestJson(apiService.userCheckHaveCourse(body(json("course_id", courseId))), new JsonConverter<Boolean>() {
            @Override
            public Boolean convert(JSONObject json) {
                // Applies the same rule as userRecoveryColdData to have_course: only 1 means true.
                return json.optInt("have_course") == 1;
            }
        }, callback);
    }

    public void userNoviceActivityStats(YQICourseCallback<YQNoviceActivityStatsModel> callback) {
        request(apiService.userNoviceActivityStats(body(new JSONObject())), callback);
    }

    public void userSurveyQuery(String version, YQICourseCallback<YQUserSurveyQueryModel> callback) {
        request(apiService.userSurveyQuery(body(json("version", version))), callback);
    }

    public void specialConfigs(int sceneId, String exam, String testType, YQICourseCallback<YQSpecialConfigs> callback) {
        // specialConfigs and getSpecialConfigsList send the same three keys and differ only in
        // endpoint and response type.
        request(apiService.specialConfigs(body(json("scene_id", sceneId, "exam", exam, "test_type", testType))), callback);
    }

    public void getSpecialConfigsList(int sceneId, String exam, String testType, YQICourseCallback<YQSpecialConfigsList> callback) {
        request(apiService.getSpecialConfigsList(body(json("scene_id", sceneId, "exam", exam, "test_type", testType))), callback);
    }

    public void userInstructionsDetail(int id, YQICourseCallback<YQInstructionModel> callback) {
        request(apiService.userInstructionsDetail(body(json("id", id))), callback);
    }

    // ---------------------------------------------------------------- 反馈

    public void userSendFeedback(int courseId, String content, String type, String tag, JSONArray pictures, JSONArray audios, JSONArray videos,
                                 boolean fromLessonList, int scenesId, YQICourseCallback<Integer> callback) {
        // Null media arrays are replaced by empty arrays, so pictures, audios and videos are
        // always in the body. A null string such as tag is dropped instead.
        JSONObject data = json("course_id", courseId, "content", content, "type", type, "tag", tag,
                "pictures", pictures == null ? new JSONArray() : pictures,
                "audios", audios == null ? new JSONArray() : audios,
                "videos", videos == null ? new JSONArray() : videos,
                "from_lesson_list", fromLessonList ? 1 : 0, "scenes_id", scenesId);
        requestJson(apiService.userSendFeedback(body(data)), new JsonConverter<Integer>() {
            @Override
            public Integer convert(JSONObject json) {
                // Reports the id from the response, or 0 if it is absent.
                return json.optInt("id");
            }
        }, callback);
    }

    public void userMyFeedback(YQICourseCallback<YQFeedbackList> callback) {
        request(apiService.userMyfeedback(body(new JSONObject())), callback);
    }

    // ---------------------------------------------------------------- 地址

    public void userMyAddress(YQICourseCallback<YQMyAddress> callback) {
        request(apiService.userMyAddress(body(new JSONObject())), callback);
    }

    /**
     * 新增收货地址，回调新地址的 id
     */
    public void userInsertAddress(String recipient, String mobile, String city, String province, String section, String village,
                                  String detail, boolean isDefault, YQICourseCallback<Integer> callback) {
        // detail is sent under the key address, and isDefault as 1 or 0.
        JSONObject data = json("recipient", recipient, "mobile", mobile, "city", city, "province", province,
                "section", section, "village", village, "address", detail, "is_default", isDefault ? 1 : 0);
        requestJson(apiService.userInsertAddress(body(data)), new JsonConverter<Integer>() {
            @Override
            public Integer convert(JSONObject json) {
                // A response without id reports 0 rather than failing.
                return json.optInt("id");
            }
        }, callback);
    }

    public void userSaveExpress(String recipient, String mobile, String city, String province, String section, String village,
                                String detail, int id, boolean isDefault, YQResponseCallback callback) {
        // Uses the same keys as userInsertAddress plus the id of the stored address.
        JSONObject data = json("id", id, "recipient", recipient, "mobile", mobile, "city", city, "province", province,
                "section", section, "village", village, "address", detail, "is_default", isDefault ? 1 : 0);
        request(apiService.userSaveExpress(body(data)), callback);
    }

    public void userDelAddress(int id, YQResponseCallback callback) {
        request(apiService.userDelAddress(body(json("id", id))), callback);
    }

    public void userSetDefaultAddress(int id, YQResponseCallback callback) {
        request(apiService.userSetDefaultAddress(body(json("id", id))), callback);
    }

    // ---------------------------------------------------------------- 会员

    public void userGetVip(final YQICourseCallback<YQVIPStatusModel> callback) {
        ApiClient.getInstance().subscribeWith(apiService.userGetVip(body(new JSONObject())), new YQBaseObserver<YQVIPStatusModel>() {
            @Override
            public void onSuccess(YQVIPStatusModel model) {
                // The VIP status is pushed into the YQUserPrivilege singleton before the caller is
                // told. Code that reads YQUserPrivilege sees the new model even when callback is
                // null.
                YQUserPrivilege.getInstance().setModel(model);
                if (callback != null) callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (callback != null) callback.onFailure(apiError);
            }
        });
    }

    public void userAddVip(int goodsId, YQSourceInfo sourceInfo, YQICourseCallback<YQOrderGetModel> callback) {
        JSONObject data = json("goods_id", goodsId);
        // Without sourceInfo the body has only goods_id, for example {goods_id: 5}. With it, the
        // body is rebuilt to add source_info from getSourceInfo().
        if (sourceInfo != null) {
            data = json("goods_id", goodsId, "source_info", sourceInfo.getSourceInfo());
        }
        request(apiService.userAddVip(body(data)), callback);
    }

    public void userAddVoucher(JSONArray voucherIds, YQResponseCallback callback) {
        request(apiService.userAddVoucher(body(json("voucher_ids", voucherIds))), callback);
    }

    public void vipBuyList(YQICourseCallback<YQVIPBuyListModel> callback) {
        request(apiService.vipBuyList(body(new JSONObject())), callback);
    }

    public void vipPrivilege(int vid, YQICourseCallback<YQVipPrivilegeModel> callback) {
        request(apiService.vipPrivilege(body(json("vid", vid))), callback);
    }

    public void vipPrivilegeProduct(String exam, String testType, boolean isVip, String province, String segment, String course,
                                    int type, YQICourseCallback<YQVipPrivilegeProductModel> callback) {
        JSONObject data = json("exam", exam, "test_type", testType, "is_vip", isVip ? 1 : 0, "province", province,
                "segment", segment, "course", course, "type", type);
        request(apiService.vipPrivilegeProduct(body(data)), callback);
    }

    public void vipSignDetail(YQICourseCallback<YQVipSignDetailModel> callback) {
        request(apiService.vipSignDetail(body(new JSONObject())), callback);
    }

    /**
     * 取消自动续费签约
     */
    public void userUnSign(int signId, YQICourseCallback<ResponseBody> callback) {
        // Uses the generic request overload, so the caller receives the raw ResponseBody rather
        // than a bare success.
        request(apiService.userUnSign(body(json("sign_id", signId))), callback);
    }

    // ---------------------------------------------------------------- 测评

    public void getUserAllAssess(YQICourseCallback<YQAllAssessModel> callback) {
        request(apiService.userAllAssess(body(new JSONObject())), callback);
    }

    public void userMyAssess(YQICourseCallback<YQUserAssessModel> callback) {
        request(apiService.userMyAssess(body(new JSONObject())), callback);
    }

    public void userStartAssess(String exam, String testType, String assessId, YQICourseCallback<YQStartAssessModel> callback) {
        JSONObject data = json("exam", exam, "test_type", testType);
        // assess_id is added only when assessId is non-empty. Without this check an empty string
        // would be sent as a real value, while null would be dropped anyway.
        if (!TextUtils.isEmpty(assessId)) {
            data = json("exam", exam, "test_type", testType, "assess_id", assessId);
        }
        request(apiService.userStartAssess(body(data)), callback);
    }

    public void userGetAssessDetail(String assessId, int source, YQICourseCallback<YQAssessDetailModel> callback) {
        request(apiService.userGetAssessDetail(body(json("assess_id", assessId, "source", source))), callback);
    }

    public void userAssessHistory(long since, long until, YQICourseCallback<YQAssessHistoryInfoModel> callback) {
        request(apiService.userAssessHistory(body(json("since", since, "until", until))), callback);
    }

    public void userAssessHistoryDetail(long startTime, long endTime, String assessId, YQICourseCallback<JSONObject> callback) {
        request(apiService.userAssessHistoryDetail(body(json("start_time", startTime, "end_time", endTime, "assess_id", assessId))), callback);
    }

    public void userActivityJumpAssess(String exam, String testType, YQICourseCallback<YQActivityJumpAssesslModel> callback) {
        request(apiService.userActivityJumpAssess(body(json("exam", exam, "test_type", testType))), callback);
    }

    public void activityGetByIds(List<Integer> ids, YQICourseCallback<YQActivityListsModel> callback) {
        // new JSONArray copies the Integer list into a JSON array, so ids 3 and 7 are sent as ids:
        // [3, 7].
        request(apiService.activityGetByIds(body(json("ids", new JSONArray(ids)))), callback);
    }

    // ---------------------------------------------------------------- 学习统计

    public void userTodayStudyStats(boolean isWeekly, YQICourseCallback<YQTodayStudyStats> callback) {
        request(apiService.userTodayStudyStats(body(json("is_weekly", isWeekly ? 1 : 0))), callback);
    }

    /**
     * This method and the three after it send start_time and end_time as the given strings, and
     * differ only in endpoint and result type.
     */
    public void userPeriodStudyStats(String startTime, String endTime, YQICourseCallback<YQPeriodStudyStats> callback) {
        request(apiService.userPeriodStudyStats(body(json("start_time", startTime, "end_time", endTime))), callback);
    }

    public void userMaterialStats(String startTime, String endTime, YQICourseCallback<YQMaterialStats> callback) {
        request(apiService.userMaterialStats(body(json("start_time", startTime, "end_time", endTime))), callback);
    }

    public void userLessonStats(String startTime, String endTime, YQICourseCallback<YQLessonStatsBean> callback) {
        request(apiService.userLessonStats(body(json("start_time", startTime, "end_time", endTime))), callback);
    }

    public void userQuestionStats(String startTime, String endTime, YQICourseCallback<YQQuestionStatsBean> callback) {
        request(apiService.userQuestionStats(body(json("start_time", startTime, "end_time", endTime))), callback);
    }

    public void userRecommendMaps(String exam, String testType, final YQMapsDataSource.LoadUserMapsCallback callback) {
        // Adapts to the maps data-source callback: success hands over only model.getMaps(), and
        // failure calls onDataNotAvailable with the ApiError.
        ApiClient.getInstance().subscribeWith(apiService.userRecommendMaps(body(json("exam", exam, "test_type", testType))),
                new YQBaseObserver<YQUserMapsModel>() {
                    @Override
                    public void onSuccess(YQUserMapsModel model) {
                        callback.onUserMapsLoaded(model.getMaps());
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        callback.onDataNotAvailable(apiError);
                    }
                });
    }

    // ---------------------------------------------------------------- 错题、收藏、导出

    public void userErrorKnowledgeTree(long userId, int terminal, int type, int errorCount, YQICourseCallback<YQUserErrorKnowledgeTreeModel> callback) {
        JSONObject data = json("terminal", terminal, "type", type, "error_count", errorCount);
        // user_id is sent only for a non-zero userId. A userId of 0 requests the tree without a
        // user_id key, and 42 adds user_id: 42.
        if (userId != 0) {
            data = json("user_id", userId, "terminal", terminal, "type", type, "error_count", errorCount);
        }
        request(apiService.userErrorKnowledgeTree(body(data)), callback);
    }

    public void userTodayErrorCountInfo(int type, long subjectId, YQICourseCallback<YQTodayErrorModel> callback) {
        request(apiService.userTodayErrorCountInfo(body(json("type", type, "subject_id", subjectId))), callback);
    }

    public void userWriteFavoriteTree(YQICourseCallback<YQUserWriteFavoriteTreeModel> callback) {
        request(apiService.userWriteFavoriteTree(body(new JSONObject())), callback);
    }

    public void userMapFavoriteTree(int mapId, YQICourseCallback<YQUserWriteFavoriteTreeModel> callback) {
        request(apiService.userMapFavoriteTree(body(json("map_id", mapId))), callback);
    }

    public void userNoteKnowledgeTree(YQICourseCallback<YQUserNoteKnowledgeTreeModel> callback) {
        request(apiService.userNoteKnowledgeTree(body(new JSONObject())), callback);
    }

    public void userInterviewMapFavoriteCount(YQICourseCallback<YQUserInterviewFavoriteCountModel> callback) {
        request(apiService.userInterviewMapFavoriteCount(body(new JSONObject())), callback);
    }

    public void userInterviewMapFavoriteDetail(YQUserInterviewFavoriteMap map, YQICourseCallback<YQUserInterviewFavoriteDetailsModel> callback) {
        // map must be non-null, since getMapId() is called while the body is being built.
        request(apiService.userInterviewMapFavoriteDetail(body(json("map_id", map.getMapId()))), callback);
    }

    public void videoMyCollect(int page, YQICourseCallback<YQCollectVideoModel> callback) {
        request(apiService.videoMyCollect(body(json("page", page))), callback);
    }

    public void getExportLimit(YQICourseCallback<YQErrorExportLimitBean> callback) {
        request(apiService.userQuestionExportGetLimit(body(new JSONObject())), callback);
    }

    /**
     * 导出前检查额度；额度不足时接口返回错误
     */
    public void userQuestionExportCheck(int count, final YQICourseCallback<Boolean> callback) {
        // The converter ignores the body and returns true, so the Boolean carries no information
        // beyond success; a refusal has to arrive through onFailure.
        requestJson(apiService.userQuestionExportCheck(body(json("count", count))), new JsonConverter<Boolean>() {
            @Override
            public Boolean convert(JSONObject json) {
                return true;
            }
        }, callback);
    }

    /**
     * 导出错题 PDF
     *
     * @param source    1 我的错题本，2 地图错题
     * @param objectId  地图 id，错题本为 0
     * @param ids       题目 id
     * @param type      导出格式/类型
     * @param subjects  科目信息
     */
    public void userQuestionExport(int source, int objectId, JSONArray ids, int type, JSONArray subjects, YQICourseCallback<Boolean> callback) {
        // A null subjects becomes an empty subject_info array. ids is sent as question_ids, and a
        // null ids drops that key entirely.
        JSONObject data = json("source", source, "object_id", objectId, "question_ids", ids, "type", type,
                "subject_info", subjects == null ? new JSONArray() : subjects);
        requestJson(apiService.userQuestionExport(body(data)), new JsonConverter<Boolean>() {
            @Override
            public Boolean convert(JSONObject json) {
                // As with the check call, true only marks a successful response; the response
                // content is not read.
                return true;
            }
        }, callback);
    }

    public void userQuestionExportLog(int page, int pageSize, YQICourseCallback<YQErrorExportRecordBean> callback) {
        // page and page_size go out as given; the returned bean's getList never yields null.
        request(apiService.userQuestionExportLog(body(json("page", page, "page_size", pageSize))), callback);
    }

    public void userQuestionExportDetail(String id, final YQMapLevelDataSource.GetQuestionByIdsCallback callback) {
        ApiClient.getInstance().subscribeWith(apiService.userQuestionExportDetail(body(json("id", id))),
                new YQBaseObserver<YQQuestionQueryModel>() {
                    @Override
                    public void onSuccess(YQQuestionQueryModel model) {
                        // Passes only the question list of the model to the level data-source
                        // callback.
                        callback.onQuestionByIdsLoaded(model.getQuestions());
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        callback.onDataNotAvailable(apiError);
                    }
                });
    }

    // ---------------------------------------------------------------- 笔记

    public void questionGetNoteTimeDesc(Context context, int size, int offset, YQICourseCallback<YQLatestEntity.NoteBookBeanModel> callback) {
        // size and offset are sent exactly as given; no page number is converted into an offset
        // here.
        request(apiService.questionGetNoteTimeDesc(body(json("size", size, "offset", offset))), callback);
    }

    public void questionAddNote(JSONArray images, String content, int questionId, YQICourseCallback<YQAddNoteEntity.BodyBean> callback) {
        // images is nested as a JSON array; a null images or content is dropped from the body.
        request(apiService.questionAddNote(body(json("images", images, "content", content, "question_id", questionId))), callback);
    }

    public void questionUpdateNote(int noteId, JSONArray images, String content, int questionId, YQICourseCallback<YQAddNoteEntity.BodyBean> callback) {
        // Uses the same body as questionAddNote plus id, which names the note being updated.
        request(apiService.questionUpdateNote(body(json("id", noteId, "images", images, "content", content, "question_id", questionId))), callback);
    }

    public void questionDelNote(int noteId, YQResponseCallback callback) {
        request(apiService.questionDelNote(body(json("id", noteId))), callback);
    }

    public void getKnowledgeByIds(int knowledgeId, YQICourseCallback<YQKnowLedgesEntity.BodyBean> callback) {
        // The endpoint takes a list of ids, so the single id is wrapped: 15 becomes ids: [15].
        JSONArray ids = new JSONArray();
        ids.put(knowledgeId);
        request(apiService.questionGetKnowledgeByIds(body(json("ids", ids))), callback);
    }

    // ---------------------------------------------------------------- 资料库、学习卡

    public void libraryTabs(String examTarget, YQICourseCallback<YQLibraryTabs> callback) {
        request(apiService.libraryTabs(body(json("exam", examTarget))), callback);
    }

    public void libraryLists(String examType, int libraryId, int pageSize, int offset, int userId, YQICourseCallback<YQLibraryRecordsList> callback) {
        // libraryLists and libraryRecords(String, …) build identical bodies and differ only in
        // endpoint.
        JSONObject data = json("exam", examType, "library_id", libraryId, "size", pageSize, "offset", offset, "user_id", userId);
        request(apiService.libraryLists(body(data)), callback);
    }

    /**
     * 最近看过的资料
     */
    public void libraryRecords(String examType, int libraryId, int pageSize, int offset, int userId, YQICourseCallback<YQLibraryRecordsList> callback) {
        JSONObject data = json("exam", examType, "library_id", libraryId, "size", pageSize, "offset", offset, "user_id", userId);
        request(apiService.libraryRecords(body(data)), callback);
    }

    /**
     * 记录一次阅读，回调该资料的阅读数
     */
    public void libraryRecords(int resourceId, YQICourseCallback<String> callback) {
        // Although it shares the name libraryRecords, this overload posts to libraryReport.
        // read_count is turned into text, which gives "0" when the field is absent.
        requestJson(apiService.libraryReport(body(json("resource_id", resourceId))), new JsonConverter<String>() {
            @Override
            public String convert(JSONObject json) {
                return String.valueOf(json.optInt("read_count"));
            }
        }, callback);
    }

    public void libraryArticleQuery(int articleId, YQICourseCallback<YQLibraryArticleBean> callback) {
        request(apiService.libraryArticleQuery(body(json("id", articleId))), callback);
    }

    public void libraryArticleLike(int articleId, int isLike, YQICourseCallback<ResponseBody> callback) {
        request(apiService.libraryArticleLike(body(json("id", articleId, "is_like", isLike))), callback);
    }

    public void libraryMyMaterials(String examTestType, boolean withRecommend, final YQIListCallBack<YQLearnCardTabBean> callback) {
        // withRecommend is sent as 1 or 0. The response is read as raw JSON rather than a typed
        // model, so only its materials field matters.
        JSONObject data = json("exam_test_type", examTestType, "with_recommend", withRecommend ? 1 : 0);
        ApiClient.getInstance().subscribeWith(apiService.libraryMyMaterials(body(data)), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // A missing or non-array materials field gives an empty list instead of a failure;
                // otherwise YQGsonUtils converts the array into YQLearnCardTabBean items.
                JSONArray materials = readJson(responseBody).optJSONArray("materials");
                List<YQLearnCardTabBean> list = materials == null ? new ArrayList<YQLearnCardTabBean>()
                        : YQGsonUtils.fromJson(materials, YQLearnCardTabBean.class);
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(ApiError apiError) {
                callback.onFailure(apiError);
            }
        });
    }

    public void libraryMaterialList(String examTestType, YQICourseCallback<YQCardSetBean> callback) {
        request(apiService.libraryMaterialList(body(json("exam_test_type", examTestType))), callback);
    }

    public void libraryMaterialQuery(int id, YQICourseCallback<YQLearnCardListBean> callback) {
        // Parses the whole response object into YQLearnCardListBean through YQGsonUtils. A parse
        // exception becomes onFailure through requestJson.
        requestJson(apiService.libraryMaterialQuery(body(json("id", id))), new JsonConverter<YQLearnCardListBean>() {
            @Override
            public YQLearnCardListBean convert(JSONObject json) {
                return YQGsonUtils.fromJson(json.toString(), YQLearnCardListBean.class);
            }
        }, callback);
    }

    public void libraryMaterialMove(List<YQLabelMoveBean> moves, YQICourseCallback<ResponseBody> callback) {
        JSONArray array;
        try {
            // Serializes the beans through YQGsonUtils and reparses the text as a JSONArray so it
            // can be nested in the body. If either step fails, the request still goes out with an
            // empty moves array.
            array = new JSONArray(YQGsonUtils.toJson(moves));
        } catch (Exception e) {
            array = new JSONArray();
        }
        request(apiService.libraryMaterialMove(body(json("moves", array))), callback);
    }

    public void libraryAddMaterial(int id, YQICourseCallback<ResponseBody> callback) {
        request(apiService.libraryAddMaterial(body(json("id", id))), callback);
    }

    public void libraryDelMaterial(int id, YQICourseCallback<ResponseBody> callback) {
        request(apiService.libraryDelMaterial(body(json("id", id))), callback);
    }

    public void materialQuery(int materialId, final YQMapLevelDataSource.GetMaterialQueryCallback callback) {
        ApiClient.getInstance().subscribeWith(apiService.materialQuery(body(json("material_id", materialId))),
                new YQBaseObserver<YQMaterialQueryModel>() {
                    @Override
                    public void onSuccess(YQMaterialQueryModel model) {
                        // Only getMaterial() of the model reaches the callback.
                        callback.onMaterialQueryLoaded(model.getMaterial());
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        callback.onDataNotAvailable(apiError);
                    }
                });
    }

    /**
     * 提交学习卡的学习进度
     */
    public void materialSubmitLearnProgress(List<YQRecordMaterial> records, int type, YQResponseCallback callback) {
        JSONArray array;
        try {
            // Uses the same serialize-and-reparse step as libraryMaterialMove. On a failure,
            // records is sent as an empty array while type is still sent.
            array = new JSONArray(YQGsonUtils.toJson(records));
        } catch (Exception e) {
            array = new JSONArray();
        }
        request(apiService.materialSubmitLearnProgress(body(json("records", array, "type", type))), callback);
    }

    public void userInstructions(YQICourseCallback<YQInstructionsList> callback) {
        request(apiService.userInstructions(body(new JSONObject())), callback);
    }
}
