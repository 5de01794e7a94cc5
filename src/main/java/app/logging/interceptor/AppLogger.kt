/*
 * Funnels log calls at several Android log levels into one synchronized entry point, which formats
 * the message, optionally appends a throwable's stack trace, and passes the text to a chain of
 * interceptors. The interceptor list lives in this object and the chain holds the same list by
 * reference, so interceptors added or removed later take effect on the next log call. Each public
 * level method forwards to the private log with its level constant, and the chain then runs
 * interceptors in list order.
 */
package app.logging.interceptor

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

object AppLogger {

    private const val LEVEL_VERBOSE = Log.VERBOSE
    private const val LEVEL_DEBUG = Log.DEBUG
    private const val LEVEL_INFO = Log.INFO
    private const val LEVEL_WARN = Log.WARN
    private const val LEVEL_ERROR = Log.ERROR
    private const val LEVEL_ASSERT = Log.ASSERT

    private val interceptors = mutableListOf<Interceptor2>()
    /**
     * The chain starts at index 0 and reads this same mutable list on every call, so it never
     * needs rebuilding.
     */
    private val chain = InterceptorChain(interceptors)

    @JvmStatic
    fun addFirstInterceptor(interceptor: Interceptor2) {
        // Inserting at index 0 makes this interceptor run before every one already registered.
        interceptors.add(0, interceptor)
    }

    @JvmStatic
    fun addInterceptor(interceptor: Interceptor2) {
        interceptors.add(interceptor)
    }

    @JvmStatic
    fun removeInterceptor(interceptor: Interceptor2) {
        interceptors.remove(interceptor)
    }

    @JvmStatic
    fun debug(message: String, tag: String = "", vararg args: Any?) {
        log(LEVEL_DEBUG, message, tag, *args)
    }

    @JvmStatic
    fun info(message: String, tag: String = "", vararg args: Any?) {
        log(LEVEL_INFO, message, tag, *args)
    }

    @JvmStatic
    fun verbose(message: String, tag: String = "", vararg args: Any?) {
        log(LEVEL_VERBOSE, message, tag, *args)
    }

    @JvmStatic
    fun warn(message: String, tag: String = "", vararg args: Any?) {
        log(LEVEL_WARN, message, tag, *args)
    }

    @JvmStatic
    fun assertLog(message: String, tag: String = "", vararg args: Any?) {
        log(LEVEL_ASSERT, message, tag, *args)
    }

    @JvmStatic
    fun error(message: String, tag: String = "", args: Array<out Any?>, throwable: Throwable? = null) {
        log(LEVEL_ERROR, message, tag, *args, throwable = throwable)
    }

    /**
     * Returns an empty string for a null throwable, or when any throwable in its cause chain is an
     * UnknownHostException.
     */
    private fun getStackTraceString(e: Throwable?): String {
        if (e == null) {
            return ""
        }
        //异常链中含 UnknownHostException 时不打印堆栈
        var throwable: Throwable? = e
        while (throwable != null) {
            if (throwable is UnknownHostException) {
                return ""
            }
            throwable = throwable.cause
        }
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        e.printStackTrace(printWriter)
        printWriter.flush()
        return stringWriter.toString()
    }

    @Synchronized
    private fun log(level: Int, message: String, tag: String, vararg args: Any?, throwable: Throwable? = null) {
        // Formatting is skipped when no args are given, so a message such as "100%" with no args
        // is passed on unchanged instead of going to String.format.
        var log = message.format2(*args)
        if (throwable != null) {
            // The trace is appended directly after the message, with no separator added.
            log += getStackTraceString(throwable)
        }
        chain.proceed(level, tag, log)
    }

    fun String.format2(vararg args: Any?): String {
        return if (args.isEmpty()) this else String.format(this, *args)
    }

}
