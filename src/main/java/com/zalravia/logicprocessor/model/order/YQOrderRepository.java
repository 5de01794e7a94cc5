/*
 * Sends the order, delivery-address, contract and refund requests to the server. Each request
 * method puts its arguments into a JSONObject and passes it with the current session token to
 * ApiClient.jsonToBodyWithToken. It then calls the matching YQOrderApiService method and
 * subscribes an observer that relays success or the ApiError to the caller's callback. One lazily
 * created instance holds the service proxy built in its constructor, and reset clears it so the
 * next getInstance builds a new one. orderRefundFormCollect differs from the rest: it sends only
 * when the network is available and parses the raw body itself.
 */
package com.zalravia.logicprocessor.model.order;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.NetworkHelper;
import app.user.UserSession;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQOrderRepository {
    /**
     * Shared instance. It is null until the first getInstance call, and null again after reset.
     */
    private static YQOrderRepository INSTANCE = null;

    /**
     * Service proxy obtained from ApiClient.createService once per repository instance. Every
     * request method below calls one of its methods.
     */
    private YQOrderApiService apiService;

    private YQOrderRepository() {
        apiService = ApiClient.getInstance().createService(YQOrderApiService.class);
    }

    public static YQOrderRepository getInstance() {
        // Created on first use. Later calls return the same object until reset clears the
        // reference.
        if (INSTANCE == null) {
            INSTANCE = new YQOrderRepository();
        }

        return INSTANCE;
    }

    // 获得订单的物流信息
    public void orderExpressList(int orderId, final YQICourseCallback<YQOrderExpressListModel> callback) {
        // The request carries only order_id, and the parsed YQOrderExpressListModel is handed to
        // the callback unchanged.
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
        } catch (JSONException e) {
            // A failed put is only logged, and the request below is still sent with whatever
            // fields were already added. The same holds for every method in this class.
            e.printStackTrace();
        }

        // The token is read from UserSession at call time, so a changed token takes effect on the
        // next request without rebuilding the repository.
        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        // The observer only relays: onSuccess passes the model to callback.onSuccess, and
        // onFailure passes the ApiError to callback.onFailure.
        ApiClient.getInstance().subscribeWith(apiService.orderExpressList(body), new YQBaseObserver<YQOrderExpressListModel>() {
            @Override
            public void onSuccess(YQOrderExpressListModel model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 用户更新订单物流数据
    public void orderUpdateOrderExpress(YQExpress express, int orderExpressId, final YQICourseCallback<YQOrderUpdateExpress> callback) {
        // The address goes into a nested express object, sent alongside save_express true and the
        // order_express_id that picks the delivery record.
        JSONObject json = new JSONObject();
        JSONObject expressJson = new JSONObject();

        try {
            expressJson.put("recipient", express.getRecipient());
            expressJson.put("mobile", express.getMobile());
            // city is the address parts joined with no separator. TextUtils.isEmpty treats null
            // and "" alike, so a missing village never appends the text "null". For example,
            // province "P", city "C", section "S" and village "V" give "PCSV", while a null
            // village gives "PCS".
            if (!TextUtils.isEmpty(express.getExpressVillage())) {
                expressJson.put("city", (express.getExpressProvince() + express.getExpressCity()
                        + express.getExpressSection() + express.getExpressVillage()));
            } else {
                expressJson.put("city", (express.getExpressProvince() + express.getExpressCity()
                        + express.getExpressSection()));
            }
            // The parts are also sent one by one. Android's JSONObject.put drops a key whose value
            // is null, so a null village leaves express_village out.
            expressJson.put("express_city", express.getExpressCity());
            expressJson.put("express_province", express.getExpressProvince());
            expressJson.put("express_section", express.getExpressSection());
            expressJson.put("express_village", express.getExpressVillage());
            expressJson.put("address", express.getAddress());

            json.put("save_express", true);
            json.put("express", expressJson);
            json.put("order_express_id", orderExpressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        // The response is parsed as YQOrderUpdateExpress, and its is_success flag reaches the
        // caller through callback.onSuccess.
        ApiClient.getInstance().subscribeWith(apiService.orderUpdateOrderExpress(body),
                new YQBaseObserver<YQOrderUpdateExpress>() {
                    @Override
                    public void onSuccess(YQOrderUpdateExpress model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
        });
    }

    // 用户更新订单物流数据
    public void orderUpdateExpressByUser(YQExpress express, int orderId, final YQResponseCallback callback) {
        // Builds the same express payload as orderUpdateOrderExpress, including the combined city
        // rule, but keys the request by order_id instead of order_express_id.
        JSONObject json = new JSONObject();
        JSONObject expressJson = new JSONObject();

        try {
            expressJson.put("recipient", express.getRecipient());
            expressJson.put("mobile", express.getMobile());
            if (!TextUtils.isEmpty(express.getExpressVillage())) {
                expressJson.put("city", (express.getExpressProvince() + express.getExpressCity()
                        + express.getExpressSection() + express.getExpressVillage()));
            } else {
                expressJson.put("city", (express.getExpressProvince() + express.getExpressCity()
                        + express.getExpressSection()));
            }
            expressJson.put("express_city", express.getExpressCity());
            expressJson.put("express_province", express.getExpressProvince());
            expressJson.put("express_section", express.getExpressSection());
            expressJson.put("express_village", express.getExpressVillage());
            expressJson.put("address", express.getAddress());

            json.put("save_express", true);
            json.put("express", expressJson);
            json.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderUpdateExpressByUser(body),
                new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        // The response body is ignored. Success is reported through the
                        // argument-less YQResponseCallback.onSuccess.
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                });
    }

    // 订单的地址状态是否填写过
    public void orderGetAddressState(final YQICourseCallback<ResponseBody> callback) {
        // No fields are added, so the body holds only what jsonToBodyWithToken builds from the
        // empty object and the token.
        JSONObject json = new JSONObject();

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderGetAddressState(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                // The raw ResponseBody is handed over unread, so reading and interpreting it is
                // left to the caller.
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 获取单个订单
    public void orderGet(int orderId, final YQICourseCallback<YQOrderGetModel> callback) {
        JSONObject json = new JSONObject();
        try {
            // order_id is the only field, and the parsed YQOrderGetModel goes straight to the
            // caller.
            json.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderGet(body), new YQBaseObserver<YQOrderGetModel>() {
            @Override
            public void onSuccess(YQOrderGetModel model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 得到用户合同
    public void orderGetContract(String protocolId, final YQICourseCallback<YQOrderContract> callback) {
        JSONObject json = new JSONObject();
        try {
            // protocolId is sent under protocol_number. A null protocolId leaves the key out,
            // because put drops null values.
            json.put("protocol_number", protocolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderGetContract(body), new YQBaseObserver<YQOrderContract>() {
            @Override
            public void onSuccess(YQOrderContract model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 用户获取自己的订单
    public void orderMy(final YQICourseCallback<YQOrderMyModel> callback) {
        // Like orderGetAddressState, this sends an empty object and relies on the token to
        // identify the user.
        JSONObject json = new JSONObject();

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderMy(body), new YQBaseObserver<YQOrderMyModel>() {
            @Override
            public void onSuccess(YQOrderMyModel model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 用户退款表单组件列表，仅在网络可用时请求
    public void orderRefundFormCollect(int formCollectId,
                                       final YQICourseCallback<YQOrderRefundFormCollectModel> callback) {

        // When NetworkHelper reports no network, nothing is sent and the callback is never called.
        // A caller waiting on it then gets neither success nor failure.
        if (NetworkHelper.isNetworkAvailable()) {
            JSONObject json = new JSONObject();
            try {
                json.put("form_collect_id", formCollectId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body =
                    ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

            ApiClient.getInstance().subscribeWith(apiService.orderRefundFormCollect(body),
                    new YQBaseObserver<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            try {
                                // OkHttp's string() reads the whole body once. After this the
                                // ResponseBody is consumed and cannot be read again.
                                String resp = responseBody.string();
                                JSONObject respJson = new JSONObject(resp);
                                YQOrderRefundFormCollectModel model = new YQOrderRefundFormCollectModel();
                                // optJSONArray returns null when components is absent or not an
                                // array, so the model passed on may hold null components.
                                model.setComponents(respJson.optJSONArray("components"));
                                callback.onSuccess(model);
                            } catch (IOException | JSONException e) {
                                // Read or parse errors are only logged. Neither onSuccess nor
                                // onFailure is called in that case.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    });
        }
    }

    // 保存用户退款申请，表单数据中跳过空值
    public void orderSaveRefundApply(int orderId, int objectId, int objectType, int refundApplyId,
                                        Map<String, Object> params, final YQICourseCallback<ResponseBody> callback) {
        JSONObject json = new JSONObject();
        try {
            // The four ids sit at the top level, and the filtered form values go under
            // form_component_data.
            json.put("order_id", orderId);
            json.put("object_id", objectId);
            json.put("object_type", objectType);
            json.put("refund_apply_id", refundApplyId);

            JSONObject formComponentData = new JSONObject();
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Entries whose value is null or exactly the String "" are skipped. For params
                // {reason="late", note="", photo=null}, form_component_data becomes
                // {"reason":"late"}. Values such as 0 or false are kept, since only an empty
                // String equals "".
                if (entry.getValue() != null && !entry.getValue().equals("")) {
                    formComponentData.put((String) entry.getKey(), entry.getValue());
                }
            }
            // An empty map, or one with only skipped values, still sends form_component_data as an
            // empty object.
            json.put("form_component_data", formComponentData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderSaveRefundApply(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 给订单填写地址
    public void orderSetAddress(int orderId, YQExpress express, final YQICourseCallback<ResponseBody> callback) {
        JSONObject json = new JSONObject();
        try {
            // The single orderId is wrapped in a one-element array, so 42 becomes
            // "order_ids":[42].
            JSONArray orderIdsArray = new JSONArray();
            orderIdsArray.put(orderId);
            json.put("order_ids", orderIdsArray);

            JSONObject expressJson = new JSONObject();
            // Unlike the two update methods, no combined city string and no save_express flag are
            // sent here, only the separate address parts.
            expressJson.put("recipient", express.getRecipient());
            expressJson.put("mobile", express.getMobile());
            expressJson.put("address", express.getAddress());
            expressJson.put("express_section", express.getExpressSection());
            expressJson.put("express_city", express.getExpressCity());
            expressJson.put("express_province", express.getExpressProvince());
            expressJson.put("express_village", express.getExpressVillage());

            json.put("express", expressJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderSetAddress(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 给退款填写快递单号
    public void orderSetUserReceiveData(int refundId, String courierNumber, final YQICourseCallback<ResponseBody> callback) {
        JSONObject json = new JSONObject();
        try {
            // This overload and the receive-account overload below call the same
            // orderSetUserReceiveData service method. This one sends courier_number, the other a
            // nested receive_account.
            json.put("refund_id", refundId);
            json.put("courier_number", courierNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderSetUserReceiveData(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 给退款填写用户的收款账户
    public void orderSetUserReceiveData(int refundId, String realName, String alipayAccount,
                                        final YQICourseCallback<ResponseBody> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("refund_id", refundId);

            // realName and alipayAccount are nested under receive_account as user_name and
            // alipay_number.
            JSONObject receiveAccount = new JSONObject();
            receiveAccount.put("user_name", realName);
            receiveAccount.put("alipay_number", alipayAccount);

            json.put("receive_account", receiveAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderSetUserReceiveData(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 撤销订单退款申请
    public void setWithdrawnOrderRefund(int refundId, final YQICourseCallback<ResponseBody> callback) {
        JSONObject json = new JSONObject();
        try {
            // The refund is identified by refund_id. The overload below reaches the same
            // orderWithdrawnOrderRefund call with object_id and object_type instead.
            json.put("refund_id", refundId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderWithdrawnOrderRefund(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    // 用户撤销商品的退款申请
    public void setWithdrawnOrderRefund(int objectId, int objectType, final YQICourseCallback<ResponseBody> callback) {
        JSONObject json = new JSONObject();
        try {
            // Sends object_id and object_type with no refund_id.
            json.put("object_id", objectId);
            json.put("object_type", objectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body =
                ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());

        ApiClient.getInstance().subscribeWith(apiService.orderWithdrawnOrderRefund(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess(model);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    public void reset() {
        // Clearing the static reference makes the next getInstance build a new repository and
        // service proxy. Callers still holding the old instance keep using it.
        INSTANCE = null;
    }
}
