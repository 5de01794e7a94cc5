/*
 * Callback contract for per-key download status codes and data chunks with progress.
 */
package app.listener

interface DownloadListener {
  fun onStatus(key: String, status: Int)
  fun onChunk(key: String, bytes: ByteArray?, len: Long, absPath: String, progress: Int)
}
