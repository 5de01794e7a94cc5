/*
 * Wraps the ad and user-message endpoints of a service created from ApiClient in a lazily built
 * singleton. Each method builds a JSON request body signed with the current session token and
 * reports results through a caller callback. Sense-keyed ad lookups all go through metaAdsTargets,
 * which parses the keyed response and strips ads whose links AdsUrlMatcher flags when the session
 * hasNoPhone. It also logs empty senses at most once per day or once per registry flag. Exposure
 * reporting keeps two local queues, ExposureAdCache for server batches and ExposureDao for
 * tracking events, each flushed at AppConfig's submit count.
 */
package com.zalravia.logicprocessor.model.message;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.config.YQCenterDotRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core2.ApiClient;
import app.core2.error.ApiError;
import app.abtest.AbTestManager;
import app.ad.sense.AdSenseRegistry;
import app.albedor.ActiveLogHelper;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AdsUrlMatcher;
import app.util.AppStateUtils;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.PreferenceStore;
import app.util.TimeUtils;
import app.cache.ExposureAdCache;
import app.cache.ExposureDao;
import app.cache.MessageStore;
import app.cache.QuestionDatabase;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods return nothing directly: every server result arrives later through the callback passed
 * in, and several public methods return early without calling it at all.
 */
public class YQMessageRepository {

    /**
     * Lazily created by getInstance; reset sets it back to null so the next call builds a new
     * repository.
     */
    private static YQMessageRepository INSTANCE;
    /**
     * Event id used for every exposure track event built in adTrackExposure, both for queued
     * events and for the one added to a flushed batch.
     */
    private final static int TRACK_EXPOSURE_ID = 21;

    /**
     * Created once per repository instance from the shared ApiClient, so every request in this
     * class goes through the same service proxy.
     */
    private YQMessageApiService apiService = ApiClient.getInstance().createService(YQMessageApiService.class);

    private YQMessageRepository() {
    }

