// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.feature.login;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/** Logs in to a live or playback channel; the service is not reachable here, so each login fails. */
public class PLVSceneLoginManager implements IPLVSceneLoginManager {
    private static final String NOT_REACHABLE = "live video service not reachable";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public void loginLiveNew(String appId, String appSecret, String userId, String channelId,
                             final OnLoginListener<PLVLiveLoginResult> listener) {
        fail(listener);
    }

    public void loginPlaybackNew(String appId, String appSecret, String userId, String channelId, String vid,
                                 final OnLoginListener<PLVPlaybackLoginResult> listener) {
        fail(listener);
    }

    private void fail(final OnLoginListener<?> listener) {
        if (listener != null) {
            mainHandler.post(() -> {
                if (!destroyed) {
                    listener.onLoginFailed(NOT_REACHABLE, new IOException(NOT_REACHABLE));
                }
            });
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
