/*
 * Routes each live-room request to one of two backends, depending on a global security switch read
 * from PLVSignCreator. When high-secure APIs are off, calls go to the chat or chapters API, and
 * chat history is signed locally with an MD5 over its parameters in alphabetical order. When the
 * switch is on, each method reads the app id and secret from the SDK client and takes a timestamp,
 * either its own or the caller's. It then builds a parameter map, gets a three-part signature and
 * calls the matching "2" endpoint on the live-status API. Most secure responses go through a
 * decrypting mapper and are unwrapped to the type the plain path returns. Restriction JSON uses a
 * separate static-resource switch, and microphone status tries the socket before HTTP.
 */
package com.plv.livescenes.net;

import android.util.Pair;

import androidx.collection.ArrayMap;

import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient;
import com.easefun.polyv.livescenes.model.PLVEmotionImageVO;
import com.plv.foundationsdk.net.PLVResponseApiBean2;
import com.plv.foundationsdk.rx.PLVRxEncryptDataFunction;
import com.plv.foundationsdk.rx.PLVRxEncryptResponseFunction;
import com.plv.foundationsdk.sign.PLVSignCreator;
import com.plv.foundationsdk.utils.PLVGsonUtil;
import com.plv.foundationsdk.utils.PLVReflectionUtil;
import com.plv.foundationsdk.utils.PLVSugarUtil;
import com.plv.foundationsdk.utils.PLVUtils;
import com.plv.linkmic.model.PLVEncryptDataVO;
import com.plv.linkmic.model.PLVMicSettingVO;
import com.plv.linkmic.model.PLVMicphoneStatus;
import com.plv.linkmic.model.PLVMicphoneStatusVO;
import com.plv.livescenes.model.PLVEmotionImageFullVO;
import com.plv.livescenes.model.PLVEmotionImageVO2;
import com.plv.livescenes.model.PLVListUsersVO;
import com.plv.livescenes.model.PLVLiveRestrictVO;
import com.plv.livescenes.previous.model.PLVChapterDataVO;
import com.plv.livescenes.socket.PLVSocketWrapper;
import com.plv.thirdpart.blankj.utilcode.util.EncryptUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.socket.client.Ack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 接口选择管理器：根据安全配置选择加密接口或普通接口
 */
public class PLVApiSelManager {

    /**
     * Fetches chat history as the text of the response's data field. Without high security it
     * delegates to getChatHistorySingle with hide fixed at 0 and no source, so source drops out of
     * the MD5 signature. With high security it signs the channel, range and flags together with
     * appId and the timestamp, and passes the body through PLVRxEncryptResponseFunction.
     */
    public static Observable<String> getChatHistory(String channelId, int start, int end, int fullMessage, int hasCustom) {
        // Read once so that the signed timestamp and the one sent with the request are the same
        // value.
        final long timestamp = System.currentTimeMillis();
        // The flag is read on every call, so a change in the security setting takes effect on the
        // next request with no other reset.
        if (!PLVSignCreator.isHighSecureApiEnabled()) {
            final int hide = 0;
            final String source = null;
            return getChatHistorySingle(channelId, start, end, fullMessage, hasCustom, hide, source, timestamp)
                    .map(new ResponseBody2StringFunction());
        }
        final String appId = PolyvLiveSDKClient.getInstance().getAppId();
        final String appSecret = PolyvLiveSDKClient.getInstance().getAppSecret();
        // appSecret goes only to the signer and is never sent, while appId and the timestamp are
        // both signed and passed to the endpoint; ints are signed as decimal text, e.g. start 0
        // becomes "0".
        Map<String, String> originParams = new HashMap<String, String>() {
            {
                put("timestamp", timestamp + "");
                put("appId", appId);
                put("channelId", channelId);
                put("start", start + "");
                put("end", end + "");
                put("fullMessage", fullMessage + "");
                put("hasCustom", hasCustom + "");
            }
        };
        // The three returned parts are passed by position: sign[0] after the app id, then the
        // signature method, then sign[1] and sign[2]; this order must match the endpoint's
        // parameter list.
        String[] sign = PLVSignCreator.createSignWithSignatureNonceEncrypt(appSecret, originParams);
        return PLVApiManager.getPlvLiveStatusApi()
                .getChatHistory2(channelId, start, end, fullMessage, hasCustom, appId,
                        sign[0], timestamp + "", PLVSignCreator.getSignatureMethod(), sign[1], sign[2])
                .map(new PLVRxEncryptResponseFunction());
    }

