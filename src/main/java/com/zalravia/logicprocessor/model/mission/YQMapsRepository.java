/*
 * Serves mission maps to callers by choosing, per call, between a remote and a local
 * YQMapsDataSource, and keeps an in-memory map list and on-device stores in step with what the
 * remote side returns. Calls that have an offline path check NetworkHelper.isNetworkAvailable()
 * and delegate the whole call to one source or the other. Most remote successes are wrapped so
 * that YQUserMaps, QuestionDatabase, QuestionDao, EntryCache or ExamDao are updated before the
 * caller's callback fires. For the map list calls, writing the list cache comes after that
 * callback. The repository is a process-wide singleton built by getInstance and dropped by reset.
 */
package com.zalravia.logicprocessor.model.mission;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.api.YQMapRefreshModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapUserErrorCountModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.cache.QuestionDao;
import app.cache.EntryCache;
import app.cache.ExamDao;
import app.cache.QuestionDatabase;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * repository负责决定使用远端，还是本地数据源。
 */

public class YQMapsRepository implements YQMapsDataSource {

  /**
   * Shared instance; set only by getInstance and cleared only by reset.
   */
  private static YQMapsRepository INSTANCE = null;
  /**
   * Used for every forwarded call and for all online branches.
   */
  private final YQMapsDataSource mMapRemoteDataSource;
  /**
   * Consulted only in the offline branches and as the first step of userErrorCount.
   */
  private final YQMapsDataSource mMapLocalDataSource;

  // Prevent direct instantiation.
  private YQMapsRepository(@NonNull YQMapsDataSource remoteDataSource, @NonNull YQMapsDataSource localDataSource) {
    mMapRemoteDataSource = remoteDataSource;
    mMapLocalDataSource = localDataSource;
  }

  /**
   * The first call fixes both data sources. Arguments passed on later calls are ignored until
   * reset() sets INSTANCE back to null.
   */
  public static YQMapsRepository getInstance(YQMapsDataSource tasksRemoteDataSource,
      YQMapsDataSource MapsLocalDataSource) {
    if (INSTANCE == null) {
      INSTANCE = new YQMapsRepository(tasksRemoteDataSource, MapsLocalDataSource);
    }
    return INSTANCE;
  }

  /**
   * Builds an id-to-unlocked-level-count table from the server maps of type 2 or below, filling
   * their progress data along the way. If the in-memory list is non-empty and rows wait in
   * TABLE_PENDING_SUBMIT, the local list is returned as soon as any local map is absent from that
   * table or has more unlocked levels. Example: the server has map 7 with 3 levels, local map 7
   * has 4, one pending row exists, so the local list wins.
   */
  private List<YQMap> parseMaps(List<YQMap> mapListModelBeans) {
    SparseIntArray QuestionCountArray = new SparseIntArray();
    for (YQMap bean : mapListModelBeans) {
      if (bean.getType() <= 2) {
        QuestionCountArray.put(bean.getId(), bean.getUnlockedLevelCount());
        bean.populateProgressLevelData();
      }
    }

    // A local map whose id has type above 2 on the server is never put in the table, so it counts
    // as absent and keeps the local list.
    List<YQMap> localMaps = YQUserMaps.getInstance().getMyMaps();
    if (!localMaps.isEmpty()
        && QuestionDatabase.getInstance().countTableRows("TABLE_PENDING_SUBMIT") > 0) {
      for (YQMap bean : localMaps) {
        if (QuestionCountArray.indexOfKey(bean.getId()) == -1
            || bean.getUnlockedLevelCount() > QuestionCountArray.get(bean.getId())) {
          // Pending local progress is ahead of the server list; keep the local maps.
          return localMaps;
        }
      }
    }
    // Otherwise the list returned by getMyMaps is emptied and refilled with the server maps, then
    // returned.
    localMaps.clear();
    localMaps.addAll(mapListModelBeans);
    return localMaps;
  }

