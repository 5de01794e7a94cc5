/*
 * Sends the user's word-entry queries and updates for a map to the server, as a lazily created
 * singleton. Every method follows one path. It builds a JSONObject of parameters and turns it into
 * a RequestBody with the current UserSession token through ApiClient.jsonToBodyWithToken. It then
 * calls the matching YQMapApiService endpoint and subscribes a YQBaseObserver that forwards the
 * parsed model or an ApiError to the caller's callback. An int filter of -1 means that field is
 * left out of the request. List queries send a latest_time read from EntryCache, and entryQuery
 * writes its result back into EntryCache before its callback runs.
 */
package com.zalravia.logicprocessor.model.mission.remote;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQMapEntryDataSource;
import com.zalravia.logicprocessor.model.mission.api.YQEntryListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapApiService;
import com.zalravia.logicprocessor.model.mission.api.YQMapEntryGroupsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserFavoriteEntriesModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLearntEntriesModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;
import app.cache.EntryCache;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 词条数据统一管理
 * <p>
 */

public class YQMapEntryRemoteDataSource implements YQMapEntryDataSource {

  /**
   * Set lazily by getInstance and cleared by reset; there is no locking around either.
   */
  private static YQMapEntryRemoteDataSource INSTANCE = null;

  // Prevent direct instantiation.
  private YQMapEntryRemoteDataSource() {
  }

  /**
   * Fetches favourite entry groups for a map. An isFavorite of -1 sends only map_id; any other
   * value is sent as is_favorite. For example, map 5 with isFavorite 1 sends
   * {"map_id":5,"is_favorite":1}.
   */
  @Override
  public void getFavoriteEntryGroup(int mapId, int isFavorite, final GetFavoriteGroupEntriesCallback callback) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("map_id", mapId);
      if (isFavorite != -1) {
        jsonObject.put("is_favorite", isFavorite);
      }

      // The token is read from UserSession at call time, so each request carries whatever session
      // is current when the method runs.
      RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

