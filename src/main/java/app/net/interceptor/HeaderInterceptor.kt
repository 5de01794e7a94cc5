/*
 * Lets a caller set per-request connect, read and write timeouts through three control headers:
 * each non-empty header value, in seconds, overrides the chain's current setting, the headers are
 * stripped, and the request proceeds on a chain copy carrying the chosen timeouts.
 */
package app.net.interceptor

import app.net.constant.NetConstants
import okhttp3.Interceptor
import java.io.IOException
import java.util.concurrent.TimeUnit

class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain) = with(chain) {

        val request = chain.request()
        // build-in config
        var connectTimeout = connectTimeoutMillis()
        var readTimeout = readTimeoutMillis()
        var writeTimeout = writeTimeoutMillis()

        val timeoutValueConnect = request.header(NetConstants.CONNECT_TIMEOUT_HEADER)
        val timeoutValueRead = request.header(NetConstants.READ_TIMEOUT_HEADER)
        val timeoutValueWrite = request.header(NetConstants.WRITE_TIMEOUT_HEADER)

        val builder = request.newBuilder()

        // header values are in seconds
        if (timeoutValueConnect != null && timeoutValueConnect.isNotEmpty()) {
            // A header of 30 becomes 30000 ms; a non-numeric value throws NumberFormatException
            // out of intercept.
            connectTimeout = timeoutValueConnect.toInt() * 1000
        }

        if (timeoutValueRead != null && timeoutValueRead.isNotEmpty()) {
            readTimeout = timeoutValueRead.toInt() * 1000
        }

        if (timeoutValueWrite != null && timeoutValueWrite.isNotEmpty()) {
            writeTimeout = timeoutValueWrite.toInt() * 1000
        }

        // Removed so the control headers are not sent to the server.
        builder.removeHeader(NetConstants.CONNECT_TIMEOUT_HEADER)
        builder.removeHeader(NetConstants.READ_TIMEOUT_HEADER)
        builder.removeHeader(NetConstants.WRITE_TIMEOUT_HEADER)

        chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .proceed(builder.build())

    }

}
