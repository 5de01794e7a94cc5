/*
 * Holds the string constants shared by the networking layer: header names and values, JSON field
 * keys for the request envelope, cipher names, log prefixes and media types. Several header names
 * here are control headers that the interceptors read and then strip before sending, so their
 * spelling must match wherever requests set them.
 */
package app.net.constant

class NetConstants {


    companion object{
        // headers key or value
        internal const val USER_AGENT_HEADER = "User-Agent"
        internal const val AUTHORIZATION_HEADER = "Authorization"
        internal const val STATUS_KEY = "status"
        internal const val STATUS_OK = "ok"
        /**
         * Read by HeaderInterceptor as a whole number of seconds, then removed from the outgoing
         * request.
         */
        internal const val CONNECT_TIMEOUT_HEADER = "CONNECT_TIMEOUT"
        internal const val READ_TIMEOUT_HEADER = "READ_TIMEOUT"
        internal const val WRITE_TIMEOUT_HEADER = "WRITE_TIMEOUT"
        internal const val CLIENT_TYPE_HEADER = "client_type"
        internal const val CLIENT_TYPE_APP = "app"
        internal const val DEVICE_TYPE_ANDROID = "android"
        internal const val AES_ALGORITHM = "AES"
        /**
         * With NoPadding the cipher adds no padding of its own, so AesEncryptor pads plaintext
         * with zero bytes to a 16-byte multiple itself.
         */
        internal const val AES_TRANSFORMATION = "AES/CBC/NoPadding"
        internal const val UTF8_CHARSET_NAME = "utf-8"
        internal const val LOG_TAG = "HttpLoggerInterceptor"
        internal const val LOG_REQUEST_URL_PREFIX = "request_url:"
        internal const val LOG_REQUEST_PARAMS_PREFIX = "request_params:"
        internal const val LOG_RESPONSE_URL_PREFIX = "response_url:"
        internal const val CONTENT_TYPE_HEADER = "Content-Type"
        /**
         * Chooses the base host in LogInterceptor and the body handling in RetryInterceptor;
         * RetryInterceptor also uses this name itself as its value when the header is absent.
         */
        internal const val URL_HOST_TYPE_HEADER = "URL_HOST_TYPE"
        internal const val URL_PATH_HEADER = "URL_PATH"
        internal const val URL_TYPE_MIDDLE_VALUE = "URL_TYPE_MIDDLE"
        internal const val URL_TYPE_XIAOMI_TRAIL_VALUE = "URL_TYPE_XIAOMI_TRAIL"
        internal const val URL_TYPE_VIVO_TRAIL_VALUE = "URL_TYPE_VIVO_TRAIL"
        internal const val URL_TYPE_HUAWEI_TRAIL_VALUE = "URL_TYPE_HUAWEI_TRAIL"
        internal const val URL_TYPE_OPPO_TRAIL_VALUE = "URL_TYPE_OPPO_TRAIL"
        internal const val URL_TYPE_HONOR_TRAIL_VALUE = "URL_TYPE_HONOR_TRAIL"
        internal const val UTF8_CHARSET = "UTF-8"
        internal const val APP_VERSION_KEY = "app_version"
        internal const val CLIENT_TYPE_KEY = "client_type"
        internal const val API_VERSION_KEY = "api_version"
        internal const val DEVICE_TYPE_KEY = "device_type"
        internal const val BODY_KEY = "body"
        internal const val MEDIA_TYPE_TEXT_PLAIN = "text/plain; charset=utf-8"
        internal const val MEDIA_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded"
        internal const val MEDIA_TYPE_JSON = "application/json"
    }

}
