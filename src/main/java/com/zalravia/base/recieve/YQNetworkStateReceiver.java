/*
 * Works out the same wifi (1001), mobile (1002) and none (1003) states from connectivity
 * broadcasts. It keeps the last state in the currentState field and reports each change to a
 * NetworkStateListener, always with an empty room id. Nothing is persisted, so a new receiver
 * starts at 0 and the first broadcast that reaches a comparison reports. setNetworkListener must
 * be called before a broadcast produces a change, since onReceive calls the listener directly.
 * From API 21 getAllNetworks drives the result, with extra checks when the wifi radio is off.
 */
package com.zalravia.base.recieve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.util.DeviceInfo;

public class YQNetworkStateReceiver extends BroadcastReceiver {

    private int currentState = 0;

    public int wifiState = 1001;
    public int mobileState = 1002;
    public int noneState = 1003;

    private NetworkStateListener networkListener;

    /**
     * Set when the loop sees a connected wifi network, and kept across broadcasts until the
     * wifi-to-mobile report below clears it.
     */
    private boolean wifiConnected;

    public interface NetworkStateListener {
        void onNetworkStateChanged(String roomId, int status);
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

    public boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return wifiManager != null && wifiManager.isWifiEnabled();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21
            ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan == null)
                return;

            NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // On these older versions, a device lacking either interface info reports nothing.
            if (wifiInfo == null || mobileInfo == null)
                return;

            if (wifiInfo.isConnected() && mobileInfo.isConnected()) {
                // Both wifi and mobile connected
                if (currentState != wifiState) {
                    networkListener.onNetworkStateChanged("", wifiState);
                    currentState = wifiState;
                }
            } else if (wifiInfo.isConnected() && !mobileInfo.isConnected()) {
                // Only the wifi
                if (currentState != wifiState) {
                    networkListener.onNetworkStateChanged("", wifiState);
                    currentState = wifiState;
                }
            } else if (!wifiInfo.isConnected() && mobileInfo.isConnected()) {
                // Only mobile
                if (currentState != mobileState) {
                    networkListener.onNetworkStateChanged("", mobileState);
                    currentState = mobileState;
                }
            } else {
                // No wifi and no mobile
                if (currentState != noneState) {
                    networkListener.onNetworkStateChanged("", noneState);
                    currentState = noneState;
                }
            }
        } else {
            // API 21 and above
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            // Each network is checked in turn; wifi takes priority over mobile, and one state is
            // reported after the loop. A null info stops processing.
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
                } else {
                    // No wifi and no mobile
                }
            }

            // An empty network list never reports here; offline is reported only by the last
            // branch, which needs the wifi radio off.
            if (networks.length > 0 && currentState != newState) {
                networkListener.onNetworkStateChanged("", newState);
                currentState = newState;
            }

            if (isWifiEnabled(context)) {
                return;
            }

            // Example: a wifi broadcast sets wifiConnected and reports 1001; once the radio is off
            // with cellular up, the loop reports 1002, then this branch reports 1002 again and
            // clears the flag, so it fires once per wifi loss.
            if (isNetworkConnected(context) && wifiConnected) {
                // Network changed from wifi to mobile
                networkListener.onNetworkStateChanged("", mobileState);
                currentState = mobileState;
                wifiConnected = false;
            } else if (networks.length == 0 && !isActiveNetworkWifi(context) && !DeviceInfo.getInstance().hasActiveConnection(context)) {
                // Offline network
                if (currentState != noneState) {
                    // Reached only with the wifi radio off, no networks listed, a non-wifi active
                    // network and no active connection according to DeviceInfo.
                    networkListener.onNetworkStateChanged("", noneState);
                    currentState = noneState;
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; each receiver reports to one listener at a time.
     */
    public void setNetworkListener(NetworkStateListener networkListener) {
        this.networkListener = networkListener;
    }
}
