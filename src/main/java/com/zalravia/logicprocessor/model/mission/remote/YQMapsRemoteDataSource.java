/*
 * Sends the app's map requests to the remote API and hands the results back through the callbacks
 * of the data-source interface. Most methods build a JSONObject of request fields and turn it into
 * a body together with the current session token. They then subscribe an observer to the matching
 * YQMapApiService call, which forwards either the parsed model or an ApiError to the caller's
 * callback. Several success paths also update shared state before calling back: the session
 * crystal count, the in-memory YQUserMaps list, the QuestionDatabase cache, a preference timestamp
 * and an AppRuntime flag. One lazily created instance holds the API service, and reset drops it so
 * the next getInstance builds a fresh one.
 */
package com.zalravia.logicprocessor.model.mission.remote;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.YQResponseSuccessModel;
import com.zalravia.logicprocessor.model.common.YQPdfListInfo;
import com.zalravia.logicprocessor.model.course.YQMapAiListModel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapQueryModel;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQProgressInMap;
import com.zalravia.logicprocessor.model.mission.YQQuestionBankProgressBean;
import com.zalravia.logicprocessor.model.mission.YQQuestionBrushCollectBean;
import com.zalravia.logicprocessor.model.mission.YQRecentPayment;
import com.zalravia.logicprocessor.model.mission.YQRecitePlanProgressBean;
import com.zalravia.logicprocessor.model.mission.YQStatsInMap;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.YQUserMapsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapApiService;
import com.zalravia.logicprocessor.model.mission.api.YQMapGuideModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapQueryByIdsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapRankModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapRefreshModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapUserErrorCountModel;
import com.zalravia.logicprocessor.model.mission.api.YQNewMapsModel;
import com.zalravia.logicprocessor.model.mission.api.YQReciteSummaryModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserAddMapModel;

import app.util.TimeUtils;
import app.util.AppRuntime;
import app.util.PreferenceStore;
import app.user.UserSession;
import app.cache.QuestionDatabase;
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
 * Apart from apiService, the class keeps no per-request state. Each method captures its own
 * parameters and callback inside its anonymous observer, so requests share only the service and
 * the singletons they touch.
 */
public class YQMapsRemoteDataSource implements YQMapsDataSource {

