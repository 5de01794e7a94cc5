/*
 * Turns the charge's bfb_wap credential into a payment URL and walks a WebView through it, turning
 * page events into a result on the host activity. parseCharge saves the optional result URL,
 * appends every credential field except url to the channel url as a query string, stores it in
 * payUrl and loads a bundled local page first. When that local page first finishes, the client
 * loads payUrl. initialLoad tells that first finish apart from a later return to the same page,
 * which ends the activity with the stored result. Result-URL prefixes and a result marker record
 * success along the way.
 */
package com.pingplusplus.android.webpay

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.pingplusplus.android.WebPayHandler
import com.pingplusplus.android.WebViewEx
import org.json.JSONException
import org.json.JSONObject

class BfbWapHandler(activity: Activity?, chargeJson: JSONObject?) : WebPayHandler(activity!!, chargeJson!!) {
    private var resultUrl: String? = null
    /**
     * Stays true until the local page finishes for the first time; only after that does a finish
     * of the same page end the activity.
     */
    private var initialLoad = true

    @Throws(JSONException::class)
    override fun parseCharge(chargeJson: JSONObject) {
        val extra = chargeJson.getJSONObject("extra")
        resultUrl = extra.optString("result_url")
        val credentials = chargeJson.getJSONObject("credential")
        val channelData = credentials.getJSONObject("bfb_wap")
        val channelUrl = channelData.optString("url")
        val list = arrayListOf<String>()

        // credential 中的每个 param 拼接到 url 中
        for (key in channelData.keys()) {
            if ("url" == key) {
                continue
            }
            // Values are joined without URL-encoding, so a value holding "&" or "=" changes the
            // query string.
            val kv = arrayListOf(key, channelData.getString(key))
            list.add(TextUtils.join("=", kv))
        }
        // A credential with no field besides url gives no parameters, so the activity ends with an
        // error and nothing is loaded.
        if (list.size == 0) {
            paymentActivity.finishWithError("fail", "invalid_credential")
            return
        }
        // For example, url "U" with fields a=1 and b=2 gives "U?a=1&b=2", in the order keys()
        // yields them.
        payUrl = channelUrl + "?" + TextUtils.join("&", list)

        // 先加载固定的本地页面，加载完成后再加载支付链接
        loadPage("file:///android_asset/pingpp_web.html", null)
    }

    override fun initWebViewClient() {
        webView!!.webViewClient = BfbWebViewClient()
    }

    inner class BfbWebViewClient : WebViewEx.BaseWebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            if (url == "file:///android_asset/pingpp_web.html" && initialLoad) {
                initialLoad = false
                // payUrl is loaded here and not in parseCharge, so the local page is always shown
                // before the payment page.
                webView!!.loadUrl(payUrl)
            } else if (url == "file:///android_asset/pingpp_web.html" && !initialLoad) {
                // Coming back to the local page after payment ends the activity with whatever
                // payResult holds, which may still be unset.
                paymentActivity.finishWithResult(paymentActivity.payResult)
            } else if (url != "file:///android_asset/pingpp_web.html") {
                getProgressBar().visibility = View.GONE
            }
            // This check runs after the branches above, so a URL ending in the marker records
            // success whichever branch ran.
            if (url.endsWith("#PayResult")) {
                paymentActivity.payResult = "success"
                hasResult = true
            }
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
            // A page starting with the result URL means success: it finishes at once if
            // finishImmediately is set, otherwise it records success for a later finish.
            if (resultUrl != null) {
                if (url.startsWith(resultUrl!!)) {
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
            // The exact transaction page only records success; a later exact match on the wallet
            // home page finishes with it.
            if ("https://www.baifubao.com/wap/0/wallet/0/transaction/0" == url) {
                paymentActivity.payResult = "success"
            } else if ("https://m.baifubao.com/" == url) {
                paymentActivity.finishWithResult(paymentActivity.payResult)
                // 百度钱包注册、找回密码、使用协议
            } else if (url.contains("http://wappass.baidu.com/passport/reg?") ||
                    url.contains("http://wappass.baidu.com/passport/getpass?") ||
                    url.contains("http://wappass.baidu.com/passport/agreement?")) {
                // Registration, password and agreement pages go to openUrl, and returning true
                // keeps this WebView from loading them.
                openUrl(url)
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
