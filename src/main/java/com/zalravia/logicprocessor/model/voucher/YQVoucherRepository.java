/*
 * Singleton that turns voucher queries into JSON request bodies, sends them through the Retrofit
 * service from ApiClient, and relays each outcome to a YQICourseCallback. Convenience overloads
 * build the voucher_objects array of object_id and object_type pairs and hand it to the JSONArray
 * forms, which attach the session token via jsonToBodyWithToken and subscribe. The token is read
 * from UserSession on every request, so each one carries the token current at call time. JSON
 * building errors are only printed, and the request is still sent with whatever was built.
 */
package com.zalravia.logicprocessor.model.voucher;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQVoucherRepository {


    /**
     * Created lazily by getInstance; reset clears it so the next getInstance builds a fresh
     * service.
     */
    private static YQVoucherRepository INSTANCE;

    private YQVoucherApiService apiService;

    private YQVoucherRepository() {
        // The service proxy is created once per instance and reused by every request method.
        apiService = ApiClient.getInstance().createService(YQVoucherApiService.class);
    }

    public static YQVoucherRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQVoucherRepository();
        }
        return INSTANCE;
    }

    /**
     * Clears the shared reference only; code already holding the old instance keeps using it.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * 获取优惠券列表
     */
    public void voucherMy(int id,int type,final YQICourseCallback<YQVoucherMyModel> callback){
        // Passes null voucher types, so the request carries no type key.
        voucherMy(id,type,null,callback);
    }
    public void voucherMy(int id,int type,Integer[]vouhcertype,final YQICourseCallback<YQVoucherMyModel> callback) {

        JSONArray jsonArray = new JSONArray();
        // id and type both 0 mean no object filter, so voucher_objects is sent as an empty array;
        // any other pair, even id 0 with a type, becomes one object entry.
        if (id == 0 && type==0) {
            voucherMy(jsonArray,vouhcertype,callback);
            return;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("object_id", id);
                jsonObject.put("object_type", type);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        voucherMy(jsonArray,vouhcertype, callback);
    }
    /**
     * 批量获取物品优惠券
     */
    public void voucherObjectVouchers(int id,int type,final YQICourseCallback<YQObjectVouchers> callback) {

           // Unlike voucherMy there is no 0/0 shortcut: the single entry is always sent.
           JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("object_id", id);
                jsonObject.put("object_type", type);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        voucherObjectVouchers(jsonArray,callback);
    }

    /**
     * 查询课程协议获取优惠券
     */
    public void voucherObjectVouchersCourseProtocol(int courseId,int protocolId,final YQICourseCallback<YQObjectVouchers> callback) {
        JSONArray jsonArray = new JSONArray();
        JSONObject courseobject = new JSONObject();
        JSONObject protocolObject = new JSONObject();
        try {
            courseobject.put("object_id", courseId);
            // 1 and 6 equal YQVoucher.OBJECT_TYPE_COURSE and OBJECT_TYPE_PROTOCOL, so one request
            // covers the course and its protocol.
            courseobject.put("object_type", 1);
            protocolObject.put("object_id", protocolId);
            protocolObject.put("object_type", 6);
            jsonArray.put(courseobject);
            jsonArray.put(protocolObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        voucherObjectVouchers(jsonArray,callback);
    }

    /**
     * 批量获取物品优惠券
     */
    public void voucherObjectVouchers(JSONArray jsonArray,final YQICourseCallback<YQObjectVouchers> callback) {

        JSONObject requestParamsJson = new JSONObject();
        try {
            // The caller's array goes under voucher_objects as is; id 12 with type 1 yields
            // {"voucher_objects":[{"object_id":12,"object_type":1}]}.
            requestParamsJson.put("voucher_objects", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestParamsJson, UserSession.getInstance().getToken());
        // Both outcomes are forwarded unchanged; the repository keeps nothing from the reply.
        ApiClient.getInstance().subscribeWith(apiService.voucherObjectVouchers(requestBody), new YQBaseObserver<YQObjectVouchers>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQObjectVouchers model) {
                callback.onSuccess(model);
            }
        });
    }

    /**
     * 获取优惠券列表
     */
    public void voucherMy(JSONArray jsonArray,Integer[]vouhcertype,final YQICourseCallback<YQVoucherMyModel> callback) {

        JSONObject requestParamsJson = new JSONObject();
        JSONArray typeArray = null;
        try {
            requestParamsJson.put("voucher_objects", jsonArray);
            // The type key is added only for a non-null array; an empty array is still sent, as
            // [].
            if (vouhcertype != null) {
                typeArray = new JSONArray();
                for (Integer integer : vouhcertype) {
                    typeArray.put(integer);
                }
                requestParamsJson.put("type",typeArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestParamsJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.voucherMy(requestBody), new YQBaseObserver<YQVoucherMyModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQVoucherMyModel model) {
                callback.onSuccess(model);
            }
        });
    }

    /**
     * 获取协议对应id
     */
    public void getProtocolCourseIds(List<Integer> ids, final YQICourseCallback<YQProtocolGetCourseIdsModel> callback) {
        JSONObject object = new JSONObject();
        try {
            // ids are turned into JSON text by YQGsonUtils and parsed back into a JSONArray, so a
            // list of 3 and 5 is sent as "protocol_ids":[3,5].
            object.put("protocol_ids", new JSONArray(YQGsonUtils.toJson(ids)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.protocolGetCourseIds(requestBody), new YQBaseObserver<YQProtocolGetCourseIdsModel>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQProtocolGetCourseIdsModel model) {
                callback.onSuccess(model);
            }
        });
    }

    /**
     * 获取单张优惠券
     */
    public void voucherQuery(int id,final YQICourseCallback<YQVoucherData> callback) {
        JSONObject requestParamsJson = new JSONObject();
        try {
            // Only the voucher id is sent; the reply wraps the voucher under voucher_data.
            requestParamsJson.put("voucher_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(requestParamsJson, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(apiService.voucherQuery(requestBody), new YQBaseObserver<YQVoucherData>() {
            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(YQVoucherData model) {
                callback.onSuccess(model);
            }
        });
    }
}
