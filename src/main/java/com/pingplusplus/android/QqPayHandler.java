/*
 * Runs QQ wallet payment through IOpenApi. sendPayRequest fills a PayApi from credential fields
 * and executes it, and handleIntent passes the returning intent to the SDK, which calls
 * onOpenResponse on this object. Two activities are tracked: hostActivity, the PaymentActivity the
 * handler was built with, and pendingActivity, set by setPayActivity when a different one is
 * supplied. On a response the host's payState is reset and the error code is stored on the shared
 * PingppObject. Then a pending activity is finished and cleared, or else the host gets qpayResult;
 * both paths need hostActivity to be non-null.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.util.Arrays;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class QqPayHandler implements IOpenApiListener, ChannelPayHandler {
   private @NotNull String appId;
   private final IOpenApi api;
   /**
    * Set only when the constructor's context is a PaymentActivity; otherwise onOpenResponse throws
    * on its null check.
    */
   private PaymentActivity hostActivity;
   /**
    * Holds a second activity to be finished, not reported to, when the response arrives.
    */
   private PaymentActivity pendingActivity;

   public QqPayHandler(@NotNull Context context, @NotNull String appId) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(appId, "appId");
      this.appId = appId;
      // The API is built from the application context rather than the passed context.
      IOpenApi openApi = OpenApiFactory.getInstance(context.getApplicationContext(), this.appId);
      Intrinsics.checkNotNullExpressionValue(openApi, "OpenApiFactory.getInstan…pplicationContext, appId)");
      this.api = openApi;
      if (context instanceof PaymentActivity) {
         this.hostActivity = (PaymentActivity)context;
      }

   }

   private final String generateSerialNumber() {
      long ts = System.currentTimeMillis();
      // Current epoch millis followed by a random number from randomInt(1000, 9999), e.g.
      // 1234567890123 and 4821 give "12345678901234821"; Locale.ENGLISH keeps the digits ASCII
      // whatever the device locale.
      Object[] args = new Object[]{Long.valueOf(ts), Integer.valueOf(HttpClient.helper.randomInt(1000, 9999))};
      StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
      Locale locale = Locale.ENGLISH;
      Intrinsics.checkNotNullExpressionValue(locale, "Locale.ENGLISH");
      String format = "%d%d";
      String serialNumber = String.format(locale, format, Arrays.copyOf(args, args.length));
      Intrinsics.checkNotNullExpressionValue(serialNumber, "java.lang.String.format(locale, format, *args)");
      return serialNumber;
   }

   @Override
   public void handleIntent(@Nullable Intent data) {
      this.api.handleIntent(data, this);
   }

   @Override
   public void setPayActivity(@NotNull PaymentActivity payActivity) {
      Intrinsics.checkNotNullParameter(payActivity, "payActivity");
      // Passing the host itself changes nothing; a different activity replaces any earlier pending
      // one.
      if (!Intrinsics.areEqual(payActivity, this.hostActivity)) {
         PingppLog.log("payActivity not equals paymentActivity");
         this.pendingActivity = payActivity;
      }

   }

   @Override
   public void sendPayRequest(@NotNull JSONObject credentialData) {
      Intrinsics.checkNotNullParameter(credentialData, "credentialData");
      PayApi payApi = new PayApi();
      String callbackScheme;
      payApi.serialNumber = this.generateSerialNumber();
      PingppObject.Companion companion = PingppObject.Companion;
      // A configured qpayScheme wins; otherwise the scheme is "qwallet" + appId, e.g. appId "1234"
      // gives "qwallet1234".
      callbackScheme = companion.getInstance().qpayScheme == null ? "qwallet" + this.appId : companion.getInstance().qpayScheme;
      payApi.callbackScheme = callbackScheme;
      payApi.pubAcc = "";
      payApi.pubAccHint = "";
      // Seconds, not milliseconds.
      payApi.timeStamp = System.currentTimeMillis() / 1000;
      payApi.sigType = "HMAC-SHA1";
      // optString yields "" for absent keys, so missing credential fields reach checkParams as
      // empty strings.
      payApi.bargainorId = credentialData.optString("bargainor_id");
      payApi.appId = this.appId;
      payApi.nonce = credentialData.optString("nonce");
      payApi.sig = credentialData.optString("sign");
      payApi.tokenId = credentialData.optString("token_id");
      // If checkParams rejects the fields, nothing is sent and this method reports no result.
      if (payApi.checkParams()) {
         this.api.execApi(payApi);
      }

   }

   @Override
   public boolean isQqInstalled() {
      return this.api.isMobileQQInstalled();
   }

   @Override
   public boolean isQqPaySupported() {
      return this.api.isMobileQQSupportApi("pay");
   }

   public void onOpenResponse(@NotNull BaseResponse response) {
      Intrinsics.checkNotNullParameter(response, "response");
      String retMsg = "";
      int errCode = 0;
      boolean isSuccess = false;
      // For a response that is not a PayResponse these defaults stand, so the report is isSuccess
      // false, retMsg "" and errCode 0.
      String logMsg = "response is not PayResponse.";
      if (response instanceof PayResponse) {
         PayResponse payResponse = (PayResponse)response;
         isSuccess = payResponse.isSuccess();
         logMsg = " apiName:" + response.apiName + " serialnumber:" + payResponse.serialNumber + " isSucess:" + payResponse.isSuccess() + " retCode:" + response.retCode + " retMsg:" + response.retMsg;
         String responseMsg = response.retMsg;
         Intrinsics.checkNotNullExpressionValue(responseMsg, "payResponse.retMsg");
         retMsg = responseMsg;
         errCode = response.retCode;
         // Transaction details are logged only for successful payments not made via WeChat.
         if (payResponse.isSuccess() && !payResponse.isPayByWeChat()) {
            logMsg = logMsg + " transactionId:" + payResponse.transactionId + " payTime:" + payResponse.payTime + " callbackUrl:" + payResponse.callbackUrl + " totalFee:" + payResponse.totalFee + " spData:" + payResponse.spData;
         }
      }

      PingppLog.d(logMsg);
      PaymentActivity host = this.hostActivity;
      if (host == null) {
         Intrinsics.throwNpe();
      }

      // payState is reset before either result path runs, so the host's state is cleared even when
      // only the pending activity is finished.
      host.payState = 0;
      // The error code is stored on the shared singleton before the report, so it can be read
      // after this call.
      PingppObject.Companion.getInstance().qpayErrCode = errCode;
      Activity pending = this.pendingActivity;
      // When another activity was registered it is finished and cleared, and qpayResult is not
      // called for this response.
      if (pending != null) {
         pending.finish();
         this.pendingActivity = null;
      } else {
         PaymentActivity resultActivity = this.hostActivity;
         if (resultActivity == null) {
            Intrinsics.throwNpe();
         }

         resultActivity.qpayResult(isSuccess, retMsg, errCode);
      }

   }
}
