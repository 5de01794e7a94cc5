/*
 * Records the connection type under the LocalStore key NET_STATE as wifi (1001), mobile (1002) or
 * none (1003) on each connectivity broadcast, and cancels homework uploads through pauseOssUpload
 * on several transitions. Each broadcast first sends syncLessonStatus and clears the NetworkHelper
 * offline flag when a network is available. The previous state is read back from LocalStore at the
 * start of every broadcast, so it carries across receiver instances. Every comparison below uses
 * that value, even after new puts. Below API 21 the type comes from the wifi and mobile
 * NetworkInfo; from API 21 it comes from getAllNetworks, with extra checks when the wifi radio is
 * off.
 */
package com.zalravia.base.recieve;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zalravia.logicprocessor.model.YQSDKManagerCheck;

import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.user.UserSession;
import app.homework.cache.HomeworkUploader;

public class YQNetworkChangeReceiver extends BroadcastReceiver {

    private int currentState = 0;

    public int wifiState = 1001;
    public int mobileState = 1002;
    public int noneState = 1003;

    private boolean wifiConnected;

    /**
     * Both guards must hold: the session must have a phone and the OSS switch must be open.
     */
    private void pauseOssUpload() {
        if (!UserSession.getInstance().hasNoPhone()) {
            if (YQSDKManagerCheck.Companion.isOssSwitchOpen()) {
                HomeworkUploader.getInstance().cancelAllUploads();
            }
        }
    }

    /**
     * Counterpart of pauseOssUpload under the same two guards; it resumes uploads after a delay
     * instead of cancelling them.
     */
    private void resumeOssUpload() {
        if (!UserSession.getInstance().hasNoPhone()) {
            if (YQSDKManagerCheck.Companion.isOssSwitchOpen()) {
                HomeworkUploader.getInstance().resumeUploadsDelayed();
            }
        }
    }

    @SuppressWarnings("deprecation")
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] anInfo = cm.getAllNetworkInfo();
            if (anInfo != null && anInfo.length > 0) {
                for (NetworkInfo aNetworkInfo : anInfo) {
                    if (aNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // Determine whether the active network is Wi-Fi
    public boolean isActiveNetworkWifi(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

    }

    /**
     * Checks that the wifi radio is switched on, not that wifi is connected.
     */
    public boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return wifiManager != null && wifiManager.isWifiEnabled();

    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Returns before any work, including the syncLessonStatus broadcast, when the session
            // reports hasNoPhone.
            if (UserSession.getInstance().hasNoPhone()) {
                return;
            }

            Intent syncIntent = new Intent();
            syncIntent.setAction("syncLessonStatus");
            context.sendBroadcast(syncIntent);

            if (NetworkHelper.isNetworkAvailable()) {
                NetworkHelper.getInstance().setOffline(false);
            }

            // Falls back to the field's value, 0 on a new instance, when NET_STATE has never been
            // stored.
            currentState = LocalStore.getInstance().getInt2("NET_STATE", currentState);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below API 21
                ConnectivityManager conMan = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                boolean wifiEnabled = wifiInfo != null && wifiInfo.isConnected();
                boolean mobileEnabled = mobileInfo != null && mobileInfo.isConnected();

                // Wifi wins when both are connected; uploads are cancelled only when moving there
                // from mobile.
                if (wifiEnabled && mobileEnabled) {
                    // Both wifi and mobile connected
                    if (currentState != wifiState) {
                        if (currentState == mobileState) {
                            pauseOssUpload();
                        }
                        LocalStore.getInstance().putInt("NET_STATE", wifiState);
                    }
                } else if (wifiEnabled) {
                    // Only the wifi
                    if (currentState != wifiState) {
                        // Moving to wifi alone stores the state without cancelling uploads.
                        LocalStore.getInstance().putInt("NET_STATE", wifiState);
                    }
                } else if (mobileEnabled) {
                    // Only mobile
                    if (currentState != mobileState) {
                        LocalStore.getInstance().putInt("NET_STATE", mobileState);
                        pauseOssUpload();
                    }
                } else {
                    // No wifi and no mobile
                    if (currentState != noneState) {
                        LocalStore.getInstance().putInt("NET_STATE", noneState);
                    }
                }
            } else {
                // API 21 and above
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = connectivityManager.getAllNetworks();
                // Each network is checked in turn; wifi takes priority over mobile, and one state is
                // stored after the loop. A null info aborts the whole broadcast, skipping the checks
                // below.
                int newState = noneState;
                for (Network network : networks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);

                    if (networkInfo == null || networkInfo.getTypeName() == null) {
                        return;
                    }

                    if (networkInfo.getTypeName().contains("WIFI") && networkInfo.isConnected()) {
                        // Wifi status
                        wifiConnected = true;
                        newState = wifiState;
                    } else if (networkInfo.getTypeName().contains("MOBILE") && networkInfo.isConnected()) {
                        // Mobile status
                        if (newState != wifiState) {
                            newState = mobileState;
                        }
                    }
                }

                // Skipped when getAllNetworks is empty, so an empty list never stores none here;
                // for example, with 1002 stored and a connected wifi network found, uploads are
                // cancelled and 1001 is stored.
                if (networks.length > 0 && currentState != newState) {
                    if (newState == mobileState || (newState == wifiState && currentState == mobileState)) {
                        pauseOssUpload();
                    }
                    LocalStore.getInstance().putInt("NET_STATE", newState);
                }

                // With the wifi radio on, the state from the loop stands and nothing below runs.
                if (isWifiEnabled(context)) {
                    return;
                }

                // Wifi is off but some network is up: treated as mobile.
                if (isNetworkConnected(context)) {
                    // Network changed from wifi to mobile
                    wifiConnected = false;
                    // Runs on every broadcast with wifi off and a connected network, even when the
                    // loop already stored mobile; for example, with 1001 stored and only cellular
                    // up, the loop stores 1002 and cancels uploads, then this branch stores 1002
                    // and cancels again.
                    LocalStore.getInstance().putInt("NET_STATE", mobileState);
                    pauseOssUpload();
                } else if (networks.length == 0 && !isActiveNetworkWifi(context) && !DeviceInfo.getInstance().hasActiveConnection(context)) {

                    // Offline network
                    if (currentState != noneState) {
                        LocalStore.getInstance().putInt("NET_STATE", noneState);
                        pauseOssUpload();
                    }

                } else {
                    // Reached when nothing is connected but networks are still listed, the active
                    // network is wifi or DeviceInfo still sees a connection; it stores none and
                    // cancels uploads without checking for a change.
                    LocalStore.getInstance().putInt("NET_STATE", noneState);
                    pauseOssUpload();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
