/*
 * Serves mission-map reads for the YQMapsDataSource contract from local storage, as a process-wide
 * singleton. Each read passes YQLocalDataSourceHelper.executeRead two things: a producer that
 * pulls maps from YQUserMaps or QuestionDatabase and emits them, and a YQBaseSubscriber that
 * forwards the emitted value to the callback's loaded method or an ApiError to onDataNotAvailable.
 * The methods never call a callback themselves, so when and on which thread a callback runs is
 * decided by the helper. The only write, mapUsed, goes through executeWrite and takes no callback.
 */
package com.zalravia.logicprocessor.model.mission.local;

import com.zalravia.logicprocessor.model.YQBaseSubscriber;
import com.zalravia.logicprocessor.model.YQLocalDataSourceHelper;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQMapUserErrorCountModel;

import app.cache.QuestionDatabase;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Action;

/**
 * 任务数据统一管理
 * <p>
 */

public class YQMapsLocalDataSource implements YQMapsDataSource {

    private QuestionDatabase mMapDao;

    /**
     * volatile is what makes the double-checked locking in getInstance sound: without it another
     * thread could see a non-null reference before the constructor's writes are visible to it.
     */
    private static volatile YQMapsLocalDataSource INSTANCE = null;

    /**
     * Private so getInstance is the only way to obtain an instance; fetches the QuestionDatabase
     * singleton once at construction.
     */
    private YQMapsLocalDataSource() {
        mMapDao = QuestionDatabase.getInstance();
    }

