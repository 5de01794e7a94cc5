/*
 * Gathers download details for recorded lessons and reports them to a DownloadListener. There are
 * two independent paths. startVodDownload asks a Gensee VodSite for one item's details.
 * setVideoList walks a list of RoomState entries through the PLV playback API, starting each
 * request only after the previous one has succeeded. Replies arrive on background threads, so each
 * result is packed into a Message for PlaybackHandler, which calls the listener on the thread that
 * built this object.
 */
package app.download.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.plv.livescenes.download.PLVDownloader;
import com.plv.livescenes.download.api.PLVPlaybackDownloadApiManager;
import com.plv.livescenes.model.PLVPlaybackVideoVO;
import com.plv.livescenes.model.PLVTempStorePlaybackVideoVO;

import app.context.AppContext;
import app.http.AppConfig;
import app.sytato.SytaToState;
import app.sytato.RoomState;
import app.vod.listener.DownloadListener;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlaybackDownloader2 {
    /**
     * Detail messages go to onDownloadProgress, error text goes to onDownloadStart, and a built
     * entry goes to onDownloadEntry.
     */
    private static final int MSG_DETAIL = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_ITEM = 3;

    private VodSite vodSite;
    private Context context;
    private PlaybackHandler handler;
    public List<RoomState> videoList;
    private DownloadListener listener;

    private int totalCount = 0;   // 总共多少个
    private int currentIndex = 0; // 当前正在下载的index

    private Disposable loadDisposable; // 获取视频信息的Disposable
    /**
     * Holds the subscription of the latest temp-store request; it is disposed before the next
     * request starts.
     */
    private Disposable downloadDisposable; // 获取视频信息的Disposable

    public PlaybackDownloader2() {
        super();
        context = AppContext.getInstance().getAppContext();
        // new Handler() binds to the Looper of the constructing thread, so this object must be
        // created on a thread that has a Looper, such as the main thread.
        handler = new PlaybackHandler(this);
        videoList = new ArrayList<>();
    }

    private void loadVodObject(final RoomState item) {
        InitParam initParam = new InitParam();
        initParam.setDomain(AppConfig.getInstance().getDomain());
        initParam.setLiveId(item.getLiveId());
        initParam.setJoinPwd(item.getPassword());
        // The user id is offset by 1000000000, so user 42 joins as 1000000042.
        initParam.setUserId(item.getUserId() + 1000000000L);
        initParam.setNickName(item.getDisplayName());
        initParam.setDownload(true);
        initParam.setServiceType(ServiceType.TRAINING);

        // Each call builds a fresh VodSite and replaces the field, so only the latest request's
        // site is kept.
        vodSite = new VodSite(context);
        vodSite.setVodListener(new VodSite.OnVodListener() {

            @Override
            public void onVodObject(String vodId) {
                // The first reply yields only an id; the detail request that follows supplies the
                // size and start time.
                vodSite.getVodDetail(vodId);
            }

            @Override
            public void onVodDetail(VodObject vodObject) {
                long fileSize = vodObject.getStorage();
                Message msg = handler.obtainMessage(MSG_DETAIL);
                String vodId = vodObject.getVodId();
                if (vodId != null) {
                    msg.obj = vodId;
                }
                // Both values are narrowed to int, so a storage value above Integer.MAX_VALUE
                // wraps. The start time is divided by 1000 with truncation, so 90500 gives 90.
                msg.arg1 = (int) fileSize;
                msg.arg2 = (int) (vodObject.getStartTime() / 1000);
                handler.sendMessage(msg);
            }

            @Override
            public void onQaHistory(String vodId, List<QAMsg> messages, int page, boolean hasMore) {

            }

            @Override
            public void onChatHistory(String vodId, List<ChatMsg> messages, int page, boolean hasMore) {

            }

            @Override
            public void onVodErr(int errCode) {
                String err = "errorCode=(" + errCode + ")";
                // Codes 19, 15, -101, -102, -104 and -105 get fixed messages; any other code keeps
                // the generic text, so code 7 gives errorCode=(7).
                switch (errCode) {
                    case 19:
                        err = "点播编号或 id 不存在";
                        break;
                    case 15:
                        err = "点播编号不存在";
                        break;
                    case -101:
                        err = "请求超时";
                        break;
                    case -102:
                        err = "未知错误";
                        break;
                    case -104:
                        err = "无网络";
                        break;
                    case -105:
                        err = "数据过期";
                        break;
                    default:
                        break;
                }
                Message msg = handler.obtainMessage(MSG_ERROR);
                msg.obj = err;
                handler.sendMessage(msg);
            }

        });
        vodSite.getVodObject(initParam);
    }

    /**
     * Requests one temp-store video, turns the reply into a SytaToState and, on success, moves on
     * to the next entry in videoList.
     */
    private void fetchTempStoreVideo(final String channelId, final String vid, final String channel) {
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        // The index advances when the request is issued, not when it succeeds, so on success it
        // already names the next entry. For three entries it becomes 1, 2 and then 3, and the walk
        // stops once it equals totalCount.
        currentIndex += 1;
        Consumer<PLVTempStorePlaybackVideoVO> responseConsumer = new Consumer<PLVTempStorePlaybackVideoVO>() {
            @Override
            public void accept(PLVTempStorePlaybackVideoVO playbackVideoVO) throws Exception {
                // The reply's fields land in setters with different names: file id in userId,
                // filename in nickname, duration in cameraId, live type in mediaUrl, the two
                // session ids in sessionId and thumbnail, download size in duration and start time
                // in status. Readers of the entry must follow this mapping.
                SytaToState item = new SytaToState();
                item.setUserId(playbackVideoVO.getData().getFileId());
                item.setChannelId(channel);
                item.setViewerId(vid);
                item.setNickname(playbackVideoVO.getData().getFilename());
                item.setCameraId(playbackVideoVO.getData().getDuration());
                item.setMediaUrl(playbackVideoVO.getData().getLiveType());
                item.setSessionId(playbackVideoVO.getData().getChannelSessionId());
                item.setThumbnail(playbackVideoVO.getData().getOriginSessionId());
                long videoDownloadSize = PLVDownloader.getVideoDownloadSize(playbackVideoVO);
                item.setDuration(videoDownloadSize);
                item.setStatus(playbackVideoVO.getData().getStartTime());

                boolean isPlaybackCacheEnable = playbackVideoVO.getData().isPlaybackCacheEnable();
                // The && short-circuits, so the cache URL is read only when caching is enabled.
                // The suffix test ignores case, so video.MP4 counts.
                boolean isMp4Cache = isPlaybackCacheEnable
                        && playbackVideoVO.getData().getVideoCache().getVideoUrl().toLowerCase().endsWith(".mp4");
                item.setMuted(isMp4Cache);
                Message msg = handler.obtainMessage(MSG_ITEM);
                msg.obj = item;
                handler.sendMessage(msg);

                // Continues the walk from this background thread. Entries after a failed one are
                // never requested, because the error path does not continue the walk.
                if (currentIndex < totalCount) {
                    String channelid = videoList.get(currentIndex).getRoomId();
                    String vid = videoList.get(currentIndex).getLiveId();
                    startDownload(channelid, vid);
                }
            }
        };

        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failure reports one fixed message and ends the walk.
                Message msg = handler.obtainMessage(MSG_ERROR);
                msg.obj = "您选择的文件中包含无法下载的文件，请重新选择";
                handler.sendMessage(msg);
            }
        };

        downloadDisposable = PLVPlaybackDownloadApiManager.getInstance()
                .requestTempStorePlaybackVideoDetail(channelId, vid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(responseConsumer, errorConsumer);
    }

    private void fetchPlaybackVideo(final String channelId, final String vid) {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        Consumer<PLVPlaybackVideoVO> responseConsumer = new Consumer<PLVPlaybackVideoVO>() {
            @Override
            public void accept(PLVPlaybackVideoVO videoVO) throws Exception {
                // The resolved file id becomes the vid of the temp-store request, and the original
                // vid becomes its channel value.
                PlaybackDownloader2.this.fetchTempStoreVideo(channelId, videoVO.getData().getFileId(), vid);
            }
        };
        // Failures here are dropped: no message is sent, currentIndex does not advance and the
        // walk ends.
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        };
        loadDisposable = PLVPlaybackDownloadApiManager.getInstance()
                .requestPlaybackVideoDetail(channelId, vid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(responseConsumer, errorConsumer);
    }

    public void startDownload(final String channelId, final String vid) {
        // When hasTempSuffix is true, the id returned by stripTempSuffix is first resolved through
        // fetchPlaybackVideo. Other ids go straight to the temp-store request, with vid used as
        // both vid and channel.
        boolean hasSuffix = FileIdUtilsKt.hasTempSuffix(channelId);
        if (hasSuffix) {
            String formatChannelId = FileIdUtilsKt.stripTempSuffix(channelId);
            fetchPlaybackVideo(formatChannelId, vid);

        } else {
            fetchTempStoreVideo(channelId, vid, vid);
        }

    }

    public void startVodDownload(RoomState item) {
        loadVodObject(item);
    }

    public void setVideoList(List<RoomState> videoList) {
        // totalCount is fixed at this call and the list is kept by reference, so entries added
        // later are not reached. An empty list starts nothing.
        totalCount = videoList.size();
        currentIndex = 0;
        this.videoList = videoList;
        if (videoList.size() > 0) {
            String channelid = String.valueOf(videoList.get(0).getRoomId());
            String vid = videoList.get(0).getLiveId();
            startDownload(channelid, vid);
        }
    }

    public static class PlaybackHandler extends Handler {

        /**
         * Kept weak so that pending messages do not keep the downloader alive.
         */
        public WeakReference<PlaybackDownloader2> ownerRef;

        public PlaybackHandler(PlaybackDownloader2 owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Without a listener, the message is dropped. If the owner has been collected,
                // get() returns null and the exception is caught below, so that message is dropped
                // too.
                if (ownerRef.get().listener == null) return;
                switch (msg.what) {
                    case MSG_DETAIL:
                        ownerRef.get().listener.onDownloadProgress((String) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case MSG_ERROR:
                        ownerRef.get().listener.onDownloadStart((String) msg.obj);
                        break;
                    case MSG_ITEM:
                        ownerRef.get().listener.onDownloadEntry((SytaToState) msg.obj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Must be set before results arrive, because the handler drops messages while the listener is
     * null.
     */
    public void setListener(DownloadListener listenter) {
        this.listener = listenter;
    }
}
