// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: a recording is known by the live id it is asked for (its detail carries that id and the asker's
// user, no size and no start time; the site id is 0), joining a room fails (reported through the listeners, on the main thread) and no media
// is decoded.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

/** Looks up recordings: a lookup answers with the recording of the live id asked for; one without an id fails with ERR_NO_NETWORK (-104). */
public class VodSite {
    public static final int ERR_NO_NETWORK = -104;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);
    }

    public static void init(Context context, com.gensee.taskret.OnTaskRet onTaskRet) {
    }

    public static void release() {
    }

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam initParam) {
        final OnVodListener l = listener;
        String vodId = initParam.getLiveId();
        if (vodId == null || vodId.isEmpty()) {
            fail();
        } else {
            VodMr.getIns().put(new VodObject(vodId, initParam.getNickName(), String.valueOf(initParam.getUserId()), initParam.getDomain()));
            if (l != null) {
                mainHandler.post(() -> l.onVodObject(vodId));
            }
        }
    }

    public void getVodDetail(String vodId) {
        final OnVodListener l = listener;
        if (l != null) {
            mainHandler.post(() -> l.onVodDetail(VodMr.getIns().getVodObjById(vodId)));
        }
    }

    private void fail() {
        final OnVodListener l = listener;
        if (l != null) {
            // after a second, as a lookup that reaches no service does (a player that retries on
            // the failure then retries once a second, not at once in a loop)
            mainHandler.postDelayed(() -> l.onVodErr(ERR_NO_NETWORK), 1000);
        }
    }
}
