/*
 * Posts the charge's jdpay_wap credential as a form body to the pay endpoint in a WebView and
 * reports success or failure to the host activity. parseCharge reads success and fail URLs from
 * extra. It URL-encodes every credential field except channelUrl into key=value pairs and posts
 * them to channelUrl, or to a default endpoint when that key is absent. The client finishes with
 * success when a load starts under the success URL. It intercepts success and fail navigations to
 * finish and tear down the WebView, and clears inPayment when the pay-result page loads.
 */
package com.pingplusplus.android.webpay

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.pingplusplus.android.PingppLog
import com.pingplusplus.android.WebPayHandler
import com.pingplusplus.android.WebViewEx
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class JdPayWapHandler(activity: Activity?, credential: JSONObject?) : WebPayHandler(activity!!, credential!!) {
    private var successUrl: String? = null
    private var failUrl: String? = null
    /**
     * Navigations starting with this prefix clear inPayment but are still loaded normally.
     */
    private val payResultPrefix = "https://h5pay.jd.com/jdpay/payResult?"


    @Throws(JSONException::class)
    override fun parseCharge(chargeJson: JSONObject) {
        val extra = chargeJson.optJSONObject("extra")
        successUrl = extra.optString("success_url")
        failUrl = extra.optString("fail_url")
        val credentials = chargeJson.getJSONObject("credential")
        val channelData = credentials.getJSONObject("jdpay_wap")
        PingppLog.d("PaymentActivity start jdpay_wap credential : $credentials")
        val list = arrayListOf<String>()
        var channelUrl: String? = null

        // 京东钱包参数拼接成请求数据
        for (key in channelData.keys()) {
            // This key names the POST target and is left out of the body.
            if ("channelUrl" == key) {
                channelUrl = channelData.getString(key)
                continue
            }
            val kv = arrayListOf(key)
            try {
                // Values are encoded as UTF-8, so "a b" becomes "a+b". If encoding throws, only
                // the bare key goes into the body.
                kv.add(URLEncoder.encode(channelData.getString(key), "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            list.add(TextUtils.join("=", kv))
        }
        // If channelUrl was the only field, there is no body, and the activity ends with an error.
        if (list.size == 0) {
            paymentActivity.finishWithError("fail", "invalid_credential")
            return
        }
        val postUrl = channelUrl ?: "https://m.jdpay.com/wepay/web/pay"

        // The joined pairs become the request body, for example "a=1&b=x%26y".
        loadPage(postUrl, TextUtils.join("&", list).toByteArray())
    }

    override fun initWebViewClient() {
        webView!!.webViewClient = JdPayWebViewClient()
    }

    inner class JdPayWebViewClient : WebViewEx.BaseWebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            getProgressBar().visibility = View.GONE
        }

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
            // Prefix match on the success URL: finishImmediately decides between ending now and
            // recording success for later.
            if (successUrl != null) {
                if (url.startsWith(successUrl!!)) {
                    if (finishImmediately) {
                        paymentActivity.finishWithResult("success")
                    } else {
                        paymentActivity.payResult = "success"
                        hasResult = true
                    }
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val client: String
            // 如果支付成功，返回应用。
            if (url.startsWith(successUrl!!)) {
                paymentActivity.finishWithResult("success")
                webView!!.destroy()
                webView = null
                client = "jdPay success"
            } else if (url == failUrl) {
                // 如果支付失败，返回应用。
                paymentActivity.finishWithResult("fail")
                webView!!.destroy()
                webView = null
                client = "jdPay fail"
            } else if ("https://www.jdpay.com/" == url) {
               // The wallet home page is passed to openUrl but still goes through the base
               // handling.
               openUrl(url)
               return super.shouldOverrideUrlLoading(view, url)
            // 如果 url 以支付结果页前缀开头
            } else if (url.startsWith(payResultPrefix)) {
                // Reaching the result page marks the payment as no longer in progress.
                inPayment = false
                return super.shouldOverrideUrlLoading(view, url)
            }else{
                return super.shouldOverrideUrlLoading(view, url)
            }
            // Reached only from the success or fail branch, since every other branch returns
            // earlier.
            PingppLog.d(client)
            return true
        }
    }

    companion object {

    }
}