  /**
   * Writing 0 overrides the count that userErrorCount stores after a positive remote result.
   */
  public void clearMapUserErrorCountById(int mapId) {
    QuestionDatabase.getInstance().saveLastUserErrorCount(mapId, 0);
  }

  /**
   * Local data is purged only after the server confirms the delete. On failure nothing local is
   * touched and only the error is passed on.
   */
  @Override
  public void deleteMap(final int mapId, final DeleteUserMapCallback callback) {
    mMapRemoteDataSource.deleteMap(mapId, new DeleteUserMapCallback() {
      @Override
      public void onSuccess() {
        // Clears every per-map store, including entries, groups, favorites, last-learned,
        // error-library choice, session progress and exams, before the caller learns of success.
        QuestionDatabase.getInstance().deleteMapFully(mapId);
        EntryCache.getInstance().deleteEntries(mapId);
        EntryCache.getInstance().deleteEntryGroups(mapId);
        EntryCache.getInstance().deleteFavoriteGroups(mapId);
        EntryCache.getInstance().deleteLastLearned(mapId);
        QuestionDatabase.getInstance().deleteErrorLibraryChoice(mapId);
        MissionSession.getInstance().removeMapProgress(mapId);
        new ExamDao().deleteByMapId(mapId);
        callback.onSuccess();
      }

      @Override
      public void onFailure(ApiError error) {
        callback.onFailure(error);
      }
    });
  }

  /**
   * Remote only. Both outcomes are forwarded unchanged, and no local state is updated.
   */
  @Override
  public void getMineUserMaps(final JSONArray ids, final LoadUserMapsCallback callback) {
    mMapRemoteDataSource.getMineUserMaps(ids, new LoadUserMapsCallback() {
      @Override
      public void onUserMapsLoaded(List<YQMap> mapListModelBeans) {
        callback.onUserMapsLoaded(mapListModelBeans);
      }

      @Override
      public void onDataNotAvailable(ApiError error) {
        callback.onDataNotAvailable(error);
      }
    });
  }

  @Override
  public void getNewMapRelateAd(int mapId, int category, int tag, int level,
      MapRelateAdCallback callback) {
    mMapRemoteDataSource.getNewMapRelateAd(mapId, category, tag, level, callback);
  }

  /**
   * On success the tab for exam and testType is always cleared first. If the model or its map list
   * is null, the tab stays empty and the model is passed through as received.
   */
  @Override
  public void getPlanBUserMaps(String exam, String testType,
      LoadUserMapsModelCallback callback) {
    mMapRemoteDataSource.getPlanBUserMaps(exam, testType, new LoadUserMapsModelCallback() {
      @Override
      public void onUserMapsLoaded(YQUserMapsModel UserMapsModel) {
        YQUserMaps.getInstance().clearTabMaps(exam, testType);
        if (UserMapsModel != null && UserMapsModel.getMaps() != null) {
          for (YQMap bean : UserMapsModel.getMaps()) {
            YQUserMaps.getInstance().addMap(bean, false);
          }
          // Replaces the server's list with the merged in-memory list for this tab, so the caller
          // sees what YQUserMaps now holds.
          UserMapsModel.setMaps(YQUserMaps.getInstance().getMyMapsByExam(exam, testType));
        }
        callback.onUserMapsLoaded(UserMapsModel);
        // Runs after the callback, so the caller may see the updated memory list before it is
        // persisted.
        YQUserMaps.getInstance().writeMapListToCache();
      }

      @Override
      public void onDataNotAvailable(ApiError error) {
        callback.onDataNotAvailable(error);
      }
    });
  }

