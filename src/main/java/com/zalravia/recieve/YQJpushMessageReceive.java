/*
 * Filters JPush notifications as they arrive and routes them when opened. On arrival it looks up a
 * model by notification id and clears the notification if there is no model, if a type 1 model is
 * not allowed by NightModeManager, or if a type 3 model is stale. Models of any other type keep
 * their notification. When a notification is opened, its extras and id go to JPushHelper only if
 * the network is reachable.
 */
package com.zalravia.recieve;

import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zalravia.util.JPushHelper;
import com.zalravia.util.LoginChecker;
import com.zalravia.util.NightModeManager;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

public class YQJpushMessageReceive extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        YQJPushMessageModel model = JPushHelper.getModel(notificationMessage.notificationId);
        if (model == null) {
            JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
        } else {
            if (model.getType() == 1) {
                if (!NightModeManager.getInstance().isAllowed(context)) {
                    JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
                }
            } else if (model.getType() == 3) {
                // drop notifications older than 59 seconds
                if ((model.getTime() + 59000L) < System.currentTimeMillis()) {
                    // Example: a model time of 1,000,000 with now at 1,060,000 gives 1,059,000 <
                    // 1,060,000, so the notification is cleared.
                    JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
                }
            }
        }
        // JPushHelper.clearAll runs on every arrival while no user is logged in, whatever the
        // model check decided.
        if(!YQUserInfo.getInstance().isLoggedIn()){
            JPushHelper.clearAll();
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        // Opening is handled only when the network is reachable and context is non-null; otherwise
        // a short no-network toast is shown.
        if(LoginChecker.isReachable() && context != null){
            JPushHelper.handleOpened(context, notificationMessage.notificationExtras, notificationMessage.notificationId);
        }else{
            Toast.makeText(context, R.string.no_network_message, Toast.LENGTH_SHORT).show();
        }
    }
}
