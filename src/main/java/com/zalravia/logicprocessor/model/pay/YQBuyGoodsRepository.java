/*
 * Drives purchases against YQBuyGoodsApiService. getOrderPay turns a YQSubmitOrder into JSON and
 * either creates an order first through submitOrder or goes straight to charge. charge posts to
 * {type}/charge. When a payment channel was sent, executePingPlus hands the returned charge string
 * to the listener for an external payment step; otherwise charge goes directly to check. check
 * asks the server whether the order succeeded and either reports success or calls orderCancel,
 * which ends with a failure message. Every request body carries the session token, and crystal
 * balances returned by check or cancel are written to UserSession.
 */
package com.zalravia.logicprocessor.model.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.order.YQOrderGetModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppSettings;
import app.user.UserSession;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放有关支付的操作
 */

public class YQBuyGoodsRepository {

    /**
     * 课程订单
     */
    public static final String ORDER_CHARGE = "order";
    /**
     * 购买钻石订单
     */
    private static final String STORE_CHARGE = "store";

    /**
     * 支付成功
     */
    private static final int PAY_SUCCESS = 1;
    /**
     * 支付失败
     */
    private static final int PAY_FAIL = 2;
    /**
     * 订单取消
     */
    public static final int PAY_CANCEL = 3;
    /**
     * 支付无效
     */
    private static final int PAY_INVALID = 4;
    /**
     * 支付未知异常
     */
    private static final int PAY_UNKNOWN_EXCEPTION = 5;
    /**
     * Lazily created shared instance; it stays null until the first getInstance call or after
     * reset.
     */
    private static YQBuyGoodsRepository INSTANCE = null;

    /**
     * Retrofit service built once per instance in the constructor; all requests in this class go
     * through it.
     */
    private YQBuyGoodsApiService apiService;

    private YQBuyGoodsRepository() {
        apiService = ApiClient.getInstance().createService(YQBuyGoodsApiService.class);
    }

