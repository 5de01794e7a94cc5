// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.feature.login;

public interface IPLVSceneLoginManager {
    interface OnLoginListener<T> {
        void onLoginSuccess(T result);

        void onLoginFailed(String msg, Throwable throwable);
    }

    void destroy();
}
