// Stand-in for the one-key sign-in SDK (com.chuanglan.shanyan_sdk, no served artifact). No carrier service
// is reachable here, so sign-in answers "not signed in": initialisation succeeds (code 1022, as the SDK's
// local set-up does on a device without carrier service), while fetching the phone number and opening the
// auth page report failure (code 1023), on the main thread as the SDK does. No token is ever made up.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    public static final int CODE_FAILED = 1023;
    public static final int CODE_INIT_OK = 1022;
    private static final String NO_SERVICE = "one-key sign-in service not available";
    private static volatile OneKeyLoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private LoginActivityStatusListener loginActivityStatusListener;
    private ActionListener actionListener;
    private boolean debug;
    private boolean checkBoxValue;
    private boolean loadingVisible;
    private int preLoginTimeout = 4;

    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId, final InitListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.getInitStatus(CODE_INIT_OK, "init succeeded"));
        }
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.getPhoneInfoStatus(CODE_FAILED, NO_SERVICE));
        }
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            mainHandler.post(() -> openListener.getOpenLoginAuthStatus(CODE_FAILED, NO_SERVICE));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
        this.portraitConfig = portraitConfig;
        this.landscapeConfig = landscapeConfig;
    }

    public ShanYanUIConfig getAuthThemeConfig() {
        return portraitConfig;
    }

    public void setLoginActivityStatusListener(LoginActivityStatusListener listener) {
        this.loginActivityStatusListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void removeAllListener() {
        loginActivityStatusListener = null;
        actionListener = null;
    }

    public void setLoadingVisibility(boolean visible) {
        this.loadingVisible = visible;
    }

    public boolean isLoadingVisible() {
        return loadingVisible;
    }

    public void setTimeOutForPreLogin(int seconds) {
        this.preLoginTimeout = seconds;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCheckBoxValue(boolean checked) {
        this.checkBoxValue = checked;
    }

    /** The auth page is never open here, so there is no login button to press. */
    public void performLoginClick() {
    }

    /** The auth page is never open here, so there is nothing to close. */
    public void finishAuthActivity() {
    }
}