    /**
     * Builds the plain chat-history request and signs it locally: MD5 of salt + key/value pairs +
     * salt, as uppercase hex, sent as sign. The keys are listed alphabetically and the
     * LinkedHashMap keeps that order. Example: end=10, fullMessage=1, hasCustom=0, hide=0,
     * roomId=r, start=0, timestamp=5 and no source give
     * CHAT_SIGN_SALTend10fullMessage1hasCustom0hide0roomIdrstart0timestamp5CHAT_SIGN_SALT before
     * hashing.
     */
    public static Observable<ResponseBody> getChatHistorySingle(String roomId, int start, int end, int fullMessage,
                                                                int hasCustom, int hide, String source, long timestamp) {
        // 签名参数按此顺序拼接
        final Map<String, Object> variables = new LinkedHashMap<String, Object>() {
            {
                put("end", end);
                put("fullMessage", fullMessage);
                put("hasCustom", hasCustom);
                put("hide", hide);
                put("roomId", roomId);
                // A null source is left out entirely rather than appended as the text null, so the
                // signed string then goes straight from the roomId value to start.
                if (source != null) {
                    put("source", source);
                }
                put("start", start);
                put("timestamp", timestamp);
            }
        };
        StringBuilder sb = new StringBuilder();
        sb.append("CHAT_SIGN_SALT");
        // Keys and values are joined with no separator; values use their toString, so the ints and
        // the long timestamp appear as plain decimal digits.
        for (Map.Entry<String, Object> entry : variables.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        sb.append("CHAT_SIGN_SALT");
        String sign = EncryptUtils.encryptMD5ToString(sb.toString()).toUpperCase();
        return PLVApiManager.getPlvApichatApi()
                .getChatHistory(roomId, start, end, fullMessage, source, hide, timestamp, sign, hasCustom);
    }

    /**
     * Unwraps a JSON response to the text of its top-level data field. Calling string() consumes
     * the body. A body that is not a JSON object makes the constructor throw, which the stream
     * turns into onError. A missing data field yields an empty string through optString, and an
     * object or array value comes back as its JSON text.
     */
    public static class ResponseBody2StringFunction implements Function<ResponseBody, String> {
        @Override
        public String apply(ResponseBody responseBody) throws Exception {
            JSONObject json2 = new JSONObject(responseBody.string());
            return json2.optString("data");
        }
    }

    /**
     * Returns one page of emotion images in the same wrapper type on both paths. With high
     * security the signed response is decrypted against PLVEmotionImageVO2. It is then copied into
     * a new PLVResponseApiBean2 whose data goes through the model's static mapper, while code,
     * message and status carry over unchanged.
     */
    public static Observable<PLVResponseApiBean2<PLVEmotionImageVO>> getEmotionImages(String channelId, String userId, int pageNumber, int pageSize) {
        if (!PLVSignCreator.isHighSecureApiEnabled()) {
            return getEmotionImagesSingle(channelId, userId, pageNumber, pageSize);
        }
        // 高级安全接口签名
        final long timestamp = System.currentTimeMillis();
        final String appId = PolyvLiveSDKClient.getInstance().getAppId();
        final String appSecret = PolyvLiveSDKClient.getInstance().getAppSecret();
        Map<String, String> originParams = new HashMap<String, String>() {
            {
                put("timestamp", timestamp + "");
                put("appId", appId);
                put("channelId", channelId);
                put("pageNumber", pageNumber + "");
                put("pageSize", pageSize + "");
                put("userId", userId);
            }
        };
        String[] sign = PLVSignCreator.createSignWithSignatureNonceEncrypt(appSecret, originParams);
        return PLVApiManager.getPlvLiveStatusApi()
                .getEmotionImages2(appId, channelId, userId, timestamp + "",
                        sign[0], pageNumber, pageSize, PLVSignCreator.getSignatureMethod(), sign[1], sign[2])
                .map(new PLVRxEncryptDataFunction<PLVEmotionImageFullVO>(PLVEmotionImageVO2.class) {
                    @Override
                    public Pair<Object, Boolean> accept(PLVEmotionImageFullVO encryptDataVO) {
                        // Hands the decrypting function the raw data object and the flag telling
                        // whether it is encrypted; the same accept shape recurs in each secure
                        // method below.
                        return new Pair<>(encryptDataVO.getDataObj(), encryptDataVO.isEncryption());
                    }
                })
                .map(new Function<PLVEmotionImageFullVO, PLVResponseApiBean2<PLVEmotionImageVO>>() {
                    @Override
                    public PLVResponseApiBean2<PLVEmotionImageVO> apply(PLVEmotionImageFullVO input) throws Exception {
                        PLVResponseApiBean2<PLVEmotionImageVO> result = new PLVResponseApiBean2<>();
                        // Two classes share the name PLVEmotionImageVO: the fully qualified one
                        // owns the mapper, while the result is typed with the imported class.
                        result.setData(com.plv.livescenes.model.PLVEmotionImageVO.mapToEmotionImageVO(input.getData()));
                        result.setCode(input.getCode());
                        result.setMessage(input.getMessage());
                        result.setStatus(input.getStatus());
                        return result;
                    }
                });
    }

    /**
     * Plain path: fetches the page from the chat API, whose data uses the com.plv model, and
     * copies its fields by reflection into a fresh instance of the imported PLVEmotionImageVO, so
     * the public return type matches the secure path.
     */
    public static Observable<PLVResponseApiBean2<PLVEmotionImageVO>> getEmotionImagesSingle(String channelId, String userId, int pageNumber, int pageSize) {
        return PLVApiManager.getPlvApichatApi()
                .getEmotionImages(channelId, userId, pageNumber, pageSize)
                .map(new Function<PLVResponseApiBean2<com.plv.livescenes.model.PLVEmotionImageVO>, PLVResponseApiBean2<PLVEmotionImageVO>>() {
                    @Override
                    public PLVResponseApiBean2<PLVEmotionImageVO> apply(@NonNull PLVResponseApiBean2<com.plv.livescenes.model.PLVEmotionImageVO> plvEmotionImageVOPLVResponseApiBean2) throws Exception {
                        PLVResponseApiBean2 result = new PLVResponseApiBean2<>();
                        result.setData(PLVReflectionUtil.copyField(plvEmotionImageVOPLVResponseApiBean2.getData(), new PLVEmotionImageVO()));
                        result.setCode(plvEmotionImageVOPLVResponseApiBean2.getCode());
                        result.setMessage(plvEmotionImageVOPLVResponseApiBean2.getMessage());
                        result.setStatus(plvEmotionImageVOPLVResponseApiBean2.getStatus());
                        return result;
                    }
                });
    }

    /**
     * Lists the users of a channel. The secure path signs toGetSubRooms as the text true or false
     * and sessionId as given. It decrypts against PLVListUsersVO and returns the data part of the
     * decrypted envelope, matching the plain path's type.
     */
    public static Observable<PLVListUsersVO> getListUsers(String channelId, int page, int len, int getStatus, boolean toGetSubRooms, String sessionId) {
        if (!PLVSignCreator.isHighSecureApiEnabled()) {
            return PLVApiManager.getPlvApichatApi()
                    .getListUsers(channelId, page, len, getStatus, toGetSubRooms, sessionId);
        }
        final long timestamp = System.currentTimeMillis();
        final String appId = PolyvLiveSDKClient.getInstance().getAppId();
        final String appSecret = PolyvLiveSDKClient.getInstance().getAppSecret();
        Map<String, String> originParams = new HashMap<String, String>() {
            {
                put("channelId", channelId);
                put("page", page + "");
                put("len", len + "");
                put("getStatus", getStatus + "");
                put("toGetSubRooms", toGetSubRooms + "");
                put("sessionId", sessionId);
                put("timestamp", timestamp + "");
                put("appId", appId);
            }

        };
        String[] sign = PLVSignCreator.createSignWithSignatureNonceEncrypt(appSecret, originParams);
        return PLVApiManager.getPlvLiveStatusApi()
                .getListUsers2(channelId, page, len, getStatus, toGetSubRooms, sessionId, appId, timestamp + "",
                        sign[0], PLVSignCreator.getSignatureMethod(), sign[1], sign[2])
                .map(new PLVRxEncryptDataFunction<PLVEncryptDataVO<PLVListUsersVO>>(PLVListUsersVO.class) {
                    @Override
                    public Pair<Object, Boolean> accept(PLVEncryptDataVO<PLVListUsersVO> encryptDataVO) {
                        return new Pair<>(encryptDataVO.getDataObj(), encryptDataVO.isEncryption());
                    }
                })
                .map(new Function<PLVEncryptDataVO<PLVListUsersVO>, PLVListUsersVO>() {
                    @Override
                    public PLVListUsersVO apply(PLVEncryptDataVO<PLVListUsersVO> plvEncryptDataVO) throws Exception {
                        // Only the data part of the decrypted envelope reaches the subscriber; the
                        // envelope itself is dropped.
                        return plvEncryptDataVO.getData();
                    }
                });
    }

    /**
     * Reads the channel's microphone status. Without high security it asks over the socket first
     * and switches to the HTTP chat API on any socket error. With high security it uses only the
     * signed HTTP endpoint and unwraps the decrypted data.
     */
    public static Observable<PLVMicphoneStatus> getMicphoneStatus(final String channelId) {
        if (!PLVSignCreator.isHighSecureApiEnabled()) {
            // 优先通过socket获取，失败时回退到接口请求
            Observable<PLVMicphoneStatus> micphoneStatusViaSocket = Observable.create(new ObservableOnSubscribe<PLVMicphoneStatus>() {
                @Override
                public void subscribe(@androidx.annotation.NonNull final ObservableEmitter<PLVMicphoneStatus> emitter) throws Exception {
                    // An emit on a socket that is not online is never acked, so fall back at once.
                    if (!PLVSocketWrapper.getInstance().isOnline()) {
                        emitter.onError(new IllegalStateException("socket is not online"));
                        return;
                    }
                    // A single-entry map, EVENT to MIC_SETTING, is serialized to JSON and emitted
                    // on the mic event; the reply arrives in the Ack callback.
                    final Map data = PLVSugarUtil.mapOf(
                            PLVSugarUtil.pair("EVENT", "MIC_SETTING")
                    );
                    PLVSocketWrapper.getInstance().emit("mic", PLVGsonUtil.toJsonSimple(data), new Ack() {
                        @Override
                        public void call(Object... args) {
                            // Any exception raised here goes to onError, so the subscriber gets
                            // the HTTP result instead. This covers an empty args array, a first
                            // argument that is not a String, unparsable JSON, or whatever
                            // requireNotNull throws for the data.
                            try {
                                PLVMicSettingVO micSettingVO = PLVGsonUtil.fromJson(PLVMicSettingVO.class, (String) args[0]);
                                emitter.onNext(PLVSugarUtil.requireNotNull(micSettingVO.getData()));
                            } catch (Throwable t) {
                                emitter.onError(t);
                            }
                        }
                    });
                }
            });
            // onErrorResumeNext moves to the HTTP request only after the socket Observable errors,
            // which includes the immediate error raised when the socket is offline.
            return micphoneStatusViaSocket.onErrorResumeNext(PLVApiManager.getPlvApichatApi().requestMicroPhoneStatus(channelId));
        }
        final long timestamp = System.currentTimeMillis();
        final String appId = PolyvLiveSDKClient.getInstance().getAppId();
        final String appSecret = PolyvLiveSDKClient.getInstance().getAppSecret();
        Map<String, String> originParams = new HashMap<String, String>() {
            {
                put("channelId", channelId);
                put("appId", appId);
                put("timestamp", timestamp + "");
            }
        };
        String[] sign = PLVSignCreator.createSignWithSignatureNonceEncrypt(appSecret, originParams);
        return PLVApiManager.getPlvLiveStatusApi()
                .requestMicroPhoneStatus2(channelId, appId, sign[0], timestamp + "", PLVSignCreator.getSignatureMethod(), sign[1], sign[2])
                .map(new PLVRxEncryptDataFunction<PLVMicphoneStatusVO>(PLVMicphoneStatus.class) {
                    @Override
                    public Pair<Object, Boolean> accept(PLVMicphoneStatusVO encryptDataVO) {
                        return new Pair<>(encryptDataVO.getDataObj(), encryptDataVO.isEncryption());
                    }
                })
                .map(new Function<PLVMicphoneStatusVO, PLVMicphoneStatus>() {
                    @Override
                    public PLVMicphoneStatus apply(PLVMicphoneStatusVO encryptDataVO) throws Exception {
                        // As in getListUsers, only the decrypted data is emitted, so both paths
                        // yield a bare PLVMicphoneStatus.
                        return encryptDataVO.getData();
                    }
                });
    }

    /**
     * Fetches one page of playback chat history for a session. Both paths return the raw response
     * body. The secure path signs channelId, appId, timestamp, page and sessionId and adds no
     * decrypting step, so parsing is left to the subscriber.
     */
    public static Observable<ResponseBody> getPlaybackHistoryList(String channelId, String sessionId, int page) {
        if (!PLVSignCreator.isHighSecureApiEnabled()) {
            return PLVApiManager.getPlvApichatApi().getPlaybackHistoryList(channelId, sessionId, page);
        }
        final String appId = PolyvLiveSDKClient.getInstance().getAppId();
        final String appSecret = PolyvLiveSDKClient.getInstance().getAppSecret();
        final long timestamp = System.currentTimeMillis();
        Map<String, String> originParams = new HashMap<String, String>() {
            {
                put("channelId", channelId);
                put("appId", appId);
                put("timestamp", timestamp + "");
                put("page", page + "");
                put("sessionId", sessionId);
            }
        };
        String[] sign = PLVSignCreator.createSignWithSignatureNonceEncrypt(appSecret, originParams);
        return PLVApiManager.getPlvLiveStatusApi()
                .getPlaybackHistoryList2(channelId, sessionId, page, appId, sign[0], timestamp + "",
                        PLVSignCreator.getSignatureMethod(), sign[1], sign[2]);
    }

    /**
     * Same as getPlaybackHistoryList but narrowed to one video: videoId is added to both the
     * request and the signed parameters, and the body is again returned as is.
     */
    public static Observable<ResponseBody> getPlaybackHistoryPart(String channelId, String sessionId, String videoId, int page) {
        if (!PLVSignCreator.isHighSecureApiEnabled()) {
            return PLVApiManager.getPlvApichatApi().getPlaybackHistoryPart(channelId, sessionId, videoId, page);
        }
        final String appId = PolyvLiveSDKClient.getInstance().getAppId();
        final String appSecret = PolyvLiveSDKClient.getInstance().getAppSecret();
        final long timestamp = System.currentTimeMillis();
        Map<String, String> originParams = new HashMap<String, String>() {
            {
                put("channelId", channelId);
                put("appId", appId);
                put("timestamp", timestamp + "");
                put("page", page + "");
                put("sessionId", sessionId);
                put("videoId", videoId);
            }
        };
        String[] sign = PLVSignCreator.createSignWithSignatureNonceEncrypt(appSecret, originParams);
        return PLVApiManager.getPlvLiveStatusApi()
                .getPlaybackHistoryPart2(channelId, sessionId, videoId, page, appId, sign[0], timestamp + "",
                        PLVSignCreator.getSignatureMethod(), sign[1], sign[2]);
    }

    /**
     * Loads the channel's restriction settings. It checks the static-resource switch, not the
     * high-secure one. When that switch is on, the encrypted body is fetched, stripped of
     * whitespace, decrypted to JSON and parsed with Gson. Otherwise the plain endpoint already
     * yields the parsed object.
     */
    public static Observable<PLVLiveRestrictVO> getRestrictJson(String channelId, String sessionId) {
        if (PLVSignCreator.isStaticResourceAuthEnabled()) {
            return PLVApiManager.getLiveJosnNetApi().getEncryptedRestrictJson(channelId, sessionId)
                    .map(new Function<ResponseBody, PLVLiveRestrictVO>() {
                        @Override
                        public PLVLiveRestrictVO apply(ResponseBody responseBody) throws Exception {
                            // The \s pattern removes every whitespace character, spaces included,
                            // so the body reaches parseCJsonEncryptData as one unbroken string.
                            String jsonStr = responseBody.string()
                                    .replaceAll("\r", "")
                                    .replaceAll("\n", "")
                                    .replaceAll("\t", "")
                                    .replaceAll("\\s", "");

                            String decryptedJson = PLVUtils.parseCJsonEncryptData(jsonStr);
                            PLVLiveRestrictVO plvLiveRestrictVO = PLVGsonUtil.fromJson(PLVLiveRestrictVO.class, decryptedJson);
                            return plvLiveRestrictVO;
                        }
                    });
        }
        return PLVApiManager.getLiveJosnNetApi().getRestrictJson(channelId, sessionId);
    }

    /**
     * 录制的getRecordChapterList请求（需要传递参数：频道号、fileId参数）
     */
    public static Observable<List<PLVChapterDataVO>> getRecordChapterList(String channelId, String fileId) {
        if (!PLVSignCreator.isHighSecureApiEnabled()) {
            return PLVApiManager.getPlvChaptersApis().getRecordChapterList(channelId, fileId);
        }
        // The secure path signs appId, timestamp, channelId and fileId and decrypts against
        // PLVChapterDataVO with the extra true argument, a constructor form both chapter methods
        // use for their list results. It then returns only the list from the envelope.
        final long timestamp = System.currentTimeMillis();
        final String appId = PolyvLiveSDKClient.getInstance().getAppId();
        final String appSecret = PolyvLiveSDKClient.getInstance().getAppSecret();
        // An ArrayMap holds the signed parameters here instead of a HashMap; the signer receives
        // it through the same Map type.
        Map<String, String> originParams = new ArrayMap<String, String>() {
            {
                put("appId", appId);
                put("timestamp", String.valueOf(timestamp));
                put("channelId", channelId);
                put("fileId", fileId);
            }
        };
        String[] sign = PLVSignCreator.createSignWithSignatureNonceEncrypt(appSecret, originParams);
        return PLVApiManager.getPlvLiveStatusApi()
                .getRecordChapterList2(channelId, fileId, appId, sign[0], timestamp + "", PLVSignCreator.getSignatureMethod(), sign[1], sign[2])
                .map(new PLVRxEncryptDataFunction<PLVEncryptDataVO<List<PLVChapterDataVO>>>(PLVChapterDataVO.class, true) {
                    @Override
                    public Pair<Object, Boolean> accept(PLVEncryptDataVO<List<PLVChapterDataVO>> encryptDataVO) {
                        return new Pair<>(encryptDataVO.getDataObj(), encryptDataVO.isEncryption());
                    }
                })
                .map(new Function<PLVEncryptDataVO<List<PLVChapterDataVO>>, List<PLVChapterDataVO>>() {
                    @Override
                    public List<PLVChapterDataVO> apply(PLVEncryptDataVO<List<PLVChapterDataVO>> plvEncryptDataVO) throws Exception {
                        return plvEncryptDataVO.getData();
                    }
                });
    }

    /**
     * Playback counterpart of getRecordChapterList, keyed by videoId instead of fileId. The plain
     * path uses the chapters API; the secure path uses the live-status API with the same
     * decrypt-and-unwrap steps.
     */
    public static Observable<List<PLVChapterDataVO>> getPlaybackChapterList(String channelId, String videoId) {
        if (!PLVSignCreator.isHighSecureApiEnabled()) {
            return PLVApiManager.getPlvChaptersApis().getPlaybackChapterList(channelId, videoId);
        }
        final long timestamp = System.currentTimeMillis();
        final String appId = PolyvLiveSDKClient.getInstance().getAppId();
        final String appSecret = PolyvLiveSDKClient.getInstance().getAppSecret();
        Map<String, String> originParams = new ArrayMap<String, String>() {
            {
                put("appId", appId);
                put("timestamp", String.valueOf(timestamp));
                put("channelId", channelId);
                put("videoId", videoId);
            }
        };
        String[] sign = PLVSignCreator.createSignWithSignatureNonceEncrypt(appSecret, originParams);
        return PLVApiManager.getPlvLiveStatusApi()
                .getPlaybackChapterList2(channelId, videoId, appId, sign[0], timestamp + "", PLVSignCreator.getSignatureMethod(), sign[1], sign[2])
                .map(new PLVRxEncryptDataFunction<PLVEncryptDataVO<List<PLVChapterDataVO>>>(PLVChapterDataVO.class, true) {
                    @Override
                    public Pair<Object, Boolean> accept(PLVEncryptDataVO<List<PLVChapterDataVO>> encryptDataVO) {
                        return new Pair<>(encryptDataVO.getDataObj(), encryptDataVO.isEncryption());
                    }
                })
                .map(new Function<PLVEncryptDataVO<List<PLVChapterDataVO>>, List<PLVChapterDataVO>>() {
                    @Override
                    public List<PLVChapterDataVO> apply(PLVEncryptDataVO<List<PLVChapterDataVO>> plvEncryptDataVO) throws Exception {
                        return plvEncryptDataVO.getData();
                    }
                });
    }

    /**
     * Overload for callers that choose hide, source and the timestamp. The plain path matches the
     * other overload except for these values. The secure path signs roomId under the key channelId
     * and puts source into the map even when it is null. It then calls a different getChatHistory2
     * overload that takes source, hide and the timestamp as a long.
     */
    public static Observable<String> getChatHistory(String roomId, int start, int end, int fullMessage, int hasCustom,
                                                    int hide, String source, long timestamp) {
        if (!PLVSignCreator.isHighSecureApiEnabled()) {
            return getChatHistorySingle(roomId, start, end, fullMessage, hasCustom, hide, source, timestamp)
                    .map(new ResponseBody2StringFunction());
        }
        final String appId = PolyvLiveSDKClient.getInstance().getAppId();
        Map<String, String> originParams = new HashMap<String, String>() {
            {
                put("end", "" + end);
                put("fullMessage", "" + fullMessage);
                put("hasCustom", "" + hasCustom);
                put("hide", "" + hide);
                put("source", source);
                put("start", "" + start);
                put("timestamp", "" + timestamp);
                put("channelId", roomId);
                put("appId", appId);
            }
        };
        // The secret is read inline here; as in the other methods it goes only to the signer and
        // is never part of the request.
        String[] sign = PLVSignCreator.createSignWithSignatureNonceEncrypt(PolyvLiveSDKClient.getInstance().getAppSecret(), originParams);
        return PLVApiManager.getPlvLiveStatusApi()
                .getChatHistory2(roomId, start, end, fullMessage, source, hide, timestamp, sign[0], hasCustom, appId,
                        PLVSignCreator.getSignatureMethod(), sign[1], sign[2])
                .map(new PLVRxEncryptResponseFunction());
    }

}
