/*
 * Runs playback-video downloads through PLVDownloaderManager and keeps each record's status,
 * progress, result and chapters in LocalPlaybackStore. A record comes either from the lists given
 * to setVideoAndChapters or from LocalPlaybackStore by recordId. createDownloader turns the record
 * into a downloader, and downloadMap links that downloader's key back to the record.
 * attachListeners then forwards each callback to the registered DownloadListener and to the store.
 * Status codes used are 200 downloading, 300 paused, 400 failed and 600 completed, and a completed
 * download triggers a chapter fetch. setVideoAndChapters must run before setVideoListAndStart, and
 * the shared instance comes from getInstance.
 */
package app.download.playback

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.chat.model.DownloadItem
import app.chat.model.DownloadVideoItem
import app.chat.model.PageEntry
import app.chat.model.PageInfoItem
import app.context.AppContext
import app.http.AppStorageConfig
import app.sytato.SytaToState
import com.gensee.entity.PageInfo
import com.plv.foundationsdk.log.PLVCommonLog
import com.plv.foundationsdk.rx.PLVRxBaseTransformer
import com.plv.livescenes.download.IPLVDownloader
import com.plv.livescenes.download.IPLVDownloaderListener
import com.plv.livescenes.download.PLVDownloader
import com.plv.livescenes.download.PLVDownloaderManager
import com.plv.livescenes.download.PLVPlaybackCacheVO
import com.plv.livescenes.download.listener.IPLVDownloaderBeforeStartListener
import com.plv.livescenes.net.PLVApiManager
import com.plv.livescenes.playback.video.PLVPlaybackListType
import com.plv.livescenes.previous.model.PLVChapterDataVO
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class PlaybackDownloader {
    private var downloaderManager: PLVDownloaderManager
    /**
     * Base directory for every downloader built here, with a trailing slash added to the app
     * storage path.
     */
    var storageDir: String = (AppStorageConfig.getInstance().getStoragePath("/polyvVideos/") + "/")
        .toString()
    /**
     * Download callbacks only carry the downloader, so this map from downloader key to record is
     * how they find the recordId.
     */
    var downloadMap: ConcurrentHashMap<String, DownloadInfo> = ConcurrentHashMap()
    private var downloadListener: DownloadListener? = null
    private var pendingDisposable: Disposable? = null
    private var chapterListDisposable: Disposable? = null
    /**
     * Holds the latest chapter subscription per download id, so a newer request can dispose the
     * older one.
     */
    private val chapterDisposables: ConcurrentHashMap<String, Disposable> = ConcurrentHashMap()
    private var appContext: Context
    /**
     * Filled by setVideoAndChapters and paired with chapterList by index.
     */
    private var videoList: ArrayList<DownloadInfo> = ArrayList()
    private var chapterList: ArrayList<SytaToState> = ArrayList()

    init {

        appContext = AppContext.getInstance().appContext
        downloaderManager = PLVDownloaderManager.getInstance()

    }

    /**
     * Callbacks receive the record's recordId, or "0" when the downloader's key has no entry in
     * downloadMap.
     */
    interface DownloadListener {

        fun onStatusChanged(recordId: String, status: Int)
        fun onProgress(recordId: String, position: Int)

        fun onFailure(recordId: String, errorReason: Int)

        fun onSuccess(recordId: String, downloadVO: PLVPlaybackCacheVO)
    }

    class BeforeStartListener : IPLVDownloaderBeforeStartListener<PLVPlaybackCacheVO> {
        override fun onBeforeStart(downloader: IPLVDownloader?, downloadVO: PLVPlaybackCacheVO?) {
            PLVCommonLog.e("下载===", "开始下载")
        }
    }

    fun setDownloadListener(downloadListener: DownloadListener) {
        this.downloadListener = downloadListener
    }

    /**
     * Reloads every stored record on each call and returns the first whose recordId equals
     * downloadId, or null if none matches. The returned record has its downloadId cleared.
     */
    fun findVideoById(downloadId: String): DownloadInfo? {
        if (downloaderManager == null) return null
        // 从持久化拿全部视频列表
        val list = LocalPlaybackStore.loadAll()
        for (video in list) {
            if (downloadId == video.recordId.toString()) {
                video.downloadId = ""
                return video
            }
        }
        return null
    }

    /**
     * Records with an empty channelId get no downloader and are skipped. Chapters are bound by
     * position only when both lists are the same size: the video at index 2 takes the chapter at
     * index 2. If the sizes differ, downloads still start with no binding.
     */
    fun setVideoListAndStart() {
        videoList.forEachIndexed { index, item ->
            val downloader = createDownloader(item)
            if (downloader != null) {
                downloadMap[downloader.key] = item
                attachListeners(downloader)
                //通过下载属性建立联系
                if (videoList.size == chapterList.size) {
                    LocalPlaybackStore.bindChapter(item, chapterList[index])
                }
                downloaderManager.startDownload(downloader)
            }

        }

    }

    fun setVideoAndChapters(
        cha: List<SytaToState>,
        video: ArrayList<DownloadInfo>
    ) {
        // Both lists are replaced, not merged, so earlier calls leave nothing behind.
        videoList.clear()
        videoList.addAll(video)
        chapterList.clear()
        chapterList.addAll(cha)
    }

    private fun subscribeChapterList(channelId: String, downloadId: String, fileId: String) {
        // A new request disposes the previous one for the same download, so only the latest chapter
        // fetch per download can still write chapters.
        chapterDisposables[downloadId]?.dispose()
        // The shared chapterListDisposable field holds only the most recent subscription of any
        // download. The per-download handle is kept in chapterDisposables.
        chapterListDisposable = fetchChapterList(channelId, fileId).subscribe(
            { data -> buildChapterList(downloadId, data) },
            { throwable -> logChapterError(throwable) },
        )
        chapterListDisposable?.let { chapterDisposables[downloadId] = it }
    }

    private fun fetchChapterList(
        channelId: String,
        fileId: String,
    ): Observable<List<PLVChapterDataVO>> {
        return PLVApiManager.getPlvChaptersApis()
            .getRecordChapterList(channelId, fileId)
            .compose(PLVRxBaseTransformer())
    }

    /**
     * Returns null when channelId is empty. For a channelId containing "__", the id becomes the
     * one found through getFileIdInRoom, and the channel loses its last three characters:
     * "abc12__1" becomes "abc12". Otherwise recordId and channelId are used as given.
     */
    private fun createDownloader(video: DownloadInfo): PLVDownloader? {
        val recordId = video.recordId
        var tmpChannelIdObj = recordId
        if (TextUtils.isEmpty(video.channelId)) return null


        if (video.channelId.hasTempSuffix()) {
            tmpChannelIdObj = video.recordId.getFileIdInRoom(video.channelId)
        }
        val appendChannelId = video.channelId.stripTempSuffix()
        return downloaderManager.addDownloader(
            IPLVDownloader
                .Builder(tmpChannelIdObj, appendChannelId)
                .setPlaybackListType(PLVPlaybackListType.TEMP_STORE)
                .downloadDir(File(storageDir))
        )
    }

    /**
     * Each callback looks its record up again through downloader.key, so the downloadMap entry
     * must be set before the download starts.
     */
    fun attachListeners(downloader: PLVDownloader) {
        downloader.setDownloadBeforeStartListener(BeforeStartListener())
        downloader.setDownloadListener(object : IPLVDownloaderListener {
            override fun onSuccess(playbackCacheVO: PLVPlaybackCacheVO) {
                val video: DownloadInfo? = downloadMap[downloader.key]
                downloadListener?.onSuccess(
                    video?.recordId ?: "0",
                    playbackCacheVO
                )
                PLVCommonLog.e("下载===下载成功ID ==", video?.recordId ?: "0")
                // 600: completed
                notifySuccess(video?.recordId ?: "0", 600, playbackCacheVO)
                // Chapters are requested with the channel after stripTempSuffix and a fileId from
                // getFileIdInRoom. The result is stored under recordId.
                subscribeChapterList(
                    video?.channelId.toString().stripTempSuffix(),
                    video?.recordId ?: "0",
                    (video?.recordId ?: "0").getFileIdInRoom(video?.channelId ?: "0") // fileId
                )
            }

            override fun onFailure(errorReason: Int) {
                val video: DownloadInfo? = downloadMap[downloader.key]
                PLVCommonLog.e("下载===下载失败==", "downloader onFailure errorReason = $errorReason")
                downloadListener?.onFailure(video?.recordId ?: "0", errorReason)
                // 400: failed
                notifyDownloadStatus(video?.recordId ?: "0", 400)
            }

            override fun onProgress(current: Long, count: Long) {
                val video: DownloadInfo? = downloadMap[downloader.key]
                // Only current is passed on, narrowed to Int, and count is ignored.
                downloadListener?.onProgress(video?.recordId ?: "0", current.toInt())

                PLVCommonLog.e("下载===下载中 ==进度", current.toString())
                notifyProgress(video?.recordId ?: "0", current.toInt())
            }
        })
    }

    /**
     * Returns quietly when no stored record matches or its channelId is empty. Status 200 is
     * written only after the manager has been asked to start.
     */
    fun startDownload(downloadId: String) {
        val item = findVideoById(downloadId) ?: return
        val downloader = createDownloader(item) ?: return
        downloadMap[downloader.key] = item
        attachListeners(downloader)
        downloaderManager.startDownload(downloader)
        // 200: downloading
        notifyDownloadStatus(downloadId, 200)
    }

    /**
     * Restarts every stored record not at 600, paused and failed ones included.
     */
    fun restartIncomplete() {
        LocalPlaybackStore.loadAll().forEach { video ->
            if (video.status != 600) {
                startDownload(video.recordId)
            }
        }
    }

    fun pauseDownload(downloadId: String) {
        val video = findVideoById(downloadId) ?: return
        // Builds a downloader from the same record inputs as startDownload to get the key for
        // removal. The downloadMap entry and stored files stay, so a later start can find the
        // record.
        val downloader = createDownloader(video) ?: return
        downloaderManager.removeDownloader(downloader.key)
        // 300: paused
        notifyDownloadStatus(downloadId, 300)
    }

    /**
     * Steps run in this order: remove from the manager, drop the map entry, delete the downloaded
     * content, then clear the stored record.
     */
    fun deleteDownload(downloadId: String) {
        val video = findVideoById(downloadId) ?: return
        val downloader = createDownloader(video) ?: return
        downloaderManager.removeDownloader(downloader.key)
        downloadMap.remove(downloader.key)
        downloader.deleteDownloadContent()
        LocalPlaybackStore.clearDownload(downloadId)
    }

    /**
     * Only persists the status. The DownloadListener is not called from here.
     */
    fun notifyDownloadStatus(downloadId: String, status: Int) {
        LocalPlaybackStore.updateStatus(downloadId, status)

    }

    private fun notifyProgress(downloadId: String, position: Int) {
        LocalPlaybackStore.saveProgress(downloadId, position)
    }

    private fun notifySuccess(downloadId: String, status: Int, data: PLVPlaybackCacheVO) {
        LocalPlaybackStore.saveSuccess(downloadId, status, data)
    }

    companion object {
        private const val TAG = "YQPolyvDownloader"
        fun getTag(): String {
            return TAG
        }

        /**
         * The instance is created the first time getInstance touches this holder object.
         */
        object SingletonHolder {
            @SuppressLint("StaticFieldLeak")
            val HOLDER = PlaybackDownloader()
        }

        fun getInstance(): PlaybackDownloader = SingletonHolder.HOLDER

        /**
         * Each chapter becomes a PageInfoItem wrapping a PageInfo of its timestamp and title,
         * saved in list order under downloadId.
         */
        private fun buildChapterList(
            downloadId: String,
            data: List<PLVChapterDataVO>,
        ) {
            val pageEntryList = data.mapTo(ArrayList<PageEntry>()) {
                PageInfoItem(
                    PageInfo(
                        it.getTimeStamp(),
                        it.title
                    )
                )
            }
            LocalPlaybackStore.saveChapters(downloadId, pageEntryList)

        }

        private fun logChapterError(
            throwable: Throwable,
        ) {

            PLVCommonLog.exception(throwable)
        }
    }

    /**
     * Keyed by each item's downloadId. Items sharing a key overwrite earlier ones, so the last one
     * wins.
     */
    fun getRecordEntityMap(): HashMap<String, DownloadItem> {
        val list = getRecordList()
        val recordIdMap = HashMap<String, DownloadItem>()
        list.forEach {
            recordIdMap[it.downloadId] = it
        }
        return recordIdMap
    }

    /**
     * Returns an empty list when downloaderManager is null. Completed records (600) are shown at
     * 100 percent, with startPosition set to endTime.
     */
    fun getRecordList(): List<DownloadItem> =

        ArrayList<DownloadItem>().apply {
            if (downloaderManager == null) return@apply

            LocalPlaybackStore.loadAll().forEach {
                it.downloadId = ""
                if (it.status == 600) {
                    it.percent = 100
                    it.startPosition = it.endTime

                }

                add(DownloadVideoItem(it))

            }
        }

    /**
     * Unlike restartIncomplete, this passes each item's downloadId, taken from getRecordList, to
     * startDownload.
     */
    fun startUnfinished() {
        getRecordList().forEach {
            if (it.status != 600) {
                startDownload(it.downloadId)
            }

        }
    }

    /**
     * Pauses every listed record whose status is not 600.
     */
    fun pauseUnfinished() {
        getRecordList().forEach {
            if (it.status != 600) {
                pauseDownload(it.downloadId)
            }
        }
    }

    fun releaseDownloads() {
        if (downloaderManager == null) return
        downloaderManager.releaseDownload()
    }

    /**
     * Deletes in list order. Ids with no stored record are skipped by deleteDownload.
     */
    fun deleteDownloads(ids: List<String>) {
        ids.forEach {
            deleteDownload(it)
        }
    }

    fun deleteDownloadWithReason(id: String, position: Int) {
        // Deletion goes through deleteDownload alone, and position is not read.
        deleteDownload(id)

    }
}
