/*
 * Base screen for a timed session that moves through not-started, preparing, ongoing and ended
 * states by comparing a server time with its bounds. When the START_TIME extra is non-zero,
 * onCreate registers a screen-state receiver and fetches the server time. The result is mapped to
 * a state plus the time left in it and handed to the subclass through onStateChanged. The fetch
 * repeats when the device is unlocked, and a failed fetch offers a retry dialog.
 */
package com.zalravia.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

public abstract class YQMockBaseActivity extends YQBaseActivity {

    public static final  int STATE_NOT_STARTED = 1;
    public static final  int STATE_PREPARING = 2;
    public static final  int STATE_ONGOING = 3;
    public static final  int STATE_ENDED = 4;

    public int currentState;
    public int previousState;
    /**
     * Only startTime is filled in this class. firstPhaseEndTime and endTime are compared in
     * updateState, so a subclass has to set them before a server time arrives. With endTime still
     * 0, any server time at or past startTime reads as ended.
     */
    public long startTime;
    public long firstPhaseEndTime;
    public long endTime;

    private ScreenStateReceiver screenReceiver;


    /**
     * Asks the config repository for the server time. On failure a dialog offers a retry that
     * calls this method again; a retry tapped within the fast-click window only shows a toast.
     */
    private void fetchServerTime() {
        Injection.provideConfigRepository().metaTime(new YQICourseCallback< Long>() {
            @Override
            public void onSuccess(Long serverTime) {
                updateState(serverTime);
            }

            @Override
            public void onFailure(ApiError error) {
                showAlertDialog(0, getString(R.string.count_down_time_is_wrong),
                        R.string.yes, R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (FastClickChecker.isFastClick()){
                                    showToast(R.string.fast_text);
                                    return;
                                }
                                fetchServerTime();
                            }
                        },
                        null);
            }
        });

    }

    /**
     * Checks run in this order, so being past endTime wins over the phase checks; the second
     * argument is the time left until the next bound, or 0 once ended. With start 1000,
     * first-phase end 2000 and end 5000, server time 1500 gives PREPARING with 500, and 3000 gives
     * ONGOING with 2000.
     */
    private void updateState(long serverTime) {
        if (serverTime < startTime) {
            onStateChanged(STATE_NOT_STARTED, startTime - serverTime);
        } else if (serverTime > endTime) {
            onStateChanged(STATE_ENDED, 0);
        } else if (serverTime < firstPhaseEndTime) {
            onStateChanged(STATE_PREPARING,firstPhaseEndTime - serverTime);
        } else if (serverTime < endTime) {
            onStateChanged(STATE_ONGOING,endTime - serverTime);
        }
    }

    public abstract void onStateChanged(int state,long interval);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = getIntent().getLongExtra("START_TIME",0);
        // A zero or missing START_TIME skips both the receiver and the fetch; onDestroy tests the
        // same condition, so it unregisters only a receiver that was registered.
        if (startTime!=0) {
            screenReceiver = new ScreenStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenReceiver, filter);
            fetchServerTime();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (startTime!=0){
            unregisterReceiver(screenReceiver);
        }
    }


    /**
     * Registered for both screen-off and user-present, but acts only on user-present; the latest
     * action is kept in lastAction.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        private String lastAction = null;

        /**
         * Private, so only the enclosing activity creates it.
         */
        private ScreenStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            // 解锁屏幕后重新按服务器时间刷新状态
            if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                Injection.provideConfigRepository().metaTime(new YQICourseCallback< Long>() {
                    @Override
                    public void onSuccess(Long serverTime) {
                        updateState(serverTime);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        showAlertDialog(0, getString(R.string.count_down_time_is_wrong),
                                R.string.yes, R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (FastClickChecker.isFastClick()){
                                            showToast(R.string.fast_text);
                                            return;
                                        }
                                        fetchServerTime();
                                    }
                                },
                                null);
                    }
                });
            }
        }
    }

}
