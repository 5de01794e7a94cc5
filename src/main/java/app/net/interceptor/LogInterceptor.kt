/*
 * Redirects each request to a base address taken from ApiUrls, chosen by the first URL_HOST_TYPE
 * header and defaulting to the API URL. It then either replaces the whole URL with the base plus
 * the URL_PATH header, or keeps the request's path and query while swapping in the base's scheme,
 * host and port.
 */
package app.net.interceptor

import app.net.constant.NetConstants
import app.net.url.ApiUrls
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class LogInterceptor : Interceptor{

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var baseLongUrl = ApiUrls.getApiUrl().toHttpUrlOrNull()
        val pathUrl = request.url
        val builder = request.newBuilder()
        var finalBaseUrl = ApiUrls.getApiUrl()

        val headValues = request.headers(NetConstants.URL_HOST_TYPE_HEADER)
        if (headValues.isNotEmpty()) {
            val head = headValues[0]
            when (head) {
                NetConstants.URL_TYPE_MIDDLE_VALUE -> finalBaseUrl = ApiUrls.getEventTrackUrl()
                NetConstants.URL_TYPE_XIAOMI_TRAIL_VALUE -> finalBaseUrl = ApiUrls.getTrailUrl()
                NetConstants.URL_TYPE_OPPO_TRAIL_VALUE -> finalBaseUrl = ApiUrls.getHeytapUrl()
                NetConstants.URL_TYPE_VIVO_TRAIL_VALUE -> finalBaseUrl = ApiUrls.getVivoUrl()
                NetConstants.URL_TYPE_HONOR_TRAIL_VALUE -> finalBaseUrl = ApiUrls.getAdsUrl()
                NetConstants.URL_TYPE_HUAWEI_TRAIL_VALUE -> finalBaseUrl = ApiUrls.getHuaweiUrl()
                else -> finalBaseUrl = ApiUrls.getApiUrl()
            }
            baseLongUrl = finalBaseUrl.toHttpUrlOrNull()

            baseLongUrl?.let {
                val header = request.headers(NetConstants.URL_PATH_HEADER)
                if (header.isNotEmpty()) {
                    // Only these three host types, when a URL_PATH header is present, get the URL
                    // replaced by plain string concatenation of base and path, dropping the
                    // original path and query.
                    if (head == NetConstants.URL_TYPE_XIAOMI_TRAIL_VALUE || head == NetConstants.URL_TYPE_HONOR_TRAIL_VALUE || head == NetConstants.URL_TYPE_VIVO_TRAIL_VALUE) {
                        return chain.proceed(builder.url(finalBaseUrl + header[0]).build())
                    }
                }
            }
        }

        // Takes scheme, host and port from the base but keeps the request's own path and query, so
        // a path inside the base is not added; if the base fails to parse, the request goes out
        // unchanged.
        return if (baseLongUrl != null) {
            val newFullUrl = pathUrl.newBuilder()
                .scheme(baseLongUrl.scheme)
                .host(baseLongUrl.host)
                .port(baseLongUrl.port)
                .build()
            chain.proceed(builder.url(newFullUrl).build())
        } else {
            chain.proceed(request)
        }
    }

}
