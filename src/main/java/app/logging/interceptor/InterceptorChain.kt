/*
 * proceed invokes the interceptor at this index with a chain for the next index; past the list's
 * end it does nothing.
 */
package app.logging.interceptor

import kotlin.collections.getOrNull

class InterceptorChain(private val interceptors: List<Interceptor2>, private val index: Int = 0) {

    fun proceed(level: Int, tag: String, log: String) {
        val next = InterceptorChain(interceptors, index + 1)
        interceptors.getOrNull(index)?.intercept(level, tag, log, next)
    }

}
