/*
 * Handles JPush broadcasts by comparing the intent action against JPushInterface constants.
 * Registration, custom-message and notification-received actions, as well as unknown ones, are
 * only logged. Only a tapped notification opens the notice screen, and only when the logged-in
 * user's token is non-empty.
 */
package com.calvivo.civilserviceexam.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zalravia.homeactivity.YQNoticeActivity;
import com.zalravia.logicprocessor.model.user.YQUserInfo;

public class QuestionBankJPushReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The service is fetched on the first broadcast that reaches this receiver instance.
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle extras = intent.getExtras();

        Log.d("MyReceiver", "onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d("MyReceiver", "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("MyReceiver", "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("MyReceiver", "接受到推送下来的通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("MyReceiver", "用户点击打开了通知");
            // extras may be null if the intent carried none. startNoticeActivity does not read it.
            startNoticeActivity(context, extras);
        } else {
            Log.d("MyReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

    private void startNoticeActivity(Context context, Bundle bundle) {
        // An empty or null token skips navigation entirely, so a tap while logged out does
        // nothing.
        if (!TextUtils.isEmpty(YQUserInfo.getInstance().getToken())) {
            Intent openIntent = new Intent(context, YQNoticeActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the parent activities declared for YQNoticeActivity ahead of it, so Back leads
            // to its parent rather than out of the app.
            stackBuilder.addParentStack(YQNoticeActivity.class);
            stackBuilder.addNextIntent(openIntent);
            stackBuilder.startActivities();
        }
    }
}
