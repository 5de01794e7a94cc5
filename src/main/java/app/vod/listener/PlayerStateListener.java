/*
 * A smaller set of player callbacks. Each of its 14 methods also appears, with the same signature,
 * in LiveEventListener, so one class can implement both.
 */
package app.vod.listener;

import app.chat.model.ChatMessage;

public interface PlayerStateListener {
    void onStart();

    void onTitle(String title);

    void onProgress(int progress);

    void onSizeChange(int width, int height);

    void onQualityChange(int quality);

    void onNotice(String message);

    void onVideoToggle(boolean open);

    void onAudioToggle(boolean open);

    void onVolume(int volume);

    void onRecordChange(boolean isRecord);

    void onUserJoin(ChatMessage data);

    void onUserLeave(ChatMessage data);

    void onMuteChange(boolean mute);

    void onReconnecting();

}
