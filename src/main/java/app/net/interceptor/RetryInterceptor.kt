/*
 * Rewrites request bodies and responses according to the first URL_HOST_TYPE header. With no such
 * header, the body JSON is enriched with client fields, encrypted into a single body field and
 * posted as plain text, and a 200 reply's body field is decrypted back into plain JSON for the
 * caller. The trail host types instead get their body reshaped or dropped and are sent
 * unencrypted. Any other host type, or an exception in the encrypted path, ends in the fallback at
 * the bottom, which sends oldRequest as it then stands.
 */
package app.net.interceptor

import android.text.TextUtils
import android.util.Log
import app.core2.AppConfig
import app.net.constant.NetConstants
import app.net.crypto.AesDecryptor
import app.net.crypto.AesEncryptor
import app.net.url.ApiUrls
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset

class RetryInterceptor : Interceptor {

    /**
     * Empty input gives an empty object; otherwise app_version is filled from
     * AppConfig.getDeviceId() only when missing, while client_type, api_version and device_type
     * always overwrite. A parse failure leaves the empty object, so none of these fields are
     * added.
     */
    private fun buildRequestJson(oldBodyJsonString: String): JSONObject {
        if (TextUtils.isEmpty(oldBodyJsonString)) {
            return JSONObject()
        }
        var json = JSONObject()
        try {
            json = JSONObject(oldBodyJsonString)
            if (!json.has(NetConstants.APP_VERSION_KEY)) {
                json.put(NetConstants.APP_VERSION_KEY, AppConfig.getDeviceId())
            }
            json.put(NetConstants.CLIENT_TYPE_KEY, NetConstants.CLIENT_TYPE_APP)
            json.put(NetConstants.API_VERSION_KEY, AppConfig.getNickname())
            json.put(NetConstants.DEVICE_TYPE_KEY, NetConstants.DEVICE_TYPE_ANDROID)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    /**
     * Writes only when ApiUrls.isNonProduction() is true, and exceptions are swallowed so logging
     * cannot interrupt the request.
     */
    private fun logRequest(url: HttpUrl, decodeBody: String) {
        try {
            if (ApiUrls.isNonProduction()) {
                Log.v(NetConstants.LOG_TAG, NetConstants.LOG_REQUEST_URL_PREFIX + url)
                Log.v(NetConstants.LOG_TAG, NetConstants.LOG_REQUEST_PARAMS_PREFIX + decodeBody)
            }
        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    private fun logResponse(reqUrl: HttpUrl, reqJsonObj: JSONObject, responseBody: String) {
        try {
            if (ApiUrls.isNonProduction()) {
                Log.v(NetConstants.LOG_TAG, NetConstants.LOG_REQUEST_URL_PREFIX + reqUrl)
                // Decrypts the body field that was sent so the log shows the plaintext parameters.
                Log.v(NetConstants.LOG_TAG, NetConstants.LOG_REQUEST_PARAMS_PREFIX + AesDecryptor.decrypt(reqJsonObj.optString(NetConstants.BODY_KEY)))
                Log.v(NetConstants.LOG_TAG, NetConstants.LOG_RESPONSE_URL_PREFIX + responseBody)
            }
        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var oldRequest = chain.request()
        var builder = oldRequest.newBuilder()

        // The header name itself stands for a request with no host-type header, which routes it to
        // the encrypted branch below.
        var hostType = NetConstants.URL_HOST_TYPE_HEADER
        val headers = oldRequest.headers(NetConstants.URL_HOST_TYPE_HEADER)
        if (headers.isNotEmpty()) {
            hostType = headers[0]
        }

        val body = oldRequest.body
        val buffer = Buffer()

        body?.writeTo(buffer)

        var charSet = Charset.forName(NetConstants.UTF8_CHARSET)
        body?.contentType()?.let {
            // Uses the charset declared in the body's content type, falling back to UTF-8 when
            // none is declared.
            charSet = charSet.let { CharSet -> it.charset(CharSet) } ?: kotlin.run { charSet }
        }

        val oldBodyJsonString = buffer.readString(charSet)
        when (hostType) {
            NetConstants.URL_HOST_TYPE_HEADER -> try {
                val jsonObj = JSONObject()
                val bodyJSON = buildRequestJson(oldBodyJsonString)
                // The outgoing body becomes a JSON object whose only field, body, holds the Base64
                // ciphertext of the enriched JSON.
                jsonObj.put(NetConstants.BODY_KEY, AesEncryptor.encrypt(bodyJSON.toString()))
                val postBody =
                    jsonObj.toString().toRequestBody(NetConstants.MEDIA_TYPE_TEXT_PLAIN.toMediaTypeOrNull())
                // oldRequest is reassigned here, so the fallback below sends this encrypted
                // request if a later step throws.
                oldRequest =
                    builder.removeHeader(NetConstants.URL_HOST_TYPE_HEADER).removeHeader(NetConstants.USER_AGENT_HEADER)
                        .addHeader(NetConstants.USER_AGENT_HEADER, AppConfig.USER_AGENT())
                        .post(postBody).build()

                var response = chain.proceed(oldRequest)
                // Only a 200 reply is decrypted; any other code is returned as received.
                if (response.code == 200) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        val responseStringBody = responseBody.string()
                        // A non-JSON reply or an empty decryption result makes JSONObject throw,
                        // which skips to the fallback.
                        val resJsonStringBody = JSONObject(responseStringBody).optString(NetConstants.BODY_KEY)
                        val decryptJsonStringBody = AesDecryptor.decrypt(resJsonStringBody)
                        val resJsonObjBody = JSONObject(decryptJsonStringBody)
                        // A status of ok is stripped so callers see only the payload fields; any
                        // other status stays in the object.
                        if (resJsonObjBody.optString(NetConstants.STATUS_KEY) == NetConstants.STATUS_OK) {
                            resJsonObjBody.remove(NetConstants.STATUS_KEY)
                        }
                        val newResponseBody = resJsonObjBody.toString()
                            .toResponseBody(NetConstants.MEDIA_TYPE_TEXT_PLAIN.toMediaTypeOrNull())
                        val newResponse = response.newBuilder().body(newResponseBody).build()
                        logResponse(oldRequest.url, jsonObj, resJsonObjBody.toString())
                        newResponseBody.close()
                        response = newResponse
                    }
                }

                return response
            } catch (e: Exception) {
                e.printStackTrace()
            }

            NetConstants.URL_TYPE_XIAOMI_TRAIL_VALUE,
            NetConstants.URL_TYPE_HONOR_TRAIL_VALUE -> {
                // get() drops the body, so these host types send only the URL, with a form-encoded
                // Content-Type added and both routing headers removed.
                builder.get()
                    .addHeader(NetConstants.CONTENT_TYPE_HEADER, NetConstants.MEDIA_TYPE_FORM_URLENCODED)
                    .removeHeader(NetConstants.URL_HOST_TYPE_HEADER)
                    .removeHeader(NetConstants.URL_PATH_HEADER)
                return chain.proceed(builder.build())
            }

            NetConstants.URL_TYPE_HUAWEI_TRAIL_VALUE,
            NetConstants.URL_TYPE_OPPO_TRAIL_VALUE -> {
                // Resends the original body text unencrypted, labelled as JSON.
                val postBody = oldBodyJsonString.toRequestBody(NetConstants.MEDIA_TYPE_JSON.toMediaTypeOrNull())
                return chain.proceed(builder.removeHeader(NetConstants.URL_HOST_TYPE_HEADER).post(postBody).build())
            }

            NetConstants.URL_TYPE_VIVO_TRAIL_VALUE -> {
                val postBody = oldBodyJsonString.toRequestBody(NetConstants.MEDIA_TYPE_TEXT_PLAIN.toMediaTypeOrNull())
                return chain.proceed(builder.removeHeader(NetConstants.URL_HOST_TYPE_HEADER).post(postBody).build())
            }
        }

        // any other host type, or a failed encrypted exchange
        return try {
            // Reached by URL_TYPE_MIDDLE and any unlisted host type, with the host-type header
            // still on, and by the encrypted branch after an exception; if proceeding throws, the
            // request is sent a second time.
            val response = chain.proceed(oldRequest)
            logRequest(oldRequest.url, oldBodyJsonString)
            response
        } catch (e :Exception) {
            e.printStackTrace()
            chain.proceed(oldRequest)
        }

    }

}