  /**
   * When online, the whole in-memory list is cleared, not one tab, and rebuilt from the server
   * result. When offline, the caller's callback goes straight to the local source, and YQUserMaps
   * is neither cleared nor written.
   */
  @Override
  public void getUserMaps(final LoadUserMapsCallback callback) {
    if (NetworkHelper.isNetworkAvailable()) {
      mMapRemoteDataSource.getUserMaps(new LoadUserMapsCallback() {
        @Override
        public void onUserMapsLoaded(List<YQMap> mapListModelBeans) {
          YQUserMaps.getInstance().clearMaps();
          for (YQMap bean : mapListModelBeans) {
            YQUserMaps.getInstance().addMap(bean, false);
          }
          callback.onUserMapsLoaded(YQUserMaps.getInstance().getMyMaps());
          YQUserMaps.getInstance().writeMapListToCache();
        }

        @Override
        public void onDataNotAvailable(ApiError error) {
          callback.onDataNotAvailable(error);
        }
      });
    } else {
      mMapLocalDataSource.getUserMaps(callback);
    }
  }

  /**
   * Chooses the source by network state alone. A remote failure is not retried locally.
   */
  @Override
  public void getUserMapsById(YQMap map, GetUserMapsByIdCallback callback) {
    if (NetworkHelper.isNetworkAvailable()) {
      mMapRemoteDataSource.getUserMapsById(map, callback);
    } else {
      mMapLocalDataSource.getUserMapsById(map, callback);
    }
  }

  /**
   * Always remote, with no network check. Unlike the getUserMaps(exam, type) overloads, it
   * refreshes the tab in memory but never writes the list cache.
   */
  public void getUserMapsOnline(final String exam, final String type,
      final LoadUserMapsCallback callback) {
    mMapRemoteDataSource.getUserMaps(exam, type, new LoadUserMapsCallback() {
      @Override
      public void onUserMapsLoaded(List<YQMap> mapListModelBeans) {
        //删除内存列表
        YQUserMaps.getInstance().clearTabMaps(exam, type);
        for (YQMap bean : mapListModelBeans) {
          YQUserMaps.getInstance().addMap(bean, false);
        }

        callback.onUserMapsLoaded(YQUserMaps.getInstance().getMyMapsByExam(exam, type));
      }

      @Override
      public void onDataNotAvailable(ApiError error) {
        callback.onDataNotAvailable(error);
      }
    });

  }

  @Override
  public void getVouchMapLists(ArrayList<Integer> mapIds, LoadUserMapsCallback callback) {
    mMapRemoteDataSource.getVouchMapLists(mapIds, callback);
  }

  @Override
  public void mapAiList(String exam, String type, MapAiListCallback callback) {
    mMapRemoteDataSource.mapAiList(exam, type, callback);
  }

  @Override
  public void mapGuide(String exam, String type, GetMapGuideCallback callback) {
    mMapRemoteDataSource.mapGuide(exam, type, callback);
  }

  @Override
  public void mapLists(String exam, String type, int examStatus, boolean force,
      LoadMapListsCallback callback) {
    mMapRemoteDataSource.mapLists(exam, type, examStatus, force, callback);
  }

  @Override
  public void mapQuery(YQMap map, GetMapQueryCallback callback) {
    if (NetworkHelper.isNetworkAvailable()) {
      mMapRemoteDataSource.mapQuery(map, callback);
    } else {
      mMapLocalDataSource.mapQuery(map, callback);
    }
  }

  @Override
  public void mapQueryById(int map, GetMapQueryIdCallback callback) {
    if (NetworkHelper.isNetworkAvailable()) {
      mMapRemoteDataSource.mapQueryById(map, callback);
    } else {
      mMapLocalDataSource.mapQueryById(map, callback);
    }
  }

  @Override
  public void mapQueryByIds(List<Integer> mapIds, GetMapQueryByIdsCallback callback) {
    mMapRemoteDataSource.mapQueryByIds(mapIds, callback);
  }