      ApiClient.getInstance().subscribeWith(
          apiService.getFavoriteEntryGroups(requestBody),
          new YQBaseObserver<YQUserFavoriteEntriesModel>() {

            @Override
            public void onFailure(ApiError error) {
              callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQUserFavoriteEntriesModel runtimeData) {
              callback.onFavoriteGroupEntriesLoaded(runtimeData);
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike the group calls, this method has no -1 filter: map_id and type are always put. A null
   * type still ends up absent, because JSONObject.put with a null value removes the key.
   */
  @Override
  public void getFavoriteEntries(int mapId, String type, final GetFavoriteEntriesCallback callback) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("map_id", mapId);
      jsonObject.put("type", type);

      RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

      ApiClient.getInstance().subscribeWith(
          apiService.getUserFavoriteEntries(requestBody),
          new YQBaseObserver<YQUserFavoriteEntriesModel>() {
            @Override
            public void onFailure(ApiError error) {
              callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQUserFavoriteEntriesModel runtimeData) {
              callback.onFavoriteEntriesLoaded(runtimeData);
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Requests the user's learnt entries through the userEntries endpoint, with the same map_id and
   * type body as getFavoriteEntries.
   */
  @Override
  public void userEntries(int mapId, String type, final GetLearntEntriesCallback callback) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("map_id", mapId);
      jsonObject.put("type", type);
      RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

      ApiClient.getInstance().subscribeWith(
          apiService.userEntries(requestBody),
          new YQBaseObserver<YQUserLearntEntriesModel>() {
            @Override
            public void onFailure(ApiError error) {
              callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQUserLearntEntriesModel runtimeData) {
              callback.onLearntEntriesLoaded(runtimeData);
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void getFavoriteEntryLists(int mapId, int groupId, int isFavorite, final GetFavoriteEntriesCallback callback) {

    try {
      long latestTime;
      // latest_time comes from a different EntryCache timestamp depending on the filter. When
      // isFavorite is set (not -1), it is the favourite-group time for this map and group;
      // otherwise it is the plain entry-group time. For example, isFavorite 0 reads
      // getFavoriteGroupTime and -1 reads getEntryGroupTime, so the server gets the time that
      // matches the chosen filter.
      if (isFavorite != -1) {
        latestTime = EntryCache.getInstance().getFavoriteGroupTime(mapId, groupId);
      } else {
        latestTime = EntryCache.getInstance().getEntryGroupTime(mapId, groupId);
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("map_id", mapId);
      jsonObject.put("group_id", groupId);
      jsonObject.put("latest_time", latestTime);
      if (isFavorite != -1) {
        jsonObject.put("is_favorite", isFavorite);
      }

      RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

      ApiClient.getInstance().subscribeWith(
          apiService.getFavoriteEntryLists(requestBody),
          new YQBaseObserver<YQUserFavoriteEntriesModel>() {

            @Override
            public void onFailure(ApiError error) {
              callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQUserFavoriteEntriesModel runtimeData) {
              callback.onFavoriteEntriesLoaded(runtimeData);
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Fetches runtime data for specific entries. Unlike the other queries, it stores the result in
   * EntryCache before handing the response on.
   */
  @Override
  public void entryQuery(final int mapId, List<Integer> entryIds, final GetLearntEntriesCallback callback) {
    try {
      JSONObject jsonObject = new JSONObject();
      JSONArray jsonArray = new JSONArray();
      // Each id becomes one element of entry_ids, and an empty list sends an empty array. A null
      // list throws in the for-each, which the outer catch of Exception handles, so no request is
      // made and no callback fires.
      for (Integer entryId : entryIds) {
        jsonArray.put(entryId);
      }
      jsonObject.put("entry_ids", jsonArray);
      jsonObject.put("map_id", mapId);
      RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
      ApiClient.getInstance().subscribeWith(
          apiService.entryQuery(requestBody),
          new YQBaseObserver<YQUserLearntEntriesModel>() {
            @Override
            public void onSuccess(YQUserLearntEntriesModel responseBody) {
              try {
                // The Gson-backed entry data is serialised to JSON text and re-parsed as an
                // org.json JSONArray, because applyEntriesArray takes that type.
                String jsonEntryRuntimeData = YQGsonUtils.toJson(responseBody.getEntryDatas());
                JSONArray entryRuntimeArray = new JSONArray(jsonEntryRuntimeData);
                // The cache is updated before the callback, so a listener that reads EntryCache
                // already sees the new entry data.
                EntryCache.getInstance().applyEntriesArray(entryRuntimeArray, mapId);
              } catch (JSONException e) {
                e.printStackTrace();
              }
              // Reached even when the conversion above throws JSONException, so the caller
              // receives the response whether or not the cache was updated.
              callback.onLearntEntriesLoaded(responseBody);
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

  /**
   * Uses the same latest_time choice as getFavoriteEntryLists and adds an optional is_learnt
   * filter. For example, mapId 5, groupId 2, isLearnt 1 and isFavorite -1 send map_id 5, group_id
   * 2, latest_time from getEntryGroupTime(5, 2) and is_learnt 1, with no is_favorite.
   */
  @Override
  public void entryLists(final int mapId, final int groupId, int isLearnt, int isFavorite, final GetEntryListCallback callback) {
    try {
      long latestTime;
      if (isFavorite != -1) {
        latestTime = EntryCache.getInstance().getFavoriteGroupTime(mapId, groupId);
      } else {
        latestTime = EntryCache.getInstance().getEntryGroupTime(mapId, groupId);
      }

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("map_id", mapId);
      jsonObject.put("group_id", groupId);
      jsonObject.put("latest_time", latestTime);

      if (isLearnt != -1) {
        jsonObject.put("is_learnt", isLearnt);
      }
      if (isFavorite != -1) {
        jsonObject.put("is_favorite", isFavorite);
      }

      RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

      ApiClient.getInstance().subscribeWith(
          apiService.entryLists(requestBody),
          new YQBaseObserver<YQEntryListsModel>() {

            @Override
            public void onFailure(ApiError error) {
              callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQEntryListsModel runtimeData) {
              callback.onEntryListLoaded(runtimeData);
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Group-level counterpart of entryLists: it sends map_id and the optional filters only, with no
   * group_id or latest_time.
   */
  @Override
  public void mapEntryGroups(int mapId, int isLearnt, int isFavorite, final GetEntryGroupCallback callback) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("map_id", mapId);

      if (isFavorite != -1) {
        jsonObject.put("is_favorite", isFavorite);
      }

      if (isLearnt != -1) {
        jsonObject.put("is_learnt", isLearnt);
      }

      RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());

      ApiClient.getInstance().subscribeWith(
          apiService.mapEntryGroups(requestBody),
          new YQBaseObserver<YQMapEntryGroupsModel>() {

            @Override
            public void onFailure(ApiError error) {
              callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQMapEntryGroupsModel runtimeData) {
              callback.onEntryGroupLoaded(runtimeData);
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the instance on first use. After reset, the next call builds a new instance, and that
   * instance creates its own apiService.
   */
  public static YQMapEntryRemoteDataSource getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new YQMapEntryRemoteDataSource();
    }
    return INSTANCE;
  }

  /**
   * Instance field initialisers run during construction wherever they appear in the class, so
   * apiService is set before any method above can be called on an instance.
   */
  private YQMapApiService apiService = ApiClient.getInstance().createService(YQMapApiService.class);

  /**
   * Sets or clears an entry's favourite flag. The single entry is wrapped in a one-element
   * user_entries array, and the boolean is sent as 1 or 0. For example, map 3, entry 42 in group 7
   * and true give {"user_entries":[{"map_id":3,"group_id":7,"entry_id":42,"favorite":1}]}.
   */
  @Override
  public void setEntryFavorite(int mapId, YQEntry entry, boolean isFavorite, final YQResponseCallback callback) {
    try {
      JSONObject jsonObject = new JSONObject();
      JSONObject postObject = new JSONObject();
      JSONArray postArray = new JSONArray();

      jsonObject.put("map_id", mapId);
      jsonObject.put("group_id", entry.getGroupId());
      jsonObject.put("entry_id", entry.getId());

      int isFavoriteValue = isFavorite ? 1 : 0;
      jsonObject.put("favorite", isFavoriteValue);

      postArray.put(jsonObject);
      postObject.put("user_entries", postArray);

      RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(postObject, UserSession.getInstance().getToken());

      // The response body is never read; the callback learns only whether the request succeeded or
      // failed.
      ApiClient.getInstance().subscribeWith(
          apiService.userUpdateEntries(requestBody),
          new YQBaseObserver<ResponseBody>() {

            @Override
            public void onFailure(ApiError error) {
              callback.onFailure(error);
            }

            @Override
            public void onSuccess(ResponseBody runtimeData) {
              callback.onSuccess();
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Uses the same endpoint and user_entries envelope as setEntryFavorite but sends learnt instead
   * of favorite, so the two flags go to the server as separate updates for the same entry.
   */
  @Override
  public void userUpdateEntries(int mapId, YQEntry entry, boolean isLearnt, final YQResponseCallback callback) {
    // 提交词条学习状态到后台.

    try {
      JSONObject jsonObject = new JSONObject();
      JSONObject postObject = new JSONObject();
      JSONArray postArray = new JSONArray();

      jsonObject.put("map_id", mapId);
      jsonObject.put("group_id", entry.getGroupId());
      jsonObject.put("entry_id", entry.getId());

      int isLearntValue = isLearnt ? 1 : 0;
      jsonObject.put("learnt", isLearntValue);

      postArray.put(jsonObject);
      postObject.put("user_entries", postArray);

      RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(postObject, UserSession.getInstance().getToken());

      ApiClient.getInstance().subscribeWith(
          apiService.userUpdateEntries(requestBody),
          new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody runtimeData) {
              callback.onSuccess();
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
   * Drops the shared instance so the next getInstance constructs a new one. References already
   * held elsewhere keep using the old object and its apiService.
   */
  public void reset() {
    INSTANCE = null;
  }

}
