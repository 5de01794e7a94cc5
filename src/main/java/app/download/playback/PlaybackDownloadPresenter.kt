/*
 * Coordinates batch playback downloads. prepareDownload resets all counters, hands the RoomState
 * list to a PlaybackDownloader2 and indexes the list by liveId. After that, per-item callbacks
 * build DownloadInfo records, tally successes and failures, and notify BasePlayer.listener when
 * the finished count reaches the total. startDownloads passes the collected videos and entities to
 * the PlaybackDownloader singleton. Progress, failure and completion are forwarded to the handler
 * as messages 4, 5 and 3. Most other public methods delegate straight to the singleton.
 */
package app.download.playback

import android.os.Bundle
import app.context.AppContext
import app.sytato.SytaToState
import app.sytato.RoomState
import app.util.TimeUtils
import app.vod.listener.DownloadListener
import app.vod.listener.RoomEventListener
import app.chat.model.DownloadItem
import com.plv.livescenes.download.PLVPlaybackCacheVO
import com.zalravia.logicprocessor.model.utils.YQGsonUtils

class PlaybackDownloadPresenter(path: String) : BasePlayer(), DownloadListener, PlaybackDownloader.DownloadListener {

    // === 属性 ===
    var totalCount = 0
    /**
     * This is always recomputed as successCount plus failCount.
     */
    var finishedCount = 0
    var successCount = 0
    var failCount = 0
    /**
     * This sums the durations of successful entries, not byte sizes.
     */
    var totalSize: Long = 0
    private val entityIds = ArrayList<Int>()
    private val entities = ArrayList<DownloadInfo>()
    // 按 liveId 保存的视频参数
    private val paramsByLiveId = HashMap<String, RoomState>()

    // 批量下载请求需要的参数
    private val playbackVideos = ArrayList<SytaToState>()

    init {
        // The handler is bound to this presenter, and the singleton downloader gets the storage
        // path and this presenter as its listener.
        handler = PlayerHandler(this)
        context = AppContext.getInstance().getAppContext()
        val downloader = PlaybackDownloader.getInstance()
        downloader.storageDir = path
        downloader.setDownloadListener(this)
    }

    // === 创建 DownloadInfo 实体 ===
    private fun createEntity(liveId: String?): DownloadInfo? {
        // The result is null for an empty liveId or one not indexed by the latest prepareDownload.
        if (liveId.isNullOrEmpty()) return null
        val vo = paramsByLiveId[liveId] ?: return null

        return DownloadInfo().apply {
            this.recordId = liveId
            this.startPosition = 0
            this.percent = 0
            // The start time is in seconds, so 1700000000500 ms becomes 1700000000.
            this.startTime = System.currentTimeMillis() / 1000
            // With status 100 and startPosition 0, DownloadVideoItem reports a fresh entity as
            // 100.
            this.status = 100
            this.courseId = vo.courseId
            this.lessonId = vo.lessonId
            this.classRoomId = vo.classroomId
            this.channelId = vo.roomId
        }
    }

    // === 启动下载流程 ===
    override fun startDownloads() {
        // This only sends what onDownloadEntry has collected so far; before any entry, both lists
        // are empty.
        with(PlaybackDownloader.getInstance()) {
            setVideoAndChapters(playbackVideos, entities)
            setVideoListAndStart()
        }
    }


    // === 事件回调：下载失败 ===
    override fun onDownloadStart(sdkId: String?) {
        // Each call counts one failure. With totalCount 3, two earlier successes plus this failure
        // make finishedCount 3, which triggers the update.
        failCount++
        finishedCount = successCount + failCount
        BasePlayer.listener?.let {
            // The test is for equality, so if extra callbacks push finishedCount past totalCount,
            // no further update is sent.
            if (finishedCount == totalCount) {
                it.onRoomUpdate(totalSize, successCount, failCount, entityIds)
            }
        }
    }

    // === 进度刷新 ===
    override fun onProgress(liveId: String, progress: Int) {
        // The liveId travels in obj and the progress in arg1, to be handled on the handler's
        // thread.
        val msg = handler.obtainMessage(4).apply {
            obj = liveId
            arg1 = progress
        }
        handler.sendMessage(msg)
    }

