/*
 * Chain stage that prints each line to Logcat at its level and tag when enabled, then always
 * forwards it.
 */
package app.logging.interceptor

import android.util.Log

open class LogcatInterceptor : Interceptor2 {

    override fun intercept(level: Int, tag: String, log: String, chain: InterceptorChain) {
        if (enable()) {
            Log.println(level, tag, log)
        }
        chain.proceed(level, tag, log)
    }

    override fun enable(): Boolean {
        return true
    }
}
