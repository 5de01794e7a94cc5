/*
 * Callbacks for recorded playback, covering play state, time, volume, speed, quality and data
 * lists. onPageList delivers PageEntry values such as PageItem, whose times are whole seconds, and
 * onUserList and onUserUpdate deliver ChatMessage lists.
 */
package app.vod.listener;

import app.chat.model.ChatMessage;
import app.chat.model.PageEntry;

import java.util.List;

public interface PlaybackListener {

    void onPlaybackReady();

    void onPlaybackStart();

    void onPlaybackPause();

    void onPlaybackStop();

    void onPlaybackEnd();

    void onPlaybackNotice(String message);

    void onPlaybackJump(int startTime, int chapterIndex, int chapterPosition);

    void onPlaybackTitle(String pubTitle);

    void onPlaybackTime(long currentTime);

    void onPlaybackLoop(boolean enable);

    void onPlaybackMute(boolean mute);

    void onPageList(List<PageEntry> pages);

    void onUserList(List<ChatMessage> userList);

    void onUserUpdate(List<ChatMessage> updateList);

    void onPlaybackQuality(int quality);

    void onPlaybackSpeed(int speed);

    void onPlaybackVolume(int volume);

    void onPlaybackSeek(int first, int second, int third);

    void onPlaybackError();

    void onPlaybackSync(long duration, boolean play);

}
