/*
 * Wraps the VIP endpoints for callers: each method builds a JSON object of request fields, has
 * ApiClient turn it into a body with the session token, runs the Observable through
 * ApiClient.execute, and relays the model or an ApiError to the caller's YQICourseCallback. Goods
 * and list results are also stored in YQUserPrivilege, and getVipGoods checks that store first so
 * a filled entry skips the network. One shared instance is created on first use.
 */
package com.zalravia.logicprocessor.model.privilege;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.user.UserSession;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class YQPrivilegeRepository {

    private YQPrivilegeApiService apiService;

    /**
     * Created on the first getInstance call and dropped by reset, so the next call builds a fresh
     * repository with a fresh service proxy.
     */
    private static YQPrivilegeRepository INSTANCE;

    public static YQPrivilegeRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQPrivilegeRepository();
        }
        return INSTANCE;
    }

    /**
     * The Retrofit proxy is made once per repository instance from ApiClient's shared
     * configuration.
     */
    private YQPrivilegeRepository() {
        this.apiService = ApiClient.getInstance().create(YQPrivilegeApiService.class);
    }

    /**
     * Only clears the static reference; a caller that already holds the old instance keeps using
     * it and its proxy.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * A JSONException from put is only printed, so the request is still sent with whatever fields
     * were added before it.
     */
    public void vipBookDetail(int id, final YQICourseCallback<YQVipBookDetailModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("book_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().createRequestBody(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().execute(apiService.vipBookDetail(body), new YQBaseObserver<YQVipBookDetailModel>() {
            @Override
            public void onSuccess(YQVipBookDetailModel model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    /**
     * vip_id is sent only when positive, so 0 or a negative id leaves the key out. exam and
     * test_type are always put, but with org.json a null value removes the key, so a null exam
     * sends no exam field.
     */
    public void vipBookList(int vipId, String exam, String subjectType, final YQICourseCallback<YQVipBookListModel> callback) {
        JSONObject json = new JSONObject();
        try {
            if (vipId > 0) {
                json.put("vip_id", vipId);
            }
            json.put("exam", exam);
            json.put("test_type", subjectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().createRequestBody(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().execute(apiService.vipBookList(body), new YQBaseObserver<YQVipBookListModel>() {
            @Override
            public void onSuccess(YQVipBookListModel model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    /**
     * The JSON object stays empty, so the body holds only what createRequestBody adds along with
     * the token.
     */
    public void getVipLists(final YQICourseCallback<YQVipListModel> callback) {
        JSONObject jsonObject = new JSONObject();
        RequestBody body = ApiClient.getInstance().createRequestBody(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().execute(apiService.vipLists(body), new YQBaseObserver<YQVipListModel>() {
            @Override
            public void onSuccess(YQVipListModel model) {
                // Stored before the callback runs, so the caller and later getVipListModel reads
                // see the same list; setVipListModel also writes it to MMKV storage.
                YQUserPrivilege.getInstance().setVipListModel(model);
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    /**
     * Answers from the in-memory cache when an entry for vipId exists with a non-empty goods list;
     * a null or empty entry triggers vipGoods, which refreshes the cache. Example: vipId 3 cached
     * with two goods calls onSuccess at once with no request, while an uncached vipId 4 goes to
     * the network.
     */
    public void getVipGoods(final int vipId, final YQICourseCallback<YQVipGoodsModel> callback) {
        YQVipGoodsModel goodsModel = YQUserPrivilege.getInstance().getGoodsModelByVipId(vipId);
        if (goodsModel != null && !goodsModel.getVipGoods().isEmpty()) {
            callback.onSuccess(goodsModel);
        } else {
            vipGoods(vipId, callback);
        }
    }

    /**
     * Unlike vipBookList, this leaves vip_id out only for exactly 0, so a negative id is still
     * sent.
     */
    public void vipGoods(final int vipId, final YQICourseCallback<YQVipGoodsModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (vipId != 0) {
                jsonObject.put("vip_id", vipId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().createRequestBody(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().execute(apiService.vipGoods(body), new YQBaseObserver<YQVipGoodsModel>() {

            @Override
            public void onSuccess(YQVipGoodsModel model) {
                // Keyed by the requested vipId, the same key getVipGoods looks up; an empty goods
                // list is stored too, but getVipGoods will fetch again for it.
                YQUserPrivilege.getInstance().setGoodsModel(vipId, model);
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    /**
     * current_progress is derived here instead of passed in: 100 when page equals totalPage,
     * otherwise 0. Example: page 12 of 12 sends 100, page 11 of 12 sends 0, and no value in
     * between is ever sent.
     */
    public void vipSaveBookInfo(int id, int page, int totalPage, final YQICourseCallback<ResponseBody> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("book_id", id);
            JSONObject jsonProgress = new JSONObject();
            jsonProgress.put("page", page);
            jsonProgress.put("total_page", totalPage);
            int current = totalPage == page ? 100 : 0;
            jsonProgress.put("current_progress", current);
            json.put("progress", jsonProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().createRequestBody(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().execute(apiService.vipSaveBookInfo(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    /**
     * Same request as the four-argument overload except that the caller supplies current_progress,
     * which is sent as given without any check against page or totalPage.
     */
    public void vipSaveBookInfo(int id, int page, int totalPage, int currentProgress, final YQICourseCallback<ResponseBody> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("book_id", id);
            JSONObject jsonProgress = new JSONObject();
            jsonProgress.put("page", page);
            jsonProgress.put("total_page", totalPage);
            jsonProgress.put("current_progress", currentProgress);
            json.put("progress", jsonProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().createRequestBody(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().execute(apiService.vipSaveBookInfo(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError throwable) {
                callback.onFailure(throwable);
            }
        });
    }


}
