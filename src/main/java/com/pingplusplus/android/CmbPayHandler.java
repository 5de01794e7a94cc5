/*
 * Checks a CMB payment credential, builds a CMBRequest from its jsonRequestData and passes it to a
 * CMBApi, then maps the SDK's later response onto the PaymentActivity's result calls.
 * sendPayRequest is the only place cmbApi is created, so handleIntent returns false until it has
 * run. handleIntent gives the SDK this object as event handler, and onResp is reached only that
 * way. Most bad credentials are reported as "fail" with code "invalid_credential" and a Chinese
 * message, but a missing jsonRequestData key throws a JSONException out through rethrow.
 */
package com.pingplusplus.android;

import android.content.Intent;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class CmbPayHandler implements PaymentHandler, CMBEventHandler {
    /**
     * Receives every result, both validation errors and the mapped SDK response.
     */
    private PaymentActivity activity;
    /**
     * Stays null until sendPayRequest passes the branchNo + merchantNo checks; handleIntent
     * depends on it.
     */
    private CMBApi cmbApi;

    public CmbPayHandler(@NotNull PaymentActivity payActivity) {
        Intrinsics.checkNotNullParameter(payActivity, "payActivity");
        this.activity = payActivity;
    }

    @Override
    public void destroy() {
        CMBApiFactory.destroyCMBAPI();
    }

    @Override
    public void sendPayRequest(@NotNull JSONObject credentialData) {
        try {
            Intrinsics.checkNotNullParameter(credentialData, "credentialData");
            // Only the exact string "2.0" gets past this check, and any other version is rejected
            // before jsonRequestData is read.
            String channelVersion = credentialData.optString("channelVersion");
            if (channelVersion == null) {
                this.activity.payResultWithExtra("fail", "invalid_credential", "字段 channelVersion 不存在");
            } else if (!Intrinsics.areEqual(channelVersion, "2.0")) {
                this.activity.payResultWithExtra("fail", "invalid_credential", "仅支持招行 2.0 版本");
            } else {
                // getString throws JSONException when the key is absent; the outer catch rethrows
                // it unchanged.
                String reqDataStr = credentialData.getString("jsonRequestData");

                JSONObject reqDataJsonObj;
                // A parse failure is reported and the method returns before any CMBApi is created.
                try {
                    reqDataJsonObj = new JSONObject(reqDataStr);
                } catch (JSONException e) {
                    this.activity.payResultWithExtra("fail", "invalid_credential", "jsonRequestData 不是 JSON 字符串");
                    return;
                }

                // reqData must be a nested JSON object; a string holding JSON fails this
                // instanceof test.
                if (reqDataJsonObj.has("reqData") && reqDataJsonObj.get("reqData") instanceof JSONObject) {
                    JSONObject reqDataObj = reqDataJsonObj.getJSONObject("reqData");
                    if (reqDataObj.has("branchNo") && reqDataObj.has("merchantNo")) {
                        // The app id is a plain concatenation, for example branchNo "0755" and
                        // merchantNo "000123" give "0755000123".
                        String appID = reqDataObj.getString("branchNo") + reqDataObj.getString("merchantNo");
                        this.cmbApi = CMBApiFactory.createCMBAPI(this.activity, appID);
                        // The raw text is encoded rather than the parsed object, so the request
                        // carries the credential exactly as received. Escaping '&' and '=' keeps
                        // it from splitting the outer key=value string. The checked
                        // UnsupportedEncodingException is why the body sits in try/rethrow.
                        String sdkRequestData = URLEncoder.encode(reqDataStr, "utf-8");
                        CMBRequest request = new CMBRequest();
                        request.requestData = "charset=utf-8&jsonRequestData=" + sdkRequestData;
                        PingppLog.d("Pingpp.cmbPayMethod: " + Pingpp.cmbPayMethod + "; .method: " + Pingpp.cmbPayMethod.getMethod());
                        // The pay method is a bit mask: app and H5 can both be enabled
                        if ((Pingpp.cmbPayMethod.getMethod() & Pingpp.CmbPayMethod.APP_ONLY.getMethod()) == Pingpp.CmbPayMethod.APP_ONLY.getMethod()) {
                            // The H5 check below is independent, so one request can carry both a
                            // jump URL and an H5 URL when both bits are set.
                            request.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
                        }

                        if ((Pingpp.cmbPayMethod.getMethod() & Pingpp.CmbPayMethod.H5_ONLY.getMethod()) == Pingpp.CmbPayMethod.H5_ONLY.getMethod()) {
                            // The production endpoint is used unless the test flag is on; in test
                            // mode a configured test URL takes precedence over the built-in one.
                            request.CMBH5Url = !Pingpp.INSTANCE.getCmbEnvTest() ? "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK" : (Pingpp.INSTANCE.getCmbEnvTestUrl() == null ? "http://121.15.180.66:801/netpayment/BaseHttp.dll?H5PayJsonSDK" : Pingpp.INSTANCE.getCmbEnvTestUrl());
                            request.isShowNavigationBar = true;
                        }

                        request.method = "pay";
                        CMBApi api = this.cmbApi;
                        if (api == null) {
                            Intrinsics.throwNpe();
                        }

                        // sendReq's return value is only logged; the payment outcome arrives later
                        // through handleIntent and then onResp.
                        PingppLog.d("CMBApi.sendReq: " + api.sendReq(request));
                    } else {
                        this.activity.payResultWithExtra("fail", "invalid_credential", "jsonRequestData[reqData] 不包含 branchNo 或 merchantNo 字段");
                    }
                } else {
                    this.activity.payResultWithExtra("fail", "invalid_credential", "jsonRequestData[reqData] 不存在或不是 key-value 键值对");
                }
            }
        } catch (Throwable throwable) {
            // Checked exceptions such as JSONException leave this method as they are, not wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean handleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return false;
        } else {
            CMBApi api = this.cmbApi;
            // The SDK decides whether the intent is its own and, if it is, calls onResp on this
            // handler.
            return api != null ? api.handleIntent(intent, this) : false;
        }
    }

    public void onResp(@NotNull CMBResponse resp) {
        try {
            Intrinsics.checkNotNullParameter(resp, "resp");
            // Every outcome passes respCode and respMsg as a JSON string, e.g.
            // {"respCode":8,"respMsg":"..."} for a cancel.
            JSONObject extraMsgObj = new JSONObject();
            extraMsgObj.put("respCode", resp.respCode);
            extraMsgObj.put("respMsg", resp.respMsg);
            String extraMsg = extraMsgObj.toString();
            Intrinsics.checkNotNullExpressionValue(extraMsg, "extraMsgObj.toString()");
            // -2 and -1 fail, 0 succeeds with an empty error code, 8 is a user cancel, and 9 and
            // any other code report unknown.
            switch(resp.respCode) {
                case -2:
                case -1:
                    this.activity.payResultWithExtra("fail", "channel_returns_fail", extraMsg);
                    break;
                case 0:
                    this.activity.payResultWithExtra("success", "", extraMsg);
                    break;
                case 8:
                    this.activity.payResultWithExtra("cancel", "user_cancelled", extraMsg);
                    break;
                case 9:
                    this.activity.payResultWithExtra("unknown", "unknown", extraMsg);
                    break;
                default:
                    this.activity.payResultWithExtra("unknown", "unknown", extraMsg);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
