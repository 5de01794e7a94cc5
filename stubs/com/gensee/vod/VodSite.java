// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

/** Looks up recordings. Every lookup fails here with ERR_NO_NETWORK (-104): the service is not reachable. */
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
        fail();
    }

    public void getVodDetail(String vodId) {
        fail();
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