    /**
     * Set on the first getInstance call and cleared by reset. Because it is static, the instance
     * outlives any single caller.
     */
    private static YQMapsRemoteDataSource INSTANCE;
    /**
     * Built once per instance from ApiClient's shared factory when the object is constructed.
     * Every request in this class goes through this service. A new service is made only after
     * reset, on the next call to getInstance.
     */
    private YQMapApiService apiService = ApiClient.getInstance().createService(YQMapApiService.class);

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private YQMapsRemoteDataSource() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call
     * until reset clears it.
     */
    public static YQMapsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQMapsRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getUserMaps(final LoadUserMapsCallback callback) {
        JSONObject object = new JSONObject();
        // The token is read from UserSession at this moment and passed by value. A token changed
        // after this line does not affect this request.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userMyMaps(body), new YQBaseObserver<YQUserMapsModel>() {
            @Override
            public void onSuccess(YQUserMapsModel responseData) {
                UserSession.getInstance().setCrystals(responseData.getCrystals());

                callback.onUserMapsLoaded(responseData.getMaps());
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void getPlanBUserMaps(String exam, String testType, LoadUserMapsModelCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("exam", exam);
            object.put("test_type", testType);
            object.put("show_tab", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userMyMaps(body), new YQBaseObserver<YQUserMapsModel>() {
            @Override
            public void onSuccess(YQUserMapsModel responseData) {

                callback.onUserMapsLoaded(responseData);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void getMineUserMaps(JSONArray types, final LoadUserMapsCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("types", types);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userMyMaps(body), new YQBaseObserver<YQUserMapsModel>() {
            @Override
            public void onSuccess(YQUserMapsModel responseData) {
                UserSession.getInstance().setCrystals(responseData.getCrystals());
                callback.onUserMapsLoaded(responseData.getMaps());
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });

    }

    @Override
    public void getUserMaps(ArrayList<Integer> mapIds, final LoadUserMapsModelCallback callback) {
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (Integer mapId : mapIds) {
                jsonArray.put(mapId.intValue());
            }
            object.put("map_ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userMyMaps(body), new YQBaseObserver<YQUserMapsModel>() {
            @Override
            public void onSuccess(YQUserMapsModel responseData) {
                UserSession.getInstance().setCrystals(responseData.getCrystals());
                callback.onUserMapsLoaded(responseData);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });

    }

    @Override
    public void getUserMaps(String exam, String testType, final LoadUserMapsAndReciteCallback callback) {

    }

    @Override
    public void getUserMaps(String exam, String testType, final LoadUserMapsCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("exam", exam);
            object.put("test_type", testType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userMyMaps(body), new YQBaseObserver<YQUserMapsModel>() {
            @Override
            public void onSuccess(YQUserMapsModel responseData) {
                UserSession.getInstance().setCrystals(responseData.getCrystals());

                callback.onUserMapsLoaded(responseData.getMaps());
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void mapQuery(final YQMap map, final GetMapQueryCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("map_id", map.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mapQuery(body), new YQBaseObserver<YQMapQueryModel>() {
            @Override
            public void onSuccess(YQMapQueryModel model) {
                // Copy the server's map data onto the map passed in by the caller
                YQMap queryMap = model.getMap();
                // A null progress decides hasProgress here. It also gates both the user-specific
                // copies below and every QuestionDatabase write at the end.
                YQProgressInMap progress = model.getProgress();
                // Stats are taken from the server map itself, not from the progress block, and
                // they are applied only when progress exists.
                YQStatsInMap stats = queryMap.getStats();
                map.setHasProgress(progress != null);
                // Chapter data already on the caller's map is kept. Only an empty list is
                // replaced, so chapters loaded earlier are not overwritten by this query.
                if (map.getChapterData().isEmpty()) {
                    map.setChapterData(queryMap.getChapterData());
                }
                map.setLevels(queryMap.getLevels());
                map.setCourse(queryMap.getCourse());
                map.setTag(queryMap.getTag());
                map.setPracticeMode(queryMap.getPracticeMode());
                map.setMetaData(queryMap.getMetaData());
                map.setExam(queryMap.getExam());
                map.setTestType(queryMap.getTestType());
                map.setLevelCount(queryMap.getLevelCount());
                map.setProfileImgs(queryMap.getProfileImgs());
                map.setInstructionImgs(queryMap.getInstructionImgs());
                map.setUnlockType(queryMap.getUnlockType());
                map.setRewards(queryMap.getRewards());
                map.setContacts(queryMap.getContacts());
                map.setPower(queryMap.getPower());
                map.setDiscountInfo(queryMap.getDiscountInfo());
                map.setStages(queryMap.getStages());
                map.setDepositActivitySwitch(queryMap.getDepositActivitySwitch());
                map.setDepositActivityTime(queryMap.getDepositActivityTime());
                map.setPrice(queryMap.getPrice());
                map.setValidateDays(queryMap.getValidateDays());
                map.setAdCourseTags(queryMap.getAdCourseTags());
                // Purchase, expiry, pay time, refund, trial, sort time and VIP state are copied
                // only when there is progress. Without it, the caller's map keeps whatever values
                // it had for these fields.
                if (progress != null) {
                    map.setRecitedQuestionsCount(progress.getRecitedQuestionsCount());
                    map.setBought(progress.getIsBought());
                    map.setExpiration(progress.getExpiration());
                    map.setPayTime(progress.getPayTime());
                    map.setRefundDay(progress.getRefundDay());
                    map.setIsFinished(progress.getIsFinished());
                    map.setFinishedChapterCount(progress.getFinishedChapterCount());
                    map.setIsTrial(progress.getIsTrial());
                    map.setSortTime(progress.getSortTime());
                    map.setIsVip(progress.getIsVip());
                }
                // These catalogue fields are copied whether or not progress exists, unlike the
                // per-user block just above.
                map.setTrialDays(queryMap.getTrialDays());
                map.setDepositActivityType(queryMap.getDepositActivityType());
                map.setTotalQuestionsCount(queryMap.getTotalQuestionsCount());
                map.setFeedbackChapterIds(queryMap.getFeedbackChapterIds());
                map.setChapterCount(queryMap.getChapterCount());
                map.setAdd(queryMap.isAdd());
                map.setStudyNum(queryMap.getStudyNum());
                // Progress, stats and both ranks are set before populateProgressLevelData runs.
                // The level stats and the map are written to QuestionDatabase only after that, so
                // both database calls see the map after the rebuild.
                if (progress != null) {
                    map.setProgress(progress);
                    map.setStats(stats);
                    map.setRank(queryMap.getRank());
                    map.setAllRank(queryMap.getAllRank());
                    map.populateProgressLevelData();
                    QuestionDatabase.getInstance().updateLevelStats(map);
                    QuestionDatabase.getInstance().saveMap(map);
                    // A null score skips updateMapScore, leaving any stored score for this map id
                    // as it was.
                    if (progress.getScore() != null) {
                        QuestionDatabase.getInstance().updateMapScore(map.getId(), progress.getScore());
                    }
                }
                callback.onMapQueryLoaded(map);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void mapQuery(int mapId, final GetMapQueryCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("map_id", mapId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mapQuery(body), new YQBaseObserver<YQMapQueryModel>() {
            @Override
            public void onSuccess(YQMapQueryModel model) {
                // The server map and progress both come from the same response model. The map's id
                // is then used to look for an instance already held in memory.
                YQMap map = model.getMap();
                YQProgressInMap progress = model.getProgress();

                // Prefer the cached instance of this map when there is one
                YQMap queryMap = YQUserMaps.getInstance().getMapById(map.getId());
                // With no held instance, the server map is used directly, so the setters below
                // copy its values onto itself.
                if (queryMap == null) {
                    queryMap = map;
                }

                // Server values are merged only when there is progress. Without it, a held
                // instance keeps its previous fields.
                if (progress != null) {
                    queryMap.setHasProgress(true);
                    queryMap.setChapterData(map.getChapterData());
                    queryMap.setLevels(map.getLevels());
                    queryMap.setCourse(map.getCourse());
                    queryMap.setTag(map.getTag());
                    queryMap.setPracticeMode(map.getPracticeMode());
                    queryMap.setMetaData(map.getMetaData());
                    queryMap.setStats(map.getStats());
                    queryMap.setRank(map.getRank());
                    queryMap.setAllRank(map.getAllRank());
                    queryMap.populateProgressLevelData();
                    queryMap.setExam(map.getExam());
                    queryMap.setTestType(map.getTestType());
                    queryMap.setProfileImgs(map.getProfileImgs());
                    queryMap.setInstructionImgs(map.getInstructionImgs());
                    queryMap.setStartTime(map.getStartTime());
                    queryMap.setEndTime(map.getEndTime());
                    queryMap.setPrice(map.getPrice());
                    queryMap.setStartSaleTime(map.getStartSaleTime());
                    queryMap.setEndSaleTime(map.getEndSaleTime());
                    // The recited count is taken from the progress block, while the surrounding
                    // fields come from the server map.
                    queryMap.setRecitedQuestionsCount(progress.getRecitedQuestionsCount());

                    queryMap.setBought(progress.getIsBought());
                    queryMap.setPayTime(progress.getPayTime());
                    queryMap.setRefundDay(progress.getRefundDay());
                    queryMap.setIsFinished(progress.getIsFinished());
                    queryMap.setTrialDays(map.getTrialDays());
                    queryMap.setDepositActivityType(map.getDepositActivityType());
                    queryMap.setTotalQuestionsCount(map.getTotalQuestionsCount());
                    queryMap.setFeedbackChapterIds(map.getFeedbackChapterIds());
                    queryMap.setUnlockType(map.getUnlockType());
                    queryMap.setRewards(map.getRewards());
                    queryMap.setContacts(map.getContacts());
                    queryMap.setPower(map.getPower());
                    queryMap.setDiscountInfo(map.getDiscountInfo());
                    queryMap.setStages(map.getStages());
                    queryMap.setDepositActivitySwitch(map.getDepositActivitySwitch());
                    queryMap.setDepositActivityTime(map.getDepositActivityTime());
                    queryMap.setValidateDays(map.getValidateDays());
                    // This block adds finished chapter count, expiration, trial, sort time and VIP
                    // state from the same progress object. The fields it repeats receive the same
                    // values as above.
                    YQProgressInMap progressInMap = model.getProgress();
                    if (progressInMap != null) {
                        queryMap.setRecitedQuestionsCount(progressInMap.getRecitedQuestionsCount());
                        queryMap.setBought(progressInMap.getIsBought());
                        queryMap.setPayTime(progressInMap.getPayTime());
                        queryMap.setRefundDay(progressInMap.getRefundDay());
                        queryMap.setIsFinished(progressInMap.getIsFinished());
                        queryMap.setFinishedChapterCount(progressInMap.getFinishedChapterCount());
                        queryMap.setExpiration(progressInMap.getExpiration());
                        queryMap.setIsTrial(progressInMap.getIsTrial());
                        queryMap.setSortTime(progressInMap.getSortTime());
                        queryMap.setIsVip(progressInMap.getIsVip());
                    }
                    // Chapter count, the add flag, the ad course tags and the study count come
                    // from the server map after the progress fields.
                    queryMap.setChapterCount(map.getChapterCount());
                    queryMap.setAdd(map.isAdd());
                    queryMap.setAdCourseTags(map.getAdCourseTags());
                    queryMap.setStudyNum(map.getStudyNum());

                    // The progress object itself is stored last. The merged instance is then
                    // passed to addMap and to the callback, so the caller and the list receive the
                    // same reference.
                    queryMap.setProgress(progress);
                    YQUserMaps.getInstance().addMap(queryMap, false);

                    callback.onMapQueryLoaded(queryMap);
                    // Returning here stops the no-progress path below from also running.
                    return;
                }
                // Without progress, the chosen instance is still passed to addMap, but the
                // callback receives the server map. That is a different object from the held one
                // whenever a cache entry existed.
                YQUserMaps.getInstance().addMap(queryMap, false);
                callback.onMapQueryLoaded(map);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void mapGuide(String exam, String testType, final GetMapGuideCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("test_type", testType);
            jsonObject.put("exam", exam);
            // The body and subscription are created inside the same try as the field puts, so the
            // request is only issued after both puts have returned.
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.mapGuide(body), new YQBaseObserver<YQMapGuideModel>() {
                @Override
                public void onSuccess(YQMapGuideModel mapGuideModel) {

                    callback.onMapGuideLoaded(mapGuideModel);
                }

                @Override
                public void onFailure(ApiError error) {

                    callback.onDataNotAvailable(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void userAddMapByVip(final YQMap map, int vipId, final GetUserAddMapCallback callback) {
        JSONObject object = new JSONObject();

        try {
            object.put("map_id", map.getId());
            object.put("vip_id", vipId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userAddMapByVip(body), new YQBaseObserver<YQUserAddMapModel>() {
            @Override
            public void onSuccess(YQUserAddMapModel userAddMapModel) {

                // Chapters, map URL, overall rank and the new flag are applied for every map type.
                map.setChapterData(userAddMapModel.getChapters());
                map.setUrl(userAddMapModel.getMapUrl());
                map.setAllRank(userAddMapModel.getAllRank());
                map.setNew( userAddMapModel.isNew());
                // Maps of type 2 also receive the prepare guide, ad ids and score.
                // map.getProgress() must already be non-null for them, because the score is
                // written into it. populateProgressLevelData runs only after the score is set.
                if (map.getType() == 2) {
                    map.setPrepareGuide(userAddMapModel.getPrepareGuide());
                    map.setAdIds(userAddMapModel.getAdIds());
                    map.getProgress().setScore(userAddMapModel.getUserMap().getScore());
                    map.populateProgressLevelData();
                }
                // A count of zero or less leaves the session balance unchanged; for example, 0 is
                // skipped while 35 replaces the stored value.
                int crystals = userAddMapModel.getCrystals();
                if (crystals > 0) {
                    UserSession.getInstance().setCrystals(crystals);
                }
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError error) {

                callback.onFailure(error);
            }
        });

    }

    @Override
    public void userAddMap(final YQMap map, final GetUserAddMapCallback callback) {
        JSONObject object = new JSONObject();

        try {
            object.put("map_id", map.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userAddMap(body), new YQBaseObserver<YQUserAddMapModel>() {
            @Override
            public void onSuccess(YQUserAddMapModel userAddMapModel) {

                map.setChapterData(userAddMapModel.getChapters());
                map.setUrl(userAddMapModel.getMapUrl());
                map.setAllRank(userAddMapModel.getAllRank());
                map.setNew( userAddMapModel.isNew());
                if (map.getType() == 2) {
                    map.setPrepareGuide(userAddMapModel.getPrepareGuide());
                    map.setAdIds(userAddMapModel.getAdIds());
                    // As in the VIP variant, a type 2 map needs existing progress, since the score
                    // from getUserMap is written into it.
                    map.getProgress().setScore(userAddMapModel.getUserMap().getScore());
                    map.populateProgressLevelData();
                }
                int crystals = userAddMapModel.getCrystals();
                if (crystals > 0) {
                    UserSession.getInstance().setCrystals(crystals);
                }
               // Set only on this path; userAddMapByVip does not change the flag.
               AppRuntime.getInstance().setAddMission(true);
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError error) {

                callback.onFailure(error);
            }
        });

    }

    @Override
    public void mapRefresh(int map_id, final GetMapRefreshCallback callback) {
        // Read before the body is built, so the value reflects the cache at the moment of the
        // call.
        long missionUpdateTime = QuestionDatabase.getInstance().getMissionUpdateTime(map_id);
        JSONObject object = new JSONObject();

        try {
            JSONArray mapIdsArray = new JSONArray();
            mapIdsArray.put(map_id);
            object.put("map_ids", mapIdsArray);
            JSONArray missionUpdateTimeArray = new JSONArray();
            missionUpdateTimeArray.put(missionUpdateTime);
            object.put("latest_time", missionUpdateTimeArray);

            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.mapRefresh(body), new YQBaseObserver<YQMapRefreshModel>() {
                @Override
                public void onSuccess(YQMapRefreshModel refreshModel) {

                    callback.onMapRefreshLoaded(refreshModel);
                }

                @Override
                public void onFailure(ApiError error) {

                    callback.onDataNotAvailable(error);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void mapQueryById(int mapId, final GetMapQueryIdCallback callback) {
        JSONObject object = new JSONObject();

        try {
            object.put("map_id", mapId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mapQuery(body), new YQBaseObserver<YQMapQueryModel>() {
            @Override
            public void onSuccess(YQMapQueryModel model) {
                YQMap map = model.getMap();
                YQProgressInMap progress = model.getProgress();
                // Stats are captured from the server map before any setters run, then stored again
                // below.
                YQStatsInMap stats = map.getStats();

                // hasProgress records whether the server returned a progress block. The purchase
                // and trial fields just below are set only when it did.
                map.setHasProgress(progress != null);
                map.setChapterData(map.getChapterData());
                map.setLevels(map.getLevels());
                map.setCourse(map.getCourse());
                map.setTag(map.getTag());
                map.setPracticeMode(map.getPracticeMode());
                map.setMetaData(map.getMetaData());
                map.setExam(map.getExam());
                map.setTestType(map.getTestType());
                map.setProfileImgs(map.getProfileImgs());
                map.setInstructionImgs(map.getInstructionImgs());
                map.setFeedbackChapterIds(map.getFeedbackChapterIds());
                map.setUnlockType(map.getUnlockType());
                map.setRewards(map.getRewards());
                map.setContacts(map.getContacts());
                map.setPower(map.getPower());
                map.setDiscountInfo(map.getDiscountInfo());
                map.setStages(map.getStages());
                map.setDepositActivitySwitch(map.getDepositActivitySwitch());
                map.setDepositActivityTime(map.getDepositActivityTime());
                map.setValidateDays(map.getValidateDays());
                if (progress != null) {
                    map.setRecitedQuestionsCount(progress.getRecitedQuestionsCount());

                    map.setBought(progress.getIsBought());
                    map.setPayTime(progress.getPayTime());
                    map.setRefundDay(progress.getRefundDay());
                    map.setIsFinished(progress.getIsFinished());
                    map.setFinishedChapterCount(progress.getFinishedChapterCount());
                    map.setExpiration(progress.getExpiration());
                    map.setIsTrial(progress.getIsTrial());
                    map.setSortTime(progress.getSortTime());
                    map.setIsVip(progress.getIsVip());
                }
                map.setTrialDays(map.getTrialDays());
                map.setDepositActivityType(map.getDepositActivityType());
                map.setTotalQuestionsCount(map.getTotalQuestionsCount());

                // Unlike mapQuery(YQMap), progress is assigned even when it is null.
                // populateProgressLevelData and both database writes then run in every case.
                map.setProgress(progress);
                map.setStats(stats);
                map.setRank(map.getRank());
                map.setAllRank(map.getAllRank());
                map.populateProgressLevelData();

                map.setChapterCount(map.getChapterCount());
                map.setStudyNum(map.getStudyNum());
                map.setAdd(map.isAdd());
                map.setAdCourseTags(map.getAdCourseTags());
                QuestionDatabase.getInstance().updateLevelStats(map);
                QuestionDatabase.getInstance().saveMap(map);
                // getMyMaps on YQUserMaps is called before the callback, and its return value is
                // not used here.
                YQUserMaps.getInstance().getMyMaps();
                callback.onMapQueryLoaded(map);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });

    }

    @Override
    public void mapUsed(YQMap currentMap) {
        JSONObject object = new JSONObject();
        try {
            JSONArray mapIdsArray = new JSONArray();
            mapIdsArray.put(currentMap.getId());
            object.put("map_ids", mapIdsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeDefault(apiService.mapUsed(requestBody));
    }

    @Override
    public void mapLists(final String exam, final String testType, final int position, boolean showTab, final LoadMapListsCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("exam", exam);
            object.put("test_type", testType);
            object.put("show_tab", showTab);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.mapLists(body), new YQBaseObserver<YQMapListsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQMapListsModel mapListsResponse) {
                callback.onMapListsLoaded(mapListsResponse.initMapLists(position, exam, testType));
            }
        });
    }

    @Override
    public void mapQueryByIds(List<Integer> mapIds, final GetMapQueryByIdsCallback callback) {
        // A null list fails at once with an empty ApiError and sends no request. An empty list is
        // still sent, as an empty map_ids array.
        if (mapIds == null) {
            callback.onDataNotAvailable(new ApiError());
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // Each id is unboxed, so a null element throws here before any request is made.
        for (Integer id : mapIds) {
            jsonArray.put(id.intValue());
        }
        JSONObject object = new JSONObject();
        try {
            object.put("map_ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.mapQueryByIds(body), new YQBaseObserver<YQMapQueryByIdsModel>() {
            @Override
            public void onSuccess(YQMapQueryByIdsModel responseData) {
                // setMapValues runs on the response before any map is stored, so YQUserMaps
                // receives the maps only after that step.
                responseData.setMapValues();
                for (YQMap map : responseData.getMaps()) {
                    YQUserMaps.getInstance().addMap(map, false);
                }
                // The list is written to the cache once, after every returned map has been added,
                // rather than once per map.
                YQUserMaps.getInstance().writeMapListToCache();
                callback.onMapQueryByIdsLoaded(responseData);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void productRecentPayment(final GetMapRecentPaymentCallback callback) {
        JSONObject requestObject = new JSONObject();
        try {
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.productRecentPayment(body), new YQBaseObserver<YQRecentPayment>() {
                @Override
                public void onSuccess(YQRecentPayment recentPayment) {
                    callback.onMapRecentPaymentLoaded(recentPayment);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onDataNotAvailable(error);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mapRelatedAd(int mapId, int chapterId, int levelId, final GetMapRelatedAdCallback callback) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("map_id", mapId);
            requestObject.put("chapter_id", chapterId);
            requestObject.put("level_id", levelId);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.mapRelatedAd(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {

                    try {
                        // OkHttp's string() reads the whole body and consumes it, so it can be
                        // read only once.
                        String strResult = model.string();
                        JSONObject result = new JSONObject(strResult);
                        callback.onMapRelatedAdLoaded(result.optJSONObject("result"));
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onDataNotAvailable(new ApiError());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onDataNotAvailable(new ApiError());
                    }



                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pdfList(int pdfId, final PdfListCallback callback) {
        JSONObject requestObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(pdfId);
            requestObject.put("pdf_ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.pdfList(body), new YQBaseObserver<YQPdfListInfo>() {
            @Override
            public void onSuccess(YQPdfListInfo response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void userCheckNewMaps(String exam, String testType, long timestamp, int tabId, final CheckNewMapsCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("exam", exam);
            object.put("test_type", testType);
            JSONArray typeArray = new JSONArray();
            // The type list is [4, 5, 6] when isTeacherService is true and [5, 6] otherwise. When
            // 4 is present, it always comes first.
            if (AppContext.getInstance().isTeacherService()) {
                typeArray.put(4);
            }
            typeArray.put(5);
            typeArray.put(6);
            object.put("type", typeArray);
            // The timestamp argument is sent as last_click_time. It is not the value stored on
            // success, which is the server time when the response arrives.
            object.put("last_click_time", timestamp);
            // A tabId of -1 leaves tab_id out of the request and also out of the preference key
            // written on success.
            if (tabId != -1) {
                object.put("tab_id", tabId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userCheckNewMaps(body), new YQBaseObserver<YQNewMapsModel>() {
            @Override
            public void onSuccess(YQNewMapsModel responseData) {
                // Remember when new maps were last checked, per exam, test type, tab and user
                if (tabId != -1) {
                    // For example, exam "A", test type "B", tab 3 and user id 7 give the key
                    // PREFERENCE_LAST_CHECK_NEW_MAP_TIME_A_B_3_7. The user id is read at response
                    // time, not when the request was made.
                    PreferenceStore.getInstance().putLong("PREFERENCE_LAST_CHECK_NEW_MAP_TIME_" + exam + "_" + testType + "_" + tabId + "_" + UserSession.getInstance().getId(), TimeUtils.getInstance().getCurrentServerTime());
                } else {
                    // Without a tab, the key drops that segment. Times for tab checks and no-tab
                    // checks are therefore stored under separate keys.
                    PreferenceStore.getInstance().putLong("PREFERENCE_LAST_CHECK_NEW_MAP_TIME_" + exam + "_" + testType + "_" + UserSession.getInstance().getId(), TimeUtils.getInstance().getCurrentServerTime());
                }

                callback.onSuccess(responseData);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void mapUserLevelFeedback(int mapId, int chapterId, int levelId, String content, int star, final RecitePlanTaskEvaluateCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("map_id", mapId);
            object.put("chapter_id", chapterId);
            object.put("level_id", levelId);
            object.put("content", content);
            object.put("star", star);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.mapUserLevelFeedback(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    callback.onSuccess(model);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building the body or subscribing is caught and printed
            // here and does not reach the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void userGetImmerseExerciseProgress(int mapId, final QuestionBankProgressCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("map_id", mapId);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userGetImmerseExerciseProgress(body), new YQBaseObserver<YQQuestionBankProgressBean>() {
                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }

                @Override
                public void onSuccess(YQQuestionBankProgressBean model) {
                    callback.onSuccess(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void userReciteSummary(String wordFillingRealLevelId, final ReciteSummaryCallback callback) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("word_filling_real_level_id", wordFillingRealLevelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userReciteSummary(body), new YQBaseObserver<YQReciteSummaryModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQReciteSummaryModel responseBody) {

                callback.onSuccess(responseBody);

            }
        });
    }

    @Override
    public void userMyFavoriteLists(int mapId, final QuestionBrushCollectCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("map_id", mapId);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userMyFavoriteLists(body), new YQBaseObserver<YQQuestionBrushCollectBean>() {
                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }

                @Override
                public void onSuccess(YQQuestionBrushCollectBean model) {
                    callback.onSuccess(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userReciteMapProgress(int mapId, final RecitePlanProgressCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("map_id", mapId);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userReciteMapProgress(body), new YQBaseObserver<YQRecitePlanProgressBean>() {
                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }

                @Override
                public void onSuccess(YQRecitePlanProgressBean model) {
                    callback.onSuccess(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mapAiList(String exam, String testType, final MapAiListCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("exam", exam);
            requestObject.put("test_type", testType);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.mapAiList(body), new YQBaseObserver<YQMapAiListModel>() {
                @Override
                public void onFailure(ApiError error) {
                    callback.onDataNotAvailable(error);
                }

                @Override
                public void onSuccess(YQMapAiListModel model) {
                    callback.onMapAiListLoaded(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void userCheckExistMaps(String exam, String testType, final CheckExistMapsCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("exam", exam);
            object.put("test_type", testType);
            JSONArray typeArray = new JSONArray();
            if (AppContext.getInstance().isTeacherService()) {
                typeArray.put(4);
            }
            typeArray.put(5);
            typeArray.put(6);
            object.put("type", typeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userCheckExistMaps(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Starts as false. A missing exist_maps key (which optInt reads as 0), any value
                // other than 1, or a body that cannot be read or parsed all report false through
                // onSuccess rather than onFailure.
                boolean isExistMaps = false;
                try {
                    String strResult = responseBody.string();
                    JSONObject result = new JSONObject(strResult);
                    int existMaps = result.optInt("exist_maps");
                    if (existMaps == 1) {
                        isExistMaps = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onSuccess(isExistMaps);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void userUpdateSortTime(int mapId, boolean isTrial, final TrialStatusMapCallback callback) {
        // A mapId of 0 returns at once: nothing is sent and neither callback runs.
        if (mapId == 0) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("map_id", mapId);
            object.put("is_set_trial", isTrial);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.userUpdateSortTime(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }

                @Override
                public void onSuccess(ResponseBody responseBody) {
                    callback.onSuccess();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getVouchMapLists(ArrayList<Integer> mapIds, final LoadUserMapsCallback callback) {
        JSONArray jsonArray = new JSONArray();
        for (Integer integer : mapIds){
            jsonArray.put(integer.intValue());
        }
        JSONObject object = new JSONObject();
        try {
            object.put("map_ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.getVouchMapLists(body), new YQBaseObserver<YQUserMapsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQUserMapsModel model) {

                callback.onUserMapsLoaded(model.getMaps());
            }
        });
    }


    @Override
    public void userMapRank(int mapId, final GetMapRankCallback callback) {

        JSONObject object = new JSONObject();

        try {
            object.put("map_id", mapId);

            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userMapRank(body), new YQBaseObserver<YQMapRankModel>() {
                @Override
                public void onFailure(ApiError error) {

                    callback.onDataNotAvailable(error);
                }

                @Override
                public void onSuccess(YQMapRankModel mapRankModel) {

                    callback.onMapRankLoaded(mapRankModel);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getUserMapsById(final YQMap map, final GetUserMapsByIdCallback callback) {

        JSONObject object = new JSONObject();

        try {
            object.put("map_id", map.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userMyMaps(body), new YQBaseObserver<YQUserMapsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQUserMapsModel model) {
                // Crystals are refreshed before the empty check, so the balance updates even when
                // no map comes back.
                UserSession.getInstance().setCrystals(model.getCrystals());
                // An empty list hands back the caller's map with none of its fields changed.
                if (model.getMaps().isEmpty()) {
                    callback.onUserMapsByIdLoaded(map);
                    return;
                }
                // Only the first entry is read, since the request names a single map.
                YQMap queryMap = model.getMaps().get(0);

                YQStatsInMap yqStats = queryMap.getStats();
                YQProgressInMap progress = queryMap.getProgress();

                map.setProgress(progress);
                map.setStats(yqStats);
                map.setRank(queryMap.getRank());
                map.setAllRank(queryMap.getAllRank());

                map.populateProgressLevelData();

                // Level stats are updated in QuestionDatabase but, unlike mapQuery, the map itself
                // is not saved.
                QuestionDatabase.getInstance().updateLevelStats(map);
                callback.onUserMapsByIdLoaded(map);
            }
        });
    }

    @Override
    public void userRecitedLists(int mapId, final ReciteSummaryCallback callback) {

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("map_id", mapId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userRecitedLists(body), new YQBaseObserver<YQReciteSummaryModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQReciteSummaryModel responseBody) {
                callback.onSuccess(responseBody);
            }
        });
    }

    @Override
    public void deleteMap(int map_id, final DeleteUserMapCallback callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("map_id", map_id);
            object.put("delete_data", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userDeleteMap(body), new YQBaseObserver<YQResponseSuccessModel>() {

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQResponseSuccessModel r) {
                callback.onSuccess();
            }
        });

    }

    @Override
    public void userErrorCount(final YQMap map, final GetUserErrorCountCallback callback) {

        JSONObject object = new JSONObject();

        try {
            object.put("map_id", map.getId());
            object.put("timestamp", QuestionDatabase.getInstance().getUserErrorCountUpdateTime(map.getId()));
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.userErrorCount(body), new YQBaseObserver<YQMapUserErrorCountModel>() {
                @Override
                public void onFailure(ApiError error) {

                    callback.onDataNotAvailable(error);
                }

                @Override
                public void onSuccess(YQMapUserErrorCountModel mapUserErrorCountModel) {
                    callback.onUserErrorCount(mapUserErrorCountModel);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void userDeleteMapSubmitLogScene(int map_id, int scene_id, final DeleteUserMapCallback callback) {

        JSONObject object = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(scene_id);
        try {
            object.put("map_id", map_id);
            object.put("scene_ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.userDeleteMapSubmitLogScene(body), new YQBaseObserver<YQResponseSuccessModel>() {

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQResponseSuccessModel r) {
                callback.onSuccess();
            }
        });

    }

    @Override
    public void userSetTopTime(int mapId, long timeStamp, final YQResponseCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("map_id", mapId);
            object.put("top_time", timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.userSetTopTime(body), new YQBaseObserver<ResponseBody>() {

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


    /**
     * Clears only the static reference. An instance already held elsewhere keeps working with its
     * old apiService, while the next getInstance builds a new instance and a new service.
     */
    public void reset() {
        INSTANCE = null;
    }

    @Override
    public void getNewMapRelateAd(int mapId, int chapterId, int levelId, int realId, final MapRelateAdCallback callback) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("map_id", mapId);
            requestObject.put("chapter_id", chapterId);
            requestObject.put("level_id", levelId);
            requestObject.put("real_level_id", realId);
            RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(requestObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(apiService.getNewMapRelateAd(body), new YQBaseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    try {
                        String strResult = model.string();
                        JSONObject result = new JSONObject(strResult);
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }




                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
