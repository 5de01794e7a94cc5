/*
 * Reacts to connectivity broadcasts by running reconnection work and by pausing or resuming
 * HomeworkUploader according to the kind of network. Each call first broadcasts a
 * lessonListActivity intent. If LoginChecker reports the network reachable, it then syncs time,
 * processes pending data and reports the network type to ClickTracker. Next it reads the last
 * state code from LocalStore under NET_STATE, classifies the current networks through a
 * pre-Lollipop path or a Lollipop-and-later path, and writes a new code when the state changed.
 * Moving to mobile pauses uploads and moving to wifi resumes them.
 */
package com.zalravia.recieve;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import app.homework.cache.HomeworkUploader;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.LoginChecker;
import app.util.LocalStore;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.batch.YQProcessPendingDataModel;

public class YQNetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Reloaded from NET_STATE at each broadcast, with its current value as fallback. The initial 0
     * matches none of the three codes, so the first classification with nothing stored always
     * writes one.
     */
    private int netState = 0;//记录当前的网络状态
    /**
     * State codes stored under NET_STATE: 1001 wifi, 1002 mobile, 1003 none.
     */
    public int stateWifi = 1001;
    public int stateMobile = 1002;
    public int stateNone = 1003;

    /**
     * Checks only the active network; with no active network it returns false.
     */
    public boolean isMobileConnected(Context context) {
      final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      final NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
      if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
          return true;
      }
      return false;
    }

    /**
     * Scans every network, not just the active one, and returns true at the first one in CONNECTED
     * state; a null manager or an empty list gives false.
     */
    public boolean hasAnyConnection(Context context) {
      final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivity != null) {
        final NetworkInfo[] allInfo = connectivity.getAllNetworkInfo();
        if (allInfo != null && allInfo.length > 0) {
          for (NetworkInfo anInfo : allInfo) {
            if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
              return true;
            }
          }
        }
      }
      return false;
    }

    public boolean isWifiConnected(Context context) {
      final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      final NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
      if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
          return true;
      }
      return false;
    }

    /**
     * Reports whether the wifi radio is switched on, which can be true while no wifi network is
     * connected.
     */
    public boolean isWifiEnabled(final Context context) {
      final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * Set by the Lollipop-and-later loop when it sees a connected wifi network, and cleared when
     * the wifi-off fallback records a switch to mobile.
     */
    private boolean wifiWasConnected;
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent lessonListIntent = new Intent();
        lessonListIntent.setAction("lessonListActivity");
        context.sendBroadcast(lessonListIntent);
        // Reachable case: clears the reconnecting flag, syncs time, processes pending data and the
        // exercise submission if it is not yet marked done, activates the user, then reports the
        // network type.
        if(LoginChecker.isReachable()){
            Log.e("NetworkChangeReceiver", "---------DO I--------");
            LoginChecker.getInstance().setReconnecting(false);
            TimeUtils.getInstance().sync();
            new YQProcessPendingDataModel().processPendingData();
            boolean hasSubmitExercise = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_SUBMIT_EXERCISE_DATA", false);
            if(!hasSubmitExercise){
                new YQProcessPendingDataModel().processSubmitExercise();
            }
            Injection.provideConfigRepository().userActivate();
            if(isMobileConnected(context)) {
                ClickTracker.getInstance().report(LoginChecker.getInstance().getNetworkType());
            }else{
                // Any active network other than mobile, or no active network at all, is reported
                // as WIFI here.
                ClickTracker.getInstance().report("WIFI");
            }
        } else {
            ClickTracker.getInstance().report("NotReachable");
        }
        // netState is read once here and is not updated while classifying, so every comparison
        // below uses the code stored before this broadcast.
        netState = LocalStore.getInstance().getInt("NET_STATE", netState);
        //判断当前Android版本号
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Pre-Lollipop path. It relies on getNetworkInfo returning a non-null wifi entry.
            // Exactly one of the four branches runs, and each writes NET_STATE only when the code
            // changes.
            ConnectivityManager connectionManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo infoWifi = connectionManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo infoMobile = connectionManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wifi and mobile both connected counts as wifi.
            if (infoWifi.isConnected() && infoMobile != null && infoMobile.isConnected()) {
                //如果stateWifi和netState 都是1001说明他没有变化就不需要进行处理了
                // 如果不相等就将netState设置为 stateWifi
                if(netState != stateWifi ) {
                    if(netState == stateMobile){
                        // Coming from mobile, uploads are paused before resumeAll; coming from
                        // none or 0, only resumeAll runs.
                        HomeworkUploader.getInstance().pauseAll();
                    }
                    LocalStore.getInstance().putInt("NET_STATE", stateWifi);
                    HomeworkUploader.getInstance().resumeAll();
                }
            } else if (infoWifi.isConnected() && (infoMobile == null || !infoMobile.isConnected())) {
                //如果已经链接wifi但是移动网络没有连接
                if(netState != stateWifi) {
                    LocalStore.getInstance().putInt("NET_STATE", stateWifi);
                    HomeworkUploader.getInstance().resumeAll();
                }
            } else if (!infoWifi.isConnected() && infoMobile != null && infoMobile.isConnected()) {
                if(netState != stateMobile ) {
                    LocalStore.getInstance().putInt("NET_STATE", stateMobile);
                    Log.e("success", "---------PauseAll--11111--------");
                    HomeworkUploader.getInstance().pauseAll();
                }

            } else {
                // Losing every network here stores none without pausing uploads.
                if(netState != stateNone ) {
                    LocalStore.getInstance().putInt("NET_STATE", stateNone);
                    Log.e("success", "---------PauseAll--2222NoPause--------");
                }
            }
        }else {
            ConnectivityManager connectionManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Lollipop-and-later path. Each network in the list is classified in turn and may
            // write NET_STATE, always compared against the value read before the loop. Example:
            // with 1003 stored and wifi then mobile both connected, the loop writes 1001 and calls
            // resumeAll, then writes 1002 and calls pauseAll, leaving mobile stored.
            final Network[] allNetworks = connectionManager.getAllNetworks();
            for (Network network : allNetworks) {
                final NetworkInfo networkInfo = connectionManager.getNetworkInfo(network);
                if (networkInfo == null || networkInfo.getTypeName() == null) {
                    // A network with no info or no type name ends the whole broadcast, skipping
                    // later networks and the wifi-off checks below.
                    return;
                }
                // Classification matches the substrings WIFI or MOBILE in the type name; any other
                // network, and any network that is not connected, falls to the none branch.
                if (networkInfo.getTypeName().contains("WIFI") && networkInfo.isConnected()) {
                    wifiWasConnected = true;
                    if(netState != stateWifi) {
                        if(netState == stateMobile ){
                            HomeworkUploader.getInstance().pauseAll();
                        }
                        LocalStore.getInstance().putInt("NET_STATE", stateWifi);
                        HomeworkUploader.getInstance().resumeAll();
                    }
                } else if (networkInfo.getTypeName().contains("MOBILE") && networkInfo.isConnected()) {
                    if(netState != stateMobile ) {
                        LocalStore.getInstance().putInt("NET_STATE", stateMobile);
                        Log.e("success", "---------PauseAll----333333------");
                        HomeworkUploader.getInstance().pauseAll();
                    }
                } else {
                    if(netState != stateNone ) {
                        LocalStore.getInstance().putInt("NET_STATE", stateNone);
                        Log.e("success", "---------PauseAll----444444NoPause------");
                    }
                }
            }
            // The remaining checks run only while the wifi radio is off.
            if (isWifiEnabled(context)) {
                return;
            }
            // 是否有任意一个网络连接
            if (hasAnyConnection(context) && wifiWasConnected) {
                // 如果wifi开没开，但是还是有一个网络连接着，那应该是从wifi切换成了移动网络
                wifiWasConnected = false;
                // This write skips the netState comparison, so uploads pause even if mobile was
                // already stored.
                LocalStore.getInstance().putInt("NET_STATE", stateMobile);
                Log.e("success", "---------PauseAll----5555555------");
                HomeworkUploader.getInstance().pauseAll();
            } else if (allNetworks.length == 0 && !isWifiConnected(context) && !isMobileConnected(context)) {
                // 这里就是网络完全切断
                if(netState != stateNone ) {
                    // Reached only when getAllNetworks returned nothing and the active network is
                    // neither wifi nor mobile.
                    LocalStore.getInstance().putInt("NET_STATE", stateNone);
                    Log.e("success", "---------PauseAll----6666666------");
                    HomeworkUploader.getInstance().pauseAll();
                }
            }else if (!isMobileConnected(context)) {
                // Any other case with wifi off and no mobile data is stored as none and pauses
                // downloads, even if it is already none.
                LocalStore.getInstance().putInt("NET_STATE", stateNone);
                Log.e("success", "---------PauseAll----7777777------");
                HomeworkUploader.getInstance().pauseAll();
            }
        }
    }
}
