// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.view.LocalTextureVideoView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

/** The live-room player. Joining always fails here (OnPlayListener.JOIN_CONNECT_FAILED). */
public class Player {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private LocalTextureVideoView localVideoView;
    private OnChatListener chatListener;
    private OnVoteListener voteListener;
    private String curIdc;
    private boolean joined;

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void setLocalVideoView(LocalTextureVideoView localVideoView) {
        this.localVideoView = localVideoView;
    }

    public void setOnChatListener(OnChatListener listener) {
        this.chatListener = listener;
    }

    public void setOnVoteListener(OnVoteListener listener) {
        this.voteListener = listener;
    }

    public void join(Context context, InitParam initParam, final OnPlayListener listener) {
        joined = false;
        if (listener != null) {
            mainHandler.post(() -> listener.onJoin(OnPlayListener.JOIN_CONNECT_FAILED));
        }
    }

    public boolean leave() {
        joined = false;
        return true;
    }

    public void release(Context context) {
        joined = false;
        videoView = null;
        docView = null;
        localVideoView = null;
    }

    private void fail(final OnTaskRet ret, final String what) {
        if (ret != null) {
            mainHandler.post(() -> ret.onTaskRet(false, -1, what + ": not in a room"));
        }
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        fail(ret, "openMic");
    }

    public void openCamera(Context context, boolean open, OnTaskRet ret) {
        fail(ret, "openCamera");
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        fail(ret, "inviteAck");
    }

    public void handUp(boolean up, OnTaskRet ret) {
        fail(ret, "handUp");
    }

    public void audioSet(boolean mute) {
    }

    public String getCurIdc() {
        return curIdc;
    }

    public void setIdcId(String idcId, OnTaskRet ret) {
        fail(ret, "setIdcId");
    }

    public boolean chatToPublic(ChatMsg msg, OnTaskRet ret) {
        fail(ret, "chatToPublic");
        return false;
    }

    public boolean voteSubmit(VotePlayerGroup vote) {
        return false;
    }

    /** Masks the room's sensitive words in chat text; no room is joined here, so no word list ever arrives. */
    public String textFilter(String text) {
        return text;
    }
}
