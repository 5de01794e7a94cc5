/*
 * Opens the WeChat business webview for an entrust request built from credential data; the SDK's
 * event callbacks on this object are only logged. openEntrustWebview requires non-empty
 * pre_entrustweb_id and appid values, creates IWXAPI on first use, checks that the app is
 * installed, registers the appid and sends the request. Every failure path, including a
 * JSONException, returns false rather than throwing.
 */
package com.pingplusplus.android;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class WxPayHandler implements IWXAPIEventHandler {
   private Activity activity;
   /**
    * Created on the first call and then reused; a later call with another appid keeps this
    * instance but registers the new appid on it.
    */
   private IWXAPI wxApi;

   public WxPayHandler(@NotNull Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      this.activity = activity;
   }

   public final boolean openEntrustWebview(@NotNull JSONObject data) {
      Intrinsics.checkNotNullParameter(data, "data");

      String appId;
      try {
         // A missing key makes getString throw, and the catch below returns false; a present but
         // empty value is checked separately.
         String preEntrustwebId = data.getString("pre_entrustweb_id");
         Intrinsics.checkNotNullExpressionValue(preEntrustwebId, "preEntrustwebId");
         if (preEntrustwebId.length() == 0) {
            PingppLog.d("credential 不正确，未包含正确的 'pre_entrustweb_id'");
            return false;
         } else {
            appId = data.getString("appid");
            Intrinsics.checkNotNullExpressionValue(appId, "appId");
            if (appId.length() == 0) {
               PingppLog.d("credential 不正确，未包含正确的 'appid'");
               return false;
            } else {
               if (this.wxApi == null) {
                  this.wxApi = WXAPIFactory.createWXAPI(this.activity.getApplicationContext(), appId);
               }

               IWXAPI api = this.wxApi;
               if (api == null) {
                  Intrinsics.throwNpe();
               }

               if (!api.isWXAppInstalled()) {
                  PingppLog.d("微信客户端未安装");
                  return false;
               } else {
                  api = this.wxApi;
                  if (api == null) {
                     Intrinsics.throwNpe();
                  }

                  // Registration runs on every call, after the install check has passed.
                  api.registerApp(appId);
                  WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                  req.businessType = 12;
                  HashMap queryInfo = new HashMap<>();
                  // The query carries only the pre-entrust id; appid is used for creating and
                  // registering the API.
                  queryInfo.put("pre_entrustweb_id", preEntrustwebId);
                  req.queryInfo = queryInfo;
                  api = this.wxApi;
                  if (api == null) {
                     Intrinsics.throwNpe();
                  }

                  // The result is whether sendReq accepted the request, not whether the user
                  // finished anything.
                  return api.sendReq(req);
               }
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
         return false;
      }
   }

   @Override
   public void onReq(@NotNull BaseReq req) {
      // Incoming requests are ignored apart from the null check.
      Intrinsics.checkNotNullParameter(req, "req");
   }

   @Override
   public void onResp(@NotNull BaseResp resp) {
      Intrinsics.checkNotNullParameter(resp, "resp");
      // The outcome is only logged and is never passed to the activity.
      PingppLog.d("onResp, resp.errCode: " + resp.errCode + ", resp.errStr: " + resp.errStr);
   }
}
