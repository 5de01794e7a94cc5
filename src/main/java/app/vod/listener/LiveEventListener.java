/*
 * Callbacks for a live session. Each method of PlayerStateListener is also declared here with the
 * same signature, though neither interface extends the other. User events carry a ChatMessage.
 * Vote events carry a TestQuestionProcessor such as VoteItem, whose getEventType separates
 * publish, deadline and result.
 */
package app.vod.listener;

import app.chat.model.ChatMessage;
import app.chat.model.TestQuestionProcessor;

public interface LiveEventListener {

    void onVideoToggle(boolean open);

    void onAudioToggle(boolean open);

    void onStart();

    void onTitle(String title);

    void onKickOut();

    void onClose();

    void onSizeChange(int width, int height);

    void onLoginSuccess();

    void onProgress(int progress);

    void onReconnecting();

    void onScreenShare(boolean isJoin);

    void onVolume(int volume);

    void onDocStart();

    void onRecordChange(boolean isRecord);

    void onUserJoin(ChatMessage data);

    void onUserLeave(ChatMessage data);

    void onQualityChange(int quality);

    void onNotice(String message);

    void onRoomReady();

    void onVideoStart();

    void onVideoStop();

    void onAudioStart();

    void onPageChanged(int pageId, int tp, int paperId);

    void onMuteChange(boolean mute);

    void onVotePublish(TestQuestionProcessor vote);

    void onVoteResult(TestQuestionProcessor vote);
}
