/*
 * Declares the asynchronous operations for mission maps and related features: map lists and a
 * user's maps, map queries by id, adding and deleting maps, ads, refresh, rank, error counts,
 * recent payment, PDFs, recite and question bank progress, and level feedback. Most operations
 * take a callback interface declared next to them, with one method for the result and one that
 * receives an ApiError. Several operations share one callback type, and the getUserMaps overloads
 * differ by their parameters and callback type.
 */
package com.zalravia.logicprocessor.model.mission;

import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQPdfListInfo;
import com.zalravia.logicprocessor.model.course.YQMapAiListModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapGuideModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapQueryByIdsModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapRankModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapRefreshModel;
import com.zalravia.logicprocessor.model.mission.api.YQMapUserErrorCountModel;
import com.zalravia.logicprocessor.model.mission.api.YQNewMapsModel;
import com.zalravia.logicprocessor.model.mission.api.YQReciteSummaryModel;

import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public interface YQMapsDataSource {

    interface LoadMapListsCallback {
        void onMapListsLoaded(YQMapListsModel mapListsModel);

        void onDataNotAvailable(ApiError error);
    }

    /**
     * Takes version before plan, while getUserMaps takes plan before version. Both are Strings, so
     * swapped arguments still compile.
     */
    void mapLists(String version, String plan, int student_grade, boolean study_group, LoadMapListsCallback callback);

    interface LoadUserMapsCallback {

        void onUserMapsLoaded(List<YQMap> userMaps);

        void onDataNotAvailable(ApiError error);

    }

    void getUserMaps(String plan, String version, LoadUserMapsCallback callback);

    /**
     * Has the same method shapes as LoadUserMapsCallback but is a separate type, which is what
     * lets the two getUserMaps(plan, version, ...) overloads coexist.
     */
    interface LoadUserMapsAndReciteCallback {

        void onUserMapsLoaded(List<YQMap> userMaps);

        void onDataNotAvailable(ApiError error);

    }

    /**
     * A bare null callback matches both three-argument getUserMaps overloads and does not compile.
     * A typed variable or a cast picks one.
     */
    void getUserMaps(String plan, String version, LoadUserMapsAndReciteCallback callback);

    interface LoadUserMapsModelCallback {

        void onUserMapsLoaded(YQUserMapsModel userMapsModel);

        void onDataNotAvailable(ApiError error);

    }

    /**
     * Returns the whole YQUserMapsModel rather than a list of maps, as getPlanBUserMaps also does.
     */
    void getUserMaps(ArrayList<Integer> mapIds, LoadUserMapsModelCallback callback);


    void getUserMaps(LoadUserMapsCallback callback);

    /**
     * Takes the maps as a raw org.json JSONArray instead of typed ids.
     */
    void getMineUserMaps(JSONArray maps, LoadUserMapsCallback callback);

    void getPlanBUserMaps(String plan, String version, LoadUserMapsModelCallback callback);

    interface GetMapQueryCallback {

        void onMapQueryLoaded(YQMap map);

        void onDataNotAvailable(ApiError error);

    }

    /**
     * The overloads take either a map id or a map object, and both report through
     * GetMapQueryCallback.
     */
    void mapQuery(int mapId, GetMapQueryCallback callback);

    void mapQuery(YQMap map, GetMapQueryCallback callback);

    /**
     * Has the same methods as GetMapQueryCallback but is its own type, so mapQueryById does not
     * accept that callback.
     */
    interface GetMapQueryIdCallback {

        void onMapQueryLoaded(YQMap map);

        void onDataNotAvailable(ApiError error);

    }

    void mapQueryById(int mapId, GetMapQueryIdCallback callback);

    interface GetUserAddMapCallback {

        void onSuccess();

        void onFailure(ApiError error);

    }

    /**
     * Both add operations report only success or an ApiError, with no result object.
     */
    void userAddMap(YQMap map, GetUserAddMapCallback callback);

    void userAddMapByVip(YQMap map, int mapFrom, GetUserAddMapCallback callback);

    interface DeleteUserMapCallback {

        void onSuccess();

        void onFailure(ApiError error);

    }

    void deleteMap(int mapId, DeleteUserMapCallback callback);

    /**
     * Shares DeleteUserMapCallback with deleteMap, so one listener type handles both delete calls.
     */
    void userDeleteMapSubmitLogScene(int map_id, int source_type, DeleteUserMapCallback callback);

    /**
     * Ad data arrives as an unparsed org.json JSONObject, here and in getNewMapRelateAd, so the
     * callback extracts the fields itself.
     */
    interface GetMapRelatedAdCallback {

        void onMapRelatedAdLoaded(JSONObject json);

        void onDataNotAvailable(ApiError error);

    }

    void mapRelatedAd(int ad_type, int is_opt, int mapId, GetMapRelatedAdCallback callback);

    interface GetMapRefreshCallback {

        void onMapRefreshLoaded(YQMapRefreshModel mapRefreshModel);

        void onDataNotAvailable(ApiError error);

    }

    void mapRefresh(int updateTime, GetMapRefreshCallback callback);

    interface GetUserMapsByIdCallback {

        void onUserMapsByIdLoaded(YQMap map);

        void onDataNotAvailable(ApiError error);

    }

    void getUserMapsById(YQMap map, GetUserMapsByIdCallback callback);

    interface GetMapGuideCallback {

        void onMapGuideLoaded(YQMapGuideModel mapGuideModel);

        void onDataNotAvailable(ApiError error);

    }

    void mapGuide(String plan, String version, GetMapGuideCallback callback);

    /**
     * Reports through TrialStatusMapCallback, declared just below. Its success method carries no
     * data.
     */
    void userUpdateSortTime(int map_id, boolean is_clock, TrialStatusMapCallback callback);

    interface TrialStatusMapCallback {

        void onSuccess();

        void onFailure(ApiError error);

    }

    interface GetMapRankCallback {

        void onMapRankLoaded(YQMapRankModel mapRankModel);

        void onDataNotAvailable(ApiError error);

    }

    void userMapRank(int map_id, GetMapRankCallback callback);

    interface GetMapQueryByIdsCallback {

        void onMapQueryByIdsLoaded(YQMapQueryByIdsModel mapQueryByIdsModel);

        void onDataNotAvailable(ApiError error);

    }

    /**
     * Takes any List of ids, while getVouchMapLists needs an ArrayList and reuses
     * LoadUserMapsCallback to deliver a List of YQMap.
     */
    void mapQueryByIds(List<Integer> ids, GetMapQueryByIdsCallback callback);

    void getVouchMapLists(ArrayList<Integer> ids, LoadUserMapsCallback callback);

    void userErrorCount(YQMap map, GetUserErrorCountCallback callback);

    interface GetUserErrorCountCallback {

        void onUserErrorCount(YQMapUserErrorCountModel userErrorCountModel);

        void onDataNotAvailable(ApiError error);

    }

    interface GetMapRecentPaymentCallback {

        void onMapRecentPaymentLoaded(YQRecentPayment recentPayment);

        void onDataNotAvailable(ApiError error);

    }

    void productRecentPayment(GetMapRecentPaymentCallback callback);

    interface PdfListCallback {

        void onSuccess(YQPdfListInfo yqPdfListInfo);

        void onFailure(ApiError error);

    }

    void pdfList(int study_group, PdfListCallback callback);

    interface MapRelateAdCallback {

        void onSuccess(JSONObject jsonObject);

        void onFailure(ApiError apiError);

    }

    void getNewMapRelateAd(int ad_type, int is_opt, int map_id, int page_type, MapRelateAdCallback callback);

    interface MapAiListCallback {

        void onMapAiListLoaded(YQMapAiListModel mapAiListModel);

        void onDataNotAvailable(ApiError error);

    }

    void mapAiList(String ver, String plan, MapAiListCallback callback);


    /**
     * Takes no callback, so the caller gets neither a result nor an error. The parameter named
     * map_id holds a whole YQMap.
     */
    void mapUsed(YQMap map_id);

    interface CheckExistMapsCallback {

        void onSuccess(boolean answer);

        void onFailure(ApiError apiError);

    }

    void userCheckExistMaps(String ver, String plan, CheckExistMapsCallback callback);

    interface CheckNewMapsCallback {

        void onSuccess(YQNewMapsModel yqNewMapsModel);

        void onFailure(ApiError apiError);

    }

    /**
     * The time here is a long, while mapRefresh takes its updateTime as an int.
     */
    void userCheckNewMaps(String ver, String plan, long time, int total, CheckNewMapsCallback callback);


    interface QuestionBrushCollectCallback {

        void onSuccess(YQQuestionBrushCollectBean collectBean);

        void onFailure(ApiError apiError);

    }


    void userMyFavoriteLists(int tab, QuestionBrushCollectCallback callback);

    /**
     * Serves both userReciteSummary, keyed by plan, and userRecitedLists, keyed by tab.
     */
    interface ReciteSummaryCallback {

        void onSuccess(YQReciteSummaryModel reciteSummaryModel);

        void onFailure(ApiError apiError);

    }

    void userReciteSummary(String plan, ReciteSummaryCallback callback);

    void userRecitedLists(int tab, ReciteSummaryCallback callback);


    interface RecitePlanProgressCallback {

        void onSuccess(YQRecitePlanProgressBean progressBean);

        void onFailure(ApiError apiError);

    }

    interface QuestionBankProgressCallback {

        void onSuccess(YQQuestionBankProgressBean progressBean);

        void onFailure(ApiError apiError);

    }

    void userReciteMapProgress(int tab, RecitePlanProgressCallback callback);

    void userGetImmerseExerciseProgress(int tab, QuestionBankProgressCallback callback);


    /**
     * Hands over the raw OkHttp ResponseBody without parsing, so the receiver reads the body
     * itself. Only mapUserLevelFeedback uses it here.
     */
    interface RecitePlanTaskEvaluateCallback {

        void onSuccess(ResponseBody responseBody);

        void onFailure(ApiError apiError);

    }

    void mapUserLevelFeedback(int map_id, int score, int level, String feedback, int type, RecitePlanTaskEvaluateCallback callback);

    /**
     * Reports through the shared YQResponseCallback type from the model package, not through a
     * callback declared in this interface.
     */
    void userSetTopTime(int map_id, long time, YQResponseCallback callback);
}
