/*
 * Puts the card exchange endpoints behind a lazily created singleton. Each public call builds a
 * JSON object, lets ApiClient turn it into a body with the current session token, and subscribes
 * through ApiClient. It then passes the failure or the success payload to the caller's
 * YQICourseCallback. cardExchange sends the entered key and cardLogs sends an empty object. reset
 * drops the shared instance, so the next getInstance builds a new repository with a new service.
 */
package com.zalravia.logicprocessor.model.exchange;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.user.UserSession;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class YQCardExchangeRepository {
    private static YQCardExchangeRepository INSTANCE;

    private YQCardExchangeApiService apiService;

    private YQCardExchangeRepository() {
        this.apiService = ApiClient.getInstance().createService(YQCardExchangeApiService.class);
    }

    public static YQCardExchangeRepository getInstance() {
        // The instance is created on the first call, and later calls return that same instance
        // until reset clears the field.
        if (INSTANCE == null) {
            INSTANCE = new YQCardExchangeRepository();
        }
        return INSTANCE;
    }

    /**
     * 兑换课程卡兑换
     */
    public void cardExchange(String key, final YQICourseCallback<YQCardExchangeModel> callback) {
        JSONObject json = new JSONObject();

        try {
            // If put throws, the exception is only printed and the request is still sent without
            // the key.
            json.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token is read from the session on each call, so the request uses whichever session
        // is current at that moment.
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        // Both outcomes go to the callback unchanged, and the parameter is final so the anonymous
        // observer can capture it.
        ApiClient.getInstance().subscribeWith(apiService.cardExchange(requestBody), new YQBaseObserver<YQCardExchangeModel>() {
            @Override
            public void onFailure(ApiError e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(YQCardExchangeModel payload) {
                callback.onSuccess(payload);
            }
        });
    }

    /**
     * 兑换课程卡记录
     */
    public void cardLogs(final YQICourseCallback<YQCardLogsModel> callback) {
        JSONObject json = new JSONObject();


        // The JSON object is empty, so the request carries only what jsonToBodyWithToken adds from
        // the token.
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.cardLogs(requestBody), new YQBaseObserver<YQCardLogsModel>() {
            @Override
            public void onFailure(ApiError e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(YQCardLogsModel payload) {
                callback.onSuccess(payload);
            }
        });
    }

    /**
     * This clears only the static field. Code that still holds the old instance can keep using it,
     * and the next getInstance builds a fresh one.
     */
    public void reset() {
        INSTANCE = null;
    }
}
