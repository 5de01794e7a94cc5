/*
 * Reports network state through a lazily created singleton and a static connectivity check.
 * isNetworkAvailable counts a missing app context or ConnectivityManager as online, and any
 * exception as offline. The offline flag is separate from both checks and changes only through
 * setOffline.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context.AppContext;

/**
 * 网络状态帮助类
 */

public class NetworkHelper {

    private boolean offline = false;

    /**
     * The JVM creates instance only when this holder class is first used, which happens in
     * getInstance.
     */
    public static class NetworkHelperHolder {
        public final static NetworkHelper instance = new NetworkHelper();

        private NetworkHelperHolder() {
        }
    }

    private NetworkHelper() {
    }

    public static NetworkHelper getInstance() {
        return NetworkHelperHolder.instance;
    }

    /**
     * 检测网络
     *
     * @return 有网络反回true,否则反回false
     */
    public static boolean isNetworkAvailable() {
        boolean inFlag = false;
        try {
            Context context = AppContext.getInstance().getAppContext();
            // With no app context yet, the check reports connected instead of failing.
            if (context == null) {
                return true;
            }
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                inFlag = true;
            }
        } catch (Exception e) {
            inFlag = false;
            e.printStackTrace();
        }
        return inFlag;
    }

    /**
     * Any state other than a connected Wi-Fi network, including no connection at all, yields the
     * mobile-data label.
     */
    public String getNetworkType() {
        if (isWifiConnected()) {
            return "wifi";
        } else {
            return "流量";
        }
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isWifiConnected() {
        // Relies on AppContext already holding a context, since the result of getAppContext is
        // used directly.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取WIFI网络连接状态
        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //判断是否连接
        return mWifi != null && mWifi.isConnected();
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
