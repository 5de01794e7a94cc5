/*
 * Routes each entry operation to a remote or a local data source, choosing at the moment of each
 * call from NetworkHelper.isNetworkAvailable(). When a remote read succeeds, the result is
 * serialized with Gson, reparsed as an org.json JSONArray and written into the EntryCache
 * singleton, sometimes before and sometimes after the caller is notified. Offline reads go to the
 * local source without any cache writes, and a remote failure is passed on rather than retried
 * locally. The two write methods update EntryCache first and then forward to the chosen source.
 * The repository is a process-wide singleton that getInstance creates and reset discards.
 */
package com.zalravia.logicprocessor.model.mission;

import androidx.annotation.NonNull;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.api.YQEntryListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapEntryGroupsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserFavoriteEntriesModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLearntEntriesModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.cache.EntryCache;
import app.core2.error.ApiError;
import app.util.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class YQMapEntryRepository implements YQMapEntryDataSource {

    /**
     * Used only when NetworkHelper reports a connection; its failures are forwarded to the caller
     * and are never retried against the local source.
     */
    private final YQMapEntryDataSource mMapEntryRemoteDataSource;
    /**
     * Used only when no connection is reported; entryQuery never consults it.
     */
    private final YQMapEntryDataSource mMapEntryLocalDataSource;

    /**
     * Keeps the sources given on the first getInstance call; later calls return this object and
     * ignore their arguments until reset clears it.
     */
    private static YQMapEntryRepository INSTANCE = null;

    private YQMapEntryRepository(@NonNull YQMapEntryDataSource mapEntryRemoteDataSource,
                                 @NonNull YQMapEntryDataSource mapEntryLocalDataSource) {
        mMapEntryRemoteDataSource = mapEntryRemoteDataSource;
        mMapEntryLocalDataSource = mapEntryLocalDataSource;
    }

    public static YQMapEntryRepository getInstance(YQMapEntryDataSource remoteDataSource,
                                                   YQMapEntryDataSource localDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new YQMapEntryRepository(remoteDataSource, localDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void entryLists(int mapId, final int groupId, final int learnt, int favorite, final GetEntryListCallback callback) {
        // Connectivity is checked once per call, and a connection lost after this point is not
        // checked again.
        if (NetworkHelper.isNetworkAvailable()) {
            mMapEntryRemoteDataSource.entryLists(mapId, groupId, learnt, favorite, new GetEntryListCallback() {
                @Override
                public void onEntryListLoaded(final YQEntryListsModel entryListsModel) {
                    // Stays null if the Gson output cannot be parsed, and EntryCache then receives
                    // null; the caller is still notified.
                    JSONArray jsonArray = null;
                    try {
                        // Gson turns the entry list into a JSON string, which is reparsed here
                        // because EntryCache takes an org.json JSONArray.
                        String dataString = YQGsonUtils.toJson(entryListsModel.getEntries());
                        jsonArray = new JSONArray(dataString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The remote path stores 0 as the group time, whereas getFavoriteEntryLists
                    // stores the current time in seconds.
                    EntryCache.getInstance().updateEntryGroupTime(mapId, groupId, 0);
                    EntryCache.getInstance().applyEntriesArray(jsonArray, mapId);
                    // initData runs after the cache write, so EntryCache receives the entries as
                    // the server returned them; the local path calls the same initData, so callers
                    // get the same preparation online and offline.
                    entryListsModel.initData(learnt);
                    callback.onEntryListLoaded(entryListsModel);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        } else {
            mMapEntryLocalDataSource.entryLists(mapId, groupId, learnt, favorite, new GetEntryListCallback() {
                @Override
                public void onEntryListLoaded(YQEntryListsModel entryListsModel) {
                    entryListsModel.initData(learnt);
                    callback.onEntryListLoaded(entryListsModel);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    /**
     * Offline, the caller is told at once that no data is available; the local source has none.
     */
    @Override
    public void entryQuery(final int mapId, List<Integer> entryIds, final GetLearntEntriesCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            // The remote result goes straight to the caller, with no filtering or caching.
            mMapEntryRemoteDataSource.entryQuery(mapId, entryIds, callback);
        } else {
            callback.onDataNotAvailable(new ApiError());
        }
    }

    @Override
    public void getFavoriteEntries(final int mapId, String type, final GetFavoriteEntriesCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapEntryRemoteDataSource.getFavoriteEntries(mapId, type, new GetFavoriteEntriesCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }

                @Override
                public void onFavoriteEntriesLoaded(final YQUserFavoriteEntriesModel model) {
                    // Filtering runs before both the callback and the cache write, so neither of
                    // them sees the removed entries.
                    model.filterData();
                    callback.onFavoriteEntriesLoaded(model);
                    // The cache is written only after the caller's callback returns, so it
                    // reflects the model as the caller left it.
                    JSONArray jsonArray = null;
                    try {
                        String dataString = YQGsonUtils.toJson(model.getEntries());
                        jsonArray = new JSONArray(dataString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EntryCache.getInstance().applyEntriesWithContent(jsonArray, mapId);
                }
            });
        } else {
            mMapEntryLocalDataSource.getFavoriteEntries(mapId, type, new GetFavoriteEntriesCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }

                @Override
                public void onFavoriteEntriesLoaded(YQUserFavoriteEntriesModel model) {
                    model.filterData();
                    callback.onFavoriteEntriesLoaded(model);
                }
            });
        }
    }

    @Override
    public void getFavoriteEntryGroup(final int mapId, int favorite, final GetFavoriteGroupEntriesCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapEntryRemoteDataSource.getFavoriteEntryGroup(mapId, favorite, new GetFavoriteGroupEntriesCallback() {
                @Override
                public void onFavoriteGroupEntriesLoaded(final YQUserFavoriteEntriesModel model) {
                    // Serialization and saving share one try block, so a JSONException skips the
                    // cache write, but the caller is still notified.
                    try {
                        String dataString = YQGsonUtils.toJson(model.getEntryGroups());
                        JSONArray jsonArray = new JSONArray(dataString);
                        EntryCache.getInstance().saveFavoriteGroups(jsonArray, mapId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onFavoriteGroupEntriesLoaded(model);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        } else {
            // Offline, the caller's callback is passed through unchanged and nothing is written to
            // the cache.
            mMapEntryLocalDataSource.getFavoriteEntryGroup(mapId, favorite, callback);
        }
    }

    @Override
    public void getFavoriteEntryLists(final int mapId, final int groupId, int favorite, final GetFavoriteEntriesCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapEntryRemoteDataSource.getFavoriteEntryLists(mapId, groupId, favorite, new GetFavoriteEntriesCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }

                @Override
                public void onFavoriteEntriesLoaded(final YQUserFavoriteEntriesModel model) {
                    model.filterData();
                    callback.onFavoriteEntriesLoaded(model);
                    JSONArray jsonArray = null;
                    try {
                        String dataString = YQGsonUtils.toJson(model.getEntries());
                        jsonArray = new JSONArray(dataString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dividing milliseconds by 1000 gives whole seconds; for example, 1234567 ms
                    // becomes 1234 after long division.
                    EntryCache.getInstance().updateFavoriteGroupTime(mapId, groupId, System.currentTimeMillis() / 1000);
                    EntryCache.getInstance().applyEntriesWithContent(jsonArray, mapId);
                }
            });
        } else {
            mMapEntryLocalDataSource.getFavoriteEntryLists(mapId, groupId, favorite, new GetFavoriteEntriesCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }

                @Override
                public void onFavoriteEntriesLoaded(YQUserFavoriteEntriesModel model) {
                    model.filterData();
                    callback.onFavoriteEntriesLoaded(model);
                }
            });
        }
    }

    @Override
    public void mapEntryGroups(final int mapId, final int learnt, int favorite, final GetEntryGroupCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapEntryRemoteDataSource.mapEntryGroups(mapId, learnt, favorite, new GetEntryGroupCallback() {
                @Override
                public void onEntryGroupLoaded(final YQMapEntryGroupsModel model) {
                    try {
                        // toJson and the JSONArray parse run before the delete, so a JSONException
                        // leaves the previously cached groups for this learnt value in place.
                        String dataString = YQGsonUtils.toJson(model.getEntryGroups());
                        JSONArray jsonArray = new JSONArray(dataString);
                        EntryCache.getInstance().deleteGroupsByLearnt(mapId, learnt);
                        EntryCache.getInstance().saveEntryGroups(jsonArray, mapId, learnt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onEntryGroupLoaded(model);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        } else {
            mMapEntryLocalDataSource.mapEntryGroups(mapId, learnt, favorite, callback);
        }
    }

    /**
     * Only the static reference is cleared: the next getInstance builds a new repository with the
     * sources it is given, while callers that still hold this object keep using it.
     */
    public void reset() {
        INSTANCE = null;
    }

    @Override
    public void setEntryFavorite(int mapId, YQEntry entry, boolean isFavorite, YQResponseCallback callback) {
        // The cache changes before the network check and in both branches, so the new state shows
        // locally at once, even offline; this method does not undo it if the call later fails.
        EntryCache.getInstance().setFavorite(mapId, entry.getGroupId(), entry.getId(), isFavorite);
        // The trailing flag is true here and false in userUpdateEntries; the favorite value passed
        // is the new one, and the learnt value is the entry's current state.
        EntryCache.getInstance().updateGroupCounts(mapId, entry.getGroupId(), isFavorite, entry.isLearnt(), true);
        if (NetworkHelper.isNetworkAvailable()) {
            mMapEntryRemoteDataSource.setEntryFavorite(mapId, entry, isFavorite, callback);
        } else {
            mMapEntryLocalDataSource.setEntryFavorite(mapId, entry, isFavorite, callback);
        }
    }

    @Override
    public void userEntries(final int mapId, String type, final GetLearntEntriesCallback callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mMapEntryRemoteDataSource.userEntries(mapId, type, new GetLearntEntriesCallback() {
                @Override
                public void onLearntEntriesLoaded(YQUserLearntEntriesModel learntEntriesModel) {
                    // Folder entries are dropped. The matches are collected into a separate list
                    // first, and then the model's own list is cleared and refilled in place, so
                    // the caller's model holds only non-folder entries.
                    List<YQEntry> filteredList = new ArrayList<>();
                    for (YQEntry entry : learntEntriesModel.getEntries()) {
                        if (!entry.isFolder()) {
                            filteredList.add(entry);
                        }
                    }
                    learntEntriesModel.getEntries().clear();
                    learntEntriesModel.getEntries().addAll(filteredList);

                    try {
                        // Only the non-folder entries are cached, and the cache write happens
                        // before the callback.
                        String dataString = YQGsonUtils.toJson(filteredList);
                        JSONArray jsonArray = new JSONArray(dataString);
                        EntryCache.getInstance().applyEntriesWithContent(jsonArray, mapId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onLearntEntriesLoaded(learntEntriesModel);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    callback.onDataNotAvailable(error);
                }
            });
        } else {
            // Offline, the callback is passed straight through, so folder entries are not filtered
            // on this path.
            mMapEntryLocalDataSource.userEntries(mapId, type, callback);
        }
    }

    @Override
    public void userUpdateEntries(int mapId, YQEntry entry, boolean isLearnt, YQResponseCallback callback) {
        // setLearnt takes an int, so the flag becomes 1 or 0.
        EntryCache.getInstance().setLearnt(mapId, entry.getGroupId(), entry.getId(), isLearnt ? 1 : 0);
        // Pairs the entry's current favorite state with the new learnt value; the trailing false
        // marks this apart from the favorite path.
        EntryCache.getInstance().updateGroupCounts(mapId, entry.getGroupId(), entry.isFavorite(), isLearnt, false);
        if (NetworkHelper.isNetworkAvailable()) {
            mMapEntryRemoteDataSource.userUpdateEntries(mapId, entry, isLearnt, callback);
        } else {
            mMapEntryLocalDataSource.userUpdateEntries(mapId, entry, isLearnt, callback);
        }
    }
}
