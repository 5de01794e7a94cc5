/*
 * Serves map entry lists, entry groups, favorite entries and learnt entries from the local
 * EntryCache, and records favorite and learnt changes there as pending updates. Each read method
 * builds one response model inside a FlowableOnSubscribe. It hands that to the shared
 * YQLocalDataSourceHelper.executeRead, paired with a YQBaseSubscriber that forwards onSuccess or
 * onFailure to the caller's callback. The two write methods skip the helper, store the change in
 * the cache directly and report success at once. One instance is shared through getInstance.
 */
package com.zalravia.logicprocessor.model.mission.local;

import com.zalravia.logicprocessor.model.YQBaseSubscriber;
import com.zalravia.logicprocessor.model.YQLocalDataSourceHelper;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;
import com.zalravia.logicprocessor.model.mission.YQMapEntryDataSource;
import com.zalravia.logicprocessor.model.mission.api.YQEntryListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapEntryGroupsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserFavoriteEntriesModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLearntEntriesModel;

import app.cache.EntryCache;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class YQMapEntryLocalDataSource implements YQMapEntryDataSource {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance across threads.
     */
    private static volatile YQMapEntryLocalDataSource INSTANCE;

    /**
     * Set once in the private constructor, but the read and write methods fetch
     * EntryCache.getInstance() again instead of using this field.
     */
    private EntryCache entryDAO;
    /**
     * Runs every read below; each read passes it a producer that emits one model and a subscriber
     * that forwards the outcome.
     */
    private YQLocalDataSourceHelper localDataSourceHelper;

    /**
     * The outer null check avoids taking the lock once the instance exists; the inner check under
     * the class lock stops two threads that both saw null from each creating an instance.
     */
    public static YQMapEntryLocalDataSource getInstance() {

        if (INSTANCE == null) {
            synchronized (YQMapEntryLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YQMapEntryLocalDataSource();
                }
            }
        }
        return INSTANCE;
    }

    private YQMapEntryLocalDataSource() {
        entryDAO = EntryCache.getInstance();
        localDataSourceHelper = YQLocalDataSourceHelper.getInstance();
    }

    @Override
    public void entryLists(final int mapId, final int groupId, final int learnt, int favorite, final GetEntryListCallback callback) {
        // Only mapId and groupId reach the cache query; the learnt and favorite arguments don't
        // change the result.
        localDataSourceHelper.executeRead(new FlowableOnSubscribe<YQEntryListsModel>() {
            @Override
            public void subscribe(FlowableEmitter<YQEntryListsModel> emitter) {
                YQEntryListsModel ret = new YQEntryListsModel();
                ret.setEntries(EntryCache.getInstance().getGroupEntries(mapId, groupId));
                // Emits exactly one model; the subscriber's onSuccess then passes it to
                // onEntryListLoaded, and a failure goes to onDataNotAvailable instead.
                emitter.onNext(ret);
            }
        }, new YQBaseSubscriber<YQEntryListsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQEntryListsModel response) {
                // Emit the load data
                callback.onEntryListLoaded(response);
            }
        });
    }

    @Override
    public void getFavoriteEntries(final int mapId, String type, final GetFavoriteEntriesCallback callback) {
        localDataSourceHelper.executeRead(new FlowableOnSubscribe<YQUserFavoriteEntriesModel>() {
            @Override
            public void subscribe(FlowableEmitter<YQUserFavoriteEntriesModel> emitter) {
                YQUserFavoriteEntriesModel ret = new YQUserFavoriteEntriesModel();
                // Queried with group 0 and the flag true; the returned list is then extended in
                // place, so the model holds the queried entries followed by their parent entries.
                ArrayList<YQEntry> entries = EntryCache.getInstance().getGroupEntriesFiltered(mapId, 0, true);
                // Collects distinct parent ids in first-seen order; e.g. entries whose parents are
                // 7, 7 and 9 yield [7, 9], so two parent entries are appended and a three-item
                // list grows to five.
                List<Integer> groupIds = new ArrayList<>();
                for (YQEntry entry : entries) {
                    if (!groupIds.contains(entry.getParentId())) {
                        groupIds.add(entry.getParentId());
                    }
                }
                // Also add the parent entry of each favorite entry
                for (int gid : groupIds) {
                    // Parents are looked up with group 0, matching the group used in the query
                    // above.
                    YQEntry e = EntryCache.getInstance().getEntry(mapId, 0, gid);
                    entries.add(e);
                }
                ret.setEntries(entries);
                emitter.onNext(ret);
            }
        }, new YQBaseSubscriber<YQUserFavoriteEntriesModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQUserFavoriteEntriesModel response) {
                // Emit the load data
                callback.onFavoriteEntriesLoaded(response);
            }
        });
    }

    @Override
    public void getFavoriteEntryGroup(final int mapId, final int favorite, final GetFavoriteGroupEntriesCallback callback) {
        localDataSourceHelper.executeRead(new FlowableOnSubscribe<YQUserFavoriteEntriesModel>() {
            @Override
            public void subscribe(FlowableEmitter<YQUserFavoriteEntriesModel> emitter) {
                // Returns getFavoriteGroups for the map; the favorite argument plays no part in
                // the lookup.
                ArrayList<YQEntryGroup> groups = EntryCache.getInstance().getFavoriteGroups(mapId);
                YQUserFavoriteEntriesModel ret = new YQUserFavoriteEntriesModel();
                ret.setEntryGroups(groups);
                emitter.onNext(ret);
            }
        }, new YQBaseSubscriber<YQUserFavoriteEntriesModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQUserFavoriteEntriesModel response) {
                // Emit the load data
                callback.onFavoriteGroupEntriesLoaded(response);
            }
        });
    }

    @Override
    public void getFavoriteEntryLists(final int mapId, final int groupId, int favorite, final GetFavoriteEntriesCallback callback) {
        localDataSourceHelper.executeRead(new FlowableOnSubscribe<YQUserFavoriteEntriesModel>() {
            @Override
            public void subscribe(FlowableEmitter<YQUserFavoriteEntriesModel> emitter) {
                YQUserFavoriteEntriesModel ret = new YQUserFavoriteEntriesModel();
                // Same steps as getFavoriteEntries, but both the query and each parent lookup use
                // groupId instead of 0.
                ArrayList<YQEntry> entries = EntryCache.getInstance().getGroupEntriesFiltered(mapId, groupId, true);
                List<Integer> groupIds = new ArrayList<>();
                for (YQEntry entry : entries) {
                    if (!groupIds.contains(entry.getParentId())) {
                        groupIds.add(entry.getParentId());
                    }
                }
                // Also add the parent entry of each favorite entry
                for (int gid : groupIds) {
                    YQEntry e = EntryCache.getInstance().getEntry(mapId, groupId, gid);
                    entries.add(e);
                }
                ret.setEntries(entries);
                emitter.onNext(ret);
            }
        }, new YQBaseSubscriber<YQUserFavoriteEntriesModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQUserFavoriteEntriesModel response) {
                // Emit the load data
                callback.onFavoriteEntriesLoaded(response);
            }
        });
    }

    @Override
    public void mapEntryGroups(final int mapId, final int learnt, final int favorite, final GetEntryGroupCallback callback) {
        localDataSourceHelper.executeRead(new FlowableOnSubscribe<YQMapEntryGroupsModel>() {
            @Override
            public void subscribe(FlowableEmitter<YQMapEntryGroupsModel> emitter) {
                ArrayList<YQEntryGroup> groups;
                // Any favorite value other than -1 selects favorite groups and ignores learnt;
                // e.g. favorite 0 or 1 gives getFavoriteGroups(mapId), while favorite -1 with
                // learnt 1 gives getEntryGroups(mapId, 1).
                if (favorite != -1) {
                    groups = EntryCache.getInstance().getFavoriteGroups(mapId);
                } else {
                    groups = EntryCache.getInstance().getEntryGroups(mapId, learnt);
                }
                YQMapEntryGroupsModel returnData = new YQMapEntryGroupsModel();
                returnData.setEntryGroups(groups);
                emitter.onNext(returnData);
            }
        }, new YQBaseSubscriber<YQMapEntryGroupsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(YQMapEntryGroupsModel response) {
                // Emit the load data
                callback.onEntryGroupLoaded(response);
            }
        });
    }

    @Override
    public void setEntryFavorite(final int mapId, final YQEntry yqEntry, final boolean isFavorite, final YQResponseCallback callback) {
        // The entry's current learnt flag is saved along with the new favorite flag, so the
        // pending record carries both values. Success is reported synchronously right after the
        // save, without going through executeRead; if the save throws, onSuccess is not reached.
        EntryCache.getInstance().savePendingFavorite(mapId, yqEntry.getGroupId(), yqEntry.getId(), isFavorite, yqEntry.isLearnt());
        callback.onSuccess();
    }

    @Override
    public void userEntries(final int mapId, String type, final GetLearntEntriesCallback callback) {
        localDataSourceHelper.executeRead(new FlowableOnSubscribe<YQUserLearntEntriesModel>() {
            @Override
            public void subscribe(FlowableEmitter<YQUserLearntEntriesModel> emitter) {
                YQUserLearntEntriesModel ret = new YQUserLearntEntriesModel();
                // The same cache call the favorite reads make, with group 0 and the flag false;
                // the result is emitted as is, with no parent entries appended.
                ret.setEntries(EntryCache.getInstance().getGroupEntriesFiltered(mapId, 0, false));
                emitter.onNext(ret);
            }
        }, new YQBaseSubscriber<YQUserLearntEntriesModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onDataNotAvailable(error);
            }

            @Override
            public void onSuccess(final YQUserLearntEntriesModel response) {
                callback.onLearntEntriesLoaded(response);
            }
        });
    }

    @Override
    public void entryQuery(int mapId, List<Integer> entryIds, GetLearntEntriesCallback callback) {

    }

    @Override
    public void userUpdateEntries(final int mapId, final YQEntry yqEntry, final boolean isLearnt, final YQResponseCallback callback) {
        // Mirrors setEntryFavorite: stores the new learnt flag together with the entry's current
        // favorite flag, then calls onSuccess at once on the caller's thread.
        EntryCache.getInstance().savePendingLearnt(mapId, yqEntry.getGroupId(), yqEntry.getId(), isLearnt, yqEntry.isFavorite());
        callback.onSuccess();
    }
}