    // === 单条下载成功回调 ===
    override fun onDownloadEntry(playbackVideoVO: SytaToState) {
        val timelongSeconds = playbackVideoVO.duration
        successCount++
        finishedCount = successCount + failCount
        totalSize += timelongSeconds

        // The lookup uses channelId as the liveId key. If it misses, the counters still advance,
        // but nothing is recorded.
        val entity = createEntity(playbackVideoVO.channelId)
        entity?.apply {
            val startTimestamp = playbackVideoVO.status
            // playStartTime is derived from the VO's status value, passed through
            // TimeUtils.parseSeconds and then parseTimestampSeconds.
            this.playStartTime = TimeUtils.getInstance().parseTimestampSeconds(TimeUtils.getInstance().parseSeconds(startTimestamp))
            this.endTime = timelongSeconds
            this.percent
            entities.add(this)
            playbackVideos.add(playbackVideoVO)
            entityIds.add(this.lessonId)

            // This stores the entity's channelId, which came from the RoomState's roomId, together
            // with the VO's channelId and viewerId.
            DownloadDatabase2.getInstance().saveMapping(
                this.channelId,
                playbackVideoVO.channelId,
                playbackVideoVO.viewerId
            )
        }

        // Equality test, made whether or not the lookup hit.
        if (finishedCount == totalCount) {
            BasePlayer.listener?.onRoomUpdate(totalSize, successCount, failCount, entityIds)
        }
    }

    // === 下载失败回调 ===
    override fun onFailure(liveId: String, errorCode: Int) {
        // The error code goes in arg1 and the liveId in obj.
        val msg = handler.obtainMessage(5).apply {
            arg1 = errorCode
            obj = liveId
        }
        handler.sendMessage(msg)
    }

    // === 下载完成回调 ===
    override fun onSuccess(liveId: String, playbackCacheVO: PLVPlaybackCacheVO) {
        val msg = handler.obtainMessage(3).apply {
            data = Bundle().apply {
                putString("sdkId", liveId)
                // A null videoPath is sent as "0".
                putString("path", playbackCacheVO.videoPath ?: "0")
            }
        }
        handler.sendMessage(msg)

        // Only percent, startPosition and status are set here; status 600 makes DownloadVideoItem
        // report 600.
        val info = DownloadInfo().apply {
            this.percent = 100
            this.startPosition = playbackCacheVO.videoSize.toLong()
            this.status = 600
        }
        println("mmm==info==playbackCacheVO" + YQGsonUtils.toJson(playbackCacheVO))
        println("mmm==info==info" + YQGsonUtils.toJson(info))
        LocalPlaybackStore.save(info)
    }

    // === 下面的方法（是外部调用）===
    override fun prepareDownload(videoParams: MutableList<RoomState>) {
        // Every counter and collection is reset so that a previous batch cannot reach totalCount
        // for this one.
        totalCount = videoParams.size
        finishedCount = 0
        successCount = 0
        failCount = 0
        totalSize = 0
        entities.clear()
        playbackVideos.clear()
        entityIds.clear()
        paramsByLiveId.clear()

        val baseDownloader = PlaybackDownloader2()
        baseDownloader.setListener(this)
        baseDownloader.setVideoList(videoParams)

        videoParams.forEach {
            // A later RoomState with a duplicate liveId replaces the earlier one here, while
            // totalCount still counts both.
            paramsByLiveId[it.liveId] = it
        }
    }

    override fun deleteDownload(downloadId: String) {
        PlaybackDownloader.getInstance().deleteDownload(downloadId)
    }

    fun setDownloadLimit(downloadId: String, limit: Int) {
        PlaybackDownloader.getInstance().deleteDownloadWithReason(downloadId, limit)
    }

    override fun deleteDownloads(downloadIds: List<String>) {
        PlaybackDownloader.getInstance().deleteDownloads(downloadIds)
    }

    override fun getDownloadMap(): MutableMap<String, DownloadItem> {
        return PlaybackDownloader.getInstance().getRecordEntityMap()
    }

    override fun getDownloadItems(): List<DownloadItem> {
        return PlaybackDownloader.getInstance().getRecordList()
    }

    override fun startAll() {
        PlaybackDownloader.getInstance().restartIncomplete()
    }

    override fun pauseDownload(downloadId: String) {
        PlaybackDownloader.getInstance().pauseDownload(downloadId)
    }

    override fun pauseAll() {
        PlaybackDownloader.getInstance().pauseUnfinished()
    }

    /**
     * This does the same as pauseAll.
     */
    override fun pauseItems() {
        PlaybackDownloader.getInstance().pauseUnfinished()
    }

    override fun release() {
        PlaybackDownloader.getInstance().releaseDownloads()
    }

    override fun startDownload(downloadId: String) {
        PlaybackDownloader.getInstance().startDownload(downloadId)
    }

    override fun attachListener(listener: RoomEventListener?) {
        setListener(listener)
    }

    override fun stopDownloads() {
    }

    fun setListener(listener: RoomEventListener?) {
        // A null listener is ignored, so the previous listener stays in place.
        listener?.let { BasePlayer.listener = it }
    }

    // === 未使用方法 ===
    override fun onStatusChanged(liveId: String, status: Int) = Unit
    override fun onDownloadProgress(poolId: String, size: Long, progress: Int) = Unit
    fun onComplete() = Unit
}
