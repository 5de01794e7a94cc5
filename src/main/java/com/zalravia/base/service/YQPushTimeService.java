/*
 * Loads a list of JSON push entries from preference storage on each start and schedules a
 * repeating task on a shared timer for every entry whose time is still ahead. Each task broadcasts
 * an intent carrying the entry's exam id. onCreate registers the service's own receiver for that
 * same action, so while the service lives, that receiver gets every alarm. The tasks are kept in a
 * list so that a new schedule or onDestroy can cancel them all before anything else happens.
 */
package com.zalravia.base.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.zalravia.base.recieve.YQAlarmReceiver;

import app.util.PreferenceStore;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;

public class YQPushTimeService extends Service {

    private PowerManager.WakeLock wakeLock;
    private YQAlarmReceiver alarmReceiver;
    //推送时间间隔（单位：ms）
    private long pushInterval = 0L;
    /**
     * Tasks handed to the shared timer, kept here so they can be cancelled; the timer itself is
     * never cancelled in this class.
     */
    private final List<TimerTask> scheduledTasks = new ArrayList<>();

    /**
     * Cancelling stops each task's future runs, and clearing the list keeps later calls from
     * touching tasks that are already dead.
     */
    private void cancelScheduledTasks() {
        for (TimerTask task : scheduledTasks) {
            task.cancel();
        }
        scheduledTasks.clear();
    }

    private void sendExamAlarm(int examId) {
        Intent intent = new Intent();
        // The action matches the filter registered in onCreate, so the service's own receiver gets
        // the exam id.
        intent.setAction("com.zalravia.broadcast.alarmreceiver");
        intent.putExtra("exam_id",examId);
        sendBroadcast(intent);
    }

    /**
     * Replaces any earlier schedule: old tasks are cancelled and the previous lock released before
     * a fresh lock is made.
     */
    @SuppressLint("WakelockTimeout")
    public void scheduleAlarms(final List<JSONObject> finalPushes){
        cancelScheduledTasks();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, YQPushTimeService.class.getName());
        wakeLock.setReferenceCounted(false);
        try {

            for (int i = 0; i < finalPushes.size(); i++) {
                // pushtimenotice is read as epoch seconds and scaled to milliseconds.
                long pushTimeNaotice = Long.parseLong(finalPushes.get(i).optString("pushtimenotice")) * 1000;
                long delay = pushTimeNaotice - System.currentTimeMillis();
                // An entry 90 seconds ahead gives a delay near 90000 and is scheduled; an entry
                // already past gives a negative delay and is skipped.
                if (delay >= 0) {
                    // The index is captured for the anonymous task, which reads the entry from the
                    // same list when it runs rather than when it is scheduled.
                    final int index = i;
                    // The wake lock is not reference counted, so acquiring it per entry holds it
                    // once; it is released on the next schedule or in onDestroy.
                    wakeLock.acquire();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (finalPushes.get(index) != null) {
                                JSONObject nAlarmJson = finalPushes.get(index);
                                dispatchAlarm(YQPushTimeService.this, nAlarmJson.optInt("examId"));
                            }
                        }
                    };
                    scheduledTasks.add(timerTask);
                    // After the first run the task repeats every pushInterval milliseconds, which
                    // onStartCommand sets to one day.
                    TimeUtils.getInstance().getTimer().schedule(timerTask, delay, pushInterval);
                }
            }
        } catch (Exception e) {
            // A non-numeric pushtimenotice makes parseLong throw, which ends the loop; entries
            // scheduled before it stay scheduled.
            e.printStackTrace();
        }
    }

    public static void dispatchAlarm(YQPushTimeService service, int examId){
        service.sendExamAlarm(examId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A started-only service: binding returns null, so no client can bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalravia.broadcast.alarmreceiver");
        alarmReceiver = new YQAlarmReceiver();
        registerReceiver(alarmReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelScheduledTasks();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        if(alarmReceiver != null){
            unregisterReceiver(alarmReceiver);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, set before scheduleAlarms reads it.
        pushInterval = 1000 * 60 * 60 * 24L;
        List<JSONObject> finalPushes;
        // A restart with a null intent is treated as a missing extra.
        int flagOut = intent != null ? intent.getIntExtra("flagOut",0) : 0;
        // A flagOut of 1 selects the locally stored reminders; any other value, including a
        // missing extra, selects the stored push times.
        if(flagOut == 1) {
            finalPushes = PreferenceStore.getInstance().loadRemindLocal(getApplicationContext(), "pushServiceLocal");
        } else {
            finalPushes = PreferenceStore.getInstance().loadFinalPushes(getApplicationContext(), "pushServiceTime");
        }
        // 定时推送提醒
        if (finalPushes.size() != 0) {
            scheduleAlarms(finalPushes);
        }
        // Returns the superclass's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

}
