/*
 * Exchanges Parcelable events between apps or processes over ordered broadcasts, and reports
 * whether the other side accepted each one. sendEvent attaches the event and a PendingIntent
 * created by this app. onReceive checks that PendingIntent's creator package through
 * isFromOtherApp to tell outside events from this app's own. The result code is passed along the
 * ordered broadcast, and sendEvent's final receiver turns RESULT_OK into true and anything else
 * into false.
 */
package com.zhihu.android.base.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zhihu.android.modularity.R;

import io.reactivex.Single;

/**
 * 该组件仅接收其他进程或其他 App 的 Event，以及接收方回执的 Result，不接收当前 App 的其他 Event
 */
public class CommunicationReceiver extends BroadcastReceiver {

    private static final String eventAction = "com.zhihu.android.EVENT";
    private static final String eventCategory = "com.zhihu.android.EVENT_CAT";
    private static final String pendingIntentExtra = "CommunicationReceiver:EXTRA_PENDING_INTENT";
    private static final String dataObjExtra = "CommunicationReceiver:EXTRA_DATA_OBJ";

    /**
     * Created lazily on the first send and reused for every event. Its creator package is what
     * receivers compare to identify the sending app.
     */
    @Nullable
    private static PendingIntent sharedPendingIntent;

    private static PendingIntent getPendingIntent(Context context) {
        if (sharedPendingIntent == null) {
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. The request
            // code is taken from a resource ID.
            sharedPendingIntent = PendingIntent.getActivity(
                    context,
                    R.id.communication_pending_intent_id,
                    new Intent(),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        }
        return sharedPendingIntent;
    }

    /**
     * @param context 上下文
     * @param intent  来自 onReceive
     * @return true 表示对方的 PendingIntent 来自其他 App；反之为同一 App 或无法读取
     */
    public static boolean isFromOtherApp(Context context, Intent intent) {
        try {
            // If the extra is missing, the cast yields null and getCreatorPackage throws. The
            // catch then returns false, the same answer as for a same-app sender.
            return !TextUtils.equals(
                    ((PendingIntent) intent.getParcelableExtra(pendingIntentExtra))
                            .getCreatorPackage(),
                    context.getPackageName());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param context 上下文
     * @param event   此参数为其他 App 可以获取到的信息
     * @return Single：对方组件返回了是否能处理该 Event
     */
    public static <T extends Parcelable> Single<Boolean> sendEvent(Context context, T event) {
        // Nothing is sent until subscription, and each subscription sends a new broadcast. The
        // result starts at RESULT_FIRST_USER (1), so if no receiver sets RESULT_OK (-1) the final
        // receiver emits false.
        return Single.create(emitter -> {
            Intent intent = new Intent();
            intent.putExtra(dataObjExtra, event);
            intent.putExtra(pendingIntentExtra, getPendingIntent(context));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(eventAction);
            intent.addCategory(eventCategory);
            context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    emitter.onSuccess(getResultCode() == Activity.RESULT_OK);
                }
            }, null, Activity.RESULT_FIRST_USER, null, null);
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 仅处理来自其他 App 的 Event，否则保留已有的回执结果
        if (!isFromOtherApp(context, intent)) {
            // The code is re-set so it ends as exactly RESULT_OK or RESULT_FIRST_USER. This keeps
            // an earlier receiver's acceptance while clearing result data and extras.
            if (getResultCode() == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, null, null);
            } else {
                setResult(Activity.RESULT_FIRST_USER, null, null);
            }
            return;
        }
        Parcelable parcelable = intent.getParcelableExtra(dataObjExtra);
        //TODO: 在此处接收 Event
        setResult(Activity.RESULT_OK, null, null);
    }
}
