/*
 * Contract for one stage of the logging chain, with an enabled flag.
 */
package app.logging.interceptor

interface Interceptor2 {

    fun intercept(level: Int, tag: String, log: String, chain: InterceptorChain)

    fun enable(): Boolean

}