    /**
     * Lazily creates the one instance. The first check runs without the lock, so later calls stay
     * lock-free. The second check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static YQMapsLocalDataSource getInstance() {
        if (INSTANCE == null) {
            synchronized (YQMapsLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YQMapsLocalDataSource();
                }
            }
        }
        return INSTANCE;
    }

    // 本地不读取，不发出任何数据
    @Override
    public void getMineUserMaps(JSONArray types, LoadUserMapsCallback callback) {
        YQLocalDataSourceHelper.getInstance().executeRead(new FlowableOnSubscribe<List<YQMap>>() {
            @Override
            public void subscribe(FlowableEmitter<List<YQMap>> emitter) throws Exception {

            }
        }, new YQBaseSubscriber<List<YQMap>>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(List<YQMap> maps) {
                callback.onUserMapsLoaded(maps);
            }
        });
    }

    // 删除我的任务
    @Override
    public void deleteMap(int mapId, DeleteUserMapCallback callback) {

    }

    /**
     * Loads the user's maps for one protocol and exam level and delivers them through a keyed map.
     * A new HashMap is created on each call and captured by both the producer and the subscriber.
     * The subscriber therefore reads the list back from that same instance, which is also the
     * object passed in as mapMap. Only the "TYPE_MISSION" key is filled, and the callback receives
     * that list.
     */
    @Override
    public void getUserMaps(final String protocol, final String examLevel, final LoadUserMapsAndReciteCallback callback) {
        final Map<String, List<YQMap>> map = new HashMap<>();
        YQLocalDataSourceHelper.getInstance().executeRead(new FlowableOnSubscribe<Map<String, List<YQMap>>>() {
            @Override
            public void subscribe(FlowableEmitter<Map<String, List<YQMap>>> emitter) throws Exception {
                List<YQMap> myMapList = YQUserMaps.getInstance().getMyMapsByExam(protocol, examLevel);
                map.put("TYPE_MISSION", myMapList);
                emitter.onNext(map);
            }
        }, new YQBaseSubscriber<Map<String, List<YQMap>>>() {
            @Override
            public void onSuccess(Map<String, List<YQMap>> mapMap) {
                List<YQMap> mapType = map.get("TYPE_MISSION");
                callback.onUserMapsLoaded(mapType);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void getUserMaps(ArrayList<Integer> mapIds, LoadUserMapsModelCallback callback) {

    }

    /**
     * Loads all of the user's maps with no protocol or exam filter, emitting the list from
     * YQUserMaps in a single onNext.
     */
    @Override
    public void getUserMaps(final LoadUserMapsCallback callback) {
        YQLocalDataSourceHelper.getInstance().executeRead(new FlowableOnSubscribe<List<YQMap>>() {
            @Override
            public void subscribe(FlowableEmitter<List<YQMap>> emitter) throws Exception {
                emitter.onNext(YQUserMaps.getInstance().getMyMaps());
            }
        }, new YQBaseSubscriber<List<YQMap>>() {
            @Override
            public void onSuccess(List<YQMap> maps) {
                callback.onUserMapsLoaded(maps);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Same lookup as the keyed overload above, but with a plain LoadUserMapsCallback, so the
     * filtered list goes straight to onUserMapsLoaded instead of through a HashMap.
     */
    @Override
    public void getUserMaps(final String protocol, final String examLevel, final LoadUserMapsCallback callback) {
        YQLocalDataSourceHelper.getInstance().executeRead(new FlowableOnSubscribe<List<YQMap>>() {
            @Override
            public void subscribe(FlowableEmitter<List<YQMap>> emitter) throws Exception {
                emitter.onNext(YQUserMaps.getInstance().getMyMapsByExam(protocol, examLevel));
            }
        }, new YQBaseSubscriber<List<YQMap>>() {
            @Override
            public void onSuccess(List<YQMap> maps) {
                callback.onUserMapsLoaded(maps);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Re-reads a map by the id of the passed object. Only getId() is used, so the argument can be
     * a bare object carrying just the id. RxJava 2 rejects null in onNext, so if the lookup finds
     * nothing, onSuccess is not reached with a null map.
     */
    @Override
    public void getUserMapsById(final YQMap map, final GetUserMapsByIdCallback callback) {
        YQLocalDataSourceHelper.getInstance().executeRead(new FlowableOnSubscribe<YQMap>() {
            @Override
            public void subscribe(FlowableEmitter<YQMap> emitter) {
                emitter.onNext(YQUserMaps.getInstance().getMapById(map.getId()));
            }
        }, new YQBaseSubscriber<YQMap>() {
            @Override
            public void onSuccess(YQMap map) {
                callback.onUserMapsByIdLoaded(map);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Looks the map up by id directly in QuestionDatabase rather than through YQUserMaps; the
     * stored object itself is what reaches the callback.
     */
    @Override
    public void mapQuery(final int id, final GetMapQueryCallback getMapQueryCallback) {
        YQLocalDataSourceHelper.getInstance().executeRead(new FlowableOnSubscribe<YQMap>() {
            @Override
            public void subscribe(FlowableEmitter<YQMap> emitter) {
                emitter.onNext(QuestionDatabase.getInstance().getMap(id));
            }
        }, new YQBaseSubscriber<YQMap>() {
            @Override
            public void onSuccess(YQMap map) {
                getMapQueryCallback.onMapQueryLoaded(map);
            }

            @Override
            public void onFailure(ApiError error) {
                getMapQueryCallback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Refreshes the caller's own YQMap in place from the stored copy with the same id, instead of
     * returning a new object. That same instance is emitted, so the callback and any other holder
     * of the argument both see the updated fields.
     */
    @Override
    public void mapQuery(final YQMap map, GetMapQueryCallback getMapQueryCallback) {
        YQLocalDataSourceHelper.getInstance().executeRead(new FlowableOnSubscribe<YQMap>() {
            @Override
            public void subscribe(FlowableEmitter<YQMap> emitter) {
                // If no map is stored under this id, globalMap is null and the first getter below
                // throws inside subscribe, before any field of the caller's map has changed.
                YQMap globalMap = QuestionDatabase.getInstance().getMap(map.getId());

                map.setChapterData(globalMap.getChapterData());
                map.setProgress(globalMap.getProgress());
                map.setLevels(globalMap.getLevels());
                map.setRank(globalMap.getRank());
                map.setPracticeMode(globalMap.getPracticeMode());
                map.setMetaData(globalMap.getMetaData());
                map.setAllRank(globalMap.getAllRank());
                // Called only after every field has been copied, so it runs on the map as
                // refreshed from storage rather than on the caller's earlier values.
                map.populateProgressLevelData();

                emitter.onNext(map);
            }
        }, new YQBaseSubscriber<YQMap>() {
            @Override
            public void onSuccess(YQMap map) {
                getMapQueryCallback.onMapQueryLoaded(map);
            }

            @Override
            public void onFailure(ApiError error) {
                getMapQueryCallback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Calls markMapShouldSync for the map's id as a write task. There is no callback, so callers
     * get no signal of completion or failure.
     */
    @Override
    public void mapUsed(final YQMap map) {
        YQLocalDataSourceHelper.getInstance().executeWrite(new Action() {
            @Override
            public void run() {
                QuestionDatabase.getInstance().markMapShouldSync(map.getId());
            }
        });
    }

    /**
     * Reads the last stored error count for the map. The Integer is wrapped in a new
     * YQMapUserErrorCountModel because the callback takes the model, not a bare number.
     */
    @Override
    public void userErrorCount(final YQMap map, final GetUserErrorCountCallback getUserErrorCountCallback) {
        YQLocalDataSourceHelper.getInstance().executeRead(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) {
                emitter.onNext(QuestionDatabase.getInstance().getLastUserErrorCount(map.getId()));
            }
        }, new YQBaseSubscriber<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                YQMapUserErrorCountModel model = new YQMapUserErrorCountModel();
                model.setCount(integer);
                getUserErrorCountCallback.onUserErrorCount(model);
            }

            @Override
            public void onFailure(ApiError error) {
                getUserErrorCountCallback.onDataNotAvailable(error);
            }
        });
    }

    @Override
    public void mapGuide(String exam, String level_type, GetMapGuideCallback callback) {

    }

    @Override
    public void mapAiList(String exam, String testType, MapAiListCallback callback) {

    }

    @Override
    public void mapQueryById(int mapId, GetMapQueryIdCallback callback) {

    }

    @Override
    public void mapLists(String exam, String level_type, int pdf_id, boolean isALL, LoadMapListsCallback callback) {

    }

    @Override
    public void mapQueryByIds(List<Integer> mapIds, GetMapQueryByIdsCallback callback) {

    }

    @Override
    public void mapRefresh(int id, GetMapRefreshCallback callback) {

    }

    @Override
    public void mapRelatedAd(int id, int chapterId, int nodeId, GetMapRelatedAdCallback callback) {

    }

    @Override
    public void getNewMapRelateAd(int id, int chapterId, int nodeId, int nodeRealId, MapRelateAdCallback callback) {

    }

    @Override
    public void mapUserLevelFeedback(int mapId, int entryId, int feedbackId, String content, int is_relate_course, RecitePlanTaskEvaluateCallback callback) {

    }

    @Override
    public void productRecentPayment(GetMapRecentPaymentCallback callback) {

    }

    @Override
    public void userAddMap(YQMap map, GetUserAddMapCallback callback) {

    }

    @Override
    public void userAddMapByVip(YQMap map, int user_id, GetUserAddMapCallback callback) {

    }

    @Override
    public void getVouchMapLists(ArrayList<Integer> mapIds, LoadUserMapsCallback callback) {

    }

    @Override
    public void userCheckExistMaps(String exam, String level_type, CheckExistMapsCallback callback) {

    }

    @Override
    public void userCheckNewMaps(String exam, String level_type, long start_time, int exclude_map_id, CheckNewMapsCallback callback) {

    }

    @Override
    public void getPlanBUserMaps(String exam, String testtype, LoadUserMapsModelCallback callback) {

    }

    @Override
    public void userSetTopTime(int mapId, long top_time, YQResponseCallback callback) {

    }

    @Override
    public void userGetImmerseExerciseProgress(int mapId, QuestionBankProgressCallback callback) {

    }

    @Override
    public void userMapRank(int mapId, GetMapRankCallback callback) {

    }

    @Override
    public void userMyFavoriteLists(int mapId, QuestionBrushCollectCallback callback) {

    }

    @Override
    public void userDeleteMapSubmitLogScene(int id, int scene, DeleteUserMapCallback callback) {

    }

    @Override
    public void userReciteSummary(String real_level_id, ReciteSummaryCallback callback) {

    }

    @Override
    public void userReciteMapProgress(int mapId, RecitePlanProgressCallback callback) {

    }

    @Override
    public void userRecitedLists(int id, ReciteSummaryCallback callback) {

    }

    @Override
    public void pdfList(int pdf_id, PdfListCallback callback) {

    }

    @Override
    public void userUpdateSortTime(int id, boolean areAds, TrialStatusMapCallback callback) {

    }
}