    public static YQMessageRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQMessageRepository();
        }
        return INSTANCE;
    }

    /**
     * Only the static reference is cleared; a caller that kept the old instance can still use it,
     * while getInstance afterwards builds a new one with a new service proxy.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * Requests ads for one target. A JSONException while building the body is only printed, so the
     * request is still sent with whatever fields were set. The reply is read as raw text so
     * handleVisitorMetaAds can filter the 'ads' array before Gson maps it into YQMetaAdsModel.
     */
    public void metaAds(String target, final YQICourseCallback<YQMetaAdsModel> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("target", target);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every request in this class is built this way: the JSON body plus the session token read
        // at call time.
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
        ApiClient.getInstance()
                .subscribeWith(apiService.metaAds(requestBody), new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        try {
                            // ResponseBody.string() consumes the body, so it is read exactly once
                            // and then only the parsed text is used.
                            String result = model.string();
                            JSONObject json = new JSONObject(result);
                            JSONObject filterJson = handleVisitorMetaAds(json);
                            YQMetaAdsModel meta = YQGsonUtils.fromJson(filterJson, YQMetaAdsModel.class);
                            callback.onSuccess(meta);
                        } catch (Exception e) {
                            // Reading, parsing and mapping errors all reach the caller as one
                            // ApiError with a fixed message; transport errors instead pass through
                            // onFailure unchanged.
                            e.printStackTrace();
                            callback.onFailure(new ApiError("数据异常"));
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * The ad first goes through the batching server queue, then the tracking queue with the page
     * source; both steps skip ads whose getIsNovice is 1.
     */
    public void adExposure(YQAd ad, String source) {
        adExposure(ad);
        adTrackExposure(ad, source);
    }

    /**
     * A null list is ignored. Otherwise each ad gets its own tracking event before the whole list
     * is posted in one batch that bypasses the cached queue.
     */
    public void adExposure(List<YQAd> ads, String source) {
        if (ads == null) {
            return;
        }
        for (YQAd ad : ads) {
            adTrackExposure(ad, source);
        }
        // Unlike the single-ad path, this batch post includes every ad in the list whatever its
        // novice flag; only the tracking step above skips novice ads.
        adExposure(ads);
    }

    /**
     * Looks up specific ads by id for a mission map and stores the filtered result against mapId
     * in QuestionDatabase before handing it to the caller.
     */
    public void adQueryByIds(int mapId, List<String> adIds, final YQICourseCallback<YQMetaAdsModel> callback) {

        // With no network, or with a null or empty id list, the method returns without calling the
        // callback, so callers get no reply in those cases.
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }
        if (adIds == null || adIds.size() <= 0) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            JSONArray bodyArray = new JSONArray();
            for (String id : adIds) {
                bodyArray.put(id);
            }
            body.put("ad_ids", bodyArray);
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.adQueryByIds(requestBody), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    try {
                        String result = model.string();
                        JSONObject json = new JSONObject(result);
                        // A response without an 'ads' key counts as success with an empty model,
                        // and nothing is stored for the map.
                        if (!json.has("ads")) {
                            callback.onSuccess(new YQMetaAdsModel());
                            return;
                        }
                        JSONObject filterJson = handleVisitorMetaAds(json);
                        JSONArray jsonArray = filterJson.optJSONArray("ads");
                        if (jsonArray != null) {
                            // The saved string is the JSON text of the ads array after filtering,
                            // so links removed by the filter are not stored either.
                            QuestionDatabase.getInstance().saveWelfareIds(mapId, jsonArray.toString());
                        }
                        YQMetaAdsModel meta = YQGsonUtils.fromJson(filterJson, YQMetaAdsModel.class);
                        callback.onSuccess(meta);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(new ApiError("数据异常"));
                    }
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that the user opened or closed an ad version; the result is not observed, since
     * subscribeDefault is given no callback.
     */
    public void adOperate(int adId, int version, boolean isOpen) {
        JSONObject body = new JSONObject();
        try {
            body.put("ad_id", adId);
            body.put("ad_version", version);
            body.put("operation", isOpen ? "open" : "close");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeDefault(apiService.adOperate(requestBody));
    }

    /**
     * Delegates with an empty province, which the four-argument overload treats as absent.
     */
    public void metaAds(String target, String examName, final YQICourseCallback<YQMetaAdsModel> callback) {
        metaAds(target, examName, "", callback);
    }

    public void metaAds(String target, String examName, String province, final YQICourseCallback<YQMetaAdsModel> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("target", target);
            body.put("exam_target", examName);
            // A non-empty province is sent as a one-element array, the same shape the list-based
            // overloads send.
            if (!TextUtils.isEmpty(province)) {
                JSONArray provincesJSONArray = new JSONArray();
                provincesJSONArray.put(province);
                body.put("province", provincesJSONArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
        ApiClient.getInstance()
                .subscribeWith(apiService.metaAds(requestBody), new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        try {
                            String result = model.string();
                            JSONObject json = new JSONObject(result);
                            JSONObject filterJson = handleVisitorMetaAds(json);
                            YQMetaAdsModel meta = YQGsonUtils.fromJson(filterJson, YQMetaAdsModel.class);
                            callback.onSuccess(meta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(new ApiError("数据异常"));
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * List variant: exam_target is omitted when empty, and each non-null list is turned into JSON
     * text by Gson and parsed back into a JSONArray. Stages go under the key 'segment'. An empty
     * list still sends an empty array, while null leaves the key out.
     */
    public void metaAds(String target, String examName, List<String> provinces, List<String> courses, List<String> stages, final YQICourseCallback<YQMetaAdsModel> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("target", target);
            if (!TextUtils.isEmpty(examName)) {
                body.put("exam_target", examName);
            }

            if (provinces != null) {
                JSONArray provincesJSONArray = new JSONArray(YQGsonUtils.toJson(provinces));
                body.put("province", provincesJSONArray);
            }
            if (courses != null) {
                JSONArray coursesJSONArray = new JSONArray(YQGsonUtils.toJson(courses));
                body.put("course", coursesJSONArray);
            }
            if (stages != null) {
                JSONArray stageJSONArray = new JSONArray(YQGsonUtils.toJson(stages));
                body.put("segment", stageJSONArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
        ApiClient.getInstance()
                .subscribeWith(apiService.metaAds(requestBody), new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        try {
                            String result = model.string();
                            JSONObject json = new JSONObject(result);
                            YQMetaAdsModel meta = YQGsonUtils.fromJson(handleVisitorMetaAds(json), YQMetaAdsModel.class);
                            callback.onSuccess(meta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(new ApiError("数据异常"));
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Central fetch for sense-keyed ads. The caller's body object is filled in place with a
     * 'target' array and an optional 'exam_target'; every caller in this class passes a fresh
     * JSONObject. A null or empty target list returns without any callback.
     */
    public void metaAdsTargets(JSONObject body, final List<String> target, String examTarget, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        if (target == null || target.size() == 0) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < target.size(); i++) {
                jsonArray.put(target.get(i));
            }
            body.put("target", jsonArray);
            if (!TextUtils.isEmpty(examTarget)) {
                body.put("exam_target", examTarget);
            }

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
            ApiClient.getInstance()
                    .subscribeWith(apiService.metaAdsTargets(requestBody), new YQBaseObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody model) {
                            try {
                                String result = model.string();
                                JSONObject json = new JSONObject(result);
                                // No 'ads' key means nothing was served for any target, so every
                                // known sense in the request is reported empty before an empty
                                // model is returned.
                                if (!json.has("ads")) {
                                    handleAdAllEmptyExpose(target);
                                    callback.onSuccess(new YQMetaAdsTargetsModel());
                                    return;
                                }
                                // Here 'ads' is an object keyed by sense name, not an array;
                                // getJSONObject throws if it is anything else, which ends in the
                                // fixed-message failure.
                                JSONObject filterJson = handleVisitorMetaAdsTargets(json);
                                YQMetaAdsTargetsModel meta = YQGsonUtils.fromJson(filterJson.getJSONObject("ads"), YQMetaAdsTargetsModel.class);
                                // Empty reporting runs before the callback and uses the parsed
                                // model to decide, sense by sense, whether it came back empty.
                                handleAdEmptyExpose(target, meta);
                                callback.onSuccess(meta);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailure(new ApiError("数据异常"));
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    });

        } catch (JSONException e) {
            // Only JSON errors while adding the target fields reach this catch; unlike the metaAds
            // overloads, they fail the callback and no request is sent.
            e.printStackTrace();
            callback.onFailure(new ApiError("数据异常"));
        }
    }

    /**
     * Reports every listed sense as empty. 'main' and 'splash_screen' are limited to one report
     * per day, and the other listed names to one report while their registry flag is unset. Any
     * other name, such as 'novice_main' or 'comments_flow', falls to default and is not reported.
     */
    private void handleAdAllEmptyExpose(List<String> target) {
        for (String key : target) {
            switch (key) {
                case "main"
                        :
                case "splash_screen"
                        :
                    handleTodayOnceAd(key, true);
                    break;
                case "exercise_page"
                        :
                case "course_mall":
                case "home_float_icon"
                        :
                case "random_exercise_page"
                        :
                case "question_new":
                case "material_new":
                case "free_live_broadcast"
                        :
                case "activity_domain_first"
                        :
                case "news"
                        :
                case "map_carousel"
                        :
                case "functional_domain_test"
                        :
                    handleApplicationOnceAd(key, true);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Same sense grouping as handleAdAllEmptyExpose, but a sense counts as empty only when the
     * parsed model says so through isAdEmptyBySenseName.
     */
    private void handleAdEmptyExpose(List<String> target, YQMetaAdsTargetsModel model) {
        for (String key : target) {
            switch (key) {
                case "main"
                        :
                case "splash_screen"
                        :
                    handleTodayOnceAd(key, model.isAdEmptyBySenseName(key));
                    break;
                case "exercise_page"
                        :
                case "course_mall":
                case "home_float_icon"
                        :
                case "random_exercise_page"
                        :
                case "question_new":
                case "material_new":
                case "free_live_broadcast"
                        :
                case "activity_domain_first"
                        :
                case "map_carousel"
                        :
                case "news"
                        :
                case "functional_domain_test"
                        :
                    handleApplicationOnceAd(key, model.isAdEmptyBySenseName(key));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Daily limit: the last report time per key is kept in MMKV under a key suffixed with the
     * sense name. A stored 0 or a time not on today's date triggers a report and stores the
     * current server time. Example: a value saved yesterday evening fails isToday this morning, so
     * one report is sent and today's time is saved, and a second empty result later today sends
     * nothing.
     */
    private void handleTodayOnceAd(String key, boolean isEmpty) {
        if (!isEmpty) {
            return;
        }
        long expose = MmkvPrefs.getInstance().getIntOrDefault("KEY_MAIN_AD_TODAY_EMPTY_EXPOSE" + key, 0);
        try {
            if (expose == 0 || !TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(expose))) {
                sendAdEmpty(key);
                MmkvPrefs.getInstance().putLong("KEY_MAIN_AD_TODAY_EMPTY_EXPOSE" + key, TimeUtils.getInstance().getCurrentServerTime());
            }
        } catch (ParseException e) {
            // A date that cannot be parsed is rethrown unchecked, so it escapes to the caller
            // instead of being printed.
            throw new RuntimeException(e);
        }
    }

    /**
     * The report is sent only while the sense is not yet enabled in AdSenseRegistry. The flag is
     * then set, so later empty results for the same key send nothing for as long as it stays set.
     */
    private void handleApplicationOnceAd(String key, boolean isEmpty) {
        if (!AdSenseRegistry.INSTANCE.isSenseEnabled(key) && isEmpty) {
            sendAdEmpty(key);
            AdSenseRegistry.INSTANCE.setSenseEnabled(key, true);
        }
    }

    /**
     * Logs operation 23 with the current user id and the sense's entry from AdSenseRegistry's
     * priority lookup as adsense_id, both converted to strings.
     */
    private void sendAdEmpty(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", String.valueOf(UserSession.getInstance().getId()));
        map.put("adsense_id", String.valueOf(AdSenseRegistry.INSTANCE.getSensePriority().get(key)));
        ActiveLogHelper.logOperation(23, map);
    }

    /**
     * Fetches messages starting from a per-user cursor kept in PreferenceStore under a key
     * suffixed with the user id.
     */
    public void userMessages(final YQResponseCallback callback) {
        JSONObject body = new JSONObject();
        int fromMessageId = PreferenceStore.getInstance().getInt3("NOTICE_FROM_MESSAGE_ID_" + UserSession.getInstance().getId());
        try {
            body.put("from_message_id", fromMessageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userMessages(requestBody), new YQBaseObserver<YQUserMessagesModel>() {
            @Override
            public void onSuccess(YQUserMessagesModel messages) {
                ArrayList<YQUserMessagesModel.Message> messageList = messages.getMessages();
                MessageStore messageStore = new MessageStore();
                // Only a non-empty list moves the cursor, to the id of the first message, and is
                // saved to MessageStore. The last-check time below is written on every success,
                // even when nothing came back.
                if (messageList != null && !messageList.isEmpty()) {
                    PreferenceStore.getInstance().putInt("NOTICE_FROM_MESSAGE_ID_" + UserSession.getInstance().getId(), messageList.get(0).getId());
                    messageStore.saveUserMessages(messageList);
                }
                PreferenceStore.getInstance().putLong("PREFERENCE_LAST_CHECK_NOTICE_" + UserSession.getInstance().getId(), TimeUtils.getInstance().getCurrentServerTime());
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Asks for messages of type 1 and hands the parsed model straight to the caller, with no
     * caching or cursor change.
     */
    public void userPartnerPopupMessage(final YQICourseCallback<YQUserMessagesModel> callback) {
        JSONObject body = new JSONObject();
        final int messageType = 1;
        try {
            body.put("message_type", messageType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
        ApiClient.getInstance()
                .subscribeWith(apiService.userPartnerPopupMessage(requestBody), new YQBaseObserver<YQUserMessagesModel>() {
                    @Override
                    public void onSuccess(YQUserMessagesModel model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Deletes messages by id. The response body is ignored, so success only means the request did
     * not fail.
     */
    public void userDeleteMessage(ArrayList<Integer> messageIds, final YQResponseCallback callback) {
        JSONObject body = new JSONObject();
        try {
            JSONArray ids = new JSONArray();
            for (Integer id : messageIds) {
                ids.put(id.intValue());
            }
            body.put("message_ids", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userDeleteMessages(requestBody), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Marks messages read. The body has the same shape as in userDeleteMessage; only the endpoint
     * differs.
     */
    public void userReadMessages(ArrayList<Integer> messageIds, final YQResponseCallback callback) {
        JSONObject body = new JSONObject();
        try {
            JSONArray ids = new JSONArray();
            for (Integer id : messageIds) {
                ids.put(id.intValue());
            }
            body.put("message_ids", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userReadMessages(requestBody), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Posts the whole list as one 'batch_ads' request with id, version and, when not 0, map id per
     * ad. On failure the list is handed to ExposureAdCache.saveAll, where the single-ad path reads
     * it back with its next batch.
     */
    private void adExposure(final List<YQAd> ads) {
        JSONObject body = new JSONObject();
        JSONArray adsArray = new JSONArray();
        try {
            for (YQAd ad : ads) {
                JSONObject object = new JSONObject();
                object.put("ad_id", ad.getId());
                object.put("ad_version", ad.getVersion());
                if (ad.getMapId() != 0) {
                    object.put("map_id", ad.getMapId());
                }
                adsArray.put(object);
            }
            body.put("batch_ads", adsArray);
            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.adExposure(requestBody), new YQBaseObserver<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody model) {

                }

                @Override
                public void onFailure(ApiError error) {
                    ExposureAdCache.getInstance().saveAll(ads);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Batches exposures through ExposureAdCache. Example with a submit count of 5: four cached ads
     * plus this one make 5, so the cache is cleared and all five are posted; with three cached,
     * the new ad is only saved. If getAll returns null, nothing is sent or cached.
     */
    private void adExposure(YQAd ad) {
        if (ad.getIsNovice() == 1) {
            return;
        }

        JSONObject body = new JSONObject();
        try {
            List<YQAd> ads = ExposureAdCache.getInstance().getAll();
            if (ads == null) {
                return;
            }
            ads.add(ad);
            if (ads.size() >= AppConfig.getInstance().getSubmitAdsExposureCount()) {
                // The cache is cleared before the request is made, so ads arriving meanwhile start
                // a new batch; a failed request writes this batch back with saveAll.
                ExposureAdCache.getInstance().clear();
                JSONArray adsArray = new JSONArray();
                for (YQAd ad1 : ads) {
                    JSONObject object = new JSONObject();
                    object.put("ad_id", ad1.getId());
                    object.put("ad_version", ad1.getVersion());
                    if (ad1.getMapId() != 0) {
                        object.put("map_id", ad1.getMapId());
                    }
                    adsArray.put(object);
                }
                body.put("batch_ads", adsArray);
                RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(body, UserSession.getInstance().getToken());
                ApiClient.getInstance().subscribeWith(apiService.adExposure(requestBody), new YQBaseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody model) {

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        ExposureAdCache.getInstance().saveAll(ads);
                    }
                });
                return;
            }

            // Below the threshold the new ad is only stored and nothing is sent.
            ExposureAdCache.getInstance().save(ad);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Collects track events locally and sends them as one batch once the configured count is reached
    private void adTrackExposure(YQAd ad, String pageId) {
        if (ad.getIsNovice() == 1) {
            return;
        }
        // The mode is set on the ad object itself, so the change is also visible to the caller
        // after this method returns.
        ad.setOptimizeAbTestMode(2);
        // When ExposureDao reports it needs clearing, the queue is emptied before this event is
        // handled, so those earlier events are dropped rather than sent.
        if (ExposureDao.getInstance().needsClear()) {
            ExposureDao.getInstance().clear();
        }
        JSONArray trackArray = ExposureDao.getInstance().getTrackArray();
        if (trackArray == null) {
            trackArray = new JSONArray();
        }
        // The check uses the stored count before this event, so a flush carries one more event
        // than the threshold: with a count of 5 and five stored events, six are sent. The store is
        // cleared right after send is called, without waiting for its result.
        if (trackArray.length() >= AppConfig.getInstance().getSubmitAdsExposureCount()) {
            trackArray.put(YQCenterDotRepository.getInstance()
                    .buildSingleTrack(TRACK_EXPOSURE_ID, YQCenterDotRepository.getInstance().buildDotData(pageId, ad)));
            YQCenterDotRepository.getInstance().send(trackArray, result -> {
            });
            ExposureDao.getInstance().clear();
        } else {
            // Below the threshold the event is only appended to the stored queue.
            ExposureDao.getInstance().addTrack(TRACK_EXPOSURE_ID, YQCenterDotRepository.getInstance().buildDotData(pageId, ad));
        }
    }

    /**
     * Home page ads use only the 'main' sense with no exam filter.
     */
    public void getHomeMainMetaAds(final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        JSONObject json = new JSONObject();
        targets.add("main");
        metaAdsTargets(json, targets, "", callback);
    }

    /**
     * Sends 'novice_main' with is_novice 1 when the session has a free trial available, otherwise
     * 0; this sense is not in either empty-report switch.
     */
    public void getNoviceMainMetaAds(final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        JSONObject json = new JSONObject();
        targets.add("novice_main");
        try {
            json.put("is_novice", UserSession.getInstance().isFreeTrialAvailable() ? 1 : 0);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, "", callback);
    }

    /**
     * Fetches three home senses in one call; when empty, only 'splash_screen' (daily) and
     * 'home_float_icon' (registry flag) are reported.
     */
    public void getHomeSplashScreenFloatIconAds(final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        JSONObject json = new JSONObject();
        targets.add("splash_screen");
        targets.add("home_float_icon");
        targets.add("main_free_live_guide");
        metaAdsTargets(json, targets, "", callback);
    }

    /**
     * A null map sends only the target, since the private overload leaves out null lists and an
     * empty exam target.
     */
    public void mapDetailDescAds(YQMap map, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        if (map == null) {
            mapDetailDescAds(null, null, null, null, callback);
            return;
        }

        // The exam name gets one suffix when getType is 1 and another for any other type. For one
        // specific resulting name, the course list comes from getAdCourseTags instead of
        // getCourse.
        String examName = map.getExam() + (map.getType() == 1 ? "笔试" : "面试");
        List<String> course = TextUtils.equals(examName, "教师资格证笔试") ? map.getAdCourseTags() : map.getCourse();
        mapDetailDescAds(examName, map.getProvince(), course, map.getTag(), callback);
    }

    /**
     * The course string is sent as exam_target, not as a course list.
     */
    public void courseDetailLive(String course,
                                 final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        JSONObject json = new JSONObject();
        targets.add("course_detail_live");
        metaAdsTargets(json, targets, course, callback);
    }

    /**
     * Same map handling as mapDetailDescAds, plus a content tag sent as 'content_tag' when not
     * null.
     */
    public void questionNew(YQMap map, String contentTag, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        if (map == null) {
            questionNew(null, null, null, null, null,callback);
            return;
        }

        String examName = map.getExam() + (map.getType() == 1 ? "笔试" : "面试");
        List<String> course = TextUtils.equals(examName, "教师资格证笔试") ? map.getAdCourseTags() : map.getCourse();
        questionNew(examName, contentTag, map.getProvince(), course, map.getTag(), callback);
    }

    public void getQuestionComment(final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        JSONObject json = new JSONObject();
        targets.add("question_comment");

        // The exam target is the user's exam and test type joined with no separator.
        String userExamType = UserSession.getInstance().getExam() + UserSession.getInstance().getTestType();
        metaAdsTargets(json, targets, userExamType, callback);
    }

    /**
     * If AppStateUtils already holds a comment ad, it is returned at once and no request is made;
     * this method does not store the fetched result there itself.
     */
    public void commentsFlow(String examType, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        if (AppStateUtils.getInstance().getCommentAd() != null) {
            callback.onSuccess(AppStateUtils.getInstance().getCommentAd());
            return;
        }
        List<String> targets = new ArrayList<>();
        JSONObject json = new JSONObject();
        targets.add("comments_flow");
        metaAdsTargets(json, targets, examType, callback);
    }

    /**
     * Unlike mapDetailDescAds and questionNew, the course list here always comes from getCourse.
     */
    public void exercisePage(YQMap map, YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        if (map == null) {
            exercisePage(null, null, null, null, callback);
            return;
        }
        String examName = map.getExam() + ((map.getType() == 1) ? "笔试" : "面试");
        exercisePage(examName, map.getProvince(), map.getCourse(), map.getTag(), callback);
    }

    public void randomExercisePage(YQMap map, YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        if (map == null) {
            randomExercisePage(null, null, null, null, callback);
            return;
        }
        String examName = map.getExam() + ((map.getType() == 1) ? "笔试" : "面试");
        randomExercisePage(examName, map.getProvince(), map.getCourse(), map.getTag(), callback);
    }


    /**
     * The exam name always takes the suffix used for type 1, whatever the map's type.
     */
    public void materialNew(@Nullable YQMap map, YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        if (map == null) {
            materialNew(null, null, null, null, callback);
            return;
        }
        String examName = map.getExam() + "笔试";
        materialNew(examName, map.getProvince(), map.getCourse(), map.getTag(), callback);
    }



    /**
     * is_novice is 1 only when a free trial is available and the exam type is empty or equals one
     * specific exam name; for any other exam it is 0.
     */
    public void getRalreRexBroadcast(String examType, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        JSONObject json = new JSONObject();
        targets.add("free_live_broadcast");
        try {
            boolean isNovice = !TextUtils.isEmpty(examType) ? examType.equals("教师资格证笔试") : true;
            json.put("is_novice", (UserSession.getInstance().isFreeTrialAvailable() && isNovice) ? 1 : 0);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, examType, callback);
    }

    // 获取商城广告位
    public void getCourseMall(String exam, String province, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        // 'course_store_live' is requested unless the scene 41 variant 2 AB test is active, while
        // 'course_mall' is always requested. A non-empty province is sent as a one-element array,
        // and is_novice follows the same rule as getRalreRexBroadcast.
        List<String> targets = new ArrayList<>();
        if (!AbTestManager.isScene41Variant2()) {
            targets.add("course_store_live");
        }
        targets.add("course_mall");
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(province)) {
                JSONArray provincesJSONArray = new JSONArray();
                provincesJSONArray.put(province);
                json.put("province", provincesJSONArray);
            }
            boolean isNovice = !TextUtils.isEmpty(exam) ? exam.equals("教师资格证笔试") : true;
            json.put("is_novice", (UserSession.getInstance().isFreeTrialAvailable() && isNovice) ? 1 : 0);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, exam, callback);
    }

    /**
     * Fetches 'changxue_card' and 'course_store', filtered by exam and optional province with no
     * is_novice flag; neither sense is in the empty-report switches.
     */
    public void getCourseMallDetailAds(String exam, String province, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        targets.add("changxue_card");
        targets.add("course_store");
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(province)) {
                JSONArray provincesJSONArray = new JSONArray();
                provincesJSONArray.put(province);
                json.put("province", provincesJSONArray);
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, exam, callback);
    }

    /**
     * Single sense 'product_group_word', filtered only by exam.
     */
    public void productGroupWord(String exam, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        JSONObject json = new JSONObject();
        targets.add("product_group_word");
        metaAdsTargets(json, targets, exam, callback);
    }

    /**
     * Three mission map senses are always requested, and 'activity_domain_first' only when scene
     * 46 is on. All four are limited by registry flag when reported empty.
     */
    public void getMissionMap(String exam, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        targets.add("map_carousel");
        targets.add("news");
        targets.add("functional_domain_test");
        if (AbTestManager.isScene46On()) {
            targets.add("activity_domain_first");
        }
        JSONObject json = new JSONObject();
        try {
            boolean isNovice = !TextUtils.isEmpty(exam) ? exam.equals("教师资格证笔试") : true;
            json.put("is_novice", (UserSession.getInstance().isFreeTrialAvailable() && isNovice) ? 1 : 0);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, exam, callback);
    }


    /**
     * The private overloads below differ only in target name and, for questionNew, content_tag.
     * Null lists are left out; non-null lists go through Gson into arrays under 'province',
     * 'course' and 'segment'. JSON errors here are rethrown unchecked instead of reaching the
     * callback.
     */
    private void materialNew(String examName, List<String> provinces, List<String> courses, List<String> stages, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        targets.add("material_new");
        JSONObject json = new JSONObject();
        try {

            if (provinces != null) {
                JSONArray provincesJSONArray = new JSONArray(YQGsonUtils.toJson(provinces));
                json.put("province", provincesJSONArray);
            }
            if (courses != null) {
                JSONArray coursesJSONArray = new JSONArray(YQGsonUtils.toJson(courses));
                json.put("course", coursesJSONArray);
            }
            if (stages != null) {
                JSONArray stageJSONArray = new JSONArray(YQGsonUtils.toJson(stages));
                json.put("segment", stageJSONArray);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, examName, callback);
    }

    /**
     * The only variant that adds 'content_tag'; an empty tag string is still sent, and only null
     * is left out.
     */
    private void questionNew(String examName, String contentTag, List<String> provinces, List<String> courses, List<String> stages, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        targets.add("question_new");
        JSONObject json = new JSONObject();
        try {
            if (contentTag != null) {
                json.put("content_tag", contentTag);
            }
            if (provinces != null) {
                JSONArray provincesJSONArray = new JSONArray(YQGsonUtils.toJson(provinces));
                json.put("province", provincesJSONArray);
            }
            if (courses != null) {
                JSONArray coursesJSONArray = new JSONArray(YQGsonUtils.toJson(courses));
                json.put("course", coursesJSONArray);
            }
            if (stages != null) {
                JSONArray stageJSONArray = new JSONArray(YQGsonUtils.toJson(stages));
                json.put("segment", stageJSONArray);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, examName, callback);
    }

    /**
     * Requests 'random_exercise_page', which is reported empty only while its registry flag is
     * unset.
     */
    private void randomExercisePage(String examName, List<String> provinces, List<String> courses, List<String> stages, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        targets.add("random_exercise_page");
        JSONObject json = new JSONObject();
        try {
            if (provinces != null) {
                JSONArray provincesJSONArray = new JSONArray(YQGsonUtils.toJson(provinces));
                json.put("province", provincesJSONArray);
            }
            if (courses != null) {
                JSONArray coursesJSONArray = new JSONArray(YQGsonUtils.toJson(courses));
                json.put("course", coursesJSONArray);
            }
            if (stages != null) {
                JSONArray stageJSONArray = new JSONArray(YQGsonUtils.toJson(stages));
                json.put("segment", stageJSONArray);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, examName, callback);
    }

    /**
     * Requests 'map_detail_desc', a sense absent from both empty-report switches, so an empty
     * result here is never logged.
     */
    private void mapDetailDescAds(String examName, List<String> provinces, List<String> courses, List<String> stages, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        targets.add("map_detail_desc");
        JSONObject json = new JSONObject();
        try {
            if (provinces != null) {
                JSONArray provincesJSONArray = new JSONArray(YQGsonUtils.toJson(provinces));
                json.put("province", provincesJSONArray);
            }
            if (courses != null) {
                JSONArray coursesJSONArray = new JSONArray(YQGsonUtils.toJson(courses));
                json.put("course", coursesJSONArray);
            }
            if (stages != null) {
                JSONArray stageJSONArray = new JSONArray(YQGsonUtils.toJson(stages));
                json.put("segment", stageJSONArray);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, examName, callback);
    }


    /**
     * Requests 'exercise_page'; an empty result is logged only if its registry flag is not yet
     * set.
     */
    private void exercisePage(String examName, List<String> provinces, List<String> courses, List<String> stages, final YQICourseCallback<YQMetaAdsTargetsModel> callback) {
        List<String> targets = new ArrayList<>();
        targets.add("exercise_page");
        JSONObject json = new JSONObject();
        try {

            if (provinces != null) {
                JSONArray provincesJSONArray = new JSONArray(YQGsonUtils.toJson(provinces));
                json.put("province", provincesJSONArray);
            }
            if (courses != null) {
                JSONArray coursesJSONArray = new JSONArray(YQGsonUtils.toJson(courses));
                json.put("course", coursesJSONArray);
            }
            if (stages != null) {
                JSONArray stageJSONArray = new JSONArray(YQGsonUtils.toJson(stages));
                json.put("segment", stageJSONArray);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        metaAdsTargets(json, targets, examName, callback);

    }

    /**
     * Filters the flat 'ads' array used by the metaAds and adQueryByIds calls; the object is
     * changed in place and also returned. It is left as is when hasNoPhone is false or the array
     * is missing or empty. Example: three ads where one link matches AdsUrlMatcher.isAdsUrl leaves
     * two, in their original order.
     */
    private JSONObject handleVisitorMetaAds(JSONObject json) {
        try {
            if (!UserSession.getInstance().hasNoPhone()) {
                return json;
            }
            JSONArray adsArray = json.optJSONArray("ads");
            if (adsArray == null || adsArray.length() == 0) {
                return json;
            }
            JSONArray filterAds = new JSONArray();
            for (int i = 0; i < adsArray.length(); i++) {
                JSONObject item = adsArray.optJSONObject(i);
                String url = item.optString("link");
                if (!AdsUrlMatcher.isAdsUrl(url)) {
                    filterAds.put(item);
                }
            }
            json.put("ads", filterAds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same filter for the sense-keyed form: each listed sense whose value is an array is replaced
     * by its filtered copy. Senses not listed, such as 'course_mall' or 'exercise_page', pass
     * through untouched. Errors are only printed, and the partly filtered object is returned.
     */
    private JSONObject handleVisitorMetaAdsTargets(JSONObject json) {
        try {
            if (!UserSession.getInstance().hasNoPhone()) {
                return json;
            }
            JSONObject adsObject = json.optJSONObject("ads");
            if (adsObject == null) {
                return json;
            }
            if (adsObject.has("main")) {
                JSONArray adsArray = adsObject.optJSONArray("main");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("main", filterAds);
                }
            }
            if (adsObject.has("splash_screen")) {
                JSONArray adsArray = adsObject.optJSONArray("splash_screen");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("splash_screen", filterAds);
                }
            }

            if (adsObject.has("home_float_icon")) {
                JSONArray adsArray = adsObject.optJSONArray("home_float_icon");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("home_float_icon", filterAds);
                }
            }

            if (adsObject.has("question_comment")) {
                JSONArray adsArray = adsObject.optJSONArray("question_comment");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("question_comment", filterAds);
                }
            }
            if (adsObject.has("functional_domain")) {
                JSONArray adsArray = adsObject.optJSONArray("functional_domain");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("functional_domain", filterAds);
                }
            }
            if (adsObject.has("map_carousel")) {
                JSONArray adsArray = adsObject.optJSONArray("map_carousel");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("map_carousel", filterAds);
                }
            }
            if (adsObject.has("activity_domain_first")) {
                JSONArray adsArray = adsObject.optJSONArray("activity_domain_first");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("activity_domain_first", filterAds);
                }
            }
            if (adsObject.has("news")) {
                JSONArray adsArray = adsObject.optJSONArray("news");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("news", filterAds);
                }
            }
            if (adsObject.has("functional_domain_test")) {
                JSONArray adsArray = adsObject.optJSONArray("functional_domain_test");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("functional_domain_test", filterAds);
                }
            }
            if (adsObject.has("activity_domain")) {
                JSONArray adsArray = adsObject.optJSONArray("activity_domain");
                if (adsArray != null) {
                    JSONArray filterAds = getFilterAdsArray(adsArray);
                    adsObject.put("activity_domain", filterAds);
                }
            }
            // Puts back the same object that was edited, so this only rewrites the existing 'ads'
            // entry.
            json.put("ads", adsObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Keeps the items whose 'link' is not matched by AdsUrlMatcher.isAdsUrl, in their original
     * order, and builds a new array so the input array is not modified.
     */
    private JSONArray getFilterAdsArray(JSONArray adsArray) {
        JSONArray filterAds = new JSONArray();
        for (int j = 0; j < adsArray.length(); j++) {
            JSONObject item = adsArray.optJSONObject(j);
            String url = item.optString("link");
            if (!AdsUrlMatcher.isAdsUrl(url)) {
                filterAds.put(item);
            }
        }
        return filterAds;
    }
}
