/*
 * Builds a yeepay_wap payment request URL from the charge credential and opens it in a WebView,
 * marking the payment successful when known result pages appear. parseCharge requires result_url
 * and the merchant, key, data and mode fields. It URL-encodes the key and data and fills them into
 * a live or test request template before loading it. The client records success when a load starts
 * under the result URL and watches cashier and query success pages during navigation.
 */
package com.pingplusplus.android.webpay

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import com.pingplusplus.android.PingppLog
import com.pingplusplus.android.WebPayHandler
import com.pingplusplus.android.WebViewEx
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class YeepayWapHandler(activity: Activity?, chargeJson: JSONObject?) : WebPayHandler(activity!!, chargeJson!!) {
    private var resultUrl: String? = null

    @Throws(JSONException::class)
    override fun parseCharge(chargeJson: JSONObject) {
        val extra = chargeJson.getJSONObject("extra")
        // getString throws JSONException when result_url is missing, so parseCharge fails before
        // anything loads.
        resultUrl = extra.getString("result_url")
        val credentials = chargeJson.getJSONObject("credential")
        val channelData = credentials.getJSONObject("yeepay_wap")
        PingppLog.d("PaymentActivity start yeepay_wap credential : " + credentials)

        val merchantAccount = channelData.getString("merchantaccount")
        var encryptKey: String? = null
        var data: String?
        try {
            // Only encryptkey and data are encoded; merchantaccount goes into the URL as given.
            encryptKey = URLEncoder.encode(channelData.getString("encryptkey"), "UTF-8")
            data = URLEncoder.encode(channelData.getString("data"), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            // If encoding fails, data becomes null and encryptKey may stay null. String.format
            // then writes the text "null" into the URL.
            e.printStackTrace(); data = null}

        // Only a mode of exactly "live" selects the production host; any other value selects the
        // test host.
        val baseUrl = if (("live" == channelData.getString("mode"))) {
            "https://ok.yeepay.com/paymobile/api/pay/request?merchantaccount=%s&encryptkey=%s&data=%s"
        } else {
            "http://mobiletest.yeepay.com/paymobile/api/pay/request?merchantaccount=%s&encryptkey=%s&data=%s"
        }
        // The three %s slots are filled in order: merchant account, encrypted key, then data.
        val postUrl = String.format(baseUrl, merchantAccount, encryptKey, data)
        // The request goes out with no body, since all parameters sit in the query string.
        loadPage(postUrl, null)
    }

    override fun initWebViewClient() {
        webView!!.webViewClient = YeepayWebViewClient()
    }

    inner class YeepayWebViewClient : WebViewEx.BaseWebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            getProgressBar().visibility = View.GONE
        }

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
            if (resultUrl != null) {
                // finishImmediately decides between ending the activity at once and recording
                // success for a later finish.
                if (url.startsWith(resultUrl!!)) {
                    if (finishImmediately) {
                        paymentActivity.finishWithResult("success")
                    } else {
                        hasResult = true
                        paymentActivity.payResult = "success"
                    }
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The cashier result page records success and sets hasResult without finishing.
            if (url.startsWith("http://shouyin.yeepay.com/nc-cashier-wap/wap/query/result")) {
                paymentActivity.payResult = "success"
                hasResult = true
            }
            // These success query pages on either host set payResult but leave hasResult
            // unchanged. Both checks can apply, and the URL is still loaded through the base
            // handling.
            if (url.contains("https://ok.yeepay.com/paymobile/query/pay/success?") ||
                    url.contains("http://mobiletest.yeepay.com/paymobile/query/pay/success?")) {
                paymentActivity.payResult = "success"
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    companion object {

    }
}
