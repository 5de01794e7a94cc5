/*
 * Declares the asynchronous contract for reading and updating a map's entries, entry groups,
 * learnt state and favorites. Every method returns void and delivers its outcome only through a
 * callback. Reads use a nested callback that pairs a loaded method with
 * onDataNotAvailable(ApiError), and the two writes report through the shared YQResponseCallback.
 */
package com.zalravia.logicprocessor.model.mission;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.api.YQEntryListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapEntryGroupsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserFavoriteEntriesModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLearntEntriesModel;

import app.core2.error.ApiError;

import java.util.List;

public interface YQMapEntryDataSource {

    interface GetEntryListCallback {
        void onEntryListLoaded(YQEntryListsModel entryListsModel);

        void onDataNotAvailable(ApiError error);
    }

    void entryLists(int mapId, int groupId, int learnt, int favorite, GetEntryListCallback callback);

    interface GetLearntEntriesCallback {
        void onLearntEntriesLoaded(YQUserLearntEntriesModel learntEntriesModel);

        void onDataNotAvailable(ApiError error);
    }

    /**
     * Replies through GetLearntEntriesCallback, the same callback type that userEntries uses.
     */
    void entryQuery(int mapId, List<Integer> entryIds, GetLearntEntriesCallback callback);

    interface GetFavoriteEntriesCallback {
        void onFavoriteEntriesLoaded(YQUserFavoriteEntriesModel model);

        void onDataNotAvailable(ApiError error);
    }

    void getFavoriteEntries(int mapId, String type, GetFavoriteEntriesCallback callback);

    /**
     * Carries the same model type as GetFavoriteEntriesCallback but has a different method name,
     * so one object can implement both interfaces without a clash.
     */
    interface GetFavoriteGroupEntriesCallback {
        void onFavoriteGroupEntriesLoaded(YQUserFavoriteEntriesModel model);

        void onDataNotAvailable(ApiError error);
    }

    void getFavoriteEntryGroup(int mapId, int favorite, GetFavoriteGroupEntriesCallback callback);

    /**
     * Unlike getFavoriteEntryGroup, this reports its result through GetFavoriteEntriesCallback.
     */
    void getFavoriteEntryLists(int mapId, int groupId, int favorite, GetFavoriteEntriesCallback callback);

    interface GetEntryGroupCallback {
        void onEntryGroupLoaded(YQMapEntryGroupsModel model);

        void onDataNotAvailable(ApiError error);
    }

    void mapEntryGroups(int mapId, int learnt, int favorite, GetEntryGroupCallback callback);

    /**
     * Takes the whole YQEntry rather than an id, so an implementation can read its group, id and
     * current flags.
     */
    void setEntryFavorite(int mapId, YQEntry entry, boolean isFavorite, YQResponseCallback callback);

    void userEntries(int mapId, String type, GetLearntEntriesCallback callback);

    void userUpdateEntries(int mapId, YQEntry entry, boolean isLearnt, YQResponseCallback callback);
}