    /**
     * Creates the instance on first use without synchronisation and returns the same object until
     * reset clears it.
     */
    public static YQBuyGoodsRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new YQBuyGoodsRepository();
        }
        return INSTANCE;
    }

    /**
     * Clears the shared field, so the next getInstance call builds a new repository with a freshly
     * created service; existing references keep the old one.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * 课程详情支付
     */
    public void getOrderPay(YQSubmitOrder order, YQOrderPayListener callback) {
        // Fields are added only by the branch matching the order kind; a JSONException in any
        // branch stops building before any request is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            // Lesson orders are checked first, so an order that also reports pending or crystal is
            // still treated as a lesson order.
            if (order.isLessonOrder()) {
                // 课时订单
                // 添加课时 ID。
                jsonObject.put("course_id", order.getId());
                jsonObject.put("lesson_id", order.getLessonId());
                jsonObject.put("client_type", "app");
                // submitOrder picks the user/{type} endpoint from the order kind and then charges
                // the created order.
                submitOrder(order, jsonObject, callback);
            } else if (order.isPendingOrder()) {
                // 待支付订单重新付款
                JSONObject paymentObject = new JSONObject();
                // A pending order already exists on the server, so no order is created; its id and
                // the channel nested under "payment" go straight to order/charge.
                jsonObject.put("order_id", order.getOrderId());
                paymentObject.put("channel", order.getPayChannel());
                jsonObject.put("payment", paymentObject);
                charge(jsonObject, callback, ORDER_CHARGE);
            } else if (order.isCrystalOrder()) {
                // Crystal purchases send the goods id and a top-level channel to store/charge;
                // charge sees this top-level channel and goes to the external payment step.
                jsonObject.put("good_id", order.getId());
                jsonObject.put("channel", order.getPayChannel());
                charge(jsonObject, callback, STORE_CHARGE);
            } else {
                // The id field name comes from the order itself, and the type field is added only
                // when its key name is non-empty.
                jsonObject.put(order.getIdKey(), order.getId());
                if (!TextUtils.isEmpty(order.getTypeKey())) {
                    jsonObject.put(order.getTypeKey(), order.getOrderType());
                }
                jsonObject.put("client_type", "app");
                // Express details are sent only when the order has an attachment and an express
                // object exists; save_express is added only then.
                if (order.isHasAttachment()) {
                    YQExpress express = order.getExpress();
                    JSONObject targetObject = new JSONObject();
                    if (express != null) {
                        targetObject.put("recipient", express.getRecipient());
                        targetObject.put("mobile", express.getMobile());
                        targetObject.put("city", express.getCity());
                        targetObject.put("express_province", express.getExpressProvince());
                        targetObject.put("express_city", express.getExpressCity());
                        targetObject.put("express_section", express.getExpressSection());
                        targetObject.put("express_village", express.getExpressVillage());
                        targetObject.put("address", express.getAddress());
                        jsonObject.put("save_express", express.isSaveExpress());
                        jsonObject.put("express", targetObject);
                    }
                }
                // Extra info is sent as a key/value array under "catelogs" only when the map is
                // non-empty.
                if (order.getExtraInfoMap() != null && !order.getExtraInfoMap().isEmpty()) {
                    jsonObject.put("catelogs", getCatalogs(order.getExtraInfoMap()));
                }
                jsonObject.put("remark", order.getRemark());
                // 添加 target_info
                if (order.getTargetInfo() != null) {
                    jsonObject.put("target_info", getTargetInfoJson(order.getTargetInfo()));
                }

                // protocol_id is omitted when it is 0; submitOrder reads the same value to choose
                // between add_course and upgrade_protocol.
                if (order.getProtocolId() != 0) {
                    jsonObject.put("protocol_id", order.getProtocolId());
                }
                //补挂拼团
                if (order.isCollageGroup()) {
                    jsonObject.put("course_activity_id", order.getCourseActivityId());
                    // The group id is added only when positive, so a group purchase without a
                    // group id sends only course_activity_id.
                    if (order.getCourseActivityGroupId() > 0) {
                        jsonObject.put("course_activity_group_id", order.getCourseActivityGroupId());
                    }
                }
                submitOrder(order, jsonObject, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the non-empty target fields. For example, segment "A" with everything else empty
     * gives {"segment":"A"}, and all-empty input gives {}; null input or a JSON error yields null.
     */
    private JSONObject getTargetInfoJson(YQTargetInfoInProgress targetInfo) {
        if (targetInfo == null) {
            return null;
        }
        try {
            JSONObject targetInfoJson = new JSONObject();
            if (!TextUtils.isEmpty(targetInfo.getSegment())) {
                targetInfoJson.put("segment", targetInfo.getSegment());
            }
            if (!TextUtils.isEmpty(targetInfo.getCourse())) {
                targetInfoJson.put("course", targetInfo.getCourse());
            }
            if (!TextUtils.isEmpty(targetInfo.getProvince())) {
                targetInfoJson.put("province", targetInfo.getProvince());
            }
            if (!TextUtils.isEmpty(targetInfo.getCity())) {
                targetInfoJson.put("city", targetInfo.getCity());
            }
            return targetInfoJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens the map into [{"key":k,"value":v}, ...] in key-set iteration order, e.g.
     * {"grade":"3"} becomes [{"key":"grade","value":"3"}]; any exception yields null.
     */
    private JSONArray getCatalogs(Map<String, String> extraInfoMap) {
        try {
            JSONArray jsonArray = new JSONArray();
            Set<String> keys = extraInfoMap.keySet();
            for (String key : keys) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", key);
                jsonObject.put("value", extraInfoMap.get(key));
                jsonArray.put(jsonObject);
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses the create endpoint, posts the order, then builds the payment request from the
     * created order id and passes it to charge with the "order" kind.
     */
    private void submitOrder(YQSubmitOrder order, JSONObject jsonObject, YQOrderPayListener callback) {
        // "buy" stays the endpoint unless the order is a course or lesson order.
        String orderType = "buy";
        if (order.isCourseOrder()) {
            if (order.getProtocolId() != 0) {
                // With a protocol, a direct agreement becomes add_course and anything else
                // upgrade_protocol. For example, protocolId 7 with isDirectAgree false gives
                // upgrade_protocol, and target_info is written again. Without a protocol, a course
                // order always uses add_course.
                orderType = order.isDirectAgree() ? "add_course" : "upgrade_protocol";
                if (!order.isDirectAgree() && order.getTargetInfo() != null) {
                    try {
                        jsonObject.put("target_info", getTargetInfoJson(order.getTargetInfo()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                orderType = "add_course";
            }
            // Course orders carry source_info whenever a source object is present, whatever the
            // protocol branch.
            if (order.getSourceInfo() != null) {
                try {
                    jsonObject.put("source_info", order.getSourceInfo().getSourceInfo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (order.isLessonOrder()) {
            orderType = "add_lesson";
        }
        // The body is built after every field above is added, because fields put on jsonObject
        // later would not be in the request.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWithUtil(apiService.startOrderPay(orderType, body), new YQBaseObserver<YQOrderGetModel>() {
            @Override
            public void onSuccess(YQOrderGetModel yqOrderGetModel) {
                // The created order id is saved in AppSettings before charging, so it is stored
                // even if the charge step fails.
                int orderId = yqOrderGetModel.getOrder().getId();
                JSONObject object = new JSONObject();
                AppSettings.getInstance().setOrderId(orderId);
                try {
                    object.put("order_id", orderId);
                    JSONObject payJson = new JSONObject();

                    // Crystal, voucher and promotion lists are serialised with Gson and sent only
                    // when non-empty.
                    if (order.getCrystalList() != null && !order.getCrystalList().isEmpty()) {
                        JSONArray crystalJsonArray = new JSONArray(YQGsonUtils.toJson(order.getCrystalList()));
                        payJson.put("crystal_list", crystalJsonArray);
                    }
                    if (order.getVoucherList() != null && !order.getVoucherList().isEmpty()) {
                        JSONArray voucherJsonArray = new JSONArray(YQGsonUtils.toJson(order.getVoucherList()));
                        payJson.put("voucher_list", voucherJsonArray);
                    }

                    // When isNoMorePay is true no channel is sent, so charge finds no channel and
                    // checks the order as paid instead of starting the external payment step.
                    if (!order.isNoMorePay()) {
                        payJson.put("channel", order.getPayChannel());
                    }

                    if (!TextUtils.isEmpty(order.getPromotionCode())) {
                        payJson.put("promotion_code", order.getPromotionCode());
                    }

                    if (order.getPromotionList() != null && !order.getPromotionList().isEmpty()) {
                        JSONArray promotionListArr = new JSONArray(YQGsonUtils.toJson(order.getPromotionList()));
                        payJson.put("promotion_list", promotionListArr);
                    }

                    object.put("payment", payJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSON error above still reaches charge, with whatever fields were added before
                // it.
                charge(object, callback, ORDER_CHARGE);
            }

            @Override
            public void onFailure(ApiError error) {
                // A failed create request goes straight to the network-error callback; no order id
                // is saved.
                callback.onNetworkError(error);
            }
        });
    }

    /**
     * 课程详情支付
     */
    public void charge(JSONObject object, YQOrderPayListener callback, String type) {
        // Shared by getOrderPay, submitOrder and getUserAddCourseByFree; type selects
        // {type}/charge and is carried through to check.
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWithUtil(apiService.getCharge(type, body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                String result;
                if (responseBody != null) {
                    try {
                        // A ResponseBody can be read only once, so the string is read here and
                        // parsed from that copy.
                        result = responseBody.string();
                        JSONObject jsonObject = new JSONObject(result);
                        // The order id and charge string are read from the "order" object in the
                        // reply; optInt gives 0 when "id" is missing.
                        int orderId = jsonObject.optJSONObject("order").optInt("id");
                        // crystals is read from the top level of the request; optInt yields 0 when
                        // the key is only nested under payment, as with free course orders.
                        int crystal = object.optInt("crystals");
                        // A channel at the top level (store orders) or under payment (order
                        // charges) means an external payment is needed; with neither, the charge
                        // is treated as settled by crystals and checked as a success.
                        if (object.has("channel") || object.optJSONObject("payment").has("channel")) {
                            // 有 channel 调用 ping+支付
                            executePingPlus(orderId, crystal, jsonObject.optJSONObject("order").optString("charge"), type, callback);
                        } else {
                            // 无 channel，钻石支付
                            check(orderId, object.optInt("crystals"), PAY_SUCCESS, type, callback);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onNetworkError(error);
            }
        });
    }

    /**
     * Gives the listener the server's charge string and waits for its result Intent, then maps the
     * "pay_result" extra onto a status code for check.
     */
    private void executePingPlus(int orderId, int crystal, String charge, String type, YQOrderPayListener callback) {
        callback.onPingPayListener(charge, new YQPingPlusResponseListener() {
            @Override
            public void onPingPlusCallback(Intent data) {
                // A missing Intent or missing extras cannot be told apart from an error, so it is
                // checked as PAY_UNKNOWN_EXCEPTION (5).
                if (data != null && data.getExtras() != null) {
                    String result = data.getExtras().getString("pay_result", "");
                    data.getExtras().getString("error_msg");
                    data.getExtras().getString("extra_msg");
                    switch (result) {
                        case "success":
                            // Only "success" reports client_status true to the server; fail,
                            // cancel and invalid are sent as false but keep their codes for the
                            // later failure message.
                            check(orderId, crystal, PAY_SUCCESS, type, callback);
                            break;
                        case "fail":
                            check(orderId, crystal, PAY_FAIL, type, callback);
                            break;
                        case "cancel":
                            check(orderId, crystal, PAY_CANCEL, type, callback);
                            break;
                        case "invalid":
                            check(orderId, crystal, PAY_INVALID, type, callback);
                            break;
                        default:
                            break;
                    }
                } else {
                    check(orderId, crystal, PAY_UNKNOWN_EXCEPTION, type, callback);
                }
            }
        });
    }

    /**
     * 订单支付结果检测
     *
     * @param orderId      订单id
     * @param crystal      钻石价格
     * @param clientStatus 客户端状态
     */
    private void check(final int orderId, final int crystal, int clientStatus, String type, YQOrderPayListener callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            // The server gets a boolean; the detailed status code is kept only locally for
            // orderCancel and getErrorMessage.
            jsonObject.put("client_status", clientStatus == PAY_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWithUtil(apiService.getCheck(type, body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Stays false unless the server reply parses and says order_success, so an
                // unreadable reply leads to cancellation.
                boolean isOrderSuccess = false;
                if (responseBody != null) {
                    try {
                        String check = responseBody.string();
                        JSONObject jsonObject = new JSONObject(check);
                        isOrderSuccess = jsonObject.optBoolean("order_success");
                        // The crystal balance is updated only when the reply contains it.
                        if (jsonObject.has("crystals")) {
                            UserSession.getInstance().setCrystals(jsonObject.optInt("crystals"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block makes sure exactly one outcome callback follows a
                        // non-null reply, even after a read or parse error.
                        if (isOrderSuccess) {
                            callback.onPaySuccessListener();
                        } else {
                            orderCancel(orderId, crystal, clientStatus, callback);
                        }
                    }
                } else {
                    // A null body leaves isOrderSuccess false, so this path always cancels the
                    // order.
                    if (isOrderSuccess) {
                        callback.onPaySuccessListener();
                    } else {
                        orderCancel(orderId, crystal, clientStatus, callback);
                    }
                }

            }

            @Override
            public void onFailure(ApiError error) {
                callback.onNetworkError(error);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param orderId      订单id
     * @param crystal      钻石价格
     * @param clientStatus 客户端状态
     */
    private void orderCancel(int orderId, int crystal, final int clientStatus, YQOrderPayListener callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("amount", crystal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWithUtil(apiService.orderCancel(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                if (responseBody != null) {
                    try {
                        String check = responseBody.string();
                        JSONObject jsonObject = new JSONObject(check);

                        // The server may return the refreshed balance after cancelling; it is
                        // copied to the session when present.
                        if (jsonObject.has("crystals")) {
                            UserSession.getInstance().setCrystals(jsonObject.optInt("crystals"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The failure callback runs whether or not the reply was parsed, so the
                        // caller always learns the payment ended.
                        callback.onPayFailListener(getErrorMessage(clientStatus));
                    }
                } else {
                    callback.onPayFailListener(getErrorMessage(clientStatus));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onNetworkError(error);
            }
        });
    }

    /**
     * Maps status codes to messages: 2 (PAY_FAIL), 3 (PAY_CANCEL) and 4 (PAY_INVALID) have their
     * own text. Anything else, including 5 and also 1 when the server rejects a client-reported
     * success, gives the generic exception text.
     */
    private String getErrorMessage(int clientStatus) {
        String msg = "";
        switch (clientStatus) {
            case 2:
                msg = "支付失败";
                break;
            case 3:
                msg = "支付取消";
                break;
            case 4:
                msg = "支付无效";
                break;
            default:
                msg = "支付异常";
                break;
        }
        return msg;
    }

    /**
     * 添加免费课程
     *
     * @param id                   课程 Id
     * @param courseActivityId     预热课 Id
     * @param courseActivityGroup  Id 拼团课
     * @param targetInfo           目标
     * @param sourceInfo           来源信息
     * @param yqOrderPayListener   监听
     */
    public void getUserAddCourseByFree(int id, int courseActivityId,int courseActivityGroup, YQTargetInfoInProgress targetInfo, YQSourceInfo sourceInfo, YQOrderPayListener yqOrderPayListener) {
        // Only course_id is always sent; each optional field is added only when present or
        // non-zero, and the group id only when positive.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("course_id", id);
            if (targetInfo != null) {
                jsonObject.put("target_info", getTargetInfoJson(targetInfo));
            }
            if (courseActivityId != 0) {
                jsonObject.put("course_activity_id", courseActivityId);
            }
            if (courseActivityGroup > 0) {
                jsonObject.put("course_activity_group_id", courseActivityGroup);
            }
            if (sourceInfo != null) {
                jsonObject.put("source_info", sourceInfo.getSourceInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWithUtil(apiService.userAddCourse(requestBody), new YQBaseObserver<YQOrderGetModel>() {
            @Override
            public void onSuccess(YQOrderGetModel yqOrderGetModel) {
                int orderId = yqOrderGetModel.getOrder().getId();
                // The price from the created order goes under payment as "crystals". With no
                // channel in the request, charge then takes the crystal path and checks the order
                // as a success.
                int crystal = yqOrderGetModel.getPrice();
                JSONObject object = new JSONObject();
                try {
                    object.put("order_id", orderId);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("crystals", crystal);
                    object.put("payment", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs once the free course order is created and before charging; it does not wait
                // for the charge result.
                Injection.provideUserRepository().userSetPersonalInfoLog(5, "");
                charge(object, yqOrderPayListener, ORDER_CHARGE);
            }

            @Override
            public void onFailure(ApiError error) {
                yqOrderPayListener.onNetworkError(error);
            }
        });
    }

    /**
     * 免费支付 地图课程
     * @param object         json 参数
     * @param listener       监听
     * @param type           类型
     */
    public void payMapFreeCharge(JSONObject object , YQOrderPayListener listener, String type){
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWithUtil(apiService.getCharge(type, body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                if (responseBody != null){
                    try {
                        listener.onPaySuccessListener();
                    }catch (Exception e){
                        listener.onPayFailListener("支付失败");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                listener.onNetworkError(error);
            }
        });
    }

    /**
     * Vip添加课程
     */
    public void userAddCourseByVip(int courseId, int activityId, int vipId, YQTargetInfoInProgress targetInfoInProgress , final YQResponseCallback callback) {
        // course_id and vip_id are always sent; course_activity_id is sent only when non-zero.
        JSONObject object = new JSONObject();
        try {
            object.put("course_id", courseId);
            object.put("vip_id", vipId);
            if (targetInfoInProgress != null) {
                object.put("target_info", getTargetInfoJson(targetInfoInProgress));
            }
            if (activityId != 0) {
                object.put("course_activity_id", activityId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        // Success is reported for any successful response; the body is not read.
        ApiClient.getInstance().subscribeWithUtil(apiService.userAddCourseByVip(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * 添加课时
     */
    public void userAddLessonByVip(int courseId, int lessonId, int vipId, final YQResponseCallback callback) {
        JSONObject object = new JSONObject();
        try {
            // vip_id is sent only for positive ids, so 0 or a negative id adds the lesson without
            // a VIP id.
            if (vipId > 0) {
                object.put("vip_id", vipId);
            }
            object.put("course_id", courseId);
            object.put("lesson_id", lessonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(object, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWithUtil(apiService.userAddLessonByVip(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param orderId  订单id
     * @param crystal  钻石价格
     */
    public void orderCancel(int orderId, int crystal, final YQResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("amount", crystal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWithUtil(apiService.orderCancel(body), new YQBaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }
}