  /**
   * Persists the refreshed questions and their stats, then stores the server time as the mission's
   * update time, and only then notifies the caller.
   */
  @Override
  public void mapRefresh(final int mapId, final GetMapRefreshCallback callback) {
    mMapRemoteDataSource.mapRefresh(mapId, new GetMapRefreshCallback() {
      @Override
      public void onMapRefreshLoaded(YQMapRefreshModel mapRefreshModel) {
        // Only the first map in the response is used. An empty list makes get(0) throw inside the
        // callback.
        YQMapRefreshModel.MapBean map = mapRefreshModel.getMap().get(0);
        JSONArray questions = null;
        JSONArray relations = null;
        try {
          // Gson output is parsed back into org.json arrays because the DAO methods take
          // JSONArray. If parsing fails, the variables keep null and are still passed to both save
          // calls.
          questions = new JSONArray(YQGsonUtils.toJson(map.getQuestions()));
          relations = new JSONArray(YQGsonUtils.toJson(map.getQuestionStats()));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        QuestionDao.getInstance().saveQuestionBatch(questions);
        QuestionDao.getInstance().syncRelationStates(relations, mapId);
        QuestionDatabase.getInstance().saveMissionUpdateTime(mapId, mapRefreshModel.getTime());
        callback.onMapRefreshLoaded(mapRefreshModel);
      }

      @Override
      public void onDataNotAvailable(ApiError error) {
        callback.onDataNotAvailable(error);
      }
    });
  }

  @Override
  public void mapRelatedAd(int mapId, int category, int tag, GetMapRelatedAdCallback callback) {
    mMapRemoteDataSource.mapRelatedAd(mapId, category, tag, callback);
  }

  /**
   * The used report goes to one source by network state. The "new" flag is then cleared both on
   * the object and in QuestionDatabase, whichever source was used.
   */
  @Override
  public void mapUsed(YQMap map) {
    if (NetworkHelper.isNetworkAvailable()) {
      mMapRemoteDataSource.mapUsed(map);
    } else {
      mMapLocalDataSource.mapUsed(map);
    }

    map.setNew(false);
    QuestionDatabase queryHelper = QuestionDatabase.getInstance();
    queryHelper.markMapNotNew(map.getId());
  }

  @Override
  public void mapUserLevelFeedback(int mapId, int category, int tag, String des,
      int level, RecitePlanTaskEvaluateCallback callback) {
    mMapRemoteDataSource.mapUserLevelFeedback(mapId, category, tag, des, level, callback);
  }

  @Override
  public void pdfList(int mapId, PdfListCallback callback) {
    mMapRemoteDataSource.pdfList(mapId, callback);
  }

  @Override
  public void productRecentPayment(GetMapRecentPaymentCallback callback) {
    mMapRemoteDataSource.productRecentPayment(callback);
  }

  /**
   * Clears the static reference even though it is called on an instance. The next getInstance call
   * builds a fresh repository with whatever sources it is given.
   */
  public void reset() {
    INSTANCE = null;
  }

  /**
   * On remote success the map is flagged as added and inserted into YQUserMaps with true as the
   * second argument, where the list loaders pass false.
   */
  @Override
  public void userAddMap(final YQMap map, final GetUserAddMapCallback callback) {
    mMapRemoteDataSource.userAddMap(map, new GetUserAddMapCallback() {
      @Override
      public void onSuccess() {
        map.setAdd(true);
        YQUserMaps.getInstance().addMap(map, true);
        callback.onSuccess();
      }

      @Override
      public void onFailure(ApiError error) {
        callback.onFailure(error);
      }
    });
  }

  /**
   * Same flow as userAddMap, with the extra type passed only to the remote call.
   */
  @Override
  public void userAddMapByVip(final YQMap map, int type,
      final GetUserAddMapCallback callback) {
    mMapRemoteDataSource.userAddMapByVip(map, type, new GetUserAddMapCallback() {
      @Override
      public void onSuccess() {
        map.setAdd(true);
        YQUserMaps.getInstance().addMap(map, true);
        callback.onSuccess();
      }

      @Override
      public void onFailure(ApiError error) {
        callback.onFailure(error);
      }
    });
  }

  @Override
  public void userCheckExistMaps(String exam, String testType,
      CheckExistMapsCallback callback) {
    mMapRemoteDataSource.userCheckExistMaps(exam, testType, callback);
  }

  @Override
  public void userCheckNewMaps(String exam, String testType, long lastClickTime,
      int examStatus, CheckNewMapsCallback callback) {
    mMapRemoteDataSource.userCheckNewMaps(exam, testType, lastClickTime, examStatus, callback);
  }

  @Override
  public void userDeleteMapSubmitLogScene(int mapId, int sceneId,
      DeleteUserMapCallback callback) {
    mMapRemoteDataSource.userDeleteMapSubmitLogScene(mapId, sceneId, callback);
  }

  /**
   * Reads the local count first, then asks the server. A local failure ends the call without any
   * remote request.
   */
  @Override
  public void userErrorCount(final YQMap map, final GetUserErrorCountCallback callback) {
    mMapLocalDataSource.userErrorCount(map, new GetUserErrorCountCallback() {
      @Override
      public void onUserErrorCount(YQMapUserErrorCountModel local) {
        mMapRemoteDataSource.userErrorCount(map, new GetUserErrorCountCallback() {
          @Override
          public void onUserErrorCount(YQMapUserErrorCountModel errCountModel) {
            // The update time is saved on every remote success, even when the count is 0.
            QuestionDatabase.getInstance().saveUserErrorCountUpdateTime(map.getId());
            // A positive remote count is stored and returned. Otherwise the local count is used if
            // positive, else an empty model. Example: remote 0 and local 5 returns the local model
            // with 5, and nothing is saved.
            if (errCountModel.getCount() > 0) {
              QuestionDatabase.getInstance().saveLastUserErrorCount(map.getId(), errCountModel.getCount());
              callback.onUserErrorCount(errCountModel);
            } else {
              // 单元错题为空时，使用本地的错题数
              if (local.getCount() > 0) {
                callback.onUserErrorCount(local);
              } else {
                callback.onUserErrorCount(new YQMapUserErrorCountModel());
              }
            }
          }

          @Override
          public void onDataNotAvailable(ApiError error) {
            callback.onDataNotAvailable(error);
          }
        });
      }

      @Override
      public void onDataNotAvailable(ApiError error) {
        callback.onDataNotAvailable(error);
      }
    });

  }

  @Override
  public void userGetImmerseExerciseProgress(int mapId,
      QuestionBankProgressCallback callback) {
    mMapRemoteDataSource.userGetImmerseExerciseProgress(mapId, callback);
  }

  @Override
  public void userMapRank(int mapId, GetMapRankCallback callback) {
    mMapRemoteDataSource.userMapRank(mapId, callback);
  }

  @Override
  public void userMyFavoriteLists(int mapId, QuestionBrushCollectCallback callback) {
    mMapRemoteDataSource.userMyFavoriteLists(mapId, callback);
  }

  @Override
  public void userReciteMapProgress(int mapId, RecitePlanProgressCallback callback) {
    mMapRemoteDataSource.userReciteMapProgress(mapId, callback);
  }

  @Override
  public void userReciteSummary(String mapId, ReciteSummaryCallback callback) {
    mMapRemoteDataSource.userReciteSummary(mapId, callback);
  }

  @Override
  public void userRecitedLists(int mapId, ReciteSummaryCallback callback) {
    mMapRemoteDataSource.userRecitedLists(mapId, callback);
  }

  /**
   * Wraps the callback only to forward onSuccess and onFailure unchanged.
   */
  @Override
  public void userSetTopTime(int mapId, long timestamp, final YQResponseCallback callback) {
    mMapRemoteDataSource.userSetTopTime(mapId, timestamp, new YQResponseCallback() {
      @Override
      public void onFailure(ApiError error) {
        callback.onFailure(error);
      }

      @Override
      public void onSuccess() {
        callback.onSuccess();

      }
    });
  }

  @Override
  public void userUpdateSortTime(int mapId, boolean isTrial, TrialStatusMapCallback callback) {
    mMapRemoteDataSource.userUpdateSortTime(mapId, isTrial, callback);
  }

  /**
   * Online, this rebuilds only this exam and testType tab from the server, returns the tab's
   * merged list, then writes the cache. Offline, the local source answers with the caller's
   * callback and memory is left untouched.
   */
  @Override
  public void getUserMaps(final String exam, final String testType,
      final LoadUserMapsCallback callback) {
    if (NetworkHelper.isNetworkAvailable()) {
      mMapRemoteDataSource.getUserMaps(exam, testType, new LoadUserMapsCallback() {
        @Override
        public void onUserMapsLoaded(List<YQMap> mapListModelBeans) {
          //删除内存列表
          YQUserMaps.getInstance().clearTabMaps(exam, testType);
          for (YQMap bean : mapListModelBeans) {
            YQUserMaps.getInstance().addMap(bean, false);
          }
          callback.onUserMapsLoaded(YQUserMaps.getInstance().getMyMapsByExam(exam, testType));
          YQUserMaps.getInstance().writeMapListToCache();
        }

        @Override
        public void onDataNotAvailable(ApiError error) {
          callback.onDataNotAvailable(error);
        }
      });
    } else {
      mMapLocalDataSource.getUserMaps(exam, testType, callback);
    }

  }

  /**
   * int-id overload of mapQuery with the same network-based choice of source.
   */
  @Override
  public void mapQuery(int map, GetMapQueryCallback callback) {
    if (NetworkHelper.isNetworkAvailable()) {
      mMapRemoteDataSource.mapQuery(map, callback);
    } else {
      mMapLocalDataSource.mapQuery(map, callback);
    }
  }

  /**
   * The remote source is called with a plain LoadUserMapsCallback that feeds the
   * LoadUserMapsAndReciteCallback, while offline the caller's callback is handed directly to the
   * local source.
   */
  @Override
  public void getUserMaps(final String exam, final String type,
      final LoadUserMapsAndReciteCallback callback) {
    if (NetworkHelper.isNetworkAvailable()) {
      mMapRemoteDataSource.getUserMaps(exam, type, new LoadUserMapsCallback() {
        @Override
        public void onDataNotAvailable(ApiError error) {
          callback.onDataNotAvailable(error);
        }

        @Override
        public void onUserMapsLoaded(List<YQMap> mapListModelBeans) {
          //删除内存列表
          YQUserMaps.getInstance().clearTabMaps(exam, type);
          for (YQMap bean : mapListModelBeans) {
            YQUserMaps.getInstance().addMap(bean, false);
          }
          callback.onUserMapsLoaded(YQUserMaps.getInstance().getMyMapsByExam(exam, type));
          YQUserMaps.getInstance().writeMapListToCache();
        }
      });
    } else {
      mMapLocalDataSource.getUserMaps(exam, type, callback);
    }
  }

  /**
   * Adds the returned maps without clearing any tab first, so existing maps stay in memory.
   * getMaps() is iterated without a null check.
   */
  @Override
  public void getUserMaps(ArrayList<Integer> ids, LoadUserMapsModelCallback callback) {
    mMapRemoteDataSource.getUserMaps(ids, new LoadUserMapsModelCallback() {
      @Override
      public void onUserMapsLoaded(YQUserMapsModel UserMapsModel) {
        for (YQMap bean : UserMapsModel.getMaps()) {
          YQUserMaps.getInstance().addMap(bean, false);
        }
        callback.onUserMapsLoaded(UserMapsModel);
        // The cache is written after the caller's callback, as in the other list loaders.
        YQUserMaps.getInstance().writeMapListToCache();
      }

      @Override
      public void onDataNotAvailable(ApiError error) {
        callback.onDataNotAvailable(error);
      }
    });
  }
}
