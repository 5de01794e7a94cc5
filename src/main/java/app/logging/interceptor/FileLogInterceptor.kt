/*
 * Writes each log line, prefixed with its tag and time, to a gzip-compressed file on a dedicated
 * handler thread, then forwards the line down the chain. Each write is queued as a message and
 * reschedules a single flush message three seconds later, so a flush runs only after three quiet
 * seconds. A flush closes and clears the current sink, and the next write opens a new appending
 * gzip sink on the same file. Instances come from getOrCreate, which keeps one shared instance.
 */
package app.logging.interceptor

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.text.format.DateUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import okio.BufferedSink
import okio.GzipSink
import okio.appendingSink
import okio.buffer

class FileLogInterceptor private constructor(private var logDir: String) : Interceptor2 {

    private val thread = HandlerThread("log_to_file_thread")
    private var createdAt = System.currentTimeMillis()
    /**
     * The path is built once, from the date at construction, and is not recomputed afterwards.
     */
    private var logFile = File(buildLogFilePath())
    private var sink: BufferedSink? = null
    val callback = Handler.Callback {
        val gzipSink = getSink()
        when (it.what) {
            MSG_WRITE -> {
                gzipSink.writeUtf8(it.obj as String)
                gzipSink.writeUtf8("\n")
            }
            // use closes the sink after flushing; clearing the field makes getSink open a fresh
            // appending sink for the next write.
            MSG_FLUSH -> gzipSink.use {
                it.flush()
                sink = null
            }
        }
        // Returning false lets the Handler fall through to its own handleMessage as well.
        return@Callback false
    }


    private fun getSink(): BufferedSink {
        val bufferedSink = sink
        if (bufferedSink != null) {
            return bufferedSink
        }
        val gzipSink = GzipSink(logFile.appendingSink()).buffer()
        sink = gzipSink
        return gzipSink
    }

    private fun buildLogFilePath() = logDir + File.separator + currentDate() + ".log"

    @SuppressLint("SimpleDateFormat")
    private fun currentDate(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return simpleDateFormat.format(Calendar.getInstance().time)
    }

    private fun currentTime():String {
        return formatTime(System.currentTimeMillis())
    }

    init {
        thread.start()
    }

    // 线程启动后才能取得 looper
    private val handler: Handler = Handler(thread.looper, callback)

    override fun intercept(level: Int, tag: String, log: String, chain: InterceptorChain) {
        if (thread.isAlive.not()) {
            thread.start()
        }
        // Cancelling the pending flush before queuing the write pushes the flush back on every
        // call.
        handler.removeMessages(MSG_FLUSH)
        handler.obtainMessage(MSG_WRITE, "[$tag] ${currentTime()}: $log").sendToTarget()
        val earliest = handler.obtainMessage(MSG_FLUSH)
        handler.sendMessageDelayed(earliest, FLUSH_DELAY_MS)
        chain.proceed(level, tag, log)
    }

    override fun enable(): Boolean = true

    companion object {

        private const val MSG_WRITE = 1
        private const val MSG_FLUSH = -1
        private const val FLUSH_DELAY_MS = DateUtils.SECOND_IN_MILLIS * 3
        @Volatile
        private var instance: FileLogInterceptor? = null

        fun getOrCreate(dir: String): FileLogInterceptor {
            // Double-checked locking on the volatile field; once an instance exists, later dir
            // arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: FileLogInterceptor(dir).also {
                    instance = it
                }
            }
        }
    }

}
