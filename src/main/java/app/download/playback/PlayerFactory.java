/*
 * Builds download players. createPlayer and createVideoDownload give a LivePlayer for a folder,
 * and createPlaybackPlayer and createPolyvDownload give a PlaybackDownloadPresenter under the
 * polyvVideos directory. stopAllDownloads creates one of each and calls stopDownloads on both.
 */
package app.download.playback;

import app.http.AppStorageConfig;
import app.vod.listener.RoomEventListener;

/**
 * 播放器工厂
 */
public class PlayerFactory {
    /**
     * 创建直播对象
     * @param folder 下载路径
     * @return 直播回放对象
     */
    public BasePlayer createPlayer(String folder) {
        return this.createPlayer(folder, null);
    }

    /**
     * 创建播放器
     * @param folder 下载路径
     * @param listener 监听对象
     * @return 播放器对象
     */
    public BasePlayer createPlayer(String folder, RoomEventListener listener) {
        // An empty folder falls back to the default video directory with a trailing slash.
        if (folder.length() <= 0) {
            folder = AppStorageConfig.getInstance().getDefaultVideoDir() + "/";
        }
        LivePlayer samplePlayer = new LivePlayer(folder);
        // A null listener keeps the static listener already set on BasePlayer.
        samplePlayer.setListener(listener);

        return samplePlayer;
    }

    /**
     * 创建直播回放播放器
     * @param listener 监听对象
     * @return 直播回放播放器
     */
    public BasePlayer createPlaybackPlayer(RoomEventListener listener) {
        String folder = AppStorageConfig.getInstance().getVideoDir("/polyvVideos/") + "/";
        PlaybackDownloadPresenter player = new PlaybackDownloadPresenter(folder);
        player.attachListener(listener);

        return player;
    }

    /**
     * 停止所有下载，包括直播和录像
     */
    public BasePlayer createVideoDownload(String folder) {
        return createPlayer(folder);
    }

    public BasePlayer createPolyvDownload(RoomEventListener listener) {
        return createPlaybackPlayer(listener);
    }

    public void stopAllDownloads() {
        // Each call builds a new LivePlayer, which re-initialises the shared DownloadManager and
        // makes itself that manager's listener.
        BasePlayer player = createPlayer("");
        player.stopDownloads();

        player = createPlaybackPlayer(null);
        player.stopDownloads();
    }
}
